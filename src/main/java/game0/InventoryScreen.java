/*
 * Twelve-slot grid of 4 columns, with a cursor moved by keys or taps. It also draws header labels,
 * an optional camera shake, the player's gold and the shared GameScreen.effects. reset allocates
 * slots and rebuilds the commands, and paint and tick index slots, so reset has to run before
 * them. While locked the cursor is hidden, input is ignored, and the commands switch to cancel
 * plus select.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class InventoryScreen extends Screen {
   public static InventoryScreen instance;
   /**
    * Static text lines drawn 20 px apart at the top on every paint.
    */
   public static String[] labels;
   /**
    * Shared shake effect; tick sets it back to null once its timer goes negative.
    */
   public static CameraShake cameraShake = null;
   private int slotCount;
   public int[] slotIds;
   int pageIndex;
   private int columns;
   /**
    * 50 px when the screen is at least 240 wide, otherwise 40.
    */
   private int cellSize;
   /**
    * originX and originY are the centre of the first cell, not its corner.
    */
   private int originX;
   private int originY;
   public int cursor;
   public boolean locked;
   /**
    * Counts ticks while flashing is set; after 20 ticks both are cleared.
    */
   int flashTicks;
   boolean flashing;
   public AnimatedSprite[] slots;

   public InventoryScreen() {
      this.slotCount = 12;
      this.slotIds = new int[this.slotCount];
      this.flashTicks = 0;
      int width;
      int size = (width = GameCanvas.wdith) >= 240 ? 50 : 40;
      this.cellSize = size;
      size = this.cellSize;
      this.columns = 4;
      // Centres the grid horizontally. Example: width 240 gives (240 - 200) / 2 + 25 = 45.
      this.originX = (width - size * this.columns) / 2 + this.cellSize / 2;
      // Top offset is 70 when width is no more than height, 40 otherwise, and 25 on screens
      // narrower than 200, each plus half a cell.
      this.originY = width <= GameCanvas.hieght ? 70 + this.cellSize / 2 : 40 + this.cellSize / 2;
      if (GameCanvas.wdith < 200) {
         this.originY = 25 + this.cellSize / 2;
      }

      this.rebuildButtons();
   }

   @Override
   public final void reset() {
      // Replaces the effects vector shared with GameScreen, so earlier effects are dropped for
      // every user of that field.
      GameScreen.effects = new Vector();
      this.slotIds = new int[this.slotCount];
      this.slots = new AnimatedSprite[12];
      this.locked = false;
      this.pageIndex = 0;
      this.rebuildButtons();
      super.enter(GameCanvas.cScreen);
   }

   @Override
   public final void update() {
      super.update();
      if (!this.locked) {
         if (GameCanvas.inputKey[4]) {
            // Each key flag is cleared once handled, so one press moves the cursor once. Left and
            // right wrap around the 12 slots; up and down move by a row and clamp without
            // wrapping.
            GameCanvas.inputKey[4] = false;
            if (--this.cursor < 0) {
               this.cursor = this.slotCount - 1;
            }
         }

         if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            if (++this.cursor > this.slotCount - 1) {
               this.cursor = 0;
            }
         }

         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.cursor += this.columns;
            if (this.cursor > this.slotCount - 1) {
               this.cursor = this.slotCount - 1;
            }
         }

         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.cursor -= this.columns;
            if (this.cursor < 0) {
               this.cursor = 0;
            }
         }

         if (GameCanvas.onClick) {
            int slot;
            // The half cell is added because the origins are cell centres, and the column plus row
            // times 4 gives the slot index. Example: width 240, height 320: originX 45, originY
            // 95. A tap at (100, 150) gives column (100 - 45 + 25) / 50 = 1 and row 1, so slot 5.
            if ((slot = (GameCanvas.touchX - this.originX + this.cellSize / 2) / this.cellSize + (GameCanvas.yTouch - this.originY + this.cellSize / 2) / this.cellSize * this.columns) != -1) {
               // Tapping the slot already under the cursor runs the select command, then the
               // cursor is clamped into 0..11.
               if (slot == this.cursor && this.centerCommand != null) {
                  this.centerCommand.action.run();
               }

               this.cursor = slot;
               if (this.cursor < 0) {
                  this.cursor = 0;
               }

               if (this.cursor > this.slotCount - 1) {
                  this.cursor = this.slotCount - 1;
               }
            }
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);

      for(int i = 0; i < labels.length; ++i) {
         TextRenderer.smallFont.drawString(g, labels[i], GameCanvas.wdith / 2, i * 20 + 5, 3);
      }

      if (cameraShake != null) {
         cameraShake.draw(g);
      }

      int col = 0;
      int row = 0;

      for(int i = 0; i < this.slotCount; ++i) {
         int x = this.originX + col * this.cellSize;
         int y = this.originY + row * this.cellSize;
         if (i == this.cursor && !this.locked) {
            g.setColor(3374591);
            // The highlight square is sized from the box image's width for both sides, 2 px larger
            // on each edge.
            g.fillRect(x - 2 - ItemBox.boxImage.getWidth() / 2, y - 2 - ItemBox.boxImage.getWidth() / 2, ItemBox.boxImage.getWidth() + 4, ItemBox.boxImage.getWidth() + 4);
         }

         if (this.slots[i] != null) {
            this.slots[i].draw(g, x, y);
         } else {
            // Empty slots show the plain box image, centred on the cell.
            g.drawImage(ItemBox.boxImage, x, y, 3);
         }

         ++col;
         if (col == this.columns) {
            col = 0;
            ++row;
         }
      }

      PlayerInfo info = TerrainMidlet.myInfo;
      TextRenderer.font.drawString(g, info.goldCurrent + " " + Strings.coinUnit() + " - " + info.goldTotal + " " + Strings.goldUnit(), 5, GameCanvas.hieght - Screen.headerHeight - 20, 0);

      for(int i = 0; i < GameScreen.effects.size(); ++i) {
         ((Effect)GameScreen.effects.elementAt(i)).draw(g);
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      if (this.flashing && ++this.flashTicks == 20) {
         this.flashTicks = 0;
         this.flashing = false;
      }

      if (cameraShake != null) {
         cameraShake.tick();
         if (cameraShake.timer < 0) {
            cameraShake = null;
         }
      }

      // Updates each of the 12 slot sprites.
      for(int i = 0; i < 12; ++i) {
         if (this.slots[i] != null) {
            this.slots[i].update();
         }
      }

      for(int i = 0; i < GameScreen.effects.size(); ++i) {
         ((Effect)GameScreen.effects.elementAt(i)).update();
      }

   }

   /**
    * Returns the first slot whose sprite type matches, or null when none does.
    */
   public final AnimatedSprite findSlotById(int type) {
      for(int i = 0; i < this.slots.length; ++i) {
         AnimatedSprite slot;
         if ((slot = this.slots[i]) != null && slot.type == type) {
            return slot;
         }
      }

      return null;
   }

   public final void rebuildButtons() {
      // Locked: a cancel command on the right and no left command. Unlocked: the "Xong" close
      // command on the left and no right command. The select command is set in both cases.
      if (this.locked) {
         this.rightCommand = new MenuCommand(Strings.cancelLabel(), new BackAction(this));
      } else {
         this.rightCommand = null;
      }

      this.centerCommand = new MenuCommand(Strings.selectLabel(), new SelectSlotAction(this));
      if (!this.locked) {
         this.leftCommand = new MenuCommand("Xong", new CloseInventoryAction(this));
      } else {
         this.leftCommand = null;
      }

   }
    public boolean dirty;
    public int mode;
    public int scrollOffset;
    public Screen returnScreen;
}
