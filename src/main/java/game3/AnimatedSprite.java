/*
 * Draws a box that jiggles sideways until run() reveals it, then draws its content according to
 * state. run() is called each tick while active: it advances a timer and the jiggle phase, and
 * once the timer passes 15 with visible set (and, for state 2, an image present) it stops,
 * switches to revealed mode and spawns a Bullet. paint() records the last drawn position, which
 * run() uses as the bullet origin, so a paint must come before the reveal.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {
    public boolean active;
    public int id;
    public String label;
    public int state;
    private int offsetTimer = 0;
    public Image image = null;
    public long lastTime = -1;
    private int posX = 0;
    private int posY = 0;
    /**
     * Random starting phase in the offset table.
     */
    private int wiggleIndex = GameUtils.randomRange(0, 5);
    public boolean visible = false;
    private boolean paused = false;
    /**
     * A 10-step cycle: six alternating 2-pixel shakes, then four still frames.
     */
    private int[] wiggleOffsets = {-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};

    public AnimatedSprite() {
    }

    public final void run() {
        if (this.active) {
            int timer = this.offsetTimer + 1;
            this.offsetTimer = timer;
            int nextIndex = this.wiggleIndex + 1;
            this.wiggleIndex = nextIndex;
            if (nextIndex == this.wiggleOffsets.length) {
                this.wiggleIndex = 0;
            }
            if (this.state == 2) {
                // State 2 also waits for its image before revealing.
                if (timer <= 15 || this.image == null || !this.visible) {
                    return;
                }
                this.active = false;
                this.paused = true;
                this.visible = false;
                // The bullet starts 6 pixels below the last painted centre.
                new Bullet(this.posX, this.posY + 6, (byte) 1);
                return;
            }
            if (timer <= 15 || !this.visible) {
                return;
            }
            this.active = false;
            this.paused = true;
            this.visible = false;
            new Bullet(this.posX, this.posY + 6, (byte) 1);
        }
    }

    public final void paint(Graphics graphics, int x, int y) {
        this.posX = x;
        this.posY = y;
        if (this.paused) {
            int currentState = this.state;
            // States 0 and 1 show only the label centred; state 3 passes lastTime to
            // ItemIcon.drawIcon and offsets the label.
            if (currentState == 0 || currentState == 1) {
                TextRenderer.instance.drawString(graphics, this.label, x, y, 3);
            }
            if (this.state == 3) {
                ItemIcon.drawIcon(graphics, this.lastTime, x - 8, y - 8);
                TextRenderer.instance.drawString(graphics, this.label, x + 8, y + 6, 3);
            }
            if (this.state != 2 || this.image == null) {
                return;
            }
            graphics.drawImage(this.image, x, y, 3);
            TextRenderer.instance.drawString(graphics, this.label, x + 8, y + 6, 3);
            return;
        }
        // Wiggling box until the content is revealed
        graphics.drawImage(BossTank.boxImage, x + this.wiggleOffsets[this.wiggleIndex], y, 3);
    }
}
