/*
 * Pops up a list of Command entries, sizing and placing it from label widths and screen size, then
 * lets keys or touch move the selection and run the chosen command's action. One of the show-style
 * calls, which all call layout, must come first: it sets items, geometry, the scroll limit and
 * active. After that, handleInput, called through update, reads GameCanvas input each frame.
 * scrollX, maxScroll and savedScroll are static, so all ListMenu instances share one scroll state,
 * and opening any menu resets it.
 */
package game4;

import java.util.Vector;

public final class ListMenu {
    public static int scrollStep;
    public static int scrollRemainder;

    public Vector items;
    public int selectedIndex;
    public boolean active;
    public int menuX;
    public int menuY;
    /**
     * Scroll offset, clamped to 0..maxScroll at the end of each handleInput.
     */
    public static int scrollX;
    public static int maxScroll;
    public int menuWidth;
    public int menuHeight;
    public int menuTop;
    public int rowHeight;
    public static int unusedA;
    public static int unusedB;
    /**
     * Value a new touch drag starts from; handleInput refreshes it only when the first or last
     * item is selected.
     */
    public static int savedScroll;
    /**
     * Scroll at the start of the current drag; dragging stays true until the next click ends the
     * drag.
     */
    private int dragStart;
    private boolean dragging;

    public ListMenu() {
        this.dragStart = 0;
        this.dragging = false;
    }

    public final void handleInput() {
        if (GameCanvas.inputKey[2]) {
            // Moving up from the first item wraps to the last.
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            // Keeps the selected row two rows below the top: with a stride of 30 (20 + 10) and
            // index 5, scrollX = 150 - 60 = 90, clamped further down.
            ListMenu.scrollX = this.selectedIndex * (BaseScreen2.baseRowHeight + this.rowHeight) - (BaseScreen2.baseRowHeight + this.rowHeight) * 2;
        }
        else if (GameCanvas.inputKey[8]) {
            ++this.selectedIndex;
            if (this.selectedIndex > this.items.size() - 1) {
                this.selectedIndex = 0;
            }
            ListMenu.scrollX = this.selectedIndex * (BaseScreen2.baseRowHeight + this.rowHeight) - (BaseScreen2.baseRowHeight + this.rowHeight) * 2;
        }
        else if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || BaseScreen2.isKeyPressed((byte)2) || BaseScreen2.isKeyPressed((byte)0)) {
            // active is cleared before perform, so an action that opens another menu through
            // layout keeps that new menu active.
            this.active = false;
            if (this.items.size() > 0) {
                ((Command) this.items.elementAt(this.selectedIndex)).action.perform();
            }
        }
        else if (GameCanvas.inputKey[13] || BaseScreen2.isKeyPressed((byte)1)) {
            // Back keys close the menu without running any command.
            this.active = false;
        }
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = ListMenu.savedScroll;
                this.dragging = true;
            }
            // While touching, scroll follows the drag: the start value plus xTouch - yTouch.
            ListMenu.scrollX = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            // A release counts as a tap only when xTouch - yTouch is under 10 either way and the
            // tap is inside the menu box.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.menuX, this.menuY, this.menuWidth, this.menuHeight)) {
                this.dragging = false;
                // Row under the tap: the touch y relative to menuTop plus the saved scroll,
                // divided by the row stride.
                final int selectedIndex = (GameCanvas.yTouch - this.menuTop + ListMenu.savedScroll) / (BaseScreen2.baseRowHeight + this.rowHeight);
                if (selectedIndex < 0 || selectedIndex >= this.items.size()) {
                    // A tap outside the listed rows selects nothing.
                }
                else if (this.selectedIndex != selectedIndex) {
                    // A tap on a different row only moves the selection; a second tap on the
                    // selected row closes the menu and runs its command.
                    this.selectedIndex = selectedIndex;
                }
                else {
                    this.active = false;
                    if (this.items.size() > 0) {
                        ((Command) this.items.elementAt(this.selectedIndex)).action.perform();
                    }
                }
            }
        }
        if (ListMenu.scrollX > ListMenu.maxScroll) {
            ListMenu.scrollX = ListMenu.maxScroll;
        }
        if (ListMenu.scrollX < 0) {
            ListMenu.scrollX = 0;
        }
        // The drag base is updated only at either end of the list.
        if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
            ListMenu.savedScroll = ListMenu.scrollX;
        }
        BaseScreen2.clearKeys();
    }

    /**
     * n picks the alignment; show without n uses left alignment.
     */
    public final void show(final Vector items, final int n) {
        layout(items, n);
    }

    public final void show(final Vector items) {
        layout(items, 0);
    }

    public final void showItems(final Vector items, final int n) {
        layout(items, n);
    }

    public final void showCommands(final Vector items, final int n) {
        layout(items, n);
    }

    public final void startAt(final Vector items, final int n) {
        layout(items, n);
    }

    public final void update() {
        handleInput();
    }

    /**
     * Records items and recomputes size, position and scroll limit; on touch screens each row gets
     * 10 extra height.
     */
    public final void layout(final Vector items, final int n) {
        this.items = items;
        if (GameCanvas.isTouch) {
            this.rowHeight = 10;
        }
        else {
            this.rowHeight = 0;
        }
        this.menuWidth = 0;
        this.menuHeight = 0;
        // Width is the widest label in the default font; height adds one stride per item.
        for (int i = 0; i < items.size(); ++i) {
            final Command command = (Command) items.elementAt(i);
            final int stringWidth = TextRenderer.defaultFont.stringWidth(command.label);
            if (stringWidth > this.menuWidth) {
                this.menuWidth = stringWidth;
            }
            this.menuHeight += BaseScreen2.baseRowHeight + this.rowHeight;
        }
        // Adds 10 of padding with a 115 minimum: three labels whose widest is 80 give 90, raised
        // to 115, and at stride 30 the height is 3 * 30 + 4 = 94.
        this.menuWidth += 10;
        if (this.menuWidth < 115) {
            this.menuWidth = 115;
        }
        this.menuHeight += 4;
        // 0: left aligned, 1: right aligned, otherwise centered.
        if (n == 0) {
            this.menuX = 2;
        }
        else if (n == 1) {
            this.menuX = GameCanvas.wdith - this.menuWidth - 2;
        }
        else {
            this.menuX = (GameCanvas.wdith >> 1) - (this.menuWidth >> 1);
        }
        // Sits above the footer: with hieght 320, height 94 and rowHeight 10, menuY = 320 - 21 -
        // 94 - 6 - 10 = 189.
        this.menuY = GameCanvas.hieght - 21 - this.menuHeight - 6 - this.rowHeight;
        this.menuTop = GameCanvas.hieght - (BaseScreen2.baseRowHeight + this.rowHeight);
        // On touch screens the visible row count comes from the free height; on key devices it is
        // fixed at 7.
        int visibleRows = (GameCanvas.hieght - BaseScreen2.footerHeight - 10) / (this.rowHeight + BaseScreen2.baseRowHeight);
        if (!GameCanvas.isTouch) {
            visibleRows = 7;
        }
        // Longer lists are cut to visibleRows rows and scroll.
        if (items.size() > visibleRows) {
            this.menuY = GameCanvas.hieght - (BaseScreen2.baseRowHeight + this.rowHeight) * visibleRows - 31 - this.rowHeight;
            this.menuHeight = (this.rowHeight + BaseScreen2.baseRowHeight) * visibleRows + 4;
        }
        // Small non-touch screens move the menu down 10.
        if (GameCanvas.hieght < 200 && !GameCanvas.isTouch) {
            this.menuY += 10;
        }
        this.active = true;
        this.selectedIndex = 0;
        // Lets the last row reach the bottom of the window: 10 items at stride 20 with 7 visible
        // give 200 - 140 = 60; lists that fit give 0.
        ListMenu.maxScroll = this.items.size() * (BaseScreen2.baseRowHeight + this.rowHeight) - (BaseScreen2.baseRowHeight + this.rowHeight) * visibleRows;
        if (ListMenu.maxScroll < 0) {
            ListMenu.maxScroll = 0;
        }
        // Each show starts with the first item selected and no scroll.
        ListMenu.scrollX = 0;
        ListMenu.savedScroll = 0;
    }
}
