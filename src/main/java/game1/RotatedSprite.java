package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A strip of equal frames stacked top to bottom in one image (frame i at y = i * frameHeight),
 * drawn with a transform (0 as is, 2 mirrored) and an anchor. Made with a frame count only, the
 * frame size comes from the image height; made without an image, frames are drawn as a solid
 * ball of the frame size.
 */
public final class RotatedSprite {
    public Image image;
    public int frameWidth;
    public int frameHeight;
    public int frameCount;

    public RotatedSprite(Image image, int frameWidth, int frameHeight) {
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.frameCount = image == null || frameHeight <= 0 ? 1 : Math.max(1, image.getHeight() / frameHeight);
    }

    public RotatedSprite(Image image, int frameCount) {
        this.image = image;
        this.frameCount = Math.max(1, frameCount);
        this.frameWidth = image == null ? 8 : image.getWidth();
        this.frameHeight = image == null ? 8 : image.getHeight() / this.frameCount;
    }

    public RotatedSprite(int frameCount, int frameWidth, int frameHeight) {
        this.frameCount = frameCount;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    public void paintFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (this.frameCount > 0) {
            frame = Math.abs(frame) % this.frameCount;
        }
        if (this.image == null) {
            g.setColor(0x303030);
            g.fillArc(x - this.frameWidth / 2, y - this.frameHeight / 2, this.frameWidth, this.frameHeight, 0, 360);
            return;
        }
        g.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
    }

    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        paintFrame(frame, x, y, transform, anchor, g);
    }

    /** Draws column column of frame when the image holds slices side by side in columns. */
    public void paintSlice(Graphics g, int frame, int x, int y, int column, int columns) {
        if (this.image == null) {
            paintFrame(frame, x, y, 0, 3, g);
            return;
        }
        int w = this.image.getWidth() / Math.max(1, columns);
        g.drawRegion(this.image, (column % Math.max(1, columns)) * w, (Math.abs(frame) % this.frameCount) * this.frameHeight, w,
                this.frameHeight, 0, x, y, 3);
    }
}
