/*
 * Shows a shop screen that lays the items from setItems out in a scrolling grid with four 40-pixel
 * columns on touch devices or eight 20-pixel columns otherwise. Below the grid it shows the name,
 * description and price of the selected item, and it can show a quantity dialog. handleInput moves
 * the selection or edits the quantity, and refreshSelection rebuilds the texts and the scroll
 * target. tick eases the drawn scrollPosition toward scrollY, and paint draws the grid shifted up
 * by that position. Layout and scroll fields are static, so all instances share them. setItems and
 * refreshSelection read the element at selectedItemIndex, so the list has to hold that index when
 * they run.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShopScreen extends ItemScreen {
   int defaultAmount = 1;
   /**
    * Holds the vector last passed to setItems, and items keeps its elements in the same order.
    */
   private static Vector itemList = new Vector();
   private static int columns = 8;
   /**
    * Set in setItems to the item count divided by columns, rounded up: 10 items in 4 columns gives
    * 3 rows.
    */
   private static int rowCount;
   private static int cellSize;
   private static int offsetX;
   private static int offsetY;
   /**
    * scrollY is the target offset, scrollPosition is the offset paint uses, scrollRemainder
    * carries the sub-pixel part between ticks, and maxScroll caps the position.
    */
   private static int scrollY;
   private static int scrollPosition;
   private static int scrollRemainder;
   private static int scrollDelta;
   private static int maxScroll;
   private static int dragStartY;
   private static boolean dragging = false;
   public static ShopScreen instance;
   private int selectedItemIndex;
   private int screenWidth;
   Vector items;
   /**
    * Starts as one entry per 16-pixel column of the item image sheet until setItems replaces it
    * with the real item count; the one-step keys wrap against it.
    */
   private int itemCount;
   /**
    * Only its x is used here, as the horizontal offset of a long item name that stepBouncer moves
    * back and forth.
    */
   private Rect scrollBar;
   Item selectedItem;
   private String selectedName;
   private String description;
   private String priceText;
   /**
    * The count edited in the quantity dialog; each change is copied into the selected item's
    * durability.
    */
   int quantity;
   boolean showDialog;
   private String bonusText;
   public int score;

   public ShopScreen() {
      this.screenWidth = GameCanvas.wdith;
      this.quantity = 1;
      this.scrollBar = new Rect(0, this.quantity);
      this.selectedName = this.description = this.priceText = "";
      this.itemCount = GameState.itemImg.getWidth() / 16;
      this.items = new Vector();
      // The inherited selectedIndex and listTop hold the left and top of a 170-pixel panel centred
      // on screen, so a 240-wide screen gives a left edge of 35.
      this.selectedIndex = GameCanvas.wdith / 2 - 85;
      this.listTop = (GameCanvas.hieght - Screen.titleHeight) / 2 - 85;
      this.listHeight = 180;
      this.menuMain = 4;
      this.menuSub = "Shop S\u1ef1 Ki\u1ec7n";
      this.initialize();
      // Both layouts fill a 160-pixel row (4 × 40 or 8 × 20), which matches the 160-pixel touch
      // area tested in handleInput.
      if (GameCanvas.isTouch) {
         columns = 4;
         offsetX = 9;
         offsetY = 5;
         cellSize = 40;
      } else {
         columns = 8;
         offsetX = offsetY = 0;
         cellSize = 20;
      }

   }

   /**
    * Rebuilt on each selection change; both commands receive this screen.
    */
   private void buildCommands() {
      this.leftCommand = new Command("\u0110\u1ed5i", new ExchangeAction(this));
      this.rightCommand = new Command(Strings.closeLabel(), new ToggleCallback(this));
   }

   /**
    * Clears every item's quantity mark first, so a pending quantity only ever applies to the newly
    * selected item.
    */
   private void refreshSelection() {
      this.quantity = 1;

      for(int i = 0; i < this.items.size(); ++i) {
         Item item = (Item)this.items.elementAt(i);
         item.durability = 0L;
         item.used = false;
      }

      // selectedItemIndex has to be a valid position in items here, or elementAt throws.
      this.selectedItem = (Item)this.items.elementAt(this.selectedItemIndex);
      this.selectedName = this.selectedItem.itemName;
      if (this.selectedItem.selectedIndex > 0) {
         this.description = "(+" + this.selectedItem.selectedIndex + ") " + this.selectedItem.label;
      } else {
         this.description = this.selectedItem.label;
      }

      // The expiry suffix is only built when expiryDays is positive.
      String price = this.selectedItem.level + "\u0111i\u1ec3m";
      String bonus;
      if (this.selectedItem.expiryDays <= 0) {
         bonus = "";
      } else {
         bonus = "(" + this.selectedItem.expiryDays + Strings.daysSuffix() + ")";
      }

      this.bonusText = bonus;
      this.priceText = "Gi\u00e1 : " + price;
      this.buildCommands();
      this.scrollBar.x = 0;
      // Aims the scroll at the selected row of a four-column, 40-pixel grid: index 9 gives row 2
      // and a target of 80. In the keypad layout paint overwrites scrollY from the highlighted
      // cell on every frame.
      this.scrollY = this.selectedItemIndex / 4 * 40;
      if (this.scrollY < 0) {
         this.scrollY = 0;
      }

      if (this.scrollY > this.selectedItemIndex * 40 - 40) {
         this.scrollY = Math.max(0, this.selectedItemIndex * 40 - 40);
      }

   }

   @Override
   public final void onShow(Screen previous) {
      this.screen = previous;
      this.lastScreen = previous;
      // Starts the panel one screen-width to the left, and paint shifts everything by slideX.
      this.slideX = -GameCanvas.wdith;
      this.slideY = 0;
      super.prepare();
      this.scrollY = 0;
      this.buildCommands();
      this.refreshSelection();
   }

   @Override
   public final void handleInput() {
      // Each handled key flag is cleared so that its action runs once per press.
      if (GameCanvas.inputKey[5] || Screen.isSoftKeyPressed((byte)2)) {
         GameCanvas.inputKey[5] = false;
         if (this.centerCommand != null && this.centerCommand.action != null) {
            this.centerCommand.action.run();
         }
      }

      if ((GameCanvas.inputKey[12] || Screen.isSoftKeyPressed((byte)0)) && !GameCanvas.keyReleased[5]) {
         GameCanvas.inputKey[12] = false;
         if (this.leftCommand != null && this.leftCommand.action != null) {
            this.leftCommand.action.run();
         }
      }

      if (GameCanvas.inputKey[13] || Screen.isSoftKeyPressed((byte)1) && !GameCanvas.keyReleased[5]) {
         GameCanvas.inputKey[13] = false;
         if (this.rightCommand != null && this.rightCommand.action != null) {
            this.rightCommand.action.run();
         }
      }

      if (this.showDialog) {
         Item item = this.getSelectedItem();
         // Taps in the 100-pixel strip left of centre lower the quantity, and taps right of centre
         // raise it. At zero the item loses its used mark.
         if (GameCanvas.inputKey[4] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200)) {
            GameCanvas.inputKey[4] = false;
            this.quantity += -1;
            if (this.quantity <= 0) {
               item.used = false;
               this.quantity = 0;
            }

            item.durability = this.quantity;
         }

         if (GameCanvas.inputKey[6] || GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200)) {
            GameCanvas.inputKey[6] = false;
            if (item.count > 5 || this.quantity <= 100) {
               ++this.quantity;
            } else {
               this.quantity = 100;
            }

            item.durability = this.quantity;
            item.used = true;
         }

         // Returning here stops the same keys from also moving the grid selection while the dialog
         // is open.
         return;
      } else {
         if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            // One-step moves wrap between the first and last item, while row moves below clamp
            // instead, so with 10 items and 4 columns index 7 plus a row stops at 9.
            --this.selectedItemIndex;
            if (this.selectedItemIndex < 0) {
               this.selectedItemIndex = this.itemCount - 1;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++this.selectedItemIndex;
            if (this.selectedItemIndex > this.itemCount - 1) {
               this.selectedItemIndex = 0;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedItemIndex += columns;
            if (this.selectedItemIndex > this.itemCount - 1) {
               this.selectedItemIndex = this.itemCount - 1;
            }

            this.refreshSelection();
         }

         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedItemIndex -= columns;
            if (this.selectedItemIndex < 0) {
               this.selectedItemIndex = 0;
            }

            this.refreshSelection();
         }

         if (GameCanvas.onTouch) {
            int rows = rowCount;
            if (!dragging) {
               dragStartY = scrollPosition;
               dragging = true;
            }

            // The finger's travel since the press is added to the scroll captured when the drag
            // began, so moving up 30 pixels scrolls the grid down 30. The result is clamped to the
            // last row's top.
            scrollY = dragStartY + (GameCanvas.pressY - GameCanvas.yTouch);
            if (scrollY < 0) {
               scrollY = 0;
            }

            if (scrollY > rows * 40 - 40) {
               scrollY = rows * 40 - 40;
            }
         }

         if (GameCanvas.onClick) {
            int top = this.listTop;
            int left = this.selectedIndex;
            dragging = false;
            int index;
            // a short tap inside the grid selects the cell under it
            if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
               // Worked example with listTop 50, scrollY 40, a touch at y 110 and 40-pixel cells:
               // (40 + 110 − 70) / 40 gives row 2. Column 1 then gives index 2 × 4 + 1 = 9.
               int row = (this.scrollY + GameCanvas.yTouch - top - 20) / cellSize;
               int column = (GameCanvas.field_12 - left - 8) / cellSize;
               index = row * columns + column;
            } else {
               index = -1;
            }

            if (index == -1) {
               return;
            }

            // A tap on the cell that is already selected runs the left command, so the first tap
            // selects and the second tap runs that command.
            if (index == this.selectedItemIndex && this.leftCommand != null) {
               this.leftCommand.action.run();
            }

            this.selectedItemIndex = index;
            if (this.selectedItemIndex < 0) {
               this.selectedItemIndex = 0;
            }

            if (this.selectedItemIndex > itemList.size() - 1) {
               this.selectedItemIndex = itemList.size() - 1;
            }

            this.refreshSelection();
         }

      }
   }

   @Override
   public void paint(Graphics g) {
      // The previous screen is painted underneath, then the panel is drawn shifted by slideX.
      this.screen.paint(g);
      g.translate(this.slideX, 0);
      Screen.drawPanel(g, this.listTop, this.menuMain, this.listHeight, this.menuSub);
      g.setColor(3832504);
      g.fillRoundRect(this.screenWidth / 2 - 85, this.listTop + 23, 170, 78, 6, 6);
      int selected = this.selectedItemIndex;
      int top = this.listTop;
      int gridTop = top + 29;
      int gridLeft = this.screenWidth / 2 - 78;
      // The clip keeps cells scrolled out of the 72-pixel window from being drawn.
      g.setClip(this.screenWidth / 2 - 80, top + 27, 170, 72);
      g.translate(0, -scrollPosition);
      g.setColor(16767817);
      int column = 0;
      int row = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         Item item = (Item)this.items.elementAt(i);
         int x = column * cellSize + gridLeft + offsetX;
         int y = row * cellSize + gridTop + offsetY;
         if (i == selected) {
            int pad = GameCanvas.isTouch ? 12 : 2;
            int size = GameCanvas.isTouch ? 40 : 20;
            g.fillRect(x - pad, y - pad, size, size);
            if (!GameCanvas.isTouch) {
               // Keeps the keypad selection one row below the top of the view: row 3 gives y = 60
               // + top + 29, so scrollY becomes 40.
               scrollY = y - (top + 49);
            }
         }

         if (item.used) {
            g.setColor(5612786);
            g.fillRect(x, y, 16, 16);
         }

         item.draw(g, x, y, item.selectedIndex);
         ++column;
         if (column == columns) {
            ++row;
            column = 0;
         }
      }

      g.setClip(0, 0, 1000, 1000);
      // Undoes only the vertical scroll translation; the horizontal slide stays in effect for the
      // info panel.
      g.translate(0, -g.getTranslateY());
      top = this.listTop;
      int infoLeft = this.screenWidth / 2 - 85;
      String eventPoints = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + this.score;
      int nameWidth = TextRenderer.titleFont.measureWidth(this.selectedName);
      // long names scroll back and forth inside their box
      if (nameWidth > 155) {
         GameUtils.stepBouncer(this.scrollBar, nameWidth - 150);
      }

      int nameOffset = this.scrollBar.x;
      drawInfoPanel(g);
      if (!this.showDialog) {
         // The event-point total is hidden while the quantity dialog covers the panel.
         TextRenderer.titleFont.drawText(g, eventPoints, this.screenWidth / 2, top + 102, 3);
      }

      // Three bars, 20 pixels apart, back the description, price and name lines.
      g.setColor(2378093);
      g.fillRoundRect(infoLeft, top + 117, 170, 16, 6, 6);
      g.fillRoundRect(infoLeft, top + 137, 170, 16, 6, 6);
      g.fillRoundRect(infoLeft, top + 157, 170, 16, 6, 6);
      TextRenderer.descFont.drawText(g, this.description, this.screenWidth / 2 - 79, top + 118, 0);
      TextRenderer.priceFont.drawText(g, this.priceText, this.screenWidth / 2 - 79, top + 118 + 20, 0);
      // The clip keeps the bouncing name inside its box.
      g.setClip(infoLeft, top + 103, 170, this.listHeight);
      TextRenderer.priceFont.drawText(g, this.selectedName, this.screenWidth / 2 - 79 + nameOffset, top + 118 + 40, 0);
      if (this.showDialog) {
         int centerX = GameCanvas.wdith / 2;
         int centerY = GameCanvas.hieght / 2;
         Screen.drawDialogBox(centerX - 75, centerY - 30, 150, 60, g);
         TextRenderer.titleFont.drawText(g, Strings.quantityTitle(), GameCanvas.hw, centerY - 15, 2);
         TextRenderer.titleFont.drawText(g, this.quantity + " " + Strings.quantityUnit(), centerX, centerY + 3, 2);
         // Both arrow icons drift 0 to 2 pixels toward the centre as gameTick advances.
         g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 4, centerX - 40 + GameCanvas.gameTick % 3, centerY + 5, 0);
         g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 7, centerX + 30 - GameCanvas.gameTick % 3, centerY + 5, 0);
      }

   }

   @Override
   public final void tick() {
      super.tick();
      // ease the scroll position toward the target in 1/16 steps
      if (scrollPosition != scrollY) {
         // Each tick covers a quarter of the gap. A gap of 80 moves 20 pixels, while a gap of 3
         // moves nothing on the first tick (remainder 12) and 1 pixel on the next (remainder 8).
         scrollDelta = scrollY - scrollPosition << 2;
         scrollRemainder += scrollDelta;
         scrollPosition += scrollRemainder >> 4;
         scrollRemainder &= 15;
      }

      // The position is kept within 0 to maxScroll even when the target lies outside that range.
      if (scrollPosition > maxScroll) {
         scrollPosition = maxScroll;
      }

      if (scrollPosition < 0) {
         scrollPosition = 0;
      }

   }

   @Override
   public final void setItemIcon(long itemId, Image icon) {
      // Every item with a matching id gets the icon, including duplicates.
      for(int i = 0; i < this.items.size(); ++i) {
         Item item = (Item)this.items.elementAt(i);
         if (item.itemId == itemId) {
            item.icon = icon;
         }
      }

   }

   @Override
   public final void setItems(Vector newItems) {
      this.selectedItemIndex = 0;
      itemList.removeAllElements();
      itemList = newItems;
      this.items.removeAllElements();

      for(int i = 0; i < itemList.size(); ++i) {
         Item item = (Item)itemList.elementAt(i);
         this.items.addElement(item);
      }

      this.itemCount = this.items.size();
      // The last, partly filled row counts as a full row.
      rowCount = this.items.size() / columns;
      if (this.itemCount % columns != 0) {
         ++rowCount;
      }

      // The 70 matches the visible grid height, so 3 touch rows give maxScroll 50. A single row
      // gives −30, and tick's lower clamp then holds the position at 0.
      maxScroll = rowCount * cellSize - 70;
      this.selectedItem = (Item)this.items.elementAt(this.selectedItemIndex);
      this.selectedName = this.selectedItem.itemName;
      if (this.selectedItem.selectedIndex > 0) {
         this.description = "(+" + this.selectedItem.selectedIndex + ") " + this.selectedItem.label;
      } else {
         this.description = this.selectedItem.label;
      }

      String price = this.selectedItem.level + "\u0111i\u1ec3m";
      // This price line always includes the expiry in parentheses, whereas refreshSelection leaves
      // it out of priceText.
      this.priceText = "Gi\u00e1 : " + price + "(" + this.selectedItem.expiryDays + Strings.daysSuffix() + ")";
   }

   @Override
   public final Item getSelectedItem() {
      // The quantity dialog in handleInput edits the item returned here.
      return (Item)this.items.elementAt(this.selectedItemIndex);
   }
}
