/*
 * Runs a ten-sector prize wheel. The player builds up power, either by holding key 5 or by
 * touching above the footer, and on release a spin request goes to the server. The server's prize
 * list arrives through setResults, which hides the commands and starts the spin. Each tick then
 * moves the wheel through four phases: spinning, stopping, settling and a slow creep. Once the
 * pointer reaches the target sector, the prize dialog is shown and a thread waiting on
 * PacketReceiver.lock is woken. enter must be called before tick, because tick forwards to the
 * screen that enter stores.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LuckyWheel extends GameScreen {

	static {
		try {
			vongImage = Image.createImage("/vong.png");
			kimImage = Image.createImage("/kim.png");
		} catch (Exception ignored) {
		}
	}

	private static Image vongImage;
	private static Image kimImage;

	public static LuckyWheel instance;
	MenuCommand spinButton;
	MenuCommand resultButton;
	MenuCommand backButton;
	private int wheelX;
	private int wheelY;
	private int wheelWidth;
	private int wheelHeight;
	int angle;
	private int radius;
	int spinTicks;
	int frameCount;
	int speed;
	int travel;
	private int targetIndex;
	public int currentMoney;

	private Vector results;

	/**
	 * Indexed by targetIndex. tick reads an entry as the start angle, in degrees, of the window
	 * where the wheel may stop for that prize.
	 */
	private final int[] sectorOffsets;
	/**
	 * Fill colour for each of the ten 36-degree sectors, drawn counter-clockwise from angle. The
	 * five colours repeat twice.
	 */
	private final int[] sectorColors;

	boolean spinning;
	boolean stopping;
	boolean settling;
	private boolean hitFlag;
	int startMoney;
	int bet;
	int baseBet;
	int currentBet;
	int copiedBet;
	GameScreen pendingScreen;
	private int bannerY1;
	private int bannerY2;
	private int bannerY3;
	/**
	 * Spin power, from 0 to 200. Input raises it by 5 per frame, the stopping phase spends it by 2
	 * per tick, and paint shows it as a bar.
	 */
	int holdTicks;
	private RotatingSprite wheelPainter;
	private int sectorStart;
	private int sectorEnd;
	boolean pressed;
	boolean paid;
	int betLevel;
	private String message;
	private int messageFlag;

	public LuckyWheel() {
		sectorOffsets = new int[] { 0xef, 0xcb, 0xa7, 0x83, 0x5f, 0x3b, 0x17, 0x00, 0x137, 0x113 };
		sectorColors = new int[] {
				0xf8f489, 0x92cf46, 0x07b343, 0x0ab5ed, 0x006bb3, 0xf8f489, 0x92cf46, 0x07b343, 0x0ab5ed,
				0x006bb3 };
		// Centres the 170x170 wheel. If its bottom would cover the footer, it is moved to the top
		// instead.
		wheelX = GameCanvas.wdith / 2 - 85;
		wheelY = GameCanvas.hieght / 2 - 85;
		wheelWidth = 170;
		wheelHeight = 170;
		radius = wheelWidth / 2;
		frameCount = 0;
		speed = 0;
		travel = 0;
		results = new Vector();
		betLevel = 1;
		message = null;
		messageFlag = 0;
		startMoney = 1000;
		bet = 1;
		bannerY1 = 250;
		bannerY2 = 290;
		bannerY3 = 270;
		wheelPainter = BattleScreen.barSprite;
		currentMoney = startMoney;
		spinButton = new MenuCommand(Strings.spinLabel(), new SpinAction());
		backButton = new MenuCommand(Strings.menuText(), new ShopMenuAction(this));
		resultButton = new MenuCommand(Strings.resultLabel(), new ShowMainMenuAction());
		// Only key devices get a focused spin command. On touch devices, touching the wheel area
		// does the spin.
		if (!GameCanvas.isTouch)
			current = spinButton;
		rightCommand = resultButton;
		leftCommand = backButton;
		if (wheelY + wheelWidth > GameCanvas.hieght - GameScreen.footerHeight)
			wheelY = 5;
	}

	/**
	 * Sends the spin request only when the press built up more than 20 power, which is at least
	 * five frames at 5 per frame. The money tier picks the request byte: for example, currentMoney
	 * 1000, which equals startMoney, sends 0 with betLevel. Setting paid blocks further input
	 * until a reset.
	 */
	private void handleRelease() {
		if (pressed) {
			pressed = false;
			new StringBuffer("[he] QUAY SO money= ").append(currentMoney);
			// Each check is a separate if, not else-if, so a value matching more than one tier
			// would send more than one request.
			if (holdTicks > 20) {
				if (currentMoney == startMoney) {
					PacketSender.getInstance().sendByteIntOp110((byte) 0, betLevel);
					paid = true;
				}
				if (currentMoney == bet) {
					paid = true;
					PacketSender.getInstance().sendByteIntOp110((byte) 1, betLevel);
				}
				if (currentMoney == 10000) {
					paid = true;
					PacketSender.getInstance().sendByteIntOp110((byte) 2, betLevel);
				}
				if (currentMoney == 100000) {
					paid = true;
					PacketSender.getInstance().sendByteIntOp110((byte) 3, betLevel);
				}
			}
		}
	}

	/**
	 * Takes the server's prize list and the index of the won sector. It hides all commands and
	 * starts the spinning phase from angle 0.
	 */
	public final void setResults(Vector results, int targetIndex) {
		if (this.results != null) {
			this.results.removeAllElements();
		}
		this.results = results;
		this.targetIndex = targetIndex;
		current = null;
		rightCommand = null;
		leftCommand = null;
		spinning = true;
		angle = 0;
		speed = 0;
	}

	/**
	 * Resets every phase and counter and stores the new list. It then lists only the entries whose
	 * amount is above zero in a dialog, and closing that dialog resets the wheel through
	 * ResetCallback.
	 */
	public final void showResult(Vector results, int targetIndex, int spinCount) {
		spinning = false;
		stopping = false;
		settling = false;
		angle = 0;
		spinTicks = 0;
		frameCount = 0;
		speed = 0;
		travel = 0;
		holdTicks = 0;
		if (this.results != null) {
			this.results.removeAllElements();
		}
		this.results = results;
		this.targetIndex = targetIndex;
		paid = false;
		String resultMsg = "Bạn đã quay " + spinCount + " lần\n\n";
		for (int i = 0; i < results.size(); i++) {
			ItemDescription entry = (ItemDescription) results.elementAt(i);
			if (entry.amount > 0) {
				resultMsg = resultMsg + entry.description + "\n";
			}
		}
		GameCanvas.showDialog("Kết quả:" + resultMsg, new ResetCallback(this));
	}

	/**
	 * The screen passed in is kept as pendingScreen and ticked at the end of every tick of this
	 * screen.
	 */
	@Override
	public final void enter(GameScreen screen) {
		pendingScreen = screen;
		currentMoney = startMoney;
		paid = false;
		spinning = false;
		stopping = false;
		settling = false;
		angle = 0;
		spinTicks = 0;
		frameCount = 0;
		speed = 0;
		travel = 0;
		holdTicks = 0;
		if (results != null) {
			results.removeAllElements();
		}
		super.onEnter();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		if (!GameCanvas.isTouch) {
			// Key 5 counts while it is held or on its release frame. Power stops growing once paid
			// is set.
			if (!paid && (GameCanvas.inputKey[5] || GameCanvas.keyReleased[5])) {
				pressed = true;
				holdTicks += 5;
				// Caps the power at the full-bar value of 200.
				if (holdTicks > 200)
					holdTicks = 200;
			}
			// The first frame with key 5 neither held nor just released counts as the release.
			if (!GameCanvas.inputKey[5] && !GameCanvas.keyReleased[5])
				handleRelease();
		}
		if (GameCanvas.isTouch) {
			// Only touches above the footer build power, so the soft-key area still works as
			// commands.
			if (!paid && GameCanvas.onTouch
					&& GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight)) {
				pressed = true;
				holdTicks += 5;
				if (holdTicks > 200)
					holdTicks = 200;
			}
			if (!GameCanvas.onTouch)
				handleRelease();
		}
	}

	@Override
	public final void paint(Graphics g) {
		Backdrop.paint(g);
		g.setColor(0x545454);
		g.fillArc(wheelX - 4, wheelY - 4, wheelWidth + 8, wheelHeight + 8, 0, 360);
		int cx = wheelX + wheelWidth / 2;
		int cy = wheelY + wheelWidth / 2;
		// Draws the ten sectors 36 degrees apart, starting at angle. Angle is normalised into
		// 0..359 so that fillArc and the trig lookups get a value in range.
		for (int s = 0; s < 10; s++) {
			while (angle >= 360)
				angle -= 360;
			while (angle < 0)
				angle += 360;
			int edgeAngle = angle + s * 36;
			// Gets the x offset of the sector's leading edge at 80% of the radius. GameUtil.cos is
			// read as scaled by 1024, and the shift by 10 undoes that scale.
			int sx = radius * 4 / 5 * GameUtil.cos(edgeAngle) >> 10;
			g.setColor(sectorColors[s]);
			g.fillArc(wheelX, wheelY, wheelWidth, wheelHeight, angle + s * 36, 36);
			g.drawRegion(vongImage, 0, 0, 90, 90, 0, wheelX - 5, wheelY - 5, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 2, wheelX + 85, wheelY - 5, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 1, wheelX - 5, wheelY + 85, 0);
			g.drawRegion(vongImage, 0, 0, 90, 90, 7, wheelX + 85, wheelY + 85, 0);
			// While the wheel is slowing, hitFlag is set when an edge lies within one step to the
			// left of centre, with step = speed + 1, or 15 at speed 10 and above. For example,
			// speed 5 gives step 6, so sx from -6 to 0 counts as a hit.
			if (stopping || settling) {
				int step = speed < 10 ? speed + 1 : 15;
				if (sx <= 0 && sx + step >= 0) {
					hitFlag = true;
				}
			}
		}
		for (int s = 0; s < 10; s++) {
			while (angle >= 360)
				angle -= 360;
			while (angle < 0)
				angle += 360;
			// Labels sit mid-sector, 18 degrees past the edge.
			int labelAngle = angle + s * 36 + 18;
			int dx = radius * 4 / 5 * GameUtil.cos(labelAngle) >> 10;
			// The y offset is negated because screen y grows downward while the angle turns
			// counter-clockwise.
			int dy = -(radius * 4 / 5 * GameUtil.sin(labelAngle)) >> 10;
			int lx = wheelX + wheelWidth / 2 + dx;
			int ly = wheelY + wheelWidth / 2 + dy - FontRenderer.instance.lineHeight() / 2;
			// A sector gets a label only when the prize list has an entry at its index, so an
			// empty list draws a bare wheel.
			if (results.size() != 0 && s < results.size()) {
				ItemDescription entry = (ItemDescription) results.elementAt(s);
				if (entry.type == 0) {
					// Type 0 draws a 16x16 icon from row subType + 2 of the item sheet, with the
					// amount just below it. Type 1 draws money and type 2 draws XP. Anchor 3
					// centres the text on the point.
					g.drawRegion(BattleScreen.itemImg, 0, (entry.subType + 2) << 4, 16, 16, 0, lx, ly, 3);
					FontRenderer.instance.drawText(g, String.valueOf(entry.amount), lx, ly + 10, 3);
				}
				if (entry.type == 1)
					FontRenderer.instance.drawText(g, entry.amount + Strings.moneyUnit(), lx, ly, 3);
				if (entry.type == 2)
					FontRenderer.instance.drawText(g, entry.amount + "XP", lx, ly, 3);
			}
		}
		g.setColor(0xfd7418);
		g.fillArc(wheelX + radius - radius / 4, wheelY + radius - radius / 4, radius * 2 / 4, radius * 2 / 4, 0,
				360);
		g.drawImage(kimImage, cx, cy, 3);
		if (GameCanvas.hieght >= 200) {
			FontRenderer.instance.drawText(g,
					TerrainMidlet.myInfo.money + " " + Strings.moneyUnit(), 5,
					GameCanvas.hieght - footerHeight - 40, 0);
			FontRenderer.instance.drawText(g,
					TerrainMidlet.myInfo.gold + " " + Strings.goldLabel(), 5,
					GameCanvas.hieght - footerHeight - 20, 0);
		}


		int iconX = GameCanvas.wdith / 2;
		// Screens 320 pixels or wider put the power gauge at x 35, mid-height. Narrower screens
		// centre it near the top.
		final int iconY = GameCanvas.hieght > 220 ? 10 : GameCanvas.hieght / 2 - 30;
		if (GameCanvas.wdith >= 320) {
			iconX = 35;
			final int iconY2 = GameCanvas.hieght / 2 - 30;
			wheelPainter.drawFrame(3, iconX, iconY2, 0, 3, g);
			// Frame 2 is clipped to a width proportional to power over 54 pixels. For example,
			// holdTicks 100 shows 27 pixels of fill over frame 3. The clip is then reset to full
			// size.
			g.setClip(iconX - 27, iconY2 - 10, holdTicks * 54 / 200, 80);
			wheelPainter.drawFrame(2, iconX, iconY2, 0, 3, g);
			g.setClip(0, 0, 1000, 1000);
		} else {
			wheelPainter.drawFrame(3, iconX, iconY, 0, 3, g);
			g.setClip(iconX - 27, iconY - 10, holdTicks * 54 / 200, 80);
			wheelPainter.drawFrame(2, iconX, iconY, 0, 3, g);
			g.setClip(0, 0, 1000, 1000);
		}
		super.paint(g);
	}

	@Override
	public final void tick() {
		while (angle >= 360)
			angle -= 360;
		while (angle < 0)
			angle += 360;
		// The spinning phase lasts 10 ticks before the stopping phase starts. The stop window for
		// the target opens there: it spans 26 degrees, or 13 degrees for index 7.
		if (spinning) {
			spinTicks++;
			if (spinTicks == 10) {
				stopping = true;
				spinning = false;
				spinTicks = 0;
				sectorStart = Math.abs(sectorOffsets[targetIndex]);
				sectorEnd = sectorStart + (targetIndex == 7 ? 13 : 26);
				GameUtil.randomBetween(0xf, 0x12);
			}
		}
		if (stopping) {
			// The stopping phase first accelerates from 0 in steps of 2: 2, 4 and so on up to 28,
			// then 30, which is capped to 29.
			if (speed != 29) {
				angle += speed;
				speed += 2;
				while (angle >= 360)
					angle -= 360;
				if (speed >= 29)
					speed = 29;
			} else {
				// At top speed, the remaining power buys extra turns at 29 degrees per tick. After
				// that the wheel keeps turning until the angle lands in the target window, and
				// only then does settling begin.
				holdTicks -= 2;
				if (holdTicks > 0) {
					angle += 29;
					while (angle >= 360)
						angle -= 360;
				} else {
					// sector 7 wraps past 0, so it also stops in the 347..360 range
					if ((angle < sectorStart || angle > sectorEnd)
							&& (targetIndex != 7 || ((angle < sectorStart || angle > sectorEnd) && (angle < 347 || angle > 360)))) {
						// The wheel has not reached the target window yet, so it turns another 29
						// degrees.
						angle += 29;
						while (angle >= 360)
							angle -= 360;
					} else {
						speed = 29;
						travel = 0;
						stopping = false;
						settling = true;
						holdTicks = 0;
					}
				}
			}
		}
		if (settling) {
			// The settling phase covers 2850 degrees while losing 1 speed every 15 frames, with a
			// minimum of 1. From 29 that is 435 + 420 + … degrees, and it reaches 2850 roughly 111
			// frames later, at speed 22.
			if (travel < 2850) {
				travel += speed;
				angle += speed;
				while (angle >= 360)
					angle -= 360;
				frameCount++;
				if (frameCount == 15) {
					frameCount = 0;
					speed--;
					if (speed < 1)
						speed = 1;
				}
			} else {
				// The final creep moves 1 degree every 2 ticks for the first 15 steps, then every
				// 4 ticks, and stops after 30 steps.
				if (spinTicks >= 15) {
					if (GameCanvas.gameTick % 4 == 0) {
						spinTicks++;
						angle++;
						while (angle >= 360)
							angle -= 360;
					}
				} else if (GameCanvas.gameTick % 2 == 0) {
					spinTicks++;
					angle++;
					while (angle >= 360)
						angle -= 360;
				}
				// Restores the commands, shows the won entry's description, and wakes the thread
				// waiting on PacketReceiver.lock. notify must be called while holding that lock.
				if (spinTicks == 30) {
					spinTicks = 0;
					travel = 0;
					speed = 0;
					settling = false;
					paid = false;
					current = spinButton;
					rightCommand = resultButton;
					leftCommand = backButton;
					GameCanvas.showDialog(((ItemDescription) results.elementAt(targetIndex)).description,
							new ResetStateAction(this));
					synchronized (PacketReceiver.lock) {
						PacketReceiver.lock.notify();
					}
				}
			}
		}
		// A hit during the high-speed travel pushes the three banner positions down by speed + 1,
		// at least 3, up to 260, 300 and 280.
		if (hitFlag) {
			hitFlag = false;
			if (travel < 2850) {
				int step = speed + 1;
				if (step < 3)
					step = 3;
				bannerY1 += step;
				if (bannerY1 > 260)
					bannerY1 = 260;
				bannerY2 += step;
				if (bannerY2 >= 300)
					bannerY2 = 300;
				bannerY3 += step;
				if (bannerY3 >= 280)
					bannerY3 = 280;
			}
		}
		if (holdTicks < 0)
			holdTicks = 0;
		if (holdTicks > 200)
			holdTicks = 200;
		// Each banner then rises by 2 per tick until it is back at its rest value of 250, 290 or
		// 270.
		if (bannerY1 != 250)
			bannerY1 -= 2;
		if (bannerY1 < 250)
			bannerY1 = 250;
		if (bannerY2 != 290)
			bannerY2 -= 2;
		if (bannerY2 < 290)
			bannerY2 = 290;
		if (bannerY3 != 270)
			bannerY3 -= 2;
		if (bannerY3 < 270)
			bannerY3 = 270;
		// Throws NullPointerException if enter was never called.
		pendingScreen.tick();
	}
	// The repeated spins the wheel menu asked for.
	int spinCount;
	boolean rolling;
}
