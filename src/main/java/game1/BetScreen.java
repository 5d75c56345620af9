/*
 * Keeps one item list that every static helper here reads, and turns it into a grid picker where
 * the player chooses an item and sets a bet amount. setItems must run first, because it installs
 * the items and builds the picker that onEnter, update and render use, along with the
 * BoardRoomScreen grid. While betting is off, update passes input to the picker; while it is on,
 * left and right step betAmount by the item's cost and recalcTotal refreshes the running total.
 * render draws the grid, the balance, the item's prices and the bet overlay, and placeBet checks
 * funds, stages the amount on the item and sends it through ServerMessenger.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BetScreen extends TimedOverlayScreen
{
    public static BetScreen instance;
    private static ItemScroller picker;
    private static Vector items = new Vector();
    static int betAmount;
    /**
     * Sum priced by recalcTotal and cleared by resetBets; placeBet sends a bet only when it is
     * above zero.
     */
    private static int total;
    boolean betting;
    /** Set while the bet confirmation is open; leaving marks a confirmed bet. */
    boolean waiting;
    boolean leaving;
    MenuCommand nextCommand;
    private String betLabel;
    private MenuCommand currentOption;

    public BetScreen(){
        // The pick command is also kept in currentOption so placeBet can put it back as the center
        // command once betting ends.
        this.secondaryCommand = new MenuCommand(Strings.getBetLabel(), new RouteAction(this));
        this.currentOption = new MenuCommand(Strings.getPickLabel(), new PickAction(this));
        this.centerCommand = this.currentOption;
        new MenuCommand(Strings.getCancelLabel(), new EmptyAction());
    }

    /**
     * Writes values[i] into the count of item indices[i] for the first resultCount pairs, so both
     * arrays need at least that many entries; the player's money and gold are then replaced, not
     * added to, by coins and gold.
     */
    public static void applyResults(byte resultCount, byte[] indices, int[] values, long coins, long gold)
    {
        int i = 0;

        for (; i < resultCount; i++)
        {
            itemAt(indices[i]).count = values[i];
        }
        TerrainMidlet.myInfo.money = coins;
        TerrainMidlet.myInfo.gold = gold;
    }

    /**
     * Builds two scrollers over the same type ids, one for this screen and one for BoardRoomScreen,
     * with their column counts chosen by input type.
     */
    public static void setItems(Vector itemData)
    {
        // Kept by reference; every static helper reads item i from this vector, and scroller cell
        // i shows the same item i.
        items = itemData;

        int i1;
        int i;

        int itemCount = itemData.size();
        int[] typeA = new int[itemCount];
        for (i1 = 0; i1 < itemCount; i1++)
        {
            typeA[i1] = itemAt(i1).typeId;
        }
        // Rows round up, so 16 items over 6 columns give two full rows plus a partial one, 3 rows
        // in all.
        if(!GameCanvas.isTouch)
            picker = new ItemScroller(typeA, 6, 3);
        else
            picker = new ItemScroller(typeA, 4, 2);

        int[] typeB = new int[itemCount];

        i = 0;

        for (; i < itemCount; i++)
        {
            typeB[i] = itemAt(i).typeId;
        }
        if(!GameCanvas.isTouch)
            BoardRoomScreen.selectionList = new ItemScroller(typeB, 5, 3);
        else
            BoardRoomScreen.selectionList = new ItemScroller(typeB, 4, 2);

    }

    /**
     * Rebuilds each item's state as the number of times its index appears in picks; negative
     * entries mark empty picks and are skipped, and repeats add up, so {3, 3, -1} leaves item 3 at
     * 2 and every other item at 0.
     */
    public static void countPicks(int[] picks)
    {
        int i = 0;
        for (; i < items.size(); i++)
        {
            itemAt(i).state = 0;
        }

        i = 0;

        for (; i < picks.length; i++)
        {
            int pick = picks[i];

            if (pick >= 0)
            {
                itemAt(pick).state = itemAt(pick).state + 1;
            }
        }
    }

    /**
     * Rewrites the given array in place and returns it; it needs at least four slots and at least
     * sixteen items. The last four slots are tied to items 12 to 15 and end as -2 when that item's
     * count is positive, -1 otherwise.
     */
    public static int[] fillSlots(int[] slots)
    {
        int i = 0;

        if (itemAt(12).count > 0)
        {
            slots[slots.length - 4] = -2;
        }
        else
        {
            slots[slots.length - 4] = -1;
        }

        if (itemAt(13).count > 0)
        {
            slots[slots.length - 3] = -2;
        }
        else
        {
            slots[slots.length - 3] = -1;
        }

        if (itemAt(14).count > 0)
        {
            slots[slots.length - 2] = -2;
        }
        else
        {
            slots[slots.length - 2] = -1;
        }

        if (itemAt(15).count > 0)
        {
            slots[slots.length - 1] = -2;
        }
        else
        {
            slots[slots.length - 1] = -1;
        }

        i = 0;
        for (; i < slots.length; i++)
        {
            // A non-negative slot holds an item index; when that item's count is zero or less and
            // it is not basic, the slot turns into -2.
            if (slots[i] >= 0 && itemAt(slots[i]).count <= 0 && !itemAt(slots[i]).basic)
            {
                slots[i] = -2;
            }

            // Runs after the check above, so one of the last four slots is forced back to -1
            // whenever its matching item among 12 to 15 has no count; with six slots and item 14
            // at zero, slots[4] ends as -1.
            if (i == slots.length - 1 && itemAt(15).count <= 0)
            {
                slots[i] = -1;
            }
            else if (i == slots.length - 2 && itemAt(14).count <= 0)
            {
                slots[i] = -1;
            }
            else if (i == slots.length - 3 && itemAt(13).count <= 0)
            {
                slots[i] = -1;
            }
            else if (i == slots.length - 4 && itemAt(12).count <= 0)
            {
                slots[i] = -1;
            }
        }

        return slots;
    }

    public static UnitType currentItem()
    {
        return (UnitType) items.elementAt(picker.selected);
    }

    /**
     * Copies every item's count, then forces entries 0 and 1 to -1; ItemScroller.draw prints a
     * count only when it is zero or more, so the first two cells never show one. An empty list
     * gives an empty array.
     */
    public static int[] buildSelection()
    {
        int i = 0;
        int[] selection = new int[items.size()];
        for (; i < items.size(); i++)
        {
            selection[i] = itemAt(i).count;
            selection[0] = -1;
            selection[1] = -1;
        }
        return selection;
    }

    /**
     * Clears the amounts placeBet staged on each item's frame, and the total priced from them.
     */
    public static void resetBets()
    {
        int i = 0;
        for (; i < items.size(); i++)
        {
            itemAt(i).frame=0;
        }
        total = 0;
    }

    public static UnitType itemAt(int index)
    {
        return (UnitType) items.elementAt(index);
    }

    /**
     * The selected item is priced at the betAmount parameter, ignoring its own frame, and every
     * other item with a staged frame is priced at that frame; each uses x, or y when x is -1.
     * Example: selected x 50 with amount 3 gives 150, another item with frame 2, x -1 and y 5 adds
     * 10, so total is 160.
     */
    private static void recalcTotal(int selectedIndex, int betAmount)
    {
        int i = 0;
        total = 0;
        for (; i < items.size(); i++)
        {
            if (i == selectedIndex)
            {
                int itemTotal = itemAt(i).x * betAmount;

                // An x price of -1 means the item is not sold for coins, so the y price is used instead.
                if (itemAt(i).x == -1)
                {
                    itemTotal = betAmount * itemAt(i).y;
                }

                total += itemTotal;
            }
            else if (itemAt(i).frame > 0)
            {
                int prevTotal = itemAt(i).frame * itemAt(i).x;

                if (itemAt(i).x == -1)
                {
                    prevTotal = itemAt(i).frame * itemAt(i).y;
                }

                total = total + prevTotal;
            }
        }
    }

    @Override
    public final void onEnter(BaseScreen previous)
    {
        super.onEnter(previous);
        // Subtraction binds tighter than the shift, so this centres the grid: width 240 and a
        // 120-pixel grid give 60.
        this.menuX = GameCanvas.wdith - picker.gridWidth >> 1;
        this.menuY = (GameCanvas.hieght - BaseScreen.bottomBarHeight) / 2 - 80;

        if (!GameCanvas.isTouch)
        {
            this.panelHeight = 157;
            this.maxPicks = 3;
        }
        else
        {
            this.maxPicks = 4;
            this.panelHeight = 140+37;
        }

        this.title = Strings.getDefaultTitle();
        // The panel is drawn from its list names.
        this.listTop = this.menuY;
        this.listHeight = this.panelHeight;
        this.menuMain = this.maxPicks;
    }

    @Override
    public final void update()
    {
        // Outside betting the picker takes the keys; inside it, keys 4 and 6, which the picker
        // reads as left and right, only change the amount.
        if (!this.betting)
        {
            picker.handleInput();
        }
        else
        {
            if (GameCanvas.inputKey[4])
            {
                // Lowering stops at one cost: with cost 5 and amount 7 the result 2 is raised back
                // to 5.
                betAmount = betAmount - currentItem().cost;

                if (betAmount < currentItem().cost)
                {
                    betAmount = currentItem().cost;
                }

                recalcTotal(picker.selected, betAmount);
            }

            if (GameCanvas.inputKey[6])
            {
                betAmount = betAmount + currentItem().cost;

                // The cap is 99 whatever the cost, so with cost 10 an amount of 95 becomes 99,
                // which is not a multiple of the cost.
                if (betAmount > 99)
                {
                    betAmount = 99;
                }

                recalcTotal(picker.selected, betAmount);
            }

            if (GameCanvas.onClick)
            {
                // Uses the same centring as the overlay in render, so the 40-pixel hit boxes at
                // panelX and panelX + 70 sit over the arrows drawn at overlayX + 45 and overlayX +
                // 115.
                int panelY = GameCanvas.hieght - 80 >> 1;
                int panelX = (GameCanvas.wdith - 140 >> 1) + 45;

                if (GameCanvas.checkClick(panelX, panelY + 27, 40, 40))
                {
                    betAmount = betAmount - currentItem().cost;

                    if (betAmount < currentItem().cost)
                    {
                        betAmount = currentItem().cost;
                    }

                    recalcTotal(picker.selected, betAmount);
                }

                if (GameCanvas.checkClick(panelX + 70, panelY + 27, 40, 40))
                {
                    betAmount = betAmount + currentItem().cost;

                    if (betAmount > 99)
                    {
                        betAmount = 99;
                    }

                    recalcTotal(picker.selected, betAmount);
                }
            }
        }

        super.update();
        BaseScreen.refreshBase();
    }

    @Override
    public final void render(Graphics g)
    {
        super.render(g);
        // Counts come from buildSelection, so the first two cells draw without a number.
        picker.draw(this.menuX, this.menuY + 25, g, buildSelection());
        Strings.getLockedLabel();
        String coinString="";
        String coinStringUnit="";

        // Basic items show the locked label and unlock requirement instead of prices; otherwise x
        // is shown with the coin unit and y with the gold unit, each hidden when -1, and the dash
        // appears only when both are shown, so x 100 and y 2 give "100", the coin unit, "-2 " and
        // the gold unit.
        if (currentItem().basic)
        {
            coinString=Strings.getLockedLabel() + ": ";
            coinStringUnit=Strings.getUnlockRequirement();
        }
        else
        {
            if (currentItem().x == -1)
            {
                coinString="";
            }
            else
            {
                coinString=currentItem().x + Strings.getCoinUnit();
            }

            if (currentItem().y == -1)
            {
                coinStringUnit="";
            }
            else
            {
                coinStringUnit=((currentItem().x == -1) ? "" : "-") + currentItem().y + " " + Strings.getGoldUnit();
            }
        }

        this.betLabel=coinString + coinStringUnit;
        g.setColor(2509680);

        // Touch layout moves the whole info block down 20 pixels.
        int offset = (GameCanvas.isTouch ? 20 : 0);

        int infoY = this.menuY + 88 + offset;
        PlayerInfo player = TerrainMidlet.myInfo;

        String balance = player.money + Strings.getCoinUnit() + "-" + player.gold + Strings.getGoldUnit();
        TextRenderer textRenderer = TextRenderer.largeFont;
        int centerX = (GameCanvas.wdith / 2);
        int textY = infoY+2;

        textRenderer.drawText(g, balance, centerX, textY , 3);

        // The panel behind the name, price and count lines is 40 pixels wider on touch screens.
        if (!GameCanvas.isTouch)
        {
            int panelX = this.menuX - 2;
            int panelY = this.menuY + 105 + offset;
            g.fillRoundRect(panelX, panelY, 124, 46, 6, 7);
        }
        else
        {
            g.fillRoundRect(this.menuX - 2, this.menuY + 105 + offset, 124+40, 46, 6, 7);
        }

        int nameX = this.menuX + 5;
        TextRenderer.smallFont.drawText(g, itemAt(picker.selected).name, nameX, this.menuY + 107 + offset, 0);

        nameX = this.menuX + 4;
        int labelY = this.menuY + 121 + offset;
        TextRenderer.smallFont.drawText(g, this.betLabel, nameX, labelY, 0);

        nameX = this.menuX + 4;
        labelY = this.menuY + 135 + offset;
        // The count line stays blank when count is zero or less.
        TextRenderer.smallFont.drawText(g, ((currentItem().count <= 0) ? "" : (Strings.getBetPrefix() + ": " + currentItem().count + " " + Strings.getUnitSuffix())),
                                            nameX, labelY, 0);

        // The bet overlay is skipped for type ids 36 and 37 even while betting.
        if (this.betting && currentItem().typeId != 36 && currentItem().typeId != 37)
        {
            int overlayY = GameCanvas.hieght - 80 >> 1;
            int overlayX = GameCanvas.wdith - 140 >> 1;
            int selectedIndex = picker.selected;

            BaseScreen.drawPanel(overlayX - 5, overlayY, 150, 75, g);
            TextRenderer.largeFont.drawText(g, Strings.getBetTitle(), GameCanvas.hw, overlayY + 7, 2);

            UnitType item = itemAt(selectedIndex);
            item.drawIconAt(g, overlayX + 20, overlayY + 25);
            TextRenderer.largeFont.drawText(g, betAmount + " " + Strings.getUnitSuffix(), overlayX + 70, overlayY + 25, 0);

            // Each price is multiplied by betAmount, and the slash appears only when both prices
            // are shown; amount 3 with x 10 and y -1 gives "30" plus the coin unit.
            String costText = ((itemAt(selectedIndex).x == -1) ? "" : (betAmount * itemAt(selectedIndex).x + Strings.getCoinUnit()))
                + (((itemAt(selectedIndex).y == -1) ? "" : (((itemAt(selectedIndex).x == -1) ? "" : "/") + betAmount * itemAt(selectedIndex).y + " luong")));

            TextRenderer.largeFont.drawText(g, costText, GameCanvas.hw, overlayY + 52, 2);
            // The gameTick % 3 offset nudges both arrows 0 to 2 pixels, the left one rightwards
            // and the right one leftwards.
            g.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 4, overlayX + 45 + (GameCanvas.gameTick % 3), overlayY + 27, 0);
            g.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 7, overlayX + 115 - (GameCanvas.gameTick % 3), overlayY + 27, 0);
        }

        paintContent(g);
    }

    @Override
    public final void onLeave()
    {
        super.onLeave();
        // Advances the shared scroll position one easing step toward the picker's target.
        picker.updateScroll();
    }

    /**
     * Recomputes total first, so a refused bet still changes it. The funds check multiplies x and
     * y by amount against money and gold, and a price of -1 gives a negative product that passes.
     * On success the amount is added to the picked item's frame; it is sent and staged amounts
     * cleared only when total and maxPicks are positive, and then betting mode ends with the pick
     * command back in the center.
     */
    public final void placeBet(byte category, byte itemIndex, int amount)
    {
        recalcTotal(itemIndex, amount);


        if (itemAt(itemIndex).x * amount > TerrainMidlet.myInfo.money || itemAt(itemIndex).y * amount > TerrainMidlet.myInfo.gold)
        {
            GameCanvas.sendDialog(Strings.getInsufficientFundsMessage());
        }
        else
        {
            currentItem().frame = currentItem().frame+amount;

            new StringBuffer("[lt] TONG TIEN= ").append(total);

            if (total > 0 && this.maxPicks > 0)
            {
                ServerMessenger.getInstance().sendByteByteInt(category, itemIndex, amount);
                resetBets();
                GameCanvas.clean();
            }

            if (this.betting)
            {
                this.betting = false;
                this.centerCommand = this.currentOption;
            }
        }
    }

    public static UnitType getItem(int index) {
        return itemAt(index);
    }

    public static void showRewards(byte resultCount, byte[] indices, int[] values, long coins, long gold) {
        applyResults(resultCount, indices, values, coins, gold);
    }
}
