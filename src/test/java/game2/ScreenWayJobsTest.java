/*
 * Replays screen jobs through the same order GameCanvas.run uses each frame. frame steps the
 * current screen, then gives the keys to the open item menu, else the input dialog, else the
 * screen. tap sets the pointer and runs one keyless frame. setUp makes every dialog field share
 * one DialogScreen and every menu field share one ItemMenu, so any job's dialog or menu is the one
 * the tests inspect. Before each test, clear empties the sent packets and the input state, then
 * replays a login answer, so each test starts at the main menu with the player's info filled.
 */
package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs whose screens took no key, froze or had no way back: the waiting room's menu, a tapped menu
 * entry, the inbox, the login's setup steps, the room chat, the shop and the area page, the
 * character change, the log-out and the item list's popup, each through the canvas's frame order.
 */
public class ScreenWayJobsTest {
  static final Vector<PacketBuffer> sent = new Vector<PacketBuffer>();

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2-ways";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    // One shared DialogScreen means assertSame against any of these fields holds whichever dialog
    // a job used.
    GameCanvas.messageBox = GameCanvas.commandDialog = GameCanvas.dialogScreen = new DialogScreen();
    // One shared ItemMenu for every menu field, so itemMenu.active and itemMenu.selected report
    // whatever menu a job opened.
    GameCanvas.menu = GameCanvas.listMenu = GameCanvas.popupMenu = GameCanvas.optionsPanel = GameCanvas.itemList = GameCanvas.itemMenu = new ItemMenu();
    GameCanvas.initDisplay();
    PacketSender.getInstance().setConnection(sent::addElement);
  }

  @Before
  public void clear() throws IOException {
    sent.clear();
    // A dialog, open menu or held key left by the previous test would otherwise take this test's
    // first frames.
    GameCanvas.inputSystem = null;
    GameCanvas.itemMenu.active = false;
    GameScreen.clearKeys();
    // The same login answer as MenuAndRoomJobsTest.loginAnswer, sent item by item. The main menu
    // is current afterwards.
    receive(3, 1, 5000L, 100L, new byte[4], new byte[10 * 11 + 36 * 12 + 7 * 5], "", "", "");
  }

  /**
   * BattleJobTest.message packs the items in order into a packet of the given type, which goes
   * through the same receiver the network would use.
   */
  private static void receive(int type, Object... items) throws IOException {
    PacketReceiver.getInstance().onMessage(BattleJobTest.message(type, items));
  }

  /** One pass of GameCanvas.run with key k pressed: the screen's step, then the menu or the screen's keys. */
  private static void frame(int k) {
    // A negative key means a frame with no key pressed, as tap uses.
    if (k >= 0) {
      GameCanvas.inputKey[k] = true;
    }
    GameCanvas.cScreen.update();
    // Only one target gets the keys in a frame: the open item menu first, then a dialog, then the
    // screen itself.
    if (GameCanvas.itemMenu.active) {
      GameCanvas.itemMenu.update();
    } else if (GameCanvas.inputSystem != null) {
      GameCanvas.inputSystem.update();
    } else {
      GameCanvas.cScreen.handleInput();
    }
    // Cleared after the frame so a tap counts for exactly one frame.
    GameCanvas.onClick = false;
  }

  private static void tap(int x, int y) {
    GameCanvas.pointerX = x;
    GameCanvas.xTouch = GameCanvas.yTouch = y;
    GameCanvas.onClick = true;
    frame(-1);
  }

  /** The main menu's item menu with one entry a count, "E0", "E1"...; running entry n adds one to runs[n]. */
  private static void showCountingMenu(final int[] runs) {
    Vector items = new Vector();
    for (int i = 0; i < runs.length; i++) {
      final int n = i;
      items.addElement(new MenuCommand("E" + i, new Command() { public void execute() { runs[n]++; } }));
    }
    // The main menu is made current because frame steps cScreen before the menu takes input.
    GameCanvas.cScreen = MainMenuScreen.instance;
    GameCanvas.menu.show(items, 0);
  }

  /**
   * The first int, 1, is the room owner, so the player owns the room here. Players 1 and 2 fill
   * two seats and the six -1s leave the other seats empty.
   */
  private static void enterRoom() throws IOException {
    receive(8, 1, 100, (byte) 0, (byte) 0,
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, false,
        2, (short) 0, "rival", 3000L, 0L, (byte) 1, new byte[10], true, false, -1, -1, -1, -1, -1, -1);
  }

  @Test
  public void theWaitingRoomsMenuTakesTheKeysAndItsLastEntryLeavesTheRoom() throws IOException {
    enterRoom();
    assertSame(MapScreen.instance, GameCanvas.cScreen);
    frame(12);
    assertTrue(GameCanvas.itemMenu.active);
    assertEquals("Bắt đầu", MapScreen.instance.rightButton.label); // the owner's start (20), as BauCuaGame's owner's
    // Key 8 moves the menu's selection one down, from entry 0 to entry 1.
    frame(8);
    assertEquals(1, GameCanvas.itemMenu.selected);
    // Two presses of key 2 from entry 1 pass entry 0 and reach the last entry, which key 5 runs.
    // The result is a 15 and no start packet 20.
    frame(2);
    frame(2);
    frame(5);

    assertFalse(GameCanvas.itemMenu.active);
    assertEquals(15, sent.lastElement().type);
    assertFalse(sent.stream().anyMatch(p -> p.type == 20));
  }

  @Test
  public void aTappedMenuEntryIsChosenByTheFirstTapAndRunByTheSecond() {
    final int[] runs = new int[10];
    showCountingMenu(runs);
    int row = GameScreen.lineHeight + GameCanvas.itemMenu.itemHeight; // the step GameCanvas draws the rows at

    // bottom + 6*row + row/2 is the middle of the seventh row, so the first tap selects index 6
    // and the same spot tapped again runs it.
    tap(20, GameCanvas.itemMenu.bottom + 6 * row + row / 2);
    assertEquals(6, GameCanvas.itemMenu.selected);
    tap(20, GameCanvas.itemMenu.bottom + 6 * row + row / 2);

    assertEquals(1, runs[6]);
    assertFalse(GameCanvas.itemMenu.active);
  }

  @Test
  public void theRoomsMapChoiceListsTheMapsAndTheAnswerShowsTheChosenOneInTheRoom() throws IOException {
    // The values answer lists two maps. Each has an index, a length-prefixed copy of map, 10 zero
    // bytes, a display name and a file name.
    byte[] map = {1, -112, 1, 44, 0};
    ByteArrayOutputStream values = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(values);
    out.writeByte(2);
    for (int i = 0; i < 2; i++) {
      out.writeByte(i);
      out.writeShort(map.length);
      out.write(map);
      out.write(new byte[10]);
      out.writeUTF("Ban do " + i);
      out.writeUTF("map" + i);
    }
    // The versions are one past the kept ones, unlike the kept versions the data test answers
    // with, and each step carries its data after a short length.
    receive(90, (byte) 2, (byte) (GameCanvas.valuesVersion + 1), (short) values.size(), values.toByteArray());
    receive(90, (byte) 1, (byte) (GameCanvas.iconVersion + 1), (short) 1, new byte[1]); // the map pictures: an empty pack
    enterRoom();
    frame(12);
    // Presses key 8 until the entry labelled "Chọn bản đồ" is selected. The bound of 10 presses
    // stops the loop if the label never appears.
    for (int i = 0; i < 10 && !((MenuCommand) GameCanvas.itemMenu.items.elementAt(GameCanvas.itemMenu.selected)).label.equals("Chọn bản đồ"); i++) {
      frame(8);
    }
    frame(5);
    assertSame(MapSelectScreen.instance, GameCanvas.cScreen);

    tap(50, 40); // the first map: chosen
    tap(140, 40); // the second: chosen, then sent
    tap(140, 40);
    assertEquals(75, sent.lastElement().type);
    // The payload {1} is the index of the second map, the one tapped twice.
    assertArrayEquals(new byte[] {1}, sent.lastElement().toByteArray());
    receive(75, (byte) 1);

    assertSame(MapScreen.instance, GameCanvas.cScreen);
    // The room shows the map that answer 75 named, index 1.
    assertEquals(1, MapScreen.currentMapIndex);
  }

  @Test
  public void aPlayersReadyTurnsToItsCancelWithTheAnswerAndTheCancelGoesOutOnceTheWaitIsOver() throws IOException {
    receive(8, 2, 100, (byte) 0, (byte) 0, // the rival (2) owns the room
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, false,
        2, (short) 0, "rival", 3000L, 0L, (byte) 1, new byte[10], true, false, -1, -1, -1, -1, -1, -1);
    // A keyless frame lets the room set its button label for a player who does not own it.
    frame(-1);
    assertEquals("Sẵn sàng", MapScreen.instance.rightButton.label);
    sent.clear();
    // Key 13 on the ready button. The first packet sent is 68 and the last is 16 with true.
    frame(13);
    assertEquals(68, sent.firstElement().type);
    assertArrayEquals(new byte[] {1}, sent.lastElement().toByteArray()); // 16 [true]
    receive(16, 1, true);
    frame(-1);
    assertEquals("Hủy sẵn sàng", MapScreen.instance.rightButton.label);
    // Thirty idle frames, after which, per the test's name, the wait for the cancel is over.
    for (int i = 0; i < 30; i++) {
      frame(-1);
    }
    frame(13);
    assertEquals(16, sent.lastElement().type);
    assertArrayEquals(new byte[] {0}, sent.lastElement().toByteArray()); // 16 [false]
  }

  @Test
  public void aReadyPlayerWhoDoesNotOwnTheRoomCannotLeaveItUntilTheCancel() throws IOException {
    receive(8, 2, 100, (byte) 0, (byte) 0, // the rival (2) owns the room
        1, (short) 0, "player", 5000L, 0L, (byte) 0, new byte[10], true, false,
        2, (short) 0, "rival", 3000L, 0L, (byte) 1, new byte[10], true, false, -1, -1, -1, -1, -1, -1);
    // The server confirms the player is ready.
    receive(16, 1, true);
    sent.clear();
    // While ready, leaving is refused: nothing is sent and the dialog is shown.
    MapScreen.getExitItem(MapScreen.instance).action.execute(); // the room Menu's Rời phòng
    assertTrue(sent.isEmpty());
    assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);

    // After the answer clears the ready flag, the same exit entry sends 15.
    receive(16, 1, false);
    MapScreen.getExitItem(MapScreen.instance).action.execute();
    assertEquals(15, sent.lastElement().type);
  }

  @Test
  public void theRoomMenusSeatChangeAsksWith71AndTheAnswerMovesThePlayer() throws IOException {
    enterRoom();
    MapScreen.getKickItem(MapScreen.instance).action.execute(); // the room Menu's entry that sends the empty 71
    assertEquals(71, sent.lastElement().type);
    assertEquals(0, sent.lastElement().toByteArray().length);
    // Answer 71 for player 1 and seat 2 moves the player's entry from seat 0 to seat 2 and leaves
    // seat 0 with id -1.
    receive(71, 1, (byte) 2);

    assertEquals(1, ((PlayerInfo) MapScreen.instance.players.elementAt(2)).id);
    assertEquals(-1, ((PlayerInfo) MapScreen.instance.players.elementAt(0)).id);
    assertEquals(2, MapScreen.getMyIndex(MapScreen.instance));
  }

  @Test
  public void theRoomsPlayerListAsksTheOtherPlayersProfileWhichClosesBackAndTheFriendListNamesTheFriendById() throws IOException {
    enterRoom();
    receive(71, 1, (byte) 2); // the own seat moved: seat 0 left empty
    new PlayerListAction(new RoomMenuAction(MapScreen.instance)).execute(); // Menu > Người chơi
    // With the own seat moved, the list holds only the rival.
    assertEquals(1, GameCanvas.itemMenu.items.size());
    ((MenuCommand) GameCanvas.itemMenu.items.elementAt(0)).action.execute();
    assertEquals(34, sent.lastElement().type);
    // The profile request carries the rival's id 2 as a big-endian int.
    assertArrayEquals(new byte[] {0, 0, 0, 2}, sent.lastElement().toByteArray());
    long ownLevel = TerrainMidlet.myInfo.level;
    receive(34, 2, "Tân binh", 3000L, 12L, (byte) 50, 0L, 1, 2, 3, "");
    assertSame(StatsScreen.instance, GameCanvas.cScreen);
    assertEquals(ownLevel, TerrainMidlet.myInfo.level); // another player's profile
    StatsScreen.instance.rightCommand.action.execute(); // Đóng
    assertSame(MapScreen.instance, GameCanvas.cScreen); // still seated, no 15
    assertEquals(34, sent.lastElement().type);

    // A type 29 answer for id 2 fills the player list, whose message command is used below.
    receive(29, 2, "rival", 3000L, (byte) 1, (short) 0, (byte) 1, 12L, (byte) 50, new byte[10]);
    PlayerListScreen.instance.messageCommand.action.execute(); // Nhắn tin
    GameCanvas.fromInput.textField.setText("hi");
    GameCanvas.fromInput.centerCommand.action.execute();
    // The message is id 2 as four bytes, then "hi" with its two-byte length 2, in writeUTF form.
    assertArrayEquals(new byte[] {0, 0, 0, 2, 0, 2, 'h', 'i'}, sent.lastElement().toByteArray());
  }

  @Test
  public void theRoomsItemPanelsRightKeyOpensTheItemMenuAndPutsTheChosenItemInTheCell() throws IOException {
    enterRoom();
    // A tap just above the bottom bar at the right edge, where the item icons sit.
    tap(GameCanvas.wdith - 10, GameCanvas.hieght - GameScreen.barHeight - 30); // the item icons open the panel
    frame(-1);
    MapScreen.instance.rightButton.action.execute(); // Đồng ý: the item menu
    // Entry 2 of the item scroller is chosen, and the assertion below expects 2 in cell 0.
    MapScreen.itemScroller.selected = 2;
    frame(-1);
    MapScreen.instance.rightButton.action.execute(); // Đồng ý: the chosen item goes in cell 0

    assertEquals(2, MapScreen.instance.cellTypes[0]);
    frame(-1);
    MapScreen.instance.centerButton.action.execute(); // Đóng: the panel closes
    frame(-1);
    assertEquals("Bắt đầu", MapScreen.instance.rightButton.label);
  }

  @Test
  public void theKickNoticeEmptiesTheKickedSeatAndTellsTheKickedPlayer() throws IOException {
    enterRoom();
    // A kick notice naming player 1 empties the player's own seat and shows the message box.
    receive(11, 1, "Bạn bị mời ra");

    assertEquals(-1, ((PlayerInfo) MapScreen.instance.players.elementAt(0)).id);
    assertSame(GameCanvas.messageBox, GameCanvas.inputSystem);
  }

  @Test
  public void theInboxsMenuTakesTheDownKeyAndTheListBehindItStays() throws IOException {
    // Two inbox messages so the list has rows for the menu to sit over.
    receive(5, 2, "rival", "Vào phòng 1 chơi không?");
    receive(5, 3, "third", "Chào bạn mới");
    RoomListScreen inbox = RoomListScreen.instance;
    inbox.onEnter(MainMenuScreen.instance);
    // The list's selected row is remembered, to show that key 8 below moved the menu and not the
    // list.
    int row = inbox.selectedIndex;
    frame(5); // "Menu": Xóa, Xóa hết, ...
    frame(8);

    assertEquals(row, inbox.selectedIndex);
    assertEquals(1, GameCanvas.itemMenu.selected);
  }

  @Test
  public void theInboxsMenuSendsAFriendRequestToTheSender() throws IOException {
    receive(5, 3, "third", "Chào bạn mới");
    RoomListScreen.instance.onEnter(MainMenuScreen.instance);
    new OptionsMenuAction(RoomListScreen.instance).execute();
    // Entry 3 of the options menu is the friend request; its packet carries the sender's id 3.
    MenuCommand request = (MenuCommand) GameCanvas.menu.items.elementAt(3);
    request.action.execute();

    assertEquals("Gửi yêu cầu", request.label);
    assertEquals(32, sent.lastElement().type);
    assertArrayEquals(new byte[] {0, 0, 0, 3}, sent.lastElement().toByteArray());
  }

  @Test
  public void anInboxMessageIsReadAnsweredAndTheInboxLeft() throws IOException {
    receive(5, 3, "third", "Chào bạn mới");
    RoomListScreen.instance.onEnter(MainMenuScreen.instance);
    // Key 12 opens the message in the command dialog. It is cleared so the next frames reach the
    // inbox.
    frame(12);
    assertSame(GameCanvas.commandDialog, GameCanvas.inputSystem);
    GameCanvas.inputSystem = null;
    new MessageEntryAction(new OpenItemMenuAction(RoomListScreen.instance)).execute();
    GameCanvas.fromInput.textField.setText("hi");
    GameCanvas.fromInput.centerCommand.action.execute();
    // Cleared so key 13 goes to the inbox, which leaves to the main menu.
    GameCanvas.inputSystem = null;
    frame(13);

    assertEquals(5, sent.lastElement().type);
    // The answer goes to sender 3, carrying "hi" with its two-byte length.
    assertArrayEquals(new byte[] {0, 0, 0, 3, 0, 2, 'h', 'i'}, sent.lastElement().toByteArray());
    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
  }

  @Test
  public void aSetupKeyStepsTheGraphicsLevelOnceAndTheSoundStepLeavesNoDoneKey() {
    LoginScreen login = LoginScreen.instance;
    // Starting from setup mode 0 and graphics level 0, key 6 and one more frame must leave the
    // level at 2.
    login.screenMode = 0;
    BattleScreen.gameMode = 0;
    GameCanvas.cScreen = login;
    frame(6);
    frame(-1);
    assertEquals(2, BattleScreen.gameMode);

    // The sound step's right command reads the "next" text, not a done label.
    new SoundSetupAction(new GraphicInitAction(login)).execute();
    assertEquals(Strings.nextText(), login.rightCommand.label);
  }

  @Test
  public void aRoomChatLineShowsOverThePlayerAndGoesAfterItsTicks() throws IOException {
    enterRoom();
    // The count before the chat line, so the check below sees exactly one new widget.
    int shown = GameCanvas.widgets.size();
    // Chat type 9: the text and the speaking player's id 2.
    receive(9, "Chào bạn", 2);
    assertEquals(shown + 1, GameCanvas.widgets.size());
    Widget bubble = (Widget) GameCanvas.widgets.lastElement();
    // Ninety calls, after which the bubble must have left GameCanvas.widgets.
    for (int i = 0; i < 90; i++) {
      bubble.a();
    }
    assertFalse(GameCanvas.widgets.contains(bubble));
  }

  @Test
  public void theItemShopsBackKeyLeavesTheAmountBoxThenTheShop() {
    BattleItemShopScreen shop = new BattleItemShopScreen();
    shop.buyMode = true;
    // The first back press leaves the amount box but not the shop; the second sets closing.
    shop.rightCommand.action.execute();
    assertFalse(shop.buyMode);
    assertFalse(shop.closing);
    shop.rightCommand.action.execute();
    assertTrue(shop.closing);
  }

  @Test
  public void theAreaPagesBackKeyShowsTheScreenItWasOpenedOver() throws IOException {
    // An area page answer (type -14) opens the player list over the current screen.
    receive(-14, (byte) 0, (byte) 0, "Khu Bắc", 2, "rival", (byte) 1, (short) 0, 12L, (byte) 50, (byte) 3, new byte[10], "");
    assertSame(PlayerListScreen.instance, GameCanvas.cScreen);
    frame(13);
    // Key 13 returns to whatever screen the page was opened over.
    assertSame(PlayerListScreen.instance.previousScreen, GameCanvas.cScreen);
  }

  @Test
  public void theServersCharacterChangeSetsTheCharacterAndLeavesTheCharacterScreen() throws IOException {
    // A type 64 answer sets up SlotSelectScreen.current, used on the next line.
    receive(64, (byte) 0, (byte) 11, new byte[22], (byte) 10, new byte[10], (byte) 10, new byte[10], (byte) 8, (byte) 0);
    SlotSelectScreen.current.parentScreen = MainMenuScreen.instance; // as open(MainMenuScreen) sets it
    GameCanvas.cScreen = SlotSelectScreen.current;
    // Type 69 for player 1 sets character index 3 and returns to the parent screen.
    receive(69, 1, (byte) 3);
    assertEquals(3, TerrainMidlet.myInfo.index);
    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
  }

  @Test
  public void theLogOutAnswerToTheMenusExitOpensTheLoginWithItsNotice() throws Exception {
    LoginScreen.showProgress = true; // a first start's data download
    String[] listed = ServerList.serverNames;
    ServerList.serverNames = new String[] {"stand-in"}; // the list read at the start
    MainMenuScreen.instance.onEnter();
    // The menu's exit sends a -4, and the empty type 2 answer below is the log-out.
    new SaveAction().execute();
    assertEquals(-4, sent.lastElement().type);
    // A snapshot of live threads before the answer, so the loop below joins only threads the
    // answer started.
    java.util.Set<Thread> running = Thread.getAllStackTraces().keySet();
    receive(2);
    assertSame(LoginScreen.instance, GameCanvas.cScreen);
    assertFalse(LoginScreen.showProgress); // no progress dialog over the form: it takes the next login
    // a list fetch would run on its own thread and end with its own notice: let any end, then read the notice
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (!running.contains(thread)) {
        // Waits at most 20 seconds for each new thread before the notice is read.
        thread.join(20000);
      }
    }
    assertEquals(Strings.kickedText(), LoginJobTest.shownMessage());
    ServerList.serverNames = listed;
  }

  @Test
  public void theItemListsPopupTakesTheArrowKeysWhileItIsOpen() throws IOException {
    // A type -3 answer fills the item list and makes ItemShopScreen the current screen.
    receive(-3, (byte) 0, 11L, "Hộp quà", "Mở ra", 200, 2, (byte) 0, (byte) 0, 12L, "Thẻ", "Đổi tên", -1, 20, (byte) 0, (byte) 1);
    Item item = ItemShopScreen.instance.currentItem();
    frame(12);
    assertTrue(GameCanvas.itemMenu.active);
    // With the popup open, key 8 moves the popup's selection while the list's current item stays
    // the same.
    frame(8);
    assertEquals(1, GameCanvas.itemMenu.selected);
    assertSame(item, ItemShopScreen.instance.currentItem());
  }

  @Test
  public void twoTapsOnTheMenusPaddingBelowItsLastEntryRunThatEntry() {
    final int[] runs = new int[3];
    showCountingMenu(runs);
    // The box's bottom edge is padding below the last entry, yet two taps there run entry 2, the
    // last of three.
    tap(20, GameCanvas.itemMenu.bottom + GameCanvas.itemMenu.height); // the box's bottom edge
    tap(20, GameCanvas.itemMenu.bottom + GameCanvas.itemMenu.height);

    assertEquals(1, runs[2]);
    assertFalse(GameCanvas.itemMenu.active);
  }
}
