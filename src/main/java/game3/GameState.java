/*
 * Runs one battle screen of a turn-based tank game. It loads the HUD images, maps key and touch
 * input to camera panning, an item grid, chat and tank aiming, draws the world in camera space
 * with the HUD over it, and steps the shared battle objects once per tick. The battle state lives
 * in static fields so the static handlers here can reach it without an instance: slots, camera,
 * shot controller, markers, particles and turn timer. startGame builds that state and releaseAll
 * drops it. Most handlers end in waitForServer, which blocks the calling thread on
 * PacketDispatcher.lock while this screen is current; clearPlayers releases it.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public final class GameState extends Screen {
   public static boolean actionsLocked;
   boolean waiting;
   int choice;
   public static Image alienImage;
   public static Image[] arrowImages = new Image[4];
   public static Image barImage;
   public static Image cursorImage;
   public static Image defaultImage;
   public static int fireType;
   public static Image[] frameImages = new Image[5];
   public static int gameMode;
   public static Image groundTileImage;
   public static Image markIcon;
   /**
    * Screen meant to follow the battle. In this file it is only ever cleared, by clearPending.
    */
   public static Screen pending;
   public static Image playerImage;
   public static int roundIndex;
   public static boolean shotAllowed;
   public static boolean skipFrame;
   public static Image slotIcon;
   public static boolean soundEnabled;
   public static String statusText = "";
   public static Image tileImage;
   public static TileMap tileMap = new TileMap();
   public static int turnIndex;
   public static int wind;
   /**
    * Shared frame counter for all four flash effects. Each active flash adds one per paint and
    * resets it to 0 when it ends, so two active flashes advance it twice per paint.
    */
   private int frame = 0;
   /**
    * In the ring effect, shakeX is the disk's diameter and shakeY is the offset taken from its
    * top-left corner. They grow by 60 and 30 per paint, which keeps the disk centred.
    */
   private int shakeX;
   private int shakeY;
   /**
    * FloatingText entries. tickLogic starts the first unstarted one every 10 ticks and updates all
    * of them every tick.
    */
   public Vector widgets = new Vector();
   private int score;
   /**
    * Y of the reward line under the result banner. It starts at -100, off screen, until startTurn
    * places it.
    */
   private int scrollY = -100;
   private boolean scrolling = false;
   /**
    * Set to 3 by startGame. The skip-turn entry in showOptions appears only while it is above
    * zero. Other classes reach it through setTurnsLeft and getTurnsLeft.
    */
   private int turnsLeft;
   private boolean menuOpen = false;
   /**
    * Queue of chat lines. paint shows only the head, and tickLogic drops the head when
    * messageTimer reaches 0.
    */
   private Vector messages = new Vector();
   private int messageTimer;
   /**
    * Ticks each queued message stays on screen. addChat and tickLogic load it into messageTimer.
    */
   private int messageDelay = 40;
   private SnowEffect effects;
   /**
    * Cooldown after sending a chat line. While it is above zero, a submitted line is cleared
    * instead of sent.
    */
   private int chatTimer = 0;
   /**
    * Set by the chat tap. Consumed by the send branch of update the first time the input holds
    * text.
    */
   private boolean chatSendRequested = false;
   /**
    * Counts ticks between starts of successive floating texts and wraps at 10.
    */
   private int timer;
   /**
    * When true, update treats presses on the arrow pad and fire button as key flags, and paint
    * draws those controls.
    */
   private boolean touchMode = true;
   /**
    * Inset of the pulsing aim arc. Each paint steps it by one; it turns down after passing 5 and
    * up after dropping below 0, so it runs from -1 to 6.
    */
   private int bob;
   private boolean bobDir = false;
   public static Vector markers = new Vector();
   public static ObjectManager level;
   public static PlayerSlots players;
   public static Camera camera;
   public static ShotController inventory;
   public static GameState instance;
   public static Vector particles;
   public static RotatableSprite hudBar;
   public static EffectManager playerFx;
   public static boolean started;
   public static boolean paused = false;
   /**
    * Battle tick counter, wrapped to 0 after 10000. The red warning border blinks on tick / 2 % 2.
    */
   public static int tick = 0;
   /**
    * Value 2 selects the plain colour fill instead of the level background, and Background.reset
    * instead of level.spawnPlayer.
    */
   public static byte screenMode;
   public static String chatText = "";
   public static boolean offline;
   public static byte myIndex;
   /**
    * One byte per item cell. On map type 7, an online item is used only when its flag is nonzero,
    * and the flags are passed to the grid painter.
    */
   public static byte[] itemFlags = new byte[8];
   /**
    * Offline tutorial step from 0 to 3. Each step sets it to -1 just before its dialog, so the
    * dialog shows once.
    */
   public static int pendingAction;
   /**
    * Starts the growing white disk in paint. When the disk is done, paint spawns seven bullets
    * around spawnX and spawnY.
    */
   public static boolean ringActive;
   public static int spawnX;
   public static int spawnY;
   /**
    * Each flag runs a burst of type-specific bullets around its own X and Y pair until the shared
    * frame counter reaches that burst's limit.
    */
   public static boolean flashA;
   public static boolean flashB;
   public static boolean flashC;
   public static boolean flashD;
   public static int flashAX;
   public static int flashAY;
   public static int flashBX;
   public static int flashBY;
   public static int flashCX;
   public static int flashCY;
   public static int flashDX;
   public static int flashDY;
   /**
    * Last values passed to setAim. setAim also derives aimAngle and aimPower from them for the
    * wind dial.
    */
   public static int aimX;
   public static int aimY;
   public static TurnTimer radar;
   public static Image iconImg;
   public static Image statImg;
   public static Image trsImg;
   public static Image logo2Img;
   public static Image fighterImg;
   public static Image modeImg;
   public static Image lock2Img;
   public static Image lockImg;
   public static Image hongTamImg;
   public static Image chatImg;
   private static Image angleImg;
   public static Image itemImg;
   public static Image logoGameImg;
   public static Image quanhamImg;
   public static Image menuBgImg;
   public static Image transparentImg;
   public static Image arrowMenuImg;
   public static Image[] guiImages;
   public static Image[] msgImages;
   /**
    * Screen positions of the touch controls, computed once in the constructor from image sizes.
    */
   private static int keypadX;
   private static int keypadY;
   private static int arrowLeftX;
   private static int arrowLeftY;
   private static int arrowRightX;
   private static int arrowRightY;
   private static int arrowUpX;
   private static int arrowUpY;
   private static int arrowDownX;
   private static int arrowDownY;
   private static Image iconMenuImg;
   private static Image iconCam;
   private static Image windImg;
   private static Image wind2Img;
   private static Image arrowImg;
   private static Image keypadBtnImg;
   private static Image keypadBtn2Img;
   private static Image fireBtn1Img;
   private static Image fireBtn2Img;
   private static Image arrowBtnImg;
   /**
    * Index of the highlighted cell in the local tank's itemSlots. Key moves clamp or wrap it
    * against the slot count, and taps clamp it to 0 through 7.
    */
   private static int selectedItem;
   private static int aimAngle;
   private static int aimPower;
   private static int fireX;
   private static int fireY;
   public static boolean canSee;

   static {
      // Every image is loaded from one resource pack. An exception stops the sequence, leaving the
      // failing image and all later fields null, and only prints a stack trace.
      String path = "/gui/guinew";
      try {
         ResourceArchive pack = new ResourceArchive(path);
         // Nine slots are allocated, but only indices 0 to 4 are filled here.
         guiImages = new Image[9];
         guiImages[0] = pack.load("on.png");
         guiImages[1] = pack.load("off.png");
         guiImages[2] = pack.load("r2.png");
         guiImages[3] = pack.load("arrowup.png");
         guiImages[4] = pack.load("tile1.png");
         msgImages = new Image[2];
         msgImages[0] = pack.load("msg0.png");
         msgImages[1] = pack.load("msg1.png");
         fighterImg = pack.load("fighter.png");
         modeImg = pack.load("mode.png");
         lock2Img = pack.load("lock2.png");
         lockImg = pack.load("lock.png");
         hongTamImg = pack.load("hongTam.png");
         itemImg = pack.load("item.png");
         logoGameImg = pack.load("logoGame.png");
         quanhamImg = pack.load("quanham.png");
         menuBgImg = pack.load("menubg.png");
         statImg = pack.load("stat.png");
         trsImg = pack.load("trs.png");
         iconImg = pack.load("icon.png");
         angleImg = pack.load("angle.png");
         // paint draws this sprite's frames by index: 1 and 3 as bar backs, 0 and 2 as clipped
         // fills, and 5 and 4 as the health back and fill.
         hudBar = new RotatableSprite(pack.load("bar.png"), 53, 12);
         chatImg = pack.load("chat.png");
         transparentImg = pack.load("transparent.png");
         logo2Img = pack.load("logo_2.png");
         arrowMenuImg = pack.load("arrowMenu.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Loads per-screen control images into static fields, then lays out the touch controls.
    * Example: with wdith 240, hieght 320 and a 30 by 30 keypad image, keypadX = 240 - 5 - 30 = 205
    * and keypadY = 285, so the toggle sits 5 px from the bottom-right corner.
    */
   public GameState() {
      String path = "/iconmenu.png";
      try {
         iconMenuImg = Image.createImage(path);
         iconCam = Image.createImage("/iconcam.png");
         windImg = Image.createImage("/wind.png");
         wind2Img = Image.createImage("/wind2.png");
         arrowImg = Image.createImage("/arrow.png");
         keypadBtnImg = Image.createImage("/gui/keypad_btn.png");
         keypadBtn2Img = Image.createImage("/gui/keypad_btn2.png");
         fireBtn1Img = Image.createImage("/gui/fire_btn1.png");
         fireBtn2Img = Image.createImage("/gui/fire_btn2.png");
         arrowBtnImg = Image.createImage("/gui/arrow_btn1.png");
      } catch (Exception e) {
         e.printStackTrace();
      }

      keypadX = GameCanvas.wdith - 5 - keypadBtnImg.getWidth();
      keypadY = GameCanvas.hieght - 5 - keypadBtnImg.getHeight();
      // centre of the on-screen arrow pad
      int centerX = arrowBtnImg.getWidth() + 15 + arrowBtnImg.getHeight() / 2;
      // Up and down arrows are drawn rotated by 90 degrees, so the arrow image's width serves as
      // their height in this vertical layout.
      int centerY = GameCanvas.hieght - 20 - keypadBtnImg.getHeight() - arrowBtnImg.getWidth() - arrowBtnImg.getHeight() / 2;
      // Example with a 20 wide, 16 tall arrow image: centerX = 20 + 15 + 8 = 43, left arrow x = 43
      // - 5 - 8 - 20 = 10, right x = 56 and up x = 35. This leaves a 16 px square at the centre
      // with 5 px gaps on each side.
      arrowLeftX = centerX - 5 - arrowBtnImg.getHeight() / 2 - arrowBtnImg.getWidth();
      arrowLeftY = centerY - arrowBtnImg.getHeight() / 2;
      arrowRightX = centerX + 5 + arrowBtnImg.getHeight() / 2;
      arrowRightY = arrowLeftY;
      arrowUpX = centerX - arrowBtnImg.getHeight() / 2;
      arrowUpY = centerY - 5 - arrowBtnImg.getHeight() / 2 - arrowBtnImg.getWidth();
      arrowDownX = arrowUpX;
      arrowDownY = centerY + 5 + arrowBtnImg.getHeight() / 2;
      // Fire button sits 10 px from the right edge, vertically centred on the arrow pad's row.
      fireX = GameCanvas.wdith - 10 - fireBtn1Img.getWidth();
      fireY = centerY - fireBtn1Img.getWidth() / 2;
   }

   /**
    * Clears aiDisabled on the slot, moves the camera to that tank, then blocks in waitForServer.
    */
   public static void resumePlayer(byte index) {
      PlayerSlots.slots[index].aiDisabled = false;
      camera.followPlayer(index);
      waitForServer();
   }

   /**
    * Only state 1 marks the tank alive; any other value marks it dead.
    */
   public static void updateDeadState(byte index, byte state) {
      if (state == 1) {
         PlayerSlots.slots[index].dead = false;
      } else {
         PlayerSlots.slots[index].dead = true;
      }

      waitForServer();
   }

   /**
    * Linear search by id. A match is flagged removed, gets a type 57 bullet at its position and
    * returns at once, so only an unmatched id reaches waitForServer.
    */
   public static void removeMarker(int id) {
      for(int i = 0; i < markers.size(); ++i) {
         MovingObject marker = (MovingObject)markers.elementAt(i);
         if (marker.id == id) {
            marker.removed = true;
            ObjectManager.applyBullet(marker.x, marker.y, (byte)57);
            return;
         }
      }

      waitForServer();
   }

   /**
    * Returns seven points as {xs, ys}: one 85 px above the given point, a row of three 70 px
    * above, one 35 px above, and two at the base 10 px to each side. Example for (100, 200): x
    * 100,130,70,100,100,110,90 with y 115,130,130,130,165,200,200.
    */
   public static int[][] buildTrajectory(int x, int y) {
      return new int[][]{{x, x + 30, x - 30, x, x, x + 10, x - 10}, {y - 85, y - 70, y - 70, y - 70, y - 35, y, y}};
   }

   public static void focusPlayer(byte index) {
      camera.followPlayer(index);
      waitForServer();
   }

   /**
    * y is negated before angleOf because screen y grows downward. Power comes from intSqrt of the
    * squared length, for example 3 * 3 + 4 * 4 = 25 for (3, 4).
    */
   public static void setAim(int x, int y) {
      aimX = x;
      aimY = y;
      aimAngle = GameUtils.normalizeAngle(GameUtils.angleOf(x, -y));
      aimPower = GameUtils.intSqrt(x * x + y * y);
   }

   public static void enableAimTrail(byte index) {
      PlayerSlots.slots[index].showAimTrail = true;
      waitForServer();
   }

   /**
    * paint and tickLogic read these fields without null checks, so startGame has to rebuild them
    * before this screen is painted or ticked again. Markers, playerFx and level are left as they
    * are.
    */
   public static void releaseAll() {
      if (players != null) {
         players = null;
      }

      if (camera != null) {
         camera = null;
      }

      if (inventory != null) {
         inventory = null;
      }

      if (particles != null) {
         particles = null;
      }

      if (radar != null) {
         radar = null;
      }

   }

   public static void clearObjects() {
      ObjectManager.objects.removeAllElements();
      System.gc();
   }

   /**
    * Adds 2 to the turn timer's seconds, sets GameCanvas.waitTicks and isWaiting, then parks the
    * caller until another thread notifies PacketDispatcher.lock. clearPlayers is one such
    * notifier. radar must already exist, so this may run only after startGame.
    */
   public static void waitForServer() {
      radar.seconds += 2;
      GameCanvas.waitTicks = 0;
      GameCanvas.isWaiting = true;
      // When this screen is not current, only the flags change and the call returns at once.
      if (GameCanvas.cScreen == instance) {
         synchronized(PacketDispatcher.lock) {
            try {
               PacketDispatcher.lock.wait();
            } catch (InterruptedException e) {
               // woken early; carry on
            }

         }
      }

   }

   /**
    * Builds the pause list in a fixed order. Resume, the two literal-labelled entries, sound,
    * waiting, items and exit are always present; check-room, reset-player and skip-turn depend on
    * state. The list opens with index 0 selected.
    */
   private void showOptions() {
      Vector items = new Vector();
      items.addElement(new Command(Strings.menuResume(), new NoopAction()));
      items.addElement(new Command("LỰC MAX", new FullTrailAction()));
      items.addElement(new Command("V9 MENU", new V9MenuAction()));
      if (PlayerSlots.isLocal()) {
         items.addElement(new Command(Strings.menuCheckRoom(), new CheckRoomCommand(this)));
      }

      if (PlayerSlots.isLocal() && PlayerSlots.getLocalSlot().resettable && !PlayerSlots.getLocalSlot().resetting) {
         items.addElement(new Command(Strings.menuResetPlayer(), new ResetPlayerCommand()));
      }

      items.addElement(new Command(Strings.menuSound(), new SoundToggleAction()));
      items.addElement(new Command(Strings.menuWaiting(), new WaitingMenuAction()));
      items.addElement(new Command(Strings.menuItems(), new OpenItemsAction(this)));
      // Skip turn requires a local turn, online play, no shot in flight, the local tank's myTurn
      // and at least one skip left.
      if (PlayerSlots.isLocal() && !offline && !ShotController.firing && PlayerSlots.slots[myIndex].myTurn && turnsLeft > 0) {
         items.addElement(new Command(Strings.menuSkipTurn(), new NextTurnAction(this)));
      }

      items.addElement(new Command(Strings.menuExit(), new BackAction()));
      GameCanvas.optionList.open(items, 0);
   }

   /**
    * Turns on the item grid. From then on update routes keys and taps to the grid until it closes.
    */
   static void openMenu(GameState state) {
      state.menuOpen = true;
   }

   /**
    * In both branches only the local index changes anything, by clearing canSee. Every call still
    * waits for the server.
    */
   public static void showCannotSee(byte index, byte state) {
      if (state == 1) {
         if (index == myIndex) {
            canSee = false;
         }
      } else {
         StringBuffer log = new StringBuffer("[eo] ");
         log.append(PlayerSlots.slots[index].name);
         log.append(" CAN NOT SEE");
         if (index == myIndex) {
            canSee = false;
         }
      }

      waitForServer();
   }

   public static void addMarker(MovingObject marker) {
      markers.addElement(marker);
      waitForServer();
   }

   static void setTurnsLeft(GameState state, int turns) {
      state.turnsLeft = turns;
   }

   /**
    * Without touch, a full-width strip is filled behind the grid first. Flags go to the grid
    * painter only on map type 7, and the select and close labels are drawn on the bottom row above
    * the font's height.
    */
   private static void drawItemBar(Graphics g, int x, int y) {
      if (!GameCanvas.isTouch) {
         g.setColor(16767817);
         g.fillRect(0, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
      }

      int[] items = PlayerSlots.slots[myIndex].itemSlots;
      int selected = selectedItem;
      boolean touch = GameCanvas.isTouch;
      byte[] flags;
      if (PlayerMapScreen.mapType != 7) {
         flags = null;
      } else {
         flags = itemFlags;
      }

      ItemIcon.drawGrid(g, items, selected, x, y, touch, flags);
      TextRenderer font = TextRenderer.regular;
      String label = Strings.labelSelect();
      int labelX = 5;
      int labelY = GameCanvas.hieght - TextRenderer.base.getHeight() - 4;
      font.drawString(g, label, labelX, labelY, 0);
      TextRenderer.regular.drawString(g, Strings.labelClose(), GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.base.getHeight() - 4, 1);
   }

   /**
    * Acts only when the local slot exists. It sends leave-room, shows a waiting dialog, then sends
    * the second request.
    */
   static void reopenAction() {
      if (players != null && PlayerSlots.slots != null && PlayerSlots.slots[myIndex] != null) {
         ServerMessages.getInstance().sendLeaveRoom();
         GameCanvas.sendDialogWating(Strings.pleaseWait());
         ServerMessages.getInstance().sendNoArgs23();
      }

   }

   /**
    * Nulls every slot up to slotTotal, shows the room screen, then notifies PacketDispatcher.lock.
    * That wakes at most one thread blocked in waitForServer.
    */
   public static void clearPlayers() {
      for(int i = 0; i < PlayerSlots.slotTotal; ++i) {
         if (PlayerSlots.slots[i] != null) {
            PlayerSlots.slots[i] = null;
         }
      }

      PlayerMapScreen.instance.onShow();
      synchronized(PacketDispatcher.lock) {
         PacketDispatcher.lock.notify();
      }
   }

   static int getTurnsLeft(GameState state) {
      return state.turnsLeft;
   }

   /**
    * Keys reach the text input only without touch, with no input system open, and outside
    * free-camera mode 0.
    */
   @Override
   public final void onKey(int key) {
      if (GameCanvas.inputSystem == null && Camera.mode != 0) {
         if (!GameCanvas.isTouch) {
            PlayerMapScreen.viewConfig.keyPress(key);
         }
      }

   }

   /**
    * Stores the follow-up screen before opening, so the base class sees it set.
    */
   @Override
   public final void setNext(Screen next) {
      this.next = next;
      super.open();
   }

   /**
    * Order matters: virtual keys from touch come first, then the options corner, then one of three
    * branches (free camera, normal play, or chat input). Several paths return early, so later
    * checks in the same tick are skipped.
    */
   @Override
   public final void update() {
      // Only during a local turn or offline play. A release (onClick) clears the five virtual key
      // flags; while a press is held, the flags are set from the touch controls.
      touchInput: {
         if (PlayerSlots.isLocal() || offline) {
            if (GameCanvas.onClick) {
               GameCanvas.keyReleased[2] = false;
               GameCanvas.keyReleased[4] = false;
               GameCanvas.keyReleased[6] = false;
               GameCanvas.keyReleased[8] = false;
               GameCanvas.keyReleased[5] = false;
            } else if (!GameCanvas.optionList.active && GameCanvas.isTouch && GameCanvas.onTouch) {
               // A held press on the toggle flips touchMode on every third game tick rather than
               // on every tick.
               if (GameCanvas.checkClick(keypadX, keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
                  instance.touchMode ^= true;
               } else {
                  if (instance.touchMode) {
                     // on-screen arrow pad and fire button
                     if (GameCanvas.checkClick(arrowLeftX - 5, arrowLeftY - 5, 30, 30)) {
                        GameCanvas.keyReleased[4] = true;
                        break touchInput;
                     }

                     if (GameCanvas.checkClick(arrowRightX - 5, arrowRightY - 5, 30, 30)) {
                        GameCanvas.keyReleased[6] = true;
                        break touchInput;
                     }

                     if (GameCanvas.checkClick(arrowUpX - 5, arrowUpY - 5, 30, 30)) {
                        GameCanvas.keyReleased[2] = true;
                        break touchInput;
                     }

                     if (GameCanvas.checkClick(arrowDownX - 5, arrowDownY - 5, 30, 30)) {
                        GameCanvas.keyReleased[8] = true;
                        break touchInput;
                     }

                     if (GameCanvas.checkClick(fireX, fireY, 50, 50)) {
                        GameCanvas.keyReleased[5] = true;
                        break touchInput;
                     }
                  }

                  // A drag above the two soft-key rows aims in camera mode 1. Example with a limit
                  // of 10: facing 2 and an angle of 300 becomes -60, then is raised to 10; facing
                  // 0 and 175 is cut to 170.
                  if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - Screen.softKeyHeight * 2) && Camera.mode == 1) {
                     Tank tank = PlayerSlots.slots[myIndex];
                     if (GameCanvas.pressY <= tank.x - Camera.x) {
                        tank.facing = 0;
                     } else {
                        tank.facing = 2;
                     }

                     int angle = GameUtils.angleOf(-(tank.x - GameCanvas.pressY - Camera.x), tank.y - GameCanvas.yTouch - Camera.y);
                     tank.angle = angle;
                     if (tank.facing == 2) {
                        if (angle > 270) {
                           tank.angle = angle - 360;
                        }

                        if (tank.angle < Tank.gunAngleLimits[tank.gunType]) {
                           tank.angle = Tank.gunAngleLimits[tank.gunType];
                        }
                     }

                     if (tank.facing == 0) {
                        if (tank.angle > 180 - Tank.gunAngleLimits[tank.gunType]) {
                           tank.angle = 180 - Tank.gunAngleLimits[tank.gunType];
                        }
                     }

                     tank.updateAim();
                  }
               }
            }
         }
      }

      // Runs before the camera branches. While the item grid is open, a tap in the top-left corner
      // closes it and opens the pause list instead.
      if (GameCanvas.onClick && menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
         menuOpen = false;
         showOptions();
      }

      // Free camera: arrow keys and the four edge touch zones each set a 20 px pan per tick.
      if (Camera.mode == 0) {
         if (!Screen.inputLocked) {
            if (GameCanvas.keyReleased[2]) {
               Camera.panY = -20;
            }

            if (GameCanvas.keyReleased[8]) {
               Camera.panY = 20;
            }

            if (GameCanvas.keyReleased[4]) {
               Camera.panX = -20;
            }

            if (GameCanvas.keyReleased[6]) {
               Camera.panX = 20;
            }
         }

         if (GameCanvas.isTouch && GameCanvas.onTouch) {
            if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
               Camera.panX = -20;
            }

            if (GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
               Camera.panX = 20;
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
               Camera.panY = -20;
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
               Camera.panY = 20;
            }
         }

         // Select or either soft key snaps back to the first shot in flight, or to the local tank
         // when nothing is flying.
         if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
            if (ShotController.firing && inventory.shots.size() > 0) {
               camera.followProjectile((Projectile)inventory.shots.elementAt(0));
            } else {
               camera.followPlayer(PlayerSlots.localSlot);
            }

            Screen.resetKeys();
         }

         if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
            if (Camera.mode == 0) {
               if (ShotController.firing && inventory.shots.size() > 0) {
                  camera.followProjectile((Projectile)inventory.shots.elementAt(0));
               } else {
                  camera.followPlayer(PlayerSlots.localSlot);
               }
            }

            Screen.resetKeys();
            return;
         }
      } else if (PlayerMapScreen.viewConfig.getText().equals("")) {
         // While the result banner shows, a tap or select key dismisses it through clearPlayers.
         // That removes every tank and shows the room screen.
         if (GameCanvas.isTouch && !chatText.equals("") && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - Screen.bottomBarHeight)) {
            clearPlayers();
            Screen.resetKeys();
            return;
         }

         if (!chatText.equals("") && (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])) {
            clearPlayers();
            Screen.resetKeys();
            return;
         }

         // Up and down move a row of four and clamp; left and right move one cell and wrap.
         // Example with 8 slots: 1 up gives 0, 6 down gives 7, 0 left gives 7.
         if (menuOpen) {
            int count = PlayerSlots.slots[myIndex].itemSlots.length;
            if (GameCanvas.inputKey[2]) {
               selectedItem -= 4;
               if (selectedItem < 0) {
                  selectedItem = 0;
               }

               Screen.resetKeys();
            }

            if (GameCanvas.inputKey[8]) {
               selectedItem += 4;
               if (selectedItem > count - 1) {
                  selectedItem = count - 1;
               }

               Screen.resetKeys();
            }

            if (GameCanvas.inputKey[4]) {
               --selectedItem;
               if (selectedItem < 0) {
                  selectedItem = count - 1;
               }

               Screen.resetKeys();
            }

            if (GameCanvas.inputKey[6]) {
               ++selectedItem;
               if (selectedItem > count - 1) {
                  selectedItem = 0;
               }

               Screen.resetKeys();
            }

            // Offline, the item is used at once, and item 0 also adds 30 hp to slot 0. Online, it
            // is used only while weaponType is -1, the cell holds a non-negative item, the turn is
            // local, and on map type 7 the cell's flag is set.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
               int[] items = PlayerSlots.slots[myIndex].itemSlots;

               for(int i = 0; i < items.length; ++i) {
                  (new StringBuffer("[eo] item list= ")).append(items[i]);
               }

               if (offline) {
                  Screen.resetKeys();
                  PlayerSlots.slots[myIndex].useItem(items[selectedItem], true, selectedItem);
                  if (items[selectedItem] == 0) {
                     PlayerSlots.slots[0].hp += 30L;
                  }

                  menuOpen = false;
                  return;
               }

               int weapon = PlayerSlots.slots[myIndex].weaponType;
               if (weapon == -1) {
                  int item = items[selectedItem];
                  if (item >= 0 && item != weapon && PlayerSlots.isLocal() && (PlayerMapScreen.mapType != 7 || itemFlags[selectedItem] != 0)) {
                     PlayerSlots.slots[myIndex].useItem(items[selectedItem], false, selectedItem);
                     menuOpen = false;
                  }
               }

               Screen.resetKeys();
            }

            // Example: a tap 85 px right and 45 px below the grid corner gives row 1, column 2, so
            // cell 4 + 2 = 6. Tapping the selected cell again sets select, which is acted on next
            // update.
            if (GameCanvas.onClick) {
               int gridX = GameCanvas.hw - 80;
               int gridY = GameCanvas.centerY - 33;
               if (GameCanvas.checkClick(gridX, gridY, 170, 90)) {
                  // four items per row, 40 px cells
                  int index = ((GameCanvas.yTouch - gridY) / 40 << 2) + (GameCanvas.pressY - gridX) / 40;
                  if (index != selectedItem) {
                     selectedItem = index;
                  } else {
                     GameCanvas.inputKey[5] = true;
                  }

                  if (selectedItem < 0) {
                     selectedItem = 0;
                  }

                  if (selectedItem > 7) {
                     selectedItem = 7;
                  }
               }
            }

            if (GameCanvas.inputKey[13]) {
               menuOpen = false;
               Screen.resetKeys();
            }

            // While the grid is open, nothing below runs, so the tank gets no input.
            return;
         }

         if (GameCanvas.inputKey[12]) {
            showOptions();
            Screen.resetKeys();
            return;
         }

         // The 50 px cell right of the menu corner opens the chat input and marks the next text
         // for sending.
         if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(0, 0, 50, 50)) {
               showOptions();
               return;
            }

            if (GameCanvas.checkClick(50, 0, 50, 50)) {
               chatSendRequested = true;
               PlayerMapScreen.viewConfig.open();
            }
         }

         // Right soft key or a top-right tap switches to free camera.
         if (GameCanvas.inputKey[13]) {
            Camera.mode = 0;
            Screen.resetKeys();
         }

         if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
            Camera.mode = 0;
            Screen.resetKeys();
         }

         if (Camera.mode == 1) {
            PlayerSlots.slots[myIndex].handleInput();
         }

      } else {
         // Sends when the cooldown is idle, echoes the line locally, and sets the cooldown to the
         // current messageTimer. Example: with an empty queue, addChat sets the timer to 40, so
         // the cooldown is 40 ticks.
         if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || chatSendRequested) {
            chatSendRequested = false;
            if (chatTimer == 0) {
               String message = PlayerMapScreen.viewConfig.getText();
               ServerMessages.getInstance().sendChat(message);
               PlayerMapScreen.viewConfig.setText("");
               addChat(TerrainMidlet.myInfo.userId, message);
               chatTimer = messageTimer;
            } else {
               PlayerMapScreen.viewConfig.setText("");
            }

            Screen.resetKeys();
         }

         if (GameCanvas.inputKey[13]) {
            PlayerMapScreen.viewConfig.close();
            Screen.resetKeys();
         }

      }
   }

   /**
    * The world is drawn under the camera translation in back-to-front order. Translation is then
    * removed for the HUD, so HUD coordinates are screen pixels.
    */
   @Override
   public void paint(Graphics g) {
      Camera.apply(g);
      if (screenMode != 2) {
         Background background = ObjectManager.background;
         if (background != null) {
            background.draw(g);
         }
      } else {
         g.setColor(6483442);
         g.fillRect(Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
      }

      if (effects != null) {
         effects.drawBack(g);
      }

      for(int i = 0; i < ObjectManager.objects.size(); ++i) {
         GameObject object = (GameObject)ObjectManager.objects.elementAt(i);
         if (object != null) {
            object.draw(g);
         }
      }

      for(int i = 0; i < widgets.size(); ++i) {
         ((FloatingText)widgets.elementAt(i)).draw(g);
      }

      if (paused) {
         Fog.fill(g, Camera.x, Camera.y, GameCanvas.wdith, GameCanvas.hieght);
      }

      for(int i = 0; i < markers.size(); ++i) {
         MovingObject marker = (MovingObject)markers.elementAt(i);
         if (marker != null) {
            // Only markers within 10 px of the view are drawn. A 28 by 15 frame is cut from the
            // bullet sheet: row 0 on every third tick, row 1 otherwise. Anchor 33 is bottom and
            // horizontal centre.
            if (GameUtils.pointInRect(marker.x, marker.y, Camera.x - 10, Camera.y - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
               Image image = Bullet.bulletImage;
               int frameIndex;
               if (GameCanvas.gameTick % 3 == 0) {
                  frameIndex = 0;
               } else {
                  frameIndex = 1;
               }

               g.drawRegion(image, 0, frameIndex * 15, 28, 15, 0, marker.x, marker.y, 33);
            }
         }
      }

      for(int i = 0; i < PlayerSlots.slots.length; ++i) {
         Tank tank = PlayerSlots.slots[i];
         if (tank != null) {
            tank.render(g);
         }
      }

      playerFx.draw(g);
      inventory.draw(g);
      if (ObjectManager.loaded) {
         Background.drawOverlay(ObjectManager.mode, g);
      }

      for(int i = 0; i < particles.size(); ++i) {
         ((Bullet)particles.elementAt(i)).draw(g);
      }

      if (effects != null) {
         effects.drawFront(g);
      }

      // The disk is advanced per paint, not per tick. Example with wdith 240: it ends once shakeY
      // passes 340, after 12 paints, then seven type 7 bullets appear at buildTrajectory points.
      if (ringActive) {
         g.setColor(16777215);
         g.fillArc(Camera.x + GameCanvas.wdith / 2 - shakeY, Camera.y + GameCanvas.wdith / 2 - shakeY, shakeX, shakeX, 0, 360);
         shakeY += 30;
         shakeX += 60;
         if (shakeY > GameCanvas.wdith + 100) {
            shakeY = 0;
            shakeX = 0;
            int[][] points = buildTrajectory(spawnX, spawnY);

            for(int i = 0; i < 7; ++i) {
               new Bullet(points[0][i], points[1][i], (byte)7);
            }

            ringActive = false;
         }
      }

      // Running alone, each burst spawns on every second frame: 5 bullets within 20 px for A, 15
      // within 50 px for B, and 30 each for C and D.
      if (flashA) {
         ++frame;
         if (frame % 2 == 0) {
            new Bullet(flashAX + GameUtils.randomRange(-20, 20), flashAY + GameUtils.randomRange(-20, 20), (byte)8);
         }

         if (frame == 10) {
            frame = 0;
            flashA = false;
         }
      }

      if (flashB) {
         ++frame;
         if (frame % 2 == 0) {
            new Bullet(flashBX + GameUtils.randomRange(-50, 50), flashBY + GameUtils.randomRange(-50, 50), (byte)14);
         }

         if (frame == 30) {
            frame = 0;
            flashB = false;
         }
      }

      if (flashC) {
         ++frame;
         if (frame % 2 == 0) {
            new Bullet(flashCX + GameUtils.randomRange(-50, 50), flashCY + GameUtils.randomRange(-50, 50), (byte)0);
         }

         if (frame == 60) {
            frame = 0;
            flashC = false;
         }
      }

      if (flashD) {
         ++frame;
         if (frame % 2 == 0) {
            new Bullet(flashDX + GameUtils.randomRange(-50, 50), flashDY + GameUtils.randomRange(-50, 50), (byte)15);
         }

         if (frame == 60) {
            frame = 0;
            flashD = false;
         }
      }

      // Removes the camera translation so everything after is drawn in screen pixels.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      // With warnState 2, a 10 px red border shows for two ticks and hides for two.
      if (Camera.warnState == 2 && tick / 2 % 2 == 0) {
         g.setColor(16711680);
         g.fillRect(0, 0, GameCanvas.wdith, 10);
         g.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
         g.fillRect(0, 0, 10, GameCanvas.hieght);
         g.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
      }

      if (!offline) {
         radar.paint(g);
      }

      g.drawImage(windImg, GameCanvas.wdith / 2, 20, 3);
      // Draws a 40 degree wedge centred on aimAngle. bob insets it, for example bob 3 gives a 24
      // px box starting 12 px left of centre.
      if (aimPower != 0) {
         g.setColor(1403067);
         g.fillArc(GameCanvas.wdith / 2 - 15 + bob, bob + 5, 30 - bob * 2, 30 - bob * 2, aimAngle - 20, 40);
      }

      if (!bobDir) {
         bob += 1;
      } else {
         bob -= 1;
      }

      if (bob > 5) {
         bobDir = true;
      }

      if (bob < 0) {
         bobDir = false;
      }

      g.drawImage(wind2Img, GameCanvas.wdith / 2, 20, 3);
      TextRenderer.regular.drawString(g, String.valueOf(aimPower), GameCanvas.wdith / 2, 12, 3);
      TextRenderer.regular.drawString(g, "Góc: " + aimAngle, GameCanvas.wdith / 2, 35, 3);
      if (menuOpen) {
         if (GameCanvas.isTouch) {
            Screen.drawPanel(g, GameCanvas.centerY - 65, 4, 130, Strings.itemsTitle());
            drawItemBar(g, GameCanvas.hw - 67, GameCanvas.centerY - 20);
            g.drawImage(iconMenuImg, 25, 5, 0);
         } else {
            drawItemBar(g, GameCanvas.hw - 27, GameCanvas.centerY);
         }
      }

      // Soft-key icons appear only when no list, input or grid is open. In free camera the camera
      // icon blinks, shown on 4 of every 10 ticks.
      if (!GameCanvas.optionList.active && GameCanvas.inputSystem == null && !menuOpen) {
         if (!GameCanvas.isTouch) {
            g.drawImage(iconMenuImg, 2, GameCanvas.hieght - 10, 0);
            if (Camera.mode == 0) {
               if (GameCanvas.gameTick % 10 > 5) {
                  g.drawImage(iconCam, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
               }
            } else {
               g.drawImage(iconCam, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
            }
         } else {
            g.drawImage(iconMenuImg, 25, 5, 0);
            g.drawImage(PlayerMapScreen.chatIcon, 65, 5, 0);
            if (Camera.mode != 0 || GameCanvas.gameTick % 10 > 5) {
               g.drawImage(iconCam, GameCanvas.wdith - 20, 5, 0);
            }
         }
      }

      // Each bar fill is clipped to at most 49 px. Example: walkTicks 30 gives (60 - 30) * 49 / 60
      // = 24 px, charge 15 gives 15 * 49 / 30 = 24 px, and health 50 gives 24 px. Charge counts
      // only in action state 3.
      if (PlayerSlots.isLocal() && PlayerSlots.getLocalSlot() != null) {
         int centerX = GameCanvas.wdith >> 1;
         int height = GameCanvas.hieght;
         Tank tank = PlayerSlots.slots[myIndex];
         int prevCharge = tank.prevChargeLevel;
         byte charge;
         if (tank.actionState != 3) {
            charge = 0;
         } else {
            charge = tank.chargeLevel;
         }

         int barX = centerX - 63;
         int barY = height - 15;
         hudBar.drawFrame(1, barX, barY, 0, 0, g);
         int rightX = centerX + 10;
         hudBar.drawFrame(3, rightX, barY, 0, 0, g);
         int fillX = centerX - 61;
         g.setClip(fillX, barY, (60 - PlayerSlots.slots[myIndex].walkTicks) * 49 / 60, 13);
         hudBar.drawFrame(0, barX, barY, 0, 0, g);
         g.setClip(centerX + 12, barY, charge * 49 / 30, 13);
         hudBar.drawFrame(2, rightX, barY, 0, 0, g);
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         int healthY = height - 27;
         hudBar.drawFrame(5, barX, healthY, 0, 0, g);
         g.setClip(fillX, healthY, PlayerSlots.slots[myIndex].health * 49 / 100, 13);
         hudBar.drawFrame(4, barX, healthY, 0, 0, g);
         g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
         // The previous-charge tick uses a divisor of 50: prevCharge 25 marks 24 px into the bar.
         if (prevCharge > 0) {
            g.setColor(16482175);
            int markX = centerX + 12 + prevCharge * 49 / 50;
            g.drawLine(markX, height - 13, markX, height - 6);
         }

         // A charged tank gets a second power bar on the health row, right side, filled from
         // fireLevel on the same scale.
         if (PlayerSlots.slots[myIndex].charged) {
            int upperHeight = GameCanvas.hieght;
            Tank chargedTank = PlayerSlots.slots[myIndex];
            int prevFire = chargedTank.prevFireLevel;
            byte fire;
            if (chargedTank.actionState != 3) {
               fire = 0;
            } else {
               fire = chargedTank.fireLevel;
            }

            int upperY = upperHeight - 27;
            hudBar.drawFrame(3, rightX, upperY, 0, 0, g);
            int upperFillX = centerX + 12;
            g.setClip(upperFillX, upperY, fire * 49 / 30, 13);
            hudBar.drawFrame(2, rightX, upperY, 0, 0, g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (prevFire > 0) {
               g.setColor(16482175);
               int markX = upperFillX + prevFire * 49 / 50;
               g.drawLine(markX, upperHeight - 25, markX, upperHeight - 18);
            }
         }

         int bottom = GameCanvas.hieght;
         int angle = PlayerSlots.slots[myIndex].angle;
         g.drawImage(angleImg, centerX, bottom - 15, 17);
         TextRenderer font = TextRenderer.plain;
         // Angles of 90 or more are mirrored, so 120 shows as 60, the same elevation as an aim
         // facing the other way.
         if (angle >= 90) {
            angle = 180 - angle;
         }

         font.drawString(g, String.valueOf(angle), centerX, bottom - 13, 2);
         if (GameCanvas.isTouch) {
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (!touchMode) {
               g.drawImage(keypadBtnImg, keypadX, keypadY, 0);
            } else {
               g.drawImage(keypadBtn2Img, keypadX, keypadY, 0);
            }

            if (touchMode) {
               g.drawImage(arrowBtnImg, arrowRightX, arrowRightY, 0);
               g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 3, arrowLeftX, arrowLeftY, 20);
               g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 6, arrowUpX, arrowUpY, 0);
               g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 5, arrowDownX, arrowDownY, 0);
               // The pressed image is drawn first and the normal fire image over it at the same
               // spot.
               if (GameCanvas.keyReleased[5]) {
                  g.drawImage(fireBtn2Img, fireX, fireY, 0);
               }

               g.drawImage(fireBtn1Img, fireX, fireY, 0);
            }
         }
      }

      // The result banner and reward line show while chatText is set by startTurn; the reward line
      // follows scrollY.
      if (!chatText.equals("")) {
         TextRenderer.title.drawString(g, chatText, GameCanvas.wdith / 2, 80, 3);
         TextRenderer.regular.drawString(g, Strings.rewardLabel() + ": " + score + Strings.currencyUnit(), GameCanvas.wdith / 2, scrollY, 3);
      }

      if (PlayerSlots.getLocalSlot() != null) {
         String name = PlayerSlots.getLocalSlot().name;
         if (name != null && !(PlayerSlots.getLocalSlot() instanceof BossTank)) {
            TextRenderer font;
            if (PlayerSlots.getLocalSlot().isTeamOne) {
               font = TextRenderer.accent;
            } else {
               font = TextRenderer.plain;
            }

            int nameX = GameCanvas.wdith - 16;
            int offset;
            if (GameCanvas.isTouch) {
               offset = 25;
            } else {
               offset = 0;
            }

            font.drawString(g, name, nameX, offset + 22, 2);
         }
      }

      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      if (Camera.mode == 0) {
         TextRenderer.regular.drawString(g, Strings.cameraHint(), GameCanvas.hw, GameCanvas.centerY - 15, 2);
         int offset;
         if (GameCanvas.gameTick % 10 > 4) {
            offset = 2;
         } else {
            offset = 0;
         }

         g.drawImage(arrowImg, offset, GameCanvas.centerY, 6);
         g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 2, GameCanvas.wdith - offset, GameCanvas.hw, 10);
         g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 5, GameCanvas.hw, offset + 25, 17);
         g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - offset, 33);
      }

      if (!PlayerMapScreen.viewConfig.getText().equals("")) {
         PlayerMapScreen.viewConfig.draw(g);
      }

      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      // The head message slides in from the right. Example with wdith 240: the timer at 40 gives x
      // 240, then 120, 60 and so on, halving each tick, with the shift capped at 10.
      if (messages.size() != 0) {
         String message = (String)messages.elementAt(0);
         int shift = messageDelay - messageTimer;
         if (shift > 10) {
            shift = 10;
         }

         int messageX = GameCanvas.wdith >> shift;
         TextRenderer.regular.drawString(g, message, messageX + 3, GameCanvas.hieght - 14, 0);
      }

      if (GameCanvas.inputSystem != null) {
         Screen.drawInput(g);
      }

   }

   /**
    * Any exception aborts only the rest of the current tick; it is printed and the next tick runs
    * normally.
    */
   @Override
   public final void tickLogic() {
      try {
         if (offline) {
            // tutorial steps, each waits for its condition
            int action = pendingAction;
            if (action == 0) {
               if (!PlayerSlots.slots[0].inMotion) {
                  pendingAction = -1;
                  GameCanvas.showDialog(Strings.tutorialMoveHint(), new ShowInfoCommand());
               }
            } else if (action == 1) {
               if (PlayerSlots.slots[0].walkTicks > 20) {
                  pendingAction = -1;
                  // Left and right virtual keys are cleared before the aim dialog, so a held walk
                  // does not carry over.
                  GameCanvas.keyReleased[4] = false;
                  GameCanvas.keyReleased[6] = false;
                  GameCanvas.showDialog(Strings.tutorialAimHint(), new PauseScreen());
               }
            } else if (action == 2) {
               if (PlayerSlots.slots[1].y > 514) {
                  pendingAction = -1;
                  GameCanvas.showDialog(Strings.tutorialFallHint(), new WinScreen());
               }
            } else if (action == 3) {
               if (PlayerSlots.slots[myIndex].hp == 100 || PlayerSlots.slots[1].y > ObjectManager.height || PlayerSlots.slots[myIndex].y > ObjectManager.height) {
                  pendingAction = -1;
                  GameCanvas.showDialog(Strings.tutorialEndHint(), new LoseScreen());
               }
            }
         }

         if (chatTimer > 0) {
            // The cooldown drops by whatever GdxBatch.chatWaitStep(1) returns each tick.
            chatTimer -= GdxBatch.chatWaitStep(1);
         }

         PlayerMapScreen.viewConfig.update();
         if (messageTimer > 0) {
            messageTimer -= GdxBatch.chatStep(1);
            // The head is dropped only when the timer lands on 0, and the next message gets the
            // full delay. An empty queue leaves the timer at 0, so addChat restarts it.
            if (messageTimer == 0) {
               if (messages.size() > 0) {
                  messages.removeElementAt(0);
               }

               if (messages.size() > 0) {
                  messageTimer = messageDelay;
               }
            }
         }

         camera.update();
         inventory.update();
         ObjectManager.updateAll();
         boolean anyMoving = false;
         byte landed = 0;

         // Tanks that landed this tick are packed into slotIndex from 0; older entries past that
         // count keep their values. Any tank in motion outside action state 5 holds the end of
         // turn.
         for(int i = 0; i < PlayerSlots.slots.length; ++i) {
            Tank tank = PlayerSlots.slots[i];
            if (tank != null) {
               tank.update();
               if (tank.justLanded) {
                  PlayerSlots.slotIndex[landed] = i;
                  ++landed;
               }

               if (tank.inMotion && tank.actionState != 5) {
                  anyMoving = true;
               }
            }
         }

         // Every second game tick, spawnLimit climbs during counts 1 to 5 and falls during 6 to 9.
         // At 10 both reset to 0, then the limit immediately becomes 1.
         if (GameCanvas.gameTick % 2 == 0) {
            PlayerSlots.spawnCount++;
            if (PlayerSlots.spawnCount == 10) {
               PlayerSlots.spawnLimit = 0;
               PlayerSlots.spawnCount = 0;
            }

            if (PlayerSlots.spawnCount <= 5) {
               PlayerSlots.spawnLimit++;
            } else {
               PlayerSlots.spawnLimit--;
            }
         }

         // The turn ends only once no tank is moving. The server is told, then the local turn and
         // Tank.busy are cleared; a local slot must exist here.
         if (ShotController.endTurnPending && !anyMoving) {
            ServerMessages.getInstance().sendTurnEnd();
            PlayerSlots.getLocalSlot().turnActive = false;
            Tank.busy = false;
            ShotController.endTurnPending = false;
         }

         playerFx.update();
         if (effects != null) {
            effects.update();
         }

         for(int i = 0; i < markers.size(); ++i) {
            MovingObject marker = (MovingObject)markers.elementAt(i);
            if (marker != null) {
               marker.update();
            }
         }

         for(int i = 0; i < particles.size(); ++i) {
            ((Bullet)particles.elementAt(i)).update();
         }

         radar.update();
         ++tick;
         if (tick > 10000) {
            tick = 0;
         }

         // Example with hieght 320: the line rises from 160 one pixel per tick until 49, then
         // snaps to 145 and stops.
         if (scrolling) {
            --scrollY;
            if (scrollY < 50) {
               scrolling = false;
               scrollY = GameCanvas.hieght / 2 - 15;
            }
         }

         // Starts are staggered so a new floating text begins every 10 ticks while any are
         // present.
         if (widgets.size() != 0) {
            ++timer;
            if (timer == 10) {
               // start the next waiting floating text
               for(int i = 0; i < widgets.size(); ++i) {
                  FloatingText text = (FloatingText)widgets.elementAt(i);
                  if (!text.started) {
                     text.started = true;
                     break;
                  }
               }

               timer = 0;
            }
         }

         for(int i = 0; i < widgets.size(); ++i) {
            ((FloatingText)widgets.elementAt(i)).update();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   /**
    * Shows the match result: 0 is a draw, 1 a team-one win, anything else a team-two win. The
    * queue is cleared, the reward stored, the banner scrolled and the timer reset. A draw only
    * clears every tank's myTurn; the win handling is skipped when the local slot is null.
    */
   public final void startTurn(byte result, int reward) {
      messages.removeAllElements();
      score = reward;
      scrollY = GameCanvas.hieght / 2;
      scrolling = true;
      radar.reset();
      if (result == 0) {
         chatText = Strings.drawResult();

         for(int i = 0; i < PlayerSlots.slots.length; ++i) {
            Tank tank = PlayerSlots.slots[i];
            if (tank != null) {
               tank.myTurn = false;
            }
         }

         return;
      }

      if (PlayerSlots.slots[myIndex] != null) {
         int teamCheck = 1;
         if (result == 1) {
            chatText = Strings.team1Wins();
            if (!PlayerSlots.slots[myIndex].isTeamOne) {
               teamCheck = 0;
            }
         } else {
            chatText = Strings.team2Wins();
            if (!PlayerSlots.slots[myIndex].isTeamOne) {
               teamCheck = 0;
            }
         }

         // This holds for both teams whatever the result. So showVictory reaches surviving tanks
         // of the winning team.
         if (teamCheck == (PlayerSlots.slots[myIndex].isTeamOne ? 1 : 0)) {
            for(int i = 0; i < PlayerSlots.slots.length; ++i) {
               Tank tank = PlayerSlots.slots[i];
               if (tank != null) {
                  tank.myTurn = false;
                  if (tank.hp > 0L) {
                     boolean teamOne = tank.isTeamOne;
                     if (teamOne && result == 1) {
                        tank.showVictory();
                     } else if (!teamOne && result != 1) {
                        tank.showVictory();
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Order matters: slot arrays sized to slotTotal exist before loadPlayers fills them, and the
    * camera and timer are created before followPlayer and setStart.
    */
   public final void startGame(byte turnSeconds, long[] xs, long[] ys, long[] hps, long money) {
      paused = false;
      scrolling = false;
      chatText = "";
      turnsLeft = 3;
      started = true;
      if (screenMode != 2) {
         level.spawnPlayer();
      } else {
         Background.reset();
      }

      players = new PlayerSlots();
      int count = PlayerSlots.slotTotal;
      PlayerSlots.slots = new Tank[count];
      PlayerSlots.slotIndex = new int[count];
      PlayerSlots.slotX = new short[count];
      PlayerSlots.slotY = new short[count];
      (new StringBuffer("Max players: ")).append(PlayerSlots.slotTotal);
      Tank.paused = false;
      inventory = new ShotController();
      particles = new Vector();
      playerFx = new EffectManager();
      markers = new Vector();
      radar = new TurnTimer();
      if (money != 0L) {
         StringBuffer log = new StringBuffer("[eo] ");
         log.append(money);
         log.append(Strings.bonusSuffix());
      }

      camera = new Camera();
      radar.setStart(turnSeconds);
      effects = null;
      if (screenMode != 2) {
         // Effect type 2 starts snow in mode 0. Type 10 starts mode 1 with an amount set per level
         // id: 35 for 34, 30 for 35, 80 for 38 and 0 for 39. Other types get no effect.
         if (Background.effectType == 2) {
            effects = new SnowEffect();
            effects.start(0);
         }

         if (Background.effectType == 10) {
            SnowEffect snow = new SnowEffect();
            effects = snow;
            int mapId = level.levelId;
            if (mapId == 34) {
               snow.amount = 35;
            }

            if (mapId == 35) {
               snow.amount = 30;
            }

            if (mapId == 38) {
               snow.amount = 80;
            }

            if (mapId == 39) {
               snow.amount = 0;
            }

            snow.start(1);
         }
      }

      players.loadPlayers(xs, ys, hps);
      camera.followPlayer(myIndex);
      canSee = false;
      // Ids for new projectiles restart at 200 for each battle.
      Projectile.nextId = 200;
   }

   /**
    * Reads roomPlayers indices 0 to 7 with no size check, so at least eight entries are expected.
    * A positive amount shows as " +N" and zero or less as " -N" with the sign removed, so 0 shows
    * " -0".
    */
   public final void sendScore(int amount, int userId) {
      for(int i = 0; i < 8; ++i) {
         if (((PlayerInfo)PlayerMapScreen.instance.roomPlayers.elementAt(i)).userId == userId) {
            if (PlayerSlots.slots != null) {
               if (amount > 0) {
                  addChat(userId, " +" + amount + Strings.currencyUnit());
                  return;
               }

               addChat(userId, " -" + (-amount) + Strings.currencyUnit());
            }

            return;
         }
      }

   }

   /**
    * On map type 7 the name comes from the battle slots, otherwise from the room list. The timer
    * starts only when idle, so new lines wait behind the current head.
    */
   public final void addChat(int userId, String text) {
      if (PlayerMapScreen.mapType != 7) {
         messages.addElement(PlayerMapScreen.instance.nameOf(userId) + ": " + text);
      } else {
         messages.addElement(PlayerSlots.nameById(userId) + ": " + text);
      }

      if (messageTimer == 0) {
         messageTimer = messageDelay;
      }

   }

   /** Forgets the screen waiting to follow the battle. */
   static void clearPending() {
      pending = null;
   }

   /** Leaves the room for the main menu. */
   static void exitRoom() {
      ServerMessages.getInstance().sendLeaveRoom();
      GameMenuScreen.instance.onShow();
   }
}
