/*
 * Client-side table screen for a six-animal dice game: it keeps each seat's bets per animal, the
 * local player's own bets, three dice results and per-seat payouts, and draws and drives a round
 * from them. Server-driven calls move the round along: onPhaseMessage opens either a betting mode
 * (type 1) or a transfer mode tied to a seat, setSeatBets and transferChips change the bet grid,
 * setDiceResult records the roll, and setPayouts fills the results. update turns key and touch
 * input into bets, chip transfers or roll requests sent through MessageSender. paint draws the
 * dice, the 3x2 bet grid, the seats and the countdowns. tick calls refreshState, which runs
 * updateTimers in either mode; six seconds after a roll updateTimers logs the result and calls
 * resetGame, which returns the screen to the lobby menu.
 */
package game;

import java.sql.Timestamp;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BankerGame extends LobbyScreen {
	/** Clears this round's bets, dice and payouts. */
	final void resetTable() {
		for (int i = 0; i < 6; i++) {
			if (myBets != null) myBets[i] = 0;
			if (payouts != null) payouts[i] = 0;
		}
	}
	/** The table's status line (bets open, results, ...). */
	static String statusText = "";
	/**
	 * resetGame calls resetTable through this static reference, not through this.
	 */
	public static BankerGame instance2;
	/**
	 * The four placeholder images are replaced by the static block; chipImage is a sheet of 12x12
	 * chips stacked vertically, one row per colour index 0 to 3.
	 */
	private static Image bauCuaImage = new Image();
	private static Image odatImage = new Image();
	private static Image lineImage2 = new Image();
	private static Image chipImage = new Image();
	/**
	 * Holds at most 10 lines of the form "hh:mm:ss: Nai x2, Gà x1", oldest first; static, so the
	 * history outlives a single screen instance.
	 */
	public static Vector historyLog = new Vector<>();

	static {
		// Any failed resource load is rethrown as a RuntimeException, so the class cannot
		// initialise without all four images.
		try {
			bauCuaImage = Image.createImage("/baucua.png");
			odatImage = Image.createImage("/odat.png");
			lineImage2 = Image.createImage("/map/line.png");
			// Load chip image for bet display
			chipImage = Image.createImage("/chip.png");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Set by setDiceResult and cleared by resetGame, resetRound and onPhaseMessage; while true,
	 * paint shows results and updateTimers skips the countdowns.
	 */
	private boolean rolled;
	/**
	 * Count of dice showing each animal, indexed like animalNames; after one roll the six entries
	 * add up to 3.
	 */
	private int[] diceCounts;
	/**
	 * The three dice as animal indices; each must be 0 to 5 because applyDiceResults uses them as
	 * indices into diceCounts.
	 */
	private int[] diceResults;
	/**
	 * Stored as seconds times 60; every reader divides by 60, so the default 10 * 60 shows as 10
	 * seconds.
	 */
	private int roundTime;
	/**
	 * Indexed [seat][animal]; setSeatBets fills it with unsigned byte values 0 to 255.
	 */
	private int[][] playerBets;
	/**
	 * The local player's bets per animal; in betting mode each press adds one, capped at 6, and
	 * saveBets sends the whole array.
	 */
	private int[] myBets;
	/**
	 * Per-seat result of the round; paint shows a positive value as a win and a negative one as a
	 * loss.
	 */
	private long[] payouts;

	/**
	 * True in the mode opened by phase message type 1; enables the bet keys, the "Cược" menu item
	 * and saveBets.
	 */
	private boolean isBanker;
	/**
	 * True in the mode opened by any other phase type; enables picking a source and a target
	 * animal, sendTransfer and sendRollRequest.
	 */
	private boolean isBetPhase;
	private int pendingSeat;
	/**
	 * The order matches the slot indices 0 to 5 and the rows of odatImage.
	 */
	private String[] animalNames;

	/**
	 * -1 means not chosen; a transfer is built by picking a source first and then a different
	 * target.
	 */
	private int sourceIndex, targetIndex;
	/**
	 * True while the next pick sets the source; false while it sets the target.
	 */
	private boolean selectingSource;
	/**
	 * Selected slot 0 to 5: 0 to 2 are the top row, 3 to 5 the bottom row.
	 */
	private int cursorIndex;

	/**
	 * Seat index named by the last phase message, or -1; in the shaking phase only the player in
	 * this seat may act.
	 */
	private int bankerSeat;
	private boolean allReady;

	private boolean allDone;

	/**
	 * Countdowns in seconds, recomputed by updateTimers and shown in paint.
	 */
	private int bettingSecondsLeft, shakingSecondsLeft;
	/**
	 * Zero means the countdown has not started; updateTimers stamps it on its first call and
	 * resetGame clears it.
	 */
	private long bettingPhaseStartTime;

	/**
	 * Stamped by every phase message; the shaking countdown counts from it.
	 */
	private long lastActionTime;

	private boolean bettingPhase;
	private boolean shakingPhase;

	/**
	 * 1 when the local player's PlayerInfo is marked ready, else 0; updateMenu picks the
	 * ready/unready label from it.
	 */
	public int myReadyState;

	/**
	 * Time of the last roll; paint reveals the results 3000 ms after it and updateTimers resets
	 * the game resetDelayMs after it.
	 */
	private long resetStartTime;
	private boolean resetPending;
	/**
	 * Time from a roll to the automatic resetGame.
	 */
	private final int resetDelayMs;
	private long lastBlinkTime;
	/**
	 * Step in milliseconds at which paint advances lastBlinkTime while the dice are animated.
	 */
	private final int animDelayMs;

	/**
	 * Builds every array at the size the rest of the class assumes (8 seats, 6 animals, 3 dice),
	 * then builds the lobby menu; an exception there is printed rather than thrown, so
	 * construction still completes.
	 */
	public BankerGame() {
		this.diceCounts = new int[6];
		this.diceResults = new int[3];
		this.roundTime = 10 * 60;
		this.playerBets = new int[8][6];
		this.myBets = new int[6];
		this.payouts = new long[8];
		this.isBanker = false;
		this.isBetPhase = false;
		this.pendingSeat = -1;
		this.animalNames = new String[] { "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm" };

		this.sourceIndex = -1;
		this.targetIndex = -1;
		this.selectingSource = true;
		this.cursorIndex = 0;
		this.bankerSeat = -1;
		this.allReady = false;
		this.allDone = false;
		this.bettingSecondsLeft = 0;
		this.shakingSecondsLeft = 0;
		this.lastActionTime = 0;
		this.bettingPhase = false;
		this.shakingPhase = false;
		this.myReadyState = 0;
		this.resetStartTime = 0;
		this.resetPending = false;
		this.resetDelayMs = 6000;
		this.lastBlinkTime = 0;
		// Everything above is set before these calls because updateMenu and resetRound read and
		// write these fields.
		this.animDelayMs = 200;
		try {
			updateMenu();
			resetRound();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the ready flag of the local player's seat; with no seat found the state falls back to
	 * 0.
	 */
	private void updateReadyState() {
		int seat = findMySeatIndex();
		if (seat >= 0 && seat < players.size()) {
			myReadyState = ((PlayerInfo) players.elementAt(seat)).ready ? 1 : 0;
		} else {
			myReadyState = 0;
		}
	}

	/**
	 * Appends one line describing the finished roll, trimming the log to 10 entries first.
	 */
	private void addRollToLog() {
		if (historyLog.size() >= 10)
			historyLog.removeElementAt(0);
		// Timestamp.toString has the form "yyyy-mm-dd hh:mm:ss.f...", so characters 11 to 18 are
		// "hh:mm:ss".
		String time = new Timestamp(System.currentTimeMillis()).toString().substring(11, 19);
		String line = time + ": ";
		boolean hasResult = false;
		// Animals with a zero count are left out and the rest are joined with ", "; counts
		// {2,0,1,0,0,0} give "Nai x2, Gà x1".
		for (int i = 0; i < animalNames.length; i++) {
			if (diceCounts[i] > 0) {
				if (hasResult)
					line += ", ";
				line += animalNames[i] + " x" + diceCounts[i];
				hasResult = true;
			}
		}
		// A roll with no counted animal adds no line.
		if (hasResult)
			historyLog.addElement(line);
	}

	/**
	 * Adds each die to its animal's count without clearing first, so the counts must already be
	 * zero; onPhaseMessage and resetGame clear them. Dice {1,1,4} give counts[1] = 2 and counts[4]
	 * = 1.
	 */
	private void applyDiceResults() {
		for (int i = 0; i < 3; i++) {
			diceCounts[diceResults[i]]++;
		}
	}

	/**
	 * Integer division drops the remainder: 1,500,000 gives "1tr", 2,400 gives "2k", 999 stays
	 * "999". Negative values fall through to the plain number.
	 */
	private String formatCoins(long coins) {
		if (coins >= 1000000000)
			return (coins / 1000000000) + "tỷ";
		if (coins >= 1000000)
			return (coins / 1000000) + "tr";
		if (coins >= 1000)
			return (coins / 1000) + "k";
		return String.valueOf(coins);
	}

	/**
	 * Linear scan by player id; returns the first matching seat, or -1 when the local player is
	 * not seated.
	 */
	private int findMySeatIndex() {
		for (int i = 0; i < players.size(); i++) {
			if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Handles a tap or confirm on slot confirmIndex. In betting mode it adds one to the local bet,
	 * capped at 6, and sends all six bets. In transfer mode the first pick must be an animal
	 * holding chips and becomes the source; the second pick must differ from it and sends the
	 * transfer, after which the selection starts over.
	 */
	private void onBetSlotClick(int confirmIndex) {
		if (!canAct())
			return;

		if (isBanker) {
			myBets[confirmIndex] = Math.min(myBets[confirmIndex] + 1, 6);
			saveBets();
		} else if (isBetPhase) {
			int mySeat = findMySeatIndex();
			if (mySeat < 0)
				return;

			if (selectingSource) {
				boolean hasChips = false;
				for (int seat = 0; seat < 8; seat++) {
					if (seat >= players.size())
						continue;
					PlayerInfo p = (PlayerInfo) players.elementAt(seat);
					// Empty seats (id -1) and the seat whose player id equals menuSub are left out
					// of the chip check.
					if (p.id == -1 || p.id == menuSub)
						continue;
					if (playerBets[seat][confirmIndex] > 0) {
						hasChips = true;
						break;
					}
				}
				if (hasChips) {
					sourceIndex = confirmIndex;
					selectingSource = false;
					GameCanvas.sendDialog("Đã chọn nguồn: " + animalNames[confirmIndex] + ". Chọn đích để tả.");
				} else {
					GameCanvas.sendDialog("Con vật này không có chip để tả!");
				}
			} else {
				// Picking the source again only shows a message; the source stays chosen and the
				// next pick is still the target.
				if (confirmIndex != sourceIndex) {
					targetIndex = confirmIndex;
					sendTransfer(sourceIndex, targetIndex);
					GameCanvas.sendDialog("Đã tả: " + animalNames[sourceIndex] + " -> " + animalNames[targetIndex]);
					sourceIndex = -1;
					targetIndex = -1;
					selectingSource = true;
				} else {
					GameCanvas.sendDialog("Không thể tả cùng một con vật!");
				}
			}
		}
	}

	/**
	 * Hit-tests the 3x2 grid of 40x40 buttons 45 px apart: the top row at y 84, the bottom row 50
	 * px lower. On a 240 px wide screen the columns start at x 55, 100 and 145. Only the first
	 * button hit is handled.
	 */
	private void handleTouchInput() {
		if (!canAct())
			return;

		if (GameCanvas.onClick) {
			int startX = GameCanvas.wdith / 2 - 65;
			int startY = 84;
			int btnW = 40, btnH = 40;
			int spacing = 45;

			for (int i = 0; i < 3; i++) {
				int bx = startX + i * spacing;
				if (GameCanvas.checkClick(bx, startY, btnW, btnH)) {
					cursorIndex = i;
					onBetSlotClick(i);
					return;
				}
			}
			for (int i = 0; i < 3; i++) {
				int bx2 = startX + i * spacing;
				int by2 = startY + 50;
				if (GameCanvas.checkClick(bx2, by2, btnW, btnH)) {
					// Bottom-row buttons map to slots 3 to 5, so cursorIndex matches the slot
					// numbering used by paint.
					cursorIndex = i + 3;
					onBetSlotClick(i + 3);
					return;
				}
			}
		}
	}

	/**
	 * Clears every round field and array to the values the constructor starts from; the history
	 * log, myReadyState and bettingPhaseStartTime are left as they are.
	 */
	private void resetRound() {
		this.rolled = false;
		this.isBanker = false;
		this.isBetPhase = false;
		this.pendingSeat = -1;
		this.sourceIndex = -1;
		this.targetIndex = -1;
		this.selectingSource = true;
		this.cursorIndex = 0;
		this.bankerSeat = -1;
		this.allReady = false;
		this.allDone = false;
		this.bettingSecondsLeft = 0;
		this.shakingSecondsLeft = 0;
		this.bettingPhase = false;
		this.shakingPhase = false;
		this.resetPending = false;
		this.resetStartTime = 0;
		for (int i = 0; i < 6; i++) {
			diceCounts[i] = 0;
			myBets[i] = 0;
		}
		for (int i = 0; i < 3; i++)
			diceResults[i] = 0;
		for (int i = 0; i < 8; i++) {
			payouts[i] = 0;
			for (int j = 0; j < 6; j++)
				playerBets[i][j] = 0;
		}
	}

	/**
	 * Draws up to four chips in the bottom-right corner of a slot, one per active seat with a bet
	 * there, moving 12 px left per chip. With x 100 and w 40, stackX is 124 and the chips sit at
	 * 124, 112, 100 and 88.
	 */
	private void drawChipStack(Graphics g, int x, int y, int w, int slot) {
		int chipSize = 12;
		int stackX = x + w - chipSize - 4;
		int stackY = y + w - chipSize - 4;
		int chipsDrawn = 0;

		for (int seat = 0; seat < 8; seat++) {
			if (chipsDrawn >= 4)
				break;
			if (seat >= players.size())
				continue;
			PlayerInfo p = (PlayerInfo) players.elementAt(seat);
			if (p.id == -1 || p.id == menuSub)
				continue;

			int bet = playerBets[seat][slot];
			if (bet > 0) {
				// Chip colour follows the seat's position among the active players
				int colorIdx = 0;
				for (int i = 0; i <= seat; i++) {
					if (i >= players.size())
						continue;
					PlayerInfo plyInfo = (PlayerInfo) players.elementAt(i);
					if (plyInfo.id == -1 || plyInfo.id == menuSub)
						continue;
					if (i == seat)
						break;
					colorIdx++;
				}

				int cx = stackX - (chipsDrawn * 12);
				int cy = stackY;
				int chipType = colorIdx % 4;

				// Draw chip image
				try {
					// The chip sprite row is chipType * 12 in the chip sheet; the count is drawn
					// centred on it.
					g.drawRegion(chipImage, 0, chipType * chipSize, chipSize, chipSize, 0, cx, cy, 0);
					// Draw bet amount on top of chip
					g.setColor(0x000000); // black text
					TextRenderer.normal.drawString(g, String.valueOf(bet), cx + chipSize / 2, cy + 8, 2);
				} catch (Exception e) {
					// Fallback to colored rectangle
					int[] chipColors = { 0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF };
					// The fallback colour is picked by chipsDrawn, the chip's position in this
					// stack, not by the seat's colour index.
					g.setColor(chipColors[chipsDrawn % 4]);
					g.fillRect(cx, cy, chipSize, chipSize);
					// Draw bet amount
					TextRenderer.small.drawString(g, String.valueOf(bet), cx + 6, cy + 8, 2);
				}
				chipsDrawn++;
			}
		}
	}

	/**
	 * Shows the pending transfer only in transfer mode, when the local player may act and a source
	 * is chosen; with height 204 the text sits at y 319.
	 */
	private void drawTransferStatus(Graphics g, int height) {
		if (!isBetPhase || !canAct() || sourceIndex < 0)
			return;
		if (targetIndex < 0) {
			TextRenderer.normal.drawString(g, "Nguồn: " + animalNames[sourceIndex] + " - Chọn đích", 10,
					height + 115, 0);
		} else {
			TextRenderer.normal.drawString(g, "Tả: " + animalNames[sourceIndex] + " -> " + animalNames[targetIndex],
					10, height + 115, 0);
		}
	}

	/**
	 * Draws one chip at the seat, centred on x, labelled with the seat's total bet over all six
	 * animals; nothing is drawn for a total of 0 or an empty or menuSub seat.
	 */
	private void drawBetCount(Graphics g, int seat, int x, int y) {
		if (seat < 0 || seat >= players.size())
			return;
		PlayerInfo p = (PlayerInfo) players.elementAt(seat);
		if (p.id == -1 || p.id == menuSub)
			return;

		int totalBets = 0;
		for (int i = 0; i < 6; i++)
			totalBets += playerBets[seat][i];
		if (totalBets > 0) {
			// Same colour rule as drawChipStack, so a seat's total chip matches its chips on the
			// slots.
			int colorIdx = 0;
			for (int i = 0; i <= seat; i++) {
				if (i >= players.size())
					continue;
				PlayerInfo plyInfo = (PlayerInfo) players.elementAt(i);
				if (plyInfo.id == -1 || plyInfo.id == menuSub)
					continue;
				if (i == seat)
					break;
				colorIdx++;
			}

			int chipType = colorIdx % 4;
			int chipSize = 12;

			// Draw chip image
			try {
				g.drawRegion(chipImage, 0, chipType * chipSize, chipSize, chipSize, 0, x - chipSize / 2, y, 0);
				// Draw bet amount on chip
				g.setColor(0x000000);
				TextRenderer.normal.drawString(g, String.valueOf(totalBets), x, y + 8, 2);
			} catch (Exception e) {
				// Fallback to colored rectangle
				int[] chipColors = { 0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF };
				g.setColor(chipColors[colorIdx % 4]);
				g.fillRect(x - chipSize / 2, y, chipSize, chipSize);
				g.setColor(0x000000);
				g.drawRect(x - chipSize / 2, y, chipSize, chipSize);
				// Draw bet amount
				TextRenderer.small.drawString(g, String.valueOf(totalBets), x, y + 8, 2);
			}
		}
	}

	/**
	 * Empty seats show no money; the amount is shortened by formatCoins before the currency suffix
	 * is added.
	 */
	private void drawSeatMoney(Graphics g, PlayerInfo p, int x, int y) {
		if (p == null || p.id == -1)
			return;
		String moneyStr = formatCoins(p.money) + Strings.currencySuffix();
		TextRenderer.normal.drawString(g, moneyStr, x, y, 2);
	}

	/**
	 * Draws "ok" 32 px above a seat only outside the betting phase and not on the banker seat
	 * during shaking. When allReady is set and allDone is not, every player except the menuSub one
	 * gets it; otherwise only players marked ready do. The menuSub player's seat gets the label
	 * from Strings.getMyLabel at that same spot.
	 */
	private void drawSeatStatus(Graphics g, PlayerInfo p, int x, int y, int seat) {
		if (!shakingPhase || !isBankerSeat(seat)) {
			if (!bettingPhase) {
				if (allReady && !allDone) {
					if (p.id != menuSub)
						TextRenderer.normal.drawString(g, "ok", x, y - 32, 2);
				} else {
					if (p.ready && p.id != menuSub)
						TextRenderer.normal.drawString(g, "ok", x, y - 32, 2);
				}
			}
		}
		if (p.id == menuSub) {
			TextRenderer.normal.drawString(g, Strings.getMyLabel(), x, y - 32, 2);
		}
	}

	/**
	 * Only sent in transfer mode; the map is sent one-based as mapIndex + 1.
	 */
	public void sendRollRequest() {
		if (!isBetPhase)
			return;
		MessageSender.getInstance().sendBytePairCmdNeg98(playerLevel, (byte) (mapIndex + 1));
	}

	public void sendRollIfBetting() {
		if (isBetPhase)
			sendRollRequest();
	}

	/**
	 * Type 1 opens betting mode with no banker seat; any other type opens transfer mode with
	 * seatIndex as the banker. Both clear the dice, restart the shaking countdown through
	 * lastActionTime and rebuild the menu; bets already placed are kept.
	 */
	public void onPhaseMessage(byte type, byte seatIndex) {
		this.lastActionTime = System.currentTimeMillis();
		if (type == 1) {
			this.rolled = false;
			this.isBanker = true;
			this.isBetPhase = false;
			this.bettingPhase = true;
			// 15 is shown until updateTimers next recomputes the countdown.
			this.bettingSecondsLeft = 15;
			this.shakingPhase = false;
			this.bankerSeat = -1;
			for (int i = 0; i < 6; i++)
				diceCounts[i] = 0;
			for (int i = 0; i < 3; i++)
				diceResults[i] = 0;
			updateMenu();
		} else {
			this.rolled = false;
			this.isBanker = false;
			this.isBetPhase = true;
			this.bettingPhase = false;
			this.bettingSecondsLeft = 15;
			this.shakingPhase = true;
			this.bankerSeat = seatIndex;
			for (int i = 0; i < 6; i++)
				diceCounts[i] = 0;
			for (int i = 0; i < 3; i++)
				diceResults[i] = 0;
			updateMenu();
		}
	}

	public void setSelectedSeat(int seat) {
		pendingSeat = seat;
	}

	/**
	 * Builds the three soft-key items from the current mode, so it must be called again whenever
	 * the mode or the bets change. In transfer mode only the banker seat gets "Tả" (when that seat
	 * has bets) and "Bỏ lượt"; in betting mode the centre key places a bet; in the lobby the
	 * menuSub player gets "Bắt đầu" and others a ready toggle.
	 */
	public void updateMenu() {
		if (isBanker || isBetPhase) {
			// In transfer mode the two branches split on whether the local player sits in the
			// banker seat; the other players get only the menu.
			if (isBetPhase && bankerSeat != findMySeatIndex()) {
				leftCommand = new MenuItem("Menu", new PlayerMenuTask(this));
				centerCommand = null;
				rightCommand = null;
			} else if (isBetPhase && bankerSeat == findMySeatIndex()) {
				leftCommand = new MenuItem("Menu", new PlayerMenuTask(this));
				if (hasMyBets())
					centerCommand = new MenuItem("Tả", new ReadyAction(this, 6));
				else
					centerCommand = null;
				rightCommand = new MenuItem("Bỏ lượt", new ReadyAction(this, 3));
			} else if (isBanker) {
				leftCommand = new MenuItem("Menu", new PlayerMenuTask(this));
				centerCommand = new MenuItem("Cược", new ReadyAction(this, 1));
				rightCommand = null;
			}
		} else {
			leftCommand = new MenuItem("Menu", new PlayerMenuTask(this));
			if (menuSub == TerrainMidlet.myInfo.id) {
				centerCommand = new MenuItem("Bắt đầu", new ReadyAction(this, 0));
			} else {
				updateReadyState();
				if (myReadyState == 0)
					centerCommand = new MenuItem("Sẵn sàng", new ReadyAction(this, 0));
				else
					centerCommand = new MenuItem("Hủy Sẵn sàng", new ReadyAction(this, 0));
			}
			rightCommand = null;
		}
	}

	/**
	 * First checks the post-roll reset: once resetDelayMs has passed since the roll it logs the
	 * result and resets, and nothing else runs that tick. Before a roll it recomputes both
	 * countdowns from the limit roundTime / 60. With roundTime 600 the limit is 10 s, and 4 s
	 * elapsed gives 6 s left; once the limit is reached the last value stays.
	 */
	public void updateTimers() {
		long now = System.currentTimeMillis();
		if (this.resetPending && this.resetStartTime > 0 && now - this.resetStartTime >= this.resetDelayMs) {
			addRollToLog();
			resetGame();
			return;
		}
		if (rolled)
			return;
		// The countdown start is stamped lazily on the first tick after a reset.
		if (bettingPhaseStartTime == 0)
			bettingPhaseStartTime = now;
		long elapsed = (now - bettingPhaseStartTime) / 1000;
		long lastAction = (now - lastActionTime) / 1000;
		if (elapsed < roundTime / 60)
			bettingSecondsLeft = roundTime / 60 - (int) elapsed;
		if (lastAction < roundTime / 60)
			shakingSecondsLeft = roundTime / 60 - (int) lastAction;
	}

	/**
	 * Stores one seat's six bets from the server, reading each byte as unsigned so (byte) -56
	 * becomes 200. A shorter array leaves the remaining slots unchanged; when the seat is the
	 * local player's, myBets is updated too.
	 */
	public void setSeatBets(int seatIndex, byte[] bets) {
		if (seatIndex < 0 || seatIndex >= 8)
			return;
		for (int i = 0; i < 6 && i < bets.length; i++) {
			int val = bets[i] & 0xFF;
			playerBets[seatIndex][i] = val;
		}
		if (findMySeatIndex() == seatIndex) {
			for (int i = 0; i < 6 && i < bets.length; i++) {
				myBets[i] = bets[i] & 0xFF;
			}
		}
	}

	/**
	 * Out-of-range seats, including -1, report no bets.
	 */
	public boolean hasBets(int seatIndex) {
		if (seatIndex < 0 || seatIndex >= 8)
			return false;
		for (int i = 0; i < 6; i++) {
			if (playerBets[seatIndex][i] > 0)
				return true;
		}
		return false;
	}

	public boolean hasMyBets() {
		return hasBets(findMySeatIndex());
	}

	/**
	 * The menuSub player can never act. Everyone else may act in the betting phase; in the shaking
	 * phase only the player in the banker seat may act. Outside both phases nobody can.
	 */
	public boolean canAct() {
		if (TerrainMidlet.myInfo.id == menuSub)
			return false;
		if (bettingPhase)
			return true;
		if (shakingPhase) {
			if (bankerSeat >= 0 && bankerSeat < players.size()) {
				return ((PlayerInfo) players.elementAt(bankerSeat)).id == TerrainMidlet.myInfo.id;
			}
		}
		return false;
	}

	/**
	 * Input runs in a fixed order each frame: touch, the roll key, grid navigation, betting-mode
	 * keys, transfer-mode keys, then the three soft keys. Each key flag is cleared once used so it
	 * fires only once, and any exception is printed so the frame loop keeps running.
	 */
	@Override
	public final void update() {
		try {
			handleTouchInput();
			if (GameCanvas.inputKey[0] && shakingPhase && canAct()) {
				GameCanvas.inputKey[0] = false;
				sendRollRequest();
			}
			if ((isBanker || isBetPhase) && canAct()) {
				if (GameCanvas.inputKey[2]) {
					GameCanvas.inputKey[2] = false;
					// Keys 2 and 8 switch rows while keeping the column (1 becomes 4, 4 becomes
					// 1); keys 4 and 6 step left or right and wrap between 0 and 5. Each
					// navigation key returns at once, so nothing else is handled in that frame.
					if (cursorIndex >= 3)
						cursorIndex -= 3;
					else
						cursorIndex += 3;
					return;
				}
				if (GameCanvas.inputKey[4]) {
					GameCanvas.inputKey[4] = false;
					cursorIndex--;
					if (cursorIndex < 0)
						cursorIndex = 5;
					return;
				}
				if (GameCanvas.inputKey[6]) {
					GameCanvas.inputKey[6] = false;
					cursorIndex++;
					if (cursorIndex > 5)
						cursorIndex = 0;
					return;
				}
				if (GameCanvas.inputKey[8]) {
					GameCanvas.inputKey[8] = false;
					if (cursorIndex < 3)
						cursorIndex += 3;
					else
						cursorIndex -= 3;
					return;
				}
			}
			if (isBanker && canAct()) {
				for (int i = 0; i < 6; i++) {
					// Skipping i = 4 keeps key 5 out of this loop, since key 5 is the confirm key
					// handled below.
					if (i == 4)
						continue;
					if (GameCanvas.inputKey[i + 1]) {
						GameCanvas.inputKey[i + 1] = false;
						cursorIndex = i;
						myBets[cursorIndex] = Math.min(myBets[cursorIndex] + 1, 6);
						saveBets();
					}
				}
				// Key 5 is only consumed here while no roll has happened; otherwise it falls
				// through to the centre soft key at the end of update.
				if (GameCanvas.inputKey[5]) {
					if (!rolled && isBanker) {
						GameCanvas.inputKey[5] = false;
						myBets[cursorIndex] = Math.min(myBets[cursorIndex] + 1, 6);
						saveBets();
					}
				}
				// Key 0 resends the current bets unchanged.
				if (GameCanvas.inputKey[0]) {
					GameCanvas.inputKey[0] = false;
					saveBets();
				}
			}
			// Same key handling as onBetSlotClick, except the direct key also moves the cursor;
			// key 5 confirms the cursor's slot and key 0 asks for a roll.
			if (isBetPhase && canAct()) {
				int mySeat = findMySeatIndex();
				if (mySeat < 0)
					return;
				for (int i = 0; i < 6; i++) {
					if (i == 4)
						continue;
					if (GameCanvas.inputKey[i + 1]) {
						GameCanvas.inputKey[i + 1] = false;
						cursorIndex = i;
						if (selectingSource) {
							boolean hasChips = false;
							for (int seat = 0; seat < 8; seat++) {
								if (seat >= players.size())
									continue;
								PlayerInfo p = (PlayerInfo) players.elementAt(seat);
								if (p.id == -1 || p.id == menuSub)
									continue;
								if (playerBets[seat][i] > 0) {
									hasChips = true;
									break;
								}
							}
							if (hasChips) {
								sourceIndex = i;
								selectingSource = false;
								GameCanvas.sendDialog(
										"Đã chọn nguồn: " + animalNames[cursorIndex] + ". Chọn đích để tả.");
							} else {
								GameCanvas.sendDialog("Con vật này không có chip để tả!");
							}
						} else {
							if (i != sourceIndex) {
								targetIndex = i;
								sendTransfer(sourceIndex, targetIndex);
								GameCanvas.sendDialog(
										"Đã tả: " + animalNames[sourceIndex] + " -> " + animalNames[targetIndex]);
								sourceIndex = -1;
								targetIndex = -1;
								selectingSource = true;
							} else {
								GameCanvas.sendDialog("Không thể tả cùng một con vật!");
							}
						}
					}
				}
				// Uses cursorIndex as the pick, so key 5 confirms whatever slot the navigation
				// keys selected.
				if (GameCanvas.inputKey[5] && !rolled) {
					GameCanvas.inputKey[5] = false;
					if (selectingSource) {
						boolean hasChips = false;
						for (int seat = 0; seat < 8; seat++) {
							if (seat >= players.size())
								continue;
							PlayerInfo p = (PlayerInfo) players.elementAt(seat);
							if (p.id == -1 || p.id == menuSub)
								continue;
							if (playerBets[seat][cursorIndex] > 0) {
								hasChips = true;
								break;
							}
						}
						if (hasChips) {
							sourceIndex = cursorIndex;
							selectingSource = false;
							GameCanvas.sendDialog("Đã chọn nguồn: " + animalNames[cursorIndex] + ". Chọn đích để tả.");
						} else {
							GameCanvas.sendDialog("Con vật này không có chip để tả!");
						}
					} else {
						if (cursorIndex != sourceIndex) {
							targetIndex = cursorIndex;
							sendTransfer(sourceIndex, targetIndex);
							GameCanvas.sendDialog("Đã tả: " + animalNames[sourceIndex] + " -> " + animalNames[cursorIndex]);
							sourceIndex = -1;
							targetIndex = -1;
							selectingSource = true;
						} else {
							GameCanvas.sendDialog("Không thể tả cùng một con vật!");
						}
					}
				}
				if (GameCanvas.inputKey[0]) {
					GameCanvas.inputKey[0] = false;
					sendRollRequest();
				}
			}
			// Key 5 reaches the centre command only when an earlier block has not already consumed
			// it this frame.
			if (GameCanvas.inputKey[5] || BaseScreen.isKeyPressed((byte) 2)) {
				GameCanvas.inputKey[5] = false;
				if (centerCommand != null && centerCommand.action != null) {
					centerCommand.action.execute();
				}
			}
			if (GameCanvas.inputKey[12] || BaseScreen.isKeyPressed((byte) 0)) {
				// The left soft key is ignored while keyReleased[5] is set.
				if (!GameCanvas.keyReleased[5]) {
					GameCanvas.inputKey[12] = false;
					if (leftCommand != null && leftCommand.action != null)
						leftCommand.action.execute();
				}
			}
			if (GameCanvas.inputKey[13] || (BaseScreen.isKeyPressed((byte) 1) && !GameCanvas.keyReleased[5])) {
				GameCanvas.inputKey[13] = false;
				if (rightCommand != null && rightCommand.action != null)
					rightCommand.action.execute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isBankerSeat(int seat) {
		if (bankerSeat == seat)
			return true;
		return false;
	}

	/**
	 * Paints in layers: the background and bottom frame bars (shifted up 20 px on touch screens),
	 * the dice while a reset is pending, the six bet slots, the seats, the round texts and finally
	 * the soft-key labels in untranslated coordinates. Any exception is printed and ends this
	 * frame's drawing.
	 */
	@Override
	public void paint(Graphics g) {
		try {
			Background.draw(g);
			g.setColor(0, 0x66, 0x66);
			g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			if (GameCanvas.isTouch) {
				g.translate(0, -15);
				g.translate(0, -5);
			}
			int lineH = 45;
			g.setColor(0xC5D6EE);
			g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, lineH);
			// Line tiles start at x 33 and step 33 px, one per whole tile width that fits.
			for (int i = 0; i < GameCanvas.wdith / lineImage2.getWidth(); i++) {
				g.drawRegion(lineImage2, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
			}
			g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
			g.fillRect(0, GameCanvas.hieght - 108, 75, lineH);
			g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, lineH);
			g.setColor(0x6A95BD);
			g.drawRect(-1, GameCanvas.hieght - 108, 76, lineH);
			g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, lineH);
			g.setColor(0x2449);
			g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
			g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);
			for (int i = 0; i < GameCanvas.wdith; i++) {
				int x = i * 33;
				g.drawRegion(lineImage2, 0, 16, 33, 8, 0, x, GameCanvas.hieght - 68, 0);
			}
			g.setColor(0x6A95BD);
			g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
			for (int segment = 0; segment < 2; segment++) {
				int x = segment * 33;
				g.drawRegion(lineImage2, 0, 16, 33, 8, 0, x, GameCanvas.hieght - 116, 0);
				g.drawRegion(lineImage2, 0, 16, 33, 8, 0, GameCanvas.wdith - x, GameCanvas.hieght - 116, 24);
			}
			g.drawRegion(lineImage2, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
			g.drawRegion(lineImage2, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
			// Undoes the vertical translation so the table below is placed from y 0; touch screens
			// then shift up 15 px.
			g.translate(0, -g.getTranslateY());
			if (GameCanvas.isTouch) {
				g.translate(0, -15);
			}
			int img_w = 54, img_h = 54;
			// The dice sheet holds 54x54 frames stacked vertically; an animId at or beyond the
			// frame count draws frame 0.
			int maxCols = bauCuaImage.getHeight() / img_h;
			// The three dice sit 62 px apart (54 wide plus an 8 px gap); on a 240 px canvas they
			// start at x 31, 93 and 155.
			int startX = GameCanvas.gameCanvas.getWidth() / 2 - 89;

			if (resetPending) {
				for (int slot = 0; slot < 3; slot++) {
					int imgX = startX + slot * (54 + 8);
					int animId;
					try {
						long currentTime = System.currentTimeMillis();
						long elapsed = currentTime - this.resetStartTime;
						// For the first 3000 ms after a roll the dice show random frames, then the
						// actual results; outside both modes frame 0 is shown.
						if (rolled && elapsed >= 3000) {
							animId = diceResults[slot];
						} else if (isBanker || isBetPhase) {
							if (currentTime - lastBlinkTime >= animDelayMs) {
								lastBlinkTime = currentTime;
							}
							// The frames come from GameUtils.randomRange(6, 8).
							animId = GameUtils.randomRange(6, 8);
						} else {
							animId = 0;
						}
					} catch (Exception e) {
						e.printStackTrace();
						return;
					}
					int col = (animId >= maxCols) ? 0 : animId;
					try {
						g.drawRegion(bauCuaImage, 0 * img_w, col * img_h, img_w, img_h, 0, imgX, 10, 0);
					} catch (Exception e) {
						// A failed dice frame is simply skipped
					}
				}
			}

			int padding = 45;
			int buttonW = 40;
			int buttonH = 40;
			int startXBtn = GameCanvas.gameCanvas.getWidth() / 2 - 65;
			int startY2 = 94;
			for (int i = 0; i < 3; i++) {
				int x = startXBtn + i * padding;
				try {
					// The selected slot gets a green ring of radius 21 to 23 plotted point by
					// point every 10 degrees around the slot centre (x + 20, y + 20), then a
					// yellow bar and a 4-row triangle below it.
					if (canAct() && cursorIndex == i) {
						g.setColor(0x00FF00);
						int cx = x + buttonW - 20;
						int cy = startY2 + buttonH - 20;
						for (int r = 23; r >= 21; r--) {
							for (int a = 0; a < 360; a += 10) {
								double rad = a * Math.PI / 180.0;
								int px = (int) (r * Math.cos(rad)) + cx;
								int py = cy + (int) (r * Math.sin(rad));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
									g.drawLine(px, py, px, py);
								}
							}
						}
						g.setColor(0xFFFF00);
						g.fillRect(x + 19, startY2 + 44, 3, 6);
						int triY = startY2 + 40;

						for (int row = 1; row <= 4; row++) {
							for (int tx = cx - row; tx <= cx + row; tx++) {
								g.drawLine(tx, triY, tx, triY);
							}
							triY++;
						}
					}
					g.drawRegion(odatImage, 0, i * 40, 40, 40, 0, x, startY2, 0);
					long elapsed = System.currentTimeMillis() - resetStartTime;
					// After the 3 s reveal, each animal that came up is filled green and shows how
					// many dice landed on it.
					if (rolled && diceCounts[i] > 0 && elapsed >= 3000) {
						g.setColor(0x00FF00);
						g.fillRect(x, startY2, buttonW, buttonH);
						g.drawRegion(odatImage, 0, i * 40, 40, 40, 0, x, startY2, 0);
						TextRenderer.large.drawString(g, String.valueOf(diceCounts[i]), x + 20, startY2 + 20, 2);
					}
					drawChipStack(g, x, startY2, buttonW, i);
				} catch (Exception e) {
					// Drawing errors of a single slot are ignored
				}
			}

			// seats here is the bottom-row offset: these slots are 3 to 5 and use odatImage rows 3
			// to 5.
			int seats = 3;
			int startY3 = 144;
			for (int i = 0; i < seats; i++) {
				int x = startXBtn + i * padding;
				int y = startY3;
				try {
					if (canAct() && cursorIndex == i + seats) {
						g.setColor(0x00FF00);
						int cx = x + (buttonW - 20);
						int cy = y + (buttonH - 20);
						for (int r = 23; r >= 21; r--) {
							for (int a = 0; a < 360; a += 10) {
								double rad = a * Math.PI / 180.0;
								int px = (int) (r * Math.cos(rad)) + cx;
								int py = cy + (int) (r * Math.sin(rad));
								if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
									g.drawLine(px, py, px, py);
								}
							}
						}
						int triSize = 6;
						g.setColor(0xFFFF00);
						g.fillRect(x + 19, y + 44, 3, triSize);

						int triY = y + 40;
						for (int row = 1; row <= 4; row++) {
							for (int tx = cx - row; tx <= cx + row; tx++) {
								g.drawLine(tx, triY, tx, triY);
							}
							triY++;
						}
					}
					g.drawRegion(odatImage, 0, (i + seats) * 40, 40, 40, 0, x, y, 0);
					long elapsed = System.currentTimeMillis() - resetStartTime;
					if (rolled && diceCounts[i + seats] > 0 && elapsed >= 3000) {
						g.setColor(0x00FF00);
						g.fillRect(x, y, buttonW, buttonH);
						g.drawRegion(odatImage, 0, (i + seats) * 40, 40, 40, 0, x, y, 0);
						TextRenderer.large.drawString(g, String.valueOf(diceCounts[i + seats]), x + 20, y + 20, 2);
					}
					drawChipStack(g, x, y, buttonW, i + seats);
				} catch (Exception e) {
					// Drawing errors of a single slot are ignored
				}
			}
			// Clears the bottom band before the seats are drawn over it.
			g.setColor(0, 0x66, 0x66);
			g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
			drawSeats(g);
			if (rolled) {
				TextRenderer.large.drawString(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
				int winY = 182;
				// Only the local player's seat shows a result line, and only when its payout is
				// non-zero.
				for (int i = 0; i < players.size(); i++) {
					if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id && payouts[i] != 0) {
						String resultText = payouts[i] > 0 ? "Thắng: +" + payouts[i] + " xu"
								: "Thua: " + payouts[i] + " xu";
						TextRenderer.normal.drawString(g, resultText, GameCanvas.hw, winY, 2);
					}
				}
				if (resetPending && resetStartTime > 0) {
					long remaining = resetDelayMs - (System.currentTimeMillis() - resetStartTime);
					if (remaining > 0) {
						// Remaining milliseconds are rounded up to whole seconds, so 2500 ms shows
						// "3s"; the text appears only in the last 3 s.
						int sec = (int) (remaining / 1000) + 1;
						if (sec <= 3) {
							TextRenderer.normal.drawString(g, "Reset sau: " + sec + "s", GameCanvas.hw, 197, 2);
						}
					}
				}
			} else {
				// roundTime / 60 is the round length in seconds, not a running countdown.
				int bettingTimer = roundTime / 60;
				TextRenderer.normal.drawString(g, "Thời gian: " + bettingTimer + "s", GameCanvas.hw, 59, 2);
			}
			if (!rolled) {
				if (bettingPhase) {
					TextRenderer.normal.drawString(g, "Giai đoạn cược - " + bettingSecondsLeft + "s", GameCanvas.hw,
							74, 2);
				} else if (shakingPhase) {
					if (shakingSecondsLeft == 0)
						shakingSecondsLeft = roundTime;
					String phaseInfo = "Giai đoạn tả - " + shakingSecondsLeft + "s";
					if (bankerSeat >= 0 && bankerSeat < players.size()) {
						PlayerInfo bankerInfo = (PlayerInfo) players.elementAt(bankerSeat);
						phaseInfo = "Tả cược - " + bankerInfo.name + " - " + shakingSecondsLeft + "s";
					}
					TextRenderer.normal.drawString(g, phaseInfo, GameCanvas.hw, 74, 2);
				} else if (allReady && !allDone) {
					TextRenderer.normal.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
				}
			}
			drawTransferStatus(g, 204);
			TextRenderer.normal.drawString(g, statusText, GameCanvas.hw, 230, 2);
			if (tableBet != 0) {
				TextRenderer.normal.drawString(g, tableBet + Strings.currencySuffix(), GameCanvas.wdith / 2, 250, 3);
			}
			// Resets translation and clip to the whole canvas so the frame and soft-key labels are
			// placed in screen coordinates.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			BaseScreen.drawFrame(g);
			int space = GameCanvas.isTouch ? 12 : 3;
			// Soft-key labels are drawn only when no input system is open and the touch layer is
			// hidden.
			if (GameCanvas.inputSystem == null && !GameCanvas.touchLayer.visible) {
				if (leftCommand != null) {
					TextRenderer.small.drawString(g, leftCommand.label, 5,
							GameCanvas.hieght - TextRenderer.small.getHeight() - space, 0);
				}
				if (centerCommand != null) {
					TextRenderer.small.drawString(g, centerCommand.label, GameCanvas.hw,
							GameCanvas.hieght - TextRenderer.small.getHeight() - space, 2);
				}
				if (rightCommand != null) {
					TextRenderer.small.drawString(g, rightCommand.label, GameCanvas.wdith - 5,
							GameCanvas.hieght - TextRenderer.small.getHeight() - space, 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void tick() {
		refreshState();
	}

	/**
	 * Timers run only in betting or transfer mode; setDiceResult leaves those flags set, so the
	 * post-roll reset can still fire.
	 */
	@Override
	public final void refreshState() {
		IconBanner.updateSprites();
		if (isBanker || isBetPhase)
			updateTimers();
	}

	/**
	 * sourceX[i] gives the horizontal and targetX[i] the vertical position of seat i. Odd seats
	 * use the right-aligned name font and a mirrored icon; each seat shows icon, portrait, badge,
	 * name, bet chip, money and status at fixed offsets from that point.
	 */
	public void drawSeats(Graphics g) {
		if (players.size() == 0)
			return;
		// For gameMode 7 every player is drawn at seat position 0; otherwise each seat uses its own
		// position from sourceX/targetX.
		if (gameMode != 7) {
			for (int i = 0; i < 8; i++) {
				if (i >= players.size())
					continue;
				PlayerInfo p = (PlayerInfo) players.elementAt(i);
				if (p.id == -1)
					continue;
				boolean end = (i % 2 != 0);
				byte icon = p.iconId;
				Unit.drawItemIcon(g, icon, 5, sourceX[i] + (end ? -2 : 2),
						targetX[i] + (GameCanvas.isTouch ? 8 : 13), end ? 0 : 2, p.equipSlots);
				// Portrait
				if (p.portrait != null)
					g.drawImage(p.portrait, sourceX[i] - 18, targetX[i] - (BaseScreen.lineHeight - 4), 0);
				LobbyScreen.drawActionIcon(g, p.badge, sourceX[i], targetX[i] - 21, 3);
				// Name
				if (shakingPhase && isBankerSeat(i)) {
					TextRenderer nameFont = (gameMode == 5 || end) ? TextRenderer.nameRight : TextRenderer.nameLeft;
					nameFont.drawString(g, p.name, sourceX[i], targetX[i] + 15, 2);
				} else {
					TextRenderer nameFont = (gameMode == 5 || end) ? TextRenderer.nameRight : TextRenderer.nameLeft;
					nameFont.drawString(g, p.name, sourceX[i], targetX[i] + 15, 2);
				}
				// Bets
				drawBetCount(g, i, sourceX[i], targetX[i] + 5);
				// Money
				drawSeatMoney(g, p, sourceX[i], targetX[i] + 25);
				// "ok" status
				drawSeatStatus(g, p, sourceX[i], targetX[i], i);
			}
		} else {
			// Every player is drawn at the first seat position
			for (int i = 0; i < players.size(); i++) {
				PlayerInfo p = (PlayerInfo) players.elementAt(i);
				if (p.id == -1)
					continue;
				boolean end = (i % 2 != 0);
				byte icon = p.iconId;
				Unit.drawItemIcon(g, icon, 5, sourceX[0] + (end ? -2 : 2),
						targetX[0] + (GameCanvas.isTouch ? 8 : 13), end ? 0 : 2, p.equipSlots);
				// Portrait
				if (p.portrait != null)
					g.drawImage(p.portrait, sourceX[0] - 18, targetX[0] - (BaseScreen.lineHeight - 4), 0);
				LobbyScreen.drawActionIcon(g, p.badge, sourceX[0], targetX[0] - 21, 3);
				// Name
				TextRenderer nameFont = end ? TextRenderer.nameRight : TextRenderer.nameLeft;
				nameFont.drawString(g, p.name, sourceX[0], targetX[0] + 15, 2);
				// Bets
				drawBetCount(g, i, sourceX[0], targetX[0] + 5);
				// Money
				drawSeatMoney(g, p, sourceX[0], targetX[0] + 25);
				// "ok" status
				drawSeatStatus(g, p, sourceX[0], targetX[0], i);
			}
		}
	}

	/**
	 * Sends the pending transfer only when both animals are chosen and the local seat has chips on
	 * the source; with a chip-less source nothing happens and the selection is kept. A missing
	 * pick is reported with a prompt instead.
	 */
	public void onConfirmTransfer() {
		if (!isBetPhase)
			return;
		int mySeat = findMySeatIndex();
		if (mySeat < 0)
			return;
		if (sourceIndex >= 0 && targetIndex >= 0) {
			if (playerBets[mySeat][sourceIndex] > 0) {
				sendTransfer(sourceIndex, targetIndex);
				sourceIndex = -1;
				targetIndex = -1;
				selectingSource = true;
			}
		} else if (sourceIndex < 0) {
			GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
		} else if (targetIndex < 0) {
			GameCanvas.sendDialog("Chọn con vật đích để tả cược");
		}
	}

	public void onRoundEvent(int ante, int maxBet, long timeSeconds) {

	}

	/**
	 * Clears only the seat grid; myBets and the dice are left unchanged.
	 */
	public void clearBets() {
		for (int i = 0; i < 8; i++)
			for (int j = 0; j < 6; j++)
				playerBets[i][j] = 0;
	}

	/**
	 * Returns the screen to its lobby state after a roll: clears every array and flag, including
	 * bettingPhaseStartTime and lastBlinkTime, tells MessageSender the player is no longer in a
	 * game and rebuilds the menu. The history log is kept.
	 */
	public void resetGame() {
		clearBets();
		for (int i = 0; i < 6; i++)
			myBets[i] = 0;
		for (int i = 0; i < 3; i++)
			diceResults[i] = 0;
		for (int i = 0; i < 6; i++)
			diceCounts[i] = 0;
		for (int i = 0; i < 8; i++)
			payouts[i] = 0;
		rolled = false;
		isBanker = false;
		isBetPhase = false;
		bettingPhase = false;
		shakingPhase = false;
		resetPending = false;
		myReadyState = 0;
		instance2.resetTable();
		MessageSender.getInstance().setInGame(false);
		pendingSeat = -1;
		bankerSeat = -1;
		sourceIndex = -1;
		targetIndex = -1;
		selectingSource = true;
		cursorIndex = 0;
		allReady = false;
		allDone = false;
		bettingSecondsLeft = 0;
		shakingSecondsLeft = 0;
		resetStartTime = 0;
		bettingPhaseStartTime = 0;
		lastBlinkTime = 0;
		updateMenu();
	}

	/**
	 * Only sent in betting mode; values are capped at 6 when placed, so each fits in a byte.
	 */
	public void saveBets() {
		if (!isBanker)
			return;
		byte[] betArray = new byte[6];
		for (int i = 0; i < 6; i++) {
			betArray[i] = (byte) myBets[i];
		}
		MessageSender.getInstance().sendBets(betArray);
	}

	/**
	 * The amount sent is the sum of every active seat's chips on the source animal, not just the
	 * local seat's, cast to a byte so only its low 8 bits reach the server. With no chips there,
	 * only a message is shown.
	 */
	public void sendTransfer(int from, int to) {
		if (!isBetPhase)
			return;
		int totalBets = 0;
		for (int seat = 0; seat < 8; seat++) {
			if (seat >= players.size())
				continue;
			PlayerInfo p = (PlayerInfo) players.elementAt(seat);
			if (p.id == -1 || p.id == menuSub)
				continue;
			totalBets += playerBets[seat][from];
		}
		if (totalBets > 0) {
			MessageSender.getInstance().sendChipTransfer(playerLevel, (byte) (mapIndex + 1), (byte) from, (byte) to,
					(byte) totalBets);
		} else {
			GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[from] + "!");
		}
	}

	public void setRoundTime(int seconds) {
		// The value is kept multiplied by 60 because readers divide by 60: 15 seconds is stored as
		// 900 and shown as 15.
		roundTime = seconds * 60;
	}

	/**
	 * Copies at most 8 values; a shorter array leaves the remaining seats' payouts unchanged.
	 */
	public void setPayouts(long[] values) {
		for (int i = 0; i < 8 && i < values.length; i++) {
			payouts[i] = values[i];
		}
	}

	/**
	 * Records the roll, adds it to diceCounts and starts the reveal and reset timers; the counts
	 * must have been cleared since the last roll.
	 */
	public void setDiceResult(int d1, int d2, int d3) {
		diceResults[0] = d1;
		diceResults[1] = d2;
		diceResults[2] = d3;
		rolled = true;
		applyDiceResults();
		resetStartTime = System.currentTimeMillis();
		resetPending = true;
	}

	/**
	 * Moves every active seat's chips on fromAnimal onto fromSeat's toAnimal entry. Example: seat
	 * 0 has 2 on Nai and seat 3 has 1; transferChips(3, 0, 5, n) leaves both with 0 on Nai and
	 * adds 3 to seat 3's Tôm.
	 */
	public void transferChips(int fromSeat, int fromAnimal, int toAnimal, int maxAmount) {
		if (fromSeat < 0 || fromSeat >= 8 || fromAnimal < 0 || fromAnimal >= 6 || toAnimal < 0 || toAnimal >= 6)
			return;
		int totalBets = 0;
		for (int i = 0; i < 8; i++) {
			if (i >= players.size())
				continue;
			PlayerInfo p = (PlayerInfo) players.elementAt(i);
			if (p.id == -1 || p.id == menuSub)
				continue;
			totalBets += playerBets[i][fromAnimal];
		}
		if (totalBets > 0) {
			Math.min(totalBets, maxAmount);
			// All chips on the source animal move onto the transferring seat's target animal
			for (int i = 0; i < 8; i++) {
				if (i >= players.size())
					continue;
				PlayerInfo p = (PlayerInfo) players.elementAt(i);
				if (p.id == -1 || p.id == menuSub)
					continue;
				int bet = playerBets[i][fromAnimal];
				if (bet > 0) {
					playerBets[i][fromAnimal] = 0;
					playerBets[fromSeat][toAnimal] += bet;
				}
			}
			// The message reports the full total moved; saveBets only sends in betting mode, and
			// both are skipped when fromSeat has no PlayerInfo.
			if (fromSeat < players.size()) {
				PlayerInfo p = (PlayerInfo) players.elementAt(fromSeat);
				GameCanvas.sendDialog(p.name + " tả " + totalBets + " chip từ " + animalNames[fromAnimal] + " sang "
						+ animalNames[toAnimal]);
				saveBets();
			}
		} else {
			GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[fromAnimal]);
		}
	}
}
