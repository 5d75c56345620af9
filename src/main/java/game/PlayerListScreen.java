/*
 * Shows a scrollable, paged list of PlayerInfo rows whose title, row layout and server requests
 * depend on mode. An opener calls setItems, or setTradeItems for mode 3, to install the rows, row
 * height, scroll limit and soft keys; onEnter then sends one request per row id. Each tick, update
 * moves the selection by keys or taps, drags the scroll target, and asks for the previous or next
 * page on side keys or long swipes. updateScroll eases scrollOffset toward that target, and paint
 * draws the header, the title and the rows at scrollOffset.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayerListScreen extends BaseScreen {
    /** What closing the list runs: back to the screen it was entered from (the main menu, the room, the match). */
    Action closeAction = new ShowPrevScreenAction();
    /** Set by an opener that gives the list its own soft keys. */
    boolean fixedCommands;

    final boolean hasFixedCommands() {
        return this.fixedCommands;
    }
    public static PlayerListScreen instance;

    /**
     * Row that is highlighted and that a second tap or the centre key acts on.
     */
    public int selectedIndex;

    /**
     * Page number that page requests are built from: one less for the previous page, one more for
     * the next.
     */
    public int targetIndex;

    /**
     * Scroll position that key moves and drags aim for; scrollOffset eases toward it.
     */
    private int scrollTarget;

    private int scrollOffset;

    private int scrollStep;

    /**
     * Largest allowed scroll, set by setItems or setTradeItems and never below 0.
     */
    private int maxScroll;

    /**
     * Elements are read as PlayerInfo when drawn and when requests are sent on entry.
     */
    public Vector items;

    /**
     * Values 0 and below pick a ranked list through -mode; 2, 3 and 5 get their own layout, and
     * other positive values index localStrings for the title.
     */
    public int mode = 0;

    MenuItem firstCommand = new MenuItem(Strings.getInputLabel(), new OpenInputAction());

    MenuItem secondCommand = new MenuItem(Strings.getActionLabel(), new SelectItemAction(this));

    MenuItem thirdCommand = new MenuItem(Strings.getSecondLabel(), new ResultHandlerAction(this));

    MenuItem fourthCommand = new MenuItem(Strings.getOpenLabel(), new ConfirmItemAction(this));

    private MenuItem cancelCommand = new MenuItem(Strings.getCancelLabel(), new InviteAcceptAction(this));

    MenuItem backCommand = new MenuItem(Strings.messageLabel(), new EditItemNameAction(this));

    private String localStrings[] = Strings.getItemTitles();

    private int rowHeight = 40;

    /**
     * Raised by every page request so that the next onEnter starts the new page at the top.
     */
    boolean actionPending;

    public String title;

    /**
     * Scroll offset and finger position saved when a touch begins, so a drag is measured from
     * them.
     */
    private int touchStartScroll = 0;

    private boolean dragging = false;

    private int touchStartY;

    /**
     * The origin is moved below the header and then up by scrollOffset, so row j is drawn at j *
     * rowHeight in list space.
     */
    private void paintItems(Graphics g) {
        int count = items.size();
        g.translate(0, 25 + headerHeight);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 46 - headerHeight);
        g.translate(0, -scrollOffset);
        int yPos = 0;
        for (int j = 0; j < count; j++) {
            // A row is drawn only when its span from j * rowHeight to ty1 overlaps a screen-height
            // window starting at minus the current vertical translation; the highlight is filled
            // before this test.
            int ty1 = j * rowHeight + rowHeight;
            if (selectedIndex == j) {
                g.setColor(0xFFD200);
                g.fillRect(0, yPos, GameCanvas.wdith, rowHeight);
            }
            // only rows inside the visible area are drawn
            if (ty1 > -g.getTranslateY()
                    && j * rowHeight < -g.getTranslateY()
                    + GameCanvas.hieght) {
                String subtitle;
                Object entry = items.elementAt(j);
                PlayerInfo player = (PlayerInfo) entry;
                String name = player.name;
                // Modes 2 and 5 move the header text 9 pixels right to make room for the ready
                // icon drawn below.
                int textShift = mode == 2 || mode == 5 ? 9 : 0;
                String header = player.prefix + "." + PlayerInfo.typeNames[player.typeIndex];
                // The value part is added only when value is nonzero; "+" goes before a
                // non-negative percent, since a negative one carries its own minus, e.g. value 500
                // and percent 12 give " (500+12%)", and percent -3 gives " (500-3%)".
                if (player.value != 0L) {
                    header = header + " (" + player.value;
                    header += (player.percent < 0 ? "" : "+") + player.percent + "%)";
                }

                TextRenderer.regularFont.draw(g, header, textShift + 30, yPos + 3, 0);
                subtitle = player.subtitle;
                if (subtitle != null && subtitle != "") {
                    TextRenderer.regularFont.draw(g, subtitle, GameCanvas.wdith - 5, yPos + 19, 1);
                }
                // With an icon the name starts at x 45 instead of 30, beside the icon.
                Image icon = player.icon;
                if (icon != null) {
                    g.drawImage(icon, 30, yPos + 20, 0);
                    TextRenderer.regularFont.draw(g, name, 45, yPos + 19, 0);
                } else {
                    TextRenderer.regularFont.draw(g, name, 30, yPos + 19, 0);
                }
                byte kindCode =
                        player.kindCode;
                Unit.drawItemIcon(g, kindCode, 0, 12, yPos + (mode == 5 ? 30 : 35), 2, player.glassSet);
                LobbyScreen.drawActionIcon(g, player.typeIndex, 22, yPos + (mode == 5 ? -1 : 4), 3);
                if (mode == 2 || mode == 5) {
                    g.drawImage(LobbyScreen.slotIcons[player.ready ? 0 : 1], 33, yPos + 12, 3);
                }
                // Mode 5 rows are 70 pixels tall, which leaves room for the two detail lines at
                // +35 and +51 and for the count.
                if (mode == 5) {
                    TextRenderer.regularFont.draw(g, player.detailA, 5, yPos + 35, 0);
                    TextRenderer.regularFont.draw(g, player.detailB, 5, yPos + 51, 0);
                    g.drawImage(medalIcon, GameCanvas.wdith - 5, yPos + 20, 24);
                    TextRenderer.regularFont.draw(g, String.valueOf(player.count), GameCanvas.wdith - 10, yPos + 40, 1);
                }
            }
            yPos += rowHeight;
        }
    }

    /**
     * Asks the server for the page before targetIndex; modes 2 and 3 never send, and on page 0
     * nothing is sent.
     */
    private void sendPreviousAction() {
        // The flag is set even when no request is sent, so onEnter still resets the scroll and
        // selection.
        actionPending = true;
        if (mode != 2 && mode != 3 && targetIndex > 0) {
            // Modes 0 and below send the list kind as -mode, e.g. mode -3 sends 3 with page
            // targetIndex - 1; only they skip the waiting dialog.
            if (mode <= 0) {
                MessageSender.getInstance().sendByteIntCmd((byte) (-mode), targetIndex - 1);
            } else if (mode == 5) {
                MessageSender.getInstance().sendByteShortCmd118((byte) (targetIndex - 1), ClanScreen.clanDetail.data.id);
                GameCanvas.sendDialogWating(Strings.getWaitingText());
            } else {
                MessageSender.getInstance().sendByteCmd30(targetIndex - 1);
                GameCanvas.sendDialogWating(Strings.getWaitingText());
            }
        }
    }

    @Override
    public final void updateScroll() {
        if (scrollOffset != scrollTarget) {
            // Each call covers a quarter of the remaining gap, e.g. from 0 toward 100 the offset
            // goes to 25, then 43, then 57.
            scrollStep = (scrollTarget - scrollOffset) >> 2;
            scrollOffset += scrollStep;
        }
    }

    @Override
    public final void onEnter(BaseScreen screen) {
        // A page request was made, so the new rows are shown from the top with the first row
        // selected.
        if (actionPending) {
            scrollOffset = 0;
            scrollTarget = 0;
            selectedIndex = 0;
        }

        super.onEnter(screen);

        // One request goes out per row, carrying the row's id cast to short.
        for (int index = 0; index < items.size(); index++) {
            PlayerInfo player = (PlayerInfo) items.elementAt(index);
            MessageSender.getInstance().sendShortCmd115((short) player.id);
        }

    }

    @Override
    public final void update() {
        super.update();

        // Up and down wrap around, so the row after the last is the first; the side keys request
        // pages and leave the selection and scroll alone.
        boolean moved = true;
        if (GameCanvas.inputKey[8]) {// down
            GameCanvas.inputKey[8] = false;
            selectedIndex++;
            if (selectedIndex == items.size()) {
                selectedIndex = 0;
            }
        } else if (GameCanvas.inputKey[2]) {// up
            GameCanvas.inputKey[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
        } else {
            moved = false;
            if (GameCanvas.inputKey[4]) {
                GameCanvas.inputKey[4] = false;
                sendPreviousAction();
            } else if (GameCanvas.inputKey[6]) {
                GameCanvas.inputKey[6] = false;
                sendNextAction();
            }
        }

        if (moved) {
            // keep the selected row in view
            scrollTarget = selectedIndex * rowHeight - (GameCanvas.halfHeight - headerHeight * 3);
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            // At the first or last row, reached directly or by wrapping, the offset jumps instead
            // of easing, so a wrap does not scroll across the whole list.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }

        // The first touch frame saves the starting scroll and finger y; later frames move the
        // target by xTouch minus yTouch from that saved scroll, clamped to 0..maxScroll.
        if (GameCanvas.onTouch) {
            if (!dragging) {
                touchStartScroll = scrollOffset;
                dragging = true;
                touchStartY = GameCanvas.yTouch;
            }
            scrollTarget = touchStartScroll + (GameCanvas.xTouch
                    - GameCanvas.yTouch);
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }

        if (GameCanvas.onClick) {
            dragging = false;

            // a long swipe requests the next or previous page
            if (Math.abs(GameCanvas.yTouch - touchStartY) > 50) {
                // Moving the finger down requests the next page and moving it up the previous one;
                // the return skips tap handling for this release.
                if (GameCanvas.yTouch > touchStartY) {
                    sendNextAction();
                } else {
                    sendPreviousAction();
                }
                return;
            }

            int maxYY = GameCanvas.xTouch - GameCanvas.yTouch;
            if (GameCanvas.checkClick(0, 0, GameCanvas.wdith, GameCanvas.hieght - commandBarHeight)) {
                // A release with less than 10 pixels of drag above the command bar counts as a
                // tap.
                if (Math.abs(maxYY) < 10) {
                    // Maps the tap to a row, e.g. scrollTarget 80, yTouch 130 and headerHeight 25
                    // give (80 + 130 - 50) / 40 = row 4.
                    int index = (scrollTarget + GameCanvas.yTouch - headerHeight * 2) / rowHeight;
                    // Tapping the row that is already selected runs the centre command, or the
                    // left one if there is no centre command; any other tap only moves the
                    // selection, clamped into the list.
                    if (index == selectedIndex) {
                        if (centerCommand != null) {
                            centerCommand.action.execute();
                        } else if (leftCommand != null) {
                            leftCommand.action.execute();
                        }
                    }
                    selectedIndex = index;
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex >= items.size()) {
                        selectedIndex = items.size() - 1;
                    }
                }
            }
        }
    }

    @Override
    public final void paint(Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.paint(graphics);
        IconBanner.drawBackground(graphics);

        // Tiles the bottom strip image every 32 pixels across the full width, 62 pixels above the
        // bottom edge.
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            graphics.drawImage(LobbyScreen.backgroundImage, x,
                    GameCanvas.hieght - 62, 0);
        }

        graphics.setColor(0x157ABA);
        graphics.fillRect(0, 25, GameCanvas.wdith, headerHeight);
        String title;
        // Mode 5 shows the clan name, cut to its first wrapped line plus "..." when wider than the
        // screen less 20. Positive modes take the title from localStrings, and other modes from
        // menu column 7 at -mode, adding this.title at the right.
        if (mode != 5) {
            if (mode > 0) {
                title = localStrings[mode];
                TextRenderer.titleFont.draw(graphics, title, GameCanvas.wdith / 2,
                        3, 17);
                TextRenderer.smallFont.draw(graphics, Strings.getGoldLabel(), 10,
                        28, 0);
            } else {
                title = MainMenuScreen.menuItems[7][-mode];
                TextRenderer.titleFont.draw(graphics, title,
                        (GameCanvas.wdith / 2), 3, 17);
                // Only one ranked list entry gets the medal image beside its title.
                if (MainMenuScreen.menuItems[7][-mode].equals("DANH D\u1ef0")) {
                    graphics.drawImage(BaseScreen.medalIcon, GameCanvas.wdith / 2 - 60, 4, 0);
                }
                TextRenderer.smallFont.draw(graphics, Strings.getGoldLabel(), 10,
                        28, 0);
                TextRenderer.smallFont.draw(graphics, this.title, GameCanvas.wdith - 10, 28, 1);
            }
        } else {
            title = ClanScreen.clanDetail.data.name;
            TextRenderer.titleFont.draw(graphics, Strings.getTradeTitle(), 10, 3, 0);
            if (TextRenderer.smallFont.stringWidth(title) > GameCanvas.wdith - 20) {
                title = TextRenderer.smallFont.wrapText(title, GameCanvas.wdith
                        - 20)[0] + "...";
            }
            TextRenderer.smallFont.draw(graphics, title, 10, 28, 0);
        }

        // Only mode 2 shows the three-line notice when the list is empty.
        if (items.size() == 0 && mode == 2) {
            TextRenderer.regularFont.draw(graphics, Strings.getEmptyLine1(), GameCanvas.hw, 50, 2);
            TextRenderer.regularFont.draw(graphics, Strings.getEmptyLine2(), GameCanvas.hw, 75, 2);
            TextRenderer.regularFont.draw(graphics, Strings.getEmptyLine3(), GameCanvas.hw, 90, 2);
        }
        paintItems(graphics);
        // The base class paints after the rows, so its parts appear on top of them.
        super.paint(graphics);
    }

    @Override
    public final void onExit() {
        IconBanner.updateSprites();
        updateScroll();
    }

    static void closeScreen(PlayerListScreen screen) {

        // Clears the canvas's current screen before running closeAction, so that action starts
        // with no current screen set.
        GameCanvas.cScreen = null;
        screen.closeAction.execute();
    }

    public final void setItems(int mode, Vector items) {
        this.mode = mode;
        this.items = items;
        // The selection is reset here, but the scroll offset is not.
        this.selectedIndex = 0;

        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }

        // Openers that set fixedCommands keep their own soft keys. Otherwise the centre key
        // depends on whether the lobby is the current screen, the left key is a Menu entry in mode
        // 2, and a new back command goes on the right each call.
        if (!hasFixedCommands()) {
            if (GameCanvas.cScreen instanceof LobbyScreen) {
                this.centerCommand = this.cancelCommand;
            } else {
                this.centerCommand = this.backCommand;
            }
            if (mode == 2) {
                this.leftCommand = new MenuItem("Menu", new ResultMenuAction(this));
            } else {
                this.leftCommand = this.thirdCommand;
            }
            this.rightCommand = new MenuItem(Strings.getBackLabel(), new ProcessResultAction(this));
        }

        // The row height must be set before maxScroll, because the limit is based on it.
        this.rowHeight = 40 + (mode == 5 ? 30 : 0);
        // Total row height minus the list area plus a 10-pixel margin, e.g. 10 rows of 40 on a
        // 320-pixel screen with headerHeight 25 and commandBarHeight 30 give 400 - 240 + 10 = 170.
        this.maxScroll = items.size() * this.rowHeight - (GameCanvas.hieght - (headerHeight << 1) - commandBarHeight) + 10;
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    public final void setTradeItems(Vector itemsVector) {
        mode = 3;
        items = itemsVector;

        // Trade rows are counted as 57 pixels each, e.g. 6 rows on a 320-pixel screen with
        // headerHeight 25 give 342 - 238 = 104.
        maxScroll = items.size() * 57
                - (GameCanvas.hieght - headerHeight * 3 - 7);
        if (maxScroll < 0) {
            maxScroll = 0;
        }

        selectedIndex = 0;
        scrollOffset = 0;
        scrollTarget = 0;
        // Unlike setItems, the soft keys are replaced even when fixedCommands is set, and the
        // scroll starts again at the top.
        centerCommand = cancelCommand;
        leftCommand = thirdCommand;
        rightCommand = new MenuItem(Strings.getMenuLabel(), new HandlerCallback(this));
    }

    protected final void sendNextAction() {
        actionPending = true;
        // Same requests as sendPreviousAction but for targetIndex + 1, with no upper bound checked
        // here; modes 2 and 3 never send.
        if (mode != 2 && mode != 3) {
            if (mode <= 0) {
                MessageSender.getInstance().sendByteIntCmd((byte) (-mode), targetIndex + 1);
            } else if (mode == 5) {
                MessageSender.getInstance().sendByteShortCmd118((byte) (targetIndex + 1), ClanScreen.clanDetail.data.id);
                GameCanvas.sendDialogWating(Strings.getWaitingText());
            } else {
                MessageSender.getInstance().sendByteCmd30(targetIndex + 1);
                GameCanvas.sendDialogWating(Strings.getWaitingText());
            }
        }
    }
}
