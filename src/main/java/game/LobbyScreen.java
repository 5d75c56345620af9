/*
 * Runs the waiting room of a table: it draws up to eight seated players, the room and map header,
 * the player's level, money and gold, and a strip of item cells. Each tick it picks the soft-key
 * commands from the room's state. The players vector is indexed by seat, with empty seats marked
 * by id -1, and sourceX and targetX give each seat's drawing position. Static fields such as
 * gameMode, playerLevel, tableBet, mapIndex and the chat box are shared with other screens, and
 * static accessors let the room's actions read and change private state.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * update takes input, tick chooses commands and counts timers down, and paint draws. The item
 * panel (showPanel) and the item menu (equipped) change both the input and the commands.
 */
public class LobbyScreen extends BaseScreen {
    /** Back to the waiting room after a match; the room keeps its players. */
    public final void reset() {
        // enter refills slotStates through BetScreen.fillSlots and clears the battle world, so the
        // seats and the players vector are left as they were.
        enter();
    }
    /** Money a player needs to get ready at this table: the table's bet. */
    static long getRequiredMoney(LobbyScreen screen) {
        // The screen argument is not read; the value is the static tableBet shared by every
        // instance.
        return tableBet;
    }

    static long countPlayers(LobbyScreen screen) {
        // Returns the table bet, the same value as getRequiredMoney, and not a number of players.
        return getRequiredMoney(screen);
    }
    /** Name of the room the lobby shows; the room list sets it on entering. */
    public static String roomName = "";
    /**
     * Drawn beside the gold amount, and only when the screen is wider than 200.
     */
    public static Image statusIcon;
    /** Ticks before the ready button may be pressed again. */
    public int retryTimer;
    /**
     * paint's non-team branch reads exactly eight entries, so the vector must hold one entry per
     * seat, empty or not.
     */
    public Vector players = new Vector();  // the room's players
    public Vector waitingPlayers = new Vector();
    /**
     * sourceX is each seat's x and targetX its y, both set from the screen size in the
     * constructor.
     */
    public int[] sourceX = new int[8];
    public int[] targetX = new int[8]; // coordinates of each seat

    /**
     * tick reads players.elementAt(myIndex) while the chat line is empty, so this must hold a seat
     * index before the first tick. It is set by setPlayers and by movePlayer.
     */
    private int myIndex = -1;     // my index in the vector (-1 = none)
    /**
     * When this equals my id, tick gives me the start command. paint tags that seat with
     * Strings.selectedTag instead of "ok", and setSelected and updateReady mark that player ready.
     */
    public int menuSub;        // id of the selected player
    /**
     * Counts down one per tick after startPauseTimer sets it to 30.
     */
    private int pauseTimer;

    /**
     * Cell 0..7 of the item grid, four cells to a row; a tap computes it as row * 4 + column.
     */
    private int selectedIndex;           // selected item cell
    public int[] slotStates = new int[8];
    /**
     * width and menuY place the item strip. panelX and x place the item panel, and x holds the
     * panel's top y, not an x.
     */
    private int width = 0, menuY = 0, panelX = 0, x = 0;
    /**
     * equipped means the item menu (petMenu) is open; showPanel means the item panel is shown.
     */
    private boolean equipped, showPanel, busy = false;
    /**
     * gameMode 7 packs occupied seats into team positions, and mode 5 draws a map unit in the
     * middle. playerLevel is the room number shown in the title.
     */
    public static byte gameMode, playerLevel;
    public static long tableBet;
    public static final String slotNames[]= { "GUNNER","MISS 6","ELECTICIAN","KING KONG","ROCKETER","GRANOS","CHICKY","TARZAN","APACHE" ,"MAGENTA","LASER GIRL","COW GIRL"};
    public static Image bgTile, portraitA, portraitB, mapFrame, defaultMap, chatIcon;
    public static Image[] mapImages, iconImages;
    private static Image cellSheet, headerImage, lineTile;
    public static Image[] slotIcons = new Image[5];

    private MenuItem chatButton;
    private MenuItem shopButton, kickButton, inviteButton;
    private MenuItem menuButton, infoButton, startButton, closeButton, leaveButton, hideButton;
    private MenuItem tradeButton, profileButton, rankButton, muteButton, banButton;
    /**
     * The same DialogInfo object as viewConfig and dialog, assigned in the constructor.
     */
    public static DialogInfo chatBox;

    public static byte mapIndex = 0;
    public static byte[] mapData, mapCodes;

    public static LobbyScreen instance;
    /** The room's chat line. */
    public static DialogInfo viewConfig = new DialogInfo();
    public static DialogInfo dialog = viewConfig;
    public static Image backgroundImage, frameImage, cursorImageB;
    public static Image[] tileIcons = new Image[5];
    public static Image[] actionIcons = new Image[5];
    public static ScrollableGrid petMenu;

    static {
        // The shared images are copied from GameState and Bullet when the class first loads, so
        // those fields must already be set by then.
        slotIcons[0] = GameState.slotImages[0];
        slotIcons[1] = GameState.slotImages[1];
        slotIcons[2] = GameState.slotImages[2];
        slotIcons[3] = GameState.slotImages[3];
        slotIcons[4] = GameState.slotImages[4];

        cellSheet = GameState.cellSheet;
        bgTile = GameState.bgTile;
        headerImage = Bullet.gunIconImage;
        // An image that fails to load, and every one after it in this try, stays null.
        try {
            defaultMap = Image.createImage("/randomMap.png");
            lineTile = Image.createImage("/map/line.png");
            chatIcon = Image.createImage("/iconChat.png");
            // The login background and the list screens' frames take these too.
            for (int i = 0; i < 4; i++) tileIcons[i] = Image.createImage("/tile" + i + ".png");
            actionIcons[0] = Image.createImage("/cloud.png");
            actionIcons[1] = Image.createImage("/decor.png");
            actionIcons[2] = Image.createImage("/cloud.png");
            backgroundImage = frameImage = Image.createImage("/bar.png");
            cursorImageB = Image.createImage("/arrow.png");
        } catch (Exception e) {
        }
    }

    static void clearBusy(LobbyScreen screen) {
        // Clears the enabled flag inherited from BaseScreen.
        screen.enabled = false;
    }

    static MenuItem getCloseButton(LobbyScreen screen) {
        // Returns muteButton, the map grid command.
        return screen.muteButton;
    }

    static MenuItem getHelpButton(LobbyScreen screen) {
        // Returns banButton, the command that asks for the friends to invite.
        return screen.banButton;
    }

    static int getPlayerPosition(LobbyScreen screen) {
        return screen.myIndex;
    }

    static MenuItem getInfoButton(LobbyScreen screen) {
        return screen.infoButton;
    }

    static MenuItem getReadyButton(LobbyScreen screen) {
        return screen.startButton;
    }

    static MenuItem getProfileButton(LobbyScreen screen) {
        return screen.profileButton;
    }

    static MenuItem getRankButton(LobbyScreen screen) {
        return screen.rankButton;
    }

    static MenuItem getLeaveButton(LobbyScreen screen) {
        // Returns shopButton, the exit command that leaves the room.
        return screen.shopButton;
    }

    static int getOwnerId(LobbyScreen screen) {
        return screen.menuSub;
    }

    static void setLocked(LobbyScreen screen, boolean value) {
        // true opens the item menu mode: the cursor stops moving, petMenu takes input, and tick
        // offers leaveButton.
        screen.equipped = value;
    }

    static int getPauseTimer(LobbyScreen screen) {
        return screen.pauseTimer;
    }

    static void startPauseTimer(LobbyScreen screen) {
        screen.pauseTimer = 30;
    }

    static void hidePanel(LobbyScreen screen) {
        screen.showPanel = false;
    }

    static boolean isPanelShown(LobbyScreen screen) {
        return screen.showPanel;
    }

    static int getCursor(LobbyScreen screen) {
        return screen.selectedIndex;
    }

    static boolean isLocked(LobbyScreen screen) {
        return screen.equipped;
    }

    static boolean isBusy(LobbyScreen screen) {
        return false;
    }

    public void refreshPlayers () {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
        }
    }

    /**
     * Takes the first seat with that id and returns "" when none matches. Empty seats carry id -1,
     * so -1 matches an empty seat.
     */
    public String getNameOf (int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == playerId) return p.name;
        }
        return "";
    }
    /**
     * The seat is kept but marked empty (id -1, not ready), so the seat order and the sourceX/targetX
     * positions stay aligned with the vector.
     */
    public void removePlayer(int playerId) {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id != playerId) continue;
            p.id = p.dbId = p.playerId = p.userId = -1; // the names the room's menus check
            p.ready = false;
        }
    }

    /**
     * Every seat's ready flag is cleared, that of the menuSub player included.
     */
    public void setRoomId (int rid) {
        playerLevel = (byte) rid;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            p.ready = false;
        }
    }

    /**
     * Returns -1 when the id is not seated. showMessage and movePlayer then index arrays with it
     * and throw.
     */
    private int indexOfPlayer (int playerId) {
        for (int i = 0; i < players.size(); i++) {
            if (((PlayerInfo) players.elementAt(i)).id == playerId) return i;
        }
        return -1;
    }

    /**
     * Returns a copy, so the caller can change it without touching slotStates.
     */
    public int[] getMyStates () {
        int count = slotStates.length;
        int[] copy = new int[count];
        for (int i = 0; i < count; i++) copy[i] = slotStates[i];
        return copy;
    }

    /**
     * Other players' ready flags are left as they are; updateReady is the one that clears them.
     */
    public void setSelected (int playerId) {
        menuSub = playerId;
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == menuSub) p.ready = true;
        }
    }

    /**
     * The list is kept by reference, not copied. myIndex keeps its old value if my id is not in
     * the list.
     */
    public void setPlayers (int selId, int rid, Vector list) {
        playerLevel = (byte) rid;
        players = list;
        setSelected(selId);
        for (int i = 0; i < list.size(); i++) {
            if (((PlayerInfo) list.elementAt(i)).id == TerrainMidlet.myInfo.id) {
                myIndex = i;
                break;
            }
        }
    }

    public void setPlayer (int index, PlayerInfo p) {
        players.setElementAt(p, index);
    }

    /**
     * The player moves to seat `to` and the old seat is left empty (ids -1). If the moved player
     * is me, myIndex follows to the new seat. `from` must be a seated id, because index -1 makes
     * elementAt throw.
     */
    public void movePlayer (int from, byte to) {
        int index = indexOfPlayer(from);
        Object moved = players.elementAt(index);
        players.setElementAt(moved, (int) to);
        PlayerInfo empty = new PlayerInfo();
        empty.id = empty.dbId = empty.playerId = empty.userId = -1; // the names the room's menus check, as removePlayer
        players.setElementAt(empty, index);
        if (from == TerrainMidlet.myInfo.id) myIndex = to;
        new StringBuffer("[dev] indexOfme= ").append(myIndex);
    }

    /**
     * The seat index is looked up, but the text goes to GameCanvas.showNotice whatever the seat.
     */
    public void showMessage (int playerId, String msg) {
        int idx = indexOfPlayer(playerId);
        GameCanvas.showNotice(msg);
    }

    /**
     * Afterwards only the player whose id equals menuSub is ready; every other seat, empty ones
     * included, is not.
     */
    public void updateReady () {
        for (int i = 0; i < players.size(); i++) {
            PlayerInfo p = (PlayerInfo) players.elementAt(i);
            if (p.id == menuSub) {
                p.ready = true;
                continue;
            }
            p.ready = false;
        }
    }

    /**
     * Even seats sit at the left and odd seats mirror them at the right (width - x). Seats 0, 1, 4
     * and 5 are at height - 128, the others at height - 80. Example for 240x320: seat 0 at (24,
     * 192), seat 1 at (216, 192), seat 2 at (62, 240), seat 3 at (178, 240).
     */
    public LobbyScreen() {
        targetX[0] = GameCanvas.hieght - 128;
        sourceX[0] = 24;
        targetX[1] = GameCanvas.hieght - 128;
        sourceX[1] = GameCanvas.wdith - sourceX[0];
        targetX[2] = GameCanvas.hieght - 80;
        sourceX[2] = 62;
        targetX[3] = GameCanvas.hieght - 80;
        sourceX[3] = GameCanvas.wdith - sourceX[2];
        targetX[4] = GameCanvas.hieght - 128;
        sourceX[4] = 62;
        targetX[5] = GameCanvas.hieght - 128;
        sourceX[5] = GameCanvas.wdith - sourceX[4];
        targetX[6] = GameCanvas.hieght - 80;
        sourceX[6] = 24;
        targetX[7] = GameCanvas.hieght - 80;
        sourceX[7] = GameCanvas.wdith - sourceX[6];
        initSlotItems();
        // The item strip is right-aligned: 18 pixels per IconSprite column plus 5 are left free at
        // the right edge.
        width = GameCanvas.wdith - (IconSprite.columns * 18 + 5);
        // lineHeight and bottomBarHeight come from BaseScreen, so the strip and the chat line sit
        // above the soft-key bar.
        menuY = GameCanvas.hieght - (lineHeight + 42) + 5;
        panelX = GameCanvas.wdith/2 - 68;
        x = GameCanvas.hieght/2 - 40;
        chatBox = viewConfig; // the one chat box: the room's chat (ConfirmNameCommand) and the match's read it as dialog and viewConfig
        chatBox.x = 2;
        chatBox.y = GameCanvas.hieght - bottomBarHeight - 25;
        // On touch screens the chat line sits 20 pixels higher, clear of the larger soft-key area.
        if (GameCanvas.isTouch) chatBox.y = GameCanvas.hieght - bottomBarHeight - 45;
        chatBox.width = GameCanvas.wdith - 4;
        menuButton = new MenuItem ("Menu", new PlayerMenuTask(this));
        chatButton = new MenuItem ("Chat", new ConfirmNameCommand(this));
        infoButton = new MenuItem (Strings.tabTwoB(), new DialogWaitAction()); // the friends (29)
        startButton = new MenuItem (Strings.showInfoText(), new PlayerListMenuAction(this)); // the other players, one's profile is asked for (34)
        muteButton = new MenuItem (Strings.levelListTitle(), new ShopUpdater()); // the map grid
        banButton = new MenuItem (Strings.inviteLabel() + " " + Strings.tabTwoB(), new ConfirmExitAction()); // 78 [true, -1] asks for the friends to invite
        inviteButton = new MenuItem (Strings.readyLabel(), new ToggleReadyAction(this)); // the ready flag (68, 16)
        kickButton = new MenuItem (Strings.kickLabel(), new KickAction(this));
        shopButton = new MenuItem (Strings.exitLabel(), new EnterRoomAction(this)); // leaves the room (15)
        tradeButton = new MenuItem (Strings.selectLabel(), new VoteAction(this)); // the item panel: opens the item menu for the slot, then puts its item there
        profileButton = new MenuItem ("BẢN THÂN", new ProfileAction()); // the own achievements (34), as the main menu's
        rankButton = new MenuItem (Strings.tabTwoA(), new RankAction((byte) -1)); // the ranking's tabs, then -14, as the main menu's
        closeButton = new MenuItem (Strings.inviteLabel() + " " + Strings.tabTwoB(), new CloseAction(this)); // 78 [true, -1], as banButton
        leaveButton = new MenuItem (Strings.selectLabel(), new LeaveAction(this)); // the item menu: puts its item in the slot
        hideButton = new MenuItem (Strings.closeLabel(), new CloseAction(this)); // the item panel: hides it
        // These are only the starting commands; tick sets all three again on every tick.
        leftCommand = menuButton;
        rightCommand = shopButton;
    }

    private void initSlotItems() {
        // Cells 0 and 1 start at 0, cells 2 and 3 at 1, and cells 4..7 at -2, until enter replaces
        // the array through BetScreen.fillSlots.
        for (int i = 0; i < slotStates.length; i++) {
            slotStates[i] = -2;
            if (i < 2) slotStates[i] = 0;
        }
        slotStates[2] = 1;
        slotStates[3] = 1;
    }

    public static int[] emptySlots () {
        // Eight zeros, one per cell of the item grid.
        int[] players = new int[8];
        players[0] = 0;
        players[1] = 0;
        players[2] = 0;
        players[3] = 0;
        players[4] = 0;
        players[5] = 0;
        players[6] = 0;
        players[7] = 0;
        return players;
    }

    @Override
    public void enter() {
        super.enter();
        slotStates = BetScreen.fillSlots(slotStates);
        // Clearing only when a GameState exists lets the room open before any match has been
        // played.
        if (GameState.instance != null) GameState.clearWorld();
    }

    @Override
    public void keyPressed(int keyCode) {
        // While a dialog or menu holds the input, keys do not reach the chat line.
        if (GameCanvas.inputSystem != null) return;
        chatBox.keyPressed(keyCode);
    }

    @Override
    public void update() {

        if (GameCanvas.onClick) {
            // A tap near the item strip opens the item panel. Taps on the panel pick a 40-pixel
            // cell only while the item menu is closed.
            if (GameCanvas.checkClick(width - 10, menuY - 10, 300, 50)) showPanel = true;
            if (showPanel && !equipped && GameCanvas.checkClick(panelX - 30, x - 30, 220, 140)) {
                // Example on a 240x320 screen: panelX = 52 and x = 120. A tap at (100, 150) gives
                // column (100 - 42) / 40 = 1 and row (150 - 110) / 40 = 1, so cell 5. A second tap
                // on the selected cell plays the click sound instead.
                int col = (GameCanvas.touchX - (panelX - 10)) / 40;
                int row = (GameCanvas.yTouch - (x - 10)) / 40;
                int clicked = (row << 2) + col;
                if (selectedIndex != clicked) selectedIndex = clicked;
                else playClickSound();
            }
        }
        // While the item menu is open, the arrows below still arrive but leave the cursor alone.
        if (equipped) petMenu.handleInput();
        if (GameCanvas.inputKey[2]) {
            if (!equipped) {
                // Up and down move a row of four and clamp: 2 goes to 0, and 5 goes to 7.
                selectedIndex -= 4;
                if (selectedIndex < 0) selectedIndex = 0;
            }
        } else if (GameCanvas.inputKey[8]) {
            if (!equipped) {
                selectedIndex += 4;
                if (selectedIndex > 7) selectedIndex = 7;
            }
        } else if (GameCanvas.inputKey[4]) {
            if (!equipped) {
                // Left wraps from 0 to 7. Right goes back to 0 when it crosses a multiple of four,
                // so 3 goes to 0 and 7 goes to 0.
                selectedIndex--;
                if (selectedIndex < 0) selectedIndex = 7;
            }
        } else if (GameCanvas.inputKey[6]) {
            if (!equipped) {
                selectedIndex++;
                if (selectedIndex % 4 == 0) selectedIndex = 0;
            }
        }
        updateTouch(); // the arrows are taken: one press moves the cursor once
        // The tap area matches the chat icon drawn at (30, 10) on touch screens; it opens the
        // platform editor on the chat line.
        if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
            chatBox.press();
        }
        super.update();
    }

    /**
     * Draws the item panel with the cell grid at 40-pixel steps. The loop places the counts of
     * BetScreen items 12..15 under the last four cells, at x + 9, 49, 89 and 129.
     */
    private void drawChatPanel(Graphics g, int x, int y) {
        drawPanel(g, y - 40, 4, 120, Strings.panelTitle());
        IconSprite.drawGrid(g, slotStates, equipped ? -1 : selectedIndex, x, y, true, null);
        for (int i = 0; i < slotStates.length; i++) {
            if (i == slotStates.length - 1) drawLabel(g, BetScreen.getItem(15).amount, x + 129, y + 52);
            if (i == slotStates.length - 2) drawLabel(g, BetScreen.getItem(14).amount, x + 89, y + 52);
            if (i == slotStates.length - 3) drawLabel(g, BetScreen.getItem(13).amount, x + 49, y + 52);
            if (i == slotStates.length - 4) drawLabel(g, BetScreen.getItem(12).amount, x + 9, y + 52);
        }
    }

    /**
     * Later steps override earlier ones, so the order matters: base commands, then the owner or
     * ready choice, then the centre command, then the item menu, and the item panel last.
     */
    @Override
    public void tick() {
        if (retryTimer > 0) retryTimer--;
        if (pauseTimer > 0) pauseTimer--;
        if (chatBox.getText().equals("")) {
            leftCommand = menuButton;
            rightCommand = shopButton;
            if (menuSub == TerrainMidlet.myInfo.id) {
                rightCommand = kickButton;
                kickButton.label = Strings.kickLabel();
            } else {
                rightCommand = (gameMode != 7) ? inviteButton : kickButton;
                inviteButton.label = Strings.readyLabel();
                for (int i = 0; i < players.size(); i++) {
                    PlayerInfo p = (PlayerInfo) players.elementAt(i);
                    if (p.id == TerrainMidlet.myInfo.id && p.ready) {
                        inviteButton.label = Strings.cancelReadyLabel();
                        centerCommand = (retryTimer == 0) ? inviteButton : null;
                    }
                }
            }
            centerCommand = (menuSub != TerrainMidlet.myInfo.id && ((PlayerInfo) players.elementAt(myIndex)).ready) ? null : closeButton;
            // While the item menu is open, the left command is cleared and the right one puts its
            // item in the slot.
            if (equipped) {
                leftCommand = rightCommand = null;
                rightCommand = leaveButton;
            }
            if (showPanel) {
                centerCommand = hideButton;
                rightCommand = tradeButton;
                leftCommand = null;
            }

        } else {
            centerCommand = chatButton;
            rightCommand = chatBox.command;
        }
        chatBox.update();
        petMenu.animateScroll();
        IconBanner.updateSprites();
    }

    @Override
    public void paint (Graphics g) {
        // Any exception in drawing is printed and the rest of the frame, soft keys included, is
        // skipped.
        try {
            Background.draw(g);
            for (int x = 0; x < GameCanvas.wdith; x += 32) {
                g.drawImage(bgTile, x, GameCanvas.hieght - 111, 0);
            }
            IconBanner.drawBackground(g);
            if (GameCanvas.isTouch) {
                // On touch screens the floor scene is drawn 20 pixels higher. The translation is
                // reset before the seats, which are then raised by 15.
                g.translate(0, -15);
                g.translate(0, -5);
            }
            int boardY = GameCanvas.hieght - 96;
            g.setColor(12965614);
            g.fillRect(0, boardY, GameCanvas.wdith, 45);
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
            // Corner tiles: two at the left edge and two right-anchored (TOP|RIGHT, 24) at the
            // right edge, mirrored by position.
            for (int m = 0; m < 2; m++) {
                        // top 2 lines
                    g.drawRegion(lineTile, 0, 16, 33, 8, 0, m * 33, GameCanvas.hieght - 116, 0);
                    g.drawRegion(lineTile, 0, 16, 33, 8, 0, GameCanvas.wdith - m * 33, GameCanvas.hieght - 116, 24);
            }
            g.drawRegion(lineTile, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g.drawRegion(lineTile, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            g.translate(0, -g.getTranslateY());
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
            }
            if (players.size() != 0) {
                int seatSpacing = 8;
                // In mode 7 the occupied seats are drawn at consecutive positions counted by
                // teamIndex, so gaps in the vector leave no empty spots. The name font follows the
                // vector index's parity.
                if (gameMode == 7) {
                    int teamIndex = 0;
                    for (int j = 0; j < players.size(); j++) {
                        PlayerInfo p = (PlayerInfo) players.elementAt(j);
                        if (p.id != -1) {
                            boolean flag = (j % 2 != 0);
                            Unit.drawUnit(g, p.iconId, 5, sourceX[teamIndex] + (flag ? -2 : 2), targetX[teamIndex] + (GameCanvas.isTouch ? seatSpacing : 13), (flag ? 0 : 2), p.equipSlots);

                            if (p.avatar != null) g.drawImage(p.avatar, sourceX[teamIndex] - 18, targetX[teamIndex] - (lineHeight - 4), 0);
                            drawActionIcon(g, (int) p.level, sourceX[teamIndex], targetX[teamIndex] - 21, 3);
                            (((j % 2 != 0) ? TextRenderer.fontPlain : TextRenderer.fontAlt)).drawText(g, p.name, sourceX[teamIndex], targetX[teamIndex] + 15, 2);
                            if (p.ready && p.id != menuSub) ( TextRenderer.fontTitle).drawText(g, "ok", sourceX[teamIndex], targetX[teamIndex] - 32, 2);
                            if (p.id == menuSub) ( TextRenderer.fontTitle).drawText(g, Strings.selectedTag(), sourceX[teamIndex], targetX[teamIndex] - 32, 2);
                            teamIndex++;
                        }
                    }
                } else {
                    // Fixed layout: seatSpacing (8) is both the number of seats read and the touch
                    // y offset of each unit. Odd seats, at the right, face one way and even seats
                    // the other.
                    for (int k = 0; k < seatSpacing; k++) {
                        PlayerInfo p = (PlayerInfo) players.elementAt(k);
                        if (p.id != -1) {
                            boolean flag = (k % 2 != 0);
                            Unit.drawUnit(g, p.iconId, 5, sourceX[k] + (flag ? -2 : 2), targetX[k] + (GameCanvas.isTouch ? seatSpacing : 13), (flag ? 0 : 2), p.equipSlots);
                            if (p.avatar != null) g.drawImage(p.avatar, sourceX[k] - 18, targetX[k] - (lineHeight - 4), 0);
                            drawActionIcon(g, (int) p.level, sourceX[k], targetX[k] - 21, 3);
                            (((gameMode != 5 && k % 2 == 0) ? TextRenderer.fontAlt : TextRenderer.fontPlain)).drawText(g, p.name, sourceX[k], targetX[k] + 15, 2);
                            if (p.ready && p.id != menuSub) ( TextRenderer.fontTitle).drawText(g, "ok", sourceX[k], targetX[k] - 32, 2);
                            if (p.id == menuSub) ( TextRenderer.fontTitle).drawText(g, Strings.selectedTag(), sourceX[k], targetX[k] - 32, 2);
                        }
                    }
                }
            }
            if (GameCanvas.hieght > 220) {
                try {
                    if (gameMode == 5) {
                        // The last mapCount entries of mapData line up with the maps. Example: 12
                        // entries, mapCount 10 and mapIndex 3 give entry 12 - 7 = 5. The frame
                        // shows 1 for six ticks of ten and 0 for four; a missing array skips the
                        // unit.
                        int slotIndex = mapData.length - (MapManager.mapCount - mapIndex);
                        byte itemId = mapCodes[slotIndex];
                        int slotPosition = (GameCanvas.gameTick % 10 <= 5) ? 1 : 0;
                        Unit.drawUnit(g, itemId, slotPosition, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
                    }
                } catch (Exception e) {
                }
            }
            g.translate(0, -g.getTranslateY());
            String separator = ": ";
            // Heights of 300 and up put the header lower. Narrow shorter screens stack the title,
            // room name and map name, and show the bet only below 200 wide. Other screens use a
            // boxed header with the map preview.
            if (GameCanvas.hieght >= 300) {
                ( TextRenderer.fontTitle).drawText(g, Strings.itemListTitle() + separator + playerLevel, GameCanvas.hw, 85, 2);
                 TextRenderer.fontTitle.drawText(g, roomName, GameCanvas.hw, 100, 2);
                if (playerLevel != 0) ( TextRenderer.fontTitle).drawText(g, tableBet + Strings.currencySuffix(), GameCanvas.wdith / 2, 120, 3);
            } else if (GameCanvas.wdith <= 300) {
                ( TextRenderer.fontTitle).drawText(g, Strings.itemListTitle() + separator + playerLevel, GameCanvas.hw, 10, 2);
                 TextRenderer.fontTitle.drawText(g, roomName, GameCanvas.hw, 25, 2);
                ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + MapManager.names[mapIndex], GameCanvas.hw, 40, 2);
                if (GameCanvas.wdith < 200 && playerLevel != 0) {
                    ( TextRenderer.fontTitle).drawText(g, tableBet + Strings.currencySuffix(), GameCanvas.wdith / 2, 60, 3);
                }
            } else {
                g.setColor(16777215);
                g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
                // An index out of range or a missing array falls back to defaultMap; a null entry
                // draws no picture.
                try {
                    ( TextRenderer.fontTitle).drawText(g, Strings.itemListTitle() + separator + playerLevel, GameCanvas.hw, 12, 0);
                     TextRenderer.fontTitle.drawText(g, roomName, GameCanvas.hw, 27, 0);
                    ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + MapManager.names[mapIndex], GameCanvas.hw, 42, 0);
                     Image image = mapImages[mapIndex];
                    if (image != null) {
                        g.drawImage(image, GameCanvas.hw - 50, 36, 3);
                    }
                } catch (Exception e) {
                    g.drawImage(defaultMap, GameCanvas.hw - 50, 36, 3);
                }
                g.drawImage(mapFrame, GameCanvas.hw - 50, 36, 3);
                if (playerLevel != 0) {
                    ( TextRenderer.fontTitle).drawText(g, tableBet + Strings.currencySuffix(), GameCanvas.wdith / 2, 65, 3);
                }
            }
            PlayerInfo me = TerrainMidlet.myInfo;
            String balance = me.money + Strings.currencySuffix();
            ( TextRenderer.fontInfo).drawText(g, "Lvl " + me.level + "  " + balance, 6, GameCanvas.hieght - lineHeight - 35, 0);
            if (GameCanvas.wdith > 200) {
                // slotOffset is the midpoint between x = 105 and the strip's left edge, so the
                // gold sits centred in that gap.
                int slotOffset = (width - 105) / 2 + 105;
                g.drawImage(statusIcon, slotOffset, GameCanvas.hieght - lineHeight - 26, 3);
                (TextRenderer.fontTitle).drawText(g, String.valueOf(me.gold), slotOffset, GameCanvas.hieght - lineHeight - 17, 3);
            }
            drawSlots(g, width, menuY);
            // Screens taller than 300 draw the map preview and its name here, centred. At exactly
            // 300 the tall header is used but no preview is drawn.
            if (GameCanvas.hieght > 300) {
                g.setColor(16777215);
                g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
                try {
                     Image image = mapImages[mapIndex];
                    if (image != null) {
                        g.drawImage(image, GameCanvas.hw, 36, 3);
                        ( TextRenderer.fontTitle).drawText(g, (mapIndex + 1) + ". " + MapManager.names[mapIndex], GameCanvas.hw, 70, 2);
                    }
                } catch (Exception e) {
                    g.drawImage(defaultMap, GameCanvas.hw, 36, 3);
                    TextRenderer.fontTitle.drawText(g, "Unknow", GameCanvas.hw, 70, 2);
                }
                g.drawImage(mapFrame, GameCanvas.hw, 36, 3);
            }
            if (showPanel) drawChatPanel(g, panelX, x);
            // The item menu is centred and drawn over the panel, with the selected item's name
            // beneath it.
            if (equipped) {
                int centerX = (GameCanvas.wdith - petMenu.gridWidth) >> 1;
                int centerY = (GameCanvas.hieght - lineHeight) / 2;
                int x = centerY - 80;
                drawPanel(g, x, GameCanvas.isTouch ? 4 : 3, GameCanvas.isTouch ? 138 : 118, Strings.panelTitle());
                petMenu.draw(centerX, centerY - 55, g, BetScreen.buildCountArray());
                ( TextRenderer.fontInfo).drawText(g, BetScreen.getItem(petMenu.selected).name, GameCanvas.wdith / 2, x + (GameCanvas.isTouch ? 115 : 95), 3);
            }
            // Resets translation and clip, so the chat line, the chat icon and the soft keys draw
            // in screen coordinates whatever the touch offset.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            if (!chatBox.getText().equals("")) chatBox.paint(g);
            if (GameCanvas.isTouch) {
                g.drawImage(chatIcon, 30, 10, 0);
            }
            super.paint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawSlots(Graphics g, int x, int y) {
        // Same layout as drawChatPanel at 18-pixel steps: item counts 12..15 go at x + 9, 27, 45
        // and 63.
        IconSprite.drawGrid(g, slotStates, equipped ? -1 : selectedIndex, x, y, false, null);
        for (int i = 0; i < slotStates.length; i++) {
            if (i == slotStates.length - 1) drawLabel(g, BetScreen.getItem(15).amount, x + 63, y + 28);
            if (i == slotStates.length - 2) drawLabel(g, BetScreen.getItem(14).amount, x + 45, y + 28);
            if (i == slotStates.length - 3) drawLabel(g, BetScreen.getItem(13).amount, x + 27, y + 28);
            if (i == slotStates.length - 4) drawLabel(g, BetScreen.getItem(12).amount, x + 9, y + 28);
        }
    }

    private static void drawLabel(Graphics g, int value, int x, int y) {
        TextRenderer.fontPlain.drawText(g, String.valueOf(value), x, y, 0);
    }

    /**
     * The data is an ImagePack holding one picture per map, named after MapManager.names with
     * ".png", plus the frame "khungmap.png". MapManager's names and count must be set first; a
     * missing picture is stored as null.
     */
    public static void loadMaps(byte[] data) {
        mapImages = new Image[MapManager.mapCount];
        new StringBuffer("[dev] MM.NUMBMAP= ").append(MapManager.mapCount);
        ImagePack pack = new ImagePack(data);
        for (int i = 0; i < MapManager.mapCount; i++) {
            new StringBuffer("[dev] i= ").append(MapManager.names[i]);
            mapImages[i] = pack.getImage(MapManager.names[i] + ".png");
        }
        mapFrame = pack.getImage("khungmap.png");
    }

    public static void drawActionIcon(Graphics g, int index, int x, int y, int anchor) {
        try {
            // Icons are 12x12 cells stacked in one column, so index 3 reads y 36. A missing sheet
            // or out-of-range index draws nothing.
            g.drawRegion(cellSheet, 0, index * 12, 12, 12, 0, x, y, anchor);
        } catch (Exception ignored) {
        }
    }
}
