/*
 * Shows one page of a list of PlayerInfo rows, whose header, row layout and paging requests depend
 * on the mode. open or openList loads the Vector and derives maxScroll. handleInput moves
 * selectedIndex with keys or taps and sets targetScroll, which updateScroll eases scrollY toward,
 * and paint draws the header and then the rows offset by scrollY. prevPage and nextPage ask
 * PacketSender for the neighbouring slot and set resetOnEnter, so that the next onEnter puts
 * scroll and selection back to the top.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class PlayerListScreen extends GameScreen {
   /** What close runs once the list is left: the screen it was opened over shows again. */
   Command closeAction = new Command() { public void execute() { previousScreen.execute(); } };
   public String ownerName;
   boolean resetPending;
   public Vector items;
   /**
    * Values of 0 and below pick a list kind by their negation; 2, 3 and 5 change layout, commands
    * and paging.
    */
   public int mode = 0;
   public int selectedIndex;
   public static PlayerListScreen instance;
   /**
    * Index of the page shown; paging requests ask for slot - 1 or slot + 1.
    */
   public int slot;
   /**
    * scrollY is the drawn offset, targetScroll the offset it eases toward, and maxScroll the upper
    * clamp for both.
    */
   private int scrollStep;
   private int targetScroll;
   private int scrollY;
   private int maxScroll;
   MenuCommand takeCommand = new MenuCommand(Strings.takeLabel(), new ShowInputAction());
   MenuCommand viewCommand = new MenuCommand(Strings.viewLabel(), new ViewItemAction(this));
   MenuCommand backCommand = new MenuCommand(Strings.resetStateText(), new ResultDispatchCommand(this));
   MenuCommand useCommand = new MenuCommand(Strings.useLabel(), new UseItemAction(this));
   private MenuCommand cancelCommand = new MenuCommand(Strings.cancelLabel(), new InviteAcceptAction(this));
   MenuCommand messageCommand = new MenuCommand(Strings.messageLabel(), new MessagePlayerAction(this));
   private String[] titles = Strings.menuLabels();
   private int rowHeight = 40;
   boolean resetOnEnter;
   public String rightHeader;
   private int dragStartScroll = 0;
   private boolean dragging = false;
   private int dragStartX;

   static void close(PlayerListScreen screen) {
      // cScreen is cleared before closeAction runs, so the screen restored by previousScreen sees
      // no current screen set.
      GameCanvas.cScreen = null;
      screen.closeAction.run();
   }

   private void paintList(Graphics g) {
      // Moves below the 25-pixel title and the margin band, clips to the list area, then shifts by
      // -scrollY, so getTranslateY carries the scroll for the visibility test.
      g.translate(0, GameScreen.margin + 25);
      g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - GameScreen.margin);
      g.translate(0, -this.scrollY);
      int y = 0;

      for(int i = 0; i < this.items.size(); ++i) {
         if (i == this.selectedIndex) {
            // The highlight is filled before the row's text, so the text draws over it.
            g.setColor(16765440);
            g.fillRect(0, y, GameCanvas.wdith, this.rowHeight);
         }

         // only rows inside the visible area are drawn
         if (i * this.rowHeight + this.rowHeight > -g.getTranslateY() && this.rowHeight * i < -g.getTranslateY() + GameCanvas.hieght) {
            PlayerInfo info = (PlayerInfo)this.items.elementAt(i);
            String name = info.name;
            // Modes 2 and 5 shift the title 9 pixels right to leave room for the online icon drawn
            // at x 33.
            byte indent = (byte)(this.mode == 2 || this.mode == 5 ? 9 : 0);
            String title = info.rank + "." + PlayerInfo.typeNames[info.type];
            if (info.score != 0L) {
               // For rank 3, score 1200 and change 5, this gives "3.<type> (1200+5%)". A negative
               // change prints its own minus sign, so no "+" is added.
               title = title + " (" + info.score + (info.change < 0 ? "" : "+") + info.change + "%)";
            }

            TextRenderer.itemFont.drawText(g, title, 30 + indent, y + 3, 0);
            String status = info.status;
            if (status != null && status != "") {
               TextRenderer.itemFont.drawText(g, status, GameCanvas.wdith - 5, y + 19, 1);
            }

            // With an avatar at x 30, the name starts 15 pixels further right.
            if (info.avatar != null) {
               g.drawImage(info.avatar, 30, y + 20, 0);
               TextRenderer.itemFont.drawText(g, name, 45, y + 19, 0);
            } else {
               TextRenderer.itemFont.drawText(g, name, 30, y + 19, 0);
            }

            // Mode 5 rows are 70 pixels tall, so the badge and type icon sit at different offsets
            // than in the 40-pixel rows.
            LevelBadge.draw(g, info.level, 0, 12, (this.mode == 5 ? 30 : 35) + y, 2, info.badge);
            MapScreen.drawTypeIcon(g, info.type, 22, (this.mode == 5 ? -1 : 4) + y, 3);
            if (this.mode == 2 || this.mode == 5) {
               g.drawImage(MapScreen.statusIcons[info.online ? 0 : 1], 33, y + 12, 3);
            }

            if (this.mode == 5) {
               TextRenderer.itemFont.drawText(g, info.description, 5, y + 35, 0);
               TextRenderer.itemFont.drawText(g, info.detail, 5, y + 51, 0);
               g.drawImage(GameScreen.iconImage, GameCanvas.wdith - 5, y + 20, 24);
               TextRenderer.itemFont.drawText(g, String.valueOf(info.points), GameCanvas.wdith - 10, y + 40, 1);
            }
         }

         y += this.rowHeight;
      }
   }

   private void prevPage() {
      this.resetOnEnter = true;
      // Modes 2 and 3 have no paging, and slot must be above 0 before stepping back. Modes 0
      // and below send their negated mode as the list kind. Mode 5 also sends the id of the item
      // selected on the other list screen, and every mode except those of 0 and below shows a
      // waiting dialog.
      if (this.mode != 2 && this.mode != 3 && this.slot > 0) {
         if (this.mode <= 0) {
            // Mode 0 sends kind 0 and mode -3 sends kind 3, each with the previous slot.
            PacketSender.getInstance().sendByteInt((byte)(-this.mode), this.slot - 1);
         } else if (this.mode == 5) {
            PacketSender.getInstance().sendByteShort((byte)(this.slot - 1), ItemListScreen.current.level.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
         } else {
            PacketSender.getInstance().sendByteValue(this.slot - 1);
            GameCanvas.sendDialogWating(Strings.waitingText());
         }

      }
   }

   @Override
   public final void updateScroll() {
      if (this.scrollY != this.targetScroll) {
         // Moves a quarter of the remaining gap each call; from 0 toward 100 it steps 25, then 18.
         this.scrollStep = this.targetScroll - this.scrollY >> 2;
         this.scrollY += this.scrollStep;
      }

   }

   @Override
   public final void onEnter(GameScreen previous) {
      // Only a page change sets this flag, so returning to the screen otherwise keeps the scroll
      // and selection.
      if (this.resetOnEnter) {
         this.targetScroll = 0;
         this.scrollY = 0;
         this.selectedIndex = 0;
      }

      super.onEnter(previous);

      // Each listed player's id is sent through sendShortWithCache every time the screen is
      // entered.
      for(int i = 0; i < this.items.size(); ++i) {
         PlayerInfo info = (PlayerInfo)this.items.elementAt(i);
         PacketSender.getInstance().sendShortWithCache((short) info.id);
      }

   }

   @Override
   public final void handleInput() {
      super.handleInput();
      // Keys 8 and 2 step the selection down and up, wrapping at either end, and are cleared so
      // one press moves one row.
      if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
         if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
               this.selectedIndex = 0;
            }
         } else {
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.items.size() - 1;
            }
         }

         // keep the selected row inside the visible area
         this.targetScroll = this.selectedIndex * this.rowHeight - (GameCanvas.viewHeight - GameScreen.margin * 3);
         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }

         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         // Wrapping to the first or last row jumps scrollY at once instead of easing across the
         // whole list.
         if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            this.scrollY = this.targetScroll;
         }
      } else if (GameCanvas.inputKey[4]) {
         GameCanvas.inputKey[4] = false;
         this.prevPage();
      } else if (GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
         this.nextPage();
      }

      if (GameCanvas.onTouch) {
         // The first touch frame records the starting scroll and touchX. Later frames set
         // targetScroll relative to that start, clamped to 0..maxScroll.
         if (!this.dragging) {
            this.dragStartScroll = this.scrollY;
            this.dragging = true;
            this.dragStartX = GameCanvas.touchX;
         }

         this.targetScroll = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
         if (this.targetScroll > this.maxScroll) {
            this.targetScroll = this.maxScroll;
         }

         if (this.targetScroll < 0) {
            this.targetScroll = 0;
         }
      }

      // A release ends the drag. Horizontal travel over 50 pixels from dragStartX turns the page
      // and skips tap handling.
      if (GameCanvas.onClick) {
         this.dragging = false;
         // a long horizontal swipe switches the page
         if (Math.abs(GameCanvas.touchX - this.dragStartX) > 50) {
            if (GameCanvas.touchX > this.dragStartX) {
               this.nextPage();
            } else {
               this.prevPage();
            }

            return;
         }

         int drag = GameCanvas.xTouch - GameCanvas.yTouch;
         // A tap counts only above the footer and with under 10 pixels of drag.
         if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - GameScreen.footerHeight) && Math.abs(drag) < 10) {
            // With targetScroll 0, yTouch 130 and margin 20, the row is (130 - 40) / 40 = 2.
            int row = (this.targetScroll + GameCanvas.yTouch - GameScreen.margin * 2) / this.rowHeight;
            // Tapping the row that is already selected runs the current command, or the pending
            // one if there is no current command.
            if (row == this.selectedIndex) {
               if (this.current != null) {
                  this.current.action.run();
               } else if (this.pending != null) {
                  this.pending.action.run();
               }
            }

            // The tapped row becomes the selection, clamped into the list's index range.
            this.selectedIndex = row;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex >= this.items.size()) {
               this.selectedIndex = this.items.size() - 1;
            }
         }
      }

   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Backdrop.paint(g);
      ScrollingBackdrop.renderBackdrop(g);

      // Tiles the 32-pixel-wide ground image across the width, 62 pixels above the bottom.
      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(MapScreen.mapBackground, x, GameCanvas.hieght - 62, 0);
      }

      g.setColor(1407674);
      g.fillRect(0, 25, GameCanvas.wdith, GameScreen.margin);
      if (this.mode != 5) {
         if (this.mode > 0) {
            TextRenderer.titleFont.drawText(g, this.titles[this.mode], GameCanvas.wdith / 2, 3, 17);
            TextRenderer.headerFont.drawText(g, Strings.headerText(), 10, 28, 0);
         } else {
            // Modes of 0 and below take their title from menuItems[7] at index -mode, and also
            // draw rightHeader at the right.
            String title = MainMenuScreen.menuItems[7][-this.mode];
            TextRenderer.titleFont.drawText(g, title, GameCanvas.wdith / 2, 3, 17);

            if(title.equals("DANH D\u1ef0")) {
            	g.drawImage(GameScreen.iconImage, GameCanvas.wdith / 2 - 60, 4, 0);
            }

            TextRenderer.headerFont.drawText(g, Strings.headerText(), 10, 28, 0);
            TextRenderer.headerFont.drawText(g, this.rightHeader, GameCanvas.wdith - 10, 28, 1);
         }
      } else {
         String targetName = ItemListScreen.current.level.title;
         TextRenderer.titleFont.drawText(g, Strings.titleText(), 10, 3, 0);
         // A target name wider than the screen minus 20 keeps only its first wrapped line,
         // followed by "...".
         if (TextRenderer.headerFont.measureWidth(targetName) > GameCanvas.wdith - 20) {
            targetName = TextRenderer.headerFont.wrapText(targetName, GameCanvas.wdith - 20)[0] + "...";
         }

         TextRenderer.headerFont.drawText(g, targetName, 10, 28, 0);
      }

      // An empty mode-2 list shows three lines of text instead of rows.
      if (this.items.size() == 0 && this.mode == 2) {
         TextRenderer.itemFont.drawText(g, Strings.emptyText1(), GameCanvas.hw, 50, 2);
         TextRenderer.itemFont.drawText(g, Strings.emptyText2(), GameCanvas.hw, 75, 2);
         TextRenderer.itemFont.drawText(g, Strings.emptyText3(), GameCanvas.hw, 90, 2);
      }

      // The rows are painted before super.paint, so whatever the base screen draws stays on top.
      this.paintList(g);
      super.paint(g);
   }

   @Override
   public final void onExit() {
      ScrollingBackdrop.updatePlanes();
      this.updateScroll();
   }

   /**
    * Sets up a page for the given mode. Commands are assigned only when none exist yet, and the
    * row height and maxScroll are recomputed for the new list.
    */
   public final void open(int newMode, Vector list) {
      this.mode = newMode;
      this.items = list;
      this.selectedIndex = 0;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      if (!this.hasCommands()) {
         // Opened over the map screen, the current command cancels; otherwise it sends a message.
         if (GameCanvas.cScreen instanceof MapScreen) {
            this.current = this.cancelCommand;
         } else {
            this.current = this.messageCommand;
         }

         // Mode 2 gets a "Menu" command driven by BattleMenuUpdater in place of backCommand.
         if (newMode == 2) {
            this.pending = new MenuCommand("Menu", new BattleMenuUpdater(this));
         } else {
            this.pending = this.backCommand;
         }

         this.softKeyRight = new MenuCommand(Strings.backLabel(), new ExitListCommand(this));
      }

      int extra = 0;
      if (newMode == 5) {
         extra = 30;
      }

      // Mode 5 rows are 70 pixels tall to fit the description, detail and points lines.
      this.rowHeight = 40 + extra;
      // With 10 rows of 40, hieght 320, margin 20 and footer 30, the result is 400 - (320 - 70) +
      // 10 = 160.
      this.maxScroll = this.items.size() * this.rowHeight - (GameCanvas.hieght - ((GameScreen.margin << 1) + GameScreen.footerHeight)) + 10;
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   /**
    * Shows the list in mode 3, which has no paging. Scroll and selection reset directly, and the
    * commands are replaced every time.
    */
   public final void openList(Vector list) {
      this.mode = 3;
      this.items = list;
      // maxScroll assumes 57 pixels per entry while rowHeight is left unchanged. Six entries with
      // hieght 320 and margin 20 give 342 - 253 = 89.
      this.maxScroll = list.size() * 57 - (GameCanvas.hieght - GameScreen.margin * 3 - 7);
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

      this.selectedIndex = 0;
      this.targetScroll = 0;
      this.scrollY = 0;
      this.current = this.cancelCommand;
      this.pending = this.backCommand;
      this.softKeyRight = new MenuCommand(Strings.backLabel(), new ProcessAction(this));
   }

   protected final void nextPage() {
      this.resetOnEnter = true;
      // Follows the same branches as prevPage, but asks for slot + 1 with no upper bound check.
      if (this.mode != 2 && this.mode != 3) {
         if (this.mode <= 0) {
            PacketSender.getInstance().sendByteInt((byte)(-this.mode), this.slot + 1);
         } else if (this.mode == 5) {
            PacketSender.getInstance().sendByteShort((byte)(this.slot + 1), ItemListScreen.current.level.id);
            GameCanvas.sendDialogWating(Strings.waitingText());
         } else {
            PacketSender.getInstance().sendByteValue(this.slot + 1);
            GameCanvas.sendDialogWating(Strings.waitingText());
         }

      }
   }
}
