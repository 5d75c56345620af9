/*
 * Moves one shot along a precomputed path of coordinates, one point per call to update, and draws
 * it with draw. The constructors pass the path to initialize, which uses the bullet id (and for
 * many ids the inventory mode) to pick artwork and set behaviour flags. update reads those flags
 * each tick to spawn effects, pick frames and run per-id rules, and calls explode when the path
 * ends or a trigger fires. explode applies the id's impact and, for every id except 15, hands the
 * shot back through the inventory's removeShot. Images load once in a static block, and the code
 * reads and writes shared state in GameState, PlayerSlots, Camera and ShotController.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An instance is built with its path and then driven by calling update and draw every tick. The
 * flags that initialize sets decide which branches of both methods run.
 */
public final class Projectile {

    /**
     * These images are shared by every instance and are loaded once by the static initializer
     * below; instances only hold references to them.
     */
    private static Image
            bombImage, specialBulletImage, grenadeImage, webImage, vineImage,
            noEffectImage,
            gaBullImage, goldEggImage, eggImage,
            mouseBulletImage, meteorImage, bulletImage, missile13Image,
            pitImage, stakeImage, stake2Image, starImage, liquidImage,
            boomerangImage, bigMissileImage,
            laserImage, acidImage, cannonImage;
    public static Image rocketImage;
    public static Image gunIconImage;
    /**
     * Used only by bullet 49. Each draw adds them to the growing beam offsets, and update lets
     * that bullet explode at its last point whenever either of them is zero.
     */
    public static int gustX, gustY;
    public static byte[] pixelBuffer = null;
    /**
     * Id handed out to trap objects that bullets 8 and 56 add on explode; it starts at 200 and
     * goes up by one per trap.
     */
    public static int nextId = 200;
    /**
     * Only bullet 15 starts with this false. While it is false, update counts lifeTicks and draw
     * renders the drawn beam for a shot with no image, sprite or currentImage.
     */
    private boolean active;
    private boolean highlighted;
    private boolean spinning;
    /**
     * Heading of the last step, set only for bullet 37 while it animates.
     */
    public int angle;
    private boolean reachedEnd;
    /**
     * Cycles 0 to 4 while reachedEnd is set and picks a 32-pixel-high row of noEffectImage.
     */
    private int explosionFrame;
    public byte bulletId;
    /**
     * Parallel coordinate arrays for the path. initialize reads index 0, so both must hold at
     * least one point, and both must be the same length because update indexes them together.
     */
    public short[] pathX;
    public short[] pathY;
    /**
     * Index of the path point the next update moves to; it is advanced only at the end of update.
     */
    public int pathIndex;
    /**
     * Waypoints, filled only for bullet 48; for other ids initPoints leaves it empty.
     */
    private Vector points;
    private Image image;
    /**
     * Slice number passed to cutImageFromSlices and drawSlice. It stays 0 unless the five-argument
     * constructor sets it, and draw treats -1 as no slice for ids 0 to 8.
     */
    private int sliceIndex;
    /**
     * Turning point of bullet 49's beam. initialize sets it to the path point with the smallest y,
     * and update overwrites it with the second-to-last point once a gust is set.
     */
    private int homeX, homeY;
    /**
     * Number of parallel lines drawn for each segment of bullet 49's beam.
     */
    private int trailLength;
    /**
     * False while the first beam segment grows from the path start; set once that segment's end
     * passes above homeY.
     */
    private boolean secondSegment;
    /**
     * Counts the updates bullet 49 has spent parked at its second-to-last point; the tenth sets
     * beamReady.
     */
    private int stepCounter;
    /**
     * End of the first beam segment relative to the path start; the second pair is the end of the
     * second segment relative to homeX/homeY, with its y subtracted.
     */
    private int offsetX, offsetY;
    private int trailOffsetX, trailOffsetY;
    /**
     * Swing state for bullets 14 and 40: the direction flag, a signed distance that swing grows or
     * shrinks, a counter that flips direction every third call, and a step of 4 that swing drops
     * to 2 after its first call.
     */
    private boolean swingForward;
    private int swingAngle;
    private int swingTick, swingStep;
    private int posX, posY;
    /**
     * Shared counter whose meaning depends on the id: collideTerrain, tickCounting, descend and
     * the isSpecialType branch of update each use it.
     */
    private int aliveTicks;
    /**
     * Index of the next waypoint in points that bullet 48 must match exactly.
     */
    private int pointIndex;
    /**
     * Position recorded when the shot leaves the field in update; in every other case it stays 0
     * when passed to removeShot.
     */
    private int exitX, exitY;
    /**
     * Grows by 4 at each waypoint bullet 48 reaches and is the base frame between turns.
     */
    private int frameOffset;
    /**
     * Counts updates spent showing a turn frame; at 3 the turn ends.
     */
    private int frameTimer;
    /**
     * Ticks since bullet 15 went inactive. The values 5 and 8 trigger explode, 26 removes the
     * shot, and draw narrows the beam as it grows.
     */
    private int lifeTicks;
    /**
     * Set for bullet 49 after it has parked for 10 updates; only then does draw grow and render
     * the beam.
     */
    private boolean beamReady;
    /**
     * Fourth argument to sprite.draw; chooseFrame sets it to 0 or 2, and bullet 37 sets it to 0 or
     * 3.
     */
    private int frame;
    private boolean atPoint;
    /**
     * Set for bullet 26 at its last path point when more than one shot is pending, so that explode
     * calls requestHit; resetFlags clears it.
     */
    private boolean hitTop;
    private int pointFrame;
    /**
     * Set for bullet 17 when its alive count reaches spawnCount, so that explode calls queueFire.
     */
    private boolean hitFlag;
    /**
     * Set for bullet 36 when the local gunType is 13 or 14; draw then renders nothing for this
     * shot.
     */
    private boolean fromPlayer;
    /**
     * Set when bullet 28 reaches its last point, so that tickCounting starts its 20-update
     * countdown.
     */
    private boolean counting;
    /**
     * Last heading computed for aimed shots; draw rotates image by it.
     */
    private int angleValue;
    /**
     * Index into PlayerSlots.slots of the tank that fired this shot.
     */
    private byte ownerIndex;
    /**
     * Beam colour for bullet 49: the pixel at array index 5 of its slice image, read in row-major
     * order.
     */
    private int colorKey;
    /**
     * When set, update recomputes frameIndex and angleValue from the direction of the last step.
     */
    private boolean aimed;
    private boolean shootingAnim;
    private Image currentImage;
    private RotatableSprite sprite;
    private int frameIndex;
    /**
     * Call counter for bounce; an effect is added on every fourth call.
     */
    private int bounces;
    /**
     * When set, update calls bounce with effect type 0; bouncesOnce does the same with type 1.
     */
    private boolean hitsGround;
    /**
     * When set, update adds effect 19 at the shot and another at the midpoint of any long step.
     */
    private boolean trail;
    /**
     * When set, update adds effect 21 near the shot and at the midpoint of long steps.
     */
    private boolean flashing;
    private boolean bouncesOnce;
    /**
     * animates steps frameIndex forward through advanceFrame each update; reverseAnim steps it
     * backward. Either one requires a non-null sprite.
     */
    private boolean animates;
    private boolean swings;
    private boolean reverseAnim;
    /**
     * Becomes true the first time ObjectManager.fire reports a hit, so that fire is called at most
     * once per shot after that.
     */
    private boolean hitTarget;
    /**
     * Bullet 15's explode trigger. It starts true, so that bullet explodes on its first update,
     * and it is set again at lifeTicks 5 and 8.
     */
    private boolean reachedTarget;

    static {
        // All the item images below come from one archive, so they are loaded once per class load
        // rather than once per shot.
        ResourceArchive archive = new ResourceArchive("/item/item");
        bombImage = archive.load("bomb.png");
        specialBulletImage = archive.load("specialbullet.png");
        grenadeImage = archive.load("grenade.png");
        webImage = archive.load("web.png");
        vineImage = archive.load("chuoi2.png");
        gaBullImage = archive.load("gaBull2.png");
        rocketImage = archive.load("rocket2.png");
        goldEggImage = archive.load("trungvang.png");
        eggImage = archive.load("trung2.png");
        mouseBulletImage = archive.load("chuotBull.png");
        meteorImage = archive.load("thienthach.png");
        bulletImage = archive.load("dan.png");
        missile13Image = archive.load("13Missile.png");
        pitImage = archive.load("khoang.png");
        stakeImage = archive.load("daodat.png");
        stake2Image = archive.load("daodat2.png");
        starImage = archive.load("saobang.png");
        gunIconImage = archive.load("gunIcon.png");
        bigMissileImage = archive.load("bigMissile.png");
        laserImage = archive.load("laser.png");
        cannonImage = archive.load("cannon.png");
        liquidImage = archive.load("chatlong.png");
        boomerangImage = archive.load("boomerang-big.png");
        // These two come straight from the resource path. If the first load throws, the second is
        // not attempted, and the exception is ignored, which leaves the field null; draw uses
        // noEffectImage when reachedEnd is set, and bullet 47's sprite uses acidImage.
        try {
            noEffectImage = Image.createImage("/effect/no.png");
            acidImage = Image.createImage("/item/axit.png");
        } catch (Exception e) {
        }
    }

    /**
     * Resets per-shot state and then configures the shot through initialize; sliceIndex stays 0
     * here.
     */
    public Projectile(byte bulletId, short[] pathX, short[] pathY, byte ownerIndex) {
        active = true;
        highlighted = false;
        spinning = false;
        explosionFrame = 0;
        pathIndex = 0;
        trailLength = 10;
        swingForward = false;
        swingAngle = 0;
        swingTick = 0;
        swingStep = 4;
        aliveTicks = 0;
        atPoint = false;
        fromPlayer = false;
        initialize(bulletId, pathX, pathY, ownerIndex);
    }

    /**
     * sliceIndex must be assigned before initialize, because initialize passes it to
     * cutImageFromSlices for several ids.
     */
    public Projectile(byte bulletId, short[] pathX, short[] pathY, byte ownerIndex, int sliceIndex) {
        active = true;
        highlighted = false;
        spinning = false;
        explosionFrame = 0;
        pathIndex = 0;
        trailLength = 10;
        swingForward = false;
        swingAngle = 0;
        swingTick = 0;
        swingStep = 4;
        aliveTicks = 0;
        atPoint = false;
        fromPlayer = false;
        this.sliceIndex = sliceIndex;
        initialize(bulletId, pathX, pathY, ownerIndex);
    }

    /**
     * initPoints runs after initialize because it checks bulletId, which initialize assigns; only
     * bullet 48 keeps the waypoints.
     */
    public Projectile(
            byte bulletId,
            short[] pathX, short[] pathY,
            byte ownerIndex, short[] pointsX, short[] pointsY
    ) {
        active = true;
        highlighted = false;
        spinning = false;
        explosionFrame = 0;
        pathIndex = 0;
        trailLength = 10;
        swingForward = false;
        swingAngle = 0;
        swingTick = 0;
        swingStep = 4;
        aliveTicks = 0;
        atPoint = false;
        fromPlayer = false;
        initialize(bulletId, pathX, pathY, ownerIndex);
        initPoints(pointsX, pointsY);
    }

    /**
     * Translates a small code into a bullet id; for example, 3 maps to 9 and 9 maps to 49. Codes
     * 11 to 13, 0 and anything not listed map to 0.
     */
    public static byte mapBulletType(byte d) {
        byte value;
        switch (d) {
            case 1:
                value = 1;
                break;
            case 2:
                value = 2;
                break;
            case 3:
                value = 9;
                break;
            case 4:
                value = 10;
                break;
            case 5:
                value = 11;
                break;
            case 6:
                value = 19;
                break;
            case 7:
                value = 21;
                break;
            case 8:
                value = 17;
                break;
            case 9:
                value = 49;
                break;
            case 10:
                value = 48;
                break;
            case 14:
                value = 33;
                break;
            case 15:
                value = 37;
                break;
            default:
                value = 0;
                break;
        }
        return value;
    }

    /**
     * Stores the path and owner, starts the shot at its first point, sets artwork and flags for
     * the id, and then applies side effects that happen at launch.
     */
    private void initialize(
            byte bulletId,
            short[] pathX, short[] pathY,
            byte ownerIndex) {
        this.bulletId = bulletId;
        this.ownerIndex = ownerIndex;
        this.pathX = pathX;
        this.pathY = pathY;
        // posX/posY must be set before the switch, because checkDirection and chooseFrame compare
        // them with the local tank's x.
        posX = pathX[0];
        posY = pathY[0];
        this.image = null;
        // The mode is read once. Cases that test only for 0 and 1 leave the image, sprite and
        // flags unset for any other mode.
        byte mode = GameState.inventory.mode;
        System.out.println("BulletId:" + bulletId);
        switch (bulletId) {
            case 0:
                if (mode == 0) {
                    this.currentImage = GameCanvas.cutImageFromSlices(0, sliceIndex);
                    this.trail = true;
                    this.sprite = null;
                }
                if (mode == 1) {
                    flashing = true;
                    this.sprite = new RotatableSprite(cannonImage, 14, 14);
                    animates = true;
                    this.currentImage = null;
                }
                break;
            case 1:
                // A plain image is drawn rotated by angleValue, so aimed is set to keep that angle
                // current.
                this.image = GameCanvas.cutImageFromSlices(1, sliceIndex);
                aimed = true;
                hitsGround = true;
                break;
            case 2:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(2, 16, 16);
                    this.sprite.frameCount = 2;
                    animates = true;
                }
                if (mode == 1) {
                    this.sprite = new RotatableSprite(2, 16, 16);
                    this.sprite.frameCount = 2;
                    animates = true;
                }
                break;
            case 3:
                this.sprite
                        = new RotatableSprite(bombImage, 24, 24);
                animates = bouncesOnce = true;
                break;
            case 4:
            case 16:
                this.sprite
                        = new RotatableSprite(specialBulletImage, 32, 32);
                hitsGround = animates = true;
                break;
            case 5:
            case 36:
                this.sprite
                        = new RotatableSprite(specialBulletImage, 32, 32);
                // The ground-bounce effect applies only while the local tank is not frozen.
                if (!PlayerSlots.getLocalSlot().frozen) {
                    hitsGround = true;
                }
                break;
            case 6:
                this.sprite = new RotatableSprite(5, 20, 20);
                this.sprite.frameCount = 4;
                animates = true;
                break;
            case 7:
            case 31:
                this.sprite
                        = new RotatableSprite(grenadeImage, 8);
                // The animation direction depends on which side of the local tank the shot starts:
                // the right side animates forward, the left side animates backward.
                checkDirection();
                hitsGround = true;
                break;
            case 8:
            case 56:
                this.sprite = new RotatableSprite(webImage, 12, 12);
                checkDirection();
                hitsGround = true;
                break;
            case 9:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(GameCanvas.cutImageFromSlices(3, sliceIndex), 4);
                }
                if (mode == 1) {
                    this.sprite = new RotatableSprite(vineImage, 4);
                }
                chooseFrame();
                animates = true;
                break;
            case 10:
                if (mode == 0) {
                    this.image = GameCanvas.cutImageFromSlices(4, sliceIndex);
                    aimed = true;
                }
                if (mode == 1) {
                    this.image = GameCanvas.cutImageFromSlices(4, sliceIndex);
                    aimed = flashing = true;
                }
                break;
            case 11:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(5, 20, 20);
                    this.sprite.frameCount = 4;
                    bouncesOnce = animates = true;
                }
                if (mode == 1) {
                    // Mode 1 forces slice 0, because draw passes sliceIndex to drawSlice for
                    // bullet 11.
                    sliceIndex = 0;
                    this.sprite = new RotatableSprite(bulletImage, 18, 18);
                    hitsGround = animates = true;
                }
                break;
            case 12:
                this.sprite = new RotatableSprite(5, 20, 20);
                this.sprite.frameCount = 4;
                bouncesOnce = animates = true;
                break;
            case 13:
                highlighted = true;
                break;
            case 14:
            case 40:
                swings = true;
                break;
            case 15:
                // Bullet 15 starts inactive and already triggered, so its first update explodes it
                // and draw shows the beam instead of artwork.
                reachedTarget = true;
                active = false;
                break;
            case 17:
            case 18:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(GameCanvas.cutImageFromSlices(8, sliceIndex), 8);
                }
                if (mode == 1) {
                    this.sprite = new RotatableSprite(GameCanvas.cutImageFromSlices(8, sliceIndex), 8);
                    flashing = true;
                }
                animates = shootingAnim = true;
                break;
            case 19:
                if (mode == 0) {
                    this.image = GameCanvas.cutImageFromSlices(6, sliceIndex);
                }
                if (mode == 1) {
                    this.image = gaBullImage;
                    spinning = trail = true;
                }
                aimed = true;
                break;
            case 20:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(goldEggImage, 12, 11);
                }
                if (mode == 1) {
                    this.sprite = new RotatableSprite(eggImage, 20, 20);
                }
                animates = true;
                break;
            case 21:
                if (mode == 0) {
                    this.sprite = new RotatableSprite(GameCanvas.cutImageFromSlices(7, sliceIndex), 4);
                    animates = true;
                }
                if (mode == 1) {
                    this.sprite = new RotatableSprite(boomerangImage, 4);
                    animates = flashing = true;
                }
                break;
            case 22:
                this.sprite = new RotatableSprite(mouseBulletImage, 25, 13);
                animates = shootingAnim = true;
                break;
            case 23:
                this.sprite = new RotatableSprite(starImage, 15, 15);
                animates = aimed = true;
                break;
            case 24:
                this.sprite = new RotatableSprite(meteorImage, 27, 28);
                animates = true;
                break;
            case 25:
                this.sprite = new RotatableSprite(stakeImage, 16, 16);
                animates = true;
                break;
            case 26:
            case 27:
            case 33:
                image = rocketImage;
                aimed = hitsGround = true;
                break;
            case 28:
                this.sprite = new RotatableSprite(missile13Image, 23, 23);
                animates = false;
                break;
            case 29:
                image = rocketImage;
                aimed = true;
                break;
            case 30:
                this.sprite = new RotatableSprite(pitImage, 32, 32);
                animates = true;
                break;
            case 32:
            case 41:
                this.currentImage = null;
                hitsGround = true;
                break;
            case 34:
                highlighted = true;
                break;
            case 37:
                this.sprite = new RotatableSprite(bigMissileImage, 18, 39);
                animates = true;
                break;
            case 43:
                this.currentImage = Tank.bombTexture;
                break;
            case 44:
                this.sprite = new RotatableSprite(laserImage, 19, 19);
                aimed = true;
                break;
            case 47:
                this.sprite = new RotatableSprite(acidImage, 15, 15);
                aimed = true;
                break;
            case 48:
                this.sprite = new RotatableSprite(null, 14, 14);
                break;
            case 49:
                // The slice image for bullet 49 must be non-null with at least six pixels, because
                // its size and pixel 5 are read below.
                new StringBuffer("[p] ID BULLET= ").append(sliceIndex);
                this.currentImage = GameCanvas.cutImageFromSlices(9, sliceIndex);

                if (GameState.gameMode == 0) {
                    this.trail = true;
                }
                int width = currentImage.getWidth();
                int height = currentImage.getHeight();
                int[] array = new int[width * height];
                currentImage.getRGB(array, 0, width, 0, 0, width, height);
                this.colorKey = array[5];
                break;
            case 51:
            case 53:
                this.trail = true;
                break;
            case 52:
                this.sprite = new RotatableSprite(stake2Image, 24, 24);
                animates = true;
                break;
            case 54:
                this.sprite = new RotatableSprite(starImage, 15, 15);
                animates = aimed = true;
                break;
            case 55:
                this.sprite = new RotatableSprite(liquidImage, 20, 20);
                animates = true;
                this.currentImage = null;
                break;
            case 57:
                highlighted = true;
                break;
            default:
                break;
        }
        // Bullet 49 turns at the topmost path point, which is the one with the smallest y; for
        // example, y values {50, 30, 30} give the point at index 1.
        if (bulletId == 49) {
            int[] d = lowestPoint(pathX, pathY);
            this.homeX = d[0];
            this.homeY = d[1];
        }
        // Each new shot resets the camera mode. Bullets 31, 32 and 35 explode at launch and switch
        // the camera to mode 2 unless the local gunType is 15.
        Camera.mode = 0;
        if (bulletId == 31 || bulletId == 32 || bulletId == 35) {
            // These ids explode at their starting point during construction, so removeShot runs
            // before the constructor returns.
            explode();
            if (PlayerSlots.getLocalSlot().gunType != 15) {
                Camera.mode = 2;
            }
        }
        // With local gunType 13, the tank's movement values are set to -5 and 5. For bullet 36 the
        // tank also records the path's final x, and fromPlayer hides the shot in draw.
        if (PlayerSlots.getLocalSlot().gunType == 13) {
            PlayerSlots.getLocalSlot().moveAccum = -5;
            PlayerSlots.getLocalSlot().moveStep = 5;
            if (bulletId == 36) {
                PlayerSlots.getLocalSlot().bounceCount = 1;
                PlayerSlots.getLocalSlot().index = this.pathX[this.pathX.length - 1];
                this.fromPlayer = true;
            }
        }
        if (PlayerSlots.getLocalSlot().gunType == 14 && bulletId == 36) {
            PlayerSlots.getLocalSlot().index = this.pathX[this.pathX.length - 1];
            PlayerSlots.getLocalSlot().gunFired = true;
            this.fromPlayer = true;
        }
        // In mode 1 a Bullet of type 0 is created at the launch point, except for ids 11 and 18.
        // Otherwise effect 0 is added there, except for ids 42 and 47.
        if (GameState.inventory.mode == 1) {
            if (bulletId != 11
                    && bulletId != 18) {
                new Bullet(this.pathX[0], this.pathY[0], (byte) 0);
            }
        } else if (bulletId != 42
                && bulletId != 47) {
            GameState.playerFx.addEffect(this.pathX[0], this.pathY[0], (byte) 0);
        }
        // Bullet 45 restarts screen shake from a zero timer.
        if (bulletId == 45) {
            GameCanvas.shakeEnabled = true;
            GameCanvas.shakeTimer = 0;
        }
        // Every new shot triggers feedback 1; the main impact branch of explode triggers 0.
        Feedback.trigger(1);
    }

    /**
     * Forward steps take ids 3, 4 and 20 from GameState.tick/2 % 2, which gives 0,0,1,1 for ticks
     * 0 to 3. Bullet 55 advances only on even gameTick, and other ids add one. A value equal to
     * frameCount wraps to 0. Backward steps subtract one, and a negative value wraps to
     * frameCount-1. With 3 frames starting at 0, the backward sequence is 0, -1, 2, 1, 0, so the
     * index sits at -1 for one call.
     */
    private void advanceFrame(boolean reverse) {
        if (!reverse) {
            if (bulletId == 3) {
                this.frameIndex = GameState.tick / 2 % 2;
            } else if (bulletId == 4) {
                this.frameIndex = GameState.tick / 2 % 2;
            } else if (bulletId == 20) {
                this.frameIndex = GameState.tick / 2 % 2;
            } else if (bulletId != 55 || GameCanvas.gameTick % 2 == 0) {
                this.frameIndex++;
            }
            if (this.frameIndex == this.sprite.frameCount) {
                this.frameIndex = 0;
                return;
            }
            return;
        }
        int i = this.frameIndex;
        if (i < 0) {
            this.frameIndex = this.sprite.frameCount - 1;
        } else if (bulletId == 4) {
            this.frameIndex = GameState.tick / 2 % 2;
        } else {
            this.frameIndex = i - 1;
        }
    }

    /**
     * Pairs pointsX[i] with pointsY[i], so pointsY must be at least as long as pointsX.
     */
    private void initPoints(short[] pointsX, short[] pointsY) {
        points = new Vector<Rect>();
        if (bulletId == 48) {
            for (int i = 0; i < pointsX.length; i++) {
                points.addElement(new Rect(pointsX[i], pointsY[i]));
            }
        }
        new StringBuffer("[p] POSTION LENGHT= ").append(points.size());
    }

    /**
     * Returns true only for gun types 4, 14, 16, 23 and 28.
     */
    public static boolean isHomingType(int gunType) {
        boolean homing;
        switch (gunType) {
            case 4:
            case 14:
            case 16:
            case 23:
            case 28:
                homing = true;
                break;
            default:
                homing = false;
                break;
        }
        return homing;
    }

    // Walks the line from (x1, y1) to (x2, y2) and returns the first point that hits terrain, or null.
    public static int[] traceLine(int x1, int y1, int x2, int y2) {
        // The signs give the diagonal step; straightX/straightY below give the step along the
        // major axis only.
        int dx = x2 - x1;
        int dy = y2 - y1;
        int signX;
        if (dx < 0) {
            signX = -1;
        } else if (dx > 0) {
            signX = 1;
        } else {
            signX = 0;
        }
        int straightX = signX;
        int signY;
        if (dy < 0) {
            signY = -1;
        } else if (dy > 0) {
            signY = 1;
        } else {
            signY = 0;
        }
        // When the line is steep and dy is negative, this -1 is kept, so the vertical straight
        // step moves upward.
        int straightY = -1;

        int longAxis = Math.abs(dx);
        int shortAxis = Math.abs(dy);

        // On a tie or a steeper line, y is the major axis and straight steps move only in y;
        // otherwise straight steps move only in x.
        if (longAxis <= shortAxis) {
            longAxis = Math.abs(dy);
            shortAxis = Math.abs(dx);
            if (dy >= 0) {
                if (dy > 0) {
                    straightY = 1;
                } else {
                    straightY = 0;
                }
            }
            straightX = 0;
        } else {
            straightY = 0;
        }

        // Starting the error term at half the major length rounds the minor-axis steps to the
        // nearest pixel.
        int acc = longAxis >> 1;

        // Tests longAxis+1 points, each one before stepping. From (0,0) to (4,2) it visits (0,0),
        // (1,1), (2,1), (3,2), (4,2). A zero-length line tests only the start.
        for (int i = 0; i <= longAxis; i++) {
            if (ObjectManager.isHit(x1, y1)) {
                return new int[]{x1, y1};
            }
            acc += shortAxis;
            if (acc >= longAxis) {
                acc -= longAxis;
                x1 += signX;
                y1 += signY;
            } else {
                x1 += straightX;
                y1 += straightY;
            }
        }
        return null;
    }

    /**
     * Frame 0 when the shot is to the right of the local tank, frame 2 otherwise.
     */
    private void chooseFrame() {
        if (posX > PlayerSlots.getLocalSlot().x) {
            this.frame = 0;
        } else {
            this.frame = 2;
        }
    }

    /**
     * Adds the given effect on every fourth call: calls 1 to 3 only count, and call 4 adds the
     * effect and resets the counter.
     */
    private void bounce(byte effectType) {
        int i = this.bounces + 1;
        this.bounces = i;
        if (i > 3) {
            GameState.playerFx.addEffect(this.posX, this.posY, effectType);
            this.bounces = 0;
        }
    }

    /**
     * True only for 17 and 19; update gives those ids a timed trigger.
     */
    public static boolean isSpecialType(int gunType) {
        if (!(gunType == 17 || gunType == 19)) {
            return false;
        }
        return true;
    }

    /**
     * First finds the smallest y, then returns the first index holding it. An empty array throws
     * on yArray[0].
     */
    private static int[] lowestPoint(short[] xArray, short[] yArray) {
        short lowest = yArray[0];

        for (int i = 1; i < yArray.length; i++) {
            lowest = yArray[i] < lowest ? yArray[i] : lowest;
        }

        for (int i = 0; i < yArray.length; i++) {
            if (yArray[i] == lowest) {
                return new int[]{xArray[i], lowest};
            }
        }

        return null;
    }

    /**
     * A shot starting to the right of the local tank animates forward; otherwise it animates
     * backward.
     */
    private void checkDirection() {
        if (posX > PlayerSlots.getLocalSlot().x) {
            animates = true;
        } else {
            reverseAnim = true;
        }
    }

    /**
     * The argument selects the variant: update passes 0 for bullet 14 and 1 for bullet 40. Two
     * effect points mirrored about the shot sit along the direction given by
     * ShotController.totalShots, at swingAngle scaled down by 1024. From swingAngle 0 the distance
     * runs -4, -6, -8, -6, -4, -2, -4 and so on, flipping every third call.
     */
    private void swing(int gunType) {
        if (swingForward) {
            swingAngle += swingStep;
        } else {
            swingAngle -= swingStep;
        }
        swingStep = 2;
        int x = posX + ((GameUtils.cos(ShotController.totalShots) * swingAngle) >> 10);
        int y = posY - ((GameUtils.sin(ShotController.totalShots) * swingAngle) >> 10);
        int x1 = posX - ((GameUtils.cos(ShotController.totalShots) * swingAngle) >> 10);
        int y1 = posY + ((GameUtils.sin(ShotController.totalShots) * swingAngle) >> 10);
        GameState.playerFx.addEffect(x, y, (byte) (gunType != 0 ? 13 : 7));
        GameState.playerFx.addEffect(x1, y1, (byte) (gunType != 0 ? 13 : 7));
        // Variant 1 adds a second mirrored pair at twice the distance (shift 9 instead of 10),
        // always using effect 7.
        if (gunType == 1) {
            x = posX + ((GameUtils.cos(ShotController.totalShots) * swingAngle) >> 9);
            y = posY - ((GameUtils.sin(ShotController.totalShots) * swingAngle) >> 9);
            x1 = posX - ((GameUtils.cos(ShotController.totalShots) * swingAngle) >> 9);
            y1 = posY + ((GameUtils.sin(ShotController.totalShots) * swingAngle) >> 9);
            GameState.playerFx.addEffect(x, y, (byte) 7);
            GameState.playerFx.addEffect(x1, y1, (byte) 7);
        }
        this.swingTick++;
        if (this.swingTick == 3) {
            this.swingTick = 0;
            this.swingForward = !this.swingForward;
        }
    }

    /**
     * Used by bullet 25. Each update that lands on terrain throws effect-2 debris and applies the
     * bullet there. Leaving the map horizontally, or going below its height or above y 100,
     * explodes the shot.
     */
    private void collideTerrain() {
        aliveTicks++;
        if (ObjectManager.isHit(this.posX, this.posY)) {
            GameState.playerFx.addEffectLimited(
                    this.posX, this.posY,
                    GameUtils.randomInt(4),
                    GameUtils.randomRange(-8, -5), (byte) 2);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
        }
        if (this.posX < 0
                || this.posX > ObjectManager.width) {
            explode();
        } else if (this.posY > ObjectManager.height
                || this.posY < 100) {
            explode();
        }
    }

    /**
     * Only bullet 28 uses this, once counting is set; it explodes on the 20th update after that
     * and resets the counter.
     */
    private void tickCounting() {
        if (this.counting) {
            aliveTicks++;
            if (aliveTicks == 20) {
                aliveTicks = 0;
                explode();
            }
        }
    }

    /**
     * update has already placed the shot on its path point, so the 2-pixel drop applies only for
     * the rest of this update and to the next draw. A terrain hit applies the bullet 5 pixels
     * above the point.
     */
    private void descend() {
        this.posY += 2;
        if (ObjectManager.isHit(this.posX, this.posY)) {
            ObjectManager.applyBullet(this.posX, this.posY - 5, bulletId);
            GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(5), GameUtils.randomInt(5), (byte) 2);
            GameState.playerFx.addEffectLimited(this.posX, this.posY, -GameUtils.randomInt(5), GameUtils.randomInt(5), (byte) 2);
        }
        aliveTicks++;
        if (aliveTicks == 0) {
            explode();
        }
    }

    /**
     * Clears bullet 26's or 17's pending trigger and sets pendingBullets back to 1. update calls
     * it when the path index runs past the end and when the shot leaves the field.
     */
    private void resetFlags() {
        if (bulletId == 26) {
            hitTop = false;
            GameState.inventory.pendingBullets = 1;
        }
        if (bulletId == 17) {
            hitFlag = false;
            GameState.inventory.pendingBullets = 1;
        }
    }

    /**
     * Applies the impact for the current id at posX/posY, then removes the shot through removeShot
     * unless the id is 15, then syncs tank positions if a refresh is pending.
     */
    private void explode() {
        // Except for ids 6, 5, 22 and 30, the first tank whose box contains the impact starts a
        // skill: 0 for slot index 0, 2 otherwise. Only one tank is affected because of the break.
        if (bulletId != 6
                && bulletId != 5
                && bulletId != 22
                && bulletId != 30) {
            for (int i = 0; i < PlayerSlots.slots.length; i++) {
                if (PlayerSlots.slots[i] != null) {
                    int playerX, playerY;
                    playerX = PlayerSlots.slots[i].x;
                    playerY = PlayerSlots.slots[i].y;
                    // The box is 34 by 34 with its corner 17 left of and 29 above the tank; for a
                    // tank at (100,200) it starts at (83,171).
                    if (GameUtils.pointInRect(posX, posY, playerX - 17, playerY - 29, 34, 34)) {
                        PlayerSlots.slots[i].startSkill(PlayerSlots.slots[i].slotIndex != 0 ? 2 : 0);
                        break;
                    }
                }
            }
        }
        if (bulletId == 34) {
            new Bullet(posX, posY, (byte) 1);
        } else if (bulletId == 4) {
            ShotController.startFlash(posX, posY);
        } else if (bulletId == 14) {
            ShotController.startWave(posX, posY);
        } else if (bulletId == 13) {
            ShotController.addEffect(this.posX);
        } else if (bulletId == 23) {
            ShotController.requestBurst();
        } else if (bulletId == 16) {
            new Bullet(this.posX, this.posY, (byte) 0);
            GameState.inventory.setOrigin(this.posX, this.posY);
        } else if (bulletId == 17) {
            if (hitFlag) {
                GameState.inventory.queueFire(this.posX, this.posY);
            }
            new Bullet(this.posX, this.posY, (byte) 0);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
        } else if (bulletId == 26) {
            if (hitTop) {
                ShotController.requestHit();
            }
            new Bullet(this.posX, this.posY, (byte) 0);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
        } else if (bulletId == 28) {
            ShotController.requestBlast();
            new Bullet(this.posX, this.posY, (byte) 0);
        } else if (bulletId == 30) {
            new Bullet(this.posX, this.posY, (byte) 1);
        } else if (bulletId == 5
                || bulletId == 36
        ) {

            // Ids 5 and 36 move the owner's slot to the impact point and mark it as landing and
            // not moving.
            PlayerSlots.placeSlot(ownerIndex, (short) posX, (short) posY);

            Tank owner = PlayerSlots.slots[ownerIndex];
            if (!owner.landing) {
                owner.landing = true;
            }
            owner.moving = false;
            // If the local tank is not frozen, the landing only creates a type-1 Bullet.
            // Otherwise, gun 13 resets its bounce count and sets moveStep to 8 with three debris
            // effects, and gun 14 clears its charged and fired flags.
            if (!PlayerSlots.getLocalSlot().frozen) {
                new Bullet(posX, posY, (byte) 1);
            } else {
                if (PlayerSlots.getLocalSlot().gunType == 13) {
                    PlayerSlots.getLocalSlot().bounceCount = 0;
                    PlayerSlots.getLocalSlot().moveStep = 8;
                    GameState.playerFx.addEffectLimited(posX, posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 3);
                    GameState.playerFx.addEffectLimited(posX, posY, GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 3);
                    GameState.playerFx.addEffectLimited(posX, posY, GameUtils.randomInt(2), GameUtils.randomRange(-8, -4), (byte) 3);
                }
                if (PlayerSlots.getLocalSlot().gunType == 14) {
                    PlayerSlots.getLocalSlot().charged = false;
                    PlayerSlots.getLocalSlot().gunFired = false;
                }
            }
        } else if (bulletId == 8 || bulletId == 56) {
            // Takes the next id and then advances the counter, so each trap gets a distinct id.
            // The trap is placed 21 left of and 20 above the impact.
            int i = nextId;
            nextId = i + 1;

            ObjectManager.addObject(new GameObject(i, posX - 21, posY - 20, GameObject.trapType, true));

            new Bullet(posX, posY, (byte) 1);

        } else if (bulletId == 57) {
            new Bullet(posX, posY, (byte) (1));
        } else if (bulletId == 47) {
            new Bullet(this.posX, this.posY, (byte) 10);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
        } else if (bulletId != 53) {
            new StringBuffer("[p] x Last= ").append(this.posX).append(" y Last= ").append(this.posY);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
            int eFactor;
            // Ids 0, 7, 3, 31 and 32 use factor 2 and the others use 3. The factor feeds the
            // effect choice in the loop below, and 31 and 32 also mark the local tank as not
            // alive.
            if (bulletId == 0 || bulletId == 7 || bulletId == 3 || bulletId == 31 || bulletId == 32) {
                if (bulletId == 31 || bulletId == 32) {
                    PlayerSlots.getLocalSlot().alive = false;
                }
                eFactor = 2;
            } else {
                eFactor = 3;
            }
            if (bulletId == 31) {
                new Bullet(this.posX - 30, this.posY + 5, (byte) 0);
                new Bullet(this.posX, this.posY, (byte) 0);
                new Bullet(this.posX + 30, this.posY + 5, (byte) 0);

                GameState.playerFx.addEffect(this.posX - 30, this.posY + 5, (byte) 4);
                GameState.playerFx.addEffect(this.posX, this.posY, (byte) 4);
                GameState.playerFx.addEffect(this.posX + 30, this.posY + 5, (byte) 4);

                GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 3);
                GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(3), GameUtils.randomRange(-8, -4), (byte) 3);
                GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(2), GameUtils.randomRange(-8, -4), (byte) 3);
            }
            // Two rounds of mirrored debris, each moving up with speed 8 to 10. The effect type is
            // 2 when randomInt(eFactor) is positive and 3 otherwise, except bullet 19, which
            // always uses 8.
            for (int i2 = 0; i2 < 2; i2++) {
                byte eLength = (byte) (GameUtils.randomInt(eFactor) > 0 ? 2 : 3);
                if (bulletId == 19) {
                    eLength = 8;
                }
                GameState.playerFx.addEffectLimited(
                        this.posX, this.posY,
                        Math.abs(GameUtils.randomInt(4)),
                        -GameUtils.randomRange(8, 10), eLength);
                GameState.playerFx.addEffectLimited(
                        this.posX, this.posY,
                        -Math.abs(GameUtils.randomInt(4)),
                        -GameUtils.randomRange(8, 10), eLength);
            }
            // Bullet 3 creates three Bullets, 30 apart, with the outer two 5 lower; bullet 15
            // creates one 20 below the impact.
            if (bulletId == 3) {
                new Bullet(this.posX - 30, this.posY + 5, (byte) 0);
                new Bullet(this.posX, this.posY, (byte) 0);
                new Bullet(this.posX + 30, this.posY + 5, (byte) 0);

                GameState.playerFx.addEffect(this.posX - 30, this.posY + 5, (byte) 4);
                GameState.playerFx.addEffect(this.posX, this.posY, (byte) 4);
                GameState.playerFx.addEffect(this.posX + 30, this.posY + 5, (byte) 4);
            } else if (bulletId == 15) {
                new Bullet(this.posX, this.posY + 20, (byte) 0);
                GameState.playerFx.addEffect(this.posX, this.posY, (byte) 4);
            } else if (bulletId != 13) {
                if (bulletId == 19) {
                    GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 10);
                } else if (bulletId == 22) {
                    new Bullet(this.posX - 30, this.posY + 5, (byte) 0);
                    new Bullet(this.posX, this.posY, (byte) 0);
                    new Bullet(this.posX + 30, this.posY + 5, (byte) 0);

                    GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 9);
                } else if (bulletId == 35) {
                    if (PlayerSlots.getLocalSlot().gunType != 15) {
                        new Bullet(this.posX - 15, this.posY + 15, (byte) 0);
                        new Bullet(this.posX + 15, this.posY + 15, (byte) 0);
                    }
                } else if (bulletId == 37) {
                    GameState.flashA = true;
                    GameState.flashAX = this.posX;
                    GameState.flashAY = this.posY;
                } else if (bulletId == 40) {
                    GameState.flashB = true;
                    GameState.flashBX = this.posX;
                    GameState.flashBY = this.posY;
                } else if (bulletId == 54) {
                    GameState.flashC = true;
                    GameState.flashCX = this.posX;
                    GameState.flashCY = this.posY;
                } else if (bulletId == 50) {
                    GameState.flashD = true;
                    GameState.flashDX = this.posX;
                    GameState.flashDY = this.posY;
                    Camera.mode = 2;
                } else if (bulletId == 55) {
                    GameState.ringActive = true;
                    GameState.spawnX = this.posX;
                    GameState.spawnY = this.posY;
                } else if (bulletId == 55) {
                    new Bullet(this.posX, this.posY, (byte) 15);
                } else if (bulletId == 54) {
                    new Bullet(this.posX, this.posY, (byte) 14);
                } else if (bulletId == 42) {
                    // Every tank with gun 16 that is not in action state 5 gets a spark from its
                    // position to the impact.
                    for (int i = 0; i < PlayerSlots.slots.length; i++) {
                        if (PlayerSlots.slots[i] != null) {
                            if (PlayerSlots.slots[i].gunType == 16 && PlayerSlots.slots[i].actionState != 5) {
                                ShotController.sparks.addElement(new Rect(PlayerSlots.slots[i].x, PlayerSlots.slots[i].y, this.posX, this.posY));
                            }
                        }
                    }
                    ShotController.sparkEnabled = true;
                } else if (bulletId == 45) {
                    // Bullet 45 adds an effect from its owner's tank to the impact and reuses
                    // flash B.
                    Tank tank = PlayerSlots.slots[this.ownerIndex];
                    GameState.playerFx.addEffectUnlimited(tank.x, tank.y, this.posX, this.posY, 0);
                    GameState.flashB = true;
                    GameState.flashBX = this.posX;
                    GameState.flashBY = this.posY;
                } else if (bulletId == 43) {
                    new Bullet(this.posX, this.posY, (byte) 7);
                } else if (bulletId == 44) {
                    new Bullet(this.posX, this.posY, (byte) (9));
                } else if (bulletId == 48) {
                    new Bullet(this.posX, this.posY, (byte) 7);
                } else if (bulletId == 51) {
                    new Bullet(this.posX, this.posY, (byte) 12);
                } else if (bulletId != 53) {
                    // Ids not matched above end here. Mode 0 gives bullet 49 a type-9 Bullet and
                    // the others a type-0 Bullet plus effect 4. Other modes choose by id and then
                    // set camera mode 2.
                    if (GameState.inventory.mode == 0) {
                        if (bulletId == 49) {
                            new Bullet(this.posX, this.posY, (byte) (9));
                        } else {
                            new Bullet(this.posX, this.posY, (byte) 0);
                            GameState.playerFx.addEffect(this.posX, this.posY, (byte) 4);
                        }
                    } else {
                        // Bullet 0 creates three type-0 Bullets, 35 apart, on the same row.
                        if (bulletId == 0) {
                            new Bullet(this.posX, this.posY, (byte) 0);
                            new Bullet(this.posX - 35, this.posY, (byte) 0);
                            new Bullet(this.posX + 35, this.posY, (byte) 0);
                        } else if (bulletId == 10) {
                            new Bullet(this.posX, this.posY, (byte) 7);
                        } else if (bulletId == 49) {
                            // Three sparks start at y 0, each at a random x within the visible
                            // width that begins at Camera.x, and all end at the impact.
                            for (int i4 = 0; i4 < 3; i4++) {
                                ShotController.sparks.addElement(new Rect(GameUtils.randomRange(Camera.x, GameCanvas.wdith + Camera.x), 0, this.posX, this.posY));
                            }
                            ShotController.sparkEnabled = true;
                            new Bullet(this.posX, this.posY, (byte) 0);
                        } else if (bulletId != 20 && bulletId != 9) {
                            new Bullet(this.posX, this.posY, (byte) 0);
                            GameState.playerFx.addEffect(this.posX, this.posY, (byte) 4);
                        } else {
                            new Bullet(this.posX, this.posY, (byte) 7);
                        }
                        Camera.mode = 2;
                    }
                }
            }
            Feedback.trigger(0);
        }
        // Bullet 15 is excluded because update removes it itself once lifeTicks reaches 26, after
        // several explosions.
        if (bulletId != 15) {
            GameState.inventory.removeShot(
                    this,
                    true, posX, posY, exitX, exitY, ownerIndex);
        }
        // The flag is consumed here, so the sync runs once per request.
        if (Tank.refreshPending) {
            PlayerSlots.syncPositions();
            Tank.refreshPending = false;
        }
    }

    /**
     * One tick of the shot: step onto the current path point, apply per-id rules and effects,
     * remove the shot if it left the field, and finally advance the index or explode at the last
     * point. Several branches can call explode in the same tick.
     */
    public final void update() {
        // The previous position gives the direction of travel for aimed frames and the step length
        // for trail and flash midpoints.
        int oldX = this.posX;
        int oldY = this.posY;
        // Because pathIndex is advanced only at the end, each update lands on the point the
        // previous update queued.
        this.posX = this.pathX[this.pathIndex];
        this.posY = this.pathY[this.pathIndex];

        // With no gust (either component zero), bullet 49 explodes at its final point. Otherwise
        // it parks at the second-to-last point, records it as home, and returns from every update
        // there without advancing. After 10 updates beamReady lets draw grow the beam, and draw
        // ends it with explode.
        if (bulletId == 49) {
            if (gustX == 0 || gustY == 0) {
                if (pathIndex == this.pathX.length - 1) {
                    explode();
                    return;
                }
            } else if (this.pathIndex == this.pathX.length - 2) {
                this.homeX = this.posX;
                this.homeY = this.posY;
                if (this.posX < 0 || this.posX > ObjectManager.width) {
                    explode();
                }
                int parkedTicks = this.stepCounter + 1;
                this.stepCounter = parkedTicks;
                if (parkedTicks == 10) {
                    this.stepCounter = 0;
                    this.beamReady = true;
                }
                return;
            }
        }
        // Jittered by up to 3 pixels each way; skipped in game mode 2.
        if (GameState.gameMode != 2
                && this.trail) {
            GameState.playerFx.addEffect(this.posX + GameUtils.randomRange(-3, 3), this.posY + GameUtils.randomRange(-3, 3), (byte) 19);
        }
        // Bullet 36 keeps the index at least 1. While the local tank is frozen, it moves that tank
        // to the previous path point, one step behind the shot.
        if (this.bulletId == 36) {
            if (this.pathIndex <= 0) {
                this.pathIndex = 1;
            }
            if (PlayerSlots.getLocalSlot().frozen) {
                PlayerSlots.getLocalSlot().x = this.pathX[this.pathIndex - 1];
                PlayerSlots.getLocalSlot().y = this.pathY[this.pathIndex - 1];
            }
        }
        // Reached only if the index is already past the last point. The shot is clamped to the
        // last point and explodes, except bullet 28, which instead starts its countdown and
        // animation.
        if (this.pathIndex > this.pathX.length - 1) {
            this.pathIndex = this.pathX.length - 1;
            if (this.bulletId == 27) {
                new Bullet(this.posX, this.posY, (byte) 0);
            }
            resetFlags();
            this.posX = this.pathX[this.pathIndex];
            this.posY = this.pathY[this.pathIndex];
            if (this.bulletId != 28) {
                explode();
            }
            if (this.bulletId == 28) {
                this.counting = true;
                this.animates = true;
            }
        }
        if (this.hitsGround) {
            bounce((byte) 0);
        }
        if (this.bouncesOnce) {
            bounce((byte) 1);
        }
        if (this.flashing) {
            GameState.playerFx.addEffect(this.posX + GameUtils.randomRange(-7, 7), this.posY + GameUtils.randomRange(-7, 7), (byte) 21);
        }
        // Hitting exactly this map point creates a Bullet and starts the looping overlay in draw.
        if (this.posX == Tank.mapOffsetX && this.posY == Tank.mapOffsetY) {
            new Bullet(this.posX, this.posY, (byte) 0);
            this.reachedEnd = true;
        }
        // The turn frame comes from which side the last step lies on: 3 for sides 0 and 1, 1
        // otherwise. A waypoint counts only on an exact coordinate match.
        if (this.bulletId == 48 && this.pointIndex < this.points.size()) {
            Rect point = (Rect) this.points.elementAt(this.pointIndex);
            int pointX = point.x;
            int pointY = point.y;
            int dir = Effect.sideOf(oldX, oldY, this.posX, this.posY);
            int turnFrame = (dir != 0 && dir != 1) ? 1 : 3;
            if (this.posX == pointX && this.posY == pointY) {
                this.pointFrame = turnFrame;
                this.atPoint = true;
                this.pointIndex++;
                this.frameOffset += 4;
            }
        }
        // Example: at the first waypoint with turn frame 3, frameOffset becomes 4 and frameIndex
        // 7. frameIndex stays 7 on the next update, and on the third update frameTimer reaches 3
        // and frameIndex returns to 4.
        if (this.atPoint) {
            this.frameIndex = this.pointFrame + this.frameOffset;
            int turnTicks = this.frameTimer + 1;
            this.frameTimer = turnTicks;
            if (turnTicks == 3) {
                this.frameTimer = 0;
                this.atPoint = false;
                this.frameIndex = this.frameOffset;
            }
            new StringBuffer("[p] CURR FRAME= ").append(this.frameIndex);
        }
        // Steps of 10 pixels or more on either axis get an extra puff at the midpoint; from (0,0)
        // to (12,4) it lands near (6,2).
        if (this.trail
                && (Math.abs(this.posX - oldX) >= 10
                || Math.abs(this.posY - oldY) >= 10)) {
            GameState.playerFx.addEffect(((this.posX + oldX) / 2) + GameUtils.randomRange(-3, 3), ((this.posY + oldY) / 2) + GameUtils.randomRange(-3, 3), (byte) 19);
        }
        // A spinning shot adds effect 8 on every tenth game tick.
        if (this.spinning && GameCanvas.gameTick % 10 == 0) {
            GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 8);
        }
        if (this.flashing) {
            int x2 = GameUtils.randomRange(-7, 7);
            int y2 = GameUtils.randomRange(-7, 7);
            if (Math.abs(this.posX - oldX) >= 10
                    || Math.abs(this.posY - oldY) >= 10) {
                GameState.playerFx.addEffect(((this.posX + oldX) / 2) + x2, ((this.posY + oldY) / 2) + y2, (byte) 21);
            }
        }
        // Ids 17 and 19 count updates. When more than one shot is pending and the count equals
        // spawnCount, 17 sets hitFlag, adds 3 pending bullets and explodes, while 19 requests a
        // strike at its position.
        if (isSpecialType(this.bulletId)) {
            this.aliveTicks++;
            new StringBuffer("[p] TIME COUNT= ").append(this.aliveTicks).append(" FORCE2= ").append(GameState.inventory.spawnCount);
            if (ShotController.pendingCount > 1) {
                if (this.aliveTicks == GameState.inventory.spawnCount
                        && this.bulletId == 17) {
                    this.hitFlag = true;
                    GameState.inventory.pendingBullets += 3;
                    explode();
                }
                if (this.aliveTicks == GameState.inventory.spawnCount
                        && this.bulletId == 19) {
                    ShotController.requestStrike(this.posX, this.posY);
                }
            }
        }
        if (this.swings) {
            if (this.bulletId == 14) {
                swing(0);
            }
            if (this.bulletId == 40) {
                swing(1);
            }
        }
        if (this.bulletId == 25) {
            collideTerrain();
        }
        if (this.bulletId == 52 && ObjectManager.isHit(this.posX, this.posY)) {
            GameState.playerFx.addEffectLimited(this.posX, this.posY, GameUtils.randomInt(4), GameUtils.randomRange(-8, -5), (byte) 2);
            new Bullet(this.posX, this.posY, (byte) 0);
            ObjectManager.applyBullet(this.posX, this.posY, bulletId);
        }
        if (this.bulletId == 28) {
            tickCounting();
        }
        if (this.bulletId == 30) {
            descend();
        }
        if (this.highlighted) {
            GameState.playerFx.addEffect(this.posX, this.posY, (byte) 1);
        }
        // Frame is twice the heading divided by 45 in integer maths; 90 gives 4 and 100 gives 4.
        // Bullet 44 mirrors frames above 7, so 10 becomes 5.
        if (this.aimed) {
            int tAngle = GameUtils.angleOf(this.posX - oldX, this.posY - oldY);
            int fIndex = ((tAngle << 1) / 45);
            this.frameIndex = fIndex;
            this.angleValue = tAngle;
            if (this.bulletId == 44 && fIndex > 7) {
                this.frameIndex = 15 - fIndex;
            }
        }
        if (this.shootingAnim) {
            chooseFrame();
        }
        if (this.animates) {
            // Bullet 37 uses frame 0 with an exhaust effect 15 pixels below when heading -90 or
            // 270, and frame 3 with one 15 pixels above when heading 90; the effects appear on
            // even ticks only.
            if (this.bulletId == 37) {
                int heading = GameUtils.angleOf(this.posX - oldX, this.posY - oldY);
                this.angle = heading;
                if (heading == -90 || heading == 270) {
                    this.frame = 0;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameState.playerFx.addEffect(this.posX, this.posY + 15, (byte) 15);
                    }
                }
                if (this.angle == 90) {
                    this.frame = 3;
                    if (GameCanvas.gameTick % 2 == 0) {
                        GameState.playerFx.addEffect(this.posX, this.posY - 15, (byte) 15);
                    }
                }
            }

            advanceFrame(false);
        } else if (this.reverseAnim) {
            advanceFrame(true);
        }
        // Bullet 4 sets skipFrame in game mode 0; the out-of-field branch below clears it.
        if (this.bulletId == 4) {
            if (GameState.gameMode == 0) {
                GameState.skipFrame = true;
            }
        }
        if (this.bulletId == 23 || this.bulletId == 54) {
            GameState.playerFx.addEffect(this.posX - GameUtils.randomInt(5), this.posY - GameUtils.randomInt(5), (byte) 11);
            GameState.playerFx.addEffect(this.posX + GameUtils.randomInt(5), this.posY + GameUtils.randomInt(5), (byte) 11);
            GameState.playerFx.addEffect(this.posX + GameUtils.randomInt(5), this.posY - GameUtils.randomInt(5), (byte) 11);
        }
        // Trace for bullet 15: update 1 explodes because reachedTarget starts true, updates 5 and
        // 8 set it and explode again, and update 26 removes the shot and returns. explode never
        // removes this id.
        if (this.bulletId == 15) {
            if (!this.active) {
                int lifeTick = this.lifeTicks + 1;
                this.lifeTicks = lifeTick;
                if (lifeTick == 26) {
                    GameState.inventory.removeShot(this, true, this.posX, this.posY, this.exitX, this.exitY, this.ownerIndex);
                    return;
                } else if (lifeTick == 5 || lifeTick == 8) {
                    this.reachedTarget = true;
                }
            }
            if (this.reachedTarget) {
                this.reachedTarget = false;
                explode();
            }
        }
        if (ObjectManager.loaded && !this.hitTarget) {
            // Bullet 0 passes 1 to fire and other ids pass 0.
            if (ObjectManager.fire(this.posX, this.posY, (byte) (this.bulletId == 0 ? 1 : 0))) {
                this.hitTarget = true;
            }
        }
        // The horizontal margin is 500 pixels for bullet 19 and 64 for the others. Going past it,
        // or 100 pixels below the map, removes the shot without explode and records the exit
        // point.
        short mg = (short) (this.bulletId == 19 ? 500 : 64);
        int x = this.posX;
        if (x < (-mg) || x > ObjectManager.width + mg || this.posY > ObjectManager.height + 100) {
            if (GameState.skipFrame) {
                GameState.skipFrame = false;
            }
            this.exitX = this.posX;
            this.exitY = this.posY;
            resetFlags();
            GameState.inventory.removeShot(this, false, this.posX, this.posY, this.exitX, this.exitY, this.ownerIndex);
            return;
        }

        // At the last point bullet 26 sets hitTop with 4 pending bullets, or sets 1 when only one
        // shot is pending, and then the shot explodes.
        if (pathIndex < pathX.length - 1) {
            pathIndex++;
        } else {
            if (bulletId == 26) {
                if (ShotController.pendingCount != 1) {
                    this.hitTop = true;
                    GameState.inventory.pendingBullets = 4;
                } else {
                    GameState.inventory.pendingBullets = 1;
                }
            }
            explode();
        }
    }

    /**
     * Draws at most one of image, sprite or currentImage, preferring them in that order, with
     * extra overlays for reachedEnd and bullet 49's beam. Anchor 3 centres each image on the shot
     * position.
     */
    public final void draw(Graphics g) {
        // Bullet 31 explodes at launch and fromPlayer shots move the tank instead, so neither one
        // draws.
        if (fromPlayer || bulletId == 31) {
            return;
        }
        if (reachedEnd) {
            explosionFrame++;
            if (explosionFrame == 5) {
                explosionFrame = 0;
            }
            g.drawRegion(noEffectImage, 0, explosionFrame * 32, 32, 32, 0, posX, posY, 3);
        }
        if (image != null) {
            GameCanvas.rotateImage(image, angleValue, g, posX, posY, true);
        } else if (sprite != null) {
            // Bullets 2 and 11 draw a slice of their sprite, with 2 and 4 as the last argument
            // respectively; other sprites draw a full frame.
            if (bulletId != 2 && bulletId != 11) {
                sprite.draw(frameIndex, posX, posY, frame, 3, g);
            } else if (bulletId == 2) {
                sprite.drawSlice(g, frameIndex, posX, posY, sliceIndex, 2);
            } else {
                sprite.drawSlice(g, frameIndex, posX, posY, sliceIndex, 4);
            }
        } else if (currentImage == null) {
            if (!active) {
                // Vertical beam that narrows as lifeTicks grows.
                int x = posX;
                // Each stage drops a band: widths 20, 16, 10 and 4 before tick 15, then 14, 10 and
                // 4, then 8 and 4, then 4 alone until tick 23, and nothing after. Every band runs
                // from y -500 to 20 below the shot.
                if (lifeTicks < 15) {
                    g.setColor(16771821);
                    g.fillRect(x - 10, -500, 20, posY + 520);
                    g.setColor(16756407);
                    g.fillRect(x - 8, -500, 16, posY + 520);
                    g.setColor(16737907);
                    g.fillRect(x - 5, -500, 10, posY + 520);
                    g.setColor(15745615);
                    g.fillRect(x - 2, -500, 4, posY + 520);
                }
                if (lifeTicks >= 15 && lifeTicks < 17) {
                    g.setColor(16771821);
                    g.fillRect(x - 7, -500, 14, posY + 520);
                    g.setColor(16737907);
                    g.fillRect(x - 5, -500, 10, posY + 520);
                    g.setColor(15745615);
                    g.fillRect(x - 2, -500, 4, posY + 520);
                }
                if (lifeTicks >= 17 && lifeTicks < 20) {
                    g.setColor(16771821);
                    g.fillRect(x - 4, -500, 8, posY + 520);
                    g.setColor(15745615);
                    g.fillRect(x - 2, -500, 4, posY + 520);
                }
                if (lifeTicks >= 20 && lifeTicks < 23) {
                    g.setColor(16771821);
                    g.fillRect(x - 2, -500, 4, posY + 520);
                }
            }
        } else if (!(bulletId >= 0 && bulletId <= 8) && bulletId != 49) {
            g.drawImage(currentImage, posX, posY, 3);
        } else if (bulletId == 49) {
            Image slice = GameCanvas.cutImageFromSlices(9, sliceIndex);
            if (slice != null) {
                g.drawImage(slice, posX, posY, 3);
            }
        } else if (sliceIndex != -1) {
            Image slice = GameCanvas.cutImageFromSlices(0, sliceIndex);
            if (slice != null) {
                g.drawImage(slice, posX, posY, 3);
            } else {
                g.drawRegion(currentImage, 0, sliceIndex * currentImage.getWidth(), currentImage.getWidth(), currentImage.getWidth(), 0, posX, posY, 3);
            }
        }
        // The beam grows in draw, not in update, so its speed follows the draw rate, and draw can
        // call explode. The colour is colorKey except in mode 1.
        if (bulletId == 49 && beamReady) {
            int color;
            if (GameState.inventory.mode != 1) {
                color = colorKey;
            } else {
                color = 718162;
            }
            // The first segment grows by the gust from the path start while the camera follows its
            // tip. When the tip's y passes above homeY, it is snapped to end exactly at home and
            // the second segment starts.
            if (!secondSegment) {
                offsetX += gustX;
                offsetY += gustY;
                GameState.camera.centerOn(pathX[0] + offsetX, pathY[0] + offsetY);
                if (pathY[0] + offsetY < homeY) {
                    offsetY = homeY - pathY[0];
                    offsetX = homeX - pathX[0];
                    secondSegment = true;
                }
            } else {
                // The second segment grows from home with its y offset subtracted. Once its tip's
                // y reaches the final path point's y, the shot jumps to that point and explodes.
                trailOffsetX += gustX;
                trailOffsetY += gustY;
                GameState.camera.centerOn(homeX + trailOffsetX, homeY - trailOffsetY);
                if (homeY - trailOffsetY >= pathY[pathY.length - 1]) {
                    posX = pathX[pathX.length - 1];
                    posY = pathY[pathY.length - 1];
                    explode();
                }
            }
            // Outside game mode 2, each segment is a band of trailLength parallel lines centred on
            // its start. With 10 lines, indexes 4 to 6 use 16777215 (0xFFFFFF) and the rest use
            // the beam colour.
            if (GameState.gameMode != 2) {
                for (int i = 0; i < trailLength; i++) {
                    if (i < trailLength / 2 + trailLength / 4 && i > trailLength / 2 - trailLength / 4) {
                        g.setColor(16777215);
                    } else {
                        g.setColor(color);
                    }
                    int lineX = pathX[0] - trailLength / 2 + i;
                    g.drawLine(lineX, pathY[0], lineX + offsetX, offsetY + pathY[0]);
                }
                for (int i = 0; i < trailLength; i++) {
                    if (i < trailLength / 2 + trailLength / 4 && i > trailLength / 2 - trailLength / 4) {
                        g.setColor(16777215);
                    } else {
                        g.setColor(color);
                    }
                    int lineX = homeX - trailLength / 2 + i;
                    g.drawLine(lineX, homeY, lineX + trailOffsetX, homeY - trailOffsetY);
                }
                // Returning here skips the single-line version below, which only game mode 2 uses.
                return;
            }
            g.setColor(color);
            g.drawLine(pathX[0], pathY[0], offsetX + pathX[0], offsetY + pathY[0]);
            g.setColor(color);
            g.drawLine(homeX, homeY, trailOffsetX + homeX, homeY - trailOffsetY);
        }
    }
}
