/*
 * A scrolling menu that shows items grouped by category, with a header row above each group.
 * setItems sorts the source by group and adds a header (priority -1) before each new group. It
 * keeps items in rising priority order within a group, then resets selection and computes
 * maxScroll. Each update eases scrollPos toward targetScroll, handles keys and touch, and pulls
 * the target back into 0..maxScroll. paint draws every row at its absolute y, shifted up by
 * scrollPos. The three soft-key commands are built once in the constructor.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
  * Menu screen showing item lists grouped by category.
  */
public final class ListMenu extends Screen {

   /**
    * Rows exactly as displayed, header rows included, so selected and setItemText indexes count
    * headers too.
    */
   public Vector items;
   // Shared instance
   public static ListMenu instance;
   // Currently highlighted item index
   public int selected;
   // Scroll state: current position, target, and fractional accumulator
   private int scrollPos;
   private int targetScroll;
   private int scrollFraction;
   /**
    * The last scaled distance computed by updateScroll.
    */
   private int scrollDelta;
   // Touch scroll: initial position when touch started
   private int touchStartScroll;
   private boolean touchStarted;

   /**
    * Largest allowed scroll offset, set by setItems and never below 0.
    */
   private int maxScroll;

   // Group header labels
   public static String[] labels;

   // Sprite sheets shared across all list menus
   private static Image iconImages;
   private static Image tileImage;
   private static Image barImage;

   public ListMenu() {
      leftCommand = new Command( Strings.listMenuLeftLabel(), new ListMenuLeftAction( this ) );
      rightCommand = new Command( Strings.listMenuRightLabel(), new ShowWaitDialogAction( this ) );
      centerCommand = new Command( Strings.listMenuCenterLabel(), new ListMenuCenterAction() );
   }

   /**
    * Moves scrollPos a quarter of the way to targetScroll each call, carrying the low 4 bits in
    * scrollFraction so small gaps still close. For example, with the target at 100 and the
    * position at 0, the sum is 400 and the position rises by 25. On the next call the sum is 300,
    * so the position rises by 18 and 12 is kept as the fraction.
    */
   @Override
   public final void updateScroll() {
      if( this.scrollPos != this.targetScroll ) {
         final short damping = 4;
         scrollDelta = (this.targetScroll - this.scrollPos) * damping;
         int sum = this.scrollFraction + scrollDelta;
         this.scrollPos += sum >> 4;
         this.scrollFraction = sum & 15;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      boolean moved = false;
      if( GameCanvas.inputKey[8] ) {    // Down
         GameCanvas.inputKey[8] = false;
         ++selected;
         // Wraps to row 1, not 0, because setItems leaves the first group header at row 0.
         if( selected >= items.size() )
            selected = 1;
         // One skip is enough because a header is only created together with an item placed right
         // after it, so two headers are never adjacent.
         if( ( (MenuItem)items.elementAt( selected ) ).priority == -1 )
            ++selected;
         if( selected >= items.size() )
            selected = 1;
         moved = true;
      } else if( GameCanvas.inputKey[2] ) {    // Up
         GameCanvas.inputKey[2] = false;
         --selected;
         if( selected < 0 )
            selected = items.size() - 1;
         if( ( (MenuItem)items.elementAt( selected ) ).priority == -1 )
            --selected;
         if( selected < 0 )
            selected = items.size() - 1;
         moved = true;
      }

      // Dragging sets the target to the scroll offset at drag start plus the finger's travel since
      // the press, so moving the finger up scrolls the list down.
      if( GameCanvas.onTouch ) {    // Touch drag scrolling
         if( !touchStarted ) {
            touchStartScroll = this.scrollPos;
            touchStarted = true;
         }
         this.targetScroll = this.touchStartScroll + ( GameCanvas.pressY - GameCanvas.yTouch );
         if( this.targetScroll > maxScroll ) {
            this.targetScroll = maxScroll;
         }

         if( this.targetScroll < 0 ) {
            this.targetScroll = 0;
         }
      }   // Dynamic row height: taller rows for touch targets
      int rowH = ( GameCanvas.isTouch ? 40 : rowHeight );
      if( GameCanvas.onClick ) {    // Touch click (tap item)
         touchStarted = false;
         // A release within 10 px of the press counts as a tap. Row = (targetScroll + yTouch - 5)
         // / rowH; for example, 80 + 125 - 5 = 200, and 200 / 40 gives row 5. Tapping the row that
         // is already selected runs the left command, or the right one if there is no left
         // command.
         if( Math.abs( GameCanvas.pressY - GameCanvas.yTouch ) < 10 ) {
            int clicked = ( this.targetScroll + GameCanvas.yTouch - 5 ) / rowH;
            if( clicked == selected ) {
               if( leftCommand != null ) {
                  leftCommand.action.run();
               } else if( rightCommand != null ) {
                  rightCommand.action.run();
               }
            }

            selected = clicked;
            if( selected < 0 ) {
               selected = 0;
            }

            if( selected >= items.size() ) {
               selected = items.size() - 1;
            }
         }

      }

      if( moved ) {    // Auto-scroll to keep selected item visible
         // Centres the selected row by subtracting half the visible height from the row's top.
         // With a height of 320, rowHeight 20 and selected 10: -(320-35-20)/2 = -132, and -132 +
         // 200 = 68.
         int item = -( GameCanvas.hieght - 35 - rowHeight ) / 2 + rowH * selected;
         this.targetScroll = item;
         if( this.targetScroll > maxScroll ) {
            this.targetScroll = maxScroll;
         }

         if( this.targetScroll < 0 ) {
            this.targetScroll = 0;
         }

         // On a wrap between the ends, the view jumps instead of animating across the whole list.
         if( selected == items.size() - 1 || selected == 0 ) {
            this.scrollPos = this.targetScroll;   // Jump for first/last
         }
      }

   }

   @Override
   public final void paint( Graphics g ) {
      // Tiles the 32 px frame strip 62 px above the bottom, clips the list area, then translates
      // by -scrollPos so rows are drawn from y = 0 downward.
      Background.paint( g );
      SceneDecor.drawBackdrop( g );
      short x = 0;
      short tileStep = 32;
      short frameOffset = 62;

      while( x <= GameCanvas.wdith ) {    // Draw bottom frame tiles
         g.drawImage( PlayerMapScreen.frameImage, x, GameCanvas.hieght - frameOffset, 0 );
         x += tileStep;
      }

      g.setClip( 0, 0, GameCanvas.wdith, GameCanvas.hieght - 15 - rowHeight + ( GameCanvas.wdith < 150 ? 10 : 0 ) );
      if( GameCanvas.isTouch ) {
         g.translate( 0, 6 );
      }

      g.translate( 0, -this.scrollPos );
      // On touch, the highlight grows by 10 px above and below the row.
      byte padding = (byte)( GameCanvas.isTouch ? 10 : 0 );
      int y = 0;

      for( int index = 0; index < this.items.size(); ++index ) {
         MenuItem item = (MenuItem)this.items.elementAt( index );
         // Header rows are never highlighted, even when selected points at one.
         if( index == this.selected && item.priority != -1 ) {    // Highlighted item
            g.setColor( 16767817 );
            g.fillRect( 1, y + 3 - padding, GameCanvas.wdith - 2, rowHeight + ( padding << 1 ) );
         }
         int rowStep;
         if( item.priority == -1 ) {    // Group header
            if( !GameCanvas.isTouch ) {
               for( int col = 0; col <= GameCanvas.wdith / tileImage.getWidth(); ++col ) {
                  g.drawImage( tileImage, tileImage.getWidth() * col, y + 2, 0 );
               }
            } else {
               for( int col = 0; col <= GameCanvas.wdith / tileImage.getWidth(); ++col ) {
                  g.drawImage( tileImage, tileImage.getWidth() * col, y - 9, 0 );
               }

               for( int col = 0; col <= GameCanvas.wdith / tileImage.getWidth(); ++col ) {
                  g.drawImage( tileImage, tileImage.getWidth() * col, y + 13, 0 );
               }
            }

            TextRenderer.headerFont.drawString( g, labels[item.group], 10, y + 3, 0 );
            // On touch, header rows take 43 px, covering the tile strips drawn at y-9 and y+13.
            rowStep = GameCanvas.isTouch ? 43 : 3 + rowHeight;
         } else {
            try {
               // The icon is the 12x14 cell for the item's group. If that region lies outside the
               // image, drawRegion throws and cell 0 is drawn instead.
               g.drawRegion( barImage, 0, item.group * 14, 12, 14, 0, 10, y + 6, 0 );
            } catch( Exception e ) {
               g.drawRegion( barImage, 0, 0, 12, 14, 0, 10, y + 6, 0 );
            }

            // An item with empty or null text shows the prefix plus its priority number.
            if( item.text != null && !item.text.equals( "" ) ) {
               TextRenderer.itemFont.drawString( g, item.text, 30, y + 5, 0 );
            } else {
               TextRenderer.itemFont.drawString( g, Strings.itemNumberPrefix() + " " + item.priority, 30, y + 5, 0 );
            }

            // Only flags 0 to 2 have a 7x7 icon, drawn 20 px from the right edge.
            if( item.flags >= 0 && item.flags <= 2 ) {
               g.drawRegion( iconImages, 0, item.flags * 7, 7, 7, 0, GameCanvas.wdith - 20, y + 9, 0 );
            }

            rowStep = GameCanvas.isTouch ? 40 : rowHeight;
         }

         y += rowStep;
      }

      super.paint( g );
   }

   @Override
   public final void update() {
      // Scroll easing runs before input, so a new target from this frame takes effect next frame.
      SceneDecor.moveSprites();
      this.updateScroll();
      this.handleInput();
      // Once the animation is near its target, a position above 0 or below maxScroll pulls the
      // target back to that bound.
      if( Math.abs( this.targetScroll - this.scrollPos ) < 15 && this.scrollPos < 0 ) {
         this.targetScroll = 0;
      }

      if( Math.abs( this.targetScroll - this.scrollPos ) < 10 && this.scrollPos > maxScroll ) {
         this.targetScroll = maxScroll;
      }

   }

   public final void setItemText( int index, String text ) {
      ( (MenuItem)this.items.elementAt( index ) ).text = text;
   }

   public final void setItems( Vector source ) {
      this.items = new Vector();
      // Sorts the caller's vector in place by group, so source comes back reordered.
      sortItems( source, 0, source.size() - 1 );
      byte lastGroup = -1;

      for( int index = 0; index < source.size(); ++index ) {    // Bubble insert into sorted list
         MenuItem item = (MenuItem)source.elementAt( index );
         // Because source is sorted by group, each group gets exactly one header, placed when its
         // first item is met.
         if( lastGroup < item.group ) {    // New group: add separator header
            lastGroup = item.group;
            this.items.addElement( new MenuItem( lastGroup ) );
         }

         int pos = this.items.size() - 1;
         // Bubble-up: find insert position
         while( pos > 0 ) {
            // Walks back past higher priorities, stopping at the header or at an equal or lower
            // priority. For rows [hdr, 3, 7] and a new 5, pos stops at the 3, giving [hdr, 3, 5,
            // 7].
            if( ( (MenuItem)this.items.elementAt( pos ) ).priority == -1 || ( (MenuItem)this.items.elementAt( pos ) ).priority <= item.priority ) {
               break;
            }
            --pos;
         }

         this.items.insertElementAt( item, pos + 1 );
      }

      this.targetScroll = this.scrollPos = 0;
      // Starts on row 1, the first item under the first header.
      this.selected = 1;
      // For example, 12 rows of 20 px on a 200 px screen gives 240 - 130 = 110.
      maxScroll = this.items.size() * ( GameCanvas.isTouch ? 40 : rowHeight ) - ( GameCanvas.hieght - 70 );
      if( maxScroll < 0 ) {
         maxScroll = 0;
      }
   }

   // Quicksort: orders items by group
   private static void sortItems( Vector elements, int low, int high ) {
      // Quicksort on group that recurses only into the left part and loops on the right. The pivot
      // is the last element. scanFront stops at a group not below the pivot, scanBack at one not
      // above it, and crossed scans move the pivot to scanFront. Items of equal group may change
      // order.
      while( high - low > 0 ) {
         byte pivot = ( (MenuItem)elements.elementAt( high ) ).group;
         int scanFront = low - 1;
         int scanBack = high;

         for(;;) {
            ++scanFront;
            if( ( (MenuItem)elements.elementAt( scanFront ) ).group < pivot ) {
               continue;
            }

            while( scanBack > 0 && ( (MenuItem)elements.elementAt( --scanBack ) ).group > pivot ) {
               ;
            }

            if( scanFront < scanBack ) {
               swapItems( elements, scanFront, scanBack );
            } else {
               swapItems( elements, scanFront, high );
               sortItems( elements, low, scanFront - 1 );
               low = scanFront + 1;
               break;
            }
         }
      }

   }

   private static void swapItems( Vector elements, int idx1, int idx2 ) {
      Object temp = elements.elementAt( idx2 );
      elements.setElementAt( elements.elementAt( idx1 ), idx2 );
      elements.setElementAt( temp, idx1 );
   }

   /**
    * Used by the right soft key: sends a heartbeat and shows the waiting dialog.
    */
   static void showWaitDialog() {
      ServerMessages.getInstance().sendHeartbeat();
      GameCanvas.sendDialogWating( Strings.waitingText() );
   }

   static {
      // The sheets are copied once at class initialisation, so GameState's images must be loaded
      // before ListMenu is first touched.
      iconImages = GameState.iconImg;
      tileImage = GameState.trsImg;
      barImage = GameState.statImg;
   }
}
