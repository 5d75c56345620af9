/*
 * Lets the player pick a map from a scrolling grid of thumbnails, 90 pixels per column and 57 per
 * row, and sends the choice to the server. onEnter sizes the grid from paged and sets the wrap
 * bound, columns, start selection and scroll limit. Keys and taps move the selection, clampScroll
 * turns it into a target scroll, and update eases the drawn scroll towards that target each frame
 * for paint. The selection and slot arrays are static, so every instance shares them.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapSelectScreen extends GameScreen {
   public static MapSelectScreen instance;
   private static int slotCount = 0;
   private static int selected = 0;
   private static int[] positions;
   private static int centerX = 0;
   private static int cellWidth;
   private static int itemWidth;
   private static int itemHeight;
   private static int[] columnOffsets;
   /**
    * Target scroll; scrollYCurrent is the eased position painted, scrollFraction the remainder
    * carried between frames.
    */
   private int scrollY;
   private int scrollYCurrent;
   private int scrollFraction;
   private int scrollDelta;
   private int maxScrollY;
   private int columns;
   private int originX;
   private int rows;
   private int scrollX;
   private int total;
   /**
    * Set: the last mapLayout.length of the StageManager.mapType maps; clear: the ones before them.
    */
   public boolean paged;
   private int touchStartY = 0;
   private boolean touchActive = false;

   static {
      slotCount = StageManager.mapType;
      positions = new int[slotCount];
      cellWidth = 100;
      itemWidth = 80;
      itemHeight = 50;
   }

   /**
    * Puts the selected row's centre (row * 57 + 60) at half the screen height minus the bottom
    * bar, clamped to 0..maxScrollY. Example: item 5 in 2 columns is row 2, centre 174; height 320
    * and bar 20 give 174 - 140 = 34.
    */
   public void clampScroll() {
      this.scrollY = this.selected / this.columns * 57 + 60 - (GameCanvas.hieght / 2 - GameScreen.bottomBarHeight);
      if (this.scrollY > this.maxScrollY) {
         this.scrollY = this.maxScrollY;
      }

      if (this.scrollY < 0) {
         this.scrollY = 0;
      }

      // Wrapping to either end jumps there instead of easing across the whole list.
      if (this.selected == this.total - 1 || this.selected == 0) {
         this.scrollYCurrent = this.scrollY;
      }

   }

   @Override
   public final void onEnter() {
      // Example: mapType 20 with mapLayout.length 6 gives 6 maps when paged, otherwise 14.
      this.total = this.paged ? MapScreen.mapLayout.length : StageManager.mapType - MapScreen.mapLayout.length;
      (new StringBuffer("M: ")).append(this.total);
      slotCount = this.total;
      this.columns = GameCanvas.wdith / 90;
      // Width 240 gives 2 columns and originX 70, so cell centres at 70 and 160.
      this.originX = (GameCanvas.wdith - this.columns * 90 >> 1) + 40;
      BattleScreen.commandQueue = new Camera();

      for(int i = 0; i < slotCount; ++i) {
         positions[i] = cellWidth * i;
      }

      centerX = GameCanvas.wdith >> 1;
      this.selected = slotCount / 2;
      this.scrollX = (centerX - positions[this.selected]) / 2;
      if (columnOffsets == null) {
         columnOffsets = new int[]{-50, 100, 190};
      }

      this.leftItem = new MenuCommand(Strings.selectLabel(), new ScreenAction(this));
      this.rightItem = new MenuCommand(Strings.backLabel(), new BackCommand());
      // scrollX here holds the visible list height that maxScrollY subtracts.
      this.scrollX = GameCanvas.hieght - (GameScreen.bottomBarHeight + 5);
      this.rows = this.total / this.columns;
      if (this.total % this.columns != 0) {
         ++this.rows;
      }

      // Example: 7 items in 2 columns make 4 rows, 4 * 57 + 40 = 268 pixels; 200 visible leaves 68
      // to scroll.
      this.maxScrollY = this.rows * 57 + 40 - this.scrollX;
      if (this.maxScrollY < 0) {
         this.maxScrollY = 0;
      }

      this.clampScroll();
      super.onEnter();
   }

   @Override
   public final void updateScroll() {
      // Ease the visible scroll position towards the target in 1/16 steps
      if (this.scrollYCurrent != this.scrollY) {
         // Each frame covers a quarter of the remaining distance: 0 to 100 steps by 25, then by
         // 300 >> 4 = 18 with 12 kept.
         this.scrollDelta = this.scrollY - this.scrollYCurrent << 2;
         this.scrollYCurrent += this.scrollDelta + this.scrollFraction >> 4;
         this.scrollFraction = this.scrollDelta + this.scrollFraction & 15;
      }

   }

   @Override
   public final void handleInput() {
      try {
         super.handleInput();
         // Up and down move a whole row and wrap to the other end of the list, not to the same
         // column.
         if (GameCanvas.inputKey[2]) {
            this.selected -= this.columns;
            if (this.selected < 0) {
               this.selected = this.total - 1;
            }

            this.clampScroll();
         }

         if (GameCanvas.inputKey[8]) {
            this.selected += this.columns;
            if (this.selected > this.total - 1) {
               this.selected = 0;
            }

            this.clampScroll();
         }

         if (GameCanvas.inputKey[4]) {
            --this.selected;
            if (this.selected < 0) {
               this.selected = slotCount - 1;
            }

            this.scrollX = (centerX - positions[this.selected]) / 2;
            this.clampScroll();
         }

         if (GameCanvas.inputKey[6]) {
            ++this.selected;
            if (this.selected >= slotCount) {
               this.selected = 0;
            }

            this.scrollX = (centerX - positions[this.selected]) / 2;
            this.clampScroll();
         }

         GameScreen.processSoftKeys();
         if (GameCanvas.onTouch) {
            // The first touch frame anchors the drag at the scroll currently drawn.
            if (!this.touchActive) {
               this.touchStartY = this.scrollYCurrent;
               this.touchActive = true;
            }

            this.scrollY = this.touchStartY + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollY < 0) {
               this.scrollY = 0;
            }

            if (this.scrollY > this.maxScrollY) {
               this.scrollY = this.maxScrollY;
            }
         }

         if (GameCanvas.onClick) {
            this.touchActive = false;
            // Under 10 pixels of xTouch minus yTouch counts as a tap; more only ends the drag.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               int offsetY = this.scrollY + GameCanvas.yTouch - (GameScreen.topBarHeight + 5);
               // Example: 2 columns, offsetY 130 and pointerX 110 give row 2, column 1, index 5.
               int index = offsetY / 57 * this.columns + (GameCanvas.pointerX - 10) / 90;
               if (index >= 0 && index < this.total && (GameCanvas.pointerX - 10) / 90 < this.columns) {
                  // A tap on the already selected cell confirms it
                  if (index == this.selected) {
                     if (this.leftItem != null) {
                        this.leftItem.action.execute();
                     } else if (this.centerItem != null) {
                        this.centerItem.action.execute();
                     }
                  }

                  this.selected = index;
               }
            }
         }
      } catch (Exception e) {
      }

   }

   @Override
   public final void paint(Graphics g) {
      Backdrop.paintBackground(g);
      int width = GameCanvas.wdith;
      int height = GameCanvas.hieght - 20;
      g.setClip(0, 20, width, height);
      g.translate(0, -this.scrollYCurrent);
      // Shifts grid indices into mapImages and messages for the paged list.
      int offset = this.paged ? StageManager.mapType - MapScreen.mapLayout.length : 0;

      for(int i = 0; i < this.total; ++i) {
         int column = i % this.columns;
         int row = i / this.columns;
         int x = column * 90 + this.originX;
         int y = row * 57 + 60;
         if (i == this.selected) {
            g.setColor(3684546);
            g.fillRect(x - (itemWidth >> 1) - 5, y - (itemHeight >> 1) - 5, itemWidth + 10, itemHeight + 10);
         }

         g.setColor(16777215);
         g.fillRect(x - (itemWidth >> 1) + 1, y - (itemHeight >> 1) + 1, itemWidth - 2, itemHeight - 2);

         try {
            Image image = MapScreen.mapImages[i + offset];
            if (image != null) {
               // Anchor 3 centres image and frame on the cell; an index past mapImages is dropped
               // by the catch.
               g.drawImage(image, x, y, 3);
               g.drawImage(MapScreen.mapFrame, x, y, 3);
            }
         } catch (Exception e) {
         }
      }

      // Resetting clip and translation keeps the title bar fixed while the list scrolls.
      g.setClip(0, 0, 1000, 1000);
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setColor(1133755);
      g.fillRect(0, 0, GameCanvas.wdith, 20);
      TextRenderer renderer = TextRenderer.instance;
      StringBuilder title = new StringBuilder();
      title.append(this.selected + 1);
      title.append(". ");
      title.append(StageManager.messages[this.selected + offset]);
      renderer.drawString(g, title.toString(), GameCanvas.wdith >> 1, 2, 2);
      super.paint(g);
   }

   @Override
   public final void update() {
      this.updateScroll();
   }

   /**
    * PacketReceiver's answer 75 stores the index and, if GameCanvas.cScreen is still
    * MapSelectScreen.instance, enters MapScreen again.
    */
   protected final void onSelect() {
      GameCanvas.sendDialogWating(Strings.loadingMapText());
      int offset = 0;
      if (this.paged) {
         offset = StageManager.mapType - MapScreen.mapLayout.length;
      }

      if (this.selected < this.total) {
         // Example: paged item 2 with mapType 20 and mapLayout.length 6 is map 16.
         int mapIndex = offset + this.selected;
         if (mapIndex != -1) {
            PacketSender.getInstance().sendByteOp75((byte)mapIndex);
            GameCanvas.sendDialogWating(Strings.waitingText());
         }
      }

   }
}
