/*
 * Models one combatant in a turn-based artillery battle: its position, aim angle, shot charge, HP,
 * animation frame and a small state machine driven once per tick by update() and drawn by
 * render(). handleInput turns held keys into aim changes, walking steps and a one- or two-stage
 * charge, and useGun/sendShot then report the shot through ServerMessenger. Server events come
 * back through beginShot, setHealth, moveTo, useItem and their alias wrappers. Several statics are
 * shared by every instance, including the settings saved under "V9Data", the sprite sheets,
 * maxCharge/chargeMax, angleLimits, shotInProgress and inputLocked. Some paths wake a thread
 * blocked on PacketReceiver.waitLock.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public class Player {
	/**
	 * Shared sprite sheets. All of them except tempImage are assigned in loadImages, and drawItem
	 * reads them, so drawing before loadImages has run finds them null.
	 */
	public static Image legImage, bodyImage, bodyInjuredImage, khicauImage, gunImage, bombImage, fan1Image,
			fan2Image, gunBigImage, backFanImage, frontFanImage, injuredImage, ma1Image, ma2Image, fireImage,
			ufoImage, ufoFireImage, spiderImage, tempImage;
	/**
	 * Copied from Resources.auraImage by the static initializer; render cuts it into four
	 * 47-pixel-high frames stacked vertically.
	 */
	private static Image auraImage;
	private static Image bugGunImage;
	public static Image bugBodyImage, bugLegImage;
	/**
	 * Indexed by gunType. loadImages fills slots 0-15, 18 and 21, leaving 16, 17, 19, 20 and 22-24
	 * null, and types 25 and 26 lie past the end, so the constructor and drawItem branch those
	 * types away before indexing.
	 */
	public static Image[] gunImages = new Image[25];
	/**
	 * The five settings that follow are persisted as a unit; their read order in the static
	 * initializer must stay the same as the write order in saveSettings.
	 */
	public static boolean showHpBar = true;
	public static boolean showAimPath = true;
	public static boolean soundOn = true;
	public static short maxPathSteps = 255;
	/**
	 * Used as a modulus in drawPath to space the step labels, so it must never be 0.
	 */
	public static short stepLabelInterval = 1;
	/**
	 * Set by useGun and beginShot and cleared only in updateFall when this player falls past the
	 * map bottom. While true, update holds back a requested drop and updateFall skips the item-23
	 * position sync.
	 */
	public static boolean shotInProgress = false;
	public static boolean hasFired = false;
	/**
	 * Charge count at which a single-stage shot fires by itself and the first stage of a two-stage
	 * shot ends. It also scales the preview launch speed and the aim-marker offset.
	 */
	public static int maxCharge;
	/**
	 * Limit for the second charge (force2), and the step at which drawPath branches or highlights
	 * its label.
	 */
	public static int chargeMax;
	/**
	 * Minimum barrel elevation per gunType, in degrees from the horizontal. The constructor (types
	 * below 11), clampAimUp and update index it, so it must be assigned before any Player is
	 * built.
	 */
	public static short[] angleLimits;
	public static int pendingShotX;
	public static int pendingShotY;
	/**
	 * Set after an auto-fire; handleInput returns immediately while it is true, and nothing in
	 * this class clears it.
	 */
	public static boolean inputLocked;
	/**
	 * render counts 10 calls on blinkCounter and then clears this flag.
	 */
	public static boolean blinkActive;
	private static int blinkCounter;
	/**
	 * Static, so every drawItem call for a bug (13) or boss (15) advances the same counter.
	 * animCounter cycles 0-9 and bobOffset is 1 while it runs 5-9; bannerTicks cycles 0-19 for
	 * type 17.
	 */
	private static int bobOffset, animCounter, barOffset, bannerTicks, bannerOffset;
	protected static Image aimImage;
	private static Image armImage;

	/**
	 * Counts walking steps for players that are not player-controlled. moveStep stops them once it
	 * exceeds 60, and a step blocked by a wall gives its count back.
	 */
	public int fallCounter;
	/**
	 * Second phase of a carry in updateBlink (rising with the carrier); isLanding is the first
	 * phase (descending onto it).
	 */
	private boolean lifting;
	public int baseAngle;
	private boolean isLanding;
	public byte team;
	/**
	 * Set to the construction position, then overwritten by setHealthLevel with the height a
	 * carried player is lifted back to.
	 */
	public int spawnX;
	public byte gunType;
	public int spawnY;
	public boolean landed;
	public int markerValue;
	public boolean wasMoving;
	/**
	 * Destination for moveTo/moveTowardTarget; targetY is the paired vertical coordinate.
	 */
	int targetX;
	public boolean dropRequested;
	int targetY;
	public boolean canTeleport;
	/**
	 * Origin of the current moveTo trip. moveTowardTarget sends the player back toward it after x
	 * wraps past the map width.
	 */
	private int startX;
	/**
	 * In a two-stage shot, true once the first charge (force) is finished and further presses feed
	 * force2.
	 */
	private boolean firstChargeDone = false;
	private int startY;
	public boolean twoStageShot = false;
	public boolean travelling = false;
	/**
	 * Charge counters kept as bytes. They fire at maxCharge/chargeMax (30 each by default), so
	 * they stay far below the byte limit of 127.
	 */
	public byte force = 0;
	private int deltaX;
	public byte force2 = 0;
	private int deltaY;
	/**
	 * Degrees, with 0 pointing right and 90 up, since x adds the cosine while y subtracts the
	 * sine. Item aims push it below 0 (down to -89) and above 180 (up to 269).
	 */
	public int angle = 0;
	boolean arrived;
	/**
	 * Produces the angle change for each held aim key. handleInput resets it whenever neither aim
	 * key is held.
	 */
	private final AcceleratingTimer aimTimer = new AcceleratingTimer();
	/**
	 * After moveTowardTarget arrives, the first solid row at or below the target, or the map
	 * height if none is found.
	 */
	public int groundY;
	/**
	 * Recomputed in every update from maxCharge and angle; render draws aimImage at this offset
	 * from the feet.
	 */
	private int aimOffsetX;
	/**
	 * Counts ticks while respawning; at 200 the player jumps to respawnX/respawnY.
	 */
	public int respawnTimer;
	private int aimOffsetY;
	public int respawnX, respawnY;
	/**
	 * Body frame index: 0-3 are aiming poses from updatePower, 4-5 the walk cycle, 6 hurt, 7 dead,
	 * and 8-9 the looping dying animation.
	 */
	public int frame = 5;
	public int storedValue, storedExtra;
	private int frameTicks;
	public int facing; // 0: left, 2: right
	/**
	 * Facing used for drawing while state is 8 (hurt), taken from setState.
	 */
	private int hurtFacing = 2;
	/**
	 * Stored by beginShot for type 43 and read back for type 47.
	 */
	private short[][] shotPathX;
	private short[][] shotPathY;
	/**
	 * Set to 1 by moveStep (walking), 3 while charging, 2 after a released shot, 4 by beginShot, 5
	 * by endTurn, 7 by startDying and 8 by setState; 0 is the resting state.
	 */
	public byte state = 0;
	public int extraState;
	private int aimBlinkTimer;
	/**
	 * Written by moveTo (0 or 1), updateBlink (3) and the type-47 quadrant in beginShot.
	 */
	public int direction = 1;
	private int auraTicks, auraFrame;
	public boolean myTurn = false;
	/**
	 * Fill width in pixels of the 25-pixel HP bar. render clamps it to 25 and picks the fill
	 * colour by the thresholds above 16 and above 8.
	 */
	public int hpBarWidth = 25;
	/**
	 * Ensures sendTwoShorts is sent at most once per Player for a fall off the map.
	 */
	private boolean fallReported = false;
	private boolean showingText = false;
	public long hp;
	/**
	 * Team parity, forced false in game mode 5. render compares it with the local entity's value
	 * to hide cloaked enemies and to place edge markers.
	 */
	public boolean sideA;
	public long maxHp;
	private boolean showingExp = false;
	/**
	 * Becomes true the first time MapManager.spawnBullets(x, y, 2) returns true during a fall,
	 * which stops further calls.
	 */
	private boolean aiFlag;
	private String floatText, expText, damageText;
	private boolean showingDamage = false;
	public boolean hasShot;
	private int floatTimer, expTimer, dmgTimer;
	public boolean frozen;
	public boolean isVisible = true;
	public byte bulletType = 0;
	public boolean enabled = false;
	/**
	 * 1 for a normal shot; item 2 shifts it to 2.
	 */
	private byte shotFlags;
	public int rank;
	public boolean specialShot = false;
	/**
	 * Target value; update moves shownHealthLevel up by 2 per tick toward it and clamps any
	 * overshoot.
	 */
	public byte healthLevel;
	public byte moveSpeed = 1;
	public boolean removed;
	public byte shownHealthLevel;
	/**
	 * Null for gun types 16, 17, 19, 20 and 22-26, which the constructor leaves without a
	 * RotatedSprite.
	 */
	public RotatedSprite drawer;
	public boolean bossLanding;
	/**
	 * True only while healthLevel is exactly 100; it turns on the aura in render.
	 */
	public boolean inRange;
	public Image icon;
	public int tag;
	public boolean cloaked;
	/**
	 * Taken from the first item of customDrawer and passed on to messageBoard.setup by beginShot.
	 */
	private int bulletId;
	public boolean boosted;
	public boolean hasMarker;
	public boolean smoking;
	public boolean holdPosition;
	/**
	 * Lasts 20 updates, spawning an effect on even game ticks, and then requests a sync.
	 */
	public boolean burstActive;
	public int extraX = 0;
	private int burstTimer;
	public int extraY = 0;
	/**
	 * handleInput acts only when this is false and myTurn is set, or when GameScreen.hideHud is
	 * on.
	 */
	public boolean isPlayerControlled;
	public int x, y;
	/**
	 * Last x reported to the server as a short; handleInput compares it with x to skip redundant
	 * position messages.
	 */
	public short prevX;
	public String name;
	/**
	 * Updated only through setLastPos, which ignores players whose team is not
	 * GameScreen.playerIndex.
	 */
	public int lastX, lastY;
	/**
	 * Grows by fallAccel on each falling tick and returns to 0 on landing, so each tick scans more
	 * rows.
	 */
	private int fallSpeed = 0;
	private int fallAccel = 1;
	public boolean falling;
	/**
	 * Destination handed in by the server; update walks x toward nextX one moveStep per tick.
	 */
	public int nextX, nextY;
	/**
	 * Eight slots; useItem sets a used slot to -1 unless the game mode is 7.
	 */
	public int[] pathPoints;
	/**
	 * -1 means no item. 100 is handled apart from all others in useItem.
	 */
	public int itemId = -1;
	public boolean respawning = false;
	private ItemGroup customDrawer;
	public boolean itemActive;
	/**
	 * Ticks between smoke particles while dead; it counts down from 100.
	 */
	private int reloadTimer = 100;
	public boolean twoStageAllowed;
	public boolean dropping = false;
	public int lastForce = 0;
	public int lastForce2 = 0;
	/**
	 * Index into EntityManager.entities of the carrier that updateBlink moves with.
	 */
	private byte pendingTarget = -1;

	static {
		auraImage = Resources.auraImage;
		maxCharge = 30;
		chargeMax = 30;
		try {
			// Reads the record saveSettings writes: three booleans then two shorts, seven bytes in
			// all. Any exception keeps the defaults for fields not yet read, though fields read
			// before it keep their new values.
			byte[] savedData = GameUtil.loadBytes("V9Data");
			if (savedData != null) {
				ByteArrayInputStream in = new ByteArrayInputStream(savedData);
				DataInputStream ds = new DataInputStream(in);
				showHpBar = ds.readBoolean();
				showAimPath = ds.readBoolean();
				soundOn = ds.readBoolean();
				maxPathSteps = ds.readShort();
				stepLabelInterval = ds.readShort();
				ds.close();
				in.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Writes the five settings in exactly the order the static initializer reads them. Every
	 * exception is swallowed, so a failed save changes nothing and reports nothing.
	 */
	public static void saveSettings() {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream ds = new DataOutputStream(out);
			ds.writeBoolean(showHpBar);
			ds.writeBoolean(showAimPath);
			ds.writeBoolean(soundOn);
			ds.writeShort(maxPathSteps);
			ds.writeShort(stepLabelInterval);
			// Flushes before toByteArray so nothing is left buffered in the stream chain.
			ds.flush();
			byte[] data = out.toByteArray();
			GameUtil.saveBytes(data, "V9Data");
			ds.close();
			out.close();
		} catch (Exception ignored) {
		}
	}

	public Player(int baseAngle, byte team, long x, long y, boolean isPlayerControlled, int facing, byte gunType,
			ItemGroup customDrawer, long hp) {
		// Requires angleLimits (for gun types below 11) and the gunImages slots used below to be
		// loaded first, and customDrawer, when given, to hold at least one item.
		this.baseAngle = baseAngle;
		this.team = team;
		this.isPlayerControlled = isPlayerControlled;
		this.facing = facing;
		this.gunType = gunType;
		this.customDrawer = customDrawer;
		// Facing left mirrors the minimum elevation. With a limit of 20, the angle starts at 160
		// when facing left and 20 when facing right; a negative limit is raised to 0 only when
		// facing right.
		if (gunType < 11) {
			if (facing != 2) {
				this.angle = 180 - angleLimits[gunType];
			} else {
				this.angle = angleLimits[gunType];
				if (angle < 0) {
					angle = 0;
				}
			}
		} else {
			this.angle = 0;
		}
		sideA = BoardRoomScreen.gameMode != 5 && team % 2 == 0;
		if (customDrawer != null) {
			this.bulletId = customDrawer.items[0].bulletId;
		}
		new StringBuffer("[co] ID BULLET = ").append(bulletId);
		// Pivot offsets within each gun's sheet. Types 16, 17, 19, 20 and 22-26 get no drawer
		// here.
		if (this.gunType == 3) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 30, 32);
		} else if (this.gunType == 6) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 29, 24);
		} else if (this.gunType == 7) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 32, 32);
		} else if (this.gunType == 11) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 18, 19);
		} else if (this.gunType == 12) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 30, 28);
		} else if (this.gunType == 14) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 24, 30);
		} else if (this.gunType == 13) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 15, 15);
		} else if (this.gunType == 15) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 35, 40);
		} else if (this.gunType == 9) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 24, 24);
		} else if (this.gunType == 10) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 32, 32);
		} else if (this.gunType == 16) {
		} else if (this.gunType == 18) {
			this.drawer = new RotatedSprite(gunImages[this.gunType], 21, 20);
		} else if (this.gunType != 17) {
			if (gunType == 19) {
			} else if (gunType == 21) {
				drawer = new RotatedSprite(gunImages[gunType], 12, 12);
			} else if (gunType == 20 || gunType == 22 || gunType == 23 || gunType == 24) {
			} else if (gunType == 25 || gunType == 26) {
			} else {
				drawer = new RotatedSprite(gunImages[gunType], 24, 24);
			}
		}
		// A new player starts falling, so its first updates drop it onto the ground under its
		// spawn point.
		this.falling = true;
		this.dropRequested = false;
		this.canTeleport = true;
		this.x = (int) x;
		this.y = (int) y;
		this.spawnX = this.x;
		this.spawnY = this.y;
		this.nextX = this.x;
		this.nextY = this.y;
		this.lastX = this.x;
		this.lastY = this.y;
		// Seeds the last reported x, so the first walk that ends reports only if the player
		// actually moved.
		this.prevX = (short) this.x;
		this.itemId = -1;
		this.pathPoints = new int[8];
		this.maxHp = hp;
		this.hp = hp;
		this.smoking = false;
	}

	public final void handleInput() {
		// Ignores input while locked, while another input system is installed, in state 5, or when
		// neither an AI-style turn (not player-controlled with myTurn) nor hideHud is active.
		if (inputLocked || GameCanvas.inputSystem != null
				|| !(!isPlayerControlled && myTurn || GameScreen.hideHud) || state == 5) {
			return;
		}
		boolean[] keys;
		if (!BaseScreen.touchControls) {
			keys = GameCanvas.keyReleased;
			// Key 2 raises the barrel in either facing: facing right the angle grows toward 89,
			// facing left it shrinks toward 91. No aiming happens while falling.
			if (keys[2] && !this.falling) {
				if (this.facing == 2)
					increaseAim();
				else
					decreaseAim();
			} else if (!keys[8]) {
				// Resets only when the opposite aim key is also up, so holding key 8 keeps its own
				// acceleration going.
				aimTimer.reset();
			}
		} else if (!GameCanvas.keyReleased[8]) {
			aimTimer.reset();
		}
		if (!BaseScreen.touchControls) {
			keys = GameCanvas.keyReleased;
			// Key 8 lowers the barrel, the mirror of key 2.
			if (keys[8] && !this.falling) {
				if (this.facing == 0)
					increaseAim();
				else
					decreaseAim();
			} else if (!keys[2]) {
				aimTimer.reset();
			}
		} else if (!GameCanvas.keyReleased[2]) {
			aimTimer.reset();
		}
		if (!BaseScreen.touchControls) {
			keys = GameCanvas.keyReleased;
			// Walking needs keys 5 and 6 to be up, so firing and walking in the other direction
			// never happen in the same frame.
			if (keys[4] && !this.falling && !keys[6] && !keys[5]) {
				GdxBatch.move(this, false);
			}
		} else if (GameCanvas.keyReleased[4] && !this.falling) {
			// In touch mode the held flag is cleared before each step.
			BaseScreen.leftHeld = false;
			GdxBatch.move(this, false);
		}
		if (!BaseScreen.touchControls) {
			keys = GameCanvas.keyReleased;
			if (keys[6] && !this.falling && !keys[4] && !keys[5]) {
				GdxBatch.move(this, true);
			}
		} else if (GameCanvas.keyReleased[6] && !this.falling) {
			BaseScreen.rightHeld = false;
			GdxBatch.move(this, true);
		}
		keys = GameCanvas.keyReleased;
		// Key 5 is the fire key; each frame it stays held advances the charge.
		if (keys[5] && !this.falling && !keys[4] && !keys[6]) {
			// A pending request of 1 consumes this press: it drops the player and clears key 5 so
			// the next frame does not see it again.
			if (PlayerCountAction.lastRequested == 1) {
				PlayerCountAction.lastRequested = 0;
				if (!this.falling) {
					this.falling = true;
				}
				GameCanvas.keyReleased[5] = false;
				return;
			}
			GameCanvas.inputKey[12] = false;
			GameCanvas.inputKey[13] = false;
			// Charging begins on the third held frame. Frames 1 and 2 raise force from 0 to 2
			// through the branch below, and frame 3, with force 2, enters state 3 and decides
			// whether this is a two-stage shot.
			if (this.state != 3 && this.force > 1) {
				this.state = (byte) 3;
				this.bulletType = Bullet.convertType(this.gunType);
				// A bouncing bullet is always two-stage without an item. With an item it is
				// two-stage only if the item allowed it.
				if (Bullet.isBouncing(this.bulletType) && !this.itemActive) {
					this.twoStageShot = true;
				} else if (this.twoStageAllowed) {
					this.twoStageShot = Bullet.isBouncing(this.bulletType);
				} else {
					this.twoStageShot = false;
				}
				this.force2 = (byte) 0;
			} else if (!this.twoStageShot) {
				++this.force;
				// Reaching maxCharge (30 by default) fires on its own, then locks input until
				// something outside this class unlocks it.
				if (this.force >= maxCharge) {
					this.useGun();
					if (Bullet.isBouncing(this.bulletType)) {
						this.twoStageShot = true;
					}
					BaseScreen.onFire();
					inputLocked = true;
				}
			} else if (!this.firstChargeDone) {
				++this.force;
				if (this.force >= maxCharge) {
					this.firstChargeDone = true;
				}
			} else {
				++this.force2;
				if (this.force2 >= chargeMax) {
					this.useGun();
					this.firstChargeDone = false;
					BaseScreen.onFire();
					inputLocked = true;
				}
			}
		} else if (!this.twoStageShot) {
			if (this.force > 1 && this.state == 3) {
				this.state = (byte) 2;
				this.useGun();
				BaseScreen.onFire();
			} else {
				this.force = (byte) 0;
			}
		} else if (this.state == 3) {
			if (!this.firstChargeDone) {
				this.firstChargeDone = true;
			} else if (this.force2 > 1) {
				this.state = (byte) 2;
				this.useGun();
				this.firstChargeDone = false;
				BaseScreen.onFire();
			}
		} else {
			this.force = (byte) 0;
			this.force2 = (byte) 0;
		}
		// While walking, releasing the key for the current facing ends the walk: the pose is
		// restored, and the position is reported only if x changed since the last report.
		if (this.state == 1) {
			keys = GameCanvas.keyReleased;
			if (!keys[4] && this.facing == 0 || !keys[6] && this.facing == 2) {
				this.state = (byte) 0;
				this.updatePower();
				if (this.prevX != this.x) {
					new StringBuffer("[co] INPUT x= ").append((short) this.x).append(" y= ").append((short) this.y);
					ServerMessenger.getInstance().sendPosition((short) this.x, (short) this.y);
				}
				this.prevX = (short) this.x;
			}
		}
	}

	/**
	 * Limits the aim to the upper quarter on the facing side. With a limit of 20, facing left
	 * allows 91-160 and facing right allows 20-89.
	 */
	private void clampAimUp() {
		if (this.facing == 0) {
			if (this.angle > 180 - angleLimits[this.gunType]) {
				this.angle = 180 - angleLimits[this.gunType];
			}
			if (this.angle < 91) {
				this.angle = 91;
			}
		}
		if (this.facing == 2) {
			if (this.angle < angleLimits[this.gunType]) {
				this.angle = angleLimits[this.gunType];
			}
			if (this.angle > 89) {
				this.angle = 89;
			}
		}
	}

	private void clampAim() {
		// Items 20, 22 and 23 override the normal range: 20 allows 180-225 facing left or -45-0
		// facing right, 22 fixes the angle at 91/89 with frame 3, and 23 fixes it at 269/-89.
		// Other items fall back to clampAimUp.
		if (this.itemActive) {
			if (this.facing == 0) {
				if (this.itemId == 20) {
					if (this.angle > 225) {
						this.angle = 225;
					}
					if (this.angle < 180) {
						this.angle = 180;
					}
				} else if (this.itemId == 22) {
					if (this.angle != 91) {
						this.angle = 91;
						this.frame = 3;
					}
				} else if (this.itemId == 23) {
					this.angle = 269;
				} else {
					this.clampAimUp();
				}
			}
			// A left-facing player is finished here; only right-facing players go on to the item
			// checks below.
			if (this.facing != 2) {
				return;
			}
			if (this.itemId == 20) {
				if (this.angle > 0) {
					this.angle = 0;
				}
				if (this.angle < -45) {
					this.angle = -45;
				}
				return;
			}
			if (this.itemId == 22) {
				if (this.angle != 89) {
					this.angle = 89;
					this.frame = 3;
				}
				return;
			}
			if (this.itemId == 23) {
				this.angle = -89;
				return;
			}
		}
		this.clampAimUp();
	}

	private void increaseAim() {
		// Aim cannot change while walking (state 1). Each change is clamped first, then the pose
		// is re-chosen from the clamped angle.
		if (this.state != 1) {
			this.angle += this.aimTimer.computeDelta(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
			this.clampAim();
			this.updatePower();
		}
	}

	private void decreaseAim() {
		// Mirror of increaseAim: subtracts the same timed step, then clamps and updates the pose.
		if (this.state != 1) {
			this.angle -= this.aimTimer.computeDelta(System.currentTimeMillis(), TerrainMidlet.AngleSpeed);
			this.clampAim();
			this.updatePower();
		}
	}

	// Picks facing and body frame from the aim angle.
	public final void updatePower() {
		// Angles strictly between 90 and 255 face left: 166-195 give frame 1, 116-165 frame 2,
		// 91-115 frame 3, and 196-254 fall to frame 0. Every other angle faces right: above 65 is
		// frame 3, 16-65 frame 2, -14 to 15 frame 1, else 0. For example, 120 gives left/2 and -20
		// gives right/0.
		if (this.angle < 255 && this.angle > 90) {
			this.facing = 0;
			if (this.angle <= 195) {
				if (this.angle > 165) {
					this.frame = 1;
				} else if (this.angle > 115) {
					this.frame = 2;
				} else {
					this.frame = 3;
				}
				return;
			}
		} else {
			this.facing = 2;
			if (this.angle > 65) {
				this.frame = 3;
				return;
			}
			if (this.angle > 15) {
				this.frame = 2;
				return;
			}
			if (this.angle > -15) {
				this.frame = 1;
				return;
			}
		}
		this.frame = 0;
	}

	private void sendShot(byte type, byte flags) {
		// While hideHud is on, the logged variant of the fire message is used. Position and angle
		// are narrowed to shorts either way.
		if (GameScreen.hideHud) {
			ServerMessenger.getInstance().sendFireLogged(type, (short) this.x, (short) this.y, (short) this.angle,
					this.force, this.force2, flags);
		} else {
			ServerMessenger.getInstance().sendFire(type, (short) this.x, (short) this.y, (short) this.angle,
					this.force, this.force2, flags);
		}
		// Remembers the charges just sent.
		this.lastForce = this.force;
		this.lastForce2 = this.force2;
	}

	private void endTurn() {
		// Puts the player in the dead state with zero HP and the dead frame, and drops cloak and
		// boost.
		this.state = (byte) 5;
		this.hp = 0L;
		this.frame = 7;
		if (this.cloaked) {
			this.cloaked = false;
		}
		if (this.boosted) {
			this.boosted = false;
		}
		// Removed entities start falling, except types 21 and 17, which return here without
		// reaching the notify below.
		if (this.removed) {
			if (this.gunType == 21) {
				return;
			}
			if (this.gunType == 17) {
				return;
			}
			if (!this.falling) {
				this.falling = true;
			}
		}
		// Wakes one thread waiting on the packet receiver's lock.
		synchronized (PacketReceiver.waitLock) {
			PacketReceiver.waitLock.notify();
		}
	}

	private void drawThickLine(Graphics g, int x1, int y1, int x2, int y2, int radius) {
		// Draws 2*radius+1 parallel lines shifted perpendicular to the segment. For dx=10, dy=0
		// and radius 1, steps is 10 and the offsets are (0,1), (0,0) and (0,-1). A zero-length
		// segment becomes a filled square 2*radius+1 wide.
		if (radius < 1) {
			radius = 1;
		}
		int dx = x2 - x1;
		int dy = y2 - y1;
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		if (steps == 0) {
			int size = radius * 2 + 1;
			g.fillRect(x1 - radius, y1 - radius, size, size);
			return;
		}
		for (int i = -radius; i <= radius; ++i) {
			int offsetX = dy * i / steps;
			int offsetY = -dx * i / steps;
			g.drawLine(x1 + offsetX, y1 + offsetY, offsetX + x2, offsetY + y2);
		}
	}

	// Draws a predicted trajectory; accelerations are accumulated in hundredths.
	private void drawPath(Graphics g, int type, int startX, int startY, int velX, int velY, int accX, int accY,
			int accY2, int color) {
		// Each loop step advances by the current velocity and feeds the three accelerations into
		// remainders. For example, accY2 = 90 adds 90 per step, so velY gains 1 on the 2nd step
		// and then roughly every step as the remainder carries over.
		g.setColor(color);
		// Fixed from the initial velocity; only the type-7 drift uses it.
		boolean leftward = velX <= 0;
		int curX = startX;
		int curY = startY;
		// -1 until the path first descends. Types 7 and 9 then move it to 0 and on, so their
		// special handling starts once.
		byte bounce = -1;
		int step = 1;
		int remX = 0;
		int remY = 0;
		int remY2 = 0;
		// A negative maxPathSteps removes the step limit, which otherwise defaults to 255 steps.
		while (maxPathSteps < 0 || step < maxPathSteps) {
			int nextX = curX + velX;
			int nextY = curY + velY;
			drawThickLine(g, curX, curY, nextX, nextY, 1);
			// Labels appear for steps 2 to 31 that are multiples of stepLabelInterval. stepLabelInterval
			// must not be 0 here, since % by zero throws.
			if ((type == 6 || type == 8) && step > 1 && step <= 31 && step % stepLabelInterval == 0) {
				// The label is step-1; the label equal to chargeMax is drawn in a different
				// colour.
				int label = step - 1;
				if (label == chargeMax) {
					g.setColor(5592343);
				} else {
					g.setColor(16711680);
				}
				g.drawString(String.valueOf(label), curX, curY + 5, 65);
				g.setColor(color);
			}
			// The remainders keep fractions, so an acceleration below 100 still bends the path
			// over several steps, and negative values work the same way.
			remX += accX;
			remY += accY;
			remY2 += accY2;
			if (Math.abs(remX) >= 100) {
				velX += remX / 100;
				remX %= 100;
			}
			if (Math.abs(remY) >= 100) {
				velY += remY / 100;
				remY %= 100;
			}
			if (Math.abs(remY2) >= 100) {
				velY += remY2 / 100;
				remY2 %= 100;
			}
			// Stops once the path falls below the bottom of the view, or leaves the map by more
			// than 100 pixels sideways.
			if (velY > 0 && nextY > GameSettings.cameraY + GameCanvas.hieght) {
				return;
			}
			if (nextX < -100 || nextX > MapManager.mapWidth + 100) {
				return;
			}
			// At step chargeMax, type 6 starts a second preview from that point with half the wind
			// and gravity 30, and the main path continues.
			if (type == 6) {
				if (step == chargeMax) {
					drawPath(g, 0, nextX, nextY + 8, 0, 0, accX / 2, accY / 2, 30, 16776960);
				}
				g.setColor(color);
			} else if (type == 7) {
				if (bounce == 0) {
					if (leftward) {
						++velX;
					} else {
						--velX;
					}
					++bounce;
				} else if (bounce > 0) {
					if (leftward) {
						velX += 2;
					} else {
						velX -= 2;
					}
				} else if (velY > 0) {
					++bounce;
				}
			} else if (type == 8) {
				// At step chargeMax, type 8 ends and fans out into three sub-paths at -15, 0 and
				// +15 degrees around splitAngle. These launch at half the speed of the main aim
				// preview, because they shift by 11 instead of 10.
				if (step == chargeMax) {
					int splitAngle = this.angle + GameUtil.convertAngle(GameUtil.angle(this.x - curX, this.y - curY));
					if (this.angle < 90) {
						splitAngle = 180 - splitAngle;
					}
					int a = splitAngle - 15;
					for (int i = 0; i < 3; i++) {
						int sx = curX + (GameUtil.cos(a) * 20 >> 10);
						int sy = curY - 12 - (GameUtil.sin(a) * 20 >> 10);
						int svx = maxCharge * GameUtil.cos(a) >> 11;
						int svy = -(maxCharge * GameUtil.sin(a) >> 11);
						drawPath(g, 0, sx, sy, svx, svy, accX, accY, accY2, 16776960);
						a += 15;
					}
					return;
				}
			} else if (type == 9 && bounce < 0 && velY > 0) {
				int turnAngle = GameUtil.angle(nextX - startX, nextY - startY);
				int speed = maxCharge + 5;
				int newVelX = GameUtil.cos(turnAngle) * speed >> 10;
				int newVelY = -(speed * GameUtil.sin(turnAngle) >> 10);
				if (newVelX != 0) {
					// Doubles the new velocity up to three times while |velX| < 15. For example, 4
					// becomes 8, then 16, and stops.
					for (int i = 0; Math.abs(newVelX) < 15 && i < 3; i++) {
						newVelX += newVelX;
						newVelY += newVelY;
					}
				}
				g.setColor(-65536);
				velY = newVelY;
				velX = newVelX;
				accX = 0;
				accY = 0;
				accY2 = 0;
				bounce = 0;
				remY = 0;
				remY2 = 0;
				remX = 0;
			}
			step++;
			curX = nextX;
			curY = nextY;
		}
	}

	private void drawAimPath(Graphics g) {
		// Previews are drawn only for gun types up to 9, and only when the aim path is on.
		if (this.gunType > 9 || !showAimPath) {
			// Returns before drawing anything, with no preview.
			return;
		}
		// The launch point is 20 pixels out along the barrel from a point 12 pixels above the
		// feet; the launch speed is maxCharge scaled by the angle's cosine and sine.
		int startX = this.x + (GameUtil.cos(this.angle) * 20 >> 10);
		int startY = this.y - 12 - (GameUtil.sin(this.angle) * 20 >> 10);
		int velX = maxCharge * GameUtil.cos(this.angle) >> 10;
		int velY = -(maxCharge * GameUtil.sin(this.angle) >> 10);
		// An active item replaces the gun's preview. Each case scales the wind by its own
		// percentage and sets its own gravity, and unlisted items fall through to the gun switch.
		if (this.itemActive) {
			switch (this.itemId) {
			case 19: {
				// Item 19 uses 30% of the wind; a windX of 50 gives accX 15 hundredths per step.
				int accX = GameScreen.windX * 30 / 100;
				int accY = GameScreen.windY * 30 / 100;
				this.drawPath(g, 0, startX, startY, velX, velY, accX, accY, 60, 16776960);
				return;
			}
			case 31: {
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, 120, 16776960);
				return;
			}
			case 28: {
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, 80, 16776960);
				return;
			}
			case 30: {
				int accX = GameScreen.windX * 70 / 100;
				int accY = GameScreen.windY * 70 / 100;
				// Item 30 previews three shots at angle-5, angle and angle+5.
				int shotAngle = this.angle - 5;
				int i4 = 0;
				while (i4 < 3) {
					int sx = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
					int sy = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
					int vx = maxCharge * GameUtil.cos(shotAngle) >> 10;
					int vy = -(maxCharge * GameUtil.sin(shotAngle) >> 10);
					this.drawPath(g, 0, sx, sy, vx, vy, accX, accY, 70, 16776960);
					++i4;
					shotAngle += 5;
				}
				return;
			}
			case 29: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 6 / 100, GameScreen.windY * 6 / 100, 60,
						16776960);
				return;
			}
			case 9: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 70,
						16776960);
				return;
			}
			case 6: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 90,
						16711680);
				return;
			}
			case 7:
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 70 / 100, GameScreen.windY * 70 / 100, 80,
						16711680);
				return;
			case 8:
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, 80, 16711680);
				return;
			case 1:
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, 80, -65536);
				return;
			case 11: {
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, 100, 16711680);
				return;
			}
			case 16: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 50,
						16711680);
				return;
			}
			case 17: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 120,
						16776960);
				return;
			}
			case 21: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 20 / 100, GameScreen.windY * 20 / 100, 100,
						16776960);
				return;
			}
			case 20: {
				// A negative gravity makes item 20's preview curve upward.
				this.drawPath(g, 0, startX, startY, velX, velY, 0, 0, -50, 16711680);
				return;
			}
			case 25: {
				int accX = GameScreen.windX * 5 / 100;
				int accY = GameScreen.windY * 5 / 100;
				this.drawPath(g, 0, startX, startY, velX, velY, accX, accY, 60, 16776960);
				return;
			}
			case 22: {
				// Item 22 starts with half the vertical speed.
				this.drawPath(g, 0, startX, startY, velX, velY / 2, 0, 0, 20, 16776960);
				return;
			}
			// Items 18 and 23 draw no preview.
			case 18: {
				return;
			}
			case 23: {
				return;
			}
			case 26: {
				this.drawPath(g, 0, startX, startY, velX, velY, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 100,
						16711680);
				return;
			}
			default:
				break;
			}
		}
		// The type passed to drawPath turns on special behaviour only for 6, 7, 8 and 9; the other
		// guns draw plain arcs.
		switch (this.gunType) {
		case 0: {
			int accX = GameScreen.windX * 80 / 100;
			int accY = GameScreen.windY * 80 / 100;
			this.drawPath(g, 0, startX, startY, velX, velY, accX, accY, 100, 255);
			break;
		}
		case 9: {
			int accX = GameScreen.windX * 40 / 100;
			int accY = GameScreen.windY * 40 / 100;
			int boostedVelX = velX;
			int boostedVelY = velY;
			// Gun 9 previews at speed maxCharge+5 unless the HUD is hidden.
			if (!GameScreen.hideHud) {
				boostedVelX = (maxCharge + 5) * GameUtil.cos(this.angle) >> 10;
				boostedVelY = -((maxCharge + 5) * GameUtil.sin(this.angle) >> 10);
			}
			this.drawPath(g, 9, startX, startY, boostedVelX, boostedVelY, accX, accY, 70, 255);
			break;
		}
		case 8: {
			this.drawPath(g, 8, startX, startY, velX, velY, GameScreen.windX * 30 / 100, GameScreen.windY * 30 / 100, 100,
					255);
			break;
		}
		case 7: {
			this.drawPath(g, 7, startX, startY, velX, velY, GameScreen.windX * 10 / 100, GameScreen.windY * 10 / 100, 50,
					255);
			break;
		}
		case 6: {
			this.drawPath(g, 6, startX, startY, velX, velY, GameScreen.windX * 20 / 100, GameScreen.windY * 20 / 100, 50,
					255);
			break;
		}
		case 5: {
			this.drawPath(g, 5, startX, startY, velX, velY, GameScreen.windX * 30 / 100, GameScreen.windY * 30 / 100, 90,
					255);
			break;
		}
		case 4: {
			this.drawPath(g, 4, startX, startY, velX, velY, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 80,
					255);
			break;
		}
		case 3: {
			int accX = GameScreen.windX * 40 / 100;
			int accY = GameScreen.windY * 40 / 100;
			// Gun 3 previews four shots at angle-6, -2, +2 and +6.
			int shotAngle = this.angle - 6;
			for (int i2 = 0; i2 < 4; ++i2) {
				startX = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
				startY = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
				velX = maxCharge * GameUtil.cos(shotAngle) >> 10;
				velY = -(maxCharge * GameUtil.sin(shotAngle) >> 10);
				this.drawPath(g, 3, startX, startY, velX, velY, accX, accY, 90, 255);
				shotAngle += 4;
			}
			break;
		}
		case 2: {
			int accX = GameScreen.windX * 80 / 100;
			int accY = GameScreen.windY * 80 / 100;
			// Gun 2 previews three shots at angle-5, angle and angle+5.
			int shotAngle = this.angle - 5;
			for (int i3 = 0; i3 < 3; ++i3) {
				startX = this.x + (GameUtil.cos(shotAngle) * 20 >> 10);
				startY = this.y - 12 - (GameUtil.sin(shotAngle) * 20 >> 10);
				velX = maxCharge * GameUtil.cos(shotAngle) >> 10;
				velY = -(maxCharge * GameUtil.sin(shotAngle) >> 10);
				this.drawPath(g, 2, startX, startY, velX, velY, accX, accY, 60, 255);
				shotAngle += 5;
			}
			break;
		}
		case 1: {
			this.drawPath(g, 1, startX, startY, velX, velY, GameScreen.windX * 50 / 100, GameScreen.windY * 50 / 100, 50,
					255);
		}
		}
	}

	private void useGun() {
		// Ends the local turn and marks a shot in flight before anything is sent.
		this.myTurn = false;
		shotInProgress = true;
		this.hasShot = true;
		this.shotFlags = 1;
		hasFired = true;
		new StringBuffer("[co] GUN= ").append(this.gunType);
		byte type = Bullet.convertType(this.gunType);
		this.bulletType = type;
		// Each listed item sends a fixed bullet code with flags 1. Item 2 keeps the gun's own
		// bullet type but doubles the flags to 2, and the default case sends the gun's type with
		// flags 1.
		switch (this.itemId) {
		case 1:
			this.sendShot((byte) 5, (byte) 1);
			return;
		case 2:
			this.shotFlags <<= 1;
			this.sendShot(type, this.shotFlags);
			return;
		case 6:
			this.sendShot((byte) 6, (byte) 1);
			return;
		case 7:
			this.sendShot((byte) 7, (byte) 1);
			return;
		case 8:
			this.sendShot((byte) 4, (byte) 1);
			return;
		case 9:
			this.sendShot((byte) 8, (byte) 1);
			return;
		case 11:
			this.sendShot((byte) 16, (byte) 1);
			return;
		case 16:
			this.sendShot((byte) 14, (byte) 1);
			return;
		case 17:
			this.sendShot((byte) 13, (byte) 1);
			return;
		case 18:
			this.sendShot((byte) 22, (byte) 1);
			return;
		case 19:
			this.sendShot((byte) 26, (byte) 1);
			return;
		case 20:
			this.sendShot((byte) 25, (byte) 1);
			return;
		case 21:
			this.sendShot((byte) 23, (byte) 1);
			return;
		case 22:
			this.sendShot((byte) 28, (byte) 1);
			return;
		case 23:
			this.sendShot((byte) 30, (byte) 1);
			return;
		case 24:
			this.sendShot((byte) 50, (byte) 1);
			return;
		case 25:
			this.sendShot((byte) 51, (byte) 1);
			return;
		case 26:
			this.sendShot((byte) 52, (byte) 1);
			return;
		case 27:
			this.sendShot((byte) 53, (byte) 1);
			return;
		case 28:
			this.sendShot((byte) 54, (byte) 1);
			return;
		case 29:
			this.sendShot((byte) 55, (byte) 1);
			return;
		case 30:
			this.sendShot((byte) 56, (byte) 1);
			return;
		case 31:
			this.sendShot((byte) 57, (byte) 1);
			return;
		default:
			this.sendShot(type, this.shotFlags);
		}
	}

	public final void moveTowardTarget(int step) {
		// Past the right map edge the player wraps to x = -100 and heads back toward the trip's
		// origin.
		if (this.x >= MapManager.mapWidth) {
			this.x = -100;
			this.targetX = this.startX;
			this.targetY = this.startY;
			ItemEntity.pathIndex = 0;
		}
		// The vertical difference is taken as y - targetY so the angle is measured with y pointing
		// up; vy is negated back to screen direction below.
		int moveAngle = GameUtil.angle(this.targetX - this.x, this.y - this.targetY);
		int vx = GameUtil.cos(moveAngle) * step >> 10;
		int vy = -(GameUtil.sin(moveAngle) * step >> 10);
		Region move = new Region(vx, vy);
		deltaX = move.posX;
		deltaY = move.posY;
		// While falling, the step is computed but not applied.
		if (!this.falling) {
			this.x += this.deltaX;
			this.y += this.deltaY;
		}
		// Snaps to the target when it lies within half a step. With step 8, x must be in
		// [targetX-4, targetX+4), and y likewise.
		int half = step / 2;
		if (this.x < this.targetX + half && this.x >= this.targetX - half) {
			if (this.y < this.targetY + half && this.y >= this.targetY - half) {
				this.x = this.targetX;
				this.y = this.targetY;
				this.groundY = this.targetY;
				// Scans down from the target to the first solid pixel, stopping at the map height.
				while (this.groundY < MapManager.mapHeight) {
					GameScreen gameScreen = GameScreen.instance;
					if (MapManager.isHit(this.x, this.groundY)) {
						break;
					}
					++this.groundY;
				}
				this.bulletType = -1;
				this.arrived = true;
				this.travelling = false;
				GameCanvas.syncPending = true;
			}
		}
	}

	public final void setDirection(int enemyX, int myX) {
		if (enemyX > myX) {
			this.facing = 2;
		} else {
			this.facing = 0;
		}
	}

	public final void setHealth(long newHealth, byte barWidth) {
		// Builds float text from the difference: a drop of 30 shows "- 30", and an equal value
		// shows "+ 0". floatTimer starts at 25, so the text rises for 26 frames.
		boolean lost = true;
		this.showingText = true;
		this.hpBarWidth = barWidth;
		if (newHealth < this.hp) {
			this.floatText = new StringBuffer("- ").append(this.hp - newHealth).toString();
			GameScreen.particles.spawn(this.x, this.y, (byte) 4);
		} else {
			this.floatText = new StringBuffer("+ ").append(newHealth - this.hp).toString();
			lost = false;
		}
		this.floatTimer = 25;
		this.hp = newHealth;
		// Zero or negative health ends the turn, which also forces hp to exactly 0.
		if (newHealth <= 0L) {
			this.endTurn();
		}
		// Only a loss triggers a frame sync.
		if (lost) {
			GameScreen.syncFrame();
		}
	}

	public final void startDying() {
		// update then loops frames 8 and 9.
		this.frame = 8;
		this.state = 7;
	}

	private void updateFall() {
		// Removed or carried players stop falling, except dead ones (state 5), which keep falling.
		// Types 25 and 26 always stop, and when dead they leave an effect and turn invisible.
		if (this.removed || this.dropping) {
			if (this.gunType == 25 || this.gunType == 26) {
				this.falling = false;
				this.wasMoving = false;
				if (this.state == 5) {
					new Effect(this.x, this.y, (byte) 1);
					this.isVisible = false;
				}
				return;
			}
			if (this.state != 5) {
				this.falling = false;
				this.wasMoving = false;
				return;
			}
		}
		// More than 200 pixels below the map counts as out of play: the shot ends, a fall that
		// came from walking is reported once for the local team, and a hidden HUD is restored
		// after telling the server.
		if (this.y > MapManager.mapHeight + 200) {
			shotInProgress = false;
			if (this.wasMoving) {
				this.landed = true;
				this.wasMoving = false;
				if (this.state != 5 && GameScreen.playerIndex == this.team && !this.fallReported) {
					ServerMessenger.getInstance().sendTwoShorts((short) this.x, (short) this.y);
					this.fallReported = true;
				}
				this.falling = false;
				if (GameScreen.hideHud) {
					ServerMessenger.getInstance().sendFlag((byte) 1);
					GameScreen.hideHud = false;
				}
			}
			this.nextY = this.y;
			if (this.state != 1) {
				this.setLastPos(this.x, this.y);
			}
		} else {
			// Scans up to |fallSpeed|+1 rows per tick, stopping at the first solid pixel. On the
			// third tick of a fall fallSpeed is 3, so up to 4 rows are checked.
			this.fallSpeed += this.fallAccel;
			int steps = Math.abs(this.fallSpeed);
			if (steps < 1) {
				steps = 1;
			}
			for (int i = 0; i <= steps; ++i) {
				GameScreen gameScreen = GameScreen.instance;
				if (MapManager.isHit(this.x, this.y)) {
					this.fallSpeed = 0;
					this.falling = false;
					if (this.wasMoving) {
						this.landed = true;
						this.wasMoving = false;
						// Sets bossLanding when the local entity's gun type is 15, whichever
						// player is landing.
						if (EntityManager.getLocalEntity().gunType == 15) {
							this.bossLanding = true;
						}
					}
					this.nextY = this.y;
					if (this.state != 1) {
						this.setLastPos(this.x, this.y);
					}
					// With item 23, a landing by the local team outside any shot syncs the
					// position through EntityManager.
					if (this.team == GameScreen.playerIndex && this.state != 1 && !Player.shotInProgress
							&& this.canTeleport && this.itemId == 23) {
						EntityManager.setPosition(this.team, (short) this.x, (short) this.y);
					}
					return;
				}
				++this.y;
			}
		}
		// Reached only by a fall still in the air or past the map bottom, since a landing returns
		// earlier.
		if (MapManager.levelLoaded && !this.aiFlag && MapManager.spawnBullets(this.x, this.y, (byte) 2)) {
			this.aiFlag = true;
		}
	}

	public void update() {
		// Only the local player's instance animates the shown health level.
		if (EntityManager.localIndex == GameScreen.playerIndex) {
			if (this.shownHealthLevel < this.healthLevel) {
				this.shownHealthLevel = (byte) (this.shownHealthLevel + 2);
			}
			if (this.shownHealthLevel > this.healthLevel) {
				this.shownHealthLevel = this.healthLevel;
			}
		}
		switch (this.state) {
		case 8: {
			// The hurt pose lasts 26 ticks, then the player either dies (hp at or below 0) or
			// returns to state 0 with its aiming pose.
			++this.frameTicks;
			if (this.frameTicks > 25) {
				if (this.hp <= 0L) {
					this.endTurn();
				} else {
					this.state = 0;
					this.updatePower();
					this.frameTicks = 0;
				}
			}
			break;
		}
		case 5: {
			// Dead players other than types 23-26 emit smoke every 101 ticks: 100 decrements, then
			// one spawn that resets the timer.
			if (this.gunType != 23 && this.gunType != 24 && this.gunType != 25 && this.gunType != 26) {
				if (this.reloadTimer <= 0) {
					GameScreen.particles.spawn(this.x, this.y - 8, (byte) 5);
					this.reloadTimer = 100;
				} else {
					--this.reloadTimer;
				}
			}
			break;
		}
		case 7: {
			++this.frameTicks;
			// Advances the dying frame every 5 ticks, wrapping from 10 back to 8.
			if (this.frameTicks > 4) {
				++this.frame;
				if (this.frame == 10) {
					this.frame = 8;
				}
				this.frameTicks = 0;
			}
		}
		}
		// Uses the same scaling as the path preview so the marker sits on the launch line.
		this.aimOffsetX = maxCharge * GameUtil.cos(this.angle) >> 10;
		this.aimOffsetY = maxCharge * GameUtil.sin(this.angle) >> 10;

		// Walks toward the server-given nextX one step per tick. Once x matches and the player is
		// resting, y jumps to nextY.
		if (this.isPlayerControlled && !this.removed && !this.holdPosition && !this.falling) {
			if (this.nextX < this.x) {
				new StringBuffer("[co] x= ").append(this.x).append(" nextx= ").append(this.nextX);
				this.moveStep(false);
			} else if (this.nextX > this.x) {
				new StringBuffer("[co] x= ").append(this.x).append(" nextx= ").append(this.nextX);
				this.moveStep(true);
			}
			if (this.nextX == this.x && this.nextY != this.y && this.state == 0) {
				this.y = this.nextY;
			}
		}

		// A requested drop waits until no shot is in flight, then starts a fall that counts as
		// movement.
		if (this.dropRequested && !Player.shotInProgress) {
			if (!this.falling) {
				this.falling = true;
			}
			this.dropRequested = false;
			this.wasMoving = true;
		}
		if (this.falling) {
			this.updateFall();
		}
		// Without an item, the gun's minimum elevation is enforced again on every tick.
		if (!this.itemActive && this.gunType <= 9 && this.gunType != 15 && this.gunType != 17) {
			int currentFacing = this.facing;
			if (currentFacing == 0 && this.angle > 180 - angleLimits[this.gunType]) {
				this.angle = 180 - angleLimits[this.gunType];
			}
			if (currentFacing == 2 && this.angle < angleLimits[this.gunType]) {
				this.angle = angleLimits[this.gunType];
			}
		}
		if (this.burstActive) {
			++this.burstTimer;
			if (this.burstTimer == 20) {
				this.burstTimer = 0;
				this.burstActive = false;
				GameCanvas.syncPending = true;
			}
			if (GameCanvas.gameTick % 2 == 0) {
				new Effect(GameUtil.randomRange(this.x - 10, this.x + 10),
						GameUtil.randomRange(this.y - 20, this.y + 2), (byte) 10);
			}
		}

		// Reaching the respawn point by walking ends respawning early and wakes the waiting packet
		// thread.
		if (this.state == 1 && this.x == this.respawnX && this.y == this.respawnY && this.respawning) {
			this.respawning = false;
			new StringBuffer("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= ").append(this.x).append("y = ").append(this.y);
			synchronized (PacketReceiver.waitLock) {
				PacketReceiver.waitLock.notify();
			}
		}
		if (this.respawning) {
			++this.respawnTimer;
			// Otherwise, after 200 ticks the player is placed at the respawn point directly.
			if (this.respawnTimer == 200) {
				this.x = this.respawnX;
				this.y = this.respawnY;
				this.respawnTimer = 0;
				this.respawning = false;
				synchronized (PacketReceiver.waitLock) {
					PacketReceiver.waitLock.notify();
				}
			}
		}
	}

	public static void drawItem(Graphics g, int gunType, int shootingFrame, int drawX, int drawY, int flipMode,
			ItemGroup customPaint) {
		// Frames are stacked vertically in each sheet, h pixels apart: 24 by default, 32 for types
		// 3 and 7, 28 for 12, 30 for 14 and 22 for 10. Type 14 always uses frame 0. Gun 3 frame 2
		// therefore reads rows 64-95.
		int h = gunType == 3 ? 32 : 24;
		h = gunType == 7 ? 32 : h;
		h = gunType == 12 ? 28 : h;
		h = gunType == 14 ? 30 : h;
		shootingFrame = gunType == 14 ? 0 : shootingFrame;
		h = (byte) (gunType == 10 ? 22 : h);
		if (gunType == 13) {
			++animCounter;
			if (animCounter == 10) {
				animCounter = 0;
			}
			if (animCounter == 5) {
				bobOffset = 1;
			}
			if (animCounter == 0) {
				bobOffset = 0;
			}
			// Anchor 33 is HCENTER|BOTTOM and transform 2 is a horizontal mirror, so the bug is
			// drawn centred above its feet and flipped.
			g.drawRegion(bugBodyImage, 0, 0, 42, 30, 2, drawX + 4, drawY - 10 + bobOffset, 33);
			g.drawRegion(bugLegImage, 0, 0, 44, 25, 2, drawX, drawY, 33);
			g.drawRegion(bugGunImage, 0, 15, 15, 15, 0, drawX, drawY - 15 + bobOffset, 33);
		} else if (gunType == 15) {
			++animCounter;
			if (animCounter == 10) {
				animCounter = 0;
			}
			if (animCounter == 5) {
				bobOffset = 1;
			}
			if (animCounter == 0) {
				bobOffset = 0;
			}
			g.drawImage(legImage, drawX, drawY, 33);
			// barOffset is set here but not read in this method.
			barOffset = -20;
			g.drawRegion(armImage, 0, 0, 35, 40, 0, drawX - 20, drawY - 22 + bobOffset, 3);
			g.drawImage(bodyImage, drawX - 1, drawY - 10 + bobOffset, 33);
			g.drawRegion(armImage, 0, 0, 35, 40, 0, drawX, drawY - 20 + bobOffset, 3);
		} else if (gunType == 16) {
			g.drawRegion(ufoImage, 0, 0, 51, 46, 0, drawX, drawY, 33);
			// The flame alternates halves of its sheet: rows 0-10 on ticks divisible by 3, rows
			// 11-21 otherwise.
			if (GameCanvas.gameTick % 3 == 0) {
				g.drawRegion(ufoFireImage, 0, 0, 16, 11, 0, drawX, drawY - 5, 17);
			} else {
				g.drawRegion(ufoFireImage, 0, 11, 16, 11, 0, drawX, drawY - 5, 17);
			}
		} else if (gunType == 17) {
			// Type 17 bobs one pixel up during ticks 0-10 of its 20-tick cycle.
			++bannerTicks;
			if (bannerTicks == 20) {
				bannerTicks = 0;
			}
			if (bannerTicks <= 10) {
				bannerOffset = -1;
			} else {
				bannerOffset = 0;
			}
			g.drawImage(ExtraSprites.balloonImage, drawX, bannerOffset + drawY, 33);
		} else if (gunType == 22) {
			g.setColor(8026746);
			g.drawRegion(spiderImage, 0, 0, 41, 22, 1, drawX + 1, drawY, 33);
			g.drawRegion(spiderImage, 0, 0, 41, 22, 0, drawX, drawY - 22, 33);
		} else if (gunType == 25) {
			g.drawRegion(ma1Image, 0, 0, 35, 32, 0, drawX, drawY, 33);
		} else if (gunType == 26) {
			g.drawRegion(ma2Image, 0, 0, 35, 32, 0, drawX, drawY, 33);
		} else if (customPaint != null) {
			customPaint.paint(g, flipMode, shootingFrame, drawX, drawY);
		} else {
			g.drawRegion(gunImages[gunType], 0, shootingFrame * h, gunImages[gunType].getWidth(), h, flipMode, drawX,
					drawY, 33);
		}
	}

	public static void loadImages(byte[] data) {
		// Must run before constructing players whose gun type builds a RotatedSprite, because the
		// constructor reads these slots.
		ResourceArchive archive = new ResourceArchive(data);
		aimImage = GameScreen.hongTamImg;
		gunImages[0] = archive.getImage("yellowP.png");
		gunImages[1] = archive.getImage("cuteGirl.png");
		gunImages[2] = archive.getImage("greenP.png");
		gunImages[3] = archive.getImage("conKhiP.png");
		gunImages[4] = archive.getImage("rocketer.png");
		gunImages[5] = archive.getImage("robot.png");
		gunImages[6] = archive.getImage("ga.png");
		gunImages[7] = archive.getImage("tazz.png");
		gunImages[8] = archive.getImage("apache.png");
		gunImages[9] = archive.getImage("cowg.png");
		gunImages[10] = archive.getImage("magenta.png");
		gunImages[11] = archive.getImage("bosssmall.png");
		gunImages[12] = archive.getImage("bossbig.png");
		bugGunImage = archive.getImage("bug_gun.png");
		bugBodyImage = archive.getImage("bug_body.png");
		bugLegImage = archive.getImage("bug_leg.png");
		fireImage = archive.getImage("fire.png");
		armImage = archive.getImage("arm.png");
		legImage = archive.getImage("leg.png");
		bodyImage = archive.getImage("body.png");
		bodyInjuredImage = archive.getImage("body_injured.png");
		gunImages[14] = archive.getImage("bossrobot.png");
		ufoImage = archive.getImage("UFO.png");
		ufoFireImage = archive.getImage("UFOFire.png");
		khicauImage = archive.getImage("khicau.png");
		gunImage = archive.getImage("gun.png");
		bombImage = archive.getImage("bomb.png");
		fan1Image = archive.getImage("fan1.png");
		fan2Image = archive.getImage("fan2.png");
		gunBigImage = archive.getImage("gunbig.png");
		ma1Image = archive.getImage("ma.png");
		ma2Image = archive.getImage("ma2.png");
		backFanImage = archive.getImage("back_fan.png");
		frontFanImage = archive.getImage("front_fan.png");
		injuredImage = archive.getImage("injured.png");
		spiderImage = archive.getImage("spider.png");
		gunImages[18] = archive.getImage("mainGun.png");
		gunImages[21] = archive.getImage("eye.png");
		// Slots 13 and 15 share the images already loaded for the bug gun and arm.
		gunImages[13] = bugGunImage;
		gunImages[15] = armImage;
	}

	/** The platform's move gate (tuat.GdxBatch.move) calls l(boolean): one step, as moveStep. */
	public final void l(boolean moveRight) { moveStep(moveRight); }

	public final void moveStep(boolean moveRight) {
		// Entering a walk from rest, after a shot or from the hurt pose switches to state 1 and
		// the first walk frame.
		if (this.state == 0 || this.state == 2 || this.state == 8) {
			this.state = (byte) 1;
			this.frame = 4;
		}
		byte current = this.state;
		// Turning mirrors the aim about the vertical (30 becomes 150), so the elevation is kept.
		// This does not happen while charging.
		if (current != 3) {
			if (moveRight) {
				if (this.facing != 2) {
					this.angle = 180 - this.angle;
				}
				this.facing = 2;
			} else {
				if (this.facing != 0) {
					this.angle = 180 - this.angle;
				}
				this.facing = 0;
			}
		}
		// Only state 1 moves, so a turn made in any other state changes facing but does not step.
		if (!this.frozen && current == 1) {
			if (!this.wasMoving) {
				this.wasMoving = true;
			}
			if (MapManager.levelLoaded && GameScreen.projectiles.size() == 0) {
				MapManager.spawnBullets(this.x, this.y, (byte) 0);
			}
			byte speed = this.moveSpeed;
			if (this.boosted) {
				speed = 2;
			}
			if (!this.isPlayerControlled) {
				// After 60 steps a non-controlled player stops walking.
				if (this.fallCounter > 60) {
					return;
				}
				++this.fallCounter;
			}
			++this.frameTicks;
			// Walk frames alternate between 4 and 5 every 3 ticks.
			if (this.frameTicks > 2) {
				++this.frame;
				if (this.frame == 6) {
					this.frame = 4;
				}
				this.frameTicks = 0;
			}
			if (moveRight) {
				this.x += speed;
			} else {
				this.x -= speed;
			}
			// Each step marks the player as falling, so a step off a ledge drops it unless ground
			// is found below.
			if (!this.falling) {
				this.falling = true;
			}
			GameScreen gameScreen = GameScreen.instance;
			// A solid pixel 5 above the feet is a wall: the step is undone. A controlled player at
			// its target x then takes its target y.
			if (MapManager.isHit(this.x, this.y - 5)) {
				if (!this.isPlayerControlled) {
					--this.fallCounter;
				}
				if (moveRight) {
					this.x -= speed;
				} else {
					this.x += speed;
				}
				this.falling = false;
				if (this.isPlayerControlled && this.x == this.nextX && this.y != this.nextY) {
					this.y = this.nextY;
				}
				return;
			}
			// Climbs onto ground up to 4 pixels high, checking the highest offset first. If none
			// is solid, falling stays set and updateFall lowers the player.
			for (int i = 4; i >= 0; --i) {
				GameScreen gameScreen2 = GameScreen.instance;
				if (!MapManager.isHit(this.x, this.y - i)) {
					continue;
				}
				this.y -= i;
				this.nextY = this.y;
				this.falling = false;
				return;
			}
		}
	}

	protected final void renderFloatText(Graphics g) {
		if (this.showingText) {
			g.setColor(16711680);
			// The text rises one pixel per frame and disappears once the timer passes 50.
			TextRenderer.changeFont.drawString(g, this.floatText, this.x, this.y - this.floatTimer, 3);
			++this.floatTimer;
			if (this.floatTimer > 50) {
				this.showingText = false;
				this.floatText = "";
			}
		}
	}

	public void render(Graphics g) {
		if (!this.isVisible) {
			return;
		}
		byte teamIndex = this.team;
		GameScreen gameScreen = GameScreen.instance;
		// Drawn only when within 75 pixels of the horizontal view. In game mode 7 dead players are
		// skipped.
		if (this.x > GameSettings.cameraX - 75 && this.x - 75 < GameSettings.cameraX + GameCanvas.wdith) {
			if (BoardRoomScreen.gameMode != 7 || this.state != 5 && this.hp != 0L) {
				// Cloaked enemies are not drawn.
				boolean hidden = GameScreen.notice.equals("") && this.cloaked
						&& this.team != GameScreen.playerIndex
						&& this.sideA != EntityManager.entities[GameScreen.playerIndex].sideA;
				// A cloaked enemy on the other side is hidden only while no notice is shown.
				if (!hidden) {
					// The aura advances one of its four frames every second call.
					if (this.state != 5 && this.gunType < 11 && this.inRange) {
						++this.auraTicks;
						if (this.auraTicks == 2) {
							this.auraTicks = 0;
							++this.auraFrame;
							if (this.auraFrame > 3) {
								this.auraFrame = 0;
							}
						}
						g.drawRegion(auraImage, 0, this.auraFrame * 47, 41, 47, 0, this.x, this.y, 33);
					}
					int drawFacing = this.facing;
					// While hurt, the facing from the hit is used.
					if (this.state == 8) {
						drawFacing = this.hurtFacing;
					}
					// These gun types are not drawn here; every other type is painted by
					// customDrawer when set, else by drawer.
					if (this.gunType != 15 && this.gunType != 16 && this.gunType != 17 && this.gunType != 19
							&& this.gunType != 21 && this.gunType != 22 && this.gunType != 23 && this.gunType != 24) {
						if (BoardRoomScreen.gameMode != 7
								|| BoardRoomScreen.gameMode == 7 && this.state != 5 && this.hp != 0L) {
							if (customDrawer != null) {
								customDrawer.paint(g, drawFacing, this.frame, this.x, this.y);
							} else {
								drawer.paintFrame(this.frame, this.x, this.y, drawFacing, 33, g);
							}
							if (this.icon != null && GameScreen.started) {
								TextRenderer font = this.sideA ? TextRenderer.teamAFont : TextRenderer.teamBFont;
								g.drawImage(this.icon, this.x - (font.getWidth(this.name) >> 1) - 5, this.y - 43,
										33);
							}
						}
						if (blinkActive) {
							++blinkCounter;
							if (blinkCounter == 10) {
								blinkCounter = 0;
								blinkActive = false;
							}
						}
						if (this.smoking && GameCanvas.gameTick % 5 == 0) {
							new Effect(GameUtil.randomRange(this.x - 10, this.x + 10),
									GameUtil.randomRange(this.y - 20, this.y + 2), (byte) 10);
						}
						if (GameScreen.messageBoard.bullets.size() == 0 && this.team == GameScreen.playerIndex
								&& GameCanvas.gameTick % 2 == 0) {
							++this.aimBlinkTimer;
							if (this.aimBlinkTimer == 2) {
								this.aimBlinkTimer = 0;
							}
						}
					}
					if (GameScreen.notice.equals("")) {
						if (this.gunType != 15 && this.state != 5 && this.hp > 0L) {
							// The bar sits higher for gun type 10. With y = 200 and barTop 40 its
							// top edge is at 159, the white background is 25 pixels wide and the
							// fill is hpBarWidth wide.
							byte barTop = (byte) (this.gunType == 10 ? 46 : 40);
							g.setColor(16777215);
							g.fillRect(this.x - 15, this.y + 5 - barTop - 6, 25, 4);
							if (this.hpBarWidth > 16) {
								g.setColor(65280);
							} else if (this.hpBarWidth > 8) {
								g.setColor(16744512);
							} else {
								g.setColor(16711680);
							}
							if (this.hpBarWidth > 25) {
								this.hpBarWidth = 25;
							}
							g.fillRect(this.x - 15, this.y + 5 - barTop - 6, this.hpBarWidth, 4);
							g.setColor(0);
							g.drawRect(this.x - 15, this.y + 5 - barTop - 6, 25, 4);
							if (showHpBar) {
								TextRenderer.hpFont.drawString(g,
										new StringBuilder().append("HP: ").append(this.hp).append("/")
												.append(this.maxHp).toString(),
										this.x, this.y + 5 - barTop - 29, 2);
							}
						}
					}
					// Names blink for the local player, shown on 4 of every 10 ticks, while other
					// players' names stay on.
					if (GameScreen.notice.equals("") && !(this instanceof ItemEntity)) {
						TextRenderer font = this.sideA ? TextRenderer.teamAFont : TextRenderer.teamBFont;
						if (EntityManager.localIndex == this.team) {
							if (GameCanvas.gameTick % 10 > 5) {
								font.drawString(g, this.name, this.x, this.y - 50, 2);
							}
						} else {
							font.drawString(g, this.name, this.x, this.y - 50, 2);
						}
						byte rankOffset = (byte) (this.gunType == 10 ? 41 : 33);
						BoardRoomScreen.drawIcon(g, this.rank, this.x, this.y - rankOffset, 3);
					}
				}
				renderFloatText(g);
				if (this.showingExp) {
					g.setColor(16711680);
					TextRenderer.bonusFont.drawString(g, this.expText, this.x, this.y - this.expTimer, 3);
					++this.expTimer;
					if (this.expTimer > 200) {
						this.showingExp = false;
						this.expText = "";
					}
				}
				// After 200 frames the damage text stays shown only if the player is falling.
				if (this.showingDamage) {
					TextRenderer.bonusFont.drawString(g, this.damageText, this.x, this.y - this.dmgTimer, 3);
					g.drawImage(BaseScreen.coinIcon, this.x + 20, this.y - this.dmgTimer + 10, 3);
					++this.dmgTimer;
					if (this.dmgTimer > 200) {
						this.showingDamage = this.falling;
						this.damageText = "";
					}
				}
				// The aim marker is drawn for the player whose turn it is, except while hurt.
				if (EntityManager.isTurnActive() && GameScreen.playerIndex == this.team && this.state != 8
						&& !(this instanceof ItemEntity)) {
					g.drawImage(aimImage, this.x + this.aimOffsetX, this.y - this.aimOffsetY - 11, 3);
				}
				g.setColor(0);
			}
		} else if (teamIndex != EntityManager.localIndex && EntityManager.getLocalEntity() != null
				&& EntityManager.getLocalEntity().sideA != this.sideA) {
			// Edge marker for an enemy outside the view.
			int markX = this.x;
			// Off-screen enemies get a marker clamped to a box inside the view: 5 pixels from the
			// left, 10 from the right, 20 from the top and 30 from the bottom.
			int markY = this.y - 12;
			if (!(markX > GameSettings.cameraX + 5 && markX < GameSettings.cameraX + GameCanvas.wdith - 10
					&& markY > GameSettings.cameraY + 20 && markY < GameSettings.cameraY + GameCanvas.hieght - 30)) {
				if (markX < GameSettings.cameraX + 5) {
					markX = GameSettings.cameraX + 5;
				} else if (markX > GameSettings.cameraX + GameCanvas.wdith - 10) {
					markX = GameSettings.cameraX + GameCanvas.wdith - 10;
				}
				if (markY < GameSettings.cameraY + 20) {
					markY = GameSettings.cameraY + 20;
				} else if (markY > GameSettings.cameraY + GameCanvas.hieght - 30) {
					markY = GameSettings.cameraY + GameCanvas.hieght - 30;
				}
				g.setColor(16711680);
				g.fillRect(markX, markY, 2, 2);
				if (GameCanvas.gameTick % 10 > 5) {
					g.drawRect(markX - 2, markY - 2, 5, 5);
				}
			}
		}
		// The frozen icon and the aim preview are drawn even when the player is off screen.
		if (this.frozen) {
			g.drawImage(Effect.statusImage, this.x, this.y - 12, 3);
		}
		if (EntityManager.isTurnActive() && EntityManager.localIndex == this.team) {
			this.drawAimPath(g);
		}
	}

	public final void setHealthLevelByte(byte g0) {
		// The aura flag follows the level: true only at exactly 100.
		this.healthLevel = g0;
		if (g0 == 100) {
			this.inRange = true;
		}
		if (g0 != 100) {
			this.inRange = false;
		}
	}

	public final void setLastPos(int x, int y) {
		if (this.team == GameScreen.playerIndex) {
			this.lastX = x;
			this.lastY = y;
		}
	}

	public final void showSparks() {
		// Two particles go right and two go left, since their x speeds are negated.
		GameScreen.particles.emit(this.x, this.y - 12, GameUtil.randomInt(4), GameUtil.randomRange(-8, -5),
				(byte) 20);
		GameScreen.particles.emit(this.x, this.y - 12, GameUtil.randomInt(3), GameUtil.randomRange(-8, -4),
				(byte) 20);
		GameScreen.particles.emit(this.x, this.y - 12, -GameUtil.randomInt(4), GameUtil.randomRange(-8, -5),
				(byte) 20);
		GameScreen.particles.emit(this.x, this.y - 12, -GameUtil.randomInt(3), GameUtil.randomRange(-8, -4),
				(byte) 20);
		GameCanvas.syncTimer = 0;
		GameCanvas.syncPending = true;
	}

	public final void showDamage(int amount) {
		this.showingDamage = true;
		// The text starts 35 pixels above the player and rises one pixel per frame until 200.
		this.dmgTimer = 35;
		if (amount >= 0) {
			this.damageText = new StringBuffer(" +").append(amount).toString();
		} else {
			this.damageText = new StringBuffer(" ").append(amount).toString();
		}
		GameScreen.particles.spawn(this.x, this.y, (byte) 4);
		GameScreen.syncFrame();
	}

	public final void showExp(int exp) {
		this.showingExp = true;
		// The exp text starts 30 pixels above the player and rises until 200.
		this.expTimer = 30;
		if (exp >= 0) {
			this.expText = new StringBuffer("exp: +").append(exp).toString();
		} else {
			this.expText = new StringBuffer("exp: ").append(exp).toString();
		}
		GameScreen.particles.spawn(this.x, this.y, (byte) 4);
		GameScreen.syncFrame();
	}

	// Starts being carried up by the entity at the given index.
	public final void setHealthLevel(byte g0) {
		// Starts a carry by the entity at index g0; the current position is saved as the height to
		// lift back to.
		this.dropping = true;
		this.pendingTarget = g0;
		this.isLanding = true;
		this.spawnX = this.x;
		this.spawnY = this.y;
	}

	public final void updateBlink() {
		// Descends 6 pixels per call until 24 pixels above the carrier, then rises 6 per call,
		// moving the carrier to stay 24 pixels below. The call that reaches the carrier also makes
		// the first lift step. With y 100 and carrier y 200 it goes 106...172, 178, is clamped to
		// 176, then rises to 170 with the carrier at 194.
		if (this.dropping) {
			this.falling = false;
			this.direction = 3;
			if (this.isLanding) {
				this.y += 6;
				int carrierY = EntityManager.entities[pendingTarget].y;
				if (this.y >= carrierY - 24) {
					this.y = carrierY - 24;
					this.isLanding = false;
					this.lifting = true;
				}
			}
			if (this.lifting) {
				int oldY = this.y;
				this.y = oldY - 6;
				Player carrier = EntityManager.entities[pendingTarget];
				carrier.y = oldY + 18;
				carrier.nextY = this.y + 24;
				if (this.y <= this.spawnY) {
					this.y = this.spawnY;
					this.nextY = this.spawnY;
					this.lifting = false;
					this.dropping = false;
					GameCanvas.syncPending = true;
				}
			}
		}
	}

	public final void setState(int hitFacing) {
		// A hit is ignored while already hurt or dead.
		if (this.state != 8 && this.state != 5) {
			this.state = (byte) 8;
			this.frameTicks = 0;
			this.frame = 6;
			this.hurtFacing = hitFacing;
		}
	}

	public final void beginShot(byte shotId, byte shooter, short posX, short posY, byte type, short[][] pathX,
			short[][] pathY, byte mode, byte option, short shotAngle, short[][] pathX2, short[][] pathY2, int shotX,
			int shotY) {
		// Applies a fire event: position, aim and facing are set from the event, and the shot is
		// handed to the message board.
		this.hasShot = true;
		shotInProgress = true;
		this.arrived = false;
		if (EntityManager.isTurnActive() && this.team == GameScreen.playerIndex) {
			this.myTurn = false;
		}
		this.prevX = posX;
		this.nextX = posX;
		this.x = posX;
		this.nextY = posY;
		this.y = posY;
		pendingShotX = shotX;
		pendingShotY = shotY;
		new StringBuffer("[co] ASDASDASD=").append(pathX.length);
		this.setLastPos(posX, posY);
		// Faces the first path point, except for type 36; pathX must have at least one non-empty
		// row.
		if (type != 36) {
			if (pathX[0][0] > posX) {
				this.facing = 2;
			} else {
				this.facing = 0;
			}
		}
		this.bulletType = type;
		this.angle = shotAngle;
		this.updatePower();
		GameScreen.messageBoard.setup(shotId, shooter, type, pathX, pathY, mode, option, pathX2, pathY2, this.bulletId);
		this.state = 4;
		if (type == 35) {
			this.specialShot = true;
		}
		if (type == 43) {
			this.shotPathX = pathX;
			this.shotPathY = pathY;
			// Type 43 keeps its paths and moves the shooter 100 pixels past the right map edge.
			EntityManager.placeEntity(shooter, (short) (MapManager.mapWidth + 100), pathY[0][0]);
		}
		if (type == 44) {
			short[] row = pathX[0];
			ItemEntity.targetX4 = row[row.length - 1];
		}
		if (type == 47) {
			try {
				// Needs paths stored by an earlier type-43 shot with at least three rows of four
				// points; otherwise the exception is swallowed and direction is left unchanged.
				int side = Resources.quadrant(this.x, this.y, this.shotPathX[2][3], this.shotPathY[2][3]);
				switch (side) {
				case 0:
					this.direction = 0;
					return;
				case 1:
					this.direction = 1;
					return;
				case 2:
					this.direction = 2;
					return;
				case 3:
					this.direction = 3;
					return;
				default:
					return;
				}
			} catch (Exception e) {
				return;
			}
		}
	}

	public final void setMarker(int value) {
		this.hasMarker = true;
		this.markerValue = value;
	}

	public final void moveTo(int destX, int destY) {
		this.travelling = true;
		this.targetX = destX;
		this.targetY = destY;
		this.startX = this.x;
		this.startY = this.y;
		// Equal x counts as leftward.
		if (destX > this.x) {
			this.direction = 1;
			this.facing = 2;
		} else {
			this.direction = 0;
			this.facing = 0;
		}
	}

	public final void useItem(int itemId, boolean use, int slot) {
		// Without use, the item is requested from the server once, and its slot is marked spent
		// unless the game mode is 7.
		if (!use) {
			if (!this.itemActive) {
				ServerMessenger.getInstance().sendUseItem((byte) itemId);
				if (BoardRoomScreen.gameMode != 7) {
					this.pathPoints[slot] = -1;
				}
				this.itemActive = true;
			}
			return;
		}
		// With use, the effect is applied. Each group sets whether a two-stage shot is allowed,
		// and items 3, 4, 34 and 35 add effects or status.
		if (itemId != 100) {
			switch (itemId) {
			case 0:
			case 2:
			case 5:
			case 10:
			case 32:
			case 33:
				this.twoStageAllowed = true;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				break;
			case 1:
			case 6:
			case 7:
			case 8:
			case 9:
			case 11:
			case 16:
			case 17:
			case 18:
			case 19:
			case 21:
			case 24:
			case 25:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
				this.twoStageAllowed = false;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				break;
			case 3:
				this.twoStageAllowed = true;
				this.boosted = true;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				if (!this.cloaked) {
					new Effect(this.x, this.y, (byte) 4, this.team, (byte) itemId);
				}
				break;
			case 4:
			case 34:
				this.twoStageAllowed = true;
				this.cloaked = true;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				new Effect(this.x, this.y, (byte) 4, this.team, (byte) itemId);
				break;
			case 20: {
				// Item 20 levels the barrel: 0 facing right or 180 facing left.
				int currentFacing = this.facing;
				if (currentFacing == 2) {
					this.angle = 0;
				}
				if (currentFacing == 0) {
					this.angle = 180;
				}
				this.twoStageAllowed = false;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				break;
			}
			case 22:
				this.angle = 89;
				this.twoStageAllowed = false;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				break;
			case 23:
				this.angle = -89;
				this.twoStageAllowed = false;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				break;
			case 35:
				this.twoStageAllowed = true;
				new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) itemId);
				new Effect(this.x, this.y, (byte) 4, this.team, (byte) itemId);
				break;
			default:
				break;
			}
		} else {
			new Effect(this.x, this.y - 12, (byte) 5, this.team, (byte) 38);
		}
		this.itemId = itemId;
		new StringBuffer("[co] ITEM USE= ").append(this.itemId);
		this.state = 0;
		if (!this.cloaked) {
			new Effect(this.x, this.y - 12, (byte) 3, this.team, (byte) itemId);
		}
		// The local team's inventory count drops for every used item except 100.
		if (this.team == GameScreen.playerIndex && itemId != 100) {
			BetScreen.itemAt(itemId).count -= 1;
		}
		// Any charge in progress is discarded when an item is applied.
		this.force = 0;
		this.force2 = 0;
		if (this.itemId != 100 && this.firstChargeDone) {
			this.firstChargeDone = false;
		}
	}

	// ---- the names the battle code and packet handlers use ----
	public static boolean aiming;
	public static boolean debugMode;
	public static boolean inAnimation;
	public static boolean pendingSave;
	public static boolean refreshPending;
	public static boolean shooting;
	public static boolean turnFinished;
	public static int checkX;
	public static int checkY;
	public static Image defaultIcon;
	public static boolean active;
	public int aimAngle;
	public int animState;
	public boolean canReset;
	public int face;
	public boolean hasActed;
	public boolean hasAction;
	public boolean hasTarget;
	public int hitState;
	public boolean isActive;
	public boolean isBot;
	public boolean isDead;
	public boolean isInjured;
	public boolean isJumping;
	public boolean isMoving;
	public boolean isPlayerTeam;
	public boolean isReady;
	public boolean isRunning;
	public boolean isStarted;
	public int landX;
	public boolean marked;
	public boolean moving;
	public boolean needsUpdate;
	public boolean resetDone;
	public int resetX;
	public int shiftX;
	public int shiftY;
	public boolean shotPending;
	public boolean showsAim;
	public boolean targeted;
	public int userId;

	public static void drawCharacter(Graphics g, int gunType, int frame, int x, int y, int flip, ItemGroup group) {
		drawItem(g, gunType, frame, x, y, flip, group);
	}

	public static void loadPlayerData(byte[] data) {
		loadImages(data);
	}

	public final void handleControl() {
		handleInput();
	}

	public void paint(Graphics g) {
		render(g);
	}

	public final void updateHp(long hp, byte barWidth) {
		// Forwards to setHealth, so a value at or below 0 ends the turn.
		setHealth(hp, barWidth);
	}

	public final void setTarget(short x, short y) {
		moveTo(x, y);
	}

	public final void setTarget(byte marker) {
		setMarker(marker);
	}

	public final void die() {
		startDying();
	}

	public final void onHit(int hitFacing) {
		setState(hitFacing);
	}

	public final void showHonor(int amount) {
		showExp(amount);
	}

	public final void playVictory() {
		showSparks();
	}

	public final void applyEffect(byte itemId) {
		// The slot argument is read only on the request path, so 0 here has no effect.
		useItem(itemId, true, 0);
	}

	public final void setAngry(byte level) {
		// Starts a carry with level as the carrier's entity index.
		setHealthLevel(level);
	}

	public final void faceTowards(int enemyX, int myX) {
		setDirection(enemyX, myX);
	}

	/** The server turned this player's aim. */
	public final void changeAngle(byte angle, boolean fromServer, int unused) {
		// Sets the angle only. Facing and frame are left as they were, and a byte limits the value
		// to -128..127.
		this.angle = angle;
	}

	public final void shoot(byte shotId, byte shooter, short posX, short posY, byte type, short[][] pathX, short[][] pathY,
			byte mode, byte option, short shotAngle, short[][] pathX2, short[][] pathY2, int shotX, int shotY) {
		beginShot(shotId, shooter, posX, posY, type, pathX, pathY, mode, option, shotAngle, pathX2, pathY2, shotX, shotY);
	}
}
