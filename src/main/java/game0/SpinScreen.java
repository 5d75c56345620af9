/*
 * Runs a shop screen over a static Vector of ItemIcon: a grid picks an item, an amount panel sets
 * a quantity, and buy() checks funds before sending the purchase. setItems() must run first, since
 * it fills the list and builds the static grid that the other methods read. saveMoney() and
 * countOwned() update the same items from outside arrays. While active is false, input goes to the
 * grid; otherwise keys and taps change the static amount and recompute total.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class SpinScreen extends BaseScreen {
    public static SpinScreen instance;
    /**
     * Built by setItems(); null until then, so onEnter, update and paint rely on setItems having
     * run.
     */
    private static ItemGridView grid;
    private static Vector items = new Vector();
    /**
     * Quantity shown in the amount panel; static, so it persists across instances and visits.
     */
    static int amount;
    /**
     * Cost of pending quantities, rebuilt by computeTotal and zeroed by resetTotals.
     */
    private static int total;

    /**
     * When true, update() drives the amount panel instead of the grid; buy() clears it.
     */
    boolean active;
    private String statusText;
    private MenuCommand currentOption;

    /**
     * The right soft key's SpinAction is also kept in currentOption; the back command built last
     * is not stored anywhere.
     */
    public SpinScreen() {
        super();
        this.leftCommand = new MenuCommand(Strings.getLeftLabel(), new ScreenHolder(this));
        MenuCommand item = new MenuCommand(Strings.getRightLabel(), new SpinAction(this));
        this.currentOption = item;
        this.rightCommand = item;
        new MenuCommand(Strings.getBackLabel(), new NoopAction());
    }

    /**
     * The first count entries of kinds and amounts pair up, and each kind is used as an index into
     * items, so each must be in range. The player's coins and gold are then replaced outright.
     */
    public static void saveMoney(byte count, byte[] kinds, int[] amounts, long coins, long gold) {
        for (int i = 0; i < count; i++) {
            itemAt(kinds[i]).amount = amounts[i];
        }
        TerrainMidlet.myInfo.coins = coins;
        TerrainMidlet.myInfo.gold = gold;
    }

    /**
     * Both grids are rebuilt from each item's kind: this screen's grid is 6 by 3 on key devices or
     * 4 by 2 on touch, and RoomScreen.itemMenu is 5 by 3 or 4 by 2.
     */
    public static void setItems(Vector list) {
        items = list;
        int count = list.size();
        int[] indices = new int[count];
        for (int i = 0; i < count; i++) {
            indices[i] = itemAt(i).kind;
        }

        if (!GameCanvas.isTouch) {
            grid = new ItemGridView(indices, 6, 3);
        } else {
            grid = new ItemGridView(indices, 4, 2);
        }

        // A second array is filled rather than reusing the first, so the two grids never share one
        // array.
        indices = new int[count];
        for (int i = 0; i < count; i++) {
            indices[i] = itemAt(i).kind;
        }

        if (!GameCanvas.isTouch) {
            RoomScreen.itemMenu = new ItemGridView(indices, 5, 3);
        } else {
            RoomScreen.itemMenu = new ItemGridView(indices, 4, 2);
        }
    }

    /**
     * Duplicates add up and negatives are skipped, so kinds {3, 3, -1} leave item 3 with an owned
     * count of 2 and every other item with 0.
     */
    public static void countOwned(int[] kinds) {
        for (int i = 0; i < items.size(); i++) {
            itemAt(i).owned = 0;
        }

        for (int kind : kinds) {
            if (kind >= 0) {
                itemAt(kind).owned++;
            }
        }
    }

    /**
     * Changes slots in place and returns it; it needs at least four entries. The last four reflect
     * items 12 to 15: -2 when that item's amount is positive, else -1. Any earlier slot naming an
     * unlocked item whose amount is at most 0 becomes -2.
     */
    public static int[] applyFlags(int[] slots) {
        slots[slots.length - 4] = itemAt(12).amount > 0 ? -2 : -1;
        slots[slots.length - 3] = itemAt(13).amount > 0 ? -2 : -1;
        slots[slots.length - 2] = itemAt(14).amount > 0 ? -2 : -1;
        slots[slots.length - 1] = itemAt(15).amount > 0 ? -2 : -1;

        for (int i = 0; i < slots.length; i++) {
            if (slots[i] >= 0 && itemAt(slots[i]).amount <= 0 && !itemAt(slots[i]).locked) {
                slots[i] = -2;
            }

            if (i == slots.length - 1 && itemAt(15).amount <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 2 && itemAt(14).amount <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 3 && itemAt(13).amount <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 4 && itemAt(12).amount <= 0) {
                slots[i] = -1;
            }
        }
        return slots;
    }

    /**
     * Depends on setItems having built both the list and the grid.
     */
    public static ItemIcon currentItem() {
        return (ItemIcon) items.elementAt(grid.selected);
    }

    /**
     * Entries 0 and 1 are forced to -1, so the grid draws no number in those two cells.
     */
    public static int[] buildCounts() {
        int[] counts = new int[items.size()];
        for (int i = 0; i < items.size(); i++) {
            counts[i] = itemAt(i).amount;
            counts[0] = -1;
            counts[1] = -1;
        }
        return counts;
    }

    public static void resetTotals() {
        for (int i = 0; i < items.size(); i++) {
            itemAt(i).stat = 0;
        }
        total = 0;
    }

    public static ItemIcon itemAt(int index) {
        return (ItemIcon) items.elementAt(index);
    }

    /**
     * Rebuilds total from scratch. The item at index costs posX times value, or posY times value
     * when posX is -1. Every other item with a positive stat adds stat times posX. Example: posX
     * 50 and value 3 give 150, and another item with stat 2 and posX 10 adds 20, for a total of
     * 170.
     */
    private static void computeTotal(int index, int value) {
        total = 0;
        for (int i = 0; i < items.size(); i++) {
            if (i == index) {
                int cost = itemAt(i).posX * value;
                if (itemAt(i).posX == -1) {
                    cost = value * itemAt(i).posY;
                }
                total += cost;
            } else if (itemAt(i).stat > 0) {
                int cost = itemAt(i).stat * itemAt(i).posX;
                if (cost == -1) {
                    cost = value * itemAt(i).posY;
                }
                total += cost;
            }
        }
    }

    @Override
    public final void onEnter(Screen previous) {
        super.onEnter(previous);
        // Centres the grid: on a 240-wide screen, a 6-column key grid at pitch 20 is 120 wide, so
        // menuX is 60.
        this.menuX = GameCanvas.wdith - grid.gridWidth >> 1;
        this.listTop = (GameCanvas.hieght - Screen.height) / 2 - 80;

        if (!GameCanvas.isTouch) {
            this.listHeight = 157;
            this.menuMain = 3;
        } else {
            this.menuMain = 4;
            this.listHeight = 177;
        }

        this.menuSub = Strings.getStatusDefault();
    }

    /**
     * Amount steps by the current item's size. Lowering stops at one size, and raising stops at 99
     * even when 99 is not a multiple of size. Every change recomputes total.
     */
    @Override
    public final void update() {
        if (!this.active) {
            grid.update();
        } else {
            if (GameCanvas.inputKey[4]) {
                amount -= currentItem().size;
                // Example: size 5 and amount 7, one press gives 2, which is raised back to 5.
                if (amount < currentItem().size) {
                    amount = currentItem().size;
                }
                computeTotal(grid.selected, amount);
            }

            if (GameCanvas.inputKey[6]) {
                amount += currentItem().size;
                if (amount > 99) {
                    amount = 99;
                }
                computeTotal(grid.selected, amount);
            }

            if (GameCanvas.onClick) {
                // The hotspots sit on the 140-by-80 panel centred on screen. On a 240-wide screen
                // left is 50, so minus spans x 95 to 135 and plus spans x 165 to 205, matching the
                // arrows paint draws.
                int left = GameCanvas.wdith - 140 >> 1;
                int top = GameCanvas.hieght - 80 >> 1;
                if (GameCanvas.checkClick(left + 45, top + 27, 40, 40)) {
                    amount -= currentItem().size;
                    if (amount < currentItem().size) {
                        amount = currentItem().size;
                    }
                    computeTotal(grid.selected, amount);
                }

                if (GameCanvas.checkClick(left + 115, top + 27, 40, 40)) {
                    amount += currentItem().size;
                    if (amount > 99) {
                        amount = 99;
                    }
                    computeTotal(grid.selected, amount);
                }
            }
        }

        super.update();
        Screen.refresh();
    }

    @Override
    public final void paint(Graphics g) {
        super.paint(g);
        grid.paint(this.menuX, this.listTop + 25, g, buildCounts());
        Strings.getOwnedLabel();

        String part1;
        String part2;

        // Locked items show the owned and full labels instead of a price. Otherwise any price of
        // -1 is left out, and a dash appears only when both prices exist. Example: posX 100 and
        // posY 2 give 100, the coin unit, then "-2 " and the gold unit.
        if (currentItem().locked) {
            part1 = Strings.getOwnedLabel() + ": ";
            part2 = Strings.getFullLabel();
        } else {
            part1 = currentItem().posX == -1 ? "" : currentItem().posX + Strings.getCoinUnit();
            part2 = currentItem().posY == -1 ? "" : (currentItem().posX == -1 ? "" : "-") + currentItem().posY + " "
                    + Strings.getGoldUnit();
        }

        this.statusText = part1 + part2;

        g.setColor(0x264B70);
        int offset = GameCanvas.isTouch ? 20 : 0;

        PlayerInfo player = TerrainMidlet.myInfo;
        String currency = player.coins + Strings.getCoinUnit() + "-" + player.gold + Strings.getGoldUnit();
        TextRenderer.fontBold.draw(g, currency, GameCanvas.wdith / 2, this.listTop + 88 + offset + 2, 3);

        if (GameCanvas.isTouch) {
            g.fillRoundRect(this.menuX - 2, this.listTop + 105 + offset, 164, 46, 6, 7);
        } else {
            g.fillRoundRect(this.menuX - 2, this.listTop + 105 + offset, 124, 46, 6, 7);
        }

        TextRenderer.fontNormal.draw(g, itemAt(grid.selected).name, this.menuX + 5, this.listTop + 107 + offset,
                0);
        TextRenderer.fontNormal.draw(g, this.statusText, this.menuX + 4, this.listTop + 121 + offset, 0);

        String stock = currentItem().amount <= 0 ? ""
                : Strings.getCountLabel() + ": " + currentItem().amount + " " + Strings.getSuffix();
        TextRenderer.fontNormal.draw(g, stock, this.menuX + 4, this.listTop + 135 + offset, 0);

        // The amount panel is drawn only while active, and not for kinds 36 and 37.
        if (this.active && currentItem().kind != 36 && currentItem().kind != 37) {
            int top = GameCanvas.hieght - 80 >> 1;
            int left = GameCanvas.wdith - 140 >> 1;
            int selected = grid.selected;
            Screen.drawPanel(left - 5, top, 150, 75, g);

            TextRenderer.fontBold.draw(g, Strings.getSpinPrompt(), GameCanvas.hw, top + 7, 2);
            itemAt(selected).drawAt(g, left + 20, top + 25);
            TextRenderer.fontBold.draw(g, amount + " " + Strings.getSuffix(), left + 70, top + 25, 0);

            // Both prices are scaled by amount and joined by a slash when both are present.
            // Example: amount 3, posX 100 and posY -1 give 300 plus the coin unit.
            String cost = (itemAt(selected).posX == -1 ? "" : amount * itemAt(selected).posX + Strings.getCoinUnit())
                    + (itemAt(selected).posY == -1 ? "" : (itemAt(selected).posX == -1 ? "" : "/") + (amount * itemAt(selected).posY) + " luong");
            TextRenderer.fontBold.draw(g, cost, GameCanvas.hw, top + 52, 2);

            // Each arrow bobs 0 to 2 pixels toward the panel centre with gameTick % 3.
            g.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 4, left + 45 + (GameCanvas.gameTick % 3), top + 27, 0);
            g.drawRegion(RoomScreen.charIcons[3], 0, 0, 13, 11, 7, left + 115 - (GameCanvas.gameTick % 3), top + 27, 0);
        }

        this.paintOverlay(g);
    }

    @Override
    public final void onExit() {
        super.onExit();
        grid.animate();
    }

    /**
     * A price of -1 times quantity is negative, so it never fails the funds check. On a failed
     * check, the method returns before stat or active change.
     */
    public final void buy(byte mode, byte index, int quantity) {
        computeTotal(index, quantity);
        PlayerInfo player = TerrainMidlet.myInfo;
        if (itemAt(index).posX * quantity > player.coins || itemAt(index).posY * quantity > player.gold) {
            GameCanvas.sendDialog(Strings.getNotEnoughMessage());
            return;
        }

        currentItem().stat += quantity;
        new StringBuffer("[lt] TONG TIEN= ").append(total);
        // menuMain stays 0 until onEnter sets it, so nothing is sent from a screen that was never
        // entered.
        if (total > 0 && this.menuMain > 0) {
            PacketSender.getInstance().sendByteByteInt(mode, index, quantity);
            resetTotals();
            GameCanvas.clean();
        }

        if (this.active) {
            this.active = false;
        }
    }
    /**
     * Returns a fresh array built by buildCounts().
     */
    public static int[] gridItems() {
        return buildCounts();
    }
    public int menuX;
    public int listTop;
    public int listHeight;
    public int menuMain;
    public String menuSub;
    /** The soft keys' labels over the panel, as the sisters' shops end their paint. */
    public void paintOverlay(Graphics g) {
        paintBase(g);
    }
    public boolean exiting;
    public boolean busy;
}
