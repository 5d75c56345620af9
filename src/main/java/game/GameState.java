/*
 * Runs one match of a turn-based artillery game: it loads the HUD images, turns keys and touches
 * into actions each frame, advances the world and draws it with the HUD over it. Most match state
 * is static and shared with the rest of the game. startMatch builds fresh roster, spawner, queue,
 * effect lists and turn timer, and clearWorld drops them, so tick, paint and handleInput need a
 * startMatch first. tick moves the world on and reports the end of a turn once no unit is still
 * moving. handleInput reads keys, touches, chat, the item grid and the free camera. The static
 * callbacks (onSightResult, addProjectile, focusPlayer and the rest) change state and then call
 * requestRedraw, which waits on PacketHandler.lock while this screen is current; in this file only
 * endMatch calls notify on that lock.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * handleInput reads instance.showTouchPad through the static instance field, which this class
 * never assigns itself, so it must be set before the first input frame.
 */
public final class GameState extends BaseScreen {
	// Images the lobby, the carousel and the units take from the match's image set.
	public static Image[] slotImages = new Image[5];
	/** Opens the inventory screen over the current one. */
	static void openInventory() {
		// GameCanvas.cScreen, the screen shown now, is passed in so the inventory opens over it.
		InventoryScreen.instance.open(GameCanvas.cScreen);
	}

	/** Items the local player holds in the match, by item id. */
	public static int[] itemCount = new int[128];
	public static final CountdownTimer powerBar = new CountdownTimer();
	public boolean hasPrefix;
	public static Image cellSheet, bgTile, arrowImage, slotImage;
	/** Background of the item sub-menu; its height sets how many 16 px rows the item list shows. */
	public static Image subMenuIndexD = Image.createImage("/gui/submenu.png");
	public static boolean showNameImages = true;
	public static SpriteSheet barSprites;
	private static Image cameraIconImg;

	/**
	 * A value of 2 skips the map load in startMatch, paints a plain colour fill instead of the map
	 * view and leaves out weather; any other value uses the loaded map.
	 */
	public static byte screenMode;
	// Wind as x and y components, bending every trajectory.
	public static int windX, windY;
	/**
	 * Each of these five flag groups is raised elsewhere and read by paint, which spawns Bursts
	 * around the paired X and Y for a set number of frames and then lowers the flag itself.
	 */
	public static boolean waveActive;
	public static int waveX;
	public static int waveY;
	public static boolean burstActive;
	public static int burstX;
	public static int burstY;
	public static boolean ringActive;
	public static int ringX;
	public static int ringY;
	public static boolean flareActive;
	public static int flareX;
	public static int flareY;
	public static boolean sparkActive;
	public static int sparkX;
	public static int sparkY;

	/**
	 * Holds MovingUnit entries; tick updates them, paint draws only those near the camera, and
	 * removeProjectile marks one finished by id. startMatch replaces the Vector.
	 */
	public static Vector projectiles = new Vector();
	public static MapManager menuState;

	public static PlayerRoster roster;
	/**
	 * Starts as a camera focus on the local player in startMatch; handleInput, focusPlayer and
	 * unitReady add further targets.
	 */
	public static ActionQueueView actionQueue;
	/**
	 * Its bullets list is read in free-camera mode: the first bullet there gets the focus instead
	 * of the local player while BulletSpawner.isActive holds.
	 */
	public static BulletSpawner inventory;
	public static GameState instance;

	/**
	 * Burst entries, updated in tick and drawn in paint; clearWorld sets this to null, so both of
	 * those need startMatch to have run again.
	 */
	public static Vector effects;
	public static EffectList particleSystem;

	public static Image fighterImg;
	/**
	 * Turn timer, started with the turn time in startMatch, drawn in the HUD outside practice, and
	 * given 2 more seconds by every requestRedraw.
	 */
	public static CountdownTimer shaker;

	public static Image modeImg;

	public static Image lockClosedImg;
	public static Image lockOpenImg;
	public static Image targetImg;
	public static Image itemImg;
	public static Image logoImg;
	public static Image logoAltImg;
	public static Image ringImg;

	public static Image menuBgImg;
	public static Image statImg;
	public static Image transImg;
	public static Image iconImg;
	public static Image chatImg;
	public static Image transparentImg;

	public static Image arrowMenuImg;
	private static Image windImg;
	private static Image windGustImg;
	private static Image keypadBtnImg;
	private static Image keypadBtnPressedImg;
	private static Image fireBtnImg;
	private static Image fireBtnPressedImg;
	private static Image arrowBtnImg;
	public static Image[] guiImages;

	public static Image[] msgImages;
	public Vector widgets;

	private static Image angleImg;

	/**
	 * Written with windX and windY by setAimVector.
	 */
	public static int aimX;
	public static int aimY;

	/**
	 * Both come from the wind vector in setAimVector and are drawn as the wind gauge at the top of
	 * the HUD.
	 */
	private static int aimAngle;
	private static int aimDistance;
	/**
	 * The touch-pad positions below are set once in the constructor from the button image sizes
	 * and the screen size.
	 */
	private static int keypadX;
	private static int keypadY;
	private static int arrowLeftX;
	private static int arrowLeftY;
	private static int arrowRightX;
	private static int arrowRightY;
	private static int arrowUpX;
	private static int arrowUpY;
	private static int arrowDownX;

	private static int arrowDownY;
	private static int fireX;
	private static int fireY;
	/**
	 * Frame counter shared by the four timed burst effects in paint, each of which puts it back to
	 * 0 when it ends.
	 */
	private int effectTimer;
	/**
	 * Size and offset of the growing white circle of the wave effect; both go back to 0 when the
	 * wave ends.
	 */
	private int spinSize;
	private int spinOffset;
	private int score;
	/**
	 * Screen y of the score line under the result text; showResult sets it to half the height and
	 * tick moves it up while messageScroll is true.
	 */
	private int messageY;
	private boolean messageScroll;
	/**
	 * startMatch sets it to 3, and openMenu offers the apply entry only while it is above 0; the
	 * static get and set helpers reach it from outside.
	 */
	private int menuCursor;
	/**
	 * True while the item grid is open; handleInput then sends arrow keys and taps to the grid
	 * instead of to the unit.
	 */
	private boolean menuOpen;

	/**
	 * Queue of chat lines; only the head is drawn, and tick drops it each time chatCooldown runs
	 * out.
	 */
	private Vector messages;
	public static boolean practiceMode;
	/**
	 * Send cooldown: while it is above 0, handleInput clears a typed chat line instead of sending
	 * it.
	 */
	private int messageTimer;
	/**
	 * How long each chat line stays on screen, counted by chatCooldown.
	 */
	private int messageDelay;
	/**
	 * Countdown for the chat line now shown; 0 means no line is being timed.
	 */
	private int chatCooldown;
	private SnowEffect weather;
	/**
	 * Frame count that wraps to 0 after 10000; the red alert frame blinks from it.
	 */
	public static int tickCounter;
	/**
	 * One flag per item-grid slot; in game mode 7 a slot whose flag is 0 can't be used and
	 * drawInventory passes the flags to the grid.
	 */
	public static byte[] itemFlags;
	/**
	 * Set when the chat button is tapped, so the line is sent when the text field closes without a
	 * fire key.
	 */
	private boolean chatSendPending;
	private boolean showTouchPad;
	/**
	 * Frame counter that shows one more hidden FloatingText every 10 frames.
	 */
	private int animTimer;
	/**
	 * Pulse of the wind arc: paint walks it up to 6, then down to -1, and back, one step per
	 * frame.
	 */
	private int shakeOffset;
	private boolean shakeDown;
	public static boolean fogActive;
	private static Image arrowImg;
	private static Image iconMenuImg;
	/**
	 * Result text; once it is not empty the match is over, paint shows it and handleInput ends the
	 * match on the next confirm.
	 */
	public static String pendingText;
	/**
	 * Slot in the item grid under the cursor, row by row with 4 slots per row.
	 */
	private static int selectedIndex;
	/**
	 * Index of the local player's unit in PlayerRoster.players.
	 */
	public static byte playerIndex;
	public static boolean started;
	/**
	 * Tutorial stage read in tick; -1 matches no case, so the tutorial waits until another value
	 * is set.
	 */
	public static int tutorialStep;
	public static boolean awaitingSight;

	static {
		// If the pack or any image fails to load, the exception is printed and the images not yet
		// read stay null; the defaults after the try still get set.
		String path = "/gui/guinew";

		try {
			ImagePack resources = new ImagePack(path);
			// Only indices 0 to 4 are filled here.
			guiImages = new Image[9];
			guiImages[0] = resources.getImage("on.png");
			guiImages[1] = resources.getImage("off.png");
			guiImages[2] = resources.getImage("r2.png");

			guiImages[3] = resources.getImage("arrowup.png");
			guiImages[4] = resources.getImage("tile1.png");
			msgImages = new Image[2];
			msgImages[0] = resources.getImage("msg0.png");
			msgImages[1] = resources.getImage("msg1.png");

			fighterImg = resources.getImage("fighter.png");
			modeImg = resources.getImage("mode.png");
			lockClosedImg = resources.getImage("lock2.png");
			lockOpenImg = resources.getImage("lock.png");
			targetImg = resources.getImage("hongTam.png");
			itemImg = resources.getImage("item.png");
			logoImg = resources.getImage("logoGame.png");
			ringImg = resources.getImage("quanham.png");

			menuBgImg = resources.getImage("menubg.png");
			statImg = resources.getImage("stat.png");
			transImg = resources.getImage("trs.png");
			iconImg = resources.getImage("icon.png");
			angleImg = resources.getImage("angle.png");
			Image sp = resources.getImage("bar.png");
			// Cuts bar.png into 53 by 12 frames; paint uses frames 0 to 5 for the move, power and
			// health bars.
			barSprites = new SpriteSheet(sp, 53, 12);
			chatImg = resources.getImage("chat.png");
			transparentImg = resources.getImage("transparent.png");
			logoAltImg = resources.getImage("logo_2.png");
			arrowMenuImg = resources.getImage("arrowMenu.png");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		tickCounter = 0;
		fogActive = false;
		pendingText = "";
		itemFlags = new byte[8];
	}

	public GameState() {
		this.effectTimer = 0;
		// Keeps the score line off screen until showResult places it.
		this.messageY = -100;
		this.widgets = new Vector();
		this.messages = new Vector();
		// Each chat line stays on screen for 40 steps of chatCooldown.
		this.messageDelay = 40;
		this.messageTimer = 0;

		this.showTouchPad = true;
		animTimer = 0;

		String path = "/iconmenu.png";
		try
		{
			iconMenuImg = Image.createImage(path);
			cameraIconImg = Image.createImage("/iconcam.png");
			windImg = Image.createImage("/wind.png");
			windGustImg = Image.createImage("/wind2.png");
			arrowImg = Image.createImage("/arrow.png");
			keypadBtnImg = Image.createImage("/gui/keypad_btn.png");
			keypadBtnPressedImg = Image.createImage("/gui/keypad_btn2.png");
			fireBtnImg = Image.createImage("/gui/fire_btn1.png");
			fireBtnPressedImg = Image.createImage("/gui/fire_btn2.png");
			arrowBtnImg = Image.createImage("/gui/arrow_btn1.png");
		}catch (Exception ex) {
			ex.printStackTrace();
		}

		// The layout below reads the button images loaded just above, so those loads must succeed
		// first. The keypad toggle sits in the bottom-right corner with a 5 px margin.
		keypadX = GameCanvas.wdith - 5 - keypadBtnImg.getWidth();
		keypadY = GameCanvas.hieght - 5 - keypadBtnImg.getHeight();
		// centre of the on-screen direction pad
		int arrowIconX = arrowBtnImg.getWidth() + 15 + arrowBtnImg.getHeight() / 2;
		int arrowIconY = GameCanvas.hieght - 20 - keypadBtnImg.getHeight() - arrowBtnImg.getWidth() - arrowBtnImg.getHeight() / 2;
		// The side arrows are laid flat (width along x) and the up and down arrows are drawn
		// turned, so they take the height across; each sits 5 px from a centre square whose side
		// is the image height. With a 30 by 20 arrow: centre x = 30 + 15 + 10 = 55, left x = 55 -
		// 5 - 10 - 30 = 10, right x = 70, up x = 45.
		arrowLeftX = arrowIconX - 5 - arrowBtnImg.getHeight() / 2 - arrowBtnImg.getWidth();
		arrowLeftY = arrowIconY - arrowBtnImg.getHeight() / 2;
		arrowRightX = arrowIconX + 5 + arrowBtnImg.getHeight() / 2;
		arrowRightY = arrowLeftY;
		arrowUpX = arrowIconX - arrowBtnImg.getHeight() / 2;
		arrowUpY = arrowIconY - 5 - arrowBtnImg.getHeight() / 2 - arrowBtnImg.getWidth();
		arrowDownX = arrowUpX;
		arrowDownY = arrowIconY + 5 + arrowBtnImg.getHeight() / 2;
		// Fire button 10 px from the right edge, lined up with the pad's centre row.
		fireX = GameCanvas.wdith - 10 - fireBtnImg.getWidth();
		fireY = arrowIconY - fireBtnImg.getWidth() / 2;
	}

	@Override
	public final void keyTyped(int wd) {
		// Typed characters go to the chat field only on keypad devices, with no input system open
		// and outside free-camera mode.
		if (GameCanvas.inputSystem == null && ActionQueueView.viewMode != 0 && !GameCanvas.isTouch) {
			LobbyScreen.viewConfig.keyTyped(wd);
		}
	}

	@Override
	public final void open(BaseScreen state) {
		// Keeps the screen to go back to before showing this one.
		this.parent = state;
		super.show();
	}

	/**
	 * Nothing is sent unless a roster and the local unit exist; the leave message goes out before
	 * the notice and the disconnect.
	 */
	static void leaveGame() {
		if (roster != null) {
			Unit[] players = PlayerRoster.players;
			if (players != null && players[playerIndex] != null) {
				MessageSender.getInstance().sendLeave();
				GameCanvas.showNotice(Strings.leaveNotice());
				MessageSender.getInstance().disconnect();
			}
		}
	}

	static void setMenuCursor(GameState vx, int val) {
		vx.menuCursor = val;
	}

	static int getMenuCursor(GameState vx) {
		return vx.menuCursor;
	}

	@Override
	public final void handleInput() {
		// Key slots follow a phone keypad: 2 up, 4 left, 6 right, 8 down, 5 fire. keyUp also
		// stands in for the number 2 below, as a facing value and as a divisor for half the
		// screen.
		int keyUp = 2;
		int keyLeft = 4;
		int keyRight = 6;
		int keyDown = 8;
		int keyFire = 5;
		int buttonSize = 50;

		// A break from this label skips the rest of the touch section only; the menu and camera
		// handling below still run in the same frame.
		touchInput:
		if (PlayerRoster.isMyTurn() || practiceMode) {
			if (!GameCanvas.onClick) {
				if (!GameCanvas.menuPanel.active && GameCanvas.isTouch && GameCanvas.onTouch) {
					// The toggle flips only on frames where gameTick is a multiple of 3, so a held
					// touch doesn't flip it on every frame.
					if (GameCanvas.checkClick(keypadX, keypadY, 20, 20) && GameCanvas.gameTick % 3 == 0) {
						instance.showTouchPad = !instance.showTouchPad;
					} else {
						if (instance.showTouchPad) {
							// Each hit box is 30 by 30 and starts 5 px up and left of the button
							// image, to give some slack around it. A hit sets the key's held flag,
							// which the click branch below clears again.
							if (GameCanvas.checkClick(arrowLeftX - 5, arrowLeftY - 5, 30, 30)) {
								GameCanvas.keyReleased[keyLeft] = true;
								break touchInput;
							}

							if (GameCanvas.checkClick(arrowRightX - 5, arrowRightY - 5, 30, 30)) {
								GameCanvas.keyReleased[keyRight] = true;
								break touchInput;
							}

							if (GameCanvas.checkClick(arrowUpX - 5, arrowUpY - 5, 30, 30)) {
								GameCanvas.keyReleased[keyUp] = true;
								break touchInput;
							}

							if (GameCanvas.checkClick(arrowDownX - 5, arrowDownY - 5, 30, 30)) {
								GameCanvas.keyReleased[keyDown] = true;
								break touchInput;
							}

							if (GameCanvas.checkClick(fireX, fireY, buttonSize, buttonSize)) {
								GameCanvas.keyReleased[keyFire] = true;
								break touchInput;
							}
						}

						// touching the field aims the local player's weapon
						if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - keyUp * BaseScreen.softKeyHeight) && ActionQueueView.viewMode == 1) {
							Unit myPlayer = PlayerRoster.players[playerIndex];
							// The unit faces left (0) when the touch is at or left of its screen
							// x, and right (2) otherwise.
							if (GameCanvas.touchX <= myPlayer.x - ActionQueueView.cameraX) {
								myPlayer.direction = 0;
							} else {
								myPlayer.direction = keyUp;
							}

							// The touch point becomes a world point by adding the camera offset;
							// the second argument is positive when the touch is above the unit.
							myPlayer.angle = GameUtils.atan2(
									-(myPlayer.x - GameCanvas.touchX - ActionQueueView.cameraX),
									myPlayer.y - GameCanvas.yTouch - ActionQueueView.cameraY
							);
							if (myPlayer.direction == keyUp) {
								// Facing right, angles above 270 are moved below 0 so the lower
								// limit can be checked: 350 becomes -10 and is then raised to
								// angleLimits for the gun. Facing left, the matching cap is 180
								// minus that limit, so both sides keep the same range.
								if (myPlayer.angle > 270) {
									myPlayer.angle -= 360;
								}

								if (myPlayer.angle < Unit.angleLimits[myPlayer.gunType]) {
									myPlayer.angle = Unit.angleLimits[myPlayer.gunType];
								}
							}

							if (myPlayer.direction == 0) {
								if (myPlayer.angle > 180 - Unit.angleLimits[myPlayer.gunType]) {
									myPlayer.angle = 180 - Unit.angleLimits[myPlayer.gunType];
								}
							}

							// Called after angle and direction change so the unit's frame matches
							// them.
							myPlayer.updateFrame();
						}
					}
				}
			} else {
				// On a click frame every held flag the touch pad set is cleared, so the unit stops
				// moving and charging.
				GameCanvas.keyReleased[keyUp] = false;
				GameCanvas.keyReleased[keyLeft] = false;
				GameCanvas.keyReleased[keyRight] = false;
				GameCanvas.keyReleased[keyDown] = false;
				GameCanvas.keyReleased[keyFire] = false;
			}
		}

		// While the item grid is open, a tap in the top-left 50 px square closes it and opens the
		// main menu.
		if (GameCanvas.onClick && this.menuOpen) {
			if (GameCanvas.checkClick(0, 0, buttonSize, buttonSize)) {
				this.menuOpen = false;
				this.openMenu();
			}
		}

		// viewMode 0 is the free camera: the arrow keys set a scroll speed of 20 px in a
		// direction, unless BaseScreen.inputLocked is set.
		if (ActionQueueView.viewMode == 0) {
			if (!BaseScreen.inputLocked) {
				if (GameCanvas.keyReleased[keyUp]) {
					ActionQueueView.scrollY = -20;
				}

				if (GameCanvas.keyReleased[keyDown]) {
					ActionQueueView.scrollY = 20;
				}

				if (GameCanvas.keyReleased[keyLeft]) {
					ActionQueueView.scrollX = -20;
				}

				if (GameCanvas.keyReleased[keyRight]) {
					ActionQueueView.scrollX = 20;
				}
			}

			if (GameCanvas.isTouch && GameCanvas.onTouch) {
				// Touch scroll zones: 50 px squares at the middle of the left and right edges
				// (hieght / keyUp is half the height) and 60 px squares at the middle of the top
				// and bottom edges.
				if (GameCanvas.checkClick(0, GameCanvas.hieght / keyUp - 25, buttonSize, buttonSize)) {
					ActionQueueView.scrollX = -20;
				}

				if (GameCanvas.checkClick(GameCanvas.wdith - buttonSize, GameCanvas.hieght / keyUp - 25, buttonSize, buttonSize)) {
					ActionQueueView.scrollX = 20;
				}

				if (GameCanvas.checkClick(GameCanvas.wdith / keyUp - 30, 0, 60, 60)) {
					ActionQueueView.scrollY = -20;
				}

				if (GameCanvas.checkClick(GameCanvas.wdith / keyUp - 30, GameCanvas.hieght - 60, 60, 60)) {
					ActionQueueView.scrollY = 20;
				}
			}

			// Fire, 12 or 13 focus the queue on the first pending bullet while the spawner is
			// active, else on the local player, and then clear the keys.
			if (GameCanvas.inputKey[keyFire] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]) {
				if (BulletSpawner.isActive && inventory.bullets.size() > 0) {
					actionQueue.enqueueBullet((Bullet) inventory.bullets.elementAt(0));
				} else {
					actionQueue.enqueue(GameState.playerIndex);
				}

				BaseScreen.clearKeys();
			}

			// The top-right 50 px button does the same for touch and ends input for this frame.
			if (GameCanvas.isTouch && GameCanvas.onClick) {
				if (GameCanvas.checkClick(GameCanvas.wdith - buttonSize, 0, buttonSize, buttonSize)) {
					if (ActionQueueView.viewMode == 0) {
						if (BulletSpawner.isActive && inventory.bullets.size() > 0) {
							actionQueue.enqueueBullet((Bullet) inventory.bullets.elementAt(0));
						} else {
							actionQueue.enqueue(GameState.playerIndex);
						}
					}

					BaseScreen.clearKeys();
					return;
				}
			}
		} else {
			// A line waiting in the chat field takes fire, key 12 or a pending touch send before
			// any other input in this mode.
			if (!LobbyScreen.viewConfig.getText().equals("")) {
				if (GameCanvas.inputKey[keyFire] || GameCanvas.inputKey[12] || chatSendPending) {
					chatSendPending = false;
					// Sending echoes the line into the local chat and starts the send cooldown
					// from chatCooldown. With an empty queue, addChatMessage has just set
					// chatCooldown to messageDelay, so messageTimer becomes 40.
					if (messageTimer == 0) {
						String text = LobbyScreen.viewConfig.getText();
						MessageSender.getInstance().sendChat(text);
						LobbyScreen.viewConfig.setText("");
						addChatMessage(TerrainMidlet.myInfo.playerId, text);
						messageTimer = chatCooldown;
					} else {
						LobbyScreen.viewConfig.setText("");
					}

					BaseScreen.clearKeys();
				}

				// Key 13 throws the typed line away and ends input for this frame.
				if (GameCanvas.inputKey[13]) {
					LobbyScreen.viewConfig.cancel();
					BaseScreen.clearKeys();
					return;
				}
			} else {
				// After the result is shown, a touch in the area above the command bar, or fire,
				// 12 or 13 on keys, ends the match; each path clears keys and returns.
				if (!GameCanvas.isTouch || pendingText.equals("") || !GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.commandBarHeight)) {
					if ((!pendingText.equals("") && (GameCanvas.inputKey[keyFire] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13]))) {
						endMatch();
						BaseScreen.clearKeys();
						return;
					}
				} else {
					endMatch();
					BaseScreen.clearKeys();
					return;
				}

				// Within this block this local count hides the static itemCount array.
				int itemCount;
				if (this.menuOpen) {
					itemCount = PlayerRoster.players[playerIndex].items.length;
					// Up and down move a whole row of 4 (keyLeft is 4) and stop at the ends: index
					// 6 up gives 2, index 1 up gives -3 and is raised to 0. Left and right move
					// one slot and wrap around.
					if (GameCanvas.inputKey[keyUp]) {
						selectedIndex -= keyLeft;
						if (selectedIndex < 0) {
							selectedIndex = 0;
						}

						BaseScreen.clearKeys();
					}

					if (GameCanvas.inputKey[keyDown]) {
						selectedIndex += keyLeft;
						if (selectedIndex > itemCount - 1) {
							selectedIndex = itemCount - 1;
						}

						BaseScreen.clearKeys();
					}

					if (GameCanvas.inputKey[keyLeft]) {
						selectedIndex -= 1;
						if (selectedIndex < 0) {
							selectedIndex = itemCount - 1;
						}

						BaseScreen.clearKeys();
					}

					if (GameCanvas.inputKey[keyRight]) {
						selectedIndex += 1;
						if (selectedIndex > itemCount - 1) {
							selectedIndex = 0;
						}

						BaseScreen.clearKeys();
					}

					if (GameCanvas.inputKey[keyFire] || GameCanvas.inputKey[12]) {
						int[] items = PlayerRoster.players[playerIndex].items;
						for (int kv = 0; kv < items.length; kv++) {
							new StringBuffer("[eo] item list= ").append(items[kv]);
						}

						// In practice mode the item is used at once with no turn check, and item 0
						// also gives players[0] 30 more health.
						if (practiceMode) {
							BaseScreen.clearKeys();
							PlayerRoster.players[playerIndex].useItem(items[selectedIndex], true, selectedIndex);
							if (items[selectedIndex] == 0) {
								PlayerRoster.players[0].health += 30L;
							}
							this.menuOpen = false;
							return;
						}

						// An item can be picked only while no weapon item is active (-1), on the
						// local player's turn, with an id of at least 0, and in mode 7 only when
						// its slot flag is set.
						int currentItem = PlayerRoster.players[playerIndex].currentWeapon;
						if (currentItem == -1) {
							int item = items[selectedIndex];
							if (item >= 0 && item != currentItem && PlayerRoster.isMyTurn()
									&& (LobbyScreen.gameMode != 7 || itemFlags[selectedIndex] != 0)) {
								PlayerRoster.players[playerIndex].useItem(items[selectedIndex], false, selectedIndex);
								this.menuOpen = false;
							}
						}

						BaseScreen.clearKeys();
					}

					// Grid cells are 40 px, 4 per row, from (hw - 80, halfHeight - 33). A tap at
					// (gridX + 85, gridY + 45) gives column 2, row 1, index 6. A first tap
					// selects; a second tap on the same cell sets the fire key, which is read on
					// the next frame because the fire check above has already run.
					if (GameCanvas.onClick) {
						int gridX = GameCanvas.hw - 80;
						int gridY = GameCanvas.halfHeight - 33;
						if (GameCanvas.checkClick(gridX, gridY, 170, 90)) {
							int column = (GameCanvas.touchX - gridX) / 40;
							int row = (GameCanvas.yTouch - gridY) / 40;
							int index = (row << 2) + column;
							if (index != selectedIndex) {
								selectedIndex = index;
							} else {
								GameCanvas.inputKey[keyFire] = true;
							}

							if (selectedIndex < 0) {
								selectedIndex = 0;
							}

							if (selectedIndex > 7) {
								selectedIndex = 7;
							}
						}
					}

					// Key 13 closes the grid without using anything.
					if (GameCanvas.inputKey[13]) {
						this.menuOpen = false;
						BaseScreen.clearKeys();
					}

				} else {
					// With the grid closed, key 12 or a tap in the top-left square opens the main
					// menu; the square beside it opens the chat field.
					if (GameCanvas.inputKey[12]) {
						openMenu();
						BaseScreen.clearKeys();
					} else {
						if (GameCanvas.onClick) {
							if (GameCanvas.checkClick(0, 0, 50, 50)) {
								openMenu();
								return;
							}

							if (GameCanvas.checkClick(50, 0, 50, 50)) {
								chatSendPending = true;
								LobbyScreen.viewConfig.open();
							}
						}

						// Key 13 or the top-right tap switches to the free camera.
						if (GameCanvas.inputKey[13]) {
							ActionQueueView.viewMode = 0;
							BaseScreen.clearKeys();
						}
						if (GameCanvas.isTouch && GameCanvas.onClick && GameCanvas.checkClick(GameCanvas.wdith - 50, 0, 50, 50)) {
							ActionQueueView.viewMode = 0;
							BaseScreen.clearKeys();
						}
						// Other input goes to the local unit only while the camera follows it
						// (viewMode 1).
						if (ActionQueueView.viewMode == 1) {
							PlayerRoster.players[playerIndex].handleInput();
						}

					}
				}
			}
		}
	}

	// The canvas runs each screen's per-frame step as tick() and its input step as update(), which
	// hands on to handleInput().
	@Override
	public final void tick() {
		try {
			if (practiceMode) {
				// tutorial steps advance once the player has done what the previous hint asked
				switch (tutorialStep) {
					// Each case sets tutorialStep to -1 so its dialog opens once: step 0 when
					// players[0] has no move pending, 1 after more than 20 walk steps, 2 when
					// players[1] is below y 514, 3 when the local unit has 100 health or either
					// unit falls below the map.
					case 0:
						if (!PlayerRoster.players[0].moveRequested) {
							tutorialStep = -1;
							GameCanvas.showDialog(Strings.tutorialMoveText(), new TutorialMoveHintAction());
						}
						break;
					case 1:
						if (PlayerRoster.players[0].walkSteps > 20) {
							tutorialStep = -1;
							// Clears the held left and right flags so the unit stops walking while
							// the dialog is open.
							GameCanvas.keyReleased[4] = false;
							GameCanvas.keyReleased[6] = false;
							GameCanvas.showDialog(Strings.tutorialPowerText(), new TutorialPowerHintAction());
						}
						break;
					case 2:
						if (PlayerRoster.players[1].y > 514) {
							tutorialStep = -1;
							GameCanvas.showDialog(Strings.tutorialClimbText(), new TutorialClimbHintAction());
						}
						break;
					case 3:
						if (PlayerRoster.players[playerIndex].health == 100
								|| PlayerRoster.players[1].y > MapManager.mapHeight
								|| PlayerRoster.players[playerIndex].y > MapManager.mapHeight) {
							tutorialStep = -1;
							GameCanvas.showDialog(Strings.tutorialFinishText(), new TutorialEndAction());
						}
						break;
				}
			}

			// Both chat counters go down by the step sizes GdxBatch returns, not by a fixed 1 per
			// frame.
			if (this.messageTimer > 0) {
				this.messageTimer -= GdxBatch.chatWaitStep(1);
			}

			LobbyScreen.viewConfig.update();
			if (this.chatCooldown > 0) {
				this.chatCooldown -= GdxBatch.chatStep(1);
				if (this.chatCooldown == 0) {
					// When the shown line's time runs out it is dropped, and the timer starts
					// again only if more lines wait, so each line gets messageDelay steps in turn.
					if (this.messages.size() > 0) {
						this.messages.removeElementAt(0);
					}

					if (this.messages.size() > 0) {
						this.chatCooldown = this.messageDelay;
					}
				}
			}

			actionQueue.update();
			inventory.update();
			MapManager.tick();
			// aliveOrder is filled from the front with the indices of live units; entries past the
			// count keep values from earlier frames.
			byte alivePlayerCount = 0;
			boolean someoneMoved = false;

			for (int i = 0; i < PlayerRoster.players.length; i++) {
				Unit player = PlayerRoster.players[i];
				if (player != null) {
					player.update();
					if (player.alive) {
						PlayerRoster.aliveOrder[alivePlayerCount] = i;
						++alivePlayerCount;
					}

					// A unit counts as moving while it has a move requested and is not in state 5.
					if (player.moveRequested && player.state != 5) {
						someoneMoved = true;
					}
				}
			}

			// bobTick advances every second frame; bobOffset rises for ticks 1 to 5 and falls for
			// 6 to 9, and the reset at 10 makes it run 1 to 5 over a 20-frame cycle.
			if (GameCanvas.gameTick % 2 == 0) {
				++PlayerRoster.bobTick;
				if (PlayerRoster.bobTick == 10) {
					PlayerRoster.bobOffset = 0;
					PlayerRoster.bobTick = 0;
				}

				if (PlayerRoster.bobTick <= 5) {
					++PlayerRoster.bobOffset;
				} else {
					--PlayerRoster.bobOffset;
				}
			}

			// The end of a turn is reported only once no unit is moving, and the flags that block
			// the next shot are cleared with it.
			if (BulletSpawner.turnPending && !someoneMoved) {
				MessageSender.getInstance().sendTurnDone();
				PlayerRoster.current().waiting = false;
				Unit.shotInProgress = false;
				BulletSpawner.turnPending = false;
			}

			particleSystem.update();
			if (weather != null) {
				weather.update();
			}

			int i;
			for (i = 0; i < projectiles.size(); ++i) {
				MovingUnit shot = (MovingUnit) projectiles.elementAt(i);
				if (shot != null) {
					shot.update();
				}
			}

			for (i = 0; i < effects.size(); ++i) {
				((Burst) effects.elementAt(i)).update();
			}

			shaker.tick();
			++tickCounter;
			if (tickCounter > 10000) {
				tickCounter = 0;
			}

			// The score line rises 1 px per frame until it is above y 50, then stops at 15 px
			// above the middle of the screen.
			if (messageScroll) {
				messageY -= 1;
				if (messageY < 50) {
					messageScroll = false;
					messageY = (GameCanvas.hieght / 2 - 15);
				}
			}

			if (widgets.size() != 0) {
				++animTimer;
				if (animTimer == 10) {
					for (i = 0; i < widgets.size(); ++i) {
						final FloatingText text = (FloatingText) widgets.elementAt(i);
						if (!text.visible) {
							text.visible = true;
							break;
						}
					}
					animTimer = 0;
				}
			}

			for (i = 0; i < widgets.size(); ++i) {
				((FloatingText) widgets.elementAt(i)).update();
			}


		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	/**
	 * winner 0 is a draw: every unit loses its turn and nothing else happens. mk is the score
	 * shown under the result text.
	 */
	public final void showResult(byte winner, int mk) {
		this.messages.removeAllElements();
		score = mk;
		this.messageY = GameCanvas.hieght / 2;
		this.messageScroll = true;

		shaker.stop();
		if (winner == 0) {
			pendingText = Strings.drawText();
			for (int i = 0; i < PlayerRoster.players.length; i++) {
				if (PlayerRoster.players[i] == null)
					continue;
				final Unit player = PlayerRoster.players[i];
				player.myTurn = false;
			}

			return;
		}
		// Without a local unit only the chat is cleared and the score line starts; no result text
		// is set.
		if (PlayerRoster.players[playerIndex] == null)
			return;
		int won = 1;
		if (winner == 1) {
			pendingText = Strings.firstTeamWinText();
			if (!PlayerRoster.players[playerIndex].teamA) {
				won = 0;
			}
		} else {
			pendingText = Strings.secondTeamWinText();
			if (!PlayerRoster.players[playerIndex].teamA) {
				won = 0;
			}
		}
		// Given how won is set above, this holds whichever team won and whichever team the local
		// player is on.
		if (won == (PlayerRoster.players[playerIndex].teamA ? 1 : 0)) {
			// Every unit loses its turn, and the live units on the side named by winner (team A
			// when it is 1, the other side otherwise) get startDying.
			for (int i = 0; i < PlayerRoster.players.length; i++) {
				if (PlayerRoster.players[i] == null)
					continue;
				final Unit player = PlayerRoster.players[i];
				player.myTurn = false;

				if (player.health > 0L) {
					if (player.teamA && winner == 1) {
						player.startDying();
					} else if (!player.teamA && winner != 1) {
						player.startDying();
					}
				}
			}

			return;

		}
	}

	public final void startMatch(byte turnTime, long[] idList, long[] infoList, long[] statList, long penalty) {

		// The clearing and new objects below must come before initPlayers, which fills the new
		// unit arrays; the camera focus on the local player comes last.
		fogActive = false;
		this.messageScroll = false;
		pendingText = "";
		this.menuCursor = 3;
		started = true;
		if (screenMode != 2)
			menuState.load();
		else {
			Background.reset();
		}

		roster = new PlayerRoster();
		// All roster arrays are sized by PlayerRoster.maxPlayers, the same bound endMatch loops
		// over.
		PlayerRoster.players = new Unit[PlayerRoster.maxPlayers];
		PlayerRoster.aliveOrder = new int[PlayerRoster.maxPlayers];
		PlayerRoster.xPositions = new short[PlayerRoster.maxPlayers];
		PlayerRoster.yPositions = new short[PlayerRoster.maxPlayers];
		new StringBuffer("Max players: ").append(PlayerRoster.maxPlayers);
		Unit.spawned = false;

		inventory = new BulletSpawner();
		effects = new Vector();
		particleSystem = new EffectList();
		projectiles = new Vector();
		shaker = new CountdownTimer();
		if (penalty != 0L) {
			new StringBuffer("[eo] ").append(penalty).append(Strings.penaltyText());
		}

		actionQueue = new ActionQueueView();
		shaker.start(turnTime);
		weather = null;
		// The weather type is read after the map load or background reset above. Type 2 starts
		// weather in mode 0; type 10 starts mode 1, with a set density on maps 34, 35, 38 and 39
		// and the default on the rest.
		if (screenMode != 2) {
			if (Background.weatherType == 2) {
				weather = new SnowEffect();
				weather.start(0);
			}

			if (Background.weatherType == 10) {
				weather = new SnowEffect();
				if (menuState.currentMap == 34) {
					weather.density = 35;
				}

				if (menuState.currentMap == 35) {
					weather.density = 30;
				}

				if (menuState.currentMap == 38) {
					weather.density = 80;
				}

				if (menuState.currentMap == 39) {
					weather.density = 0;
				}

				weather.start(1);
			}
		}

		roster.initPlayers(idList, infoList, statList);
		actionQueue.enqueue(playerIndex);
		awaitingSight = false;
		Bullet.speedLimit = 200;
	}

	public final void showScoreChange(int amount, int playerId) {
		// Looks only at lobby slots 0 to 7 and stops at the first one whose id matches. A chat
		// line is added only while a match roster exists: a gain of 15 reads " +15", a loss of 15
		// reads " -15".
		for (int i = 0; i < 8; i++) {
			if (((PlayerInfo) LobbyScreen.instance.players.elementAt(i)).playerId != playerId)
				continue;
			if (PlayerRoster.players != null) {
				if (amount > 0) {
					addChatMessage(playerId, " +" + amount + Strings.scoreUnit());
					return;
				}
				addChatMessage(playerId, " -" + (-amount) + Strings.scoreUnit());
			}
			return;
		}
	}

	public final void addChatMessage(int playerId, String text) {
		// Names come from the lobby list, except in game mode 7, where they come from the match
		// roster.
		if (LobbyScreen.gameMode != 7) {
			this.messages.addElement(LobbyScreen.instance.getNameOf(playerId) + ": " + text);
		} else {
			messages.addElement(PlayerRoster.nameOf(playerId) + ": " + text);
		}

		// The timer starts only when no line is being timed, so a new line waits behind the one on
		// screen.
		if (this.chatCooldown == 0) {
			this.chatCooldown = this.messageDelay;
		}

	}

	@Override
	public void paint(Graphics g) {
		// Everything up to the translate below is drawn in world coordinates, with the camera
		// offset applied.
		ActionQueueView.renderWorld(g);

		int index;
		if (screenMode != 2) {
			if (MapManager.mapView != null) {
				MapManager.mapView.draw(g);
			}
		} else {
			// The plain fill starts at the camera position so it covers exactly the visible part
			// of the world.
			g.setColor(6483442);
			g.fillRect(ActionQueueView.cameraX, ActionQueueView.cameraY, GameCanvas.wdith, GameCanvas.hieght);
		}

		if (weather != null) {
			weather.drawBehind(g);
		}
		for (index = 0; index < MapManager.pieces.size(); ++index) {
			MapPiece piece = (MapPiece) MapManager.pieces.elementAt(index);
			if (piece != null) {
				piece.draw(g);
			}
		}

		for (index = 0; index < widgets.size(); ++index) {
			((FloatingText) widgets.elementAt(index)).draw(g);
		}

		if (fogActive) {
			FogOverlay.draw(g, ActionQueueView.cameraX, ActionQueueView.cameraY, GameCanvas.wdith, GameCanvas.hieght);
		}

		for (index = 0; index < projectiles.size(); ++index) {
			MovingUnit shot = (MovingUnit) projectiles.elementAt(index);
			// Projectiles more than 10 px outside the view are skipped. The image switches frames,
			// showing frame 0 on ticks that are a multiple of 3 and frame 1 on the others, and its
			// bottom centre sits on the shot (anchor HCENTER | BOTTOM).
			if (shot != null && GameUtils.isInsideRect(shot.x, shot.y, ActionQueueView.cameraX - 10, ActionQueueView.cameraY - 10, GameCanvas.wdith + 20, GameCanvas.hieght + 20)) {
				Image sheet = Burst.sheet;
				int frame = GameCanvas.gameTick % 3 == 0 ? 0 : 1;
				g.drawRegion(sheet, 0, frame * 15, 28, 15, 0, shot.x, shot.y, 33);
			}
		}

		for (index = 0; index < PlayerRoster.players.length; ++index) {
			if (PlayerRoster.players[index] != null) {
				PlayerRoster.players[index].draw(g);
			}
		}

		particleSystem.draw(g);
		inventory.draw(g);
		if (MapManager.effectActive) {
			Background.drawEffect(MapManager.effect, g);
		}

		for (index = 0; index < effects.size(); ++index) {
			((Burst) effects.elementAt(index)).draw(g);
		}

		if (weather != null) {
			weather.drawFront(g);
		}

		// The white circle grows by 60 px a frame and stays centred as its offset grows by 30.
		// Once the offset passes the screen width plus 100 (12 frames on a 240 px screen), seven
		// type-7 Bursts spawn at buildWavePoints and the wave ends.
		if (waveActive) {
			g.setColor(16777215);
			int arcX = ActionQueueView.cameraX + GameCanvas.wdith / 2 - spinOffset;
			int arcY = ActionQueueView.cameraY + GameCanvas.wdith / 2 - spinOffset;
			g.fillArc(arcX, arcY, spinSize, spinSize, 0, 360);
			spinOffset += 30;
			spinSize += 60;
			if (spinOffset > GameCanvas.wdith + 100) {
				spinOffset = 0;
				spinSize = 0;
				int[][] points = buildWavePoints(waveX, waveY);

				for (int k = 0; k < 7; ++k) {
					new Burst(points[0][k], points[1][k], (byte) 7);
				}

				waveActive = false;
			}
		}

		// Each timed effect spawns a Burst every second frame at a random offset and ends when
		// effectTimer reaches its limit. Here that is 10 frames, so 5 bursts within 20 px; ring
		// takes 30 frames, flare and spark 60, all within 50 px.
		if (burstActive) {
			++effectTimer;
			if (effectTimer % 2 == 0) {
				new Burst(burstX + GameUtils.randomRange(-20, 20), burstY + GameUtils.randomRange(-20, 20), (byte) 8);
			}

			if (effectTimer == 10) {
				effectTimer = 0;
				burstActive = false;
			}
		}

		if (ringActive) {
			++effectTimer;
			if (effectTimer % 2 == 0) {
				new Burst(ringX + GameUtils.randomRange(-50, 50), ringY + GameUtils.randomRange(-50, 50), (byte) 14);
			}

			if (effectTimer == 30) {
				effectTimer = 0;
				ringActive = false;
			}
		}

		if (flareActive) {
			++effectTimer;
			if (effectTimer % 2 == 0) {
				new Burst(flareX + GameUtils.randomRange(-50, 50), flareY + GameUtils.randomRange(-50, 50), (byte) 0);
			}

			if (effectTimer == 60) {
				effectTimer = 0;
				flareActive = false;
			}
		}

		if (sparkActive) {
			++effectTimer;
			if (effectTimer % 2 == 0) {
				new Burst(sparkX + GameUtils.randomRange(-50, 50), sparkY + GameUtils.randomRange(-50, 50), (byte) 15);
			}

			if (effectTimer == 60) {
				effectTimer = 0;
				sparkActive = false;
			}
		}

		// HUD is drawn in screen coordinates
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		// At alert level 2 a red 10 px frame around the screen blinks, on for 2 frames and off for
		// 2.
		if (ActionQueueView.alertLevel == 2 && tickCounter / 2 % 2 == 0) {
			g.setColor(16711680);
			g.fillRect(0, 0, GameCanvas.wdith, 10);
			g.fillRect(0, GameCanvas.hieght - 10, GameCanvas.wdith, 10);
			g.fillRect(0, 0, 10, GameCanvas.hieght);
			g.fillRect(GameCanvas.wdith - 10, 0, 10, GameCanvas.hieght);
		}

		if (!practiceMode) {
			shaker.draw(g);
		}

		g.drawImage(windImg, GameCanvas.wdith / 2, 20, 3);
		// A 40-degree wedge centred on aimAngle points along the wind, drawn only when there is
		// wind. Its size pulses with shakeOffset from 32 px at -1 down to 18 px at 6.
		if (aimDistance != 0) {
			g.setColor(1403067);
			g.fillArc(GameCanvas.wdith / 2 - 15 + shakeOffset, shakeOffset + 5, 30 - shakeOffset * 2, 30 - shakeOffset * 2, aimAngle - 20, 40);
		}

		if (!shakeDown) {
			shakeOffset += 1;
		} else {
			shakeOffset -= 1;
		}

		if (shakeOffset > 5) {
			shakeDown = true;
		}

		if (shakeOffset < 0) {
			shakeDown = false;
		}

		g.drawImage(windGustImg, GameCanvas.wdith / 2, 20, 3);
		// Wind strength above the gauge centre, angle below it.
		TextRenderer.normal.drawString(g, String.valueOf(aimDistance), GameCanvas.wdith / 2, 12, 3);
		TextRenderer.normal.drawString(g, "Góc: " + aimAngle, GameCanvas.wdith / 2, 35, 3);
		if (menuOpen) {
			if (GameCanvas.isTouch) {
				BaseScreen.drawTitleBox(g, GameCanvas.halfHeight - 65, 4, 130, Strings.itemsTitle());
				drawInventory(g, GameCanvas.hw - 67, GameCanvas.halfHeight - 20);
				g.drawImage(iconMenuImg, 25, 5, 0);
			} else {
				drawInventory(g, GameCanvas.hw - 27, GameCanvas.halfHeight);
			}
		}

		// The menu, chat and camera icons show only with no panel, no input system and the item
		// grid closed; the camera icon blinks while the free camera is on.
		if (!GameCanvas.menuPanel.active && GameCanvas.inputSystem == null && !menuOpen) {
			if (!GameCanvas.isTouch) {
				g.drawImage(iconMenuImg, 2, GameCanvas.hieght - 10, 0);
				if (ActionQueueView.viewMode == 0) {
					if (GameCanvas.gameTick % 10 > 5) {
						g.drawImage(cameraIconImg, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
					}
				} else {
					g.drawImage(cameraIconImg, GameCanvas.wdith - 20, GameCanvas.hieght - 18, 0);
				}
			} else {
				g.drawImage(iconMenuImg, 25, 5, 0);
				g.drawImage(LobbyScreen.chatIcon, 65, 5, 0);
				if ((ActionQueueView.viewMode != 0 || GameCanvas.gameTick % 10 > 5)) {
					g.drawImage(cameraIconImg, GameCanvas.wdith - 20, 5, 0);
				}
			}
		}
		if (PlayerRoster.isMyTurn() && PlayerRoster.current() != null) {
			int centerX = GameCanvas.wdith >> 1;
			int bottom = GameCanvas.hieght;
			Unit myPlayer = PlayerRoster.players[playerIndex];
			int power = myPlayer.lastPower;
			// Power is shown only while the unit is in state 3, when it is charging; otherwise the
			// bar is empty.
			byte charge = (byte) (myPlayer.state != 3 ? 0 : myPlayer.chargeTicks);

			barSprites.drawFrame(1, centerX - 63, bottom - 15, 0, 0, g);
			barSprites.drawFrame(3, centerX + 10, bottom - 15, 0, 0, g);
			// Each bar is its empty frame with the full frame drawn over it, clipped to a share of
			// 49 px. The move bar is full at 0 walk steps: 30 of 60 steps leaves 24 px. The power
			// bar is full at 30 ticks (15 gives 24 px), and health at 100.
			g.setClip(centerX - 61, bottom - 15, (60 - PlayerRoster.players[playerIndex].walkSteps) * 49 / 60, 13);
			barSprites.drawFrame(0, centerX - 63, bottom - 15, 0, 0, g);
			g.setClip(centerX + 12, bottom - 15, charge * 49 / 30, 13);
			barSprites.drawFrame(2, centerX + 10, bottom - 15, 0, 0, g);
			g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);


			barSprites.drawFrame(5, centerX - 63, bottom - 27, 0, 0, g);
			g.setClip(centerX - 61, bottom - 27, PlayerRoster.players[playerIndex].hpBar * 49 / 100, 13);
			barSprites.drawFrame(4, centerX - 63, bottom - 27, 0, 0, g);
			g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

			// marker for the power used on the previous shot
			if (power > 0) {
				g.setColor(16482175);
				int markX = centerX + 12 + power * 49 / 30;
				g.drawLine(markX, bottom - 13, markX, bottom - 6);
			}

			// A homing unit gets a second power bar above the first, fed by chargeLevel and
			// lastPower2.
			if (PlayerRoster.players[playerIndex].homing) {
				int secondBottom = GameCanvas.hieght;
				Unit secondPlayer = PlayerRoster.players[playerIndex];
				int secondPower = secondPlayer.lastPower2;
				byte secondCharge = (byte) (secondPlayer.state != 3 ? 0 : secondPlayer.chargeLevel);
				barSprites.drawFrame(3, centerX + 10, secondBottom - 27, 0, 0, g);
				g.setClip(centerX + 12, secondBottom - 27, secondCharge * 49 / 30, 13);

				barSprites.drawFrame(2, centerX + 10, secondBottom - 27, 0, 0, g);
				g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
				if (secondPower > 0) {
					g.setColor(16482175);
					int markX = centerX + 12 + secondPower * 49 / 30;
					g.drawLine(markX, secondBottom - 25, markX, secondBottom - 18);
				}
			}

			bottom = GameCanvas.hieght;
			int angle = PlayerRoster.players[playerIndex].angle;
			g.drawImage(angleImg, centerX, bottom - 15, 17);
			// The shown angle is folded onto 0 to 90, so facing left at 120 shows 60.
			if (angle >= 90) {
				angle = 180 - angle;
			}

			TextRenderer.bold.drawString(g, String.valueOf(angle), centerX, bottom - 13, 2);

			if (GameCanvas.isTouch) {
				g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
				// The pressed keypad image means the pad is shown.
				if (!showTouchPad) {
					g.drawImage(keypadBtnImg, keypadX, keypadY, 0);
				} else {
					g.drawImage(keypadBtnPressedImg, keypadX, keypadY, 0);
				}

				if (showTouchPad) {
					g.drawImage(arrowBtnImg, arrowRightX, arrowRightY, 0);
					// The one arrow image is turned for each direction: 180 degrees for left, 270
					// for up, 90 for down.
					g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 3, arrowLeftX, arrowLeftY, 20);
					g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 6, arrowUpX, arrowUpY, 0);
					g.drawRegion(arrowBtnImg, 0, 0, arrowBtnImg.getWidth(), arrowBtnImg.getHeight(), 5, arrowDownX, arrowDownY, 0);

					if (GameCanvas.keyReleased[5]) {
						g.drawImage(fireBtnPressedImg, fireX, fireY, 0);
					}

					g.drawImage(fireBtnImg, fireX, fireY, 0);
				}
			}
		}

		// The score line uses messageY, so it moves up the screen as tick changes it.
		if (!pendingText.equals("")) {
			TextRenderer.large.drawString(g, pendingText, GameCanvas.wdith / 2, 80, 3);
			TextRenderer.normal.drawString(g, Strings.scoreLabel() + ": " + score + Strings.scoreUnit(), GameCanvas.wdith / 2, messageY, 3);
		}

		if (PlayerRoster.current() != null) {
			String name = PlayerRoster.current().name;
			// The name of the unit whose turn it is goes at the top right, except for chests; team
			// A uses the highlight font, and touch screens move it 25 px down, below the icon row.
			if (name != null && !(PlayerRoster.current() instanceof ChestEntity)) {
				TextRenderer font;
				if (PlayerRoster.current().teamA) {
					font = TextRenderer.highlight;
				} else {
					font = TextRenderer.bold;
				}

				int top;
				if (GameCanvas.isTouch) {
					top = 25;
				} else {
					top = 0;
				}

				font.drawString(g, name, GameCanvas.wdith - 16, top + 22, 2);
			}
		}

		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
		// In free-camera mode a hint and four arrows show; the arrows move 2 px on half of every
		// 10 ticks.
		if (ActionQueueView.viewMode == 0) {
			TextRenderer.normal.drawString(g, Strings.cameraHint(), GameCanvas.hw, GameCanvas.halfHeight - 15, 2);
			int arrowOffset;
			if (GameCanvas.gameTick % 10 > 4) {
				arrowOffset = 2;
			} else {
				arrowOffset = 0;
			}

			g.drawImage(arrowImg, arrowOffset, GameCanvas.halfHeight, 6);
			g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 2, GameCanvas.wdith - arrowOffset, GameCanvas.halfHeight, 10);
			g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 5, GameCanvas.hw, arrowOffset + 25, 17);
			g.drawRegion(arrowImg, 0, 0, arrowImg.getWidth(), arrowImg.getHeight(), 6, GameCanvas.hw, GameCanvas.hieght - 30 - arrowOffset, 33);
		}

		if (!LobbyScreen.viewConfig.getText().equals("")) {
			LobbyScreen.viewConfig.paint(g);
		}

		g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

		if (messages.size() != 0) {
			String msg = (String) messages.elementAt(0);
			// the newest chat line slides in from the right
			int shift = messageDelay - chatCooldown;
			if (shift > 10) {
				shift = 10;
			}

			int x = GameCanvas.wdith >> shift;
			TextRenderer.normal.drawString(g, msg, x + 3, GameCanvas.hieght - 14, 0);
		}

		// The input system is drawn last so it sits over the whole HUD.
		if (GameCanvas.inputSystem != null) {
			BaseScreen.paintInputSystem(g);
		}

	}

	/**
	 * The list is built fresh on each call, so the conditional entries follow the turn state at
	 * that moment. Notify needs the local turn; reset also needs the current unit to be the owner
	 * and not to have acted yet; apply needs the local turn, no practice, no active spawner and
	 * menuCursor above 0.
	 */
	void openMenu() {
		Vector menuItems = new Vector();

		menuItems.addElement(new MenuItem(Strings.resumeLabel(),
				new NoOpAction()));
		menuItems.addElement(new MenuItem("LỰC MAX",
				new OpenChargeLimitInputAction()));
		menuItems.addElement(new MenuItem("V9 MENU",
				new OptionsMenuCommand()));
		if (PlayerRoster.isMyTurn())
			menuItems.addElement(
					new MenuItem(Strings.notifyLabel(),
					new ConditionalNotifyAction(this)));
		if (PlayerRoster.isMyTurn() && PlayerRoster.current().isOwner && !PlayerRoster.current().hasActed)
			menuItems.addElement(new MenuItem(Strings.resetLabel(),
					new ResetSettingsAction()));
		menuItems.addElement(
				new MenuItem(Strings.flagLabel(), new FlagToggleAction()));
		menuItems.addElement(
				new MenuItem(Strings.waitLabel(), new SendWaitingCallback()));
		menuItems.addElement(
				new MenuItem(Strings.languageLabel(), new ToggleMapViewAction(this)));
		if (PlayerRoster.isMyTurn() && !practiceMode && !BulletSpawner.isActive && PlayerRoster.players[playerIndex].myTurn
				&& menuCursor > 0)
			menuItems.addElement(
					new MenuItem(Strings.applyLabel(),
					new ApplyStateAction(this)));
		menuItems.addElement(
				new MenuItem(Strings.confirmLabel(), new ConfirmAction()));

		GameCanvas.menuPanel.open(menuItems);
	}

	/**
	 * Opens the item grid; handleInput and paint pick it up from the next frame.
	 */
	static void showItemMenu(GameState screen) {
		screen.menuOpen = true;
	}

	/**
	 * Either result clears awaitingSight when it is about the local player; then the caller waits
	 * for a frame.
	 */
	public static void onSightResult(byte player, byte result) {
		if (result == 1) {
			if (player == playerIndex) {
				awaitingSight = false;
			}
		} else {
			new StringBuffer("[eo] ").append(PlayerRoster.players[player].name).append(" CAN NOT SEE");
			if (player == playerIndex) {
				awaitingSight = false;
			}
		}
		requestRedraw();
	}

	public static void addProjectile(MovingUnit obj) {
		projectiles.addElement(obj);
		requestRedraw();
	}

	/**
	 * Row 0 holds the x values and row 1 the y values for seven points above (a, b). For (100,
	 * 200) the points are (100,115), (130,130), (70,130), (100,130), (100,165), (110,200) and
	 * (90,200).
	 */
	public static int[][] buildWavePoints(int a, int b) {
		final int[][] res = new int[2][7];
		res[0] = new int[]{a, a + 30, a - 30, a, a, a + 10, a - 10};
		res[1] = new int[]{b - 85, b - 70, b - 70, b - 70, b - 35, b, b};
		return res;
	}

	public static void focusPlayer(byte player) {
		actionQueue.enqueue(player);
		requestRedraw();
	}

	public static void setAimVector(int x, int y) {
		aimX = x;
		aimY = y;
		windX = x; // the same wind, as the units' trajectories read it
		windY = y;
		// The angle comes from atan2 with y negated, folded by normalizeAngle. The distance is the
		// whole-number root of the squared length: (3, -4) gives 5.
		aimAngle = GameUtils.normalizeAngle(GameUtils.atan2(x, -y));
		aimDistance = GameUtils.isqrt(x * x + y * y);
	}

	public static void endTurn(byte player) {
		PlayerRoster.players[player].turnEnded = true;
		requestRedraw();
	}

	public static void unitReady(byte player) {
		PlayerRoster.players[player].ready = false;
		actionQueue.enqueue(player);
		requestRedraw();
	}

	public static void setShowIcon(byte player, byte value) {
		// A value of 1 hides the icon; any other value shows it.
		if (value == 1) {
			PlayerRoster.players[player].showIcon = false;
		} else {
			PlayerRoster.players[player].showIcon = true;
		}
		requestRedraw();
	}

	public static void removeProjectile(int projectileId) {
		// The first projectile with the id is marked finished and detonated where it is with type
		// 57, but stays in the list. A match returns before requestRedraw, so only a search that
		// finds nothing requests the redraw.
		for (int index = 0; index < projectiles.size(); index++) {
			MovingUnit unit = (MovingUnit) projectiles.elementAt(index);
			if (unit.id == projectileId) {
				unit.finished = true;
				MapManager.detonate(unit.x, unit.y, (byte) 57);
				return;
			}
		}
		requestRedraw();
	}

	public static void endMatch() {
		// Empties every roster slot up to maxPlayers, resets the lobby, then wakes one thread
		// waiting on PacketHandler.lock, such as a caller stuck in requestRedraw.
		for (int i = 0; i < PlayerRoster.maxPlayers; ++i) {
			if (PlayerRoster.players[i] != null) {
				PlayerRoster.players[i] = null;
			}
		}

		LobbyScreen.instance.reset();

		synchronized (PacketHandler.lock) {
			PacketHandler.lock.notify();
		}
	}

	/**
	 * tick and paint read these objects, so startMatch must run before this screen is updated
	 * again. requestRedraw also needs shaker, which is set to null here.
	 */
	public static void clearWorld() {
		if (roster != null)
			roster = null;
		if (actionQueue != null)
			actionQueue = null;
		if (inventory != null)
			inventory = null;
		if (effects != null)
			effects = null;
		if (shaker != null)
			shaker = null;
	}

	public static void clearPieces() {
		// Empties the shared piece list and asks the VM to collect the freed objects.
		MapManager.pieces.removeAllElements();
		System.gc();
	}

	// blocks the caller until the next frame has been handled while this screen is shown
	public static void requestRedraw() {
		// Each call adds 2 seconds to the turn timer. When another screen is current it returns
		// without waiting; an interrupt also ends the wait.
		shaker.seconds += 2;
		GameCanvas.syncTicks = 0;
		GameCanvas.syncPending = true;
		if (GameCanvas.cScreen == instance) {
			synchronized (PacketHandler.lock) {
				try {
					PacketHandler.lock.wait();
				} catch (InterruptedException e) {
				}
			}
		}

	}

	private static void drawInventory(Graphics g, int x, int y) {
		// On keypad screens a 36 px strip across the full width, starting 1 px above y, goes
		// behind the grid.
		if (!GameCanvas.isTouch) {
			g.setColor(16767817);

			int left = 0;
			int top = y - 1;
			int width = GameCanvas.wdith;
			int height;
			if (GameCanvas.isTouch) {
				height = 43;
			} else {
				height = 36;
			}

			g.fillRect(left, top, width, height);
		}
		int[] items = PlayerRoster.players[playerIndex].items;
		byte[] flags;
		// Slot flags go to the grid only in game mode 7, matching the use check in handleInput.
		if (LobbyScreen.gameMode != 7) {
			flags = null;
		} else {
			flags = itemFlags;
		}

		IconSprite.drawGrid(g, items, selectedIndex, x, y, GameCanvas.isTouch, flags);
		TextRenderer.normal.drawString(g, Strings.selectLabel(), 5,
				GameCanvas.hieght - TextRenderer.base.getHeight() - 4, 0);
		TextRenderer.normal.drawString(g, Strings.backLabel(), GameCanvas.wdith - 5,
				GameCanvas.hieght - TextRenderer.base.getHeight() - 4, 1);
	}
}
