/*
 * Shows HistoryEntry data in one of two layouts chosen by the constructor's mode: 0 is a
 * selectable list of rows filled by setItems, 1 is a detail page for the entry in level with one
 * countdown timer per name. enter wires the soft-key commands and, in mode 1, builds the timer
 * arrays and scroll limit, so level must be set before it runs. update turns keys, drags and taps
 * into scrollTarget and selectedIndex; refresh eases scrollPos toward scrollTarget each tick;
 * paint draws everything offset by scrollPos and advances the marquee rects.
 */
package game2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ItemListScreen extends GameScreen
{
  /**
   * HistoryEntry rows for mode 0, each 50 pixels tall; setItems replaces the whole vector.
   */
  Vector items = new Vector();
  public static ItemListScreen current;
  public static ItemListScreen pending;
  public static boolean fromMenu;
  public static boolean openedFromList;
  /**
   * Index into items, wrapped by the up and down keys so it stays between 0 and size-1.
   */
  public int selectedIndex;
  /**
   * Pixel offset scrolling aims for, kept between 0 and maxScroll by update; scrollPos is what
   * paint actually uses.
   */
  private int scrollTarget;
  private int scrollPos;
  /**
   * Low four bits of the last easing step, carried so sub-pixel motion is not lost.
   */
  private int scrollFraction;
  private int scrollDelta;
  private int maxScroll;
  /**
   * 0 selects the list layout, 1 the detail layout.
   */
  private int mode;
  public HistoryEntry level;
  /**
   * Epoch seconds at which each timer ends, or 0 once it has expired; startTimes is reused in
   * paint to hold the current second.
   */
  private long[] deadlines;
  private long[] startTimes;
  private String[] timeTexts;
  /**
   * Each marquee rect keeps its text offset in x and its step of +1 or -1 in y, both changed only
   * by stepOscillator or reset to 0 on selection change.
   */
  private Rect marqueeName = new Rect(0, 1);
  private Rect marqueeItemName = new Rect(0, 1);
  private Rect marqueeRowText = new Rect(0, 1);
  private Rect marqueeCost = new Rect(0, 1);
  public byte kind;
  /**
   * scrollPos captured when a drag starts; touchActive makes that capture happen once per touch
   * and is cleared on release.
   */
  private int savedScroll = 0;
  private boolean touchActive = false;

  public ItemListScreen(int mode)
  {
    this.mode = mode;
  }

  // Moves the marquee offset back and forth between 5 and -limit.
  private static Rect stepOscillator(Rect rect, int limit)
  {
    rect.x += rect.y;

    // Direction flips only after overshooting, so with limit 30 the offset climbs to 6, falls to
    // -31 and turns back, one pixel per call.
    if ((rect.y == -1) && (Math.abs(rect.x) > limit)) {
      rect.y = (-rect.y);
    }

    if ((rect.y == 1) && (rect.x > 5)) {
      rect.y = (-rect.y);
    }

    return rect;
  }

  // Eases scrollPos toward scrollTarget, carrying the remainder in 1/16 steps.
  @Override
  public final void updateScroll() {
    if (this.scrollPos != this.scrollTarget)
    {
      // Moves a quarter of the remaining distance per call: pos 0 to target 20 gives delta 80, pos
      // 5; then delta 60, pos 8 with fraction 12. Since step equals (step >> 4) * 16 + (step &
      // 0xF), negative steps carry correctly too.
      this.scrollDelta = (this.scrollTarget - this.scrollPos << 2);
      int step = this.scrollDelta + this.scrollFraction;
      this.scrollPos += (step >> 4);
      this.scrollFraction = (step & 0xF);
    }
  }

  @Override
  public final void enter(GameScreen previous)
  {
    super.enter(previous);

    // In list mode Select runs RequestEntryAction, Cancel opens a confirm dialog and Menu opens
    // DialogHolder.
    if (this.mode == 0) {
      this.Current = new MenuCommand(Strings.getSelect(), new RequestEntryAction(this));
      this.rightCommand = new MenuCommand(Strings.getCancel(), new ConfirmDialogAction());
      this.middleCommand = new MenuCommand("Menu", new DialogHolder(this));
    }

    if (this.mode == 1)
    {
      PacketSender.getInstance().sendShortWithCache(this.level.id);
      this.middleCommand = new MenuCommand("Menu", new ItemListMenuAction(this));
      this.rightCommand = new MenuCommand(Strings.getCancel(), new BackAction());
    }

    if (this.mode == 1) {
      // Sized from durations, but paint indexes them by names, so names must not be longer than
      // durations.
      this.startTimes = new long[this.level.durations.length];
      this.deadlines = new long[this.level.durations.length];
      this.timeTexts = new String[this.level.durations.length];

      for (var i = 0; i < this.level.durations.length; i++)
      {
        this.startTimes[i] = System.currentTimeMillis();
        // Deadline in whole seconds, for example now 1000 s with duration 90 gives 1090.
        this.deadlines[i] = (System.currentTimeMillis() / 1000L + this.level.durations[i]);
      }

      // Content height is 165 pixels of header plus 30 per name, minus the visible area; with 3
      // names, height 320 and headerHeight 20 this is 255 - 275, clamped to 0.
      this.maxScroll = (165 + this.level.names.length * 30 - (GameCanvas.hieght - GameScreen.headerHeight - 25));

      if (this.maxScroll < 0) {
        this.maxScroll = 0;
      }
    }
    else
    {
      // scrollPos is left as is, so refresh eases the list back to the top.
      this.selectedIndex = (this.scrollTarget = 0);
    }
  }

  @Override
  public final void update() {
    super.update();

    if (this.mode == 1)
    {
      // Each release of key 8 scrolls 20 pixels further down, capped at maxScroll.
      if (GameCanvas.keyReleased[8]) {
        new StringBuffer("[dh] cmyLim= ").append(this.maxScroll);
        this.scrollTarget += 20;

        if (this.scrollTarget > this.maxScroll) {
          this.scrollTarget = this.maxScroll;
        }
      }
      if (GameCanvas.keyReleased[2])
      {
        // Each release scrolls 20 pixels back up, never above the top.
        this.scrollTarget -= 20;
        if (this.scrollTarget < 0) {
          this.scrollTarget = 0;
        }
      }

      if (GameCanvas.onTouch) {
        if (!this.touchActive) {
          this.savedScroll = this.scrollPos;
          this.touchActive = true;
        }
        // Drag offset is added to the position saved at touch start, not to the moving target.
        this.scrollTarget = (this.savedScroll + (GameCanvas.xTouch - GameCanvas.yTouch));
        if (this.scrollTarget < 0) {
          this.scrollTarget = 0;
        }

        if (this.scrollTarget > this.maxScroll) {
          this.scrollTarget = this.maxScroll;
        }
      }
      if (GameCanvas.onClick) {
        this.touchActive = false;
      }
    }

    if ((this.mode == 0) && (this.items.size() > 0))
    {
      // Each handled key is set false so one press moves the selection exactly once.
      boolean[] keys = GameCanvas.inputKey;

      navigation:
      {
        if (keys[8]) {
          keys[8] = false;
          this.selectedIndex += 1;
          if (this.selectedIndex == this.items.size()) {
            this.selectedIndex = 0;
          }
          // Resetting both marquees makes the newly selected row's text start unscrolled.
          this.marqueeItemName.x = (this.marqueeRowText.x = 0);
        } else {
          if (!keys[2]) break navigation;
          keys[2] = false;
          this.selectedIndex -= 1;
          if (this.selectedIndex < 0) {
            this.selectedIndex = (this.items.size() - 1);
          }
          this.marqueeItemName.x = (this.marqueeRowText.x = 0);
        }
        // Keeps the selected row near the bottom of the view: index 6, viewHeight 200, lineHeight
        // 20 gives 300 - 160 = 140.
        this.scrollTarget = (this.selectedIndex * 50 - (GameCanvas.viewHeight - GameScreen.lineHeight * 2));

        // Capping before clamping at 0 matters because setItems can leave maxScroll negative for a
        // short list, and this order then settles the target at 0.
        if (this.scrollTarget > this.maxScroll) {
          this.scrollTarget = this.maxScroll;
        }

        if (this.scrollTarget < 0) {
          this.scrollTarget = 0;
        }

        // Jump straight to the target when wrapping around either end.
        if ((this.selectedIndex == this.items.size() - 1) || (this.selectedIndex == 0))
        {
          this.scrollPos = this.scrollTarget;
        }
      }

      if (GameCanvas.onTouch) {
        if (!this.touchActive) {
          this.savedScroll = this.scrollPos;
          this.touchActive = true;
        }
        this.scrollTarget = (this.savedScroll + (GameCanvas.xTouch - GameCanvas.yTouch));
        if (this.scrollTarget > this.maxScroll) {
          this.scrollTarget = this.maxScroll;
        }

        if (this.scrollTarget < 0) {
          this.scrollTarget = 0;
        }
      }
      if (GameCanvas.onClick) {
        this.touchActive = false;
        var dragDistance = GameCanvas.xTouch - GameCanvas.yTouch;

        // Only a release inside the list area with under 10 pixels of drag counts as a tap.
        if (GameCanvas.checkClick(0, GameScreen.lineHeight, GameCanvas.wdith, GameCanvas.hieght - GameScreen.lineHeight * 2)) {
          if (Math.abs(dragDistance) < 10) {
            // Converts the tap to a row in content coordinates: scrollTarget 100, yTouch 70,
            // lineHeight 20 gives row 3.
            var clickedIndex = (this.scrollTarget + GameCanvas.yTouch - GameScreen.lineHeight) / 50;

            // Tapping the row that is already selected runs Select, or Menu when Select is absent,
            // before the selection is updated.
            if (clickedIndex == this.selectedIndex) {
              if (this.Current != null)
                this.Current.action.execute();
              else if (this.middleCommand != null) {
                this.middleCommand.action.execute();
              }
            }
            this.selectedIndex = clickedIndex;
            if (this.selectedIndex < 0) {
              this.selectedIndex = 0;
            }

            // A tap below the last row selects the last row.
            if (this.selectedIndex >= this.items.size())
              this.selectedIndex = (this.items.size() - 1);
          }
        }
      }
    }
  }

  @Override
  public final void paint(Graphics graphics) {
    // Resets the clip to the full screen before both backdrops draw.
    graphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    Backdrop.draw(graphics);
    ScrollingBackdrop.renderBackdrop(graphics);

    if (this.mode == 0) {
      TextRenderer.titleFont.drawText(graphics, Strings.getLevelTitle(), GameCanvas.wdith / 2, 3, 3);
      graphics.translate(0, GameScreen.lineHeight + 5);
      // After these two translates rows are drawn at content y, so each clip rectangle adds
      // scrollPos to stay fixed on screen below the title.
      graphics.translate(0, -this.scrollPos);
      int rowY = 0;

      // rowY advances 50 per row in the loop header while index advances at the bottom of the
      // body.
      for (int index = 0; index < this.items.size(); rowY += 50) {
        graphics.setClip(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.lineHeight * 2 - 5 + this.scrollPos);
        var titleOffset = 0;
        var detailOffset = 0;
        if (index == this.selectedIndex) {
          graphics.setColor(16765440);
          // 49 pixels high, leaving a one-pixel gap between highlighted and next row.
          graphics.fillRect(0, rowY, GameCanvas.wdith, 49);
        }
        var entry = (HistoryEntry)this.items.elementAt(index);

        if (entry.icon != null) {
          graphics.drawImage(entry.icon, 4, rowY + 1, 0);
        }
        var titleWidth = TextRenderer.smallFont.measureWidth(entry.title);
        var detailWidth = TextRenderer.smallFont.measureWidth(Strings.getPriceLabel() + ": " + entry.detail);

        // Only the selected row's title and price line scroll, and only when wider than their
        // column; other rows draw at offset 0.
        if (index == this.selectedIndex)
        {
          if (titleWidth > GameCanvas.wdith - 30) {
            stepOscillator(this.marqueeItemName, titleWidth - (GameCanvas.wdith - 30));
          }

          titleOffset = this.marqueeItemName.x;

          if (detailWidth > GameCanvas.wdith - 20) {
            stepOscillator(this.marqueeRowText, detailWidth - (GameCanvas.wdith - 20));
          }

          detailOffset = this.marqueeRowText.x;
        }
        var levelText = "Level: " + entry.level + "+" + entry.percent + "%";
        var detailText = Strings.getPriceLabel() + ": " + entry.detail;
        // Each text line has its own left clip edge, so marquee text scrolled left is cut at its
        // column instead of running over the icon.
        graphics.setClip(20, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.lineHeight * 2 - 5 + this.scrollPos);
        TextRenderer.largeFont.drawText(graphics, entry.title, 20 + titleOffset, rowY, 0);
        graphics.setClip(5, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.lineHeight * 2 - 5 + this.scrollPos);
        TextRenderer.smallFont.drawText(graphics, levelText, 7, rowY + 34, 0);
        graphics.setClip(0, this.scrollPos, GameCanvas.wdith, GameCanvas.hieght - GameScreen.lineHeight * 2 - 5 + this.scrollPos);
        TextRenderer.smallFont.drawText(graphics, detailText, 7 + detailOffset, rowY + 17, 0);
        graphics.drawImage(GameScreen.arrowImage, GameCanvas.wdith - 25, rowY + 16, 0);
        TextRenderer.largeFont.drawText(graphics, String.valueOf(entry.value), GameCanvas.wdith - 30, rowY + 17, 1);

        ++index;
      }
    }

    if (this.mode == 1)
    {
      graphics.translate(0, -this.scrollPos);
      var titleWidth = TextRenderer.smallFont.measureWidth(this.level.title);
      var subtitleWidth = TextRenderer.smallFont.measureWidth("( " + this.level.subtitle + " )");

      // Wide title and subtitle are drawn left-anchored at 20 plus the marquee offset; otherwise
      // they are centred.
      if (titleWidth > GameCanvas.wdith - 20) {
        stepOscillator(this.marqueeName, titleWidth - (GameCanvas.wdith - 40));
      }

      if (subtitleWidth > GameCanvas.wdith - 20) {
        stepOscillator(this.marqueeCost, subtitleWidth - (GameCanvas.wdith - 40));
      }

      var titleOffset = this.marqueeName.x;
      var subtitleOffset = this.marqueeCost.x;

      if (titleWidth > GameCanvas.wdith - 20)
        TextRenderer.largeFont.drawText(graphics, this.level.title, 20 + titleOffset, 15, 0);
      else {
        TextRenderer.largeFont.drawText(graphics, this.level.title, GameCanvas.wdith / 2 + 5, 15, 3);
      }

      if (subtitleWidth > GameCanvas.wdith - 20)
        TextRenderer.largeFont.drawText(graphics, "( " + this.level.subtitle + " )", 20 + subtitleOffset, 35, 0);
      else {
        TextRenderer.largeFont.drawText(graphics, "( " + this.level.subtitle + " )", GameCanvas.wdith / 2, 35, 3);
      }

      if (this.level.icon != null) {
        var largeTitleWidth = TextRenderer.largeFont.measureWidth(this.level.title);

        if (titleWidth > GameCanvas.wdith - 20)
          graphics.drawImage(this.level.icon, titleOffset + 5, 17, 0);
        else {
          // Places the icon 10 pixels left of the centred title, using the large font's width
          // since the title is drawn in that font.
          graphics.drawImage(this.level.icon, GameCanvas.wdith / 2 - largeTitleWidth / 2 - 10, 17, 0);
        }
      }

      graphics.drawImage(GameScreen.arrowImage, GameCanvas.wdith / 2 - 20, 55, 0);
      TextRenderer.largeFont.drawText(graphics, String.valueOf(this.level.value), GameCanvas.wdith / 2 + 2, 56, 0);
      var timeText = Strings.getTimeLabel() + ": " + this.level.current + "/" + this.level.max;
      var stateText = Strings.getStateLabel() + ": " + this.level.rewardA + Strings.getSecondsSuffix() + " - " + this.level.rewardB + Strings.getLevelSuffix();
      var levelText = "Level: " + this.level.level + "+" + this.level.percent + "%";
      var countText = Strings.getCountLabel() + ": " + this.level.countValue;

      TextRenderer.smallFont.drawText(graphics, timeText, GameCanvas.wdith / 2, 75, 3);
      TextRenderer.smallFont.drawText(graphics, stateText, GameCanvas.wdith / 2, 90, 3);
      TextRenderer.smallFont.drawText(graphics, levelText, GameCanvas.wdith / 2, 105, 3);

      graphics.setColor(1521982);
      // Two-pixel frame around a 108 by 15 track, filled in proportion to percent: 50 percent
      // fills 54 pixels.
      graphics.fillRect(GameCanvas.wdith / 2 - 54, 120, 110, 17);

      graphics.setColor(2378093);
      graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, 108, 15);

      var barWidth = this.level.percent * 108 / 100;
      graphics.setColor(16767817);
      graphics.fillRect(GameCanvas.wdith / 2 - 53, 121, barWidth, 15);

      TextRenderer.largeFont.drawText(graphics, this.level.hp + "/" + this.level.maxHp, GameCanvas.wdith / 2 + 1, 120, 2);
      TextRenderer.smallFont.drawText(graphics, countText, GameCanvas.wdith / 2, 140, 3);

      // With no names the wrapped empty message takes the place of the timer rows.
      if (this.level.names.length == 0)
      {
        var emptyText = Strings.getEmptyText();
        var lines = TextRenderer.smallFont.wrapText(emptyText, GameCanvas.wdith - 50);

        for (var line = 0; line < lines.length; line++)
          TextRenderer.largeFont.drawText(graphics, lines[line], GameCanvas.wdith / 2, 185 + line * 15, 3);
      }
      else {
        // Starts at zero every frame, so the subtraction below yields deadline minus now: deadline
        // 1090 at second 1000 gives 90.
        var remaining = new int[this.level.names.length];

        for (var i = 0; i < this.level.names.length; i++) {
          // After a timer expires its deadline stays 0, so the block is skipped and the last
          // formatted text keeps being drawn.
          if (this.deadlines[i] != 0L) {
            this.startTimes[i] = (System.currentTimeMillis() / 1000L);

            // The deadline is cleared once now passes it, so the elapsed value below becomes 0
            // for that frame.
            if (this.startTimes[i] > this.deadlines[i]) {
              this.deadlines[i] = 0L;
              this.startTimes[i] = 0L;
            }

            var elapsed = this.startTimes[i] - this.deadlines[i];

            remaining[i] = (int)(remaining[i] - elapsed);

            this.timeTexts[i] = GameUtil.formatTime(remaining[i]);
          }
          // Rows start at 165 and step 30, matching the content height used for maxScroll in
          // enter.
          TextRenderer.largeFont.drawText(graphics, this.level.names[i], GameCanvas.wdith / 2, 165 + i * 30, 3);

          TextRenderer.smallFont.drawText(graphics, Strings.getTimerLabel() + ": " + this.timeTexts[i], GameCanvas.wdith / 2, 180 + i * 30, 3);
        }
      }
    }

    // Returns to the screen origin so the base class paints its header and commands unscrolled.
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    super.paint(graphics);
  }

  @Override
  public final void refresh()
  {
    // Scroll motion happens here, once per tick, while update only changes the target.
    ScrollingBackdrop.updatePlanes();

    updateScroll();
  }

  public final void setItems(byte kind, Vector items)
  {
    this.items = items;
    this.kind = kind;

    for (byte index = 0; index < this.items.size(); index = (byte)(index + 1))
    {
      // Sends each entry's id through PacketSender's cached short send.
      PacketSender.getInstance().sendShortWithCache(((HistoryEntry)this.items.elementAt(index)).id);
    }
    // Rows times 50 minus the visible list height, left unclamped: 4 items, height 320, lineHeight
    // and headerHeight 20 give 200 - 268 = -68.
    this.maxScroll = (this.items.size() * 50 - 
      (GameCanvas.hieght - (GameScreen.lineHeight + GameScreen.headerHeight) - 12));
  }
}
