package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One player's tank in a battle: where it stands on the terrain, its hit points, gun angle and
 * shot power, and the walking, falling and aiming that the battle loop (GameState) drives each
 * tick. BossTank builds on it for the boss units.
 */
public class Tank {
    /** Lowest gun angle of each gun type (the highest is 180 minus it when facing left). */
    public static int[] gunAngleLimits = {10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    public static Image[] textures = new Image[10];
    public static int mapOffsetX;
    private static final int MAX_WALK = 60;
    private static final int MAX_POWER = 100;

    static {
        showAimGuide = GameUtils.loadFirstByte("aimGuide") != 0;
        showHpText = GameUtils.loadFirstByte("hpText") != 0;
        trailLimit = GameUtils.loadFirstByte("trailLimit");
        trailStep = Math.max(1, GameUtils.loadFirstByte("trailStep"));
        chargeTicks = Math.max(0, GameUtils.loadFirstByte("chargeTicks"));
        shotSpeed = Math.max(0, GameUtils.loadFirstByte("shotSpeed"));
    }

    public int x;
    public int y;
    public long hp;
    public long maxHp;
    /** Hit points as a percentage of the maximum, for the health bar. */
    public int health;
    public int maxHealth = 100;
    public String name;
    public String text;
    public Image nameTexture;
    public RotatableSprite sprite;
    public int[] itemSlots = new int[8];
    public GlassSet avatar;
    public long playerId;
    private int fallSpeed;

    public int actionState;
    public boolean active;
    public boolean aiDisabled;
    public boolean alive;
    public int ammoType;
    public int angle;
    public int badgeId;
    public static Image bombTexture;
    public int bounceCount;
    public static boolean busy;
    public static Image cabinImage;
    public boolean canMove;
    public static Image cannonMountImage;
    public byte chargeLevel;
    public static int chargeTicks;
    public boolean charged;
    public boolean charging;
    public static Image cloudImage;
    public boolean controllable;
    public boolean dead;
    public static Image debrisImage;
    public int facing;
    public byte fireLevel;
    public static Image flameImage;
    public static boolean flashing;
    public static Image fortressImage;
    public boolean frozen;
    public int groundY;
    public boolean gunFired;
    public int gunType;
    public static Image hatchImage;
    public static Image hullImage;
    public int index;
    public int initialAngle;
    public boolean isPlayerSide;
    public boolean isTeamOne;
    public boolean jumping;
    public boolean justLanded;
    public boolean landPending;
    public boolean landing;
    public boolean landingCheck;
    public int lastSyncX;
    public int lastSyncY;
    public int lastX;
    public static Image lowerBodyImage;
    public static Image ma2Texture;
    public static Image maTexture;
    public static int mapOffsetY;
    public int moveAccum;
    public int moveStep;
    public boolean moving;
    public boolean inMotion;
    public boolean myTurn;
    public int nextX;
    public int nextY;
    public boolean ownTurn;
    public static boolean paused;
    public int pendingStep;
    public boolean pendingTarget;
    public static Image pillarImage;
    public static Image pistonImage;
    public int posX;
    public int posY;
    public byte prevChargeLevel;
    public byte prevFireLevel;
    public static Image rearCannonImage;
    public static boolean refreshPending;
    public boolean resettable;
    public boolean resetting;
    public static Image saucerImage;
    public static Image saucerLightImage;
    public static boolean shotReady;
    public static int shotSpeed;
    public static boolean showAimGuide;
    public boolean showAimTrail;
    public static boolean showHpText;
    public static Image sideCannonImage;
    public int slotIndex;
    public static Image smokeImage;
    public int state;
    public byte tankType;
    public int team;
    public static int trailLimit;
    public static int trailStep;
    public boolean turnActive;
    public byte type;
    public static Image upperBodyImage;
    public int walkTicks;
    public int weaponType;
    public static Image wreckImage;
    public int aimX;
    public boolean attacking;
    public boolean beamActive;
    public int beamX;
    public int beamY;
    public boolean destroyed;
    public boolean flying;
    public int frame;
    public int hitType;
    public int hpBarWidth;
    public boolean impact;
    public int lowerFrame;
    public int orientation;
    public int pillarFrame;
    public int power;
    public boolean rising;
    public int stateTimer;
    public int targetIndex;
    public boolean thrusting;
    public boolean tractorActive;
    public int tractorEndY;
    public int upperFrame;
    public boolean visible;

    /** x, y: where the battle start puts the tank; even slots are team one. */
    public Tank(int userId, byte slot, long x, long y, boolean remote, int facing, byte kind, GlassSet avatar, long hp) {
        this.index = slot;
        this.slotIndex = slot;
        this.playerId = userId;
        this.initialAngle = userId;
        this.team = slot;
        this.isTeamOne = slot % 2 == 0;
        this.isPlayerSide = !remote;
        this.x = this.lastX = this.nextX = this.lastSyncX = (int) x;
        this.y = this.nextY = this.lastSyncY = (int) y;
        this.facing = facing;
        this.type = kind;
        this.tankType = kind;
        this.avatar = avatar;
        this.hp = hp;
        this.maxHp = hp > 0 ? hp : 1;
        this.health = 100;
        this.angle = 45;
        this.moveStep = 2;
        this.visible = true;
        this.alive = true;
        this.active = true;
        this.hpBarWidth = 25;
    }

    public static void saveSettings() {
        GameUtils.saveByte("aimGuide", showAimGuide ? 1 : 0);
        GameUtils.saveByte("hpText", showHpText ? 1 : 0);
        GameUtils.saveByte("trailLimit", trailLimit);
        GameUtils.saveByte("trailStep", trailStep);
        GameUtils.saveByte("chargeTicks", chargeTicks);
        GameUtils.saveByte("shotSpeed", shotSpeed);
    }

    /** The character bodies come as an archive of "0.png" to "9.png", one sheet per kind. */
    public static void loadTextures(byte[] data) {
        ResourceArchive archive = new ResourceArchive(data);
        for (int i = 0; i < textures.length; i++) {
            textures[i] = archive.getFile(i + ".png");
        }
    }

    /** Draws a character: its equipment set when it has one, else a solid body. */
    public static void drawGunIcon(Graphics g, long kind, int frame, int x, int y, int transform, GlassSet set) {
        if (set != null && set.parts != null) {
            set.paint(g, transform, frame, x, y);
        } else {
            g.setColor(0x3070C0 + (int) kind * 0x101010);
            g.fillRect(x - 8, y - 16, 16, 16);
        }
    }

    /** The local player's keys: left/right walk while walking time remains, up/down aim, fire charges and shoots. */
    public void handleInput() {
        if (!controllable || frozen) {
            return;
        }
        if (GameCanvas.keyReleased[4]) {
            walk(false);
        } else if (GameCanvas.keyReleased[6]) {
            walk(true);
        } else {
            moving = false;
        }
        if (GameCanvas.keyReleased[2]) {
            angle += facing == 2 ? 1 : -1;
            updateAim();
        } else if (GameCanvas.keyReleased[8]) {
            angle -= facing == 2 ? 1 : -1;
            updateAim();
        }
        if (GameCanvas.keyReleased[5]) {
            charging = true;
            prevChargeLevel = chargeLevel;
            if (chargeLevel < MAX_POWER) {
                chargeLevel += 2;
            }
        } else if (charging) {
            charging = false;
            fire();
        }
    }

    /** Sends the shot with the current angle and power; the server answers with its path. */
    private void fire() {
        charged = true;
        fireLevel = chargeLevel;
        prevFireLevel = fireLevel;
        gunFired = true;
        controllable = false;
        ServerMessages.getInstance().sendWaitFire((byte) weaponType, (short) x, (short) y, (short) angle, (byte) 0, (byte) 0, (byte) fireLevel);
        chargeLevel = 0;
    }

    /** One step along the ground; walking uses up the turn's walking time. */
    public void walk(boolean right) {
        if (walkTicks >= MAX_WALK) {
            return;
        }
        facing = right ? 2 : 0;
        int step = right ? moveStep : -moveStep;
        int nx = x + step;
        int ny = y;
        // climbs up to 5 px steps, stops at walls
        while (ny > y - 6 && ObjectManager.isHit(nx, ny - 1)) {
            --ny;
        }
        if (ny <= y - 6) {
            return;
        }
        lastX = x;
        x = nx;
        y = ny;
        ++walkTicks;
        moving = true;
        inMotion = true;
        canMove = false;
    }

    /** Keeps the angle between the gun's lower limit and its mirror. */
    public void updateAim() {
        int low = gunAngleLimits[gunType % gunAngleLimits.length];
        if (angle < low - 90) {
            angle = low - 90;
        }
        if (angle > 270 - low) {
            angle = 270 - low;
        }
    }

    public void updateFacing() {
        if (x > lastX) {
            facing = 2;
        } else if (x < lastX) {
            facing = 0;
        }
    }

    /** A move the server reported for a remote tank; update walks it there. */
    public void moveTo(short nx, short ny) {
        nextX = nx;
        nextY = ny;
        pendingTarget = true;
        inMotion = true;
    }

    /**
     * A shot the server worked out (its answer to 22/84): the tank stands at (posX, posY), faces
     * the path's first point, and the shot controller flies the paths.
     */
    public void shoot(byte mode, byte shooter, short posX, short posY, byte type, short[][] pathX, short[][] pathY,
            byte shots, byte bullets, short shotAngle, short[][] hitX, short[][] hitY) {
        x = nextX = lastX = posX;
        y = nextY = posY;
        setLastPos(posX, posY);
        if (pathX.length > 0 && pathX[0].length > 0) {
            facing = pathX[0][0] > posX ? 2 : 0;
        }
        angle = shotAngle;
        controllable = false;
        ShotController.firing = true;
        GameState.inventory.configure(mode, shooter, type, pathX, pathY, shots, bullets, hitX, hitY, gunType);
    }

    public void setLastPos(short lx, short ly) {
        lastSyncX = lx;
        lastSyncY = ly;
    }

    public void knockBack(int direction) {
        x += direction * 10;
        fallSpeed = 0;
    }

    /** Uses an item from the item bar; online (not confirmed) the server is told and the slot is used up, except on map type 7. */
    public void useItem(int itemId, boolean confirmed, int slot) {
        weaponType = itemId;
        if (!confirmed) {
            ServerMessages.getInstance().sendByteGuarded((byte) itemId);
            if (PlayerMapScreen.mapType != 7 && slot >= 0 && slot < itemSlots.length) {
                itemSlots[slot] = -1;
            }
        }
    }

    public void startSkill(int skill) {
        actionState = skill;
        stateTimer = 0;
    }

    public void showVictory() {
        actionState = 5;
        text = Strings.victoryText();
    }

    /** Gravity, the walk towards a reported position, and death below the map. */
    public void update() {
        justLanded = false;
        health = (int) Math.max(0, Math.min(100, hp * 100 / Math.max(1, maxHp)));
        if (pendingTarget) {
            if (x != nextX) {
                x += nextX > x ? Math.min(moveStep, nextX - x) : -Math.min(moveStep, x - nextX);
                updateFacing();
            } else {
                y = nextY;
                pendingTarget = false;
            }
        }
        if (!ObjectManager.isHit(x, y + 1) && y < ObjectManager.height + 100) {
            landing = true;
            fallSpeed = Math.min(fallSpeed + 1, 10);
            for (int i = 0; i < fallSpeed && !ObjectManager.isHit(x, y + 1); i++) {
                ++y;
            }
        } else if (landing) {
            landing = false;
            justLanded = true;
            fallSpeed = 0;
        }
        if (!pendingTarget && !moving && !landing) {
            inMotion = false;
        }
        if (y > ObjectManager.height && !dead) {
            dead = true;
            hp = 0;
        }
        ++stateTimer;
    }

    public void render(Graphics g) {
        if (!visible || dead) {
            return;
        }
        drawGunIcon(g, type, frame, x, y, facing == 2 ? 2 : 0, avatar);
        drawOverlay(g);
        if (controllable && showAimGuide) {
            int gx = x + GameUtils.cos(angle) * 30 / 1000;
            int gy = y - 10 - GameUtils.sin(angle) * 30 / 1000;
            g.setColor(0xFFFFFF);
            g.drawLine(x, y - 10, gx, gy);
        }
    }

    /** Name and health bar above the tank. */
    public void drawOverlay(Graphics g) {
        int barX = x - hpBarWidth / 2;
        int barY = y - 30;
        g.setColor(0x400000);
        g.fillRect(barX, barY, hpBarWidth, 3);
        g.setColor(isTeamOne ? 0x3090FF : 0xFF4040);
        g.fillRect(barX, barY, hpBarWidth * health / 100, 3);
        if (name != null) {
            (isTeamOne ? TextRenderer.nameEven : TextRenderer.nameOdd).drawString(g, name, x, barY - 14, 2);
        }
        if (showHpText) {
            TextRenderer.smallFont.drawString(g, String.valueOf(hp), x, barY + 4, 2);
        }
    }

    /** A burst of effects around the tank; bigger sizes shake the camera. */
    public void explode(int size) {
        for (int i = 0; i < size; i++) {
            GameState.playerFx.addEffect(x + GameUtils.randomRange(-size * 2, size * 2), y - GameUtils.randomRange(0, size * 3), (byte) 7);
        }
        Camera.shakeLevel += size / 4;
    }

    /** Moves the beam one step down towards its end. */
    public void updateBeam() {
        if (beamActive) {
            beamY += 8;
            if (beamY >= tractorEndY) {
                beamActive = false;
            }
        }
    }
}
