/*
 * One row of the level list that message -12 fills, field by field.
 */
package game0;

public class LevelEntry {
    public int price;
    public int secondPrice;
    public String name;
    public int level;
    public int amount;
    public byte id;
}
