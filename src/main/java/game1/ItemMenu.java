/*
 * Shows one CraftFormula at a time from the items list, with its result item, detail lines, the
 * money-against-level count, the required item and a row per material. Left and right keys cycle
 * choiceIndex with wraparound and rebuild the commands. Up and down keys or a touch drag set a
 * scroll target, and updateScroll eases cmy toward it. layout limits the target by how far the
 * content runs past the visible area. paint and rebuildButtons read items at choiceIndex, so the
 * list must hold at least one formula before the screen is entered.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// Shows the details of the selected item
public final class ItemMenu extends BaseScreen {
    public Vector items = new Vector();
    public BaseScreen returnScreen;
    public static ItemMenu instance;

    public int choiceIndex = 0;
    private int cmyTarget;
    private int cmy;
    private int scrollRemainder;
    private int xOffset;
    private int cmyLim;
    private int touchStartCmy = 0;
    private boolean touchStarted = false;

    // Moves cmy a quarter of the way towards cmyTarget, carrying the fraction over
    @Override
    public final void updateScroll() {
        if (cmy != cmyTarget) {
            // Example: cmy 0 and target 100 give 400, so cmy gains 400 >> 4 = 25, a quarter of the
            // gap; the low four bits are kept in scrollRemainder so small gaps still move over
            // later frames.
            xOffset = (cmyTarget - cmy) << 2;
            scrollRemainder += xOffset;
            cmy += scrollRemainder >> 4;
            scrollRemainder &= 0xf;
        }
    }

    @Override
    public final void onEnter(BaseScreen z) {
        returnScreen = z;
        rebuildButtons();
        show();
    }

    @Override
    public final void handleInput() {

        super.handleInput();

        if (GameCanvas.inputKey[4]) {
            // The key flag is cleared so one press moves exactly one formula.
            GameCanvas.inputKey[4] = false;
            choiceIndex--;

            if (choiceIndex < 0) {
                choiceIndex = items.size() - 1;
            }
            rebuildButtons();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            choiceIndex++;

            if (choiceIndex > items.size() - 1) {
                choiceIndex = 0;
            }
            rebuildButtons();
        }
        if (GameCanvas.keyReleased[8]) {
            // Each release scrolls 20 pixels, capped at the limit layout computed.
            cmyTarget += 20;

            new StringBuffer("[ej] cmyLim= ").append(cmyLim);
            if (cmyTarget > cmyLim) {
                cmyTarget = cmyLim;
            }
        }
        if (GameCanvas.keyReleased[2]) {
            cmyTarget -= 20;
            if (cmyTarget < 0) {
                cmyTarget = 0;
            }
        }
        if (GameCanvas.onTouch) {
            if (!touchStarted) {
                // The drag is anchored to the scroll position at touch start, so the target moves
                // by the touch offset from there and is clamped to 0 through cmyLim.
                touchStartCmy = cmy;
                touchStarted = true;
            }
            cmyTarget = touchStartCmy + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (cmyTarget < 0) {
                cmyTarget = 0;
            }
            if (cmyTarget > cmyLim) {
                cmyTarget = cmyLim;
            }
        } else {
            touchStarted = false;
        }


    }

    @Override
    public final void paint(Graphics g) {

        Background.draw(g);

        // Everything drawn after this shifts up by cmy, which scrolls the whole page.
        g.translate(0, -cmy);
        CraftFormula u;
        ItemMenu b = this;

        u = (CraftFormula) b.items.elementAt(b.choiceIndex);

        FontRenderer.fontLarge.drawText(g, Strings.getTitle(), GameCanvas.wdith / 2, 5, 3);


        if (u.resultItem != null) {
            FontRenderer.fontSmall.drawText(g, u.resultItem.ownerName, GameCanvas.wdith / 2, 30, 3);
            u.resultItem.drawItem(g, GameCanvas.wdith / 2 + FontRenderer.fontSmall.width(u.resultItem.ownerName) / 2 + 10, 30, u.resultItem.index);
        }
        int i = 0;
        while (i < u.details.length) {
            FontRenderer.fontMedium.drawText(g, u.details[i], GameCanvas.wdith / 2, 50 + 18 * i, 3);
            i++;
        }

        FontRenderer.fontMedium.drawText(g, Strings.getCountLabel() + ": " + TerrainMidlet.myInfo.money + "/" + u.requiredLevel, GameCanvas.wdith / 2, 53 + u.detailHeight, 3);

        u.requiredItem.drawItem(g, GameCanvas.wdith / 2 - 70 - 8, 70 + u.detailHeight, u.requiredItem.index);
        FontRenderer.fontSmall.drawText(g, "1x " + u.requiredItem.ownerName, GameCanvas.wdith / 2 - 55, 71 + u.detailHeight, 0);
        // The required item counts as 1/1 once the formula is unlocked, otherwise 0/1.
        FontRenderer.fontSmall.drawText(g, u.unlocked ? "1/1" : "0/1", GameCanvas.wdith / 2 + 60 + 10, 71 + u.detailHeight, 3);


        // Material rows sit 18 pixels apart; a row with a null icon still draws its name and
        // count.
        for (i = 0; i < u.materialIcons.length; i++) {
            if (u.materialIcons[i] != null) {
                g.drawImage(u.materialIcons[i], GameCanvas.wdith / 2 - 60 - 10, 97 + u.detailHeight + i * 18, 3);
            }


            FontRenderer.fontSmall.drawText(g, u.materialNames[i], GameCanvas.wdith / 2 - 55, 89 + u.detailHeight + i * 18, 0);
            FontRenderer.fontSmall.drawText(g, u.materialCounts[i], GameCanvas.wdith / 2 + 60 + 10, 89 + u.detailHeight + i * 18, 3);
        }

        super.paint(g);

    }

    @Override
    public final void layout() {

        updateScroll();

        items.elementAt(choiceIndex);
        // Example: 3 items, hieght 320, bottomBarHeight 40 gives 90 + 105 - 255 = -60, clamped to
        // 0, so that page does not scroll.
        cmyLim =
                30 * items.size()
                + 105
                - (GameCanvas.hieght - bottomBarHeight - 25);
        if (cmyLim < 0) {
            cmyLim = 0;
        }

    }

    public final void addItem(CraftFormula item) {
        items.addElement(item);

    }

    public final CraftFormula getItem(int index) {
        return (CraftFormula) items.elementAt(index);
    }

    public final void rebuildButtons() {

        leftCommand = new MenuCommand(Strings.getDetailsLabel(), new ShowTask(this));
        rightCommand = new MenuCommand("Menu", new BuildNumberedMenuAction(this));

        // The use command exists only for formulas marked craftable; otherwise current is null.
        CraftFormula curItem = (CraftFormula) items.elementAt(choiceIndex);
        if (curItem.canCraft) {
            current = new MenuCommand(Strings.getUseLabel(), new SelectedItemSender(this));
        } else {
            current = null;
        }

    }

    public final void addFormula(CraftFormula formula) {
        addItem(formula);
    }

    public final CraftFormula getFormula(byte index) {
        return getItem(index);
    }
}
