/*
 * Draws and drives a menu screen in one of two layouts chosen at construction: mode 0 lists
 * LevelData rows 50 px tall with a highlighted selection, key wrapping, drag scrolling and tap to
 * activate; mode 1 shows one level's details with a countdown timer per label. onEnter sets up the
 * commands for the mode and, in mode 1, reads level, so level must be set first; setItems gives
 * mode 0 its rows and its maxScroll. handleInput only moves scrollTarget, tick calls updateScroll
 * to ease scrollPos toward it, and paint draws everything shifted by scrollPos. Text too wide for
 * the screen slides back and forth through Scroller oscillators that advance on each paint.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MenuScreen extends BaseScreen2 {
    public static MenuScreen instance;
    /** Space above and below the list. */
    public int margin = BaseScreen2.headerHeight;

    public static MenuScreen activeInstance;
    public static MenuScreen secondaryInstance;
    public static boolean soundOn;
    public static boolean vibrateOn;

    Vector items;
    /**
     * Row index into items that is highlighted and activated by a tap; kept within 0..items.size()
     * - 1 by handleInput.
     */
    public int selectedIndex;
    /**
     * Scroll offset that input asks for; updateScroll moves scrollPos toward it by one step per
     * tick.
     */
    private int scrollTarget;
    /**
     * Offset that paint actually uses; it lags behind scrollTarget so that scrolling eases in.
     */
    private int scrollPos;
    /**
     * Fraction of a pixel left over from updateScroll, in sixteenths (0..15).
     */
    private int subPixel;
    private int scrollDelta;
    /**
     * Largest allowed scroll offset in pixels; onEnter sets it in mode 1 (floored at 0) and
     * setItems sets it for mode 0 (not floored).
     */
    private int maxScroll;

    // dựa vào mode để xác định menu muốn hiển thị có dạng là gì, là dạng hiển thị dạng list item có label có level, hay là dạng hiển thị kiểu thông tin
    private int mode;
    public LevelData level;
    /** The entry asked for last, sent again by the retry command. */
    public byte selectedId;
    /**
     * End time of each timer in whole seconds since the epoch; 0 once that timer has run out.
     */
    private long[] timestamps;
    private long[] lastTimes;
    /**
     * Last formatted remaining time of each timer; it keeps its value after the timer ends,
     * because paint stops updating it then.
     */
    private String[] timeTexts;
    private Scroller titleOsc;
    /**
     * Slides the selected row's name and price text when they are too wide; handleInput resets
     * both whenever the selection moves.
     */
    private Scroller itemNameOsc;
    private Scroller itemInfoOsc;
    private Scroller subtitleOsc;
    public byte menuType;
    /**
     * scrollPos when a drag begins, so the drag offset is added to where the list was.
     */
    private int touchStartScroll;
    /**
     * True while a drag is in progress; set on the first onTouch frame and cleared by onClick.
     */
    private boolean touchActive;

    /**
     * Moves the scroller one step by its speed and turns it around at the ends: heading left
     * (speed -1) it turns once the offset's magnitude passes range, heading right (speed 1) once
     * the offset passes 5. With range 10 the offset runs 0, -1, ..., -11, turns, climbs to 6 and
     * turns again. Only speeds of exactly ±1 are flipped, and the same object is returned.
     */
    private static Scroller advanceOscillator(Scroller scroller, int range) {
        scroller.position += scroller.speed;
        if (scroller.speed == -1 && Math.abs(scroller.position) > range) {
            scroller.speed = -scroller.speed;
        }
        if (scroller.speed == 1 && scroller.position > 5) {
            scroller.speed = -scroller.speed;
        }
        return scroller;
    }

    // tiến dần scrollPos về scrollTarget, phần dư lưu ở subPixel
    @Override
    public final void updateScroll() {
        // Nothing to do once settled; subPixel keeps whatever remainder it had.
        if (scrollPos == scrollTarget) {
            return;
        }
        // Shifting left by 2 here and right by 4 below moves a quarter of the gap per tick, with
        // four fractional bits carried in subPixel. From 0 to a target of 100, the first step is
        // 400>>4 = 25 and the next is 300>>4 = 18 with 12 carried. The >> floors and & 15 keeps a
        // remainder of 0..15 even for negative steps, so small gaps still close over a few ticks.
        int delta = (scrollTarget - scrollPos) << 2;
        scrollDelta = delta;
        int step = delta + subPixel;
        scrollPos += step >> 4;
        subPixel = step & 15;
    }

    /**
     * mode picks the layout: 0 is the item list and 1 the single-level detail view; any other
     * value draws only the frame and background.
     */
    public MenuScreen(int mode) {
        titleOsc = new Scroller(0, 1);
        itemNameOsc = new Scroller(0, 1);
        itemInfoOsc = new Scroller(0, 1);
        subtitleOsc = new Scroller(0, 1);
        touchStartScroll = 0;
        touchActive = false;
        items = new Vector();
        this.mode = mode;
    }

    @Override
    public final void onEnter(BaseScreen2 previous) {
        // Commands are rebuilt on each entry, so returning to this screen replaces any set
        // earlier; in mode 1, level must already be assigned.
        super.onEnter(previous);

        // nếu màn hình chỉ đơn giản là list item với label có level
        if (mode == 0) {
            // tạo các nút chọn, quay lại và Menu
            this.centerCommand = new Command(Strings.selectLabel(), new SelectItemAction(this));
            this.rightCommand = new Command(Strings.backLabel(), new ReturnFromMenuAction());
            this.leftCommand = new Command("Menu", new GameHolder(this));
        }

        // nếu màn hình hiển thị dạng thông tin chi tiết của một item
        if (mode == 1) {
            // Sends the level id through MessageSender each time the detail view opens.
            MessageSender.getInstance().sendShortTarget(level.id);

            this.leftCommand = new Command("Menu", new OptionsMenuAction(this));
            this.rightCommand = new Command(Strings.backLabel(), new DispatchAction());
        }

        // nếu menu cần hiển thị là dạng tính toán thời gian thì khởi tạo thời gian ở đây
        if (mode == 1) {
            // init time
            lastTimes = new long[level.durations.length];
            // All three arrays are sized by durations, while paint walks labels, so labels must
            // not outnumber durations.
            timestamps = new long[level.durations.length];
            timeTexts = new String[level.durations.length];


            // timestamps holds each end time in whole seconds (now/1000 plus the duration, so
            // durations are in seconds); lastTimes is in milliseconds here, but paint overwrites
            // it with seconds before reading it.
            for (int i = 0; i < level.durations.length; i++) {
                lastTimes[i] = System.currentTimeMillis();
                timestamps[i] = System.currentTimeMillis()/1000 + level.durations[i];
            }
            // Content height is 165 px of fixed fields plus 30 px per label row, matching the y
            // positions in paint. For example, 3 labels on a 320 px screen with a 30 px footer
            // give 255 - 265 = -10, floored to 0, so the view does not scroll.
            int totalHeight = 165 + level.labels.length * 30;
            int maxH = GameCanvas.hieght - BaseScreen2.footer - 25;

            maxScroll = totalHeight - maxH;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
        } else {
            // Mode 0 starts at the top row; scrollPos is left as it is, so updateScroll eases back
            // from where it was.
            selectedIndex = 0;
            scrollTarget = 0;
        }
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        // tạo cuộn cho 2 chế độ hiển thị
        // chế độ hiển thị thông tin chi tiết
        if(mode == 1) {
            // nhấn phím 8 sẽ cuốn xuống dưới
            if (GameCanvas.keyReleased[8]) {
                new StringBuffer("[dh] cmyLim= ").append(maxScroll);
                // Key 8 moves the target 20 px down, capped at maxScroll; key 2 below does the
                // reverse, floored at 0. Both read keyReleased, so each release gives one step.
                scrollTarget += 20;
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
            }
            // nhấn nút 2 sẽ cuốn lên trên
            if (GameCanvas.keyReleased[2]) {
                scrollTarget -= 20;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
            }

            // During a drag, the target is the scroll at drag start plus xTouch minus yTouch, kept
            // within 0..maxScroll.
            if (GameCanvas.onTouch) {
                if (!touchActive) {
                    touchStartScroll = scrollPos;
                    touchActive = true;
                }
                scrollTarget = touchStartScroll + GameCanvas.xTouch - GameCanvas.yTouch;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
            }
            // onClick ends the drag, so the next onTouch records a fresh start.
            if (GameCanvas.onClick) {
                touchActive = false;
            }
        }

        // nếu mode hiển thị màn hình menu dạng đơn giản chỉ là các ô item có tên có level.
        if (mode != 0 || items.size() <= 0) {
            return;
        }

        // Each key flag is cleared after use, so one press moves one row; if both are set, 8 wins
        // and 2 stays for the next call. The selection wraps: with 5 items, down from 4 gives 0
        // and up from 0 gives 4.
        if (GameCanvas.inputKey[8] || GameCanvas.inputKey[2]) {
            if (GameCanvas.inputKey[8]) {
                GameCanvas.inputKey[8] = false;
                selectedIndex++;
                if (selectedIndex == items.size()) {
                    selectedIndex = 0;
                }
                // Restart the text oscillators so the new selection's text begins unshifted.
                itemNameOsc.position = 0;
                itemInfoOsc.position = 0;
            } else {
                GameCanvas.inputKey[2] = false;
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                itemNameOsc.position = 0;
                itemInfoOsc.position = 0;
            }
            // The list scrolls only once the row's top passes the visible list height. With a 320
            // px screen and a 40 px margin the view is 240 px, so row 6 gives 300 - 240 = 60 and
            // rows 0..4 give 0.
            scrollTarget = (selectedIndex * 50) - (GameCanvas.hieght - (margin * 2));
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            // Checked after the maxScroll cap, so a negative maxScroll from setItems still ends at
            // 0.
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            // Jumping straight to the first or last row avoids a long eased slide when the
            // selection wraps.
            if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
                scrollPos = scrollTarget;
            }
        }
        if (GameCanvas.onTouch) {
            if (!touchActive) {
                touchStartScroll = scrollPos;
                touchActive = true;
            }
            scrollTarget = touchStartScroll + GameCanvas.xTouch - GameCanvas.yTouch;
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
        }
        if (GameCanvas.onClick) {
            touchActive = false;
            // A tap counts only when xTouch and yTouch differ by less than 10 (the same difference
            // a drag adds to the scroll) and it lands inside the list area between the margins.
            int deltaY = Math.abs(GameCanvas.xTouch - GameCanvas.yTouch);
            int listTop = margin;
            if (GameCanvas.checkClick(0, listTop, GameCanvas.wdith, GameCanvas.hieght - (margin << 1)) && deltaY < 10) {
                // The row comes from the tap height: yTouch 140, margin 40 and scrollTarget 60
                // give (100 + 60) / 50 = 3.
                int index = (((GameCanvas.yTouch - margin) + scrollTarget) / 50);

                // Tapping the row that is already selected activates it through the center
                // command, or the left command when there is no center command; a tap on another
                // row only selects it.
                if (index == selectedIndex) {
                    if (this.centerCommand != null) {
                        this.centerCommand.action.execute();
                    } else if (this.leftCommand != null) {
                        this.leftCommand.action.execute();
                    }
                }

                selectedIndex = index;


                // Taps above the first row or below the last row clamp to the ends.
                if (selectedIndex < 0) {
                    selectedIndex = 0;
                }
                if (selectedIndex >= items.size()) {
                    selectedIndex = items.size() - 1;
                }
            }
        }
    }

    @Override
    public final void paint(Graphics g) {
        // The full-screen clip comes first so the frame and background are not cut by a clip left
        // over from the last paint.
        g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
        Assets.drawFrame(g);
        BackgroundScene.drawBackground(g);
        if (mode == 0) {
            TextRenderer.titleFont.drawText(g, Strings.headerText(), GameCanvas.wdith / 2, 3, 3);
            // The list origin sits margin + 5 below the top and moves up by scrollPos, so row i is
            // drawn at y = 50 * i in list space.
            g.translate(0, margin + 5);
            g.translate(0, -scrollPos);
            int rowY = 0;
            for (int i = 0; i < items.size(); i++) {
                // In list space, y = scrollPos is the top of the visible list area, so this clip
                // hides rows scrolled above it.
                g.setClip(0, scrollPos, GameCanvas.wdith, (GameCanvas.hieght - margin * 2 - 5) + scrollPos);
                if (i == selectedIndex) {
                    // The highlight is 49 px tall, leaving a 1 px gap before the next 50 px row.
                    g.setColor(0xFFD200);
                    g.fillRect(0, rowY, GameCanvas.wdith, 49);
                }
                LevelData item = (LevelData) items.elementAt(i);
                if (item.icon != null) {
                    g.drawImage(item.icon, 4, rowY + 1, 0);
                }
                int nameWidth = TextRenderer.smallFont.measureWidth(item.name);
                int infoWidth = TextRenderer.smallFont.measureWidth(Strings.priceLabel() + ": " + item.price);
                int nameOffset = 0;
                int infoOffset = 0;
                // Only the selected row animates, and only text wider than its space; other rows
                // draw at offset 0. The oscillators advance once per paint, so their speed follows
                // the frame rate.
                if (i == selectedIndex) {
                    if (nameWidth > GameCanvas.wdith - 30) {
                        itemNameOsc = advanceOscillator(itemNameOsc, nameWidth - (GameCanvas.wdith - 30));
                    }
                    nameOffset = itemNameOsc.position;
                    if (infoWidth > GameCanvas.wdith - 20) {
                        itemInfoOsc = advanceOscillator(itemInfoOsc, infoWidth - (GameCanvas.wdith - 20));
                    }
                    infoOffset = itemInfoOsc.position;
                }
                String infoText = item.name;
                String levelText = "Level: " + item.bonusLevel + "+" + item.bonusPercent + "%";
                String priceText = Strings.priceLabel() + ": " + item.price;
                // The name clip starts at x 20 so a name sliding left does not cover the icon; the
                // level line uses x 5.
                g.setClip(20, scrollPos, GameCanvas.wdith, (GameCanvas.hieght - margin * 2 - 5) + scrollPos);
                TextRenderer.bodyFont.drawText(g, infoText, 20 + nameOffset, rowY, 0);
                g.setClip(5, scrollPos, GameCanvas.wdith, (GameCanvas.hieght - margin * 2 - 5) + scrollPos);
                TextRenderer.smallFont.drawText(g, levelText, 7, rowY + 34, 0);
                g.setClip(0, scrollPos, GameCanvas.wdith, (GameCanvas.hieght - margin * 2 - 5) + scrollPos);
                TextRenderer.smallFont.drawText(g, priceText, infoOffset + 7, rowY + 17, 0);
                g.drawImage(BaseScreen2.arrowIcon, GameCanvas.wdith - 25, rowY + 16, 0);
                TextRenderer.bodyFont.drawText(g, String.valueOf(item.quantity), GameCanvas.wdith - 30, rowY + 17, 1);
                rowY += 50;
            }

        }

        // vẽ nội dung
        if (mode == 1) {
            // The detail view shifts only by scrollPos; its fixed y positions (15 to 140, then 165
            // + 30 per label) make up the height onEnter uses for maxScroll.
            g.translate(0, -scrollPos);
            int titleWidth = TextRenderer.smallFont.measureWidth(level.name);
            int subtitleWidth = TextRenderer.smallFont.measureWidth("( " + level.subtitle + " )");
            if (titleWidth > GameCanvas.wdith - 20) {
                // The title slides once it is wider than width - 20, and its turn-around range is
                // measured against width - 40.
                titleOsc = advanceOscillator(titleOsc, titleWidth - (GameCanvas.wdith - 40));
            }
            if (subtitleWidth > GameCanvas.wdith - 20) {
                subtitleOsc = advanceOscillator(subtitleOsc, subtitleWidth - (GameCanvas.wdith - 40));
            }
            int titleOffset = titleOsc.position;
            int subtitleOffset = subtitleOsc.position;
            if (titleWidth > GameCanvas.wdith - 20) {
                TextRenderer.bodyFont.drawText(g, level.name, 20 + titleOffset, 15, 0);
            } else {
                TextRenderer.bodyFont.drawText(g, level.name, (GameCanvas.wdith / 2) + 5, 15, 3);
            }
            if (subtitleWidth > GameCanvas.wdith - 20) {
                TextRenderer.bodyFont.drawText(g, "( " + level.subtitle + " )", 20 + subtitleOffset, 35, 0);
            } else {
                int centerX = GameCanvas.wdith / 2;
                TextRenderer.bodyFont.drawText(g, "( " + level.subtitle + " )", centerX, 35, 3);
            }
            if (level.icon != null) {
                int iconTextWidth = TextRenderer.bodyFont.measureWidth(level.name);
                // The icon sits 10 px left of the centered title, measured in bodyFont because the
                // title is drawn in bodyFont; when the title slides, the icon moves with it.
                if (titleWidth > GameCanvas.wdith - 20) {
                    g.drawImage(level.icon, 5 + titleOffset, 17, 0);
                } else {
                    g.drawImage(level.icon, (GameCanvas.wdith / 2) - (iconTextWidth / 2) - 10, 17, 0);
                }
            }
            g.drawImage(BaseScreen2.arrowIcon, (GameCanvas.wdith / 2) - 20, 55, 0);
            TextRenderer.bodyFont.drawText(g, String.valueOf(level.quantity), (GameCanvas.wdith / 2) + 2, 56, 0);
            String ownedInfo = Strings.ownedLabel() + ": " + level.ownedCount + "/" + level.maxCount;
            String valueInfo = Strings.statusLabel() + ": " + level.minValue + Strings.unitLabel() + " - " + level.maxValue + Strings.suffixLabel();
            String levelInfo = "Level: " + level.bonusLevel + "+" + level.bonusPercent + "%";
            String costInfo = Strings.costLabel() + ": " + level.cost;
            TextRenderer.smallFont.drawText(g, ownedInfo, GameCanvas.wdith / 2, 75, 3);
            TextRenderer.smallFont.drawText(g, valueInfo, GameCanvas.wdith / 2, 90, 3);
            TextRenderer.smallFont.drawText(g, levelInfo, GameCanvas.wdith / 2, 105, 3);
            g.setColor(0x17393E);
            g.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);
            g.setColor(0x24496D);
            g.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);
            g.setColor(0xFFDB49);
            // The bar fill is bonusPercent of the 108 px inner width, so 50% fills 54 px.
            g.fillRect(GameCanvas.wdith / 2 - 53, 121, (level.bonusPercent * 108) / 100, 15);
            TextRenderer.bodyFont.drawText(g, "" + level.progressValue + "/" + level.progressMax, (GameCanvas.wdith / 2) + 1, 120, 2);
            TextRenderer.smallFont.drawText(g, costInfo, GameCanvas.wdith / 2, 140, 3);
            if (level.labels.length == 0) {
                int maxTextWidth = GameCanvas.wdith - 50;
                String[] emptyLines = TextRenderer.smallFont.wrapText(Strings.emptyMessage(), maxTextWidth);
                int j = 0;
                while (j < emptyLines.length) {
                    TextRenderer.bodyFont.drawText(g, emptyLines[j], GameCanvas.wdith / 2, (j * 15) + 185, 3);
                    j++;
                }
            } else {
                int[] timeLeft = new int[level.labels.length];
                int k = 0;
                while (k < level.labels.length) {
                    // tính toán hiển thị thời gian
                    if (timestamps[k] != 0) {
                        lastTimes[k] = System.currentTimeMillis() / 1000;
                        if (lastTimes[k] > timestamps[k]) {
                            timestamps[k] = 0;
                            lastTimes[k] = 0;
                        }
                        long timeBetween = lastTimes[k] - timestamps[k];
                        // timeLeft starts at 0, so this is end time minus now in seconds: 90 s
                        // before the end gives 90.
                        timeLeft[k] = (int) (timeLeft[k] - timeBetween);
                        timeTexts[k] = GameUtil.formatTime(timeLeft[k]);
                    }
                    TextRenderer.bodyFont.drawText(g, level.labels[k], GameCanvas.wdith / 2, 165 + (k * 30), 3);
                    TextRenderer.smallFont.drawText(g, Strings.remainingLabel() + ": " + timeTexts[k], GameCanvas.wdith / 2, 180 + (k * 30), 3);
                    k++;
                }
            }
        }

        // Undo all translation so super.paint draws in screen coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        super.paint(g);
    }

    @Override
    public final void tick() {
        // The background moves on every tick even without input; updateScroll then eases
        // scrollPos.
        BackgroundScene.moveSprites();
        updateScroll();
    }

    /**
     * Makes levels the row list for mode 0, sends each item id through MessageSender, and sets
     * maxScroll to the rows' total height minus the space left after margin, footer and 12 px. For
     * example, 8 rows on a 320 px screen with margin 40 and footer 30 give 400 - 238 = 162. The
     * result is not floored at 0, and selectedIndex is not reset.
     */
    public final void setItems(byte menuType, Vector levels) {
        items = levels;
        this.menuType = menuType;
        for (byte i = 0; i < items.size(); i++) {
            int itemId = ((LevelData) items.elementAt(i)).id;
            MessageSender.getInstance().sendShortTarget((short) itemId);
        }

        int totalHeight = items.size() * 50;
        int maxH = GameCanvas.hieght - ((margin + footer) + 12);
        maxScroll = totalHeight - maxH;
    }
}
