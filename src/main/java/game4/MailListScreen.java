/*
 * Shows a scrollable list of ItemInfo rows in a framed panel drawn over the screen that was active
 * before it. handleInput moves the selection with input keys 8 and 2 (wrapping at both ends) or
 * with touch, and sets targetScroll. updateBounce eases the bounce offset and calls updateScroll,
 * which moves scrollOffset toward targetScroll. paint draws the rows shifted by scrollOffset.
 * onEnter must run before paint, because paint first draws previousScreen.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MailListScreen extends BaseScreen2 {
    public static MailListScreen instance;
    public BaseScreen2 previousScreen;
    public Vector items = new Vector();
    public int selectedIndex;
    public int maxScroll;
    private int bounce;
    private int targetScroll;
    private int scrollOffset;
    private int scrollFraction;
    private int scrollDelta;

    public MailListScreen() {
        this.leftCommand = new Command(Strings.openLabel(), new ShowEditAction(this));
        this.rightCommand = new Command(Strings.closeLabel(), new ListRefreshAction(this));
        this.centerCommand = new Command("Menu", new MainMenuAction(this));
    }

    /**
     * Moves a quarter of the remaining gap per call and keeps the leftover in sixteenths in
     * scrollFraction. For example, offset 0 and target 100 give a delta of 400, so the offset
     * gains 25 and the fraction returns to 0.
     */
    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.targetScroll) {
            this.scrollDelta = this.targetScroll - this.scrollOffset << 2;
            this.scrollFraction += this.scrollDelta;
            this.scrollOffset += this.scrollFraction >> 4;
            this.scrollFraction &= 15;
        }
    }

    /**
     * Keeps the caller so paint can draw it behind the panel, and clears the screen stack and the
     * badge score before showing.
     */
    @Override
    public final void onEnter(BaseScreen2 previous) {
        this.previousScreen = previous;
        GameCanvas.screenStack.removeAllElements();
        GameCanvas.scoreBadge.score = 0;
        super.onShow();
    }

    private int dragStart = 0;
    private boolean dragging = false;

    @Override
    public final void handleInput() {
        super.handleInput();

        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selectedIndex;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            // Centres the selected 40-pixel row below the header. With halfHeight 160 and
            // rowHeight 20, row 5 gives 200 - 120 = 80, which is then clamped into 0..maxScroll.
            this.targetScroll = this.selectedIndex * 40 - (GameCanvas.halfHeight - rowHeight * 2);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            // On the first or last row the offset snaps to the target, so a wrap-around does not
            // animate across the whole list.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.targetScroll;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }

            this.targetScroll = this.selectedIndex * 40 - (GameCanvas.halfHeight - rowHeight * 2);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollOffset = this.targetScroll;
            }
        }

        // The offset when the touch began is kept in dragStart. While the touch lasts, the target
        // is that start plus xTouch - yTouch, clamped to 0..maxScroll.
        if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStart = this.scrollOffset;
                this.dragging = true;
            }

            this.targetScroll = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }

        // Releasing ends the drag. It counts as a tap only inside the panel and with less than 10
        // pixels of movement.
        if (GameCanvas.onClick) {
            this.dragging = false;
            int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
            byte contentY = 20;
            if (GameCanvas.checkClick(0, contentY, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(dragDelta) < 10) {
                // Turns the tap's y into a row index: the list's top (contentY plus two row
                // heights) is subtracted, the scroll is added, and the result is divided by the
                // 40-pixel row pitch.
                int touchedIndex = (this.targetScroll + GameCanvas.yTouch - (contentY + rowHeight * 2)) / 40;
                // Tapping the row that is already selected runs the left command, or the centre
                // command when there is no left command. Tapping any other row only selects it.
                if (touchedIndex == this.selectedIndex) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.run();
                    } else if (this.centerCommand != null) {
                        this.centerCommand.action.run();
                    }
                }

                this.selectedIndex = touchedIndex;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }

            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // Draws the previous screen first, which makes the list appear as an overlay.
        this.previousScreen.paint(g);
        int screenWidth = GameCanvas.wdith - 19;
        int screenHeight = GameCanvas.hieght - 59;
        int offsetX = 10;
        int contentY = 20;
        g.setClip(offsetX, contentY, screenWidth, screenHeight);

        g.setColor(13302783);
        g.fillRect(offsetX, contentY, GameCanvas.wdith - contentY, GameCanvas.hieght - 60);
        g.setColor(5215093);
        g.drawRect(offsetX, contentY, GameCanvas.wdith - contentY, GameCanvas.hieght - 60);

        g.translate(offsetX, contentY);
        g.translate(this.bounce, 0);
        TextRenderer.titleFont.drawString(g, Strings.itemListTitle(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(1, 25, GameCanvas.wdith - 21, rowHeight);
        TextRenderer.headerFont.drawString(g, Strings.itemListNameHeader(), 10, 28, 0);
        TextRenderer.headerFont.drawString(g, Strings.itemListStatusHeader(), GameCanvas.wdith - 45, 28, 2);
        if (this.items.size() == 0) {
            TextRenderer.bodyFont.drawString(g, Strings.emptyListMessage(), GameCanvas.hw - 10, 50, 2);
            TextRenderer.bodyFont.drawString(g, Strings.emptyListHint(), GameCanvas.hw - 10, 75, 2);
            TextRenderer.bodyFont.drawString(g, Strings.emptyListFooter(), GameCanvas.hw - 10, 90, 2);
        }

        // Moves below the title and header bar and clips to the list area, so rows scrolled by
        // -scrollOffset can't draw over the header.
        g.translate(0, 25 + rowHeight);
        g.setClip(0, 0, GameCanvas.wdith - contentY, GameCanvas.hieght - 86 - rowHeight);
        g.translate(0, -this.scrollOffset);
        int nextY = 0;

        for (int index = 0; index < this.items.size(); ++index) {
            if (index == this.selectedIndex) {
                g.setColor(16765440);
                g.fillRect(2, nextY, GameCanvas.wdith - 23, 38);
            }

            ItemInfo item = (ItemInfo) this.items.elementAt(index);

            g.drawImage(ScoreBadgeView.icons[0], offsetX, nextY + 4, 0);
            TextRenderer.bodyFont.drawString(g, item.name, 30, nextY + 3, 0);
            // Only the first wrapped line of the description is shown in the 40-pixel row.
            String line = TextRenderer.bodyFont.wrapText(item.description, GameCanvas.wdith - 80)[0];
            TextRenderer.bodyFont.drawString(g, line, 10, nextY + rowHeight, 0);
            int buttonAnim = item.locked ? 1 : 0;
            // Unlocked items use player icon 1 and locked items use icon 0.
            g.drawImage(BattleMenu.playerIcons[buttonAnim ^ 1], GameCanvas.wdith - 40, nextY + 20, 3);
            nextY += 40;
        }

        super.paint(g);
    }

    @Override
    public final void updateBounce() {
        // Halves bounce toward zero with an arithmetic shift. For example, 10 goes to 5, 2, 1, 0.
        if (this.bounce != 0) {
            this.bounce += -this.bounce >> 1;
        }

        // Negative values stall at -1, because -(-1) >> 1 is 0. This step is what lets a negative
        // bounce reach 0.
        if (this.bounce == -1) {
            this.bounce = 0;
        }

        this.updateScroll();
    }
}
