/*
 * Runs the game loop on its own thread and routes input to the top layer: the menu panel, the list
 * screen, the input system (the helpers here set it to the dialog box), and finally the current
 * screen cScreen. Key and pointer callbacks only record state in shared static arrays and fields.
 * run reads that state once per frame and updates the layers. It then clears the one-frame click
 * flag, repaints and waits for painting to finish. paint draws in reverse order of priority. The
 * class also parses stored data blobs into other classes' static tables and slices or rotates
 * images.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

public final class GameCanvas extends Canvas implements Runnable {
  public static int dialogDelay;
  /** The on-screen touch keyboard; the bet table takes touches only while it is hidden. */
  public static final DialogInfo touchLayer = new DialogInfo();
  /** View and scroll offsets that list screens reset on entering. */
  public static final class Offset { public int value; public int offset; }
  public static final Offset viewState = new Offset(), scrollState = new Offset();
  public static int xTouch,imageCount;
  /**
   * Screen width, height and their halves, read once in the constructor after full-screen mode is
   * on.
   */
  public static int wdith,hieght,hw,halfHeight;
  /**
   * isTouch is chosen once from hasPointerEvents. onTouch is true while the pointer is down, and
   * onClick is true for the one frame after a release.
   */
  public static boolean isTouch,onClick,onTouch;
  /**
   * gameTick counts frames and wraps to 0 after 10000. delayTicks drops by one per frame until it
   * reaches 0.
   */
  public static int gameTick,delayTicks;
  /**
   * Fourteen logical key slots. keyPressed sets a slot in both arrays, while keyReleased clears it
   * only in keyReleased, so that array holds the keys now down and inputKey entries stay set until
   * other code clears them.
   */
  public static boolean[] inputKey=new boolean[14];
  public static boolean[] keyReleased=new boolean[14];
  /**
   * True when the key code for game action 8 (FIRE) is -20; on such devices directions come from
   * getGameAction.
   */
  private static boolean hasSoftKeys;
  /**
   * While non-null, this layer gets each key before the screen, is painted above it, and replaces
   * the screen's update in run.
   */
  public static SoftKeyBar inputSystem;
  public static boolean isRim;
  public static BankerGame bauCuaScreen;
  public static GameCanvas gameCanvas;
  private Thread gameThread;
  public static RecentImageCache recentImageCache;
  public static int touchX,yTouch;
  /**
   * OverlayElement objects, passed to GdxBatch.popup each frame and painted last, above every
   * panel.
   */
  public static Vector overlays=new Vector();
  public static ListScreen listScreen;
  public static CountBadge countBadge;
  public static MenuPanel menuPanel;
  public static DialogBox dialogBox;
  public static ScrollingMessage scrollingMessage;
  /**
   * The current screen must be non-null before the game thread's first frame, since run, paint and
   * keyPressed call it without a check.
   */
  public static BaseScreen cScreen;
  public static byte iconVersion;
  public static byte valuesVersion;
  public static byte playerVersion;
  public static byte equipVersion;
  public static byte levelVersion;
  /**
   * Setting this makes run wake one thread waiting on PacketHandler.lock after 20 more frames.
   */
  public static boolean syncPending;
  public static int syncTicks;
  public static MessageScreen fromInput;

  public GameCanvas() {
    gameCanvas = this;

    hasSoftKeys = getKeyCode(8) == -20 ? true : false;
    // True when the platform property starts with "RIM".
    isRim = (System.getProperty("microedition.platform").indexOf("RIM") == 0);

    // Full-screen mode is set before width and height are read, because the canvas size depends on
    // it.
    setFullScreenMode(true);
    wdith = getWidth();
    hieght = getHeight();
    hw = wdith / 2;
    halfHeight = hieght / 2;
      SplashScreen.instance.init();



    if (hasPointerEvents()) {
    
        isTouch = true;
        // Touch layouts use a row spacing of 35.
        BaseScreen.rowSpacing=35;
    } else {
      isTouch = false;
    
    }

    SoundPlayer.load();

    dialogBox = new DialogBox();
    listScreen = new ListScreen();
    menuPanel = new MenuPanel();
    // The thread starts last, after the dialog box, list screen and menu panel it uses every frame
    // exist.
    gameThread = new Thread(this);
    gameThread.start();
  }

  /**
   * Parses a blob into static tables: kind 0 into map entries, kind 1 into equipment groups and
   * their images, kind 2 into player names and levels. Any other kind reads nothing. Fields are
   * big-endian DataInputStream reads in a fixed order, so the blob layout must match this read
   * order exactly.
   */
  public static void loadData(byte[] b, byte kind) {
    ByteArrayInputStream ai = new ByteArrayInputStream(b);
    DataInputStream di = null;
    try {
      di = new DataInputStream(ai);

      if (kind == 0) { // values data
        // Any exception ends this kind's parsing silently, and maps not yet read keep null names
        // and paths.
        try {
          // Each map is an id byte, then a length short and that many bytes, five shorts, then
          // name and path as modified UTF-8 strings.
          byte nbType = di.readByte();
          MapManager.mapCount = nbType;
          MapManager.names = new String[MapManager.mapCount];
          MapManager.paths = new String[MapManager.mapCount];
          FrameData item = null;
          for (int i = 0; i < MapManager.mapCount; i++) {
            byte IdMap = di.readByte();
            int nbSize = di.readShort();
            byte[] mapData = new byte[nbSize];
            di.read(mapData, 0, nbSize);
      
            short[] idenImagesLevel = new short[5];
            for (int j = 0; j < 5; j++) {
              idenImagesLevel[j] = di.readShort();
            }
            MapManager.names[i] = di.readUTF();
            MapManager.paths[i] = di.readUTF();

            item = new FrameData(mapData, IdMap, idenImagesLevel);
            MapManager.mapEntries.addElement(item);
          }
        } catch (Exception ex) {}

      } else if (kind == 1) { // item data
        String strLog = "[coreLG/a] dataLent= ";

        strLog += Integer.toString(b.length);

        GlassSlots.glassList = new Vector();
        Vector itemListGroup = new Vector();
        // The group count is kept in imageCount. Each group holds buckets, and each bucket holds
        // items.
        imageCount = di.readByte();
        strLog = "[coreLG/a] NBIG IMAGE======== ";
        strLog += Integer.toString(imageCount);
        int nbIlG = 0;
        for (; nbIlG < imageCount; nbIlG++) {
          byte type = di.readByte();
          GlassGroup ilg = new GlassGroup((byte) type);
          ilg.count = di.readShort();

          int nbIB = di.readByte();
          Vector buckets = new Vector();
          for (int j = 0; j < nbIB; j++) {
            byte typeIb = di.readByte();
            ItemBucket ib = new ItemBucket((byte) typeIb);
            Vector bucketItems = new Vector();
            int nbIF = di.readByte();
            for (int k = 0; k < nbIF; k++) {
              int idF = di.readShort();
              byte durab = (byte) 0;
              // Only buckets of type 0 carry a durability byte, so an item record is 64 bytes
              // there and 63 elsewhere: id 2, weight 2, code 1, six parts of 8 bytes, and ten stat
              // bytes.
              if (typeIb == (byte) 0) {
                durab = di.readByte();
              }
              short wght = di.readShort();
              byte codeDataBox = di.readByte();
              short[] sheetX = new short[(byte) 6];
              short[] sheetY = new short[(byte) 6];
              byte[] partWidth = new byte[(byte) 6];
              byte[] partHeight = new byte[(byte) 6];
              byte[] partOffsetX = new byte[(byte) 6];
              byte[] partOffsetY = new byte[(byte) 6];
              // Each part is a sheet position as two shorts, followed by width, height and x/y
              // offsets as signed bytes.
              for (int l = 0; l < 6; l++) {
                sheetX[l] = di.readShort();
                sheetY[l] = di.readShort();
                partWidth[l] = di.readByte();
                partHeight[l] = di.readByte();
                partOffsetX[l] = di.readByte();
                partOffsetY[l] = di.readByte();
              }
              long[] data_info_level3 = new long[10];
              // Stat bytes are widened to long keeping their sign, so a byte 0xFF becomes -1.
              for (int l = 0; l < 10; l++) {
                byte byteClong = di.readByte();
                data_info_level3[l] = (long) byteClong;
              }
              EquipItem iItemDetails = new EquipItem((short) idF, typeIb, sheetX,
                  sheetY, partWidth, partHeight, partOffsetX, partOffsetY, wght, durab);
              iItemDetails.dataBoxCode = (byte) codeDataBox;
              // The same ten values feed both setStats and setBonuses, after updateStats.
              iItemDetails.updateStats();
              iItemDetails.setStats(data_info_level3);
              iItemDetails.setBonuses(data_info_level3);
              bucketItems.addElement(iItemDetails);
            }
            ib.items = bucketItems;

            buckets.addElement(ib);
          }
          ilg.items = buckets;

          itemListGroup.addElement(ilg);
        }

        // The group list is handed over only after every group is read. GlassSlots.glassList was
        // replaced by an empty Vector before reading began.
        GlassSlots.setGlassList(itemListGroup);
        // After the groups comes one image sheet, length-prefixed by a signed short (so at most
        // 32767 bytes), decoded by Image.createImage.
        short nbImages = di.readShort();
        byte[] dataImages = new byte[nbImages];
        di.read(dataImages, 0, nbImages);

        ItemSprites.sheet = Image.createImage(dataImages, 0, nbImages);

        // Then exactly ten length-prefixed tile blocks follow, decoded into glassImages slots 0 to
        // 9 with the slot index passed along.
        for (int idx = 0; idx < 10; idx++) {
          short dataLeng = di.readShort();
          byte[] glassData = new byte[dataLeng];
          di.read(glassData, 0, dataLeng);
          GlassSlots.glassImages[idx] = Image.decodeTiles(glassData, 0, dataLeng,
              idx);
        }


      } else if (kind == 2) {
        // The layout is a count byte, then for each player a UTF name and an 8-byte level. myInfo
        // is refreshed once all entries are read.
        byte nb = di.readByte();
        PlayerInfo.names = new String[nb];
        PlayerInfo.levels = new long[nb];
        for (int j = 0; j < nb; j++) {
          PlayerInfo.names[j] = di.readUTF();
          PlayerInfo.levels[j] = di.readLong();
          String strLog = "[coreLG/a] str = ";
          strLog += PlayerInfo.names[j];
          strLog += " caption lvl= ";
          strLog += PlayerInfo.levels[j];
        }
        TerrainMidlet.myInfo.refresh();
      }
    } catch (IOException ex) {
    }
    // The streams are closed whether or not parsing failed.
    try {
      if (di != null) {
        di.close();
      }
      ai.close();
    } catch (IOException ex1) {}
  }

  /**
   * Restores five data versions from storage, passes the values version to MessageSender, then
   * rebuilds each table from its stored blob. A stored version of -1 becomes 0. A missing values
   * blob shows the login progress indicator, while other missing blobs are skipped. Values, equip
   * and level blobs go to loadData kinds 0, 1 and 2, icon data to LobbyScreen.loadMaps, and player
   * data to Unit.loadImages.
   */
  public static void loadAllVersions() {
    iconVersion = (byte) GameUtils.loadByte("iconversion2");
    if (iconVersion == -1) {
      iconVersion = (byte) 0;
    }
    String strLog = "iconversion2: ";
    strLog += Byte.toString(iconVersion);
    valuesVersion = (byte) GameUtils.loadByte("valuesversion2");
    if (valuesVersion == -1) {
      valuesVersion = (byte) 0;
    }
    strLog = "valuesversion2: ";
    strLog += Byte.toString(valuesVersion);
    playerVersion =  (byte) GameUtils.loadByte("playerVersion2");
    if (playerVersion == -1) {
      playerVersion = (byte) 0;
    }

    strLog = "playerVersion2: ";
    strLog +=Byte.toString(playerVersion);
    equipVersion = (byte) GameUtils.loadByte("equipVersion2");
    if (equipVersion == -1) {
      equipVersion = (byte) 0;
    }
    strLog = "equipVersion2: ";
    strLog +=Byte.toString(equipVersion);
    levelVersion = (byte) GameUtils.loadByte("levelCVersion2");
    if (levelVersion == -1) {
      levelVersion = (byte) 0;
    }
    strLog = "levelCVersion2: ";
    strLog +=Byte.toString(levelVersion);

    MessageSender.getInstance().sendBytePairCmd90((byte) 2,valuesVersion);
    byte[] dataLoad = GameUtils.loadBytes("valuesdata2");
    if (dataLoad != null) {
        GameCanvas.loadData(GameUtils.loadBytes("valuesdata2"), (byte) 0);
    } else {
    
      LoginForm.progressVisible = true;
    }
    dataLoad = GameUtils.loadBytes("icondata2");
    if (dataLoad != null) {
        LobbyScreen.loadMaps(GameUtils.loadBytes("icondata2"));
    }
    dataLoad = GameUtils.loadBytes("playerdata2");
    if (dataLoad != null) {
        Unit.loadImages(GameUtils.loadBytes("playerdata2"));
    }
    dataLoad = GameUtils.loadBytes("equipdata2");
    if (dataLoad != null) {
        GameCanvas.loadData(GameUtils.loadBytes("equipdata2"), (byte) 1);
    }
    dataLoad = GameUtils.loadBytes("levelCData2");
    if (dataLoad != null) {
        GameCanvas.loadData(GameUtils.loadBytes("levelCData2"), (byte) 2);
    }
  }

  /**
   * Each dialog helper shows dialogBox and makes it the input system, so it takes keys, paint and
   * update over the screen until inputSystem is cleared. Here the OK item runs the action through
   * a ChainedAction.
   */
  public static void showDialog(String msg, Action action) {
    dialogBox.show(msg, null, new MenuItem("OK", new ChainedAction(action)), null);
    inputSystem = dialogBox;
  }

  public static void showMessage(String msg) {
    dialogBox.show(msg, null, null, null);
    inputSystem = dialogBox;
  }

  /**
   * The confirm action is given to both the first and the middle item, so either one runs it.
   */
  public static void showChoice(String msg, Action confirmAction, Action cancelAction) {
    dialogBox.show(msg, new MenuItem(Strings.ok(), confirmAction), new MenuItem("",confirmAction), new MenuItem(Strings.cancel(), cancelAction));
    inputSystem = dialogBox;
  }


  public static void sendDialog(String title) {
    // The OK item runs a ClearInputCommand.
    dialogBox.show(title, null, new MenuItem("OK", new ClearInputCommand()), null);
    inputSystem = dialogBox;
  }

  public static void sendDialogWating(String msg) {
    // The only item is Cancel, which runs an ExitInputAction.
    dialogBox.show(msg, null, new MenuItem("Cancel", new ExitInputAction()), null);
    inputSystem = dialogBox;
  }

  public static void sendYesNo(String msg, Action confirmAction) {
    // Cancel closes the dialog, and opens the menu where the screen returns to it.
    dialogBox.show(msg, new MenuItem(Strings.ok(), confirmAction), new MenuItem("",confirmAction), new MenuItem(Strings.cancel(), new CloseDialogAction()));
    inputSystem = dialogBox;
  }

  /**
   * The methods from here to showConfirmDialog only forward, under other names, to showDialog,
   * sendDialog, sendDialogWating or showChoice.
   */
  public static void sendDialogAction(String msg, Action action) {
    showDialog(msg, action);
  }

  public static void showAlert(String msg, Action action) {
    showDialog(msg, action);
  }

  public static void showMessage(String msg, Action action) {
    showDialog(msg, action);
  }

  public static void showDialogMessage(String msg) {
    sendDialog(msg);
  }

  public static void sendWaiting(String msg) {
    sendDialogWating(msg);
  }

  public static void setWaitingText(String msg) {
    sendDialogWating(msg);
  }

  public static void showChoiceDialog(String msg, Action confirmAction, Action cancelAction) {
    showChoice(msg, confirmAction, cancelAction);
  }

  public static void showConfirm(String msg, Action confirmAction, Action cancelAction) {
    showChoice(msg, confirmAction, cancelAction);
  }

  /** A yes/no question whose cancel only closes the dialog. */
  public static void showConfirm(String msg, Action confirmAction) {
    showChoice(msg, confirmAction, new ClearInputCommand());
  }

  public static void showConfirmDialog(String msg, Action confirmAction) {
    showConfirm(msg, confirmAction);
  }

  /** A notice that scrolls across the top of the screen. */
  public static void showNotice(String msg) {
    // scrollingMessage exists only after initScreens has run.
    scrollingMessage.addMessage(msg);
    scrollingMessage.onStart(); // it paints once it joins the overlays, as showToast starts it
  }

  public static Image drawRotated(Image sourceImage, int angle, Graphics g, int targetX, int targetY, boolean draw) {
    return rotateImage(sourceImage, angle, g, targetX, targetY, draw);
  }

  /** Called by the splash screen on its first tick: builds the screens behind it. */
  public static void startLoading() {
    initScreens();
  }

  /**
   * Creates the screen singletons and shared helpers. fromInput, countBadge, scrollingMessage and
   * recentImageCache stay null until this runs.
   */
  public static void initScreens() {
    LobbyScreen.instance = new LobbyScreen();
    EquipShopScreen.instance = new EquipShopScreen();
    BetScreen.instance = new BetScreen();
    InventoryScreen.instance = new InventoryScreen();
    PlayerListScreen.instance = new PlayerListScreen();
    MessageListScreen.instance = new MessageListScreen();
    scrollingMessage = new ScrollingMessage();
    fromInput = new MessageScreen();
    countBadge = new CountBadge();
    ClanScreen.clanList = new ClanScreen(0);
    ClanScreen.clanDetail = new ClanScreen(1);
    LoginForm.instance = new LoginForm();
    SlotGridPanel.instance = new SlotGridPanel();
    ItemListScreen3.instance = new ItemListScreen3();
    AchievementPanel.instance = new AchievementPanel();
    HistoryPanel.instance = new HistoryPanel();
    GameState.menuState = new MapManager();
    recentImageCache = new RecentImageCache();
  }

  public static void clean() {
    // Clearing the input system hands keys and per-frame updates back to cScreen.
    inputSystem = null;
  }

  /**
   * Maps device keys to slots. On soft-key devices getGameAction decides first: UP to 2, LEFT to
   * 4, RIGHT to 6, DOWN to 8 and FIRE to 5, each returning before any layer sees the key. On RIM
   * the raw codes -8, 1, 2, 5 and 6 map the same way. Other keys go to the input system, then the
   * screen, then set their slot.
   */
  public final void keyPressed(int key) {
    if (hasSoftKeys) {
      switch (getGameAction(key)) {
        case 1: {
          keyReleased[2] = true;
          inputKey[2] = true;
          return;
        }
        case 2: {
          keyReleased[4] = true;
          inputKey[4] = true;
          return;
        }
        case 5: {
          keyReleased[6] = true;
          inputKey[6] = true;
          return;
        }
        case 6: {
          keyReleased[8] = true;
          inputKey[8] = true;
          return;
        }
        case 8: {
          keyReleased[5] = true;
          inputKey[5] = true;
          return;
        }
      }

      // -21 and -22 are rewritten to -6 and -7, so the input system and screen only ever see -6
      // and -7 for them.
      if (key == -21) {
        key = -6;
      } else if (key == -22) {
        key = -7;
      }
    } else if (isRim) {
      switch (key) {
        case -8:
          keyReleased[5] = true;
          inputKey[5] = true;
          return;
        case 1:
          keyReleased[2] = true;
          inputKey[2] = true;
          return;
        case 2:
          keyReleased[4] = true;
          inputKey[4] = true;
          return;
        case 5:
          keyReleased[6] = true;
          inputKey[6] = true;
          return;
        case 6:
          keyReleased[8] = true;
          inputKey[8] = true;
          return;
      }
    }
    
    // The input system does not consume the key, so cScreen also receives it.
    if (inputSystem!=null) {
    
        inputSystem.handleKey(key);
    }
    cScreen.onKeyPressed(key);
    switch (key) {
      case -39:
        keyReleased[8] = true;
        inputKey[8] = true;
        break;
      case -38:
        keyReleased[2] = true;
        inputKey[2] = true;
        break;

      case -22:
      case -21:
        // Both spellings land in the same slots: -22 and -7 in 13, -21 and -6 in 12.
        keyReleased[key == -22 ? 13 : 12] = true;
        inputKey[key == -22 ? 13 : 12] = true;
        break;

      case -7:
      case -6:
        keyReleased[key == -7 ? 13 : 12] = true;
        inputKey[key == -7 ? 13 : 12] = true;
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
      case -2:
        keyReleased[8] = true;
        inputKey[8] = true;
        break;
      case -1:
        keyReleased[2] = true;
        inputKey[2] = true;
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
   * Uses the same mapping as keyPressed, but only clears keyReleased slots and calls no layer.
   */
  public final void keyReleased(int key) {
    if (hasSoftKeys) {
      switch (getGameAction(key)) {
        case 1: {
          keyReleased[2] = false;
          return;
        }
        case 2: {
          keyReleased[4] = false;
          return;
        }
        case 5: {
          keyReleased[6] = false;
          return;
        }
        case 6: {
          keyReleased[8] = false;
          return;
        }
        case 8: {
          keyReleased[5] = false;
          return;
        }
      }

      if (key == -21) {
        key = -6;
      } else if (key == -22) {
        key = -7;
      }
    } else if (isRim) {
      switch (key) {
        case -8:
          keyReleased[5] = false;
          return;
        case 1:
          keyReleased[2] = false;
          return;
        case 2:
          keyReleased[4] = false;
          return;
        case 5:
          keyReleased[6] = false;
          return;
        case 6:
          keyReleased[8] = false;
          return;
      }

      // On RIM, code 27 releases slot 13, as -7 does.
      if (key == 27) {
        key = -7;
      }
    }

    switch (key) {
      case -39:
        keyReleased[8] = false;
        break;
      case -38:
        keyReleased[2] = false;
        break;
      case -22:
        keyReleased[13] = false;
        break;
      case -21:
        keyReleased[12] = false;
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
      case -2:
        keyReleased[8] = false;
        break;
      case -1:
        keyReleased[2] = false;
        break;
      case -7:
        keyReleased[13] = false;
        break;
      case -6:
        keyReleased[12] = false;
        break;
      case 42:
        keyReleased[10] = false;
        break;
      case 35:
        keyReleased[11] = false;
        break;
    }

  }

  /**
   * Draws in layers: the current screen, the input system, then the menu panel or else the list
   * screen (never both), then every overlay.
   */
  public final void paint(Graphics g2d) {
    cScreen.paint(g2d);
    if (inputSystem != null) {
      g2d.setClip(0, 0, wdith, hieght); // a screen may leave its clip set (the shop's name row)
      inputSystem.paint(g2d);
    }
    byte delta = 5;
    byte s = 3;

    if (menuPanel.active) {
    // Resets any translation left by earlier drawing, so the frame is placed in screen
    // coordinates.
    g2d.translate(-g2d.getTranslateX(), -g2d.getTranslateY());
      BaseScreen.drawFrame(menuPanel.panelX - 2, menuPanel.panelTop - 6, menuPanel.panelWidth, menuPanel.panelHeight + 12, g2d);
    
    

      // The origin moves to the panel's content area, the clip keeps rows inside the panel, and
      // the eased scroll offset shifts rows up.
      g2d.translate(menuPanel.panelX + delta, menuPanel.panelBottom + 2);
    
      g2d.setClip(-delta, 0, menuPanel.panelWidth, menuPanel.panelHeight);
    
      g2d.translate(0, -menuPanel.savedScrollOffset);
      for (int i = 0; i < menuPanel.entries.size(); i++) {
        g2d.setColor(0);
      
        // Rows are highlighted and labelled only once panelTop equals panelBottom. Row i sits at
        // (rowHeight + itemSpacing) * i, and touch rows get a taller highlight and 5 extra pixels
        // of text offset.
        if (i == menuPanel.selectedIndex && menuPanel.panelTop == menuPanel.panelBottom) {
          g2d.setColor(0xFFDB49);

          if (isTouch) {
            g2d.fillRect(0, (BaseScreen.rowHeight + menuPanel.itemSpacing) * i + 1, menuPanel.panelWidth - 14, BaseScreen.rowHeight + 8);
          } else {
            g2d.fillRect(0, (BaseScreen.rowHeight + menuPanel.itemSpacing) * i, menuPanel.panelWidth - 14, BaseScreen.rowHeight);
          }
        }
        if (menuPanel.panelTop == menuPanel.panelBottom) {
          int j = s + (BaseScreen.rowHeight + menuPanel.itemSpacing) * i + (isTouch ? delta : 0);
          TextRenderer.font.drawString(g2d, ((MenuItem) menuPanel.entries.elementAt(i)).label, delta, j, 0);
        }
      }
    g2d.translate(-g2d.getTranslateX(), -g2d.getTranslateY());
      // A wide clip lets the bottom labels draw anywhere on the screen.
      g2d.setClip(-1000, -1000, 2000, 2000);
      s = (byte) (isTouch ? 12 : s);
      TextRenderer.font.drawString(g2d, Strings.back(), delta, hieght - TextRenderer.font.getHeight() - s, 0);
      TextRenderer.font.drawString(g2d, Strings.cancel(), wdith - delta, hieght - TextRenderer.font.getHeight() - s, 1);
    } else if (listScreen.active) {
      int spacing;
      g2d.translate(-g2d.getTranslateX(), -g2d.getTranslateY());
      g2d.setClip(0, 0, wdith, hieght);
      BaseScreen.drawBox(g2d, listScreen.panelTop - 25, 4, listScreen.panelHeight + 25, "");
    
    

      // List rows are 30 pixels apart on touch screens and 24 otherwise. Each highlight is 170
      // pixels wide and centred on the screen.
      if(isTouch) spacing = 30; else spacing = 24;
      for (int i = 0; i < listScreen.entries.size(); i++) {
        g2d.setColor(0);
      
        if (i == listScreen.selectedIndex) {
          g2d.setColor(0xFFDB49);

          g2d.fillRect(wdith / 2 - 85, listScreen.panelTop + i * spacing -1, 170, 24);
        }
        int off = listScreen.panelTop + i * spacing ;

        TextRenderer.centerFont.drawString(g2d, ((MenuItem) listScreen.entries.elementAt(i)).label, hw, off, 2);
      }
    }

    g2d.setClip(0, 0, 1000, 1000);
    for (int i = 0; i < overlays.size(); i++) {
      ((OverlayElement) overlays.elementAt(i)).paint(g2d);
    }

  }

  /**
   * Drags only move the pointer position and leave the touch and click flags unchanged.
   */
  protected final void pointerDragged(int x, int y) {
    touchX = x;
    yTouch = y;
  }

  protected final void pointerPressed(int x, int y) {
    onTouch = true;
    onClick = false;
    touchX = x;
    yTouch = y;
    xTouch = y;
  }

  /**
   * Returns true when the pointer is down or was just released and its last position lies in the
   * rectangle, edges included: with x 10 and width 20, touchX 30 still hits.
   */
  public static boolean checkClick(int x, int y, int width, int height) {
    if (!onTouch && !onClick) {
      return false;
    }
    if (touchX < x || touchX > x + width || yTouch < y || yTouch > y + height) {
      return false;
    }
    return true;
  }

  /**
   * The click flag set here lasts one frame, because run clears it after updating.
   */
  protected final void pointerReleased(int x, int y) {
    onClick = true;
    onTouch = false;
    touchX = x;
    yTouch = y;
  }

  /**
   * Each pass is one frame: counters, overlay popups, menu scroll easing, screen tick, pending
   * sync, input for the top layer, a repaint that serviceRepaints waits for, then a sleep. The
   * loop never ends.
   */
  public final void run() {
    while (true) {
      gameTick += 1;
      if (gameTick > 10000) {
        gameTick = 0;
      }


      long startTime = System.currentTimeMillis();
      if (delayTicks > 0) {
        delayTicks -= 1;
      }
   
      for (int i = 0; i < overlays.size(); i++) {
        OverlayElement overlay = (OverlayElement) overlays.elementAt(i);
        GdxBatch.popup(overlay);
      }

      if (menuPanel.active) {
        // Moves the painted offset a quarter of the way to the target each frame, carrying the
        // lost fraction in spareA as 4 bits. From 0 toward 100 it adds 25 with spareA 0, then 300
        // >> 4 adds 18 and leaves spareA 12.
        if (menuPanel.savedScrollOffset != menuPanel.scrollOffset) {
          menuPanel.spareB = (menuPanel.scrollOffset - menuPanel.savedScrollOffset) << 2;
          int combined = menuPanel.spareA + menuPanel.spareB;
          menuPanel.savedScrollOffset += combined >> 4;
          menuPanel.spareA = combined & 0xF;
        }
        if (menuPanel.panelBottom > menuPanel.panelTop) {
          int diff = menuPanel.panelBottom - menuPanel.panelTop >> 1;
          if (diff <= 0) {
            diff = 1;
          }
          menuPanel.panelBottom = menuPanel.panelBottom - diff;
        }
        menuPanel.panelBottom = menuPanel.panelTop;

        
        // When the eased offset is past either end and near the target, the target snaps to 0 or
        // maxScrollOffset, so an overscroll settles at the edge.
        if (Math.abs(menuPanel.scrollOffset - menuPanel.savedScrollOffset) < 15 && menuPanel.savedScrollOffset < 0) {
          menuPanel.scrollOffset = 0;
        }
        if (Math.abs(menuPanel.scrollOffset - menuPanel.savedScrollOffset) < 10 && menuPanel.savedScrollOffset > MenuPanel.maxScrollOffset) {
          menuPanel.scrollOffset = MenuPanel.maxScrollOffset;
        }
      } else if (listScreen.active) {
        if (listScreen.panelBottom > listScreen.panelTop) {
          int diff = listScreen.panelBottom - listScreen.panelTop >> 1;

          if (diff <= 0) {
            diff = 1;
          }
          listScreen.panelBottom = listScreen.panelBottom - diff;
        }
        listScreen.panelBottom = listScreen.panelTop;
      }
      cScreen.tick();
      // Once syncPending is set, 20 frames pass before one waiter on PacketHandler.lock is woken
      // and the flag is cleared.
      if (syncPending) {
        syncTicks += 1;
        if (syncTicks == 20) {
          syncTicks = 0;
          syncPending = false;
          synchronized (PacketHandler.lock) {
            PacketHandler.lock.notify();
          }
        }
      }

      // An active menu panel takes the frame alone. Otherwise an active list runs first, and then
      // the input system, or the screen when there is none, still updates in the same frame.
      if (menuPanel.active) {

        menuPanel.update();
      } else {
        if (listScreen.active) {
          // Up and down wrap: up from 0 goes to the last entry, and down from the last goes to 0.
          if (inputKey[2]) {
            listScreen.selectedIndex -= 1;
            if (listScreen.selectedIndex < 0) {
              listScreen.selectedIndex = listScreen.entries.size() - 1;
            }
          } else if (inputKey[8]) {
            listScreen.selectedIndex += 1;
            if (listScreen.selectedIndex > listScreen.entries.size() - 1) {
              listScreen.selectedIndex = 0;
            }
          } else if (inputKey[5] || inputKey[12] || inputKey[13] || BaseScreen.isKeyHeld((byte) 2) || BaseScreen.isKeyHeld((byte) 0) || BaseScreen.isKeyHeld((byte) 1)) {
            listScreen.active = false;
            if (listScreen.entries.size() > 0) {
              ((MenuItem) listScreen.entries.elementAt(listScreen.selectedIndex)).action.execute();
            }
          }


          if (onClick) {
            if (checkClick(0, listScreen.panelTop, wdith, listScreen.panelHeight)) {
              
              // Touch rows are 30 pixels apart, the touch spacing paint uses, so a tap 65 pixels
              // below panelTop hits row 2. The first tap on a row selects it, and a tap on the
              // selected row runs it.
              int rawIndex = yTouch - listScreen.panelTop;
              int index = rawIndex / 30;
              if (index >= listScreen.entries.size()) {
                // a tap below the last entry selects nothing
              } else if (listScreen.selectedIndex != index) {
                listScreen.selectedIndex = index;
              } else {
                listScreen.active = false;
                if (listScreen.entries.size() > 0) {
                  ((MenuItem) listScreen.entries.elementAt(listScreen.selectedIndex)).action.execute();
                }
              }
            }
          }

          BaseScreen.updateInput();
        }
        if (inputSystem != null) {

          inputSystem.update();

        }  else {
          // When slots 12 and 13 are both set and there is no input system, a command goes out
          // through MessageSender.
          if (inputKey[12] && inputKey[13]) {
            MessageSender.getInstance().sendEmptyCmdNeg4();
          }

          cScreen.update();
        }
      }


      
     
      // Clearing onClick here limits each release to one frame of click handling.
      onClick = false;
      repaint();
      // serviceRepaints blocks until paint has run, so the next frame never starts with a paint
      // still pending.
      serviceRepaints();

      // When free heap drops below 100 KB, a collection is requested.
      if (Runtime.getRuntime().freeMemory() < 100 * 1024) {
        System.gc();
      }
      // The frame sleep in milliseconds: Speed 1 gives 25, Speed 4 gives 150 / 9 = 16, and Speed
      // 10 gives 0.
      long delay = (long) 25 * (10 - TerrainMidlet.Speed) / 9;
      try {
        GdxBatch.loopSleep(delay);
      } catch (InterruptedException ex) {}

    }
  }

  public static void saveByteRecord(String key, byte val) {
    GameUtils.saveByte(key, val);
  }

  public static void SaveRms(String key, byte[] val) {
    GameUtils.saveRecord(val, key);
  }


  public static byte[] loadBytes(String key) {
    return GameUtils.loadBytes(key);
  }

  /**
   * Looks up a tile by group id and index in Image.tileMaps and returns null when either level is
   * missing. The index is boxed as a Short, so the inner map must use Short keys.
   */
  public static Image cutImageFromSlices(int id, int index) {
    Map slices = Image.tileMaps;
    if (slices != null && slices.containsKey(id)) {
      Map map = (Map) Image.tileMaps.get(id);
      if (map != null) {
        short key = (short) index;
        if (map.containsKey(key)) {
          return (Image) map.get(key);
        }
      }
    }
    return null;
  }

  /**
   * Rotates about the centre by inverse mapping: each destination pixel copies the nearest source
   * pixel, found in 8.8 fixed point. Coordinates are clamped, so pixels that fall outside repeat
   * the edge. Two width×height int arrays are allocated on each call. With draw true the result is
   * drawn centred at targetX, targetY and null is returned; otherwise the new image is returned.
   */
  public static Image rotateImage(Image sourceImage, int angle, Graphics g, int targetX, int targetY, boolean draw) {
    int width = sourceImage.getWidth();
    int height = sourceImage.getHeight();
    int[] srcPixels = new int[width * height];
    sourceImage.getRGB(srcPixels, 0, width, 0, 0, width, height);
    int[] dstPixels = new int[width * height];

    // Scales by 256/1000, so a result of 1000 becomes 256, which is 1.0 in 8.8 fixed point.
    int fxScaleSin = (GameUtils.sin(angle) * 256) / 1000;
    int fxScaleCos = (GameUtils.cos(angle) * 256) / 1000;

    int offsetX = width >> 1;
    int offsetY = height >> 1;

    for (int y = 0, dstIndex = 0; y < height; ++y, dstIndex += width) {
      // These are the source coordinates for x = 0 in this row; each step right then adds the
      // cosine to srcX and subtracts the sine from srcY.
      int srcX = (y - offsetY) * fxScaleSin - offsetX * fxScaleCos + (offsetX << 8);
      int srcY = (y - offsetY) * fxScaleCos + offsetX * fxScaleSin + (offsetY << 8);

      for (int x = 0; x < width; ++x, srcX += fxScaleCos, srcY -= fxScaleSin) {
        int clampedX = srcX >> 8;
        int clampedY = srcY >> 8;

        if (clampedX < 0) {
          clampedX = 0;
        }
        if (clampedY < 0) {
          clampedY = 0;
        }
        if (clampedX > width - 1) {
          clampedX = width - 1;
        }
        if (clampedY > height - 1) {
          clampedY = height - 1;
        }

        dstPixels[dstIndex + x] = srcPixels[clampedX + clampedY * width];
      }
    }

  if (draw) {
      Image resultImage = Image.createRGBImage(dstPixels, width, height, true);

      // anchor 3: centered horizontally and vertically
      g.drawImage(resultImage, targetX, targetY, 3);
      return null;
    } else {
      return Image.createRGBImage(dstPixels, width, height, true);
    }

  }

  /**
   * Takes one slice from a vertical strip of square slices whose side is the image width: a
   * 32-pixel-wide strip gives slice 2 from rows 64 to 95.
   */
  public static Image cutImage(Image sourceImage, int index) {
    
    int sliceWidth = sourceImage.getWidth();
    int sliceHeight = sourceImage.getWidth();
    int[] srcPixels = new int[sliceWidth * sliceHeight];
    sourceImage.getRGB(srcPixels, 0, sliceWidth, 0, sliceHeight * index, sliceWidth, sliceHeight);
 
    return Image.createRGBImage(srcPixels, sliceWidth, sliceHeight, true);
  }


}
