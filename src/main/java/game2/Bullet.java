/*
 * Represents one projectile in a battle. The constructors pick its art and behaviour flags from
 * the bullet type and the current item variant. The bullet then walks a precomputed path of x and
 * y points, one point per update() call; update() also spawns trail and flash effects, runs the
 * per-type timers, and decides when explode() or leaving the map ends the bullet. paint() draws
 * the current state, and for type 49 it also grows the two-segment trail and can call explode()
 * itself. explode() stuns a nearby character, applies the type's impact through StageManager,
 * ShotController, BattleScreen and EntityList, and hands the bullet to itemManager.removeBullet,
 * except type 15, which removes itself when its beam ends. Images load once into static fields,
 * and the static offsetX, offsetY and idx values are shared by all bullets.
 */
package game2;

import java.io.PrintStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet
{
    /**
     * Every image below is static and loaded once by the static initialiser, so all bullets share
     * one copy of each image.
     */
    private static Image khoangImage;
    private static Image daodatImage;
    private static Image daodat2Image;
    private static Image saobangImage;
    private static Image chatlongImage;
    private static Image danImage;
    private static Image boomerangImage;
    public static Image gunIconImage;
    private static Image bigMissileImage;
    private static Image laserImage;
    private static Image axitImage;
    private static Image cannonImage;

    /**
     * Shared by every bullet, not per instance. Type 49 switches to its two-segment trail only
     * when both values are non-zero, and paint() adds them to the trail lengths on each call.
     */
    public static int offsetX;
    public static int offsetY;
    public static byte[] rawBytes;
    /**
     * A running id for terrain pieces made by types 8 and 56. explode() post-increments it, so the
     * first piece gets 200 and the next gets 201.
     */
    public static int idx;
    public static int lifeTime;
    private static Image bombImage;
    private static Image specialBulletImage;
    private static Image grenadeImage;
    private static Image webImage;
    private static Image chuoiImage;
    private static Image gaBullImage;
    public static Image rocketImage;
    private static Image trungVangImage;
    private static Image trung2Image;
    private static Image chuotBulletImage;
    private static Image thienThachImage;
    private static Image missile13Image;
    private static Image effectNoImage;
    /**
     * False only for type 15. That makes update() count hitCounter toward the beam's end and makes
     * paint() draw the vertical beam when no image is set.
     */
    private boolean active;
    private boolean showBeam;
    private boolean spinning;
    /**
     * Written only for type 37, where it holds the heading in degrees that picks the up or down
     * sprite frame.
     */
    public int moveAngle;
    private boolean exploding;
    private int frameCounter;
    /**
     * Selects nearly every behaviour in init(), update(), explode() and paint(). Values without a
     * case simply get none of the extra effects.
     */
    public byte bulletType;
    /**
     * pathX and pathY are parallel arrays read with the same index, so they must have the same
     * length. update() copies the point at pathIndex into posX and posY each tick.
     */
    public short[] pathX;
    public short[] pathY;
    public int pathIndex;
    /**
     * The slice index handed to GameCanvas.cutImageFromSlices. The first and third constructors
     * leave it at 0, and type 11 under variant 1 forces it to 0.
     */
    private int imageIndex;
    /**
     * The type 49 meeting point of the two trail segments. init() first sets it to the highest
     * path point, and update() moves it to the parking point when trail mode is on.
     */
    private int targetX;
    private int targetY;
    private int animFrame;
    /**
     * False while the first type 49 trail segment grows toward the target. It turns true once that
     * segment reaches the target, and after that only the second segment grows.
     */
    private boolean trailActive;
    private int cycleTicks;
    /**
     * trailOffsetX and trailOffsetY hold the first segment's length from the start point, and
     * trailX and trailY hold the second segment's length from the target. Each grows by offsetX
     * and offsetY on every paint() call.
     */
    private int trailOffsetX;
    private int trailOffsetY;
    private int trailX;
    private int trailY;
    /**
     * reverseDir, spinAngle, tickCount and spinStep hold the state of spin(), which only types 14
     * and 40 use through spinFlag.
     */
    private boolean reverseDir;
    private int spinAngle;
    private int tickCount;
    private int spinStep;
    public int posX;
    /**
     * A tick counter shared by four routines. Each routine serves different types: checkHit for
     * 25, tickDelay for 28, moveDown for 30, and the force timer for 17 and 19. So for any one
     * bullet, only one of them uses it.
     */
    private int ageTicks;
    public int posY;
    /**
     * The index of the next waypoint in positions that type 48 is waiting to reach.
     */
    private int pointIndex;
    /**
     * lastX and lastY are set only just before the bullet is removed for leaving the map. When
     * explode() calls removeBullet they still hold their earlier values, which is zero unless set
     * before.
     */
    private int lastX;
    /**
     * Stays at 10. It sets the number of parallel lines in the wide type 49 trail and the centre
     * band drawn in the bright colour.
     */
    private int pointDelay;
    private int lastY;
    private int pauseTicks;
    /**
     * Counts the ticks of type 15 while it is inactive. update() ends the bullet at 26, and
     * paint() narrows the beam as the count grows.
     */
    private int hitCounter;
    private boolean trailPending;
    /**
     * The frame row passed to drawFrame. updateFacing() sets it to 0 or 2, type 37 sets it to 0 or
     * 3, and it otherwise stays 0.
     */
    private int spriteFrame;
    private boolean framePlaying;
    /**
     * Set for type 26 only when it reaches its path end above power level 1, so that explode()
     * triggers the burst.
     */
    private boolean fireFlag;
    private int frameStep;
    /**
     * Set for type 17 when its force timer fires, so that explode() also shows the item manager
     * message.
     */
    private boolean hitFlag;
    /**
     * Set for type 36 when the current gun type is 13 or 14, which stops paint() from drawing the
     * bullet.
     */
    private boolean startedFlag;
    /**
     * Set for type 28 once its path ends. From then on tickDelay() counts toward the delayed
     * explosion.
     */
    private boolean fallFlag;
    private int rotation;
    /**
     * Holds the constructor's offset argument. explode() uses it as an index into
     * EntityList.gunArray to find the owner for types 5, 36 and 45, and removeBullet receives it
     * too.
     */
    private byte bulletId;
    private int pixelColor;
    /**
     * When set, update() turns the heading of each step into spriteAngle and rotation, so
     * frameImage is drawn rotated along the direction of travel.
     */
    private boolean homing;
    /**
     * When set, update() calls updateFacing() every tick, so the sprite row follows which side of
     * the current character the bullet is on.
     */
    private boolean aimed;
    /**
     * The fallback image. paint() uses it only when both frameImage and spriteSheet are null.
     */
    private Image frameImageAlt;
    private RotatingSprite spriteSheet;
    /**
     * The sprite frame index. updateSprite(), the homing heading and the type 48 waypoint frames
     * each write it, and paint() passes it to the sprite sheet.
     */
    private int spriteAngle;
    private int delayCounter;
    /**
     * repeatFlag makes update() call fire(0) each tick, and repeatAgain makes it call fire(1), so
     * each flag spawns one effect every four ticks.
     */
    private boolean repeatFlag;
    private boolean trailFlag;
    /**
     * Adds a jittered effect 21 near the bullet every tick, plus a second one at the step midpoint
     * on steps of 10 pixels or more.
     */
    private boolean flashFlag;
    private boolean repeatAgain;
    /**
     * drawSprite steps the sprite frames forward each tick, and turnFlag steps them backward.
     * updateSpinDirection() sets one or the other.
     */
    private boolean drawSprite;
    private boolean spinFlag;
    private boolean turnFlag;
    /**
     * Stays false until StageManager.track reports success for this bullet.
     */
    private boolean doneFlag;
    /**
     * Triggers one explode() on the next type 15 update. init() sets it, and update() sets it
     * again at hitCounter 5 and 8.
     */
    private boolean pendingFlag;
    /**
     * Takes priority in paint() over spriteSheet and frameImageAlt, and is drawn rotated by
     * rotation.
     */
    private Image frameImage;
    /**
     * Filled only by initPath() and only for type 48. The first two constructors leave it null, so
     * a type 48 bullet must be made with the path constructor, because update() reads positions
     * for that type.
     */
    private Vector positions;

    /**
     * Images load once with the class; failures in the second group are ignored and leave those
     * images null.
     */
    static
    {
        // Every name in this first group is read from the one packed resource. Any of these images
        // that the pack cannot supply are left as returned by getImage.
        PackedResources resources = new PackedResources("/item/item");

        bombImage = resources.getImage("bomb.png");
        specialBulletImage = resources.getImage("specialbullet.png");
        grenadeImage = resources.getImage("grenade.png");
        webImage = resources.getImage("web.png");
        chuoiImage = resources.getImage("chuoi2.png");
        gaBullImage = resources.getImage("gaBull2.png");
        rocketImage = resources.getImage("rocket2.png");
        trungVangImage = resources.getImage("trungvang.png");
        trung2Image = resources.getImage("trung2.png");
        chuotBulletImage = resources.getImage("chuotBull.png");
        thienThachImage = resources.getImage("thienthach.png");
        danImage = resources.getImage("dan.png");
        missile13Image = resources.getImage("13Missile.png");
        khoangImage = resources.getImage("khoang.png");
        daodatImage = resources.getImage("daodat.png");
        daodat2Image = resources.getImage("daodat2.png");
        saobangImage = resources.getImage("saobang.png");
        gunIconImage = resources.getImage("gunIcon.png");
        bigMissileImage = resources.getImage("bigMissile.png");
        laserImage = resources.getImage("laser.png");
        cannonImage = resources.getImage("cannon.png");
        chatlongImage = resources.getImage("chatlong.png");
        boomerangImage = resources.getImage("boomerang-big.png");

        // Both loads share one try block. If the first load throws, the acid image is not
        // attempted and stays null.
        String imagePath = "/effect/no.png";
        try
        {
            effectNoImage = Image.createImage(imagePath);
            axitImage = Image.createImage("/item/axit.png");
        } catch (Exception ex)
        {
        }

        rawBytes = null;
        // idx starts at 200, so terrain pieces made by bullets number upward from 200.
        idx = 200;
    }

    /**
     * Resets each per-bullet field to its starting value, then runs init(). The defaults worth
     * noting are pointDelay 10, spinStep 4 and active true. imageIndex stays 0 here.
     */
    public Bullet(byte id, short[] xPositions, short[] yPositions, byte offset)
    {
        this.frameCounter = 0;
        this.spriteFrame = 0;
        this.fireFlag = false;
        this.hitFlag = false;
        this.fallFlag = false;
        this.homing = false;
        this.aimed = false;
        this.frameImageAlt = null;
        this.spriteSheet = null;
        this.spriteAngle = 0;
        this.delayCounter = 0;
        this.repeatFlag = false;
        this.trailFlag = false;
        this.flashFlag = false;
        this.repeatAgain = false;
        this.drawSprite = false;
        this.spinFlag = false;
        this.turnFlag = false;
        this.pendingFlag = false;
        this.active = true;
        this.showBeam = false;
        this.spinning = false;
        this.pathIndex = 0;
        this.pointDelay = 10;
        this.framePlaying = false;
        this.startedFlag = false;
        this.reverseDir = false;
        this.spinAngle = 0;
        this.tickCount = 0;
        this.spinStep = 4;
        this.ageTicks = 0;
        // init() reads BattleScreen.itemManager and EntityList.getCurrent() and plays a sound, so
        // constructing a bullet already has side effects.
        init(id, xPositions, yPositions, offset);
    }

    /**
     * Same as the first constructor but with a chosen slice index.
     */
    public Bullet(byte id, short[] xPositions, short[] yPositions, byte offset, int imageIndex)
    {
        this.frameCounter = 0;
        this.spriteFrame = 0;
        this.fireFlag = false;
        this.hitFlag = false;
        this.fallFlag = false;
        this.homing = false;
        this.aimed = false;
        this.frameImageAlt = null;
        this.spriteSheet = null;
        this.spriteAngle = 0;
        this.delayCounter = 0;
        this.repeatFlag = false;
        this.trailFlag = false;
        this.flashFlag = false;
        this.repeatAgain = false;
        this.drawSprite = false;
        this.spinFlag = false;
        this.turnFlag = false;
        this.pendingFlag = false;
        this.active = true;
        this.showBeam = false;
        this.spinning = false;
        this.pathIndex = 0;
        this.pointDelay = 10;
        this.framePlaying = false;
        this.startedFlag = false;
        this.reverseDir = false;
        this.spinAngle = 0;
        this.tickCount = 0;
        this.spinStep = 4;
        this.ageTicks = 0;

        // imageIndex must be set before init(), because several types cut their image from slices
        // using it.
        this.imageIndex = imageIndex;

        init(id, xPositions, yPositions, offset);
    }

    /**
     * Adds waypoints for type 48.
     */
    public Bullet(byte id, short[] xPositions, short[] yPositions, byte offset, short[] xPathPoints, short[] yPathPoints)
    {
        this.frameCounter = 0;
        this.spriteFrame = 0;
        this.fireFlag = false;
        this.hitFlag = false;
        this.fallFlag = false;
        this.homing = false;
        this.aimed = false;
        this.frameImageAlt = null;
        this.spriteSheet = null;
        this.spriteAngle = 0;
        this.delayCounter = 0;
        this.repeatFlag = false;
        this.trailFlag = false;
        this.flashFlag = false;
        this.repeatAgain = false;
        this.drawSprite = false;
        this.spinFlag = false;
        this.turnFlag = false;
        this.pendingFlag = false;
        this.active = true;
        this.showBeam = false;
        this.spinning = false;
        this.pathIndex = 0;
        this.pointDelay = 10;
        this.framePlaying = false;
        this.startedFlag = false;
        this.reverseDir = false;
        this.spinAngle = 0;
        this.tickCount = 0;
        this.spinStep = 4;
        this.ageTicks = 0;
        init(id, xPositions, yPositions, offset);
        // initPath() runs after init() because it checks bulletType, which init() sets.
        initPath(xPathPoints, yPathPoints);
    }

    /**
     * Maps a weapon type to its bullet id; unknown types give 0.
     */
    public static byte toBulletId(byte bulletType)
    {
        // A lookup with no formula; for example, type 3 gives 0x09 and type 15 gives 0x25. Types
        // 11 to 13, 0 and anything above 15 fall through to 0.
        switch (bulletType)
        {
        case 1:
            return 0x01;

        case 2:
            return 0x02;

        case 3:
            return 0x09;

        case 4:
            return 0x0a;

        case 5:
            return 0x0b;

        case 6:
            return 0x13;

        case 7:
            return 0x15;

        case 8:
            return 0x11;

        case 9:
            return 0x31;

        case 10:
            return 0x30;

        case 14:
            return 0x21;

        case 15:
            return 0x25;

        default:
            return 0;
        }
    }

    /**
     * Sets the type, the owner index and the path, then configures art and flags per type. It then
     * applies the shared start-of-shot effects: shake reset, self-explosion, gun type 13 and 14
     * handling, the muzzle effect and the firing sound.
     */
    private void init(byte bulletType, short[] xPositions, short[] yPositions, byte offset)
    {
        byte variant;

        this.bulletType = bulletType;
        bulletId = offset;
        // The arrays are stored by reference, so later writes to them by the caller change this
        // bullet's path.
        pathX = xPositions;
        pathY = yPositions;

        // Both position arrays must hold at least one point; the first one is the start position.
        posX = xPositions[0];

        posY = yPositions[0];

        frameImage = null;

        // Item variant 0 or 1 picks the art and extra effects for several types below.
        variant = BattleScreen.itemManager.variant;

        PrintStream printstream = System.out;

        // Prints the type on every bullet creation.
        StringBuffer stringbuffer = new StringBuffer();

        stringbuffer.append("BulletId:");

        stringbuffer.append(bulletType);

        printstream.println(stringbuffer.toString());

        switch (bulletType)
        {
        // Under variant 0, type 0 uses a cut slice with a smoke trail. Under variant 1 it uses the
        // cannon sprite with flash effects instead.
        case 0:
            if (variant == 0)
            {
                frameImageAlt = GameCanvas.cutImageFromSlices(0, imageIndex);

                trailFlag = true;
                spriteSheet = null;
            }
            if (variant == 1)
            {
                flashFlag = true;
                spriteSheet = new RotatingSprite(cannonImage, 14, 14);
                drawSprite = true;
                frameImageAlt = null;
            }
            break;

        case 1:
            frameImage = GameCanvas.cutImageFromSlices(1, imageIndex);

            homing = true;
            repeatFlag = true;
            break;

        case 2:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(2, 16, 16);
                spriteSheet.frameCount = 2;
                drawSprite = true;
            }

            if (variant == 1)
            {
                spriteSheet = new RotatingSprite(2, 16, 16);
                spriteSheet.frameCount = 2;
                drawSprite = true;
            }
            break;

        case 3:
            spriteSheet = new RotatingSprite(bombImage, 24, 24);
            drawSprite = true;

            repeatAgain = true;
            break;

        case 4:
        case 16:
            spriteSheet = new RotatingSprite(specialBulletImage, 32, 32);

            repeatFlag = true;
            drawSprite = true;
            break;

        case 5:
        // Types 5 and 36 set neither drawSprite nor turnFlag, so their sprite frame is never
        // advanced by updateSprite().
        case 36:
            spriteSheet = new RotatingSprite(specialBulletImage, 32, 32);
            // The repeating effect is only used when the current character is not idle.
            if (!EntityList.getCurrent().idle)
            {
                repeatFlag = true;
            }
            break;

        case 6:
            spriteSheet = new RotatingSprite(5, 20, 20);
            spriteSheet.frameCount = 4;
            drawSprite = true;
            break;

        case 7:
        case 31:
            spriteSheet = new RotatingSprite(grenadeImage, 8);

            // Whether the grenade frames run forward or backward depends on which side of the
            // current character the bullet starts.
            updateSpinDirection();

            repeatFlag = true;
            break;

        case 8:
        case 56:
            spriteSheet = new RotatingSprite(webImage, 12, 12);

            updateSpinDirection();
            repeatFlag = true;
            break;

        case 9:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(GameCanvas.cutImageFromSlices(3, imageIndex), 4);
            }
            if (variant == 1)
            {
                spriteSheet = new RotatingSprite(chuoiImage, 4);
            }
            // Facing is fixed once here for type 9, since type 9 does not set aimed.
            updateFacing();
            drawSprite = true;
            break;

        case 10:
            if (variant == 0)
            {
                frameImage = GameCanvas.cutImageFromSlices(4, imageIndex);

                homing = true;
            }

            if (variant == 1)
            {
                frameImage = GameCanvas.cutImageFromSlices(4, imageIndex);

                homing = true;
                flashFlag = true;
            }
            break;

        case 11:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(5, 20, 20);
                spriteSheet.frameCount = 4;
                repeatAgain = true;
                drawSprite = true;
            }

            if (variant == 1)
            {
                // Variant 1 of type 11 always draws with slice 0, whatever index was passed in.
                imageIndex = 0;

                spriteSheet = new RotatingSprite(danImage, 18, 18);
                repeatFlag = true;
                drawSprite = true;
            }
            break;

        case 12:
            spriteSheet = new RotatingSprite(5, 20, 20);
            spriteSheet.frameCount = 4;

            repeatAgain = true;
            drawSprite = true;
            break;

        case 13:
        case 34:
        case 57:
            showBeam = true;
            break;

        case 14:
        case 40:
            spinFlag = true;
            break;

        case 15:
            // Type 15 starts inactive with a pending explosion, so its first update() explodes at
            // the first path point and the beam phase begins.
            pendingFlag = true;
            active = false;
            break;

        case 17:
        case 18:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(GameCanvas.cutImageFromSlices(8, imageIndex), 8);
            }

            if (variant == 1)
            {
                spriteSheet = new RotatingSprite(GameCanvas.cutImageFromSlices(8, imageIndex), 8);

                flashFlag = true;
            }

            // Types 17 and 18 both animate and re-aim every tick.
            drawSprite = true;
            aimed = true;
            break;

        case 19:
            if (variant == 0)
            {
                frameImage = GameCanvas.cutImageFromSlices(6, imageIndex);
            }
            if (variant == 1)
            {
                frameImage = gaBullImage;

                spinning = true;
                trailFlag = true;
            }
            homing = true;
            break;

        case 20:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(trungVangImage, 12, 11);
            }
            if (variant == 1)
            {
                spriteSheet = new RotatingSprite(trung2Image, 20, 20);
            }
            drawSprite = true;
            break;

        case 21:
            if (variant == 0)
            {
                spriteSheet = new RotatingSprite(GameCanvas.cutImageFromSlices(7, imageIndex), 4);
                drawSprite = true;
            }
            if (variant == 1)
            {
                spriteSheet = new RotatingSprite(boomerangImage, 4);
                drawSprite = true;
                flashFlag = true;
            }
            break;

        case 22:
            spriteSheet = new RotatingSprite(chuotBulletImage, 25, 13);
            drawSprite = true;
            aimed = true;
            break;

        case 23:
        case 54:
            spriteSheet = new RotatingSprite(saobangImage, 15, 15);
            drawSprite = true;
            homing = true;
            break;

        case 24:
            spriteSheet = new RotatingSprite(thienThachImage, 27, 28);
            drawSprite = true;
            break;

        case 25:
            spriteSheet = new RotatingSprite(daodatImage, 16, 16);
            drawSprite = true;
            break;

        case 26:
        case 27:
        case 33:
            frameImage = rocketImage;
            homing = true;
            repeatFlag = true;
            break;

        case 28:
            spriteSheet = new RotatingSprite(missile13Image, 23, 23);

            // Type 28 does not animate in flight. update() turns drawSprite on when the path ends
            // and the fall timer starts.
            drawSprite = false;
            break;

        case 29:
            frameImage = rocketImage;
            homing = true;
            break;

        case 30:
            spriteSheet = new RotatingSprite(khoangImage, 32, 32);
            drawSprite = true;
            break;

        case 32:
        case 41:
            frameImageAlt = null;

            repeatFlag = true;
            break;

        case 37:
            spriteSheet = new RotatingSprite(bigMissileImage, 18, 39);
            drawSprite = true;
            break;

        case 43:
            frameImageAlt = Character.bombImage;
            break;

        case 44:
            spriteSheet = new RotatingSprite(laserImage, 19, 19);
            homing = true;
            break;

        case 47:
            spriteSheet = new RotatingSprite(axitImage, 15, 15);

            homing = true;
            break;

        case 48:
            spriteSheet = new RotatingSprite(null, 14, 14);
            break;

        case 49:
            // The built text is thrown away and has no effect.
            new StringBuffer("[p] ID BULLET= ").append(imageIndex);

            frameImageAlt = GameCanvas.cutImageFromSlices(9, imageIndex);

            // The smoke trail for type 49 appears only in game mode 0.
            if (BattleScreen.gameMode == 0)
            {
                trailFlag = true;
            }

            // the beam colour is taken from a pixel of the bullet image
            int width = frameImageAlt.getWidth();
            // The full pixel buffer of the image is read only to take the single sample below.
            int height = frameImageAlt.getHeight();
            int[] pixels = new int[width * height];

            frameImageAlt.getRGB(pixels, 0, width, 0, 0, width, height);

            // Samples the sixth pixel of the first row (ARGB) as the trail colour, so the image
            // must have at least 6 pixels.
            pixelColor = pixels[5];
            break;

        case 51:
        case 53:
            trailFlag = true;
            break;

        case 52:
            spriteSheet = new RotatingSprite(daodat2Image, 24, 24);
            drawSprite = true;
            break;

        case 55:
            spriteSheet = new RotatingSprite(chatlongImage, 20, 20);
            drawSprite = true;
            frameImageAlt = null;
            break;

        default:
            break;
        }

        // The trail target is set after the switch so that it uses the full path, whichever
        // variant branch ran.
        if (bulletType == 49)
        {
            // The highest path point (smallest y) becomes the meeting point of the two trail
            // segments.
            int[] target = findHighestPoint(xPositions, yPositions);

            targetX = target[0];

            targetY = target[1];
        }

        // Clear the shake first; the self-exploding types 31, 32 and 35 set it again unless the
        // current gun type is 15.
        Camera.shakeLevel = 0;

        // explode() runs during construction for these types. Their impact happens at the first
        // path point at once, and explode() also calls removeBullet for them.
        if (bulletType == 31 || bulletType == 32 || bulletType == 35)
        {
            explode();

            if (EntityList.getCurrent().gunType != 15)
            {
                Camera.shakeLevel = 2;
            }
        }

        if (EntityList.getCurrent().gunType == 13)
        {
            // With gun type 13 every shot puts the current character into a wait; type 36 also
            // records the final path x.
            EntityList.getCurrent().waitTicks = -5;
            // These values are written as-is onto the current character, and update() and
            // explode() later adjust jumpHeight and waitStep.
            EntityList.getCurrent().waitStep = 5;

            if (bulletType == 36)
            {
                EntityList.getCurrent().jumpHeight = 1;
                Character current = EntityList.getCurrent();

                // The character's score field takes the x of the last path point, and startedFlag
                // hides this bullet from paint().
                current.score = pathX[pathX.length - 1];
                startedFlag = true;
            }
        }

        if (EntityList.getCurrent().gunType == 14 && bulletType == 36)
        {
            Character current = EntityList.getCurrent();

            current.score = pathX[pathX.length - 1];
            EntityList.getCurrent().moved = true;
            startedFlag = true;
        }

        if (BattleScreen.itemManager.variant == 1)
        {
            // The muzzle effect is skipped for types 11 and 18 under variant 1, and for types 42
            // and 47 otherwise.
            if (bulletType != 11 && bulletType != 18)
            {
                new Effect(pathX[0], pathY[0], (byte) 0);
            }
        } else
        {
            if (bulletType != 42 && bulletType != 47)
            {
                BattleScreen.effectManager.spawnEffect(pathX[0], pathY[0], (byte) 0);
            }
        }

        // Type 45 restarts the canvas flash from timer 0 each time one is created.
        if (bulletType == 45)
        {
            GameCanvas.flashActive = true;

            GameCanvas.flashTimer = 0;
        }

        SoundManager.playSound(1);
    }

    /**
     * With flag false, frames step forward. With flag true they step backward, and that branch
     * serves bullets whose turnFlag is set. Both branches read spriteSheet.frameCount, so a sprite
     * sheet is required.
     */
    private void updateSprite(boolean flag)
    {
        if (!flag)
        {
            if (bulletType == 3)
            {
                spriteAngle = BattleScreen.tickCount / 2 % 2;
            } else if (bulletType == 4)
            {
                spriteAngle = BattleScreen.tickCount / 2 % 2;
            } else if (bulletType == 20)
            {
                spriteAngle = BattleScreen.tickCount / 2 % 2;
            } else if (bulletType == 55)
            {
                // Type 55 advances only on even game ticks, so its animation runs at half speed.
                if (GameCanvas.gameTick % 2 == 0)
                {
                    spriteAngle++;
                }
            } else
            {
                spriteAngle++;
            }

            // Frames loop from 0 back to 0 once spriteAngle reaches frameCount; types 3, 4 and 20
            // instead alternate 0 and 1 every 2 ticks.
            if (spriteAngle == spriteSheet.frameCount)
            {
                spriteAngle = 0;
            }
        } else
        {
            // Reverse play: when below 0 it wraps to the last frame, so the value can be -1 for
            // one tick before that.
            if (spriteAngle < 0)
            {
                // Example with frameCount 4 in reverse: 3, 2, 1, 0, -1, then 3 again on the next
                // tick.
                spriteAngle = spriteSheet.frameCount - 1;
            } else if (bulletType == 4)
            {
                spriteAngle = BattleScreen.tickCount / 2 % 2;
            } else
            {
                spriteAngle--;
            }
        }
    }

    /**
     * Builds the waypoint list that update() walks for type 48. Each waypoint stores one x and one
     * y from the matching indexes of the two arrays, so both arrays need the same length. For
     * other types the list stays empty.
     */
    private void initPath(short[] xPathPoints, short[] yPathPoints)
    {
        positions = new Vector();

        if (bulletType == 48)
        {
            for (int i1 = 0; i1 < xPathPoints.length; i1++)
            {
                positions.addElement(new Rect(xPathPoints[i1], yPathPoints[i1]));

            }

        }

        new StringBuffer("[p] POSTION LENGHT= ").append(positions.size());
    }

    /**
     * Returns true only for types 4, 14, 16, 23 and 28.
     */
    public static boolean isSpecialType(int i)
    {
        switch (i)
        {
        case 4:
        case 14:
        case 16:
        case 23:
        case 28:
            return true;
        }
        return false;
    }

    /**
     * Walks the straight line from start to end one pixel at a time and stops at the first point
     * StageManager reports as solid. When both deltas are zero, only the start point is checked.
     */
    public static int[] traceLine(int startX, int startY, int endX, int endY)
    {
        int x = startX;
        int y = startY;
        int deltaX = endX - startX;
        int deltaY = endY - startY;

        // Sign of each delta: -1, 0 or 1.
        byte stepX = (byte) (deltaX < 0 ? -1 : deltaX <= 0 ? 0 : 1);
        byte stepY = (byte) (deltaY < 0 ? -1 : deltaY <= 0 ? 0 : 1);

        int dx = Math.abs(deltaX);
        int dy = Math.abs(deltaY);

        byte stepXIncrement;
        byte stepYIncrement;
        // The longer axis drives the walk; the shorter one steps only when the error j reaches dx.
        if (dx > dy)
        {
            stepXIncrement = stepX;
            stepYIncrement = 0;
        } else
        {
            // The values are swapped so that dx always holds the longer length and dy the shorter
            // one. The loop then takes dx + 1 steps; for example, (0,0) to (1,5) checks 6 points.
            dx = Math.abs(deltaY);
            dy = Math.abs(deltaX);
            stepXIncrement = 0;
            stepYIncrement = (byte) (deltaY < 0 ? -1 : deltaY <= 0 ? 0 : 1);
        }

        // Starting the error at half the major length centres the rounding; from (0,0) to (4,2), y
        // steps at k=0 and k=2.
        int j = dx >> 1;

        // Bresenham walk until the first solid point
        for (int k = 0; k <= dx; k++)
        {
            // Returns the first solid point on the line, endpoints included, or null if the whole
            // line is clear.
            if (StageManager.isPointHit(x, y))
            {
                return (new int[]
                {
                x, y
                });
            }

            j += dy;

            // When the error reaches the major length, both axes step together using their signs,
            // which is a diagonal move. Otherwise only the major axis moves.
            if (j >= dx)
            {
                j -= dx;

                x += stepX;

                y += stepY;
            } else
            {
                x += stepXIncrement;

                y += stepYIncrement;
            }
        }

        return null;
    }

    /**
     * Sets spriteFrame to 0 when the bullet is strictly right of the current character and to 2
     * otherwise, so equal x counts as left.
     */
    private void updateFacing()
    {
        if (posX > EntityList.getCurrent().posX)
        {
            spriteFrame = 0;
        } else
        {
            spriteFrame = 2;
        }
    }

    /**
     * The counter runs 1, 2, 3 and spawns on 4, then restarts from 0. A bullet with both repeat
     * flags keeps one counter, so each call adds to the same count.
     */
    private void fire(byte variant)
    {
        // Spawns the effect on every fourth call.
        delayCounter++;

        if (delayCounter > 3)
        {
            BattleScreen.effectManager.spawnEffect(posX, posY, variant);

            delayCounter = 0;
        }
    }

    /**
     * Returns true only for types 17 and 19. update() uses it to run the force timer for those
     * types.
     */
    public static boolean isHomingType(int type)
    {
        switch (type)
        {
        case 17:
        case 19:
            return true;
        }
        return false;
    }

    // returns the path point with the smallest y
    private static int[] findHighestPoint(short[] xs, short[] ys)
    {
        // Finds the minimum y, then the first point with it, so ties go to the earliest index.
        short minY = ys[0];

        // For example, ys {50, 20, 20} gives minY 20, and the second loop returns index 1 with the
        // x at that index.
        for (int j = 1; j < ys.length; j++)
        {
            if (ys[j] < minY)
            {
                minY = ys[j];
            }
        }

        for (int k = 0; k < ys.length; k++)
        {
            if (ys[k] == minY)
            {
                return (new int[]
                {
                xs[k], ys[k]
                });
            }
        }

        // Cannot be reached with non-empty arrays; empty arrays fail at ys[0] first.
        return null;
    }

    /**
     * Sets the draw direction by which side of the current character the bullet starts on.
     */
    private void updateSpinDirection()
    {
        // When posX equals the current character's x, turnFlag is set, so the frames run backward.
        if (posX > EntityList.getCurrent().posX)
        {
            drawSprite = true;
        } else
        {
            turnFlag = true;
        }
    }

    /**
     * The two effect points swing in and out on both sides of the bullet, each step in 1/1024
     * cos/sin units; the direction flips every 3 ticks.
     */
    private void spin(int dir)
    {
        // spinAngle moves by spinStep toward the current direction, and the direction flips every
        // third call. Starting from 0, it runs -4, -6, -8, then -6, -4, -2, then -4, -6, -8, so
        // after the first flip it swings between -8 and -2.
        if (reverseDir)
        {
            spinAngle += spinStep;
        } else
        {
            spinAngle -= spinStep;
        }

        // Only the first tick moves by 4; later ticks move by 2.
        spinStep = 2;
        // The angle comes from ShotController.pendingBonus, and the sign of spinAngle decides
        // which side the front point falls on. Because >> 10 is an arithmetic shift, negative
        // products round toward negative infinity.
        int frontX = posX + (GameUtil.cos(ShotController.pendingBonus) * spinAngle >> 10);
        int frontY = posY - (GameUtil.sin(ShotController.pendingBonus) * spinAngle >> 10);
        int backX = posX - (GameUtil.cos(ShotController.pendingBonus) * spinAngle >> 10);
        int backY = posY + (GameUtil.sin(ShotController.pendingBonus) * spinAngle >> 10);

        // Type 40 uses effect kind 13 for the inner pair, and type 14 uses kind 7.
        BattleScreen.effectManager.spawnEffect(frontX, frontY, (byte) (dir != 0 ? 13 : 7));

        BattleScreen.effectManager.spawnEffect(backX, backY, (byte) (dir != 0 ? 13 : 7));

        // Type 40 adds a second pair twice as far out (shift by 9 instead of 10).
        if (dir == 1)
        {
            int outerFrontX = posX + (GameUtil.cos(ShotController.pendingBonus) * spinAngle >> 9);
            int outerFrontY = posY - (GameUtil.sin(ShotController.pendingBonus) * spinAngle >> 9);
            int outerBackX = posX - (GameUtil.cos(ShotController.pendingBonus) * spinAngle >> 9);
            int outerBackY = posY + (GameUtil.sin(ShotController.pendingBonus) * spinAngle >> 9);

            BattleScreen.effectManager.spawnEffect(outerFrontX, outerFrontY, (byte) 7);

            BattleScreen.effectManager.spawnEffect(outerBackX, outerBackY, (byte) 7);
        }

        tickCount++;

        if (tickCount == 3)
        {
            tickCount = 0;
            reverseDir = !reverseDir;
        }
    }

    private void checkHit()
    {
        // Type 25 damages terrain each tick it overlaps something solid, without ending. Only the
        // bounds check below makes it explode.
        ageTicks++;

        if (StageManager.isPointHit(posX, posY))
        {
            BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 2);

            StageManager.onBulletImpact(posX, posY, bulletType);
        }

        // Type 25 explodes at the map sides, the map bottom, or above y = 100.
        if (posX < 0 || posX > StageManager.mapWidth || posY > StageManager.mapHeight || posY < 100)
        {
            explode();
        }
    }

    private void tickDelay()
    {
        // Nothing is counted until the path end sets fallFlag.
        if (fallFlag)
        {
            ageTicks++;

            // Type 28 explodes 20 ticks after reaching the end of its path.
            if (ageTicks == 20)
            {
                ageTicks = 0;

                explode();
            }
        }
    }

    private void moveDown()
    {
        // update() reloads posY from the path every tick, so this 2-pixel drop does not add up
        // over ticks. It only shifts this tick's terrain test, tracking, bounds check and drawing.
        posY += 2;

        if (StageManager.isPointHit(posX, posY))
        {
            // The impact is reported 5 pixels above the point that touched the terrain.
            StageManager.onBulletImpact(posX, posY - 5, bulletType);

            BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(5), GameUtil.randomBelow(5), (byte) 2);

            BattleScreen.effectManager.spawnLimitedEffect(posX, posY, -GameUtil.randomBelow(5), GameUtil.randomBelow(5), (byte) 2);
        }

        // Counting up from 0 reaches 0 again only after the int overflows, so this explosion in
        // practice never happens.
        ageTicks++;

        if (ageTicks == 0)
        {
            explode();
        }
    }

    private void resetFlags()
    {
        // The value 1 is written as the item manager's bullet count for types 26 and 17. Other
        // types leave the count unchanged.
        byte flag = 1;

        int type = bulletType;

        // Each is set to one bullet when the path ends or the bullet leaves the map; types 26 and
        // 17 also drop their follow-up flag.
        if (type == 26)
        {
            fireFlag = false;

            BattleScreen.itemManager.bulletCount = flag;
        }

        if (type == 17)
        {
            hitFlag = false;
            BattleScreen.itemManager.bulletCount = flag;
        }
    }

    /**
     * Runs the impact of this bullet at posX and posY. It first stuns at most one character, then
     * runs the type's effect chain. Most types reach the final branch, which damages terrain,
     * spawns debris and plays sound 0. Finally it removes the bullet unless the type is 15.
     */
    private void explode()
    {
        byte by = bulletType;

        // These types do not stun a character caught in the 34x34 box around the impact; only the
        // first character hit is stunned.
        if (by != 6 && by != 5 && by != 22 && by != 30)
        {
            for (int i = 0; i < EntityList.gunArray.length; i++)
            {
                // The rectangle starts 17 pixels left of and 29 pixels above the character's
                // position and is 34 pixels wide and high. Null slots in gunArray are skipped.
                if (EntityList.gunArray[i] != null && GameUtil.isPointInRect(posX, posY, EntityList.gunArray[i].posX - 17, EntityList.gunArray[i].posY - 29, 34, 34))
                {
                    // The stun value is 2 when the character's direction is non-zero, and 0
                    // otherwise.
                    EntityList.gunArray[i].stun(EntityList.gunArray[i].direction != 0 ? 2 : 0);

                    break;
                }
            }

        }

        by = bulletType;

        // The branches in this chain replace the default terrain impact. Only types 17, 26 and 47
        // call onBulletImpact here, so the other types in the chain do no terrain damage.
        if (by == 34)
        {
            new Effect(posX, posY, (byte) 1);
        } else if (by == 4)
        {
            ShotController.startSprite(posX, posY);
        } else if (by == 14)
        {
            ShotController.startFlash(posX, posY);
        } else if (by == 13)
        {
            ShotController.addEffect(posX);
        } else if (by == 23)
        {
            ShotController.triggerCountdown();
        } else if (by == 16)
        {
            new Effect(posX, posY, (byte) 0);

            BattleScreen.itemManager.startAt(posX, posY);
        } else if (by == 17)
        {
            if (hitFlag)
            {
                BattleScreen.itemManager.showMessage(posX, posY);
            }
            new Effect(posX, posY, (byte) 0);

            StageManager.onBulletImpact(posX, posY, bulletType);
        } else if (by == 26)
        {
            // fireFlag is set in update() only when type 26 ends its path above power level 1, so
            // the burst needs that condition.
            if (fireFlag)
            {
                ShotController.triggerBurst();
            }
            new Effect(posX, posY, (byte) 0);

            StageManager.onBulletImpact(posX, posY, bulletType);
        } else if (by == 28)
        {
            ShotController.triggerWave();

            new Effect(posX, posY, (byte) 0);
        } else if (by == 30)
        {
            new Effect(posX, posY, (byte) 1);
        } else if (by == 5 || by == 36)
        {
            // Types 5 and 36 carry their owner: the character with index bulletId is moved to the
            // impact point.
            EntityList.teleport(bulletId, (short) posX, (short) posY);

            // bulletId must be a valid index into gunArray with a non-null entry for these types,
            // or this lookup and the field writes fail.
            Character owner = EntityList.gunArray[bulletId];

            if (!owner.moving)
            {
                owner.moving = true;
            }

            owner.aiming = false;
            // The current character is the one read from EntityList, which need not be the owner
            // teleported above.
            if (!EntityList.getCurrent().idle)
            {
                new Effect(posX, posY, (byte) 1);
            } else
            {
                if (EntityList.getCurrent().gunType == 13)
                {
                    EntityList.getCurrent().jumpHeight = 0;
                    EntityList.getCurrent().waitStep = 8;

                    BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 3);

                    BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte) 3);

                    BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(2), GameUtil.randomBetween(-8, -4), (byte) 3);
                }
                if (EntityList.getCurrent().gunType == 14)
                {
                    EntityList.getCurrent().shooting = false;
                    EntityList.getCurrent().moved = false;
                }
            }
        } else if (by == 8 || by == 56)
        {
            // The terrain piece is placed 21 pixels left of and 20 pixels above the impact, using
            // the next idx value.
            StageManager.addBullet(new TerrainPiece(idx++, posX - 21, posY - 20, TerrainPiece.defaultKind, true));

            new Effect(posX, posY, (byte) 1);
        } else if (by == 57)
        {
            new Effect(posX, posY, (byte) 1);
        } else if (by == 53)
        {
        } else if (by == 47)
        {
            new Effect(posX, posY, (byte) 10);

            StageManager.onBulletImpact(posX, posY, bulletType);
        } else
        {
            new StringBuffer("[p] x Last= ").append(posX).append(" y Last= ").append(posY);

            StageManager.onBulletImpact(posX, posY, bulletType);

            by = bulletType;

            int spreadRange;
            // The range feeds the debris kind below. Types 0, 3, 7, 31 and 32 use range 2 and the
            // rest use 3. Kind 2 is chosen when the random value is above 0, and kind 3 otherwise.
            if (by == 0 || by == 7 || by == 3 || by == 31 || by == 32)
            {
                if (by == 31 || by == 32)
                {
                    // The self-exploding types 31 and 32 mark the current character as no longer
                    // alive.
                    EntityList.getCurrent().alive = false;
                }
                spreadRange = 2;
            } else
            {
                spreadRange = 3;
            }

            if (bulletType == 31)
            {
                new Effect(posX - 30, posY + 5, (byte) 0);

                new Effect(posX, posY, (byte) 0);

                new Effect(posX + 30, posY + 5, (byte) 0);

                BattleScreen.effectManager.spawnEffect(posX - 30, posY + 5, (byte) 4);

                BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 4);

                BattleScreen.effectManager.spawnEffect(posX + 30, posY + 5, (byte) 4);

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 3);

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(3), GameUtil.randomBetween(-8, -4), (byte) 3);

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(2), GameUtil.randomBetween(-8, -4), (byte) 3);
            }

            // Two passes each spawn a mirrored pair, one moving right and one moving left. That
            // makes four debris pieces, all of kind 8 for type 19.
            for (int k = 0; k < 2; k++)
            {
                byte byte1 = (byte) (GameUtil.randomBelow(spreadRange) > 0 ? 2 : 3);

                if (bulletType == 19)
                {
                    byte1 = 8;
                }

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, Math.abs(GameUtil.randomBelow(4)), -GameUtil.randomBetween(8, 10), byte1);

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, -Math.abs(GameUtil.randomBelow(4)), -GameUtil.randomBetween(8, 10), byte1);
            }

            if (bulletType == 3)
            {
                new Effect(posX - 30, posY + 5, (byte) 0);

                new Effect(posX, posY, (byte) 0);

                new Effect(posX + 30, posY + 5, (byte) 0);

                BattleScreen.effectManager.spawnEffect(posX - 30, posY + 5, (byte) 4);

                BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 4);

                BattleScreen.effectManager.spawnEffect(posX + 30, posY + 5, (byte) 4);
            } else if (bulletType == 15)
            {
                new Effect(posX, posY + 20, (byte) 0);

                BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 4);
            } else if (bulletType == 13)
            {
            } else if (bulletType == 19)
            {
                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 10);
            } else if (bulletType == 22)
            {
                new Effect(posX - 30, posY + 5, (byte) 0);

                new Effect(posX, posY, (byte) 0);

                new Effect(posX + 30, posY + 5, (byte) 0);

                BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 9);
            } else if (bulletType == 35)
            {
                if (EntityList.getCurrent().gunType != 15)
                {
                    new Effect(posX - 15, posY + 15, (byte) 0);

                    new Effect(posX + 15, posY + 15, (byte) 0);
                }
            } else if (bulletType == 37)
            {
                // Types 37, 40, 54, 50 and 55 only record the impact point in BattleScreen and set
                // an active flag. What happens with that point is handled by BattleScreen.
                BattleScreen.burstActive = true;

                BattleScreen.burstCenterX = posX;

                BattleScreen.burstCenterY = posY;
            } else if (bulletType == 40)
            {
                BattleScreen.effectOneActive = true;

                BattleScreen.effectOneX = posX;

                BattleScreen.effectOneY = posY;
            } else if (bulletType == 54)
            {
                BattleScreen.effectTwoActive = true;

                BattleScreen.effectTwoX = posX;

                BattleScreen.effectTwoY = posY;
            } else if (bulletType == 50)
            {
                BattleScreen.effectThreeActive = true;

                BattleScreen.effectThreeX = posX;

                BattleScreen.effectThreeY = posY;
                Camera.shakeLevel = 2;
            } else if (bulletType == 55)
            {
                BattleScreen.effectFourActive = true;

                BattleScreen.effectFourX = posX;

                BattleScreen.effectFourY = posY;
            } else if (bulletType == 55)
            {
                new Effect(posX, posY, (byte) 15);
            } else if (bulletType == 54)
            {
                new Effect(posX, posY, (byte) 14);
            } else if (bulletType == 42)
            {
                for (int l = 0; l < EntityList.gunArray.length; l++)
                {
                    if (EntityList.gunArray[l] != null)
                    {
                        // Every character with gun type 16 whose state is not 5 gets a target
                        // entry from its own position to the impact. ShotController then runs the
                        // effect through fxActive.
                        if (EntityList.gunArray[l].gunType == 16 && EntityList.gunArray[l].state != 5)
                        {
                            ShotController.targets.addElement(new Rect(EntityList.gunArray[l].posX, EntityList.gunArray[l].posY, posX, posY));
                        }
                    }
                }

                ShotController.fxActive = true;
            } else if (bulletType == 45)
            {
                // Draws an effect from the owner's position, looked up by bulletId, to the impact
                // point, and also sets the first BattleScreen effect.
                BattleScreen.effectManager.addEffect(EntityList.gunArray[bulletId].posX, EntityList.gunArray[bulletId].posY, posX, posY, 0);

                BattleScreen.effectOneActive = true;

                BattleScreen.effectOneX = posX;

                BattleScreen.effectOneY = posY;
            } else if (bulletType == 43)
            {
                new Effect(posX, posY, (byte) 7);
            } else if (bulletType == 44)
            {
                new Effect(posX, posY, (byte) 9);
            } else if (bulletType == 48)
            {
                new Effect(posX, posY, (byte) 7);
            } else if (bulletType == 51)
            {
                new Effect(posX, posY, (byte) 12);
            } else if (bulletType == 53)
            {
            } else if (BattleScreen.itemManager.variant == 0)
            {
                if (bulletType == 49)
                {
                    new Effect(posX, posY, (byte) 9);
                } else
                {
                    new Effect(posX, posY, (byte) 0);

                    BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 4);
                }
            } else
            {
                // Variant 1 impacts use larger effects. Type 0 makes three explosions 35 pixels
                // apart, and every case in this branch ends with shake level 2.
                if (bulletType == 0)
                {
                    new Effect(posX, posY, (byte) 0);
                    new Effect(posX - 35, posY, (byte) 0);
                    new Effect(posX + 35, posY, (byte) 0);
                } else if (bulletType == 10)
                {
                    new Effect(posX, posY, (byte) 7);
                } else if (bulletType == 49)
                {
                    for (int i1 = 0; i1 < 3; i1++)
                    {
                        // Three targets start at random x values across the visible width at the
                        // top of the map and end at the impact.
                        ShotController.targets.addElement(new Rect(GameUtil.randomBetween(Camera.viewX, GameCanvas.wdith + Camera.viewX), 0, posX, posY));
                    }

                    ShotController.fxActive = true;

                    new Effect(posX, posY, (byte) 0);
                } else if (bulletType != 20 && bulletType != 9)
                {
                    new Effect(posX, posY, (byte) 0);

                    BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 4);
                } else
                {
                    new Effect(posX, posY, (byte) 7);
                }

                Camera.shakeLevel = 2;
            }

            SoundManager.playSound(0);
        }

        // Type 15 stays alive after exploding, since its explosions repeat while the beam is
        // drawn.
        if (bulletType != 15)
        {
            // The true argument marks removal by explosion. update() passes false when the bullet
            // leaves the map.
            BattleScreen.itemManager.removeBullet(this, true, posX, posY, lastX, lastY, bulletId);
        }

        // Resets the debug flag after a rebuild, so the rebuild runs at most once per time the
        // flag is set.
        if (Character.debugFlag2)
        {
            EntityList.rebuild();

            Character.debugFlag2 = false;
        }

    }

    /**
     * Runs one tick. It reads the path point, handles the type 49 parking and the path-end guard,
     * spawns per-tick effects and runs type timers, updates the sprite frame, then either advances
     * pathIndex or, at the last point, explodes or starts the type 28 fall. If the bullet is
     * outside the allowed area, it is removed without exploding.
     */
    public final void update()
    {
        // The previous position is kept so the heading and the trail midpoints can be worked out
        // from this tick's step.
        int prevX = posX;
        int prevY = posY;

        // Position is always taken from the precomputed path; pathIndex moves ahead only at the
        // end of update(), so one path point is consumed per tick.
        posX = pathX[pathIndex];

        posY = pathY[pathIndex];

        // Type 49 uses a two-segment trail when both static offsets are non-zero: the bullet parks
        // on the second-to-last point and the trail grows there, otherwise it explodes on the last
        // point.
        if (bulletType == 49)
        {
            // offsetX and offsetY are static, so whether type 49 parks depends on values shared
            // with every bullet.
            if (offsetX != 0 && offsetY != 0)
            {
                if (pathIndex == pathX.length - 2)
                {
                    targetX = posX;
                    targetY = posY;

                    // Leaving the map sideways while parked explodes at once, but the return below
                    // still runs for this tick.
                    if (posX < 0 || posX > StageManager.mapWidth)
                    {
                        explode();
                    }
                    cycleTicks++;

                    // After 10 parked ticks the trail starts being drawn by paint().
                    if (cycleTicks == 10)
                    {
                        cycleTicks = 0;

                        trailPending = true;
                    }

                    // Returning here keeps pathIndex fixed, so the bullet stays parked until
                    // paint() finishes the trail and calls explode().
                    return;
                }
            } else if (pathIndex == pathX.length - 1)
            {
                explode();
                return;
            }
        }

        if (BattleScreen.gameMode != 2 && trailFlag)
        {
            BattleScreen.effectManager.spawnEffect(posX + GameUtil.randomBetween(-3, 3), posY + GameUtil.randomBetween(-3, 3), (byte) 19);
        }

        if (bulletType == 36)
        {
            // pathIndex is raised to at least 1 so that pathIndex - 1 is a valid index. Example:
            // on the first tick the bullet is at point 0 and the idle character is moved to point
            // 0. The end-of-tick increment then makes the next tick read point 2.
            if (pathIndex <= 0)
            {
                pathIndex = 1;
            }
            if (EntityList.getCurrent().idle)
            {
                EntityList.getCurrent().posX = pathX[pathIndex - 1];
                EntityList.getCurrent().posY = pathY[pathIndex - 1];
            }
        }

        // Guards against an index past the end; type 28 does not explode here but starts its
        // 20-tick fall timer through tickDelay().
        if (pathIndex > pathX.length - 1)
        {
            pathIndex = pathX.length - 1;
            if (bulletType == 27)
            {
                new Effect(posX, posY, (byte) 0);
            }
            resetFlags();
            posX = pathX[pathIndex];
            posY = pathY[pathIndex];
            if (bulletType != 28)
            {
                explode();
            }
            if (bulletType == 28)
            {
                fallFlag = true;
                drawSprite = true;
            }
        }

        if (repeatFlag)
        {
            fire((byte) 0);
        }

        if (repeatAgain)
        {
            fire((byte) 1);
        }

        if (flashFlag)
        {
            BattleScreen.effectManager.spawnEffect(posX + GameUtil.randomBetween(-7, 7), posY + GameUtil.randomBetween(-7, 7), (byte) 21);
        }

        // Hitting the marked point shows the explosion frames drawn in paint().
        if (posX == Character.markX && posY == Character.markY)
        {
            // Nothing in this class clears exploding, so once set, paint() keeps cycling the
            // explosion frames for the rest of the bullet's life.
            new Effect(posX, posY, (byte) 0);
            exploding = true;
        }

        if (bulletType == 48 && pointIndex < positions.size())
        {
            Rect point = (Rect) positions.elementAt(pointIndex);
            int pointX = point.x;
            int pointY = point.y;
            int dir = Particle.directionTo(prevX, prevY, (short) posX, (short) posY);
            int step;
            // Directions 0 and 1 use turn offset 3 and other directions use 1. Example: at the
            // first waypoint moving in direction 2, animFrame becomes 4 and frame 5 is held until
            // the third tick, which sets it back to 4.
            if (dir != 0 && dir != 1)
            {
                step = 1;
            } else
            {
                step = 3;
            }
            // At each waypoint 4 frames further on, a turn frame (offset 1, or 3 for directions 0
            // and 1) is held for 3 ticks.
            if (posX == pointX && posY == pointY)
            {
                frameStep = step;
                framePlaying = true;
                pointIndex++;
                animFrame += 4;
            }
        }

        if (framePlaying)
        {
            spriteAngle = frameStep + animFrame;
            pauseTicks++;
            if (pauseTicks == 3)
            {
                pauseTicks = 0;
                framePlaying = false;
                spriteAngle = animFrame;
            }
            new StringBuffer("[p] CURR FRAME= ").append(spriteAngle);
        }

        // Fills gaps on long steps of 10 pixels or more with an extra puff at the midpoint.
        if (trailFlag && (Math.abs(posX - prevX) >= 10 || Math.abs(posY - prevY) >= 10))
        {
            BattleScreen.effectManager.spawnEffect((posX + prevX) / 2 + GameUtil.randomBetween(-3, 3), (posY + prevY) / 2 + GameUtil.randomBetween(-3, 3), (byte) 19);
        }

        // Only type 19 under variant 1 sets spinning. It adds effect 8 on every tenth game tick.
        if (spinning && GameCanvas.gameTick % 10 == 0)
        {
            BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 8);
        }

        if (flashFlag)
        {
            int jitterX = GameUtil.randomBetween(-7, 7);
            int jitterY = GameUtil.randomBetween(-7, 7);
            // The jitter is drawn every tick, but the midpoint effect is spawned only on long
            // steps.
            if (Math.abs(posX - prevX) >= 10 || Math.abs(posY - prevY) >= 10)
            {
                BattleScreen.effectManager.spawnEffect((posX + prevX) / 2 + jitterX, (posY + prevY) / 2 + jitterY, (byte) 21);
            }
        }

        // For types 17 and 19, above powerLevel 1, reaching forceTicks either splits type 19 or
        // makes type 17 explode early with 3 extra bullets.
        if (isHomingType(bulletType))
        {
            ageTicks++;
            new StringBuffer("[p] TIME COUNT= ").append(ageTicks).append(" FORCE2= ").append(BattleScreen.itemManager.forceTicks);
            if (ShotController.powerLevel > 1)
            {
                ShotController manager = BattleScreen.itemManager;
                // The check uses equality, so the early split happens on one tick only. If
                // forceTicks is already below ageTicks when the power level rises, it never
                // happens.
                if (ageTicks == manager.forceTicks && bulletType == 17)
                {
                    hitFlag = true;
                    manager.bulletCount += 3;
                    explode();
                }
                if (ageTicks == BattleScreen.itemManager.forceTicks && bulletType == 19)
                {
                    ShotController.startSprite(posX, posY);
                }
            }
        }

        if (spinFlag)
        {
            if (bulletType == 14)
            {
                spin(0);
            }
            if (bulletType == 40)
            {
                spin(1);
            }
        }

        if (bulletType == 25)
        {
            checkHit();
        }

        // Type 52 digs terrain on every tick it overlaps something solid and keeps flying. Its
        // explosion comes only from its path end.
        if (bulletType == 52 && StageManager.isPointHit(posX, posY))
        {
            BattleScreen.effectManager.spawnLimitedEffect(posX, posY, GameUtil.randomBelow(4), GameUtil.randomBetween(-8, -5), (byte) 2);
            new Effect(posX, posY, (byte) 0);
            StageManager.onBulletImpact(posX, posY, bulletType);
        }

        if (bulletType == 28)
        {
            tickDelay();
        }

        if (bulletType == 30)
        {
            moveDown();
        }

        if (showBeam)
        {
            BattleScreen.effectManager.spawnEffect(posX, posY, (byte) 1);
        }

        if (homing)
        {
            // turn the image toward the direction of travel
            int angle = GameUtil.angleOf(posX - prevX, posY - prevY);
            // Maps the travel angle in degrees to one of 16 frames (two per 45 degrees); a heading
            // of 90 gives frame 4, 180 gives frame 8.
            int frame = (angle << 1) / 45;
            // More examples of the mapping: 22 degrees gives frame 0, 23 gives frame 1, and 359
            // gives frame 15.
            spriteAngle = frame;
            rotation = angle;
            // Type 44 folds frames above 7 back into 0..7, so a heading of 225 (frame 10) is drawn
            // with frame 5.
            if (bulletType == 44 && frame > 7)
            {
                spriteAngle = 15 - frame;
            }
        }

        if (aimed)
        {
            updateFacing();
        }

        if (drawSprite)
        {
            if (bulletType == 37)
            {
                int angle = GameUtil.angleOf(posX - prevX, posY - prevY);
                moveAngle = angle;
                // Vertical heading picks the frame and puts the exhaust opposite to travel on even
                // ticks.
                if (angle == -90 || angle == 270)
                {
                    spriteFrame = 0;
                    if (GameCanvas.gameTick % 2 == 0)
                    {
                        BattleScreen.effectManager.spawnEffect(posX, posY + 15, (byte) 15);
                    }
                }
                // A heading of 90 picks frame 3, and the exhaust goes 15 pixels above the bullet.
                if (moveAngle == 90)
                {
                    spriteFrame = 3;
                    if (GameCanvas.gameTick % 2 == 0)
                    {
                        BattleScreen.effectManager.spawnEffect(posX, posY - 15, (byte) 15);
                    }
                }
            }
            // Type 37 still advances its frame here after the heading check, since it also has
            // drawSprite set.
            updateSprite(false);
        } else if (turnFlag)
        {
            updateSprite(true);
        }

        if (bulletType == 4 && BattleScreen.gameMode == 0)
        {
            // Set every tick while a type 4 flies in game mode 0, and cleared when any bullet
            // leaves the map.
            BattleScreen.specialShotActive = true;
        }

        if (bulletType == 23 || bulletType == 54)
        {
            BattleScreen.effectManager.spawnEffect(posX - GameUtil.randomBelow(5), posY - GameUtil.randomBelow(5), (byte) 11);
            BattleScreen.effectManager.spawnEffect(posX + GameUtil.randomBelow(5), posY + GameUtil.randomBelow(5), (byte) 11);
            BattleScreen.effectManager.spawnEffect(posX + GameUtil.randomBelow(5), posY - GameUtil.randomBelow(5), (byte) 11);
        }

        // Type 15 starts inactive; its beam lives 26 ticks and explodes again at ticks 5 and 8,
        // plus once on the first tick from pendingFlag set in init().
        if (bulletType == 15)
        {
            if (!active)
            {
                hitCounter++;
                if (hitCounter == 26)
                {
                    // Type 15 removes itself here because explode() skips removal for this type.
                    BattleScreen.itemManager.removeBullet(this, true, posX, posY, lastX, lastY, bulletId);
                    return;
                }
                if (hitCounter == 5 || hitCounter == 8)
                {
                    pendingFlag = true;
                }
            }
            if (pendingFlag)
            {
                pendingFlag = false;
                explode();
            }
        }

        // Tracking reports at most once per bullet; doneFlag stops later calls after the first
        // success.
        if (StageManager.trackingEnabled && !doneFlag)
        {
            // The third argument is 1 for type 0 and 0 for every other type.
            if (StageManager.track(posX, posY, (byte) (bulletType == 0 ? 1 : 0)))
            {
                doneFlag = true;
            }
        }

        // Type 19 may leave the map by up to 500 pixels sideways before it is removed; other types
        // get 64. Any type is also removed once it is more than 100 pixels below the map.
        short margin = (short) (bulletType == 19 ? 500 : 64);
        if (posX >= -margin && posX <= StageManager.mapWidth + margin && posY <= StageManager.mapHeight + 100)
        {
            // The index stops at the last point. The else branch then runs on every later tick, so
            // type 28 stays parked there while tickDelay() counts.
            if (pathIndex < pathX.length - 1)
            {
                pathIndex++;
            } else
            {
                // Reaching the last path point of type 26 picks the follow-up bullet count from
                // powerLevel (4 above level 1, otherwise 1) before exploding; fireFlag makes
                // explode() trigger the burst.
                if (bulletType == 26)
                {
                    if (ShotController.powerLevel != 1)
                    {
                        fireFlag = true;
                        BattleScreen.itemManager.bulletCount = 4;
                    } else
                    {
                        BattleScreen.itemManager.bulletCount = 1;
                    }
                }
                if (bulletType == 28)
                {
                    fallFlag = true;
                    drawSprite = true;
                } else
                {
                    explode();
                }
            }
        } else
        {
            if (BattleScreen.specialShotActive)
            {
                BattleScreen.specialShotActive = false;
            }
            lastX = posX;
            lastY = posY;
            resetFlags();
            // Leaving the map removes the bullet without exploding; lastX/lastY record where it
            // left.
            BattleScreen.itemManager.removeBullet(this, false, posX, posY, lastX, lastY, bulletId);
        }
    }

    /**
     * Draws at most one body image, chosen in this order: frameImage, then spriteSheet, then
     * frameImageAlt or the type 15 beam. The explosion frames are drawn over it, and the type 49
     * trail is drawn last. Anchor 3 combines HCENTER and VCENTER, so images are centred on posX
     * and posY.
     */
    public final void paint(Graphics gfx)
    {
        // Type 31 and started type 36 bullets are never drawn.
        if (startedFlag || bulletType == 31)
        {
            return;
        }
        if (exploding)
        {
            frameCounter++;

            // The counter runs 1, 2, 3, 4, 0, so frame 0 shows after frame 4 and each frame is
            // kept for one paint call.
            if (frameCounter == 5)
            {
                frameCounter = 0;
            }

            // effectNoImage is a vertical strip of 32x32 frames cycled through 0..4.
            gfx.drawRegion(effectNoImage, 0, frameCounter * 32, 32, 32, 0, posX, posY, 3);
        }

        if (frameImage != null)
        {
            GameCanvas.rotateImage(frameImage, rotation, gfx, posX, posY, true);
        } else if (spriteSheet != null)
        {
            // Types 2 and 11 draw from the slice chosen by imageIndex, with 2 and 4 passed to
            // drawSlice respectively. Other sprite types draw spriteAngle from row spriteFrame.
            if (bulletType == 2 || bulletType == 11)
            {
                if (bulletType == 2)
                {
                    spriteSheet.drawSlice(gfx, spriteAngle, posX, posY, imageIndex, 2);
                } else
                {
                    spriteSheet.drawSlice(gfx, spriteAngle, posX, posY, imageIndex, 4);
                }
            } else
            {
                spriteSheet.drawFrame(spriteAngle, posX, posY, spriteFrame, 3, gfx);
            }
        } else if (frameImageAlt == null)
        {
            // A bullet with no image at all draws something only while inactive, which means type
            // 15.
            if (!active)
            {
                // vertical strike beam, narrowing as hitCounter grows
                int left = posX - 10;
                if (hitCounter < 15)
                {
                    gfx.setColor(16771821);
                    gfx.fillRect(left, -500, 20, posY + 520);
                    gfx.setColor(16756407);
                    gfx.fillRect(posX - 8, -500, 16, posY + 520);
                    gfx.setColor(16737907);
                    gfx.fillRect(posX - 5, -500, 10, posY + 520);
                    gfx.setColor(15745615);
                    gfx.fillRect(posX - 2, -500, 4, posY + 520);
                }
                if (hitCounter >= 15 && hitCounter < 17)
                {
                    gfx.setColor(16771821);
                    gfx.fillRect(posX - 7, -500, 14, posY + 520);
                    gfx.setColor(16737907);
                    gfx.fillRect(posX - 5, -500, 10, posY + 520);
                    gfx.setColor(15745615);
                    gfx.fillRect(posX - 2, -500, 4, posY + 520);
                }
                if (hitCounter >= 17 && hitCounter < 20)
                {
                    gfx.setColor(16771821);
                    gfx.fillRect(posX - 4, -500, 8, posY + 520);
                    gfx.setColor(15745615);
                    gfx.fillRect(posX - 2, -500, 4, posY + 520);
                }
                if (hitCounter >= 20 && hitCounter < 23)
                {
                    gfx.setColor(16771821);
                    gfx.fillRect(posX - 2, -500, 4, posY + 520);
                }
            }
        } else if (bulletType >= 0 && bulletType <= 8 || bulletType == 49)
        {
            if (bulletType == 49)
            {
                // The slice is cut again on every paint, and a null result simply draws nothing.
                Image image = GameCanvas.cutImageFromSlices(9, imageIndex);

                if (image != null)
                {
                    gfx.drawImage(image, posX, posY, 3);
                }
            } else if (imageIndex != -1)
            {
                Image image = GameCanvas.cutImageFromSlices(0, imageIndex);
                if (image != null)
                {
                    gfx.drawImage(image, posX, posY, 3);
                } else
                {
                    // Vertical strip of square frames whose side is the image width, picked by
                    // imageIndex.
                    gfx.drawRegion(frameImageAlt, 0, imageIndex * frameImageAlt.getWidth(), frameImageAlt.getWidth(), frameImageAlt.getWidth(), 0, posX, posY, 3);
                }
            }
        } else
        {
            gfx.drawImage(frameImageAlt, posX, posY, 3);
        }

        if (bulletType == 49 && trailPending)
        {
            int color = BattleScreen.itemManager.variant != 1 ? pixelColor : 718162;

            // On the variant 1 path the trail uses a fixed colour instead of the pixel sampled
            // from the bullet image.
            if (!trailActive)
            {
                // first segment grows from the start point up to the target
                trailOffsetX += offsetX;
                trailOffsetY += offsetY;
                // The camera follows the growing tip, and the trail grows once per paint call, so
                // its speed depends on the paint rate.
                BattleScreen.commandQueue.centerOn(pathX[0] + trailOffsetX, pathY[0] + trailOffsetY);
                // The first segment stops once its tip passes above targetY, then snaps to the
                // target exactly. Example: start y 300, targetY 100, offsetY -40. After five calls
                // the tip is at 100, which is not above the target. The sixth call reaches 60, so
                // the offsets snap to -200 and the matching x.
                if (pathY[0] + trailOffsetY < targetY)
                {
                    trailOffsetY = targetY - pathY[0];

                    trailOffsetX = targetX - pathX[0];

                    trailActive = true;
                }
            } else
            {
                // second segment grows from the target down to the end point
                trailX += offsetX;
                trailY += offsetY;
                BattleScreen.commandQueue.centerOn(targetX + trailX, targetY - trailY);
                // Example: targetY 100, end y 300, offsetY -40. trailY reaches -200 after five
                // calls, giving 100 + 200 = 300, so the bullet jumps to the last path point and
                // explodes.
                if (targetY - trailY >= pathY[pathY.length - 1])
                {
                    posX = pathX[pathX.length - 1];
                    posY = pathY[pathY.length - 1];

                    explode();
                }
            }

            if (BattleScreen.gameMode != 2)
            {
                // Draws pointDelay parallel lines to make a beam; with pointDelay 10 the lines at
                // j1 = 3 to 6 are white, giving a bright core, and the rest use the trail colour.
                for (int j1 = 0; j1 < pointDelay; j1++)
                {
                    if (j1 < pointDelay / 2 + pointDelay / 4 && j1 > pointDelay / 2 - pointDelay / 4)
                    {
                        gfx.setColor(16777215);
                    } else
                    {
                        gfx.setColor(color);
                    }
                    // The ten lines are offset horizontally from -5 to +4 around the start x, so
                    // together they form a band about ten pixels wide along the segment.
                    gfx.drawLine(pathX[0] - pointDelay / 2 + j1, pathY[0], pathX[0] - pointDelay / 2 + j1 + trailOffsetX, pathY[0] + trailOffsetY);
                }
                for (int j1 = 0; j1 < pointDelay; j1++)
                {
                    if (j1 < pointDelay / 2 + pointDelay / 4 && j1 > pointDelay / 2 - pointDelay / 4)
                    {
                        gfx.setColor(16777215);
                    } else
                    {
                        gfx.setColor(color);
                    }
                    gfx.drawLine(targetX - pointDelay / 2 + j1, targetY, targetX - pointDelay / 2 + j1 + trailX, targetY - trailY);
                }

                // Returning skips the thin single-line trail below, which is drawn only when
                // gameMode is 2.
                return;
            }
            // In game mode 2 each segment is a single line in the trail colour, with no bright
            // core.
            gfx.setColor(color);

            gfx.drawLine(pathX[0], pathY[0], pathX[0] + trailOffsetX, pathY[0] + trailOffsetY);

            gfx.setColor(color);

            gfx.drawLine(targetX, targetY, targetX + trailX, targetY - trailY);
        }
    }



    /** Shot type 17 has a second force stage. */
    public static boolean hasSecondForce(byte type) {
        // Returns true only for type 17, matching the type that explode() splits through hitFlag.
        return type == 17;
    }
}
