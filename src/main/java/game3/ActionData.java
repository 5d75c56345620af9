/*
 * Plain record of public, mutable fields with no methods or checks, so any code holding it can
 * change them.
 */
package game3;

public final class ActionData {
   public int amount;
   public int capacity;
   public int current;
   public int iconIndex;
   public boolean marked;
   public String name;
   public int number;
    public byte type;
    public byte index;
    public boolean active;
    public int value;
    public String label;
    public byte group;
    public byte flag;
}
