/*
 * Carousel screen for choosing one of ten slots. It uses static per-slot tables (locked flags,
 * values, sub-levels, prices, costs) that all instances share. The constructor builds stat triples
 * and spaces the slots out, and enter creates an ItemDrawer per slot from the player's normal or
 * VIP values. Keys or side taps change selectedIndex and place its two neighbours. layout then
 * slides every slot until the selected one reaches the centre, and render shows its details.
 * updateCommands picks the centre command from the slot's state, and chooseSlot stores the chosen
 * drawer on the player before returning to the parent.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotSelectScreen extends BaseScreen3 {
   public static SlotSelectScreen current;
   private static String[] labels;
   private static int[][] stats;
   private static Image icon;
   public static int selectedIndex;
   public static int statCount;
   public static byte[] locked;
   public static int[] values;
   public static int[] subLevels;
   public static byte[] prices;
   public static byte[] costs;
   public BaseScreen3 parentScreen;
   private int slotWidth;
   private int[] slotX;
   private int targetX;
   private int slotCount;
   private ItemDrawer[] slots;
   private boolean changed;

   static {
      labels = new String[]{Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
      stats = new int[10][];
      // Static, so the selection carries over to later instances; it starts at slot 2.
      selectedIndex = 2;
      statCount = 3;
      locked = new byte[10];
      values = new int[10];
      subLevels = new int[10];
      // The image reference is read once at class initialization, so a later assignment to
      // BattleScreen.iconImg is not seen here.
      icon = BattleScreen.iconImg;
   }

   public SlotSelectScreen() {
      // For example, a 240 px wide screen gives a slot width of 70.
      this.slotWidth = GameCanvas.wdith / 2 - 50;
      this.slotCount = 10;
      this.slots = new ItemDrawer[this.slotCount];
      // costs and prices are not created by the static initializer, so both must hold at least ten
      // entries before construction. Each triple is cost, price and a cached base stat, and slot 9
      // uses 0 for the third value.
      stats[0] = new int[]{costs[0], prices[0], BaseStats.cachedData[0]};
      stats[1] = new int[]{costs[1], prices[1], BaseStats.cachedData[1]};
      stats[2] = new int[]{costs[2], prices[2], BaseStats.cachedData[2]};
      stats[3] = new int[]{costs[3], prices[3], BaseStats.cachedData[3]};
      stats[4] = new int[]{costs[4], prices[4], BaseStats.cachedData[4]};
      stats[5] = new int[]{costs[5], prices[5], BaseStats.cachedData[5]};
      stats[6] = new int[]{costs[6], prices[6], BaseStats.cachedData[6]};
      stats[7] = new int[]{costs[7], prices[7], BaseStats.cachedData[7]};
      stats[8] = new int[]{costs[8], prices[8], BaseStats.cachedData[8]};
      stats[9] = new int[]{costs[9], prices[9], 0};
      leftCommand = new MenuCommand(Strings.slotLeftLabel(), new SendSelectedSlotAction());
      // For example, with width 240 and slotWidth 70, startX is 120 - 94*10/2 = -350, so slots sit
      // at -350, -280 and so on.
      int startX = (GameCanvas.wdith >> 1) - (this.slotWidth + 24) * this.slotCount / 2;
      this.slotX = new int[this.slotCount];

      for(int i = 0; i < this.slotCount; ++i) {
         this.slotX[i] = this.slotWidth * i + startX;
      }

      // layout slides the selected slot toward this screen-centre x.
      this.targetX = GameCanvas.wdith >> 1;
   }

   /**
    * Advances by one and wraps 9 back to 0.
    */
   private int nextIndex(int index) {
      ++index;
      if(index > this.slotCount - 1) {
         index = 0;
      }

      return index;
   }

   private int prevIndex(int index) {
      --index;
      if(index < 0) {
         index = this.slotCount - 1;
      }

      return index;
   }

   @Override
   public final void enter(BaseScreen3 parent) {
      this.parentScreen = parent;
      // Clears shared canvas elements and resets the item menu selection before the drawers are
      // rebuilt.
      GameCanvas.screenElements.removeAllElements();
      GameCanvas.itemMenu.selected = 0;
      PlayerInfo info = TerrainMidlet.myInfo;

      // Each drawer gets five rows of {slot, row, value}. The value comes from vipValues when
      // isVip[slot] is set and from values otherwise, and is narrowed to short.
      for(short slot = 0; slot < 10; ++slot) {
         boolean vip = TerrainMidlet.isVip[slot];
         this.slots[slot] = new ItemDrawer(new short[][]{{slot, (byte)0, (short)(int)(vip?info.vipValues[slot][0]:info.values[slot][0])}, {slot, (byte)1, (short)(int)(vip?info.vipValues[slot][1]:info.values[slot][1])}, {slot, (byte)2, (short)(int)(vip?info.vipValues[slot][2]:info.values[slot][2])}, {slot, (byte)3, (short)(int)(vip?info.vipValues[slot][3]:info.values[slot][3])}, {slot, (byte)4, (short)(int)(vip?info.vipValues[slot][4]:info.values[slot][4])}});
      }

      this.updateCommands();
      super.execute();
   }

   @Override
   public final void handleInput() {
      int near;
      int far;
      // Moves the selection back one and places the two preceding slots one and two widths to its
      // left. For example, selected 0 becomes 9 with neighbours 8 and 7. The other slots keep
      // their positions.
      if(GameCanvas.inputKey[4]) {
         selectedIndex = this.prevIndex(selectedIndex);
         near = this.prevIndex(selectedIndex);
         far = this.prevIndex(near);
         this.slotX[near] = this.slotX[selectedIndex] - this.slotWidth;
         this.slotX[far] = this.slotX[selectedIndex] - (this.slotWidth << 1);
         this.updateCommands();
      }

      // Mirror of the left move: the two following slots are placed one and two widths to the
      // right.
      if(GameCanvas.inputKey[6]) {
         selectedIndex = this.nextIndex(selectedIndex);
         near = this.nextIndex(selectedIndex);
         far = this.nextIndex(near);
         this.slotX[near] = this.slotX[selectedIndex] + this.slotWidth;
         this.slotX[far] = this.slotX[selectedIndex] + (this.slotWidth << 1);
         this.updateCommands();
      }

      // The left and right tap zones each span from a screen edge to 30 px short of the centre,
      // and the 60 px middle strip runs the current centre command. All three stop above the
      // command bar.
      if(GameCanvas.onClick) {
         if(GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen3.commandBarHeight)) {
            selectedIndex = this.prevIndex(selectedIndex);
            near = this.prevIndex(selectedIndex);
            far = this.prevIndex(near);
            this.slotX[near] = this.slotX[selectedIndex] - this.slotWidth;
            this.slotX[far] = this.slotX[selectedIndex] - (this.slotWidth << 1);
            this.updateCommands();
         }

         if(GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - BaseScreen3.commandBarHeight)) {
            selectedIndex = this.nextIndex(selectedIndex);
            near = this.nextIndex(selectedIndex);
            far = this.nextIndex(near);
            this.slotX[near] = this.slotX[selectedIndex] + this.slotWidth;
            this.slotX[far] = this.slotX[selectedIndex] + (this.slotWidth << 1);
            this.updateCommands();
         }

         if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - BaseScreen3.commandBarHeight)) {
            Current.action.execute();
         }
      }

      super.handleInput();
      BaseScreen3.processCommandInput();
   }

   @Override
   public final void render(Graphics g) {
      Backdrop.draw(g);
      ScrollingBackdrop.draw(g);
      int centerY = GameCanvas.hieght / 2;
      // The title is indexed by selectedIndex, so MapScreen.characterNames needs at least ten
      // entries.
      FontRenderer.titleFont.draw(g, MapScreen.characterNames[selectedIndex], GameCanvas.wdith / 2, centerY - 62, 2);
      int slotY = centerY - 11;

      int x;
      for(int i = 0; i < this.slotCount; ++i) {
         this.slots[i].paint(g, 0, 0, this.slotX[i], slotY);
         // Slots whose locked entry is 0 get the icon. The selected one also gets a value caption,
         // and a sub-level of -1 leaves the text after the dash empty.
         if(locked[i] == 0) {
            g.drawImage(icon, this.slotX[i], centerY - 6, 17);
            if(selectedIndex == i) {
               String valueText = values[selectedIndex] + Strings.valueSuffix();
               String subLevelText = subLevels[selectedIndex] + Strings.subLevelSuffix();
               if(subLevels[selectedIndex] == -1) {
                  subLevelText = "";
               }

               FontRenderer.textFont.draw(g, valueText + "-" + subLevelText, this.slotX[i], centerY + 19, 2);
               // Clearing the flag here means the stat panel below draws only when layout has
               // settled and the selected slot's locked entry is nonzero.
               this.changed = false;
            }
         }
      }

      if(this.changed) {
         x = GameCanvas.wdith / 2 - 60;
         FontRenderer.textFont.draw(g, labels[0] + stats[selectedIndex][0], x, centerY + 16, 0);
         FontRenderer.textFont.draw(g, labels[1], x, centerY + 30, 0);
         FontRenderer.textFont.draw(g, labels[2], x, centerY + 44, 0);
         g.setColor(0);
         x = GameCanvas.wdith / 2 + 10;
         // Each bar is a 50x10 frame, a 46x6 track inset by 2 px, and then the filled part.
         g.fillRect(x, centerY + 34, 50, 10);
         g.fillRect(x, centerY + 48, 50, 10);
         g.setColor(4868682);
         x = GameCanvas.wdith / 2 + 12;
         g.fillRect(x, centerY + 36, 46, 6);
         g.fillRect(x, centerY + 50, 46, 6);
         g.setColor(16741888);
         // The first bar treats 35 as full and the second treats 100 as full. For example, a price
         // of 20 gives 20*46/35 = 26 px.
         g.fillRect(x, centerY + 36, stats[selectedIndex][1] * 46 / 35, 6);
         g.fillRect(x, centerY + 50, stats[selectedIndex][2] * 46 / 100, 6);
      }

      // Sets the drawing colour to a fixed value before the base class renders.
      g.setColor(16777215);
      super.render(g);
   }

   // Slides all slots toward the centre; marks the layout as settled once the selected slot arrives.
   @Override
   public final void layout() {
      ScrollingBackdrop.update();
      this.changed = false;
      // Each frame moves every slot by half the remaining distance, at least 1 px. For example,
      // from 100 px away the moves are 50, 25, 12, 6, 3, 2, 1 and 1, so changed becomes true one
      // frame after arrival.
      int distance = this.targetX - this.slotX[selectedIndex];
      int step = Math.max(Math.abs(distance >> 1), 1);
      int i;
      if(this.slotX[selectedIndex] < this.targetX) {
         for(i = 0; i < this.slotCount; ++i) {
            this.slotX[i] += step;
         }
      } else if(this.slotX[selectedIndex] > this.targetX) {
         for(i = 0; i < this.slotCount; ++i) {
            this.slotX[i] -= step;
         }
      } else {
         this.changed = true;
      }

   }

   protected final void returnToParent() {
      this.parentScreen.execute();
   }

   public final void updateCommands() {
      // New commands are built on every call. For a slot whose locked entry is 0, a sub-level of
      // -1 offers buy, and any other value offers select, which wraps the buy and upgrade
      // commands. A nonzero entry gets a select command backed by LockedSlotAction.
      if(locked[selectedIndex] == 0) {
         MenuCommand buyItem = new MenuCommand(Strings.buyLabel(), new BuyListener());
         MenuCommand upgradeItem = new MenuCommand(Strings.upgradeLabel(), new UpgradeListener());
         MenuCommand confirmItem = new MenuCommand(Strings.selectLabel(), new ConfirmListener(buyItem, upgradeItem));
         if(subLevels[selectedIndex] == -1) {
            Current = buyItem;
         } else {
            Current = confirmItem;
         }
      } else {
         Current = new MenuCommand(Strings.selectLabel(), new LockedSlotAction());
      }

   }

   public final void chooseSlot() {
      // The VIP check uses the player's own index, not the selected slot: non-VIP goes to slotA
      // and VIP to slotB.
      if(!TerrainMidlet.isVip[TerrainMidlet.myInfo.index]) {
         TerrainMidlet.myInfo.slotA = this.slots[selectedIndex];
      } else {
         TerrainMidlet.myInfo.slotB = this.slots[selectedIndex];
      }

      this.parentScreen.execute();
   }
}
