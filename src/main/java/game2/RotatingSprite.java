/*
 * Draws animation frames from one of three sources: a slice from the canvas's slice store,
 * vertical strips of a single image, or rotations of one image at evenly spaced angles. drawFrame
 * tries the slice store first when a slice index is set and falls back to the image. Rotation mode
 * draws right angles with drawRegion transforms and other angles with images rotated once in the
 * constructor. drawSlice picks cells from a grid in row-major order.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatingSprite {
    /**
     * Pre-rotated images for rotation mode, indexed by frame; frame 0 and the right-angle frames
     * stay null.
     */
    private Image[] rotatedFrames;
    private Image image;
    public int frameCount;
    private int frameWidth;
    private int frameHeight;
    private boolean rotated;
    /**
     * Index into the canvas slice store, or -1 when frames come only from image.
     */
    private int sliceIndex;

    public RotatingSprite(int sliceIndex, int frameWidth, int frameHeight) {
        this.sliceIndex = sliceIndex;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.image = null;
        this.frameCount = frameHeight;
        this.rotated = false;
    }

    public RotatingSprite(Image image, int frameCount) {
        this.sliceIndex = -1;
        this.image = image;
        this.frameWidth = image.getWidth();
        this.frameHeight = image.getHeight();
        this.frameCount = frameCount;
        this.rotatedFrames = new Image[this.frameCount];
        this.rotated = true;
        // Angles are multiples of 360 / frameCount with integer division, so 8 frames give
        // 45-degree steps and 7 frames give 51-degree steps.
        int step = 360 / this.frameCount;
        // right angles are drawn with a region transform, other angles are pre-rotated here
        for (int i = 1; i < this.frameCount; ++i) {
            int angle = i * step;
            if (angle == 0 || angle == 90 || angle == 180 || angle == 270) continue;
            this.rotatedFrames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
        }
    }

    public RotatingSprite(Image image, int frameWidth, int frameHeight) {
        this.sliceIndex = -1;
        this.image = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        // Frames are stacked vertically, so a 32-pixel frame height in a 128-pixel-tall image
        // gives 4 frames.
        this.frameCount = image.getHeight() / frameHeight;
        this.rotated = false;
    }

    public final void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics graphics) {
        if (this.sliceIndex != -1) {
            // When the slice store returns null, drawing falls through to the image path below.
            Image sliceImage = GameCanvas.cutImageFromSlices(this.sliceIndex, frame);
            if (sliceImage != null) {
                graphics.drawRegion(sliceImage, 0, 0, sliceImage.getWidth(), sliceImage.getHeight(), transform, x, y, anchor);
                return;
            }
        }
        if (!this.rotated) {
            // Out-of-range frames draw nothing; frame f is the strip starting at y = f *
            // frameHeight.
            if (frame >= 0 && frame < this.frameCount) {
                graphics.drawRegion(this.image, 0, frame * this.frameHeight, this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
        } else if (frame >= 0 && frame < this.frameCount) {
            int angle = frame * (360 / this.frameCount);
            if (angle == 0) {
                // Angle 0 draws the unrotated image centered on x, y with anchor 3 (HCENTER |
                // VCENTER), ignoring the anchor and transform arguments.
                graphics.drawImage(this.image, x, y, 3);
            } else if (angle == 90) {
                // Transforms 5, 6 and 3 are the MIDP Sprite constants TRANS_ROT90, TRANS_ROT270
                // and TRANS_ROT180; the caller's transform is not applied at these right angles.
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 5, x, y, anchor);
            } else if (angle == 270) {
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 6, x, y, anchor);
            } else if (angle == 180) {
                graphics.drawRegion(this.image, 0, 0, this.frameWidth, this.frameHeight, 3, x, y, anchor);
            } else {
                // Other angles draw the image rotated in the constructor with the caller's
                // transform; with 8 frames, frame 1 draws the 45-degree image.
                Image rotatedImage = this.rotatedFrames[frame];
                int width = this.frameWidth;
                int height = this.frameHeight;
                graphics.drawRegion(rotatedImage, 0, 0, width, height, transform, x, y, anchor);
            }
        }
    }

    public final void drawSlice(Graphics graphics, int column, int x, int y, int row, int columns) {
        if (this.sliceIndex != -1) {
            // Slices are numbered row by row, so row 2, column 1 in a 4-column grid is slice 2 * 4
            // + 1 = 9.
            Image sliceImage = GameCanvas.cutImageFromSlices(this.sliceIndex, row * columns + column);
            if (sliceImage != null) {
                graphics.drawImage(sliceImage, x, y, 3);
                return;
            }
        }
        if (this.image != null) {
            // The image fallback treats each cell as a square as wide as the image, stacked
            // vertically in the same row-major order.
            graphics.drawRegion(this.image, 0, this.image.getWidth() * (columns * row + column), this.image.getWidth(), this.image.getWidth(), 0, x, y, 3);
        }
    }
}
