/*
 * Runs an event-points shop screen that shows a scrollable grid of ItemData cells, tracks one
 * selected cell, and shows that item's name, description and price below the grid. setItems fills
 * the list and computes the row count and scroll limit. refreshSelection rebuilds the text lines
 * and scroll target each time the selection changes. update turns keys and touches into selection
 * moves, quantity changes or command runs, and updateScroll eases scrollPos2 toward scrollTarget.
 * Grid layout and scroll state are static and shared by every instance, and the constructor must
 * set columns3 and cellSize3 before setItems uses them.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EventShopScreen extends ItemShopScreen {
    // ---- Các trường (field) toàn cục ----
    private static Vector allItems2 = new Vector();

    /** Số cột trên 1 hàng, kích thước ô hình vuông trong danh sách */
    private static int columns3 = 8, cellSize3;
    /** Độ lệch gốc khi vẽ ô, số hàng hiện có, giới hạn cuộn */
    private static int gridOffsetX, gridOffsetY, rows, maxScroll3;

    /**
     * scrollPos2 is the pixel offset the grid is drawn at, and scrollTarget is where updateScroll
     * eases it toward. scrollFrac keeps the sub-pixel remainder in sixteenths, and dragStart is
     * scrollPos2 captured when a drag begins.
     */
    private static int scrollPos2, scrollTarget, scrollFrac, scrollDelta, dragStart = 0;
    private static boolean dragging2 = false;

    public static EventShopScreen instance5;

    /**
     * Its x is the horizontal offset of the item name: refreshSelection resets it and paint
     * advances it with GameUtil.bounce.
     */
    private Point scrollState2;
    private String selectedName3, detailLine, priceLine, bonusLine;

    /** Index của item đang chọn */
    private int selectedIndex3;

    private int screenWidth3 = GameCanvas.wdith;

    /* Danh sach item hien thi */
    Vector visibleItems2 = new Vector();
    /**
     * This starting value is replaced by the list size in setItems, and the one-cell key moves
     * wrap at this count.
     */
    private int itemCount3 = GameScreen.screenImage.getHeight() / 16;

    /** Tham chiếu item hiện tại */
    ItemData selectedItem;

    /** Số lượng item Có popup chọn số hay không?*/
    int quantity;
    /**
     * When set, left and right change quantity instead of moving the selection, and paint hides
     * the score line and draws the quantity popup.
     */
    boolean popupOpen;

    /** Điểm hiện có dong diem su kien */
    public int score;

    // ---- Constructor ----
    public EventShopScreen() {
        this.scrollState2 = new Point(0, 1);
        this.selectedName3 = "";
        this.detailLine = "";
        this.priceLine = "";
        this.quantity = 1;

        // The inherited selectedIndex holds the panel's left x here, 85 px left of centre so the
        // 170-px panel is centred, and update uses it as the hit-test left edge.
        selectedIndex = GameCanvas.wdith / 2 - 85;
        listTop = (GameCanvas.hieght - Screen.headerHeight) / 2 - 85;

        listHeight = 180;
        menuMain = 4;
        menuSub = "Shop S\u1ef1 Ki\u1ec7n";
        // Both layouts span 160 px: touch uses 4 columns of 40-px cells shifted by 9,5, and keys
        // use 8 columns of 20-px cells.
        initLayout();
        if (GameCanvas.isTouch) {
            columns3 = 4;
            gridOffsetX = 9;
            gridOffsetY = 5;
            cellSize3 = 40;
        } else {
            columns3 = 8;
            gridOffsetX = 0;
            gridOffsetY = 0;
            cellSize3 = 20;
        }
    }

    // ---- Khởi tạo (init) ----
    private void buildCommands() {
        // The left command runs ExchangeAction and the right one runs SelectAction under the
        // cancel label.
        leftCommand = new MenuCommand("\u0110\u1ed5i", new ExchangeAction(this));
        rightCommand = new MenuCommand(Strings.getCancelLabel(), new SelectAction(this));
    }

    /** Cập nhật lại chi tiết khi thay đổi item được chọn */
    private void refreshSelection() {
        // Every visible item's maxCount and locked mark is cleared so a quantity chosen for one
        // item does not carry over to the next.
        quantity = 1;

        int i = 0;
        ItemData item;
        while (i < visibleItems2.size()) {
            item = (ItemData) visibleItems2.elementAt(i);
            item.maxCount = 0;
            item.locked = false;
            i = i + 1;
        }

        // An empty list returns here, before elementAt, so the text lines keep their previous
        // values.
        if (visibleItems2.size() == 0) {
            return;
        }
        item = (ItemData) visibleItems2.elementAt(selectedIndex3);
        selectedItem = item;
        selectedName3 = item.name;

        // For example, selected 3 gives "(+3) " followed by the description.
        if (selectedItem.selected > 0) {
            detailLine = "(+" + selectedItem.selected + ") " + selectedItem.description;
        } else {
            detailLine = item.description;
        }

        // For example, level 50 gives "50điểm", and the bonus suffix appears only when expiry is
        // positive.
        String priceText = selectedItem.level + "\u0111i\u1ec3m";
        String bonusText;
        if (selectedItem.expiry <= 0) {
            bonusText = "";
        } else {
            bonusText = "(" + selectedItem.expiry + Strings.getBonusUnit() + ")";
        }

        bonusLine = bonusText;
        priceLine = "Gi\u00e1 : " + priceText;
        buildCommands();
        scrollState2.x = 0;
        int index = selectedIndex3;
        // This assumes 4 columns of 40 px: index 9 gives row 2 and target 80. Index 0 gives 0,
        // then the cap lowers it to -40, which updateScroll clamps back to 0.
        scrollTarget = (index / 4) * 40;
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        if (scrollTarget > index * 40 - 40) {
            scrollTarget = index * 40 - 40;
        }
    }

    // ---- Vòng đời màn hình ----
    @Override
    public final void onShow(Screen parent) {
        // The previous screen is kept so paint can draw it behind the shop, and the panel starts a
        // full screen width to the left.
        previous = parent;
        offsetY = 0;
        offsetX = -GameCanvas.wdith;
        super.reset();
        scrollTarget = 0;
        buildCommands();
        refreshSelection();
    }

    /** Hàm cập nhật nhận sự kiện */
    @Override
    public final void update() {
        // Each key flag is cleared after it is read so one press fires its command once.
        if (GameCanvas.inputKey[5] || Screen.isKeyHeld((byte) 2)) {
            GameCanvas.inputKey[5] = false;
            if (current != null && current.action != null) {
                current.action.run();
            }
        }
        if ((GameCanvas.inputKey[12] || Screen.isKeyHeld((byte) 0)) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[12] = false;
            if (leftCommand != null && leftCommand.action != null) {
                leftCommand.action.run();
            }
        }
        // Because && binds tighter than ||, keyReleased[5] only limits the held-key case here.
        if (GameCanvas.inputKey[13] || Screen.isKeyHeld((byte) 1) && !GameCanvas.keyReleased[5]) {
            GameCanvas.inputKey[13] = false;
            if (rightCommand != null && rightCommand.action != null) {
                rightCommand.action.run();
            }
        }
        int index;
        ItemData item;
        if (popupOpen) {
            item = getSelectedItem();
            // A left press or tap on the left 100-px band lowers quantity. At zero or below, the
            // item is unlocked and quantity stays at 0, and maxCount mirrors quantity.
            if (GameCanvas.inputKey[4] || (GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[4] = false;
                index = quantity - 1;
                quantity = index;
                if (index <= 0) {
                    item.locked = false;
                    quantity = 0;
                }
                item.maxCount = quantity;
            }
            if (GameCanvas.inputKey[6] || (GameCanvas.onClick
                    && GameCanvas.checkClick(GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 100, 100, 200))) {
                GameCanvas.inputKey[6] = false;
                // When minCount is at most 5 and quantity is already above 100, quantity is set to
                // 100: 101 becomes 100. Otherwise it just increments, and the item is marked
                // locked.
                if (item.minCount <= 5 && quantity > 100) {
                    quantity = 100;
                } else {
                    quantity = quantity + 1;
                }
                item.maxCount = quantity;
                item.locked = true;
            }
        } else {
            // Left and right step one cell and wrap, so left from 0 goes to itemCount3 - 1.
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                index = selectedIndex3 - 1;
                selectedIndex3 = index;
                if (index < 0) {
                    selectedIndex3 = itemCount3 - 1;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                index = selectedIndex3 + 1;
                selectedIndex3 = index;
                if (index > itemCount3 - 1) {
                    selectedIndex3 = 0;
                }
                refreshSelection();
            }
            // Down and up move a whole row and clamp instead of wrapping: with 8 columns and 10
            // items, down from 5 gives 13, clamped to 9.
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                index = selectedIndex3 + columns3;
                selectedIndex3 = index;
                if (index > itemCount3 - 1) {
                    selectedIndex3 = itemCount3 - 1;
                }
                refreshSelection();
            }
            if (GameCanvas.inputKey[2]) {
                GameCanvas.inputKey[2] = false;
                index = selectedIndex3 - columns3;
                selectedIndex3 = index;
                if (index < 0) {
                    selectedIndex3 = 0;
                }
                refreshSelection();
            }
            if (GameCanvas.onTouch) {
                int rowCount = rows;
                // dragStart is captured on the first touch frame only, so the target follows the
                // finger's total travel: dragging up 30 px scrolls 30 px down.
                if (!dragging2) {
                    dragStart = scrollPos2;
                    dragging2 = true;
                }
                scrollTarget = dragStart + (GameCanvas.touchStartY - GameCanvas.yTouch);
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > rowCount * 40 - 40) {
                    scrollTarget = rowCount * 40 - 40;
                }
            }
            if (GameCanvas.onClick) {
                int top = listTop;
                int left = selectedIndex;
                // Releasing ends the drag, and it counts as a tap only if the finger moved less
                // than 10 px vertically inside the 160x80 grid window.
                dragging2 = false;
                // Ô được bấm: hàng (theo vị trí cuộn) * số cột + cột
                if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10
                        && GameCanvas.checkClick(left, top + 20, 160, 80)) {
                    // Example for touch with cellSize 40, 4 columns, left 100, top 50 and scroll
                    // 0: a tap at 160,115 gives column 52/40 = 1 and row 45/40 = 1, so index 5.
                    index = (GameCanvas.touchX - left - 8) / cellSize3
                            + ((scrollPos2 + GameCanvas.yTouch - top - 20) / cellSize3) * columns3;
                } else {
                    index = -1;
                }
                if (index == -1) {
                    return;
                }
                // Tapping the cell that is already selected runs the left command before the index
                // is reassigned.
                if (index == selectedIndex3 && leftCommand != null) {
                    leftCommand.action.run();
                }
                selectedIndex3 = index;
                if (index < 0) {
                    selectedIndex3 = 0;
                }
                if (selectedIndex3 > allItems2.size() - 1) {
                    selectedIndex3 = allItems2.size() - 1;
                }
                refreshSelection();
            }
        }
    }

    // ---- Vẽ ----
    @Override
    public void paint(Graphics graphics) {
        // The previous screen is painted first, and the offsetX translate slides the whole shop
        // panel horizontally.
        this.previous.paint(graphics);
        graphics.translate(offsetX, 0);
        Screen.drawPanel(graphics, listTop, menuMain, listHeight, menuSub);
        graphics.setColor(3832504);
        graphics.fillRoundRect(screenWidth3 / 2 - 85, listTop + 23, 170, 78, 6, 6);
        int selected = selectedIndex3;
        int top = listTop;
        int gridY = top + 29;
        int centerX = screenWidth3 / 2;
        int gridX = centerX - 78;
        // The clip limits cells to the grid window, and the -scrollPos2 translate scrolls rows
        // inside it.
        graphics.setClip(centerX - 80, top + 27, 170, 72);
        graphics.translate(0, -scrollPos2);
        graphics.setColor(16767817);
        int column = 0;
        int row = 0;

        for (int i = 0; i < visibleItems2.size(); ++i) {
            ItemData item = (ItemData) this.visibleItems2.elementAt(i);
            int cellX = column * cellSize3 + gridX + gridOffsetX;
            int cellY = row * cellSize3 + gridY + gridOffsetY;
            if (i == selected) {
                int margin = 2;
                if (GameCanvas.isTouch) {
                    margin = 12;
                }
                int size = 20;
                if (GameCanvas.isTouch) {
                    size = 40;
                }

                graphics.fillRect(cellX - margin, cellY - margin, size, size);
                if (!GameCanvas.isTouch) {
                    // In key mode the target keeps the selected row 20 px below the grid top: with
                    // 20-px cells, row 3 gives cellY - top - 49 = 40, and it is drawn at top + 49.
                    scrollTarget = cellY - (top + 49);
                }
            }

            // Locked items, which have a quantity in the popup, get a coloured box behind the
            // icon.
            if (item.locked) {
                graphics.setColor(5612786);
                graphics.fillRect(cellX, cellY, 16, 16);
            }

            item.drawItem(graphics, cellX, cellY, item.selected);
            column++;
            if (column == columns3) {
                ++row;
                column = 0;
            }
        }

        // The vertical translate is undone back to 0, while the horizontal offsetX stays in place.
        graphics.setClip(0, 0, 1000, 1000);
        graphics.translate(0, -graphics.getTranslateY());
        int panelTop = listTop;
        int panelLeft = screenWidth3 / 2 - 85;
        String textScore = "\u0110i\u1ec3m s\u1ef1 ki\u1ec7n:" + score;
        int textLength = TextRenderer.fontSmall.measureWidth(selectedName3);
        // Only names wider than 155 px bounce, over a range of textLength - 150. Shorter names
        // stay at the offset set by refreshSelection.
        if (textLength > 155) {
            GameUtil.bounce(scrollState2, textLength - 150);
        }
        int nameOffset = scrollState2.x;
        drawHeader(graphics);
        if (!popupOpen) {
            TextRenderer.fontSmall.drawText(graphics, textScore, screenWidth3 / 2, panelTop + 102, 3);
        }
        graphics.setColor(2378093);
        graphics.fillRoundRect(panelLeft, panelTop + 117, 170, 16, 6, 6);
        graphics.fillRoundRect(panelLeft, panelTop + 137, 170, 16, 6, 6);
        graphics.fillRoundRect(panelLeft, panelTop + 157, 170, 16, 6, 6);
        int textX = screenWidth3 / 2 - 79;
        TextRenderer.fontTitle.drawText(graphics, detailLine, textX, panelTop + 118, 0);
        TextRenderer.fontBold.drawText(graphics, priceLine, textX, panelTop + 138, 0);
        // This clip keeps a scrolling name within the 170-px panel width.
        graphics.setClip(panelLeft, panelTop + 103, 170, this.listHeight);
        TextRenderer.fontBold.drawText(graphics, selectedName3, textX + nameOffset, panelTop + 158, 0);
        graphics.setClip(0, 0, 1000, 1000);
        if (popupOpen) {
            int popupX = GameCanvas.wdith / 2;
            int popupY = GameCanvas.hieght / 2;
            Screen.drawPopup(popupX - 75, popupY - 30, 150, 60, graphics);
            TextRenderer.fontSmall.drawText(graphics, Strings.getPopupTitle(), GameCanvas.hw, popupY - 15, 2);
            TextRenderer.fontSmall.drawText(graphics, quantity + " " + Strings.getUnitName(), popupX, popupY + 3, 2);
            // The two arrows shift by gameTick % 3 in opposite directions, so they jitter toward
            // and away from the quantity.
            graphics.drawImageRegion(RoomScreen.tileIcons[3], 0, 0, 13, 11, 4, popupX - 40 + GameCanvas.gameTick % 3, popupY + 5, 0);
            graphics.drawImageRegion(RoomScreen.tileIcons[3], 0, 0, 13, 11, 7, popupX + 30 - GameCanvas.gameTick % 3, popupY + 5, 0);
        }
    }

    /** Cuộn mượt vị trí hiện tại về vị trí đích */
    @Override
    public final void updateScroll() {
        super.updateScroll();
        int pos = scrollPos2;
        int target = scrollTarget;
        if (pos != target) {
            // The step is a quarter of the distance in sixteenths of a pixel. For pos 0 and target
            // 100, the step is 400 and pos gains 25, and the fraction mask keeps the remainder for
            // the next frame.
            int step = target - pos << 2;
            scrollDelta = step;
            scrollFrac = scrollFrac + step;
            scrollPos2 = scrollPos2 + (scrollFrac >> 4);
            scrollFrac &= 15;
        }
        // Clamps to maxScroll3 first and then to 0, so a negative maxScroll3 from a short list
        // leaves scrollPos2 at 0.
        if (scrollPos2 > maxScroll3) {
            scrollPos2 = maxScroll3;
        }
        if (scrollPos2 < 0) {
            scrollPos2 = 0;
        }
    }

    /**
     * Set icon cho item Truyền vào 1 icon hình ảnh
     */
    @Override
    public final void setItemIcon(long id, Image icon) {
        // The loop does not stop at a match, so every visible item with this uid gets the icon.
        for (int i = 0; i < this.visibleItems2.size(); ++i) {
            ItemData item = (ItemData) this.visibleItems2.elementAt(i);
            if (item.uid == id) {
                item.icon = icon;
            }
        }
    }

    /**
     * Set hết vector item
     */
    @Override
    public final void setItems(Vector items) {
        // Selection is reset to 0, the caller's vector is adopted, and its elements are copied
        // into visibleItems2.
        this.selectedIndex3 = 0;
        allItems2.removeAllElements();
        allItems2 = items;
        this.visibleItems2.removeAllElements();

        for (int i = 0; i < allItems2.size(); ++i) {
            ItemData item = (ItemData) allItems2.elementAt(i);
            this.visibleItems2.addElement(item);
        }

        this.itemCount3 = this.visibleItems2.size();
        // Rows round up: 10 items in 8 columns give 2 rows. The scroll limit is then 2 * 20 - 70 =
        // -30.
        rows = this.visibleItems2.size() / columns3;
        if (this.itemCount3 % columns3 != 0) {
            ++rows;
        }
        maxScroll3 = rows * cellSize3 - 70;

        // Index 0 is read only when the list has items.
        if (this.visibleItems2.size() == 0) {
            return;
        }
        ItemData item = (ItemData) this.visibleItems2.elementAt(this.selectedIndex3);
        this.selectedItem = item;
        this.selectedName3 = item.name;
        if (this.selectedItem.selected > 0) {
            this.detailLine = "(+" + this.selectedItem.selected + ") " + this.selectedItem.description;
        }
        else {
            this.detailLine = item.description;
        }

        String msg = this.selectedItem.level + "\u0111i\u1ec3m";
        // Unlike refreshSelection, this always adds the bonus part, even when expiry is 0.
        this.priceLine = "Gi\u00e1 : " + msg + "(" + this.selectedItem.expiry + Strings.getBonusUnit() + ")";
    }

    /**
     * Lấy đối tượng item chuẩn bị sử dụng
     */
    @Override
    public final ItemData getSelectedItem() {
        // Called by update while the popup is open. Vector.elementAt throws when the list is
        // empty.
        return (ItemData) this.visibleItems2.elementAt(this.selectedIndex3);
    }
    public int listTop;
    public int listHeight;
    public int menuMain;
    public String menuSub;
    public void initLayout() {
    }
    public int offsetY;
    public Command current;
    public void drawHeader(Graphics g) {
    }
    public ItemData getSelected() {
        return getSelectedItem();
    }
    public int defaultValue;
}
