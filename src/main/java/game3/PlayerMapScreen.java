/*
 * Runs a pre-match room screen: it draws the seated players at fixed slot positions with gun icon,
 * avatar, rank icon, name and a ready or owner label, together with the map preview, the bet, the
 * local player's money and level, and an eight-entry selection bar. Room updates come in through
 * setPlayers, movePlayer, clearPlayer, setSelected and setExtraCount, which rewrite the shared
 * players Vector and each entry's ready flag. onPaint and onUpdate read that Vector every frame.
 * onUpdate decides which Command sits on the left, right and centre keys. handleInput moves
 * selectedSlot across the selection bar by keys or taps.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerMapScreen extends Screen {
   public Vector bosses;
   public Image coinIcon;
   /**
    * Read once during class initialisation, so a later reassignment of GameState.guiImages does
    * not reach this field; the same holds for the other static fields copied from other classes.
    */
   public static Image[] cornerIcons = GameState.guiImages;
   public static Image gunnerIcon = Projectile.gunIconImage;
   public Vector items;
   public Vector roomPlayers;
   public static int screenMode;
   public static Image[] tileIcons = GameState.guiImages;
   public static String[] unitNames = PlayerInfo.typeNames;

	public static Image mapBackdropA,mapBackdropB;
	public static Image randomMapImage;
	/**
	 * Filled by the static block with the first five of GameState.frameImages.
	 */
	public static Image[] frameImages = new Image[5];
	public static PlayerMapScreen instance;
	public static final String[] characterNames = {
		"GUNNER", "MISS 6", "ELECTICIAN", "KING KONG", "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"
	};
	/**
	 * Shown after the level label in every header layout of onPaint.
	 */
	public static byte statValue;
	/**
	 * Value 7 draws every player at seat 0's position and gives a non-owner the invite key. Value
	 * 5 draws the track icon and prints every name in the odd-team font.
	 */
	public static byte mapType;
	/**
	 * Seat-indexed list of PlayerInfo; a seat whose id is -1 is drawn as empty. setPlayers
	 * replaces the whole Vector.
	 */
	public Vector players=new Vector();
	public Vector pendingPlayers=new Vector();
	public static Image[] mapImages;
	private static Image iconSheet;
	private static Image gunIconImage;
	public static Image groundTile;
	public static Image frameImage;
	private static Image slotImage;
	public static Image chatIcon;
	public static byte[] trackIds;
	public static byte[] trackBytes;
	/**
	 * Index into mapImages and ObjectManager.labels, shown to the player as mapIndex + 1.
	 */
	public static byte mapIndex = 0;
	public static ItemGrid itemGrid;
	public static Panel viewConfig;
	public static Image[] itemImages;
	/**
	 * Seat anchors set by the constructor: even indices sit on the left edge and odd ones on the
	 * right; seats 0, 1, 4 and 5 are 128 px above the bottom, and the rest are 80 px above it.
	 */
	public int[] slotX = new int[8];
	public  int[] slotY = new int[8];
	/**
	 * Bet of the table; a nonzero value is printed with Strings.suffix(), and setExtraCount clears
	 * every ready flag.
	 */
	public int extraCount;
	/**
	 * Id of the seat labelled with Strings.youLabel(); onUpdate compares it with the local
	 * player's id to choose the owner's keys.
	 */
	public int selectedId;
	/**
	 * Seat of the local player, or -1 until setPlayers or movePlayer finds it.
	 */
	private int myIndex = -1;
	/**
	 * Eight entries shown by the selection bar; onEnter replaces the array with the result of
	 * SpinScreen.applyWinLines.
	 */
	public int[] selections;
	/**
	 * While true, the item grid takes input, the arrow keys leave selectedSlot alone, and the bar
	 * highlight is dropped.
	 */
	private boolean gridActive = false;
	private boolean bounceAnim = false;
	/**
	 * Cursor into the selection bar, kept in 0..7 by handleInput.
	 */
	private int selectedSlot;
	private int itemBarX = 0;
	private int itemBarY = 0;
	private int panelY = 0;
	private int panelX = 0;
	private Command chatCommand;
	private Command continueCommand;
	private Command inviteCommand;
	private Command recruitCommand;
	private Command menuCommand;
	private Command refreshCommand;
	private Command listCommand;
	private Command purchaseCommand;
	private Command sendCommand;
	private Command playerSelectCommand;
	private Command waitCommand;
	private Command backCommand;
	private Command stateCommand;
	private Command disconnectCommand;
	/**
	 * Frame counter set to 30 by startCooldown and counted down by onUpdate.
	 */
	private int cooldown = 0;
	/**
	 * Counted down by onUpdate; while it is nonzero, a ready non-owner gets a null centre key
	 * inside the seat loop.
	 */
	public int waitTicks;
	/**
	 * Set by a tap on the item bar; while it is set, the wide panel is drawn and onUpdate swaps
	 * the keys to purchase and player select.
	 */
	private boolean showPanel;

	static {
		// GameState.frameImages must hold at least five entries here, or class initialisation
		// fails.
		frameImages[0] = GameState.frameImages[0];
		frameImages[1] = GameState.frameImages[1];
		frameImages[2] = GameState.frameImages[2];
		frameImages[3] = GameState.frameImages[3];
		frameImages[4] = GameState.frameImages[4];
		iconSheet = GameState.iconImg;
		groundTile = GameState.groundTileImage;
		gunIconImage = Projectile.gunIconImage;

		// All three loads share one try, so a failure leaves that image and every later one null,
		// and nothing is reported.
		try {
			randomMapImage = Image.createImage("/randomMap.png");
			slotImage = Image.createImage("/map/line.png");
			chatIcon = Image.createImage("/iconChat.png");
		} catch (Exception e) {
		}
	}

	// Accessors used by the command actions.
	static void stopBounce(PlayerMapScreen screen) {
		screen.bounceAnim = false;
	}

	/** Team of the room's owner (selectedId), -1 when the owner isn't seated. */
	int getLocalId() {
		int i = indexOfPlayer(selectedId);
		return i < 0 ? -1 : ((PlayerInfo) players.elementAt(i)).team;
	}

	boolean isCurrent() {
		return GameCanvas.cScreen == this;
	}

	void addChat(int userId, String text) {
		showChat(userId, text);
	}

	int getCurrentIndex() {
		// Falls back to seat 0 when the local player has no seat.
		return myIndex < 0 ? 0 : myIndex;
	}

	Command getHostCommand() {
		return stateCommand;
	}

	/** The owner's start (Bắt đầu, 20), as the owner's right key. */
	Command getHostExtraCommand() {
		return inviteCommand;
	}

	Command getReadyCommand() {
		return waitCommand;
	}

	Command getOthersCommand() {
		return chatCommand;
	}

	Command getFirstFixedCommand() {
		return refreshCommand;
	}

	Command getSecondFixedCommand() {
		return listCommand;
	}

	Command getThirdFixedCommand() {
		return disconnectCommand;
	}

	/** Money a player needs to get ready at this table: the table's bet. */
	static int cost(PlayerMapScreen screen) {
		// Returns the same value as getExtraCount.
		return screen.extraCount;
	}

	static Command getStateCommand(PlayerMapScreen screen) {
		return screen.stateCommand;
	}

	static Command getDisconnectCommand(PlayerMapScreen screen) {
		return screen.disconnectCommand;
	}

	static int getMyIndex(PlayerMapScreen screen) {
		return screen.myIndex;
	}

	static Command getRefreshCommand(PlayerMapScreen screen) {
		return screen.refreshCommand;
	}

	static Command getListCommand(PlayerMapScreen screen) {
		return screen.listCommand;
	}

	static Command getWaitCommand(PlayerMapScreen screen) {
		return screen.waitCommand;
	}

	static Command getBackCommand(PlayerMapScreen screen) {
		return screen.backCommand;
	}

	static Command getContinueCommand(PlayerMapScreen screen) {
		return screen.continueCommand;
	}

	static int getExtraCount(PlayerMapScreen screen) {
		return screen.extraCount;
	}

	static int getSelectedId(PlayerMapScreen screen) {
		return screen.selectedId;
	}

	static void setGridActive(PlayerMapScreen screen, boolean active) {
		screen.gridActive = active;
	}

	static int getCooldown(PlayerMapScreen screen) {
		return screen.cooldown;
	}

	static void startCooldown(PlayerMapScreen screen) {
		// Gives 30 onUpdate frames before getCooldown returns 0 again.
		screen.cooldown = 30;
	}

	static void hidePanel(PlayerMapScreen screen) {
		screen.showPanel = false;
	}

	static int getSelectedSlot(PlayerMapScreen screen) {
		return screen.selectedSlot;
	}

	static boolean isGridActive(PlayerMapScreen screen) {
		return screen.gridActive;
	}

	static boolean isBusy(PlayerMapScreen screen) {
		return false;
	}

	/**
	 * Linear scan that returns the first seat whose id matches, or -1.
	 */
	private int indexOfPlayer(int x) {
		for (int i = 0; i < players.size(); i++) {
			if (((PlayerInfo) players.elementAt(i)).id == x) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Fresh array of eight zeros, independent of any screen's selections.
	 */
	public static int[] createSelections() {
		int[] arr = new int[8];
		arr[0] = 0;
		arr[1] = 0;
		arr[2] = 0;
		arr[3] = 0;
		arr[4] = 0;
		arr[5] = 0;
		arr[6] = 0;
		arr[7] = 0;
		return arr;
	}

	/**
	 * Builds a new LevelSelectScreen and reads one "<tag>.png" per ObjectManager tag from the
	 * archive, plus the frame image. Entries of mapImages line up with ObjectManager.labels
	 * through mapIndex.
	 */
	public static void loadMapImages(byte[] data) {
		LevelSelectScreen.instance = new LevelSelectScreen();
		mapImages = new Image[ObjectManager.state];
		new StringBuffer("[jg] MM.NUMBMAP= ").append(ObjectManager.state);

		ResourceArchive archive = new ResourceArchive(data);

		for (int i = 0; i < ObjectManager.state; i++) {
			new StringBuffer("[jg] i= ").append(ObjectManager.tags[i]);
			mapImages[i] = archive.getFile(ObjectManager.tags[i] + ".png");
		}

		frameImage = archive.getFile("khungmap.png");
	}

	private void drawSlots(Graphics g, int x, int y) {
		int idx;
		// -1 goes to drawGrid in place of selectedSlot while the item grid is open.
		if (gridActive) {
			idx = -1;
		} else {
			idx = selectedSlot;
		}

		ItemIcon.drawGrid(g, selections, idx, x, y, false, null);

		// Only the last four indices draw. With eight entries, i = 4..7 print the counts of reels
		// 12..15 at x + 9, 27, 45 and 63, 18 px apart; for example i = 7 prints reel 15 at x + 63.
		for (int i = 0; i < selections.length; i++) {
			if (i == selections.length - 1) {
				drawCount(g, SpinScreen.reelAt(15).count, x + 63, y + 28);
			}

			if (i == selections.length - 2) {
				drawCount(g, SpinScreen.reelAt(14).count, x + 45, y + 28);
			}

			if (i == selections.length - 3) {
				drawCount(g, SpinScreen.reelAt(13).count, x + 27, y + 28);
			}

			if (i == selections.length - 4) {
				drawCount(g, SpinScreen.reelAt(12).count, x + 9, y + 28);
			}
		}
	}

	private void drawSlotsWide(Graphics g, int x, int y) {
		// The backing panel is drawn 40 px above panelY before the grid so the grid lies on top.
		drawPanel(g, panelY - 40, 4, 120, Strings.waitText());
		int idx;
		if (gridActive) {
			idx = -1;
		} else {
			idx = selectedSlot;
		}

		ItemIcon.drawGrid(g, selections, idx, x, y, true, null);

		// Same reel mapping as drawSlots but spaced 40 px apart and 52 px down, matching the wide
		// grid.
		for (int i = 0; i < selections.length; i++) {
			if (i == selections.length - 1) {
				drawCount(g, SpinScreen.reelAt(15).count, x + 129, y + 52);
			}

			if (i == selections.length - 2) {
				drawCount(g, SpinScreen.reelAt(14).count, x + 89, y + 52);
			}

			if (i == selections.length - 3) {
				drawCount(g, SpinScreen.reelAt(13).count, x + 49, y + 52);
			}

			if (i == selections.length - 4) {
				drawCount(g, SpinScreen.reelAt(12).count, x + 9, y + 52);
			}
		}
	}

	private static void drawCount(Graphics g, int count, int x, int y) {
		TextRenderer.oddTeamFont.draw(g, String.valueOf(count), x, y, 0);
	}

	/**
	 * iconSheet is a vertical strip of 12x12 cells; idx 3 reads source y 36. An index past the
	 * sheet makes drawRegion throw, and the exception is swallowed, so nothing is drawn.
	 */
	public static void drawIcon(Graphics g, int idx, int x, int y, int anchor) {
		try {
			g.drawRegion(iconSheet, 0, idx * 12, 12, 12, 0,x, y, anchor);
		} catch (Exception e) {}
	}

	/**
	 * Marks every entry -2, then seeds the first four as 0, 0, 1, 1.
	 */
	private void resetSelections() {
		for (int i = 0; i < selections.length; i++) {
			selections[i] = -2;
		}

		selections[0] = 0;
		selections[1] = 0;
		selections[2] = 1;
		selections[3] = 1;
	}

	public PlayerMapScreen() {
		// Used only to raise panelY 40 px above the screen centre.
		int slotSize = 40;

		slotX[0] = 24;
		slotY[0] = GameCanvas.hieght - 128;
		slotX[1] = GameCanvas.wdith - 24;
		slotY[1] = GameCanvas.hieght - 128;
		slotX[2] = 62;
		slotY[2] = GameCanvas.hieght - 80;
		slotX[3] = GameCanvas.wdith - 62;
		slotY[3] = GameCanvas.hieght - 80;
		slotX[4] = 62;
		slotY[4] = GameCanvas.hieght - 128;
		slotX[5] = GameCanvas.wdith - 62;
		slotY[5] = GameCanvas.hieght - 128;
		slotX[6] = 24;
		slotY[6] = GameCanvas.hieght - 80;
		slotX[7] = GameCanvas.wdith - 24;
		slotY[7] = GameCanvas.hieght - 80;
		selections = new int[8];
		resetSelections();
		// Right-aligns the item bar at 18 px per grid column plus a 5 px margin; 4 columns on a
		// 240 px screen put it at x 163.
		itemBarX = GameCanvas.wdith - (ItemIcon.columns * 18 + 5);
		itemBarY = GameCanvas.hieght - (footerHeight + 42) + 5;
		// The panel is 136 px wide around the centre; a 240 px screen gives panelX 52.
		panelX = GameCanvas.wdith / 2 - 68;
		panelY = GameCanvas.hieght / 2 - slotSize;
		viewConfig = new Panel();
		viewConfig.x = 2;
		viewConfig.y = GameCanvas.hieght - rowHeight - 25;

		if (GameCanvas.isTouch) {
			// Touch screens lift viewConfig 20 px higher.
			viewConfig.y = GameCanvas.hieght - rowHeight - 45;
		}

		viewConfig.width = GameCanvas.wdith - 4;
		viewConfig.height = rowHeight + 2;
		viewConfig.visible = true;
		menuCommand = new Command("Menu", new PlayerMenuAction(this));
		chatCommand = new Command("Chat", new ProfileSaveAction(this));
		refreshCommand = new Command(Strings.refresh(), new RefreshDialogCommand());
		listCommand = new Command(Strings.listPlayers(), new ListPlayersCommand(this));
		stateCommand = new Command(Strings.update(), new ScreenStateUpdater());
		disconnectCommand = new Command(Strings.disconnect(), new DisconnectAction());
		recruitCommand = new Command(Strings.recruit(), new RecruitAction(this));
		inviteCommand = new Command(Strings.invite(), new ChatAction(this));
		continueCommand = new Command(Strings.back(), new ContinueAction(this));
		playerSelectCommand = new Command(Strings.send(), new PlayerSelectAction(this));
		waitCommand = new Command(Strings.cancel(), new WaitDialogAction());
		backCommand = new Command(Strings.close(), new PlayerMapCloseAction(this));
		purchaseCommand = new Command(Strings.shop(), new PurchaseAction(this));
		sendCommand = new Command(Strings.send(), new SendAction(this));
		// Starting keys, before onUpdate reassigns them each frame.
		leftCommand = menuCommand;
		rightCommand = continueCommand;
	}

	public void setPlayer(int slotIndex, PlayerInfo src) {
		// slotIndex must already exist in players, because setElementAt does not grow the Vector.
		players.setElementAt(src, slotIndex);
	}

	public void movePlayer(int fromId, byte toSlot) {
		int fromIdx = indexOfPlayer(fromId);
		// Reads the old entry before the seat is blanked. If fromId's seat equals toSlot, the
		// blank written next replaces the player.
		players.setElementAt(players.elementAt(fromIdx), toSlot);
		players.setElementAt(new PlayerInfo(), fromIdx);

		// Only a move of the local player updates myIndex.
		if (fromId == TerrainMidlet.myInfo.id) {
			myIndex = toSlot;
		}

		new StringBuffer("[jg] indexOfme= ").append(myIndex);
	}

	public void showChat(int id, String text) {
		int idx = indexOfPlayer(id);
		// Places the bubble 35 px above the speaker's seat anchor.
		new ChatBubble().show(90, slotX[idx], slotY[idx] - 35, text);
	}

	public String nameOf(int id) {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);

			if (pi.id == id) {
				return pi.name;
			}
		}

		// An empty string is returned when no seat holds the id.
		return "";
	}

	public void clearPlayer(int id) {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);

			if (pi.id == id) {
				// The seat stays in the Vector as an empty slot, so the other seats keep their
				// indices.
				pi.id = -1;
				pi.ready = false;
			}
		}
	}

	public void setExtraCount(int value) {
		extraCount = value;

		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);
			// The new bet un-readies every seat, the owner's too.
			pi.ready = false;
		}
	}

	public int[] copySelections() {
		int n = selections.length;
		int[] dup = new int[n];

		// Element copy, so callers can change the result without touching selections.
		for (int i = 0; i < n; i++) {
			dup[i] = selections[i];
		}

		return dup;
	}

	public void sendPlayerIds() {
		// Sends one message per seat, empty seats included.
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);
			ServerMessages.getInstance().sendShortRemove(pi.playerId);
		}
	}

	public void setSelected(int id) {
		selectedId = id;

		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);
			// Sets the owner's flag but leaves the other seats' flags unchanged; updateSelection
			// also clears them.
			if (pi.id == selectedId) {
				pi.ready = true;
			}
		}
	}

	public void setPlayers(int selected, int extra, Vector roomPlayers) {
		extraCount = extra;
		// Keeps the caller's Vector itself, so later changes to it show up here.
		players = roomPlayers;
		setSelected(selected);

		// myIndex keeps its previous value when the local id is not in the list.
		for (int i = 0; i < roomPlayers.size(); i++) {
			if (((PlayerInfo) roomPlayers.elementAt(i)).id == TerrainMidlet.myInfo.id) {
				myIndex = i;
				return;
			}
		}
	}

	public void updateSelection() {
		for (int i = 0; i < players.size(); i++) {
			PlayerInfo pi = (PlayerInfo) players.elementAt(i);

			if (pi.id == selectedId) {
				pi.ready = true;
			} else {
				pi.ready = false;
			}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		// Replaces the selections array, so anyone holding the old array no longer sees updates.
		selections = SpinScreen.applyWinLines(selections);
		Tank.shotReady = false;

		if (GameState.pending != null) {
			GameState.clearPending();
		}
	}

	@Override
	public void onKey(int keyCode) {
		// Keys reach viewConfig only when no other input system is active.
		if (GameCanvas.inputSystem == null) {
			viewConfig.onKey(keyCode);
		}
	}

	@Override
	public void handleInput() {
		if (GameCanvas.onClick) {
			// Any tap in the 300x50 area around the item bar opens the wide panel.
			if (GameCanvas.checkClick(itemBarX - 10, itemBarY - 10, 300, 50)) {
				showPanel = true;
			}

			if (showPanel && !gridActive && GameCanvas.checkClick(panelX - 30, panelY - 30, 220, 140)) {
				int w = 40;
				// Cells are 40 px with a 10 px margin and four per row, so row 1, column 2 gives
				// idx 6. A first tap selects the cell, and a second tap on the same cell runs the
				// centre command.
				int col = (GameCanvas.pressY - (panelX - (w >> 2))) / w;
				int row = (GameCanvas.yTouch - (panelY - (w >> 2))) / w;
				int idx = col + (row << 2);

				if (selectedSlot != idx) {
					selectedSlot = idx;
				} else {
					centerCommand.action.run();
				}
			}
		}

		if (gridActive) {
			itemGrid.handleInput();
		}

		// Up and down move by a row of four, clamped to 0..7. Left wraps from 0 to 7, and right
		// jumps back to 0 when it reaches a multiple of four, so 3 goes to 0 and 7 goes to 0.
		if (GameCanvas.inputKey[2]) {
			if (!gridActive) {
				selectedSlot -= 4;

				if (selectedSlot < 0) {
					selectedSlot = 0;
				}
			}
		} else if (GameCanvas.inputKey[8]) {
			if (!gridActive) {
				selectedSlot += 4;

				if (selectedSlot > 7) {
					selectedSlot = 7;
				}
			}
		} else if (GameCanvas.inputKey[4]) {
			if (!gridActive) {
				selectedSlot -= 1;

				if (selectedSlot < 0) {
					selectedSlot = 7;
				}
			}
		} else if (GameCanvas.inputKey[6]) {
			if (!gridActive) {
				selectedSlot += 1;

				if (selectedSlot % 4 == 0) {
					selectedSlot = 0;
				}
			}
		}

		// The 50x50 area starting at x 30 covers chatIcon, which touch screens draw at (30, 10).
		if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
			viewConfig.onTap();
		}

		// The base class handles input before Screen.updateInput runs.
		super.handleInput();
		Screen.updateInput();
	}

	@Override
	public void onPaint(Graphics g) {
		try {
			Background.paint(g);

			for (int x = 0; x < GameCanvas.wdith; x += 32) {
				// Ground tiles are drawn every 32 px across the width at 111 px above the bottom.
				g.drawImage(groundTile, x, GameCanvas.hieght - 111, 0);
			}

			SceneDecor.drawBackdrop(g);

			if (GameCanvas.isTouch) {
				g.translate(0, -15);
				g.translate(0, -5);
			}

			// Source rows of slotImage are 8 px high: row 16 is the repeated strip, and rows 0 and
			// 8 are the end pieces drawn at x 66.
			int srcY = 16;
			g.setColor(12965614);
			g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);
			int tileWidth = slotImage.getWidth();

			for (int i = 0; i < GameCanvas.wdith / tileWidth; i++) {
				g.drawRegion(slotImage, 0, srcY, 33, 8, 0,(i + 1) * 33, GameCanvas.hieght - 96, 0);
			}

			g.fillRect(0, GameCanvas.hieght - 68, GameCanvas.wdith, 68);
			g.fillRect(0, GameCanvas.hieght - 108, 75, 45);
			g.fillRect(GameCanvas.wdith - 75, GameCanvas.hieght - 108, 75, 45);
			g.setColor(6985149);
			g.drawRect(-1, GameCanvas.hieght - 108, 76, 45);
			g.drawRect(GameCanvas.wdith - 76, GameCanvas.hieght - 108, 76, 45);
			g.setColor(9289);
			g.drawLine(76, GameCanvas.hieght - 108, 76, GameCanvas.hieght - 63);
			g.drawLine(GameCanvas.wdith - 77, GameCanvas.hieght - 108,GameCanvas.wdith - 77, GameCanvas.hieght - 63);

			for (int k = 0; k < GameCanvas.wdith; k++) {
				g.drawRegion(slotImage, 0, srcY, 33, 8, 0,k * 33, GameCanvas.hieght - 68, 0);
			}

			g.setColor(6985149);
			g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith,GameCanvas.hieght - 60);

			for (int j = 0; j < 2; j++) {
				g.drawRegion(slotImage, 0, srcY, 33, 8, 0,j * 33, GameCanvas.hieght - 116, 0);
				// Anchor 24 is Graphics.RIGHT | Graphics.TOP, so the right-hand pieces end at the
				// drawn x.
				g.drawRegion(slotImage, 0, srcY, 33, 8, 0,GameCanvas.wdith - j * 33, GameCanvas.hieght - 116, 24);
			}

			g.drawRegion(slotImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
			g.drawRegion(slotImage, 0, 8, 33, 8, 0,GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
			// Translating by minus the current Y undoes the touch offsets above, so the seat layer
			// starts from zero and then applies its own 15 px lift.
			g.translate(0, -g.getTranslateY());

			if (GameCanvas.isTouch) {
				g.translate(0, -15);
			}

			if (players.size() != 0) {
				if (mapType == 7) {
					for (int i = 0; i < players.size(); i++) {
						PlayerInfo m = (PlayerInfo) players.elementAt(i);

						if (m.id != -1) {
							// Odd seats shift the gun icon 2 px left and even seats shift it 2 px
							// right.
							boolean opponent = i % 2 != 0;
							Tank.drawGunIcon(g, m.iconType, 5, slotX[0] + (opponent ? -2 : 2),
									slotY[0] + (GameCanvas.isTouch ? 8 : 13),
									opponent ? 0 : 2, m.glass);

							if (m.avatarImage != null) {
								g.drawImage(m.avatarImage, slotX[0] - 18,
										slotY[0] - (footerHeight - 4), 0);
							}

							drawIcon(g, m.rankIcon, slotX[0], slotY[0] - 21, 3);
							(i % 2 != 0 ? TextRenderer.oddTeamFont : TextRenderer.evenTeamFont)
									.draw(g, m.name, slotX[0],
											slotY[0] + 15, 2);

							// Ready non-owners get "ok"; the owner gets youLabel at the same spot
							// instead.
							if (m.ready && m.id != selectedId) {
								TextRenderer.labelFont.draw(g, "ok", slotX[0], slotY[0] - 32, 2);
							}

							if (m.id == selectedId) {
								TextRenderer.labelFont.draw(g, Strings.youLabel(),
										slotX[0], slotY[0] - 32, 2);
							}
						}
					}
				} else {
					// Reads seats 0..7 directly, so players needs eight entries whenever mapType
					// is not 7.
					for (int i = 0; i < 8; i++) {
						PlayerInfo m = (PlayerInfo) players.elementAt(i);

						if (m.id != -1) {
							boolean opponent = i % 2 != 0;
							Tank.drawGunIcon(g, m.iconType, 5, slotX[i] + (opponent ? -2 : 2),
									slotY[i] + (GameCanvas.isTouch ? 8 : 13),
									opponent ? 0 : 2, m.glass);

							if (m.avatarImage != null) {
								g.drawImage(m.avatarImage, slotX[i] - 18,
										slotY[i] - (footerHeight - 4), 0);
							}

							drawIcon(g, m.rankIcon, slotX[i], slotY[i] - 21, 3);
							(mapType != 5 && i % 2 == 0 ? TextRenderer.evenTeamFont : TextRenderer.oddTeamFont)
									.draw(g, m.name, slotX[i],
											slotY[i] + 15, 2);

							if (m.ready && m.id != selectedId) {
								TextRenderer.labelFont.draw(g, "ok", slotX[i], slotY[i] - 32, 2);
							}

							if (m.id == selectedId) {
								TextRenderer.labelFont.draw(g, Strings.youLabel(),
										slotX[i], slotY[i] - 32, 2);
							}
						}
					}
				}
			}

			if (GameCanvas.hieght > 220) {
				try {
					if (mapType == 5) {
						// Counts back from the end of trackIds; with 10 ids, 10 maps and mapIndex
						// 3, the index is 3. A bad index is swallowed by the catch.
						int trackIndex = trackIds.length - (ObjectManager.state - mapIndex);
						byte trackByte = trackBytes[trackIndex];
						int frame = 0;

						// Ticks 0–5 of each 10 show frame 1 and ticks 6–9 show frame 0.
						if (GameCanvas.gameTick % 10 <= 5) {
							frame = 1;
						}

						Tank.drawGunIcon(g, trackByte, frame,
								GameCanvas.wdith / 2, GameCanvas.hieght - 95
										- (GameCanvas.isTouch ? 4 : 0), 2, null);
					}
				} catch (Exception e) {}
			}

			g.translate(0, -g.getTranslateY());

			// Picks a header by screen size: screens at least 300 px tall get centred lines at y
			// 85, 100 and 120; wider screens get a white box with the preview left of centre; the
			// rest get compact lines, with the bet only below 200 px width.
			if (GameCanvas.hieght >= 300) {
				TextRenderer.labelFont.draw(g, Strings.levelLabel() + ": "
						+ statValue, GameCanvas.hw, 85, 2);
				TextRenderer.labelFont.draw(g, GameStrings.roomInfo,
						GameCanvas.hw, 100, 2);

				if (extraCount != 0) {
					TextRenderer.labelFont.draw(g,
							String.valueOf(extraCount) + Strings.suffix(), GameCanvas.wdith / 2, 120, 3);
				}
			} else if (GameCanvas.wdith > 300) {
				g.setColor(16777215);
				g.fillRect(GameCanvas.hw - 88, 13, 76, 46);

				try {
					TextRenderer.labelFont.draw(g, Strings.levelLabel() + ": "
							+ statValue, GameCanvas.hw, 12, 0);
					TextRenderer.labelFont.draw(g, GameStrings.roomInfo, GameCanvas.hw, 27, 0);
					TextRenderer.labelFont.draw(g, mapIndex + 1 + ". "
							+ ObjectManager.labels[mapIndex], GameCanvas.hw, 42, 0);

					Image mapImage = mapImages[mapIndex];

					if (mapImage != null) {
						g.drawImage(mapImage, GameCanvas.hw - 50, 36, 3);
					}
				} catch (Exception e) {
					// Missing map preview falls back to the random map image.
					g.drawImage(randomMapImage, GameCanvas.hw - 50, 36, 3);
				}

				g.drawImage(frameImage, GameCanvas.hw - 50, 36, 3);

				if (extraCount != 0) {
					TextRenderer.labelFont.draw(g,
							String.valueOf(extraCount) + Strings.suffix(), GameCanvas.wdith / 2, 65, 3);
				}
			} else {
				TextRenderer.labelFont.draw(g, Strings.levelLabel() + ": "
						+ statValue, GameCanvas.hw, 10, 2);
				TextRenderer.labelFont.draw(g, GameStrings.roomInfo, GameCanvas.hw, 25, 2);
				TextRenderer.labelFont.draw(g, mapIndex + 1 + ". "
						+ ObjectManager.labels[mapIndex], GameCanvas.hw, 40, 2);

				if (GameCanvas.wdith < 200 && extraCount != 0) {
					TextRenderer.labelFont.draw(g,
							String.valueOf(extraCount) + Strings.suffix(), GameCanvas.wdith / 2, 60, 3);
				}
			}

			try {
				PlayerInfo m = TerrainMidlet.myInfo;
				String rankLabel = m.money + Strings.suffix();
				TextRenderer.infoFont.draw(g, "Lvl " + m.level + "  "
						+ rankLabel, 6, GameCanvas.hieght - footerHeight - 35, 0);

				LevelBar.draw(g, 5, GameCanvas.hieght - footerHeight - 20);

				if (GameCanvas.wdith > 200) {
					// Centres the coin between x 105 and the item bar; itemBarX 165 gives 135.
					int coinX = (itemBarX - 105) / 2 + 105;
					g.drawImage(coinIcon, coinX, GameCanvas.hieght - footerHeight - 26, 3);
					TextRenderer.labelFont.draw(g,
							String.valueOf(m.money), coinX, GameCanvas.hieght - footerHeight - 17, 3);
				}

				drawSlots(g, itemBarX, itemBarY);

				// Taller than 300 px only, so a screen exactly 300 px tall gets the tall text
				// layout without this preview.
				if (GameCanvas.hieght > 300) {
					g.setColor(16777215);
					g.fillRect(GameCanvas.hw - 38, 13, 76, 46);

					try {
						Image mapImage = mapImages[mapIndex];

						if (mapImage != null) {
							g.drawImage(mapImage, GameCanvas.hw, 36, 3);
							TextRenderer.labelFont.draw(g, mapIndex + 1 + ". "
									+ ObjectManager.labels[mapIndex], GameCanvas.hw, 70, 2);
						}
					} catch (Exception e) {
						g.drawImage(randomMapImage, GameCanvas.hw, 36, 3);
						TextRenderer.labelFont.draw(g, "Unknow", GameCanvas.hw, 70, 2);
					}

					g.drawImage(frameImage, GameCanvas.hw, 36, 3);
				}

				if (showPanel) {
					drawSlotsWide(g, panelX, panelY);
				}

				if (gridActive) {
					// The shift binds after the subtraction, so the grid is centred: width 240 and
					// gridWidth 160 give x 40.
					int gridX = GameCanvas.wdith - itemGrid.gridWidth >> 1;
					int gridCenterY = (GameCanvas.hieght - footerHeight) / 2;
					int panelTop = gridCenterY - 80;
					drawPanel(g, panelTop, GameCanvas.isTouch ? 4
							: 3, GameCanvas.isTouch ? 138 : 118, Strings.waitText());
					itemGrid.draw(gridX, gridCenterY - 55, g, SpinScreen.currentCounts());
					TextRenderer.infoFont.draw(g, SpinScreen.reelAt(itemGrid.cursor).name,
							GameCanvas.wdith / 2, panelTop + (GameCanvas.isTouch ? 115 : 95), 3);
				}

				// Clears every translation and resets the clip so the overlays and the base class
				// draw in absolute screen coordinates.
				g.translate(-g.getTranslateX(), -g.getTranslateY());
				g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

				// The input panel is drawn only while it holds text.
				if (!viewConfig.getText().equals("")) {
					viewConfig.draw(g);
				}

				if (GameCanvas.isTouch) {
					g.drawImage(chatIcon, 30, 10, 0);
				}

				super.onPaint(g);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpdate() {
		// Both counters stop at zero rather than going negative.
		if (waitTicks > 0) {
			waitTicks -= 1;
		}

		if (cooldown > 0) {
			cooldown -= 1;
		}

		// An empty viewConfig means the normal room keys apply; otherwise the chat keys take over
		// and leftCommand keeps whatever it was last given.
		if (viewConfig.getText().equals("")) {
			leftCommand = menuCommand;
			rightCommand = continueCommand;

			if (selectedId == TerrainMidlet.myInfo.id) {
				rightCommand = inviteCommand;
				inviteCommand.label = Strings.invite();
			} else {
				// A non-owner gets recruit, except in mapType 7, where the invite command takes
				// the right key.
				if (mapType != 7) {
					rightCommand = recruitCommand;
				} else {
					rightCommand = inviteCommand;
				}

				recruitCommand.label = Strings.recruit();

				for (int i = 0; i < players.size(); i++) {
					PlayerInfo pi = (PlayerInfo) players.elementAt(i);

					if (pi.id == TerrainMidlet.myInfo.id && pi.ready) {
						recruitCommand.label = Strings.readyLabel();

						if (waitTicks == 0) {
							centerCommand = recruitCommand;
						} else {
							centerCommand = null;
						}
					}
				}
			}

			// Decides the final centre key: purchase for the owner or for an unready local player,
			// otherwise none. It needs myIndex to be a valid seat.
			centerCommand = selectedId == TerrainMidlet.myInfo.id
					|| !((PlayerInfo) players.elementAt(myIndex)).ready ? purchaseCommand
					: null;

			if (gridActive) {
				leftCommand = null;
				rightCommand = null;
			}

			if (gridActive) {
				rightCommand = sendCommand;
			}

			// Checked after the grid rules, so an open panel overrides them.
			if (showPanel) {
				centerCommand = purchaseCommand;
				rightCommand = playerSelectCommand;
				leftCommand = null;
			}
		} else {
			centerCommand = chatCommand;
			rightCommand = viewConfig.stateCommand;
		}

		// These updates run every frame, whichever branch ran above.
		viewConfig.update();
		itemGrid.updateScroll();
		SceneDecor.moveSprites();
	}
}
