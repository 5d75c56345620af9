/*
 * Shows one of two views chosen by mode: mode 0 is a scrolling list of level items with one
 * highlighted row, and mode 1 is a detail view of a single item with countdown timers. enter sets
 * up the commands and, in mode 1, the timer arrays and scroll limit. handleInput turns keys and
 * touch drags into a new selection or scrollTarget. refresh eases scrollPos toward that target
 * each frame, and paint draws everything offset by scrollPos. setItems supplies the list and its
 * maxScroll. Text too wide for its space on the selected row, or in the detail header, slides back
 * and forth using its own Rect state.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LevelListScreen extends Screen {
   public LevelItem selection;
   public static LevelListScreen current = null;
   public static LevelListScreen pending = null;
   public static boolean paused = false;
   public static boolean loading = false;
   /**
    * LevelItem entries for mode 0; setItems replaces the whole Vector.
    */
   Vector items = new Vector();
   public int selectedIndex;
   /**
    * Desired vertical offset in pixels, clamped to [0, maxScroll] by the input code; scrollPos
    * only follows it through updateScroll.
    */
   private int scrollTarget;
   private int scrollPos;
   /**
    * Sub-pixel remainder of the easing, in sixteenths of a pixel, kept in 0..15.
    */
   private int scrollFrac;
   private int scrollStep;
   private int maxScroll;
   /**
    * scrollPos captured when a touch starts; the base that drag deltas are added to.
    */
   private int savedScroll;
   private boolean touchActive;
   /**
    * 0 selects the list view, 1 the detail view; every branch tests exactly these two values.
    */
   private int mode;
   public LevelItem item;
   /**
    * Per-timer expiry in epoch seconds; 0 marks a timer that has finished and is no longer
    * updated.
    */
   private long[] expiresAt;
   /**
    * Filled with milliseconds in enter, but paint overwrites each entry with the current time in
    * seconds before reading it.
    */
   private long[] startedAt;
   /**
    * Last formatted remaining time per timer, still drawn after the timer stops.
    */
   private String[] timeTexts;
   /**
    * Each state uses x as the current horizontal text offset and y as the step direction (+1 or
    * -1), starting at offset 0 moving right.
    */
   private Rect nameWidthState = new Rect(0, 1);
   private Rect itemWidthState = new Rect(0, 1);
   private Rect timeWidthState = new Rect(0, 1);
   private Rect infoWidthState = new Rect(0, 1);
   public byte kind;

   public LevelListScreen(int mode) {
      this.mode = mode;
   }

   // Moves the horizontal offset of text wider than its space back and forth.
   private static Rect advanceScroll(Rect st, int extra) {
      st.x += st.y;
      // The direction flips once the text has moved left past its overflow, and again just after x
      // exceeds 5. For extra 20, x climbs to 6, falls to -21, then climbs again, one pixel per
      // call.
      if (st.y == -1 && Math.abs(st.x) > extra) {
         st.y = -st.y;
      }

      if (st.y == 1 && st.x > 5) {
         st.y = -st.y;
      }

      return st;
   }

   @Override
   public final void updateScroll() {
      // Each call covers a quarter of the remaining distance: the gap times 4 goes into
      // scrollFrac, and its whole sixteenths move scrollPos. A gap of 40 gives 160, so scrollPos
      // moves 10. A gap of 3 adds 12 and moves nothing until the carried remainder passes 16. The
      // arithmetic shift and mask keep this working for negative gaps.
      if (this.scrollPos != this.scrollTarget) {
         this.scrollStep = this.scrollTarget - this.scrollPos << 2;
         this.scrollFrac += this.scrollStep;
         this.scrollPos += this.scrollFrac >> 4;
         this.scrollFrac &= 15;
      }

   }

   @Override
   public final void enter(Screen prev) {
      super.enter(prev);
      if (this.mode == 0) {
         // List mode offers select, resume and menu commands.
         this.centerCommand = new Command(Strings.selectLabel(), new SelectItemAction(this));
         this.rightCommand = new Command(Strings.rightLabel(), new ResumeAction());
         this.menuCommand = new Command("Menu", new OpenAction(this));
      }

      if (this.mode == 1) {
         // item must be set before enter in mode 1. Its id is sent as a short-remove message, and
         // its timer arrays are read below.
         ServerMessages.getInstance().sendShortRemove(this.item.id);
         this.menuCommand = new Command("Menu", new MenuBuilder(this));
         this.rightCommand = new Command(Strings.rightLabel(), new DispatchAction());
      }

      if (this.mode == 1) {
         // paint indexes these arrays by timerNames, so timerNames must not be longer than
         // timerSeconds.
         this.startedAt = new long[this.item.timerSeconds.length];
         this.expiresAt = new long[this.item.timerSeconds.length];
         this.timeTexts = new String[this.item.timerSeconds.length];

         for (int i = 0; i < this.item.timerSeconds.length; ++i) {
            this.startedAt[i] = System.currentTimeMillis();
            // Expiry is the current time in seconds plus the timer's length.
            this.expiresAt[i] = System.currentTimeMillis() / 1000L + (long)this.item.timerSeconds[i];
         }

         // Timers start at y 165 and are 30 px apart, so the content height is 165 + 30 per timer,
         // minus the visible area. With 3 timers, a height of 320 and a footer of 40, this is 255
         // - 255 = 0.
         this.maxScroll = 165 + this.item.timerNames.length * 30 - (GameCanvas.hieght - footerHeight - 25);
         if (this.maxScroll < 0) {
            this.maxScroll = 0;
         }
      } else {
         // scrollPos is not reset here, so refresh animates the list back up to the top.
         this.scrollTarget = this.selectedIndex = 0;
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      if (this.mode == 1) {
         // Each release of key 8 scrolls the detail view 20 px down, never past maxScroll.
         if (GameCanvas.keyReleased[8]) {
            new StringBuffer("[dh] cmyLim= ").append(this.maxScroll);
            this.scrollTarget += 20;
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         if (GameCanvas.keyReleased[2]) {
            // Each release of key 2 scrolls the detail view 20 pixels back up, never past the top.
            this.scrollTarget -= 20;
            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }

         if (GameCanvas.onTouch) {
            if (!this.touchActive) {
               // The scroll position at touch start is the base for the drag; touchActive keeps it
               // fixed until onClick clears it.
               this.savedScroll = this.scrollPos;
               this.touchActive = true;
            }

            // The target is the base plus the gesture delta (pressY - yTouch), clamped to [0,
            // maxScroll].
            this.scrollTarget = this.savedScroll + (GameCanvas.pressY - GameCanvas.yTouch);
            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         // Releasing the touch ends the drag, so the next touch takes a fresh base.
         if (GameCanvas.onClick) {
            this.touchActive = false;
         }
      }

      // An empty list ignores all list input, including taps.
      if (this.mode == 0 && this.items.size() > 0) {
         if (GameCanvas.inputKey[8]) {
            // The key flag is consumed so that one press moves exactly one row; moving down from
            // the last row wraps to 0.
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }

            // Both slide offsets restart at 0 for the newly selected row; their directions are
            // kept.
            this.itemWidthState.x = this.timeWidthState.x = 0;
            // Rows are 50 px tall, and the target keeps the selected row within view. For index 6,
            // a height of 320 and a header of 30, the target is 300 - 260 = 40. The lower bound is
            // checked last, so a negative maxScroll still yields 0.
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.hieght - headerHeight * 2);
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            // On the first or last row, including after a wrap, the view jumps to the target
            // instead of easing across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollPos = this.scrollTarget;
            }
         } else if (GameCanvas.inputKey[2]) {
            // Mirror of the downward move: moving up from row 0 wraps to the last row.
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }

            this.itemWidthState.x = this.timeWidthState.x = 0;
            this.scrollTarget = this.selectedIndex * 50 - (GameCanvas.hieght - headerHeight * 2);
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
               this.scrollPos = this.scrollTarget;
            }
         }

         // Dragging works as in the detail view, with the same base and clamping.
         if (GameCanvas.onTouch) {
            if (!this.touchActive) {
               this.savedScroll = this.scrollPos;
               this.touchActive = true;
            }

            this.scrollTarget = this.savedScroll + (GameCanvas.pressY - GameCanvas.yTouch);
            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }
         }

         if (GameCanvas.onClick) {
            this.touchActive = false;
            // A gesture moving less than 10 px counts as a tap rather than a scroll.
            int drag = GameCanvas.pressY - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, headerHeight, GameCanvas.wdith, GameCanvas.hieght - headerHeight * 2) && Math.abs(drag) < 10) {
               // Converts the tap into a row using the 50 px row pitch. With scrollTarget 40,
               // yTouch 130 and headerHeight 30, this gives 140 / 50 = row 2.
               int clickedIndex = (this.scrollTarget + GameCanvas.yTouch - headerHeight) / 50;
               // Tapping the row that is already selected activates it, through the center command
               // or else the menu command.
               if (clickedIndex == this.selectedIndex) {
                  if (this.centerCommand != null) {
                     this.centerCommand.action.run();
                  } else if (this.menuCommand != null) {
                     this.menuCommand.action.run();
                  }
               }

               // A tap below the last row gives an index past the end, so the result is clamped to
               // [0, size - 1].
               this.selectedIndex = clickedIndex;
               if (this.selectedIndex < 0) {
                  this.selectedIndex = 0;
               }

               if (this.selectedIndex >= this.items.size()) {
                  this.selectedIndex = this.items.size() - 1;
               }
            }
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.paint(g);
      SceneDecor.drawBackdrop(g);
      if (this.mode == 0) {
         TextRenderer.titleFont.drawString(g, Strings.listTitle(), GameCanvas.wdith / 2, 3, 3);
         // Moves the origin below the header, then up by scrollPos, so rows are drawn at content
         // coordinates. A clip top of scrollPos then equals the first visible line below the
         // header.
         g.translate(0, headerHeight + 5);
         g.translate(0, -this.scrollPos);
         int rowY = 0;

         for (int index = 0; index < this.items.size(); ++index) {
            // Reset for each row because the text drawing below moves the clip's left edge.
            g.setClip(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - headerHeight * 2 - 5 + this.scrollPos);
            if (index == this.selectedIndex) {
               g.setColor(16765440);
               // Height 49 in a 50 px row leaves a 1 px gap between highlighted rows.
               g.fillRect(0, rowY, GameCanvas.wdith, 49);
            }

            LevelItem entry = (LevelItem)this.items.elementAt(index);
            Image icon = entry.icon;
            if (icon != null) {
               g.drawImage(icon, 4, rowY + 1, 0);
            }

            int nameWidth = TextRenderer.smallFont.stringWidth(entry.name);
            int subtitleWidth = TextRenderer.smallFont.stringWidth(Strings.subtitleLabel() + ": " + entry.subtitle);
            int nameOffset = 0;
            int subtitleOffset = 0;
            // Only the selected row slides its text. advanceScroll changes the state on every
            // paint, so sliding advances one pixel per frame; other rows draw at offset 0.
            if (index == this.selectedIndex) {
               if (nameWidth > GameCanvas.wdith - 30) {
                  advanceScroll(this.itemWidthState, nameWidth - (GameCanvas.wdith - 30));
               }

               nameOffset = this.itemWidthState.x;
               if (subtitleWidth > GameCanvas.wdith - 20) {
                  advanceScroll(this.timeWidthState, subtitleWidth - (GameCanvas.wdith - 20));
               }

               subtitleOffset = this.timeWidthState.x;
            }

            String name = entry.name;
            String levelText = "Level: " + entry.level + "+" + entry.levelPercent + "%";
            String subtitleText = Strings.subtitleLabel() + ": " + entry.subtitle;
            // Clip left edges of 20 and 5 keep sliding text from drawing over the icon column.
            g.setClip(20, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - headerHeight * 2 - 5 + this.scrollPos);
            TextRenderer.boldFont.drawString(g, name, nameOffset + 20, rowY, 0);
            g.setClip(5, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - headerHeight * 2 - 5 + this.scrollPos);
            TextRenderer.smallFont.drawString(g, levelText, 7, rowY + 34, 0);
            g.setClip(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - headerHeight * 2 - 5 + this.scrollPos);
            TextRenderer.smallFont.drawString(g, subtitleText, subtitleOffset + 7, rowY + 17, 0);
            g.drawImage(Screen.valueIcon, GameCanvas.wdith - 25, rowY + 16, 0);
            TextRenderer.boldFont.drawString(g, String.valueOf(entry.points), GameCanvas.wdith - 30, rowY + 17, 1);
            // Row pitch of 50 px, which handleInput's division and setItems' maxScroll also
            // assume.
            rowY += 50;
         }
      }

      if (this.mode == 1) {
         // The detail view has no header offset and is translated only by the scroll.
         g.translate(0, -this.scrollPos);
         byte top = 15;
         int nameWidth = TextRenderer.smallFont.stringWidth(this.item.name);
         int tagWidth = TextRenderer.smallFont.stringWidth("( " + this.item.tag + " )");
         if (nameWidth > GameCanvas.wdith - 20) {
            // The width test uses width - 20, but the travel is computed against width - 40, so
            // the text slides 20 px beyond its overflow.
            advanceScroll(this.nameWidthState, nameWidth - (GameCanvas.wdith - 40));
         }

         if (tagWidth > GameCanvas.wdith - 20) {
            advanceScroll(this.infoWidthState, tagWidth - (GameCanvas.wdith - 40));
         }

         int nameOffset = this.nameWidthState.x;
         int tagOffset = this.infoWidthState.x;
         // Wide texts are drawn from the slide offset plus 20; narrow ones at the screen's
         // horizontal middle.
         if (nameWidth > GameCanvas.wdith - 20) {
            TextRenderer.boldFont.drawString(g, this.item.name, nameOffset + 20, top, 0);
         } else {
            TextRenderer.boldFont.drawString(g, this.item.name, GameCanvas.wdith / 2 + 5, top, 3);
         }

         if (tagWidth > GameCanvas.wdith - 20) {
            TextRenderer.boldFont.drawString(g, "( " + this.item.tag + " )", tagOffset + 20, top + 20, 0);
         } else {
            TextRenderer.boldFont.drawString(g, "( " + this.item.tag + " )", GameCanvas.wdith / 2, top + 20, 3);
         }

         if (this.item.icon != null) {
            if (nameWidth > GameCanvas.wdith - 20) {
               g.drawImage(this.item.icon, nameOffset + 5, top + 2, 0);
            } else {
               // A centred name has its icon placed 10 px before the name's left edge.
               g.drawImage(this.item.icon, GameCanvas.wdith / 2 - TextRenderer.boldFont.stringWidth(this.item.name) / 2 - 10, top + 2, 0);
            }
         }

         g.drawImage(Screen.valueIcon, GameCanvas.wdith / 2 - 20, top + 40, 0);
         TextRenderer.boldFont.drawString(g, String.valueOf(this.item.points), GameCanvas.wdith / 2 + 2, top + 41, 0);
         String countText = Strings.countLabel() + ": " + this.item.count + "/" + this.item.maxCount;
         String rangeText = Strings.rangeLabel() + ": " + this.item.rangeFrom + Strings.rangeFromSuffix() + " - " + this.item.rangeTo + Strings.rangeToSuffix();
         String levelText = "Level: " + this.item.level + "+" + this.item.levelPercent + "%";
         String noteText = Strings.noteLabel() + ": " + this.item.note;
         TextRenderer.smallFont.drawString(g, countText, GameCanvas.wdith / 2, top + 60, 3);
         TextRenderer.smallFont.drawString(g, rangeText, GameCanvas.wdith / 2, top + 75, 3);
         TextRenderer.smallFont.drawString(g, levelText, GameCanvas.wdith / 2, top + 90, 3);
         g.setColor(1521982);
         g.fillRect(GameCanvas.wdith / 2 - 54, top + 105, 110, 17);
         g.setColor(2378093);
         g.fillRect(GameCanvas.wdith / 2 - 53, top + 106, 108, 15);
         // Scales the 108 px inner bar by levelPercent; at 50% the fill is 54 px.
         int barWidth = this.item.levelPercent * 108 / 100;
         g.setColor(16767817);
         g.fillRect(GameCanvas.wdith / 2 - 53, top + 106, barWidth, 15);
         TextRenderer.boldFont.drawString(g, this.item.progress + "/" + this.item.progressMax, GameCanvas.wdith / 2 + 1, top + 105, 2);
         TextRenderer.smallFont.drawString(g, noteText, GameCanvas.wdith / 2, top + 125, 3);
         if (this.item.timerNames.length == 0) {
            String text = Strings.noTimersText();
            String[] lines = TextRenderer.smallFont.splitLines(text, GameCanvas.wdith - 50);

            for (int line = 0; line < lines.length; ++line) {
               TextRenderer.boldFont.drawString(g, lines[line], GameCanvas.wdith / 2, 150 + line * 15 + 35, 3);
            }
         } else {
            // A fresh zero array on every paint, so remaining minus elapsed equals expiry minus
            // now. If expiry is 1000 and now is 940, elapsed is -60, giving 60 seconds left.
            int[] remaining = new int[this.item.timerNames.length];

            for (int i = 0; i < this.item.timerNames.length; ++i) {
               int seconds;
               // Finished timers skip formatting and keep showing their last text.
               if (this.expiresAt[i] != 0L) {
                  this.startedAt[i] = System.currentTimeMillis() / 1000L;
                  if (this.startedAt[i] > this.expiresAt[i]) {
                     // Once the current time passes expiry the timer is marked finished; the text
                     // is still formatted this one last time, as 0.
                     this.expiresAt[i] = 0L;
                     this.startedAt[i] = 0L;
                  }

                  long elapsed = this.startedAt[i] - this.expiresAt[i];
                  seconds = remaining[i] = (int)((long)remaining[i] - elapsed);
                  this.timeTexts[i] = GameUtils.formatTime(seconds);
               }

               // Each timer takes 30 px starting at y 165, matching the maxScroll formula in
               // enter.
               TextRenderer.boldFont.drawString(g, this.item.timerNames[i], GameCanvas.wdith / 2, 165 + i * 30, 3);
               TextRenderer.smallFont.drawString(g, Strings.timeLeftLabel() + ": " + this.timeTexts[i], GameCanvas.wdith / 2, 165 + i * 30 + 15, 3);
            }
         }
      }

      // Undoes all translation, so super.paint draws in screen coordinates.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      super.paint(g);
   }

   @Override
   public final void refresh() {
      // Each frame moves the decor sprites first, then eases the scroll.
      SceneDecor.moveSprites();
      this.updateScroll();
   }

   public final void setItems(byte kind, Vector items) {
      this.items = items;
      this.kind = kind;

      for (byte i = 0; i < this.items.size(); ++i) {
         // Sends a short-remove message for every item id in the new list.
         ServerMessages.getInstance().sendShortRemove(((LevelItem)this.items.elementAt(i)).id);
      }

      // Total row height minus the visible area. With 10 items, a height of 320, a header of 30
      // and a footer of 40, this is 500 - 238 = 262. A short list gives a negative value.
      this.maxScroll = this.items.size() * 50 - (GameCanvas.hieght - (headerHeight + footerHeight) - 12);
   }
}
