package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class BaseScreen extends Screen {
    public int targetX;
    public int panelWidth;
    public String caption;
    public int startX;
    public int panelHeight;
    public boolean finished;
    private int frameCount;
    public int rows = 4;

    @Override
    public void enterScreen(Screen prevScreen) {
        // Slides in from the left: starts one screen width off-screen, with a target offset of 0.
        this.previous = prevScreen;
        this.offsetX = -GameCanvas.wdith;
        this.targetOffsetX = 0;
        super.activate();
    }

    @Override
    public void paint(Graphics g) {
        this.previous.paint(g);
        // The previous screen may leave its list's clip set; the panel is drawn unclipped.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // Only the panel is shifted; the previous screen is drawn unshifted behind it.
        g.translate(this.offsetX, 0);
        Screen.drawPanel(g, this.targetX, this.rows, this.panelHeight, this.caption);
    }

    @Override
    public void tick() {
        this.updateScroll();
        this.previous.tick();
        if (this.finished) {
            // Once finished, slides out left; the fifth tick after hands control back to the
            // previous screen.
            this.targetOffsetX = -GameCanvas.wdith;
            ++this.frameCount;
            if (this.frameCount == 5) {
                this.frameCount = 0;
                this.finished = false;
                GameCanvas.cScreen = null;
                this.previous.activate();
            }
        }
    }

    public final void updatePanelY() {
        // 56 px plus 32 px per row: 4 rows give 184.
        this.panelWidth = 56 + (this.rows << 5);
    }

    public final void paintBase(Graphics g) {
        super.paint(g);
    }

    /**
     * Eases the slide offset half the remaining way to its target each tick (game2's same step);
     * the list screens' own scrolling extends it.
     */
    @Override
    public void updateScroll() {
        int gap = this.targetOffsetX - this.offsetX;
        this.offsetX += gap / 2 != 0 ? gap / 2 : gap;
    }
    public static Image frameImage;
    public int offsetX;
    public int targetOffsetX;
}
