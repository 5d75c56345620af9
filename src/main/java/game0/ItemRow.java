package game0;

public class ItemRow {
    public int kind;
    public java.util.Vector items;
    public ItemRow(byte a0) {
    }
}
