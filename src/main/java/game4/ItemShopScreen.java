/*
 * Runs an item shop screen that lays the items out in a scrolling grid, tracks one selected index,
 * and builds the name, info and price texts and the soft-key commands from the selected item.
 * setItems fills the list and computes the row layout. Every change of selection goes through
 * refreshSelection, which rebuilds the texts and calls buildMenu. update turns keys and touches
 * into a new selection, a quantity or a target scroll offset (scrollY). updateScroll eases the
 * drawn offset (scrollPos) towards that target, and paint draws the grid shifted by it. The layout
 * and scroll fields are static, so every instance shares them.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemShopScreen extends game4.BaseScreen {
   public Command actionCommand;

   /** The settings of the selected slot: its slot byte is what the server knows it by. */
   public final Settings settings() {
      Settings s = new Settings();
      s.slot = (byte) this.selectedIndex;
      return s;
   }

   public static game4.ItemShopScreen instance;
   /**
    * Holds the last vector passed to setItems. A tapped index is clamped against its size.
    */
   private static Vector allItems = new Vector();
   /**
    * Set by the constructor to 4 in touch mode and 8 otherwise. It drives the row count, the
    * up/down step and the tap-to-index math.
    */
   private static int columns = 8;
   /**
    * Number of grid rows, rounded up in setItems: 10 items at 8 columns give 2 rows.
    */
   private static int rowCount;
   private static int cellSize;
   private static int gridOffsetX;
   private static int gridOffsetY;
   game4.ItemData selectedItem;
   private String selectedName;
   private String selectedInfo;
   private String selectedDetail;
   private String suffixText;
   /**
    * Target vertical scroll in pixels. updateScroll moves scrollPos towards it.
    */
   private static int scrollY;
   private static int scrollPos;
   /**
    * Fraction left over after the shift by 4 in updateScroll, carried into the next step.
    */
   private static int scrollRemainder;
   private static int scrollSpeed;
   /**
    * Upper bound applied to scrollPos, computed in setItems from rowCount and cellSize.
    */
   private static int maxScroll;
   private static int dragStart = 0;
   private static boolean dragging = false;
   Vector items = new Vector();
   game4.Command confirmCommand;
   int quantity;
   boolean quantityMode;
   /**
    * Starts at the SpriteTile name count and is replaced by the list size in setItems. Key
    * navigation wraps and clamps against it.
    */
   private int itemCount = game4.SpriteTile.itemNames.length;
   private game4.Scroller scroller;
   private int selectedIndex;
   private int canvasWidth = game4.GameCanvas.wdith;

   /**
    * Picks the left command from which prices are present, with -1 meaning absent. With both
    * present it uses the Menu command, which holds the other two. With only the second-currency
    * value (quantity) present it uses buy-many. In every other case it uses bulk-buy.
    */
   private void buildMenu() {
      game4.Command bulkBuyCommand = new game4.Command(game4.Strings.bulkBuyLabel(), new BulkBuyAction(this));
      game4.Command buyManyCommand = new game4.Command(game4.Strings.buyManyLabel(), new BuyManyAction(this));
      game4.Command menuCommand = new game4.Command("Menu", new MenuAction(this, bulkBuyCommand, buyManyCommand));
      this.rightCommand = new game4.Command(game4.Strings.actionLabel(), new ShopCloseAction(this));
      if(this.selectedItem != null) {
         if(this.selectedItem.quantity != -1 && this.selectedItem.sellPrice != -1) {
            this.leftCommand = menuCommand;
         } else if(this.selectedItem.sellPrice == -1 && this.selectedItem.quantity != -1) {
            this.leftCommand = buyManyCommand;
         } else {
            this.leftCommand = bulkBuyCommand;
         }

         // The confirm command sits in the centre slot only while the selected item is flagged
         // isSelected, so centerCommand is reset on every rebuild.
         this.confirmCommand = new game4.Command(game4.Strings.confirmLabel(), new ResetTurnAction(this, menuCommand, buyManyCommand, bulkBuyCommand));
         if(this.getSelectedItem().isSelected) {
            this.centerCommand = this.confirmCommand;
         } else {
            this.centerCommand = null;
         }
      } else {
         // An empty list offers nothing to buy.
         this.leftCommand = this.items.isEmpty() ? null : bulkBuyCommand;
      }

   }

   private void refreshSelection() {
      // An empty list has nothing to select; setItems left the texts cleared.
      if(this.items.isEmpty()) {
         return;
      }

      // Each selection change restarts the quantity at 1 and clears every item's picked amount and
      // highlight.
      this.quantity = 1;
      String expiryText = "";

      int index;
      game4.ItemData item;
      for(index = 0; index < this.items.size(); ++index) {
         item = (game4.ItemData)this.items.elementAt(index);
         item.maxStat = 0L;
         item.equipped = false;
      }

      this.selectedItem = (game4.ItemData)this.items.elementAt(this.selectedIndex);
      this.selectedName = this.selectedItem.itemName;
      if(this.selectedItem.useCount > 0) {
         this.selectedInfo = "(+" + this.selectedItem.useCount + ") " + this.selectedItem.description;
      } else {
         this.selectedInfo = this.selectedItem.description;
      }

      // When both prices exist, the second is prefixed with "-". Example: sellPrice 50 and
      // quantity 3 give "50" plus the first unit, then "-3" plus the second unit. A -1 price is
      // replaced by expiryText, which is still empty at this point.
      String secondPriceText = (this.selectedItem.sellPrice != -1?"-":"") + this.selectedItem.quantity + game4.Strings.secondCurrencyUnit();
      if(this.selectedItem.quantity == -1) {
         secondPriceText = expiryText;
      }

      String firstPriceText = this.selectedItem.sellPrice + game4.Strings.firstCurrencyUnit();
      if(this.selectedItem.sellPrice == -1) {
         firstPriceText = expiryText;
      }

      // The expiry suffix appears only for a positive day count.
      if(this.selectedItem.expiryDays > 0) {
         expiryText = "(" + this.selectedItem.expiryDays + game4.Strings.expiryUnit() + ")";
      }

      this.suffixText = expiryText;
      this.selectedDetail = game4.Strings.priceLabel() + ": " + firstPriceText + secondPriceText + this.suffixText;
      this.buildMenu();
      // Restarts the name marquee from its left edge for the new selection.
      this.scroller.position = 0;
      // The target scroll is the selected row times the 40-pixel touch cell. Four is used here
      // whatever the column count. Example: index 9 gives 2 * 40 = 80, which is then capped at the
      // last row, rowCount * 40 - 40.
      index = this.selectedIndex / 4 * 40;
      scrollY = index;
      if(index < 0) {
         scrollY = 0;
      }

      if(scrollY > rowCount * 40 - 40) {
         scrollY = rowCount * 40 - 40;
      }

   }

   @Override
   public void onEnter(game4.BaseScreen2 previous) {
      super.onEnter(previous);
      scrollY = 0;
      this.buildMenu();
      this.refreshSelection();
   }

   @Override
   public void update() {
      super.update();
      game4.ItemData item;
      // In quantity mode the keys and taps change the amount rather than the selection. Each tap
      // is tested against a 100-by-200 band to the left and to the right of the screen centre.
      if(this.quantityMode) {
         item = this.getSelectedItem();
         // Tapping left of the screen centre lowers the quantity, right of it raises it.
         if(game4.GameCanvas.inputKey[4] || game4.GameCanvas.onClick) {
            if(game4.GameCanvas.inputKey[4] || game4.GameCanvas.checkClick(game4.GameCanvas.wdith / 2 - 100, game4.GameCanvas.hieght / 2 - 100, 100, 200)) {
               game4.GameCanvas.inputKey[4] = false;
               --this.quantity;
               // The quantity floors at 0, and reaching 0 removes the item's highlight.
               if(this.quantity <= 0) {
                  item.equipped = false;
                  this.quantity = 0;
               }

               item.maxStat = (long)this.quantity;
            }
         }

         if(game4.GameCanvas.inputKey[6] || game4.GameCanvas.onClick) {
            if(game4.GameCanvas.inputKey[6] || game4.GameCanvas.checkClick(game4.GameCanvas.wdith / 2, game4.GameCanvas.hieght / 2 - 100, 100, 200)) {
               game4.GameCanvas.inputKey[6] = false;
               // The amount rises while it is at most 100, or always when minStat is above 5.
               // Otherwise it is pinned to 100. Example: with minStat 3, pressing at 100 gives
               // 101, and the next press sets it back to 100.
               if(item.minStat > 5 || this.quantity <= 100) {
                  ++this.quantity;
               } else {
                  this.quantity = 100;
               }

               // maxStat mirrors the chosen amount, and equipped makes paint draw the item
               // highlighted.
               item.maxStat = (long)this.quantity;
               item.equipped = true;
            }
         }
      } else {
         if(game4.GameCanvas.inputKey[4]) {
            game4.GameCanvas.inputKey[4] = false;
            // Key slots 4 and 6 step by one and wrap around itemCount. Slots 8 and 2 step a whole
            // row and clamp at the ends. Example: with 8 columns and 10 items, index 5 plus 8
            // gives 13, which is clamped to 9.
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.refreshSelection();
         }

         if(game4.GameCanvas.inputKey[6]) {
            game4.GameCanvas.inputKey[6] = false;
            ++this.selectedIndex;
            if(this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = 0;
            }

            this.refreshSelection();
         }

         if(game4.GameCanvas.inputKey[8]) {
            game4.GameCanvas.inputKey[8] = false;
            this.selectedIndex += columns;
            if(this.selectedIndex > this.itemCount - 1) {
               this.selectedIndex = this.itemCount - 1;
            }

            this.refreshSelection();
         }

         if(game4.GameCanvas.inputKey[2]) {
            game4.GameCanvas.inputKey[2] = false;
            this.selectedIndex -= columns;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            this.refreshSelection();
         }

         if(game4.GameCanvas.onTouch) {
            int rows = rowCount;
            // The first touched frame records the current drawn offset as the drag base. Later
            // frames add the difference of the two touch coordinates to that base.
            if(!dragging) {
               dragStart = scrollPos;
               dragging = true;
            }

            scrollY = dragStart + (game4.GameCanvas.xTouch - game4.GameCanvas.yTouch);
            if(scrollY < 0) {
               scrollY = 0;
            }

            // Clamps the target to the last row, using the 40-pixel touch cell.
            if(scrollY > rows * 40 - 40) {
               scrollY = rows * 40 - 40;
            }
         }

         if(game4.GameCanvas.onClick) {
            int top = this.menuY;
            int left = this.menuX;
            // A click ends any drag, so the next touch records a fresh base.
            dragging = false;
            int clickedIndex = -1;
            // A short tap inside the grid selects the cell under the pointer.
            if(Math.abs(game4.GameCanvas.xTouch - game4.GameCanvas.yTouch) < 10 && game4.GameCanvas.checkClick(left, top + 20, 160, 80)) {
               int offsetY = scrollY + game4.GameCanvas.yTouch - top - 20;
               // Column comes from the x offset past an 8-pixel margin, and row from the scrolled
               // y offset. Example: with 40-pixel cells and 4 columns, an x offset of 90 gives
               // column 2 and a y offset of 50 gives row 1, so the index is 6.
               clickedIndex = (game4.GameCanvas.touchX - left - 8) / cellSize + offsetY / cellSize * columns;
            }

            if(clickedIndex == -1) {
               return;
            }

            // Tapping the cell that is already selected runs the current left command before the
            // selection is re-applied.
            if(clickedIndex == this.selectedIndex && this.leftCommand != null) {
               this.leftCommand.action.perform();
            }

            this.selectedIndex = clickedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            // Keeps the tapped index inside the list, since a tap in an empty cell past the last
            // item would compute a larger index.
            if(this.selectedIndex > allItems.size() - 1) {
               this.selectedIndex = allItems.size() - 1;
            }

            this.refreshSelection();
         }
      }

   }

   @Override
   public void paint(Graphics graphics) {
      game4.ItemShopScreen screen = this;
      super.paint(graphics);
      graphics.setColor(3832504);
      graphics.fillRoundRect(screen.canvasWidth / 2 - 85, screen.menuY + 23, 170, 78, 6, 6);
      int selected = screen.selectedIndex;
      int gridTop = screen.menuY + 29;
      int gridLeft = screen.canvasWidth / 2 - 78;
      // Grid drawing is clipped to the panel and shifted up by the eased scroll offset.
      graphics.setClip(screen.canvasWidth / 2 - 80, screen.menuY + 27, 170, 72);
      graphics.translate(0, -scrollPos);
      graphics.setColor(16767817);
      int row = 0;
      int column = 0;

      for(int index = 0; index < screen.items.size(); ++index) {
         game4.ItemData entry = (game4.ItemData)screen.items.elementAt(index);
         int x = column * cellSize + gridLeft + gridOffsetX;
         int y = row * cellSize + gridTop + gridOffsetY;
         if(index == selected) {
            int offsetX = game4.GameCanvas.isTouch?12:2;
            int offsetY = game4.GameCanvas.isTouch?12:2;
            int size = game4.GameCanvas.isTouch?40:20;
            // In touch mode the highlight is a 40-pixel square offset by 12; with keys it is 20
            // pixels offset by 2.
            graphics.fillRect(x - offsetX, y - offsetY, size, size);
            if(!game4.GameCanvas.isTouch) {
               // With keys, the target scroll keeps the selected row one row below the grid top: y
               // minus (menuY + 49) equals row * 20 - 20, so row 3 gives 40.
               scrollY = y - (screen.menuY + 49);
            }
         }

         if(entry.equipped) {
            graphics.setColor(5612786);
            graphics.fillRect(x, y, 16, 16);
         }

         entry.draw(graphics, x, y, entry.useCount);
         ++column;
         if(column == columns) {
            column = 0;
            ++row;
         }
      }

      graphics.setClip(0, 0, 1000, 1000);
      // Undoes the grid scroll translation so the text panel below is drawn unshifted.
      graphics.translate(0, -graphics.getTranslateY());
      int clipTop = screen.menuY + 103;
      int left = screen.canvasWidth / 2 - 85;
      game4.PlayerInfo info = game4.TerrainMidlet.myInfo;
      String balance = game4.Strings.balanceLabel() + ": " + info.money + game4.Strings.firstCurrencyUnit() + "-" + info.gems + game4.Strings.secondCurrencyUnit();
      int nameWidth = game4.TextRenderer.titleFont.getWidth(screen.selectedName);
      // A name wider than 155 pixels bounces through the extra width via the scroller, and the
      // name is drawn offset by its position.
      if(nameWidth > 155) {
         game4.GameUtil.updateBouncer(screen.scroller, nameWidth - 150);
      }

      int nameOffset = screen.scroller.position;
      screen.drawHeader(graphics);
      // The balance line is hidden while the quantity box covers the screen.
      if(!screen.quantityMode) {
         game4.TextRenderer.titleFont.drawString(graphics, balance, screen.canvasWidth / 2, screen.menuY + 102, 3);
      }

      graphics.setColor(2378093);
      graphics.fillRoundRect(left, screen.menuY + 117, 170, 16, 6, 6);
      graphics.fillRoundRect(left, screen.menuY + 137, 170, 16, 6, 6);
      graphics.fillRoundRect(left, screen.menuY + 157, 170, 16, 6, 6);
      int textX = screen.canvasWidth / 2 - 79;
      game4.TextRenderer.infoFont.drawString(graphics, screen.selectedInfo, textX, screen.menuY + 118, 0);
      game4.TextRenderer.textFont.drawString(graphics, screen.selectedDetail, textX, screen.menuY + 138, 0);
      graphics.setClip(left, clipTop, 170, screen.listHeight);
      game4.TextRenderer.textFont.drawString(graphics, screen.selectedName, textX + nameOffset, screen.menuY + 158, 0);
      if(screen.quantityMode) {
         int centerX = game4.GameCanvas.wdith / 2;
         int centerY = game4.GameCanvas.hieght / 2;
         game4.BaseScreen2.drawBox(centerX - 75, centerY - 30, 150, 60, graphics);
         game4.TextRenderer.titleFont.drawString(graphics, game4.Strings.quantityTitle(), game4.GameCanvas.hw, centerY - 15, 2);
         game4.TextRenderer.titleFont.drawString(graphics, screen.quantity + " " + game4.Strings.quantityUnit(), centerX, centerY + 3, 2);
         Image arrow = game4.BattleMenu.playerIcons[3];
         // The two arrows move by up to 2 pixels in opposite directions as gameTick advances.
         int arrowX = centerX + -40 + game4.GameCanvas.gameTick % 3;
         int arrowY = centerY + 5;
         graphics.drawRegion(arrow, 0, 0, 13, 11, 4, arrowX, arrowY, 0);
         arrow = game4.BattleMenu.playerIcons[3];
         arrowX = centerX + 30 - game4.GameCanvas.gameTick % 3;
         graphics.drawRegion(arrow, 0, 0, 13, 11, 7, arrowX, arrowY, 0);
      }

   }

   @Override
   public void updateScroll() {
      super.updateScroll();
      int position = scrollPos;
      // Eases the drawn position towards the target in sixteenth steps, carrying the remainder.
      if(position != scrollY) {
         // Moves a quarter of the remaining distance per call. Example: scrollPos 0 and target 80
         // give 320, then 20 after the shift, so scrollPos becomes 20. The next call moves 15.
         scrollSpeed = scrollY - position << 2;
         int total = scrollRemainder + scrollSpeed;
         position += total >> 4;
         scrollRemainder = total & 15;
         scrollPos = position;
      }

      if(scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      // The lower clamp runs last, so a negative maxScroll still leaves scrollPos at 0.
      if(scrollPos < 0) {
         scrollPos = 0;
      }

   }

   public ItemShopScreen() {
      this.scroller = new Scroller(0, 1);
      this.selectedName = this.selectedInfo = this.selectedDetail = "";
      this.quantity = 1;
      this.menuX = game4.GameCanvas.wdith / 2 - 85;
      this.menuY = (game4.GameCanvas.hieght - game4.BaseScreen2.barHeight) / 2 - 85;
      this.listHeight = 180;
      this.menuMain = 4;
      this.menuSub = game4.Strings.screenTitle();
      this.initLayout();
      // The layout statics are set here, so an instance must be built before setItems for rowCount
      // to use the right column count.
      if(game4.GameCanvas.isTouch) {
         columns = 4;
         gridOffsetX = 9;
         gridOffsetY = 5;
         cellSize = 40;
      } else {
         columns = 8;
         gridOffsetX = gridOffsetY = 0;
         cellSize = 20;
      }

   }

   /**
    * Assigns the icon to every item carrying that id, not only the first match.
    */
   public void setItemIcon(long itemId, Image icon) {
      for(int index = 0; index < this.items.size(); ++index) {
         game4.ItemData item = (game4.ItemData)this.items.elementAt(index);
         if(item.itemId == itemId) {
            item.icon = icon;
         }
      }

   }

   public void setItems(Vector newItems) {
      this.selectedIndex = 0;
      // Empties the vector from the previous call before replacing it, then copies each element
      // into the list the screen shows.
      allItems.removeAllElements();
      allItems = newItems;
      this.items.removeAllElements();

      for(int index = 0; index < allItems.size(); ++index) {
         this.items.addElement((game4.ItemData)allItems.elementAt(index));
      }

      this.itemCount = this.items.size();
      rowCount = this.items.size() / columns;
      if(this.itemCount % columns != 0) {
         ++rowCount;
      }

      // The allowance of 70 covers the visible grid height. Example: 2 rows of 20-pixel cells give
      // -30, which updateScroll clamps to 0.
      maxScroll = rowCount * cellSize - 70;
      // An empty list leaves nothing selected. Otherwise element 0 is read.
      if(this.items.isEmpty()) {
         this.selectedItem = null;
         this.selectedName = this.selectedInfo = this.selectedDetail = "";
         return;
      }

      this.selectedItem = (game4.ItemData)this.items.elementAt(this.selectedIndex);
      this.selectedName = this.selectedItem.itemName;
      if(this.selectedItem.useCount > 0) {
         this.selectedInfo = "(+" + this.selectedItem.useCount + ") " + this.selectedItem.description;
      } else {
         this.selectedInfo = this.selectedItem.description;
      }

      // This initial detail always shows the first price with the expiry in parentheses.
      // refreshSelection later rebuilds it with both prices.
      this.selectedDetail = game4.Strings.priceLabel() + ": " + this.selectedItem.sellPrice + game4.Strings.firstCurrencyUnit() + "(" + this.selectedItem.expiryDays + game4.Strings.expiryUnit() + ")";
   }

   /**
    * Vector.elementAt throws on an empty list, so callers must have items and a valid
    * selectedIndex.
    */
   public game4.ItemData getSelectedItem() {
      return (game4.ItemData)this.items.elementAt(this.selectedIndex);
   }
}
