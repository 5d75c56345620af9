/*
 * Moves one projectile along a precomputed coordinate path, one path index per update() call, and
 * turns its numeric type into sprites, particle trails, map effects and game-state changes. Each
 * constructor goes through setup, which picks an image or RotatedSpriteSheet and a set of
 * behaviour flags from the type and from GameScreen.director.mode. update then reads those flags
 * each tick, and draw renders whatever setup chose. Reaching the path end, a timer or another
 * trigger calls detonate, which resolves the impact and reports the bullet to
 * GameScreen.director.onBulletRemoved; leaving the map reports it without detonating. Images are
 * shared statics loaded once when the class initialises.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
	/** Whether a shot of the type carries its second power, after which it acts in the air. */
	public static boolean isFallType(byte type) {
		// Shares its type set with isTimedType, so it is true only for types 17 and 19.
		return isTimedType(type);
	}

	/**
	 * Type code that the per-type branches in setup, update, detonate and draw test; it is fixed
	 * once setup runs.
	 */
	public byte bulletId;
	/**
	 * Parallel to pathY, with one entry per tick; update reads both at pathIndex, so they must be
	 * non-empty and of equal length.
	 */
	public short[] pathX;
	public short[] pathY;
	/**
	 * Advanced by one per update while the bullet stays inside the extended map bounds, and held
	 * at the last index once it gets there.
	 */
	public int pathIndex = 0;
	/**
	 * Written only for type 37, as the direction from the previous position to the current one.
	 */
	public int angle;
	/**
	 * Per-draw growth of the type 49 beam; update holds that type at its second-to-last point only
	 * when both components are non-zero.
	 */
	public static int windX;
	public static int windY;
	public static byte[] spriteData;
	/**
	 * Id handed to each MovingUnit that types 8 and 56 leave behind on detonation; it starts at
	 * 200 and is post-incremented.
	 */
	public static int nextBulletId;

	/**
	 * Current position, copied from the path at the start of every update and adjusted afterwards
	 * only by fallStep and the type 49 beam ending.
	 */
	private int posX;
	private int posY;
	/**
	 * Set only just before an out-of-map removal; detonate passes them as well, where they still
	 * hold their default 0.
	 */
	private int startX;
	private int startY;
	/**
	 * Where the falling leg of the type 49 beam starts: first the highest path point (found by
	 * findLowest), then the second-to-last path point while the bullet is held there.
	 */
	private int lastX;
	private int lastY;
	/**
	 * False only for type 15, which then skips normal rendering, draws the vertical strike bars
	 * and is removed by its own tick counter.
	 */
	private boolean active = true;
	private boolean trailing = false;
	private boolean smoking = false;
	/**
	 * Set when the bullet sits exactly on Unit.targetX/targetY; draw then overlays a cycling
	 * explosion frame.
	 */
	private boolean exploding;
	private int explosionFrame = 0;
	/**
	 * Waypoints for type 48; each time the bullet lands exactly on the next one its sprite plays a
	 * short turn.
	 */
	private Vector points;
	private Image image;
	/**
	 * Slice number passed to GameCanvas.cutImageFromSlices; for types 0 to 8 in draw, -1 means
	 * nothing is drawn.
	 */
	private int imageIndex;
	private int beamWidth = 10;
	private boolean descending;
	/**
	 * Counts ticks spent at the hold point; every tenth tick sets beamReady, which starts the beam
	 * in draw.
	 */
	private int beamHoldTicks;
	/**
	 * Offsets of the rising beam tip from the path start, and of the falling tip from lastX/lastY;
	 * draw grows them by windX/windY on each call.
	 */
	private int riseX;
	private int riseY;
	private int fallX;
	private int fallY;
	/**
	 * Direction, offset, call counter and step size of the blade oscillation in spinBlades.
	 */
	private boolean swingDir = false;
	private int swingAngle = 0;
	private int swingTicks = 0;
	private int swingStep = 4;
	/**
	 * Shared tick counter: checkBounds, fallStep, tickTimer and the timed types 17 and 19 each
	 * count with it.
	 */
	private int airTicks = 0;
	private int pointIndex;
	/**
	 * Grows by 4 per waypoint reached, so each leg of the type 48 path uses its own block of four
	 * sprite frames.
	 */
	private int frameOffset;
	private int turnTicks;
	private boolean beamReady;
	private boolean turning = false;
	private int turnFrame;
	/**
	 * Set for type 36 when the current entity's gunType is 13 or 14; draw skips such bullets.
	 */
	private boolean helper = false;
	/**
	 * Direction from the last step, handed to GameCanvas.rotateImage when a single image is drawn.
	 */
	private int rotation;
	/**
	 * Ticks since a type 15 strike began; it schedules the repeat detonations, the removal and the
	 * narrowing beam stages in draw.
	 */
	private int strikeTicks;
	/**
	 * Value passed to drawFrame; updateFacing sets 0 or 2 by side of the current entity, and type
	 * 37 sets 0 or 3 by vertical motion.
	 */
	private int faceDir = 0;
	/**
	 * Type 26 request, set at the path end when BulletPattern.stage is not 1, that makes detonate
	 * call BulletPattern.triggerSpecialA.
	 */
	private boolean splitPending = false;
	/**
	 * Type 17 request, set when airTicks reaches the director's splitTime, that makes detonate
	 * call triggerRetarget.
	 */
	private boolean retargetPending = false;
	/**
	 * Set for type 28 once its path runs out; tickTimer then detonates it after 20 more ticks.
	 */
	private boolean lingering = false;
	/**
	 * Index into UnitManager.entities of the unit that fired; detonate moves that unit for types 5
	 * and 36 and draws the type 45 beam from it.
	 */
	private byte ownerIndex;
	/**
	 * Beam colour for type 49, read in setup from the sixth entry of its image's ARGB pixel array.
	 */
	private int pixelKey;
	/**
	 * Makes update derive animFrame and rotation from the direction of travel.
	 */
	private boolean flashing = false;
	private boolean homing = false;
	private Image frameImage = null;
	private RotatedSpriteSheet sprite = null;
	private int animFrame = 0;
	/**
	 * Counts calls to countHits; every fourth call spawns one particle.
	 */
	private int hitCount = 0;
	private boolean pointReached = false;
	private boolean sparkle = false;
	private boolean glow = false;
	private boolean repeating = false;
	/**
	 * Makes update advance the animation forward each tick; flag instead runs it backward.
	 */
	private boolean landed = false;
	private boolean spin = false;
	private boolean flag = false;
	/**
	 * Latched once SpriteRegistry.probe reports a hit, so the probe runs at most until its first
	 * success.
	 */
	private boolean triggered;
	/**
	 * Type 15 detonation request; setup sets it so the first update detonates, and the strike
	 * timer sets it again later.
	 */
	private boolean pending = false;

	public Bullet(byte type, short[] path, short[] units, byte level) {
		setup(type, path, units, level);
	}

	/**
	 * imageIndex is set before setup because setup reads it to cut the slice images for several
	 * types.
	 */
	public Bullet(byte type, short[] path, short[] units, byte level, int image) {
		imageIndex = image;
		setup(type, path, units, level);
	}

	/**
	 * initPath runs after setup because it tests bulletId, which setup assigns; only type 48
	 * stores the given waypoints.
	 */
	public Bullet(byte type, short[] path, short[] units, byte level, short[] path2, short[] angle) {
		setup(type, path, units, level);
		initPath(path2, angle);
	}

	/**
	 * Turns a small selector into a bullet type code, for example 3 to 9 and 14 to 33; any
	 * unlisted value gives 0.
	 */
	public static byte mapType(byte i) {
		switch (i) {
		case 1:
			return (byte) 1;
		case 2:
			return (byte) 2;
		case 3:
			return (byte) 9;
		case 4:
			return (byte) 10;
		case 5:
			return (byte) 11;
		case 6:
			return (byte) 19;
		case 7:
			return (byte) 21;
		case 8:
			return (byte) 17;
		case 9:
			return (byte) 49;
		case 10:
			return (byte) 48;
		case 14:
			return (byte) 33;
		case 15:
			return (byte) 37;
		default:
			return 0;
		}
	}

	private static Image bombImage;
	private static Image specialBulletImage;
	private static Image grenadeImage;
	private static Image webImage;
	private static Image chuoiImage;
	private static Image gaBullImage;
	public static Image rocketImage;
	private static Image trungVangImage;
	private static Image trung2Image;
	private static Image chuotBullImage;
	private static Image thienThachImage;
	private static Image danImage;
	private static Image missile13Image;
	private static Image khoangImage;
	private static Image daodatImage;
	private static Image daodat2Image;
	private static Image saoBangImage;
	public static Image gunIconImage;
	private static Image bigMissileImage;
	private static Image laserImage;
	private static Image cannonImage;
	private static Image chatLongImage;
	private static Image boomerangBigImage;
	private static Image effectNoImage;
	private static Image axitImage;

	static {
		// All sprite images come from one archive and are shared by every bullet, so they load
		// once at class initialisation.
		ArchiveReader bulletArchive = new ArchiveReader("/item/item");
		bombImage = bulletArchive.getFile("bomb.png");
		specialBulletImage = bulletArchive.getFile("specialbullet.png");
		grenadeImage = bulletArchive.getFile("grenade.png");
		webImage = bulletArchive.getFile("web.png");
		chuoiImage = bulletArchive.getFile("chuoi2.png");
		gaBullImage = bulletArchive.getFile("gaBull2.png");
		rocketImage = bulletArchive.getFile("rocket2.png");

		trungVangImage = bulletArchive.getFile("trungvang.png");
		trung2Image = bulletArchive.getFile("trung2.png");
		chuotBullImage = bulletArchive.getFile("chuotBull.png");
		thienThachImage = bulletArchive.getFile("thienthach.png");
		danImage = bulletArchive.getFile("dan.png");
		missile13Image = bulletArchive.getFile("13Missile.png");
		khoangImage = bulletArchive.getFile("khoang.png");
		daodatImage = bulletArchive.getFile("daodat.png");
		daodat2Image = bulletArchive.getFile("daodat2.png");
		saoBangImage = bulletArchive.getFile("saobang.png");
		gunIconImage = bulletArchive.getFile("gunIcon.png");
		bigMissileImage = bulletArchive.getFile("bigMissile.png");
		laserImage = bulletArchive.getFile("laser.png");
		cannonImage = bulletArchive.getFile("cannon.png");
		chatLongImage = bulletArchive.getFile("chatlong.png");
		boomerangBigImage = bulletArchive.getFile("boomerang-big.png");
		String noPath = "/effect/no.png";
		// An exception here is swallowed, leaving effectNoImage and axitImage null; axitImage is
		// not attempted if the first load fails.
		try {
			effectNoImage = Image.createImage(noPath);
			axitImage = Image.createImage("/item/axit.png");
		} catch (Exception localException) {
		}
		spriteData = null;
		nextBulletId = 200;
	}

	/**
	 * Takes the start position from the first entries of path and units, so both must be
	 * non-empty. Besides configuring this bullet, it changes shared state: BulletManager.mode, the
	 * current entity's gun fields, a launch effect and a sound.
	 */
	private void setup(byte id, short[] path, short[] units, byte level) {
		bulletId = id;
		ownerIndex = level;
		pathX = path;
		pathY = units;
		posX = path[0];
		posY = units[0];
		image = null;

		// Director mode picks between two art sets; in any other mode, the types that branch only
		// on 0 and 1 get no image or sprite from here.
		byte i = GameScreen.director.mode;

		System.out.println("BulletId:" + id);
		switch (id) {
		case 0:
			if (i == 0) {
				this.frameImage = GameCanvas.cutImageFromSlices(0, this.imageIndex);
				this.sparkle = true;
				this.sprite = null;
			}
			if (i == 1) {
				this.glow = true;
				this.sprite = new RotatedSpriteSheet(cannonImage, 14, 14);
				this.landed = true;
				this.frameImage = null;
			}
			break;
		case 1:
			this.image = GameCanvas.cutImageFromSlices(1, this.imageIndex);
			this.flashing = true;
			this.pointReached = true;
			break;
		case 2:
			if (i == 0) {
				this.sprite = new RotatedSpriteSheet(2, 16, 16);
				this.sprite.frameCount = 2;
				this.landed = true;
			}
			if (i == 1) {
				this.sprite = new RotatedSpriteSheet(2, 16, 16);
				this.sprite.frameCount = 2;
				this.landed = true;
			}
			break;
		case 3:
			this.sprite = new RotatedSpriteSheet(bombImage, 24, 24);
			this.landed = true;
			this.repeating = true;
			break;
		case 4:
		case 16:
			this.sprite = new RotatedSpriteSheet(specialBulletImage, 32, 32);
			this.pointReached = true;
			this.landed = true;
			break;
		case 5:
		case 36:
			this.sprite = new RotatedSpriteSheet(specialBulletImage, 32, 32);
			// A dying current entity leaves pointReached off, so this bullet spawns no countHits
			// particles.
			if (!UnitManager.getCurrentEntity().dying) {
				this.pointReached = true;
			}
			break;
		case 6:
			this.sprite = new RotatedSpriteSheet(5, 20, 20);
			this.sprite.frameCount = 4;
			this.landed = true;
			break;
		case 7:
		case 31:
			this.sprite = new RotatedSpriteSheet(grenadeImage, 8);
			// Runs the sprite forward when the bullet starts to the right of the current entity,
			// and backward otherwise.
			this.checkReach();
			this.pointReached = true;
			break;
		case 8:
		case 56:
			this.sprite = new RotatedSpriteSheet(webImage, 12, 12);
			this.checkReach();
			this.pointReached = true;
			break;
		case 9:
			if (i == 0) {
				Image slice = GameCanvas.cutImageFromSlices(3, this.imageIndex);
				this.sprite = new RotatedSpriteSheet(slice, 4);
			}
			if (i == 1) {
				this.sprite = new RotatedSpriteSheet(chuoiImage, 4);
			}
			// Sets the initial facing only; unlike the types with homing, type 9 does not update
			// it each tick.
			this.updateFacing();
			this.landed = true;
			break;
		case 10:
			if (i == 0) {
				this.image = GameCanvas.cutImageFromSlices(4, this.imageIndex);
				this.flashing = true;
			}
			if (i == 1) {
				this.image = GameCanvas.cutImageFromSlices(4, this.imageIndex);
				this.flashing = true;
				this.glow = true;
			}
			break;
		case 11:
			if (i == 0) {
				this.sprite = new RotatedSpriteSheet(5, 20, 20);
				this.sprite.frameCount = 4;
				this.repeating = true;
				this.landed = true;
			}
			if (i == 1) {
				this.imageIndex = 0;
				this.sprite = new RotatedSpriteSheet(danImage, 18, 18);
				this.pointReached = true;
				this.landed = true;
			}
			break;
		case 12:
			this.sprite = new RotatedSpriteSheet(5, 20, 20);
			this.sprite.frameCount = 4;
			this.repeating = true;
			this.landed = true;
			break;
		case 13:
			this.trailing = true;
			break;
		case 14:
		case 40:
			this.spin = true;
			break;
		case 15:
			// With pending set and active cleared, the first update detonates at once and draw
			// shows the vertical strike beam instead of a sprite.
			this.pending = true;
			this.active = false;
			break;
		case 17:
		case 18:
			if (i == 0) {
				Image slice = GameCanvas.cutImageFromSlices(8, this.imageIndex);
				this.sprite = new RotatedSpriteSheet(slice, 8);
			}
			if (i == 1) {
				Image slice = GameCanvas.cutImageFromSlices(8, this.imageIndex);
				this.sprite = new RotatedSpriteSheet(slice, 8);
				this.glow = true;
			}
			this.landed = true;
			this.homing = true;
			break;
		case 19:
			if (i == 0) {
				this.image = GameCanvas.cutImageFromSlices(6, this.imageIndex);
			}
			if (i == 1) {
				this.image = gaBullImage;
				this.smoking = true;
				this.sparkle = true;
			}
			this.flashing = true;
			break;
		case 20:
			if (i == 0) {
				this.sprite = new RotatedSpriteSheet(trungVangImage, 12, 11);
			}
			if (i == 1) {
				this.sprite = new RotatedSpriteSheet(trung2Image, 20, 20);
			}
			this.landed = true;
			break;
		case 21:
			if (i == 0) {
				Image slice = GameCanvas.cutImageFromSlices(7, this.imageIndex);
				this.sprite = new RotatedSpriteSheet(slice, 4);
				this.landed = true;
			}
			if (i == 1) {
				this.sprite = new RotatedSpriteSheet(boomerangBigImage, 4);
				this.landed = true;
				this.glow = true;
			}
			break;
		case 22:
			this.sprite = new RotatedSpriteSheet(chuotBullImage, 25, 13);
			this.landed = true;
			this.homing = true;
			break;
		case 23:
			this.sprite = new RotatedSpriteSheet(saoBangImage, 15, 15);
			this.landed = true;
			this.flashing = true;
			break;
		case 24:
			this.sprite = new RotatedSpriteSheet(thienThachImage, 27, 28);
			this.landed = true;
			break;
		case 25:
			this.sprite = new RotatedSpriteSheet(daodatImage, 16, 16);
			this.landed = true;
			break;
		case 26:
		case 27:
		case 33:
			this.image = rocketImage;
			this.flashing = true;
			this.pointReached = true;
			break;
		case 28:
			this.sprite = new RotatedSpriteSheet(missile13Image, 23, 23);
			this.landed = false;
			break;
		case 29:
			this.image = rocketImage;
			this.flashing = true;
			break;
		case 30:
			this.sprite = new RotatedSpriteSheet(khoangImage, 32, 32);
			this.landed = true;
			break;
		case 32:
		case 41:
			this.frameImage = null;
			this.pointReached = true;
			break;
		case 34:
			this.trailing = true;
			break;
		case 37:
			this.sprite = new RotatedSpriteSheet(bigMissileImage, 18, 39);
			this.landed = true;
			break;
		case 43:
			this.frameImage = Unit.bombImage;
			break;
		case 44:
			this.sprite = new RotatedSpriteSheet(laserImage, 19, 19);
			this.flashing = true;
			break;
		case 47:
			this.sprite = new RotatedSpriteSheet(axitImage, 15, 15);
			this.flashing = true;
			break;
		case 48:
			this.sprite = new RotatedSpriteSheet(null, 14, 14);
			break;
		case 49:
			new StringBuffer("[p] ID BULLET= ").append(this.imageIndex);
			frameImage = GameCanvas.cutImageFromSlices(9, this.imageIndex);
			if (GameScreen.gameMode == 0) {
				this.sparkle = true;
			}
			int w = frameImage.getWidth();
			int h = frameImage.getHeight();
			// The whole image is read into a row-major array just to sample one pixel for
			// pixelKey.
			int[] rgb = new int[w * h];
			frameImage.getRGB(rgb, 0, w, 0, 0, w, h);
			// beam colour is sampled from the bullet image
			this.pixelKey = rgb[5];
			break;
		case 51:
		case 53:
			this.sparkle = true;
			break;
		case 52:
			this.sprite = new RotatedSpriteSheet(daodat2Image, 24, 24);
			this.landed = true;
			break;
		case 54:
			this.sprite = new RotatedSpriteSheet(saoBangImage, 15, 15);
			this.landed = true;
			this.flashing = true;
			break;
		case 55:
			this.sprite = new RotatedSpriteSheet(chatLongImage, 20, 20);
			this.landed = true;
			frameImage = null;
			break;
		case 57:
			this.trailing = true;
			break;
		default:
			break;
		}
		// For type 49 the highest arc point, meaning the smallest y, becomes lastX/lastY; with y
		// values 300, 250, 240 and 260 it is the third point.
		if (id == 49) {
			int[] t = findLowest(path, units);
			this.lastX = t[0];
			this.lastY = t[1];
		}

		// Reset for every new bullet; types 31, 32 and 35 raise it to 2 unless gunType is 15, and
		// detonate can raise it too.
		BulletManager.mode = 0;
		// These types resolve at their start point during construction, so detonate and its report
		// to the director run before the constructor returns.
		if (id == 31 || id == 32 || id == 35) {
			this.detonate();
			if (UnitManager.getCurrentEntity().gunType != 15) {
				BulletManager.mode = 2;
			}
		}
		// gunType 13 rewrites the current entity's shot fields on every launch; a type 36 bullet
		// also stores the path's final x as the entity's bonus.
		if (UnitManager.getCurrentEntity().gunType == 13) {
			UnitManager.getCurrentEntity().shotPower = -5;
			UnitManager.getCurrentEntity().fallStep = 5;
			if (id == 36) {
				UnitManager.getCurrentEntity().hpShown = 1;
				UnitManager.getCurrentEntity().bonus = this.pathX[this.pathX.length - 1];
				this.helper = true;
			}
		}
		if (UnitManager.getCurrentEntity().gunType == 14 && id == 36) {
			UnitManager.getCurrentEntity().bonus = this.pathX[this.pathX.length - 1];
			UnitManager.getCurrentEntity().frozen = true;
			this.helper = true;
		}

		// Launch feedback: mode 1 creates an Effect unless the type is 11 or 18; other modes spawn
		// a particle unless the type is 42 or 47.
		if (GameScreen.director.mode == 1) {
			if (id != 11 && id != 18)
				new Effect(this.pathX[0], this.pathY[0], (byte) 0);
		} else if ((id != 42) && (id != 47)) {
			GameScreen.particles.spawn(this.pathX[0], this.pathY[0], (byte) 0);
		}
		// Type 45 starts the canvas beam timer from zero at launch.
		if (id == 45) {
			GameCanvas.beamActive = true;
			GameCanvas.beamTimer = 0;
		}
		SoundManager.playClip(1);
	}

	/**
	 * Moves animFrame one step forward or backward. Types 3, 4 and 20 take it from
	 * GameScreen.frameCounter instead, alternating 0 and 1 every two counts, and type 55 advances
	 * only on even game ticks.
	 */
	private void animate(boolean reverse) {
		if (!reverse) {
			if (this.bulletId == 3)
				this.animFrame = (GameScreen.frameCounter / 2) % 2;
			else
			if (this.bulletId == 4)
				this.animFrame = (GameScreen.frameCounter / 2) % 2;
			else
			if (this.bulletId == 20)
				this.animFrame = (GameScreen.frameCounter / 2) % 2;
			else
			if ((this.bulletId != 55) || ((GameCanvas.gameTick % 2) == 0))
				++this.animFrame;
			// Wraps forward playback, so with frameCount 4 the frames run 0, 1, 2, 3, 0.
			if (this.animFrame == this.sprite.frameCount)
				this.animFrame = 0;
		} else if (this.animFrame < 0)
			this.animFrame = this.sprite.frameCount - 1;
		else if (this.bulletId == 4)
			this.animFrame = (GameScreen.frameCounter / 2) % 2;
		else
			--this.animFrame;
	}

	/**
	 * The Vector is created for every type; only type 48 fills it with Scroller waypoints built
	 * from each position pair.
	 */
	private void initPath(short[] posX, short[] posY) {
		this.points = new Vector();
		if (this.bulletId == 48)
			for (int i = 0; i < posX.length; ++i)
				this.points.addElement(new Scroller(posX[i], posY[i]));
		new StringBuffer("[p] POSTION LENGHT= ").append(this.points.size());
	}

	/**
	 * True only for types 4, 14, 16, 23 and 28.
	 */
	public static boolean isBeamType(int i) {
		return (i == 4) || (i == 14) || (i == 16) || (i == 23) || (i == 28);
	}

	// walks the line from (x1, y1) to (x2, y2) and returns the first point that hits the terrain
	public static int[] traceLine(int x1, int y1, int x2, int y2) {
		// Integer line walk: one step per unit along the longer axis, and a diagonal step each
		// time the accumulated shorter-axis distance reaches the longer one. The start and end
		// points are both tested, and null means no tested point hit.
		int x = x2 - x1;
		int y = y2 - y1;
		int stepX = x < 0 ? -1 : x > 0 ? 1 : 0;
		int stepY = y < 0 ? -1 : y > 0 ? 1 : 0;
		int straightX = stepX;
		int straightY;

		int dx = Math.abs(x);
		int dy = Math.abs(y);
		// When the vertical distance is at least the horizontal one, the axes swap so dx is the
		// major axis and a plain step is vertical.
		if (dx <= dy) {
			dx = Math.abs(y);
			dy = Math.abs(x);
			straightY = stepY;
			straightX = 0;
		} else {
			straightY = 0;
		}

		int error = dx >> 1;
		// Tracing (0,0) to (4,2): error starts at 2 and the tested points are (0,0), (1,1), (2,1),
		// (3,2) and (4,2).
		for (int i = 0; i <= dx; ++i) {
			if (SpriteRegistry.isHit(x1, y1))
				return new int[] { x1, y1 };
			error += dy;
			if (error >= dx) {
				error -= dx;
				x1 += stepX;
				y1 += stepY;
			} else {
				x1 += straightX;
				y1 += straightY;
			}
		}
		return null;
	}

	/**
	 * Compares only x with the current entity: 0 when the bullet is to its right, 2 otherwise.
	 */
	private void updateFacing() {
		if (this.posX > UnitManager.getCurrentEntity().posX)
			this.faceDir = 0;
		else
			this.faceDir = 2;
	}

	/**
	 * The particle comes on the fourth call, after which the count restarts, so hitCount runs 1,
	 * 2, 3, 4 and then resets.
	 */
	private void countHits(byte b) {
		++this.hitCount;
		if (this.hitCount > 3) {
			GameScreen.particles.spawn(this.posX, this.posY, b);
			this.hitCount = 0;
		}
	}

	public static boolean isTimedType(int i) {
		return (i == 17) || (i == 19);
	}

	/**
	 * Returns the first point holding the smallest y; y must be non-empty, and for a non-empty
	 * array a point is always found.
	 */
	private static int[] findLowest(short[] x, short[] y) {
		short lowestY = y[0];
		for (int i = 1; i < y.length; ++i)
			if (y[i] < lowestY)
				lowestY = y[i];
		for (int i = 0; i < y.length; ++i)
			if (y[i] == lowestY)
				return new int[] { x[i], y[i] };
		return null;
	}

	private void checkReach() {
		if (this.posX > UnitManager.getCurrentEntity().posX)
			this.landed = true;
		else
			this.flag = true;
	}

	/**
	 * Places two particles opposite each other across the bullet along BulletPattern.aimAngle, at
	 * distance swingAngle scaled down by a 10-bit shift; t == 1 adds a second pair at twice that
	 * distance.
	 */
	private void spinBlades(int t) {
		if (this.swingDir)
			this.swingAngle += this.swingStep;
		else
			this.swingAngle -= this.swingStep;
		// Only the first step is 4; after that the offset swings by 2. From 0 it goes -4, -6, -8,
		// reverses every three calls, and then moves between -8 and -2.
		this.swingStep = 2;
		int x1 = this.posX + ((GameUtil.cos(BulletPattern.aimAngle) * this.swingAngle) >> 10);
		int y1 = this.posY - ((GameUtil.sin(BulletPattern.aimAngle) * this.swingAngle) >> 10);
		int x2 = this.posX - ((GameUtil.cos(BulletPattern.aimAngle) * this.swingAngle) >> 10);
		int y2 = this.posY + ((GameUtil.sin(BulletPattern.aimAngle) * this.swingAngle) >> 10);
		GameScreen.particles.spawn(x1, y1, (byte) ((t != 0) ? 13 : 7));
		GameScreen.particles.spawn(x2, y2, (byte) ((t == 0) ? 7 : 13));
		if (t == 1) {
			x1 = this.posX + ((GameUtil.cos(BulletPattern.aimAngle) * this.swingAngle) >> 9);
			y1 = this.posY - ((GameUtil.sin(BulletPattern.aimAngle) * this.swingAngle) >> 9);
			x2 = this.posX - ((GameUtil.cos(BulletPattern.aimAngle) * this.swingAngle) >> 9);
			y2 = this.posY + ((GameUtil.sin(BulletPattern.aimAngle) * this.swingAngle) >> 9);
			GameScreen.particles.spawn(x1, y1, (byte) 7);
			GameScreen.particles.spawn(x2, y2, (byte) 7);
		}
		++this.swingTicks;
		if (this.swingTicks == 3) {
			this.swingTicks = 0;
			this.swingDir = !this.swingDir;
		}
	}

	/**
	 * Type 25 tells SpriteRegistry about every tick it spends touching terrain, and explodes once
	 * it leaves the map sides or bottom or rises above y 100.
	 */
	private void checkBounds() {
		++this.airTicks;
		if (SpriteRegistry.isHit(this.posX, this.posY)) {
			GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
		}
		if ((this.posX < 0) || (this.posX > SpriteRegistry.mapWidth) || (this.posY > SpriteRegistry.mapHeight) || (this.posY < 100))
			this.detonate();
	}

	private void tickTimer() {
		if (this.lingering) {
			++this.airTicks;
			if (this.airTicks == 20) {
				this.airTicks = 0;
				this.detonate();
			}
		}
	}

	/**
	 * Runs after update has copied the path position, so the bullet sits 2 pixels below its path
	 * point; a terrain hit is reported 5 pixels above the contact.
	 */
	private void fallStep() {
		this.posY += 2;
		if (SpriteRegistry.isHit(this.posX, this.posY)) {
			SpriteRegistry.sendBullet(this.posX, this.posY - 5, this.bulletId);
			GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
			GameScreen.particles.spawnMoving(this.posX, this.posY, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
		}
		++this.airTicks;
		if (this.airTicks == 0)
			this.detonate();
	}

	/**
	 * Clears the type's pending trigger and sets the director's phase to 1; types other than 17
	 * and 26 are left untouched.
	 */
	private void resetFlags() {
		if (this.bulletId == 26) {
			this.splitPending = false;
			GameScreen.director.phase = 1;
		}
		if (this.bulletId == 17) {
			this.retargetPending = false;
			GameScreen.director.phase = 1;
		}
	}

	/**
	 * Resolves an impact at the current position: a direct hit on a unit first, then the
	 * type-specific effect, then removal through the director.
	 */
	private void detonate() {
		// Only the first entity whose 34 by 34 box, left edge posX - 17 and top posY - 29,
		// contains the impact is attacked; 2 is passed when it has armor and 0 when it has none.
		if (this.bulletId != 6 && this.bulletId != 5 && this.bulletId != 22 && this.bulletId != 30) {
			for (int j = 0; j < UnitManager.entities.length; ++j) {
				Unit curE = UnitManager.entities[j];
				if (curE != null) {
					if (GameUtil.pointInRect(this.posX, this.posY, curE.posX - 17, curE.posY - 29, 34, 34)) {
						Unit target = UnitManager.entities[j];
						target.beginAttack(target.armor != 0 ? 2 : 0);
						break;
					}
				}
			}
		}
		if (this.bulletId == 34) {
			new Effect(this.posX, this.posY, (byte) 1);
		} else if (this.bulletId == 4) {
			BulletPattern.beginFlash(this.posX, this.posY);
		} else if (this.bulletId == 14) {
			BulletPattern.beginSpin(this.posX, this.posY);
		} else if (this.bulletId == 13) {
			BulletPattern.addSubShot(this.posX);
		} else if (this.bulletId == 23) {
			BulletPattern.triggerCharge();
		} else if (this.bulletId == 16) {
			new Effect(this.posX, this.posY, (byte) 0);
			GameScreen.director.moveTo(this.posX, this.posY);
		} else if (this.bulletId == 17) {
			// The retarget runs before the explosion effect and the map report, and only if
			// splitTime was reached in flight.
			if (this.retargetPending)
				GameScreen.director.triggerRetarget(this.posX, this.posY);
			new Effect(this.posX, this.posY, (byte) 0);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
		} else if (this.bulletId == 26) {
			if (this.splitPending)
				BulletPattern.triggerSpecialA();
			new Effect(this.posX, this.posY, (byte) 0);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
		} else if (this.bulletId == 28) {
			BulletPattern.triggerSpecialB();
			new Effect(this.posX, this.posY, (byte) 0);
		} else if (this.bulletId == 30) {
			new Effect(this.posX, this.posY, (byte) 1);
		} else if (this.bulletId == 5 || this.bulletId == 36) {
			// the owner is moved to where the bullet landed
			UnitManager.placeEntity(this.ownerIndex, (short) this.posX, (short) this.posY);
			// After placing the owner, its dropped and flying flags are set so it stands where the
			// bullet landed; a dying current entity instead gets gun-specific cleanup.
			Unit owner = UnitManager.entities[this.ownerIndex];
			owner.dropped = true;
			owner.flying = false;
			if (!UnitManager.getCurrentEntity().dying) {
				new Effect(this.posX, this.posY, (byte) 1);
			} else {
				if (UnitManager.getCurrentEntity().gunType == 13) {
					UnitManager.getCurrentEntity().hpShown = 0;
					UnitManager.getCurrentEntity().fallStep = 8;
					GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
					GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
					GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
				}
				if (UnitManager.getCurrentEntity().gunType == 14) {
					UnitManager.getCurrentEntity().charging = false;
					UnitManager.getCurrentEntity().frozen = false;
				}
			}
		} else if (this.bulletId == 8 || this.bulletId == 56) {
			// The object is centred roughly on the impact by offsetting its corner 21 left and 20
			// up.
			SpriteRegistry.addObject(new MovingUnit(nextBulletId++, this.posX - 21, this.posY - 20));
			new Effect(this.posX, this.posY, (byte) 1);
		} else if (this.bulletId == 57) {
			new Effect(this.posX, this.posY, (byte) 1);
		} else if (this.bulletId == 47) {
			new Effect(this.posX, this.posY, (byte) 10);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
		} else if (this.bulletId != 53) {
			new StringBuffer("[p] x Last= ").append(this.posX).append(" y Last= ").append(this.posY);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
			int particleSpread;
			// particleSpread is passed to randomInt and decides between particle types 2 and 3 for
			// the debris below; types 31 and 32 also clear the current entity's fireLocked.
			if (this.bulletId == 0 || this.bulletId == 7 || this.bulletId == 3 || this.bulletId == 31 || this.bulletId == 32) {
				if (this.bulletId == 31 || this.bulletId == 32)
					UnitManager.getCurrentEntity().fireLocked = false;
				particleSpread = 2;
			} else {
				particleSpread = 3;
			}
			if (this.bulletId == 31) {
				new Effect(this.posX - 30, this.posY + 5, (byte) 0);
				new Effect(this.posX, this.posY, (byte) 0);
				new Effect(this.posX + 30, this.posY + 5, (byte) 0);
				GameScreen.particles.spawn(this.posX - 30, this.posY + 5, (byte) 4);
				GameScreen.particles.spawn(this.posX, this.posY, (byte) 4);
				GameScreen.particles.spawn(this.posX + 30, this.posY + 5, (byte) 4);
				GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
				GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
				GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
			}
			// Two mirrored pairs of debris particles, one thrown right and one left, each with an
			// upward speed of 8 to 10.
			for (int i = 0; i < 2; ++i) {
				byte particleType = (byte) (GameUtil.randomInt(particleSpread) > 0 ? 2 : 3);
				if (this.bulletId == 19)
					particleType = (byte) 8;
				GameScreen.particles.spawnMoving(this.posX, this.posY, Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), particleType);
				GameScreen.particles.spawnMoving(this.posX, this.posY, -Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), particleType);
			}
			if (this.bulletId == 3) {
				new Effect(this.posX - 30, this.posY + 5, (byte) 0);
				new Effect(this.posX, this.posY, (byte) 0);
				new Effect(this.posX + 30, this.posY + 5, (byte) 0);
				GameScreen.particles.spawn(this.posX - 30, this.posY + 5, (byte) 4);
				GameScreen.particles.spawn(this.posX, this.posY, (byte) 4);
				GameScreen.particles.spawn(this.posX + 30, this.posY + 5, (byte) 4);
			} else if (this.bulletId == 15) {
				new Effect(this.posX, this.posY + 20, (byte) 0);
				GameScreen.particles.spawn(this.posX, this.posY, (byte) 4);
			} else if (this.bulletId == 13) {
			} else if (this.bulletId == 19) {
				GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
			} else if (this.bulletId == 22) {
				new Effect(this.posX - 30, this.posY + 5, (byte) 0);
				new Effect(this.posX, this.posY, (byte) 0);
				new Effect(this.posX + 30, this.posY + 5, (byte) 0);
				GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
			} else if (this.bulletId == 35) {
				if (UnitManager.getCurrentEntity().gunType != 15) {
					new Effect(this.posX - 15, this.posY + 15, (byte) 0);
					new Effect(this.posX + 15, this.posY + 15, (byte) 0);
				}
			} else if (this.bulletId == 37) {
				// The big impact itself is left to GameScreen, which reads this flag and position.
				GameScreen.bigMissileHit = true;
				GameScreen.bigMissileX = this.posX;
				GameScreen.bigMissileY = this.posY;
			} else if (this.bulletId == 40) {
				GameScreen.blastHit = true;
				GameScreen.blastX = this.posX;
				GameScreen.blastY = this.posY;
			} else if (this.bulletId == 54) {
				GameScreen.starHit = true;
				GameScreen.starX = this.posX;
				GameScreen.starY = this.posY;
			} else if (this.bulletId == 50) {
				GameScreen.strikeHit = true;
				GameScreen.strikeX = this.posX;
				GameScreen.strikeY = this.posY;
				BulletManager.mode = 2;
			} else if (this.bulletId == 55) {
				GameScreen.flameHit = true;
				GameScreen.flameX = this.posX;
				GameScreen.flameY = this.posY;
			} else if (this.bulletId == 55) {
				new Effect(this.posX, this.posY, (byte) 15);
			} else if (this.bulletId == 54) {
				new Effect(this.posX, this.posY, (byte) 14);
			} else if (this.bulletId == 42) {
				for (int i = 0; i < UnitManager.entities.length; ++i) {
					Unit unit = UnitManager.entities[i];
					if (unit != null) {
						if (unit.gunType == 16 && unit.state != 5) {
							BulletPattern.pendingSprites.addElement(new Scroller(unit.posX, unit.posY, this.posX, this.posY));
						}
					}
				}
				BulletPattern.spawnEnabled = true;
			} else if (this.bulletId == 45) {
				GameScreen.particles.spawnBeam(UnitManager.entities[this.ownerIndex].posX, UnitManager.entities[this.ownerIndex].posY, this.posX, this.posY, 0);
				GameScreen.blastHit = true;
				GameScreen.blastX = this.posX;
				GameScreen.blastY = this.posY;
			} else if (this.bulletId == 43) {
				new Effect(this.posX, this.posY, (byte) 7);
			} else if (this.bulletId == 44) {
				new Effect(this.posX, this.posY, (byte) 9);
			} else if (this.bulletId == 48) {
				new Effect(this.posX, this.posY, (byte) 7);
			} else if (this.bulletId == 51) {
				new Effect(this.posX, this.posY, (byte) 12);
			} else if (this.bulletId != 53) {
				// Mode 0 shows a single effect; other modes choose the effect by type and also set
				// BulletManager.mode to 2.
				if (GameScreen.director.mode == 0) {
					if (this.bulletId == 49) {
						new Effect(this.posX, this.posY, (byte) 9);
					} else {
						new Effect(this.posX, this.posY, (byte) 0);
						GameScreen.particles.spawn(this.posX, this.posY, (byte) 4);
					}
				} else {
					if (this.bulletId == 0) {
						new Effect(this.posX, this.posY, (byte) 0);
						new Effect(this.posX - 35, this.posY, (byte) 0);
						new Effect(this.posX + 35, this.posY, (byte) 0);
					} else if (this.bulletId == 10) {
						new Effect(this.posX, this.posY, (byte) 7);
					} else if (this.bulletId == 49) {
						for (int i = 0; i < 3; ++i)
							BulletPattern.pendingSprites.addElement(new Scroller(GameUtil.randomRange(BulletManager.spread, GameCanvas.wdith + BulletManager.spread), 0, this.posX, this.posY));
						BulletPattern.spawnEnabled = true;
						new Effect(this.posX, this.posY, (byte) 0);
					} else if (this.bulletId != 20 && this.bulletId != 9) {
						new Effect(this.posX, this.posY, (byte) 0);
						GameScreen.particles.spawn(this.posX, this.posY, (byte) 4);
					} else {
						new Effect(this.posX, this.posY, (byte) 7);
					}
					BulletManager.mode = 2;
				}
			}
			SoundManager.playClip(0);
		}
		// Type 15 is removed by its own 26-tick timer in update, so its repeated detonations must
		// not end it.
		if (this.bulletId != 15)
			GameScreen.director.onBulletRemoved(this, true, this.posX, this.posY, this.startX, this.startY, this.ownerIndex);
		// A position sync requested during the impact runs once here and is then cleared.
		if (Unit.syncPending) {
			UnitManager.syncPositions();
			Unit.syncPending = false;
		}
	}

	/**
	 * One tick: take the next path position, run the type-specific effects, then either advance
	 * the index, detonate at the path end or remove the bullet if it has left the map.
	 */
	public final void update() {
		int prevX = this.posX;
		int prevY = this.posY;
		// prevX/prevY keep the last tick's position, which the direction, midpoint-particle and
		// facing checks below use.
		this.posX = this.pathX[this.pathIndex];
		this.posY = this.pathY[this.pathIndex];
		// With wind set, type 49 stops at its second-to-last point and returns early, so pathIndex
		// stops advancing; after 10 held ticks beamReady lets draw grow the beam, which ends the
		// shot. Without wind it detonates at the last point.
		if (this.bulletId == 49) {
			if (windX != 0 && windY != 0) {
				if (this.pathIndex == this.pathX.length - 2) {
					this.lastX = this.posX;
					this.lastY = this.posY;
					if (this.posX < 0 || this.posX > SpriteRegistry.mapWidth) {
						this.detonate();
					}
					++this.beamHoldTicks;
					if (this.beamHoldTicks == 10) {
						this.beamHoldTicks = 0;
						this.beamReady = true;
					}
					return;
				}
			} else if (this.pathIndex == this.pathX.length - 1) {
				this.detonate();
				return;
			}
		}
		if (GameScreen.gameMode != 2 && this.sparkle) {
			GameScreen.particles.spawn(this.posX + GameUtil.randomRange(-3, 3), this.posY + GameUtil.randomRange(-3, 3), (byte) 19);
		}
		// Keeping pathIndex at least 1 makes pathIndex - 1 valid, so a dying current entity is
		// carried one path step behind the bullet.
		if (this.bulletId == 36) {
			if (this.pathIndex <= 0) {
				this.pathIndex = 1;
			}
			if (UnitManager.getCurrentEntity().dying) {
				UnitManager.getCurrentEntity().posX = this.pathX[this.pathIndex - 1];
				UnitManager.getCurrentEntity().posY = this.pathY[this.pathIndex - 1];
			}
		}
		if (this.pathIndex > this.pathX.length - 1) {
			this.pathIndex = this.pathX.length - 1;
			if (this.bulletId == 27) {
				new Effect(this.posX, this.posY, (byte) 0);
			}
			this.resetFlags();
			this.posX = this.pathX[this.pathIndex];
			this.posY = this.pathY[this.pathIndex];
			if (this.bulletId != 28) {
				this.detonate();
			}
			if (this.bulletId == 28) {
				this.lingering = true;
				this.landed = true;
			}
		}
		if (this.pointReached) {
			this.countHits((byte) 0);
		}
		if (this.repeating) {
			this.countHits((byte) 1);
		}
		if (this.glow) {
			GameScreen.particles.spawn(this.posX + GameUtil.randomRange(-7, 7), this.posY + GameUtil.randomRange(-7, 7), (byte) 21);
		}
		// Only an exact match with Unit.targetX/targetY starts the explosion overlay.
		if (this.posX == Unit.targetX && this.posY == Unit.targetY) {
			new Effect(this.posX, this.posY, (byte) 0);
			this.exploding = true;
		}
		// At each waypoint the bullet plays a three-tick turn. The turn frame is 3 when the
		// quadrant from the previous to the current position is 0 or 1, and 1 otherwise. After the
		// second waypoint frameOffset is 8, so the turn shows frame 9 or 11 and then settles on 8.
		if (this.bulletId == 48 && this.pointIndex < this.points.size()) {
			Scroller point = (Scroller) this.points.elementAt(this.pointIndex);
			int pointX = point.position;
			int pointY = point.speed;
			int direction = DirectionUtil.quadrant(prevX, prevY, this.posX, this.posY);
			int nextTurnFrame;
			if (direction != 0 && direction != 1) {
				nextTurnFrame = 1;
			} else {
				nextTurnFrame = 3;
			}
			if (this.posX == pointX && this.posY == pointY) {
				this.turnFrame = nextTurnFrame;
				this.turning = true;
				this.pointIndex += 1;
				this.frameOffset += 4;
			}
		}
		if (this.turning) {
			this.animFrame = this.turnFrame + this.frameOffset;
			++this.turnTicks;
			if (this.turnTicks == 3) {
				this.turnTicks = 0;
				this.turning = false;
				this.animFrame = this.frameOffset;
			}
			new StringBuffer("[p] CURR FRAME= ").append(this.animFrame);
		}
		// A step of 10 or more pixels on either axis adds a particle near the midpoint, so the
		// trail has no gap; a move from (100,50) to (112,50) adds one near (106,50).
		if (this.sparkle && (Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10)) {
			GameScreen.particles.spawn((this.posX + prevX) / 2 + GameUtil.randomRange(-3, 3), (this.posY + prevY) / 2 + GameUtil.randomRange(-3, 3), (byte) 19);
		}
		// Smoke appears only on every tenth game tick.
		if (this.smoking && GameCanvas.gameTick % 10 == 0) {
			GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
		}
		if (this.glow) {
			int offsetX = GameUtil.randomRange(-7, 7);
			int offsetY = GameUtil.randomRange(-7, 7);
			if (Math.abs(this.posX - prevX) >= 10 || Math.abs(this.posY - prevY) >= 10) {
				GameScreen.particles.spawn((this.posX + prevX) / 2 + offsetX, (this.posY + prevY) / 2 + offsetY, (byte) 21);
			}
		}
		// Timed types count their flight ticks, and from BulletPattern.stage 2 on act once at the
		// director's splitTime. Type 17 then marks a retarget, adds 3 to phase and detonates; type
		// 19 calls splitAt and keeps flying.
		if (isTimedType(this.bulletId)) {
			this.airTicks += 1;
			new StringBuffer("[p] TIME COUNT= ").append(this.airTicks).append(" FORCE2= ").append(GameScreen.director.splitTime);
			if (BulletPattern.stage > 1) {
				BulletPattern director = GameScreen.director;
				if (this.airTicks == director.splitTime && this.bulletId == 17) {
					this.retargetPending = true;
					director.phase += 3;
					this.detonate();
				}
				if (this.airTicks == GameScreen.director.splitTime && this.bulletId == 19) {
					BulletPattern.splitAt(this.posX, this.posY);
				}
			}
		}
		if (this.spin) {
			if (this.bulletId == 14) {
				this.spinBlades(0);
			}
			if (this.bulletId == 40) {
				this.spinBlades(1);
			}
		}
		if (this.bulletId == 25) {
			this.checkBounds();
		}
		if (this.bulletId == 52 && SpriteRegistry.isHit(this.posX, this.posY)) {
			GameScreen.particles.spawnMoving(this.posX, this.posY, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			new Effect(this.posX, this.posY, (byte) 0);
			SpriteRegistry.sendBullet(this.posX, this.posY, this.bulletId);
		}
		if (this.bulletId == 28) {
			this.tickTimer();
		}
		if (this.bulletId == 30) {
			this.fallStep();
		}
		if (this.trailing) {
			GameScreen.particles.spawn(this.posX, this.posY, (byte) 1);
		}
		if (this.flashing) {
			int direction = GameUtil.angleOf(this.posX - prevX, this.posY - prevY);
			// Doubling the direction and dividing by 45 gives a frame per 22.5 degrees; a
			// direction of 90 gives (90 << 1) / 45 = 4. Type 44 folds frames above 7 back, so 10
			// becomes 5.
			this.animFrame = (direction << 1) / 45;
			this.rotation = direction;
			if (this.bulletId == 44 && this.animFrame > 7) {
				this.animFrame = 15 - this.animFrame;
			}
		}
		if (this.homing) {
			this.updateFacing();
		}
		// For type 37 moving straight up or down, facing follows the motion and an exhaust
		// particle appears 15 pixels behind it on even ticks; then the sprite animates forward.
		if (this.landed) {
			if (this.bulletId == 37) {
				this.angle = GameUtil.angleOf(this.posX - prevX, this.posY - prevY);
				if (this.angle == -90 || this.angle == 270) {
					this.faceDir = 0;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particles.spawn(this.posX, this.posY + 15, (byte) 15);
					}
				}
				if (this.angle == 90) {
					this.faceDir = 3;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particles.spawn(this.posX, this.posY - 15, (byte) 15);
					}
				}
			}
			this.animate(false);
		} else if (this.flag) {
			this.animate(true);
		}
		// The flag stays set while type 4 flies in game mode 0 and is cleared only when a bullet
		// leaves the map.
		if (this.bulletId == 4 && GameScreen.gameMode == 0) {
			GameScreen.specialActive = true;
		}
		if (this.bulletId == 23 || this.bulletId == 54) {
			GameScreen.particles.spawn(this.posX - GameUtil.randomInt(5), this.posY - GameUtil.randomInt(5), (byte) 11);
			GameScreen.particles.spawn(this.posX + GameUtil.randomInt(5), this.posY + GameUtil.randomInt(5), (byte) 11);
			GameScreen.particles.spawn(this.posX + GameUtil.randomInt(5), this.posY - GameUtil.randomInt(5), (byte) 11);
		}
		// Strike timeline: detonations on the first update and at ticks 5 and 8, then removal at
		// tick 26; draw narrows the beam over the same counter.
		if (this.bulletId == 15) {
			if (!this.active) {
				++this.strikeTicks;
				if (this.strikeTicks == 26) {
					GameScreen.director.onBulletRemoved(this, true, this.posX, this.posY, this.startX, this.startY, this.ownerIndex);
					return;
				}
				if (this.strikeTicks == 5 || this.strikeTicks == 8) {
					this.pending = true;
				}
			}
			if (this.pending) {
				this.pending = false;
				this.detonate();
			}
		}
		// While the map asks for trigger checks, probes the bullet's position until one probe
		// succeeds; type 0 passes 1 and other types pass 0.
		if (SpriteRegistry.checkingTriggers && !this.triggered) {
			if (SpriteRegistry.probe(this.posX, this.posY, (byte) (this.bulletId == 0 ? 1 : 0))) {
				this.triggered = true;
			}
		}
		// Horizontal slack past the map edges, 500 for type 19 and 64 otherwise; there is no top
		// limit and the bottom limit is mapHeight + 100.
		short margin = (short) (this.bulletId == 19 ? 500 : 64);
		if (this.posX >= -margin && this.posX <= SpriteRegistry.mapWidth + margin && this.posY <= SpriteRegistry.mapHeight + 100) {
			if (this.pathIndex < this.pathX.length - 1) {
				this.pathIndex += 1;
			} else {
				// At the path end, type 26 arms its split when BulletPattern.stage is not 1 by
				// setting splitPending and phase 4, and sets phase 1 otherwise, before detonating.
				if (this.bulletId == 26) {
					if (BulletPattern.stage != 1) {
						this.splitPending = true;
						GameScreen.director.phase = 4;
					} else {
						GameScreen.director.phase = 1;
					}
				}
				this.detonate();
			}
		} else {
			if (GameScreen.specialActive) {
				GameScreen.specialActive = false;
			}
			this.startX = this.posX;
			this.startY = this.posY;
			this.resetFlags();
			GameScreen.director.onBulletRemoved(this, false, this.posX, this.posY, this.startX, this.startY, this.ownerIndex);
		}
	}

	/**
	 * Draws in layers: the explosion overlay, then exactly one of the rotated image, the sprite,
	 * the strike beam or frameImage, and finally the type 49 beam. The beam state also advances
	 * here, so its speed follows the draw rate.
	 */
	public final void draw(Graphics g) {
		if (this.helper || this.bulletId == 31) {
			return;
		}
		if (this.exploding) {
			++this.explosionFrame;
			if (this.explosionFrame == 5) {
				this.explosionFrame = 0;
			}
			// Frames are 32 by 32 and stacked vertically; anchor 3 is the MIDP HCENTER plus
			// VCENTER, so the frame is centred on the bullet.
			g.drawRegion(effectNoImage, 0, this.explosionFrame * 32, 32, 32, 0, this.posX, this.posY, 3);
		}
		if (this.image != null) {
			GameCanvas.rotateImage(this.image, this.rotation, g, this.posX, this.posY, true);
		} else if (this.sprite != null) {
			// Types 2 and 11 draw through slice sheets with 2 and 4 as the last argument; every
			// other sprite type draws a frame with faceDir.
			if (this.bulletId != 2 && this.bulletId != 11) {
				this.sprite.drawFrame(this.animFrame, this.posX, this.posY, this.faceDir, 3, g);
			} else if (this.bulletId == 2) {
				this.sprite.drawSlicedFrame(g, this.animFrame, this.posX, this.posY, this.imageIndex, 2);
			} else {
				this.sprite.drawSlicedFrame(g, this.animFrame, this.posX, this.posY, this.imageIndex, 4);
			}
		} else if (this.frameImage == null) {
			if (!this.active) {
				// vertical strike beam that narrows as it fades
				int x = this.posX;
				// The strike beam runs from y -500 down to 20 below the bullet. Its nested bars
				// shrink from widths 20, 16, 10 and 4 before tick 15 to a single 4-wide bar from
				// 20 to 22, and nothing is drawn from tick 23 on.
				if (this.strikeTicks < 15) {
					g.setColor(16771821);
					g.fillRect(x - 10, -500, 20, this.posY + 520);
					g.setColor(16756407);
					g.fillRect(x - 8, -500, 16, this.posY + 520);
					g.setColor(16737907);
					g.fillRect(x - 5, -500, 10, this.posY + 520);
					g.setColor(15745615);
					g.fillRect(x - 2, -500, 4, this.posY + 520);
				}
				if (this.strikeTicks >= 15 && this.strikeTicks < 17) {
					g.setColor(16771821);
					g.fillRect(x - 7, -500, 14, this.posY + 520);
					g.setColor(16737907);
					g.fillRect(x - 5, -500, 10, this.posY + 520);
					g.setColor(15745615);
					g.fillRect(x - 2, -500, 4, this.posY + 520);
				}
				if (this.strikeTicks >= 17 && this.strikeTicks < 20) {
					g.setColor(16771821);
					g.fillRect(x - 4, -500, 8, this.posY + 520);
					g.setColor(15745615);
					g.fillRect(x - 2, -500, 4, this.posY + 520);
				}
				if (this.strikeTicks >= 20 && this.strikeTicks < 23) {
					g.setColor(16771821);
					g.fillRect(x - 2, -500, 4, this.posY + 520);
				}
			}
		} else {
			// Types 0 to 8 and 49 re-cut their slice on every draw; types 0 to 8 fall back to the
			// square frame at row imageIndex of frameImage when the slice is null.
			if ((this.bulletId >= 0 && this.bulletId <= 8) || this.bulletId == 49) {
				if (this.bulletId == 49) {
					Image slice = GameCanvas.cutImageFromSlices(9, this.imageIndex);
					if (slice != null) {
						g.drawImage(slice, this.posX, this.posY, 3);
					}
				} else if (this.imageIndex != -1) {
					Image slice = GameCanvas.cutImageFromSlices(0, this.imageIndex);
					if (slice != null) {
						g.drawImage(slice, this.posX, this.posY, 3);
					} else {
						g.drawRegion(this.frameImage, 0, this.imageIndex * this.frameImage.getWidth(), this.frameImage.getWidth(), this.frameImage.getWidth(), 0, this.posX, this.posY, 3);
					}
				}
			} else {
				g.drawImage(this.frameImage, this.posX, this.posY, 3);
			}
		}
		if (this.bulletId == 49 && this.beamReady) {
			int color;
			// Director mode 1 uses a fixed colour; other modes use the colour sampled into
			// pixelKey.
			if (GameScreen.director.mode != 1) {
				color = this.pixelKey;
			} else {
				color = 718162;
			}
			// The rising leg grows from the path start with the camera centred on its tip. Once
			// the tip passes above lastY, it snaps to lastX/lastY and the falling leg starts
			// there.
			if (!this.descending) {
				this.riseX += windX;
				this.riseY += windY;
				GameScreen.actionQueue.centerOn(this.pathX[0] + this.riseX, this.pathY[0] + this.riseY);
				if (this.pathY[0] + this.riseY < this.lastY) {
					this.riseY = this.lastY - this.pathY[0];
					this.riseX = this.lastX - this.pathX[0];
					this.descending = true;
				}
			} else {
				this.fallX += windX;
				this.fallY += windY;
				GameScreen.actionQueue.centerOn(this.lastX + this.fallX, this.lastY - this.fallY);
				// When the falling tip reaches the last path point's y, the bullet is moved to
				// that point and detonates from inside draw.
				if (this.lastY - this.fallY >= this.pathY[this.pathY.length - 1]) {
					this.posX = this.pathX[this.pathX.length - 1];
					this.posY = this.pathY[this.pathY.length - 1];
					this.detonate();
				}
			}
			// Outside game mode 2, each leg is drawn beamWidth pixels wide with a lighter core and
			// the method returns; in game mode 2, each leg is a single line in the beam colour.
			if (GameScreen.gameMode != 2) {
				// a white core in the middle of the beam, the sampled colour at its edges
				for (int i = 0; i < this.beamWidth; i++) {
					// Lines strictly between beamWidth/2 - beamWidth/4 and beamWidth/2 +
					// beamWidth/4 get the core colour; the rest get the beam colour.
					if (i < this.beamWidth / 2 + this.beamWidth / 4 && i > this.beamWidth / 2 - this.beamWidth / 4) {
						g.setColor(16777215);
					} else {
						g.setColor(color);
					}
					short originX = this.pathX[0];
					short originY = this.pathY[0];
					g.drawLine(originX - this.beamWidth / 2 + i, originY, originX - this.beamWidth / 2 + i + this.riseX, this.riseY + originY);
				}
				for (int i = 0; i < this.beamWidth; i++) {
					if (i < this.beamWidth / 2 + this.beamWidth / 4 && i > this.beamWidth / 2 - this.beamWidth / 4) {
						g.setColor(16777215);
					} else {
						g.setColor(color);
					}
					g.drawLine(this.lastX - this.beamWidth / 2 + i, this.lastY, this.lastX - this.beamWidth / 2 + i + this.fallX, this.lastY - this.fallY);
				}
				return;
			}
			g.setColor(color);
			short originX = this.pathX[0];
			short originY = this.pathY[0];
			g.drawLine(originX, originY, this.riseX + originX, this.riseY + originY);
			g.setColor(color);
			g.drawLine(this.lastX, this.lastY, this.fallX + this.lastX, this.lastY - this.fallY);
		}
	}

	public int getPosX() {
		return this.posX;
	}

	public int getPosY() {
		return this.posY;
	}
}
