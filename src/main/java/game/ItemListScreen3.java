/*
 * Shows one ListItemData at a time from the items Vector, with title, hints, amount and a list of
 * rows under it. Keys cycle selectedIndex with wrap-around and rebuild the commands. Released keys
 * and touch drags set scrollTarget, and updateScroll eases scrollOffset toward it each frame.
 * clampScroll recomputes scrollLimit from the item count, and paint shifts all content up by
 * scrollOffset. Most members index items at selectedIndex, so the list must hold at least one item
 * before onEnter.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen3 extends BaseScreen {

    public Vector items = new Vector();
    public BaseScreen parent;
    public int selectedIndex = 0;
    public static ItemListScreen3 instance;
    /**
     * scrollTarget is the wanted position, held between 0 and scrollLimit. scrollOffset is the
     * drawn position, and scrollFraction carries sixteenths of a pixel between frames.
     */
    private int scrollTarget;
    private int scrollOffset;
    private int scrollFraction;
    private int scrollStep;
    private int scrollLimit;
    private int touchStartOffset = 0;
    private boolean touchActive = false;

    // Eases scrollOffset toward scrollTarget, keeping the remainder as a 4-bit fraction
    @Override
    public final void updateScroll() {
        if (scrollOffset != scrollTarget) {
            // Subtraction binds before the shift, so this is (target - offset) * 4. From 0 toward
            // 20 the step is 80, the offset gains 5 and no fraction remains, so each frame covers
            // about a quarter of the gap.
            scrollStep = scrollTarget - scrollOffset << 2;
            scrollFraction += scrollStep;
            scrollOffset += scrollFraction >> 4;
            scrollFraction &= 15;
        }
    }

    @Override
    public final void onEnter(BaseScreen prev) {
        parent = prev;
        refreshButtons();
        show();
    }

    @Override
    public final void update() {
        super.update();
        // Keys are consumed here, so a held key moves only one step. The index wraps at both ends.
        if (GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            refreshButtons();
        }
        if (GameCanvas.inputKey[6]) {
            GameCanvas.inputKey[6] = false;
            ++selectedIndex;
            if (selectedIndex > items.size() - 1) {
                selectedIndex = 0;
            }
            refreshButtons();
        }
        if (GameCanvas.keyReleased[8]) {
            // Each release scrolls 20 pixels down, capped at scrollLimit.
            scrollTarget += 20;
            new StringBuffer("[ej] cmyLim= ").append(scrollLimit);
            if (scrollTarget > scrollLimit) {
                scrollTarget = scrollLimit;
            }
        }
        if (GameCanvas.keyReleased[2]) {
            // Each release scrolls 20 pixels up, stopping at the top.
            scrollTarget -= 20;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                // The offset is captured once per touch so the drag is relative to it. Releasing
                // resets touchActive for the next touch.
                touchStartOffset = scrollOffset;
                touchActive = true;
            }
            // The target is that start offset plus xTouch - yTouch, clamped to 0..scrollLimit.
            scrollTarget = touchStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > scrollLimit) {
                scrollTarget = scrollLimit;
            }
        } else {
            touchActive = false;
        }
    }

    @Override
    public final void paint(Graphics g) {
        Background.draw(g);
        // Everything drawn after this line moves up by scrollOffset together.
        g.translate(0, -scrollOffset);
        ListItemData item = (ListItemData) items.elementAt(selectedIndex);
        TextRenderer.title.drawString(g, Strings.itemsTitle(), GameCanvas.wdith / 2, 5, 3);
        if (item.extra != null) {
            TextRenderer.label.drawString(g, item.extra.name, GameCanvas.wdith / 2, 30, 3);
            // The icon sits 10 pixels right of the centred name's right edge.
            item.extra.drawIcon(g, GameCanvas.wdith / 2 + TextRenderer.label.stringWidth(item.extra.name) / 2 + 10, 30, item.extra.iconFrame);
        }
        for (int i = 0; i < item.hints.length; ++i) {
            TextRenderer.body.drawString(g, item.hints[i], GameCanvas.wdith / 2, i * 18 + 50, 3);
        }
        // Rows from here down are placed relative to item.rowCount rather than to the number of
        // hints.
        TextRenderer.body.drawString(g, new StringBuilder().append(Strings.amountLabel()).append(": ").append(TerrainMidlet.myInfo.amount).append("/").append(item.level).toString(), GameCanvas.wdith / 2, item.rowCount + 53, 3);
        item.icon.drawIcon(g, GameCanvas.wdith / 2 - 78, item.rowCount + 70, item.icon.iconFrame);
        TextRenderer.label.drawString(g, new StringBuilder().append("1x ").append(item.icon.name).toString(), GameCanvas.wdith / 2 - 55, item.rowCount + 71, 0);
        TextRenderer.label.drawString(g, item.loaded ? "1/1" : "0/1", GameCanvas.wdith / 2 + 70, item.rowCount + 71, 3);
        // labels and names are read up to the length of images, so they need at least as many
        // entries. A null image only skips the picture.
        for (int i = 0; i < item.images.length; ++i) {
            Image img = item.images[i];
            if (img != null) {
                g.drawImage(img, GameCanvas.wdith / 2 - 70, item.rowCount + 97 + i * 18, 3);
            }
            TextRenderer.label.drawString(g, item.labels[i], GameCanvas.wdith / 2 - 55, item.rowCount + 89 + i * 18, 0);
            TextRenderer.label.drawString(g, item.names[i], GameCanvas.wdith / 2 + 70, item.rowCount + 89 + i * 18, 3);
        }
        super.paint(g);
    }

    @Override
    public final void clampScroll() {
        updateScroll();
        items.elementAt(selectedIndex);
        // For example, with height 320, a 20-pixel bar and 10 items, the limit is 105 + 300 - 275
        // = 130. With 5 items it would be -20 and is clamped to 0.
        scrollLimit = 105 + items.size() * 30 - (GameCanvas.hieght - BaseScreen.commandBarHeight - 25);
        if (scrollLimit < 0) {
            scrollLimit = 0;
        }
    }

    public final void addItem(ListItemData item) {
        items.addElement(item);
    }

    public final ListItemData getItem(int index) {
        return (ListItemData) items.elementAt(index);
    }

    public final void refreshButtons() {
        // The centre command exists only for a selectable item. Otherwise it is null.
        rightCommand = new MenuItem(Strings.shopLabel(), new ShopCommand(this));
        leftCommand = new MenuItem("Menu", new ShowNumberedListAction(this));
        if (((ListItemData) items.elementAt(selectedIndex)).selectable) {
            centerCommand = new MenuItem(Strings.selectLabel(), new SelectedItemAction(this));
        } else {
            centerCommand = null;
        }
    }
}
