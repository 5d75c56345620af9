/*
 * Shows a grid of reel items with their xu and luong prices, the owned count, the player's
 * balances and a popup that prices a chosen quantity. setReels must run first, because it fills
 * the shared reel list and builds both this screen's grid and PlayerMapScreen's grid. While
 * spinning is false, input moves the grid cursor; while it is true, input steps the static bet and
 * recomputes totalBet. placeBet checks funds, sends the count to the server, clears pending bets
 * and ends the popup.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpinScreen extends Screen
{
   public boolean busy;
   public boolean confirmed;
   public static int countdown;
    public static SpinScreen instance;
    private static ItemGrid reelGrid;
    private static Vector reels = new Vector();

    /**
     * Quantity in the popup; key and arrow steps keep it between the current reel's level and 99.
     */
    static int bet;
    private static int totalBet;

    /**
     * When true, input edits bet instead of the cursor and the quantity popup may be drawn;
     * placeBet clears it.
     */
    boolean spinning;

    private Command currentItem;

    private String infoText;

    /**
     * The select command fills both the default and right slots; the challenge command takes the
     * center slot that ItemGrid runs when the selected cell is tapped again.
     */
    public SpinScreen() {
        centerCommand = new Command(Strings.challengeLabel(), new ChallengeCommand(this));
        currentItem = new Command(Strings.selectLabel(), new SelectReelAction(this));
        defaultCommand = currentItem;
        rightCommand = currentItem;
        new Command(Strings.closeLabel(), new IdleAction());
    }

    /**
     * Reel idx[i] takes values[i] for the first count pairs, then both balances are replaced.
     */
    public static void restoreState(byte count, byte[] idx, int[] values, long xu, long luong) {
        for (int i = 0; i < count; i++) {
            reelAt(idx[i]).count = values[i];
        }
        TerrainMidlet.myInfo.money = xu;
        TerrainMidlet.myInfo.luong = luong;
    }

    public static void setReels(Vector vec) {
        reels = vec;
        int size = vec.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            ids[i] = reelAt(i).kind;
        }

        // The third argument counts visible rows, so the keyboard grid shows 3 rows of 6 and the
        // touch grid 2 rows of 4, and further rows scroll.
        if (!GameCanvas.isTouch) {
            reelGrid = new ItemGrid(ids, 6, 3);
        } else {
            reelGrid = new ItemGrid(ids, 4, 2);
        }

        // Built from the same kinds, so both grids index the same reel list.
        int[] classIds = new int[size];
        for (int i = 0; i < size; i++) {
            classIds[i] = reelAt(i).kind;
        }

        if (!GameCanvas.isTouch) {
            PlayerMapScreen.itemGrid = new ItemGrid(classIds, 5, 3);
        } else {
            PlayerMapScreen.itemGrid = new ItemGrid(classIds, 4, 2);
        }
    }

    /**
     * Recounts typeA from scratch: each non-negative id adds one to that reel, so {3, 3, -1}
     * leaves reel 3 at 2.
     */
    public static void countSelections(int[] ids) {
        for (int i = 0; i < reels.size(); i++) {
            reelAt(i).typeA = 0;
        }

        for (int i = 0; i < ids.length; i++) {
            if (ids[i] >= 0) {
                reelAt(ids[i]).typeA++;
            }
        }
    }

    /**
     * Needs reels up to index 15 and a result of at least four entries.
     */
    public static int[] applyWinLines(int[] result) {
        // the last four slots mirror the stock of items 12 to 15
        if (reelAt(12).count > 0) {
            result[result.length - 4] = -2;
        } else {
            result[result.length - 4] = -1;
        }

        if (reelAt(13).count > 0) {
            result[result.length - 3] = -2;
        } else {
            result[result.length - 3] = -1;
        }

        if (reelAt(14).count > 0) {
            result[result.length - 2] = -2;
        } else {
            result[result.length - 2] = -1;
        }

        if (reelAt(15).count > 0) {
            result[result.length - 1] = -2;
        } else {
            result[result.length - 1] = -1;
        }

        // A non-negative entry whose reel has no stock and is not selected becomes -2; the tail
        // checks leave each of the last four slots at -1 when its reel 12 to 15 has no stock.
        for (int i = 0; i < result.length; i++) {
            if (result[i] >= 0
                && reelAt(result[i]).count <= 0
                && !reelAt(result[i]).selected) {
                result[i] = -2;
            }

            if (i == result.length - 1 && reelAt(15).count <= 0) {
                result[i] = -1;
            } else if (i == result.length - 2 && reelAt(14).count <= 0) {
                result[i] = -1;
            } else if (i == result.length - 3 && reelAt(13).count <= 0) {
                result[i] = -1;
            } else if (i == result.length - 4 && reelAt(12).count <= 0) {
                result[i] = -1;
            }
        }

        return result;
    }

    public static ItemIcon currentReel() {
        return (ItemIcon) reels.elementAt(reelGrid.cursor);
    }

    /**
     * The first two entries become -1, so ItemGrid.draw omits the count on those cells.
     */
    public static int[] currentCounts() {
        int[] counts = new int[reels.size()];
        for (int i = 0; i < reels.size(); i++) {
            counts[i] = reelAt(i).count;
            counts[0] = -1;
            counts[1] = -1;
        }
        return counts;
    }

    public static void resetBets() {
        for (int i = 0; i < reels.size(); i++) {
            reelAt(i).typeB = 0;
        }
        totalBet = 0;
    }

    public static ItemIcon reelAt(int idx) {
        return (ItemIcon) reels.elementAt(idx);
    }

    /**
     * Sums cost over the reel being bet plus every reel already holding a bet; a pending bet on a
     * reel with no xu price (-1) takes the luong price.
     */
    private static void computeTotal(int idx, int betVal) {
        // Example: betting 3 on a reel at 100 xu while another reel holds typeB 2 at 50 xu gives
        // 300 + 100 = 400.
        totalBet = 0;
        for (int i = 0; i < reels.size(); i++) {
            if (i == idx) {
                int toAdd = reelAt(i).x * betVal;
                if (reelAt(i).x == -1) {
                    toAdd = betVal * reelAt(i).y;
                }
                totalBet += toAdd;
            } else if (reelAt(i).typeB > 0) {
                int toAdd = reelAt(i).x * reelAt(i).typeB;
                if (toAdd == -1) {
                    toAdd = betVal * reelAt(i).y;
                }
                totalBet += toAdd;
            }
        }
    }

    @Override
    public final void onEnter(Screen prevScreen) {
        super.onEnter(prevScreen);
        // Minus binds before the shift, so a 240 px screen and a 120 px grid give 60; onPaint uses
        // selectedIndex as the grid's left edge.
        selectedIndex = GameCanvas.wdith - reelGrid.gridWidth >> 1;
        listTop = (GameCanvas.hieght - Screen.commandBarHeight) / 2 - 80;
        if (!GameCanvas.isTouch) {
            listHeight = 157;
            // menuMain must stay positive, because placeBet sends only when it is.
            menuMain = 3;
        } else {
            menuMain = 4;
            listHeight = 177;
        }
        menuSub = Strings.menuSubTitle();
    }

    @Override
    public final void onUpdate() {
        if (!spinning) {
            reelGrid.handleInput();
        } else {
            // Left and right keys step bet by the reel's level within level..99, so at level 5, 97
            // becomes 99.
            if (GameCanvas.inputKey[4]) {
                bet -= currentReel().level;
                if (bet < currentReel().level) {
                    bet = currentReel().level;
                }
                computeTotal(reelGrid.cursor, bet);
            }

            if (GameCanvas.inputKey[6]) {
                bet += currentReel().level;
                if (bet > 99) {
                    bet = 99;
                }
                computeTotal(reelGrid.cursor, bet);
            }

            // The touch targets match where onPaint draws the arrows: 40 by 40 areas at +45 and
            // +115 across and +27 down from the popup origin.
            if (GameCanvas.onClick) {
                int px = GameCanvas.wdith - 140 >> 1;
                int py = GameCanvas.hieght - 80 >> 1;

                if (GameCanvas.checkClick(px + 45, py + 27, 40, 40)) {
                    bet -= currentReel().level;
                    if (bet < currentReel().level) {
                        bet = currentReel().level;
                    }
                    computeTotal(reelGrid.cursor, bet);
                }

                if (GameCanvas.checkClick(px + 115, py + 27, 40, 40)) {
                    bet += currentReel().level;
                    if (bet > 99) {
                        bet = 99;
                    }
                    computeTotal(reelGrid.cursor, bet);
                }
            }
        }

        super.onUpdate();
        Screen.resetKeys();
    }

    @Override
    public final void onPaint(Graphics g) {
        super.onPaint(g);

        reelGrid.draw(selectedIndex, listTop + 25, g, currentCounts());

        Strings.specialLabel();

        String typeInfo;
        String ranges;

        // A selected reel shows the special text; otherwise the xu and luong prices are shown,
        // joined by '-' when both exist, and a price of -1 is left out.
        if (currentReel().selected) {
            typeInfo = Strings.specialLabel() + ": ";
            ranges = Strings.specialText();
        } else {
            String goldInfo = "";
            if (currentReel().x != -1) {
                goldInfo = currentReel().x + Strings.xuUnit();
            }

            String spinsInfo = "";
            if (currentReel().y != -1) {
                String sep = currentReel().x == -1 ? "" : "-";
                spinsInfo = sep + currentReel().y + " " + Strings.luongUnit();
            }

            typeInfo = goldInfo;
            ranges = spinsInfo;
        }

        infoText = typeInfo + ranges;
        g.setColor(0x264B70);

        int touchOff = GameCanvas.isTouch ? 20 : 0;
        int infoY = listTop + 88 + touchOff;

        String balance = TerrainMidlet.myInfo.money + Strings.xuUnit() + "-" + TerrainMidlet.myInfo.luong + Strings.luongUnit();
        TextRenderer.titleFont.drawString(g, balance, GameCanvas.wdith / 2, infoY + 2, 3);

        if (!GameCanvas.isTouch) {
            g.fillRoundRect(selectedIndex - 2, listTop + 105 + touchOff, 124, 46, 6, 7);
        } else {
            g.fillRoundRect(selectedIndex - 2, listTop + 105 + touchOff, 164, 46, 6, 7);
        }

        TextRenderer.infoFont.drawString(g, reelAt(reelGrid.cursor).name,
            selectedIndex + 5, listTop + 107 + touchOff, 0);

        TextRenderer.infoFont.drawString(g, infoText, selectedIndex + 4, listTop + 121 + touchOff, 0);

        String countStr = currentReel().count <= 0 ? ""
            : Strings.ownedLabel() + ": " + currentReel().count + " " + Strings.pieceUnit();

        TextRenderer.infoFont.drawString(g, countStr, selectedIndex + 4, listTop + 135 + touchOff, 0);

        if (spinning && currentReel().kind != 36 && currentReel().kind != 37) {
            int dw = 150;
            int dh = 75;
            int dx = GameCanvas.wdith - 140 >> 1;
            int dy = GameCanvas.hieght - 80 >> 1;
            int selectedItem = reelGrid.cursor;

            Screen.paintPopup(dx - 5, dy, dw, dh, g);

            TextRenderer.titleFont.drawString(g, Strings.quantityTitle(), GameCanvas.hw, dy + 7, 2);

            ItemIcon bd = reelAt(selectedItem);
            bd.drawItem(g, dx + 20, dy + 25);

            String betDisplay;
            // Each price is multiplied by bet: bet 3 at 100 xu and 2 luong shows 300 xu/6 luong,
            // and a -1 price drops its part.
            if (reelAt(selectedItem).x == -1) {
                betDisplay = "";
            } else {
                betDisplay = bet * reelAt(selectedItem).x + Strings.xuUnit();
            }

            String goldBet = betDisplay;
            if (reelAt(selectedItem).y != -1) {
                String sep = reelAt(selectedItem).x == -1 ? "" : "/";
                goldBet = goldBet + sep + bet * reelAt(selectedItem).y + " luong";
            }

            TextRenderer.titleFont.drawString(g, bet + " " + Strings.pieceUnit(), dx + 70, dy + 25, 0);
            TextRenderer.titleFont.drawString(g, goldBet, GameCanvas.hw, dy + 52, 2);

            Image arrow = PlayerMapScreen.tileIcons[3];
            // The arrows drift 0 to 2 px with gameTick, the left one rightward and the right one
            // leftward.
            int arrowOff = GameCanvas.gameTick % 3;
            g.drawRegion(arrow, 0, 0, 13, 11, 4, dx + 45 + arrowOff, dy + 27, 0);

            Image arrowR = PlayerMapScreen.tileIcons[3];
            int arrowROff = GameCanvas.gameTick % 3;
            g.drawRegion(arrowR, 0, 0, 13, 11, 7, dx + 115 - arrowROff, dy + 27, 0);
        }

        paintCommands(g);
    }

    @Override
    public final void onLeave() {
        super.onLeave();
        // One easing step of the shared grid scroll runs on leaving.
        reelGrid.updateScroll();
    }

    public final void placeBet(byte pageId, byte itemIdx, int betCount) {
        computeTotal(itemIdx, betCount);

        // A -1 price gives a negative product, so that currency passes the check unless its
        // balance is negative; on failure only totalBet has changed.
        if (reelAt(itemIdx).x * betCount > TerrainMidlet.myInfo.money
            || reelAt(itemIdx).y * betCount > TerrainMidlet.myInfo.luong) {
            GameCanvas.sendDialog(Strings.notEnoughMoney());
            return;
        }

        currentReel().typeB += betCount;

        StringBuffer sb = new StringBuffer("[lt] TONG TIEN= ");
        sb.append(totalBet);

        // After sending, pending bets and totalBet are cleared.
        if (totalBet > 0 && menuMain > 0) {
            ServerMessages.getInstance().sendBytesInt(pageId, itemIdx, betCount);
            resetBets();
            GameCanvas.clean();
        }

        if (spinning) {
            spinning = false;
        }
    }
}
