/*
 * Moves one projectile along a precomputed list of screen points and plays the effects that belong
 * to its type. A constructor stores the path, the owner slot and the type, and init chooses the
 * sprite, the rotation mode and the particle flags for that type. update is called once per tick:
 * it reads the current point, runs the per-type trails and side effects, and moves pathIndex on by
 * one. At the last point update calls explode, except that type 28 arms a timer and a type 49 with
 * nonzero beam steps waits for render to finish its beam. explode, and the off-map branch of
 * update, hand the bullet to GameScreen.messageBoard.removeBullet. Many branches write shared
 * static state on GameScreen, GameSettings, BulletController and EntityManager's local entity.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
	/**
	 * Type code of this bullet. It selects the setup in init and most branches in update, explode
	 * and render.
	 */
	public byte type;
	/**
	 * Mang luu X cua drawPoint
	 */
	public short[] pathX;
	/**
	 * Mang luu Y cua drawPoint
	 */
	public short[] pathY;
	/**
	 * Index of the current point in pathX and pathY. update moves it on by one per call until it
	 * reaches the last index.
	 */
	public int pathIndex;
	/**
	 * Travel angle in degrees. It is computed only for type 37 while animated, and it chooses that
	 * type's facing.
	 */
	public int angle;
	/**
	 * Waypoints stored as Region objects. Only the constructor that takes px and py fills this
	 * list, and only for type 48.
	 */
	private Vector points;
	private Image image;
	/**
	 * Slice index passed to GameCanvas.cutImageFromSlices and to paintSlice. It stays 0 unless the
	 * slot constructor sets it, and type 11 in variant 1 resets it to 0.
	 */
	private int imageIndex;
	/**
	 * For type 49, init sets this to the path point with the smallest y. update later overwrites
	 * it with the second-to-last point, and the second beam segment starts here.
	 */
	private int startX;
	private int startY;
	/**
	 * Width of the type 49 beam. render draws it as this many parallel lines.
	 */
	private int size;
	/**
	 * Stage of the type 49 beam. It is false while the first segment grows from pathX[0], and true
	 * once that segment has reached startY and the second segment is growing.
	 */
	private boolean returning;
	/**
	 * Counts update calls spent at the second-to-last point of a type 49 bullet. At 10 it resets
	 * and sets beamVisible.
	 */
	private int holdTicks;
	/**
	 * Offset of the first beam segment's tip from the first path point. render adds beamStepX and
	 * beamStepY to it on every frame.
	 */
	private int driftX;
	private int driftY;
	/**
	 * Offset of the second beam segment's tip from startX and startY. render subtracts the y part
	 * from startY, so the same beamStepY that moves the first tip up moves this tip down.
	 */
	private int driftX2;
	private int driftY2;
	private boolean clockwise;
	/**
	 * Signed distance of the spinEffect particle pair from the bullet. It changes by spinStep on
	 * each call and reverses direction every third call.
	 */
	private int spin;
	private int spinTicks;
	private int spinStep;
	/**
	 * Current drawing position. update copies it from the path on each tick, and explode, the
	 * particle spawns and render all read it.
	 */
	int posX;
	/**
	 * Tick counter shared by several types. Types 17 and 19 compare it with messageBoard.speed,
	 * tickTimer uses it as a 20-tick fuse, and checkBounds and fall also increment it.
	 */
	private int animTicks;
	int posY;
	/**
	 * Index of the next waypoint in points that a type 48 bullet is waiting to reach.
	 */
	private int pointIndex;
	/**
	 * Position where the bullet left the map. It is set only by the off-map branch of update and
	 * stays 0 otherwise, and every call to removeBullet passes it.
	 */
	private int exitX;
	private int exitY;
	/**
	 * Added to each frame of a type 48 bullet. It grows by 4 at every waypoint reached, so each
	 * waypoint moves drawing on to the next block of four frames.
	 */
	private int frameOffset;
	private int phaseTicks;
	/**
	 * Counts update calls of an inactive type 15 bullet. An explosion is queued at 5 and at 8, and
	 * the bullet is removed at 26. render narrows the column at 15, 17 and 20 and stops drawing it
	 * at 23.
	 */
	private int fuseTicks;
	private boolean beamVisible;
	/**
	 * Orientation argument passed to paintFrame. updateFacing sets it to 0 or 2, and type 37 sets
	 * it to 0 or 3.
	 */
	private int facing;
	private boolean posing;
	/**
	 * Set for type 26 at the end of the path when spawnCount is not 1, so that explode calls
	 * releaseDrop. clearFlags resets it.
	 */
	private boolean explodeOnHit;
	private int poseFrame;
	/**
	 * Set for type 17 when its tick count matches messageBoard.speed, so that explode calls
	 * splitAt.
	 */
	private boolean pendingCollect;
	/**
	 * Set when the local entity, with gun type 13 or 14, fires type 36. render then draws nothing
	 * for this bullet.
	 */
	private boolean playerFired;
	private boolean timerActive;
	private int travelAngle;
	/**
	 * Owner id given to the constructor. explode uses it as an index into EntityManager.entities,
	 * and it is passed to removeBullet.
	 */
	private byte slotIndex;
	private int colour;
	/**
	 * When set, frame and travelAngle come from the direction of the last step instead of from a
	 * frame counter.
	 */
	private boolean rotates;
	private boolean faceOnAim;
	/**
	 * Image drawn when neither image nor animation is set. When it is also null, render draws the
	 * type 15 column for an inactive bullet.
	 */
	private Image fallbackImage;
	private RotatedSprite animation;
	private int frame;
	/**
	 * False only for type 15. That type starts as a stationary column that counts fuseTicks.
	 */
	private boolean active;
	/**
	 * Counts fireBurst calls. Every fourth call spawns a particle and resets the count to 0.
	 */
	private int burstCounter;
	private boolean autoFire;
	private boolean sparking;
	private boolean smoking;
	private boolean trailing;
	private boolean glowing;
	private boolean autoFireSecondary;
	/**
	 * When set, update steps frame forward through updateFrame(false).
	 */
	private boolean animated;
	private boolean spinning;
	/**
	 * When set, frames step backward. Only updateDirection sets it, and it is used only while
	 * animated is false.
	 */
	private boolean reverseAnim;
	/**
	 * Set once MapManager.spawnBullets has returned true, so that it is not polled again for this
	 * bullet.
	 */
	private boolean hitMarked;
	private boolean explodePending;
	/**
	 * Set when the bullet stands exactly on Player.checkX and Player.checkY. render then overlays
	 * a five-frame flicker from noEffectImage.
	 */
	private boolean reachedTarget;
	private int flickerFrame;

	/**
	 * Sprite sheets shared by all bullets and loaded once by the static block. noEffectImage and
	 * axitImage come from separate files, and the rest come from the /item/item archive.
	 */
	private static Image khoangImage, daodatImage, daodat2Image, saobangImage, chatlongImage, danImage,
			boomerangImage, bigMissileImage, laserImage, axitImage, cannonImage, noEffectImage;
	public static Image gunIconImage;
	private static Image bombImage, specialBulletImage, grenadeImage, webImage, chuoi2Image, gaBullImage,
			trungvangImage, trung2Image, chuotBullImage, thienthachImage;
	public static Image rocketImage;
	private static Image missile13Image;

	static {
		// Runs once when the class loads. The two createImage calls share one try block, so if the
		// first throws, axitImage also stays null and no error is reported.
		ResourceArchive archive2 = new ResourceArchive("/item/item");
		bombImage = archive2.getImage("bomb.png");
		specialBulletImage = archive2.getImage("specialbullet.png");
		grenadeImage = archive2.getImage("grenade.png");
		webImage = archive2.getImage("web.png");
		chuoi2Image = archive2.getImage("chuoi2.png");
		gaBullImage = archive2.getImage("gaBull2.png");
		rocketImage = archive2.getImage("rocket2.png");
		trungvangImage = archive2.getImage("trungvang.png");
		trung2Image = archive2.getImage("trung2.png");
		chuotBullImage = archive2.getImage("chuotBull.png");
		thienthachImage = archive2.getImage("thienthach.png");
		danImage = archive2.getImage("dan.png");
		missile13Image = archive2.getImage("13Missile.png");
		khoangImage = archive2.getImage("khoang.png");
		daodatImage = archive2.getImage("daodat.png");
		daodat2Image = archive2.getImage("daodat2.png");
		saobangImage = archive2.getImage("saobang.png");
		gunIconImage = archive2.getImage("gunIcon.png");
		bigMissileImage = archive2.getImage("bigMissile.png");
		laserImage = archive2.getImage("laser.png");
		cannonImage = archive2.getImage("cannon.png");
		chatlongImage = archive2.getImage("chatlong.png");
		boomerangImage = archive2.getImage("boomerang-big.png");
		String path = "/effect/no.png";
		try {
			noEffectImage = Image.createImage(path);
			axitImage = Image.createImage("/item/axit.png");
		} catch (Exception er) {
		}
	}

	public static byte[] spareBytes = null;
	/** Id cap cho vat the tao ra khi dan cham dat */
	public static int nextObjectId = 200;
	/** Buoc tang cua tia dan loai 49 moi khung hinh */
	public static int beamStepX;
	/**
	 * If beamStepX or beamStepY is zero, update treats type 49 like an ordinary bullet: it
	 * explodes at its last point and no beam is drawn.
	 */
	public static int beamStepY;

	/**
	 * Sets per-bullet defaults and then runs init. imageIndex stays 0 here, so types that cut
	 * slices use slice 0.
	 */
	public Bullet(byte bulletId, short[] dx, short[] dy, byte ownerId) {
		active = true;
		sparking = false;
		smoking = false;
		flickerFrame = 0;
		pathIndex = 0;
		size = 10;
		clockwise = false;
		spin = 0;
		spinTicks = 0;
		spinStep = 4;
		animTicks = 0;
		posing = false;
		playerFired = false;
		init(bulletId, dx, dy, ownerId);
	}

	/**
	 * Sets imageIndex before init because init reads it when cutting slices for types 0, 1, 9, 10,
	 * 17, 18, 19, 21 and 49. render also reads it for types 2 and 11.
	 */
	public Bullet(byte bulletId, short[] dx, short[] dy, byte ownerId, int slot) {
		active = true;
		sparking = false;
		smoking = false;
		flickerFrame = 0;
		pathIndex = 0;
		size = 10;
		clockwise = false;
		spin = 0;
		spinTicks = 0;
		spinStep = 4;
		animTicks = 0;
		posing = false;
		playerFired = false;
		imageIndex = slot;
		init(bulletId, dx, dy, ownerId);
	}

	/**
	 * Builds the waypoints after init so that type is already known. buildPoints adds points only
	 * for type 48.
	 */
	public Bullet(byte bulletId, short[] dx, short[] dy, byte ownerId, short[] px, short[] py) {
		active = true;
		sparking = false;
		smoking = false;
		flickerFrame = 0;
		pathIndex = 0;
		size = 10;
		clockwise = false;
		spin = 0;
		spinTicks = 0;
		spinStep = 4;
		animTicks = 0;
		posing = false;
		playerFired = false;
		init(bulletId, dx, dy, ownerId);
		buildPoints(px, py);
	}

	/**
	 * Byte mapping dan
	 */
	public static byte convertType(byte i) {
		// Maps input codes to bullet types: for example 3 gives 9, 9 gives 49, 10 gives 48 and 15
		// gives 37. Inputs 11 to 13, and any code without a case, give 0.
		int j;
		switch (i) {
		case 1:
			j = 1;
			break;
		case 2:
			j = 2;
			break;
		case 3:
			j = 9;
			break;
		case 4:
			j = 10;
			break;
		case 5:
			j = 11;
			break;
		case 6:
			j = 19;
			break;
		case 7:
			j = 21;
			break;
		case 8:
			j = 17;
			break;
		case 9:
			j = 49;
			break;
		case 10:
			j = 48;
			break;
		case 14:
			j = 33;
			break;
		case 15:
			j = 37;
			break;
		default:
			j = 0;
		}
		return (byte) j;
	}

	/**
	 * Gan loai, quy dao va chu so huu cua dan, roi chon hinh va hieu ung theo loai
	 * dan.
	 */
	private void init(byte _type, short[] dx, short[] dy, byte ownerId) {
		type = _type;
		slotIndex = ownerId;
		pathX = dx;
		pathY = dy;
		// The bullet starts at the first path point, so dx and dy need at least one element. The
		// arrays are stored by reference, which means later changes to them change the path.
		posX = dx[0];
		posY = dy[0];
		image = null;
		// Several types choose between two art sets by this value. A variant other than 0 or 1
		// leaves those types without sprite setup.
		int variant = GameScreen.messageBoard.variant;
		System.out.println("BulletId:" + _type);

		switch (_type) {
		case 0: {
			if (variant == 0) {
				fallbackImage = GameCanvas.cutImageFromSlices(0, imageIndex);
				trailing = true;
				animation = null;
			}
			if (variant == 1) {
				glowing = true;
				animation = new RotatedSprite(cannonImage, 14, 14);
				animated = true;
				fallbackImage = null;
			}
			break;
		}
		case 1: {
			image = GameCanvas.cutImageFromSlices(1, imageIndex);
			rotates = true;
			autoFire = true;
			break;
		}
		case 2: {
			// Type 2, like type 11 in variant 0, is built from a frame count rather than a sheet.
			// render draws both types with paintSlice and imageIndex.
			int f = 2;
			if (variant == 0) {
				animation = new RotatedSprite(f, 16, 16);
				animation.frameCount = f;
				animated = true;
			}
			if (variant == 1) {
				animation = new RotatedSprite(f, 16, 16);
				animation.frameCount = f;
				animated = true;
			}
			break;
		}
		case 3: {
			animation = new RotatedSprite(bombImage, 24, 24);
			animated = true;
			autoFireSecondary = true;
			break;
		}
		case 4: {
			animation = new RotatedSprite(specialBulletImage, 32, 32);
			autoFire = true;
			animated = true;
			break;
		}
		case 16: {
			animation = new RotatedSprite(specialBulletImage, 32, 32);
			autoFire = true;
			animated = true;
			break;
		}
		case 5: {
			animation = new RotatedSprite(specialBulletImage, 32, 32);
			// Type 5 gets the burst trail only when the local entity's hasAction is false.
			if (EntityManager.getLocalEntity().hasAction == true) {
			} else {
				autoFire = true;
			}
			break;
		}
		case 29: {
			image = rocketImage;
			rotates = true;
			break;
		}
		case 15: {
			// Type 15 starts inactive with an explosion already queued, so its first update call
			// explodes it.
			explodePending = true;
			active = false;
			break;
		}
		case 6: {
			animation = new RotatedSprite(5, 20, 20);
			animation.frameCount = 4;
			animated = true;
			break;
		}
		case 7: {
			animation = new RotatedSprite(grenadeImage, 8);
			// updateDirection sets either animated or reverseAnim by comparing the start x with
			// the local entity's x. This decides which way the grenade frames run.
			updateDirection();
			autoFire = true;
			break;
		}
		case 31: {
			animation = new RotatedSprite(grenadeImage, 8);
			updateDirection();
			autoFire = true;
			break;
		}
		case 33: {
			image = rocketImage;
			rotates = true;
			autoFire = true;
			break;
		}
		case 32: {
			fallbackImage = null;
			autoFire = true;
			break;
		}
		case 26:
		case 27: {
			image = rocketImage;
			rotates = true;
			autoFire = true;
			break;
		}
		case 37: {
			animation = new RotatedSprite(bigMissileImage, 18, 39);
			animated = true;
			break;
		}
		// Type 8 has no break, so it runs the type 56 setup. Both types use the web sprite, and
		// both leave a map object in explode.
		case 8: {

		}
		case 56: {
			animation = new RotatedSprite(webImage, 12, 12);
			updateDirection();
			autoFire = true;
			break;
		}
		case 13: {
			sparking = true;
			break;
		}
		case 34: {
			sparking = true;
			break;
		}
		case 9: {
			int total = 4;
			if (variant == 0) {
				animation = new RotatedSprite(GameCanvas.cutImageFromSlices(3, imageIndex), total);
			}
			if (variant == 1) {
				animation = new RotatedSprite(chuoi2Image, total);
			}
			updateFacing();
			animated = true;
			break;
		}
		case 10: {
			if (variant == 0) {
				image = GameCanvas.cutImageFromSlices(4, imageIndex);
				rotates = true;
			}
			if (variant == 1) {
				image = GameCanvas.cutImageFromSlices(4, imageIndex);
				rotates = true;
				glowing = true;
			}
			break;
		}
		case 49: {
			new StringBuffer("[p] ID BULLET= ").append(imageIndex);
			Image fx = GameCanvas.cutImageFromSlices(9, imageIndex);
			fallbackImage = fx;
			if (GameScreen.gameMode == 0) {
				trailing = true;
			}
			// mau cua tia lay tu diem anh thu 5 cua hinh dan
			int W = fx.getWidth();
			int H = fx.getHeight();
			int[] rawRGB = new int[W * H];
			fx.getRGB(rawRGB, 0, W, 0, 0, W, H);
			// Index 5 is the sixth pixel of the top row, so the slice must be at least six pixels
			// wide.
			colour = rawRGB[5];
			break;
		}
		case 11: {
			if (variant == 0) {
				animation = new RotatedSprite(5, 20, 20);
				animation.frameCount = 4;
				autoFireSecondary = true;
				animated = true;
			}
			if (variant == 1) {
				imageIndex = 0;
				animation = new RotatedSprite(danImage, 18, 18);
				autoFire = true;
				animated = true;
			}
			break;
		}
		case 12: {
			animation = new RotatedSprite(5, 20, 20);
			animation.frameCount = 4;
			autoFireSecondary = true;
			animated = true;
			break;
		}
		case 14:
		case 40: {
			spinning = true;
			break;
		}
		case 17:
		case 18: {
			if (variant == 0) {
				animation = new RotatedSprite(GameCanvas.cutImageFromSlices(8, imageIndex), 8);
			}
			if (variant == 1) {
				animation = new RotatedSprite(GameCanvas.cutImageFromSlices(8, imageIndex), 8);
				glowing = true;
			}
			animated = true;
			faceOnAim = true;
			break;
		}
		case 19: {
			if (variant == 0) {
				image = GameCanvas.cutImageFromSlices(6, imageIndex);
			}
			if (variant == 1) {
				image = gaBullImage;
				smoking = true;
				trailing = true;
			}
			rotates = true;
			break;
		}
		case 20: {
			if (variant == 0) {
				animation = new RotatedSprite(trungvangImage, 12, 11);
			}
			if (variant == 1) {
				animation = new RotatedSprite(trung2Image, 20, 20);
			}
			animated = true;
			break;
		}
		case 21: {
			if (variant == 0) {
				animation = new RotatedSprite(GameCanvas.cutImageFromSlices(7, imageIndex), 4);
				animated = true;
			}
			if (variant == 1) {
				animation = new RotatedSprite(boomerangImage, 4);
				animated = true;
				glowing = true;
			}
			break;
		}
		case 43: {
			fallbackImage = Player.defaultIcon;
			break;
		}
		case 44: {
			animation = new RotatedSprite(laserImage, 19, 19);
			rotates = true;
			break;
		}
		case 47: {
			animation = new RotatedSprite(axitImage, 15, 15);
			rotates = true;
			break;
		}
		case 48: {
			animation = new RotatedSprite((Image) null, 14, 14);
			break;
		}
		case 51:
		case 53: {
			trailing = true;
			break;
		}
		case 36: {
			animation = new RotatedSprite(specialBulletImage, 32, 32);
			if (!EntityManager.getLocalEntity().hasAction)
				autoFire = true;
			break;
		}
		case 57: {
			sparking = true;
			break;
		}
		case 41: {
			fallbackImage = null;
			autoFire = true;
			break;
		}
		case 22: {
			animation = new RotatedSprite(chuotBullImage, 25, 13);
			animated = true;
			faceOnAim = true;
			break;
		}
		case 23:
		case 54: {
			animation = new RotatedSprite(saobangImage, 15, 15);
			animated = true;
			rotates = true;
			break;
		}
		case 24: {
			animation = new RotatedSprite(thienthachImage, 27, 28);
			animated = true;
			break;
		}
		case 25: {
			animation = new RotatedSprite(daodatImage, 16, 16);
			animated = true;
			break;
		}
		case 52: {
			animation = new RotatedSprite(daodat2Image, 24, 24);
			animated = true;
			break;
		}
		case 55: {
			animation = new RotatedSprite(chatlongImage, 20, 20);
			animated = true;
			fallbackImage = null;
			break;
		}
		case 30: {
			animation = new RotatedSprite(khoangImage, 32, 32);
			animated = true;
			break;
		}
		case 28: {
			animation = new RotatedSprite(missile13Image, 23, 23);
			animated = false;
			break;
		}
		}
		// Start of the second beam segment for type 49: the point of the path with the smallest y.
		if (_type == 49) {
			int[] point = findLowestPoint(dx, dy);
			startX = point[0];
			startY = point[1];
		}
		// stateFlag is cleared for every new bullet. Types 31, 32 and 35 explode as soon as they
		// are created and set stateFlag to 2 unless the local entity uses gun type 15.
		GameSettings.stateFlag = 0;
		if (_type == 31 || _type == 32 || _type == 35) {
			explode();
			if (EntityManager.getLocalEntity().gunType != 15) {
				GameSettings.stateFlag = 2;
			}
		}
		// With gun type 13 or 14, a type 36 shot carries the local entity: landX becomes the final
		// path x, and update moves the entity along the path while hasAction is set.
		if (EntityManager.getLocalEntity().gunType == 13) {
			EntityManager.getLocalEntity().shiftX = -5;
			EntityManager.getLocalEntity().shiftY = 5;
			if (_type == 36) {
				EntityManager.getLocalEntity().lastY = 1;
				EntityManager.getLocalEntity().landX = pathX[pathX.length - 1];
				playerFired = true;
			}
		}
		if (EntityManager.getLocalEntity().gunType == 14 && _type == 36) {
			EntityManager.getLocalEntity().landX = pathX[pathX.length - 1];
			EntityManager.getLocalEntity().isActive = true;
			playerFired = true;
		}
		// Muzzle effect at the start point: an Effect in variant 1 and a particle otherwise. Each
		// branch skips its own pair of types.
		if (GameScreen.messageBoard.variant == 1) {
			if (_type != 11 && _type != 18) {
				new Effect(pathX[0], pathY[0], (byte) 0);
			}
		} else if (_type != 42 && _type != 47) {
			GameScreen.particles.spawn(pathX[0], pathY[0], (byte) 0);
		}
		if (_type == 45) {
			GameCanvas.pendingFlag = true;
			GameCanvas.pendingCount = 0;
		}
		SoundManager.playSound(1);
	}

	/**
	 * Forward mode: types 3, 4 and 20 take the frame from tickCounter, so it changes every two
	 * ticks (tickCounter 5 gives 0, 6 gives 1). Type 55 advances on every other gameTick, and the
	 * rest advance by one and wrap when they equal frameCount. Reverse mode counts down and jumps
	 * to frameCount - 1 on the call after frame goes negative; type 4 uses tickCounter there as
	 * well.
	 */
	private void updateFrame(boolean reverse) {
		if (!reverse) {
			if (type == 3)
				frame = (GameScreen.tickCounter / 2) % 2;
			else if (type == 4)
				frame = (GameScreen.tickCounter / 2) % 2;
			else if (type == 20)
				frame = (GameScreen.tickCounter / 2) % 2;
			else if (type == 55) {
				if (GameCanvas.gameTick % 2 == 0) {
					frame++;
				}
			} else {
				frame++;
			}

			if (frame == animation.frameCount) {
				frame = 0;
			}
		} else {
			if (frame < 0) {
				frame = animation.frameCount - 1;
			} else {
				if (type == 4) {
					frame = (GameScreen.tickCounter / 2) % 2;
				} else {
					frame--;
				}
			}
		}
	}

	private void buildPoints(short[] px, short[] py) {
		points = new Vector();
		if (type == 48) {
			for (int i = 0; i < px.length; i++) {
				points.addElement(new Region(px[i], py[i]));
			}
		}

		new StringBuffer("[p] POSTION LENGHT= ").append(points.size());
	}

	/**
	 * True for types 4, 14, 16, 23 and 28. explode sends each of these to a BulletController or
	 * messageBoard routine of its own.
	 */
	public static boolean isTrailType(int type2) {
		return type2 == 4 || type2 == 14 || type2 == 16 || type2 == 23 || type2 == 28;
	}

	/**
	 * Di theo duong thang tu diem dau den diem cuoi, tra ve diem dau tien cham
	 * dia hinh hoac null.
	 */
	public static int[] findFirstHit(int start_x, int start_y, int end_x, int end_y) {
		// Integer line walk: each step moves along the longer axis, and also along the shorter one
		// whenever the error pk reaches longest. MapManager.isHit is tested at every point from
		// start to end. From (0,0) to (4,2): longest is 4, shortest is 2 and pk starts at 2, so
		// the points checked are (0,0), (1,1), (2,1), (3,2), (4,2). Equal start and end check one
		// point.
		int xCur = start_x;
		int yCur = start_y;
		int pk;
		int dx = end_x - xCur;
		int dy = end_y - yCur;
		int dx1 = 0;
		int dy1 = 0;
		int dx2 = 0;
		int dy2 = 0;
		int longest;
		int shortest;
		if (dx < 0)
			dx1 = -1;
		else if (dx > 0)
			dx1 = 1;
		if (dy < 0)
			dy1 = -1;
		else if (dy > 0)
			dy1 = 1;
		longest = Math.abs(dx);
		shortest = Math.abs(dy);
		if (longest <= shortest) {
			longest = Math.abs(dy);
			shortest = Math.abs(dx);
			if (dy < 0)
				dy2 = -1;
			else if (dy > 0)
				dy2 = 1;
			dx2 = 0;
		} else {
			dx2 = dx1;
			dy2 = 0;
		}
		pk = longest >> 1;
		for (int i = 0; i <= longest; i++) {
			if (MapManager.isHit(xCur, yCur))
				return new int[] { xCur, yCur };
			pk += shortest;
			if (pk >= longest) {
				pk -= longest;
				xCur += dx1;
				yCur += dy1;
			} else {
				xCur += dx2;
				yCur += dy2;
			}
		}
		return null;
	}

	/**
	 * facing is 0 when the bullet is to the right of the local entity and 2 otherwise.
	 */
	private void updateFacing() {
		if (posX > EntityManager.getLocalEntity().x) {
			facing = 0;
		} else {
			facing = 2;
		}
	}

	/**
	 * flag is the particle kind: 0 when called for autoFire and 1 for autoFireSecondary.
	 */
	private void fireBurst(byte flag) {
		burstCounter++;
		if (burstCounter > 3) {
			GameScreen.particles.spawn(posX, posY, flag);
			burstCounter = 0;
		}
	}

	/**
	 * Types 17 and 19 count ticks in update and act when the count equals messageBoard.speed.
	 */
	public static boolean isBouncing(int type2) {
		return type2 == 17 || type2 == 19;
	}

	/**
	 * maxY actually holds the smallest y. The method returns the x and y at the first index with
	 * that value, so dy {50,20,30,20} gives the point at index 1. An empty dy throws on dy[0].
	 */
	private static int[] findLowestPoint(short[] dx, short[] dy) {
		short maxY = dy[0];
		for (int i = 1; i < dy.length; i++) {
			if (dy[i] < maxY) {
				maxY = dy[i];
			}
		}
		for (int i = 0; i < dy.length; i++) {
			if (dy[i] == maxY) {
				short toaDo = dx[i];
				return new int[] { toaDo, maxY };
			}
		}
		return null;
	}

	private void updateDirection() {
		if (posX > EntityManager.getLocalEntity().x) {
			animated = true;
		} else
			reverseAnim = true;
	}

	/**
	 * Spawns two particles mirrored about the bullet, along the angle BulletController.shotTotal.
	 * spin moves by 4 on the first call and by 2 after that, and its direction flips every third
	 * call. From 0 it goes -4, -6, -8, then -6, -4, -2, then -4 again, so it swings between -8 and
	 * -2. flag 1, used by type 40, uses kind 13 for this pair and adds a pair of kind 7 at twice
	 * the distance (shift 9).
	 */
	private void spinEffect(int flag) {
		if (clockwise) {
			spin += spinStep;
		} else {
			spin -= spinStep;
		}
		spinStep = 2;
		int x = posX + (MathUtil.cos(BulletController.shotTotal) * spin >> 10);
		int y = posY - (MathUtil.sin(BulletController.shotTotal) * spin >> 10);
		int x2 = posX - (MathUtil.cos(BulletController.shotTotal) * spin >> 10);
		int y2 = posY + (MathUtil.sin(BulletController.shotTotal) * spin >> 10);
		GameScreen.particles.spawn(x, y, (byte) (flag != 0 ? 13 : 7));
		GameScreen.particles.spawn(x2, y2, (byte) (flag != 0 ? 13 : 7));
		if (flag == 1) {
			x = posX + (MathUtil.cos(BulletController.shotTotal) * spin >> 9);
			y = posY - (MathUtil.sin(BulletController.shotTotal) * spin >> 9);
			x2 = posX - (MathUtil.cos(BulletController.shotTotal) * spin >> 9);
			y2 = posY + (MathUtil.sin(BulletController.shotTotal) * spin >> 9);
			GameScreen.particles.spawn(x, y, (byte) 7);
			GameScreen.particles.spawn(x2, y2, (byte) 7);
		}
		spinTicks++;
		if (spinTicks == 3) {
			spinTicks = 0;
			clockwise = !clockwise;
		}
	}

	/**
	 * Used only by type 25. Each tick the bullet is inside terrain, it sprays debris and calls
	 * MapManager.fireBullet at its point. It explodes when x leaves 0 to mapWidth, or when y is
	 * above mapHeight or below 100.
	 */
	private void checkBounds() {
		animTicks++;
		if (MapManager.isHit(posX, posY)) {
			GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
					MathUtil.randomRange(-8, -5), (byte) 2);
			MapManager.fireBullet(posX, posY, type);
		}
		if (posX < 0 || posX > MapManager.mapWidth || posY > MapManager.mapHeight || posY < 100) {
			explode();
		}
	}

	/**
	 * Type 28 fuse. Because of the short-circuit &&, animTicks counts only while timerActive is
	 * set, and the 20th such call explodes the bullet and resets the count.
	 */
	private void tickTimer() {
		if (timerActive && ++animTicks == 20) {
			animTicks = 0;
			explode();
		}
	}

	/**
	 * Used only by type 30. update reloads posY from the path before this runs, so the 2-pixel
	 * drop is a fixed offset from the path and does not build up.
	 */
	private void fall() {
		posY += 2;
		if (MapManager.isHit(posX, posY)) {
			MapManager.fireBullet(posX, posY - 5, type);
			GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(5), MathUtil.randomInt(5),
					(byte) 2);
			GameScreen.particles.spawnWith(posX, posY, -MathUtil.randomInt(5), MathUtil.randomInt(5), (byte) 2);
		}
		if (++animTicks == 0) {
			explode();
		}
	}

	/**
	 * Called when the path runs out or the bullet leaves the map. Type 26 drops its pending
	 * release and type 17 its pending split, and both set bulletsLeft back to 1.
	 */
	private void clearFlags() {
		if (type == 26) {
			explodeOnHit = false;
			GameScreen.messageBoard.bulletsLeft = 1;
		}
		if (type == 17) {
			pendingCollect = false;
			GameScreen.messageBoard.bulletsLeft = 1;
		}
	}

	/**
	 * Xu ly no cua dan: gay sat thuong nguoi choi gan do, tao hieu ung theo loai
	 * dan roi go dan khoi danh sach.
	 */
	private void explode() {
		// Direct hit: the first non-null entity whose 34x34 box, starting at x-17 and y-29,
		// contains the bullet gets onHit. The argument is 2 if that entity's hitState is nonzero
		// and 0 otherwise. Types 5, 6, 22 and 30 skip this check.
		if (type != 6 && type != 5 && type != 22 && type != 30) {
			for (int i = 0; i < EntityManager.entities.length; i++) {
				Player target = EntityManager.entities[i];
				if (target != null && MathUtil.inRect(posX, posY, target.x - 17, target.y - 29, 34, 34)) {
					Player hit = EntityManager.entities[i];
					hit.onHit(hit.hitState != 0 ? 2 : 0);
					break;
				}
			}
		}
		if (type == 34) {
			new Effect(posX, posY, (byte) 1);
		} else if (type == 4) {
			BulletController.burstAt(posX, posY);
		} else if (type == 14) {
			BulletController.scatterAt(posX, posY);
		} else if (type == 13) {
			BulletController.strikeColumn(posX);
		} else if (type == 23) {
			BulletController.startStarFall();
		} else if (type == 16) {
			new Effect(posX, posY, (byte) 0);
			GameScreen.messageBoard.hammerAt(posX, posY);
		} else if (type == 17) {
			if (pendingCollect) {
				GameScreen.messageBoard.splitAt(posX, posY);
			}
			new Effect(posX, posY, (byte) 0);
			MapManager.fireBullet(posX, posY, type);
		} else if (type == 26) {
			if (explodeOnHit) {
				BulletController.releaseDrop();
			}
			new Effect(posX, posY, (byte) 0);
			MapManager.fireBullet(posX, posY, type);
		} else if (type == 28) {
			BulletController.finishSquare();
			new Effect(posX, posY, (byte) 0);
		} else if (type == 30) {
			new Effect(posX, posY, (byte) 1);
		} else if (type == 5 || type == 36) {
			// Types 5 and 36 move the owner to the impact point and end that entity's turn.
			// setPosition takes short coordinates, so the point must fit in a short.
			EntityManager.setPosition(slotIndex, (short) posX, (short) posY);
			Player fighter = EntityManager.entities[slotIndex];
			if (!fighter.moving) {
				fighter.moving = true;
			}
			fighter.myTurn = false;
			if (!EntityManager.getLocalEntity().hasAction)
				new Effect(posX, posY, (byte) 1);
			else {
				if (EntityManager.getLocalEntity().gunType == 13) {
					EntityManager.getLocalEntity().lastY = 0;
					EntityManager.getLocalEntity().shiftY = 8;
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
							MathUtil.randomRange(-8, -5), (byte) 3);
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(3),
							MathUtil.randomRange(-8, -4), (byte) 3);
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(2),
							MathUtil.randomRange(-8, -4), (byte) 3);
				}
				if (EntityManager.getLocalEntity().gunType == 14) {
					EntityManager.getLocalEntity().isMoving = false;
					EntityManager.getLocalEntity().isActive = false;
				}
			}
		} else if (type == 8 || type == 56) {
			// Each map object left by types 8 and 56 takes the next id from the static counter,
			// which starts at 200. It is placed at an offset of (-21, -20) from the impact point.
			int objectId = nextObjectId++;
			MapManager.addBullet(new MapObject(objectId, posX - 21, posY - 20, MapObject.defaultKind, true));
			new Effect(posX, posY, (byte) 1);
		} else if (type == 57) {
			new Effect(posX, posY, (byte) 1);
		} else if (type != 53) {
			if (type == 47) {
				new Effect(posX, posY, (byte) 10);
				MapManager.fireBullet(posX, posY, type);
			} else {
				new StringBuffer("[p] x Last= ").append(posX).append(" y Last= ").append(posY);
				MapManager.fireBullet(posX, posY, type);
				// explodeMult is the bound passed to randomInt when choosing between debris kinds
				// 2 and 3. Type 19 always uses kind 8.
				byte explodeMult;
				if (type == 0 || type == 7 || type == 3 || type == 31 || type == 32) {
					if (type == 31 || type == 32) {
						EntityManager.getLocalEntity().isVisible = false;
					}
					explodeMult = 2;
				} else {
					explodeMult = 3;
				}
				if (type == 31) {
					new Effect(posX - 30, posY + 5, (byte) 0);
					new Effect(posX, posY, (byte) 0);
					new Effect(posX + 30, posY + 5, (byte) 0);

					GameScreen.particles.spawn(posX - 30, posY + 5, (byte) 4);
					GameScreen.particles.spawn(posX, posY, (byte) 4);
					GameScreen.particles.spawn(posX + 30, posY + 5, (byte) 4);
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
							MathUtil.randomRange(-8, -5), (byte) 3);
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(3),
							MathUtil.randomRange(-8, -4), (byte) 3);
					GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(2),
							MathUtil.randomRange(-8, -4), (byte) 3);
				}

				// Two passes, each spawning one particle with a positive horizontal value and one
				// with a negative value, both with a vertical value between -10 and -8. That makes
				// four debris particles.
				for (int i = 0; i < 2; i++) {
					byte fallback;
					if (MathUtil.randomInt(explodeMult) > 0) {
						fallback = 2;
					} else {
						fallback = 3;
					}
					if (type == 19) {
						fallback = 8;
					}
					GameScreen.particles.spawnWith(posX, posY, Math.abs(MathUtil.randomInt(4)),
							-MathUtil.randomRange(8, 10), fallback);
					GameScreen.particles.spawnWith(posX, posY, -Math.abs(MathUtil.randomInt(4)),
							-MathUtil.randomRange(8, 10), fallback);
				}
				if (type == 3) {
					new Effect(posX - 30, posY + 5, (byte) 0);
					new Effect(posX, posY, (byte) 0);
					new Effect(posX + 30, posY + 5, (byte) 0);

					GameScreen.particles.spawn(posX - 30, posY + 5, (byte) 4);
					GameScreen.particles.spawn(posX, posY, (byte) 4);
					GameScreen.particles.spawn(posX + 30, posY + 5, (byte) 4);
				} else if (type == 15) {
					new Effect(posX, posY + 20, (byte) 0);
					GameScreen.particles.spawn(posX, posY, (byte) 4);
				} else if (type != 13) {
					if (type == 19) {
						GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
								MathUtil.randomRange(-8, -5), (byte) 10);
					} else if (type == 22) {
						new Effect(posX - 30, posY + 5, (byte) 0);
						new Effect(posX, posY, (byte) 0);
						new Effect(posX + 30, posY + 5, (byte) 0);

						GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
								MathUtil.randomRange(-8, -5), (byte) 9);
					} else if (type == 35) {
						if (EntityManager.getLocalEntity().gunType != 15) {
							new Effect(posX - 15, posY + 15, (byte) 0);
							new Effect(posX + 15, posY + 15, (byte) 0);
						}
					} else if (type == 37) {
						// Types 37, 40, 45, 50, 54 and 55 only record the impact point in
						// GameScreen flags for GameScreen to handle.
						GameScreen.bigMissileHit = true;
						GameScreen.bigMissileHitX = posX;
						GameScreen.bigMissileHitY = posY;
					} else if (type == 40) {
						GameScreen.beamHit = true;
						GameScreen.beamHitX = posX;
						GameScreen.beamHitY = posY;
					} else if (type == 54) {
						GameScreen.starHit = true;
						GameScreen.starHitX = posX;
						GameScreen.starHitY = posY;
					} else if (type == 50) {
						GameScreen.strikeHit = true;
						GameScreen.strikeHitX = posX;
						GameScreen.strikeHitY = posY;
						GameSettings.stateFlag = 2;
					} else if (type == 55) {
						GameScreen.liquidHit = true;
						GameScreen.liquidHitX = posX;
						GameScreen.liquidHitY = posY;
					} else if (type == 55) {
						new Effect(posX, posY, (byte) 15);
					} else if (type == 54) {
						new Effect(posX, posY, (byte) 14);
					} else if (type == 42) {
						// Type 42 queues a spark from every entity with gunType 16 and a state
						// other than 5 to the impact point, then sets spawnActive.
						for (int i = 0; i < EntityManager.entities.length; i++) {
							Player target = EntityManager.entities[i];
							if (target != null && target.gunType == 16 && target.state != 5) {
								BulletController.sparkQueue.addElement(new Region(target.x, target.y, posX, posY));
							}
						}
						BulletController.spawnActive = true;
					} else if (type == 45) {
						Player owner = EntityManager.entities[slotIndex];
						GameScreen.particles.spawnLine(owner.x, owner.y, posX, posY, 0);
						GameScreen.beamHit = true;
						GameScreen.beamHitX = posX;
						GameScreen.beamHitY = posY;
					} else if (type == 43) {
						new Effect(posX, posY, (byte) 7);
					} else if (type == 44) {
						new Effect(posX, posY, (byte) 9);
					} else if (type == 48) {
						new Effect(posX, posY, (byte) 7);
					} else if (type == 51) {
						new Effect(posX, posY, (byte) 12);
					} else if (type != 53) {
						// Remaining types: variant 0 makes one Effect, kind 9 for type 49 and kind
						// 0 with a particle otherwise. Variant 1 chooses by type and always sets
						// stateFlag to 2.
						if (GameScreen.messageBoard.variant == 0) {
							if (type == 49) {
								new Effect(posX, posY, (byte) 9);
							} else {
								new Effect(posX, posY, (byte) 0);
								GameScreen.particles.spawn(posX, posY, (byte) 4);
							}
						} else {
							if (type == 0) {
								new Effect(posX, posY, (byte) 0);
								new Effect(posX - 35, posY, (byte) 0);
								new Effect(posX + 35, posY, (byte) 0);
							} else if (type == 10) {
								new Effect(posX, posY, (byte) 7);
							} else if (type == 49) {
								// Three sparks start at y 0, at random x values across the screen
								// width shifted by spawnRange, and head for the impact point.
								for (int j = 0; j < 3; j++) {
									BulletController.sparkQueue.addElement(new Region(
											MathUtil.randomRange(GameSettings.spawnRange,
													GameCanvas.wdith + GameSettings.spawnRange),
											0, posX, posY));
								}
								BulletController.spawnActive = true;
								new Effect(posX, posY, (byte) 0);
							} else if (type != 20 && type != 9) {
								new Effect(posX, posY, (byte) 0);
								GameScreen.particles.spawn(posX, posY, (byte) 4);
							} else {
								new Effect(posX, posY, (byte) 7);
							}
							GameSettings.stateFlag = 2;
						}
					}
				}
				SoundManager.playSound(0);
			}
		}
		// Every type except 15 is removed here with the hit flag true. update removes type 15
		// after 26 fuse ticks instead.
		if (type != 15) {
			GameScreen.messageBoard.removeBullet(this, true, posX, posY, exitX, exitY, slotIndex);
		}
		// refreshPending is a one-shot request, consumed by the first explosion that sees it.
		if (Player.refreshPending) {
			EntityManager.storePositions();
			Player.refreshPending = false;
		}
	}

	public final void update() {
		// The previous tick's point, kept so that rotation, trails and type 37 facing can use the
		// direction of this step.
		int lastX = posX;
		int lastY = posY;
		posX = pathX[pathIndex];
		posY = pathY[pathIndex];
		// With nonzero beam steps, type 49 stops at its second-to-last point and stores it as the
		// second beam origin. After 10 held ticks it shows the beam, and render grows the beam and
		// explodes the bullet.
		if (type == 49) {
			if (beamStepX == 0 || beamStepY == 0) {
				if (pathIndex == pathX.length - 1) {
					explode();
					return;
				}
			} else {
				if (pathIndex == pathX.length - 2) {
					startX = posX;
					startY = posY;

					if (posX < 0 || posX > MapManager.mapWidth) {
						explode();
					}

					holdTicks++;
					if (holdTicks == 10) {
						holdTicks = 0;
						beamVisible = true;
					}
					return;
				}
			}
		}
		if (GameScreen.gameMode != 2 && trailing) {
			GameScreen.particles.spawn(posX + MathUtil.randomRange(-3, 3),
					posY + MathUtil.randomRange(-3, 3), (byte) 19);
		}
		// With hasAction set, type 36 drags the local entity one point behind the bullet. Forcing
		// pathIndex to at least 1 keeps index -1 from being read.
		if (type == 36) {
			if (pathIndex <= 0)
				pathIndex = 1;
			if (EntityManager.getLocalEntity().hasAction) {
				EntityManager.getLocalEntity().x = pathX[pathIndex - 1];
				EntityManager.getLocalEntity().y = pathY[pathIndex - 1];
			}
		}
		if (pathIndex > pathX.length - 1) {
			pathIndex = pathX.length - 1;
			if (type == 27) {
				new Effect(posX, posY, (byte) 0);
			}
			clearFlags();
			posX = pathX[pathIndex];
			posY = pathY[pathIndex];
			if (type != 28) {
				explode();
			}
			if (type == 28) {
				timerActive = true;
				animated = true;
			}
		}
		if (autoFire) {
			fireBurst((byte) 0);
		}
		if (autoFireSecondary) {
			fireBurst((byte) 1);
		}
		if (glowing) {
			GameScreen.particles.spawn(posX + MathUtil.randomRange(-7, 7), posY + MathUtil.randomRange(-7, 7),
					(byte) 21);
		}
		// An exact match with the check point adds an Effect and turns on the flicker overlay. The
		// test repeats on each tick the bullet stays there.
		if (posX == Player.checkX && posY == Player.checkY) {
			new Effect(posX, posY, (byte) 0);
			reachedTarget = true;
		}
		// When a type 48 bullet lands exactly on its next waypoint, it poses. Directions 0 and 1
		// from Geometry.direction give pose frame 3, and any other gives 1. At the first waypoint
		// with direction 0, frameOffset becomes 4, frame 7 shows for two updates, and then frame
		// returns to 4.
		if (type == 48 && pointIndex < points.size()) {
			Region point = (Region) points.elementAt(pointIndex);
			int pointX = point.posX;
			int pointY = point.posY;

			int direction = Geometry.direction(lastX, lastY, posX, posY);
			int poseBase;
			if (direction != 0 && direction != 1)
				poseBase = 1;
			else
				poseBase = 3;

			if (posX == pointX && posY == pointY) {
				poseFrame = poseBase;
				posing = true;
				pointIndex++;
				frameOffset += 4;
			}
		}

		if (posing) {
			frame = poseFrame + frameOffset;
			phaseTicks++;
			if (phaseTicks == 3) {
				phaseTicks = 0;
				posing = false;
				frame = frameOffset;
			}

			new StringBuffer("[p] CURR FRAME= ").append(frame);
		}

		// Vet bomb
		if (trailing && (Math.abs(posX - lastX) >= 10 || Math.abs(posY - lastY) >= 10)) {
			GameScreen.particles.spawn((posX + lastX) / 2 + MathUtil.randomRange(-3, 3),
					(posY + lastY) / 2 + MathUtil.randomRange(-3, 3), (byte) 19);
		}
		// Smoke appears only on every tenth gameTick.
		if (smoking && GameCanvas.gameTick % 10 == 0) {
			GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
					MathUtil.randomRange(-8, -5), (byte) 8);
		}
		if (glowing) {
			int dx = MathUtil.randomRange(-7, 7);
			int dy = MathUtil.randomRange(-7, 7);
			if (Math.abs(posX - lastX) >= 10 || Math.abs(posY - lastY) >= 10) {
				GameScreen.particles.spawn((posX + lastX) / 2 + dx, (posY + lastY) / 2 + dy, (byte) 21);
			}
		}
		if (isBouncing(type)) {
			animTicks++;
			new StringBuffer("[p] TIME COUNT= ").append(animTicks).append(" FORCE2= ")
					.append(GameScreen.messageBoard.speed);
			// Only when spawnCount is above 1, at the tick where animTicks equals
			// messageBoard.speed: type 17 adds 3 to bulletsLeft and explodes with a split, and
			// type 19 raises an alert at its position.
			if (BulletController.spawnCount > 1) {
				if (animTicks == GameScreen.messageBoard.speed && type == 17) {
					pendingCollect = true;
					GameScreen.messageBoard.bulletsLeft += 3;
					explode();
				}
				if (animTicks == GameScreen.messageBoard.speed && type == 19) {
					BulletController.requestAlert(posX, posY);
				}
			}
		}
		if (spinning) {
			if (type == 14) {
				spinEffect(0);
			}
			if (type == 40) {
				spinEffect(1);
			}
		}
		if (type == 25) {
			checkBounds();
		}
		if (type == 52 && MapManager.isHit(posX, posY)) {
			GameScreen.particles.spawnWith(posX, posY, MathUtil.randomInt(4),
					MathUtil.randomRange(-8, -5), (byte) 2);
			new Effect(posX, posY, (byte) 0);
			MapManager.fireBullet(posX, posY, type);
		}
		if (type == 28) {
			tickTimer();
		}
		if (type == 30) {
			fall();
		}
		if (sparking) {
			GameScreen.particles.spawn(posX, posY, (byte) 1);
		}

		/// Xoay dan
		if (rotates) {
			// angle * 2 / 45 maps degrees to steps of 22.5: 90 gives 4 and 180 gives 8. Type 44
			// folds frames above 7 back with 15 - frame, so 10 becomes 5.
			int deltaX = posX - lastX;
			int deltaY = posY - lastY;
			int curAngle = MathUtil.angle(deltaX, deltaY);
			frame = curAngle << 1;
			frame /= 45;
			travelAngle = curAngle;
			if (type == 44 && frame > 7) {
				frame = 15 - frame;
			}
		}
		if (faceOnAim) {
			updateFacing();
		}

		/// Bat dau update Frame
		if (animated) {
			// For type 37, an angle of -90 or 270 gives facing 0 with particles 15 pixels below,
			// and 90 gives facing 3 with particles 15 pixels above. The particles appear on every
			// other gameTick.
			if (type == 37) {
				int deltaX = posX - lastX;
				int deltaY = posY - lastY;
				angle = MathUtil.angle(deltaX, deltaY);
				if (angle == -90 || angle == 270) {
					facing = 0;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particles.spawn(posX, posY + 15, (byte) 15);
					}
				}
				if (angle == 90) {
					facing = 3;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particles.spawn(posX, posY - 15, (byte) 15);
					}
				}
			}
			updateFrame(false);
		} else if (reverseAnim) {
			updateFrame(true);
		}
		if (type == 4 && GameScreen.gameMode == 0) {
			GameScreen.showFx = true;
		}
		if (type == 23 || type == 54) {
			GameScreen.particles.spawn(posX - MathUtil.randomInt(5), posY - MathUtil.randomInt(5), (byte) 11);
			GameScreen.particles.spawn(posX + MathUtil.randomInt(5), posY + MathUtil.randomInt(5), (byte) 11);
			GameScreen.particles.spawn(posX + MathUtil.randomInt(5), posY - MathUtil.randomInt(5), (byte) 11);
		}
		// An inactive type 15 explodes on its first update, because init queued it, and again at
		// fuseTicks 5 and 8. It is removed at 26, since its own explode never removes it.
		if (type == 15) {
			if (!active) {
				fuseTicks++;
				if (fuseTicks == 26) {
					GameScreen.messageBoard.removeBullet(this, true, posX, posY, exitX, exitY, slotIndex);
					return;
				}
				if (fuseTicks == 5 || fuseTicks == 8) {
					explodePending = true;
				}
			}
			if (explodePending) {
				explodePending = false;
				explode();
			}
		}
		// spawnBullets is polled on each tick until it returns true once. Type 0 passes 1 and
		// every other type passes 0.
		if (MapManager.levelLoaded && !hitMarked) {
			if (MapManager.spawnBullets(posX, posY, (byte) (type == 0 ? 1 : 0))) {
				hitMarked = true;
			}
		}
		// The bullet may go 500 pixels past either side of the map for type 19 and 64 for other
		// types, and 100 pixels below the map; there is no top limit. Past these limits it is
		// removed with the hit flag false and no explosion.
		short ofs = (short) (type == 19 ? 500 : 64);
		if (posX < -ofs || posX > MapManager.mapWidth + ofs || posY > MapManager.mapHeight + 100) {
			if (GameScreen.showFx) {
				GameScreen.showFx = false;
			}
			exitX = posX;
			exitY = posY;
			clearFlags();
			GameScreen.messageBoard.removeBullet(this, false, posX, posY, exitX, exitY, slotIndex);
			return;
		}
		// Every tick advances one path point until the last one. Reaching it falls through to the
		// final explode, which for type 26 first decides how many bullets are left; type 28 arms
		// tickTimer there instead.
		if (pathIndex < pathX.length - 1) {
			++pathIndex;
			return;
		}
		if (type == 28) {
			timerActive = true;
			animated = true;
			return;
		}
		// For type 26, a spawnCount other than 1 arms the release and sets bulletsLeft to 4, and a
		// single bullet leaves it at 1.
		if (type == 26) {
			if (BulletController.spawnCount != 1) {
				explodeOnHit = true;
				GameScreen.messageBoard.bulletsLeft = 4;
			} else {
				GameScreen.messageBoard.bulletsLeft = 1;
			}
		}

		explode();
	}

	public final void render(Graphics g) {

		// Called once per frame after update, and draw passes straight through to it. Bullets that
		// carry the local entity, and type 31, which explodes when created, draw nothing.
		if (playerFired == true || type == 31) {
			return;
		}
		if (reachedTarget) {
			flickerFrame++;
			if (flickerFrame == 5) {
				flickerFrame = 0;
			}
			// noEffectImage holds five 32x32 frames stacked vertically. Anchor 3 is HCENTER |
			// VCENTER, so the frame is centred on the bullet.
			g.drawRegion(noEffectImage, 0, flickerFrame * 32, 32, 32, 0, posX, posY, 3);
		}
		if (image != null) {
			GameCanvas.drawRotatedImage(image, travelAngle, g, posX, posY, true);
		} else if (animation != null) {
			// Types 2 and 11 draw slices of a shared sheet chosen by imageIndex. Every other
			// animated type paints frame with facing.
			if (type != 2 && type != 11) {
				animation.paintFrame(frame, posX, posY, facing, 3, g);
			} else if (type == 2) {
				animation.paintSlice(g, frame, posX, posY, imageIndex, 2);
			} else {
				animation.paintSlice(g, frame, posX, posY, imageIndex, 4);
			}
		} else if (fallbackImage == null) {
			// cot sang thu hep dan theo fuseTicks
			if (!active) {
				// The column runs from y -500 to posY + 20 and is drawn as nested stripes
				// narrowing from 20 to 4 pixels wide. Outer stripes drop away at fuseTicks 15, 17
				// and 20, and from 23 nothing is drawn.
				int realX = posX - 10;
				if (fuseTicks < 15) {
					g.setColor(0xffeaed);
					g.fillRect(realX, -500, 20, posY + 520);
					g.setColor(0xffaeb7);
					g.fillRect(posX - 8, -500, 16, posY + 520);
					g.setColor(0xff6673);
					g.fillRect(posX - 5, -500, 10, posY + 520);
					g.setColor(0xf0424f);
					g.fillRect(posX - 2, -500, 4, posY + 520);
				}
				if (fuseTicks >= 15 && fuseTicks < 17) {
					g.setColor(0xffeaed);
					g.fillRect(posX - 7, -500, 14, posY + 520);
					g.setColor(0xff6673);
					g.fillRect(posX - 5, -500, 10, posY + 520);
					g.setColor(0xf0424f);
					g.fillRect(posX - 2, -500, 4, posY + 520);
				}
				if (fuseTicks >= 17 && fuseTicks < 20) {
					g.setColor(0xffeaed);
					g.fillRect(posX - 4, -500, 8, posY + 520);
					g.setColor(0xf0424f);
					g.fillRect(posX - 2, -500, 4, posY + 520);
				}
				if (fuseTicks >= 20 && fuseTicks < 23) {
					g.setColor(0xffeaed);
					g.fillRect(posX - 2, -500, 4, posY + 520);
				}
			}
		} else {
			// Types 0 to 8, and type 49, cut their slice again on every frame: slice 9 for type 49
			// and slice 0 for the rest. If the cut returns null, the others draw fallbackImage as
			// a vertical strip of square frames indexed by imageIndex.
			if ((type >= 0 && type <= 8) || type == 49) {
				if (type == 49) {
					Image fx = GameCanvas.cutImageFromSlices(9, imageIndex);
					if (fx != null) {
						g.drawImage(fx, posX, posY, 3);
					}
				} else if (imageIndex != -1) {
					Image fx = GameCanvas.cutImageFromSlices(0, imageIndex);
					if (fx != null) {
						g.drawImage(fx, posX, posY, 3);
					} else {
						g.drawRegion(fallbackImage, 0, imageIndex * fallbackImage.getWidth(),
								fallbackImage.getWidth(), fallbackImage.getWidth(), 0,
								posX, posY, 3);
					}
				}
			} else {
				g.drawImage(fallbackImage, posX, posY, 3);
			}
		}
		// The beam is advanced here in render. On each frame the active tip moves by beamStepX and
		// beamStepY, and GameScreen.inputHandler's position follows it. The first segment stops
		// when its y drops below startY, snapping to (startX, startY). The second grows from there
		// and explodes at the last path point once its y reaches that point's y.
		if (type == 49 && beamVisible) {
			int beamColour;
			if (GameScreen.messageBoard.variant != 1) {
				beamColour = colour;
			} else {
				beamColour = 0x0af552;
			}
			// tia di len toi diem cao nhat, sau do tia thu hai di xuong
			if (!returning) {
				driftX += beamStepX;
				driftY += beamStepY;
				GameScreen.inputHandler.setPosition(pathX[0] + driftX, pathY[0] + driftY);
				if (pathY[0] + driftY < startY) {
					driftY = startY - pathY[0];
					driftX = startX - pathX[0];
					returning = true;
				}
			} else {
				driftX2 += beamStepX;
				driftY2 += beamStepY;
				GameScreen.inputHandler.setPosition(startX + driftX2, startY - driftY2);
				if (startY - driftY2 >= pathY[pathY.length - 1]) {
					posX = pathX[pathX.length - 1];
					posY = pathY[pathY.length - 1];
					explode();
				}
			}
			// Outside game mode 2, each segment is size lines side by side. With size 10, the
			// lines at offsets i = 4, 5 and 6 lie strictly between 3 and 7 and are white, and the
			// others use beamColour. Game mode 2 draws each segment as a single line.
			if (GameScreen.gameMode != 2) {
				for (int i = 0; i < size; i++) {
					if (i < size / 2 + size / 4 && i > size / 2 - size / 4) {
						g.setColor(0xffffff);
					} else {
						g.setColor(beamColour);
					}
					g.drawLine(pathX[0] - size / 2 + i, pathY[0], pathX[0] - size / 2 + i + driftX,
							driftY + pathY[0]);
				}
				for (int i = 0; i < size; i++) {
					if (i < size / 2 + size / 4 && i > size / 2 - size / 4) {
						g.setColor(0xffffff);
					} else {
						g.setColor(beamColour);
					}
					g.drawLine(startX - size / 2 + i, startY, startX - size / 2 + i + driftX2,
							startY - driftY2);
				}
			} else {
				g.setColor(beamColour);
				g.drawLine(pathX[0], pathY[0], driftX + pathX[0], driftY + pathY[0]);
				g.setColor(beamColour);
				g.drawLine(startX, startY, driftX2 + startX, startY - driftY2);
			}
		}
	}

	/** Per character, the bullet type of its third cost entry (the same array as TrajectoryData.bulletTypes). */
	public static byte[] menuLabels = new byte[10];
	public static Image wheelImage = BaseScreen.load("/vong.png");

	/**
	 * Drawing entry point; it only calls render.
	 */
	public final void draw(Graphics g) {
		render(g);
	}
}
