/*
 * Action whose execute only calls GameCanvas.clean; it holds no state.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipListScreen extends AnimatedScreen {
   boolean dirty;
   int queuedCount;

   /**
    * Index into items of the highlighted cell; getSelectedItem and refreshDetail need it within
    * 0..size-1.
    */
   public int selected;
   /**
    * Count cached by update each frame; keypad wrapping and clamping use it rather than the live
    * vector size.
    */
   private int itemCount = 0;
   /**
    * The constructor always replaces this value: 4 on touch devices, 6 otherwise.
    */
   private int columns = 8;
   Vector items = new Vector();
   MenuItem actionCommand;
   private MenuItem cancelCommand;
   private MenuItem backCommand;
   int touchState;
   boolean busy;
   private Box scroll;
   /**
    * Dialog quantity, starting at 1.
    */
   long amount;
   private EquipItem selectedItem;
   private String selectedName;
   private String selectedLabel;
   boolean showDialog;
   /**
    * Number of grid rows: the item count divided by columns, rounded up.
    */
   private int pageCount;
   /**
    * The scroll fields are static, so they are shared by every instance and kept between showings.
    * scrollTarget is where the grid should scroll to and scrollPos is where it is now, in pixels.
    */
   private static int scrollTarget;
   public static EquipListScreen instance;
   private static int scrollPos;
   private int rowHeight;
   private static int scrollRemainder;
   private static int scrollLimit;
   private static int scrollDelta;
   /**
    * Holds scrollPos from the first frame of a touch, so a drag offset applies relative to where
    * scrolling stood then.
    */
   private int dragStart = 0;
   private boolean dragging = false;


   public EquipListScreen() {
      new Vector();
      this.busy = false;
      this.scroll = new Box(0, 1);
      this.amount = 1L;
      this.dragStart = 0;
      this.dragging = false;
      // paint uses x as the grid's top edge, and the tap-to-index math uses width as its left
      // edge.
      this.width = GameCanvas.wdith / 2 - 85;
      this.x = (GameCanvas.hieght - BaseScreen.height) / 2 - 85;
      this.row = 180;
      this.updateLayout();
      this.message = Strings.getMessage();
      if(GameCanvas.isTouch) {
         this.columns = 4;
         this.rowHeight = 40;
      } else {
         this.columns = 6;
         this.rowHeight = 28;
      }

      this.cancelCommand = new MenuItem(Strings.getBackLabel(), new BackAction(this));
   }

   /**
    * Resets the selection, rebinds items, counts rows and installs the soft-key commands. For
    * example, 13 items in 6 columns give 2 full rows plus 1 partial row, so pageCount is 3.
    */
   private void reloadItems() {
      this.selected = 0;
      this.dirty = false;
      if(this.items.size() == 0) {
         EquipShopScreen.scrollY = 0;
      }

      this.items = EquipmentScreen.equipItems;
      this.pageCount = this.items.size() / this.columns;
      if(this.items.size() % this.columns != 0) {
         ++this.pageCount;
      }

      this.centerCommand = this.cancelCommand;
      this.backCommand = new MenuItem("Menu", new ShowMenuAction(this));
      this.actionCommand = new MenuItem(Strings.getActionLabel(), new FlushQueueAction(this));
      this.rightCommand = new MenuItem(Strings.getRightLabel(), new ReloadAction(this));
      // refreshDetail calls elementAt(selected), which would throw on an empty vector, hence this
      // guard.
      if(this.items.size() != 0) {
         this.refreshDetail();
      }

   }

   @Override
   public final void onShow() {
      super.onShow();
      this.reloadItems();
   }

   @Override
   public final void enter(BaseScreen previous) {
      super.enter(previous);
      this.reloadItems();
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // Nothing reacts on an empty list, and the dialog branch depends on this because
      // getSelectedItem returns null then.
      if(this.items.size() != 0) {
         if(!this.showDialog) {
            // Keys 4 and 6 step one cell and wrap at the ends; keys 8 and 2 below jump a whole row
            // and clamp at the first or last item.
            if(GameCanvas.inputKey[4]) {
               GameCanvas.inputKey[4] = false;
               --this.selected;
               if(this.selected < 0) {
                  this.selected = this.itemCount - 1;
               }

               this.refreshDetail();
            }

            if(GameCanvas.inputKey[6]) {
               GameCanvas.inputKey[6] = false;
               ++this.selected;
               if(this.selected > this.itemCount - 1) {
                  this.selected = 0;
               }

               this.refreshDetail();
            }

            if(GameCanvas.inputKey[8]) {
               GameCanvas.inputKey[8] = false;
               this.selected += this.columns;
               if(this.selected > this.itemCount - 1) {
                  this.selected = this.itemCount - 1;
               }

               this.refreshDetail();
            }

            if(GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               this.selected -= this.columns;
               if(this.selected < 0) {
                  this.selected = 0;
               }

               this.refreshDetail();
            }

            if(GameCanvas.onTouch) {
               if(!this.dragging) {
                  this.dragStart = scrollPos;
                  this.dragging = true;
               }

               // Adds the gesture offset to the scroll captured at touch start, then clamps the
               // result to 0 through (pageCount - 1) rows of pixels.
               scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
               if(scrollTarget < 0) {
                  scrollTarget = 0;
               }

               int maxScroll;
               if((maxScroll = Math.max(0, (this.pageCount - 1) * this.rowHeight)) < scrollTarget) {
                  scrollTarget = maxScroll;
               }
            }

            if(GameCanvas.onClick && GameCanvas.checkClick(this.width, this.x, this.y, this.row)) {
               int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
               this.dragging = false;
               // Gestures under 10 pixels count as taps; longer ones only end dragging.
               if(Math.abs(dragDistance) < 10) {
                  int index = 0;
                  if(GameCanvas.checkClick(this.width, this.x + 20, 160, 80)) {
                     // The row comes from the scrolled vertical offset and the column from the
                     // horizontal offset, each divided by cell size. For example, with rowHeight
                     // 40 and 4 columns, offsets of 85 and 50 give row 2, column 1, index 9.
                     index = (scrollTarget + GameCanvas.yTouch - this.x - 20) / this.rowHeight * this.columns + (GameCanvas.touchX - this.width - 8) / this.rowHeight;
                  }

                  if(index == -1) {
                     return;
                  }

                  // Tapping the cell that is already selected runs the center command before the
                  // selection is set and clamped.
                  if(index == this.selected && this.centerCommand != null) {
                     this.centerCommand.action.execute();
                  }

                  this.selected = index;
                  if(this.selected < 0) {
                     this.selected = 0;
                  }

                  if(this.selected > this.items.size() - 1) {
                     this.selected = this.items.size() - 1;
                  }

                  this.refreshDetail();
               }

               return;
            }
         } else {
            EquipItem item = this.getSelectedItem();
            if(GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[4] = false;
               // Stacks over 5 step down by 5, others by 1; reaching zero pins amount at 0 and
               // unequips the item.
               if(item.stackCount > 5L) {
                  this.amount -= 5L;
               } else {
                  --this.amount;
               }

               if(this.amount <= 0L) {
                  item.equipped = false;
                  this.amount = 0L;
               }

               item.durability = this.amount;
            }

            if(GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[6] = false;
               // The first step goes from 1 to 5, then by 5, backing off on overshoot. With
               // stackCount 12, amount goes 1, 5, 10, then 15 is reverted to 10. Stacks of 5 or
               // fewer count up by 1 to stackCount.
               if(item.stackCount > 5L) {
                  this.amount += this.amount == 1L?4L:5L;
                  if(this.amount > item.stackCount) {
                     this.amount -= 5L;
                  }
               } else if(this.amount < item.stackCount) {
                  ++this.amount;
               } else {
                  this.amount = item.stackCount;
               }

               item.durability = this.amount;
               item.equipped = true;
            }
         }

      }
   }

   @Override
   public final void paint(Graphics g) {
      super.paint(g);
      g.setColor(3832504);
      g.fillRoundRect(GameCanvas.wdith / 2 - 85, this.x + 23, 170, 115, 6, 6);
      int gridTop = this.x + 29;
      int gridLeft = GameCanvas.wdith / 2 - 78;
      // Clips to the grid box and shifts content up by scrollPos, so rows outside the view are cut
      // off.
      g.setClip(GameCanvas.wdith / 2 - 80, this.x + 27, 170, 105);
      g.translate(0, -scrollPos);
      g.setColor(16767817);
      int gridColumn;
      int gridRow = gridColumn = 0;

      for(int index = 0; index < this.items.size(); ++index) {
         EquipItem item = (EquipItem)this.items.elementAt(index);
         // Cells are square, rowHeight pixels per side, laid out left to right and wrapping after
         // columns cells.
         int cellX = gridLeft + EquipShopScreen.cellOffsetX + gridColumn * this.rowHeight;
         int cellY = gridTop + EquipShopScreen.cellOffsetY + gridRow * this.rowHeight;
         if(index == this.selected) {
            g.fillRect(GameCanvas.isTouch?cellX - 12:cellX - 2, GameCanvas.isTouch?cellY - 12:cellY - 2, GameCanvas.isTouch?40:20, GameCanvas.isTouch?40:20);
            if(!GameCanvas.isTouch) {
               // Without touch, the target follows the selected cell each frame, so that cell
               // settles on screen at x + 84.
               scrollTarget = cellY - (this.x + 84);
            }
         }

         if(item.equipped) {
            g.setColor(5612786);
            g.fillRect(cellX, cellY, 16, 16);
         }

         item.drawWithCount(g, cellX, cellY, item.count);
         if(!item.showDetails) {
            int dotSize;
            // Draws 3 - tier dots, 4 pixels apart along the cell's top, in black on the selected
            // cell.
            for(int dot = 0; dot < 3 - item.tier; ++dot) {
               if(index != this.selected) {
                  g.setColor(16377901);
                  dotSize = 2;
               } else {
                  dotSize = 2;
                  g.setColor(0);
               }

               g.fillRect(cellX + (dot << 2), cellY, dotSize, dotSize);
            }
         }

         ++gridColumn;
         if(gridColumn == this.columns) {
            ++gridRow;
            gridColumn = 0;
         }
      }

      this.paintBase(g);
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      g.translate(0, 0);
      PlayerInfo info;
      String infoText = Strings.getPlayerInfoLabel() + ": " + (info = TerrainMidlet.myInfo).level + Strings.getSlashLabel() + "-" + info.rank + Strings.getSuffixLabel();
      TextRenderer.instance.drawText(g, this.selectedLabel, GameCanvas.wdith / 2, this.x + 148, 3);
      TextRenderer.instance.drawText(g, infoText, GameCanvas.wdith / 2, this.x + 166, 3);
      if(this.showDialog) {
         int centerY = GameCanvas.hieght / 2;
         int centerX = GameCanvas.wdith / 2;
         BaseScreen.drawPanel(centerX - 75, centerY - 30, 150, 60, g);
         TextRenderer.instance.drawText(g, Strings.getDialogTitle(), GameCanvas.hw, centerY - 15, 2);
         TextRenderer.instance.drawText(g, this.amount + " " + Strings.getCurrencyLabel(), centerX, centerY + 3, 2);
         // The same icon is drawn with two transforms, each shifting up to 2 pixels with gameTick
         // in opposite directions.
         g.drawRegion(LobbyScreen.slotIcons[3], 0, 0, 13, 11, 4, centerX - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
         g.drawRegion(LobbyScreen.slotIcons[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
      }

   }

   @Override
   public final void update() {
      super.update();
      // Rebinding every frame keeps items and itemCount in step with the shared static vector.
      this.items = EquipmentScreen.equipItems;
      this.itemCount = this.items.size();
      if(this.itemCount != 0) {
         // This is the grid height minus the 110-pixel view; it is negative when all rows fit.
         scrollLimit = this.pageCount * this.rowHeight - 110;
         if(scrollPos != scrollTarget) {
            // ease toward the target in 1/16 steps, carrying the remainder
            scrollDelta = scrollTarget - scrollPos << 2;
            // Each frame closes a quarter of the gap, and the carried remainder lets small gaps
            // still converge. From 0 toward 3, the first frame accumulates 12 and moves 0; the
            // next accumulates 24, moves 1 and keeps 8.
            int accumulated = scrollRemainder + scrollDelta;
            scrollPos += accumulated >> 4;
            scrollRemainder = accumulated & 15;
         }

         // The upper clamp runs first, so a negative limit still ends at 0. For example, 2 rows of
         // 28 give a limit of -54, then 0.
         if(scrollPos > scrollLimit) {
            scrollPos = scrollLimit;
         }

         if(scrollPos < 0) {
            scrollPos = 0;
         }

         if(this.showDialog) {
            this.leftCommand = null;
         } else {
            this.leftCommand = this.backCommand;
         }

      }
   }

   /**
    * Subtracts quantity from the first item whose key matches, using slot for items without
    * showDetails and code for those with it. An item whose stack reaches 0 is removed from the
    * shared vector. Only one item changes per call.
    */
   public final void tickItem(int key, long quantity) {
      for(int index = 0; index < this.items.size(); ++index) {
         EquipItem item;
         if(!(item = (EquipItem)this.items.elementAt(index)).showDetails) {
            if(item.slot == key) {
               item.stackCount -= quantity;
               if(item.stackCount <= 0L) {
                  item.stackCount = 0L;
                  this.items.removeElement(item);
               }

               return;
            }
         } else if(item.code == key) {
            item.stackCount -= quantity;
            if(item.stackCount <= 0L) {
               item.stackCount = 0L;
               this.items.removeElement(item);
            }

            return;
         }
      }

   }

   public final void showConfirm(String text) {
      GameCanvas.showChoice(text, new CloseAndResetAction(this), new ResetAction(this));
   }

   /**
    * Linear search by slot only, unlike tickItem; returns null when no slot matches.
    */
   public final EquipItem findItem(int key) {
      for(int index = 0; index < this.items.size(); ++index) {
         EquipItem item = (EquipItem)this.items.elementAt(index);
         (new StringBuffer("[fe] DB KEY E= ")).append(item.slot);
         if(item.slot == key) {
            return item;
         }
      }

      return null;
   }

   public final void showPrompt(String text) {
      GameCanvas.showConfirm(text, new InfoAction(this), new CanvasResetAction(this));
   }

   /**
    * Returns null only for an empty list; otherwise selected must be a valid index or elementAt
    * throws.
    */
   public final EquipItem getSelectedItem() {
      return this.items.size() != 0?(EquipItem)this.items.elementAt(this.selected):null;
   }

   /**
    * Unequips every item, zeroes the durability that dialog input sets, and resets touchState.
    */
   public final void clearSelection() {
      for(int index = 0; index < this.items.size(); ++index) {
         ((EquipItem)this.items.elementAt(index)).equipped = false;
         ((EquipItem)this.items.elementAt(index)).durability = 0L;
      }

      this.touchState = 0;
   }

   /**
    * Requires a non-empty items vector and a selected index in range.
    */
   public final void refreshDetail() {
      this.selectedItem = (EquipItem)this.items.elementAt(this.selected);
      this.selectedName = this.selectedItem.describeBonuses();
      (new StringBuffer("[fe] equip Detail= ")).append(this.selectedName);
      if(this.selectedItem.count > 0) {
         this.selectedLabel = "(+" + this.selectedItem.count + ") " + this.selectedItem.description;
      } else {
         this.selectedLabel = this.selectedItem.description;
      }

      (new StringBuffer("[fe] ")).append(Strings.getItemLabel()).append(": ").append(this.selectedItem.name);
      this.scroll.x = 0;
      // Scrolls the selected row to the top, but pins the last two rows to maxScroll, the grid
      // height beyond the 105-pixel view. For example, 20 items in 6 columns with rowHeight 28
      // make 4 rows and a maxScroll of 7: item 13 (row 2) scrolls to 7 and item 5 scrolls to 0.
      int selectedRow = this.selected / this.columns;
      int rowCount = (this.items.size() + this.columns - 1) / this.columns;
      int maxScroll = Math.max(0, this.rowHeight * rowCount - 105);
      if(selectedRow >= rowCount - 2) {
         scrollTarget = maxScroll;
      } else {
         scrollTarget = selectedRow * this.rowHeight;
      }

      if(scrollTarget < 0) {
         scrollTarget = 0;
      }

      if(scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

   }
}
