/*
 * Shows a scrollable list of item rows, each with an icon, a name (or a numbered fallback), a
 * count/max pair, a price and an optional lock mark. setItems must run before enter or render:
 * enter reads items.size(), and render reads menuData, which setItems captures. handleInput moves
 * the selection by key or by touch drag or tap, and sets scrollTarget. tick then eases
 * scrollOffset toward that target through updateScroll, and shrinks scrollSpeed, which render
 * passes as the list's horizontal offset so the list slides in. Most of the state is static, so it
 * is shared across instances.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardListScreen extends BaseScreen {

  public static BoardListScreen instance;
  private static Image itemIcon = GameState.modeImg;
  private static Image lockIcon = GameState.lockClosedImg;
  public static String statusText;
  public static Vector items;
  public static int selectedIndex = 0;
  public static int scrollTarget = 0;
  public static int scrollOffset = 0;
  /**
   * Carries the fractional part of the eased scroll, in sixteenths, from one frame to the next.
   */
  private static int scrollRemainder = 0;
  private static int scrollStep = 0;
  /**
   * Not clamped at zero here; every use clamps scrollTarget to maxScroll first and then to 0, so a
   * list shorter than the screen ends at 0.
   */
  private static int maxScroll = 0;
  static boolean autoScroll = false;
  private static Vector menuData;
  public byte level;
  /**
   * Used as the horizontal slide offset of the list; enter starts it at the screen width and tick
   * shrinks it toward 0.
   */
  private int scrollSpeed;
  private int dragStartOffset = 0;
  private boolean dragging = false;
  private static boolean showList = true;

  public BoardListScreen() {
    this.centerCommand = new MenuItem(Strings.itemListCenterLabel(), new ItemListCenterAction(this));
    this.leftCommand = new MenuItem(Strings.itemListLeftLabel(), new ItemListLeftAction(this));
    this.rightCommand = new MenuItem(Strings.itemListRightLabel(), new ResetFlagAction(this));
  }

  /**
   * A non-null, non-empty custom label takes priority over the numeric id.
   */
  public static void setStatusText(int id, String custom) {
    if (custom != null && !custom.equals("")) {
      statusText = Strings.itemPrefix() + ": " + custom;
    } else {
      statusText = Strings.itemPrefix() + ": " + id;
    }
  }

  /**
   * The translate calls add to each other, so offsetX and the scroll shift stack on top of the
   * header offset; the last line undoes the whole translation.
   */
  private static void drawItemList(int offsetX, Graphics g) {
    int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.rowHeight;
    g.translate(offsetX, GameCanvas.isTouch ? 14 + rowHeight : 25 + rowHeight);
    g.setClip(offsetX, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);
    g.translate(offsetX, -scrollOffset);
    // Starts one row above 0 so the first row lands at y = 0 after the increment inside the loop.
    int y = -rowHeight;

    for (int i = 0; i < items.size(); i++) {
      y += rowHeight;
      // Draws only rows from one row above the scroll position to one screen below it.
      if (y >= scrollOffset - rowHeight && y <= scrollOffset + GameCanvas.hieght) {
        if (i == selectedIndex) {
          g.setColor(0xffdb49);
          g.fillRect(offsetX, y - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, rowHeight);
        }
        ItemData item = (ItemData)items.elementAt(i);
        String itemName = Strings.itemPrefix() + " " + String.valueOf(item.number);
        if (!item.label.equals("")) {
          itemName = item.label;
        }
        // The icon image is a vertical strip of 18x17 frames; for example, iconIndex 2 takes its
        // source region from y = 34.
        g.drawRegion(itemIcon, 0, item.iconIndex * 17, 18, 17, 0, offsetX + 8, y + 1, 0);
        TextRenderer.listFont.drawString(g, itemName, offsetX + 30, y + 2, 0);
        TextRenderer.listFont.drawString(g, item.count + "/" + item.maxCount, offsetX + GameCanvas.wdith - 3, y + 2, 1);
        TextRenderer.listFont.drawString(g, item.price + Strings.firstPriceUnit(), offsetX + GameCanvas.wdith - 30, y + 2, 1);
        if (((ItemData)items.elementAt(i)).locked) {
          // Anchor 24 is TOP|RIGHT, so the lock's right edge sits 5 pixels left of the price text,
          // which ends at width - 30.
          g.drawImage(lockIcon, offsetX + GameCanvas.wdith - 30 - TextRenderer.listFont.getWidth(item.price + Strings.firstPriceUnit()) - 5, y + 1, 24);
        }
      }
    }

    g.translate(-g.getTranslateX(), -g.getTranslateY());
  }

  /**
   * Shows the waiting text before sending the selected level.
   */
  static void commitSelection(BoardListScreen u) {
    GameCanvas.sendWaiting(Strings.waitingText());
    MessageSender.getInstance().sendItemLevel(u.level);
  }

  public static void setItems(Vector items) {
    // Requires SelectionListScreen.instance to exist already.
    menuData = SelectionListScreen.instance.menuItems;
    BoardListScreen.items = items;
    int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.rowHeight;
    // The visible height uses the base row height even on touch devices. Example: 10 items, touch
    // rows of 40, height 320, base row 20: 400 - (320 - 80 - 5) = 165.
    maxScroll = items.size() * rowHeight - (GameCanvas.hieght - (BaseScreen.rowHeight << 2) - (byte)(GameCanvas.isTouch ? 5 : 0));
  }

  static void submitSave() {
    MessageSender.getInstance().sendItemListSubmit();
    GameCanvas.sendDialogWating(Strings.waitingText());
  }

  @Override
  public final void enter() {
    super.enter();
    scrollSpeed = GameCanvas.wdith;
    autoScroll = true;
    selectedIndex = 0;
    // With selectedIndex 0 the row term is zero, so this is usually negative and the clamps below
    // bring it to 0.
    scrollTarget = 0 - (GameCanvas.halfHeight - BaseScreen.rowHeight * 2);
    if (scrollTarget > maxScroll) {
      scrollTarget = maxScroll;
    }

    if (scrollTarget < 0) {
      scrollTarget = 0;
    }

    // selectedIndex is 0 at this point, so the offset always jumps straight to the target on
    // entry.
    if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
      scrollOffset = scrollTarget;
    }
  }

  @Override
  public final void updateScroll() {
    // Eases toward the target; the low 4 bits of the step carry over between frames.
    if (scrollOffset != scrollTarget) {
      // Subtraction binds tighter than <<, so this is 4 * distance, and the >> 4 below moves a
      // quarter of it. Example: distance 10 gives 40, the offset moves 2 and 8 is carried; the
      // next frame, distance 8 gives 32 + 8 = 40, moving 2 more.
      scrollStep = scrollTarget - scrollOffset << 2;
      scrollRemainder += scrollStep;
      scrollOffset = scrollOffset + (scrollRemainder >> 4);
      scrollRemainder &= 15;
    }
  }

  @Override
  public final void handleInput() {
    super.handleInput();

    // Every selection and scroll step below needs at least one item.
    if (items != null && items.size() != 0) {
      boolean moved = false;
      if (GameCanvas.inputKey[8]) {
        // Each key flag is cleared once read, so one press moves the selection by exactly one row;
        // key 8 goes forward and key 2 goes back, each wrapping around.
        GameCanvas.inputKey[8] = false;
        selectedIndex++;
        if (selectedIndex >= items.size()) {
          selectedIndex = 0;
        }

        moved = true;
      } else if (GameCanvas.inputKey[2]) {
        GameCanvas.inputKey[2] = false;
        selectedIndex--;
        if (selectedIndex < 0) {
          selectedIndex = items.size() - 1;
        }

        moved = true;
      }

      if (GameCanvas.onTouch) {
        if (!dragging) {
          dragStartOffset = scrollOffset;
          dragging = true;
        }

        // The drag distance is xTouch - yTouch, measured from the offset saved when the drag
        // began.
        scrollTarget = dragStartOffset + (GameCanvas.xTouch - GameCanvas.yTouch);
        if (scrollTarget > maxScroll) {
          scrollTarget = maxScroll;
        }

        if (scrollTarget < 0) {
          scrollTarget = 0;
        }
      }

      int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.rowHeight;
      if (GameCanvas.onClick) {
        dragging = false;
        int dragDelta = GameCanvas.xTouch - GameCanvas.yTouch;
        // A press that moved less than 10 pixels counts as a tap.
        if (Math.abs(dragDelta) < 10) {
          // Maps the tap to a row below the header. Example: scrollTarget 0, yTouch 125, base row
          // 20, touch rows 40: (125 - 45) / 40 = 2.
          int clickedIndex = (scrollTarget + GameCanvas.yTouch - (BaseScreen.rowHeight + 25)) / rowHeight;
          // Tapping the row that is already selected runs its command: the center command if there
          // is one, otherwise the left one.
          if (clickedIndex == selectedIndex) {
            if (this.centerCommand != null) {
              this.centerCommand.action.execute();
            } else if (this.leftCommand != null) {
              this.leftCommand.action.execute();
            }
          }

          selectedIndex = clickedIndex;
          if (selectedIndex < 0) {
            selectedIndex = 0;
          }

          if (selectedIndex >= items.size()) {
            selectedIndex = items.size() - 1;
          }
        }
      }

      if (moved) {
        // Puts the selected row near the middle. Example: index 10, rows 20, halfHeight 160: 200 -
        // 120 = 80.
        scrollTarget = selectedIndex * rowHeight - (GameCanvas.halfHeight - (rowHeight << 1));
        if (scrollTarget > maxScroll) {
          scrollTarget = maxScroll;
        }

        if (scrollTarget < 0) {
          scrollTarget = 0;
        }

        // Jumping to the first or last row snaps the offset at once, so wrapping around does not
        // animate across the whole list.
        if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
          scrollOffset = scrollTarget;
        }
      }
    }
  }

  @Override
  public final void render(Graphics g) {
    Background.paint(g);
    IconBanner.paint(g);
    int x = 0;

    // Tiles the frame image every 32 pixels along a strip 62 pixels above the bottom.
    while (x <= GameCanvas.wdith) {
      g.drawImage(LobbyScreen.frameImage, x, GameCanvas.hieght - 62, 0);
      x += 32;
    }

    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
    // Looks up the current menu entry; the result itself is not used.
    menuData.elementAt(SelectionListScreen.instance.cursorPos);
    TextRenderer.titleFont.drawString(g, Strings.itemListTitle() + " " + this.level, 10, 3, 0);
    g.setColor(0x24496d);
    g.fillRect(0, 25, GameCanvas.wdith, BaseScreen.rowHeight);
    TextRenderer.headerFont.drawString(g, Strings.itemListHeader(), 10, 28, 0);
    if (showList) {
      // scrollSpeed is the slide-in offset, not a speed.
      drawItemList(scrollSpeed, g);
    }

    super.render(g);
  }

  @Override
  public final void tick() {
    IconBanner.update();
    this.updateScroll();
    // Slides the list in by halving the horizontal offset each frame.
    if (autoScroll && scrollSpeed > 0) {
      // Example: 240, 120, 60, ... 2, 1, 0; the minimum step of 1 lets it reach 0, since 1 / 2
      // would give 0.
      scrollSpeed -= Math.max(scrollSpeed / 2, 1);
    }
  }
}
