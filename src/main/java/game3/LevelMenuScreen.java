/*
 * Lists LevelItem rows, each 50 px tall, with their prices and an extra value, and lets the player
 * buy the selected level at either price. setLevels must run before show, because show and every
 * selection change call buildMenu, which reads selectedLevel. A buy command opens a quantity form
 * prefilled with 1, then a yes/no prompt. A yes sends one request per unit, carrying slot 0 or 1
 * and the level id. count and pendingSlot are instance fields shared by those nested actions and
 * are read only when the prompt is answered.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelMenuScreen extends Screen {
    public static LevelMenuScreen instance;

    private Vector levels;
    private int targetScroll;
    private int scrollOffset;
    private int scrollDelta;
    private int maxScroll;
    private int selected;

    private int touchStartScroll = 0;
    private boolean touchStarted = false;
    /**
     * Quantity parsed from the form; values that fail to parse or are below 1 become 1.
     */
    int count = 1;
    /**
     * 0 for the first price and 1 for the second; it is sent as the slot byte of each buy request.
     */
    int pendingSlot = -1;

    /**
     * Rebuilds both buy commands on every call so the left command matches the current level's
     * prices.
     */
    private void buildMenu() {
        Command sitDown = new Command(Strings.firstPriceOptionText(), new CommandAction() {
            @Override
            public void run() {
                pendingSlot = 0;
                count = 1;
                GameCanvas.fromInput.open("Nhập Số Lượng", new CommandAction() {
                    @Override
                    public void run() {

                        try {
                            // "3" gives three requests; "0" or "abc" gives 1, since a
                            // NumberFormatException is caught and a low number is raised.
                            count = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
                            if (count < 1)
                                count = 1;
                        } catch (Exception e) {
                            count = 1;
                        }
                        GameCanvas.clean();

                        GameCanvas.sendYesNo(
                                Strings.confirmBuyText() + " " + count + " " + selectedLevel().name + "?",
                                new CommandAction() {
                                    @Override
                                    public void run() {
                                        // selectedLevel() is read again here when the player
                                        // answers, not when the form opened.
                                        for (int z = 0; z < count; z++)
                                            ServerMessages.getInstance().sendOptionalPair((byte) 1,
                                                    (byte) pendingSlot,
                                                    selectedLevel().id);

                                    }
                                });
                    }
                }, new InputCancelAction(), 1);
                // Prefills the quantity after the form is opened, then routes key input to that
                // form.
                GameCanvas.fromInput.inputField.setText("1");
                GameCanvas.inputSystem = GameCanvas.fromInput;

            }
        });

        Command sitUp = new Command(Strings.secondPriceOptionText(), new CommandAction() {
            @Override
            public void run() {
                pendingSlot = 1;
                count = 1;
                GameCanvas.fromInput.open("Nhập Số Lượng", new CommandAction() {
                    @Override
                    public void run() {

                        try {
                            count = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
                            if (count < 1)
                                count = 1;
                        } catch (Exception e) {
                            count = 1;
                        }
                        GameCanvas.clean();

                        GameCanvas.sendYesNo(
                                Strings.confirmBuyText() + " " + count + " " + selectedLevel().name + "?",
                                new CommandAction() {
                                    @Override
                                    public void run() {
                                        for (int z = 0; z < count; z++)
                                            ServerMessages.getInstance().sendOptionalPair((byte) 1,
                                                    (byte) pendingSlot,
                                                    selectedLevel().id);

                                    }
                                });
                    }
                }, new InputCancelAction(), 1);
                GameCanvas.fromInput.inputField.setText("1");
                GameCanvas.inputSystem = GameCanvas.fromInput;

            }
        });

        // A price of -1 means that option is missing. Both prices give a two-entry menu, one price
        // gives its command directly, and with neither the left command keeps its earlier value.
        if (selectedLevel().price != -1 && selectedLevel().secondPrice != -1) {
            this.leftCommand = new Command("Menu", new TwoCommandMenuAction(sitDown, sitUp));
        } else if (selectedLevel().price != -1) {
            this.leftCommand = sitDown;
        } else if (selectedLevel().secondPrice != -1) {
            this.leftCommand = sitUp;
        }

        this.rightCommand = new Command(Strings.closeText(), new CloseAction());

    }

    @Override
    public final void show() {
        super.show();
        buildMenu();
        GameCanvas.clean();

    }

    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.targetScroll) {
            // Moves a quarter of the gap per tick by shifting: offset 0 toward 100 goes to 25,
            // then 43.
            this.scrollDelta = (this.targetScroll - this.scrollOffset) >> 2;
            this.scrollOffset += this.scrollDelta;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();

        boolean handled = false;

        if (GameCanvas.inputKey[8]) {
            GameCanvas.inputKey[8] = false;
            this.selected++;
            if (this.selected == this.levels.size()) {
                this.selected = 0;
            }
            handled = true;
        } else if (GameCanvas.inputKey[2]) {
            GameCanvas.inputKey[2] = false;
            this.selected--;
            if (this.selected < 0) {
                this.selected = this.levels.size() - 1;
            }
            handled = true;
        }
        if (handled) {
            // Uses the fixed 50 px row: selected 4, hw 120 and rowHeight 20 give 200 - 80 = 120,
            // clamped into 0..maxScroll.
            this.targetScroll = this.selected * 50
                    - (GameCanvas.hw - (Screen.rowHeight << 1));
            if (this.targetScroll < 0) {
                this.targetScroll = 0;
            }
            if (this.targetScroll > this.maxScroll) {
                this.targetScroll = this.maxScroll;
            }
            // A wrap between the ends snaps the offset instead of easing across the list.
            if (this.selected == this.levels.size() - 1 || this.selected == 0) {
                this.scrollOffset = this.targetScroll;
            }
            // A new selection can have different prices, so the commands are rebuilt.
            buildMenu();
        }
        if (GameCanvas.onTouch) {
            // The offset is captured on the first touch frame; dragging then offsets the target
            // from it by pressY - yTouch.
            if (!touchStarted) {
                touchStartScroll = scrollOffset;
                touchStarted = true;

            }
            int curScroll = touchStartScroll + (GameCanvas.pressY - GameCanvas.yTouch);
            targetScroll = curScroll;

            if (targetScroll > maxScroll)
                targetScroll = maxScroll;
            if (targetScroll < 0)
                targetScroll = 0;

        }
        if (GameCanvas.onClick) {
            touchStarted = false;
            int d = GameCanvas.pressY - GameCanvas.yTouch;
            // Nếu nhả tay mà kéo quá ngắn => coi như click
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - Screen.commandBarHeight)
                    && Math.abs(d) < 10) {

                int cp = ((0 + Screen.rowHeight));
                // Maps the tap to a row: targetScroll 0, yTouch 130 and rowHeight 20 give 110 / 50
                // = 2.
                int newI = (targetScroll + GameCanvas.yTouch - cp) / 50;

                // Tapping the row already selected runs its buy command, so the first tap only
                // selects.
                if (newI == selected) {
                    if (this.leftCommand != null)
                        this.leftCommand.action.execute();
                    else if (this.centerCommand != null)
                        this.centerCommand.action.execute();
                }
                selected = newI;

                if (selected < 0)
                    selected = 0;
                if (selected >= levels.size())
                    selected = levels.size() - 1;
                buildMenu();
            }
        }

    }

    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

        Background.paint(g);
        SceneDecor.drawBackdrop(g);

        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(Screen.frameImage, i, GameCanvas.hieght - 62, 0);
        }

        TextRenderer.titleFont.drawString(g, Strings.listTitleText(), 10, 3, 0);

        g.translate(0, 30);
        // Clips the list to the area below the title so scrolled rows do not cover it.
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 25 - Screen.rowHeight);

        g.translate(0, -this.scrollOffset);
        int curY = 0;
        for (int i = 0; i < this.levels.size(); i++) {
            if (i == this.selected) {
                g.setColor(0xffd200);
                // 49 px high, so a 1 px gap stays between rows.
                g.fillRect(0, curY, GameCanvas.wdith, 49);
            }
            int yy = i * 50;
            // Draws text only for rows whose top lies inside the visible window, compared in
            // translated coordinates.
            if (yy > -g.getTranslateY() && yy < -g.getTranslateY() + GameCanvas.hieght) {
                LevelItem l = (LevelItem) this.levels.elementAt(i);
                String names = l.name;
                TextRenderer.textFont.drawString(g, "Level: " + l.level + ": " + names, 5, curY, 0);

                String str = Strings.priceText() + ": ";
                if (l.price != -1 && l.secondPrice != -1)

                {
                    // Price 100 and second price 5 read as "100<currency> - 5 <second currency>"
                    // after the price label.
                    str += l.price + Strings.currencyText() + " - " + l.secondPrice + " " + Strings.secondCurrencyText();

                } else {
                    if (l.price != -1) {
                        str += l.price + Strings.currencyText();
                    }
                    if (l.secondPrice != -1) {
                        str += l.secondPrice + Strings.secondCurrencyText();
                    }

                }
                TextRenderer.smallFont.drawString(g, str, 5, curY + 18, 0);
                TextRenderer.smallFont.drawString(g, Strings.extraText() + ": " + l.extraValue + " " + Strings.extraUnitText(), 5, curY + 34, 0);

            }
            curY += 50;
        }
        super.paint(g);

    }

    @Override
    public final void tick() {
        SceneDecor.moveSprites();
        updateScroll();
    }

    public final void setLevels(Vector levels) {
        this.levels = levels;
        // n rows of 50 px minus the visible area, plus 10: 8 rows, height 320, rowHeight 20 and
        // command bar 30 give 400 - 270 + 10 = 140, and any negative result becomes 0.
        this.maxScroll = this.levels.size() * 50
                - (GameCanvas.hieght - (Screen.rowHeight + Screen.commandBarHeight)) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
        // Resets a selection past the new end; the vector must not be empty, since show and
        // buildMenu call selectedLevel.
        if (this.selected >= this.levels.size()) {
            this.selected = 0;
        }
    }

    public final LevelItem selectedLevel() {
        return (LevelItem) this.levels.elementAt(this.selected);
    }
}
