/*
 * Runs the game as a full-screen MIDP canvas. The constructor measures the screen, loads settings
 * and sounds, and starts a loop thread; each tick of that thread advances the current screen,
 * eases the list menu's scroll, routes input and repaints. Key and pointer callbacks only write
 * shared static fields (inputKey, keyReleased, touch flags), which the loop and the screens read
 * on the next tick. Dialog helpers show the shared toast and make it the inputSystem, which then
 * gets keys in place of the screen. showNext is called after construction; it builds every screen
 * and then parses the cached data records into static fields of other classes.
 */
package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * Nearly all state is static and shared by the loop thread, the key and pointer callbacks and
 * other classes; the constructor stores the instance in gameCanvas.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static Toast toast;
    public static ScoreBadgeView scoreBadge;
    public static MessageBanner messageBanner;
    /**
     * Screen size, read in the constructor after full-screen mode is turned on.
     */
    public static int hieght;
    public static int wdith;
    /**
     * Set when getKeyCode for game action 8 (FIRE) is -20; key events are then mapped through
     * getGameAction.
     */
    private static boolean useGameActions;
    public static boolean isTouch;
    private Thread thread;
    /**
     * Half of wdith, computed once in the constructor.
     */
    public static int hw;
    /**
     * A slot is set true when its key is pressed and is read by the loop and screens as a press
     * for this tick; the slot numbers are listed at the keyPressed switch.
     */
    public static boolean[] inputKey;
    /**
     * Loop counter, incremented once per tick and reset to 0 once it passes 10000, so it stays
     * between 0 and 10000.
     */
    public static int gameTick;
    /**
     * True from a pointer press until its release.
     */
    public static boolean onTouch;
    /**
     * Latest pointer y, updated on press, drag and release.
     */
    public static int yTouch;
    public static int xTouch;
    /**
     * True only from a pointer release to the end of that loop tick.
     */
    public static boolean onClick;
    public static GameCanvas gameCanvas;
    /**
     * Latest pointer x, updated on press, drag and release.
     */
    public static int touchX;
    /**
     * Current screen: it gets raw key codes, is painted first and is ticked every loop. run reads
     * it without a null check, so it has to be set before the loop thread's first tick.
     */
    public static BaseScreen2 cScreen;
    public static ListMenu listMenu;
    public static SelectListScreen selectList;
    public static RecentList recentList;
    public static BaucuaTable bauCuaScreen;
    /**
     * Set when the microedition.platform property begins with the name tested in the constructor;
     * that branch maps raw key codes 1, 2, 5, 6 and -8 directly.
     */
    private static boolean isRim;
    /**
     * A slot goes true on press and back to false on release, so it holds whether that key is down
     * now.
     */
    public static boolean[] keyReleased;
    /**
     * Each overlay is passed to GdxBatch.popup every tick and painted last, above menus and lists.
     */
    public static Vector overlays;
    /**
     * While non-null it receives raw key codes, draws soft keys, and takes the place of
     * cScreen.handleInput in the loop; the dialog helpers set it to toast.
     */
    public static SoftKeyBar inputSystem;
    public static int halfHeight;
    public static TextInputPanel fromInput;
    /**
     * Number of item lists read from the equipdata2 record.
     */
    public static int imageCount;
    /**
     * While set, the loop counts waitTicks; at 20 ticks it clears both and notifies one thread
     * waiting on PacketHandler.lock.
     */
    public static boolean waitingForLock;
    public static int waitTicks;
    /**
     * Record versions read in loadAllData, where a -1 result is stored as 0; only valuesVersion is
     * sent, through sendBytePair90.
     */
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelVersion;
    /**
     * Counted down by one per loop tick and never below 0.
     */
    public static int cooldownTicks;
    /** The look-around scroll of the carousel and the list screens. */
    public static Scroller scrollState = new Scroller(0, 1);
    /** Player images fetched from the server, by player id. */
    public static java.util.Hashtable<Object, Image> playerImageCache = new java.util.Hashtable<Object, Image>();
    public static Vector entities = new Vector();
    public static Vector screenStack = new Vector();
    public static Vector popupQueue = new Vector();
    /** Requests sent and not yet answered; a rename waits while any are open. */
    public static int busyCount;
    public static int pendingOps;
    public static int messageTimer;
    public static boolean useTwoButtonDialog;
    public static boolean turnEnded;
    public static int turnEndTicks;
    public static boolean beamActive;
    public static int beamTimer;
    public static int shakeAmount;
    public static boolean shakeFlag;
    public static int idleCounter;
    public static boolean pendingUpdate;

    /** After the splash's first frame: builds the screens and loads the cached game data. */
    public static void showNext() {
        createScreens();
        loadAllData();
    }

    /**
     * Delegates to GameUtil.saveBytes, which takes the data first and the record name second.
     */
    public static void SaveRms(final String rmsName, final byte[] rmsData) {
        GameUtil.saveBytes(rmsData, rmsName);
    }

    public static boolean checkClick(final int x, final int y, final int w, final int h) {
        // Both edges are inclusive, so a box of width w accepts w + 1 columns; checkClick(0, 10,
        // 100, 20) accepts y from 10 to 30. A hit needs either a touch in progress or a release
        // during this tick.
        return (GameCanvas.onTouch || GameCanvas.onClick) && GameCanvas.touchX >= x && GameCanvas.touchX <= x + w && GameCanvas.yTouch >= y && GameCanvas.yTouch <= y + h;
    }

    /**
     * Dropping inputSystem sends the loop back to cScreen.handleInput and stops paint drawing its
     * soft keys.
     */
    public static void clean() {
        GameCanvas.inputSystem = null;
    }

    /**
     * The source width is used as the frame size, so the strip must be at least size * (frame + 1)
     * pixels tall, or getRGB throws.
     */
    public static Image cutImage(final Image imgSrcCut, final int frame) {
        final int size = imgSrcCut.getWidth();
        final int[] rgb = new int[size * size];
        // Copies the size x size square whose top row is size * frame, which is that frame of a
        // vertical strip of square frames. With size = 16 and frame = 3 it reads rows 48 to 63.
        imgSrcCut.getRGB(rgb, 0, size, 0, size * frame, size, size);
        return Image.createRGBImage(rgb, size, size, true);
    }

    /**
     * The outer lookup boxes n as an Integer and the inner one boxes n2 as a Short, so inner maps
     * must be keyed by Short values; an Integer key with the same number would not match. A
     * missing map or key gives null.
     */
    public static Image cutImageFromSlices(final int n, final int n2) {
        if (Image.tileMaps != null && Image.tileMaps.containsKey(n)) {
            final Map map = (Map) Image.tileMaps.get(n);
            if (map != null && map.containsKey((short) n2)) {
                return (Image) map.get((short) n2);
            }
        }
        return null;
    }

    /**
     * Rotates by rot with nearest-pixel sampling into an image the same size as the source. Source
     * coordinates that fall outside are clamped to the nearest edge pixel, so uncovered corners
     * repeat edge colours instead of turning transparent.
     */
    public static Image rotateImage(final Image imgSrcR, final int rot, final Graphics out, final int x,
            final int y, final boolean draw) {
        final int width = imgSrcR.getWidth();
        final int height = imgSrcR.getHeight();
        final int pixelCount = width * height;
        final int[] rgb = new int[pixelCount];
        imgSrcR.getRGB(rgb, 0, width, 0, 0, width, height);
        final int[] array = new int[pixelCount];
        // sine and cosine in 8.8 fixed point; pixels are sampled around the image centre
        final int sin = GameUtil.sin(rot) * 256 / 1000;
        final int cos = GameUtil.cos(rot) * 256 / 1000;
        // Multiplying by 256 and dividing by 1000 turns thousandths into 8.8, so 1000 becomes 256
        // (1.0). rowOffset starts at half the height and drops by one per row. With rot giving sin
        // 0 and cos 256, the first row starts at srcX 0 and srcY 0, and each step adds 256, one
        // source pixel, so the copy is unchanged.
        int rowOffset = height >> 1;
        int outIndex = 0;
        for (int i = 0; i < height; ++i) {
            // srcX and srcY are the source x and y, in 8.8 fixed point, of the first pixel of this
            // destination row, found by rotating its offset from the image centre. Each step right
            // adds cos to x and subtracts sin from y.
            int srcX = (-rowOffset) * sin - (width >> 1) * cos + ((width >> 1) << 8);
            int srcY = (-rowOffset) * cos + (width >> 1) * sin + ((height >> 1) << 8);
            for (int j = 0; j < width; ++j) {
                int px = srcX >> 8;
                int py = srcY >> 8;
                if (px < 0) {
                    px = 0;
                }
                if (py < 0) {
                    py = 0;
                }
                if (px > width - 1) {
                    px = width - 1;
                }
                if (py > height - 1) {
                    py = height - 1;
                }
                array[outIndex++] = rgb[width * py + px];
                srcX += cos;
                srcY -= sin;
            }
            --rowOffset;
        }
        // With draw set, the image is drawn centred on x, y (anchor 3 is HCENTER | VCENTER) and null
        // is returned. Otherwise nothing is drawn and the image is returned.
        if (draw) {
            out.drawImage(Image.createRGBImage(array, width, height, true), x, y, 3);
            return null;
        }
        return Image.createRGBImage(array, width, height, true);
    }

    /**
     * Builds a fresh instance of each screen and panel and stores it in its static field,
     * replacing any earlier ones; MenuScreen gets two instances, built with 0 and 1.
     */
    public static void createScreens() {
        LoginScreen.instance = new LoginScreen();
        LobbyScreen.instance = new LobbyScreen();
        ListScreen.instance = new ListScreen();
        BoardListScreen.instance = new BoardListScreen();
        ShopScreen.instance = new ShopScreen();
        FriendScreen.instance = new FriendScreen();
        GameCanvas.messageBanner = new MessageBanner();
        GameCanvas.fromInput = new TextInputPanel();
        GameCanvas.scoreBadge = new ScoreBadgeView();
        MenuScreen.instance = new MenuScreen(0);
        MenuScreen.activeInstance = new MenuScreen(1);
        LoginMenuScreen.instance = new LoginMenuScreen();
        RankingScreen.instance = new RankingScreen();
        InventoryScreen.instance = new InventoryScreen();
        ItemListScreen4.instance = new ItemListScreen4();
        MailListScreen.instance = new MailListScreen();
        ChatScreen.instance = new ChatScreen();
        HistoryScreen.instance = new HistoryScreen();
        GameScreen.stage = new SpriteRegistry();
        GameCanvas.recentList = new RecentList();
    }

    public static void saveByte(final String rmsName, final byte b) {
        GameUtil.saveByte(rmsName, b);
    }

    public GameCanvas() {
        GameCanvas.gameCanvas = this;
        // getKeyCode(8) asks for the key code of the FIRE game action.
        GameCanvas.useGameActions = (this.getKeyCode(8) == -20);
        GameCanvas.isRim = (System.getProperty("microedition.platform").indexOf("RIM") == 0);
        // Full-screen mode is turned on before getWidth and getHeight, so the stored size is the
        // full-screen size.
        this.setFullScreenMode(true);
        GameCanvas.wdith = this.getWidth();
        GameCanvas.hieght = this.getHeight();
        GameCanvas.hw = GameCanvas.wdith / 2;
        GameCanvas.halfHeight = GameCanvas.hieght / 2;
        AppSettings.settings.load();
        // Pointer devices get a touchHeight of 35 in BaseScreen2; other devices keep its default.
        if (this.hasPointerEvents()) {
            GameCanvas.isTouch = true;
            BaseScreen2.touchHeight = 35;
        } else {
            GameCanvas.isTouch = false;
        }
        SoundManager.loadClips();
        GameCanvas.toast = new Toast();
        GameCanvas.selectList = new SelectListScreen();
        GameCanvas.listMenu = new ListMenu();
        (this.thread = new Thread(this)).start();
    }

    /**
     * OK runs action wrapped in ChainedExitAction. Setting inputSystem to toast sends keys to the
     * toast until inputSystem is changed.
     */
    public static void showDialog(final String message, final Action action) {
        GameCanvas.toast.show(message, null, new Command("OK", new ChainedExitAction(action)), null);
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * okAction is bound both to the OK command and to a second command with an empty label; the
     * cancel command runs cancelAction.
     */
    public static void showConfirm(final String message, final Action okAction, final Action cancelAction) {
        GameCanvas.toast.show(message, new Command(Strings.getOk(), okAction), new Command("", okAction), new Command(Strings.getCancel(), cancelAction));
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * Parses a cached data record in the given layout: 0 for valuesdata2, 1 for equipdata2, 2
     * for levelCData2. Any other layout reads nothing.
     */
    public static void loadData(final byte[] data, final byte layout) {
        final ByteArrayInputStream in = new ByteArrayInputStream(data);
        final DataInputStream dataInputStream = new DataInputStream(in);
        // Layout 0 is a count byte, then per level: id byte, length short, that many map bytes,
        // five shorts, and two UTF strings for name and title.
        if (layout == 0) {
            try {
                // The count is a signed byte. A value above 127 reads as negative; the array
                // allocation then throws, the catch swallows it, and mode keeps the negative
                // count.
                final byte count = dataInputStream.readByte();
                SpriteRegistry.mode = count;
                SpriteRegistry.levelNames = new String[count];
                SpriteRegistry.levelTitles = new String[SpriteRegistry.mode];
                for (int entry = 0; entry < SpriteRegistry.mode; ++entry) {
                    final byte levelId = dataInputStream.readByte();
                    final short length = dataInputStream.readShort();
                    final byte[] mapData = new byte[length];
                    dataInputStream.read(mapData, 0, length);
                    final short[] stats = new short[5];
                    for (int stat = 0; stat < 5; ++stat) {
                        stats[stat] = dataInputStream.readShort();
                    }
                    SpriteRegistry.levelNames[entry] = dataInputStream.readUTF();
                    SpriteRegistry.levelTitles[entry] = dataInputStream.readUTF();
                    final LevelMap level = new LevelMap(mapData, levelId, stats);
                    // Levels are appended, and levelEntries is not cleared here, so a second load
                    // adds them again.
                    SpriteRegistry.levelEntries.addElement(level);
                }
            }
            catch (Exception ex3) {}
        }
        else if (layout == 1) {
            // Only IOException is caught in this layout, so a runtime error such as a negative
            // array size propagates to the caller.
            try {
                new StringBuffer("[coreLG/a] dataLent= ").append(data.length);
                // glassList is first replaced by an empty Vector, and the parsed lists reach
                // setGlassList only after every list is read. A record that ends early therefore
                // leaves glassList empty.
                TerrainRenderer.glassList = new Vector();
                final Vector lists = new Vector();
                GameCanvas.imageCount = dataInputStream.readByte();
                new StringBuffer("[coreLG/a] NBIG IMAGE======== ").append(GameCanvas.imageCount);
                for (int i = 0; i < GameCanvas.imageCount; ++i) {
                    // Each list is an id byte, a count short and a group-count byte; each group is
                    // a category byte and an item-count byte followed by its items.
                    final ItemList itemList = new ItemList(dataInputStream.readByte());
                    itemList.count = dataInputStream.readShort();
                    final byte groupCount = dataInputStream.readByte();
                    final Vector groups = new Vector();
                    for (int j = 0; j < groupCount; ++j) {
                        final byte category = dataInputStream.readByte();
                        final GlassGroup group = new GlassGroup(category);
                        final Vector items = new Vector();
                        final byte itemCount = dataInputStream.readByte();
                        for (int k = 0; k < itemCount; ++k) {
                            final short itemId = dataInputStream.readShort();
                            byte slotType;
                            // Only category 0 items carry a slotType byte in the stream; for other
                            // categories it is 0 and no byte is read.
                            if (category == 0) {
                                slotType = dataInputStream.readByte();
                            }
                            else {
                                slotType = 0;
                            }
                            final short expireTime = dataInputStream.readShort();
                            final byte rarity = dataInputStream.readByte();
                            final short[] partIds = new short[6];
                            final short[] partValues = new short[6];
                            final byte[] partX = new byte[6];
                            final byte[] partY = new byte[6];
                            final byte[] partOffsetX = new byte[6];
                            final byte[] partOffsetY = new byte[6];
                            for (int l = 0; l < 6; ++l) {
                                partIds[l] = dataInputStream.readShort();
                                partValues[l] = dataInputStream.readShort();
                                partX[l] = dataInputStream.readByte();
                                partY[l] = dataInputStream.readByte();
                                partOffsetX[l] = dataInputStream.readByte();
                                partOffsetY[l] = dataInputStream.readByte();
                            }
                            // The ten stats are single signed bytes widened to long, so each lies
                            // between -128 and 127.
                            final long[] stats = new long[10];
                            for (int stat = 0; stat < 10; ++stat) {
                                stats[stat] = dataInputStream.readByte();
                            }
                            final ItemData item = new ItemData(itemId, category, partIds, partValues, partX, partY, partOffsetX, partOffsetY, expireTime, slotType);
                            item.rarity = rarity;
                            item.computeStatValues();
                            item.setStatsFromArray(stats);
                            item.setSecondaryStats(stats);
                            items.addElement(item);
                        }
                        group.items = items;
                        groups.addElement(group);
                    }
                    itemList.items = groups;
                    lists.addElement(itemList);
                }
                TerrainRenderer.setGlassList(lists);
                // After the lists come the icon image and then ten back images, each prefixed by
                // its length as a short.
                final short iconLength = dataInputStream.readShort();
                final byte[] iconData = new byte[iconLength];
                dataInputStream.read(iconData, 0, iconLength);
                EquipmentScreen.iconImage = Image.createImage(iconData, 0, iconLength);
                for (int image = 0; image < 10; ++image) {
                    final short length = dataInputStream.readShort();
                    final byte[] imageData = new byte[length];
                    dataInputStream.read(imageData, 0, length);
                    TerrainRenderer.backImages[image] = Image.decodeTiles(imageData, 0, length, image);
                }
            }
            catch (IOException ex) {}
        }
        else if (layout == 2) {
            try {
                // Layout 2 is a count byte, then a UTF name and a long level per entry.
                // myInfo.refresh runs only if every entry was read.
                final byte count = dataInputStream.readByte();
                PlayerInfo.names = new String[count];
                PlayerInfo.levels = new long[count];
                for (int i = 0; i < count; ++i) {
                    PlayerInfo.names[i] = dataInputStream.readUTF();
                    PlayerInfo.levels[i] = dataInputStream.readLong();
                    new StringBuffer("[coreLG/a] str = ").append(PlayerInfo.names[i]).append(" caption lvl= ").append(PlayerInfo.levels[i]);
                }
                TerrainMidlet.myInfo.refresh();
            }
            catch (IOException ex2) {}
        }
        // The streams are closed for every layout, including unknown ones that read nothing.
        try {
            dataInputStream.close();
            in.close();
        }
        catch (IOException ex4) {}
    }

    public static byte[] loadBytes(final String s) {
        return GameUtil.loadBytes(s);
    }

    public static void loadAllData() {
        // Each of the five version records is read the same way, and a -1 result is stored as 0.
        GameCanvas.iconVersion = (byte)GameUtil.loadFirstByte("iconversion2");
        if (GameCanvas.iconVersion == -1) {
            GameCanvas.iconVersion = 0;
        }
        new StringBuffer("iconversion2: ").append(GameCanvas.iconVersion);
        GameCanvas.valuesVersion = (byte)GameUtil.loadFirstByte("valuesversion2");
        if (GameCanvas.valuesVersion == -1) {
            GameCanvas.valuesVersion = 0;
        }
        new StringBuffer("valuesversion2: ").append(GameCanvas.valuesVersion);
        GameCanvas.playerVersion = (byte)GameUtil.loadFirstByte("playerVersion2");
        if (GameCanvas.playerVersion == -1) {
            GameCanvas.playerVersion = 0;
        }
        new StringBuffer("playerVersion2: ").append(GameCanvas.playerVersion);
        GameCanvas.equipVersion = (byte)GameUtil.loadFirstByte("equipVersion2");
        if (GameCanvas.equipVersion == -1) {
            GameCanvas.equipVersion = 0;
        }
        new StringBuffer("equipVersion2: ").append(GameCanvas.equipVersion);
        GameCanvas.levelVersion = (byte)GameUtil.loadFirstByte("levelCVersion2");
        if (GameCanvas.levelVersion == -1) {
            GameCanvas.levelVersion = 0;
        }
        new StringBuffer("levelCVersion2: ").append(GameCanvas.levelVersion);
        // The values version is sent before any data record is parsed.
        MessageSender.getInstance().sendBytePair90((byte)2, GameCanvas.valuesVersion);
        // A missing valuesdata2 record turns on LoginMenuScreen.showProgressBar; each of the other
        // records is just skipped when absent.
        if (GameUtil.loadBytes("valuesdata2") != null) {
            loadData(GameUtil.loadBytes("valuesdata2"), (byte)0);
        }
        else {
            LoginMenuScreen.showProgressBar = true;
        }
        if (GameUtil.loadBytes("icondata2") != null) {
            BattleMenu.loadMapImages(GameUtil.loadBytes("icondata2"));
        }
        if (GameUtil.loadBytes("playerdata2") != null) {
            Unit.loadImages(GameUtil.loadBytes("playerdata2"));
        }
        // The equipment record parses as layout 1 and the level record last as layout 2, which
        // ends with TerrainMidlet.myInfo.refresh.
        if (GameUtil.loadBytes("equipdata2") != null) {
            loadData(GameUtil.loadBytes("equipdata2"), (byte)1);
        }
        if (GameUtil.loadBytes("levelCData2") != null) {
            loadData(GameUtil.loadBytes("levelCData2"), (byte)2);
        }
    }

    /**
     * Shows the message with no commands, yet still makes the toast take over key input.
     */
    public static void showToast(final String message) {
        GameCanvas.toast.show(message, null, null, null);
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * OK runs ResetInputAction.
     */
    public static void sendDialog(final String message) {
        GameCanvas.toast.show(message, null, new Command("OK", new ResetInputAction()), null);
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * The only command is Cancel, which runs ExitToMenuAction.
     */
    public static void sendDialogWating(final String message) {
        GameCanvas.toast.show(message, null, new Command("Cancel", new ExitToMenuAction()), null);
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    /**
     * yesAction is bound to both the OK command and an unlabelled one; cancel runs
     * ToastCancelAction.
     */
    public static void sendYesNo(final String message, final Action yesAction) {
        GameCanvas.toast.show(message, new Command(Strings.getOk(), yesAction), new Command("", yesAction), new Command(Strings.getCancel(), new ToastCancelAction()));
        GameCanvas.inputSystem = GameCanvas.toast;
    }

    @Override
    public final void keyPressed(int keyCode) {
        // In game-action mode, UP (1), LEFT (2), RIGHT (5), DOWN (6) and FIRE (8) set slots 2, 4,
        // 6, 8 and 5 and return, so inputSystem and cScreen never see those codes.
        if (GameCanvas.useGameActions) {
            final int gameAction = this.getGameAction(keyCode);
            if (gameAction == 1) {
                GameCanvas.keyReleased[2] = true;
                GameCanvas.inputKey[2] = true;
                return;
            }
            if (gameAction == 2) {
                GameCanvas.keyReleased[4] = true;
                GameCanvas.inputKey[4] = true;
                return;
            }
            if (gameAction == 5) {
                GameCanvas.keyReleased[6] = true;
                GameCanvas.inputKey[6] = true;
                return;
            }
            if (gameAction == 6) {
                GameCanvas.keyReleased[8] = true;
                GameCanvas.inputKey[8] = true;
                return;
            }
            if (gameAction == 8) {
                GameCanvas.keyReleased[5] = true;
                GameCanvas.inputKey[5] = true;
                return;
            }
            // Other keys go on, with -21 and -22 rewritten to -6 and -7 so both soft-key code sets
            // reach the same cases; the rewritten code is also what inputSystem and cScreen
            // receive.
            if (keyCode == -21) {
                keyCode = -6;
            }
            else if (keyCode == -22) {
                keyCode = -7;
            }
        }
        else if (GameCanvas.isRim) {
            if (keyCode == -8) {
                GameCanvas.keyReleased[5] = true;
                GameCanvas.inputKey[5] = true;
                return;
            }
            if (keyCode == 1) {
                GameCanvas.keyReleased[2] = true;
                GameCanvas.inputKey[2] = true;
                return;
            }
            if (keyCode == 2) {
                GameCanvas.keyReleased[4] = true;
                GameCanvas.inputKey[4] = true;
                return;
            }
            if (keyCode == 5) {
                GameCanvas.keyReleased[6] = true;
                GameCanvas.inputKey[6] = true;
                return;
            }
            if (keyCode == 6) {
                GameCanvas.keyReleased[8] = true;
                GameCanvas.inputKey[8] = true;
                return;
            }
        }
        // inputSystem and the screen get the raw code before this press sets its slot flags.
        if (GameCanvas.inputSystem != null) {
            GameCanvas.inputSystem.onIndexChanged(keyCode);
        }
        GameCanvas.cScreen.onKey(keyCode);
        // key codes to inputKey slots: 2 up, 4 left, 5 fire, 6 right, 8 down, 10 star, 11 pound, 12/13 soft keys
        switch (keyCode) {
            case -39:
            case -2: {
                GameCanvas.keyReleased[8] = true;
                GameCanvas.inputKey[8] = true;
                break;
            }
            case -38:
            case -1: {
                GameCanvas.keyReleased[2] = true;
                GameCanvas.inputKey[2] = true;
                break;
            }
            case -22:
            case -7: {
                GameCanvas.keyReleased[13] = true;
                GameCanvas.inputKey[13] = true;
                break;
            }
            case -21:
            case -6: {
                GameCanvas.keyReleased[12] = true;
                GameCanvas.inputKey[12] = true;
                break;
            }
            case -5:
            case 10: {
                GameCanvas.keyReleased[5] = true;
                GameCanvas.inputKey[5] = true;
                break;
            }
            case 35: {
                GameCanvas.keyReleased[11] = true;
                GameCanvas.inputKey[11] = true;
                break;
            }
            case 42: {
                GameCanvas.keyReleased[10] = true;
                GameCanvas.inputKey[10] = true;
                break;
            }
            case -4: {
                GameCanvas.keyReleased[6] = true;
                GameCanvas.inputKey[6] = true;
                break;
            }
            case -3: {
                GameCanvas.keyReleased[4] = true;
                GameCanvas.inputKey[4] = true;
                break;
            }
        }
    }

    @Override
    public final void keyReleased(int keyCode) {
        // Mirrors keyPressed but only clears keyReleased slots. inputKey stays set, and neither
        // inputSystem nor cScreen is told of the release.
        if (GameCanvas.useGameActions) {
            final int gameAction = this.getGameAction(keyCode);
            if (gameAction == 1) {
                GameCanvas.keyReleased[2] = false;
                return;
            }
            if (gameAction == 2) {
                GameCanvas.keyReleased[4] = false;
                return;
            }
            if (gameAction == 5) {
                GameCanvas.keyReleased[6] = false;
                return;
            }
            if (gameAction == 6) {
                GameCanvas.keyReleased[8] = false;
                return;
            }
            if (gameAction == 8) {
                GameCanvas.keyReleased[5] = false;
                return;
            }
            if (keyCode == -21) {
                keyCode = -6;
            }
            else if (keyCode == -22) {
                keyCode = -7;
            }
        }
        else if (GameCanvas.isRim) {
            if (keyCode == -8) {
                GameCanvas.keyReleased[5] = false;
                return;
            }
            if (keyCode == 1) {
                GameCanvas.keyReleased[2] = false;
                return;
            }
            if (keyCode == 2) {
                GameCanvas.keyReleased[4] = false;
                return;
            }
            if (keyCode == 5) {
                GameCanvas.keyReleased[6] = false;
                return;
            }
            if (keyCode == 6) {
                GameCanvas.keyReleased[8] = false;
                return;
            }
            // Only releases rewrite 27 to -7, so on this platform releasing it clears slot 13.
            if (keyCode == 27) {
                keyCode = -7;
            }
        }
        switch (keyCode) {
            case -39:
            case -2: {
                GameCanvas.keyReleased[8] = false;
                break;
            }
            case -38:
            case -1: {
                GameCanvas.keyReleased[2] = false;
                break;
            }
            case -22:
            case -7: {
                GameCanvas.keyReleased[13] = false;
                break;
            }
            case -21:
            case -6: {
                GameCanvas.keyReleased[12] = false;
                break;
            }
            case -5:
            case 10: {
                GameCanvas.keyReleased[5] = false;
                break;
            }
            case 35: {
                GameCanvas.keyReleased[11] = false;
                break;
            }
            case 42: {
                GameCanvas.keyReleased[10] = false;
                break;
            }
            case -4: {
                GameCanvas.keyReleased[6] = false;
                break;
            }
            case -3: {
                GameCanvas.keyReleased[4] = false;
                break;
            }
        }
    }

    @Override
    public final void paint(final Graphics gdxGraphics) {
        // Layers from bottom to top: the screen, the inputSystem soft keys, then the list menu or,
        // if it is not active, the select list, then the overlays.
        GameCanvas.cScreen.paint(gdxGraphics);
        if (GameCanvas.inputSystem != null) {
            GameCanvas.inputSystem.paintSoftKeys(gdxGraphics);
        }
        if (GameCanvas.listMenu.active) {
            // Translating by minus the current translation puts the origin back at 0, 0 whatever
            // the screen left set.
            gdxGraphics.translate(-gdxGraphics.getTranslateX(), -gdxGraphics.getTranslateY());
            BaseScreen2.drawFrame(GameCanvas.listMenu.menuX - 2, GameCanvas.listMenu.menuY - 6, GameCanvas.listMenu.menuWidth, GameCanvas.listMenu.menuHeight + 12, gdxGraphics);
            // Moves into the menu's content area and clips to it, then shifts up by savedScroll so
            // rows scroll beneath the clip.
            gdxGraphics.translate(GameCanvas.listMenu.menuX + 5, GameCanvas.listMenu.menuTop + 2);
            gdxGraphics.setClip(-5, 0, GameCanvas.listMenu.menuWidth, GameCanvas.listMenu.menuHeight);
            gdxGraphics.translate(0, -ListMenu.savedScroll);
            for (int i = 0; i < GameCanvas.listMenu.items.size(); ++i) {
                gdxGraphics.setColor(0);
                // Highlight and labels are drawn only once menuTop equals menuY; the loop sets
                // menuTop to menuY every tick.
                if (i == GameCanvas.listMenu.selectedIndex && GameCanvas.listMenu.menuY == GameCanvas.listMenu.menuTop) {
                    gdxGraphics.setColor(16767817);
                    if (!GameCanvas.isTouch) {
                        // Row i sits at itemHeight * i + i * rowHeight; with itemHeight 20 and
                        // rowHeight 4, row 2 starts at y 48. On touch the highlight moves down 1
                        // and grows 8 taller, and the label moves 5 lower.
                        gdxGraphics.fillRect(0, BaseScreen2.itemHeight * i + i * GameCanvas.listMenu.rowHeight, GameCanvas.listMenu.menuWidth - 14, BaseScreen2.itemHeight);
                    }
                    else {
                        gdxGraphics.fillRect(0, BaseScreen2.itemHeight * i + i * GameCanvas.listMenu.rowHeight + 1, GameCanvas.listMenu.menuWidth - 14, BaseScreen2.itemHeight + 8);
                    }
                }
                if (GameCanvas.listMenu.menuY == GameCanvas.listMenu.menuTop) {
                    int n;
                    if (GameCanvas.isTouch) {
                        n = 5;
                    }
                    else {
                        n = 0;
                    }
                    TextRenderer.menuFont.drawText(gdxGraphics, ((Command)GameCanvas.listMenu.items.elementAt(i)).label, 5, 3 + BaseScreen2.itemHeight * i + i * GameCanvas.listMenu.rowHeight + n, 0);
                }
            }
            gdxGraphics.translate(-gdxGraphics.getTranslateX(), -gdxGraphics.getTranslateY());
            // The wide clip undoes the menu clip before Select and Cancel are drawn at the bottom
            // corners, their top at height minus font height minus 12 on touch or 3 otherwise.
            gdxGraphics.setClip(-1000, -1000, 2000, 2000);
            byte b;
            if (GameCanvas.isTouch) {
                b = 12;
            }
            else {
                b = 3;
            }
            TextRenderer.menuFont.drawText(gdxGraphics, Strings.getSelect(), 5, GameCanvas.hieght - TextRenderer.menuFont.getHeight() - b, 0);
            TextRenderer.menuFont.drawText(gdxGraphics, Strings.getCancel(), GameCanvas.wdith - 5, GameCanvas.hieght - TextRenderer.menuFont.getHeight() - b, 1);
        }
        else if (GameCanvas.selectList.active) {
            gdxGraphics.translate(-gdxGraphics.getTranslateX(), -gdxGraphics.getTranslateY());
            // Rows are 30 apart on touch and 24 otherwise. The highlight is 170 wide, centred on
            // the screen and 24 high.
            gdxGraphics.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            BaseScreen2.drawPanel(gdxGraphics, GameCanvas.selectList.listY - 25, 4, GameCanvas.selectList.listHeight + 25, "");
            byte rowHeight;
            if (GameCanvas.isTouch) {
                rowHeight = 30;
            }
            else {
                rowHeight = 24;
            }
            for (int j = 0; j < GameCanvas.selectList.items.size(); ++j) {
                gdxGraphics.setColor(0);
                if (j == GameCanvas.selectList.selectedIndex) {
                    gdxGraphics.setColor(16767817);
                    gdxGraphics.fillRect(GameCanvas.wdith / 2 - 85, GameCanvas.selectList.listY + j * rowHeight - 1, 170, 24);
                }
                TextRenderer.listFont.drawText(gdxGraphics, ((Command)GameCanvas.selectList.items.elementAt(j)).label, GameCanvas.hw, GameCanvas.selectList.listY + j * rowHeight, 2);
            }
        }
        // The clip is reset to a fixed 1000 by 1000 area before overlays paint, so they are not
        // cut to a menu or list region.
        gdxGraphics.setClip(0, 0, 1000, 1000);
        for (int k = 0; k < GameCanvas.overlays.size(); ++k) {
            ((Overlay)GameCanvas.overlays.elementAt(k)).paint(gdxGraphics);
        }
    }

    /**
     * Only the position changes; onTouch stays true from the press.
     */
    @Override
    protected final void pointerDragged(final int i, final int n) {
        GameCanvas.touchX = i;
        GameCanvas.yTouch = n;
    }

    @Override
    protected final void pointerPressed(final int i, final int n) {
        // A press starts a touch and cancels any click the loop has not yet consumed.
        GameCanvas.onTouch = true;
        GameCanvas.onClick = false;
        GameCanvas.touchX = i;
        GameCanvas.yTouch = n;
        GameCanvas.xTouch = n;
    }

    @Override
    protected final void pointerReleased(final int i, final int n) {
        // The click lasts until the end of the current loop tick, where run clears onClick.
        GameCanvas.onClick = true;
        GameCanvas.onTouch = false;
        GameCanvas.touchX = i;
        GameCanvas.yTouch = n;
    }

    @Override
    public final void run() {
        while (true) {
            // gameTick reaches 10001 only briefly before being set to 0.
            ++GameCanvas.gameTick;
            if (GameCanvas.gameTick > 10000) {
                GameCanvas.gameTick = 0;
            }
            System.currentTimeMillis();
            if (GameCanvas.cooldownTicks > 0) {
                --GameCanvas.cooldownTicks;
            }
            // Overlays go to GdxBatch.popup first in every tick, before the screen or any menu
            // updates.
            for (int i = 0; i < GameCanvas.overlays.size(); ++i) {
                GdxBatch.popup((Overlay)GameCanvas.overlays.elementAt(i));
            }
            if (GameCanvas.listMenu.active) {
                // eases the scroll offset toward its target in 1/16 steps
                if (ListMenu.savedScroll != ListMenu.scrollX) {
                    // Shift binds looser than minus, so this is (scrollX - savedScroll) * 4 in
                    // sixteenths. Each tick moves a quarter of the gap and carries the rest in
                    // scrollRemainder. Example: target 100 from 0 moves 25; the gap of 75 then
                    // gives 300 sixteenths, a move of 18 with remainder 12.
                    ListMenu.scrollStep = ListMenu.scrollX - ListMenu.savedScroll << 2;
                    final int savedScroll = ListMenu.scrollRemainder + ListMenu.scrollStep;
                    ListMenu.savedScroll += savedScroll >> 4;
                    ListMenu.scrollRemainder = (savedScroll & 0xF);
                }
                if (GameCanvas.listMenu.menuTop > GameCanvas.listMenu.menuY) {
                    int menuTop = (GameCanvas.listMenu.menuTop - GameCanvas.listMenu.menuY) / 2;
                    if (menuTop <= 0) {
                        menuTop = 1;
                    }
                    GameCanvas.listMenu.menuTop -= menuTop;
                }
                // paint draws highlight and labels only when menuTop equals menuY, and this line
                // makes that hold after every tick.
                GameCanvas.listMenu.menuTop = GameCanvas.listMenu.menuY;
                // Snap-back after overscroll: within 15 of the target while above the top, the
                // target becomes 0; within 10 while past maxScroll, it becomes maxScroll. The
                // easing then pulls the offset back.
                if (Math.abs(ListMenu.scrollX - ListMenu.savedScroll) < 15 && ListMenu.savedScroll < 0) {
                    ListMenu.scrollX = 0;
                }
                if (Math.abs(ListMenu.scrollX - ListMenu.savedScroll) < 10 && ListMenu.savedScroll > ListMenu.maxScroll) {
                    ListMenu.scrollX = ListMenu.maxScroll;
                }
            }
            else if (GameCanvas.selectList.active) {
                if (GameCanvas.selectList.scrollY > GameCanvas.selectList.listY) {
                    int scrollY = (GameCanvas.selectList.scrollY - GameCanvas.selectList.listY) / 2;
                    if (scrollY <= 0) {
                        scrollY = 1;
                    }
                    GameCanvas.selectList.scrollY -= scrollY;
                }
                // The select list's scrollY ends each tick equal to listY.
                GameCanvas.selectList.scrollY = GameCanvas.selectList.listY;
            }
            // The screen ticks every loop, even while a menu, list or toast is open.
            GameCanvas.cScreen.tick();
            // waitTicks only counts while waitingForLock is set, because && skips the increment
            // otherwise.
            if (GameCanvas.waitingForLock && ++GameCanvas.waitTicks == 20) {
                GameCanvas.waitTicks = 0;
                GameCanvas.waitingForLock = false;
                synchronized (PacketHandler.lock) {
                    PacketHandler.lock.notify();
                }
            }
            // With the list menu open it alone takes input this tick. Otherwise an open select
            // list handles keys first and calls BaseScreen2.clearKeys before inputSystem or the
            // screen run.
            if (GameCanvas.listMenu.active) {
                GameCanvas.listMenu.update();
            }
            else {
                if (GameCanvas.selectList.active) {
                    // Up from row 0 wraps to the last row, and down from the last row wraps to 0.
                    if (GameCanvas.inputKey[2]) {
                        --GameCanvas.selectList.selectedIndex;
                        if (GameCanvas.selectList.selectedIndex < 0) {
                            GameCanvas.selectList.selectedIndex = GameCanvas.selectList.items.size() - 1;
                        }
                    }
                    else if (GameCanvas.inputKey[8]) {
                        ++GameCanvas.selectList.selectedIndex;
                        if (GameCanvas.selectList.selectedIndex > GameCanvas.selectList.items.size() - 1) {
                            GameCanvas.selectList.selectedIndex = 0;
                        }
                    }
                    else if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13] || BaseScreen2.isActionPressed((byte)2) || BaseScreen2.isActionPressed((byte)0) || BaseScreen2.isActionPressed((byte)1)) {
                        GameCanvas.selectList.active = false;
                        if (GameCanvas.selectList.items.size() > 0) {
                            ((Command)GameCanvas.selectList.items.elementAt(GameCanvas.selectList.selectedIndex)).action.execute();
                        }
                    }
                    if (GameCanvas.onClick && checkClick(0, GameCanvas.selectList.listY, GameCanvas.wdith, GameCanvas.selectList.listHeight)) {
                        // Rows are taken as 30 high: with listY 100, a tap at y 165 is row 2. The
                        // first tap on a row selects it, and a second tap on the same row runs its
                        // command.
                        final int n = (GameCanvas.yTouch - GameCanvas.selectList.listY) / 30;
                        if (GameCanvas.selectList.selectedIndex != n) {
                            GameCanvas.selectList.selectedIndex = n;
                        }
                        else {
                            GameCanvas.selectList.active = false;
                            if (GameCanvas.selectList.items.size() > 0) {
                                ((Command)GameCanvas.selectList.items.elementAt(GameCanvas.selectList.selectedIndex)).action.execute();
                            }
                        }
                    }
                    BaseScreen2.clearKeys();
                }
                // While an inputSystem such as the toast is set, it handles the keys and the
                // screen's handleInput is not called. Read once: the network thread may clear it.
                final SoftKeyBar input = GameCanvas.inputSystem;
                if (input != null) {
                    input.handleKeys();
                }
                else {
                    // Both soft keys pressed in the same tick send sendEmpty4; the screen's
                    // handleInput still runs afterwards.
                    if (GameCanvas.inputKey[12] && GameCanvas.inputKey[13]) {
                        MessageSender.getInstance().sendEmpty4();
                    }
                    GameCanvas.cScreen.handleInput();
                }
            }
            // Clearing onClick here makes a pointer release count as a click for one tick only.
            GameCanvas.onClick = false;
            // serviceRepaints waits until the pending paint finishes, so each frame is drawn
            // before the next tick changes state.
            this.repaint();
            this.serviceRepaints();
            // When free heap falls below 102400 bytes (100 KiB), a collection is requested every
            // tick until it rises again.
            if (Runtime.getRuntime().freeMemory() < 102400L) {
                System.gc();
            }
            try {
                // The value passed to loopSleep is (25 * (10 - Speed)) / 9: Speed 1 gives 25,
                // Speed 9 gives 2, and Speed 10 gives 0.
                GdxBatch.loopSleep((25L * (10L - TerrainMidlet.Speed)) / 9L);
            }
            catch (InterruptedException ex2) {}
        }
    }

    static {
        // 14 slots make index 13 valid; of these, only slots 2, 4, 5, 6, 8, 10, 11, 12 and 13 are
        // set in this class.
        GameCanvas.overlays = new Vector();
        GameCanvas.inputKey = new boolean[14];
        GameCanvas.keyReleased = new boolean[14];
    }
}
