/*
 * Shows a scrolling list of ListEntry rows, each drawn with a coin icon and a title, and driven by
 * keys or by touch drags and taps. Key and touch input set scrollTarget, updateAnim eases
 * scrollPos toward it each frame, and render shifts the rows by scrollPos. render always reads
 * items, so setItems has to run first. Choosing a row dispatches on the row's command text.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListMenuScreen extends BaseScreen {

    public static ListMenuScreen instance;

    private static Image coinImage;

    private Vector items;
    public int selected;

    private int scrollTarget;
    private int scrollPos;
    private int scrollFrac;
    private int scrollStep;
    private int maxScroll;

    private int bounce;
    private int touchStart;
    private boolean dragging;

    static {
        try {
            coinImage = Image.createImage("/coin.png");
        } catch (Exception e) {
        }
    }

    public ListMenuScreen() {
        this.selected = 0;
        this.bounce = 0;
        this.touchStart = 0;
        this.dragging = false;

        RefreshAction3 select = new RefreshAction3(this);
        this.leftCommand = new MenuItem("Chọn", select);
        this.centerCommand = new MenuItem("", select);
        this.rightCommand = new MenuItem(Strings.closeLabel(), new ShowPrevScreenAction());
    }

    @Override
    public final void updateScroll() {
        if (scrollPos != scrollTarget) {
            // Each frame moves a quarter of the remaining gap in 1/16 px units. A gap of 40 gives
            // step 160, so pos moves 10 and the fraction returns to 0. A gap of 1 adds 4/16 per
            // frame, so pos moves 1 px every 4 frames.
            scrollStep = (scrollTarget - scrollPos) << 2;
            scrollFrac += scrollStep;
            scrollPos += scrollFrac >> 4;
            // The arithmetic shift floors negative sums and the mask keeps the remainder positive,
            // so a gap of -1 moves pos by -1 at once and leaves 12 in the fraction.
            scrollFrac &= 0xF;
        }
    }

    @Override
    public final void handleInput() {
        boolean keyMoved = true;
        // Keys 8 and 2 move the selection down and up, wrapping past either end.
        if (GameCanvas.inputKey[8]) {
            BaseScreen.onCursorMove();
            selected++;
            if (selected == items.size()) {
                selected = 0;
            }
        } else if (GameCanvas.inputKey[2]) {
            BaseScreen.onCursorMove();
            selected--;
            if (selected < 0) {
                selected = items.size() - 1;
            }
        } else {
            keyMoved = false;
        }
        if (keyMoved) {
            // Scrolls so the selected row sits near the bottom of the view; with touch, selection
            // 10 and hieght 240 this gives 300 - 200 = 100. The target is clamped to 0..maxScroll,
            // and the first and last rows jump there without easing.
            scrollTarget = selected * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (selected >= items.size() - 1 || selected == 0) {
                scrollPos = scrollTarget;
            }
        }
        if (GameCanvas.onTouch) {
            if (!dragging) {
                // A drag is measured from the scroll position at its first touched frame.
                touchStart = scrollPos;
                dragging = true;
            }
            scrollTarget = touchStart + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (selected >= items.size() - 1 || selected == 0) {
                scrollPos = scrollTarget;
            }
        }
        if (GameCanvas.onClick) {
            dragging = false;
            // A release whose touch offset is under 10 px counts as a tap rather than a drag.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // Converts the tap to list coordinates: with scrollTarget 0, headerHeight 20 and
                // yTouch 110, y is 65, so row 2 is hit.
                int y = scrollTarget + GameCanvas.yTouch - BaseScreen.headerHeight - 25;
                // Taps map to the 30 px rows that a touch screen draws.
                int newSel = y / 30;
                // Tapping the already-selected row runs the select command before the selection is
                // updated.
                if (newSel == selected && leftCommand != null) {
                    leftCommand.action.execute();
                }
                selected = newSel;
                if (selected < 0) {
                    selected = 0;
                }
                if (selected > items.size() - 1) {
                    selected = items.size() - 1;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public final void render(Graphics g) {
        byte itemHeight = 30;
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.paint(g);
        IconBanner.drawBackground(g);
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(LobbyScreen.frameImage, x, GameCanvas.hieght - 62, 0);
        }
        g.translate(bounce, 0);
        TextRenderer.titleFont.drawString(g, Strings.listTitle(), 10, 3, 0);
        g.setColor(1407674);
        g.fillRect(0, 25, GameCanvas.wdith, headerHeight);
        TextRenderer.headerFont.drawString(g, Strings.listSubtitle(), 10, 28, 0);
        g.translate(0, 25 + headerHeight);
        // Rows are clipped to the area below the header, and the translate by -scrollPos lets them
        // be drawn in list coordinates from 0.
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - headerHeight);
        g.translate(0, -scrollPos);

        int currentY = 0;
        ListEntry item = null;
        for (int i = 0; i < items.size(); i++) {
            if (i == selected) {
                g.setColor(16765440);
                g.fillRect(0, currentY, GameCanvas.wdith, itemHeight - 10);
            }
            item = (ListEntry) items.elementAt(i);
            g.drawImage(coinImage, 10, currentY + 2, 0);
            TextRenderer.itemFont.drawString(g, item.title, 40, currentY + 2, 0);
            if (!GameCanvas.isTouch) {
                currentY += 20;
            } else {
                currentY += itemHeight;
            }
        }
        super.render(g);
    }

    @Override
    public final void updateAnim() {
        if (bounce != 0) {
            // Halves bounce toward 0 with a floored shift. 10 goes 5, 2, 1, 0, but -10 goes -5,
            // -3, -2, -1 and then sticks, since 1 >> 1 is 0; the next check snaps -1 to 0.
            bounce += (-bounce) >> 1;
        }
        if (bounce == -1) {
            bounce = 0;
        }
        updateScroll();
    }

    /**
     * Resets the selection and scroll to the top. maxScroll is computed only here, so it reflects
     * isTouch and hieght as they are at this call.
     */
    public final void setItems(Vector v) {
        this.items = v;
        this.selected = 0;
        this.scrollTarget = 0;
        this.scrollPos = 0;
        // The scroll limit uses the row height (30 px with touch, 20 px without); short lists clamp to 0.
        this.maxScroll = v.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
        if (this.maxScroll < 0) {
            this.maxScroll = 0;
        }
    }

    protected final void onSelect() {
        ListEntry item = (ListEntry) items.elementAt(selected);
        if (item.command.indexOf("http://") != -1) {
            String url = TextRenderer.replace(item.command, "@username", TerrainMidlet.myInfo.username);
            GameCanvas.showConfirmDialog(Strings.openLinkPrompt(), new OpenUrlAction(url));
            return;
        } else if (item.command.indexOf("napthe:") != -1) {
            // Cuts everything up to and including the marker and replaces that prefix with empty
            // text, so for "x napthe:123" the value handed to RedeemCodeAction is "123".
            String pass = item.command.substring(0, item.command.indexOf("napthe:") + "napthe:".length());
            pass = TextRenderer.replace(item.command, pass, "");
            String[] values = new String[2];
            String[] labels = {"Giftcode:", Strings.cardCodeLabel() + ":"};
            GameCanvas.fromInput.open(labels[0], new RedeemCodeAction(values, pass, labels), new CleanupAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else if (item.command.indexOf("nhanqua:") != -1) {
            String code = item.command.substring(0, item.command.indexOf("nhanqua:") + 7);
            code = TextRenderer.replace(item.command, code, "");
            String inviteCode = code.substring(2);
            MessageSender.getInstance().requestGift(inviteCode, "", "");
            GameCanvas.sendDialog(Strings.giftRequestMessage());
        } else {
            GameCanvas.sendDialog(Strings.sendingMessage());
            // Any other command shows a waiting message and sends a choice of kind 1 with the
            // row's id.
            MessageSender.getInstance().sendChoice((byte) 1, ((ListEntry) items.elementAt(selected)).id);
        }
    }
}
