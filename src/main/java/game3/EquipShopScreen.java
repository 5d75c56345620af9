/*
 * Shows the current player's purchasable equipment as a scrollable grid of 16-pixel icons, with a
 * detail panel for the selected item. setItems filters the given list to items whose characterType
 * equals the player's index and derives the row count and scroll limit; update moves selectedIndex
 * by direction keys or taps, and every change goes through updateSelection, which rebuilds the
 * price text and picks the center buy command. Scrolling keeps two values: scrollY is the target,
 * set by selection, drags or paint, while animateScroll eases scrollPos, the offset paint
 * translates by, toward it. The layout statics (columns, cellSize, grid offsets) are set in the
 * constructor for touch or keypad, and setItems reads them.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EquipShopScreen extends Screen {
   public int buyQuantity;
   public int currency;
   public static int subMenuIndexC;
   public static int subMenuIndexD;
   public static int subMenuIndexE;
   public static EquipShopScreen instance;
   /**
    * Holds the list from the latest setItems call; the next call empties that same list in place
    * before replacing the reference.
    */
   private static Vector allItems = new Vector();
   /**
    * Cells per grid row, used both for drawing and for index steps on up and down keys and taps.
    */
   private static int columns = 8;
   /**
    * Counts grid rows rather than pages: visible items divided by columns, rounded up.
    */
   private static int pageCount;
   private static int cellSize;
   public static int gridOffsetX;
   public static int gridOffsetY;
   /**
    * Target scroll offset in pixels; scrollPos follows it gradually.
    */
   public static int scrollY;
   private static int scrollPos;
   /**
    * Sub-pixel remainder in sixteenths of a pixel, kept between 0 and 15 by the mask in
    * animateScroll.
    */
   private static int scrollFraction;
   private static int scrollSpeed;
   private static int maxScroll;
   /**
    * scrollPos at the first frame of a drag, so the drag distance is added to a fixed base rather
    * than compounding.
    */
   private static int dragStartScroll = 0;
   private static boolean dragging = false;
   /**
    * Index into visibleItems, not into allItems.
    */
   private int selectedIndex;
   private int screenWidth;
   private Vector visibleItems;
   private int itemCount;
   /**
    * Its x field is the horizontal shift applied to the description line when it is too wide.
    */
   private Rect nameMarquee;
   private Rect statsMarquee;
   Item selectedItem;
   private String selectedName;
   private String levelText;
   private String statsText;
   int quantity;
   int payType;

   public EquipShopScreen() {
      this.quantity = 1;
      this.payType = -1;
      this.screenWidth = GameCanvas.wdith;
      this.visibleItems = new Vector();
      // Until setItems runs, the item count is the number of 16-pixel icons in the shared item
      // image strip.
      this.itemCount = GameState.itemImg.getWidth() / 16;
      this.nameMarquee = new Rect(0, 1);
      this.statsMarquee = new Rect(0, 1);
      this.statsText = this.levelText = this.selectedName = "";
      this.leftCommand = new Command(Strings.closeText(), new EquipShopCloseAction(this));
      this.listLeft = GameCanvas.wdith / 2 - 85;
      this.listTop = (GameCanvas.hieght - Screen.commandBarHeight) / 2 - 85;
      this.listHeight = 180;
      this.menuMain = 4;
      this.menuSub = Strings.shopTitle();
      this.init();
      // Touch screens get four 40-pixel cells per row so icons are easier to tap; keypad mode fits
      // eight 20-pixel cells.
      if (GameCanvas.isTouch) {
         columns = 4;
         gridOffsetX = 9;
         gridOffsetY = 5;
         cellSize = 40;
      } else {
         columns = 8;
         gridOffsetX = 0;
         gridOffsetY = 0;
         cellSize = 20;
      }

   }

   private void updateCommands() {
      Command coinBuyCommand = new Command(Strings.coinBuyText(), new QuantityInputAction(this, 0));
      Command gemBuyCommand = new Command(Strings.gemBuyText(), new QuantityInputAction(this, 1));
      Command menuCommand = new Command("Menu", new PairCommand(coinBuyCommand, gemBuyCommand));
      // With coin 500 and gem 10 the center key opens a menu of both purchases; with coin -1 and
      // gem 10 it buys with gems only; every other case, including no selection, buys with coins.
      if (this.selectedItem != null && this.selectedItem.gemPrice != -1 && this.selectedItem.coinPrice != -1) {
         this.centerCommand = menuCommand;
      } else if (this.selectedItem != null && this.selectedItem.coinPrice == -1 && this.selectedItem.gemPrice != -1) {
         this.centerCommand = gemBuyCommand;
      } else {
         this.centerCommand = coinBuyCommand;
      }
   }

   private void updateSelection() {
      // Reads from visibleItems, so selectedIndex must already be within 0 and size minus 1.
      this.selectedItem = (Item)this.visibleItems.elementAt(this.selectedIndex);
      this.selectedName = this.selectedItem.getDescription();
      this.levelText = this.selectedItem.name + " (lvl " + this.selectedItem.level + ")";
      // The dash separates the gem price from a preceding coin price and is dropped when there is
      // no coin price.
      String gemPart = (this.selectedItem.coinPrice == -1 ? "" : "-") + this.selectedItem.gemPrice + Strings.gemUnit();
      if (this.selectedItem.gemPrice == -1) {
         gemPart = "";
      }

      String coinPart = this.selectedItem.coinPrice + Strings.coinUnit();
      if (this.selectedItem.coinPrice == -1) {
         coinPart = "";
      }

      String daysPart = "";
      if (this.selectedItem.days >= 0) {
         daysPart = "(" + this.selectedItem.days + Strings.dayUnit() + ")";
      }

      // For coin 500, gem 10 and 7 days the text is the price label, then 500 coins, -10 gems and
      // (7 days); a price of -1 and days below 0 contribute nothing.
      this.statsText = Strings.priceLabel() + ": " + coinPart + gemPart + daysPart;
      this.updateCommands();
      this.nameMarquee.x = 0;
      // Scrolls to the selected item's row, assuming rows of 4 at 40 pixels; index 6 gives row 1
      // and an offset of 40.
      scrollY = this.selectedIndex / 4 * 40;
      if (scrollY < 0) {
         scrollY = 0;
      }

      if (scrollY > this.selectedIndex * 40 - 40) {
         scrollY = Math.max(0, this.selectedIndex * 40 - 40);
      }

   }

   @Override
   public final void onEnter(Screen previous) {
      super.onEnter(previous);
      scrollY = 0;
      this.updateCommands();
      this.updateSelection();
   }

   @Override
   public final void update() {
      super.update();
      // Left wraps from the first item to the last, and right (key 6) wraps from the last to the
      // first.
      if (GameCanvas.inputKey[4]) {
         GameCanvas.inputKey[4] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.itemCount - 1;
         }

         this.updateSelection();
      }

      if (GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
         ++this.selectedIndex;
         if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = 0;
         }

         this.updateSelection();
      }

      // Down and up move by a whole row but clamp at the ends instead of wrapping.
      if (GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         this.selectedIndex += columns;
         if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
         }

         this.updateSelection();
      }

      if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         this.selectedIndex -= columns;
         if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }

         this.updateSelection();
      }

      if (GameCanvas.onTouch) {
         int rows = pageCount;
         if (!dragging) {
            // Only the first frame of a touch records the base, so the drag keeps working from the
            // position where it began.
            dragStartScroll = scrollPos;
            dragging = true;
         }

         // Moving the finger up makes yTouch smaller than pressY and scrolls the grid down.
         scrollY = dragStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
         if (scrollY < 0) {
            scrollY = 0;
         }

         // With 5 rows the drag stops at 160 pixels.
         if (scrollY > rows * 40 - 40) {
            scrollY = rows * 40 - 40;
         }
      }

      if (GameCanvas.onClick) {
         int top = this.listTop;
         int left = this.listLeft;
         dragging = false;
         int clickedIndex;
         // A press that moved 10 or more pixels counts as a drag, not a tap, and taps outside the
         // grid area are ignored.
         if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(left, top + 20, 160, 80)) {
            int offsetY = GameCanvas.yTouch + scrollY - top - 20;
            // Touch layout, scrollY 0: a tap 50 pixels below top plus 20 and 93 pixels right of
            // left gives row 1 and column 2, so index 4 times 1 plus 2, which is 6.
            clickedIndex = columns * (offsetY / cellSize) + (GameCanvas.touchX - left - 8) / cellSize;
         } else {
            clickedIndex = -1;
         }

         if (clickedIndex == -1) {
            return;
         }

         // tapping the already selected cell triggers its command
         if (clickedIndex == this.selectedIndex && this.centerCommand != null) {
            // Runs before selectedIndex is reassigned, so the command acts on the item that was
            // already selected.
            this.centerCommand.action.run();
         }

         this.selectedIndex = clickedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }

         // A tap on an empty cell past the last item selects the last item.
         if (this.selectedIndex > this.itemCount - 1) {
            this.selectedIndex = this.itemCount - 1;
         }

         this.updateSelection();
      }

   }

   @Override
   public final void paint(Graphics g) {
      try {
         super.paint(g);
         g.setColor(3832504);
         g.fillRoundRect(this.screenWidth / 2 - 85, this.listTop + 23, 170, 78, 6, 6);
         int selected = this.selectedIndex;
         int top = this.listTop;
         int left = this.screenWidth / 2 - 78;
         int column = 0;
         int gridTop = top + 29;
         g.setClip(this.screenWidth / 2 - 80, top + 27, 170, 72);
         // Shifts the grid by the animated offset, not by the target scrollY, so the list glides.
         g.translate(0, -scrollPos);
         g.setColor(16767817);
         int row = 0;

         for(int i = 0; i < this.visibleItems.size(); ++i) {
            Item item = (Item)this.visibleItems.elementAt(i);
            int x = left + cellSize * column + gridOffsetX;
            int y = gridTop + cellSize * row + gridOffsetY;
            if (i == selected) {
               int boxX = x - (GameCanvas.isTouch ? 12 : 2);
               int boxY = y - (GameCanvas.isTouch ? 12 : 2);
               int boxWidth = GameCanvas.isTouch ? 40 : 20;
               int boxHeight = GameCanvas.isTouch ? 40 : 20;
               g.fillRect(boxX, boxY, boxWidth, boxHeight);
               if (!GameCanvas.isTouch) {
                  // In keypad mode the target is recomputed every frame from the selected cell's
                  // drawn y, replacing the value updateSelection set.
                  scrollY = y - (top + 49);
               }
            }

            if (item.highlighted) {
               // This color stays set for the following cells and selection box.
               g.setColor(5612786);
               g.fillRect(x, y, 16, 16);
            }

            item.draw(g, x, y, item.upgrade);
            ++column;
            if (column == columns) {
               column = 0;
               ++row;
            }
         }

         g.setClip(0, 0, 1000, 1000);
         // Cancels whatever translation is in effect so the detail panel is drawn in fixed screen
         // coordinates.
         g.translate(0, -g.getTranslateY());
         top = this.listTop;
         left = this.screenWidth / 2 - 85;
         PlayerInfo info = TerrainMidlet.myInfo;
         String balance = Strings.balanceLabel() + ": " + info.money + Strings.coinUnit() + "-" + info.luong + Strings.gemUnit();
         int nameWidth = TextRenderer.defaultFont.getWidth(this.selectedName);
         int statsWidth = TextRenderer.defaultFont.getWidth(this.statsText);
         // Only text wider than 155 pixels moves, and the marquee is given an overflow range of
         // width minus 150.
         if (nameWidth > 155) {
            GameUtils.stepBouncer(this.nameMarquee, nameWidth - 150);
         }

         if (statsWidth > 155) {
            GameUtils.stepBouncer(this.statsMarquee, statsWidth - 150);
         }

         int nameOffset = this.nameMarquee.x;
         int statsOffset = this.statsMarquee.x;
         int centerX = this.screenWidth / 2;
         TextRenderer.defaultFont.drawString(g, balance, centerX, top + 102, 3);
         g.setColor(2378093);
         g.fillRoundRect(left, top + 117, 170, 16, 6, 6);
         g.fillRoundRect(left, top + 137, 170, 16, 6, 6);
         g.fillRoundRect(left, top + 157, 170, 16, 6, 6);
         g.setClip(left, top + 103, 170, this.listHeight);
         // The level line is drawn without a marquee shift; the price and description lines use
         // their marquee offsets.
         TextRenderer.titleFont.drawString(g, this.levelText, centerX - 79 + 0, top + 103 + 15, 0);
         TextRenderer.detailFont.drawString(g, this.statsText, centerX - 79 + statsOffset, top + 103 + 35, 0);
         TextRenderer.detailFont.drawString(g, this.selectedName, centerX - 79 + nameOffset, top + 103 + 55, 0);
         this.drawCommandBar(g);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public final void animateScroll() {
      super.animateScroll();
      if (scrollPos != scrollY) {
         // Moves a quarter of the remaining distance per frame in 1/16-pixel steps: from 0 toward
         // 40 it goes to 10, then 17 with 8 sixteenths kept; the arithmetic shift and mask also
         // floor negative steps correctly.
         scrollSpeed = scrollY - scrollPos << 2;
         scrollFraction += scrollSpeed;
         scrollPos += scrollFraction >> 4;
         scrollFraction &= 15;
      }

      // When the rows fit in the view maxScroll is negative, and the next check pulls scrollPos
      // back to 0.
      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }

   }

   public final void setItems(Vector items) {
      this.selectedIndex = 0;
      // Empties the previously passed list before taking the new reference.
      allItems.removeAllElements();
      allItems = items;
      this.visibleItems.removeAllElements();

      for(int i = 0; i < allItems.size(); ++i) {
         Item item = (Item)allItems.elementAt(i);
         // Keeps only items for the current player's character type, so indexes here differ from
         // those in the full list.
         if (item.characterType == TerrainMidlet.myInfo.index) {
            this.visibleItems.addElement(item);
         }
      }

      this.itemCount = this.visibleItems.size();
      // Ten items in 4 columns give 3 rows.
      pageCount = this.visibleItems.size() / columns;
      if (this.visibleItems.size() % columns != 0) {
         ++pageCount;
      }

      // Rows times cell size minus about the 72-pixel view height; 3 rows of 40 allow 50 pixels of
      // scroll.
      maxScroll = pageCount * cellSize - 70;
      // At least one item must match, since elementAt(0) throws on an empty vector.
      this.selectedItem = (Item)this.visibleItems.elementAt(this.selectedIndex);
      this.selectedName = this.selectedItem.getDescription();
      if (this.selectedItem.upgrade > 0) {
         this.levelText = "(+" + this.selectedItem.upgrade + ") " + this.selectedItem.name;
      } else {
         this.levelText = this.selectedItem.name;
      }

      // This shorter price text and the upgrade-style level text stay only until updateSelection
      // next runs.
      this.statsText = "Giá: " + this.selectedItem.coinPrice + Strings.coinUnit() + "(" + this.selectedItem.days + "ngày)";
   }
}
