package game4;

/**
 * Plain data holder; slot is the byte sent as the player's identifier.
 */
public final class Settings {
  public byte kind;
  public byte slot;
  public boolean enabled;
  public int value;
  /** A board's bet, drawn by the board list. */
  public int amount;
  public String text;
  public byte low;
  public byte high;
}
