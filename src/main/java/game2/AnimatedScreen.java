/*
 * A screen that slides in over the screen it was entered from. render draws the previous screen
 * first, then shifts by offsetX and draws a title box on top. onEnter starts offsetX one canvas
 * width to the left with a target of 0, and each tick moves the offset toward the target while
 * still ticking the previous screen. Setting closing sends the target back off-screen; five ticks
 * later the current screen is cleared and the previous screen is entered again.
 */
package game2;

import javax.microedition.lcdui.Graphics;

public class AnimatedScreen extends GameScreen {
    public int x;
    public int width;
    public int bottomY;
    public int selected;
    public int rows;
    public String title;
    public boolean closing;
    private int closeTimer;
    public int offsetX;
    public int targetOffsetX;
    public int listLeft;
    public int listTop;
    public int listHeight;
    public int scrollY;
    public int menuMain;
    public String menuSub;
    public int uLeft;
    public int uTop;
    public int ntop;
    public int itemSubID;
    public String itemtypeName;
    public int gridX;
    public int gridY;
    public int layoutWidth;
    public int panelX;
    public int panelY;
    public int panelWidth;
    public int panelHeight;
    public boolean busy;

    public AnimatedScreen() {
        this.rows = 4;
    }

    @Override
    public void onEnter(final GameScreen previous) {
        this.previousScreen = previous;
        this.offsetX = -GameCanvas.wdith;
        this.targetOffsetX = 0;
        super.onEnter();
    }

    @Override
    public void render(final Graphics g) {
        // onEnter(previous) must run before render or tick, since both dereference previousScreen.
        this.previousScreen.render(g);
        g.translate(this.offsetX, 0);
        GameScreen.drawTitle(g, this.width, this.rows, this.selected, this.title);
    }

    @Override
    public void tick() {
        this.updateOffset();
        this.previousScreen.tick();
        if (this.closing) {
            this.targetOffsetX = -GameCanvas.wdith;
            if (++this.closeTimer == 5) {
                this.closeTimer = 0;
                this.closing = false;
                GameCanvas.cScreen = null;
                this.previousScreen.onEnter();
            }
        }
    }

    public void updateY() {
        // Default rows of 4 gives 4 * 32 + 56 = 184.
        this.bottomY = (this.rows << 5) + 56;
    }

    public final void renderBase(final Graphics g) {
        super.render(g);
    }

    /** Eases the slide offset half the remaining way to its target each tick. */
    public final void updateOffset() {
        int gap = this.targetOffsetX - this.offsetX;
        // Once the gap is 1 or -1, gap / 2 is 0 and the whole gap is taken, so the offset lands
        // exactly on the target. For example, -240 becomes -120, then -60, ..., then -1, then 0.
        this.offsetX += gap / 2 != 0 ? gap / 2 : gap;
    }

    public void onLayout() {
        this.bottomY = (this.rows << 5) + 56; // updateY's own lines: ShopScreen's updateY is its selection, not this
    }
}
