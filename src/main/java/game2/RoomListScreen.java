/*
 * Shows a scrollable list of ShopEntry rows in a panel painted over the screen it was opened from.
 * Key presses and touch drags set targetScroll, clamped to 0..maxScroll. tick eases scrollOffset
 * toward that target with fixed-point steps, and paint draws rows 40 pixels apart, shifted by
 * scrollOffset. ServerMessageHandler.addItem inserts entries and recomputes maxScroll. onEnter
 * must supply parentScreen before paint runs.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class RoomListScreen extends GameScreen
{
   public static RoomListScreen instance;
   /**
    * Holds ShopEntry objects, newest first when added through ServerMessageHandler.addItem.
    */
   public Vector items = new Vector();
   public int selectedIndex;

   private int targetScroll;
   private int scrollOffset;
   /**
    * Low four bits of the eased scroll position, carried between ticks so small distances still
    * move.
    */
   private int scrollFraction;
   private int scrollDelta;

   /**
    * Set from outside and may be negative when all rows fit; clamping to maxScroll and then to 0
    * leaves targetScroll at 0.
    */
   public int maxScroll;

   /**
    * Horizontal shift of the whole panel, which tick halves toward zero.
    */
   private int bounceOffset;
   public GameScreen parentScreen;
   private int dragStart = 0;
   private boolean dragging = false;

   /**
    * The left command is also what a tap on the already selected row runs, with the center command
    * as fallback.
    */
   public RoomListScreen()
   {
      this.leftCommand = new MenuCommand(Strings.createRoomLabel(), new OpenItemMenuAction(this));
      this.rightCommand = new MenuCommand(Strings.backLabel(), new RoomListBackAction(this));
      this.centerCommand = new MenuCommand("Menu", new OptionsMenuAction(this));
   }

   @Override
   public final void updateScroll()
   {
      // Moves a quarter of the remaining distance per call, in 1/16-pixel units. Going from 0
      // toward 100 with no fraction, delta is 400, the offset becomes 25 and the fraction 0; next
      // delta is 300, the offset gains 18 and the fraction keeps 12. The arithmetic shift and mask
      // keep negative steps consistent: -3 gives -1 with fraction 13.
      if (this.scrollOffset != this.targetScroll) {
         this.scrollDelta = this.targetScroll - this.scrollOffset << 2;
         int accumulated = this.scrollFraction + this.scrollDelta;
         this.scrollOffset += accumulated >> 4;
         this.scrollFraction = accumulated & 15;
      }

   }

   @Override
   public final void onEnter(GameScreen parent)
   {
      this.parentScreen = parent;
      // Clearing pending events and the badge count marks the list as seen.
      GameCanvas.pendingEvents.removeAllElements();
      GameCanvas.badge.count = 0;
      super.onEnter();
   }

   @Override
   public final void handleInput()
   {
      super.handleInput();
      // The downward key advances the selection and wraps to 0 past the end.
      if (GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         ++this.selectedIndex;
         if (this.selectedIndex == this.items.size()) {
            this.selectedIndex = 0;
         }

         // Keeps the selected row a fixed distance below the top. With selectedIndex 5,
         // scrollAnchor 120 and rowHeight 20, the target is 200 - 80 = 120 before clamping.
         this.targetScroll = this.selectedIndex * 40 - (GameCanvas.scrollAnchor - rowHeight * 2);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         // At the ends, which is where wrapping jumps, the offset snaps instead of easing across
         // the whole list.
         if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.targetScroll;
         }
      } else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }

         this.targetScroll = this.selectedIndex * 40 - (GameCanvas.scrollAnchor - rowHeight * 2);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.targetScroll;
         }
      }

      if (GameCanvas.onTouch) {
         // The drag origin is captured once per gesture and released on click.
         if (!this.dragging) {
            this.dragStart = this.scrollOffset;
            this.dragging = true;
         }

         // xTouch minus yTouch serves as the drag amount here and as the tap test below.
         this.targetScroll = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      if (GameCanvas.onClick) {
         this.dragging = false;
         int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
         // Only a movement under 10 pixels inside the panel counts as a tap.
         if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(dragDistance) < 10) {
            int listTop = rowHeight * 2 + 20;
            // Converts the tap to a row in content coordinates. With targetScroll 0, yTouch 150
            // and rowHeight 20, listTop is 60 and the row is 90 / 40 = 2. Division truncates
            // toward zero, so taps up to 39 pixels above the list still map to row 0.
            int clickedIndex = (this.targetScroll + GameCanvas.yTouch - listTop) / 40;
            // Tapping the highlighted row activates it; any other row is only selected.
            if (clickedIndex == this.selectedIndex) {
               if (this.leftCommand != null) {
                  this.leftCommand.command.execute();
               } else if (this.centerCommand != null) {
                  this.centerCommand.command.execute();
               }
            }

            this.selectedIndex = clickedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            // With an empty list this leaves selectedIndex at -1.
            if (this.selectedIndex >= this.items.size()) {
               this.selectedIndex = this.items.size() - 1;
            }
         }
      }

   }

   @Override
   public final void paint(Graphics g)
   {
      // The parent is drawn first so the panel appears layered over it.
      this.parentScreen.paint(g);
      g.setClip(10, 20, GameCanvas.wdith - 19, GameCanvas.hieght - 59);
      g.setColor(13302783);
      g.fillRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
      g.setColor(5215093);
      g.drawRect(10, 20, GameCanvas.wdith - 20, GameCanvas.hieght - 60);
      g.translate(10, 20);
      g.translate(this.bounceOffset, 0);
      
      FontRenderer.titleFont.draw(g, Strings.roomListTitle(), 10, 3, 0);
      g.setColor(1407674);
      g.fillRect(1, 25, GameCanvas.wdith - 21, rowHeight);
      FontRenderer.bodyFont.draw(g, Strings.roomListSubtitle(), 10, 28, 0);
      FontRenderer.bodyFont.draw(g, Strings.roomListHint(), GameCanvas.wdith - 45, 28, 2);
      if (this.items.size() == 0) {
         FontRenderer.listFont.draw(g, Strings.emptyRoomsLine1(), GameCanvas.hw - 10, 50, 2);
         FontRenderer.listFont.draw(g, Strings.emptyRoomsLine2(), GameCanvas.hw - 10, 75, 2);
         FontRenderer.listFont.draw(g, Strings.emptyRoomsLine3(), GameCanvas.hw - 10, 90, 2);
      }

      // From here the origin is the top of the list area, clipped below the header and moved up by
      // scrollOffset, so rows are laid out in content coordinates.
      g.translate(0, 25 + rowHeight);
      g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - rowHeight);
      g.translate(0, -this.scrollOffset);
      int rowY = 0;

      for (int index = 0; index < this.items.size(); ++index) {
         if (index == this.selectedIndex) {
            g.setColor(16765440);
            g.fillRect(2, rowY, GameCanvas.wdith - 23, 38);
         }

         ShopEntry item = (ShopEntry)this.items.elementAt(index);
         g.drawImage(CounterBadge.sprites[0], 10, rowY + 4, 0);
         FontRenderer.listFont.draw(g, item.title, 30, rowY + 3, 0);
         // Only the first wrapped line of the detail text is drawn in a row.
         String[] lines = FontRenderer.listFont.wrap(item.detail, GameCanvas.wdith - 80);
         FontRenderer.listFont.draw(g, lines[0], 10, rowY + rowHeight, 0);
         // Enabled entries use icon 0 and disabled ones use icon 1.
         g.drawImage(MapScreen.tileIcons[(item.enabled ? 1 : 0) ^ 1], GameCanvas.wdith - 40, rowY + 20, 3);
         rowY += 40;
      }

      super.paint(g);
   }

   @Override
   public final void tick()
   {
      if (this.bounceOffset != 0) {
         // Halves toward zero each tick, so 10 goes 5, 2, 1, 0. From a negative start the
         // arithmetic shift stalls at -1: -10 goes -5, -3, -2, -1, and the next check snaps that
         // to 0.
         this.bounceOffset += -this.bounceOffset >> 1;
      }

      if (this.bounceOffset == -1) {
         this.bounceOffset = 0;
      }

      this.updateScroll();
   }
}
