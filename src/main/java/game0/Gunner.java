/*
 * Models one combatant in a turn-based shooting match: it keeps position, aim angle, charge,
 * health and animation state, and turns key input into aim changes, walking and shots sent through
 * PacketSender. Each tick, update advances timers, remote walking, falling and movement timeouts;
 * handleInput runs the local aim, charge and fire state machine; render draws the body, health
 * bar, name and floating texts, plus an aim path simulated by drawTrajectory for the current team.
 * loadImages must fill the static images, and maxAngles must be set, before any instance is
 * constructed, because the constructor reads both. The static aim-preview settings are read from
 * stored bytes when the class loads and written back by saveSettings in the same order. Deaths,
 * arrivals and movement timeouts notify MessageHandler.lock.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * Each instance is one unit on the field. The static members hold images, stored aim-preview
 * settings and animation counters that every unit shares, so drawing or updating one unit can
 * change what the next one shows.
 */
public class Gunner {
    public static Image legImage;
    public static Image bodyImage;
    public static Image injuredBodyImage;
    public static Image khicauImage;
    public static Image gunImage;
    public static Image bombImage;
    public static Image fan1Image;
    public static Image fan2Image;
    public static Image gunBigImage;
    public static Image backFanImage;
    public static Image frontFanImage;
    public static Image injuredImage;
    public static Image maImage;
    public static Image ma2Image;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image extraImage;
    private static Image defaultImage;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    /**
     * Indexed by gunType. loadImages fills slots 0 to 15, 18 and 21, with 13 and 15 reusing the
     * bug-gun and arm images, and leaves the other slots null. The constructor builds no sprite
     * for any of those null slots.
     */
    public static Image[] unitImages = new Image[25];
    /**
     * When true, render prints the HP text above the health bar. Like the next four fields, it is
     * read when the class loads and written by saveSettings.
     */
    public static boolean showHints = true;
    /**
     * drawAim draws nothing while this is false.
     */
    public static boolean showAim = true;
    public static boolean showTrail = true;
    /**
     * Stored step cap for aim previews. drawTrajectory stops once its step counter reaches this
     * value, and a negative value turns the cap off.
     */
    public static short maxSteps = 255;
    /**
     * Stored label spacing. On gun types 6 and 8 a step number is printed only when the step is a
     * multiple of this value, so it must not be zero, since it is used as a modulus.
     */
    public static short stepSize = 1;
    /**
     * Set when a shot is fired or a launch starts, and cleared when any unit falls below the map.
     */
    public static boolean gunSelected = false;
    public static boolean aimLocked = false;
    /**
     * Serves as the length of each aim segment, as the charge at which handleInput fires on its
     * own, and as the distance to the gun tip where the selection marker is drawn.
     */
    public static int gunLength;
    /**
     * The step at which the type 6 and type 8 previews branch, and the label drawn in the marker
     * colour. It is also the cap of the second charge bar.
     */
    public static int markerIndex;
    /**
     * Angle limit for each gunType, read by the constructor, updateAimState and update. It must be
     * assigned before the first Gunner is built, because the constructor indexes it for gun types
     * below 11.
     */
    public static short[] maxAngles;
    /**
     * Set by initSpawn and shared by all units; the last launch wins.
     */
    public static int spawnX;
    public static int spawnY;
    /**
     * Set after handleInput fires a shot. While it is true, handleInput does nothing for any unit.
     */
    public static boolean paused;
    /**
     * render counts 10 renders with blinkCounter and then clears this flag. Both are static, so
     * renders of every unit add to the count.
     */
    public static boolean flashing;
    private static int blinkCounter;
    private static int bobOffset;
    /**
     * Cycles from 0 to 9 on each drawWeapon call for types 13 and 15. bobOffset becomes 1 at 5 and
     * 0 at 0, so the body sits one pixel lower for half of each ten-call cycle. Both types share
     * the counter, so drawing both in one frame advances it twice.
     */
    private static int gunFrame;
    private static int gunRecoil;
    /**
     * Cycles through 20 drawWeapon calls for type 17. fanBob is -1 while the counter is 0 to 10
     * and 0 otherwise, which lifts the image one pixel for 11 of every 20 calls.
     */
    private static int fanOffset;
    private static int fanBob;
    /**
     * Copied from GameScreen in loadImages and drawn at the gun tip of the local unit.
     */
    private static Image selectImage;
    private static Image armImage;
    /**
     * Counts walking steps taken by a local unit. walk stops moving the unit once the count passes
     * 60 and takes back a step that hits a wall.
     */
    public int walkSteps;
    /**
     * Second phase of updateRise: the unit climbs back to startY while carrying the unit in
     * liftSlot.
     */
    private boolean ascending;
    public int index;
    /**
     * First phase of updateRise: the unit moves down until it is just above the unit it will
     * carry.
     */
    private boolean descending;
    /**
     * Compared with GameScreen.localPlayer and EntityManager.currentPlayer. Its parity decides
     * firstTeam.
     */
    public byte team;
    public int startX;
    /**
     * Selects the sprite size, aim limits, preview path and bullet mapping. It also indexes
     * unitImages and maxAngles, so it must be inside both arrays wherever those are read.
     */
    public byte gunType;
    public int startY;
    public boolean landed;
    public int delayValue;
    public boolean moving;
    int targetX;
    /**
     * A fall requested here is started by update, but only once bullet collect dragging is no
     * longer active.
     */
    public boolean fallRequested;
    int targetY;
    public boolean reportLanding;
    private int flightStartX;
    private boolean secondCharge;
    private int flightStartY;
    public boolean doubleShot;
    public boolean flying;
    /**
     * First charge bar, raised by one for each frame key 5 is held. A single shot fires by itself
     * when it reaches gunLength.
     */
    public byte chargePower;
    private int flightVelX;
    /**
     * Second charge bar for double shots. It is raised after the first bar is full and fires at
     * markerIndex.
     */
    public byte secondPower;
    private int flightVelY;
    /**
     * Aim angle in degrees. updateAimStateFinal faces the unit to 0 for angles 91 to 254 and to 2
     * for any other value.
     */
    public int angle;
    boolean flightDone;
    /**
     * Supplies the angle change for each call while a rotation key is held. handleInput restarts
     * it when no rotation key is down.
     */
    private final Pacer swingTimer;
    public int groundY;
    private int gunTipX;
    public int moveTimeout;
    private int gunTipY;
    public int destX;
    /**
     * Animation row passed to the panel or sprite. Rows 0 to 3 are aim poses chosen by
     * updateAimStateFinal, 4 and 5 alternate while walking, 6 is set on stun, 7 on death, and 8
     * and 9 loop after startFlee.
     */
    public int frame;
    public int destY;
    private int frameTimer;
    public int auxX;
    /**
     * Either 0 or 2 in this code. It is also passed to the panel or sprite as the draw direction.
     */
    public int facing;
    public int auxY;
    private int stunFacing;
    /**
     * Stored by initSpawn for action 43 and read by a later action 47.
     */
    private short[][] pathX;
    /**
     * Action state as the code uses it: 0 idle, 1 walking, 2 after a released shot, 3 charging, 4
     * after initSpawn launches a bullet, 5 dead, 7 looping the startFlee frames, and 8 stunned.
     */
    public byte state;
    private short[][] pathY;
    public int auxValue;
    private int turnBlink;
    public int direction;
    private int auraTimer;
    private int auraFrame;
    public boolean canFire;
    /**
     * Pixel width of the filled part of the health bar. render clamps it to the bar's width of 25.
     */
    public int hpBarWidth;
    /**
     * Makes the off-map position be sent at most once for this unit.
     */
    private boolean sentExit;
    public long hp;
    private boolean hpDeltaVisible;
    /**
     * True for units on the side made of even team numbers. render uses it to pick the name font
     * and to hide invisible enemies.
     */
    public boolean firstTeam;
    public long maxHp;
    private boolean expVisible;
    private boolean areaRevealed;
    private String hpDeltaText;
    private boolean rewardVisible;
    public boolean turnStarted;
    private String expText;
    private int hpDeltaY;
    public boolean frozen;
    private String rewardText;
    private int expAnimY;
    public boolean alive;
    public byte bulletType;
    private int rewardAnimY;
    public boolean auxFlag;
    private byte shotCount;
    public int rank;
    /**
     * Set when initSpawn handles action 35.
     */
    public boolean marked;
    public byte targetLevel;
    public byte walkSpeed;
    public boolean dying;
    public byte level;
    /**
     * Stays null for gun types that get no sprite. render then draws nothing for the body unless a
     * panel is set.
     */
    public RotatedSprite sprite;
    public boolean bossLanding;
    /**
     * True only while targetLevel is exactly 100. It turns on the aura that render draws.
     */
    public boolean fullLevel;
    public Image badgeImage;
    public int auxInt;
    public boolean invisible;
    /**
     * Taken from the panel's first part in the constructor and passed to the bullet controller by
     * initSpawn. It stays 0 when there is no panel.
     */
    private int bulletId;
    public boolean speedBoost;
    public boolean delaySet;
    public boolean smoking;
    /**
     * While true, a remote unit does not walk toward nextX in update.
     */
    public boolean holdPosition;
    public boolean sparking;
    public int spareX;
    private int sparkTicks;
    public int spareY;
    public boolean remote;
    public int x;
    /**
     * The x last sent when a walk ended. handleInput sends a new position only when x differs from
     * it.
     */
    public short lastSentX;
    public int y;
    public String name;
    /**
     * Updated only for units of the local player, through setLastPos.
     */
    public int lastX;
    private int fallSpeed;
    public int lastY;
    private int fallAccel;
    public boolean falling;
    /**
     * Target position for a remote unit. update walks toward nextX and snaps y to nextY once x
     * matches.
     */
    public int nextX;
    public int[] itemSlots;
    public int nextY;
    /**
     * -1 means no item has been applied. useItem sets it only on the confirmed pass.
     */
    public int itemId;
    public boolean movingToDest;
    /**
     * Set on the first, unconfirmed useItem pass, so the item request is sent only once.
     */
    public boolean itemUsed;
    private HudPanel panel;
    /**
     * Decides in handleInput whether special bullets keep two charge bars.
     */
    public boolean itemDouble;
    /**
     * update counts this down while the unit is dead and emits a particle each time it runs out.
     */
    private int deathEffectTimer;
    public int lastPower;
    public boolean lifted;
    public int lastSecondPower;
    /**
     * Index into EntityManager.slots of the unit carried during a rise. It is -1 until startRise
     * sets it.
     */
    private byte liftSlot;

    static {
        // Holds the reference Terrain.auraImage has when this class initialises. A later
        // reassignment of that field is not seen here.
        defaultImage = Terrain.auraImage;
        gunLength = 30;
        markerIndex = 30;
        try {
            // Settings are stored as three booleans and two shorts, and the reads must stay in the
            // order saveSettings writes them. A missing record keeps the defaults. Any read
            // failure is swallowed, so fields already read stay changed and the rest keep their
            // defaults.
            byte[] data = GameUtil.loadBytes("V9Data");
            if (data != null) {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream = new DataInputStream(byteStream);
                showHints = dataStream.readBoolean();
                showAim = dataStream.readBoolean();
                showTrail = dataStream.readBoolean();
                maxSteps = dataStream.readShort();
                stepSize = dataStream.readShort();
                dataStream.close();
                byteStream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a unit at (x, y), cast to int. It starts falling so that the first updates drop it
     * onto the ground. maxAngles must be set for gun types below 11, and unitImages must be loaded
     * for every type that gets a sprite.
     */
    public Gunner(int index, byte team, long x, long y, boolean remote, int facing, byte gunType, HudPanel panel,
            long hp) {
        this.alive = true;
        this.auxFlag = false;
        this.marked = false;
        this.spareX = 0;
        this.spareY = 0;
        this.itemId = -1;
        this.lastPower = 0;
        this.lastSecondPower = 0;
        this.walkSteps = 0;
        this.secondCharge = false;
        this.doubleShot = false;
        this.chargePower = 0;
        this.secondPower = 0;
        this.angle = 0;
        this.swingTimer = new Pacer();
        this.frame = 5;
        this.stunFacing = 2;
        this.state = 0;
        this.direction = 1;
        this.canFire = false;
        this.sentExit = false;
        this.bulletType = 0;
        this.fallSpeed = 0;
        this.fallAccel = 1;
        this.movingToDest = false;
        this.deathEffectTimer = 100;
        this.lifted = false;
        this.liftSlot = (byte) -1;
        this.flying = false;
        this.hpBarWidth = 25;
        this.hpDeltaVisible = false;
        this.expVisible = false;
        this.rewardVisible = false;
        this.walkSpeed = (byte) 1;
        this.index = index;
        this.team = team;
        this.remote = remote;
        this.facing = facing;
        this.gunType = gunType;
        this.panel = panel;
        int startAngle;
        // The starting aim is the type's limit on the facing side. Facing 2 uses maxAngles
        // directly, never below 0; any other facing mirrors it as 180 minus the limit. A limit of
        // 20 gives 20 on facing 2 and 160 otherwise, and types 11 and up start at 0.
        if (gunType < 11) {
            if (facing != 2) {
                startAngle = 180 - maxAngles[gunType];
            } else {
                startAngle = maxAngles[gunType];
                if (startAngle < 0) {
                    startAngle = 0;
                }
            }
        } else {
            startAngle = 0;
        }
        this.angle = startAngle;
        // Even team numbers form the first side, except in room mode 5, where no unit is on it.
        // Team 3 gives false.
        this.firstTeam = RoomScreen.mode != 5 && team % 2 == 0;
        if (panel != null) {
            this.bulletId = panel.parts[0].frameIndex;
        }

        new StringBuffer("[co] ID BULLET = ").append(this.bulletId);
        // Frame width and height of the rotated sprite for each type. Types 16, 17, 19, 20 and 22
        // to 26 get no sprite. Types 25 and 26 would also lie past the 25-slot unitImages array.
        if (gunType == 3) {
            this.sprite = new RotatedSprite(unitImages[gunType], 30, 32);
        } else if (gunType == 6) {
            this.sprite = new RotatedSprite(unitImages[gunType], 29, 24);
        } else if (gunType == 7) {
            this.sprite = new RotatedSprite(unitImages[gunType], 32, 32);
        } else if (gunType == 11) {
            this.sprite = new RotatedSprite(unitImages[gunType], 18, 19);
        } else if (gunType == 12) {
            this.sprite = new RotatedSprite(unitImages[gunType], 30, 28);
        } else if (gunType == 14) {
            this.sprite = new RotatedSprite(unitImages[gunType], 24, 30);
        } else if (gunType == 13) {
            this.sprite = new RotatedSprite(unitImages[gunType], 15, 15);
        } else if (gunType == 15) {
            this.sprite = new RotatedSprite(unitImages[gunType], 35, 40);
        } else if (gunType == 9) {
            this.sprite = new RotatedSprite(unitImages[gunType], 24, 24);
        } else if (gunType == 10) {
            this.sprite = new RotatedSprite(unitImages[gunType], 32, 32);
        } else if (gunType != 16) {
            if (gunType == 18) {
                this.sprite = new RotatedSprite(unitImages[gunType], 21, 20);
            } else if (gunType != 17 && gunType != 19) {
                if (gunType == 21) {
                    this.sprite = new RotatedSprite(unitImages[gunType], 12, 12);
                } else if (gunType != 20 && gunType != 22 && gunType != 23 && gunType != 24 && gunType != 25
                        && gunType != 26) {
                    this.sprite = new RotatedSprite(unitImages[gunType], 24, 24);
                }
            }
        }

        // A new unit starts falling and will report where it lands.
        this.falling = true;
        this.fallRequested = false;
        this.reportLanding = true;
        int spawnPosX = (int) x;
        this.x = spawnPosX;
        int spawnPosY = (int) y;
        this.y = spawnPosY;
        this.startX = spawnPosX;
        this.startY = spawnPosY;
        this.nextX = spawnPosX;
        this.nextY = spawnPosY;
        this.lastX = spawnPosX;
        this.lastY = spawnPosY;
        this.lastSentX = (short) spawnPosX;
        this.itemId = -1;
        // Eight item slots. useItem writes -1 into a slot once its item is used.
        this.itemSlots = new int[8];
        this.maxHp = hp;
        this.hp = hp;
        this.smoking = false;
        this.typeId = gunType;
    }

    /**
     * Previews the shot path for gun types up to 9 when showAim is on. An active item with its own
     * preview replaces the gun's path and returns; items not listed fall through to the gun
     * preview. Each path starts 20 units along the aim from a point 12 above the feet, and its
     * first step is gunLength long.
     */
    private void drawAim(Graphics g) {
        if (this.gunType <= 9 && showAim) {
            // Shifting right by 10 divides by 1024, the scale the trig helpers are read at. With
            // cos(0) at 1024 and gunLength 30, angle 0 starts 20 to the side and steps 30 across
            // and 0 up.
            int startX = this.x + (GameUtil.cos(this.angle) * 20 >> 10);
            int startY = this.y - 12 - (GameUtil.sin(this.angle) * 20 >> 10);
            int stepX = gunLength * GameUtil.cos(this.angle) >> 10;
            // Screen y grows downward, so the upward component is negated.
            int stepY = -(gunLength * GameUtil.sin(this.angle) >> 10);
            if (this.itemUsed) {
                switch (this.itemId) {
                case 1:
                    // Item previews pass type 0, so none of the per-type behaviour in
                    // drawTrajectory applies. The two scaled arguments turn percentages of
                    // GameScreen.aimAngle and aimPower into per-step accelerations in hundredths,
                    // and the number after them is gravity in hundredths.
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, 80, -65536);
                    return;
                case 6:
                    // Takes 70 percent of each aim value: an aimAngle of 100 adds 70 hundredths of
                    // a unit per step sideways.
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 70 / 100, GameScreen.aimPower * 70 / 100, 90, 255 << 16);
                    return;
                case 7:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 70 / 100, GameScreen.aimPower * 70 / 100, 80, 255 << 16);
                    return;
                case 8:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, 80, 255 << 16);
                    return;
                case 9:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 70 / 100, GameScreen.aimPower * 70 / 100, 70, 65280 | 255 << 16);
                    return;
                case 11:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, 100, 255 << 16);
                    return;
                case 16:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 10 / 100, GameScreen.aimPower * 10 / 100, 50, 255 << 16);
                    return;
                case 17:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 50 / 100, GameScreen.aimPower * 50 / 100, 120, 65280 | 255 << 16);
                    return;
                case 18:
                    return;
                case 19:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 30 / 100, GameScreen.aimPower * 30 / 100, 60, 65280 | 255 << 16);
                    return;
                case 20:
                    // A gravity of -50 bends this preview upward instead of down.
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, -50, 255 << 16);
                    return;
                case 21:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 20 / 100, GameScreen.aimPower * 20 / 100, 100, 65280 | 255 << 16);
                    return;
                case 22:
                    // The vertical part of the first step is halved, which flattens the path.
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY / 2, 0, 0, 20, 65280 | 255 << 16);
                    return;
                case 25:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 5 / 100, GameScreen.aimPower * 5 / 100, 60, 65280 | 255 << 16);
                    // falls through
                case 23:
                    return;
                case 26:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 10 / 100, GameScreen.aimPower * 10 / 100, 100, 255 << 16);
                    return;
                case 28:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, 80, 65280 | 255 << 16);
                    return;
                case 29:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 6 / 100, GameScreen.aimPower * 6 / 100, 60, 65280 | 255 << 16);
                    return;
                case 30: {
                    int accelX = GameScreen.aimAngle * 70 / 100;
                    int accelY = GameScreen.aimPower * 70 / 100;
                    // Draws three paths 5 degrees apart, centred on the aim angle, each starting
                    // from its own angle.
                    int shotAngle = this.angle - 5;
                    for (int shot = 0; shot < 3; ++shot) {
                        int shotX = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
                        int shotY = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
                        int shotStepX = gunLength * GameUtil.cos(shotAngle) >> 10;
                        int shotStepY = -(gunLength * GameUtil.sin(shotAngle) >> 10);
                        this.drawTrajectory(g, 0, shotX, shotY, shotStepX, shotStepY, accelX, accelY, 70, 65280 | 255 << 16);
                        shotAngle += 5;
                    }
                    return;
                }
                case 31:
                    this.drawTrajectory(g, 0, startX, startY, stepX, stepY, 0, 0, 120, 65280 | 255 << 16);
                    return;
                default:
                    break;
                }
            }

            switch (this.gunType) {
            case 0:
                // Gun previews pass the gun type, so drawTrajectory can add that gun's labels,
                // branching or curving.
                this.drawTrajectory(g, 0, startX, startY, stepX, stepY, GameScreen.aimAngle * 80 / 100, GameScreen.aimPower * 80 / 100, 100, 255);
                break;
            case 1:
                this.drawTrajectory(g, 1, startX, startY, stepX, stepY, GameScreen.aimAngle * 50 / 100, GameScreen.aimPower * 50 / 100, 50, 255);
                return;
            case 2: {
                int accelX = GameScreen.aimAngle * 80 / 100;
                int accelY = GameScreen.aimPower * 80 / 100;
                // Three paths, at the angle minus 5, the angle itself and the angle plus 5.
                int shotAngle = this.angle - 5;
                for (int shot = 0; shot < 3; ++shot) {
                    int shotX = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
                    int shotY = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
                    int shotStepX = gunLength * GameUtil.cos(shotAngle) >> 10;
                    int shotStepY = -(gunLength * GameUtil.sin(shotAngle) >> 10);
                    this.drawTrajectory(g, 2, shotX, shotY, shotStepX, shotStepY, accelX, accelY, 60, 255);
                    shotAngle += 5;
                }
                return;
            }
            case 3: {
                int accelX = GameScreen.aimAngle * 40 / 100;
                int accelY = GameScreen.aimPower * 40 / 100;
                // Four paths, at offsets of -6, -2, +2 and +6 degrees from the aim.
                int shotAngle = this.angle - 6;
                for (int shot = 0; shot < 4; ++shot) {
                    int shotX = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
                    int shotY = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
                    int shotStepX = gunLength * GameUtil.cos(shotAngle) >> 10;
                    int shotStepY = -(gunLength * GameUtil.sin(shotAngle) >> 10);
                    this.drawTrajectory(g, 3, shotX, shotY, shotStepX, shotStepY, accelX, accelY, 90, 255);
                    shotAngle += 4;
                }
                return;
            }
            case 4:
                this.drawTrajectory(g, 4, startX, startY, stepX, stepY, GameScreen.aimAngle * 50 / 100, GameScreen.aimPower * 50 / 100, 80, 255);
                return;
            case 5:
                this.drawTrajectory(g, 5, startX, startY, stepX, stepY, GameScreen.aimAngle * 30 / 100, GameScreen.aimPower * 30 / 100, 90, 255);
                return;
            case 6:
                this.drawTrajectory(g, 6, startX, startY, stepX, stepY, GameScreen.aimAngle * 20 / 100, GameScreen.aimPower * 20 / 100, 50, 255);
                return;
            case 7:
                this.drawTrajectory(g, 7, startX, startY, stepX, stepY, GameScreen.aimAngle * 10 / 100, GameScreen.aimPower * 10 / 100, 50, 255);
                return;
            case 8:
                this.drawTrajectory(g, 8, startX, startY, stepX, stepY, GameScreen.aimAngle * 30 / 100, GameScreen.aimPower * 30 / 100, 100, 255);
                return;
            case 9: {
                int accelX = GameScreen.aimAngle * 40 / 100;
                int accelY = GameScreen.aimPower * 40 / 100;
                if (!GameScreen.paused) {
                    // While GameScreen.paused is off, the first step is 5 longer than for the
                    // other guns.
                    stepX = (gunLength + 5) * GameUtil.cos(this.angle) >> 10;
                    stepY = -((gunLength + 5) * GameUtil.sin(this.angle) >> 10);
                }
                this.drawTrajectory(g, 9, startX, startY, stepX, stepY, accelX, accelY, 70, 255);
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Keeps the angle inside the gun's range on its side: facing 0 allows 91 up to 180 minus
     * maxAngles, and facing 2 allows maxAngles up to 89. On both sides the second check wins, so a
     * limit past the 89/91 edge yields 89 or 91. With a limit of 20 on facing 2, angle 5 becomes
     * 20 and angle 95 becomes 89.
     */
    void updateAimState() {
        int currentFacing = this.facing;
        if (currentFacing == 0) {
            if (this.angle > 180 - maxAngles[this.gunType]) {
                this.angle = 180 - maxAngles[this.gunType];
            }

            if (this.angle < 91) {
                this.angle = 91;
            }
        }

        if (currentFacing == 2) {
            if (this.angle < maxAngles[this.gunType]) {
                this.angle = maxAngles[this.gunType];
            }

            if (this.angle > 89) {
                this.angle = 89;
            }
        }
    }

    /**
     * With an item active, facing 0 always returns after its own branch. Facing 2 returns for
     * items 20, 22 and 23, and other items reach updateAimState. Any other facing returns
     * unclamped while an item is active. Without an item, only updateAimState applies.
     */
    private void clampAimAngle() {
        if (this.itemUsed) {
            // Facing 0 with item 20 allows 180..225. Item 22 locks to 91, and item 23 to 269.
            // Other items use the normal gun limits.
            if (this.facing == 0) {
                if (this.itemId == 20) {
                    if (this.angle > 225) {
                        this.angle = 225;
                    }

                    if (this.angle < 180) {
                        this.angle = 180;
                    }
                } else if (this.itemId == 22) {
                    if (this.angle != 91) {
                        this.angle = 91;
                        // Frame 3 matches the pose updateAimStateFinal picks for angle 91.
                        this.frame = 3;
                    }
                } else if (this.itemId == 23) {
                    // 269 mirrors facing 2's -89 (180 minus it), as 91 mirrors item 22's 89.
                    this.angle = 269;
                } else {
                    this.updateAimState();
                }
            }

            if (this.facing != 2) {
                return;
            }

            // On facing 2, item 20 allows -45 up to 0, which is 180..225 mirrored as 180 minus the
            // angle.
            if (this.itemId == 20) {
                if (this.angle > 0) {
                    this.angle = 0;
                }

                if (this.angle < -45) {
                    this.angle = -45;
                }

                return;
            }

            if (this.itemId == 22) {
                if (this.angle != 89) {
                    this.angle = 89;
                    this.frame = 3;
                }

                return;
            }

            if (this.itemId == 23) {
                this.angle = -89;
                return;
            }
        }

        this.updateAimState();
    }

    /**
     * Draws a unit picture for a given type and frame without needing an instance. Some types get
     * a hand-built picture, otherwise the panel is used if one is passed, otherwise a row of
     * unitImages. Types 13, 15 and 17 advance the shared static counters on every call.
     */
    public static void drawWeapon(Graphics g, int type, int frame, int x, int y, int transform, HudPanel panel) {
        // Row height per type: 3 and 7 use 32, 12 uses 28, 14 uses 30 and always row 0, 10 reads
        // 22-pixel rows, and the rest use 24. For type 0, frame 3, the source rectangle starts at
        // y 72 and is 24 high.
        byte frameHeight = 32;
        byte baseHeight;
        if (type != 3) {
            baseHeight = 24;
        } else {
            baseHeight = frameHeight;
        }

        if (type != 7) {
            frameHeight = baseHeight;
        }

        if (type == 12) {
            frameHeight = 28;
        }

        int row;
        if (type == 14) {
            frameHeight = 30;
            row = 0;
        } else {
            row = frame;
        }

        byte height;
        if (type == 10) {
            height = 22;
        } else {
            height = frameHeight;
        }

        if (type == 13) {
            ++gunFrame;
            if (gunFrame == 10) {
                gunFrame = 0;
            }

            if (gunFrame == 5) {
                bobOffset = 1;
            }

            if (gunFrame == 0) {
                bobOffset = 0;
            }

            // In MIDP, anchor 33 is bottom plus horizontal centre, so (x, y) is the unit's feet.
            // Transform 2 mirrors the bug body and legs.
            g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffset, 33);
            g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
            g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffset, 33);
        } else if (type == 15) {
            ++gunFrame;
            if (gunFrame == 10) {
                gunFrame = 0;
            }

            if (gunFrame == 5) {
                bobOffset = 1;
            }

            if (gunFrame == 0) {
                bobOffset = 0;
            }

            g.drawImage(legImage, x, y, 33);
            gunRecoil = -20;
            // The arm is drawn before and after the body, so one copy sits behind it and one in
            // front. Anchor 3 centres each copy on its point.
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bobOffset, 3);
            g.drawImage(bodyImage, x - 1, y - 10 + bobOffset, 33);
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffset, 3);
        } else if (type == 16) {
            g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
            // One tick in three draws the first 11-pixel row of the flame; the other ticks draw
            // the second row.
            if (GameCanvas.gameTick % 3 == 0) {
                g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
            } else {
                g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
            }
        } else if (type == 17) {
            ++fanOffset;
            if (fanOffset == 20) {
                fanOffset = 0;
            }

            if (fanOffset <= 10) {
                fanBob = -1;
            } else {
                fanBob = 0;
            }

            g.drawImage(Background.monsterImage, x, fanBob + y, 33);
        } else if (type == 22) {
            g.setColor(8026746);
            // The lower copy uses transform 1, a mirror rotated 180 degrees, beneath an upright
            // copy drawn 22 pixels higher.
            g.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
        } else if (type == 25) {
            g.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
        } else if (type == 26) {
            g.drawRegion(ma2Image, 0, 0, 35, 32, 0, x, y, 33);
        } else if (panel != null) {
            panel.paint(g, transform, row, x, y);
        } else {
            Image image = unitImages[type];
            g.drawRegion(image, 0, row * height, image.getWidth(), height, transform, x, y, 33);
        }
    }

    /**
     * Draws 2 * width + 1 one-pixel lines, each shifted sideways across the line's direction by an
     * offset from -width to width. Offsets are scaled by the longer axis, so a line from (0,0) to
     * (10,0) with width 1 is drawn at y 1, 0 and -1. A zero-length segment becomes a square of
     * side 2 * width + 1, and widths below 1 count as 1.
     */
    private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int width) {
        if (width < 1) {
            width = 1;
        }

        int dx = x2 - x1;
        int dy = y2 - y1;
        int length = Math.max(Math.abs(dx), Math.abs(dy));
        if (length == 0) {
            int size = width * 2 + 1;
            g.fillRect(x1 - width, y1 - width, size, size);
            return;
        }

        for (int offset = -width; offset <= width; ++offset) {
            int offsetX = dy * offset / length;
            int offsetY = -dx * offset / length;
            g.drawLine(x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2);
        }
    }

    /**
     * While GameScreen.paused is set the shot goes out through sendFireLog, otherwise through
     * sendFireShot. Position and angle are narrowed to short, and both powers are then kept as
     * lastPower and lastSecondPower.
     */
    private void sendShot(byte shotType, byte count) {
        if (GameScreen.paused) {
            PacketSender.getInstance().sendFireLog(shotType, (short) this.x, (short) this.y, (short) this.angle, this.chargePower, this.secondPower, count);
        } else {
            PacketSender.getInstance().sendFireShot(shotType, (short) this.x, (short) this.y, (short) this.angle, this.chargePower, this.secondPower, count);
        }

        this.lastPower = this.chargePower;
        this.lastSecondPower = this.secondPower;
    }

    /**
     * Steps a simulated shot from (startX, startY) with velocity (stepX, stepY) and draws one
     * segment per step. Accelerations and gravity are in hundredths of a unit per step, so an
     * acceleration of 56 sums to 56, then 112: vx gains 1 on the second step and 12 carries over.
     * Types 6 to 9 add their own behaviour, and recursion goes only one level deep because every
     * inner call uses type 0.
     */
    private void drawTrajectory(Graphics g, int type, int startX, int startY, int stepX, int stepY, int accelX, int accelY, int gravity, int color) {
        g.setColor(color);
        // The direction at launch decides which way type 7 later pushes vx, even after vx changes
        // sign.
        boolean leftward = stepX <= 0;
        int px = startX;
        int py = startY;
        int vx = stepX;
        int vy = stepY;
        int ax = accelX;
        int ay = accelY;
        int grav = gravity;
        // A phase of -1 means the shot is still rising; types 7 and 9 change it once vy turns
        // positive.
        byte phase = -1;
        int step = 1;
        int sumY = 0;
        int sumGrav = 0;
        int sumX = 0;
        while (true) {
            // step starts at 1, so a maxSteps of 255 draws at most 254 segments.
            if (maxSteps >= 0 && step >= maxSteps) {
                return;
            }

            int nx = px + vx;
            int ny = py + vy;
            this.drawThickLine(g, px, py, nx, ny, 1);
            // Steps 2 to 31 carry labels 1 to 30. With stepSize 5, labels show on steps 5, 10 and
            // so on, which gives labels 4, 9, 14 and onward.
            if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % stepSize == 0) {
                int label = step - 1;
                // This label is drawn at the end point of step markerIndex, which is where types 6
                // and 8 branch.
                if (label == markerIndex) {
                    g.setColor(5592343);
                } else {
                    g.setColor(16711680);
                }

                g.drawString(String.valueOf(label), px, py + 5, 65);
                g.setColor(color);
            }

            // sub-unit accelerations are kept in hundredths until they add up to a whole step
            sumX += ax;
            sumY += ay;
            sumGrav += grav;
            // The remainder keeps its sign, so negative accelerations build up the same way.
            if (Math.abs(sumX) >= 100) {
                vx += sumX / 100;
                sumX %= 100;
            }

            if (Math.abs(sumY) >= 100) {
                vy += sumY / 100;
                sumY %= 100;
            }

            if (Math.abs(sumGrav) >= 100) {
                vy += sumGrav / 100;
                sumGrav %= 100;
            }

            // The path is cut only after its segment is drawn, once it is moving downward past the
            // bottom of the view.
            if (vy > 0 && ny > Camera.topEdge + GameCanvas.hieght) {
                return;
            }

            if (nx < -100 || nx > TileMap.width + 100) {
                return;
            }

            // Type 6 adds a secondary type 0 path starting 8 below the marker point, at rest, with
            // half the accelerations and a gravity of 30. The main path carries on after it.
            if (type == 6) {
                if (step == markerIndex) {
                    this.drawTrajectory(g, 0, nx, ny + 8, 0, 0, ax / 2, ay / 2, 30, 16776960);
                }

                g.setColor(color);
            } else if (type == 7) {
                // Type 7 curves back. One step after vy turns positive, vx moves 1 against the
                // launch direction, then 2 on each later step. Launched rightward with vx 5 and no
                // sideways acceleration, vx runs 5, 4, 2, 0, -2.
                if (phase == 0) {
                    if (leftward) {
                        ++vx;
                    } else {
                        --vx;
                    }

                    ++phase;
                } else if (phase > 0) {
                    if (leftward) {
                        vx += 2;
                    } else {
                        vx -= 2;
                    }
                } else if (vy > 0) {
                    ++phase;
                }
            } else if (type == 8) {
                if (step == markerIndex) {
                    // At the marker the path splits into three type 0 paths 15 degrees apart
                    // around splitAngle, each keeping the current accelerations and gravity.
                    // Shifting by 11 instead of 10 halves their first step, and the main path ends
                    // here.
                    int splitAngle = this.angle + GameUtil.normalizeAngle(GameUtil.atan2Degrees(this.x - px, this.y - py));
                    if (this.angle < 90) {
                        splitAngle = 180 - splitAngle;
                    }

                    int shotAngle = splitAngle - 15;
                    for (int shot = 0; shot < 3; ++shot) {
                        int shotX = px + (GameUtil.cos(shotAngle) * 20 >> 10);
                        int shotY = py - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
                        int shotStepX = gunLength * GameUtil.cos(shotAngle) >> 11;
                        int shotStepY = -(gunLength * GameUtil.sin(shotAngle) >> 11);
                        this.drawTrajectory(g, 0, shotX, shotY, shotStepX, shotStepY, ax, ay, grav, 16776960);
                        shotAngle += 15;
                    }

                    return;
                }
            } else if (type == 9 && phase < 0 && vy > 0) {
                // once falling, the shot turns into a straight line away from the start point
                int lineAngle = GameUtil.atan2Degrees(nx - startX, ny - startY);
                // The straight line moves gunLength + 5 per step along the angle from the start
                // point to the current point.
                int length = gunLength + 5;
                int lineX = GameUtil.cos(lineAngle) * length >> 10;
                int lineY = -(length * GameUtil.sin(lineAngle) >> 10);
                if (lineX != 0) {
                    int doublings = 0;
                    // Short horizontal steps are doubled at most three times: 3 becomes 24, while
                    // 1 stops at 8.
                    while (Math.abs(lineX) < 15) {
                        if (doublings++ >= 3) {
                            break;
                        }

                        lineX += lineX;
                        lineY += lineY;
                    }
                }

                g.setColor(-65536);
                vy = lineY;
                vx = lineX;
                // Zeroing the accelerations, gravity and carried remainders keeps the line
                // straight, and setting phase to 0 stops this branch from running again.
                ax = 0;
                ay = 0;
                grav = 0;
                phase = 0;
                sumY = 0;
                sumGrav = 0;
                sumX = 0;
            }

            ++step;
            px = nx;
            py = ny;
        }
    }

    /**
     * Fills the static images from one archive by file name. It must run before any unit is
     * constructed, since the constructor builds sprites from unitImages. selectImage takes
     * whatever GameScreen.subMenuIndexC holds at the moment of the call.
     */
    public static void loadImages(byte[] data) {
        ResourceArchive archive = new ResourceArchive(data);
        selectImage = GameScreen.subMenuIndexC;
        unitImages[0] = archive.getImage("yellowP.png");
        unitImages[1] = archive.getImage("cuteGirl.png");
        unitImages[2] = archive.getImage("greenP.png");
        unitImages[3] = archive.getImage("conKhiP.png");
        unitImages[4] = archive.getImage("rocketer.png");
        unitImages[5] = archive.getImage("robot.png");
        unitImages[6] = archive.getImage("ga.png");
        unitImages[7] = archive.getImage("tazz.png");
        unitImages[8] = archive.getImage("apache.png");
        unitImages[9] = archive.getImage("cowg.png");
        unitImages[10] = archive.getImage("magenta.png");
        unitImages[11] = archive.getImage("bosssmall.png");
        unitImages[12] = archive.getImage("bossbig.png");
        bugGunImage = archive.getImage("bug_gun.png");
        bugBodyImage = archive.getImage("bug_body.png");
        bugLegImage = archive.getImage("bug_leg.png");
        fireImage = archive.getImage("fire.png");
        armImage = archive.getImage("arm.png");
        legImage = archive.getImage("leg.png");
        bodyImage = archive.getImage("body.png");
        injuredBodyImage = archive.getImage("body_injured.png");
        unitImages[14] = archive.getImage("bossrobot.png");
        ufoImage = archive.getImage("UFO.png");
        ufoFireImage = archive.getImage("UFOFire.png");
        khicauImage = archive.getImage("khicau.png");
        gunImage = archive.getImage("gun.png");
        bombImage = archive.getImage("bomb.png");
        fan1Image = archive.getImage("fan1.png");
        fan2Image = archive.getImage("fan2.png");
        gunBigImage = archive.getImage("gunbig.png");
        maImage = archive.getImage("ma.png");
        ma2Image = archive.getImage("ma2.png");
        backFanImage = archive.getImage("back_fan.png");
        frontFanImage = archive.getImage("front_fan.png");
        injuredImage = archive.getImage("injured.png");
        spiderImage = archive.getImage("spider.png");
        unitImages[18] = archive.getImage("mainGun.png");
        unitImages[21] = archive.getImage("eye.png");
        // Slots 13 and 15 reuse the bug-gun and arm images loaded above, so these lines must come
        // after those loads.
        unitImages[13] = bugGunImage;
        unitImages[15] = armImage;
    }

    /**
     * Moves a falling unit down one pixel at a time until it stands on solid ground or is more
     * than 200 below the map. Speed grows by fallAccel each call and the loop checks |fallSpeed| +
     * 1 pixels, so with fallAccel 1 the first call checks 2 pixels, the next 3, and so on. A unit
     * that lands returns before the fog check, so fog is revealed only on calls where it is still
     * falling or off the map.
     */
    private void updateFall() {
        // Dying or lifted units stop falling unless they are dead. Types 25 and 26 never fall in
        // this case, and they disappear with an effect once dead.
        if (this.dying || this.lifted) {
            if (this.gunType == 25 || this.gunType == 26) {
                this.falling = false;
                this.moving = false;
                if (this.state == 5) {
                    new Effect(this.x, this.y, (byte) 1);
                    this.alive = false;
                }

                return;
            }

            if (this.state != 5) {
                this.falling = false;
                this.moving = false;
                return;
            }
        }

        // Below the map the move ends. For a live unit of the local player, its position is sent
        // once, guarded by sentExit.
        if (this.y > TileMap.height + 200) {
            gunSelected = false;
            if (this.moving) {
                this.landed = true;
                this.moving = false;
                if (this.state != 5 && GameScreen.localPlayer == this.team && !this.sentExit) {
                    PacketSender.getInstance().sendShortPair((short) this.x, (short) this.y);
                    this.sentExit = true;
                }

                this.falling = false;
                // If GameScreen.paused was on, a byte is sent and the pause is cleared.
                if (GameScreen.paused) {
                    PacketSender.getInstance().sendByteAlt((byte) 1);
                    GameScreen.paused = false;
                }
            }

            int fallenY = this.y;
            this.nextY = fallenY;
            // lastX and lastY are not updated while walking (state 1).
            if (this.state != 1) {
                this.setLastPos(this.x, fallenY);
            }
        } else {
            this.fallSpeed += this.fallAccel;
            int steps = Math.abs(this.fallSpeed);
            if (steps < 1) {
                steps = 1;
            }

            for (int i = 0; i <= steps; ++i) {
                // The check runs before each step down, so a unit already on solid ground lands
                // without moving.
                if (TileMap.isSolid(this.x, this.y)) {
                    this.fallSpeed = 0;
                    this.falling = false;
                    if (this.moving) {
                        this.landed = true;
                        this.moving = false;
                        // Reads the local player's unit type, not this unit's.
                        if (EntityManager.getLocalSlot().gunType == 15) {
                            this.bossLanding = true;
                        }
                    }

                    int groundedY = this.y;
                    this.nextY = groundedY;
                    if (this.state != 1) {
                        this.setLastPos(this.x, groundedY);
                    }

                    // Only the local player's unit using item 23 reports where it landed, and only
                    // outside bullet collect dragging and with reportLanding on.
                    if (this.team == GameScreen.localPlayer && this.state != 1 && !BulletController.collectDragging && this.reportLanding && this.itemId == 23) {
                        EntityManager.setPosition(this.team, (short) this.x, (short) this.y);
                    }

                    return;
                }

                ++this.y;
            }
        }

        if (TileMap.fogEnabled && !this.areaRevealed && TileMap.reveal(this.x, this.y, (byte) 2)) {
            this.areaRevealed = true;
        }
    }

    /**
     * Locks aim and input for the shot and sends it. Each listed item replaces the gun's bullet
     * with its own shot code and a count of 1. Item 2 doubles the count, so the gun's mapped type
     * goes out with count 2; any other item sends the mapped type with count 1.
     */
    private void sendFireEvent() {
        this.canFire = false;
        gunSelected = true;
        this.turnStarted = true;
        this.shotCount = (byte) 1;
        aimLocked = true;
        new StringBuffer("[co] GUN= ").append(this.gunType);
        // bulletType takes the gun's mapped type even when an item sends a different shot code.
        byte mappedType = Bullet.mapBulletType(this.gunType);
        this.bulletType = mappedType;
        switch (this.itemId) {
        case 1:
            this.sendShot((byte) 5, (byte) 1);
            return;
        case 2:
            this.shotCount <<= 1;
            break;
        case 6:
            this.sendShot((byte) 6, (byte) 1);
            return;
        case 7:
            this.sendShot((byte) 7, (byte) 1);
            return;
        case 8:
            this.sendShot((byte) 4, (byte) 1);
            return;
        case 9:
            this.sendShot((byte) 8, (byte) 1);
            return;
        case 11:
            this.sendShot((byte) 16, (byte) 1);
            return;
        case 16:
            this.sendShot((byte) 14, (byte) 1);
            return;
        case 17:
            this.sendShot((byte) 13, (byte) 1);
            return;
        case 18:
            this.sendShot((byte) 22, (byte) 1);
            return;
        case 19:
            this.sendShot((byte) 26, (byte) 1);
            return;
        case 20:
            this.sendShot((byte) 25, (byte) 1);
            return;
        case 21:
            this.sendShot((byte) 23, (byte) 1);
            return;
        case 22:
            this.sendShot((byte) 28, (byte) 1);
            return;
        case 23:
            this.sendShot((byte) 30, (byte) 1);
            return;
        case 24:
            this.sendShot((byte) 50, (byte) 1);
            return;
        case 25:
            this.sendShot((byte) 51, (byte) 1);
            return;
        case 26:
            this.sendShot((byte) 52, (byte) 1);
            return;
        case 27:
            this.sendShot((byte) 53, (byte) 1);
            return;
        case 28:
            this.sendShot((byte) 54, (byte) 1);
            return;
        case 29:
            this.sendShot((byte) 55, (byte) 1);
            return;
        case 30:
            this.sendShot((byte) 56, (byte) 1);
            return;
        case 31:
            this.sendShot((byte) 57, (byte) 1);
            return;
        default:
            break;
        }

        this.sendShot(mappedType, this.shotCount);
    }

    /**
     * Marks the unit dead with state 5, hp 0 and frame 7, and drops invisibility and speed boost.
     * A dying unit of type 21 or 17 returns without notifying MessageHandler.lock. Other dying
     * units start falling, and every path except those two notifies the lock.
     */
    private void endTurn() {
        this.state = 5;
        this.hp = 0L;
        this.frame = 7;
        if (this.invisible) {
            this.invisible = false;
        }

        if (this.speedBoost) {
            this.speedBoost = false;
        }

        if (this.dying) {
            if (this.gunType == 21) {
                return;
            }

            if (this.gunType == 17) {
                return;
            }

            if (!this.falling) {
                this.falling = true;
            }
        }

        synchronized (MessageHandler.lock) {
            MessageHandler.lock.notify();
        }
    }

    /**
     * Does nothing while walking. The change is whatever swingTimer.advance returns for the
     * current time and TerrainMidlet.AngleSpeed. Clamping runs before the pose update, so the
     * frame always reflects the clamped angle.
     */
    private void increaseAngle() {
        if (this.state != 1) {
            this.angle += this.swingTimer.advance(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            this.clampAimAngle();
            this.updateAimStateFinal();
        }
    }

    private void decreaseAngle() {
        if (this.state != 1) {
            this.angle -= this.swingTimer.advance(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            this.clampAimAngle();
            this.updateAimStateFinal();
        }
    }

    /**
     * Writes the five settings in the same order the static initialiser reads them. Any failure is
     * swallowed.
     */
    public static void saveSettings() {
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            DataOutputStream dataStream = new DataOutputStream(byteStream);
            dataStream.writeBoolean(showHints);
            dataStream.writeBoolean(showAim);
            dataStream.writeBoolean(showTrail);
            dataStream.writeShort(maxSteps);
            dataStream.writeShort(stepSize);
            dataStream.flush();
            // The bytes are taken after flush, so nothing still buffered in the data stream is
            // left out.
            GameUtil.saveBytes(byteStream.toByteArray(), "V9Data");
            dataStream.close();
            byteStream.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs the local unit's controls once per frame: aim rotation, walking, the charge-and-fire
     * state machine and the end of a walk. It acts only while the static paused flag is off and no
     * inputSystem is set, and only when this is a local unit allowed to fire or GameScreen.paused
     * is on. Dead units are ignored.
     */
    public final void handleInput() {
        if (!paused && GameCanvas.inputSystem == null && (!this.remote && this.canFire || GameScreen.paused)) {
            if (this.state != 5) {
                if (!InputFlags.touchMode) {
                    boolean[] keys = GameCanvas.keyReleased;
                    // Key 2 raises the angle on facing 2 and lowers it otherwise, and key 8 does
                    // the reverse. So key 2 turns the aim toward 90 on both sides. Falling units
                    // cannot rotate, and touch mode skips rotation entirely.
                    if (keys[2] && !this.falling) {
                        if (this.facing == 2) {
                            this.increaseAngle();
                        } else {
                            this.decreaseAngle();
                        }
                    } else if (!keys[8]) {
                        // The swing timer restarts only when neither rotation key is held, so
                        // switching from one key to the other keeps its pace.
                        this.swingTimer.reset();
                    }
                } else if (!GameCanvas.keyReleased[8]) {
                    this.swingTimer.reset();
                }

                if (!InputFlags.touchMode) {
                    boolean[] keys = GameCanvas.keyReleased;
                    if (keys[8] && !this.falling) {
                        if (this.facing == 0) {
                            this.increaseAngle();
                        } else {
                            this.decreaseAngle();
                        }
                    } else if (!keys[2]) {
                        this.swingTimer.reset();
                    }
                } else if (!GameCanvas.keyReleased[2]) {
                    this.swingTimer.reset();
                }

                if (!InputFlags.touchMode) {
                    boolean[] keys = GameCanvas.keyReleased;
                    // Walking left needs key 4 held without keys 5 and 6, and the unit not
                    // falling. Touch mode skips the combination check and clears
                    // InputFlags.leftHeld.
                    if (keys[4] && !this.falling && !keys[6] && !keys[5]) {
                        GdxBatch.move(this, false);
                    }
                } else if (GameCanvas.keyReleased[4] && !this.falling) {
                    InputFlags.leftHeld = false;
                    GdxBatch.move(this, false);
                }

                if (!InputFlags.touchMode) {
                    boolean[] keys = GameCanvas.keyReleased;
                    if (keys[6] && !this.falling && !keys[4] && !keys[5]) {
                        GdxBatch.move(this, true);
                    }
                } else if (GameCanvas.keyReleased[6] && !this.falling) {
                    InputFlags.rightHeld = false;
                    GdxBatch.move(this, true);
                }

                boolean[] keys = GameCanvas.keyReleased;
                // Key 5 charges the shot. The first frames only raise chargePower to 2; the next
                // frame enters state 3 and decides doubleShot. A single shot then keeps charging
                // and fires by itself at gunLength. A double shot fills chargePower to gunLength,
                // then secondPower to markerIndex, and then fires.
                if (keys[5] && !this.falling && !keys[4] && !keys[6]) {
                    // A pending touch value of 1 turns this press into a drop: the unit starts
                    // falling and the key is consumed.
                    if (TouchInput.lastValue == 1) {
                        TouchInput.lastValue = 0;
                        if (!this.falling) {
                            this.falling = true;
                        }

                        GameCanvas.keyReleased[5] = false;
                        return;
                    }

                    boolean[] inputKey = GameCanvas.inputKey;
                    inputKey[12] = false;
                    inputKey[13] = false;
                    if (this.state != 3 && this.chargePower > 1) {
                        this.state = (byte) 3;
                        byte mappedType = Bullet.mapBulletType(this.gunType);
                        this.bulletType = mappedType;
                        // A special bullet without an item always gets two bars. With a doubling
                        // item, it gets two bars only when the bullet type is special.
                        if (Bullet.isSpecialType(mappedType) && !this.itemUsed) {
                            this.doubleShot = true;
                        } else if (this.itemDouble) {
                            this.doubleShot = Bullet.isSpecialType(this.bulletType);
                        } else {
                            this.doubleShot = false;
                        }

                        GameScreen.itemManager.onChargeStart();
                    } else if (!this.doubleShot) {
                        this.chargePower = (byte) (this.chargePower + 1);
                        if (this.chargePower >= gunLength) {
                            this.sendFireEvent();
                            if (Bullet.isSpecialType(this.bulletType)) {
                                this.doubleShot = true;
                            }

                            InputFlags.onFired();
                            // After an automatic shot, the static paused flag blocks handleInput
                            // for every unit.
                            paused = true;
                        }
                    } else if (!this.secondCharge) {
                        this.chargePower = (byte) (this.chargePower + 1);
                        if (this.chargePower >= gunLength) {
                            this.secondCharge = true;
                        }
                    } else {
                        this.secondPower = (byte) (this.secondPower + 1);
                        if (this.secondPower >= markerIndex) {
                            this.sendFireEvent();
                            this.secondCharge = false;
                            InputFlags.onFired();
                            paused = true;
                        }
                    }
                } else if (!this.doubleShot) {
                    if (this.chargePower > 1 && this.state == 3) {
                        this.state = (byte) 2;
                        this.sendFireEvent();
                        InputFlags.onFired();
                    } else {
                        this.chargePower = 0;
                    }
                } else if (this.state == 3) {
                    if (!this.secondCharge) {
                        this.secondCharge = true;
                    } else if (this.secondPower > 1) {
                        this.state = (byte) 2;
                        this.sendFireEvent();
                        this.secondCharge = false;
                        InputFlags.onFired();
                    }
                } else {
                    this.chargePower = 0;
                    this.secondPower = 0;
                }

                // A walk ends when the key for the facing direction is let go. The position is
                // sent only if x changed since the last send.
                if (this.state == 1) {
                    boolean[] releasedKeys = GameCanvas.keyReleased;
                    if (!releasedKeys[4] && this.facing == 0 || !releasedKeys[6] && this.facing == 2) {
                        this.state = 0;
                        this.updateAimStateFinal();
                        if (this.lastSentX != this.x) {
                            StringBuffer buffer = new StringBuffer("[co] INPUT x= ");
                            buffer.append((short) this.x);
                            buffer.append(" y= ");
                            buffer.append((short) this.y);
                            PacketSender.getInstance().sendShortPairAlt((short) this.x, (short) this.y);
                        }

                        this.lastSentX = (short) this.x;
                    }
                }
            }
        }
    }

    /**
     * Shows a signed amount next to a coin image, starting 35 above the feet and rising one pixel
     * per render. An amount of 5 shows " +5" and -3 shows " -3".
     */
    public final void showHpDelta(int amount) {
        this.rewardVisible = true;
        this.rewardAnimY = 35;
        StringBuilder builder;
        if (amount >= 0) {
            builder = new StringBuilder();
            this.rewardText = builder.append(" +").append(amount).toString();
        } else {
            builder = new StringBuilder();
            this.rewardText = builder.append(" ").append(amount).toString();
        }

        GameScreen.hitMarker.mark(this.x, this.y);
        GameScreen.refreshHud();
    }

    /**
     * Adds four particles 12 above the feet, two drifting to each side with upward y speeds. It
     * then sets GameCanvas.stateDirty and resets its timer.
     */
    public final void spawnSparks() {
        GameScreen.particles.add(this.x, this.y - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.particles.add(this.x, this.y - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameScreen.particles.add(this.x, this.y - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 20);
        GameScreen.particles.add(this.x, this.y - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 20);
        GameCanvas.dirtyTimer = 0;
        GameCanvas.stateDirty = true;
    }

    /**
     * Ignored while the unit is already stunned or dead. update counts frames in state 8 until the
     * timer passes 25, then ends the unit if hp is 0 or below or returns it to idle.
     */
    public final void startStun(int stunDirection) {
        if (this.state != 8 && this.state != 5) {
            this.state = (byte) 8;
            this.frameTimer = 0;
            this.frame = 6;
            this.stunFacing = stunDirection;
        }
    }

    /**
     * Derives facing and pose from the angle. Angles 91 to 254 face 0: above 195 gives pose 0, 166
     * to 195 pose 1, 116 to 165 pose 2, and 91 to 115 pose 3. Other angles face 2: above 65 pose
     * 3, 16 to 65 pose 2, -14 to 15 pose 1, and lower pose 0. So 120 gives facing 0 with pose 2,
     * and -89 gives facing 2 with pose 0.
     */
    public final void updateAimStateFinal() {
        int currentAngle = this.angle;
        if (currentAngle < 255 && currentAngle > 90) {
            this.facing = 0;
            if (currentAngle <= 195) {
                if (currentAngle > 165) {
                    this.frame = 1;
                    return;
                }

                if (currentAngle > 115) {
                    this.frame = 2;
                    return;
                }

                this.frame = 3;
                return;
            }
        } else {
            this.facing = 2;
            if (currentAngle > 65) {
                this.frame = 3;
                return;
            }

            if (currentAngle > 15) {
                this.frame = 2;
                return;
            }

            if (currentAngle > -15) {
                this.frame = 1;
                return;
            }
        }

        this.frame = 0;
    }

    /**
     * update then loops frames 8 and 9, moving to the next frame each time its timer passes 4.
     */
    public final void startFlee() {
        this.frame = 8;
        this.state = 7;
    }

    /**
     * Advances one tick of unit logic in a fixed order: level, state timers, gun tip, remote
     * walking, requested falls, falling, gun limits, sparks, and then arrival and movement
     * timeout. Both arrival and timeout notify MessageHandler.lock.
     */
    public void update() {
        if (EntityManager.currentPlayer == GameScreen.localPlayer) {
            byte currentLevel = this.level;
            byte goal = this.targetLevel;
            // During the local player's turn, level climbs by 2 per tick and is clamped to
            // targetLevel. Going from 97 toward 100, it becomes 99, then 101, which is clamped to
            // 100.
            if (currentLevel < goal) {
                this.level = (byte) (currentLevel + 2);
            }

            if (this.level > goal) {
                this.level = goal;
            }
        }

        if (this.state == 5) {
            if (this.gunType != 23 && this.gunType != 24 && this.gunType != 25 && this.gunType != 26) {
                // A dead unit gives off a particle once every 101 ticks; types 23 to 26 are
                // skipped.
                if (this.deathEffectTimer <= 0) {
                    GameScreen.particles.spawn(this.x, this.y - 8, (byte) 5);
                    this.deathEffectTimer = 100;
                } else {
                    --this.deathEffectTimer;
                }
            }
        } else if (this.state == 7) {
            ++this.frameTimer;
            if (this.frameTimer > 4) {
                ++this.frame;
                if (this.frame == 10) {
                    this.frame = 8;
                }

                this.frameTimer = 0;
            }
        } else if (this.state == 8) {
            ++this.frameTimer;
            if (this.frameTimer > 25) {
                if (this.hp <= 0L) {
                    this.endTurn();
                } else {
                    this.state = 0;
                    this.updateAimStateFinal();
                    this.frameTimer = 0;
                }
            }
        }

        // The gun tip offsets are kept for render, which draws selectImage there.
        this.gunTipX = gunLength * GameUtil.cos(this.angle) >> 10;
        this.gunTipY = gunLength * GameUtil.sin(this.angle) >> 10;
        // A remote unit walks one step per tick toward nextX. Once x matches and the unit is idle,
        // y snaps to nextY.
        if (this.remote && !this.dying && !this.holdPosition && !this.falling) {
            if (this.nextX < this.x) {
                StringBuffer buffer = new StringBuffer("[co] x= ");
                buffer.append(this.x);
                buffer.append(" nextx= ");
                buffer.append(this.nextX);
                this.walk(false);
            } else if (this.nextX > this.x) {
                StringBuffer buffer = new StringBuffer("[co] x= ");
                buffer.append(this.x);
                buffer.append(" nextx= ");
                buffer.append(this.nextX);
                this.walk(true);
            }

            if (this.nextX == this.x && this.nextY != this.y && this.state == 0) {
                this.y = this.nextY;
            }
        }

        // A requested fall waits while bullet collect dragging is active. It then starts and marks
        // the unit as moving, so updateFall reports the landing.
        if (this.fallRequested && !BulletController.collectDragging) {
            if (!this.falling) {
                this.falling = true;
            }

            this.fallRequested = false;
            this.moving = true;
        }

        if (this.falling) {
            this.updateFall();
        }

        // Without an item, only the gun's limit side is enforced on every tick: facing 0 cannot go
        // above 180 minus maxAngles, and facing 2 cannot go below maxAngles.
        if (!this.itemUsed) {
            byte type = this.gunType;
            if (type <= 9 && type != 15 && type != 17) {
                int currentFacing = this.facing;
                if (currentFacing == 0 && this.angle > 180 - maxAngles[type]) {
                    this.angle = 180 - maxAngles[type];
                }

                if (currentFacing == 2 && this.angle < maxAngles[type]) {
                    this.angle = maxAngles[type];
                }
            }
        }

        // Sparking lasts 20 ticks and spawns an effect within 10 pixels to either side on even
        // ticks.
        if (this.sparking) {
            ++this.sparkTicks;
            if (this.sparkTicks == 20) {
                this.sparkTicks = 0;
                this.sparking = false;
                GameCanvas.stateDirty = true;
            }

            if (GameCanvas.gameTick % 2 == 0) {
                int sparkX = GameUtil.randomRange(this.x - 10, this.x + 10);
                new Effect(sparkX, GameUtil.randomRange(this.y - 20, this.y + 2), (byte) 10);
            }
        }

        // A walk that reaches destX and destY exactly notifies the waiting thread.
        if (this.state == 1 && this.x == this.destX && this.y == this.destY && this.movingToDest) {
            this.movingToDest = false;
            StringBuffer buffer = new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ");
            buffer.append(this.x);
            buffer.append("y = ");
            buffer.append(this.y);
            synchronized (MessageHandler.lock) {
                MessageHandler.lock.notify();
            }
        }

        // After 200 ticks of moving toward the destination, the unit jumps there and notifies the
        // waiting thread.
        if (this.movingToDest) {
            ++this.moveTimeout;
            if (this.moveTimeout == 200) {
                this.x = this.destX;
                this.y = this.destY;
                this.moveTimeout = 0;
                this.movingToDest = false;
                synchronized (MessageHandler.lock) {
                    MessageHandler.lock.notify();
                }
            }
        }
    }

    /**
     * Starts lifting the unit at EntityManager.slots[slot]. updateRise first moves down to it,
     * then back up to the current position, which is saved in startX and startY.
     */
    public final void startRise(byte slot) {
        this.lifted = true;
        this.liftSlot = slot;
        this.descending = true;
        this.startX = this.x;
        this.startY = this.y;
    }

    /**
     * Places the shooter at (posX, posY), sets its aim and hands the paths to
     * GameScreen.bulletController, leaving the unit in state 4. pathXs must not be null. Except
     * for action 36, its first path must have at least one point, because that point's x decides
     * the facing.
     */
    public final void initSpawn(byte shooterId, byte targetId, short posX, short posY, byte actionType, short[][] pathXs,
            short[][] pathYs, byte firstCount, byte secondCount, short startAngle, short[][] extraXs, short[][] extraYs,
            int spawnX, int spawnY) {
        this.turnStarted = true;
        gunSelected = true;
        this.flightDone = false;
        // The local unit cannot fire again while the turn is active.
        if (EntityManager.isTurnActive() && this.team == GameScreen.localPlayer) {
            this.canFire = false;
        }

        this.lastSentX = posX;
        this.nextX = posX;
        this.x = posX;
        this.nextY = posY;
        this.y = posY;
        Gunner.spawnX = spawnX;
        Gunner.spawnY = spawnY;
        new StringBuffer("[co] ASDASDASD=").append(pathXs.length);
        this.setLastPos(posX, posY);
        if (actionType != 36) {
            if (pathXs[0][0] > posX) {
                this.facing = 2;
            } else {
                this.facing = 0;
            }
        }

        this.bulletType = actionType;
        this.angle = startAngle;
        this.updateAimStateFinal();
        GameScreen.bulletController.launch(shooterId, targetId, actionType, pathXs, pathYs, firstCount, secondCount, extraXs, extraYs, this.bulletId);
        this.state = 4;
        if (actionType == 35) {
            this.marked = true;
        }

        // Action 43 keeps the paths for a later action 47 and moves the target unit 100 past the
        // right edge of the map, at the height of the first path's first point.
        if (actionType == 43) {
            this.pathX = pathXs;
            this.pathY = pathYs;
            EntityManager.moveEntity(targetId, (short) (TileMap.width + 100), pathYs[0][0]);
        }

        // Action 44 stores the last x of the first path in ItemBox.targetX3.
        if (actionType == 44) {
            short[] firstPath = pathXs[0];
            ItemBox.targetX3 = firstPath[firstPath.length - 1];
        }

        // Action 47 reads point 3 of the third path stored by an earlier action 43 and copies the
        // quadrant, 0 to 3, into direction. If no paths were stored or they are too short, the
        // exception is swallowed and direction keeps its value.
        if (actionType == 47) {
            try {
                int quadrant = Terrain.quadrant(this.x, this.y, this.pathX[2][3], this.pathY[2][3]);
                if (quadrant == 0) {
                    this.direction = 0;
                    return;
                }

                if (quadrant == 1) {
                    this.direction = 1;
                    return;
                }

                if (quadrant == 2) {
                    this.direction = 2;
                    return;
                }

                if (quadrant == 3) {
                    this.direction = 3;
                }
            } catch (Exception e) {
            }
        }
    }

    public final void setDelay(int delay) {
        this.delaySet = true;
        this.delayValue = delay;
    }

    /**
     * Starts a flight toward the waypoint from the current position; flyToWaypoint returns to that
     * position after wrapping past the map's right edge. A waypoint with larger x gives direction
     * 1 and facing 2; otherwise both are 0.
     */
    public final void setWaypoint(int waypointX, int waypointY) {
        this.flying = true;
        this.targetX = waypointX;
        this.targetY = waypointY;
        this.flightStartX = this.x;
        this.flightStartY = this.y;
        if (waypointX > this.x) {
            this.direction = 1;
            this.facing = 2;
        } else {
            this.direction = 0;
            this.facing = 0;
        }
    }

    /**
     * Works in two passes. The unconfirmed pass runs only if no item is active yet: it sends the
     * item id, clears the slot except in room mode 7, and sets itemUsed. The confirmed pass
     * applies the effect locally, sets itemId, returns the unit to idle, lowers the local player's
     * stock by one, and resets both charge bars.
     */
    public final void useItem(int item, boolean confirmed, int slot) {
        if (!confirmed) {
            if (!this.itemUsed) {
                PacketSender.getInstance().sendByteGuarded((byte) item);
                if (RoomScreen.mode != 7) {
                    this.itemSlots[slot] = -1;
                }

                this.itemUsed = true;
            }
            return;
        }

        // Item 100 only shows effect 38 and is not counted against the stock.
        if (item != 100) {
            // Items that replace the gun's shot clear itemDouble; the others set it.
            switch (item) {
            case 0:
            case 2:
            case 32:
            case 33:
                this.itemDouble = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 1:
            case 6:
            case 7:
            case 8:
            case 9:
            case 11:
            case 16:
            case 17:
            case 18:
            case 19:
            case 21:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                this.itemDouble = false;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 3:
                this.itemDouble = true;
                this.speedBoost = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                if (!this.invisible) {
                    new Effect(this.x, this.y, (byte) 4, this.team, (byte) item);
                }
                break;
            case 4:
            case 34:
                this.itemDouble = true;
                this.invisible = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                new Effect(this.x, this.y, (byte) 4, this.team, (byte) item);
                break;
            case 5:
                this.itemDouble = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 10:
                this.itemDouble = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 20:
                // Item 20 starts level on either side, at 0 or 180, inside the ranges
                // clampAimAngle allows.
                if (this.facing == 2) {
                    this.angle = 0;
                }

                if (this.facing == 0) {
                    this.angle = 180;
                }

                this.itemDouble = false;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 22:
                // 89 and -89 are the facing-2 values that clampAimAngle holds for items 22 and 23.
                this.angle = 89;
                this.itemDouble = false;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 23:
                this.angle = -89;
                this.itemDouble = false;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                break;
            case 35:
                this.itemDouble = true;
                new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) item);
                new Effect(this.x, this.y, (byte) 4, this.team, (byte) item);
                break;
            default:
                break;
            }
        } else {
            new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) 38);
        }

        this.itemId = item;
        new StringBuffer("[co] ITEM USE= ").append(this.itemId);
        this.state = 0;
        // The item effect is not shown while the unit is invisible.
        if (!this.invisible) {
            new Effect(this.x, this.y - 12, (byte) 3, this.team, (byte) item);
        }

        if (this.team == GameScreen.localPlayer && item != 100) {
            SpinScreen.itemAt(item).count -= 1;
        }

        this.chargePower = 0;
        this.secondPower = 0;
        // Clears an unfinished second bar, so the next charge starts from the first bar.
        if (this.itemId != 100 && this.secondCharge) {
            this.secondCharge = false;
        }
    }

    /**
     * Sets hp to newHp, an absolute value, and shows the difference. Going from 100 to 70 shows "-
     * 30" and marks a hit; an equal value shows "+ 0". At 0 or below the unit is marked dead
     * through endTurn, and the HUD refreshes only on a loss.
     */
    public final void addHp(long newHp, byte barWidth) {
        boolean lost = true;
        this.hpDeltaVisible = true;
        this.hpBarWidth = barWidth;
        StringBuilder builder;
        if (newHp < this.hp) {
            builder = new StringBuilder();
            this.hpDeltaText = builder.append("- ").append(this.hp - newHp).toString();
            GameScreen.hitMarker.mark(this.x, this.y);
        } else {
            builder = new StringBuilder();
            this.hpDeltaText = builder.append("+ ").append(newHp - this.hp).toString();
            lost = false;
        }

        this.hpDeltaY = 25;
        this.hp = newHp;
        if (newHp <= 0L) {
            this.endTurn();
        }

        if (lost) {
            GameScreen.refreshHud();
        }
    }

    /**
     * Draws a live unit when its x is within 75 pixels of the horizontal view. An enemy farther
     * out gets a blinking marker clamped to the view edges instead. Room mode 7 hides dead units.
     * The ice overlay, and the aim preview for the current team during an active turn, are drawn
     * either way.
     */
    public void render(Graphics g) {
        if (this.alive) {
            byte owner = this.team;
            int cameraX = Camera.leftEdge;
            if (this.x > cameraX - 75 && this.x - 75 < cameraX + GameCanvas.wdith) {
                byte mode = RoomScreen.mode;
                if (!(mode == 7 && (this.state == 5 || this.hp == 0L))) {
                    // an invisible enemy is hidden from the local player
                    boolean hidden = false;
                    // Applies only while no status text is shown, and only to units of another
                    // team on the other side.
                    if (GameScreen.statusText.equals("") && this.invisible) {
                        byte local = GameScreen.localPlayer;
                        if (this.team != local && this.firstTeam != EntityManager.slots[local].firstTeam) {
                            hidden = true;
                        }
                    }

                    if (!hidden) {
                        // For full-level units of types below 11, the aura cycles four 47-pixel
                        // rows, one row every two renders.
                        if (this.state != 5 && this.gunType < 11 && this.fullLevel) {
                            ++this.auraTimer;
                            if (this.auraTimer == 2) {
                                this.auraTimer = 0;
                                ++this.auraFrame;
                                if (this.auraFrame > 3) {
                                    this.auraFrame = 0;
                                }
                            }

                            g.drawRegion(defaultImage, 0, this.auraFrame * 47, 41, 47, 0, this.x, this.y, 33);
                        }

                        int drawDirection = this.facing;
                        // A stunned unit is drawn toward the direction passed to startStun.
                        if (this.state == 8) {
                            drawDirection = this.stunFacing;
                        }

                        byte type = this.gunType;
                        // Types 15, 16, 17, 19, 21, 22, 23 and 24 skip the body, badge, flash,
                        // smoke and turn-blink steps.
                        if (type != 15 && type != 16 && type != 17 && type != 19 && type != 21 && type != 22 && type != 23
                                && type != 24) {
                            byte currentMode = RoomScreen.mode;
                            if (currentMode != 7 || currentMode == 7 && this.state != 5 && this.hp != 0L) {
                                if (this.panel != null) {
                                    this.panel.paint(g, drawDirection, this.frame, this.x, this.y);
                                } else if (this.sprite != null) {
                                    this.sprite.paintFrame(this.frame, this.x, this.y, drawDirection, 33, g);
                                }

                                if (this.badgeImage != null && GameScreen.showBadges) {
                                    TextRenderer font;
                                    if (this.firstTeam) {
                                        font = TextRenderer.teamAFont;
                                    } else {
                                        font = TextRenderer.teamBFont;
                                    }

                                    // The badge sits left of the name, half the name's width plus
                                    // 5 from the centre.
                                    g.drawImage(this.badgeImage, this.x - (font.stringWidth(this.name) >> 1) - 5, this.y - 43, 33);
                                }
                            }

                            if (flashing) {
                                ++blinkCounter;
                                if (blinkCounter == 10) {
                                    blinkCounter = 0;
                                    flashing = false;
                                }
                            }

                            if (this.smoking && GameCanvas.gameTick % 5 == 0) {
                                int smokeX = GameUtil.randomRange(this.x - 10, this.x + 10);
                                new Effect(smokeX, GameUtil.randomRange(this.y - 20, this.y + 2), (byte) 10);
                            }

                            if (GameScreen.bulletController.bullets.size() == 0 && this.team == GameScreen.localPlayer && GameCanvas.gameTick % 2 == 0) {
                                ++this.turnBlink;
                                if (this.turnBlink == 2) {
                                    this.turnBlink = 0;
                                }
                            }
                        }

                        if (GameScreen.statusText.equals("")) {
                            if (this.gunType != 15 && this.state != 5 && this.hp > 0L) {
                                byte barOffset;
                                if (this.gunType == 10) {
                                    barOffset = (byte) 46;
                                } else {
                                    barOffset = (byte) 40;
                                }

                                // With a barOffset of 40, the top of the bar is 41 pixels above
                                // the feet. The frame is 25 wide, and the fill colour changes when
                                // hpBarWidth is above 16 and above 8.
                                g.setColor(16777215);
                                g.fillRect(this.x - 15, this.y + 5 - barOffset - 6, 25, 4);
                                if (this.hpBarWidth > 16) {
                                    g.setColor(65280);
                                } else if (this.hpBarWidth > 8) {
                                    g.setColor(16744512);
                                } else {
                                    g.setColor(16711680);
                                }

                                // The width is clamped after the colour is chosen, so a width over
                                // 25 still picks the top tier.
                                if (this.hpBarWidth > 25) {
                                    this.hpBarWidth = 25;
                                }

                                g.fillRect(this.x - 15, this.y + 5 - barOffset - 6, this.hpBarWidth, 4);
                                g.setColor(0);
                                g.drawRect(this.x - 15, this.y + 5 - barOffset - 6, 25, 4);
                                if (showHints) {
                                    StringBuilder builder = new StringBuilder();
                                    builder.append("HP: ");
                                    builder.append(this.hp);
                                    builder.append("/");
                                    builder.append(this.maxHp);
                                    TextRenderer.hpFont.drawString(g, builder.toString(), this.x, this.y + 5 - barOffset - 29, 2);
                                }
                            }
                        }

                        if (GameScreen.statusText.equals("") && !(this instanceof ItemBox)) {
                            if (EntityManager.currentPlayer == this.team) {
                                // The current team's name blinks, shown on 4 ticks in every 10;
                                // other names are always shown.
                                if (GameCanvas.gameTick % 10 > 5) {
                                    TextRenderer font;
                                    if (this.firstTeam) {
                                        font = TextRenderer.teamAFont;
                                    } else {
                                        font = TextRenderer.teamBFont;
                                    }

                                    font.drawString(g, this.name, this.x, this.y - 50, 2);
                                }
                            } else {
                                TextRenderer font;
                                if (this.firstTeam) {
                                    font = TextRenderer.teamAFont;
                                } else {
                                    font = TextRenderer.teamBFont;
                                }

                                font.drawString(g, this.name, this.x, this.y - 50, 2);
                            }

                            int rankOffset = 33;
                            if (this.gunType == 10) {
                                rankOffset = 41;
                            }

                            RoomScreen.drawCell(g, this.rank, this.x, this.y - (byte) rankOffset, 3);
                        }
                    }

                    this.drawMessage(g);
                    // The exp text rises one pixel per render from 30 and is dropped once it is
                    // above 200.
                    if (this.expVisible) {
                        g.setColor(16711680);
                        TextRenderer.bonusFont.drawString(g, this.expText, this.x, this.y - this.expAnimY, 3);
                        ++this.expAnimY;
                        if (this.expAnimY > 200) {
                            this.expVisible = false;
                            this.expText = "";
                        }
                    }

                    if (this.rewardVisible) {
                        TextRenderer.bonusFont.drawString(g, this.rewardText, this.x, this.y - this.rewardAnimY, 3);
                        g.drawImage(InputFlags.coinImage, this.x + 20, this.y - this.rewardAnimY + 10, 3);
                        ++this.rewardAnimY;
                        if (this.rewardAnimY > 200) {
                            // rewardVisible stays on only if the unit is falling at that moment.
                            this.rewardVisible = this.falling;
                            this.rewardText = "";
                        }
                    }

                    if (EntityManager.isTurnActive() && GameScreen.localPlayer == this.team && this.state != 8 && !(this instanceof ItemBox)) {
                        // selectImage sits at the gun tip, 11 pixels above the tip's height.
                        g.drawImage(selectImage, this.x + this.gunTipX, this.y - this.gunTipY - 11, 3);
                    }

                    g.setColor(0);
                }
            } else if (owner != EntityManager.currentPlayer && EntityManager.getLocalSlot() != null && EntityManager.getLocalSlot().firstTeam != this.firstTeam) {
                // marks an off-screen enemy at the edge of the view
                int markX = this.x;
                int markY = this.y - 12;
                boolean insideView = false;
                int viewX = Camera.leftEdge;
                if (markX > viewX + 5 && markX < viewX + GameCanvas.wdith - 10) {
                    int viewY = Camera.topEdge;
                    if (markY > viewY + 20 && markY < viewY + GameCanvas.hieght - 30) {
                        insideView = true;
                    }
                }

                // The marker starts 12 above the feet and is clamped to 5 pixels from the left, 10
                // from the right, 20 from the top and 30 from the bottom of the view.
                if (!insideView) {
                    int edgeX = Camera.leftEdge;
                    if (markX < edgeX + 5) {
                        markX = edgeX + 5;
                    } else if (markX > edgeX + GameCanvas.wdith - 10) {
                        markX = Camera.leftEdge + GameCanvas.wdith - 10;
                    }

                    int edgeY = Camera.topEdge;
                    if (markY < edgeY + 20) {
                        markY = edgeY + 20;
                    } else if (markY > edgeY + GameCanvas.hieght - 30) {
                        markY = Camera.topEdge + GameCanvas.hieght - 30;
                    }

                    g.setColor(16711680);
                    g.fillRect(markX, markY, 2, 2);
                    // The square outline blinks around the 2-pixel dot on 4 of every 10 ticks.
                    if (GameCanvas.gameTick % 10 > 5) {
                        g.drawRect(markX - 2, markY - 2, 5, 5);
                    }
                }
            }

            if (this.frozen) {
                g.drawImage(Effect.iceImage, this.x, this.y - 12, 3);
            }

            if (EntityManager.isTurnActive() && EntityManager.currentPlayer == this.team) {
                this.drawAim(g);
            }
        }
    }

    /**
     * Takes one walking step. Idle, post-shot and stunned units switch to state 1 with frame 4. A
     * charging unit keeps its angle; any other unit mirrors the angle when it turns, so 60 becomes
     * 120. Frozen units, or units not in state 1, only turn.
     */
    public final void walk(boolean right) {
        byte currentState = this.state;
        if (currentState == 0 || currentState == 2 || currentState == 8) {
            this.state = (byte) 1;
            this.frame = 4;
        }

        byte newState = this.state;
        if (newState != 3) {
            if (right) {
                if (this.facing != 2) {
                    this.angle = 180 - this.angle;
                }

                this.facing = 2;
            } else {
                if (this.facing != 0) {
                    this.angle = 180 - this.angle;
                }

                this.facing = 0;
            }
        }

        if (!this.frozen && newState == 1) {
            if (!this.moving) {
                this.moving = true;
            }

            if (TileMap.fogEnabled && GameScreen.effects.size() == 0) {
                TileMap.reveal(this.x, this.y, (byte) 0);
            }

            byte speed = this.walkSpeed;
            if (this.speedBoost) {
                speed = (byte) 2;
            }

            // A local unit has a step budget: once walkSteps is over 60 the unit stops moving, so
            // 61 steps are taken from zero.
            if (!this.remote) {
                int steps = this.walkSteps;
                if (steps > 60) {
                    return;
                }

                this.walkSteps = steps + 1;
            }

            ++this.frameTimer;
            // Frames 4 and 5 alternate, changing once every three calls.
            if (this.frameTimer > 2) {
                ++this.frame;
                if (this.frame == 6) {
                    this.frame = 4;
                }

                this.frameTimer = 0;
            }

            if (right) {
                this.x += speed;
            } else {
                this.x -= speed;
            }

            // Set before the ground checks, so that updateFall takes over when no ground is within
            // reach.
            if (!this.falling) {
                this.falling = true;
            }

            // A solid pixel 5 above the feet counts as a wall. The step is undone and refunded to
            // the budget.
            if (TileMap.isSolid(this.x, this.y - 5)) {
                boolean isRemote = this.remote;
                if (!isRemote) {
                    --this.walkSteps;
                }

                if (right) {
                    this.x -= speed;
                } else {
                    this.x += speed;
                }

                this.falling = false;
                if (isRemote && this.x == this.nextX) {
                    if (this.y != this.nextY) {
                        this.y = this.nextY;
                        return;
                    }
                }
            } else {
                // climb up to four pixels of slope
                for (int climb = 4; climb >= 0; --climb) {
                    // Takes the highest solid pixel from 4 above down to the feet. Ground whose
                    // top is 2 above the feet lifts the unit 2 pixels.
                    if (TileMap.isSolid(this.x, this.y - climb)) {
                        int climbedY = this.y - climb;
                        this.y = climbedY;
                        this.nextY = climbedY;
                        this.falling = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * targetLevel is the value update moves level toward. fullLevel, which turns on the aura in
     * render, is set only at exactly 100.
     */
    public final void setSpeedTier(byte tier) {
        this.targetLevel = tier;
        if (tier == 100) {
            this.fullLevel = true;
        }

        if (tier != 100) {
            this.fullLevel = false;
        }
    }

    /**
     * Moves one step of length speed toward the target on each call. Past the map's right edge the
     * unit wraps to x -100 and heads back to its flight start. The arrival window is half-open:
     * with speed 6 and target x 100, any x from 97 to 102 counts. On arrival the unit snaps to the
     * target, scans down for the ground into groundY, and ends the flight.
     */
    public final void flyToWaypoint(int speed) {
        if (this.x >= TileMap.width) {
            this.x = -100;
            this.targetX = this.flightStartX;
            this.targetY = this.flightStartY;
            ItemBox.loopCount = 0;
        }

        // The y difference is taken as this.y - targetY, so upward on screen is positive; the sin
        // below is negated to match.
        int heading = GameUtil.atan2Degrees(this.targetX - this.x, this.y - this.targetY);
        int stepX = GameUtil.cos(heading) * speed >> 10;
        int stepY = -(GameUtil.sin(heading) * speed >> 10);
        Point velocity = new Point(stepX, stepY);
        this.flightVelX = velocity.x;
        this.flightVelY = velocity.y;
        // A falling unit computes its velocity but does not move.
        if (!this.falling) {
            this.x += this.flightVelX;
            this.y += this.flightVelY;
        }

        int half = speed / 2;
        if (this.x < this.targetX + half && this.x >= this.targetX - half) {
            if (this.y < this.targetY + half && this.y >= this.targetY - half) {
                this.x = this.targetX;
                this.y = this.targetY;
                this.groundY = this.targetY;
                // groundY stops at the first solid pixel or at the map height.
                while (this.groundY < TileMap.height && !TileMap.isSolid(this.x, this.groundY)) {
                    ++this.groundY;
                }

                this.bulletType = -1;
                this.flightDone = true;
                this.flying = false;
                GameCanvas.stateDirty = true;
            }
        }
    }

    public final void faceWaypoint(int fromX, int toX) {
        if (fromX > toX) {
            this.facing = 2;
        } else {
            this.facing = 0;
        }
    }

    /**
     * The damage text starts 25 above the feet and rises one pixel per call, so it is shown for 26
     * calls.
     */
    protected final void drawMessage(Graphics g) {
        if (this.hpDeltaVisible) {
            g.setColor(16711680);
            TextRenderer.damageFont.drawString(g, this.hpDeltaText, this.x, this.y - this.hpDeltaY, 3);
            ++this.hpDeltaY;
            if (this.hpDeltaY > 50) {
                this.hpDeltaVisible = false;
                this.hpDeltaText = "";
            }
        }
    }

    /**
     * Each call moves 6 pixels. On the way down it stops 24 pixels above the carried unit. On the
     * way up the carried unit is kept 24 below this one, which is 18 below the previous y. Both
     * phases end once the unit is at or above startY.
     */
    public final void updateRise() {
        if (this.lifted) {
            this.falling = false;
            this.direction = 3;
            if (this.descending) {
                this.y += 6;
                // liftSlot must index a unit in EntityManager.slots for as long as the lift lasts.
                int carriedY = EntityManager.slots[this.liftSlot].y;
                if (this.y >= carriedY - 24) {
                    this.y = carriedY - 24;
                    this.descending = false;
                    this.ascending = true;
                }
            }

            if (this.ascending) {
                int previousY = this.y;
                this.y = previousY - 6;
                Gunner carried = EntityManager.slots[this.liftSlot];
                carried.y = previousY + 18;
                carried.nextY = this.y + 24;
                if (this.y <= this.startY) {
                    this.y = this.startY;
                    this.nextY = this.startY;
                    this.ascending = false;
                    this.lifted = false;
                    GameCanvas.stateDirty = true;
                }
            }
        }
    }

    /**
     * Works like showHpDelta but for experience, starting 30 above the feet: 12 shows "exp: +12".
     */
    public final void showExpDelta(int amount) {
        this.expVisible = true;
        this.expAnimY = 30;
        StringBuilder builder;
        if (amount >= 0) {
            builder = new StringBuilder();
            this.expText = builder.append("exp: +").append(amount).toString();
        } else {
            builder = new StringBuilder();
            this.expText = builder.append("exp: ").append(amount).toString();
        }

        GameScreen.hitMarker.mark(this.x, this.y);
        GameScreen.refreshHud();
    }

    /**
     * Only the local player's units record a last position; other units keep their spawn values.
     */
    public final void setLastPos(int posX, int posY) {
        if (this.team == GameScreen.localPlayer) {
            this.lastX = posX;
            this.lastY = posY;
        }
    }
    public static int cmdArmed;
    public int animState;
    public boolean pendingLand;
    public boolean justStarted;
    public boolean canMove;
    public static Image shotImage;
    public boolean teleported;
    public boolean standing;
    public static boolean needsRefresh;
    public static int markX;
    public static int markY;
    public boolean isLocalPlayer;
    public boolean scripted;
    public int actionId;
    public int speedCurrent;
    public int speedTier;
    public boolean recoiling;
    public byte type;
    public static int dotSpacing;
    public int startAngle;
    public int walkTicks;
    public boolean dirty;
    public boolean visible;
    public boolean syncPending;
    public int returnTimer;
    public int weaponId;
    public int overlayImage;
    public int flashId;
    public boolean hasShield;
    public String label;
    public static int chargeLimit;
    public static int shotPower;
    public int length;
    public void draw(Graphics g) {
    }
    public boolean followsBullet;
    /**
     * Copied from gunType by the constructor.
     */
    public int typeId;
    public int shiftX;
    public int shiftY;
    public int flyState;
    public int destinationX;
    public int hitState;
    public boolean gliding;
    public boolean busy;
    public int status;
    public static boolean inMatch;
    /** One walking step, paced by tuat.GdxBatch.move. */
    public final void l(boolean right) {
        walk(right);
    }
}
