/*
 * Scrollable list of MenuEntry rows grouped under category headers. setItems sorts the given
 * entries by category, builds menuItems with a header row before each higher category, and resets
 * cursor and scroll. handleInput moves cursorPos by key or touch and sets targetScroll. update
 * eases scrollY toward targetScroll, and paint draws the rows shifted by scrollY. Header rows have
 * depth -1. Item pitch is 40 on touch devices and rowHeight otherwise.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SelectionListScreen extends BaseScreen {
   /**
    * Distance still to scroll this frame (target - current, scaled up by 4),
    * added to the 4-bit fixed-point accumulator {@link #scrollFrac}.
    */
   private int scrollDelta;

   /** Current Y-scroll offset in pixels for the smooth-scroll animation. */
   private int scrollY;

   /** Fractional remainder of the fixed-point scroll accumulator. */
   private int scrollFrac;

   /**
    * Target Y-scroll toward which {@link #animateScroll()} smoothly
    * interpolates.
    */
   private int targetScroll;

   /** Largest allowed value of {@link #targetScroll}. */
   private int maxScroll;

   /**
    * Index of the currently highlighted row in {@link #menuItems}. Moved by
    * the UP/DOWN keys and updated by touch taps.
    */
   public int cursorPos;

   /**
    * Ordered list of active menu entries, populated by
    * {@link #setItems(Vector)} and consumed by
    * {@link #paint(Graphics)} and the input handler.
    */
   public Vector menuItems;

   /**
    * Flag indicating the user is actively dragging the list on a touch-screen
    * device. Reset to {@code false} on click.
    */
   private boolean touchActive = false;

   /**
    * {@link #scrollY} snapshot captured on the first touch-move frame of a
    * drag. Allows relative-movement scrolling instead of snap-to-finger
    * movement.
    */
   private int scrollAnchor;

   /** Header texts, indexed by {@link MenuEntry#category}. */
   public static String[] labels;

   /**
    * Assign item at specified index number a new label text
    * @param idx Index to set
    * @param str New label String
    */
   public final void setItemLabel(int idx, String str) {
      ((MenuEntry)this.menuItems.elementAt(idx)).text = str;
   }


   /**
    * Sorts the range in place by ascending category, using the last element as the pivot. It
    * recurses on the lower part and loops on the upper part. A range of one element or none is
    * left as it is.
    */
   private static void quickSort(Vector entries, int low, int high) {
      while (high - low > 0) {
         byte pivot = ((MenuEntry)entries.elementAt(high)).category;
         int left = low - 1;
         int right = high;

         while (true) {
            ++left;
            if (((MenuEntry)entries.elementAt(left)).category >= pivot) {
               // Scans down for an element not above the pivot, and never goes below index 0.
               while (right > 0) {
                  --right;
                  if (((MenuEntry)entries.elementAt(right)).category <= pivot) {
                     break;
                  }
               }

               // When the scans cross, the pivot is swapped into position left. The lower part is
               // then sorted recursively, and the outer loop continues on left+1..high.
               if (left >= right) {
                  swapElements(entries, left, high);
                  quickSort(entries, low, left - 1);
                  low = left + 1;
                  break;
               }

               swapElements(entries, left, right);
            }
         }
      }

   }

   private static void swapElements(Vector entries, int first, int second) {
      Object saved = entries.elementAt(second);
      entries.setElementAt(entries.elementAt(first), second);
      entries.setElementAt(saved, first);
   }

   public static SelectionListScreen instance;
   /**
    * Sends the empty command 6 and shows the waiting dialog. The back command reaches this through
    * WaitDialogAction.
    */
   static void showWaiting() {
      MessageSender sender = MessageSender.getInstance();
      sender.sendEmptyCmd6();
      GameCanvas.sendDialogWating(Strings.waiting());
   }
   @Override
   public final void animateScroll() {
      // Each call moves a quarter of the remaining distance in 4-bit fixed point. delta*4 is
      // counted in sixteenths; the whole part (>>4) is added to scrollY and the low 4 bits are
      // carried. For example, from 0 toward 10, 40 sixteenths give +2 with 8 carried; the next
      // call gives 32+8=40, so +2 again.
      if (this.scrollY != this.targetScroll) {
         this.scrollDelta = (this.targetScroll - this.scrollY) * 4;
         this.scrollFrac += this.scrollDelta;
         this.scrollY += this.scrollFrac >> 4;
         this.scrollFrac &= 15;
      }

   }

   /**
    * These sprite sheets are read from GameState once, when the class initializes.
    */
   private static Image arrowSprite = GameState.statImg;
   private static Image dividerSprite = GameState.transImg;
   private static Image selectorSprite = GameState.iconImg;

   /**
    * Select runs ConfirmPurchaseCommand, Back runs WaitDialogAction, and OK runs
    * CloseScreenAction.
    */
   public SelectionListScreen() {
      this.leftCommand = new MenuItem(Strings.select(), new ConfirmPurchaseCommand(this));
      this.rightCommand = new MenuItem(Strings.back(), new WaitDialogAction(this));
      this.centerCommand = new MenuItem(Strings.ok(), new CloseScreenAction());
   }

   @Override
   public final void handleInput() {
      super.handleInput();
      boolean moved = false;
      if (GameCanvas.inputKey[8]) {
         // Clearing the key flag makes one press move the cursor once.
         GameCanvas.inputKey[8] = false;
         ++this.cursorPos;
         if (this.cursorPos >= this.menuItems.size()) {
            // Wrapping goes to 1 rather than 0, because setItems puts a header at index 0 whenever
            // the first category is above -1.
            this.cursorPos = 1;
         }

         // Only a single header row is stepped over, and the check below wraps if that step ran
         // past the end.
         if (((MenuEntry)this.menuItems.elementAt(this.cursorPos)).depth == -1) {
            ++this.cursorPos;
         }

         if (this.cursorPos >= this.menuItems.size()) {
            this.cursorPos = 1;
         }

         moved = true;
      } else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.cursorPos;
         if (this.cursorPos < 0) {
            this.cursorPos = this.menuItems.size() - 1;
         }

         if (((MenuEntry)this.menuItems.elementAt(this.cursorPos)).depth == -1) {
            --this.cursorPos;
         }

         if (this.cursorPos < 0) {
            this.cursorPos = this.menuItems.size() - 1;
         }

         moved = true;
      }

      int rowStep;
      if (GameCanvas.onTouch) {
         if (!this.touchActive) {
            this.scrollAnchor = this.scrollY;
            this.touchActive = true;
         }

         // The drag target is the anchor plus xTouch minus yTouch, clamped to 0..maxScroll.
         this.targetScroll = this.scrollAnchor + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      if (GameCanvas.isTouch) {
         rowStep = 40;
      } else {
         rowStep = rowHeight;
      }

      if (GameCanvas.onClick) {
         this.touchActive = false;
         if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
            // Finds the row under the tap from the scroll target. For example, target 80, yTouch
            // 125 and rowStep 40 give (80+125-5)/40 = 5.
            int tapped = (this.targetScroll + GameCanvas.yTouch - 5) / rowStep;
            // Tapping the already highlighted row triggers the primary command.
            if (tapped == this.cursorPos) {
               if (this.leftCommand != null) {
                  this.leftCommand.action.execute();
               } else if (this.rightCommand != null) {
                  this.rightCommand.action.execute();
               }
            }

            // The cursor then moves to the tapped row, clamped to 0..size-1.
            this.cursorPos = tapped;
            if (this.cursorPos < 0) {
               this.cursorPos = 0;
            }

            if (this.cursorPos >= this.menuItems.size()) {
               this.cursorPos = this.menuItems.size() - 1;
            }
         }
      }

      if (moved) {
         // Centres the cursor row in the visible area. For example, cursor 6, rowStep 20, height
         // 240 and rowHeight 20 give 120-(240-35-20)/2 = 120-92 = 28.
         this.targetScroll = this.cursorPos * rowStep - (GameCanvas.hieght - 35 - rowHeight) / 2;
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         // At either end of the list the scroll jumps straight to the target, so wrapping between
         // the last and first rows does not animate through the whole list.
         if (this.cursorPos == this.menuItems.size() - 1 || this.cursorPos == 0) {
            this.scrollY = this.targetScroll;
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      IconBanner.drawBackground(g);

      // Tiles the background strip every 32 across a band 62 above the bottom.
      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(LobbyScreen.backgroundImage, x, GameCanvas.hieght - 62, 0);
      }

      // The clip keeps the list above the soft-key area. Screens narrower than 150 get 10 more.
      int clipBottom = GameCanvas.hieght - 15 - rowHeight;
      int offset;
      if (GameCanvas.wdith < 150) {
         offset = 10;
      } else {
         offset = 0;
      }

      g.setClip(0, 0, GameCanvas.wdith, clipBottom + offset);
      if (GameCanvas.isTouch) {
         g.translate(0, 6);
      }

      // Rows are laid out in list coordinates, and translating by -scrollY scrolls them.
      g.translate(0, -this.scrollY);
      if (GameCanvas.isTouch) {
         offset = 10;
      } else {
         offset = 0;
      }

      // On touch devices, pad widens the highlight by 10 above and below the row.
      byte pad = (byte)offset;
      int rowY = 0;

      for(int index = 0; index < this.menuItems.size(); ++index) {
         MenuEntry entry = (MenuEntry)this.menuItems.elementAt(index);
         // Only item rows are highlighted, never header rows.
         if (index == this.cursorPos && entry.depth != -1) {
            g.setColor(16767817);
            offset = rowY + 3 - pad;
            g.fillRect(1, offset, GameCanvas.wdith - 2, rowHeight + (pad << 1));
         }

         // A header row draws divider tiles: one line on non-touch devices, or lines above and
         // below on touch devices. It then draws labels[category] and advances by 43 on touch, or
         // rowHeight+3 otherwise.
         if (entry.depth == -1) {
            int col;
            if (!GameCanvas.isTouch) {
               for(col = 0; col <= GameCanvas.wdith / dividerSprite.getWidth(); ++col) {
                  g.drawImage(dividerSprite, col * dividerSprite.getWidth(), rowY + 2, 0);
               }
            } else {
               int lineY;
               for(col = 0; col <= GameCanvas.wdith / dividerSprite.getWidth(); ++col) {
                  lineY = rowY - 9;
                  g.drawImage(dividerSprite, col * dividerSprite.getWidth(), lineY, 0);
               }

               for(col = 0; col <= GameCanvas.wdith / dividerSprite.getWidth(); ++col) {
                  lineY = rowY + 13;
                  g.drawImage(dividerSprite, col * dividerSprite.getWidth(), lineY, 0);
               }
            }

            TextRenderer.regularFont.drawText(g, labels[entry.category], 10, rowY + 3, 0);
            if (GameCanvas.isTouch) {
               offset = 43;
            } else {
               offset = rowHeight + 3;
            }

            rowY += offset;
         } else {
            int rowStep;
            try {
               // Draws the 12x14 frame for this category from the selector sheet. If that region
               // lies outside the sheet, drawRegion throws and the first frame is drawn instead.
               g.drawRegion(selectorSprite, 0, entry.category * 14, 12, 14, 0, 10, rowY + 6, 0);
            } catch (Exception e) {
               g.drawRegion(selectorSprite, 0, 0, 12, 14, 0, 10, rowY + 6, 0);
            }

            // With no text, the row shows the points label followed by depth.
            if (entry.text == null || entry.text.length() == 0) {
               TextRenderer.smallFont.drawText(g, Strings.points() + " " + entry.depth, 30, rowY + 5, 0);
            } else {
               TextRenderer.smallFont.drawText(g, entry.text, 30, rowY + 5, 0);
            }

            byte flag = entry.flag;
            // flag picks a 7x7 arrow frame, and values outside 0..2 draw no arrow.
            if (flag >= 0 && flag <= 2) {
               g.drawRegion(arrowSprite, 0, flag * 7, 7, 7, 0, GameCanvas.wdith - 20, rowY + 9, 0);
            }

            if (GameCanvas.isTouch) {
               rowStep = 40;
            } else {
               rowStep = rowHeight;
            }

            rowY += rowStep;
         }
      }

      super.paint(g);
   }

   @Override
   public final void update() {
      IconBanner.updateSprites();
      this.animateScroll();
      // Once the ease is nearly done, pulls the target back into range: within 15 while scrollY is
      // below 0, or within 10 while scrollY is above maxScroll.
      if (Math.abs(this.targetScroll - this.scrollY) < 15 && this.scrollY < 0) {
         this.targetScroll = 0;
      }

      if (Math.abs(this.targetScroll - this.scrollY) < 10 && this.scrollY > this.maxScroll) {
         this.targetScroll = this.maxScroll;
      }

      super.update(); // the keys and soft keys (handleInput), as the other screens' update does

   }

   public final void setItems(Vector entries) {
      this.menuItems = new Vector();
      // The sort reorders the caller's vector in place.
      quickSort(entries, 0, entries.size() - 1);
      byte lastCategory = -1;

      int index;
      int insertAt;
      MenuEntry entry;
      for(index = 0; index < entries.size(); ++index) {
         entry = (MenuEntry)entries.elementAt(index);
         byte category = entry.category;
         // Because the entries are sorted, each higher category gets one header, added just before
         // its first entry.
         if (lastCategory < category) {
            this.menuItems.addElement(new MenuEntry(category));
            lastCategory = category;
         }

         // Walk back to the group header or the last entry with a smaller or equal depth.
         for(insertAt = this.menuItems.size() - 1; insertAt > 0; --insertAt) {
            byte depth = ((MenuEntry)this.menuItems.elementAt(insertAt)).depth;
            if (depth == -1 || depth <= entry.depth) {
               break;
            }
         }

         // Inserting after that row keeps each category in ascending depth, with equal depths in
         // arrival order. For example, depths 3, 1, 2 end up as 1, 2, 3.
         this.menuItems.insertElementAt(entry, insertAt + 1);
      }

      this.targetScroll = 0;
      this.scrollY = 0;
      // The cursor starts at 1, the first row after index 0.
      this.cursorPos = 1;
      if (GameCanvas.isTouch) {
         index = 40;
      } else {
         index = rowHeight;
      }

      // maxScroll is the number of rows times the pitch, minus the screen height less 70, and is
      // never below 0. For example, 12 rows at 40 on a 320-high screen give 480-250 = 230.
      insertAt = this.menuItems.size() * index - (GameCanvas.hieght - 70);
      this.maxScroll = insertAt;
      if (insertAt < 0) {
         this.maxScroll = 0;
      }

   }
}
