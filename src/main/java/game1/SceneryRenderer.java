/*
 * Static parallax scenery built from three BoardRoomScreen.tileImages at four x positions, plus a
 * sun and two clouds from Background. scrollLayers moves the layers each tick and sends a layer
 * back off the left edge once it passes the screen width; scrollClouds moves the two clouds at
 * rates taken from gameTick. drawBackground and drawDecor paint from these shared positions. The
 * static initializer reads BoardRoomScreen and GameCanvas fields, so those must be set before this
 * class is first used.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SceneryRenderer {
   public static Image[] images;
   private static int[] imageX;
   private static int[] imageY;
   private static Image background;
   private static int[] speeds;
   private static int cloudX1 = 60;
   private static int cloudX2 = 170;

   static {
      // Slot 3 holds a second position for image 2, which drawDecor draws at y 20.
      imageX = new int[]{0, GameCanvas.hw, 20, 10 + GameCanvas.wdith / 2};
      imageY = new int[]{30, 80, 40, 0};
      speeds = new int[]{2, 1, 1, 1};
      background = BoardRoomScreen.menuIconHover;
      images = BoardRoomScreen.tileImages;
   }

   public static void scrollLayers() {
      int i;
      // Layers 0 and 1 move every tick and wrap to just beyond the left edge, offset by their own
      // image width.
      for (i = 0; i < 2; ++i) {
         imageX[i] += speeds[i];
         if (imageX[i] > GameCanvas.wdith) {
            imageX[i] = -images[i].getWidth();
         }
      }

      imageX[3] += speeds[3];
      if (imageX[2] > GameCanvas.wdith) {
         imageX[2] = -images[2].getWidth();
      }

      if (imageX[3] > GameCanvas.wdith) {
         // Slot 3 wraps using image 2's width because image 2 is the image drawn at that slot.
         imageX[3] = -images[2].getWidth();
      }

      // Layer 2 moves only every other tick
      i = GameCanvas.gameTick % 2;
      if (i == 0) {
         imageX[2] += speeds[2];
      }

   }

   public static void scrollClouds() {
      int tick = GameCanvas.gameTick;
      // Cloud 2 moves one pixel every second tick and cloud 1 moves one pixel every third tick.
      if (tick % 2 == 0) {
         ++cloudX2;
      }

      if (tick % 3 == 0) {
         ++cloudX1;
      }

      if (cloudX1 > GameCanvas.wdith) {
         cloudX1 = -Background.cloudImage.getWidth();
      }

      if (cloudX2 > GameCanvas.wdith) {
         cloudX2 = -Background.cloudImage.getWidth();
      }

   }

   public static void drawDecor(Graphics graphics) {
      // Anchor 24 is TOP|RIGHT in MIDP Graphics, so the sun's top-right corner sits 20 pixels in
      // from the right edge.
      graphics.drawImage(Background.sunImage, GameCanvas.wdith - 20, 20, 24);
      graphics.drawImage(images[2], imageX[2], 100, 0);
      graphics.drawImage(images[2], imageX[3], 20, 0);
      graphics.drawImage(images[1], imageX[1], imageY[1], 0);
      graphics.drawImage(Background.cloudImage, cloudX1, 20, 0);
      graphics.drawImage(Background.cloudImage, cloudX2, 50, 0);
      graphics.drawImage(images[0], imageX[0], imageY[0], 0);
   }

   public static void drawBackground(Graphics graphics) {
      graphics.drawImage(background, 30, 40, 0);

      // Draws from index 2 down to 0 so that layer 0 ends up on top; slot 3 is not drawn here.
      for (int i = 2; i >= 0; --i) {
         graphics.drawImage(images[i], imageX[i], imageY[i], 0);
      }

   }

   // ---- the names the screens call ----
   public static void draw(Graphics g) {
      drawBackground(g);
   }

   public static void paint(Graphics g) {
      drawDecor(g);
   }

   public static void update() {
      scrollClouds();
   }

   public static void updateLayers() {
      scrollLayers();
   }
}
