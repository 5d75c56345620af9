package game1;

import javax.microedition.lcdui.Image;

/**
 * A crafting formula: the item it makes, the level it needs and its materials.
 */
public final class CraftFormula {
    public long formulaId;
    public Item resultItem;
    public Item requiredItem;
    public int requiredLevel;
    public boolean canCraft;
    public boolean unlocked;
    public long[] materialIds = new long[0];
    public String[] materialNames = new String[0];
    public String[] materialCounts = new String[0];
    public Image[] materialIcons = new Image[0];
    public String[] details = new String[0];
    public int detailHeight;
}
