/*
 * Mutable record of byte attributes, a label, a count and a flag.
 */
package game2;

public final class DataRecord
{

    public DataRecord()
    {
    }

    public byte kind;
    public byte level;
    public byte slot;
    public byte rank;
    public String label;
    public int count;
    public boolean enabled;
}
