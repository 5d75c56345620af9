/*
 * Grouped, scrollable list screen. setItems sorts incoming MenuItems by labelIndex, puts a header
 * row (state -1) before each group and orders each group by state. update turns keys and touches
 * into a selection and a scroll target, tick eases scrollPos toward that target, and paint draws
 * the rows shifted up by scrollPos. Key navigation steps over header rows, which are drawn with
 * separators and a caption from the static labels array. Tapping the already selected row runs the
 * left command, or the right one when there is no left command.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenu extends Screen {
    /**
     * Static images read from GameScreen when ListMenu is initialized: stateIcons for level marks,
     * separatorImage for header lines and itemIcons for row icons.
     */
    private static Image stateIcons = GameScreen.stateIcons;
    private static Image separatorImage = GameScreen.separatorImage;
    public static ListMenu instance;
    /**
     * scrollTarget is where the view should settle, scrollPos is what paint uses, and scrollFrac
     * holds the sixteenths of a pixel that updateScroll has not applied yet.
     */
    private int scrollTarget;
    private int scrollPos;
    private int scrollFrac;
    private int scrollStep;
    public int selected;
    /**
     * Header captions, indexed by a header row's labelIndex.
     */
    public static String[] labels;
    private static Image itemIcons = GameScreen.itemIcons;
    /**
     * Largest scroll offset, computed in setItems and never below 0.
     */
    private int maxScroll;
    public Vector items;
    /**
     * scrollPos captured on the first touch frame of a drag, so the drag moves the view relative
     * to where it began.
     */
    private int dragStart = 0;
    private boolean dragging = false;

    public ListMenu() {
        // Left runs BuyCommand, right goes through showWaiting, center runs CancelAction.
        super.leftCommand = new MenuCommand(Strings.buyLabel(), new BuyCommand(this));
        super.rightCommand = new MenuCommand(Strings.F1(), new ShowWaitingAction2(this));
        super.centerCommand = new MenuCommand(Strings.viewLabel(), new CancelAction());
    }

    // Sorts the items in place by labelIndex.
    private static void quickSort(final Vector v, int low, int high) {
        // Partitions around the labelIndex of the element at high, recurses into the lower part
        // and loops on the upper part.
        while (high - low > 0) {
            final int pivot = ((MenuItem) v.elementAt(high)).labelIndex;
            int left = low - 1;
            int right = high;
            while (true) {
                final int cur = ++left;
                if (((MenuItem) v.elementAt(cur)).labelIndex >= pivot) {
                    while (right > 0) {
                        if (((MenuItem) v.elementAt(--right)).labelIndex <= pivot) {
                            break;
                        }
                    }
                    if (cur >= right) {
                        break;
                    }
                    swap(v, cur, right);
                }
            }
            // Puts the pivot between the two parts; low then moves past it for the next pass.
            swap(v, left, high);
            quickSort(v, low, left - 1);
            low = left + 1;
        }
    }

    private static void swap(final Vector v, final int first, final int second) {
        final Object tmp = v.elementAt(second);
        v.setElementAt(v.elementAt(first), second);
        v.setElementAt(tmp, first);
    }

    /**
     * Sends an empty packet and shows the processing dialog.
     */
    static void showWaiting() {
        PacketSender.getInstance().sendEmpty();
        GameCanvas.sendDialogWating(Strings.processingText());
    }

    @Override
    public final void updateScroll() {
        if (this.scrollPos != this.scrollTarget) {
            // Moves a quarter of the remaining distance per call in 1/16 pixel units: target 100,
            // pos 0 gives step 400, pos += 25, frac 0; next call step 300, pos += 18, frac 12.
            this.scrollStep = (this.scrollTarget - this.scrollPos << 2);
            this.scrollFrac += this.scrollStep;
            this.scrollPos += this.scrollFrac >> 4;
            this.scrollFrac &= 0xF;
        }
    }

    @Override
    public final void update() {
        super.update();
        boolean moved = false;
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selected;
            // Wraps to 1, not 0, because index 0 is a header after setItems.
            if (this.selected >= this.items.size()) {
                this.selected = 1;
            }
            // Steps over one header row so key navigation lands only on items.
            if (this.selected < this.items.size() && ((MenuItem) this.items.elementAt(this.selected)).state == -1) {
                ++this.selected;
            }
            if (this.selected >= this.items.size()) {
                this.selected = 1;
            }
            moved = true;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            // Going back from index 1 reaches header 0, steps to -1 and wraps to the last row.
            if (this.selected >= 0 && ((MenuItem) this.items.elementAt(this.selected)).state == -1) {
                --this.selected;
            }
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }
            moved = true;
        }
        // Dragging the finger up by 30 pixels raises the target by 30, clamped to 0..maxScroll.
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = this.scrollPos;
                this.dragging = true;
            }
            this.scrollTarget = this.dragStart + (GameCanvas.touchStartY - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        final int rowH = GameCanvas.isTouch ? 40 : Screen.rowHeight;
        if (GameCanvas.onClick) {
            this.dragging = false;
            // A release within 10 pixels of the press counts as a tap rather than a drag.
            if (Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) {
                // Row under the finger, e.g. scrollTarget 80, yTouch 125, rowH 40 gives
                // (80+120)/40 = 5.
                final int row = (this.scrollTarget + GameCanvas.yTouch - 5) / rowH;
                // A second tap on the selected row activates it before the selection is
                // reassigned.
                if (row == this.selected) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.run();
                    } else if (this.rightCommand != null) {
                        this.rightCommand.action.run();
                    }
                }
                this.selected = row;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected >= this.items.size()) {
                    this.selected = this.items.size() - 1;
                }
            }
        }
        if (moved) {
            // Centers the selection: selected 10, rowH 20, height 320, rowHeight 20 gives 200 -
            // 265/2 = 68.
            this.scrollTarget = this.selected * rowH - (GameCanvas.hieght - 35 - Screen.rowHeight) / 2;
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            // At the ends scrollPos jumps to the target instead of easing, so a wrap between the
            // last and first row does not sweep through the whole list.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollPos = this.scrollTarget;
            }
        }
    }

    @Override
    public final void paint(final Graphics graphics) {
        Backdrop.draw(graphics);
        ParallaxScene.drawBackdrop(graphics);
        // Ground tiles every 32 pixels across the full width, 62 pixels above the bottom.
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            graphics.drawImage(SceneImages.groundTile, x, GameCanvas.hieght - 62, 0);
        }
        // Clips rows above the soft-key bar; screens narrower than 150 get 10 more pixels.
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght - 15 - Screen.rowHeight + ((GameCanvas.wdith < 150) ? 10 : 0));
        if (GameCanvas.isTouch) {
            graphics.translate(0, 6);
        }
        // All later row coordinates are list coordinates; scrolling is this one translate.
        graphics.translate(0, -this.scrollPos);
        final byte pad = (byte) (GameCanvas.isTouch ? 10 : 0);
        for (int y = 0, i = 0; i < this.items.size(); ++i) {
            final MenuItem menuItem = (MenuItem) this.items.elementAt(i);
            // Header rows are never highlighted; on touch the highlight grows by pad above and
            // below.
            if (i == this.selected && menuItem.state != -1) {
                graphics.setColor(0xFFDB49);
                graphics.fillRect(1, y + 3 - pad, GameCanvas.wdith - 2, Screen.rowHeight + (pad << 1));
            }
            if (menuItem.state == -1) {
                if (!GameCanvas.isTouch) {
                    for (int j = 0; j <= GameCanvas.wdith / separatorImage.getWidth(); ++j) {
                        graphics.drawImage(separatorImage, j * separatorImage.getWidth(), y + 2, 0);
                    }
                } else {
                    for (int k = 0; k <= GameCanvas.wdith / separatorImage.getWidth(); ++k) {
                        graphics.drawImage(separatorImage, k * separatorImage.getWidth(), y - 9, 0);
                    }
                    for (int l = 0; l <= GameCanvas.wdith / separatorImage.getWidth(); ++l) {
                        graphics.drawImage(separatorImage, l * separatorImage.getWidth(), y + 13, 0);
                    }
                }
                TextRenderer.nameFont.drawText(graphics, ListMenu.labels[menuItem.labelIndex], 10, y + 3, 0);
                if (GameCanvas.isTouch) {
                    // Header rows are taller than item rows (43 vs 40 on touch, rowHeight+3 vs
                    // rowHeight otherwise).
                    y += 43;
                } else {
                    y += Screen.rowHeight + 3;
                }
            } else {
                try {
                    // Icons sit in a vertical strip 14 pixels per labelIndex; when that region
                    // falls outside the image, drawRegion throws and the first icon is drawn.
                    graphics.drawRegion(itemIcons, 0, menuItem.labelIndex * 14, 12, 14, 0, 10, y + 6, 0);
                } catch (Exception ex) {
                    graphics.drawRegion(itemIcons, 0, 0, 12, 14, 0, 10, y + 6, 0);
                }
                if (menuItem.text != null && menuItem.text.length() != 0) {
                    TextRenderer.detailFont.drawText(graphics, menuItem.text, 30, y + 5, 0);
                } else {
                    // Without text the row shows the level prefix and its state number.
                    TextRenderer.detailFont.drawText(graphics, Strings.levelPrefix() + " " + menuItem.state, 30, y + 5, 0);
                }
                // Levels 0 to 2 pick a 7x7 mark from a vertical strip; other values draw none.
                if (menuItem.level >= 0 && menuItem.level <= 2) {
                    graphics.drawRegion(stateIcons, 0, menuItem.level * 7, 7, 7, 0, GameCanvas.wdith - 20, y + 9, 0);
                }
                if (GameCanvas.isTouch) {
                    y += 40;
                } else {
                    y += Screen.rowHeight;
                }
            }
        }
        super.paint(graphics);
    }

    // Groups the items under one header row per labelIndex, each group ordered by state.
    public final void setItems(final Vector vector) {
        this.items = new Vector();
        // Sorts the caller's vector itself, not a copy.
        quickSort(vector, 0, vector.size() - 1);
        byte lastLabel = -1;
        for (int i = 0; i < vector.size(); ++i) {
            final MenuItem menuItem = (MenuItem) vector.elementAt(i);
            // Items arrive sorted, so a header is added only when labelIndex first rises above the
            // previous one.
            if (lastLabel < menuItem.labelIndex) {
                this.items.addElement(new MenuItem (menuItem.labelIndex));
                lastLabel = menuItem.labelIndex;
            }
            int size = this.items.size() - 1;
            // Walks back from the group's end to the first row whose state is not greater,
            // stopping at the header: states 5, 9 plus a new 7 puts 7 after 5; equal states keep
            // arrival order.
            while (size > 0) {
                final MenuItem menuItem2 = (MenuItem) this.items.elementAt(size);
                if (menuItem2.state == -1 || menuItem2.state <= menuItem.state) {
                    break;
                }
                --size;
            }
            this.items.insertElementAt(menuItem, size + 1);
        }
        this.scrollTarget = 0;
        this.scrollPos = 0;
        // Index 1 is the first item under the first header.
        this.selected = 1;
        final int rowH = GameCanvas.isTouch ? 40 : Screen.rowHeight;
        // E.g. 10 rows of 40 pixels on a 320-pixel screen gives 400 - 250 = 150.
        this.maxScroll = this.items.size() * rowH - (GameCanvas.hieght - 70);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    @Override
    public final void tick() {
        ParallaxScene.updateMovers();
        this.updateScroll();
        // Once scrolling has nearly settled outside 0..maxScroll, the target is pulled back inside
        // the range.
        if (Math.abs(this.scrollTarget - this.scrollPos) < 15 && this.scrollPos < 0) {
            this.scrollTarget = 0;
        }
        if (Math.abs(this.scrollTarget - this.scrollPos) < 10 && this.scrollPos > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
        }
    }

    /**
     * The index counts header rows too, since items holds them.
     */
    public final void setItemText(final int index, final String text) {
        ((MenuItem) this.items.elementAt(index)).text = text;
    }
    public void close() {
    }
}
