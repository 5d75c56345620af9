/*
 * Plain mutable record of public fields with no behavior of its own.
 */
package game1;

public final class ConfigData
{
    public String label;
    public byte y;
    public byte x;
    public boolean enabled;
    public int count;
    public byte kind;
    public byte level;
}
