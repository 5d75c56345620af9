/*
 * Shop screen whose items sit in a static Vector of Unit entries. setItems must run first: it
 * fills that list and builds both the shop grid and MapScreen's picker, and every later call reads
 * items by list index. In browse mode onUpdate moves the grid. In buyMode the left and right keys
 * or taps change buyAmount and recompute totalCost, and render draws the buy dialog. purchase
 * checks the price against the player's money and gold and records the amount as pending. When the
 * total is positive and menuMain is set, it sends the request and clears every pending amount.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Shop screen: a grid of items, a price and quantity panel, and a buy-amount dialog.
 */
public final class BattleItemShopScreen extends AnimatedScreen {

    public static BattleItemShopScreen instance;
    /**
     * Built by setItems; currentItem, render and tick read it, so they need setItems first.
     */
    private static ItemScroller itemGrid;
    /**
     * Shared Unit list; every index taken by the methods below refers to this order.
     */
    private static Vector items = new Vector();
    /**
     * Amount in the open buy dialog, kept by onUpdate between the item's buyStep and 99.
     */
    static int buyAmount;
    /**
     * Result of computeTotal; clearGains sets it back to 0.
     */
    private static int totalCost;
    /**
     * True while the buy dialog is open; onUpdate then stops moving the grid.
     */
    boolean buyMode;
    private String priceText;
    private MenuCommand defaultEntry;

    public BattleItemShopScreen() {
        super();
        this.leftCommand = new MenuCommand(Strings.buttonLabel(), new ButtonClickAction(this));
        this.defaultEntry = new MenuCommand(Strings.defaultLabel(), new DefaultAction(this));
        this.rightCommand = this.defaultEntry;
        new MenuCommand(Strings.helpLabel(), new HelpAction());
    }

    /**
     * Applies server-sent quantities by item index and the player's currency totals.
     */
    public static void loadState(byte count, byte[] indices, int[] quantities, long coins, long gold) {
        for (int i = 0; i < count; ++i) {
            // Pairs indices[i] with quantities[i]; count must not exceed either array, and an
            // index outside the list throws from elementAt.
            itemAt(indices[i]).quantity = quantities[i];
        }

        TerrainMidlet.myInfo.money = coins;
        TerrainMidlet.myInfo.gold = gold;
    }

    /**
     * Builds the shop grid and MapScreen's class picker from the same item ids, with different
     * column counts on key devices.
     */
    public static void setItems(Vector list) {
        items = list;
        int size = list.size();
        int[] ids = new int[size];

        int i;
        for (i = 0; i < size; ++i) {
            // Grid cells hold item kinds, not list indices, though their order follows the list.
            ids[i] = itemAt(i).kind;
        }

        if (!GameCanvas.isTouch) {
            itemGrid = new ItemScroller(ids, 6, 3);
        } else {
            itemGrid = new ItemScroller(ids, 4, 2);
        }

        // Each grid gets its own id array.
        ids = new int[size];

        for (i = 0; i < size; ++i) {
            ids[i] = itemAt(i).kind;
        }

        if (!GameCanvas.isTouch) {
            MapScreen.itemScroller = new ItemScroller(ids, 5, 3);
        } else {
            MapScreen.itemScroller = new ItemScroller(ids, 4, 2);
        }

    }

    /**
     * Recounts how many times each item index appears in selections; negative entries are skipped.
     */
    public static void countSelections(int[] selections) {
        int i;
        for (i = 0; i < items.size(); ++i) {
            // Counts are cleared first, so they reflect only this call: {3, 3, -1} leaves item 3
            // at 2 and every other item at 0.
            itemAt(i).usedCount = 0;
        }

        for (i = 0; i < selections.length; ++i) {
            if (selections[i] >= 0) {
                ++itemAt(selections[i]).usedCount;
            }
        }

    }

    /**
     * The last four slots stand for items 12 to 15: -2 when the item is owned and -1 when it is
     * not.
     */
    public static int[] markAffordable(int[] slots) {
        // Needs at least four slots and at least 16 items, or the array or elementAt access
        // throws.
        slots[slots.length - 4] = itemAt(12).quantity > 0 ? -2 : -1;
        slots[slots.length - 3] = itemAt(13).quantity > 0 ? -2 : -1;
        slots[slots.length - 2] = itemAt(14).quantity > 0 ? -2 : -1;
        slots[slots.length - 1] = itemAt(15).quantity > 0 ? -2 : -1;

        for (int i = 0; i < slots.length; ++i) {
            // A non-special item that is out of stock is marked -2.
            if (slots[i] >= 0 && itemAt(slots[i]).quantity <= 0 && !itemAt(slots[i]).special) {
                slots[i] = -2;
            }

            if (i == slots.length - 1 && itemAt(15).quantity <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 2 && itemAt(14).quantity <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 3 && itemAt(13).quantity <= 0) {
                slots[i] = -1;
            } else if (i == slots.length - 4 && itemAt(12).quantity <= 0) {
                slots[i] = -1;
            }
        }

        return slots;
    }

    public static Unit currentItem() {
        // Uses the grid's selected position as a list index, which holds because setItems builds
        // the grid in list order.
        return (Unit)items.elementAt(itemGrid.selected);
    }

    public static int[] buildCounts() {
        int[] counts = new int[items.size()];

        for (int i = 0; i < items.size(); ++i) {
            // Example: quantities {5, 2, 7} give {-1, -1, 7}. With exactly one item the write to
            // counts[1] throws.
            counts[i] = itemAt(i).quantity;
            // The first two items never show a count.
            counts[0] = counts[1] = -1;
        }

        return counts;
    }

    public static void clearGains() {
        for (int i = 0; i < items.size(); ++i) {
            // Drops every pending amount; purchase calls this after sending a request.
            itemAt(i).pendingAmount = 0;
        }

        totalCost = 0;
    }

    public static Unit itemAt(int index) {
        return (Unit)items.elementAt(index);
    }

    /**
     * Sums the cost of the amount being bought plus every other pending item; a coin cost of
     * exactly -1 falls back to the gold price.
     */
    private static void computeTotal(int index, int amount) {
        // Example: index 2 with coinPrice 10 and amount 3 adds 30, and another item with
        // pendingAmount 2 and coinPrice 5 adds 10, giving 40.
        totalCost = 0;

        for (int i = 0; i < items.size(); ++i) {
            int cost;
            if (i == index) {
                cost = itemAt(i).coinPrice * amount;
                // Only an exact coin price of -1 switches to gold: amount 3 at goldPrice 4 then
                // adds 12.
                if (itemAt(i).coinPrice == -1) {
                    cost = amount * itemAt(i).goldPrice;
                }

                totalCost += cost;
            } else if (itemAt(i).pendingAmount > 0) {
                cost = itemAt(i).pendingAmount * itemAt(i).coinPrice;
                if (cost == -1) {
                    cost = amount * itemAt(i).goldPrice;
                }

                totalCost += cost;
            }
        }

    }

    @Override
    public final void onEnter(GameScreen previous) {
        super.onEnter(previous);
        // Centres the grid horizontally.
        this.gridX = GameCanvas.wdith - itemGrid.gridWidth >> 1;
        // Places the grid 80 px above half the height left below the title.
        this.gridY = (GameCanvas.hieght - GameScreen.titleHeight) / 2 - 80;
        // purchase sends nothing while menuMain is 0, so both branches set it above 0.
        if (!GameCanvas.isTouch) {
            this.layoutWidth = 157;
            this.menuMain = 3;
        } else {
            this.menuMain = 4;
            this.layoutWidth = 177;
        }

        this.menuSub = Strings.shopMenuSub();
    }

    @Override
    public final void onUpdate() {
        if (!this.buyMode) {
            itemGrid.update();
        } else {
            if (GameCanvas.inputKey[4]) { // left
                // Buy amount moves in steps of the item's buyStep and stays between one step and
                // 99.
                buyAmount -= currentItem().buyStep;
                // Example: with buyStep 5, amount 5 would drop to 0 and is raised back to 5.
                if (buyAmount < currentItem().buyStep) {
                    buyAmount = currentItem().buyStep;
                }

                computeTotal(itemGrid.selected, buyAmount);
            }

            if (GameCanvas.inputKey[6]) { // right
                buyAmount += currentItem().buyStep;
                // The cap is 99 exactly, not a multiple of buyStep: step 5 from 95 gives 100,
                // which is cut to 99.
                if (buyAmount > 99) {
                    buyAmount = 99;
                }

                computeTotal(itemGrid.selected, buyAmount);
            }

            if (GameCanvas.onClick) {
                // These hit boxes match the arrow positions drawn in the buy dialog in onRender.
                int left = GameCanvas.wdith - 140 >> 1;
                int top = GameCanvas.hieght - 80 >> 1;
                // Left arrow: a 40 by 40 box at the left arrow's drawn spot, lowering the amount
                // like the left key.
                if (GameCanvas.checkClick(left + 45, top + 27, 40, 40)) {
                    buyAmount -= currentItem().buyStep;
                    if (buyAmount < currentItem().buyStep) {
                        buyAmount = currentItem().buyStep;
                    }

                    computeTotal(itemGrid.selected, buyAmount);
                }

                // Right arrow box, raising the amount like the right key.
                if (GameCanvas.checkClick(left + 115, top + 27, 40, 40)) {
                    buyAmount += currentItem().buyStep;
                    if (buyAmount > 99) {
                        buyAmount = 99;
                    }

                    computeTotal(itemGrid.selected, buyAmount);
                }
            }
        }

        // Base update and input refresh run in both modes.
        super.onUpdate();
        GameScreen.refreshInput();
    }

    @Override
    public final void render(Graphics g) {
        BattleItemShopScreen screen = this;
        super.render(g);
        // Counts are rebuilt every frame, so quantity changes from loadState show on the next
        // paint.
        itemGrid.render(this.gridX, this.gridY + 25, g, buildCounts());
        Strings.specialPriceLabel();
        // Special items show a fixed label. Otherwise the coin and gold parts are joined by "-",
        // and a price of -1 drops its part: coinPrice 50 with goldPrice -1 gives "50" plus the
        // coin unit.
        String price = currentItem().special ? Strings.specialPriceLabel() + ": " + Strings.specialPriceText() : (currentItem().coinPrice == -1 ? "" : currentItem().coinPrice + Strings.coinUnit()) + (currentItem().goldPrice == -1 ? "" : (currentItem().coinPrice == -1 ? "" : "-") + currentItem().goldPrice + " " + Strings.goldUnit());
        this.priceText = price;
        g.setColor(2509680);
        // On touch devices the balance line and the item panel sit 20 px lower.
        int touchShift = GameCanvas.isTouch ? 20 : 0;
        TextRenderer bold = TextRenderer.bold;
        int textX = GameCanvas.wdith / 2;
        int textY = this.gridY + 88 + touchShift + 2;
        PlayerInfo player = TerrainMidlet.myInfo;
        bold.drawText(g, player.money + Strings.coinUnit() + "-" + player.gold + Strings.goldUnit(), textX, textY, 3);
        if (!GameCanvas.isTouch) {
            // The item panel is 124 px wide on key devices and 164 px on touch.
            g.fillRoundRect(this.gridX - 2, this.gridY + 105 + touchShift, 124, 46, 6, 7);
        } else {
            g.fillRoundRect(this.gridX - 2, this.gridY + 105 + touchShift, 164, 46, 6, 7);
        }

        TextRenderer.small.drawText(g, itemAt(itemGrid.selected).name, this.gridX + 5, this.gridY + 107 + touchShift, 0);
        TextRenderer small = TextRenderer.small;
        String text = this.priceText;
        textX = this.gridX + 4;
        textY = this.gridY + 121 + touchShift;
        small.drawText(g, text, textX, textY, 0);
        small = TextRenderer.small;
        Unit item = currentItem();
        String quantityText;
        // A zero or negative quantity leaves the quantity line empty.
        if (item.quantity <= 0) {
            quantityText = "";
        } else {
            quantityText = Strings.quantityLabel() + ": " + item.quantity + " " + Strings.quantityUnit();
        }

        small.drawText(g, quantityText, this.gridX + 4, this.gridY + 135 + touchShift, 0);
        // The buy dialog is not drawn for items with id 36 or 37.
        if (screen.buyMode && currentItem().kind != 36 && currentItem().kind != 37) {
            // Same left and top as the tap boxes in onUpdate, so the drawn arrows and hit areas
            // line up.
            int top = GameCanvas.hieght - 80 >> 1;
            int left = GameCanvas.wdith - 140 >> 1;
            int index = itemGrid.selected;
            GameScreen.drawPanel(left - 5, top, 150, 75, g);
            TextRenderer.bold.drawText(g, Strings.buyTitle(), GameCanvas.hw, top + 7, 2);
            itemAt(index).drawIcon(g, left + 20, top + 25);
            TextRenderer.bold.drawText(g, buyAmount + " " + Strings.quantityUnit(), left + 70, top + 25, 0);
            // Totals multiply buyAmount by the selected prices directly: 3 at coinPrice 10 shows
            // 30 in coins.
            TextRenderer.bold.drawText(g, (itemAt(index).coinPrice == -1 ? "" : buyAmount * itemAt(index).coinPrice + Strings.coinUnit()) + (itemAt(index).goldPrice == -1 ? "" : (itemAt(index).coinPrice == -1 ? "" : "/") + buyAmount * itemAt(index).goldPrice + " luong"), GameCanvas.hw, top + 52, 2);
            // The arrows shift by gameTick mod 3 toward each other; transforms 4 and 7 turn them
            // in opposite directions.
            g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 4, left + 45 + GameCanvas.gameTick % 3, top + 27, 0);
            g.drawRegion(MapScreen.tileIcons[3], 0, 0, 13, 11, 7, left + 115 - GameCanvas.gameTick % 3, top + 27, 0);
        }

        // renderBase runs last, so what it paints lies over the grid and the dialog.
        screen.renderBase(g);
    }

    @Override
    public final void tick() {
        super.tick();
        // The grid's scroll eases once per tick, apart from the key handling in onUpdate.
        itemGrid.smoothScroll();
    }

    /**
     * The check uses only this item's coin and gold prices times the amount; the request is sent
     * only when the total is positive and menuMain is set.
     */
    public final void purchase(byte type, byte index, int amount) {
        // Refreshes totalCost for this index and amount before the send decision below.
        computeTotal(index, amount);
        // Each price times the amount is checked against its own balance. A price of -1 makes its
        // product negative, so that side passes for any non-negative balance and positive amount.
        if (itemAt(index).coinPrice * amount <= TerrainMidlet.myInfo.money && itemAt(index).goldPrice * amount <= TerrainMidlet.myInfo.gold) {
            // Adds to the grid's selected item, which is the same item as index when the caller
            // passes the selected one.
            currentItem().pendingAmount += amount;
            StringBuffer log = new StringBuffer("[lt] TONG TIEN= ");
            log.append(totalCost);
            // With a zero total or menuMain 0, the amount stays pending and nothing is sent.
            if (totalCost > 0 && this.menuMain > 0) {
                PacketSender.getInstance().sendByteByteInt(type, index, amount);
                clearGains();
                GameCanvas.clean();
            }

            // The dialog closes whether or not the request went out.
            if (this.buyMode) {
                this.buyMode = false;
            }
        } else {
            GameCanvas.sendDialog(Strings.notEnoughMoney());
        }

    }

    public static Unit getSelected() {
        return currentItem();
    }
}
