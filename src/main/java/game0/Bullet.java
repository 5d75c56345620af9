/*
 * Runs one projectile of a turn-based shooting game along a path given as parallel x and y short
 * arrays, moving one point per `update` call. The type code passed to the constructor sets the
 * sprite or image and a group of behaviour flags. Each tick, `update` reads those flags to emit
 * particles, choose animation frames, run per-type timers and test for hits. The flight ends in
 * `explode` when the path runs out, the bullet leaves the map or a type-specific timer fires.
 * `explode` stuns an entity it lands on, carves terrain, spawns effects and then asks the item
 * manager to remove the bullet. `paint` draws the current frame and, for type 49, a two-phase beam
 * whose progress can itself call `explode`.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bullet {
	/**
	 * Id handed to each `Explosion` that types 8 and 56 create in `explode`; it is
	 * post-incremented, so ids run 200, 201, 202 and so on.
	 */
	public static int bulletCounter = 200;

	/**
	 * Images shared by every bullet, loaded once by the static block below and picked per type in
	 * `init`.
	 */
	private static Image bombImage, specialBulletImage, grenadeImage, webImage, chuoiImage, blastImage;
	public static Image rocketImage;
	private static Image gaBulletImage, trungVangImage, trungImage;
	private static Image chuotBulletImage, thienThachImage, missile13Image, khoangImage, daoDatImage;
	private static Image daoDat2Image, saoBangImage, chatLongImage;
	public static Image gunIcon;
	private static Image danImage;
	private static Image boomerangImage, bigMissileImage, laserImage, acidImage, cannonImage;
	/**
	 * Per-paint steps that type 49 adds to its beam offsets; `update` also checks that both are
	 * non-zero before holding a type 49 bullet at its second-last point.
	 */
	public static int scrollStepX = 0;
	public static int scrollStepY = 0;
	public static  byte [] bytesBuffer=null;

	static {
		// All images except the blast strip and the acid sprite come from this one archive.
		ResourceArchive itemPack = new ResourceArchive("/item/item");
		bombImage = itemPack.load("bomb.png");
		specialBulletImage = itemPack.load("specialbullet.png");
		grenadeImage = itemPack.load("grenade.png");
		webImage = itemPack.load("web.png");
		chuoiImage = itemPack.load("chuoi2.png");
		gaBulletImage = itemPack.load("gaBull2.png");
		rocketImage = itemPack.load("rocket2.png");
		trungVangImage = itemPack.load("trungvang.png");
		trungImage = itemPack.load("trung2.png");
		chuotBulletImage = itemPack.load("chuotBull.png");
		thienThachImage = itemPack.load("thienthach.png");
		danImage = itemPack.load("dan.png");
		missile13Image = itemPack.load("13Missile.png");
		khoangImage = itemPack.load("khoang.png");
		daoDatImage = itemPack.load("daodat.png");
		daoDat2Image = itemPack.load("daodat2.png");
		saoBangImage = itemPack.load("saobang.png");
		gunIcon = itemPack.load("gunIcon.png");
		bigMissileImage = itemPack.load("bigMissile.png");
		laserImage = itemPack.load("laser.png");
		cannonImage = itemPack.load("cannon.png");
		chatLongImage = itemPack.load("chatlong.png");
		boomerangImage = itemPack.load("boomerang-big.png");
		String blastPath = "/effect/no.png";
		// Any exception from these two loads is swallowed, so a failed load leaves the field null;
		// a failure on the first also skips the second.
		try {
			blastImage = Image.createImage(blastPath);
			acidImage = Image.createImage("/item/axit.png");
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * When set, `update` picks `frameIndex` from the movement heading and `paint` rotates
	 * `frameImage` by `rotationAngle`.
	 */
	private boolean rotating = false;
	private boolean speedChecked = false;
	/**
	 * A hidden bullet still updates and explodes, but `paint` draws nothing for it.
	 */
	private boolean hidden = false;
	private Image image = null;
	private RotatedSprite sprite = null;
	private int frameIndex = 0;
	/**
	 * False only for type 15, which then counts `stateTimer` each tick and, when it has no sprite
	 * or image, is painted as a narrowing vertical beam.
	 */
	private boolean armed = true;
	private boolean glowing = false;
	public int angle;
	/**
	 * Colour read from one pixel of the type 49 image in `init`, used for that type's beam when
	 * the item manager's mode is not 1.
	 */
	private int frameColor;
	/**
	 * Orientation passed to `RotatedSprite.paint`; `checkSpeed` sets it to 0 or 2, and type 37
	 * sets 0 or 3 from its heading.
	 */
	private int facing = 0;
	/**
	 * Index into `EntityManager.slots` of the shooter; `explode` teleports that slot for types 5
	 * and 36.
	 */
	private byte ownerIndex;
	public byte bulletType;
	/**
	 * Path arrays are stored by reference, not copied, and must hold at least one point because
	 * `init` reads index 0.
	 */
	public short[] xPositions;
	public short[] yPositions;
	public int pathIndex = 0;
	/**
	 * For type 49, first the highest path point, found by `findTopPoint`, and later the point
	 * where the path is held while the beam plays.
	 */
	private int targetX;
	private int targetY;
	/**
	 * Selects the slice cut by `GameCanvas.cutImageFromSlices`; the five-argument constructor sets
	 * it before `init` so the slice lookups in `init` see it.
	 */
	private int imageId;
	/**
	 * False during the first beam phase (start point towards the target) and true once the beam
	 * has reached the target.
	 */
	private boolean handled = false;
	private boolean beamVisible;
	private Image frameImage;
	private int trailOffsetX;
	private int trailOffsetY;
	/**
	 * Waypoints that trigger a frame change for type 48; stays null unless the constructor with
	 * point arrays was used, and is only filled for type 48.
	 */
	private Vector positions;
	private int pointIndex;
	private boolean followingPath = false;
	private int trailDeltaX;
	private int trailDeltaY;
	private int trailLength = 10;
	/**
	 * Grows by 4 at each waypoint type 48 passes, moving that type to its next block of four
	 * frames.
	 */
	private int pathOffset;
	/**
	 * Signed distance of the side particles from the bullet in `spinWheel`; after the first calls
	 * it swings between -2 and -8.
	 */
	private int spinAngle = 0;
	private int pathTick;
	private int pathStartX;
	private int rotationAngle;
	private boolean reverseAnim = false;
	private boolean effectOn = false;
	private int effectFrame = 0;
	private int hitCounter = 0;
	private boolean firing = false;
	private boolean trailing = false;
	private boolean sparkling = false;
	private boolean pulsing = false;
	private boolean autoFire = false;
	private boolean animated = false;
	private boolean homing = false;
	private boolean clockwise = false;
	/**
	 * Ticks counted by type 15 while unarmed; drives its explosions, its beam width in `paint` and
	 * its removal at 26.
	 */
	private int stateTimer;
	/**
	 * `spinWheel` flips direction every third call; `spinStep` is 4 only for the first call and 2
	 * after that.
	 */
	private int spinTicks = 0;
	private int spinStep = 4;
	private int syncTicks = 0;
	/**
	 * Set when a charged shot ends so that `explode` also calls `requestReset` (type 17) or
	 * `requestFinish` (type 26); `resetFlags` clears both.
	 */
	private boolean resetFlag = false;
	private boolean finishFlag = false;
	/**
	 * Tick counter shared by `checkBounds`, `tickDelay`, `moveDown` and the special-type countdown
	 * in `update`.
	 */
	private int idleTicks = 0;
	private boolean expired = false;
	private boolean waitingEnd = false;
	private int x ;
	private int y ;
	/**
	 * Set only when the bullet leaves the map, just before `removeBullet`, so in that call they
	 * equal the current position.
	 */
	private int prevX;
	private int prevY;
	/**
	 * Latches after the first successful `BulletManager.fire` call, so each bullet registers at
	 * most one hit through that path.
	 */
	private boolean hitSomething;

	/**
	 * Maps a small code onto a bullet type code; for example 9 gives 49 and 14 gives 33. Codes 11
	 * to 13 and any code not listed give 0.
	 */
	public static byte mapBulletType(byte type) {
		switch (type) {
			case 1:
				return 1;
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
			case 10:
				return 48;
			case 14:
				return 33;
			case 15:
				return 37;
			default:
				return 0;
		}
	}

	public Bullet(byte type, short[] xs, short[] ys, byte owner) {
		this.init(type, xs, ys, owner);
	}
	public Bullet(byte type, short[] xs, short[] ys, byte owner, int imageId) {
		this.imageId = imageId;
		this.init(type, xs, ys, owner);
	}
	/**
	 * Builds the bullet as usual and then adds the waypoint list that type 48 uses to switch
	 * frames along its path.
	 */
	public Bullet(byte type, short[] xs, short[] ys, byte owner, short[] pointXs, short[] pointYs) {
		this.init(type, xs, ys, owner);
		this.initPositions(pointXs, pointYs);
	}
	/**
	 * Fixes the type and owner, moves the bullet to the first path point, then sets up per-type
	 * visuals and flags. It may explode the bullet at once, adjust the current entity, launch a
	 * start effect and play the fire sound.
	 */
	private void init(byte type, short[] xy, short[] y, byte owner) {
		this.bulletType = type;
		this.ownerIndex = owner;
		this.xPositions = xy;
		this.yPositions = y;
		this.x = xy[0];
		this.y = y[0];
		this.frameImage = null;
		// Read once at construction; 0 and 1 pick different image sets for several types, and
		// other values skip those mode branches.
		byte mode = GameScreen.itemManager.mode;
		System.out.println("BulletId:"+type);
		
		
		// Each case chooses at most one of `frameImage`, `sprite` or `image` and sets the flags
		// that `update` and `paint` read; types without a case keep the defaults.
		switch(type) {
			case 0:
				if (mode == 0) {
					image = GameCanvas.cutImageFromSlices(0,this.imageId);
					trailing = true;
					this.sprite = null;
				}
				if (mode == 1) {
					pulsing = true;
					sprite = new RotatedSprite(cannonImage, 14, 14);
					animated = true;
					image = null;
				}
				break;
			case 1:
				frameImage = GameCanvas.cutImageFromSlices(1,this.imageId);
				rotating = true;
				firing = true;
				break;
			case 2:
				if (mode == 0) {
					sprite = new RotatedSprite(2, 16, 16);
					sprite.frameCount=2;
					animated = true;
				}
				if (mode == 1) {
					sprite = new RotatedSprite(2, 16, 16);
					sprite.frameCount = 2;
					 animated = true;
				}
				break;
			case 3:
				sprite = new RotatedSprite(bombImage,24,24);
				this.animated = true;
				this.autoFire = true;
				break;
			case 4:
			case 16:
				sprite = new RotatedSprite(specialBulletImage,32,32);
				firing = true;
				animated = true;
				break;
			case 5:
			case 36:
				sprite = new RotatedSprite(specialBulletImage,32,32);
				if (!EntityManager.getCurrent().followsBullet) {
					firing = true;
				}
				break;
			case 6:
				sprite = new RotatedSprite(5,20,20);
				sprite.frameCount=4;
				animated = true;
				break;
			case 7:
			case 31:
				sprite = new RotatedSprite(grenadeImage, 8);
				// Chooses forward or reverse animation based on which side of the current entity
				// the bullet starts.
				updateFlags();
				firing = true;
				break;
			case 8:
			case 56:
				sprite = new RotatedSprite(webImage,12,12);
				updateFlags();
				firing = true;
				break;
			case 9:
				if (mode == 0) {
					Image v1 = GameCanvas.cutImageFromSlices(3, this.imageId);
					sprite = new RotatedSprite(v1, 4);
				}
				if (mode == 1) {
					this.sprite = new RotatedSprite(chuoiImage, 4);
				}
				this.checkSpeed();
				this.animated = true;
				break;
			case 10:
				if (mode == 0) {
					this.frameImage = GameCanvas.cutImageFromSlices(4, this.imageId);
					this.rotating = true;
				}
				if (mode == 1) {
					this.frameImage = GameCanvas.cutImageFromSlices(4, this.imageId);
					this.rotating = true;
					this.pulsing = true;
				}
				break;
			case 11:
				if (mode == 0) {
					sprite = new RotatedSprite(5,20,20);
					sprite.frameCount=4;
					autoFire = true;
					animated = true;
				}
				if (mode == 1) {
					this.imageId = 0;
					sprite = new RotatedSprite(danImage,18,18);
					firing = true;
					animated = true;
				}
				break;
			case 12:
				sprite = new RotatedSprite(5,20,20);
				sprite.frameCount=4;
				this.autoFire = true;
				animated = true;
				break;
			case 13:
				glowing = true;
				break;
			case 14:
			case 40:
				homing = true;
				break;
			case 15:
				expired = true;
				armed = false;
				break;
			case 17:
			case 18:
				if (mode == 0) {
					Image v1 = GameCanvas.cutImageFromSlices(8, this.imageId);
					this.sprite = new RotatedSprite(v1, 8);
				}
				if (mode == 1) {
					Image v1 = GameCanvas.cutImageFromSlices(8, this.imageId);
					sprite = new RotatedSprite(v1, 8);
					pulsing = true;
				}
				this.animated = true;
				this.speedChecked = true;
				break;
			case 19:
				if (mode == 0) {
					this.frameImage = GameCanvas.cutImageFromSlices(6, this.imageId);
				}
				if (mode == 1) {
					this.frameImage = gaBulletImage;
					this.sparkling = true;
					this.trailing = true;
				}
				this.rotating = true;
				break;
			case 20:
				if (mode == 0) {
					sprite = new RotatedSprite(trungVangImage, 12, 11);
				}
				if (mode == 1) {
					sprite = new RotatedSprite(trungImage, 20, 20);
				}
				this.animated = true;
				break;
			case 21:
				if (mode == 0) {
					Image v1 = GameCanvas.cutImageFromSlices(7, this.imageId);
					sprite = new RotatedSprite(v1, 4);
					this.animated = true;
				}
				if (mode == 1) {
					this.sprite = new RotatedSprite(boomerangImage, 4);
					this.animated = true;
					this.pulsing = true;
				}
				break;
			case 22:
				sprite = new RotatedSprite(chuotBulletImage,25,13);
				this.animated = true;
				this.speedChecked = true;
				break;
			case 23:
				sprite = new RotatedSprite(saoBangImage, 15,15);
				animated = true;
				rotating = true;
				break;
			case 24:
				sprite = new RotatedSprite(thienThachImage,27,28);
				this.animated = true;
				break;
			case 25:
				sprite = new RotatedSprite(daoDatImage,16,16);
				this.animated = true;
				break;
			case 26:
			case 27:
			case 33:
				frameImage = rocketImage;
				rotating = true;
				firing = true;
				break;
			case 28:
				sprite = new RotatedSprite(missile13Image,23,23);
				animated = false;
				break;
			case 29:
				frameImage = rocketImage;
				rotating = true;

				break;
			case 30:
				sprite = new RotatedSprite(khoangImage,32,32);
				this.animated = true;
				break;
			case 32:
			case 41:
				this.image = null;
				firing = true;
				break;
			case 34:
				glowing = true;
				break;
			case 37:
				sprite=new RotatedSprite(bigMissileImage,18,39);
				this.animated = true;
				break;
			case 43:
				this.image = Gunner.shotImage;
				break;
			case 44:
				sprite=new RotatedSprite(laserImage,19,19);
				this.rotating = true;
				break;
			case 47:
				sprite = new RotatedSprite(acidImage,15,15);
				rotating = true;
				break;
			case 48:
				sprite = new RotatedSprite(null,14,14);
				
				 break;
			case 49:
				new StringBuffer("[p] ID BULLET= ").append(imageId);
				this.image =  GameCanvas.cutImageFromSlices(9,this.imageId);
				if(GameScreen.gameMode == 0)
				this.trailing = true;
				// Samples the pixel at index 5 of the row-major ARGB array, which is column 5 of
				// the top row when the image is wider than five pixels; it becomes the beam
				// colour.
				int width = this.image.getWidth();
				int height = this.image.getHeight();
				int[] pixels = new int[width * height];
				this.image.getRGB(pixels, 0, width, 0, 0, width, height);
				this.frameColor = pixels[5];
				break;
			case 51:
			case 53:
				trailing = true;
				break;
			case 52:
				sprite = new RotatedSprite(daoDat2Image, 24, 24);
				this.animated = true;
				break;
			case 54: 
				sprite = new RotatedSprite(saoBangImage, 15, 15);
				animated = true;
				rotating = true;
				break;
			case 55:
				sprite = new RotatedSprite(chatLongImage, 20, 20);
				this.animated = true;
				image = null;
				break;
			case 57:
				glowing = true;
				break;
			default:
				 break;
		}
		// Starts the type 49 beam target at the highest point of the path, meaning the smallest y.
		if (type == 49) {
			int[] top = findTopPoint(xy, y);
			this.targetX = top[0];
			this.targetY = top[1];
		}

		// Each new bullet resets camera shake. Types 31, 32 and 35 explode at their start point
		// during construction, shaking the camera unless the current entity is of type 15.
		Camera.shake = 0;
		if (type == 31 || type == 32|| type == 35) {
			this.explode();
			if (EntityManager.getCurrent().typeId != 15) {
				Camera.shake = 2;
			}
		}
		if (EntityManager.getCurrent().typeId == 13) {
			EntityManager.getCurrent().shiftX = -5;
			EntityManager.getCurrent().shiftY = 5;
			// The bullet is hidden and the current entity is sent towards the x of the last path
			// point.
			if (type == 36) {
				EntityManager.getCurrent().flyState = 1;
				EntityManager.getCurrent().destinationX = this.xPositions[this.xPositions.length - 1];
				this.hidden = true;
			}
		}

		if (EntityManager.getCurrent().typeId == 14 && type == 36) {
			EntityManager.getCurrent().destinationX = this.xPositions[this.xPositions.length - 1];
			EntityManager.getCurrent().flying = true;
			this.hidden = true;
		}

		// Launch effect at the start point: mode 1 spawns an `Effect` except for types 11 and 18,
		// while other modes emit a particle except for types 42 and 47.
		if (GameScreen.itemManager.mode == 1) {
			if (type != 11 && type != 18) {
				new Effect(this.xPositions[0], this.yPositions[0], (byte) 0);
			}
		} else if (type != 42 && type != 47) {
			GameScreen.particleSystem.emit(this.xPositions[0], this.yPositions[0], (byte) 0);
		}

		if (type == 45) {
			GameCanvas.field_20 = true;
			GameCanvas.field_21 = 0;
		}

		SoundManager.play(1);
	}
	
	/**
	 * Returns true for exactly types 4, 14, 16, 23 and 28.
	 */
	public static boolean isHomingType(int type) {
				return type == 4 || type == 14 || type ==16 || type==23||type == 28;
		
	}
	 /**
	  * Types 17 and 19 count ticks in `update` towards the item manager's `shotMode` to trigger a
	  * charged action.
	  */
	 public static boolean isSpecialType(int type) {
	        return type == 17 || type == 19 ;
	    }
	 
	/**
	 * Forward: types 3, 4 and 20 take frame `frameTick / 2 % 2`, switching between 0 and 1 every
	 * two ticks. Type 55 steps on even game ticks and all other types step every call. Stepping
	 * frames wrap to 0 on reaching `frameCount`. Reverse steps down and wraps a negative index to
	 * the last frame, with type 4 again using the tick formula.
	 */
	private void animate(boolean reverse) {
		if (!reverse) {
				if(bulletType==3)
				this.frameIndex = GameScreen.frameTick / 2 % 2;
				else if(bulletType==4)
					this.frameIndex = GameScreen.frameTick / 2 % 2;
				else if(bulletType==20)
					this.frameIndex = GameScreen.frameTick / 2 % 2;
				else { if(bulletType==55) {
						if(GameCanvas.gameTick%2==0)
				 this.frameIndex++; } else
					 this.frameIndex++;
				}
				if (this.frameIndex == this.sprite.frameCount) {
					this.frameIndex = 0;
				}
		} else {
			if (this.frameIndex < 0) {
				this.frameIndex = this.sprite.frameCount - 1;
			}else {
			if(bulletType==4) 
				this.frameIndex = GameScreen.frameTick / 2 % 2;
			else
				this.frameIndex--;
			}
		}
	}
	/**
	 * Builds one `Point` per waypoint for type 48; every other type gets an empty list.
	 */
	private void initPositions(short[] xPos, short[] yPos) {
		this.positions = new Vector();
		if (this.bulletType == 48) {
			for (int i = 0; i < xPos.length; i++) {

				this.positions.addElement(new Point(xPos[i], yPos[i]));
			}
		}
		new StringBuffer("[p] POSTION LENGHT= ").append(this.positions.size());
	}
	// Returns the path point with the smallest y.
	private static int[] findTopPoint(short[] xPos, short[] yPos) {
		short minY = yPos[0];

		int i;
		for (i = 1; i < yPos.length; i++) {
			short value = yPos[i];
			if (value < minY) {
				minY = value;
			}
		}

		for (i = 0; i < yPos.length; i++) {
			short value = yPos[i];
			if (value == minY) {
				short px = xPos[i];
				return new int[]{px, value};
			}
		}

		return null;
	}
	
	/**
	 * Sets `facing` to 0 when the bullet is right of the current entity and to 2 otherwise.
	 */
	private void checkSpeed() {
		if (this.x > EntityManager.getCurrent().x) {
			this.facing = 0;
		} else {
			facing = 2;
		}

	}
	
	/**
	 * Emits one particle every fourth call: the counter climbs to 4, emits, then resets to 0.
	 */
	private void fireAt(byte effectType) {
		
			++this.hitCounter;
			if (this.hitCounter > 3) {
				GameScreen.particleSystem.emit(this.x, this.y, effectType);
				this.hitCounter = 0;
			}
		
	}
	
	/**
	 * Sets `animated` when the bullet is right of the current entity and `reverseAnim` otherwise;
	 * one of the two is always set.
	 */
	private void updateFlags() {
		if (this.x > EntityManager.getCurrent().x) {
			animated = true;
		} else {
			reverseAnim = true;
		}
	}
	
	// Bresenham walk from (x0, y0) to (x1, y1); returns the first terrain hit.
	 public static int[] lineTrace(int x0, int y0, int x1, int y1) {
	        int dx = x1 - x0;
	        int dy = y1 - y0;
	        int sx = dx < 0 ? -1 : (dx > 0 ? 1 : 0);
	        int sy = dy < 0 ? -1 : (dy > 0 ? 1 : 0);

	        dx = Math.abs(dx);
	        dy = Math.abs(dy);
	        int sx2 = sx , sy2=0;

	        // When |dx| <= |dy|, the axes are swapped so y becomes the major axis, and a
	        // non-diagonal step moves only in y.
	        if (dx <= dy) {
	                int t = dx;
	                dx = dy;
	                dy = t;
	                sx2 = 0;
	                sy2 = sy;
	        }

	        int err = dx >> 1;

	        for(int i = 0; i <= dx; i++) {
	        	  boolean collision = BulletManager.hitTest(x0, y0);
	          	    if (collision) {
	                    return new int[]{x0, y0};
	                }
	            err += dy;
	            // Once the error reaches the major span, step diagonally; otherwise step along the
	            // major axis only.
	            if (err >= dx) {
	                err -= dx;
	                x0 += sx;
	                y0 += sy;
	            } else {
	                x0 += sx2;
	                y0 += sy2;
	            }
	        }
	        return null;
	    }
	
	/**
	 * Emits a pair of particles on both sides of the bullet along the aim direction, spaced by
	 * `spinAngle` scaled down by 2^10. From a fresh bullet, `spinAngle` runs -4, -6, -8, -6, -4,
	 * -2, -4 and so on, so the pair seems to breathe in and out.
	 */
	private void spinWheel(int mode) {
		if (this.clockwise) {
			this.spinAngle += this.spinStep;
		} else {
			this.spinAngle -= this.spinStep;
		}

		this.spinStep = 2;

		
		
		int leftX = this.x + (GameUtil.cos(BulletController.aimAngle) * this.spinAngle >> 10);
		int leftY = this.y - (GameUtil.sin(BulletController.aimAngle) * this.spinAngle >> 10);
		int rightX = this.x - (GameUtil.cos(BulletController.aimAngle) * this.spinAngle >> 10);
		int rightY = this.y + (GameUtil.sin(BulletController.aimAngle) * this.spinAngle >> 10);
		ParticleEmitter emitter = GameScreen.particleSystem;
		int effectType = mode != 0 ? 13 : 7;
		emitter.emit(leftX, leftY, (byte) effectType);
		emitter = GameScreen.particleSystem;
		effectType = mode == 0 ? 7 : 13;
		emitter.emit(rightX, rightY, (byte) effectType);
		// Mode 1 adds a second pair at twice the distance (shift 9 instead of 10); its first pair
		// uses particle kind 13, while mode 0 uses kind 7.
		if (mode == 1) {
			leftX = this.x + (GameUtil.cos(BulletController.aimAngle) * this.spinAngle >> 9);
			leftY = this.y - (GameUtil.sin(BulletController.aimAngle) * this.spinAngle >> 9);
			rightX = this.x - (GameUtil.cos(BulletController.aimAngle) * this.spinAngle >> 9);
			rightY = this.y + (GameUtil.sin(BulletController.aimAngle) * this.spinAngle >> 9);
			emitter = GameScreen.particleSystem;
			effectType = 7;
			emitter.emit(leftX, leftY, (byte) 7);
			GameScreen.particleSystem.emit(rightX, rightY, (byte) effectType);
		}

		++this.spinTicks;
		if (this.spinTicks == 3) {
			this.spinTicks = 0;
			this.clockwise = !this.clockwise;
		}

	}
	
	/**
	 * Ends the flight at the current position and runs three stages in order: an area stun, a
	 * type-specific effect chain, then removal and optional entity sync.
	 */
	private void explode() {
		if (this.bulletType != 6 && this.bulletType != 5 && this.bulletType != 22 &&
				this.bulletType != 30) {
			int orow=0;
			// Stuns only the first non-null slot whose 34 by 34 box (x-17..x+17, y-29..y+5)
			// contains the impact point. `orow` tracks the slot index alongside the for-each loop,
			// and the stun level is 2 when the entity already has a hit state, otherwise 0.
			for ( Gunner entity : EntityManager.slots) {
				
			    if (entity != null) {
			           int gx = entity.x;
			           int gy = entity.y;
			           if (GameUtil.pointInRect(this.x, this.y, gx - 17, gy-29, 34, 34)) {
			              boolean hasState=EntityManager.slots[orow].hitState != 0;
			              EntityManager.slots[orow].startStun(hasState?2:0);
			           break;
			           }
			        }
			    orow++;
			}
		}
		if (this.bulletType == 34) {
			new Effect(this.x, this.y, (byte) 1);
		} else if (this.bulletType == 4) {
			BulletController.showCursorAt(this.x, this.y);
		} else if (this.bulletType == 14) {
			BulletController.showPulse(this.x, this.y);
		} else if (this.bulletType == 13) {
			BulletController.addEffect(this.x);
		} else if (this.bulletType == 23) {
			BulletController.requestSpawn();
		} else if (this.bulletType == 16) {
			new Effect(this.x, this.y, (byte) 0);
			GameScreen.itemManager.setOrigin(this.x, this.y);
		} else if (this.bulletType == 17) {
			if (this.resetFlag) {
				GameScreen.itemManager.requestReset(this.x, this.y);
			}

			new Effect(this.x, this.y, (byte) 0);
			BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
		} else if (this.bulletType == 26) {
			if (this.finishFlag) {
				BulletController.requestFinish();
			}

			new Effect(this.x, this.y, (byte) 0);
			BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
		} else if (this.bulletType == 28) {
			BulletController.requestClose();
			new Effect(this.x, this.y, (byte) 0);
		} else if (this.bulletType == 30) {
			new Effect(this.x, this.y, (byte) 1);
		} else if (this.bulletType == 5|| this.bulletType == 36 ) {
			// Moves the shooter to the impact point and marks it as teleported and not standing;
			// the effects that follow depend on whether the current entity follows the bullet.
			EntityManager.teleport(this.ownerIndex, (short) this.x, (short) this.y);
			Gunner gunner = EntityManager.slots[this.ownerIndex];
			if (!gunner.teleported) {
				gunner.teleported = true;
			}

			gunner.standing = false;
			if (!EntityManager.getCurrent().followsBullet) {
				new Effect(this.x, this.y, (byte) 1);
			} else {
				if (EntityManager.getCurrent().typeId == 13) {
					EntityManager.getCurrent().flyState = 0;
					EntityManager.getCurrent().shiftY = 8;
					GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
					GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
					GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
				}

				if (EntityManager.getCurrent().typeId == 14) {
					EntityManager.getCurrent().gliding = false;
					EntityManager.getCurrent().flying = false;
				}
			}
		} else if (this.bulletType == 8 || this.bulletType == 56) {
			// The explosion is placed up and to the left of the impact by (21, 20) and takes the
			// next id from `bulletCounter`.
			BulletManager.addExplosion(new Explosion(bulletCounter++, this.x - 21, this.y - 20, Explosion.defaultKind, true));
			new Effect(this.x, this.y, (byte) 1);
		} else if (this.bulletType == 57) {
			new Effect(this.x, this.y, (byte) 1);
		} else if (this.bulletType == 47) {
			new Effect(this.x, this.y, (byte) 10);
			BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
		} else if (this.bulletType != 53) {
			StringBuffer lastPosition = new StringBuffer("[p] x Last= ");
			lastPosition.append(this.x);
			lastPosition.append(" y Last= ");
			lastPosition.append(this.y);
			BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
			int spread;
			// Types 0, 3, 7, 31 and 32 use spread 2 and others use 3; `randomInt(spread) > 0`
			// picks debris kind 2, otherwise 3, so spread shifts the mix. Types 31 and 32 also
			// clear the current entity's busy flag.
			if (this.bulletType == 0 || this.bulletType == 7 || this.bulletType == 3 || this.bulletType == 31
					|| this.bulletType == 32) {
				if (this.bulletType == 31 || this.bulletType == 32) {
					EntityManager.getCurrent().busy = false;
				}

				spread = 2;
			} else {
				spread = 3;
			}

			if (this.bulletType == 31) {
				new Effect(this.x - 30, this.y + 5, (byte) 0);
				new Effect(this.x, this.y, (byte) 0);
				new Effect(this.x + 30, this.y + 5, (byte) 0);
				GameScreen.particleSystem.emit(this.x - 30, this.y + 5, (byte) 4);
				GameScreen.particleSystem.emit(this.x, this.y, (byte) 4);
				GameScreen.particleSystem.emit(this.x + 30, this.y + 5, (byte) 4);
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 3);
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4), (byte) 3);
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(2), GameUtil.randomRange(-8, -4), (byte) 3);
			}

			// Two passes, each throwing a mirrored pair of debris particles with random sideways
			// speed and upward speed of 8 to 10; type 19 forces kind 8.
			for (int i = 0; i < 2; i++) {
				byte kind = (byte) (GameUtil.randomInt(spread) > 0 ? 2 : 3);
				if (this.bulletType == 19) {
					kind = 8;
				}

				GameScreen.particleSystem.emitMoving(this.x, this.y, Math.abs(GameUtil.randomInt(4)),
						-GameUtil.randomRange(8, 10), kind);
				GameScreen.particleSystem.emitMoving(this.x, this.y,
						-Math.abs(GameUtil.randomInt(4)), -GameUtil.randomRange(8, 10), kind);
			}

			if (this.bulletType == 3) {
				new Effect(this.x - 30, this.y + 5, (byte) 0);
				new Effect(this.x, this.y, (byte) 0);
				new Effect(this.x + 30, this.y + 5, (byte) 0);
				GameScreen.particleSystem.emit(this.x - 30, this.y + 5, (byte) 4);
				GameScreen.particleSystem.emit(this.x, this.y, (byte) 4);
				GameScreen.particleSystem.emit(this.x + 30, this.y + 5, (byte) 4);
			} else if (this.bulletType == 15) {
				new Effect(this.x, this.y + 20, (byte) 0);
				GameScreen.particleSystem.emit(this.x, this.y, (byte) 4);
			} else if (this.bulletType == 13) {
			} else if (this.bulletType == 19) {
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 10);
			} else if (this.bulletType == 22) {
				new Effect(this.x - 30, this.y + 5, (byte) 0);
				new Effect(this.x, this.y, (byte) 0);
				new Effect(this.x + 30, this.y + 5, (byte) 0);
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 9);
			} else if (this.bulletType == 35) {
				if (EntityManager.getCurrent().typeId != 15) {
					new Effect(this.x - 15, this.y + 15, (byte) 0);
					new Effect(this.x + 15, this.y + 15, (byte) 0);
				}
			} else if (this.bulletType == 37) {
				GameScreen.sweeping = true;
				GameScreen.spawnX = this.x;
				GameScreen.spawnY = this.y;
			} else if (this.bulletType == 40) {
				GameScreen.burstOneActive = true;
				GameScreen.burstOneX = this.x;
				GameScreen.burstOneY = this.y;
			} else if (this.bulletType == 54) {
				GameScreen.burstTwoActive = true;
				GameScreen.burstTwoX = this.x;
				GameScreen.burstTwoY = this.y;
			} else if (this.bulletType == 50) {
				GameScreen.burstThreeActive = true;
				GameScreen.burstThreeX = this.x;
				GameScreen.burstThreeY = this.y;
				Camera.shake = 2;
			} else if (this.bulletType == 55) {
				GameScreen.burstFourActive = true;
				GameScreen.burstFourX = this.x;
				GameScreen.burstFourY = this.y;
			} else if (this.bulletType == 55) {
				new Effect(this.x, this.y, (byte) 15);
			} else if (this.bulletType == 54) {
				new Effect(this.x, this.y, (byte) 14);
			} else if (this.bulletType == 42) {
				// Adds a line from each slot of type 16 whose status is not 5 to the impact point,
				// then turns on line drawing.
				for (int i = 0; i < EntityManager.slots.length; i++) {
					if (EntityManager.slots[i] != null) {
						if (EntityManager.slots[i].typeId == 16 && EntityManager.slots[i].status != 5) {
							BulletController.lines.addElement(
									new Point(EntityManager.slots[i].x, EntityManager.slots[i].y, this.x, this.y));
						}
					}

				}

				BulletController.linesActive = true;
			} else if (this.bulletType == 45) {
				GameScreen.particleSystem.emitLine(EntityManager.slots[this.ownerIndex].x, EntityManager.slots[this.ownerIndex].y, this.x, this.y, 0);
				GameScreen.burstOneActive = true;
				GameScreen.burstOneX = this.x;
				GameScreen.burstOneY = this.y;
			} else if (this.bulletType == 43) {
				new Effect(this.x, this.y, (byte) 7);
			} else if (this.bulletType == 44) {
				new Effect(this.x, this.y, (byte) 9);
			} else if (this.bulletType == 48) {
				new Effect(this.x, this.y, (byte) 7);
			} else if (this.bulletType == 51) {
				new Effect(this.x, this.y, (byte) 12);
			} else if (this.bulletType != 53) {
				if (GameScreen.itemManager.mode == 0) {
					if (this.bulletType == 49) {
						new Effect(this.x, this.y, (byte) 9);
					} else {
						new Effect(this.x, this.y, (byte) 0);
						GameScreen.particleSystem.emit(this.x, this.y, (byte) 4);
					}
				} else {
					if (this.bulletType != 0) {
						if (this.bulletType == 10) {
							new Effect(this.x, this.y, (byte) 7);
						} else if (this.bulletType == 49) {
							// Type 49 in mode 1: three lines from random x positions across the
							// visible width at y 0 down to the impact.
							for (int i = 0; i < 3; i++) {
								BulletController.lines.addElement(new Point(GameUtil.randomRange(Camera.offsetX, GameCanvas.wdith + Camera.offsetX),
										0, this.x, this.y));
							}

							BulletController.linesActive = true;
							new Effect(this.x, this.y, (byte) 0);
						} else if (this.bulletType != 20 && this.bulletType != 9) {
							new Effect(this.x, this.y, (byte) 0);
							GameScreen.particleSystem.emit(this.x, this.y, (byte) 4);
						} else {
							new Effect(this.x, this.y, (byte) 7);
						}
					} else {
						new Effect(this.x, this.y, (byte) 0);
						new Effect(this.x - 35, this.y, (byte) 0);
						new Effect(this.x + 35, this.y, (byte) 0);
					}

					Camera.shake = 2;
				}
			}

			SoundManager.play(0);
		}

		// Type 15 is skipped here because it removes itself in `update` once `stateTimer` reaches
		// 26, which lets it explode more than once.
		if (this.bulletType != 15) {
			GameScreen.itemManager.removeBullet(this, true, this.x, this.y, this.prevX, this.prevY,
					this.ownerIndex);
		}

		// When some gunner flagged a change, positions are resynced once and the flag is cleared
		// so the next explosion does not repeat it.
		if (Gunner.needsRefresh) {
			EntityManager.syncPositions();
			Gunner.needsRefresh = false;
		}
		}
	
	/**
	 * Used by type 25 each tick: carves terrain wherever the bullet overlaps solid ground, and
	 * explodes once outside 0..`mapWidth` horizontally, below `levelLimit` or above y 100.
	 */
	private void checkBounds() {
		++this.idleTicks;
		if (BulletManager.hitTest(this.x, this.y)) {
			GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 2);
			BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
		}

		if (this.x < 0 || this.x > BulletManager.mapWidth || this.y > BulletManager.levelLimit || this.y < 100) {
			this.explode();
		}

	}
	
	/**
	 * Type 28 at its path end: once `waitingEnd` is set, it explodes after 20 more ticks and
	 * resets the counter.
	 */
	private void tickDelay() {
		if (this.waitingEnd) {
			++this.idleTicks;
			if (this.idleTicks == 20) {
				this.idleTicks = 0;
				this.explode();
			}
		}

	}
	/**
	 * Type 30 only. `update` reloads y from the path at the start of each tick, so the 2-pixel
	 * drop affects only the rest of that tick and the paint; it does not build up. Terrain is
	 * carved 5 px above the tested point.
	 */
	private void moveDown() {
		this.y += 2;
		if (BulletManager.hitTest(this.x, this.y)) {
			BulletManager.destroyTerrain(this.x, this.y - 5, this.bulletType);
			GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
			GameScreen.particleSystem.emitMoving(this.x, this.y, -GameUtil.randomInt(5), GameUtil.randomInt(5), (byte) 2);
		}

		++this.idleTicks;
		if (this.idleTicks == 0) {
			this.explode();
		}

	}
	
	/**
	 * Ends a charged shot for types 26 and 17 by clearing its flag and setting the item manager's
	 * `nBull` back to 1.
	 */
	private void resetFlags() {
		if (this.bulletType == 26) {
			this.finishFlag = false;
			GameScreen.itemManager.nBull = 1;
		}
		if (this.bulletType == 17) {
			this.resetFlag = false;
			GameScreen.itemManager.nBull = 1;
		}
	}
	
	/**
	 * One tick. It loads the current path point, runs the per-flag and per-type behaviours, then
	 * removes, advances or ends the bullet. `oldX` and `oldY` hold the previous point so the
	 * heading and trail gaps can be measured.
	 */
	public final void update() {
		 int oldX = this.x;
	        int oldY = this.y;
		
		this.x = this.xPositions[this.pathIndex];
		this.y = this.yPositions[this.pathIndex];
		// Type 49 with non-zero scroll steps stops at the second-last point and returns early,
		// without advancing, until the beam reaches its end in `paint`. Off-map x still explodes
		// it there, and `beamVisible` turns on when `syncTicks` first reaches 10. Without scroll
		// steps it explodes on reaching the last point.
		if (this.bulletType == 49) {
			if (scrollStepX != 0 && scrollStepY != 0) {
				if (this.pathIndex == this.xPositions.length - 2) {
					this.targetX = x;
					this.targetY = y;

					if (x < 0 || x > BulletManager.mapWidth ) {
						this.explode();
					}
					this.syncTicks += 1;
					if (this.syncTicks == 10) {
						this.syncTicks = 0;
						this.beamVisible = true;
					}
					return;
				}
			} else if (this.pathIndex == this.xPositions.length - 1) {
				this.explode();
				return;
			}
		}
		if (GameScreen.gameMode != 2 && this.trailing) {
			GameScreen.particleSystem.emit(this.x + GameUtil.randomRange(-3, 3), this.y + GameUtil.randomRange(-3, 3), (byte) 19);
		}

		// The current entity, if it follows the bullet, rides one point behind it; `pathIndex` is
		// forced to at least 1 so index - 1 stays valid.
		if (this.bulletType == 36) {
			if (this.pathIndex <= 0) {
				this.pathIndex = 1;
			}

			if (EntityManager.getCurrent().followsBullet) {
				EntityManager.getCurrent().x = this.xPositions[this.pathIndex - 1];
				EntityManager.getCurrent().y = this.yPositions[this.pathIndex - 1];
			}
		}

		if (this.pathIndex > this.xPositions.length - 1) {
			this.pathIndex = this.xPositions.length - 1;
			if (this.bulletType == 27) {
				new Effect(this.x, this.y, (byte) 0);
			}

			this.resetFlags();
			this.x = this.xPositions[this.pathIndex];
			this.y = this.yPositions[this.pathIndex];
			if (this.bulletType != 28) {
				this.explode();
			}

			if (this.bulletType == 28) {
				this.waitingEnd = true;
				this.animated = true;
			}
		}

		if (this.firing) {
			this.fireAt((byte) 0);
		}

		if (this.autoFire) {
			this.fireAt((byte) 1);
		}

		if (this.pulsing) {
			GameScreen.particleSystem.emit(this.x + GameUtil.randomRange(-7, 7),
					this.y + GameUtil.randomRange(-7, 7), (byte) 21);
		}

		// Reaching the marked point exactly starts the 32 px blast strip that `paint` cycles.
		if (this.x == Gunner.markX && this.y == Gunner.markY) {
			new Effect(this.x, this.y, (byte) 0);
			this.effectOn = true;
		}

		// When the bullet lands exactly on its next waypoint, the start frame is 3 for directions
		// 0 and 1 and 1 otherwise, and `pathOffset` grows by 4. On the first waypoint with
		// direction 2, the frame is 5 for two ticks and settles at 4 on the third.
		if (this.bulletType == 48 && this.pointIndex < this.positions.size()) {
			Point point = (Point) this.positions.elementAt(this.pointIndex);
			int pointX = point.x;
			int pointY = point.y;
			int direction = Geometry.direction(oldX, oldY, this.x, this.y);
			int startFrame;
			if (direction != 0 && direction != 1) {
				startFrame = 1;
			} else {
				startFrame = 3;
			}

			if (this.x == pointX && this.y == pointY) {
				this.pathStartX = startFrame;
				this.followingPath = true;
				++this.pointIndex;
				this.pathOffset += 4;
			}
		}

		if (this.followingPath) {
			this.frameIndex = this.pathStartX + this.pathOffset;
			++this.pathTick;
			if (this.pathTick == 3) {
				this.pathTick = 0;
				this.followingPath = false;
				this.frameIndex = this.pathOffset;
			}

			StringBuffer frameLog = new StringBuffer("[p] CURR FRAME= ");
			frameLog.append(this.frameIndex);
		}

		// A jump of 10 px or more on either axis adds a particle near the midpoint. Moving from
		// (100,50) to (112,50) puts one near (106,50), within 3 px.
		if (this.trailing) {
			int distX = Math.abs(this.x - oldX);
			int distY = Math.abs(this.y - oldY);
			if (distX >= 10 || distY >= 10) {
				GameScreen.particleSystem.emit(
						(this.x + oldX) / 2 + GameUtil.randomRange(-3, 3),
						(this.y + oldY) / 2 + GameUtil.randomRange(-3, 3), (byte) 19);
			}
		}

		if (this.sparkling && GameCanvas.gameTick % 10 == 0) {
			GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5), (byte) 8);
		}

		if (this.pulsing) {
			int offsetX = GameUtil.randomRange(-7, 7);
			int offsetY = GameUtil.randomRange(-7, 7);
			int distX = Math.abs(this.x - oldX);
			int distY = Math.abs(this.y - oldY);
			if (distX >= 10 || distY >= 10) {
				GameScreen.particleSystem.emit((this.x + oldX) / 2 + offsetX,
						(this.y + oldY) / 2 + offsetY, (byte) 21);
			}
		}

		// Types 17 and 19 count ticks. When the charge level is above 1 and the count equals
		// `shotMode`, type 17 sets `resetFlag`, adds 3 to `nBull` and explodes, while type 19
		// requests a mark at its position.
		if (isSpecialType(this.bulletType)) {
			++this.idleTicks;
			StringBuffer timeLog = new StringBuffer("[p] TIME COUNT= ");
			timeLog.append(this.idleTicks);
			timeLog.append(" FORCE2= ");
			timeLog.append(GameScreen.itemManager.shotMode);
			if (BulletController.chargeLevel > 1) {
				if (this.idleTicks == GameScreen.itemManager.shotMode
						&& this.bulletType == 17) {
					this.resetFlag = true;
					GameScreen.itemManager.nBull += 3;
					this.explode();
				}
				if (this.idleTicks == GameScreen.itemManager.shotMode
						&& this.bulletType == 19) {
					BulletController.requestMark(this.x, this.y);
				}
			}
		}

		// Type 14 spins with kind-7 particles, and type 40 with an extra outer pair of particles.
		if (this.homing) {
			if (this.bulletType == 14) {
				this.spinWheel(0);
			}

			if (this.bulletType == 40) {
				this.spinWheel(1);
			}
		}

		if (this.bulletType == 25) {
			this.checkBounds();
		}
		
		if (this.bulletType == 52) {
			if (BulletManager.hitTest(this.x, this.y)) {
				GameScreen.particleSystem.emitMoving(this.x, this.y, GameUtil.randomInt(4),
						GameUtil.randomRange(-8, -5), (byte) 2);
				new Effect(this.x, this.y, (byte) 0);
				BulletManager.destroyTerrain(this.x, this.y, this.bulletType);
			}
		}

		if (this.bulletType == 28) {
			this.tickDelay();
		}

		if (this.bulletType == 30) {
			this.moveDown();
		}

		if (this.glowing) {
			GameScreen.particleSystem.emit(this.x, this.y, (byte) 1);
		}

		// Maps the heading in degrees to one of 16 frames, 22.5 degrees each: a heading of 90
		// gives 180 / 45 = 4. Type 44 folds frames above 7 back, so frame 10 becomes 5.
		if (this.rotating) {
			int heading = GameUtil.atan2Degrees(this.x - oldX, this.y - oldY);
			int frame = (heading << 1) / 45;
			this.frameIndex = frame;
			this.rotationAngle = heading;
			if (this.bulletType == 44 && frame > 7) {
				this.frameIndex = 15 - frame;
			}
		}

		if (this.speedChecked) {
			this.checkSpeed();
		}

		// For type 37, a heading of -90 or 270 sets `facing` 0 and emits exhaust 15 px below,
		// while 90 sets `facing` 3 and emits 15 px above; both emit only on even game ticks.
		if (this.animated) {
			if (this.bulletType == 37) {
				int heading = GameUtil.atan2Degrees(this.x - oldX, this.y - oldY);
				this.angle = heading;
				if (heading == -90 || heading == 270) {
					this.facing = 0;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particleSystem.emit(this.x, this.y + 15, (byte) 15);
					}
				}

				if (this.angle == 90) {
					this.facing = 3;
					if (GameCanvas.gameTick % 2 == 0) {
						GameScreen.particleSystem.emit(this.x, this.y - 15, (byte) 15);
					}
				}
			}

			this.animate(false);
		} else if (this.reverseAnim) {
			this.animate(true);
		}

		// Type 4 keeps setting `ready` each tick in game mode 0; it is cleared when a bullet
		// leaves the map.
		if (this.bulletType == 4 && GameScreen.gameMode == 0) {
			GameScreen.ready = true;
		}

		if (this.bulletType == 23 || this.bulletType == 54) {
			GameScreen.particleSystem.emit(this.x - GameUtil.randomInt(5), this.y - GameUtil.randomInt(5), (byte) 11);
			GameScreen.particleSystem.emit(this.x + GameUtil.randomInt(5), this.y + GameUtil.randomInt(5), (byte) 11);
			GameScreen.particleSystem.emit(this.x + GameUtil.randomInt(5), this.y - GameUtil.randomInt(5), (byte) 11);
		}

		// Type 15 starts unarmed with `expired` set, so it explodes on tick 1, again on ticks 5
		// and 8, and removes itself on tick 26.
		if (this.bulletType == 15) {
			if (!this.armed) {
				++this.stateTimer;
				if (this.stateTimer == 26) {
					GameScreen.itemManager.removeBullet(this, true, this.x, this.y, this.prevX, this.prevY,
							this.ownerIndex);
					return;
				}

				if (this.stateTimer == 5 || this.stateTimer == 8) {
					this.expired = true;
				}
			}

			if (this.expired) {
				this.expired = false;
				this.explode();
			}
		}

		// Reports the position to `BulletManager.fire` until one call succeeds; type 0 uses shot
		// kind 1.
		if (BulletManager.loaded && !this.hitSomething) {
			byte shotKind = 0;
			if (this.bulletType == 0) {
				shotKind = 1;
			}

			if (BulletManager.fire(this.x, this.y, shotKind)) {
				this.hitSomething = true;
			}
		}

		// Type 19 may fly up to 500 px beyond the map sides before removal, other types 64 px; any
		// type is removed once 100 px below `levelLimit`.
		short margin;
		if (this.bulletType == 19) {
			margin = 500;
		} else {
			margin = 64;
		}
		// Off-map removal passes false to `removeBullet`, unlike the true passed after an
		// explosion, and ends any charged shot first.
		if ((this.x < -margin || this.x > BulletManager.mapWidth + margin || this.y > BulletManager.levelLimit + 100)) {
			if (GameScreen.ready) {
				GameScreen.ready = false;
			}

			this.prevX = this.x;
			this.prevY = this.y;
			this.resetFlags();
			GameScreen.itemManager.removeBullet(this, false, this.x, this.y, this.prevX, this.prevY,
					this.ownerIndex);
		} else if (this.pathIndex < this.xPositions.length - 1) {
			++this.pathIndex;
		} else {
			// At the last point a charged type 26 (charge level other than 1) sets `finishFlag`
			// and `nBull` to 4; otherwise `nBull` is 1. Type 28 then waits for `tickDelay`, and
			// every other type explodes.
			if (this.bulletType == 26) {
				
				if (BulletController.chargeLevel != 1) {
					this.finishFlag = true;
					GameScreen.itemManager.nBull = 4;
				} else {
					GameScreen.itemManager.nBull = 1;
				}
			}

			if (this.bulletType == 28) {
				this.waitingEnd = true;
				this.animated = true;
			} else {
				this.explode();
			}
		}

	}
	
	/**
	 * Draws nothing for hidden bullets or type 31. Otherwise it draws the first available visual
	 * in this order: rotated `frameImage`, `sprite`, the type 15 beam when `image` is null, then
	 * `image`.
	 */
	public final void paint(Graphics g) {
		if (!this.hidden && this.bulletType != 31) {
				// Advances the blast strip one 32 px frame per paint call, cycling through frames
				// 0 to 4 of a vertical strip.
				if (this.effectOn) {
					++this.effectFrame;
					if (this.effectFrame == 5) {
						this.effectFrame = 0;
					}
					g.drawRegion(blastImage, 0, this.effectFrame * 32, 32, 32, 0, this.x, this.y, 3);
				}

				if (this.frameImage != null) {
					GameCanvas.rotateImage(this.frameImage, this.rotationAngle, g, this.x, this.y, true);
				} else if (this.sprite != null) {
					// Types 2 and 11 draw a slice of the sprite chosen by `imageId`, with 2 and 4
					// frames per slice.
					if (this.bulletType == 2) {
						this.sprite.paintSlice(g, this.frameIndex, this.x, this.y, this.imageId, 2);
					} else if (this.bulletType == 11) {
						this.sprite.paintSlice(g, this.frameIndex, this.x, this.y, this.imageId, 4);
					} else {
						this.sprite.paint(this.frameIndex, this.x, this.y, this.facing, 3, g);
					}
				} else if (this.image == null) {
					// Light beam that narrows as the timer advances.
					if (!this.armed) {
						if (this.stateTimer < 15) {
							g.setColor(16771821);
							g.fillRect(this.x - 10, -500, 20, this.y + 520);
							g.setColor(16756407);
							g.fillRect(this.x - 8, -500, 16, this.y + 520);
							g.setColor(16737907);
							g.fillRect(this.x - 5, -500, 10, this.y + 520);
							g.setColor(15745615);
							g.fillRect(this.x - 2, -500, 4, this.y + 520);
						}

						if (this.stateTimer >= 15 && this.stateTimer < 17) {
							g.setColor(16771821);
							g.fillRect(this.x - 7, -500, 14, this.y + 520);
							g.setColor(16737907);
							g.fillRect(this.x - 5, -500, 10, this.y + 520);
							g.setColor(15745615);
							g.fillRect(this.x - 2, -500, 4, this.y + 520);
						}

						if (this.stateTimer >= 17 && this.stateTimer < 20) {
							g.setColor(16771821);
							g.fillRect(this.x - 4, -500, 8, this.y + 520);
							g.setColor(15745615);
							g.fillRect(this.x - 2, -500, 4, this.y + 520);
						}

						if (this.stateTimer >= 20 && this.stateTimer < 23) {
							g.setColor(16771821);
							g.fillRect(this.x - 2, -500, 4, this.y + 520);
						}
					}

					
				} else {

                    // Types 0 to 8 and 49 draw a slice picked by `imageId`, and type 49 cuts it
                    // again each paint. For types 0 to 8, if slice 0 is not available, a square
                    // region of `image` at row `imageId` is drawn instead.
                    if (bulletType >= 0 && bulletType <= 8 || bulletType == 49) {
                        if (this.bulletType == 49) {
                            Image image1 = GameCanvas.cutImageFromSlices(9,imageId);
                            if ( image1 != null) {
                                g.drawImage(image1, this.x, this.y, 3);

                            }
                        } else if (this.imageId != -1) {
                            Image image1 = GameCanvas.cutImageFromSlices(0,imageId);
                            if (image1 != null)
                            	g.drawImage(image1,this.x,this.y,3);
                            else
                            g.drawRegion(this.image, 0, this.imageId * this.image.getWidth(), this.image.getWidth(),
                                    this.image.getWidth(), 0, this.x, this.y, 3);
                        }
                    } else {
                        g.drawImage(image, this.x, this.y, 3);
                    }

                }

			// Type 49 beam in two phases. First the tip grows from the start point by the scroll
			// steps each paint, with the camera following, until it rises above `targetY`; it then
			// snaps to the target. Then a second segment grows from the target with its y step
			// negated. When scroll steps move the first phase up, the second comes back down, and
			// the bullet explodes at the last path point once the tip reaches that point's y.
			if (this.bulletType == 49 && this.beamVisible) {
				int beamColor;
				if (GameScreen.itemManager.mode != 1) {
					beamColor = this.frameColor;
				} else {
					beamColor = 718162;
				}

				int i;
				if (!this.handled) {
					this.trailOffsetX += scrollStepX;
					this.trailOffsetY += scrollStepY;
					GameScreen.actionManager.lookAt(this.xPositions[0] + this.trailOffsetX,
							this.yPositions[0] + this.trailOffsetY);
					if (this.yPositions[0] + this.trailOffsetY < this.targetY) {
						this.trailOffsetY = this.targetY - this.yPositions[0];
						this.trailOffsetX = this.targetX - this.xPositions[0];
						this.handled = true;
					}
				} else {
					this.trailDeltaX += scrollStepX;
					this.trailDeltaY += scrollStepY;
					GameScreen.actionManager.lookAt(this.targetX + this.trailDeltaX, this.targetY - this.trailDeltaY);
					i = this.targetY - this.trailDeltaY;
					if (i >= this.yPositions[this.yPositions.length - 1]) {
						this.x = this.xPositions[this.xPositions.length - 1];
						this.y = this.yPositions[this.yPositions.length - 1];
						this.explode();
					}
				}

				if (GameScreen.gameMode != 2) {
					// Draws `trailLength` parallel one-pixel lines side by side; with a length of
					// 10, indices 4 to 6 use the core colour and the rest use `beamColor`.
					for (i = 0; i < this.trailLength; i++) {
						if (i < this.trailLength / 2 + this.trailLength / 4 && i > this.trailLength / 2
								- this.trailLength / 4) {
							g.setColor(16777215);
						} else {
							g.setColor(beamColor);
						}

						g.drawLine(
								this.xPositions[0] - this.trailLength / 2 + i,
								this.yPositions[0],
								this.xPositions[0] - this.trailLength / 2 + i + this.trailOffsetX,
								this.yPositions[0] + this.trailOffsetY);
					}

					for (i = 0; i < this.trailLength; i++) {
						if ((i < this.trailLength / 2 + this.trailLength / 4
								&& i > this.trailLength / 2 - this.trailLength / 4)) {
							g.setColor(16777215);
						} else {
							g.setColor(beamColor);
						}

						g.drawLine(this.targetX - this.trailLength / 2 + i,
								this.targetY, this.targetX - this.trailLength / 2 + i + this.trailDeltaX,
								this.targetY - this.trailDeltaY);
					}
				} else {
					// Game mode 2 draws each beam segment as a single line with no core.
					g.setColor(beamColor);
					g.drawLine(this.xPositions[0], this.yPositions[0], this.xPositions[0] + this.trailOffsetX,
							this.yPositions[0] + this.trailOffsetY);
					g.setColor(beamColor);
					g.drawLine(this.targetX, this.targetY, this.targetX + this.trailDeltaX,
							this.targetY - this.trailDeltaY);
				}
			}

		}
	}

}
