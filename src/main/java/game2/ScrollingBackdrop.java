/*
 * Static scenery shared by screens: plane images drift right and re-enter from just past the left
 * edge, one sky image is drawn at both sunX and moonX, and a mountain sits behind. updatePlanes
 * and updateSunAndMoon advance the positions, and renderSky and renderBackdrop draw from the same
 * xPositions array. The static block takes its images from MapScreen's static fields, so MapScreen
 * initializes first.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScrollingBackdrop {
    public static Image[] planeImages;
    private static Image mountainImage;

    private static int[] yOffsets = new int[]{30, 80, 40, 0};
    /**
     * Entries 0..2 go with the plane images of the same index; entry 3 is a second copy of image 2
     * that renderSky draws at y 20.
     */
    private static int[] xPositions = {0, GameCanvas.hw, 20, (GameCanvas.wdith / 2 + 10)};
    private static int[] speeds = {2, 1, 1, 1};
    private static int sunX = 60;
    private static int moonX = 170;

    public static void updatePlanes() {
        for (int i = 0; i < 2; i++) {
            xPositions[i] += speeds[i];
            if (xPositions[i] > GameCanvas.wdith) {
                xPositions[i] = -planeImages[i].getWidth();
            }
        }
        xPositions[3] += speeds[3];
        // Entry 2 steps only on even ticks, half the rate of entry 3, which shares its image, so
        // both wrap to minus that image's width.
        if (xPositions[2] > GameCanvas.wdith) {
            xPositions[2] = -planeImages[2].getWidth();
        }
        if (xPositions[3] > GameCanvas.wdith) {
            xPositions[3] = -planeImages[2].getWidth();
        }
        if (GameCanvas.gameTick % 2 == 0) {
            xPositions[2] += speeds[2];
        }
    }

    public static void updateSunAndMoon() {
        // The moon position moves every second tick and the sun every third, so the two copies
        // drift apart.
        if (GameCanvas.gameTick % 2 == 0) {
            ScrollingBackdrop.moonX++;
        }
        if (GameCanvas.gameTick % 3 == 0) {
            ScrollingBackdrop.sunX++;
        }
        if (ScrollingBackdrop.sunX > GameCanvas.wdith) {
            ScrollingBackdrop.sunX = -Backdrop.skyImage.getWidth();
        }
        if (ScrollingBackdrop.moonX > GameCanvas.wdith) {
            ScrollingBackdrop.moonX = -Backdrop.skyImage.getWidth();
        }
    }

    public static void renderSky(Graphics p_graphics) {
        // Anchor 24 is RIGHT | TOP, which puts the image's right edge 20 pixels from the screen
        // edge. Later draws land on top, so plane 0 ends up in front.
        p_graphics.drawImage(Backdrop.cornerImage, GameCanvas.wdith - 20, 20, 24);

        p_graphics.drawImage(planeImages[2], xPositions[2], 100, 0);
        p_graphics.drawImage(planeImages[2], xPositions[3], 20, 0);

        p_graphics.drawImage(planeImages[1], xPositions[1], yOffsets[1], 0);

        p_graphics.drawImage(Backdrop.skyImage, ScrollingBackdrop.sunX, 20, 0);
        p_graphics.drawImage(Backdrop.skyImage, ScrollingBackdrop.moonX, 50, 0);

        p_graphics.drawImage(planeImages[0], xPositions[0], yOffsets[0], 0);
    }

    public static void renderBackdrop(Graphics p_graphics) {
        p_graphics.drawImage(mountainImage, 30, 40, 0);

        // Counts down so plane 0 is drawn last and on top. Plane 2 uses its yOffsets entry here
        // rather than renderSky's fixed rows.
        for (int i = 2; i >= 0; i--) {
            p_graphics.drawImage(planeImages[i], xPositions[i], yOffsets[i], 0);
        }
    }
    
    static {
        // The arrays are shared with MapScreen, not copied.
        mountainImage = MapScreen.gunnerIcon;
        planeImages = MapScreen.cornerIcons;
    }

    // The screens step and draw the scenery under these names.
    public static void update() { updatePlanes(); }
    public static void updateFrame() { updatePlanes(); }
    /**
     * Only this alias moves the sun and moon; update and updateFrame move the planes.
     */
    public static void updatePosition() { updateSunAndMoon(); }
    public static void draw(Graphics p_graphics) { renderSky(p_graphics); }
    public static void paint(Graphics p_graphics) { renderSky(p_graphics); }
    public static void render(Graphics p_graphics) { renderSky(p_graphics); }
    public static void drawBackdrop(Graphics p_graphics) { renderBackdrop(p_graphics); }
}
