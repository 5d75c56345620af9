/*
 * Plain holder for an item's count, hint, label and unlock flag.
 */
package game3;

public final class ItemData
{
    public int count;
    public String hint;
    public String label;
    public boolean unlocked;
}
