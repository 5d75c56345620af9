/*
 * Runs the lobby menu as a list with three levels: the tabs (0), one tab's items (1) and a mode
 * sub-list (2). The list sits in a panel that slides open and shut. handleInput only moves the
 * cursor or arms a selection. update plays the closing slide, and once the panel has shrunk it
 * dispatches the chosen item to another screen or a ServerMessenger request, then sets isScrolling
 * so the panel slides open again. setMenu picks the level and rebuilds itemPositions, layoutItems
 * sizes the panel, and computeScroll and updateScroll ease the list offset toward the cursor. The
 * static label tables from loadMenuLabels must be filled before a GameMenu is built.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class GameMenu extends BaseScreen
{

    /**
     * Cursor row within the current level; keys wrap it and taps clamp it to
     * 0..itemPositions.length-1.
     */
    int selectedIndex;
    /**
     * Y passed to drawPanel; always 25 pixels above listTop.
     */
    private int topY;
    /**
     * Panel height in the slide animation: resetScroll starts it at 50, opening grows it up to
     * maxHeight and closing shrinks it down to 38.
     */
    private int scrollY;
    private int maxHeight;
    /**
     * Right command at levels 1 and 2 (back caption).
     */
    private MenuCommand mainList;
    /**
     * Right command at level 0 (exit caption).
     */
    private MenuCommand tabList;
    /**
     * Pixel height of one row, 32 for touch and 20 for keypad; it is 0 until the constructor sets
     * it, which computeScroll guards against.
     */
    private int rowHeight;
    /**
     * Screen Y of the first row, set by layoutItems.
     */
    private int listTop;
    /**
     * Rows that fit in the panel, capped at 6 and at the item count by computeScroll and update.
     */
    private int visibleRows;
    public static GameMenu instance;
    /**
     * The tab positions that update compares the chosen tab index against; loadMenuLabels assigns
     * them.
     */
    private static byte buyIndex = 0;
    public static byte inviteIndex = 0;
    private static byte rankIndex = 0;
    private static byte guildIndex = 0;
    private static byte teamIndex = 0;
    private static byte missionIndex = 0;
    public static byte mailIndex = 0;
    public static String eventTitle = "SỰ KIỆN";
    public static String labelA;
    public static String labelB;
    /**
     * Row labels per tab: slot 0 is the main tab, slots buyIndex and teamIndex hold those tabs'
     * items, and slot 6 holds the battle modes shown at level 2.
     */
    public static String[][] menuLabels = new String[8][];
    /**
     * Menu level, 0 to 2; static, so every GameMenu shares it.
     */
    private static int currentMenu = 0;
    /**
     * Tab whose items are listed at levels 1 and 2.
     */
    private static int currentTab = 0;
    /**
     * Set when the restart item is sent; refresh opens the pick list once and clears it.
     */
    public static boolean restartPending = false;
    public static String[] tabLabels;
    /**
     * One X per row of the current level, all half the screen width; its length is the row count
     * that every loop and clamp uses.
     */
    private static int[] itemPositions;
    public static boolean menuFlag = false;
    /**
     * Marquee state for over-wide tab labels: posX is the current shift and posY the step (+1 or
     * -1).
     */
    private Region pulse;
    /**
     * True while the panel slides shut after a selection; input is ignored until update finishes
     * the slide.
     */
    private boolean selectPending;
    /**
     * True while the panel slides open; input is ignored until update finishes the slide.
     */
    private boolean isScrolling;
    /**
     * Chosen from setPendingSelect: true dispatches the cursor's item, false steps back one level.
     */
    private boolean fromTouch;
    /**
     * True once an item has handed control elsewhere; paint then skips the panel and update does
     * not reopen it.
     */
    public boolean handled;
    /**
     * Offset that updateScroll eases scrollOffset toward; computeScroll sets it from the cursor
     * and a drag sets it from the touch.
     */
    private int scrollTarget;
    private int scrollOffset;
    /**
     * Sub-pixel remainder (low 4 bits) kept between updateScroll frames.
     */
    private int scrollFraction;
    private int scrollDelta;
    /**
     * Largest offset a drag may reach: list bottom minus the usable screen height.
     */
    private int maxScroll;
    /**
     * Visible list height during the slide, used as the clip height in paint; it is 0 while the
     * panel is shut.
     */
    private int scrollVelocity;
    private int panelWidth;
    /**
     * scrollOffset at the start of a drag, so the drag is applied relative to it.
     */
    private int touchStartScroll;
    private boolean touchActive;

    /**
     * tabLabels must already be filled by loadMenuLabels, because setMenu(0, 0) reads its length.
     * rowHeight is still 0 at that call, so computeScroll takes its zero branch; onEnter later
     * runs layoutItems and resetScroll with the real row height.
     */
    public GameMenu()
    {
        this.pulse = new Region(0, 1);
        currentMenu = 0;
        currentTab = 0;
        this.setMenu(0, 0);
        RefreshAction refreshAction = new RefreshAction(this);
        this.mainList = new MenuCommand(Strings.backCaption(), new ResumeStateAction(this));
        this.tabList = new MenuCommand(Strings.exitCaption(), new OpenMenuCommand(this));
        this.leftCommand = new MenuCommand(Strings.menuCaption(), refreshAction);
        this.centerCommand = new MenuCommand("", refreshAction);
        // Starts at level 0, so the right command is the exit one.
        this.rightCommand = this.tabList;

        // refresh the player's info, with the VIP extras when the character is VIP
        {
          PlayerInfo info = TerrainMidlet.myInfo;
          info.refresh();
          if (TerrainMidlet.isVip[info.characterType])
          {
            info.refreshVip();
          }
        }

        // Touch rows are taller so a finger can hit them; every row-to-pixel step uses this value.
        this.isActive = true;
        // rowHeight changes based on input mode (touch vs keypad)
        if (GameCanvas.isTouch)
        {
            this.rowHeight = 32;
        }
        else
        {
            this.rowHeight = 20;
        }
    }

    /**
     * Builds a local battle with two players of the local character type, both wearing
     * equipIds[0..4], so equipIds needs at least 5 entries. The players go into BoardRoomScreen's
     * list and the level is started, then entity 0 is set up as a computer-driven player with 70
     * hp.
     */
    public static void startBattle(byte type, long[] levelArgs, long[] playerArgs, long[] extraArgs, long[] equipIds)
    {
        // Clears any players from a previous room so only these two take part.
        BoardRoomScreen.instance.players.removeAllElements();
        PlayerInfo self = new PlayerInfo();
        self.name = "";
        self.characterType = TerrainMidlet.myInfo.characterType;
        self.level = 1L;
        self.initSlots();

        int slot;
        for (slot = 0; slot < 5; ++slot)
        {
            self.equipment[self.characterType][slot] = equipIds[slot];
        }

        self.refresh();
        BoardRoomScreen.instance.players.addElement(self);
        PlayerInfo enemy = new PlayerInfo();
        enemy.name = "Enemy";
        enemy.characterType = TerrainMidlet.myInfo.characterType;
        enemy.level = 1L;
        enemy.initSlots();

        for (slot = 0; slot < 5; ++slot)
        {
            enemy.equipment[enemy.characterType][slot] = equipIds[slot];
        }

        enemy.refresh();
        BoardRoomScreen.instance.players.addElement(enemy);

        // GameScreen is created on first use and reused after that.
        if (GameScreen.instance == null)
        {
            GameScreen.instance = new GameScreen();
        }

        GameScreen.instance.initLevel(type, levelArgs, playerArgs, extraArgs, 0L);
        GameScreen.instance.onEnter();
        GameScreen.hideHud = true;
        GameScreen.inputHandler.setMode(0);
        EntityManager.selectEntity((byte) 0);
        Player player = EntityManager.entities[0];
        // Entity 0 is taken off player control even though it is the local side.
        player.isPlayerControlled = false;
        player.pathPoints = BoardRoomScreen.newZeroSlots();
        GameScreen.stage = 0;
        EntityManager.entities[0].hp = 70;
        GameScreen.playerIndex = 0;
    }

    /**
     * Switches to a level. Level 0 sizes the list from tabLabels, and levels 1 and 2 from
     * menuLabels[index]. Only levels 0 and 1 reset the cursor and the right command; level 2 keeps
     * them. Any other level value keeps the old itemPositions.
     */
    private void setMenu(int menu, int index)
    {
        if (menu == 0)
        {
            this.itemPositions = new int[this.tabLabels.length];
        }
        else if (menu == 1)
        {
            this.itemPositions = new int[menuLabels[index].length];
        }
        else if (menu == 2)
        {
            this.itemPositions = new int[menuLabels[index].length];
        }

        currentMenu = menu;

        // Every row is anchored at the horizontal centre.
        for (int i = 0; i < this.itemPositions.length; ++i)
        {
            this.itemPositions[i] = GameCanvas.wdith / 2;
        }

        if (menu == 0)
        {
            this.selectedIndex = index;
            this.computeScroll(index, this.itemPositions.length);
            this.rightCommand = this.tabList;
        }
        else if (menu == 1)
        {
            // At level 1 index is the tab, so currentTab changes here. At level 2 index is a
            // menuLabels slot (6 or 7), and currentTab stays on the tab that opened it.
            currentTab = index;
            this.selectedIndex = 0;
            // Scroll is computed as if there were two extra rows.
            this.computeScroll(0, this.itemPositions.length + 2);
            this.rightCommand = this.mainList;
        }

        // Example: 6 rows of 20 with listTop 110, screen height 240, barHeight 20 and keypad input
        // gives 110+120-(240-20-30-0) = 40, so a drag can move the list at most 40 pixels.
        this.maxScroll = this.listTop + this.itemPositions.length * this.rowHeight - (GameCanvas.hieght - GameMenu.barHeight - 30 - (GameCanvas.isTouch ? (byte) 5 : (byte) 0));
    }

    /**
     * MIDP may hold back a platformRequest until the MIDlet exits, so the app is destroyed right
     * after the request.
     */
    static void openUrl(String url)
    {
        TerrainMidlet.midlet.platformRequest(url);
        TerrainMidlet.midlet.notifyDestroyed();
    }

    /**
     * Sets listTop, topY, visibleRows and maxHeight for the current row count. It must rerun after
     * setMenu changes the number of rows.
     */
    private void layoutItems()
    {
        // Touch puts the list below the info line plus an 80-pixel gap; keypad puts it 10 pixels
        // above mid-screen.
        this.listTop = GameCanvas.isTouch ? TextRenderer.infoFont.getHeight() + 80 : GameCanvas.hieght / 2 - 10;
        this.topY = this.listTop - 25;
        this.visibleRows = (GameCanvas.hieght - 20) / this.rowHeight;

        if (GameCanvas.isTouch)
        {
            this.visibleRows = (GameCanvas.hieght - this.listTop - GameMenu.barHeight - 10) / this.rowHeight;
        }

        if (this.visibleRows >= this.itemPositions.length)
        {
            this.visibleRows = this.itemPositions.length;
        }

        // Panel height is the rows plus 35 for borders. Example: keypad, screen height 240, 6 rows
        // gives 220/20 = 11, capped to 6, and 6*20+35 = 155, which the 154 cap below trims to 154.
        this.maxHeight = this.visibleRows * this.rowHeight + 35;

        // Keypad panels stop at 154 pixels. Touch panels stop where the bottom bar begins (plus
        // 15).
        if (this.maxHeight > (GameCanvas.isTouch ? GameCanvas.hieght - GameMenu.barHeight + 15 - this.listTop : 154))
        {
            this.maxHeight = GameCanvas.isTouch ? GameCanvas.hieght - GameMenu.barHeight + 15 - this.listTop : 154;
        }
    }

    /**
     * Modes 0 and 1 set the same tab order and labels. Any other mode leaves tabLabels and the tab
     * indices as they were, but still rebuilds the row tables.
     */
    public static void loadMenuLabels(int mode)
    {
        if (mode == 0)
        {
            buyIndex = 1;
            rankIndex = 2;
            guildIndex = 3;
            teamIndex = 4;
            missionIndex = 5;
            tabLabels = new String[]{Strings.tabMain(), Strings.tabBuy(), Strings.tabRank(), Strings.tabGuild(), Strings.tabTeam(), Strings.tabMission()};
        }

        if (mode == 1)
        {
            buyIndex = 1;
            rankIndex = 2;
            guildIndex = 3;
            teamIndex = 4;
            missionIndex = 5;
            tabLabels = new String[]{Strings.tabMain(), Strings.tabBuy(), Strings.tabRank(), Strings.tabGuild(), Strings.tabTeam(), Strings.tabMission()};
        }

        menuLabels[0] = new String[]{Strings.mainItemPlay(), Strings.mainItemRequest(), Strings.mainItemState(), Strings.mainItemRestart(), Strings.mainItemEquipment(), Strings.mainItemWheel()};
        // Written at teamIndex, so the tab indices above must be set first.
        menuLabels[teamIndex] = new String[]{Strings.teamItemPlay(), Strings.teamItemList(), Strings.teamItemTarget(), Strings.teamItemQuest(), "BẢN THÂN", Strings.teamItemItems(), Strings.teamItemName()};
        // The battle-mode list that level 2 shows from the main tab.
        menuLabels[6] = new String[]{Strings.modeFirst(), Strings.modeSecond(), "1 VS 1", "2 VS 2", "3 VS 3", "4 VS 4", Strings.modeLast()};
        menuLabels[buyIndex] = new String[]{Strings.buyItemBet(), Strings.buyItemRequest(), Strings.buyItemPair(), Strings.buyItemFlag(), "SU KIEN"};
    }

    /**
     * Sets scrollTarget so row index stays in view, with at most 6 visible rows. Example: keypad,
     * rowHeight 20, screen height 240 gives 11 rows, capped to 6. With count 8, index 5 and
     * scrollVelocity 0 the target is 100, clamped to 8*20-6*20 = 40.
     */
    private void computeScroll(int index, int count)
    {
        // The constructor calls this through setMenu before rowHeight is set; this avoids dividing
        // by zero.
        if (this.rowHeight <= 0)
        {
            this.scrollTarget = 0;
        }
        else
        {
            int rows;
            if (GameCanvas.isTouch)
            {
                rows = (GameCanvas.hieght - this.listTop - GameMenu.barHeight - 10) / this.rowHeight;
            }
            else
            {
                rows = (GameCanvas.hieght - 20) / this.rowHeight;
            }

            if (rows > 6)
            {
                rows = 6;
            }

            if (rows > count)
            {
                rows = count;
            }

            this.visibleRows = rows;

            // A list that fits needs no scroll.
            if (count <= rows)
            {
                this.scrollTarget = 0;
            }
            else
            {
                this.scrollTarget = index * this.rowHeight - this.scrollVelocity / 2;
                if (GameCanvas.isTouch)
                {
                    if (index != 0)
                    {
                        // On touch every row but the first is pushed 10 pixels further.
                        this.scrollTarget += 10;
                    }
                }

                if (this.scrollTarget > count * this.rowHeight - rows * this.rowHeight)
                {
                    this.scrollTarget = count * this.rowHeight - rows * this.rowHeight;
                }

                if (this.scrollTarget < 0)
                {
                    this.scrollTarget = 0;
                }
            }
        }
    }

    @Override
    public final void onEnter()
    {
        // Runs layout before resetScroll so maxScroll uses the new listTop; resetScroll also
        // starts the opening slide.
        ServerSelectScreen.confirmed = true;
        this.handled = false;
        this.layoutItems();
        this.resetScroll();
        super.onEnter();
    }

    /**
     * Eases scrollOffset a quarter of the gap per frame, carrying the remainder in 1/16 steps.
     * Example: offset 0, target 100: the step is 400/16 = 25 with remainder 0; the next frame
     * gives 300, so a step of 18 with remainder 12.
     */
    @Override
    public final void updateScroll()
    {
        if (this.scrollOffset != this.scrollTarget)
        {
            // The gap is multiplied by 4 and added to the 1/16-pixel accumulator; shifting right
            // by 4 takes whole pixels, so each frame moves a quarter of the gap.
            this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
            this.scrollFraction = this.scrollFraction + this.scrollDelta;
            this.scrollOffset += this.scrollFraction >> 4;
            this.scrollFraction &= 15;
        }
    }

    @Override
    public final void handleInput()
    {
        // Input is ignored while the panel slides open or shut, so the cursor cannot move
        // mid-animation.
        if (!this.isScrolling && !this.selectPending)
        {
            // handle keyboard navigation
            boolean cursorMoved = false;

            if (GameCanvas.inputKey[2])
            {
                GameCanvas.inputKey[2] = false;
                // Moving up from row 0 sets the index to the row count, and the decrement below
                // turns it into the last row.
                this.selectedIndex = this.selectedIndex - 1 < 0 ? this.itemPositions.length : this.selectedIndex;
                --this.selectedIndex;
                cursorMoved = true;
            }
            else if (GameCanvas.inputKey[8])
            {
                GameCanvas.inputKey[8] = false;
                // Moving down from the last row wraps to row 0.
                this.selectedIndex = this.selectedIndex + 1 <= this.itemPositions.length - 1 ? this.selectedIndex + 1 : 0;
                cursorMoved = true;
            }
            // handle touch/drag scrolling
            if (GameCanvas.onTouch)
            {
                // The first frame of a drag records the starting offset; later frames add the
                // touch delta to it, clamped to 0..maxScroll.
                if (!this.touchActive)
                {
                    this.touchStartScroll = this.scrollOffset;
                    this.touchActive = true;
                }

                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget > this.maxScroll)
                {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollTarget < 0)
                {
                    this.scrollTarget = 0;
                }
            }
            // handle click/tap selection
            if (GameCanvas.onClick)
            {
                // A release ends the drag, so the next touch records a new starting offset.
                this.touchActive = false;

                // only process as click if finger didn't drag far (< 10px movement)
                if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
                {
                    int row = this.selectedIndex;

                    if (GameCanvas.checkClick(0, this.listTop, GameCanvas.wdith, this.visibleRows * this.rowHeight)) {

                      // Converts the tap into a list row, adding the scroll offset. Example:
                      // listTop 100, rowHeight 32, offset 40, tap at Y 170 gives (70+40)/32 = row
                      // 3.
                      row = (GameCanvas.yTouch - this.listTop + this.scrollOffset) / this.rowHeight;

                    if (row < 0)
                    {
                        row = 0;
                    }

                    if (row > this.itemPositions.length - 1)
                    {
                        row = this.itemPositions.length - 1;
                    }

                    // The first tap on a row selects it, and a second tap on the same row arms the
                    // selection.
                    if (this.selectedIndex != row)
                    {
                        this.selectedIndex = row;
                    }
                    else
                    {
                        this.setPendingSelect(true);
                    }
                }
              }
            }

            // recompute scroll position if cursor moved
            if (cursorMoved)
            {
                // Only key movement recentres the list; taps leave the offset where the drag put
                // it.
                this.computeScroll(this.selectedIndex, this.itemPositions.length);
            }

            super.handleInput();
            // Touch state is cleared after each pass so one tap is not handled twice.
            BaseScreen.resetTouch();
        }
    }

    /**
     * Draws the scenery, then the panel and rows unless handled is set. At levels 1 and 2 it adds
     * a header, and on the main tab with a screen at least 200 wide it adds the player card. Rows
     * are drawn in list coordinates shifted up by scrollOffset and clipped to the panel.
     */
    @Override
    public final void paint(Graphics g)
    {
        Background.drawSky(g);
        Background.drawLand(g);
        SceneryRenderer.drawDecor(g);
        super.paint(g);

        if (!this.handled)
        {
            BaseScreen.drawPanel(g, this.topY, 3, this.scrollY, null);
            TextRenderer.versionFont.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);

            if (currentMenu == 1 || currentMenu == 2)
            {
                int x = 0;
                int y = 0;

                if (!GameCanvas.isTouch)
                {
                    y = GameCanvas.hieght / 2 - 80;
                    x = GameCanvas.wdith / 2;
                }
                else
                {
                    x = GameCanvas.wdith / 2;
                    y = TextRenderer.infoFont.getHeight() + 10;
                }

                // draw player info for main tab (tab 0)
                if (currentTab == 0 && GameCanvas.wdith >= 200)
                {
                    BoardRoomScreen.drawIcon(g, TerrainMidlet.myInfo.avatarId, x - 60, y - 1, 17);

                    PlayerInfo info = TerrainMidlet.myInfo;
                    byte type = info.characterType;
                    ItemGroup items = TerrainMidlet.isVip[type] ? info.vipItems : info.items;
                    // Alternates between pose frames 4 and 5, three ticks on and two off, to
                    // animate the avatar.
                    int frame = GameCanvas.gameTick % 5 <= 2 ? 4 : 5;
                    Player.drawItem(g, type, frame, x - 60, y + 40, 0, items);

                    TextRenderer.infoFont.drawString(g, Strings.nameLabel() + ": " + TerrainMidlet.myInfo.name + "-Level: " + TerrainMidlet.myInfo.level, x - 40, y - 6, 0);
                    g.drawImage(BaseScreen.moneyIcon, x - 40, y + 9, 0);
                    TextRenderer.infoFont.drawString(g, String.valueOf(info.money), x - 20, y + 14, 0);
                    TextRenderer.infoFont.drawString(g, TerrainMidlet.myInfo.money + Strings.coinUnit() + " - " + TerrainMidlet.myInfo.gold + Strings.gemUnit(), x - 40, y + 28, 0);
                }

                if (!GameCanvas.isTouch)
                    TextRenderer.menuFont.drawString(g, tabLabels[currentTab], GameCanvas.wdith / 2, 5, 2);
            }

            // The panel is a fixed 152 pixels wide, centred on the screen.
            this.panelWidth = 152;
            int left = GameCanvas.wdith / 2 - this.panelWidth / 2;

            // The clip height follows scrollVelocity, so rows appear as the panel opens and vanish
            // as it closes.
            g.setClip(left + 5, this.listTop, this.panelWidth - 10, this.scrollVelocity);

            // draw scrolled item list
            int offset = this.scrollOffset;
            // Rows are drawn at list Y; translating by -offset scrolls them, and the translate at
            // the end of paint undoes it.
            g.translate(0, -offset);
            byte rowShift = (byte)(GameCanvas.isTouch ? 5 : 0);
            // The highlight is hidden while a selection is closing the panel.
            if (!this.selectPending)
            {
                g.setColor(3374591);
                // Fills a 22-pixel bar behind the cursor row.
                g.fillRect(left, this.listTop + this.selectedIndex * this.rowHeight + rowShift, this.panelWidth, 22);

                g.drawImage(GameScreen.arrowMenuImg, left, this.listTop + this.selectedIndex * this.rowHeight + rowShift, 0);
                // Draws the same arrow turned 180 degrees (MIDP transform 3) with its top-right
                // corner at the panel's right edge.
                g.drawRegion(GameScreen.arrowMenuImg, 0, 0, 14, 21, 3, left + this.panelWidth, this.listTop + this.selectedIndex * this.rowHeight + rowShift, 24);

              }

            for (int i = 0; i < this.itemPositions.length; ++i)
            {
                if (currentMenu == 0)
                {
                    String label = tabLabels[i];
                    int labelWidth = TextRenderer.measureFont.getWidth(label);

                    // labels wider than the panel slide back and forth
                    if (labelWidth > this.panelWidth - 67)
                    {
                        // A label wider than 85 pixels (152-67) is drawn left-aligned and shifted
                        // by pulse.posX. The shift runs left until it passes the overflow and then
                        // right until it passes 5. The shared pulse steps once for each wide label
                        // drawn in a frame.
                        int overflow = labelWidth - (this.panelWidth - 67);
                        this.pulse.posX += this.pulse.posY;

                        if (this.pulse.posY == -1 && Math.abs(this.pulse.posX) > overflow)
                        {
                            this.pulse.posY = -this.pulse.posY;
                        }

                        if (this.pulse.posY == 1 && this.pulse.posX > 5)
                        {
                            this.pulse.posY = -this.pulse.posY;
                        }
                    }

                    int shift = this.pulse.posX;
                    // Labels that fit use the row's centre X.
                    TextRenderer.menuFont.drawString(g, label, labelWidth <= this.panelWidth - 67 ? this.itemPositions[i] : left + 8 + shift, this.listTop + this.rowHeight * i + rowShift, labelWidth <= this.panelWidth - 67 ? 2 : 0);
                }
                else if (currentMenu == 1)
                {
                    TextRenderer.menuFont.drawString(g, menuLabels[currentTab][i], this.itemPositions[i], this.listTop + this.rowHeight * i + rowShift, 2);
                }
                else if (currentMenu == 2)
                {
                    if (currentTab == 0)
                    {
                        TextRenderer.menuFont.drawString(g, menuLabels[6][i], this.itemPositions[i], this.listTop + this.rowHeight * i + rowShift, 2);
                    }

                    if (currentTab == teamIndex)
                    {
                        TextRenderer.menuFont.drawString(g, menuLabels[7][i], this.itemPositions[i], this.listTop + this.rowHeight * i + rowShift, 2);
                    }
                }
            }

           if (TerrainMidlet.myInfo.unreadCount != 0L)
            {
               BaseScreen.drawNotice(g);
            }

            // Restores the translation so later drawing is not shifted.
            g.translate(0, offset);
        }
    }

    /**
     * Steps the animations each frame and runs the panel slide. Once the closing slide ends it
     * acts on the armed selection, then sets isScrolling to slide the panel open again unless
     * handled is set.
     */
    @Override
    public final void update()
    {
        GameSettings.tick += 3;
        GameScreen.particles.update();
        this.updateScroll();
        SceneryRenderer.scrollLayers();
        SceneryRenderer.scrollClouds();

        // Opening: scrollY grows by a quarter of maxHeight per frame. Example: maxHeight 154, 6
        // rows of 20: 50, 88, 126, then 164 is clamped to 154 and the visible height is 120.
        if (this.isScrolling)
        {
            if (this.visibleRows > 6)
            {
                this.visibleRows = 6;
            }

            int panelHeight = this.visibleRows * this.rowHeight;
            this.scrollY += this.maxHeight / 4;
            this.scrollVelocity = this.scrollY - 30;

            if (this.scrollVelocity > panelHeight)
            {
                this.scrollVelocity = panelHeight;
            }

            if (this.scrollY > this.maxHeight)
            {
                this.scrollY = this.maxHeight;
                this.scrollVelocity = panelHeight;
                this.isScrolling = false;
            }
        }

        // Closing: scrollY shrinks by a quarter of maxHeight per frame. Heights under 40 are shown
        // as empty, and the action runs once scrollY falls below 38.
        if (this.selectPending)
        {
            this.scrollY -= this.maxHeight / 4;
            this.scrollVelocity = this.scrollY - 30;

            if (this.scrollVelocity < 40)
            {
                this.scrollVelocity = 0;
            }

            if (this.scrollY < 38)
            {
                this.scrollY = 38;
                this.scrollVelocity = 0;

                if (this.fromTouch)
                {
                    byte choice;

                    StringBuffer log = new StringBuffer("[hq] currMenu= " + currentMenu + " select= " + this.selectedIndex);
                    // At level 0 the cursor is a tab index. The main, buy and team tabs open their
                    // item list (level 1). The rank, guild and mission tabs hand off to a request
                    // or screen and set handled.
                    if (currentMenu == 0)
                    {
                        choice = (byte) this.selectedIndex;

                        if (choice == 0)
                        {
                            this.handled = false;
                            this.setMenu(1, choice);
                        }
                        else if (choice == buyIndex)
                        {
                            this.handled = false;
                            this.setMenu(1, choice);
                        }
                        else if (choice == rankIndex)
                        {
                            this.handled = true;
                            ServerMessenger.getInstance().sendOptionalString((byte) 0, "");
                            GameCanvas.sendDialogWating(Strings.pleaseWait());
                        }
                        else if (choice == mailIndex)
                        {
                            Tutorial.instance.onEnter();
                        }
                        else if (choice == inviteIndex)
                        {
                            this.handled = true;
                            GameCanvas.showConfirm(Strings.inviteConfirm(), new RequestAction(this));
                        }
                        else if (choice == guildIndex)
                        {
                            this.handled = true;
                            PlayerInfo info = TerrainMidlet.myInfo;

                            // A clanId above 0 means the player is in a clan; otherwise a notice
                            // is shown instead of a request.
                            if (info.clanId > 0)
                            {
                                ServerMessenger.getInstance().sendShort(info.clanId);
                                LevelScreen.clanMode = true;
                            }
                            else
                            {
                                GameCanvas.sendDialog("Vui lòng lên trang chủ gamehome.example - Bản Thân - Biệt Đội để tham gia");
                            }
                        }
                        else if (choice == teamIndex)
                        {
                            this.setMenu(1, choice);
                        }
                        else if (choice == missionIndex)
                        {
                            this.handled = true;

                            if (SettingsScreen.instance == null)
                            {
                                SettingsScreen.instance = new SettingsScreen();
                            }

                            SettingsScreen.instance.onEnter();
                        }
                    }
                    else if (currentMenu == 1)
                    {

                        // At level 1 the main tab's items are 0 play (opens the mode list), 1
                        // request, 2 state, 3 restart, 4 equipment and 5 wheel.
                        switch (currentTab)
                        {
                            case 0:
                            {
                                this.handled = true;
                                choice = (byte) this.selectedIndex;
                                if (choice == 0)
                                {
                                    this.handled = false;
                                    // Opens level 2 with the battle-mode labels in slot 6, keeping
                                    // currentTab at 0.
                                    this.setMenu(2, 6);
                                }
                                else if (choice == 1 )
                                {
                                   ServerMessenger.getInstance().sendEmpty();
                                   GameCanvas.sendDialogWating(Strings.pleaseWait());
                                }
                                else if (choice == 2)
                                {
                                    GameState.instance.open(this);
                                }
                                else if (choice == 3)
                                {
                                    this.handled = true;
                                    // The pick list opens later in refresh, once the answer to
                                    // this request has arrived.
                                    restartPending = true;
                                    ServerMessenger.getInstance().sendEmptyW();

                                    GameCanvas.sendDialog(Strings.pleaseWait());

                                }
                                else if (choice == 4 )
                                {
                                    this.handled = true;

                                    // An equipment screen already built is reloaded and reused;
                                    // otherwise the server is asked for the data first.
                                    if (EquipmentScreen.instance != null)
                                    {
                                        EquipmentScreen.instance.reload();
                                        EquipmentScreen.instance.open(this);
                                    }
                                    else
                                    {
                                        ServerMessenger.getInstance().sendStatusPair((byte) 6, (byte) 0);
                                    }
                                }
                                else if (choice == 5)
                                {
                                    if (WheelScreen.instance == null)
                                         WheelScreen.instance = new WheelScreen();
                                    WheelScreen.instance.open(instance);
                                }
                                break;
                            }
                            default:
                            {
                                // The team tab's items map, in order, to: mode list, list request,
                                // target request, quests, own profile, items screen and name
                                // entry.
                                if (currentTab == GameMenu.teamIndex)
                                {
                                    this.handled = true;

                                    switch (this.selectedIndex)
                                    {
                                        case 0:
                                        {
                                            this.handled = false;
                                            // Opens level 2 with slot 7 while currentTab stays on
                                            // the team tab.
                                            this.setMenu(2, 7);
                                            break;
                                        }

                                        case 1:
                                        {
                                            ServerMessenger.getInstance().sendEmptyAlt();
                                            GameCanvas.sendDialogWating(Strings.pleaseWait());
                                            break;
                                        }
                                        case 2:
                                        {
                                            LevelScreen.clanMode = false;
                                            GameCanvas.sendDialog(Strings.pleaseWait());
                                            ServerMessenger.getInstance().sendTarget((byte) 0);

                                            break;
                                        }

                                        case 3:
                                        {
                                            if (QuestListScreen.instance == null)
                                            {
                                                QuestListScreen.instance = new QuestListScreen();
                                            }
                                            ServerMessenger.getInstance().sendOptionalByte((byte) 0, (byte) -1);
                                            GameCanvas.sendDialog(Strings.pleaseWait());
                                            break;
                                        }

                                        case 4:
                                        {
                                            ServerMessenger.getInstance().sendId(TerrainMidlet.myInfo.playerId);
                                            GameCanvas.sendDialog(Strings.pleaseWait());
                                            break;
                                        }
                                        case 5:
                                        ItemListScreen3.instance.open(this);
                                        break;

                                        case 6:
                                        {
                                            String[] inputValues = new String[3];
                                            String title = Strings.inputTitle();
                                            String label = Strings.inputLabel();
                                            String hint = Strings.inputHint();
                                            String[] prompts = new String[]{title, label, hint};
                                            // Shows the name dialog; the form gets all three
                                            // prompts and an empty 3-entry array for the answers.
                                            GameCanvas.fromInput.show(prompts[0], new SubmitNameTask(this, inputValues, prompts), new CloseMenuAction(this), 2);
                                            GameCanvas.inputSystem = GameCanvas.fromInput;
                                            break;
                                        }

                                    }
                                }
                                else if (currentMenu == buyIndex)
                                {
                                    this.handled = true;
                                    choice = (byte) this.selectedIndex;

                                    if (choice == 0)
                                    {
                                        this.handled = true;
                                        if (BetScreen.instance == null)
                                        {
                                          BetScreen.instance = new BetScreen();
                                        }
                                      BetScreen.resetBets();
                                      BetScreen.instance.open(this);
                                    }
                                    else if (choice == 1)
                                    {
                                       this.handled = true;
                                       ServerMessenger.getInstance().sendEmptyV();
                                       GameCanvas.sendDialog(Strings.pleaseWait());
                                    }

                                    else if (choice == 2)
                                    {
                                        this.handled = true;
                                        ServerMessenger.getInstance().sendLongPair((byte)0,(byte)-1,-1,-1);
                                        GameCanvas.sendDialog(Strings.pleaseWait());
                                    }
                                    else if (choice == 3 )
                                    {
                                        this.handled = true;

                                        ServerMessenger.getInstance().sendFlagPair((byte) 0, (byte) -1, (byte) -1);
                                        GameCanvas.sendDialog(Strings.pleaseWait());
                                    }else if ( choice == 4 )
                                    {
                                        this.handled = true;
                                        ServerMessenger.getInstance().sendLongPair((byte) 3, (byte) -1, -1, -1);
                                        GameCanvas.sendDialog(Strings.pleaseWait());

                                    }
                                }
                                break;
                            }

                        }
                    }
                    else if (currentMenu == 2)
                    {
                        // At level 2 the cursor picks a mode, which is sent to the server.
                        this.handled = true;

                        if (currentTab == 0)
                        {
                            // The sent value is the row index minus one. Example: "1 VS 1" at row
                            // 2 sends 1, and row 0 sends -1.
                            choice = (byte) (this.selectedIndex - 1);
                            ServerMessenger.getInstance().sendByte(choice);
                            GameCanvas.sendDialogWating(Strings.pleaseWait());
                        }
                        else if (currentTab == GameMenu.teamIndex)
                        {
                            ServerMessenger.getInstance().sendByteAndInt((byte) this.selectedIndex, 0);
                        }
                    }

                    // The row count may have changed, so the panel is sized again.
                    this.layoutItems();
                }
                else
                {
                    // Without a confirmed selection the menu steps back one level; level 0 stays
                    // at 0.
                    byte choice = (byte) (currentMenu - 1);

                    if (choice < 0)
                    {
                        choice = 0;
                    }

                    this.setMenu(choice, currentTab);
                    this.layoutItems();
                }

                // Selection is done; from here on input is accepted again.
                this.selectPending = false;

                // Only a level change reopens the panel; a hand-off leaves it shut.
                if (!this.handled)
                {
                    this.isScrolling = true;
                }
            }
        }
    }

    /**
     * Arms a selection for update to carry out once the panel has closed. true dispatches the
     * cursor's item and false steps back a level.
     */
    public final void setPendingSelect(boolean confirmed)
    {
        this.handled = false;
        this.selectPending = true;
        this.fromTouch = confirmed;
    }

    /**
     * Starts the opening slide from height 50 and recomputes maxScroll with the current layout;
     * call it after layoutItems.
     */
    public final void resetScroll()
    {
        this.handled = false;
        this.isScrolling = true;
        this.scrollY = 50;
        this.maxScroll = this.listTop + this.itemPositions.length * this.rowHeight - (GameCanvas.hieght - GameMenu.barHeight - 30 - (GameCanvas.isTouch ? (byte) 5 : (byte) 0));
    }

    /**
     * Back uses the same confirmed path as a tap, so it carries out the cursor's item.
     */
    protected final void onBack()
    {
        this.setPendingSelect(true);
    }

    public final void openMail()
    {
        if (ItemShopScreen.instance == null)
        {
            ItemShopScreen.instance = new ItemShopScreen();
        }

        ItemShopScreen.instance.open(this);
    }

    // ---- the names the packet handlers use ----
    public static String serverNotice = "";
    public static String hotline = "";
    public static String website = "";
    public static boolean pendingLevelUp;
    /** Set while map pieces are still arriving. */
    public static boolean isPaused;

    /** The answer to "Chơi lại" (103) has filled the pick list: it opens over the menu. */
    @Override
    public void refresh() {
        // Runs only once per restart request because the flag is cleared before the screen opens.
        if (restartPending) {
            restartPending = false;
            ItemPickScreen.instance.open(this);
        }
    }

    /**
     * Kept as a second entry point to loadMenuLabels.
     */
    public static void setMode(int mode) {
        loadMenuLabels(mode);
    }

    /**
     * Kept as a second entry point to startBattle.
     */
    public static void startOfflineBattle(byte type, long[] levelArgs, long[] playerArgs, long[] extraArgs, long[] equipIds) {
        startBattle(type, levelArgs, playerArgs, extraArgs, equipIds);
    }

    /** Leaves the game: the connection closes and the login form shows. */
    public final void close() {
        // Closes the server connection first, then sets the server screen to state 2 and shows it.
        ServerConnection.getInstance().close();
        ServerSelectScreen.instance.state = 2;
        ServerSelectScreen.instance.show();
    }
}
