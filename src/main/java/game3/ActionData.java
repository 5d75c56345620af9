package game3;

/**
 * Plain record of action fields; holds no logic of its own.
 */
public final class ActionData {
    public byte type;
    public byte index;
    public boolean active;
    public int value;
    public String label;
    public byte group;
    public byte flag;
}
