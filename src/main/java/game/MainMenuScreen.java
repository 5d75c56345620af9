/*
 * Runs the game's main menu: a framed list that opens with an animation, takes key and touch
 * input, and leads through up to three menu levels to server requests or other screens. The static
 * initMenuLabels fills the labels and row-index fields, setMenu picks the active list and its row
 * count, and layoutItems sizes the frame for it. On each tick, handleSelect eases the list scroll
 * and grows or shrinks the frame. Choosing a row only starts the closing animation; the chosen
 * action runs once the frame has shrunk. enterBattle is a separate static path that builds a
 * two-player practice match.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends BaseScreen {
   /** Closes a sub-menu: back to the main tabs. */
   final void closeMenu() {
      this.setMenu(0, 0);
   }
    /**
     * Only read in paint, beside the money figure in the tab-0 profile panel, so it must be set
     * before that panel is drawn.
     */
    static javax.microedition.lcdui.Image coinIcon;
   public static MainMenuScreen instance;
   // Set while the map data must be confirmed to the server once its images are in.
   public static boolean needsReset;
   /**
    * Row numbers in the main list that handleSelect compares with the selected row, in a fixed
    * order where the first match wins; initMenuLabels sets all but menuIndexTwo and menuIndexSix,
    * which this class leaves at 0.
    */
   private static byte menuIndexOne = 0;
   public static byte menuIndexTwo = 0;
   private static byte menuIndexThree = 0;
   private static byte menuIndexFour = 0;
   private static byte tabIndexTwo = 0;
   private static byte menuIndexFive = 0;
   public static byte menuIndexSix = 0;
   public static String title = "SỰ KIỆN";
   public static String playerName;
   public static String serverText;
   /**
    * Sub-list labels indexed by tab: 0, menuIndexOne and tabIndexTwo are second-level lists, while
    * 6 and 7 are the third-level lists reached from tab 0 and from tabIndexTwo.
    */
   public static String[][] menuItems = new String[8][];
   /**
    * Menu depth: 0 is the main list, 1 a tab's list and 2 a third-level list; stepping back lowers
    * it by one.
    */
   private static int currentMenu = 0;
   /**
    * The main-list row whose sub-list is open; setMenu changes it only when entering level 1.
    */
   private static int currentTab = 0;
   public static boolean serverBusy = false;
   public static String[] currentLabels;
   /**
    * Holds the x position of each row's text, all set to half the screen width; its length is the
    * row count for key wrapping, hit testing, scrolling and drawing.
    */
   private static int[] itemWidths;
   public static boolean flag = false;
   private int selectedIndex = 0;
   private int topY;
   /**
    * Current height of the animated menu frame passed to drawFrame, and the value that the open
    * and close animations step.
    */
   private int scrollY;
   /**
    * Full frame height the opening animation stops at, worked out by layoutItems.
    */
   private int maxScroll;
   private MenuItem subMenuList;
   private MenuItem mainMenuList;
   private int rowHeight;
   private int listTop;
   private int visibleRows;
   /**
    * Shared marquee state for labels too wide to fit: x is the pixel offset and y the step
    * direction, +1 or -1.
    */
   private Box bounce = new Box(0, 1);
   /**
    * True while the frame is shrinking after a choice; input is ignored and the highlight is
    * hidden.
    */
   private boolean scrolling = false;
   /**
    * True while the frame is growing; input is ignored until it reaches maxScroll.
    */
   private boolean animating = false;
   private boolean fromTouch;
   /**
    * Set when a choice hands control to a dialog, request or other screen; paint then skips the
    * frame and list, and the frame does not reopen until onShow or openMenu clears it.
    */
   public boolean repaintNeeded;
   /**
    * Vertical list offset that animateScroll eases scrollPos toward; keys, drags and clampScroll
    * set it.
    */
   private int scrollTarget;
   private int scrollPos;
   /**
    * Low four bits carried between ticks so that small gaps still close.
    */
   private int scrollFrac;
   private int scrollDelta;
   /**
    * Largest offset a touch drag may scroll to, that is, how far the rows overrun the usable
    * screen height.
    */
   private int maxScrollPos;
   /**
    * Clip height for the rows, trailing the frame height by 30 px, so rows appear and vanish as
    * the frame grows and shrinks.
    */
   private int dragOffset;
   private int listWidth;
   /**
    * scrollPos at the start of a drag; each drag offset is added to it rather than accumulated.
    */
   private int dragStart = 0;
   private boolean dragging = false;

   /**
    * initMenuLabels must already have run, because setMenu(0, 0) reads currentLabels.length.
    * rowHeight is still 0 at that point, so clampScroll takes its zero-target branch; onShow later
    * recomputes the layout and maxScrollPos with real values.
    */
   public MainMenuScreen() {
      this.selectedIndex = 0;
      currentMenu = 0;
      currentTab = 0;
      this.setMenu(0, 0);
      WakeAction wakeAction = new WakeAction(this);
      // This command becomes the center key while a sub-list is shown; mainMenuList is the center
      // key on the main list.
      this.subMenuList = new MenuItem(Strings.mainItemPlay(), new ResetScreenAction(this));
      this.mainMenuList = new MenuItem(Strings.mainItemOptions(), new OpenOptionsAction(this));
      this.leftCommand = new MenuItem(Strings.mainItemCommand(), wakeAction);
      this.rightCommand = new MenuItem("", wakeAction);
      this.centerCommand = this.mainMenuList;
      // Loads the local player's profile, and refreshes it further when its slot is flagged VIP.
      PlayerInfo info = TerrainMidlet.myInfo;
      info.load();
      if (TerrainMidlet.isVip[info.slot]) {
         info.refresh();
      }

      this.enabled = true;
      if (GameCanvas.isTouch) {
         this.rowHeight = 32;
      } else {
         this.rowHeight = 20;
      }
   }

   /**
    * Builds a practice match: two PlayerInfo entries, a nameless one and "Enemy", share the local
    * slot and the first five statValues, are added to the lobby roster, and are passed to
    * GameState. LobbyScreen.instance must exist and statValues needs at least five entries. After
    * startMatch, the match returns to this screen, player 0 is selected and marked not
    * player-controlled, gets empty item slots and 70 health, and the tutorial restarts at step 0.
    */
   public static void enterBattle(byte mode, long[] firstValues, long[] secondValues, long[] thirdValues, long[] statValues) {
      LobbyScreen.instance.players.removeAllElements();
      PlayerInfo player = new PlayerInfo();
      player.name = "";
      player.slot = TerrainMidlet.myInfo.slot;
      player.level = 1L;
      player.initStats();

      for(int index = 0; index < 5; ++index) {
         player.stats[player.slot][index] = statValues[index];
      }

      // load() runs after the stats are copied, so it sees the filled values.
      player.load();
      LobbyScreen.instance.players.addElement(player);
      player = new PlayerInfo();
      player.name = "Enemy";
      player.slot = TerrainMidlet.myInfo.slot;
      player.level = 1L;
      player.initStats();

      for(int index = 0; index < 5; ++index) {
         player.stats[player.slot][index] = statValues[index];
      }

      player.load();
      LobbyScreen.instance.players.addElement(player);
      // GameState is created lazily and reused across matches.
      if (GameState.instance == null) {
         GameState.instance = new GameState();
      }

      GameState.instance.startMatch(mode, firstValues, secondValues, thirdValues, 0L);
      GameState.instance.open(MainMenuScreen.instance);
      GameState.practiceMode = true;
      GameState.actionQueue.enqueue(0);
      PlayerRoster.selectLocal((byte)0);
      PlayerRoster.players[0].isPlayer = false;
      PlayerRoster.players[0].items = LobbyScreen.emptySlots();
      GameState.tutorialStep = 0;
      PlayerRoster.players[0].health = 70;
      GameState.playerIndex = 0;
   }

   /**
    * Chooses the active list. Menu 0 takes its row count from currentLabels, and menus 1 and 2
    * from menuItems[index]. Level 1 also records index as currentTab and highlights row 0. Level 2
    * changes neither currentTab nor the highlight, so paint still picks its labels by the tab. Any
    * other menu value keeps the previous itemWidths.
    */
   private void setMenu(int menu, int index) {
      if (menu == 0) {
         itemWidths = new int[currentLabels.length];
      } else if (menu == 1) {
         itemWidths = new int[menuItems[index].length];
      } else if (menu == 2) {
         itemWidths = new int[menuItems[index].length];
      }

      currentMenu = menu;

      for(int i = 0; i < itemWidths.length; ++i) {
         itemWidths[i] = GameCanvas.wdith >> 1;
      }

      if (menu == 0) {
         this.selectedIndex = index;
         this.clampScroll(index, itemWidths.length);
         this.centerCommand = this.mainMenuList;
      } else if (menu == 1) {
         currentTab = index;
         this.selectedIndex = 0;
         // Two extra rows are passed as the count, so a level-1 list needs two more rows than fit
         // before clampScroll gives it a nonzero target.
         this.clampScroll(0, itemWidths.length + 2);
         this.centerCommand = this.subMenuList;
      }

      byte touchOffset = 0;
      if (GameCanvas.isTouch) {
         touchOffset = 5;
      }

      // Example: listTop 100, 6 rows of 32 px, screen height 320, bottomBarHeight 40, touch offset
      // 5 gives 100 + 192 - 245 = 47 px of drag room; a negative result means the list fits.
      this.maxScrollPos = this.listTop + itemWidths.length * this.rowHeight - (GameCanvas.hieght - bottomBarHeight - 30 - touchOffset);
   }

   /**
    * Hands the URL to the platform and then ends the MIDlet, so nothing runs after this call.
    */
   static void openUrl(String url) {
      TerrainMidlet.midlet.platformRequest(url);
      TerrainMidlet.midlet.notifyDestroyed();
   }

   /**
    * Places the list and sizes the frame for the current row count; it must follow setMenu
    * whenever the row count changes. On non-touch screens the row capacity divides the screen
    * width, not its height.
    */
   private void layoutItems() {
      int top;
      if (GameCanvas.isTouch) {
         top = TextRenderer.mainFont.getLineHeight() + 80;
      } else {
         top = (GameCanvas.hieght >> 1) - 10;
      }

      this.listTop = top;
      this.topY = top - 25;
      this.visibleRows = (GameCanvas.wdith - 20) / this.rowHeight;
      if (GameCanvas.isTouch) {
         this.visibleRows = (GameCanvas.hieght - top - bottomBarHeight - 10) / this.rowHeight;
      }

      if (this.visibleRows >= itemWidths.length) {
         this.visibleRows = itemWidths.length;
      }

      // The 35 px adds frame margin around the rows. Example, non-touch: rowHeight 20 and width
      // 176 give 7 rows, capped to 6 items, so 6 × 20 + 35 = 155, which is then clamped to 154.
      this.maxScroll = this.visibleRows * this.rowHeight + 35;
      int limit;
      if (GameCanvas.isTouch) {
         limit = GameCanvas.hieght - bottomBarHeight + 15 - top;
      } else {
         limit = 154;
      }

      if (this.maxScroll > limit) {
         int clamped;
         if (GameCanvas.isTouch) {
            clamped = GameCanvas.hieght - bottomBarHeight + 15 - top;
         } else {
            clamped = 154;
         }

         this.maxScroll = clamped;
      }
   }

   /**
    * Modes 0 and 1 set identical labels and index fields; any other mode leaves currentLabels and
    * the index fields as they were and only refills menuItems.
    */
   public static void initMenuLabels(int mode) {
      String[] labels;
      if (mode == 0) {
         menuIndexOne = 1;
         menuIndexThree = 2;
         menuIndexFour = 3;
         tabIndexTwo = 4;
         menuIndexFive = 5;
         labels = new String[]{Strings.tabItemOne(), Strings.tabItemTwo(), Strings.tabItemThree(), Strings.tabItemFour(), Strings.tabItemFive(), Strings.tabItemSix()};
         currentLabels = labels;
      }

      if (mode == 1) {
         menuIndexOne = 1;
         menuIndexThree = 2;
         menuIndexFour = 3;
         tabIndexTwo = 4;
         menuIndexFive = 5;
         labels = new String[]{Strings.tabItemOne(), Strings.tabItemTwo(), Strings.tabItemThree(), Strings.tabItemFour(), Strings.tabItemFive(), Strings.tabItemSix()};
         currentLabels = labels;
      }

      menuItems[0] = new String[]{Strings.rowOneA(), Strings.rowOneB(), Strings.rowOneC(), Strings.rowOneD(), Strings.rowOneE(), Strings.rowOneF()};
      // tabIndexTwo is 4 after either mode, so this fills the row that setMenu(1, 4) reads.
      menuItems[tabIndexTwo] = new String[]{Strings.tabTwoA(), Strings.tabTwoB(), Strings.tabTwoC(), Strings.tabTwoD(), "BẢN THÂN", Strings.tabTwoE(), Strings.tabTwoF()};
      menuItems[6] = new String[]{Strings.rowSixA(), Strings.rowSixB(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.rowSixC()};
      menuItems[menuIndexOne] = new String[]{Strings.tabFourA(), Strings.tabFourB(), Strings.tabFourC(), Strings.tabFourD(), "SU KIEN"};
   }

   /**
    * Scrolls so that row index stays in view within at most six visible rows, and stores that
    * count in visibleRows. Example: rowHeight 20, 8 rows, 6 visible, index 7, dragOffset 120 gives
    * 140 - 60 = 80, clamped to 8 × 20 - 120 = 40.
    */
   private void clampScroll(int index, int count) {
      if (this.rowHeight <= 0) {
         this.scrollTarget = 0;
      } else {
         int rows;
         if (GameCanvas.isTouch) {
            rows = (GameCanvas.hieght - this.listTop - bottomBarHeight - 10) / this.rowHeight;
         } else {
            rows = (GameCanvas.wdith - 20) / this.rowHeight;
         }

         if (rows > 6) {
            rows = 6;
         }

         if (rows > count) {
            rows = count;
         }

         this.visibleRows = rows;
         if (count <= rows) {
            this.scrollTarget = 0;
         } else {
            // Half the clip height is subtracted to move the chosen row toward the middle of the
            // visible window rather than its top.
            this.scrollTarget = index * this.rowHeight - this.dragOffset / 2;
            if (GameCanvas.isTouch && index != 0) {
               this.scrollTarget += 10;
            }

            int visibleHeight = rows * this.rowHeight;
            if (this.scrollTarget > count * this.rowHeight - visibleHeight) {
               this.scrollTarget = count * this.rowHeight - visibleHeight;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }
      }

   }

   @Override
   public final void onShow() {
      LoginForm.progressActive = true;
      this.repaintNeeded = false;
      this.layoutItems();
      this.openMenu();
      super.onShow();
   }

   // Eases the scroll position toward the target, keeping a 4-bit fixed-point remainder.
   @Override
   public final void animateScroll() {
      if (this.scrollPos != this.scrollTarget) {
         // Example: target 40 from 0 gives 160, a step of 10 px; the next tick's 30 px gap gives
         // 120, adding 7 px with 8 left in scrollFrac. Each tick covers about a quarter of the
         // gap.
         this.scrollDelta = this.scrollTarget - this.scrollPos << 2;
         int step = this.scrollFrac + this.scrollDelta;
         this.scrollPos += step >> 4;
         this.scrollFrac = step & 0xF;
      }
   }

   @Override
   public final void handleInput() {
      if (!this.animating && !this.scrolling) {
         boolean moved = false;
         // Up wraps from row 0 to the last row; down wraps from the last row to row 0.
         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = true;
            this.selectedIndex = (this.selectedIndex - 1 >= 0 ? this.selectedIndex : itemWidths.length) - 1;
            moved = true;
         } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex = this.selectedIndex + 1 <= itemWidths.length - 1 ? this.selectedIndex + 1 : 0;
            moved = true;
         }

         if (GameCanvas.onTouch) {
            if (!this.dragging) {
               this.dragStart = this.scrollPos;
               this.dragging = true;
            }

            // The drag offset is GameCanvas.xTouch minus GameCanvas.yTouch, added to the drag's
            // starting scrollPos and clamped to the range 0 to maxScrollPos.
            this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScrollPos) {
               this.scrollTarget = this.maxScrollPos;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }

         if (GameCanvas.onClick) {
            this.dragging = false;
            // A release counts as a tap only if that offset is under 10 px and the point lies
            // inside the visible rows. The first tap on a row highlights it; a tap on the row
            // already highlighted starts the closing animation that runs it.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, this.listTop, GameCanvas.wdith, this.visibleRows * this.rowHeight)) {
               // Example: listTop 100, scrollPos 20, yTouch 150 and rowHeight 32 give row 70 / 32
               // = 2.
               int row = (GameCanvas.yTouch - this.listTop + this.scrollPos) / this.rowHeight;
               if (row < 0) {
                  row = 0;
               }

               if (row > itemWidths.length - 1) {
                  row = itemWidths.length - 1;
               }

               if (this.selectedIndex != row) {
                  this.selectedIndex = row;
               } else {
                  this.requestAction(true);
               }
            }
         }

         // Only key moves scroll the highlight into view; taps select a row that is already
         // visible.
         if (moved) {
            this.clampScroll(this.selectedIndex, itemWidths.length);
         }

         super.handleInput();
         clearKeys();
      }
   }

   @Override
   public final void paint(Graphics g) {
      Background.drawBackground(g);
      Background.drawGround(g);
      IconBanner.drawSprites(g);
      super.paint(g);
      // While an action owns the display, only the background and base layers are drawn.
      if (!this.repaintNeeded) {
         drawFrame(g, this.topY, 3, this.scrollY, null);
         TextRenderer.font.drawText(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
         if (currentMenu == 1 || currentMenu == 2) {
            int centerX;
            int rowY;
            if (!GameCanvas.isTouch) {
               centerX = GameCanvas.wdith >> 1;
               rowY = GameCanvas.hieght / 2 - 80;
            } else {
               centerX = GameCanvas.wdith >> 1;
               rowY = TextRenderer.mainFont.getLineHeight() + 10;
            }

            if (currentTab == 0 && GameCanvas.wdith >= 200) {
               int posY = TerrainMidlet.myInfo.posY;
               GlassSlots glass = TerrainMidlet.isVip[TerrainMidlet.myInfo.slot] ? TerrainMidlet.myInfo.vipSlots : TerrainMidlet.myInfo.normalSlots;
               byte frame = 5;
               // Alternates the avatar frame: 4 on three of every five ticks, 5 on the other two.
               if (GameCanvas.gameTick % frame <= 2) {
                  frame = 4;
               }

               LobbyScreen.drawActionIcon(g, posY, centerX - 60, rowY - 1, 17);
               Unit.drawItemIcon(g, TerrainMidlet.myInfo.slot, frame, centerX - 60, rowY + 40, 0, glass);
               TextRenderer.mainFont.drawText(g, Strings.hudLabelName() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level, centerX - 40, rowY - 6, 0);
               g.drawImage(coinIcon, centerX - 40, rowY + 9, 0);
               TextRenderer.mainFont.drawText(g, String.valueOf(TerrainMidlet.myInfo.money), centerX - 20, rowY + 14, 0);
               TextRenderer.mainFont.drawText(g, TerrainMidlet.myInfo.wins + Strings.hudLabelWins() + " - " + TerrainMidlet.myInfo.losses + " " + Strings.hudLabelLosses(), centerX - 40, rowY + 28, 0);
            }

            if (!GameCanvas.isTouch) {
               TextRenderer.smallFont.drawText(g, currentLabels[currentTab], GameCanvas.wdith >> 1, 5, 2);
            }
         }

         // The list is a fixed 152 px wide and centered; rows are clipped to dragOffset so they
         // follow the frame animation.
         int listX = GameCanvas.wdith / 2 - (this.listWidth = 152) / 2;
         g.setClip(listX + 5, this.listTop, this.listWidth - 10, this.dragOffset);
         // Rows are drawn in list coordinates shifted by scrollPos; the translate at the end of
         // paint undoes this.
         g.translate(0, -this.scrollPos);
         byte touchOffset = 0;
         if (GameCanvas.isTouch) {
            touchOffset = 5;
         }

         if (!this.scrolling) {
            g.setColor(3374591);
            g.fillRect(listX, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, this.listWidth, 22);
            g.drawImage(GameState.arrowMenuImg, listX, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, 0);
            g.drawRegion(GameState.arrowMenuImg, 0, 0, 14, 21, 3, listX + this.listWidth, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, 24);
         }

         int shift;
         for(int i = 0; i < itemWidths.length; ++i) {
            if (currentMenu == 0) {
               String label = currentLabels[i];
               int textWidth = TextRenderer.measureFont.measure(label);
               // Labels over 85 px are left-aligned and slide by bounce.x. Because bounce is
               // shared, it advances once per wide label each frame. For a 100 px label, x climbs
               // to 6, reverses, and falls to -16 before turning back.
               if (textWidth > 85) {
                  shift = textWidth - 85;
                  this.bounce.x += this.bounce.y;
                  if (this.bounce.y == -1 && Math.abs(this.bounce.x) > shift) {
                     this.bounce.y = -this.bounce.y;
                  }

                  if (this.bounce.y == 1 && this.bounce.x > 5) {
                     this.bounce.y = -this.bounce.y;
                  }
               }

               shift = this.bounce.x;
               TextRenderer.smallFont.drawText(g, currentLabels[i], textWidth <= 85 ? itemWidths[i] : listX + 8 + shift, this.listTop + this.rowHeight * i + touchOffset, textWidth <= 85 ? 2 : 0);
            } else if (currentMenu == 1) {
               TextRenderer.smallFont.drawText(g, menuItems[currentTab][i], itemWidths[i], this.listTop + this.rowHeight * i + touchOffset, 2);
            } else if (currentMenu == 2) {
               if (currentTab == 0) {
                  TextRenderer.smallFont.drawText(g, menuItems[6][i], itemWidths[i], this.listTop + this.rowHeight * i + touchOffset, 2);
               }

               if (currentTab == tabIndexTwo) {
                  TextRenderer.smallFont.drawText(g, menuItems[7][i], itemWidths[i], this.listTop + this.rowHeight * i + touchOffset, 2);
               }
            }
         }

         // drawHeader is drawn inside the shifted list coordinates, only when the player has
         // points.
         if (TerrainMidlet.myInfo.points != 0L) {
            drawHeader(g);
         }

         shift = this.scrollPos;
         g.translate(0, shift);
      }
   }

   // The canvas ticks screens through tick(); this screen's per-tick step is written as handleSelect.
   @Override
   public final void tick() {
      this.handleSelect();
   }

   /**
    * Runs once per tick: effects and scroll easing always, then one step of whichever frame
    * animation is active. When closing finishes, it either runs the highlighted row (fromTouch) or
    * goes back one level, then relays out.
    */
   @Override
   public final void handleSelect() {
      ActionQueueView.frame += 3;
      GameState.particleSystem.update();
      this.animateScroll();
      IconBanner.updateSprites();
      IconBanner.updateClouds();
      if (this.animating) {
         if (this.visibleRows > 6) {
            this.visibleRows = 6;
         }

         int visibleHeight = this.visibleRows * this.rowHeight;
         // Example: maxScroll 154 and a start at 50 give 88, 126, then 164, which snaps to 154 and
         // ends the opening after three ticks.
         this.scrollY += this.maxScroll / 4;
         this.dragOffset = this.scrollY - 30;
         if (this.dragOffset > visibleHeight) {
            this.dragOffset = visibleHeight;
         }

         if (this.scrollY > this.maxScroll) {
            this.scrollY = this.maxScroll;
            this.dragOffset = visibleHeight;
            this.animating = false;
         }
      }

      if (this.scrolling) {
         this.scrollY -= this.maxScroll / 4;
         this.dragOffset = this.scrollY - 30;
         if (this.dragOffset < 40) {
            this.dragOffset = 0;
         }

         // 38 is the closed frame height; reaching it is the moment the chosen action runs.
         if (this.scrollY < 38) {
            this.scrollY = 38;
            this.dragOffset = 0;
            if (this.fromTouch) {
               StringBuffer log = (new StringBuffer("[hq] currMenu= ")).append(currentMenu).append(" select= ").append(this.selectedIndex);
               // Each main-list row is matched against the index fields in this order and only the
               // first match runs. Rows that open a sub-list pass the row number to setMenu, so it
               // becomes currentTab.
               if (currentMenu == 0) {
                  if (this.selectedIndex == 0) {
                     this.repaintNeeded = false;
                     this.setMenu(1, this.selectedIndex);
                  } else if (this.selectedIndex == menuIndexOne) {
                     this.repaintNeeded = false;
                     this.setMenu(1, this.selectedIndex);
                  } else if (this.selectedIndex == menuIndexThree) {
                     this.repaintNeeded = true;
                     MessageSender.getInstance().sendByteStringCmd122((byte)0, "");
                     GameCanvas.sendDialogWating(Strings.waitMessage());
                  } else if (this.selectedIndex == menuIndexSix) {
                     if (ListMenuScreen.instance != null) ListMenuScreen.instance.open(this);
                  } else if (this.selectedIndex == menuIndexTwo) {
                     this.repaintNeeded = true;
                     GameCanvas.showConfirm(Strings.confirmMessage(), new ApplyPendingAction(this));
                  } else if (this.selectedIndex == menuIndexFour) {
                     this.repaintNeeded = true;
                     // A positive clanId requests that clan's data and marks the clan screen as
                     // opened from here; otherwise a notice is shown instead.
                     if (TerrainMidlet.myInfo.clanId > 0) {
                        MessageSender.getInstance().sendShortCmd117(TerrainMidlet.myInfo.clanId);
                        ClanScreen.fromMenu = true;
                     } else {
                        GameCanvas.sendDialog("Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                     }
                  } else if (this.selectedIndex == tabIndexTwo) {
                     this.setMenu(1, this.selectedIndex);
                  } else if (this.selectedIndex == menuIndexFive) {
                     this.repaintNeeded = true;
                     if (OptionsScreen.instance == null) {
                        OptionsScreen.instance = new OptionsScreen();
                     }

                     OptionsScreen.instance.loadSettings();
                  }
               } else if (currentMenu == 1) {
                  if (currentTab == 0) {
                     this.repaintNeeded = true;
                     switch(this.selectedIndex) {
                     case 0:
                        this.repaintNeeded = false;
                        this.setMenu(2, 6);
                        break;
                     case 1:
                        MessageSender.getInstance().sendEmptyRequest();
                        GameCanvas.sendDialogWating(Strings.waitMessage());
                        break;
                     case 2:
                        CarouselScreen.instance.onEnter(this);
                        break;
                     case 3:
                        this.repaintNeeded = true;
                        serverBusy = true;
                        MessageSender.getInstance().sendEmptyCmd99();
                        GameCanvas.sendDialog(Strings.waitMessage());
                        break;
                     case 4:
                        this.repaintNeeded = true;
                        EquipmentScreen listScreen = EquipmentScreen.instance;
                        if (listScreen != null) {
                           listScreen.load();
                           EquipmentScreen.instance.enter(this);
                        } else {
                           // When no equipment screen exists yet, it is requested from the server
                           // instead.
                           MessageSender.getInstance().sendBytePair((byte)6, (byte)0);
                        }
                        break;
                     case 5:
                        if (SpinWheelScreen.instance == null) {
                           SpinWheelScreen.instance = new SpinWheelScreen();
                        }

                        SpinWheelScreen.instance.onEnter(instance);
                     }
                  } else if (currentTab == tabIndexTwo) {
                     this.repaintNeeded = true;
                     switch(this.selectedIndex) {
                     case 0:
                        this.repaintNeeded = false;
                        this.setMenu(2, 7);
                        break;
                     case 1:
                        MessageSender.getInstance().sendEmptyCmd29();
                        GameCanvas.sendDialogWating(Strings.waitMessage());
                        break;
                     case 2:
                        ClanScreen.fromMenu = false;
                        GameCanvas.sendDialog(Strings.waitMessage());
                        MessageSender.getInstance().sendByteCmd116((byte)0);
                        break;
                     case 3:
                        if (QuestListScreen.instance == null) {
                           QuestListScreen.instance = new QuestListScreen();
                        }

                        MessageSender.getInstance().sendOptionalByteCmd23((byte)0, (byte)-1);
                        GameCanvas.sendDialog(Strings.waitMessage());
                        break;
                     case 4:
                        MessageSender.getInstance().sendIntCmd34(TerrainMidlet.myInfo.characterId);
                        GameCanvas.sendDialog(Strings.waitMessage());
                        break;
                     case 5:
                        AchievementPanel.instance.enter(this);
                        break;
                     case 6:
                        // Prompts for three answers in turn; the shared answers array collects
                        // them through SubmitNameCommand, and cancelling runs CloseMenuAction.
                        String[] answers = new String[3];
                        String promptA = Strings.promptA();
                        String promptB = Strings.promptB();
                        String promptC = Strings.promptC();
                        String[] prompts = new String[]{promptA, promptB, promptC};
                        GameCanvas.fromInput.show(prompts[0], new SubmitNameCommand(this, answers, prompts), new CloseMenuAction(this), 2);
                        GameCanvas.inputSystem = GameCanvas.fromInput;
                        break;
                     default:
                        break;
                     }
                  } else if (currentMenu == menuIndexOne) {
                     this.repaintNeeded = true;
                     if (this.selectedIndex == 0) {
                        this.repaintNeeded = true;
                        if (BetScreen.instance == null) {
                           BetScreen.instance = new BetScreen();
                        }

                        BetScreen.clearBets();
                        BetScreen.instance.enter(this);
                     } else if (this.selectedIndex == 1) {
                        this.repaintNeeded = true;
                        MessageSender.getInstance().sendEmptyCmd103();
                        GameCanvas.sendDialog(Strings.waitMessage());
                     } else if (this.selectedIndex == 2) {
                        this.repaintNeeded = true;
                        MessageSender.getInstance().sendByteLongsCmdNeg3((byte)0, (byte)-1, -1L, -1L);
                        GameCanvas.sendDialog(Strings.waitMessage());
                     } else if (this.selectedIndex == 3) {
                        this.repaintNeeded = true;
                        MessageSender.getInstance().sendOptionalBytePairCmd12((byte)0, (byte)-1, (byte)-1);
                        GameCanvas.sendDialog(Strings.waitMessage());
                     } else if (this.selectedIndex == 4) {
                        this.repaintNeeded = true;
                        MessageSender.getInstance().sendByteLongsCmdNeg3((byte)3, (byte)-1, -1L, -1L);
                        GameCanvas.sendDialog(Strings.waitMessage());
                     }
                  }
               } else if (currentMenu == 2) {
                  this.repaintNeeded = true;
                  if (currentTab == 0) {
                     // Rows are sent shifted down by one: row 0 sends -1, and row 2 ("1 VS 1")
                     // sends 1.
                     byte option = (byte)(this.selectedIndex - 1);
                     MessageSender.getInstance().sendByteCmd28(option);
                     GameCanvas.sendDialogWating(Strings.waitMessage());
                  } else if (currentTab == tabIndexTwo) {
                     MessageSender.getInstance().sendByteIntCmd((byte)this.selectedIndex, 0);
                  }
               }

               // Needed because setMenu may have changed the row count, which drives visibleRows
               // and maxScroll.
               this.layoutItems();
            } else {
               // Going back from a level-2 list calls setMenu(1, currentTab), which keeps the tab
               // and resets the highlight to row 0.
               int previousMenu = currentMenu - 1;
               if (previousMenu < 0) {
                  previousMenu = 0;
               }

               this.setMenu(previousMenu, currentTab);
               this.layoutItems();
            }

            this.scrolling = false;
            // Only choices that stay in this menu reopen the frame; hand-offs leave it closed
            // until onShow.
            if (!this.repaintNeeded) {
               this.animating = true;
            }
         }
      }

   }

   /**
    * Starts the closing animation; the action is chosen when it ends, from the selection at that
    * moment and the touched flag.
    */
   public final void requestAction(boolean touched) {
      this.repaintNeeded = false;
      this.scrolling = true;
      this.fromTouch = touched;
   }

   /**
    * Starts the opening animation from a frame height of 50 and recomputes the drag limit; onShow
    * calls layoutItems first so listTop and rowHeight are current.
    */
   public final void openMenu() {
      this.repaintNeeded = false;
      this.animating = true;
      this.scrollY = 50;
      byte touchOffset = 0;
      if (GameCanvas.isTouch) {
         touchOffset = 5;
      }

      this.maxScrollPos = this.listTop + itemWidths.length * this.rowHeight - (GameCanvas.hieght - bottomBarHeight - 30 - touchOffset);
   }

   /**
    * Back follows the same path as a confirming tap: with fromTouch true, the highlighted row runs
    * after the frame closes.
    */
   protected final void onBack() {
      this.requestAction(true);
   }

   /**
    * Creates the shop screen on first use and reuses it afterwards.
    */
   public final void openSocial() {
      if (EquipShopScreen.instance == null) {
         EquipShopScreen.instance = new EquipShopScreen();
      }

      EquipShopScreen.instance.enter(this);
   }
}
