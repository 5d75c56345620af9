/*
 * Runs the game's canvas: the constructor measures the screen, builds the shared dialog, list and
 * menu objects and then starts a thread whose run loop plays one frame at a time. Each frame eases
 * the item menu or select list, updates the current screen and routes input to the top layer: item
 * menu first, then select list, then inputSystem or the current screen. It then repaints and
 * sleeps. Pointer callbacks only record coordinates and flags for the loop; key callbacks fill the
 * same slot arrays and also forward raw codes. Static helpers load cached record data into game
 * tables, rotate or cut images, and open modal dialogs by making the shared DialogScreen the
 * inputSystem.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public final class GameCanvas extends javax.microedition.lcdui.Canvas
  implements Runnable
{
  private Thread gameThread;
  public static GameScreen cScreen;
  public static GameCanvas gameCanvas;
  /**
   * Overlays painted last, above menus, and passed each frame to GdxBatch.popup by the run loop.
   */
  public static Vector widgets = new Vector();
  /**
   * Frame counter advanced at the top of every loop pass; once it passes 10000 it restarts at 0,
   * so readers see values from 0 to 10000.
   */
  public static int gameTick;
  /**
   * Per-slot flags that keyPressed sets when a mapped key goes down; nothing here clears them, so
   * consumers must reset them themselves.
   */
  public static boolean[] inputKey = new boolean[14];
  /**
   * Per-slot held state: set true with inputKey on press and cleared on release, so it stays true
   * only while the key is down.
   */
  public static boolean[] keyReleased = new boolean[14];
  public static boolean onTouch;
  /**
   * True for the single frame after a pointer release; pointerPressed clears it and the run loop
   * clears it after input handling.
   */
  public static boolean onClick;
  public static int xTouch;
  public static int yTouch;
  public static int pointerX;
  public static int wdith;
  public static int hieght;
  public static boolean isTouch;
  public static int hw;
  public static int halfHeight;
  public static BauCuaGame bauCuaScreen;
  public static DialogScreen dialogScreen;
  public static InputDialog fromInput;
  public static CommandBar inputSystem;
  public static CounterBadge counterBadge;
  public static MessageTicker messageTicker;
  public static SelectListScreen selectListScreen;
  public static ItemMenu itemMenu;
  /**
   * True when the device's key code for game action 8 (Canvas.FIRE) is -20; in that case keys are
   * first decoded through getGameAction.
   */
  private static boolean usesGameActions;
  public static boolean isRimPlatform;
  public static int imageCount;
  public static boolean waitingForLock;
  /**
   * Frames counted while waitingForLock is set; at 20 the loop wakes one thread waiting on
   * PacketReceiver.lock.
   */
  public static int lockWaitTicks;
  public static ImageCache imageCache;
  public static byte iconVersion;
  public static byte valuesVersion;
  public static byte playerVersion;
  public static byte equipVersion;
  public static byte levelVersion;
  public static int frameCountdown;
  // The same screen sizes, touch points, dialogs and menus under the names the screens read.
  public static Vector screenElements = new Vector();
  public static Vector pendingEvents = new Vector();
  public static int hh, centerY, viewHeight, contentHeight, screenHeight, scrollAnchor;
  public static int touchX, clickX, clickBaseY;
  public static DialogScreen messageBox, infoDialog, commandDialog, dialogMenu;
  public static ItemMenu menu, listMenu, popupMenu, menuList, itemList, optionsPanel;
  public static InputDialog inputBox;
  public static CounterBadge badge;
  public static MessageTicker notifier;
  public static boolean needsRefresh, alertActive, flashActive, hasNativeDialog;
  public static int refreshTicks, alertTick, flashTimer, messageTimer, pendingRequests;

  public GameCanvas()
  {
    gameCanvas = this;
    // Probes the key code reported for FIRE to choose game-action decoding in keyPressed and
    // keyReleased.
    boolean flag = getKeyCode(8) == -20;
    usesGameActions = flag;
    // indexOf(...) == 0 means the platform string starts with "RIM"; a null property would throw
    // here.
    flag = System.getProperty("microedition.platform").indexOf("RIM") == 0;
    isRimPlatform = flag;
    setFullScreenMode(true);
    wdith = getWidth();
    hieght = getHeight();
    hw = wdith / 2;
    halfHeight = hieght / 2;
    // The alias fields below take the same half and full heights so screens reading either name
    // see one value.
    hh = centerY = screenHeight = halfHeight;
    viewHeight = contentHeight = scrollAnchor = hieght;
    AnimationScreen.instance.init();

    if (hasPointerEvents()) {
      isTouch = true;
      // Pointer devices reserve a 35 pixel touch bar at the bottom of the screen.
      GameScreen.touchBarHeight = 35;
    } else {
      isTouch = false;
    }

    SoundManager.loadSounds();

    dialogScreen = new DialogScreen();
    // All four dialog names share one DialogScreen, so opening any of them replaces whatever that
    // one dialog showed.
    messageBox = infoDialog = commandDialog = dialogMenu = dialogScreen;
    selectListScreen = new SelectListScreen();
    itemMenu = new ItemMenu();
    menu = listMenu = popupMenu = menuList = itemList = optionsPanel = itemMenu;
    // The thread starts last because run dereferences itemMenu, selectListScreen and cScreen on
    // its first frame; cScreen must be assigned before then.
    gameThread = new Thread(this);
    gameThread.start();
  }

  public static void clean()
  {
    // Dropping the modal layer sends input back to cScreen.handleInput and stops its overlay from
    // being painted.
    inputSystem = null;
  }

  /**
   * Paints in layers: current screen, modal inputSystem, then either the item menu or the select
   * list (never both), then widgets on top.
   */
  public final void paint(Graphics g)
  {
    cScreen.paint(g);

    if (inputSystem != null)
      inputSystem.paint(g);

    int i;
    if (itemMenu.active) {
      // Translating by minus the current translation returns the origin to the screen's top-left
      // whatever the screen left behind.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      GameScreen.drawFrame(itemMenu.left - 2, itemMenu.bottom - 6, itemMenu.width, itemMenu.height + 12, g);

      g.translate(itemMenu.left + 5, itemMenu.currentY + 2);

      g.setClip(-5, 0, itemMenu.width, itemMenu.height);

      // Shifting up by the scroll offset lets rows be drawn at fixed positions; the clip set above
      // hides rows scrolled outside the menu box.
      g.translate(0, -ItemMenu.scroll);
      for (i = 0; i < itemMenu.items.size(); i++) {
        g.setColor(0);

        // Highlight and labels are drawn only once currentY has reached bottom, so nothing shows
        // while the menu is still sliding.
        if ((i == itemMenu.selected) && (itemMenu.bottom == itemMenu.currentY)) {
          g.setColor(16767817);

          if (!isTouch)
            g.fillRect(0, (GameScreen.lineHeight + itemMenu.itemHeight) * i, itemMenu.width - 14, GameScreen.lineHeight);
          else {
            g.fillRect(0, (GameScreen.lineHeight + itemMenu.itemHeight) * i + 1, itemMenu.width - 14, GameScreen.lineHeight + 8);
          }
        }

        if (itemMenu.bottom == itemMenu.currentY) {
          TextRenderer.menuFont.drawString(g, ((MenuCommand)itemMenu.items.elementAt(i)).label, 5, (GameScreen.lineHeight + itemMenu.itemHeight) * i + 3 + (isTouch ? 5 : 0), 0);
        }

      }

      // Resets the origin and widens the clip so the footer labels below can reach the screen
      // edges.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(-1000, -1000, 2000, 2000);

      // The footer sits 12 pixels above the bottom edge on touch devices and 3 pixels above it
      // otherwise.
      byte bottomMargin = (byte)(isTouch ? 12 : 3);

      TextRenderer.menuFont.drawString(g, Strings.select(), 5, hieght - TextRenderer.menuFont.getHeight() - bottomMargin, 0);

      TextRenderer.menuFont.drawString(g, Strings.cancel(), wdith - 5, hieght - TextRenderer.menuFont.getHeight() - bottomMargin, 1);
    }
    else if (selectListScreen.visible) {
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, wdith, hieght);

      GameScreen.drawPanel(g, selectListScreen.y - 25, 4, selectListScreen.height + 25, "");
      // Rows are 30 pixels tall on touch screens and 24 with keys; the highlight is a 170 pixel
      // bar centred on hw.
      byte menuItemHeight = (byte)(isTouch ? 30 : 24);

      for (i = 0; i < selectListScreen.items.size(); i++) {
        g.setColor(0);
        if (i == selectListScreen.selected) {
          g.setColor(16767817);
          g.fillRect(wdith / 2 - 85, selectListScreen.y + i * menuItemHeight - 1, 170, 24);
        }
        TextRenderer.listFont.drawString(g, ((MenuCommand)selectListScreen.items.elementAt(i)).label, hw, selectListScreen.y + i * menuItemHeight, 2);
      }
    }

    // Resets the clip before widgets paint so they are not cut by a menu's clip.
    g.setClip(0, 0, 1000, 1000);

    for (i = 0; i < widgets.size(); i++)
      ((Widget)widgets.elementAt(i)).paint(g);
  }

  /**
   * Loops forever with no exit condition; every step below runs once per frame on this thread.
   */
  public final void run()
  {
    int j;
    while (true) {
      gameTick += 1;

      if (gameTick > 10000) {
        gameTick = 0;
      }
      System.currentTimeMillis();

      if (frameCountdown > 0) {
        frameCountdown -= 1;
      }

      for (j = 0; j < widgets.size(); j++) {
        // Each overlay is handed to GdxBatch.popup every frame before menus and the screen update.
        GdxBatch.popup((Widget)widgets.elementAt(j));
      }

      if (itemMenu.active)
      {
        if (ItemMenu.scroll != ItemMenu.targetScroll) {
          // Eases the scroll toward targetScroll in 1/16 pixel units: the step is four times the
          // gap, and scrollFraction keeps the remainder below one pixel. From 0 toward 100 the
          // step is 400, so scroll moves 25 and the fraction returns to 0; toward 3 the step is
          // 12, so scroll moves 0 on the first frame and 1 on the next.
          ItemMenu.scrollStep = ItemMenu.targetScroll - ItemMenu.scroll << 2;

          ItemMenu.scrollFraction += ItemMenu.scrollStep;
          ItemMenu.scroll += (ItemMenu.scrollFraction >> 4);
          ItemMenu.scrollFraction &= 15;
        }

        if (itemMenu.currentY > itemMenu.bottom) {
          int step = itemMenu.currentY - itemMenu.bottom >> 1;
          if (step <= 0) {
            step = 1;
          }
          itemMenu.currentY -= step;
        }
        itemMenu.currentY = itemMenu.bottom;

        // When close to the target while scrolled past the top, the target snaps to 0 so the list
        // settles back to its first row.
        if ((Math.abs(ItemMenu.targetScroll - ItemMenu.scroll) < 15) && (ItemMenu.scroll < 0)) {
          ItemMenu.targetScroll = 0;
        }

        // Likewise, a scroll past maxScroll that is nearly at its target is pulled back to
        // maxScroll.
        if ((Math.abs(ItemMenu.targetScroll - ItemMenu.scroll) < 10) && (ItemMenu.scroll > ItemMenu.maxScroll)) {
          ItemMenu.targetScroll = ItemMenu.maxScroll;
        }

      }
      else if (selectListScreen.visible) {
        if (selectListScreen.currentY > selectListScreen.y) {
          int step = selectListScreen.currentY - selectListScreen.y >> 1;
          if (step <= 0) {
            step = 1;
          }
          selectListScreen.currentY -= step;
        }
        selectListScreen.currentY = selectListScreen.y;

      }

      // The current screen updates after overlay animation and before input, so a screen changed
      // by input first updates on the next frame.
      cScreen.update();

      if (waitingForLock) {
        lockWaitTicks += 1;
        if (lockWaitTicks == 20) {
          lockWaitTicks = 0;
          waitingForLock = false;
          // notify requires holding the monitor, so the synchronized block is needed to avoid
          // IllegalMonitorStateException.
          synchronized (PacketReceiver.lock) {
            PacketReceiver.lock.notify();
          }
        }
      }

      // An active item menu takes all input this frame; the select list and the screen below see
      // none of it.
      if (itemMenu.active) {
        itemMenu.update();
      } else {
        if (selectListScreen.visible) {
          if (inputKey[2]) {
            // Moving up from the first row wraps to the last row; moving down past the last wraps
            // to row 0.
            selectListScreen.selected -= 1;

            if (selectListScreen.selected < 0)
              selectListScreen.selected = selectListScreen.items.size() - 1;
          }
          else if (inputKey[8]) {
            selectListScreen.selected += 1;

            if (selectListScreen.selected > selectListScreen.items.size() - 1) {
              selectListScreen.selected = 0;
            }
          }
          else if (inputKey[5] ||

            (inputKey[12]) || (inputKey[13]) || (GameScreen.isButtonPressed((byte) 2)) || (GameScreen.isButtonPressed((byte) 0)) || (GameScreen.isButtonPressed((byte) 1)))
          {
            // The list is hidden before the command runs, so the command can open another list or
            // dialog without it being closed again here.
            selectListScreen.visible = false;

            // The size check keeps an empty list from reading a row that does not exist.
            if (selectListScreen.items.size() > 0) {
              ((MenuCommand)selectListScreen.items.elementAt(selectListScreen.selected)).command.execute();
            }
          }

          if ((onClick) && 
            (checkClick(0, selectListScreen.y, wdith, selectListScreen.height)))
          {
            // Row from tap height at 30 pixels per row: with the list at y 100, a tap at y 165
            // gives row 2. A first tap selects a row and a second tap on it runs its command.
            int row = (yTouch - selectListScreen.y) / 30;

            if (selectListScreen.selected != row)
              selectListScreen.selected = row;
            else {
              // a second tap on the selected row runs its command
              selectListScreen.visible = false;

              if (selectListScreen.items.size() > 0) {
                ((MenuCommand)selectListScreen.items.elementAt(selectListScreen.selected)).command.execute();
              }

            }

          }

          // Touch button state is cleared once the list has read it, so a press is not seen again
          // next frame.
          GameScreen.resetButtons();
        }

        if (inputSystem != null) {
          inputSystem.update();
        } else {
          // Holding both slots 12 and 13 sends a key combo to the server, but only when no modal
          // dialog is open.
          if ((inputKey[12]) && (inputKey[13])) {
            PacketSender.getInstance().sendKeyCombo();
          }

          cScreen.handleInput();
        }
      }

      // Clearing here makes each pointer release count for one frame only.
      onClick = false;

      repaint();
      // serviceRepaints blocks until paint has run, so the frame finishes drawing before the
      // memory check and sleep.
      serviceRepaints();
      // Below 100 KB (102400 bytes) of free heap a collection is requested.
      if (Runtime.getRuntime().freeMemory() < 102400L)
      {
        System.gc();
      }

      // Frame delay shrinks as Speed grows: Speed 1 gives 25 ms, Speed 10 gives 0 ms.
      long frameDelay = 25L * (10L - TerrainMidlet.Speed) / 9L;
      try
      {
        GdxBatch.loopSleep(frameDelay);
      }
      catch (InterruptedException interruptedexception) {
      }
    }
  }

  protected final void pointerPressed(int x, int y) {
    // A new press clears any click left over from an earlier release.
    onTouch = true;
    onClick = false;
    pointerX = x;
    touchX = clickX = clickBaseY = x;
    yTouch = (this.xTouch = y);
  }

  protected final void pointerDragged(int x, int y)
  {
    pointerX = x;
    touchX = clickX = clickBaseY = x;
    yTouch = y;
  }

  protected final void pointerReleased(int x, int y) {
    onClick = true;
    onTouch = false;
    pointerX = x;
    touchX = clickX = clickBaseY = x;
    yTouch = y;
  }

  public static boolean checkClick(int x, int y, int w, int h) {
    // Bounds are inclusive on every edge, and a hit counts both while the pointer is down and on
    // the frame after release.
    return ((onTouch) || (onClick)) && ((pointerX >= x) && (pointerX <= x + w) && (yTouch >= y) && (yTouch <= y + h));
  }

  /** The splash's first frame builds the screens. */
  public static void initDisplay() {
    Backdrop.load();
    createScreens();
  }

  /**
   * Creates the singleton screens and shared helpers; any screen that is used before this runs is
   * still null.
   */
  public static void createScreens()
  {
    HistoryMenu.instance = new HistoryMenu();
    BattleItemShopScreen.instance = new BattleItemShopScreen();
    ItemShopScreen.instance = new ItemShopScreen();

    PlayerListScreen.instance = new PlayerListScreen();
    RoomListScreen.instance = new RoomListScreen();
    MapScreen.instance = new MapScreen();

    notifier = messageTicker = new MessageTicker();

    inputBox = fromInput = new InputDialog();
    badge = counterBadge = new CounterBadge();
    // Two item list screens are built, one created with mode 0 and one with mode 1.
    ItemListScreen.current = new ItemListScreen((byte)0);
    ItemListScreen.pending = new ItemListScreen((byte)1);

    LoginScreen.instance = new LoginScreen();
    GridMenuScreen.instance = new GridMenuScreen();
    ItemScreen.current = new ItemScreen();

    StatsScreen.instance = new StatsScreen();
    BattleScreen.levelData = new StageManager();
    imageCache = new ImageCache();
  }

  public static void saveByteRecord(String rms, byte b) {
    GameUtil.saveByte(rms, b);
  }

  public static void SaveRms(String rms, byte[] b)
  {
    // GameUtil.saveBytes takes the data before the record name, the reverse of this method's
    // parameters.
    GameUtil.saveBytes(b, rms);
  }

  /**
   * Decodes a key press into slot flags in inputKey and keyReleased. A key handled by the
   * game-action or RIM branches returns at once, so neither inputSystem nor cScreen sees it.
   */
  public final void keyPressed(int keyCode)
  {
    if (usesGameActions)
    {
      int i;
      // Game actions 1, 6, 2, 5 and 8 are Canvas UP, DOWN, LEFT, RIGHT and FIRE; they fill slots
      // 2, 8, 4, 6 and 5.
      if ((i = getGameAction(keyCode)) == 1) {
        keyReleased[2] = true;
        inputKey[2] = true;
        return;
      }
      if (i == 6) {
        keyReleased[8] = true;
        inputKey[8] = true;
        return;
      }
      if (i == 2) {
        keyReleased[4] = true;
        inputKey[4] = true;
        return;
      }
      if (i == 5) {
        keyReleased[6] = true;
        inputKey[6] = true;
        return;
      }
      if (i == 8) {
        keyReleased[5] = true;
        inputKey[5] = true;
        return;
      }
      // Other keys fall through: -21 and -22 are rewritten as -6 and -7 before being forwarded and
      // switched on.
      if (keyCode == -21) {
        keyCode = -6;
      } else {
        if (keyCode == -22)
          keyCode = -7;
      }

    }
    else if (isRimPlatform) {
      if (keyCode == -8) {
        keyReleased[5] = true;
        inputKey[5] = true;
        return;
      }
      if (keyCode == 1) {
        keyReleased[2] = true;
        inputKey[2] = true;
        return;
      }
      if (keyCode == 2) {
        keyReleased[4] = true;
        inputKey[4] = true;
        return;
      }
      if (keyCode == 5) {
        keyReleased[6] = true;
        inputKey[6] = true;
        return;
      }
      if (keyCode == 6) {
        keyReleased[8] = true;
        inputKey[8] = true;
        return;
      }
    }

    // The modal layer and the current screen both get the raw code before the slot switch runs.
    if (inputSystem != null) {
      inputSystem.onKeyEvent(keyCode);
    }

    cScreen.keyPressed(keyCode);

    switch (keyCode) {
    case -2:
      keyReleased[8] = true;
      inputKey[8] = true;
      break;
    case -1:
      keyReleased[2] = true;
      inputKey[2] = true;
      break;
    case -5:
    case 10:
      keyReleased[5] = true;
      inputKey[5] = true;
      break;
    case -4:
      keyReleased[6] = true;
      inputKey[6] = true;
      break;
    case -3:
      keyReleased[4] = true;
      inputKey[4] = true;
      break;
    case -7:
    case -22:
      keyReleased[13] = true;
      inputKey[13] = true;
      break;
    case -6:
    case -21:
      keyReleased[12] = true;
      inputKey[12] = true;
      break;
    case -38:
      keyReleased[2] = true;
      inputKey[2] = true;
      break;
    case -39:
      keyReleased[8] = true;
      inputKey[8] = true;
      break;
    // 42 and 35 are Canvas.KEY_STAR and KEY_POUND, mapped to slots 10 and 11.
    case 42:
      keyReleased[10] = true;
      inputKey[10] = true;
      break;
    case 35:
      keyReleased[11] = true;
      inputKey[11] = true;
      break;
    }
  }

  /**
   * Mirrors keyPressed, but clears only keyReleased, the held state, and forwards nothing.
   */
  public final void keyReleased(int keyCode)
  {
    if (usesGameActions) {
      int i = getGameAction(keyCode);
      if (i == 1) {
        keyReleased[2] = false;
        return;
      }
      if (i == 6) {
        keyReleased[8] = false;
        return;
      }
      if (i == 2) {
        keyReleased[4] = false;
        return;
      }
      if (i == 5) {
        keyReleased[6] = false;
        return;
      }
      if (i == 8) {
        keyReleased[5] = false;
        return;
      }
      if (keyCode == -21) {
        keyCode = -6;
      } else {
        if (keyCode == -22)
          keyCode = -7;
      }

    }
    else if (isRimPlatform) {
      if (keyCode == -8) {
        keyReleased[5] = false;
        return;
      }
      if (keyCode == 1) {
        keyReleased[2] = false;
        return;
      }
      if (keyCode == 2) {
        keyReleased[4] = false;
        return;
      }
      if (keyCode == 5) {
        keyReleased[6] = false;
        return;
      }
      if (keyCode == 6) {
        keyReleased[8] = false;
        return;
      }
      // On RIM, key code 27 is treated as -7 on release so that slot 13 is cleared.
      if (keyCode == 27)
        keyCode = -7;
    }
    switch (keyCode) {
    case -2:
      keyReleased[8] = false;
      break;
    case -1:
      keyReleased[2] = false;
      break;
    case -5:
    case 10:
      keyReleased[5] = false;
      break;
    case -4:
      keyReleased[6] = false;
      break;
    case -3:
      keyReleased[4] = false;
      break;
    case -7:
    case -22:
      keyReleased[13] = false;
      break;
    case -6:
    case -21:
      keyReleased[12] = false;
      break;
    case -38:
      keyReleased[2] = false;
      break;
    case -39:
      keyReleased[8] = false;
      break;
    case 42:
      keyReleased[10] = false;
      break;
    case 35:
      keyReleased[11] = false;
    }
  }

  /**
   * Rotates by inverse mapping: for each destination pixel it steps source coordinates in 8.8
   * fixed point and samples the nearest source pixel. Clamping makes samples outside the image
   * repeat the edge pixels. With sa 0 and ca 256, _u0 starts at 0 and _v0 at y0 * 256, which
   * copies the image unchanged.
   */
  public static Image rotateImage(Image image, int angle, Graphics g, int x, int y, boolean draw) {
    int w = image.getWidth();
    int h = image.getHeight();

    int pixelCount = w * h;
    int[] pixels = new int[pixelCount];
    int[] newImage = new int[pixelCount];

    image.getRGB(pixels, 0, w, 0, 0, w, h);

    // Multiplying by 256 and dividing by 1000 rescales the sine and cosine into 8.8 fixed point.
    int sa = GameUtil.sin(angle) * 256 / 1000;
    int ca = GameUtil.cos(angle) * 256 / 1000;

    int woff = w >> 1, hoff = h >> 1;
    int tilt = hoff, _u0, _v0, u0, v0, index = 0;
    for(int y0 = 0; y0 < h; --tilt, y0++) {
      // Row start in source space: the row's offset from centre is rotated, then the centre (woff,
      // hoff) is added back in 8.8 form.
      _u0 = -tilt * sa - woff * ca + (woff << 8);
      _v0 = -tilt * ca + woff * sa + (hoff << 8);

      for(int x0 = 0; x0 < w; _u0 += ca, _v0 -= sa, ++x0, ++index) {
        u0 = _u0 >> 8;
        v0 = _v0 >> 8;
        if (u0 < 0)
          u0 = 0;
        if (v0 < 0)
          v0 = 0;
        if (u0 > w - 1)
          u0 = w - 1;
        if (v0 > h - 1)
          v0 = h - 1;

        newImage[index] = pixels[u0 + v0 * w];
      }
    }
    if (draw) {
      // Anchor 3 is Graphics.HCENTER | VCENTER, so the rotated image is centred on (x, y); in draw
      // mode nothing is returned.
      g.drawImage(Image.createRGBImage(newImage, w, h, true), x, y, 3);
      return null;
    }
    return Image.createRGBImage(newImage, w, h, true);
  }

  public static Image cutImageFromSlices(int i, int j)
  {
    // Looks up a two-level table: the outer map keyed by i, the inner map keyed by j cast to
    // short. Returns null when either level is missing.
    if ((Image.tileMaps != null) && (Image.tileMaps.containsKey(i)))
    {
      Map map = (Map)Image.tileMaps.get(i);
      if ((map != null) && (map.containsKey((short)j))) {
        Image image = (Image)map.get((short)j);
        return image;
      }
    }
    return null;
  }

  /**
   * Treats the image as a vertical strip of square frames as wide as the image; with width 16,
   * index 3 reads rows 48 to 63.
   */
  public static Image cutImage(Image img, int index)
  {
    int size = img.getWidth();

    int[] modStatus = new int[size * size];
    img.getRGB(modStatus, 0, size, 0, index * size, size, size);
    return Image.createRGBImage(modStatus, size, size, true);
  }

  /**
   * Parses one cached record by type into static tables: 0 for stage entries, 1 for item groups
   * and images, 2 for captions. A read failure stops parsing and keeps whatever was stored so far.
   */
  public static void loadRecordData(byte[] data, byte type)
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(data);
    DataInputStream dis = new DataInputStream(bais);

    switch (type) {
    case 0:
      try {
        // Layout per entry: index byte, length-prefixed name bytes, five shorts, then two UTF
        // strings. A negative count makes the array allocation throw, which the catch below
        // swallows.
        byte countMap = dis.readByte();

        StageManager.mapType = countMap;
        StageManager.messages = new String[StageManager.mapType];
        StageManager.hints = new String[StageManager.mapType];

        for (byte demo = 0; demo < StageManager.mapType; demo++) {
          byte mapIndexA = dis.readByte();
          short mapNameLen = dis.readShort();
          byte[] mapName = new byte[mapNameLen];

          dis.read(mapName, 0, mapNameLen);
          short[] mapRecord = new short[5];
          for (int i = 0; i < 5; i++) {
            mapRecord[i] = dis.readShort();
          }
          StageManager.messages[demo] = dis.readUTF();
          StageManager.hints[demo] = dis.readUTF();

          SpriteData spriteData = new SpriteData(mapName, mapIndexA, mapRecord);

          // Entries are appended to mapRecords, which this method never clears.
          StageManager.mapRecords.addElement(spriteData);
        }
      } catch (Exception e) {
      }
      break;
    case 1:
      try {
        new StringBuffer("[coreLG/a] dataLent= ").append(data.length);

        ItemDrawer.glassList = new Vector();

        Vector topGroups = new Vector();
        imageCount = dis.readByte();
        new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(imageCount);

        for (int imgIndex = 0; imgIndex < imageCount; imgIndex++) {
          byte numberItemImg = dis.readByte();
          InventorySlot tempTop = new InventorySlot(numberItemImg);
          tempTop.imageId = dis.readShort();

          byte slotCount = dis.readByte();

          Vector topItems = new Vector();
          for (int slotIndex = 0; slotIndex < slotCount; slotIndex++) {
            byte slotType = dis.readByte();
            ItemBucket bucket = new ItemBucket(slotType);
            Vector entries = new Vector();
            byte entryCount = dis.readByte();
            for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
              short statCountA = dis.readShort();
              byte enchantLevel = 0;
              // The enchant level byte is present only in entries of slot type 0; other types keep
              // 0.
              if (slotType == 0) {
                enchantLevel = dis.readByte();
              }
              short glassValue = dis.readShort();
              byte equipId = dis.readByte();
              short[] diffX = new short[6];
              short[] diffY = new short[6];
              byte[] statValues = new byte[6];
              byte[] statTypes = new byte[6];
              byte[] accAnim = new byte[6];
              byte[] elemType = new byte[6];
              // Each entry carries six frames of offsets, stat value, stat type, animation and
              // element bytes.
              for (int frameIndex = 0; frameIndex < 6; frameIndex++) {
                diffX[frameIndex] = dis.readShort();
                diffY[frameIndex] = dis.readShort();
                statValues[frameIndex] = dis.readByte();
                statTypes[frameIndex] = dis.readByte();
                accAnim[frameIndex] = dis.readByte();
                elemType[frameIndex] = dis.readByte();
              }
              long[] enchant = new long[10];
              for (int enchantIndex = 0; enchantIndex < 10; enchantIndex++) {
                // Ten bytes widened to longs; the same array is passed to both setValues and
                // setSecondaryValues.
                enchant[enchantIndex] = dis.readByte();
              }
              Item itemStats = new Item(statCountA, slotType, diffX, diffY, statValues, statTypes, accAnim, elemType, glassValue, enchantLevel);

              itemStats.equipId = equipId;
              itemStats.computeValues();
              itemStats.setValues(enchant);
              itemStats.setSecondaryValues(enchant);

              entries.addElement(itemStats);
            }
            bucket.items = entries;
            topItems.addElement(bucket);
          }
          tempTop.buckets = topItems;
          topGroups.addElement(tempTop);
        }

        ItemDrawer.setGlassList(topGroups);

        // After the groups come a length-prefixed cursor image and ten length-prefixed back
        // images, decoded in slot order.
        short srt = dis.readShort();

        byte[] buffer = new byte[srt];
        dis.read(buffer, 0, srt);
        EquipMenu.cursorImage = Image.createImage(buffer, 0, srt);

        for (int backIndex = 0; backIndex < 10; backIndex++) {
          short backLen = dis.readShort();
          byte[] buf = new byte[backLen];
          dis.read(buf, 0, backLen);

          ItemDrawer.backImages[backIndex] = Image.decodeTiles(buf, 0, backLen, backIndex);
        }
      }
      catch (IOException e) {
      }
      break;
    case 2:
      try {
        byte countAuto = dis.readByte();

        CaptionTable.captions = new String[countAuto];
        CaptionTable.levels = new long[countAuto];

        for (byte major = 0; major < countAuto; major++) {
          CaptionTable.captions[major] = dis.readUTF();
          CaptionTable.levels[major] = dis.readLong();
          new StringBuffer("[coreLG/a] str = ").append(CaptionTable.captions[major]).append(" caption lvl= ").append(CaptionTable.levels[major]);
        }

        // The player info view is refreshed once the caption table is replaced.
        TerrainMidlet.myInfo.refresh();
      } catch (IOException e) {
      }
    }
    try {
      dis.close();
      bais.close();
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Reads stored version bytes, sends the values version to the server, then loads whichever
   * cached data records exist. A stored -1 is read as version 0.
   */
  public static void loadVersions()
  {
    iconVersion = (byte)GameUtil.loadByte("iconversion2");
    if (iconVersion == -1)
      iconVersion = 0;
    new StringBuffer("iconversion2: ").append(iconVersion);

    valuesVersion = (byte)GameUtil.loadByte("valuesversion2");
    if (valuesVersion == -1)
      valuesVersion = 0;
    new StringBuffer("valuesversion2: ").append(valuesVersion);

    playerVersion = (byte)GameUtil.loadByte("playerVersion2");
    if (playerVersion == -1)
      playerVersion = 0;
    new StringBuffer("playerVersion2: ").append(playerVersion);

    equipVersion = (byte)GameUtil.loadByte("equipVersion2");
    if (equipVersion == -1)
      equipVersion = 0;
    new StringBuffer("equipVersion2: ").append(equipVersion);

    levelVersion = (byte)GameUtil.loadByte("levelCVersion2");
    if (levelVersion == -1)
      levelVersion = 0;
    new StringBuffer("levelCVersion2: ").append(levelVersion);

    PacketSender.getInstance().sendBytePairOp90((byte)2, valuesVersion);
    if ((GameUtil.loadBytes("valuesdata2")) != null)
      loadRecordData(GameUtil.loadBytes("valuesdata2"), (byte)0);
    else {
      // Without cached values data, the login screen is told to show progress.
      LoginScreen.showProgress = true;
    }

    if ((GameUtil.loadBytes("icondata2")) != null)
      MapScreen.loadMaps(GameUtil.loadBytes("icondata2"));
    if ((GameUtil.loadBytes("playerdata2")) != null)
      Character.loadImages(GameUtil.loadBytes("playerdata2"));
    if ((GameUtil.loadBytes("equipdata2")) != null)
      loadRecordData(GameUtil.loadBytes("equipdata2"), (byte)1);
    if ((GameUtil.loadBytes("levelCData2")) != null)
      loadRecordData(GameUtil.loadBytes("levelCData2"), (byte)2);
  }

  public static byte[] loadBytes(String recordName)
  {
    return GameUtil.loadBytes(recordName);
  }

  /**
   * Each show method reuses the one dialog and makes it the inputSystem, so the run loop sends it
   * input and paint draws it over the screen until clean() is called.
   */
  public static void showMessage(String message) {
    dialogScreen.show(message, null, null, null);
    inputSystem = dialogScreen;
  }

  public static void showDialog(String message, Command command) {
    dialogScreen.show(message, null, new MenuCommand("OK", new ChainAction(command)), null);
    inputSystem = dialogScreen;
  }

  public static void sendDialog(String message) {
    dialogScreen.show(message, null, new MenuCommand("OK", new ResetInputAction()), null);
    inputSystem = dialogScreen;
  }

  public static void sendDialogWating(String message) {
    dialogScreen.show(message, null, new MenuCommand("Cancel", new CancelWaitAction()), null);
    inputSystem = dialogScreen;
  }

  public static void sendYesNo(String message, Command command) {
    // Both the yes button and the unlabelled middle button run the same command; cancel runs
    // ClearInputAction.
    dialogScreen.show(message, new MenuCommand(Strings.yes(), command), new MenuCommand("", command), new MenuCommand(Strings.cancel(), new ClearInputAction()));
    inputSystem = dialogScreen;
  }

  public static void showConfirm(String message, Command yesCommand, Command cancelCommand)
  {
    dialogScreen.show(message, new MenuCommand(Strings.yes(), yesCommand), new MenuCommand("", yesCommand), new MenuCommand(Strings.cancel(), cancelCommand));
    inputSystem = dialogScreen;
  }
}
