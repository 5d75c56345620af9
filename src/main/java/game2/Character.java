/*
 * Models one battle unit: its position, facing, aim angle, health and shot state, along with
 * static images, animation counters and display settings that all units share. Each frame the
 * battle screen can call update for falling, walking and timers, handleInput for the local
 * player's aiming, power charging and walking, and draw for the sprite, HP bar, floating texts
 * and, on the local turn, a predicted trajectory. A finished charge goes out through selectGun and
 * sendShot to PacketSender. startShot, setHp, useItem, showReward and showExp apply shot, damage,
 * item and reward events to the unit. Several paths wake a thread waiting on PacketReceiver.lock,
 * so those waits depend on this class reaching those points.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public class Character {
    /**
     * Images shared by every unit, filled in by loadImages from one packed resource blob; they
     * stay null until it runs.
     */
    public static Image legImage;
    public static Image bodyImage;
    public static Image injuredImage;
    public static Image khicauImage;
    public static Image gunImage;
    public static Image bombImage;
    public static Image fan1Image;
    public static Image fan2Image;
    public static Image gunBigImage;
    public static Image backFanImage;
    public static Image frontFanImage;
    public static Image injuredImageOld;
    public static Image maImage;
    public static Image ma2Image;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image unusedImage;
    private static Image terrainIcon;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    /**
     * Indexed by gun type. loadImages fills slots 0 to 15, 18 and 21, so a gun type that reads
     * another slot gets null.
     */
    public static Image[] gunImages = new Image[25];
    /**
     * These five settings are read in the static initializer and written by saveSettings, in this
     * same field order.
     */
    public static boolean showHp = true;
    public static boolean showNames = true;
    public static boolean showDamage = true;
    /**
     * Step limit for the trajectory preview in drawTrail; a negative value removes the limit, so
     * only the screen and map bounds stop the loop.
     */
    public static short bulletMax = 255;
    /**
     * Spacing of the numeric labels on type 6 and 8 previews; drawTrail uses it as a modulo
     * divisor, so it must not be zero.
     */
    public static short dotStep = 1;
    public static boolean debugFlag = false;
    public static boolean debugFlag2 = false;
    /**
     * Ceiling for powerTicks while charging. It also scales the initial velocity of the preview
     * and the aim marker.
     */
    public static int maxPower;
    /**
     * Ceiling for aimTicks in the second charging stage; drawTrail also uses it as the step where
     * type 6 and 8 previews branch.
     */
    public static int maxPower2;
    /**
     * Per gun type limit angle in degrees, read by the constructor, clampAngle and update. It must
     * be assigned before any unit is built.
     */
    public static short[] angleTable;
    public static int windX;
    public static int windY;
    /**
     * Set once a fully charged shot fires; while true, handleInput does nothing.
     */
    public static boolean paused;
    public static boolean shakeOn;
    private static int shakeCounter;
    /**
     * Animation counters in static fields, so every drawItem or draw call advances them, whichever
     * unit makes the call.
     */
    private static int bobOffsetA;
    private static int frameCounter;
    private static int bobOffsetB;
    private static int blinkCounter;
    private static int blinkOffset;
    private static Image shadowImage;
    private static Image armImage;

    /**
     * Walking steps taken by a player unit; walk refuses to move once it passes 60, and a blocked
     * step gives one back.
     */
    public int walkSteps;
    /**
     * Second phase of the swap-in animation in updateRespawn; raising is the first phase.
     */
    private boolean dropping;
    public int initAngle;
    private boolean raising;
    public byte team;
    // Turn, shot and display state that the battle screen and the shots read on a unit.
    public static int markX;
    public static int markY;
    public int userId;
    public int itemId;
    public int typeIndex;
    public int facing;
    public int force;
    public int forceTwo;
    public int prevForce;
    public int prevForceTwo;
    public int healthPercent = 100;
    public int respawnTicks;
    public int status;
    public int waitStep;
    public int waitTicks;
    public String statusText = "";
    public Image icon;
    public boolean firstTeam;
    public boolean busy;
    public boolean canFire;
    public boolean disabled;
    public boolean dualShot;
    public boolean falling;
    public boolean healing;
    public boolean hidden;
    public boolean idle;
    public boolean inView;
    public boolean optionEnabled;
    public boolean optionUsed;
    public boolean shooting;
    public int spawnX;
    public byte gunType;
    public int spawnY;
    public boolean landed;
    public int delay;
    public boolean moved;
    private int targetX;
    public boolean pendingFall;
    private int targetY;
    public boolean controllable;
    private int homeX;
    private boolean reloading;
    private int homeY;
    public boolean charging;
    public boolean flying;
    /**
     * Power charged by holding the fire slot, from 0 up to maxPower; sendShot sends it with the
     * shot.
     */
    public byte powerTicks;
    private int stepX;
    /**
     * Second charging stage for homing bullets, counted up to maxPower2 once reloading is set.
     */
    public byte aimTicks;
    private int stepY;
    public int angle;
    boolean arrived;
    /**
     * Paces aimUp and aimDown by elapsed time; handleInput resets it whenever neither aim slot is
     * held.
     */
    private final TickCounter angleTimer;
    public int scanY;
    private int velX;
    public int returnTicks;
    private int velY;
    public int returnX;
    public int frame;
    public int returnY;
    private int stateTicks;
    public int score;
    public int direction;
    public int kills;
    private int hitDirection;
    private short[][] pathXs;
    /**
     * Unit state: 0 standing, 1 walking, 2 after a shot fired on release, 3 charging, 4 set by
     * startShot, 5 set by endTurn with hp 0, 7 set by die, 8 stunned.
     */
    public byte state;
    private short[][] pathYs;
    public int tag;
    private int cursorTicks;
    public int moveDir;
    private int auraTicks;
    public boolean aiming;
    private int auraFrame;
    private boolean sentDead;
    /**
     * Width in pixels of the filled part of the 25-pixel HP bar, given by setHp; draw clamps it to
     * 25.
     */
    public int hpBarWidth;
    public long hp;
    private boolean hpChangeShown;
    public boolean side;
    public long maxHp;
    private boolean expShown;
    private boolean flagged;
    private String hpChangeText;
    private boolean rewardShown;
    public boolean fired;
    private String expText;
    private int hpChangeTicks;
    public boolean frozen;
    private String rewardText;
    private int expTicks;
    public boolean alive;
    public byte gunCode;
    private int rewardTicks;
    public boolean reservedFlag;
    /**
     * Bullets per shot; selectGun sets it to 1 and doubles it to 2 for weapon 2.
     */
    private byte shotCount;
    public int rank;
    public boolean specialHit;
    public byte maxHpBase;
    public byte walkSpeed;
    public boolean remote;
    public byte hpRegen;
    public RotatingSprite sprite;
    public boolean ready;
    public boolean levelUp;
    public Image nameTag;
    public int index;
    public boolean invisible;
    private int bulletId;
    public boolean speedBoost;
    public boolean hasDelay;
    public boolean smoking;
    public boolean dead;
    public boolean flashing;
    public int ticks;
    private int flashTicks;
    public int jumpHeight;
    public boolean isNpc;
    public int posX;
    public short lastShotX;
    public int posY;
    public String name;
    public int lastX;
    private int fallSpeed;
    public int lastY;
    private int gravity;
    public boolean moving;
    public int pendingX;
    public int[] itemSlots;
    public int pendingY;
    public int weaponId;
    public boolean returning;
    public boolean manual;
    private ItemDrawer drawer;
    public boolean itemCharge;
    private int smokeTicks;
    public int lastPowerTicks;
    public boolean dragged;
    public int lastAimTicks;
    private byte dragTeam;

    static {
        // Taken from Particle at class load, so Particle.baseIcon must be set by then; draw uses
        // it as the four-frame level-up aura strip.
        Character.terrainIcon = Particle.baseIcon;
        int power = 30;
        maxPower = power;
        maxPower2 = power;
        // Read order must match saveSettings: three booleans, then two shorts. If reading fails at
        // any point, the values read so far are kept and the rest stay at their defaults.
        final String storeName = "V9Data";
        try {
            final byte[] loadBytes = GameUtil.loadBytes(storeName);
            if (loadBytes != null) {
                final ByteArrayInputStream in = new ByteArrayInputStream(loadBytes);
                final DataInputStream dataInputStream = new DataInputStream(in);
                Character.showHp = dataInputStream.readBoolean();
                Character.showNames = dataInputStream.readBoolean();
                Character.showDamage = dataInputStream.readBoolean();
                Character.bulletMax = dataInputStream.readShort();
                Character.dotStep = dataInputStream.readShort();
                dataInputStream.close();
                in.close();
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Builds a unit at (x, y) with full health. The starting aim depends on gun type and facing,
     * and the rotating sprite's frame size depends on gun type. Facing 2 is treated as facing
     * right; other values face left.
     */
    public Character(final int initAngle, final byte team, final long x, final long y, final boolean isNpc, final int direction, final byte gunType, final ItemDrawer drawer, final long maxHp) {
        this.alive = true;
        this.reservedFlag = false;
        this.specialHit = false;
        this.ticks = 0;
        this.jumpHeight = 0;
        this.weaponId = -1;
        this.lastPowerTicks = 0;
        this.lastAimTicks = 0;
        this.walkSteps = 0;
        this.reloading = false;
        this.charging = false;
        this.powerTicks = 0;
        this.aimTicks = 0;
        this.angle = 0;
        this.angleTimer = new TickCounter();
        this.frame = 5;
        this.hitDirection = 2;
        this.state = 0;
        this.moveDir = 1;
        this.aiming = false;
        this.sentDead = false;
        this.gunCode = 0;
        this.fallSpeed = 0;
        this.gravity = 1;
        this.returning = false;
        this.smokeTicks = 100;
        this.dragged = false;
        this.dragTeam = -1;
        this.flying = false;
        this.hpBarWidth = 25;
        this.hpChangeShown = false;
        this.expShown = false;
        this.rewardShown = false;
        this.walkSpeed = 1;
        this.initAngle = initAngle;
        this.team = team;
        this.isNpc = isNpc;
        this.direction = direction;
        this.gunType = gunType;
        this.drawer = drawer;
        int power;
        // Start at the table's limit angle, mirrored for a left-facing unit: a table entry of 20
        // gives 20 facing right and 160 facing left. Types 11 and above start at 0.
        if (gunType < 11) {
            if (direction != 2) {
                power = 180 - Character.angleTable[gunType];
            }
            else if ((power = Character.angleTable[gunType]) < 0) {
                power = 0;
            }
        }
        else {
            power = 0;
        }
        this.angle = power;
        // A unit is on the "side" team when its team number is even, except on map type 5, where
        // no unit is.
        this.side = MapScreen.mapType != 5 && team % 2 == 0;
        if (drawer != null) {
            // The drawer's first part id becomes bulletId, which startShot passes to
            // shotController.init.
            this.bulletId = (int) drawer.parts[0].id;
        }
        new StringBuffer("[co] ID BULLET = ").append(this.bulletId);
        // The numbers passed to RotatingSprite differ per gun type to match each image's frames;
        // the default uses 24 by 24.
        switch (this.gunType) {
            case 3: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 30, 32);
                break;
            }
            case 6: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 29, 24);
                break;
            }
            case 7: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 32, 32);
                break;
            }
            case 11: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 18, 19);
                break;
            }
            case 12: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 30, 28);
                break;
            }
            case 14: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 24, 30);
                break;
            }
            case 13: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 15, 15);
                break;
            }
            case 15: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 35, 40);
                break;
            }
            case 9: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 24, 24);
                break;
            }
            case 10: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 32, 32);
                break;
            }
            case 18: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 21, 20);
                break;
            }
            case 21: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 12, 12);
                break;
            }
            // these types are drawn without a rotating sprite
            case 16: case 17: case 19: case 20: case 22: case 23: case 24: case 25: case 26: {
                break;
            }
            default: {
                this.sprite = new RotatingSprite(Character.gunImages[this.gunType], 24, 24);
                break;
            }
        }
        // moving starts true, so the first update runs fallOrLand and the unit drops to the ground
        // from its spawn point.
        this.moving = true;
        this.pendingFall = false;
        this.controllable = true;
        this.posX = (int)x;
        this.posY = (int)y;
        this.spawnX = this.posX;
        this.spawnY = this.posY;
        this.pendingX = this.posX;
        this.pendingY = this.posY;
        this.lastX = this.posX;
        this.lastY = this.posY;
        // lastShotX holds the x last sent as a move. handleInput sends a new move only when posX
        // differs from it.
        this.lastShotX = (short)this.posX;
        this.weaponId = -1;
        this.itemSlots = new int[8];
        this.maxHp = maxHp;
        this.hp = maxHp;
        this.smoking = false;
    }

    /**
     * Draws the predicted path of the next shot from 20 pixels along the aim direction, 12 pixels
     * above the feet. It starts at maxPower speed and applies wind from BattleScreen.aimX and
     * aimY. At angle 45 and power 30, cos is about 724 over 1024, so startDx is 21 and startDy is
     * -21.
     */
    private void paint(final Graphics graphics) {
        // Gun types above 9 get no preview, and turning off showNames also hides the preview.
        if (this.gunType > 9 || !Character.showNames) {
            return;
        }
        int startX = this.posX + (GameUtil.cos(this.angle) * 20 >> 10);
        int startY = this.posY - 12 - (GameUtil.sin(this.angle) * 20 >> 10);
        int startDx = Character.maxPower * GameUtil.cos(this.angle) >> 10;
        int startDy = -(Character.maxPower * GameUtil.sin(this.angle) >> 10);
        // An item in use (manual) replaces the gun's preview with its own wind share, gravity step
        // and color. Weapons 18 and 23 draw nothing, and ids without a case fall through to the
        // gun's preview.
        if (this.manual) {
            switch (this.weaponId) {
                case 1: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, 80, -65536);
                    return;
                }
                case 6: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 70 / 100, BattleScreen.aimY * 70 / 100, 90, 16711680);
                    return;
                }
                case 7: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 70 / 100, BattleScreen.aimY * 70 / 100, 80, 16711680);
                    return;
                }
                case 8: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, 80, 16711680);
                    return;
                }
                case 9: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 70 / 100, BattleScreen.aimY * 70 / 100, 70, 16776960);
                    return;
                }
                case 11: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, 100, 16711680);
                    return;
                }
                case 16: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 10 / 100, BattleScreen.aimY * 10 / 100, 50, 16711680);
                    return;
                }
                case 17: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 50 / 100, BattleScreen.aimY * 50 / 100, 120, 16776960);
                    return;
                }
                case 18: {
                    return;
                }
                case 19: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 30 / 100, BattleScreen.aimY * 30 / 100, 60, 16776960);
                    return;
                }
                case 20: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, -50, 16711680);
                    return;
                }
                case 21: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 20 / 100, BattleScreen.aimY * 20 / 100, 100, 16776960);
                    return;
                }
                case 22: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy / 2, 0, 0, 20, 16776960);
                    return;
                }
                // After drawing, this case runs on into case 23, whose return ends the method.
                case 25: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 5 / 100, BattleScreen.aimY * 5 / 100, 60, 16776960);
                }
                case 23: {
                    return;
                }
                case 26: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 10 / 100, BattleScreen.aimY * 10 / 100, 100, 16711680);
                    return;
                }
                case 28: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, 80, 16776960);
                    return;
                }
                case 29: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 6 / 100, BattleScreen.aimY * 6 / 100, 60, 16776960);
                    return;
                }
                case 30: {
                    // Draws three paths fanned at angle -5, angle and angle +5 degrees, each
                    // starting from its own offset point.
                    final int accelX = BattleScreen.aimX * 70 / 100;
                    final int accelY = BattleScreen.aimY * 70 / 100;
                    int fanAngle = this.angle - 5;
                    for (int i = 0; i < 3; ++i) {
                        this.drawTrail(graphics, 0, this.posX + (GameUtil.cos(fanAngle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(fanAngle) * 20 >> 10), Character.maxPower * GameUtil.cos(fanAngle) >> 10, -(Character.maxPower * GameUtil.sin(fanAngle) >> 10), accelX, accelY, 70, 16776960);
                        fanAngle += 5;
                    }
                    return;
                }
                case 31: {
                    this.drawTrail(graphics, 0, startX, startY, startDx, startDy, 0, 0, 120, 16776960);
                    return;
                }
                default: {
                    break;
                }
            }
        }
        switch (this.gunType) {
            case 0: {
                // Gun previews pass the gun type as the trail type, which turns on the special
                // behaviour in drawTrail for types 6 to 9.
                this.drawTrail(graphics, 0, startX, startY, startDx, startDy, BattleScreen.aimX * 80 / 100, BattleScreen.aimY * 80 / 100, 100, 255);
                break;
            }
            case 1: {
                this.drawTrail(graphics, 1, startX, startY, startDx, startDy, BattleScreen.aimX * 50 / 100, BattleScreen.aimY * 50 / 100, 50, 255);
                break;
            }
            case 2: {
                final int accelX = BattleScreen.aimX * 80 / 100;
                final int accelY = BattleScreen.aimY * 80 / 100;
                int fanAngle = this.angle - 5;
                for (int j = 0; j < 3; ++j) {
                    this.drawTrail(graphics, 2, this.posX + (GameUtil.cos(fanAngle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(fanAngle) * 20 >> 10), Character.maxPower * GameUtil.cos(fanAngle) >> 10, -(Character.maxPower * GameUtil.sin(fanAngle) >> 10), accelX, accelY, 60, 255);
                    fanAngle += 5;
                }
                break;
            }
            case 3: {
                final int accelX = BattleScreen.aimX * 40 / 100;
                final int accelY = BattleScreen.aimY * 40 / 100;
                // Draws four paths spread 4 degrees apart, from angle -6 to angle +6.
                int fanAngle = this.angle - 6;
                for (int k = 0; k < 4; ++k) {
                    this.drawTrail(graphics, 3, this.posX + (GameUtil.cos(fanAngle) * 20 >> 10), this.posY - 12 - (GameUtil.sin(fanAngle) * 20 >> 10), Character.maxPower * GameUtil.cos(fanAngle) >> 10, -(Character.maxPower * GameUtil.sin(fanAngle) >> 10), accelX, accelY, 90, 255);
                    fanAngle += 4;
                }
                break;
            }
            case 4: {
                this.drawTrail(graphics, 4, startX, startY, startDx, startDy, BattleScreen.aimX * 50 / 100, BattleScreen.aimY * 50 / 100, 80, 255);
                break;
            }
            case 5: {
                this.drawTrail(graphics, 5, startX, startY, startDx, startDy, BattleScreen.aimX * 30 / 100, BattleScreen.aimY * 30 / 100, 90, 255);
                break;
            }
            case 6: {
                this.drawTrail(graphics, 6, startX, startY, startDx, startDy, BattleScreen.aimX * 20 / 100, BattleScreen.aimY * 20 / 100, 50, 255);
                break;
            }
            case 7: {
                this.drawTrail(graphics, 7, startX, startY, startDx, startDy, BattleScreen.aimX * 10 / 100, BattleScreen.aimY * 10 / 100, 50, 255);
                break;
            }
            case 8: {
                this.drawTrail(graphics, 8, startX, startY, startDx, startDy, BattleScreen.aimX * 30 / 100, BattleScreen.aimY * 30 / 100, 100, 255);
                break;
            }
            case 9: {
                final int accelX = BattleScreen.aimX * 40 / 100;
                final int accelY = BattleScreen.aimY * 40 / 100;
                // Outside auto mode the preview for gun 9 starts 5 units faster than maxPower,
                // matching the speed drawTrail uses after its homing turn.
                if (!BattleScreen.autoMode) {
                    startDx = (Character.maxPower + 5) * GameUtil.cos(this.angle) >> 10;
                    startDy = -((Character.maxPower + 5) * GameUtil.sin(this.angle) >> 10);
                }
                this.drawTrail(graphics, 9, startX, startY, startDx, startDy, accelX, accelY, 70, 255);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Limits the angle to the gun's range for the current facing: facing 0 keeps 91 to 180 minus
     * the table entry, and facing 2 keeps the table entry to 89. The upper bound for facing 0 and
     * the lower bound for facing 2 are applied first.
     */
    private void clampAngle() {
        final int direction = this.direction;
        if (direction == 0) {
            if (this.angle > 180 - Character.angleTable[this.gunType]) {
                this.angle = 180 - Character.angleTable[this.gunType];
            }
            if (this.angle < 91) {
                this.angle = 91;
            }
        }
        if (direction == 2) {
            if (this.angle < Character.angleTable[this.gunType]) {
                this.angle = Character.angleTable[this.gunType];
            }
            if (this.angle > 89) {
                this.angle = 89;
            }
        }
    }

    /**
     * Applies fixed aims for weapons 20, 22 and 23 while an item is active, and the gun's range
     * otherwise. Facing left, weapon 20 stays between 180 and 225 degrees; facing right, it stays
     * between -45 and 0.
     */
    private void clampAimAngle() {
        if (this.manual) {
            if (this.direction == 0) {
                if (this.weaponId == 20) {
                    if (this.angle > 225) {
                        this.angle = 225;
                    }
                    if (this.angle < 180) {
                        this.angle = 180;
                    }
                }
                else if (this.weaponId == 22) {
                    // Weapon 22 pins the aim straight up; frame 3 is set only when the angle
                    // actually changes.
                    if (this.angle != 91) {
                        this.angle = 91;
                        this.frame = 3;
                    }
                }
                else if (this.weaponId == 23) {
                    this.angle = 269;
                }
                else {
                    this.clampAngle();
                }
            }
            // A manual unit facing neither 0 nor 2 returns here with no clamping at all.
            if (this.direction != 2) {
                return;
            }
            if (this.weaponId == 20) {
                if (this.angle > 0) {
                    this.angle = 0;
                }
                if (this.angle < -45) {
                    this.angle = -45;
                }
                return;
            }
            if (this.weaponId == 22) {
                if (this.angle != 89) {
                    this.angle = 89;
                    this.frame = 3;
                }
                return;
            }
            if (this.weaponId == 23) {
                this.angle = -89;
                return;
            }
        }
        this.clampAngle();
    }

    /**
     * Draws a unit or item image of the given type at (x, y), anchored by its bottom centre. Most
     * types draw one frame row from gunImages, which is 24 pixels high by default; types 3 and 7
     * use 32, 10 uses 22, 12 uses 28 and 14 uses 30 with frame 0. Frame 2 of type 5 reads from y
     * 48. Types 13, 15, 16, 17, 22, 25 and 26 are built from their own images, and a non-null
     * itemDrawer handles the rest.
     */
    public static void drawItem(final Graphics graphics, final int type, final int frame, final int x, final int y, final int transform, final ItemDrawer itemDrawer) {
        byte frameHeight = 32;
        byte baseHeight;
        if (type != 3) {
            baseHeight = 24;
        }
        else {
            baseHeight = frameHeight;
        }
        if (type != 7) {
            frameHeight = baseHeight;
        }
        if (type == 12) {
            frameHeight = 28;
        }
        int frameIndex;
        if (type == 14) {
            frameHeight = 30;
            frameIndex = 0;
        }
        else {
            frameIndex = frame;
        }
        if (type == 10) {
            frameHeight = 22;
        }
        if (type == 13) {
            // frameCounter runs from 0 to 9, and bobOffsetA is 1 from count 5 to 9 and 0 from 0 to
            // 4. Both are static, so every call for type 13 or 15 advances the same bob.
            ++frameCounter;
            if (frameCounter == 10) {
                frameCounter = 0;
            }
            if (frameCounter == 5) {
                bobOffsetA = 1;
            }
            if (frameCounter == 0) {
                bobOffsetA = 0;
            }
            graphics.drawRegion(Character.bugBodyImage, 0, 0, 42, 30, 2, x + 4, y - 10 + bobOffsetA, 33);
            graphics.drawRegion(Character.bugLegImage, 0, 0, 44, 25, 2, x, y, 33);
            graphics.drawRegion(Character.bugGunImage, 0, 15, 15, 15, 0, x, y - 15 + bobOffsetA, 33);
        }
        else if (type == 15) {
            ++frameCounter;
            if (frameCounter == 10) {
                frameCounter = 0;
            }
            if (frameCounter == 5) {
                bobOffsetA = 1;
            }
            if (frameCounter == 0) {
                bobOffsetA = 0;
            }
            graphics.drawImage(Character.legImage, x, y, 33);
            Character.bobOffsetB = -20;
            graphics.drawRegion(Character.armImage, 0, 0, 35, 40, 0, x - 20, y - 22 + bobOffsetA, 3);
            graphics.drawImage(Character.bodyImage, x - 1, y - 10 + bobOffsetA, 33);
            graphics.drawRegion(Character.armImage, 0, 0, 35, 40, 0, x, y - 20 + bobOffsetA, 3);
        }
        else if (type == 16) {
            graphics.drawRegion(Character.ufoImage, 0, 0, 51, 46, 0, x, y, 33);
            // Switches between the two rows of the flame image by game tick, showing the first on
            // every third tick.
            if (GameCanvas.gameTick % 3 == 0) {
                graphics.drawRegion(Character.ufoFireImage, 0, 0, 16, 11, 0, x, y - 5, 17);
            }
            else {
                graphics.drawRegion(Character.ufoFireImage, 0, 11, 16, 11, 0, x, y - 5, 17);
            }
        }
        else if (type == 17) {
            // blinkCounter runs from 0 to 19; the image sits one pixel higher for counts 0 to 10
            // and at rest for 11 to 19.
            ++blinkCounter;
            if (blinkCounter == 20) {
                blinkCounter = 0;
            }
            if (blinkCounter <= 10) {
                blinkOffset = -1;
            }
            else {
                blinkOffset = 0;
            }
            graphics.drawImage(Backdrop.image, x, blinkOffset + y, 33);
        }
        else if (type == 22) {
            graphics.setColor(8026746);
            // The spider image is drawn twice, once under a vertical flip and once 22 pixels
            // higher unflipped.
            graphics.drawRegion(Character.spiderImage, 0, 0, 41, 22, 1, x + 1, y, 33);
            graphics.drawRegion(Character.spiderImage, 0, 0, 41, 22, 0, x, y - 22, 33);
        }
        else if (type == 25) {
            graphics.drawRegion(Character.maImage, 0, 0, 35, 32, 0, x, y, 33);
        }
        else if (type == 26) {
            graphics.drawRegion(Character.ma2Image, 0, 0, 35, 32, 0, x, y, 33);
        }
        else if (itemDrawer != null) {
            itemDrawer.paint(graphics, transform, frameIndex, x, y);
        }
        else {
            final Image image = Character.gunImages[type];
            // Frame rows are stacked vertically in the strip, so the source y is frameIndex times
            // frameHeight.
            graphics.drawRegion(image, 0, frameIndex * frameHeight, image.getWidth(), frameHeight, transform, x, y, 33);
        }
    }

    private void drawAimLine(final Graphics graphics, final int x1, final int y1, final int x2, final int y2, int halfWidth) {
        if (halfWidth < 1) {
            halfWidth = 1;
        }
        final int dx = x2 - x1;
        final int dy = y2 - y1;
        final int max = Math.max(Math.abs(dx), Math.abs(dy));
        if (max == 0) {
            graphics.fillRect(x1 - halfWidth, y1 - halfWidth, halfWidth * 2 + 1, halfWidth * 2 + 1);
            return;
        }
        // draw parallel lines offset along the normal to get a thick line
        for (int i = -halfWidth; i <= halfWidth; ++i) {
            final int offsetX = dy * i / max;
            final int offsetY = -dx * i / max;
            graphics.drawLine(x1 + offsetX, y1 + offsetY, x2 + offsetX, y2 + offsetY);
        }
    }

    /**
     * Sends the shot with the unit's position, angle and both charge counters, using the auto-fire
     * message in auto mode. The counters are copied to lastPowerTicks and lastAimTicks after
     * sending.
     */
    private void sendShot(final byte bulletType, final byte ammoCount) {
        if (BattleScreen.autoMode) {
            PacketSender.getInstance().sendAutoFireShot(bulletType, (short)this.posX, (short)this.posY, (short)this.angle, this.powerTicks, this.aimTicks, ammoCount);
        }
        else {
            PacketSender.getInstance().sendFireShot(bulletType, (short)this.posX, (short)this.posY, (short)this.angle, this.powerTicks, this.aimTicks, ammoCount);
        }
        this.lastPowerTicks = this.powerTicks;
        this.lastAimTicks = this.aimTicks;
    }

    /**
     * Draws a trajectory by stepping position with integer velocity. Wind (accelX, accelY) and
     * gravityStep are added as hundredths, and their remainders carry to the next step. With
     * gravityStep 50, dy grows by 1 every second step; with accelX 80, dx grows by 1 on steps 2,
     * 3, 4 and 5, then the fifth step leaves no remainder. It stops below the camera while
     * descending, more than 100 pixels outside the map, or at bulletMax steps.
     */
    private void drawTrail(final Graphics graphics, final int type, final int startX, final int startY, final int startDx, final int startDy, final int accelX, final int accelY, final int gravityStep, final int color) {
        graphics.setColor(color);
        final boolean leftward = startDx <= 0;
        int x = startX;
        int y = startY;
        int dx = startDx;
        int dy = startDy;
        int ax = accelX;
        int ay = accelY;
        int grav = gravityStep;
        // phase stays -1 until a type 7 or 9 path starts descending; the special handling for
        // those types keys off it.
        byte phase = -1;
        int step = 1;
        // remainders of the accelerations, kept in hundredths
        int restY = 0;
        int restGrav = 0;
        int restX = 0;
        while (Character.bulletMax < 0 || step < Character.bulletMax) {
            final int nextX = x + dx;
            final int nextY = y + dy;
            this.drawAimLine(graphics, x, y, nextX, nextY, 1);
            // Type 6 and 8 paths label steps 2 to 31 with step - 1, every dotStep steps. The label
            // equal to maxPower2 gets a different color, where the path branches.
            if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % Character.dotStep == 0) {
                final int label = step - 1;
                if (label == Character.maxPower2) {
                    graphics.setColor(5592343);
                }
                else {
                    graphics.setColor(16711680);
                }
                graphics.drawString(String.valueOf(label), x, y + 5, 65);
                graphics.setColor(color);
            }
            // restY carries its remainder directly, but the x and gravity sums are only written
            // back to restX and restGrav at the end of the step, after the type 9 branch may have
            // reset them.
            int sumX = restX + ax;
            restY += ay;
            int sumGrav = restGrav + grav;
            if (Math.abs(sumX) >= 100) {
                dx += sumX / 100;
                sumX %= 100;
            }
            if (Math.abs(restY) >= 100) {
                dy += restY / 100;
                restY %= 100;
            }
            if (Math.abs(sumGrav) >= 100) {
                dy += sumGrav / 100;
                sumGrav %= 100;
            }
            if (dy > 0 && nextY > Camera.y + GameCanvas.hieght) {
                return;
            }
            if (nextX < -100 || nextX > StageManager.mapWidth + 100) {
                return;
            }
            if (type == 6) {
                // At step maxPower2, type 6 adds a short branch 8 pixels lower that starts at rest
                // with half the wind and gravity 30, then restores this path's color.
                if (step == Character.maxPower2) {
                    this.drawTrail(graphics, 0, nextX, nextY + 8, 0, 0, ax / 2, ay / 2, 30, 16776960);
                }
                graphics.setColor(color);
            }
            else if (type == 7) {
                // Once a type 7 path starts descending, dx moves 1 against the original direction
                // on the first step, then 2 per step. This bends the path back toward the shooter.
                if (phase == 0) {
                    if (leftward) {
                        ++dx;
                    }
                    else {
                        --dx;
                    }
                    ++phase;
                }
                else if (phase > 0) {
                    if (leftward) {
                        dx += 2;
                    }
                    else {
                        dx -= 2;
                    }
                }
                else if (dy > 0) {
                    ++phase;
                }
            }
            else if (type == 8) {
                // At step maxPower2, type 8 splits into three paths 15 degrees apart, each at half
                // speed (the shift by 11 instead of 10), and the original path ends.
                if (step == Character.maxPower2) {
                    int splitAngle = this.angle + GameUtil.normalizeAngle(GameUtil.atan2Degrees(this.posX - x, this.posY - y));
                    if (this.angle < 90) {
                        splitAngle = 180 - splitAngle;
                    }
                    int spread = splitAngle - 15;
                    for (int n = 0; n < 3; ++n) {
                        this.drawTrail(graphics, 0, x + (GameUtil.cos(spread) * 20 >> 10), y - 12 - (GameUtil.sin(spread) * 20 >> 10), Character.maxPower * GameUtil.cos(spread) >> 11, -(Character.maxPower * GameUtil.sin(spread) >> 11), ax, ay, grav, 16776960);
                        spread += 15;
                    }
                    return;
                }
            }
            else if (type == 9 && phase < 0 && dy > 0) {
                // homing: aim the rest of the trail along the line from the start point
                final int dirAngle = GameUtil.atan2Degrees(nextX - startX, nextY - startY);
                final int speed = Character.maxPower + 5;
                int newDx = GameUtil.cos(dirAngle) * speed >> 10;
                int newDy = -(speed * GameUtil.sin(dirAngle) >> 10);
                // A slow horizontal speed is doubled, together with dy, at most three times until
                // it reaches 15. A dx of 4 becomes 16 after two doublings; a dx of 1 stops at 8
                // after three.
                if (newDx != 0) {
                    int doublings = 0;
                    while (Math.abs(newDx) < 15) {
                        final int next = doublings + 1;
                        if (doublings >= 3) {
                            break;
                        }
                        newDx += newDx;
                        newDy += newDy;
                        doublings = next;
                    }
                }
                graphics.setColor(-65536);
                dy = newDy;
                dx = newDx;
                // Wind and gravity are cleared, so the path continues as a straight line. phase 0
                // keeps this turn from happening again.
                ax = 0;
                ay = 0;
                grav = 0;
                phase = 0;
                restY = 0;
                sumGrav = 0;
                sumX = 0;
            }
            restX = sumX;
            restGrav = sumGrav;
            ++step;
            x = nextX;
            y = nextY;
        }
    }

    /**
     * Fills the shared images from a packed resource blob. Gun slots 13 and 15 reuse the bug gun
     * and arm images instead of separate files.
     */
    public static void loadImages(final byte[] data) {
        final PackedResources packedResources = new PackedResources(data);
        Character.shadowImage = BattleScreen.hongTamImg;
        Character.gunImages[0] = packedResources.getImage("yellowP.png");
        Character.gunImages[1] = packedResources.getImage("cuteGirl.png");
        Character.gunImages[2] = packedResources.getImage("greenP.png");
        Character.gunImages[3] = packedResources.getImage("conKhiP.png");
        Character.gunImages[4] = packedResources.getImage("rocketer.png");
        Character.gunImages[5] = packedResources.getImage("robot.png");
        Character.gunImages[6] = packedResources.getImage("ga.png");
        Character.gunImages[7] = packedResources.getImage("tazz.png");
        Character.gunImages[8] = packedResources.getImage("apache.png");
        Character.gunImages[9] = packedResources.getImage("cowg.png");
        Character.gunImages[10] = packedResources.getImage("magenta.png");
        Character.gunImages[11] = packedResources.getImage("bosssmall.png");
        Character.gunImages[12] = packedResources.getImage("bossbig.png");
        Character.bugGunImage = packedResources.getImage("bug_gun.png");
        Character.bugBodyImage = packedResources.getImage("bug_body.png");
        Character.bugLegImage = packedResources.getImage("bug_leg.png");
        Character.fireImage = packedResources.getImage("fire.png");
        Character.armImage = packedResources.getImage("arm.png");
        Character.legImage = packedResources.getImage("leg.png");
        Character.bodyImage = packedResources.getImage("body.png");
        Character.injuredImage = packedResources.getImage("body_injured.png");
        Character.gunImages[14] = packedResources.getImage("bossrobot.png");
        Character.ufoImage = packedResources.getImage("UFO.png");
        Character.ufoFireImage = packedResources.getImage("UFOFire.png");
        Character.khicauImage = packedResources.getImage("khicau.png");
        Character.gunImage = packedResources.getImage("gun.png");
        Character.bombImage = packedResources.getImage("bomb.png");
        Character.fan1Image = packedResources.getImage("fan1.png");
        Character.fan2Image = packedResources.getImage("fan2.png");
        Character.gunBigImage = packedResources.getImage("gunbig.png");
        Character.maImage = packedResources.getImage("ma.png");
        Character.ma2Image = packedResources.getImage("ma2.png");
        Character.backFanImage = packedResources.getImage("back_fan.png");
        Character.frontFanImage = packedResources.getImage("front_fan.png");
        Character.injuredImageOld = packedResources.getImage("injured.png");
        Character.spiderImage = packedResources.getImage("spider.png");
        Character.gunImages[18] = packedResources.getImage("mainGun.png");
        Character.gunImages[21] = packedResources.getImage("eye.png");
        Character.gunImages[13] = Character.bugGunImage;
        Character.gunImages[15] = Character.armImage;
    }

    /**
     * Moves a falling unit down or settles it, called from update while moving. Each call adds
     * gravity to fallSpeed and moves down up to |fallSpeed| + 1 pixels, one at a time, stopping at
     * the first solid point. With fallSpeed 3, it checks four times, including the starting
     * position.
     */
    private void fallOrLand() {
        // Remote or dragged units do not fall unless in state 5; types 25 and 26 never fall and,
        // in state 5, leave an effect and stop being drawn.
        if (this.remote || this.dragged) {
            if (this.gunType == 25 || this.gunType == 26) {
                this.moving = false;
                this.moved = false;
                if (this.state == 5) {
                    new Effect(this.posX, this.posY, (byte)1);
                    this.alive = false;
                }
                return;
            }
            if (this.state != 5) {
                this.moving = false;
                this.moved = false;
                return;
            }
        }
        // More than 200 pixels below the map counts as out of the map. If the unit was moving, the
        // local player's own living unit reports its position once, guarded by sentDead, and auto
        // mode is turned off.
        if (this.posY > StageManager.mapHeight + 200) {
            Character.debugFlag = false;
            if (this.moved) {
                this.landed = true;
                this.moved = false;
                if (this.state != 5 && BattleScreen.localPlayerIndex == this.team && !this.sentDead) {
                    PacketSender.getInstance().sendDeathPosition((short)this.posX, (short)this.posY);
                    this.sentDead = true;
                }
                this.moving = false;
                if (BattleScreen.autoMode) {
                    PacketSender.getInstance().sendAutoModeOff((byte)1);
                    BattleScreen.autoMode = false;
                }
            }
            this.pendingY = this.posY;
            if (this.state != 1) {
                this.setLastPos(this.posX, this.posY);
            }
        }
        else {
            this.fallSpeed += this.gravity;
            int steps = Math.abs(this.fallSpeed);
            if (steps < 1) {
                steps = 1;
            }
            for (int step = 0; step <= steps; ++step) {
                if (StageManager.isPointHit(this.posX, this.posY)) {
                    this.fallSpeed = 0;
                    this.moving = false;
                    // landed is set only when the fall followed a move, so callers can tell a
                    // completed move from resting ground contact.
                    if (this.moved) {
                        this.landed = true;
                        this.moved = false;
                        if (EntityList.getActiveEntity().gunType == 15) {
                            this.ready = true;
                        }
                    }
                    this.pendingY = this.posY;
                    if (this.state != 1) {
                        this.setLastPos(this.posX, this.posY);
                    }
                    // With weapon 23 active and no shot in flight, the landing spot of the local
                    // controllable unit is passed to EntityList.setPosition.
                    if (this.team == BattleScreen.localPlayerIndex && this.state != 1 && !ShotController.active && this.controllable && this.weaponId == 23) {
                        EntityList.setPosition(this.team, (short)this.posX, (short)this.posY);
                    }
                    return;
                }
                ++this.posY;
            }
        }
        // This spawn check happens at most once per unit because of flagged. It is reached only on
        // the out-of-map path or when a fall step finds no ground.
        if (StageManager.mapLoaded && !this.flagged && StageManager.trySpawnPattern(this.posX, this.posY, (byte)2)) {
            this.flagged = true;
        }
    }

    /**
     * Ends charging and sends the shot. An active item weapon picks its own bullet type, sent as a
     * single round. Otherwise the gun's bullet id goes out with shotCount rounds, which is 1, or 2
     * for weapon 2.
     */
    private void selectGun() {
        this.aiming = false;
        Character.debugFlag = true;
        this.fired = true;
        this.shotCount = 1;
        Character.debugFlag2 = true;
        new StringBuffer("[co] GUN= ").append(this.gunType);
        // gunCode is set before the switch, so handleInput can test Bullet.isHomingType on it
        // straight after this returns.
        final byte bulletId = Bullet.toBulletId(this.gunType);
        this.gunCode = bulletId;
        switch (this.weaponId) {
            case 1: {
                this.sendShot((byte)5, (byte)1);
                return;
            }
            case 2: {
                this.shotCount <<= 1;
                break;
            }
            case 6: {
                this.sendShot((byte)6, (byte)1);
                return;
            }
            case 7: {
                this.sendShot((byte)7, (byte)1);
                return;
            }
            case 8: {
                this.sendShot((byte)4, (byte)1);
                return;
            }
            case 9: {
                this.sendShot((byte)8, (byte)1);
                return;
            }
            case 11: {
                this.sendShot((byte)16, (byte)1);
                return;
            }
            case 16: {
                this.sendShot((byte)14, (byte)1);
                return;
            }
            case 17: {
                this.sendShot((byte)13, (byte)1);
                return;
            }
            case 18: {
                this.sendShot((byte)22, (byte)1);
                return;
            }
            case 19: {
                this.sendShot((byte)26, (byte)1);
                return;
            }
            case 20: {
                this.sendShot((byte)25, (byte)1);
                return;
            }
            case 21: {
                this.sendShot((byte)23, (byte)1);
                return;
            }
            case 22: {
                this.sendShot((byte)28, (byte)1);
                return;
            }
            case 23: {
                this.sendShot((byte)30, (byte)1);
                return;
            }
            case 24: {
                this.sendShot((byte)50, (byte)1);
                return;
            }
            case 25: {
                this.sendShot((byte)51, (byte)1);
                return;
            }
            case 26: {
                this.sendShot((byte)52, (byte)1);
                return;
            }
            case 27: {
                this.sendShot((byte)53, (byte)1);
                return;
            }
            case 28: {
                this.sendShot((byte)54, (byte)1);
                return;
            }
            case 29: {
                this.sendShot((byte)55, (byte)1);
                return;
            }
            case 30: {
                this.sendShot((byte)56, (byte)1);
                return;
            }
            case 31: {
                this.sendShot((byte)57, (byte)1);
                return;
            }
            default: {
                break;
            }
        }
        this.sendShot(bulletId, this.shotCount);
    }

    /**
     * Puts the unit in state 5 with zero hp and clears invisibility and speed boost. A remote
     * unit, except types 21 and 17, is set falling. It then notifies PacketReceiver.lock; remote
     * types 21 and 17 return before that notify.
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
        if (this.remote) {
            if (this.gunType == 21) {
                return;
            }
            if (this.gunType == 17) {
                return;
            }
            if (!this.moving) {
                this.moving = true;
            }
        }
        synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.notify();
        }
    }

    /**
     * Turns the aim by the angle step the timer allows for the time elapsed, then clamps and
     * refreshes facing and frame. Nothing happens while walking (state 1).
     */
    private void aimUp() {
        if (this.state != 1) {
            this.angle += this.angleTimer.tick(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            this.clampAimAngle();
            this.updateDirection();
        }
    }

    private void aimDown() {
        if (this.state != 1) {
            this.angle -= this.angleTimer.tick(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
            this.clampAimAngle();
            this.updateDirection();
        }
    }

    /**
     * Writes the five settings in the order the static initializer reads them. A failure is
     * swallowed, so settings may not persist.
     */
    public static void saveSettings() {
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final DataOutputStream dataOutputStream = new DataOutputStream(out);
            dataOutputStream.writeBoolean(Character.showHp);
            dataOutputStream.writeBoolean(Character.showNames);
            dataOutputStream.writeBoolean(Character.showDamage);
            dataOutputStream.writeShort(Character.bulletMax);
            dataOutputStream.writeShort(Character.dotStep);
            dataOutputStream.flush();
            GameUtil.saveBytes(out.toByteArray(), "V9Data");
            dataOutputStream.close();
            out.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Runs one frame of local control: aim with slots 2 and 8, walk with 4 and 6, and charge and
     * fire with 5 of GameCanvas.keyReleased. An input system, NPC control, a non-aiming unit
     * outside auto mode, or state 5 makes it do nothing.
     */
    public final void handleInput() {
        if (Character.paused) {
            return;
        }
        if (GameCanvas.inputSystem != null) {
            return;
        }
        if ((this.isNpc || !this.aiming) && !BattleScreen.autoMode) {
            return;
        }
        if (this.state == 5) {
            return;
        }
        if (!GameScreen.touchMode) {
            // Which aim slot raises the angle depends on facing, so each slot turns the aim the
            // same way on screen whether the unit faces left or right.
            if (GameCanvas.keyReleased[2] && !this.moving) {
                if (this.direction == 2) {
                    this.aimUp();
                }
                else {
                    this.aimDown();
                }
            }
            else if (!GameCanvas.keyReleased[8]) {
                this.angleTimer.reset();
            }
        }
        else if (!GameCanvas.keyReleased[8]) {
            this.angleTimer.reset();
        }
        if (!GameScreen.touchMode) {
            if (GameCanvas.keyReleased[8] && !this.moving) {
                if (this.direction == 0) {
                    this.aimUp();
                }
                else {
                    this.aimDown();
                }
            }
            else if (!GameCanvas.keyReleased[2]) {
                this.angleTimer.reset();
            }
        }
        else if (!GameCanvas.keyReleased[2]) {
            this.angleTimer.reset();
        }
        if (!GameScreen.touchMode) {
            // Outside touch mode, walking needs the other walk slot and the fire slot released. In
            // touch mode the held flag is cleared on each step.
            if (GameCanvas.keyReleased[4] && !this.moving && !GameCanvas.keyReleased[6] && !GameCanvas.keyReleased[5]) {
                GdxBatch.move(this, false);
            }
        }
        else if (GameCanvas.keyReleased[4] && !this.moving) {
            GameScreen.leftHeld = false;
            GdxBatch.move(this, false);
        }
        if (!GameScreen.touchMode) {
            if (GameCanvas.keyReleased[6] && !this.moving && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[5]) {
                GdxBatch.move(this, true);
            }
        }
        else if (GameCanvas.keyReleased[6] && !this.moving) {
            GameScreen.rightHeld = false;
            GdxBatch.move(this, true);
        }
        if (GameCanvas.keyReleased[5] && !this.moving && !GameCanvas.keyReleased[4] && !GameCanvas.keyReleased[6]) {
            // A pending ToggleBattleAction consumes this press: it starts the unit moving and
            // clears the fire slot, so no charge begins.
            if (ToggleBattleAction.initialized == 1) {
                ToggleBattleAction.initialized = 0;
                if (!this.moving) {
                    this.moving = true;
                }
                GameCanvas.keyReleased[5] = false;
                return;
            }
            GameCanvas.inputKey[12] = false;
            GameCanvas.inputKey[13] = false;
            // Charging begins only once powerTicks passes 1. From 0, two frames raise it to 2
            // through the branch below, and the third frame enters state 3. Homing bullets get a
            // two-stage charge unless an item is in use, in which case itemCharge decides.
            if (this.state != 3 && this.powerTicks > 1) {
                this.state = 3;
                this.gunCode = Bullet.toBulletId(this.gunType);
                if (Bullet.isHomingType(this.gunCode) && !this.manual) {
                    this.charging = true;
                }
                else if (this.itemCharge) {
                    this.charging = Bullet.isHomingType(this.gunCode);
                }
                else {
                    this.charging = false;
                }
                BattleScreen.frameClock.advance();
            }
            else if (!this.charging) {
                // One-stage charge: at maxPower (30 by default) the shot fires by itself, and the
                // game pauses input.
                this.powerTicks += 1;
                if (this.powerTicks >= Character.maxPower) {
                    this.selectGun();
                    if (Bullet.isHomingType(this.gunCode)) {
                        this.charging = true;
                    }
                    GameScreen.onShot();
                    Character.paused = true;
                }
            }
            else if (!this.reloading) {
                // Two-stage charge: filling powerTicks first sets reloading, then aimTicks fills
                // to maxPower2 and fires.
                this.powerTicks += 1;
                if (this.powerTicks >= Character.maxPower) {
                    this.reloading = true;
                }
            }
            else {
                this.aimTicks += 1;
                if (this.aimTicks >= Character.maxPower2) {
                    this.selectGun();
                    this.reloading = false;
                    GameScreen.onShot();
                    Character.paused = true;
                }
            }
        }
        else if (!this.charging) {
            if (this.powerTicks > 1 && this.state == 3) {
                this.state = 2;
                this.selectGun();
                GameScreen.onShot();
            }
            else {
                this.powerTicks = 0;
            }
        }
        else if (this.state == 3) {
            // The first release of a two-stage charge only moves it to the second stage. A later
            // release fires once aimTicks passes 1.
            if (!this.reloading) {
                this.reloading = true;
            }
            else if (this.aimTicks > 1) {
                this.state = 2;
                this.selectGun();
                this.reloading = false;
                GameScreen.onShot();
            }
        }
        else {
            this.powerTicks = 0;
            this.aimTicks = 0;
        }
        // Walking ends when the slot for the current facing is released. A move message goes out
        // only if x changed since the last one sent.
        if (this.state == 1 && ((!GameCanvas.keyReleased[4] && this.direction == 0) || (!GameCanvas.keyReleased[6] && this.direction == 2))) {
            this.state = 0;
            this.updateDirection();
            if (this.lastShotX != this.posX) {
                new StringBuffer("[co] INPUT x= ").append((short)this.posX).append(" y= ").append((short)this.posY);
                PacketSender.getInstance().sendMovePosition((short)this.posX, (short)this.posY);
            }
            this.lastShotX = (short)this.posX;
        }
    }

    /**
     * Shows a floating reward value that starts 35 pixels above the unit and rises one pixel per
     * draw until it passes 200. A value of 5 shows as " +5" and -5 as " -5".
     */
    public final void showReward(final int value) {
        this.rewardShown = true;
        this.rewardTicks = 35;
        if (value >= 0) {
            this.rewardText = " +" + value;
        }
        else {
            this.rewardText = " " + value;
        }
        BattleScreen.commandQueue.add(this.posX, this.posY);
        BattleScreen.yieldFrame();
    }

    public final void spawnSparks() {
        // Four sparks from 12 pixels above the feet, two moving right and two left, all with
        // upward speed between -8 and -4.
        BattleScreen.effectManager.spawnLimitedEffect(this.posX, this.posY - 12, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)20);
        BattleScreen.effectManager.spawnLimitedEffect(this.posX, this.posY - 12, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte)20);
        BattleScreen.effectManager.spawnLimitedEffect(this.posX, this.posY - 12, -GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte)20);
        BattleScreen.effectManager.spawnLimitedEffect(this.posX, this.posY - 12, -GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte)20);
        GameCanvas.refreshTicks = 0;
        GameCanvas.needsRefresh = true;
    }

    /**
     * Starts a stun unless already stunned or in state 5; update ends it after 26 ticks, and the
     * unit faces hitDirection while stunned.
     */
    public final void stun(final int hitDirection) {
        if (this.state != 8 && this.state != 5) {
            this.state = 8;
            this.stateTicks = 0;
            this.frame = 6;
            this.hitDirection = hitDirection;
        }
    }

    /**
     * Sets facing and body frame from the angle. From 91 to 254 degrees the unit faces 0: above
     * 195 gives frame 0, 166 to 195 gives 1, 116 to 165 gives 2, and up to 115 gives 3. Any other
     * angle faces 2, with frame 3 above 65, 2 above 15, 1 above -15, and 0 otherwise. Angle 120
     * gives facing 0 and frame 2.
     */
    public final void updateDirection() {
        if (this.angle < 255 && this.angle > 90) {
            this.direction = 0;
            if (this.angle <= 195) {
                if (this.angle > 165) {
                    this.frame = 1;
                }
                else if (this.angle > 115) {
                    this.frame = 2;
                }
                else {
                    this.frame = 3;
                }
            }
            else {
                this.frame = 0;
            }
        }
        else {
            this.direction = 2;
            if (this.angle > 65) {
                this.frame = 3;
            }
            else if (this.angle > 15) {
                this.frame = 2;
            }
            else if (this.angle > -15) {
                this.frame = 1;
            }
            else {
                this.frame = 0;
            }
        }
    }

    /**
     * Enters the state 7 animation, which update cycles between frames 8 and 9.
     */
    public final void die() {
        this.frame = 8;
        this.state = 7;
    }

    /**
     * Per-frame logic. It tops up hpRegen by 2 toward maxHpBase on the local player's turn, runs
     * state timers, walks NPCs toward pendingX, starts and runs falls, and keeps automatic units
     * within their gun's angle. It also times flashing and the return walk, notifying
     * PacketReceiver.lock when a return ends.
     */
    public void update() {
        if (EntityList.activeSlot == BattleScreen.localPlayerIndex) {
            // With maxHpBase 100 and hpRegen 99, the add gives 101, and the next check clamps it
            // to 100.
            if (this.hpRegen < this.maxHpBase) {
                this.hpRegen = (byte)(this.hpRegen + 2);
            }
            if (this.hpRegen > this.maxHpBase) {
                this.hpRegen = this.maxHpBase;
            }
        }
        if (this.state == 5) {
            if (this.gunType != 23 && this.gunType != 24 && this.gunType != 25 && this.gunType != 26) {
                // A unit in state 5 emits smoke once every 101 calls, except types 23 to 26.
                if (this.smokeTicks <= 0) {
                    BattleScreen.effectManager.spawnEffect(this.posX, this.posY - 8, (byte)5);
                    this.smokeTicks = 100;
                }
                else {
                    --this.smokeTicks;
                }
            }
        }
        else if (this.state == 7) {
            ++this.stateTicks;
            // Frame advances after every fifth tick, cycling 8, 9, 8.
            if (this.stateTicks > 4) {
                ++this.frame;
                if (this.frame == 10) {
                    this.frame = 8;
                }
                this.stateTicks = 0;
            }
        }
        else if (this.state == 8) {
            ++this.stateTicks;
            if (this.stateTicks > 25) {
                if (this.hp <= 0L) {
                    this.endTurn();
                }
                else {
                    this.state = 0;
                    this.updateDirection();
                    this.stateTicks = 0;
                }
            }
        }
        // velX and velY place the aim marker that draw shows at maxPower distance along the angle.
        this.velX = Character.maxPower * GameUtil.cos(this.angle) >> 10;
        this.velY = Character.maxPower * GameUtil.sin(this.angle) >> 10;
        // A local NPC walks one step per update toward pendingX while not falling. Once x matches,
        // the y is snapped to pendingY if standing.
        if (this.isNpc && !this.remote && !this.dead && !this.moving) {
            if (this.pendingX < this.posX) {
                new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.pendingX);
                this.walk(false);
            }
            else if (this.pendingX > this.posX) {
                new StringBuffer("[co] x= ").append(this.posX).append(" nextx= ").append(this.pendingX);
                this.walk(true);
            }
            if (this.pendingX == this.posX && this.pendingY != this.posY && this.state == 0) {
                this.posY = this.pendingY;
            }
        }
        // A queued fall starts only once no shot is in flight, and it sets moved so landing is
        // reported.
        if (this.pendingFall && !ShotController.active) {
            if (!this.moving) {
                this.moving = true;
            }
            this.pendingFall = false;
            this.moved = true;
        }
        if (this.moving) {
            this.fallOrLand();
        }
        // Automatic units are held on the gun's side of the limit angle only; unlike clampAngle,
        // no 89 or 91 bound is applied.
        if (!this.manual && this.gunType <= 9 && this.gunType != 15 && this.gunType != 17) {
            if (this.direction == 0) {
                if (this.angle > 180 - Character.angleTable[this.gunType]) {
                    this.angle = 180 - Character.angleTable[this.gunType];
                }
            }
            if (this.direction == 2) {
                if (this.angle < Character.angleTable[this.gunType]) {
                    this.angle = Character.angleTable[this.gunType];
                }
            }
        }
        if (this.flashing) {
            ++this.flashTicks;
            // Flashing lasts 20 updates, spawning a particle near the unit every second game tick.
            if (this.flashTicks == 20) {
                this.flashTicks = 0;
                this.flashing = false;
                GameCanvas.needsRefresh = true;
            }
            if (GameCanvas.gameTick % 2 == 0) {
                new Effect(GameUtil.randomBetween(this.posX - 10, this.posX + 10), GameUtil.randomBetween(this.posY - 20, this.posY + 2), (byte)10);
            }
        }
        // A returning unit that walks onto its return point releases the packet receiver's wait.
        // After 200 ticks without arriving, it is snapped there and the wait is released anyway.
        if (this.state == 1 && this.posX == this.returnX && this.posY == this.returnY && this.returning) {
            this.returning = false;
            new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.posX).append("y = ").append(this.posY);
            synchronized (PacketReceiver.lock) {
                PacketReceiver.lock.notify();
            }
        }
        if (this.returning) {
            ++this.returnTicks;
            if (this.returnTicks == 200) {
                this.posX = this.returnX;
                this.posY = this.returnY;
                this.returnTicks = 0;
                this.returning = false;
                synchronized (PacketReceiver.lock) {
                    PacketReceiver.lock.notify();
                }
            }
        }
    }

    /**
     * Starts the two-phase swap-in animation run by updateRespawn, attached to the unit in slot
     * team. The current position becomes the spot to return to.
     */
    public final void beginSwapIn(final byte team) {
        this.dragged = true;
        this.dragTeam = team;
        this.raising = true;
        this.spawnX = this.posX;
        this.spawnY = this.posY;
    }

    /**
     * Applies a shot event: it moves the unit to the firing spot, stores wind, faces the first
     * path point (except type 36), and hands the paths to shotController in state 4. Types 43, 44
     * and 47 get extra handling.
     */
    public final void startShot(final byte shooterIndex, final byte targetIndex, final short x, final short y, final byte shotType, final short[][] pathX, final short[][] pathY, final byte count, final byte mode, final short angle, final short[][] extraPathX, final short[][] extraPathY, final int windX, final int windY) {
        this.fired = true;
        Character.debugFlag = true;
        this.arrived = false;
        if (EntityList.isLocalTurn() && this.team == BattleScreen.localPlayerIndex) {
            this.aiming = false;
        }
        this.lastShotX = x;
        this.pendingX = x;
        this.posX = x;
        this.pendingY = y;
        this.posY = y;
        Character.windX = windX;
        Character.windY = windY;
        new StringBuffer("[co] ASDASDASD=").append(pathX.length);
        this.setLastPos(x, y);
        if (shotType != 36) {
            if (pathX[0][0] > x) {
                this.direction = 2;
            }
            else {
                this.direction = 0;
            }
        }
        this.gunCode = shotType;
        this.angle = angle;
        this.updateDirection();
        BattleScreen.shotController.init(shooterIndex, targetIndex, shotType, pathX, pathY, count, mode, extraPathX, extraPathY, this.bulletId);
        this.state = 4;
        if (shotType == 35) {
            this.specialHit = true;
        }
        // Type 43 keeps its paths for a later type 47 shot and places the target 100 pixels past
        // the map's right edge at the path's first y.
        if (shotType == 43) {
            this.pathXs = pathX;
            this.pathYs = pathY;
            EntityList.placeAt(targetIndex, (short)(StageManager.mapWidth + 100), pathY[0][0]);
        }
        if (shotType == 44) {
            final short[] row = pathX[0];
            Pet.lastPathX = row[row.length - 1];
        }
        // Type 47 reads a point from the paths stored by an earlier type 43 shot. If they are
        // absent or too short, the exception is swallowed and moveDir stays as it was.
        if (shotType == 47) {
            try {
                final int side = Particle.directionTo(this.posX, this.posY, this.pathXs[2][3], this.pathYs[2][3]);
                if (side == 0) {
                    this.moveDir = 0;
                }
                else if (side == 1) {
                    this.moveDir = 1;
                }
                else if (side == 2) {
                    this.moveDir = 2;
                }
                else if (side == 3) {
                    this.moveDir = 3;
                }
            }
            catch (Exception e) {
            }
        }
    }

    public final void setDelay(final int delay) {
        this.hasDelay = true;
        this.delay = delay;
    }

    /**
     * Starts a flight to (x, y), remembering the current spot as home, which flyToTarget heads
     * back to after passing the right edge of the map.
     */
    public final void flyTo(final int x, final int y) {
        this.flying = true;
        this.targetX = x;
        this.targetY = y;
        this.homeX = this.posX;
        this.homeY = this.posY;
        if (x > this.posX) {
            this.moveDir = 1;
            this.direction = 2;
        }
        else {
            this.moveDir = 0;
            this.direction = 0;
        }
    }

    /**
     * Called twice per item. Unconfirmed, it only asks the network to use the item, once while
     * manual is false, and empties the slot except on map type 7. Confirmed, it applies the item's
     * effects, sets weaponId, and resets the charge. Item 100 has its own effect.
     */
    public final void useItem(final int item, final boolean confirmed, final int slot) {
        if (!confirmed) {
            if (!this.manual) {
                PacketSender.getInstance().sendItemUse((byte)item);
                if (MapScreen.mapType != 7) {
                    this.itemSlots[slot] = -1;
                }
                this.manual = true;
            }
            return;
        }
        if (item != 100) {
            switch (item) {
                // itemCharge decides in handleInput whether a homing bullet gets the two-stage
                // charge while the item is active.
                case 0: case 2: case 32: case 33: {
                    this.itemCharge = true;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 1: case 6: case 7: case 8: case 9: case 11:
                case 16: case 17: case 18: case 19: case 21:
                case 24: case 25: case 26: case 27: case 28: case 29: case 30: {
                    this.itemCharge = false;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 3: {
                    this.itemCharge = true;
                    this.speedBoost = true;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    if (!this.invisible) {
                        new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                    }
                    break;
                }
                case 4: case 34: {
                    this.itemCharge = true;
                    this.invisible = true;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                    break;
                }
                case 5: case 10: {
                    this.itemCharge = true;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 20: {
                    // Item 20 lays the aim flat in the current facing: 0 when facing right and 180
                    // when facing left.
                    final int direction = this.direction;
                    if (direction == 2) {
                        this.angle = 0;
                    }
                    if (direction == 0) {
                        this.angle = 180;
                    }
                    this.itemCharge = false;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 22: {
                    this.angle = 89;
                    this.itemCharge = false;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 23: {
                    this.angle = -89;
                    this.itemCharge = false;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    break;
                }
                case 35: {
                    this.itemCharge = true;
                    new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)item);
                    new Effect(this.posX, this.posY, (byte)4, this.team, (byte)item);
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else {
            new Effect(this.posX, this.posY - 12, (byte)5, this.team, (byte)38);
        }
        this.weaponId = item;
        new StringBuffer("[co] ITEM USE= ").append(this.weaponId);
        this.state = 0;
        if (!this.invisible) {
            new Effect(this.posX, this.posY - 12, (byte)3, this.team, (byte)item);
        }
        // The local player's shop count drops by one for each confirmed item other than 100.
        if (this.team == BattleScreen.localPlayerIndex && item != 100) {
            BattleItemShopScreen.itemAt(item).quantity -= 1;
        }
        this.powerTicks = 0;
        this.aimTicks = 0;
        if (this.weaponId != 100 && this.reloading) {
            this.reloading = false;
        }
    }

    /**
     * Sets hp and shows the change as floating text. A drop from 500 to 320 shows "- 180". Equal
     * values show "+ 0". Only drops queue the position and yield a frame. Any value at or below
     * zero runs endTurn.
     */
    public final void setHp(final long newHp, final byte barWidth) {
        boolean lost = true;
        this.hpChangeShown = true;
        this.hpBarWidth = barWidth;
        if (newHp < this.hp) {
            this.hpChangeText = "- " + (this.hp - newHp);
            BattleScreen.commandQueue.add(this.posX, this.posY);
        }
        else {
            this.hpChangeText = "+ " + (newHp - this.hp);
            lost = false;
        }
        this.hpChangeTicks = 25;
        this.hp = newHp;
        if (newHp <= 0L) {
            this.endTurn();
        }
        if (lost) {
            BattleScreen.yieldFrame();
        }
    }

    /**
     * Draws the unit when within 75 pixels of the camera's horizontal span. Otherwise it draws an
     * edge marker for an enemy. Then it draws the frozen icon and, on the local player's active
     * turn, the trajectory preview.
     */
    public void draw(final Graphics graphics) {
        if (!this.alive) {
            return;
        }
        if (this.posX > Camera.x - 75 && this.posX - 75 < Camera.x + GameCanvas.wdith) {
            // On map type 7, units in state 5 or with zero hp are not drawn, and neither are their
            // texts.
            if (!(MapScreen.mapType == 7 && (this.state == 5 || this.hp == 0L))) {
                boolean hiddenFromViewer = false;
                // An invisible unit is hidden from a viewer on the other side. While a message is
                // pending, the check is skipped and the unit shows.
                if (BattleScreen.pendingMessage.equals("") && this.invisible) {
                    final byte local = BattleScreen.localPlayerIndex;
                    if (this.team != local && this.side != EntityList.entities[local].side) {
                        hiddenFromViewer = true;
                    }
                }
                if (!hiddenFromViewer) {
                    if (this.state != 5 && this.gunType < 11 && this.levelUp) {
                        ++this.auraTicks;
                        // The aura advances one 47-pixel frame every second draw through frames 0
                        // to 3.
                        if (this.auraTicks == 2) {
                            this.auraTicks = 0;
                            ++this.auraFrame;
                            if (this.auraFrame > 3) {
                                this.auraFrame = 0;
                            }
                        }
                        graphics.drawRegion(Character.terrainIcon, 0, this.auraFrame * 47, 41, 47, 0, this.posX, this.posY, 33);
                    }
                    int facing = this.direction;
                    if (this.state == 8) {
                        facing = this.hitDirection;
                    }
                    // The listed gun types skip the body, name tag, smoke and cursor timing here;
                    // some have no rotating sprite.
                    if (this.gunType != 15 && this.gunType != 16 && this.gunType != 17 && this.gunType != 19 && this.gunType != 21 && this.gunType != 22 && this.gunType != 23 && this.gunType != 24) {
                        if (MapScreen.mapType != 7 || (this.state != 5 && this.hp != 0L)) {
                            if (this.drawer != null) {
                                this.drawer.paint(graphics, facing, this.frame, this.posX, this.posY);
                            }
                            else {
                                this.sprite.drawFrame(this.frame, this.posX, this.posY, facing, 33, graphics);
                            }
                            if (this.nameTag != null && Character.showNames) {
                                final TextRenderer font = this.side ? TextRenderer.sideFont : TextRenderer.otherSideFont;
                                graphics.drawImage(this.nameTag, this.posX - (font.getWidth(this.name) >> 1) - 5, this.posY - 43, 33);
                            }
                        }
                        if (Character.shakeOn) {
                            ++Character.shakeCounter;
                            if (Character.shakeCounter == 10) {
                                Character.shakeCounter = 0;
                                Character.shakeOn = false;
                            }
                        }
                        if (this.smoking && GameCanvas.gameTick % 5 == 0) {
                            new Effect(GameUtil.randomBetween(this.posX - 10, this.posX + 10), GameUtil.randomBetween(this.posY - 20, this.posY + 2), (byte)10);
                        }
                        if (BattleScreen.shotController.bulletCount == 0 && this.team == BattleScreen.localPlayerIndex && GameCanvas.gameTick % 2 == 0) {
                            ++this.cursorTicks;
                            if (this.cursorTicks == 2) {
                                this.cursorTicks = 0;
                            }
                        }
                    }
                    if (BattleScreen.pendingMessage.equals("")) {
                        if (this.gunType != 15 && this.state != 5 && this.hp > 0L) {
                            final byte barOffset = (byte)(this.gunType == 10 ? 46 : 40);
                            graphics.setColor(16777215);
                            graphics.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                            // Bar color follows width: above 16 green, above 8 orange, else red. A
                            // width of 12 draws a 12-pixel orange fill inside the 25-pixel frame.
                            if (this.hpBarWidth > 16) {
                                graphics.setColor(65280);
                            }
                            else if (this.hpBarWidth > 8) {
                                graphics.setColor(16744512);
                            }
                            else {
                                graphics.setColor(16711680);
                            }
                            if (this.hpBarWidth > 25) {
                                this.hpBarWidth = 25;
                            }
                            graphics.fillRect(this.posX - 15, this.posY + 5 - barOffset - 6, this.hpBarWidth, 4);
                            graphics.setColor(0);
                            graphics.drawRect(this.posX - 15, this.posY + 5 - barOffset - 6, 25, 4);
                            if (Character.showHp) {
                                TextRenderer.hpFont.draw(graphics, "HP: " + this.hp + "/" + this.maxHp, this.posX, this.posY + 5 - barOffset - 29, 2);
                            }
                        }
                    }
                    if (BattleScreen.pendingMessage.equals("") && !(this instanceof Pet)) {
                        final TextRenderer font = this.side ? TextRenderer.sideFont : TextRenderer.otherSideFont;
                        if (EntityList.activeSlot == this.team) {
                            // The active unit's name blinks, shown on game ticks whose remainder
                            // mod 10 is 6 to 9.
                            if (GameCanvas.gameTick % 10 > 5) {
                                font.draw(graphics, this.name, this.posX, this.posY - 50, 2);
                            }
                        }
                        else {
                            font.draw(graphics, this.name, this.posX, this.posY - 50, 2);
                        }
                        final byte rankOffset = (byte)(this.gunType == 10 ? 41 : 33);
                        MapScreen.drawRank(graphics, this.rank, this.posX, this.posY - rankOffset, 3);
                    }
                }
                this.drawMessage(graphics);
                if (this.expShown) {
                    graphics.setColor(16711680);
                    TextRenderer.popupFont.draw(graphics, this.expText, this.posX, this.posY - this.expTicks, 3);
                    ++this.expTicks;
                    if (this.expTicks > 200) {
                        this.expShown = false;
                        this.expText = "";
                    }
                }
                if (this.rewardShown) {
                    TextRenderer.popupFont.draw(graphics, this.rewardText, this.posX, this.posY - this.rewardTicks, 3);
                    graphics.drawImage(GameScreen.rewardIcon, this.posX + 20, this.posY - this.rewardTicks + 10, 3);
                    ++this.rewardTicks;
                    if (this.rewardTicks > 200) {
                        this.rewardShown = false;
                        this.rewardText = "";
                    }
                }
                // The aim marker is drawn only for the local player's own unit on its turn, at
                // maxPower distance along the angle and 11 pixels above the feet.
                if (EntityList.isLocalTurn() && BattleScreen.localPlayerIndex == this.team && this.state != 8 && !(this instanceof Pet)) {
                    graphics.drawImage(Character.shadowImage, this.posX + this.velX, this.posY - this.velY - 11, 3);
                }
                graphics.setColor(0);
            }
        }
        else if (this.team != EntityList.activeSlot && EntityList.getActiveEntity() != null && EntityList.getActiveEntity().side != this.side) {
            // mark an off-screen enemy at the nearest screen edge
            int markX = this.posX;
            int markY = this.posY - 12;
            // The marker is clamped inside the camera rectangle, 5 pixels from the left, 10 from
            // the right, 20 from the top and 30 from the bottom, so an off-screen enemy shows at
            // the nearest edge.
            final boolean inView = markX > Camera.x + 5 && markX < Camera.x + GameCanvas.wdith - 10
                    && markY > Camera.y + 20 && markY < Camera.y + GameCanvas.hieght - 30;
            if (!inView) {
                if (markX < Camera.x + 5) {
                    markX = Camera.x + 5;
                }
                else if (markX > Camera.x + GameCanvas.wdith - 10) {
                    markX = Camera.x + GameCanvas.wdith - 10;
                }
                if (markY < Camera.y + 20) {
                    markY = Camera.y + 20;
                }
                else if (markY > Camera.y + GameCanvas.hieght - 30) {
                    markY = Camera.y + GameCanvas.hieght - 30;
                }
                graphics.setColor(16711680);
                graphics.fillRect(markX, markY, 2, 2);
                if (GameCanvas.gameTick % 10 > 5) {
                    graphics.drawRect(markX - 2, markY - 2, 5, 5);
                }
            }
        }
        if (this.frozen) {
            graphics.drawImage(Effect.frozenIcon, this.posX, this.posY - 12, 3);
        }
        if (EntityList.isLocalTurn() && EntityList.activeSlot == this.team) {
            this.paint(graphics);
        }
    }

    /** One walking step, paced by the platform's move gate (tuat.GdxBatch.move calls l(boolean)). */
    public final void l(final boolean right) {
        this.walk(right);
    }

    /**
     * Takes one walking step. From states 0, 2 or 8 it enters state 1. Turning around mirrors the
     * angle, so 60 facing right becomes 120 facing left. The step moves walkSpeed pixels, or 2
     * with speedBoost, and is undone if the point 5 pixels above the feet is solid.
     */
    public final void walk(final boolean right) {
        final byte current = this.state;
        if (current == 0 || current == 2 || current == 8) {
            this.state = 1;
            this.frame = 4;
        }
        final byte state = this.state;
        // While charging (state 3), the facing is kept so the aim does not flip mid-charge.
        if (state != 3) {
            if (right) {
                if (this.direction != 2) {
                    this.angle = 180 - this.angle;
                }
                this.direction = 2;
            }
            else {
                if (this.direction != 0) {
                    this.angle = 180 - this.angle;
                }
                this.direction = 0;
            }
        }
        // A frozen unit or one not in state 1 changes only state and facing, and does not move.
        if (!this.frozen && state == 1) {
            if (!this.moved) {
                this.moved = true;
            }
            if (StageManager.mapLoaded && BattleScreen.particles.size() == 0) {
                StageManager.trySpawnPattern(this.posX, this.posY, (byte)0);
            }
            byte speed = this.walkSpeed;
            if (this.speedBoost) {
                speed = 2;
            }
            if (!this.isNpc) {
                if (this.walkSteps > 60) {
                    return;
                }
                ++this.walkSteps;
            }
            ++this.stateTicks;
            // The walk frames alternate between 4 and 5 every third step.
            if (this.stateTicks > 2) {
                ++this.frame;
                if (this.frame == 6) {
                    this.frame = 4;
                }
                this.stateTicks = 0;
            }
            if (right) {
                this.posX += speed;
            }
            else {
                this.posX -= speed;
            }
            if (!this.moving) {
                this.moving = true;
            }
            // Solid ground 5 pixels up counts as a wall: the step is reversed, refunded for
            // players, and the fall stops.
            if (StageManager.isPointHit(this.posX, this.posY - 5)) {
                if (!this.isNpc) {
                    --this.walkSteps;
                }
                if (right) {
                    this.posX -= speed;
                }
                else {
                    this.posX += speed;
                }
                this.moving = false;
                if (this.isNpc && this.posX == this.pendingX && this.posY != this.pendingY) {
                    this.posY = this.pendingY;
                }
            }
            else {
                // step up onto ground at most four pixels higher
                for (int rise = 4; rise >= 0; --rise) {
                    if (StageManager.isPointHit(this.posX, this.posY - rise)) {
                        this.posY -= rise;
                        this.pendingY = this.posY;
                        this.moving = false;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Level 100 turns on the level-up aura in draw, and any other level turns it off; the level
     * also caps hpRegen.
     */
    public final void setLevel(final byte level) {
        this.maxHpBase = level;
        if (level == 100) {
            this.levelUp = true;
        }
        if (level != 100) {
            this.levelUp = false;
        }
    }

    /**
     * Moves one step of about speed pixels toward the target, only while not falling. The y
     * difference is inverted for the angle because screen y grows downward. Past the map's right
     * edge it wraps to x -100 and heads home. Arrival is within a half-open box of speed / 2: with
     * speed 8, x in [tx - 4, tx + 4) snaps.
     */
    public final void flyToTarget(final int speed) {
        if (this.posX >= StageManager.mapWidth) {
            this.posX = -100;
            this.targetX = this.homeX;
            this.targetY = this.homeY;
            Pet.laps = 0;
        }
        final int heading = GameUtil.atan2Degrees(this.targetX - this.posX, this.posY - this.targetY);
        final Rect offset = new Rect(GameUtil.cos(heading) * speed >> 10, -(GameUtil.sin(heading) * speed >> 10));
        this.stepX = offset.x;
        this.stepY = offset.y;
        if (!this.moving) {
            this.posX += this.stepX;
            this.posY += this.stepY;
        }
        if (this.posX < this.targetX + speed / 2 && this.posX >= this.targetX - speed / 2 && this.posY < this.targetY + speed / 2 && this.posY >= this.targetY - speed / 2) {
            this.posX = this.targetX;
            this.posY = this.targetY;
            this.scanY = this.targetY;
            // From the target, scanY searches down for the first solid point, stopping at the map
            // height if none is found.
            while (this.scanY < StageManager.mapHeight && !StageManager.isPointHit(this.posX, this.scanY)) {
                ++this.scanY;
            }
            this.gunCode = -1;
            this.arrived = true;
            this.flying = false;
            GameCanvas.needsRefresh = true;
        }
    }

    public final void faceToward(final int targetX, final int fromX) {
        if (targetX > fromX) {
            this.direction = 2;
        }
        else {
            this.direction = 0;
        }
    }

    /**
     * The HP change text starts 25 pixels above the unit and rises one pixel per draw until it
     * passes 50.
     */
    protected final void drawMessage(final Graphics graphics) {
        if (this.hpChangeShown) {
            graphics.setColor(16711680);
            TextRenderer.damageFont.draw(graphics, this.hpChangeText, this.posX, this.posY - this.hpChangeTicks, 3);
            ++this.hpChangeTicks;
            if (this.hpChangeTicks > 50) {
                this.hpChangeShown = false;
                this.hpChangeText = "";
            }
        }
    }

    /**
     * Runs the swap-in: first y grows by 6 per tick until 24 above the carrier's y, then the unit
     * and carrier rise 6 per tick, with the carrier 24 pixels below, until the unit is back at
     * spawnY. With spawnY 100 and the carrier at 200, the first phase ends at 176.
     */
    public final void updateRespawn() {
        if (this.dragged) {
            this.moving = false;
            this.moveDir = 3;
            if (this.raising) {
                this.posY += 6;
                final int carrierY = EntityList.entities[this.dragTeam].posY;
                if (this.posY >= carrierY - 24) {
                    this.posY = carrierY - 24;
                    this.raising = false;
                    this.dropping = true;
                }
            }
            if (this.dropping) {
                final int oldY = this.posY;
                this.posY = oldY - 6;
                final Character carrier = EntityList.entities[this.dragTeam];
                carrier.posY = oldY + 18;
                carrier.pendingY = this.posY + 24;
                if (this.posY <= this.spawnY) {
                    this.posY = this.spawnY;
                    this.pendingY = this.spawnY;
                    this.dropping = false;
                    this.dragged = false;
                    GameCanvas.needsRefresh = true;
                }
            }
        }
    }

    /**
     * Shows an exp change that starts 30 pixels above the unit and rises one pixel per draw until
     * it passes 200. Its position is queued and a frame yielded, as in showReward.
     */
    public final void showExp(final int exp) {
        this.expShown = true;
        this.expTicks = 30;
        if (exp >= 0) {
            this.expText = "exp: +" + exp;
        }
        else {
            this.expText = "exp: " + exp;
        }
        BattleScreen.commandQueue.add(this.posX, this.posY);
        BattleScreen.yieldFrame();
    }

    /**
     * Only the local player's own unit records its last position.
     */
    public final void setLastPos(final int x, final int y) {
        if (this.team == BattleScreen.localPlayerIndex) {
            this.lastX = x;
            this.lastY = y;
        }
    }

    /** Walks the unit towards (x, y). */
    public final void setTarget(short x, short y) {
        // Only stores the target, which flyToTarget also reads, and sets moving, which makes
        // update run the fall logic.
        this.targetX = x;
        this.targetY = y;
        this.moving = true;
    }

    /** A unit of the winning side stops aiming and stands. */
    public final void showResult() {
        this.aiming = false;
        this.moving = false;
    }
}
