package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A fighter on the battle map: a player's character or, through Monster, a boss or object. It
 * stands on the terrain and falls when the ground under it is gone; the local player's unit
 * walks, aims, charges its power and fires on its turn from the keys held (GameCanvas.keyReleased:
 * 4 left, 6 right, 2 up, 8 down, 5 fire), and the shot goes to the server, which sends the
 * bullets back to every player.
 */
public class Unit {
    // ---- shared images, loaded by loadImages ----
    public static Image[] sprites = new Image[PlayerInfo.CHARACTERS];
    public static Image bombImage, spiderImage, fireImage, ufoImage, ufoFireImage, guardImage,
            fanImage2, bugBodyImage, bugLegImage, armImage, legImage, bodyImage, baseImage,
            frontFanImage, injuredImage, turretImage, crateImage, cannonImage, mapImage, map2Image,
            spareImage;

    // ---- options and limits ----
    public static boolean showAim = true;
    public static boolean showHp = true;
    public static boolean showTrail = true;
    /** Lowest aim angle per gun type, in degrees above the horizontal. */
    public static int[] angleLimits = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** Length of the drawn aim line, in pixels. */
    public static int barrelLength = 30;
    /** Pixels a bullet moves a tick. */
    public static int bulletStep = 1;
    /** Bullets kept on the map at once. */
    public static int maxBullets = 30;
    /** Steps a unit may walk in one turn. */
    public static int ammoLimit = 60;
    public static boolean inputLocked;
    public static boolean sendLocked;
    public static boolean syncPending;
    public static boolean fireReady;
    public static boolean shakeActive;
    /** A point whose hit starts the looping explosion. */
    public static int targetX = -1;
    public static int targetY = -1;

    /** Most power a shot can be charged to. */
    public static final int MAX_POWER = 30;

    public int id;
    public byte index;
    public int posX;
    public int posY;
    public int x;
    public int y;
    public int spawnX;
    public int spawnY;
    public byte gunType;
    public int weaponId = -1;
    public int lastGun;
    /** 0 faces left, 2 faces right. */
    public int facing;
    public int dir;
    public boolean facingSet;
    public int angle = 45;
    public int startAngle = 45;
    public int power;
    public int maxPower = MAX_POWER;
    public int secondPower;
    public int shotPower;
    public int rotation;
    public long hp;
    public long maxHp;
    public int displayHp;
    public long targetHp;
    public int hpShown;
    public int damageAmount;
    public int armor;
    public int bonus;
    public int ammo;
    public int[] slots = new int[8];
    public int state;
    public int animState;
    public int hitCount;
    public int count;
    public int cooldown;
    public int fallStep;
    public int groundY;
    public int nextX;
    public int lastX;
    public int recordedX;
    public int recordedY;
    public int dropX;
    public int secondDropX;
    public int stepCount;
    public int walkCounter;
    public int teleportTick;
    public int targetIndex = -1;
    public int moveSpeed = 1;
    public boolean dying;
    private int dyingTicks;
    public boolean fireMode;
    public int teamId;
    public boolean hasSecondBar;
    public int beamEndY;
    public boolean isPlayer;
    public boolean isNpc;
    public boolean active = true;
    public boolean visible = true;
    public boolean dead;
    public boolean moving;
    public boolean attacking;
    public boolean performingAttack;
    public boolean launched;
    public boolean landed;
    public boolean landPending;
    public boolean airborne;
    public boolean flying;
    public boolean dropping;
    public boolean dropped;
    public boolean stuck;
    public boolean hit;
    public boolean hasTarget;
    public boolean frozen;
    public boolean charging;
    public boolean aimed;
    public boolean hasAmmo = true;
    public boolean bulletMode;
    public boolean fastMode;
    public boolean fireLocked;
    public boolean healing;
    public boolean respawning;
    public boolean teleporting;
    public boolean beamActive;
    public String nameText = "";
    public String statusText;
    public Image icon;
    public TerrainRenderer look;
    public RotatedSpriteSheet sprite;

    /**
     * A player's unit: its player id, slot index, its place on the map, whether another machine
     * plays it, its facing (0 left, 2 right), its character kind, its look and its hp.
     */
    public Unit(int id, byte index, long x, long y, boolean remote, int facing, byte kind,
            TerrainRenderer look, long hp) {
        // UnitManager finds a player's unit by startAngle (as game3's tank keeps the player id).
        this.id = this.startAngle = id;
        this.index = index;
        this.gunType = kind;
        this.hp = hp;
        this.maxHp = hp;
        this.displayHp = (int) this.hp;
        this.targetHp = this.hp;
        this.isNpc = remote;
        this.isPlayer = !remote;
        this.facing = facing;
        this.dir = facing;
        this.look = look;
        this.posX = (int) x;
        this.posY = (int) y;
        this.spawnX = this.x = this.recordedX = this.nextX = this.posX;
        this.spawnY = this.y = this.recordedY = this.groundY = this.posY;
        this.airborne = true;
        // The team: even slots are the first team, except in mode 5 (hasAmmo is what startGame reads).
        this.hasAmmo = BattleMenu.gameMode != 5 && index % 2 == 0;
    }

    /** Reads the character images: a count, then per character a length and the PNG bytes. */
    public static void loadImages(byte[] data) {
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            int n = in.readByte();
            for (int i = 0; i < n && i < sprites.length; i++) {
                byte[] png = new byte[in.readShort()];
                in.readFully(png);
                sprites[i] = Image.createImage(png, 0, png.length);
            }
        } catch (Exception e) {
        }
    }

    /** Keeps the aim, hp and trail options in the record store. */
    public static void saveSettings() {
        GameUtil.saveByte("showAim", showAim ? 1 : 0);
        GameUtil.saveByte("showHp", showHp ? 1 : 0);
        GameUtil.saveByte("showTrail", showTrail ? 1 : 0);
    }

    /** Draws a character of the given kind, frame and facing, standing at (x, y). */
    public static void drawGun(Graphics g, int kind, int frame, int x, int y, int facing, TerrainRenderer look) {
        if (look != null) {
            look.paint(g, facing == 2 ? 2 : 0, frame, x, y);
            return;
        }
        Image img = kind >= 0 && kind < sprites.length ? sprites[kind] : null;
        if (img != null) {
            int h = img.getHeight() / 10;
            g.drawRegion(img, 0, frame * h, img.getWidth(), h, facing == 2 ? 2 : 0, x, y, 33);
        } else {
            g.setColor(0x50e050);
            g.fillRect(x - 8, y - 20, 16, 20);
        }
    }

    // ---- state from the server ----

    /** The server moved this unit: it walks to (x, y). */
    public void setTarget(short x, short y) {
        this.nextX = x;
        this.groundY = y;
        this.moving = true;
    }

    /** The server's position for this unit, kept until the turn ends. */
    public void recordPosition(short x, short y) {
        this.recordedX = x;
        this.recordedY = y;
    }

    /** Faces the way the unit last walked. */
    public void updateFacing() {
        if (this.nextX != this.posX) {
            this.facing = this.nextX < this.posX ? 0 : 2;
        }
        this.facingSet = true;
    }

    /** Hit from the left (0) or the right (2): the unit is pushed back and shows its hurt frame. */
    public void beginAttack(int from) {
        this.hitCount = 10;
        this.animState = 2;
        this.attacking = true;
        this.facing = from == 0 ? 2 : 0;
    }

    /** The winners' cheer when the battle ends: sparks fly up from the unit. */
    public void startDying() {
        for (int i = 0; i < 4; i++) {
            GameScreen.particles.spawnMoving(this.posX, this.posY - 12, (i < 2 ? 1 : -1) * GameUtil.randomInt(4 - i % 2),
                    GameUtil.randomRange(-8, -5 + i % 2), (byte) 20);
        }
    }

    /** Hp ran out: the unit plays its dying frames, then is dead. */
    public void die() {
        this.state = 5;
        this.dying = true;
        this.dyingTicks = 20;
        this.hp = 0;
    }

    /** Uses item id from slot; an item shot waits for the fire key, others go to the server. */
    public void useItem(int item, boolean practice, int slot) {
        this.weaponId = item;
        if (slot >= 0 && slot < this.slots.length && !practice) {
            MessageSender.getInstance().sendByte30(item);
        }
    }

    // ---- the local player's turn ----

    /** Walks one step; fails on a wall higher than 5 pixels or when the turn's steps are used. */
    public boolean move(boolean right) {
        if (this.stepCount >= ammoLimit) {
            return false;
        }
        this.facing = right ? 2 : 0;
        int nx = this.posX + (right ? 1 : -1);
        if (nx < 0 || nx >= SpriteRegistry.mapWidth) {
            return false;
        }
        int ny = this.posY;
        while (ny > this.posY - 6 && SpriteRegistry.isHit(nx, ny - 1)) {
            ny--;
        }
        if (SpriteRegistry.isHit(nx, ny - 1)) {
            return false;
        }
        this.posX = nx;
        this.posY = ny;
        this.stepCount++;
        this.walkCounter++;
        this.moving = true;
        this.airborne = true;
        return true;
    }

    public void handleInput() {
        if (inputLocked || this.state == 5 || GameCanvas.inputSystem != null) {
            return;
        }
        boolean[] keys = GameCanvas.keyReleased;
        if (keys[2]) {
            this.angle = Math.min(180 - angleLimits[this.gunType % angleLimits.length], this.angle + TerrainMidlet.AngleSpeed);
            this.aimed = true;
        }
        if (keys[8]) {
            this.angle = Math.max(angleLimits[this.gunType % angleLimits.length], this.angle - TerrainMidlet.AngleSpeed);
            this.aimed = true;
        }
        if (keys[4] && !keys[6] && !keys[5] && move(false)) {
            MessageSender.getInstance().sendShortPair53((short) this.posX, (short) this.posY);
        }
        if (keys[6] && !keys[4] && !keys[5] && move(true)) {
            MessageSender.getInstance().sendShortPair53((short) this.posX, (short) this.posY);
        }
        if (keys[5] && !this.fireLocked) {
            // Holding fire charges the power; letting go fires.
            this.charging = true;
            if (this.power < this.maxPower) {
                this.power++;
            }
        } else if (this.charging) {
            fire();
        }
    }

    /** The shot's aim as the server wants it: the angle facing right, mirrored facing left. */
    public int aimAngle() {
        return this.facing == 2 ? this.angle : 180 - this.angle;
    }

    private void fire() {
        this.charging = false;
        // The press is spent on the shot: a later notice (the result) waits for a new one.
        GameCanvas.inputKey[5] = false;
        this.shotPower = this.power;
        byte type = this.weaponId >= 0 ? (byte) this.weaponId : this.gunType;
        MessageSender.getInstance().sendWaitFire(type, (short) this.posX, (short) (this.posY - 12),
                (short) aimAngle(), (byte) this.power, (byte) this.secondPower, (byte) 1);
        this.power = 0;
        this.weaponId = -1;
        this.fireLocked = true;
    }

    // ---- each frame ----

    public void update() {
        if (this.hitCount > 0 && --this.hitCount == 0) {
            this.animState = 0;
            this.attacking = false;
        }
        if (this.state == 5) {
            if (this.dyingTicks > 0 && --this.dyingTicks == 0) {
                this.dead = true;
            }
            return;
        }
        if (this.moving && this.nextX != this.posX && !isLocal()) {
            this.posX += this.nextX < this.posX ? -this.moveSpeed : this.moveSpeed;
            if (Math.abs(this.nextX - this.posX) < this.moveSpeed) {
                this.posX = this.nextX;
                this.posY = this.groundY;
                this.moving = false;
            }
        } else if (isLocal() || this.nextX == this.posX) {
            this.moving = false;
        }
        this.animState = this.moving ? 1 : (this.hitCount > 0 ? 2 : 0);
        fall();
        if (this.displayHp > this.hp) {
            this.displayHp--;
        } else {
            this.displayHp = (int) this.hp;
        }
        this.x = this.posX;
        this.y = this.posY;
    }

    private boolean isLocal() {
        return UnitManager.entities != null && GameScreen.playerIndex >= 0
                && GameScreen.playerIndex < UnitManager.entities.length
                && UnitManager.entities[GameScreen.playerIndex] == this;
    }

    /** Falls one step, faster each frame, until the unit stands on the terrain. */
    protected void fall() {
        if (this.flying) {
            return;
        }
        if (SpriteRegistry.isHit(this.posX, this.posY)) {
            this.airborne = false;
            this.landed = true;
            this.fallStep = 0;
            return;
        }
        this.airborne = true;
        this.fallStep = Math.min(this.fallStep + 1, 10);
        for (int i = 0; i < this.fallStep; i++) {
            this.posY++;
            if (SpriteRegistry.isHit(this.posX, this.posY)) {
                this.airborne = false;
                this.landed = true;
                this.fallStep = 0;
                return;
            }
        }
        if (this.posY > SpriteRegistry.mapHeight + 50) {
            die();
            this.dead = true;
        }
    }

    /** A projectile step of a thrown unit; the base unit just falls. */
    public void stepProjectile(int step) {
        fall();
    }

    /** The unit's drop (a crate or item it leaves) lands. */
    public void handleDrop() {
        this.dropped = true;
    }

    /** The name and hp bar over the unit. */
    public void drawHint(Graphics g) {
        if (!showHp || this.maxHp <= 0) {
            return;
        }
        int w = 30;
        g.setColor(0x17393e);
        g.fillRect(this.posX - w / 2, this.posY - 40, w, 4);
        g.setColor(this.teamId == 0 ? 0x50e050 : 0xff5050);
        g.fillRect(this.posX - w / 2, this.posY - 40, (int) (w * Math.max(0, this.displayHp) / this.maxHp), 4);
        TextRenderer.smallFont.drawString(g, this.nameText, this.posX, this.posY - 55, 2);
    }

    public void draw(Graphics g) {
        if (!this.visible || this.dead) {
            return;
        }
        drawGun(g, this.gunType, this.animState, this.posX, this.posY, this.facing, this.look);
        if (showAim && isLocal() && this.state != 5) {
            double a = Math.toRadians(aimAngle());
            g.setColor(0xffdb49);
            g.drawLine(this.posX, this.posY - 12, this.posX + (int) (Math.cos(a) * barrelLength),
                    this.posY - 12 - (int) (Math.sin(a) * barrelLength));
        }
        drawHint(g);
    }
}
