/*
 * Moves one projectile along a precomputed path of points and applies what happens when it hits.
 * Each constructor sets per-bullet defaults and calls init, which picks a sprite and a set of
 * behaviour flags from the type byte and GameState.inventory.mode. update then steps pathIndex
 * forward one point per tick, runs the flagged trails, animations and type-specific checks, and
 * calls explode at the end of the path or on a type-specific trigger. explode calls beginAttack on
 * a player standing at the hit, runs the type's bursts, map detonation or BulletSpawner hand-off,
 * and except for type 15 asks GameState.inventory to remove the bullet. draw renders the current
 * frame at the current position; for type 49 it also advances and ends the two-part beam, so it
 * changes state too.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All per-type behaviour comes from the type byte and from the flags that init derives from it.
 * There are no subclasses.
 */
public final class Bullet
{
    /** Item 2 doubles a shot: a shot of type 2 fires twice. */
    public static boolean isDoubleShot(byte type) {
        // mapBulletType maps slot 2 to type 2, so this holds for that slot's shots and for no
        // other type value.
        return type == 2;
    }
    public static int speedLimit;
    /**
     * Shared sprite images, loaded once by the static initializer. init either wraps them in a
     * SpriteSheet with a frame size or uses them directly as frameImage or frameImageAlt, so every
     * bullet of a type draws from the same image.
     */
    private static Image khoangImage;
    private static Image daodatImage;
    private static Image daodat2Image;
    private static Image saoBangImage;
    private static Image chatLongImage;
    private static Image danImage;
    private static Image boomerangImage;
    public static Image gunIconImage;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image axitImage;
    private static Image cannonImage;
    /**
     * Per-call step added to the type-49 beam offsets in draw. While both are non-zero, update
     * holds a type-49 bullet at its second-to-last point instead of letting it reach the end.
     */
    public static int driftX;
    public static int driftY;
    public static byte[] dataBuffer;
    /**
     * Id for the MapObject that a type 8 or 56 bullet leaves behind when it explodes. Each such
     * object takes the current value and increments it, starting from 200.
     */
    public static int nextBulletId;
    private static Image bombImage;
    private static Image specialBulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chuoiImage;
    private static Image effectNoImage;
    public static Image rocketImage;
    private static Image gaBullImage;
    private static Image trungVangImage;
    private static Image trung2Image;
    private static Image chuotBullImage;
    private static Image thienThachImage;
    private static Image missileImage;
    /**
     * Cleared by init only for type 15. update then counts fallTicks for it, and draw uses it to
     * pick the column beam.
     */
    private boolean active;
    /**
     * Set by init for types 13, 34 and 57. update then spawns particle kind 1 at the bullet on
     * every tick.
     */
    private boolean hitLatch;
    /**
     * Set only for type 19 in mode 1. It adds a moving particle of kind 8 on every tenth game
     * tick.
     */
    private boolean spinning2;
    /**
     * Heading of the last step from GameUtils.atan2, computed only for type 37. The values -90,
     * 270 and 90 choose its facing and exhaust side.
     */
    public int angle;
    /**
     * Set when the bullet passes exactly through Unit.mapOffsetX/Y. From then on draw overlays the
     * effectNoImage animation on the bullet.
     */
    private boolean struck;
    private int frameTimer;
    public byte type;
    /**
     * Path coordinates, read in pairs by index, so xs and ys must have the same length. init reads
     * element 0, so a path needs at least one point.
     */
    public short[] xs;
    public short[] ys;
    /**
     * Index of the path point that the next update moves to. The bounds check at the end of update
     * only increments it while it is below the last index.
     */
    public int pathIndex;
    /**
     * Waypoints for type 48 only. Only initPositions creates this Vector, so a type 48 bullet must
     * come from the six-argument constructor, because update calls points.size() for that type.
     */
    private Vector points;
    /**
     * Drawn rotated by lastAngle. When it is set it takes precedence over smokeSprite and
     * frameImageAlt in draw.
     */
    private Image frameImage;
    /**
     * Slice index passed to GameCanvas.cutImageFromSlices and to drawSlice. Only the five-argument
     * constructor sets it, so bullets from the other constructors use 0.
     */
    private int frameIndex;
    /**
     * Turning point of the type-49 beam. init sets it to the path point with the smallest y, and
     * update may move it to the second-to-last point while the bullet is held there.
     */
    private int peakX;
    private int peakY;
    /**
     * Width of the type-49 beam, counted in parallel lines drawn one pixel apart.
     */
    private int frameSize;
    private boolean reachedPeak;
    /**
     * Counts the ticks a type-49 bullet is held at its second-to-last point. After 10 ticks it
     * sets followPath, so draw starts the beam.
     */
    private int stepCounter;
    /**
     * Beam lengths grown in draw: offsetX/offsetY run from the first path point towards the peak,
     * and offsetX2/offsetY2 run from the peak towards the last point.
     */
    private int offsetX;
    private int offsetY;
    private int offsetX2;
    private int offsetY2;
    /**
     * Swing state for updateStar. swingStep starts at 4 for the first call and is then fixed at 2,
     * and movingRight flips every third call.
     */
    private boolean movingRight;
    private int swingOffset;
    private int swingCount;
    private int swingStep;
    /**
     * Current position, not the launch point. init sets it to the first path point, update
     * overwrites it with the path point each tick, and explode and draw treat it as where the
     * bullet is.
     */
    int startX;
    /**
     * Shared tick counter whose meaning depends on type. It counts flight time for types 17 and
     * 19, the post-landing wait for type 28, and ticks in updateSmoke and updateFall.
     */
    private int ageTicks;
    int startY;
    /**
     * Index into points of the next waypoint that type 48 must pass through exactly.
     */
    private int pointIndex;
    /**
     * Set only when the bullet leaves the allowed area, just before removeBullet. Every
     * removeBullet call in this class passes lastX and lastY along.
     */
    private int lastX;
    /**
     * Base animation frame for type 48. It grows by 4 each time a waypoint is reached.
     */
    private int pointTicks;
    private int lastY;
    /**
     * Counts the ticks of the short type-48 frame bump. At 3 the bump ends and animFrame returns
     * to pointTicks.
     */
    private int frameCounter;
    /**
     * Type 15 timeline counter. It drives the repeated strikes in update and the narrowing beam in
     * draw.
     */
    private int fallTicks;
    /**
     * Set after the type-49 hold; enables beam drawing and beam movement in draw.
     */
    private boolean followPath;
    /**
     * Drawing direction passed to SpriteSheet.drawFrame. updateDirection sets 0 or 2, and type 37
     * sets 0 or 3 from its heading.
     */
    private int facing = 0;
    private boolean framePlaying;
    /**
     * Type 26 only. When set at the end of the path, explode also calls
     * BulletSpawner.triggerCycle.
     */
    private boolean exploding = false;
    private int frameStep;
    /**
     * Type 17 only. Set when the flight-time trigger fires, so explode also calls
     * inventory.onTouch.
     */
    private boolean hasTarget = false;
    /**
     * When set, draw renders nothing. init sets it for type 36 fired with gun type 13 or 14.
     */
    private boolean hidden;
    /**
     * Type 28 only. Set once the path end is reached, and starts the 20-tick wait in updateWait.
     */
    private boolean waitFlag = false;
    private int lastAngle;
    /**
     * Index into PlayerRoster.players of the shooter. It is used for the teleport in explode and
     * for the type-45 beam origin.
     */
    private byte fireSlot;
    /**
     * Type-49 beam colour in mode 0, sampled from the bullet image in init.
     */
    private int colorValue;
    /**
     * Frame comes from the heading of each step instead of from animate; the heading is also
     * stored in lastAngle for rotated drawing.
     */
    private boolean rotating = false;
    /**
     * Recompute facing from the local player's position on every tick.
     */
    private boolean trackTarget = false;
    /**
     * Whole-image sprite used when neither frameImage nor smokeSprite is set. When it is null and
     * active is false, draw renders the type-15 column instead.
     */
    private Image frameImageAlt = null;
    /**
     * Animated sprite sheet whose frame is animFrame.
     */
    private SpriteSheet smokeSprite = null;
    private int animFrame = 0;
    /**
     * Counts calls to spawnEffect, so trail particles appear on every fourth call.
     */
    private int effectTicks = 0;
    /**
     * trailSmoke and fireRepeat make update call spawnEffect with kind 0 and kind 1; trailing and
     * glowing add jittered particles of kind 19 and 21, including one at the midpoint of long
     * steps.
     */
    private boolean trailSmoke = false;
    private boolean trailing = false;
    private boolean glowing = false;
    private boolean fireRepeat = false;
    /**
     * fireOnce advances animFrame forward each tick and fallBack steps it backward. update checks
     * fireOnce first, so fallBack has effect only when fireOnce is false.
     */
    private boolean fireOnce = false;
    /**
     * Set for types 14 and 40. update then calls updateStar each tick, with variant 0 or 1.
     */
    private boolean spriteMode = false;
    private boolean fallBack = false;
    /**
     * Becomes true the first time MapManager.spawnProjectile accepts this bullet, after which it
     * is not called again.
     */
    private boolean landed;
    /**
     * Consumed by the next update of a type 15 bullet, which clears it and explodes.
     */
    private boolean strikePending = false;

    /**
     * Runs once when the class is loaded, before any Bullet exists, so every bullet shares these
     * images.
     */
    static
    {
        ImagePack pack = new ImagePack("/item/item");
        bombImage = pack.load("bomb.png");
        specialBulletImage = pack.load("specialbullet.png");
        grenadeImage = pack.load("grenade.png");
        webImage = pack.load("web.png");
        chuoiImage = pack.load("chuoi2.png");
        gaBullImage = pack.load("gaBull2.png");
        rocketImage = pack.load("rocket2.png");
        trungVangImage = pack.load("trungvang.png");
        trung2Image = pack.load("trung2.png");
        chuotBullImage = pack.load("chuotBull.png");
        thienThachImage = pack.load("thienthach.png");
        danImage = pack.load("dan.png");
        missileImage = pack.load("13Missile.png");
        khoangImage = pack.load("khoang.png");
        daodatImage = pack.load("daodat.png");
        daodat2Image = pack.load("daodat2.png");
        saoBangImage = pack.load("saobang.png");
        gunIconImage = pack.load("gunIcon.png");
        bigMissileImage = pack.load("bigMissile.png");
        laserImage = pack.load("laser.png");
        cannonImage = pack.load("cannon.png");
        chatLongImage = pack.load("chatlong.png");
        boomerangImage = pack.load("boomerang-big.png");

        try
        {
            // These two images are outside the pack. Any exception is swallowed: if the first load
            // throws, the second is not attempted and both fields stay at their default.
            effectNoImage = Image.createImage("/effect/no.png");
            axitImage = Image.createImage("/item/axit.png");
        }
        catch (Exception e)
        {
        }

        dataBuffer = null;
        // Starting id for map objects created by type 8 and 56 explosions.
        nextBulletId = 200;
    }

    /**
     * Defaults are assigned before init because init overrides some of them by type: active for 15
     * and hitLatch for 13, 34 and 57. Setting defaults after init would undo those choices.
     */
    public Bullet(byte type, short[] xs, short[] ys, byte fireSlot)
    {
        this.active = true;
        this.hitLatch = false;
        this.spinning2 = false;
        this.frameTimer = 0;
        this.pathIndex = 0;
        this.frameSize = 10;
        this.movingRight = false;
        this.swingOffset = 0;
        this.swingCount = 0;
        this.swingStep = 4;
        this.ageTicks = 0;
        this.framePlaying = false;
        this.hidden = false;
        this.init(type, xs, ys, fireSlot);
    }

    /**
     * frameIndex must be stored before init, because init passes it to cutImageFromSlices when it
     * picks the sprite.
     */
    public Bullet(byte type, short[] xs, short[] ys, byte fireSlot, int frameIndex)
    {
        this.active = true;
        this.hitLatch = false;
        this.spinning2 = false;
        this.frameTimer = 0;
        this.pathIndex = 0;
        this.frameSize = 10;
        this.movingRight = false;
        this.swingOffset = 0;
        this.swingCount = 0;
        this.swingStep = 4;
        this.ageTicks = 0;
        this.framePlaying = false;
        this.hidden = false;
        this.frameIndex = frameIndex;
        this.init(type, xs, ys, fireSlot);
    }

    /**
     * initPositions runs after init because it checks this.type. It fills points only for type 48
     * and leaves an empty Vector for every other type.
     */
    public Bullet(byte type, short[] xs, short[] ys, byte fireSlot, short[] startXs, short[] startYs)
    {
        this.active = true;
        this.hitLatch = false;
        this.spinning2 = false;
        this.frameTimer = 0;
        this.pathIndex = 0;
        this.frameSize = 10;
        this.movingRight = false;
        this.swingOffset = 0;
        this.swingCount = 0;
        this.swingStep = 4;
        this.ageTicks = 0;
        this.framePlaying = false;
        this.hidden = false;
        this.init(type, xs, ys, fireSlot);
        this.initPositions(startXs, startYs);
    }

    /**
     * Maps a weapon slot to the bullet type that init understands. Any slot not listed gives type
     * 0. For example, slot 3 gives type 9 and slot 14 gives type 33.
     */
    public static byte mapBulletType(byte slot)
    {
        switch (slot)
        {
            case 1:
                return 1;

            case 14:
                return 33;

            case 2:
                return 2;

            case 3:
                return 9;

            case 4:
                return 10;

            case 5:
                return 11;

            case 6:
                return 19;

            case 7:
                return 21;

            case 8:
                return 17;

            case 9:
                return 49;

            case 15:
                return 37;

            case 10:
                return 48;

            default:
                return 0;
        }
    }

    /**
     * Shared set-up for all constructors. It stores the path, selects sprites and flags by type
     * and by inventory mode, runs the immediate side effects (instant explosions, player state for
     * guns 13 and 14, the launch effect and sound), and resets ActionQueueView.followMode.
     */
    private void init(byte type, short[] xs, short[] ys, byte fireSlot)
    {
        this.type = type;
        this.fireSlot = fireSlot;
        this.xs = xs;
        this.ys = ys;
        this.startX = xs[0];
        this.startY = ys[0];
        this.frameImage = null;
        // Mode 0 and mode 1 select between two art sets. For types that check mode, any other
        // value matches neither branch and leaves that type without the mode-specific sprite.
        byte mode = GameState.inventory.mode;
        System.out.println("BulletId:" + type);

        switch (type)
        {
            // Mode 0 draws a slice image with a particle trail. Mode 1 animates the 14x14 cannon
            // sheet with a glow.
            case 0:
                if (mode == 0)
                {
                    this.frameImageAlt = GameCanvas.cutImageFromSlices(0, this.frameIndex);
                    this.trailing = true;
                    this.smokeSprite = null;
                }

                if (mode == 1)
                {
                    this.glowing = true;
                    this.smokeSprite = new SpriteSheet(cannonImage, 14, 14);
                    this.fireOnce = true;
                    this.frameImageAlt = null;
                }
                break;

            case 1:
                this.frameImage = GameCanvas.cutImageFromSlices(1, this.frameIndex);
                this.rotating = true;
                this.trailSmoke = true;
                break;

            // Both modes build the same two-frame sheet. draw uses drawSlice with frameIndex for
            // type 2.
            case 2:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(2, 16, 16);
                    this.smokeSprite.frameCount = 2;
                    this.fireOnce = true;
                }

                if (mode == 1)
                {
                    this.smokeSprite = new SpriteSheet(2, 16, 16);
                    this.smokeSprite.frameCount = 2;
                    this.fireOnce = true;
                }
                break;

            case 3:
                this.smokeSprite = new SpriteSheet(bombImage, 24, 24);
                this.fireOnce = true;
                this.fireRepeat = true;
                break;

            case 4:
            case 16:
                this.smokeSprite = new SpriteSheet(specialBulletImage, 32, 32);
                this.trailSmoke = true;
                this.fireOnce = true;
                break;

            case 5:
            case 36:
                this.smokeSprite = new SpriteSheet(specialBulletImage, 32, 32);

                // A trail is added only while the local player is not exploding. explode for these
                // types also checks that flag to choose between a plain burst and the gun 13/14
                // handling.
                if (!PlayerRoster.getLocal().exploding)
                {
                    this.trailSmoke = true;
                }
                break;

            case 6:
                this.smokeSprite = new SpriteSheet(5, 20, 20);
                this.smokeSprite.frameCount = 4;
                this.fireOnce = true;
                break;

            case 7:
            case 31:
                this.smokeSprite = new SpriteSheet(grenadeImage, 8);
                // updateTarget picks forward animation when the bullet starts right of the local
                // player and reverse animation otherwise.
                this.updateTarget();
                this.trailSmoke = true;
                break;

            case 8:
            case 56:
                this.smokeSprite = new SpriteSheet(webImage, 12, 12);
                this.updateTarget();
                this.trailSmoke = true;
                break;

            case 9:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(GameCanvas.cutImageFromSlices(3, this.frameIndex), 4);
                }

                if (mode == 1)
                {
                    this.smokeSprite = new SpriteSheet(chuoiImage, 4);
                }

                // Sets facing from the launch side, once; type 9 has no trackTarget, so facing
                // stays fixed for the flight.
                this.updateDirection();
                this.fireOnce = true;
                break;

            case 10:
                if (mode == 0)
                {
                    this.frameImage = GameCanvas.cutImageFromSlices(4, this.frameIndex);
                    this.rotating = true;
                }

                if (mode == 1)
                {
                    this.frameImage = GameCanvas.cutImageFromSlices(4, this.frameIndex);
                    this.rotating = true;
                    this.glowing = true;
                }
                break;

            case 11:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(5, 20, 20);
                    this.smokeSprite.frameCount = 4;
                    this.fireRepeat = true;
                    this.fireOnce = true;
                }

                if (mode == 1)
                {
                    // frameIndex is forced to 0 because draw renders type 11 with drawSlice using
                    // frameIndex.
                    this.frameIndex = 0;
                    this.smokeSprite = new SpriteSheet(danImage, 18, 18);
                    this.trailSmoke = true;
                    this.fireOnce = true;
                }
                break;

            case 12:
                this.smokeSprite = new SpriteSheet(5, 20, 20);
                this.smokeSprite.frameCount = 4;
                this.fireRepeat = true;
                this.fireOnce = true;
                break;

            case 13:
                this.hitLatch = true;
                break;

            case 14:
            case 40:
                this.spriteMode = true;
                break;

            case 15:
                // Starts inactive with a strike queued, so its first update explodes at once.
                // Later strikes follow from fallTicks in update.
                this.strikePending = true;
                this.active = false;
                break;

            case 17:
            case 18:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(GameCanvas.cutImageFromSlices(8, this.frameIndex), 8);
                }

                if (mode == 1)
                {
                    this.smokeSprite = new SpriteSheet(GameCanvas.cutImageFromSlices(8, this.frameIndex), 8);
                    this.glowing = true;
                }

                this.fireOnce = true;
                this.trackTarget = true;
                break;

            case 19:
                if (mode == 0)
                {
                    this.frameImage = GameCanvas.cutImageFromSlices(6, this.frameIndex);
                }

                if (mode == 1)
                {
                    this.frameImage = gaBullImage;
                    this.spinning2 = true;
                    this.trailing = true;
                }

                this.rotating = true;
                break;

            case 20:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(trungVangImage, 12, 11);
                }

                if (mode == 1)
                {
                    this.smokeSprite = new SpriteSheet(trung2Image, 20, 20);
                }

                this.fireOnce = true;
                break;

            case 21:
                if (mode == 0)
                {
                    this.smokeSprite = new SpriteSheet(GameCanvas.cutImageFromSlices(7, this.frameIndex), 4);
                    this.fireOnce = true;
                }

                if (mode == 1)
                {
                    this.smokeSprite = new SpriteSheet(boomerangImage, 4);
                    this.fireOnce = true;
                    this.glowing = true;
                }
                break;

            case 22:
                this.smokeSprite = new SpriteSheet(chuotBullImage, 25, 13);
                this.fireOnce = true;
                this.trackTarget = true;
                break;

            case 23:
                this.smokeSprite = new SpriteSheet(saoBangImage, 15, 15);
                this.fireOnce = true;
                this.rotating = true;
                break;

            case 24:
                this.smokeSprite = new SpriteSheet(thienThachImage, 27, 28);
                this.fireOnce = true;
                break;

            case 25:
                this.smokeSprite = new SpriteSheet(daodatImage, 16, 16);
                this.fireOnce = true;
                break;

            case 26:
            case 27:
            case 33:
                this.frameImage = rocketImage;
                this.rotating = true;
                this.trailSmoke = true;
                break;

            case 28:
                this.smokeSprite = new SpriteSheet(missileImage, 23, 23);
                // No animation at first: update sets fireOnce only after the path ends, when the
                // 20-tick wait in updateWait begins.
                this.fireOnce = false;
                break;

            case 29:
                this.frameImage = rocketImage;
                this.rotating = true;
                break;

            case 30:
                this.smokeSprite = new SpriteSheet(khoangImage, 32, 32);
                this.fireOnce = true;
                break;

            case 32:
            case 41:
                this.frameImageAlt = null;
                this.trailSmoke = true;
                break;

            case 34:
                this.hitLatch = true;
                break;

            case 37:
                this.smokeSprite = new SpriteSheet(bigMissileImage, 18, 39);
                this.fireOnce = true;
                break;

            case 43:
                this.frameImageAlt = Unit.beamImage;
                break;

            case 44:
                this.smokeSprite = new SpriteSheet(laserImage, 19, 19);
                this.rotating = true;
                break;

            case 47:
                this.smokeSprite = new SpriteSheet(axitImage, 15, 15);
                this.rotating = true;
                break;

            case 48:
                // No animation flag is set, so the frame comes from the waypoint logic in update
                // instead of from animate.
                this.smokeSprite = new SpriteSheet(null, 14, 14);
                break;

            case 49:
            {
                new StringBuffer("[p] ID BULLET= ").append(this.frameIndex);
                Image image = GameCanvas.cutImageFromSlices(9, this.frameIndex);
                this.frameImageAlt = image;

                if (GameState.screenMode == 0)
                {
                    this.trailing = true;
                }

                // The beam colour is sampled from the bullet image.
                int width = image.getWidth();
                // Pixels are read in row-major order, so rgb[5] is the pixel at column 5 of the
                // top row when the image is wider than 5. The image must hold more than 5 pixels.
                int height = image.getHeight();
                int[] rgb = new int[width * height];
                image.getRGB(rgb, 0, width, 0, 0, width, height);
                this.colorValue = rgb[5];
                break;
            }

            case 51:
            case 53:
                this.trailing = true;
                break;

            case 52:
                this.smokeSprite = new SpriteSheet(daodat2Image, 24, 24);
                this.fireOnce = true;
                break;

            case 54:
                this.smokeSprite = new SpriteSheet(saoBangImage, 15, 15);
                this.fireOnce = true;
                this.rotating = true;
                break;

            case 55:
                this.smokeSprite = new SpriteSheet(chatLongImage, 20, 20);
                this.fireOnce = true;
                this.frameImageAlt = null;
                break;

            case 57:
                this.hitLatch = true;
                break;

            default:
                break;
        }

        // The peak is the first point with the smallest y, which is the topmost point on screen
        // since lcdui y grows downward.
        if (type == 49)
        {
            int[] lowest = findLowestPoint(xs, ys);
            this.peakX = lowest[0];
            this.peakY = lowest[1];
        }

        // Cleared for every new bullet. Later branches and explode set it to 2.
        ActionQueueView.followMode = 0;

        // These types explode on their first point during construction, before any update. draw
        // skips type 31 entirely.
        if (type == 31 || type == 32 || type == 35)
        {
            this.explode();

            if (PlayerRoster.getLocal().gunType != 15)
            {
                ActionQueueView.followMode = 2;
            }
        }

        // With gun type 13, any new bullet sets the local player's moveOffset and moveStep. A
        // type-36 bullet also records the landing x from the last path point and hides itself.
        if (PlayerRoster.getLocal().gunType == 13)
        {
            PlayerRoster.getLocal().moveOffset = -5;
            PlayerRoster.getLocal().moveStep = 5;

            if (type == 36)
            {
                PlayerRoster.getLocal().kills = 1;
                PlayerRoster.getLocal().landingX = this.xs[this.xs.length - 1];
                this.hidden = true;
            }
        }

        if (PlayerRoster.getLocal().gunType == 14 && type == 36)
        {
            PlayerRoster.getLocal().landingX = this.xs[this.xs.length - 1];
            PlayerRoster.getLocal().drawn = true;
            this.hidden = true;
        }

        // Launch effect at the first point: a Burst in mode 1 except for types 11 and 18,
        // otherwise a particle of kind 0 except for types 42 and 47.
        if (GameState.inventory.mode == 1)
        {
            if (type != 11 && type != 18)
            {
                new Burst(this.xs[0], this.ys[0], (byte)0);
            }
        }
        else if (type != 42 && type != 47)
        {
            GameState.particleSystem.spawn(this.xs[0], this.ys[0], (byte)0);
        }

        // Type 45 arms the canvas sync and restarts its tick count.
        if (type == 45)
        {
            GameCanvas.syncPending = true;
            GameCanvas.syncTicks = 0;
        }

        SoundPlayer.playSound(1);
    }

    /**
     * Advances animFrame by one step. Forward mode wraps at frameCount, and reverse mode steps
     * back and wraps to the last frame. Types 3, 4 and 20 ignore the step and follow
     * GameState.tickCounter instead.
     */
    private void animate(boolean reverse)
    {
        if (!reverse)
        {
            if (this.type == 3)
            {
                // tickCounter / 2 % 2 alternates every two ticks: ticks 0 and 1 give frame 0,
                // ticks 2 and 3 give 1, and tick 4 gives 0 again.
                this.animFrame = GameState.tickCounter / 2 % 2;
            }
            else if (this.type == 4)
            {
                this.animFrame = GameState.tickCounter / 2 % 2;
            }
            else if (this.type == 20)
            {
                this.animFrame = GameState.tickCounter / 2 % 2;
            }
            else if (this.type != 55 || GameCanvas.gameTick % 2 == 0)
            {
                // Type 55 advances only on even game ticks, so it animates at half speed; every
                // other type advances on each call.
                ++this.animFrame;
            }

            if (this.animFrame == this.smokeSprite.frameCount)
            {
                this.animFrame = 0;
            }
        }
        else
        {
            // Checked before the decrement, so the wrap to frameCount - 1 happens on the call
            // after the frame has gone below zero.
            if (this.animFrame < 0)
            {
                this.animFrame = this.smokeSprite.frameCount - 1;
                return;
            }

            if (this.type == 4)
            {
                this.animFrame = GameState.tickCounter / 2 % 2;
                return;
            }

            --this.animFrame;
        }
    }

    /**
     * Converts the parallel coordinate arrays into Box waypoints. Both arrays must have at least
     * startXs.length entries.
     */
    private void initPositions(short[] startXs, short[] startYs)
    {
        this.points = new Vector();
        if (this.type == 48)
        {
            for (int i = 0; i < startXs.length; ++i)
            {
                this.points.addElement(new Box(startXs[i], startYs[i]));
            }
        }
        new StringBuffer("[p] POSTION LENGHT= ").append(this.points.size());
    }

    /**
     * Each of these types has its own branch in explode that hands off to BulletSpawner or to the
     * inventory, instead of the generic detonation.
     */
    public static boolean isSpecialType(int type)
    {
        return type == 4 || type == 14 || type == 16
                || type == 23 || type == 28;
    }

    // Walks a Bresenham line from (x1, y1) to (x2, y2) and returns the first solid point, or null.
    public static int[] traceLine(int x1, int y1, int x2, int y2)
    {
        // Bresenham stepping: the axis with the larger delta takes a step every iteration, and
        // error decides when the other axis steps too. Each point, including both ends, is tested
        // before moving. For example, from (0,0) to (4,2) the points tested are (0,0), (1,1),
        // (2,1), (3,2) and (4,2).
        int deltaX = x2 - x1;
        int deltaY = y2 - y1;
        int diagonalStepX = deltaX < 0 ? -1 : (deltaX > 0 ? 1 : 0);
        int diagonalStepY = deltaY < 0 ? -1 : (deltaY > 0 ? 1 : 0);
        int straightStepX = diagonalStepX;
        int straightStepY;
        int longDelta = Math.abs(deltaX);
        int shortDelta = Math.abs(deltaY);

        // When |dx| equals |dy|, the y axis is treated as the long axis.
        if (longDelta <= shortDelta)
        {
            longDelta = Math.abs(deltaY);
            shortDelta = Math.abs(deltaX);
            straightStepY = deltaY < 0 ? -1 : (deltaY > 0 ? 1 : 0);
            straightStepX = 0;
        }
        else
        {
            straightStepY = 0;
        }

        // Starting error at half the long delta centres the short-axis steps along the line rather
        // than bunching them at one end.
        int error = longDelta >> 1;

        for (int i = 0; i <= longDelta; ++i)
        {
            if (MapManager.hitsPiece(x1, y1))
            {
                return new int[]{x1, y1};
            }

            error += shortDelta;

            if (error >= longDelta)
            {
                error -= longDelta;
                x1 += diagonalStepX;
                y1 += diagonalStepY;
            }
            else
            {
                x1 += straightStepX;
                y1 += straightStepY;
            }
        }

        return null;
    }

    /**
     * Facing 0 when the bullet is right of the local player, 2 otherwise.
     */
    private void updateDirection()
    {
        if (this.startX > PlayerRoster.getLocal().x)
        {
            this.facing = 0;
        }
        else
        {
            this.facing = 2;
        }
    }

    /**
     * Spawns a particle of the given kind at the bullet on every fourth call. Calls 1 to 3 only
     * count, and the fourth spawns and resets.
     */
    private void spawnEffect(byte kind)
    {
        ++this.effectTicks;

        if (this.effectTicks > 3)
        {
            GameState.particleSystem.spawn(this.startX, this.startY, kind);
            this.effectTicks = 0;
        }
    }

    /**
     * Types whose flight time is compared with inventory.force in update.
     */
    public static boolean isTrailType(int type)
    {
        return type == 17 || type == 19;
    }

    /**
     * Finds the smallest y first, then returns the first point having it. For ys {300, 250, 260,
     * 250} it returns the point at index 1.
     */
    private static int[] findLowestPoint(short[] xs, short[] ys)
    {
        int lowestY = ys[0];
        for (int i = 1; i < ys.length; ++i)
        {
            if (ys[i] < lowestY)
            {
                lowestY = ys[i];
            }
        }

        for (int i = 0; i < ys.length; ++i)
        {
            if (ys[i] == lowestY)
            {
                return new int[]{xs[i], ys[i]};
            }
        }

        return null;
    }

    /**
     * The chosen animation direction stays fixed for the flight, because updateTarget runs only in
     * init.
     */
    private void updateTarget()
    {
        if (this.startX > PlayerRoster.getLocal().x)
        {
            this.fireOnce = true;
        }
        else
        {
            this.fallBack = true;
        }
    }

    // Spawns effects on both sides of the path, swinging the offset back and forth.
    private void updateStar(int variant)
    {
        // Places two particles mirrored across the bullet, along the direction given by
        // BulletSpawner.startX. The cos and sin products are shifted right by 10, which divides
        // them by 1024. With the start state, swingOffset runs -4, -6, -8, then back -6, -4, -2,
        // then -4, -6, -8, so it stays between -8 and -2 after the first call.
        int offsetX;
        int offsetY;
        int offsetX2;
        int offsetY2;
        if (this.movingRight)
        {
            this.swingOffset += this.swingStep;
        }
        else
        {
            this.swingOffset -= this.swingStep;
        }

        this.swingStep = 2;
        offsetX = this.startX + (GameUtils.cos(BulletSpawner.startX) * this.swingOffset >> 10);
        offsetY = this.startY - (GameUtils.sin(BulletSpawner.startX) * this.swingOffset >> 10);
        offsetX2 = this.startX - (GameUtils.cos(BulletSpawner.startX) * this.swingOffset >> 10);
        offsetY2 = this.startY + (GameUtils.sin(BulletSpawner.startX) * this.swingOffset >> 10);
        GameState.particleSystem.spawn(offsetX, offsetY, (byte)(variant != 0 ? 13 : 7));
        GameState.particleSystem.spawn(offsetX2, offsetY2, (byte)(variant != 0 ? 13 : 7));

        // Variant 1 adds a second mirrored pair at twice the distance (shift by 9), always of kind
        // 7.
        if (variant == 1)
        {
            offsetX = this.startX + (GameUtils.cos(BulletSpawner.startX) * this.swingOffset >> 9);
            offsetY = this.startY - (GameUtils.sin(BulletSpawner.startX) * this.swingOffset >> 9);
            offsetX2 = this.startX - (GameUtils.cos(BulletSpawner.startX) * this.swingOffset >> 9);
            offsetY2 = this.startY + (GameUtils.sin(BulletSpawner.startX) * this.swingOffset >> 9);
            GameState.particleSystem.spawn(offsetX, offsetY, (byte)7);
            GameState.particleSystem.spawn(offsetX2, offsetY2, (byte)7);
        }

        ++this.swingCount;

        // After three calls the swing direction reverses.
        if (this.swingCount == 3)
        {
            this.swingCount = 0;
            this.movingRight = !this.movingRight;
        }
    }

    /**
     * Type 25: while it overlaps a map piece it throws debris and detonates there each tick, so it
     * keeps moving through terrain instead of stopping. It explodes only when it leaves the map
     * horizontally, drops below mapHeight, or rises above y 100.
     */
    private void updateSmoke()
    {
        ++this.ageTicks;

        if (MapManager.hitsPiece(this.startX, this.startY))
        {
            GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)2);
            MapManager.detonate(this.startX, this.startY, this.type);
        }

        if (this.startX < 0 || this.startX > MapManager.mapWidth || this.startY > MapManager.mapHeight || this.startY < 100)
        {
            this.explode();
        }
    }

    /**
     * Type 28: once waitFlag is set at the path end, it explodes 20 ticks later and resets its
     * counter.
     */
    private void updateWait()
    {
        if (this.waitFlag)
        {
            ++this.ageTicks;

            if (this.ageTicks == 20)
            {
                this.ageTicks = 0;
                this.explode();
            }
        }
    }

    /**
     * Type 30: the position is moved 2 pixels below the path point for the rest of this tick,
     * since update reloads it from the path next tick. On terrain it detonates 5 pixels higher and
     * throws debris to both sides.
     */
    private void updateFall()
    {
        this.startY += 2;

        if (MapManager.hitsPiece(this.startX, this.startY))
        {
            MapManager.detonate(this.startX, this.startY - 5, this.type);
            GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(5), GameUtils.randomBelow(5), (byte)2);
            GameState.particleSystem.spawnMoving(this.startX, this.startY, -GameUtils.randomBelow(5), GameUtils.randomBelow(5), (byte)2);
        }

        ++this.ageTicks;

        if (this.ageTicks == 0)
        {
            this.explode();
        }
    }

    /**
     * Cancels the follow-up of types 26 and 17 and sets pendingCount back to 1. It is called
     * before an end-of-path explosion on overflow and when the bullet leaves the map, so those
     * exits do not start the chained spawn.
     */
    private void resetFlags()
    {
        if (this.type == 26)
        {
            this.exploding = false;
            GameState.inventory.pendingCount = 1;
        }

        if (this.type == 17)
        {
            this.hasTarget = false;
            GameState.inventory.pendingCount = 1;
        }
    }

    /**
     * Applies the hit at the current position, then removes the bullet. The hand-offs to
     * BulletSpawner, the GameState area-effect flags and followMode set here are read elsewhere
     * after the bullet is gone.
     */
    private void explode()
    {
        // Types 5, 6, 22 and 30 skip this. For the rest, the first non-null player whose 34x34 box
        // (x-17 to x+16, y-29 to y+4) contains the hit calls beginAttack with 2 or 0 depending on
        // its direction. The break means at most one player reacts.
        if (this.type != 6 && this.type != 5 && this.type != 22 && this.type != 30)
        {
            for (int i = 0; i < PlayerRoster.players.length; ++i)
            {
                if (PlayerRoster.players[i] != null)
                {
                    int playerX = PlayerRoster.players[i].x;
                    int playerY = PlayerRoster.players[i].y;

                    if (GameUtils.isInsideRect(this.startX, this.startY, playerX - 17, playerY - 29, 34, 34))
                    {
                        PlayerRoster.players[i].beginAttack(PlayerRoster.players[i].direction != 0 ? 2 : 0);
                        break;
                    }
                }
            }
        }

        if (this.type == 34)
        {
            new Burst(this.startX, this.startY, (byte)1);
        }
        else if (this.type == 4)
        {
            BulletSpawner.startPosition(this.startX, this.startY);
        }
        else if (this.type == 14)
        {
            BulletSpawner.startShake(this.startX, this.startY);
        }
        else if (this.type == 13)
        {
            BulletSpawner.addEffect(this.startX);
        }
        else if (this.type == 23)
        {
            BulletSpawner.triggerEvent();
        }
        else if (this.type == 16)
        {
            new Burst(this.startX, this.startY, (byte)0);
            GameState.inventory.setStartPos(this.startX, this.startY);
        }
        else if (this.type == 17)
        {
            // hasTarget is set only by the flight-time trigger in update, so onTouch runs only for
            // a type 17 bullet that exploded mid-flight.
            if (this.hasTarget)
            {
                GameState.inventory.onTouch(this.startX, this.startY);
            }

            new Burst(this.startX, this.startY, (byte)0);
            MapManager.detonate(this.startX, this.startY, this.type);
        }
        else if (this.type == 26)
        {
            // exploding is set at the path end when spawnCount is not 1, so triggerCycle runs only
            // then.
            if (this.exploding)
            {
                BulletSpawner.triggerCycle();
            }

            new Burst(this.startX, this.startY, (byte)0);
            MapManager.detonate(this.startX, this.startY, this.type);
        }
        else if (this.type == 28)
        {
            BulletSpawner.triggerSecond();
            new Burst(this.startX, this.startY, (byte)0);
        }
        else if (this.type == 30)
        {
            new Burst(this.startX, this.startY, (byte)1);
        }
        else if (this.type == 5 || this.type == 36)
        {
            // The shooter is moved to the impact point.
            PlayerRoster.setPosition(this.fireSlot, (short)this.startX, (short)this.startY);
            // After the move, the shooter is flagged to move and loses the turn. With the local
            // player exploding, gun 13 resets kills and moveStep and throws debris, and gun 14
            // clears triggered and drawn.
            Unit shooter = PlayerRoster.players[this.fireSlot];

            if (!shooter.moveRequested)
            {
                shooter.moveRequested = true;
            }

            shooter.myTurn = false;

            if (!PlayerRoster.getLocal().exploding)
            {
                new Burst(this.startX, this.startY, (byte)1);
            }
            else
            {
                if (PlayerRoster.getLocal().gunType == 13)
                {
                    PlayerRoster.getLocal().kills = 0;
                    PlayerRoster.getLocal().moveStep = 8;
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)3);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(3), GameUtils.randomRange(-8, -4), (byte)3);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(2), GameUtils.randomRange(-8, -4), (byte)3);
                }

                if (PlayerRoster.getLocal().gunType == 14)
                {
                    PlayerRoster.getLocal().triggered = false;
                    PlayerRoster.getLocal().drawn = false;
                }
            }
        }
        else if (this.type == 8 || this.type == 56)
        {
            // The map object is placed 21 left and 20 above the hit and takes the next id.
            int id = nextBulletId++;
            MapManager.addPiece(new MapObject(id, this.startX - 21, this.startY - 20, MapObject.defaultKind, true));
            new Burst(this.startX, this.startY, (byte)1);
        }
        else if (this.type == 57)
        {
            new Burst(this.startX, this.startY, (byte)1);
        }
        else if (this.type != 53)
        {
            // Generic impact for every type not handled above except 53, which has no effect. Type
            // 47 gets a Burst of kind 10 and a detonation; the rest detonate, throw debris and
            // then choose their burst by type.
            if (this.type == 47)
            {
                new Burst(this.startX, this.startY, (byte)10);
                MapManager.detonate(this.startX, this.startY, this.type);
            }
            else
            {
                new StringBuffer("[p] x Last= ").append(this.startX).append(" y Last= ").append(this.startY);
                MapManager.detonate(this.startX, this.startY, this.type);
                int spread;

                // spread is 2 for types 0, 3, 7, 31 and 32 and 3 otherwise. The debris kind below
                // is 3 only when randomBelow(spread) returns 0 or less, and kind 2 otherwise.
                // Types 31 and 32 also disable the local player here.
                if (this.type != 0 && this.type != 7 && this.type != 3 && this.type != 31 && this.type != 32)
                {
                    spread = 3;
                }
                else
                {
                    if (this.type == 31 || this.type == 32)
                    {
                        PlayerRoster.getLocal().enabled = false;
                    }

                    spread = 2;
                }

                // Type 31 gets three bursts 30 apart with smoke, plus extra debris of kind 3.
                if (this.type == 31)
                {
                    new Burst(this.startX - 30, this.startY + 5, (byte)0);
                    new Burst(this.startX, this.startY, (byte)0);
                    new Burst(this.startX + 30, this.startY + 5, (byte)0);
                    GameState.particleSystem.spawn(this.startX - 30, this.startY + 5, (byte)4);
                    GameState.particleSystem.spawn(this.startX, this.startY, (byte)4);
                    GameState.particleSystem.spawn(this.startX + 30, this.startY + 5, (byte)4);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)3);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(3), GameUtils.randomRange(-8, -4), (byte)3);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(2), GameUtils.randomRange(-8, -4), (byte)3);
                }

                // Two passes each throw a pair of debris mirrored in x with upward speed 8 to 10,
                // so four pieces in all. Type 19 uses kind 8 for all of them.
                for (int i = 0; i < 2; ++i)
                {
                    byte kind = (byte)(GameUtils.randomBelow(spread) > 0 ? 2 : 3);

                    if (this.type == 19)
                    {
                        kind = 8;
                    }

                    GameState.particleSystem.spawnMoving(this.startX, this.startY, Math.abs(GameUtils.randomBelow(4)), -GameUtils.randomRange(8, 10), kind);
                    GameState.particleSystem.spawnMoving(this.startX, this.startY, -Math.abs(GameUtils.randomBelow(4)), -GameUtils.randomRange(8, 10), kind);
                }

                if (this.type == 3)
                {
                    new Burst(this.startX - 30, this.startY + 5, (byte)0);
                    new Burst(this.startX, this.startY, (byte)0);
                    new Burst(this.startX + 30, this.startY + 5, (byte)0);
                    GameState.particleSystem.spawn(this.startX - 30, this.startY + 5, (byte)4);
                    GameState.particleSystem.spawn(this.startX, this.startY, (byte)4);
                    GameState.particleSystem.spawn(this.startX + 30, this.startY + 5, (byte)4);
                }
                else if (this.type == 15)
                {
                    // Type 15 strikes repeat, so its burst is drawn 20 pixels lower than the hit.
                    new Burst(this.startX, this.startY + 20, (byte)0);
                    GameState.particleSystem.spawn(this.startX, this.startY, (byte)4);
                }
                else if (this.type != 13)
                {
                    if (this.type == 19)
                    {
                        GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)10);
                    }
                    else if (this.type == 22)
                    {
                        new Burst(this.startX - 30, this.startY + 5, (byte)0);
                        new Burst(this.startX, this.startY, (byte)0);
                        new Burst(this.startX + 30, this.startY + 5, (byte)0);
                        GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)9);
                    }
                    else if (this.type == 35)
                    {
                        if (PlayerRoster.getLocal().gunType != 15)
                        {
                            new Burst(this.startX - 15, this.startY + 15, (byte)0);
                            new Burst(this.startX + 15, this.startY + 15, (byte)0);
                        }
                    }
                    else if (this.type == 37)
                    {
                        // These branches only store the impact point and raise an area-effect flag
                        // in GameState, which other code draws and clears. Type 50 also sets
                        // followMode.
                        GameState.waveActive = true;
                        GameState.waveX = this.startX;
                        GameState.waveY = this.startY;
                    }
                    else if (this.type == 40)
                    {
                        GameState.burstActive = true;
                        GameState.burstX = this.startX;
                        GameState.burstY = this.startY;
                    }
                    else if (this.type == 54)
                    {
                        GameState.ringActive = true;
                        GameState.ringX = this.startX;
                        GameState.ringY = this.startY;
                    }
                    else if (this.type == 50)
                    {
                        GameState.flareActive = true;
                        GameState.flareX = this.startX;
                        GameState.flareY = this.startY;
                        ActionQueueView.followMode = 2;
                    }
                    else if (this.type == 55)
                    {
                        GameState.sparkActive = true;
                        GameState.sparkX = this.startX;
                        GameState.sparkY = this.startY;
                    }
                    else if (this.type == 55)
                    {
                        new Burst(this.startX, this.startY, (byte)15);
                    }
                    else if (this.type == 54)
                    {
                        new Burst(this.startX, this.startY, (byte)14);
                    }
                    else if (this.type == 42)
                    {
                        // Queues a Box from each present player that has gun type 16 and is not in
                        // state 5 to the impact point, then marks the queue for BulletSpawner.
                        for (int i = 0; i < PlayerRoster.players.length; ++i)
                        {
                            Unit player = PlayerRoster.players[i];

                            if (player != null)
                            {
                                if (player.gunType == 16 && player.state != 5)
                                {
                                    BulletSpawner.queue.addElement(new Box(player.x, player.y, this.startX, this.startY));
                                }
                            }
                        }

                        BulletSpawner.hasQueue = true;
                    }
                    else if (this.type == 45)
                    {
                        // Draws a beam from the shooter to the impact, then raises the burst flag
                        // at the impact.
                        Unit shooter = PlayerRoster.players[this.fireSlot];
                        GameState.particleSystem.spawnBeam(shooter.x, shooter.y, this.startX, this.startY, 0);
                        GameState.burstActive = true;
                        GameState.burstX = this.startX;
                        GameState.burstY = this.startY;
                    }
                    else if (this.type == 43)
                    {
                        new Burst(this.startX, this.startY, (byte)7);
                    }
                    else if (this.type == 44)
                    {
                        new Burst(this.startX, this.startY, (byte)9);
                    }
                    else if (this.type == 48)
                    {
                        new Burst(this.startX, this.startY, (byte)7);
                    }
                    else if (this.type == 51)
                    {
                        new Burst(this.startX, this.startY, (byte)12);
                    }
                    else if (this.type != 53)
                    {
                        // Fallback for the remaining types. Mode 0 uses one burst plus smoke (a
                        // kind-9 burst for type 49). Other modes pick per type and set followMode
                        // 2.
                        if (GameState.inventory.mode == 0)
                        {
                            if (this.type == 49)
                            {
                                new Burst(this.startX, this.startY, (byte)9);
                            }
                            else
                            {
                                new Burst(this.startX, this.startY, (byte)0);
                                GameState.particleSystem.spawn(this.startX, this.startY, (byte)4);
                            }
                        }
                        else
                        {
                            if (this.type == 0)
                            {
                                new Burst(this.startX, this.startY, (byte)0);
                                new Burst(this.startX - 35, this.startY, (byte)0);
                                new Burst(this.startX + 35, this.startY, (byte)0);
                            }
                            else if (this.type == 10)
                            {
                                new Burst(this.startX, this.startY, (byte)7);
                            }
                            else if (this.type == 49)
                            {
                                // Queues three Boxes from random x positions across the visible
                                // screen width at y 0 to the impact, then marks the queue.
                                for (int i = 0; i < 3; ++i)
                                {
                                    BulletSpawner.queue.addElement(new Box(GameUtils.randomRange(ActionQueueView.cameraX, GameCanvas.wdith + ActionQueueView.cameraX), 0, this.startX, this.startY));
                                }

                                BulletSpawner.hasQueue = true;
                                new Burst(this.startX, this.startY, (byte)0);
                            }
                            else if (this.type != 20 && this.type != 9)
                            {
                                new Burst(this.startX, this.startY, (byte)0);
                                GameState.particleSystem.spawn(this.startX, this.startY, (byte)4);
                            }
                            else
                            {
                                new Burst(this.startX, this.startY, (byte)7);
                            }

                            ActionQueueView.followMode = 2;
                        }
                    }
                }

                // Impact sound for the generic branch. The earlier special-type branches play no
                // sound here.
                SoundPlayer.playSound(0);
            }
        }

        // Type 15 is skipped because it strikes several times; update removes it when fallTicks
        // reaches 26.
        if (this.type != 15)
        {
            GameState.inventory.removeBullet(this, true, this.startX, this.startY, this.lastX, this.lastY, this.fireSlot);
        }

        // A pending position sync is flushed after every explosion.
        if (Unit.needsSync)
        {
            PlayerRoster.copyPositions();
            Unit.needsSync = false;
        }
    }

    /**
     * One tick of flight, called once per game tick per bullet. The order matters: the position is
     * loaded first, trails and triggers use the step from prevX/prevY, type checks may explode,
     * and the bounds check at the end either advances pathIndex, explodes at the last point, or
     * removes the bullet off-map.
     */
    public final void update()
    {
        // Previous position, kept for the heading, midpoint trails and type-48 direction of this
        // step.
        int prevX = this.startX;
        int prevY = this.startY;
        this.startX = this.xs[this.pathIndex];
        this.startY = this.ys[this.pathIndex];

        // Type 49 with both drift values non-zero stops at the second-to-last point. For a 5-point
        // path that is index 3: the peak moves there, and after 10 held ticks followPath starts
        // the beam in draw. The early return skips every other step, so pathIndex never advances.
        if (this.type == 49)
        {
            if (driftX != 0 && driftY != 0)
            {
                if (this.pathIndex == this.xs.length - 2)
                {
                    this.peakX = this.startX;
                    this.peakY = this.startY;

                    if (this.startX < 0 || this.startX > MapManager.mapWidth)
                    {
                        this.explode();
                    }

                    ++this.stepCounter;

                    if (this.stepCounter == 10)
                    {
                        this.stepCounter = 0;
                        this.followPath = true;
                    }

                    return;
                }
            }
            else if (this.pathIndex == this.xs.length - 1)
            {
                this.explode();
                return;
            }
        }

        if (GameState.screenMode != 2 && this.trailing)
        {
            GameState.particleSystem.spawn(this.startX + GameUtils.randomRange(-3, 3), this.startY + GameUtils.randomRange(-3, 3), (byte)19);
        }

        // Index at least 1 so pathIndex - 1 stays valid. While exploding, the local player is
        // moved one point behind the bullet.
        if (this.type == 36)
        {
            if (this.pathIndex <= 0)
            {
                this.pathIndex = 1;
            }

            if (PlayerRoster.getLocal().exploding)
            {
                PlayerRoster.getLocal().x = this.xs[this.pathIndex - 1];
                PlayerRoster.getLocal().y = this.ys[this.pathIndex - 1];
            }
        }

        // Clamps an index past the end to the last point, then resets the chained state and
        // explodes there. Type 28 instead starts its wait and animation.
        if (this.pathIndex > this.xs.length - 1)
        {
            this.pathIndex = this.xs.length - 1;

            if (this.type == 27)
            {
                new Burst(this.startX, this.startY, (byte)0);
            }

            this.resetFlags();
            this.startX = this.xs[this.pathIndex];
            this.startY = this.ys[this.pathIndex];

            if (this.type != 28)
            {
                this.explode();
            }

            if (this.type == 28)
            {
                this.waitFlag = true;
                this.fireOnce = true;
            }
        }

        if (this.trailSmoke)
        {
            this.spawnEffect((byte)0);
        }

        if (this.fireRepeat)
        {
            this.spawnEffect((byte)1);
        }

        if (this.glowing)
        {
            GameState.particleSystem.spawn(this.startX + GameUtils.randomRange(-7, 7), this.startY + GameUtils.randomRange(-7, 7), (byte)21);
        }

        // Exact match only: the bullet must land on the point itself, not near it.
        if (this.startX == Unit.mapOffsetX && this.startY == Unit.mapOffsetY)
        {
            new Burst(this.startX, this.startY, (byte)0);
            this.struck = true;
        }

        // Each time type 48 passes exactly through its next waypoint, pointTicks grows by 4 and a
        // short bump adds frameStep: 3 when Geometry.direction gives 0 or 1, otherwise 1. For the
        // first waypoint with direction 0, animFrame is 7 on two ticks and settles at 4 on the
        // third.
        if (this.type == 48 && this.pointIndex < this.points.size())
        {
            Box point = (Box)this.points.elementAt(this.pointIndex);
            int pointX = point.x;
            int pointY = point.y;
            int direction = Geometry.direction(prevX, prevY, this.startX, this.startY);
            int step = direction != 0 && direction != 1 ? 1 : 3;

            if (this.startX == pointX && this.startY == pointY)
            {
                this.frameStep = step;
                this.framePlaying = true;
                ++this.pointIndex;
                this.pointTicks += 4;
            }
        }

        if (this.framePlaying)
        {
            this.animFrame = this.frameStep + this.pointTicks;
            ++this.frameCounter;

            if (this.frameCounter == 3)
            {
                this.frameCounter = 0;
                this.framePlaying = false;
                this.animFrame = this.pointTicks;
            }

            (new StringBuffer("[p] CURR FRAME= ")).append(this.animFrame);
        }

        // When a step is 10 or more pixels on either axis, an extra particle at the midpoint fills
        // the gap in the trail.
        if (this.trailing && (Math.abs(this.startX - prevX) >= 10 || Math.abs(this.startY - prevY) >= 10))
        {
            GameState.particleSystem.spawn((this.startX + prevX) / 2 + GameUtils.randomRange(-3, 3), (this.startY + prevY) / 2 + GameUtils.randomRange(-3, 3), (byte)19);
        }

        if (this.spinning2 && GameCanvas.gameTick % 10 == 0)
        {
            GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)8);
        }

        if (this.glowing)
        {
            int jitterX = GameUtils.randomRange(-7, 7);
            int jitterY = GameUtils.randomRange(-7, 7);

            if (Math.abs(this.startX - prevX) >= 10 || Math.abs(this.startY - prevY) >= 10)
            {
                GameState.particleSystem.spawn((this.startX + prevX) / 2 + jitterX, (this.startY + prevY) / 2 + jitterY, (byte)21);
            }
        }

        // Flight-time trigger, active only when BulletSpawner.spawnCount is above 1. When ageTicks
        // equals inventory.force, type 17 explodes mid-flight with hasTarget set and adds 3 to
        // pendingCount, while type 19 calls startTarget at that point and keeps flying.
        if (isTrailType(this.type))
        {
            ++this.ageTicks;

            (new StringBuffer("[p] TIME COUNT= ")).append(this.ageTicks).append(" FORCE2= ").append(GameState.inventory.force);

            if (BulletSpawner.spawnCount > 1)
            {
                BulletSpawner spawner = GameState.inventory;

                if (this.ageTicks == spawner.force && this.type == 17)
                {
                    this.hasTarget = true;
                    spawner.pendingCount += 3;
                    this.explode();
                }

                if (this.ageTicks == GameState.inventory.force && this.type == 19)
                {
                    BulletSpawner.startTarget(this.startX, this.startY);
                }
            }
        }

        if (this.spriteMode)
        {
            if (this.type == 14)
            {
                this.updateStar(0);
            }

            if (this.type == 40)
            {
                this.updateStar(1);
            }
        }

        if (this.type == 25)
        {
            this.updateSmoke();
        }

        // Type 52 detonates each map piece it touches and keeps flying.
        if (this.type == 52 && MapManager.hitsPiece(this.startX, this.startY))
        {
            GameState.particleSystem.spawnMoving(this.startX, this.startY, GameUtils.randomBelow(4), GameUtils.randomRange(-8, -5), (byte)2);
            new Burst(this.startX, this.startY, (byte)0);
            MapManager.detonate(this.startX, this.startY, this.type);
        }

        if (this.type == 28)
        {
            this.updateWait();
        }

        if (this.type == 30)
        {
            this.updateFall();
        }

        if (this.hitLatch)
        {
            GameState.particleSystem.spawn(this.startX, this.startY, (byte)1);
        }

        // Headings are in degrees, as the type-37 checks against -90, 270 and 90 show. frame =
        // direction * 2 / 45 gives 16 frames of 22.5 degrees: 45 gives 2, 90 gives 4 and 180 gives
        // 8. Type 44 folds frames above 7 back as 15 - frame, so 10 becomes 5.
        if (this.rotating)
        {
            int direction = GameUtils.atan2(this.startX - prevX, this.startY - prevY);
            int frame = direction * 2 / 45;
            this.animFrame = frame;
            this.lastAngle = direction;

            if (this.type == 44 && frame > 7)
            {
                this.animFrame = 15 - frame;
            }
        }

        if (this.trackTarget)
        {
            this.updateDirection();
        }

        if (this.fireOnce)
        {
            if (this.type == 37)
            {
                this.angle = GameUtils.atan2(this.startX - prevX, this.startY - prevY);

                // Straight-line headings only: -90 or 270 sets facing 0 with exhaust 15 pixels
                // below, and 90 sets facing 3 with exhaust 15 pixels above. Exhaust appears on
                // even game ticks.
                if (this.angle == -90 || this.angle == 270)
                {
                    this.facing = 0;

                    if (GameCanvas.gameTick % 2 == 0)
                    {
                        GameState.particleSystem.spawn(this.startX, this.startY + 15, (byte)15);
                    }
                }

                if (this.angle == 90)
                {
                    this.facing = 3;

                    if (GameCanvas.gameTick % 2 == 0)
                    {
                        GameState.particleSystem.spawn(this.startX, this.startY - 15, (byte)15);
                    }
                }
            }

            this.animate(false);
        }
        else if (this.fallBack)
        {
            this.animate(true);
        }

        // Raised on each tick while a type 4 flies in screen mode 0; cleared when any bullet
        // leaves the map.
        if (this.type == 4 && GameState.screenMode == 0)
        {
            GameState.fogActive = true;
        }

        if (this.type == 23 || this.type == 54)
        {
            int sparkX = this.startX - GameUtils.randomBelow(5);
            int sparkY = this.startY - GameUtils.randomBelow(5);
            GameState.particleSystem.spawn(sparkX, sparkY, (byte)11);
            GameState.particleSystem.spawn(this.startX + GameUtils.randomBelow(5), this.startY + GameUtils.randomBelow(5), (byte)11);
            GameState.particleSystem.spawn(this.startX + GameUtils.randomBelow(5), this.startY - GameUtils.randomBelow(5), (byte)11);
        }

        // Type 15 timeline: the strike queued in init explodes on the first update (fallTicks 1),
        // ticks 5 and 8 queue further strikes, and tick 26 removes the bullet, giving three
        // strikes in all. draw narrows the column with the same counter.
        if (this.type == 15)
        {
            if (!this.active)
            {
                ++this.fallTicks;

                if (this.fallTicks == 26)
                {
                    GameState.inventory.removeBullet(this, true, this.startX, this.startY, this.lastX, this.lastY, this.fireSlot);
                    return;
                }

                if (this.fallTicks == 5 || this.fallTicks == 8)
                {
                    this.strikePending = true;
                }
            }

            if (this.strikePending)
            {
                this.strikePending = false;
                this.explode();
            }
        }

        // Offers the position to MapManager as kind 1 for type 0 and kind 0 otherwise, until it is
        // accepted once.
        if (MapManager.loaded && !this.landed)
        {
            int kind;

            if (this.type == 0)
            {
                kind = 1;
            }
            else
            {
                kind = 0;
            }

            if (MapManager.spawnProjectile(this.startX, this.startY, (byte)kind))
            {
                this.landed = true;
            }
        }

        // Allowed area: x from -margin to mapWidth + margin, and y no lower than mapHeight + 100,
        // with no top limit. With mapWidth 800, type 19 may fly from -500 to 1300, and other types
        // from -64 to 864.
        short margin = (short)(this.type == 19 ? 500 : 64);

        if (this.startX >= -margin && this.startX <= MapManager.mapWidth + margin && this.startY <= MapManager.mapHeight + 100)
        {
            if (this.pathIndex < this.xs.length - 1)
            {
                ++this.pathIndex;
            }
            else
            {
                // At the last point, type 26 arms its chained cycle with pendingCount 4 when
                // spawnCount is not 1, or sets pendingCount 1 otherwise, before exploding.
                if (this.type == 26)
                {
                    if (BulletSpawner.spawnCount != 1)
                    {
                        this.exploding = true;
                        GameState.inventory.pendingCount = 4;
                    }
                    else
                    {
                        GameState.inventory.pendingCount = 1;
                    }
                }

                this.explode();
            }
        }
        else
        {
            // Off-map exit: no explosion. The last position is recorded, the chained state is
            // reset, and removeBullet is called with false.
            if (GameState.fogActive)
            {
                GameState.fogActive = false;
            }

            this.lastX = this.startX;
            this.lastY = this.startY;
            this.resetFlags();
            GameState.inventory.removeBullet(this, false, this.startX, this.startY, this.lastX, this.lastY, this.fireSlot);
        }
    }

    /**
     * Draws nothing for hidden bullets or type 31, which already exploded in init. Otherwise it
     * uses the first available of frameImage, smokeSprite, the type-15 column and frameImageAlt,
     * then the type-49 beam. Anchor 3 is HCENTER | VCENTER, so images are centred on the position.
     */
    public final void draw(Graphics g)
    {
        if (!this.hidden && this.type != 31)
        {
            if (this.struck)
            {
                // frameTimer runs 1, 2, 3, 4, 0 and picks a 32x32 frame from a vertical strip, so
                // effectNoImage must be at least 160 pixels tall.
                ++this.frameTimer;

                if (this.frameTimer == 5)
                {
                    this.frameTimer = 0;
                }

                g.drawRegion(effectNoImage, 0, this.frameTimer * 32, 32, 32, 0, this.startX, this.startY, 3);
            }

            if (this.frameImage != null)
            {
                GameCanvas.drawRotated(this.frameImage, this.lastAngle, g, this.startX, this.startY, true);
            }
            else if (this.smokeSprite != null)
            {
                // Types 2 and 11 draw a slice of their sheet chosen by frameIndex, with 2 or 4
                // frames; other types draw a plain frame with facing.
                if (this.type != 2 && this.type != 11)
                {
                    this.smokeSprite.drawFrame(this.animFrame, this.startX, this.startY, this.facing, 3, g);
                }
                else if (this.type == 2)
                {
                    this.smokeSprite.drawSlice(g, this.animFrame, this.startX, this.startY, this.frameIndex, 2);
                }
                else
                {
                    this.smokeSprite.drawSlice(g, this.animFrame, this.startX, this.startY, this.frameIndex, 4);
                }
            }
            else if (this.frameImageAlt == null)
            {
                // Beam from the top of the screen that narrows as it fades out.
                if (!this.active)
                {
                    // Each layer runs from y -500 to startY + 20. Before tick 15 there are four
                    // layers 20, 16, 10 and 4 wide. The column thins to three layers, then two,
                    // then one, and from tick 23 nothing is drawn.
                    int left = this.startX - 10;

                    if (this.fallTicks < 15)
                    {
                        g.setColor(16771821);
                        g.fillRect(left, -500, 20, this.startY + 520);
                        g.setColor(16756407);
                        g.fillRect(this.startX - 8, -500, 16, this.startY + 520);
                        g.setColor(16737907);
                        g.fillRect(this.startX - 5, -500, 10, this.startY + 520);
                        g.setColor(15745615);
                        g.fillRect(this.startX - 2, -500, 4, this.startY + 520);
                    }

                    if (this.fallTicks >= 15 && this.fallTicks < 17)
                    {
                        g.setColor(16771821);
                        g.fillRect(this.startX - 7, -500, 14, this.startY + 520);
                        g.setColor(16737907);
                        g.fillRect(this.startX - 5, -500, 10, this.startY + 520);
                        g.setColor(15745615);
                        g.fillRect(this.startX - 2, -500, 4, this.startY + 520);
                    }

                    if (this.fallTicks >= 17 && this.fallTicks < 20)
                    {
                        g.setColor(16771821);
                        g.fillRect(this.startX - 4, -500, 8, this.startY + 520);
                        g.setColor(15745615);
                        g.fillRect(this.startX - 2, -500, 4, this.startY + 520);
                    }

                    if (this.fallTicks >= 20 && this.fallTicks < 23)
                    {
                        g.setColor(16771821);
                        g.fillRect(this.startX - 2, -500, 4, this.startY + 520);
                    }
                }
            }
            else
            {
                // Types outside 0 to 8, except 49, draw frameImageAlt whole. Type 49 cuts slice 9
                // again, and types 0 to 8 cut slice 0 unless frameIndex is -1.
                if ((this.type < 0 || this.type > 8) && this.type != 49)
                {
                    g.drawImage(this.frameImageAlt, this.startX, this.startY, 3);
                }
                else if (this.type == 49)
                {
                    Image slice = GameCanvas.cutImageFromSlices(9, this.frameIndex);

                    if (slice != null)
                    {
                        g.drawImage(slice, this.startX, this.startY, 3);
                    }
                }
                else if (this.frameIndex != -1)
                {
                    Image slice = GameCanvas.cutImageFromSlices(0, this.frameIndex);

                    if (slice != null)
                    {
                        g.drawImage(slice, this.startX, this.startY, 3);
                    }
                    else
                    {
                        // If the slice is missing, a square frame is taken from a vertical strip
                        // in the sheet: with width 16 and frameIndex 2, the region starts at y 32
                        // and is 16x16.
                        Image sheet = this.frameImageAlt;
                        g.drawRegion(sheet, 0, this.frameIndex * sheet.getWidth(), this.frameImageAlt.getWidth(), this.frameImageAlt.getWidth(), 0, this.startX, this.startY, 3);
                    }
                }
            }

            // Two-part beam: rises from the start to the peak, then falls from the peak to the end.
            if (this.type == 49 && this.followPath)
            {
                // Mode 1 uses a fixed beam colour; other modes use the colour sampled in init.
                int color;

                if (GameState.inventory.mode != 1)
                {
                    color = this.colorValue;
                }
                else
                {
                    color = 718162;
                }

                if (!this.reachedPeak)
                {
                    // The rising tip moves by the drift on every draw call, so beam speed follows
                    // draw frequency, and the camera follows the tip. Once it passes above peakY,
                    // the offsets are clamped so the tip sits on the peak.
                    this.offsetX += driftX;
                    this.offsetY += driftY;
                    GameState.actionQueue.focusOn(this.xs[0] + this.offsetX, this.ys[0] + this.offsetY);

                    if (this.ys[0] + this.offsetY < this.peakY)
                    {
                        this.offsetY = this.peakY - this.ys[0];
                        this.offsetX = this.peakX - this.xs[0];
                        this.reachedPeak = true;
                    }
                }
                else
                {
                    // The falling part adds driftX to x but subtracts offsetY2 from y, so a
                    // negative driftY moves the tip down. When it reaches the last point's y, the
                    // bullet is moved to the last point and explodes.
                    this.offsetX2 += driftX;
                    this.offsetY2 += driftY;
                    GameState.actionQueue.focusOn(this.peakX + this.offsetX2, this.peakY - this.offsetY2);

                    if (this.peakY - this.offsetY2 >= this.ys[this.ys.length - 1])
                    {
                        this.startX = this.xs[this.xs.length - 1];
                        this.startY = this.ys[this.ys.length - 1];
                        this.explode();
                    }
                }

                if (GameState.screenMode != 2)
                {
                    // Ten parallel lines one pixel apart, offset from -5 to +4. With frameSize 10,
                    // the lines with i from 4 to 6 take the fixed colour 16777215 as a core, and
                    // the outer seven take the beam colour.
                    for (int i = 0; i < this.frameSize; ++i)
                    {
                        if (i < this.frameSize / 2 + this.frameSize / 4 && i > this.frameSize / 2 - this.frameSize / 4)
                        {
                            g.setColor(16777215);
                        }
                        else
                        {
                            g.setColor(color);
                        }

                        g.drawLine(this.xs[0] - this.frameSize / 2 + i, this.ys[0], this.xs[0] - this.frameSize / 2 + i + this.offsetX, this.ys[0] + this.offsetY);
                    }

                    for (int i = 0; i < this.frameSize; ++i)
                    {
                        if (i < this.frameSize / 2 + this.frameSize / 4 && i > this.frameSize / 2 - this.frameSize / 4)
                        {
                            g.setColor(16777215);
                        }
                        else
                        {
                            g.setColor(color);
                        }

                        g.drawLine(this.peakX - this.frameSize / 2 + i, this.peakY, this.peakX - this.frameSize / 2 + i + this.offsetX2, this.peakY - this.offsetY2);
                    }
                }
                else
                {
                    // Screen mode 2 draws each part as a single line in the beam colour.
                    g.setColor(color);
                    g.drawLine(this.xs[0], this.ys[0], this.xs[0] + this.offsetX, this.ys[0] + this.offsetY);
                    g.setColor(color);
                    g.drawLine(this.peakX, this.peakY, this.peakX + this.offsetX2, this.peakY - this.offsetY2);
                }
            }
        }
    }
}
