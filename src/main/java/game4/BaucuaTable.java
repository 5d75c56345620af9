/*
 * Runs the client side of a Bầu Cua dice table. It keeps each seat's chips on six symbols, turns
 * key and touch input into bet or transfer requests sent through MessageSender, and paints the
 * board, the dice and the seats. The server drives each round through applyState (1 opens betting;
 * any other value opens the transfer phase for the seat given by subId), setPlayerBets, setPayouts
 * and setDiceResult. setDiceResult arms a six-second timer that updateTimers checks from tick;
 * when it expires, updateTimers logs the roll and calls resetGame. update and paint run every
 * frame and share cursor, sourceIndex, targetIndex and choosingSource, which hold the two-step
 * pick of a source symbol and then a different target symbol.
 */
package game4;

import java.sql.Timestamp;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Client-side screen for a Bầu Cua table with six symbols, three dice and up to eight seats. The
 * player whose id equals ownerId is the banker: they never bet or act, and their chips are
 * excluded from every count and transfer.
 */
public final class BaucuaTable extends BattleMenu {

    /** Shows the ready state of the players again. */
    public void refreshReady() {
        // Rebuilds the soft-key commands. In the idle state updateMenu re-reads readyState, so the
        // center label switches between the ready and cancel texts.
        updateMenu();
    }

    /**
     * Placeholder that the static initializer replaces. If any of the four resources fails to
     * load, that initializer throws and the class cannot be initialized.
     */
    private static Image baucuaImage = new Image();
    private static Image odatImage = new Image();
    private static Image lineImage = new Image();
    private static Image chipImage = new Image();
    /**
     * Shared by every instance. appendLogEntry keeps at most ten roll summaries here and removes
     * the oldest first.
     */
    public static Vector logs = new Vector();
    /**
     * resetGame calls refresh on this field, so it must be assigned before a round resets. The
     * constructor does not assign it.
     */
    public static BaucuaTable instance;
    private String[] symbolNames;
    /**
     * Only read together with isLocked. When true, it hides the "ok" marks and the all-ready
     * banner that isLocked would otherwise show.
     */
    private boolean alwaysShow;
    /**
     * Start of the countdown, where 0 means unset. updateTimers stamps it on its first call after
     * a reset, and only resetGame clears it, so the countdown runs from that first tick and not
     * from applyState.
     */
    private long timeLimit;
    private final int initialValue;
    /**
     * -1 means no source symbol is picked. Otherwise it holds a symbol index from 0 to 5.
     */
    private int sourceIndex;
    private int targetIndex;
    /**
     * True when the next pick in the transfer phase selects the source. After a source is accepted
     * it is false until a transfer is requested.
     */
    private boolean choosingSource;
    /**
     * Highlighted symbol from 0 to 5. Values 0–2 are the top row of the grid and 3–5 are the
     * bottom row, so adding or subtracting 3 switches rows.
     */
    private int cursor;
    /**
     * Seat index, counted in players, that applyState allows to transfer chips. It is -1 when no
     * seat holds the turn.
     */
    private int result;
    /**
     * While set and alwaysShow is clear, every non-owner seat shows "ok" and paint shows the
     * all-ready banner.
     */
    private boolean isLocked;
    private int betSecondsLeft;
    private int payoutSecondsLeft;
    /**
     * Stamped by each applyState call and used as the base of payoutSecondsLeft.
     */
    private long lastActionTime;
    /**
     * True only in the betting phase opened by applyState(1). It makes canAct return true for
     * every user except the owner.
     */
    private boolean allowAll;
    private boolean payingPhase;
    public int readyState;
    /**
     * Time of the last setDiceResult. Dice faces and winning cells appear 3000 ms after it, and
     * the table resets 6000 ms after it.
     */
    private long roundStartTime;
    /**
     * Set by setDiceResult. While set, paint draws the dice and updateTimers watches for the reset
     * delay.
     */
    private boolean timeoutArmed;
    private final int resetDelay;
    private long lastPollTime;
    private final int pollInterval;
    /**
     * setRoundMinutes stores minutes times 60, but the countdowns and the time label use
     * roundSeconds / 60, which is the minute value counted as seconds. For example,
     * setRoundMinutes(10) gives 600 and a 10-second countdown.
     */
    private int roundSeconds;
    /**
     * Chip counts indexed [seat][symbol], where seat is the position in players. Written by
     * setPlayerBets and moved by transferBetChips.
     */
    private int[][] bets;
    /**
     * The local player's own counts per symbol, capped at 6. saveBets sends the whole array as one
     * message.
     */
    private int[] localBets;
    /**
     * Net result per seat shown after the roll. Positive values are wins, negative values are
     * losses, and 0 shows nothing.
     */
    private long[] payouts;
    private boolean bettingPhase;
    private boolean showingResult;
    /**
     * Transfer-phase flag, set by any applyState value other than 1.
     */
    private boolean currentState;
    /**
     * Stored by setSelectedIndex and reset to -1 with the round.
     */
    private int selectedIndex;
    /**
     * How many of the three dice show each symbol, so the six entries sum to 3 after tallyDice.
     */
    private int[] diceCounts;
    /**
     * Symbol index from 0 to 5 for each die. paint also uses it as the sprite row in baucuaImage.
     */
    private int[] diceFaces;
    private static final int MAX_PLAYERS = 8;
    /**
     * Caps the chips drawn in one cell at four. It also wraps the chip colour row, so the fifth
     * non-owner seat reuses the first colour.
     */
    private static final int CHIP_CIRCLE_PER_ROW = 4;

    /**
     * Sets readyState from the ready flag of the local seat, or to 0 when the local player has no
     * seat in players.
     */
    private void refreshReadyState() {
        int mp = findMyPlayerIndex();
        if (mp >= 0 && mp < players.size()) {
            readyState = ((PlayerInfo) players.elementAt(mp)).ready ? 1 : 0;
        } else {
            readyState = 0;
        }
    }

    /**
     * Builds a line such as "hh:mm:ss: Bầu x2, Cá x1" from diceCounts and appends it to logs. The
     * oldest entry is dropped first even when nothing is appended, so a full log of ten shrinks to
     * nine if every count is zero.
     */
    private void appendLogEntry() {
        if (logs.size() >= 10) {
            logs.removeElementAt(0);
        }
        long time = System.currentTimeMillis();
        // Timestamp.toString has the form yyyy-mm-dd hh:mm:ss.f, so characters 11 to 19 are the
        // clock time.
        String timestamp = (new Timestamp(time)).toString().substring(11, 19);
        String entry = timestamp + ": ";
        boolean first = true;
        for (int i = 0; i < symbolNames.length; ++i) {
            if (diceCounts[i] > 0) {
                if (!first) {
                    entry = entry + ", ";
                }
                entry = entry + symbolNames[i] + " x" + diceCounts[i];
                first = false;
            }
        }
        // When first is still true, no symbol was rolled, so no entry is logged.
        if (!first) {
            logs.addElement(entry);
        }
    }

    /**
     * Adds to diceCounts without clearing it first, so callers must zero the counts beforehand, as
     * applyState and the reset methods do. A face outside 0–5 throws an index exception.
     */
    private void tallyDice() {
        for (int i = 0; i < 3; ++i) {
            diceCounts[diceFaces[i]]++;
        }
    }

    /** Money on the table this round. */
    public long tableMoney;

    /**
     * Integer division truncates to the largest unit that fits. For example, 2,500,000 becomes
     * "2tr" and 999 stays "999". Negative amounts fall through and are printed unchanged.
     */
    private String formatMoney(long amount) {
        if (amount >= 1_000_000_000L) {
            return (amount / 1_000_000_000L) + "tỷ";
        } else if (amount >= 1_000_000L) {
            return (amount / 1_000_000L) + "tr";
        } else if (amount >= 1000L) {
            return (amount / 1000L) + "k";
        }
        return String.valueOf(amount);
    }

    /**
     * Returns the first seat whose id matches the local player, or -1. That index selects both the
     * row in bets and the comparison with result.
     */
    private int findMyPlayerIndex() {
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Touch handler for one symbol cell. In the betting phase it raises the local count by one,
     * capped at 6, and resends all six counts. In the transfer phase it performs the same two-step
     * source and target pick as the keypad path in update.
     */
    private void placeBet(int index) {
        if (!canAct()) {
            return;
        }
        if (bettingPhase) {
            localBets[index]++;
            if (localBets[index] > 6) {
                localBets[index] = 6;
            }
            saveBets();
        } else if (currentState) {
            if (findMyPlayerIndex() < 0) {
                return;
            }
            if (choosingSource) {
                // A symbol is accepted as a source only if some occupied, non-owner seat has chips
                // on it. The chips do not have to be the local player's.
                for (int p = 0; p < 8; p++) {
                    if (p < players.size()) {
                        int playerId = ((PlayerInfo) players.elementAt(p)).id;
                        if (playerId != -1 && playerId != ownerId && bets[p][index] > 0) {
                            sourceIndex = index;
                            choosingSource = false;
                            GameCanvas.sendDialog("Đã chọn nguồn: " + symbolNames[index] + ". Chọn đích để tả.");
                            return;
                        }
                    }
                }
                GameCanvas.sendDialog("Con vật này không có chip để tả!");
            } else if (index != sourceIndex) {
                targetIndex = index;
                transferChips(sourceIndex, index);
                GameCanvas.sendDialog("Đã tả: " + symbolNames[sourceIndex] + " -> " + symbolNames[targetIndex]);
                sourceIndex = -1;
                targetIndex = -1;
                choosingSource = true;
            } else {
                GameCanvas.sendDialog("Không thể tả cùng một con vật!");
            }
        }
    }

    /**
     * Starts idle: with no phase flag set, updateMenu gives the Menu and ready or start commands.
     * Exceptions from setup are printed and swallowed, so the screen still opens.
     */
    public BaucuaTable() {
        this.diceCounts = new int[6];
        this.diceFaces = new int[3];
        this.roundSeconds = 600;
        this.bets = new int[8][6];
        this.localBets = new int[6];
        this.payouts = new long[8];
        this.bettingPhase = false;
        this.currentState = false;
        this.selectedIndex = -1;
        this.symbolNames = new String[]{
                "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"
        };
        this.initialValue = 1;
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.choosingSource = true;
        this.cursor = 0;
        this.result = -1;
        this.isLocked = false;
        this.alwaysShow = false;
        this.betSecondsLeft = 0;
        this.payoutSecondsLeft = 0;
        this.lastActionTime = 0L;
        this.allowAll = false;
        this.payingPhase = false;
        this.readyState = 0;
        this.roundStartTime = 0L;
        this.timeoutArmed = false;
        this.resetDelay = 6000;
        this.lastPollTime = 0L;
        this.pollInterval = 200;

        try {
            updateMenu();
            resetRound();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Loads the board, cell, frame-line and chip sheets once for the class. Any failure is
        // rethrown unchecked, which fails class initialization.
        try {
            String path = "/baucua.png";
            baucuaImage = Image.createImage(path);
            odatImage = Image.createImage("/odat.png");
            lineImage = Image.createImage("/map/line.png");
            chipImage = Image.createImage("/chip.png");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Maps a click to a symbol cell in a 3×2 grid. The origin is the screen centre minus 65, cells
     * are 40 px wide and 45 px apart, the top row starts at y 84 and the bottom row at y 134. For
     * example, with a 240-wide screen rx is 55, so the middle top cell spans x 100–140. A hit both
     * moves the cursor and places the bet.
     */
    private void handleTouchInput() {
        if (!canAct()) {
            return;
        }

        if (GameCanvas.onClick) {
            int rx = GameCanvas.wdith / 2 - 65;
            int boxSize = 40;
            int boxGap = 45;

            for (int i = 0; i < 3; i++) {
                int bx = rx + i * boxGap;
                if (GameCanvas.checkClick(bx, 84, boxSize, boxSize)) {
                    cursor = i;
                    placeBet(i);
                    return;
                }
            }

            for (int i = 0; i < 3; i++) {
                int bx = rx + i * boxGap;
                if (GameCanvas.checkClick(bx, 134, boxSize, boxSize)) {
                    cursor = 3 + i;
                    placeBet(3 + i);
                    return;
                }
            }
        }
    }

    /**
     * Local reset used by the constructor. Unlike resetGame, it sends nothing, does not rebuild
     * the menu and leaves timeLimit and lastPollTime as they are.
     */
    private void resetRound() {
        this.showingResult = false;
        this.bettingPhase = false;
        this.currentState = false;
        this.selectedIndex = -1;
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.choosingSource = true;
        this.cursor = 0;
        this.result = -1;
        this.isLocked = false;
        this.alwaysShow = false;
        this.betSecondsLeft = 0;
        this.payoutSecondsLeft = 0;
        this.payingPhase = false;
        this.allowAll = false;
        this.timeoutArmed = false;
        this.roundStartTime = 0L;

        int i;
        for (i = 0; i < 6; ++i) {
            this.diceCounts[i] = 0;
            this.localBets[i] = 0;
        }

        for (i = 0; i < 3; ++i) {
            this.diceFaces[i] = 0;
        }

        for (i = 0; i < 8; ++i) {
            this.payouts[i] = 0L;
            for (int j = 0; j < 6; ++j) {
                this.bets[i][j] = 0;
            }
        }
    }

    /**
     * Draws up to four chips in the bottom-right corner of one cell, stepping 12 px left for each
     * seat that has chips on this symbol. The label is that seat's count on the symbol.
     */
    private void drawChips(Graphics g, int cellX, int cellY, int cellSize, int symbolIdx) {
        int baseX = cellX + cellSize - 16;
        int baseY = cellY + cellSize - 16;
        int drawn = 0;

        for (int playerIdx = 0; playerIdx < MAX_PLAYERS && drawn < CHIP_CIRCLE_PER_ROW; playerIdx++) {
            if (playerIdx < players.size()) {
                int playerId = ((PlayerInfo) players.elementAt(playerIdx)).id;
                if (playerId != -1 && playerId != ownerId && bets[playerIdx][symbolIdx] > 0) {
                    int val = bets[playerIdx][symbolIdx];
                    int displayX = baseX - drawn * 12;
                    try {
                        int chipIdx = 0;

                        // The chip colour row is the seat's rank among occupied non-owner seats.
                        // For example, with players [owner, A, B], A gets row 0 and B gets row 1.
                        for (int p = 0; p <= playerIdx; p++) {
                            if (p < players.size()) {
                                int pid = ((PlayerInfo) players.elementAt(p)).id;
                                if (pid != -1 && pid != ownerId) {
                                    if (p == playerIdx) {
                                        break;
                                    }
                                    chipIdx++;
                                }
                            }
                        }

                        int imgCol = chipIdx % CHIP_CIRCLE_PER_ROW;

                        // The chip sheet holds 12×12 circles stacked vertically, one row per
                        // colour.
                        g.drawRegion(chipImage, 0, imgCol * 12, 12, 12, 0, displayX, baseY, 0);
                        g.setColor(0x000000);
                        TextRenderer.normalFont.drawText(g, String.valueOf(val), displayX + 6, cellY + cellSize - 8, 2);
                    } catch (Exception e) {
                        // fall back to a coloured square when the chip image cannot be drawn
                        g.setColor(CHIP_COLORS[drawn % 4]);
                        g.fillRect(displayX, baseY, 12, 12);
                        TextRenderer.plainFont.drawText(g, String.valueOf(val), displayX + 6, cellY + cellSize - 8, 2);
                    }
                    drawn++;
                }
            }
        }
    }

    /**
     * Shows the pending transfer under the grid, but only to the player allowed to act in the
     * transfer phase and only once a source is chosen.
     */
    private void drawTransferHint(Graphics g, int cellY) {
        if (!currentState || !canAct() || sourceIndex < 0) {
            return;
        }

        if (targetIndex < 0) {
            String hint = "Nguồn: " + symbolNames[sourceIndex] + " - Chọn đích";
            TextRenderer.normalFont.drawText(g, hint, 10, cellY + 115, 0);
        } else {
            String hint = "Tả: " + symbolNames[sourceIndex] + " -> " + symbolNames[targetIndex];
            TextRenderer.normalFont.drawText(g, hint, 10, cellY + 115, 0);
        }
    }

    /**
     * Fallback chip colours, indexed modulo 4 to match the four rows of the chip sheet.
     */
    private static final int[] CHIP_COLORS = {0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF};

    /**
     * Draws a seat's total chips over all six symbols inside a chip of that seat's colour. It
     * skips empty seats, the owner and seats with no chips.
     */
    private void drawPlayerBetCount(Graphics g, int targetPlayerIdx, int labelX, int labelY) {
        if (targetPlayerIdx < 0 || targetPlayerIdx >= players.size()) return;
        int targetId = ((PlayerInfo) players.elementAt(targetPlayerIdx)).id;
        if (targetId == -1 || targetId == ownerId) return;
        int tb = 0;
        for (int b = 0; b < 6; b++) tb += bets[targetPlayerIdx][b];
        if (tb <= 0) return;

        try {
            int chipIdx = 0;
            for (int p = 0; p <= targetPlayerIdx; p++) {
                if (p < players.size()) {
                    int pid = ((PlayerInfo) players.elementAt(p)).id;
                    if (pid != -1 && pid != ownerId) {
                        if (p == targetPlayerIdx) break;
                        chipIdx++;
                    }
                }
            }

            int imgCol = chipIdx % CHIP_CIRCLE_PER_ROW;
            g.drawRegion(chipImage, 0, imgCol * 12, 12, 12, 0, labelX - 6, labelY, 0);
            g.setColor(0x000000);
            TextRenderer.normalFont.drawText(g, String.valueOf(tb), labelX, labelY + 8, 2);
            // Returning here skips the fallback, which only runs when drawing from the chip sheet
            // threw.
            return;
        } catch (Exception e) {
            // fall back to an outlined coloured square when the chip image cannot be drawn
        }

        // The index is computed again because the copy inside the try block is out of scope here.
        int chipIdx = 0;
        for (int p = 0; p <= targetPlayerIdx; p++) {
            if (p < players.size()) {
                int pid = ((PlayerInfo) players.elementAt(p)).id;
                if (pid != -1 && pid != ownerId) {
                    if (p == targetPlayerIdx) break;
                    chipIdx++;
                }
            }
        }
        g.setColor(CHIP_COLORS[chipIdx % 4]);
        g.fillRect(labelX - 6, labelY, 12, 12);
        g.setColor(0x000000);
        g.drawRect(labelX - 6, labelY, 12, 12);
        TextRenderer.plainFont.drawText(g, String.valueOf(tb), labelX, labelY + 8, 2);
    }

    /**
     * For example, a balance of 1,500,000 is shown as "1tr" followed by the currency unit.
     */
    private void drawPlayerMoney(Graphics g, PlayerInfo p, int x, int y) {
        if (p != null && p.id != -1) {
            String formatted = this.formatMoney(p.money) + Strings.currencyUnit();
            TextRenderer.normalFont.drawText(g, formatted, x, y, 2);
        }

    }

    /**
     * "ok" is never drawn in the betting phase, or on the seat that holds the transfer turn.
     * Otherwise it shows on every non-owner seat while locked, or on ready non-owner seats. The
     * owner label is always drawn at the same spot, 32 px above the seat.
     */
    private void drawPlayerStatus(Graphics g, PlayerInfo p, int x, int y, int i) {
        if ((!this.payingPhase || !this.isActivePlayer(i)) && !this.allowAll) {
            if (this.isLocked && !this.alwaysShow) {
                if (p.id != this.ownerId) {
                    TextRenderer.normalFont.drawText(g, "ok", x, y - 32, 2);
                }
            } else if (p.ready && p.id != this.ownerId) {
                TextRenderer.normalFont.drawText(g, "ok", x, y - 32, 2);
            }
        }

        if (p.id == this.ownerId) {
            String text = Strings.ownerLabel();
            TextRenderer.normalFont.drawText(g, text, x, y - 32, 2);
        }

    }

    /**
     * Only in the transfer phase, it sends BattleMenu.playerLevel with the 1-based map index.
     */
    public void submitTurn() {
        if (!this.currentState) {
            return;
        }
        MessageSender.getInstance().sendBytePairQuery(BattleMenu.playerLevel, (byte) (BattleMenu.currentMapIndex + 1));
    }

    public void submitIfPlaying() {
        if (this.currentState) {
            this.submitTurn();
        }
    }

    /**
     * playState 1 opens betting for everyone except the owner. Any other value opens the transfer
     * phase for seat subId, which is a signed byte, so values above 127 arrive negative. Both
     * paths clear the dice and the result view but keep bets, so the chips placed in betting are
     * what gets moved later.
     */
    public void applyState(byte playState, byte subId) {
        this.lastActionTime = System.currentTimeMillis();
        if (playState == 1) {
            this.showingResult = false;
            this.bettingPhase = true;
            this.currentState = false;
            this.allowAll = true;
            // Starting value shown until updateTimers overwrites it from roundSeconds.
            this.betSecondsLeft = 15;
            this.payingPhase = false;
            this.result = -1;
            for (int i = 0; i < 6; ++i) {
                this.diceCounts[i] = 0;
            }
            for (int i = 0; i < 3; ++i) {
                this.diceFaces[i] = 0;
            }
            this.updateMenu();
        } else {
            this.showingResult = false;
            this.bettingPhase = false;
            this.currentState = true;
            this.allowAll = false;
            this.betSecondsLeft = 15;
            this.payingPhase = true;
            this.result = subId;
            for (int i = 0; i < 6; ++i) {
                this.diceCounts[i] = 0;
            }
            for (int i = 0; i < 3; ++i) {
                this.diceFaces[i] = 0;
            }
            this.updateMenu();
        }

    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Picks the soft-key commands from the phase. In the transfer phase, the seat holding the turn
     * gets a transfer command (only if it has chips) and a pass command, and other players get
     * only Menu. In betting, the center command places a bet. When idle, the owner gets start and
     * others get ready or cancel.
     */
    public void updateMenu() {
        if (this.bettingPhase || this.currentState) {
            if (this.currentState && this.result != this.findMyPlayerIndex()) {
                this.leftCommand = new Command("Menu", new MenuBuilder(this));
                this.centerCommand = null;
                this.rightCommand = null;
            } else if (this.currentState && this.result == this.findMyPlayerIndex()) {
                this.leftCommand = new Command("Menu", new MenuBuilder(this));
                if (this.hasMyBets()) {
                    this.centerCommand = new Command("Tả", new TurnReadyAction(this, 6));
                } else {
                    this.centerCommand = null;
                }

                this.rightCommand = new Command("Bỏ lượt", new TurnReadyAction(this, 3));
            } else if (this.bettingPhase) {
                this.leftCommand = new Command("Menu", new MenuBuilder(this));
                this.centerCommand = new Command("Cược", new TurnReadyAction(this, 1));
                this.rightCommand = null;
            }
        } else {
            this.leftCommand = new Command("Menu", new MenuBuilder(this));
            // In the idle branch the owner always gets the start command and never a ready toggle.
            if (this.ownerId == TerrainMidlet.myInfo.id) {
                this.centerCommand = new Command("Bắt đầu", new TurnReadyAction(this, 0));
            } else {
                this.refreshReadyState();
                if (this.readyState == 0) {
                    this.centerCommand = new Command("Sẵn sàng", new TurnReadyAction(this, 0));
                } else {
                    this.centerCommand = new Command("Hủy Sẵn sàng", new TurnReadyAction(this, 0));
                }
            }

            this.rightCommand = null;
        }

    }

    /**
     * After a roll, once resetDelay has passed since roundStartTime, it logs the roll and resets
     * the table. Otherwise, while no result is shown, it recomputes both countdowns from
     * roundSeconds / 60. For example, 600 gives a limit of 10, and 4 s after timeLimit
     * betSecondsLeft is 6.
     */
    public void updateTimers() {
        long now = System.currentTimeMillis();
        if (this.timeoutArmed && this.roundStartTime > 0L && now - this.roundStartTime >= this.resetDelay) {
            this.appendLogEntry();
            this.resetGame();
        } else {
            if (!this.showingResult) {
                if (this.timeLimit == 0L) {
                    this.timeLimit = now;
                }

                long betElapsed = (now - this.timeLimit) / 1000L;
                long payElapsed = (now - this.lastActionTime) / 1000L;
                // Once the elapsed time reaches the limit, the countdown is not written again. It
                // stays at its last value, typically 1, instead of dropping to 0.
                if (betElapsed < (long) (this.roundSeconds / 60)) {
                    this.betSecondsLeft = this.roundSeconds / 60 - (int) betElapsed;
                }

                if (payElapsed < (long) (this.roundSeconds / 60)) {
                    this.payoutSecondsLeft = this.roundSeconds / 60 - (int) payElapsed;
                }
            }
        }
    }

    /**
     * Stores one seat's six counts from the server as unsigned bytes from 0 to 255. Seats outside
     * 0–7 are ignored, and a shorter array updates only its first entries. For the local seat it
     * also overwrites localBets, so the next increment starts from the server's value.
     */
    public void setPlayerBets(int playerIndex, byte[] values) {
        if (playerIndex < 0 || playerIndex >= 8) return;
        int i;
        for (i = 0; i < 6 && i < values.length; ++i) {
            this.bets[playerIndex][i] = values[i] & 255;
        }
        if (this.findMyPlayerIndex() == playerIndex) {
            for (i = 0; i < 6 && i < values.length; ++i) {
                this.localBets[i] = values[i] & 255;
            }
        }
    }

    /**
     * False for any seat outside 0–7, which includes -1 from findMyPlayerIndex.
     */
    public boolean hasBets(int playerIndex) {
        if (playerIndex < 0 || playerIndex >= 8) return false;
        for (int i = 0; i < 6; ++i) {
            if (this.bets[playerIndex][i] > 0) return true;
        }
        return false;
    }

    public boolean hasMyBets() {
        return this.hasBets(this.findMyPlayerIndex());
    }

    /**
     * The owner can never act. In betting, anyone else can, including a user who has no seat. In
     * the transfer phase, only the player sitting at seat result can act.
     */
    public boolean canAct() {
        if (TerrainMidlet.myInfo.id == this.ownerId) return false;
        if (this.allowAll) return true;
        if (!this.payingPhase) return false;
        return this.result >= 0 && this.result < this.players.size() && ((PlayerInfo) this.players.elementAt(this.result)).id == TerrainMidlet.myInfo.id;
    }

    /**
     * Handles one frame of input in a fixed order: touch, then key 0 to submit, then arrows, which
     * move the cursor and return so only one runs per frame. Next come the digit keys for betting
     * or for transfer picks, and finally the three soft keys. Any exception is printed and the
     * rest of the frame is skipped.
     */
    @Override
    public final void update() {
        try {
            this.handleTouchInput();
            if (GameCanvas.inputKey[0] && this.payingPhase && this.canAct()) {
                GameCanvas.inputKey[0] = false;
                this.submitTurn();
            }

            if ((this.bettingPhase || this.currentState) && this.canAct()) {
                // Keys 2 and 8 both switch rows, keeping the column. Keys 4 and 6 step left and
                // right through all six cells and wrap from 0 to 5 and from 5 to 0.
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    if (this.cursor >= 3) {
                        this.cursor -= 3;
                    } else {
                        this.cursor += 3;
                    }
                    return;
                }

                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    --this.cursor;
                    if (this.cursor < 0) {
                        this.cursor = 5;
                    }
                    return;
                }

                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    ++this.cursor;
                    if (this.cursor > 5) {
                        this.cursor = 0;
                    }
                    return;
                }

                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    if (this.cursor < 3) {
                        this.cursor += 3;
                    } else {
                        this.cursor -= 3;
                    }
                    return;
                }
            }

            int idx;
            if (this.bettingPhase && this.canAct()) {
                // Key idx+1 picks symbol idx directly. Key 5 is left out because it acts on the
                // cursor. The arrow block above runs under the same condition and returns first,
                // so only keys 1 and 3 reach this loop.
                for (idx = 0; idx < 6; ++idx) {
                    if (idx != 4 && GameCanvas.inputKey[idx + 1]) {
                        GameCanvas.inputKey[idx + 1] = false;
                        this.cursor = idx;
                        this.localBets[idx]++;
                        if (this.localBets[idx] > 6) {
                            this.localBets[idx] = 6;
                        }

                        this.saveBets();
                    }
                }

                if (GameCanvas.inputKey[5] && !this.showingResult && this.bettingPhase) {
                    GameCanvas.inputKey[5] = false;
                    // Key 5 bets on the highlighted symbol. Clearing the flag keeps the
                    // center-command handler below from also running on this press, unless
                    // BaseScreen2.isKeyPressed(2) reports it.
                    this.localBets[this.cursor]++;
                    if (this.localBets[this.cursor] > 6) {
                        this.localBets[this.cursor] = 6;
                    }

                    this.saveBets();
                }

                // Resends the current counts without changing them.
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.saveBets();
                }
            }

            String message;
            if (this.currentState && this.canAct()) {
                // A player with no seat cannot transfer, and the rest of the frame, including the
                // soft keys, is skipped.
                if (this.findMyPlayerIndex() < 0) {
                    return;
                }

                for (idx = 0; idx < 6; ++idx) {
                    if (idx != 4 && GameCanvas.inputKey[idx + 1]) {
                        GameCanvas.inputKey[idx + 1] = false;
                        this.cursor = idx;
                        if (this.choosingSource) {
                            boolean found = false;

                            for (int p = 0; p < 8; ++p) {
                                if (p < this.players.size()) {
                                    int playerId = ((PlayerInfo) this.players.elementAt(p)).id;
                                    if (playerId != -1 && playerId != this.ownerId && this.bets[p][idx] > 0) {
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            if (found) {
                                this.sourceIndex = idx;
                                this.choosingSource = false;
                                message = "Đã chọn nguồn: " + this.symbolNames[idx] + ". Chọn đích để tả.";
                                GameCanvas.sendDialog(message);
                                // After a source is accepted, the loop keeps scanning, so another
                                // digit pressed in the same frame is taken as the target.
                                continue;
                            }

                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        } else if (idx != this.sourceIndex) {
                            this.targetIndex = idx;
                            this.transferChips(this.sourceIndex, this.targetIndex);
                            message = "Đã tả: " + this.symbolNames[this.sourceIndex] + " -> " + this.symbolNames[this.targetIndex];
                            GameCanvas.sendDialog(message);
                            this.sourceIndex = -1;
                            this.targetIndex = -1;
                            this.choosingSource = true;
                        } else {
                            GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                        }
                    }
                }

                // Key 5 repeats the two-step pick using the cursor as the symbol.
                if (GameCanvas.inputKey[5] && !this.showingResult) {
                    GameCanvas.inputKey[5] = false;
                    boolean canAct;
                    if (this.choosingSource) {
                        canAct = false;

                        for (int playerIndex = 0; playerIndex < 8; ++playerIndex) {
                            if (playerIndex < this.players.size()) {
                                int playerId = ((PlayerInfo) this.players.elementAt(playerIndex)).id;
                                if (playerId != -1 && playerId != this.ownerId && this.bets[playerIndex][this.cursor] > 0) {
                                    canAct = true;
                                    break;
                                }
                            }
                        }

                        if (canAct) {
                            this.sourceIndex = this.cursor;
                            this.choosingSource = false;
                            message = "Đã chọn nguồn: " + this.symbolNames[this.cursor] + ". Chọn đích để tả.";
                            GameCanvas.sendDialog(message);
                        } else {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        }
                    } else if (this.cursor != this.sourceIndex) {
                        this.targetIndex = this.cursor;
                        this.transferChips(this.sourceIndex, this.targetIndex);
                        message = "Đã tả: " + this.symbolNames[this.sourceIndex] + " -> " + this.symbolNames[this.targetIndex];
                        GameCanvas.sendDialog(message);
                        this.sourceIndex = -1;
                        this.targetIndex = -1;
                        this.choosingSource = true;
                    } else {
                        GameCanvas.sendDialog("Không thể tả cùng một con vật!");
                    }
                }

                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    this.submitTurn();
                }
            }

            // Runs whatever the current center command does, as rebuilt by updateMenu.
            if (GameCanvas.inputKey[5] || BaseScreen2.isKeyPressed((byte) 2)) {
                GameCanvas.inputKey[5] = false;
                if (this.centerCommand != null && this.centerCommand.action != null) {
                    this.centerCommand.action.execute();
                }
            }

            if ((GameCanvas.inputKey[12] || BaseScreen2.isKeyPressed((byte) 0)) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[12] = false;
                if (this.leftCommand != null && this.leftCommand.action != null) {
                    this.leftCommand.action.execute();
                }
            }

            // Because && binds tighter than ||, the keyReleased[5] guard applies only to
            // isKeyPressed(1), and inputKey[13] alone always fires the right command.
            if (GameCanvas.inputKey[13] || BaseScreen2.isKeyPressed((byte) 1) && !GameCanvas.keyReleased[5]) {
                GameCanvas.inputKey[13] = false;
                if (this.rightCommand != null && this.rightCommand.action != null) {
                    this.rightCommand.action.execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True when the seat index holds the transfer turn set by applyState.
     */
    public boolean isActivePlayer(int prevIndex) {
        return this.result == prevIndex;
    }

    /**
     * Paints the frame in layers: the background and bottom panels, the dice, two rows of symbol
     * cells with chips, then the seats, the status text, the footer and the soft-key labels. A
     * failure in the first block abandons the frame. Later failures are printed or ignored so the
     * remaining layers still draw.
     */
    @Override
    public void paint(Graphics g) {
        int cellRows;
        int centerX;
        int diceXStart;
        try {
            Assets.drawBackground(g);
            g.setColor(0, 102, 102);
            g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
                g.translate(0, -5);
            }

            g.setColor(12965614);
            g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

            int i;
            // Tiles 33-px strips of the line sheet along the panel edge, starting one strip in
            // from the left.
            for (i = 0; i < GameCanvas.wdith / lineImage.getWidth(); ++i) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
            }

            g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
            g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            g.setColor(6985149);
            g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
            g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
            g.setColor(9289);
            g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
            g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 63);

            for (i = 0; i < GameCanvas.wdith; ++i) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
            }

            g.setColor(6985149);
            g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

            // Anchor 24 is Graphics.RIGHT|TOP, so the right-hand strips end at the given x.
            for (i = 0; i < 2; ++i) {
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 116, 0);
                g.drawRegion(lineImage, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 116, 24);
            }

            g.drawRegion(lineImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            // Clears the vertical translation so the board below is drawn in screen coordinates.
            // Touch screens then get one 15-px upward shift.
            g.translate(0, -g.getTranslateY());
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
            }

            // Number of 54-px dice frames in the sheet. Any frame at or beyond this count falls
            // back to row 0.
            cellRows = baucuaImage.getHeight() / 54;
            centerX = GameCanvas.gameCanvas.getWidth() / 2;
            // The three dice are 62 px apart starting 89 px left of centre. For example, a
            // 240-wide canvas gives x 31, 93 and 155.
            diceXStart = centerX - 89;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // dice: rolling frames during play, the real faces 3s after the result arrives
        if (this.timeoutArmed) {
            // Dice are drawn only after setDiceResult and until the table resets. While a phase
            // flag is set, a random frame shows before the 3000 ms reveal, and frame 0 shows
            // otherwise.
            for (int i = 0; i < 3; ++i) {
                int diceX = diceXStart + i * 62;
                int frame = 0;

                try {
                    long currentTime = System.currentTimeMillis();
                    // The real faces appear three seconds after the result arrives. Until then,
                    // during play, a random frame from GameUtil.random(6, 8) is drawn every paint.
                    if (this.showingResult && currentTime - this.roundStartTime >= 3000L) {
                        frame = this.diceFaces[i];
                    } else if (this.bettingPhase || this.currentState) {
                        if (currentTime - this.lastPollTime >= 200L) {
                            this.lastPollTime = currentTime;
                        }

                        frame = GameUtil.random(6, 8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                if (frame >= cellRows) {
                    frame = 0;
                }

                try {
                    g.drawRegion(baucuaImage, 0, frame * 54, 54, 54, 0, diceX, 10, 0);
                } catch (Exception e) {
                }
            }
        }

        // Same origin as the touch grid, so the drawn cells line up with the click boxes.
        int gridX = centerX - 65;

        // top row of betting cells (symbols 0..2)
        for (int i = 0; i < 3; ++i) {
            int cellX = gridX + i * 45;
            try {
                // The cursor is drawn as a ring of dots every 10° at radii 21–23 around the cell
                // centre (y 114). Below it is a yellow marker: a 3×6 stem and a triangle whose
                // rows widen from 3 to 9 px.
                if (this.canAct() && this.cursor == i) {
                    g.setColor(0x00FF00);
                    int cx = cellX + 20;
                    for (int r = 23; r >= 21; --r) {
                        for (int deg = 0; deg < 360; deg += 10) {
                            double rad = deg * Math.PI / 180.0;
                            int px = (int) (r * Math.cos(rad)) + cx;
                            int py = 114 + (int) (r * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g.drawLine(px, py, px, py);
                            }
                        }
                    }
                    g.setColor(0xFFFF00);
                    g.fillRect(cellX + 19, 138, 3, 6);
                    int ty = 134;
                    for (int n = 1; n <= 4; ++n) {
                        for (int tx = cx - n; tx <= cx + n; ++tx) {
                            g.drawLine(tx, ty, tx, ty);
                        }
                        ty++;
                    }
                }

                // The cell sheet holds one 40-px icon per symbol, stacked in symbol order.
                g.drawRegion(odatImage, 0, i * 40, 40, 40, 0, cellX, 94, 0);
                long elapsed = System.currentTimeMillis() - this.roundStartTime;
                // Three seconds after the roll, each rolled symbol is redrawn on green with its
                // dice count.
                if (this.showingResult && this.diceCounts[i] > 0 && elapsed >= 3000L) {
                    g.setColor(0x00FF00);
                    g.fillRect(cellX, 94, 40, 40);
                    g.drawRegion(odatImage, 0, i * 40, 40, 40, 0, cellX, 94, 0);
                    TextRenderer.titleFont.drawText(g, String.valueOf(this.diceCounts[i]), cellX + 20, 114, 2);
                }
                // Chips are drawn last so they sit on top of the icon and the highlight.
                this.drawChips(g, cellX, 94, 40, i);
            } catch (Exception e) {
            }
        }

        // bottom row of betting cells (symbols 3..5)
        for (int i = 0; i < 3; ++i) {
            // The bottom row mirrors the top row 50 px lower, using symbols 3–5 for the icon,
            // count and chips.
            int cellX = gridX + i * 45;
            int symbol = i + 3;
            try {
                if (this.canAct() && this.cursor == symbol) {
                    g.setColor(0x00FF00);
                    int cx = cellX + 20;
                    for (int r = 23; r >= 21; --r) {
                        for (int deg = 0; deg < 360; deg += 10) {
                            double rad = deg * Math.PI / 180.0;
                            int px = (int) (r * Math.cos(rad)) + cx;
                            int py = 164 + (int) (r * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g.drawLine(px, py, px, py);
                            }
                        }
                    }
                    g.setColor(0xFFFF00);
                    g.fillRect(cellX + 19, 188, 3, 6);
                    int ty = 184;
                    for (int n = 1; n <= 4; ++n) {
                        for (int tx = cx - n; tx <= cx + n; ++tx) {
                            g.drawLine(tx, ty, tx, ty);
                        }
                        ty++;
                    }
                }

                g.drawRegion(odatImage, 0, symbol * 40, 40, 40, 0, cellX, 144, 0);
                long elapsed = System.currentTimeMillis() - this.roundStartTime;
                if (this.showingResult && this.diceCounts[symbol] > 0 && elapsed >= 3000L) {
                    g.setColor(0x00FF00);
                    g.fillRect(cellX, 144, 40, 40);
                    g.drawRegion(odatImage, 0, symbol * 40, 40, 40, 0, cellX, 144, 0);
                    TextRenderer.titleFont.drawText(g, String.valueOf(this.diceCounts[symbol]), cellX + 20, 164, 2);
                }
                this.drawChips(g, cellX, 144, 40, symbol);
            } catch (Exception e) {
            }
        }

        // Repaints the bottom band, then the seats, then either the result view or the phase timer
        // text.
        try {
            g.setColor(0, 102, 102);
            g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
            this.drawPlayers(g);
            int hintPad;
            if (this.showingResult) {
                TextRenderer.titleFont.drawText(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
                // Shows the local seat's net payout, choosing the win or loss text by sign. A
                // payout of 0 is hidden.
                for (int i = 0; i < this.players.size(); ++i) {
                    if (((PlayerInfo) this.players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                        long payout = this.payouts[i];
                        if (payout != 0L) {
                            String text;
                            if (payout > 0L) {
                                text = "Thắng: +" + this.payouts[i] + " xu";
                            } else {
                                text = "Thua: " + this.payouts[i] + " xu";
                            }
                            TextRenderer.normalFont.drawText(g, text, GameCanvas.hw, 182, 2);
                        }
                    }
                }

                long remaining;
                if (this.timeoutArmed && this.roundStartTime > 0L
                        && (remaining = 6000L - (System.currentTimeMillis() - this.roundStartTime)) > 0L) {
                    // Rounds up to whole seconds and appears only in the last three. For example,
                    // 2,400 ms left shows "3s".
                    int seconds = (int) (remaining / 1000L) + 1;
                    hintPad = 3;
                    if (seconds <= 3) {
                        TextRenderer.normalFont.drawText(g, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
                    }
                } else {
                    hintPad = 3;
                }
            } else {
                hintPad = 3;
                // Shows roundSeconds / 60, the same value the countdowns start from.
                int seconds = this.roundSeconds / 60;
                TextRenderer.normalFont.drawText(g, "Thời gian: " + seconds + "s", GameCanvas.hw, 59, 2);
                if (this.allowAll) {
                    TextRenderer.normalFont.drawText(g, "Giai đoạn cược - " + this.betSecondsLeft + "s", GameCanvas.hw, 74, 2);
                } else if (this.payingPhase) {
                    // While the payout countdown is still 0, paint seeds it with the full
                    // roundSeconds (for example 600) until updateTimers writes the shorter value.
                    if (this.payoutSecondsLeft == 0) {
                        this.payoutSecondsLeft = this.roundSeconds;
                    }
                    String text = "Giai đoạn tả - " + this.payoutSecondsLeft + "s";
                    // Names the seat holding the turn when result points at a real seat.
                    if (this.result >= 0 && this.result < this.players.size()) {
                        PlayerInfo active = (PlayerInfo) this.players.elementAt(this.result);
                        text = "Tả cược - " + active.name + " - " + this.payoutSecondsLeft + "s";
                    }
                    TextRenderer.normalFont.drawText(g, text, GameCanvas.hw, 74, 2);
                } else if (this.isLocked && !this.alwaysShow) {
                    TextRenderer.normalFont.drawText(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
                }
            }

            // The hint is drawn 115 px below the given y.
            this.drawTransferHint(g, 204);
            TextRenderer.normalFont.drawText(g, GameScreen.notice, GameCanvas.hw, 230, 2);
            if (this.tableMoney != 0) {
                // Drawn raw, not through formatMoney.
                TextRenderer.normalFont.drawText(g, this.tableMoney + Strings.currencyUnit(), GameCanvas.wdith / 2, 250, 3);
            }

            // Resets translation and clip so the footer and soft-key labels use full-screen
            // coordinates, whatever the board drawing shifted.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            BaseScreen2.drawFooter(g);
            int bottomPad;
            if (GameCanvas.isTouch) {
                bottomPad = 12;
            } else {
                bottomPad = hintPad;
            }

            // Soft-key labels are hidden while a text input or list menu is open.
            if (GameCanvas.inputSystem == null && !GameCanvas.listMenu.active) {
                if (this.leftCommand != null) {
                    TextRenderer.plainFont.drawText(g, this.leftCommand.label, 5,
                            GameCanvas.hieght - TextRenderer.plainFont.getHeight() - bottomPad, 0);
                }
                if (this.centerCommand != null) {
                    TextRenderer.plainFont.drawText(g, this.centerCommand.label, GameCanvas.hw,
                            GameCanvas.hieght - TextRenderer.plainFont.getHeight() - bottomPad, 2);
                }
                if (this.rightCommand != null) {
                    TextRenderer.plainFont.drawText(g, this.rightCommand.label, GameCanvas.wdith - 5,
                            GameCanvas.hieght - TextRenderer.plainFont.getHeight() - bottomPad, 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scheduler.tick runs every frame, but timers only run while a phase flag is set. The
     * post-roll reset in updateTimers therefore fires only while betting or the transfer phase is
     * still active.
     */
    @Override
    public final void tick() {
        Scheduler.tick();
        if (this.bettingPhase || this.currentState) {
            this.updateTimers();
        }

    }

    /**
     * Draws each occupied seat from slotX and slotY with its unit, badge, rank icon, name, bet
     * total, money and status. Even seats face one way and odd seats the other, with a 2-px
     * opposite nudge. gameMode 5 gives every seat rightNameFont.
     */
    public void drawPlayers(Graphics g) {
        if (this.players.size() != 0) {
            PlayerInfo p;
            if (BattleMenu.gameMode != 7) {
                for (int i = 0; i < 8; ++i) {
                    if (i < this.players.size() && (p = (PlayerInfo) this.players.elementAt(i)).id != -1) {
                        int odd = i % 2;
                        boolean right = odd != 0;
                        int x = (right ? -2 : 2) + this.slotX[i];
                        int y = (GameCanvas.isTouch ? 8 : 13) + this.slotY[i];
                        int direction = right ? 0 : 2;
                        Unit.drawGun(g, p.skinIndex, 5, x, y, direction, p.terrainRenderer);
                        if (p.badge != null) {
                            g.drawImage(p.badge, this.slotX[i] - 18, this.slotY[i] - (BaseScreen2.lineHeight - 4), 0);
                        }

                        BattleMenu.drawRankIcon(g, p.iconId, this.slotX[i], this.slotY[i] - 21, 3);
                        TextRenderer nameFont;
                        if (this.payingPhase && this.isActivePlayer(i)) {
                            if (BattleMenu.gameMode != 5 && odd == 0) {
                                nameFont = TextRenderer.leftNameFont;
                            } else {
                                nameFont = TextRenderer.rightNameFont;
                            }
                            nameFont.drawText(g, p.name, this.slotX[i], this.slotY[i] + 15, 2);
                        } else {
                            if (BattleMenu.gameMode != 5 && odd == 0) {
                                nameFont = TextRenderer.leftNameFont;
                            } else {
                                nameFont = TextRenderer.rightNameFont;
                            }
                            nameFont.drawText(g, p.name, this.slotX[i], this.slotY[i] + 15, 2);
                        }

                        // The bet total goes 5 px below the seat, money 25 px below and status 32
                        // px above.
                        this.drawPlayerBetCount(g, i, this.slotX[i], this.slotY[i] + 5);
                        this.drawPlayerMoney(g, p, this.slotX[i], this.slotY[i] + 25);
                        this.drawPlayerStatus(g, p, this.slotX[i], this.slotY[i], i);
                    }
                }
            } else {
                // every player is drawn at the first seat on this map
                for (int i = 0; i < this.players.size(); ++i) {
                    // Seat index i is still passed, so bet totals and status come from each
                    // player's own row.
                    p = (PlayerInfo) this.players.elementAt(i);
                    if (p.id != -1) {
                        int odd = i % 2;
                        boolean right = odd != 0;
                        int x = this.slotX[0] + (right ? -2 : 2);
                        int y = this.slotY[0] + (GameCanvas.isTouch ? 8 : 13);
                        int direction = right ? 0 : 2;
                        Unit.drawGun(g, p.skinIndex, 5, x, y, direction, p.terrainRenderer);
                        if (p.badge != null) {
                            g.drawImage(p.badge, this.slotX[0] - 18, this.slotY[0] - (BaseScreen2.lineHeight - 4), 0);
                        }

                        BattleMenu.drawRankIcon(g, p.iconId, this.slotX[0], this.slotY[0] - 21, 3);
                        TextRenderer nameFont;
                        if (odd != 0) {
                            nameFont = TextRenderer.rightNameFont;
                        } else {
                            nameFont = TextRenderer.leftNameFont;
                        }

                        nameFont.drawText(g, p.name, this.slotX[0], this.slotY[0] + 15, 2);
                        this.drawPlayerBetCount(g, i, this.slotX[0], this.slotY[0] + 5);
                        this.drawPlayerMoney(g, p, this.slotX[0], this.slotY[0] + 25);
                        this.drawPlayerStatus(g, p, this.slotX[0], this.slotY[0], i);
                    }
                }
            }

        }
    }

    /**
     * Needs the transfer phase, a seat, and both a source and a target. Unlike the pick step, it
     * also needs the local seat itself to have chips on the source; if it has none, nothing
     * happens and no message is shown.
     */
    public void confirmTransfer() {
        if (!this.currentState) return;
        int mp = this.findMyPlayerIndex();
        if (mp < 0) return;
        if (this.sourceIndex < 0 || this.targetIndex < 0) {
            if (this.sourceIndex < 0) {
                GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
            } else if (this.targetIndex < 0) {
                GameCanvas.sendDialog("Chọn con vật đích để tả cược");
            }
            return;
        }
        if (this.bets[mp][this.sourceIndex] > 0) {
            transferChips(this.sourceIndex, this.targetIndex);
            this.sourceIndex = -1;
            this.targetIndex = -1;
            this.choosingSource = true;
        }
    }

    public void onTimeUpdate(int time1, int time2, long roundId) {
    }

    /**
     * Clears only the shared table of all seats. localBets is left as it is.
     */
    public void clearBets() {
        for (int p = 0; p < 8; ++p) {
            for (int b = 0; b < 6; ++b) {
                this.bets[p][b] = 0;
            }
        }

    }

    /**
     * Full end-of-round reset. It clears every array and flag, calls refresh on instance, tells
     * the server sendBool16(false), and rebuilds the idle menu last. For non-owners, updateMenu
     * recomputes readyState from the seat's ready flag after it was set to 0 here. Clearing
     * timeLimit restarts the next countdown.
     */
    public void resetGame() {
        this.clearBets();

        int i;
        for (i = 0; i < 6; ++i) {
            this.localBets[i] = 0;
        }

        for (i = 0; i < 3; ++i) {
            this.diceFaces[i] = 0;
        }

        for (i = 0; i < 6; ++i) {
            this.diceCounts[i] = 0;
        }

        for (i = 0; i < 8; ++i) {
            this.payouts[i] = 0L;
        }

        this.showingResult = false;
        this.bettingPhase = false;
        this.currentState = false;
        this.allowAll = false;
        this.payingPhase = false;
        this.timeoutArmed = false;
        this.readyState = 0;
        instance.refresh();
        MessageSender.getInstance().sendBool16(false);
        this.selectedIndex = -1;
        this.result = -1;
        this.sourceIndex = -1;
        this.targetIndex = -1;
        this.choosingSource = true;
        this.cursor = 0;
        this.isLocked = false;
        this.alwaysShow = false;
        this.betSecondsLeft = 0;
        this.payoutSecondsLeft = 0;
        this.roundStartTime = 0L;
        this.timeLimit = 0L;
        this.lastPollTime = 0L;
        this.updateMenu();
    }

    /**
     * Does nothing outside betting. Each count is cast to a byte, so a value above 127 taken from
     * setPlayerBets would be sent as a negative byte.
     */
    public void saveBets() {
        if (!this.bettingPhase) return;
        byte[] data = new byte[6];
        for (int b = 0; b < 6; ++b) {
            data[b] = (byte) this.localBets[b];
        }
        MessageSender.getInstance().sendByteArray(data);
    }

    /**
     * Sums every occupied non-owner seat's chips on the source and requests the move with five
     * bytes: level, 1-based map, source, target and total. For example, seats with 2 and 3 chips
     * on Cá send a total of 5, and a total above 127 wraps as a byte. A total of 0 sends nothing
     * and shows a message.
     */
    public void transferChips(int sourceIndex, int targetIndex) {
        if (!this.currentState) return;
        int totalChips = 0;
        for (int p = 0; p < 8; ++p) {
            if (p < this.players.size()) {
                int playerId = ((PlayerInfo) this.players.elementAt(p)).id;
                if (playerId != -1 && playerId != this.ownerId) {
                    totalChips += this.bets[p][sourceIndex];
                }
            }
        }
        if (totalChips > 0) {
            MessageSender.getInstance().sendFiveBytes(BattleMenu.playerLevel, (byte) (BattleMenu.currentMapIndex + 1), (byte) sourceIndex, (byte) targetIndex, (byte) totalChips);
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + this.symbolNames[sourceIndex] + "!");
        }
    }


    /**
     * Stored in seconds, but read back as roundSeconds / 60 wherever it is used.
     */
    public void setRoundMinutes(int minutes) {
        this.roundSeconds = minutes * 60;
    }

    /**
     * Copies at most eight entries. Seats beyond the given array keep their previous payout.
     */
    public void setPayouts(long[] payouts) {
        for (int i = 0; i < 8 && i < payouts.length; ++i) {
            this.payouts[i] = payouts[i];
        }
    }

    /**
     * Faces must be symbol indexes from 0 to 5, and diceCounts must already be zero because
     * tallyDice adds to it. Stamping roundStartTime starts both the 3-second reveal and the
     * 6-second reset.
     */
    public void setDiceResult(int a, int b, int c) {
        this.diceFaces[0] = a;
        this.diceFaces[1] = b;
        this.diceFaces[2] = c;
        this.showingResult = true;
        this.tallyDice();
        this.roundStartTime = System.currentTimeMillis();
        this.timeoutArmed = true;
    }

    /**
     * Applies a transfer to the local table: every occupied non-owner seat's chips on the source
     * move to playerIndex on the target. For example, if seats 1 and 3 hold 2 and 1 on Nai and
     * seat 2 moves Nai to Cua, both drop to 0 and seat 2 gains 3 on Cua. Indexes outside their
     * ranges are ignored.
     */
    public void transferBetChips(int playerIndex, int sourceIndex, int targetIndex, int chipCount) {
        if (playerIndex < 0 || playerIndex >= 8) return;
        if (sourceIndex < 0 || sourceIndex >= 6) return;
        if (targetIndex < 0 || targetIndex >= 6) return;
        int totalChips = 0;
        for (int p = 0; p < 8; ++p) {
            if (p < this.players.size()) {
                int pid = ((PlayerInfo) this.players.elementAt(p)).id;
                if (pid != -1 && pid != this.ownerId) {
                    totalChips += this.bets[p][sourceIndex];
                }
            }
        }
        if (totalChips <= 0) {
            GameCanvas.sendDialog("Không có chip để tả ở " + this.symbolNames[sourceIndex]);
            return;
        }
        Math.min(totalChips, chipCount);
        // all chips on the source symbol move to the acting player's target symbol
        for (int p = 0; p < 8; ++p) {
            if (p < this.players.size()) {
                int pid = ((PlayerInfo) this.players.elementAt(p)).id;
                if (pid != -1 && pid != this.ownerId) {
                    int count = this.bets[p][sourceIndex];
                    if (count > 0) {
                        this.bets[p][sourceIndex] = 0;
                        this.bets[playerIndex][targetIndex] += count;
                    }
                }
            }
        }
        // Announces the move with the total from all seats, then calls saveBets, which sends only
        // during betting.
        if (playerIndex < this.players.size()) {
            PlayerInfo p = (PlayerInfo) this.players.elementAt(playerIndex);
            GameCanvas.sendDialog(p.name + " tả " + totalChips + " chip từ " + this.symbolNames[sourceIndex] + " sang " + this.symbolNames[targetIndex]);
            this.saveBets();
        }
    }
}
