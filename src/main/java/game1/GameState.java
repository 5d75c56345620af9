/*
 * Runs a carousel of ten character slots, each an ItemGroup of five equipment triples that onEnter
 * builds from the player's normal or VIP stats. Key presses and screen taps move the static
 * selection index first with wraparound and call updateButtons to rebuild the centre command. Each
 * layout pass slides every slot toward the screen centre and sets changed once the selected slot
 * sits exactly on it, which lets paint show the cost panel. The static arrays levels, values and
 * bonuses are only read here, and stepsA and stepsB must be filled before the constructor runs.
 * Saving stores the selected group on the player's info and shows the screen that opened this one.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameState extends BaseScreen {

    private int slotCount;
    private ItemGroup[] slots;
    private int[] slotX;
    private int centerX;
    private int slotWidth;
    /**
     * Index of the selected slot; being static, the selection outlives this screen and is shared
     * by every instance.
     */
    public static int first = 2;
    public static int second = 3;
    public BaseScreen parentScreen;
    private static String[] labels =
            new String[]{
        Strings.getStepLabelA() + "          ", Strings.getStepLabelB() + "   ", Strings.getStepLabelC() + "  "
    };
    /**
     * One row per slot, filled by the constructor as {stepsB value, stepsA value, menu label
     * value}; column 0 is printed after the first label and columns 1 and 2 set the two bar widths
     * in paint.
     */
    private static int[][] costs = new int[10][];
    /**
     * Read when the class is initialised, so BoardRoomScreen.slotIcons must already hold its first
     * image at that point.
     */
    private static Image icon = BoardRoomScreen.slotIcons[0];
    public static byte[] levels = new byte[10];
    public static GameState instance;
    public static int[] values = new int[10];
    public static int[] bonuses = new int[10];
    /**
     * True only on frames where layout found the selected slot centred and paint has not cleared
     * it for a level-0 slot; it gates the cost panel.
     */
    private boolean changed;
    public static byte[] stepsA;
    public static byte[] stepsB;

    public GameState() {
        slotWidth = GameCanvas.wdith / 2 - 50;
        slotCount = 10;
        slots = new ItemGroup[slotCount];
        // stepsA and stepsB need at least ten entries and Bullet.menuLabels at least nine, or
        // these rows throw; row 9 takes 0 as its third value.
        costs[0] = new int[]{GameState.stepsB[0], GameState.stepsA[0], Bullet.menuLabels[0]};
        costs[1] = new int[]{GameState.stepsB[1], GameState.stepsA[1], Bullet.menuLabels[1]};
        costs[2] = new int[]{GameState.stepsB[2], GameState.stepsA[2], Bullet.menuLabels[2]};
        costs[3] = new int[]{GameState.stepsB[3], GameState.stepsA[3], Bullet.menuLabels[3]};
        costs[4] = new int[]{GameState.stepsB[4], GameState.stepsA[4], Bullet.menuLabels[4]};
        costs[5] = new int[]{GameState.stepsB[5], GameState.stepsA[5], Bullet.menuLabels[5]};
        costs[6] = new int[]{GameState.stepsB[6], GameState.stepsA[6], Bullet.menuLabels[6]};
        costs[7] = new int[]{GameState.stepsB[7], GameState.stepsA[7], Bullet.menuLabels[7]};
        costs[8] = new int[]{GameState.stepsB[8], GameState.stepsA[8], Bullet.menuLabels[8]};
        costs[9] = new int[]{GameState.stepsB[9], GameState.stepsA[9], (byte) 0};

        leftCommand = new MenuCommand(Strings.getSaveLabel(), new SaveTask(this));

        slotX = new int[slotCount];
        // Example with wdith 240: slotWidth is 70, startX is 120 - (94 * 10) / 2 = -350, so slots
        // start at -350, -280 and so on; layout then slides them until the selected one reaches
        // centerX 120.
        int startX = (GameCanvas.wdith >> 1) - (((slotWidth + 24) * slotCount) / 2);
        for (int i = 0; i < slotCount; i++) {
            slotX[i] = startX + slotWidth * i;
        }
        centerX = GameCanvas.wdith >> 1;
    }

    /**
     * Wraps past the end, so with ten slots 9 becomes 0, and prevIndex turns 0 into 9.
     */
    private int nextIndex(int index) {
        index++;
        if (index > slotCount - 1) {
            index = 0;
        }
        return index;
    }

    private int prevIndex(int index) {
        index--;
        if (index < 0) {
            index = slotCount - 1;
        }
        return index;
    }

    @Override
    public final void onEnter(BaseScreen z) {
        this.parentScreen = z;

        // Clears objects and the counter left by the previous screen before the slots are rebuilt.
        GameCanvas.objectList.removeAllElements();
        GameCanvas.counterWidget.count = 0;

        PlayerInfo pli = TerrainMidlet.myInfo;
        // Each pass builds five {character index, equipment kind 0 to 4, level} triples; the level
        // comes from vipStats when isVip[i] is set and from stats otherwise.
        for (short i = 0; i < 10; i++) {

            short equipKind;
            short characterType;
            short level;

            if (TerrainMidlet.isVip[i]) {
                characterType = i;
                equipKind = 0;
                level = (short) pli.vipStats[i][0];
            } else {
                characterType = i;
                equipKind = 0;
                level = (short) pli.stats[i][0];
            }
            short[] q = new short[]{characterType, equipKind, level};
            if (TerrainMidlet.isVip[i]) {
                characterType = i;
                equipKind = 1;
                level = (short) pli.vipStats[i][1];
            } else {
                characterType = i;
                equipKind = 1;
                level = (short) pli.stats[i][1];
            }
            short[] w = new short[]{characterType, equipKind, level};
            if (TerrainMidlet.isVip[i]) {
                characterType = i;
                equipKind = 2;
                level = (short) pli.vipStats[i][2];
            } else {
                characterType = i;
                equipKind = 2;
                level = (short) pli.stats[i][2];
            }
            short[] e = new short[]{characterType, equipKind, level};
            if (TerrainMidlet.isVip[i]) {
                characterType = i;
                equipKind = 3;
                level = (short) pli.vipStats[i][3];
            } else {
                characterType = i;
                equipKind = 3;
                level = (short) pli.stats[i][3];
            }
            short[] t = new short[]{characterType, equipKind, level};
            if (TerrainMidlet.isVip[i]) {
                characterType = i;
                equipKind = 4;
                level = (short) pli.vipStats[i][4];
            } else {
                characterType = i;
                equipKind = 4;
                level = (short) pli.stats[i][4];
            }
            short[] y = new short[]{characterType, equipKind, level};

            slots[i] = new ItemGroup(new short[][]{q, w, e, t, y});
        }
        updateButtons();
        show();
    }

    @Override
    public final void handleInput() {
        // After stepping back, the two slots before the new selection are placed one and two slot
        // widths to its left, so a wrap from 0 to 9 puts slots 8 and 7 beside it and not at the
        // far end of the strip.
        if (GameCanvas.inputKey[4]) {
            first = prevIndex(first);
            int neighbor = prevIndex(first);
            int third = prevIndex(neighbor);
            slotX[neighbor] = slotX[first] - slotWidth;
            slotX[third] = slotX[first] - 2 * slotWidth;
            updateButtons();
        }
        if (GameCanvas.inputKey[6]) {
            first = nextIndex(first);
            int neighbor = nextIndex(first);
            int third = nextIndex(neighbor);
            slotX[neighbor] = slotX[first] + slotWidth;
            slotX[third] = slotX[first] + 2 * slotWidth;
            updateButtons();
        }
        if (GameCanvas.onClick) {

            // Taps above the bottom bar fall into three strips: left of centre minus 30 steps
            // back, right of centre plus 30 steps forward, and the 60-pixel middle strip runs the
            // current command.
            int startY = (GameCanvas.hieght - bottomBarHeight);
            // Left part of the screen: previous slot
            if (GameCanvas.checkClick(0, 0, (GameCanvas.wdith / 2) - 30, startY)) {
                first = prevIndex(first);
                int neighbor = prevIndex(first);
                int third = prevIndex(neighbor);
                slotX[neighbor] = slotX[first] - slotWidth;
                slotX[third] = slotX[first] - 2 * slotWidth;
                updateButtons();
            }
            // Right part of the screen: next slot
            if (GameCanvas.checkClick((GameCanvas.wdith / 2) + 30, 0, GameCanvas.wdith / 2 - 30, GameCanvas.hieght - bottomBarHeight)) {
                first = nextIndex(first);
                int neighbor = nextIndex(first);
                int third = nextIndex(neighbor);
                slotX[neighbor] = slotX[first] + slotWidth;
                slotX[third] = slotX[first] + 2 * slotWidth;
                updateButtons();
            }
            // Middle of the screen: run the current command
            if (GameCanvas.checkClick((GameCanvas.wdith / 2) - 30, 0, 60, GameCanvas.hieght - bottomBarHeight)) {
                // updateButtons assigns current in each of its branches, and onEnter calls it
                // before the screen is shown.
                current.action.run();
            }
        }
        super.handleInput();
        BaseScreen.endInput();
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        SceneryRenderer.drawBackground(g);


        int py = GameCanvas.hieght >> 1;
        FontRenderer.fontLarge.drawText(g, BoardRoomScreen.characterNames[first], GameCanvas.wdith / 2, py - 62, 2);
        for (int i = 0; i < slotCount; i++) {
            slots[i].paint(g, 0, 0, slotX[i], py - 11);
            // Level-0 slots get the icon drawn over them, and the selected one shows its value and
            // bonus text; a bonus of -1 leaves the part after the dash empty.
            if (levels[i] == 0) {
                g.drawImage(icon, slotX[i], py - 6, 17);
                if (first == i) {

                    String sp = values[first] + Strings.getSuffixFirst();
                    String sl = bonuses[first] + Strings.getSuffixSecond();
                    if (bonuses[first] == -1) {
                        sl = "";
                    }
                    FontRenderer.fontMedium.drawText(g, sp + "-" + sl, slotX[i], py + 30 - 11, 2);

                    // Clearing the flag here means a selected level-0 slot never shows the cost
                    // panel below, even when layout has just centred it.
                    changed = false;
                }
            }

        }
        // Drawn only when the centred selected slot has a level other than 0.
        if (changed) {

            int px = (GameCanvas.wdith / 2) - 60;
            FontRenderer.fontMedium.drawText(g, labels[0] + costs[first][0], px, py + 16, 0);
            FontRenderer.fontMedium.drawText(g, labels[1], px, py + 30, 0);
            FontRenderer.fontMedium.drawText(g, labels[2], px, py + 44, 0);
            g.setColor(0);
            g.fillRect((GameCanvas.wdith / 2) + 10, py + 34, 50, 10);
            g.fillRect((GameCanvas.wdith / 2) + 10, py + 48, 50, 10);
            g.setColor(0x4a4a4a);
            g.fillRect((GameCanvas.wdith / 2) + 12, py + 36, 46, 6);
            g.fillRect((GameCanvas.wdith / 2) + 12, py + 50, 46, 6);
            g.setColor(0xff7600);
            // The bars scale to 46 pixels: column 1 fills the bar at 35 and column 2 at 100, so
            // for example 50 in column 2 draws 50 * 46 / 100 = 23 pixels.
            g.fillRect((GameCanvas.wdith / 2) + 12, py + 36, costs[first][1] * 46 / 35, 6);
            g.fillRect((GameCanvas.wdith / 2) + 12, py + 50, costs[first][2] * 46 / 100, 6);
        }
        g.setColor(0xffffff);

        super.paint(g);
    }

    // Slides the slots until the selected one is centred; only then are its details shown
    @Override
    public final void layout() {
        SceneryRenderer.update();
        changed = false;
        // The step halves the remaining gap and is never below 1. A gap of 40 moves by 20, 10, 5,
        // 2, 1, 1, 1 and then hits zero, and on the next pass changed is set.
        int step = Math.max(Math.abs((centerX - slotX[first]) >> 1), 1);
        if (slotX[first] < centerX) {
            for (int i = 0; i < slotCount; i++) {
                slotX[i] += step;
            }
        } else {
            // This branch runs only when the slot is not left of centre, so this test holds only
            // when the slot is exactly on centerX; no slot moves on that frame.
            if (slotX[first] <= centerX) {
                changed = true;
                return;
            }
            for (int i = 0; i < slotCount; i++) {
                slotX[i] -= step;
            }
        }

    }

    protected final void notifyChanged() {
        parentScreen.show();
    }

    public final void updateButtons() {
        // A level-0 slot with bonus -1 gets only the show command; any other level-0 slot gets a
        // select command that opens a two-item menu of show and purchase. Slots with a nonzero
        // level send the selection instead.
        if (levels[first] == 0) {
            MenuCommand showLabel = new MenuCommand(Strings.getShowLabel(), new ShowMessageAction());
            MenuCommand buyOneLabel = new MenuCommand(Strings.getPurchaseLabel(), new ShowPurchaseAction());

            MenuCommand selectLabel = new MenuCommand(Strings.getSelectLabel(), new DualItemMenuAction(showLabel, buyOneLabel));
            if (bonuses[first] == -1) {
                current = showLabel;
                return;
            }
            current = selectLabel;
        } else {
            current = new MenuCommand(Strings.getSelectLabel(), new SendSelectionAction());
        }
    }

    public final void applyChoice() {
        // The chosen group goes to vipItem or primaryItem depending on the VIP flag at the
        // player's own slot index, not at the selected slot.
        if (TerrainMidlet.isVip[TerrainMidlet.myInfo.slot] == false) {
            TerrainMidlet.myInfo.primaryItem = slots[first];
        } else {
            TerrainMidlet.myInfo.vipItem = slots[first];
        }

        parentScreen.show();
    }

    /** Index base of the owned flags the server sends, and the walker effect flag. */
    public static int offset;
    public static int effectFlag;

    @Override
    public void refresh() {
        updateButtons();
    }

    public final void save() {
        applyChoice();
    }
}
