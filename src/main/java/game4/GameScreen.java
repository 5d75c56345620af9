/*
 * Runs the in-battle screen, with most battle state in static fields shared with other classes.
 * initSession builds fresh managers and lists before prepare shows the screen. Then, each frame,
 * handleInput turns GameCanvas key and touch flags into camera, item-grid, chat or aim actions,
 * updateGame advances bullets, units, effects and messages, and paint draws the world in camera
 * space and the HUD in screen space. Event methods such as addObject change state and call
 * notifyGame, which parks the caller on PacketHandler.lock while this screen is current until
 * clearPlayers or another notifier wakes it. clearSession drops the session objects, so
 * initSession must run before the next frame.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * Image fields are loaded once, by the static initializer and the constructor, while initSession
 * replaces the managers and lists for each battle.
 */
public final class GameScreen extends BaseScreen2 {
    /**
     * Holds MovingUnit entries for the current battle. initSession swaps in an empty Vector,
     * addObject appends, activateObject finds an entry by posX, and paint and updateGame walk the
     * list each frame, drawing each entry at (posY, targetY).
     */
    public static Vector objects = new Vector();
    /** Input and sends wait while the server plays a turn back. */
    public static boolean actionsLocked;
    public static boolean battleActive;
    public static boolean specialActive;
    /** The boss-fight special shots: where each struck and whether it hit. */
    public static int bigMissileX, bigMissileY, blastX, blastY, flameX, flameY, starX, starY, strikeX, strikeY;
    public static boolean bigMissileHit, blastHit, flameHit, starHit, strikeHit;
    /** The screens a battle was entered from. */
    public static java.util.Stack stateStack = new java.util.Stack();
    public static int turnIndex;
    public static int turnTimer;
    /**
     * Copied once at construction; handleInput leaves a strip twice this tall at the bottom of the
     * screen out of the area where a touch aims the weapon.
     */
    private int softKeyBarHeight = BaseScreen2.commandBarHeight;
    /**
     * Height of the bottom strip that does not count when a tap dismisses the result notice.
     */
    private int bottomMargin = BaseScreen2.footerHeight;
    /**
     * While true, arrow keys no longer scroll the camera in free-camera mode; the touch scroll
     * zones still work.
     */
    private boolean keyScrollDisabled;
    public static SpriteRegistry stage;
    /**
     * Created by initSession and nulled by clearSession; reloadGame does nothing while it is null.
     */
    public static UnitManager game;
    /**
     * Points the view at a player slot or a bullet through focusPlayer and focusBullet and is
     * advanced every frame; initSession recreates it and clearSession nulls it.
     */
    public static BulletManager actionQueue;
    /**
     * Holds the bullets in flight; handleInput takes its first bullet as the camera target when
     * BulletPattern.needsInit is set, and paint and updateGame render and advance it.
     */
    public static BulletPattern director;
    /**
     * Compared against GameCanvas.cScreen by notifyGame and read by handleInput for the keypad
     * toggle, so it has to refer to the live screen before either runs.
     */
    public static GameScreen instance;
    /**
     * Effect objects drawn and updated every frame; initSession makes a new Vector and
     * clearSession nulls it.
     */
    public static Vector effects;
    /**
     * Frames of this sheet make the bottom HUD: paint draws frames 1, 3 and 5 as bar backgrounds
     * and clips frames 0, 2 and 4 over them as the step, power and hit-point fills.
     */
    public static RotatedSpriteSheet hudBar;
    /**
     * Particle sprites drawn after the units and updated in updateGame; replaced in initSession.
     */
    public static SpriteList particles;
    public static Image fighterImage;
    /**
     * Turn timer object: notifyGame adds 2 to its second field, updateGame ticks it, paint draws
     * its timer outside bot mode and startGame stops it.
     */
    public static Popup backdrop;
    public static Image modeImage;
    public static Image lock2Image;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image itemImage;
    public static Image logoGameImage;
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    public static Image chatImage;
    public static Image transparentImage;
    public static Image arrowMenuImage;
    private static Image iconMenuImage;
    private static Image cameraIconImage;
    private static Image windImage;
    private static Image wind2Image;
    private static Image arrowImage;
    private static Image keypadImage;
    private static Image keypad2Image;
    private static Image arrowButtonImage;
    private static Image fireButtonImage;
    private static Image fireButtonPressedImage;
    public static Image logo2Image;
    private static Image angleImage;
    /**
     * The static initializer fills indexes 0 to 4 of this nine-slot array.
     */
    public static Image[] guiImages;
    public static Image[] msgImages;
    /**
     * Raw wind vector set by setWind, from which aimAngle and windStrength are derived.
     */
    public static int windX;
    public static int windY;
    /**
     * In bot mode, aiming input is always live, item use follows its own rules, the turn timer is
     * hidden and updateGame steps through the menuState prompts.
     */
    public static boolean botMode;
    /**
     * Counts frames in updateGame and wraps to 0 after 10000; paint uses it to blink the alert
     * border.
     */
    public static int frameCounter = 0;
    /**
     * When true, paint tiles an overlay across the whole view above the sprites; initSession
     * clears it.
     */
    public static boolean overlayVisible = false;
    /**
     * Starts the expanding white disk in paint, which ends by spawning seven effects around
     * (spawnX, spawnY) and clearing this flag.
     */
    public static boolean spawnBurstActive;
    public static int spawnX;
    public static int spawnY;
    /**
     * Result text set by startGame. Empty means no result is showing; while it is non-empty, a tap
     * or confirm key in handleInput calls clearPlayers.
     */
    public static String notice = "";
    /**
     * The flash, pulse, ring and spark bursts each spawn an effect every second painted frame near
     * their point until the shared tick counter reaches 10, 30, 60 and 60 frames respectively,
     * then clear their own flag.
     */
    public static boolean flashActive;
    public static int flashX;
    public static int flashY;
    public static boolean pulseActive;
    public static int pulseX;
    public static int pulseY;
    public static boolean ringActive;
    public static int ringX;
    public static int ringY;
    public static boolean sparkActive;
    public static int sparkX;
    public static int sparkY;
    /**
     * Mode 2 has no level: initSession calls Assets.loadDefault instead of selecting a level and
     * skips the snow layer, and paint fills a solid colour in place of the level.
     */
    public static byte gameMode;
    /**
     * Slot of the local player in UnitManager.entities, used for the HUD, the item grid and aim
     * input.
     */
    public static byte playerIndex;
    /**
     * Set by initSession when a battle is built.
     */
    public static boolean started;
    /**
     * Cleared whenever reportVisibility reports on the local slot, and at the start of each
     * session.
     */
    public static boolean fireHeld;
    /**
     * Selected cell in the item grid, which is four cells wide: up and down move by 4 and clamp,
     * left and right move by 1 and wrap.
     */
    private static int itemIndex;
    /**
     * Bot-mode prompt step checked by updateGame: values 0 to 3 wait for a condition and show a
     * dialog, then set -1 so that dialog opens only once.
     */
    public static int menuState;
    /**
     * Direction of the wind vector from setWind, shown as the angle text and used as the centre of
     * the wind arc.
     */
    private static int aimAngle;
    /**
     * Magnitude of the wind vector; when it is 0, paint draws no direction arc.
     */
    private static int windStrength;
    /**
     * Screen positions of the touch keypad toggle and buttons, computed once in the constructor
     * from the screen size and image sizes.
     */
    private static int keypadX;
    private static int keypadY;
    private static int leftArrowX;
    private static int leftArrowY;
    private static int rightArrowX;
    private static int rightArrowY;
    private static int upArrowX;
    private static int upArrowY;
    private static int downArrowX;
    private static int downArrowY;
    private static int fireButtonX;
    private static int fireButtonY;
    /**
     * One flag per item slot. When BattleMenu.gameMode is 7, a slot can only be used while its
     * flag is non-zero, and drawHud passes these flags to the grid only in that mode.
     */
    public static byte[] itemFlags = new byte[8];
    /**
     * Frame counter shared by the flash, pulse, ring and spark bursts in paint; each burst resets
     * it to 0 when it finishes.
     */
    private int tick = 0;
    /**
     * Diameter of the spawn-burst disk. offsetY grows at half its rate, so drawing from the centre
     * minus offsetY keeps the disk centred as it grows.
     */
    private int offsetX;
    private int offsetY;
    /**
     * FloatingText items painted each frame; updateGame reveals the first hidden one every tenth
     * frame so they appear one after another.
     */
    public Vector components = new Vector();
    /**
     * Reward amount passed to startGame and shown beside the result text.
     */
    private int score;
    /**
     * Y of the reward line. startGame puts it at mid-screen and turns on messageScrolling;
     * updateGame then moves it up one pixel a frame until it drops below 50, and parks it 15
     * pixels above mid-screen.
     */
    private int messageY = -100;
    private boolean messageScrolling;
    /**
     * Starts at 3 in initSession. The Undo command is offered only while it is above 0, and
     * setComboCount and getComboCount let other classes change it.
     */
    private int comboCount;
    /**
     * True while the item grid is open; handleInput then sends arrow, confirm and back keys only
     * to the grid and returns.
     */
    private boolean menuOpen;
    /**
     * Queue of chat and stat lines. Only the head is drawn, for messageDuration frames as
     * messageTimer counts down; then updateGame drops it and starts the next.
     */
    private Vector messages = new Vector();
    private int messageTimer;
    private int messageDuration = 40;
    /**
     * Snow layer, created only for some Assets.subMenuIndexC values and null otherwise; every use
     * checks for null.
     */
    private SnowEffect effectLayer;
    /**
     * Send cool-down for chat: after a send it takes messageTimer's value, and while it is above 0
     * a further send only clears the typed text.
     */
    private int chatTimer = 0;
    /**
     * Set when the chat box is opened by tapping, so the text is sent on the next handleInput call
     * that finds it non-empty, without a confirm key.
     */
    private boolean chatPending;
    /**
     * Frames since the last FloatingText was revealed; reset at 10.
     */
    private int sendTimer;
    /**
     * Toggled by the keypad button; while true, the touch arrow and fire buttons are drawn and
     * their hit areas set keyReleased flags.
     */
    private boolean autoFire = true;
    /**
     * Inset of the wind arc, bouncing between -1 and 6 one step per painted frame so the arc
     * pulses; swingBack is true while it shrinks back.
     */
    private int swingOffset;
    private boolean swingBack;

    static {
        String str = "/gui/guinew";
        try {
            // Nạp file resource pack
            ArchiveReader s = new ArchiveReader(str);
            // Khởi tạo mảng chứa 9 hình ảnh
            guiImages = new Image[9];
            guiImages[0] = s.getFile("on.png");
            guiImages[1] = s.getFile("off.png");
            guiImages[2] = s.getFile("r2.png");
            guiImages[3] = s.getFile("arrowup.png");
            guiImages[4] = s.getFile("tile1.png");
            msgImages = new Image[2];
            msgImages[0] = s.getFile("msg0.png");
            msgImages[1] = s.getFile("msg1.png");
            fighterImage = s.getFile("fighter.png");
            modeImage = s.getFile("mode.png");
            lock2Image = s.getFile("lock2.png");
            lockImage = s.getFile("lock.png");
            hongTamImage = s.getFile("hongTam.png");
            itemImage = s.getFile("item.png");
            logoGameImage = s.getFile("logoGame.png");
            quanhamImage = s.getFile("quanham.png");
            menuBgImage = s.getFile("menubg.png");
            statImage = s.getFile("stat.png");
            trsImage = s.getFile("trs.png");
            iconImage = s.getFile("icon.png");
            angleImage = s.getFile("angle.png");
            // bar.png is cut into the HUD bar frames that paint draws.
            hudBar = new RotatedSpriteSheet(s.getFile("bar.png"), 53, 12);
            chatImage = s.getFile("chat.png");
            transparentImage = s.getFile("transparent.png");
            logo2Image = s.getFile("logo_2.png");
            arrowMenuImage = s.getFile("arrowMenu.png");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Loads the touch-control images and lays out the on-screen buttons; the layout reads image
     * sizes, so it depends on these loads.
     */
    public GameScreen() {
        try {
            iconMenuImage = Image.createImage("/iconmenu.png");
            cameraIconImage = Image.createImage("/iconcam.png");
            windImage = Image.createImage("/wind.png");
            wind2Image = Image.createImage("/wind2.png");
            arrowImage = Image.createImage("/arrow.png");
            keypadImage = Image.createImage("/gui/keypad_btn.png");
            keypad2Image = Image.createImage("/gui/keypad_btn2.png");
            fireButtonImage = Image.createImage("/gui/fire_btn1.png");
            fireButtonPressedImage = Image.createImage("/gui/fire_btn2.png");
            arrowButtonImage = Image.createImage("/gui/arrow_btn1.png");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The keypad toggle sits in the bottom-right corner with a 5-pixel margin.
        keypadX = (GameCanvas.wdith - 5) - keypadImage.getWidth();
        keypadY = (GameCanvas.hieght - 5) - keypadImage.getHeight();
        // Tâm của cụm phím mũi tên
        int centerX = arrowButtonImage.getWidth() + 15 + (arrowButtonImage.getHeight() / 2);
        // One arrow image is drawn unrotated for the right button and rotated for the others, so
        // for left and right its width runs along the row and for up and down it runs along the
        // column. Example with a 30×20 arrow, a 320-pixel-high screen and a 40-pixel keypad:
        // centre (55, 220), left at (10, 210), right at (70, 210), up at (45, 175), down at (45,
        // 235).
        int centerY = ((GameCanvas.hieght - 20) - keypadImage.getHeight()) - arrowButtonImage.getWidth() - (arrowButtonImage.getHeight() / 2);
        // Each button is 5 pixels plus half the arrow's height away from the centre, on its own
        // side.
        leftArrowX = (centerX - 5) - (arrowButtonImage.getHeight() / 2) - arrowButtonImage.getWidth();
        leftArrowY = centerY - (arrowButtonImage.getHeight() / 2);
        rightArrowX = centerX + 5 + (arrowButtonImage.getHeight() / 2);
        rightArrowY = leftArrowY;
        upArrowX = centerX - arrowButtonImage.getHeight() / 2;
        upArrowY = (centerY - 5) - (arrowButtonImage.getHeight() / 2) - arrowButtonImage.getWidth();
        downArrowX = upArrowX;
        downArrowY = centerY + 5 + (arrowButtonImage.getHeight() / 2);
        // The fire button is 10 pixels from the right edge and centred on the cluster's y, using
        // its width as its height.
        fireButtonX = (GameCanvas.wdith - 10) - fireButtonImage.getWidth();
        fireButtonY = centerY - (fireButtonImage.getWidth() / 2);
    }

    /**
     * Clears airborne on the slot, points the view at it and waits in notifyGame; the slot must
     * hold a unit.
     */
    public static void resumePlayer(byte slot) {
        UnitManager.entities[slot].airborne = false;
        actionQueue.focusPlayer(slot);
        notifyGame();
    }

    /**
     * Flag 1 revives the slot's unit; any other value marks it dead.
     */
    public static void setPlayerFlag(byte slot, byte flag) {
        if (flag == 1) {
            UnitManager.entities[slot].dead = false;
        } else {
            UnitManager.entities[slot].dead = true;
        }
        notifyGame();
    }

    /**
     * Looks for the first object whose posX equals i, flags it to move and sends a bullet with
     * code 57 from its (posY, targetY). A match returns at once, so notifyGame runs only when no
     * object matched.
     */
    public static void activateObject(int i) {
        int index = 0;
        while (true) {
            if (index < objects.size()) {
                if (((MovingUnit) objects.elementAt(index)).posX == i) {
                    MovingUnit movingUnit = (MovingUnit) objects.elementAt(index);
                    movingUnit.moveRequested = true;
                    SpriteRegistry.sendBullet(movingUnit.posY, movingUnit.targetY, (byte) 57);
                    return;
                }
                index++;
            } else {
                break;
            }
        }
        notifyGame();
    }

    /**
     * Builds seven points around (x, y) as a two-row array, x values first and y values second: an
     * apex 85 above, three 70 above at -30, 0 and +30, one 35 above, and two at y at ±10. For
     * (100, 200) the points are (100,115), (130,130), (70,130), (100,130), (100,165), (110,200)
     * and (90,200).
     */
    public static int[][] buildAnglePoints(int x, int y) {
        int[] xs = new int[7];
        int[] ys = new int[7];
        xs[0] = x;
        xs[1] = x + 30;
        xs[2] = x - 30;
        xs[3] = x;
        xs[4] = x;
        xs[5] = x + 10;
        xs[6] = x - 10;
        ys[0] = y - 85;
        ys[1] = y - 70;
        ys[2] = y - 70;
        ys[3] = y - 70;
        ys[4] = y - 35;
        ys[5] = y;
        ys[6] = y;
        int[][] result = new int[][]{xs, ys};
        return result;
    }

    /**
     * Points the view at the slot, then waits in notifyGame.
     */
    public static void queuePlayer(byte slot) {
        actionQueue.focusPlayer(slot);
        notifyGame();
    }

    /**
     * The y component is negated so upward wind counts as positive, the same way handleInput
     * builds its aim angle. A wind of (3, -4) gives windStrength from GameUtil.sqrt(25).
     */
    public static void setWind(int x, int y) {
        windX = x;
        windY = y;
        aimAngle = GameUtil.normalizeAngle(GameUtil.atan2(windX, -windY));
        windStrength = GameUtil.sqrt((windX * windX) + (windY * windY));
    }

    /**
     * Sets healing on the slot's unit, then waits in notifyGame.
     */
    public static void markPlayerReady(byte slot) {
        UnitManager.entities[slot].healing = true;
        notifyGame();
    }

    /**
     * Drops the session objects; objects, particles, the unit arrays and the images stay. paint,
     * updateGame and notifyGame use these without null checks, so initSession has to run before
     * the screen is drawn or updated again.
     */
    public static void clearSession() {
        if (game != null) {
            game = null;
        }
        if (actionQueue != null) {
            actionQueue = null;
        }
        if (director != null) {
            director = null;
        }
        if (effects != null) {
            effects = null;
        }
        if (backdrop != null) {
            backdrop = null;
        }
    }

    /**
     * Empties the sprite registry and asks the VM to collect garbage; System.gc is only a hint.
     */
    public static void clearCaches() {
        SpriteRegistry.sprites.removeAllElements();
        System.gc();
    }

    /** Shows the battle once initSession has set it up. */
    public void prepare() {
        onShow();
    }

    /**
     * Adds 2 to the timer's second field, resets the canvas idle counter and asks for a redraw.
     * When this screen is current, the calling thread then waits on PacketHandler.lock until
     * another thread notifies it, as clearPlayers does; an interrupt ends the wait silently.
     * backdrop must not be null, so this cannot run between clearSession and initSession.
     */
    public static void notifyGame() {
        backdrop.second += 2;
        GameCanvas.idleCounter = 0;
        GameCanvas.pendingUpdate = true;
        if (GameCanvas.cScreen == instance) {
            // wait must hold the lock's monitor, hence the synchronized block.
            synchronized (PacketHandler.lock) {
                try {
                    PacketHandler.lock.wait();
                } catch (InterruptedException e2) {
                }
            }
        }
    }

    /**
     * Builds the command list shown by the list menu; some entries depend on whose turn it is and
     * on unit state.
     */
    private void showMenu() {
        Vector vector = new Vector();
        vector.addElement(new Command(Strings.itemMenuTitle(), new ShowMenuIfReadyAction(this)));
        vector.addElement(new Command(Strings.noOpLabel(), new NoOpAction()));
        vector.addElement(new Command("LỰC MAX", new OpenInputAction()));
        vector.addElement(new Command("V9 MENU", new MainMenuBuilder()));
        // Invite is only offered on the local player's turn.
        if (UnitManager.isCurrentSlot()) {
            vector.addElement(new Command(Strings.inviteLabel(), new InviteAction(this)));
        }
        // Reset is offered on the local turn while the current unit is in fastMode but not in
        // bulletMode.
        if (UnitManager.isCurrentSlot() && UnitManager.getCurrentEntity().fastMode && !UnitManager.getCurrentEntity().bulletMode) {
            vector.addElement(new Command(Strings.resetLabel(), new ResetGameStateAction()));
        }
        vector.addElement(new Command(Strings.soundLabel(), new SoundToggleAction()));
        vector.addElement(new Command(Strings.friendListLabel(), new FriendListAction()));
        vector.addElement(new Command(Strings.chatLabel(), new ChatAction(this)));
        // Undo needs all of these: the local turn, no bot mode, no pending BulletPattern init, the
        // local unit aimed, and at least one combo left.
        if (UnitManager.isCurrentSlot() && !botMode && !BulletPattern.needsInit && UnitManager.entities[playerIndex].aimed && comboCount > 0) {
            vector.addElement(new Command(Strings.undoLabel(), new UndoMoveAction(this)));
        }
        vector.addElement(new Command(Strings.confirmLabel(), new ConfirmAction()));
        GameCanvas.listMenu.show(vector);
    }

    /**
     * Lets code outside this class open the item grid; handleInput and paint read menuOpen on the
     * next frame.
     */
    static void openMenu(GameScreen gameScreen) {
        gameScreen.menuOpen = true;
    }

    /**
     * Both branches clear fireHeld when the slot is the local player's, then notifyGame waits.
     */
    public static void reportVisibility(byte slot, byte visible) {
        if (visible == 1) {
            if (slot == playerIndex) {
                fireHeld = false;
            }
        } else {
            new StringBuffer("[eo] ").append(UnitManager.entities[slot].nameText).append(" CAN NOT SEE");
            if (slot == playerIndex) {
                fireHeld = false;
            }
        }
        notifyGame();
    }

    /**
     * Appends to the object list and waits in notifyGame; the unit is drawn and updated from the
     * next frame.
     */
    public static void addObject(MovingUnit movingUnit) {
        objects.addElement(movingUnit);
        notifyGame();
    }

    /**
     * Used by menu actions outside this class to set the remaining combos.
     */
    static void setComboCount(GameScreen gameScreen, int i) {
        gameScreen.comboCount = i;
    }

    /**
     * Draws the item grid at (x, y) and the two soft-key labels; without touch it first paints a
     * solid strip behind the grid. itemFlags go to the grid only in BattleMenu.gameMode 7, and
     * null is passed otherwise.
     */
    private static void drawHud(Graphics g, int x, int y) {
        if (!GameCanvas.isTouch) {
            g.setColor(16767817);
            g.fillRect(0, y - 1, GameCanvas.wdith, GameCanvas.isTouch ? 43 : 36);
        }
        SpriteTile.drawGrid(g, UnitManager.entities[playerIndex].slots, itemIndex, x, y, GameCanvas.isTouch, BattleMenu.gameMode != 7 ? null : itemFlags);
        TextRenderer.defaultFont.drawString(g, Strings.leftKeyLabel(), 5, GameCanvas.hieght - TextRenderer.metricsFont.getHeight() - 4, 0);
        TextRenderer.defaultFont.drawString(g, Strings.rightKeyLabel(), GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.metricsFont.getHeight() - 4, 1);
    }

    /**
     * Runs only when a session and a local unit exist: it prepares the reload, shows a waiting
     * dialog and sends a ping.
     */
    static void reloadGame() {
        if (game != null && UnitManager.entities != null && UnitManager.entities[playerIndex] != null) {
            MessageSender.getInstance().prepareReload();
            GameCanvas.sendDialogWating(Strings.reloadingText());
            MessageSender.getInstance().requestPing();
        }
    }

    /**
     * Nulls every unit slot up to slotCount, refreshes the battle menu and wakes one thread
     * waiting on PacketHandler.lock, such as a caller parked in notifyGame.
     */
    public static void clearPlayers() {
        for (int i = 0; i < UnitManager.slotCount; i++) {
            if (UnitManager.entities[i] != null) {
                UnitManager.entities[i] = null;
            }
        }
        BattleMenu.instance.refresh();
        // notify must be called while holding the lock's monitor.
        synchronized (PacketHandler.lock) {
            PacketHandler.lock.notify();
        }
    }

    static int getComboCount(GameScreen gameScreen) {
        return gameScreen.comboCount;
    }

    @Override
    public final void onKeyInput(int i) {
        if (GameCanvas.inputSystem == null && BulletManager.viewMode != 0 && !GameCanvas.isTouch) {
            BattleMenu.chatBox.keyPressed(i);
        }
    }

    @Override
    public final void setNextScreen(BaseScreen2 baseScreen2) {
        this.nextScreen = baseScreen2;
        super.show();
    }

    @Override
    public final void handleInput() {
        boolean aimEnabled;
        // Touch aiming and the virtual buttons only work on the local player's turn or in bot
        // mode.
        if (UnitManager.isCurrentSlot() || botMode) {
            aimEnabled = true;
        } else {
            aimEnabled = false;
        }
        if (aimEnabled) {
            // A tap clears the virtual up, left, right, down and fire flags (keyReleased 2, 4, 6,
            // 8 and 5), so a released button does not stay held.
            if (GameCanvas.onClick) {
                GameCanvas.keyReleased[2] = false;
                boolean[] keys = GameCanvas.keyReleased;
                keys[4] = false;
                keys[6] = false;
                keys[8] = false;
                keys[5] = false;
            } else if (!GameCanvas.listMenu.active && GameCanvas.isTouch && GameCanvas.onTouch) {
                // Holding the 20×20 keypad toggle flips autoFire only on every third gameTick; on
                // other ticks the press falls through to the button and aim checks.
                if (!GameCanvas.checkClick(keypadX, keypadY, 20, 20) || GameCanvas.gameTick % 3 != 0) {
                    boolean buttonPressed = false;
                    if (instance.autoFire) {
                        buttonPressed = true;
                        // Arrow hit boxes are 30×30, starting 5 pixels above and to the left of
                        // each image; the fire box is 50×50 from the image corner. The first match
                        // wins.
                        if (GameCanvas.checkClick(leftArrowX - 5, leftArrowY - 5, 30, 30)) {
                            GameCanvas.keyReleased[4] = true;
                        } else if (GameCanvas.checkClick(rightArrowX - 5, rightArrowY - 5, 30, 30)) {
                            GameCanvas.keyReleased[6] = true;
                        } else if (GameCanvas.checkClick(upArrowX - 5, upArrowY - 5, 30, 30)) {
                            GameCanvas.keyReleased[2] = true;
                        } else if (GameCanvas.checkClick(downArrowX - 5, downArrowY - 5, 30, 30)) {
                            GameCanvas.keyReleased[8] = true;
                        } else if (GameCanvas.checkClick(fireButtonX, fireButtonY, 50, 50)) {
                            GameCanvas.keyReleased[5] = true;
                        } else {
                            buttonPressed = false;
                        }
                    }
                    // Aiming only happens in viewMode 1, and only above a strip two soft-key bars
                    // tall at the bottom.
                    if (!buttonPressed && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - (softKeyBarHeight * 2)) && BulletManager.viewMode == 1) {
                        Unit unit = UnitManager.entities[playerIndex];
                        // Facing 0 means the touch is at or left of the unit's screen x (posX
                        // minus cameraX); facing 2 means right.
                        if (GameCanvas.xTouch <= unit.posX - BulletManager.cameraX) {
                            unit.facing = 0;
                        } else {
                            unit.facing = 2;
                        }
                        // Angle from the unit to the touch in world space: the x offset is touch x
                        // plus cameraX minus posX, and the y offset is posY minus touch y minus
                        // cameraY, so up is positive.
                        unit.angle = GameUtil.atan2(-((unit.posX - GameCanvas.xTouch) - BulletManager.cameraX), (unit.posY - GameCanvas.yTouch) - BulletManager.cameraY);
                        // Facing right, angles above 270 wrap below zero (300 becomes -60) before
                        // being raised to the gun's limit; facing left, the mirrored cap of 180
                        // minus the limit applies. With a limit L, right-facing shots stay at L or
                        // more and left-facing ones at 180 − L or less.
                        if (unit.facing == 2) {
                            if (unit.angle > 270) {
                                unit.angle -= 360;
                            }
                            if (unit.angle < Unit.angleLimits[unit.gunType]) {
                                unit.angle = Unit.angleLimits[unit.gunType];
                            }
                        }
                        if (unit.facing == 0 && unit.angle > 180 - Unit.angleLimits[unit.gunType]) {
                            unit.angle = 180 - Unit.angleLimits[unit.gunType];
                        }
                        unit.updateFacing();
                    }
                } else {
                    // Bật/tắt bàn phím ảo
                    instance.autoFire = !instance.autoFire;
                }
            }
        }
        // While the grid is open, a tap in the top-left 50×50 closes it and opens the command menu
        // instead.
        if (GameCanvas.onClick && menuOpen && GameCanvas.checkClick(0, 0, 50, 50)) {
            menuOpen = false;
            showMenu();
        }
        // viewMode 0 is free camera: keys and screen-edge touch zones set a scroll speed of 20 per
        // axis, and confirm or a top-right tap returns the view.
        if (BulletManager.viewMode == 0) {
            if (!keyScrollDisabled) {
                if (GameCanvas.keyReleased[2]) {
                    BulletManager.scrollSpeedY = -20;
                }
                if (GameCanvas.keyReleased[8]) {
                    BulletManager.scrollSpeedY = 20;
                }
                if (GameCanvas.keyReleased[4]) {
                    BulletManager.scrollSpeedX = -20;
                }
                if (GameCanvas.keyReleased[6]) {
                    BulletManager.scrollSpeedX = 20;
                }
            }
            // Scroll zones are 50×50 at the middle of the left and right edges and 60×60 at the
            // middle of the top and bottom.
            if (GameCanvas.isTouch && GameCanvas.onTouch) {
                if (GameCanvas.checkClick(0, (GameCanvas.hieght / 2) - 25, 50, 50)) {
                    BulletManager.scrollSpeedX = -20;
                }
                if (GameCanvas.checkClick(GameCanvas.wdith - 50, (GameCanvas.hieght / 2) - 25, 50, 50)) {
                    BulletManager.scrollSpeedX = 20;
                }
                if (GameCanvas.checkClick((GameCanvas.wdith / 2) - 30, 0, 60, 60)) {
                    BulletManager.scrollSpeedY = -20;
                }
                if (GameCanvas.checkClick((GameCanvas.wdith / 2) - 30, GameCanvas.hieght - 60, 60, 60)) {
                    BulletManager.scrollSpeedY = 20;
                }
            }
            // Keys 5, 12 and 13 return the view to the first bullet in flight when
            // BulletPattern.needsInit is set and one exists, and otherwise to the current player's
            // slot.
            if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
                if (BulletPattern.needsInit && director.bullets.size() > 0) {
                    actionQueue.focusBullet((Bullet) director.bullets.elementAt(0));
                } else {
                    actionQueue.focusPlayer(UnitManager.currentSlot);
                }
                clearKeys();
            }
            // The top-right 50×50 tap does the same, then ends this call.
            if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                if (BulletManager.viewMode == 0) {
                    if (BulletPattern.needsInit && director.bullets.size() > 0) {
                        actionQueue.focusBullet((Bullet) director.bullets.elementAt(0));
                    } else {
                        actionQueue.focusPlayer(UnitManager.currentSlot);
                    }
                }
                clearKeys();
                return;
            }
        } else {
            // Any text in the chat box takes over input: nothing below runs until the text is
            // sent, dropped or the box is closed.
            String text = BattleMenu.chatBox.getText();
            String str = "";
            if (!text.equals(str)) {
                // Confirm, or a pending tap-opened chat, sends the text; while chatTimer is still
                // running the text is dropped instead.
                if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || chatPending) {
                    chatPending = false;
                    if (chatTimer == 0) {
                        String message = BattleMenu.chatBox.getText();
                        MessageSender.getInstance().sendChat(message);
                        BattleMenu.chatBox.setText(str);
                        addChatMessage(TerrainMidlet.myInfo.id, message);
                        // addChatMessage has just set messageTimer to messageDuration if the queue
                        // was idle, so the cool-down is then 40 frames, or otherwise whatever
                        // remains of the line being shown.
                        chatTimer = messageTimer;
                    } else {
                        BattleMenu.chatBox.setText(str);
                    }
                    clearKeys();
                }
                if (GameCanvas.inputKey[13]) {
                    BattleMenu.chatBox.close();
                    clearKeys();
                    return;
                }
                return;
            }
            // With a result showing on a touch device, any tap above the bottom margin dismisses
            // it through clearPlayers.
            if (GameCanvas.isTouch && !notice.equals(str) && GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - bottomMargin)) {
                clearPlayers();
                clearKeys();
                return;
            } else if (notice.equals(str) || !(GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13])) {
                // Grid keys with 8 slots: left from 0 wraps to 7, right from 7 wraps to 0, and
                // down from 6 gives 10, which is clamped to 7.
                if (menuOpen) {
                    int length = (UnitManager.entities[playerIndex].slots).length;
                    if (GameCanvas.inputKey[2]) {
                        itemIndex -= 4;
                        if (itemIndex < 0) {
                            itemIndex = 0;
                        }
                        clearKeys();
                    }
                    if (GameCanvas.inputKey[8]) {
                        itemIndex += 4;
                        if (itemIndex > length - 1) {
                            itemIndex = length - 1;
                        }
                        clearKeys();
                    }
                    if (GameCanvas.inputKey[4]) {
                        itemIndex--;
                        if (itemIndex < 0) {
                            itemIndex = length - 1;
                        }
                        clearKeys();
                    }
                    if (GameCanvas.inputKey[6]) {
                        itemIndex++;
                        if (itemIndex > length - 1) {
                            itemIndex = 0;
                        }
                        clearKeys();
                    }
                    // Confirm uses the selected slot.
                    if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]) {
                        int[] slots = UnitManager.entities[playerIndex].slots;
                        for (int i3 = 0; i3 < slots.length; i3++) {
                            new StringBuffer("[eo] item list= ").append(slots[i3]);
                        }
                        // In bot mode any slot is used, with the second argument true, and item id
                        // 0 also adds 30 hit points to unit 0.
                        if (botMode) {
                            clearKeys();
                            UnitManager.entities[playerIndex].useItem(slots[itemIndex], true, itemIndex);
                            if (slots[itemIndex] == 0) {
                                UnitManager.entities[0].hp += 30;
                            }
                            menuOpen = false;
                            return;
                        } else if (UnitManager.entities[playerIndex].weaponId == -1 && slots[itemIndex] >= 0 && slots[itemIndex] != UnitManager.entities[playerIndex].weaponId && UnitManager.isCurrentSlot() && (BattleMenu.gameMode != 7 || itemFlags[itemIndex] != 0)) {
                            UnitManager.entities[playerIndex].useItem(slots[itemIndex], false, itemIndex);
                            menuOpen = false;
                        }
                        clearKeys();
                    }
                    // The touch grid starts at (hw − 80, halfHeight − 33), with 40-pixel cells in
                    // rows of four: a tap 85 right of and 45 below that corner picks row 1, column
                    // 2, index 6.
                    if (GameCanvas.onClick) {
                        int left = GameCanvas.hw - 80;
                        int top = GameCanvas.halfHeight - 33;
                        if (GameCanvas.checkClick(left, top, 170, 90)) {
                            int index = (((GameCanvas.yTouch - top) / 40) << 2) + ((GameCanvas.xTouch - left) / 40);
                            if (index != itemIndex) {
                                itemIndex = index;
                            } else {
                                // Tapping the selected cell again sets confirm; the confirm check
                                // has already run in this call, so it is acted on in a later call.
                                GameCanvas.inputKey[5] = true;
                            }
                            // Indexes are clamped to 0 through 7.
                            if (itemIndex < 0) {
                                itemIndex = 0;
                            }
                            if (itemIndex > 7) {
                                itemIndex = 7;
                            }
                        }
                    }
                    // Back closes the grid; while the grid is open, no other input is handled in
                    // this call.
                    if (GameCanvas.inputKey[13]) {
                        menuOpen = false;
                        clearKeys();
                        return;
                    }
                    return;
                }
                // Key 12 opens the command menu.
                if (GameCanvas.inputKey[12]) {
                    showMenu();
                    clearKeys();
                    return;
                }
                // A top-left tap opens the command menu; the next 50 pixels to its right open the
                // chat box.
                if (GameCanvas.onClick) {
                    if (GameCanvas.checkClick(0, 0, 50, 50)) {
                        showMenu();
                        return;
                    } else if (GameCanvas.checkClick(50, 0, 50, 50)) {
                        chatPending = true;
                        BattleMenu.chatBox.open();
                    }
                }
                // Key 13 or a top-right tap switches to free camera.
                if (GameCanvas.inputKey[13]) {
                    BulletManager.viewMode = 0;
                    clearKeys();
                }
                if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
                    BulletManager.viewMode = 0;
                    clearKeys();
                }
                // In viewMode 1 the local unit handles its own moving and aiming keys.
                if (BulletManager.viewMode == 1) {
                    UnitManager.entities[playerIndex].handleInput();
                    return;
                }
                return;
            } else {
                clearPlayers();
                clearKeys();
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        int min;
        // Later world drawing is offset by the camera, which is why world items are tested against
        // cameraX and cameraY.
        BulletManager.applyCamera(g);
        // Mode 2 has no level, so a solid colour fills the view.
        if (gameMode != 2) {
            if (SpriteRegistry.currentLevel != null) {
                SpriteRegistry.currentLevel.draw(g);
            }
        } else {
            g.setColor(6483442);
            g.fillRect(BulletManager.cameraX, BulletManager.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }
        if (effectLayer != null) {
            effectLayer.drawLayerOne(g);
        }
        // Registered sprites are drawn in list order; null entries are skipped.
        for (int i = 0; i < SpriteRegistry.sprites.size(); i++) {
            Config config = (Config) SpriteRegistry.sprites.elementAt(i);
            if (config != null) {
                config.draw(g);
            }
        }
        for (int i2 = 0; i2 < components.size(); i2++) {
            ((FloatingText) components.elementAt(i2)).paint(g);
        }
        if (overlayVisible) {
            TileRenderer.drawTiled(g, BulletManager.cameraX, BulletManager.cameraY, GameCanvas.wdith, GameCanvas.hieght);
        }
        // The else branch of the object loop holds the rest of paint, which runs once every object
        // is drawn.
        int i3 = 0;
        while (true) {
            int frameY = 15;
            if (i3 < objects.size()) {
                MovingUnit u = (MovingUnit) objects.elementAt(i3);
                // Objects are drawn only within 10 pixels of the view, at (posY, targetY) with a
                // bottom-centre anchor; on every third tick the sprite row at y 0 replaces the one
                // at y 15, so they blink.
                if (u != null && GameUtil.pointInRect(u.posY, u.targetY, BulletManager.cameraX - 10, BulletManager.cameraY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
                    if (GameCanvas.gameTick % 3 == 0) {
                        frameY = 0;
                    }
                    g.drawRegion(Effect.sheet, 0, frameY, 28, 15, 0, u.posY, u.targetY, 33);
                }
                i3++;
            } else {
                // Draw order sets the layering: units, particles, bullets, level overlay, effects,
                // then the front snow layer.
                int i9 = 0;
                while (i9 < UnitManager.entities.length) {
                    Unit p = UnitManager.entities[i9];
                    if (p != null) {
                        p.draw(g);
                    }
                    i9++;
                }
                particles.drawAll(g);
                director.render(g);
                if (SpriteRegistry.levelLoaded) {
                    Assets.drawLevelOverlay(SpriteRegistry.levelType, g);
                }
                for (int i10 = 0; i10 < effects.size(); i10++) {
                    ((Effect) effects.elementAt(i10)).draw(g);
                }
                if (effectLayer != null) {
                    effectLayer.drawLayerThree(g);
                }
                // The disk grows 60 pixels wider each frame while its corner moves 30 back, which
                // keeps it centred. On a 240-wide screen, offsetY passes 340 on the twelfth frame;
                // the disk then resets and seven effects with code 7 appear around the spawn
                // point.
                if (spawnBurstActive) {
                    g.setColor(16777215);
                    g.fillArc((BulletManager.cameraX + (GameCanvas.wdith / 2)) - this.offsetY, (BulletManager.cameraY + (GameCanvas.wdith / 2)) - this.offsetY, this.offsetX, this.offsetX, 0, 360);
                    this.offsetY += 30;
                    this.offsetX += 60;
                    if (this.offsetY > GameCanvas.wdith + 100) {
                        this.offsetY = 0;
                        this.offsetX = 0;
                        int[][] buildAnglePoints = buildAnglePoints(spawnX, spawnY);
                        for (int i11 = 0; i11 < 7; i11++) {
                            new Effect(buildAnglePoints[0][i11], buildAnglePoints[1][i11], (byte) 7);
                        }
                        spawnBurstActive = false;
                    }
                }
                // Each burst adds one effect every second frame within a random offset (±20 for
                // flash, ±50 for the others) and ends after its frame count.
                if (flashActive) {
                    this.tick++;
                    if (this.tick % 2 == 0) {
                        new Effect(flashX + GameUtil.randomRange(-20, 20), flashY + GameUtil.randomRange(-20, 20), (byte) 8);
                    }
                    if (this.tick == 10) {
                        this.tick = 0;
                        flashActive = false;
                    }
                }
                if (pulseActive) {
                    this.tick++;
                    if (this.tick % 2 == 0) {
                        new Effect(pulseX + GameUtil.randomRange(-50, 50), pulseY + GameUtil.randomRange(-50, 50), (byte) 14);
                    }
                    if (this.tick == 30) {
                        this.tick = 0;
                        pulseActive = false;
                    }
                }
                if (ringActive) {
                    this.tick++;
                    if (this.tick % 2 == 0) {
                        new Effect(ringX + GameUtil.randomRange(-50, 50), ringY + GameUtil.randomRange(-50, 50), (byte) 0);
                    }
                    if (this.tick == 60) {
                        this.tick = 0;
                        ringActive = false;
                    }
                }
                if (sparkActive) {
                    this.tick++;
                    if (this.tick % 2 == 0) {
                        new Effect(sparkX + GameUtil.randomRange(-50, 50), sparkY + GameUtil.randomRange(-50, 50), (byte) 15);
                    }
                    if (this.tick == 60) {
                        this.tick = 0;
                        sparkActive = false;
                    }
                }
                // Undoes all translation so the HUD uses screen coordinates.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                // Alert level 2 flashes a 10-pixel red border, two frames on and two frames off.
                if (BulletManager.alertLevel == 2 && (frameCounter / 2) % 2 == 0) {
                    g.setColor(16711680);
                    g.fillRect(0, 0, GameCanvas.wdith, 10);
                    g.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
                    g.fillRect(0, 0, 10, GameCanvas.hieght);
                    g.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
                }
                if (!botMode) {
                    backdrop.drawTimer(g);
                }
                // The wind gauge sits at (wdith/2, 20): an arc 40 degrees wide centred on
                // aimAngle, sized from 32 down to 18 pixels as swingOffset runs from -1 to 6,
                // drawn between the two wind images, with the strength and angle as text.
                g.drawImage(windImage, GameCanvas.wdith / 2, 20, 3);
                if (windStrength != 0) {
                    g.setColor(1403067);
                    g.fillArc(((GameCanvas.wdith / 2) - 15) + this.swingOffset, (20 - 15) + this.swingOffset, 30 - (this.swingOffset * 2), 30 - (this.swingOffset * 2), aimAngle - 20, 40);
                }
                // swingOffset changes direction after passing 5 and after dropping below 0, so it
                // runs from -1 to 6.
                if (!this.swingBack) {
                    this.swingOffset++;
                } else {
                    this.swingOffset--;
                }
                if (this.swingOffset > 5) {
                    this.swingBack = true;
                }
                if (this.swingOffset < 0) {
                    this.swingBack = false;
                }
                g.drawImage(wind2Image, GameCanvas.wdith / 2, 20, 3);
                TextRenderer.defaultFont.drawString(g, String.valueOf(windStrength), GameCanvas.wdith / 2, 20 - 8, 3);
                TextRenderer.defaultFont.drawString(g, "Góc: " + aimAngle, GameCanvas.wdith / 2, 20 + 15, 3);
                // The open item grid is drawn centred; touch devices also get a title bar and the
                // menu icon.
                if (this.menuOpen) {
                    if (GameCanvas.isTouch) {
                        BaseScreen2.drawTitleBar(g, GameCanvas.halfHeight - 65, 4, 130, Strings.itemMenuTitle());
                        drawHud(g, GameCanvas.hw - 67, GameCanvas.halfHeight - 20);
                        g.drawImage(iconMenuImage, 25, 5, 0);
                    } else {
                        drawHud(g, GameCanvas.hw - 27, GameCanvas.halfHeight);
                    }
                }
                // Corner icons show only when no menu, grid or input system is open; in
                // free-camera mode the camera icon blinks, shown while gameTick % 10 is above 5.
                if (!GameCanvas.listMenu.active && GameCanvas.inputSystem == null && !this.menuOpen) {
                    if (!GameCanvas.isTouch) {
                        g.drawImage(iconMenuImage, 2, GameCanvas.hieght - 10, 0);
                        if (BulletManager.viewMode != 0) {
                            g.drawImage(cameraIconImage, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                        } else if (GameCanvas.gameTick % 10 > 5) {
                            g.drawImage(cameraIconImage, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
                        }
                    } else {
                        g.drawImage(iconMenuImage, 25, 5, 0);
                        g.drawImage(BattleMenu.chatIcon, 65, 5, 0);
                        if (BulletManager.viewMode != 0 || GameCanvas.gameTick % 10 > 5) {
                            g.drawImage(cameraIconImage, GameCanvas.wdith - 20, 5, 0);
                        }
                    }
                }
                // HUD bars for the local turn; each fill is 49 pixels when full and is clipped to
                // its share.
                if (UnitManager.isCurrentSlot() && UnitManager.getCurrentEntity() != null) {
                    int centerX = GameCanvas.wdith >> 1;
                    int height = GameCanvas.hieght;
                    int power = 0;
                    if (UnitManager.entities[playerIndex].state == 3) {
                        power = UnitManager.entities[playerIndex].power;
                    }
                    int dropX = UnitManager.entities[playerIndex].dropX;
                    hudBar.drawFrame(1, centerX - 63, height - 15, 0, 0, g);
                    int rightBarX = centerX + 10;
                    hudBar.drawFrame(3, centerX + 10, height - 15, 0, 0, g);
                    int leftClipX = centerX - 61;
                    // The step bar fill shrinks as steps are used: with stepCount 15 it is (45 ×
                    // 49) / 60 = 36 pixels.
                    g.setClip(leftClipX, height - 15, ((60 - UnitManager.entities[playerIndex].stepCount) * 49) / 60, 13);
                    hudBar.drawFrame(0, centerX - 63, height - 15, 0, 0, g);
                    // The power fill scales from 30, so power 15 gives 24 pixels; power stays 0
                    // unless the unit is in state 3.
                    g.setClip(centerX + 12, height - 15, (power * 49) / 30, 13);
                    hudBar.drawFrame(2, rightBarX, height - 15, 0, 0, g);
                    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                    hudBar.drawFrame(5, centerX - 63, height - 27, 0, 0, g);
                    // The hit-point fill scales from 100, so a displayHp of 50 gives 24 pixels.
                    g.setClip(leftClipX, height - 27, (UnitManager.entities[playerIndex].displayHp * 49) / 100, 13);
                    hudBar.drawFrame(4, centerX - 63, height - 27, 0, 0, g);
                    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                    // dropX marks a position on the power bar, scaled from 50: a dropX of 25 puts
                    // the marker 24 pixels in.
                    if (dropX > 0) {
                        g.setColor(16482175);
                        int markerX = centerX + 12 + (dropX * 49) / 50;
                        g.drawLine(markerX, height - 13, markerX, height - 6);
                    }
                    // A second power bar, with its own marker, sits 12 pixels above the first.
                    if (UnitManager.entities[playerIndex].hasSecondBar) {
                        int height2 = GameCanvas.hieght;
                        int secondDropX = UnitManager.entities[playerIndex].secondDropX;
                        int secondPower = 0;
                        if (UnitManager.entities[playerIndex].state == 3) {
                            secondPower = UnitManager.entities[playerIndex].secondPower;
                        }
                        hudBar.drawFrame(3, rightBarX, height2 - 27, 0, 0, g);
                        g.setClip(centerX + 12, height2 - 27, (secondPower * 49) / 30, 13);
                        hudBar.drawFrame(2, rightBarX, height2 - 27, 0, 0, g);
                        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                        if (secondDropX > 0) {
                            g.setColor(16482175);
                            int secondMarkerX = centerX + 12 + (secondDropX * 49) / 50;
                            g.drawLine(secondMarkerX, height2 - 25, secondMarkerX, height2 - 18);
                        }
                    }
                    int height3 = GameCanvas.hieght;
                    int angle = UnitManager.entities[playerIndex].angle;
                    g.drawImage(angleImage, centerX, height3 - 15, 17);
                    TextRenderer textRenderer = TextRenderer.plainFont;
                    // Angles of 90 or more are shown mirrored, so 120 reads 60 and both facings
                    // show a value measured from the horizontal.
                    String valueOf = String.valueOf(angle >= 90 ? 180 - angle : angle);
                    int textY = height3 - 13;
                    textRenderer.drawString(g, valueOf, centerX, textY, 2);
                    // Touch controls: the keypad toggle image follows autoFire, and while it is
                    // on, the arrows are drawn from one image rotated by the MIDP transform codes
                    // (right unrotated, left 180°, up 270°, down 90°), plus the fire button.
                    if (GameCanvas.isTouch) {
                        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                        if (!autoFire) {
                            g.drawImage(keypadImage, keypadX, keypadY, 0);
                        } else {
                            g.drawImage(keypad2Image, keypadX, keypadY, 0);
                        }
                        if (autoFire) {
                            g.drawImage(arrowButtonImage, rightArrowX, rightArrowY, 0);
                            g.drawRegion(arrowButtonImage, 0, 0, arrowButtonImage.getWidth(), arrowButtonImage.getHeight(), 3, leftArrowX, leftArrowY, 20);
                            g.drawRegion(arrowButtonImage, 0, 0, arrowButtonImage.getWidth(), arrowButtonImage.getHeight(), 6, upArrowX, upArrowY, 0);
                            g.drawRegion(arrowButtonImage, 0, 0, arrowButtonImage.getWidth(), arrowButtonImage.getHeight(), 5, downArrowX, downArrowY, 0);
                            // The pressed image goes under fireButtonImage, which is drawn every frame.
                            if (GameCanvas.keyReleased[5]) {
                                g.drawImage(fireButtonPressedImage, fireButtonX, fireButtonY, 0);
                            }
                            g.drawImage(fireButtonImage, fireButtonX, fireButtonY, 0);
                        }
                    }
                }
                // The result text goes at y 80 and the reward line at the scrolling messageY.
                if (!notice.equals("")) {
                    TextRenderer.largeFont.drawString(g, notice, GameCanvas.wdith / 2, 80, 3);
                    TextRenderer.defaultFont.drawString(g, Strings.rewardLabel() + ": " + this.score + Strings.unitSuffix(), GameCanvas.wdith / 2, this.messageY, 3);
                }
                // The current unit's name goes top right, in highlight font when hasAmmo is set;
                // Monster units and null names are skipped.
                if (UnitManager.getCurrentEntity() != null) {
                    String str = UnitManager.getCurrentEntity().nameText;
                    if (!(str == null || (UnitManager.getCurrentEntity() instanceof Monster))) {
                        (UnitManager.getCurrentEntity().hasAmmo ? TextRenderer.highlightFont : TextRenderer.plainFont).drawString(g, str, GameCanvas.wdith - 16, (GameCanvas.isTouch ? 25 : 0) + 22, 2);
                    }
                }
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                // Free-camera hints: the label and four arrows that bob 2 pixels on a ten-tick
                // cycle.
                if (BulletManager.viewMode == 0) {
                    TextRenderer.defaultFont.drawString(g, Strings.cameraModeText(), GameCanvas.hw, (GameCanvas.halfHeight - 19) + 4, 2);
                    g.drawImage(arrowImage, GameCanvas.gameTick % 10 > 4 ? 2 : 0, GameCanvas.halfHeight, 6);
                    Image arrow = arrowImage;
                    int rightX = GameCanvas.wdith - (GameCanvas.gameTick % 10 > 4 ? 2 : 0);
                    g.drawRegion(arrow, 0, 0, arrow.getWidth(), arrowImage.getHeight(), 2, rightX, GameCanvas.hw, 10);
                    g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 5, GameCanvas.hw, (GameCanvas.gameTick % 10 > 4 ? 2 : 0) + 25, 17);
                    g.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 6, GameCanvas.hw, (GameCanvas.hieght - 30) - (GameCanvas.gameTick % 10 > 4 ? 2 : 0), 33);
                }
                if (!BattleMenu.chatBox.getText().equals("")) {
                    BattleMenu.chatBox.draw(g);
                }
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                // The head message slides in: its x is wdith shifted right by elapsed
                // (messageDuration − messageTimer, capped at 10), plus 3. On a 240-wide screen it
                // is 243, 123, 63 and 33 for elapsed 0 to 3, and it reaches 3 at elapsed 8.
                if (messages.size() != 0) {
                    String message = (String) messages.elementAt(0);
                    int elapsed = this.messageDuration - this.messageTimer;
                    if (elapsed <= 10) {
                        min = elapsed;
                    } else {
                        min = 10;
                    }
                    TextRenderer.defaultFont.drawString(g, message, (GameCanvas.wdith >> min) + 3, GameCanvas.hieght - 14, 0);
                }
                // The input system is drawn last, over everything else.
                if (GameCanvas.inputSystem != null) {
                    BaseScreen2.drawInputSystem(g);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final void updateGame() {
        try {
            // Bot-mode prompts: step 1 waits for unit 0 to pass 20 steps, step 2 for unit 1's posY
            // to pass 514, step 3 for the local unit at 100 hp or a unit below fallLimitY, and
            // step 0 for unit 0 to stop moving. Each then sets menuState to -1 so its dialog opens
            // once.
            if (botMode) {
                int i = menuState;
                if (i == 1) {
                    if (UnitManager.entities[0].stepCount > 20) {
                        menuState = -1;
                        // The left and right flags are cleared before the dialog opens.
                        boolean[] keys = GameCanvas.keyReleased;
                        keys[4] = false;
                        keys[6] = false;
                        GameCanvas.showDialog(Strings.victoryPromptText(), new VictoryScreen());
                    }
                } else if (i == 2) {
                    if (UnitManager.entities[1].posY > 514) {
                        menuState = -1;
                        GameCanvas.showDialog(Strings.skipPromptText(), new SkipAction());
                    }
                } else if (i == 3) {
                    if (UnitManager.entities[playerIndex].hp == 100 || UnitManager.entities[1].posY > SpriteRegistry.fallLimitY || UnitManager.entities[playerIndex].posY > SpriteRegistry.fallLimitY) {
                        menuState = -1;
                        GameCanvas.showDialog(Strings.timeUpPromptText(), new TimeUpScreen());
                    }
                } else if (i == 0) {
                    if (!UnitManager.entities[0].moving) {
                        menuState = -1;
                        GameCanvas.showDialog(Strings.rulesPromptText(), new ShowRulesAction());
                    }
                }
            }
            // The chat cool-down and the message timer count down by steps taken from GdxBatch.
            if (chatTimer > 0) {
                chatTimer -= GdxBatch.chatWaitStep(1);
            }
            BattleMenu.chatBox.update();
            if (messageTimer > 0) {
                messageTimer -= GdxBatch.chatStep(1);
                // Only an exact 0 ends the head message: it is dropped, and the next one, if any,
                // gets a full messageDuration.
                if (messageTimer == 0) {
                    if (messages.size() > 0) {
                        messages.removeElementAt(0);
                    }
                    if (messages.size() > 0) {
                        messageTimer = messageDuration;
                    }
                }
            }
            // The camera and bullets advance before the units update, then
            // SpriteRegistry.destroyAll runs.
            actionQueue.update();
            director.update();
            SpriteRegistry.destroyAll();
            // Each unit updates. Landed units' slots are packed from the front of
            // UnitManager.slotIds, entries past landedCount keep older values, and units in state
            // 5 do not count as moving.
            int entity = 0;
            int landedCount = 0;
            boolean anyMoving = false;
            while (true) {
                if (entity >= UnitManager.entities.length) {
                    break;
                }
                Unit p = UnitManager.entities[entity];
                if (p != null) {
                    p.update();
                    if (p.landed) {
                        UnitManager.slotIds[landedCount] = entity;
                        landedCount++;
                    }
                    if (p.moving && p.state != 5) {
                        anyMoving = true;
                    }
                }
                entity++;
            }
            // Every second tick spareCount runs from 1 to 10; spareIndex rises while the count is
            // 5 or less, falls after that, and resets at 10. From the second cycle on it runs 2,
            // 3, 4, 5, 6, 5, 4, 3, 2, 1.
            if (GameCanvas.gameTick % 2 == 0) {
                UnitManager.spareCount++;
                if (UnitManager.spareCount == 10) {
                    UnitManager.spareIndex = 0;
                    UnitManager.spareCount = 0;
                }
                if (UnitManager.spareCount <= 5) {
                    UnitManager.spareIndex++;
                } else {
                    UnitManager.spareIndex--;
                }
            }
            // Once a shot has been flagged and no unit is moving, the turn end is sent: the flag
            // is cleared and the current unit deactivated, so this runs only once per flagged
            // shot.
            if (BulletPattern.nextShootFlag && !anyMoving) {
                MessageSender.getInstance().sendTurnEnd();
                UnitManager.getCurrentEntity().active = false;
                Unit.fireReady = false;
                BulletPattern.nextShootFlag = false;
            }
            particles.updateAll();
            if (effectLayer != null) {
                effectLayer.update();
            }
            for (int i4 = 0; i4 < objects.size(); i4++) {
                MovingUnit u = (MovingUnit) objects.elementAt(i4);
                if (u != null) {
                    u.update();
                }
            }
            for (int i5 = 0; i5 < effects.size(); i5++) {
                ((Effect) effects.elementAt(i5)).update();
            }
            backdrop.tick();
            frameCounter++;
            if (frameCounter > 10000) {
                frameCounter = 0;
            }
            if (messageScrolling) {
                this.messageY--;
                if (this.messageY < 50) {
                    messageScrolling = false;
                    this.messageY = (GameCanvas.hieght / 2) - 15;
                }
            }
            // Every tenth frame reveals the first hidden FloatingText, so a batch appears one at a
            // time.
            if (components.size() != 0) {
                this.sendTimer++;
                if (this.sendTimer == 10) {
                    int i6 = 0;
                    while (true) {
                        if (i6 >= components.size()) {
                            break;
                        }
                        FloatingText text = (FloatingText) components.elementAt(i6);
                        if (!text.visible) {
                            text.visible = true;
                            break;
                        }
                        i6++;
                    }
                    this.sendTimer = 0;
                }
            }
            for (int i7 = 0; i7 < components.size(); i7++) {
                ((FloatingText) components.elementAt(i7)).tick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the result: 0 is a draw, 1 the first team and anything else the second; i is the
     * reward shown below it. It empties the message queue, starts the reward line scrolling and
     * stops the turn timer.
     */
    public final void startGame(byte result, int i) {
        messages.removeAllElements();
        score = i;
        messageY = GameCanvas.hieght / 2;
        messageScrolling = true;
        backdrop.stop();
        int i2 = 0;
        // A draw clears aimed on every unit and changes nothing else.
        if (result == 0) {
            notice = Strings.drawResultText();
            while (true) {
                Unit[] units = UnitManager.entities;
                if (i2 >= units.length) {
                    return;
                }
                if (units[i2] != null) {
                    units[i2].aimed = false;
                }
                i2++;
            }
        } else if (UnitManager.entities[playerIndex] != null) {
            boolean expected = true;
            if (result == 1) {
                notice = Strings.firstTeamResultText();
                if (!UnitManager.entities[playerIndex].hasAmmo) {
                    expected = false;
                }
            } else {
                notice = Strings.secondTeamResultText();
                if (UnitManager.entities[playerIndex].hasAmmo) {
                    expected = false;
                }
            }
            // This pass clears aimed on every unit and calls startDying on each living unit that
            // has hasAmmo set.
            if (expected == UnitManager.entities[playerIndex].hasAmmo) {
                while (true) {
                    Unit[] units = UnitManager.entities;
                    if (i2 < units.length) {
                        if (units[i2] != null) {
                            units[i2].aimed = false;
                            if (units[i2].hp > 0) {
                                if (units[i2].hasAmmo && result != 0) {
                                    units[i2].startDying();
                                } else if (!units[i2].hasAmmo && result == 0) {
                                    units[i2].startDying();
                                }
                            }
                        }
                        i2++;
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Builds a new battle, which prepare then shows. Order matters: the level is chosen before the
     * managers exist, the unit arrays are sized from slotCount before loadPlayers fills them, and
     * the view focuses the local slot only after the players are loaded.
     */
    public final void initSession(byte level, long[] firstList, long[] secondList, long[] thirdList, long amount) {
        overlayVisible = false;
        messageScrolling = false;
        notice = "";
        // Three combos per battle for Undo.
        comboCount = 3;
        started = true;
        if (gameMode != 2) {
            stage.selectLevel();
        } else {
            Assets.loadDefault();
        }
        game = new UnitManager();
        UnitManager.entities = new Unit[UnitManager.slotCount];
        UnitManager.slotIds = new int[UnitManager.slotCount];
        UnitManager.xPositions = new short[UnitManager.slotCount];
        UnitManager.yPositions = new short[UnitManager.slotCount];
        new StringBuffer("Max players: ").append(UnitManager.slotCount);
        Unit.inputLocked = false;
        director = new BulletPattern();
        effects = new Vector();
        particles = new SpriteList();
        objects = new Vector();
        backdrop = new Popup();
        if (amount != 0) {
            new StringBuffer("[eo] ").append(amount).append(Strings.amountSuffix());
        }
        actionQueue = new BulletManager();
        backdrop.setLevel(level);
        this.effectLayer = null;
        // A snow layer is made only for Assets.subMenuIndexC 2 (reset with 0) or 10 (reset with
        // 1); for 10, levels 34, 35, 38 and 39 get their own topOffset first.
        if (gameMode != 2) {
            if (Assets.subMenuIndexC == 2) {
                this.effectLayer = new SnowEffect();
                this.effectLayer.reset(0);
            }
            if (Assets.subMenuIndexC == 10) {
                this.effectLayer = new SnowEffect();
                if (stage.levelIndex == 34) {
                    effectLayer.topOffset = 35;
                }
                if (stage.levelIndex == 35) {
                    effectLayer.topOffset = 30;
                }
                if (stage.levelIndex == 38) {
                    effectLayer.topOffset = 80;
                }
                if (stage.levelIndex == 39) {
                    effectLayer.topOffset = 0;
                }
                this.effectLayer.reset(1);
            }
        }
        // The three id lists go to UnitManager.loadPlayers; bullet ids then restart at 200.
        game.loadPlayers(firstList, secondList, thirdList);
        actionQueue.focusPlayer(playerIndex);
        fireHeld = false;
        Bullet.nextBulletId = 200;
    }

    /**
     * Looks through the first eight BattleMenu players for playerId and, if units exist, posts a
     * signed amount line: 50 gives " +50" and -50 gives " -50", each followed by the unit suffix,
     * while zero takes the minus branch. The scan stops at a match, but an absent id reads all
     * eight entries, so the players Vector needs at least eight.
     */
    public final void showStatChange(int amount, int playerId) {
        for (int i3 = 0; i3 < 8; i3++) {
            if (((PlayerInfo) BattleMenu.instance.players.elementAt(i3)).id == playerId) {
                if (UnitManager.entities != null) {
                    if (amount > 0) {
                        addChatMessage(playerId, " +" + amount + Strings.unitSuffix());
                    } else {
                        addChatMessage(playerId, " -" + (-amount) + Strings.unitSuffix());
                    }
                }
                return;
            }
        }
    }

    /**
     * Prefixes the sender's name, taken from UnitManager in gameMode 7 and from the battle menu
     * otherwise. It starts the display timer only when the queue is idle, so a new line waits
     * behind the one being shown.
     */
    public final void addChatMessage(int playerId, String message) {
        if (BattleMenu.gameMode != 7) {
            messages.addElement(BattleMenu.instance.getPlayerName(playerId) + ": " + message);
        } else {
            messages.addElement(UnitManager.findNameById(playerId) + ": " + message);
        }
        if (messageTimer == 0) {
            messageTimer = messageDuration;
        }
    }
}
