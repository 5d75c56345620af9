/*
 * Runs a three-level menu screen: a top list (level 0), a sub-list for the chosen tab (level 1)
 * and a further list (level 2), with a panel that slides open and shut. Each frame, update runs
 * the scroll easing, the scenery and handleInput, then the open or close animation of the panel.
 * Picking a row only sets pendingSelect; once the close animation ends, update carries out the
 * choice by switching level, sending a server request or handing control to another screen, and
 * reopens the panel only if actionDone stayed false. The static fields currentMenu, currentTab,
 * itemX, menuLabels and menuItems are shared by every method, and initMenuTexts must have filled
 * menuLabels before the constructor runs. startBattle is separate: it builds two players and
 * starts a GameState round.
 */
package game3;

import javax.microedition.lcdui.Graphics;

public final class GameMenuScreen extends Screen {

    public static GameMenuScreen instance;
    /**
     * Top-level row whose sub-list is menuItems[inviteIndex]; initMenuTexts sets it to 1.
     */
    private static byte inviteIndex = 0;
    public static byte teamIndex = 0;
    private static byte rankIndex = 0;
    private static byte vipIndex = 0;
    private static byte eventIndex = 0;
    private static byte fightIndex = 0;
    public static byte shopIndex = 0;
    public static String titleText = "S\u1ef0 KI\u1ec6N";
    public static String nameText;
    public static String hintText;
    /**
     * Sub-lists indexed by tab; initMenuTexts fills slots 0, eventIndex, 6 and inviteIndex, and
     * level 2 paints slot 6 or 7.
     */
    public static String[][] menuItems = new String[8][];

    /**
     * Menu level being shown: 0, 1 or 2. It is static, so every instance shares it.
     */
    private static int currentMenu = 0;
    /**
     * Tab whose sub-list is shown. switchMenu changes it only for level 1, so at level 2 it still
     * holds the tab the player came from, and paintMenu uses it to pick slot 6 or 7.
     */
    private static int currentTab = 0;
    public static boolean leaving = false;
    public static String[] menuLabels;
    /**
     * One entry per row of the current list, each holding that row's centre x; its length is the
     * row count that input, painting and scrolling all rely on.
     */
    private static int[] itemX;

    public static boolean pendingExit = false;

    private int selectedIndex;
    private int panelTop;
    /**
     * Panel height during the animation: it grows to maxScroll while opening and shrinks to 38
     * while closing.
     */
    private int scrollY;
    /**
     * Full height of the open panel, set by updateLayout.
     */
    private int maxScroll;
    private Command menuSecond;
    private boolean enabled;
    private Command menuFirst;
    private int rowHeight;
    private int listTop;
    private int visibleRows;
    /**
     * Reused as a shared horizontal offset (x) and direction (y, +1 or -1) for sliding labels too
     * wide to fit.
     */
    private Rect blink;
    /**
     * Set by requestSelect; blocks input and makes update close the panel before the choice runs.
     */
    private boolean pendingSelect;
    /**
     * True while the panel is opening; handleInput ignores input during this time.
     */
    private boolean scrolling;
    private boolean selectFlag; // true = confirm the selected row, false = go back one menu level
    /**
     * True once the choice has gone to another screen or the server; the panel then stays closed
     * and paintMenu stops after the background.
     */
    public boolean actionDone;
    /**
     * Scroll position that animateScroll eases scrollPos towards.
     */
    private int scrollTarget;
    private int scrollPos;
    /**
     * Low 4 bits carried between frames so that small steps still add up to whole pixels.
     */
    private int scrollFrac;
    private int scrollStep;
    /**
     * Largest drag scroll: the part of the list's height that does not fit above the bottom bar.
     */
    private int scrollMax;
    /**
     * Height of the clip rectangle for the list; it follows scrollY during the animations.
     */
    private int scrollOffset;
    private int listWidth;
    /**
     * scrollPos at the moment a touch drag began; the drag distance is added to it.
     */
    private int dragStart;
    private boolean dragging;

    public GameMenuScreen() {
        this.selectedIndex = 0;
        this.blink = new Rect(0, 1);
        this.pendingSelect = false;
        this.scrolling = false;
        this.dragStart = 0;
        this.dragging = false;
        // rowHeight is still 0 here, so the switchMenu call below leaves scrollTarget at 0 through
        // the early return in updateScrollLimits. onShow recomputes scrollMax later through
        // resetScroll.
        currentMenu = 0;
        currentTab = 0;
        // Needs menuLabels already set by initMenuTexts, because switchMenu reads
        // menuLabels.length.
        switchMenu(0, 0);
        // A single ReloadAction instance serves both the left and the centre command.
        ReloadAction reload = new ReloadAction(this);
        this.menuSecond = new Command(Strings.menuSecondLabel(), new MenuDeselectAction(this));
        this.menuFirst = new Command(Strings.menuFirstLabel(), new ShowOptionsAction(this));
        leftCommand = new Command(Strings.leftLabel(), reload);
        centerCommand = new Command("", reload);
        // switchMenu later swaps the right command: menuFirst at level 0, menuSecond at level 1.
        rightCommand = this.menuFirst;
        PlayerInfo player = TerrainMidlet.myInfo;
        player.load();

        byte playerIndex = player.index;

        // The VIP avatar data is loaded only when the flag for this player's index is set.
        int vip = TerrainMidlet.isVip[playerIndex] == true?1:0;
        if(vip == 1) player.loadVip();

        this.enabled = true;
        if (GameCanvas.isTouch) {
            this.rowHeight = 32;
        } else {
            this.rowHeight = 20;
        }
    }

    // Server battle bootstrap: the local player against an "Enemy" with the same equipment.
    public static void startBattle(byte turnSeconds, long[] xs, long[] ys, long[] hps, long[] equipIds) {

        // The list is emptied so that it holds exactly the two players added below: the local
        // player first, then the enemy.
        PlayerMapScreen.instance.items.removeAllElements();

        PlayerInfo my = new PlayerInfo();
        my.name = "";
        my.index = TerrainMidlet.myInfo.index;

        long level = 1;
        my.level = level;

        // reset runs before the equipment is copied in, and load runs after it, so the loaded data
        // reflects the copied ids.
        my.reset();

        int i = 0;
        // Copies the first five ids into this player's own row of equipIds, so equipIds must have
        // at least five entries.
        while (i < 5) {
            my.equipIds[my.index][i] = equipIds[i];
            ++i;
        }

        my.load();

        PlayerMapScreen.instance.items.addElement(my);
        PlayerInfo enemy = new PlayerInfo();
        enemy.name = "Enemy";
        // The enemy uses the local player's index and the same equipment ids, so both sides have
        // matching gear.
        enemy.index = TerrainMidlet.myInfo.index;
        enemy.level = level;

        enemy.reset();
        i = 0;

        while (i < 5) {
            enemy.equipIds[enemy.index][i] = equipIds[i];
            ++i;
        }
        enemy.load();
        PlayerMapScreen.instance.items.addElement(enemy);
        // GameState is created on first use and reused afterwards. startGame takes the turn time
        // and the per-player positions and hit points, then onShow runs.
        if (GameState.instance == null) {
            GameState.instance = new GameState();
        }
        GameState.instance.startGame(turnSeconds, xs, ys, hps, 0L);

        GameState.instance.onShow();
        GameState.started = true;
        GameState.radar.setStart((byte) 0);
        // Slot 0 becomes the local tank. It starts with ownTurn false, the item choices copied
        // from the map screen and hp forced to 70, and the turn and round counters restart at 0.
        PlayerSlots.selectLocal((byte) 0);
        Tank t = PlayerSlots.slots[0];
        t.ownTurn = false;

        t.itemSlots = PlayerMapScreen.instance.copySelections();

        GameState.turnIndex = 0;

        PlayerSlots.slots[0].hp = 70;

        GameState.roundIndex = 0;
    }

    /**
     * Sizes itemX from menuLabels at level 0, or from menuItems[tab] at levels 1 and 2. Level 2
     * changes neither selectedIndex nor the right command, so the row chosen at level 1 stays
     * selected.
     */
    private void switchMenu(int menu, int tab) {

        if (menu == 0) {
            // Any menu value other than 0, 1 or 2 keeps the old itemX.
            itemX = new int[menuLabels.length];
        } else if (menu == 1) {
            itemX = new int[menuItems[tab].length];
        } else if (menu == 2) {
            itemX = new int[menuItems[tab].length];
        }
        currentMenu = menu;
        int i = 0;
        for (; i < itemX.length; ++i) {
            itemX[i] = GameCanvas.wdith >> 1;
        }

        if (menu == 0) {
            this.selectedIndex = tab;
            updateScrollLimits(tab, itemX.length);
            // At level 0 the tab argument is the row to select, which is how going back lands on
            // the tab that was open.
            this.rightCommand = this.menuFirst;
        } else if (menu == 1) {
            currentTab = tab;
            this.selectedIndex = 0;
            // Scroll limits at level 1 are worked out as if the list had two more rows.
            updateScrollLimits(0, itemX.length + 2);
            this.rightCommand = this.menuSecond;
        }

        // Example: listTop 100, 7 rows of 32, hieght 320, bottomBar 30 on touch gives 100 + 224 -
        // (320 - 30 - 30 - 5) = 69 pixels of drag range.
        this.scrollMax = this.listTop + itemX.length * this.rowHeight - (GameCanvas.hieght - Screen.bottomBar - 30 - (GameCanvas.isTouch ? 5 : 0));
    }

    /**
     * The platform request is made before notifyDestroyed, so the URL is handed off before the
     * midlet ends.
     */
    static void openUrl(String url) {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * Works out where the list starts, how many rows fit and how tall the open panel is. It must
     * run after itemX is sized, because the row count caps visibleRows.
     */
    private void updateLayout() {
        int numARow;
        if (GameCanvas.isTouch) {
            this.listTop = TextRenderer.font.getLineHeight() + 80;
        } else {
            this.listTop = (GameCanvas.hieght >> 1) - 10;
        }
        this.panelTop = this.listTop - 25;
        // Without touch, the row count comes from the panel width; with touch, from the free
        // height above the bottom bar.
        numARow = (GameCanvas.panelWidth - 20) / this.rowHeight;
        this.visibleRows = numARow;
        if (GameCanvas.isTouch) {
            numARow = (GameCanvas.hieght - this.listTop - Screen.bottomBar - 10) / this.rowHeight;
            this.visibleRows = numARow;
        }
        if (numARow >= itemX.length)
            this.visibleRows = itemX.length;
        // Example: without touch, 6 rows of 20 give 6 * 20 + 35 = 155, which is capped to 154.
        this.maxScroll = this.visibleRows * this.rowHeight + 35;
        if (this.maxScroll > (GameCanvas.isTouch ? GameCanvas.hieght - Screen.bottomBar + 15 - this.listTop : 154))
            this.maxScroll = GameCanvas.isTouch ? GameCanvas.hieght - Screen.bottomBar + 15 - this.listTop : 154;
    }

    // Fills the menu texts; modes 0 and 1 also set the main menu indices and labels.
    public static void initMenuTexts(int mode) {
        if (mode == 0) {
            inviteIndex = 1;
            rankIndex = 2;
            vipIndex = 3;
            eventIndex = 4;
            fightIndex = 5;
            menuLabels = new String[]{Strings.battleLabel(), Strings.extrasLabel(), Strings.rankingLabel(),
                    Strings.clanLabel(), Strings.accountLabel(), Strings.giftLabel()};
        }
        if (mode == 1) {
            inviteIndex = 1;
            rankIndex = 2;
            vipIndex = 3;
            eventIndex = 4;
            fightIndex = 5;
            menuLabels = new String[]{Strings.battleLabel(), Strings.extrasLabel(), Strings.rankingLabel(),
                    Strings.clanLabel(), Strings.accountLabel(), Strings.giftLabel()};
        }
        menuItems[0] = new String[]{Strings.roomModesLabel(), Strings.quickJoinLabel(), Strings.upgradeLabel(),
                Strings.playerListLabel(), Strings.equipmentLabel(), Strings.luckyWheelLabel()};
        menuItems[eventIndex] = new String[]{Strings.accountModesLabel(), Strings.accountInfoLabel(),
                Strings.accountStatusLabel(), Strings.missionsLabel(), "B\u1ea2N TH\u00c2N",
                Strings.accountListLabel(), Strings.changeInfoLabel()};
        menuItems[6] = new String[]{Strings.allRoomsLabel(), Strings.quickRoomsLabel(), "1 VS 1", "2 VS 2",
                "3 VS 3", "4 VS 4", Strings.specialRoomsLabel()};
        menuItems[inviteIndex] = new String[]{Strings.spinLabel(), Strings.rewardsLabel(), Strings.rankingsLabel(),
                Strings.questsLabel(), "SU KIEN"};
    }

    /**
     * Sets visibleRows and the scrollTarget that brings row index into view; it returns early with
     * target 0 when rowHeight is not yet set or when the whole list fits.
     */
    private void updateScrollLimits(int index, int count) {
        if (this.rowHeight <= 0) {
            this.scrollTarget = 0;
            return;
        }

        int rows = GameCanvas.isTouch ? (GameCanvas.hieght - this.listTop - Screen.bottomBar - 10) / this.rowHeight : (GameCanvas.panelWidth - 20) / this.rowHeight;
        // At most 6 rows are ever shown at once.
        if (rows > 6)
            rows = 6;
        if (rows > count)
            rows = count;
        this.visibleRows = rows;
        if (count <= rows) {
            this.scrollTarget = 0;
            return;
        }

        // keep the selected row centred in the visible area
        this.scrollTarget = index * this.rowHeight - this.scrollOffset / 2;
        if (GameCanvas.isTouch && index !=0) {
            this.scrollTarget += 10;
        }

        int visibleHeight = this.visibleRows * this.rowHeight;

        if (this.scrollTarget > count * this.rowHeight - visibleHeight)
            this.scrollTarget = count * this.rowHeight - visibleHeight;
        if (this.scrollTarget < 0)
            this.scrollTarget = 0;
    }

    @Override
    public final void onShow() {
        ConfigScreen.unused = true;
        this.actionDone = false;
        // updateLayout must run first, because resetScroll uses listTop to compute scrollMax.
        this.updateLayout();
        this.resetScroll();
        super.onShow();
    }

    // Eases scrollPos towards scrollTarget using a 4-bit fractional accumulator.
    @Override
    public final void animateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            this.scrollStep = this.scrollTarget - this.scrollPos << 2;
            this.scrollFrac += this.scrollStep;
            this.scrollPos += this.scrollFrac >> 4;
            this.scrollFrac &= 15;
        }
    }

    @Override
    public final void handleInput() {
        // No input is taken while the panel is opening or closing.
        if (this.scrolling) return;
        if (this.pendingSelect) return;
        boolean rowChanged = false;
        int newRow;
        // Up key: from row 0 selectedIndex is first set to the row count, so the decrement wraps
        // it to the last row. The flag is cleared so that one press moves one row.
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            if (this.selectedIndex - 1 < 0)
                this.selectedIndex = itemX.length;
            --this.selectedIndex;
            rowChanged = true;
        } else if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            // Down key wraps from the last row back to row 0.
            if (this.selectedIndex + 1 > itemX.length - 1)
                this.selectedIndex = 0;
            else
                ++this.selectedIndex;
            rowChanged = true;
        }

        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = this.scrollPos;
                this.dragging = true;
            }
            // Dragging upward (pressY above yTouch) raises the target. The result is kept within
            // 0..scrollMax.
            newRow = this.dragStart + (GameCanvas.pressY - (GameCanvas.yTouch));
            this.scrollTarget = newRow;
            if (this.scrollTarget > this.scrollMax)
                this.scrollTarget = this.scrollMax;
            if (this.scrollTarget < 0)
                this.scrollTarget = 0;
        }

        if (GameCanvas.onClick) {
            this.dragging = false;
            // Counts as a tap only when the finger moved less than 10 pixels and the press landed
            // inside the visible list.
            if (Math.abs(GameCanvas.pressY - (GameCanvas.yTouch)) < 10 && GameCanvas.checkClick(0, this.listTop, GameCanvas.wdith, this.visibleRows * this.rowHeight)) {
                // Example: yTouch 150, listTop 100, scrollPos 40, rowHeight 32 gives (150 - 100 +
                // 40) / 32 = row 2.
                newRow = (GameCanvas.yTouch - this.listTop + this.scrollPos) / this.rowHeight;
                if (newRow < 0) newRow = 0;
                if (newRow > itemX.length - 1) {
                    newRow = itemX.length - 1;
                }
                // The first tap only highlights a row; tapping the highlighted row again confirms
                // it.
                if (this.selectedIndex != newRow) {
                    this.selectedIndex = newRow;
                } else {
                    this.requestSelect(true);
                }
            }
        }

        // Only key moves re-centre the list; taps leave the scroll where it is.
        if (rowChanged) this.updateScrollLimits(this.selectedIndex, itemX.length);

        super.handleInput();
        Screen.refreshScreen();

    }

    @Override
    public final void paintMenu(Graphics graphics) {

        Background.paintSky(graphics);
        Background.paintHills(graphics);
        SceneDecor.drawScene(graphics);
        super.paintMenu(graphics);
        // Once a choice has been handed off, only the scenery and the base screen are painted.
        if (this.actionDone)
            return;

        Screen.paintPanel(graphics, this.panelTop, 3, this.scrollY, null);
        TextRenderer.versionFont.drawText(graphics, "2.4.2", GameCanvas.wdith - 2, 2, 1);
        if (GameMenuScreen.currentMenu == 1 || GameMenuScreen.currentMenu == 2) {

            // centre of the player info block
            int cy;
            int cx;
            if (!GameCanvas.isTouch) {
                cy = GameCanvas.hieght / 2 - 80;
                cx = GameCanvas.wdith >> 1;
            } else {
                cx = GameCanvas.wdith >> 1;
                cy = TextRenderer.font.getLineHeight() + 10;
            }
            // The player block (rank icon, animated tank, name, level, power and experience)
            // appears only on tab 0 and on screens at least 200 pixels wide.
            if (GameMenuScreen.currentTab == 0 && GameCanvas.wdith >= 200) {

                int rank = TerrainMidlet.myInfo.rank;
                PlayerMapScreen.drawIcon(graphics, rank, cx - 60, cy - 1, 17);
                PlayerInfo info = TerrainMidlet.myInfo;
                boolean varIsVip = TerrainMidlet.isVip[info.index];
                GlassSet avatar = varIsVip ? info.vipAvatar : info.avatar;
                // Alternates the frame: ticks 0 to 2 of every 5 use frame 4, and ticks 3 and 4 use
                // frame 5.
                int skillFrame = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
                Tank.drawGunIcon(graphics, info.index, skillFrame, cx - 60, cy + 40, 0, avatar);
                TextRenderer.font.drawText(graphics, Strings.nameLabel() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level, cx - 40, cy - 6, 0);
                graphics.drawImage(Screen.icon, cx - 40, cy + 9, 0);
                TextRenderer.font.drawText(graphics, String.valueOf(info.power), cx - 20, cy + 14, 0);
                TextRenderer.font.drawText(graphics, TerrainMidlet.myInfo.expCurrent + Strings.expLabel() + " - " + TerrainMidlet.myInfo.expMax + " " + Strings.expUnit(), cx - 40, cy + 28, 0);
            }
            if(!GameCanvas.isTouch) {
                TextRenderer.labelFont.drawText(graphics, menuLabels[GameMenuScreen.currentTab], GameCanvas.wdith>>1, 5, 2);
            }
        }
        this.listWidth = 152;
        int listX = GameCanvas.wdith / 2 - this.listWidth / 2;
        // The clip height is scrollOffset, so rows appear gradually as the panel opens. The
        // translate below is undone at the end of the method.
        graphics.setClip(listX+5, this.listTop, this.listWidth-10, this.scrollOffset);
        graphics.translate(0, -this.scrollPos);
        int baseX = GameCanvas.isTouch ? 5 : 0;
        int rowY;
        // The highlight bar and cursors are hidden while a selection is closing the panel.
        if(!this.pendingSelect) {
            graphics.setColor(0x337dff);
            graphics.fillRect(listX, this.listTop+this.selectedIndex*this.rowHeight+baseX, this.listWidth, 22);
            rowY = this.listTop+this.selectedIndex*this.rowHeight+baseX;
            graphics.drawImage(GameState.cursorImage, listX, rowY, 0);
            // A second copy of the cursor is drawn rotated 180 degrees and anchored top-right at
            // the right edge of the bar.
            graphics.drawRegion(GameState.cursorImage, 0, 0, 14, 21, 3, listX+this.listWidth, rowY, 24);
        }
        int y;
        for(int i=0; i<itemX.length; ++i) {
            y = this.listTop + this.rowHeight * i + baseX;
            if(GameMenuScreen.currentMenu == 0) {
                String text1 = menuLabels[i];
                int codePoints = TextRenderer.measureFont.measureWidth(text1);
                // labels wider than 85 px slide back and forth
                if(codePoints > 85) {
                    int length = codePoints - 85;
                    Rect blinkRect = this.blink;
                    int cY = blinkRect.x + blinkRect.y;
                    blinkRect.x = cY;
                    if(blinkRect.y == -1 && Math.abs(blinkRect.x) > length) {
                        blinkRect.y = -blinkRect.y;
                    }
                    if(blinkRect.y == 1) {
                        if(blinkRect.x > 5) {
                            blinkRect.y = -blinkRect.y;
                        }
                    }
                }
                int startX = this.blink.x;
                // Labels that fit are centred on itemX; wider ones are drawn left-aligned from the
                // sliding offset.
                TextRenderer.labelFont.drawText(graphics, menuLabels[i], codePoints <= 85 ? itemX[i] : listX+8+startX, this.listTop+this.rowHeight*i+baseX, codePoints <= 85 ? 2 : 0);
            } else if(GameMenuScreen.currentMenu == 1) {
                TextRenderer.labelFont.drawText(graphics, menuItems[GameMenuScreen.currentTab][i], itemX[i], y, 2);
            } else if(GameMenuScreen.currentMenu == 2) {
                // Level 2 rows come from slot 6 on tab 0, or from slot 7 on tab eventIndex.
                if(GameMenuScreen.currentTab == 0) {
                    TextRenderer.labelFont.drawText(graphics, menuItems[6][i], itemX[i], y, 2);
                }
                if(GameMenuScreen.currentTab == eventIndex) {
                    TextRenderer.labelFont.drawText(graphics, menuItems[7][i], itemX[i], y, 2);
                }
            }
        }
        if (TerrainMidlet.myInfo.notice != 0L) {
            Screen.paintNotice(graphics);
        }
        graphics.translate(0, this.scrollPos);
    }

    // Runs the open/close animation of the list and, once closed, performs the pending selection.
    @Override
    public final void update() {
        Camera.cameraTick += 3;
        GameState.playerFx.update();
        this.animateScroll();
        SceneDecor.moveSprites();
        SceneDecor.moveClouds();
        this.handleInput();
        if (this.scrolling) {
            if (this.visibleRows > 6)
                this.visibleRows = 6;
            int h = this.visibleRows * this.rowHeight;
            // Opening grows by a quarter of maxScroll each frame. Example: maxScroll 154 from 50
            // goes 88, 126, then 164, which is clamped to 154, so it opens in three frames.
            this.scrollY += this.maxScroll / 4;
            this.scrollOffset = this.scrollY - 30;
            if (this.scrollOffset > h)
                this.scrollOffset = h;
            if (this.scrollY > this.maxScroll) {
                this.scrollY = this.maxScroll;
                this.scrollOffset = h;
                this.scrolling = false;
            }
        }
        if (this.pendingSelect) {
            // Closing shrinks by the same step. The clip drops to 0 once it falls below 40, and
            // the choice runs once scrollY is below 38.
            this.scrollY -= this.maxScroll / 4;
            this.scrollOffset = this.scrollY - 30;
            if (this.scrollOffset < 40)
                this.scrollOffset = 0;
            if (this.scrollY < 38) {
                this.scrollY = 38;
                this.scrollOffset = 0;
                if (this.selectFlag) {
                    // debug text, built but never printed
                    StringBuffer buffer = new StringBuffer("[hq] currMenu= ");
                    buffer.append(GameMenuScreen.currentMenu);
                    buffer.append(" select= ");
                    buffer.append(this.selectedIndex);
                    if (GameMenuScreen.currentMenu == 0) {
                        if(this.selectedIndex == 0) {
                            this.actionDone = false;
                            // Rows 0 and inviteIndex open their sub-lists, with the row number
                            // used as the tab.
                            this.switchMenu(1, this.selectedIndex);
                        } else if(this.selectedIndex == inviteIndex) {
                            this.actionDone = false;
                            this.switchMenu(1, this.selectedIndex);
                        } else if(this.selectedIndex == rankIndex) {
                            this.actionDone = true;
                            ServerMessages.getInstance().sendByteText((byte)0, "");
                            GameCanvas.sendDialogWating(Strings.waitMessage());
                        } else if(this.selectedIndex == GameMenuScreen.shopIndex) {
                            ScrollListScreen.instance.onEnter(this);
                        } else if(this.selectedIndex == teamIndex) {
                            this.actionDone = true;
                            GameCanvas.sendYesNo(Strings.confirmMessage(), new ConfirmQuitCommand(this));
                        } else if(this.selectedIndex == GameMenuScreen.vipIndex) {
                            this.actionDone = true;
                            PlayerInfo player = TerrainMidlet.myInfo;
                            // A positive clan id is sent to the server; otherwise the player only
                            // gets an information dialog.
                            if(player.clanId > 0) {
                                ServerMessages.getInstance().sendShort(player.clanId);
                                LevelListScreen.paused = true;
                            } else {
                                GameCanvas.sendDialog("Vui l\u00f2ng l\u00ean trang ch\u1ee7 gamesite.example - B\u1ea3n Th\u00e2n - Bi\u1ec7t \u0110\u1ed9i \u0111\u1ec3 tham gia");
                            }
                        } else if(this.selectedIndex == eventIndex) {
                            this.switchMenu(1, this.selectedIndex);
                        } else if(this.selectedIndex == fightIndex) {
                            this.actionDone = true;
                            if (BoxPickScreen.instance == null) BoxPickScreen.instance = new BoxPickScreen();
                            BoxPickScreen.instance.onEnter();
                        }
                    } else if(GameMenuScreen.currentMenu == 1) {
                        if(GameMenuScreen.currentTab == 0) {
                            this.actionDone = true;
                            // Rows of tab 0: 0 opens level 2 with slot 6, 1 sends a heartbeat and
                            // waits, 2 opens the upgrade screen, 3 marks the screen as leaving and
                            // sends a request, 4 opens the equipment panel, and 5 opens the spin
                            // wheel.
                            if(this.selectedIndex != 0) {
                              if(this.selectedIndex != 1) {
                                if(this.selectedIndex != 2) {
                                  if(this.selectedIndex != 3) {
                                    if(this.selectedIndex != 4) {
                                      if(this.selectedIndex == 5) {
                                        if(SpinWheelScreen.instance == null) {
                                          SpinWheelScreen.instance = new SpinWheelScreen();
                                        }
                                        SpinWheelScreen.instance.enterScene(instance);
                                      }
                                    } else {
                                      this.actionDone = true;
                                      // An existing panel is reloaded and shown. Without one, the
                                      // equipment data is requested from the server instead.
                                      if(EquipPanel.instance != null) {
                                        EquipPanel.instance.reloadFromSave();
                                        EquipPanel.instance.onShow(this);
                                      } else {
                                        ServerMessages.getInstance().sendDataDownloadStep((byte) 6, (byte) 0);
                                      }
                                    }
                                  } else {
                                    this.actionDone = true;
                                    GameMenuScreen.leaving = true;
                                    ServerMessages.getInstance().sendNoArgs99();
                                    GameCanvas.sendDialog(Strings.waitMessage());
                                  }
                                } else {
                                  UpgradeScreen.instance.enter(this);
                                }
                              } else {
                                ServerMessages.getInstance().sendHeartbeat();
                                GameCanvas.sendDialogWating(Strings.waitMessage());
                              }
                            } else {
                              this.actionDone = false;
                              this.switchMenu(2, 6);
                            }
                        } else if(GameMenuScreen.currentTab == eventIndex) {
                          this.actionDone = true;
                          switch(this.selectedIndex) {
                                case 0:
                                  this.actionDone = false;
                                  this.switchMenu(2, 7);
                                  break;
                                case 1:
                                  ServerMessages.getInstance().sendRequest29();
                                  GameCanvas.sendDialogWating(Strings.waitMessage());
                                  break;
                                case 2:
                                  LevelListScreen.paused = false;
                                  GameCanvas.sendDialog(Strings.waitMessage());
                                  ServerMessages.getInstance().sendByteE((byte)0);
                                  break;
                                case 3:
                                  if (MissionScreen.instance == null) MissionScreen.instance = new MissionScreen();
                                  ServerMessages.getInstance().sendOptionalByte((byte)0, (byte)-1);
                                  GameCanvas.sendDialog(Strings.waitMessage());
                                  break;
                                case 4:
                                  ServerMessages.getInstance().sendAchievementsRequest(TerrainMidlet.myInfo.slotId);
                                  GameCanvas.sendDialog(Strings.waitMessage());
                                  break;
                                case 5:
                                  ScrollListScreen.instance.onEnter(this); break;
                                case 6: {
                                  // three-step text input; answers are collected into the array
                                  String[] answers = new String[3];
                                  String[] prompts = {Strings.oldValuePrompt(), Strings.newValuePrompt(), Strings.confirmValuePrompt()};
                                  // Shows the first of three prompts. The confirm action receives
                                  // both arrays, so it can store each answer and move on to the
                                  // next prompt.
                                  GameCanvas.fromInput.show(prompts[0], new InputConfirmAction(this, answers, prompts), new CancelInputAction(), 2);
                                  // Makes this input form the active input handler so it receives
                                  // the keys.
                                  GameCanvas.inputSystem = GameCanvas.fromInput;
                                  break;
                                }
                                default:
                                  break;
                            }
                        } else if(GameMenuScreen.currentMenu == inviteIndex) {
                            this.actionDone = true;
                            switch(this.selectedIndex) {
                            case 0:
                                this.actionDone = true;
                                if (SpinScreen.instance == null) SpinScreen.instance = new SpinScreen();
                                SpinScreen.resetBets();
                                SpinScreen.instance.onEnter(this);
                                break;
                            case 1:
                                this.actionDone = true;
                                ServerMessages.getInstance().sendNoArgs103();
                                GameCanvas.sendDialog(Strings.waitMessage());
                                break;
                            case 2:
                                this.actionDone = true;
                                ServerMessages.getInstance().sendLongs((byte)0, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Strings.waitMessage());
                                break;
                            case 3:
                                this.actionDone = true;
                                ServerMessages.getInstance().sendOptionalPair((byte)0, (byte)-1, (byte)-1);
                                GameCanvas.sendDialog(Strings.waitMessage());
                                break;
                            case 4:
                                this.actionDone = true;
                                ServerMessages.getInstance().sendLongs((byte)3, (byte)-1, -1L, -1L);
                                GameCanvas.sendDialog(Strings.waitMessage());
                                break;
                            default:
                                break;
                            }
                        }
                    } else if(GameMenuScreen.currentMenu == 2) {
                        this.actionDone = true;
                        if(GameMenuScreen.currentTab == 0) {
                            // Row 0 sends -1, row 2 sends 1, and so on.
                            byte index = (byte)(this.selectedIndex-1);
                            ServerMessages.getInstance().sendFlag(index);
                            GameCanvas.sendDialogWating(Strings.waitMessage());
                        } else if(GameMenuScreen.currentTab == eventIndex) {
                            ServerMessages.getInstance().sendFlagValue((byte) this.selectedIndex, 0);
                        }
                    }
                    // The layout is recomputed because the choice may have resized itemX.
                    this.updateLayout();
                } else {
                    // Going back steps down one level, never below 0, and keeps currentTab so
                    // level 0 reselects the tab that was open.
                    int m = GameMenuScreen.currentMenu - 1;
                    if (m < 0)
                        m = 0;
                    this.switchMenu(m, GameMenuScreen.currentTab);
                    this.updateLayout();
                }
                this.pendingSelect = false;
                // The panel reopens only if the choice stayed within this menu.
                if (!this.actionDone)
                    this.scrolling = true;
            }
        }
    }

    /**
     * The choice does not run here. update runs it after the close animation, with true meaning
     * confirm and false meaning go back one level.
     */
    public final void requestSelect(boolean selectFlag) {
        this.actionDone = false;
        this.pendingSelect = true;
        this.selectFlag = selectFlag;
    }

    public final void resetScroll() {
        this.actionDone = false;
        this.scrolling = true;
        // The opening animation starts from a height of 50.
        this.scrollY = 50;
        this.scrollMax = this.listTop + itemX.length * this.rowHeight - (GameCanvas.hieght - Screen.bottomBar - 30 - (byte)(GameCanvas.isTouch ? 5 : 0));
    }

    protected final void cancel() {
        // Confirms the selected row, the same as tapping it a second time.
        this.requestSelect(true);
    }

    public final void openShop() {
        // The shop screen is created the first time it is needed and reused after that.
        if (EquipShopScreen.instance == null) {
            EquipShopScreen.instance = new EquipShopScreen();
        }
        EquipShopScreen.instance.onEnter(this);
    }
}
