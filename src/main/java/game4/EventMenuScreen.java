/*
 * A scrolling menu screen with three levels: the main list, a submenu opened from a main row, and
 * a third list opened from two of the submenus. handleInput moves selectedIndex and the scroll
 * target from keys or touch, but only while the panel is neither opening (scrolling) nor closing
 * (pendingSelect). updateLogic animates those two phases, and only when the closing panel reaches
 * its floor does it act on the chosen row: it opens a deeper level through setMenu, sends a server
 * request, or shows another screen. itemX's length is the row count of the open level, and every
 * method uses it that way. initMenuLabels must run before the constructor, whose setMenu(0, 0)
 * reads mainLabels.
 */
package game4;

import javax.microedition.lcdui.Graphics;

public final class EventMenuScreen extends BaseScreen2 {
    public boolean enabled;

    /** Keeps the menu position in the record store. */
    public void save() {
        // selectedIndex is shared by all menu levels, so this stores the row of whichever level is
        // open at the time.
        GameUtil.saveByte("menuPos", this.selectedIndex);
    }

    /**
     * Passed to LuckyWheel.enter when that submenu row is chosen; nothing in this class assigns
     * it.
     */
    public static EventMenuScreen instance;
    public static boolean ready = false;
    public static String titleText = "SỰ KIỆN";
    public static String subtitleText;
    public static String footerText;

    /* --- State --- */
    private int selectedIndex = 0;
    /**
     * True while the panel is opening. handleInput ignores all input while this or pendingSelect
     * is set.
     */
    private boolean scrolling = false;
    /**
     * Set by setPendingSelect. It drives the closing animation, and the selected row is acted on
     * only once that animation ends.
     */
    private boolean pendingSelect = false;
    /**
     * When true, the end of the closing animation acts on selectedIndex; when false, it steps back
     * one menu level instead.
     */
    private boolean selectByKey = false;
    /**
     * 0 is the main list, 1 a submenu and 2 the third level. It decides which label array
     * paintMenu draws and which branch updateLogic runs.
     */
    private static int menuKind = 0;
    /**
     * The main-list row that opened the current submenu. Only setMenu with kind 1 assigns it, so
     * at level 2 it still holds 0 or personalIndex, and paintMenu uses that to pick label slot 6
     * or 7.
     */
    private static int menuSubIndex = 0;
    private int panelTop;
    /**
     * Height of the clip that shows the list. It grows toward visibleRows * rowHeight while
     * opening and drops to 0 while closing.
     */
    private int panelHeight;
    /**
     * scrollTarget is where the list should scroll to. scrollOffset is where it is drawn now.
     * scrollFraction holds the sub-pixel remainder of updateScroll's easing, in sixteenths.
     */
    private int scrollTarget;
    private int scrollOffset;
    private int scrollFraction;
    private int scrollDelta;
    /**
     * End value for panelPosition while the panel opens, computed by layoutMenu. Each animation
     * step moves panelPosition by a quarter of it.
     */
    private int scrollLimit;
    /**
     * Animated extent of the panel passed to drawPanel. It starts at 50, stops at scrollLimit when
     * open, and has a floor of 38 when closed.
     */
    private int panelPosition;
    private int visibleRows;
    /**
     * 32 pixels on touch screens and 20 otherwise. It is assigned only at the end of the
     * constructor.
     */
    private int rowHeight;
    private int listTop;
    private int listWidth;
    /**
     * scrollOffset at the moment a touch drag began. Later drag positions are measured from it
     * until the click ends the drag.
     */
    private int dragStart = 0;
    private boolean dragging = false;
    /**
     * When true, paintMenu skips the panel and the list, and the end of the closing animation does
     * not reopen the panel. Choices that hand control to another screen or to a server reply set
     * it.
     */
    public boolean handled;

    /**
     * Main-list row numbers tested in updateLogic's else-if chain, in this order: row 0, shop,
     * event, notice, link, squad, personal, options. A row equal to an earlier test takes that
     * earlier branch. initMenuLabels sets shop through options to 1 through 5; linkIndex and
     * noticeIndex keep whatever value they are given elsewhere, 0 by default.
     */
    public static byte linkIndex = 0;
    private static byte shopIndex = 0;
    private static byte eventIndex = 0;
    private static byte squadIndex = 0;
    private static byte personalIndex = 0;
    private static byte optionsIndex = 0;
    public static byte noticeIndex = 0;
    /**
     * Must be filled by initMenuLabels before the constructor runs, because setMenu(0, 0) sizes
     * itemX from it.
     */
    public static String[] mainLabels;
    /**
     * One x coordinate per row of the open level, all set to the screen centre. Its length serves
     * as the row count.
     */
    private static int[] itemX;
    /**
     * Level-1 labels are indexed by the main row that opened them; level-2 labels use slots 6 and
     * 7.
     */
    public static String[][] menuLabels = new String[8][];
    public static boolean busyFlag = false;
    /**
     * A single offset and direction shared by every main label too wide to fit. paintMenu advances
     * it once for each such label in every frame.
     */
    private Scroller bounceState;

    /* --- Commands --- */
    private Command menuFirstList;
    private Command menuMainList;
    /**
     * Largest scroll offset a touch drag may reach. It equals listTop plus the rows' total height,
     * minus the usable screen height. Example: listTop 100, 6 rows of 32, screen 320, footer 40 on
     * touch gives 292 - (320 - 40 - 30 - 5) = 47.
     */
    private int maxScroll;

    public EventMenuScreen() {
        this.selectedIndex = 0;
        this.bounceState = new Scroller(0, 1);
        this.pendingSelect = false;
        this.scrolling = false;
        this.dragStart = 0;
        this.dragging = false;
        EventMenuScreen.menuKind = 0;
        EventMenuScreen.menuSubIndex = 0;
        // rowHeight is still 0 here, so clampScroll takes its early return with scrollTarget 0.
        // The maxScroll computed here is replaced by enterScrollMode when the screen is entered.
        this.setMenu(0, 0);
        RefreshAction refresh = new RefreshAction(this);
        this.menuFirstList = new Command(Strings.subMenuCommandLabel(), new CloseMenuAction(this));
        this.menuMainList = new Command(Strings.mainMenuCommandLabel(), new SaveHelpMenuAction(this));
        // The left and right commands share one RefreshAction. The right command has an empty
        // label.
        this.leftCommand = new Command(Strings.leftCommandLabel(), refresh);
        this.rightCommand = new Command("", refresh);
        this.centerCommand = this.menuMainList;
        final PlayerInfo info = TerrainMidlet.myInfo;
        info.refresh();
        // Appearance data for VIP characters is refreshed as well, since paintMenu draws them with
        // vipAppearance.
        if (TerrainMidlet.isVip[info.characterId]) {
            info.refreshVip();
        }
        this.enabled = true;
        if (GameCanvas.isTouch) {
            this.rowHeight = 32;
        } else {
            this.rowHeight = 20;
        }
    }

    /**
     * Replaces BattleMenu's player list with two players built the same way: same character as the
     * local player, level 1 and the same five equipment ids. Only the name differs, empty for the
     * first and "Enemy" for the second. It then creates GameScreen if needed and starts its
     * session from the three arrays.
     */
    public static void startEventBattle(final byte level, final long[] array, final long[] array2, final long[] array3, final long[] equipIds) {
        BattleMenu.instance.players.removeAllElements();
        PlayerInfo instance = new PlayerInfo();
        instance.name = "";
        instance.characterId = TerrainMidlet.myInfo.characterId;
        instance.level = 1L;
        instance.reset();
        // Both sides get the same five equipment slots from equipIds, so equipIds needs at least five
        // entries.
        for (int i = 0; i < 5; ++i) {
            instance.equipIds[instance.characterId][i] = equipIds[i];
        }
        instance.refresh();
        BattleMenu.instance.players.addElement(instance);
        instance = new PlayerInfo();
        instance.name = "Enemy";
        instance.characterId = TerrainMidlet.myInfo.characterId;
        instance.level = 1L;
        instance.reset();
        for (int j = 0; j < 5; ++j) {
            instance.equipIds[instance.characterId][j] = equipIds[j];
        }
        instance.refresh();
        BattleMenu.instance.players.addElement(instance);
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        // The level and the three arrays go straight to initSession; the last argument is fixed at
        // 0.
        GameScreen.instance.initSession(level, array, array2, array3, 0L);
        GameScreen.instance.prepare();
        GameScreen.battleActive = true;
        // Marks the battle active and pushes state 0 before unit slot 0 is set up, then makes that
        // unit non-player with 70 hp and restarts the turn timer and turn index at 0.
        GameScreen.stateStack.push(0);
        UnitManager.activateSlot((byte) 0);
        UnitManager.entities[0].isPlayer = false;
        UnitManager.entities[0].state = BattleMenu.initialUnitState();
        GameScreen.turnTimer = 0;
        UnitManager.entities[0].hp = 70;
        GameScreen.turnIndex = 0;
    }

    /**
     * Kind 0 restores selectedIndex to curSubType, so returning to the main list highlights the
     * row that opened the submenu. Kind 1 starts at row 0. Kind 2 resizes itemX but keeps
     * selectedIndex, the scroll target and the centre command. Any other kind reuses the old
     * itemX.
     */
    private void setMenu(final int currMenuKind, final int curSubType) {
        if (currMenuKind == 0) {
            EventMenuScreen.itemX = new int[EventMenuScreen.mainLabels.length];
        } else if (currMenuKind == 1) {
            EventMenuScreen.itemX = new int[EventMenuScreen.menuLabels[curSubType].length];
        } else if (currMenuKind == 2) {
            EventMenuScreen.itemX = new int[EventMenuScreen.menuLabels[curSubType].length];
        }
        EventMenuScreen.menuKind = currMenuKind;
        for (int i = 0; i < EventMenuScreen.itemX.length; ++i) {
            // Every row is drawn centred on this x (anchor 2 in paintMenu), except main labels too
            // wide to fit.
            EventMenuScreen.itemX[i] = GameCanvas.wdith >> 1;
        }
        if (currMenuKind == 0) {
            this.selectedIndex = curSubType;
            this.clampScroll(curSubType, EventMenuScreen.itemX.length);
            this.centerCommand = this.menuMainList;
        } else if (currMenuKind == 1) {
            EventMenuScreen.menuSubIndex = curSubType;
            this.selectedIndex = 0;
            // With row 0 the target always clamps to 0. The count of itemX.length + 2 only raises
            // the cap that clampScroll puts on visibleRows.
            this.clampScroll(0, EventMenuScreen.itemX.length + 2);
            this.centerCommand = this.menuFirstList;
        }
        // Touch screens keep 5 extra pixels of bottom margin. This is the same formula
        // enterScrollMode uses.
        byte b = 5;
        if (!GameCanvas.isTouch) {
            b = 0;
        }
        this.maxScroll = this.listTop + EventMenuScreen.itemX.length * this.rowHeight - (GameCanvas.hieght - BaseScreen2.footerHeight - 30 - b);
    }

    /**
     * Hands the string to MIDlet.platformRequest and then calls notifyDestroyed, so the
     * application ends right after the request.
     */
    static void openUrlAndExit(final String s) {
        TerrainMidlet.midlet.platformRequest(s);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * listTop sits below the small font on touch screens and near mid-screen otherwise; panelTop
     * is 25 above it. visibleRows is capped at the row count but not at 6; updateLogic applies
     * that cap while opening. Example without touch: screen 320 and rowHeight 20 give 15 rows,
     * capped to 6, and scrollLimit 6 * 20 + 35 = 155, capped to 154.
     */
    private void layoutMenu() {
        final int listTop = GameCanvas.isTouch ? (TextRenderer.smallFont.getHeight() + 80) : ((GameCanvas.hieght >> 1) - 10);
        this.listTop = listTop;
        this.panelTop = listTop - 25;
        this.visibleRows = (GameCanvas.hieght - 20) / this.rowHeight;
        if (GameCanvas.isTouch) {
            this.visibleRows = (GameCanvas.hieght - listTop - BaseScreen2.footerHeight - 10) / this.rowHeight;
        }
        if (this.visibleRows >= EventMenuScreen.itemX.length) {
            this.visibleRows = EventMenuScreen.itemX.length;
        }
        this.scrollLimit = this.visibleRows * this.rowHeight + 35;
        final int scrollLimit = GameCanvas.isTouch ? (GameCanvas.hieght - BaseScreen2.footerHeight + 15 - listTop) : 154;
        if (this.scrollLimit > scrollLimit) {
            this.scrollLimit = (GameCanvas.isTouch ? (GameCanvas.hieght - BaseScreen2.footerHeight + 15 - listTop) : scrollLimit);
        }
    }

    /**
     * Arguments 0 and 1 set the same indices and labels. Any other value leaves mainLabels and the
     * indices as they were, but still refills menuLabels using the current shopIndex and
     * personalIndex.
     */
    public static void initMenuLabels(final int n) {
        if (n == 0) {
            EventMenuScreen.shopIndex = 1;
            EventMenuScreen.eventIndex = 2;
            EventMenuScreen.squadIndex = 3;
            EventMenuScreen.personalIndex = 4;
            EventMenuScreen.optionsIndex = 5;
            EventMenuScreen.mainLabels = new String[] { Strings.mainLabel0(), Strings.mainLabel1(), Strings.mainLabel2(), Strings.mainLabel3(), Strings.mainLabel4(), Strings.mainLabel5() };
        }
        if (n == 1) {
            EventMenuScreen.shopIndex = 1;
            EventMenuScreen.eventIndex = 2;
            EventMenuScreen.squadIndex = 3;
            EventMenuScreen.personalIndex = 4;
            EventMenuScreen.optionsIndex = 5;
            EventMenuScreen.mainLabels = new String[] { Strings.mainLabel0(), Strings.mainLabel1(), Strings.mainLabel2(), Strings.mainLabel3(), Strings.mainLabel4(), Strings.mainLabel5() };
        }
        // Slots 0, personalIndex, 6 and shopIndex are filled here; setMenu reads
        // menuLabels[curSubType], so any other slot is still null.
        EventMenuScreen.menuLabels[0] = new String[] { Strings.group0Label0(), Strings.group0Label1(), Strings.group0Label2(), Strings.group0Label3(), Strings.group0Label4(), Strings.group0Label5() };
        EventMenuScreen.menuLabels[EventMenuScreen.personalIndex] = new String[] { Strings.group4Label0(), Strings.group4Label1(), Strings.group4Label2(), Strings.group4Label3(), "B\u1ea2N TH\u00c2N", Strings.group4Label4(), Strings.group4Label5() };
        EventMenuScreen.menuLabels[6] = new String[] { Strings.group6Label0(), Strings.group6Label1(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.group6Label2() };
        EventMenuScreen.menuLabels[EventMenuScreen.shopIndex] = new String[] { Strings.group1Label0(), Strings.group1Label1(), Strings.group1Label2(), Strings.group1Label3(), "SU KIEN" };
    }

    /**
     * Recomputes visibleRows the same way layoutMenu does, but caps it at 6 and at rowCount and
     * stores it. When every row fits, the list never scrolls.
     */
    private void clampScroll(final int row, final int rowCount) {
        if (this.rowHeight <= 0) {
            this.scrollTarget = 0;
            return;
        }
        int visibleRows = GameCanvas.isTouch ? ((GameCanvas.hieght - this.listTop - BaseScreen2.footerHeight - 10) / this.rowHeight) : ((GameCanvas.hieght - 20) / this.rowHeight);
        if (visibleRows > 6) {
            visibleRows = 6;
        }
        if (visibleRows > rowCount) {
            visibleRows = rowCount;
        }
        this.visibleRows = visibleRows;
        if (rowCount <= visibleRows) {
            this.scrollTarget = 0;
            return;
        }
        // Aims to put the chosen row in the middle of the panel, then clamps to the range 0 ..
        // (rowCount - visibleRows) * rowHeight. Example: rowHeight 20, rowCount 10, visibleRows 6, row 8 and
        // panelHeight 120 give 160 - 60 = 100, which is capped at 80.
        this.scrollTarget = row * this.rowHeight - this.panelHeight / 2;
        // On touch screens every row but the first is pushed 10 pixels further.
        if (GameCanvas.isTouch && row != 0) {
            this.scrollTarget += 10;
        }
        if (this.scrollTarget > rowCount * this.rowHeight - visibleRows * this.rowHeight) {
            this.scrollTarget = rowCount * this.rowHeight - visibleRows * this.rowHeight;
        }
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
    }

    /**
     * layoutMenu must come before enterScrollMode, because enterScrollMode's maxScroll depends on
     * listTop.
     */
    @Override
    public final void onEnter() {
        LoginMenuScreen.loadingFinished = true;
        this.handled = false;
        this.layoutMenu();
        this.enterScrollMode();
        super.onEnter();
    }

    /**
     * Eases scrollOffset by a quarter of the remaining distance each frame, using 4-bit fixed
     * point: the distance is multiplied by 4 and divided by 16. Example: offset 0 and target 80
     * give 320 >> 4 = 20, so offset 20; the next frame gives 240 >> 4 = 15, so offset 35.
     * Remainders build up in scrollFraction, so even a 1-pixel gap closes after a few frames.
     */
    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
            this.scrollFraction += this.scrollDelta;
            this.scrollOffset += this.scrollFraction >> 4;
            this.scrollFraction &= 0xF;
        }
    }

    @Override
    public final void handleInput() {
        if (!this.scrolling && !this.pendingSelect) {
            // This local flags that a key moved the selection, so only key moves re-centre the
            // list below.
            int selectedIndex = 0;
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = true;
                int selectedIndex2;
                // Moving up from row 0 wraps to the last row: itemX.length minus 1.
                if ((selectedIndex2 = this.selectedIndex) - 1 < 0) {
                    selectedIndex2 = EventMenuScreen.itemX.length;
                }
                this.selectedIndex = selectedIndex2 - 1;
                selectedIndex = 1;
            } else if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                int selectedIndex3;
                // Moving down from the last row wraps to row 0.
                if ((selectedIndex3 = this.selectedIndex) + 1 > EventMenuScreen.itemX.length - 1) {
                    selectedIndex3 = 0;
                } else {
                    ++selectedIndex3;
                }
                this.selectedIndex = selectedIndex3;
                selectedIndex = 1;
            }
            // While the touch is held, the target follows the drag from dragStart and is clamped
            // to 0 through maxScroll.
            if (GameCanvas.onTouch) {
                if (!this.dragging) {
                    this.dragStart = this.scrollOffset;
                    this.dragging = true;
                }
                this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }
            if (GameCanvas.onClick) {
                this.dragging = false;
                // A click counts as a tap only if the pointer moved less than 10 pixels and lies
                // inside the list rows. The row is (yTouch - listTop + scrollOffset) / rowHeight,
                // clamped. Example: listTop 100, offset 40, height 32 and yTouch 180 give (80 +
                // 40) / 32 = 3.
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(0, this.listTop, GameCanvas.wdith, this.visibleRows * this.rowHeight)) {
                    int n;
                    if ((n = (GameCanvas.yTouch - this.listTop + this.scrollOffset) / this.rowHeight) < 0) {
                        n = 0;
                    }
                    if (n > EventMenuScreen.itemX.length - 1) {
                        n = EventMenuScreen.itemX.length - 1;
                    }
                    // The first tap on a row only highlights it. A tap on the row already
                    // highlighted starts the closing animation as a key selection would.
                    if (this.selectedIndex != n) {
                        this.selectedIndex = n;
                    } else {
                        this.setPendingSelect(true);
                    }
                }
            }
            if (selectedIndex != 0) {
                this.clampScroll(this.selectedIndex, EventMenuScreen.itemX.length);
            }
            // The base class handles its own input before the input state is cleared for the next
            // frame.
            super.handleInput();
            BaseScreen2.resetInput();
        }
    }

    @Override
    public final void paintMenu(final Graphics screenImage) {
        Assets.drawBackdrop(screenImage);
        Assets.drawLandscape(screenImage);
        BackgroundScene.drawForeground(screenImage);
        super.paintMenu(screenImage);
        if (!this.handled) {
            BaseScreen2.drawPanel(screenImage, this.panelTop, 3, this.panelPosition, null);
            TextRenderer.outlineFont.drawText(screenImage, "2.4.2", GameCanvas.wdith - 2, 2, 1);
            // At levels 1 and 2 a header appears. When the first submenu is open and the screen is
            // at least 200 wide, it shows the player's rank icon, animated gun, name, level,
            // progress and both currencies.
            if (EventMenuScreen.menuKind == 1 || EventMenuScreen.menuKind == 2) {
                int centerX;
                int infoY;
                if (!GameCanvas.isTouch) {
                    centerX = GameCanvas.wdith >> 1;
                    infoY = GameCanvas.hieght / 2 - 80;
                } else {
                    centerX = GameCanvas.wdith >> 1;
                    infoY = TextRenderer.smallFont.getHeight() + 10;
                }
                if (EventMenuScreen.menuSubIndex == 0 && GameCanvas.wdith >= 200) {
                    BattleMenu.drawRankIcon(screenImage, TerrainMidlet.myInfo.iconId, centerX - 60, infoY - 1, 17);
                    final PlayerInfo myInfo2 = TerrainMidlet.myInfo;
                    final TerrainRenderer terrainRenderer = TerrainMidlet.isVip[myInfo2.characterId] ? myInfo2.vipAppearance : myInfo2.appearance;
                    // tickCounter % 5 selects gun frame 4 for values 0 to 2 and frame 5 for values
                    // 3 and 4.
                    int gunFrame = GameCanvas.gameTick % 5;
                    Unit.drawGun(screenImage, myInfo2.characterId, gunFrame = (gunFrame > 2) ? 5 : 4, centerX - 60, infoY + 40, 0, terrainRenderer);
                    TextRenderer.smallFont.drawText(screenImage, Strings.nameLabel() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level, centerX - 40, infoY - 6, 0);
                    screenImage.drawImage(BaseScreen2.levelIcon, centerX - 40, infoY + 9, 0);
                    TextRenderer.smallFont.drawText(screenImage, String.valueOf(myInfo2.levelProgress), centerX - 20, 14 + infoY, 0);
                    TextRenderer.smallFont.drawText(screenImage, TerrainMidlet.myInfo.money + Strings.primaryStatLabel() + " - " + TerrainMidlet.myInfo.gems + " " + Strings.secondaryStatLabel(), centerX - 40, 28 + infoY, 0);
                }
                // Screens without touch title the list with the main label that opened it.
                if (!GameCanvas.isTouch) {
                    TextRenderer.largeFont.drawText(screenImage, EventMenuScreen.mainLabels[EventMenuScreen.menuSubIndex], GameCanvas.wdith >> 1, 5, 2);
                }
            }
            // The list is centred and 152 pixels wide. The clip keeps 5 pixels inside each edge
            // and is panelHeight tall. The translation lets rows be drawn at unscrolled y values.
            this.listWidth = 152;
            final int listX = GameCanvas.wdith / 2 - this.listWidth / 2;
            screenImage.setClip(listX + 5, this.listTop, this.listWidth - 10, this.panelHeight);
            screenImage.translate(0, -this.scrollOffset);
            final int touchOffset = GameCanvas.isTouch ? 5 : 0;
            // The highlight bar is hidden while the panel closes. The right arrow uses transform
            // 3, MIDP's Sprite.TRANS_ROT180, anchored right-top (8 | 16 = 24) at the bar's right
            // edge.
            if (!this.pendingSelect) {
                screenImage.setColor(3374591);
                screenImage.fillRect(listX, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, this.listWidth, 22);
                screenImage.drawImage(GameScreen.arrowMenuImage, listX, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, 0);
                screenImage.drawRegion(GameScreen.arrowMenuImage, 0, 0, 14, 21, 3, listX + this.listWidth, this.listTop + this.selectedIndex * this.rowHeight + touchOffset, 24);
            }
            for (int row = 0; row < EventMenuScreen.itemX.length; ++row) {
                if (EventMenuScreen.menuKind == 0) {
                    final String s = EventMenuScreen.mainLabels[row];
                    final int stringWidth = TextRenderer.metrics.getStringWidth(s);
                    final int maxLabelWidth = 85;
                    // Labels wider than 85 pixels are drawn left-aligned at listX + 8 plus the
                    // shared bounce offset; narrower ones are centred.
                    if (stringWidth > maxLabelWidth) {
                        final int overflow = stringWidth - maxLabelWidth;
                        // labels wider than the list slide back and forth between -overflow and 5
                        this.bounceState.position += this.bounceState.speed;
                        // With an overflow of 30, the position falls to -31, turns, rises to 6 and
                        // turns again.
                        if (this.bounceState.speed == -1 && Math.abs(this.bounceState.position) > overflow) {
                            this.bounceState.speed = -this.bounceState.speed;
                        }
                        if (this.bounceState.speed == 1 && this.bounceState.position > 5) {
                            this.bounceState.speed = -this.bounceState.speed;
                        }
                    }
                    TextRenderer.largeFont.drawText(screenImage, EventMenuScreen.mainLabels[row], (stringWidth <= maxLabelWidth) ? EventMenuScreen.itemX[row] : (listX + 8 + this.bounceState.position), this.listTop + this.rowHeight * row + touchOffset, (stringWidth <= maxLabelWidth) ? 2 : 0);
                } else if (EventMenuScreen.menuKind == 1) {
                    TextRenderer.largeFont.drawText(screenImage, EventMenuScreen.menuLabels[EventMenuScreen.menuSubIndex][row], EventMenuScreen.itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                } else if (EventMenuScreen.menuKind == 2) {
                    // Level 2 uses slot 6 when it was opened from the first submenu and slot 7
                    // when it was opened from the personal submenu.
                    if (EventMenuScreen.menuSubIndex == 0) {
                        TextRenderer.largeFont.drawText(screenImage, EventMenuScreen.menuLabels[6][row], EventMenuScreen.itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                    }
                    if (EventMenuScreen.menuSubIndex == EventMenuScreen.personalIndex) {
                        TextRenderer.largeFont.drawText(screenImage, EventMenuScreen.menuLabels[7][row], EventMenuScreen.itemX[row], this.listTop + this.rowHeight * row + touchOffset, 2);
                    }
                }
            }
            if (TerrainMidlet.myInfo.footerId != 0L) {
                BaseScreen2.drawFooter(screenImage);
            }
            screenImage.translate(0, this.scrollOffset);
        }
    }

    @Override
    public final void updateLogic() {
        final int tickCounter = BulletManager.tickCounter;
        // Runs every frame: the bullet tick counter, particles, scroll easing and background
        // sprites advance whether or not the panel is animating.
        BulletManager.tickCounter = tickCounter + 3;
        GameScreen.particles.update();
        this.updateScroll();
        BackgroundScene.moveSprites();
        BackgroundScene.moveClouds();
        // panel opening animation
        if (this.scrolling) {
            // Each frame adds a quarter of scrollLimit, and the clip trails 30 pixels behind.
            // Example: scrollLimit 154 and 6 rows of 20 go 50, 88, 126, then 164, which is clamped
            // to 154 with panelHeight 120, so the opening ends on the third frame.
            if (this.visibleRows > 6) {
                this.visibleRows = 6;
            }
            final int n = this.visibleRows * this.rowHeight;
            this.panelPosition += this.scrollLimit / 4;
            this.panelHeight = this.panelPosition - 30;
            if (this.panelHeight > n) {
                this.panelHeight = n;
            }
            if (this.panelPosition > this.scrollLimit) {
                this.panelPosition = this.scrollLimit;
                this.panelHeight = n;
                this.scrolling = false;
            }
        }
        // panel closing animation, the selection is applied once it is closed
        if (this.pendingSelect) {
            // The panel shrinks by a quarter of scrollLimit per frame; below 40 the clip is 0.
            // From 154 with steps of 38 it goes 116, 78, 40, then 2, which is raised to 38 and
            // ends the close.
            this.panelPosition -= this.scrollLimit / 4;
            this.panelHeight = this.panelPosition - 30;
            if (this.panelHeight < 40) {
                this.panelHeight = 0;
            }
            if (this.panelPosition < 38) {
                this.panelPosition = 38;
                this.panelHeight = 0;
                if (this.selectByKey) {
                    new StringBuffer("[hq] currMenu= ").append(EventMenuScreen.menuKind).append(" select= ").append(this.selectedIndex);
                    if (EventMenuScreen.menuKind == 0) {
                        if (this.selectedIndex == 0) {
                            // Row 0 and the shop row open their submenu and clear handled, so the
                            // panel reopens with the new list.
                            this.handled = false;
                            this.setMenu(1, this.selectedIndex);
                        } else if (this.selectedIndex == EventMenuScreen.shopIndex) {
                            this.handled = false;
                            this.setMenu(1, this.selectedIndex);
                        } else if (this.selectedIndex == EventMenuScreen.eventIndex) {
                            // The event row sends a request and shows a wait dialog; handled stays
                            // true, so the panel stays closed.
                            this.handled = true;
                            MessageSender.getInstance().sendOptionalString((byte) 0, "");
                            GameCanvas.sendDialogWating(Strings.waitText());
                        } else if (this.selectedIndex == EventMenuScreen.noticeIndex) {
                            NoticeScreen.instance.show();
                        } else if (this.selectedIndex == EventMenuScreen.linkIndex) {
                            this.handled = true;
                            GameCanvas.sendYesNo(Strings.confirmText(), new OpenSubtitleUrlAction(this));
                        } else if (this.selectedIndex == EventMenuScreen.squadIndex) {
                            this.handled = true;
                            final PlayerInfo myInfo = TerrainMidlet.myInfo;
                            // A player with a positive clanId sends a request for that clan;
                            // otherwise a dialog is shown.
                            if (myInfo.clanId > 0) {
                                MessageSender.getInstance().sendShort117(myInfo.clanId);
                                MenuScreen.soundOn = true;
                            } else {
                                GameCanvas.sendDialog("Vui l\u00f2ng l\u00ean trang ch\u1ee7 gamesite.example - B\u1ea3n Th\u00e2n - Bi\u1ec7t \u0110\u1ed9i \u0111\u1ec3 tham gia");
                            }
                        } else if (this.selectedIndex == EventMenuScreen.personalIndex) {
                            // handled is already false from setPendingSelect, so this submenu also
                            // reopens.
                            this.setMenu(1, this.selectedIndex);
                        } else if (this.selectedIndex == EventMenuScreen.optionsIndex) {
                            this.handled = true;
                            if (Labels.instance == null) {
                                Labels.instance = new Labels();
                            }
                            Labels.instance.show();
                        }
                    } else if (EventMenuScreen.menuKind == 1) {
                        if (EventMenuScreen.menuSubIndex == 0) {
                            // handled defaults to true here. Case 0 clears it, because it opens
                            // the level-2 list in slot 6 instead of leaving the screen.
                            this.handled = true;
                            switch (this.selectedIndex) {
                                case 0: {
                                    this.handled = false;
                                    this.setMenu(2, 6);
                                    break;
                                }
                                case 1: {
                                    MessageSender.getInstance().requestPing();
                                    GameCanvas.sendDialogWating(Strings.waitText());
                                    break;
                                }
                                case 2: {
                                    CarouselScreen.instance.onEnter(this);
                                    break;
                                }
                                case 3: {
                                    this.handled = true;
                                    EventMenuScreen.busyFlag = true;
                                    MessageSender.getInstance().sendEmpty99();
                                    GameCanvas.sendDialog(Strings.waitText());
                                    break;
                                }
                                case 4: {
                                    this.handled = true;
                                    final EquipmentScreen top = EquipmentScreen.instance;
                                    // If an equipment screen exists, it is reloaded and shown;
                                    // otherwise a request is sent.
                                    if (top != null) {
                                        top.reload();
                                        EquipmentScreen.instance.onShow(this);
                                    } else {
                                        MessageSender.getInstance().sendBytePair90((byte) 6, (byte) 0);
                                    }
                                    break;
                                }
                                case 5: {
                                    if (LuckyWheel.instance == null) {
                                        LuckyWheel.instance = new LuckyWheel();
                                    }
                                    LuckyWheel.instance.enter(instance);
                                    break;
                                }
                            }
                        } else if (EventMenuScreen.menuSubIndex == EventMenuScreen.personalIndex) {
                            // Same pattern as the first submenu: case 0 opens the slot-7 list, and
                            // every other row leaves the panel closed.
                            this.handled = true;
                            switch (this.selectedIndex) {
                                case 0: {
                                    this.handled = false;
                                    this.setMenu(2, 7);
                                    break;
                                }
                                case 1: {
                                    MessageSender.getInstance().sendEmpty29();
                                    GameCanvas.sendDialogWating(Strings.waitText());
                                    break;
                                }
                                case 2: {
                                    MenuScreen.soundOn = false;
                                    GameCanvas.sendDialog(Strings.waitText());
                                    MessageSender.getInstance().sendByte116((byte) 0);
                                    break;
                                }
                                case 3: {
                                    if (TaskListScreen.instance == null) {
                                        TaskListScreen.instance = new TaskListScreen();
                                    }
                                    MessageSender.getInstance().sendOptionalByte((byte) 0, (byte) (-1));
                                    GameCanvas.sendDialog(Strings.waitText());
                                    break;
                                }
                                case 4: {
                                    MessageSender.getInstance().sendInt34(TerrainMidlet.myInfo.userId);
                                    GameCanvas.sendDialog(Strings.waitText());
                                    break;
                                }
                                case 5: {
                                    MailListScreen.instance.onEnter(this);
                                    break;
                                }
                                case 6: {
                                    final String[] answers = new String[3];
                                    final String[] prompts = { Strings.inputPrompt0(), Strings.inputPrompt1(), Strings.inputPrompt2() };
                                    // The first of three prompts is shown. The answers array and
                                    // all prompts go to the confirm action, and the reset action
                                    // handles cancel.
                                    GameCanvas.fromInput.requestInput(prompts[0], new ConfirmInputAction(this, answers, prompts), new ResetAndCleanAction(this), 2);
                                    GameCanvas.inputSystem = GameCanvas.fromInput;
                                    break;
                                }
                            }
                        } else {
                            if (EventMenuScreen.menuKind == EventMenuScreen.shopIndex) {
                                this.handled = true;
                                // Every row here either hands off to the roll screen or sends one
                                // request and shows a wait dialog.
                                switch (this.selectedIndex) {
                                    case 0: {
                                        this.handled = true;
                                        if (RollScreen.current == null) {
                                            RollScreen.current = new RollScreen();
                                        }
                                        // The bets are reset before the roll screen is entered.
                                        RollScreen.resetBets();
                                        RollScreen.current.enter(this);
                                        break;
                                    }
                                    case 1: {
                                        this.handled = true;
                                        MessageSender.getInstance().sendEmpty103();
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    }
                                    case 2: {
                                        this.handled = true;
                                        MessageSender.getInstance().sendLongPair((byte) 0, (byte) (-1), -1L, -1L);
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    }
                                    case 3: {
                                        this.handled = true;
                                        MessageSender.getInstance().sendOptionalBytes12((byte) 0, (byte) (-1), (byte) (-1));
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    }
                                    case 4: {
                                        this.handled = true;
                                        MessageSender.getInstance().sendLongPair((byte) 3, (byte) (-1), -1L, -1L);
                                        GameCanvas.sendDialog(Strings.waitText());
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (EventMenuScreen.menuKind == 2) {
                        this.handled = true;
                        if (EventMenuScreen.menuSubIndex == 0) {
                            // A slot-6 row sends its index minus 1, so row 0 sends -1. A slot-7
                            // row sends its own index.
                            MessageSender.getInstance().sendFlag((byte) (this.selectedIndex - 1));
                            GameCanvas.sendDialogWating(Strings.waitText());
                        } else if (EventMenuScreen.menuSubIndex == EventMenuScreen.personalIndex) {
                            MessageSender.getInstance().sendByteInt((byte) this.selectedIndex, 0);
                        }
                    }
                    // The level may have changed, so the layout is recomputed for the new row
                    // count.
                    this.layoutMenu();
                } else {
                    int n2;
                    // Steps back one level, never below 0. Returning to kind 0 with menuSubIndex
                    // highlights the main row that had opened the submenu; from level 2 it reopens
                    // the same submenu.
                    if ((n2 = EventMenuScreen.menuKind - 1) < 0) {
                        n2 = 0;
                    }
                    this.setMenu(n2, EventMenuScreen.menuSubIndex);
                    this.layoutMenu();
                }
                // The close is finished. The panel opens again unless a choice handed control
                // elsewhere.
                this.pendingSelect = false;
                if (!this.handled) {
                    this.scrolling = true;
                }
            }
        }
    }

    /* --- Helpers --- */
    public final void setPendingSelect(final boolean selectByKey) {
        // Clearing handled here means a choice that sets nothing itself, such as the personal row,
        // reopens the panel.
        this.handled = false;
        this.pendingSelect = true;
        this.selectByKey = selectByKey;
    }

    /**
     * Starts the opening animation from panelPosition 50 and recomputes maxScroll with setMenu's
     * formula. It needs listTop from layoutMenu first.
     */
    public final void enterScrollMode() {
        this.handled = false;
        this.scrolling = true;
        this.panelPosition = 50;
        final int n = 0;
        final int maxScroll = this.listTop + EventMenuScreen.itemX.length * this.rowHeight;
        int n2 = n;
        if (GameCanvas.isTouch) {
            n2 = 5;
        }
        this.maxScroll = maxScroll - (GameCanvas.hieght - BaseScreen2.footerHeight - 30 - n2);
    }

    protected final void onBack() {
        // Passes true, so the closing animation ends by acting on the highlighted row.
        this.setPendingSelect(true);
    }

    public final void openMenuPanel() {
        // The panel screen is created on first use and entered with this screen as the caller.
        if (PanelScreen.instance == null) {
            PanelScreen.instance = new PanelScreen();
        }
        PanelScreen.instance.enter(this);
    }
}
