/*
 * Shows a scrolling list of levels, each row 50 pixels high, where the player picks one and orders
 * a quantity of it. setLevels must run before onShow, because buildCommands reads the selected
 * level. Keys and taps move selectedIndex and set scrollTarget, onTick eases scrollOffset toward
 * that target, and onPaint draws the rows at scrollOffset. buildCommands rebuilds the menu command
 * after each change of selection, and the quantity fields are written by QuantityInputAction and
 * QuantityParseAction and read by ConfirmSendAction.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelSelectScreen extends GameScreen {
   public static LevelSelectScreen instance;
   /**
    * LevelInfo entries in display order, replaced only through setLevels.
    */
   private Vector levels;
   private int scrollTarget;
   /**
    * Pixel offset the rows are drawn at, moved toward scrollTarget once per tick.
    */
   private int scrollOffset;
   private int scrollStep;
   /**
    * Upper bound for every key and drag scroll target, computed in setLevels; targets are clamped
    * to 0..maxScroll.
    */
   private int maxScroll;
   private int selectedIndex;
   /**
    * Scroll offset captured when a drag starts; the drag target is measured from it.
    */
   private int touchStartScroll = 0;
   private boolean touchDragging = false;
   /**
    * Number of units to send, at least 1; ConfirmSendAction uses it as its loop count.
    */
   int quantity = 1;
   /**
    * Which count option was chosen, 0 for the min entry and 1 for the max entry, sent as a byte by
    * ConfirmSendAction; -1 until an option is picked.
    */
   int pendingQuantity = -1;

   /**
    * Picks the menu command from which of the selected level's counts are set, with -1 meaning
    * unset: both set gives a submenu holding both options, one set gives that option directly, and
    * neither leaves Current as it was.
    */
   private void buildCommands() {
      MenuCommand minCountItem = new MenuCommand(Strings.minCountOptionLabel(), new QuantityInputAction(this, this, 0));
      MenuCommand maxCountItem = new MenuCommand(Strings.maxCountOptionLabel(), new QuantityInputAction(this, this, 1));
      if(this.selectedLevel().minCount != -1 && this.selectedLevel().maxCount != -1) {
         this.Current = new MenuCommand("Menu", new SubMenuAction(minCountItem, maxCountItem));
      } else {
         if(this.selectedLevel().minCount != -1) {
            this.Current = minCountItem;
         }

         if(this.selectedLevel().maxCount != -1) {
            this.Current = maxCountItem;
         }
      }

      // The right command is replaced on every call, not only when Current changes.
      rightCommand = new MenuCommand(Strings.levelRightLabel(), new ShutdownAction());
   }

   @Override
   public final void onShow() {
      super.onShow();
      // Needs levels already set, since buildCommands reads the selected level.
      this.buildCommands();
      GameCanvas.clean();
   }

   @Override
   public final void onUpdateScroll() {
      // Moves a quarter of the remaining gap per call: from 0 toward 100 the offset goes 25, 43,
      // 57. A positive gap under 4 gives a step of 0, so the offset stays put, while a negative
      // gap that small still steps by -1 because of the arithmetic shift.
      if(this.scrollOffset != this.scrollTarget) {
         this.scrollStep = this.scrollTarget - this.scrollOffset >> 2;
         this.scrollOffset += this.scrollStep;
      }

   }

   @Override
   public final void onInput() {
      super.onInput();
      // Key 8 moves down one row and wraps from the last row to the first; the flag is cleared so
      // one press moves only once.
      if(GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         ++this.selectedIndex;
         if(this.selectedIndex == this.levels.size()) {
            this.selectedIndex = 0;
         }

         // Places the selected row near the bottom of the view: index 6, viewHeight 200 and
         // headerHeight 25 give 300 - 150 = 150, which is then clamped to 0..maxScroll.
         this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewHeight - headerHeight * 2);
         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         // At the first or last row the offset jumps straight to the target, so a wrap does not
         // ease across the whole list.
         if(this.selectedIndex == this.levels.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }

         this.buildCommands();
      } else if(GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.levels.size() - 1;
         }

         this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.viewHeight - headerHeight * 2);
         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if(this.selectedIndex == this.levels.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }

         this.buildCommands();
      }

      // While touched, the drag start is recorded once and the target follows the xTouch minus
      // yTouch distance from it, clamped to 0..maxScroll.
      if(GameCanvas.onTouch) {
         if(!this.touchDragging) {
            this.touchStartScroll = this.scrollOffset;
            this.touchDragging = true;
         }

         this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }
      }

      // On release the drag ends; a release above the footer with a distance under 10 counts as a
      // tap on a row.
      if(GameCanvas.onClick) {
         this.touchDragging = false;
         int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
         if(GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) && Math.abs(dragDistance) < 10) {
            // Row under the tap: scrollTarget 100, yTouch 85 and headerHeight 25 give 160 / 50 =
            // 3.
            int clickedIndex = (this.scrollTarget + GameCanvas.yTouch - headerHeight) / 50;
            // tapping the already selected row triggers its command
            if(clickedIndex == this.selectedIndex) {
               if(this.Current != null) {
                  this.Current.action.execute();
               } else if(leftCommand != null) {
                  leftCommand.action.execute();
               }
            }

            // The tapped index is clamped into the list, so a tap below the last row selects the
            // last row.
            this.selectedIndex = clickedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex >= this.levels.size()) {
               this.selectedIndex = this.levels.size() - 1;
            }

            this.buildCommands();
         }
      }

   }

   @Override
   public final void onPaint(Graphics g) {
      // Draws the backdrop, a ground strip tiled every 32 pixels and the title, then the rows in a
      // clipped area shifted down 30 and up by scrollOffset.
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Backdrop.draw(g);
      ScrollingBackdrop.renderBackdrop(g);

      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(MapScreen.mapBackground, x, GameCanvas.hieght - 62, 0);
      }

      String title = Strings.levelListTitle();
      ArialFont.titleFont.drawText(g, title, 10, 3, 0);
      g.translate(0, 30);
      g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - headerHeight);
      g.translate(0, -this.scrollOffset);
      int rowY = 0;

      for(int i = 0; i < this.levels.size(); ++i) {
         if(i == this.selectedIndex) {
            // The highlight is 49 pixels tall inside the 50-pixel row, leaving a one-pixel gap
            // between rows.
            g.setColor(16765440);
            g.fillRect(0, rowY, GameCanvas.wdith, 49);
         }

         int rowTop = i * 50;
         // Text is drawn only for rows whose top falls inside one screen height below
         // -getTranslateY; off-screen rows still advance rowY.
         if(rowTop > -g.getTranslateY() && rowTop < -g.getTranslateY() + GameCanvas.hieght) {
            LevelInfo level = (LevelInfo)this.levels.elementAt(i);
            String name = level.name;
            ArialFont.itemFont.drawText(g, "Level: " + level.level + ": " + name, 5, rowY, 0);
            StringBuilder rangeBuilder = new StringBuilder();
            rangeBuilder.append(Strings.rangeLabel());
            rangeBuilder.append(": ");
            String range = rangeBuilder.toString();
            // The range line holds both counts, one of them, or only the label when both are -1.
            if(level.minCount != -1 && level.maxCount != -1) {
               StringBuilder builder = new StringBuilder();
               builder.append(range);
               builder.append(level.minCount);
               builder.append(Strings.countSuffix());
               builder.append(" - ");
               builder.append(level.maxCount);
               builder.append(" ");
               builder.append(Strings.maxCountSuffix());
               range = builder.toString();
            } else {
               if(level.minCount != -1) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(range);
                  builder.append(level.minCount);
                  builder.append(Strings.countSuffix());
                  range = builder.toString();
               }

               if(level.maxCount != -1) {
                  StringBuilder builder = new StringBuilder();
                  builder.append(range);
                  builder.append(level.maxCount);
                  builder.append(Strings.maxCountSuffix());
                  range = builder.toString();
               }
            }

            // The range and amount lines sit 18 and 34 pixels below the name line.
            ArialFont.detailFont.drawText(g, range, 5, rowY + 18, 0);
            ArialFont.detailFont.drawText(g, Strings.amountLabel() + ": " + level.amount + " " + Strings.amountSuffix(), 5, rowY + 34, 0);
         }

         rowY += 50;
      }

      super.onPaint(g);
   }

   @Override
   public final void onTick() {
      ScrollingBackdrop.updatePlanes();
      this.onUpdateScroll();
   }

   /**
    * Keeps the selection when it still fits, otherwise resets it to the first row. For example 10
    * levels, hieght 320 and header and footer of 25 give 500 - 270 + 10 = 240; short lists clamp
    * to 0.
    */
   public final void setLevels(Vector list) {
      this.levels = list;
      if(this.selectedIndex >= list.size()) {
         this.selectedIndex = 0;
      }
      this.maxScroll = list.size() * 50 - (GameCanvas.hieght - (headerHeight + footerHeight)) + 10;
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   /**
    * Needs a non-empty list and an in-range selectedIndex; an empty list makes elementAt throw.
    */
   public final LevelInfo selectedLevel() {
      return (LevelInfo)this.levels.elementAt(this.selectedIndex);
   }
}
