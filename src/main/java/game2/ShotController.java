/*
 * Runs one shot at a time for the battle screen: init loads a pattern id, per-bullet coordinate
 * tables and a volley count, and each update call moves live bullets, starts the next volley when
 * the screen is clear, and releases follow-up bullets on a tick delay or, for pattern 43, when the
 * path nears the target entity. removeBullet closes the loop: most removed bullets lower
 * bulletCount and may record an impact slot, and once bulletCount and shotsRemaining both reach
 * zero the shot resets and the impact list goes out through PacketSender. Static trigger methods
 * set flags or positions that the next update turns into extra patterns and camera moves on
 * BattleScreen.commandQueue. Flags, effect lists and impact arrays are static and shared by every
 * instance, while bullets and pattern progress belong to each instance.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ShotController {
	private static boolean spriteVisible = false;
	private static boolean spriteFinished = false;
	private static boolean flashVisible = false;
	private static boolean effectsActive = false;
	private static boolean pendingHit = false;
	private static boolean pendingAlert = false;
	private static boolean pendingCountdown = false;
	private static boolean pendingBurst = false;
	private static boolean pendingWave = false;
	/**
	 * Length of the four impact-slot arrays, fixed at 20 by the static initializer, so a shot can
	 * record at most 20 impacts.
	 */
	private static int arrayCapacity = 0;
	/**
	 * Slots filled in the current shot; reset to 0 when a volley starts and used as the next slot
	 * index in removeBullet.
	 */
	public static int boomCount = 0;
	/**
	 * Impact positions per slot, -1 when the removed bullet carried no position; the last-position
	 * pair is what gets sent when the shot ends.
	 */
	private static int[] slotX;
	private static int[] slotY;
	private static int[] slotLastX;
	private static int[] slotLastY;
	/**
	 * Pixels the sprite moves right per update; pattern 4 also copies it into spriteY.
	 */
	private static int defaultSpeed = 20;
	public static int spriteX = 0;
	public static int spriteY = 0;
	private static int flashX = 0;
	private static int flashY = 0;
	public static Vector effects = new Vector();
	public static boolean stopShooting = false;
	private static int alertX = 0;
	private static int alertY = 0;
	/**
	 * Snapshot of baseX/baseY taken by init, restored into the base by removeBullet under pattern
	 * 19.
	 */
	private static int originX = 0;
	private static int originY = 0;
	public static int shotLimit = 0;
	/**
	 * While set, update drains fxQueue one Rect every third game tick and clears the flag once the
	 * queue is empty.
	 */
	public static boolean fxActive = false;
	public static Vector fxQueue = new Vector();
	/**
	 * Chosen by init: true only for pattern 43, which releases bullets by distance to the target
	 * instead of by delay.
	 */
	private static boolean useSimpleMode = false;
	private static Image spriteImage = BattleScreen.fighterImg;

	public Vector bullets = new Vector();
	/**
	 * Volleys still to start; update lowers it by one each time it starts a volley.
	 */
	private byte shotsRemaining = 0;
	private int baseX;
	private int baseY;
	private byte patternType;
	private byte direction;
	/**
	 * Ticks until the next repeated spawn, reloaded from nextDelay; nextDelay is never reset
	 * between shots, so patterns that don't set it keep the last value.
	 */
	private byte delayCounter = -1;
	private byte nextDelay = -1;
	/**
	 * Spawns left in the current volley counting the first one; the volley is marked finished once
	 * this falls to 1.
	 */
	private int repeatCount = 1;
	private int flashTimer = 0;
	private int alertTimer = 0;
	/**
	 * True when no repeated spawns are pending; update starts a new volley only from this state.
	 */
	private boolean finished = true;
	/**
	 * Removals still needed before the volley counts as done; set per pattern at volley start and
	 * decremented in removeBullet.
	 */
	public int bulletCount = 0;
	/**
	 * Starts at 1 in init, counts up per volley and wraps to 0 when it equals the already
	 * decremented shotsRemaining.
	 */
	private int cycleIndex;
	/**
	 * Per-bullet path tables indexed by row; patterns either read fixed rows or consume rows
	 * through bulletIndex.
	 */
	private short xTable[][];
	private short yTable[][];
	private short[][] extraXTable;
	private short[][] extraYTable;
	/**
	 * Next unused row of xTable/yTable for row-consuming patterns; init resets it to 0.
	 */
	private int bulletIndex = 0;
	public byte shootMode;
	public byte variant;
	private int spawnSpeed;
	/**
	 * Set by resetState and cleared by init; while set, pattern 18 spawns nothing.
	 */
	private boolean waiting;
	public static int pendingBonus = 0;
	/**
	 * Static, so init, resetState or any constructor changes it for every instance.
	 */
	public static boolean active = false;
	public static int powerLevel;
	public static Vector targets = new Vector();
	public int forceTicks;

	static {
		arrayCapacity = 20;
		slotX = new int[arrayCapacity];
		slotY = new int[arrayCapacity];
		slotLastX = new int[arrayCapacity];
		slotLastY = new int[arrayCapacity];
	}

	/**
	 * Only clears the shared active flag; all pattern data comes from init.
	 */
	public ShotController() {
		active = false;
	}

	/**
	 * Appends the bullets for one pattern id to bullets, taking start points from the coordinate
	 * tables. Row-consuming patterns advance bulletIndex so the next call reads fresh rows,
	 * fixed-row patterns read the same rows (0, 1, or ranges such as 1 to 6) on every call, and
	 * ids without a case add nothing. Pattern 48 also passes the extra tables for the same row. A
	 * row past a table's end throws, which update catches.
	 */
	private void spawnPattern(byte patternId) {
		byte count;
		switch (patternId) {
			case 0:
			case 49:
			case 59:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 1:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 2:
				// Variant 0 fires 3 bullets, other variants 7; bulletIndex moves by the rows used.
				count = (byte) (variant == 0 ? 3 : 7);
				for (int i = 0; i < count; i++) {
					bullets.addElement(new Bullet(patternId, xTable[bulletIndex + i], yTable[bulletIndex + i], direction, spawnSpeed));
				}
				bulletIndex += count;
				return;
			case 3:
				// Dropped by the moving sprite; also clears BattleScreen.showOverlay.
				bullets.addElement(new Bullet(patternId, xTable[1], yTable[1], direction));
				BattleScreen.showOverlay = false;
				return;
			case 4:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 6:
				for (int i = 0; i < 3; i++) {
					bullets.addElement(new Bullet(patternId, xTable[i], yTable[i], direction, spawnSpeed));
				}
				return;
			case 9:
				for (int i = 0; i < 4; i++) {
					bullets.addElement(new Bullet(patternId, xTable[bulletIndex + i], yTable[bulletIndex + i], direction, spawnSpeed));
				}
				bulletIndex += 4;
				return;
			case 10:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 11:
			   new StringBuffer("[o] ID BULLET= ").append(spawnSpeed);
			   bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
			   bulletIndex++;
			   return;
			case 12:
				for (int i = 1; i <= 6; i++) {
					bullets.addElement(new Bullet(patternId, xTable[i], yTable[i], direction));
				}
				return;
			case 13:
			case 17:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 14:
			case 40:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 15:
				bullets.addElement(new Bullet(patternId, xTable[1], yTable[1], direction));
				return;
			case 16:
				bullets.addElement(new Bullet((byte) 16, xTable[0], yTable[0], direction));
				return;
			case 18:
				// resetState sets waiting, so a hit queued after the shot ended spawns nothing;
				// otherwise three consecutive rows are consumed.
				if (waiting) {
					return;
				}
				for (int i = 0; i < 3; i++) {
					bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
					bulletIndex++;
				}
				return;
			case 19:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 20:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction));
				// Pattern 20 also raises bulletCount, so each alert bullet needs its own removal
				// before the shot can end.
				bulletCount++;
				bulletIndex++;
				return;
			case 21:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, spawnSpeed));
				bulletIndex++;
				return;
			case 22:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction));
				bulletIndex++;
				return;
			case 23:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 24:
				for (int i = 1; i <= 7; i++) {
					bullets.addElement(new Bullet(patternId, xTable[i], yTable[i], direction));
				}
				return;
			case 25:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 26:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 27:
				for (int i = 1; i <= 4; i++) {
					bullets.addElement(new Bullet(patternId, xTable[i], yTable[i], direction));
				}
				return;
			case 28:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 29:
				for (int i = 1; i <= 13; i++) {
					bullets.addElement(new Bullet(patternId, xTable[i], yTable[i], direction));
				}
				return;
			case 30:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 31:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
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
			case 57:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction));
				bulletIndex++;
				return;
			case 33:
			case 44:
			case 47:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction));
				bulletIndex++;
				return;
			case 43:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction));
				bulletIndex++;
				return;
			case 48:
				bullets.addElement(new Bullet(patternId, xTable[bulletIndex], yTable[bulletIndex], direction, extraXTable[bulletIndex], extraYTable[bulletIndex]));
				bulletIndex++;
				return;
			case 56:
				for (int i = 0; i < 3; i++) {
					bullets.addElement(new Bullet(patternId, xTable[bulletIndex + i], yTable[bulletIndex + i], direction));
				}
				bulletIndex += 3;
				return;
			case 5:
			case 36:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 8:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			case 7:
				bullets.addElement(new Bullet(patternId, xTable[0], yTable[0], direction));
				return;
			default:
				return;
		}
	}

	public static void addEffect(int x) {
		effects.addElement(new Effect(x));
	}

	/**
	 * Shows the sprite 400 px left and 320 px above the given point and aims the camera 220 px
	 * ahead of it; update then slides it right and drops pattern 3 near baseX.
	 */
	public static void startSprite(int x, int y) {
		spriteVisible = true;
		spriteX = x - 400;
		spriteY = y - 320;
		BattleScreen.commandQueue.focusAt(x - 180, spriteY);
		BattleScreen.showOverlay = false;
	}

	public static void clearEffects() {
		effects.removeAllElements();
	}

	/**
	 * Starts a 20-tick beam at the point; update spawns pattern 15 when it ends.
	 */
	public static void startFlash(int x, int y) {
		flashVisible = true;
		flashX = x;
		flashY = y;
		BattleScreen.commandQueue.focusAt(x, y);
	}

	/**
	 * Trigger methods only set flags; their bullets appear on the next update.
	 */
	public static void triggerBurst() {
		pendingBurst = true;
	}

	public static void triggerCountdown() {
		pendingCountdown = true;
	}

	/**
	 * The alert point only decides the camera follow in update, which happens when both
	 * coordinates are above -500.
	 */
	public static void triggerAlert(int x, int y) {
		pendingAlert = true;
		alertX = x;
		alertY = y;
	}

	public static void triggerWave() {
		pendingWave = true;
	}

	/**
	 * Ends the shot: clears the shared active flag and counters, blocks pattern 18 through
	 * waiting, shortens each running effect's timer by one, and sets the GameCanvas lock wait and
	 * Character flags.
	 */
	private void resetState() {
		active = false;
		bulletCount = 0;
		shotsRemaining = 0;
		waiting = true;
		Character.paused = false;
		if (effectsActive) {
			for (int i = 0; i < effects.size(); i++) {
				((Effect) effects.elementAt(i)).timer--;
			}
		}
		GameCanvas.waitingForLock = true;
		GameCanvas.lockWaitTicks = 0;
		Character.shakeOn = true;
	}

	/**
	 * Called once per tick; the order is bullet movement, volley spawning, sprite, flash, effects,
	 * one-shot triggers, then the fx queue. Any exception in the body ends the shot through
	 * resetState.
	 */
	public final void update() {
		try {
			for (int i = 0; i < bullets.size(); i++) {
				((Bullet) bullets.elementAt(i)).update();
			}
			if (!finished) {
				if (!useSimpleMode) {
					// Example, pattern 1 variant 0: the first bullet fires at volley start with
					// repeatCount 2; five ticks later the counter hits 0, the second bullet fires,
					// repeatCount becomes 1 and the volley is finished.
					delayCounter = (byte) (delayCounter - 1);
					if (delayCounter == 0 && repeatCount > 0) {
						spawnPattern(patternType);
						delayCounter = nextDelay;
						repeatCount--;
						if (repeatCount <= 1) {
							finished = true;
						}
					}
				} else {
					// fire the next shot once the path point is within 10 px of the target
					Character targetChar = EntityList.entities[direction];
					// direction is the index of the target in EntityList.entities, and no delay
					// counter runs here, so release depends only on the path row at bulletIndex.
					short bulletX = xTable[bulletIndex][0];
					if (bulletX <= targetChar.posX + 10 && bulletX >= targetChar.posX - 10) {
						spawnPattern(patternType);
						repeatCount--;
						if (repeatCount <= 1) {
							finished = true;
						}
					}
				}
			} else if (bullets.size() == 0 && bulletCount <= 0 && shotsRemaining > 0 && !stopShooting) {
				new StringBuffer("[co] CReateBullet nShoot: ").append(shotsRemaining);
				finished = true;
				boomCount = 0;
				// Clears every impact slot so positions from the previous volley are not sent
				// again.
				for (int i = 0; i < arrayCapacity; i++) {
					slotX[i] = -1;
					slotY[i] = -1;
					slotLastX[i] = -1;
					slotLastY[i] = -1;
				}
				spawnPattern(patternType);
				// Index of the bullet the camera follows; 1 picks the second bullet of the spreads
				// from patterns 2 and 6.
				int targetIndex = 0;
				// Sets how many removals end this volley and, for repeating patterns, the spawn
				// delay. Ids not listed, and pattern 10 with a variant other than 0 or 1, leave
				// bulletCount unchanged.
				switch (patternType) {
					case 0:
					case 32:
					case 40:
					case 41:
					case 48:
					case 49:
						bulletCount = 1;
						break;
					case 1:
						nextDelay = (byte) 5;
						finished = false;
						bulletCount = variant == 0 ? 2 : 6;
						break;
					case 2:
						bulletCount = variant == 0 ? 3 : 7;
						targetIndex = 1;
						break;
					case 4:
						// Pattern 4 hides and parks the sprite; startSprite must show it again
						// before pattern 3 can drop.
						spriteVisible = false;
						spriteFinished = false;
						spriteX = 400;
						spriteY = defaultSpeed;
						bulletCount = 2;
						break;
					case 5:
					case 36:
						bulletCount = 1;
						break;
					case 6:
						bulletCount = 3;
						targetIndex = 1;
						break;
					case 7:
					case 31:
						bulletCount = 1;
						break;
					case 8:
						bulletCount = 1;
						break;
					case 9:
						bulletCount = 4;
						break;
					case 10:
						if (variant == 0 || variant == 1) {
							nextDelay = 3;
							finished = false;
							bulletCount = 3;
						}
						break;
					case 11:
						nextDelay = (byte) 5;
						finished = false;
						bulletCount = 5;
						break;
					case 13:
						bulletCount = 1;
						break;
					case 14:
						bulletCount = 2;
						break;
					case 16:
						bulletCount = 7;
						break;
					case 17:
						bulletCount = 1;
						break;
					case 19:
						bulletCount = 1;
						break;
					case 21:
						bulletCount = 1;
						break;
					case 22:
						bulletCount = 1;
						break;
					case 23:
						bulletCount = 8;
						break;
					case 25:
						bulletCount = 1;
						break;
					case 26:
						bulletCount = 5;
						break;
					case 28:
						bulletCount = 14;
						break;
					case 30:
						bulletCount = 1;
						break;
					case 33:
						nextDelay = (byte) 5;
						finished = false;
						bulletCount = 5;
						break;
					case 34:
					case 35:
					case 37:
					case 42:
						bulletCount = 1;
						break;
					case 43:
						// Pattern 43 runs in simple mode, so this delay is loaded but releases
						// follow the target distance.
						nextDelay = 11;
						finished = false;
						bulletCount = 10;
						break;
					case 44:
						nextDelay = (byte) 3;
						finished = false;
						bulletCount = 15;
						break;
					case 45:
						bulletCount = 1;
						break;
					case 47:
						nextDelay = (byte) 2;
						finished = false;
						bulletCount = 5;
						break;
					case 50:
						bulletCount = 1;
						break;
					case 51:
						bulletCount = 1;
						break;
					case 52:
						bulletCount = 1;
						break;
					case 54:
						bulletCount = 1;
						break;
					case 55:
						bulletCount = 1;
						break;
					case 56:
						bulletCount = 3;
						break;
					case 57:
						bulletCount = 1;
						break;
				}
				if (patternType != 43) {
					BattleScreen.commandQueue.follow((Bullet) bullets.elementAt(targetIndex));
				}
				// The first bullet already fired, so repeatCount includes it: 15 for pattern 44
				// gives 14 more spawns three ticks apart.
				repeatCount = bulletCount;
				delayCounter = nextDelay;
				shotsRemaining = (byte) (shotsRemaining - 1);
				cycleIndex++;
				if (cycleIndex == shotsRemaining) {
					cycleIndex = 0;
				}
			}
			// The sprite moves 20 px per tick, drops pattern 3 once when it gets within 165 px
			// left of baseX, and hides after passing the map width.
			if (spriteVisible) {
				spriteX += defaultSpeed;
				if (!spriteFinished && spriteX >= baseX - 165) {
					spawnPattern((byte) 3);
					BattleScreen.commandQueue.follow((Bullet) bullets.elementAt(0));
					spriteFinished = true;
				}
				if (spriteX >= StageManager.mapWidth) {
					spriteVisible = false;
				}
			}
			// Beam timeline: drawn on ticks 6 to 19, camera moves to (flashX, 100) at tick 10, and
			// pattern 15 spawns and is zoomed on at tick 20.
			if (flashVisible) {
				flashTimer++;
				if (flashTimer == 10) {
					BattleScreen.commandQueue.focusAt(flashX, 100);
				}
				if (flashTimer == 20) {
					flashTimer = 0;
					flashVisible = false;
					spawnPattern((byte) 15);
					BattleScreen.commandQueue.zoomTo((Bullet) bullets.elementAt(0));
				}
			}
			// effectsActive mirrors whether the list is non-empty and gates both drawing and the
			// timer decrement in resetState.
			if (effects.size() != 0) {
				effectsActive = true;
				for (int i = 0; i < effects.size(); i++) {
					((Effect) effects.elementAt(i)).update();
				}
			} else {
				effectsActive = false;
			}
			// Each trigger flag is consumed once: it spawns its fixed pattern and points the
			// camera at the first bullet in the list.
			if (pendingHit) {
				pendingHit = false;
				spawnPattern((byte) 18);
				BattleScreen.commandQueue.follow((Bullet) bullets.elementAt(0));
			}
			if (pendingAlert) {
				pendingAlert = false;
				spawnPattern((byte) 20);
				if (alertX > -500 && alertY > -500) {
					BattleScreen.commandQueue.follow((Bullet) bullets.elementAt(bullets.size() - 1));
				}
			}
			if (pendingCountdown) {
				// The countdown waits 20 updates before spawning pattern 24.
				alertTimer++;
				if (alertTimer == 20) {
					alertTimer = 0;
					pendingCountdown = false;
					spawnPattern((byte) 24);
					BattleScreen.commandQueue.trackFirst((Bullet) bullets.elementAt(0));
				}
			}
			if (pendingBurst) {
				pendingBurst = false;
				spawnPattern((byte) 27);
				BattleScreen.commandQueue.follow((Bullet) bullets.elementAt(0));
			}
			if (pendingWave) {
				pendingWave = false;
				spawnPattern((byte) 29);
				BattleScreen.commandQueue.trackSpecial((Bullet) bullets.elementAt(0));
			}
			// Every third game tick while fxActive, one queued Rect is consumed: an effect
			// covering it goes to effectManager and three Effects are created at and around its
			// right/bottom corner with random offsets. Once the queue is empty the flag clears.
			if (fxActive && GameCanvas.gameTick % 3 == 0) {
				if (fxQueue.size() != 0) {
					Rect area = (Rect) fxQueue.elementAt(0);
					BattleScreen.effectManager.addEffect(area.left, area.top, area.right, area.bottom, 1);
					int centerX = area.right + GameUtil.randomBetween(-35, 35);
					int centerY = area.bottom + GameUtil.randomBetween(-10, 10);
					new Effect(area.right, area.bottom, (byte) 9);
					new Effect(centerX, centerY, (byte) 9);
					new Effect(centerX + GameUtil.randomBetween(-30, 30), centerY + GameUtil.randomBetween(-10, 10), (byte) 9);
					fxQueue.removeElement(area);
				} else {
					fxActive = false;
				}
			}
		} catch (Exception e) {
			resetState();
		}
	}

	/**
	 * Loads a shot: the tables are stored by reference and read by later spawns, and shots is the
	 * number of volleys. bulletIndex restarts at 0 and cycleIndex at 1. originX/originY capture
	 * baseX/baseY as they stand at this call. Clearing stopShooting and waiting reopens volley
	 * starts and pattern 18, and only pattern 43 turns on simple mode.
	 */
	public final void init(byte variantType, byte dir, byte patternType, short xTable[][], short yTable[][], byte shots, byte shootMode, short[][] extraXTable, short[][] extraYTable, int speed) {
		this.patternType = patternType;
		this.xTable = xTable;
		this.yTable = yTable;
		this.extraXTable = extraXTable;
		this.extraYTable = extraYTable;
		this.variant = variantType;
		direction = dir;
		spawnSpeed = speed;
		shotsRemaining = shots;
		this.shootMode = shootMode;
		originX = baseX;
		originY = baseY;
		active = true;
		cycleIndex = 1;
		bulletIndex = 0;
		stopShooting = false;
		waiting = false;
		useSimpleMode = false;
		if (patternType == 43) {
			useSimpleMode = true;
		}
	}

	/**
	 * Called for each bullet that leaves play, with its impact point when hasPos is true. Type 45
	 * ends the shot at once without recording. Otherwise the camera moves to the next bullet, the
	 * impact may take a slot, special types move the base to the impact point, and bulletCount
	 * drops by one.
	 */
	public final void removeBullet(Bullet bullet, boolean hasPos, int x, int y, int lastX, int lastY, byte playerIndex) {
		bullets.removeElement(bullet);
		if (bullet.bulletType == 45) {
			resetState();
			return;
		}
		if (bullets.size() > 0) {
			Bullet next = (Bullet) bullets.elementAt(0);
			// Types 19 and 43 don't take the camera; type 29 uses special tracking.
			if (next.bulletType != 19 && next.bulletType != 43) {
				if (next.bulletType == 29) {
					BattleScreen.commandQueue.trackSpecial(next);
				} else {
					BattleScreen.commandQueue.follow(next);
				}
			}
		}
		// Non-special bullets, or any bullet under pattern 14, take the next slot; the
		// post-increment leaves boomCount equal to the filled count.
		if (!Bullet.isSpecialType(bullet.bulletType) || patternType == 14) {
			int count = boomCount++;
			if (hasPos) {
				slotX[count] = x;
				slotY[count] = y;
				slotLastX[count] = lastX;
				slotLastY[count] = lastY;
			} else {
				slotX[count] = -1;
				slotY[count] = -1;
				slotLastX[count] = -1;
				slotLastY[count] = -1;
			}
		}
		if (Bullet.isSpecialType(bullet.bulletType)) {
			if (hasPos) {
				baseX = x;
				baseY = y;
			} else {
				// A special bullet with no position forces bulletCount to 1 so the decrement below
				// brings it to 0, ending the shot if no volleys remain.
				bulletCount = 1;
			}
		}
		// Pattern 19 always returns the base to the point init captured, overriding any special
		// move above.
		if (patternType == 19) {
			baseX = originX;
			baseY = originY;
		}
		bulletCount--;
		// Example: the last volley has 3 bullets; after the third removal bulletCount and
		// shotsRemaining are both 0, so the shot resets and boomCount slots of last positions are
		// sent.
		if (bulletCount <= 0 && shotsRemaining <= 0) {
			// Only the local player's shot sets stopShooting, which blocks further volley starts
			// until the next init.
			if (playerIndex == BattleScreen.localPlayerIndex) {
				stopShooting = true;
			}
			resetState();
			PacketSender.getInstance().sendIntArrayPairs((byte) boomCount, slotLastX, slotLastY);
		}
		StringBuffer buffer = new StringBuffer("[o] REMOVE ");
		buffer.append(bullets.size());
		buffer.append(" nShoot= ");
		buffer.append(shotsRemaining);
		buffer.append(" nBull= ");
		buffer.append(bulletCount);
		buffer.append(" nBoom= ");
		buffer.append(boomCount);
		buffer.append(" X= ");
		buffer.append(x);
		buffer.append(" Y= ");
		buffer.append(y);
		buffer.append(" lastX= ");
		buffer.append(lastX);
		buffer.append(" lastY= ");
		buffer.append(lastY);
	}

	/**
	 * Paints bullets first, then the sprite, beam and effects over them.
	 */
	public final void draw(Graphics g) {
		for (int i = 0; i < bullets.size(); i++) {
			((Bullet) bullets.elementAt(i)).paint(g);
		}
		if (spriteVisible) {
			// gameTick % 3 bobs the sprite 0 to 2 px vertically; anchor 3 is HCENTER|VCENTER.
			int color = GameCanvas.gameTick % 3;
			g.drawImage(spriteImage, spriteX, spriteY + color, 3);
		}
		if (flashVisible && flashTimer > 5 && flashTimer < 20) {
			g.setColor(0xFFEAED);
			// A 4 px wide column centered on flashX, from y -100 down to flashY.
			g.fillRect(flashX - 2, -100, 4, flashY + 100);
		}
		if (effectsActive) {
			for (int i = 0; i < effects.size(); i++) {
				((Effect) effects.elementAt(i)).draw(g);
			}
		}
	}

	/**
	 * Queues pattern 18 for the next update and computes the angle from the base to the given
	 * point.
	 */
	public final void showMessage(int aPosX, int dPosY) {
		pendingHit = true;
		int angle = GameUtil.atan2Degrees(baseX - aPosX, baseY - dPosY);
		new StringBuffer("Apa arg=").append(angle);
	}

	/**
	 * Puts the base at the given x and 500 px above the given y, then spawns pattern 12 at once:
	 * six bullets from rows 1 to 6.
	 */
	public final void startAt(int aPosX, int aPosY) {
		baseX = aPosX;
		baseY = aPosY - 500;
		spawnPattern((byte) 12);
	}
}
