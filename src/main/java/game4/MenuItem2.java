package game4;

import javax.microedition.lcdui.Image;

/**
 * A quest of the quest screen (ItemScreen): its text, the item it gives and the bonus item, the
 * progress it needs, and per condition an icon, a label and a value.
 */
public class MenuItem2 {
    public int id;
    public String[] lines = new String[0];
    public SpriteTile item;
    public SpriteTile bonusItem;
    public int required;
    public int offsetY;
    public boolean done;
    public boolean usable;
    public Image[] icons = new Image[0];
    public String[] labels = new String[0];
    public String[] values = new String[0];
}
