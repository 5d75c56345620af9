/*
 * Screen for levels that has two modes, chosen at construction. In mode 0 it lists Episode entries
 * from setItems as 50 px rows. In mode 1 it shows one episode's stats, bonus bar and per-item
 * countdowns. onEnter installs the soft-key commands for the mode and, in mode 1, computes unlock
 * deadlines and the scroll limit. tick turns key presses and touch drags into a clamped
 * scrollTarget (and, in mode 0, a selection), updateScroll eases scrollOffset toward it, and
 * render translates by scrollOffset to draw the content. Text too wide for the screen is shown as
 * a marquee through Region offsets that advance steps on each render.
 */
package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LevelScreen
extends BaseScreen {

    /**
     * Index into items of the highlighted row in mode 0; tick keeps it in 0..items.size()-1 by
     * wrapping and clamping.
     */
    public int selected;
    /**
     * Scroll position, in pixels, that input asks for; tick clamps it to maxScroll and 0.
     */
    private int scrollTarget;
    /**
     * Scroll position actually drawn; render translates by its negation.
     */
    private int scrollOffset;
    /**
     * Sixteenths of a pixel carried between easing steps; after updateScroll it is always 0..15.
     */
    private int scrollRemainder;
    /**
     * Last easing step: four times the gap, in sixteenths of a pixel.
     */
    private int scrollStep;
    /**
     * Largest scrollTarget allowed: content height less the visible height, set by setItems for
     * mode 0 and by onEnter for mode 1.
     */
    private int maxScroll;
    /**
     * 0 for the episode list, 1 for a single episode's detail; set only by the constructor.
     */
    private int mode;
    /**
     * Episode shown in mode 1; it must be set before onEnter, which reads its id and arrays.
     */
    public Episode episode;
    public byte kind;
    /**
     * scrollOffset captured when a touch drag begins; the drag distance is added to it.
     */
    private int dragStart;
    /**
     * True while a touch drag is under way, so dragStart is taken only on its first frame.
     */
    private boolean scrolling;
    /**
     * Episode objects, one per 50 px row in mode 0.
     */
    Vector items;
    /**
     * Per item, the unlock moment in seconds since the epoch, or 0 once its countdown has ended.
     */
    private long[] unlockTimes;
    private long[] nowTimes;
    /**
     * Per item, the last formatted remaining time; it keeps its text after the countdown stops.
     */
    private String[] timeTexts;
    /**
     * Marquee offsets: scrollAnim and detailScroll for the mode 1 name and bracketed alternate
     * name, itemNameScroll and valueScroll for the selected list row's name and time line.
     */
    private Region scrollAnim;
    private Region itemNameScroll;
    private Region valueScroll;
    private Region detailScroll;

    public static LevelScreen current;
    public static LevelScreen last;
    public static boolean changed;
    public static boolean ready;

    /**
     * The argument selects the mode: 0 for the list, 1 for the detail; onEnter, tick and render
     * branch on it.
     */
    public LevelScreen(int n) {
        this.items = new Vector();
        this.scrollAnim = new Region(0, 1);
        this.itemNameScroll = new Region(0, 1);
        this.valueScroll = new Region(0, 1);
        this.detailScroll = new Region(0, 1);
        this.dragStart = 0;
        this.scrolling = false;
        this.mode = n;
    }

    // Moves a marquee offset one step and reverses its direction at the ends of its range.
    private static Region advance(Region region, int n) {
        int posX = region.posX;
        int posY = region.posY;
        region.posX = posX + posY;
        int posX2 = region.posX;
        // Moving left, the offset turns once it passes -n; moving right, once it passes 5. With n
        // 54 it runs down to -55, turns, climbs to 6 and turns again.
        if (region.posY == -1 && Math.abs(posX2) > n) {
            region.posY = -region.posY;
        }
        if (region.posY == 1 && region.posX > 5) {
            region.posY = -region.posY;
        }
        return region;
    }

    // Eases the visible offset towards the target, keeping the fractional remainder in 1/16 steps.
    @Override
    public final void updateScroll() {
        if (this.scrollOffset != this.scrollTarget) {
            // The gap is scaled by 4 and divided by 16, so each step covers a quarter of the
            // remaining gap. From offset 0 to target 100: 400 / 16 moves 25 px; next, 300 gives 18
            // px with 12 carried. For a negative gap the arithmetic shift rounds down and the mask
            // still leaves 0..15.
            this.scrollStep = this.scrollTarget - this.scrollOffset << 2;
            int n = this.scrollRemainder + this.scrollStep;
            this.scrollOffset += n >> 4;
            this.scrollRemainder = n & 15;
        }
    }

    @Override
    public final void onEnter(BaseScreen baseScreen) {
        super.onEnter(baseScreen);
        // List mode installs select, back and Menu commands.
        if (this.mode == 0) {
            this.leftCommand = new MenuCommand(Strings.selectLabel(), new SelectItemAction(this));
            this.rightCommand = new MenuCommand(Strings.backLabel(), new FromMenuConfirmAction());
            this.centerCommand = new MenuCommand("Menu", new OpenAction(this));
        }
        if (this.mode == 1) {
            // Reports the shown episode's id through ServerMessenger when the detail opens.
            ServerMessenger.getInstance().sendItemId(this.episode.id);
            this.centerCommand = new MenuCommand("Menu", new StartAction(this));
            this.rightCommand = new MenuCommand(Strings.backLabel(), new NotifyAction());
        }
        if (this.mode == 1) {
            // The arrays are sized by unlockDelays, but render indexes them by itemNames, so
            // itemNames must not be longer than unlockDelays.
            this.nowTimes = new long[this.episode.unlockDelays.length];
            this.unlockTimes = new long[this.episode.unlockDelays.length];
            this.timeTexts = new String[this.episode.unlockDelays.length];
            for (int i = 0; i < this.episode.unlockDelays.length; ++i) {
                this.nowTimes[i] = System.currentTimeMillis();
                // Deadline in whole seconds: the current time plus that item's delay.
                this.unlockTimes[i] = System.currentTimeMillis() / 1000 + (long)this.episode.unlockDelays[i];
            }
            // Item rows are 30 px apart from y 165, as render lays them out; the visible height
            // subtracts bottomMargin and 25. For 4 items, a 320 px screen and bottomMargin 40: 285
            // - 255 = 30.
            this.maxScroll = this.episode.itemNames.length * 30 + 165 - (GameCanvas.hieght - BaseScreen.bottomMargin - 25);
            if (this.maxScroll < 0) {
                this.maxScroll = 0;
            }
        } else {
            // The list starts at its first row again; scrollOffset is left to ease back toward 0.
            this.selected = 0;
            this.scrollTarget = 0;
        }
    }

    @Override
    public final void tick() {
        super.tick();
        if (this.mode == 1) {
            // keyReleased index 8 scrolls down and index 2 scrolls up, 20 px each, clamped to the
            // range.
            if (GameCanvas.keyReleased[8]) {
                new StringBuffer("[dh] cmyLim= ").append(this.maxScroll);
                this.scrollTarget += 20;
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.keyReleased[2]) {
                this.scrollTarget -= 20;
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
            }
            if (GameCanvas.onTouch) {
                // The first touch frame fixes the starting offset; later frames recompute the
                // target from it instead of accumulating.
                if (!this.scrolling) {
                    this.dragStart = this.scrollOffset;
                    this.scrolling = true;
                }
                // The difference between GameCanvas.xTouch and GameCanvas.yTouch serves as the
                // drag distance added to the start.
                this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.onClick) {
                this.scrolling = false;
            }
        }
        if (this.mode == 0 && this.items.size() > 0) {
            // 8 and 2 index inputKey for moving down and up.
            int n = 8;
            int n2 = 2;
            if (GameCanvas.inputKey[n]) {
                // Clearing the flag consumes the press, so one press moves one row.
                GameCanvas.inputKey[n] = false;
                ++this.selected;
                if (this.selected == this.items.size()) {
                    // Past the last row the selection wraps to the first; below 0 it wraps to the
                    // last.
                    this.selected = 0;
                }
                // Marquees restart from 0, so the newly selected row's text begins at its left
                // edge.
                this.itemNameScroll.posX = 0;
                this.valueScroll.posX = 0;
                // Rows are 50 px tall, and the selected row is kept near the bottom of the view.
                // For example, with selected 6, viewHeight 300 and topMargin 40, the target is 350
                // - 220 = 130.
                this.scrollTarget = 50 * (this.selected + 1) - (GameCanvas.hieght - BaseScreen.topMargin * n2);
                // Clamping to maxScroll before 0 leaves the target at 0 when a short list makes
                // maxScroll negative.
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                // On reaching the first or last row the view jumps there instead of easing, which
                // covers a wrap across the whole list.
                if (this.selected == this.items.size() - 1 || this.selected == 0) {
                    this.scrollOffset = this.scrollTarget;
                }
            } else if (GameCanvas.inputKey[n2]) {
                GameCanvas.inputKey[n2] = false;
                --this.selected;
                if (this.selected < 0) {
                    this.selected = this.items.size() - 1;
                }
                this.itemNameScroll.posX = 0;
                this.valueScroll.posX = 0;
                // Same placement rule as for the down key.
                this.scrollTarget = 50 * (this.selected + 1) - (GameCanvas.hieght - BaseScreen.topMargin * n2);
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.selected == this.items.size() - 1 || this.selected == 0) {
                    this.scrollOffset = this.scrollTarget;
                }
            }
            if (GameCanvas.onTouch) {
                if (!this.scrolling) {
                    this.dragStart = this.scrollOffset;
                    this.scrolling = true;
                }
                this.scrollTarget = this.dragStart + (GameCanvas.xTouch - GameCanvas.yTouch);
                if (this.scrollTarget < 0) {
                    this.scrollTarget = 0;
                }
                if (this.scrollTarget > this.maxScroll) {
                    this.scrollTarget = this.maxScroll;
                }
            }
            if (GameCanvas.onClick) {
                this.scrolling = false;
                // A release that moved under 10 px and falls inside the list area counts as a tap.
                int dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;
                if (GameCanvas.checkClick(0, BaseScreen.topMargin, GameCanvas.wdith, GameCanvas.hieght - BaseScreen.topMargin * 2) && Math.abs(dragDistance) < 10) {
                    // Row under the tap, in content coordinates. With scrollTarget 100, yTouch 140
                    // and topMargin 40: 200 / 50 = row 4.
                    int tappedRow = (this.scrollTarget + GameCanvas.yTouch - BaseScreen.topMargin) / 50;
                    // Tapping the row that is already selected runs the left command, or the
                    // centre command if there is none; tapping another row only selects it.
                    if (tappedRow == this.selected) {
                        if (this.leftCommand != null) {
                            this.leftCommand.action.run();
                        } else if (this.centerCommand != null) {
                            this.centerCommand.action.run();
                        }
                    }
                    this.selected = tappedRow;
                    // Taps above the first row or below the last are clamped to a valid index.
                    if (this.selected < 0) {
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
    public final void render(Graphics graphics) {
        // n is the text indent, n2 the gap below the top margin, n3 zero.
        int n = 20;
        int n2 = 5;
        int n3 = 0;
        graphics.setClip(n3, n3, GameCanvas.wdith, GameCanvas.hieght);
        Background.draw(graphics);
        SceneryRenderer.drawBackground(graphics);
        if (this.mode == 0) {
            TextRenderer.titleFont.draw(graphics, Strings.levelTitle(), GameCanvas.wdith / 2, 3, 3);
            // After these two translations, row y values are content coordinates, so each clip
            // starts at scrollOffset to match the visible area.
            graphics.translate(n3, BaseScreen.topMargin + n2);
            graphics.translate(n3, -this.scrollOffset);
            int rowY = n3;
            for (int i = n3; i < this.items.size(); ++i) {
                graphics.setClip(n3, this.scrollOffset, GameCanvas.wdith, this.scrollOffset + GameCanvas.hieght - BaseScreen.topMargin * 2 - n2);
                if (i == this.selected) {
                    graphics.setColor(16765440);
                    // 49 px leaves a one-pixel gap between 50 px rows.
                    graphics.fillRect(n3, rowY, GameCanvas.wdith, 49);
                }
                Episode episode = (Episode)this.items.elementAt(i);
                if (episode.icon != null) {
                    graphics.drawImage(episode.icon, 4, rowY + 1, n3);
                }
                int nameWidth = TextRenderer.labelFont.width(episode.name);
                TextRenderer font = TextRenderer.labelFont;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(Strings.timeLabel());
                stringBuilder.append(": ");
                stringBuilder.append(episode.detail);
                int timeWidth = font.width(stringBuilder.toString());
                int timeScrollX = n3;
                int nameScrollX = n3;
                // Only the selected row's marquees advance, once per render; other rows draw at
                // offset 0.
                if (i == this.selected) {
                    Region region;
                    // The name's overflow past wdith-30 bounds its marquee swing; the time line
                    // measures against wdith-20.
                    if (nameWidth > GameCanvas.wdith - 30) {
                        region = this.itemNameScroll;
                        LevelScreen.advance(region, nameWidth - (GameCanvas.wdith - 30));
                    }
                    nameScrollX = this.itemNameScroll.posX;
                    if (timeWidth > GameCanvas.wdith - 20) {
                        region = this.valueScroll;
                        LevelScreen.advance(region, timeWidth - (GameCanvas.wdith - 20));
                    }
                    timeScrollX = this.valueScroll.posX;
                }
                String name = episode.name;
                String levelText = new StringBuilder().append("Level: ").append(episode.levelBase).append("+").append(episode.levelBonus).append("%").toString();
                StringBuilder stringBuilder2 = new StringBuilder();
                stringBuilder2.append(Strings.timeLabel());
                stringBuilder2.append(": ");
                stringBuilder2.append(episode.detail);
                String timeText = stringBuilder2.toString();
                // Each text gets its own left clip edge: 20 for the name, so a scrolled name is
                // cut at its indent, 5 for the level line and 0 for the time line.
                graphics.setClip(n, this.scrollOffset, GameCanvas.wdith, this.scrollOffset + GameCanvas.hieght - BaseScreen.topMargin * 2 - n2);
                TextRenderer.textFont.draw(graphics, name, nameScrollX + n, rowY, n3);
                graphics.setClip(n2, this.scrollOffset, GameCanvas.wdith, this.scrollOffset + GameCanvas.hieght - BaseScreen.topMargin * 2 - n2);
                // Within a row the name sits at 0, the time at 17 and the level at 34 px.
                TextRenderer.labelFont.draw(graphics, levelText, 7, rowY + 34, n3);
                graphics.setClip(n3, this.scrollOffset, GameCanvas.wdith, this.scrollOffset + GameCanvas.hieght - BaseScreen.topMargin * 2 - n2);
                TextRenderer.labelFont.draw(graphics, timeText, timeScrollX + 7, rowY + 17, n3);
                graphics.drawImage(BaseScreen.arrowIcon, GameCanvas.wdith - 25, rowY + 16, n3);
                TextRenderer.textFont.draw(graphics, String.valueOf(episode.count), GameCanvas.wdith - 30, rowY + 17, 1);
                rowY += 50;
            }
        }
        if (this.mode == 1) {
            // Detail content is drawn under scrollOffset with no top margin.
            graphics.translate(n3, -this.scrollOffset);
            int nameWidth = TextRenderer.labelFont.width(this.episode.name);
            TextRenderer font = TextRenderer.labelFont;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("( ");
            stringBuilder.append(this.episode.altName);
            stringBuilder.append(" )");
            int altNameWidth = font.width(stringBuilder.toString());
            int iconNameWidth = n3;
            int n13 = n3;
            // Overflow is tested against wdith-20, but the swing range uses wdith-40, so the
            // marquee travels 20 px beyond the overflow.
            if (nameWidth > GameCanvas.wdith - n) {
                Region region;
                region = this.scrollAnim;
                LevelScreen.advance(region, nameWidth - (GameCanvas.wdith - 40));
            }
            if (altNameWidth > GameCanvas.wdith - n) {
                Region region;
                region = this.detailScroll;
                LevelScreen.advance(region, altNameWidth - (GameCanvas.wdith - 40));
            }
            int nameScrollX = this.scrollAnim.posX;
            int altNameScrollX = this.detailScroll.posX;
            // Long text is drawn at the marquee offset plus 20; text that fits is drawn at the
            // centre with anchor 3.
            if (nameWidth > GameCanvas.wdith - n) {
                TextRenderer.textFont.draw(graphics, this.episode.name, nameScrollX + n, 15, n3);
            } else {
                TextRenderer.textFont.draw(graphics, this.episode.name, GameCanvas.wdith / 2 + 5, 15, 3);
            }
            if (altNameWidth > GameCanvas.wdith - n) {
                TextRenderer.textFont.draw(graphics, "( " + this.episode.altName + " )", altNameScrollX + n, 35, n3);
            } else {
                TextRenderer.textFont.draw(graphics, "( " + this.episode.altName + " )", GameCanvas.wdith / 2, 35, 3);
            }
            if (this.episode.icon != null) {
                iconNameWidth = TextRenderer.textFont.width(this.episode.name);
                if (nameWidth > GameCanvas.wdith - n) {
                    graphics.drawImage(this.episode.icon, nameScrollX + 5, 17, n3);
                } else {
                    // The icon is placed left of the centred name: half the name's textFont width
                    // plus 10 px from the centre.
                    graphics.drawImage(this.episode.icon, GameCanvas.wdith / 2 - iconNameWidth / 2 - 10, 17, n3);
                }
            }
            graphics.drawImage(BaseScreen.arrowIcon, GameCanvas.wdith / 2 - n, 55, n3);
            TextRenderer.textFont.draw(graphics, String.valueOf(this.episode.count), GameCanvas.wdith / 2 + 2, 56, n3);
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(Strings.statsLabel());
            stringBuilder3.append(": ");
            stringBuilder3.append(this.episode.done);
            stringBuilder3.append("/");
            stringBuilder3.append(this.episode.total);
            String statsText = stringBuilder3.toString();
            StringBuilder stringBuilder4 = new StringBuilder();
            stringBuilder4.append(Strings.rateLabel());
            stringBuilder4.append(": ");
            stringBuilder4.append(this.episode.min);
            stringBuilder4.append(Strings.unitLabel());
            stringBuilder4.append(" - ");
            stringBuilder4.append(this.episode.max);
            stringBuilder4.append(Strings.suffixLabel());
            String rateText = stringBuilder4.toString();
            final String levelText = new StringBuilder().append("Level: ").append(this.episode.levelBase).append("+").append(this.episode.levelBonus).append("%").toString();
            StringBuilder stringBuilder5 = new StringBuilder();
            stringBuilder5.append(Strings.bonusLabel());
            stringBuilder5.append(": ");
            stringBuilder5.append(this.episode.bonus);
            String bonusText = stringBuilder5.toString();
            TextRenderer.labelFont.draw(graphics, statsText, GameCanvas.wdith / 2, 75, 3);
            TextRenderer.labelFont.draw(graphics, rateText, GameCanvas.wdith / 2, 90, 3);
            TextRenderer.labelFont.draw(graphics, levelText, GameCanvas.wdith / 2, 105, 3);
            graphics.setColor(1521982);
            // A 110 x 17 frame drawn around a 108 x 15 bar.
            graphics.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            graphics.setColor(2378093);
            graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);
            // levelBonus is read as a percentage of 108 px: 50 fills 54 px, and values above 100
            // extend past the bar.
            int barFill = this.episode.levelBonus * 108 / 100;
            graphics.setColor(16767817);
            graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, barFill, 15);
            TextRenderer.textFont.draw(graphics, new StringBuilder().append(this.episode.current).append("/").append(this.episode.goal).toString(), GameCanvas.wdith / 2 + 1, 120, 2);
            TextRenderer.labelFont.draw(graphics, bonusText, GameCanvas.wdith / 2, 140, 3);
            // With no items, a hint wrapped to wdith-50 is shown instead of countdowns.
            if (this.episode.itemNames.length == 0) {
                String[] hintLines = TextRenderer.labelFont.wrap(Strings.hintText(), GameCanvas.wdith - 50);
                for (int i = n13; i < hintLines.length; ++i) {
                    TextRenderer.textFont.draw(graphics, hintLines[i], GameCanvas.wdith / 2, i * 15 + 185, 3);
                }
            } else {
                // A fresh zero array every frame, so secondsLeft works out to the deadline minus
                // now.
                int[] secondsLeftList = new int[this.episode.itemNames.length];
                int secondsLeft;
                for (int i = n13; i < this.episode.itemNames.length; ++i) {
                    if (this.unlockTimes[i] != 0) {
                        this.nowTimes[i] = System.currentTimeMillis() / 1000;
                        // For a deadline of 1000 and now 940 this gives 60. Once now passes the
                        // deadline the entry is set to 0, shown as formatTime(0) and not
                        // recomputed.
                        secondsLeft = (int)(secondsLeftList[i] - (this.nowTimes[i] - this.unlockTimes[i]));
                        if (this.nowTimes[i] > this.unlockTimes[i]) {
                            this.unlockTimes[i] = 0;
                            secondsLeft = 0;
                        }
                        secondsLeftList[i] = secondsLeft;
                        this.timeTexts[i] = GameUtil.formatTime(secondsLeft);
                    }
                    // Items are spaced 30 px from y 165, with the remaining time 15 px under each
                    // name, which is the layout onEnter's maxScroll assumes.
                    TextRenderer.textFont.draw(graphics, this.episode.itemNames[i], GameCanvas.wdith / 2, i * 30 + 165, 3);
                    TextRenderer.labelFont.draw(graphics, Strings.timeLeftLabel() + ": " + this.timeTexts[i], GameCanvas.wdith / 2, i * 30 + 180, 3);
                }
            }
        }
        // Undoes every translation so super.render draws in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        super.render(graphics);
    }

    @Override
    public final void onResume() {
        // Advances the scenery layers and takes one easing step toward scrollTarget.
        SceneryRenderer.scrollLayers();
        this.updateScroll();
    }

    public final void setItems(byte kind, Vector items) {
        this.items = items;
        this.kind = kind;
        for (byte n = 0; n < this.items.size(); ++n) {
            ServerMessenger.getInstance().sendItemId(((Episode)this.items.elementAt(n)).id);
        }
        // 50 px rows less the visible list height and 12 px; this value is not clamped at 0, so a
        // short list gives a negative maxScroll.
        this.maxScroll = this.items.size() * 50 - (GameCanvas.hieght - (BaseScreen.topMargin + BaseScreen.bottomMargin) - 12);
    }

    /** The level list shows the clan's missions. */
    public static boolean clanMode;
}
