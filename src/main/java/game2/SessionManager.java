/*
 * Shows a list of DataRecord rows for one slot, which slides in from the right and scrolls with
 * keys or drags. Its state is static and shared across instances: setItems must run before onShow
 * and onInput, which read items and maxScroll, and ListScreen.instance must hold the list that
 * onPaint indexes. Input sets selectedIndex and scrollTarget, while onTick eases scrollOffset
 * toward that target with a carried fraction and shrinks slideX. onPaint then draws the header and
 * the rows at those positions, with a row height of 40 on touch devices and headerHeight
 * otherwise.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SessionManager extends GameScreen {
   public static SessionManager instance;
   /**
    * Strip of 18x17 icons, one per record slot, cut at y = slot * 17.
    */
   private static Image selectedIcon;
   /**
    * Drawn beside the count of records marked enabled.
    */
   private static Image activeIcon;
   public static String infoText;
   public static Vector items;
   public static int selectedIndex;
   public static int scrollTarget;
   public static int scrollOffset;
   /**
    * Low four bits of scroll movement carried between ticks, so small gaps still make progress.
    */
   private static int scrollFraction;
   private static int scrollDelta;
   /**
    * Largest scroll target, set by setItems; it can be negative, and clamping then leaves the
    * target at 0.
    */
   private static int maxScroll;
   /**
    * When true, onTick slides the list in; onShow sets it.
    */
   static boolean autoScroll;
   /**
    * Gates drawing of the list in onPaint; the static block sets it true.
    */
   private static boolean showDetails;
   /**
    * ListScreen's items captured by setItems; onPaint indexes it with ListScreen's selection.
    */
   private static Vector menuItems;
   /**
    * Slot number shown in the title and sent by exitToMap.
    */
   public byte slot;
   /**
    * Horizontal offset of the list: onShow sets it to the screen width and onTick shrinks it
    * toward 0.
    */
   private int slideX;
   private int touchStartScroll;
   private boolean touchDragging;

   /**
    * Wires the select, left and right commands to this instance.
    */
   public SessionManager() {
      this.touchStartScroll = 0;
      this.touchDragging = false;
      this.Current = new MenuCommand(Strings.sessionSelectLabel(), new SessionSelectAction(this));
      leftCommand = new MenuCommand(Strings.sessionLeftLabel(), new SessionOptionAction(this));
      rightCommand = new MenuCommand(Strings.sessionRightLabel(), new ResetFlagCommand(this));
   }

   /**
    * Uses text when it is non-null and non-empty, otherwise the numeric code: code 7 with null
    * text gives the prefix, ": " and 7.
    */
   public static void buildInfoText(int code, String text) {
      if(text != null && !text.equals("")) {
         StringBuilder builder = new StringBuilder();
         builder.append(Strings.itemPrefix());
         builder.append(": ");
         builder.append(text);
         infoText = builder.toString();
      } else {
         StringBuilder builder = new StringBuilder();
         builder.append(Strings.itemPrefix());
         builder.append(": ");
         builder.append(code);
         infoText = builder.toString();
      }

   }

   /**
    * Draws the rows near the visible area starting at horizontal offset x, then removes all
    * translation so the base class paints from the origin.
    */
   private static void drawItems(int x, Graphics g) {
      int rowHeight;
      if(GameCanvas.isTouch) {
         rowHeight = 40;
      } else {
         rowHeight = headerHeight;
      }

      int top;
      if(GameCanvas.isTouch) {
         top = 14;
      } else {
         top = 25;
      }

      g.translate(x, top + rowHeight);
      int clipY;
      if(GameCanvas.isTouch) {
         clipY = -10;
      } else {
         clipY = 1;
      }

      g.setClip(x, clipY, GameCanvas.wdith, GameCanvas.hieght);
      g.translate(x, 0 - scrollOffset);
      // Starts one row above 0, so the first increment puts row 0 at y 0.
      int rowY = 0 - rowHeight;

      for(int i = 0; i < items.size(); ++i) {
         rowY += rowHeight;
         // only rows near the visible area are drawn
         if(rowY >= scrollOffset - rowHeight && rowY <= scrollOffset + GameCanvas.hieght) {
            if(i == selectedIndex) {
               g.setColor(16767817);
               int highlightOffset;
               if(GameCanvas.isTouch) {
                  highlightOffset = 10;
               } else {
                  highlightOffset = 0;
               }

               // On touch devices the highlight is raised 10 pixels, matching the clip that starts
               // at -10.
               g.fillRect(x, rowY - highlightOffset, GameCanvas.wdith, rowHeight);
            }

            DataRecord record = (DataRecord)items.elementAt(i);
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append(Strings.itemPrefix());
            nameBuilder.append(" ");
            nameBuilder.append(record.kind);
            String name = nameBuilder.toString();
            // A non-empty label replaces the name built from the prefix and kind.
            if(!record.label.equals("")) {
               name = record.label;
            }

            // The icon comes from the strip at row slot * 17.
            g.drawRegion(selectedIcon, 0, record.slot * 17, 18, 17, 0, x + 8, rowY + 1, 0);
            ArialFont.itemFont.drawText(g, name, x + 30, rowY + 2, 0);
            StringBuilder levelBuilder = new StringBuilder();
            levelBuilder.append(record.level);
            levelBuilder.append("/");
            levelBuilder.append(record.rank);
            // Level/rank sits 3 pixels from the right edge and the count 30 pixels from it.
            ArialFont.itemFont.drawText(g, levelBuilder.toString(), GameCanvas.wdith + x - 3, rowY + 2, 1);
            ArialFont.itemFont.drawText(g, record.count + Strings.countSuffix(), GameCanvas.wdith + x - 30, rowY + 2, 1);
            if(((DataRecord)items.elementAt(i)).enabled) {
               int countRight = GameCanvas.wdith + x - 30;
               StringBuilder countBuilder = new StringBuilder();
               countBuilder.append(record.count);
               countBuilder.append(Strings.countSuffix());
               // Anchor 24 is TOP|RIGHT, so the icon's right edge lands 5 pixels left of the count
               // text.
               int iconX = countRight - ArialFont.itemFont.width(countBuilder.toString()) - 5;
               g.drawImage(activeIcon, iconX, rowY + 1, 24);
            }
         }
      }

      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   /**
    * Shows a waiting dialog, then sends this screen's slot.
    */
   static void exitToMap(SessionManager screen) {
      GameCanvas.sendDialogWating(Strings.waitingText());
      PacketSender.getInstance().sendByteOp7(screen.slot);
   }

   /**
    * Also captures ListScreen's items for onPaint. Without touch, 12 rows of 25 with hieght 320
    * give 300 - (320 - 100) = 80. There is no lower clamp here; targets are clamped where they are
    * used.
    */
   public static void setItems(Vector list) {
      menuItems = ListScreen.instance.items;
      items = list;
      int rowHeight;
      if(GameCanvas.isTouch) {
         rowHeight = 40;
      } else {
         rowHeight = headerHeight;
      }

      int extra;
      if(GameCanvas.isTouch) {
         extra = 5;
      } else {
         extra = 0;
      }

      maxScroll = items.size() * rowHeight - (GameCanvas.hieght - (headerHeight << 2) - (byte)extra);
   }

   /**
    * Sends a heartbeat, then shows a waiting dialog.
    */
   static void closeMenu() {
      PacketSender.getInstance().sendHeartbeat();
      GameCanvas.sendDialogWating(Strings.waitingText());
   }

   @Override
   public final void onShow() {
      super.onShow();
      // The list starts off-screen to the right and slides in on later ticks.
      this.slideX = GameCanvas.wdith;
      autoScroll = true;
      selectedIndex = 0;
      // Same formula as a key move to index 0, so the target clamps to 0 and the offset snaps
      // there because the first row is selected.
      scrollTarget = 0 - (GameCanvas.viewHeight - headerHeight * 2);
      if(scrollTarget > maxScroll) {
         scrollTarget = maxScroll;
      }

      if(scrollTarget < 0) {
         scrollTarget = 0;
      }

      if(selectedIndex == items.size() - 1 || selectedIndex == 0) {
         scrollOffset = scrollTarget;
      }

   }

   @Override
   public final void onUpdateScroll() {
      if(scrollOffset != scrollTarget) {
         // Moves a quarter of the gap and keeps the remainder in scrollFraction: a gap of 100
         // moves 25; a gap of 75 gives 300, moving 18 and keeping 12; a gap of 57 gives 228 + 12 =
         // 240, moving 15 and keeping 0. A gap of 1 builds up over four ticks before it moves.
         scrollDelta = scrollTarget - scrollOffset << 2;
         int accumulated = scrollFraction + scrollDelta;
         scrollOffset += accumulated >> 4;
         scrollFraction = accumulated & 15;
      }

   }

   @Override
   public final void onInput() {
      super.onInput();
      if(items.size() != 0 && items != null) {
         boolean moved = false;
         // Keys move one row with wraparound and only mark moved; the scroll target is recomputed
         // after touch handling.
         if(GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++selectedIndex;
            if(selectedIndex >= items.size()) {
               selectedIndex = 0;
            }

            moved = true;
         } else if(GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --selectedIndex;
            if(selectedIndex < 0) {
               selectedIndex = items.size() - 1;
            }

            moved = true;
         }

         int rowHeight;
         // The drag target follows xTouch minus yTouch from the offset at drag start, clamped to
         // 0..maxScroll.
         if(GameCanvas.onTouch) {
            if(!this.touchDragging) {
               this.touchStartScroll = scrollOffset;
               this.touchDragging = true;
            }

            scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if(scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if(scrollTarget < 0) {
               scrollTarget = 0;
            }
         }

         if(GameCanvas.isTouch) {
            rowHeight = 40;
         } else {
            rowHeight = headerHeight;
         }

         if(GameCanvas.onClick) {
            this.touchDragging = false;
            if(Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
               // Row under the tap, measured below the title and header: scrollTarget 0, yTouch
               // 130, headerHeight 25 and rowHeight 40 give 80 / 40 = 2.
               int clickedIndex = (scrollTarget + GameCanvas.yTouch - (headerHeight + 25)) / rowHeight;
               // tapping the already selected row triggers its command
               if(clickedIndex == selectedIndex) {
                  if(this.Current != null) {
                     this.Current.action.execute();
                  } else if(leftCommand != null) {
                     leftCommand.action.execute();
                  }
               }

               // Clamped into the list; a tap does not set moved, so the scroll target stays where
               // it is.
               selectedIndex = clickedIndex;
               if(selectedIndex < 0) {
                  selectedIndex = 0;
               }

               if(selectedIndex >= items.size()) {
                  selectedIndex = items.size() - 1;
               }
            }
         }

         if(moved) {
            // Key moves put the selected row two rows above the bottom of the view, then snap the
            // offset at the first or last row so wraps jump.
            scrollTarget = selectedIndex * rowHeight - (GameCanvas.viewHeight - (rowHeight << 1));
            if(scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }

            if(scrollTarget < 0) {
               scrollTarget = 0;
            }

            if(selectedIndex == items.size() - 1 || selectedIndex == 0) {
               scrollOffset = scrollTarget;
            }

         }
      }
   }

   @Override
   public final void onPaint(Graphics g) {
      // Draws the backdrop, a ground strip tiled every 32 pixels, the title with the slot number
      // and a header bar at y 25 before the list.
      Backdrop.draw(g);
      ScrollingBackdrop.renderBackdrop(g);

      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(MapScreen.mapBackground, x, GameCanvas.hieght - 62, 0);
      }

      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // the element itself is not used
      menuItems.elementAt(ListScreen.instance.selected);
      StringBuilder title = new StringBuilder();
      title.append(Strings.slotTitle());
      title.append(" ");
      title.append(this.slot);
      ArialFont.titleFont.drawText(g, title.toString(), 10, 3, 0);
      g.setColor(2378093);
      g.fillRect(0, 25, GameCanvas.wdith, headerHeight);
      ArialFont.headerFont.drawText(g, Strings.listHeader(), 10, 28, 0);
      // The list is drawn at slideX, so it slides in from the right while onTick shrinks that
      // value.
      if(showDetails) {
         drawItems(this.slideX, g);
      }

      super.onPaint(g);
   }

   @Override
   public final void onTick() {
      ScrollingBackdrop.updatePlanes();
      this.onUpdateScroll();
      // slideX halves each tick with a minimum step of 1: from 240 it goes 120, 60, 30, 15, 8, 4,
      // 2, 1, 0.
      if(autoScroll && this.slideX > 0) {
         this.slideX -= Math.max(this.slideX / 2, 1);
      }

   }

   static {
      // The icons are whatever BattleScreen holds when this class first initialises.
      selectedIcon = BattleScreen.modeImg;
      activeIcon = BattleScreen.lock2Img;
      selectedIndex = 0;
      scrollTarget = 0;
      scrollOffset = 0;
      scrollFraction = 0;
      scrollDelta = 0;
      maxScroll = 0;
      autoScroll = false;
      showDetails = true;
   }
}
