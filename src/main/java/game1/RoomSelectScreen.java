/*
 * Lists rooms in bands for picking one. setRooms and setItems sort rows by priority, open each
 * band with a header row marked by level -1 and order rows inside it by level. handleInput moves
 * the selection by key or tap and sets targetScroll; tick eases scrollY toward it through
 * smoothScroll, and paint draws the rows shifted by scrollY. Tapping the selected row again runs
 * the select command, and the back command shows the wait dialog.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomSelectScreen extends BaseScreen {
    public Vector items;
    public int selectedIndex;
    private int scrollY;
    /**
     * Sixteenths of a pixel left over by smoothScroll, carried to the next tick.
     */
    private int scrollFraction;
    private int dragStartScroll;
    private int scrollStep;
    private int targetScroll;
    /**
     * Largest allowed scrollY, set by setItems; 0 when all rows fit.
     */
    private int maxScroll;
    private boolean dragging;
    /**
     * These images are read from GameScreen once, when this class is initialized.
     */
    private static Image statusIcons = GameScreen.statImg;
    private static Image separatorImage = GameScreen.trsImg;
    private static Image iconSheet = GameScreen.iconImg;
    public static RoomSelectScreen instance;
    public static String[] labels;

    public RoomSelectScreen() {
        this.dragStartScroll = 0;
        this.dragging = false;
        this.Current = new MenuCommand(Strings.selectLabel(), new EnterRoomAction(this));
        this.backCommand = new MenuCommand(Strings.backLabel(), new ShowWaitAction(this));
        this.exitCommand = new MenuCommand(Strings.exitLabel(), new ExitToMenuAction());
        this.leftCommand = this.backCommand;
        this.rightCommand = this.exitCommand;
    }

    // Sorts the items by priority, using the last element of each range as pivot.
    private static void quickSort(final Vector list, int low, final int high) {
        // Equal priorities may change order; setItems then orders each band by level. With
        // priorities 3, 1, 2 and pivot 2, swapping 3 and 1 gives 1, 3, 2, then the pivot swaps in
        // to give 1, 2, 3. Empty or one-element ranges skip the loop.
        while (high - low > 0) {
            final byte pivot = ((MenuItem) list.elementAt(high)).priority;
            int i = low - 1;
            int j = high;
            while (true) {
                final int next = i + 1;
                if (((MenuItem) list.elementAt(next)).priority >= pivot) {
                    while (j > 0) {
                        --j;
                        if (((MenuItem) list.elementAt(j)).priority <= pivot) {
                            break;
                        }
                    }
                    // Once the scans cross, the pivot moves into slot next; the left part is
                    // sorted by recursion and the right part by the next outer pass.
                    if (next >= j) {
                        swap(list, next, high);
                        quickSort(list, low, i);
                        low = i + 2;
                        break;
                    }
                    swap(list, next, j);
                }
                i = next;
            }
        }
    }

    private static void swap(final Vector list, final int i, final int j) {
        final Object itemJ = list.elementAt(j);
        list.setElementAt(list.elementAt(i), j);
        list.setElementAt(itemJ, i);
    }

    /**
     * Used by the back command: sends an empty message to the server, then shows the wait dialog.
     */
    static void showWaitDialog() {
        ServerMessenger.getInstance().sendEmpty();
        GameCanvas.sendDialogWating(Strings.waitMessage());
    }

    @Override
    public final void smoothScroll() {
        // Each call moves a quarter of the remaining distance: from 0 toward 100 the first call
        // adds 400 / 16 = 25 px. For negative steps, >> floors and & 0xF keeps the matching
        // positive remainder, so -40 moves -3 px and keeps 8.
        if (this.scrollY != this.targetScroll) {
            this.scrollStep = this.targetScroll - this.scrollY << 2;
            this.scrollFraction += this.scrollStep;
            this.scrollY += this.scrollFraction >> 4;
            this.scrollFraction &= 0xF;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        boolean moved = false;
        // Key 8 moves down and key 2 up, both wrapping; one header row next to the landing index
        // is skipped, and wrapping downward restarts at index 1.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 1;
            }
            if (((MenuItem) this.items.elementAt(this.selectedIndex)).level == -1) {
                ++this.selectedIndex;
            }
            if (this.selectedIndex >= this.items.size()) {
                this.selectedIndex = 1;
            }
            moved = true;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            if (((MenuItem) this.items.elementAt(this.selectedIndex)).level == -1) {
                --this.selectedIndex;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            moved = true;
        }
        int rowStep;
        // A drag sets the target to the start scroll plus xTouch minus yTouch, clamped to
        // 0..maxScroll, and smoothScroll eases toward it.
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStartScroll = this.scrollY;
                this.dragging = true;
            }
            this.targetScroll = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            rowStep = (GameCanvas.isTouch ? 40 : BaseScreen.rowHeight);
        } else {
            rowStep = (GameCanvas.isTouch ? 40 : BaseScreen.rowHeight);
        }
        if (GameCanvas.onClick) {
            // Any release ends the drag, so the next touch records a new start scroll.
            this.dragging = false;
            // Releases that moved under 10 px count as taps. The row is (targetScroll + yTouch -
            // 5) / rowStep, so targetScroll 0, yTouch 85 and rowStep 40 give row 2. A tap on the
            // row already selected runs the select command, or back if there is none; otherwise
            // the tap only selects.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                final int clicked = (this.targetScroll + GameCanvas.yTouch - 5) / rowStep;
                if (clicked == this.selectedIndex) {
                    if (this.Current != null) {
                        this.Current.action.run();
                    }
                    else if (this.backCommand != null) {
                        this.backCommand.action.run();
                    }
                }
                this.selectedIndex = clicked;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }
                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }
        }
        // Key moves centre the selection: rowStep 40, index 6, height 320 and rowHeight 20 give
        // 240 - 132 = 108. Landing on either end snaps scrollY instead of easing across the whole
        // list.
        if (moved) {
            this.targetScroll = rowStep * this.selectedIndex - (GameCanvas.hieght - 35 - BaseScreen.rowHeight) / 2;
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollY = this.targetScroll;
            }
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        Background.draw(graphics);
        SceneryRenderer.drawBackground(graphics);
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            graphics.drawImage(BoardRoomScreen.backgroundTile, x, GameCanvas.hieght - 62, 0);
        }
        // The clip keeps rows above the footer band; screens narrower than 150 px get 10 px more.
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght - 15 - BaseScreen.rowHeight + ((GameCanvas.wdith < 150) ? 10 : 0));
        if (GameCanvas.isTouch) {
            graphics.translate(0, 6);
        }
        // Rows are laid out from y 0 in list coordinates; this translation applies the scroll,
        // after a 6 px downward shift on touch screens.
        graphics.translate(0, -this.scrollY);
        final byte highlightPad = (byte) (GameCanvas.isTouch ? 10 : 0);
        int y = 0;
        for (int i = 0; i < this.items.size(); ++i) {
            final MenuItem menuItem = (MenuItem) this.items.elementAt(i);
            if (i == this.selectedIndex && menuItem.level != -1) {
                graphics.setColor(16767817);
                graphics.fillRect(1, y + 3 - highlightPad, GameCanvas.wdith - 2, BaseScreen.rowHeight + (highlightPad << 1));
            }
            // Headers draw separator strips (one on key devices, one above and one below on
            // touch), the band name from names by priority, and take 43 px or rowHeight + 3.
            if (menuItem.level == -1) {
                if (!GameCanvas.isTouch) {
                    for (int col = 0; col <= GameCanvas.wdith / RoomSelectScreen.separatorImage.getWidth(); ++col) {
                        graphics.drawImage(RoomSelectScreen.separatorImage, col * RoomSelectScreen.separatorImage.getWidth(), y + 2, 0);
                    }
                }
                else {
                    for (int col = 0; col <= GameCanvas.wdith / RoomSelectScreen.separatorImage.getWidth(); ++col) {
                        graphics.drawImage(RoomSelectScreen.separatorImage, col * RoomSelectScreen.separatorImage.getWidth(), y - 9, 0);
                    }
                    for (int col = 0; col <= GameCanvas.wdith / RoomSelectScreen.separatorImage.getWidth(); ++col) {
                        graphics.drawImage(RoomSelectScreen.separatorImage, col * RoomSelectScreen.separatorImage.getWidth(), y + 13, 0);
                    }
                }
                TextRenderer.headerFont.drawText(graphics, names[menuItem.priority], 10, y + 3, 0);
                y += (GameCanvas.isTouch ? 43 : (BaseScreen.rowHeight + 3));
            }
            else {
                boolean iconFailed = false;
                // Icon cells are 12 x 14 px stacked by priority; if drawing that cell throws, the
                // first cell is drawn instead.
                try {
                    graphics.drawRegion(RoomSelectScreen.iconSheet, 0, menuItem.priority * 14, 12, 14, 0, 10, y + 6, 0);
                }
                catch (Exception ex) {
                    iconFailed = true;
                }
                if (iconFailed) {
                    graphics.drawRegion(RoomSelectScreen.iconSheet, 0, 0, 12, 14, 0, 10, y + 6, 0);
                }
                // Rows without text of their own show the level label and level, which setRooms
                // fills with the room id.
                if (menuItem.text == null || menuItem.text == "") {
                    TextRenderer.itemFont.drawText(graphics, String.valueOf(Strings.levelLabel()) + " " + menuItem.level, 30, y + 5, 0);
                }
                else {
                    TextRenderer.itemFont.drawText(graphics, menuItem.text , 30, y + 5, 0);
                }
                // Status icons are 7 x 7 cells chosen by icon 0 to 2; other values draw none.
                if (menuItem.icon >= 0 && menuItem.icon <= 2) {
                    graphics.drawRegion(RoomSelectScreen.statusIcons, 0, menuItem.icon * 7, 7, 7, 0, GameCanvas.wdith - 20, y + 9, 0);
                }
                y += (GameCanvas.isTouch ? 40 : BaseScreen.rowHeight);
            }
        }
        super.paint(graphics);
    }

    @Override
    public final void tick() {
        SceneryRenderer.scrollLayers();
        this.smoothScroll();
        // When easing has nearly arrived and scrollY is still out of range, the target is pulled
        // back: to 0 within 15 px while below the top, to maxScroll within 10 px while past the
        // end.
        if (Math.abs(this.targetScroll - this.scrollY) < 15 && this.scrollY < 0) {
            this.targetScroll = 0;
        }
        if (Math.abs(this.targetScroll - this.scrollY) < 10 && this.scrollY > this.maxScroll) {
            this.targetScroll = this.maxScroll;
        }
    }

    public final void setItemText(final int index, final String text) {
        ((MenuItem) this.items.elementAt(index)).text = text;
    }

    /**
     * Sorts the given vector in place by priority, then rebuilds items so each band starts with a
     * header and lists its rows by ascending level.
     */
    public final void setItems(final Vector rows) {
        this.items = new Vector();
        quickSort(rows, 0, rows.size() - 1);
        byte lastPriority = -1;
        int insertAfter;
        for (int i = 0; i < rows.size(); ++i) {
            final MenuItem menuItem = (MenuItem) rows.elementAt(i);
            final byte priority = menuItem.priority;
            if (lastPriority < priority) {
                this.items.addElement(new MenuItem(priority));
                lastPriority = priority;
            }
            // Insertion walks back over rows of greater level and stops at a header, index 0 or a
            // level not above this one, so equal levels keep arrival order: levels 5, 2, 7 in one
            // band become 2, 5, 7.
            int pos = this.items.size() - 1;
            while (true) {
                insertAfter = pos;
                if (pos <= 0) {
                    break;
                }
                final byte level = ((MenuItem) this.items.elementAt(pos)).level;
                if (level == -1) {
                    break;
                }
                if (level <= menuItem.level) {
                    break;
                }
                --pos;
            }
            this.items.insertElementAt(menuItem, insertAfter + 1);
        }
        this.targetScroll = 0;
        this.scrollY = 0;
        // Selection starts at index 1, just after the first header.
        this.selectedIndex = 1;
        final int rowStep = GameCanvas.isTouch ? 40 : BaseScreen.rowHeight;
        // The limit is the list height minus the screen height less 70, floored at 0: 12 rows of
        // 40 on a 320 px screen give 480 - 250 = 230.
        this.maxScroll = rowStep * this.items.size() - (GameCanvas.hieght - 70);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    // ---- the names the packet handlers use ----
    public static String[] names = new String[0];
    MenuCommand backCommand;
    MenuCommand exitCommand;

    public final void setRoomName(int index, String name) {
        setItemText(index, name);
    }

    /** Lists the rooms as rows: the id is what a pick sends, the level band groups them. */
    public final void setRooms(Vector rooms) {
        Vector rows = new Vector();
        for (int i = 0; i < rooms.size(); i++) {
            RoomEntry room = (RoomEntry) rooms.elementAt(i);
            MenuItem row = new MenuItem();
            row.level = room.roomId;
            row.priority = (byte) room.level;
            row.icon = room.status;
            rows.addElement(row);
        }
        // setItems sorts only this local vector, so rooms keeps the order it came in.
        setItems(rows);
    }
}
