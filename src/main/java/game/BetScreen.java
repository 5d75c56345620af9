/*
 * Runs the bet table: a static list of IconSprite items shown in a ScrollableGrid, with each
 * item's prices and stock and the player's balance painted below. setItems must run before enter,
 * paint or update4, since it builds the grid they read. While busy is false, input moves the grid
 * selection. After sendQuery sets busy, left and right input or the popup arrows change the shared
 * bet in steps of the selected item's rarity and refresh totalCost. placeBet checks the balance,
 * sends the bet and clears busy, and applyResults writes server stock counts into each item's posX
 * and updates the balance.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BetScreen extends AnimatedScreen {
   boolean menuLocked;

   /** Sends a bet (mode 1) on one item and marks the table busy until the server answers. */
   final void sendQuery(byte mode, int id, int amount) {
      // Setting busy switches update4 from grid navigation to bet adjustment and makes paint show
      // the bet popup; placeBet clears it.
      this.busy = true;
      MessageSender.getInstance().sendByteByteIntCmd72(mode, (byte) id, amount);
   }
   public static BetScreen instance;
   private static ScrollableGrid grid;
   private static Vector items = new Vector();
   static int bet;
   /**
    * Sum built by recalcTotal and zeroed by clearBets; placeBet sends only when it is above zero.
    */
   private static int totalCost;
   private String infoText;
   boolean busy;
   private MenuItem selectedItem;

   public BetScreen() {
      centerCommand = new MenuItem(Strings.spinText(), new StateCheckAction(this));
      this.leftCommand = this.selectedItem = new MenuItem(Strings.betText(), new BetAction(this));
      new MenuItem(Strings.closeText(), new EmptyAction());
   }

   /**
    * Only the first count entries of indices and values are read, so both arrays need at least
    * count elements; each value becomes that item's stock, which paint and buildCountArray show.
    */
   public static void applyResults(byte count, byte[] indices, int[] values, long golds, long gems) {
      for (int i = 0; i < count; i++) {
         getItem(indices[i]).posX = values[i];
      }

      TerrainMidlet.myInfo.money = golds;
      TerrainMidlet.myInfo.gold = gems;
   }

   @Override
   public final void enter(BaseScreen p) {
      super.enter(p);
      // Centres the grid horizontally, e.g. a 320-wide canvas and a 240-wide grid give 40; width
      // and x then serve as the grid's left and top in paint.
      this.width = GameCanvas.wdith - grid.gridWidth >> 1;
      this.x = (GameCanvas.hieght - headerHeight) / 2 - 80;
      if (!GameCanvas.isTouch) {
         this.row = 157;
         this.lines = 3;
      } else {
         this.lines = 4;
         this.row = 177;
      }

      this.message = Strings.defaultStatus();
   }

   @Override
   public final void update4() {
      if (!this.busy) {
         grid.handleInput();
      } else {
         // Lowering never goes below one rarity step: with rarity 5, a bet of 10 drops to 5, and
         // pressing again keeps 5.
         if (GameCanvas.inputKey[4]) {
            bet -= getSelectedItem().rarity;
            if (bet < getSelectedItem().rarity) {
               bet = getSelectedItem().rarity;
            }

            recalcTotal(grid.selected, bet);
         }

         if (GameCanvas.inputKey[6]) {
            // The cap is applied after the step, so rarity 5 from 97 gives 99 rather than 102.
            bet += getSelectedItem().rarity;
            if (bet > 99) {
               bet = 99;
            }

            recalcTotal(grid.selected, bet);
         }

         if (GameCanvas.onClick) {
            // These hit boxes line up with the arrow sprites paint draws at x + 45 and x + 115 in
            // the popup, which is centred from the same 140 by 80 box.
            int clx = GameCanvas.wdith - 140 >> 1;
            int cly = GameCanvas.hieght - 80 >> 1;
            if (GameCanvas.checkClick(clx + 45, cly + 27, 40, 40)) {
               bet -= getSelectedItem().rarity;
               if (bet < getSelectedItem().rarity) {
                  bet = getSelectedItem().rarity;
               }

               recalcTotal(grid.selected, bet);
            }

            if (GameCanvas.checkClick(clx + 115, cly + 27, 40, 40)) {
               bet += getSelectedItem().rarity;
               if (bet > 99) {
                  bet = 99;
               }

               recalcTotal(grid.selected, bet);
            }
         }
      }

      super.update4();
      BaseScreen.refresh();
   }

   public static void setItems(Vector _items) {
      items = _items;
      // Each grid cell holds the item's type, drawn as an icon; key layouts get 6 columns and 3
      // visible rows, touch layouts 4 and 2.
      int[] arr = new int[items.size()];

      for (int i = 0; i < items.size(); i++) {
         arr[i] = getItem(i).type;
      }

      if (!GameCanvas.isTouch) {
         grid = new ScrollableGrid(arr, 6, 3);
      } else {
         grid = new ScrollableGrid(arr, 4, 2);
      }

      int[] petArr = new int[items.size()];

      for (int i = 0; i < petArr.length; i++) {
         petArr[i] = getItem(i).type;
      }

      if (!GameCanvas.isTouch) {
         LobbyScreen.petMenu = new ScrollableGrid(petArr, 5, 3);
      } else {
         LobbyScreen.petMenu = new ScrollableGrid(petArr, 4, 2);
      }
   }

   @Override
   public final void paint(Graphics q) {
      super.paint(q);
      grid.draw(this.width, this.x + 25, q, buildCountArray());
      Strings.ownedText();
      // Unlimited items show only the owned text; otherwise gold and gem prices appear, each
      // dropped when -1 and joined by a dash only when both exist.
      String ch = getSelectedItem().enabled
         ? Strings.ownedText() + ": " + Strings.unlimitedText()
         : (getSelectedItem().posY == -1 ? "" : getSelectedItem().posY + Strings.goldUnit())
            + (
               getSelectedItem().value == -1
                  ? ""
                  : (getSelectedItem().posY == -1 ? "" : "-") + getSelectedItem().value + " " + Strings.gemUnit()
            );
      this.infoText = ch;
      q.setColor(2509680);
      int off = GameCanvas.isTouch ? 20 : 0;
      int balanceY = this.x + 88 + off;
      PlayerInfo p = TerrainMidlet.myInfo;
      String st = p.money + Strings.goldUnit() + "-" + p.gold + Strings.gemUnit();
      TextRenderer.bodyFont.drawText(q, st, GameCanvas.wdith / 2, balanceY + 2, 3);
      if (!GameCanvas.isTouch) {
         q.fillRoundRect(this.width - 2, this.x + 105 + off, 124, 46, 6, 7);
      } else {
         q.fillRoundRect(this.width - 2, this.x + 105 + off, 164, 46, 6, 7);
      }

      int slot = 0;
      TextRenderer.labelFont.drawText(q, getItem(grid.selected).name, this.width + 5, this.x + 107 + off, 0);
      TextRenderer.labelFont
         .drawText(q, this.infoText, this.width + 4, this.x + 121 + off, slot);
      TextRenderer.labelFont
         .drawText(
            q,
            getSelectedItem().posX <= 0
               ? ""
               : Strings.stockText() + ": " + getSelectedItem().posX + " " + Strings.pieceUnit(),
            this.width + 4,
            this.x + 135 + off,
            slot
         );
      if (this.busy && getSelectedItem().type != 36 && getSelectedItem().type != 37) {
         int popupY = GameCanvas.hieght - 80 >> 1;
         int x = GameCanvas.wdith - 140 >> 1;
         slot = grid.selected;
         BaseScreen.drawPanel(x - 5, popupY, 150, 75, q);
         TextRenderer.bodyFont.drawText(q, Strings.popupTitle(), GameCanvas.hw, popupY + 7, 2);
         getItem(slot).drawIcon(q, x + 20, popupY + 25);
         TextRenderer.bodyFont.drawText(q, bet + " " + Strings.pieceUnit(), x + 70, popupY + 25, 0);
         // Each price is multiplied by bet, so bet 3 with gold price 100 and no gem price shows
         // 300 followed by the gold unit.
         TextRenderer.bodyFont
            .drawText(
               q,
               (getItem(slot).posY == -1 ? "" : bet * getItem(slot).posY + Strings.goldUnit())
                  + (
                     getItem(slot).value == -1
                        ? ""
                        : (getItem(slot).posY == -1 ? "" : "/") + bet * getItem(slot).value + " luong"
                  ),
               GameCanvas.hw,
               popupY + 52,
               2
            );
         q.drawRegion(
            LobbyScreen.slotIcons[3],
            0,
            0,
            13,
            11,
            4,
            x + 45 + GameCanvas.gameTick % 3,
            popupY + 27,
            0
         );
         q.drawRegion(
            LobbyScreen.slotIcons[3],
            0,
            0,
            13,
            11,
            7,
            x + 115 - GameCanvas.gameTick % 3,
            popupY + 27,
            0
         );
      }

      this.paintBase(q);
   }

   public final void placeBet(byte category, byte index, int count) {
      recalcTotal(index, count);
      // A price of -1 gives a negative product, so that currency never blocks the bet.
      if (getItem(index).posY * count > TerrainMidlet.myInfo.money
         || getItem(index).value * count > TerrainMidlet.myInfo.gold) {
         GameCanvas.sendDialog(Strings.notEnoughText());
      } else {
         // The count goes to the grid's selected item, whose stat2 recalcTotal then counts as
         // already held until clearBets resets it.
         getSelectedItem().stat2 += count;
         new StringBuffer("[lt] TONG TIEN= ").append(totalCost);
         if (totalCost > 0 && this.lines > 0) {
            MessageSender.getInstance().sendByteByteIntCmd72(category, index, count);
            clearBets();
            GameCanvas.clean();
         }

         if (this.busy) {
            this.busy = false;
         }
      }
   }

   public static int[] buildCountArray() {
      int[] result = new int[items.size()];

      // Entries 0 and 1 are forced to -1 so the grid draws no number on them; this needs at least
      // two items.
      for (int i = 0; i < items.size(); i++) {
         result[i] = getItem(i).posX;
         result[0] = result[1] = -1;
      }

      return result;
   }

   public static void clearBets() {
      for (int i = 0; i < items.size(); i++) {
         getItem(i).stat2 = 0;
      }

      totalCost = 0;
   }

   public static IconSprite getItem(int index) {
      return (IconSprite)items.elementAt(index);
   }

   public static void resetCounts(int[] indices) {
      // Every tally is zeroed first, then each non-negative index adds one, so {2, 2, -1, 5}
      // leaves item 2 at 2 and item 5 at 1.
      for (int i = 0; i < items.size(); i++) {
         getItem(i).stat1 = 0;
      }

      for (int i = 0; i < indices.length; i++) {
         if (indices[i] >= 0) {
            getItem(indices[i]).stat1++;
         }
      }
   }

   /**
    * Total cost of the pending bet at index plus items already holding a count; a pending bet on
    * an item with no gold price (-1) takes the gem price.
    */
   private static void recalcTotal(int index, int value) {
      totalCost = 0;

      // For example, index 1 with value 3 and gold price 100 adds 300, and another item with stat2
      // 2 at gold price 50 adds 100, for 400.
      for (int i = 0; i < items.size(); i++) {
         if (i == index) {
            int cost = getItem(i).posY * value;
            if (getItem(i).posY == -1) {
               cost = value * getItem(i).value;
            }

            totalCost += cost;
         } else if (getItem(i).stat2 > 0) {
            int cost = getItem(i).stat2 * getItem(i).posY;
            if (cost == -1) {
               cost = value * getItem(i).value;
            }

            totalCost += cost;
         }
      }
   }

   public static IconSprite getSelectedItem() {
      return (IconSprite)items.elementAt(grid.selected);
   }

   @Override
   public final void update() {
      super.update();
      grid.animateScroll();
   }

   public static int[] fillSlots(int[] indices) {
      // The last four slots mirror items 12 to 15: -2 when that item has stock, -1 otherwise; the
      // array needs at least four entries and the list at least sixteen items.
      if (getItem(12).posX > 0) {
         indices[indices.length - 4] = -2;
      } else {
         indices[indices.length - 4] = -1;
      }

      if (getItem(13).posX > 0) {
         indices[indices.length - 3] = -2;
      } else {
         indices[indices.length - 3] = -1;
      }

      if (getItem(14).posX > 0) {
         indices[indices.length - 2] = -2;
      } else {
         indices[indices.length - 2] = -1;
      }

      if (getItem(15).posX > 0) {
         indices[indices.length - 1] = -2;
      } else {
         indices[indices.length - 1] = -1;
      }

      for (int i = 0; i < indices.length; i++) {
         // Any other index whose item has no stock and is not unlimited becomes -2; the trailing
         // four are rechecked so a stockless item still ends as -1.
         if (indices[i] >= 0 && getItem(indices[i]).posX <= 0 && !getItem(indices[i]).enabled) {
            indices[i] = -2;
         }

         if (i == indices.length - 1 && getItem(15).posX <= 0) {
            indices[i] = -1;
         } else if (i == indices.length - 2 && getItem(14).posX <= 0) {
            indices[i] = -1;
         } else if (i == indices.length - 3 && getItem(13).posX <= 0) {
            indices[i] = -1;
         } else if (i == indices.length - 4 && getItem(12).posX <= 0) {
            indices[i] = -1;
         }
      }

      return indices;
   }
}
