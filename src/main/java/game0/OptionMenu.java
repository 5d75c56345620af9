/*
 * Popup command menu drawn over a screen. setItems takes a vector of Commands, sizes and places
 * the panel, caps the visible rows and resets the selection and scroll. handleInput is then called
 * each frame: keys move the selection, confirm runs the selected Command's action and back closes;
 * a drag scrolls and a tap selects or activates a row. Scroll state lives in static fields, so it
 * is shared by every OptionMenu instance.
 */
package game0;

import java.util.Vector;

public final class OptionMenu {
    public Vector entries;
    /**
     * savedScroll is the base for drags and tap hit-testing; handleInput updates it only while the
     * first or last entry is selected.
     */
    public static int scrollPos;
    public static int savedScroll;
    public static int savedCursor;
    public static int savedFocus;
    public static int maxScroll;
    public boolean active;
    public int selected;
    public int panelTop;
    public int panelX;
    public int panelBottom;
    public int rowGap;
    public int panelWidth;
    public int panelHeight;
    private int dragBase = 0;
    private boolean dragging = false;

    public final void handleInput() {
        if (GameCanvas.inputKey[2]) {
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.entries.size() - 1;
            }
            // Keeps the selection two rows below the top: rowHeight 20, gap 0, selected 5 gives
            // 100 - 40 = 60, clamped further down.
            OptionMenu.scrollPos = this.selected * (Screen.rowHeight + this.rowGap) - (Screen.rowHeight + this.rowGap) * 2;
        } else if (GameCanvas.inputKey[8]) {
            ++this.selected;
            if (this.selected > this.entries.size() - 1) {
                this.selected = 0;
            }
            OptionMenu.scrollPos = this.selected * (Screen.rowHeight + this.rowGap) - (Screen.rowHeight + this.rowGap) * 2;
        } else if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || Screen.isKeyDown((byte)2) || Screen.isKeyDown((byte)0)) {
            this.active = false;
            if (this.entries.size() > 0) {
                ((Command) this.entries.elementAt(this.selected)).action.run();
            }
        } else if (GameCanvas.inputKey[13] || Screen.isKeyDown((byte)1)) {
            // Back keys close the popup without running anything.
            this.active = false;
        }
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragBase = OptionMenu.savedScroll;
                this.dragging = true;
            }
            // Offset follows the finger from the scroll held when the drag began, clamped below.
            OptionMenu.scrollPos = this.dragBase + (GameCanvas.touchStartY - GameCanvas.yTouch);
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            // Only a short tap inside the panel rectangle counts; panelBottom serves as its top y.
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10 && GameCanvas.checkClick(this.panelX, this.panelBottom, this.panelWidth, this.panelHeight)) {
                this.dragging = false;
                // E.g. yTouch 250, panelTop 200, savedScroll 40, row step 30 gives 90/30 = row 3.
                final int selected = (GameCanvas.yTouch - this.panelTop + OptionMenu.savedScroll) / (Screen.rowHeight + this.rowGap);
                if (selected < 0 || selected >= this.entries.size()) {
                    // A tap outside the listed rows selects nothing.
                } else if (this.selected != selected) {
                    // A first tap only selects; tapping the same row again runs it.
                    this.selected = selected;
                } else {
                    this.active = false;
                    if (this.entries.size() > 0) {
                        ((Command) this.entries.elementAt(this.selected)).action.run();
                    }
                }
            }
        }
        // Keys and drags can push scrollPos out of range; this keeps it within 0..maxScroll.
        if (OptionMenu.scrollPos > OptionMenu.maxScroll) {
            OptionMenu.scrollPos = OptionMenu.maxScroll;
        }
        if (OptionMenu.scrollPos < 0) {
            OptionMenu.scrollPos = 0;
        }
        if (this.selected == this.entries.size() - 1 || this.selected == 0) {
            OptionMenu.savedScroll = OptionMenu.scrollPos;
        }
        Screen.refresh();
    }

    public final void setItems(final Vector entries, final int align) {
        this.entries = entries;
        if (GameCanvas.isTouch) {
            this.rowGap = 10;
        } else {
            this.rowGap = 0;
        }
        // Both sizes start at 0 before the entries are measured.
        this.panelHeight = (this.panelWidth = 0);
        for (int i = 0; i < entries.size(); ++i) {
            final Command menuItem2 = (Command) entries.elementAt(i);
            // Panel width follows the widest label plus 10, never below 115.
            final int stringWidth = TextRenderer.font.stringWidth(menuItem2.label);
            if (stringWidth > this.panelWidth) {
                this.panelWidth = stringWidth;
            }
            this.panelHeight += Screen.rowHeight + this.rowGap;
        }
        this.panelWidth += 10;
        if (this.panelWidth < 115) {
            this.panelWidth = 115;
        }
        this.panelHeight += 4;
        // Align 0 is left, 1 right and any other value centered.
        if (align == 0) {
            this.panelX = 2;
        } else if (align == 1) {
            this.panelX = GameCanvas.wdith - this.panelWidth - 2;
        } else {
            this.panelX = (GameCanvas.wdith >> 1) - (this.panelWidth >> 1);
        }
        this.panelBottom = GameCanvas.hieght - 21 - this.panelHeight - 6 - this.rowGap;
        this.panelTop = GameCanvas.hieght - (Screen.rowHeight + this.rowGap);
        final int visibleRows = (GameCanvas.hieght - Screen.bottomMargin - 10) / (Screen.rowHeight + this.rowGap);
        // Without touch the panel shows at most 7 rows; with touch, as many as fit above the
        // bottom margin.
        int rows = GameCanvas.isTouch ? visibleRows : 7;
        // Longer lists shrink the panel to that row count and scroll.
        if (this.entries.size() > rows) {
            this.panelBottom = GameCanvas.hieght - (Screen.rowHeight + this.rowGap) * rows - 31 - this.rowGap;
            this.panelHeight = 4 + (Screen.rowHeight + this.rowGap) * rows;
        }
        if (GameCanvas.hieght < 200 && !GameCanvas.isTouch) {
            this.panelBottom += 10;
        }
        this.active = true;
        this.selected = 0;
        // E.g. 10 entries, 7 rows, step 16 gives 160 - 112 = 48.
        OptionMenu.maxScroll = this.entries.size() * (Screen.rowHeight + this.rowGap) - (Screen.rowHeight + this.rowGap) * rows;
        if (OptionMenu.maxScroll < 0) {
            OptionMenu.maxScroll = 0;
        }
        OptionMenu.scrollPos   = 0;
        OptionMenu.savedScroll = 0;
    }
    public boolean isShowing;
    /** The callers' names for setItems: shows the entries as the open popup menu. */
    public void open(Vector<MenuCommand> entries, int align) {
        setItems(entries, align);
    }
    public void show(Vector entries, int align) {
        setItems(entries, align);
    }
    public void showMenu(Vector entries, int align) {
        setItems(entries, align);
    }
    public void show(Vector entries) {
        setItems(entries, 0);
    }
}
