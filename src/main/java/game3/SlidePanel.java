/*
 * Panel screen that slides horizontally over a previous screen and paints that screen underneath
 * itself. showOver starts it one screen width to the left with a target of 0. Setting closing
 * moves the target off to the left, and after five ticks the panel hands the screen back to the
 * previous one.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public class SlidePanel extends Screen
{
    public int x;
    public int y;
    public int width;
    public int height;
    public int rows;
    public String caption;
    public boolean closing;
    private int closeTicks;
    
    public SlidePanel() {
        this.rows = 4;
    }
    
    @Override
    public void showOver(final Screen previous) {
        this.previous = previous;
        // Starts fully off-screen to the left so it slides in toward x 0.
        this.offsetX = -GameCanvas.wdith;
        this.targetX = 0;
        super.onShow();
    }
    
    @Override
    public void paint(final Graphics g) {
        this.previous.paint(g);
        // The translation is not undone here, so drawing that follows is shifted by offsetX as
        // well.
        g.translate(this.offsetX, 0);
        Screen.drawPanel(g, this.y, this.rows, this.height, this.caption);
    }
    
    public final void paintContent(final Graphics g) {
        super.paint(g);
    }
    
    @Override
    public void tick() {
        this.moveOffset();
        this.previous.tick();
        if (this.closing) {
            this.targetX = -GameCanvas.wdith;
            // Five ticks after closing is set, cScreen is cleared and the previous screen is shown
            // again.
            if (++this.closeTicks == 5) {
                this.closeTicks = 0;
                this.closing = false;
                GameCanvas.cScreen = null;
                this.previous.onShow();
            }
        }
    }
    
    public final void computeWidth() {
        // Width is 56 plus 32 per row, so the default 4 rows give 184.
        this.width = 56 + (this.rows << 5);
    }
}
