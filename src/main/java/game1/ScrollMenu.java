/*
 * Pop-up command menu: layout sizes and places the box for a vector of MenuCommand entries and
 * resets selection and scroll, then handleInput moves the selection by key or tap and runs the
 * chosen entry's action. active is set by layout and cleared when an entry runs or the menu is
 * dismissed. Scroll position, its saved copy and its limit are static, so every instance shares
 * them.
 */
package game1;

import java.util.Vector;

public final class ScrollMenu {
      public Vector items;
      public int left;
      public int bottom;
      public int width;
      public int height;
      public int selected;
      public boolean active;
      private int touchStart = 0;
      private boolean dragging = false;
      public static int scrollPos;
      /**
       * Copy of scrollPos taken only while the first or last entry is selected; drags and tap
       * hit-testing start from it.
       */
      public static int savedScroll;
      public static int selectedCount;
      public static int pageCount;
      public static int maxScroll;
      public int top;
      public int rowGap;

      public final void handleInput() {
         // Keys 2 and 8 wrap the selection and scroll it to two rows below the top: entry 5 with
         // 20 px rows gives scrollPos 60.
         if(GameCanvas.inputKey[2]) {
            --this.selected;
            if(this.selected < 0) {
               this.selected = this.items.size() - 1;
            }

            scrollPos = this.selected * (BaseScreen.rowHeight + this.rowGap) - 2 * (BaseScreen.rowHeight + this.rowGap);
         } else if(GameCanvas.inputKey[8]) {
            ++this.selected;
            if(this.selected > this.items.size() - 1) {
               this.selected = 0;
            }

            scrollPos = this.selected * (BaseScreen.rowHeight + this.rowGap) - 2 * (BaseScreen.rowHeight + this.rowGap);
         } else if(!GameCanvas.inputKey[5] && !GameCanvas.inputKey[12] && !BaseScreen.isKeyHeld((byte)2) && !BaseScreen.isKeyHeld((byte)0)) {
            if(GameCanvas.inputKey[13] || BaseScreen.isKeyHeld((byte)1)) {
               this.active = false;
            }
         } else {
            // active is cleared before the action runs, because an action that calls layout sets
            // it back to true for the new menu.
            this.active = false;
            if(this.items.size() > 0) {
               ((MenuCommand)this.items.elementAt(this.selected)).action.run();
            }
         }

         // A drag offsets scrollPos by xTouch minus yTouch from savedScroll at the drag start.
         if(GameCanvas.onTouch) {
            if(!this.dragging) {
               this.touchStart = savedScroll;
               this.dragging = true;
            }

            scrollPos = this.touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         }

         if(GameCanvas.onClick) {
            this.dragging = false;
            // Only near-still releases inside the box are taps; a first tap on a row selects it, a
            // second runs it.
            if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.left, this.bottom, this.width, this.height)) {
               this.dragging = false;
               // Row under the tap, measured from top and offset by the last saved scroll; a tap in
               // the margin below the last row picks the last row.
               int clickedIndex = Math.min(this.items.size() - 1, (GameCanvas.yTouch - this.top + savedScroll) / (BaseScreen.rowHeight + this.rowGap));
               if(this.selected != clickedIndex) {
                  this.selected = clickedIndex;
               } else {
                  this.active = false;
                  if(this.items.size() > 0) {
                     ((MenuCommand)this.items.elementAt(this.selected)).action.run();
                  }
               }
            }
         }

         if(scrollPos > maxScroll) {
            scrollPos = maxScroll;
         }

         if(scrollPos < 0) {
            scrollPos = 0;
         }

         if(this.selected == this.items.size() - 1 || this.selected == 0) {
            savedScroll = scrollPos;
         }

         GameCanvas.cScreen.refresh();
      }

      public final void show(Vector itemList, int alignMode) {
         layout(itemList, alignMode);
      }

      public final void setItems(Vector itemList, int alignMode) {
         layout(itemList, alignMode);
      }

      /**
       * Width is the widest label plus 10, at least 115; height is one stride of rowHeight plus
       * rowGap per entry, plus 4. alignMode 0 puts the box 2 px from the left edge, 1 the same
       * distance from the right, and anything else centres it.
       */
      public final void layout(Vector itemList, int alignMode) {
         this.items = itemList;
         this.rowGap = (GameCanvas.isTouch?10:0);
         this.width = 0;
         this.height = 0;

         for(int index = 0; index < itemList.size(); ++index) {
            int itemWidth = TextRenderer.menuFont.stringWidth(((MenuCommand)itemList.elementAt(index)).label);
            if(itemWidth > this.width) {
               this.width = itemWidth;
            }

            this.height += BaseScreen.rowHeight + this.rowGap;
         }

         this.width += 10;
         if(this.width < 115) {
            this.width = 115;
         }

         this.height += 4;
         if(alignMode == 0) {
            this.left = 2;
         } else if(alignMode == 1) {
            this.left = GameCanvas.wdith - this.width - 2;
         } else {
            this.left = (GameCanvas.wdith >> 1) - (this.width >> 1);
         }

         this.bottom = GameCanvas.hieght - 21 - this.height - 6 - this.rowGap;
         this.top = GameCanvas.hieght - (BaseScreen.rowHeight + this.rowGap);
         // Key devices show at most 7 rows, touch devices as many strides as fit above the footer;
         // longer lists shrink the box to that many rows. With 10 entries of 20 px and 7 visible,
         // maxScroll is 60.
         int maxVisible = GameCanvas.isTouch?(GameCanvas.hieght - BaseScreen.footerHeight - 10) / (this.rowGap + BaseScreen.rowHeight):7;
         if(itemList.size() > maxVisible) {
            this.bottom = GameCanvas.hieght - maxVisible * (BaseScreen.rowHeight + this.rowGap) - 31 - this.rowGap;
            this.height = maxVisible * (this.rowGap + BaseScreen.rowHeight) + 4;
         }

         if(GameCanvas.hieght < 200 && !GameCanvas.isTouch) {
            this.bottom += 10;
         }

         this.active = true;
         this.selected = 0;
         maxScroll = this.items.size() * (this.rowGap + BaseScreen.rowHeight) - maxVisible * (this.rowGap + BaseScreen.rowHeight);
         if(maxScroll < 0) {
            maxScroll = 0;
         }

         scrollPos = 0;
         savedScroll = 0;
      }

      // Eased scroll of the open menu, in pixels, with the fraction kept in sixteenths.
      public static int scrollOffset;
      public static int scrollFraction;
      public static int scrollStep;
}
