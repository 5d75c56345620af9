package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The bau cua table's touch soft keys: three buttons along the bottom that a tap presses.
 */
public final class TouchKeys {
    /** How far the player badges sit above their seats. */
    public static int overlayOffset = 16;

    private TouchKeys() {
    }

    public static boolean isPressed(byte key) {
        return BaseScreen.isSoftKeyPressed(key);
    }

    public static void paint(Graphics g) {
        if (!GameCanvas.isTouch) {
            return;
        }
        int third = GameCanvas.wdith / 3;
        int h = BaseScreen.commandBarHeight;
        g.setColor(0x17393e);
        for (int i = 0; i < 3; i++) {
            g.drawRoundRect(i * third + 2, GameCanvas.hieght - h - 2, third - 4, h, 6, 6);
        }
    }
}
