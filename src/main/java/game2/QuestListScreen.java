/*
 * Screen that lists quests as 65-pixel rows, each with a title, a progress bar, a description and
 * an icon for finished or unfinished. setItems installs the list and the scroll limit.
 * processInput moves the selection by key or tap and sets targetScroll, update eases scrollY
 * toward it each frame, and paint draws the rows shifted by scrollY. Current is rebuilt on every
 * selection change and offers the completed-quest action only for a finished quest.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class QuestListScreen extends GameScreen {

    private Vector items = new Vector();

    public static QuestListScreen instance;

    private int targetScroll;

    private int scrollY;

    private int scrollStep;

    private int touchStartScroll = 0;

    private boolean dragging = false;

    private int touchStart;

    private int maxScroll;

    /**
     * Index into items, kept in 0..size - 1 by wrapping on keys and clamping on taps.
     */
    private int selectedIndex;

    /**
     * Set only in setItems, which must run before a tap is handled, since the row lookup divides
     * by it.
     */
    private int rowHeight;

    /**
     * The context item is offered only for a finished quest. An empty list offers none.
     */
    private void updateCurrentItem() {

        if (this.items.size() > 0 && selectedItem().finished) {
            this.Current = new MenuCommand(Strings.questCompletedLabel(), new QuestCompletedAction(this));
        } else {
            this.Current = null;
        }
    }

    /**
     * Needs a non-empty list; updateCurrentItem checks the size before calling it.
     */
    public final Quest selectedItem() {
        return ((Quest) this.items.elementAt(this.selectedIndex));
    }

    public QuestListScreen() {
        this.defaultItem = new MenuCommand(Strings.questListMenuLabel(), new QuestListMenuAction());
    }

    @Override
    public final void updateScroll() {
        // Moves a quarter of the remaining gap each frame: from 0 toward 100 the steps are 25, 18,
        // 14 and so on. The shift rounds down, so a positive gap under 4 gives a step of 0, while
        // a negative gap always moves at least 1.
        if (this.scrollY != this.targetScroll) {
            this.scrollStep = (this.targetScroll - this.scrollY) >> 2; // /4
            this.scrollY += this.scrollStep;
        }
    }

    @Override
    public final void processInput() {
        super.processInput();
        // The flags let only one selection key act per call and skip the key 4 and 6 handling once
        // one has.
        boolean _continue = false, _break = false;
        // Key 8 advances the selection and wraps from the last item to the first; key 2 below
        // steps back and wraps to the last.
        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selectedIndex++;
            if (this.selectedIndex == this.items.size()) {
                this.selectedIndex = 0;
            }
            updateCurrentItem();
            _continue = true;
        }

        if (!_continue && GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selectedIndex--;
            if (this.selectedIndex < 0) {
                this.selectedIndex = this.items.size() - 1;
            }
            updateCurrentItem();
            _break = true;
        }

        // keys 4 and 6 are consumed without effect
        if (!_continue && !_break) {
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
            } else if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
            }
        }

        if (_continue || _break) {
            // Keeps the selected row inside the visible band. With rowHeight 65, index 5,
            // viewHeight 200 and a 20-pixel title bar, the target is 325 - 140 = 185, then clamped
            // to 0..maxScroll.
            this.targetScroll = (this.selectedIndex * this.rowHeight) - (GameCanvas.viewHeight - (GameScreen.titleBarHeight * 3));
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            // At either end of the list, including right after a wrap, the scroll jumps at once
            // instead of easing across every row.
            if (this.selectedIndex == this.items.size() - 1 || this.selectedIndex == 0) {
                this.scrollY = this.targetScroll;
            }
        }

        if (GameCanvas.onTouch) {
            // A drag records the starting scroll and touchX once, then sets the target to that
            // start plus xTouch minus yTouch each frame it continues.
            if (!this.dragging) {
                this.touchStartScroll = this.scrollY;
                this.dragging = true;
                this.touchStart = GameCanvas.touchX;
            }
            this.targetScroll = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
        }
        if (GameCanvas.onClick) {
            this.dragging = false;

            // A release more than 50 pixels from where the touch began counts as a drag, not a
            // tap.
            if (Math.abs(GameCanvas.touchX - this.touchStart) > (10 * 5)) {
                return;
            }

            int v_move = GameCanvas.xTouch - GameCanvas.yTouch;

            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith,
                    GameCanvas.hieght - GameScreen.bottomBarHeight)
                    && Math.abs(v_move) < 2 * 5) {
                // Maps the tap to a row as targetScroll plus yTouch less two title bars, over
                // rowHeight: (100 + 90 - 40) / 65 gives row 2. Division truncates toward zero, and
                // negative rows are clamped below.
                int v_yItem = (this.targetScroll + GameCanvas.yTouch - GameScreen.titleBarHeight * 2)
                        / this.rowHeight;

                // Tapping the row that is already selected runs its action: Current if present,
                // otherwise the soft key's.
                if (v_yItem == this.selectedIndex) {
                    if (this.Current != null) {
                        this.Current.action.execute();
                    } else if (this.softKey != null) {
                        this.softKey.action.execute();
                    }
                }
                this.selectedIndex = v_yItem;

                if (this.selectedIndex < 0) {
                    this.selectedIndex = 0;
                }

                if (this.selectedIndex >= this.items.size()) {
                    this.selectedIndex = this.items.size() - 1;
                }
                updateCurrentItem();
            }
        }
    }

    @Override
    public final void paint(Graphics p_graphics) {
    	p_graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

        Backdrop.paintBackground(p_graphics);
        ScrollingBackdrop.renderBackdrop(p_graphics);

        for (int v_x = 0; v_x <= GameCanvas.wdith; v_x += 32) {
            p_graphics.drawImage(MapScreen.frameImage, v_x,
                    GameCanvas.hieght - 62, 0);
        }

        p_graphics.setColor(0x157ABA);
        p_graphics.fillRect(0, 25, GameCanvas.wdith, GameScreen.titleBarHeight);
        TextRenderer v_text = TextRenderer.titleFont;

        v_text.drawString(p_graphics, "NHIỆM VỤ", GameCanvas.wdith / 2, 3, 17);

        v_text = TextRenderer.headerFont;
        v_text.drawString(p_graphics, "Nhiệm vụ", 10, 28, 0);

        v_text.drawString(p_graphics, "Hoàn thành", GameCanvas.wdith - 10, 28,
                (0 | 1));
        p_graphics.translate(0, 25 + GameScreen.titleBarHeight);
        // The clip keeps rows off the header and bottom frame, and translating by -scrollY then
        // scrolls the whole list.
        p_graphics.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - GameScreen.titleBarHeight);
        p_graphics.translate(0, -this.scrollY);

        v_text = TextRenderer.normalFont;
        int v_y = 0;
        for (int i = 0; i < this.items.size(); i++) {
            // The highlight is drawn for the selected row even when the visibility test below
            // skips its contents.
            if (i == this.selectedIndex) {
                p_graphics.setColor(0xFFD200);
                p_graphics.fillRect(0, v_y, GameCanvas.wdith, this.rowHeight);
            }
            // Only rows that overlap one screen height below -getTranslateY() get their text and
            // bar drawn.
            if (i * this.rowHeight + this.rowHeight > -p_graphics.getTranslateY()
                    && i * this.rowHeight < -p_graphics.getTranslateY() + GameCanvas.hieght) {
                Quest v_item = (Quest) this.items.elementAt(i);

                v_text.drawString(p_graphics, v_item.title, 7, v_y + 10, 0);
                p_graphics.setColor(0x17393E);
                p_graphics.fillRect(5, v_y + 26, 102, 17);

                p_graphics.setColor(0x24496D);
                p_graphics.fillRect(6, v_y + 27, 100, 15);

                // Bar width out of 100 pixels: progress 3 of goal 4 gives 75. goal must be
                // non-zero.
                int v_widthQuest = 100 * v_item.progress / v_item.goal;

                p_graphics.setColor(0xFFDB49);
                p_graphics.fillRect(6, v_y + 27, v_widthQuest, 15);
                v_text.drawString(p_graphics, "" + v_item.progress + "/" + v_item.goal, 56, v_y + 26, 2);
                v_text.drawString(p_graphics, v_item.description, 7, v_y + 43, 0);

                if (!v_item.finished) {
                    // Anchor 3 is HCENTER | VCENTER, so the icon is centered 20 pixels from the
                    // right edge.
                    p_graphics.drawImage(GameScreen.incompleteIcon,
                            GameCanvas.wdith - 20,
                            v_y + 32, 3);
                } else {
                    p_graphics.drawImage(GameScreen.completeIcon,
                            GameCanvas.wdith - 20,
                            v_y + 32, 3);
                }
            }
            v_y += this.rowHeight;
        }
        super.paint(p_graphics);
    }

    @Override
    public final void update() {
        updateScroll();
        ScrollingBackdrop.updatePlanes();
    }

    public final void setItems(Vector p_statusItems) {
        // The vector is kept by reference; maxScroll reflects its size at this call.
        this.items = p_statusItems;

        this.rowHeight = 65;

        // Content height less the list area, plus 10 pixels of slack. 5 items with a height of
        // 320, a 20-pixel title bar and a 40-pixel bottom bar give 325 - 240 + 10 = 95. A list
        // shorter than the area clamps to 0.
        this.maxScroll = (this.items.size() * this.rowHeight)
                - (GameCanvas.hieght - ((GameScreen.titleBarHeight << 1) + GameScreen.bottomBarHeight))
                + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // The selection is kept when it still fits the new list; otherwise it restarts at the top.
        if (this.selectedIndex >= this.items.size()) {
            this.selectedIndex = 0;
        }
        updateCurrentItem();
    }
}
