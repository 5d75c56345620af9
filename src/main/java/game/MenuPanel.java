/*
 * Pop-up list of MenuItem entries. layoutEntries sizes and places the panel and resets selection
 * and scroll. update is then called each frame: it moves the selection by key or touch, runs the
 * chosen item's action, and clamps the scroll. The scroll fields are static, so every panel shares
 * them. The panel closes by clearing active, either on cancel or just before an item's action
 * runs.
 */
package game;

import java.util.Vector;

public final class MenuPanel {
   public static int scrollOffset;
   /**
    * Scroll position a drag starts from, and the base for tap hit-testing.
    */
   public static int savedScrollOffset;
   public static int extraOffset;
   public static int extraLimit;
   /**
    * Largest scrollOffset: the list height minus the visible rows, never below 0.
    */
   public static int maxScrollOffset;

   public boolean active;
   // Sub-pixel scroll carry (spareA) and the scaled gap being applied (spareB).
   public int spareA;
   public int spareB;
   public Vector entries;
   public int selectedIndex;
   public int panelX;
   public int panelTop;
   public int panelWidth;
   public int panelHeight;
   public int panelBottom;
   /**
    * Extra gap per row: 10 on touch devices, 0 otherwise.
    */
   public int itemSpacing;

   private int dragStartScroll = 0;

   private boolean dragging = false;

   public final void update() {
      if (GameCanvas.inputKey[2]) {
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.entries.size() - 1;
         }

         // Places the selected row two rows below the top. With row pitch 20 and index 5, this
         // gives 100-40=60 before clamping.
         scrollOffset = this.selectedIndex * (BaseScreen.rowHeight + this.itemSpacing) - (BaseScreen.rowHeight + this.itemSpacing) * 2;
      } else if (GameCanvas.inputKey[8]) {
         ++this.selectedIndex;
         if (this.selectedIndex > this.entries.size() - 1) {
            this.selectedIndex = 0;
         }

         scrollOffset = this.selectedIndex * (BaseScreen.rowHeight + this.itemSpacing) - (BaseScreen.rowHeight + this.itemSpacing) * 2;
      } else if (!GameCanvas.inputKey[5] && !GameCanvas.inputKey[12] && !BaseScreen.isKeyHeld((byte)2) && !BaseScreen.isKeyHeld((byte)0)) {
         if (GameCanvas.inputKey[13] || BaseScreen.isKeyHeld((byte)1)) {
            this.active = false;
         }
      } else {
         this.active = false;
         // The size guard stops elementAt from running on an empty list.
         if (this.entries.size() > 0) {
            ((MenuItem)this.entries.elementAt(this.selectedIndex)).action.execute();
         }
      }

      if (GameCanvas.onTouch) {
         if (!this.dragging) {
            this.dragStartScroll = savedScrollOffset;
            this.dragging = true;
         }

         // A drag scrolls to the start offset plus xTouch minus yTouch.
         scrollOffset = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
      }

      if (GameCanvas.onClick) {
         this.dragging = false;
         // A release that moved less than 10 and lands inside the panel counts as a tap. A first
         // tap on a row selects it, and a second tap on the same row runs it.
         if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.panelX, this.panelTop, this.panelWidth, this.panelHeight)) {
            this.dragging = false;
            // Finds the row under the tap, capped at the last entry. With panelTop 100,
            // savedScrollOffset 0, pitch 20 and yTouch 145, the row is 45/20 = 2.
            int tapped = Math.min(this.entries.size() - 1, (GameCanvas.yTouch - this.panelTop + savedScrollOffset) / (BaseScreen.rowHeight + this.itemSpacing));
            if (this.selectedIndex != tapped) {
               this.selectedIndex = tapped;
            } else {
               this.active = false;
               if (this.entries.size() > 0) {
                  ((MenuItem)this.entries.elementAt(this.selectedIndex)).action.execute();
               }
            }
         }
      }

      // Clamps the scroll to 0..maxScrollOffset after the key and drag changes.
      if (scrollOffset > maxScrollOffset) {
         scrollOffset = maxScrollOffset;
      }

      if (scrollOffset < 0) {
         scrollOffset = 0;
      }

      // savedScrollOffset is only refreshed while the first or last entry is selected.
      if (this.selectedIndex == this.entries.size() - 1 || this.selectedIndex == 0) {
         savedScrollOffset = scrollOffset;
      }

      BaseScreen.updateSoftKeys();
   }

   public final void layoutEntries(Vector menuEntries, int alignment) {
      this.entries = menuEntries;
      int textWidth;
      if (GameCanvas.isTouch) {
         this.itemSpacing = 10;
      } else {
         this.itemSpacing = 0;
      }

      this.panelWidth = 0;
      this.panelHeight = 0;

      // The width is the widest label, and the height is one row pitch per entry.
      for(int index = 0; index < menuEntries.size(); ++index) {
         MenuItem item = (MenuItem)menuEntries.elementAt(index);
         if ((textWidth = TextRenderer.metrics.stringWidth(item.label)) > this.panelWidth) {
            this.panelWidth = textWidth;
         }

         this.panelHeight += BaseScreen.rowHeight + this.itemSpacing;
      }

      // Adds 10 of padding and keeps the panel at least 115 wide.
      this.panelWidth += 10;
      if (this.panelWidth < 115) {
         this.panelWidth = 115;
      }

      this.panelHeight += 4;
      // 0 means the left edge, 1 the right edge, and any other value centres the panel.
      if (alignment == 0) {
         this.panelX = 2;
      } else if (alignment == 1) {
         this.panelX = GameCanvas.wdith - this.panelWidth - 2;
      } else {
         this.panelX = (GameCanvas.wdith >> 1) - (this.panelWidth >> 1);
      }

      // Anchors the panel just above the bottom of the screen. When there are more entries than
      // visibleRows, the block below shortens it to visibleRows rows and lets it scroll.
      this.panelTop = GameCanvas.hieght - 21 - this.panelHeight - 6 - this.itemSpacing;
      this.panelBottom = GameCanvas.hieght - (BaseScreen.rowHeight + this.itemSpacing);
      int visibleRows = (GameCanvas.hieght - BaseScreen.bottomBarHeight - 10) / (this.itemSpacing + BaseScreen.rowHeight);
      // Non-touch devices always show 7 rows.
      if (!GameCanvas.isTouch) {
         visibleRows = 7;
      }

      if (menuEntries.size() > visibleRows) {
         this.panelTop = GameCanvas.hieght - (BaseScreen.rowHeight + this.itemSpacing) * visibleRows - 31 - this.itemSpacing;
         this.panelHeight = (this.itemSpacing + BaseScreen.rowHeight) * visibleRows + 4;
      }

      if (GameCanvas.hieght < 200 && !GameCanvas.isTouch) {
         this.panelTop += 10;
      }

      this.active = true;
      this.selectedIndex = 0;
      // For example, 10 entries at pitch 20 with 7 visible rows give 200-140 = 60.
      maxScrollOffset = this.entries.size() * (BaseScreen.rowHeight + this.itemSpacing) - (BaseScreen.rowHeight + this.itemSpacing) * visibleRows;
      if (maxScrollOffset < 0) {
         maxScrollOffset = 0;
      }

      scrollOffset = 0;
      savedScrollOffset = 0;
   }

   /**
    * show, showItems and showMenu pass the alignment straight to layoutEntries. open and setItems
    * fix the alignment at 0.
    */
   public final void show(Vector menuEntries, int alignment) {
      layoutEntries(menuEntries, alignment);
   }

   public final void showItems(Vector menuEntries, int alignment) {
      layoutEntries(menuEntries, alignment);
   }

   public final void showMenu(Vector menuEntries, int alignment) {
      layoutEntries(menuEntries, alignment);
   }

   public final void open(Vector menuEntries) {
      layoutEntries(menuEntries, 0);
   }

   public final void setItems(Vector menuEntries) {
      layoutEntries(menuEntries, 0);
   }
}
