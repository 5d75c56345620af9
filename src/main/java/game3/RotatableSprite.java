/*
 * Draws numbered frames from one of three sources: a slice set looked up through GameCanvas, a
 * vertical strip of equal frames in one image, or one image turned in equal angle steps.
 * paintFrame checks these sources in that order, and paintTile addresses square tiles by row and
 * column. draw, drawFrame and drawSlice only forward to those two methods.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RotatableSprite {

    private Image image;
    /**
     * frameHeight is passed to drawRegion as the region width and frameWidth as its height, so in
     * a strip frameWidth is the vertical step between frames.
     */
    private int frameHeight;
    private int frameWidth;
    /**
     * Slice set id, or -1 when frames come from image.
     */
    private int sliceId;
    private boolean rotating;
    /**
     * Pre-rotated copies by frame index, filled only by the rotating constructor and only for
     * angles that are not multiples of 90.
     */
    private Image[] frames;
    public int frameCount;

    public RotatableSprite(int sliceId, int frameHeight, int frameWidth) {
        this.sliceId = sliceId;
        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
        this.image = null;
        this.frameCount = frameWidth;
        this.rotating = false;
    }

    public RotatableSprite(Image image, int frameCount) {
        this.sliceId = -1;
        this.image = image;
        this.frameHeight = image.getWidth();
        this.frameWidth = image.getHeight();
        this.frameCount = frameCount;
        this.frames = new Image[frameCount];
        this.rotating = true;
        // A full turn is split with integer division: 8 frames give steps of 45, and 7 frames give
        // 51, so the last frame sits at 306 degrees.
        int step = 360 / frameCount;

        // Index 0 is the unturned image and needs no copy.
        for (int i = 1; i < this.frameCount; ++i) {
            int angle = i * step;
            // right angles are drawn with region transforms instead of pre-rotated frames
            if (angle != 0 && angle != 90 && angle != 180 && angle != 270) {
                this.frames[i] = GameCanvas.rotateImage(image, angle, null, -1, -1, false);
            }
        }

    }

    public RotatableSprite(Image image, int frameHeight, int frameWidth) {
        this.sliceId = -1;
        this.image = image;
        this.frameHeight = frameHeight;
        this.frameWidth = frameWidth;
        // Frames are stacked vertically: a 96-pixel-high image with frameWidth 32 yields 3 frames.
        this.frameCount = image.getHeight() / frameWidth;
        this.rotating = false;
    }

    // Vẽ hàng
    public final void paintFrame(int index, int x, int y, int anchor, int regionAnchor, Graphics canvas) {
        Image tempImage = null;
        // A slice image, when the lookup returns one, takes priority over the other sources.
        if (this.sliceId != -1) {
            tempImage = GameCanvas.cutImageFromSlices(this.sliceId, index);
            if (tempImage != null) {
                canvas.drawImage(tempImage, x, y, anchor);
                return;
            }
        }

        // In the strip and rotating paths, an index outside 0 to frameCount - 1 draws nothing.
        if (!this.rotating) {
            if (index >= 0 && index < this.frameCount) {
                // anchor is passed as the drawRegion transform and regionAnchor as its anchor;
                // frame 2 with frameWidth 32 is read from y 64.
                canvas.drawRegion(this.image, 0, index * this.frameWidth, this.frameHeight, this.frameWidth, anchor, x, y, regionAnchor);
                return;
            }
        } else {
            if (index < 0 || index >= this.frameCount) {
                return;
            }

            int angle = index * (360 / this.frameCount);
            // Angle 0 draws the whole image centered with anchor 3, ignoring both anchor
            // arguments.
            if (angle == 0) {
                canvas.drawImage(this.image, x, y, 3);
                return;
            }

            // Right angles reuse the source image with the MIDP Sprite transforms 5 (rotate 90), 6
            // (rotate 270) and 3 (rotate 180).
            if (angle == 90) {
                canvas.drawRegion(this.image, 0, 0, this.frameHeight, this.frameWidth, 5, x, y, regionAnchor);
                return;
            }

            if (angle == 270) {
                canvas.drawRegion(this.image, 0, 0, this.frameHeight, this.frameWidth, 6, x, y, regionAnchor);
                return;
            }

            if (angle == 180) {
                canvas.drawRegion(this.image, 0, 0, this.frameHeight, this.frameWidth, 3, x, y, regionAnchor);
                return;
            }

            // Other angles use the pre-rotated copy, cropped to the source image's size.
            canvas.drawRegion(this.frames[index], 0, 0, this.frameHeight, this.frameWidth, anchor, x, y, regionAnchor);

        }
    }

    // Vẽ ảnh hàng and Cột
    public final void paintTile(Graphics canvas, int idx, int x, int y, int row, int columns) {
        if (this.sliceId != -1) {
            // Tiles are numbered row by row: row 2, idx 1 with 4 columns is tile 9.
            Image tempImage = GameCanvas.cutImageFromSlices(this.sliceId, row * columns + idx);
            if (tempImage != null) {
                canvas.drawImage(tempImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
        }
        if (this.image != null) {
            // Without slices, tiles are squares as wide as the image, stacked vertically, so tile
            // 9 of a 16-pixel-wide image starts at y 144.
            canvas.drawRegion(this.image, 0, image.getWidth() * (row * columns + idx), image.getWidth(), image.getWidth(), 0, x, y, 3);
        }
    }

    public final void draw(int index, int x, int y, int anchor, int regionAnchor, Graphics canvas) {
        paintFrame(index, x, y, anchor, regionAnchor, canvas);
    }

    public final void drawFrame(int index, int x, int y, int anchor, int regionAnchor, Graphics canvas) {
        paintFrame(index, x, y, anchor, regionAnchor, canvas);
    }

    public final void drawSlice(Graphics canvas, int idx, int x, int y, int row, int columns) {
        paintTile(canvas, idx, x, y, row, columns);
    }
}
