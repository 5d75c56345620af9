/*
 * Shows BauCuaScreen.messageLog as a scrollable list on a framed panel drawn over a child screen.
 * attach stores the child; update turns keys, touch drags and taps into a selected index and a
 * target scroll; decelerate, through updateScroll, eases scrollY toward that target each frame.
 * paint draws the child, then the panel, the header band and rows 20 px apart, shifted up by
 * scrollY.
 */
package game1;

import javax.microedition.lcdui.Graphics;

public final class HistoryScreen extends BaseScreen {
    /**
     * Scroll position the list eases toward; whenever update sets it, it is clamped to
     * 0..maxScroll.
     */
    private int targetScroll;
    private int dragStartScroll = 0;
    private boolean dragging = false;
    public int maxScroll;
    private int scrollY;
    private int scrollFraction;
    private int scrollVelocity;
    private int scrollOffset;

    public int selectedIndex;
    public BaseScreen child;
    public  HistoryScreen() {
        rightCommand = new MenuCommand(Strings.historyBackLabel(), new ActivateChildAction(this));
    }


    // Eases scrollY toward targetScroll, keeping the remainder in 1/16 steps.
    @Override
    public final void updateScroll() {
        if (this.scrollY != this.targetScroll) {
            // Example: scrollY 0 and target 10 give velocity 40, fraction 40, a 2 px step and a
            // remainder of 8, so each frame covers about a quarter of the remaining gap.
            this.scrollVelocity = (this.targetScroll - this.scrollY) * 4;
            this.scrollFraction = this.scrollFraction + this.scrollVelocity;
            this.scrollY = this.scrollY + (this.scrollFraction >> 4);
            this.scrollFraction = this.scrollFraction & 15;
        }

    }

    @Override
    public void attach(BaseScreen child) {
        this.child = child;
        GameCanvas.pendingItems.removeAllElements();
        GameCanvas.scrollState.offset = 0;
        super.onEnter();
    }

    @Override
    public final void update() {
        super.update();
        // Keys 8 and 2 move the selection forward and back with wrap-around; only one is handled
        // per frame, and its flag is cleared so it acts once.
        boolean keyMoved = true;
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            selectedIndex++;
            if (selectedIndex == BauCuaScreen.messageLog.size()) {
                selectedIndex = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = BauCuaScreen.messageLog.size() - 1;
            }
        } else {
            keyMoved = false;
        }
        if (keyMoved) {
            // Example: with height 320 and rowHeight 20, index 20 gives 400 - 280 = 120, which is
            // then clamped to 0..maxScroll.
            targetScroll = this.selectedIndex * 20 - (GameCanvas.hieght - BaseScreen.rowHeight * 2);
            if (this.targetScroll > maxScroll) {
                this.targetScroll = maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            // At the first or last entry, as after a wrap, scrollY jumps straight to the target
            // instead of easing across the whole list.
            if (this.selectedIndex == BauCuaScreen.messageLog.size() - 1 || this.selectedIndex == 0) {

                this.scrollY = this.targetScroll;
            }
        }
         if (GameCanvas.onTouch) {
            if (!this.dragging) {
                this.dragStartScroll = this.scrollY;
                this.dragging = true;
            }

            // The target follows the delta xTouch - yTouch from the scroll captured on the drag's
            // first frame, and is clamped like the key path.
            this.targetScroll = this.dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll > maxScroll) {
                this.targetScroll = maxScroll;
            }

            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }

        if (GameCanvas.onClick) {
            this.dragging = false;
            // A release counts as a row tap only inside the list area and when that delta is under
            // 10 px, so a drag selects nothing.
            int yOnList = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 20, GameCanvas.wdith, GameCanvas.hieght - 60) && Math.abs(yOnList) < 10) {
                // Example: rowHeight 20, targetScroll 0 and yTouch 85 give (85 - 60) / 20 = 1.
                // Tapping the row already selected runs Current's action, or leftCommand's when
                // Current is null.
                int idx = (this.targetScroll + GameCanvas.yTouch - (20 + 2 * rowHeight)) / 20;
                if (idx == this.selectedIndex) {
                    if (this.Current != null) {
                        this.Current.action.run();
                    } else if (this.leftCommand != null) {
                        this.leftCommand.action.run();
                    }
                }

                this.selectedIndex = idx;
                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex >= BauCuaScreen.messageLog.size()) {
                    this.selectedIndex = BauCuaScreen.messageLog.size() - 1;
                }
            }
        }
    }

    @Override
    public void paint(Graphics g) {
        child.paint(g);
        final int left = 10;
        final int top = 20;
        final int width = GameCanvas.wdith - left - 9;
        final int height = GameCanvas.hieght - top - 39;

        g.setClip(left, top, width, height);

        g.setColor(0xcafbff);
        g.fillRect(left, top, GameCanvas.wdith - top, GameCanvas.hieght - 60);

        g.setColor(0x4f9375);
        g.drawRect(left, top, GameCanvas.wdith - top, GameCanvas.hieght - 60);

        g.translate(left, top);
        g.translate(scrollOffset, 0);

        TextRenderer.headerFont.draw(g, "LICHSU", 10, 3, 0);

        g.setColor(0x157aba);
        g.fillRect(1, 25, GameCanvas.wdith - 21, BaseScreen.rowHeight);


        // Moves below the header band and clips to the list area before shifting by -scrollY, so
        // rows scrolled out of view stay hidden.
        g.translate(0, rowHeight + 25);
        g.setClip(0, 0, GameCanvas.wdith - 20, GameCanvas.hieght - 61 - 25 - BaseScreen.rowHeight);
        g.translate(0, -this.scrollY);


        int itemY = 0;
        for(int i = 0; i < BauCuaScreen.messageLog.size(); i++) {
            String text = (String) BauCuaScreen.messageLog.elementAt(i);
            TextRenderer.itemFont.draw(g, text, 11, itemY + 3, 0);
            itemY += top;
        }
        super.paint(g);
    }

    public static HistoryScreen instance;

    @Override
    public final void decelerate() {
        if (scrollOffset != 0) {
            scrollOffset += -scrollOffset >> 1;
        }
        if (scrollOffset == -1) {
            scrollOffset = 0;
        }
        updateScroll();
    }
}
