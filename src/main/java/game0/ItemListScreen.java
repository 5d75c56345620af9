/*
 * Shows either a scrollable list of HistoryEntry items (mode 0) or one entry's detail page with
 * countdown timers (mode 1), chosen by the constructor argument. onEnter sets the soft-key
 * commands for the mode and, in mode 1, requests the entry by id, starts the timers and computes
 * the scroll limit. setItems fills the list, requests each item by id and sets the list's scroll
 * limit. onTick turns keys and touch drags into a scrollTarget (and, in mode 0, a selection),
 * updateScroll eases scrollPos toward it, and paint draws everything shifted up by scrollPos. The
 * Point fields are marquee offsets that paint moves one pixel per call for text too wide for its
 * space.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends Screen {

    /**
     * Index into items of the highlighted row; onTick keeps it between 0 and items.size()-1
     * whenever items is non-empty.
     */
    public int selectedIndex;
    /**
     * Holds HistoryEntry objects, since paint and setItems cast each element to that type.
     */
    Vector items = new Vector();
    public static ItemListScreen detailInstance;
    public static ItemListScreen instance;

    public static boolean active;
    public static boolean paused;

    /**
     * 0 selects the list layout and 1 the detail layout; onEnter, onTick and paint test each value
     * separately, so any other value shows neither.
     */
    private int mode;
    /**
     * The entry shown in mode 1; onEnter reads its id, durations and entries, so it must be set
     * before the screen is entered in that mode.
     */
    public HistoryEntry data;
    public byte kind;
    /**
     * Current vertical scroll in pixels; paint translates by minus this value.
     */
    private int scrollPos;
    private int scrollDelta;
    private int scrollTarget;
    /**
     * Leftover sixteenths of a pixel carried between updateScroll calls so slow easing still
     * advances.
     */
    private int scrollFrac;
    private int scrollLimit;
    /**
     * In each Point, x is the marquee offset and y the step direction, +1 or -1, starting at 0 and
     * moving right.
     */
    private Point titleScroll     = new Point(0, 1);
    private Point itemScroll      = new Point(0, 1);
    private Point infoScroll      = new Point(0, 1);
    private Point detailScroll    = new Point(0, 1);
    /**
     * End time of each entry's countdown in seconds since the epoch, or 0 once finished; lastTimes
     * holds the latest time read, and remainingText the last formatted remaining time.
     */
    private long[] timers;
    private long[] lastTimes;
    private String[] remainingText;

    /**
     * scrollPos captured when a touch drag starts; touchActive stays true from then until a click
     * ends the drag.
     */
    private int savedScroll = 0;
    private boolean touchActive = false;

    public ItemListScreen(int mode) {
        this.mode = mode;
    }

    // moves a marquee offset back and forth between 5 and -limit
    private static Point advanceScroll(Point p, int limit) {
        // With limit 3, starting at x=0 and y=1, x climbs to 6, where the y=1 check turns it; it
        // then falls to -4, where |x| exceeds 3 and it turns again, so it keeps cycling between 6
        // and -4.
        p.x += p.y;
        if (p.y == -1 && Math.abs(p.x) > limit)
            p.y = -p.y;
        if (p.y == 1 && p.x > 5)
            p.y = -p.y;
        return p;
    }

    /**
     * Moves scrollPos a quarter of the remaining gap per call, using fixed-point sixteenths. The
     * gap times 4 plus the carried fraction, shifted right by 4, is the whole-pixel step, and the
     * low 4 bits are carried. From 0 toward 100 the first call moves 25; the next computes 300,
     * moving 18 and carrying 12. The arithmetic shift floors negative sums, so moving from 10
     * toward 0 steps by -3 and carries 8.
     */
    @Override
    public final void updateScroll() {
        // At the target it returns without touching scrollFrac, so a leftover fraction is kept for
        // the next move.
        if (this.scrollPos == this.scrollTarget)
            return;

        this.scrollDelta = (this.scrollTarget - this.scrollPos) << 2;

        int sum = this.scrollDelta + this.scrollFrac;
        this.scrollPos += sum >> 4;
        this.scrollFrac = sum & 15;
    }

    /**
     * Mode 0 puts the detail action on the left key, a back action on the right and a menu in the
     * center. Mode 1 first sends a request with data.id, then sets the menu and back commands and
     * does not set leftCommand.
     */
    @Override
    public final void onEnter(Screen previous) {
        super.onEnter(previous);
        if (this.mode == 0) {
            this.leftCommand = new MenuCommand(Strings.detailLabel(), new ShowItemInfoAction(this));
            this.rightCommand = new MenuCommand(Strings.backLabel(),
                    new ConfirmReturnAction());
            this.centerCommand = new MenuCommand("Menu", new ItemListAction(this));
        }

        if (this.mode == 1) {
            PacketSender.getInstance().sendShortOrTarget(this.data.id);
            this.centerCommand = new MenuCommand("Menu", new ItemListMenuAction(this));
            this.rightCommand = new MenuCommand(Strings.backLabel(), new DispatchAction());
        }

        if (this.mode == 1) {
            // Each timer ends durations[i] seconds after entry. paint indexes these arrays by
            // entry position, so durations needs at least as many elements as entries.
            this.timers = new long[(this.data.durations).length];
            this.lastTimes = new long[(this.data.durations).length];
            this.remainingText = new String[(this.data.durations).length];

            for (int i = 0; i < (this.data.durations).length; ++i) {
                this.lastTimes[i] = System.currentTimeMillis();
                this.timers[i] = System.currentTimeMillis() / 1000L
                        + (long) (this.data.durations[i]);
            }

            // 165 is where paint draws the first entry, and each entry takes 30 pixels, so the
            // limit is how far that block overruns the visible height. With 3 entries, hieght 320
            // and headerHeight 20 it is 165+90-275 = -20, which is clamped to 0 so the page cannot
            // scroll.
            this.scrollLimit = 165 + this.data.entries.length * 30 - (GameCanvas.hieght - Screen.headerHeight - 25);
            if (this.scrollLimit < 0)
                this.scrollLimit = 0;
        } else {
            // Mode 0 restarts at the first row; its scrollLimit comes from setItems.
            this.selectedIndex = 0;
            this.scrollTarget = 0;
        }

    }

    @Override
    public final void onTick() {
        super.onTick();
        if (this.mode == 1) {
            // Each key-8 release scrolls 20 pixels down, stopping at scrollLimit.
            if (GameCanvas.keyReleased[8]) {
                new StringBuffer().append("[dh] cmyLim= ")
                        .append(this.scrollLimit);
                this.scrollTarget += 20;
                if (this.scrollTarget > this.scrollLimit)
                    this.scrollTarget = this.scrollLimit;
            }

            if (GameCanvas.keyReleased[2]) {
                // Each key-2 release scrolls 20 pixels up, stopping at the top.
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0)
                    this.scrollTarget = 0;
            }

            // The first touch frame saves scrollPos; after that the target follows the finger, so
            // the page moves down as the finger moves up the screen. With 40 saved, a touch
            // starting at y 200 and now at 150 gives 90.
            if (GameCanvas.onTouch) {
                if (!this.touchActive) {
                    this.savedScroll = this.scrollPos;
                    this.touchActive = true;
                }
                this.scrollTarget = this.savedScroll + (GameCanvas.touchStartY - GameCanvas.yTouch);
                if (this.scrollTarget < 0)
                    this.scrollTarget = 0;
                if (this.scrollTarget > this.scrollLimit)
                    this.scrollTarget = this.scrollLimit;
            }

            // A click ends the drag, so the next touch saves a fresh start position.
            if (GameCanvas.onClick)
                this.touchActive = false;
        }

        // Keys are read from inputKey and cleared once handled, so each press moves the selection
        // one row, wrapping at both ends.
        if (this.mode == 0 && this.items.size() > 0) {
            if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
                if (GameCanvas.inputKey[8]) {
                    GameCanvas.inputKey[8] = false;
                    ++this.selectedIndex;
                    if (this.selectedIndex == this.items.size()) {
                        this.selectedIndex = 0;
                    }

                    // Marquee offsets restart so the newly selected row's text begins unscrolled.
                    this.itemScroll.x = 0;
                    this.infoScroll.x = 0;
                } else {
                    GameCanvas.inputKey[2] = false;
                    --this.selectedIndex;
                    if (this.selectedIndex < 0) {
                        this.selectedIndex = this.items.size() - 1;
                    }

                    this.itemScroll.x = 0;
                    this.infoScroll.x = 0;
                }

                // Aims to put the selected 50-pixel row near mid-screen: index 5 with halfHeight
                // 160 and rowHeight 20 gives 250-120 = 130.
                this.scrollTarget = this.selectedIndex * 50
                        - (GameCanvas.halfHeight - 2 * Screen.rowHeight);
                if (this.scrollTarget > this.scrollLimit) {
                    this.scrollTarget = this.scrollLimit;
                }

                // Clamping to 0 after the limit keeps the target at 0 even when setItems left
                // scrollLimit negative for a short list.
                if (this.scrollTarget < 0)
                    this.scrollTarget = 0;

                // On the first or last row, including after a wrap, the position jumps to the
                // target instead of easing across the whole list.
                if (this.selectedIndex == this.items.size() - 1
                        || this.selectedIndex == 0) {
                    this.scrollPos = this.scrollTarget;
                }
            }

            if (GameCanvas.onTouch) {
                if (!this.touchActive) {
                    this.savedScroll = this.scrollPos;
                    this.touchActive = true;
                }
                this.scrollTarget = this.savedScroll
                        + (GameCanvas.touchStartY - GameCanvas.yTouch);
                if (this.scrollTarget < 0)
                    this.scrollTarget = 0;
                if (this.scrollTarget > this.scrollLimit)
                    this.scrollTarget = this.scrollLimit;
            }

            // A release counts as a tap only inside the list area and with less than 10 pixels of
            // drag.
            if (GameCanvas.onClick) {
                this.touchActive = false;
                int dragDistance = GameCanvas.touchStartY - GameCanvas.yTouch;
                if (GameCanvas.checkClick(
                        0,
                        Screen.rowHeight,
                        GameCanvas.wdith,
                        GameCanvas.hieght - 2 * Screen.rowHeight)
                        && Math.abs(dragDistance) < 10) {
                    // Gives the row under the finger in list coordinates: scrollTarget 100, yTouch
                    // 145 and rowHeight 20 give 225/50 = row 4.
                    final int clickedIndex = (this.scrollTarget
                            + GameCanvas.yTouch - Screen.rowHeight) / 50;

                    // Tapping the row that is already selected runs the left command, or the
                    // center one when there is no left command.
                    if (clickedIndex == this.selectedIndex) {
                        if (this.leftCommand != null) {
                            this.leftCommand.action.run();
                        } else if (this.centerCommand != null) {
                            this.centerCommand.action.run();
                        }
                    }
                    // Tapping another row only selects it, clamped into the list's range.
                    this.selectedIndex = clickedIndex;
                    if (this.selectedIndex < 0)
                        this.selectedIndex = 0;
                    if (this.selectedIndex >= this.items.size())
                       this.selectedIndex = this.items.size() - 1;
                }
            }
        }

    }

    @Override
    public final void paint(Graphics g) {
        Graphics gfx = g;
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

        Backdrop.draw(g);
        ParallaxScene.drawBackdrop(g);
        if (this.mode == 0) {
            TextRenderer.titleFont.draw(g, Strings.listTitle(), GameCanvas.wdith / 2, 3, 3);
            // After these translates, row n is drawn at y = 50n in list coordinates. On screen
            // that is rowHeight+5 below the top, shifted up by scrollPos.
            g.translate(0, Screen.rowHeight + 5);
            g.translate(0, -this.scrollPos);

            // rowY advances in the loop header while index advances at the end of the body, so
            // rowY stays 50 times index.
            for (int index = 0, rowY = 0; index < this.items.size(); rowY += 50) {
                // Because of the translate, a clip whose top is scrollPos starts just under the
                // title. It is set again before each text so row content stays out of the title
                // area.
                gfx.setClip(0, this.scrollPos, GameCanvas.wdith,
                        GameCanvas.hieght - 2 * Screen.rowHeight - 5
                                + this.scrollPos);
                if (index == this.selectedIndex) {
                    gfx.setColor(16765440);
                    // Only 49 of the 50 pixels are filled, leaving a one-pixel line between rows.
                    gfx.fillRect(0, rowY, GameCanvas.wdith, 49);
                }

                final HistoryEntry itemInfo = (HistoryEntry) items.elementAt(index);
                if (itemInfo.icon != null) {
                    g.drawImage(itemInfo.icon, 4, 1 + rowY, 0);
                }

                final int title2Len = TextRenderer.smallFont.width(itemInfo.title);
                final int ownerLen = TextRenderer.smallFont.width(Strings.ownerLabel() + ": " + itemInfo.ownerName);
                int title2scroll = 0;
                int ownerScroll = 0;

                // Only the selected row's marquees move, and only for text wider than its space;
                // other rows are drawn unscrolled.
                if (index == this.selectedIndex) {
                    if (title2Len > GameCanvas.wdith - 30) {
                        advanceScroll(this.itemScroll, title2Len - (GameCanvas.wdith - 30));
                    }
                    title2scroll = this.itemScroll.x;
                    if (ownerLen > GameCanvas.wdith-20) {
                        advanceScroll(this.infoScroll, ownerLen - (GameCanvas.wdith - 20));
                    }
                    ownerScroll = this.infoScroll.x;
                }

                final String title1 = itemInfo.title;
                final String title2 = "Level: " + itemInfo.baseValue + "+" + itemInfo.bonusPercent + "%";
                final String owner = Strings.ownerLabel() + ": "
                        + itemInfo.ownerName;

                int clipTop = this.scrollPos;
                // Clipping from x 20 keeps the scrolling title from drawing over the icon at x 4.
                gfx.setClip(20, clipTop, GameCanvas.wdith,
                        GameCanvas.hieght - 2 * Screen.rowHeight - 5
                                + clipTop);
                TextRenderer.mainFont.draw(g, title1, 20 + title2scroll, rowY, 0);
                clipTop = this.scrollPos;

                gfx.setClip(5, clipTop, GameCanvas.wdith,
                        GameCanvas.hieght - 2 * Screen.rowHeight - 5
                                + clipTop);
                TextRenderer.smallFont.draw(g, title2, 7, rowY + 34, 0);
                clipTop = this.scrollPos;
                gfx.setClip(0, clipTop, GameCanvas.wdith,
                        GameCanvas.hieght - 2 * Screen.rowHeight - 5
                                + clipTop);
                TextRenderer.smallFont.draw(g, owner, 5 + 2 + ownerScroll, rowY + 17, 0);
                g.drawImage(Screen.coinImage, GameCanvas.wdith - 25,
                        rowY + 16, 0);
                TextRenderer.mainFont.draw(g, String.valueOf(itemInfo.count),
                        GameCanvas.wdith - 30, rowY + 17, 1);
                ++index;
            }
        }

        if (this.mode == 1) {
            // The detail page is drawn from the top of the screen, shifted up by scrollPos only.
            g.translate(0, -this.scrollPos);
            int titleLen = TextRenderer.smallFont.width(this.data.title);
            int kindLen = TextRenderer.smallFont.width("( " + this.data.kindName + " )");
            int labelWidth;
            // Text wider than wdith-20 scrolls as a marquee with limit titleLen-(wdith-40) and is
            // drawn from x 20; with wdith 240, a 250-pixel title gets limit 50. Narrower text is
            // drawn centered.
            if (titleLen > GameCanvas.wdith - 20) {
                labelWidth = titleLen - (GameCanvas.wdith - 40);
                advanceScroll(this.titleScroll, labelWidth);
            }

            if (kindLen > GameCanvas.wdith - 20) {
                labelWidth = kindLen - (GameCanvas.wdith - 40);
                advanceScroll(this.detailScroll, labelWidth);
            }

            labelWidth = this.titleScroll.x;
            int kindScroll = this.detailScroll.x;
            if (titleLen > GameCanvas.wdith - 20) {
                TextRenderer.mainFont.draw(g, this.data.title, 20 + labelWidth, 15, 0);
            } else {
                TextRenderer.mainFont.draw(g, this.data.title, GameCanvas.wdith / 2 + 5, 15, 3);
            }

            if (kindLen > GameCanvas.wdith - 20) {
                TextRenderer.mainFont.draw(g, "( " + this.data.kindName + " )", 20 + kindScroll, 35, 0);
            } else {
                TextRenderer.mainFont.draw(g, "( " + this.data.kindName + " )", GameCanvas.wdith / 2, 35, 3);
            }

            // The icon sits beside the title, following the marquee offset when the title scrolls,
            // or just left of the centered title.
            if (this.data.icon != null) {
                if (titleLen > GameCanvas.wdith - 20) {
                    g.drawImage(this.data.icon, 5 + labelWidth, 17, 0);
                } else {
                    g.drawImage(this.data.icon, GameCanvas.wdith / 2 - TextRenderer.mainFont.width(this.data.title) / 2 - 10, 17, 0);
                }
            }

            g.drawImage(Screen.coinImage, GameCanvas.wdith / 2 - 20, 55, 0);
            TextRenderer.mainFont.draw(g, String.valueOf(this.data.count), GameCanvas.wdith / 2 + 2, 56, 0);
            final String progress = Strings.amountLabel() + ": " + this.data.current + "/" + this.data.maximum;
            final String range = Strings.rangeLabel() + ": " + this.data.min + Strings.minUnit() + " - " + this.data.max + Strings.maxUnit();
            final String extra = Strings.extraLabel() + ": " + this.data.extra;
            final String baseLvl = "Level: " + this.data.baseValue + "+" + this.data.bonusPercent + "%";
            TextRenderer.smallFont.draw(g, progress, GameCanvas.wdith / 2, 75, 3);
            TextRenderer.smallFont.draw(g, range, GameCanvas.wdith / 2, 90, 3);
            TextRenderer.smallFont.draw(g, baseLvl, GameCanvas.wdith / 2, 105, 3);
            gfx.setColor(1521982);
            // Draws an outer 110x17 frame and a 108x15 inside; the fill width is
            // 108*bonusPercent/100, so 50 percent fills 54 pixels.
            gfx.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            gfx.setColor(2378093);
            gfx.fillRect(GameCanvas.wdith / 2 - 53, 121, 110 - 2, 15);
            int barWidth = (110 - 2) * this.data.bonusPercent / 100;
            gfx.setColor(16767817);
            gfx.fillRect(GameCanvas.wdith / 2 - 53, 121, barWidth, 15);
            TextRenderer.mainFont.draw(g, this.data.progress + "/" + this.data.capacity,GameCanvas.wdith / 2 + 1, 120, 2);
            TextRenderer.smallFont.draw(g, extra, GameCanvas.wdith / 2, 140, 3);
            String emptyText;
            int entryCount;
            // With no entries, the empty-list text is wrapped to wdith-50 and drawn in 15-pixel
            // lines from y 185.
            if (this.data.entries.length == 0) {
                emptyText = Strings.emptyListText();
                String[] lines = TextRenderer.smallFont.wrap(emptyText, GameCanvas.wdith - 25 - 25);

                for (int line = 0; line < lines.length; ++line) {
                    String text = lines[line];
                    TextRenderer.mainFont.draw(g, text, GameCanvas.wdith / 2, 185 + line * 15, 3);
                }

            } else {
                entryCount = this.data.entries.length;
                // Filled with zeros on each paint.
                int[] remainingSeconds = new int[entryCount];

                for (int entry = 0; entry < this.data.entries.length; ++entry) {
                    // A timer of 0 marks an entry as finished, and its text then stays as last
                    // formatted, as 0.
                    if (this.timers[entry] != 0L) {
                        this.lastTimes[entry] = System.currentTimeMillis() / 1000L;
                        if (this.lastTimes[entry] > this.timers[entry]) {
                            this.timers[entry] = 0L;
                            this.lastTimes[entry] = 0L;
                        }

                        // While a timer runs, elapsed is now minus the end time and so negative,
                        // which makes remaining the seconds left: end 1000 and now 940 give 60. On
                        // the paint that finds the timer expired, both values are 0 and the text
                        // becomes the formatted 0.
                        int elapsed = (int) (this.lastTimes[entry] - this.timers[entry]);
                        remainingSeconds[entry] -= elapsed;
                        this.remainingText[entry] = GameUtil.formatTime(remainingSeconds[entry]);
                    }

                    // Entries are 30 pixels apart from y 165, matching the limit computed in
                    // onEnter.
                    TextRenderer.mainFont.draw(g, this.data.entries[entry], GameCanvas.wdith / 2, 165 + entry * 30, 3);
                    String remaining = Strings.remainingLabel() + ": " + this.remainingText[entry];
                    TextRenderer.smallFont.draw(g, remaining, GameCanvas.wdith / 2, 180 + entry * 30, 3);
                }

            }
        }
        // Translating by the negative of the current translation returns the origin to 0,0, so
        // super.paint draws in unscrolled screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        super.paint(g);
    }

    /**
     * Advances the background scene and takes one updateScroll step.
     */
    @Override
    public final void onLeave() {
        ParallaxScene.updateMovers();
        this.updateScroll();
    }

    /**
     * Keeps the caller's Vector itself, so later changes to it appear in the list, and sends a
     * request for each item's id in list order. The limit is the list's height at 50 per row minus
     * the visible space, and it is not clamped. A short list gives a negative limit: 3 items with
     * hieght 320, rowHeight 20 and headerHeight 20 give 150-268 = -118.
     */
    public final void setItems(byte _kind, Vector items) {
        this.items = items;
        this.kind = _kind;

        for (byte index = 0; index < items.size(); ++index) {
            final HistoryEntry item = (HistoryEntry) items.elementAt(index);
            PacketSender.getInstance().sendShortOrTarget(item.id);
        }

        this.scrollLimit = items.size() * 50 - (GameCanvas.hieght - (Screen.rowHeight + Screen.headerHeight) - 12);
    }
    public String name;
}
