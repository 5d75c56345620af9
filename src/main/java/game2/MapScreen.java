/*
 * Runs the room screen shown before a battle: up to eight player seats, the eight item cells the
 * local player takes into the match, the stage and map details, the bet and a chat line. setup,
 * setTurn, updateTurnFlags, setGold, clearPlayer and swapPlayer change the shared player list and
 * its ready flags. handleInput and refresh read that state plus the open panels to move the cell
 * highlight and choose the left, right and centre soft keys each frame, and paint draws the same
 * state. Images come from the static initializer and loadMaps. The room's action classes reach
 * private fields through the static accessors at the end.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance holds the per-room state, while the images, the input field and the map and stage
 * indexes are static, so every instance shares them.
 */
public class MapScreen extends GameScreen {

    /**
     * PlayerInfo entries, one per seat, where id -1 marks an empty seat; outside mapType 7, paint
     * reads entries 0 to 7, so the list must hold at least eight.
     */
    public Vector players = new Vector();
    public Vector chatLog = new Vector();
    /**
     * Set by tapping the HUD strip; while true the item panel is painted and the soft keys become
     * close and submit, until clearInput resets it.
     */
    private boolean chatOpen;
    private boolean busy;
    /**
     * True while the item chooser is open; it hides the cell highlight, stops cell movement and
     * hands input to itemScroller.
     */
    private boolean inMenu;
    /**
     * Screen positions of the eight seats, filled in the constructor; seat i of the player list is
     * drawn at playerX[i], playerY[i].
     */
    public int[] playerX;
    public int[] playerY;
    /**
     * Item kind in each of the eight cells, four per row; initCells puts -2 in the unused ones,
     * and onEnter replaces the array with the result of BattleItemShopScreen.markAffordable.
     */
    public int[] cellTypes;
    /**
     * Highlighted cell, 0 to 7, where cell = row * 4 + column.
     */
    private int selectedCell;
    /**
     * Top-left of the item panel, centred on the screen by the constructor and used for both
     * drawing and the tap hit test.
     */
    private int mapX;
    private int mapY;
    /**
     * Room bet, shown only when non-zero; setGold clears every ready mark when it changes.
     */
    public int gold;
    /**
     * Holds a player id, not a list position: the id passed to setTurn, which getHost and
     * getSelectedId also return.
     */
    public int myTurnIndex;
    /**
     * Own position in players, -1 until setup or swapPlayer finds the local id; refresh reads the
     * entry at this position.
     */
    private int myListIndex;
    /**
     * Top-left of the small cell strip at the bottom right, sized from Unit.columns at 18 pixels
     * per column.
     */
    private int hudX;
    private int hudY;
    /**
     * Counts down by one per refresh until it reaches zero; getState exposes it.
     */
    private int chatDelay;
    /**
     * Counts down by one per refresh; the claim key can only take the centre key while it is zero.
     */
    public int chatTimer;
    /**
     * Index into mapImages, StageManager.messages and the codesA/codesB lookup used by paint.
     */
    public static byte currentMapIndex;

    /**
     * Selects the seat layout: 7 stacks every player on seat 0 and swaps the right key to the room
     * command, and 5 draws every name in the team B font and shows a code character.
     */
    public static byte mapType;

    /**
     * Vertical strip of 12x12 icons; drawIcon takes row n from y = n * 12.
     */
    private static Image iconSheet;
    public static Image defaultMapImage;
    public static Image chatIcon;
    public static Image chatIconImage;
    public static Image mapBackground;
    public static Image mapFrame;
    public static Image cursorImage;
    private static Image gunIcon;
    public static Image[] cellImages;
    public static Image[] slotImages;
    public static Image[] mapImages;
    private static Image tileImage;

    public static MapScreen instance;
    /**
     * Soft-key commands built once in the constructor; refresh only reassigns which of them sit in
     * leftButton, rightButton and centerButton.
     */
    private MenuCommand menuButton;
    private MenuCommand chatButton;
    private MenuCommand leaveButton;
    private MenuCommand claimButton;
    private MenuCommand roomButton;
    private MenuCommand waitingButton;
    private MenuCommand playerListButton;
    private MenuCommand infoButton;
    private MenuCommand updateButton;
    private MenuCommand submitButton;
    private MenuCommand waitButton;
    private MenuCommand sendButton;
    private MenuCommand closeButton;
    private MenuCommand confirmButton;
    /**
     * Item chooser shown while inMenu; it is not created here, so it must be set before the first
     * refresh, which always calls smoothScroll on it.
     */
    public static ItemScroller itemScroller;
    public static InputField inputField;
    // The chat line, images and room state under the names other classes read.
    public static InputField mapCamera, viewConfig;
    public static Image frameImage, gunnerIcon;
    public static Image[] tileIcons, statusIcons, cornerIcons;
    public static byte[] mapLayout = new byte[0];
    public static byte playerLevel;
    public static byte mapIndex;
    public static final String[] characterNames = new String[]{
        "GUNNER", "MISS 6", "ELECTICIAN", "KING KONG",
        "ROCKETER", "GRANOS", "CHICKY", "TARZAN", "APACHE", "MAGENTA", "LASER GIRL", "COW GIRL"
    };
    public static byte stageLevel;
    /**
     * paint reads codesB at codesA.length - (StageManager.mapType - currentMapIndex); with 10
     * codes, 5 maps and map 2, that is 10 - 3 = entry 7.
     */
    public static byte[] codesA;
    public static byte[] codesB;

    /**
     * Seats alternate sides: even seats sit 24 or 62 pixels from the left edge and odd seats the
     * same distance from the right, on two rows at height - 128 and height - 80. On a 240-wide
     * screen seat 1 is at x 216 and seat 3 at x 178.
     */
    public MapScreen() {
        this.playerX = new int[8];
        this.playerY = new int[8];
        this.myListIndex = -1;
        this.cellTypes = new int[8];
        this.inMenu = false;
        this.busy = false;
        this.hudX = 0;
        this.hudY = 0;
        this.mapX = 0;
        this.mapY = 0;
        this.chatDelay = 0;
        // eight player slots, alternating between the left and right side of the screen
        this.playerX[0] = 24;
        this.playerY[0] = GameCanvas.hieght - 128;
        this.playerX[1] = GameCanvas.wdith - 24;
        this.playerY[1] = GameCanvas.hieght - 128;
        this.playerX[2] = 62;
        this.playerY[2] = GameCanvas.hieght - 80;
        this.playerX[3] = GameCanvas.wdith - 62;
        this.playerY[3] = GameCanvas.hieght - 80;
        this.playerX[4] = 62;
        this.playerY[4] = GameCanvas.hieght - 128;
        this.playerX[5] = GameCanvas.wdith - 62;
        this.playerY[5] = GameCanvas.hieght - 128;
        this.playerX[6] = 24;
        this.playerY[6] = GameCanvas.hieght - 80;
        this.playerX[7] = GameCanvas.wdith - 24;
        this.playerY[7] = GameCanvas.hieght - 80;
        // initCells writes into the cellTypes array made just above, so it must come after that
        // allocation.
        this.initCells();
        // Right-aligns the cell strip: with Unit.columns 4 on a 240-wide screen, 240 - (72 + 5) =
        // 163.
        this.hudX = GameCanvas.wdith - (Unit.columns * 18 + 5);
        this.hudY = GameCanvas.hieght - (GameScreen.barHeight + 42) + 5;
        // The item panel spans about 136 pixels (labels at x + 9 to x + 129), so mapX = width / 2
        // - 68 centres it.
        this.mapX = GameCanvas.wdith / 2 - 68;
        this.mapY = GameCanvas.hieght / 2 - 40;
        // One InputField object is stored under all three names, so setting text through any of
        // them changes the rest.
        mapCamera = viewConfig = inputField = new InputField();
        inputField.x = 2;
        inputField.y = GameCanvas.hieght - GameScreen.lineHeight - 25;
        if (GameCanvas.isTouch) {
            inputField.y = GameCanvas.hieght - GameScreen.lineHeight - 45;
        }
        inputField.width = GameCanvas.wdith - 4;
        inputField.height = GameScreen.lineHeight + 2;
        inputField.enabled = true;
        this.menuButton = new MenuCommand("Menu", new RoomMenuAction(this));
        this.chatButton = new MenuCommand("Chat", new NameInputHandler(this));
        this.waitingButton = new MenuCommand(Strings.waitingText(), new ShowWaitingCommand());
        this.playerListButton = new MenuCommand(Strings.playerListText(), new PlayerListCommand(this));
        this.updateButton = new MenuCommand(Strings.updateText(), new StateUpdater());
        this.infoButton = new MenuCommand(Strings.infoText(), new InfoAction());
        this.claimButton = new MenuCommand(Strings.claimText(), new ClaimRewardAction(this));
        this.roomButton = new MenuCommand(Strings.roomText(), new RoomAction(this));
        this.leaveButton = new MenuCommand(Strings.leaveText(), new LeaveRoomAction(this));
        this.submitButton = new MenuCommand(Strings.confirmText(), new SubmitAction(this));
        this.waitButton = new MenuCommand(Strings.waitText(), new WaitDialogAction());
        this.sendButton = new MenuCommand(Strings.sendText(), new SendAction(this));
        this.closeButton = new MenuCommand(Strings.closeText(), new CloseAction(this));
        this.confirmButton = new MenuCommand(Strings.confirmText(), new ConfirmAction(this));
        // Starting soft keys are menu and leave; refresh reassigns them from the first frame on.
        leftButton = this.menuButton;
        rightButton = this.leaveButton;
    }

    /**
     * Linear search by id that returns the list position, or -1 when no entry has that id.
     */
    private int indexOfPlayer(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            if (player.id == playerId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Eight zero cells, the same length as cellTypes.
     */
    public static int[] newCellArray() {
        return new int[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    /**
     * Replaces MapSelectScreen.instance and loads one preview per map, named hint + ".png", from
     * the packed data; with StageManager.mapType 3 it looks up hints[0] to hints[2]. It must run
     * before paint indexes mapImages.
     */
    public static void loadMaps(byte[] data) {
        MapSelectScreen.instance = new MapSelectScreen();
        mapImages = new Image[StageManager.mapType];
        new StringBuffer("[jg] MM.NUMBMAP= ").append(StageManager.mapType);
        PackedResources resources = new PackedResources(data);

        for (int i = 0; i < StageManager.mapType; ++i) {
            new StringBuffer("[jg] i= ").append(StageManager.hints[i]);
            StringBuilder fileName = new StringBuilder();
            fileName.append(StageManager.hints[i]);
            fileName.append(".png");
            mapImages[i] = resources.getImage(fileName.toString());
        }

        // The frame is stored under both frameImage and mapFrame.
        frameImage = mapFrame = resources.getImage("khungmap.png");
    }

    /**
     * Draws the cells at 18-pixel spacing and then the counts of shop items 12 to 15 under the
     * last four cells. With eight cells, i = 7 gives item 15 at x + 63 and i = 4 gives item 12 at
     * x + 9.
     */
    private void drawCells(Graphics g, int x, int y) {
        // -1 means no highlight while the item chooser is open.
        int selected = this.inMenu ? -1 : this.selectedCell;
        Unit.drawIcons(g, this.cellTypes, selected, x, y, false, null);

        for (int i = 0; i < this.cellTypes.length; ++i) {
            if (i == this.cellTypes.length - 1) {
                drawLabel(g, BattleItemShopScreen.itemAt(15).quantity, x + 63, y + 28);
            }

            if (i == this.cellTypes.length - 2) {
                drawLabel(g, BattleItemShopScreen.itemAt(14).quantity, x + 45, y + 28);
            }

            if (i == this.cellTypes.length - 3) {
                drawLabel(g, BattleItemShopScreen.itemAt(13).quantity, x + 27, y + 28);
            }

            if (i == this.cellTypes.length - 4) {
                drawLabel(g, BattleItemShopScreen.itemAt(12).quantity, x + 9, y + 28);
            }
        }

    }

    /**
     * Same layout as drawCells at 40-pixel spacing, matching the 40-pixel cells of the tap test in
     * handleInput, drawn inside a panel that starts 40 pixels above mapY.
     */
    private void drawMenu(Graphics g, int x, int y) {
        GameScreen.drawPanel(g, this.mapY - 40, 4, 120, Strings.itemsText());
        int selected = this.inMenu ? -1 : this.selectedCell;
        Unit.drawIcons(g, this.cellTypes, selected, x, y, true, null);

        for (int i = 0; i < this.cellTypes.length; ++i) {
            if (i == this.cellTypes.length - 1) {
                drawLabel(g, BattleItemShopScreen.itemAt(15).quantity, x + 129, y + 52);
            }

            if (i == this.cellTypes.length - 2) {
                drawLabel(g, BattleItemShopScreen.itemAt(14).quantity, x + 89, y + 52);
            }

            if (i == this.cellTypes.length - 3) {
                drawLabel(g, BattleItemShopScreen.itemAt(13).quantity, x + 49, y + 52);
            }

            if (i == this.cellTypes.length - 4) {
                drawLabel(g, BattleItemShopScreen.itemAt(12).quantity, x + 9, y + 52);
            }
        }

    }

    private static void drawLabel(Graphics g, int value, int x, int y) {
        TextRenderer.teamBFont.drawText(g, String.valueOf(value), x, y, 0);
    }

    /**
     * Cuts icon n from the strip, so rank 3 uses rows 36 to 47; any exception, such as a missing
     * sheet, simply draws nothing.
     */
    public static void drawIcon(Graphics g, int index, int x, int y, int anchor) {
        try {
            g.drawRegion(iconSheet, 0, index * 12, 12, 12, 0, x, y, anchor);
        } catch (Exception e) {
        }

    }

    /**
     * Every cell starts at -2, then the first row gets kinds 0, 0, 1, 1.
     */
    private void initCells() {
        for (int i = 0; i < this.cellTypes.length; ++i) {
            this.cellTypes[i] = -2;
        }

        this.cellTypes[0] = 0;
        this.cellTypes[1] = 0;
        this.cellTypes[2] = 1;
        this.cellTypes[3] = 1;
    }

    /**
     * Returns "" when no player has the id.
     */
    public String nameOfPlayer(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            if (player.id == playerId) {
                return player.name;
            }
        }

        return "";
    }

    /**
     * Leaves the entry in place so the other seats keep their positions; every entry with the id
     * is marked empty and not ready.
     */
    public void clearPlayer(int playerId) {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            if (player.id == playerId) {
                player.id = -1;
                player.ready = false;
            }
        }

    }

    /**
     * Every player, the owner included, loses the ready mark, so all must confirm the new bet
     * again.
     */
    public void setGold(int value) {
        this.gold = value;

        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            player.ready = false;
        }

    }

    /**
     * A copy, so the caller can change it without touching cellTypes.
     */
    public int[] copyCells() {
        int[] copy = new int[this.cellTypes.length];

        for (int i = 0; i < copy.length; ++i) {
            copy[i] = this.cellTypes[i];
        }

        return copy;
    }

    /**
     * Sends each player's resourceId through PacketSender's cached short send, in list order.
     */
    public void refreshPlayers() {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            PacketSender.getInstance().sendShortWithCache(player.resourceId);
        }

    }

    /**
     * Marks only the given player ready and leaves the others as they are; updateTurnFlags is the
     * variant that also clears them.
     */
    public void setTurn(int playerId) {
        this.myTurnIndex = playerId;

        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            if (player.id == this.myTurnIndex) {
                player.ready = true;
            }
        }

    }

    /**
     * The list is stored before setTurn because setTurn walks it. If the local id is absent,
     * myListIndex keeps its old value.
     */
    public void setup(int turnPlayerId, int goldValue, Vector playerList) {
        this.gold = goldValue;
        // Keeps the caller's Vector itself, so later changes through either reference are seen by
        // both.
        this.players = playerList;
        this.setTurn(turnPlayerId);

        for (int i = 0; i < playerList.size(); ++i) {
            PlayerInfo player = (PlayerInfo) playerList.elementAt(i);
            if (player.id == TerrainMidlet.myInfo.id) {
                this.myListIndex = i;
                break;
            }
        }

    }

    /**
     * Afterwards exactly the entries whose id equals the stored owner id are ready.
     */
    public void updateTurnFlags() {
        for (int i = 0; i < this.players.size(); ++i) {
            PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
            if (player.id == this.myTurnIndex) {
                player.ready = true;
            } else {
                player.ready = false;
            }
        }

    }

    @Override
    public void onEnter() {
        super.onEnter();
        // Reruns the affordability check each time the room is shown, including through
        // returnFromBattle.
        this.cellTypes = BattleItemShopScreen.markAffordable(this.cellTypes);
        Character.debugFlag = false;
        if (BattleScreen.instance != null) {
            BattleScreen.releaseResources();
        }

    }

    @Override
    public void onKey(int keyCode) {
        // Keys reach the chat line only while GameCanvas has no inputSystem.
        if (GameCanvas.inputSystem == null) {
            inputField.onKey(keyCode);
        }

    }

    @Override
    public void handleInput() {
        if (GameCanvas.onClick) {
            // A tap in a 300x50 area around the cell strip opens the item panel.
            if (GameCanvas.checkClick(this.hudX - 10, this.hudY - 10, 300, 50)) {
                this.chatOpen = true;
            }

            if (this.chatOpen && !this.inMenu && GameCanvas.checkClick(this.mapX - 30, this.mapY - 30, 220, 140)) {
                // cells are laid out 4 per row, 40 pixels apart
                int cell = Math.min((GameCanvas.yTouch - (this.mapY - 10)) / 40, 1) << 2;
                cell += Math.min((GameCanvas.xTouch - (this.mapX - 10)) / 40, 3);
                // The first tap on a cell only highlights it, and a second tap on the same cell
                // runs the current centre key's handler.
                if (this.selectedCell != cell) {
                    this.selectedCell = cell;
                } else {
                    centerButton.handler.handle();
                }
            }
        }

        if (this.inMenu) {
            itemScroller.update();
        }

        // Keypad keys 2, 8, 4 and 6 move up, down, left and right: up and down step a row and
        // clamp to 0..7, left from 0 wraps to 7, and right wraps to 0 on reaching a multiple of 4,
        // so 3 and 7 both go to 0.
        if (GameCanvas.inputKey[2]) {
            if (!this.inMenu) {
                this.selectedCell -= 4;
                if (this.selectedCell < 0) {
                    this.selectedCell = 0;
                }
            }
        } else if (GameCanvas.inputKey[8]) {
            if (!this.inMenu) {
                this.selectedCell += 4;
                if (this.selectedCell > 7) {
                    this.selectedCell = 7;
                }
            }
        } else if (GameCanvas.inputKey[4]) {
            if (!this.inMenu) {
                --this.selectedCell;
                if (this.selectedCell < 0) {
                    this.selectedCell = 7;
                }
            }
        } else if (GameCanvas.inputKey[6] && !this.inMenu) {
            ++this.selectedCell;
            if (this.selectedCell % 4 == 0) {
                this.selectedCell = 0;
            }
        }

        // The touch chat icon drawn at (30, 10) by paint opens the chat line.
        if (GameCanvas.onClick && GameCanvas.checkClick(30, 0, 50, 50)) {
            inputField.open();
        }

        super.update();
        // The frame's state (soft keys, timers), then the soft keys, before the keys are forgotten.
        refresh();
        updateInput();
        GameScreen.resetInput();
    }

    /**
     * Draws back to front: backdrop, ground and side platforms, seats, stage text and previews,
     * own status and cells, the open panels, the chat line and finally the soft keys through
     * super.paint. Any exception prints its trace and drops the rest of that frame.
     */
    @Override
    public void paint(Graphics g) {
        try {
            Backdrop.paint(g);

            // The ground image is tiled every 32 pixels, 111 pixels above the bottom.
            for (int x = 0; x < GameCanvas.wdith; x += 32) {
                g.drawImage(mapBackground, x, GameCanvas.hieght - 111, 0);
            }

            ScrollingBackdrop.renderBackdrop(g);
            // On touch screens the ground is drawn 20 pixels higher, leaving room for the touch
            // keys.
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
                g.translate(0, -5);
            }

            g.setColor(12965614);
            g.fillRect(0, GameCanvas.hieght - 96, GameCanvas.wdith, 45);

            // Tiles start at x = 33, one tile in from the left edge.
            for (int i = 0; i < GameCanvas.wdith / tileImage.getWidth(); ++i) {
                g.drawRegion(tileImage, 0, 16, 33, 8, 0, (i + 1) * 33, GameCanvas.hieght - 96, 0);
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

            for (int i = 0; i < GameCanvas.wdith; ++i) {
                g.drawRegion(tileImage, 0, 16, 33, 8, 0, i * 33, GameCanvas.hieght - 68, 0);
            }

            g.setColor(6985149);
            g.drawLine(0, GameCanvas.hieght - 60, GameCanvas.wdith, GameCanvas.hieght - 60);

            // Two edge tiles on each side; anchor 24 is TOP | RIGHT, so the right-hand tiles end
            // at the screen edge and mirror the left-hand ones.
            for (int i = 0; i < 2; ++i) {
                int offset = i * 33;
                g.drawRegion(tileImage, 0, 16, 33, 8, 0, offset, GameCanvas.hieght - 116, 0);
                g.drawRegion(tileImage, 0, 16, 33, 8, 0, GameCanvas.wdith - offset, GameCanvas.hieght - 116, 24);
            }

            g.drawRegion(tileImage, 0, 0, 33, 8, 0, 66, GameCanvas.hieght - 116, 0);
            g.drawRegion(tileImage, 0, 8, 33, 8, 0, GameCanvas.wdith - 66, GameCanvas.hieght - 116, 24);
            // Clears the ground's vertical shift before the seats are drawn, and touch screens
            // then lift the seats by 15.
            g.translate(0, -g.getTranslateY());
            if (GameCanvas.isTouch) {
                g.translate(0, -15);
            }

            if (this.players.size() != 0) {
                // In mapType 7 all players share seat 0, and only the facing and the font still
                // alternate between even and odd list positions.
                if (mapType == 7) {
                    // in this mode every player is drawn at the first slot
                    for (int i = 0; i < this.players.size(); ++i) {
                        PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
                        if (player.id != -1) {
                            // Odd positions sit on the right side, so their character is nudged
                            // left and drawn with direction 0, while even ones move right with
                            // direction 2.
                            boolean odd = i % 2 != 0;
                            Character.drawItem(g, player.characterId, 5, this.playerX[0] + (odd ? -2 : 2), this.playerY[0] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.equipment);
                            if (player.badge != null) {
                                g.drawImage(player.badge, this.playerX[0] - 18, this.playerY[0] - (GameScreen.barHeight - 4), 0);
                            }

                            drawIcon(g, player.rank, this.playerX[0], this.playerY[0] - 21, 3);
                            TextRenderer font;
                            if (i % 2 != 0) {
                                font = TextRenderer.teamBFont;
                            } else {
                                font = TextRenderer.teamAFont;
                            }

                            font.drawText(g, player.name, this.playerX[0], this.playerY[0] + 15, 2);
                            // A ready player other than the owner shows "ok"; the owner shows the
                            // turn text in the same spot.
                            if (player.ready && player.id != this.myTurnIndex) {
                                TextRenderer.infoFont.drawText(g, "ok", this.playerX[0], this.playerY[0] - 32, 2);
                            }

                            if (player.id == this.myTurnIndex) {
                                TextRenderer.infoFont.drawText(g, Strings.turnText(), this.playerX[0], this.playerY[0] - 32, 2);
                            }
                        }
                    }
                } else {
                    // Walks eight fixed positions, so the players list needs eight entries here.
                    for (int i = 0; i < 8; ++i) {
                        PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
                        if (player.id != -1) {
                            boolean odd = i % 2 != 0;
                            Character.drawItem(g, player.characterId, 5, this.playerX[i] + (odd ? -2 : 2), this.playerY[i] + (GameCanvas.isTouch ? 8 : 13), odd ? 0 : 2, player.equipment);
                            if (player.badge != null) {
                                g.drawImage(player.badge, this.playerX[i] - 18, this.playerY[i] - (GameScreen.barHeight - 4), 0);
                            }

                            drawIcon(g, player.rank, this.playerX[i], this.playerY[i] - 21, 3);
                            TextRenderer font;
                            // In mapType 5 every name uses the team B font, and otherwise even
                            // seats use team A.
                            if (mapType != 5 && i % 2 == 0) {
                                font = TextRenderer.teamAFont;
                            } else {
                                font = TextRenderer.teamBFont;
                            }

                            font.drawText(g, player.name, this.playerX[i], this.playerY[i] + 15, 2);
                            if (player.ready && player.id != this.myTurnIndex) {
                                TextRenderer.infoFont.drawText(g, "ok", this.playerX[i], this.playerY[i] - 32, 2);
                            }

                            if (player.id == this.myTurnIndex) {
                                TextRenderer.infoFont.drawText(g, Strings.turnText(), this.playerX[i], this.playerY[i] - 32, 2);
                            }
                        }
                    }
                }
            }

            // Only screens taller than 220 pixels show the mapType 5 character, and a bad lookup
            // index is swallowed.
            if (GameCanvas.hieght > 220) {
                try {
                    if (mapType == 5) {
                        int codeIndex = codesA.length - (StageManager.mapType - currentMapIndex);
                        byte code = codesB[codeIndex];
                        // gameTick % 10 of 0 to 5 gives frame 1 and 6 to 9 gives frame 0, a
                        // six-tick and four-tick blink.
                        Character.drawItem(g, code, GameCanvas.gameTick % 10 <= 5 ? 1 : 0, GameCanvas.wdith / 2, GameCanvas.hieght - 95 - (GameCanvas.isTouch ? 4 : 0), 2, null);
                    }
                } catch (Exception e) {
                }
            }

            g.translate(0, -g.getTranslateY());
            String mapTitle;
            // Three title layouts. Tall screens (300 or more) stack the text at y 85 to 120,
            // narrow ones (300 wide or less) stack it at y 10 to 40, and wide short ones put a
            // framed preview left of the centre with left-anchored text beside it.
            if (GameCanvas.hieght >= 300) {
                TextRenderer.infoFont.drawText(g, Strings.stageText() + ": " + stageLevel, GameCanvas.hw, 85, 2);
                TextRenderer.infoFont.drawText(g, SessionManager.infoText, GameCanvas.hw, 100, 2);
                if (this.gold != 0) {
                    TextRenderer.infoFont.drawText(g, this.gold + Strings.currencyText(), GameCanvas.wdith / 2, 120, 3);
                }
            } else {
                if (GameCanvas.wdith <= 300) {
                    TextRenderer.infoFont.drawText(g, Strings.stageText() + ": " + stageLevel, GameCanvas.hw, 10, 2);
                    TextRenderer.infoFont.drawText(g, SessionManager.infoText, GameCanvas.hw, 25, 2);
                    mapTitle = (currentMapIndex + 1) + ". " + StageManager.messages[currentMapIndex];
                    TextRenderer.infoFont.drawText(g, mapTitle, GameCanvas.hw, 40, 2);
                } else {
                    g.setColor(16777215);
                    g.fillRect(GameCanvas.hw - 88, 13, 76, 46);

                    try {
                        TextRenderer.infoFont.drawText(g, Strings.stageText() + ": " + stageLevel, GameCanvas.hw, 12, 0);
                        TextRenderer.infoFont.drawText(g, SessionManager.infoText, GameCanvas.hw, 27, 0);
                        mapTitle = (currentMapIndex + 1) + ". " + StageManager.messages[currentMapIndex];
                        TextRenderer.infoFont.drawText(g, mapTitle, GameCanvas.hw, 42, 0);
                        Image mapImage = mapImages[currentMapIndex];
                        if (mapImage != null) {
                            g.drawImage(mapImage, GameCanvas.hw - 50, 36, 3);
                        }
                    } catch (Exception e) {
                        g.drawImage(defaultMapImage, GameCanvas.hw - 50, 36, 3);
                    }

                    g.drawImage(mapFrame, GameCanvas.hw - 50, 36, 3);
                    if (this.gold != 0) {
                        TextRenderer.infoFont.drawText(g, this.gold + Strings.currencyText(), GameCanvas.wdith / 2, 65, 3);
                    }
                }

                // Screens narrower than 200 also get the bet at y 60.
                if (GameCanvas.wdith < 200 && this.gold != 0) {
                    TextRenderer.infoFont.drawText(g, this.gold + Strings.currencyText(), GameCanvas.wdith / 2, 60, 3);
                }
            }

            PlayerInfo myInfo = TerrainMidlet.myInfo;
            String moneyText = myInfo.money + Strings.currencyText();
            TextRenderer.statusFont.drawText(g, "Lvl " + myInfo.level + "  " + moneyText, 6, GameCanvas.hieght - GameScreen.barHeight - 35, 0);
            ImageAssets.drawPlayerIcon(g, 5, GameCanvas.hieght - GameScreen.barHeight - 20);
            if (GameCanvas.wdith > 200) {
                // Centres the points badge between x 105 and the cell strip; with hudX 163 that is
                // 58 / 2 + 105 = 134.
                int markerX = (this.hudX - 105) / 2 + 105;
                g.drawImage(GameScreen.markerImage, markerX, GameCanvas.hieght - GameScreen.barHeight - 26, 3);
                TextRenderer.infoFont.drawText(g, String.valueOf(myInfo.points), markerX, GameCanvas.hieght - GameScreen.barHeight - 17, 3);
            }

            this.drawCells(g, this.hudX, this.hudY);
            // Screens over 300 pixels tall get a centred map preview in a white box, and any
            // failure falls back to the stock image and "Unknow".
            if (GameCanvas.hieght > 300) {
                g.setColor(16777215);
                g.fillRect(GameCanvas.hw - 38, 13, 76, 46);

                try {
                    Image mapImage = mapImages[currentMapIndex];
                    if (mapImage != null) {
                        g.drawImage(mapImage, GameCanvas.hw, 36, 3);
                        mapTitle = (currentMapIndex + 1) + ". " + StageManager.messages[currentMapIndex];
                        TextRenderer.infoFont.drawText(g, mapTitle, GameCanvas.hw, 70, 2);
                    }
                } catch (Exception e) {
                    g.drawImage(defaultMapImage, GameCanvas.hw, 36, 3);
                    TextRenderer.infoFont.drawText(g, "Unknow", GameCanvas.hw, 70, 2);
                }

                g.drawImage(mapFrame, GameCanvas.hw, 36, 3);
            }

            if (this.chatOpen) {
                this.drawMenu(g, this.mapX, this.mapY);
            }

            if (this.inMenu) {
                // Centres the chooser grid horizontally and places the panel 80 pixels above the
                // middle of the area over the soft-key bar.
                int menuX = (GameCanvas.wdith - itemScroller.gridWidth) >> 1;
                int centerY = (GameCanvas.hieght - GameScreen.barHeight) / 2;
                int panelY = centerY - 80;
                GameScreen.drawPanel(g, panelY, GameCanvas.isTouch ? 4 : 3, GameCanvas.isTouch ? 138 : 118, Strings.itemsText());
                itemScroller.render(menuX, centerY - 55, g, BattleItemShopScreen.buildCounts());
                int nameY = panelY + (GameCanvas.isTouch ? 115 : 95);
                TextRenderer.statusFont.drawText(g, BattleItemShopScreen.itemAt(itemScroller.selected).name, GameCanvas.wdith / 2, nameY, 3);
            }

            // Resets translation and clip so the chat line and soft keys are drawn in plain screen
            // coordinates whatever shifts came before.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            // The chat line is painted only while it holds text.
            if (!inputField.getText().equals("")) {
                inputField.paint(g);
            }

            if (GameCanvas.isTouch) {
                g.drawImage(chatIcon, 30, 10, 0);
            }

            super.paint(g);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Chooses the soft keys every frame from the chat text, owner status, own ready flag, mode and
     * open panels, in increasing priority; later assignments override earlier ones.
     */
    @Override
    public void refresh() {
        if (this.chatTimer > 0) {
            --this.chatTimer;
        }

        if (this.chatDelay > 0) {
            --this.chatDelay;
        }

        // With an empty chat line the room keys apply, and otherwise the chat keys take over.
        if (inputField.getText().equals("")) {
            leftButton = this.menuButton;
            rightButton = this.leaveButton;
            // The owner gets the room command on the right, and others get claim, or room in
            // mapType 7, with the label showing claimed once their own seat is ready.
            if (this.myTurnIndex == TerrainMidlet.myInfo.id) {
                rightButton = this.roomButton;
                this.roomButton.label = Strings.roomText();
            } else {
                rightButton = mapType != 7 ? this.claimButton : this.roomButton;
                this.claimButton.label = Strings.claimText();

                for (int i = 0; i < this.players.size(); ++i) {
                    PlayerInfo player = (PlayerInfo) this.players.elementAt(i);
                    if (player.id == TerrainMidlet.myInfo.id && player.ready) {
                        this.claimButton.label = Strings.claimedText();
                        centerButton = this.chatTimer == 0 ? this.claimButton : null;
                    }
                }
            }

            // The centre key ends as close unless the player is not the owner and is already
            // ready, in which case it is empty. This reads players at myListIndex, so setup or
            // swapPlayer must have found the local id first.
            centerButton = this.myTurnIndex != TerrainMidlet.myInfo.id && ((PlayerInfo) this.players.elementAt(this.myListIndex)).ready ? null : this.closeButton;
            // With the chooser open, only a confirm key on the right remains.
            if (this.inMenu) {
                rightButton = null;
                leftButton = null;
            }

            if (this.inMenu) {
                rightButton = this.confirmButton;
            }

            // The item panel takes precedence over the chooser's keys.
            if (this.chatOpen) {
                centerButton = this.closeButton;
                rightButton = this.submitButton;
                leftButton = null;
            }
        } else {
            // While typing, the centre key sends the chat and the right key comes from the input
            // field.
            centerButton = this.chatButton;
            rightButton = inputField.rightButton;
        }

        // The chat line, the item scroller and the backdrop planes advance every frame, whatever
        // keys were chosen.
        inputField.update();
        itemScroller.smoothScroll();
        ScrollingBackdrop.updatePlanes();
    }

    /**
     * Replaces the seat at index, which must already exist in the list.
     */
    public void setPlayer(int index, PlayerInfo player) {
        this.players.setElementAt(player, index);
    }

    /**
     * Moves a player to another seat and puts a fresh PlayerInfo at the old one; whatever sat at
     * newIndex is overwritten. For example, moving from 2 to 5 leaves seat 5 with the player and
     * seat 2 new. The player must be in the list.
     */
    public void swapPlayer(int playerId, byte newIndex) {
        int oldIndex = this.indexOfPlayer(playerId);
        this.players.setElementAt(this.players.elementAt(oldIndex), newIndex);
        this.players.setElementAt(new PlayerInfo(), oldIndex);
        // Keeps myListIndex following the local player so refresh reads the right entry.
        if (playerId == TerrainMidlet.myInfo.id) {
            this.myListIndex = newIndex;
        }

        new StringBuffer("[jg] indexOfme= ").append(this.myListIndex);
    }

    /**
     * Shows the text as a floating bubble 35 pixels above the speaker's seat, using the list
     * position found by indexOfPlayer as the seat number.
     */
    public void showChat(int playerId, String text) {
        int index = this.indexOfPlayer(playerId);
        (new FloatingText()).show(90, this.playerX[index], this.playerY[index] - 35, text);
    }

    static {
        // All four names share one five-image array taken from BattleScreen.guiImages, so
        // BattleScreen's images must already be loaded when this class initialises.
        tileIcons = statusIcons = cornerIcons = slotImages = new Image[]{BattleScreen.guiImages[0], BattleScreen.guiImages[1], BattleScreen.guiImages[2], BattleScreen.guiImages[3], BattleScreen.guiImages[4]};
        iconSheet = BattleScreen.quanHamImg;
        mapBackground = BattleScreen.menuBgImg;
        gunnerIcon = gunIcon = Bullet.gunIconImage;

        // A failed load is ignored and leaves the rest of these images null.
        try {
            defaultMapImage = Image.createImage("/randomMap.png");
            tileImage = Image.createImage("/map/line.png");
            chatIcon = Image.createImage("/iconChat.png");
        } catch (Exception e) {
        }

    }

    // What the room's actions read of it.
    static int getHost(MapScreen s) { return s.myTurnIndex; }
    /**
     * Maps the unset -1 to seat 0, so callers always get a usable list position.
     */
    static int getCurrentIndex(MapScreen s) { return s.myListIndex < 0 ? 0 : s.myListIndex; }
    static int getMyIndex(MapScreen s) { return getCurrentIndex(s); }
    static int getSelectedIndex(MapScreen s) { return getCurrentIndex(s); } // the own seat, whose ready the room's ready key flips
    static int getSelectedId(MapScreen s) { return s.myTurnIndex; } // the owner's id, as setTurn keeps it
    static int getCost(MapScreen s) { return s.gold; }
    /**
     * The bet widened to long for money comparisons.
     */
    static long requiredMoney(MapScreen s) { return s.gold; }
    static int getState(MapScreen s) { return s.chatDelay; }
    static void clearInput(MapScreen s) { inputField.setText(""); s.chatOpen = false; }
    /** The item panel's right key: opens the item menu, or once open puts its item in the highlighted cell. */
    static void openItemMenu(MapScreen s) { if (s.inMenu) putItem(s); else s.inMenu = true; }
    /** The item menu's choice goes in the highlighted cell (sent with the ready's 68) and the menu closes. */
    static void putItem(MapScreen s) { s.cellTypes[s.selectedCell] = itemScroller.selected; s.inMenu = false; }
    /**
     * Each getter returns a command built in the constructor as it stands; for example,
     * getKickItem gives the waiting command and getTradeItem the room command.
     */
    static MenuCommand getInfoItem(MapScreen s) { return s.infoButton; }
    static MenuCommand getTradeItem(MapScreen s) { return s.roomButton; }
    static MenuCommand getKickItem(MapScreen s) { return s.waitingButton; }
    static MenuCommand getPlayerItem(MapScreen s) { return s.playerListButton; }
    static MenuCommand getChatItem(MapScreen s) { return s.chatButton; }
    static MenuCommand getSettingsItem(MapScreen s) { return s.updateButton; }
    static MenuCommand getExitItem(MapScreen s) { return s.leaveButton; }

    /**
     * True only while this screen is the canvas's current screen.
     */
    public final boolean isActive() {
        return GameCanvas.cScreen == this;
    }

    /** Back in the room after a battle. */
    public final void returnFromBattle() {
        // Reuses onEnter, so the cells are checked for affordability again and battle resources
        // are released.
        this.onEnter();
    }

    /**
     * Ranks and type icons both come from the same 12-pixel icon strip through drawIcon.
     */
    public static void drawRank(Graphics g, int rank, int x, int y, int anchor) {
        drawIcon(g, rank, x, y, anchor);
    }

    public static void drawTypeIcon(Graphics g, int type, int x, int y, int anchor) {
        drawIcon(g, type, x, y, anchor);
    }
}
