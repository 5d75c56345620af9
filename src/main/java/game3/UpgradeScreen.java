/*
 * Shows ten unit columns as a sliding carousel, with the selected unit's name, level and stats,
 * and sets the right command for that unit. The constructor fills the static stats table from the
 * static prices and costs arrays and lays the columns out, and enter rebuilds each column from the
 * player's stats. Input moves the selection with wraparound and repositions neighbouring columns.
 * Layout then slides all columns until the selected one reaches the screen center, and paint draws
 * the stats table only after it has arrived. applySelection stores the chosen column on the player
 * info and returns to the previous screen.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Carousel of unit columns with their stats and upgrade commands.
public final class UpgradeScreen extends Screen {
    public static UpgradeScreen instance;

    /**
     * Screen that entered this one; onLeave and applySelection return to it, so enter must run
     * before either of them.
     */
    public Screen parentScreen;
    /**
     * Horizontal spacing between neighbouring columns: half the screen width minus 50, for example
     * 70 on a 240-pixel-wide screen.
     */
    private int columnWidth;
    private GlassSet[] columns;
    /**
     * X coordinate the selected column slides toward, which is the screen center.
     */
    private int targetX;
    /**
     * Current x of each column; layout shifts all of them, and a selection change rewrites two of
     * them.
     */
    private int[] xPositions;
    private int count;
    /**
     * Set only when layout finds the selected column already at targetX; paint may clear it again.
     */
    private boolean moved;

    /**
     * costs and prices are not allocated here but are read by the constructor, so both need at
     * least ten entries before an instance is built.
     */
    public static byte[] costs;
    public static byte[] prices;
    /**
     * Per-unit flag: 0 shows the marker icon and level text and gives the upgrade commands; any
     * other value gives the waiting-dialog command and allows the stats table.
     */
    public static byte[] locked;
    private static String[] labels;
    /**
     * One row per unit holding a price, a cost and a third value, filled by the constructor.
     */
    private static int[][] stats;
    public static int selection;      // current index
    public static int selectionLimit;
    public static int[] levels;
    public static int[] upgrades;
    private static Image icon;     // marker image

    static {
        // Trailing spaces pad each label before the value or bar drawn after it.
        String[] statLabels = new String[]{
            Strings.firstStatLabel() + "          ",
            Strings.secondStatLabel() + "   ",
            Strings.thirdStatLabel() + "  "
        };
        labels = statLabels;
        stats = new int[10][];
        // The carousel starts on column 2.
        selection = 2;
        selectionLimit = 3;
        locked = new byte[10];
        levels = new int[10];
        upgrades = new int[10];
        icon = GameState.slotIcon;
    }

    public UpgradeScreen() {
        this.columnWidth = GameCanvas.wdith / 2 - 50;
        this.count = 10;
        this.columns = new GlassSet[10];
        // Row 9's third value is 0 instead of being read from the buffer.
        stats[0] = new int[]{prices[0], costs[0], Projectile.pixelBuffer[0]};
        stats[1] = new int[]{prices[1], costs[1], Projectile.pixelBuffer[1]};
        stats[2] = new int[]{prices[2], costs[2], Projectile.pixelBuffer[2]};
        stats[3] = new int[]{prices[3], costs[3], Projectile.pixelBuffer[3]};
        stats[4] = new int[]{prices[4], costs[4], Projectile.pixelBuffer[4]};
        stats[5] = new int[]{prices[5], costs[5], Projectile.pixelBuffer[5]};
        stats[6] = new int[]{prices[6], costs[6], Projectile.pixelBuffer[6]};
        stats[7] = new int[]{prices[7], costs[7], Projectile.pixelBuffer[7]};
        stats[8] = new int[]{prices[8], costs[8], Projectile.pixelBuffer[8]};
        stats[9] = new int[]{prices[9], costs[9], 0};
        this.leftCommand = new Command(Strings.closeLabel(), new ScreenCloseAction(this));
        // Example: width 240, columnWidth 70 and 10 columns give startX = 120 - 10 * 94 / 2 =
        // -350. Columns then sit at -350, -280 and so on, and layout slides column 2 from -210
        // toward 120.
        int startX = (GameCanvas.wdith >> 1) - this.count * (this.columnWidth + 24) / 2;
        this.xPositions = new int[this.count];
        for (int column = 0; column < this.count; ++column) {
            this.xPositions[column] = startX + this.columnWidth * column;
        }
        this.targetX = GameCanvas.wdith >> 1;
    }

    /* Wrap helpers for the carousel index. */
    private int nextIndex(int index) {
        // Wraps past the last column to 0; with 10 columns, the next index after 9 is 0.
        int next = index + 1;
        if (next > this.count - 1) {
            next = 0;
        }
        return next;
    }

    private int prevIndex(int index) {
        // Wraps below 0 to the last column; with 10 columns, the index before 0 is 9.
        int previous = index - 1;
        if (previous < 0) {
            previous = this.count - 1;
        }
        return previous;
    }

    @Override
    public final void enter(Screen previous) {
        this.parentScreen = previous;
        // Clears the shared canvas elements and resets the counter panel before the columns are
        // built.
        GameCanvas.elements.removeAllElements();
        GameCanvas.counterPanel.counter = 0;
        PlayerInfo info = TerrainMidlet.myInfo;
        for (short unit = 0; unit < 10; unit += 1) {
            long firstStat;
            // The per-unit VIP flag decides whether all five of the unit's stats come from
            // vipStats or from normalStats.
            boolean vip = TerrainMidlet.isVip[unit];
            GlassSet[] sets = this.columns;
            if (vip) {
                firstStat = info.vipStats[unit][0];
            } else {
                firstStat = info.normalStats[unit][0];
            }
            // Each row holds the unit, the stat index and the stat value, each narrowed to short,
            // so values outside the short range wrap.
            sets[unit] = new GlassSet(new short[][]{
                {unit, 0, (short)firstStat},
                {unit, 1, (short)(vip ? info.vipStats[unit][1] : info.normalStats[unit][1])},
                {unit, 2, (short)(vip ? info.vipStats[unit][2] : info.normalStats[unit][2])},
                {unit, 3, (short)(vip ? info.vipStats[unit][3] : info.normalStats[unit][3])},
                {unit, 4, (short)(vip ? info.vipStats[unit][4] : info.normalStats[unit][4])}
            });
        }
        // The buttons depend on the current selection and its flags, so they are set after the
        // columns exist.
        this.updateButtons();
        super.onShow();
    }

    /** Input: key 4 -> select previous, key 6 -> select next. */
    @Override
    public final void handleInput() {
        if (GameCanvas.inputKey[4]) { // previous
            // After stepping back, the two columns before the new selection are placed one and two
            // widths to its left, so a column that wrapped from the other end appears beside it.
            // Example: selected at 120 with width 70 puts them at 50 and -20.
            this.selection = this.prevIndex(this.selection);
            this.xPositions[this.prevIndex(this.selection)] = this.xPositions[this.selection] - this.columnWidth;
            this.xPositions[this.prevIndex(this.prevIndex(this.selection))] = this.xPositions[this.selection] - (this.columnWidth << 1);
            this.updateButtons();
        }
        if (GameCanvas.inputKey[6]) { // next
            // Mirror of the previous case: the two following columns are placed one and two widths
            // to the right.
            this.selection = this.nextIndex(this.selection);
            this.xPositions[this.nextIndex(this.selection)] = this.xPositions[this.selection] + this.columnWidth;
            this.xPositions[this.nextIndex(this.nextIndex(this.selection))] = this.xPositions[this.selection] + (this.columnWidth << 1);
            this.updateButtons();
        }
        if (GameCanvas.onClick) {
            // Left half -> select previous
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - bottomBarHeight)) {
                this.selection = this.prevIndex(this.selection);
                this.xPositions[this.prevIndex(this.selection)] = this.xPositions[this.selection] - this.columnWidth;
                this.xPositions[this.prevIndex(this.prevIndex(this.selection))] = this.xPositions[this.selection] - (this.columnWidth << 1);
                this.updateButtons();
            }
            // Right half -> select next
            if (GameCanvas.checkClick(GameCanvas.wdith / 2 + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - bottomBarHeight)) {
                this.selection = this.nextIndex(this.selection);
                this.xPositions[this.nextIndex(this.selection)] = this.xPositions[this.selection] + this.columnWidth;
                this.xPositions[this.nextIndex(this.nextIndex(this.selection))] = this.xPositions[this.selection] + (this.columnWidth << 1);
                this.updateButtons();
            }
            // Center button: invoke right command
            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 30, 0, 60, GameCanvas.hieght - bottomBarHeight)) {
                // Runs the current right command directly; updateButtons sets one in every branch,
                // so enter must have run first.
                this.rightCommand.action.run();
            }
        }
        super.handleInput();
        // Input is cleared after the base handler has seen it.
        Screen.clearInput();
    }

    /** Draw the column gallery, names, and selected stats table. */
    @Override
    public final void paint(Graphics g) {
        Background.paint(g);
        SceneDecor.drawBackdrop(g);
        int middleY = GameCanvas.hieght >> 1;
        // The selected unit's name is drawn above the columns.
        TextRenderer.titleFont.drawText(g, PlayerMapScreen.unitNames[this.selection], GameCanvas.wdith / 2, middleY - 62, 2);
        int columnY = middleY - 11;
        for (int column = 0; column < this.count; column += 1) {
            this.columns[column].paint(g, 0, 0, this.xPositions[column], columnY);
            // Only unlocked (0) columns get the marker. The selected one also shows level and
            // upgrade text, and an upgrade of -1 leaves nothing after the dash.
            if (locked[column] == 0) {
                g.drawImage(icon, this.xPositions[column], middleY - 6, 17);
                if (this.selection == column) {
                    String levelText = this.levels[this.selection] + Strings.levelSuffix();
                    String upgradeText = this.upgrades[this.selection] + Strings.upgradeSuffix();
                    if (this.upgrades[this.selection] == -1) {
                        upgradeText = "";
                    }
                    TextRenderer.bodyFont.drawText(g, levelText + "-" + upgradeText, this.xPositions[column], middleY + 19, 2);
                    // Clearing the flag here means the stats table is drawn only when the selected
                    // column has a nonzero locked value and the carousel has settled.
                    this.moved = false;
                }
            }
        }
        if (this.moved) {
            int centerX = GameCanvas.wdith / 2;
            int textX = centerX - 60;
            TextRenderer.bodyFont.drawText(g, labels[0] + stats[this.selection][0], textX, middleY + 16, 0);
            TextRenderer.bodyFont.drawText(g, labels[1], textX, middleY + 30, 0);
            TextRenderer.bodyFont.drawText(g, labels[2], textX, middleY + 44, 0);
            g.setColor(0);
            g.fillRect(centerX + 10, middleY + 34, 50, 10);
            g.fillRect(centerX + 10, middleY + 48, 50, 10);
            g.setColor(4868682);
            g.fillRect(centerX + 12, middleY + 36, 46, 6);
            g.fillRect(centerX + 12, middleY + 50, 46, 6);
            g.setColor(16741888);
            // Bars scale to 46 pixels: the second stat fills the bar at 35 and the third at 100.
            // Example: a value of 20 gives 20 * 46 / 35 = 26 pixels.
            g.fillRect(centerX + 12, middleY + 36, stats[this.selection][1] * 46 / 35, 6);
            g.fillRect(centerX + 12, middleY + 50, stats[this.selection][2] * 46 / 100, 6);
        }
        g.setColor(16777215);
        super.paint(g);
    }

    /** Slides the columns toward the target position and moves the backdrop sprites. */
    @Override
    public final void layout() {
        SceneDecor.moveSprites();
        this.moved = false;
        // Example: a distance of 30 gives steps of 15, 7, 4, 2, 1 and 1. For negative distances
        // the shift rounds down, so -3 gives a step of 2.
        int distance = this.targetX - this.xPositions[this.selection];
        // step is half the remaining distance, at least 1
        int step = Math.max(Math.abs(distance >> 1), 1);
        // Every column moves by the same step, which keeps the spacing set by input.
        if (this.xPositions[this.selection] < this.targetX) {
            for (int column = 0; column < this.count; column += 1) {
                this.xPositions[column] += step;
            }
        } else if (this.xPositions[this.selection] > this.targetX) {
            for (int column = 0; column < this.count; column += 1) {
                this.xPositions[column] -= step;
            }
        } else {
            // Only a settled carousel sets the flag, and paint needs it to draw the stats table.
            this.moved = true;
        }
    }

    /**
     * Returns to the screen recorded by enter.
     */
    protected final void onLeave() {
        this.parentScreen.onShow();
    }

    public final void updateButtons() {
        // Unlocked units get the primary command directly when their upgrade is -1, and otherwise
        // a chooser offering primary and secondary. Any other locked value gets the waiting-dialog
        // command.
        if (locked[this.selection] == 0) {
            Command primary = new Command(Strings.primaryChoiceLabel(), new ConfirmExitAction());
            Command secondary = new Command(Strings.secondaryChoiceLabel(), new ShowMoneyCommand());
            Command chooser = new Command(Strings.actionLabel(), new TwoCommandMenuAction(primary, secondary));
            if (this.upgrades[this.selection] == -1) {
                this.rightCommand = primary;
            } else {
                this.rightCommand = chooser;
            }
        } else {
            WaitingDialogAction lockedAction = new WaitingDialogAction();
            this.rightCommand = new Command(Strings.actionLabel(), lockedAction);
        }
    }

    public final void applySelection() {
        // VIP status at the player's own index decides whether the selected column becomes the VIP
        // set or the normal set; the column object itself is assigned.
        if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.index]) {
            TerrainMidlet.myInfo.normalSet = this.columns[this.selection];
        } else {
            TerrainMidlet.myInfo.vipSet = this.columns[this.selection];
        }
        this.parentScreen.onShow();
    }
}
