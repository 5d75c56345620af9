package game;

/**
 * Plain data holder; every field is public and has no checks.
 */
public final class ItemData {
   public byte kind;
   public byte subKind;
   public boolean enabled;
   public int count;
   public String label;
   public byte flagA;
   public byte flagB;
}
