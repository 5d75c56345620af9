/*
 * Shows a scrolling list of ItemRow entries and acts on the chosen row. update moves the selection
 * by keys or touch and sets targetScroll. tick eases scrollY toward that target and decays the
 * horizontal bounce. paint draws the fixed header, then the rows shifted by scrollY. Activating a
 * row, through the left or centre command or by tapping the selected row, calls onItemSelected.
 * That method opens a link prompt, opens a code-entry prompt or sends a request, depending on the
 * row's action text. setItems must run before update or paint, since items starts null.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EventListScreen extends BaseScreen2 {

    public static EventListScreen instance;
    /**
     * Loaded once when the class initialises; if loading throws, the exception is ignored and
     * coinIcon stays null.
     */
    private static Image coinIcon;
   /**
    * Horizontal pixel shift applied to everything paint draws after the background; tick halves it
    * toward zero.
    */
   private int bounceOffset = 0;
   private int dragStartScroll = 0;
   private boolean dragging = false;


    private Vector items;
    public int selected;
    /**
     * scrollY is the drawn offset and targetScroll is where it is heading. scrollFraction holds
     * the sub-pixel remainder in its low 4 bits, and maxScroll is the clamp set by setItems.
     */
    private int targetScroll, scrollY, scrollFraction, scrollStep, maxScroll;

    static {
        try {
            coinIcon = Image.createImage("/coin.png");
        } catch (Exception e) {
        }
    }

    public EventListScreen() {
        Command action = new Command("Ch\u1ecdn", new ItemSelectAction(this));
        leftCommand = action;
        // The centre key reuses the same action as the left, so both run onItemSelected.
        centerCommand = new Command("", action.action);
        rightCommand = new Command(Strings.closeLabel(), new OnEnterEventMenuAction());
    }

    @Override
    public final void updateScroll() {
        if (scrollY != targetScroll) {
            // Each call moves a quarter of the remaining distance in 1/16-pixel units. For
            // example, with the target 100 px away, the step is 400, scrollY grows by 25 and the
            // remainder is 0. With 75 px left, the step is 300, scrollY grows by 18 and 12
            // sixteenths are carried to the next call.
            scrollFraction += scrollStep = (targetScroll - scrollY) << 2;
            scrollY += scrollFraction >> 4;
            scrollFraction &= 15;
        }
    }

    @Override
    public final void update() {
        boolean autoScroll = false;
            // Key 8 moves to the next row and key 2 to the previous one, each wrapping at the list
            // ends.
            if (GameCanvas.inputKey[8]) {
                BaseScreen2.onSelectionMove();
                selected++;
                if (selected == this.items.size()) {
                    selected = 0;
                }
                autoScroll = true;
            } else if (GameCanvas.inputKey[2]) {
                BaseScreen2.onSelectionMove();
                selected--;
                if (selected < 0) {
                    selected = items.size() - 1;
        }
                autoScroll = true;
            }

        if (autoScroll) {
            // Keyboard scroll puts the selected row near the bottom, with the drawn row height and
            // 40 pixels of fixed chrome.
            targetScroll = selected * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
            if (targetScroll < 0) {
                targetScroll = 0;
            }
            if (targetScroll > this.maxScroll) {
                targetScroll = this.maxScroll;
            }
            // Landing on the first or last row, which includes a wrap-around, snaps scrollY to the
            // target instead of easing across the whole list.
            if (selected >= this.items.size() - 1 || selected == 0) {
                scrollY = targetScroll;
            }
        }

        if (GameCanvas.onTouch) {
            // dragStartScroll is captured on the first touch frame only, and a release clears the
            // dragging flag.
            if (!dragging) {
                dragStartScroll = scrollY;
                dragging = true;
            }
            targetScroll = dragStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);

            if (targetScroll < 0) {
                targetScroll = 0;
            }
            if (targetScroll > this.maxScroll) {
                targetScroll = this.maxScroll;
            }
            if (selected >= this.items.size() - 1 || selected == 0) {
                scrollY = targetScroll;
            }
        }

        if (GameCanvas.onClick) {
            dragging = false;

            // A release is treated as a tap only when the difference between the two touch
            // coordinates stays under 10.
            if (Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                // This maps the tap to a 30 px row below the header. For example, with
                // targetScroll 0, headerHeight 20 and a touch at y 100, the index is
                // (0+100-20-25)/30 = 1.
                int idx = (targetScroll + (GameCanvas.yTouch) - BaseScreen2.headerHeight - 25) / 30;
                // The old selection is compared before it is reassigned, so only a second tap on
                // the same row runs the left command.
                if (idx == this.selected && this.leftCommand != null) {
                    this.leftCommand.action.execute();
                }
                this.selected = idx;
                if (this.selected < 0) {
                    this.selected = 0;
                }
                if (this.selected > this.items.size() - 1) {
                    this.selected = this.items.size() - 1;
                }
            }
        }

        super.update();
    }



    @Override
    public final void paint(Graphics g) {
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Assets.drawBase(g);
        BackgroundScene.drawBackground(g);
        // Repeats the strip image every 32 px across the bottom, 62 px above the screen edge.
        for (int x = 0; x <= GameCanvas.wdith; x += 32) {
            g.drawImage(BattleMenu.backgroundImage, x, GameCanvas.hieght - 62, 0);
        }
        g.translate(bounceOffset, 0);
        TextRenderer.titleFont.drawString(g, Strings.listTitle(), 10, 3, 0);


        g.setColor(0x157ABA);
        g.fillRect(0, 25, GameCanvas.wdith, BaseScreen2.headerHeight);
        TextRenderer.headerFont.drawString(g, Strings.listHeader(), 10, 28, 0);
        // The translations add up: the rows start below the title bar and the header band, and the
        // clip keeps them above the bottom strip.
        g.translate(0, 25 + BaseScreen2.headerHeight);
        g.setClip(0, 1, GameCanvas.wdith, GameCanvas.hieght - 53 - BaseScreen2.headerHeight);
       
        g.translate(0, -scrollY);
        int y = 0;
        for (int i = 0; i < this.items.size(); i++) {
            // The highlight band is always 20 px tall.
            if (i == selected) {
                g.setColor(0xFFD200);
                g.fillRect(0, y, GameCanvas.wdith, 20);
            }
            ItemRow item = (ItemRow) this.items.elementAt(i);
            g.drawImage(coinIcon, 10, y + 2, 0);
            TextRenderer.normalFont.drawString(g, item.name, 40, y + 2, 0);
            if (!GameCanvas.isTouch) {
                y += 20;
            } else {
                y += 30;
            }
        }
        super.paint(g);
    }

    @Override
    public final void tick() {
        if (bounceOffset != 0) {
            // Halving toward zero: 8 goes to 4, 2, 1 and then 0, since -1>>1 is -1.
            bounceOffset += (-bounceOffset) >> 1;
        }
        // For -1, -(-1)>>1 is 0, so the value would never change; it is forced to 0 here.
        if(bounceOffset==-1) {bounceOffset=0;}
        updateScroll();
    }

    /**
     * Replaces the list and resets the selection and both scroll positions to the top.
     */
    public final void setItems(Vector items) {
        this.items = items;
        selected = 0;
        targetScroll = 0;
        scrollY = 0;
        // Max scroll uses the drawn row height (30 px with touch, 20 without); a list shorter than
        // the view gives zero.
        maxScroll = this.items.size() * (GameCanvas.isTouch ? 30 : 20) - (GameCanvas.hieght - 40);
        if (maxScroll < 0) {
            maxScroll = 0;
        }
    }

    protected final void onItemSelected() {
        ItemRow item = (ItemRow) this.items.elementAt(selected);
        if (item.action.indexOf("http://") != -1) {
            String url = TextRenderer.replace(item.action, "@username", TerrainMidlet.myInfo.name);
            GameCanvas.sendYesNo(Strings.openLinkPrompt(), new OpenUrlAndExitAction(url));
            return;
        }
        if (item.action.indexOf("napthe:") != -1) {
            // The action text is cut off seven characters past the start of the keyword; the rest
            // is passed to SubmitInputAction along with two empty value slots and the two labels.
            String code = TextRenderer.replace(item.action, item.action.substring(0, item.action.indexOf("napthe:") + 7), "");
            String[] values = new String[2];
            String[] labels = {"Giftcode:", Strings.secondCodeLabel() + ":"};
            GameCanvas.fromInput.show(labels[0], new SubmitInputAction(values, code, labels), new ClearCanvasAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else if (item.action.indexOf("nhanqua:") != -1) {
            String code = TextRenderer.replace(item.action, item.action.substring(0, item.action.indexOf("nhanqua:") + 7), "");
            // The text is cut off seven characters past the start of "nhanqua:", and its first two
            // remaining characters are dropped before it is sent.
            MessageSender.getInstance().sendThreeStrings77(code.substring(2), "", "");
            GameCanvas.sendDialog(Strings.requestSentText());
        } else {
            GameCanvas.sendDialog(Strings.waitText());
            // Every other row sends its code with option byte 1 while a wait dialog is shown.
            MessageSender.getInstance().sendOptionalString((byte) 1, ((ItemRow) this.items.elementAt(this.selected)).code);
        }
    }
}
