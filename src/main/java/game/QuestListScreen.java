/*
 * A scrolling list of quests, each row showing a name, a progress bar of price over level, a label
 * and a status icon. Up and down keys move the selection with wrap-around, a drag moves the scroll
 * target, and a tap selects a row or, on the row already selected, runs its command. The drawn
 * offset eases toward scrollTarget through updateScroll, and setItems recomputes the scroll bounds
 * and commands, so it has to run whenever the list changes.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class QuestListScreen extends BaseScreen {
    /**
     * Both must be set before paint: doneIcon marks rows whose item is not enabled, pendingIcon
     * the rest.
     */
    static javax.microedition.lcdui.Image doneIcon, pendingIcon;
    public static QuestListScreen instance;

    /**
     * Holds QuestInfo elements; paint and getSelectedItem cast each one.
     */
    private Vector items = new Vector();
    private int selectedIndex;
    private int scrollOffset;
    /**
     * scrollOffset is what paint uses; input only moves scrollTarget, and updateScroll closes the
     * gap.
     */
    private int scrollTarget;
    private int scrollStep;
    private int maxScroll;
    /**
     * Holds GameCanvas.touchX at drag start; a release more than 50 away from it is not treated as
     * a tap.
     */
    private int touchStartY;
    private int touchStartOffset = 0;
    private int itemHeight;
    private boolean touching = false;

    public QuestListScreen() {
        rightCommand = new MenuItem(Strings.defaultCommandLabel(), new ShowPrevScreenAction());
    }

    private void refreshButtons() {
        // The isEmpty check comes first so getSelectedItem is never called on an empty list; a
        // disabled item leaves no center command.
        centerCommand = !items.isEmpty() && getSelectedItem().enabled ? new MenuItem(Strings.questActionLabel(), new ConfirmDeleteAction(this)) : null;
    }

    @Override
    public final void updateScroll() {
        if (scrollOffset != scrollTarget) {
            // Moves a quarter of the remaining distance per call, e.g. from 0 toward 100: 25, 43,
            // 57 and so on.
            scrollStep = (scrollTarget - scrollOffset) >> 2;
            scrollOffset += scrollStep;
        }
    }

    @Override
    public final void update() {
        super.update();

        int ITEM_HEIGHT = itemHeight;

        boolean[] p = GameCanvas.inputKey;

        // Keys 8 and 2 move the selection down and up with wrap-around; keys 4 and 6 are consumed
        // with no effect, and clearing p marks that the selection did not move.
        if (p[8]) {
            p[8] = false;
            selectedIndex++;
            if (selectedIndex == items.size()) selectedIndex = 0;
            refreshButtons();
        } else if (p[2]) {
            p[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) selectedIndex = items.size() - 1;
            refreshButtons();
        } else if (p[4]) {
            p[4] = false;
            p = null;
        } else if (p[6]) {
            p[6] = false;
            p = null;
        } else {
            p = null;
        }

        // only after the selection moved up or down
        if (p != null) {
            // Places the selected row about halfHeight - 3 * headerHeight below the list top, e.g.
            // row 4 of height 65 with halfHeight 160 and headerHeight 20 gives 260 - 100 = 160,
            // then clamps to 0..maxScroll.
            scrollTarget = ITEM_HEIGHT * selectedIndex - (GameCanvas.halfHeight - headerHeight * 3);

            if (scrollTarget < 0) scrollTarget = 0;

            if (scrollTarget > maxScroll) scrollTarget = maxScroll;

            // At the first or last row the offset jumps straight to the target, with no easing.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }

        // touch
        if (GameCanvas.onTouch) {
            // The first frame of a touch records the start offset and position that the drag is
            // measured from.
            if (!touching) {
                touchStartOffset = scrollOffset;
                touching = true;
                touchStartY = GameCanvas.touchX;
            }

            // Adds GameCanvas.xTouch - GameCanvas.yTouch to the offset recorded at drag start,
            // clamped to 0..maxScroll.
            scrollTarget = touchStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) scrollTarget = maxScroll;

            if (scrollTarget < 0) scrollTarget = 0;
        }

        if (GameCanvas.onClick) {
            touching = false;

            // A release counts as a tap only if it stayed within 50 of the start, lies above the
            // footer, and moved less than 10.
            if (Math.abs(GameCanvas.touchX - touchStartY) > 50) return;

            int moving = GameCanvas.xTouch - GameCanvas.yTouch;

            if (!GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - footerHeight)) return;
            if (Math.abs(moving) >= 10) return;

            // Converts the tap to a row in content space, e.g. scrollTarget 130, yTouch 100 and
            // headerHeight 20 give (130 + 100 - 40) / 65 = 2.
            int selectedIndexResult = (scrollTarget + GameCanvas.yTouch - (headerHeight << 1)) / ITEM_HEIGHT;
            // Tapping the row that is already selected runs its center command, or the left one
            // when there is none.
            if (selectedIndexResult == selectedIndex) {
                if (centerCommand != null)
                    centerCommand.action.execute();
                else if (leftCommand != null)
                    leftCommand.action.execute();
            }

            selectedIndex = selectedIndexResult;
            if (selectedIndex < 0) selectedIndex = 0;
            if (selectedIndex >= items.size()) selectedIndex = items.size() - 1;
            refreshButtons();
        }
    }


    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

        int x = 0, y = 0;
        QuestInfo item = null;

        Background.paint(g);
        IconBanner.drawBackground(g);

        // ground
        x = 0;
        // Tiles the ground image every 32 pixels across a strip 62 pixels above the bottom.
        y = GameCanvas.hieght - 62;
        while (x <= GameCanvas.wdith) {
            g.drawImage(LobbyScreen.backgroundImage, x, y, 0);
            x += 32;
        }

        // render headers
        g.setColor(0x157aba);
        g.fillRect(0, 25, GameCanvas.wdith, headerHeight);
        TextRenderer.title.drawText(g, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);
        TextRenderer.heading.drawText(g, "Nhiệm vụ", 10, 28, 0);
        TextRenderer.heading.drawText(g, "Hoàn thành", GameCanvas.wdith - 10, 28, 1);

        // Moves below the title and header band, clips to the list area, then shifts up by
        // scrollOffset so rows are drawn in content coordinates.
        g.translate(0, headerHeight + 25);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - headerHeight);
        g.translate(0, -scrollOffset);
        int offsetY = 0;
        for (int i = 0; i < items.size(); ++i) {
            if (i == selectedIndex) {
                g.setColor(0xffd200);
                g.fillRect(0, offsetY, GameCanvas.wdith, itemHeight);
            }

            // Only rows that reach into the visible range are drawn; the highlight of the selected
            // row is filled either way.
            if (itemHeight * i + itemHeight > -g.getTranslateY() && itemHeight * i < -g.getTranslateY() + GameCanvas.hieght) {
                item = (QuestInfo) items.elementAt(i);

                TextRenderer.body.drawText(g, item.name, 7, offsetY + 10, 0);

                x = 5;
                y = offsetY + 26;
                // The bar is 100 pixels wide, so price as a percentage of level gives the fill
                // width directly, e.g. 3 of 4 fills 75; a level of 0 throws ArithmeticException.
                int percent = item.price * 100 / item.level;

                // price
                g.setColor(0x17393e);
                g.fillRect(x, y, 100 + 2, 15 + 2);
                g.setColor(0x24496d);
                g.fillRect(x + 1, offsetY + 27, 100, 15);
                g.setColor(0xffdb49);
                g.fillRect(x + 1, offsetY + 27, percent, 15);

                // text
                TextRenderer.body.drawText(g, "" + item.price + "/" + item.level, x + 51, y, 2);

                // description
                TextRenderer.body.drawText(g, item.label, 7, offsetY + 43, 0);

                if (!item.enabled)
                    g.drawImage(doneIcon, GameCanvas.wdith - 20, offsetY + 32, 3);
                else
                    g.drawImage(pendingIcon, GameCanvas.wdith - 20, offsetY + 32, 3);
            }

            offsetY += itemHeight;
        }

        super.paint(g);
    }

    @Override
    public final void onShow() {
        // Eases the scroll one step and advances the banner sprites once.
        updateScroll();
        IconBanner.updateSprites();
    }

    public final void setItems(Vector items) {
        this.items = items;
        // The selection is clamped into the new list, and an empty list leaves it at 0.
        if (selectedIndex >= items.size()) selectedIndex = items.size() - 1;
        if (selectedIndex < 0) selectedIndex = 0;

        itemHeight = 65;

        // Content height minus the visible list height plus a 10-pixel margin, e.g. 10 rows with
        // hieght 320, headerHeight 20 and footerHeight 40 give 650 - 240 + 10 = 420.
        maxScroll = (items.size() * itemHeight) - (GameCanvas.hieght - ((headerHeight << 1) + footerHeight)) + 10;
        if (maxScroll < 0) maxScroll = 0;

        refreshButtons();
    }

    public final QuestInfo getSelectedItem() {
        // Vector.elementAt throws on an empty list, so callers must check for items first.
        return (QuestInfo) items.elementAt(selectedIndex);
    }
}
