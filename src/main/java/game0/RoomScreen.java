/*
 * Runs a game room's screen. A Vector of PlayerInfo holds one entry per seat, its position
 * matching the seat coordinates in slotX/slotY, and an eight-cell item grid carries a cursor.
 * setPlayers, swapPlayer, clearPlayer, setSelected and updateReady edit that list and its selected
 * and ready flags. Each frame update moves the cursor from touch and arrow keys, then endFrame
 * clears those keys; tick chooses the left, centre and right Command from the flags, the chat text
 * and the locked and showPanel state; paint draws backdrop, seats, room header and overlays.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The softkey fields leftCommand, centerCommand and rightCommand are inherited, and tick rewrites
 * them every frame.
 */
public class RoomScreen extends BaseScreen3 {
    public int roomId;
    /**
     * Entries are PlayerInfo; an entry with id -1 is an empty seat, kept in place so later players
     * keep their indexes. Outside mode 7, paint reads entries 0 to 7, so a non-empty list needs
     * eight entries there.
     */
    public Vector players = new Vector();  // the room's players
    public Vector spectators = new Vector();
    /**
     * Filled by the constructor: each odd seat mirrors the even seat before it across the width,
     * e.g. on a 240-wide screen seat 0 sits at x 24 and seat 1 at 240 - 24 = 216; seats 0, 1, 4, 5
     * share the row 128 px above the bottom, seats 2, 3, 6, 7 the row 80 px above it.
     */
    public int[] slotX = new int[8];
    public int[] slotY = new int[8]; // coordinates of each seat

    /**
     * Set only by setPlayers and swapPlayer; tick checks it against the list size before reading
     * that entry.
     */
    private int myIndex = -1;     // my index in the vector (-1 = none)
    /**
     * paint shows the selected tag instead of "ok" for this id, and tick gives the right softkey
     * to kickButton when it equals the local player's id.
     */
    public int selectedId;        // id of the selected player
    /**
     * tick lowers it by one per frame and stops at zero.
     */
    public int chatCooldown;
    /**
     * startPauseTimer sets it to 30 and tick counts it back to zero, one per frame.
     */
    private int pauseTimer;

    /**
     * Range 0 to 7 over two rows of four: cell = row * 4 + column, as update computes for touches.
     */
    private int cursor;           // selected item cell
    /**
     * One value per grid cell, drawn by ItemIcon.drawGrid; initSlots seeds it and reloadSlots
     * replaces it with the array SpinScreen.applyFlags returns.
     */
    public int[] slotStates = new int[8];
    private int menuX = 0, menuY = 0, panelX = 0, panelY = 0;
    /**
     * locked: the item menu is updated and painted, the cursor stops and is drawn hidden, and tick
     * puts leaveButton on the right. showPanel: set by a touch on the slot strip, cleared only
     * through hidePanel, and shows the larger grid panel.
     */
    private boolean locked, showPanel, busy = false;
    /**
     * Shared by all rooms: mode 7 packs seats for team play and keeps kickButton on the right for
     * everyone, mode 5 draws the map's weapon and changes name fonts; level is printed in the
     * header.
     */
    public static byte mode, level;
    public static final String characterNames[]= { "GUNNER","MISS 6","ELECTICIAN","KING KONG","ROCKETER","GRANOS","CHICKY","TARZAN","APACHE" ,"MAGENTA","LASER GIRL","COW GIRL"};
    public static Image bgTile, portraitA, portraitB, mapFrame, defaultMap, chatIcon;
    public static Image[] mapImages, iconImages;
    private static Image cellSheet, headerImage, lineTile;
    /**
     * The static block copies its five entries from GameScreen.slotImages, so those must be set
     * before this class is first initialised.
     */
    public static Image[] charIcons = new Image[5];

    private Command chatButton;
    private Command shopButton, kickButton, inviteButton;
    private Command menuButton, infoButton, startButton, closeButton, leaveButton;
    private Command tradeButton, readyButton, voteButton, muteButton, banButton;
    public static ItemGridView itemMenu;
    public static MessageBox chatBox;

    public static byte mapIndex = 0;
    /**
     * In mode 5 paint reads mapCodes at mapIndexes.length - (BulletManager.mode - mapIndex); with
     * 10 indexes, 12 maps and mapIndex 5 that is 10 - 7 = 3.
     */
    public static byte[] mapIndexes = new byte[0], mapCodes;

    public static RoomScreen instance;

    static {
        // Runs once at class initialisation. The three resource loads share one try, so a failing
        // load skips the loads after it and leaves those images null.
        charIcons[0] = GameScreen.slotImages[0];
        charIcons[1] = GameScreen.slotImages[1];
        charIcons[2] = GameScreen.slotImages[2];
        charIcons[3] = GameScreen.slotImages[3];
        charIcons[4] = GameScreen.slotImages[4];

        cellSheet = GameScreen.cellSheet;
        bgTile = GameScreen.bgTile;
        headerImage = Bullet.gunIcon;
        try {
            defaultMap = Image.createImage("/randomMap.png");
            lineTile = Image.createImage("/map/line.png");
            chatIcon = Image.createImage("/iconChat.png");
        } catch (Exception e) {
        }
    }

    /**
     * The static helpers below read or write one private field of the given screen, so code
     * outside the class can reach that state.
     */
    static void clearBusy(RoomScreen screen) {
        screen.busy = false;
    }

    static Command getMuteButton(RoomScreen screen) {
        return screen.muteButton;
    }

    static Command getBanButton(RoomScreen screen) {
        return screen.banButton;
    }

    static int getMyIndex(RoomScreen screen) {
        return screen.myIndex;
    }

    static Command getInfoButton(RoomScreen screen) {
        return screen.infoButton;
    }

    static Command getStartButton(RoomScreen screen) {
        return screen.startButton;
    }

    static Command getReadyButton(RoomScreen screen) {
        return screen.readyButton;
    }

    static Command getVoteButton(RoomScreen screen) {
        return screen.voteButton;
    }

    static Command getShopButton(RoomScreen screen) {
        return screen.shopButton;
    }

    static int getRoomId(RoomScreen screen) {
        return screen.roomId;
    }

    static int getSelectedId(RoomScreen screen) {
        return screen.selectedId;
    }

    static void setLocked(RoomScreen screen, boolean value) {
        screen.locked = value;
    }

    static int getPauseTimer(RoomScreen screen) {
        return screen.pauseTimer;
    }

    static void startPauseTimer(RoomScreen screen) {
        screen.pauseTimer = 30;
    }

    static void hidePanel(RoomScreen screen) {
        screen.showPanel = false;
    }

    static int getCursor(RoomScreen screen) {
        return screen.cursor;
    }

    static boolean isLocked(RoomScreen screen) {
        return screen.locked;
    }

    static boolean isBusy(RoomScreen screen) {
        return false;
    }

    /**
     * Requests an avatar for every entry in seat order, empty seats included.
     */
    public void refreshPlayers () {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            AvatarLoader.getInstance().request(p.avatarId);
        }
    }

    /**
     * Linear search by id; the first match wins and an unseated id gives the empty string rather
     * than null.
     */
    public String getNameOf (int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == playerId) return p.name;
        }
        return "";
    }
    /**
     * Empties the seat in place (id -1, not ready) instead of removing it, so every other player's
     * index and seat coordinates stay the same; all entries with that id are cleared.
     */
    public void clearPlayer(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id != playerId) continue;
            p.id = -1;
            p.ready = false;
        }
    }

    /**
     * Also clears every ready flag, the selected player's included; setSelected or updateReady
     * must run again to restore it.
     */
    public void setRoomId (int rid) {
        roomId = rid;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            p.ready = false;
        }
    }

    /**
     * Returns -1 when the id is not seated. showMessage then shows nothing; swapPlayer indexes the
     * vector with it and throws.
     */
    private int indexOfPlayer (int playerId) {
        // If the id appears twice, the lower seat is returned.
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo) players.elementAt(i)).id == playerId) return i;
        }
        return -1;
    }

    /**
     * A fresh array, so the caller can change it without touching slotStates.
     */
    public int[] copySlots () {
        int count = slotStates.length;
        int[] copy = new int[count];
        for (int i = 0; i < count; i++) copy[i] = slotStates[i];
        return copy;
    }

    /**
     * Only sets flags: players already ready keep that flag, unlike updateReady, which also clears
     * the rest.
     */
    public void setSelected (int playerId) {
        selectedId = playerId;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == selectedId) p.ready = true;
        }
    }

    /**
     * Keeps the given Vector itself, so later changes by the caller show here. setSelected runs
     * after the swap so its flags land on the new entries. myIndex changes only when the local
     * player's id is found; otherwise it keeps its old value.
     */
    public void setPlayers (int selId, int rid, Vector list) {
        roomId = rid;
        players = list;
        setSelected(selId);
        for (int i = 0; i < list.size(); i++) {
            if (((PlayerInfo) list.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                myIndex = i;
                break;
            }
        }
    }

    /**
     * Vector.setElementAt throws ArrayIndexOutOfBoundsException when index is not below the
     * current size; the list is not grown here.
     */
    public void setPlayer (int index, PlayerInfo p) {
        players.setElementAt(p, index);
    }

    /**
     * Moves a player to seat "to", overwriting that seat, and leaves a new blank PlayerInfo at the
     * old seat; a player at seat 2 moved to 5 ends at index 5 with index 2 blank. myIndex follows
     * when the mover is the local player.
     */
    public void swapPlayer (int from, byte to) {
        int index = indexOfPlayer(from);
        Object moved = players.elementAt(index);
        players.setElementAt(moved, (int) to);
        players.setElementAt(new PlayerInfo(), index);
        if (from == TerrainMidlet.myInfo.id) myIndex = to;
        new StringBuffer("[dev] indexOfme= ").append(myIndex);
    }

    public void showMessage (int playerId, String msg) {
        int idx = indexOfPlayer(playerId);
        if (idx < 0) return;
        new ChatLine().show(90, slotX[idx], slotY[idx] - 35, msg);
    }

    /**
     * Afterwards exactly the entries matching selectedId are ready and every other entry is not.
     */
    public void updateReady () {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == selectedId) {
                p.ready = true;
                continue;
            }
            p.ready = false;
        }
    }

    /**
     * Lays out the seats, places the item strip, panel and chat box from the canvas size, creates
     * each softkey Command with its action, and starts with menuButton left and shopButton right.
     */
    public RoomScreen() {
        slotY[0] = GameCanvas.hieght - 128;
        slotX[0] = 24;
        slotY[1] = GameCanvas.hieght - 128;
        slotX[1] = GameCanvas.wdith - slotX[0];
        slotY[2] = GameCanvas.hieght - 80;
        slotX[2] = 62;
        slotY[3] = GameCanvas.hieght - 80;
        slotX[3] = GameCanvas.wdith - slotX[2];
        slotY[4] = GameCanvas.hieght - 128;
        slotX[4] = 62;
        slotY[5] = GameCanvas.hieght - 128;
        slotX[5] = GameCanvas.wdith - slotX[4];
        slotY[6] = GameCanvas.hieght - 80;
        slotX[6] = 24;
        slotY[7] = GameCanvas.hieght - 80;
        slotX[7] = GameCanvas.wdith - slotX[6];
        initSlots();
        // Right-aligns the strip of 18-px cells with a 5-px margin: with 4 columns on a 240-wide
        // screen, 240 - (72 + 5) = 163.
        menuX = GameCanvas.wdith - (ItemIcon.columns * 18 + 5);
        menuY = GameCanvas.hieght - (lineHeight + 42) + 5;
        // panelX sits 68 px left of centre and panelY 40 px above it; update's touch box and
        // drawChatPanel both build on these.
        panelX = GameCanvas.wdith/2 - 68;
        panelY = GameCanvas.hieght/2 - 40;
        chatBox = new MessageBox();
        chatBox.x = 2;
        chatBox.y = GameCanvas.hieght - bottomBarHeight - 25;
        // Touch screens lift the chat box 20 px higher.
        if (GameCanvas.isTouch) chatBox.y = GameCanvas.hieght - bottomBarHeight - 45;
        chatBox.width = GameCanvas.wdith - 4;
        chatBox.lineGap = bottomBarHeight + 2;
        chatBox.wrap = true;
        menuButton = new Command ("Menu", new PlayerMenuAction(this));
        chatButton = new Command ("Chat", new ShopTradeCommand(this));
        infoButton = new Command (Strings.infoLabel(), new ReconnectAction());
        startButton = new Command (Strings.startLabel(), new PlayerListAction(this));
        muteButton = new Command (Strings.muteLabel(), new ShopUpdater());
        banButton = new Command (Strings.banLabel(), new LeaveRoomAction());
        inviteButton = new Command (Strings.inviteLabel(), new ReadyAction(this));
        kickButton = new Command (Strings.kickLabel(), new StartBattleAction(this));
        shopButton = new Command (Strings.quitLabel(), new NextTurnAction(this));
        tradeButton = new Command (Strings.tradeLabel(), new VoteAction(this));
        readyButton = new Command (Strings.readyLabel(), new ShowWaitAction());
        voteButton = new Command (Strings.voteLabel(), new OpenInboxAction(this));
        closeButton = new Command (Strings.closeLabel(), new CloseAction(this));
        leaveButton = new Command (Strings.tradeLabel(), new LeaveAction(this));
        leftCommand = menuButton;
        rightCommand = shopButton;
    }

    /**
     * Sets cells 0 and 1 to 0, cells 2 and 3 to 1 and the rest to -2; the loop writes -2 and 0,
     * then the two lines after it overwrite cells 2 and 3.
     */
    private void initSlots() {
        for (int i = 0; i < slotStates.length; i++) {
            slotStates[i] = -2;
            if (i < 2) slotStates[i] = 0;
        }
        slotStates[2] = 1;
        slotStates[3] = 1;
    }

    /**
     * Returns a new eight-cell array of zeros.
     */
    public static int[] emptySlots () {
        int[] slots = new int[8];
        slots[0] = 0;
        slots[1] = 0;
        slots[2] = 0;
        slots[3] = 0;
        slots[4] = 0;
        slots[5] = 0;
        slots[6] = 0;
        slots[7] = 0;
        return slots;
    }

    /**
     * Base reload first, then slotStates passes through SpinScreen.applyFlags; it also clears
     * Gunner.inMatch and, when a GameScreen exists, its references.
     */
    @Override
    public void reloadSlots () {
        super.reloadSlots();
        slotStates = SpinScreen.applyFlags(slotStates);
        Gunner.inMatch = false;
        if (GameScreen.instance != null) GameScreen.clearReferences();
    }

    /**
     * Keys go to the chat box only while no GameCanvas.inputSystem is active.
     */
    @Override
    public void onKey(int keyCode) {
        if (GameCanvas.inputSystem != null) return;
        chatBox.onKey(keyCode);
    }

    @Override
    public void update() {

        // A touch on the slot strip opens the panel; in the same frame a touch inside the panel
        // picks a cell unless locked.
        if (GameCanvas.onClick) {
            if (GameCanvas.checkClick(menuX - 10, menuY - 10, 300, 50)) showPanel = true;
            if (showPanel && !locked && GameCanvas.checkClick(panelX - 30, panelY - 30, 220, 140)) {
                // Cells are 40 px; columns cap at 3 and rows at 1. A touch at panelX + 75, panelY
                // + 50 gives column 85 / 40 = 2, row 60 / 40 = 1, cell 6. Integer division
                // truncates toward zero, so touches up to 20 px left of panelX - 10 still give
                // column 0.
                int col = Math.min((GameCanvas.touchX - (panelX - 10)) / 40, 3);
                int row = Math.min((GameCanvas.yTouch - (panelY - 10)) / 40, 1);
                int clicked = (row << 2) + col;
                // The first touch on a cell moves the cursor; touching the selected cell again
                // plays the button sound.
                if (cursor != clicked) cursor = clicked;
                else Audio.button.play();
            }
        }
        // itemMenu is static and set elsewhere; it must exist whenever locked is true, and tick
        // animates it every frame regardless.
        if (locked) itemMenu.update();
        // Only one arrow is handled per frame. Vertical moves step a row of four and clamp to
        // 0..7; left wraps from 0 to 7; right returns to 0 whenever it lands on a multiple of
        // four, so from 3 or 7 it goes to 0.
        if (GameCanvas.inputKey[2]) {
            if (!locked) {
                cursor -= 4;
                if (cursor < 0) cursor = 0;
            }
        } else if (GameCanvas.inputKey[8]) {
            if (!locked) {
                cursor += 4;
                if (cursor > 7) cursor = 7;
            }
        } else if (GameCanvas.inputKey[4]) {
            if (!locked) {
                cursor--;
                if (cursor < 0) cursor = 7;
            }
        } else if (GameCanvas.inputKey[6]) {
            if (!locked) {
                cursor++;
                if (cursor % 4 == 0) cursor = 0;
            }
        }
        // This 50-px square at x 30 matches where paint draws chatIcon on touch screens.
        if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
            chatBox.handleInput();
        }
        super.update();
        // Clearing the arrow keys here makes each press move the cursor once instead of every
        // frame it stays set.
        endFrame();
    }

    /**
     * Draws the grid with the cursor hidden (-1) while locked, then the counts of items 12 to 15
     * under the second row, 40 px apart from x + 9 to match the touch cells. The loop only selects
     * the last four indexes, so each label is drawn once.
     */
    private void drawChatPanel(Graphics g, int x, int y) {
        drawPanel(g, panelY - 40, 4, 120, Strings.panelTitle());
        ItemIcon.drawGrid(g, slotStates, locked ? -1 : cursor, x, y, true, null);
        for (int i = 0; i < slotStates.length; i++) {
            if (i == slotStates.length - 1) drawLabel(g, SpinScreen.itemAt(15).amount, x + 129, y + 52);
            if (i == slotStates.length - 2) drawLabel(g, SpinScreen.itemAt(14).amount, x + 89, y + 52);
            if (i == slotStates.length - 3) drawLabel(g, SpinScreen.itemAt(13).amount, x + 49, y + 52);
            if (i == slotStates.length - 4) drawLabel(g, SpinScreen.itemAt(12).amount, x + 9, y + 52);
        }
    }

    /**
     * Order matters: defaults first, then the selected and ready rules, then locked, then
     * showPanel, so the panel's commands win when both are set. While chat has text only the
     * centre and right change, and the left keeps its previous value.
     */
    @Override
    public void tick() {
        if (chatCooldown > 0) chatCooldown--;
        if (pauseTimer > 0) pauseTimer--;
        if (chatBox.getText().equals("")) {
            leftCommand = menuButton;
            rightCommand = shopButton;
            if (selectedId == TerrainMidlet.myInfo.id) {
                rightCommand = kickButton;
                kickButton.label = Strings.kickLabel();
            } else {
                // In mode 7 non-selected players also get kickButton; the invite label flips to
                // cancel-ready once the local player's entry is ready.
                rightCommand = (mode != 7) ? inviteButton : kickButton;
                inviteButton.label = Strings.inviteLabel();
                for (int i = 0; i < players.size(); i++) {
                    PlayerInfo p = (PlayerInfo) players.elementAt(i);
                    if (p.id == TerrainMidlet.myInfo.id && p.ready) {
                        inviteButton.label = Strings.cancelReadyLabel();
                        centerCommand = (chatCooldown == 0) ? inviteButton : null;
                    }
                }
            }
            // This assignment runs after the loop above, so its result is the center command
            // whenever chat is empty, unless the panel branch below replaces it. It reads
            // players[myIndex] only when myIndex points at a valid seat.
            centerCommand = (selectedId != TerrainMidlet.myInfo.id && myIndex >= 0 && myIndex < players.size() && ((PlayerInfo) players.elementAt(myIndex)).ready) ? null : closeButton;
            if (locked) {
                // Leaves the left softkey empty and the right as leaveButton.
                leftCommand = rightCommand = null;
                rightCommand = leaveButton;
            }
            if (showPanel) {
                centerCommand = closeButton;
                rightCommand = tradeButton;
                leftCommand = null;
            }

        } else {
            centerCommand = chatButton;
            rightCommand = chatBox.command;
        }
        // These run every frame whether or not chat has text.
        chatBox.tick();
        itemMenu.animate();
        ParallaxScene.updateMovers();
    }

    @Override
    public void paint (Graphics g) {
        try {
            Backdrop.draw(g);
            // Ground tiles repeat every 32 px across the width, 111 px above the bottom.
            for (int x = 0; x < GameCanvas.wdith; x += 32) {
                g.drawImage(bgTile, x, GameCanvas.hieght - 111, 0);
            }
            ParallaxScene.drawBackdrop(g);
            if (GameCanvas.isTouch) {
                // Touch layouts draw the board 20 px higher.
                g.translate(0, -15);
                g.translate(0, -5);
            }
            int boardY = GameCanvas.hieght - 96;
            g.setColor(12965614);
            g.fillRect(0, boardY, GameCanvas.wdith, 45);
            // Pieces start at x 33; if lineTile is 33 px wide, a 240-wide screen gets 240 / 33 = 7
            // pieces at x 33 to 231.
            for (int k = 0; k < GameCanvas.wdith / lineTile.getWidth(); k++) {
                g.drawRegion(lineTile, 0, 16, 33, 8, 0, 33 * (k + 1), boardY, 0);
            }
            g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
            g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
            g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
            g.setColor(6985149);
            g.drawRect(0 - 1, GameCanvas.hieght - 108, 75 + 1, 45);
            g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 75 + 1, 45);
            g.setColor(9289);
            g.drawLine(75 + 1, GameCanvas.hieght - 108, 75 + 1, GameCanvas.hieght - 68 + 5);
            g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108, GameCanvas.wdith - 77, GameCanvas.hieght - 68 + 5);
            for (int j = 0; j < GameCanvas.wdith; j++) {
                g.drawRegion(lineTile, 0, 16, 33, 8, 0, j * 33, GameCanvas.hieght - 68, 0);
            }
            g.setColor(6985149);
            g.drawLine(0, GameCanvas.hieght - 68 + 8, GameCanvas.wdith, GameCanvas.hieght - 68 + 8);
            // Two pieces from each edge along the top rim, then end pieces 66 px in from each
            // edge; anchor 24 is Graphics.TOP | RIGHT, so right-side pieces extend leftward from
            // their x.
            for (int m = 0; m < 2; m++) {
                        // top 2 lines
                    g.drawRegion(lineTile, 0, 16, 33, 8, 0, m * 33, GameCanvas.hieght - 116, 0);
                    g.drawRegion(lineTile, 0, 16, 33, 8, 0, GameCanvas.wdith - m * 33, GameCanvas.hieght - 116, 24);
            }
            g.drawRegion(lineTile, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineTile, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            // Resets vertical translation to zero, undoing the shift above before the seats take
            // their own 15-px lift.
            g.translate(0, -g.getTranslateY());
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
            }
            if (players.size() != 0) {
                int seatSpacing = 8;
                // Mode 7 draws only occupied entries, packed into seats 0, 1, 2 in list order,
                // while facing and name font still follow each entry's own index parity.
                if (mode == 7) {
                    int teamIndex = 0;
                    for (int j = 0; j < players.size(); j++) {
                        PlayerInfo p = (PlayerInfo) players.elementAt(j);
                        if (p.id != -1) {
                            boolean flag = (j % 2 != 0);
                            // Odd entries face one way and shift 2 px left, even ones the other
                            // way and 2 px right; seatSpacing doubles as the 8-px weapon drop on
                            // touch screens, 13 otherwise.
                            Gunner.drawWeapon(g, p.weaponType, 5, slotX[teamIndex] + (flag ? -2 : 2), slotY[teamIndex] + (GameCanvas.isTouch ? seatSpacing : 13), (flag ? 0 : 2), p.hud);

                            if (p.icon != null) g.drawImage(p.icon, slotX[teamIndex] - 18, slotY[teamIndex] - (lineHeight - 4), 0);
                            drawCell(g, p.levelValue, slotX[teamIndex], slotY[teamIndex] - 21, 3);
                            (((j % 2 != 0) ? TextRenderer.fontPlain : TextRenderer.fontAlt)).drawText(g, p.name, slotX[teamIndex], slotY[teamIndex] + 15, 2);
                            // A ready player shows "ok" unless selected, when the selected tag
                            // replaces it.
                            if (p.ready && p.id != selectedId) ( TextRenderer.fontTitle).drawText(g, "ok", slotX[teamIndex], slotY[teamIndex] - 32, 2);
                            if (p.id == selectedId) ( TextRenderer.fontTitle).drawText(g, Strings.selectedTag(), slotX[teamIndex], slotY[teamIndex] - 32, 2);
                            teamIndex++;
                        }
                    }
                } else {
                    // Other modes read entries 0 to 7 at their own seats; a shorter list throws
                    // and is caught by the outer try.
                    for (int k = 0; k < seatSpacing; k++) {
                        PlayerInfo p = (PlayerInfo) players.elementAt(k);
                        if (p.id != -1) {
                            boolean flag = (k % 2 != 0);
                            Gunner.drawWeapon(g, p.weaponType, 5, slotX[k] + (flag ? -2 : 2), slotY[k] + (GameCanvas.isTouch ? seatSpacing : 13), (flag ? 0 : 2), p.hud);
                            if (p.icon != null) g.drawImage(p.icon, slotX[k] - 18, slotY[k] - (lineHeight - 4), 0);
                            drawCell(g, p.levelValue, slotX[k], slotY[k] - 21, 3);
                            (((mode != 5 && k % 2 == 0) ? TextRenderer.fontAlt : TextRenderer.fontPlain)).drawText(g, p.name, slotX[k], slotY[k] + 15, 2);
                            if (p.ready && p.id != selectedId) ( TextRenderer.fontTitle).drawText(g, "ok", slotX[k], slotY[k] - 32, 2);
                            if (p.id == selectedId) ( TextRenderer.fontTitle).drawText(g, Strings.selectedTag(), slotX[k], slotY[k] - 32, 2);
                        }
                    }
                }
            }
            if (GameCanvas.hieght > 220) {
                try {
                    if (mode == 5) {
                        // An index outside mapCodes, or a null array, lands in the catch below and
                        // draws no weapon.
                        int slotIndex = mapIndexes.length - (BulletManager.mode - mapIndex);
                        byte itemId = mapCodes[slotIndex];
                        // Frame 1 shows for six ticks of every ten (remainders 0 to 5), frame 0
                        // for the other four.
                        int slotPosition = (GameCanvas.gameTick % 10 <= 5) ? 1 : 0;
                        Gunner.drawWeapon(g, itemId, slotPosition, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
                    }
                } catch (Exception e) {
                }
            }
            // Resets vertical translation so header text uses screen coordinates.
            g.translate(0, -g.getTranslateY());
            String separator = ": ";
            // Header by screen size: heights of 300 or more stack level, room name and room
            // number; widths up to 300 add the map name and show the room number only below 200
            // wide; the rest use a white box with the map thumbnail, falling back to defaultMap
            // when the lookup or text throws.
            if (GameCanvas.hieght >= 300) {
                ( TextRenderer.fontTitle).drawText(g, Strings.levelLabel() + separator + level, GameCanvas.hw, 85, 2);
                 TextRenderer.fontTitle.drawText(g, ListScreen.roomName, GameCanvas.hw, 100, 2);
                if (roomId != 0) ( TextRenderer.fontTitle).drawText(g, roomId + Strings.currencySuffix(), GameCanvas.wdith / 2, 120, 3);
            } else if (GameCanvas.wdith <= 300) {
                ( TextRenderer.fontTitle).drawText(g, Strings.levelLabel() + separator + level, GameCanvas.hw, 10, 2);
                 TextRenderer.fontTitle.drawText(g, ListScreen.roomName, GameCanvas.hw, 25, 2);
                ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + BulletManager.names[mapIndex], GameCanvas.hw, 40, 2);
                if (GameCanvas.wdith < 200 && roomId != 0) {
                    ( TextRenderer.fontTitle).drawText(g, roomId + Strings.currencySuffix(), GameCanvas.wdith / 2, 60, 3);
                }
            } else {
                g.setColor(16777215);
                g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
                try {
                    ( TextRenderer.fontTitle).drawText(g, Strings.levelLabel() + separator + level, GameCanvas.hw, 12, 0);
                     TextRenderer.fontTitle.drawText(g, ListScreen.roomName, GameCanvas.hw, 27, 0);
                    ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + BulletManager.names[mapIndex], GameCanvas.hw, 42, 0);
                     Image image = mapImages[mapIndex];
                    if (image != null) {
                        g.drawImage(image, GameCanvas.hw - 50, 36, 3);
                    }
                } catch (Exception e) {
                    g.drawImage(defaultMap, GameCanvas.hw - 50, 36, 3);
                }
                g.drawImage(mapFrame, GameCanvas.hw - 50, 36, 3);
                if (roomId != 0) {
                    ( TextRenderer.fontTitle).drawText(g, roomId + Strings.currencySuffix(), GameCanvas.wdith / 2, 65, 3);
                }
            }
            PlayerInfo me = TerrainMidlet.myInfo;
            // The local player's level and money sit above the status bar at the bottom left.
            String balance = me.money + Strings.currencySuffix();
            ( TextRenderer.fontInfo).drawText(g, "Lvl " + me.level + "  " + balance, 6, GameCanvas.hieght - lineHeight - 35, 0);
            StatusBar.draw(g, 5, GameCanvas.hieght - lineHeight - 20);
            if (GameCanvas.wdith > 200) {
                // Centres the gold icon and count between x 105 and the slot strip; with menuX 163
                // that is (163 - 105) / 2 + 105 = 134.
                int slotOffset = (menuX - 105) / 2 + 105;
                g.drawImage(statusIcon, slotOffset, GameCanvas.hieght - lineHeight - 26, 3);
                (TextRenderer.fontTitle).drawText(g, String.valueOf(me.gold), slotOffset, GameCanvas.hieght - lineHeight - 17, 3);
            }
            drawSlots(g, menuX, menuY);
            // Screens taller than 300 also get the map thumbnail at top centre; a failing lookup
            // draws defaultMap with a placeholder name.
            if (GameCanvas.hieght > 300) {
                g.setColor(16777215);
                g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
                try {
                     Image image = mapImages[mapIndex];
                    if (image != null) {
                        g.drawImage(image, GameCanvas.hw, 36, 3);
                        ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + BulletManager.names[mapIndex], GameCanvas.hw, 70, 2);
                    }
                } catch (Exception e) {
                    g.drawImage(defaultMap, GameCanvas.hw, 36, 3);
                    TextRenderer.fontTitle.drawText(g, "Unknow", GameCanvas.hw, 70, 2);
                }
                g.drawImage(mapFrame, GameCanvas.hw, 36, 3);
            }
            if (showPanel) drawChatPanel(g, panelX, panelY);
            if (locked) {
                // The overlay grid is centred horizontally; this local panelY shadows the field
                // and sits 80 px above the vertical centre.
                int centerX = (GameCanvas.wdith - itemMenu.gridWidth) >> 1;
                int centerY = (GameCanvas.hieght - lineHeight) / 2;
                int panelY = centerY - 80;
                drawPanel(g, panelY, GameCanvas.isTouch ? 4 : 3, GameCanvas.isTouch ? 138 : 118, Strings.panelTitle());
                itemMenu.paint(centerX, centerY - 55, g, SpinScreen.gridItems());
                ( TextRenderer.fontInfo).drawText(g, SpinScreen.itemAt(itemMenu.selected).name, GameCanvas.wdith / 2, panelY + (GameCanvas.isTouch ? 115 : 95), 3);
            }
            // Clears both translations and the clip so the chat box, chat icon and base paint use
            // full-screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (!chatBox.getText().equals("")) chatBox.draw(g);
            if (GameCanvas.isTouch) {
                g.drawImage(chatIcon, 30, 10, 0);
            }
            super.paint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Smaller form of drawChatPanel's grid: 18-px cells, so the four count labels sit at x + 9,
     * 27, 45 and 63 under the second row.
     */
    private void drawSlots(Graphics g, int x, int y) {
        ItemIcon.drawGrid(g, slotStates, locked ? -1 : cursor, x, y, false, null);
        for (int i = 0; i < slotStates.length; i++) {
            if (i == slotStates.length - 1) drawLabel(g, SpinScreen.itemAt(15).amount, x + 63, y + 28);
            if (i == slotStates.length - 2) drawLabel(g, SpinScreen.itemAt(14).amount, x + 45, y + 28);
            if (i == slotStates.length - 3) drawLabel(g, SpinScreen.itemAt(13).amount, x + 27, y + 28);
            if (i == slotStates.length - 4) drawLabel(g, SpinScreen.itemAt(12).amount, x + 9, y + 28);
        }
    }

    private static void drawLabel(Graphics g, int value, int x, int y) {
        TextRenderer.fontPlain.drawText(g, String.valueOf(value), x, y, 0);
    }

    /**
     * Must run after BulletManager.mode and labels are set, with labels holding at least mode
     * entries. It replaces ItemGridScreen.instance and builds one image per map from each label
     * plus ".png" in the archive, then the frame image.
     */
    public static void loadMaps(byte[] data) {
        ItemGridScreen.instance = new ItemGridScreen();
        mapImages = new Image[BulletManager.mode];
        new StringBuffer("[dev] MM.NUMBMAP= ").append(BulletManager.mode);
        ResourceArchive archive = new ResourceArchive(data);
        for (int i = 0; i < BulletManager.mode; i++) {
            new StringBuffer("[dev] i= ").append(BulletManager.labels[i]);
            mapImages[i] = archive.getImage(BulletManager.labels[i] + ".png");
        }
        mapFrame = archive.getImage("khungmap.png");
    }

    /**
     * Cuts the 12-px square at row index of the vertical cellSheet strip, e.g. index 3 reads y 36;
     * any failure, such as a null sheet, draws nothing.
     */
    public static void drawCell(Graphics g, int index, int x, int y, int anchor) {
        try {
            g.drawRegion(cellSheet, 0, index * 12, 12, 12, 0, x, y, anchor);
        } catch (Exception ignored) {
        }
    }
    /** The arrows (the level icons' fourth) of the graphics choice and the event shop's popup. */
    public static Image[] tileIcons = GameScreen.levelIcons;
    /** The frame's end: the arrow keys the slots' cursor has handled are taken. */
    public void endFrame() {
        // Clears only the four entries update reads; other keys are left as they are.
        GameCanvas.inputKey[2] = GameCanvas.inputKey[4] = GameCanvas.inputKey[6] = GameCanvas.inputKey[8] = false;
    }
    public Image statusIcon;
    public static byte zeroSlots() {
        return 0;
    }
    public static Command getInviteButton(RoomScreen room) {
        return room.inviteButton;
    }
    /** The table's bet (the room's second number): what a player needs to play at it. */
    public static int bet;
    /**
     * Both return the shared bet; the argument is not read.
     */
    public static int getMinimumLevel(BauCuaTable table) {
        return bet;
    }
    public static int getRequiredCoins(RoomScreen room) {
        return bet;
    }
    /**
     * True only while this instance is the canvas's current screen.
     */
    public boolean isActive() {
        return GameCanvas.cScreen == this;
    }
    /**
     * Loaded during class initialisation after the static block above, since static initialisers
     * run in source order.
     */
    public static Image gunnerIcon = GameScreen.image("/bg/ground.png");
    /** The login backdrop's moving layers: two clouds and a hill. */
    public static Image[] cornerIcons = {GameScreen.image("/bg/cloud.png"), GameScreen.image("/bg/balloon.png"), GameScreen.image("/bg/bush.png")};
    public static Image frameImage;
    public static int phase;
    public static MessageBox viewConfig;
}
