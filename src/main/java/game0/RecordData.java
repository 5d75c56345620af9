/*
 * Holds one record as public fields with no methods or checks, so any code may read or change
 * them.
 */
package game0;

public final class RecordData {
    public byte kind;
    public byte subKind;
    public boolean enabled;
    public int count;
    public String text;
    public byte level;
    public byte slot;
    public int number;
    public String name;
    public int iconIndex;
    public int maxCount;
    public int price;
    public boolean marked;
}
