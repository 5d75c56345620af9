package game0;

import javax.microedition.lcdui.Graphics;

/**
 * Screen base whose subclasses draw in onPaint and read input in onUpdateInput; it hands the
 * canvas' paint and update on to them.
 */
public class BaseScreen3 extends Screen {
    public static int bottomInset = Screen.bottomBarHeight + 10;

    public static void clearKeys() {
        Screen.refresh();
    }

    /** Plain backdrop behind the forms. */
    public static void drawBackground(Graphics g) {
        g.setColor(0x1A6FA8);
        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    }

    public void paint(Graphics g) {
        this.onPaint(g);
    }

    public void onPaint(Graphics g) {
        super.paint(g);
    }

    public void update() {
        this.onUpdateInput();
    }

    public void onUpdateInput() {
        super.update();
    }

    public void tick() {
        this.applyScroll();
        super.tick();
    }

    public void applyScroll() {
    }

    public void reloadSlots() {
    }
}
