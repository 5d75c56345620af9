/*
 * Fires and tracks the projectiles of one attack turn. setup stores a pattern number, per-row
 * coordinate tables, a shot count and a target slot. update runs each tick: it moves live bullets,
 * starts a new shot once the previous one has cleared, and fires follow-up volleys either on a
 * tick delay or when a row's x comes near the target unit. removeBullet records each landing in
 * shared static arrays and, when no bullets are expected and no shots remain, resets the spawner
 * and sends the landing data. Static request flags set by startPosition, startShake, triggerEvent
 * and similar methods are consumed by update, which spawns a fixed pattern and hands it to
 * GameState.actionQueue.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance holds the live bullets of a turn, but most flags and the landing arrays are static,
 * so every instance shares them.
 */
public final class BulletSpawner {
    /** Angle the swinging shots turn about; force is the tick at which a timed shot splits. */
    static int startX;
    public int force;
    public static boolean turnPending;
    /**
     * Set by startPosition; while true, update moves posX right by startY each tick and render
     * draws flashImage there, until posX reaches MapManager.mapWidth.
     */
    private static boolean posActive = false;
    /**
     * Keeps the type-3 bullet of a position sweep to one spawn; it is set once posX reaches this.x
     * - 165 and cleared when a pattern-4 shot starts.
     */
    private static boolean posDone = false;
    /**
     * Set by startShake; drives a 20-tick countdown in shakeTimer that ends with a type-15 bullet,
     * and render draws the column during it.
     */
    private static boolean shakeActive = false;
    /**
     * Records whether effects was non-empty at the last update; render and reset act on effects
     * only when it is true.
     */
    private static boolean hasEffects = false;
    /**
     * Set by onTouch and consumed by the next update, which spawns pattern 18 and follows its
     * first bullet.
     */
    private static boolean pendingOverlay = false;
    /**
     * Set by startTarget and consumed by the next update, which spawns pattern 20.
     */
    private static boolean targetActive = false;
    /**
     * Set by triggerCycle; update waits 20 ticks on cycleTimer, then spawns pattern 24.
     */
    private static boolean cycleActive = false;
    /**
     * Set by triggerEvent; the next update spawns pattern 27.
     */
    private static boolean pendingEvent = false;
    /**
     * Set by triggerSecond; the next update spawns pattern 29 and follows it with followSwarm.
     */
    private static boolean pendingSecond = false;
    /**
     * Length of the four saved-landing arrays, 20 from the static block; update clears every slot
     * before each new shot.
     */
    private static int arraySize;
    /**
     * Count of landings recorded for the current shot; update resets it to 0 at each new shot, and
     * it is sent with savedDx and savedDy when the turn ends.
     */
    public static int boomCount;
    /**
     * Landing records indexed by boomCount: savedX and savedY take hitX and hitY, savedDx and
     * savedDy take lastX and lastY, and all four are -1 for a bullet that did not land.
     */
    private static int[] savedX;
    private static int[] savedY;
    private static int[] savedDx;
    private static int[] savedDy;
    /**
     * Set to 20 in the static block; update adds it to posX on each tick of a sweep, and a
     * pattern-4 shot copies it into posY.
     */
    private static int startY;
    /**
     * Centre of the sweep image; startPosition sets it to (x - 400, y - 320) and a pattern-4 shot
     * sets it to (400, startY).
     */
    public static int posX;
    public static int posY;
    /**
     * Strike column point from startShake; render fills a 4-pixel-wide rect centred on shakeX,
     * from y -100 down to shakeY.
     */
    private static int shakeX;
    private static int shakeY;
    /**
     * Shared Effect list: addEffect appends, clearEffects empties, update ticks each entry and
     * render draws them.
     */
    public static Vector effects;
    /**
     * Set when the local player's last bullet leaves play; while true, update starts no new shot
     * until setup clears it.
     */
    public static boolean isFinished;
    /**
     * Given to startTarget; only tested against -500 to decide whether the new type-20 bullet is
     * followed.
     */
    private static int targetX;
    private static int targetY;
    /**
     * Spawner position captured by setup; removeBullet restores x and y from it under pattern 19.
     */
    private static int homeX;
    private static int homeY;
    public static int spawnCount;
    /**
     * While set, update takes one Box from queue every third game tick, emits a particle line
     * along it and three bursts near its right-bottom corner, and clears the flag once queue is
     * empty.
     */
    public static boolean hasQueue;
    public static Vector queue;
    /**
     * True only for pattern 43; makes update fire follow-ups by a position test against the target
     * unit instead of by delayTimer.
     */
    private static boolean inQueueMode;
    /**
     * Copied from GameState.fighterImg when the class loads, so it holds whatever that field held
     * at that moment.
     */
    private static Image flashImage;
    public static int totalShots;
    /**
     * True from setup until reset; the constructor also clears it for every instance.
     */
    public static boolean isActive;
    /**
     * Live bullets: spawnBullets appends, removeBullet removes, and update and render walk the
     * list each tick.
     */
    public Vector bullets;
    /**
     * Shots still to start; each new shot decrements it, and the turn ends only when it and
     * pendingCount are both 0 or less.
     */
    private byte shotsLeft;
    /**
     * Spawner origin; setStartPos puts it 500 above the given point, and a special bullet that
     * lands moves it to the hit point.
     */
    private int x;
    private int y;
    /**
     * Pattern number passed to spawnBullets for the first volley of each shot and for every
     * follow-up.
     */
    private byte pattern;
    /**
     * Index into PlayerRoster.players, handed to each Bullet and used by the queue-mode range
     * test.
     */
    private byte targetIndex;
    /**
     * Countdown between follow-up volleys; it reloads from delayReload after each one, and both
     * start at -1, so a pattern that sets no reload keeps the previous one.
     */
    private byte delayTimer;
    private byte delayReload;
    /**
     * Follow-up volleys left, copied from pendingCount at each shot; firing stops when it drops to
     * 1 or less.
     */
    private int repeatCount;
    /**
     * Tick counters for the shake and cycle sequences, each returned to 0 when it reaches 20.
     */
    private int shakeTimer;
    private int cycleTimer;
    /**
     * Cleared by patterns that fire follow-ups; while false, update runs the follow-up logic and
     * does not start a new shot.
     */
    private boolean isFiring;
    /**
     * Bullets still expected to leave play for the current shot; removeBullet decrements it, and
     * the next shot waits until it is 0 or less.
     */
    public int pendingCount;
    /**
     * setup starts it at 1, and each new shot advances it and wraps it to 0 when it equals
     * shotsLeft.
     */
    private int loopIndex;
    /**
     * Coordinate tables indexed by row, each row handed whole to a Bullet; xTable2 and yTable2 are
     * read only by pattern 48.
     */
    private short[][] xTable;
    private short[][] yTable;
    private short[][] xTable2;
    private short[][] yTable2;
    /**
     * Next unused row for patterns that walk the tables; setup resets it to 0 and each such spawn
     * advances it by the rows used.
     */
    private int rowIndex;
    public byte kind;
    /**
     * Selects variants: pattern 2 fires 7 rows in mode 0 and 3 otherwise, pattern 1 expects 2
     * bullets in mode 0 and 6 otherwise, and pattern 10 delays only in modes 0 and 1.
     */
    public byte mode;
    private int bulletId;
    /**
     * Set by reset and cleared by setup; while true, pattern 18 spawns nothing.
     */
    private boolean paused;
    
    /**
     * Starts with no shots, timers at -1 and isFiring true, so update starts no shot until setup
     * supplies one.
     */
    public BulletSpawner() {
        this.bullets = new Vector();
        this.shotsLeft = 0;
        this.delayTimer = -1;
        this.delayReload = -1;
        this.repeatCount = 1;
        this.shakeTimer = 0;
        this.cycleTimer = 0;
        this.isFiring = true;
        this.rowIndex = 0;
        BulletSpawner.isActive = false;
        this.pendingCount = 0;
    }
    
    /**
     * Appends one volley of the given pattern. Fixed patterns read set rows, for example 12 fires
     * rows 1 to 6 and 29 fires rows 1 to 13. Walking patterns start at rowIndex and advance it, so
     * repeated calls step down the table. An unlisted type adds nothing. A row past the end of a
     * table throws, which update catches and turns into reset.
     */
    private void spawnBullets(final byte type) {
        switch (type) {
            case 12: {
                for (int i = 1; i <= 6; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[i], this.yTable[i], this.targetIndex));
                }
                break;
            }
            case 3: {
                this.bullets.addElement(new Bullet(type, this.xTable[1], this.yTable[1], this.targetIndex));
                GameState.fogActive = false;
                break;
            }
            case 4: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 5:
            case 36: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 6: {
                for (int i = 0; i < 3; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[i], this.yTable[i], this.targetIndex, this.bulletId));
                }
                break;
            }
            case 7:
            case 31: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 24: {
                for (int i = 1; i <= 7; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[i], this.yTable[i], this.targetIndex));
                }
                break;
            }
            case 25: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 26: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 27: {
                for (int i = 1; i <= 4; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[i], this.yTable[i], this.targetIndex));
                }
                break;
            }
            case 28: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 29: {
                for (int i = 1; i <= 13; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[i], this.yTable[i], this.targetIndex));
                }
                break;
            }
            case 19: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
            case 20: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex));
                // Pattern 20 also raises pendingCount, so the shot waits for this extra bullet to
                // leave before ending.
                ++this.pendingCount;
                ++this.rowIndex;
                break;
            }
            case 13: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
            case 17: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
            case 40: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 1: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
            case 32:
            case 34:
            case 35:
            case 37:
            case 41:
            case 42:
            case 45:
            case 50:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex));
                ++this.rowIndex;
                break;
            }
            case 47:
            case 44:
            case 33: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex));
                ++this.rowIndex;
                break;
            }
            case 43: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex));
                ++this.rowIndex;
                break;
            }
            case 8: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 23: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 10: {
                for (int i = 0; i < 1; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                    ++this.rowIndex;
                }
                break;
            }
            case 18: {
                // After reset, a pattern-18 request from onTouch spawns nothing until setup clears
                // paused.
                if (BulletSpawner.this.paused) {
                    break;
                }
                for (int i = 0; i < 3; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                    ++this.rowIndex;
                }
                break;
            }
            case 9: {
                // Fires rows rowIndex to rowIndex + 3 in one call and then skips past them; from
                // row 0 it uses rows 0 to 3, and the next volley starts at 4.
                for (int i = 0; i < 4; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex + i], this.yTable[this.rowIndex + i], this.targetIndex, this.bulletId));
                }
                this.rowIndex += 4;
                break;
            }
            case 30: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 56: {
                for (int i = 0; i < 3; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex + i], this.yTable[this.rowIndex + i], this.targetIndex));
                }
                this.rowIndex += 3;
                break;
            }
            case 14: {
                this.bullets.addElement(new Bullet(type, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 15: {
                this.bullets.addElement(new Bullet(type, this.xTable[1], this.yTable[1], this.targetIndex));
                break;
            }
            case 0:
            case 21:
            case 49:
            case 59: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
            case 22: {
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex));
                ++this.rowIndex;
                break;
            }
            case 48: {
                // Pattern 48 also passes the matching rows of the second tables.
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.xTable2[this.rowIndex], this.yTable2[this.rowIndex]));
                ++this.rowIndex;
                break;
            }
            case 2: {
                // update gives pattern 2 the same count as pendingCount, so one removal is
                // expected per bullet fired here.
                byte count = 3;
                if (this.mode == 0) {
                    count = 7;
                }
                for (int i = 0; i < count; ++i) {
                    this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex + i], this.yTable[this.rowIndex + i], this.targetIndex, this.bulletId));
                }
                // rowIndex advances by the rows fired, so a later call starts on fresh rows.
                this.rowIndex += count;
                break;
            }
            case 16: {
                this.bullets.addElement(new Bullet((byte)16, this.xTable[0], this.yTable[0], this.targetIndex));
                break;
            }
            case 11: {
                new StringBuffer("[o] ID BULLET= ").append(this.bulletId);
                this.bullets.addElement(new Bullet(type, this.xTable[this.rowIndex], this.yTable[this.rowIndex], this.targetIndex, this.bulletId));
                ++this.rowIndex;
                break;
            }
        }
    }
    
    public static void addEffect(final int n) {
        BulletSpawner.effects.addElement(new Effect(n));
    }
    
    /**
     * Begins a sweep: the image starts at x - 400 and moves right 20 per tick. With x 600 and a
     * spawner x of 500, posX starts at 200 and reaches 340 after 7 ticks, passing 335 and firing
     * the type-3 bullet. The action queue moves to (x - 180, y - 320).
     */
    public static void startPosition(final int x, final int y) {
        BulletSpawner.posActive = true;
        BulletSpawner.posX = x - 400;
        BulletSpawner.posY = y - 320;
        GameState.actionQueue.moveTo(x - 180, y - 320);
        GameState.fogActive = false;
    }
    
    public static void clearEffects() {
        BulletSpawner.effects.removeAllElements();
    }
    
    /**
     * Starts a 20-tick strike: at tick 10 the action queue moves to (shakeX, 100), render draws
     * the column for ticks 6 to 19, and at tick 20 a type-15 bullet is spawned and passed to
     * followStrike.
     */
    public static void startShake(final int x, final int y) {
        BulletSpawner.shakeActive = true;
        BulletSpawner.shakeX = x;
        BulletSpawner.shakeY = y;
        GameState.actionQueue.moveTo(x, y);
    }
    
    /**
     * Requests a pattern-27 volley on the next update.
     */
    public static void triggerEvent() {
        BulletSpawner.pendingEvent = true;
    }
    
    /**
     * Requests a pattern-24 volley 20 ticks from now.
     */
    public static void triggerCycle() {
        BulletSpawner.cycleActive = true;
    }
    
    /**
     * Requests a type-20 bullet on the next update; it is followed only when both coordinates
     * exceed -500.
     */
    public static void startTarget(final int x, final int y) {
        BulletSpawner.targetActive = true;
        BulletSpawner.targetX = x;
        BulletSpawner.targetY = y;
    }
    
    /**
     * Requests a pattern-29 volley on the next update.
     */
    public static void triggerSecond() {
        BulletSpawner.pendingSecond = true;
    }
    
    /**
     * Ends the turn: clears the active and shot state, sets paused so a later pattern-18 request
     * is ignored, ages every effect by one life, and raises the GameCanvas sync and Unit flags. It
     * is reached from removeBullet on the last bullet or a type-45 bullet, and from update on any
     * exception.
     */
    private void reset() {
        BulletSpawner.isActive = false;
        this.pendingCount = 0;
        this.shotsLeft = 0;
        this.paused = true;
        Unit.paused = false;
        // hasEffects comes from the last update, so effects added since then are not aged.
        if (BulletSpawner.hasEffects) {
            for (int i = 0; i < BulletSpawner.effects.size(); ++i) {
                final Effect effect = (Effect)BulletSpawner.effects.elementAt(i);
                --effect.life;
            }
        }
        GameCanvas.syncPending = true;
        GameCanvas.syncTicks = 0;
        Unit.flashing = true;
    }
    
    /**
     * Runs one tick in a fixed order: move bullets, then either fire follow-ups or start a new
     * shot, then serve the static requests, the effects and the box queue. Any exception, such as
     * an empty bullets list at a follow call or a row past a table end, is caught and resets the
     * spawner.
     */
    public final void update() {
        try {
            for (int i = 0; i < this.bullets.size(); ++i) {
                ((Bullet)this.bullets.elementAt(i)).update();
            }
            if (!this.isFiring) {
                if (!BulletSpawner.inQueueMode) {
                    // Timed follow-ups: pattern 11 reloads to 5, so it fires a volley every 5
                    // ticks.
                    --this.delayTimer;
                    if (this.delayTimer == 0 && this.repeatCount > 0) {
                        this.spawnBullets(this.pattern);
                        this.delayTimer = this.delayReload;
                        --this.repeatCount;
                        // Firing stops at 1, so a pattern with pendingCount 5 fires 4 follow-ups
                        // after the first volley, 5 bullets in all.
                        if (this.repeatCount <= 1) {
                            this.isFiring = true;
                        }
                    }
                }
                else {
                    // Queue mode fires every tick on which the current row's first x is within 10
                    // of the target's x; with the unit at 300, rows from 290 to 310 fire.
                    final Unit unit = PlayerRoster.players[this.targetIndex];
                    short n = this.xTable[this.rowIndex][0];
                    if (n <= unit.x + 10 && n >= unit.x - 10) {
                        this.spawnBullets(this.pattern);
                        --this.repeatCount;
                        if (this.repeatCount <= 1) {
                            this.isFiring = true;
                        }
                    }
                }
            }
            else if (this.bullets.size() == 0 && this.pendingCount <= 0 && this.shotsLeft > 0 && !BulletSpawner.isFinished) {
                final StringBuffer sb = new StringBuffer();
                sb.append("[co] CReateBullet nShoot: ");
                sb.append(this.shotsLeft);
                this.isFiring = true;
                BulletSpawner.boomCount = 0;
                // Clears the landing records so this shot's removals fill slots from 0.
                for (int j = 0; j < BulletSpawner.arraySize; ++j) {
                    BulletSpawner.savedX[j] = (BulletSpawner.savedY[j] = (BulletSpawner.savedDx[j] = (BulletSpawner.savedDy[j] = -1)));
                }
                this.spawnBullets(this.pattern);
                final byte pattern = this.pattern;
                // index of the bullet that the camera follows
                int focusIndex = 0;
                // Sets how many removals the shot expects and, for delayed patterns, the reload
                // and isFiring false. Pattern 44 expects 15: one bullet now and 14 more, every 3
                // ticks.
                switch (pattern) {
                    case 0:
                    case 32:
                    case 40:
                    case 41:
                    case 48:
                    case 49: {
                        this.pendingCount = 1;
                        break;
                    }
                    case 1: {
                        this.delayReload = 5;
                        this.isFiring = false;
                        if (this.mode != 0) {
                            this.pendingCount = 6;
                        }
                        else {
                            this.pendingCount = 2;
                        }
                        break;
                    }
                    case 2: {
                        byte pendingCount2 = 3;
                        if (this.mode == 0) {
                            pendingCount2 = 7;
                        }
                        this.pendingCount = pendingCount2;
                        focusIndex = 1;
                        break;
                    }
                    case 4: {
                        BulletSpawner.posActive = false;
                        BulletSpawner.posDone = false;
                        BulletSpawner.posX = 400;
                        BulletSpawner.posY = BulletSpawner.startY;
                        this.pendingCount = 2;
                        break;
                    }
                    case 5:
                    case 36: {
                        this.pendingCount = 1;
                        break;
                    }
                    case 6: {
                        this.pendingCount = 3;
                        focusIndex = 1;
                        break;
                    }
                    case 7:
                    case 31:
                    case 8: {
                        this.pendingCount = 1;
                        break;
                    }
                    case 9: {
                        this.pendingCount = 4;
                        break;
                    }
                    case 10: {
                        // Outside modes 0 and 1, pendingCount keeps its earlier value of 0 or
                        // less, so the first removal can end the shot.
                        if (this.mode == 0 || this.mode == 1) {
                            this.delayReload = 3;
                            this.isFiring = false;
                            this.pendingCount = 3;
                        }
                        break;
                    }
                    case 11:
                    case 33: {
                        this.delayReload = 5;
                        this.isFiring = false;
                        this.pendingCount = 5;
                        break;
                    }
                    case 13:
                    case 17:
                    case 19:
                    case 21:
                    case 22:
                    case 25:
                    case 30: {
                        this.pendingCount = 1;
                        break;
                    }
                    case 14: {
                        this.pendingCount = 2;
                        break;
                    }
                    case 16: {
                        this.pendingCount = 7;
                        break;
                    }
                    case 23: {
                        this.pendingCount = 8;
                        break;
                    }
                    case 26: {
                        this.pendingCount = 5;
                        break;
                    }
                    case 28: {
                        this.pendingCount = 14;
                        break;
                    }
                    case 34:
                    case 35:
                    case 37:
                    case 42:
                    case 45:
                    case 50:
                    case 51:
                    case 52:
                    case 54:
                    case 55:
                    case 57: {
                        this.pendingCount = 1;
                        break;
                    }
                    case 43: {
                        this.delayReload = 11;
                        this.isFiring = false;
                        this.pendingCount = 10;
                        break;
                    }
                    case 44: {
                        this.delayReload = 3;
                        this.isFiring = false;
                        this.pendingCount = 15;
                        break;
                    }
                    case 47: {
                        this.delayReload = 2;
                        this.isFiring = false;
                        this.pendingCount = 5;
                        break;
                    }
                    case 56: {
                        this.pendingCount = 3;
                        break;
                    }
                    default: {
                        break;
                    }
                }
                // Every pattern but 43 hands bullet focusIndex to the action queue; a pattern that
                // spawned nothing makes elementAt throw, and the catch resets the spawner.
                if (pattern != 43) {
                    GameState.actionQueue.follow((Bullet)this.bullets.elementAt(focusIndex));
                }
                // The follow-up count and delay reload from the values the switch just set.
                this.repeatCount = this.pendingCount;
                this.delayTimer = this.delayReload;
                --this.shotsLeft;
                ++this.loopIndex;
                // Setup with 3 shots starts loopIndex at 1; after the first shot shotsLeft is 2
                // and loopIndex 2, so it wraps to 0.
                if (this.loopIndex == this.shotsLeft) {
                    this.loopIndex = 0;
                }
            }
            if (BulletSpawner.posActive) {
                BulletSpawner.posX += BulletSpawner.startY;
                // The type-3 bullet fires once, when the sweep reaches 165 left of the spawner's
                // x.
                if (!BulletSpawner.posDone && BulletSpawner.posX >= this.x - 165) {
                    this.spawnBullets((byte)3);
                    GameState.actionQueue.follow((Bullet)this.bullets.elementAt(0));
                    BulletSpawner.posDone = true;
                }
                // The sweep ends at the map's right edge; posDone stays set until a pattern-4 shot
                // clears it.
                if (BulletSpawner.posX >= MapManager.mapWidth) {
                    BulletSpawner.posActive = false;
                }
            }
            if (BulletSpawner.shakeActive) {
                ++this.shakeTimer;
                // Halfway through, the action queue moves to the strike column at y 100.
                if (this.shakeTimer == 10) {
                    GameState.actionQueue.moveTo(BulletSpawner.shakeX, 100);
                }
                if (this.shakeTimer == 20) {
                    this.shakeTimer = 0;
                    BulletSpawner.shakeActive = false;
                    this.spawnBullets((byte)15);
                    GameState.actionQueue.followStrike((Bullet)this.bullets.elementAt(0));
                }
            }
            if (BulletSpawner.effects.size() != 0) {
                BulletSpawner.hasEffects = true;
                for (int k = 0; k < BulletSpawner.effects.size(); ++k) {
                    ((Effect)BulletSpawner.effects.elementAt(k)).update();
                }
            }
            else {
                BulletSpawner.hasEffects = false;
            }
            if (BulletSpawner.pendingOverlay) {
                BulletSpawner.pendingOverlay = false;
                this.spawnBullets((byte)18);
                GameState.actionQueue.follow((Bullet)this.bullets.elementAt(0));
            }
            if (BulletSpawner.targetActive) {
                BulletSpawner.targetActive = false;
                this.spawnBullets((byte)20);
                // A coordinate of -500 or lower leaves the new bullet unfollowed.
                if (BulletSpawner.targetX > -500 && BulletSpawner.targetY > -500) {
                    GameState.actionQueue.follow((Bullet)this.bullets.elementAt(this.bullets.size() - 1));
                }
            }
            if (BulletSpawner.cycleActive) {
                ++this.cycleTimer;
                if (this.cycleTimer == 20) {
                    this.cycleTimer = 0;
                    BulletSpawner.cycleActive = false;
                    this.spawnBullets((byte)24);
                    GameState.actionQueue.followVolley((Bullet)this.bullets.elementAt(0));
                }
            }
            if (BulletSpawner.pendingEvent) {
                BulletSpawner.pendingEvent = false;
                this.spawnBullets((byte)27);
                GameState.actionQueue.follow((Bullet)this.bullets.elementAt(0));
            }
            if (BulletSpawner.pendingSecond) {
                BulletSpawner.pendingSecond = false;
                this.spawnBullets((byte)29);
                GameState.actionQueue.followSwarm((Bullet)this.bullets.elementAt(0));
            }
            // Boxes are served at one per third game tick, so a queue of 4 takes 12 ticks, plus
            // one more qualifying tick to clear hasQueue.
            if (BulletSpawner.hasQueue && GameCanvas.gameTick % 3 == 0) {
                if (BulletSpawner.queue.size() != 0) {
                    final Box point = (Box)BulletSpawner.queue.elementAt(0);
                    GameState.particleSystem.emitLine(point.left, point.top, point.right, point.bottom, 1);
                    // The second burst is offset from the corner by randomRange(-35, 35) in x and
                    // randomRange(-10, 10) in y, and the third is offset from that again by up to
                    // 30 and 10.
                    final int burstX = point.right + GameUtils.randomRange(-35, 35);
                    final int burstY = point.bottom + GameUtils.randomRange(-10, 10);
                    new Burst(point.right, point.bottom, (byte)9);
                    new Burst(burstX, burstY, (byte)9);
                    new Burst(burstX + GameUtils.randomRange(-30, 30), burstY + GameUtils.randomRange(-10, 10), (byte)9);
                    BulletSpawner.queue.removeElement(point);
                }
                else {
                    BulletSpawner.hasQueue = false;
                }
            }
        }
        catch (Exception ex) {
            this.reset();
        }
    }
    
    /**
     * Prepares a turn: stores the pattern and table references, captures the current x and y as
     * the home point, and clears isFinished, paused and rowIndex so the next update can start the
     * first shot. Only pattern 43 turns on inQueueMode.
     */
    public final void setup(final byte mode, final byte targetIndex, final byte pattern, final short[][] xTable, final short[][] yTable, final byte shotsLeft, final byte kind, final short[][] xTable2, final short[][] yTable2, final int bulletId) {
        this.pattern = pattern;
        this.xTable = xTable;
        this.yTable = yTable;
        this.xTable2 = xTable2;
        this.yTable2 = yTable2;
        this.mode = mode;
        this.targetIndex = targetIndex;
        this.bulletId = bulletId;
        this.shotsLeft = shotsLeft;
        this.kind = kind;
        BulletSpawner.homeX = this.x;
        BulletSpawner.homeY = this.y;
        BulletSpawner.isActive = true;
        this.loopIndex = 1;
        this.rowIndex = 0;
        BulletSpawner.isFinished = false;
        this.paused = false;
        BulletSpawner.inQueueMode = false;
        if (pattern == 43) {
            BulletSpawner.inQueueMode = true;
        }
    }
    
    /**
     * Called when a bullet leaves play. landed says whether it landed at (hitX, hitY); lastX and
     * lastY are stored as the last coordinates. fireSlot is the owner, and it ends the turn for the local player.
     */
    public final void removeBullet(final Bullet bullet, final boolean landed, final int hitX, final int hitY, final int lastX, final int lastY, final byte fireSlot) {
        this.bullets.removeElement(bullet);
        // A type-45 bullet ends the turn at once: no landing is recorded and nothing is sent.
        if (bullet.type == 45) {
            this.reset();
            return;
        }
        // Hands the next remaining bullet to the action queue, except types 19 and 43; type 29
        // goes to followSwarm.
        if (this.bullets.size() > 0) {
            final Bullet bullet2 = (Bullet)this.bullets.elementAt(0);
            if (bullet2.type != 19 && bullet2.type != 43) {
                if (bullet2.type == 29) {
                    GameState.actionQueue.followSwarm(bullet2);
                }
                else {
                    GameState.actionQueue.follow(bullet2);
                }
            }
        }
        // Landings are recorded for ordinary bullets, and for special ones too under pattern 14;
        // each removal takes the next slot whether or not it landed.
        if (!Bullet.isSpecialType(bullet.type) || this.pattern == 14) {
            final int[] x = BulletSpawner.savedX;
            final int boomCount = BulletSpawner.boomCount;
            ++BulletSpawner.boomCount;
            if (landed) {
                x[boomCount] = hitX;
                BulletSpawner.savedY[boomCount] = hitY;
                BulletSpawner.savedDx[boomCount] = lastX;
                BulletSpawner.savedDy[boomCount] = lastY;
            }
            else {
                BulletSpawner.savedX[boomCount] = (BulletSpawner.savedY[boomCount] = (BulletSpawner.savedDx[boomCount] = (BulletSpawner.savedDy[boomCount] = -1)));
            }
        }
        // A special bullet that lands moves the spawner to its hit point; one that did not land
        // sets pendingCount to 1, so the decrement below brings it to 0 and ends the shot.
        if (Bullet.isSpecialType(bullet.type)) {
            if (landed) {
                this.x = hitX;
                this.y = hitY;
            }
            else {
                this.pendingCount = 1;
            }
        }
        if (this.pattern == 19) {
            this.x = BulletSpawner.homeX;
            this.y = BulletSpawner.homeY;
        }
        // Pattern 6 expects 3: the third removal brings this to 0, and if no shots remain the turn
        // ends.
        --this.pendingCount;
        if (this.pendingCount <= 0 && this.shotsLeft <= 0) {
            // Only the local player's bullet sets isFinished, so update starts no further shot for
            // it.
            if (fireSlot == GameState.playerIndex) {
                BulletSpawner.isFinished = true;
            }
            this.reset();
            // reset leaves boomCount and the arrays untouched, so the data sent is this shot's;
            // the count is cast to a byte.
            MessageSender.getInstance().sendCoordinateArrays((byte)BulletSpawner.boomCount, BulletSpawner.savedDx, BulletSpawner.savedDy);
        }
        final StringBuffer sb = new StringBuffer();
        sb.append("[o] REMOVE ");
        sb.append(this.bullets.size());
        sb.append(" nShoot= ");
        sb.append(this.shotsLeft);
        sb.append(" nBull= ");
        sb.append(this.pendingCount);
        sb.append(" nBoom= ");
        sb.append(BulletSpawner.boomCount);
        sb.append(" X= ");
        sb.append(hitX);
        sb.append(" Y= ");
        sb.append(hitY);
        sb.append(" lastX= ");
        sb.append(lastX);
        sb.append(" lastY= ");
        sb.append(lastY);
    }
    
    /**
     * Draws bullets, then the sweep image centred on posX and posY (anchor 3 is HCENTER with
     * VCENTER), bobbing by gameTick % 3, then the strike column while shakeTimer is 6 to 19, then
     * effects.
     */
    public final void render(final Graphics gdxGraphics) {
        for (int i = 0; i < this.bullets.size(); ++i) {
            ((Bullet)this.bullets.elementAt(i)).draw(gdxGraphics);
        }
        if (BulletSpawner.posActive) {
            gdxGraphics.drawImage(BulletSpawner.flashImage, BulletSpawner.posX, BulletSpawner.posY + GameCanvas.gameTick % 3, 3);
        }
        if (BulletSpawner.shakeActive && this.shakeTimer > 5 && this.shakeTimer < 20) {
            gdxGraphics.setColor(16771821);
            // The column is 4 pixels wide and runs from y -100 down to shakeY.
            gdxGraphics.fillRect(BulletSpawner.shakeX - 2, -100, 4, BulletSpawner.shakeY + 100);
        }
        if (BulletSpawner.hasEffects) {
            for (int i = 0; i < BulletSpawner.effects.size(); ++i) {
                ((Effect)BulletSpawner.effects.elementAt(i)).draw(gdxGraphics);
            }
        }
    }
    
    /**
     * Requests a pattern-18 volley for the next update; the touch coordinates do not change what
     * is spawned.
     */
    public final void onTouch(final int i, final int j) {
        BulletSpawner.pendingOverlay = true;
        final StringBuffer sb = new StringBuffer("Apa arg=");
        sb.append(GameUtils.atan2(this.x - i, this.y - j));
    }
    
    /**
     * Puts the spawner 500 above the given point and fires pattern 12, rows 1 to 6, at once
     * without going through setup.
     */
    public final void setStartPos(final int x, final int y) {
        this.x = x;
        this.y = y - 500;
        this.spawnBullets((byte)12);
    }
    
    static {
        // Shared state set once when the class loads; flashImage is copied from
        // GameState.fighterImg here, so that field must be set before this class is first used.
        BulletSpawner.arraySize = 20;
        BulletSpawner.boomCount = 0;
        BulletSpawner.savedX = new int[BulletSpawner.arraySize];
        BulletSpawner.savedY = new int[BulletSpawner.arraySize];
        BulletSpawner.savedDx = new int[BulletSpawner.arraySize];
        BulletSpawner.savedDy = new int[BulletSpawner.arraySize];
        BulletSpawner.startY = 20;
        BulletSpawner.posX = 0;
        BulletSpawner.posY = 0;
        BulletSpawner.shakeX = 0;
        BulletSpawner.shakeY = 0;
        BulletSpawner.effects = new Vector();
        BulletSpawner.isFinished = false;
        BulletSpawner.targetX = 0;
        BulletSpawner.targetY = 0;
        BulletSpawner.homeX = 0;
        BulletSpawner.homeY = 0;
        BulletSpawner.spawnCount = 0;
        BulletSpawner.hasQueue = false;
        BulletSpawner.queue = new Vector();
        BulletSpawner.inQueueMode = false;
        BulletSpawner.flashImage = GameState.fighterImg;
        BulletSpawner.totalShots = 0;
        BulletSpawner.isActive = false;
    }

    /**
     * Same as render.
     */
    public final void draw(final Graphics g) {
        render(g);
    }
}
