/*
 * Screen that shows one ItemData at a time from a list, with wrap-around selection and a
 * vertically scrolled detail view. handleInput changes selectedIndex and sets targetScroll from
 * keys or a touch drag. layout eases scrollPos toward targetScroll and recomputes the scroll
 * limit, and render draws the selected item shifted up by scrollPos. Each selection change
 * rebuilds the soft-key commands. enter and rebuildCommands read items.elementAt(selectedIndex),
 * so at least one item must be added before enter is called.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemScreen extends BaseScreen3 {
   public static ItemScreen current;
   public BaseScreen3 parentScreen;
   public Vector items = new Vector();
   public int selectedIndex = 0;
   private int targetScroll;
   private int scrollPos;
   private int scrollRemainder;
   private int scrollStep;
   private int maxScroll;
   private int dragStart = 0;
   private boolean dragging = false;

   // Eases scrollPos toward targetScroll, keeping the fractional part in 4-bit fixed point.
   @Override
   public final void updateScroll() {
      if(this.scrollPos != this.targetScroll) {
         // The step is four times the remaining distance in sixteenths, so each frame moves about
         // a quarter of the way. For example, pos 0 and target 100 give step 400, so pos becomes
         // 25 and the remainder 0.
         this.scrollStep = this.targetScroll - this.scrollPos << 2;
         this.scrollRemainder += this.scrollStep;
         this.scrollPos += this.scrollRemainder >> 4;
         this.scrollRemainder &= 15;
      }

   }

   @Override
   public final void enter(BaseScreen3 parent) {
      this.parentScreen = parent;
      this.rebuildCommands();
      super.execute();
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if(GameCanvas.inputKey[4]) {
         GameCanvas.inputKey[4] = false;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            // Stepping left from the first item wraps to the last item.
            this.selectedIndex = this.items.size() - 1;
         }

         this.rebuildCommands();
      }

      if(GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
         ++this.selectedIndex;
         if(this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = 0;
         }

         this.rebuildCommands();
      }

      // Each release of this key scrolls 20 px further down, clamped to maxScroll from the last
      // layout.
      if(GameCanvas.keyReleased[8]) {
         this.targetScroll += 20;
         (new StringBuffer("[ej] cmyLim= ")).append(this.maxScroll);
         if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }
      }

      if(GameCanvas.keyReleased[2]) {
         // Each release scrolls 20 px back up, never above the top.
         this.targetScroll -= 20;
         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      // On the first touch frame the current scrollPos is saved as the anchor. Later frames offset
      // it by xTouch minus yTouch and clamp the result to 0..maxScroll.
      if(GameCanvas.onTouch) {
         if(!this.dragging) {
            this.dragStart = this.scrollPos;
            this.dragging = true;
         }

         this.targetScroll = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         if(this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if(this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }
      } else {
         // Clearing the flag makes the next touch take a new anchor.
         this.dragging = false;
      }

   }

   @Override
   public final void render(Graphics g) {
      Backdrop.draw(g);
      // All following drawing is shifted up by the eased scroll position, so the title scrolls
      // with the content.
      g.translate(0, -this.scrollPos);
      ItemData data = (ItemData)this.items.elementAt(this.selectedIndex);
      FontRenderer.titleFont.draw(g, Strings.itemScreenTitle(), GameCanvas.wdith / 2, 5, 3);
      if(data.secondItem != null) {
         FontRenderer.smallFont.draw(g, data.secondItem.name, GameCanvas.wdith / 2, 30, 3);
         data.secondItem.drawSlot(g, GameCanvas.wdith / 2 + FontRenderer.smallFont.stringWidth(data.secondItem.name) / 2 + 10, 30, data.secondItem.count);
      }

      for(int line = 0; line < data.nameList2.length; ++line) {
         FontRenderer.textFont.draw(g, data.nameList2[line], GameCanvas.wdith / 2, 50 + line * 18, 3);
      }

      // Rows from the amount line down are placed relative to data.level, which acts as a vertical
      // offset below the description lines.
      FontRenderer.textFont.draw(g, Strings.amountLabel() + ": " + TerrainMidlet.myInfo.currentAmount + "/" + data.count, GameCanvas.wdith / 2, data.level + 53, 3);
      data.item.drawSlot(g, GameCanvas.wdith / 2 - 78, data.level + 70, data.item.count);
      FontRenderer.smallFont.draw(g, "1x " + data.item.name, GameCanvas.wdith / 2 - 55, data.level + 71, 0);
      // The right-hand column shows 1/1 when data.flag is set, otherwise 0/1.
      FontRenderer.smallFont.draw(g, data.flag?"1/1":"0/1", GameCanvas.wdith / 2 + 70, data.level + 71, 3);

      // Each row draws an optional image, a left-aligned name and a right-side value, spaced 18 px
      // apart. The names and nameList arrays must be at least as long as images.
      for(int row = 0; row < data.images.length; ++row) {
         if(data.images[row] != null) {
            g.drawImage(data.images[row], GameCanvas.wdith / 2 - 70, data.level + 97 + row * 18, 3);
         }

         FontRenderer.smallFont.draw(g, data.nameList[row], GameCanvas.wdith / 2 - 55, data.level + 89 + row * 18, 0);
         FontRenderer.smallFont.draw(g, data.names[row], GameCanvas.wdith / 2 + 70, data.level + 89 + row * 18, 3);
      }

      super.render(g);
   }

   @Override
   public final void layout() {
      this.updateScroll();
      this.items.elementAt(this.selectedIndex);
      // Content height is estimated as 30 px per item plus 105, minus the visible area. For
      // example, 3 items on a 320 px screen with a 30 px command bar give 195 - 265 = -70, which
      // is clamped to 0.
      this.maxScroll = this.items.size() * 30 + 105 - (GameCanvas.hieght - BaseScreen3.commandBarHeight - 25);
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   public final void addItem(ItemData data) {
      this.items.addElement(data);
   }

   public final ItemData getItem(int index) {
      return (ItemData)this.items.elementAt(index);
   }

   /**
    * Creates new left and menu commands on every call. The centre command is only offered when the
    * selected item is ready; otherwise it is cleared to null.
    */
   public final void rebuildCommands() {
      leftCommand = new MenuCommand(Strings.itemLeftLabel(), new ItemScreenLeftAction(this));
      menuCommand = new MenuCommand("Menu", new ListOptionsAction(this));
      if(((ItemData)this.items.elementAt(this.selectedIndex)).ready) {
         Current = new MenuCommand(Strings.readyItemLabel(), new SendSelectedItemTask(this));
      } else {
         Current = null;
      }

   }
}
