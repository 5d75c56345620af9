/*
 * Runs the room screen shown before a battle. It places up to eight seats and draws each seated
 * entry of the players vector with its character, name, rank icon and an "ok" or host label. It
 * also draws the room, map and bet header and an item slot grid, and routes key and touch input.
 * The constructor builds the seat positions, the slot defaults, the chat panel and every soft-key
 * command. Each call to update then picks leftCommand, centerCommand and rightCommand again from
 * host, ready, menu, panel and chat state, and paint draws what those fields hold. Packet handlers
 * change the roster through load, assignSlot, setEntry, removeId and selectId, and the action
 * classes read private state through the static accessors near the end.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BoardRoomScreen extends BaseScreen {
   public static BoardRoomScreen instance;
   /**
    * Roster in seat order: an entry's position in the vector is its seat, and an entry whose id is
    * -1 counts as an empty seat that paint skips.
    */
   public Vector<PlayerInfo> players;
   public Vector pendingPlayers;
   /**
    * Id of the entry shown with the host label; update compares it with the local player's id to
    * decide whether the right key starts the game or toggles ready.
    */
   public int selectedId;
   /**
    * Screen x of each of the eight seats; even seats sit near the left edge and odd seats the same
    * distance from the right edge.
    */
   public int[] xPositions;
   public int[] yPositions;
   public static Image menuIcon;
   public static Image menuIconHover;
   private static Image iconSprites;
   private static Image iconOverlay;
   /**
    * Takes the first five references of GameScreen.images when the class is initialised, so
    * GameScreen.images must already be filled by then.
    */
   public static Image[] slotIcons = new Image[]{GameScreen.images[0], GameScreen.images[1], GameScreen.images[2], GameScreen.images[3], GameScreen.images[4]};
   public static Image randomMapImage;
   public static Image[] mapImages;
   public static Image mapOverlayImage;
   private static Image lineImage;
   /**
    * Together with tileTypes and MapManager.mode, picks the figure paint draws in the middle of
    * the floor in mode 5.
    */
   public static byte[] mapOrder;
   public static byte[] tileTypes;
   /**
    * Index into mapImages and MapManager.nameTable for the map shown in the header.
    */
   public static byte currentMapIndex = 0;
   public static Image backgroundTile;
   public static Image chatIcon;
   public static Image[] iconSet;
   MenuCommand menuCommand;
   /**
    * Twelve fixed display names.
    */
   public static final String[] characterNames = new String[]{"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"};
   private Command chatCommand;
   private Command kickCommand;
   private Command inviteCommand;
   private Command mainCommand;
   private Command actionCommand;
   private Command attackCommand;
   private Command exitCommand;
   private Command closeCommand;
   private Command backCommand;
   private Command waitCommand;
   private Command messagesCommand;
   private Command tradeCommand;
   private Command exitCommand2;
   /**
    * Mode 7 packs the seated entries into consecutive seats and keeps the start command for
    * non-hosts. Mode 5 draws every name in one font and adds the centre figure.
    */
   public static byte gameMode;
   public int score;
   /**
    * Position of the local player's entry in players, or -1 until load or assignSlot finds it.
    */
   int myIndex;
   public static byte level;
   public static ItemScroller selectionList;
   public static ChatPanel chatPanel;
   /**
    * Item slot states drawn by UnitType.drawIconGrid; -2 marks a slot the constructor leaves
    * unset.
    */
   public int[] slotStates;
   /**
    * True while the item selection list is open; it hides the grid highlight and takes over the
    * soft keys.
    */
   private boolean inMenu;
   private boolean busy;
   /**
    * Highlighted grid cell, 0 to 7, in rows of four: 0-3 on the first row and 4-7 on the second.
    */
   private int selectedSlot;
   private int menuX;
   private int menuY;
   private int centerY;
   private int centerX;
   /**
    * Frame countdown set to 30 by resetCooldown and lowered by one on each update until it reaches
    * 0.
    */
   private int cooldown;
   /**
    * Frame countdown lowered by update; the ready toggle only becomes the centre command while it
    * is 0.
    */
   public int sendDelay;
   /**
    * True while the large item panel is open; it is set by tapping the slot strip and cleared by
    * closeChat.
    */
   private boolean panelOpen;

   public BoardRoomScreen() {
      this.players = new Vector();
      this.pendingPlayers = new Vector();
      byte slots = 8;
      this.xPositions = new int[slots];
      this.yPositions = new int[slots];
      this.myIndex = -1;
      // Both fields point at the same new array here, so initSlots fills itemSlots as well, until
      // onShow stores a new reference in slotStates.
      this.slotStates = this.itemSlots = new int[slots];
      this.inMenu = false;
      this.busy = false;
      this.menuX = 0;
      this.menuY = 0;
      this.centerY = 0;
      this.centerX = 0;
      this.cooldown = 0;
      // Seats 0/1 and 4/5 share the upper row (height - 128) and seats 2/3 and 6/7 share the lower
      // row (height - 80). Seats 0/1 and 6/7 use a 24-pixel margin and the others use 62. For
      // example, on a 240x320 screen seat 0 is at (24,192), seat 1 at (216,192), seat 2 at
      // (62,240) and seat 3 at (178,240).
      int margin = 24;
      this.xPositions[0] = margin;
      this.yPositions[0] = GameCanvas.hieght - 128;
      this.xPositions[1] = GameCanvas.wdith - margin;
      this.yPositions[1] = GameCanvas.hieght - 128;
      margin = 62;
      this.xPositions[2] = margin;
      this.yPositions[2] = GameCanvas.hieght - 80;
      this.xPositions[3] = GameCanvas.wdith - margin;
      this.yPositions[3] = GameCanvas.hieght - 80;
      this.xPositions[4] = margin;
      this.yPositions[4] = GameCanvas.hieght - 128;
      this.xPositions[5] = GameCanvas.wdith - margin;
      this.yPositions[5] = GameCanvas.hieght - 128;
      this.xPositions[6] = 24;
      this.yPositions[6] = GameCanvas.hieght - 80;
      this.xPositions[7] = GameCanvas.wdith - 24;
      this.yPositions[7] = GameCanvas.hieght - 80;
      this.initSlots();
      // Puts the slot strip flush right: each grid column takes 18 pixels plus a 5-pixel edge.
      // With 4 columns on a 240-wide screen, menuX = 240 - 77 = 163.
      this.menuX = GameCanvas.wdith - (UnitType.columns * 18 + 5);
      this.menuY = GameCanvas.hieght - (BaseScreen.lineHeight + 42) + 5;
      // Top-left of the large item panel, about 136x80 pixels centred on the screen; handleInput
      // hit-tests taps against the same origin.
      this.centerX = GameCanvas.wdith / 2 - 68;
      this.centerY = GameCanvas.hieght / 2 - 40;
      chatPanel = new ChatPanel();
      chatPanel.x = 2;
      chatPanel.y = GameCanvas.hieght - BaseScreen.footerHeight - 25;
      if (GameCanvas.isTouch) {
         // Touch screens lift the chat panel 20 pixels higher.
         chatPanel.y = GameCanvas.hieght - BaseScreen.footerHeight - 45;
      }

      chatPanel.width = GameCanvas.wdith - 4;
      chatPanel.height = BaseScreen.footerHeight + 2;
      chatPanel.visible = true;
      this.menuCommand = new Command("Menu", new MenuListener(this));
      this.chatCommand = new Command("Chat", new ExpiryCheckTask(this));
      this.kickCommand = new Command(Strings.kickLabel(), new ReconnectAction());
      this.inviteCommand = new Command(Strings.inviteLabel(), new OpponentListAction(this));
      this.tradeCommand = new Command(Strings.tradeLabel(), new ShopExitCallback());
      this.exitCommand2 = new Command(Strings.leaveLabel(), new LeaveGameAction());
      this.attackCommand = new Command(Strings.readyLabel(), new UpgradeAction(this));
      this.actionCommand = new Command(Strings.startLabel(), new StartGameAction(this));
      this.mainCommand = new Command(Strings.mainLabel(), new MainMenuAction(this));
      this.backCommand = new Command(Strings.backLabel(), new BackAction(this));
      this.waitCommand = new Command(Strings.waitLabel(), new WaitDialogAction2());
      this.messagesCommand = new Command(Strings.messagesLabel(), new OpenMessagesAction(this));
      this.closeCommand = new Command(Strings.closeLabel(), new CloseAction(this));
      this.exitCommand = new Command(Strings.backLabel(), new ExitAction(this));
      // The starting soft keys; update replaces them every frame.
      this.leftCommand = this.menuCommand;
      this.rightCommand = this.mainCommand;
   }

   /**
    * Returns a new eight-element array of zeros.
    */
   public static int[] newZeroSlots() {
      byte count = 8;
      int[] slots = new int[count];
      slots[0] = 0;
      slots[1] = 0;
      slots[2] = 0;
      slots[3] = 0;
      slots[4] = 0;
      slots[5] = 0;
      slots[6] = 0;
      slots[7] = 0;
      return slots;
   }

   /**
    * Reads one map thumbnail per map from the archive, using the name in MapManager.labelTable
    * plus ".png" at the same index, and then the frame drawn over them. mapImages is sized from
    * MapManager.mode, so that count must be set before this is called. A new MapRegistry is made
    * on each call.
    */
   public static void loadMaps(byte[] data) {
      MapRegistry.instance = new MapRegistry();
      mapImages = new Image[MapManager.mode];
      (new StringBuffer()).append("[jg] MM.NUMBMAP= ").append(MapManager.mode).toString();
      ResourceArchive archive = new ResourceArchive(data);

      for(int i = 0; i < MapManager.mode; ++i) {
         (new StringBuffer()).append("[jg] i= ").append(MapManager.labelTable[i]).toString();
         mapImages[i] = archive.getImage(MapManager.labelTable[i] + ".png");
      }

      mapOverlayImage = archive.getImage("khungmap.png");
   }

   /**
    * Draws the small slot strip and then the counts of items 12 to 15 under its last four cells,
    * 18 pixels apart. The loop only labels indexes length-4 to length-1, so with 8 slots each
    * label is drawn once.
    */
   private void drawSlots(Graphics g, int x, int y) {
      int selected = this.inMenu ? -1 : this.selectedSlot;
      UnitType.drawIconGrid(g, this.slotStates, selected, x, y, false, null);

      for(int i = 0; i < this.slotStates.length; ++i) {
         if (i == this.slotStates.length - 1) {
            drawLabel(g, BetScreen.itemAt(15).count, x + 63, y + 28);
         }

         if (i == this.slotStates.length - 2) {
            drawLabel(g, BetScreen.itemAt(14).count, x + 45, y + 28);
         }

         if (i == this.slotStates.length - 3) {
            drawLabel(g, BetScreen.itemAt(13).count, x + 27, y + 28);
         }

         if (i == this.slotStates.length - 4) {
            drawLabel(g, BetScreen.itemAt(12).count, x + 9, y + 28);
         }
      }

   }

   /**
    * Larger version of drawSlots used for the open item panel: the same counts sit 40 pixels apart
    * and 52 pixels down. The final true argument to drawIconGrid selects the large grid.
    */
   private void drawWaitPanel(Graphics g, int x, int y) {
      BaseScreen.drawPanel(g, this.centerY - 40, 4, 120, Strings.itemsTitle());
      int selected = this.inMenu ? -1 : this.selectedSlot;
      UnitType.drawIconGrid(g, this.slotStates, selected, x, y, true, null);

      for(int i = 0; i < this.slotStates.length; ++i) {
         if (i == this.slotStates.length - 1) {
            drawLabel(g, BetScreen.itemAt(15).count, x + 129, y + 52);
         }

         if (i == this.slotStates.length - 2) {
            drawLabel(g, BetScreen.itemAt(14).count, x + 89, y + 52);
         }

         if (i == this.slotStates.length - 3) {
            drawLabel(g, BetScreen.itemAt(13).count, x + 49, y + 52);
         }

         if (i == this.slotStates.length - 4) {
            drawLabel(g, BetScreen.itemAt(12).count, x + 9, y + 52);
         }
      }

   }

   /**
    * Draws the number left-aligned in the odd-seat font.
    */
   private static void drawLabel(Graphics g, int value, int x, int y) {
      TextRenderer.oddFont.drawString(g, String.valueOf(value), x, y, 0);
   }

   /**
    * The sprite sheet is a vertical strip of 12x12 frames, so frame n starts at y = 12n. Any
    * exception from drawRegion, such as a frame past the end of the strip, is ignored and nothing
    * is drawn.
    */
   public static void drawIcon(Graphics g, int index, int x, int y, int anchor) {
      try {
         g.drawRegion(iconSprites, 0, index * 12, 12, 12, 0, x, y, anchor);
      } catch (Exception e) {
      }

   }

   /**
    * Linear search by id; returns an empty string when no entry matches.
    */
   public String nameOf(int id) {
      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         if (player.id == id) {
            return player.name;
         }
      }

      return "";
   }

   /**
    * Empties every entry with this id in place, setting id to -1 and ready to false. The entry
    * stays in the vector, so no other entry's seat changes.
    */
   public void removeId(int id) {
      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         if (player.id == id) {
            player.id = -1;
            boolean ready = false;
            player.ready = ready;
         }
      }

   }

   /**
    * A new bet clears the ready flag of every entry, including the host's.
    */
   public void setScore(int score) {
      this.score = score;

      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         boolean ready = false;
         player.ready = ready;
      }

   }

   /**
    * Returns a separate array, so callers can change it without touching slotStates.
    */
   public int[] copySlots() {
      int length = this.slotStates.length;
      int[] copy = new int[length];

      for(int i = 0; i < length; ++i) {
         copy[i] = this.slotStates[i];
      }

      return copy;
   }

   /**
    * Asks the server for the profile of every entry, including empty seats whose id is -1.
    */
   public void notifyEntries() {
      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         ServerMessenger.getInstance().requestProfile(player.profileId);
      }

   }

   /**
    * Marks only the host's entry ready and leaves the other flags as they are; refreshSelection
    * sets every flag instead.
    */
   public void selectId(int id) {
      this.selectedId = id;

      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         if (player.id == this.selectedId) {
            player.ready = true;
         }
      }

   }

   /**
    * Keeps the caller's vector itself as the roster, so later changes through either reference are
    * shared. The loop stops at the first entry whose id matches the local player. If there is
    * none, myIndex keeps its previous value.
    */
   public void load(int selectedId, int score, Vector entries) {
      this.score = score;
      this.players = entries;
      this.selectId(selectedId);
      int i = 0;

      while(true) {
         if (i >= entries.size()) {
            return;
         }

         if (((PlayerInfo)entries.elementAt(i)).id == TerrainMidlet.myInfo.id) {
            this.myIndex = i;
            return;
         }

         ++i;
      }
   }

   /**
    * Marks every slot -2, then sets slots 0-1 to state 0 and slots 2-3 to state 1.
    */
   private void initSlots() {
      for(int i = 0; i < this.slotStates.length; ++i) {
         this.slotStates[i] = -2;
      }

      this.slotStates[0] = 0;
      this.slotStates[1] = 0;
      this.slotStates[2] = 1;
      this.slotStates[3] = 1;
   }

   /**
    * Makes ready mirror host status: true for the entry with selectedId and false for all others.
    */
   public void refreshSelection() {
      for(int i = 0; i < this.players.size(); ++i) {
         PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
         if (player.id == this.selectedId) {
            boolean ready = true;
            player.ready = ready;
         } else {
            boolean notReady = false;
            player.ready = notReady;
         }
      }

   }

   @Override
   public void onShow() {
      // Rebuilds the slot states from BetScreen each time the room is shown, then clears
      // GameScreen caches only if a battle screen has been created.
      super.onShow();
      this.slotStates = BetScreen.fillSlots(this.slotStates);
      Player.active = false;
      if (GameScreen.instance != null) {
         GameScreen.clearCaches();
      }

   }

   @Override
   public void onKey(int key) {
      // Keys go to the chat panel only while no other text input system is active.
      if (GameCanvas.inputSystem == null) {
         chatPanel.onKey(key);
      }

   }

   @Override
   public void handleInput() {
      if (GameCanvas.onClick) {
         // A tap anywhere in the band around the slot strip opens the large item panel.
         if (GameCanvas.checkClick(this.menuX - 10, this.menuY - 10, 300, 50)) {
            this.panelOpen = true;
         }

         // Each of the panel's 40-pixel cells maps a tap to row * 4 + column, with the row capped
         // at 1 and the column at 3. For example, a tap 95 pixels right and 45 pixels down from
         // (centerX-10, centerY-10) gives column 2, row 1, slot 6. Taps in the 20-pixel margin to
         // the left or above give a small negative quotient, which integer division rounds to 0.
         if (this.panelOpen && !this.inMenu && GameCanvas.checkClick(this.centerX - 30, this.centerY - 30, 220, 140)) {
            // the item grid has four 40-pixel cells per row
            int slot = (Math.min((GameCanvas.yTouch - (this.centerY - 10)) / 40, 1) << 2) + Math.min((GameCanvas.xTouch - (this.centerX - 10)) / 40, 3);
            // A first tap moves the highlight; a second tap on the same cell runs the current
            // centre command.
            if (this.selectedSlot != slot) {
               this.selectedSlot = slot;
            } else {
               this.centerCommand.action.run();
            }
         }
      }

      if (this.inMenu) {
         selectionList.handleInput();
      }

      boolean[] keys;
      // Keypad indexes 2 and 8 move a row up or down and clamp to 0..7. Index 4 moves left and
      // wraps from 0 to 7. Index 6 moves right, and landing on a multiple of four sends the
      // highlight to 0; for example, 3 goes to 0 and 7 goes to 8, which becomes 0.
      if ((keys = GameCanvas.inputKey)[2]) {
         if (!this.inMenu) {
            this.selectedSlot -= 4;
            if (this.selectedSlot < 0) {
               this.selectedSlot = 0;
            }
         }
      } else if (keys[8]) {
         if (!this.inMenu) {
            this.selectedSlot += 4;
            if (this.selectedSlot > 7) {
               this.selectedSlot = 7;
            }
         }
      } else if (keys[4]) {
         if (!this.inMenu) {
            --this.selectedSlot;
            if (this.selectedSlot < 0) {
               this.selectedSlot = 7;
            }
         }
      } else if (keys[6] && !this.inMenu) {
         ++this.selectedSlot;
         if (this.selectedSlot % 4 == 0) {
            this.selectedSlot = 0;
         }
      }

      // The hit box covers the chat icon that paint draws at (30,10) on touch screens.
      if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
         chatPanel.handleInput();
      }

      // Soft-key handling in the base class runs after the screen's own input, then every key flag
      // is cleared so a press acts only once.
      super.handleInput();
      BaseScreen.clearInput();
   }

   @Override
   public void paint(Graphics g) {
      try {
         Background.draw(g);

         for(int x = 0; x < GameCanvas.wdith; x += 32) {
            g.drawImage(backgroundTile, x, GameCanvas.hieght - 111, 0);
         }

         SceneryRenderer.drawBackground(g);
         if (GameCanvas.isTouch) {
            // Touch layouts draw the background floor 20 pixels higher.
            g.translate(0, -15);
            g.translate(0, -5);
         }

         g.setColor(12965614);
         g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

         // One strip segment per whole line-image width, starting at x = 33.
         for(int i = 0; i < GameCanvas.wdith / lineImage.getWidth(); ++i) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
         }

         g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
         g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
         g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
         g.setColor(6985149);
         g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
         g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
         g.setColor(9289);
         g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
         g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

         for(int i = 0; i < GameCanvas.wdith; ++i) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
         }

         g.setColor(6985149);
         g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

         for(int i = 0; i < 2; ++i) {
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
         }

         g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
         g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
         // Drops the vertical shift built up so far, so the seats are placed from the real origin,
         // or 15 pixels up on touch screens.
         g.translate(0, -g.getTranslateY());
         if (GameCanvas.isTouch) {
            g.translate(0, -15);
         }

         if (this.players.size() != 0) {
            // Mode 7 gives the seated entries positions 0, 1, ... in turn. Other modes give entry i
            // its own position i.
            if (gameMode == 7) {
               // in this mode the seated entries fill the positions in turn
               int seat = 0;
               for(int i = 0; i < this.players.size(); ++i) {
                  PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
                  if (player.id != -1) {
                     boolean odd;
                     if (i % 2 != 0) {
                        odd = true;
                     } else {
                        odd = false;
                     }

                     Player.drawCharacter(g, player.character, 5, this.xPositions[seat] + (odd ? -2 : 2), this.yPositions[seat] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.items);
                     if (player.clanIcon != null) {
                        g.drawImage(player.clanIcon, this.xPositions[seat] - 18, this.yPositions[seat] - (BaseScreen.lineHeight - 4), 0);
                     }

                     drawIcon(g, player.rank, this.xPositions[seat], this.yPositions[seat] - 21, 3);
                     TextRenderer font;
                     if (i % 2 != 0) {
                        font = TextRenderer.oddFont;
                     } else {
                        font = TextRenderer.evenFont;
                     }

                     font.drawString(g, player.name, this.xPositions[seat], this.yPositions[seat] + 15, 2);
                     // The "ok" mark and the host label use the same spot above the seat, and the
                     // host never gets "ok".
                     if (player.ready && player.id != this.selectedId) {
                        TextRenderer.mainFont.drawString(g, "ok", this.xPositions[seat], this.yPositions[seat] - 32, 2);
                     }

                     if (player.id == this.selectedId) {
                        TextRenderer.mainFont.drawString(g, Strings.hostLabel(), this.xPositions[seat], this.yPositions[seat] - 32, 2);
                     }
                     ++seat;
                  }
               }
            } else {
               // Other modes read exactly eight entries and place entry i at seat i.
               for(int i = 0; i < 8; ++i) {
                  PlayerInfo player = (PlayerInfo)this.players.elementAt(i);
                  if (player.id != -1) {
                     boolean odd;
                     if (i % 2 != 0) {
                        odd = true;
                     } else {
                        odd = false;
                     }

                     Player.drawCharacter(g, player.character, 5, this.xPositions[i] + (odd ? -2 : 2), this.yPositions[i] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.items);
                     if (player.clanIcon != null) {
                        g.drawImage(player.clanIcon, this.xPositions[i] - 18, this.yPositions[i] - (BaseScreen.lineHeight - 4), 0);
                     }

                     drawIcon(g, player.rank, this.xPositions[i], this.yPositions[i] - 21, 3);
                     // Mode 5 draws every name in the odd font; otherwise even seats use the even
                     // font.
                     TextRenderer font = gameMode != 5 && i % 2 == 0 ? TextRenderer.evenFont : TextRenderer.oddFont;
                     font.drawString(g, player.name, this.xPositions[i], this.yPositions[i] + 15, 2);
                     if (player.ready && player.id != this.selectedId) {
                        TextRenderer.mainFont.drawString(g, "ok", this.xPositions[i], this.yPositions[i] - 32, 2);
                     }

                     if (player.id == this.selectedId) {
                        TextRenderer.mainFont.drawString(g, Strings.hostLabel(), this.xPositions[i], this.yPositions[i] - 32, 2);
                     }
                  }
               }
            }
         }

         // Only on screens taller than 220 pixels, and only in mode 5, is a centre figure drawn.
         // Its type comes from tileTypes[mapOrder.length - (MapManager.mode - currentMapIndex)];
         // for example, length 12, mode 10 and index 3 give tileTypes[5]. Any exception here skips
         // the figure.
         if (GameCanvas.hieght > 220) {
            try {
               if (gameMode == 5) {
                  byte tile = tileTypes[mapOrder.length - (MapManager.mode - currentMapIndex)];
                  // Frame 1 shows for six ticks out of every ten (gameTick % 10 from 0 to 5) and
                  // frame 0 for the other four.
                  int frame = GameCanvas.gameTick % 10 <= 5 ? 1 : 0;
                  Player.drawCharacter(g, tile, frame, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
               }
            } catch (Exception e) {
            }
         }

         g.translate(0, -g.getTranslateY());
         // Screens at least 300 tall put room number, title and bet in a column at y 85-120.
         // Shorter screens put the room and map in the top band, and only screens wider than 300
         // also get a white box and map thumbnail there.
         if (GameCanvas.hieght >= 300) {
            TextRenderer.mainFont.drawString(g, Strings.roomLabel() + ": " + level, GameCanvas.hw, 85, 2);
            TextRenderer.mainFont.drawString(g, RoomInfo.title, GameCanvas.hw, 100, 2);
            if (this.score != 0) {
               TextRenderer.mainFont.drawString(g, this.score + Strings.currencyLabel(), GameCanvas.wdith / 2, 120, 3);
            }
         } else {
            if (GameCanvas.wdith <= 300) {
               TextRenderer.mainFont.drawString(g, Strings.roomLabel() + ": " + level, GameCanvas.hw, 10, 2);
               TextRenderer.mainFont.drawString(g, RoomInfo.title, GameCanvas.hw, 25, 2);
               TextRenderer.mainFont.drawString(g, currentMapIndex + 1 + ". " + MapManager.nameTable[currentMapIndex], GameCanvas.hw, 40, 2);
            } else {
               g.setColor(16777215);
               g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
               try {
                  TextRenderer.mainFont.drawString(g, Strings.roomLabel() + ": " + level, GameCanvas.hw, 12, 0);
                  TextRenderer.mainFont.drawString(g, RoomInfo.title, GameCanvas.hw, 27, 0);
                  TextRenderer.mainFont.drawString(g, currentMapIndex + 1 + ". " + MapManager.nameTable[currentMapIndex], GameCanvas.hw, 42, 0);
                  // If the index is out of range the catch shows the random-map picture; a null
                  // slot shows no thumbnail, but the overlay is still drawn.
                  Image mapImage = mapImages[currentMapIndex];
                  if (mapImage != null) {
                     g.drawImage(mapImage, GameCanvas.hw - 50, 36, 3);
                  }
               } catch (Exception e) {
                  g.drawImage(randomMapImage, GameCanvas.hw - 50, 36, 3);
               }

               g.drawImage(mapOverlayImage, GameCanvas.hw - 50, 36, 3);
               if (this.score != 0) {
                  TextRenderer.mainFont.drawString(g, this.score + Strings.currencyLabel(), GameCanvas.wdith / 2, 65, 3);
               }
            }

            // On screens narrower than 200 the bet is drawn at y 60, because the narrow branch
            // above leaves it out.
            if (GameCanvas.wdith < 200 && this.score != 0) {
               TextRenderer.mainFont.drawString(g, this.score + Strings.currencyLabel(), GameCanvas.wdith / 2, 60, 3);
            }
         }

         PlayerInfo me = TerrainMidlet.myInfo;
         String moneyText = me.money + Strings.currencyLabel();
         TextRenderer.infoFont.drawString(g, "Lvl " + me.level + "  " + moneyText, 6, GameCanvas.hieght - BaseScreen.lineHeight - 35, 0);
         PlayerData.drawStats(g, 5, GameCanvas.hieght - BaseScreen.lineHeight - 20);
         if (GameCanvas.wdith > 200) {
            // Centres the HP icon and points between x = 105 and the slot strip; for example,
            // menuX = 163 gives (163 - 105) / 2 + 105 = 134.
            int iconX = (this.menuX - 105) / 2 + 105;
            g.drawImage(BaseScreen.hpIcon, iconX, GameCanvas.hieght - BaseScreen.lineHeight - 26, 3);
            TextRenderer.mainFont.drawString(g, String.valueOf(me.points), iconX, GameCanvas.hieght - BaseScreen.lineHeight - 17, 3);
         }

         this.drawSlots(g, this.menuX, this.menuY);
         // Screens taller than 300 show the thumbnail centred at the top; a failed lookup shows
         // the random-map picture and the text "Unknow".
         if (GameCanvas.hieght > 300) {
            g.setColor(16777215);
            g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
            try {
               Image mapImage = mapImages[currentMapIndex];
               if (mapImage != null) {
                  g.drawImage(mapImage, GameCanvas.hw, 36, 3);
                  TextRenderer.mainFont.drawString(g, currentMapIndex + 1 + ". " + MapManager.nameTable[currentMapIndex], GameCanvas.hw, 70, 2);
               }
            } catch (Exception e) {
               g.drawImage(randomMapImage, GameCanvas.hw, 36, 3);
               TextRenderer.mainFont.drawString(g, "Unknow", GameCanvas.hw, 70, 2);
            }

            g.drawImage(mapOverlayImage, GameCanvas.hw, 36, 3);
         }

         if (this.panelOpen) {
            this.drawWaitPanel(g, this.centerX, this.centerY);
         }

         if (this.inMenu) {
            // The shift comes after the subtraction, so this is (width - gridWidth) / 2; for
            // example, (240 - 160) >> 1 = 40 centres the list.
            int listX = GameCanvas.wdith - selectionList.gridWidth >> 1;
            int middleY = (GameCanvas.hieght - BaseScreen.lineHeight) / 2;
            int panelY = middleY - 80;
            BaseScreen.drawPanel(g, panelY, GameCanvas.isTouch ? 4 : 3, GameCanvas.isTouch ? 138 : 118, Strings.itemsTitle());
            selectionList.draw(listX, middleY - 55, g, BetScreen.buildSelection());
            int textX = GameCanvas.wdith / 2;
            int textOffset;
            if (GameCanvas.isTouch) {
               textOffset = 115;
            } else {
               textOffset = 95;
            }

            // The name of the highlighted item is drawn under the list, 20 pixels lower on touch
            // screens.
            TextRenderer.infoFont.drawString(g, BetScreen.itemAt(selectionList.selected).name, textX, panelY + textOffset, 3);
         }

         // Chat and soft keys are drawn with no translation or clip left over from the layout
         // above.
         g.translate(-g.getTranslateX(), -g.getTranslateY());
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         if (!chatPanel.getText().equals("")) {
            chatPanel.draw(g);
         }

         if (GameCanvas.isTouch) {
            g.drawImage(chatIcon, 30, 10, 0);
         }

         // Any exception while painting is printed, and the frame simply ends early.
         super.paint(g);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   @Override
   public void update() {
      int remaining;
      // Both countdowns stop at 0 and never go negative.
      if ((remaining = this.sendDelay) > 0) {
         this.sendDelay = remaining - 1;
      }

      if ((remaining = this.cooldown) > 0) {
         this.cooldown = remaining - 1;
      }

      // With an empty chat line the soft keys depend on room state; while text is being typed, the
      // centre and right keys belong to the chat panel and the left key keeps its last command.
      if (chatPanel.getText().equals("")) {
         this.leftCommand = this.menuCommand;
         this.rightCommand = this.mainCommand;
         // The host always gets the start command on the right. Other players get the ready
         // toggle, except in mode 7, where the right key is the start command.
         if (this.selectedId == TerrainMidlet.myInfo.id) {
            this.rightCommand = this.actionCommand;
            this.actionCommand.label = Strings.startLabel();
         } else {
            if (gameMode != 7) {
               this.rightCommand = this.attackCommand;
            } else {
               this.rightCommand = this.actionCommand;
            }

            this.attackCommand.label = Strings.readyLabel();

            for(int i = 0; i < this.players.size(); ++i) {
               PlayerInfo player;
               // If the local entry is already ready, the label changes to cancel-ready, and the
               // toggle becomes the centre command only once sendDelay has reached 0.
               if ((player = (PlayerInfo)this.players.elementAt(i)).id == TerrainMidlet.myInfo.id && player.ready) {
                  this.attackCommand.label = Strings.cancelReadyLabel();
                  if (this.sendDelay == 0) {
                     this.centerCommand = this.attackCommand;
                  } else {
                     this.centerCommand = null;
                  }
               }
            }
         }

         // Sets the centre key last: none for a ready non-host, the close command in every other
         // case. It reads players at myIndex, so myIndex must point at a valid entry.
         if (this.selectedId != TerrainMidlet.myInfo.id && ((PlayerInfo)this.players.elementAt(this.myIndex)).ready) {
            this.centerCommand = null;
         } else {
            this.centerCommand = this.closeCommand;
         }

         // The open selection list removes the left key and puts the exit command on the right.
         if (this.inMenu) {
            this.leftCommand = null;
            this.rightCommand = null;
         }

         if (this.inMenu) {
            this.rightCommand = this.exitCommand;
         }

         // The open item panel takes priority over everything above: close in the centre, back on
         // the right, no left key.
         if (this.panelOpen) {
            this.centerCommand = this.closeCommand;
            this.rightCommand = this.backCommand;
            this.leftCommand = null;
         }
      } else {
         this.centerCommand = this.chatCommand;
         this.rightCommand = chatPanel.command;
      }

      // The chat panel, list scroll and scenery advance on every frame, whatever the commands are.
      chatPanel.update();
      selectionList.updateScroll();
      SceneryRenderer.scrollLayers();
   }

   /**
    * Replaces the entry at a seat; the index must be below the vector's current size.
    */
   public void setEntry(int index, PlayerInfo player) {
      this.players.setElementAt(player, index);
   }

   /**
    * Moves the entry with this id to the given seat, overwriting whatever was there, and fills its
    * old position with a blank PlayerInfo. For example, moving from 2 to 5 leaves a blank at 2.
    * The id must be present: indexOfId returns -1 otherwise, and elementAt(-1) throws.
    */
   public void assignSlot(int id, byte slot) {
      int index = this.indexOfId(id);
      this.players.setElementAt(this.players.elementAt(index), slot);
      if (index != slot) {
         this.players.setElementAt(new PlayerInfo(), index);
      }
      if (id == TerrainMidlet.myInfo.id) {
         this.myIndex = slot;
      }

      (new StringBuffer()).append("[jg] indexOfme= ").append(this.myIndex).toString();
   }

   /**
    * Shows the text 35 pixels above the seat matching the entry's list index, which is where entry
    * i sits outside mode 7.
    */
   public void showBubble(int id, String text) {
      int index = this.indexOfId(id);
      FloatingText bubble = new FloatingText();
      bubble.show(90, this.xPositions[index], this.yPositions[index] - 35, text);
   }

   /**
    * Position of the first entry with this id, or -1.
    */
   private int indexOfId(int id) {
      for(int i = 0; i < this.players.size(); ++i) {
         if (((PlayerInfo)this.players.elementAt(i)).id == id) {
            return i;
         }
      }

      return -1;
   }

   /**
    * The static accessors below let the command action classes, which receive this screen, read
    * and change its private state.
    */
   static int getScore(BoardRoomScreen screen) {
      return screen.score;
   }

   static int getMyIndex(BoardRoomScreen screen) {
      return screen.myIndex;
   }

   static void setInMenu(BoardRoomScreen screen, boolean inMenu) {
      screen.inMenu = inMenu;
   }

   static int getSelectedSlot(BoardRoomScreen screen) {
      return screen.selectedSlot;
   }

   static Command getMainCommand(BoardRoomScreen screen) {
      return screen.mainCommand;
   }

   /**
    * Returns the messages command.
    */
   static Command getLockCommand(BoardRoomScreen screen) {
      return screen.messagesCommand;
   }

   static Command getWaitCommand(BoardRoomScreen screen) {
      return screen.waitCommand;
   }

   /**
    * Returns the trade command.
    */
   static Command getBackCommandHelper(BoardRoomScreen screen) {
      return screen.tradeCommand;
   }

   /**
    * Returns the leave command.
    */
   static Command getExitCommand(BoardRoomScreen screen) {
      return screen.exitCommand2;
   }

   static Command getKickCommand(BoardRoomScreen screen) {
      return screen.kickCommand;
   }

   static Command getInviteCommand(BoardRoomScreen screen) {
      return screen.inviteCommand;
   }

   /**
    * Starts a 30-frame countdown that update lowers by one per frame.
    */
   static void resetCooldown(BoardRoomScreen screen) {
      screen.cooldown = 30;
   }

   /**
    * Only closes the large item panel; the chat panel is not touched.
    */
   static void closeChat(BoardRoomScreen screen) {
      screen.panelOpen = false;
   }

   static int getCooldown(BoardRoomScreen screen) {
      return screen.cooldown;
   }

   static int getSelectedId(BoardRoomScreen screen) {
      return screen.selectedId;
   }

   static boolean isInMenu(BoardRoomScreen screen) {
      return screen.inMenu;
   }

   static void clearBusy(BoardRoomScreen screen) {
      screen.busy = false;
   }

   /**
    * Always false.
    */
   static boolean isLocked(BoardRoomScreen screen) {
      return false;
   }

   static {
      // Shares images already loaded by GameScreen and Bullet, so those classes must be set up
      // first. A failed load of the three files below is ignored and leaves that field null.
      iconSprites = GameScreen.quanhamImg;
      backgroundTile = GameScreen.menuBgImg;
      iconOverlay = Bullet.gunIconImage;

      try {
         randomMapImage = Image.createImage("/randomMap.png");
         lineImage = Image.createImage("/map/line.png");
         chatIcon = Image.createImage("/iconChat.png");
      } catch (Exception e) {
      }

   }

   // ---- the names the packet handlers and menus use ----
   public static byte roomId;
   /** The menu scenery: birds and the two parallax layers. */
   public static Image[] tileImages = {Background.cloudImage, Background.sparkImage, Background.treeImage};
   public static byte mapType;
   /**
    * Both start as empty arrays, not null.
    */
   public static byte[] mapIds = new byte[0];
   public static byte[] mapLayout = new byte[0];
   public int phase;
   public int[] itemSlots;
   public Vector spareList = new Vector();
   public MenuCommand secondaryCommand;

   /**
    * Other name for loadMaps.
    */
   public static void loadIcons(byte[] data) {
      loadMaps(data);
   }

   /**
    * Both this and getTotalBet return the room's score, the bet.
    */
   static int getCost(BoardRoomScreen screen) {
      return getScore(screen);
   }

   static int getTotalBet(BoardRoomScreen screen) {
      return getScore(screen);
   }

   static Command getTradeCommand(BoardRoomScreen screen) {
      return getBackCommandHelper(screen);
   }

   /**
    * Returns the start command that the host uses.
    */
   static Command getReadyCommand(BoardRoomScreen screen) {
      return screen.actionCommand;
   }

   /**
    * The wrappers below give packet handlers other names for setEntry, removeId, selectId,
    * setScore and load.
    */
   public void addPlayer(byte index, PlayerInfo player) {
      setEntry(index, player);
   }

   public void removePlayer(int id) {
      removeId(id);
   }

   public void setOwner(int id) {
      selectId(id);
   }

   public void setBet(int bet) {
      setScore(bet);
   }

   public void setup(int selectedId, int score, Vector entries) {
      load(selectedId, score, entries);
   }

   /** The room is entered: the players' pictures are asked for (115, ids 0 and -1 aside). */
   public void start() {
      notifyEntries();
   }

   /**
    * The battle is over: nobody in the room is ready any more. The battle screen keeps showing the
    * result until a key takes the player back (GameScreen.resetAllPlayers re-enters the room).
    */
   public void endGame() {
      // Clears the canvas first, then the ready flag of every entry, the host's included.
      GameCanvas.clean();
      for (int i = 0; i < this.players.size(); ++i) {
         ((PlayerInfo) this.players.elementAt(i)).ready = false;
      }
   }
}
