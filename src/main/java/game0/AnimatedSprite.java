/*
 * A bouncing box sprite that, while active, wobbles sideways each update and, once ready, turns
 * into a label with an Effect burst. update and draw share state: draw records the last screen
 * position, and update uses that position to place the Effect when the reveal happens. Kinds other
 * than 2 reveal once more than 15 active updates have passed and ready is set. Kind 2 also waits
 * for icon to be non-null.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {
    public int kind;
    public int type;
    public long startTime;
    public Image icon;
    public String name;
    public boolean active;
    public boolean ready;
    private boolean showingLabel;
    private int frameCounter;
    private int frameIndex;
    /**
     * Horizontal wobble per frame: six alternating ±2 pixel shifts, then four frames at rest, so
     * the box shakes and pauses in each ten-frame cycle.
     */
    private int[] frameOffsets;
    /**
     * Last position passed to draw; update places the reveal Effect six pixels below it.
     */
    private int x;
    private int y;

    public AnimatedSprite() {
        this.startTime = -1L;
        this.frameCounter = 0;
        // Random starting frame, so boxes created together do not wobble in step.
        this.frameIndex = GameUtil.randomRange(0, 5);
        this.active = false;
        this.ready = false;
        this.showingLabel = false;
        this.frameOffsets = new int[]{-2, 2, -2, 2, -2, 2, 0, 0, 0, 0};
    }

    public final void update() {
        if (this.active) {
            // frameCounter is never reset here, so it counts the whole active life and a sprite
            // made ready late reveals on its next update.
            ++this.frameCounter;
            ++this.frameIndex;
            if (this.frameIndex == this.frameOffsets.length) {
                this.frameIndex = 0;
            }

            if (this.kind != 2) {
                if (this.frameCounter > 15 && this.ready) {
                    this.active = false;
                    this.showingLabel = true;
                    this.ready = false;
                    new Effect(this.x, this.y + 6, (byte) 1);
                }
            } else if (this.frameCounter > 15 && this.icon != null && this.ready) {
                this.active = false;
                this.showingLabel = true;
                this.ready = false;
                new Effect(this.x, this.y + 6, (byte) 1);
            }
        }

    }

    public final void draw(Graphics g, int x, int y) {
        this.x = x;
        this.y = y;
        // After the reveal the layout depends on kind: 0 and 1 show the name centred, 3 adds an
        // item icon with the name offset by (8, 6), and 2 shows its own icon the same way. Other
        // kinds draw nothing.
        if (this.showingLabel) {
            if (this.kind == 0 || this.kind == 1) {
                TextRenderer.instance.drawText(g, this.name, x, y, 3);
            }

            if (this.kind == 3) {
                ItemIcon.drawIcon(g, this.startTime, x - 8, y - 8);
                TextRenderer.instance.drawText(g, this.name, x + 8, y + 6, 3);
            }

            if (this.kind == 2 && this.icon != null) {
                g.drawImage(this.icon, x, y, 3);
                TextRenderer.instance.drawText(g, this.name, x + 8, y + 6, 3);
                return;
            }
        } else {
            // Before the reveal the shared box image is drawn centred (anchor 3) and shifted by
            // the current wobble offset.
            g.drawImage(ItemBox.boxImage, x + this.frameOffsets[this.frameIndex], y, 3);
        }

    }
}
