/*
 * Shows a scrolling list of MenuItem entries grouped by kind, with a header row before each kind.
 * setItems sorts the given items, inserts headers, orders each group by headerLevel and resets
 * selection and scroll. handleInput moves the selection past headers with keys, or drags and taps
 * on touch screens, and only sets targetScroll; update eases scrollPos toward it through
 * updateScroll. paint draws every row shifted by scrollPos, with header rows drawn taller than
 * item rows.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends BaseScreen2 {
    /**
     * scrollPos is the drawn offset, targetScroll the offset it eases toward, scrollFrac the 4
     * fraction bits kept between steps, and maxScroll the upper limit set in setItems.
     */
    private int scrollPos;
    private int targetScroll;
    private int scrollFrac;
    private int scrollDelta;
    private int maxScroll;
    public Vector items;
    public int selected;
    private int dragStart;
    private boolean dragging;
    /**
     * Header text, indexed by kind.
     */
    public static String[] itemLabels;
    public static ListScreen instance;
    /**
     * These images are read from GameScreen's static fields once, when ListScreen is initialized.
     */
    private static Image tileImage = GameScreen.trsImage;
    private static Image rowIcon = GameScreen.iconImage;
    private static Image stateIcon = GameScreen.statImage;

    public ListScreen() {
        this.dragStart = 0;
        this.dragging = false;
        // A tap on the already selected row runs the left command, or the right one when left is
        // null; the right command requests a ping and shows the waiting dialog.
        this.leftCommand = new Command(Strings.buyText(), new BuyAction(this));
        this.rightCommand = new Command(Strings.requestText(), new ListScreenAction(this));
        this.centerCommand = new Command(Strings.centerText(), new ListBackAction());
    }

    // In-place quicksort of the items by kind.
    private static void sortItems(final Vector items, int i, int length) {
        // The pivot is the last element's kind; swap moves right past smaller kinds, n moves left
        // past larger ones and stops at 0, and misplaced pairs are exchanged until the two meet.
        while (length - i > 0) {
            final byte kind = ((MenuItem) items.elementAt(length)).kind;
            int swap = i - 1;
            int n = length;
            while (true) {
                ++swap;
                if (((MenuItem) items.elementAt(swap)).kind >= kind) {
                    do {
                        --n;
                        if (n <= 0) {
                            break;
                        }
                    } while (((MenuItem) items.elementAt(n)).kind > kind);
                    if (swap >= n) {
                        break;
                    }
                    swapElements(items, swap, n);
                }
            }
            // The pivot goes to its final index; the left part is sorted recursively and the right
            // part by looping, and ranges under two elements, including an empty vector with
            // length -1, end at once.
            swapElements(items, swap, length);
            sortItems(items, i, swap - 1);
            i = swap + 1;
        }
    }

    private static void swapElements(final Vector vector, final int index1, final int index2) {
        final Object element = vector.elementAt(index2);
        vector.setElementAt(vector.elementAt(index1), index2);
        vector.setElementAt(element, index1);
    }

    static void showWaitDialog() {
        // A ping request is sent before the waiting dialog is shown.
        MessageSender.getInstance().requestPing();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }

    @Override
    public final void updateScroll() {
        // Moves a quarter of the remaining gap per call in fixed point: from 0 toward 100, delta
        // 400 moves 25; then a gap of 75 gives delta 300, moves 18 and keeps 12 in scrollFrac.
        // Small gaps build up in scrollFrac until a whole step moves.
        if (this.scrollPos != this.targetScroll) {
            this.scrollDelta = (this.targetScroll - this.scrollPos << 2);
            this.scrollFrac += this.scrollDelta;
            this.scrollPos += this.scrollFrac >> 4;
            this.scrollFrac &= 0xF;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean b = false;
        // Header rows (headerLevel == -1) are skipped when moving the selection.
        if (GameCanvas.inputKey[8]) {
            // The key is cleared so one press moves the selection once.
            GameCanvas.inputKey[8] = false;
            b = true;
            ++this.selected;
            // Wraps to 1, not 0, because setItems always puts a header at index 0; landing on a
            // header steps one row further.
            if (this.selected >= this.items.size()) {
                this.selected = 1;
            }
            if (((MenuItem) this.items.elementAt(this.selected)).headerLevel == -1) {
                ++this.selected;
            }
            if (this.selected >= this.items.size()) {
                this.selected = 1;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            b = true;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            if (((MenuItem) this.items.elementAt(this.selected)).headerLevel == -1) {
                --this.selected;
            }
            // Up from index 1 reaches the header at 0, steps to -1 and wraps to the last row.
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
        }
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = this.scrollPos;
                this.dragging = true;
            }
            // Dragging sets the target to the drag start plus xTouch - yTouch, clamped to
            // 0..maxScroll; update then eases scrollPos.
            this.targetScroll = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }
        // Row height for taps and key scrolling: 40 on touch screens, baseRowHeight otherwise.
        int baseRowHeight = ListScreen.baseRowHeight;
        if (GameCanvas.isTouch) {
            baseRowHeight = 40;
        }
        if (GameCanvas.onClick) {
            this.dragging = false;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // Tapped row: targetScroll 80 and yTouch 125 give (80 + 125 - 5) / 40 = 5; all
                // rows are counted at one height here.
                final int selected = (this.targetScroll + GameCanvas.yTouch - 5) / baseRowHeight;
                if (selected == this.selected) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.perform();
                    } else if (this.rightCommand != null) {
                        this.rightCommand.action.perform();
                    }
                }
                // The tapped index is clamped to the list range; it is not checked against header
                // rows.
                this.selected = selected;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.items.size()) {
                    this.selected = this.items.size() - 1;
                }
            }
        }
        if (b) {
            // Key moves centre the selected row: with row height 16, hieght 320 and selection 10,
            // 160 - (320 - 35 - 16) / 2 = 160 - 134 = 26, then clamped.
            this.targetScroll = baseRowHeight * this.selected - (GameCanvas.hieght - 35 - ListScreen.baseRowHeight) / 2;
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            // At either end scrollPos jumps straight to the target, so a wrap between first and
            // last does not animate across the whole list.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollPos = this.targetScroll;
            }
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        Assets.drawBackdrop(graphics);
        BackgroundScene.drawBackground(graphics);
        // Ground tiles are drawn every 32 across the width at hieght - 62.
        for (int n = 0; n <= GameCanvas.wdith; n += 32) {
            graphics.drawImage(BattleMenu.backgroundImage, n, GameCanvas.hieght - 62, 0);
        }
        // Rows are clipped above the bottom command area; screens narrower than 150 get 10 more
        // height.
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght - 15 - ListScreen.baseRowHeight + ((GameCanvas.wdith < 150) ? 10 : 0));
        if (GameCanvas.isTouch) {
            graphics.translate(0, 6);
        }
        // Rows are then drawn at their list y; touch screens start 6 lower.
        graphics.translate(0, -this.scrollPos);
        // On touch screens the highlight reaches 10 above and below the row.
        final byte pad = (byte)(GameCanvas.isTouch ? 10 : 0);
        int rowY = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            final MenuItem menuItem = (MenuItem)this.items.elementAt(i);
            if (i == this.selected && menuItem.headerLevel != -1) {
                graphics.setColor(16767817);
                graphics.fillRect(1, rowY + 3 - pad, GameCanvas.wdith - 2, ListScreen.baseRowHeight + (pad << 1));
            }
            int baseRowHeight;
            // Header rows get one strip of tiles across the width, or two strips above and below
            // the text on touch screens.
            if (menuItem.headerLevel == -1) {
                if (!GameCanvas.isTouch) {
                    for (int j = 0; j <= GameCanvas.wdith / ListScreen.tileImage.getWidth(); ++j) {
                        graphics.drawImage(ListScreen.tileImage, ListScreen.tileImage.getWidth() * j, rowY + 2, 0);
                    }
                }
                else {
                    for (int k = 0; k <= GameCanvas.wdith / ListScreen.tileImage.getWidth(); ++k) {
                        graphics.drawImage(ListScreen.tileImage, ListScreen.tileImage.getWidth() * k, rowY - 9, 0);
                    }
                    for (int l = 0; l <= GameCanvas.wdith / ListScreen.tileImage.getWidth(); ++l) {
                        graphics.drawImage(ListScreen.tileImage, ListScreen.tileImage.getWidth() * l, rowY + 13, 0);
                    }
                }
                TextRenderer.mainFont.drawText(graphics, ListScreen.itemLabels[menuItem.kind], 10, rowY + 3, 0);
                // Header rows advance 43 on touch or baseRowHeight + 3 otherwise, while item rows
                // advance 40 or baseRowHeight.
                baseRowHeight = 43;
                if (!GameCanvas.isTouch) {
                    baseRowHeight = ListScreen.baseRowHeight + 3;
                }
            }
            else {
                try {
                    // The icon frame is 12x14 at y = 14 * kind; if that region lies outside the
                    // image, drawRegion throws and frame 0 is drawn instead.
                    graphics.drawRegion(ListScreen.rowIcon, 0, 14 * menuItem.kind, 12, 14, 0, 10, rowY + 6, 0);
                }
                catch (Exception ex) {
                    graphics.drawRegion(ListScreen.rowIcon, 0, 0, 12, 14, 0, 10, rowY + 6, 0);
                }
                // Rows whose label is null or the empty literal show the prefix text and
                // headerLevel instead.
                if (menuItem.label != null && menuItem.label != "") {
                    TextRenderer.smallFont.drawText(graphics, menuItem.label, 30, rowY + 5, 0);
                }
                else {
                    TextRenderer.smallFont.drawText(graphics, Strings.itemPrefixText() + " " + menuItem.headerLevel, 30, rowY + 5, 0);
                }
                // flags 0 to 2 pick a 7x7 state icon at y = 7 * flags near the right edge; other
                // values draw none.
                if (menuItem.flags >= 0 && menuItem.flags <= 2) {
                    graphics.drawRegion(ListScreen.stateIcon, 0, 7 * menuItem.flags, 7, 7, 0, GameCanvas.wdith - 20, rowY + 9, 0);
                }
                if (GameCanvas.isTouch) {
                    baseRowHeight = 40;
                }
                else {
                    baseRowHeight = ListScreen.baseRowHeight;
                }
            }
            rowY += baseRowHeight;
        }
        super.paint(graphics);
    }

    @Override
    public final void update() {
        BackgroundScene.moveSprites();
        this.updateScroll();
        // When scrollPos has passed below 0 or beyond maxScroll and is within 15 or 10 of the
        // target, the target is set to that bound.
        if (Math.abs(this.targetScroll - this.scrollPos) < 15 && this.scrollPos < 0) {
            this.targetScroll = 0;
        }
        if (Math.abs(this.targetScroll - this.scrollPos) < 10 && this.scrollPos > this.maxScroll) {
            this.targetScroll = this.maxScroll;
        }
    }

    /**
     * n indexes items as built by setItems, header rows included.
     */
    public final void setItemText(final int n, final String label) {
        ((MenuItem) this.items.elementAt(n)).label = label;
    }

    public final void setItems(final Vector vector) {
        // The given vector is sorted in place, so the caller's order changes; items becomes a new
        // vector.
        this.items = new Vector();
        sortItems(vector, 0, vector.size() - 1);
        // Because kind starts at -1, the first item of kind 0 or more opens a header, and each
        // later larger kind opens one more.
        byte kind = -1;
        // Insert a header row before each new kind, then keep items of a kind ordered by headerLevel.
        for (int i = 0; i < vector.size(); ++i) {
            final MenuItem menuItem = (MenuItem)vector.elementAt(i);
            if (kind < menuItem.kind) {
                kind = menuItem.kind;
                this.items.addElement(new MenuItem(kind));
            }
            int j;
            // Scans back over rows of this kind with a larger headerLevel, stopping at a header or
            // index 0, then inserts after them: [H, 3] plus level 1 gives [H, 1, 3].
            for (j = this.items.size() - 1; j > 0 && ((MenuItem) this.items.elementAt(j)).headerLevel != -1 && ((MenuItem) this.items.elementAt(j)).headerLevel > menuItem.headerLevel; --j) {}
            this.items.insertElementAt(menuItem, j + 1);
        }
        this.targetScroll = 0;
        this.scrollPos = 0;
        // Index 1 is the first row after the leading header.
        this.selected = 1;
        int baseRowHeight = ListScreen.baseRowHeight;
        if (GameCanvas.isTouch) {
            baseRowHeight = 40;
        }
        // Every row counts at one height: 12 rows at 40 with hieght 320 give 480 - 250 = 230;
        // lists that fit give 0.
        this.maxScroll = this.items.size() * baseRowHeight - (GameCanvas.hieght - 70);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }
}
