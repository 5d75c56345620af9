/*
 * Shows BankerGame.historyLog as a scrolling list boxed over the screen it was opened from. update
 * moves the selection by keys or taps and sets scrollTarget, tick eases scrollPos toward it and
 * damps the horizontal bounceOffset, and paint draws rows 20 pixels apart shifted up by scrollPos.
 * The target math, the tap math and paint all share that 20-pixel row height.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class HistoryPanel extends BaseScreen {
   public static HistoryPanel instance;
   public BaseScreen parentPanel;
   public int selectedIndex;
   private int pressStart = 0;
   private boolean dragging = false;
   private int scrollPos;
   private int scrollTarget;
   private int scrollFrac;
   private int scrollDelta;
   private int bounceOffset;
   public int maxScroll;

   public HistoryPanel() {
      this.leftCommand = new MenuItem(Strings.historyLeftLabel(), new PanelRefreshAction(this));
   }

   @Override
   public final void tick() {
      // Halves the bounce toward zero: 8 goes to 4, 2, 1, 0, but -8 goes to -4, -2, -1 and stalls
      // there because 1 >> 1 is 0, hence the snap below.
      if(this.bounceOffset != 0) {
         this.bounceOffset += -this.bounceOffset >> 1;
      }

      if(this.bounceOffset == -1) {
         this.bounceOffset = 0;
      }

      this.animate();
   }

   // Eases the scroll position toward the target in sixteenth steps
   @Override
   public final void animate() {
      int pos;
      if((pos = this.scrollPos) != this.scrollTarget) {
         // Each step covers a quarter of the gap and carries leftover sixteenths in scrollFrac:
         // from 0 toward 100 the position becomes 25, then 43 with 12 carried.
         this.scrollDelta = this.scrollTarget - pos << 2;
         this.scrollFrac += this.scrollDelta;
         this.scrollPos += this.scrollFrac >> 4;
         this.scrollFrac &= 15;
      }

   }

   @Override
   public void enter(BaseScreen previous) {
      // Recorded for paint, which draws it beneath the list, and for the left command, which
      // re-enters it.
      this.parentPanel = previous;
      GameCanvas.overlays.removeAllElements();
      GameCanvas.scrollState.offset = 0;
      super.onEnter();
   }

   @Override
   public final void update() {
      super.update();
      boolean[] keys = GameCanvas.inputKey;
      if(keys[8] || keys[2]) {
         if(keys[8]) {
            keys[8] = false;
            ++this.selectedIndex;
            if(this.selectedIndex == BankerGame.historyLog.size()) {
               this.selectedIndex = 0;
            }
         } else {
            keys[2] = false;
            --this.selectedIndex;
            if(this.selectedIndex < 0) {
               this.selectedIndex = BankerGame.historyLog.size() - 1;
            }
         }

         int index = this.selectedIndex;
         // Puts the selected row near mid-screen: with halfHeight 160 and titleHeight 20, row 10
         // gives 200 - 120 = 80, which is then clamped to 0..maxScroll.
         this.scrollTarget = 20 * index - (GameCanvas.halfHeight - BaseScreen.titleHeight * 2);
         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         // Jump straight to the ends of the list when wrapping around
         if(index == BankerGame.historyLog.size() - 1 || this.selectedIndex == 0) {
            this.scrollPos = this.scrollTarget;
         }
      }

      if(GameCanvas.onTouch) {
         if(!this.dragging) {
            // Latched once per touch, so the drag offset applies to where scrolling started
            // instead of piling up each frame.
            this.pressStart = this.scrollPos;
            this.dragging = true;
         }

         this.scrollTarget = this.pressStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         if(this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if(this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }
      }

      if(GameCanvas.onClick) {
         this.dragging = false;
         int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
         // Only a tap that moves under 10 pixels inside the box selects; tapping the already
         // selected row first runs the center command, or else the right one. With scrollTarget 0,
         // yTouch 85 and titleHeight 20, the row is (85 - 20 - 40) / 20 = 1.
         if(GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(dragDistance) < 10) {
            int index = (this.scrollTarget + GameCanvas.yTouch - 20 - BaseScreen.titleHeight * 2) / 20;
            if(index == this.selectedIndex) {
               if(this.centerCommand != null) {
                  this.centerCommand.action.execute();
               } else if(this.rightCommand != null) {
                  this.rightCommand.action.execute();
               }
            }

            this.selectedIndex = index;
            if(this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex >= BankerGame.historyLog.size()) {
               this.selectedIndex = BankerGame.historyLog.size() - 1;
            }
         }
      }
   }

   @Override
   public void paint(Graphics g) {
      this.parentPanel.paint(g);
      g.setClip(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
      g.setColor(13302783);
      g.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
      g.setColor(5215093);
      g.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
      g.translate(10, 20);
      g.translate(this.bounceOffset, 0);
      TextRenderer.titleFont.drawString(g, "LICHSU", 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(1, 25, GameCanvas.wdith - 21, BaseScreen.titleHeight);
      g.translate(0, 25 + BaseScreen.titleHeight);
      g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - BaseScreen.titleHeight);
      g.translate(0, -this.scrollPos);
      int lineY = 0;

      for(int i = 0; i < BankerGame.historyLog.size(); ++i) {
         TextRenderer.bodyFont.drawString(g, (String)BankerGame.historyLog.elementAt(i), 11, lineY + 3, 0);
         lineY += 20;
      }

      super.paint(g);
   }
}
