/*
 * Runs a 12-slot grid of boxes laid out 4 per row. onEnter clears the slots, effects and lock;
 * update moves the selection by keys or taps while unlocked; tick advances slot animations, the
 * countdown and burst effects; paint draws labels, grid, player totals and effects. The commands
 * are snapshots of the locked flag, so rebuildCommands must run again after locked changes.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SlotGridPanel extends BaseScreen {
   public static SlotGridPanel instance;
   public AnimatedEffect[] slots;
   public int[] slotItems;
   public int selectedIndex;
   public boolean locked;
   int scrollRow;
   private int slotCount = 12;
   private int columns;
   private int cellSize;
   private int gridLeft;
   private int gridTop;
   int flashFrame = 0;
   boolean flashing;
   public static String[] labels;
   public static CountdownTimer countdownTimer;

   public SlotGridPanel() {
      this.slotItems = new int[this.slotCount];
      // Cell size is 50 on screens at least 240 wide, else 40. gridLeft is the center of the first
      // column: width 240 gives (240 - 200) / 2 + 25 = 45.
      this.cellSize = GameCanvas.wdith >= 240?50:40;
      this.columns = 4;
      this.gridLeft = (GameCanvas.wdith - this.columns * this.cellSize) / 2 + this.cellSize / 2;
      // gridTop is also a cell center, leaving 40 pixels of header in landscape and 70 in
      // portrait. Screens under 200 wide override both with 25.
      this.gridTop = GameCanvas.wdith > GameCanvas.hieght?this.cellSize / 2 + 40:this.cellSize / 2 + 70;
      if(GameCanvas.wdith < 200) {
         this.gridTop = this.cellSize / 2 + 25;
      }

      this.rebuildCommands();
   }

   @Override
   public final void onEnter() {
      GameState.effects = new Vector();
      this.slotItems = new int[this.slotCount];
      this.slots = new AnimatedEffect[this.slotCount];
      this.locked = false;
      this.scrollRow = 0;
      this.rebuildCommands();
      super.enter(GameCanvas.cScreen);
   }

   @Override
   public final void update() {
      super.update();
      boolean[] keys;
      if(!this.locked) {
         if((keys = GameCanvas.inputKey)[4]) {
            keys[4] = false;
            // Left and right wrap around the whole grid, from slot 0 to 11 and back, while up and
            // down move one row and stop at the first or last slot.
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.slotCount - 1;
            }
         }

         if(keys[6]) {
            keys[6] = false;
            ++this.selectedIndex;
            if(this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = 0;
            }
         }

         if(keys[8]) {
            keys[8] = false;
            this.selectedIndex += this.columns;
            if(this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = this.slotCount - 1;
            }
         }

         if(keys[2]) {
            keys[2] = false;
            this.selectedIndex -= this.columns;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }
         }

         if(GameCanvas.onClick) {
            // Because gridLeft and gridTop are cell centers, adding half a cell turns them into
            // cell edges before dividing: at width 240, touchX 100 falls in column (100 - 45 + 25)
            // / 50 = 1. An index of -1 leaves the selection unchanged, and any other out-of-range
            // index is clamped.
            int column = (GameCanvas.touchX - this.gridLeft + this.cellSize / 2) / this.cellSize;
            int index = (GameCanvas.yTouch - this.gridTop + this.cellSize / 2) / this.cellSize * this.columns + column;
            if(index == -1) {
               return;
            }

            // A second tap on the selected slot runs the current command
            if(index == this.selectedIndex && this.centerCommand != null) {
               this.centerCommand.action.execute();
            }

            this.selectedIndex = index;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = this.slotCount - 1;
            }
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);

      int i;
      for(i = 0; i < labels.length; ++i) {
         TextRenderer.statFont.drawString(g, labels[i], GameCanvas.wdith / 2, i * 20 + 5, 3);
      }

      if(countdownTimer != null) {
         countdownTimer.paint(g);
      }

      i = 0;
      int column = 0;
      int row = 0;

      while(i < this.slotCount) {
         int cellX = this.gridLeft + column * this.cellSize;
         int cellY = this.gridTop + row * this.cellSize;
         if(i == this.selectedIndex && !this.locked) {
            g.setColor(3374591);
            // The highlight is a square 4 pixels wider than the box image, sized from its width
            // alone.
            g.fillRect(cellX - 2 - ChestEntity.boxImage.getWidth() / 2, cellY - 2 - ChestEntity.boxImage.getWidth() / 2, ChestEntity.boxImage.getWidth() + 4, ChestEntity.boxImage.getWidth() + 4);
         }

         AnimatedEffect slot = this.slots[i];
         if(slot != null) {
            slot.paint(g, cellX, cellY);
         } else {
            // Empty slots show the box image centered on the cell, since anchor 3 is horizontal
            // plus vertical center.
            g.drawImage(ChestEntity.boxImage, cellX, cellY, 3);
         }

         ++column;
         if(column == this.columns) {
            ++row;
            column = 0;
         }

         ++i;
      }

      PlayerInfo info;
      TextRenderer.bodyFont.drawString(g, (info = TerrainMidlet.myInfo).firstValue + " " + Strings.firstUnitLabel() + " - " + info.secondValue + " " + Strings.secondUnitLabel(), 5, GameCanvas.hieght - BaseScreen.titleHeight - 20, 0);

      for(i = 0; i < GameState.effects.size(); ++i) {
         ((Burst)GameState.effects.elementAt(i)).paint(g);
      }

      super.paint(g);
   }

   @Override
   public final void tick() {
      // The flash lasts 20 ticks
      if(this.flashing) {
         ++this.flashFrame;
         if(this.flashFrame == 20) {
            this.flashFrame = 0;
            this.flashing = false;
         }
      }

      if(countdownTimer != null) {
         // The timer is dropped once its seconds fall below zero, so the next paint and tick skip
         // it.
         countdownTimer.tick();
         if(countdownTimer.seconds < 0) {
            countdownTimer = null;
         }
      }

      int i;
      // Expects slots to be allocated, as onEnter does, and to hold the 12 entries this loop
      // walks.
      for(i = 0; i < 12; ++i) {
         AnimatedEffect slot;
         if((slot = this.slots[i]) != null) {
            slot.update();
         }
      }

      for(i = 0; i < GameState.effects.size(); ++i) {
         ((Burst)GameState.effects.elementAt(i)).update();
      }

   }

   /**
    * Returns the first non-null slot whose effect type matches, or null when none does.
    */
   public final AnimatedEffect findSlot(int type) {
      for(int i = 0; i < this.slots.length; ++i) {
         if(this.slots[i] != null && this.slots[i].type == type) {
            return this.slots[i];
         }
      }

      return null;
   }

   public final void rebuildCommands() {
      // When locked, a back command sits on the left and there is no right command; when unlocked,
      // there is no left command and a done command sits on the right. The center claim command is
      // always present.
      if(this.locked) {
         this.leftCommand = new MenuItem(Strings.lockedLeftLabel(), new BackAction(this));
      } else {
         this.leftCommand = null;
      }

      this.centerCommand = new MenuItem(Strings.selectLabel(), new GiftClaimAction(this));
      if(!this.locked) {
         this.rightCommand = new MenuItem("Xong", new SlotDoneAction(this));
      } else {
         this.rightCommand = null;
      }
   }
}
