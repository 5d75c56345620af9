package game3;

import javax.microedition.lcdui.Image;

/**
 * The count of unread notices shown on the main menu, with the notice icons.
 */
public final class CounterPanel {
    public static Image[] icons = new Image[2];
    public int counter;

    static {
        try {
            icons[0] = Image.createImage("/notice0.png");
            icons[1] = Image.createImage("/notice1.png");
        } catch (Exception e) {
        }
    }

    CounterPanel() {
    }

    /** Keeps the count between 0 and 99. */
    public void refresh() {
        counter = Math.max(0, Math.min(99, counter));
    }
}
