/*
 * Runs the battle screen of a networked game where players take turns firing shots with angle,
 * power and wind. The canvas calls update each frame to advance players, bullets, walkers,
 * effects, the countdown and the chat and floating-text queues, then render to draw the world,
 * wind gauge, HUD bars and touch controls. handleInput turns key and touch state into camera
 * scrolling, aiming, item picks, chat and menu actions. Almost all state is static and shared with
 * packet handlers, whose setters mostly end in syncFrame. initLevel must run before update or
 * render, because it creates world, messageBoard, effects, particles, projectiles, effectManager
 * and inputHandler, and those methods dereference them.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * Instance fields hold per-screen animation, chat and menu state. The static fields are read and
 * written directly by the packet-handler entry points below and by code outside this class.
 */
public final class GameScreen extends BaseScreen {

    /**
     * Frame counter for the four burst effects in render. Each burst resets it to 0 when it ends.
     */
    private int tick = 0;
    /**
     * Horizontal offset of the spawn flash, growing by 30 per frame. spawnY2, the circle's
     * diameter, grows by 60, so the circle keeps its centre at the middle of the view width while
     * it expands.
     */
    private int spawnX2;
    private int spawnY2;

    /**
     * FloatingText queue. update starts one unstarted entry every 10 frames and updates all of
     * them each frame, and render paints them in world space.
     */
    public Vector widgets = new Vector();
    /**
     * Value 2 makes render fill the view with a solid colour instead of painting
     * MapManager.currentScene. It also makes initLevel call Background.reset instead of
     * gameMap.reset and skip the weather layer.
     */
    public static byte mapMode;

    /**
     * Walkers in flight. hitProjectile finds one by its originX, and update and render step and
     * draw each non-null entry.
     */
    public static Vector projectiles = new Vector();
    public static MapManager gameMap;
    public static EntityManager world;
    public static GameSettings inputHandler;
    public static BulletController messageBoard;
    public static GameScreen instance;
    /**
     * Reward amount shown under the result notice. It is set only by startTurn.
     */
    private int score;
    public static Vector effects;
    public static RotatedSprite hudBar;
    public static EffectManager particles;
    /**
     * When set, render grows a white circle for some frames, then places 7 type-7 effects at
     * makeSpawnPoints(spawnX, spawnY) and clears the flag.
     */
    public static boolean spawnPending;
    public static int spawnX;
    public static int spawnY;
    public static Image fighterImg;
    /**
     * Round countdown. syncFrame adds 2 seconds to it, startTurn restarts it, and render paints it
     * unless hideHud is set.
     */
    public static CountdownTimer effectManager;
    public static Image modeImg;
    /**
     * Raw wind vector from setWind. windAngle and windForce are derived from windX and windY
     * there.
     */
    public static int windX;
    public static Image lockImg2;
    public static int windY;
    public static Image lockImg;
    /**
     * While set, update runs the stage checks and handleInput accepts touch input even when it is
     * not the local turn. The item grid also uses its forced-use branch, the countdown is not
     * painted and the step-back menu entry is withheld.
     */
    public static boolean hideHud;
    public static Image hongTamImg;
    /**
     * Frame counter that wraps to 0 once it passes 10000. render blinks the red alert border on
     * tickCounter / 2 % 2, which gives 2 frames on and 2 frames off.
     */
    public static int tickCounter;
    /**
     * Each of the four burst flags makes render scatter effects around its own coordinate pair
     * until tick reaches that burst's limit.
     */
    public static boolean effectA;
    public static int effectX;
    public static int effectY;
    public static boolean effectB;
    public static int effectBX;
    public static int effectBY;
    public static boolean effectC;
    public static int effectCX;
    public static int effectCY;
    public static boolean effectD;
    public static int effectDX;
    public static Image itemImg;
    public static boolean showFx;
    public static int effectDY;
    /**
     * Set to 3 by initLevel and read through getDelay and setDelay. The step-back menu entry
     * appears only while it is above 0.
     */
    private int delay;
    public static Image statImg;
    public static Image logoImg;
    /**
     * Result text. The empty string means no result, so render shows nothing and handleInput runs
     * normally. Any other text is drawn at the centre, and a tap or a press of key 5, 12 or 13
     * then calls resetAllPlayers.
     */
    public static String notice;
    /**
     * True while the item grid is open. handleInput then routes arrows, fire and taps to the grid,
     * and render draws it.
     */
    private boolean menuOpen;
    public static Image logoImg2;
    /**
     * Index into the local player's pathPoints, used as the item slot. It is static, so the cursor
     * keeps its position between openings of the grid.
     */
    private static int selectedItem;
    public static Image quanhamImg;
    public static Image menuBgImg;
    /**
     * Queue of chat and score lines. Only the head is drawn. It is dropped when messageTimer
     * reaches 0, and the next entry then gets a fresh messageDelay.
     */
    private Vector messages;
    /**
     * Slot of the local player in EntityManager.entities. It is used for the HUD, aiming, items
     * and camera focus.
     */
    public static byte playerIndex;
    private int messageTimer;
    /**
     * Display time of each queued message, in messageTimer units, set to 40 by the constructor.
     */
    private int messageDelay;
    public static boolean started;
    /**
     * Stage check that update runs while hideHud is set. Each case sets it to -1 before showing
     * its dialog, so the check fires once and then stays idle until something assigns a new stage.
     */
    public static int stage;
    public static Image trsImg;
    public static Image iconImg;
    private WeatherEffect weather;
    /**
     * Wind direction in degrees, normalised by GameUtil.normalizeAngle. render uses it for the
     * gauge wedge and the angle text.
     */
    private static int windAngle;
    public static Image chatImg;
    /**
     * Set when the chat icon is tapped. The next frame that finds text in the chat panel sends it
     * without needing key 5 or 12, and clears the flag.
     */
    private boolean handled;
    /**
     * Chat cooldown. While it is above 0, new chat text is cleared instead of sent. update lowers
     * it by GdxBatch.chatWaitStep(1) per frame.
     */
    private int chatTimer;
    /**
     * Starts true. When true, the on-screen arrow and fire buttons are drawn and hit-tested. The
     * keypad button toggles it.
     */
    private boolean autoFire;
    private static Image angleImg;
    private static int windForce;
    /**
     * Ping-pong counter for the wind-gauge wedge. bobDirection picks whether it grows or shrinks
     * each frame.
     */
    private int bobOffset;
    private boolean bobDirection;
    /**
     * Y position of the reward line under the notice. While notifyActive is set, update moves it
     * up one pixel per frame.
     */
    private int notifyY;
    private boolean notifyActive;
    /**
     * Frames since the last FloatingText was started. It is reset every 10 frames.
     */
    private int widgetTimer;
    public static Image transparentImg;
    public static Image arrowMenuImg;
    /**
     * Only slots 0 to 4 are filled by the static initialiser, so slots 5 to 8 stay null.
     */
    public static Image[] images;
    public static Image[] messageImages;
    /**
     * Cleared by initLevel, and by reportVisibility when the report concerns the local player's
     * slot.
     */
    public static boolean waitingShot;
    /**
     * Per-slot usable flags for the 8 item slots. In gameMode 7 the grid draws with them, and
     * handleInput only uses a slot whose flag is non-zero.
     */
    public static byte[] itemUsable;
    private static Image iconMenuImg;
    private static Image camIcon;
    private static Image windImg;
    private static Image wind2Img;
    private static Image arrowImg;
    private static Image keypadImg;
    private static Image keypadImg2;
    private static Image fireImg1;
    private static Image fireImg2;
    private static Image arrowImg1;
    /**
     * Touch-control positions computed once by the constructor from the loaded image sizes.
     * handleInput hit-tests them and render draws them.
     */
    private static int keypadX;
    private static int keypadY;
    private static int fireLeftX;
    private static int fireLeftY;
    private static int fireRightX;
    private static int fireRightY;
    private static int fireUpX;
    private static int fireUpY;
    private static int fireDownX;
    private static int fireDownY;
    private static int fireBtnX;
    private static int fireBtnY;

    /**
     * Resets the instance chat and animation state and loads the HUD images into static fields. It
     * then lays out the touch controls from those images' sizes, so the layout code must run after
     * the loads.
     */
    public GameScreen() {
        this.tick = 0;
        this.chatTimer = 0;
        this.autoFire = true;
        this.menuOpen = false;
        this.messages = new Vector();
        this.messageDelay = 40;
        this.notifyY = -100;
        this.widgets = new Vector();
        try {
            iconMenuImg = Image.createImage("/iconmenu.png");
            camIcon = Image.createImage("/iconcam.png");
            windImg = Image.createImage("/wind.png");
            wind2Img = Image.createImage("/wind2.png");
            arrowImg = Image.createImage("/arrow.png");
            keypadImg = Image.createImage("/gui/keypad_btn.png");
            keypadImg2 = Image.createImage("/gui/keypad_btn2.png");
            fireImg1 = Image.createImage("/gui/fire_btn1.png");
            fireImg2 = Image.createImage("/gui/fire_btn2.png");
            arrowImg1 = Image.createImage("/gui/arrow_btn1.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Places the keypad toggle 5 px in from the bottom-right corner.
        keypadX = GameCanvas.wdith - 5 - keypadImg.getWidth();
        keypadY = GameCanvas.hieght - 5 - keypadImg.getHeight();
        // The arrow image's width is the length of one arm and its height is the thickness. With a
        // 20×16 arrow, padCenterX = 20 + 15 + 8 = 43, fireLeftX = 43 − 5 − 8 − 20 = 10 and
        // fireRightX = 43 + 5 + 8 = 56. That leaves a 16 px centre square with a 5 px gap on each
        // side.
        int padCenterX = arrowImg1.getWidth() + 15 + arrowImg1.getHeight() / 2;
        // Puts the cross's centre above the keypad toggle, with room for one arrow length plus
        // half a thickness and a 20 px margin.
        int padCenterY = GameCanvas.hieght - 20 - keypadImg.getHeight() - arrowImg1.getWidth() - arrowImg1.getHeight() / 2;
        fireLeftX = padCenterX - 5 - arrowImg1.getHeight() / 2 - arrowImg1.getWidth();
        fireLeftY = padCenterY - arrowImg1.getHeight() / 2;
        fireRightX = padCenterX + 5 + arrowImg1.getHeight() / 2;
        fireRightY = fireLeftY;
        fireUpX = padCenterX - arrowImg1.getHeight() / 2;
        fireUpY = padCenterY - 5 - arrowImg1.getHeight() / 2 - arrowImg1.getWidth();
        fireDownX = fireUpX;
        fireDownY = padCenterY + 5 + arrowImg1.getHeight() / 2;
        // Places the fire button 10 px from the right edge. Its top is half its width above the
        // pad centre, so it lines up with the cross.
        fireBtnX = GameCanvas.wdith - 10 - fireImg1.getWidth();
        fireBtnY = padCenterY - fireImg1.getWidth() / 2;
    }

    /**
     * Clears the player's target flag and moves the camera to that player. It then blocks in
     * syncFrame until the next release.
     */
    public static void deactivatePlayer(byte index) {
        EntityManager.entities[index].hasTarget = false;
        inputHandler.followPlayer(index);
        syncFrame();
    }

    /**
     * Flag 1 marks the player alive, and any other value marks it dead. The call then blocks in
     * syncFrame.
     */
    public static void setPlayerFlag(byte index, byte flag) {
        if (flag == 1) {
            EntityManager.entities[index].isDead = false;
        } else {
            EntityManager.entities[index].isDead = true;
        }

        syncFrame();
    }

    /**
     * Finds the first walker whose originX equals id, marks it moving and fires bullet type 57
     * from its position, then returns at once. syncFrame runs only when no walker matches.
     */
    public static void hitProjectile(int id) {
        for (int i = 0; i < projectiles.size(); ++i) {
            Walker walker = (Walker) projectiles.elementAt(i);
            if (walker.originX == id) {
                walker.moving = true;
                MapManager.fireBullet(walker.posX, walker.posY, (byte) 57);
                return;
            }
        }

        syncFrame();
    }

    /**
     * Returns two rows of seven values: the x row and then the y row. For (100, 200) the points
     * are (100,115), (130,130), (70,130), (100,130), (100,165), (110,200) and (90,200), forming a
     * tall cluster above the base point.
     */
    public static int[][] makeSpawnPoints(int x, int y) {
        return new int[][]{{x, x + 30, x - 30, x, x, x + 10, x - 10}, {y - 85, y - 70, y - 70, y - 70, y - 35, y, y}};
    }

    public static void switchPlayer(byte index) {
        inputHandler.followPlayer(index);
        syncFrame();
    }

    /**
     * y is negated before the angle call because screen y grows downward. The force is the isqrt
     * of x² + y², so (3, 4) passes 25 to isqrt. Unlike most setters here, this one does not call
     * syncFrame.
     */
    public static void setWind(int x, int y) {
        windX = x;
        windY = y;
        windAngle = GameUtil.normalizeAngle(GameUtil.angle(x, -y));
        windForce = GameUtil.isqrt(x * x + y * y);
    }

    /**
     * Sets showsAim on the player, then blocks in syncFrame.
     */
    public static void lockPlayer(byte index) {
        EntityManager.entities[index].showsAim = true;
        syncFrame();
    }

    /**
     * Drops the references to the world, camera, bullet controller, effects and countdown. update
     * and render dereference these, so initLevel must run again before either is called.
     */
    public static void clearCaches() {
        if (world != null) {
            world = null;
        }

        if (inputHandler != null) {
            inputHandler = null;
        }

        if (messageBoard != null) {
            messageBoard = null;
        }

        if (effects != null) {
            effects = null;
        }

        if (effectManager != null) {
            effectManager = null;
        }

    }

    /**
     * Empties MapManager.bullets, which render draws each frame, then asks the VM to collect
     * garbage.
     */
    public static void clearEffects() {
        MapManager.bullets.removeAllElements();
        System.gc();
    }

    /**
     * Adds 2 to the countdown, flags that the client is waiting on the server, and, only while
     * this screen is current, blocks the calling thread on PacketReceiver.waitLock until it is
     * notified: the canvas loop does so 20 ticks after syncPending, as does resetAllPlayers. An
     * interrupted wait is swallowed and simply returns. With another screen current, only the flags change.
     */
    public static void syncFrame() {
        // Each sync adds 2 seconds to the countdown. Resetting syncTimer restarts the canvas's
        // 20-tick count toward notifying this wait.
        effectManager.seconds += 2;
        GameCanvas.syncTimer = 0;
        GameCanvas.syncPending = true;
        if (GameCanvas.cScreen == instance) {
            synchronized (PacketReceiver.waitLock) {
                try {
                    PacketReceiver.waitLock.wait();
                } catch (InterruptedException e) {
                }
            }

        }
    }

    /**
     * Builds the pause menu freshly each time, so its entries match the current turn state. Items
     * appear only on the local turn. Reset appears only when the local player can reset and has
     * not yet done so. Step back needs the local turn, hideHud off, no bullet in flight, the
     * player having acted and delay above 0. The list is shown through GameCanvas.selectList.
     */
    void showMenu() {
        Vector items = new Vector();
        items.addElement(new MenuCommand(Strings.resumeText(), new IdleAction()));
        items.addElement(new MenuCommand("L\u1ef0C MAX", new OpenNameInputCommand()));
        items.addElement(new MenuCommand("V9 MENU", new OptionsMenuTask()));
        if (EntityManager.isLocalTurn()) {
            items.addElement(new MenuCommand(Strings.itemsText(), new ConditionalAction(this)));
        }

        if (EntityManager.isLocalTurn() && EntityManager.getLocalEntity().canReset && !EntityManager.getLocalEntity().resetDone) {
            items.addElement(new MenuCommand(Strings.resetText(), new ResetGameStateAction()));
        }

        items.addElement(new MenuCommand(Strings.soundText(), new SoundToggleAction()));
        items.addElement(new MenuCommand(Strings.waitText(), new WaitDialogAction()));
        items.addElement(new MenuCommand(Strings.screenActionText(), new GameScreenAction(this)));
        if (EntityManager.isLocalTurn() && !hideHud && !BulletController.active && EntityManager.entities[playerIndex].hasActed && this.delay > 0) {
            items.addElement(new MenuCommand(Strings.stepBackText(), new StepBackAction(this)));
        }

        items.addElement(new MenuCommand(Strings.quitText(), new QuitConfirmCommand()));
        GameCanvas.selectList.show(items);
    }

    /**
     * Static setter that opens the item grid on the given screen. handleInput and render then read
     * menuOpen.
     */
    static void setMenuOpen(GameScreen screen) {
        screen.menuOpen = true;
    }

    /**
     * A visible value of 1 is a success, and anything else is a failure. Either way waitingShot is
     * cleared when index is the local player's slot, and the call then blocks in syncFrame.
     */
    public static void reportVisibility(byte index, byte visible) {
        if (visible == 1) {
            if (index == playerIndex) {
                waitingShot = false;
            }
        } else {
            StringBuffer buffer = new StringBuffer("[eo] ");
            buffer.append(EntityManager.entities[index].name);
            buffer.append(" CAN NOT SEE");
            if (index == playerIndex) {
                waitingShot = false;
            }
        }

        syncFrame();
    }

    /**
     * Appends the walker so update and render pick it up on the next frame, then blocks in
     * syncFrame.
     */
    public static void addProjectile(Walker walker) {
        projectiles.addElement(walker);
        syncFrame();
    }

    static void setDelay(GameScreen screen, int value) {
        screen.delay = value;
    }

    /**
     * Draws the item grid with select and back labels in the bottom corners. Without touch it
     * first fills a 36 px strip behind the grid. In gameMode 7 it passes itemUsable so the grid
     * can mark the slots that can be used.
     */
    private static void drawStatusBar(Graphics g, int x, int y) {
        if (!GameCanvas.isTouch) {
            g.setColor(16767817);
            g.fillRect(0, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }

        UnitType.drawIconGrid(g, EntityManager.entities[playerIndex].pathPoints, selectedItem, x, y, GameCanvas.isTouch, BoardRoomScreen.gameMode == 7 ? itemUsable : null);
        TextRenderer.fontNormal.drawString(g, Strings.selectText(), 5, GameCanvas.hieght - TextRenderer.fontSmall.getHeight() - 4, 0);
        TextRenderer.fontNormal.drawString(g, Strings.backText(), GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.fontSmall.getHeight() - 4, 1);
    }

    /**
     * Acts only when the world, the entity table and the local player's slot all exist. It sends a
     * refresh, shows the wait dialog, then sends an empty message.
     */
    static void endTurnIfReady() {
        if (world != null && EntityManager.entities != null) {
            if (EntityManager.entities[playerIndex] != null) {
                ServerMessenger.getInstance().sendRefresh();
                GameCanvas.showWaitDialog(Strings.pleaseWaitText());
                ServerMessenger.getInstance().sendEmpty();
            }
        }
    }

    /**
     * Nulls every entity slot below entityCount, then re-enters the board room screen.
     */
    public static void resetAllPlayers() {
        for (int i = 0; i < EntityManager.entityCount; i++) {
            if (EntityManager.entities[i] != null) {
                EntityManager.entities[i] = null;
            }
        }

        BoardRoomScreen.instance.onEnter();
        // notify wakes a single thread waiting in syncFrame. It runs after the slots are cleared
        // and BoardRoomScreen is re-entered, so the woken caller sees the emptied entity table.
        synchronized (PacketReceiver.waitLock) {
            PacketReceiver.waitLock.notify();
        }
    }

    /**
     * Read access to delay for code outside the instance, paired with setDelay.
     */
    static int getDelay(GameScreen screen) {
        return screen.delay;
    }

    @Override
    public final void onKey(int key) {
        if (GameCanvas.inputSystem == null && GameSettings.mode != 0 && !GameCanvas.isTouch) {
            BoardRoomScreen.chatPanel.onKey(key);
        }

    }

    @Override
    public final void activate(BaseScreen previous) {
        this.startScreen = previous;
        super.show();
    }

    @Override
    public final void handleInput() {
        if (EntityManager.isLocalTurn() || hideHud) {
            // A click frame clears the direction and fire flags, so a finished tap does not leave
            // a virtual button held.
            if (GameCanvas.onClick) {
                GameCanvas.keyReleased[2] = false;
                GameCanvas.keyReleased[4] = false;
                GameCanvas.keyReleased[6] = false;
                GameCanvas.keyReleased[8] = false;
                GameCanvas.keyReleased[5] = false;
            } else if (!GameCanvas.selectList.active && GameCanvas.isTouch && GameCanvas.onTouch) {
                // The toggle is checked only on every third tick, so a held touch flips autoFire
                // at most once every 3 frames.
                if (GameCanvas.checkClick(keypadX, keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
                    instance.autoFire = !instance.autoFire;
                } else if (instance.autoFire && GameCanvas.checkClick(fireLeftX - 5, fireLeftY - 5, 30, 30)) {
                    GameCanvas.keyReleased[4] = true;
                } else if (instance.autoFire && GameCanvas.checkClick(fireRightX - 5, fireRightY - 5, 30, 30)) {
                    GameCanvas.keyReleased[6] = true;
                } else if (instance.autoFire && GameCanvas.checkClick(fireUpX - 5, fireUpY - 5, 30, 30)) {
                    GameCanvas.keyReleased[2] = true;
                } else if (instance.autoFire && GameCanvas.checkClick(fireDownX - 5, fireDownY - 5, 30, 30)) {
                    GameCanvas.keyReleased[8] = true;
                } else if (instance.autoFire && GameCanvas.checkClick(fireBtnX, fireBtnY, 50, 50)) {
                    GameCanvas.keyReleased[5] = true;
                } else if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - 2 * BaseScreen.commandBarHeight) && GameSettings.mode == 1) {
                    // Aim the local player toward the touched point
                    Player player = EntityManager.entities[playerIndex];
                    // A touch at or left of the player's screen x faces the player left (0).
                    // Anything to the right faces right (2).
                    if (GameCanvas.xTouch <= player.x - GameSettings.camX) {
                        player.facing = 0;
                    } else {
                        player.facing = 2;
                    }

                    // Builds the vector from the player to the touch in world space, with y
                    // pointing up. For a player at (200,300), camera at (0,0) and a touch at
                    // (300,200), dx = 100 and dy = 100, giving 45 when GameUtil.angle returns
                    // degrees.
                    int touchAngle = GameUtil.angle(-(player.x - GameCanvas.xTouch - GameSettings.camX), player.y - GameCanvas.yTouch - GameSettings.camY);
                    player.angle = touchAngle;
                    if (player.facing == 2) {
                        // When facing right, an angle above 270 is taken as below the horizon. A
                        // touch giving 315 becomes −45 and is then raised to the gun's lower limit
                        // in angleLimits.
                        if (touchAngle > 270) {
                            player.angle = touchAngle - 360;
                        }

                        if (player.angle < Player.angleLimits[player.gunType]) {
                            player.angle = Player.angleLimits[player.gunType];
                        }
                    }

                    if (player.facing == 0) {
                        // When facing left, the limit is mirrored around 90. With a limit of −10,
                        // the angle is capped at 190.
                        if (player.angle > 180 - Player.angleLimits[player.gunType]) {
                            player.angle = 180 - Player.angleLimits[player.gunType];
                        }
                    }

                    // Power is refreshed after the angle is final, so it uses the clamped value.
                    player.updatePower();
                }
            }
        }

        // A tap in the top-left 50 px square while the item grid is open closes the grid and opens
        // the pause menu.
        if (GameCanvas.onClick && this.menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
            this.menuOpen = false;
            this.showMenu();
        }

        // Camera mode. Direction keys, or touches near the screen edges, set a 20 px scroll step
        // in that direction.
        if (GameSettings.mode == 0) {
            if (!BaseScreen.keyLocked) {
                if (GameCanvas.keyReleased[2]) {
                    GameSettings.scrollY = -20;
                }

                if (GameCanvas.keyReleased[8]) {
                    GameSettings.scrollY = 20;
                }

                if (GameCanvas.keyReleased[4]) {
                    GameSettings.scrollX = -20;
                }

                if (GameCanvas.keyReleased[6]) {
                    GameSettings.scrollX = 20;
                }
            }

            if (GameCanvas.isTouch && GameCanvas.onTouch) {
                if (GameCanvas.checkClick(0, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    GameSettings.scrollX = -20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith - 50, GameCanvas.hieght / 2 - 25, 50, 50)) {
                    GameSettings.scrollX = 20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, 60)) {
                    GameSettings.scrollY = -20;
                }

                if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, GameCanvas.hieght - 60, 60, 60)) {
                    GameSettings.scrollY = 20;
                }
            }

            // Key 5, 12 or 13 recentres the camera on the first bullet in flight, or on the local
            // player when no bullet is active.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                if (BulletController.active && messageBoard.bullets.size() > 0) {
                    inputHandler.followBullet((Bullet) messageBoard.bullets.elementAt(0));
                } else {
                    inputHandler.followPlayer(EntityManager.localIndex);
                }

                clearKeys();
            }

            // A tap in the top-right 50 px square does the same recentring as the keys.
            if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                if (GameSettings.mode == 0) {
                    if (BulletController.active && messageBoard.bullets.size() > 0) {
                        inputHandler.followBullet((Bullet) messageBoard.bullets.elementAt(0));
                    } else {
                        inputHandler.followPlayer(EntityManager.localIndex);
                    }
                }

                clearKeys();
            }
        } else {
            // Chat text waiting in the panel takes priority over menus and aiming.
            if (!BoardRoomScreen.chatPanel.getText().equals("")) {
                if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || this.handled) {
                    this.handled = false;
                    // When the cooldown is over, the text is sent, the panel is cleared and the
                    // text is echoed locally. The cooldown then takes messageTimer, which
                    // addMessage has just set to 40 if the queue was idle, or otherwise the
                    // remaining time of the head message.
                    if (this.chatTimer == 0) {
                        String text = BoardRoomScreen.chatPanel.getText();
                        ServerMessenger.getInstance().sendChat(text);
                        BoardRoomScreen.chatPanel.setText("");
                        this.addMessage(TerrainMidlet.myInfo.id, text);
                        this.chatTimer = this.messageTimer;
                    } else {
                        BoardRoomScreen.chatPanel.setText("");
                    }

                    clearKeys();
                }

                // Key 13 removes the last typed character instead of sending.
                if (GameCanvas.inputKey[13]) {
                    BoardRoomScreen.chatPanel.deleteChar();
                    clearKeys();
                }

            } else {
                // Control takes the else branch only when a notice is showing and the player
                // either taps the playfield on touch or presses key 5, 12 or 13. That input
                // dismisses the result through resetAllPlayers. Every other case takes the normal
                // path.
                if ((!GameCanvas.isTouch || notice.equals("") || !GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.softBarHeight)) && (notice.equals("") || !GameCanvas.inputKey[5] && !GameCanvas.inputKey[12] && !GameCanvas.inputKey[13])) {
                    if (this.menuOpen) {
                        // The grid cursor is bounded by the number of entries in pathPoints.
                        int itemCount = EntityManager.entities[playerIndex].pathPoints.length;
                        // Up and down move a whole row of 4 and clamp at the ends. Left and right
                        // move one slot and wrap, so with 8 items, right from slot 7 goes to 0 and
                        // left from slot 0 goes to 7.
                        if (GameCanvas.inputKey[2]) {
                            selectedItem -= 4;
                            if (selectedItem < 0) {
                                selectedItem = 0;
                            }

                            clearKeys();
                        }

                        if (GameCanvas.inputKey[8]) {
                            selectedItem += 4;
                            if (selectedItem > itemCount - 1) {
                                selectedItem = itemCount - 1;
                            }

                            clearKeys();
                        }

                        if (GameCanvas.inputKey[4]) {
                            --selectedItem;
                            if (selectedItem < 0) {
                                selectedItem = itemCount - 1;
                            }

                            clearKeys();
                        }

                        if (GameCanvas.inputKey[6]) {
                            ++selectedItem;
                            if (selectedItem > itemCount - 1) {
                                selectedItem = 0;
                            }

                            clearKeys();
                        }

                        if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
                            int[] items = EntityManager.entities[playerIndex].pathPoints;

                            for (int i = 0; i < items.length; ++i) {
                                StringBuffer buffer = new StringBuffer("[eo] item list= ");
                                buffer.append(items[i]);
                            }

                            // While hideHud is set, the item is used at once with the forced flag
                            // and the grid closes. Item id 0 also adds 30 hp to entity slot 0.
                            if (hideHud) {
                                clearKeys();
                                EntityManager.entities[playerIndex].useItem(items[selectedItem], true, selectedItem);
                                if (items[selectedItem] == 0) {
                                    EntityManager.entities[0].hp += 30L;
                                }

                                this.menuOpen = false;
                                return;
                            }

                            // Normal use needs several things together: no item already held
                            // (itemId is −1), a non-negative id in the slot, the local turn, and
                            // in gameMode 7 a non-zero usable flag. Otherwise the grid stays open.
                            int itemId = EntityManager.entities[playerIndex].itemId;
                            if (itemId == -1 && items[selectedItem] >= 0 && items[selectedItem] != itemId && EntityManager.isLocalTurn() && (BoardRoomScreen.gameMode != 7 || itemUsable[selectedItem] != 0)) {
                                EntityManager.entities[playerIndex].useItem(items[selectedItem], false, selectedItem);
                                this.menuOpen = false;
                            }

                            clearKeys();
                        }

                        if (GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.hw - 80, GameCanvas.halfHeight - 33, 170, 90)) {
                            // Item grid is 4 columns of 40px cells
                            int cell = (GameCanvas.xTouch - (GameCanvas.hw - 80)) / 40 + (GameCanvas.yTouch - (GameCanvas.halfHeight - 33)) / 40 * 4;
                            // The first tap moves the cursor. A second tap on the same cell sets
                            // key 5, so the use branch runs on a later call. For example, a tap 50
                            // px right and 45 px down from the grid's corner gives column 1 and
                            // row 1, which is cell 5.
                            if (cell != selectedItem) {
                                selectedItem = cell;
                            } else {
                                GameCanvas.inputKey[5] = true;
                            }

                            // The tap area is 170 px wide, so a tap 160 to 169 px in gives column
                            // 4. Such a tap on row 1 yields cell 8, which is clamped to 7. The
                            // clamp keeps the cell within the 8 slots.
                            if (selectedItem < 0) {
                                selectedItem = 0;
                            }

                            if (selectedItem > 7) {
                                selectedItem = 7;
                            }
                        }

                        // Key 13 closes the grid without using an item.
                        if (GameCanvas.inputKey[13]) {
                            this.menuOpen = false;
                            clearKeys();
                        }

                    } else {
                        // Key 12 opens the pause menu and returns, so nothing else is handled this
                        // frame.
                        if (GameCanvas.inputKey[12]) {
                            this.showMenu();
                            clearKeys();
                            return;
                        }

                        if (GameCanvas.onClick) {
                            // The top bar holds the menu icon at x 0 to 49 and the chat icon at x
                            // 50 to 99, matching where render draws them on touch devices.
                            if (GameCanvas.checkClick(0, 0, 50, 50)) {
                                this.showMenu();
                                return;
                            }

                            if (GameCanvas.checkClick(50, 0, 50, 50)) {
                                this.handled = true;
                                BoardRoomScreen.chatPanel.open();
                            }
                        }

                        // Key 13, or a tap in the top-right corner, switches to camera mode 0.
                        if (GameCanvas.inputKey[13]) {
                            GameSettings.mode = 0;
                            clearKeys();
                        }

                        if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                            GameSettings.mode = 0;
                            clearKeys();
                        }

                        // In aim mode the local player reads the key flags itself through
                        // handleControl.
                        if (GameSettings.mode == 1) {
                            EntityManager.entities[playerIndex].handleControl();
                        }

                    }
                } else {
                    resetAllPlayers();
                    clearKeys();
                }
            }
        }
    }

    @Override
    public void render(Graphics g) {
        GameSettings.applyCamera(g);
        if (mapMode != 2) {
            Background scene = MapManager.currentScene;
            if (scene != null) {
                scene.paint(g);
            }
        } else {
            // The fill starts at the camera position because the Graphics object is already
            // translated by the camera offset.
            g.setColor(6483442);
            g.fillRect(GameSettings.camX, GameSettings.camY, GameCanvas.wdith, GameCanvas.hieght);
        }

        if (this.weather != null) {
            this.weather.paintBack(g);
        }

        for (int i = 0; i < MapManager.bullets.size(); ++i) {
            Display entity = (Display) MapManager.bullets.elementAt(i);
            if (entity != null) {
                entity.paint(g);
            }
        }

        for (int i = 0; i < this.widgets.size(); ++i) {
            ((FloatingText) this.widgets.elementAt(i)).paint(g);
        }

        if (showFx) {
            EffectLayer.paint(g, GameSettings.camX, GameSettings.camY, GameCanvas.wdith, GameCanvas.hieght);
        }

        for (int i = 0; i < projectiles.size(); ++i) {
            Walker walker = (Walker) projectiles.elementAt(i);
            if (walker != null) {
                // A walker is drawn only if it lies inside the view plus a 10 px margin on each
                // side.
                if (GameUtil.inRect(walker.posX, walker.posY, GameSettings.camX - 10, GameSettings.camY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
                    // The sprite sheet has 28×15 frames stacked vertically. Frame 0 shows on every
                    // third tick and frame 1 otherwise. Anchor 33 is HCENTER | BOTTOM.
                    int frame = GameCanvas.gameTick % 3 == 0 ? 0 : 1;
                    g.drawRegion(Effect.projectileImage, 0, 15 * frame, 28, 15, 0, walker.posX, walker.posY, 33);
                }
            }
        }

        for (int i = 0; i < EntityManager.entities.length; ++i) {
            Player player = EntityManager.entities[i];
            if (player != null) {
                player.paint(g);
            }
        }

        particles.paint(g);
        messageBoard.paint(g);
        if (MapManager.stageVisible) {
            Background.paintStage(MapManager.stage, g);
        }

        for (int i = 0; i < effects.size(); ++i) {
            ((Effect) effects.elementAt(i)).paint(g);
        }

        if (this.weather != null) {
            this.weather.paintFront(g);
        }

        // With a 240 px wide view, the flash grows until spawnX2 exceeds 340. That happens after
        // 12 frames (12 × 30 = 360), and then the seven spawn effects are placed.
        if (spawnPending) {
            g.setColor(16777215);
            int arcX = GameSettings.camX + GameCanvas.wdith / 2 - this.spawnX2;
            int arcY = GameSettings.camY + GameCanvas.wdith / 2 - this.spawnX2;
            g.fillArc(arcX, arcY, this.spawnY2, this.spawnY2, 0, 360);
            this.spawnX2 += 30;
            this.spawnY2 += 60;
            if (this.spawnX2 > GameCanvas.wdith + 100) {
                this.spawnX2 = 0;
                this.spawnY2 = 0;
                int[][] points = makeSpawnPoints(spawnX, spawnY);

                for (int i = 0; i < 7; ++i) {
                    new Effect(points[0][i], points[1][i], (byte) 7);
                }

                spawnPending = false;
            }
        }

        // Bursts add one effect on every even tick. A runs for 10 frames with ±20 px spread,
        // giving 5 effects. B runs for 30 frames with ±50 px, giving 15. C and D run for 60 frames
        // each, giving 30 each. These counts hold when one burst runs at a time, since all four
        // advance the same tick.
        if (effectA) {
            ++this.tick;
            if (this.tick % 2 == 0) {
                new Effect(effectX + GameUtil.randomRange(-20, 20), effectY + GameUtil.randomRange(-20, 20), (byte) 8);
            }

            if (this.tick == 10) {
                this.tick = 0;
                effectA = false;
            }
        }

        if (effectB) {
            ++this.tick;
            if (this.tick % 2 == 0) {
                new Effect(effectBX + GameUtil.randomRange(-50, 50), effectBY + GameUtil.randomRange(-50, 50), (byte) 14);
            }

            if (this.tick == 30) {
                this.tick = 0;
                effectB = false;
            }
        }

        if (effectC) {
            ++this.tick;
            if (this.tick % 2 == 0) {
                new Effect(effectCX + GameUtil.randomRange(-50, 50), effectCY + GameUtil.randomRange(-50, 50), (byte) 0);
            }

            if (this.tick == 60) {
                this.tick = 0;
                effectC = false;
            }
        }

        if (effectD) {
            ++this.tick;
            if (this.tick % 2 == 0) {
                new Effect(effectDX + GameUtil.randomRange(-50, 50), effectDY + GameUtil.randomRange(-50, 50), (byte) 15);
            }

            if (this.tick == 60) {
                this.tick = 0;
                effectD = false;
            }
        }

        // Undoes whatever translation is active, so the HUD below is drawn in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // Alert state 2 draws a 10 px red frame around the screen, blinking with tickCounter.
        if (GameSettings.alertState == 2 && tickCounter / 2 % 2 == 0) {
            g.setColor(16711680);
            g.fillRect(0, 0, GameCanvas.wdith, 10);
            g.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
            g.fillRect(0, 0, 10, GameCanvas.hieght);
            g.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
        }

        if (!hideHud) {
            effectManager.paint(g);
        }

        g.drawImage(windImg, GameCanvas.wdith / 2, 20, 3);
        // A 40-degree wedge centred on windAngle. bobOffset runs from -1 to 6, so the wedge's size
        // swings between 32 and 18 px.
        if (windForce != 0) {
            g.setColor(1403067);
            int arcX = GameCanvas.wdith / 2 - 15 + this.bobOffset;
            int arcY = this.bobOffset + 5;
            int arcWidth = 30 - this.bobOffset * 2;
            int arcHeight = 30 - this.bobOffset * 2;
            g.fillArc(arcX, arcY, arcWidth, arcHeight, windAngle - 20, 40);
        }

        // The counter turns around after passing 5 and after dropping below 0, so it cycles
        // between −1 and 6 and the wedge keeps pulsing.
        if (!this.bobDirection) {
            this.bobOffset++;
        } else {
            this.bobOffset--;
        }

        if (this.bobOffset > 5) {
            this.bobDirection = true;
        }

        if (this.bobOffset < 0) {
            this.bobDirection = false;
        }

        g.drawImage(wind2Img, GameCanvas.wdith / 2, 20, 3);
        // Prints the wind force and the wind angle around the centre of the wind images. Anchor 3
        // is HCENTER | VCENTER.
        TextRenderer.fontNormal.drawString(g, String.valueOf(windForce), GameCanvas.wdith / 2, 12, 3);
        TextRenderer.fontNormal.drawString(g, "G\u00f3c: " + windAngle, GameCanvas.wdith / 2, 35, 3);
        // The item grid is drawn at different positions on touch and keypad devices. On touch it
        // also gets a popup frame and the menu icon.
        if (this.menuOpen) {
            if (GameCanvas.isTouch) {
                drawPopupFrame(g, GameCanvas.halfHeight - 65, 4, 130, Strings.itemsTitleText());
                drawStatusBar(g, GameCanvas.hw - 67, GameCanvas.halfHeight - 20);
                g.drawImage(iconMenuImg, 25, 5, 0);
            } else {
                drawStatusBar(g, GameCanvas.hw - 27, GameCanvas.halfHeight);
            }
        }

        // The menu and camera icons are hidden while a select list, an input system or the item
        // grid covers the screen. In camera mode the camera icon blinks, showing on 4 of every 10
        // ticks (gameTick % 10 from 6 to 9).
        if (!GameCanvas.selectList.active && GameCanvas.inputSystem == null && !this.menuOpen) {
            if (!GameCanvas.isTouch) {
                g.drawImage(iconMenuImg, 2, GameCanvas.hieght - 10, 0);
                if (GameSettings.mode == 0) {
                    if (GameCanvas.gameTick % 10 > 5) {
                        g.drawImage(camIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                    }
                } else {
                    g.drawImage(camIcon, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                }
            } else {
                g.drawImage(iconMenuImg, 25, 5, 0);
                g.drawImage(BoardRoomScreen.chatIcon, 65, 5, 0);
                if (GameSettings.mode != 0 || GameCanvas.gameTick % 10 > 5) {
                    g.drawImage(camIcon, GameCanvas.wdith - 20, 5, 0);
                }
            }
        }

        // The HUD bars show only on the local turn. Each bar is a full frame drawn through a clip
        // whose width is its fill, and the clip is reset afterwards so later drawing is not cut
        // off.
        if (EntityManager.isLocalTurn() && EntityManager.getLocalEntity() != null) {
            int centerX = GameCanvas.wdith >> 1;
            int screenHeight = GameCanvas.hieght;
            Player local = EntityManager.entities[playerIndex];
            int markerOffset = local.lastForce;
            byte power = 0;
            if (local.state == 3) {
                power = local.force;
            }

            int barY = screenHeight - 15;
            hudBar.drawFrame(1, centerX - 63, barY, 0, 0, g);
            hudBar.drawFrame(3, centerX + 10, barY, 0, 0, g);
            // The bar's fill is (60 − fallCounter) × 49 / 60 px, so a fallCounter of 30 leaves 24
            // px.
            g.setClip(centerX - 61, barY, (60 - EntityManager.entities[playerIndex].fallCounter) * 49 / 60, 13);
            hudBar.drawFrame(0, centerX - 63, barY, 0, 0, g);
            // Power fills force × 49 / 30 px, with force read only in state 3. A force of 15 fills
            // 24 px, and 30 fills the full 49.
            g.setClip(centerX + 12, barY, power * 49 / 30, 13);
            hudBar.drawFrame(2, centerX + 10, barY, 0, 0, g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            int hpY = screenHeight - 27;
            hudBar.drawFrame(5, centerX - 63, hpY, 0, 0, g);
            // Health fills shownHealthLevel × 49 / 100 px, so 50 fills 24 px.
            g.setClip(centerX - 61, hpY, EntityManager.entities[playerIndex].shownHealthLevel * 49 / 100, 13);
            hudBar.drawFrame(4, centerX - 63, hpY, 0, 0, g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (markerOffset > 0) {
                g.setColor(16482175);
                int lineX = centerX + 12 + markerOffset * 49 / 50;
                g.drawLine(lineX, screenHeight - 13, lineX, screenHeight - 6);
            }

            // A two-stage shot adds a second power bar with its own marker on the health row, 12
            // px above the first power bar.
            if (EntityManager.entities[playerIndex].twoStageShot) {
                int chargeHeight = GameCanvas.hieght;
                Player charging = EntityManager.entities[playerIndex];
                int chargeOffset = charging.lastForce2;
                byte charge = 0;
                if (charging.state == 3) {
                    charge = charging.force2;
                }

                int chargeY = chargeHeight - 27;
                hudBar.drawFrame(3, centerX + 10, chargeY, 0, 0, g);
                g.setClip(centerX + 12, chargeY, charge * 49 / 30, 13);
                hudBar.drawFrame(2, centerX + 10, chargeY, 0, 0, g);
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (chargeOffset > 0) {
                    g.setColor(16482175);
                    int lineX = centerX + 12 + chargeOffset * 49 / 50;
                    g.drawLine(lineX, chargeHeight - 25, lineX, chargeHeight - 18);
                }
            }

            int angleHeight = GameCanvas.hieght;
            int shownAngle = EntityManager.entities[playerIndex].angle;
            g.drawImage(angleImg, centerX, angleHeight - 15, 17);
            // Angles of 90 and above are mirrored, so left and right aim read the same. An angle
            // of 120 shows as 60.
            if (shownAngle >= 90) {
                shownAngle = 180 - shownAngle;
            }

            TextRenderer.fontAlt.drawString(g, String.valueOf(shownAngle), centerX, angleHeight - 13, 2);
            // The touch controls are drawn only on touch devices. The keypad toggle image reflects
            // autoFire. The three other arrows are rotations of one image: transform 3 is 180°, 5
            // is 90° and 6 is 270°.
            if (GameCanvas.isTouch) {
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                if (!this.autoFire) {
                    g.drawImage(keypadImg, keypadX, keypadY, 0);
                } else {
                    g.drawImage(keypadImg2, keypadX, keypadY, 0);
                }

                if (this.autoFire) {
                    g.drawImage(arrowImg1, fireRightX, fireRightY, 0);
                    g.drawRegion(arrowImg1, 0, 0, arrowImg1.getWidth(), arrowImg1.getHeight(), 3, fireLeftX, fireLeftY, 20);
                    g.drawRegion(arrowImg1, 0, 0, arrowImg1.getWidth(), arrowImg1.getHeight(), 6, fireUpX, fireUpY, 0);
                    g.drawRegion(arrowImg1, 0, 0, arrowImg1.getWidth(), arrowImg1.getHeight(), 5, fireDownX, fireDownY, 0);
                    // While key 5 is flagged, the pressed fire image is drawn first, and the
                    // normal image is always drawn last on top of it.
                    if (GameCanvas.keyReleased[5]) {
                        g.drawImage(fireImg2, fireBtnX, fireBtnY, 0);
                    }

                    g.drawImage(fireImg1, fireBtnX, fireBtnY, 0);
                }
            }
        }

        // The result notice is fixed at y 80. The reward line below it follows notifyY, which
        // update animates.
        if (!notice.equals("")) {
            TextRenderer.fontMid.drawString(g, notice, GameCanvas.wdith / 2, 80, 3);
            TextRenderer.fontNormal.drawString(g, Strings.rewardText() + ": " + this.score + Strings.currencyText(), GameCanvas.wdith / 2, this.notifyY, 3);
        }

        // Shows the local player's name near the top-right. The font depends on its sideA flag,
        // and item entities are skipped.
        if (EntityManager.getLocalEntity() != null) {
            String name = EntityManager.getLocalEntity().name;
            if (name != null && !(EntityManager.getLocalEntity() instanceof ItemEntity)) {
                TextRenderer font = EntityManager.getLocalEntity().sideA ? TextRenderer.fontBold : TextRenderer.fontAlt;
                int nameX = GameCanvas.wdith - 16;
                int nameY = GameCanvas.isTouch ? 25 : 0;
                font.drawString(g, name, nameX, nameY + 22, 2);
            }
        }

        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // Camera mode shows a hint and four arrows at the screen edges. The arrows shift 2 px on 5
        // of every 10 ticks.
        if (GameSettings.mode == 0) {
            TextRenderer.fontNormal.drawString(g, Strings.cameraModeText(), GameCanvas.hw, GameCanvas.halfHeight - 15, 2);
            int arrowShift = GameCanvas.gameTick % 10 > 4 ? 2 : 0;
            g.drawImage(arrowImg, arrowShift, GameCanvas.halfHeight, 6);
            g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 2, GameCanvas.wdith - arrowShift, GameCanvas.hw, 10);
            g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 5, GameCanvas.hw, arrowShift + 25, 17);
            g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - arrowShift, 33);
        }

        if (!BoardRoomScreen.chatPanel.getText().equals("")) {
            BoardRoomScreen.chatPanel.paint(g);
        }

        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        // The head message slides in from the right. shift = messageDelay − messageTimer, capped
        // at 10, and x = width >> shift. With width 240 it starts at 240, then moves to 120, 60
        // and so on for each unit messageTimer drops, reaching 0 by shift 8.
        if (this.messages.size() != 0) {
            String message = (String) this.messages.elementAt(0);
            int shift = this.messageDelay - this.messageTimer;
            if (shift > 10) {
                shift = 10;
            }

            int messageX = GameCanvas.wdith >> shift;
            TextRenderer.fontNormal.drawString(g, message, messageX + 3, GameCanvas.hieght - 14, 0);
        }

        // The input system is painted last, so it sits above the whole HUD.
        if (GameCanvas.inputSystem != null) {
            paintInputSystem(g);
        }

    }

    @Override
    public final void update() {
        try {
            // Tutorial progression
            if (hideHud) {
                switch (stage) {
                    case 0:
                        if (!EntityManager.entities[0].moving) {
                            stage = -1;
                            GameCanvas.showOkDialog(Strings.tutorialStepOneText(), new TutorialStepOneAction());
                        }
                        break;
                    case 1:
                        if (EntityManager.entities[0].fallCounter > 20) {
                            stage = -1;
                            // The left and right flags are cleared before this dialog, so a held
                            // direction does not carry into the next step.
                            GameCanvas.keyReleased[4] = false;
                            GameCanvas.keyReleased[6] = false;
                            GameCanvas.showOkDialog(Strings.tutorialStepTwoText(), new TutorialStepTwoAction());
                        }
                        break;
                    case 2:
                        if (EntityManager.entities[1].y > 514) {
                            stage = -1;
                            GameCanvas.showOkDialog(Strings.tutorialStepThreeText(), new TutorialStepThreeAction());
                        }
                        break;
                    case 3:
                        if (EntityManager.entities[playerIndex].hp == 100 || EntityManager.entities[1].y > MapManager.mapHeight || EntityManager.entities[playerIndex].y > MapManager.mapHeight) {
                            stage = -1;
                            GameCanvas.showOkDialog(Strings.tutorialStepFourText(), new TutorialStepFourAction());
                        }
                }
            }

            if (this.chatTimer > 0) {
                this.chatTimer -= GdxBatch.chatWaitStep(1);
            }

            BoardRoomScreen.chatPanel.update();
            // When the timer reaches exactly 0, the head message is dropped. If more messages
            // wait, the timer restarts at messageDelay for the new head.
            if (this.messageTimer > 0) {
                this.messageTimer -= GdxBatch.chatStep(1);
                if (this.messageTimer == 0) {
                    if (this.messages.size() > 0) {
                        this.messages.removeElementAt(0);
                    }

                    if (this.messages.size() > 0) {
                        this.messageTimer = this.messageDelay;
                    }
                }
            }

            // The camera, bullets and map are updated before the players, so players see this
            // frame's bullet and map state.
            inputHandler.update();
            messageBoard.update();
            gameMap.update();
            boolean anyMoving = false;
            byte teamCount = 0;

            // Rebuilds slotIndex from the front with the indexes of team players in slot order. A
            // player counts as moving unless its state is 5, and any moving player delays the turn
            // end below.
            for (int i = 0; i < EntityManager.entities.length; ++i) {
                Player player = EntityManager.entities[i];
                if (player != null) {
                    player.update();
                    if (player.isPlayerTeam) {
                        EntityManager.slotIndex[teamCount++] = i;
                    }

                    if (player.moving && player.state != 5) {
                        anyMoving = true;
                    }
                }
            }

            // On every second tick bossCount goes up. While it is 5 or less bossIndex rises, above
            // 5 it falls, and at 10 both reset to 0 before the step. Starting from a reset,
            // bossIndex runs 1 through 6 and back down to 2, then resets.
            if (GameCanvas.gameTick % 2 == 0) {
                ++EntityManager.bossCount;
                if (EntityManager.bossCount == 10) {
                    EntityManager.bossIndex = 0;
                    EntityManager.bossCount = 0;
                }

                if (EntityManager.bossCount <= 5) {
                    ++EntityManager.bossIndex;
                } else {
                    --EntityManager.bossIndex;
                }
            }

            // Once the last shot has fired and no player is moving, the turn end is sent once and
            // the shot flags are cleared.
            if (BulletController.isLastShot && !anyMoving) {
                ServerMessenger.getInstance().sendTurnEnd();
                EntityManager.getLocalEntity().shotPending = false;
                Player.pendingSave = false;
                BulletController.isLastShot = false;
            }

            particles.update();
            if (this.weather != null) {
                this.weather.update();
            }

            for (int i = 0; i < projectiles.size(); ++i) {
                Walker walker = (Walker) projectiles.elementAt(i);
                if (walker != null) {
                    walker.update();
                }
            }

            for (int i = 0; i < effects.size(); ++i) {
                ((Effect) effects.elementAt(i)).update();
            }

            effectManager.update();
            ++tickCounter;
            if (tickCounter > 10000) {
                tickCounter = 0;
            }

            // The reward line rises one pixel per frame. When it drops below 50 it stops and is
            // parked at half the height minus 15.
            if (this.notifyActive) {
                --this.notifyY;
                if (this.notifyY < 50) {
                    this.notifyActive = false;
                    this.notifyY = GameCanvas.hieght / 2 - 15;
                }
            }

            // Every 10 frames the first unstarted FloatingText is started, so queued texts appear
            // 10 frames apart.
            if (this.widgets.size() != 0) {
                ++this.widgetTimer;
                if (this.widgetTimer == 10) {
                    for (int i = 0; i < this.widgets.size(); ++i) {
                        FloatingText text = (FloatingText) this.widgets.elementAt(i);
                        if (!text.started) {
                            text.started = true;
                            break;
                        }
                    }

                    this.widgetTimer = 0;
                }
            }

            for (int i = 0; i < this.widgets.size(); ++i) {
                ((FloatingText) this.widgets.elementAt(i)).update();
            }

            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the round result: 0 is a draw, 1 means team one won, and any other value means team
     * two won. It clears the message queue, starts the reward line rising from mid-height and
     * restarts the countdown. Surviving players on the winning side play their victory animation
     * only when the local player is on that side. For example, with result 1 and a sideA local
     * player, every sideA player with hp above 0 celebrates.
     */
    public final void startTurn(byte result, int reward) {
        this.messages.removeAllElements();
        this.score = reward;
        this.notifyY = GameCanvas.hieght / 2;
        this.notifyActive = true;
        effectManager.restart();
        if (result == 0) {
            notice = Strings.drawResultText();

            for (int i = 0; i < EntityManager.entities.length; ++i) {
                Player player = EntityManager.entities[i];
                if (player != null) {
                    player.hasActed = false;
                }
            }

        } else {
            if (EntityManager.entities[playerIndex] != null) {
                // winningTeam is 1 when the local player is on the side named by result, and 0
                // otherwise. hasActed is reset only when it is 1 or on a draw.
                byte winningTeam = 1;
                if (result == 1) {
                    notice = Strings.teamOneWinText();
                    if (!EntityManager.entities[playerIndex].sideA) {
                        winningTeam = 0;
                    }
                } else {
                    notice = Strings.teamTwoWinText();
                    if (EntityManager.entities[playerIndex].sideA) {
                        winningTeam = 0;
                    }
                }

                if (winningTeam == 1) {
                    for (int i = 0; i < EntityManager.entities.length; ++i) {
                        Player player = EntityManager.entities[i];
                        if (player != null) {
                            player.hasActed = false;
                            if (player.hp > 0L) {
                                if (player.sideA && result == 1) {
                                    player.playVictory();
                                } else if (!player.sideA && result != 1) {
                                    player.playVictory();
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Starts a level. It clears the result state, resets the map or background, creates fresh
     * world, bullet, effect, particle, walker, countdown and camera objects, and sizes the entity
     * arrays from entityCount. It then sets the weather, fills the entities and focuses the
     * camera. The arrays must exist before initEntities, and the camera object must exist before
     * followPlayer.
     */
    public final void initLevel(byte seconds, long[] first, long[] second, long[] third, long money) {
        showFx = false;
        this.notifyActive = false;
        notice = "";
        this.delay = 3;
        started = true;
        if (mapMode != 2) {
            gameMap.reset();
        } else {
            Background.reset();
        }

        world = new EntityManager();
        // players and entities point to the same array, so writes through either name are seen by
        // both.
        EntityManager.players = EntityManager.entities = new Player[EntityManager.entityCount];
        EntityManager.slotIndex = new int[EntityManager.entityCount];
        EntityManager.xs = new short[EntityManager.entityCount];
        EntityManager.ys = new short[EntityManager.entityCount];
        StringBuffer buffer = new StringBuffer("Max players: ");
        buffer.append(EntityManager.entityCount);
        Player.inputLocked = false;
        messageBoard = new BulletController();
        effects = new Vector();
        particles = new EffectManager();
        projectiles = new Vector();
        effectManager = new CountdownTimer();
        if (money != 0L) {
            buffer = new StringBuffer("[eo] ");
            buffer.append(money);
            buffer.append(Strings.moneyLogText());
        }

        inputHandler = new GameSettings();
        // The countdown's start value is set only after the timer has been created.
        effectManager.setStartSeconds(seconds);
        this.weather = null;
        // Weather layer: subMenuIndexC 2 starts WeatherEffect mode 0. Value 10 starts mode 1, with
        // the amount picked by levelId 34, 35, 38 or 39.
        if (mapMode != 2) {
            if (Background.subMenuIndexC == 2) {
                this.weather = new WeatherEffect();
                this.weather.start(0);
            }

            if (Background.subMenuIndexC == 10) {
                this.weather = new WeatherEffect();
                int levelId = gameMap.levelId;
                if (levelId == 34) {
                    this.weather.amount = 35;
                }

                if (levelId == 35) {
                    this.weather.amount = 30;
                }

                if (levelId == 38) {
                    this.weather.amount = 80;
                }

                if (levelId == 39) {
                    this.weather.amount = 0;
                }

                this.weather.start(1);
            }
        }

        // Entities are filled from the three long arrays before the camera follows playerIndex, so
        // the followed slot is already populated.
        world.initEntities(first, second, third);
        inputHandler.followPlayer(playerIndex);
        waitingShot = false;
        // Bullet object ids restart at 200 for each level.
        Bullet.nextObjectId = 200;
    }

    /**
     * Scans the first 8 room players for playerId. On a match it queues " +amount" when amount is
     * positive, and otherwise " -" followed by the negated amount, so −50 shows as " -50" and 0
     * shows as " -0". Nothing is queued before the entity table exists, or when no player matches.
     */
    public final void showScoreChange(int amount, int playerId) {
        for (int i = 0; i < 8; ++i) {
            if (((PlayerInfo) BoardRoomScreen.instance.players.elementAt(i)).id == playerId) {
                if (EntityManager.entities != null) {
                    if (amount > 0) {
                        this.addMessage(playerId, " +" + amount + Strings.currencyText());
                        return;
                    }

                    this.addMessage(playerId, " -" + -amount + Strings.currencyText());
                }
                return;
            }
        }

    }

    /**
     * Names come from the room player list, or from the entity table in gameMode 7. The timer
     * starts only when the queue was idle, so a new entry does not cut short the head message's
     * display time.
     */
    public final void addMessage(int playerId, String text) {
        if (BoardRoomScreen.gameMode != 7) {
            this.messages.addElement(BoardRoomScreen.instance.nameOf(playerId) + ": " + text);
        } else {
            this.messages.addElement(EntityManager.getNameById(playerId) + ": " + text);
        }

        if (this.messageTimer == 0) {
            this.messageTimer = this.messageDelay;
        }

    }

    static {
        // Loads the GUI images once per class load from the archive. If any load throws, the trace
        // is printed and the later images in the list stay null. The bar sprite is cut into 53×12
        // frames, and render draws frames 0 to 5 of it.
        try {
            ResourceArchive archive = new ResourceArchive("/gui/guinew");
            images = new Image[9];
            images[0] = archive.getImage("on.png");
            images[1] = archive.getImage("off.png");
            images[2] = archive.getImage("r2.png");
            images[3] = archive.getImage("arrowup.png");
            images[4] = archive.getImage("tile1.png");
            messageImages = new Image[2];
            messageImages[0] = archive.getImage("msg0.png");
            messageImages[1] = archive.getImage("msg1.png");
            fighterImg = archive.getImage("fighter.png");
            modeImg = archive.getImage("mode.png");
            lockImg2 = archive.getImage("lock2.png");
            lockImg = archive.getImage("lock.png");
            hongTamImg = archive.getImage("hongTam.png");
            itemImg = archive.getImage("item.png");
            logoImg = archive.getImage("logoGame.png");
            quanhamImg = archive.getImage("quanham.png");
            menuBgImg = archive.getImage("menubg.png");
            statImg = archive.getImage("stat.png");
            trsImg = archive.getImage("trs.png");
            iconImg = archive.getImage("icon.png");
            angleImg = archive.getImage("angle.png");
            hudBar = new RotatedSprite(archive.getImage("bar.png"), 53, 12);
            chatImg = archive.getImage("chat.png");
            transparentImg = archive.getImage("transparent.png");
            logoImg2 = archive.getImage("logo_2.png");
            arrowMenuImg = archive.getImage("arrowMenu.png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        tickCounter = 0;
        showFx = false;
        notice = "";
        // Eight flags, matching the grid clamp of selectedItem to slots 0 to 7.
        itemUsable = new byte[8];
    }

    // ---- the names the packet handlers and shots use ----
    /** Graphics level from the options: 0 high, 1 medium, 2 low. */
    public static byte gameMode;
    public static boolean offlineMode;
    public static String nextAction = "";
    public static byte[] itemCounts = new byte[16];
    public static Image flashImage;
    public static boolean flashPending;
    public static boolean beamHit, bigMissileHit, liquidHit, starHit, strikeHit;
    public static int beamHitX, beamHitY, bigMissileHitX, bigMissileHitY, liquidHitX, liquidHitY;
    public static int starHitX, starHitY, strikeHitX, strikeHitY;

    /**
     * Entry point that delegates straight to initLevel with the same arguments.
     */
    public final void setup(byte seconds, long[] first, long[] second, long[] third, long money) {
        initLevel(seconds, first, second, third, money);
    }

    public final void open(BoardRoomScreen room) {
        activate(room);
    }

    /**
     * Delegates to startTurn, which shows the result and reward.
     */
    public final void showWinner(byte result, int reward) {
        startTurn(result, reward);
    }

    public final void showBonus(int amount, int playerId) {
        showScoreChange(amount, playerId);
    }

    /**
     * Delegates to addProjectile, which appends the walker and then blocks in syncFrame.
     */
    public static void addWalker(Walker walker) {
        addProjectile(walker);
    }

    public static void removeWalker(byte id) {
        hitProjectile(id);
    }

    /**
     * Passes force as the x component and direction as the y component to setWind. The gauge angle
     * and strength are then recomputed from them as a vector.
     */
    public static void changeWind(byte force, byte direction) {
        setWind(force, direction);
    }

    /**
     * Delegates to setPlayerFlag, where a flag of 1 marks the player alive and any other value
     * marks it dead.
     */
    public static void changeTeam(byte index, byte flag) {
        setPlayerFlag(index, flag);
    }

    public static void setItemEffect(byte index, byte visible) {
        reportVisibility(index, visible);
    }

    public static void removeEffect(byte index) {
        deactivatePlayer(index);
    }

    public static void showEmote(byte index) {
        lockPlayer(index);
    }

    public static void showCountdown(byte index) {
        switchPlayer(index);
    }

    /**
     * Drops the battle objects through clearCaches, so initLevel must run before the next update
     * or render.
     */
    public static void reset() {
        clearCaches();
    }

    static void drawPopupFrame(Graphics g, int y, int rows, int height, String title) {
        BaseScreen.drawPanel(g, y, rows, height, title);
    }

    /**
     * Clears the key state through BaseScreen.updateInput, so a handled press is not read again on
     * the next frame.
     */
    void clearKeys() {
        BaseScreen.updateInput();
    }

    /**
     * Paints the canvas input system when one is open. render calls this last, so the input system
     * is drawn on top.
     */
    void paintInputSystem(Graphics g) {
        if (GameCanvas.inputSystem != null) {
            GameCanvas.inputSystem.paint(g);
        }
    }

    /** The screen the battle was opened from. */
    BaseScreen startScreen;
}
