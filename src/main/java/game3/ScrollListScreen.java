/*
 * Draws a notice list as a framed panel over the screen that was showing before, with one 40-pixel
 * row per ItemData entry. Key presses and touch taps change selectedIndex and set scrollTarget;
 * updateBounce runs each frame and eases scrollOffset toward that target. Items and maxScroll are
 * filled from outside (ServerMessageHandler.addNotice inserts the newest notice first). onEnter
 * must run before paint, because paint draws pendingScreen first.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollListScreen extends Screen {
    /**
     * Height of the header bar; twice this value is also used as an offset in the scroll and tap
     * maths.
     */
    private static final int ICHAR_H = 16;
   public int maxScrollOffset;

    public static ScrollListScreen instance;
    public Vector items;
    public int selectedIndex;
    /**
     * scrollTarget is where the list should end up; scrollOffset is the pixel offset actually
     * drawn.
     */
    private int scrollTarget;
    private int scrollOffset;
    /**
     * Holds the leftover sixteenths of a pixel between updateScroll steps, from 0 to 15.
     */
    private int scrollRemainder;
    private int scrollDelta;
    /**
     * Set by addNotice to items × 40 minus (screen height − 100), so it is negative when the list
     * fits; the clamps then pin the target to 0.
     */
    public int maxScroll;
    private int bounceOffset;
    /**
     * The screen drawn underneath this panel, recorded by onEnter.
     */
    public Screen pendingScreen;
    
    /**
     * The scroll offset at the start of the current drag; dragging is true from the first touch
     * frame until release.
     */
    private int dragStartOffset = 0;
    private boolean dragging = false;

    /**
     * Left command runs MenuHolder on this screen, right goes back, and center opens the main
     * menu.
     */
    public ScrollListScreen() {
        this.items = new Vector();
        this.leftCommand = new Command(Strings.noticeLeftKey(), new MenuHolder(this));
        this.rightCommand = new Command(Strings.backKey(), new ScrollListBackAction(this));
        this.centerCommand = new Command("Menu", new MainMenuAction(this));
    }

    // Trượt dần scrollOffset về scrollTarget, phần lẻ giữ trong scrollRemainder
    @Override
    public final void updateScroll() {
        int diff;
        if (this.scrollOffset != this.scrollTarget) {
            // Each frame moves by one quarter of the gap, counted in sixteenths: with target 100
            // from 0, the offset goes 0, 25, 43, 58 and the remainder carries 0, 12, 0.
            this.scrollDelta = (diff = this.scrollTarget - this.scrollOffset) << 2;
            diff = (this.scrollRemainder += this.scrollDelta);
            this.scrollOffset += diff >> 4;
            this.scrollRemainder = (diff & 0xf);
        }
    }

    @Override
    public final void onEnter(Screen prev) {
        // Also clears the pending message list and resets the unread counter that addNotice
        // increments while this screen is hidden.
        this.pendingScreen = prev;
        GameCanvas.messageList.removeAllElements();
        GameCanvas.counterPanel.counter = 0;
        super.onShow();
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        keys:
        {
            // Index 8 moves down and wraps past the last row to 0; index 2 moves up and wraps from
            // 0 to the last row.
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                if (++this.selectedIndex == this.items.size()) {
                    this.selectedIndex = 0;
                }
            } else {
                if (!GameCanvas.inputKey[2]) {
                    break keys;
                }
                GameCanvas.inputKey[2] = false;
                if (--this.selectedIndex < 0) {
                    this.selectedIndex = this.items.size() - 1;
                }
            }

            // Cuộn tới mục đang chọn, nhảy thẳng khi ở đầu hoặc cuối danh sách
            this.scrollTarget = this.selectedIndex * 40 - (GameCanvas.centerY - ICHAR_H * 2);
            // The target puts the selected row near the middle: with centerY 160 and row 5, 5 × 40
            // − (160 − 32) = 72, then it is clamped to 0..maxScroll.
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
            // The first and last rows jump at once, so a wrap does not animate across the whole
            // list.
            if (this.selectedIndex == this.items.size() - 1
                    || this.selectedIndex == 0) {
                this.scrollOffset = this.scrollTarget;
            }
        }

        // While touching, the list follows the finger: dragging up by 30 pixels from offset 40
        // gives target 70.
        if (GameCanvas.onTouch) {
            if (!dragging) {
                // Lần đầu kéo — lưu lại vị trí bắt đầu
                dragStartOffset = this.scrollOffset;
                // From now on dragStartOffset keeps the first frame's offset for the rest of this
                // drag.
                dragging = true;
            }
            // Tính khoảng cách kéo từ điểm bắt đầu
            this.scrollTarget = dragStartOffset + (GameCanvas.pressY - GameCanvas.yTouch);
            if (this.scrollTarget > this.maxScroll) {
                this.scrollTarget = this.maxScroll;
            }
            if (this.scrollTarget < 0) {
                this.scrollTarget = 0;
            }
        }
        // On release the drag ends; a move of under 10 pixels inside the panel counts as a tap.
        if (GameCanvas.onClick) {
            dragging = false;
            int delta = GameCanvas.pressY - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60)) {
                if (Math.abs(delta) < 10) {
                    int listTop = 20 + ICHAR_H * 2;
                    // Row under the finger: with target 0 and yTouch 100, (0 + 100 − 52) / 40 = 1.
                    int touchIdx = (this.scrollTarget + GameCanvas.yTouch - listTop) / 40;
                    // Tapping the row that is already selected runs the left command, or the
                    // center command if there is no left one.
                    if (touchIdx == this.selectedIndex) {
                        if (this.leftCommand != null) {
                            this.leftCommand.action.run();
                        } else if (this.centerCommand != null) {
                            this.centerCommand.action.run();
                        }
                    }
                    // The tapped row becomes selected, clamped to 0..size − 1.
                    this.selectedIndex = touchIdx;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = 0;
                    }
                    if (this.selectedIndex >= this.items.size()) {
                        this.selectedIndex = this.items.size() - 1;
                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // The panel is inset 10 pixels at the sides, 20 at the top and leaves 40 at the bottom.
        final int pw = GameCanvas.wdith, ph = GameCanvas.hieght;
        final int panelX = 10, panelY = 20, panelW = pw - 20, panelH = ph - 60;

        // The previous screen is drawn first, so this panel looks like an overlay.
        this.pendingScreen.paint(g);
        g.setClip(panelX, panelY, panelW + 1, panelH + 1);
        g.setColor(13302783);
        g.fillRect(panelX, panelY, panelW, panelH);
        g.setColor(5215093);
        g.drawRect(panelX, panelY, panelW, panelH);
        g.translate(panelX, panelY);
        // The horizontal bounce shift applies to everything drawn after it, including the list
        // rows.
        g.translate(this.bounceOffset, 0);
        TextRenderer.titleFont.drawString(g, Strings.noticeTitle(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(1, 25, pw - 21, ICHAR_H);
        TextRenderer.headerFont.drawString(g, Strings.noticeHeaderLeft(), 10, 28, 0);
        TextRenderer.headerFont.drawString(g, Strings.noticeHeaderRight(), pw - 45, 28, 2);
        if (this.items.size() == 0) {
            TextRenderer.textFont.drawString(g, Strings.noticeEmptyLine(), GameCanvas.hw - 10, 50, 2);
            TextRenderer.textFont.drawString(g, Strings.noticeEmptyHint(), GameCanvas.hw - 10, 75, 2);
            TextRenderer.textFont.drawString(g, Strings.noticeEmptyNote(), GameCanvas.hw - 10, 90, 2);
        }

        // Moves the origin below the header bar, 41 pixels down, and clips the rows to the
        // remaining panel height.
        g.translate(0, ICHAR_H + 25);
        g.setClip(0, 0, pw - 20, ph - 66 - ICHAR_H - 20);
        // Shifting up by scrollOffset scrolls all rows together; row idx is drawn at idx × 40, the
        // same spacing the scroll maths uses.
        g.translate(0, -this.scrollOffset);
        
        int itemPadding = 0;

        for (int idx = 0; idx < this.items.size(); idx++) {
            int itemY = itemPadding;
            // The selected row gets a 38-pixel highlight, leaving a 2-pixel gap before the next
            // row.
            if (idx == this.selectedIndex) {
                g.setColor(16765440);
                g.fillRect(2, itemY, pw - 23, 38);
            }
            
            ItemData item = (ItemData) this.items.elementAt(idx);
            
            g.drawImage(CounterPanel.icons[0], 10, itemY + 4, 0);

            TextRenderer.textFont.drawString(g, item.label, 30, itemY + 3, 0);
            // Only the first wrapped line of the hint is shown, wrapped to the width minus 80.
            TextRenderer.textFont.drawString(g, TextRenderer.textFont.wrap(item.hint, pw - 80)[0], 10, itemY + ICHAR_H, 0);

            // The first tile icon marks an unlocked item and the second a locked one, centred near
            // the right edge.
            g.drawImage(PlayerMapScreen.tileIcons[item.unlocked ? 0 : 1], pw - 40, itemY + 20, 3);

            itemPadding += 40;
        }

        super.paint(g);
    }

    @Override
    public final void updateBounce() {
        // Halves the bounce each frame: 10 goes to 5, 2, 1, 0, while −10 goes to −5, −3, −2, −1.
        if (this.bounceOffset != 0) {
            this.bounceOffset += -this.bounceOffset >> 1;
        }
        // −1 would stay at −1 for good, because −(−1) >> 1 is 0, so it is reset to zero here.
        if (this.bounceOffset == -1) {
            this.bounceOffset = 0;
        }
        // The scroll easing advances in the same frame as the bounce.
        this.updateScroll();;
    }
}
