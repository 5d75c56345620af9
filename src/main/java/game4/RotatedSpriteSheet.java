/*
 * Draws numbered frames from one of three sources chosen by the constructor: slices cut by
 * GameCanvas from a slice id, rows of a vertical strip image, or rotations of one image. For
 * rotations, frames are spread evenly over 360 degrees. Quarter turns are drawn with drawRegion
 * transforms, and other angles use images rotated once at construction. drawFrame tries the slice
 * source first and falls back to the image.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatedSpriteSheet {
    public int frameCount;
    private Image sourceImage;
    /**
     * Indexed by frame; the entries for 0, 90, 180 and 270 degrees stay null.
     */
    private Image[] rotatedFrames;
    private int frameWidth;
    private int frameHeight;
    private boolean rotated; // true nếu có frame xoay
    /**
     * -1 means there is no slice source.
     */
    private int sliceId;

    public RotatedSpriteSheet(int sliceId, int frameWidth, int frameHeight) {
        this.sliceId = sliceId;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.sourceImage = null;
        this.frameCount = frameHeight;
        this.rotated = false;
    }

    public RotatedSpriteSheet(Image image, int frameCount) {
        this.sliceId = -1;
        this.sourceImage = image;
        this.frameWidth = image.getWidth();
        this.frameHeight = image.getHeight();
        this.frameCount = frameCount;
        this.rotatedFrames = new Image[frameCount];
        this.rotated = true;

        // Integer step: 8 frames give 45 degrees, so rotateImage runs for 45, 135, 225 and 315
        // only, and frame 0 is the image itself.
        int degPerFrame = 360 / frameCount;
        for (int i = 1; i < this.frameCount; i++) {
            int angle = i * degPerFrame;
            if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.rotatedFrames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
            }
        }
    }

    public RotatedSpriteSheet(Image image, int frameWidth, int frameHeight) {
        this.sliceId = -1;
        this.sourceImage = image;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;

        // frameCount = height / frameHeight
        int rows = image.getHeight() / frameHeight;
        // A 96-pixel-high image with 32-pixel frames holds 3 frames.
        this.frameCount = rows;
        this.rotated = false;
    }

    /**
     * A null slice falls through to the image source, and in the image paths an index outside
     * 0..frameCount-1 draws nothing.
     */
    public final void drawFrame(int index, int x, int y, int transform, int anchor, Graphics g) {
        // Try slice first
        if (sliceId != -1) {
            Image sliced = GameCanvas.cutImageFromSlices(sliceId, index);
            if (sliced != null) {
                g.drawRegion(sliced, 0, 0, sliced.getWidth(), sliced.getHeight(), transform, x, y, anchor);
                return;
            }
        }
        // Regular frame — simple row slicing
        if (!this.rotated) {
            if (index >= 0 && index < this.frameCount) {
                // Frame 2 of 32-pixel rows starts at y 64.
                int srcY = index * this.frameHeight;
                g.drawRegion(this.sourceImage, 0, srcY, this.frameWidth, this.frameHeight, transform, x, y, anchor);
            }
            return;
        }

        // Rotated frame logic
        if (index < 0 || index >= this.frameCount) {
            return;
        }
        // With 8 frames, index 2 gives 90 and uses TRANS_ROT90 (5), while index 3 gives 135 and
        // uses the prerotated image; transforms 6 and 3 are TRANS_ROT270 and TRANS_ROT180.
        int degrees = (360 / this.frameCount) * index;
        if (degrees == 0) {
            // Frame 0 is drawn centred (anchor 3) and ignores the transform and anchor arguments.
            g.drawImage(this.sourceImage, x, y, 3);
            return;
        } else if (degrees == 90) {
            g.drawRegion(this.sourceImage, 0, 0, this.frameWidth, this.frameHeight, 5, x, y, anchor);
            return;
        } else if (degrees == 270) {
            g.drawRegion(this.sourceImage, 0, 0, this.frameWidth, this.frameHeight, 6, x, y, anchor);
            return;
        } else if (degrees == 180) {
            g.drawRegion(this.sourceImage, 0, 0, this.frameWidth, this.frameHeight, 3, x, y, anchor);
            return;
        } else {
            // from rotatedFrames
            g.drawRegion(this.rotatedFrames[index], 0, 0, this.frameWidth, this.frameHeight, transform, x, y, anchor);
        }
    }

    /**
     * The frame index is row-major: 4 columns, row 2 and col 1 give 9. Both paths draw centred.
     */
    public final void drawSlicedFrame(Graphics g, int col, int x, int y, int columns, int row) {
        // If we have a slice ID, use it
        if (sliceId != -1) {
            int index = columns * row + col;
            Image sliced = GameCanvas.cutImageFromSlices(sliceId, index);
            if (sliced != null) {
                g.drawImage(sliced, x, y, 3);
                return;
            }
        }
        // Fallback to sourceImage slicing
        Image img = this.sourceImage;
        if (img != null) {
            int index = columns * row + col;
            int srcX = 0;
            // The fallback treats the image as a vertical strip of square frames sized by its
            // width: width 16 and index 9 give y 144.
            int srcY = index * img.getWidth();
            g.drawRegion(img, srcX, srcY, img.getWidth(), img.getWidth(), 0, x, y, 3);
        }
    }
}
