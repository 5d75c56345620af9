/*
 * A lobby menu screen that shows a sliding, scrollable list on three levels: tabs, the items of a
 * tab, and a second-level list. handleInput moves the selection and sets a scroll target, and
 * updateScroll eases the real offset toward that target. tick plays the panel's slide-in, or its
 * slide-out once a click is queued; when the slide-out ends it either runs the chosen row's action
 * or steps back one level. The row actions open other screens, send requests through PacketSender
 * with a wait dialog, or change the level through setMenu. The static label tables must be filled
 * by loadLabels before construction, because the constructor's setMenu(0, 0) reads
 * tabNames.length. startNewGame is a separate static path that seeds a two-player local match.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public final class Director extends Screen {

    // ── singleton ──
    public  static Director instance;

    // ── navigation state ──
    private static byte subMenuIndexB = 0;   // tab indices, set by loadLabels
    /**
     * loadLabels does not assign this field or subMenuIndexH, but tick still compares
     * selectedIndex against both when a tab is chosen.
     */
    public  static byte subMenuIndexC = 0;
    private static byte subMenuIndexD = 0;
    private static byte subMenuIndexE = 0;
    private static byte subMenuIndexF = 0;
    private static byte subMenuIndexG = 0;
    public  static byte subMenuIndexH = 0;

    public static String eventLabel = "SỰ KIỆN";
    public static String titleText, subtitleText;

    // ── two-level menu ──
    /** [tabIndex][itemIndex] — item labels of the lists opened from the tabs. */
    public static String[][] menuLabels = new String[8][];
    /** Labels of the top-level tab list. */
    public  static String[] tabNames;

    /**
     * Static, so it is shared by every Director; it stays 0, 1 or 2, written through setMenu and
     * the constructor.
     */
    private static int currentMenu = 0;   // 0 = tabs, 1 = item list, 2 = second-level list
    private static int currentTab  = 0;
    public  static boolean hasPendingRequest = false;

    /** X position of each row's label. */
    private static     int[]   itemX;
    public  static boolean     isActive = false;
    // selected row
    private int selectedIndex;
    // slide/scroll
    private int listTop, scrollY, listHeight, listStartY;
    /**
     * setMenu uses menuSub as the centre command at level 0 and menuMain at level 1.
     */
    private MenuCommand menuMain, menuSub;

    // ── click / slide flags ──
    private int rowHeight, visibleRows;
    /**
     * clickPending makes tick shrink the panel and then dispatch the click, while isSlidingIn
     * makes it grow the panel; handleInput ignores all input while either flag is set.
     */
    private boolean clickPending, isSlidingIn;
    /**
     * When true, the finished click runs the selected row's action; when false, it steps back one
     * menu level.
     */
    private boolean clickWithKey;
    /**
     * Set once an action hands control to a dialog, request or other screen; paint then stops
     * after the chrome, and tick does not restart the slide-in.
     */
    public  boolean handled;

    // ── scroll ──
    private int scrollTarget, scrollOffset, scrollFraction;
    /**
     * maxScroll is the upper bound for touch-drag scrolling and may be negative when the list
     * fits, in which case the drag clamp ends at 0.
     */
    private int scrollDelta, maxScroll;
    /**
     * centerOffset is the height of the clip window that shows the rows; it grows to visibleRows *
     * rowHeight during slide-in and drops to 0 during slide-out.
     */
    private int centerOffset, itemWidth;
    /**
     * x is the horizontal shift of tab labels too long for the panel, and y is its step per frame,
     * +1 or -1.
     */
    private Point bounceAnim = new Point(0, 1);

    /** Touch-swipe state. */
    private int touchStartScroll = 0;
    /**
     * Latched on the first touch frame so that a drag is measured from the scroll offset the touch
     * began at; cleared when the touch ends in a click.
     */
    private boolean touchDragging = false;

    
    public Director() {
        selectedIndex = 0;
        currentMenu = 0;
        currentTab  = 0;
        // Reads tabNames.length, so loadLabels must have run first or this throws a
        // NullPointerException. rowHeight is still 0 here; open() recomputes maxScroll through
        // startSlideIn once rowHeight is set.
        setMenu(0, 0);

        // The left and right commands share this one handler.
        CommandHandler sk = new CommandHandler(this);
        menuMain = new MenuCommand(Strings.backLabel(), new SelectHandler(this));
        menuSub  = new MenuCommand(Strings.registerLabel(), new ShowOptionsAction(this));

        leftCommand  = new MenuCommand(Strings.leftLabel(), sk);
        rightCommand = new MenuCommand("", sk);

        // The screen starts at level 0, which matches the centre command that setMenu(0, …)
        // chooses.
        centerCommand = menuSub;

        TerrainMidlet.myInfo.load();
        // The stored player info is reloaded, and it is refreshed only when its slot is flagged in
        // isVip.
        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slot])
            TerrainMidlet.myInfo.refresh();

        touchEnabled = true;
        // Touch screens get taller rows (32 against 20), which every row position, tap hit-test
        // and scroll bound depends on.
        rowHeight    = GameCanvas.isTouch ? 32 : 20;
    }

    /** Re-build the player squad + world and start a local round. */
    
    public static void startNewGame(byte playerName,
            long[] reserved0, long[] reserved1,
            long[] reserved2, long[] rates) {
// Clears the room's players and adds a local and an enemy PlayerInfo, both using the local slot
// and the same five rates. It then starts GameState as a local match and prepares entity slot 0.
// zero is used as both a slot index and a reset value.
int zero = 0;

// Fresh player collection
RoomScreen.instance.players.removeAllElements();

// Local player
PlayerInfo localPlayer = new PlayerInfo();
// The local player gets an empty name, while the enemy below is named explicitly.
localPlayer.name = "";
localPlayer.slot = TerrainMidlet.myInfo.slot;
localPlayer.level = 1;
localPlayer.initStats();

// Only the stats row for the player's own slot is filled, and rates must hold at least five
// entries or this throws ArrayIndexOutOfBoundsException.
for (int j = 0; j < 5; j++) {
    localPlayer.stats[localPlayer.slot][j] = rates[j];
}
localPlayer.load();
RoomScreen.instance.players.addElement(localPlayer);

// Enemy player
PlayerInfo enemyPlayer = new PlayerInfo();
enemyPlayer.name = "Enemy";
// The enemy deliberately reuses the local player's slot, so both sides get identical stats.
enemyPlayer.slot = TerrainMidlet.myInfo.slot;
enemyPlayer.level = 1;
enemyPlayer.initStats();

for (int j = 0; j < 5; j++) {
    enemyPlayer.stats[enemyPlayer.slot][j] = rates[j];
}
enemyPlayer.load();
RoomScreen.instance.players.addElement(enemyPlayer);

// World state
if (GameState.instance == null) {
    // GameState is created lazily here and reused by later calls.
    GameState.instance = new GameState();
}
// The three reserved arrays go straight into startGame, with 0 as the last argument; rates is used
// only for the player stats above.
GameState.instance.startGame(playerName, reserved0, reserved1, reserved2, 0);
GameState.instance.reset();
GameState.localMatch = true;
GameState.controller.begin(0);

// Set up the first slot
EntityManager.selectSlot((byte) 0);
Gunner gunner = EntityManager.slots[zero];
// Slot 0 is marked as not local, gets its state from RoomScreen.zeroSlots, and starts with 70 hp
// while the round counters are zeroed.
gunner.isLocalPlayer = false;
gunner.state = RoomScreen.zeroSlots();
GameState.roundState = 0;
EntityManager.slots[zero].hp = 70;
GameState.roundTicks = zero;
}

    
    /* ════════════════════════════════════════════════════════════════════════
     *  MENU STATE MACHINE
     *
     *   level 0  →  pick a tab
     *   level 1  →  pick an item of the chosen tab
     *   level 2  →  pick an item of a second-level list
     * ═════════════════════════════════════════════════════════════════════ */
    private void setMenu(int menu, int index) {
        // itemX is resized to match the list being shown; levels 1 and 2 take their length from
        // menuLabels[index], where index is 6 or 7 for second-level lists. Any other menu value
        // keeps the old array.
        if (menu == 0) {
            itemX = new int[tabNames.length];
        } else if (menu == 1) {
            itemX = new int[menuLabels[index].length];
        } else if (menu == 2) {
            itemX = new int[menuLabels[index].length];
        }

        currentMenu = menu;

        // Every row label is centred at half the screen width; for example, a width of 240 gives x
        // = 120.
        for (int i = 0; i < itemX.length; i++)
            itemX[i] = GameCanvas.wdith >> 1;

        if (menu == 0) {
            // At level 0 the index becomes the selection, so returning from a tab highlights that
            // tab again.
            selectedIndex = index;
            clampScroll(index, itemX.length);
            centerCommand = menuSub;
        } else if (menu == 1) {
            // Level 1 records the tab, selects its first item and clamps the scroll with two extra
            // rows of room. Level 2 leaves currentTab, selectedIndex and the centre command
            // unchanged.
            currentTab    = index;
            selectedIndex = 0;
            clampScroll(0, itemX.length + 2);
            centerCommand = menuMain;
        }

        // The bottom edge of the list minus the usable screen height. For example, listStartY 100
        // with 6 rows of 20 gives 220, and on a 320-high screen with a 20-pixel bar 320-20-30 =
        // 270, so maxScroll is -50; a negative value means the list fits.
        maxScroll = listStartY + itemX.length * rowHeight
                  - (GameCanvas.hieght - Screen.bottomBarHeight - 30
                     - (byte)(GameCanvas.isTouch ? 5 : 0));
    }

    /**
     * Restarts the panel from a height of 50 and recomputes maxScroll with the same formula as
     * setMenu, because itemX or the layout may have changed since then.
     */
    public final void startSlideIn() {
        handled = false;
        isSlidingIn = true;
        scrollY = 50;
        maxScroll = listStartY + itemX.length * rowHeight
                  - (GameCanvas.hieght - Screen.bottomBarHeight - 30
                     - (byte)(GameCanvas.isTouch ? 5 : 0));
    }

    /**
     * The key-confirm path queues a keyboard click, which selects and does not step back.
     */
    protected final void selectCurrent() { requestClick(true); }

    /** Opens EquipShopScreen on top of this screen. */
    public final void showItemList() {
        // EquipShopScreen is created on first use and reused afterwards, and this screen is passed
        // to it as the screen to return to.
        if (EquipShopScreen.instance == null)
            EquipShopScreen.instance = new EquipShopScreen();
        EquipShopScreen.instance.onEnter(this);
    }

    /**
     * Only queues the click; tick runs it after the slide-out animation reaches its minimum
     * height.
     */
    public final void requestClick(boolean keyboard) {
        handled      = false;
        clickPending = true;
        clickWithKey = keyboard;
    }

    /* ════════════════════════════════════════════════════════════════════════
     *  Opens the URL through the platform, then closes the midlet.
     * ═════════════════════════════════════════════════════════════════════ */
    static void openPlatformUrl(String url) {
        // Hands the URL to the device and then ends the midlet.
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /* ════════════════════════════════════════════════════════════════════════
     *  LIFECYCLE
     * ═════════════════════════════════════════════════════════════════════ */
    private void updateLayout() {
        // On touch screens the list sits below a small-font line plus 80 pixels; otherwise it
        // starts 10 pixels above mid-screen.
        if (GameCanvas.isTouch)
            listStartY = TextRenderer.fontSmall.getHeight() + 80;
        else
            listStartY = (GameCanvas.hieght >> 1) - 10;

        // The panel starts 25 pixels above the first row to leave room for its header.
        listTop       = listStartY - 25;
        // For example, a non-touch screen 320 high with 20-pixel rows gives 15 rows, which is
        // capped to the list length (say 6). That makes listHeight = 6*20+35 = 155, which the cap
        // below cuts to 154.
        visibleRows   = (GameCanvas.hieght - 20) / rowHeight;
        if (GameCanvas.isTouch)
            visibleRows = (GameCanvas.hieght - listStartY - Screen.bottomBarHeight - 10) / rowHeight;
        if (visibleRows >= itemX.length)
            visibleRows = itemX.length;
        listHeight = visibleRows * rowHeight + 35;

        // The panel height is capped at 154 on key devices; on touch it is capped at the space
        // from listStartY down to 15 pixels past the bottom bar.
        int maxH = GameCanvas.isTouch
                 ? (GameCanvas.hieght - Screen.bottomBarHeight + 15) - listStartY
                 : 154;
        if (listHeight > maxH)
            listHeight = GameCanvas.isTouch
                       ? (GameCanvas.hieght - Screen.bottomBarHeight + 15) - listStartY
                       : 154;
    }

    /**
     * Fills the tab names, sets which tab position each action index refers to, and fills
     * menuLabels rows 0, 6, subMenuIndexF and subMenuIndexB. Modes 0 and 1 set identical values,
     * and any other mode leaves the tabs and indices as they were.
     */
    public static void loadLabels(int mode) {
        // tab indices
        if (mode == 0) {
            // The indices match tab positions 1 to 5 in tabNames, so the tab rows 4 and 1 end up
            // filled by the assignments below.
            subMenuIndexB = 1;
            subMenuIndexD = 2;
            subMenuIndexE = 3;
            subMenuIndexF = 4;
            subMenuIndexG = 5;
            tabNames = new String[] {
                Strings.firstTabLabel(), Strings.secondTabLabel(), Strings.thirdTabLabel(),
                Strings.fourthTabLabel(), Strings.fifthTabLabel(), Strings.sixthTabLabel()
            };
        }
        if (mode == 1) {
            subMenuIndexB = 1;
            subMenuIndexD = 2;
            subMenuIndexE = 3;
            subMenuIndexF = 4;
            subMenuIndexG = 5;
            tabNames = new String[] {
                Strings.firstTabLabel(), Strings.secondTabLabel(), Strings.thirdTabLabel(),
                Strings.fourthTabLabel(), Strings.fifthTabLabel(), Strings.sixthTabLabel()
            };
        }

        // ── items of the first tab ──
        menuLabels[0] = new String[] {
            Strings.firstTabItemOne(),  Strings.firstTabItemTwo(),  Strings.firstTabItemThree(),
            Strings.firstTabItemFour(), Strings.firstTabItemFive(), Strings.firstTabItemSix()
        };

        // ── items of the tab at subMenuIndexF ──
        menuLabels[subMenuIndexF] = new String[] {
            Strings.fifthTabItemOne(),  Strings.fifthTabItemTwo(), Strings.fifthTabItemThree(),
            Strings.fifthTabItemFour(),  "BẢN THÂN",  Strings.fifthTabItemSix(),
            Strings.fifthTabItemSeven()
        };

        // ── second-level list opened from the first tab ──
        menuLabels[6] = new String[] {
            Strings.modeItemOne(), Strings.modeItemTwo(),
            "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4",
            Strings.modeItemSeven()
        };

        // ── items of the tab at subMenuIndexB ──
        menuLabels[subMenuIndexB] = new String[] {
            Strings.secondTabItemOne(),   Strings.secondTabItemTwo(),  Strings.secondTabItemThree(),
            Strings.secondTabItemFour(),   "SU KIEN"
        };
    }

    /** Adjust visual scroll so the currently-selected row stays in view. */
    private void clampScroll(int row, int total) {
        // Guards the divisions below against a zero rowHeight, which is the case before the
        // constructor sets it.
        if (rowHeight <= 0) { scrollTarget = 0; return; }

        if (GameCanvas.isTouch)
            visibleRows = (GameCanvas.hieght - listStartY - Screen.bottomBarHeight - 10) / rowHeight;
        else
            visibleRows = (GameCanvas.hieght - 20) / rowHeight;

        // At most six rows are shown, and never more rows than the list has.
        if (visibleRows > 6) visibleRows = 6;
        if (visibleRows > total) visibleRows = total;
        // A list that fits entirely needs no scrolling.
        if (total <= visibleRows) { scrollTarget = 0; return; }

        // Puts the row near the middle of the window. For example, row 8 with rowHeight 20 and
        // centerOffset 120 gives 160-60 = 100; with 10 rows and 6 visible the bottom bound is 80,
        // so the target becomes 80.
        scrollTarget = row * rowHeight - centerOffset / 2;
        if (GameCanvas.isTouch && row != 0)
            scrollTarget += 10;

        int bot = total * rowHeight - visibleRows * rowHeight;
        if (scrollTarget > bot) scrollTarget = bot;
        if (scrollTarget < 0)   scrollTarget = 0;
    }

    /* ════════════════════════════════════════════════════════════════════════
     *  TICK
     * ═════════════════════════════════════════════════════════════════════ */
    
    @Override
    public final void open() {
        // The layout must come before startSlideIn, which reads listStartY and itemX to compute
        // maxScroll.
        ScreenFlags.lobbyOpened = true;
        handled = false;
        updateLayout();
        startSlideIn();
        super.open();
    }

    
    @Override
    public final void updateScroll() {
        // Fixed-point easing: each tick moves a quarter of the gap, keeping sixteenths in
        // scrollFraction. For example, from 0 to 100 the delta is 400, so the offset moves 25 with
        // 0 left over; the next tick gives 300, so it moves 18 and keeps 12 sixteenths.
        if (scrollOffset != scrollTarget) {
            scrollDelta    = (scrollTarget - scrollOffset) << 2;
            scrollFraction += scrollDelta;
            scrollOffset   += scrollFraction >> 4;
            scrollFraction &= 15;
        }
    }

    
    @Override
    public final void handleInput() {
        // Input is dropped while the panel animates, so the selection cannot change under a queued
        // click.
        if (isSlidingIn || clickPending) return;

        boolean redrawSelection = false;

        if (GameCanvas.inputKey[2]) {                 // UP
            GameCanvas.inputKey[2] = false;
            // UP wraps around: from 0 the index is raised to the length before decrementing, so
            // with 6 rows it goes 0 → 5.
            selectedIndex = (selectedIndex - 1 < 0) ? itemX.length : selectedIndex;
            selectedIndex--;
            redrawSelection = true;
        } else if (GameCanvas.inputKey[8]) {          // DOWN
            GameCanvas.inputKey[8] = false;
            // DOWN wraps from the last row back to 0.
            selectedIndex = (selectedIndex + 1 <= itemX.length - 1) ? selectedIndex + 1 : 0;
            redrawSelection = true;
        }

        // Touch-swipe scroll
        if (GameCanvas.onTouch) {
            if (!touchDragging) {
                touchStartScroll = scrollOffset;
                touchDragging = true;
            }
            // Dragging upward scrolls down; for example, a touch starting at y 200 and now at 150
            // adds 50 to the scroll at touch start, clamped to the range 0..maxScroll.
            scrollTarget = touchStartScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;
            if (scrollTarget < 0)         scrollTarget = 0;
        }

        // Touch-tap on a row
        if (GameCanvas.onClick) {
            touchDragging = false;
            // Counts as a tap only if the finger moved under 10 pixels and landed inside the
            // visible rows.
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10
                && GameCanvas.checkClick(0, listStartY, GameCanvas.wdith, visibleRows * rowHeight)) {
                // Maps the tap to a list row, scroll included; for example, listStartY 100, yTouch
                // 180, offset 0 and rowHeight 32 give row 2. The first tap selects a row, and a
                // tap on the row that is already selected confirms it.
                int row = (GameCanvas.yTouch - listStartY + scrollOffset) / rowHeight;
                if (row < 0) row = 0;
                if (row > itemX.length - 1) row = itemX.length - 1;
                if (selectedIndex != row) selectedIndex = row;
                else                       requestClick(true);
            }
        }

        // Only key moves re-centre the scroll here, because touch drags set scrollTarget
        // themselves.
        if (redrawSelection)
            clampScroll(selectedIndex, itemX.length);

        super.handleInput();
        // Runs after the base input handling on every frame that input is not blocked.
        refreshBars();
    }

    
    @Override
    public final void paint(Graphics g) {
        // ── background ──
        Backdrop.drawBackground(g);
        Backdrop.drawBackgroundDetails(g);

        // ── scenery layer ──
        ParallaxScene.drawForeground(g);

        // ── chrome ──
        super.paint(g);
        // While another screen or dialog has taken over, only the backdrop and chrome are drawn.
        if (handled) return;

        // ── lobby body ──
        drawPanel(g, listTop, 3, scrollY, null);

        // ── top-right version tag ──
        TextRenderer.fontDefault.drawText(g, "2.4.2",
            GameCanvas.wdith - 2, 2, 1);

        Director lobby = this;

        // The player infobox appears only inside the first tab's lists and only on screens at
        // least 200 wide.
        if (currentMenu == 1 || currentMenu == 2) {
            // ── pinned player infobox ──
            int headIconY, headIconX;
            if (!GameCanvas.isTouch) {
                headIconX = GameCanvas.wdith / 2;
                headIconY = GameCanvas.hieght / 2 - 80;
            } else {
                headIconX = GameCanvas.wdith >> 1;
                headIconY = TextRenderer.fontSmall.getHeight() + 10;
            }
            if (currentTab == 0 && GameCanvas.wdith >= 200) {
                int rank = TerrainMidlet.myInfo.rank;
                // rank icon left of the player info
                RoomScreen.drawCell(g, rank, headIconX - 60, headIconY - 1, 17);
                // player character under the rank icon
                PlayerInfo p = TerrainMidlet.myInfo;
                // VIP slots draw the VIP avatar instead of the normal one.
                HudPanel avIcon = TerrainMidlet.isVip[p.slot]
                                ? p.vipAvatar : p.avatar;
                // Alternates frames 4 and 5: tick values 0 to 2 mod 5 give 4, and 3 to 4 give 5.
                int frame = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
                Gunner.drawWeapon(g, p.slot, frame, headIconX - 60, headIconY + 40, 0, avIcon);
                // player info text
                TextRenderer.fontSmall.drawText(g,
                    Strings.nameLabel() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level,
                    headIconX - 40, headIconY - 6, 0);
                g.drawImage(Screen.coinIcon, headIconX - 40, headIconY + 9, 0);
                TextRenderer.fontSmall.drawText(g, String.valueOf(p.gold),
                    headIconX - 20, headIconY + 14, 0);
                TextRenderer.fontSmall.drawText(g,
                    TerrainMidlet.myInfo.coins + Strings.primaryValueUnit() + " - "
                  + TerrainMidlet.myInfo.gold + " " + Strings.secondaryValueUnit(),
                    headIconX - 40, headIconY + 28, 0);
            }
            // title of the open tab
            if (!GameCanvas.isTouch)
                TextRenderer.fontLarge.drawText(g, tabNames[currentTab],
                    GameCanvas.wdith >> 1, 5, 2);
        }

        // ── list rows ──
        lobby.itemWidth = 152;
        // Clips the rows to a 142-wide window that is centerOffset tall; for example, a 240-wide
        // screen gives x = 120-76+5 = 49. Growing or shrinking centerOffset is what reveals or
        // hides the rows during the slide animations.
        g.setClip((GameCanvas.wdith / 2) - (152 / 2) + 5,
                               lobby.listStartY, 152 - 10, lobby.centerOffset);
        // Row coordinates are drawn in list space; the matching translate at the end of paint must
        // stay, or everything drawn afterwards is shifted.
        g.translate(0, -lobby.scrollOffset);

        // Touch layouts push every row and the selection bar down 5 pixels.
        byte tick = GameCanvas.isTouch ? (byte)5 : 0;
        // The selection bar is hidden while a click plays its slide-out.
        if (!lobby.clickPending) {
            // selection bar
            g.setColor(0x337DFF);
            g.fillRect((GameCanvas.wdith / 2) - (152 / 2), lobby.listStartY + lobby.selectedIndex * lobby.rowHeight + tick, lobby.itemWidth, 22);
            g.drawImage(GameState.selectionImage, (GameCanvas.wdith / 2) - (152 / 2), lobby.listStartY + lobby.selectedIndex * lobby.rowHeight + tick, 0);
            // right end of the bar
            g.drawRegion(GameState.selectionImage, 0, 0, 14, 21, 3, (GameCanvas.wdith / 2) - (152 / 2) + lobby.itemWidth, lobby.listStartY + lobby.selectedIndex * lobby.rowHeight + tick, 24);
        }

        // rows
        for (int i = 0; i < itemX.length; i++) {
            switch (currentMenu) {
                case 0: { // tab list
                    // long labels get the left-aligned + auto-scroll treatment
                    int strW = TextRenderer.fontMetrics.stringWidth(tabNames[i]);
                    // Labels wider than 85 pixels are left-aligned and swing horizontally. For
                    // example, at a width of 105 the overflow is 20, so x rises past 5, reverses,
                    // falls below -20 and reverses again. The one bounceAnim is stepped once per
                    // long label on each paint.
                    int threshold = 85;
                    if (strW > threshold) {
                        int overflow = strW - 85;     // px needed to scroll
                        lobby.bounceAnim.x += lobby.bounceAnim.y;
                        if (lobby.bounceAnim.y == -1 && Math.abs(lobby.bounceAnim.x) > overflow)
                            lobby.bounceAnim.y = -lobby.bounceAnim.y;
                        if (lobby.bounceAnim.y == 1 && lobby.bounceAnim.x > 5)
                            lobby.bounceAnim.y = -lobby.bounceAnim.y;
                    }
                    int scrollVX = lobby.bounceAnim.x;
                    // Short labels are drawn centred with anchor 2; long ones are drawn
                    // left-anchored at the panel's left edge plus 8 plus the swing.
                    TextRenderer.fontLarge.drawText(g, tabNames[i],
                        strW <= 85 ? itemX[i]
                                   : (GameCanvas.wdith / 2) - (152 / 2) + 8 + scrollVX,
                        lobby.listStartY + lobby.rowHeight * i + tick,
                        strW <= 85 ? 2 : 0);
                    break;
                }
                case 1: { // item list of the chosen tab
                    TextRenderer.fontLarge.drawText(g,
                        menuLabels[currentTab][i],
                        itemX[i],
                        lobby.listStartY + lobby.rowHeight * i + tick, 2);
                    break;
                }
                case 2: { // second-level list
                    // Second-level lists read row 6 for the first tab and row 7 for the tab at
                    // subMenuIndexF.
                    if (currentTab == 0)
                        TextRenderer.fontLarge.drawText(g,
                            menuLabels[6][i], itemX[i],
                            lobby.listStartY + lobby.rowHeight * i + tick, 2);
                    if (currentTab == subMenuIndexF)
                        TextRenderer.fontLarge.drawText(g,
                            menuLabels[7][i], itemX[i],
                            lobby.listStartY + lobby.rowHeight * i + tick, 2);
                    break;
                }
            }
        }

        // The overlay is drawn only when the player has overlay flags set, and it is drawn inside
        // the scrolled coordinate space.
        if (TerrainMidlet.myInfo.overlayFlags != 0L)
            drawOverlay(g);

        g.translate(0, lobby.scrollOffset);
    }

    /* ════════════════════════════════════════════════════════════════════════
     *  TICK — actions
     * ═════════════════════════════════════════════════════════════════════ */
    
    @Override
    public final void tick() {
        Director lobby = this;
        // Drifts the background camera by 3 each tick, whatever the menu state.
        Camera.scroll += 3;
        GameState.animation.update();

        updateScroll();
        ParallaxScene.updateMovers();
        ParallaxScene.updateClouds();

        // Slide-in grows scrollY by a quarter of listHeight per tick, with the rows shown 30
        // pixels less. For example, listHeight 154 goes 50 → 88 → 126 → 164, which is clamped to
        // 154 on the fourth tick, ending the slide.
        if (lobby.isSlidingIn) {
            if (visibleRows > 6) visibleRows = 6;
            int rowSpan = lobby.visibleRows * lobby.rowHeight;
            lobby.scrollY += lobby.listHeight >> 2;
            lobby.centerOffset = lobby.scrollY - 30;
            if (lobby.centerOffset > rowSpan) lobby.centerOffset = rowSpan;
            if (lobby.scrollY > lobby.listHeight) {
                lobby.scrollY = lobby.listHeight;
                lobby.centerOffset = rowSpan;
                lobby.isSlidingIn = false;
            }
        }

        // Slide-out shrinks the panel the same way and hides the rows once less than 40 pixels
        // would show; when scrollY falls under 38 it is pinned there and the click is resolved.
        if (lobby.clickPending) {
            lobby.scrollY -= lobby.listHeight >> 2;
            lobby.centerOffset = lobby.scrollY - 30;
            if (lobby.centerOffset < 40) lobby.centerOffset = 0;
            if (lobby.scrollY < 38) {
                lobby.scrollY = 38;
                lobby.centerOffset = 0;

                if (lobby.clickWithKey) {
                    StringBuffer sb = new StringBuffer("[hq] currMenu= ");
                    sb.append(currentMenu).append(" select= ").append(lobby.selectedIndex);
                    // The index fields are checked in order, so when several of them hold the same
                    // value the first match wins.
                    if (currentMenu == 0) {
                        if (lobby.selectedIndex == 0) {
                            // Opening a tab's item list keeps handled false, so the panel slides
                            // back in with the new list.
                            lobby.handled = false;
                            lobby.setMenu(1, lobby.selectedIndex);
                        } else if (lobby.selectedIndex == subMenuIndexB) {
                            lobby.handled = false;
                            lobby.setMenu(1, lobby.selectedIndex);
                        } else if (lobby.selectedIndex == subMenuIndexD) {
                            // The screen stays hidden behind the wait dialog until a reply
                            // arrives.
                            lobby.handled = true;
                            PacketSender.getInstance().sendByteOptString((byte) 0, "");
                            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                        } else if (lobby.selectedIndex == subMenuIndexH) {
                            NoticeScreen.instance.open();
                        } else if (lobby.selectedIndex == subMenuIndexC) {
                            lobby.handled = true;
                            GameCanvas.showConfirm(Strings.confirmMessage(), new ConfirmCallback(lobby));
                        } else if (lobby.selectedIndex == subMenuIndexE) {
                            lobby.handled = true;
                            // The request is sent only for a positive player id; otherwise the
                            // player gets an informational dialog.
                            if (TerrainMidlet.myInfo.id > 0) {
                                PacketSender.getInstance().sendShortValue(TerrainMidlet.myInfo.id);
                                ItemListScreen.active = true;
                            } else {
                                GameCanvas.sendDialog(
                                    "Vui lòng lên trang chủ portal.example - Bản Thân - Biệt Đội để tham gia");
                            }
                        } else if (lobby.selectedIndex == subMenuIndexF) {
                            lobby.setMenu(1, lobby.selectedIndex);
                        } else if (lobby.selectedIndex == subMenuIndexG) {
                            // The settings screen is created on first use and remembers the lobby
                            // as the screen to return to.
                            lobby.handled = true;
                            if (SettingsScreen.instance == null)
                                SettingsScreen.instance = new SettingsScreen();
                            SettingsScreen.instance.previous = lobby;
                            SettingsScreen.instance.activate();
                        }
                    } else if (currentMenu == 1) {
                        if (currentTab == 0) {
                            lobby.handled = true;
                            switch (lobby.selectedIndex) {
                                case 0: {
                                    // Descends to the second-level list kept in row 6 of
                                    // menuLabels.
                                    lobby.handled = false;
                                    lobby.setMenu(2, 6);
                                    break;
                                }
                                case 1: {
                                    PacketSender.getInstance().sendEmpty();
                                    GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                                    break;
                                }
                                case 2: {
                                    UpgradeScreen.instance.enter(lobby);
                                    break;
                                }
                                case 3: {
                                    lobby.handled = true;
                                    // Marks that a request is outstanding before sending it.
                                    hasPendingRequest = true;
                                    PacketSender.getInstance().sendEmptyWithTag();
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 4: {
                                    lobby.handled = true;
                                    // An existing outfit screen is reused directly; otherwise its
                                    // data is requested from the server first.
                                    if (OutfitScreen.instance != null) {
                                        OutfitScreen.instance.onEnter();
                                        OutfitScreen.instance.onShow(lobby);
                                    } else {
                                        PacketSender.getInstance().sendByteByteAlt((byte) 6, (byte) 0);
                                    }
                                    break;
                                }
                                case 5: {
                                    if (SpinWheelScreen.instance == null)
                                        SpinWheelScreen.instance = new SpinWheelScreen();
                                    SpinWheelScreen.instance.enter(Director.instance);
                                    break;
                                }
                            }
                        } else if (currentTab == subMenuIndexF) {
                            lobby.handled = true;
                            switch (lobby.selectedIndex) {
                                case 0: {
                                    lobby.handled = false;
                                    // Descends to the second-level list kept in row 7 of
                                    // menuLabels.
                                    lobby.setMenu(2, 7);
                                    break;
                                }
                                case 1: {
                                    PacketSender.getInstance().sendEmptyAlt();
                                    GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                                    break;
                                }
                                case 2: {
                                    // Clears the item-list flag before asking for the list.
                                    ItemListScreen.active = false;
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    PacketSender.getInstance().sendByteLater((byte) 0);
                                    break;
                                }
                                case 3: {
                                    // The mission screen object is made ready before its request
                                    // goes out.
                                    if (MissionListScreen.instance == null)
                                        MissionListScreen.instance = new MissionListScreen();
                                    PacketSender.getInstance().sendByteConditional((byte) 0, (byte) -1);
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 4: {
                                    PacketSender.getInstance().sendIntCode(TerrainMidlet.myInfo.id);
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 5: {
                                    InboxScreen.instance.setSubScreen(lobby);
                                    break;
                                }
                                case 6: {
                                    // An empty three-slot array and the three field labels go to
                                    // the input form, which opens on the first label. Setting
                                    // inputSystem routes key input to the form until reset or
                                    // dispose clears it.
                                    String[] existingCasinos = new String[3];
                                    String[] vals = new String[] {
                                        Strings.inputLabelOne(), Strings.inputLabelTwo(), Strings.inputLabelThree()
                                    };
                                    GameCanvas.fromInput.show(
                                        vals[0],
                                        new SubmitInputCommand(lobby, existingCasinos, vals),
                                        new CloseAction2(lobby), 2);
                                    GameCanvas.inputSystem = GameCanvas.fromInput;
                                    break;
                                }
                            }
                        } else if (currentMenu == subMenuIndexB) {
                            // Each item here sends a request and shows the wait dialog, except
                            // item 0, which resets and opens the spin screen.
                            lobby.handled = true;
                            switch (lobby.selectedIndex) {
                                case 0: {
                                    lobby.handled = true;
                                    if (SpinScreen.instance == null)
                                        SpinScreen.instance = new SpinScreen();
                                    SpinScreen.resetTotals();
                                    SpinScreen.instance.onEnter(lobby);
                                    break;
                                }
                                case 1: {
                                    lobby.handled = true;
                                    PacketSender.getInstance().sendEmptyQuiet();
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 2: {
                                    lobby.handled = true;
                                    PacketSender.getInstance().sendLongPair((byte) 0, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 3: {
                                    lobby.handled = true;
                                    PacketSender.getInstance().sendByteOptional((byte) 0, (byte) -1, (byte) -1);
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                                case 4: {
                                    lobby.handled = true;
                                    PacketSender.getInstance().sendLongPair((byte) 3, (byte) -1, -1L, -1L);
                                    GameCanvas.sendDialog(Strings.pleaseWaitText());
                                    break;
                                }
                            }
                        }
                    } else if (currentMenu == 2) {
                        // For the first tab the row index minus one is sent, so row 0 sends -1 and
                        // row 2 sends 1; the other list sends the row index with 0.
                        lobby.handled = true;
                        if (currentTab == 0) {
                            PacketSender.getInstance().sendByteValue((byte)(lobby.selectedIndex - 1));
                            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
                        } else if (currentTab == subMenuIndexF) {
                            PacketSender.getInstance().sendByteAndInt((byte) lobby.selectedIndex, 0);
                        }
                    }
                    // The layout is recomputed because the action may have swapped in a list of
                    // another length.
                    lobby.updateLayout();
                } else {
                    // The back path drops one level, never below 0. Going to level 0 reselects the
                    // tab that was open, and going from 2 to 1 reopens that tab's item list at its
                    // first row.
                    int prev = currentMenu - 1;
                    if (prev < 0) prev = 0;
                    lobby.setMenu(prev, currentTab);
                    lobby.updateLayout();
                }
                // The queued click is consumed; the panel slides back in only if no other screen
                // took over.
                lobby.clickPending = false;
                if (!lobby.handled)
                    lobby.isSlidingIn = true;
            }
        }
    }
    public static boolean readyPending;
    /**
     * Set to true by the constructor.
     */
    public boolean touchEnabled;
    public void refreshBars() {
    }
    public void drawOverlay(Graphics g) {
    }
    public void run() {
    }
    public boolean shown;
    public void setShown(boolean a0) {
    }
    public void close() {
    }
    public static int pendingScreen;
    public static void setScreen(int a0) {
    }
    /** Back to the main menu, with no dialog over it. */
    public void reset() {
        // Input is released from any open form before the lobby is shown again.
        GameCanvas.inputSystem = null;
        show();
    }
    /** Closes the input the lobby opened and shows the lobby again. */
    public void dispose() {
        GameCanvas.inputSystem = null;
        show();
    }
    /** The main menu always opens with its layout and slide-in. */
    public void show() {
        // Going through open() means every show also sets ScreenFlags.lobbyOpened and clears
        // handled.
        open();
    }
}
