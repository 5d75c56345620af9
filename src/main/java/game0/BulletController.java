/*
 * Drives volleys of bullets along preset paths. setup stores the path tables and shot count.
 * update advances every live bullet and fires the next volley once nothing is in flight, either
 * all at once or as a staggered run of paths. onBulletRemoved counts impacts until the volley is
 * over, then resets and sends the recorded impact coordinates. The static request methods set
 * flags that update turns into fixed special shots on a later frame. The static state (effects,
 * cursor, pulse, sparks, impact arrays) is shared by all instances, and fire reads rows of xx/yy,
 * so setup must run before update fires a volley.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BulletController
{
	
	/**
	 * While true, update moves the cursor right by scrollStep each frame and draw paints it; it
	 * hides once cursorX reaches BulletManager.mapWidth.
	 */
	private static boolean cursorVisible = false;
	/**
	 * Set once the sweeping cursor has fired its type 3 shot, so that shot fires only once per
	 * sweep.
	 */
	private static boolean cursorFinished = false;
	private static boolean pulsing = false;
	/**
	 * Records whether effects was non-empty at the last update; reset and draw test this flag
	 * rather than the Vector.
	 */
	private static boolean hasEffects = false;
	/**
	 * Each pending flag is set by its request method and consumed by update on a later frame,
	 * which fires one fixed shot type and clears the flag; pendingSpawn waits 20 frames first.
	 */
	private static boolean pendingReset = false;
	private static boolean pendingMark = false;
	private static boolean pendingSpawn = false;
	private static boolean pendingFinish = false;
	private static boolean pendingClose = false;
	/**
	 * Capacity of the four impact arrays; boomCount indexes them directly, so a volley must record
	 * no more than 20 impacts.
	 */
	private static int arraySize = 0;
	/**
	 * Number of impacts recorded for the current volley; zeroed when a volley is fired and sent
	 * with boomW/boomH when it ends.
	 */
	public static int boomCount = 0;
	/**
	 * One slot per impact: boomX/boomY hold the hit position and boomW/boomH the last position; -1
	 * in all four marks a miss or an unused slot.
	 */
	private static int[] boomX;
	private static int[] boomY;
	private static int[] boomW;
	private static int[] boomH;
	/**
	 * Pixels the cursor moves per frame; type 4 also uses it as the cursor's starting y.
	 */
	private static int scrollStep = 20;
	public static int cursorX = 0;
	public static int cursorY = 0;
	private static int pulseX = 0;
	private static int pulseY = 0;
	public static Vector effects = new Vector();
	public static boolean shotLocked = false;
	private static int markX = 0;
	private static int markY = 0;
	/**
	 * Send point saved by setup; type 19 volleys restore xSend/ySend to it after each removal.
	 */
	private static int homeX = 0;
	private static int homeY = 0;
	public static int spawnDelay = 0;
	/**
	 * While true, every third gameTick update takes one Point from sparkQueue, emits particles and
	 * three explosions around it, and clears the flag once the queue is empty.
	 */
	public static boolean sparkActive = false;
	public static Vector sparkQueue;
	/**
	 * True only for type 43: paths then fire when the shooter's slot passes over a path's start
	 * instead of on a frame countdown.
	 */
	private static boolean timedMode = false;
	private static Image cursorImage;
	public static int counter = 0;
	public static boolean active = false;
	/**
	 * Live bullets of this controller; update and draw walk it every frame and onBulletRemoved
	 * drops entries.
	 */
	public Vector bullets = new Vector();
	/**
	 * Volleys left to fire; each volley start decrements it.
	 */
	private byte nShoot = 0;
	private int xSend;
	private int ySend;
	private byte mTypeSend;
	/**
	 * Direction passed to every Bullet; in timed mode also the index into EntityManager.slots.
	 */
	private byte dir;
	/**
	 * Frame countdown to the next staggered path, reloaded from nBullet after each fire.
	 */
	private byte cBullet;
	private byte nBullet;
	/**
	 * Fires left in the current staggered run, starting at nBull; the run ends once it falls to 1
	 * or below.
	 */
	private int fRun;
	private int pulseTick;
	private int spawnTick;
	/**
	 * False while a staggered run is still firing; update starts a new volley only while it is
	 * true.
	 */
	private boolean fEndRun;
	/**
	 * Bullets of the current volley not yet removed; the volley is over when this and nShoot both
	 * reach 0.
	 */
	public int nBull;
	private int deltaShot;
	/**
	 * Path tables from setup: each row holds one bullet's path, whose first x is its start.
	 */
	private short[][] xx;
	private short[][] yy;
	private short[][] xW;
	private short[][] xH;
	/**
	 * Next unused row of xx/yy; fire advances it by the rows each type consumes, and setup sets it
	 * back to 0.
	 */
	private int idx;
	public byte shotMode;
	public byte mTypeRev;
	private int id;
	/**
	 * Set by reset, so a type 18 fire adds nothing until setup clears it.
	 */
	private boolean fFirst;
	static 
	{
		shotLocked = false;
		sparkQueue = new Vector();
		// The image reference is copied once at class load, so GameScreen.cursorImage must be set
		// before this class is first used.
		cursorImage = GameScreen.cursorImage;
		BulletController.arraySize = 20;
		BulletController.boomX = new int[BulletController.arraySize];
		BulletController.boomY = new int[BulletController.arraySize];
		BulletController.boomW = new int[BulletController.arraySize];
		BulletController.boomH = new int[BulletController.arraySize];
	}
	
	/**
	 * Starts with fEndRun true, so update can begin a volley as soon as setup supplies nShoot;
	 * cBullet and nBullet are overwritten at that point.
	 */
	public BulletController()
	{
		this.cBullet = -1;
		this.nBullet = -1;
		this.fRun = 1;
		this.pulseTick = 0;
		this.spawnTick = 0;
		this.fEndRun = true;
		this.idx = 0;
		BulletController.active = false;
		this.nBull = 0;
	}
	
	/**
	 * Adds the bullets of one shot type, taking start points from rows of xx/yy. Single-row types
	 * read row idx and advance it by one; types 3, 12, 15, 24, 27, 29, 6 and the row-0 group read
	 * fixed rows and leave idx alone. For example, type 9 with idx 4 uses rows 4 to 7 and leaves
	 * idx at 8. Unlisted types add nothing.
	 */
	private void fire(final byte tb)
	{
		// Row count for type 2 when mTypeRev is nonzero and for type 24, which reads rows 1 to 7.
		int size = 7;
		int n;
		switch (tb)
		{
			case 0:
			case 1:
			case 10:
			case 13:
			case 17:
			case 19:
			case 21:
			case 49:
			case 59:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir, this.id));
				this.idx += 1;
				break;
			}
			case 11:
			{
				new StringBuffer("[o] ID BULLET= ").append(this.id);
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir, this.id));
				this.idx += 1;
				break;
			}
			case 2:
			{
				// With mTypeRev 0 this fires 3 bullets, otherwise 7; idx advances by the rows used.
				if (this.mTypeRev == 0)
				{
					size = 3;
				}
				for (n = 0; n < size; ++n)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n + this.idx], this.yy[this.idx + n], this.dir, this.id));
				}
				this.idx += size;
				break;
			}
			case 3:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[1], this.yy[1], this.dir));
				GameScreen.ready = false;
				break;
			}
			case 4:
			case 5:
			case 7:
			case 8:
			case 14:
			case 23:
			case 25:
			case 26:
			case 28:
			case 30:
			case 31:
			case 36:
			case 40:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[0], this.yy[0], this.dir));
				break;
			}
			case 6:
			{
				n = 0;
				while (n < 3)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n], this.yy[n], this.dir, this.id));
					++n;
				}
				break;
			}
			case 9:
			{
				n = 0;
				while (n < 4)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n + this.idx], this.yy[this.idx + n], this.dir, this.id));
					++n;
				}
				this.idx += 4;
				break;
			}
			case 12:
			{
				n = 1;
				while (n <= 6)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n], this.yy[n], this.dir));
					++n;
				}
				break;
			}
			case 15:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[1], this.yy[1], this.dir));
				break;
			}
			case 16:
			{
				this.bullets.addElement(new Bullet((byte) 16, this.xx[0], this.yy[0], this.dir));
				break;
			}
			case 18:
			{
				// After reset sets fFirst, a type 18 request fires nothing until the next setup.
				if (this.fFirst)
				{
					break;
				}
				n = 0;
				while (n < 3)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir, this.id));
					++this.idx;
					++n;
				}
				break;
			}
			case 20:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir));
				// Counting the bullet in nBull keeps the volley open until this bullet too is
				// removed.
				this.nBull += 1;
				this.idx += 1;
				break;
			}
			case 22:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir));
				this.idx += 1;
				break;
			}
			case 24:
			{
				n = 1;
				while (n <= size)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n], this.yy[n], this.dir));
					++n;
				}
				break;
			}
			case 27:
			{
				n = 1;
				while (n <= 4)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n], this.yy[n], this.dir));
					++n;
				}
				break;
			}
			case 29:
			{
				n = 1;
				while (n <= 13)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n], this.yy[n], this.dir));
					++n;
				}
				break;
			}
			case 32:
			case 33:
			case 34:
			case 35:
			case 37:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 47:
			case 50:
			case 51:
			case 52:
			case 54:
			case 55:
			case 57:
			{
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir));
				this.idx += 1;
				break;
			}
			case 48:
			{
				// Only type 48 passes per-row sizes from xW/xH.
				this.bullets.addElement(new Bullet(tb, this.xx[this.idx], this.yy[this.idx], this.dir, this.xW[this.idx], this.xH[this.idx]));
				this.idx += 1;
				break;
			}
			case 56:
			{
				n = 0;
				while (n < 3)
				{
					this.bullets.addElement(new Bullet(tb, this.xx[n + this.idx], this.yy[this.idx + n], this.dir));
					++n;
				}
				this.idx += 3;
				break;
			}
			default:
			{
				break;
			}
		}
	}
	
	public static void addEffect(final int type)
	{
		BulletController.effects.addElement(new Effect(type));
	}
	
	/**
	 * Puts the cursor 400 left of and 320 above the given point, and focuses the camera 180 left
	 * of x at the cursor's y; e.g. (1000, 500) gives the cursor (600, 180) and a focus of (820,
	 * 180). update then sweeps the cursor right.
	 */
	public static void showCursorAt(int x, int y)
	{
		BulletController.cursorVisible = true;
		BulletController.cursorX = x - 400;
		BulletController.cursorY = y - 320;
		x -= 180;
		y = BulletController.cursorY;
		GameScreen.actionManager.focusOn(x, y);
		GameScreen.ready = false;
	}
	
	public static void clearEffects()
	{
		BulletController.effects.removeAllElements();
	}
	
	/**
	 * Starts a 20-frame pulse: update refocuses on (x, 100) at frame 10 and fires type 15 at frame
	 * 20, while draw shows a bar at x during frames 6 to 19.
	 */
	public static void showPulse(final int x, final int y)
	{
		BulletController.pulsing = true;
		BulletController.pulseX = x;
		BulletController.pulseY = y;
		GameScreen.actionManager.focusOn(x, y);
	}
	
	public static void requestFinish()
	{
		BulletController.pendingFinish = true;
	}
	
	public static void requestSpawn()
	{
		BulletController.pendingSpawn = true;
	}
	
	/**
	 * The stored point only decides whether update makes the camera follow the new type 20 bullet;
	 * both coordinates must be above -500.
	 */
	public static void requestMark(final int x, final int y)
	{
		BulletController.pendingMark = true;
		BulletController.markX = x;
		BulletController.markY = y;
	}
	
	public static void requestClose()
	{
		BulletController.pendingClose = true;
	}
	
	/**
	 * Ends the volley: clears active and the counters, sets fFirst, and takes one turn off each
	 * effect if any existed at the last update. It runs when the final bullet is removed, when a
	 * type 45 bullet is removed, or when update throws.
	 */
	private void reset()
	{
		BulletController.active = false;
		this.nBull = 0;
		this.nShoot = 0;
		this.fFirst = true;
		Gunner.paused = false;
		if (BulletController.hasEffects)
		{
			for (int i = 0; i < BulletController.effects.size(); ++i)
			{
				((Effect)BulletController.effects.elementAt(i)).turnsLeft -= 1;
			}
		}
		GameCanvas.syncWaiting = true;
		GameCanvas.syncFrames = 0;
		Gunner.flashing = true;
	}
	
	/**
	 * Runs once per frame: moves every bullet, then either continues a staggered run or, when
	 * nothing is in flight, fires the next volley. After that it handles the cursor sweep, pulse,
	 * effects, queued special shots and sparks. Any exception is caught and ends the volley
	 * through reset.
	 */
	public final void update()
	{
		int i = 0;
		try
		{
			for (i = 0; i < this.bullets.size(); ++i)
			{
				((Bullet)this.bullets.elementAt(i)).update();
			}
			if (!this.fEndRun)
			{
				if (BulletController.timedMode)
				{
					// the next path fires once the flying shooter passes over its start x
					Gunner slot = EntityManager.slots[this.dir];
					short bulletX = this.xx[this.idx][0];
					// Fires when the slot's x is within 10 of the path start; a start of 200 fires
					// for slot x from 190 to 210.
					if (bulletX <= slot.x + 10 && bulletX >= slot.x - 10)
					{
						this.fire(this.mTypeSend);
						this.fRun -= 1;
						if (this.fRun <= 1)
						{
							this.fEndRun = true;
						}
					}
				}
				else
				{
					// With nBullet 5, cBullet reaches 0 every fifth frame, so paths are spaced
					// five frames apart.
					this.cBullet -= 1;
					if (this.cBullet == 0 && this.fRun > 0)
					{
						this.fire(this.mTypeSend);
						this.cBullet = this.nBullet;
						this.fRun -= 1;
						if (this.fRun <= 1)
						{
							this.fEndRun = true;
						}
					}
				}
			}
			else if (this.bullets.size() == 0 && this.nBull <= 0 && this.nShoot > 0 && !BulletController.shotLocked)
			{
				new StringBuffer("[co] CReateBullet nShoot: ").append(this.nShoot);
				this.fEndRun = true;
				BulletController.boomCount = 0;
				// Clears the impact slots so onBulletRemoved fills them from slot 0.
				for (i = 0; i < BulletController.arraySize; ++i)
				{
					BulletController.boomX[i] = -1;
					BulletController.boomY[i] = -1;
					BulletController.boomW[i] = -1;
					BulletController.boomH[i] = -1;
				}
				this.fire(this.mTypeSend);
				// index of the bullet the camera follows
				int first = 0;
				// Sets how many removals the volley waits for; types that clear fEndRun also start
				// a staggered run of nBull paths spaced nBullet frames apart. For type 1 with
				// mTypeRev 0, nBull 2 means one more path fires 5 frames later.
				switch (this.mTypeSend)
				{
					case 0:
					case 5:
					case 7:
					case 8:
					case 13:
					case 17:
					case 19:
					case 21:
					case 22:
					case 25:
					case 30:
					case 31:
					case 32:
					case 34:
					case 35:
					case 36:
					case 37:
					case 40:
					case 41:
					case 42:
					case 45:
					case 48:
					case 49:
					case 50:
					case 51:
					case 52:
					case 54:
					case 55:
					case 57:
					{
						this.nBull = 1;
						break;
					}
					case 1:
					{
						this.nBullet = 5;
						this.fEndRun = false;
						this.nBull = ((this.mTypeRev != 0) ? 6 : 2);
						break;
					}
					case 2:
					{
						this.nBull = ((this.mTypeRev == 0) ? 3 : 7);
						first = 1;
						break;
					}
					case 4:
					{
						BulletController.cursorVisible = false;
						BulletController.cursorFinished = false;
						BulletController.cursorX = 400;
						BulletController.cursorY = scrollStep;
						this.nBull = 2;
						break;
					}
					case 6:
					{
						this.nBull = 3;
						first = 1;
						break;
					}
					case 9:
					{
						this.nBull = 4;
						break;
					}
					case 10:
					{
						if (this.mTypeRev != 0 && this.mTypeRev != 1)
						{
							break;
						}
						this.nBullet = 3;
						this.fEndRun = false;
						this.nBull = 3;
						break;
					}
					case 11:
					case 33:
					{
						this.nBullet = 5;
						this.fEndRun = false;
						this.nBull = 5;
						break;
					}
					case 14:
					{
						this.nBull = 2;
						break;
					}
					case 16:
					{
						this.nBull = 7;
						break;
					}
					case 23:
					{
						this.nBull = 8;
						break;
					}
					case 26:
					{
						this.nBull = 5;
						break;
					}
					case 28:
					{
						this.nBull = 14;
						break;
					}
					case 43:
					{
						this.nBullet = 11;
						this.fEndRun = false;
						this.nBull = 10;
						break;
					}
					case 44:
					{
						this.nBullet = 3;
						this.fEndRun = false;
						this.nBull = 15;
						break;
					}
					case 47:
					{
						this.nBullet = 2;
						this.fEndRun = false;
						this.nBull = 5;
						break;
					}
					case 56:
					{
						this.nBull = 3;
						break;
					}
					default:
					{
						break;
					}
				}
				// Type 43 bullets are not followed; other types follow bullet first, which is 1
				// only for types 2 and 6.
				if (this.mTypeSend != 43)
				{
					GameScreen.actionManager.follow((Bullet)this.bullets.elementAt(first));
				}
				this.fRun = this.nBull;
				this.cBullet = this.nBullet;
				--this.nShoot;
				this.deltaShot += 1;
				if (this.deltaShot == this.nShoot)
				{
					this.deltaShot = 0;
				}
			}
			// Fires type 3 once the cursor is within 165 of xSend; with xSend 1000 that happens
			// when cursorX reaches 835.
			if (BulletController.cursorVisible)
			{
				BulletController.cursorX += scrollStep;
				if (!BulletController.cursorFinished && BulletController.cursorX >= this.xSend - 165)
				{
					this.fire((byte)3);
					GameScreen.actionManager.follow((Bullet)this.bullets.elementAt(0));
					BulletController.cursorFinished = true;
				}
				if (BulletController.cursorX >= BulletManager.mapWidth)
				{
					BulletController.cursorVisible = false;
				}
			}
			if (BulletController.pulsing)
			{
				this.pulseTick += 1;
				if (this.pulseTick == 10)
				{
					GameScreen.actionManager.focusOn(BulletController.pulseX, 100);
				}
				if (this.pulseTick == 20)
				{
					this.pulseTick = 0;
					BulletController.pulsing = false;
					this.fire((byte) 15);
					GameScreen.actionManager.followStrike((Bullet)this.bullets.elementAt(0));
				}
			}
			// hasEffects is refreshed here, so reset and draw see the list as it stood during this
			// frame's update.
			if (BulletController.effects.size() != 0)
			{
				BulletController.hasEffects = true;
				for (i = 0; i < BulletController.effects.size(); ++i)
				{
					((Effect)BulletController.effects.elementAt(i)).update();
				}
			}
			else
			{
				BulletController.hasEffects = false;
			}
			if (BulletController.pendingReset)
			{
				BulletController.pendingReset = false;
				this.fire((byte) 18);
				GameScreen.actionManager.follow((Bullet)this.bullets.elementAt(0));
			}
			if (BulletController.pendingMark)
			{
				BulletController.pendingMark = false;
				this.fire((byte) 20);
				if (BulletController.markX > -500 && BulletController.markY > -500)
				{
					GameScreen.actionManager.follow((Bullet)this.bullets.elementAt(this.bullets.size() - 1));
				}
			}
			if (BulletController.pendingSpawn)
			{
				this.spawnTick += 1;
				// The spawn shot fires 20 frames after requestSpawn.
				if (this.spawnTick == 20)
				{
					this.spawnTick = 0;
					BulletController.pendingSpawn = false;
					this.fire((byte) 24);
					GameScreen.actionManager.followGroup((Bullet)this.bullets.elementAt(0));
				}
			}
			if (BulletController.pendingFinish)
			{
				BulletController.pendingFinish = false;
				this.fire((byte) 27);
				GameScreen.actionManager.follow((Bullet)this.bullets.elementAt(0));
			}
			if (BulletController.pendingClose)
			{
				BulletController.pendingClose = false;
				this.fire((byte) 29);
				GameScreen.actionManager.followSpread((Bullet)this.bullets.elementAt(0));
			}
			if (BulletController.sparkActive && GameCanvas.gameTick % 3 == 0)
			{
				if (BulletController.sparkQueue.size() != 0)
				{
					final Point point = (Point)BulletController.sparkQueue.elementAt(0);
					GameScreen.particleSystem.emit(point.left, point.top, point.right, point.bottom, 1);
					// The second explosion lands up to 35 px sideways and 10 px up or down from
					// the point; the third scatters a further 30 and 10 from that.
					final int x = point.right + GameUtil.randomRange(-35, 35);
					final int y = point.bottom + GameUtil.randomRange(-10, 10);
					new Explosion(point.right, point.bottom, (byte) 9);
					new Explosion(x, y, (byte) 9);
					new Explosion(x + GameUtil.randomRange(-30, 30), y + GameUtil.randomRange(-10, 10), (byte) 9);
					BulletController.sparkQueue.removeElement(point);
					return;
				}
				BulletController.sparkActive = false;
			}
		}
		catch (Exception cd)
		{
			this.reset();
		}
	}
	
	/**
	 * Stores the tables and counts that update fires from. It saves the current xSend/ySend as
	 * home for type 19 and picks timed mode only for type 43. The bullet list is left alone, so
	 * the first volley waits until the list is empty and nBull is 0.
	 */
	public final void setup(final byte mTypeRev, final byte dir, final byte mTypeSend, final short[][] xx, final short[][] yy, final byte nShoot, final byte shotMode, final short[][] xW, final short[][] xH, final int id)
	{
		this.mTypeSend = mTypeSend;
		this.xx = xx;
		this.yy = yy;
		this.xW = xW;
		this.xH = xH;
		this.mTypeRev = mTypeRev;
		this.dir = dir;
		this.id = id;
		this.nShoot = nShoot;
		this.shotMode = shotMode;
		BulletController.homeX = this.xSend;
		BulletController.homeY = this.ySend;
		BulletController.active = true;
		this.deltaShot = 1;
		this.idx = 0;
		BulletController.shotLocked = false;
		this.fFirst = false;
		BulletController.timedMode = false;
		if (mTypeSend == 43)
		{
			BulletController.timedMode = true;
		}
	}
	
	/**
	 * Called as each bullet leaves play. Removing a type 45 bullet ends the volley at once.
	 * Otherwise the camera moves to the first remaining bullet (not for types 19 and 43),
	 * non-homing impacts are recorded (all impacts when mTypeSend is 14), homing hits move
	 * xSend/ySend, and nBull drops by one.
	 */
	public final void onBulletRemoved(final Bullet bullet, final boolean near, final int x, final int y, final int lastX, final int lastY, final byte shooter)
	{
		this.bullets.removeElement(bullet);
		if (bullet.bulletType == 45)
		{
			this.reset();
		}
		else
		{
			if (this.bullets.size() > 0)
			{
				final Bullet next = (Bullet)this.bullets.elementAt(0);
				final byte bulletType = next.bulletType;
				if (bulletType != 19 && bulletType != 43)
				{
					if (bulletType == 29)
					{
						GameScreen.actionManager.followSpread(next);
					}
					else
					{
						GameScreen.actionManager.follow(next);
					}
				}
			}
			if (!Bullet.isHomingType(bullet.bulletType) || this.mTypeSend == 14)
			{
				// Fills slot boomCount-1: near impacts store their positions, other impacts store
				// -1 in all four arrays.
				++BulletController.boomCount;
				if (near)
				{
					BulletController.boomX[BulletController.boomCount - 1] = x;
					BulletController.boomY[BulletController.boomCount - 1] = y;
					BulletController.boomW[BulletController.boomCount - 1] = lastX;
					BulletController.boomH[BulletController.boomCount - 1] = lastY;
				}
				else
				{
					BulletController.boomX[BulletController.boomCount - 1] = -1;
					BulletController.boomY[BulletController.boomCount - 1] = -1;
					BulletController.boomW[BulletController.boomCount - 1] = -1;
					BulletController.boomH[BulletController.boomCount - 1] = -1;
				}
			}
			if (Bullet.isHomingType(bullet.bulletType))
			{
				if (near)
				{
					this.xSend = x;
					this.ySend = y;
				}
				else
				{
					// A homing miss sets nBull to 1, so the decrement below brings the count to 0.
					this.nBull = 1;
				}
			}
			if (this.mTypeSend == 19)
			{
				this.xSend = BulletController.homeX;
				this.ySend = BulletController.homeY;
			}
			--this.nBull;
			if (this.nBull <= 0 && this.nShoot <= 0)
			{
				// Only the local player's shot locks update from starting another volley until the
				// next setup.
				if (shooter == GameScreen.localPlayer)
				{
					BulletController.shotLocked = true;
				}
				this.reset();
				// reset leaves the impact arrays intact, so the recorded impacts are still sent
				// here.
				PacketSender.getInstance().sendCoordinates((byte)BulletController.boomCount, BulletController.boomW, BulletController.boomH);
			}
			new StringBuffer("[o] REMOVE ").append(this.bullets.size()).append(" nShoot= ").append(this.nShoot).append(" nBull= ").append(this.nBull).append(" nBoom= ").append(BulletController.boomCount).append(" X= ").append(x).append(" Y= ").append(y).append(" lastX= ").append(lastX).append(" lastY= ").append(lastY);
		}
	}
	
	/**
	 * Paints the bullets, then the cursor, the pulse bar and the effects; the cursor bobs 0 to 2
	 * px with gameTick, and anchor 3 centres the image on its point.
	 */
	public final void draw(final Graphics g)
	{
		int i = 0;
		for (i = 0; i < this.bullets.size(); ++i)
		{
			((Bullet)this.bullets.elementAt(i)).paint(g);
		}
		if (BulletController.cursorVisible)
		{
			g.drawImage(BulletController.cursorImage, BulletController.cursorX, BulletController.cursorY + GameCanvas.gameTick % 3, 3);
		}
		if (BulletController.pulsing && this.pulseTick > 5 && this.pulseTick < 20)
		{
			g.setColor(16771821);
			// A 4 px bar centred on pulseX, running from y -100 down to pulseY.
			g.fillRect(BulletController.pulseX - 2, -100, 4, BulletController.pulseY + 100);
		}
		if (BulletController.hasEffects)
		{
			for (i = 0; i < BulletController.effects.size(); ++i)
			{
				((Effect)BulletController.effects.elementAt(i)).paint(g);
			}
		}
	}
	
	/**
	 * Queues a type 18 shot; the next update fires it and moves the camera to the first bullet.
	 */
	public final void requestReset(final int x, final int y)
	{
		BulletController.pendingReset = true;
		new StringBuffer("Apa arg=").append(GameUtil.atan2Degrees(this.xSend - x, this.ySend - y));
	}
	
	/**
	 * Sets the send point 500 above the given y and fires type 12 at once from rows 1 to 6; these
	 * bullets are not counted in nBull.
	 */
	public final void setOrigin(final int xSend, final int ySend)
	{
		this.xSend = xSend;
		this.ySend = ySend - 500;
		this.fire((byte) 12);
	}
    public static int aimAngle;
    public static java.util.Vector lines = new java.util.Vector();
    public static boolean linesActive;
    public static int chargeLevel;
    public static boolean collectDragging;
    public byte mode;
    public void removeBullet(Bullet bullet, boolean near, int x, int y, int lastX, int lastY, byte shooter) {
        onBulletRemoved(bullet, near, x, y, lastX, lastY, shooter);
    }
    public void onChargeStart() {
    }
    /** A hit, a reward or experience shows a burst of particles at the unit. */
    public void mark(int x, int y) {
        GameScreen.particleSystem.spawn(x, y, (byte) 4);
    }
    /** A shot from the server: its paths fly from the next update on (mode is mTypeRev). */
    public void launch(byte mode, byte dir, byte type, short[][] xx, short[][] yy, byte nShoot, byte shotMode, short[][] xW, short[][] xH, int id) {
        this.mode = mode;
        setup(mode, dir, type, xx, yy, nShoot, shotMode, xW, xH, id);
    }
}
