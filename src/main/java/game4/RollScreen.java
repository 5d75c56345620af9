/*
 * Runs the item roll screen: a grid of roll items, a details box for the selected one, and a bet
 * panel while rolling. The items, grid scroller, bet amount and running total are static, so
 * setItems must run before the screen is entered or painted. While rolling is off, input goes to
 * the scroller. While it is on, left and right keys or the two panel arrows change betAmount and
 * recompute totalBet. placeBet checks the player's gold and gems, records the stake and sends it
 * through MessageSender.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RollScreen extends BaseScreen {
   /** Left edge of the bet grid. */
   public int selectedIndex;

   /** Whether a roll waits for its answer. */
   public boolean busy;
   public boolean confirmed;

   /**
    * ItemScroller compares the active screen with this to route a tap on the selected cell to the
    * left command.
    */
   public static RollScreen current;
   private static ItemScroller scroller;
   private static Vector rollItems = new Vector();
   /**
    * Stake per bet, kept between the selected item's betStep and 99 by update.
    */
   static int betAmount;
   /**
    * Sum of pending stakes across all items, rebuilt by computeTotal.
    */
   private static int totalBet;
   /**
    * When set, update edits the bet instead of moving the selection, and paint shows the bet
    * panel.
    */
   boolean rolling;
   private Command firstButton;
   private String infoText;

   public RollScreen() {
	  this.centerCommand = new Command(Strings.chargeLabel(), new ChargeCheckAction(this));
	  Command rollCommand = new Command(Strings.rollLabel(), new RollAction(this));
	  this.firstButton = rollCommand;
	  this.rightCommand = rollCommand;
	  new Command(Strings.cancelLabel(), new EmptyAction());
   }

   /**
    * Writes the first count quantities into the owned x counts of the items at indices, then
    * overwrites the player's gold and gems. count must not exceed either array's length.
    */
   public static void applyResults(byte count, byte[] indices, int[] quantities, long gold, long gems) {
	  for(int i = 0; i < count; ++i) {
		 itemAt(indices[i]).x = quantities[i];
	  }

	  PlayerInfo info = TerrainMidlet.myInfo;
	  info.gold = gold;
	  info.gems = gems;
   }

   /**
    * Replaces the item list and builds this screen's scroller from the item kinds: 6 columns by 3
    * visible rows without touch, 4 by 2 with touch. A second kinds array feeds BattleMenu's item
    * scroller, which uses 5 columns without touch.
    */
   public static void setItems(Vector items) {
	  rollItems = items;
	  int size = items.size();
	  int[] kinds = new int[size];

	  int i;
	  for(i = 0; i < size; ++i) {
		 kinds[i] = itemAt(i).kind;
	  }

	  if (!GameCanvas.isTouch) {
		 scroller = new ItemScroller(kinds, 6, 3);
	  } else {
		 scroller = new ItemScroller(kinds, 4, 2);
	  }

	  kinds = new int[size];

	  for(i = 0; i < size; ++i) {
		 kinds[i] = itemAt(i).kind;
	  }

	  if (!GameCanvas.isTouch) {
		 BattleMenu.itemMenuState = new ItemScroller(kinds, 5, 3);
	  } else {
		 BattleMenu.itemMenuState = new ItemScroller(kinds, 4, 2);
	  }

   }

   /**
    * Zeroes every item's hits, then adds one per result that names the item. Results {3, -1, 3}
    * give item 3 two hits and skip the -1.
    */
   public static void countFlags(int[] results) {
	  int i;
	  for(i = 0; i < rollItems.size(); ++i) {
		 itemAt(i).hits = 0;
	  }

	  for(i = 0; i < results.length; ++i) {
		 if (results[i] >= 0) {
			itemAt(results[i]).hits = itemAt(results[i]).hits + 1;
		 }
	  }

   }

   /**
    * Edits slots in place and returns the same array. The last four slots map to items 12 to 15:
    * -2 when that item is owned (x above 0), otherwise -1. Needs at least four slots and sixteen
    * items.
    */
   public static int[] markWinners(int[] slots) {
	  if (itemAt(12).x > 0) {
		 slots[slots.length - 4] = -2;
	  } else {
		 slots[slots.length - 4] = -1;
	  }

	  if (itemAt(13).x > 0) {
		 slots[slots.length - 3] = -2;
	  } else {
		 slots[slots.length - 3] = -1;
	  }

	  if (itemAt(14).x > 0) {
		 slots[slots.length - 2] = -2;
	  } else {
		 slots[slots.length - 2] = -1;
	  }

	  if (itemAt(15).x > 0) {
		 slots[slots.length - 1] = -2;
	  } else {
		 slots[slots.length - 1] = -1;
	  }

	  // By this point the last four slots are negative, so only earlier slots reach the item
	  // check. With ten slots and item 13 unowned, slot 7 ends as -1.
	  for(int i = 0; i < slots.length; ++i) {
		 // Slots for unowned items that are not free (kinds 0 and 1) become -2; the last four slots are then reset to -1
		 // if their item isn't owned.
		 if (slots[i] >= 0 && itemAt(slots[i]).x <= 0 && !itemAt(slots[i]).selected) {
			slots[i] = -2;
		 }

		 if (i == slots.length - 1 && itemAt(15).x <= 0) {
			slots[i] = -1;
		 } else if (i == slots.length - 2 && itemAt(14).x <= 0) {
			slots[i] = -1;
		 } else if (i == slots.length - 3 && itemAt(13).x <= 0) {
			slots[i] = -1;
		 } else if (i == slots.length - 4 && itemAt(12).x <= 0) {
			slots[i] = -1;
		 }
	  }

	  return slots;
   }

   /**
    * Returns the item under the scroller's selection, as read by update, paint and placeBet.
    */
   public static SpriteTile currentItem() {
	  return (SpriteTile)rollItems.elementAt(scroller.selected);
   }

   /**
    * Gives each item's owned x count for ItemScroller.paint, which skips negative entries.
    */
   public static int[] getCounts() {
	  int[] counts = new int[rollItems.size()];

	  for(int i = 0; i < rollItems.size(); ++i) {
		 counts[i] = itemAt(i).x;
		 // the first two cells never show a count
		 counts[0] = -1;
		 counts[1] = -1;
	  }

	  return counts;
   }

   /**
    * Clears every item's staked frame count and the running total.
    */
   public static void resetBets() {
	  for(int i = 0; i < rollItems.size(); ++i) {
		 itemAt(i).frame = 0;
	  }

	  totalBet = 0;
   }

   public static SpriteTile itemAt(int index) {
	  return (SpriteTile)rollItems.elementAt(index);
   }

   /**
    * Rebuilds totalBet. The item at selectedIndex costs its price times amount, and every other
    * item with a positive frame adds frame times y. For example, amount 3 on an item with y 1000
    * gives 3000; another item with frame 2 and y 500 adds 1000, for a total of 4000.
    */
   private static void computeTotal(int selectedIndex, int amount) {
	  totalBet = 0;

	  for(int i = 0; i < rollItems.size(); ++i) {
		 int cost;
		 if (i == selectedIndex) {
			cost = itemAt(i).y * amount;
			// An item with no y price (-1) takes the value price.
			if (itemAt(i).y == -1) {
			   cost = amount * itemAt(i).value;
			}
		 } else {
			if (itemAt(i).frame <= 0) {
			   continue;
			}

			cost = itemAt(i).frame * itemAt(i).y;
			// The fallback applies only when the product itself is -1, as with frame 1 and y -1.
			if (cost == -1) {
			   cost = amount * itemAt(i).value;
			}
		 }

		 totalBet += cost;
	  }

   }

   /**
    * Centers the grid: on a 240-pixel screen with the 120-pixel non-touch grid, the left edge is
    * (240 − 120) >> 1 = 60. menuMain and listHeight differ by touch mode, and placeBet sends bets
    * only while menuMain is above 0.
    */
   @Override
   public final void enter(BaseScreen2 previous) {
	  super.enter(previous);
	  this.selectedIndex = GameCanvas.wdith - scroller.gridWidth >> 1;
	  this.listTop = (GameCanvas.hieght - BaseScreen2.contentHeight) / 2 - 80;
	  if (!GameCanvas.isTouch) {
		 this.listHeight = 157;
		 this.menuMain = 3;
	  } else {
		 this.menuMain = 4;
		 this.listHeight = 177;
	  }

	  this.menuSub = Strings.rollTitle();
   }

   /**
    * rolling decides whether input moves the selection or edits betAmount. Every change to
    * betAmount recomputes totalBet using the selected item.
    */
   @Override
   public final void update() {
	  if (!this.rolling) {
		 scroller.update();
	  } else {
		 if (GameCanvas.inputKey[4]) {
			betAmount -= currentItem().betStep;
			// Stepping down stops at one betStep, so the stake never drops below one step.
			if (betAmount < currentItem().betStep) {
			   betAmount = currentItem().betStep;
			}

			computeTotal(scroller.selected, betAmount);
		 }

		 if (GameCanvas.inputKey[6]) {
			betAmount += currentItem().betStep;
			// The cap of 99 applies even off-step: from 90 with a step of 10, the amount goes to
			// 99.
			if (betAmount > 99) {
			   betAmount = 99;
			}

			computeTotal(scroller.selected, betAmount);
		 }

		 if (GameCanvas.onClick) {
			// The tap areas match the arrows that paint draws. On a 240-pixel screen, the minus
			// area starts at (100 >> 1) + 45 = 95 and the plus area 70 pixels later, at 165.
			int left = (GameCanvas.wdith - 140 >> 1) + 45;
			int top = (GameCanvas.hieght - 80 >> 1) + 27;
			if (GameCanvas.checkClick(left, top, 40, 40)) {
			   betAmount -= currentItem().betStep;
			   if (betAmount < currentItem().betStep) {
				  betAmount = currentItem().betStep;
			   }

			   computeTotal(scroller.selected, betAmount);
			}

			if (GameCanvas.checkClick(left + 70, top, 40, 40)) {
			   betAmount += currentItem().betStep;
			   if (betAmount > 99) {
				  betAmount = 99;
			   }

			   computeTotal(scroller.selected, betAmount);
			}
		 }
	  }

	  // The base update and finishUpdate run after the screen's own input in both modes.
	  super.update();
	  BaseScreen2.finishUpdate();
   }

   /**
    * Draws the grid, then a money line, then a box with the selected item's name, prices and owned
    * count, and the bet panel last before the menu.
    */
   @Override
   public final void paint(Graphics g) {
	  super.paint(g);
	  scroller.paint(this.selectedIndex, this.listTop + 25, g, getCounts());
	  Strings.lockedLabel();
	  String luongText;
	  String coinText;
	  // Locked items show the locked label and text instead of prices.
	  if (currentItem().locked) {
		 StringBuilder label = new StringBuilder();
		 label.append(Strings.lockedLabel());
		 label.append(": ");
		 coinText = label.toString();
		 luongText = Strings.lockedText();
	  } else {
		 StringBuilder part;
		 // A price of -1 is left out, and the dash joins the two prices only when both are
		 // present. y 1000 and value 2 give 1000, the coin unit, -2, a space and the luong unit.
		 if (currentItem().y == -1) {
			coinText = "";
		 } else {
			part = new StringBuilder();
			part.append(currentItem().y);
			part.append(Strings.coinUnit());
			coinText = part.toString();
		 }

		 if (currentItem().value == -1) {
			luongText = "";
		 } else {
			part = new StringBuilder();
			String separator;
			if (currentItem().y == -1) {
			   separator = "";
			} else {
			   separator = "-";
			}

			part.append(separator);
			part.append(currentItem().value);
			part.append(" ");
			part.append(Strings.luongUnit());
			luongText = part.toString();
		 }
	  }

	  StringBuilder builder = new StringBuilder();
	  builder.append(coinText);
	  builder.append(luongText);
	  this.infoText = builder.toString();
	  g.setColor(2509680);
	  // Touch layouts push the lower block 20 pixels down.
	  int offset = GameCanvas.isTouch ? 20 : 0;
	  int moneyY = this.listTop + 88 + offset;
	  PlayerInfo info = TerrainMidlet.myInfo;
	  StringBuilder money = new StringBuilder();
	  money.append(info.gold);
	  money.append(Strings.coinUnit());
	  money.append("-");
	  money.append(info.gems);
	  money.append(Strings.luongUnit());
	  TextRenderer.bigFont.drawString(g, money.toString(), GameCanvas.wdith / 2, moneyY + 2, 3);
	  if (!GameCanvas.isTouch) {
		 g.fillRoundRect(this.selectedIndex - 2, this.listTop + 105 + offset, 124, 46, 6, 7);
	  } else {
		 g.fillRoundRect(this.selectedIndex - 2, this.listTop + 105 + offset, 164, 46, 6, 7);
	  }

	  TextRenderer.smallFont.drawString(g, itemAt(scroller.selected).name, this.selectedIndex + 5, this.listTop + 107 + offset, 0);
	  TextRenderer.smallFont.drawString(g, this.infoText, this.selectedIndex + 4, this.listTop + 121 + offset, 0);
	  TextRenderer font = TextRenderer.smallFont;
	  String ownedText;
	  // The owned line stays empty when x is 0 or below.
	  if (currentItem().x <= 0) {
		 ownedText = "";
	  } else {
		 StringBuilder owned = new StringBuilder();
		 owned.append(Strings.ownedLabel());
		 owned.append(": ");
		 owned.append(currentItem().x);
		 owned.append(" ");
		 owned.append(Strings.countUnit());
		 ownedText = owned.toString();
	  }

	  font.drawString(g, ownedText, this.selectedIndex + 4, this.listTop + 135 + offset, 0);
	  // While rolling, a panel centered on a 140 by 80 area shows the stake and its price; kinds
	  // 36 and 37 get no panel.
	  if (this.rolling && currentItem().kind != 36 && currentItem().kind != 37) {
		 int panelY = GameCanvas.hieght - 80 >> 1;
		 // offset is reused here as the panel's left edge.
		 offset = GameCanvas.wdith - 140 >> 1;
		 int index = scroller.selected;
		 BaseScreen2.drawPanel(offset - 5, panelY, 150, 75, g);
		 TextRenderer.bigFont.drawString(g, Strings.betTitle(), GameCanvas.hw, panelY + 7, 2);
		 itemAt(index).drawIcon(g, offset + 20, panelY + 25);
		 TextRenderer panelFont = TextRenderer.bigFont;
		 money = new StringBuilder();
		 money.append(betAmount);
		 money.append(" ");
		 money.append(Strings.countUnit());
		 panelFont.drawString(g, money.toString(), offset + 70, panelY + 25, 0);
		 panelFont = TextRenderer.bigFont;
		 builder = new StringBuilder();
		 StringBuilder part;
		 // Panel prices are betAmount times each price, joined by a slash when both exist. A stake
		 // of 3 at y 1000 and value 2 reads 3000, the coin unit, then /6 luong.
		 if (itemAt(index).y == -1) {
			coinText = "";
		 } else {
			part = new StringBuilder();
			part.append(betAmount * itemAt(index).y);
			part.append(Strings.coinUnit());
			coinText = part.toString();
		 }

		 builder.append(coinText);
		 if (itemAt(index).value == -1) {
			luongText = "";
		 } else {
			part = new StringBuilder();
			String separator;
			if (itemAt(index).y == -1) {
			   separator = "";
			} else {
			   separator = "/";
			}

			part.append(separator);
			part.append(betAmount * itemAt(index).value);
			part.append(" luong");
			luongText = part.toString();
		 }

		 builder.append(luongText);
		 panelFont.drawString(g, builder.toString(), GameCanvas.hw, panelY + 52, 2);
		 // The two arrows shift by gameTick % 3 toward each other and snap back, and each uses a
		 // different drawRegion transform.
		 g.drawRegion(BattleMenu.playerIcons[3], 0, 0, 13, 11, 4, offset + 45 + GameCanvas.gameTick % 3, panelY + 27, 0);
		 g.drawRegion(BattleMenu.playerIcons[3], 0, 0, 13, 11, 7, offset + 115 - GameCanvas.gameTick % 3, panelY + 27, 0);
	  }

	  this.paintMenu(g);
   }

   /**
    * Advances the shared scroll ease once per refresh, after the base work.
    */
   @Override
   public final void refresh() {
	  super.refresh();
	  scroller.animate();
   }

   /**
    * Rebuilds totalBet for index and amount, then checks the index item's coin and luong prices
    * times amount against the player's gold and gems; 3 at 1000 coins needs 3000 gold. On success,
    * the amount is added to the frame of the item under the scroller's selection.
    */
   public final void placeBet(byte mode, byte index, int amount) {
	  computeTotal(index, amount);
	  if (itemAt(index).y * amount <= TerrainMidlet.myInfo.gold && itemAt(index).value * amount <= TerrainMidlet.myInfo.gems) {
		 currentItem().frame += amount;
		 (new StringBuffer("[lt] TONG TIEN= ")).append(totalBet);
		 // The bet is sent only with a positive total and menuMain above 0. Sending clears every
		 // stake and calls GameCanvas.clean.
		 if (totalBet > 0 && this.menuMain > 0) {
			MessageSender.getInstance().sendBet(mode, index, amount);
			resetBets();
			GameCanvas.clean();
		 }

		 // An accepted bet leaves rolling mode; a refused one shows the not-enough-money dialog
		 // and keeps rolling on.
		 if (this.rolling) {
			this.rolling = false;
		 }
	  } else {
		 GameCanvas.sendDialog(Strings.notEnoughMoney());
	  }

   }
}
