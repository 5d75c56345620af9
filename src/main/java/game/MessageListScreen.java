/*
 * Shows a scrollable list of MessageItem rows as a panel drawn over the screen that was open
 * before it. handleInput moves the selection with keys 8 and 2 or with touch, and sets
 * targetScroll. tickBounce then eases scrollY toward targetScroll through updateScroll, and
 * settles the horizontal bounceOffset. paint draws the earlier screen first, then this panel
 * shifted by scrollY, so onEnter must set subScreen before the first paint.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MessageListScreen extends BaseScreen {
    public static MessageListScreen instance;
    public Vector items = new Vector();
    public int selected;
    /**
     * Scroll position that scrollY eases toward, kept between 0 and maxScroll by each input path.
     */
    private int targetScroll;
    private int scrollY;
    /**
     * Leftover sixteenths of a pixel carried between updateScroll calls, always 0 to 15.
     */
    private int scrollFrac;
    private int scrollDelta;
    public int maxScroll;
    /**
     * Horizontal shift of the panel contents, reduced toward zero by tickBounce.
     */
    private int bounceOffset;
    public BaseScreen subScreen;

    private int dragStart = 0;
    private boolean dragging = false;

    public MessageListScreen() {
        this.leftCommand = new MenuItem(Strings.getBackLabel(), new OpenEntryAction(this));
        this.rightCommand = new MenuItem(Strings.getCloseLabel(), new DelegateAction(this));
        this.centerCommand = new MenuItem("Menu", new MessageMenuCommand(this));
    }

    @Override
    public final void updateScroll() {
        if (this.scrollY != this.targetScroll) {
            // The gap times 4, counted in sixteenths, moves a quarter of the gap per call. From 0
            // toward 100: 400>>4 gives 25 with remainder 0. The next call gives 300>>4, which is
            // 18 with remainder 12.
            this.scrollDelta = this.targetScroll - this.scrollY << 2;
            int t = this.scrollFrac + this.scrollDelta;
            this.scrollY += t >> 4;
            this.scrollFrac = t & 0xF;
        }
    }

    @Override
    public final void onEnter(BaseScreen previous) {
        // The earlier screen is kept so paint can draw it underneath this panel.
        this.subScreen = previous;
        GameCanvas.overlays.removeAllElements();
        GameCanvas.countBadge.count = 0;
        super.onShow();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            ++this.selected;
            if (this.selected == this.items.size()) {
                this.selected = 0;
            }

            // Rows are 40 pixels tall, and the selected row is placed a little above mid-screen.
            // With halfHeight 160 and rowHeight 20, row 5 gives 200 - 120 = 80 before clamping.
            this.targetScroll = this.selected * 40 - (GameCanvas.halfHeight - rowHeight * 2);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            // This clamp runs last, so a negative maxScroll still leaves targetScroll at 0.
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            // When the selection wraps to the first or last row, the list jumps there at once
            // instead of easing.
            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollY = this.targetScroll;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.items.size() - 1;
            }

            this.targetScroll = this.selected * 40 - (GameCanvas.halfHeight - rowHeight * 2);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }

            if (this.selected == this.items.size() - 1 || this.selected == 0) {
                this.scrollY = this.targetScroll;
            }
        }

        int to;
        if (GameCanvas.onTouch) {
            // The scroll position at the start of a touch is the base for the whole drag.
            if (!this.dragging) {
                this.dragStart = this.scrollY;
                this.dragging = true;
            }

            // The drag offset is the difference GameCanvas.xTouch - GameCanvas.yTouch added to
            // that base.
            to = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            this.targetScroll = to;
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }

        if (GameCanvas.onClick) {
            this.dragging = false;
            // A difference under 10 pixels inside the list area counts as a tap rather than a
            // drag.
            int dx = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60)
                    && Math.abs(dx) < 10) {
                // This maps the tapped y to a row index. With targetScroll 0, yTouch 150 and
                // rowHeight 20, the row is (150 - 60) / 40 = 2.
                to = (this.targetScroll + GameCanvas.yTouch - (20 + rowHeight * 2)) / 40;
                // Tapping the row that is already selected runs the left command, or the centre
                // command when there is no left command.
                if (to == this.selected) {
                    if (this.leftCommand != null) {
                        this.leftCommand.action.execute();
                    } else if (this.centerCommand != null) {
                        this.centerCommand.action.execute();
                    }
                }

                this.selected = to;
                if (this.selected < 0) {
                    this.selected = 0;
                }

                if (this.selected >= this.items.size()) {
                    this.selected = this.items.size() - 1;
                }
            }
        }

    }

    @Override
    public final void paint(Graphics g) {
        // The earlier screen is painted first, so the panel covers it.
        this.subScreen.paint(g);
        int offsetX = 10;
        int width = GameCanvas.wdith - 19;
        int offsetY = 20;
        int height = GameCanvas.hieght - 59;
        g.setClip(offsetX, offsetY, width, height);
        g.setColor(13302783);
        g.fillRect(offsetX, offsetY, GameCanvas.wdith - offsetY, GameCanvas.hieght - 60); // body

        g.setColor(5215093);
        g.drawRect(offsetX, offsetY, GameCanvas.wdith - offsetY, GameCanvas.hieght - 60);
        g.translate(offsetX, offsetY);

        g.translate(this.bounceOffset, 0);
        TextRenderer.titleFont.drawText(g, Strings.getTitle(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(1, 25, GameCanvas.wdith - 21, rowHeight);
        TextRenderer.bodyFont.drawText(g, Strings.getHeader(), 10, 28, 0);
        TextRenderer.bodyFont.drawText(g, Strings.getHint(), GameCanvas.wdith - 45, 28, 2);
        int y;
        int bgColor;
        int idx;
        if (this.items.size() == 0) {
            TextRenderer.listFont.drawText(g, Strings.getEmptyTitle(), GameCanvas.hw - 10, 50, 2);
            TextRenderer.listFont.drawText(g, Strings.getEmptyLine1(), GameCanvas.hw - 10, 75, 2);
            TextRenderer.listFont.drawText(g, Strings.getEmptyLine2(), GameCanvas.hw - 10, 90, 2);
        }

        // The translations add up, so list rows start below the header strip and move up by
        // scrollY.
        g.translate(0, 25 + rowHeight);
        g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 86 - rowHeight);
        g.translate(0, -this.scrollY);
        y = 0;

        for (idx = 0; idx < this.items.size(); ++idx) {
            if (idx == this.selected) {
                bgColor = 16765440;
                g.setColor(bgColor);
                g.fillRect(2, y, GameCanvas.wdith - 23, 38);
            }

            MessageItem item = (MessageItem) this.items.elementAt(idx);
            g.drawImage(CountBadge.images[0], 10, y + 4, 0);
            TextRenderer.listFont.drawText(g, item.label, 30, y + 3, 0);
            String wrapped = TextRenderer.listFont.wrapText(item.description, GameCanvas.wdith - 80)[0];
            TextRenderer.listFont.drawText(g, wrapped, 10, y + rowHeight, 0);
            // bgColor is reused here as the icon index: 0 for a new item, otherwise 1.
            bgColor = item.isNew ? 0 : 1;
            g.drawImage(LobbyScreen.slotIcons[bgColor], GameCanvas.wdith - 40, y + 20, 3);
            y += 40;
        }

        super.paint(g);
    }

    @Override
    public final void tickBounce() {
        if (this.bounceOffset != 0) {
            // Each tick halves the offset. A positive 20 goes 10, 5, 2, 1, 0.
            this.bounceOffset += -this.bounceOffset >> 1;
        }

        // From the negative side, -1 + (1 >> 1) stays -1, so it is set to 0 here.
        if (this.bounceOffset == -1) {
            this.bounceOffset = 0;
        }

        this.updateScroll();
    }
}
