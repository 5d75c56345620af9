/*
 * Models one combatant on the terrain map. It holds the unit's position, aim angle, charge power,
 * health and animation state, and turns key input into walking, aiming and charged shots that go
 * out through MessageSender. The game loop calls update each tick to run timers, falling, stepping
 * remote units toward nextX and nextY, and waking waiters on PacketHandler.lock. It calls paint,
 * or draw, each frame for the sprite, health bar, labels, popups and predicted shot path.
 * Server-driven calls such as receiveShot, setHealth, moveTo with stepToTarget, and attachTo with
 * updateCarry change the same fields that update and paint read. Static fields hold images shared
 * by all units and display settings stored in the "V9Data" record.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public class Unit {
    // Match state that the roster, the turn loop and the server messages set on a unit.
    public static boolean shotInProgress, spawned, paused;
    public boolean alive = true, waiting, turnEnded, ready, showIcon, isOwner, hasActed, needsUpdate, pendingStep;
    public int ranking;
    public String statusText = "";
    public byte chargeLevel;
    public static Image legImage;
    public static Image bodyImage;
    public static Image injuredBodyImage;
    public static Image khicauImage;
    public static Image gunImage;
    public static Image bombImage;
    public static Image fan1Image;
    public static Image fan2Image;
    public static Image bigGunImage;
    public static Image backFanImage;
    public static Image frontFanImage;
    public static Image injuredImage;
    public static Image maImage;
    public static Image ma2Image;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image spareImage;
    public static Image beamImage;
    /** Set when the local unit's position must be sent again. */
    public static boolean needsSync;
    private static Image haloImage;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    /**
     * Indexed by gunType; the constructor and drawUnit read it. loadImages fills indices 0 to 15,
     * 18 and 21, with 13 and 15 taking the bug gun and arm images.
     */
    public static Image[] unitImages = new Image[25];
    public static boolean showHp = true;
    public static boolean showAimPath = true;
    public static boolean receiveLoudspeaker = true;
    /**
     * Step cap for drawTrajectory, persisted by saveSettings and reloaded by the static
     * initializer.
     */
    public static short maxPathFrames = 255;
    /**
     * Step labels appear when step % labelFrameStep is zero, so this value must not be zero while
     * a mode 6 or 8 path is drawn.
     */
    public static short labelFrameStep = 1;
    public static boolean shotFired = false;
    public static boolean shotQueued = false;
    /**
     * Initialized to 30. It is the power at which a held charge fires by itself, and it also
     * scales the aim arrow and every predicted path's starting speed.
     */
    public static int chargeLimit;
    /**
     * Initialized to 30. It is the power2 target for the second half of a double shot, and the
     * step at which mode 6 and 8 paths branch.
     */
    public static int secondChargeLimit;
    /**
     * Minimum elevation per gunType, used by the constructor, clampAngle and update. It must be
     * set, and be long enough for every gunType below 11, before such a unit is built.
     */
    public static short[] angleLimits;
    public static int mapOffsetX;
    public static int mapOffsetY;
    /**
     * Set after a charge reaches its limit and fires, so handleInput ignores keys until something
     * else clears it.
     */
    public static boolean inputLocked;
    /**
     * Static, so one flash counter serves all units: flashTicks advances on every paint of any
     * unit while it is set, and clears it after 10 such paints.
     */
    public static boolean flashing;
    private static int flashTicks;
    /**
     * Bob and hover counters are static too, so every drawUnit call for a type 13, 15 or 17 unit
     * advances the same cycle.
     */
    private static int bobOffset;
    private static int bobCounter;
    private static int armOffset;
    private static int hoverCounter;
    private static int hoverOffset;
    private static Image arrowImage;
    private static Image armImage;
    public int walkSteps;
    /** A move asked of the unit that the next update starts. */
    public boolean moveRequested;
    // State of the flying gun types (13 and 14) that their shots change.
    public int kills;
    public int moveStep;
    public int moveOffset;
    public int landingX;
    public boolean triggered;
    public boolean drawn;
    public int chargeTicks;
    public boolean homing;
    /** Set on the units that players control, clear on the computer's. */
    public boolean isPlayer;
    // Copied from the player's record when the match starts.
    public Image labelImage;
    public byte iconId;
    public int userId;
    public int teamId;
    // A move target that the server sent, taken up by the next update.
    public boolean hasNextTarget;
    public int moveTicks;
    public boolean facingRight;
    public boolean flipped;
    public boolean controlledByKeys;
    public int currentWeapon = -1;
    private boolean lifting;
    public int typeId;
    private boolean descending;
    public byte playerId;
    public int savedX;
    public byte gunType;
    public int savedY;
    public boolean landed;
    public int effectId;
    public boolean moved;
    int targetX;
    public boolean startFall;
    int targetY;
    public boolean enabled;
    private int startX;
    private boolean secondCharge;
    private int startY;
    public boolean doubleShot;
    public boolean movingToTarget;
    public byte power;
    private int velocityX;
    public byte power2;
    private int velocityY;
    public int angle;
    boolean arrived;
    /**
     * Turns elapsed time into an angle step while an aim key is held. handleInput resets it once
     * neither aim key is down.
     */
    private final AccumulatedTicker angleTicker;
    public int groundY;
    private int aimDx;
    public int waitTicks;
    private int aimDy;
    public int destX;
    public int frame;
    public int destY;
    private int frameTimer;
    public int auxX;
    public int direction;
    public int auxY;
    private int hurtDirection;
    /**
     * Stored only for bullet type 43. The type 47 branch of receiveShot reads element [2][3] of
     * these arrays.
     */
    private short[][] pathX;
    /**
     * Values set in this class: 0 idle, 1 walking (walk), 2 after a released shot, 3 charging, 4
     * after receiveShot, 5 dying (die), 7 celebrate animation, 8 hurt animation.
     */
    public byte state;
    private short[][] pathY;
    public int auxState;
    private int hintTicks;
    public int moveDirection;
    private int glowTicks;
    public boolean myTurn;
    private int glowFrame;
    private boolean fallReported;
    /**
     * Width in pixels of the health fill, 0 to 25. paint caps it at 25 and picks the fill colour
     * from it.
     */
    public int hpBar;
    public long health;
    private boolean showHpChange;
    public boolean teamA;
    public long maxHealth;
    private boolean showExp;
    private boolean hazardTriggered;
    private String hpChangeText;
    private boolean showPoints;
    public boolean hasShot;
    private String expText;
    private int hpTextOffset;
    public boolean frozen;
    private String pointsText;
    private int expOffset;
    public boolean visible;
    public byte bulletType;
    private int pointsOffset;
    public boolean spareFlag;
    /**
     * Shot count sent with the gun's own bullet type. It is 1, or 2 for item 2.
     */
    private byte shotCount;
    public int level;
    public boolean specialState;
    public byte maxEnergy;
    public byte walkSpeed;
    public boolean dead;
    public byte energy;
    public SpriteSheet sprite;
    public boolean bossLanding;
    public boolean fullEnergy;
    public Image nameImage;
    public int spareValue;
    public boolean hidden;
    private int bulletId;
    public boolean speedBoost;
    public boolean hasEffect;
    public boolean burning;
    public boolean locked;
    public boolean exploding;
    public int spareCount;
    private int explodeTicks;
    public int spareIndex;
    public boolean remote;
    public int x;
    public short lastSentX;
    public int y;
    public String name;
    public int lastX;
    /**
     * fallSpeed grows by gravity each falling tick and sets how many pixels updateFall probes; it
     * is reset to 0 on landing.
     */
    private int fallSpeed;
    public int lastY;
    private int gravity;
    public boolean needsGravity;
    public int nextX;
    public int[] items;
    public int nextY;
    public int itemId;
    public boolean awaitingArrival;
    public boolean skillUsed;
    /**
     * When non-null, paint and drawUnit draw through these slots instead of the sprite sheet. The
     * constructor also takes bulletId from slots.slots[0].
     */
    private GlassSlots slots;
    public boolean itemActive;
    private int smokeTimer;
    public int lastPower;
    public boolean carried;
    public int lastPower2;
    /**
     * Index into PlayerRoster.players; it stays -1 until attachTo sets it.
     */
    private byte carrierIndex;

    static {
        // Copies the reference once, when the class is first used, so Geometry.haloImage must
        // already be loaded by then.
        haloImage = Geometry.haloImage;
        int limit = 30;
        chargeLimit = limit;
        secondChargeLimit = limit;
        // Loads the five display settings in the same order saveSettings writes them. Fields read
        // before a failure keep their new values, and the rest keep their defaults.
        String key = "V9Data";
        try {
            byte[] data = GameUtils.loadBytes(key);
            if (data != null) {
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                DataInputStream dis = new DataInputStream(bais);
                showHp = dis.readBoolean();
                showAimPath = dis.readBoolean();
                receiveLoudspeaker = dis.readBoolean();
                maxPathFrames = dis.readShort();
                labelFrameStep = dis.readShort();
                dis.close();
                bais.close();
            }
        } catch (Exception e) {
        }
    }

    public Unit(int typeId, byte index, long x, long y, boolean remote, int direction, byte gunType, GlassSlots slots,
            long health) {
        visible = true;
        spareFlag = false;
        specialState = false;
        spareCount = 0;
        spareIndex = 0;
        itemId = -1;
        lastPower = 0;
        lastPower2 = 0;
        walkSteps = 0;
        secondCharge = false;
        doubleShot = false;
        power = 0;
        power2 = 0;
        angle = 0;
        angleTicker = new AccumulatedTicker();
        frame = 5;
        hurtDirection = 2;
        state = 0;
        moveDirection = 1;
        myTurn = false;
        fallReported = false;
        bulletType = 0;
        fallSpeed = 0;
        gravity = 1;
        awaitingArrival = false;
        smokeTimer = 100;
        carried = false;
        carrierIndex = -1;
        movingToTarget = false;
        hpBar = 25;
        showHpChange = false;
        showExp = false;
        showPoints = false;
        walkSpeed = 1;
        this.typeId = typeId;
        playerId = index;
        this.remote = remote;
        this.direction = direction;
        this.gunType = gunType;
        this.slots = slots;
        // The start angle is the minimum elevation for the facing. For example, with a limit of 20
        // a unit facing right (2) starts at 20 and a unit facing left starts at 180 - 20 = 160.
        // Guns 11 and up start at 0.
        int startAngle;
        if (gunType < 11) {
            if (direction != 2) {
                startAngle = 180 - angleLimits[gunType];
            } else {
                startAngle = angleLimits[gunType];
                if (startAngle < 0) {
                    startAngle = 0;
                }
            }
        } else {
            startAngle = 0;
        }
        angle = startAngle;
        // Even roster indices form team A, except in game mode 5, where no unit is on team A.
        teamA = LobbyScreen.gameMode != 5 && index % 2 == 0;
        if (slots != null) {
            bulletId = slots.slots[0].bulletId;
        }
        new StringBuffer("[co] ID BULLET = ").append(bulletId);
        // Frame width and height of the sheet per gunType. Types 16, 17, 19, 20 and 22 to 26 get
        // no sheet, and paint checks sprite for null before using it.
        byte type = this.gunType;
        if (type == 3) {
            sprite = new SpriteSheet(unitImages[type], 30, 32);
        } else if (type == 6) {
            sprite = new SpriteSheet(unitImages[type], 29, 24);
        } else if (type == 7) {
            sprite = new SpriteSheet(unitImages[type], 32, 32);
        } else if (type == 11) {
            sprite = new SpriteSheet(unitImages[type], 18, 19);
        } else if (type == 12) {
            sprite = new SpriteSheet(unitImages[type], 30, 28);
        } else if (type == 14) {
            sprite = new SpriteSheet(unitImages[type], 24, 30);
        } else if (type == 13) {
            sprite = new SpriteSheet(unitImages[type], 15, 15);
        } else if (type == 15) {
            sprite = new SpriteSheet(unitImages[type], 35, 40);
        } else if (type == 9) {
            sprite = new SpriteSheet(unitImages[type], 24, 24);
        } else if (type == 10) {
            sprite = new SpriteSheet(unitImages[type], 32, 32);
        } else if (type != 16) {
            if (type == 18) {
                sprite = new SpriteSheet(unitImages[type], 21, 20);
            } else if (type != 17 && type != 19) {
                if (type == 21) {
                    sprite = new SpriteSheet(unitImages[type], 12, 12);
                } else if (type != 20 && type != 22 && type != 23 && type != 24 && type != 25 && type != 26) {
                    sprite = new SpriteSheet(unitImages[type], 24, 24);
                }
            }
        }
        // A new unit starts falling, so its first update drops it onto solid ground.
        needsGravity = true;
        startFall = false;
        enabled = true;
        // The position is truncated to int and copied into every tracking field. Remote stepping
        // and the move report in handleInput then see no pending move until one arrives.
        int px = (int) x;
        this.x = px;
        int py = (int) y;
        this.y = py;
        savedX = px;
        savedY = py;
        nextX = px;
        nextY = py;
        lastX = px;
        lastY = py;
        lastSentX = (short) px;
        itemId = -1;
        items = new int[8];
        maxHealth = health;
        this.health = health;
        burning = false;
    }

    /**
     * Draws the predicted path only for guns 0 to 9, and only while showAimPath is on. An active
     * skill overrides the gun's own path, and skills not listed fall through to it. Wind is passed
     * as a percentage: for example, windX 50 at 70% gives 35 hundredths per step.
     */
    private void drawAimLine(Graphics g) {
        if (gunType <= 9 && showAimPath) {
            // The path starts 20 pixels out along the barrel from a point 12 pixels above the
            // feet. dy is negated because screen y grows downward while the angle is measured
            // upward.
            int originX = x + (GameUtils.cos(angle) * 20 >> 10);
            int originY = y - 12 - (GameUtils.sin(angle) * 20 >> 10);
            int dx = chargeLimit * GameUtils.cos(angle) >> 10;
            int dy = -(chargeLimit * GameUtils.sin(angle) >> 10);
            // When a skill item is active, its own path replaces the gun's. Items 18 and 23 draw
            // nothing, and item 22 halves the starting vertical speed.
            if (skillUsed) {
                switch (itemId) {
                    case 1:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, 80, -65536);
                        return;
                    case 6:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 70 / 100,
                                GameState.windY * 70 / 100, 90, 16711680);
                        return;
                    case 7:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 70 / 100,
                                GameState.windY * 70 / 100, 80, 16711680);
                        return;
                    case 8:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, 80, 16711680);
                        return;
                    case 9:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 70 / 100,
                                GameState.windY * 70 / 100, 70, 16776960);
                        return;
                    case 11:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, 100, 16711680);
                        return;
                    case 16:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 10 / 100,
                                GameState.windY * 10 / 100, 50, 16711680);
                        return;
                    case 17:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 50 / 100,
                                GameState.windY * 50 / 100, 120, 16776960);
                        return;
                    case 18:
                        return;
                    case 19:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 30 / 100,
                                GameState.windY * 30 / 100, 60, 16776960);
                        return;
                    case 20:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, -50, 16711680);
                        return;
                    case 21:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 20 / 100,
                                GameState.windY * 20 / 100, 100, 16776960);
                        return;
                    case 22:
                        drawTrajectory(g, 0, originX, originY, dx, dy / 2, 0, 0, 20, 16776960);
                        return;
                    case 25:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 5 / 100,
                                GameState.windY * 5 / 100, 60, 16776960);
                    case 23:
                        return;
                    case 26:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 10 / 100,
                                GameState.windY * 10 / 100, 100, 16711680);
                        return;
                    case 28:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, 80, 16776960);
                        return;
                    case 29:
                        drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 6 / 100,
                                GameState.windY * 6 / 100, 60, 16776960);
                        return;
                    // Three lines at angle - 5, angle and angle + 5, each drawn from its own
                    // barrel point.
                    case 30: {
                        int windX = GameState.windX * 70 / 100;
                        int windY = GameState.windY * 70 / 100;
                        int lineAngle = angle - 5;
                        for (int line = 0; line < 3; line++) {
                            int lx = x + (GameUtils.cos(lineAngle) * 20 >> 10);
                            int ly = y - 12 - (GameUtils.sin(lineAngle) * 20 >> 10);
                            int ldx = chargeLimit * GameUtils.cos(lineAngle) >> 10;
                            int ldy = -(chargeLimit * GameUtils.sin(lineAngle) >> 10);
                            drawTrajectory(g, 0, lx, ly, ldx, ldy, windX, windY, 70, 16776960);
                            lineAngle += 5;
                        }
                        return;
                    }
                    case 31:
                        drawTrajectory(g, 0, originX, originY, dx, dy, 0, 0, 120, 16776960);
                        return;
                    default:
                        break;
                }
            }
            // The gun type is passed as the drawTrajectory mode, so gun 6 gets step labels and a
            // second line, gun 7 a curving line, gun 8 labels and a split, and gun 9 a homing
            // turn. Gun 0 uses plain mode 0.
            switch (gunType) {
                case 0:
                    drawTrajectory(g, 0, originX, originY, dx, dy, GameState.windX * 80 / 100,
                            GameState.windY * 80 / 100, 100, 255);
                    break;
                case 1:
                    drawTrajectory(g, 1, originX, originY, dx, dy, GameState.windX * 50 / 100,
                            GameState.windY * 50 / 100, 50, 255);
                    return;
                case 2: {
                    int windX = GameState.windX * 80 / 100;
                    int windY = GameState.windY * 80 / 100;
                    int lineAngle = angle - 5;
                    for (int line = 0; line < 3; line++) {
                        int lx = x + (GameUtils.cos(lineAngle) * 20 >> 10);
                        int ly = y - 12 - (GameUtils.sin(lineAngle) * 20 >> 10);
                        int ldx = chargeLimit * GameUtils.cos(lineAngle) >> 10;
                        int ldy = -(chargeLimit * GameUtils.sin(lineAngle) >> 10);
                        drawTrajectory(g, 2, lx, ly, ldx, ldy, windX, windY, 60, 255);
                        lineAngle += 5;
                    }
                    return;
                }
                // Four lines at angle - 6, - 2, + 2 and + 6.
                case 3: {
                    int windX = GameState.windX * 40 / 100;
                    int windY = GameState.windY * 40 / 100;
                    int lineAngle = angle - 6;
                    for (int line = 0; line < 4; line++) {
                        int lx = x + (GameUtils.cos(lineAngle) * 20 >> 10);
                        int ly = y - 12 - (GameUtils.sin(lineAngle) * 20 >> 10);
                        int ldx = chargeLimit * GameUtils.cos(lineAngle) >> 10;
                        int ldy = -(chargeLimit * GameUtils.sin(lineAngle) >> 10);
                        drawTrajectory(g, 3, lx, ly, ldx, ldy, windX, windY, 90, 255);
                        lineAngle += 4;
                    }
                    return;
                }
                case 4:
                    drawTrajectory(g, 4, originX, originY, dx, dy, GameState.windX * 50 / 100,
                            GameState.windY * 50 / 100, 80, 255);
                    return;
                case 5:
                    drawTrajectory(g, 5, originX, originY, dx, dy, GameState.windX * 30 / 100,
                            GameState.windY * 30 / 100, 90, 255);
                    return;
                case 6:
                    drawTrajectory(g, 6, originX, originY, dx, dy, GameState.windX * 20 / 100,
                            GameState.windY * 20 / 100, 50, 255);
                    return;
                case 7:
                    drawTrajectory(g, 7, originX, originY, dx, dy, GameState.windX * 10 / 100,
                            GameState.windY * 10 / 100, 50, 255);
                    return;
                case 8:
                    drawTrajectory(g, 8, originX, originY, dx, dy, GameState.windX * 30 / 100,
                            GameState.windY * 30 / 100, 100, 255);
                    return;
                // Outside practice mode the start speed uses chargeLimit + 5, the same speed mode
                // 9 applies after its homing turn.
                case 9: {
                    int windX = GameState.windX * 40 / 100;
                    int windY = GameState.windY * 40 / 100;
                    if (!GameState.practiceMode) {
                        dx = (chargeLimit + 5) * GameUtils.cos(angle) >> 10;
                        dy = -((chargeLimit + 5) * GameUtils.sin(angle) >> 10);
                    }
                    drawTrajectory(g, 9, originX, originY, dx, dy, windX, windY, 70, 255);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Keeps the barrel between the gun's minimum elevation and near vertical. With a limit of 20,
     * a unit facing left (0) stays within 91 to 160 and one facing right (2) within 20 to 89. The
     * 91 and 89 bounds are checked last, so they win if the limit is above 89. Other direction
     * values are left unclamped.
     */
    private void clampAngle() {
        int dir = direction;
        if (dir == 0) {
            short limit = angleLimits[gunType];
            if (angle > 180 - limit) {
                angle = 180 - limit;
            }
            if (angle < 91) {
                angle = 91;
            }
        }
        if (dir == 2) {
            short limit = angleLimits[gunType];
            if (angle < limit) {
                angle = limit;
            }
            if (angle > 89) {
                angle = 89;
            }
        }
    }

    /**
     * With a skill active, items 20, 22 and 23 replace the normal range. Item 20 aims below the
     * horizon (180 to 225 facing left, -45 to 0 facing right). Item 22 locks near vertical and
     * forces frame 3. Item 23 locks straight down. A skill unit facing neither 0 nor 2 gets no
     * clamp.
     */
    private void clampItemAngle() {
        if (skillUsed) {
            if (direction == 0) {
                if (itemId == 20) {
                    if (angle > 225) {
                        angle = 225;
                    }
                    if (angle < 180) {
                        angle = 180;
                    }
                } else if (itemId == 22) {
                    if (angle != 91) {
                        angle = 91;
                        frame = 3;
                    }
                } else if (itemId == 23) {
                    angle = 269;
                } else {
                    clampAngle();
                }
            }
            if (direction != 2) {
                return;
            }
            if (itemId == 20) {
                if (angle > 0) {
                    angle = 0;
                }
                if (angle < -45) {
                    angle = -45;
                }
                return;
            }
            if (itemId == 22) {
                if (angle != 89) {
                    angle = 89;
                    frame = 3;
                }
                return;
            }
            if (itemId == 23) {
                angle = -89;
                return;
            }
        }
        clampAngle();
    }

    /**
     * Static draw for a unit image of any type, used by drawItemIcon. frameHeight is the row
     * height in the vertical strip used by the last branch: 24 by default, 32 for types 3 and 7,
     * 28 for 12, 30 for 14 (which always shows row 0) and 22 for 10. The anchors are MIDP Graphics
     * flags: 33 is HCENTER|BOTTOM, 3 is HCENTER|VCENTER and 17 is HCENTER|TOP.
     */
    public static void drawUnit(Graphics g, int type, int frame, int x, int y, int transform, GlassSlots slots) {
        byte frameHeight = (byte) (type != 3 ? 24 : 32);
        if (type == 7) {
            frameHeight = 32;
        }
        if (type == 12) {
            frameHeight = 28;
        }
        int drawFrame;
        if (type == 14) {
            frameHeight = 30;
            drawFrame = 0;
        } else {
            drawFrame = frame;
        }
        if (type == 10) {
            frameHeight = 22;
        }
        if (type == 13) {
            // The counter runs 0 to 9, and the body sits 1 pixel lower for counts 5 to 9. This
            // gives a 10-call bob.
            bobCounter++;
            if (bobCounter == 10) {
                bobCounter = 0;
            }
            if (bobCounter == 5) {
                bobOffset = 1;
            }
            if (bobCounter == 0) {
                bobOffset = 0;
            }
            g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffset, 33);
            g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
            g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffset, 33);
        } else if (type == 15) {
            bobCounter++;
            if (bobCounter == 10) {
                bobCounter = 0;
            }
            if (bobCounter == 5) {
                bobOffset = 1;
            }
            if (bobCounter == 0) {
                bobOffset = 0;
            }
            g.drawImage(legImage, x, y, 33);
            armOffset = -20;
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bobOffset, 3);
            g.drawImage(bodyImage, x - 1, y - 10 + bobOffset, 33);
            g.drawRegion(armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffset, 3);
        } else if (type == 16) {
            g.drawRegion(ufoImage, 0, 0, 51, 46, 0, x, y, 33);
            // the exhaust flame alternates between two frames
            if (GameCanvas.gameTick % 3 == 0) {
                g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
            } else {
                g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
            }
        } else if (type == 17) {
            // The counter runs 0 to 19. The halo is raised 1 pixel for counts 0 to 10 and sits
            // level for 11 to 19.
            hoverCounter++;
            if (hoverCounter == 20) {
                hoverCounter = 0;
            }
            if (hoverCounter <= 10) {
                hoverOffset = -1;
            } else {
                hoverOffset = 0;
            }
            g.drawImage(haloImage, x, hoverOffset + y, 33);
        } else if (type == 22) {
            g.setColor(8026746);
            // Transform 1 is the Sprite mirror-and-rotate-180 constant, so the lower copy is the
            // upper one flipped vertically and drawn 22 pixels below it.
            g.drawRegion(spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
            g.drawRegion(spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
        } else if (type == 25) {
            g.drawRegion(maImage, 0, 0, 35, 32, 0, x, y, 33);
        } else if (type == 26) {
            g.drawRegion(ma2Image, 0, 0, 35, 32, 0, x, y, 33);
        } else if (slots != null) {
            slots.draw(g, transform, drawFrame, x, y);
        } else {
            // Frames are stacked vertically and span the full image width, so unitImages[type]
            // must have been loaded.
            Image image = unitImages[type];
            g.drawRegion(image, 0, drawFrame * frameHeight, image.getWidth(), frameHeight, transform, x, y, 33);
        }
    }

    /**
     * Draws 2 * thickness + 1 lines, each shifted perpendicular to the segment by offset scaled
     * with dy/length and -dx/length. For a horizontal segment with dx 10, dy 0 and thickness 1,
     * the offsets -1, 0 and 1 give oy values of 1, 0 and -1. A zero-length segment becomes a
     * filled square.
     */
    private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int thickness) {
        if (thickness < 1) {
            thickness = 1;
        }
        int dx = x2 - x1;
        int dy = y2 - y1;
        int length = Math.max(Math.abs(dx), Math.abs(dy));
        if (length == 0) {
            int size = thickness * 2 + 1;
            g.fillRect(x1 - thickness, y1 - thickness, size, size);
            return;
        }
        for (int offset = -thickness; offset <= thickness; offset++) {
            int ox = dy * offset / length;
            int oy = -dx * offset / length;
            g.drawLine(x1 + ox, y1 + oy, ox + x2, oy + y2);
        }
    }

    /**
     * The practice and match messages carry the same fields. Powers are recorded after sending, so
     * lastPower and lastPower2 hold the values of the most recent shot.
     */
    private void sendShot(byte type, byte count) {
        if (GameState.practiceMode) {
            MessageSender.getInstance().sendPracticeShot(type, (short) x, (short) y, (short) angle, power, power2,
                    count);
        } else {
            MessageSender.getInstance().sendShot(type, (short) x, (short) y, (short) angle, power, power2, count);
        }
        lastPower = power;
        lastPower2 = power2;
    }

    /**
     * Simulates the shot step by step and joins successive points with 3-pixel-wide segments.
     * Velocity is in pixels per step, while accelX, accelY and accelDown are in hundredths of a
     * pixel per step. Each step, an acceleration is added to its remainder, and whole hundreds are
     * moved into the velocity. For example, accelX 35 adds nothing for two steps, then raises vx
     * by 1 on the third (105) and carries 5.
     */
    private void drawTrajectory(Graphics g, int mode, int fromX, int fromY, int dx, int dy, int accelX, int accelY,
            int accelDown, int color) {
        g.setColor(color);
        boolean leftward = dx <= 0;
        int px = fromX;
        int py = fromY;
        int vx = dx;
        int vy = dy;
        int ax = accelX;
        int ay = accelY;
        int down = accelDown;
        // curve phase for mode 7, homing switch for mode 9
        byte phase = -1;
        // Starts at 1, so with maxPathFrames 255 at most 254 segments are drawn.
        int step = 1;
        int restY = 0;
        int restDown = 0;
        int restX = 0;
        while (true) {
            // A negative maxPathFrames means no step cap. The other exits are: falling below the
            // bottom of the view, or going more than 100 pixels past either side of the map.
            if (maxPathFrames >= 0 && step >= maxPathFrames) {
                return;
            }
            int nx = px + vx;
            int ny = py + vy;
            drawThickLine(g, px, py, nx, ny, 1);
            // Step labels are drawn only in modes 6 and 8, for steps 2 to 31, every labelFrameStep
            // steps. The label shown is step - 1, and the label equal to secondChargeLimit gets its own
            // colour.
            if ((mode == 6 || mode == 8) && step > 1 && step <= 31 && step % labelFrameStep == 0) {
                int label = step - 1;
                if (label == secondChargeLimit) {
                    g.setColor(5592343);
                } else {
                    g.setColor(16711680);
                }
                g.drawString(String.valueOf(label), px, py + 5, 65);
                g.setColor(color);
            }
            // accelerations are kept in hundredths and carried into the velocity
            int sumX = restX + ax;
            restY += ay;
            int sumDown = restDown + down;
            if (Math.abs(sumX) >= 100) {
                vx += sumX / 100;
                sumX %= 100;
            }
            int nextRestX = sumX;
            int nextVx = vx;
            if (Math.abs(restY) >= 100) {
                vy += restY / 100;
                restY %= 100;
            }
            if (Math.abs(sumDown) >= 100) {
                vy += sumDown / 100;
                sumDown %= 100;
            }
            int nextRestDown = sumDown;
            int nextVy = vy;
            // Only a line moving downward ends at the view's bottom edge; a rising one may pass
            // above it.
            if (vy > 0 && ny > ActionQueueView.cameraY + GameCanvas.hieght) {
                return;
            }
            if (nx < -100 || nx > MapManager.mapWidth + 100) {
                break;
            }
            turn: {
                if (mode == 6) {
                    // At step secondChargeLimit a second line starts 8 pixels below the current point
                    // with zero velocity, half the wind and gravity 30. The colour is then reset,
                    // because the recursive call changes it.
                    if (step == secondChargeLimit) {
                        drawTrajectory(g, 0, nx, ny + 8, 0, 0, ax / 2, ay / 2, 30, 16776960);
                    }
                    g.setColor(color);
                } else if (mode == 7) {
                    // Phase stays -1 until the line starts descending, then bends the horizontal
                    // speed back toward the launch side: by 1 on the first step and by 2 on every
                    // step after.
                    if (phase == 0) {
                        if (leftward) {
                            nextVx++;
                        } else {
                            nextVx--;
                        }
                        phase++;
                    } else if (phase > 0) {
                        if (leftward) {
                            nextVx += 2;
                        } else {
                            nextVx -= 2;
                        }
                    } else if (nextVy > 0) {
                        phase++;
                    }
                } else if (mode == 8) {
                    // At step secondChargeLimit the line ends and splits into three half-speed lines
                    // (>> 11 instead of >> 10), spaced 15 degrees apart. Each one is drawn with
                    // the parent's remaining accelerations.
                    if (step == secondChargeLimit) {
                        // The split angle comes from the unit's angle plus the normalized atan2 of
                        // the offset from the current point back to the unit, mirrored as 180 - a
                        // when the unit aims right of vertical.
                        int splitAngle = angle + GameUtils.normalizeAngle(GameUtils.atan2(x - px, y - py));
                        if (angle < 90) {
                            splitAngle = 180 - splitAngle;
                        }
                        int lineAngle = splitAngle - 15;
                        for (int line = 0; line < 3; line++) {
                            int lx = px + (GameUtils.cos(lineAngle) * 20 >> 10);
                            int ly = py - 12 - (GameUtils.sin(lineAngle) * 20 >> 10);
                            int ldx = chargeLimit * GameUtils.cos(lineAngle) >> 11;
                            int ldy = -(chargeLimit * GameUtils.sin(lineAngle) >> 11);
                            drawTrajectory(g, 0, lx, ly, ldx, ldy, ax, ay, down, 16776960);
                            lineAngle += 15;
                        }
                        return;
                    }
                } else if (mode == 9 && phase < 0 && nextVy > 0) {
                    // Fires once, on the first descending step. It points the line along the
                    // direction from the start point to the current point at speed chargeLimit +
                    // 5. A small horizontal part is doubled up to three times until it reaches 15,
                    // scaling the vertical part with it. Clearing all accelerations then keeps the
                    // line straight, and phase 0 stops a second turn.
                    int heading = GameUtils.atan2(nx - fromX, ny - fromY);
                    int speed = chargeLimit + 5;
                    int homingX = GameUtils.cos(heading) * speed >> 10;
                    int homingY = -(speed * GameUtils.sin(heading) >> 10);
                    if (homingX != 0) {
                        int doublings = 0;
                        while (Math.abs(homingX) < 15) {
                            if (doublings >= 3) {
                                break;
                            }
                            homingX += homingX;
                            homingY += homingY;
                            doublings++;
                        }
                    }
                    g.setColor(-65536);
                    vy = homingY;
                    vx = homingX;
                    ax = 0;
                    ay = 0;
                    down = 0;
                    phase = 0;
                    restY = 0;
                    restDown = 0;
                    restX = 0;
                    break turn;
                }
                vy = nextVy;
                vx = nextVx;
                restX = nextRestX;
                restDown = nextRestDown;
            }
            step++;
            px = nx;
            py = ny;
        }
    }

    /**
     * Unpacks the image pack and maps file names to unitImages slots and the static images. It
     * must run before any unit with a sprite sheet is built and before drawUnit, and arrowImage is
     * copied from GameState at this point.
     */
    public static void loadImages(byte[] data) {
        ImagePack pack = new ImagePack(data);
        arrowImage = GameState.arrowImage;
        unitImages[0] = pack.getImage("yellowP.png");
        unitImages[1] = pack.getImage("cuteGirl.png");
        unitImages[2] = pack.getImage("greenP.png");
        unitImages[3] = pack.getImage("conKhiP.png");
        unitImages[4] = pack.getImage("rocketer.png");
        unitImages[5] = pack.getImage("robot.png");
        unitImages[6] = pack.getImage("ga.png");
        unitImages[7] = pack.getImage("tazz.png");
        unitImages[8] = pack.getImage("apache.png");
        unitImages[9] = pack.getImage("cowg.png");
        unitImages[10] = pack.getImage("magenta.png");
        unitImages[11] = pack.getImage("bosssmall.png");
        unitImages[12] = pack.getImage("bossbig.png");
        bugGunImage = pack.getImage("bug_gun.png");
        bugBodyImage = pack.getImage("bug_body.png");
        bugLegImage = pack.getImage("bug_leg.png");
        fireImage = pack.getImage("fire.png");
        armImage = pack.getImage("arm.png");
        legImage = pack.getImage("leg.png");
        bodyImage = pack.getImage("body.png");
        injuredBodyImage = pack.getImage("body_injured.png");
        unitImages[14] = pack.getImage("bossrobot.png");
        ufoImage = pack.getImage("UFO.png");
        ufoFireImage = pack.getImage("UFOFire.png");
        khicauImage = pack.getImage("khicau.png");
        gunImage = pack.getImage("gun.png");
        bombImage = pack.getImage("bomb.png");
        fan1Image = pack.getImage("fan1.png");
        fan2Image = pack.getImage("fan2.png");
        bigGunImage = pack.getImage("gunbig.png");
        maImage = pack.getImage("ma.png");
        ma2Image = pack.getImage("ma2.png");
        backFanImage = pack.getImage("back_fan.png");
        frontFanImage = pack.getImage("front_fan.png");
        injuredImage = pack.getImage("injured.png");
        spiderImage = pack.getImage("spider.png");
        unitImages[18] = pack.getImage("mainGun.png");
        unitImages[21] = pack.getImage("eye.png");
        Image[] images = unitImages;
        images[13] = bugGunImage;
        images[15] = armImage;
    }

    /**
     * Moves a falling unit down by up to fallSpeed + 1 pixels per tick, stopping on the first
     * solid pixel at its feet.
     */
    private void updateFall() {
        // Units that are dead or carried stop falling. Types 25 and 26 also burst and vanish when
        // dying, and other dying units (state 5) keep falling.
        if (dead || carried) {
            byte type = gunType;
            if (type == 25 || type == 26) {
                needsGravity = false;
                moved = false;
                if (state == 5) {
                    new Burst(x, y, (byte) 1);
                    visible = false;
                }
                return;
            }
            if (state != 5) {
                needsGravity = false;
                moved = false;
                return;
            }
        }
        // More than 200 pixels below the map counts as lost. The local unit's fall is reported at
        // most once and not while dying, and a practice round ends here.
        if (y > MapManager.mapHeight + 200) {
            shotFired = false;
            if (moved) {
                landed = true;
                moved = false;
                if (state != 5 && GameState.playerIndex == playerId && !fallReported) {
                    MessageSender.getInstance().sendFall((short) x, (short) y);
                    fallReported = true;
                }
                needsGravity = false;
                if (GameState.practiceMode) {
                    MessageSender.getInstance().sendPracticeEnd((byte) 1);
                    GameState.practiceMode = false;
                }
            }
            int currentY = y;
            nextY = currentY;
            if (state != 1) {
                rememberPosition(x, currentY);
            }
        } else {
            // gravity is 1, so fallSpeed 3 probes up to 4 pixels this tick. The loop runs steps +
            // 1 times.
            fallSpeed += gravity;
            int steps = Math.abs(fallSpeed);
            if (steps < 1) {
                steps = 1;
            }
            for (int i = 0; i <= steps; i++) {
                if (MapManager.isSolid(x, y)) {
                    fallSpeed = 0;
                    needsGravity = false;
                    if (moved) {
                        landed = true;
                        moved = false;
                        // The flag depends on the current roster unit's gun, not on this unit's
                        // gun.
                        if (PlayerRoster.getCurrent().gunType == 15) {
                            bossLanding = true;
                        }
                    }
                    int currentY = y;
                    nextY = currentY;
                    if (state != 1) {
                        rememberPosition(x, currentY);
                    }
                    byte id = playerId;
                    // A landing position is sent to the roster only for the local unit using item
                    // 23 while not walking, enabled and with no bullet spawner active.
                    if (id == GameState.playerIndex && state != 1 && !BulletSpawner.isActive && enabled
                            && itemId == 23) {
                        PlayerRoster.setPosition(id, (short) x, (short) y);
                    }
                    return;
                }
                y += 1;
            }
        }
        // Reached only on a tick without landing. The hazard spawns at most once, since nothing in
        // this class clears hazardTriggered.
        if (MapManager.hazardsEnabled && !hazardTriggered
                && MapManager.spawnProjectile(x, y, (byte) 2)) {
            hazardTriggered = true;
        }
    }

    /**
     * Ends the turn for this unit and sends the shot. Most skill items send their own fixed bullet
     * code with count 1 and return. Item 2 doubles shotCount, and other items fall through to the
     * gun's mapped bullet type.
     */
    private void fire() {
        myTurn = false;
        shotFired = true;
        hasShot = true;
        shotCount = 1;
        shotQueued = true;
        new StringBuffer("[co] GUN= ").append(gunType);
        byte type = Bullet.mapBulletType(gunType);
        bulletType = type;
        switch (itemId) {
            case 1:
                sendShot((byte) 5, (byte) 1);
                return;
            case 2:
                shotCount <<= 1;
                break;
            case 6:
                sendShot((byte) 6, (byte) 1);
                return;
            case 7:
                sendShot((byte) 7, (byte) 1);
                return;
            case 8:
                sendShot((byte) 4, (byte) 1);
                return;
            case 9:
                sendShot((byte) 8, (byte) 1);
                return;
            case 11:
                sendShot((byte) 16, (byte) 1);
                return;
            case 16:
                sendShot((byte) 14, (byte) 1);
                return;
            case 17:
                sendShot((byte) 13, (byte) 1);
                return;
            case 18:
                sendShot((byte) 22, (byte) 1);
                return;
            case 19:
                sendShot((byte) 26, (byte) 1);
                return;
            case 20:
                sendShot((byte) 25, (byte) 1);
                return;
            case 21:
                sendShot((byte) 23, (byte) 1);
                return;
            case 22:
                sendShot((byte) 28, (byte) 1);
                return;
            case 23:
                sendShot((byte) 30, (byte) 1);
                return;
            case 24:
                sendShot((byte) 50, (byte) 1);
                return;
            case 25:
                sendShot((byte) 51, (byte) 1);
                return;
            case 26:
                sendShot((byte) 52, (byte) 1);
                return;
            case 27:
                sendShot((byte) 53, (byte) 1);
                return;
            case 28:
                sendShot((byte) 54, (byte) 1);
                return;
            case 29:
                sendShot((byte) 55, (byte) 1);
                return;
            case 30:
                sendShot((byte) 56, (byte) 1);
                return;
            case 31:
                sendShot((byte) 57, (byte) 1);
                return;
            default:
                break;
        }
        sendShot(type, shotCount);
    }

    /**
     * Marks the unit as dying and wakes one thread waiting on PacketHandler.lock. Dead units of types
     * 21 and 17 return before the notify, so no waiter is woken for them. Other dead units fall
     * again.
     */
    private void die() {
        state = 5;
        health = 0L;
        frame = 7;
        if (hidden) {
            hidden = false;
        }
        if (speedBoost) {
            speedBoost = false;
        }
        // A dead unit that is not of type 21 or 17 is put back under gravity, and updateFall lets
        // dying units keep falling.
        if (dead) {
            byte type = gunType;
            if (type == 21) {
                return;
            }
            if (type == 17) {
                return;
            }
            if (!needsGravity) {
                needsGravity = true;
            }
        }
        synchronized (PacketHandler.lock) {
            PacketHandler.lock.notify();
        }
    }

    /**
     * Not while walking. After stepping, the clamp runs, then updateFrame recomputes the frame and
     * may change the facing from the new angle.
     */
    private void increaseAngle() {
        if (state != 1) {
            angle += angleTicker.advance(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            clampItemAngle();
            updateFrame();
        }
    }

    private void decreaseAngle() {
        if (state != 1) {
            angle -= angleTicker.advance(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            clampItemAngle();
            updateFrame();
        }
    }

    /**
     * Writes the same five values in the same order the static initializer reads them, and ignores
     * any failure.
     */
    public static void saveSettings() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeBoolean(showHp);
            dos.writeBoolean(showAimPath);
            dos.writeBoolean(receiveLoudspeaker);
            dos.writeShort(maxPathFrames);
            dos.writeShort(labelFrameStep);
            dos.flush();
            GameUtils.saveRecord(baos.toByteArray(), "V9Data");
            dos.close();
            baos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Runs only for the local unit on its turn, or for any unit in practice mode, and not while
     * input is locked or another input system is set. Key slot 2 raises the barrel and slot 8
     * lowers it, since for each facing they move the angle toward 89 or 91. Slots 4 and 6 walk,
     * and slot 5 charges and fires.
     */
    public final void handleInput() {
        try {
            // Failures are passed through rethrow, which throws the same throwable unchanged.
            if (!inputLocked && GameCanvas.inputSystem == null && (!remote && myTurn || GameState.practiceMode)) {
                if (state != 5) {
                    if (!ControlPanel.touchMode) {
                        boolean[] keys = GameCanvas.keyReleased;
                        if (keys[2] && !needsGravity) {
                            if (direction == 2) {
                                increaseAngle();
                            } else {
                                decreaseAngle();
                            }
                        } else if (!keys[8]) {
                            // The ticker is reset only when neither aim key is held, so switching
                            // straight from one key to the other keeps its timing.
                            angleTicker.reset();
                        }
                    } else if (!GameCanvas.keyReleased[8]) {
                        angleTicker.reset();
                    }
                    if (!ControlPanel.touchMode) {
                        boolean[] keys = GameCanvas.keyReleased;
                        if (keys[8] && !needsGravity) {
                            if (direction == 0) {
                                increaseAngle();
                            } else {
                                decreaseAngle();
                            }
                        } else if (!keys[2]) {
                            angleTicker.reset();
                        }
                    } else if (!GameCanvas.keyReleased[2]) {
                        angleTicker.reset();
                    }
                    if (!ControlPanel.touchMode) {
                        boolean[] keys = GameCanvas.keyReleased;
                        // Without touch, a walk key is ignored while the fire key or the opposite
                        // walk key is also held.
                        if (keys[4] && !needsGravity && !keys[6] && !keys[5]) {
                            GdxBatch.move(this, false);
                        }
                    } else if (GameCanvas.keyReleased[4] && !needsGravity) {
                        ControlPanel.leftHeld = false;
                        GdxBatch.move(this, false);
                    }
                    if (!ControlPanel.touchMode) {
                        boolean[] keys = GameCanvas.keyReleased;
                        if (keys[6] && !needsGravity && !keys[4] && !keys[5]) {
                            GdxBatch.move(this, true);
                        }
                    } else if (GameCanvas.keyReleased[6] && !needsGravity) {
                        ControlPanel.rightHeld = false;
                        GdxBatch.move(this, true);
                    }
                    boolean[] keyReleased = GameCanvas.keyReleased;
                    boolean falling;
                    if (keyReleased[5] && !(falling = needsGravity) && !keyReleased[4] && !keyReleased[6]) {
                        // A fire button in state 1 takes this press: it sets needsGravity, clears
                        // the key and skips charging.
                        if (FireButton.state == 1) {
                            FireButton.state = 0;
                            if (!falling) {
                                needsGravity = true;
                            }
                            GameCanvas.keyReleased[5] = false;
                            return;
                        }
                        boolean[] inputKey = GameCanvas.inputKey;
                        inputKey[12] = false;
                        inputKey[13] = false;
                        // The first presses count power up from 0 before charging starts. From
                        // power 0 the ticks give 1, then 2, and at power 2 the unit enters state 3
                        // and the power bar starts. A single shot then fires by itself when power
                        // reaches chargeLimit, for example the 30th count.
                        if (state != 3 && power > 1) {
                            state = 3;
                            byte type = Bullet.mapBulletType(gunType);
                            bulletType = type;
                            if (Bullet.isDoubleShot(type) && !skillUsed) {
                                doubleShot = true;
                            } else if (itemActive) {
                                doubleShot = Bullet.isDoubleShot(bulletType);
                            } else {
                                doubleShot = false;
                            }
                            GameState.powerBar.start();
                        } else if (!doubleShot) {
                            byte charged = (byte) (power + 1);
                            power = charged;
                            if (charged >= chargeLimit) {
                                fire();
                                if (Bullet.isDoubleShot(bulletType)) {
                                    doubleShot = true;
                                }
                                ControlPanel.onFire();
                                inputLocked = true;
                            }
                        } else if (!secondCharge) {
                            byte charged = (byte) (power + 1);
                            power = charged;
                            if (charged >= chargeLimit) {
                                secondCharge = true;
                            }
                        } else {
                            byte charged = (byte) (power2 + 1);
                            power2 = charged;
                            if (charged >= secondChargeLimit) {
                                fire();
                                secondCharge = false;
                                ControlPanel.onFire();
                                inputLocked = true;
                            }
                        }
                    } else if (!doubleShot) {
                        if (power > 1 && state == 3) {
                            state = 2;
                            fire();
                            ControlPanel.onFire();
                        } else {
                            power = 0;
                        }
                    } else if (state == 3) {
                        if (!secondCharge) {
                            secondCharge = true;
                        } else if (power2 > 1) {
                            state = 2;
                            fire();
                            secondCharge = false;
                            ControlPanel.onFire();
                        }
                    } else {
                        power = 0;
                        power2 = 0;
                    }
                    // Walking stops once the key for the current facing is no longer held. A move
                    // is sent only if x differs from the last sent x.
                    if (state == 1) {
                        boolean[] released = GameCanvas.keyReleased;
                        if (!released[4] && direction == 0 || !released[6] && direction == 2) {
                            state = 0;
                            updateFrame();
                            if (lastSentX != x) {
                                StringBuffer buffer = new StringBuffer("[co] INPUT x= ");
                                buffer.append((short) x);
                                buffer.append(" y= ");
                                buffer.append((short) y);
                                MessageSender.getInstance().sendMove((short) x, (short) y);
                            }
                            lastSentX = (short) x;
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Starts 35 pixels above the unit and rises 1 pixel per paint until past 200. For example, 5
     * shows " +5" and -3 shows " -3", since negatives carry their own sign.
     */
    public final void showPoints(int points) {
        showPoints = true;
        pointsOffset = 35;
        if (points >= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(" +");
            builder.append(points);
            pointsText = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(" ");
            builder.append(points);
            pointsText = builder.toString();
        }
        GameState.actionQueue.add(x, y);
        GameState.requestRedraw();
    }

    /**
     * Four particles from 12 pixels above the feet, the last two with negated horizontal speed so
     * they spread both ways, all with negative vertical speed. A sync is then flagged.
     */
    public final void emitDebris() {
        GameState.particleSystem.addChecked(x, y - 12, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte) 20);
        GameState.particleSystem.addChecked(x, y - 12, GameUtils.randomBelow(3), GameUtils.randomRange(-8, -4), (byte) 20);
        GameState.particleSystem.addChecked(x, y - 12, -GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte) 20);
        GameState.particleSystem.addChecked(x, y - 12, -GameUtils.randomBelow(3), GameUtils.randomRange(-8, -4), (byte) 20);
        GameCanvas.syncTicks = 0;
        GameCanvas.syncPending = true;
    }

    /**
     * Ignored while already hurt or dying, so repeated hits do not restart the timer. update
     * returns to idle, or dies at zero health, after 26 ticks.
     */
    public final void hurt(int dir) {
        byte current = state;
        if (current != 8 && current != 5) {
            state = 8;
            frameTimer = 0;
            frame = 6;
            hurtDirection = dir;
        }
    }

    /**
     * Derives the facing and frame from the angle. Angles 91 to 254 face left (0): 166 to 195 give
     * frame 1, 116 to 165 frame 2, 91 to 115 frame 3, and 196 to 254 frame 0. All other angles
     * face right (2): above 65 gives frame 3 (so 269 does too), 16 to 65 frame 2, -14 to 15 frame
     * 1, and lower frame 0. For example, 150 gives left and frame 2.
     */
    public final void updateFrame() {
        int a = angle;
        if (a < 255 && a > 90) {
            direction = 0;
            if (a <= 195) {
                if (a > 165) {
                    frame = 1;
                    return;
                }
                if (a > 115) {
                    frame = 2;
                    return;
                }
                frame = 3;
                return;
            }
        } else {
            direction = 2;
            if (a > 65) {
                frame = 3;
                return;
            }
            if (a > 15) {
                frame = 2;
                return;
            }
            if (a > -15) {
                frame = 1;
                return;
            }
        }
        frame = 0;
    }

    /**
     * State 7 makes update cycle frames 8 and 9, advancing every 5 ticks.
     */
    public final void celebrate() {
        frame = 8;
        state = 7;
    }

    /**
     * Advances one tick of the unit's timers and movement. It is meant to run once per game tick.
     */
    public void update() {
        // Energy rises by 2 per tick, capped at maxEnergy, for every unit updated while the
        // roster's local index is the player index.
        if (PlayerRoster.localIndex == GameState.playerIndex) {
            byte current = energy;
            byte max = maxEnergy;
            if (current < max) {
                energy = (byte) (current + 2);
            }
            if (energy > max) {
                energy = max;
            }
        }
        byte current = state;
        if (current != 5) {
            if (current != 7) {
                if (current == 8) {
                    int ticks = frameTimer + 1;
                    frameTimer = ticks;
                    if (ticks > 25) {
                        if (health <= 0L) {
                            die();
                        } else {
                            state = 0;
                            updateFrame();
                            frameTimer = 0;
                        }
                    }
                }
            } else {
                int ticks = frameTimer + 1;
                frameTimer = ticks;
                if (ticks > 4) {
                    int next = frame + 1;
                    frame = next;
                    if (next == 10) {
                        frame = 8;
                    }
                    frameTimer = 0;
                }
            }
        } else {
            // A dying unit, other than types 23 to 26, puffs smoke every 101 ticks.
            byte type = gunType;
            if (type != 23 && type != 24 && type != 25 && type != 26) {
                int timer = smokeTimer;
                if (timer <= 0) {
                    GameState.particleSystem.spawn(x, y - 8, (byte) 5);
                    smokeTimer = 100;
                } else {
                    smokeTimer = timer - 1;
                }
            }
        }
        // Cached for paint, which draws the aim arrow at this offset.
        aimDx = chargeLimit * GameUtils.cos(angle) >> 10;
        aimDy = chargeLimit * GameUtils.sin(angle) >> 10;
        // A remote unit walks one step per tick toward nextX. Once x matches, an idle unit snaps
        // to nextY.
        if (remote && !dead && !locked && !needsGravity) {
            int targetNextX = nextX;
            int currentX = x;
            if (targetNextX < currentX) {
                StringBuffer buffer = new StringBuffer("[co] x= ");
                buffer.append(x);
                buffer.append(" nextx= ");
                buffer.append(nextX);
                walk(false);
            } else if (targetNextX > currentX) {
                StringBuffer buffer = new StringBuffer("[co] x= ");
                buffer.append(x);
                buffer.append(" nextx= ");
                buffer.append(nextX);
                walk(true);
            }
            if (nextX == x) {
                int targetNextY = nextY;
                if (targetNextY != y && state == 0) {
                    y = targetNextY;
                }
            }
        }
        // A requested fall waits until no bullet spawner is active.
        if (startFall && !BulletSpawner.isActive) {
            if (!needsGravity) {
                needsGravity = true;
            }
            startFall = false;
            moved = true;
        }
        if (needsGravity) {
            updateFall();
        }
        // Each tick enforces only the gun's minimum-elevation side; the 89 and 91 bounds come from
        // clampAngle during aiming.
        if (!skillUsed) {
            byte type = gunType;
            if (type <= 9 && type != 15 && type != 17) {
                int dir = direction;
                if (dir == 0) {
                    short limit = angleLimits[type];
                    if (angle > 180 - limit) {
                        angle = 180 - limit;
                    }
                }
                if (dir == 2) {
                    short limit = angleLimits[type];
                    if (angle < limit) {
                        angle = limit;
                    }
                }
            }
        }
        // The explosion lasts 20 ticks, with a burst near the unit on even game ticks.
        if (exploding) {
            int ticks = explodeTicks + 1;
            explodeTicks = ticks;
            if (ticks == 20) {
                explodeTicks = 0;
                exploding = false;
                GameCanvas.syncPending = true;
            }
            if (GameCanvas.gameTick % 2 == 0) {
                int px = x;
                int burstX = GameUtils.randomRange(px - 10, px + 10);
                int py = y;
                new Burst(burstX, GameUtils.randomRange(py - 20, py + 2), (byte) 10);
            }
        }
        // Wakes a thread waiting on PacketHandler.lock once a walking unit reaches destX and destY.
        if (state == 1 && x == destX && y == destY && awaitingArrival) {
            awaitingArrival = false;
            StringBuffer buffer = new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ");
            buffer.append(x);
            buffer.append("y = ");
            buffer.append(y);
            synchronized (PacketHandler.lock) {
                PacketHandler.lock.notify();
            }
        }
        // If the destination is not reached within 200 ticks, the unit is snapped there and the
        // waiter is woken anyway.
        if (awaitingArrival) {
            int ticks = waitTicks + 1;
            waitTicks = ticks;
            if (ticks == 200) {
                x = destX;
                y = destY;
                waitTicks = 0;
                awaitingArrival = false;
                synchronized (PacketHandler.lock) {
                    PacketHandler.lock.notify();
                }
                return;
            }
        }
    }

    /**
     * savedX and savedY are the spot updateCarry lifts the unit back to. descending starts the
     * first phase.
     */
    public final void attachTo(byte carrier) {
        boolean value = true;
        carried = value;
        carrierIndex = carrier;
        descending = value;
        savedX = x;
        savedY = y;
    }

    /**
     * Places the shooter at the shot origin, faces it toward the first path point (unless type
     * 36), hands the paths to the inventory, and enters state 4.
     */
    public final void receiveShot(byte shooter, byte target, short sx, short sy, byte type, short[][] pathX,
            short[][] pathY, byte modeA, byte modeB, short startAngle, short[][] altPathX, short[][] altPathY,
            int offsetX, int offsetY) {
        hasShot = true;
        shotFired = true;
        arrived = false;
        if (PlayerRoster.isTurnActive() && playerId == GameState.playerIndex) {
            myTurn = false;
        }
        lastSentX = sx;
        nextX = sx;
        x = sx;
        nextY = sy;
        y = sy;
        Unit.mapOffsetX = offsetX;
        Unit.mapOffsetY = offsetY;
        new StringBuffer("[co] ASDASDASD=").append(pathX.length);
        rememberPosition(sx, sy);
        if (type != 36) {
            if (pathX[0][0] > sx) {
                direction = 2;
            } else {
                direction = 0;
            }
        }
        bulletType = type;
        angle = startAngle;
        updateFrame();
        GameState.inventory.setup(shooter, target, type, pathX, pathY, modeA, modeB, altPathX, altPathY, bulletId);
        state = 4;
        if (type == 35) {
            specialState = true;
        }
        // Type 43 keeps the paths and moves the target 100 pixels past the map's right edge at the
        // path's first y.
        if (type == 43) {
            this.pathX = pathX;
            this.pathY = pathY;
            PlayerRoster.setPosition(target, (short) (MapManager.mapWidth + 100), pathY[0][0]);
        }
        if (type == 44) {
            short[] row = pathX[0];
            BossUnit.pathEndX = row[row.length - 1];
        }
        // Quadrants 0 to 3 map directly onto moveDirection. Any other result, or any exception
        // such as from missing stored paths, leaves it unchanged.
        if (type == 47) {
            try {
                int quadrant = Geometry.quadrant(x, y, this.pathX[2][3], this.pathY[2][3]);
                if (quadrant == 0) {
                    moveDirection = 0;
                    return;
                }
                if (quadrant == 1) {
                    moveDirection = 1;
                    return;
                }
                if (quadrant != 2) {
                    if (quadrant != 3) {
                        return;
                    }
                    moveDirection = 3;
                    return;
                }
                moveDirection = 2;
                return;
            } catch (Exception e) {
                return;
            }
        }
    }

    public final void setEffect(int id) {
        hasEffect = true;
        effectId = id;
    }

    /**
     * Starts a move that stepToTarget carries out. The start point is kept for the wrap-around in
     * stepToTarget, and a target at the same x counts as leftward.
     */
    public final void moveTo(int tx, int ty) {
        movingToTarget = true;
        targetX = tx;
        targetY = ty;
        int currentX = x;
        startX = currentX;
        startY = y;
        if (tx > currentX) {
            moveDirection = 1;
            direction = 2;
        } else {
            moveDirection = 0;
            direction = 0;
        }
    }

    /**
     * With isItem false this sends a skill once: it is ignored if a skill is already used, and it
     * clears the slot except in game mode 7. With isItem true, item 100 plays only a burst, while
     * other items set their flags. Then itemId is stored, power is reset and the local item count
     * is decremented, so item must be a valid itemCount index.
     */
    public final void useItem(int item, boolean isItem, int slot) {
        if (!isItem) {
            if (!skillUsed) {
                MessageSender.getInstance().sendUseItem((byte) item);
                if (LobbyScreen.gameMode != 7) {
                    items[slot] = -1;
                }
                skillUsed = true;
                return;
            }
        } else {
            if (item != 100) {
                switch (item) {
                    case 0:
                    case 2:
                    case 32:
                    case 33:
                        itemActive = true;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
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
                        itemActive = false;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        break;
                    case 3:
                        itemActive = true;
                        speedBoost = true;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        if (!hidden) {
                            new Burst(x, y, (byte) 4, playerId, (byte) item);
                        }
                        break;
                    case 4:
                    case 34:
                        itemActive = true;
                        hidden = true;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        new Burst(x, y, (byte) 4, playerId, (byte) item);
                        break;
                    case 5:
                    case 10:
                        itemActive = true;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        break;
                    case 20:
                        // Item 20 aims horizontally toward the current facing, the starting point
                        // of its downward range in clampItemAngle.
                        if (direction == 2) {
                            angle = 0;
                        }
                        if (direction == 0) {
                            angle = 180;
                        }
                        itemActive = false;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        break;
                    case 22:
                        angle = 89;
                        itemActive = false;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        break;
                    case 23:
                        angle = -89;
                        itemActive = false;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        break;
                    case 35:
                        itemActive = true;
                        new Burst(x, y - 12, (byte) 5, playerId, (byte) item);
                        new Burst(x, y, (byte) 4, playerId, (byte) item);
                        break;
                    default:
                        break;
                }
            } else {
                new Burst(x, y - 12, (byte) 5, playerId, (byte) 38);
            }
            itemId = item;
            new StringBuffer("[co] ITEM USE= ").append(itemId);
            state = 0;
            if (!hidden) {
                new Burst(x, y - 12, (byte) 3, playerId, (byte) item);
            }
            if (playerId == GameState.playerIndex && item != 100) {
                GameState.itemCount[item] -= 1;
            }
            power = 0;
            power2 = 0;
            if (itemId != 100 && secondCharge) {
                secondCharge = false;
            }
        }
    }

    /**
     * Shows the change as "- n" or "+ n"; an unchanged value shows "+ 0". Only a loss queues the
     * position and requests a redraw. The text starts 25 pixels above and fades after 26 paints.
     */
    public final void setHealth(long newHealth, byte bar) {
        boolean lost = true;
        showHpChange = lost;
        hpBar = bar;
        if (newHealth < health) {
            StringBuilder builder = new StringBuilder();
            builder.append("- ");
            builder.append(health - newHealth);
            hpChangeText = builder.toString();
            GameState.actionQueue.add(x, y);
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("+ ");
            builder.append(newHealth - health);
            hpChangeText = builder.toString();
            lost = false;
        }
        hpTextOffset = 25;
        health = newHealth;
        if (newHealth <= 0L) {
            die();
        }
        if (lost) {
            GameState.requestRedraw();
        }
    }

    /**
     * Draws the unit and its overlays when it is within 75 pixels of the view horizontally; an
     * enemy outside that band gets an edge marker instead. The frozen overlay and, for the local
     * unit on an active turn, the aim path are drawn either way.
     */
    public void paint(Graphics g) {
        if (visible) {
            byte id = playerId;
            drawing: {
                int cameraX = ActionQueueView.cameraX;
                if (x > cameraX - 75 && x - 75 < cameraX + GameCanvas.wdith) {
                    byte mode = LobbyScreen.gameMode;
                    // In game mode 7, dead or zero-health units are not drawn at all.
                    if (!(mode == 7 && (state == 5 || health == 0L))) {
                        labels: {
                            if (GameState.pendingText.equals("") && hidden) {
                                byte me = GameState.playerIndex;
                                // hidden enemies are not drawn for the other team
                                if (playerId != me && teamA != PlayerRoster.players[me].teamA) {
                                    // Skips the sprite, bars and names but still draws the popups.
                                    break labels;
                                }
                            }
                            if (state != 5 && gunType < 11 && fullEnergy) {
                                // The glow frame advances every second paint through four 47-pixel
                                // rows, looping 0 to 3, for units of gun below 11 at full energy.
                                int ticks = glowTicks + 1;
                                glowTicks = ticks;
                                if (ticks == 2) {
                                    glowTicks = 0;
                                    int next = glowFrame + 1;
                                    glowFrame = next;
                                    if (next > 3) {
                                        glowFrame = 0;
                                    }
                                }
                                g.drawRegion(haloImage, 0, glowFrame * 47, 41, 47, 0, x, y, 33);
                            }
                            int dir = direction;
                            byte currentState = state;
                            // During the hurt animation the sprite faces the hit direction rather
                            // than the aim direction.
                            if (currentState == 8) {
                                dir = hurtDirection;
                            }
                            byte type = gunType;
                            if (type != 15 && type != 16 && type != 17 && type != 19 && type != 21 && type != 22
                                    && type != 23 && type != 24) {
                                byte gameMode = LobbyScreen.gameMode;
                                if (gameMode != 7 || gameMode == 7 && currentState != 5 && health != 0L) {
                                    if (slots != null) {
                                        slots.draw(g, dir, frame, x, y);
                                    } else if (sprite != null) {
                                        sprite.draw(frame, x, y, dir, 33, g);
                                    }
                                    Image label = nameImage;
                                    if (label != null && GameState.showNameImages) {
                                        TextRenderer font;
                                        if (teamA) {
                                            font = TextRenderer.teamAFont;
                                        } else {
                                            font = TextRenderer.teamBFont;
                                        }
                                        g.drawImage(label, x - (font.stringWidth(name) >> 1) - 5, y - 43, 33);
                                    }
                                }
                                if (flashing) {
                                    int ticks = flashTicks + 1;
                                    flashTicks = ticks;
                                    if (ticks == 10) {
                                        flashTicks = 0;
                                        flashing = false;
                                    }
                                }
                                if (burning && GameCanvas.gameTick % 5 == 0) {
                                    int px = x;
                                    int burstX = GameUtils.randomRange(px - 10, px + 10);
                                    int py = y;
                                    new Burst(burstX, GameUtils.randomRange(py - 20, py + 2), (byte) 10);
                                }
                                if (GameState.inventory.pendingCount == 0 && playerId == GameState.playerIndex
                                        && GameCanvas.gameTick % 2 == 0) {
                                    int ticks = hintTicks + 1;
                                    hintTicks = ticks;
                                    if (ticks == 2) {
                                        hintTicks = 0;
                                    }
                                }
                            }
                            if (GameState.pendingText.equals("")) {
                                byte barType = gunType;
                                if (barType != 15 && state != 5 && health > 0L) {
                                    byte barOffset;
                                    if (barType == 10) {
                                        barOffset = 46;
                                    } else {
                                        barOffset = 40;
                                    }
                                    g.setColor(16777215);
                                    g.fillRect(x - 15, y + 5 - barOffset - 6, 25, 4);
                                    int bar = hpBar;
                                    // Above 16 pixels, 9 to 16 and 8 or less each get their own
                                    // fill colour.
                                    if (bar > 16) {
                                        g.setColor(65280);
                                    } else if (bar > 8) {
                                        g.setColor(16744512);
                                    } else {
                                        g.setColor(16711680);
                                    }
                                    if (hpBar > 25) {
                                        hpBar = 25;
                                    }
                                    g.fillRect(x - 15, y + 5 - barOffset - 6, hpBar, 4);
                                    g.setColor(0);
                                    g.drawRect(x - 15, y + 5 - barOffset - 6, 25, 4);
                                    if (showHp) {
                                        StringBuilder builder = new StringBuilder();
                                        builder.append("HP: ");
                                        builder.append(health);
                                        builder.append("/");
                                        builder.append(maxHealth);
                                        TextRenderer.hpFont.drawString(g, builder.toString(), x,
                                                y + 5 - barOffset - 29, 2);
                                    }
                                }
                            }
                            if (GameState.pendingText.equals("") && !(this instanceof BossUnit)) {
                                // The local unit's name is shown only when gameTick % 10 is 6 to
                                // 9, so it blinks.
                                if (PlayerRoster.localIndex == playerId) {
                                    // the unit on turn has a blinking name
                                    if (GameCanvas.gameTick % 10 > 5) {
                                        TextRenderer font;
                                        if (teamA) {
                                            font = TextRenderer.teamAFont;
                                        } else {
                                            font = TextRenderer.teamBFont;
                                        }
                                        font.drawString(g, name, x, y - 50, 2);
                                    }
                                } else {
                                    TextRenderer font;
                                    if (teamA) {
                                        font = TextRenderer.teamAFont;
                                    } else {
                                        font = TextRenderer.teamBFont;
                                    }
                                    font.drawString(g, name, x, y - 50, 2);
                                }
                                byte rankOffset;
                                if (gunType == 10) {
                                    rankOffset = 41;
                                } else {
                                    rankOffset = 33;
                                }
                                LobbyScreen.drawActionIcon(g, level, x, y - rankOffset, 3);
                            }
                        }
                        drawHpChange(g);
                        if (showExp) {
                            g.setColor(16711680);
                            TextRenderer.popupFont.drawString(g, expText, x, y - expOffset, 3);
                            int offset = expOffset + 1;
                            expOffset = offset;
                            if (offset > 200) {
                                showExp = false;
                                expText = "";
                            }
                        }
                        if (showPoints) {
                            TextRenderer.popupFont.drawString(g, pointsText, x, y - pointsOffset, 3);
                            g.drawImage(ControlPanel.coinImage, x + 20, y - pointsOffset + 10, 3);
                            int offset = pointsOffset + 1;
                            pointsOffset = offset;
                            if (offset > 200) {
                                showPoints = false;
                                pointsText = "";
                            }
                        }
                        if (PlayerRoster.isTurnActive() && GameState.playerIndex == playerId && state != 8
                                && !(this instanceof BossUnit)) {
                            g.drawImage(arrowImage, x + aimDx, y - aimDy - 11, 3);
                        }
                        g.setColor(0);
                    }
                } else {
                    // marker at the screen edge for an enemy outside the view
                    if (id != PlayerRoster.localIndex && PlayerRoster.getCurrent() != null
                            && PlayerRoster.getCurrent().teamA != teamA) {
                        int markX = x;
                        int markY = y - 12;
                        int camX = ActionQueueView.cameraX;
                        // The marker box sits 5 pixels in from the left, 10 from the right, 20
                        // from the top and 30 from the bottom. A point already inside it draws
                        // nothing; otherwise it is clamped onto the box edge and drawn with a
                        // blinking outline.
                        if (markX > camX + 5 && markX < camX + GameCanvas.wdith - 10) {
                            int camY = ActionQueueView.cameraY;
                            if (markY > camY + 20 && markY < camY + GameCanvas.hieght - 30) {
                                break drawing;
                            }
                        }
                        int edgeX = ActionQueueView.cameraX;
                        if (markX < edgeX + 5) {
                            markX = edgeX + 5;
                        } else if (markX > edgeX + GameCanvas.wdith - 10) {
                            markX = ActionQueueView.cameraX + GameCanvas.wdith - 10;
                        }
                        int edgeY = ActionQueueView.cameraY;
                        if (markY < edgeY + 20) {
                            markY = edgeY + 20;
                        } else if (markY > edgeY + GameCanvas.hieght - 30) {
                            markY = ActionQueueView.cameraY + GameCanvas.hieght - 30;
                        }
                        g.setColor(16711680);
                        g.fillRect(markX, markY, 2, 2);
                        if (GameCanvas.gameTick % 10 > 5) {
                            g.drawRect(markX - 2, markY - 2, 5, 5);
                        }
                    }
                }
            }
            if (frozen) {
                g.drawImage(Burst.freezeImage, x, y - 12, 3);
            }
            if (PlayerRoster.isTurnActive() && PlayerRoster.localIndex == playerId) {
                drawAimLine(g);
            }
        }
    }

    /** One walking step, paced by tuat.GdxBatch.move (which calls it by this name). */
    public final void l(boolean right) {
        walk(right);
    }

    /**
     * Takes one walking step. Idle, post-shot or hurt units switch to walking frame 4.
     */
    public final void walk(boolean right) {
        byte current = state;
        if (current == 0 || current == 2 || current == 8) {
            state = 1;
            frame = 4;
        }
        byte newState = state;
        // Turning mirrors the angle, for example 30 to 150, but not while charging.
        if (newState != 3) {
            if (right) {
                if (direction != 2) {
                    angle = 180 - angle;
                }
                direction = 2;
            } else {
                if (direction != 0) {
                    angle = 180 - angle;
                }
                direction = 0;
            }
        }
        // A frozen unit changes state and facing but does not move.
        if (!frozen && newState == 1) {
            if (!moved) {
                moved = true;
            }
            if (MapManager.hazardsEnabled && GameState.effects.size() == 0) {
                MapManager.spawnProjectile(x, y, (byte) 0);
            }
            byte speed = walkSpeed;
            if (speedBoost) {
                speed = 2;
            }
            // The local unit stops after 61 steps in a row, counted in walkSteps. A blocked step
            // refunds one.
            if (!remote) {
                int steps = walkSteps;
                if (steps > 60) {
                    return;
                }
                walkSteps = steps + 1;
            }
            // The walk frame alternates 4 and 5 every 3 calls.
            int ticks = frameTimer + 1;
            frameTimer = ticks;
            if (ticks > 2) {
                int next = frame + 1;
                frame = next;
                if (next == 6) {
                    frame = 4;
                }
                frameTimer = 0;
            }
            if (right) {
                x += speed;
            } else {
                x -= speed;
            }
            if (!needsGravity) {
                needsGravity = true;
            }
            // Ground 5 pixels above the feet blocks the step, which is undone.
            if (MapManager.isSolid(x, y - 5)) {
                boolean isRemote = remote;
                if (!isRemote) {
                    walkSteps -= 1;
                }
                if (right) {
                    x -= speed;
                } else {
                    x += speed;
                }
                needsGravity = false;
                if (isRemote && x == nextX) {
                    int currentY = y;
                    int targetNextY = nextY;
                    if (currentY != targetNextY) {
                        y = targetNextY;
                        return;
                    }
                }
            } else {
                // climb a slope of up to four pixels
                for (int climb = 4; climb >= 0; climb--) {
                    if (MapManager.isSolid(x, y - climb)) {
                        int newY = y - climb;
                        y = newY;
                        nextY = newY;
                        needsGravity = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * fullEnergy holds exactly when the maximum is 100, and paint draws the glow from it.
     */
    public final void setMaxEnergy(byte value) {
        maxEnergy = value;
        if (value == 100) {
            fullEnergy = true;
        }
        if (value != 100) {
            fullEnergy = false;
        }
    }

    /**
     * Moves speed pixels toward the target set by moveTo, but only while not falling. Reaching the
     * map width wraps the unit to x -100 and retargets its start point.
     */
    public final void stepToTarget(int speed) {
        if (x >= MapManager.mapWidth) {
            x = -100;
            targetX = startX;
            targetY = startY;
            BossUnit.loopState = 0;
        }
        int heading = GameUtils.atan2(targetX - x, y - targetY);
        int stepX = GameUtils.cos(heading) * speed >> 10;
        int stepY = -(GameUtils.sin(heading) * speed >> 10);
        IntVector step = new IntVector(stepX, stepY);
        int moveX = step.x;
        velocityX = moveX;
        int moveY = step.y;
        velocityY = moveY;
        if (!needsGravity) {
            x += moveX;
            y += moveY;
        }
        int currentX = x;
        int destinationX = targetX;
        int half = speed / 2;
        // Arrival needs x and y within [target - speed / 2, target + speed / 2). Speed 6 accepts
        // target - 3 to target + 2, while speed 0 or 1 gives an empty range that is never met. On
        // arrival groundY is scanned down to the first solid pixel or the map height.
        if (currentX < destinationX + half && currentX >= destinationX - half) {
            int currentY = y;
            int destinationY = targetY;
            if (currentY < destinationY + half && currentY >= destinationY - half) {
                x = destinationX;
                y = destinationY;
                groundY = destinationY;
                while (true) {
                    int probeY = groundY;
                    if (probeY >= MapManager.mapHeight) {
                        break;
                    }
                    if (MapManager.isSolid(x, probeY)) {
                        break;
                    }
                    groundY += 1;
                }
                bulletType = -1;
                arrived = true;
                movingToTarget = false;
                GameCanvas.syncPending = true;
                return;
            }
        }
    }

    /**
     * a greater than b faces right (2), otherwise left (0).
     */
    public final void face(int a, int b) {
        if (a > b) {
            direction = 2;
        } else {
            direction = 0;
        }
    }

    protected final void drawHpChange(Graphics g) {
        if (showHpChange) {
            g.setColor(16711680);
            TextRenderer.damageFont.drawString(g, hpChangeText, x, y - hpTextOffset, 3);
            int offset = hpTextOffset + 1;
            hpTextOffset = offset;
            if (offset > 50) {
                showHpChange = false;
                hpChangeText = "";
            }
        }
    }

    /**
     * First the unit drops 6 pixels per tick until it is 24 above its carrier, then lifting
     * starts.
     */
    public final void updateCarry() {
        if (carried) {
            needsGravity = false;
            moveDirection = 3;
            if (descending) {
                int newY = y + 6;
                y = newY;
                int carrierY = PlayerRoster.players[carrierIndex].y;
                if (newY >= carrierY - 24) {
                    y = carrierY - 24;
                    descending = false;
                    lifting = true;
                }
            }
            // The carrier is placed 24 pixels below the unit's new y. For example, oldY 300 gives
            // y 294 and carrier.y 318. carrierIndex must index PlayerRoster.players.
            if (lifting) {
                int oldY = y;
                y = oldY - 6;
                Unit carrier = PlayerRoster.players[carrierIndex];
                carrier.y = oldY + 18;
                int newY = y;
                carrier.nextY = newY + 24;
                int restY = savedY;
                // Lifting ends once the unit reaches or passes savedY, where it is snapped and
                // released.
                if (newY <= restY) {
                    y = restY;
                    nextY = restY;
                    lifting = false;
                    carried = false;
                    GameCanvas.syncPending = true;
                }
            }
        }
    }

    /**
     * Rises from 30 pixels above the unit until past 200. For example, 12 shows "exp: +12".
     */
    public final void showExp(int exp) {
        showExp = true;
        expOffset = 30;
        if (exp >= 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("exp: +");
            builder.append(exp);
            expText = builder.toString();
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("exp: ");
            builder.append(exp);
            expText = builder.toString();
        }
        GameState.actionQueue.add(x, y);
        GameState.requestRedraw();
    }

    /**
     * Only the local player's unit records its position.
     */
    public final void rememberPosition(int px, int py) {
        if (playerId == GameState.playerIndex) {
            lastX = px;
            lastY = py;
        }
    }

    /**
     * The unchecked cast is erased at run time, so the original throwable is thrown unchanged and
     * checked exceptions need no declaration.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void drawItemIcon(Graphics g, int type, int frame, int x, int y, int transform, GlassSlots slots) {
        drawUnit(g, type, frame, x, y, transform, slots);
    }

    public void draw(Graphics g) {
        paint(g);
    }

    public final void setTarget(short tx, short ty) {
        moveTo(tx, ty);
    }

    public final void syncPosition(short px, short py) {
        rememberPosition(px, py);
    }

    /**
     * Plays the celebrate animation, state 7 with frames 8 and 9.
     */
    public final void startDying() {
        celebrate();
    }

    /**
     * Starts the hurt animation facing dir, as hurt does.
     */
    public final void beginAttack(int dir) {
        hurt(dir);
    }
}
