/*
 * Draws a closed box that shakes sideways and then, after enough updates while visible, turns into
 * a reward display chosen by kind. The reward is text, an icon with text, or an image with text.
 * update moves the counters forward and decides when the box opens. paint both draws and records
 * the screen position. update uses the position saved by the last paint call to place the Hit it
 * creates on opening, so paint must run at least once before the box opens for the Hit to land on
 * the box.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedEffect {
    public long startTime;
    public boolean active;
    public int type;
    public int kind;
    public Image image;
    public String text;
    public boolean visible;
    private boolean finished;
    private int[] offsets;
    private int frameCount;
    private int frameIndex;
    private int drawX;
    private int drawY;

    public AnimatedEffect() {
        this.startTime = -1L;
        this.frameCount = 0;
        // Starts at a random point in the offset cycle, within the ten entries of offsets.
        this.frameIndex = GameUtils.randomRange(0, 5);
        this.active = false;
        this.visible = false;
        this.finished = false;
        // horizontal shake offsets applied while the box is still closed
        this.offsets = new int[] { -2, 2, -2, 2, -2, 2, 0, 0, 0, 0 };
    }

    public final void update() {
        if (this.active) {
            ++this.frameCount;
            ++this.frameIndex;
            // Wraps the index after the tenth offset, so 9 steps to 10 and then resets to 0.
            if (this.frameIndex == this.offsets.length) {
                this.frameIndex = 0;
            }
            // Kinds other than 2 open after 15 updates once visible. Kind 2 also waits for a
            // non-null image, so it keeps shaking until one is assigned.
            if (this.kind != 2) {
                if (this.frameCount > 15 && this.visible) {
                    this.active = false;
                    this.finished = true;
                    this.visible = false;
                    // Uses the coordinates from the last paint call, 6 pixels lower. Before any
                    // paint they are 0.
                    new Hit(this.drawX, this.drawY + 6, (byte)1);
                }
            }
            else if (this.frameCount > 15 && this.image != null && this.visible) {
                this.active = false;
                this.finished = true;
                this.visible = false;
                new Hit(this.drawX, this.drawY + 6, (byte)1);
            }
        }
    }

    public final void paint(final Graphics graphics, final int drawX, final int drawY) {
        this.drawX = drawX;
        this.drawY = drawY;
        // Once finished, only kinds 0 to 3 draw anything. Kind 2 draws nothing while its image is
        // null.
        if (this.finished) {
            if (this.kind == 0 || this.kind == 1) {
                TextRenderer.instance.drawText(graphics, this.text, drawX, drawY, 3);
            }
            if (this.kind == 3) {
                // Anchor 3 centres the text. The icon's top-left is 8 pixels up and left of the
                // point, and the text sits 8 right and 6 down.
                IconSprite.drawIconAt(graphics, this.startTime, drawX - 8, drawY - 8);
                TextRenderer.instance.drawText(graphics, this.text, drawX + 8, drawY + 6, 3);
            }
            if (this.kind == 2 && this.image != null) {
                graphics.drawImage(this.image, drawX, drawY, 3);
                TextRenderer.instance.drawText(graphics, this.text, drawX + 8, drawY + 6, 3);
            }
        }
        else {
            // While closed, the box is offset by ±2 pixels for six steps, then held still for
            // four.
            graphics.drawImage(ChestEntity.boxImage, drawX + this.offsets[this.frameIndex], drawY, 3);
        }
    }
}
