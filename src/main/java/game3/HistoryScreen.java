/*
 * Shows BauCuaTable.messageLog as a list of 20-pixel rows inside a panel drawn over the screen
 * that was active on enter. handleInput changes selectedIndex from keys 8 and 2 or from a tap, and
 * sets targetOffset from the selection or from a drag. settle calls updateScroll, which eases
 * scrollOffset toward targetOffset, and paint shifts the rows up by scrollOffset. Both offsets are
 * clamped to 0..maxOffset, and the 20-pixel row height must match between the tap hit test and the
 * row spacing in paint.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class HistoryScreen extends Screen {

   public static HistoryScreen instance;
   /**
    * Highlighted row in messageLog; keys wrap it at the ends and taps clamp it to 0..size-1.
    */
   public int selectedIndex;
   private int scrollRemainder;
   private int scrollStep;
   public int maxOffset;
   /**
    * Sideways shift of the panel contents, halved toward zero on each settle.
    */
   private int bounceOffset;
   /**
    * Screen painted under the panel; set in enter and painted first in paint, so enter has to run
    * before paint.
    */
   public Screen subScreen;
   /**
    * Pixel offset the list is moving toward, set by keys and drags and kept within 0..maxOffset.
    */
   private int targetOffset;
   /**
    * Pixel offset the rows are actually drawn at.
    */
   private int scrollOffset;
   /**
    * scrollOffset at the moment the current drag began; the drag distance is added to it.
    */
   private int dragStart = 0;
   /**
    * True from the first onTouch of a drag until onClick ends it.
    */
   private boolean dragging = false;


   @Override
   public final void updateScroll() {
      if(this.scrollOffset != this.targetOffset) {
         // eases toward the target, keeping the low 4 bits as a fixed-point remainder
         this.scrollStep = this.targetOffset - this.scrollOffset << 2;
         int sum = this.scrollRemainder + this.scrollStep;
         this.scrollOffset += sum >> 4;
         this.scrollRemainder = sum & 15;
      }
   }

   @Override
   public void enter(Screen previous) {
      this.subScreen = previous;

      GameCanvas.overlayList.removeAllElements();
      GameCanvas.optionList.selectedIndex = 0;
      super.show();
   }

   public HistoryScreen() {
      // The right soft key gets a command whose HistoryOpenAction is bound to this screen.
      this.rightCommand = new Command(Strings.historyCommandLabel(), new HistoryOpenAction(this));
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      boolean[] keys = GameCanvas.inputKey;


      if(keys[8] || keys[2]) {
         if(keys[8]) {
            // Clearing the flag uses up the press, so one press moves the selection by one row.
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            // Stepping past the last row wraps to the first.
            if(this.selectedIndex == BauCuaTable.messageLog.size()) {
               this.selectedIndex = 0;
            }

         } else {
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = BauCuaTable.messageLog.size() - 1;
            }
         }

         // Puts the selected row near the middle of the view. With centerY 160 and headerHeight
         // 20, row 10 gives 200 - 120 = 80.
         this.targetOffset = this.selectedIndex * 20 - (GameCanvas.centerY - Screen.headerHeight * 2);
         if(this.targetOffset > this.maxOffset) {
            this.targetOffset = this.maxOffset;
         }

         if(this.targetOffset < 0) {
            this.targetOffset = 0;
         }

         // At either end the scroll jumps instead of easing, so wrapping from the last row to the
         // first does not glide across the whole list.
         if(this.selectedIndex == BauCuaTable.messageLog.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.targetOffset;
         }
      }

      if (GameCanvas.onTouch) {
         if (!this.dragging) {
            // The drag is anchored at the offset shown when it starts, so later moves are measured
            // from there.
            this.dragStart = this.scrollOffset;
            this.dragging = true;
         }
         // When yTouch is 30 pixels above pressY, the offset grows by 30 and later rows come into
         // view.
         this.targetOffset = this.dragStart + (GameCanvas.pressY - GameCanvas.yTouch);
         if (this.targetOffset <= this.maxOffset) {

         }else {
            this.targetOffset = this.maxOffset;
         }

         if (targetOffset >= 0) {

         }else {
            targetOffset = 0;
         }

      }

         int pos;
      if (GameCanvas.onClick) {
         this.dragging = false;
         // Distance between press and release. Under 10 pixels inside the panel counts as a tap
         // rather than a drag.
         pos = GameCanvas.pressY - GameCanvas.yTouch;
         boolean inList = GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght-60);
         if(inList && Math.abs(pos) < 10) {
            pos = 20 + Screen.headerHeight * 2;
            // Turns the tap into a row number. With headerHeight 20, yTouch 100 and targetOffset
            // 40, (100 + 40 - 60) / 20 gives row 4.
            pos = (GameCanvas.yTouch + this.targetOffset - pos) / 20;
            // Tapping the row that is already selected runs the center command, or the left one
            // when there is no center command.
            if(pos == this.selectedIndex) {
               if(this.centerCommand != null) {
                  this.centerCommand.action.run();
               } else if(this.leftCommand != null) {
                  this.leftCommand.action.run();
               }
            }

            this.selectedIndex = pos;
            // Taps above or below the rows are clamped onto the first or last entry.
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex >= BauCuaTable.messageLog.size()) {
               this.selectedIndex = BauCuaTable.messageLog.size() - 1;
            }

         }
      }

   }

   @Override
   public void paint(Graphics g) {
      // Drawn first so the panel appears on top of the previous screen.
      this.subScreen.paint(g);
      g.setClip(10, 20, GameCanvas.wdith-19, GameCanvas.hieght-59);
      g.setColor(13302783);
      g.fillRect(10, 20, GameCanvas.wdith-20, GameCanvas.hieght - 60);
      g.setColor(5215093);
      g.drawRect(10, 20, GameCanvas.wdith-20, GameCanvas.hieght-60);
      // From here on, coordinates are relative to the panel's top-left corner, shifted sideways by
      // bounceOffset.
      g.translate(10, 20);
      g.translate(this.bounceOffset, 0);
      TextRenderer.titleFont.drawString(g, "LICHSU", 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(1, 25, GameCanvas.wdith-21, Screen.headerHeight);
      g.translate(0, 25 + Screen.headerHeight);
      // Clips to the list area below the header so that scrolled rows don't draw over the title.
      g.setClip(0, 0, GameCanvas.wdith-20, GameCanvas.hieght-86 -Screen.headerHeight);
      // Row i lands at i * 20 - scrollOffset within the list area, which is what scrolls the list.
      g.translate(0, -this.scrollOffset);

      int y = 0;

      for(int i = 0; i < BauCuaTable.messageLog.size(); ++i) {
         String line = (String)BauCuaTable.messageLog.elementAt(i);
         TextRenderer.textFont.drawString(g, line, 11, y+3, 0);
         y += 20;
      }
      super.paint(g);
   }

   @Override
   public final void settle() {
      if(this.bounceOffset != 0) {
         // Halves toward zero: 10 goes to 5, 2, 1, 0.
         this.bounceOffset += -this.bounceOffset >> 1;
      }

      // Negative values stall at -1, because -(-1) >> 1 is 0, so -1 is snapped to 0 here. For
      // example, -10 goes to -5, -3, -2, -1, 0.
      if(this.bounceOffset == -1) {
         this.bounceOffset = 0;
      }

      this.updateScroll();
   }
}
