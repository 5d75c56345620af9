/*
 * Shows either a scrolling list of entries, 50 pixels a row, or one entry's detail page, chosen by
 * the mode given at construction. In list mode setItems stores the entries, asks the server for
 * each by id and sets the scroll limit, while onEnter installs the select, back and menu commands
 * and resets the selection. In detail mode data must be set before onEnter, which requests that
 * entry, arms one countdown per effect and computes its own limit. Input only moves scrollTarget
 * within [0, scrollMax]; updateScroll eases scrollOffset toward it, and paint draws at
 * scrollOffset while stepping the marquee boxes.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * List of entries (mode 0) or the detail page of one entry (mode 1), with eased scrolling and
 * marquee text.
 */
public final class ClanScreen extends BaseScreen
{
    static boolean menuPending;
    public static ClanScreen clanList;
    public static ClanScreen clanDetail;
    public static boolean fromMenu;
    public static boolean fromList;
    /**
     * Entries of type ListEntry, replaced whole by setItems; while empty, list-mode input is
     * skipped.
     */
    Vector items;
    /**
     * Index of the highlighted row, kept inside the list by the wrap and clamp steps in
     * handleInput.
     */
    public int selected;
    /**
     * Pixel position the view is easing toward, measured from the top of the content.
     */
    private int scrollTarget;
    /**
     * Pixel offset the content is drawn at; it moves toward scrollTarget in updateScroll, or jumps
     * there at the list's first and last rows.
     */
    private int scrollOffset;
    /**
     * Leftover sixteenths of a pixel carried between updateScroll calls; the mask keeps it in
     * 0..15.
     */
    private int scrollFrac;
    private int scrollDelta;
    /**
     * Largest scroll allowed; setItems sets it for the list and onEnter sets it for the detail
     * page, where it is clamped at 0.
     */
    private int scrollMax;
    private int mode;
    public ListEntry data;
    /**
     * Per-effect deadline in seconds since the epoch, or 0 once that effect has expired.
     */
    private long[] deadlines;
    /**
     * Holds milliseconds when set in onEnter, then the current time in seconds once paint runs.
     */
    private long[] startTimes;
    /**
     * Last formatted remaining time for each effect, still drawn after its deadline is cleared.
     */
    private String[] remainingText;
    /**
     * Marquee state: x is the text's offset in pixels and y its step, +1 or -1.
     */
    private Box nameAnim;
    private Box itemNameAnim;
    private Box itemInfoAnim;
    private Box detailAnim;
    public byte kind;
    private int touchStartScroll;
    private boolean touching;
    
    /**
     * Each marquee box starts at offset 0 stepping +1, so overflowing text first drifts right.
     */
    public ClanScreen(final int mode) {
        this.items = new Vector();
        this.nameAnim = new Box(0, 1);
        this.itemNameAnim = new Box(0, 1);
        this.itemInfoAnim = new Box(0, 1);
        this.detailAnim = new Box(0, 1);
        this.touchStartScroll = 0;
        this.touching = false;
        this.mode = mode;
    }
    
    // Moves a text offset back and forth so that text wider than the screen scrolls.
    private static Box stepMarquee(final Box box, final int n) {
        // The offset drifts right until it passes 5, then left until it is more than n below 0:
        // with n 30 it runs 1 to 6, down to -31, back up to 6, and so on.
        box.x += box.y;
        if (box.y == -1 && Math.abs(box.x) > n) {
            box.y = -box.y;
        }
        if (box.y == 1 && box.x > 5) {
            box.y = -box.y;
        }
        return box;
    }
    
    @Override
    public final void updateScroll() {
        // Eases toward the target in 1/16 fixed point: gap 10 adds 40 to the fraction, moving 2
        // pixels and keeping 8.
        if (this.scrollOffset != this.scrollTarget) {
            // Negative gaps work too, because the right shift floors and the mask keeps the
            // fraction positive: a gap of -10 gives -40, moves 3 pixels up and keeps 8.
            this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
            this.scrollFrac += this.scrollDelta;
            this.scrollOffset += this.scrollFrac >> 4;
            this.scrollFrac &= 0xF;
        }
    }
    
    @Override
    public final void onEnter(final BaseScreen c) {
        super.onEnter(c);
        if (this.mode == 0) {
            // The list's left command selects the highlighted entry and the right one goes back to
            // the menu.
            this.leftCommand = new MenuItem(Strings.selectLabel(), new SelectClanAction(this));
            this.rightCommand = new MenuItem(Strings.backLabel(), new ReturnToMenuAction());
            this.centerCommand = new MenuItem("Menu", new ClanListMenuAction(this));
        }
        // Detail mode asks the server for this entry by id and sets up per-effect countdowns.
        if (this.mode == 1) {
            // Detail mode dereferences data here, so data has to be assigned before entering.
            MessageSender.getInstance().sendShortCmd115(this.data.id);
            this.centerCommand = new MenuItem("Menu", new ClanMenuAction(this));
            this.rightCommand = new MenuItem(Strings.backLabel(), new ForwardToActiveMenuAction());
        }
        if (this.mode == 1) {
            // Paint indexes these arrays by data.effects, so effects can be no longer than
            // effectSeconds.
            this.startTimes = new long[this.data.effectSeconds.length];
            this.deadlines = new long[this.data.effectSeconds.length];
            this.remainingText = new String[this.data.effectSeconds.length];
            for (int i = 0; i < this.data.effectSeconds.length; ++i) {
                this.startTimes[i] = System.currentTimeMillis();
                // Deadlines are kept in whole seconds since the epoch.
                this.deadlines[i] = System.currentTimeMillis() / 1000L + this.data.effectSeconds[i];
            }
            // 165 is where the effect rows begin and each row takes 30; clamped at 0 when
            // everything fits.
            this.scrollMax = 165 + this.data.effects.length * 30 - (GameCanvas.hieght - BaseScreen.footerHeight - 25);
            if (this.scrollMax < 0) {
                this.scrollMax = 0;
            }
        }
        else {
            // The selection restarts at the first row, but scrollOffset is kept, so the view eases
            // back to the top.
            this.selected = 0;
            this.scrollTarget = 0;
        }
    }
    
    @Override
    public final void handleInput() {
        super.handleInput();
        if (this.mode == 1) {
            // Each released key moves the detail page 20 pixels, held within [0, scrollMax].
            if (GameCanvas.keyReleased[8]) {
                new StringBuffer("[dh] cmyLim= ").append(this.scrollMax);
                this.scrollTarget += 20;
                if (this.scrollTarget > this.scrollMax) {
                    this.scrollTarget = this.scrollMax;
                }
            }
            if (GameCanvas.keyReleased[2]) {
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }
            if (GameCanvas.onTouch) {
                if (!this.touching) {
                    // The first touching frame records where the view stood, so the drag moves
                    // relative to that point.
                    this.touchStartScroll = this.scrollOffset;
                    this.touching = true;
                }
                // Drag distance is xTouch minus yTouch, added to the offset captured when the
                // touch began.
                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.scrollMax) {
                    this.scrollTarget = this.scrollMax;
                }
            }
            if (GameCanvas.onClick) {
                // A click ends the drag, so the next touch records a fresh starting offset.
                this.touching = false;
            }
        }
        if (this.mode == 0 && this.items.size() > 0) {
            if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
                if (GameCanvas.inputKey[8]) {
                    // Clearing the key consumes it, so one press moves exactly one row.
                    GameCanvas.inputKey[8] = false;
                    this.selected++;
                    // Down and up wrap around, and both reset the marquee so the new item's text
                    // starts aligned.
                    if (this.selected == this.items.size()) {
                        this.selected = 0;
                    }
                    this.itemNameAnim.x = 0;
                    this.itemInfoAnim.x = 0;
                }
                else {
                    GameCanvas.inputKey[2] = false;
                    this.selected--;
                    if (this.selected < 0) {
                        this.selected = this.items.size() - 1;
                    }
                    this.itemNameAnim.x = 0;
                    this.itemInfoAnim.x = 0;
                }
                // Rows are 50 pixels high; the target keeps the selected row near the list anchor,
                // clamped to [0, scrollMax].
                this.scrollTarget = this.selected * 50 - (GameCanvas.halfHeight - BaseScreen.headerHeight * 2);
                // For example, row 5 with halfHeight 160 and headerHeight 25 gives 250 - 110 = 140
                // before clamping.
                if (this.scrollTarget > this.scrollMax) {
                    this.scrollTarget = this.scrollMax;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                // At the first or last row the view jumps instead of easing, so wrapping does not
                // scroll through the whole list.
                if (this.selected == this.items.size() - 1 || this.selected == 0) {
                    this.scrollOffset = this.scrollTarget;
                }
            }
            // Unlike detail mode, this clamps to scrollMax first and to 0 second, so a negative
            // scrollMax from setItems still ends at 0.
            if (GameCanvas.onTouch) {
                if (!this.touching) {
                    this.touchStartScroll = this.scrollOffset;
                    this.touching = true;
                }
                this.scrollTarget = this.touchStartScroll + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget > this.scrollMax) {
                    this.scrollTarget = this.scrollMax;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }
            if (GameCanvas.onClick) {
                this.touching = false;
                final int drag = GameCanvas.xTouch - GameCanvas.yTouch;
                // A tap counts only inside the list area and with under 10 pixels of drag, so a
                // scroll is not read as a selection.
                if (GameCanvas.checkClick(0, BaseScreen.headerHeight, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.headerHeight * 2) && Math.abs(drag) < 10) {
                    // Row under the tap: scroll plus tap y minus header, over the 50-pixel row
                    // height.
                    final int selected = (this.scrollTarget + GameCanvas.yTouch - BaseScreen.headerHeight) / 50;
                    // Tapping the row already selected runs its action; tapping another row only
                    // selects it.
                    if (selected == this.selected) {
                        // The row is found from scrollTarget: with target 100, tap y 180 and
                        // header 25, (100 + 180 - 25) / 50 is row 5. When both are present, the
                        // left command is run rather than the center one.
                        if (this.leftCommand != null) {
                            this.leftCommand.action.execute();
                        }
                        else if (this.centerCommand != null) {
                            this.centerCommand.action.execute();
                        }
                    }
                    // The tapped index is clamped into the item range.
                    if ((this.selected = selected) < 0) {
                        // A tap above the content gives a negative index and one below the last
                        // row gives an index at or past the size; both snap to the nearest row.
                        this.selected = 0;
                    }
                    if (this.selected >= this.items.size()) {
                        this.selected = this.items.size() - 1;
                    }
                }
            }
        }
    }
    
    @Override
    public final void paint(final Graphics g) {
        // The full-screen clip is restored before backgrounds and title are drawn.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(g);
        IconBanner.drawBackground(g);
        if (this.mode == 0) {
            // The title is drawn before any translation, so it stays fixed while rows scroll.
            TextRenderer.titleFont.drawString(g, Strings.listTitle(), GameCanvas.wdith / 2, 3, 3);
            g.translate(0, 5 + BaseScreen.headerHeight);
            g.translate(0, -this.scrollOffset);
            // Top edge of the current row in translated coordinates, advanced by 50 per row.
            int n = 0;
            for (int i = 0; i < this.items.size(); ++i) {
                // The clip moves with the scroll because the origin was translated by
                // -scrollOffset.
                g.setClip(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.headerHeight * 2 - 5 + this.scrollOffset);
                if (i == this.selected) {
                    g.setColor(16765440);
                    // Filling 49 of each 50-pixel row leaves a one-pixel gap between highlights.
                    g.fillRect(0, n, GameCanvas.wdith, 49);
                }
                final ListEntry listEntry = (ListEntry) this.items.elementAt(i);
                if (listEntry.icon != null) {
                    g.drawImage(listEntry.icon, 4, n + 1, 0);
                }
                int nameOffset = 0;
                int infoOffset = 0;
                final int nameWidth = TextRenderer.smallFont.getWidth(listEntry.name);
                final int infoWidth = TextRenderer.smallFont.getWidth(String.valueOf(Strings.infoLabel()) + ": " + listEntry.info);
                // Only the selected row animates, and only text wider than the row's space
                // scrolls.
                if (i == this.selected) {
                    if (nameWidth > GameCanvas.wdith - 30) {
                        // The overflow is the marquee's swing range: a name 200 wide on a 176-wide
                        // screen overflows by 200 - 146 = 54.
                        stepMarquee(this.itemNameAnim, nameWidth - (GameCanvas.wdith - 30));
                    }
                    // Rows that are not selected draw at offset 0; the shared boxes are reset
                    // whenever the selection changes.
                    nameOffset = this.itemNameAnim.x;
                    if (infoWidth > GameCanvas.wdith - 20) {
                        stepMarquee(this.itemInfoAnim, infoWidth - (GameCanvas.wdith - 20));
                    }
                    infoOffset = this.itemInfoAnim.x;
                }
                final String name = listEntry.name;
                final String levelText = "Level: " + listEntry.level + "+" + listEntry.levelPercent + "%";
                final String infoText = String.valueOf(Strings.infoLabel()) + ": " + listEntry.info;
                // Clipping from x 20 cuts the scrolling name before it reaches the icon drawn at x
                // 4.
                g.setClip(20, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.headerHeight * 2 - 5 + this.scrollOffset);
                // Within a row the name sits at n, the info line at n + 17 and the level line at n
                // + 34.
                TextRenderer.mainFont.drawString(g, name, 20 + nameOffset, n, 0);
                g.setClip(5, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.headerHeight * 2 - 5 + this.scrollOffset);
                TextRenderer.smallFont.drawString(g, levelText, 7, n + 34, 0);
                g.setClip(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.headerHeight * 2 - 5 + this.scrollOffset);
                TextRenderer.smallFont.drawString(g, infoText, infoOffset + 7, n + 17, 0);
                // The price icon sits 25 pixels from the right edge, with the number
                // right-anchored 5 pixels to its left.
                g.drawImage(BaseScreen.priceIcon, GameCanvas.wdith - 25, n + 16, 0);
                TextRenderer.mainFont.drawString(g, String.valueOf(listEntry.price), GameCanvas.wdith - 30, n + 17, 1);
                n += 50;
            }
        }
        if (this.mode == 1) {
            // The detail page has no header offset; the whole page scrolls from y 0.
            g.translate(0, -this.scrollOffset);
            final int nameWidth = TextRenderer.smallFont.getWidth(this.data.name);
            final int subtitleWidth = TextRenderer.smallFont.getWidth("( " + this.data.subtitle + " )");
            if (nameWidth > GameCanvas.wdith - 20) {
                stepMarquee(this.nameAnim, nameWidth - (GameCanvas.wdith - 20 * 2));
            }
            if (subtitleWidth > GameCanvas.wdith - 20) {
                stepMarquee(this.detailAnim, subtitleWidth - (GameCanvas.wdith - 20 * 2));
            }
            final int nameOffset = this.nameAnim.x;
            final int subtitleOffset = this.detailAnim.x;
            // Overflowing text is drawn left-anchored at 20 plus its offset, and text that fits is
            // centred.
            if (nameWidth > GameCanvas.wdith - 20) {
                TextRenderer.mainFont.drawString(g, this.data.name, 20 + nameOffset, 15, 0);
            }
            else {
                TextRenderer.mainFont.drawString(g, this.data.name, GameCanvas.wdith / 2 + 5, 15, 3);
            }
            if (subtitleWidth > GameCanvas.wdith - 20) {
                TextRenderer.mainFont.drawString(g, "( " + this.data.subtitle + " )", subtitleOffset + 20, 35, 0);
            }
            else {
                TextRenderer.mainFont.drawString(g, "( " + this.data.subtitle + " )", GameCanvas.wdith / 2, 35, 3);
            }
            if (this.data.icon != null) {
                final int mainNameWidth = TextRenderer.mainFont.getWidth(this.data.name);
                if (nameWidth > GameCanvas.wdith - 20) {
                    // The icon follows the marquee offset, or sits 10 pixels left of the centred
                    // name, whose width is measured in the main font.
                    g.drawImage(this.data.icon, nameOffset + 5, 17, 0);
                }
                else {
                    g.drawImage(this.data.icon, GameCanvas.wdith / 2 - mainNameWidth / 2 - 10, 17, 0);
                }
            }
            g.drawImage(BaseScreen.priceIcon, GameCanvas.wdith / 2 - 20, 55, 0);
            TextRenderer.mainFont.drawString(g, String.valueOf(this.data.price), GameCanvas.wdith / 2 + 2, 56, 0);
            final String valueText = String.valueOf(Strings.valueLabel()) + ": " + this.data.value + "/" + this.data.maxValue;
            final String rangeText = String.valueOf(Strings.rangeLabel()) + ": " + this.data.rangeFrom + Strings.rangeFromSuffix() + " - " + this.data.rangeTo + Strings.rangeToSuffix();
            final String levelText = "Level: " + this.data.level + "+" + this.data.levelPercent + "%";
            final String extraText = String.valueOf(Strings.extraInfoLabel()) + ": " + this.data.extraInfo;
            // Fixed rows sit at y 75, 90 and 105, the bar at 120, the extra line at 140, and
            // effects start at 165.
            TextRenderer.smallFont.drawString(g, valueText, GameCanvas.wdith / 2, 75, 3);
            TextRenderer.smallFont.drawString(g, rangeText, GameCanvas.wdith / 2, 90, 3);
            TextRenderer.smallFont.drawString(g, levelText, GameCanvas.wdith / 2, 105, 3);
            g.setColor(1521982);
            // An outer 110 by 17 rectangle frames an inner 108 by 15 one, inset by one pixel.
            g.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            g.setColor(2378093);
            g.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);
            // Bar is 108 pixels at 100 percent: 50 percent fills 54.
            final int n5 = this.data.levelPercent * 108;
            g.setColor(16767817);
            final int n6 = GameCanvas.wdith / 2;
            // The fill starts at the inner left edge, wdith / 2 - 53.
            g.fillRect(n6 + -53, 121, n5 / 100, 15);
            TextRenderer.mainFont.drawString(g, String.valueOf(this.data.progress) + "/" + this.data.progressMax, GameCanvas.wdith / 2 + 1, 120, 2);
            TextRenderer.smallFont.drawString(g, extraText, GameCanvas.wdith / 2, 140, 3);
            // An empty effect list shows a wrapped notice in place of the effect rows.
            if (this.data.effects.length == 0) {
                final String[] lines = TextRenderer.smallFont.wrapText(Strings.noEffectsText(), GameCanvas.wdith - 50);
                for (int j = 0; j < lines.length; ++j) {
                    TextRenderer.mainFont.drawString(g, lines[j], GameCanvas.wdith / 2, 185 + j * 15, 3);
                }
            }
            else {
                // Every slot starts at 0 each frame, so the subtraction leaves deadline minus now:
                // deadline 1000 and now 940 give 60 seconds.
                int[] remaining = new int[this.data.effects.length];
                for (int k = 0; k < this.data.effects.length; ++k) {
                    // A deadline of 0 marks an expired effect; its last text is still drawn but no
                    // longer updated.
                    if (this.deadlines[k] != 0L) {
                        // startTimes is reused here to hold the current time in seconds.
                        this.startTimes[k] = System.currentTimeMillis() / 1000L;
                        // Once now passes the deadline both values are zeroed, so this frame
                        // formats 0 and later frames skip the update.
                        if (this.startTimes[k] > this.deadlines[k]) {
                            this.deadlines[k] = 0L;
                            this.startTimes[k] = 0L;
                        }
                        remaining[k] -= this.startTimes[k] - this.deadlines[k];
                        this.remainingText[k] = GameUtils.formatDuration(remaining[k]);
                    }
                    // Each effect takes 30 pixels: its text at 165 + 30k and its remaining time 15
                    // below, matching the 30 per row used for scrollMax.
                    TextRenderer.mainFont.drawString(g, this.data.effects[k], GameCanvas.wdith / 2, 165 + k * 30, 3);
                    TextRenderer.smallFont.drawString(g, String.valueOf(Strings.remainingLabel()) + ": " + this.remainingText[k], GameCanvas.wdith / 2, k * 30 + 180, 3);
                }
            }
        }
        // Undoes this frame's translations so the base paint draws in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // The base paint draws the commands after the translation has been undone.
        super.paint(g);
    }
    
    @Override
    public final void onExit() {
        // Leaving refreshes the banner sprites and runs one more easing step.
        IconBanner.updateSprites();
        this.updateScroll();
    }
    
    public final void setItems(final byte kind, final Vector items) {
        this.items = items;
        // The limit below is rows times 50 minus the visible height less 12: 8 rows with height
        // 320, header 25 and footer 30 give 400 - 253 = 147. The selection is not reset here;
        // onEnter resets it in list mode.
        this.kind = kind;
        // Requests details for every entry id.
        for (int b = 0; b < this.items.size(); ++b) {
            // An empty list sends no requests.
            MessageSender.getInstance().sendShortCmd115(((ListEntry) this.items.elementAt(b)).id);
        }
        // scrollMax can be negative when every row fits.
        this.scrollMax = this.items.size() * 50 - (GameCanvas.hieght - (BaseScreen.headerHeight + BaseScreen.footerHeight) - 12);
    }
}
