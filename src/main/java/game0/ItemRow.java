/*
 * Groups items under a kind, widened from the byte constructor argument.
 */
package game0;

public class ItemRow {
    public int kind;
    public java.util.Vector items = new java.util.Vector();
    public ItemRow(byte kind) {
        this.kind = kind;
    }
}
