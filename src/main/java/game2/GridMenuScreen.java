/*
 * Screen of 12 slots laid out 4 to a row, each showing an AnimatedIcon or an empty box, with a
 * movable cursor. The constructor sizes the cells from the screen width. onEnter resets the slots,
 * the disabled flag and the shared BattleScreen particle vector. Both rebuild the soft-key
 * commands. update moves the cursor by keys or taps and runs the center command on a tap on the
 * cursor's own cell. tick drives slot animation, the optional SecondCounter and the particles, and
 * paint draws these together with the labels and the player's money. slots is allocated in
 * onEnter, so onEnter has to run before tick or paint.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridMenuScreen
        extends GameScreen {
    /**
     * Slot count, fixed at 12 to match the slots array and the loop in tick.
     */
    private int slotCount;
    public int[] slotIds;
    /**
     * Icon for each slot, null for an empty slot; findSlotById searches it by icon type.
     */
    public AnimatedIcon[] slots;
    private int cols;
    private int cellSize;
    private int originX;
    private int originY;
    /**
     * Selected slot index; inputKey 4 and 6 step one slot and wrap, while 8 and 2 step one row and
     * clamp at the ends.
     */
    public int cursor;
    int first;
    /**
     * When set, update ignores input after the base update, paint hides the cursor, and
     * buildButtons swaps the left command for a right one.
     */
    public boolean disabled;
    int timer;
    /**
     * While set, tick counts timer up, and it clears the flag after 20 ticks.
     */
    boolean animating;
    public static GridMenuScreen instance;
    public static String[] labels;
    /**
     * Optional countdown drawn over the grid; tick drops it once its seconds fall below 0.
     */
    public static SecondCounter counter;

    public GridMenuScreen() {
        slotCount = 12;
        slotIds = new int[slotCount];
        timer = 0;
        int actualWidth = GameCanvas.wdith;
        // Cells are 50 pixels when the width is at least 240, otherwise 40.
        int size = actualWidth >= 240 ? 50 : 40;
        cellSize = size;
        cols = 4;
        // Centers the 4-column grid: with width 240 and 50-pixel cells the grid spans 200, so
        // originX = 20 + 25 = 45, the center of the first cell.
        originX = (actualWidth - cellSize * cols) / 2 + cellSize / 2;
        // The top row's center sits 70 pixels down when the width is no greater than the height
        // and 40 otherwise, or 25 when the width is under 200.
        originY = cellSize / 2 + (actualWidth <= GameCanvas.hieght ? 70 : 40);
        if (GameCanvas.wdith < 200) {
            originY = cellSize / 2 + 25;
        }
        buildButtons();
    }

    @Override
    public final void onEnter() {
        // Replaces the shared particle vector that tick and paint walk, which drops earlier
        // effects.
        BattleScreen.particles = new Vector();
        slotIds = new int[slotCount];
        slots = new AnimatedIcon[12];
        disabled = false;
        first = 0;
        buildButtons();
        super.setNextScreen(GameCanvas.cScreen);
    }

    @Override
    public final void update() {
        super.update();
        // While disabled only the base update runs, so the cursor stays where it is.
        if (disabled) {
            return;
        }

        // Each key flag is consumed once it is handled.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            cursor--;
            if (cursor < 0) {
                cursor = slotCount - 1;
            }
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            cursor++;
            if (cursor > slotCount - 1) {
                cursor = 0;
            }
        }
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            cursor += cols;
            if (cursor > slotCount - 1) {
                cursor = slotCount - 1;
            }
        }
        if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            cursor -= cols;
            if (cursor < 0) {
                cursor = 0;
            }
        }
        if (GameCanvas.onClick) {
            // Maps a tap to a slot by half-cell rounding around the cell centers. With origin (45,
            // 95) and 50-pixel cells, a tap at (150, 140) gives row (140-95+25)/50 = 1 and column
            // (150-45+25)/50 = 2, which is slot 6.
            int i = (GameCanvas.yTouch - originY + cellSize / 2) / cellSize * cols + (GameCanvas.touchX - originX + cellSize / 2) / cellSize;
            // A result of exactly -1 leaves the cursor unchanged; other out-of-range results are
            // clamped into the grid below.
            if (i == -1) {
                return;
            }
            // A tap on the slot already under the cursor runs the center command's action.
            if (i == cursor) {
                if (centerCommand != null) {
                    centerCommand.action.run();
                }
            }
            cursor = i;
            if (cursor < 0) {
                cursor = 0;
            }
            if (cursor > slotCount - 1) {
                cursor = slotCount - 1;
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        Backdrop.draw(g);
        // Labels are centered at the top, 20 pixels apart.
        for (int i = 0; i < labels.length; i++) {
            TextRenderer.infoFont.drawString(g, labels[i], GameCanvas.wdith / 2, i * 20 + 5, 3);
        }
        if (counter != null) {
            counter.render(g);
        }
        int k = 0;
        int j = 0;
        int slot = 0;
        while (slot < slotCount) {
            int cx = originX + k * cellSize;
            int cy = originY + j * cellSize;
            // The cursor highlight is a square 4 pixels wider than the box image's width, centered
            // on the cell.
            if (slot == cursor && !disabled) {
                g.setColor(0x337DFF);
                g.fillRect(cx - 2 - Monster.boxImage.getWidth() / 2,
                        cy - 2 - Monster.boxImage.getWidth() / 2,
                        Monster.boxImage.getWidth() + 4, Monster.boxImage.getWidth() + 4);
            }
            if (slots[slot] != null) {
                slots[slot].paint(g, cx, cy);
            } else {
                g.drawImage(Monster.boxImage, cx, cy, 3);
            }
            // Moves to the next column and wraps to a new row after cols cells.
            if (++k == cols) {
                j++;
                k = 0;
            }
            slot++;
        }
        PlayerInfo myInfo = TerrainMidlet.myInfo;
        // The money line sits 20 pixels above the bottom bar.
        TextRenderer.normalFont.drawString(g, myInfo.money + " " + Strings.primaryCurrency() + " - " + myInfo.gold + " " + Strings.secondaryCurrency(), 5,
                GameCanvas.hieght - barHeight - 20, 0);

        for (int i = 0; i < BattleScreen.particles.size(); i++) {
            ((Effect) BattleScreen.particles.elementAt(i)).draw(g);
        }

        super.paint(g);
    }

    @Override
    public final void tick() {
        if (animating) {
            timer = timer + 1;
            if (timer == 20) {
                timer = 0;
                animating = false;
            }
        }
        if (counter != null) {
            counter.tick();
            if (counter.seconds < 0) {
                counter = null;
            }
        }
        // The 12 here matches the slots array allocated in onEnter.
        for (int i = 0; i < 12; i++) {
            if (slots[i] != null) {
                slots[i].update();
            }
        }
        for (int i = 0; i < BattleScreen.particles.size(); i++) {
            ((Effect) BattleScreen.particles.elementAt(i)).update();
        }
    }

    /**
     * Returns the first non-null slot whose icon type equals searchId, or null when there is none.
     */
    public final AnimatedIcon findSlotById(int searchId) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].type == searchId) {
                return slots[i];
            }
        }
        return null;
    }

    /**
     * Rebuilds all three soft-key commands from disabled. An enabled screen gets the left "Xong"
     * command and no right one, a disabled screen gets the reverse, and the center command is
     * always set.
     */
    public final void buildButtons() {
        rightCommand = disabled ? new MenuCommand(Strings.gridRightLabel(), new BackAction2(this)) : null;
        centerCommand = new MenuCommand(Strings.gridCenterLabel(), new GiftClaimAction(this));
        leftCommand = !disabled ? new MenuCommand("Xong", new GridDoneAction(this)) : null;
    }

    public GameScreen parent;
    public int animTimer;
    public int flag;
}
