/*
 * Shows ten character slots as a horizontal carousel and lets the player pick which renderer
 * becomes their look. onEnter builds one TerrainRenderer per slot from the player's normal or VIP
 * equipment ids. update moves the selection cyclically on keys or side taps, layout slides every
 * slot toward the centre each frame, and paint draws the slots plus a stats panel once the
 * selection has settled. The static arrays levelIds, levelCosts, locked, prices and upgrades are
 * shared state read here, and refreshCommands must run after every selection change so the centre
 * command matches the slot.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CarouselScreen extends BaseScreen2 {

   public static CarouselScreen instance;
   public BaseScreen2 previous;

   /**
    * Built once at class initialisation from whatever Strings returns then; paint appends a value
    * only to the first label.
    */
   private static String[] labels = new String[]{Strings.levelLabel() + "          ", Strings.costLabel() + "   ", Strings.spriteLabel() + "  "};
   private TerrainRenderer[] entries;
   private int[] xPositions;
   private int centerX;
   private int itemWidth;
   private int slots;
   private boolean scrolling;
   /**
    * One row per slot, filled by the constructor as {levelIds value, levelCosts value,
    * Bullet.spriteData value}; slot 9 uses 0 for the third field.
    */
   private static int[][] values = new int[10][];
   /**
    * Static, so the chosen slot survives leaving and re-entering the screen; it must stay within
    * 0..slots-1 because it indexes every per-slot array.
    */
   public static int selectedIndex = 2;
   public static int slotCount = 3;
   public static byte[] levelIds;
   public static byte[] levelCosts;
   /**
    * A zero entry makes paint overlay lockImage and price text on that slot, and makes
    * refreshCommands offer buy or upgrade instead of a plain select.
    */
   public static byte[] locked = new byte[10];
   public static int[] prices = new int[10];
   /**
    * An entry of -1 blanks the upgrade part of the price text and makes the centre command a
    * direct buy.
    */
   public static int[] upgrades = new int[10];
   private static Image lockImage;

   /**
    * Cyclic successor within 0..slots-1; with ten slots, 9 wraps to 0.
    */
   private int nextIndex(int i) {
      if (++i > slots - 1) {
         i = 0;
      }

      return i;
   }

   /**
    * Cyclic predecessor; 0 wraps to slots-1, which is 9.
    */
   private int prevIndex(int i) {
      if (--i < 0) {
         i = slots - 1;
      }

      return i;
   }

   /**
    * Remembers the caller for returnToPrevious and selectItem, clears canvas entities, resets the
    * shared scroll position, then rebuilds every slot's renderer from the current equipment.
    */
   @Override
   public final void onEnter(BaseScreen2 prev) {
      previous = prev;
      GameCanvas.entities.removeAllElements();
      GameCanvas.scrollState.position = 0;
      PlayerInfo p = TerrainMidlet.myInfo;

      for (short f = 0; f < 10; ++f) {
         // Each triple is {slot, part 0-4, equipment id}, the id coming from vipEquipment when
         // this slot is flagged VIP and from equipIds otherwise.
         short[] cur0;
         if (TerrainMidlet.isVip[f]) {
            cur0 = new short[]{f, 0, (short)((int)p.vipEquipment[f][0])};
         } else {
            cur0 = new short[]{f, 0, (short)((int)p.equipIds[f][0])};
         }

         short[] cur1;
         if (TerrainMidlet.isVip[f]) {
            cur1 = new short[]{f, 1, (short)((int)p.vipEquipment[f][1])};
         } else {
            cur1 = new short[]{f, 1, (short)((int)p.equipIds[f][1])};
         }

         short[] cur2;
         if (TerrainMidlet.isVip[f]) {
            cur2 = new short[]{f, 2, (short)((int)p.vipEquipment[f][2])};
         } else {
            cur2 = new short[]{f, 2, (short)((int)p.equipIds[f][2])};
         }

         short[] cur3;
         if (TerrainMidlet.isVip[f]) {
            cur3 = new short[]{f, 3, (short)((int)p.vipEquipment[f][3])};
         } else {
            cur3 = new short[]{f, 3, (short)((int)p.equipIds[f][3])};
         }

         short[] cur4;
         if (TerrainMidlet.isVip[f]) {
            cur4 = new short[]{f, 4, (short)((int)p.vipEquipment[f][4])};
         } else {
            cur4 = new short[]{f, 4, (short)((int)p.equipIds[f][4])};
         }

         this.entries[f] = new TerrainRenderer(new short[][]{cur0, cur1, cur2, cur3, cur4});
      }

      // Runs before show so the centre command already fits the persisted selectedIndex.
      refreshCommands();

      super.show();
   }

   @Override
   public final void update() {
      int gap;
      // Steps back one slot, then places the two slots before the new selection one and two item
      // widths to its left, so they sit evenly spaced beside it even after the index wraps.
      if (GameCanvas.inputKey[4]) {
         selectedIndex = prevIndex(selectedIndex);
         gap = prevIndex(selectedIndex);
         int farPrev = prevIndex(gap);
         this.xPositions[gap] = this.xPositions[selectedIndex] - this.itemWidth;
         this.xPositions[farPrev] = this.xPositions[selectedIndex] - 2 * this.itemWidth;
         refreshCommands();
      }

      if (GameCanvas.inputKey[6]) {
         selectedIndex = nextIndex(selectedIndex);
         gap = nextIndex(selectedIndex);
         int farNext = nextIndex(gap);
         this.xPositions[gap] = this.xPositions[selectedIndex] + this.itemWidth;
         this.xPositions[farNext] = this.xPositions[selectedIndex] + 2 * this.itemWidth;
         refreshCommands();
      }

      // Taps above the bottom bar fall into three columns: the left part up to 30 px before the
      // centre acts like the left key, the part from 30 px past the centre like the right key, and
      // the 60 px middle strip runs the centre command.
      if (GameCanvas.onClick) {
         if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen2.bottomBarHeight)) {
            selectedIndex = prevIndex(selectedIndex);
            gap = prevIndex(selectedIndex);
            int farPrev = prevIndex(gap);
            this.xPositions[gap] = this.xPositions[selectedIndex] - this.itemWidth;
            this.xPositions[farPrev] = this.xPositions[selectedIndex] - 2 * this.itemWidth;
            refreshCommands();
         }

         if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen2.bottomBarHeight)) {
            selectedIndex = nextIndex(selectedIndex);
            gap = nextIndex(selectedIndex);
            int farNext = nextIndex(gap);
            this.xPositions[gap] = this.xPositions[selectedIndex] + this.itemWidth;
            this.xPositions[farNext] = this.xPositions[selectedIndex] + 2 * this.itemWidth;
            refreshCommands();
         }

         if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - BaseScreen2.bottomBarHeight)) {
            // Relies on refreshCommands having set centerCommand, which onEnter does before show.
            centerCommand.action.execute();
         }
      }

      super.update();
      BaseScreen2.updateCommon();
   }

   @Override
   public final void paint(Graphics g) {
      Assets.clearScreen(g);
      BackgroundScene.drawBackground(g);
      int centerY = GameCanvas.hieght >> 1;
      TextRenderer.titleFont.drawString(g, BattleMenu.characterNames[selectedIndex], GameCanvas.wdith / 2, centerY - 62, 2);
      int imageY = centerY - 11;

      int i;
      for (i = 0; i < this.slots; ++i) {
         this.entries[i].paint(g, 0, 0, this.xPositions[i], imageY);
         // Only when a locked slot is also selected is its price line drawn, and the stats panel
         // is then suppressed for this frame by clearing scrolling.
         if (locked[i] == 0) {
            g.drawImage(lockImage, this.xPositions[i], centerY - 6, 17);
            if (selectedIndex == i) {
               String priceStr = prices[selectedIndex] + Strings.priceSuffix();
               String upgradeCostStr = upgrades[selectedIndex] + Strings.upgradeSuffix();
               if (upgrades[selectedIndex] == -1) {
                  upgradeCostStr = "";
               }

               TextRenderer.textFont.drawString(g, priceStr + "-" + upgradeCostStr, this.xPositions[i], centerY + 19, 2);
               this.scrolling = false;
            }
         }
      }

      // layout sets scrolling only when the selection sits exactly at centerX, so the stats panel
      // appears after the slide ends.
      if (this.scrolling) {
         i = GameCanvas.wdith / 2;
         int x = i - 60;
         TextRenderer.textFont.drawString(g, labels[0] + values[selectedIndex][0], x, centerY + 16, 0);
         TextRenderer.textFont.drawString(g, labels[1], x, centerY + 30, 0);
         TextRenderer.textFont.drawString(g, labels[2], x, centerY + 44, 0);
         // Each bar is a 50x10 frame, an inner 46x6 track, then a fill over the track.
         g.setColor(0);
         g.fillRect(i + 10, centerY + 34, 50, 10);
         g.fillRect(i + 10, centerY + 48, 50, 10);
         g.setColor(4868682);
         g.fillRect(i + 12, centerY + 36, 46, 6);
         g.fillRect(i + 12, centerY + 50, 46, 6);
         g.setColor(16741888);
         // Field 1 is scaled against 35 and field 2 against 100, so a cost of 35 fills all 46 px
         // and 17 gives 17*46/35 = 22 px.
         g.fillRect(i + 12, centerY + 36, values[selectedIndex][1] * 46 / 35, 6);
         g.fillRect(i + 12, centerY + 50, values[selectedIndex][2] * 46 / 100, 6);
      }

      g.setColor(16777215);
      super.paint(g);
   }

   @Override
   public final void layout() {
      BackgroundScene.moveSprites();
      this.scrolling = false;
      // Example: a gap of 40 is closed by moves of 20, 10, 5, 2, 1, 1 and 1 px over seven frames.
      int diff = this.centerX - this.xPositions[selectedIndex];
      // move half the remaining distance, at least one pixel
      int step = Math.max(Math.abs(diff >> 1), 1);
      int k;
      // Every slot shifts by the same step, so spacing is kept.
      if (this.xPositions[selectedIndex] < this.centerX) {
         for (k = 0; k < this.slots; ++k) {
            this.xPositions[k] += step;
         }
      } else if (this.xPositions[selectedIndex] > this.centerX) {
         for (k = 0; k < this.slots; ++k) {
            this.xPositions[k] -= step;
         }
      } else {
         this.scrolling = true;
      }
   }

   /**
    * previous is set by onEnter, so this must not run before the screen has been entered.
    */
   protected final void returnToPrevious() {
      this.previous.show();
   }

   /**
    * Reads levelIds and levelCosts for all ten slots, so both must be assigned arrays of at least
    * ten entries before construction.
    */
   public CarouselScreen() {
      this.itemWidth = GameCanvas.wdith / 2 - 50;
      this.slots = 10;
      this.entries = new TerrainRenderer[this.slots];
      values[0] = new int[]{levelIds[0], levelCosts[0], Bullet.spriteData[0]};
      values[1] = new int[]{levelIds[1], levelCosts[1], Bullet.spriteData[1]};
      values[2] = new int[]{levelIds[2], levelCosts[2], Bullet.spriteData[2]};
      values[3] = new int[]{levelIds[3], levelCosts[3], Bullet.spriteData[3]};
      values[4] = new int[]{levelIds[4], levelCosts[4], Bullet.spriteData[4]};
      values[5] = new int[]{levelIds[5], levelCosts[5], Bullet.spriteData[5]};
      values[6] = new int[]{levelIds[6], levelCosts[6], Bullet.spriteData[6]};
      values[7] = new int[]{levelIds[7], levelCosts[7], Bullet.spriteData[7]};
      values[8] = new int[]{levelIds[8], levelCosts[8], Bullet.spriteData[8]};
      values[9] = new int[]{levelIds[9], levelCosts[9], 0};
      this.rightCommand = new Command(Strings.stopLabel(), new CarouselBackAction(this));
      // Example: a 240 px screen gives itemWidth 70 and startX 120 - 10*94/2 = -350, so slot k
      // starts at -350 + 70k and centerX is 120.
      int startX = (GameCanvas.wdith >> 1) - this.slots * (this.itemWidth + 24) / 2;
      this.xPositions = new int[this.slots];

      for (int k = 0; k < this.slots; ++k) {
         this.xPositions[k] = k * this.itemWidth + startX;
      }

      this.centerX = GameCanvas.wdith >> 1;
   }

   static {
      // Copies the reference once at class initialisation; a later reassignment of
      // GameScreen.lockImage is not seen here.
      lockImage = GameScreen.lockImage;
   }

   /**
    * Builds new command objects on each call. For a locked slot with upgrades -1 the centre
    * command buys outright; otherwise it is a select whose ConfirmListener receives both the buy
    * and upgrade commands. An unlocked slot gets a plain select.
    */
   public final void refreshCommands() {
      if (locked[selectedIndex] == 0) {
         Command buyCmd = new Command(Strings.buyLabel(), new BuyListener());
         Command upgradeCmd = new Command(Strings.upgradeLabel(), new UpgradeListener());
         Command selectCmd = new Command(Strings.selectLabel(), new ConfirmListener(buyCmd, upgradeCmd));
         if (upgrades[selectedIndex] == -1) {
            this.centerCommand = buyCmd;
         } else {
            this.centerCommand = selectCmd;
         }
      } else {
         this.centerCommand = new Command(Strings.selectLabel(), new SelectItemListener());
      }
   }

   /**
    * The VIP check uses the player's currentCharacter, not selectedIndex, to pick renderer or
    * vipRenderer; afterwards it returns to the opening screen.
    */
   public final void selectItem() {
      if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.currentCharacter]) {
         TerrainMidlet.myInfo.renderer = this.entries[selectedIndex];
      } else {
         TerrainMidlet.myInfo.vipRenderer = this.entries[selectedIndex];
      }

      this.previous.show();
   }
}
