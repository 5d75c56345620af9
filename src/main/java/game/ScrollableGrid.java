/*
 * Lays out a row-major grid of icon ids with a highlighted selection, optional per-cell numbers,
 * key and touch navigation, and eased vertical scrolling. Input sets the target scrollY;
 * animateScroll, run each frame, moves scrollPos toward it, and draw translates the view by
 * scrollPos. scrollPos and its fraction are static, so every grid instance shares one scroll
 * position. draw records the origin that handleInput later uses to hit-test taps.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class ScrollableGrid {
   public final void draw(int x, int y, Graphics g, int[] locked) {
      this.originX = x;
      this.originY = y;
      if (scrollable) {
         // frame behind the grid, then shift the view by the scroll offset
         g.setClip(x - 2, y - 2, gridWidth + 4, gridHeight + 18);
         g.setColor(4156571);
         g.fillRoundRect(x - 2, y - 2, gridWidth + 4, gridHeight + 6, 6, 7);
         g.translate(0, -scrollPos);
      }

      // Key layouts blink the highlight, using one colour for three of every five ticks and
      // another for two.
      int col = GameCanvas.isTouch ? 16767817 : (GameCanvas.gameTick % 5 > 2 ? 16777215 : 0);
      g.setColor(col);
      // Cell pitch is 41 pixels on touch and stride, 20 pixels, on keys.
      int cellSize = GameCanvas.isTouch ? this.cellSpacing + 37 : this.stride;
      int x0 = 0, y0 = 0, xx = 0, yy = 0;

      for (int i = 0; i < this.count; i++) {
         xx = x0 * cellSize + x + this.margin;
         yy = y0 * cellSize + y + this.margin;
         if (this.selected == i) {
            int libP = GameCanvas.isTouch ? 2 : 1;
            g.fillRect(xx - libP, yy - libP, this.cellSize + this.margin, this.cellSize + this.margin);
         }

         // The clip is offset by scrollPos because the view is translated, which keeps icons
         // inside the visible window.
         g.setClip(x, y + scrollPos, gridWidth, gridHeight);
         IconSprite.drawIconAt(g, this.items[i], xx + padding, yy + padding);
         // Negative numbers, which BetScreen gives items 0 and 1, draw nothing.
         if (locked[i] >= 0 && i <= locked.length - 1) {
            TextRenderer.numberFont
               .drawText(g, String.valueOf(locked[i]), xx + 9 + padding, yy + 10 + padding, 0);
         }

         if (++x0 > columns - 1) {
            x0 = 0;
            y0++;
         }
      }

      if (scrollable) {
         g.translate(0, scrollPos);
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      }
   }

   public final void handleInput() {
      if (GameCanvas.inputKey[2]) {
         BaseScreen.upPressed = false;
         // Up and down stop at the ends, while left and right wrap, e.g. left from 0 jumps to the
         // last cell.
         this.selected -= this.columns;
         if (this.selected < 0) {
            this.selected = 0;
         }

         this.clampScroll();
      }

      if (GameCanvas.inputKey[8]) {
         BaseScreen.downPressed = false;
         this.selected += this.columns;
         if (this.selected > this.items.length - 1) {
            this.selected = this.items.length - 1;
         }

         this.clampScroll();
      }

      if (GameCanvas.inputKey[4]) {
         BaseScreen.leftPressed = false;
         this.selected--;
         if (this.selected < 0) {
            this.selected = this.items.length - 1;
         }

         this.clampScroll();
      }

      if (GameCanvas.inputKey[6]) {
         BaseScreen.rightPressed = false;
         this.selected++;
         if (this.selected > this.items.length - 1) {
            this.selected = 0;
         }

         this.clampScroll();
      }

      if (!GameCanvas.isTouch && this.scrollable) {
         // On keys the target keeps the selected row within two rows of scrollPos: with 20-pixel
         // rows, row 3 gives 60, and at scrollPos 0 the target becomes 20.
         int targetY = this.selected / this.columns * (this.cellSize + this.cellSpacing);
         if (targetY > scrollPos + this.scrollLimit) {
            this.scrollY = targetY - this.scrollLimit;
         } else if (targetY < scrollPos) {
            this.scrollY = targetY;
         }
      }

      int stride = this.cellSpacing + 37;
      if (GameCanvas.onTouch) {
         if (!this.touchActive) {
            this.touchStartOffset = scrollPos;
            this.touchActive = true;
         }

         // Dragging scrolls by the difference of the two touch coordinates from the offset where
         // the drag began, clamped between 0 and the total content height minus the visible
         // height.
         this.scrollY = this.touchStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.scrollY < 0) {
            this.scrollY = 0;
         }

         if (this.scrollY > stride * this.rows - this.gridHeight) {
            this.scrollY = stride * this.rows - this.gridHeight;
         }
      }

      if (GameCanvas.onClick) {
         // A release ends the drag and counts as a tap only if the two touch coordinates differ by
         // under 10 and the click falls inside the grid.
         this.touchActive = false;
         if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
            && GameCanvas.checkClick(this.originX, this.originY, this.gridWidth, this.gridHeight)) {
            // Maps the tap to a cell with a fixed 41-pixel pitch, e.g. touchX 100 with originX 10
            // and margin 2 gives column (100 - 10 - 2) / 41 = 2.
            int newSelected = this.columns * ((this.scrollY + GameCanvas.yTouch - this.originY - this.margin) / stride)
               + (GameCanvas.touchX - this.originX - this.margin) / stride;
            // tapping the already selected cell triggers the screen's command
            if (newSelected == this.selected
               && GameCanvas.cScreen == BetScreen.instance
               && BetScreen.instance.leftCommand != null) {
               BetScreen.instance.leftCommand.action.execute();
            }

            if (newSelected == this.selected
               && GameCanvas.cScreen == LobbyScreen.instance
               && LobbyScreen.instance.centerCommand != null) {
               LobbyScreen.instance.centerCommand.action.execute();
            }

            this.selected = newSelected;
            if (this.selected < 0) {
               this.selected = 0;
            }

            if (this.selected > this.items.length - 1) {
               this.selected = this.items.length - 1;
            }
         }
      }
   }

   public final void animateScroll() {
      // ease scrollPos toward scrollY, carrying the fractional part in 1/16 steps
      if (this.scrollable && scrollPos != this.scrollY) {
         // Each frame covers a quarter of the remaining gap: going from 0 to 40, scrollPos reaches
         // 10, then 17 with fraction 8, then 23 with fraction 4.
         scrollStep = this.scrollY - scrollPos << 2;
         int accum = scrollFraction + scrollStep;
         scrollPos += accum >> 4;
         scrollFraction = accum & 15;
      }
   }

   /**
    * Index of the highlighted cell, kept between 0 and items.length - 1 by every input path.
    */
   public int selected;
   private int[] items;
   /**
    * Height of the visible window, taken from the rows argument rather than the total row count.
    */
   private int gridHeight;
   private int rows;
   private int columns;
   private int stride;
   private int cellSize;
   public int gridWidth;
   private int count;
   public int scrollY;
   private int touchStartOffset;
   private boolean touchActive;
   private int margin;
   private int padding;
   private int cellSpacing;
   /**
    * Origin from the last draw, used to hit-test taps.
    */
   private int originX;
   private int originY;
   private static int scrollPos;
   /**
    * Leftover sixteenths of a pixel carried between frames, 0 to 15.
    */
   private static int scrollFraction;
   private static int scrollStep;
   private boolean scrollable;
   private int scrollLimit;

   public ScrollableGrid(int[] items, int columns, int rows) {
      this.items = items;
      this.cellSpacing = 4;
      this.count = items.length;
      this.margin = 2;
      if (!GameCanvas.isTouch) {
         this.cellSize = 16;
         this.padding = 0;
      } else {
         this.cellSize = 37;
         this.padding = 9;
      }

      this.stride = this.cellSpacing + this.cellSize;
      this.columns = columns;
      // Rows round up: 18 items in 4 columns give 5.
      this.rows = items.length / columns;
      if (items.length % columns != 0) {
         this.rows++;
      }

      this.gridWidth = columns * (this.cellSpacing + this.cellSize);
      // Uses the rows argument, so a touch grid with 2 visible rows is 2 * 41 - 2 = 80 pixels
      // tall.
      this.gridHeight = rows * (this.cellSpacing + this.cellSize);
      if (GameCanvas.isTouch) {
         this.gridHeight -= 2;
      }

      // Key scrolling lets the selection sit up to two rows below scrollPos before the view moves.
      this.scrollLimit = (this.cellSpacing + this.cellSize) * 2;
      this.scrollable = true;
   }

   /**
    * Scroll target from the selection using a fixed 4-column, 40-pixel row; the second clamp caps
    * it at one cell height below the selection's own offset, never below 0.
    */
   public void clampScroll() {
      this.scrollY = this.selected / 4 * 40;
      if (this.scrollY < 0) {
         this.scrollY = 0;
      }

      if (this.scrollY > this.selected * 40 - 40) {
         this.scrollY = Math.max(0, this.selected * 40 - 40);
      }
   }
}
