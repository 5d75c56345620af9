/*
 * A pop-up list of Commands drawn over other screens. layout measures the labels, sizes and places
 * the box, caps the visible rows, and resets selection and scroll. handleInput then moves the
 * selection by key or touch, runs the chosen Command's action, or clears active to close. Each row
 * is Screen.rowHeight plus rowHeight, which is 10 px extra on touch. scrollOffset, savedScroll and
 * maxScroll are static, so every instance shares one scroll state. open and show only call layout.
 */
package game3;

import java.util.Vector;

/**
  * Small dropdown option list rendered over gameplay screens.
  * Populated from command lists and driven by
  * arrow keys with touch and fire-key support.
  */
public final class OptionList {

   // Screen-space bounds
   public int left;
   public int top;
   /**
    * bottom is the y passed to checkClick to test whether a tap hits the box, while top is the
    * origin used to turn a tap's y into a row index.
    */
   public int bottom;
   public int width;
   public int height;
   // Rendered options
   public Vector options;
   // Currently selected index
   public int selectedIndex;
   /**
    * Base for drag scrolling and tap row maths. It copies scrollOffset only when the first or last
    * option is selected.
    */
   public static int savedScroll;
   public static int unusedScroll;
   public static int unusedOffset;
   public boolean active;
   // Extra per-row padding for touch targets
   public int rowHeight;

   /**
    * Scroll offset limit, set by layout and never below 0.
    */
   public static int maxScroll;
   public static int scrollOffset;
   private int touchScroll;
   private boolean touchStarted;

   public final void handleInput() {
      if( GameCanvas.inputKey[2] ) {    // Up
         --this.selectedIndex;
         if( this.selectedIndex < 0 ) {
            this.selectedIndex = this.options.size() - 1;
         }

         // Keeps the selected row two rows below the top. For example, with 20 px rows and index
         // 5, the offset is 100 - 40 = 60, which is clamped to 0..maxScroll further down.
         scrollOffset = ( Screen.rowHeight + this.rowHeight ) * this.selectedIndex - ( Screen.rowHeight + this.rowHeight ) * 2;
      } else if( GameCanvas.inputKey[8] ) {    // Down
         ++this.selectedIndex;
         if( this.selectedIndex > this.options.size() - 1 ) {
            this.selectedIndex = 0;    // Wrap
         }

         scrollOffset = ( Screen.rowHeight + this.rowHeight ) * this.selectedIndex - ( Screen.rowHeight + this.rowHeight ) * 2;
      } else if( GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || Screen.keyHeld( (byte)2 ) || Screen.keyHeld( (byte)0 ) ) {    // Fire
         // active is cleared before the action runs, so an action that calls layout on this list
         // leaves it active again.
         this.active = false;
         if( this.options.size() > 0 ) {
            ( (Command)this.options.elementAt( this.selectedIndex ) ).action.run();
         }
      } else if( GameCanvas.inputKey[13] ||( Screen.keyHeld( (byte)1 ) ) ) {    // Close
         this.active = false;
      }

      // Touch scroll
      if( GameCanvas.onTouch ) {
         if( !this.touchStarted ) {
            this.touchScroll = savedScroll;
            this.touchStarted = true;
         }

         // The offset follows the finger's travel from savedScroll at drag start, and is clamped
         // below.
         scrollOffset = this.touchScroll + ( GameCanvas.pressY - GameCanvas.yTouch );
      }

      if( GameCanvas.onClick ) {    // Tap on option
         this.touchStarted = false;
         if( Math.abs( GameCanvas.pressY - GameCanvas.yTouch ) < 10 && GameCanvas.checkClick( this.left, this.bottom, this.width, this.height ) ) {
            this.touchStarted = false;
            // Row = (yTouch - top + savedScroll) / row height; for example, (300 - 280 + 0) / 20
            // gives row 1. A first tap selects the row, and a second tap on the same row runs its
            // action.
            int index = ( GameCanvas.yTouch - this.top + savedScroll ) / ( Screen.rowHeight + this.rowHeight );
            if( index >= this.options.size() ) {
               // A tap in the margin below the last row selects nothing.
            } else if( this.selectedIndex != index ) {
               this.selectedIndex = index;
            } else {
               this.active = false;
               if( this.options.size() > 0 ) {
                  ( (Command)this.options.elementAt( this.selectedIndex ) ).action.run();
               }
            }
         }
      }

      // Both key and touch changes end up within 0..maxScroll.
      if( scrollOffset > maxScroll ) {
         scrollOffset = maxScroll;
      }

      if( scrollOffset < 0 ) {
         scrollOffset = 0;
      }

      if( this.selectedIndex == this.options.size() - 1 || this.selectedIndex == 0 ) {
         savedScroll = scrollOffset;
      }

      Screen.resetKeys();
   }

   public final void open( Vector list, int align ) {
      layout( list, align );
   }

   public final void show( Vector list, int align ) {
      layout( list, align );
   }

   public final void layout( Vector list, int align ) {
      this.options = list;
      this.rowHeight = GameCanvas.isTouch ? 10 : 0;
      this.width = 0;
      this.height = 0;

      int n;
      for( n = 0; n < list.size(); ++n ) {
         int textWidth = TextRenderer.menuFont.getWidth( ( (Command)list.elementAt( n ) ).label );
         if( textWidth > this.width ) {
            this.width = textWidth;
         }

         this.height += Screen.rowHeight + this.rowHeight;
      }

      // Adds 10 px to the widest label, with the box never narrower than 115 px.
      this.width += 10;
      if( this.width < 115 ) {
         this.width = 115;
      }

      this.height += 4;
      // align 0 pins the box to the left edge, 1 to the right edge, and any other value centres
      // it.
      if( align == 0 ) {
         this.left = 2;
      } else if( align == 1 ) {
         this.left = GameCanvas.wdith - this.width - 2;
      } else {
         this.left = ( GameCanvas.wdith >> 1 ) - ( this.width >> 1 );
      }

      this.bottom = GameCanvas.hieght - 21 - this.height - 6 - this.rowHeight;
      this.top = GameCanvas.hieght - ( Screen.rowHeight + this.rowHeight );
      // Visible rows: on touch, as many as fit above the footer; otherwise fixed at 7.
      n = ( GameCanvas.hieght - Screen.footerHeight - 10 ) / ( Screen.rowHeight + this.rowHeight );
      if( !GameCanvas.isTouch ) {
         n = 7;
      }

      // Longer lists shrink the box to n rows and scroll instead.
      if( list.size() > n ) {    // Limit visible options
         this.bottom = GameCanvas.hieght - ( Screen.rowHeight + this.rowHeight ) * n - 31 - this.rowHeight;
         this.height = ( Screen.rowHeight + this.rowHeight ) * n + 4;
      }

      if( GameCanvas.hieght < 200 && !GameCanvas.isTouch ) {
         this.bottom += 10;
      }

      this.active = true;
      this.selectedIndex = 0;
      // Equals the rows beyond the visible ones times the row height; for example, 10 options with
      // 7 visible and 20 px rows gives 60.
      maxScroll = this.options.size() * ( Screen.rowHeight + this.rowHeight ) - ( Screen.rowHeight + this.rowHeight ) * n;
      if( maxScroll < 0 ) {
         maxScroll = 0;
      }

      // Each new list starts scrolled to the top, which also resets the scroll state shared by all
      // instances.
      scrollOffset = savedScroll = 0;
   }
}
