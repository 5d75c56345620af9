/*
 * Shows a scrolling list of ActionData rows that slides in from the right. The selected row is
 * highlighted, and each row shows an icon, a name, current/capacity, an amount and an optional
 * mark. Most state is static and shared, and setItems must run before show or paint because it
 * sets items, maxScroll and menuItems. handleInput turns keys and touch into a new selectedIndex
 * and targetScroll. tick eases scrollOffset toward targetScroll and slides listX to zero, and
 * paint draws from those values. The static helpers send server requests and show waiting dialogs.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameStrings extends Screen {
   public static Object activeEntry;
   public static Screen activeScreen;
   public static int colIndex;
   public static String footerText = "";
   public static CommandAction leaveAction;
   public static boolean reloadPending;
   public static String roomInfo = "";
   public static int rowIndex;
   public static int scrollY;
  public byte level;
  private int listX;
  public static GameStrings instance;
  /**
   * Icon strip read in 18x17 frames; drawList picks the frame by iconIndex.
   */
  private static Image iconImage = GameState.iconImg;
  private static Image markImage = GameState.markIcon;
  public static String message;

  /**
   * Elements are cast to ActionData in drawList, so every entry must be one.
   */
  public static Vector items;

  public static int selectedIndex = 0;
  public static int targetScroll = 0;
  public static int scrollOffset = 0;
  /**
   * Holds the fractional scroll progress in sixteenths, carried between ticks by updateScroll.
   */
  private static int scrollRemainder = 0;
  private static int scrollDelta = 0;
  /**
   * Largest allowed targetScroll; negative for lists shorter than the view, in which case the
   * later clamp to zero wins.
   */
  private static int maxScroll = 0;

  private static Vector menuItems;

  private int dragStartOffset = 0;
  private boolean dragging = false;

  /**
   * Uses the row number when the text is null or empty, so the message never ends in a bare colon.
   */
  public static void setMessage(int index, String text) {
    if (text != null && !text.equals("")) {
      message = Strings.itemText() + ": " + text;
    } else {
      message = Strings.itemText() + ": " + index;
    }
  }

  private static void drawList(int x, Graphics g) {
    int itemH = GameCanvas.isTouch ? 40 : Screen.rowHeight;
    // Shifts the origin below the title and header bar; touch screens use taller rows and a
    // smaller gap.
    g.translate(x, itemH + (GameCanvas.isTouch ? 14 : 25));
    g.setClip(x, GameCanvas.isTouch ? -10 : 1, GameCanvas.wdith, GameCanvas.hieght);

    // listX shifts the whole list, so during the slide-in the rows start off-screen to the right.
    g.translate(x, -scrollOffset);

    // Starts one row above zero so the first increment puts row 0 at y = 0.
    int curY = -itemH;
    for (int i = 0; i < items.size(); i++) {
      curY += itemH;
      // Only rows inside the visible area are drawn
      if (curY < (scrollOffset - itemH) || curY > (scrollOffset + GameCanvas.hieght)) {
        continue;
      }
      if (i == selectedIndex) {
        g.setColor(0xffdb49);
        g.fillRect(x, curY - (GameCanvas.isTouch ? 10 : 0), GameCanvas.wdith, itemH);

      }
      ActionData item = (ActionData) items.elementAt(i);
      String name = Strings.itemText() + " " + item.number;
      if (!item.name.equals("")) {
        name = item.name;
      }
      // Picks frame iconIndex from a vertical strip: iconIndex 2 reads the 18x17 area starting 34
      // px down.
      g.drawRegion(iconImage, 0, item.iconIndex * 17, 18, 17, 0, x + 8, curY + 1, 0);
      TextRenderer.textFont.drawString(g, name, x + 30, curY + 2, 0);

      TextRenderer.textFont.drawString(g, item.current + "/" + item.capacity, x + GameCanvas.wdith - 3, curY + 2, 1);
      TextRenderer.textFont.drawString(g, item.amount + Strings.currencyText(), x + GameCanvas.wdith - 30, curY + 2, 1);

      if (((ActionData) items.elementAt(i)).marked) {
        // Places the mark 5 px left of the amount text, measuring that text with the same font it
        // is drawn in.
        g.drawImage(markImage, x + GameCanvas.wdith - 30 - TextRenderer.textFont.stringWidth(item.amount + Strings.currencyText()) - 5, curY + 1, 24);

      }

    }
    // Undoes every translation made above so later painting starts at the real origin.
    g.translate(-g.getTranslateX(), -g.getTranslateY());
  }

  public GameStrings() {
    // A tap on the already selected row runs leftCommand first, so Select is the tap action.
    this.leftCommand = new Command(Strings.selectText(), new SelectItemAction(this));
    this.centerCommand = new Command(Strings.optionText(), new OptionItemAction(this));
    this.rightCommand = new Command(Strings.backText(), new ResetFlagCommand(this));
  }

  /**
   * Shows the waiting dialog before the boards request goes out for the screen's level.
   */
  static void confirmLevel(GameStrings ms) {
    GameCanvas.sendDialogWating(Strings.waitText());
    ServerMessages.getInstance().sendBoardsRequest(ms.level);
  }

  public static void setItems(Vector items) {
    menuItems = ListMenu.instance.items;
    GameStrings.items = items;
    int itemH = GameCanvas.isTouch ? 40 : Screen.rowHeight;
    // Total list height minus the visible area: 10 touch rows of 40 px, screen height 320 and
    // rowHeight 20 give 400 - (320 - 80 - 5) = 165.
    maxScroll = (items.size() * itemH)
        - (GameCanvas.hieght - (Screen.rowHeight << 2) - (byte) (GameCanvas.isTouch ? 5 : 0));
  }

  static void showWait() {
    ServerMessages.getInstance().sendHeartbeat();
    GameCanvas.sendDialogWating(Strings.waitText());
  }

  @Override
  public final void show() {
    super.show();
    this.listX = GameCanvas.wdith;
    animate = true;
    selectedIndex = 0;
    final int h = Screen.rowHeight;
    // Negative whenever hw exceeds two rows (hw 160, rowHeight 20 gives -120), so the clamps below
    // usually bring the target to 0.
    int k = 0 - (GameCanvas.hw - (h << 1));
    targetScroll = k;
    if (targetScroll > maxScroll) {
      targetScroll = maxScroll;
    }
    if (targetScroll < 0) {
      targetScroll = 0;
    }
    // selectedIndex was just set to 0, so this branch runs and the offset snaps to the target
    // without easing.
    if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
      scrollOffset = targetScroll;
    }
  }

  @Override
  public final void updateScroll() {
    // Eases the scroll offset toward the target, keeping the fractional part
    if (scrollOffset != targetScroll) {
      // Fixed point with 4 fractional bits: the offset moves a quarter of the gap per tick. Target
      // 100 from 0 gives +25 and then +18, with 12 left in scrollRemainder.
      scrollDelta = (targetScroll - scrollOffset) << 2;
      scrollRemainder += scrollDelta;
      scrollOffset += scrollRemainder >> 4;
      // Keeps only the leftover sixteenths; with two's-complement shifts this also works when
      // scrolling upward.
      scrollRemainder &= 15;
    }
  }

  @Override
  public final void handleInput() {
    super.handleInput();
    if (items == null || items.size() == 0) {
      return;
    }
    boolean moved = false;
    if (GameCanvas.inputKey[8]) {
      // Each key flag is cleared once it is read, so one press moves exactly one row; the
      // selection wraps at both ends.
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
      // The offset is captured on the first touch frame, and the drag then moves the target by how
      // far the finger has moved from pressY.
      if (!dragging) {
        dragStartOffset = this.scrollOffset;
        dragging = true;
      }
      targetScroll = dragStartOffset + (GameCanvas.pressY - GameCanvas.yTouch);
      if (targetScroll < 0) {
        targetScroll = 0;
      }
      if (targetScroll > maxScroll)
        targetScroll = maxScroll;

    }
    final int h = GameCanvas.isTouch ? 40 : Screen.rowHeight;
    if (GameCanvas.onClick) {
      dragging = false;

      // A release that moved less than 10 px counts as a tap rather than the end of a drag.
      if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10) {
        int cp = (25 + Screen.rowHeight);
        // Maps the tap to a row: targetScroll 0, yTouch 105, rowHeight 25 and h 40 give (105 - 50)
        // / 40 = 1.
        int newI = (targetScroll + GameCanvas.yTouch - cp) / h;

        // Tapping the already selected row runs its command
        if (newI == selectedIndex) {
          if (this.leftCommand != null)
            this.leftCommand.action.execute();
          else if (this.centerCommand != null)
            this.centerCommand.action.execute();
        }
        // An out-of-range tap is clamped to the first or last row instead of being ignored.
        selectedIndex = newI;
        if (selectedIndex < 0)
          selectedIndex = 0;
        if (selectedIndex >= items.size())
          selectedIndex = items.size() - 1;
      }
    }

    if (moved) {
      // Puts the selected row near mid-screen: index 5, h 40 and hw 160 give 200 - 80 = 120 before
      // clamping.
      targetScroll = selectedIndex * h - (GameCanvas.hw - (h << 1));
      if (targetScroll > maxScroll) {
        targetScroll = maxScroll;
      }
      if (targetScroll < 0) {
        targetScroll = 0;
      }
      // Wrapping between the first and last row snaps the offset instead of easing across the
      // whole list.
      if (selectedIndex == items.size() - 1 || selectedIndex == 0) {
        scrollOffset = targetScroll;
      }

    }
  }

  @Override
  public final void paint(Graphics g) {
    Background.paint(g);
    SceneDecor.drawBackdrop(g);
    for (int i = 0; i <= GameCanvas.wdith; i += 32) {
      // Tiles the 32 px frame image along a strip 62 px above the bottom edge.
      g.drawImage(Screen.frameImage, i, GameCanvas.hieght - 62, 0);
    }
    g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);

    menuItems.elementAt(ListMenu.instance.selected);
    TextRenderer.titleFont.drawString(g, Strings.levelText() + ' ' + level, 10, 3, 0);
    g.setColor(0x24496D);
    g.fillRect(0, 25, GameCanvas.wdith, Screen.rowHeight);
    TextRenderer.headerFont.drawString(g, Strings.headerText(), 10, 28, 0);

    if (showItems) {
      drawList(this.listX, g);
    }

    // The base screen paints last, so its content lies over the list.
    super.paint(g);

  }

  private static boolean showItems = true;
  static boolean animate = false;

  @Override
  public final void tick() {
    SceneDecor.moveSprites();
    updateScroll();
    // Slides the list in from the right edge
    if (animate) {
      if (this.listX > 0) {
        // Halves the remaining distance each tick with a minimum step of 1: 240 goes to 120, 60,
        // 30, 15, 8, 4, 2, 1 and then 0.
        this.listX -= Math.max(this.listX / 2, 1);
      }
    }
  }

  /** Asks the server for the room list again. */
  public static void reload() {
    reloadPending = true;
    ServerMessages.getInstance().sendNoArgs23();
  }
}
