/*
 * Shows the shared equipment list as a scrollable grid of item icons, lets the player move a
 * selection by keys or taps, and runs a quantity dialog for the selected item. The items Vector is
 * the same object as EquipmentScreen.allEquips, rebound on each show and on every update, so
 * removals made by reduceQuantity appear on the next frame. Input, updateSelection and paint set a
 * target scroll in scrollY, and update eases the drawn scroll savedScrollY toward it, which paint
 * uses to shift the grid. resetState wires the soft keys to action objects, and the methods at the
 * end give packet handlers lookup, confirm and refresh entry points.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipMenu extends TimedOverlayScreen {

   public static EquipMenu instance;
   /**
    * Target scroll in pixels; it is static, so it is shared by all instances and kept between
    * shows.
    */
   private static int scrollY;
   /**
    * Scroll that paint actually draws, eased toward scrollY on each update.
    */
   private static int savedScrollY;
   /**
    * Low four bits carried between updates, so the easing keeps fractions of a pixel.
    */
   private static int scrollRemainder;
   private static int scrollDelta;
   private static int scrollMax;
   /**
    * Side of a square grid cell, used for both row height and column width.
    */
   private int itemHeight;
   /**
    * Item count from the last update; keypad wrapping uses it, so it stays 0 until update has run.
    */
   private int itemCount = 0;
   /**
    * The constructor always replaces this initial 8 with 4 or 6.
    */
   private int columns = 8;
   Vector items = new Vector();
   MenuCommand actionCommand;
   private MenuCommand menuCommand;
   int pendingTouch;
   boolean dirty = false;
   private Region scrollState;
   public int selectedIndex;
   private Item selectedItem;
   private String selectedName;
   private String selectedDesc;
   long selectedAmount = 1L;
   /**
    * While true, left and right keys or taps edit the quantity instead of moving the selection.
    */
   boolean dialogOpen;
   /**
    * Holds the number of grid rows, that is the item count divided by columns and rounded up.
    */
   private int pageCount;
   /**
    * Drawn scroll captured when a drag starts; a click inside the panel clears dragging so the
    * next touch captures it again.
    */
   private int touchStartScroll;
   private boolean dragging;
   private MenuCommand cancelCommand;


   public EquipMenu() {
      this.scrollState = new Region(0, 1);
      this.selectedAmount = 1L;
      this.touchStartScroll = 0;
      this.dragging = false;
      // Centres a 170-pixel span horizontally and vertically in the screen area above the bar.
      super.x = GameCanvas.wdith / 2 - 85;
      super.y = (GameCanvas.hieght - BaseScreen.barHeight) / 2 - 85;
      super.height = 180;
      this.initLayout();
      super.title = Strings.equipTitle();
      // Touch screens get 4 columns of 40-pixel cells; other screens get 6 columns of 28-pixel
      // cells.
      if(GameCanvas.isTouch) {
         this.columns = 4;
         this.itemHeight = 40;
      } else {
         this.columns = 6;
         this.itemHeight = 28;
      }

      this.cancelCommand = new MenuCommand(Strings.cancelText(), new CanvasResetTask(this));
   }

   private void resetState() {
      this.selectedIndex = 0;
      super.closed = false;
      // Checked on the list held before rebinding, so the shop page index resets only when this
      // screen last held an empty list.
      if(this.items.size() == 0) {
         ItemShopScreen.pageIndex = 0;
      }

      this.items = EquipmentScreen.allEquips;
      // Rounds up: 13 items in 6 columns give 2 full rows plus 1, so 3.
      this.pageCount = this.items.size() / this.columns;
      if(this.items.size() % this.columns != 0) {
         ++this.pageCount;
      }

      super.leftCommand = this.cancelCommand;
      this.menuCommand = new MenuCommand("Menu", new ProfileMenuAction(this));
      this.actionCommand = new MenuCommand(Strings.actionText(), new MenuAction(this));
      super.rightCommand = new MenuCommand(Strings.refreshText(), new ResetAction(this));
      // updateSelection reads element selectedIndex, so it must not run on an empty list.
      if(this.items.size() != 0) {
         this.updateSelection();
      }

   }

   @Override
   public final void show() {
      super.show();
      this.resetState();
   }

   @Override
   public final void showFrom(BaseScreen previous) {
      super.showFrom(previous);
      this.resetState();
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if(this.items.size() != 0) {
         long amount;
         int value;
         int index;
         if(this.dialogOpen) {
            Item item = this.getSelectedItem();
            // The left key, or a tap on the left half of a 200-pixel square around the screen
            // centre, lowers the amount. Items with more than 5 units step by 5; smaller stacks
            // step by 1.
            if(GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[4] = false;
               if(item.quantity > 5L) {
                  this.selectedAmount -= 5L;
               } else {
                  --this.selectedAmount;
               }

               // Reaching zero unmarks the item.
               if(this.selectedAmount <= 0L) {
                  item.selected = false;
                  this.selectedAmount = 0L;
               }

               item.selectedQuantity = this.selectedAmount;
            }

            if(GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
               GameCanvas.inputKey[6] = false;
               // The first step from 1 is 4, so amounts land on multiples of 5. For quantity 12
               // the amount goes 1, 5, 10; the next value, 15, exceeds 12 and is pulled back to
               // 10.
               if(item.quantity > 5L) {
                  long step;
                  if(this.selectedAmount == 1L) {
                     step = 4L;
                  } else {
                     step = 5L;
                  }

                  amount = this.selectedAmount + step;
                  this.selectedAmount = amount;
                  if(amount > item.quantity) {
                     this.selectedAmount -= 5L;
                  }
               } else {
                  // Small stacks count up one at a time and stop at the item quantity.
                  amount = this.selectedAmount;
                  if(amount >= item.quantity) {
                     this.selectedAmount = item.quantity;
                  } else {
                     ++this.selectedAmount;
                  }
               }

               item.selectedQuantity = this.selectedAmount;
               item.selected = true;
            }
         } else {
            // Key 4 moves back one cell and wraps from the first item to the last; key 6 moves
            // forward and wraps to the first.
            if(GameCanvas.inputKey[4]) {
               GameCanvas.inputKey[4] = false;
               value = this.selectedIndex - 1;
               this.selectedIndex = value;
               if(value < 0) {
                  this.selectedIndex = this.itemCount - 1;
               }

               this.updateSelection();
            }

            if(GameCanvas.inputKey[6]) {
               GameCanvas.inputKey[6] = false;
               value = this.selectedIndex + 1;
               this.selectedIndex = value;
               if(value > this.itemCount - 1) {
                  this.selectedIndex = 0;
               }

               this.updateSelection();
            }

            // Keys 8 and 2 move a whole row and clamp instead of wrapping: with 6 columns and 10
            // items, index 7 plus 6 becomes 9.
            if(GameCanvas.inputKey[8]) {
               GameCanvas.inputKey[8] = false;
               value = this.selectedIndex + this.columns;
               this.selectedIndex = value;
               if(value > this.itemCount - 1) {
                  this.selectedIndex = this.itemCount - 1;
               }

               this.updateSelection();
            }

            if(GameCanvas.inputKey[2]) {
               GameCanvas.inputKey[2] = false;
               value = this.selectedIndex - this.columns;
               this.selectedIndex = value;
               if(value < 0) {
                  this.selectedIndex = 0;
               }

               this.updateSelection();
            }

            // The first touch frame of a drag takes the drawn scroll as its base. The offset
            // xTouch minus yTouch is added to it, and the result is clamped to 0 through
            // (pageCount - 1) rows.
            if(GameCanvas.onTouch) {
               if(!this.dragging) {
                  this.touchStartScroll = savedScrollY;
                  this.dragging = true;
               }

               value = GameCanvas.xTouch - GameCanvas.yTouch;
               int target = this.touchStartScroll + value;
               scrollY = target;
               if(target < 0) {
                  scrollY = 0;
               }

               int maxScroll = Math.max(0, (this.pageCount - 1) * this.itemHeight);
               if(scrollY > maxScroll) {
                  scrollY = maxScroll;
               }
            }

            // A click inside the panel counts as a tap only when that offset is under 10 pixels,
            // so a drag does not also select.
            if(GameCanvas.onClick && GameCanvas.checkClick(super.x, super.y, super.width, super.height)) {
               value = GameCanvas.xTouch - GameCanvas.yTouch;
               this.dragging = false;
               if(Math.abs(value) < 10) {
                  // map the tap position inside the grid to an item index
                  if(GameCanvas.checkClick(super.x, super.y + 20, 160, 80)) {
                     // With 40-pixel cells and 4 columns, scrollY 0, a touch 50 pixels below the
                     // grid top and 90 pixels right of its inset give row 1, column 2, and so
                     // index 6.
                     index = (scrollY + GameCanvas.yTouch - super.y - 20) / this.itemHeight * this.columns + (GameCanvas.touchX - super.x - 8) / this.itemHeight;
                  } else {
                     index = 0;
                  }

                  if(index == -1) {
                     return;
                  }

                  // Tapping the cell that is already selected fires the action command before the
                  // index is set again.
                  if(index == this.selectedIndex && this.actionCommand != null) {
                     this.actionCommand.action.perform();
                  }

                  // Clamped to the list size, so a tap on an empty cell past the end selects the
                  // last item.
                  this.selectedIndex = index;
                  if(index < 0) {
                     this.selectedIndex = 0;
                  }

                  if(this.selectedIndex > this.items.size() - 1) {
                     this.selectedIndex = this.items.size() - 1;
                  }

                  this.updateSelection();
               }

            }
         }
      }
   }

   @Override
   public final void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setColor(3832504);
      graphics.fillRoundRect(GameCanvas.wdith / 2 - 85, super.y + 23, 170, 115, 6, 6);
      int top = super.y;
      int rowY = top + 29;
      int columnX = GameCanvas.wdith / 2 - 78;
      graphics.setClip(GameCanvas.wdith / 2 - 80, top + 27, 170, 105);
      graphics.translate(0, -savedScrollY);
      graphics.setColor(16767817);
      int column = 0;
      int row = 0;

      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.elementAt(index);
         // Cells are itemHeight square, placed by column and row and moved by the shop screen's
         // offsets.
         int itemX = column * this.itemHeight + columnX + ItemShopScreen.offsetX;
         int itemY = this.itemHeight * row + rowY + ItemShopScreen.offsetY;
         if(index == this.selectedIndex) {
            boolean touch = GameCanvas.isTouch;
            int inset;
            int size;
            if(touch) {
               inset = 12;
               size = 40;
            } else {
               inset = 2;
               size = 20;
            }

            graphics.fillRect(itemX - inset, itemY - inset, size, size);
            // Without touch, painting the selected cell retargets the scroll so that cell sits 84
            // pixels below the panel top, which replaces the target updateSelection set.
            if(!GameCanvas.isTouch) {
               scrollY = itemY - (top + 84);
            }
         }

         // Items marked in the quantity dialog get a 16-pixel square under their icon.
         if(item.selected) {
            graphics.setColor(5612786);
            graphics.fillRect(itemX, itemY, 16, 16);
         }

         item.drawItem(graphics, itemX, itemY, item.upgradeLevel);
         // Non-stackable items show one 2-pixel dot, 4 pixels apart, for each of the 3 slots not
         // used; on the highlighted cell the dots are black.
         if(!item.stackable) {
            for(int dot = 0; dot < 3 - item.usedSlots; ++dot) {
               if(index != this.selectedIndex) {
                  graphics.setColor(16377901);
                  graphics.fillRect(itemX + (dot << 2), itemY, 2, 2);
               } else {
                  graphics.setColor(0);
                  graphics.fillRect(itemX + (dot << 2), itemY, 2, 2);
               }
            }
         }

         // Starts a new row after every columns cells, the same layout the key and tap index
         // arithmetic assumes.
         if(++column == this.columns) {
            ++row;
            column = 0;
         }
      }

      this.paintOverlay(graphics);
      graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      graphics.translate(0, 0);
      PlayerInfo info = TerrainMidlet.myInfo;
      StringBuilder builder = new StringBuilder();
      builder.append(Strings.infoLabel());
      builder.append(": ");
      builder.append(info.rangeFrom);
      builder.append(Strings.rangeFromSuffix());
      builder.append("-");
      builder.append(info.rangeTo);
      builder.append(Strings.rangeToSuffix());
      String infoLine = builder.toString();
      TextRenderer.instance.drawString(graphics, this.selectedDesc, GameCanvas.wdith / 2, super.y + 148, 3);
      TextRenderer.instance.drawString(graphics, infoLine, GameCanvas.wdith / 2, super.y + 166, 3);
      if(this.dialogOpen) {
         int centerY = GameCanvas.hieght / 2;
         int centerX = GameCanvas.wdith / 2;
         BaseScreen.drawPanel(centerX - 75, centerY - 30, 150, 60, graphics);
         TextRenderer.instance.drawString(graphics, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
         TextRenderer.instance.drawString(graphics, this.selectedAmount + " " + Strings.quantityUnit(), centerX, centerY + 3, 2);
         // Both arrow icons come from the same image with different transforms, and they move 0 to
         // 2 pixels by gameTick % 3 in opposite directions.
         graphics.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 4, centerX - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
         graphics.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
      }

   }

   @Override
   public final void update() {
      super.update();
      this.items = EquipmentScreen.allEquips;
      this.itemCount = this.items.size();
      if(this.itemCount != 0) {
         // When all rows fit within 110 pixels this is negative; the max clamp runs before the min
         // clamp, so savedScrollY then ends at 0.
         scrollMax = this.pageCount * this.itemHeight - 110;
         // move the drawn scroll toward the target in sixteenth steps
         if(savedScrollY != scrollY) {
            // Each update moves a quarter of the gap and carries sixteenths. A gap of 10 gives a
            // total of 40, a step of 2 and remainder 8; a gap of -10 gives -40, a step of -3 by
            // the arithmetic shift and remainder 8.
            scrollDelta = scrollY - savedScrollY << 2;
            int total = scrollRemainder + scrollDelta;
            savedScrollY += total >> 4;
            scrollRemainder = total & 15;
         }

         if(savedScrollY > scrollMax) {
            savedScrollY = scrollMax;
         }

         if(savedScrollY < 0) {
            savedScrollY = 0;
         }

         if(this.dialogOpen) {
            super.centerCommand = null;
         } else {
            super.centerCommand = this.menuCommand;
         }
      }
   }

   /**
    * Finds the first matching item, by dbKey when it is non-stackable and by templateId when it is
    * stackable, and lowers its stock; at zero the item is removed from the shared list. The break
    * stops the loop right after the match, and an id with no match changes nothing.
    */
   public final void reduceQuantity(int id, long amount) {
      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.elementAt(index);
         if(!item.stackable) {
            if(item.dbKey == id) {
               item.quantity -= amount;
               if(item.quantity <= 0L) {
                  item.quantity = 0L;
                  this.items.removeElement(item);
               }
               break;
            }
         } else if(item.templateId == id) {
            item.quantity -= amount;
            if(item.quantity <= 0L) {
               item.quantity = 0L;
               this.items.removeElement(item);
            }
            break;
         }
      }

   }

   /**
    * Accept runs LogoutAction and decline runs DeclineAction, both bound to this menu.
    */
   public final void showLogoutConfirm(String message) {
      GameCanvas.showConfirm(message, new LogoutAction(this), new DeclineAction(this));
   }

   /**
    * Linear search by dbKey that returns the first match, or null.
    */
   public final Item findByKey(int key) {
      for(int index = 0; index < this.items.size(); ++index) {
         Item item = (Item)this.items.elementAt(index);
         // debug text, built but never printed
         new StringBuffer("[fe] DB KEY E= ").append(item.dbKey);
         if(item.dbKey == key) {
            return item;
         }
      }

      return null;
   }

   /**
    * Accept runs UseAction and decline runs CanvasResetTask.
    */
   public final void showUseConfirm(String message) {
      GameCanvas.showConfirm(message, new UseAction(this), new CanvasResetTask(this));
   }

   /**
    * Returns null on an empty list; otherwise selectedIndex must be in range, or Vector.elementAt
    * throws.
    */
   public final Item getSelectedItem() {
      return this.items.size() != 0?(Item)this.items.elementAt(this.selectedIndex):null;
   }

   public final void clearSelection() {
      for(int index = 0; index < this.items.size(); ++index) {
         ((Item)this.items.elementAt(index)).selected = false;
         ((Item)this.items.elementAt(index)).selectedQuantity = 0L;
      }

      this.pendingTouch = 0;
   }

   /**
    * Caches the selected item and its text, then sets a scroll target that keeps its row in view.
    * It needs a non-empty list and an in-range index.
    */
   public final void updateSelection() {
      this.selectedItem = (Item)this.items.elementAt(this.selectedIndex);
      this.selectedName = this.selectedItem.getDetail();
      // debug text, built but never printed
      new StringBuffer("[fe] equip Detail= ").append(this.selectedName);
      // An item at upgrade level 3 shows as (+3) followed by its name.
      if(this.selectedItem.upgradeLevel > 0) {
         this.selectedDesc = "(+" + this.selectedItem.upgradeLevel + ") " + this.selectedItem.name;
      } else {
         this.selectedDesc = this.selectedItem.name;
      }

      StringBuffer detail = new StringBuffer("[fe] ");
      detail.append(Strings.detailLabel());
      detail.append(": ");
      detail.append(this.selectedItem.statValue);
      this.scrollState.offset = 0;
      int selectedRow = this.selectedIndex / this.columns;
      // 20 items in 4 columns of 40 pixels give 5 rows and a maximum of 95. Index 9 is row 2 and
      // scrolls to 80; index 13 falls in the last two rows and jumps to 95.
      int rows = (this.items.size() + this.columns - 1) / this.columns;
      int maxScroll = Math.max(0, this.itemHeight * rows - 105);
      if(selectedRow >= rows - 2) {
         scrollY = maxScroll;
      } else {
         scrollY = selectedRow * this.itemHeight;
      }

      if(scrollY < 0) {
         scrollY = 0;
      }

      if(scrollY > maxScroll) {
         scrollY = maxScroll;
      }

   }

   // ---- the names the packet handlers use ----
   /** 0 while no confirmation is open. */
   int state;

   /**
    * Each of these entry points only forwards to the method named in its body.
    */
   public final Item findItem(int dbKey) {
      return findByKey(dbKey);
   }

   public final void showMessage(String message) {
      showLogoutConfirm(message);
   }

   public final void showSkillInfo(String message) {
      showUseConfirm(message);
   }

   public final void refreshList() {
      updateSelection();
   }

   public final void resetItems() {
      clearSelection();
   }

   /**
    * Ignores a key that matches no item.
    */
   public final void updateExpire(int dbKey, long expireTime) {
      Item item = findByKey(dbKey);
      if (item != null) {
         item.expireTime = expireTime;
      }
   }
}
