/*
 * Static sky animation shared by screens: it borrows images from LobbyScreen and Background, moves
 * sprite and cloud positions in update and animate, and draws them in paint or draw. A position
 * that passes the right edge wraps to one image width left of the screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconBanner {
    // common resources
    public static Image[] images = LobbyScreen.actionIcons;
    private static Image background = LobbyScreen.cursorImageB;
    /**
     * Slot 3 is a second copy of image 2, drawn higher up by drawSprites.
     */
    private static int[] spriteX = new int[]{0, GameCanvas.hw, 20, 10 + GameCanvas.wdith / 2};
    private static int[] spriteY = new int[]{30, 80, 40, 0};
    private static int[] spriteSpeed = new int[]{2, 1, 1, 1};
    private static int cloud1X = 60;
    private static int cloud2X = 170;

    public static void updateSprites() {
        int i;
        // Slots 0 and 1 move every call; slot 3 also moves every call, while slot 2 moves only on
        // even ticks.
        for (i = 0; i < 2; i++) {
            spriteX[i] += spriteSpeed[i];
            if (spriteX[i] > GameCanvas.wdith) {
                spriteX[i] = -images[i].getWidth();
            }
        }

        spriteX[3] += spriteSpeed[3];
        if (spriteX[2] > GameCanvas.wdith)
            spriteX[2] = -images[2].getWidth();

        if (spriteX[3] > GameCanvas.wdith)
            spriteX[3] = -images[2].getWidth();

        if (GameCanvas.gameTick % 2 == 0)
            spriteX[2] += spriteSpeed[2];
    }

    public static void updateClouds() {
        // Cloud 2 advances on every second tick and cloud 1 on every third, so cloud 1 drifts
        // slower.
        if (GameCanvas.gameTick % 2 == 0)
            cloud2X++;

        if (GameCanvas.gameTick % 3 == 0)
            cloud1X++;

        if (cloud1X > GameCanvas.wdith)
            cloud1X = -Background.cloudImage.getWidth();

        if (cloud2X > GameCanvas.wdith) {
            cloud2X = -Background.cloudImage.getWidth();
        }
    }

    public static void drawSprites(Graphics g) {
        // Anchor 24 is TOP | RIGHT, so the sun's top-right corner sits 20 pixels in from the right
        // edge.
        g.drawImage(Background.sunImage, GameCanvas.wdith - 20, 20, 24);

        g.drawImage(images[2], spriteX[2], 100, 0);
        g.drawImage(images[2], spriteX[3], 20, 0);
        g.drawImage(images[1], spriteX[1], spriteY[1], 0);

        g.drawImage(Background.cloudImage, cloud1X, 20, 0);
        g.drawImage(Background.cloudImage, cloud2X, 50, 0);

        g.drawImage(images[0], spriteX[0], spriteY[0], 0);
    }

    public static void drawBackground(Graphics g) {
        g.drawImage(background, 30, 40, 0);
        // Drawn from slot 2 down to 0, so image 0 ends on top.
        for (int i = 2; i >= 0; i--) {
            g.drawImage(images[i], spriteX[i], spriteY[i], 0);
        }
    }

    public static void update() {
        updateSprites();
    }

    public static void animate() {
        updateClouds();
    }

    public static void paint(Graphics g) {
        drawBackground(g);
        drawSprites(g);
    }

    public static void draw(Graphics g) {
        paint(g);
    }
}
