/*
 * Draws numbered frames of one sprite, taken from one of three sources chosen by the constructor:
 * a slice cut by GameCanvas.cutImageFromSlices, a vertical strip of equal frames, or a single
 * image shown at evenly spaced rotation angles. paintFrame and paintSliceFrame try the slice first
 * and fall back to the image when there is no slice or it gives null. drawFrame, draw and
 * drawSlice only forward to them.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
    private int frameWidth;
    private int frameHeight;
    public int frameCount;
    private boolean rotated;
    private Image image;
    private Image[] rotatedFrames;
    /**
     * -1 means no slice source; any other value is passed to cutImageFromSlices with the frame
     * index.
     */
    private int cachedSlice;
    
    public SpriteSheet(final int slice, final int frameWidth, final int frameHeight) {
        this.cachedSlice = slice;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.image = null;
        // frameCount takes the frameHeight argument here; it bounds the region path, which returns
        // at once while image is null.
        this.frameCount = frameHeight;
        this.rotated = false;
    }
    
    /**
     * Rotation sheet: frame i shows the image turned by i * (360 / frameCount) degrees.
     */
    public SpriteSheet(final Image image, final int frameCount) {
        this.cachedSlice = -1;
        this.image = image;
        this.frameWidth = image.getWidth();
        this.frameHeight = image.getHeight();
        this.rotated = true;
        this.frameCount = frameCount;
        this.rotatedFrames = new Image[this.frameCount];
        // Integer division, so with 8 frames the step is 45 and frames 2, 4 and 6 fall on 90, 180
        // and 270. Frame 0 is the unturned image and is skipped.
        final int step = 360 / frameCount;
        // right angles are drawn with region transforms, only the other angles are pre-rotated
        for (int i = 1; i < this.frameCount; ++i) {
            final int angle = i * step;
            if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedFrames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
            }
        }
    }
    
    public SpriteSheet(final Image image, final int frameWidth, final int frameHeight) {
        this.cachedSlice = -1;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Frames are stacked top to bottom; a 64-pixel-high image with 16-pixel frames gives 4.
        this.frameCount = image.getHeight() / this.frameHeight;
        this.rotated = false;
    }
    
    public final void paintFrame(final int index, final int x, final int y, final int transform, final int anchor, final Graphics graphics) {
        // A slice hit is drawn whole with the given transform and anchor, and the
        // region path is skipped.
        if (this.cachedSlice != -1) {
            final Image sliceImage = GameCanvas.cutImageFromSlices(this.cachedSlice, index);
            if (sliceImage != null) {
                graphics.drawRegion(sliceImage, 0, 0, sliceImage.getWidth(), sliceImage.getHeight(), transform, x, y, anchor);
                return;
            }
        }
        if (!this.rotated) {
            if (index < 0 || index >= this.frameCount || this.image == null) {
                return;
            }
            graphics.drawRegion(this.image, 0, index * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
        else {
            if (index < 0 || index >= this.frameCount) {
                return;
            }
            // Frame 5 of 8 gives 5 * 45 = 225, which uses its pre-rotated image.
            final int angle = index * (360 / this.frameCount);
            if (angle == 0) {
                // Angle 0 ignores transform and anchor and is always drawn centred (HCENTER |
                // VCENTER).
                graphics.drawImage(this.image, x, y, 3);
                return;
            }
            if (angle == 90) {
                // The MIDP Sprite constants TRANS_ROT90 (5), TRANS_ROT270 (6) and TRANS_ROT180 (3)
                // turn the base image, so the caller's transform is replaced.
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 5, x, y, anchor);
                return;
            }
            if (angle == 270) {
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 6, x, y, anchor);
                return;
            }
            if (angle == 180) {
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 3, x, y, anchor);
                return;
            }
            // The region uses the base image's width and height on the pre-rotated image.
            graphics.drawRegion(this.rotatedFrames[index], 0, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }
    
    /**
     * Frames are addressed as a grid of the given column count: row 1, column 2 with 4 columns is
     * frame 6.
     */
    public final void paintSliceFrame(final Graphics graphics, final int column, final int x, final int y, final int row, final int columns) {
        if (this.cachedSlice != -1) {
            final Image sliceImage = GameCanvas.cutImageFromSlices(this.cachedSlice, row * columns + column);
            if (sliceImage != null) {
                graphics.drawImage(sliceImage, x, y, 3);
                return;
            }
        }
        if (this.image != null) {
            // The fallback treats the image as a column of squares as wide as the image, so frame
            // 6 starts at y = 6 * width. It is drawn centred with no transform.
            graphics.drawRegion(this.image, 0, (columns * row + column) * this.image.getWidth(), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
        }
    }

    public final void drawFrame(final int index, final int x, final int y, final int transform, final int anchor, final Graphics graphics) {
        paintFrame(index, x, y, transform, anchor, graphics);
    }

    public final void drawSlice(final Graphics graphics, final int column, final int x, final int y, final int row, final int columns) {
        paintSliceFrame(graphics, column, x, y, row, columns);
    }

    public final void draw(final int index, final int x, final int y, final int transform, final int anchor, final Graphics graphics) {
        paintFrame(index, x, y, transform, anchor, graphics);
    }
}
