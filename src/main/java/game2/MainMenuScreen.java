/*
 * Runs the game's main menu as a three-level list: top-level labels (level 0), the rows of one tab
 * (level 1) and a further list such as room types (level 2). loadMenuData must fill the static
 * label tables before the constructor runs, because setMenu sizes the rows from them. A key press
 * or tap sets selectedIndex. requestSelect then starts a closing animation, and update() acts on
 * the choice once the frame has shrunk. Acting on a row either calls setMenu for the next level
 * and reopens the frame, or sets isBusy and hands off to another screen or a server request.
 * Scrolling eases toward scrollTarget each frame in updateAnimation.
 */
package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends BaseScreen3 {
   /**
    * Highlighted row, an index into itemPositions. The arrow keys wrap it at both ends.
    */
   private int selectedIndex = 0;
   /**
    * Top of the drawn frame, set by layoutItems to 25 pixels above listY.
    */
   private int listTop;
   /**
    * Current height of the frame given to drawFrame. It grows toward scrollLimit while opening and
    * shrinks to 38 while closing.
    */
   private int scrollOffset;
   /**
    * Height of the fully opened frame: visibleCount * itemHeight + 35, capped in layoutItems.
    */
   private int scrollLimit;
   /**
    * Soft-key command shown on levels 1 and 2; mainMenu is shown on level 0.
    */
   private MenuCommand tabMenu;
   private MenuCommand mainMenu;
   /**
    * Row pitch in pixels: 32 on touch screens, 20 otherwise. It is set only at the end of the
    * constructor.
    */
   private int itemHeight;
   private int listY;
   private int visibleCount;
   /**
    * Shared slide state for labels too wide for the list: x is the current horizontal shift and y
    * is the step, +1 or -1.
    */
   private Rect animator = new Rect(0, 1);
   /**
    * True while the frame closes after a choice. Keys are ignored then, and the choice is acted on
    * when the frame is fully shut.
    */
   private boolean pendingSelect = false;
   private boolean isOpening = false;
   /**
    * Chosen by requestSelect: true acts on the highlighted row, false goes back one level.
    */
   private boolean isConfirm;
   /**
    * Set when a choice hands control to another screen or waits on the server. While it is set,
    * paint skips the list and update does not reopen the frame.
    */
   public boolean isBusy;
   /**
    * Scroll position in pixels that currentScroll eases toward.
    */
   private int scrollTarget;
   private int currentScroll;
   /**
    * Sub-pixel remainder of the easing, in sixteenths of a pixel, kept in 0..15.
    */
   private int scrollFraction;
   private int scrollDelta;
   /**
    * Largest scroll a touch drag may reach. It is recomputed by setMenu and resetMenu.
    */
   private int maxScroll;
   /**
    * Height of the clip window through which rows show. It trails scrollOffset by 30 and is capped
    * at the height of the visible rows.
    */
   private int pageOffset;
   /**
    * Always 152 when painted, and used as the width of the highlight bar and the clip.
    */
   private int panelHeight;
   /**
    * currentScroll at the start of a touch drag, so the drag moves the list relative to where it
    * began.
    */
   private int dragStartScroll = 0;
   private boolean isDragging = false;
   /**
    * Shared reference passed to LuckyWheel.open as the screen to come back to.
    */
   public static MainMenuScreen instance;
   /** The link of the server's notice, opened from the menu. */
   public static String caption = "";
   private static Image lineImage;

   static {
      try {
         // If loading fails the exception is swallowed and lineImage stays null.
         lineImage = Image.createImage("/map/line.png");
      } catch (Exception e) {
      }
   }
   /**
    * Row positions on the top-level list, matched against selectedIndex in update. loadMenuData
    * sets A, D, C, E and F to 1..5; B and G are not set there.
    */
   public static byte tabIndexB = 0;
   private static byte tabIndexA = 0;
   private static byte tabIndexD = 0;
   private static byte tabIndexC = 0;
   private static byte tabIndexE = 0;
   private static byte tabIndexF = 0;
   public static byte tabIndexG = 0;
   public static String eventLabel = "S\u1ef0 KI\u1ec6N";
   public static String soundOnLabel;
   public static String soundOffLabel;
   /**
    * Row labels by table index. loadMenuData fills rows 0, tabIndexE, 6 and tabIndexA.
    */
   public static String[][] menuItems = new String[8][];
   /**
    * Menu level now shown: 0, 1 or 2.
    */
   private static int currentMenu = 0;
   /**
    * Top-level row whose tab is open. It picks the menuItems row on level 1 and the branch taken
    * on level 2.
    */
   private static int currentTab = 0;
   /**
    * Raised when the friend list is requested from the tab-0 submenu.
    */
   public static boolean sendPending = false;
   public static String[] menuLabels;
   /**
    * Starting x of each row, all set to half the screen width. Its length is the row count of the
    * current level.
    */
   private static int[] itemPositions;
   public static boolean paused = false;

   /**
    * Starts a local battle with two made-up players. Both copy the local player's index and the
    * same five stats, and one is named "Enemy". They replace the players in
    * MapScreen.instance.players before initBattle runs. The battle then runs in auto mode, with
    * entity 0 as the local player at 70 hp.
    */
   public static void sendBattleRequest(byte mode, long[] teamA, long[] teamB, long[] extras, long[] stats) {
      MapScreen.instance.players.removeAllElements();
      PlayerInfo player = new PlayerInfo();
      player.name = "";
      player.index = TerrainMidlet.myInfo.index;
      player.level = 1L;
      player.init();

      int i;
      for(i = 0; i < 5; ++i) {
         // Copies the first five stats into the player's own row; stats needs at least five
         // entries, or this throws.
         player.stats[player.index][i] = stats[i];
      }

      player.load();
      MapScreen.instance.players.addElement(player);
      player = new PlayerInfo();
      player.name = "Enemy";
      player.index = TerrainMidlet.myInfo.index;
      player.level = 1L;
      player.init();

      for(i = 0; i < 5; ++i) {
         player.stats[player.index][i] = stats[i];
      }

      player.load();
      MapScreen.instance.players.addElement(player);
      if (BattleScreen.instance == null) {
         BattleScreen.instance = new BattleScreen();
      }

      BattleScreen.instance.initBattle(mode, teamA, teamB, extras, 0L);
      BattleScreen.instance.show();
      BattleScreen.autoMode = true;
      BattleScreen.commandQueue.setIndex(0);
      // Entity 0 is configured only after create, because create fills EntityList.entities.
      EntityList.create((byte)0);
      Character character = EntityList.entities[0];
      character.isNpc = false;
      character.itemSlots = MapScreen.newCellArray();
      BattleScreen.pendingState = 0;
      EntityList.entities[0].hp = 70;
      BattleScreen.localPlayerIndex = 0;
   }

   /**
    * Switches to menu level 'menu'. Level 0 takes its row count from menuLabels; levels 1 and 2
    * take it from menuItems[index], which must already be filled. Level 2 leaves selectedIndex,
    * currentTab and the soft-key command unchanged, so paint still picks its rows from currentTab.
    */
   private void setMenu(int menu, int index) {
      if (menu == 0) {
         itemPositions = new int[menuLabels.length];
      } else if (menu == 1) {
         itemPositions = new int[menuItems[index].length];
      } else if (menu == 2) {
         itemPositions = new int[menuItems[index].length];
      }

      currentMenu = menu;

      for(int i = 0; i < itemPositions.length; ++i) {
         // Each row starts at the screen's horizontal middle; paint draws short labels from this
         // x.
         itemPositions[i] = GameCanvas.wdith >> 1;
      }

      if (menu == 0) {
         this.selectedIndex = index;
         // On level 0, index becomes the highlighted row, so going back lands on the tab that was
         // open.
         this.updateScrollBounds(index, itemPositions.length);
         this.currentCommand = this.mainMenu;
      } else if (menu == 1) {
         currentTab = index;
         this.selectedIndex = 0;
         // Counts two extra rows here, so scrolling on level 1 can go slightly past the last row.
         this.updateScrollBounds(0, itemPositions.length + 2);
         this.currentCommand = this.tabMenu;
      }

      int padding = GameCanvas.isTouch ? 5 : 0;
      // Scroll needed to bring the last row above the soft keys. For example, with listY 100, six
      // rows of 32, height 320, softKeyHeight 20 and touch padding 5: 100 + 192 - (320 - 20 - 30 -
      // 5) = 27.
      this.maxScroll = this.listY + itemPositions.length * this.itemHeight - (GameCanvas.hieght - softKeyHeight - 30 - (byte)padding);
   }

   /**
    * Hands the URL to the platform and then ends the MIDlet, whatever platformRequest did.
    */
   static void openUrl(String url) {
      TerrainMidlet.midlet.platformRequest(url);
      TerrainMidlet.midlet.notifyDestroyed();
   }

   /**
    * setMenu runs before itemHeight is set, so updateScrollBounds sees 0 and puts scrollTarget at
    * 0. menuLabels must already exist or setMenu throws.
    */
   public MainMenuScreen() {
      this.currentMenu = currentTab = 0;
      this.setMenu(0, 0);
      // The same action backs both leftCommand and rightCommand.
      MainMenuBackAction refreshAction = new MainMenuBackAction(this);
      this.tabMenu = new MenuCommand(Strings.backText(), new ResetMenuAction(this));
      this.mainMenu = new MenuCommand(Strings.menuText(), new ShowMenuAction(this));
      this.leftCommand = new MenuCommand(Strings.selectText(), refreshAction);
      this.rightCommand = new MenuCommand("", refreshAction);
      this.currentCommand = this.mainMenu;
      PlayerInfo myInfo = TerrainMidlet.myInfo;
      myInfo.load();
      // VIP players have their loaded info reset right after load.
      if (TerrainMidlet.isVip[myInfo.index]) {
         myInfo.reset();
      }

      this.hasSoftKeys = true;
      if (GameCanvas.isTouch) {
         this.itemHeight = 32;
      } else {
         this.itemHeight = 20;
      }

   }

   /**
    * Places the list and sizes the frame for the current row count. It depends on itemHeight and
    * itemPositions, so it runs after setMenu. With keys the list sits just above the screen's
    * middle; on touch it starts 80 pixels below one info-font line.
    */
   private void layoutItems() {
      int top;
      if (GameCanvas.isTouch) {
         top = TextRenderer.infoFont.getHeight() + 80;
      } else {
         top = (GameCanvas.hieght >> 1) - 10;
      }

      this.listY = top;
      this.listTop = top - 25;
      this.visibleCount = (GameCanvas.contentHeight - 20) / this.itemHeight;
      if (GameCanvas.isTouch) {
         this.visibleCount = (GameCanvas.hieght - this.listY - softKeyHeight - 10) / this.itemHeight;
      }

      // Never shows more rows than the level has.
      if (this.visibleCount >= itemPositions.length) {
         this.visibleCount = itemPositions.length;
      }

      // For example, six rows of 20 without touch give 6 * 20 + 35 = 155, which is over 154 and
      // becomes 154.
      this.scrollLimit = this.visibleCount * this.itemHeight + 35;
      int maxHeight;
      if (GameCanvas.isTouch) {
         maxHeight = GameCanvas.hieght - softKeyHeight + 15 - this.listY;
      } else {
         maxHeight = 154;
      }

      if (this.scrollLimit > maxHeight) {
         if (GameCanvas.isTouch) {
            maxHeight = GameCanvas.hieght - softKeyHeight + 15 - this.listY;
         } else {
            maxHeight = 154;
         }

         this.scrollLimit = maxHeight;
      }

   }

   /**
    * Builds the labels for the top level and the tab tables. idx 0 and 1 give the same result; any
    * other idx leaves menuLabels and the tab positions as they were. The fills at 222 and 224
    * index by tabIndexE and tabIndexA, so those must be set first.
    */
   public static void loadMenuData(int idx) {
      if (idx == 0) {
         tabIndexA = 1;
         tabIndexD = 2;
         tabIndexC = 3;
         tabIndexE = 4;
         tabIndexF = 5;
         menuLabels = new String[]{Strings.playText(), Strings.extrasText(), Strings.messagesText(), Strings.clanText(), Strings.profileText(), Strings.settingsText()};
      }

      if (idx == 1) {
         tabIndexA = 1;
         tabIndexD = 2;
         tabIndexC = 3;
         tabIndexE = 4;
         tabIndexF = 5;
         menuLabels = new String[]{Strings.playText(), Strings.extrasText(), Strings.messagesText(), Strings.clanText(), Strings.profileText(), Strings.settingsText()};
      }

      menuItems[0] = new String[]{Strings.fightText(), Strings.shopText(), Strings.slotsText(), Strings.friendsText(), Strings.equipmentText(), Strings.luckyWheelText()};
      menuItems[tabIndexE] = new String[]{Strings.areasText(), Strings.missionsText(), Strings.chargeText(), Strings.questsText(), "B\u1ea2N TH\u00c2N", Strings.roomsText(), Strings.renameText()};
      // Row 6 holds the room types, shown as level 2 under tab 0.
      menuItems[6] = new String[]{Strings.anyRoomText(), Strings.trainingText(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.freeForAllText()};
      menuItems[tabIndexA] = new String[]{Strings.itemShopText(), Strings.giftsText(), Strings.topPlayersText(), Strings.topClansText(), "SU KIEN"};
   }

   /**
    * Computes scrollTarget so that row index is in view, with visibleCount capped at 6 and at
    * count. For example, without touch, contentHeight 200 gives 180 / 20 = 9, capped to 6. With
    * count 8, index 5 and pageOffset 120, the target is 5 * 20 - 60 = 40; the cap (8 - 6) * 20 =
    * 40 leaves it at 40.
    */
   private void updateScrollBounds(int index, int count) {
      // Guards the division below when itemHeight is not set yet, as during construction.
      if (this.itemHeight <= 0) {
         this.scrollTarget = 0;
      } else {
         int visible;
         if (GameCanvas.isTouch) {
            visible = (GameCanvas.hieght - this.listY - softKeyHeight - 10) / this.itemHeight;
         } else {
            visible = (GameCanvas.contentHeight - 20) / this.itemHeight;
         }

         if (visible > 6) {
            visible = 6;
         }

         if (visible > count) {
            visible = count;
         }

         this.visibleCount = visible;
         if (count <= visible) {
            this.scrollTarget = 0;
         } else {
            this.scrollTarget = index * this.itemHeight - this.pageOffset / 2;
            if (GameCanvas.isTouch && index != 0) {
               this.scrollTarget += 10;
            }

            if (this.scrollTarget > count * this.itemHeight - visible * this.itemHeight) {
               this.scrollTarget = count * this.itemHeight - visible * this.itemHeight;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }

         }
      }
   }

   @Override
   public final void onEnter() {
      LoginScreen.progressDone = true;
      LoginScreen.showProgress = false; // the download is over: the login form shows no progress when it comes back
      this.isBusy = false;
      // layoutItems must come before resetMenu, because resetMenu's maxScroll uses listY.
      this.layoutItems();
      this.resetMenu();
      super.onEnter();
   }

   @Override
   public final void updateAnimation() {
      // Moves a quarter of the remaining gap per frame, in 1/16-pixel steps. For example, a target
      // of 40 from 0 gives delta 160 and a step of 10 with no remainder; next frame, 30 * 4 = 120
      // gives a step of 7 and keeps 8. Masking with 15 keeps the remainder non-negative even when
      // scrolling up, since >> 4 rounds down.
      if (this.currentScroll != this.scrollTarget) {
         this.scrollDelta = this.scrollTarget - this.currentScroll << 2;
         this.scrollFraction += this.scrollDelta;
         this.currentScroll += this.scrollFraction >> 4;
         this.scrollFraction &= 15;
      }
   }

   @Override
   public final void updateKey() {
      boolean moved = false;
      // No input is taken while the frame opens or closes.
      if (!this.isOpening && !this.pendingSelect) {
         if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            // Up (key 2) wraps from the first row to the last; down (key 8) wraps from the last
            // row to 0.
            this.selectedIndex = this.selectedIndex - 1 < 0 ? itemPositions.length - 1 : this.selectedIndex - 1;
            moved = true;
         } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex = this.selectedIndex + 1 <= itemPositions.length - 1 ? this.selectedIndex + 1 : 0;
            moved = true;
         }

         if (GameCanvas.onTouch) {
            if (!this.isDragging) {
               this.dragStartScroll = this.currentScroll;
               this.isDragging = true;
            }

            // The drag result is clamped into 0..maxScroll.
            this.scrollTarget = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScroll) {
               this.scrollTarget = this.maxScroll;
            }

            if (this.scrollTarget < 0) {
               this.scrollTarget = 0;
            }
         }

         if (GameCanvas.onClick) {
            this.isDragging = false;
            // Acts only on a short tap inside the visible rows.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, this.listY, GameCanvas.wdith, this.visibleCount * this.itemHeight)) {
               // Maps the tap to a row. For example, listY 100, scroll 40, yTouch 150 and
               // itemHeight 32 give (150 - 100 + 40) / 32 = 2.
               int touched = (GameCanvas.yTouch - this.listY + this.currentScroll) / this.itemHeight;
               if (touched < 0) {
                  touched = 0;
               }

               if (touched > itemPositions.length - 1) {
                  touched = itemPositions.length - 1;
               }

               // The first tap on a row highlights it; a second tap on the same row confirms it.
               if (this.selectedIndex != touched) {
                  this.selectedIndex = touched;
               } else {
                  this.requestSelect(true);
               }
            }
         }

         if (moved) {
            this.updateScrollBounds(this.selectedIndex, itemPositions.length);
         }

         super.updateKey();
         // Input is cleared after the base class has used it, so the same press is not handled
         // twice.
         GameScreen.resetInput();
      }
   }

   @Override
   public final void paint(Graphics g) {
      Backdrop.drawBack(g);
      Backdrop.drawFront(g);
      ScrollingBackdrop.paint(g);
      super.paint(g);
      // While busy, only the backdrop and the base screen are drawn.
      if (!this.isBusy) {
         drawFrame(g, this.listTop, 3, this.scrollOffset, null);
         TextRenderer.smallFont.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
         if (currentMenu == 1 || currentMenu == 2) {
            int y;
            int x;
            if (!GameCanvas.isTouch) {
               y = GameCanvas.hieght / 2 - 80;
               x = GameCanvas.wdith >> 1;
            } else {
               x = GameCanvas.wdith >> 1;
               y = TextRenderer.infoFont.getHeight() + 10;
            }

            // On tab 0, on screens at least 200 wide, a profile block is drawn: icon, avatar, name
            // and level, score, and rank range.
            if (currentTab == 0 && GameCanvas.wdith >= 200) {
               MapScreen.drawIcon(g, TerrainMidlet.myInfo.iconId, x - 60, y - 1, 17);
               PlayerInfo myInfo = TerrainMidlet.myInfo;
               byte index = myInfo.index;
               ItemDrawer avatar;
               if (TerrainMidlet.isVip[index]) {
                  avatar = myInfo.vipEquipped;
               } else {
                  avatar = myInfo.equipped;
               }

               byte frame;
               // Alternates avatar frames: frame 4 for three ticks of every five, then frame 5 for
               // two.
               if (GameCanvas.gameTick % 5 <= 2) {
                  frame = 4;
               } else {
                  frame = 5;
               }

               Character.drawItem(g, index, frame, x - 60, y + 40, 0, avatar);
               TextRenderer.infoFont.drawString(g, Strings.nameText() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level, x - 40, y - 6, 0);
               g.drawImage(lineImage, x - 40, y + 9, 0);
               TextRenderer.infoFont.drawString(g, String.valueOf(myInfo.score), x - 20, y + 14, 0);
               TextRenderer.infoFont.drawString(g, TerrainMidlet.myInfo.minRank + Strings.rankSuffixText() + " - " + TerrainMidlet.myInfo.maxRank + " " + Strings.rankTitleText(), x - 40, y + 28, 0);
            }

            if (!GameCanvas.isTouch) {
               TextRenderer.menuFont.drawString(g, menuLabels[currentTab], GameCanvas.wdith >> 1, 5, 2);
            }
         }

         this.panelHeight = 152;
         int left = GameCanvas.wdith / 2 - 152 / 2;
         // The clip height pageOffset grows while opening, so rows are revealed from the top.
         g.setClip(left + 5, this.listY, this.panelHeight - 10, this.pageOffset);
         int scroll = this.currentScroll;
         // Rows are drawn in list coordinates shifted up by the scroll. The shift is undone after
         // the gold line.
         g.translate(0, -scroll);
         int offset = GameCanvas.isTouch ? 5 : 0;
         if (!this.pendingSelect) {
            g.setColor(3374591);
            g.fillRect(left, this.listY + this.selectedIndex * this.itemHeight + (byte)offset, this.panelHeight, 22);
            g.drawImage(BattleScreen.arrowMenuImg, left, this.listY + this.selectedIndex * this.itemHeight + (byte)offset, 0);
            // Transform 3 is Sprite.TRANS_ROT180 and anchor 24 is RIGHT | TOP, so a rotated copy
            // of the arrow sits at the bar's right edge.
            g.drawRegion(BattleScreen.arrowMenuImg, 0, 0, 14, 21, 3, left + this.panelHeight, this.listY + this.selectedIndex * this.itemHeight + (byte)offset, 24);
         }

         for(int i = 0; i < itemPositions.length; ++i) {
            if (currentMenu == 0) {
               String label = menuLabels[i];
               int width = TextRenderer.measureFont.getWidth(label);
               // labels wider than the list slide back and forth
               if (width > 85) {
                  // Slides the label between -overflow-1 and 6. For width 100, overflow is 15: x
                  // counts down to -16, turns, climbs to 6, then turns again. Each wide label
                  // advances the same animator.
                  int overflow = width - 85;
                  Rect anim = this.animator;
                  int step = anim.y;
                  anim.x += step;
                  if (step == -1 && Math.abs(anim.x) > overflow) {
                     anim.y = -anim.y;
                  }

                  if (anim.y == 1) {
                     if (anim.x > 5) {
                        anim.y = -anim.y;
                     }
                  }
               }

               int shift = this.animator.x;
               int textX;
               if (width <= 85) {
                  textX = itemPositions[i];
               } else {
                  textX = left + 8 + shift;
               }

               int textY = this.listY + this.itemHeight * i + (byte)offset;
               int anchor;
               if (width <= 85) {
                  anchor = 2;
               } else {
                  anchor = 0;
               }

               TextRenderer.menuFont.drawString(g, menuLabels[i], textX, textY, anchor);
            } else if (currentMenu == 1) {
               // Level 1 takes its labels from the table of the open tab.
               TextRenderer.menuFont.drawString(g, menuItems[currentTab][i], itemPositions[i], this.listY + this.itemHeight * i + (byte)offset, 2);
            } else if (currentMenu == 2) {
               // Level 2 shows room types (row 6) under tab 0, or row 7 under tab tabIndexE.
               if (currentTab == 0) {
                  TextRenderer.menuFont.drawString(g, menuItems[6][i], itemPositions[i], this.listY + this.itemHeight * i + (byte)offset, 2);
               }

               if (currentTab == tabIndexE) {
                  TextRenderer.menuFont.drawString(g, menuItems[7][i], itemPositions[i], this.listY + this.itemHeight * i + (byte)offset, 2);
               }
            }
         }

         if (TerrainMidlet.myInfo.gold != 0L) {
            drawGold(g);
         }

         g.translate(0, scroll);
      }

   }

   @Override
   public final void update() {
      // Per-frame work: camera drift, effects, scroll easing and the backdrop. Each step runs
      // whether or not the menu is busy.
      Camera.offset += 3;
      BattleScreen.effectManager.updateAll();
      this.updateAnimation();
      ScrollingBackdrop.updatePosition();
      ScrollingBackdrop.updateFrame();
      if (this.isOpening) {
         if (this.visibleCount > 6) {
            this.visibleCount = 6;
         }

         int fullHeight = this.visibleCount * this.itemHeight;
         // Opens by a quarter of scrollLimit per frame from resetMenu's 50. With scrollLimit 154
         // the height goes 88, 126, then 164, which is clamped to 154 and ends the opening.
         this.scrollOffset += this.scrollLimit / 4;
         this.pageOffset = this.scrollOffset - 30;
         if (this.pageOffset > fullHeight) {
            this.pageOffset = fullHeight;
         }

         if (this.scrollOffset > this.scrollLimit) {
            this.scrollOffset = this.scrollLimit;
            this.pageOffset = fullHeight;
            this.isOpening = false;
         }
      }

      if (this.pendingSelect) {
         // Closes by a quarter of scrollLimit per frame. From 154 with limit 154 the height goes
         // 116, 78, 40, then 2, which stops at 38, and only then is the choice acted on.
         this.scrollOffset -= this.scrollLimit / 4;
         this.pageOffset = this.scrollOffset - 30;
         if (this.pageOffset < 40) {
            this.pageOffset = 0;
         }

         if (this.scrollOffset < 38) {
            this.scrollOffset = 38;
            this.pageOffset = 0;
            if (this.isConfirm) {
               StringBuffer log = new StringBuffer("[hq] currMenu= ");
               log.append(currentMenu);
               log.append(" select= ");
               log.append(this.selectedIndex);
               // Top-level rows are checked in order and the first matching position wins. Rows
               // that open a submenu keep isBusy false so the frame reopens; the others set isBusy
               // and hand off.
               if (currentMenu == 0) {
                  int selected = this.selectedIndex;
                  if (selected == 0) {
                     this.isBusy = false;
                     this.setMenu(1, selected);
                  } else if (selected == tabIndexA) {
                     this.isBusy = false;
                     this.setMenu(1, selected);
                  } else if (selected == tabIndexD) {
                     this.isBusy = true;
                     PacketSender.getInstance().requestList((byte)0, "");
                     GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                  } else if (selected == tabIndexG) {
                     NoticeScreen.instance.show();
                  } else if (selected == tabIndexB) {
                     this.isBusy = true;
                     GameCanvas.sendYesNo(Strings.confirmText(), new MainMenuQueryCommand(this));
                  } else if (selected == tabIndexC) {
                     this.isBusy = true;
                     PlayerInfo myInfo = TerrainMidlet.myInfo;
                     // Only a positive player id requests clan data; otherwise a dialog is shown
                     // instead.
                     if (myInfo.id > 0) {
                        PacketSender.getInstance().requestClan(myInfo.id);
                        ItemListScreen.fromMenu = true;
                     } else {
                        GameCanvas.sendDialog("Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                     }
                  } else if (selected == tabIndexE) {
                     this.setMenu(1, selected);
                  } else if (selected == tabIndexF) {
                     this.isBusy = true;
                     if (SettingsScreen.instance == null) {
                        SettingsScreen.instance = new SettingsScreen();
                     }

                     SettingsScreen.instance.show();
                  }
               } else if (currentMenu == 1) {
                  if (currentTab == 0) {
                     this.isBusy = true;
                     int selected = this.selectedIndex;
                     // Tab 0 rows: 0 opens the room-type list, 1 the shop, 2 slots, 3 friends, 4
                     // equipment and 5 the lucky wheel.
                     if (selected != 0) {
                        if (selected != 1) {
                           if (selected != 2) {
                              if (selected != 3) {
                                 if (selected != 4) {
                                    if (selected == 5) {
                                       if (LuckyWheel.instance == null) {
                                          LuckyWheel.instance = new LuckyWheel();
                                       }

                                       LuckyWheel.instance.open(instance);
                                    }
                                 } else {
                                    this.isBusy = true;
                                    EquipMenu equipMenu = EquipMenu.instance;
                                    // Reuses an existing equipment menu after refreshing it;
                                    // otherwise the equipment data is requested from the server.
                                    if (equipMenu != null) {
                                       equipMenu.refresh();
                                       EquipMenu.instance.open(this);
                                    } else {
                                       PacketSender.getInstance().requestEquipment((byte)6, (byte)0);
                                    }
                                 }
                              } else {
                                 this.isBusy = true;
                                 sendPending = true;
                                 PacketSender.getInstance().requestFriends();
                                 GameCanvas.sendDialog(Strings.pleaseWaitText());
                              }
                           } else {
                              SlotSelectScreen.current.open(this);
                           }
                        } else {
                           PacketSender.getInstance().requestShop();
                           GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                        }
                     } else {
                        this.isBusy = false;
                        this.setMenu(2, 6);
                     }
                  } else if (currentTab == tabIndexE) {
                     this.isBusy = true;
                     switch(this.selectedIndex) {
                        case 0:
                           this.isBusy = false;
                           // Opens table row 7 as level 2 under this tab.
                           this.setMenu(2, 7);
                           break;
                        case 1:
                           PacketSender.getInstance().requestMissions();
                           GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                           break;
                        case 2:
                           ItemListScreen.fromMenu = false;
                           GameCanvas.sendDialog(Strings.pleaseWaitText());
                           PacketSender.getInstance().requestCharge((byte)0);
                           break;
                        case 3:
                           if (QuestListScreen.instance == null) {
                              QuestListScreen.instance = new QuestListScreen();
                           }

                           PacketSender.getInstance().requestQuests((byte)0, (byte)-1);
                           GameCanvas.sendDialog(Strings.pleaseWaitText());
                           break;
                        case 4:
                           PacketSender.getInstance().requestProfile(TerrainMidlet.myInfo.userId);
                           GameCanvas.sendDialog(Strings.pleaseWaitText());
                           break;
                        case 5:
                           RoomListScreen.instance.open(this);
                           break;
                        case 6:
                           String[] labels = new String[3];
                           labels[0] = Strings.inputTitleText();
                           labels[1] = Strings.inputLabelText();
                           labels[2] = Strings.inputHintText();
                           // Opens text input for a new name. NameEntryAction receives an empty
                           // three-slot array with the labels, and CleanupAction2 is passed as the
                           // second action.
                           GameCanvas.fromInput.open(labels[0], new NameEntryAction(this, new String[3], labels), new CleanupAction2(this), 2);
                           GameCanvas.inputSystem = GameCanvas.fromInput;
                           break;
                        default:
                           break;
                     }
                  } else if (currentMenu == tabIndexA) {
                     this.isBusy = true;
                     int selected = this.selectedIndex;
                     if (selected == 0) {
                        this.isBusy = true;
                        if (BattleItemShopScreen.instance == null) {
                           BattleItemShopScreen.instance = new BattleItemShopScreen();
                        }

                        // Gains are cleared before the battle item shop opens.
                        BattleItemShopScreen.clearGains();
                        BattleItemShopScreen.instance.open(this);
                     } else if (selected == 1) {
                        this.isBusy = true;
                        PacketSender.getInstance().requestGifts();
                        GameCanvas.sendDialog(Strings.pleaseWaitText());
                     } else if (selected == 2) {
                        this.isBusy = true;
                        PacketSender.getInstance().requestTopList((byte)0, (byte)-1, -1L, -1L);
                        GameCanvas.sendDialog(Strings.pleaseWaitText());
                     } else if (selected == 3) {
                        this.isBusy = true;
                        PacketSender.getInstance().requestRanking((byte)0, (byte)-1, (byte)-1);
                        GameCanvas.sendDialog(Strings.pleaseWaitText());
                     } else if (selected == 4) {
                        this.isBusy = true;
                        PacketSender.getInstance().requestTopList((byte)3, (byte)-1, -1L, -1L);
                        GameCanvas.sendDialog(Strings.pleaseWaitText());
                     }
                  }
               } else if (currentMenu == 2) {
                  this.isBusy = true;
                  if (currentTab == 0) {
                     // The room type is one less than the row, so row 0 sends -1 and row 1 sends
                     // 0.
                     byte roomType = (byte)(this.selectedIndex - 1);
                     PacketSender.getInstance().joinRoomType(roomType);
                     GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                  } else if (currentTab == tabIndexE) {
                     PacketSender.getInstance().requestArea((byte)this.selectedIndex, 0);
                  }
               }

               // Recomputes layout for the row count of the level just set.
               this.layoutItems();
            } else {
               // Going back drops one level, never below 0. Level 0 gets currentTab as its index,
               // so the tab just closed stays highlighted; level 1 reloads the open tab from its
               // first row.
               int previous = currentMenu - 1;
               if (previous < 0) {
                  previous = 0;
               }

               this.setMenu(previous, currentTab);
               this.layoutItems();
            }

            this.pendingSelect = false;
            // A busy screen stays closed; onEnter reopens it later through resetMenu.
            if (!this.isBusy) {
               this.isOpening = true;
            }

         }
      }
   }

   /**
    * Starts the closing animation. update then acts on the highlighted row when confirm is true,
    * or goes back a level when it is false.
    */
   public final void requestSelect(boolean confirm) {
      this.isBusy = false;
      this.pendingSelect = true;
      this.isConfirm = confirm;
   }

   /**
    * Restarts the opening animation from a height of 50 and recomputes maxScroll with the same
    * formula as setMenu.
    */
   public final void resetMenu() {
      byte padding = 0;
      this.isBusy = false;
      this.isOpening = true;
      this.scrollOffset = 50;
      if (GameCanvas.isTouch) {
         padding = 5;
      }

      this.maxScroll = this.listY + itemPositions.length * this.itemHeight - (GameCanvas.hieght - softKeyHeight - 30 - (byte)padding);
   }

   /**
    * Treats back the same as confirming the highlighted row.
    */
   protected final void onBack() {
      this.requestSelect(true);
   }

   /**
    * Creates the settings screen on first use and opens it with this menu as the return screen.
    */
   public final void openOptions() {
      if (SettingsScreen.instance == null) {
         SettingsScreen.instance = new SettingsScreen();
      }

      SettingsScreen.instance.open(this);
   }

   /** The player's gold along the bottom of the menu. */
   private void drawGold(Graphics g) {
      // Gold and the trimmed currency name, anchored at GameCanvas.hw, 20 pixels above the soft
      // keys.
      TextRenderer.infoFont.drawString(g, TerrainMidlet.myInfo.gold + " " + Strings.secondaryCurrency().trim(), GameCanvas.hw, GameCanvas.hieght - GameScreen.softKeyHeight - 20, 2);
   }
}
