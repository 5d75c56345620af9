/*
 * Runs one player's volley of projectiles frame by frame. configure loads the pattern, per-row
 * coordinate tables, facing and number of shots. update then advances every Projectile and spawns
 * more from the tables, either on a countdown or, for pattern 43, as the shooter's x reaches each
 * row. update also consumes one-off static triggers (flash, wave, fire, strike, burst, hit, blast,
 * sparks) that the request and start methods set. removeShot takes finished shots out and records
 * their impact points; once no bullets or shots remain it resets, sends the points to the server
 * and notifies PacketDispatcher.lock. draw paints the shots, flash image, wave beam and effects.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotController
{
   public static boolean endTurnPending;
   public static boolean firing;

    /**
     * posX at the time of configure; removeShot restores posX/posY from this pair for pattern 19.
     */
    private static int originX;

    private static int originY;

    /**
     * False while a multi-bullet pattern still has rows to spawn; while true, update may start the
     * next shot.
     */
    private boolean finished;

    /**
     * Frames left before the next countdown spawn; reloaded from resetDelay after each spawn.
     */
    private byte delay;

    /**
     * Reload value for delay, set per pattern when a shot starts; patterns that do not set it keep
     * the previous value.
     */
    private byte resetDelay;

    /**
     * Spawns still owed to the current shot, counting the first one; spawning stops at 1 because
     * that first projectile is spawned when the shot starts.
     */
    private int burstRemaining;

    /**
     * Frame counter for the wave sequence; it runs 0 to 20 and is then reset.
     */
    private int waveTimer;

    /**
     * Frame counter for the delayed burst; the burst fires at 20.
     */
    private int burstTimer;

    public Vector shots = new Vector();

    /**
     * Shots still to be started in this turn; the turn ends only when this and pendingBullets are
     * both at or below zero.
     */
    private byte shotsLeft;

    /**
     * Starts at 1 in configure and wraps to 0 when it equals shotsLeft after a shot starts.
     */
    private int shotIndex;

    private byte patternType;

    private int bulletId;

    /**
     * Coordinate rows indexed by row; some patterns read rows at rowIndex and advance it, others
     * read fixed rows. The timeline compares xCoords[rowIndex][0] with the shooter's x.
     */
    private short[][] xCoords;

    private short[][] yCoords;

    /**
     * Extra per-row data passed only to pattern 48 projectiles.
     */
    private short[][] extraCoordsA;

    private short[][] extraCoordsB;

    /**
     * Passed to every Projectile and also used as the index into PlayerSlots.slots to find the
     * shooter.
     */
    private byte facing;

    /**
     * Next unread row in the coordinate tables; zeroed by configure, so a new turn reads from the
     * top.
     */
    private int rowIndex;

    public byte spawnCount;

    /**
     * Projectiles still expected for the current shot; removeShot decrements it.
     */
    public int pendingBullets;

    private static boolean flashActive = false;

    private static boolean flashDone = false;

    private static boolean waveActive = false;

    private static boolean hasEffects = false;

    private static boolean pendingFire = false;

    private static boolean pendingStrike = false;

    private static boolean pendingBurst = false;

    private static boolean pendingHit = false;

    private static boolean pendingBlast = false;

    /**
     * Capacity of the four impact-slot arrays; hitCount indexes them, so one shot can record at
     * most this many impacts.
     */
    private static int slotCount = 20;

    /**
     * Impacts recorded for the current shot; zeroed when each shot starts and sent to the server
     * when the turn ends.
     */
    public static int hitCount = 0;

    private static int[] slotX = new int[slotCount];

    private static int[] slotY = new int[slotCount];

    /**
     * Last positions of each impact; these and hitCount are what the end of turn reports. A value
     * of -1 marks a slot with no position.
     */
    private static int[] slotLastX = new int[slotCount];

    private static int[] slotLastY = new int[slotCount];

    /**
     * Pixels flashX moves per frame while the flash runs; also the flashY that pattern 4 sets.
     */
    private static int scrollStep = 20;

    public static int flashX = 0;

    public static int flashY = 0;

    private static int waveX = 0;

    private static int waveY = 0;

    public static Vector effects = new Vector();

    /**
     * Set when a turn ends with a bulletId equal to GameState.fireType, which stops update from
     * starting another shot until configure clears it.
     */
    public static boolean shootBlocked = false;

    /**
     * Shooter reference point: set by setOrigin, updated to the landing point of homing shots, and
     * compared against flashX to trigger pattern 3.
     */
    private int posX;

    private int posY;

    private static int pendingX = 0;

    private static int pendingY = 0;

    /**
     * While true, pattern 18 spawns nothing; reset sets it and configure clears it.
     */
    private boolean blocked;

    public static int pendingCount = 0;

    public static boolean sparkEnabled = false;

    /**
     * Queue of Rect areas; update consumes one every third tick while sparkEnabled.
     */
    public static Vector sparks = new Vector();

    // When set, the pattern fires as the shooter's x passes the current row's x
    private static boolean useTimeline = false;

    public static int totalShots = 0;

    private static Image flashImage = GameState.defaultImage;

    public static boolean active = false;

    /**
     * Chooses the projectile count for patterns 1, 2 and 10.
     */
    public byte mode;

    /**
     * delay starts at -1 and finished at true, so update only moves shots until configure supplies
     * a pattern and shot count.
     */
    public ShotController()
    {
        resetDelay = delay = (byte) -1;
        burstRemaining = 1;
        waveTimer = 0;
        burstTimer = 0;
        finished = true;
        rowIndex = 0;
        active = false;
        pendingBullets = 0;
    }

    /**
     * Appends the projectiles of one spawn step to shots. Each pattern reads specific rows, so the
     * tables must hold enough rows; an out-of-range index throws, and the catch in update then
     * resets. Pattern values with no case add nothing. Example: pattern 9 with rowIndex 0 reads
     * rows 0 to 3 and leaves rowIndex at 4.
     */
    private void spawnPattern(byte pattern)
    {

        switch (pattern)
        {
            // The strike also raises pendingBullets, so the shot waits for this projectile before
            // the turn can end.
            case 20:
                shots.addElement(new Projectile((byte) 20, xCoords[rowIndex], yCoords[rowIndex], facing));
                pendingBullets++;
                rowIndex++;
                return;
            case 11:
            	new StringBuffer("[o] ID BULLET= ").append(bulletId);
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing, bulletId));
                rowIndex++;
                return;
            // Wave projectile: always built from row 1.
            case 15:
                shots.addElement(new Projectile(pattern, xCoords[1], yCoords[1], facing));
                return;
            case 16:
                shots.addElement(new Projectile((byte) 16, xCoords[0], yCoords[0], facing));
                return;
            case 4:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 43:
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing));
                rowIndex++;
                return;
            case 18:
                // Pattern 18 is dropped after a reset until the next configure clears blocked.
                if (blocked)
                {
                    return;
                }
                for (int i = 0; i < 3; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing, bulletId));
                    rowIndex++;
                }
                return;
            case 56:
                // Reads three consecutive rows from rowIndex without moving it inside the loop,
                // then advances by three.
                for (int i = 0; i < 3; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i + rowIndex], yCoords[i + rowIndex], facing));
                }
                rowIndex += 3;
                return;
            case 14:
            case 40:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 31:
            case 7:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 23:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 30:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 25:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 22:
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing));
                rowIndex++;
                return;
            case 36:
            case 5:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 8:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 12:
                // Six projectiles from fixed rows 1 to 6; row 0 is not read. setOrigin also spawns
                // this pattern.
                for (int i = 1; i <= 6; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i], yCoords[i], facing));
                }
                return;
            case 27:
                for (int i = 1; i <= 4; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i], yCoords[i], facing));
                }
                return;
            case 0:
            case 49:
            case 59:
            case 1:
            case 17:
            case 19:
            case 21:
            case 10:
            case 13:
                // One projectile per call, carrying bulletId, from the current row.
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing, bulletId));
                rowIndex++;
                return;
            case 9:
                for (int i = 0; i < 4; i++)
                {
                    // Four consecutive rows from rowIndex, each carrying bulletId; example:
                    // rowIndex 4 reads rows 4 to 7 and leaves it at 8.
                    shots.addElement(new Projectile(pattern, xCoords[i + rowIndex], yCoords[rowIndex + i], facing, bulletId));
                }
                rowIndex += 4;
                return;
            case 55:
            case 51:
            case 50:
            case 37:
            case 35:
            case 34:
            case 32:
            case 54:
            case 52:
            case 42:
            case 57:
            case 41:
            case 45:
                // One projectile per call from the current row, without bulletId.
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing));
                rowIndex++;
                return;
            case 6:
                for (int i = 0; i < 3; i++)
                {
                    // Always rows 0 to 2, whatever rowIndex is.
                    shots.addElement(new Projectile(pattern, xCoords[i], yCoords[i], facing, bulletId));
                }
                return;
            case 24:
                for (int i = 1; i <= 7; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i], yCoords[i], facing));
                }
                return;
            case 28:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 29:
                // Thirteen projectiles from rows 1 to 13, spawned by the blast trigger.
                for (int i = 1; i <= 13; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i], yCoords[i], facing));
                }
                return;
            case 2:
                // Mode 0 fires 3 projectiles, any other mode 7, and rowIndex advances by the
                // number of rows read.
                byte count = mode == 0 ? (byte) 3 : (byte) 7;
                for (int i = 0; i < count; i++)
                {
                    shots.addElement(new Projectile(pattern, xCoords[i + rowIndex], yCoords[rowIndex + i], facing, bulletId));
                }
                rowIndex += count;
                return;
            case 26:
                shots.addElement(new Projectile(pattern, xCoords[0], yCoords[0], facing));
                return;
            case 48:
                // Only this pattern uses the extra tables, reading the same row from both.
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing, extraCoordsA[rowIndex], extraCoordsB[rowIndex]));
                rowIndex++;
                return;
            case 47:
            case 33:
            case 44:
                shots.addElement(new Projectile(pattern, xCoords[rowIndex], yCoords[rowIndex], facing));
                rowIndex++;
                return;
            case 3:
                shots.addElement(new Projectile(pattern, xCoords[1], yCoords[1], facing));
                // The flash-driven projectile also turns off GameState.shotAllowed.
                GameState.shotAllowed = false;
                return;
        }
    }

    public static void addEffect(int delay)
    {
        // Queued effects are updated and drawn while the list is non-empty, and each reset
        // decrements their remaining count.
        effects.addElement(new Effect(delay));
    }

    public static void startFlash(int x, int y)
    {
        flashActive = true;
        // Example: x=500, y=400 gives flashX 100, flashY 80 and camera at (320, 80); update then
        // moves flashX right by scrollStep each frame.
        flashX = x - 400;
        flashY = y - 320;
        GameState.camera.lookAt(x - 180, y - 320);
        GameState.shotAllowed = false;
    }

    public static void clearEffects()
    {
        effects.removeAllElements();
    }

    public static void startWave(int x, int y)
    {
        // Starts a 20-frame sequence: at frame 10 the camera looks at (waveX, 100), at frame 20
        // pattern 15 spawns, and draw shows the beam from frame 6 to 19.
        waveActive = true;
        waveX = x;
        waveY = y;
        GameState.camera.lookAt(x, y);
    }

    public static void requestHit()
    {
        // Each request only sets a flag; the next update spawns the matching pattern once and
        // clears it.
        pendingHit = true;
    }

    public static void requestBurst()
    {
        pendingBurst = true;
    }

    public static void requestStrike(int x, int y)
    {
        pendingStrike = true;
        // Only checked against -500: if either is at or below it, the strike spawns but the camera
        // is not moved.
        pendingX = x;
        pendingY = y;
    }

    public static void requestBlast()
    {
        pendingBlast = true;
    }

    /**
     * Ends the turn: clears counters and sets blocked so pattern 18 no longer spawns. It also
     * re-enables touch input and unpauses Tank. Effects are decremented only if the last update
     * found any.
     */
    private void reset()
    {
        active = false;
        pendingBullets = 0;
        shotsLeft = 0;
        blocked = true;
        Tank.paused = false;
        if (hasEffects)
        {
            for (int i = 0; i < effects.size(); i++)
            {
                ((Effect) effects.elementAt(i)).remaining--;
            }
        }
        GameCanvas.touchEnabled = true;
        GameCanvas.touchCount = 0;
        Tank.flashing = true;
    }

    /**
     * Per-frame step, in this order: move existing shots, continue a multi-bullet pattern or start
     * the next shot, then run flash, wave, effects, pending triggers and sparks. Any exception in
     * these steps falls to the catch, which resets the turn.
     */
    public final void update()
    {
        try {
            int i;
            for(i = 0; i < this.shots.size(); ++i) {
                ((Projectile)this.shots.elementAt(i)).update();
            }

            if (!this.finished) {
                if (!useTimeline) {
                    --this.delay;
                    // Example: pattern 1, mode 0 sets pendingBullets 2 and resetDelay 5. The first
                    // projectile spawns at shot start; five frames later the second spawns,
                    // burstRemaining drops to 1 and the burst ends.
                    if (this.delay == 0 && this.burstRemaining > 0) {
                        this.spawnPattern(this.patternType);
                        this.delay = this.resetDelay;
                        --this.burstRemaining;
                        if (this.burstRemaining <= 1) {
                            this.finished = true;
                        }
                    }
                } else {
                    // Timeline mode: a row fires while its x is within 10 px of the shooter's x,
                    // and the advance of rowIndex moves the check to the next row.
                    Tank shooter = PlayerSlots.slots[this.facing];
                    if (this.xCoords[this.rowIndex][0] <= shooter.x + 10 && this.xCoords[this.rowIndex][0] >= shooter.x - 10) {
                        this.spawnPattern(this.patternType);
                        --this.burstRemaining;
                        if (this.burstRemaining <= 1) {
                            this.finished = true;
                        }
                    }
                }
            } else if (this.shots.size() == 0 && this.pendingBullets <= 0 && this.shotsLeft > 0 && !shootBlocked) {
            	new StringBuffer("[co] CReateBullet nShoot: ").append(this.shotsLeft);
                this.finished = true;
                hitCount = 0;

                // All slots are cleared to -1 so slots this shot does not fill report no position.
                for(i = 0; i < slotCount; ++i) {
                    slotX[i] = slotY[i] = slotLastX[i] = slotLastY[i] = -1;
                }

                this.spawnPattern(this.patternType);
                // Index of the shot the camera follows
                int followIndex = 0;
                // Sets how many projectiles this shot expects and, for delayed patterns, the spawn
                // interval with finished cleared. Patterns without a case keep pendingBullets as
                // it was.
                switch(this.patternType) {
                    case 0:
                    case 32:
                    case 40:
                    case 41:
                    case 48:
                    case 49:
                        this.pendingBullets = 1;
                        break;
                    case 1:
                        this.resetDelay = 5;
                        this.finished = false;
                        this.pendingBullets = this.mode == 0 ? 2 : 6;
                        break;
                    case 2:
                        this.pendingBullets = this.mode == 0 ? 3 : 7;
                        followIndex = 1;
                        break;
                    case 4:
                        flashActive = false;
                        flashDone = false;
                        flashX = 400;
                        flashY = scrollStep;
                        this.pendingBullets = 2;
                        break;
                    case 5:
                    case 36:
                        this.pendingBullets = 1;
                        break;
                    case 6:
                        this.pendingBullets = 3;
                        followIndex = 1;
                        break;
                    case 7:
                    case 31:
                        this.pendingBullets = 1;
                        break;
                    case 8:
                        this.pendingBullets = 1;
                        break;
                    case 9:
                        this.pendingBullets = 4;
                        break;
                    case 10:
                        // Pattern 10 only continues spawning in modes 0 and 1; other modes keep
                        // the single projectile already spawned.
                        if (this.mode != 0 && this.mode != 1) {
                            break;
                        }

                        this.resetDelay = 3;
                        this.finished = false;
                        this.pendingBullets = 3;
                        break;
                    case 11:
                        this.resetDelay = 5;
                        this.finished = false;
                        this.pendingBullets = 5;
                        break;
                    case 13:
                        this.pendingBullets = 1;
                        break;
                    case 14:
                        this.pendingBullets = 2;
                        break;
                    case 16:
                        this.pendingBullets = 7;
                        break;
                    case 17:
                        this.pendingBullets = 1;
                        break;
                    case 19:
                        this.pendingBullets = 1;
                        break;
                    case 21:
                        this.pendingBullets = 1;
                        break;
                    case 22:
                        this.pendingBullets = 1;
                        break;
                    case 23:
                        this.pendingBullets = 8;
                        break;
                    case 25:
                        this.pendingBullets = 1;
                        break;
                    case 26:
                        this.pendingBullets = 5;
                        break;
                    case 28:
                        this.pendingBullets = 14;
                        break;
                    case 30:
                        this.pendingBullets = 1;
                        break;
                    case 33:
                        this.resetDelay = 5;
                        this.finished = false;
                        this.pendingBullets = 5;
                        break;
                    case 34:
                    case 35:
                    case 37:
                    case 42:
                        this.pendingBullets = 1;
                        break;
                    case 43:
                        this.resetDelay = 11;
                        this.finished = false;
                        this.pendingBullets = 10;
                        break;
                    case 44:
                        this.resetDelay = 3;
                        this.finished = false;
                        this.pendingBullets = 15;
                        break;
                    case 45:
                        this.pendingBullets = 1;
                        break;
                    case 47:
                        this.resetDelay = 2;
                        this.finished = false;
                        this.pendingBullets = 5;
                        break;
                    case 50:
                        this.pendingBullets = 1;
                        break;
                    case 51:
                        this.pendingBullets = 1;
                        break;
                    case 52:
                        this.pendingBullets = 1;
                        break;
                    case 54:
                        this.pendingBullets = 1;
                        break;
                    case 55:
                        this.pendingBullets = 1;
                        break;
                    case 56:
                        this.pendingBullets = 3;
                        break;
                    case 57:
                        this.pendingBullets = 1;
                }

                // The timeline pattern 43 does not move the camera here; all others follow
                // shots[followIndex], which is the second projectile for patterns 2 and 6.
                if (this.patternType != 43) {
                    GameState.camera.follow((Projectile)this.shots.elementAt(followIndex));
                }
                this.burstRemaining = this.pendingBullets;
                this.delay = this.resetDelay;
                --this.shotsLeft;
                ++this.shotIndex;
                // Example: configured with 3 shots, shotIndex 1; after the first shot shotsLeft is
                // 2 and shotIndex 2, so shotIndex wraps to 0.
                if (this.shotIndex == this.shotsLeft) {
                    this.shotIndex = 0;
                }
            }

            if (flashActive) {
                flashX += scrollStep;
                // flashDone makes pattern 3 spawn only once per flash, when flashX passes posX -
                // 165; the flash stops once past ObjectManager.width.
                if (!flashDone && flashX >= this.posX - 165) {
                    this.spawnPattern((byte)3);
                    GameState.camera.follow((Projectile)this.shots.elementAt(0));
                    flashDone = true;
                }

                if (flashX >= ObjectManager.width) {
                    flashActive = false;
                }
            }

            if (waveActive) {
                ++this.waveTimer;
                if (this.waveTimer == 10) {
                    GameState.camera.lookAt(waveX, 100);
                }

                if (this.waveTimer == 20) {
                    this.waveTimer = 0;
                    waveActive = false;
                    this.spawnPattern((byte)15);
                    GameState.camera.focusFirst((Projectile)this.shots.elementAt(0));
                }
            }

            if (effects.size() != 0) {
                // hasEffects mirrors whether the list is non-empty; draw and reset read it.
                hasEffects = true;

                for(i = 0; i < effects.size(); ++i) {
                    ((Effect)effects.elementAt(i)).update();
                }
            } else {
                hasEffects = false;
            }

            if (pendingFire) {
                pendingFire = false;
                this.spawnPattern((byte)18);
                GameState.camera.follow((Projectile)this.shots.elementAt(0));
            }

            if (pendingStrike) {
                pendingStrike = false;
                this.spawnPattern((byte)20);
                // Pattern 20 appends to the end, so the camera follows the last element.
                if (pendingX > -500 && pendingY > -500) {
                    GameState.camera.follow((Projectile)this.shots.elementAt(this.shots.size() - 1));
                }
            }

            if (pendingBurst) {
                ++this.burstTimer;
                if (this.burstTimer == 20) {
                    this.burstTimer = 0;
                    pendingBurst = false;
                    this.spawnPattern((byte)24);
                    GameState.camera.focusOn((Projectile)this.shots.elementAt(0));
                }
            }

            if (pendingHit) {
                pendingHit = false;
                this.spawnPattern((byte)27);
                GameState.camera.follow((Projectile)this.shots.elementAt(0));
            }

            if (pendingBlast) {
                pendingBlast = false;
                this.spawnPattern((byte)29);
                GameState.camera.focusLast((Projectile)this.shots.elementAt(0));
            }

            // Every third tick one queued Rect is taken. Debris is spawned over it, then three
            // Bullets: one at (right, bottom), one up to ±35/±10 px from it, and one a further
            // ±30/±10 px from the second. An empty queue turns sparks off.
            if (sparkEnabled && GameCanvas.gameTick % 3 == 0) {
                if (sparks.size() != 0) {
                    Rect spark = (Rect)sparks.elementAt(0);
                    GameState.playerFx.spawnDebris(spark.left, spark.top, spark.right, spark.bottom, (byte)1);
                    // i is reused here as the second bullet's x.
                    i = spark.right + GameUtils.randomRange(-35, 35);
                    int offsetY = spark.bottom + GameUtils.randomRange(-10, 10);
                    new Bullet(spark.right, spark.bottom, (byte)9);
                    new Bullet(i, offsetY, (byte)9);
                    new Bullet(i + GameUtils.randomRange(-30, 30), offsetY + GameUtils.randomRange(-10, 10), (byte)9);
                    sparks.removeElement(spark);
                } else {
                    sparkEnabled = false;
                }
            }
        } catch (Exception e) {
            this.reset();
        }
    }

    /**
     * Must run before a turn. It stores the tables as given and sets the number of shots, and
     * zeroes rowIndex so rows are read from the top. It also clears shootBlocked and blocked and
     * saves posX/posY as the origin. finished is not touched, so update starts the first shot only
     * once any previous burst has ended.
     */
    public final void configure(byte mode, byte facing, byte pattern, short[][] xCoords, short[][] yCoords, byte shots, byte pendingBullets, short[][] extraCoordsA, short[][] extraCoordsB, int bulletId)
    {
        this.patternType = pattern;
        this.xCoords = xCoords;
        this.yCoords = yCoords;
        this.extraCoordsA = extraCoordsA;
        this.extraCoordsB = extraCoordsB;
        this.mode = mode;
        this.facing = facing;
        this.bulletId = bulletId;
        shotsLeft = shots;
        spawnCount = pendingBullets;
        originX = this.posX;
        originY = this.posY;
        active = true;
        shotIndex = 1;
        rowIndex = 0;
        shootBlocked = false;
        blocked = false;
        useTimeline = false;
        if (pattern == 43)
        {
            useTimeline = true;
        }
    }

    /**
     * Handles a projectile leaving play. Steps: drop it, move the camera to the next shot and
     * record the impact in the next slot. It then updates posX/posY for homing shots and counts
     * down pendingBullets, ending the turn when none remain.
     */
    public final void removeShot(Projectile shot, boolean hasPos, int x, int y, int lastX, int lastY, byte bulletId)
    {
        this.shots.removeElement(shot);
        // Type 45 ends the turn at once, with no impact record, server message or notify.
        if (shot.bulletId == 45)
        {
            reset();
            return;
        }
        if (this.shots.size() > 0)
        {
            Projectile first = (Projectile) this.shots.elementAt(0);
            // Types 19 and 43 leave the camera alone; type 29 uses focusLast, the rest follow.
            if (first.bulletId != 19 && first.bulletId != 43)
            {
                if (first.bulletId == 29)
                {
                    GameState.camera.focusLast(first);
                }
                else
                {
                    GameState.camera.follow(first);
                }
            }
        }
        // Non-homing shots, and every shot of pattern 14, each take one slot; without a position
        // the slot is set to -1.
        if (!Projectile.isHomingType(shot.bulletId) || patternType == 14)
        {
            int slot = hitCount;
            hitCount = slot + 1;
            if (hasPos)
            {
                slotX[slot] = x;
                slotY[slot] = y;
                slotLastX[slot] = lastX;
                slotLastY[slot] = lastY;
            }
            else
            {
                slotX[slot] = slotY[slot] = slotLastX[slot] = slotLastY[slot] = -1;
            }
        }
        if (Projectile.isHomingType(shot.bulletId))
        {
            if (hasPos)
            {
                this.posX = x;
                this.posY = y;
            }
            else
            {
                // A homing shot with no position sets the count to 1 so the decrement below brings
                // it to 0.
                pendingBullets = 1;
            }
        }
        if (patternType == 19)
        {
            posX = originX;
            posY = originY;
        }
        pendingBullets--;
        if (this.pendingBullets <= 0 && this.shotsLeft <= 0)
        {
            // The bulletId parameter is compared, not shot.bulletId.
            if (bulletId == GameState.fireType)
            {
                shootBlocked = true;
            }
            this.reset();
            // The server receives the impact count with the last-position arrays; the notify then
            // lets a thread waiting on PacketDispatcher.lock continue.
            ServerMessages.getInstance().sendBytePoints((byte) hitCount, slotLastX, slotLastY);
            // the shot has flown: the reader waiting in the shot message goes on
            synchronized (PacketDispatcher.lock) {
                PacketDispatcher.lock.notify();
            }
        }

        StringBuffer buffer = new StringBuffer("[o] REMOVE ");
        buffer.append(shots.size());
        buffer.append(" nShoot= ");
        buffer.append(shotsLeft);
        buffer.append(" nBull= ");
        buffer.append(pendingBullets);
        buffer.append(" nBoom= ");
        buffer.append(hitCount);
        buffer.append(" X= ");
        buffer.append(x);
        buffer.append(" Y= ");
        buffer.append(y);
        buffer.append(" lastX= ");
        buffer.append(lastX);
        buffer.append(" lastY= ");
        buffer.append(lastY);
    }

    public final void draw(Graphics g)
    {

        Projectile proj;
        for (int i = 0; i < shots.size(); i++)
        {
            proj = (Projectile) shots.elementAt(i);
            proj.draw(g);
        }

        if (flashActive)
        {
            // Anchor 3 centres the image on the point; gameTick % 3 bobs it 0 to 2 px.
            g.drawImage(flashImage, flashX, flashY + GameCanvas.gameTick % 3, 3);
        }

        if (waveActive && waveTimer > 5 && waveTimer < 20)
        {
            g.setColor(16771821);
            // A 4 px wide beam centred on waveX, from y -100 down to waveY.
            g.fillRect(waveX - 2, -100, 4, waveY + 100);
        }

        if (hasEffects)
        {
            for (int i = 0; i < effects.size(); i++)
            {
                Effect effect = (Effect) effects.elementAt(i);
                effect.draw(g);
            }
        }
    }

    /**
     * Only sets pendingFire; the next update spawns pattern 18 unless blocked.
     */
    public final void queueFire(int x, int y)
    {
        pendingFire = true;
        int angle = GameUtils.angleOf(posX - x, posY - y);
        new StringBuffer("Apa arg=").append(angle);
    }

    public final void setOrigin(int x, int y)
    {
        posX = x;
        // Example: y=300 gives posY -200; pattern 12 then spawns at once, without moving the
        // camera.
        posY = y - 500;
        spawnPattern((byte) 12);
    }
}
