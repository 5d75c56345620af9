package game0;

import javax.microedition.lcdui.Image;

/**
 * Art shared by the item slots.
 */
public class Item {
    public static Image emptySlotImage;

    static {
        try {
            emptySlotImage = Image.createImage("/item/emptySlot.png");
        } catch (Exception e) {
        }
    }
}
