/*
 * Shows a scrollable list of PlayerInfo rows whose header, row layout, soft keys and server
 * requests depend on listMode. setItemsWithMenu or setItems fills items, rowHeight and maxScroll
 * before the screen is entered or painted. update turns keys and touches into a selectedIndex and
 * a target scrollOffset, updateScroll eases displayOffset toward that target, and drawItems draws
 * the rows shifted by displayOffset. applySelected and applyNext ask the server, through
 * MessageSender, for the page before or after targetIndex and set needsRefresh, so the next
 * onEnter restarts at the top. closeScreen clears GameCanvas.cScreen and runs exitAction, which
 * re-enters parentScreen.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen extends BaseScreen2 {
   /** What closing the list runs: back to the screen that opened it (onEnter's previous). */
   public Action exitAction = new Action() {
      public void run() {
         parentScreen.onEnter();
      }
   };
   /**
    * Read once at class initialisation, so it keeps whatever GameScreen.arrowMenuImage held then.
    */
   public static Image markerImage = GameScreen.arrowMenuImage;
   public BaseScreen2 parentScreen;

   /** Whether the list is showing: a refresh of the open list keeps its soft keys. */
   public final boolean hasSoftKeys() {
      return GameCanvas.cScreen == this;
   }


   /**
    * Page the list currently shows; page requests send targetIndex - 1 or targetIndex + 1.
    */
   public int targetIndex;
   public Vector items;
   /**
    * Scroll target in pixels, clamped to 0..maxScroll by update; displayOffset is the drawn
    * position and trails it through updateScroll.
    */
   private int scrollOffset;
   private int displayOffset;
   private int scrollStep;
   /**
    * Recomputed by setItemsWithMenu and setItems, which never leave it negative.
    */
   private int maxScroll;
   public int selectedIndex;
   /**
    * 40 px, raised to 70 in mode 5 to fit two detail lines.
    */
   private int rowHeight = 40;
   /**
    * Modes 2 and 3 send no page requests, 5 shows a level layout, and zero or below picks an event
    * category whose index is -listMode for both the title and the request byte.
    */
   public int listMode = 0;
   Command firstMenu = new Command(Strings.firstMenuLabel(), new FirstMenuAction());
   Command useMenu = new Command(Strings.viewLabel(), new UseItemAction(this));
   Command backMenu = new Command(Strings.backLabel(), new CloseItemScreenAction(this));
   Command equipMenu = new Command(Strings.equipLabel(), new EquipAction(this));
   /**
    * Left soft key when the list opens over a BattleMenu, and always in setItems.
    */
   private Command cancelMenu = new Command(Strings.inviteLabel(), new InviteAcceptAction(this));
   Command closeMenu = new Command(Strings.closeLabel(), new CloseItemScreenAction(this));
   public String title;
   /**
    * Set by each page request so the following onEnter starts the new page at row 0 and scroll 0.
    */
   boolean needsRefresh;
   private String[] menuLabels = Strings.listTitles();
   public static ItemListScreen instance;
   /**
    * Touch state: dragStartY and dragStartOffset are captured on the first touched frame and used
    * on release.
    */
   private boolean dragging = false;
   private int dragStartY;
   private int dragStartOffset = 0;


   /**
    * Clears cScreen before exitAction runs, so hasSoftKeys reports false while the parent is
    * re-entered.
    */
   static void closeScreen(ItemListScreen screen) {
      GameCanvas.cScreen = null;
      screen.exitAction.run();
   }

   /**
    * Row y values are list coordinates: the origin moves below the header bar and then up by
    * displayOffset, and the translation and clip stay changed after return.
    */
   private void drawItems(Graphics g) {
      int headerHeight = lineHeight;
      // The bar paint fills at y 25 is lineHeight tall; whatever lineHeight is, the clip runs from
      // just below it to 20 px above the screen's bottom edge.
      g.translate(0, headerHeight + 25);
      int width = GameCanvas.wdith;
      int clipHeight = GameCanvas.hieght - 46 - headerHeight;
      g.setClip(0, 1, width, clipHeight);
      g.translate(0, -displayOffset);
      int y = 0;

      for(int index = 0; index < items.size(); index++) {
         // The highlight is filled before the visibility test, so the clip alone hides it for
         // off-screen rows.
         if(index == selectedIndex) {
            g.setColor(16765440);
            g.fillRect(0, y, GameCanvas.wdith, rowHeight);
         }

         // only rows inside the visible area are drawn
         if(index * rowHeight + rowHeight > -g.getTranslateY() && rowHeight * index < -g.getTranslateY() + GameCanvas.hieght) {
            PlayerInfo info = (PlayerInfo)items.elementAt(index);
            String name = info.name;
            byte indent;
            // Modes 2 and 5 shift the text 9 px right, clear of the icon drawn at x 33.
            if(listMode != 2 && listMode != 5) {
               indent = 0;
            } else {
               indent = 9;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(info.label);
            builder.append(".");
            builder.append(PlayerInfo.typeNames[info.index]);
            String text = builder.toString();

            // A non-zero bonusValue adds a suffix: 500 with bonusPercent 12 gives "(500+12%)",
            // with -3 gives "(500-3%)", since a negative number prints its own minus.
            if(info.bonusValue != 0L) {
               StringBuilder bonusBuilder = new StringBuilder();
               bonusBuilder.append(text);
               bonusBuilder.append(" (");
               bonusBuilder.append(info.bonusValue);
               String sign;
               if(info.bonusPercent < 0) {
                  sign = "";
               } else {
                  sign = "+";
               }

               bonusBuilder.append(sign);
               bonusBuilder.append(info.bonusPercent);
               bonusBuilder.append("%)");
               text = bonusBuilder.toString();
            }

            TextRenderer.font.drawText(g, text, indent + 30, y + 3, 0);
            String subtitle = info.subtitle;
            if(subtitle != null && subtitle != "") {
               TextRenderer.font.drawText(g, subtitle, GameCanvas.wdith - 5, y + 19, 1);
            }

            // With an image the name starts 15 px further right, after it.
            Image image = info.image;
            if(image != null) {
               g.drawImage(image, 30, y + 20, 0);
               TextRenderer.font.drawText(g, name, 45, y + 19, 0);
            } else {
               TextRenderer.font.drawText(g, name, 30, y + 19, 0);
            }

            int gunOffset;
            // Mode 5 draws the gun and rank icon 5 px higher.
            if(listMode == 5) {
               gunOffset = 30;
            } else {
               gunOffset = 35;
            }

            Unit.drawGun(g, info.type, 0, 12, gunOffset + y, 2, info.terrainRenderer);

            int iconOffset;
            if(listMode == 5) {
               iconOffset = -1;
            } else {
               iconOffset = 4;
            }

            BattleMenu.drawRankIcon(g, info.index, 22, iconOffset + y, 3);
            if(listMode == 2 || listMode == 5) {
               Image[] icons = BattleMenu.playerIcons;
               // XOR with 1 picks playerIcons[0] for a selected entry and playerIcons[1]
               // otherwise.
               g.drawImage(icons[(info.selected ? 1 : 0) ^ 1], 33, y + 12, 3);
            }

            // Only mode 5 fills its extra 30 px with two detail lines and the count.
            if(listMode == 5) {
               TextRenderer.font.drawText(g, info.detailA, 5, y + 35, 0);
               TextRenderer.font.drawText(g, info.detailB, 5, y + 51, 0);
               g.drawImage(markerImage, GameCanvas.wdith - 5, y + 20, 24);
               TextRenderer.font.drawText(g, String.valueOf(info.count), GameCanvas.wdith - 10, y + 40, 1);
            }
         }

         // y grows for skipped rows too, so a row's y always equals index * rowHeight.
         y += rowHeight;
      }

   }

   /**
    * Asks for the previous page unless listMode is 2 or 3 or targetIndex is negative; needsRefresh
    * is set regardless. With listMode -4 and targetIndex 2 it sends byte 4 and int 1 with no
    * waiting dialog; mode 5 sends the page as a byte with the active level id, other positive
    * modes the page alone, both showing the waiting dialog.
    */
   void applySelected() {
      this.needsRefresh = true;
      int mode = this.listMode;
      if(mode != 2 && mode != 3 && this.targetIndex >= 0) {
         if(mode <= 0) {
            MessageSender.getInstance().sendByteInt((byte)(-this.listMode), this.targetIndex - 1);
            return;
         }

         if(mode == 5) {
            MessageSender.getInstance().sendByteShort((byte)(this.targetIndex - 1), MenuScreen.activeInstance.level.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
            return;
         }

         MessageSender.getInstance().sendInt(this.targetIndex - 1);
         GameCanvas.sendDialogWating(Strings.waitingText());
      }
   }

   /**
    * Same requests as applySelected for targetIndex + 1, with no check on targetIndex.
    */
   protected final void applyNext() {
      this.needsRefresh = true;
      int mode = this.listMode;
      if(mode != 2 && mode != 3) {
         if(mode <= 0) {
            MessageSender.getInstance().sendByteInt((byte)(-this.listMode), this.targetIndex + 1);
            return;
         }

         if(mode == 5) {
            MessageSender.getInstance().sendByteShort((byte)(this.targetIndex + 1), MenuScreen.activeInstance.level.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
            return;
         }

         MessageSender.getInstance().sendInt(this.targetIndex + 1);
         GameCanvas.sendDialogWating(Strings.waitingText());
      }
   }

   /**
    * Closes a quarter of the gap per call: from 0 toward 100 it goes 25, 43, 57; the shift rounds
    * down, so a gap of -1 steps by -1 while a gap of 1 to 3 steps by 0.
    */
   @Override
   public final void updateScroll() {
      int current = this.displayOffset;
      int target = this.scrollOffset;
      if(current != target) {
         this.scrollStep = target - current >> 2;
         this.displayOffset = current + this.scrollStep;
      }

   }

   /**
    * A pending page request restarts the list at row 0 with no scroll.
    */
   @Override
   public final void onEnter(BaseScreen2 previous) {
      if(this.needsRefresh) {
         this.scrollOffset = 0;
         this.displayOffset = 0;
         this.selectedIndex = 0;
      }

      // Stored before super.onEnter; exitAction re-enters this screen.
      this.parentScreen = previous;
      super.onEnter(previous);

      // Sends each item's id cast to short, so only its low 16 bits reach sendShortTarget.
      for(int i = 0; i < this.items.size(); ++i) {
         PlayerInfo info = (PlayerInfo)this.items.elementAt(i);
         MessageSender.getInstance().sendShortTarget((short) info.id);
      }

   }

   /**
    * Handles one key per frame: 8 and 2 move the selection with wrap-around, otherwise 4 or 6
    * request a page; touch drag and release follow.
    */
   @Override
   public final void update() {
      super.update();
      boolean[] keys = GameCanvas.inputKey;
      boolean moved = true;
      // keys: 8 next row, 2 previous row, 4 previous page, 6 next page
      if(keys[8]) {
         keys[8] = false;
         this.selectedIndex++;
         if(this.selectedIndex == this.items.size()) {
            this.selectedIndex = 0;
         }
      } else if(keys[2]) {
         keys[2] = false;
         this.selectedIndex--;
         if(this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }
      } else {
         moved = false;
         if(keys[4]) {
            keys[4] = false;
            this.applySelected();
         } else if(keys[6]) {
            keys[6] = false;
            this.applyNext();
         }
      }

      if(moved) {
         int selected = this.selectedIndex;
         // Keeps the selected row near the bottom: rowHeight 40, row 10, hieght 320 and lineHeight
         // 20 give 400 - 260 = 140, then clamp to 0..maxScroll.
         this.scrollOffset = this.rowHeight * selected - (GameCanvas.hieght - lineHeight * 3);
         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }

         if(this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }

         // On the first or last row displayOffset jumps straight to the target, so wrapping does
         // not animate across the whole list.
         if(selected == this.items.size() - 1 || this.selectedIndex == 0) {
            this.displayOffset = this.scrollOffset;
         }
      }

      if(GameCanvas.onTouch) {
         if(!this.dragging) {
            this.dragStartOffset = this.displayOffset;
            this.dragging = true;
            this.dragStartY = GameCanvas.yTouch;
         }

         this.scrollOffset = this.dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
         // Drag results get the same 0..maxScroll clamp as key scrolling.
         if(this.scrollOffset > this.maxScroll) {
            this.scrollOffset = this.maxScroll;
         }

         if(this.scrollOffset < 0) {
            this.scrollOffset = 0;
         }
      }

      if(GameCanvas.onClick) {
         this.dragging = false;
         // a long swipe flips the page
         if(Math.abs(GameCanvas.yTouch - this.dragStartY) > 50) {
            // A swipe ending over 50 px lower asks for the next page, one ending higher for the
            // previous page; both skip the tap handling.
            if(GameCanvas.yTouch > this.dragStartY) {
               this.applyNext();
               return;
            }

            this.applySelected();
            return;
         }

         int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
         // A tap counts only above the footer and when dragDistance is under 10 either way.
         if(GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight) && Math.abs(dragDistance) < 10) {
            // With scrollOffset 0, yTouch 130, lineHeight 20 and rowHeight 40 this gives (0 + 130
            // - 40) / 40 = 2.
            int row = (this.scrollOffset + GameCanvas.yTouch - lineHeight * 2) / this.rowHeight;
            // tapping the already selected row triggers its command
            if(row == this.selectedIndex) {
               // leftCommand wins; rightCommand runs only when there is no left command.
               Command command = this.leftCommand;
               if(command != null) {
                  command.action.run();
               } else {
                  command = this.rightCommand;
                  if(command != null) {
                     command.action.run();
                  }
               }
            }

            // The tapped row becomes the selection, clamped to 0..size - 1; on an empty list the
            // upper clamp leaves -1.
            this.selectedIndex = row;
            if(row < 0) {
               this.selectedIndex = 0;
            }

            if(this.selectedIndex >= this.items.size()) {
               this.selectedIndex = this.items.size() - 1;
            }
         }
      }

   }

   /**
    * Paints back to front: tiles, background, 32 px footer tiles at hieght - 62, the title bar,
    * the mode's header, the rows, and last super.paint over them.
    */
   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Assets.drawTiles(g);
      BackgroundScene.drawBackground(g);

      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(BattleMenu.backgroundImage, x, GameCanvas.hieght - 62, 0);
      }

      g.setColor(1407674);
      g.fillRect(0, 25, GameCanvas.wdith, lineHeight);
      int mode = this.listMode;
      if(mode == 5) {
         String levelName = MenuScreen.activeInstance.level.name;
         TextRenderer.titleFont.drawText(g, Strings.headerText(), 10, 3, 0);
         String shownName;
         // A name wider than the screen less 20 px is cut to its first wrapped line plus "...".
         if(TextRenderer.infoFont.measureWidth(levelName) > GameCanvas.wdith - 20) {
            StringBuilder builder = new StringBuilder();
            builder.append(TextRenderer.infoFont.wrapLines(levelName, GameCanvas.wdith - 20)[0]);
            builder.append("...");
            shownName = builder.toString();
         } else {
            shownName = levelName;
         }

         TextRenderer.infoFont.drawText(g, shownName, 10, 28, 0);
      } else if(mode > 0) {
         TextRenderer.titleFont.drawText(g, menuLabels[mode], GameCanvas.wdith / 2, 3, 17);
         TextRenderer.infoFont.drawText(g, Strings.hintText(), 10, 28, 0);
      } else {
         // Zero and negative modes take the title from EventMenuScreen.menuLabels[7][-listMode]
         // and show title at the right of the hint line.
         TextRenderer.titleFont.drawText(g, EventMenuScreen.menuLabels[7][-mode], GameCanvas.wdith / 2, 3, 17);
         // The marker image goes left of the title only for this exact label.
         if(EventMenuScreen.menuLabels[7][-this.listMode].equals("DANH DỰ")) {
            g.drawImage(markerImage, GameCanvas.wdith / 2 - 60, 4, 0);
         }

         TextRenderer.infoFont.drawText(g, Strings.hintText(), 10, 28, 0);
         TextRenderer.infoFont.drawText(g, title, GameCanvas.wdith - 10, 28, 1);
      }

      // Only mode 2 explains an empty list, with three lines at GameCanvas.hw.
      if(this.items.size() == 0 && this.listMode == 2) {
         TextRenderer.font.drawText(g, Strings.emptyLine1(), GameCanvas.hw, 50, 2);
         TextRenderer.font.drawText(g, Strings.emptyLine2(), GameCanvas.hw, 75, 2);
         TextRenderer.font.drawText(g, Strings.emptyLine3(), GameCanvas.hw, 90, 2);
      }

      this.drawItems(g);
      super.paint(g);
   }

   @Override
   public final void onLeave() {
      BackgroundScene.update();
      this.updateScroll();
   }

   /**
    * Resets the selection but not the scroll offsets, which only the next onEnter resets when
    * needsRefresh is set.
    */
   public final void setItemsWithMenu(int mode, Vector list) {
      this.listMode = mode;
      this.items = list;
      this.selectedIndex = 0;
      if(this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if(!this.hasSoftKeys()) {
         // The left key depends on whether a BattleMenu is current; mode 2 puts an options menu in
         // place of Back.
         if(GameCanvas.cScreen instanceof BattleMenu) {
            this.leftCommand = this.cancelMenu;
         } else {
            this.leftCommand = this.closeMenu;
         }

         if(mode == 2) {
            this.rightCommand = new Command("Menu", new OptionMenuAction(this));
         } else {
            this.rightCommand = this.backMenu;
         }

         this.centerCommand = new Command(Strings.doneLabel(), new CloseItemScreenAction(this));
      }

      int extraHeight;
      if(mode == 5) {
         extraHeight = 30;
      } else {
         extraHeight = 0;
      }

      this.rowHeight = extraHeight + 40;
      // Content height minus the area between two header lines and the footer, plus 10: 10 rows of
      // 40 with hieght 320, lineHeight 20 and footerHeight 30 give 400 - 250 + 10 = 160.
      int scroll = this.items.size() * this.rowHeight - (GameCanvas.hieght - ((lineHeight << 1) + footerHeight)) + 10;
      this.maxScroll = scroll;
      if(scroll < 0) {
         this.maxScroll = 0;
      }

   }

   /**
    * Mode 3 requests no pages; selection, both offsets and all three soft keys are reset.
    * maxScroll counts 57 px per row regardless of rowHeight: 8 rows, hieght 320 and lineHeight 20
    * give 456 - 253 = 203.
    */
   public final void setItems(Vector list) {
      this.listMode = 3;
      this.items = list;
      int scroll = list.size() * 57 - (GameCanvas.hieght - lineHeight * 3 - 7);
      this.maxScroll = scroll;
      if(scroll < 0) {
         this.maxScroll = 0;
      }

      this.selectedIndex = 0;
      this.scrollOffset = 0;
      this.displayOffset = 0;
      this.leftCommand = this.cancelMenu;
      this.rightCommand = this.backMenu;
      this.centerCommand = new Command(Strings.doneLabel(), new CloseItemListAction(this));
   }


}
