/*
 * getInstance returns null, and both drawing methods return 0 without using their Graphics.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class ItemPanel {
    public static ItemPanel getInstance() {
        return null;
    }
    public int drawBackground(int a0, int a1, int a2, Graphics a3) {
        return 0;
    }
    public int drawContent(int a0, int a1, int a2, Graphics a3) {
        return 0;
    }
}
