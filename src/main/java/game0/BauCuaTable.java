/*
 * Runs the client side of a three-dice, six-animal betting table inside a room screen. It keeps an
 * 8-seat by 6-animal chip grid, the local player's own stakes, the dice and per-seat payouts, and
 * draws them every frame. Incoming calls drive the round: setPhase opens betting when the phase
 * byte is 1 and otherwise starts one seat's chip-moving turn, then applyStakes, transferChips,
 * setDiceResults and setPayouts fill in the state. update turns keys and touches into stake or
 * move packets through PacketSender, and tick runs tickTimers during a phase to refresh countdowns
 * and, six seconds after a result, log it and call resetGame. canAct gates all input: the host
 * seat never acts, anyone else acts while betting is open, and only the turn owner acts during a
 * move turn.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BauCuaTable extends RoomScreen {

    /**
     * Static table reference; resetGame calls onReset through it, so it must point at a table
     * before any reset runs.
     */
    public static BauCuaTable instance4;
    /**
     * All four sheets start as blank images and are replaced by the static block below; a failed
     * load aborts class initialization, so the screen never runs with the blanks.
     */
    private static Image diceSheet = new Image();
    private static Image tokenSheet = new Image();
    private static Image lineSheet = new Image();
    private static Image chipSheet = new Image();
    /**
     * Shared by every table instance; appendLog keeps it at ten lines or fewer by dropping the
     * oldest entry first.
     */
    public static Vector logLines = new Vector();

    /**
     * Set by setDiceResults and cleared by setPhase or a reset; while set, paint shows result mode
     * and tickTimers stops updating countdowns.
     */
    private boolean rolled;
    /**
     * Hits per animal for the last roll, indexed like animalNames, so with three dice the entries
     * sum to 3 when countResults starts from zeros.
     */
    private int[] diceCounts = new int[6];
    /**
     * Animal index, 0..5, shown by each of the three dice; countResults uses these values directly
     * as array indexes.
     */
    private int[] diceResults = new int[3];
    /**
     * Stored as seconds times 60, and every reader divides by 60, so this default shows a
     * 10-second limit.
     */
    private int roundSeconds = 10 * 60;
    /**
     * Chips per seat (0..7) and animal (0..5), filled by applyStakes and rearranged by
     * transferChips; every sum and draw skips the host's row and empty seats.
     */
    private int[][] bets = new int[8][6];
    /**
     * The local player's own chips per animal; every increment caps an entry at 6, so the byte
     * cast in sendStakes always holds the value.
     */
    private int[] stakes = new int[6];
    /**
     * Per-seat result of the last round, positive for a win and negative for a loss; paint shows
     * only the local seat's entry.
     */
    private long[] payouts = new long[8];
    /**
     * setPhase always sets exactly one of betPhase and playing; resetGame and resetRound clear
     * both.
     */
    private boolean betPhase = false;
    private boolean playing = false;
    private int pendingAction = -1;
    private String[] animalNames = new String[]{
        "Nai", "Bầu", "Gà", "Cá", "Cua", "Tôm"};
    private final int turnFlag = 0x01;
    private long phaseStart;
    /**
     * Move selection is two steps: while selectingSource is true the next pick chooses the animal
     * to take chips from, and after a valid source it turns false until a different animal
     * completes the move.
     */
    private int sourceIndex = -1;
    private int targetIndex = -1;
    private boolean selectingSource = true;
    /**
     * Highlighted cell 0..5 laid out as two rows of three: 0-2 on the top row and 3-5 on the
     * bottom row.
     */
    private int betCursor = 0;
    /**
     * Seat that owns the current move turn, taken from setPhase; -1 outside a move turn.
     */
    private int ownerIndex = -1;
    private boolean everyoneReady = false;
    private boolean gameStarted = false;
    private int betCountdown = 0;
    private int transferCountdown = 0;
    /**
     * Stamped by every setPhase call; tickTimers counts transferCountdown down from it.
     */
    private long lastInputTime = 0L;
    /**
     * These two mirror betPhase and playing and are the flags canAct checks.
     */
    private boolean bettingOpen = false;
    private boolean transferring = false;
    /**
     * 1 when the local seat is marked ready, else 0; updateMenu refreshes it before choosing the
     * ready or cancel label.
     */
    public int readyState = 0;
    /**
     * Time of the last setDiceResults call; the 3-second dice reveal, the winner highlight and the
     * 6-second reset all count from it.
     */
    private long resultStart = 0L;
    private boolean resetPending = false;
    /**
     * 6000 ms between a result and the automatic reset; paint shows a countdown only in its last
     * three seconds.
     */
    private final int resetDelayMs = 3000 * 2;
    private long lastRedraw = 0L;
    private final int redrawIntervalMs = 200;

    static {
        String iconHome = "/baucua.png";
        try {
            diceSheet = Image.createImage(iconHome);
            tokenSheet = Image.createImage("/odat.png");
            lineSheet = Image.createImage("/map/line.png");
            chipSheet = Image.createImage("/chip.png");
        } catch (Exception ex) {
            // createImage throws when a resource is missing or unreadable; rethrowing unchecked
            // makes class initialization fail at once.
            throw new RuntimeException(ex);
        }
    }

    /**
     * Exceptions are printed, not thrown, so the screen is still built if setup fails. updateMenu
     * runs while every phase flag still holds its false default, so it builds the pre-game Start
     * or Ready menu.
     */
    public BauCuaTable() {
        try {
            updateMenu();
            resetRound();
        } catch (Exception iex) {
            iex.printStackTrace();
        }
    }

    /**
     * Reads the ready flag of the local player's seat; when that player is not seated, readyState
     * falls back to 0.
     */
    private void refreshReadyState() {
        int seat = findMySeat();
        if (seat >= 0 && seat < players.size()) {
            readyState = ((PlayerInfo) players.elementAt(seat)).ready
                         ? 1
                         : 0;
        } else {
            readyState = 0;
        }
    }

    /**
     * Adds one line such as "hh:mm:ss: Bầu x2, Cua x1" for the current counts. It runs from
     * tickTimers just before resetGame clears diceCounts, so it sees the round's final roll.
     */
    private void appendLog() {
        if (logLines.size() >= 10) {
            logLines.removeElementAt(0);
        }
        // Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f…", so characters 11 to 19 are the
        // hh:mm:ss part.
        String timeStampStr = new java.sql.Timestamp(java.lang.System.currentTimeMillis()).toString();
        timeStampStr = timeStampStr.substring(11, 19);
        StringBuilder line = new StringBuilder();
        line.append(timeStampStr).append(": ");
        boolean hasAnything = false;
        for (int i = 0; i < animalNames.length; ++i) {
            if (diceCounts[i] > 0) {
                if (hasAnything) {
                    line.append(", ");
                }
                line.append(animalNames[i]).append(" x").append(diceCounts[i]);
                hasAnything = true;
            }
        }
        // A roll with every count at zero adds nothing, although the oldest line may already have
        // been dropped above.
        if (hasAnything) {
            logLines.addElement(line.toString());
        }
    }

    /**
     * Adds to the counts without clearing them first. Example: results {1, 1, 4} on zeroed counts
     * give counts[1] = 2 and counts[4] = 1. A result outside 0..5 throws.
     */
    private void countResults() {
        for (int i = 0; i < 3; ++i) {
            diceCounts[diceResults[i]]++;
        }
    }

    /**
     * Divides and truncates to a whole unit with a short suffix. Example: 2,500,000 becomes "2tr",
     * 1,999 becomes "1k", and 999 stays "999".
     */
    private String formatCoins(long coins) {
        if (coins >= 1000000000L) {
            return (coins / 1000000000L) + "tỷ";
        }
        if (coins >= 1000000L) {
            return (coins / 1000000L) + "tr";
        }
        if (coins >= 1000L) {
            return (coins / 1000L) + "k";
        }
        return String.valueOf(coins);
    }

    /**
     * Linear search of the player list by the local player's id; returns -1 when that player is
     * not seated. Many checks rely on this -1 as the "not seated" value.
     */
    private int findMySeat() {
        for (int i = 0; i < players.size(); ++i)
            if (((PlayerInfo) players.elementAt(i)).id
                == TerrainMidlet.myInfo.id) {
                return i;
            }
        return -1;
    }

    /**
     * Shared by touch input. In betting, each pick adds one chip on that animal, capped at 6, and
     * sends the whole stake array. In a move turn, it runs the two-step source and target
     * selection.
     */
    private void pickAnimal(int anim) {
        if (!canAct()) {
            return;
        }
        if (betPhase) {
            stakes[anim] += 1;
            if (stakes[anim] > 6) {
                stakes[anim] = 6;
            }
            sendStakes();
        } else if (playing) {
            if (findMySeat() < 0) {
                return;
            }
            if (selectingSource) {
                // A source is valid only if some occupied non-host seat has chips on it, not just
                // the local player.
                boolean found = false;
                for (int i = 0; i < 8; i++) {
                    if (i < players.size()) {
                        int id = ((PlayerInfo) players.elementAt(i)).id;
                        if (id != -1 && id != selectedId &&
                            bets[i][anim] > 0) {
                            found = true;
                            break;
                        }
                    }
                }
                if (found) {
                    sourceIndex = anim;
                    selectingSource = false;
                    GameCanvas.sendDialog("Đã chọn nguồn: " +
                                          animalNames[anim] + ". Chọn đích để tả.");
                } else {
                    GameCanvas.sendDialog("Con vật này không có chip để tả!");
                }
            } else {
                // Picking the source again is rejected. Any other animal sends the move and resets
                // the selection so the next pick starts a new move.
                if (anim != sourceIndex) {
                    targetIndex = anim;
                    sendTransfer(sourceIndex, anim);
                    GameCanvas.sendDialog("Đã tả: " + animalNames[sourceIndex] +
                                          " -> " + animalNames[targetIndex]);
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
     * Hit boxes are 40×40 and 45 px apart, starting 65 px left of centre: the top row at y 84 and
     * the bottom row 50 px lower. Example: width 240 gives cells at x 55, 100 and 145. The first
     * hit moves the cursor and picks that animal, then stops.
     */
    private void handleTouch() {
        if (!canAct()) {
            return;
        }
        if (GameCanvas.onClick) {
            int startX = GameCanvas.wdith / 2 - 65;
            int y1 = 84;
            for (int i = 0; i < 3; i++) {
                int x = startX + i * 45;
                if (GameCanvas.checkClick(x, y1, 40, 40)) {
                    betCursor = i;
                    pickAnimal(i);
                    return;
                }
            }
            for (int i = 0; i < 3; i++) {
                int x = startX + i * 45;
                int y = y1 + 50;
                if (GameCanvas.checkClick(x, y, 40, 40)) {
                    betCursor = i + 3;
                    pickAnimal(i + 3);
                    return;
                }
            }
        }
    }

    /**
     * Clears round state and chips without sending anything; phaseStart and lastRedraw are left as
     * they are, unlike resetGame.
     */
    private void resetRound() {
        rolled = false;
        playing = false;
        betPhase = false;
        pendingAction = -1;
        sourceIndex = -1;
        targetIndex = -1;
        selectingSource = true;
        betCursor = 0;
        ownerIndex = -1;
        everyoneReady = false;
        gameStarted = false;
        betCountdown = 0;
        transferCountdown = 0;
        bettingOpen = false;
        transferring = false;
        resetPending = false;
        resultStart = 0L;
        for (int i = 0; i < 6; i++) {
            diceCounts[i] = 0;
            stakes[i] = 0;
        }
        for (int i = 0; i < 3; i++) {
            diceResults[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            payouts[i] = 0L;
            for (int j = 0; j < 6; j++) {
                bets[i][j] = 0;
            }
        }
    }

    /**
     * Draws one 12 px chip per non-host seat with a bet on this animal, at most four, moving right
     * to left from the cell's bottom-right corner. Example: with cellSize 40, chips sit at x+24,
     * x+12, x and x-12, each with its count inside.
     */
    private void drawChips(Graphics g, int x, int y, int cellSize,
                           int animal) {
        int chipSize = 12;
        int startX = x + cellSize - chipSize - 4;
        int bottomY = y + cellSize;
        int drawY = bottomY - 16;
        int drawn = 0;
        for (int i = 0; i < 8 && drawn < 4; i++) {
            int bet = 0;
            if (i < players.size()) {
                int id = ((PlayerInfo) players.elementAt(i)).id;
                if (id != -1 && id != selectedId) {
                    bet = bets[i][animal];
                }
            }
            if (bet <= 0) {
                continue;
            }
            int drawX = startX - drawn * chipSize;
            try {
                // The colour index counts the occupied non-host seats before seat i. Example: host
                // in seat 0, an empty seat 1 and players in seats 2 and 3 give seat 3 index 1, the
                // chip sheet's second 12 px row.
                int playerIndex = 0;
                for (int j = 0; j <= i; j++) {
                    if (j < players.size()
                        && ((PlayerInfo) players.elementAt(j)).id
                           != -1 && ((PlayerInfo) players.elementAt(
                            j)).id != selectedId) {
                        if (j == i) {
                            break;
                        }
                        ++playerIndex;
                    }
                }
                int colorIndex = playerIndex % 4;
                int imgY = colorIndex * chipSize;
                g.drawRegion(chipSheet, 0, imgY, chipSize, chipSize, 0, drawX,
                                drawY, 0);
                g.setColor(0x000000);
                TextRenderer.smallFont.drawString(g, String.valueOf(bet),
                                                    drawX + chipSize / 2,
                                                    bottomY - 8, 2);
            } catch (Exception ignored) {
                // without the chip image, fall back to a colored square
                int[] colors = {
                        0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF
                };
                // The fallback colour follows the draw order, not the seat's colour index.
                g.setColor(colors[drawn % 4]);
                g.fillRect(drawX, drawY, chipSize, chipSize);
                TextRenderer.softkeyFont.drawString(g, String.valueOf(bet),
                                                    drawX + chipSize / 2,
                                                    bottomY - 8, 2);
            }
            ++drawn;
        }
    }

    /**
     * Shown only during a move turn, to the player who can act, once a source is chosen; it names
     * the target only while targetIndex is set.
     */
    private void drawTransferHint(Graphics g, int offsetY) {
        if (!playing) {
            return;
        }
        if (canAct() && sourceIndex >= 0) {
            if (targetIndex < 0) {
                TextRenderer.smallFont.drawString(g, "Nguồn: " + animalNames[sourceIndex] + " - Chọn đích",
                                                   10, 115 + offsetY, 0);
            } else {
                TextRenderer.smallFont.drawString(g,
                                                   "Tả: " + animalNames[sourceIndex] + " -> " + animalNames[targetIndex],
                                                   10, 115 + offsetY, 0);
            }
        }
    }

    /**
     * Draws the seat's total chips over all six animals as one chip centred on cx with the number
     * below it. Empty, host or chipless seats draw nothing.
     */
    private void drawStakeCount(Graphics g, int slot, int cx, int cy) {
        if (slot < 0 || slot >= players.size()) {
            return;
        }
        int id = ((PlayerInfo) players.elementAt(slot)).id;
        if (id == -1 || id == selectedId) {
            return;
        }
        int totalBet = 0;
        for (int a = 0; a < 6; ++a) {
            totalBet += bets[slot][a];
        }
        if (totalBet <= 0) {
            return;
        }
        int chipSize = 12;
        try {
            int playerIndex = 0;
            for (int i = 0; i <= slot; i++) {
                if (i < players.size()
                    && ((PlayerInfo) players.elementAt(i)).id !=
                       -1 && ((PlayerInfo) players.elementAt(i)).id !=
                              selectedId) {
                    if (i == slot) {
                        break;
                    }
                    ++playerIndex;
                }
            }
            int colorIndex = playerIndex % 4;
            int imgY = colorIndex * chipSize;
            int xx = cx - chipSize / 2;
            g.drawRegion(chipSheet, 0, imgY, chipSize, chipSize, 0,
                            xx, cy, 0);
            g.setColor(0x000000);
            TextRenderer.smallFont.drawString(g, String.valueOf(totalBet), cx,
                                               cy + chipSize / 2 + 2, 2);
        } catch (Exception ignored) {
            // The fallback repeats the colour-index count so the square matches the chip colour
            // the seat would get from the sheet.
            int playerIndex = 0;
            for (int i = 0; i <= slot; i++) {
                if (i < players.size()) {
                    int idx = ((PlayerInfo) players.elementAt(i)).id;
                    if (idx != -1 && idx != selectedId) {
                        if (i == slot) {
                            break;
                        }
                        ++playerIndex;
                    }
                }
            }
            int[] colors = {
                    0x00FF00, 0xFFFF00, 0xFF0000, 0xFF00FF
            };
            g.setColor(colors[playerIndex % 4]);
            int xx = cx - chipSize / 2;
            g.fillRect(xx, cy, chipSize, chipSize);
            g.setColor(0x000000);
            g.drawRect(xx, cy, chipSize, chipSize);
            TextRenderer.softkeyFont.drawString(g, String.valueOf(totalBet), cx,
                                                cy + chipSize / 2 + 2, 2);
        }
    }

    private void drawPlayerCoins(Graphics g, PlayerInfo p, int cx, int cy) {
        if (p == null || p.id == -1) {
            return;
        }
        String coinText = formatCoins(p.coins) + Strings.coinSuffix();
        TextRenderer.smallFont.drawString(g, coinText, cx, cy, 2);
    }

    /**
     * "ok" marks a ready non-host player only while betting is closed and the seat is not the
     * current move owner. The host always gets the host label at the same spot.
     */
    private void drawPlayerStatus(Graphics g, PlayerInfo p, int cx,
                                  int cy, int slot) {
        if (!transferring || !isOwnerSlot(slot)) {
            if (!bettingOpen) {
                if (everyoneReady && !gameStarted) {
                    if (p.id != selectedId) {
                        TextRenderer.smallFont.drawString(g, "ok", cx, cy - 32, 2);
                    }
                } else if (p.ready && p.id != selectedId) {
                    TextRenderer.smallFont.drawString(g, "ok", cx, cy - 32, 2);
                }
            }
        }
        if (p.id == selectedId) {
            TextRenderer.smallFont.drawString(g, Strings.hostLabel(), cx, cy - 32, 2);
        }
    }

    /**
     * Does nothing outside a move turn; otherwise it sends the room level and mapIndex + 1 as a
     * byte pair.
     */
    public void requestRoll(){
        if (!playing) {
            return;
        }
        PacketSender.getInstance().sendBytePair(RoomScreen.level, (byte) (RoomScreen.mapIndex + 1));
    }

    public void rollIfPlaying() {
        if (playing) {
            requestRoll();
        }
    }

    /**
     * Phase 1 opens betting; any other value starts a move turn owned by seat turnIndex. Both
     * branches clear the dice and counts, set betCountdown to 15, stamp lastInputTime and rebuild
     * the menu.
     */
    public void setPhase(byte phase, byte turnIndex) {
        lastInputTime = System.currentTimeMillis();
        if (phase == 1) {
            rolled = false;
            betPhase = true;
            playing = false;
            bettingOpen = true;
            betCountdown = 15;
            transferring = false;
            ownerIndex = -1;
            for (int i = 0; i < 6; i++) {
                diceCounts[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                diceResults[i] = 0;
            }
            updateMenu();
        } else {
            rolled = false;
            betPhase = false;
            playing = true;
            bettingOpen = false;
            betCountdown = 15;
            transferring = true;
            ownerIndex = turnIndex;
            for (int i = 0; i < 6; i++) {
                diceCounts[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                diceResults[i] = 0;
            }
            updateMenu();
        }
    }

    public void setPendingAction(int a) {
        pendingAction = a;
    }

    /**
     * During a move turn, only the owner gets the "Tả" command, and only with chips of their own,
     * plus "Bỏ lượt". Betting gets "Cược". Outside a phase, the host gets "Bắt đầu" and others get
     * a ready toggle labelled from readyState.
     */
    public void updateMenu() {
        if (betPhase || playing) {
            if (playing && ownerIndex != findMySeat()) {
                menuMain = new MenuCommand("Menu", new PlayerMenuAction(this));
                Current = null;
                menuSub = null;
            } else if (playing && ownerIndex == findMySeat()) {
                menuMain = new MenuCommand("Menu", new PlayerMenuAction(this));
                if (hasMyBets()) {
                    Current = new MenuCommand("Tả", new ClickCommand(this, 6));
                } else {
                    Current = null;
                }
                menuSub = new MenuCommand("Bỏ lượt", new ClickCommand(this, 3));
            } else if (betPhase) {
                menuMain = new MenuCommand("Menu", new PlayerMenuAction(this));
                Current = new MenuCommand("Cược", new ClickCommand(this, 1));
                menuSub = null;
            }
        } else {
            menuMain = new MenuCommand("Menu", new PlayerMenuAction(this));
            if (selectedId == TerrainMidlet.myInfo.id) {
                Current = new MenuCommand("Bắt đầu", new ClickCommand(this, 0));
            } else {
                refreshReadyState();
                if (readyState == 0) {
                    Current = new MenuCommand("Sẵn sàng", new ClickCommand(this, 0));
                } else {
                    Current = new MenuCommand("Hủy Sẵn sàng", new ClickCommand(this, 0));
                }
            }
            menuSub = null;
        }
    }

    /**
     * The reset check comes first and returns, so an expired result resets the game without
     * touching countdowns. Countdowns update only before a roll.
     */
    public void tickTimers() {
        long now = System.currentTimeMillis();
        if (resetPending && resultStart > 0
            && (now - resultStart) >= resetDelayMs) {
            appendLog();
            resetGame();
            return;
        }
        if (!rolled) {
            // phaseStart is cleared only by resetGame, so it keeps the first tick's time across
            // phase changes within one round.
            if (phaseStart == 0L) {
                phaseStart = now;
            }
            long secondsPassed = (now - phaseStart) / 1000L;
            long inactivityPassed = (now - lastInputTime) / 1000L;
            // Example: roundSeconds 600 gives a 10 s limit; 4.2 s after phaseStart, betCountdown
            // becomes 6. Once the limit is reached it keeps its last value instead of reaching 0.
            if (secondsPassed < roundSeconds / 60) {
                betCountdown = roundSeconds / 60
                               - (int) secondsPassed;
            }
            if (inactivityPassed < roundSeconds / 60) {
                transferCountdown = roundSeconds / 60
                                    - (int) inactivityPassed;
            }
        }
    }

    /**
     * Bytes are read unsigned into the seat's row; a shorter array updates only its first entries.
     * Out-of-range seats are ignored.
     */
    public void applyStakes(int seat, byte[] data) {
        if (seat < 0 || seat >= 8) {
            return;
        }
        for (int i = 0; i < 6 && i < data.length; ++i) {
            bets[seat][i] = data[i] & 0xFF;
        }
        // Mirroring the local seat's row into stakes keeps later increments building on the
        // received values.
        if (findMySeat() == seat) {
            for (int i = 0; i < 6 && i < data.length; ++i) {
                stakes[i] = data[i] & 0xFF;
            }
        }
    }

    /**
     * An out-of-range seat, including -1 from findMySeat, counts as having no bets.
     */
    public boolean hasBets(int seat) {
        if (seat < 0 || seat >= 8) {
            return false;
        }
        for (int i = 0; i < 6; i++) {
            if (bets[seat][i] > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean hasMyBets() {
        return hasBets(findMySeat());
    }

    /**
     * The host check comes first, so the host cannot act even while betting is open. During a move
     * turn, only the player in the owner's seat may act.
     */
    public boolean canAct() {
        if (TerrainMidlet.myInfo.id == selectedId) {
            return false;
        }
        if (bettingOpen) {
            return true;
        }
        if (transferring) {
            if (ownerIndex >= 0 && ownerIndex < players.size()) {
                return ((PlayerInfo) players.elementAt(ownerIndex)).id
                       == TerrainMidlet.myInfo.id;
            }
            return false;
        }
        return false;
    }


    /**
     * Handles one frame of input in a fixed order: touch, the roll key, cursor movement, betting
     * keys, move keys, then the three soft commands. Each handled key is cleared so later blocks
     * and frames do not see it again.
     */
    @Override
    public final void update() {
        try {
            handleTouch();
            // Key 0 asks for a roll during a move turn; requestRoll also checks playing.
            if (GameCanvas.inputKey[0] && (transferring && canAct())) {
                GameCanvas.inputKey[0] = false;
                // Gọi hàm gửi gói tin từ đối tượng hiện tại
                requestRoll();
            }
            // Keys 2 and 8 both switch rows (±3), while 4 and 6 step through 0..5 with
            // wrap-around. Each move returns at once, so a moving key never also acts as a digit
            // pick below.
            if ((betPhase || playing) && canAct()) {
                if (GameCanvas.inputKey[2]) {
                    GameCanvas.inputKey[2] = false;
                    if (betCursor >= 3) {
                        betCursor -= 3;
                    } else {
                        betCursor += 3;
                    }
                    return;
                }
                if (GameCanvas.inputKey[4]) {
                    GameCanvas.inputKey[4] = false;
                    betCursor -= 1;
                    if (betCursor < 0) {
                        betCursor = 5;
                    }
                    return;
                }
                if (GameCanvas.inputKey[6]) {
                    GameCanvas.inputKey[6] = false;
                    betCursor += 1;
                    if (betCursor > 5) {
                        betCursor = 0;
                    }
                    return;
                }
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    if (betCursor < 3) {
                        betCursor += 3;
                    } else {
                        betCursor -= 3;
                    }
                    return;
                }
            }
            if (betPhase && canAct()) {
                for (int i = 0; i < 6; i++) {
                    // Digit keys pick animal key−1. Key 5 is skipped because it adds to the
                    // cursor's animal instead. Keys already cleared by the cursor block above
                    // never reach this loop.
                    if (i == 4) {
                        continue;
                    }
                    if (GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        betCursor = i;
                        stakes[i] += 1;
                        if (stakes[i] > 6) {
                            stakes[i] = 6;
                        }
                        sendStakes();
                    }
                }
                // Key 5 adds one chip on the highlighted animal, with the same cap of 6, and
                // clears the key so the centre command below does not also run.
                if (GameCanvas.inputKey[5] && (
                    !rolled
                    && betPhase)) {
                    GameCanvas.inputKey[5] = false;
                    stakes[betCursor] += 1;
                    if (stakes[betCursor] > 6) {
                        stakes[betCursor] = 6;
                    }
                    sendStakes();
                }
                // Key 0 during betting resends the current stake array unchanged.
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    sendStakes();
                }
            }
            // The digit and key 5 handling below repeat pickAnimal's source and target steps for
            // keys, using the pressed or highlighted animal.
            if (playing && canAct()) {
                if (findMySeat() < 0) {
                    return;
                }
                for (int i = 0; i < 6; i++) {
                    if (i == 4) {
                        continue;
                    }
                    if (GameCanvas.inputKey[i + 1]) {
                        GameCanvas.inputKey[i + 1] = false;
                        betCursor = i;
                        if (selectingSource) {
                            boolean found = false;
                            for (int i2 = 0; i2 < 8; i2++) {
                                if (i2 < players.size()) {
                                    int id = ((PlayerInfo) players.elementAt(i2)).id;
                                    if (id != -1 && id != selectedId
                                        && bets[i2][i] > 0) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                sourceIndex = i;
                                selectingSource = false;
                                GameCanvas.sendDialog(
                                        "Đã chọn nguồn: " + animalNames[i] + ". Chọn đích để tả.");
                            } else {
                                GameCanvas.sendDialog("Con vật này không có chip để tả!");
                            }
                        } else {
                            if (i != sourceIndex) {
                                targetIndex = i;
                                sendTransfer(sourceIndex, i);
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
                // Key 5 is consumed here only before a roll; after a roll it falls through to the
                // centre command.
                if (GameCanvas.inputKey[5] && !rolled) {
                    GameCanvas.inputKey[5] = false;
                    if (selectingSource) {
                        boolean found = false;
                        for (int i2 = 0; i2 < 8; i2++) {
                            if (i2 < players.size()) {
                                int id = ((PlayerInfo) players.elementAt(i2)).id;
                                if (id != -1 && id != selectedId
                                    && bets[i2][betCursor] > 0) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                        if (found) {
                            sourceIndex = betCursor;
                            selectingSource = false;
                            GameCanvas.sendDialog(
                                    "Đã chọn nguồn: " + animalNames[betCursor] + ". Chọn đích để tả.");
                        } else {
                            GameCanvas.sendDialog("Con vật này không có chip để tả!");
                        }
                    } else {
                        if (betCursor != sourceIndex) {
                            targetIndex = betCursor;
                            sendTransfer(sourceIndex, betCursor);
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
                if (GameCanvas.inputKey[0]) {
                    GameCanvas.inputKey[0] = false;
                    requestRoll();
                }
            }
            // Earlier blocks clear key 5 when they use it, so from key 5 the centre command runs
            // only when no phase block took the key; soft key 2 always reaches it.
            if (GameCanvas.inputKey[5] || Screen.isSoftKeyPressed((byte) 2)) {
                GameCanvas.inputKey[5] = false;
                if (Current != null && Current.action != null) {
                    Current.action.run();
                }
            }
            // Left and right commands are skipped while GameCanvas.keyReleased[5] is set, and
            // their keys stay set in that case.
            if (GameCanvas.inputKey[12] || Screen.isSoftKeyPressed((byte) 0)) {
                if (!GameCanvas.keyReleased[5]) {
                    GameCanvas.inputKey[12] = false;
                    if (menuMain != null && menuMain.action != null) {
                        menuMain.action.run();
                    }
                }
            }
            if (GameCanvas.inputKey[13] || Screen.isSoftKeyPressed((byte) 1)) {
                if (!GameCanvas.keyReleased[5]) {
                    GameCanvas.inputKey[13] = false;
                    if (menuSub != null && menuSub.action != null) {
                        menuSub.action.run();
                    }
                }
            }
        } catch (Exception iex) {
            iex.printStackTrace();
        }
    }

    public boolean isOwnerSlot(int playerIndex) {
        return ownerIndex == playerIndex;
    }

    /**
     * Paints in layers: the backdrop and floor, the dice strip after a result, the two rows of
     * animal cells with chips and the cursor, then players, status text, popups and softkey
     * labels. Each layer has its own try block, so one failure does not stop the later layers.
     */
    @Override
    public void paint(Graphics g) {
        int maxDice;
        int startX;
        int halfWidth;
        try {
            Backdrop.paint(g);
            g.setColor(0, 102, 102);
            g.fillRect(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // Touch screens shift the floor 20 px up.
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
                g.translate(0, -5);
            }
            g.setColor(0xC5D6EE);
            g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith,
                        45);
            // Right-edge segments use anchor 24, which is TOP|RIGHT, so each segment ends at the
            // given x.
            for (int i = 0;
                 i < GameCanvas.wdith / lineSheet.getWidth();
                 i++) {
                g.drawRegion(lineSheet, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
            }
            g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            //cổng vẽ
            g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
            g.fillRect(GameCanvas.wdith - 75,
                        GameCanvas.hieght - 108, 75, 45);
            //viền
            g.setColor(0x6A95BD);
            g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
            g.drawRect(GameCanvas.wdith - 76,
                            GameCanvas.hieght - 108, 76, 45);
            //bóng
            g.setColor(0x002449);
            g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 108 + 45); // bên trái
            g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 108 + 45); // bên phải
            for (int i = 0; i < GameCanvas.wdith; i++) {
                g.drawRegion(lineSheet, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
            }

            g.setColor(0x6A95BD);
            g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
            //khung viền dưới

            for (int i = 0; i < 2; i++) {
                g.drawRegion(lineSheet, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 60 - 56, 0);
                g.drawRegion(lineSheet, 0, 16, 33, 8, 0, GameCanvas.wdith - i * 33, GameCanvas.hieght - 60 - 56, 24);
            }

            g.drawRegion(lineSheet, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 60 - 56, 0);
            g.drawRegion(lineSheet, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 60 - 56, 24);
            // Clears any vertical translation, then touch screens apply their own 15 px shift to
            // the game area.
            g.translate(0, -g.getTranslateY());
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
            }
            // Number of 54 px dice frames stacked in the sheet; later face values at or beyond
            // this fall back to frame 0.
            maxDice = diceSheet.getHeight() / 54;

            halfWidth = GameCanvas.gameCanvas.getWidth() / 2;
            startX = halfWidth - 89;
        } catch (Exception iex) {
            iex.printStackTrace();
            return;
        }
        // Dice are drawn only between a result and its reset, three of them 62 px apart at the
        // top.
        if (resetPending) {
            int gap = 62;
            int count = 3;

            for (int i = 0; i < count; i++) {
                int x = startX + i * gap;
                int face;
                try {
                    long now = System.currentTimeMillis();
                    long elapsed = now - resultStart;
                    // Real faces appear once 3 s have passed since the result. Before that, during
                    // a phase, each frame draws a face from GameUtil.randomRange.
                    if (rolled && elapsed >= 3000L) {
                        face = diceResults[i];
                    } else if (betPhase || playing) {
                        if (now - lastRedraw >= redrawIntervalMs) {
                            lastRedraw = now;
                        }
                        face = GameUtil.randomRange(6, 8);
                    } else {
                        face = 0;
                    }
                } catch (Exception iex) {
                    iex.printStackTrace();
                    return;
                }
                if (face >= maxDice) {
                    face = 0;
                }
                try {
                    g.drawRegion(diceSheet, 0, face * 54, 54, 54, 0, x, 10, 0);
                } catch (Exception ignored) {
                }
            }
        }

        // Cells use the same 45 px spacing as handleTouch, with tokens drawn at y 94 and 144.
        int sx = halfWidth - 65;
        for (int i = 0; i < 3; ++i) {
            int x = sx + i * 45;
            try {
                // The cursor is a ring of single pixels at radii 21 to 23, plotted every 10
                // degrees around the cell centre. Below it is an up-pointing triangle 3, 5, 7 and
                // 9 px wide with a 3×6 stem, and pixels off screen are skipped.
                if (canAct() && betCursor == i) {
                    // selection ring and pointer
                    g.setColor(0x00FF00);
                    int cx = x + 20;
                    for (int r = 23; r >= 21; r--) {
                        for (int a = 0; a < 360; a += 10) {
                            double rad = a * Math.PI / 180.0;
                            int px = (int) (r * Math.cos(rad)) + cx;
                            int py = 114 + (int) (r * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g.drawLine(px, py, px, py);
                            }
                        }
                    }
                    g.setColor(0xFFFF00);
                    g.fillRect(x + 19, 138, 3, 6);
                    int tipY = 134;
                    for (int k = 1; k <= 4; k++) {
                        for (int px = cx - k; px <= cx + k; px++) {
                            g.drawLine(px, tipY, px, tipY);
                        }
                        tipY++;
                    }
                }
                g.drawRegion(tokenSheet, 0, i * 40, 40, 40, 0, x, 94, 0);
                long elapsed = System.currentTimeMillis() - resultStart;
                // Winning animals are filled green with their hit count only after the same 3 s
                // reveal delay as the dice.
                if (rolled && diceCounts[i] > 0 && elapsed >= 3000L) {
                    g.setColor(0x00FF00);
                    g.fillRect(x, 94, 40, 40);
                    g.drawRegion(tokenSheet, 0, i * 40, 40, 40, 0, x, 94, 0);
                    TextRenderer.bigFont.drawString(g, String.valueOf(diceCounts[i]), x + 20, 114, 2);
                }
                drawChips(g, x, 94, 40, i);
            } catch (Exception ignored) {
            }
        }
        // The bottom row repeats the top row for animals 3 to 5, with the ring centred at y 164
        // and the token at y 144.
        for (int i = 0; i < 3; ++i) {
            int x = sx + i * 45;
            int slot = i + 3;
            try {
                if (canAct() && betCursor == slot) {
                    g.setColor(0x00FF00);
                    int cx = x + 20;
                    for (int r = 23; r >= 21; r--) {
                        for (int a = 0; a < 360; a += 10) {
                            double rad = a * Math.PI / 180.0;
                            int px = (int) (r * Math.cos(rad)) + cx;
                            int py = 164 + (int) (r * Math.sin(rad));
                            if (px >= 0 && px < GameCanvas.wdith && py >= 0 && py < GameCanvas.hieght) {
                                g.drawLine(px, py, px, py);
                            }
                        }
                    }
                    g.setColor(0xFFFF00);
                    g.fillRect(x + 19, 188, 3, 6);
                    int tipY = 184;
                    for (int k = 1; k <= 4; k++) {
                        for (int px = cx - k; px <= cx + k; px++) {
                            g.drawLine(px, tipY, px, tipY);
                        }
                        tipY++;
                    }
                }
                g.drawRegion(tokenSheet, 0, slot * 40, 40, 40, 0, x, 144, 0);
                long elapsed = System.currentTimeMillis() - resultStart;
                if (rolled && diceCounts[slot] > 0 && elapsed >= 3000L) {
                    g.setColor(0x00FF00);
                    g.fillRect(x, 144, 40, 40);
                    g.drawRegion(tokenSheet, 0, slot * 40, 40, 40, 0, x, 144, 0);
                    TextRenderer.bigFont.drawString(g, String.valueOf(diceCounts[slot]), x + 20, 164, 2);
                }
                drawChips(g, x, 144, 40, slot);
            } catch (Exception ignored) {
            }
        }
        try {
            g.setColor(0, 102, 102);
            g.fillRect(0, GameCanvas.hieght - 65, GameCanvas.wdith, 70);
            drawPlayers(g);
            if (rolled) {
                TextRenderer.bigFont.drawString(g, "KẾT QUẢ!", GameCanvas.hw, 64, 2);
                // Only the local player's payout is shown; a loss keeps its own minus sign, so it
                // reads "Thua: -N xu".
                for (int i = 0; i < players.size(); i++) {
                    if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                        if (payouts[i] != 0L) {
                            String result;
                            if (payouts[i] > 0L) {
                                result = "Thắng: +" + payouts[i] + " xu";
                            } else {
                                result = "Thua: " + payouts[i] + " xu";
                            }
                            TextRenderer.smallFont.drawString(g, result, GameCanvas.hw, 182, 2);
                        }
                    }
                }
                long remaining;
                if (resetPending && resultStart > 0L
                    && (remaining = resetDelayMs - (System.currentTimeMillis() - resultStart)) > 0L) {
                    // The countdown rounds up and appears only when under 3 s remain. Example:
                    // 2400 ms left shows "3s", while 3500 ms left shows nothing.
                    int seconds = (int) (remaining / 1000L) + 1;
                    if (seconds <= 3) {
                        TextRenderer.smallFont.drawString(g, "Reset sau: " + seconds + "s", GameCanvas.hw, 197, 2);
                    }
                }
            } else {
                // roundSeconds divided by 60 gives the configured seconds, for example 600 shows
                // 10s.
                int timeLimit = roundSeconds / 60;
                TextRenderer.smallFont.drawString(g, "Thời gian: " + timeLimit + "s", GameCanvas.hw, 59, 2);
                if (bettingOpen) {
                    TextRenderer.smallFont.drawString(g, "Giai đoạn cược - " + betCountdown + "s", GameCanvas.hw, 74, 2);
                } else if (transferring) {
                    if (transferCountdown == 0) {
                        transferCountdown = roundSeconds;
                    }
                    String phaseText = "Giai đoạn tả - " + transferCountdown + "s";
                    // When the owner seat exists, the generic move-phase text is replaced by one
                    // naming that player.
                    if (ownerIndex >= 0 && ownerIndex < players.size()) {
                        PlayerInfo owner = (PlayerInfo) players.elementAt(ownerIndex);
                        phaseText = "Tả cược - " + owner.name + " - " + transferCountdown + "s";
                    }
                    TextRenderer.smallFont.drawString(g, phaseText, GameCanvas.hw, 74, 2);
                } else if (everyoneReady && !gameStarted) {
                    TextRenderer.smallFont.drawString(g, "Tất cả đã sẵn sàng - Bắt đầu game!", GameCanvas.hw, 79, 2);
                }
            }
            drawTransferHint(g, 204);
            TextRenderer.smallFont.drawString(g, RoomNotice.text, GameCanvas.hw, 230, 2);
            if (roomMoney != 0) {
                TextRenderer.smallFont.drawString(g, roomMoney + Strings.coinSuffix(), GameCanvas.wdith / 2, 250, 3);
            }
            // Removes all translation and resets the clip, so popups and softkeys use plain screen
            // coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            Screen.paintPopup(g);
            int offset = 3;
            if (GameCanvas.isTouch) {
                offset = 12;
            }
            // Softkey labels are hidden while the input system or option menu is open.
            if (GameCanvas.inputSystem != null || GameCanvas.optionMenu.isShowing) {
                return;
            }
            // menuMain, Current and menuSub are drawn left, centre and right, matching the soft
            // keys 0, 2 and 1 handled in update.
            if (menuMain != null) {
                TextRenderer.softkeyFont.drawString(g, menuMain.label,
                                                   5, GameCanvas.hieght - TextRenderer.softkeyFont.getHeight()
                                                                          - offset, 0);
            }
            if (Current != null) {
                TextRenderer.softkeyFont.drawString(g, Current.label,
                                                   GameCanvas.hw, GameCanvas.hieght
                                                                  - TextRenderer.softkeyFont.getHeight() - offset, 2);
            }
            if (menuSub != null) {
                TextRenderer.softkeyFont.drawString(g, menuSub.label,
                                                   GameCanvas.wdith - 5, GameCanvas.hieght
                                                                         - TextRenderer.softkeyFont.getHeight() - offset, 1);
            }
        } catch (Exception iex) {
            iex.printStackTrace();
        }
    }

    /**
     * tickTimers, and so the automatic reset after a result, runs only while betting or a move
     * turn is active.
     */
    @Override
    public final void tick() {
        ParallaxScene.update();
        if (betPhase || playing) {
            tickTimers();
        }

    }

    public void drawPlayers(Graphics g) {
        if (players.size() == 0) {
            return;
        }
        // Vertical offset of the avatar from the slot position, smaller on touch screens.
        int y = GameCanvas.isTouch ? 8 : 13;
        // In mode 7, every player is drawn at slot 0's position instead of at their own slot.
        if (mode == 7) {
            for (int i = 0; i < players.size(); ++i) {
                PlayerInfo client = (PlayerInfo) players.elementAt(i);
                if (client.id != -1) {
                    // Odd seats face direction 0 with the head offset to the left and use the
                    // odd-seat font; even seats mirror that.
                    boolean seat = i % 2 != 0;
                    byte weaponType = client.weaponType;

                    int head_offset_x = seat ? -2 : 2;
                    int x = slotX[0] + head_offset_x;
                    int sy = slotY[0] + y;
                    int dir = seat ? 0 : 2;
                    Gunner.drawWeapon(g, weaponType, 5, x,
                                                        sy, dir, client.avatar);
                    if (client.icon != null) {
                        g.drawImage(client.icon, slotX[0] - 18,
                                                         slotY[0] - (Screen.iconHeight - 4), 0);
                    }
                    TextRenderer font = seat ? TextRenderer.oddSeatFont
                                                                          : TextRenderer.evenSeatFont;
                    RoomScreen.drawCell(g, client.level, slotX[0],
                                        slotY[0] - 21, 3);
                    font.drawString(g, client.name, slotX[0], slotY[0] + 15, 2);
                    // hiển thị cược
                    drawStakeCount(g, i, slotX[0], slotY[0] + 5);
                    // hiển thị coin
                    drawPlayerCoins(g, client, slotX[0], slotY[0] + 25);
                    drawPlayerStatus(g, client, slotX[0],
                                     slotY[0], i);

                }
            }
        } else {
            for (int i = 0; i < 8; ++i) {
                if (i < players.size()) {
                    PlayerInfo client = (PlayerInfo) players.elementAt(i);
                    if (client.id != -1) {
                        boolean seat = i % 2 != 0;
                        byte weaponType = client.weaponType;

                        int head_offset_x = seat ? -2 : 2;
                        int x = slotX[i] + head_offset_x;
                        int sy = slotY[i] + y;
                        int dir = seat ? 0 : 2;
                        Gunner.drawWeapon(g, weaponType, 5, x,
                                                            sy, dir, client.avatar);
                        if (client.icon != null) {
                            g.drawImage(client.icon, slotX[i] - 18,
                                                             slotY[i] - (Screen.iconHeight - 4), 0);
                        }
                        RoomScreen.drawCell(g, client.level, slotX[i],
                                            slotY[i] - 21, 3);

                        if (transferring && isOwnerSlot(i)) {
                            // With mode 5, every name uses the odd-seat font.
                            TextRenderer tFont = (RoomScreen.mode != 5
                                                  && !seat) ? TextRenderer.evenSeatFont : TextRenderer.oddSeatFont;
                            tFont.drawString(g, client.name, slotX[i], slotY[i] + 15, 2
                            );
                        } else {
                            TextRenderer font2 = !seat
                                                                   && RoomScreen.mode != 5
                                                 ? TextRenderer.evenSeatFont
                                                 : TextRenderer.oddSeatFont;
                            font2.drawString(g, client.name, slotX[i], slotY[i] + 15, 2);
                        }
                        // hiển thị cược
                        drawStakeCount(g, i, slotX[i],
                                       slotY[i] + 5);

                        drawPlayerCoins(g, client, slotX[i],
                                        slotY[i] + 25);
                        // hiển thị coin
                        drawPlayerStatus(g, client, slotX[i],
                                         slotY[i], i);

                    }
                }
            }
        }
    }

    /**
     * Sends the selected move only when source and target are both set and the local seat has its
     * own chips on the source. If those chips are missing, it returns without a message. With a
     * missing source or target, it only prompts.
     */
    public void confirmTransfer() {
        if (!playing) {
            return;
        }
        int me = findMySeat();
        if (me < 0) {
            return;
        }
        if (sourceIndex >= 0 && targetIndex >= 0) {
            if (bets[me][sourceIndex] > 0) {
                sendTransfer(sourceIndex, targetIndex);
                sourceIndex = -1;
                targetIndex = -1;
                selectingSource = true;
            }
        } else if (sourceIndex < 0) {
            GameCanvas.sendDialog("Chọn con vật nguồn trước (có cược)");
        } else {
            GameCanvas.sendDialog("Chọn con vật đích để tả cược");
        }
    }

    public void onBatchUpdate(int amt, int total, long timestamp) {
    }

    public void clearBets() {
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 6; j++) {
                bets[i][j] = 0;
            }
        }
    }

    /**
     * Clears chips, stakes, dice and payouts, then calls the onReset hook on instance4 and sends
     * sendBool(false). Only after that are the phase and selection fields cleared. phaseStart is
     * cleared too, so the next tickTimers restarts the round clock. The final updateMenu rebuilds
     * the pre-game menu.
     */
    public void resetGame() {
        clearBets();
        for (int i = 0; i < 6; i++) {
            stakes[i] = 0;
        }
        for (int i = 0; i < 3; i++) {
            diceResults[i] = 0;
        }
        for (int i = 0; i < 6; i++) {
            diceCounts[i] = 0;
        }
        for (int i = 0; i < 8; i++) {
            payouts[i] = 0L;
        }
        rolled = false;
        betPhase = false;
        playing = false;
        bettingOpen = false;
        transferring = false;
        resetPending = false;
        readyState = 0;
        instance4.onReset();
        PacketSender.getInstance().sendBool(false);
        pendingAction = -1;
        ownerIndex = -1;
        sourceIndex = -1;
        targetIndex = -1;
        selectingSource = true;
        betCursor = 0;
        everyoneReady = false;
        gameStarted = false;
        betCountdown = 0;
        transferCountdown = 0;
        resultStart = 0L;
        phaseStart = 0L;
        lastRedraw = 0L;
        updateMenu();
    }

    /**
     * Sends nothing outside betting. Otherwise it sends all six local stakes as one byte array,
     * not just the changed entry.
     */
    public void sendStakes() {
        if (!betPhase) {
            return;
        }
        byte[] bets = new byte[6];
        for (int i = 0; i < 6; i++) {
            bets[i] = (byte) stakes[i];
        }
        PacketSender.getInstance().sendByteArray(bets);
    }

    /**
     * The amount sent is the total on the source animal over every occupied non-host seat, not
     * only the local seat. When that total is 0, it shows a message and sends nothing.
     */
    public void sendTransfer(int from, int to) {
        if (!playing) {
            return;
        }
        int transferAmount = 0;
        for (int i = 0; i < 8; i++) {
            if (i < players.size()) {
                int id = ((PlayerInfo) players.elementAt(i)).id;
                if (id != -1 && id != selectedId) {
                    transferAmount += bets[i][from];
                }
            }
        }
        if (transferAmount > 0) {
            PacketSender.getInstance()
                    .sendFiveBytes(RoomScreen.level, (byte) (RoomScreen.mapIndex + 1), (byte) from, (byte) to, (byte) transferAmount);
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[from] + "!");
        }
    }

    /**
     * Example: 15 is stored as 900, and every reader divides back to 15.
     */
    public void setRoundSeconds(int sec) {
        roundSeconds = sec * 60;
    }

    /**
     * Copies at most eight entries; seats beyond a short array keep their previous payout.
     */
    public void setPayouts(long[] arg) {
        for (int i = 0; i < 8 && i < arg.length; i++) {
            payouts[i] = arg[i];
        }
    }

    /**
     * Counts are added rather than reset, so they are right only when setPhase or a reset zeroed
     * them first. Setting resetPending and resultStart starts both the 3 s reveal and the 6 s
     * reset.
     */
    public void setDiceResults(int d1, int d2, int d3) {
        diceResults[0] = d1;
        diceResults[1] = d2;
        diceResults[2] = d3;
        rolled = true;
        countResults();
        resultStart = System.currentTimeMillis();
        resetPending = true;
    }

    /**
     * Applies a tả (chip move) to local state: up to amount chips on fromAnimal are moved to
     * toAnimal, each non-host seat keeping its own chips in its own row. Out-of-range seat or
     * animal indexes are ignored.
     */
    public void transferChips(int seat, int fromAnimal, int toAnimal,
                              int amount) {
        if (seat < 0 || seat >= 8 || fromAnimal < 0 || fromAnimal >= 6 || toAnimal < 0 || toAnimal >= 6) {
            return;
        }
        // Sums the source animal over occupied non-host seats; when the total is 0, the method
        // only shows a message.
        int totalChips = 0;
        for (int i = 0; i < 8; i++) {
            if (i < players.size()) {
                int id = ((PlayerInfo) players.elementAt(i)).id;
                if (id != -1 && id != selectedId) {
                    totalChips += bets[i][fromAnimal];
                }
            }
        }
        if (totalChips > 0) {
            // At most toTransfer chips move, taken from seats in order, and the dialog reports
            // that count.
            int toTransfer = Math.min(totalChips, amount);
            int remaining = toTransfer;
            for (int i = 0; i < 8; i++) {
                if (i < players.size()) {
                    int id = ((PlayerInfo) players.elementAt(i)).id;
                    if (id != -1 && id != selectedId) {
                        if (bets[i][fromAnimal] > 0 && remaining > 0) {
                            // Example: seats 1 and 2 hold 2 and 3 on Cua and amount is 4, so seat
                            // 1 moves 2, seat 2 moves 2, and 1 chip stays on Cua.
                            int betAmt = Math.min(bets[i][fromAnimal], remaining);
                            bets[i][fromAnimal] -= betAmt;
                            // Each seat's chips stay on its own row. Example: seats 1 and 2
                            // holding 2 and 3 on Cua end with 2 and 3 on the target animal.
                            bets[i][toAnimal] += betAmt;
                            remaining -= betAmt;
                        }
                    }
                }
            }
            // seat only names the mover. When it is not an existing player, the chips still move
            // but no message or send follows. sendStakes sends only during betting and sends
            // stakes, which this method leaves unchanged.
            if (seat < players.size()) {
                PlayerInfo p = (PlayerInfo) players.elementAt(seat);
                GameCanvas.sendDialog(p.name + " tả " + toTransfer + " chip từ " + animalNames[fromAnimal] + " sang " + animalNames[toAnimal]);
                sendStakes();
            }
        } else {
            GameCanvas.sendDialog("Không có chip để tả ở " + animalNames[fromAnimal]);
        }
    }
    public int hostId;
    /**
     * Left, centre and right commands, rebuilt by updateMenu and run from keys 12, 5 and 13 or
     * soft keys 0, 2 and 1.
     */
    public Command menuMain;
    public Command Current;
    public Command menuSub;
    /**
     * Shown with the coin suffix under the table whenever it is nonzero.
     */
    public int roomMoney;
    /**
     * Empty hook called by resetGame through instance4.
     */
    public void onReset() {
    }
}
