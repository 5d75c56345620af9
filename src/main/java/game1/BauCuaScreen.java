/*
 * Runs the client side of a Bầu Cua table: players stake chips on six animal cells, then the
 * player in one seat (the banker) may move chips between cells, then three dice are shown and the
 * round resets. Server events arrive through public setters such as startPhase, setSeatBets,
 * transferChips, startBetting and setWinnings. These overwrite the phase flags and the per-seat
 * bet and dice arrays. Each frame, updateCommands advances the countdowns and the timed reset,
 * readKeys turns keys and touches into bets, transfers or rolls sent through ServerMessenger, and
 * paint draws everything from that same state. startPhase and resetGame call updateButtons after
 * changing the phase, because the three commands are chosen from the phase flags.
 */
package game1;

import java.sql.Timestamp;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BauCuaScreen extends BoardRoomScreen {
	/**
	 * Static handle on a screen; resetGame calls resetReadyList through it, so it has to point at
	 * a live instance before any reset runs.
	 */
	public static BauCuaScreen instance6;
	/**
	 * The four images are replaced in the static block below. bauCuaImage is cut into 54-pixel
	 * frames stacked vertically, diceImage into 40-pixel cells, chipImage into 12-pixel rows, and
	 * lineImage into 33x8 strips at source rows 0, 8 and 16.
	 */
	private static Image bauCuaImage = new Image();
	private static Image diceImage = new Image();
	private static Image lineImage = new Image();
	private static Image chipImage = new Image();
	/**
	 * Static, so the last results survive a new screen; addLogEntry caps it at 10 lines, oldest
	 * first.
	 */
	public static Vector messageLog = new Vector();
	/**
	 * True only during the betting phase. isMyTurn then lets every non-host player act, and
	 * drawPlayerStatus hides the ready marks.
	 */
	private boolean forceBetting;
	/**
	 * Index into players of the seat that may move chips in the banker phase; -1 when no banker is
	 * set.
	 */
	private int bankerSeat;
	private boolean isBankerPhase;
	/**
	 * sourceIndex and targetIndex are animal cells 0..5 for the pending move, -1 when not chosen
	 * yet.
	 */
	private int sourceIndex;
	private int targetIndex;
	/**
	 * True while the banker's next pick names the cell to take chips from; false while it names
	 * the destination.
	 */
	private boolean selectingSource;
	private boolean isBetPhase;
	/**
	 * Highlighted cell: 0..2 is the top row, 3..5 the bottom row, in the same order as itemNames.
	 */
	private int cursorIndex;
	/**
	 * Seconds shown for the banker phase, counted from lastInputTime by updateTimers.
	 */
	private int cashSecondsLeft;
	/**
	 * Start of the betting countdown; 0 means unset, and updateTimers stamps it on its first call
	 * after a reset.
	 */
	private long phaseStart;
	private int bettingSecondsLeft;
	private int pendingIndex;
	/**
	 * True from startBetting (dice known) until resetGame; while set, paint shows results instead
	 * of countdowns and updateTimers stops counting.
	 */
	private boolean roundRunning;
	private long lastInputTime;
	private boolean isCashPhase;
	/**
	 * Win or loss per seat from setWinnings; positive values are shown as a win, negative as a
	 * loss.
	 */
	private long[] winnings = new long[8];
	/**
	 * Held as seconds times 60: the countdowns and the "Thời gian" label use roundTime / 60, so
	 * the default 600 gives 10 seconds.
	 */
	private int roundTime = 10 * 60;
	/**
	 * This player's own stake per animal, each capped at 6, sent whole by sendBets.
	 */
	private int[] selectedBets = new int[6];
	/**
	 * Chips per seat (8) and per animal cell (6), as last set by setSeatBets or moved by
	 * transferChips.
	 */
	private int[][] bets = new int[8][6];
	/**
	 * Animal index 0..5 of each of the three dice; applyRollResults uses these values directly as
	 * indexes into diceResults.
	 */
	private int[] rolledDice = new int[3];
	/**
	 * How many of the three dice show each animal, so the entries add up to 3 after one roll.
	 */
	private int[] diceResults = new int[6];
	private long lastRefresh;
	private final int refreshInterval = 200;
	/**
	 * Index order matches the cells, the dice faces and the frames of diceImage; text uses these
	 * names in dialogs and the log.
	 */
	private String[] itemNames = new String[] {"Nai", "B\u1ea7u", "G\u00e0", "C\u00e1", "Cua", "T\u00f4m"};
	/**
	 * allReady together with !gameStarted makes drawPlayerStatus mark every non-host player "ok"
	 * and paint show the all-ready banner.
	 */
	private boolean allReady;
	private boolean gameStarted;
	/**
	 * timerRunning and phaseStartTime drive the result display: the dice settle 3000 ms after
	 * phaseStartTime and the table resets after resetDelay.
	 */
	private boolean timerRunning;
	private long phaseStartTime;
	/**
	 * Milliseconds from the roll result to the automatic reset in updateTimers.
	 */
	private final int resetDelay = 6000;
	/**
	 * 1 when this player's PlayerInfo says ready, else 0; updateButtons reads it to pick "Sẵn
	 * sàng" or "Hủy Sẵn sàng".
	 */
	public int isReady;
	static {
	    // Loads every image once for the class; any failure is rethrown as RuntimeException, so
	    // the class cannot initialize without all four resources.
	    String str = "/baucua.png";
	    try {
	        bauCuaImage = Image.createImage(str);
	        diceImage = Image.createImage("/odat.png");
	        lineImage = Image.createImage("/map/line.png");
	        chipImage = Image.createImage("/chip.png");
	    } catch (Exception e) {
	        throw new RuntimeException(e);
	    }
	}

	/**
	 * Starts with no phase, no banker and no picks, then builds the commands and zeroes every
	 * array. Exceptions from that setup are printed, so the screen is still created.
	 */
	public BauCuaScreen() {
	    super();
	    lastInputTime = 0;
	    forceBetting = false;
	    isBankerPhase = false;
	    isBetPhase = false;
	    isCashPhase = false;
	    isReady = 0; // 0 = chưa sẵn sàng, 1 = đã sẵn sàng
	    selectingSource = true;
	    phaseStartTime = 0;
	    timerRunning = false;
	    // -1 marks "nothing picked" for the transfer source, target and pending index.
	    sourceIndex = (targetIndex = pendingIndex = -1);
	    bankerSeat = -1;
	    cursorIndex = 0;
	    allReady = gameStarted = false;
	    phaseStartTime = lastRefresh = bettingSecondsLeft = cashSecondsLeft = 0;
	    try {
	        // updateButtons runs before resetState; with every phase flag false it takes the lobby
	        // branch, which offers either Start or Ready.
	        this.updateButtons();
	        this.resetState();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	}

	// cập nhật trạng thái sẵn sàng từ thông tin người chơi
	private void updateReadyState() {
	    // Copies the ready flag from this player's PlayerInfo into isReady. If this player is not
	    // seated (index -1), isReady falls back to 0.
	    int myBetIndex = findMySeatIndex();
	    if (myBetIndex >= 0 && myBetIndex < players.size()) {
	        PlayerInfo me = (PlayerInfo) players.elementAt(myBetIndex);
	        isReady = me.isReady ? 1 : 0;
	    } else {
	        isReady = 0;
	    }
	}
	/**
	 * Appends one "hh:mm:ss: name xN, ..." line built from diceResults. When the log already holds
	 * 10 lines, the oldest is removed before the text is built.
	 */
	private void addLogEntry() {
	    int logLimit = 10;
	    if (messageLog.size() >= logLimit) {
	        messageLog.removeElementAt(0);
	    }
	    long time = System.currentTimeMillis();
	    // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f...", so characters 11 to 19 are the time
	    // of day.
	    String time1 = new Timestamp(time).toString().substring(11, 19);

	    // ghép kết quả từng con vật đã ra
	    String str = time1 + ": ";
	    boolean hasEntry = false;
	    for (int i = 0; i < itemNames.length; ++i) {
	        // Only animals that came up are listed; dice 1, 1, 3 give "Bầu x2, Cá x1".
	        if (diceResults[i] <= 0) continue;
	        if (hasEntry) {
	            str += ", ";
	        }
	        str += itemNames[i] + " x" + diceResults[i];
	        hasEntry = true;
	    }
	    // With no dice counted, nothing is added, so a reset without a roll leaves the log
	    // unchanged apart from the trim above.
	    if (!hasEntry) return;
	    messageLog.addElement(str);
	}
	private void applyRollResults() {
	    // Adds the three dice onto the counts without clearing them first; startPhase and
	    // resetGame zero diceResults beforehand. A face outside 0..5 throws.
	    for (int i = 0; i < 3; ++i) {
	        int face = this.rolledDice[i];
	        int[] arr = this.diceResults;
	        arr[face] = arr[face] + 1;
	    }
	}
	/**
	 * Shortens with floor division: 1,500,000 becomes "1tr", 2,999 becomes "2k", 999 stays "999";
	 * zero and negative amounts are printed in full.
	 */
	private String formatMoney(long money) {
	    if (money >= 1_000_000_000) {
	        return (money / 1_000_000_000) + "t\u1ef7";
	    } else if (money >= 1_000_000) {
	        return (money / 1_000_000) + "tr";
	    } else if (money >= 1_000) {
	        return (money / 1_000) + "k";
	    }
	    return String.valueOf(money);
	}
	// Tìm chỉ số ghế của mình trong danh sách người chơi
	private int findMySeatIndex() {
	    // Linear search of players for the entry whose playerId equals this client's; -1 when
	    // absent, which callers treat as "not seated".
	    for (int b = 0; b < players.size(); b++) {
	        PlayerInfo p = (PlayerInfo) players.elementAt(b);
	        if (p.playerId == TerrainMidlet.myInfo.playerId) {
	            return b;
	        }
	    }
	    return -1;
	}
	private void onItemPicked(int index) {
	    // Shared by touch selection: during betting it adds one chip to the cell. During the
	    // banker phase it runs the two-step source-then-target pick and sends the move. Calls from
	    // anyone but the acting player are ignored.
	    if (!isMyTurn()) {
	        return;
	    }
	    if (isBetPhase) {
	        // đặt cược
	        selectedBets[index] += 1;
	        // Caps each cell at 6 chips; the full array goes to the server even when the cap
	        // leaves it unchanged.
	        if (selectedBets[index] > 6) {
	            selectedBets[index] = 6;
	        }
	        sendBets();
	    } else if (isBankerPhase) {
	        int seat = findMySeatIndex();
	        if (seat < 0) return;

	        if (selectingSource) {
	            // chọn nguồn: con vật phải có chip cược
	            boolean found = false;
	            // A cell can be a source only if at least one seated, non-host player has chips on
	            // it.
	            for (int i = 0; i < 8; i++) {
	                if (i < players.size()) {
	                    PlayerInfo pl = (PlayerInfo) players.elementAt(i);
	                    // myIndex is compared with player ids throughout; the matching player is
	                    // the room host (see drawPlayerStatus and updateButtons), whose chips
	                    // never count.
	                    if (pl.playerId != -1 && pl.playerId != myIndex && bets[i][index] > 0) {
	                        found = true;
	                        break;
	                    }
	                }
	            }
	            if (!found) {
	                GameCanvas.sendDialog("Con v\u1eadt n\u00e0y kh\u00f4ng c\u00f3 chip \u0111\u1ec3 t\u1ea3!");
	                return;
	            }
	            sourceIndex = index;
	            selectingSource = false;
	            GameCanvas.sendDialog("\u0110\u00e3 ch\u1ecdn ngu\u1ed3n: " + itemNames[index] + ". Ch\u1ecdn \u0111\u00edch \u0111\u1ec3 t\u1ea3.");
	        } else {
	            // chọn đích và chuyển chip
	            if (index == sourceIndex) {
	                GameCanvas.sendDialog("Kh\u00f4ng th\u1ec3 t\u1ea3 c\u00f9ng m\u1ed9t con v\u1eadt!");
	                return;
	            }
	            // The move is sent at once and the picks are cleared, so the next pick starts a
	            // new source selection.
	            targetIndex = index;
	            sendTransfer(sourceIndex, targetIndex);
	            GameCanvas.sendDialog("\u0110\u00e3 t\u1ea3: " + itemNames[sourceIndex] + " -> " + itemNames[targetIndex]);
	            // chuẩn bị cho lượt tả tiếp theo
	            targetIndex = sourceIndex = -1;
	            selectingSource = true;
	        }
	    }
	}
	/**
	 * Maps a tap to one of the six cells: two rows of three 40x40 boxes, 45 px apart, starting 65
	 * px left of centre at y 84 and y 134. The first box hit wins and also moves the cursor there.
	 */
	private void handleTouchInput() {
	    if (!this.isMyTurn()) {
	        return;
	    }
	    if (GameCanvas.onClick) {
	        int w = GameCanvas.wdith;
	        int x1 = w / 2 - 65;
	        int y1 = 84;
	        int itemsPerRow = 3;
	        int size = 40;
	        int spacing = 45;

	        for (int i = 0; i < itemsPerRow; ++i) {
	            if (!GameCanvas.checkClick(x1 + i * spacing, y1, size, size)) continue;
	            this.cursorIndex = i;
	            this.onItemPicked(i);
	            return;
	        }
	        int y2 = 134;
	        for (int i = 0; i < itemsPerRow; ++i) {
	            if (!GameCanvas.checkClick(x1 + i * spacing, y2, size, size)) continue;
	            // Bottom-row boxes map to cells 3..5, matching the cursor layout.
	            this.cursorIndex = i + 3;
	            this.onItemPicked(i + 3);
	            return;
	        }
	    }
	}

	/**
	 * Returns every phase flag, pick and array to its idle value. Unlike resetGame, it leaves
	 * phaseStart, lastRefresh and isReady alone, sends nothing and does not rebuild the commands.
	 */
	private void resetState() {
	    this.roundRunning = false;
	    this.isBetPhase = false;
	    this.isBankerPhase = false;
	    this.pendingIndex = -1;
	    this.targetIndex = -1;
	    this.sourceIndex = -1;
	    this.selectingSource = true; // mặc định là chọn nguồn
	    this.cursorIndex = 0; // mặc định bắt đầu từ ô 0
	    this.bankerSeat = -1;
	    this.allReady = false;
	    this.gameStarted = false;
	    this.bettingSecondsLeft = 0;
	    this.cashSecondsLeft = 0;
	    this.forceBetting = false;
	    this.isCashPhase = false;
	    this.timerRunning = false;
	    this.phaseStartTime = 0;

	    for (int i = 0; i < 6; ++i) {
	        this.diceResults[i] = 0;
	        this.selectedBets[i] = 0;
	    }

	    for (int i = 0; i < 3; ++i) {
	        this.rolledDice[i] = 0;
	    }

	    for (int i = 0; i < 8; ++i) {
	        this.winnings[i] = 0;
	        for (int j = 0; j < 6; ++j) {
	            this.bets[i][j] = 0;
	        }
	    }
	}

	/**
	 * Draws stacked chips on one cell for each other player with a stake there, right to left.
	 * With itemSize 40 the chips start at x+24, then x+12, x, x-12. At most four chips are drawn.
	 */
	private void drawChips(Graphics g, int x, int y, int itemSize, int slot) {
	    int startX = x + itemSize - 16;
	    int bottomY = y + itemSize;
	    int chipY = bottomY - 16;
	    int row = 0;
	    for (int pidx = 0; pidx < 8; pidx++) {
	        // row counts chips drawn so far, not seats, so seats without a stake leave no gap.
	        if (row >= 4) break; // tối đa 4 chip mỗi ô
	        if (pidx >= players.size()) continue;

	        PlayerInfo P = (PlayerInfo) players.elementAt(pidx);
	        // Empty seats and the host are never drawn as bettors.
	        if (P.playerId == -1 || P.playerId == myIndex) continue;

	        int bet = bets[pidx][slot];
	        if (bet <= 0) continue;

	        int cx = startX - row * 12;

	        try {
	            // thứ tự của người chơi này trong số người chơi hợp lệ
	            int chipIndex = 0;
	            // chipIndex is this seat's rank among seated non-host players, so a given player
	            // keeps the same chip colour on every cell.
	            for (int i = 0; i <= pidx; i++) {
	                if (i >= players.size()) continue;
	                PlayerInfo pi = (PlayerInfo) players.elementAt(i);
	                if (pi.playerId == -1 || pi.playerId == myIndex) continue;
	                if (i == pidx) break;
	                chipIndex++;
	            }

	            // Chip sprite rows are 12 px apart; ranks 0..3 pick a row and rank 4 wraps back to
	            // the first.
	            int frame = chipIndex % 4;
	            int chipSize = 12;
	            int src_y = frame * chipSize;
	            g.drawRegion(chipImage, 0, src_y, chipSize, chipSize, 0, cx, chipY, 0);

	            g.setColor(0x000000); // màu đen
	            TextRenderer.normal.drawString(g, String.valueOf(bet), cx + 6, bottomY - 8, 2);
	        } catch (Exception e) {
	            // If the sprite cannot be drawn, a plain square is drawn instead, coloured by its
	            // position in the stack rather than by the player.
	            int[] colors = new int[] {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
	            int col = row % 4;
	            g.setColor(colors[col]);
	            g.fillRect(cx, chipY, 12, 12);
	            TextRenderer.menu.drawString(g, String.valueOf(bet), cx + 6, bottomY - 8, 2);
	        }

	        row++;
	    }
	}

	private void drawTransferHint(Graphics g, int y) {
	    // Shown only to the acting banker once a source is chosen. Because onItemPicked and
	    // readKeys clear both picks straight after a move, the second message only appears if
	    // targetIndex is set some other way.
	    if (!this.isBankerPhase || !this.isMyTurn() || this.sourceIndex < 0) {
	        return;
	    }
	    if (this.targetIndex < 0) {
	        TextRenderer.normal.drawString(g, "Ngu\u1ed3n: " + this.itemNames[this.sourceIndex] + " - Ch\u1ecdn \u0111\u00edch", 10, y + 115, 0);
	    } else {
	        TextRenderer.normal.drawString(g, "T\u1ea3: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex], 10, y + 115, 0);
	    }
	}

	/**
	 * Vẽ tổng số chip đã cược của người chơi tại ghế.
	 */
	private void drawBetAmount(Graphics g, int seatIndex, int xCenter, int y) {
	    // Draws one chip with the seat's total stake across all six cells, below the avatar;
	    // nothing is drawn for the host, empty seats or zero totals.
	    if (seatIndex < 0 || seatIndex >= players.size()) {
	        return;
	    }
	    PlayerInfo player = (PlayerInfo) players.elementAt(seatIndex);
	    if (player.playerId == -1 || player.playerId == myIndex) {
	        return;
	    }
	    int totalBet = 0;
	    for (int k = 0; k < 6; ++k) {
	        totalBet += this.bets[seatIndex][k];
	    }
	    if (totalBet <= 0) {
	        return;
	    }
	    int chipIndex = 0;
	    // Same rank rule as drawChips, so the seat chip matches that player's chips on the cells.
	    for (int i = 0; i <= seatIndex; ++i) {
	        if (i >= players.size()) continue;
	        PlayerInfo pq = (PlayerInfo) players.elementAt(i);
	        if (pq.playerId == -1 || pq.playerId == myIndex) continue;
	        if (i == seatIndex) break;
	        ++chipIndex;
	    }
	    try {
	        int row = chipIndex % 4;
	        int size = 12;
	        int srcY = row * size;
	        int chipX = xCenter - size / 2;
	        int chipY = y;
	        g.drawRegion(chipImage, 0, srcY, size, size, 0, chipX, chipY, 0);
	        g.setColor(0);
	        TextRenderer.normal.drawString(g, String.valueOf(totalBet), xCenter, y + 8, 2);
	    } catch (Exception exception) {
	        int[] colors = new int[] {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};
	        int col = chipIndex % colors.length;
	        g.setColor(colors[col]);
	        int size = 12;
	        g.fillRect(xCenter - size / 2, y, size, size);
	        g.setColor(0);
	        g.drawRect(xCenter - size / 2, y, size, size);
	        TextRenderer.menu.drawString(g, String.valueOf(totalBet), xCenter, y + 8, 2);
	    }
	}

	private void drawPlayerMoney(Graphics g, PlayerInfo p, int x, int y) {
	    // Money is shown shortened by formatMoney plus the currency suffix, centred on x.
	    if (p == null || p.playerId == -1) {
	        return;
	    }
	    String money = formatMoney(p.money) + Strings.currency();
	    TextRenderer.normal.drawString(g, money, x, y, 2);
	}

	/**
	 * Vẽ dấu "ok" cho người chơi đã sẵn sàng và nhãn của chủ phòng.
	 */
	private void drawPlayerStatus(Graphics g, PlayerInfo p, int x, int y, int seat) {
	    // Ready marks are hidden for the banker during the banker phase and for everyone while
	    // betting. When all are ready and the game has not started, every non-host player is
	    // marked whatever their own flag.
	    if (!isCashPhase || !isBankerSeat(seat)) {
	        if (!forceBetting) {
	            if (allReady && !gameStarted) {
	                if (p.playerId != myIndex) {
	                    TextRenderer.normal.drawString(g, "ok", x, y - 32, 2);
	                }
	            } else if (p.isReady && p.playerId != myIndex) {
	                TextRenderer.normal.drawString(g, "ok", x, y - 32, 2);
	            }
	        }
	    }
	    // The host label is drawn at the same spot as the "ok" mark; the host never gets the mark,
	    // so the two do not overlap.
	    if (p.playerId == myIndex) {
	        TextRenderer.normal.drawString(g, Strings.hostLabel(), x, y - 32, 2);
	    }
	}

	/**
	 * Asks the server to roll; only sent during the banker phase, with the room's level and the
	 * map index plus one.
	 */
	public void sendRoll() {
	    if (!this.isBankerPhase) {
	        return;
	    }
	    ServerMessenger.getInstance().sendCommandPair(level, (byte) (currentMapIndex + 1));
	}

	/**
	 * Same as sendRoll with a redundant phase check; tryRoll also reaches this.
	 */
	public void requestRoll() {
	    if (this.isBankerPhase) {
	        this.sendRoll();
	    }
	}

	/**
	 * Server switch into a phase: 1 starts betting for everyone, and any other value starts the
	 * banker phase for seatIndex. Both clear the previous dice but keep the bets. Both restamp
	 * lastInputTime, which the banker countdown runs from.
	 */
	public void startPhase(byte paramByte1, byte seatIndex) {
	    lastInputTime = System.currentTimeMillis();

	    if (paramByte1 == 1) {
	        this.roundRunning = false;
	        this.isBetPhase = true;
	        this.isBankerPhase = false;
	        forceBetting = true;            // giai đoạn đặt cược
	        // Starting value only; updateTimers replaces it from roundTime on the next frame.
	        bettingSecondsLeft = 15;
	        this.isCashPhase = false;
	        this.bankerSeat = -1;

	        // xóa kết quả lượt trước
	        for (int i = 0; i < 6; i++) {
	            diceResults[i] = 0;
	        }
	        for (int i = 0; i < 3; i++) {
	            rolledDice[i] = 0;
	        }

	        // The commands change with the phase, so they are rebuilt here.
	        this.updateButtons();
	    } else {
	        this.roundRunning = false;
	        this.isBetPhase = false;
	        this.isBankerPhase = true;
	        forceBetting = false;           // giai đoạn tả của người cầm cái
	        bettingSecondsLeft = 15;
	        this.isCashPhase = true;
	        this.bankerSeat = seatIndex;

	        // xóa kết quả lượt trước
	        for (int i = 0; i < 6; i++) {
	            diceResults[i] = 0;
	        }
	        for (int i = 0; i < 3; i++) {
	            rolledDice[i] = 0;
	        }

	        this.updateButtons();
	    }
	}

	/**
	 * Stored only; no code shown here reads pendingIndex apart from the resets.
	 */
	public void setPendingIndex(int n) {
	    this.pendingIndex = n;
	}

	/**
	 * Picks the left (Menu), centre and right commands from the phase. In the lobby the host gets
	 * Start and others get Ready or Cancel Ready. A banker who is not this player gets Menu only.
	 * This player as banker gets Tả (when holding bets) and Bỏ lượt. Betting gets Cược.
	 */
	public void updateButtons() {
	    // In the lobby the ready flag is reread first, so the centre label follows the latest
	    // PlayerInfo.
	    if (!(this.isBetPhase || this.isBankerPhase)) {
	        this.menuCommand = new MenuCommand("Menu", new MenuListener(this));
	        if (this.myIndex == TerrainMidlet.myInfo.playerId) {
	            // chủ phòng
	            this.Current = new MenuCommand("B\u1eaft \u0111\u1ea7u", new ReadyAction(this, 0));
	        } else {
	            // người chơi khác trong phòng
	            this.updateReadyState();
	            if (this.isReady == 0) {
	                this.Current = new MenuCommand("S\u1eb5n s\u00e0ng", new ReadyAction(this, 0));
	            } else {
	            	 this.Current = new MenuCommand("H\u1ee7y S\u1eb5n s\u00e0ng", new ReadyAction(this, 0));
	            }
	        }
	        this.skipCommand = null;
	    } else if (this.isBankerPhase && this.bankerSeat != this.findMySeatIndex()) {
	        // giai đoạn tả nhưng mình không cầm cái
	        this.menuCommand = new MenuCommand("Menu", new MenuListener(this));
	        // Without a centre command, key 5 and the centre touch key do nothing for players
	        // waiting on the banker.
	        this.Current = null;
	        this.skipCommand = null;
	    } else if (this.isBankerPhase && this.bankerSeat == this.findMySeatIndex()) {
	        // mình cầm cái
	        this.menuCommand = new MenuCommand("Menu", new MenuListener(this));

	        // hasMyBets checks this player's own seat row, not the cells of other players that a
	        // move takes chips from.
	        boolean hasBets = hasMyBets();

	        // chỉ hiện nút tả khi có chip cược
	        if (hasBets) {
	            this.Current = new MenuCommand("T\u1ea3", new ReadyAction(this, 6));
	        } else {
	            this.Current = null;
	        }

	        // The skip command only exists for the acting banker; readKeys fires it from key 13 or
	        // touch key 1.
	        this.skipCommand = new MenuCommand("B\u1ecf l\u01b0\u1ee3t", new ReadyAction(this, 3));
	    } else if (this.isBetPhase) {
	        this.menuCommand = new MenuCommand("Menu", new MenuListener(this));
	        // The same ReadyAction type is used in every branch; the number passed selects what it
	        // does.
	        this.Current = new MenuCommand("C\u01b0\u1ee3c", new ReadyAction(this, 1));
	        this.skipCommand = null;
	    }
	}



	// cập nhật đồng hồ đếm ngược
	public void updateTimers() {
	    // Runs only while a phase is active (see updateCommands). It first checks the timed reset
	    // after a result, then refreshes both countdowns.
	    long now = System.currentTimeMillis();

	    // tự reset sau khi hiện kết quả
	    if (timerRunning && phaseStartTime > 0) {
	        // addLogEntry has to run before resetGame, which zeroes diceResults; 6000 ms after
	        // startBetting the result is logged and the table returns to the lobby.
	        if (now - phaseStartTime >= resetDelay) {
	            addLogEntry();
	            resetGame();
	            return;
	        }
	    }

	    // Countdowns freeze once a result exists, leaving the last value shown.
	    if (!roundRunning) {
	        if (phaseStart == 0) {
	            phaseStart = now;
	        }
	        // Betting time runs from phaseStart, which is set once per reset; the banker time runs
	        // from lastInputTime, which startPhase sets.
	        long betElapsed = (now - phaseStart) / 1000;
	        long cashElapsed = (now - lastInputTime) / 1000;

	        // With roundTime 600 and 4 s elapsed, 10 - 4 = 6. When elapsed reaches 10 the value is
	        // no longer updated and stays at 1.
	        if (betElapsed < roundTime / 60) {
	            bettingSecondsLeft = roundTime / 60 - (int) betElapsed;
	        }
	        if (cashElapsed < roundTime / 60) {
	            cashSecondsLeft = roundTime / 60 - (int) cashElapsed;
	        }
	    }
	}

	/**
	 * Server update of one seat's six stakes; bytes are read unsigned, so 0..255 chips per cell.
	 * Out-of-range seats are ignored, and a shorter array leaves the remaining cells as they were.
	 */
	public void setSeatBets(int seat, byte[] data) {
	    if (seat < 0 || seat >= 8) {
	        return;
	    }
	    for (int i = 0; i < 6 && i < data.length; ++i) {
	        this.bets[seat][i] = data[i] & 0xFF;
	    }
	    int mySeat = this.findMySeatIndex();
	    // For this player's own seat the server counts also replace selectedBets, so later presses
	    // add to the confirmed totals.
	    if (mySeat == seat) {
	        for (int j = 0; j < 6 && j < data.length; ++j) {
	            this.selectedBets[j] = data[j] & 0xFF;
	        }
	    }
	}

	/**
	 * True when the seat has a positive stake on any of the six cells; false for seats outside
	 * 0..7.
	 */
	public boolean hasBetsOn(int seat) {
	    if (seat < 0 || seat >= 8) {
	        return false;
	    }
	    for (int i = 0; i < 6; ++i) {
	        if (this.bets[seat][i] <= 0) continue;
	        return true;
	    }
	    return false;
	}

	public boolean hasMyBets() {
	    int mySeat = this.findMySeatIndex();
	    return this.hasBetsOn(mySeat);
	}

	/**
	 * Whether this client may act now. The host never may. While betting, every other player may.
	 * During the banker phase only the player seated at bankerSeat may. Otherwise no one may.
	 */
	public boolean isMyTurn() {
	    if (TerrainMidlet.myInfo.playerId == this.myIndex) {
	        return false;
	    }
	    if (this.forceBetting) {
	        return true;
	    }
	    if (this.isCashPhase) {
	        if (this.bankerSeat < 0 || this.bankerSeat >= players.size()) {
	            return false;
	        }
	        PlayerInfo p = (PlayerInfo) players.elementAt(this.bankerSeat);
	        return p.playerId == TerrainMidlet.myInfo.playerId;
	    }
	    return false;
	}
	
	/** Per frame: the scenery and the round's timers; the table's keys are read in handleInput, which an open pick list or menu takes first. */
	@Override
	public final void update() {
	    updateCommands();
	}

	@Override
	public final void handleInput() {
	    // The table's own keys are read before the base class handling, and each handled key is
	    // cleared, so the base class does not see it again.
	    readKeys();
	    super.handleInput();
	}

	/**
	 * Handles one frame of input in a fixed order: touch cells, key 0 roll, cursor keys, betting
	 * keys, banker keys, then the three commands. Because keys are cleared as they are used, an
	 * earlier block takes a key before later blocks see it. Exceptions are printed so one bad
	 * frame does not stop input.
	 */
	private void readKeys() {
	    try {
	        handleTouchInput(); // xử lý chạm trên màn hình cảm ứng

	        if (GameCanvas.inputKey[0]) {
	            // This check runs first, so in the banker phase key 0 always rolls here and the
	            // later key-0 checks never see it.
	            if (this.isCashPhase && this.isMyTurn()) {
	                GameCanvas.inputKey[0] = false;
	                this.sendRoll();
	            }
	        }

	        // Cursor keys move one step per frame and end this call, so a cursor key pressed with
	        // another key swallows the other key for that frame.
	        if (this.isBetPhase || this.isBankerPhase) {
	            if (this.isMyTurn()) {
	                if (GameCanvas.inputKey[2]) { // UP
	                    GameCanvas.inputKey[2] = false;
	                    // Up and down both switch rows, keeping the column: 1 becomes 4 and 4
	                    // becomes 1.
	                    this.cursorIndex = (this.cursorIndex >= 3) ? this.cursorIndex - 3 : this.cursorIndex + 3;
	                    return;
	                }
	                if (GameCanvas.inputKey[4]) { // LEFT
	                    GameCanvas.inputKey[4] = false;
	                    // Left and right step through 0..5 with wrap-around, moving across rows:
	                    // left from 0 goes to 5.
	                    this.cursorIndex = (this.cursorIndex - 1 < 0) ? 5 : this.cursorIndex - 1;
	                    return;
	                }
	                if (GameCanvas.inputKey[6]) { // RIGHT
	                    GameCanvas.inputKey[6] = false;
	                    this.cursorIndex = (this.cursorIndex + 1 > 5) ? 0 : this.cursorIndex + 1;
	                    return;
	                }
	                if (GameCanvas.inputKey[8]) { // DOWN
	                    GameCanvas.inputKey[8] = false;
	                    this.cursorIndex = (this.cursorIndex < 3) ? this.cursorIndex + 3 : this.cursorIndex - 3;
	                    return;
	                }
	            }
	        }

	        if (this.isBetPhase && this.isMyTurn()) {
	            // phím số chọn trực tiếp con vật để cược
	            for (int i = 0; i < 6; ++i) {
	                // bỏ qua ô 4
	                if (i == 4) continue;

	                // Key i+1 picks cell i directly. Cell 4 would be key 5, which is kept as the
	                // "use the cursor cell" key below, so cell 4 is only reachable by cursor or
	                // touch.
	                if (GameCanvas.inputKey[i + 1]) {
	                    GameCanvas.inputKey[i + 1] = false;
	                    this.cursorIndex = i;
	                    this.selectedBets[i] += 1;
	                    if (this.selectedBets[i] > 6) {
	                        this.selectedBets[i] = 6;
	                    }
	                    this.sendBets();
	                }
	            }

	            // phím 5: cược vào ô đang chọn
	            if (GameCanvas.inputKey[5] && !this.roundRunning && this.isBetPhase) {
	                // Consuming key 5 here means that, while betting, key 5 places a chip instead
	                // of firing the Cược command; only touch key 2 still reaches that command
	                // below.
	                GameCanvas.inputKey[5] = false;
	                this.selectedBets[this.cursorIndex] += 1;
	                if (this.selectedBets[this.cursorIndex] > 6) {
	                    this.selectedBets[this.cursorIndex] = 6;
	                }
	                this.sendBets();
	            }

	            // phím 0: gửi cược
	            if (GameCanvas.inputKey[0]) {
	                GameCanvas.inputKey[0] = false;
	                this.sendBets();
	            }
	        }

	        // Keypad version of the two-step move in onItemPicked, with the same source rule (some
	        // other non-host chips on the cell) and the same target rule (a different cell).
	        if (this.isBankerPhase && this.isMyTurn()) {
	            int mySeat = this.findMySeatIndex();
	            if (mySeat < 0) return;

	            for (int i = 0; i < 6; ++i) {
	                if (i == 4) continue; // bỏ qua ô 4

	                if (GameCanvas.inputKey[i + 1]) {
	                    GameCanvas.inputKey[i + 1] = false;
	                    this.cursorIndex = i;

	                    // Picks by number follow the same source-then-target order as touch, so
	                    // mixing touch and keys continues the same pending move.
	                    if (this.selectingSource) {
	                        boolean found = false;
	                        for (int j = 0; j < 8; ++j) {
	                            if (j >= players.size()) continue;
	                            PlayerInfo p = (PlayerInfo) players.elementAt(j);
	                            if (p.playerId != -1 && p.playerId != this.myIndex && this.bets[j][i] > 0) {
	                                found = true;
	                                break;
	                            }
	                        }
	                        if (!found) {
	                            GameCanvas.sendDialog("Con v\u1eadt n\u00e0y kh\u00f4ng c\u00f3 chip \u0111\u1ec3 t\u1ea3!");
	                        } else {
	                            this.sourceIndex = i;
	                            this.selectingSource = false;
	                            GameCanvas.sendDialog("\u0110\u00e3 ch\u1ecdn ngu\u1ed3n: " + this.itemNames[i] + ". Ch\u1ecdn \u0111\u00edch \u0111\u1ec3 t\u1ea3.");
	                        }
	                    } else {
	                        if (i == this.sourceIndex) {
	                            GameCanvas.sendDialog("Kh\u00f4ng th\u1ec3 t\u1ea3 c\u00f9ng m\u1ed9t con v\u1eadt!");
	                        } else {
	                            this.targetIndex = i;
	                            this.sendTransfer(this.sourceIndex, this.targetIndex);
	                            GameCanvas.sendDialog("\u0110\u00e3 t\u1ea3: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex]);
	                            this.sourceIndex = this.targetIndex = -1;
	                            this.selectingSource = true;
	                        }
	                    }
	                }
	            }

	            // phím 5: chọn nguồn / đích theo ô đang chọn
	            if (GameCanvas.inputKey[5] && !this.roundRunning) {
	                // Key 5 acts on the cursor cell; it is cleared here while no result is
	                // showing, so in that case it does not also fire the Tả command.
	                GameCanvas.inputKey[5] = false;

	                if (this.selectingSource) {
	                    boolean found = false;
	                    for (int j = 0; j < 8; ++j) {
	                        if (j >= players.size()) continue;
	                        PlayerInfo p = (PlayerInfo) players.elementAt(j);
	                        if (p.playerId != -1 && p.playerId != this.myIndex && this.bets[j][this.cursorIndex] > 0) {
	                            found = true;
	                            break;
	                        }
	                    }
	                    if (!found) {
	                        GameCanvas.sendDialog("Con v\u1eadt n\u00e0y kh\u00f4ng c\u00f3 chip \u0111\u1ec3 t\u1ea3!");
	                    } else {
	                        this.sourceIndex = this.cursorIndex;
	                        this.selectingSource = false;
	                        GameCanvas.sendDialog("\u0110\u00e3 ch\u1ecdn ngu\u1ed3n: " + this.itemNames[this.cursorIndex] + ". Ch\u1ecdn \u0111\u00edch \u0111\u1ec3 t\u1ea3.");
	                    }
	                } else {
	                    if (this.cursorIndex == this.sourceIndex) {
	                        GameCanvas.sendDialog("Kh\u00f4ng th\u1ec3 t\u1ea3 c\u00f9ng m\u1ed9t con v\u1eadt!");
	                    } else {
	                        this.targetIndex = this.cursorIndex;
	                        this.sendTransfer(this.sourceIndex, this.targetIndex);
	                        GameCanvas.sendDialog("\u0110\u00e3 t\u1ea3: " + this.itemNames[this.sourceIndex] + " -> " + this.itemNames[this.targetIndex]);
	                        this.sourceIndex = this.targetIndex = -1;
	                        this.selectingSource = true;
	                    }
	                }
	            }

	            // phím 0: người cầm cái lắc
	            if (GameCanvas.inputKey[0]) {
	                GameCanvas.inputKey[0] = false;
	                this.sendRoll();
	            }
	        }

	        // Key 5 or touch key 2 runs the centre command when no earlier block has consumed the
	        // key, for example in the lobby.
	        if (GameCanvas.inputKey[5] || TouchKeys.isPressed((byte) 2)) {
	            GameCanvas.inputKey[5] = false;
	            if (this.Current != null && this.Current.action != null) {
	                this.Current.action.perform();
	            }
	        }

	        // Key 12 or touch key 0 opens the menu command; the whole condition requires
	        // keyReleased[5] to be false.
	        if ((GameCanvas.inputKey[12] || TouchKeys.isPressed((byte) 0)) && !GameCanvas.keyReleased[5]) {
	            GameCanvas.inputKey[12] = false;
	            if (this.menuCommand != null && this.menuCommand.action != null) {
	                this.menuCommand.action.perform();
	            }
	        }

	        // Key 13 always runs the skip command when one exists; touch key 1 only does so when
	        // keyReleased[5] is false.
	        if (GameCanvas.inputKey[13] || (TouchKeys.isPressed((byte) 1) && !GameCanvas.keyReleased[5])) {
	            GameCanvas.inputKey[13] = false;
	            if (this.skipCommand != null && this.skipCommand.action != null) {
	                this.skipCommand.action.perform();
	            }
	        }

	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}

	/**
	 * Plain comparison; -1 matches no seat index used by drawPlayers.
	 */
	public boolean isBankerSeat(int seat) {
	    return this.bankerSeat == seat;
	}
	
	@Override
	public void paint(Graphics g) {
	    // Draws in layers: background and bottom panels, the dish with three animals, the two rows
	    // of cells, the seats, status text, then the command labels in screen coordinates. Any
	    // exception ends the frame quietly.
	    try {
	        Background.draw(g);
	        g.setColor(0, 102, 102);
	        g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);

	        // On touch screens the panels are drawn 20 px higher than on key devices.
	        if (GameCanvas.isTouch) {
	            g.translate(0, -15);
	            g.translate(0, -5);
	        }

	        // nền và đường viền phía dưới
	        int panelHeight = 45;
	        g.setColor(0xC5D6EE);
	        g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, panelHeight);

	        // One strip per 33 px of width, starting at x 33, forms the edge above the bottom
	        // panel.
	        int numRows = GameCanvas.wdith / lineImage.getWidth();
	        for (int i = 0; i < numRows; ++i) {
	            g.drawRegion(lineImage, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
	        }

	        int topLayoutY = GameCanvas.hieght - 68;
	        g.fillRect(0, topLayoutY, GameCanvas.wdith, 68);

	        int cornerY = GameCanvas.hieght - 108;
	        g.fillRect(0, cornerY, 75, panelHeight);
	        g.fillRect(GameCanvas.wdith - 75, cornerY, 75, panelHeight);

	        g.setColor(0x6A95BD);
	        g.drawRect(-1, GameCanvas.hieght - 108, 76, panelHeight);
	        g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, panelHeight);

	        g.setColor(0x2449);
	        g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
	        g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

	        for (int i = 0; i < GameCanvas.wdith; ++i) {
	            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
	        }

	        g.setColor(0x6A95BD);
	        g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

	        for (int i = 0; i < 2; ++i) {
	            g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
	            g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
	        }

	        g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
	        g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);

	        // Removes the vertical offset used for the panels; touch screens then shift the table
	        // 15 px up.
	        g.translate(0, -g.getTranslateY());
	        if (GameCanvas.isTouch) {
	            g.translate(0, -15);
	        }

	        int frameSize = 54; // kích thước một khung hình con vật
	        // Number of animal frames in bauCuaImage; any index beyond it is drawn as frame 0.
	        int maxVisibleItems = bauCuaImage.getHeight() / frameSize;
	        int halfWidth = GameCanvas.gameCanvas.getWidth() / 2;
	        int xCenter = halfWidth - 89;

	        // ba con vật trên đĩa: quay ngẫu nhiên rồi hiện kết quả
	        if (this.timerRunning) {
	            for (int slot = 0; slot < 3; ++slot) {
	                int xStart = xCenter + slot * 62;

	                int itemIndex = 0;
	                try {
	                    long currentTime = System.currentTimeMillis();
	                    long elapsed = currentTime - this.phaseStartTime;

	                    // The dish shows a new random frame every paint until a result exists and
	                    // 3000 ms have passed, then each slot shows its rolled animal.
	                    if (this.roundRunning && elapsed >= 3000) {   // 3 giây sau khi có kết quả
	                        itemIndex = this.rolledDice[slot];
	                    } else if (this.isBetPhase || this.isBankerPhase) {
	                        if (currentTime - this.lastRefresh >= this.refreshInterval) {
	                            this.lastRefresh = currentTime;
	                        }
	                        itemIndex = GameUtil.random(6, 8);
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    return;
	                }

	                // Guards the drawRegion call against indexes beyond the strip, including
	                // whatever GameUtil.random returns.
	                if (itemIndex >= maxVisibleItems) {
	                    itemIndex = 0;
	                }

	                try {
	                    g.drawRegion(bauCuaImage, 0, itemIndex * frameSize, frameSize, frameSize, 0, xStart, 10, 0);
	                } catch (Exception e) {
	                    // bỏ qua nếu không vẽ được
	                }
	            }
	        }

	        // hai hàng ô cược, mỗi hàng 3 con vật
	        int baseX = halfWidth - 65;
	        // Top row: cells 0..2 at y 94, 45 px apart; each may get a cursor ring, a result
	        // highlight and the chip stacks.
	        for (int itemIndex = 0; itemIndex < 3; ++itemIndex) {
	            int xStart = baseX + itemIndex * 45;
	            try {
	                if (this.isMyTurn() && this.cursorIndex == itemIndex) {
	                    g.setColor(0xFF00);
	                    int ringX = xStart + 20;
	                    // The cursor ring is three circles of radius 23, 22 and 21 drawn as dots
	                    // every 10 degrees around the cell centre (xStart+20, 114). Dots outside
	                    // the screen are skipped.
	                    for (int radius = 23; radius >= 21; radius--) {
	                        for (int angle = 0; angle < 360; angle += 10) {
	                            int px = (int) ((double) radius * Math.cos(angle * Math.PI / 180.0)) + ringX;
	                            int py = 114 + (int) ((double) radius * Math.sin(angle * Math.PI / 180.0));
	                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
	                                g.drawLine(px, py, px, py);
	                            }
	                        }
	                    }

	                    g.setColor(0xFFFF00);
	                    g.fillRect(xStart + 19, 138, 3, 6);
	                    int arrowY = 134;
	                    // Arrow below the ring: rows 134 to 137 of widths 3, 5, 7 and 9 px
	                    // (2*half+1), with a 3x6 stem at y 138.
	                    for (int half = 1; half <= 4; half++) {
	                        for (int px = ringX - half; px <= ringX + half; px++) {
	                            g.drawLine(px, arrowY, px, arrowY);
	                        }
	                        arrowY++;
	                    }
	                }

	                g.drawRegion(diceImage, 0, itemIndex * 40, 40, 40, 0, xStart, 94, 0);
	                long elapsed = System.currentTimeMillis() - this.phaseStartTime;
	                // After the 3-second settle, every animal that came up gets a green fill with
	                // its count on top, for example "2" for two matching dice.
	                if (this.roundRunning && this.diceResults[itemIndex] > 0 && elapsed >= 3000) {
	                    g.setColor(0xFF00);
	                    g.fillRect(xStart, 94, 40, 40);
	                    g.drawRegion(diceImage, 0, itemIndex * 40, 40, 40, 0, xStart, 94, 0);
	                    TextRenderer.large.drawString(g, String.valueOf(this.diceResults[itemIndex]), xStart + 20, 114, 2);
	                }

	                this.drawChips(g, xStart, 94, 40, itemIndex);
	            } catch (Exception e) {
	                // bỏ qua ô lỗi
	            }
	        }

	        // Bottom row: cells 3..5, drawn like the top row but 50 px lower (y 144, ring centre
	        // 164).
	        for (int column = 0; column < 3; ++column) {
	            int xStart = baseX + column * 45;
	            int itemIndex = column + 3;
	            try {
	                if (this.isMyTurn() && this.cursorIndex == itemIndex) {
	                    g.setColor(0xFF00);
	                    int ringX = xStart + 20;
	                    for (int radius = 23; radius >= 21; radius--) {
	                        for (int angle = 0; angle < 360; angle += 10) {
	                            int px = (int) ((double) radius * Math.cos(angle * Math.PI / 180.0)) + ringX;
	                            int py = 164 + (int) ((double) radius * Math.sin(angle * Math.PI / 180.0));
	                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
	                                g.drawLine(px, py, px, py);
	                            }
	                        }
	                    }

	                    g.setColor(0xFFFF00);
	                    g.fillRect(xStart + 19, 188, 3, 6);
	                    int arrowY = 184;
	                    for (int half = 1; half <= 4; half++) {
	                        for (int px = ringX - half; px <= ringX + half; px++) {
	                            g.drawLine(px, arrowY, px, arrowY);
	                        }
	                        arrowY++;
	                    }
	                }

	                g.drawRegion(diceImage, 0, itemIndex * 40, 40, 40, 0, xStart, 144, 0);
	                long elapsed = System.currentTimeMillis() - this.phaseStartTime;
	                if (this.roundRunning && this.diceResults[itemIndex] > 0 && elapsed >= 3000) {
	                    g.setColor(0xFF00);
	                    g.fillRect(xStart, 144, 40, 40);
	                    g.drawRegion(diceImage, 0, itemIndex * 40, 40, 40, 0, xStart, 144, 0);
	                    TextRenderer.large.drawString(g, String.valueOf(this.diceResults[itemIndex]), xStart + 20, 164, 2);
	                }

	                this.drawChips(g, xStart, 144, 40, itemIndex);
	            } catch (Exception e) {
	                // bỏ qua ô lỗi
	            }
	        }

	        g.setColor(0, 102, 102);
	        g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
	        this.drawPlayers(g);

	        // While a result is showing, the banner replaces the countdowns.
	        if (this.roundRunning) {
	            TextRenderer.large.drawString(g, "K\u1ebeT QU\u1ea2!", GameCanvas.hw, 64, 2);

	            for (int i = 0; i < this.players.size(); ++i) {
	                PlayerInfo pl = (PlayerInfo) this.players.elementAt(i);
	                // Only this player's own seat is reported, and only when the amount is
	                // non-zero.
	                if (pl.playerId != TerrainMidlet.myInfo.playerId || this.winnings[i] == 0) continue;
	                String text = this.winnings[i] > 0
	                        ? "Th\u1eafng: +" + this.winnings[i] + " xu"
	                        : "Thua: " + this.winnings[i] + " xu";
	                TextRenderer.normal.drawString(g, text, GameCanvas.hw, 182, 2);
	            }

	            if (this.timerRunning && this.phaseStartTime > 0) {
	                long remainingMs = this.resetDelay - (System.currentTimeMillis() - this.phaseStartTime);
	                if (remainingMs > 0) {
	                    // Rounds the remaining time up: 2500 ms left shows "3s"; the message
	                    // appears only in the last three seconds.
	                    int seconds = (int) (remainingMs / 1000) + 1;
	                    if (seconds <= 3) {
	                        TextRenderer.normal.drawString(g, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
	                    }
	                }
	            }
	        } else {
	            int minutes = this.roundTime / 60;
	            TextRenderer.normal.drawString(g, "Th\u1eddi gian: " + minutes + "s", GameCanvas.hw, 59, 2);

	            if (this.forceBetting) {
	                TextRenderer.normal.drawString(g, "Giai \u0111o\u1ea1n c\u01b0\u1ee3c - " + this.bettingSecondsLeft + "s", GameCanvas.hw, 74, 2);
	            } else if (this.isCashPhase) {
	                // A zero value is replaced by roundTime before it is shown, so the text can
	                // read 600s until updateTimers supplies a count.
	                if (this.cashSecondsLeft == 0) {
	                    this.cashSecondsLeft = this.roundTime;
	                }
	                String t2b = "Giai \u0111o\u1ea1n t\u1ea3 - " + this.cashSecondsLeft + "s";
	                if (this.bankerSeat >= 0 && this.bankerSeat < this.players.size()) {
	                    PlayerInfo banker = (PlayerInfo) this.players.elementAt(this.bankerSeat);
	                    t2b = "T\u1ea3 c\u01b0\u1ee3c - " + banker.name + " - " + this.cashSecondsLeft + "s";
	                }
	                TextRenderer.normal.drawString(g, t2b, GameCanvas.hw, 74, 2);
	            } else if (this.allReady && !this.gameStarted) {
	                TextRenderer.normal.drawString(g, "T\u1ea5t c\u1ea3 \u0111\u00e3 s\u1eb5n s\u00e0ng - B\u1eaft \u0111\u1ea7u game!", GameCanvas.hw, 79, 2);
	            }
	        }

	        // Transfer hint sits just under the board at y 319 (204 + 115).
	        this.drawTransferHint(g, 204);

	        TextRenderer.normal.drawString(g, RoomInfo.statusText, GameCanvas.hw, 230, 2);
	        if (this.score != 0) {
	            TextRenderer.normal.drawString(g, this.score + Strings.currency(), GameCanvas.wdith / 2, 250, 3);
	        }

	        // Back to screen coordinates with a full clip, so the touch keys and labels are always
	        // placed against the real screen edges.
	        g.translate(-g.getTranslateX(), -g.getTranslateY());
	        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
	        TouchKeys.paint(g);

	        int bottomMargin = GameCanvas.isTouch ? 12 : 3;
	        // Labels are hidden while a text input or pick list is open; the left, centre and
	        // right commands sit at the left edge, centre and right edge.
	        if (GameCanvas.inputSystem == null && !GameCanvas.selectList.active) {
	            if (this.menuCommand != null) {
	                TextRenderer.menu.drawString(g, this.menuCommand.label, 5, GameCanvas.hieght - TextRenderer.menu.getHeight() - bottomMargin, 0);
	            }
	            if (this.Current != null) {
	                TextRenderer.menu.drawString(g, this.Current.label, GameCanvas.hw, GameCanvas.hieght - TextRenderer.menu.getHeight() - bottomMargin, 2);
	            }
	            if (this.skipCommand != null) {
	                TextRenderer.menu.drawString(g, this.skipCommand.label, GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.menu.getHeight() - bottomMargin, 1);
	            }
	        }
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}


	@Override
	public final void updateCommands() {
	    // The scenery advances every frame; the timers and the automatic reset only run while a
	    // phase flag is set.
	    SceneryRenderer.update();
	    if (this.isBetPhase || this.isBankerPhase) {
	        this.updateTimers();
	    }

	}
	
	/**
	 * Draws every seated player (avatar, overlay, skill icon, name, stake chip, money and ready
	 * status) at the seat positions from the base class.
	 */
	public void drawPlayers(Graphics graphics) {
	    if (players.size() == 0) {
	        return;
	    }

	    // In any mode but 7 each list index uses its own seat position; indexes 8 and above are
	    // never drawn.
	    if (gameMode != 7) {
	        // mỗi người chơi ở ghế riêng
	        for (int idx = 0; idx < 8; ++idx) {
	            if (idx >= players.size()) {
	                continue;
	            }

	            PlayerInfo p = (PlayerInfo) players.elementAt(idx);
	            if (p.playerId == -1) {
	                continue;
	            }

	            // Odd indexes count as the left side: the avatar shifts 2 px left and faces
	            // direction 0; even indexes shift right and face 2.
	            boolean isLeftSide = idx % 2 != 0;
	            byte avatarIdx = p.avatarIndex;
	            int anchorX = xPositions[idx];
	            anchorX += isLeftSide ? -2 : 2;

	            int anchorY = yPositions[idx];
	            anchorY += GameCanvas.isTouch ? 8 : 13;

	            int facingDir = isLeftSide ? 0 : 2;

	            Player.drawItem(graphics, avatarIdx, 5, anchorX, anchorY, facingDir, p.itemGroup);

	            if (p.overlayImage != null) {
	                graphics.drawImage(p.overlayImage, xPositions[idx] - 18, yPositions[idx] - (TouchKeys.overlayOffset - 4), 0);
	            }

	            BoardRoomScreen.drawIcon(graphics, p.skillItem, xPositions[idx], yPositions[idx] - 21, 3);

	            if (isCashPhase && isBankerSeat(idx)) {
	                // Both name branches give the same result: primary for right-side seats,
	                // except in mode 5, where every name uses secondary.
	                TextRenderer nameColor = (gameMode != 5 && !isLeftSide) ? TextRenderer.primary : TextRenderer.secondary;
	                nameColor.drawString(graphics, p.name, xPositions[idx], yPositions[idx] + 15, 2);
	            } else {
	                TextRenderer nameColor = (gameMode != 5 && !isLeftSide) ? TextRenderer.primary : TextRenderer.secondary;
	                nameColor.drawString(graphics, p.name, xPositions[idx], yPositions[idx] + 15, 2);
	            }

	            drawBetAmount(graphics, idx, xPositions[idx], yPositions[idx] + 5);

	            drawPlayerMoney(graphics, p, xPositions[idx], yPositions[idx] + 25);

	            drawPlayerStatus(graphics, p, xPositions[idx], yPositions[idx], idx);
	        }
	    } else {
	        // chế độ 7: mọi người chơi vẽ tại ghế đầu tiên
	        for (int i = 0; i < players.size(); ++i) {
	            PlayerInfo p = (PlayerInfo) players.elementAt(i);
	            if (p.playerId == -1) {
	                continue;
	            }

	            boolean isLeftSide = i % 2 != 0;
	            byte avatarIdx = p.avatarIndex;

	            // In mode 7 every player is drawn at seat 0's position, one on top of another, but
	            // each keeps its own list index for stakes and status.
	            int anchorX = xPositions[0];
	            anchorX += isLeftSide ? -2 : 2;

	            int anchorY = yPositions[0];
	            anchorY += GameCanvas.isTouch ? 8 : 13;

	            int facingDir = isLeftSide ? 0 : 2;

	            Player.drawItem(graphics, avatarIdx, 5, anchorX, anchorY, facingDir, p.itemGroup);

	            if (p.overlayImage != null) {
	                graphics.drawImage(p.overlayImage, xPositions[0] - 18, yPositions[0] - (TouchKeys.overlayOffset - 4), 0);
	            }

	            BoardRoomScreen.drawIcon(graphics, p.skillItem, xPositions[0], yPositions[0] - 21, 3);

	            TextRenderer nameColor = isLeftSide ? TextRenderer.secondary : TextRenderer.primary;
	            nameColor.drawString(graphics, p.name, xPositions[0], yPositions[0] + 15, 2);

	            drawBetAmount(graphics, i, xPositions[0], yPositions[0] + 5);

	            drawPlayerMoney(graphics, p, xPositions[0], yPositions[0] + 25);

	            drawPlayerStatus(graphics, p, xPositions[0], yPositions[0], i);
	        }
	    }
	}

	/**
	 * Sends a move whose source and target were both chosen, then clears them. It only proceeds
	 * when this player's own seat holds chips on the source. If a pick is missing, it prompts for
	 * it instead.
	 */
	public void confirmTransfer() {
	    if (!this.isBankerPhase) return;

	    int mySeat = this.findMySeatIndex();
	    if (mySeat < 0) return;

	    if (this.sourceIndex >= 0 && this.targetIndex >= 0) {
	        if (this.bets[mySeat][this.sourceIndex] > 0) {
	            this.sendTransfer(this.sourceIndex, this.targetIndex);
	            // chuẩn bị cho lượt tả tiếp theo
	            this.sourceIndex = -1;
	            this.targetIndex = -1;
	            this.selectingSource = true;
	        }
	    } else {
	        if (this.sourceIndex < 0) {
	            GameCanvas.sendDialog("Ch\u1ecdn con v\u1eadt ngu\u1ed3n tr\u01b0\u1edbc (c\u00f3 c\u01b0\u1ee3c)");
	        } else if (this.targetIndex < 0) {
	            GameCanvas.sendDialog("Ch\u1ecdn con v\u1eadt \u0111\u00edch \u0111\u1ec3 t\u1ea3 c\u01b0\u1ee3c");
	        }
	    }

	}

	public void onRoundResult(int first, int second, long value) {


	}

	/**
	 * Zeroes every seat's stakes; the other round arrays are left for the caller to clear.
	 */
	public void clearBets() {
	    for (int i = 0; i < 8; ++i) {
	        for (int j = 0; j < 6; ++j) {
	            this.bets[i][j] = 0;
	        }
	    }

	}

	/**
	 * Full return to the lobby: clears bets, picks, dice, winnings and every phase flag, tells the
	 * server this player is no longer ready, and rebuilds the commands for the lobby.
	 */
	public void resetGame() {
	    this.clearBets();

	    for (int i = 0; i < 6; i++) {
	        selectedBets[i] = 0;
	    }
	    for (int i = 0; i < 3; i++) {
	        this.rolledDice[i] = 0;
	    }
	    for (int i = 0; i < 6; i++) {
	        diceResults[i] = 0;
	    }
	    for (int i = 0; i < 8; i++) {
	        winnings[i] = 0;
	    }

	    this.roundRunning = false;
	    this.isBetPhase = false;
	    this.isBankerPhase = false;
	    this.isCashPhase = false;
	    this.forceBetting = false;
	    this.timerRunning = false; // tắt đồng hồ reset
	    this.isReady = 0;
	    // Runs resetState on the static instance; when that is this screen, it repeats most of the
	    // clearing above.
	    instance6.resetReadyList();

	    // The server side is told the player is no longer ready, matching the local isReady of 0.
	    ServerMessenger.getInstance().setReady(false);

	    this.pendingIndex = -1;
	    this.bankerSeat = -1;
	    this.sourceIndex = -1;
	    this.targetIndex = -1;
	    this.selectingSource = true;
	    this.cursorIndex = 0;
	    this.gameStarted = false;
	    this.allReady = false;
	    this.bettingSecondsLeft = 0;
	    this.cashSecondsLeft = 0;
	    phaseStartTime = 0;
	    this.phaseStart = 0;
	    this.lastRefresh = 0;
	    // Must come last: with every phase flag false it takes the lobby branch and offers Start
	    // or Ready again.
	    this.updateButtons();
	}

	/**
	 * Sends this player's six stakes as one 6-byte array, and only during betting; each value is
	 * 0..6 from the cap.
	 */
	public void sendBets() {
	    if (!isBetPhase) return;

	    byte[] data = new byte[6];
	    for (byte i = 0; i < 6; i++) {
	        // Values above 127 would change sign in the byte cast; the cap of 6 in onItemPicked
	        // and readKeys keeps them small, but setSeatBets can load up to 255.
	        data[i] = (byte) selectedBets[i];
	    }

	    ServerMessenger.getInstance().sendByteArray(data);
	}
	/**
	 * Asks the server to move chips between two cells during the banker phase. The amount sent is
	 * the total other non-host players hold on the source cell, e.g. 3 + 2 = 5. A zero total shows
	 * a dialog instead of sending.
	 */
	public void sendTransfer(int fromAnimal, int toAnimal) {
	    if (!isBankerPhase) return;

	    int transferAmount = 0;
	    for (int i = 0; i < 8; i++) {
	        if (i < players.size()) {
	            PlayerInfo p = (PlayerInfo) players.elementAt(i);
	            if (p.playerId != -1 && p.playerId != myIndex) {
	                transferAmount += bets[i][fromAnimal];
	            }
	        }
	    }
	    if (transferAmount > 0) {
	        // Five bytes: level, map index plus one, source cell, target cell and amount; the cast
	        // keeps only the amount's low 8 bits.
	        ServerMessenger.getInstance().sendFiveBytes(
	        		level,
	                (byte) (currentMapIndex + 1),
	                (byte) fromAnimal,
	                (byte) toAnimal,
	                (byte) transferAmount
	        );
	    } else {
	        GameCanvas.sendDialog("Kh\u00f4ng c\u00f3 chip \u0111\u1ec3 t\u1ea3 \u1edf " + itemNames[fromAnimal] + "!");
	    }
	}

	/**
	 * Takes seconds and stores them times 60, so setRoundTime(15) gives a 15-second countdown.
	 */
	public void setRoundTime(int time) {
	    this.roundTime = time * 60;
	}

	/**
	 * Copies up to 8 seat results; a shorter array leaves the remaining seats' previous values.
	 */
	public void setWinnings(long[] data) {
	    for (int i = 0; i < 8 && i < data.length; ++i) {
	        this.winnings[i] = data[i];
	    }

	}

	/**
	 * Server result of a roll: stores the three faces, counts them, and starts the 3-second settle
	 * and 6-second reset clocks from now.
	 */
	public void startBetting(int first, int second, int third) {
	    this.rolledDice[0] = first;
	    this.rolledDice[1] = second;
	    this.rolledDice[2] = third;
	    this.roundRunning = true;// đã có kết quả lắc
	    this.applyRollResults();// đếm số lần ra của từng con vật
	    phaseStartTime = System.currentTimeMillis();// bắt đầu đếm tới lúc reset
	    this.timerRunning = true;

	}

	/**
	 * Applies a move from the server: every chip that other non-host players have on the source
	 * cell is removed and added to the seat's target cell, and the dialog reports that total.
	 * Invalid seats or cells are ignored.
	 */
	public void transferChips(int seat, int fromAnimal, int toAnimal, int amount) {
	    if (seat < 0 || seat >= 8) return;
	    if (fromAnimal < 0 || fromAnimal >= 6 || toAnimal < 0 || toAnimal >= 6) return;
	    int availableChips = 0;
	    // The total is taken before anything moves, so the dialog reports the full amount moved.
	    for (int i = 0; i < 8; ++i) {
	        if (i >= players.size()) continue;
	    	PlayerInfo player = (PlayerInfo)players.elementAt(i);
	        if (player.playerId != -1 && player.playerId != myIndex) {
	            availableChips += this.bets[i][fromAnimal];
	        }
	    }
	    if (availableChips <= 0) {
	        GameCanvas.sendDialog("Kh\u00f4ng c\u00f3 chip \u0111\u1ec3 t\u1ea3 \u1edf " + itemNames[fromAnimal]);
	        return;
	    }
	    Math.min(availableChips, amount);
	    // Each contributing seat's source cell is zeroed, so the chips end up under the mover's
	    // seat rather than under their owners.
	    for (int i = 0; i < 8; ++i) {
	        if (i >= players.size()) continue;
	    	PlayerInfo player = (PlayerInfo)players.elementAt(i);
	        if (player.playerId != -1 && player.playerId != myIndex) {
	            int chips = this.bets[i][fromAnimal];
	            if (chips > 0) {
	                this.bets[i][fromAnimal] = 0;// bỏ khỏi ô nguồn
	                this.bets[seat][toAnimal] += chips;// cộng vào ô đích

	            }
	        }
	    }
	    if (seat < players.size()) {
	    	PlayerInfo player = (PlayerInfo)players.elementAt(seat);
	        GameCanvas.sendDialog(player.name + " t\u1ea3 " + availableChips + " chip t\u1eeb " + itemNames[fromAnimal] + " sang " + itemNames[toAnimal]);
	        // sendBets does nothing outside the betting phase, so during the banker phase this
	        // call sends nothing.
	        this.sendBets();
	    }

	}

	/** The "Bỏ lượt" (skip) command while it is offered. */
	MenuCommand skipCommand;

	/**
	 * Entry point used before the screen is shown; it starts from a clean lobby via resetGame.
	 */
	public void prepare() {
		resetGame();
	}

	/**
	 * Lets resetGame clear the static instance's state through resetState.
	 */
	void resetReadyList() {
		resetState();
	}

	/**
	 * Public alias that ends in sendRoll when in the banker phase.
	 */
	public void tryRoll() {
		requestRoll();
	}

	/**
	 * Public alias that refreshes isReady from this player's PlayerInfo.
	 */
	public void updateState() {
		updateReadyState();
	}
}
