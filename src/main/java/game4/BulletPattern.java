/*
 * Runs a turn's projectile volleys: configure loads the position tables and counts, update fires
 * volleys and their timed follow-up spawns, steps every live Bullet and plays the staged effects,
 * render draws them all, and onBulletRemoved tracks when the turn is over. A volley fires only
 * when no bullets remain, activeBullets is zero or less, shotCount is positive and nextShootFlag
 * is clear. Each removal decrements activeBullets, and when it and shotCount both reach zero,
 * reset ends the turn and the recorded impact points go out through MessageSender. The static
 * triggers (beginFlash, beginSpin, setTarget, triggerCharge and the rest) only set shared flags,
 * so the next update of any instance consumes them and spawns the matching bullet type.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletPattern {
    /**
     * Flash state: while warningActive, the image at (posX, posY) sweeps right by baseSpeed per
     * tick, and warningShown lets the type 3 bullet spawn only once per sweep.
     */
    private static boolean warningActive = false;
    private static boolean warningShown = false;
    private static boolean spinActive = false;
    /**
     * Mirrors whether subShots was non-empty at the last update; render and reset test this flag
     * instead of the vector.
     */
    private static boolean hasSubShots = false;
    /**
     * The pending flags are set by the static triggers and cleared by the update that spawns their
     * bullet type.
     */
    private static boolean pendingReset = false;
    private static boolean pendingWave = false;
    private static boolean pendingCharge = false;
    private static boolean pendingSpecialA = false;
    private static boolean pendingSpecialB = false;
    /**
     * arraySize is set to 20 in the static block; boomCount is the number of filled entries in the
     * four slot arrays, where -1 marks a slot with no position.
     */
    private static int arraySize = 0;
    public static int boomCount = 0;
    private static int[] slotX;
    private static int[] slotY;
    private static int[] slotLastX;
    private static int[] slotLastY;
    /**
     * Pixels the flash image moves per update; a type 4 volley also uses it as the image's y.
     */
    private static int baseSpeed = 20;
    public static int posX = 0;
    public static int posY = 0;
    private static int spinX = 0;
    private static int spinY = 0;
    /**
     * Explosions run by update and drawn by render; reset lowers each one's remaining count when a
     * turn ends.
     */
    public static Vector subShots = new Vector();
    /**
     * Set at turn end when the local player fired; it blocks new volleys until configure clears
     * it.
     */
    public static boolean nextShootFlag = false;
    private static int targetX = 0;
    private static int targetY = 0;
    /**
     * Center captured by configure and restored after each removal in a type 19 volley.
     */
    private static int startX = 0;
    private static int startY = 0;
    public static int globalCounter = 0;
    /**
     * While spawnEnabled is set, every third game tick turns the first queued Scroller into a
     * trail plus effects; an empty queue switches it off.
     */
    public static boolean spawnEnabled = false;
    public static Vector pendingSprites = new Vector();
    /**
     * True only for type 43, which fires its repeats by target position instead of by timer.
     */
    private static boolean initialized = false;
    /**
     * The reference is read once when the class loads, so a later assignment to
     * GameScreen.fighterImage does not change what render draws.
     */
    private static Image image = GameScreen.fighterImage;
    public static int frameTick = 0;
    public static boolean needsInit = false;
    public Vector bullets;
    /**
     * Volleys still to fire; it drops by one as each volley starts.
     */
    private byte shotCount;
    private int centerX;
    private int centerY;
    private byte bulletType;
    private byte bulletSubtype;
    /**
     * shootDelay counts ticks down to the next repeat spawn and is reloaded from nextType, which
     * holds the gap between repeats rather than a bullet type.
     */
    private byte shootDelay;
    private byte nextType;
    /**
     * Spawns left in the current volley; the repeat loop stops once this drops to 1.
     */
    private int repeatCount;
    private int spinTimer;
    private int specialTimer;
    /**
     * False only while a volley still has repeat spawns due.
     */
    private boolean finished;
    /**
     * Bullets of the current volley not yet removed.
     */
    public int activeBullets;
    /**
     * Starts at 1 from configure, steps once per volley and wraps to 0 when it equals the
     * remaining shotCount.
     */
    private int cycleIndex;
    /**
     * One row of spawn data per bullet, passed to each Bullet; seqIndex picks the next row for the
     * types that use rows in order.
     */
    private short[][] bulletPosA;
    private short[][] bulletPosB;
    private short[][] bulletPosC;
    private short[][] bulletPosD;
    private int seqIndex;
    public byte level;
    public byte mode;
    /** Aim angle of a swinging bullet, and the stage of the current boss fight. */
    public static int aimAngle;
    public static int stage;
    /** Turn phase the bullets move the volley through; the air ticks after which a timed bullet acts. */
    public int phase = 1;
    public int splitTime;
    private int param;
    /**
     * Set by reset and cleared by configure; while it is set, type 18 spawns nothing.
     */
    private boolean paused;

    /**
     * finished starts true, so the first update after configure fires a volley through the shot
     * branch and not the repeat branch.
     */
    public BulletPattern() {
        this.bullets = new Vector();
        this.shotCount = 0;
        this.shootDelay = -1;
        this.nextType = -1;
        this.repeatCount = 1;
        this.spinTimer = 0;
        this.specialTimer = 0;
        this.finished = true;
        this.seqIndex = 0;
        needsInit = false;
        this.activeBullets = 0;
    }

    /**
     * Adds the bullets of one type to the list. Types that read seqIndex use rows in order and
     * advance it by the number added, while types with fixed rows (row 0, row 1, or ranges such as
     * 1 to 6) leave it unchanged. A row past the end of a table throws
     * ArrayIndexOutOfBoundsException, which update catches and turns into reset.
     */
    private void spawnBullets(byte type) {
        int i;
        switch (type) {
        case 0:
        case 49:
        case 59:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 1:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 2:
            // Mode 0 spawns 3 bullets and any other mode spawns 7, and seqIndex advances by the
            // same count; the count must match activeBullets set for type 2 in update.
            i = (int)((this.mode == 0) ? 3 : 7);
            int i2 = 0;
            while ((byte)i2 < (byte)i) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex + i2], this.bulletPosB[this.seqIndex + i2], this.bulletSubtype, this.param));
                ++i2;
            }
            this.seqIndex += i;
            break;
        case 3:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[1], this.bulletPosB[1], this.bulletSubtype));
            // Type 3 is also the bullet the flash sweep spawns; spawning it hides the overlay.
            GameScreen.overlayVisible = false;
            break;
        case 4:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 5:
        case 36:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 6:
            i = 0;
            while ((byte)i < (byte)3) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[i], this.bulletPosB[i], this.bulletSubtype, this.param));
                ++i;
            }
            break;
        case 7:
        case 31:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 8:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 9:
            i = 0;
            while ((byte)i < (byte)4) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex + i], this.bulletPosB[this.seqIndex + i], this.bulletSubtype, this.param));
                ++i;
            }
            this.seqIndex += 4;
            break;
        case 10:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 11:
            new StringBuffer().append("[o] ID BULLET= ").append(this.param);
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 12:
            // Rows 1 to 6 give six bullets; this is the set moveTo spawns.
            i = 1;
            while (i <= 6) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[i], this.bulletPosB[i], this.bulletSubtype));
                ++i;
            }
            break;
        case 13:
        case 17:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 14:
        case 40:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 15:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[1], this.bulletPosB[1], this.bulletSubtype));
            break;
        case 16:
            this.bullets.addElement(new Bullet((byte)16, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 18:
            // reset sets paused, so a retarget that arrives after the turn has ended adds nothing.
            if (this.paused) {
                break;
            }
            i = 0;
            // Three bullets from consecutive rows, with seqIndex advancing once per bullet.
            while ((byte)i < (byte)3) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
                ++this.seqIndex;
                ++i;
            }
            break;
        case 19:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 20:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype));
            // Type 20 raises activeBullets, so the turn also waits for this extra bullet to be
            // removed.
            ++this.activeBullets;
            ++this.seqIndex;
            break;
        case 21:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.param));
            ++this.seqIndex;
            break;
        case 22:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype));
            ++this.seqIndex;
            break;
        case 23:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 24:
            i = 1;
            while (i <= 7) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[i], this.bulletPosB[i], this.bulletSubtype));
                ++i;
            }
            break;
        case 25:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 26:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 27:
            i = 1;
            while (i <= 4) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[i], this.bulletPosB[i], this.bulletSubtype));
                ++i;
            }
            break;
        case 28:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        case 29:
            i = 1;
            while (i <= 13) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[i], this.bulletPosB[i], this.bulletSubtype));
                ++i;
            }
            break;
        case 30:
            this.bullets.addElement(new Bullet(type, this.bulletPosA[0], this.bulletPosB[0], this.bulletSubtype));
            break;
        // Each of these types adds one bullet at seqIndex through spawn.
        case 32: case 33: case 34: case 35:
        case 37: case 41: case 42: case 43:
        case 44: case 45: case 47:
        case 50: case 51: case 52: case 54:
        case 55: case 57:
            spawn(type); break;
        case 48:
            // Type 48 also passes the matching rows of posC and posD.
            this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype, this.bulletPosC[this.seqIndex], this.bulletPosD[this.seqIndex]));
            ++this.seqIndex;
            break;
        case 56:
            i = 0;
            while (i < 3) {
                this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex + i], this.bulletPosB[this.seqIndex + i], this.bulletSubtype));
                ++i;
            }
            this.seqIndex += 3;
            break;
        }
    }

    // Adds a single bullet at the current sequence slot and advances it.
    private void spawn(byte type) {
        this.bullets.addElement(new Bullet(type, this.bulletPosA[this.seqIndex], this.bulletPosB[this.seqIndex], this.bulletSubtype));
        ++this.seqIndex;
    }

    /**
     * Queues an Explosion for the given level; update runs it and render draws it.
     */
    public static void addSubShot(int level) {
        subShots.addElement(new Explosion(level));
    }

    /**
     * Starts the flash sweep 400 left of x and 320 above y (y - 500 + 180), and points the camera
     * 180 left of x at that height. For example, x = 1000 and y = 900 give posX 600, posY 580 and
     * focus (820, 580).
     */
    public static void beginFlash(int x, int y) {
        warningActive = true;
        posX = x - 400;
        posY = y - 500 + 180;
        GameScreen.actionQueue.focusOn(x - 180, posY);
        GameScreen.overlayVisible = false;
    }

    public static void clearSubShots() {
        subShots.removeAllElements();
    }

    /**
     * Starts the 20-tick countdown that update ends by spawning type 15; render draws the column
     * at spinX in the meantime.
     */
    public static void beginSpin(int x, int y) {
        spinActive = true;
        spinX = x;
        spinY = y;
        GameScreen.actionQueue.focusOn(x, y);
    }

    public static void triggerSpecialA() {
        pendingSpecialA = true;
    }

    public static void triggerCharge() {
        pendingCharge = true;
    }

    /**
     * The next update spawns one type 20 bullet, and the camera follows it only when both
     * coordinates are above -500.
     */
    public static void setTarget(int x, int y) {
        pendingWave = true;
        targetX = x;
        targetY = y;
    }

    /** A timed bullet splits at (x, y): the wave starts there. */
    public static void splitAt(int x, int y) {
        setTarget(x, y);
    }

    public static void triggerSpecialB() {
        pendingSpecialB = true;
    }

    /**
     * Ends the turn: it zeroes the counters so no further volley fires, blocks type 18 spawns,
     * unlocks input, counts each queued explosion down once, and tells the canvas the turn ended
     * with shake on.
     */
    private void reset() {
        needsInit = false;
        this.activeBullets = 0;
        this.shotCount = 0;
        this.paused = true;
        Unit.inputLocked = false;
        if (hasSubShots) {
            int i = 0;
            while (i < subShots.size()) {
                Explosion e = (Explosion)subShots.elementAt(i);
                --e.remaining;
                ++i;
            }
        }
        GameCanvas.turnEnded = true;
        GameCanvas.turnEndTicks = 0;
        Unit.shakeActive = true;
    }

    public final void update() {
        try {
            // Every live bullet steps before any bullet is spawned this tick.
            for (int i = 0; i < this.bullets.size(); ++i) {
                Bullet b = (Bullet)this.bullets.elementAt(i);
                b.update();
            }
            if (!this.finished) {
                if (!initialized) {
                    // Timed repeats, traced for type 1 in mode 0: the volley sets repeatCount 2
                    // and shootDelay 5, so the fifth tick spawns the second bullet, repeatCount
                    // drops to 1 and the volley is finished, two bullets in all as activeBullets
                    // expects.
                    this.shootDelay = (byte)(this.shootDelay - 1);
                    if (this.shootDelay == 0 && this.repeatCount > 0) {
                        this.spawnBullets(this.bulletType);
                        this.shootDelay = this.nextType;
                        this.repeatCount--;
                        if (this.repeatCount <= 1) {
                            this.finished = true;
                        }
                    }
                } else {
                    // Type 43 repeats by position: whenever the row at seqIndex has an x within 10
                    // of the target unit's posX, one more bullet fires and the check moves on to
                    // the next row. For example, a target posX of 300 accepts row x values from
                    // 290 to 310.
                    Unit target = UnitManager.entities[this.bulletSubtype];
                    if (this.bulletPosA[this.seqIndex][0] <= target.posX + 10 && this.bulletPosA[this.seqIndex][0] >= target.posX - 10) {
                        this.spawnBullets(this.bulletType);
                        this.repeatCount--;
                        if (this.repeatCount <= 1) {
                            this.finished = true;
                        }
                    }
                }
            } else if (this.bullets.size() == 0 && this.activeBullets <= 0 && this.shotCount > 0 && !nextShootFlag) {
                new StringBuffer().append("[co] CReateBullet nShoot: ").append(this.shotCount);
                // finished is set true before the type switch so that types without repeats stay
                // in this branch; the switch sets it false for the types that have follow-up
                // spawns.
                this.finished = true;
                boomCount = 0;
                // Clears the impact slots so that the coordinates sent at turn end come only from
                // the last volley.
                int j = 0;
                while (j < arraySize) {
                    slotX[j] = -1;
                    slotY[j] = -1;
                    slotLastX[j] = -1;
                    slotLastY[j] = -1;
                    ++j;
                }
                this.spawnBullets(this.bulletType);
                // Picks which new bullet the camera follows; types 2 and 6 follow the second one.
                int arrayIndex = 0;
                // Sets how many removals this volley waits for and, for repeating types, the tick
                // gap in nextType. For the types that set finished false, this count equals their
                // total spawns: type 44 adds one bullet now and 14 more through repeats, 15 in
                // all.
                switch (this.bulletType) {
                case 0: case 32: case 40:
                case 41: case 48: case 49:
                    this.activeBullets = 1; break;
                case 1:
                    this.nextType = 5;
                    this.finished = false;
                    this.activeBullets = (this.mode == 0) ? 2 : 6;
                    break;
                case 2:
                    arrayIndex = 1;
                    this.activeBullets = ((this.mode == 0) ? 3 : 7);
                    break;
                case 4:
                    // Type 4 clears the flash flags and parks the flash image at (400, baseSpeed).
                    warningActive = false;
                    warningShown = false;
                    posX = 400;
                    posY = baseSpeed;
                    this.activeBullets = 2; break;
                case 5: case 36:
                    this.activeBullets = 1; break;
                case 6:
                    arrayIndex = 1;
                    this.activeBullets = 3;
                    break;
                case 7: case 31:
                    this.activeBullets = 1; break;
                case 8:
                    this.activeBullets = 1; break;
                case 9:
                    this.activeBullets = 4; break;
                case 10:
                    // Type 10 repeats only in modes 0 and 1; in other modes activeBullets keeps
                    // its value.
                    if (this.mode != 0 && this.mode != 1) break;
                    this.nextType = 3;
                    this.finished = false;
                    this.activeBullets = 3; break;
                case 11:
                    this.nextType = 5;
                    this.finished = false;
                    this.activeBullets = 5; break;
                case 13:
                    this.activeBullets = 1; break;
                case 14:
                    this.activeBullets = 2; break;
                case 16:
                    this.activeBullets = 7; break;
                case 17:
                    this.activeBullets = 1; break;
                case 19:
                    this.activeBullets = 1; break;
                case 21:
                    this.activeBullets = 1; break;
                case 22:
                    this.activeBullets = 1; break;
                case 23:
                    this.activeBullets = 8; break;
                case 25:
                    this.activeBullets = 1; break;
                case 26:
                    this.activeBullets = 5; break;
                case 28:
                    this.activeBullets = 14; break;
                case 30:
                    this.activeBullets = 1; break;
                case 33:
                    this.nextType = 5;
                    this.finished = false;
                    this.activeBullets = 5; break;
                case 34: case 35: case 37:
                    this.activeBullets = 1; break;
                case 42:
                    this.activeBullets = 1; break;
                case 43:
                    this.nextType = 11;
                    this.finished = false;
                    this.activeBullets = 10; break;
                case 44:
                    this.nextType = 3;
                    this.finished = false;
                    this.activeBullets = 15; break;
                case 45:
                    this.activeBullets = 1; break;
                case 47:
                    this.nextType = 2;
                    this.finished = false;
                    this.activeBullets = 5; break;
                case 50: case 51: case 52: case 54:
                case 55: case 57:
                    this.activeBullets = 1; break;
                case 56:
                    this.activeBullets = 3; break;
                }
                // Type 43 gets no camera follow here, and none on removal either.
                if (this.bulletType != 43) {
                    GameScreen.actionQueue.follow((Bullet)this.bullets.elementAt(arrayIndex));
                }
                // Each spawn in the repeat branch uses up one of these, and shootDelay starts from
                // the gap held in nextType.
                this.repeatCount = this.activeBullets;
                this.shootDelay = this.nextType;
                this.shotCount = (byte)(this.shotCount - 1);
                ++this.cycleIndex;
                if (this.cycleIndex == this.shotCount) {
                    this.cycleIndex = 0;
                }
            }
            // Once posX reaches 165 short of centerX, the type 3 bullet spawns once, and the sweep
            // ends at the map's right edge. For example, with centerX 800 and posX starting at
            // 600, posX passes 620 and the bullet spawns on the second tick, at 640.
            if (warningActive) {
                posX += baseSpeed;
                int time = this.centerX;
                if (!warningShown && posX >= time - 165) {
                    this.spawnBullets((byte)3);
                    Bullet b = (Bullet)this.bullets.elementAt(0);
                    GameScreen.actionQueue.follow(b);
                    warningShown = true;
                }
                if (posX >= SpriteRegistry.mapWidth) {
                    warningActive = false;
                }
            }
            // The camera moves to (spinX, 100) at tick 10, and tick 20 spawns type 15 from row 1
            // and hands the first bullet in the list to followSpin.
            if (spinActive) {
                ++this.spinTimer;
                int time = this.spinTimer;
                if (time == 10) {
                    GameScreen.actionQueue.focusOn(spinX, 100);
                }
                if (this.spinTimer == 20) {
                    this.spinTimer = 0;
                    spinActive = false;
                    this.spawnBullets((byte)15);
                    Bullet b = (Bullet)this.bullets.elementAt(0);
                    GameScreen.actionQueue.followSpin(b);
                }
            }
            // Runs each queued explosion and records whether any exist, for render and reset.
            if (subShots.size() != 0) {
                hasSubShots = true;
                Explosion e = null;
                int i = 0;
                while (i < subShots.size()) {
                    e = (Explosion)subShots.elementAt(i);
                    e.update();
                    ++i;
                }
            } else {
                hasSubShots = false;
            }
            // These flags are shared, so the first instance whose update sees one consumes it.
            if (pendingReset) {
                pendingReset = false;
                this.spawnBullets((byte)18);
                Bullet b = (Bullet)this.bullets.elementAt(0);
                GameScreen.actionQueue.follow(b);
            }
            if (pendingWave) {
                pendingWave = false;
                this.spawnBullets((byte)20);
                if (targetX > -500 && targetY > -500) {
                    Bullet b = (Bullet)this.bullets.elementAt(this.bullets.size() - 1);
                    GameScreen.actionQueue.follow(b);
                }
            }
            if (pendingCharge) {
                // The charge waits 20 ticks before spawning the seven type 24 bullets from rows 1
                // to 7.
                ++this.specialTimer;
                int time = this.specialTimer;
                if (time == 20) {
                    this.specialTimer = 0;
                    pendingCharge = false;
                    this.spawnBullets((byte)24);
                    Bullet b = (Bullet)this.bullets.elementAt(0);
                    GameScreen.actionQueue.followCharge(b);
                }
            }
            // Type 27 adds four bullets from rows 1 to 4; type 29 below adds thirteen from rows 1
            // to 13.
            if (pendingSpecialA) {
                pendingSpecialA = false;
                this.spawnBullets((byte)27);
                Bullet b = (Bullet)this.bullets.elementAt(0);
                GameScreen.actionQueue.follow(b);
            }
            if (pendingSpecialB) {
                pendingSpecialB = false;
                this.spawnBullets((byte)29);
                Bullet b = (Bullet)this.bullets.elementAt(0);
                GameScreen.actionQueue.followVolley(b);
            }
            // Each third game tick drains one queued Scroller: a trail from its start to its end,
            // an effect at the end and two more scattered around it.
            if (spawnEnabled && GameCanvas.gameTick % 3 == 0) {
                if (pendingSprites.size() != 0) {
                    Scroller s = (Scroller)pendingSprites.elementAt(0);
                    GameScreen.particles.addTrail(s.fromX, s.fromY, s.toX, s.toY, 1);
                    int randX = s.toX + GameUtil.randomRange(-35, 35);
                    int randY = s.toY + GameUtil.randomRange(-10, 10);
                    new Effect(s.toX, s.toY, (byte)9);
                    new Effect(randX, randY, (byte)9);
                    new Effect(randX + GameUtil.randomRange(-30, 30), randY + GameUtil.randomRange(-10, 10), (byte)9);
                    pendingSprites.removeElement(s);
                } else {
                    spawnEnabled = false;
                }
            }
        } catch (Exception ex) {
            // Any failure during a tick, such as a spawn row past the end of a table or elementAt
            // on an empty list, ends the turn.
            this.reset();
        }
    }

    /**
     * Loads one turn: the tables, counts and param (also kept as splitTime), the current center as
     * the restore point for type 19, and cleared nextShootFlag and paused flags so the next update
     * can fire the first volley. finished is left as it is; it starts true and only the volley
     * branch changes it.
     */
    public final void configure(byte mode, byte subType, byte bulletType, short[][] posA, short[][] posB, byte shotCount, byte level, short[][] posC, short[][] posD, int param) {
        this.bulletType = bulletType;
        this.bulletPosA = posA;
        this.bulletPosB = posB;
        this.bulletPosC = posC;
        this.bulletPosD = posD;
        this.mode = mode;
        this.bulletSubtype = subType;
        this.param = param;
        this.shotCount = shotCount;
        this.level = level;
        this.splitTime = param;
        startX = this.centerX;
        startY = this.centerY;
        needsInit = true;
        this.cycleIndex = 1;
        this.seqIndex = 0;
        nextShootFlag = false;
        this.paused = false;
        initialized = false;
        if (bulletType == 43) {
            initialized = true;
        }
    }

    /**
     * Type 45 ends the turn at once. For any other type, the camera moves to the first remaining
     * bullet, the impact is logged, a beam hit moves the center, and the counter drops; the last
     * removal of the last volley ends the turn and sends the impact list.
     */
    public final void onBulletRemoved(Bullet bullet, boolean hasPos, int x, int y, int lastX, int lastY, byte shooterIndex) {
        this.bullets.removeElement(bullet);
        if (bullet.bulletId == 45) {
            this.reset();
        } else {
            Bullet b;
            if (this.bullets.size() > 0) {
                b = (Bullet)this.bullets.elementAt(0);
                switch (b.bulletId) {
                case 19:
                case 43:
                    break;
                case 29:
                    GameScreen.actionQueue.followVolley(b);
                    break;
                default:
                    GameScreen.actionQueue.follow(b);
                    break;
                }
            }
            // Non-beam bullets, and every bullet of a type 14 volley, take the next impact slot;
            // without a position the slot stays at -1.
            if (!Bullet.isBeamType(bullet.bulletId) || this.bulletType == 14) {
                ++boomCount;
                if (hasPos) {
                    slotX[boomCount - 1] = x;
                    slotY[boomCount - 1] = y;
                    slotLastX[boomCount - 1] = lastX;
                    slotLastY[boomCount - 1] = lastY;
                } else {
                    slotX[boomCount - 1] = -1;
                    slotY[boomCount - 1] = -1;
                    slotLastX[boomCount - 1] = -1;
                    slotLastY[boomCount - 1] = -1;
                }
            }
            // A beam that hit moves the center to its point, and one without a position sets
            // activeBullets to 1 so the decrement below reaches 0 at once.
            if (Bullet.isBeamType(bullet.bulletId)) {
                if (hasPos) {
                    this.centerX = x;
                    this.centerY = y;
                } else {
                    this.activeBullets = 1;
                }
            }
            if (this.bulletType == 19) {
                this.centerX = startX;
                this.centerY = startY;
            }
            --this.activeBullets;
            // Example with shotCount 2: the first volley's last removal leaves shotCount at 1, so
            // update fires the second volley, and that volley's last removal finds both counts at
            // 0 and ends the turn.
            if (this.activeBullets <= 0 && this.shotCount <= 0) {
                // Only the local player's shot blocks new volleys until the next configure.
                if (shooterIndex == GameScreen.playerIndex) {
                    nextShootFlag = true;
                }
                this.reset();
                MessageSender.getInstance().sendCoordinates((byte)boomCount, slotLastX, slotLastY);
            }
            new StringBuffer().append("[o] REMOVE ").append(this.bullets.size()).append(" nShoot= ").append(this.shotCount).append(" nBull= ").append(this.activeBullets).append(" nBoom= ").append(boomCount).append(" X= ").append(x).append(" Y= ").append(y).append(" lastX= ").append(lastX).append(" lastY= ").append(lastY);
        }
    }

    public final void render(Graphics g) {
        int i;
        for (i = 0; i < this.bullets.size(); ++i) {
            Bullet b = (Bullet)this.bullets.elementAt(i);
            b.draw(g);
        }
        if (warningActive) {
            // Anchor 3 is HCENTER|VCENTER, and gameTick % 3 adds a vertical jitter of 0 to 2
            // pixels.
            g.drawImage(image, posX, posY + GameCanvas.gameTick % 3, 3);
        }
        // The 4-pixel column runs from y -100 down to spinY during spin ticks 6 to 19.
        if (spinActive && this.spinTimer > 5 && this.spinTimer < 20) {
            g.setColor(16771821);
            g.fillRect(spinX - 2, -100, 4, spinY + 100);
        }
        if (hasSubShots) {
            for (i = 0; i < subShots.size(); ++i) {
                Explosion e = (Explosion)subShots.elementAt(i);
                e.paint(g);
            }
        }
    }

    /**
     * Only queues a type 18 spawn for the next update; x and y are not stored.
     */
    public final void triggerRetarget(int x, int y) {
        pendingReset = true;
        int dx = this.centerX - x;
        int dy = this.centerY - y;
        new StringBuffer().append("Apa arg=").append(GameUtil.atan2(dx, dy));
    }

    /**
     * Sets the center to x and to 500 above y, which the flash sweep then measures against, and
     * spawns the six type 12 bullets.
     */
    public final void moveTo(int x, int y) {
        this.centerX = x;
        this.centerY = y - 500;
        this.spawnBullets((byte)12);
    }

    static {
        boomCount = 0;
        // Sizes the four impact arrays at 20 slots and sets arraySize to match.
        slotX = new int[arraySize = 20];
        slotY = new int[arraySize];
        slotLastX = new int[arraySize];
        slotLastY = new int[arraySize];
        nextShootFlag = false;
        pendingSprites = new Vector();
        frameTick = 0;
    }
}
