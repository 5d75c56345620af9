/*
 * Shows a scrollable list of gift entries and acts on the chosen one. setItems installs the
 * vector, resets the selection and computes managerHeight, the scroll limit. update moves the
 * selection by keys or taps and sets a target offset, tick eases the drawn offset toward that
 * target and decays the sideways bounce, and paint draws the rows shifted by the drawn offset. The
 * left and center soft keys, and a tap on the selected row, reach submitSelected, which branches
 * on the entry's target text. setItems has to run before update or paint, because both read items.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GiftCodeScreen extends GameScreen {

    public GiftCodeScreen() {
        // One GiftCodeAction serves both the left and center commands, so either key submits the
        // selected entry.
        GiftCodeAction action = new GiftCodeAction(this);
        leftCommand = new MenuCommand("Chọn", action);
        centerCommand = new MenuCommand("", action);
        rightCommand = new MenuCommand(Strings.giftRightLabel(), new CloseGiftScreenAction());
    }

    /**
     * Coin icon drawn at the left of each row; it stays null if the load in the static block
     * throws, because that exception is swallowed.
     */
    private static Image coinImage = null;
    private Vector items;
    public static GiftCodeScreen instance;
    /**
     * Highlighted row index; key moves wrap it at the list ends, and taps clamp it to the last
     * index.
     */
    public int selectedIndex;
    /**
     * Scroll offset the list is heading to; every handler in update keeps it within
     * 0..managerHeight.
     */
    private int barrelTargetOffset;
    /**
     * Offset that paint actually uses; updateScroll moves it toward the target, and landing on the
     * first or last row snaps it there at once.
     */
    private int barrelCurrentOffset;
    private int barrelDeltaTimes;
    /**
     * Sub-pixel remainder of the easing, in sixteenths; it is 0..15 after each updateScroll.
     */
    private int barrelDelta;
    /**
     * Set while a touch drag is under way; dragStartOffset holds the offset from when the drag
     * began, so the drag moves relative to that offset.
     */
    private boolean barrelDrag = false;
    private int dragStartOffset = 0;

    static {
        String resourceUrl = "/coin" + ".png";
        try {
            coinImage = Image.createImage(resourceUrl);
        } catch (Exception ex) {
        }
    }

    // Eases the current offset toward the target; the remainder below 1/16 is carried over.
    @Override
    public final void updateScroll() {
        if (barrelCurrentOffset != barrelTargetOffset) {
            // Each call adds a quarter of the gap, counted in sixteenths. A gap of 40 gives 160,
            // so the offset moves 10 and nothing carries. A gap of 3 gives 12, which moves 0 and
            // carries 12; the next call adds 12 again for 24, a 1 pixel step with 8 carried.
            barrelDeltaTimes = (barrelTargetOffset - barrelCurrentOffset) << 2;
            barrelDelta = barrelDeltaTimes + barrelDelta;
            barrelCurrentOffset += barrelDelta >> 4;
            barrelDelta &= 15;
        }
    }

    /**
     * Largest scroll offset: the rows at 20 pixels each minus the visible span of viewHeight - 40,
     * floored at 0 in setItems.
     */
    private int managerHeight;

    @Override
    public final void update() {
        // inputKey[8] selects the next row, wrapping from the last row to the first.
        if (GameCanvas.inputKey[8]) {
            onCursorMove();
            selectedIndex++;
            if (selectedIndex == items.size()) {
                selectedIndex = 0;
            }
            // Keeps the selected row near the bottom of the view. With viewHeight 200 the span is
            // 160, so row 10 gives 200 - 160 = 40, and rows up to 8 give 0 or less, which is
            // clamped to 0.
            barrelTargetOffset = selectedIndex * 20 - (GameCanvas.viewHeight - 20 * 2);
            if (barrelTargetOffset < 0) {
                barrelTargetOffset = 0;
            }
            if (barrelTargetOffset > managerHeight) {
                barrelTargetOffset = managerHeight;
            }

            // On reaching the first or last row the drawn offset jumps straight to the target
            // instead of easing across the whole list.
            if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
                barrelCurrentOffset = barrelTargetOffset;
            }
        } else if (GameCanvas.inputKey[2]) {
            onCursorMove();
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.size() - 1;
            }
            barrelTargetOffset = selectedIndex * 20 - (GameCanvas.viewHeight - 20 * 2);
            if (barrelTargetOffset < 0) {
                barrelTargetOffset = 0;
            }
            if (barrelTargetOffset > managerHeight) {
                barrelTargetOffset = managerHeight;
            }


            if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
                barrelCurrentOffset = barrelTargetOffset;
            }
        }


        // While the screen is touched, the target follows the touch from the offset saved at drag
        // start and is clamped to the scroll range.
        if (GameCanvas.onTouch) {
            if (!barrelDrag) {
                dragStartOffset = barrelCurrentOffset;
                barrelDrag = true;
            }
            barrelTargetOffset = dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
            if (barrelTargetOffset < 0) {
                barrelTargetOffset = 0;
            }

            if (barrelTargetOffset > managerHeight) {
                barrelTargetOffset = managerHeight;
            }

            if (selectedIndex >= items.size() - 1 || selectedIndex == 0) {
                barrelCurrentOffset = barrelTargetOffset;
            }
        }



        // A release ends the drag, and a release with the two touch values within 10 of each other
        // is handled as a tap.
        if (GameCanvas.onClick) {
            barrelDrag = false;
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // Row under the tap, in 30-pixel rows as paint lays them out in touch mode;
                // tapping the row that is already selected runs the left command's action before
                // the selection is clamped.
                int cmItem = (barrelTargetOffset + GameCanvas.yTouch - barHeight - 25) / 30;
                if (cmItem == selectedIndex) {
                    if (leftCommand != null) {

                        leftCommand.action.run();
                    }
                }
                selectedIndex = cmItem;
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = items.size() - 1;
                }

            }
        }
        super.update();
    }

    private int bounce = 0;

    @Override
    public final void paint(Graphics g) {
        // Full-screen clip first, because the list section below narrows it.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Backdrop.draw(g);
        ScrollingBackdrop.renderBackdrop(g);

        // Repeats the map background every 32 pixels along a strip 62 pixels above the bottom.
        for (int i = 0; i <= GameCanvas.wdith; i += 32) {
            g.drawImage(MapScreen.mapBackground, i, GameCanvas.hieght - 62, 0);
        }

        // bounce shifts the header and the list sideways; tick decays it to 0.
        g.translate(bounce, 0);
        TextRenderer.titleFont.drawString(g, Strings.giftTitle(), 10, 3, 0);
        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameCanvas.wdith, barHeight);
        TextRenderer.headerFont.drawString(g, Strings.giftHeader(), 10, 28, 0);
        // Moves the origin to just below the header bar and clips the rows to the window that ends
        // above the bottom bar.
        g.translate(0, 25 + barHeight);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - barHeight);
        // Shifting up by the drawn offset scrolls the rows; the clip hides rows above the window.
        g.translate(0, -barrelCurrentOffset);
        int height = 0;

        for (int i = 0; i < items.size(); i++) {
            if (i == selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(0, height, GameCanvas.wdith, 20);
            }
            GiftEntry entry = (GiftEntry) items.elementAt(i);
            g.drawImage(coinImage, 10, height + 2, 0);
            TextRenderer.normalFont.drawString(g, entry.title, 40, height + 2, 0);
            // Rows step 20 pixels, or 30 when GameCanvas.isTouch is set, which matches the row
            // size used for taps in update.
            if (!GameCanvas.isTouch) {
                height += 20;
            } else {
                height += 30;
            }
        }
        super.paint(g);
    }

    @Override
    public final void tick() {
        // Halves bounce on each tick: 40 becomes 20, 10, 5, 2, 1 and then 0. A negative value
        // stops at -1, which is then reset to 0.
        if (bounce != 0) {
            bounce += -bounce >> 1;
        }
        if (bounce == -1) {
            bounce = 0;
        }
        // Advances the scroll easing once per tick.
        updateScroll();
    }

    /**
     * With viewHeight 200, 12 items give a limit of 240 - 160 = 80, and 8 or fewer items give 0.
     */
    public final void setItems(Vector vt1) {
        items = vt1;
        selectedIndex = 0;

        barrelTargetOffset = 0;

        barrelCurrentOffset = 0;



        managerHeight = ((items.size() * 20) - (GameCanvas.viewHeight - 20 * 2));
        if (managerHeight < 0) {
            managerHeight = 0;
        }
    }

    protected final void submitSelected() {
        GiftEntry tmpGiftItem = (GiftEntry) items.elementAt(selectedIndex);
        if (tmpGiftItem.target.indexOf("http://") != -1) {
            String tmpXuUrl = tmpGiftItem.target;
            tmpXuUrl = TextRenderer.textWithReplace(tmpXuUrl, "@username", TerrainMidlet.myInfo.name);
            GameCanvas.sendYesNo(Strings.openLinkPrompt(), new OpenUrlAndExitAction(tmpXuUrl));
        } else if (tmpGiftItem.target.indexOf("napthe:") != -1) { //nap the
            String tmpItemNgoc = tmpGiftItem.target;
            // Strips everything up to and including "napthe:" and passes the rest, the two labels
            // and a two-slot value array to GiftCodeCommand; the form opens on the first label.
            tmpItemNgoc = TextRenderer.textWithReplace(tmpItemNgoc, tmpItemNgoc.substring(0, tmpItemNgoc.indexOf("napthe:") + "napthe:".length()), "");
            String[] inputValues = new String[2];
            String label_gift = (new StringBuilder()).append(Strings.cardCodeLabel()).append(":").toString();
            String alb[] = {"Giftcode:", label_gift};
            GameCanvas.fromInput.open(alb[0], new GiftCodeCommand(inputValues, tmpItemNgoc, alb), new CancelGiftCodeAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else if (tmpGiftItem.target.indexOf("nhanqua:") != -1) {//nhan qua
            String tmpItemNgoc = tmpGiftItem.target;
            tmpItemNgoc = TextRenderer.textWithReplace(tmpItemNgoc, tmpItemNgoc.substring(0, tmpItemNgoc.indexOf("nhanqua:") + 7), "");
            // Sends a claim built from a trailing part of the target, with two empty extra fields,
            // and then shows the claim-sent message.
            PacketSender.getInstance().sendGiftCode(tmpItemNgoc.substring(2), "", "");
            GameCanvas.sendDialog(Strings.claimSentMessage());
        } else {
            // Any other target sends a gift request with byte 1 and the selected entry's id.
            GameCanvas.sendDialog(Strings.requestSentMessage());
            PacketSender.getInstance().sendGiftRequest((byte) 1, ((GiftEntry) items.elementAt(selectedIndex)).id);
        }
    }

    /** A new row is selected: the held keys are let go. */
    private static void onCursorMove() {
        GameScreen.clearKeys();
    }
}
