/*
 * Full-screen list of MenuItem rows grouped under divider rows, with keyboard and touch navigation
 * and eased scrolling. setItems sorts the incoming items by groupId, adds a divider (kind -1)
 * before each group, orders each group by kind, and resets scroll and selection. update moves the
 * selection and sets scrollTarget. clampScroll, through updateScroll, eases scrollPos toward that
 * target, and paint draws the rows shifted up by scrollPos. Divider titles come from the static
 * names array, indexed by groupId.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListScreen extends GameScreen {

    /**
     * Scroll position the list is heading for; update sets it and clamps it to 0..maxScroll.
     */
    private int scrollTarget;

    /**
     * Pixel offset actually used for painting; it eases toward scrollTarget.
     */
    private int scrollPos;

    /**
     * Sub-pixel remainder in sixteenths of a pixel, carried between easing steps.
     */
    private int scrollFrac;

    private int scrollStep;

    /**
     * Set by setItems from the row count and screen height; never negative.
     */
    private int maxScroll;

    /**
     * Divider titles, indexed by a divider row's groupId.
     */
    public static String[] names;

    private int touchStartPos = 0;

    private boolean touchActive = false;

    /**
     * These three images are read from BattleScreen once at class initialization, so later changes
     * to those fields do not reach them.
     */
    private static Image typeIcons = BattleScreen.statImg;

    private static Image dividerTile = BattleScreen.trsImg;

    private static Image itemIcon = BattleScreen.iconImg;

    public static ListScreen instance;

    public Vector items;

    /**
     * Index into items, dividers included; setItems sets it to 1 because index 0 holds the first
     * divider.
     */
    public int selected;

    public ListScreen() {
        // The center command selects, the left command shows the waiting dialog, and the right
        // command closes to the main menu.
        current = new MenuCommand(Strings.selectLabel(), new SelectItemAction(this));
        left = new MenuCommand(Strings.openListLabel(), new OpenListAction(this));
        right = new MenuCommand(Strings.closeLabel(), new CloseToMainMenuAction());
    }

    // Sorts the items by groupId, using the last element of each range as pivot
    private static void quickSort(final Vector items, int startIdx,
            final int endIdx) {
        // Partitions the range, recurses on the left part and loops on the right part. With
        // groupIds [2,0,1] and pivot 1, the first swap gives [0,2,1] and placing the pivot gives
        // [0,1,2].
        while (endIdx - startIdx > 0) {
            final byte pivotVal = ((MenuItem) items.elementAt(endIdx)).groupId;
            int i = startIdx - 1;
            int j = endIdx;

            while (true) {
                final int next = i + 1;
                // Stops at an element not below the pivot. The pivot itself qualifies, so next
                // never passes endIdx.
                if (((MenuItem) items.elementAt(next)).groupId >= pivotVal) {
                    while (j > 0) {
                        --j;
                        if (((MenuItem) items.elementAt(j)).groupId <= pivotVal) {
                            break;
                        }
                    }

                    // When the two scans have met, the pivot moves to next and the range splits
                    // around it.
                    if (next >= j) {
                        swap(items, next, endIdx);
                        quickSort(items, startIdx, i);
                        startIdx = i + 2;
                        break;
                    }

                    // Otherwise the high element at next and the low element at j trade places,
                    // and the scan goes on.
                    swap(items, next, j);
                }
                i = next;
            }
        }

    }

    private static void swap(final Vector items, final int idx1, final int idx2) {
        final Object tmp = items.elementAt(idx2);
        items.setElementAt(items.elementAt(idx1), idx2);
        items.setElementAt(tmp, idx1);
    }

    /** Hiển thị dialog đang chờ load. */
    static void showWaitDialog() {
        PacketSender.getInstance().sendHeartbeat();
        GameCanvas.sendDialogWating(Strings.waitingText());
    }

    // --- Scrolling helpers ---

    @Override
    public final void updateScroll() {
        if (scrollPos != scrollTarget) {
            // Because - binds tighter than <<, the shift is by 2. Each call therefore adds a
            // quarter of the remaining distance in sixteenths of a pixel: from 0 toward 100, the
            // steps are 25, then 18 with a remainder of 12.
            scrollStep = (scrollTarget - scrollPos) << 4 - 2;
            scrollFrac += scrollStep;
            final int integerPart = scrollFrac >> 4;
            scrollPos += integerPart;
            // Keeps only the fraction below one pixel; the arithmetic shift rounds down, so
            // negative steps also stay consistent.
            scrollFrac &= 15;
        }
    }

    @Override
    public final void update() {
        super.update();

        boolean keyMoved = false;

        // Keyboard: DOWN (8)
        if (GameCanvas.inputKey[8]) {
            // The key flag is cleared, so one press moves the selection by one row.
            GameCanvas.inputKey[8] = false;

            selected++;
            // Wrapping goes to 1, not 0, which skips the leading divider.
            if (selected >= items.size())
                selected = 1;
            // A divider is stepped over once. setItems always places at least one item after each
            // divider, so two dividers never sit next to each other.
            if (((MenuItem) items.elementAt(selected)).kind == -1)
                selected++;
            if (selected >= items.size())
                selected = 1;

            keyMoved = true;
        }
        // Keyboard: UP (2)
        else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;

            selected--;
            if (selected < 0)
                selected = items.size() - 1;
            // Stepping up onto the divider at index 0 gives -1, which then wraps to the last row.
            if (((MenuItem) items.elementAt(selected)).kind == -1)
                selected--;
            if (selected < 0)
                selected = items.size() - 1;

            keyMoved = true;
        }

        // Touch drag scroll
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                // The drag start is captured once per drag, so the offset is measured from the
                // scroll position where the drag began.
                touchStartPos = scrollPos;
                touchActive = true;
            }
            scrollTarget = touchStartPos + (GameCanvas.xTouch - GameCanvas.yTouch);

            if (scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if (scrollTarget < 0)
                scrollTarget = 0;
        }

        // Row height: 40 for touch screens, else the default row height
        final int rowHeight = GameCanvas.isTouch ? 40 : GameScreen.rowHeight;

        // Touch click → select item at tapped Y position
        if (GameCanvas.onClick) {
            touchActive = false;

            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // With scrollTarget 80, a tap at y 125 and 40 px rows, the index is (80 + 125 - 5)
                // / 40 = 5.
                final int clickIdx = (scrollTarget + GameCanvas.yTouch - 5)
                        / rowHeight;

                // Tap selected item → execute action
                if (clickIdx == selected) {
                    if (current != null) {
                        current.action.run();
                    }
                    else if (left != null) {
                        left.action.run();
                    }
                }

                selected = clickIdx;
                if (selected < 0)
                    selected = 0;
                if (selected >= items.size())
                    selected = items.size() - 1;
            }
        }

        // Auto-scroll to keep selected item visible
        if (keyMoved) {
            // Centers the selection; with hieght 320, rowHeight 20 and selected 10 the target is
            // 200 - 265 / 2 = 68.
            scrollTarget = selected * rowHeight
                    - (GameCanvas.hieght - 35 - GameScreen.rowHeight) / 2;

            if (scrollTarget > maxScroll)
                scrollTarget = maxScroll;
            if (scrollTarget < 0)
                scrollTarget = 0;

            // Reset scroll at list boundaries
            if (selected == items.size() - 1 || selected == 0) {
                // At either end scrollPos jumps straight to the target, so a wrap does not animate
                // across the whole list.
                scrollPos = scrollTarget;
            }
        }
    }

    @Override
    public final void clampScroll() {
        ScrollingBackdrop.updatePlanes();
        updateScroll();

        // Clamp scroll target
        if (Math.abs(scrollTarget - scrollPos) < 15 && scrollPos < 0) {
            scrollTarget = 0;
        }
        if (Math.abs(scrollTarget - scrollPos) < 10 && scrollPos > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    /**
     * idx counts divider rows as well as items.
     */
    public final void setLabel(final int idx, final String label) {
        final MenuItem item = (MenuItem) items.elementAt(idx);
        item.label = label;
    }

    // --- Paint ---

    @Override
    public final void paint(final Graphics g) {
        // Background
        Backdrop.render(g);
        ScrollingBackdrop.renderBackdrop(g);

        // Bottom map backdrop tile
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(MapScreen.mapBackground, x, GameCanvas.hieght - 62, 0);
        }

        // Menu body: clipped region
        g.setClip(0, 0, GameCanvas.wdith,
                GameCanvas.hieght - 15 - GameScreen.rowHeight
                        + (GameCanvas.wdith < 150 ? 10 : 0));

        // Scroll list upward
        if (GameCanvas.isTouch) {
            g.translate(0, 6);
        }
        g.translate(0, -scrollPos);

        // Render each item
        int yOffset = 0;
        // On touch screens the highlight extends 10 px above and below the row.
        final int touchInset = GameCanvas.isTouch ? 10 : 0;

        for (int i = 0; i < items.size(); ++i) {
            final MenuItem item = (MenuItem) items.elementAt(i);

            // Selected item highlight
            if (i == selected && item.kind != -1) {
                g.setColor(0xFFDB49);
                g.fillRect(1, yOffset - touchInset + 3, GameCanvas.wdith - 2,
                        (touchInset << 1) + GameScreen.rowHeight);
            }

            if (item.kind == -1) {
                // Section divider header
                if (!GameCanvas.isTouch) {
                    // The loop bound is inclusive, so a last partial tile still covers the right
                    // edge.
                    for (int col = 0; col <= GameCanvas.wdith
                            / dividerTile.getWidth(); ++col) {
                        g.drawImage(dividerTile, col * dividerTile.getWidth(),
                                yOffset + 2, 0);
                    }
                }
                else {
                    // Touch screens draw two tiled strips, 9 px above and 13 px below the
                    // divider's text line.
                    for (int col = 0; col <= GameCanvas.wdith
                            / dividerTile.getWidth(); ++col) {
                        g.drawImage(dividerTile, col * dividerTile.getWidth(),
                                yOffset - 9, 0);
                    }
                    for (int col = 0; col <= GameCanvas.wdith
                            / dividerTile.getWidth(); ++col) {
                        g.drawImage(dividerTile, col * dividerTile.getWidth(),
                                yOffset + 13, 0);
                    }
                }
                TextRenderer.normal.draw(g, names[item.groupId], 10,
                        yOffset + 3, 0);
                // On touch screens a divider advances 43 px and an item 40 px.
                yOffset += GameCanvas.isTouch ? 43 : GameScreen.rowHeight + 3;
            }
            else {
                // Item icon (by group)
                try {
                    g.drawRegion(itemIcon, 0, item.groupId * 14, 12, 14, 0,
                            10, yOffset + 6, 0);
                } catch (final Exception ex) {
                    g.drawRegion(itemIcon, 0, 0, 12, 14, 0, 10,
                            yOffset + 6, 0);
                }

                // Item label
                if (item.label != null && item.label.length() != 0) {
                    TextRenderer.bold.draw(g, item.label, 30, yOffset + 5, 0);
                }
                else {
                    TextRenderer.bold.draw(g,
                            Strings.itemPrefix() + " " + item.kind,
                            30, yOffset + 5, 0);
                }

                // State icon
                if (item.state >= 0 && item.state <= 2) {
                    g.drawRegion(typeIcons, 0, item.state * 7, 7, 7, 0,
                            GameCanvas.wdith - 20, yOffset + 9, 0);
                }

                yOffset += GameCanvas.isTouch ? 40 : GameScreen.rowHeight;
            }
        }

        super.paint(g);
    }

    /**
     * Sorts the caller's vector in place by groupId. It then builds this.items as a new vector
     * with a divider before each group and items ordered by kind within each group.
     */
    public final void setItems(final Vector items) {
        this.items = new Vector();
        quickSort(items, 0, items.size() - 1);
        // Starting at -1 means a divider is added for the first group whose groupId is 0 or more.
        byte newGroup = -1;

        for (int i = 0; i < items.size(); i++) {
            final MenuItem item = (MenuItem) items.elementAt(i);
            if (newGroup < item.groupId) {
                newGroup = item.groupId;
                this.items.addElement(new MenuItem(newGroup));
            }

            int insertPos;
            // Walks back over this group's items that have a larger kind and stops at the divider;
            // inserting 3 into kinds [1,4] gives [1,3,4], and equal kinds keep their arrival
            // order.
            for (insertPos = this.items.size() - 1; insertPos > 0
                    && (((MenuItem) this.items.elementAt(insertPos)).kind != -1 && ((MenuItem) this.items
                            .elementAt(insertPos)).kind > item.kind); insertPos--) {
                ;
            }

            this.items.insertElementAt(item, insertPos + 1);
        }

        scrollTarget = 0;
        scrollPos = 0;
        selected = 1;

        final int rowHeight = GameCanvas.isTouch ? 40 : GameScreen.rowHeight;
        // Dividers count as full rows here; with 30 rows of 20 px on a 320 px screen, the result
        // is 600 - 250 = 350.
        maxScroll = this.items.size() * rowHeight - (GameCanvas.hieght - 70);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }
}
