/*
 * Runs a game room's lobby screen. It keeps an ordered list of player entries, the room owner's
 * id, the bet and the selected map, and draws each entry at one of eight fixed seats around a
 * tiled floor. The server-facing methods (setPlayers, setOwnerId, setBet, movePlayer,
 * removePlayer) change that list and its flags. update then picks the soft-key commands from those
 * flags, and paint draws from them each frame. handleInput moves a cursor over an eight-cell item
 * grid, and a shop overlay takes over input while shopOpen is set.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BattleMenu extends BaseScreen2 {
    // The menu backdrop's logo and its three drifting pictures (cloud, balloon, bush).
    static {
	// If any picture fails to load, the exception is swallowed and the fields not yet assigned
	// stay null.
	try {
	    titleIcon = Image.createImage("/bg/logo.png");
	    tileImages = new Image[] {Image.createImage("/bg/cloud.png"), Image.createImage("/bg/balloon.png"),
		    Image.createImage("/bg/bush.png")};
	} catch (Exception e) {
	}
    }

    /** Icons of the room screen, cut from the item image once loadMapImages has run. */
    public static Image[] arrowImages = new Image[4];
    /**
     * Refers to the same array object as arrowImages, so an icon stored through either name is
     * seen through both.
     */
    public static Image[] tileIcons = arrowImages;
    public static Image groundTile;

    /** The room's entry fee, in money, and the least money a player needs to play. */
    public static long getPrice(BattleMenu menu) {
        // Scales with the entry count: four entries give 400. Entries marked empty with id -1
        // still count, because removePlayer keeps them in the vector.
        return menu.players.size() * 100L;
    }

    public static long requiredMoney(BaucuaTable table) {
        return getPrice(table);
    }

    /** The state a unit starts a battle in: standing. */
    public static int initialUnitState() {
        return 0;
    }

    public static void resetFlashTicks(BattleMenu menu) {
        // Stops the flash countdown that startFlash sets and update decrements.
        menu.flashTicks = 0;
    }



    /* ---- slot indices (player positions) ---- */
    private static final int SLOT_COUNT = 8;
    /**
     * Seats 0 and 1 and seats 4 and 5 share a row (height-128), as do seats 2, 3, 6 and 7
     * (height-80). Even seats sit on the left and odd seats on the right.
     */
    private static final int SLOT_TOP_LEFT = 0;
    private static final int SLOT_TOP_RIGHT = 1;
    private static final int SLOT_MID_LEFT = 2;
    private static final int SLOT_MID_RIGHT = 3;
    private static final int SLOT_BOT_LEFT = 4;
    private static final int SLOT_BOT_RIGHT = 5;
    private static final int SLOT_LOWER_LEFT = 6;
    private static final int SLOT_LOWER_RIGHT = 7;

    // Game mode identifier (gameMode value)
    private static final int GAME_MODE_FFA = 7;

    // Item ids whose counts are drawn beside the item grid
    private static final int ITEM_COL_RIGHT = 15;
    /**
     * Drawn by drawItemBar and drawItemPanel beside the last four grid cells, from 15 at the
     * right-most down to 12 at the left-most.
     */
    private static final int ITEM_ROW3_RIGHT = 14;
    private static final int ITEM_ROW2_RIGHT = 13;
    private static final int ITEM_ROW1_LEFT = 12;

    public static final String[] characterNames
	    = {"GUNNER", "MISS 6", "ELECTICIAN",
		"KING KONG", "ROCKETER", "GRANOS",
		"CHICKY", "TARZAN", "APACHE",
		"MAGENTA", "LASER GIRL", "COW GIRL"};

    public static Image titleImage;
    public static Image titleIcon;
    public static Image defaultMapImage;
    public static Image[] playerIcons;
    public static BattleMenu instance;

    public static byte playerLevel;

    public static byte gameMode;
    public static Image[] mapImages;
    private static Image avatarImage;
    private static Image spriteSheet;
    public static Image backgroundImage;
    public static Image mapFrame;
    private static Image slotSprite;
    public static Image chatIcon;
    public static byte[] levelData;
    public static byte[] tileIndices;
    public static byte currentMapIndex = 0;
    public static ItemScroller itemMenuState;
    public static ChatBox chatBox;
    public static Image[] tileImages;
    /**
     * Indexed by seat. An entry whose id is -1 keeps its place but is skipped when drawn.
     */
    public Vector players = new Vector();
    public Vector pendingPlayers = new Vector();

    public int[] slotX = new int[SLOT_COUNT];
    public int[] slotY = new int[SLOT_COUNT];
    public int bet;
    public int ownerId;
    /**
     * Stays -1 until setPlayers finds this client's id. movePlayer also updates it.
     */
    private int myPlayerIndex = -1;

    /**
     * The cell values given to SpriteTile.drawGrid. They start from initSlotStates and are
     * replaced in onShow by RollScreen.markWinners.
     */
    public int[] slotStates = new int[SLOT_COUNT];
    /**
     * While true, the grid cursor is hidden (drawGrid gets -1), arrow keys leave it alone, and
     * itemMenuState receives the input.
     */
    private boolean shopOpen = false;
    private boolean busy = false;
    private int cursorIndex;
    /**
     * Set by a tap on the item bar. While true, paint draws the larger item panel and taps on it
     * pick cells.
     */
    private boolean chatOpen;
    private int menuX = 0;
    private int menuY = 0;
    private int centerY = 0;
    private int centerX = 0;
    /* ================= BUTTONS ================== */
    private Command chatButton;
    private Command leaveRoomButton;
    private Command startButton;
    private Command toggleReadyButton;
    private Command menuButton;
    private Command itemsButton;
    private Command rankButton;
    private Command closeButton;
    private Command readyButton;
    private Command giveButton;
    private Command backButton;
    private Command mailButton;
    private Command friendsButton;
    private Command inviteButton;
    /**
     * Counts down one per update; startFlash sets it to 30.
     */
    private int flashTicks = 0;

    /**
     * Counts down one per update. The ready toggle is only offered as centre command while it is
     * zero.
     */
    public int chatCooldown;

    static {
	// Copies the image references that GameScreen and Bullet hold when this class loads. Images
	// those fields get later are not picked up.
	playerIcons = new Image[5];
	BattleMenu.playerIcons[0] = GameScreen.guiImages[0];
	BattleMenu.playerIcons[1] = GameScreen.guiImages[1];
	BattleMenu.playerIcons[2] = GameScreen.guiImages[2];
	BattleMenu.playerIcons[3] = GameScreen.guiImages[3];
	BattleMenu.playerIcons[4] = GameScreen.guiImages[4];
	spriteSheet = GameScreen.quanhamImage;
	backgroundImage = GameScreen.menuBgImage;
	avatarImage = Bullet.gunIconImage;
	try {
	    BattleMenu.defaultMapImage = Image.createImage("/randomMap.png");
	    slotSprite = Image.createImage("/map/line.png");
	    chatIcon = Image.createImage("/iconChat.png");
	} catch (Exception exception) {
	}
    }

    public BattleMenu() {
	this.slotX[SLOT_TOP_LEFT] = 24;
	// Left seats sit 24 and 62 px in from the left edge, and right seats mirror them. On a 240 px
	// screen, seat 1 is at x 216 and seat 3 at x 178.
	this.slotY[SLOT_TOP_LEFT] = GameCanvas.hieght - 128;
	this.slotX[SLOT_TOP_RIGHT] = GameCanvas.wdith - 24;
	this.slotY[SLOT_TOP_RIGHT] = GameCanvas.hieght - 128;
	this.slotX[SLOT_MID_LEFT] = 62;
	this.slotY[SLOT_MID_LEFT] = GameCanvas.hieght - 80;
	this.slotX[SLOT_MID_RIGHT] = GameCanvas.wdith - 62;
	this.slotY[SLOT_MID_RIGHT] = GameCanvas.hieght - 80;
	this.slotX[SLOT_BOT_LEFT] = 62;
	this.slotY[SLOT_BOT_LEFT] = GameCanvas.hieght - 128;
	this.slotX[SLOT_BOT_RIGHT] = GameCanvas.wdith - 62;
	this.slotY[SLOT_BOT_RIGHT] = GameCanvas.hieght - 128;
	this.slotX[SLOT_LOWER_LEFT] = 24;
	this.slotY[SLOT_LOWER_LEFT] = GameCanvas.hieght - 80;
	this.slotX[SLOT_LOWER_RIGHT] = GameCanvas.wdith - 24;
	this.slotY[SLOT_LOWER_RIGHT] = GameCanvas.hieght - 80;
	this.initSlotStates();
	// Right-aligns the item bar, at 18 px per column plus a 5 px margin.
	this.menuX = GameCanvas.wdith - (SpriteTile.columns * 18 + 5);
	this.menuY = GameCanvas.hieght - (BaseScreen2.barHeight + 42) + 5;
	this.centerX = GameCanvas.wdith / 2 - 68;
	this.centerY = GameCanvas.hieght / 2 - 40;
	chatBox = new ChatBox();
	chatBox.x = 2;
	chatBox.y = GameCanvas.hieght - lineHeight - 25;
	if (GameCanvas.isTouch) {
	    // On touch screens the chat box sits 20 px higher to leave room for touch controls.
	    chatBox.y = GameCanvas.hieght - lineHeight - 45;
	}
	chatBox.width = GameCanvas.wdith - 4;
	chatBox.textY = lineHeight + 2;
	chatBox.enabled = true;
	this.menuButton = new Command("Menu",
		new MenuBuilder(this));
	this.chatButton = new Command("Chat",
		new NameInputAction(this));
	this.itemsButton = new Command(Strings.getItemsLabel(),
		new OpenItemShopAction());
	this.rankButton = new Command(Strings.getRankLabel(),
		new RankAction(this));
	this.friendsButton = new Command(Strings.friendsLabel(),
		new RoomFriendListAction());
	this.inviteButton = new Command(Strings.inviteFriendsLabel(),
		new InviteFriendsAction());
	this.toggleReadyButton = new Command(Strings.readyLabel(),
		new ToggleReadyAction(this));
	this.startButton = new Command(Strings.startLabel(),
		new StartBattleAction(this));
	this.leaveRoomButton = new Command(Strings.leaveRoomLabel(),
		new BackAction(this));
	this.giveButton = new Command(Strings.getConfirmLabel(),
		new GiveAction(this));
	this.backButton = new Command(Strings.getBackLabel(),
		new ReturnAction());
	this.mailButton = new Command(Strings.mailLabel(),
		new OpenMailAction(this));
	this.closeButton = new Command(Strings.getCloseLabel(),
		new CloseAction(this));
	this.readyButton = new Command(Strings.getConfirmLabel(),
		new ReadyAction(this));
	// These are only the starting commands; update reassigns all three soft keys every tick.
	super.leftCommand = this.menuButton;
	super.rightCommand = this.leaveRoomButton;
    }

    static void clearBusy(BattleMenu battleMenu) {
	battleMenu.busy = false;
    }

    static Command getFriendsButton(BattleMenu battleMenu) {
	return battleMenu.friendsButton;
    }

    static Command getInviteButton(BattleMenu battleMenu) {
	return battleMenu.inviteButton;
    }

    static int getMyPlayerIndex(BattleMenu battleMenu) {
	return battleMenu.myPlayerIndex;
    }

    static Command getItemsButton(BattleMenu battleMenu) {
	return battleMenu.itemsButton;
    }

    /**
     * Returns the first entry with that id, or -1 when none matches.
     */
    private int indexOfPlayer(int playerId) {
	for (int i = 0; i < this.players.size(); ++i) {
	    PlayerInfo playerInfo = (PlayerInfo) this.players.elementAt(i);
	    if (playerInfo.id == playerId) {
		return i;
	    }
	}
	return -1;
    }

    static Command getRankButton(BattleMenu battleMenu) {
	return battleMenu.rankButton;
    }

    static Command getBackButton(BattleMenu battleMenu) {
	return battleMenu.backButton;
    }

    public static int[] newSlotArray() {
	// A fresh eight-slot array of zeros, the same length as slotStates.
	int[] arrn = new int[8];
	arrn[0] = 0;
	arrn[1] = 0;
	arrn[2] = 0;
	arrn[3] = 0;
	arrn[4] = 0;
	arrn[5] = 0;
	arrn[6] = 0;
	arrn[7] = 0;
	return arrn;
    }

    static Command getMailButton(BattleMenu battleMenu) {
	return battleMenu.mailButton;
    }

    static Command getLeaveRoomButton(BattleMenu battleMenu) {
	return battleMenu.leaveRoomButton;
    }

    public static void loadMapImages(byte[] byArray) {
	// Replaces the shared GameData instance before the map pictures are read.
	GameData.instance = new GameData();
	mapImages = new Image[SpriteRegistry.mode];
	new StringBuffer().append("[jg] MM.NUMBMAP= ").append(SpriteRegistry.mode);
	ArchiveReader archiveReader = new ArchiveReader(byArray);
	int n = 0;
	// Reads one picture per level, named by the level title plus ".png", so mapImages follows the
	// order of SpriteRegistry.levelTitles.
	while (n < SpriteRegistry.mode) {
	    new StringBuffer().append("[jg] i= ").append(SpriteRegistry.levelTitles[n]);
	    mapImages[n] = archiveReader.getFile(new StringBuilder().append(SpriteRegistry.levelTitles[n]).append(".png").toString());
	    ++n;
	}
	mapFrame = archiveReader.getFile("khungmap.png");
    }

    static int getBet(BattleMenu battleMenu) {
	return battleMenu.bet;
    }

    private void drawItemBar(Graphics g, int x, int y) {
	// -1 tells drawGrid to draw no cursor while the shop is open.
	int n = this.shopOpen ? -1 : this.cursorIndex;
	SpriteTile.drawGrid(g, this.slotStates, n, x, y, false, null);
	int n2 = 0;
	while (n2 < this.slotStates.length) {
	    // Of the eight cells, only the last four (indices 7 to 4) get a count. They are drawn 28
	    // px below the origin, at x offsets 63, 45, 27 and 9.
	    if (n2 == this.slotStates.length - 1) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_COL_RIGHT).x, x + 33 + 18 + 12, y + 30 - 2);
	    }
	    if (n2 == this.slotStates.length - 2) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW3_RIGHT).x, x + 15 + 18 + 12, y + 30 - 2);
	    }
	    if (n2 == this.slotStates.length - 3) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW2_RIGHT).x, x + 27, y + 30 - 2);
	    }
	    if (n2 == this.slotStates.length - 4) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW1_LEFT).x, x + 15 - 6, y + 30 - 2);
	    }
	    ++n2;
	}
    }

    private void drawItemPanel(Graphics g, int x, int y) {
	BaseScreen2.drawPanel(g, this.centerY - 40, 4, 120, Strings.getTitle());
	int n = this.shopOpen ? -1 : this.cursorIndex;
	SpriteTile.drawGrid(g, this.slotStates, n, x, y, true, null);
	int n2 = 0;
	while (n2 < this.slotStates.length) {
	    // Same four counts as drawItemBar, on the wider panel grid: x offsets 129, 89, 49 and 9,
	    // and 52 px below the origin.
	    if (n2 == this.slotStates.length - 1) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_COL_RIGHT).x, x + 129, y + 45 + 7 + 6 - 6);
	    }
	    if (n2 == this.slotStates.length - 2) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW3_RIGHT).x, x + 89, y + 45 + 7 + 6 - 6);
	    }
	    if (n2 == this.slotStates.length - 3) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW2_RIGHT).x, x + 49, y + 45 + 7 + 6 - 6);
	    }
	    if (n2 == this.slotStates.length - 4) {
		BattleMenu.drawCount(g, RollScreen.itemAt(ITEM_ROW1_LEFT).x, x + 9, y + 45 + 7 + 6 - 6);
	    }
	    ++n2;
	}
    }

    private static void drawCount(Graphics g, int n, int x, int y) {
	TextRenderer.secondaryFont.drawText(g, String.valueOf(n), x, y, 0);
    }

    public static void drawRankIcon(Graphics g, int id, int x, int y, int anchor) {
	// Icon 3, for example, is read from y 36. An id outside the sheet makes drawRegion throw, and
	// the catch then draws nothing.
	try {
	    // each icon is a 12x12 cell stacked vertically in the sheet
	    g.drawRegion(spriteSheet, 0, id * 12, 12, 12, 0, x, y, anchor);
	} catch (Exception exception) {
	}
    }

    static int getOwnerId(BattleMenu battleMenu) {
	return battleMenu.ownerId;
    }

    static void setShopOpen(BattleMenu battleMenu, boolean bl) {
	battleMenu.shopOpen = bl;
    }

    static int getFlashTicks(BattleMenu battleMenu) {
	return battleMenu.flashTicks;
    }

    private void initSlotStates() {
	for (int i = 0; i < this.slotStates.length; ++i) {
	    // Cells default to -2. The first four then get 0, 0, 1 and 1.
	    this.slotStates[i] = -2;
	}
	this.slotStates[SLOT_TOP_LEFT] = 0;
	this.slotStates[SLOT_TOP_RIGHT] = 0;
	this.slotStates[SLOT_MID_LEFT] = 1;
	this.slotStates[SLOT_MID_RIGHT] = 1;
    }

    static void startFlash(BattleMenu battleMenu) {
	battleMenu.flashTicks = 30;
    }

    static void closeChat(BattleMenu battleMenu) {
	battleMenu.chatOpen = false;
    }

    static int getCursorIndex(BattleMenu battleMenu) {
	return battleMenu.cursorIndex;
    }

    static boolean isShopOpen(BattleMenu battleMenu) {
	return battleMenu.shopOpen;
    }

    static boolean isBusy(BattleMenu battleMenu) {
	return false;
    }

    public String getPlayerName(int id) {
	for (int i = 0; i < this.players.size(); ++i) {
	    PlayerInfo info = (PlayerInfo) this.players.elementAt(i);
	    if (info.id == id) {
		return info.name;
	    }
	}
	// An unknown id yields an empty name rather than null.
	return "";
    }

    public void removePlayer(int id) {
	for (int i = 0; i < this.players.size(); ++i) {
	    PlayerInfo info = (PlayerInfo) this.players.elementAt(i);
	    if (info.id == id) {
		// The entry stays in the vector with id -1 so the other entries keep their seat indices.
		// paint skips it and indexOfPlayer can no longer find it.
		info.id = -1;
		info.isCurrent = false;
	    }
	}
    }

    // also clears every player's flag
    public void setBet(int bet) {
	this.bet = bet;
	for (int i = 0; i < this.players.size(); ++i) {
	    ((PlayerInfo) this.players.elementAt(i)).isCurrent = false;
	}
    }

    public int[] copySlotStates() {
	// Returns an independent copy, so callers can change it without touching the screen's state.
	int[] arrn = new int[this.slotStates.length];
	int i = 0;
	while (i < arrn.length) {
	    arrn[i] = this.slotStates[i];
	    ++i;
	}
	return arrn;
    }

    public void sendPlayerSlots() {
	int i = 0;
	while (i < this.players.size()) {
	    // Sends one message per entry, in seat order, including entries already marked empty.
	    PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
	    MessageSender.getInstance().sendByte30(player.slotIndex);
	    ++i;
	}
    }

    /**
     * This only sets flags to true and never clears other players' flags. Use refreshReadyFlags to
     * make the flags match the owner exactly.
     */
    public void setOwnerId(int ownerId) {
	this.ownerId = ownerId;
	int i = 0;
	while (i < this.players.size()) {
	    PlayerInfo info = (PlayerInfo) this.players.elementAt(i);
	    if (info.id == this.ownerId) {
		info.isCurrent = true;
	    }
	    ++i;
	}
    }

    /**
     * The list is replaced before setOwnerId so that the owner flag lands on the new entries.
     * If this client's id is not in the list, myPlayerIndex keeps its old value.
     */
    public void setPlayers(int ownerId, int bet,
	    Vector players) {
	this.bet = bet;
	// Keeps the caller's vector itself rather than a copy, so later changes made through that
	// reference show here too.
	this.players = players;
	this.setOwnerId(ownerId);
	int i = 0;
	while (i < players.size()) {
	    if (((PlayerInfo) players.elementAt(i)).id == TerrainMidlet.myInfo.id) {
		this.myPlayerIndex = i;
		break;
	    }
	    ++i;
	}
    }

    /**
     * After this, exactly the entries whose id equals ownerId are flagged, and every other
     * entry is cleared.
     */
    public void refreshReadyFlags() {
	int i = 0;
	while (i < this.players.size()) {
	    PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
	    if (player.id == this.ownerId) {
		player.isCurrent = true;
	    } else {
		player.isCurrent = false;
	    }
	    ++i;
	}
    }

    @Override
    public void onShow() {
	super.onShow();
	// Fresh cell values replace the current ones each time the screen is shown.
	this.slotStates = RollScreen.markWinners(this.slotStates);
	Unit.fireReady = false;
	if (GameScreen.instance != null) {
	    // Clears any battle session left from the previous game before the lobby is used again.
	    GameScreen.clearSession();
	}
    }

    @Override
    public void onKey(int key) {
	if (GameCanvas.inputSystem == null) {
	    // Typed keys go to the chat box only when no other input system is active.
	    chatBox.onKey(key);
	}
    }

    @Override
    public void handleInput() {
	int n;
	if (GameCanvas.onClick) {
	    // A tap anywhere in a 300x50 box around the item bar opens the item panel.
	    if (GameCanvas.checkClick(this.menuX - 10, this.menuY - 10, 300, 50)) {
		this.chatOpen = true;
	    }
	    if (this.chatOpen && !this.shopOpen && GameCanvas.checkClick(this.centerX - 30, this.centerY - 30, 220, 140)) {
		// 40px cells, four per row
		n = (Math.min((GameCanvas.yTouch - (this.centerY - 10)) / 40, 1) << 2)
			+ Math.min((GameCanvas.xTouch - (this.centerX - 10)) / 40, 3);
		if (this.cursorIndex != n) {
		    this.cursorIndex = n;
		} else {
		    // A second tap on the already selected cell runs the current centre command.
		    super.centerCommand.action.execute();
		}
	    }
	}
	if (this.shopOpen) {
	    itemMenuState.update();
	}
	if (GameCanvas.inputKey[2]) {
	    if (!this.shopOpen) {
		// Up moves one row back and clamps at 0, so from 2 it goes to 0.
		this.cursorIndex -= 4;
		if (this.cursorIndex < 0) {
		    this.cursorIndex = 0;
		}
	    }
	} else if (GameCanvas.inputKey[8]) {
	    if (!this.shopOpen) {
		// Down moves one row on and clamps at 7.
		this.cursorIndex += 4;
		if (this.cursorIndex > 7) {
		    this.cursorIndex = 7;
		}
	    }
	} else if (GameCanvas.inputKey[4]) {
	    if (!this.shopOpen) {
		--this.cursorIndex;
		// Left from cell 0 wraps to 7.
		if (this.cursorIndex < 0) {
		    this.cursorIndex = 7;
		}
	    }
	} else if (GameCanvas.inputKey[6]
		&& !this.shopOpen) {
	    ++this.cursorIndex;
	    // Right past the end of a row goes to 0: from 3, 4 is reached and reset to 0, and from 7,
	    // 8 also resets to 0.
	    if (this.cursorIndex % 4 == 0) {
		this.cursorIndex = 0;
	    }
	}
	if (GameCanvas.onClick
		&& GameCanvas.checkClick(30, 0, 50, 50)) {
	    chatBox.handleInput();
	}
	super.handleInput();
	// Input is cleared only after the base class has handled it, so this frame's keys reach both
	// handlers.
	BaseScreen2.resetInput();
    }

    @Override
    public void paint(Graphics g) {
	// Any exception aborts the rest of the frame, including super.paint, and is only printed.
	try {
	    Assets.drawBackground(g);
	    int n = 0;
	    while (n < GameCanvas.wdith) {
		g.drawImage(backgroundImage, n, GameCanvas.hieght - 111, 0);
		n += 32;
	    }
	    BackgroundScene.drawBackground(g);
	    if (GameCanvas.isTouch) {
		// On touch screens the floor is drawn 20 px higher. The translation is undone before seats
		// are drawn.
		g.translate(0, -15);
		g.translate(0, -5);
	    }
	    g.setColor(12965614);
	    g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);
	    int n2 = 0;
	    while (n2 < GameCanvas.wdith / slotSprite.getWidth()) {
		g.drawRegion(slotSprite, 0, 16, 33, 8, 0, (n2 + 1) * 33, GameCanvas.hieght - 96, 0);
		++n2;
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
	    n2 = 0;
	    while (n2 < GameCanvas.wdith) {
		g.drawRegion(slotSprite, 0, 16, 33, 8, 0, n2 * 33, GameCanvas.hieght - 68, 0);
		++n2;
	    }
	    g.setColor(6985149);
	    g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);
	    n2 = 0;
	    while (n2 < 2) {
		g.drawRegion(slotSprite, 0, 16, 33, 8, 0, n2 * 33, GameCanvas.hieght - 116, 0);
		g.drawRegion(slotSprite, 0, 16, 33, 8, 0, GameCanvas.wdith - n2 * 33, GameCanvas.hieght - 116, 24);
		++n2;
	    }
	    g.drawRegion(slotSprite, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
	    g.drawRegion(slotSprite, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
	    // Resets the vertical translation so the seats and text below start from the unshifted
	    // origin.
	    g.translate(0, -g.getTranslateY());
	    if (GameCanvas.isTouch) {
		// Seats on touch screens are drawn 15 px higher.
		g.translate(0, -15);
	    }
	    if (this.players.size() != 0) {
		// In this mode the seated players take the slots in turn. Odd and even indices differ in a
		// 2px offset, facing and font.
		if (gameMode == 7) {
		    int seat = 0;
		    n2 = 0;
		    while (n2 < BattleMenu.this.players.size()) {
			PlayerInfo player = (PlayerInfo) BattleMenu.this.players.elementAt(n2);
			if (player.id != -1) {
			    boolean odd = n2 % 2 != 0;
			    Unit.drawGun(g, player.avatarType, 5,
				    BattleMenu.this.slotX[seat] + (odd ? -2 : 2),
				    BattleMenu.this.slotY[seat] + (GameCanvas.isTouch ? 8 : 13),
				    odd ? 0 : 2,
				    player.terrainRenderer);
			    if (player.icon != null) {
				g.drawImage(player.icon,
					BattleMenu.this.slotX[seat] - 18,
					BattleMenu.this.slotY[seat] - (BaseScreen2.barHeight - 4), 0);
			    }
			    BattleMenu.drawRankIcon(g, player.iconIndex,
				    BattleMenu.this.slotX[seat],
				    BattleMenu.this.slotY[seat] - 21, 3);
			    (n2 % 2 != 0 ? TextRenderer.secondaryFont
				    : TextRenderer.primaryFont).drawText(g, player.name, BattleMenu.this.slotX[seat], BattleMenu.this.slotY[seat] + 15, 2);
			    if (player.isCurrent && player.id != BattleMenu.this.ownerId) {
				TextRenderer.titleFont.drawText(g, "ok",
					BattleMenu.this.slotX[seat], BattleMenu.this.slotY[seat]
						- 32,
					2);
			    }
			    if (player.id == BattleMenu.this.ownerId) {
				TextRenderer.titleFont.drawText(g, Strings.roomOwnerText(),
					BattleMenu.this.slotX[seat], BattleMenu.this.slotY[seat] - 32, 2);
			    }
			    ++seat;
			}
			++n2;
		    }
		} else {
		    // Outside mode 7, each entry is drawn at its own index's seat, so empty entries leave
		    // gaps. In mode 5 every name uses the secondary font.
		    n2 = 0;
		    while (n2 < 8) {
			PlayerInfo playerInfo
				= (PlayerInfo) this.players.elementAt(n2);
			if (playerInfo.id != -1) {
			    boolean odd = n2 % 2 != 0;
			    Unit.drawGun(g,
				    playerInfo.avatarType, 5, this.slotX[n2] + (odd ? -2 : 2), this.slotY[n2] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, playerInfo.terrainRenderer);
			    if (playerInfo.icon != null) {
				g.drawImage(playerInfo.icon,
					this.slotX[n2] - 18,
					this.slotY[n2] - (BaseScreen2.barHeight - 4), 0);
			    }
			    BattleMenu.drawRankIcon(g, playerInfo.iconIndex, this.slotX[n2], this.slotY[n2] - 21, 3);
			    (BattleMenu.gameMode == 5 || n2 % 2 != 0 ? TextRenderer.secondaryFont : TextRenderer.primaryFont).drawText(g, playerInfo.name, this.slotX[n2], this.slotY[n2] + 15, 2);
			    // Flagged entries other than the owner get the "ok" mark; the owner gets the owner
			    // label in the same place.
			    if (playerInfo.isCurrent && playerInfo.id != this.ownerId) {
				TextRenderer.titleFont.drawText(g, "ok", this.slotX[n2], this.slotY[n2] - 32, 2);
			    }
			    if (playerInfo.id == this.ownerId) {
				TextRenderer.titleFont.drawText(g, Strings.roomOwnerText(), this.slotX[n2], this.slotY[n2] - 32, 2);
			    }
			}
			++n2;
		    }
		}
	    }
	    if (GameCanvas.hieght > 220) {
		try {
		    if (gameMode == 5) {
			// Counts back from the end of levelData. With length 10, mode 6 and map 2, it reads
			// index 10-(6-2)=6. A bad index is caught and nothing is drawn.
			n2 = levelData.length - (SpriteRegistry.mode - currentMapIndex);
			byte tile = tileIndices[n2];
			// blinks on the tick counter
			int frame = GameCanvas.gameTick % 10 <= 5 ? 1 : 0;
			Unit.drawGun(g, tile, frame, GameCanvas.wdith / 2,
				GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
		    }
		} catch (Exception exception) {
		}
	    }
	    g.translate(0, -g.getTranslateY());
	    // The header layout depends on screen size. Tall screens show level, header and bet here,
	    // with the map preview drawn lower down. Narrow screens show the map name instead of the
	    // bet, and the rest also get a map picture.
	    if (GameCanvas.hieght >= 300) {
		TextRenderer.titleFont.drawText(g, Strings.getLevelLabel() + ": " + playerLevel, GameCanvas.hw, 85, 2);
		TextRenderer.titleFont.drawText(g, Strings.headerText(), GameCanvas.hw, 100, 2);
		if (this.bet != 0) {
		    TextRenderer.titleFont.drawText(g, new StringBuilder().append(this.bet).append(Strings.getPointsSuffix()).toString(), GameCanvas.wdith / 2, 120, 3);
		}
	    } else if (GameCanvas.wdith <= 300) {
		TextRenderer.titleFont.drawText(g, Strings.getLevelLabel() + ": " + playerLevel, GameCanvas.hw, 10, 2);
		TextRenderer.titleFont.drawText(g, Strings.headerText(), GameCanvas.hw, 25, 2);
		TextRenderer.titleFont.drawText(g, new StringBuilder().append(BattleMenu.currentMapIndex + 1).append(". ").append(SpriteRegistry.levelNames[BattleMenu.currentMapIndex]).toString(),
			GameCanvas.hw, 40, 2);
	    } else {
		g.setColor(16777215);
		g.fillRect(GameCanvas.hw - 88, 13, 76, 46);
		try {
		    TextRenderer.titleFont.drawText(g, Strings.getLevelLabel() + ": " + playerLevel, GameCanvas.hw, 12, 0);
		    TextRenderer.titleFont.drawText(g, Strings.headerText(), GameCanvas.hw, 27, 0);
		    TextRenderer.titleFont.drawText(g, new StringBuilder().append(BattleMenu.currentMapIndex + 1).append(". ").append(SpriteRegistry.levelNames[BattleMenu.currentMapIndex]).toString(),
			    GameCanvas.hw, 42, 0);
		    // If the preview lookup throws (for example before loadMapImages has run), the catch
		    // draws the default map picture instead.
		    if (BattleMenu.mapImages[BattleMenu.currentMapIndex] != null) {
			g.drawImage(BattleMenu.mapImages[BattleMenu.currentMapIndex],
				GameCanvas.hw - 50, 36, 3);
		    }
		} catch (Exception exception) {
		    g.drawImage(BattleMenu.defaultMapImage, GameCanvas.hw - 50, 36, 3);
		}
		g.drawImage(mapFrame, GameCanvas.hw - 50, 36, 3);
		if (this.bet != 0) {
		    TextRenderer.titleFont.drawText(g, new StringBuilder().append(this.bet).append(Strings.getPointsSuffix()).toString(), GameCanvas.wdith / 2, 65, 3);
		}
	    }
	    if (GameCanvas.hieght < 300 && GameCanvas.wdith < 200
		    && this.bet != 0) {
		TextRenderer.titleFont.drawText(g, new StringBuilder().append(this.bet).append(Strings.getPointsSuffix()).toString(), GameCanvas.wdith / 2, 60, 3);
	    }
	    PlayerInfo myTerrain = TerrainMidlet.myInfo;
	    String string3 = String.valueOf(myTerrain.gems) + Strings.getPointsSuffix();
	    TextRenderer.infoFont.drawText(g, new StringBuilder().append("Lvl ").append(myTerrain.level).append("  ").append(string3).toString(), 6, GameCanvas.hieght - BaseScreen2.barHeight - 35, 0);
	    GameContext.drawStatus(g, 5, GameCanvas.hieght - BaseScreen2.barHeight - 20);
	    if (GameCanvas.wdith > 200) {
		// Centres the wins icon between x 105 and the item bar.
		n2 = (this.menuX - 105) / 2 + 105;
		g.drawImage(BaseScreen2.playerIcon, n2, GameCanvas.hieght - BaseScreen2.barHeight - 26, 3);
		TextRenderer.titleFont.drawText(g, String.valueOf(myTerrain.wins), n2,
			GameCanvas.hieght - BaseScreen2.barHeight - 17, 3);
	    }
	    this.drawItemBar(g, this.menuX, this.menuY);
	    if (GameCanvas.hieght > 300) {
		g.setColor(16777215);
		g.fillRect(GameCanvas.hw - 38, 13, 76, 46);
		try {
		    if (BattleMenu.mapImages[BattleMenu.currentMapIndex] != null) {
			g.drawImage(BattleMenu.mapImages[BattleMenu.currentMapIndex], GameCanvas.hw, 36, 3);
			TextRenderer.titleFont.drawText(g, new StringBuilder().append(BattleMenu.currentMapIndex + 1).append(". ").append(SpriteRegistry.levelNames[BattleMenu.currentMapIndex]).toString(), GameCanvas.hw, 70, 2);
		    }
		} catch (Exception exception2) {
		    g.drawImage(BattleMenu.defaultMapImage, GameCanvas.hw, 36, 3);
		    TextRenderer.titleFont.drawText(g, "Unknow", GameCanvas.hw, 70, 2);
		}
		g.drawImage(mapFrame, GameCanvas.hw, 36, 3);
	    }
	    if (this.chatOpen) {
		this.drawItemPanel(g, this.centerX, this.centerY);
	    }
	    if (this.shopOpen) {
		// Centres the shop grid horizontally and places its panel 80 px above the middle of the
		// area over the bar.
		n2 = (GameCanvas.wdith - BattleMenu.itemMenuState.gridWidth) >> 1;
		int n3 = (GameCanvas.hieght - BaseScreen2.barHeight) / 2;
		int n4 = n3 - 80;
		int n5 = GameCanvas.isTouch ? 4 : 3;
		int n6 = GameCanvas.isTouch ? 138 : 118;
		BaseScreen2.drawPanel(g, n4, n5, n6, Strings.getTitle());
		BattleMenu.itemMenuState.paint(n2, n3 - 55, g, RollScreen.getCounts());
		int n7 = GameCanvas.wdith / 2;
		n6 = GameCanvas.isTouch ? 115 : 95;
		TextRenderer.infoFont.drawText(g, RollScreen.itemAt(BattleMenu.itemMenuState.selected).name, n7, n4 + n6, 3);
	    }
	    g.translate(-g.getTranslateX(), -g.getTranslateY());
	    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
	    // The chat box is drawn only while it holds text.
	    if (!chatBox.getText().equals("")) {
		chatBox.draw(g);
	    }
	    if (GameCanvas.isTouch) {
		g.drawImage(chatIcon, 30, 10, 0);
	    }
	    super.paint(g);
	} catch (Exception exception3) {
	    exception3.printStackTrace();
	}
    }

    @Override
    public void update() {
	if (this.chatCooldown > 0) {
	    --this.chatCooldown;
	}
	if (this.flashTicks > 0) {
	    --this.flashTicks;
	}
	// With the chat box empty, commands come from room roles. With text in it, chat takes the
	// centre key and the right key sends.
	if (chatBox.getText().equals("")) {
	    super.leftCommand = this.menuButton;
	    super.rightCommand = this.leaveRoomButton;
	    // The owner always gets start on the right. Others get the ready toggle, except in mode 7
	    // where they get start too.
	    if (this.ownerId == TerrainMidlet.myInfo.id) {
		super.rightCommand = this.startButton;
		this.startButton.label = Strings.startLabel();
	    } else {
		if (BattleMenu.gameMode != GAME_MODE_FFA) {
		    super.rightCommand = this.toggleReadyButton;
		} else {
		    super.rightCommand = this.startButton;
		}
		this.toggleReadyButton.label = Strings.readyLabel();
		int i = 0;
		while (i < this.players.size()) {
		    PlayerInfo info = (PlayerInfo) this.players.elementAt(i);
		    // A flagged entry for this client changes the toggle's label to the waiting text.
		    if (info.id == TerrainMidlet.myInfo.id && info.isCurrent) {
			this.toggleReadyButton.label = Strings.getWaitingText();
			if (this.chatCooldown == 0) {
			    super.centerCommand = this.toggleReadyButton;
			} else {
			    super.centerCommand = null;
			}
		    }
		    ++i;
		}
	    }
	    // This choice runs after the loop, so it replaces any centre command the loop set.
	    if (this.ownerId == TerrainMidlet.myInfo.id
		    || !((PlayerInfo) this.players.elementAt(this.myPlayerIndex)).isCurrent) {
		super.centerCommand = this.closeButton;
	    } else {
		super.centerCommand = null;
	    }
	    // While the shop is open, the left key is left empty and the right key confirms.
	    if (this.shopOpen) {
		super.rightCommand = null;
		super.leftCommand = null;
	    }
	    if (this.shopOpen) {
		super.rightCommand = this.readyButton;
	    }
	    // Checked last, so the open item panel takes precedence over the shop and room commands.
	    if (this.chatOpen) {
		super.centerCommand = this.closeButton;
		super.rightCommand = this.giveButton;
		super.leftCommand = null;
	    }
	} else {
	    super.centerCommand = this.chatButton;
	    super.rightCommand = chatBox.sendCommand;
	}
	chatBox.update();
	// Animates the shop grid each tick, even while the shop is closed.
	itemMenuState.animate();
	BackgroundScene.update();
    }

    public void setPlayer(int slot, PlayerInfo newInfo) {
	this.players.setElementAt(newInfo, slot);
    }

    public void movePlayer(int userId, byte slot) {
	int oldSlot = this.indexOfPlayer(userId);
	// Copies the entry into the target seat and leaves a fresh PlayerInfo in the old seat.
	this.players.setElementAt(this.players.elementAt(oldSlot), slot);
	this.players.setElementAt(new PlayerInfo(), oldSlot);
	if (userId == TerrainMidlet.myInfo.id) {
	    // Keeps this client's index in step when the server moves this client.
	    this.myPlayerIndex = slot;
	}
	new StringBuffer().append("[jg] indexOfme= ").append(this.myPlayerIndex);
    }

    public void showChatBubble(int userId,
	    String text) {
	int slot = this.indexOfPlayer(userId);
	// Places the floating text 35 px above the sender's seat position, using the entry's index in
	// the list as the seat.
	new FloatingText().show(90,
		this.slotX[slot], this.slotY[slot] - 35, text);
    }
}
