/*
 * Holds a popup list of MenuCommand items, sized and placed by setItems and driven each frame by
 * update. setItems measures the labels to size and position the box, selects the first item and
 * computes maxScroll. update then moves the selection by keys or taps, runs the chosen item's
 * action and keeps scroll within 0..maxScroll. The scroll fields are static and shared by every
 * instance, so opening any menu resets the scroll of all of them. Every show/open variant
 * delegates to setItems.
 */
package game2;

import java.util.Vector;

/**
 * Popup menu of MenuCommand entries; scroll state is static, so only one such menu is tracked at a
 * time.
 */
public final class ItemMenu {

    /**
     * Set by setItems; cleared when an item is chosen or the menu is backed out of.
     */
    public boolean active;

    public Vector items;

    public int selected;

    /**
     * Pixel offset of the list, clamped at the end of every update to 0..maxScroll.
     */
    public static int scroll;

    /**
     * Scroll as of the last update; used as the drag start point and as the offset in tap index
     * math.
     */
    public static int scrollBase;

    public static int savedScroll;

    public static int scrollOrigin;

    /**
     * Largest allowed scroll, set by setItems; never negative.
     */
    public static int maxScroll;

    /**
     * Extra per-row padding, 10 on touch screens and 0 otherwise; row pitch is
     * GameScreen.rowHeight plus this.
     */
    public int itemHeight;

    public int left;

    /**
     * Used as the box's top y in tap hit tests and in the tapped-row index math.
     */
    public int bottom;

    public int width;

    public int height;

    public int top;

    /** The box's drawn top, which slides up to bottom after the menu opens. */
    public int currentY;

    /**
     * Copied from scroll at the end of every update.
     */
    public static int targetScroll;

    public static int scrollFraction;

    public static int scrollStep;

    private int touchStartScroll = 0;

    private boolean touching = false;

    /**
     * Handles one frame of input, then clamps scroll and requests a repaint. Key handling runs
     * before touch handling, so one frame can both move the selection and apply a tap.
     */
    public final void update() {
        // Keyboard: UP (2)
        if (GameCanvas.inputKey[2]) {
            --selected;
            if (selected < 0) {
                // Wraps from the first item to the last.
                selected = items.size() - 1;
            }
            // Keeps the selected row two rows below the top; with pitch 20 and selected 5 this
            // gives 100 - 40 = 60, and clamping follows below.
            scroll = selected * (GameScreen.rowHeight + itemHeight)
                    - (GameScreen.rowHeight + itemHeight) * 2;
        }
        // Keyboard: DOWN (8)
        else if (GameCanvas.inputKey[8]) {
            ++selected;
            if (selected > items.size() - 1) {
                selected = 0;
            }
            scroll = selected * (GameScreen.rowHeight + itemHeight)
                    - (GameScreen.rowHeight + itemHeight) * 2;
        }
        // Keyboard: select
        else if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12]
                || GameScreen.isKeyDown((byte) 2)
                || GameScreen.isKeyDown((byte) 0)) {

            active = false;
            if (items.size() > 0) {
                ((MenuCommand) items.elementAt(selected)).action.run();
            }
        }
        // Keyboard: back
        else if (GameCanvas.inputKey[13]
                || GameScreen.isKeyDown((byte) 1)) {

            active = false;
        }

        // Touch drag scroll
        if (GameCanvas.onTouch) {
            // The drag start is captured once per drag, so each frame's offset is measured from
            // where the drag began.
            if (!touching) {
                touchStartScroll = scrollBase;
                touching = true;
            }
            // Adds the difference between GameCanvas.xTouch and yTouch to the drag-start scroll.
            scroll = touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
        }

        // Touch release
        if (GameCanvas.onClick) {
            touching = false;
            // A release counts as a tap only when xTouch and yTouch differ by less than 10 and the
            // point lies inside the box.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10
                    && GameCanvas.checkClick(left, bottom, width, height)) {

                touching = false;
                // The tapped index is clamped to the list size before it is used for
                // selection.
                final int clickIdx = Math.min(items.size() - 1, (GameCanvas.yTouch - bottom + scrollBase)
                        / (GameScreen.rowHeight + itemHeight));

                // The first tap on a row only selects it; a second tap on the row that is already
                // selected closes the menu and runs its action.
                if (selected != clickIdx) {
                    selected = clickIdx;
                }
                else {
                    active = false;
                    if (items.size() > 0) {
                        ((MenuCommand) items.elementAt(selected)).action.run();
                    }
                }
            }
        }

        // Clamp scroll
        if (scroll > maxScroll) {
            scroll = maxScroll;
        }
        if (scroll < 0) {
            scroll = 0;
        }

        // The scroll becomes the new base for taps and the next drag.
        scrollBase = scroll;

        targetScroll = scroll;
        GameScreen.requestRepaint();
    }

    /**
     * Sets the box width to the widest label plus 10, with a minimum of 115. Sets the height to
     * one pitch per item plus 4. Places the box by alignment, then resets selection, scroll and
     * the slide-in start.
     */
    public final void setItems(final Vector items, final int alignment) {
        this.items = items;

        itemHeight = GameCanvas.isTouch ? 10 : 0;
        width = 0;
        height = 0;

        for (int i = 0; i < items.size(); ++i) {
            final MenuCommand item = (MenuCommand) items.elementAt(i);
            final int stringWidth = TextRenderer.instance
                    .stringWidth(item.label);
            if (stringWidth > width) {
                width = stringWidth;
            }
            height += GameScreen.rowHeight + itemHeight;
        }

        // Labels up to 80 px wide give 90, which is raised to 115; a 130 px label gives 140.
        width += 10;
        if (width < 115) {
            width = 115;
        }
        height += 4;

        // Horizontal alignment: 0 = left, 1 = right, else center
        if (alignment == 0) {
            left = 2;
        }
        else if (alignment == 1) {
            // Right alignment leaves a 2 px margin at the right edge.
            left = GameCanvas.wdith - width - 2;
        }
        else {
            left = (GameCanvas.wdith >> 1) - (width >> 1);
        }

        // Sets the box's top so that its lower edge sits 27 px plus padding above the screen
        // bottom; a longer list therefore starts higher.
        bottom = GameCanvas.hieght - 21 - height - 6 - itemHeight;
        top = GameCanvas.hieght - (GameScreen.rowHeight + itemHeight);

        // Touch: limit visible items based on screen height
        int maxVisible = (GameCanvas.hieght - GameScreen.footerHeight - 10)
                / (itemHeight + GameScreen.rowHeight);
        if (!GameCanvas.isTouch) {
            maxVisible = 7;
        }

        // A longer list is cut to exactly maxVisible rows, and the rest is reached by scrolling.
        if (items.size() > maxVisible) {
            // Expand height to show exactly maxVisible items
            bottom = GameCanvas.hieght - (GameScreen.rowHeight + itemHeight)
                    * maxVisible - 31 - itemHeight;
            height = (GameScreen.rowHeight + itemHeight) * maxVisible + 4;
        }

        // Small screen adjustment
        if (GameCanvas.hieght < 200 && !GameCanvas.isTouch) {
            bottom += 10;
        }

        currentY = GameCanvas.hieght;
        active = true;
        selected = 0;
        // With 10 items, pitch 20 and 7 visible rows, maxScroll is 200 - 140 = 60.
        maxScroll = this.items.size() * (GameScreen.rowHeight + itemHeight)
                - (GameScreen.rowHeight + itemHeight) * maxVisible;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // These static values are reset, so any other ItemMenu's scroll restarts at 0 as well.
        ItemMenu.scroll = 0;
        scrollBase = 0;
    }

    // The screens open the menu under these names.
    public final void show(final Vector items, final int alignment) {
        setItems(items, alignment);
    }

    /**
     * Uses alignment 0, which puts the box at left = 2.
     */
    public final void show(final Vector items) {
        setItems(items, 0);
    }

    public final void showItems(final Vector items, final int alignment) {
        setItems(items, alignment);
    }

    public final void open(final Vector items, final int alignment) {
        setItems(items, alignment);
    }

    public final void setMenuItems(final Vector items) {
        setItems(items, 0);
    }
}
