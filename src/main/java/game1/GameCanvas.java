/*
 * Runs the game's one full-screen canvas: a thread started by the constructor loops forever,
 * ticking animations and overlays, routing input and repainting, while the platform's key and
 * pointer callbacks only record state in static arrays and coordinates that the loop reads on its
 * next tick. Input and painting follow the same layers: the scroll menu when active, otherwise the
 * select list, then the dialog held in inputSystem or, without one, the current screen cScreen,
 * with overlays painted last. Dialog helpers install a dialog by setting inputSystem, and clean()
 * removes it. Other static helpers restore cached data from the record store, parse its binary
 * layouts and slice or rotate images pixel by pixel.
 */
package game1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tuat.GdxBatch;

/**
 * Its static fields are the state shared between the loop thread and the event callbacks;
 * gameCanvas refers to the instance the constructor creates.
 */
public final class GameCanvas extends javax.microedition.lcdui.Canvas implements Runnable {

    public static GameCanvas gameCanvas;
    public static BauCuaScreen bauCuaScreen;
    /**
     * Logical key latches set by keyPressed: slots 2, 4, 6, 8 and 5 take up, left, right, down and
     * select, 10 and 11 the star and pound characters, and 12 and 13 the codes -6 and -7. This
     * class only ever sets slots to true.
     */
    public static boolean[] inputKey = new boolean[14];
    /**
     * True when getKeyCode for game action FIRE (8) returns -20; keyPressed and keyReleased then
     * resolve directions and fire through getGameAction before any raw code checks.
     */
    private static boolean hasGameActions = false;
    /**
     * Holds which keys are down right now: keyPressed sets a slot together with inputKey, and
     * keyReleased clears only this array, using the same slot numbers.
     */
    public static boolean[] keyReleased = new boolean[14];
    /**
     * Last pointer position; touchX with yTouch is what checkClick and the select-list tap test
     * compare against, and pointerDragged keeps it current during a drag.
     */
    public static int touchX;
    public static int xTouch;
    public static int yTouch;
    /**
     * onTouch is true from pointerPressed to pointerReleased; onClick becomes true on release and
     * the loop resets it at the end of its next tick, so a tap counts for one tick only.
     */
    public static boolean onTouch;
    public static boolean onClick;
    public static boolean isTouch;
    /**
     * Screen size read in the constructor after full-screen mode is set; hw and halfHeight hold
     * the halves, rounded down.
     */
    public static int wdith;
    public static int hieght;
    public static int hw;
    public static int halfHeight;
    /**
     * Tick counter, incremented once per loop pass and reset to 0 once it passes 10000.
     */
    public static int gameTick;
    private Thread gameThread;
    public static int imageCount = 0;
    public static RecentItemsCache recentItems;
    public static BaseScreen cScreen;
    /**
     * While set, the loop counts syncTimer up each tick and, at 20, clears both and wakes one
     * thread waiting on PacketReceiver.waitLock.
     */
    public static boolean syncPending = false;
    public static int syncTimer = 0;
    /**
     * Versions of the cached data records, filled by loadVersions, which turns a stored -1 into 0.
     */
    public static byte iconVersion;
    public static byte valuesVersion;
    public static byte playerVersion;
    public static byte equipVersion;
    public static byte levelVersion;
    /**
     * The loop decrements it once per tick down to 0; this class never raises it.
     */
    public static int frameDelay = 0;
    public static boolean isRimDevice = false; // RIM device detected
    /**
     * The active dialog or input layer; while non-null it receives loop input instead of cScreen
     * and is painted above the screen.
     */
    public static SoftKeyScreen inputSystem;
    public static Dialog dialog;
    public static CounterWidget counterWidget;
    public static ScrollingMessage scrollingMessage;
    public static SelectListScreen selectList;
    /**
     * Views ticked each pass through GdxBatch.popup and painted after every other layer in vector
     * order, so later entries end up on top.
     */
    public static Vector overlays = new Vector();
    // The same list, under the name the views use.
    public static Vector viewStack = overlays;
    public static ScrollMenu scrollMenu;
    public static MessageScreen fromInput;
    public static RecentItemsCache iconCache = new RecentItemsCache();
    public static RecentItemsCache avatarCache = new RecentItemsCache();
    // Shared state of the battle and list screens.
    public static int bigImageCount;
    public static CountdownTimer bonusTimer = new CountdownTimer();
    public static Vector objectList = new Vector();
    public static Vector pendingItems = new Vector();
    public static Region scrollState = new Region(0, 1);
    public static int pendingCount;
    public static boolean pendingFlag;
    public static int shakeTicks;
    public static boolean shaking;

    // ---- constructor ----
    public GameCanvas() {
        // gameCanvas is assigned first so static code reached from the calls below can already use
        // this instance.
        gameCanvas = this;
        hasGameActions = (this.getKeyCode(8) == -20);
        // Set only when the platform property begins with RIM (indexOf returns 0); the key
        // handlers then use their own raw-code table.
        isRimDevice = System.getProperty("microedition.platform").indexOf("RIM") == 0;
        // Full-screen mode comes before getWidth and getHeight so the stored size covers the whole
        // display, not the area left beside title or command bars.
        this.setFullScreenMode(true);
        wdith = this.getWidth();
        hieght = this.getHeight();
        hw = wdith / 2;
        halfHeight = hieght / 2;
        PacketRouter.instance.init();
        // Touch devices get a touchSpacing of 35 in BaseScreen; paint also gives menu and list
        // rows more height when isTouch is set.
        if (this.hasPointerEvents()) {
            isTouch = true;
            BaseScreen.touchSpacing = 35;
        } else {
            isTouch = false;
        }
        SoundManager.load();
        dialog = new Dialog();
        selectList = new SelectListScreen();
        scrollMenu = new ScrollMenu();
        // The loop thread starts last, after the dialog, list and menu it reads exist; a blank
        // screen stands until the MIDlet shows the first one.
        cScreen = new BaseScreen();
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Creates a fresh instance of every screen and shared widget, replacing any earlier ones, so
     * state held by old instances is dropped on a repeat call; two LevelScreen objects are built,
     * current from 0 and last from 1.
     */
    public static void initScreens() {
        LoginScreen.instance = new LoginScreen();
        MenuScreen.instance = new MenuScreen();
        RoomListScreen.instance = new RoomListScreen();
        WaitingRoomScreen.instance = new WaitingRoomScreen();
        ShopScreen.instance = new ShopScreen();
        FriendScreen.instance = new FriendScreen();
        scrollingMessage = new ScrollingMessage();
        fromInput = new MessageScreen();
        counterWidget = new CounterWidget();
        LevelScreen.current = new LevelScreen(0);
        LevelScreen.last = new LevelScreen(1);
        ServerSelectScreen.instance = new ServerSelectScreen();
        RankingScreen.instance = new RankingScreen();
        MessageScreen.instance = new MessageScreen();
        SettingsScreen.instance = new SettingsScreen();
        CharacterStatsScreen.instance = new CharacterStatsScreen();
        HistoryScreen.instance = new HistoryScreen();
        GameScreen.gameMap = new MapManager();
        recentItems = new RecentItemsCache();
    }

    // ---- Dialog shortcuts ----
    public static void field_1(String text, Action cmd) {
        // This and the other one-line wrappers around it only forward to showDialog, showConfirm
        // or sendDialogWating.
        showDialog(text, cmd);
    }

    public static void setActiveSys(String text, Action yesCmd, Action noCmd) {
        showConfirm(text, yesCmd, noCmd);
    }

    public static void showOkDialog(String text, Action cmd) {
        showDialog(text, cmd);
    }

    public static void showScreen(String text, Action cmd) {
        showDialog(text, cmd);
    }

    public static void showWaitDialog(String msg) {
        sendDialogWating(msg);
    }

    public static void showLoading(String msg) {
        sendDialogWating(msg);
    }

    /**
     * Logged in: the remembered login is kept (or cleared) in the record store, then the main
     * menu opens.
     */
    public static void showMainMenu() {
        // With rememberLogin equal to 1 the username and password fields are stored under caroun
        // and caropass; any other value stores empty strings, erasing what was saved. The username
        // goes into myInfo either way, and the whole block is skipped when no ServerSelectScreen
        // exists.
        ServerSelectScreen form = ServerSelectScreen.instance;
        if (form != null) {
            boolean remember = ServerSelectScreen.rememberLogin == 1;
            GameUtil.saveString("caroun", remember ? form.userField.getText() : "");
            GameUtil.saveString("caropass", remember ? form.passField.getText() : "");
            TerrainMidlet.myInfo.username = form.userField.getText();
        }
        // clean() drops any open dialog before the menu is entered, so loop input reaches the
        // menu; GameMenu is created once and reused afterwards.
        clean();
        if (GameMenu.instance == null) {
            GameMenu.instance = new GameMenu();
        }
        GameMenu.instance.onEnter();
    }

    /**
     * Each dialog helper ends by setting inputSystem to dialog, which hands it loop input and
     * paints it above cScreen until clean() or another helper replaces it. Here the single command
     * is an OK that runs cmd through a ChainedAction.
     */
    public static void showDialog(String text, Action cmd) {
        dialog.show(text, null, new MenuCommand("OK", new ChainedAction(cmd)), null);
        GameCanvas.inputSystem = dialog;
    }

    /**
     * The yes action is passed twice, under the yes label and under an empty label, and the no
     * command runs noCmd.
     */
    public static void showConfirm(String text, Action yesCmd, Action noCmd) {
        dialog.show(text, new MenuCommand(Strings.yes(), yesCmd), new MenuCommand("", yesCmd), new MenuCommand(Strings.no(), noCmd));
        GameCanvas.inputSystem = dialog;
    }

    /**
     * Without a no action, the no command falls back to a CloseDialogAction.
     */
    public static void showConfirm(String text, Action yesCmd) {
        showConfirm(text, yesCmd, new CloseDialogAction());
    }

    /**
     * The OK command runs a ClearInputAction rather than a caller-supplied action.
     */
    public static void sendDialog(String msg) {
        dialog.show(msg, null, new MenuCommand("OK", new ClearInputAction()), null);
        GameCanvas.inputSystem = dialog;
    }

    public static void showMessage(String msg, Action cmd) {
        showDialog(msg, cmd);
    }

    public static void showDialog(String text) {
        sendDialog(text);
    }

    public static void showDialog(String text, Action yesCmd, Action noCmd) {
        showConfirm(text, yesCmd, noCmd);
    }

    /**
     * No command is passed in any slot, only the text.
     */
    public static void showMessage(String msg) {
        dialog.show(msg, null, null, null);
        GameCanvas.inputSystem = dialog;
    }

    /**
     * Busy message whose only command, Cancel, runs a CloseOverlayAction.
     */
    public static void sendDialogWating(String msg) {
        dialog.show(msg, null, new MenuCommand("Cancel", new CloseOverlayAction()), null);
        GameCanvas.inputSystem = dialog;
    }

    /**
     * Same layout as showConfirm with a single action, but no runs a CloseScreenAction.
     */
    public static void sendYesNo(String msg, Action onYes) {
        dialog.show(msg, new MenuCommand(Strings.yes(), onYes), new MenuCommand("", onYes), new MenuCommand(Strings.no(), new CloseScreenAction()));
        GameCanvas.inputSystem = dialog;
    }

    /**
     * Hit test on the last pointer position, inclusive on all four edges: checkClick(10, 20, 30,
     * 40) matches x from 10 to 40 and y from 20 to 60. It answers false unless the pointer is down
     * or was released this tick.
     */
    public static boolean checkClick(int x, int y, int w, int h) {
        if (onTouch || onClick) {
            return (touchX >= x) && (touchX <= x + w) && (yTouch >= y) && (yTouch <= y + h);
        }
        return false;
    }

    // ---- game loop ----
    public void run() {
        // Never returns; each pass is one tick: counters, overlay ticks, menu or list scroll
        // animation, cScreen.update, the sync release, input routing, repaint, then a pause.
        while (true) {
            gameTick++;
            if (gameTick > 10000) {
                gameTick = 0;
            }
            System.currentTimeMillis();
            if (frameDelay > 0) {
                frameDelay--;
            }

            // Update popups
            for (int i = 0; i < overlays.size(); i++) {
                GdxBatch.popup((BaseView) overlays.elementAt(i));
            }

            // Scroll menu animation
            if (scrollMenu.active) {
                if (ScrollMenu.scrollOffset != ScrollMenu.scrollPos) {
                    // Eases scrollOffset toward scrollPos by a quarter of the gap per tick in
                    // 4-bit fixed point, carrying the remainder in scrollFraction. Example: pos
                    // 100, offset 0, fraction 0 gives diff 400, offset 25, fraction 0; the next
                    // tick gives diff 300, offset 43, fraction 12.
                    int diff = ScrollMenu.scrollPos - ScrollMenu.scrollOffset << 2;
                    ScrollMenu.scrollStep = diff;
                    int accum = ScrollMenu.scrollFraction + diff;
                    ScrollMenu.scrollOffset = ScrollMenu.scrollOffset + (accum >> 4);
                    ScrollMenu.scrollFraction = accum & 0xF;
                }
                int top = scrollMenu.top;
                int bottom = scrollMenu.bottom;
                if (top > bottom) {
                    int step = top - bottom >> 1;
                    if (step <= 0) {
                        step = 1;
                    }
                    scrollMenu.top = top - step;
                }
                scrollMenu.top = bottom;
                // Once the offset has nearly settled, a target past either end is pulled back:
                // within 15 pixels and with the offset below 0, the target becomes 0; within 10
                // and with the offset beyond maxScroll, it becomes maxScroll. Following ticks then
                // ease back into range.
                if (Math.abs(ScrollMenu.scrollPos - ScrollMenu.scrollOffset) < 15) {
                    if (ScrollMenu.scrollOffset < 0) {
                        ScrollMenu.scrollPos = 0;
                    }
                }
                if (Math.abs(ScrollMenu.scrollPos - ScrollMenu.scrollOffset) < 10) {
                    if (ScrollMenu.scrollOffset > ScrollMenu.maxScroll) {
                        ScrollMenu.scrollPos = ScrollMenu.maxScroll;
                    }
                }
            } else if (selectList.active) {
                int pos = selectList.scrollPos;
                int top = selectList.top;
                if (pos > top) {
                    int step = pos - top >> 1;
                    if (step <= 0) {
                        step = 1;
                    }
                    selectList.scrollPos = pos - step;
                }
                selectList.scrollPos = top;
            }

            cScreen.update();

            // Release a waiting thread after 20 ticks
            if (syncPending) {
                syncTimer++;
                if (syncTimer == 20) {
                    syncTimer = 0;
                    syncPending = false;
                    // notify requires holding the lock's monitor, hence the synchronized block;
                    // each release wakes at most one waiting thread.
                    synchronized (PacketReceiver.waitLock) {
                        PacketReceiver.waitLock.notify();
                    }
                }
            }

            // Input handling
            if (scrollMenu.active) {
                scrollMenu.handleInput();
            } else {
                if (selectList.active) {
                    // Up and down move the selection with wrap-around: up from row 0 goes to the
                    // last row, down from the last row goes to row 0.
                    if (GameCanvas.inputKey[2]) {
                        selectList.selected--;
                        if (selectList.selected < 0) {
                            selectList.selected = selectList.items.size() - 1;
                        }
                    } else if (GameCanvas.inputKey[8]) {
                        selectList.selected++;
                        if (selectList.selected > selectList.items.size() - 1) {
                            selectList.selected = 0;
                        }
                    } else if (GameCanvas.inputKey[5] || GameCanvas.inputKey[12] || GameCanvas.inputKey[13] || BaseScreen.isKeyDown((byte) 2) || BaseScreen.isKeyDown((byte) 0) || BaseScreen.isKeyDown((byte) 1)) {
                        // Select, either soft key, or BaseScreen keys 0, 1 and 2 close the list
                        // before running the highlighted row's action, so an action that reopens a
                        // list leaves it open.
                        selectList.active = false;
                        if (selectList.items.size() > 0) {
                            ((MenuCommand) selectList.items.elementAt(selectList.selected)).action.run();
                        }
                    }
                    if (onClick && checkClick(0, selectList.top, wdith, selectList.height)) {
                        // Rows are 30 pixels, the row height paint uses on touch devices. The
                        // first tap selects a row; a second tap on the selected row runs it. The
                        // list's bottom edge counts as the last row.
                        int sel = Math.min(selectList.items.size() - 1, (yTouch - selectList.top) / 30);
                        // Example: with top 100, a tap at y 175 gives (175 - 100) / 30 = row 2.
                        if (selectList.selected != sel) {
                            selectList.selected = sel;
                        } else {
                            selectList.active = false;
                            if (selectList.items.size() > 0) {
                                ((MenuCommand) selectList.items.elementAt(selectList.selected)).action.run();
                            }
                        }
                    }
                    BaseScreen.updateInput();
                }
                // With a dialog up it gets all remaining input; otherwise both soft-key latches
                // set together send a quit to the server before cScreen handles the keys.
                if (inputSystem != null) {
                    inputSystem.update();
                } else {
                    if (GameCanvas.inputKey[12] && GameCanvas.inputKey[13]) {
                        ServerMessenger.getInstance().sendQuit();
                    }
                    cScreen.handleInput();
                }
            }

            BaseScreen.updateInput();
            // Cleared only here, after every handler has had this tick to see the release.
            onClick = false;

            // Repaint
            this.repaint();
            // serviceRepaints blocks until paint has run, so the frame is drawn before the loop
            // pauses and the next tick changes state.
            this.serviceRepaints();

            // GC hint when low memory
            if (Runtime.getRuntime().freeMemory() < 100 * 1024) {
                System.gc();
            }

            // Pause from TerrainMidlet.Speed: Speed 1 gives 25 * 9 / 9 = 25 ms, Speed 5 gives 125
            // / 9 = 13 ms, Speed 10 gives 0. An interrupt only cuts one pause short.
            long sleepTime = 25 * ((long) 10 - TerrainMidlet.Speed) / 9;
            try {
                GdxBatch.loopSleep(sleepTime);
            } catch (InterruptedException e) {
            }
        }
    }

    // ---- paint ----
    public final void paint(Graphics g) {
        // Layers bottom to top: cScreen, the dialog in inputSystem, then the scroll menu or, when
        // that is inactive, the select list, and finally every overlay.
        cScreen.paint(g);
        if (inputSystem != null) {
            g.setClip(0, 0, wdith, hieght); // the screen may leave a clip (the shop leaves its text row's)
            inputSystem.paint(g);
        }
        if (scrollMenu.active) {
            // Translating by minus the current translation puts the origin back at the screen's
            // top-left, whatever the layers below left behind.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            BaseScreen.drawPanel(scrollMenu.left - 2, scrollMenu.bottom - 6, scrollMenu.width, scrollMenu.height + 12, g);
            // From here rows are drawn relative to the menu's content area, clipped to its width
            // and height and shifted up by scrollOffset, so scrolling needs no change to row
            // positions.
            g.translate(scrollMenu.left + 5, scrollMenu.top + 2);
            g.setClip(-5, 0, scrollMenu.width, scrollMenu.height);
            g.translate(0, -ScrollMenu.scrollOffset);
            for (int i = 0; i < scrollMenu.items.size(); i++) {
                g.setColor(0);
                // Highlight and labels appear only once bottom equals top; until then only the
                // panel is drawn. Touch rows sit 5 pixels lower under an 8-pixel-taller highlight.
                if (i == scrollMenu.selected && scrollMenu.bottom == scrollMenu.top) {
                    g.setColor(16767817);
                    if (!isTouch) {
                        g.fillRect(0, (BaseScreen.rowHeight + scrollMenu.rowGap) * i, scrollMenu.width - 14, BaseScreen.rowHeight);
                    } else {
                        g.fillRect(0, (BaseScreen.rowHeight + scrollMenu.rowGap) * i + 1, scrollMenu.width - 14, BaseScreen.rowHeight + 8);
                    }
                }
                if (scrollMenu.bottom == scrollMenu.top) {
                    int rowY = (BaseScreen.rowHeight + scrollMenu.rowGap) * i + 3;
                    if (isTouch) {
                        rowY += 5;
                    }
                    FontRenderer.normalFont.drawText(g, ((MenuCommand) scrollMenu.items.elementAt(i)).label, 5, rowY, 0);
                }
            }
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(-1000, -1000, 2000, 2000);
            // The select and no labels sit in the bottom corners, 12 pixels above the edge on
            // touch devices and 3 otherwise.
            byte margin = (byte) (isTouch ? 12 : 3);
            FontRenderer.normalFont.drawText(g, Strings.select(), 5, hieght - FontRenderer.normalFont.lineHeight() - margin, 0);
            FontRenderer.normalFont.drawText(g, Strings.no(), wdith - 5, hieght - FontRenderer.normalFont.lineHeight() - margin, 1);
        } else if (selectList.active) {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, wdith, hieght);
            BaseScreen.drawHeader(g, selectList.top - 25, 4, selectList.height + 25, "");
            // A 30-pixel pitch on touch matches the loop's tap test; 24 otherwise. The highlight
            // is a 170-pixel bar centred on the screen.
            byte itemH = (byte) (isTouch ? 30 : 24);
            for (int i = 0; i < selectList.items.size(); i++) {
                g.setColor(0);
                if (i == selectList.selected) {
                    g.setColor(16767817);
                    g.fillRect(wdith / 2 - 85, selectList.top + i * itemH - 1, 170, 24);
                }
                FontRenderer.centerFont.drawText(g, ((MenuCommand) selectList.items.elementAt(i)).label, hw, selectList.top + i * itemH, 2);
            }
        }

        // A wide clip lets overlays draw anywhere, regardless of the clip the earlier layers left.
        g.setClip(0, 0, 1000, 1000);
        for (int i = 0; i < overlays.size(); i++) {
            ((BaseView) overlays.elementAt(i)).paint(g);
        }
    }

    /**
     * Updates only the coordinates; onTouch and onClick keep their values during a drag.
     */
    protected final void pointerDragged(int x, int y) {
        touchX = x;
        yTouch = y;
    }

    /**
     * A new press clears any click left unread from the previous release.
     */
    protected final void pointerPressed(int x, int y) {
        onTouch = true;
        onClick = false;
        touchX = x;
        yTouch = y;
        xTouch = y;
    }

    /**
     * The loop sees onClick on its next tick and clears it at the end of that tick.
     */
    protected final void pointerReleased(int x, int y) {
        onClick = true;
        onTouch = false;
        touchX = x;
        yTouch = y;
    }

    /**
     * Turns a key code into inputKey and keyReleased slots and forwards it to inputSystem and
     * cScreen. Keys resolved through getGameAction or the isRimDevice table return before
     * forwarding, so those listeners never see them; every other code is forwarded first and
     * mapped after.
     */
    public final void keyPressed(int key) {
        if (hasGameActions) {
            int action = getGameAction(key);
            // Game actions 1, 2, 5, 6 and 8 are Canvas.UP, LEFT, RIGHT, DOWN and FIRE, mapped to
            // slots 2, 4, 6, 8 and 5.
            if (action == 1) {
                keyReleased[2] = true; inputKey[2] = true; return;
            }
            if (action == 2) {
                keyReleased[4] = true; inputKey[4] = true; return;
            }
            if (action == 5) {
                keyReleased[6] = true; inputKey[6] = true; return;
            }
            if (action == 6) {
                keyReleased[8] = true; inputKey[8] = true; return;
            }
            if (action == 8) {
                keyReleased[5] = true; inputKey[5] = true; return;
            }
            // Codes -21 and -22 become -6 and -7 here, so listeners receive them in that form and
            // the switch puts them in slots 12 and 13.
            if (key == -21) {
                key = -6;
            } else if (key == -22) {
                key = -7;
            }
        } else if (isRimDevice) {
            if (key == -8) {
                keyReleased[5] = true; inputKey[5] = true; return;
            }
            if (key == 1) {
                keyReleased[2] = true; inputKey[2] = true; return;
            }
            if (key == 2) {
                keyReleased[4] = true; inputKey[4] = true; return;
            }
            if (key == 5) {
                keyReleased[6] = true; inputKey[6] = true; return;
            }
            if (key == 6) {
                keyReleased[8] = true; inputKey[8] = true; return;
            }
        }
        if (inputSystem != null) {
            inputSystem.onKey(key);
        }
        cScreen.onKeyPressed(key);
        // -39 and -38 map to slots 8 and 2, code 10 to select, and 35 and 42 (the characters # and
        // *) to slots 11 and 10.
        if (key == -39) {
            keyReleased[8] = true; inputKey[8] = true; return;
        }
        if (key == -38) {
            keyReleased[2] = true; inputKey[2] = true; return;
        }
        if (key == -22) {
            keyReleased[13] = true; inputKey[13] = true; return;
        }
        if (key == -21) {
            keyReleased[12] = true; inputKey[12] = true; return;
        }
        if (key == 10) {
            keyReleased[5] = true; inputKey[5] = true; return;
        }
        if (key == 35) {
            keyReleased[11] = true; inputKey[11] = true; return;
        }
        if (key == 42) {
            keyReleased[10] = true; inputKey[10] = true; return;
        }
        switch (key) {
            case -7:
                keyReleased[13] = true; inputKey[13] = true; break;
            case -6:
                keyReleased[12] = true; inputKey[12] = true; break;
            case -5:
                keyReleased[5] = true; inputKey[5] = true; break;
            case -4:
                keyReleased[6] = true; inputKey[6] = true; break;
            case -3:
                keyReleased[4] = true; inputKey[4] = true; break;
            case -2:
                keyReleased[8] = true; inputKey[8] = true; break;
            case -1:
                keyReleased[2] = true; inputKey[2] = true; break;
            default:
                break;
        }
    }

    /**
     * Mirrors keyPressed but only clears keyReleased slots; inputKey latches are left set and the
     * key is forwarded to no listener.
     */
    public final void keyReleased(int key) {
        if (hasGameActions) {
            int action = getGameAction(key);
            if (action == 1) { keyReleased[2] = false; return; }
            if (action == 2) { keyReleased[4] = false; return; }
            if (action == 5) { keyReleased[6] = false; return; }
            if (action == 6) { keyReleased[8] = false; return; }
            if (action == 8) { keyReleased[5] = false; return; }
            if (key == -21) { key = -6; }
            else if (key == -22) { key = -7; }
        } else if (isRimDevice) {
            if (key == -8) { keyReleased[5] = false; return; }
            if (key == 1) { keyReleased[2] = false; return; }
            if (key == 2) { keyReleased[4] = false; return; }
            if (key == 5) { keyReleased[6] = false; return; }
            if (key == 6) { keyReleased[8] = false; return; }
            // When isRimDevice is set, code 27 is handled as -7 and clears slot 13.
            if (key == 27) { key = -7; }
        }
        if (key == -39) { keyReleased[8] = false; return; }
        if (key == -38) { keyReleased[2] = false; return; }
        if (key == -22) { keyReleased[13] = false; return; }
        if (key == -21) { keyReleased[12] = false; return; }
        if (key == 10) { keyReleased[5] = false; return; }
        if (key == 35) { keyReleased[11] = false; return; }
        if (key == 42) { keyReleased[10] = false; return; }
        switch (key) {
            case -7:  keyReleased[13] = false; break;
            case -6:  keyReleased[12] = false; break;
            case -5:  keyReleased[5] = false; break;
            case -4:  keyReleased[6] = false; break;
            case -3:  keyReleased[4] = false; break;
            case -2:  keyReleased[8] = false; break;
            case -1:  keyReleased[2] = false; break;
        }
    }

    // ---- save helper ----
    public static void SaveRms(String name, byte[] data) {
        // GameUtil.saveBytes takes the data before the record name.
        GameUtil.saveBytes(data, name);
    }

    public static byte[] loadRms(String name) {
        return GameUtil.loadBytes(name);
    }

    /**
     * Stores one byte under the name; loadVersions reads such records back with
     * GameUtil.loadFirstByte.
     */
    public static void saveVersion(String name, byte version) {
        GameUtil.saveByte(name, version);
    }

    public static byte[] loadBytes(String name) {
        return GameUtil.loadBytes(name);
    }

    // ---- load versions and data ----
    public static void loadVersions() {
        // Reads five version bytes, sends the values version to the server in slot 2, then
        // rebuilds data from whichever cached records exist, loading each record once for the null
        // test and again for parsing. Without valuesdata2, ServerSelectScreen.useDefaults is set;
        // other missing records are skipped.
        byte resVer = (byte) GameUtil.loadFirstByte("iconversion2");
        iconVersion = resVer;
        // After the byte cast, a result of -1, or 255 before the cast, counts as version 0.
        if (resVer == -1) {
            iconVersion = 0;
        }
        resVer = (byte) GameUtil.loadFirstByte("valuesversion2");
        valuesVersion = resVer;
        if (resVer == -1) {
            valuesVersion = 0;
        }
        byte verVar = (byte) GameUtil.loadFirstByte("playerVersion2");
        playerVersion = verVar;
        if (verVar == -1) {
            playerVersion = 0;
        }
        byte eqVar = (byte) GameUtil.loadFirstByte("equipVersion2");
        equipVersion = eqVar;
        if (eqVar == -1) {
            equipVersion = 0;
        }
        byte lvlVar = (byte) GameUtil.loadFirstByte("levelCVersion2");
        levelVersion = lvlVar;
        if (lvlVar == -1) {
            levelVersion = 0;
        }
        ServerMessenger.getInstance().sendSlot((byte) 2, valuesVersion);
        if (GameUtil.loadBytes("valuesdata2") != null) {
            loadData(GameUtil.loadBytes("valuesdata2"), (byte) 0);
        } else {
            ServerSelectScreen.useDefaults = true;
        }
        if (GameUtil.loadBytes("icondata2") != null) {
            BoardRoomScreen.loadMaps(GameUtil.loadBytes("icondata2"));
        }
        if (GameUtil.loadBytes("playerdata2") != null) {
            Player.loadImages(GameUtil.loadBytes("playerdata2"));
        }
        if (GameUtil.loadBytes("equipdata2") != null) {
            loadData(GameUtil.loadBytes("equipdata2"), (byte) 1);
        }
        if (GameUtil.loadBytes("levelCData2") != null) {
            loadData(GameUtil.loadBytes("levelCData2"), (byte) 2);
        }
    }

    // ---- loadData dispatcher ----
    public static void loadData(byte[] data, byte type) {
        // Parses a cached record by type: 0 fills the map tables, 1 the item groups and their
        // images, 2 the caption names and levels; any other type reads nothing. Fields are read in
        // a fixed order, so a record must follow the layout below exactly. Read errors are
        // swallowed and the streams closed at the end.
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bis);
        try {
            if (type == 0) {
                // Any exception here, such as a negative count or a short record, ends parsing
                // quietly with the tables partly filled.
                try {
                    // Layout: count byte, then per mode an id byte, a short length and that many
                    // raw bytes, five shorts and two UTF strings. Entries are appended to
                    // MapManager.levelData, which is not cleared here, while both string tables
                    // are replaced.
                    byte cnt = dis.readByte();
                    MapManager.mode = cnt;
                    MapManager.nameTable = new String[MapManager.mode];
                    MapManager.labelTable = new String[MapManager.mode];
                    for (int i = 0; i < MapManager.mode; i++) {
                        byte modeId = dis.readByte();
                        short dataLen = dis.readShort();
                        byte[] rawData = new byte[dataLen];
                        dis.read(rawData, 0, dataLen);
                        short[] shortArr = new short[5];
                        for (int j = 0; j < shortArr.length; j++) {
                            shortArr[j] = dis.readShort();
                        }
                        MapManager.nameTable[i] = dis.readUTF();
                        MapManager.labelTable[i] = dis.readUTF();
                        RecordData recd = new RecordData(rawData, modeId, shortArr);
                        MapManager.levelData.addElement(recd);
                    }
                } catch (Exception ex) {
                }
            } else if (type == 1) {
                String msg = "[coreLG/a] dataLent= ";
                StringBuffer dat1 = new StringBuffer(msg);
                dat1.append(data.length);
                // The group list is reset first and the new one installed with setGroupList only
                // after every group is read, so a read error leaves it empty.
                ItemGroup.groupList = new Vector();
                Vector groupList = new Vector();
                imageCount = dis.readByte();
                dat1 = new StringBuffer("[coreLG/a] NBIG IMAGE======== ");
                StringBuffer dat2 = dat1.append(imageCount);
                Vector entryVec = null;

                for (int g = 0; g < imageCount; g++) {
                    byte type1 = dis.readByte();
                    ItemEntry node = new ItemEntry(type1);
                    node.count = dis.readShort();
                    byte cnt1 = dis.readByte();
                    entryVec = new Vector();
                    for (int c = 0; c < cnt1; c++) {
                        byte val1 = dis.readByte();
                        ItemBucket p = new ItemBucket(val1);
                        byte cnt2 = dis.readByte();
                        Vector vec_1 = new Vector();
                        for (int e = 0; e < cnt2; e++) {
                            // Per item: short id, one extra byte only in buckets of type 0, short
                            // sid, category byte, six records of two shorts and four bytes, then
                            // ten stat bytes; 63 bytes per item, or 64 in a type-0 bucket.
                            short arrId = dis.readShort();
                            byte res = 0;
                            if (val1 == 0) {
                                res = dis.readByte();
                            }
                            short sid = dis.readShort();
                            byte elemLen = dis.readByte();
                            short[] highArr = new short[6];
                            short[] lowArr = new short[6];
                            byte[] byte1 = new byte[6];
                            byte[] byte2 = new byte[6];
                            byte[] byte3 = new byte[6];
                            byte[] byte4 = new byte[6];
                            for (int k3 = 0; k3 < highArr.length; k3++) {
                                highArr[k3] = dis.readShort();
                                lowArr[k3] = dis.readShort();
                                byte1[k3] = dis.readByte();
                                byte2[k3] = dis.readByte();
                                byte3[k3] = dis.readByte();
                                byte4[k3] = dis.readByte();
                            }
                            long[] longArr = new long[10];
                            for (int q = 0; q < longArr.length; q++) {
                                // Each stat byte is widened to long with its sign kept; after
                                // applyStats the same array feeds both setStats and
                                // setSecondaryStats.
                                longArr[q] = dis.readByte();
                            }
                            Item elem = new Item(arrId, val1, highArr, lowArr, byte1, byte2, byte3, byte4, sid, res);
                            elem.category = elemLen;
                            elem.applyStats();
                            elem.setStats(longArr);
                            elem.setSecondaryStats(longArr);
                            vec_1.addElement(elem);
                        }
                        p.items = vec_1;
                        entryVec.addElement(p);
                    }
                    node.items = entryVec;
                    groupList.addElement(node);
                }
                ItemGroup.setGroupList(groupList);
                // After the groups come one length-prefixed image for EquipmentScreen.sharedImage
                // and ten length-prefixed tile sets for backImages slots 0 to 9.
                short imgLen = dis.readShort();
                byte[] imgData = new byte[imgLen];
                dis.read(imgData, 0, imgLen);
                EquipmentScreen.sharedImage = Image.createImage(imgData, 0, imgLen);
                for (int j = 0; j < 10; j++) {
                    short imgLen2 = dis.readShort();
                    byte[] data2 = new byte[imgLen2];
                    dis.read(data2, 0, imgLen2);
                    ItemGroup.backImages[j] = Image.decodeTiles(data2, 0, imgLen2, j);
                }
            } else if (type == 2) {
                // Layout: count byte, then per caption a UTF name and a long level; refreshInfo
                // runs once both arrays are filled.
                byte caption = dis.readByte();
                PlayerInfo.captionNames = new String[caption];
                PlayerInfo.captionLevels = new long[caption];
                for (int i = 0; i < caption; i++) {
                    PlayerInfo.captionNames[i] = dis.readUTF();
                    long cll = dis.readLong();
                    PlayerInfo.captionLevels[i] = cll;
                    StringBuffer d = new StringBuffer("[coreLG/a] str = ");
                    d.append(PlayerInfo.captionNames[i]);
                    d.append(" caption lvl= ");
                    d.append(PlayerInfo.captionLevels[i]);
                }
                TerrainMidlet.myInfo.refreshInfo();
            }
        } catch (IOException ex) {
        }
        // Close failures are ignored; the streams only wrap the byte array.
        try {
            dis.close();
            bis.close();
        } catch (IOException e) {
        }
    }

    // ---- misc ----
    public static void clean() {
        // With inputSystem null the loop routes input back to cScreen and paint stops drawing the
        // dialog.
        GameCanvas.inputSystem = null;
    }

    public static void saveByte(String name, byte val) {
        GameUtil.saveByte(name, val);
    }

    // ---- image slicing ----
    public static Image cutImage(Image src, int row) {
        // Treats src as a vertical strip of square tiles as tall as the image is wide and copies
        // tile number row into a new image with alpha; width 16 and row 3 take y 48 to 63.
        int blockSize = src.getWidth();
        int[] pixels = new int[blockSize * blockSize];
        src.getRGB(pixels, 0, blockSize, 0, row * blockSize, blockSize, blockSize);
        return Image.createRGBImage(pixels, blockSize, blockSize, true);
    }

    /**
     * Looks up the tile map by image id, then the slice by index boxed as a Short, so slices
     * stored under other key types are not found; returns null when either map or slice is
     * missing.
     */
    public static Image cutImageFromSlices(int imageId, int index) {
        if (Image.tileMaps != null && Image.tileMaps.containsKey(imageId)) {
            Map mapSlices = (Map) Image.tileMaps.get(imageId);
            if (mapSlices != null && mapSlices.containsKey((short)index)) {
                return (Image) mapSlices.get((short)index);
            }
        }
        return null;
    }

    // ---- rotateImage ----
    public static Image drawRotatedImage(Image src, int angleDeg, Graphics g, int dstX, int dstY, boolean draw) {
        return rotateImage(src, angleDeg, g, dstX, dstY, draw);
    }

    /**
     * Rotates src by angleDeg about its centre into an image of the same size, drawing it centred
     * at dstX, dstY and returning null when draw is set, otherwise returning the new image.
     */
    public static Image rotateImage(Image src, int angleDeg, Graphics g, int dstX, int dstY, boolean draw) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] srcRgba = new int[w * h];
        src.getRGB(srcRgba, 0, w, 0, 0, w, h);
        int[] dstRgba = new int[w * h];
        // The division treats GameUtil's sine and cosine as thousandths and turns them into 8.8
        // fixed point: 1000 becomes 256 and 500 becomes 128.
        int sinA = GameUtil.sin(angleDeg) * 256 / 1000;
        int cosA = GameUtil.cos(angleDeg) * 256 / 1000;
        int centerY = h >> 1;
        int rowOffset = centerY;
        // Nearest-neighbour rotation around the image centre in 8.8 fixed point
        for (int y = 0; y < h; y++) {
            int indexDst = y * w;
            int dy = -rowOffset;
            int centerX = w >> 1;
            // Each output pixel is sampled by inverse rotation: with dy = y - centerY, px and py
            // start at column 0 and each step right adds cosA to px and subtracts sinA from py. At
            // angle 0, with cos 1000 and sin 0, px is x * 256 and py is y * 256, so every pixel
            // maps to itself.
            int px = dy * sinA - centerX * cosA + (centerX << 8);
            int py = dy * cosA + centerX * sinA + (centerY << 8);
            for (int x = 0; x < w; x++) {
                int sx = px >> 8;
                int sy2 = py >> 8;
                // Source points outside the image are clamped to the nearest edge, so corners the
                // rotation leaves uncovered repeat edge pixels rather than turning transparent.
                if (sx < 0) sx = 0;
                if (sy2 < 0) sy2 = 0;
                if (sx > w - 1) sx = w - 1;
                if (sy2 > h - 1) sy2 = h - 1;
                dstRgba[indexDst++] = srcRgba[sx + sy2 * w];
                px += cosA;
                py -= sinA;
            }
            rowOffset--;
        }

        if (draw) {
            Image img1 = Image.createRGBImage(dstRgba, w, h, true);
            // Anchor 3 is HCENTER | VCENTER, so dstX, dstY is the centre of the drawn image.
            g.drawImage(img1, dstX, dstY, 3);
            return null;
        }
        return Image.createRGBImage(dstRgba, w, h, true);
    }
}
