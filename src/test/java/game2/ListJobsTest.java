/*
 * Drives the game's screens the way the server would, with no display or network. Each test writes
 * an answer's fields into out, and receive wraps them as a packet of the given type for
 * PacketReceiver. The test then presses keys or taps by setting GameCanvas flags and calling a
 * screen's handleInput or update, or runs a command's action directly. Every packet the client
 * sends lands in sent, where its type and bytes are checked. GameCanvas, the screens and the
 * player info are static and outlive each test, so only sent and the streams are reset between
 * tests.
 */
package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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

/** The lists the main menu opens from server answers: rooms and boards, an area, quests, profile, the level list and a level. */
public class ListJobsTest {
  /**
   * Collects every packet the client sends, in order. The connection set in setUp appends to it,
   * and clear empties it before each test, so index 0 is the first packet that test caused.
   */
  static final Vector<PacketBuffer> sent = new Vector<PacketBuffer>();
  /**
   * Buffer for the answer under construction. receive empties it after each use, so one test can
   * build several answers in a row.
   */
  static ByteArrayOutputStream bytes;
  static DataOutputStream out;

  /**
   * Runs once for the class and must come before any test. It starts the headless runtime first,
   * fixes a 240 by 320 canvas, creates the screens and menu data, and routes outgoing packets into
   * sent instead of a socket.
   */
  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2-lists";
    engine.Assets.assetRoot = "./assets/res";
    // The field names are spelled as GameCanvas declares them.
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    GameCanvas.dialogScreen = new DialogScreen();
    GameCanvas.menu = GameCanvas.listMenu = GameCanvas.itemMenu = new ItemMenu();
    GameCanvas.createScreens();
    MainMenuScreen.loadMenuData(0);
    MainMenuScreen.instance = new MainMenuScreen();
    // From here on, PacketSender hands each packet to sent.addElement.
    PacketSender.getInstance().setConnection(sent::addElement);
  }

  /**
   * A fresh stream per test means an answer left unfinished by a failed test cannot leak into the
   * next one.
   */
  @Before
  public void clear() {
    sent.clear();
    bytes = new ByteArrayOutputStream();
    out = new DataOutputStream(bytes);
  }

  /**
   * Builds a packet from everything written since the last reset and delivers it synchronously, so
   * its effects are visible on the next line. Resetting the buffer afterwards lets the next answer
   * start empty.
   */
  private static void receive(int type) {
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) type, bytes.toByteArray()));
    bytes.reset();
  }

  @Test
  public void aRoomThenABoardOfItIsChosenAndJoined() throws IOException {
    out.writeByte(2);
    out.writeUTF("Thường");
    out.writeUTF("");
    out.writeUTF("VIP");
    out.writeUTF("");
    receive(88);
    out.write(new byte[] {5, 1, 0, 2, 1, 0, 0, 0});
    receive(6);

    ListScreen rooms = ListScreen.instance;
    assertSame(rooms, GameCanvas.cScreen);
    assertEquals(4, rooms.items.size());
    assertEquals(-1, ((MenuItem) rooms.items.elementAt(2)).kind);
    // Key 5 is the centre key in these tests. Setting its flag and calling handleInput makes the
    // current screen act as if the key were pressed once.
    GameCanvas.inputKey[5] = true;
    rooms.handleInput();
    assertEquals(7, sent.get(0).type);
    // The room choice is sent as a type 7 request with a one-byte payload.
    assertArrayEquals(new byte[] {1}, sent.get(0).toByteArray());

    out.writeByte(1);
    out.write(new byte[] {3, 1, 4});
    out.writeBoolean(false);
    out.writeInt(100);
    out.writeBoolean(false);
    out.writeUTF("Solo");
    out.writeByte(0);
    receive(7);
    // The type 7 answer replaces the room list with the board list in SessionManager.
    assertSame(SessionManager.instance, GameCanvas.cScreen);
    assertEquals("Solo", ((DataRecord) SessionManager.items.elementAt(0)).label);
    GameCanvas.inputKey[5] = true;
    SessionManager.instance.handleInput();
    assertEquals(8, sent.get(1).type);
    assertArrayEquals(new byte[] {1, 3, 0, 0}, sent.get(1).toByteArray());
  }

  @Test
  public void theFriendListIsTitledFriendsOverAListColumn() throws Exception {
    receiveFriendList();
    // HeadlessGdx.drawn runs paint and returns the strings it drew, so the tests check screen text
    // without pixels.
    Vector<String> texts = HeadlessGdx.drawn(PlayerListScreen.instance::paint);
    assertTrue(texts.contains("Bạn bè"));
    assertTrue(texts.contains("Danh sách")); // the column's header, not a notice's
    PlayerListScreen.instance.takeCommand.action.execute(); // a name under 4 letters is refused, and says so
    GameCanvas.fromInput.textField.setText("ab");
    GameCanvas.fromInput.centerCommand.action.execute();
    // The refusal text is read through LoginJobTest's helper for the shown message. The empty sent
    // list proves the short name never reached the server.
    assertTrue(LoginJobTest.shownMessage().contains("ít nhất 4"));
    assertEquals(0, sent.size());
  }

  @Test
  public void theFriendListsLayWithAFoundNameSendsTheRequestAndItsAnswerReloadsTheList() throws Exception {
    GameCanvas.cScreen = MainMenuScreen.instance; // the list is asked for from the main menu
    receiveFriendList();
    PlayerListScreen.instance.takeCommand.action.execute(); // Menu > "Lấy", a name typed
    GameCanvas.fromInput.textField.setText("rival");
    GameCanvas.fromInput.centerCommand.action.execute();
    // Type 36 is the search request for the typed name. Its answer, written next, carries id 2 for
    // the found player.
    assertEquals(36, sent.lastElement().type);
    out.writeInt(2);
    out.writeUTF("rival");
    receive(36); // the players found by that name
    assertEquals(32, sent.lastElement().type);
    // The follow-up request carries that id as four big-endian bytes, the writeInt(2) from the
    // search answer.
    assertArrayEquals(new byte[] {0, 0, 0, 2}, sent.lastElement().toByteArray());
    out.writeByte(0);
    receive(32); // the request done: the list is asked for again
    // Type 29 is the same type receiveFriendList answers with, so the request done leads to a
    // reload of the list.
    assertEquals(29, sent.lastElement().type);
  }

  @Test
  public void anAreaPageQuestsAndTheProfileFillTheirScreens() throws IOException {
    out.writeByte(-1);
    out.writeByte(1);
    out.writeUTF("Khu Bắc");
    // Two -14 answers arrive in a row. The first sets the area name the main menu shows, and the
    // second fills the player list.
    receive(-14);
    out.writeByte(0);
    out.writeByte(0);
    out.writeUTF("Khu Bắc");
    out.writeInt(2);
    out.writeUTF("rival");
    out.writeByte(1);
    out.writeShort(0);
    out.writeLong(12);
    out.writeByte(50);
    out.writeByte(200);
    out.write(new byte[10]);
    out.writeUTF("Xin chào");
    receive(-14);
    assertSame(PlayerListScreen.instance, GameCanvas.cScreen);
    assertEquals("Khu Bắc", MainMenuScreen.menuItems[7][0]);
    PlayerInfo rival = (PlayerInfo) PlayerListScreen.instance.items.elementAt(0);
    assertEquals(200, rival.rank);
    assertEquals("Xin chào", rival.description);
    // The rank byte 200 is written as a signed -56 but asserted as 200, so the parser reads it
    // unsigned. The drawn line joins that rank, the title, the long 12 and the byte 50.
    assertTrue(HeadlessGdx.drawn(PlayerListScreen.instance::paint).contains("200.Tân binh (12+50%)")); // its level and level percent

    receiveQuests(2);
    QuestListScreen quests = QuestListScreen.instance;
    assertSame(quests, GameCanvas.cScreen);
    // Key 8 moves the selection down one entry, here from quest 1 to quest 2, whose progress value
    // is 2.
    GameCanvas.inputKey[8] = true;
    quests.handleInput();
    assertEquals(2, quests.selectedItem().progress);
    assertTrue(HeadlessGdx.drawn(quests::paint).contains(Strings.questsText())); // Cá nhân's entry names the list it opens

    TerrainMidlet.myInfo.id = 1; // the own profile, whose level the screen shows
    out.writeInt(1);
    out.writeUTF("Tân binh");
    out.writeLong(5000);
    out.writeLong(3);
    out.writeByte(40);
    out.writeLong(100);
    out.writeInt(7);
    out.writeInt(12);
    out.writeInt(42);
    out.writeUTF("");
    receive(34);
    assertSame(StatsScreen.instance, GameCanvas.cScreen);
    // The long 100 and the int 42 written above come back as totalCoins and rank.
    assertEquals(100, StatsScreen.instance.totalCoins);
    assertEquals(42, StatsScreen.instance.rank);
    // The long 3 and the byte 40 are what the drawn level line shows.
    assertTrue(HeadlessGdx.drawn(StatsScreen.instance::paint).contains("Level 3 +40%"));
  }

  @Test
  public void theLevelListOpensAndTheChosenLevelsDetailShowsItsTimers() throws IOException {
    out.writeByte(0);
    for (int id = 1; id <= 2; id++) {
      out.writeShort(id);
      out.writeUTF("Rừng " + id);
      out.writeByte(3);
      // As in the area test, the byte 200 must come back as 200, not -56.
      out.writeByte(200); // an unsigned level percent
      out.writeUTF("100 xu");
      out.writeInt(120);
      out.write(new byte[10]);
      out.writeUTF("");
    }
    receive(116);
    assertSame(ItemListScreen.current, GameCanvas.cScreen);
    assertEquals(2, ItemListScreen.current.items.size());
    HistoryEntry second = (HistoryEntry) ItemListScreen.current.items.elementAt(1);
    assertEquals("Rừng 2", second.title);
    assertEquals(200, second.percent);
    assertEquals(120L, second.value);

    ItemListScreen.current.selectedIndex = 1;
    // The action reads the selected index 1, so it requests the second level. Its short id 2
    // appears as the two big-endian bytes {0, 2}.
    new RequestEntryAction(ItemListScreen.current).execute();
    assertEquals(117, sent.lastElement().type);
    assertArrayEquals(new byte[] {0, 2}, sent.lastElement().toByteArray());

    out.writeShort(2);
    out.writeUTF("Rừng 2");
    out.writeByte(3);
    out.writeByte(40);
    out.writeUTF("Khu 1");
    for (int n : new int[] {120, 2, 5, 30, 3}) {
      out.writeInt(n);
    }
    out.writeByte(40);
    out.writeByte(100);
    out.writeUTF("");
    out.writeUTF("");
    out.writeByte(1);
    out.writeUTF("Rương vàng");
    out.writeInt(3600);
    receive(117);
    // The detail answer opens on ItemListScreen.pending, not on the list screen itself.
    assertSame(ItemListScreen.pending, GameCanvas.cScreen);
    HistoryEntry level = ItemListScreen.pending.level;
    assertEquals("Khu 1", level.subtitle);
    assertEquals(5, level.max);
    assertEquals(100L, level.maxHp);
    assertArrayEquals(new String[] {"Rương vàng"}, level.names);
    // One named timer is written after its count byte 1, so each array holds exactly one entry.
    assertArrayEquals(new int[] {3600}, level.durations);
  }

  @Test
  public void theCharacterTablesBuildTheCharacterScreenThatTheMenuOpens() throws IOException {
    out.write(new byte[] {0, 0, 10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 8, 0});
    receive(64);
    ItemDrawer.setGlassList(new Vector());
    SlotSelectScreen.current.open(MainMenuScreen.instance);

    assertSame(SlotSelectScreen.current, GameCanvas.cScreen);
    assertSame(MainMenuScreen.instance, SlotSelectScreen.current.parentScreen);
    // Only this one value is checked from the byte table.
    assertEquals(10, SlotSelectScreen.prices[9]);
  }

  @Test
  public void aDataStepOfANewVersionLoadsItsMapsAndIsKept() throws IOException {
    out.writeByte(2);
    // The step claims one version above the stored one, so the client treats it as new, loads it
    // and saves the version.
    out.writeByte(GameCanvas.valuesVersion + 1);
    byte[] map = {1, -112, 1, 44, 0};
    // The length counts every byte that follows it. 1 + 1 + 2 + 5 (the map) + 10 + 4 + 4 (each
    // two-letter UTF string takes a two-byte length plus two bytes) = 27.
    out.writeShort(1 + 1 + 2 + map.length + 10 + 4 + 4);
    out.writeByte(1);
    out.writeByte(7);
    out.writeShort(map.length);
    out.write(map);
    out.write(new byte[10]);
    out.writeUTF("Co");
    out.writeUTF("m7");
    // Clearing the records first makes index 0 the record this answer adds, not one left by an
    // earlier test.
    StageManager.mapRecords.removeAllElements();
    receive(90);

    assertEquals("m7", StageManager.hints[0]);
    assertEquals(7, ((SpriteData) StageManager.mapRecords.elementAt(0)).type);
    assertEquals(GameCanvas.valuesVersion + 1, GameUtil.loadByte("valuesversion2"));
    // The only packet sent is 1 followed by the current icon version.
    assertArrayEquals(new byte[] {1, GameCanvas.iconVersion}, sent.get(0).toByteArray());
  }

  @Test
  public void theLinksPanelsGiftCodeEntrySendsTheTypedCode() throws IOException {
    out.writeByte(0);
    out.writeShort(1);
    out.writeUTF("Nhập giftcode");
    // The sent payload below starts with "code", the text after the colon in this entry's target.
    out.writeUTF("napthe:code");
    out.writeShort(2);
    out.writeUTF("Tin tức");
    out.writeUTF("tin");
    receive(122);
    assertSame(GiftCodeScreen.instance, GameCanvas.cScreen);

    // Submitting the first entry opens the text input, which becomes the active input system.
    GiftCodeScreen.instance.submitSelected();
    assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
    GameCanvas.fromInput.textBox.setText("ABC123");
    GameCanvas.fromInput.centerCommand.action.execute();
    // The centre command runs twice before the code goes out, and only the last packet sent is
    // checked.
    GameCanvas.fromInput.centerCommand.action.execute();

    assertEquals(77, sent.lastElement().type);
    ByteArrayOutputStream expected = new ByteArrayOutputStream();
    DataOutputStream codes = new DataOutputStream(expected);
    codes.writeUTF("code");
    codes.writeUTF("ABC123");
    codes.writeUTF("");
    // The expected bytes are built with the same writeUTF encoding the client uses, a two-byte
    // length plus the text, so the comparison covers the prefixes too.
    assertArrayEquals(expected.toByteArray(), sent.lastElement().toByteArray());
  }

  @Test
  public void theEquipmentAnswerOpensTheEquipMenuWhereAnItemIsWornAndSaved() throws IOException {
    loadOneItemGroup();
    // Set before the answer arrives because Item reads percentBonus when its stats are set, and
    // computed is derived then. With the bonus still zero the check below would see only the flat
    // 10.
    TerrainMidlet.myInfo.percentBonus[0] = 200;
    out.writeByte(1);
    out.writeInt(501);
    out.write(new byte[] {0, 0, 0, 1});
    out.writeUTF("Mũ sắt");
    out.writeByte(2);
    out.writeLong(10);
    out.writeLong(5);
    out.write(new byte[] {7, 1, 0, 2, 0});
    for (int s = 0; s < 5; s++) {
      out.writeInt(-1);
    }
    receive(101);
    assertEquals(1, EquipMenu.allItems.size());
    Item item = (Item) EquipMenu.allItems.elementAt(0);
    assertEquals(501, item.id);
    assertEquals("Mũ sắt +2", item.getDisplayName());
    assertEquals(7, item.daysLeft);
    // 10 + 200 * 5 / 100 = 10 + 10 = 20, after narrowing to short.
    assertEquals(10 + 200 * 5 / 100, item.computed[0]); // the flat 10 plus 5% of the player's 200
    assertEquals(EquipMenu.instance, GameCanvas.cScreen);
    assertEquals(1, EquipMenu.instance.visibleItems.size());

    // worn with the centre key, kept with the right soft key and the prompt's yes: 102 sends the five worn ids
    GameCanvas.inputKey[5] = true;
    EquipMenu.instance.handleInput();
    assertEquals(501, TerrainMidlet.myInfo.equipped.slots[0].id);
    GameCanvas.inputKey[13] = true;
    EquipMenu.instance.handleInput();
    GameCanvas.inputKey[12] = true;
    GameCanvas.inputSystem.update();
    assertEquals(102, sent.lastElement().type);
    // The answer buffer is reused here to build the expected payload: the int 501 for slot 0, then
    // four -1 ints for the empty slots, 20 bytes in all.
    bytes.reset();
    out.writeInt(501);
    for (int s = 1; s < 5; s++) {
      out.writeInt(-1);
    }
    assertArrayEquals(bytes.toByteArray(), sent.lastElement().toByteArray());
    bytes.reset();
    out.writeByte(0);
    // The save's answer, a single zero byte, returns to the main menu.
    receive(102);
    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);

    // the left soft key's menu, its last entry "Người chơi": the inventory of the same items
    EquipMenu.instance.currentMenu.action.execute();
    GameCanvas.inputKey[2] = true;
    GameCanvas.itemMenu.update();
    GameCanvas.inputKey[12] = true;
    GameCanvas.itemMenu.update();
    assertSame(EquipScreen.instance, GameCanvas.cScreen);
  }

  @Test
  public void aTapOnTheEmptyCellAfterTheLastItemSelectsTheLastItem() throws IOException {
    loadOneItemGroup();
    out.writeByte(1);
    out.writeInt(501);
    out.write(new byte[] {0, 0, 0, 1});
    out.writeUTF("Mũ sắt");
    out.write(new byte[6]);
    for (int s = 0; s < 5; s++) {
      out.writeInt(-1);
    }
    receive(101);
    EquipMenu menu = EquipMenu.instance;
    // 6 + 35 lands in the second column for either cell size: 35 / 20 = 1 and 35 / 30 = 1. Only
    // one item exists, so the tap falls past the last item.
    GameCanvas.pointerX = GameCanvas.clickBaseY = menu.listLeft + 6 + 35; // the second column, of 20- or 30-pixel cells
    GameCanvas.yTouch = GameCanvas.xTouch = menu.listTop + 110; // the first row
    GameCanvas.onClick = true;
    menu.handleInput();
    GameCanvas.onClick = false;
    // The empty cell resolves to the last item, here the only one.
    assertEquals("Mũ sắt", menu.currentItem().name);
  }

  @Test
  public void anOwnedItemOfAnUnknownTemplateIsLeftOutOfTheEquipment() throws IOException {
    loadOneItemGroup(); // template 1 only
    out.writeByte(2);
    // The loop writes template 7 and then template 1 (7 - 6). It stops at -5, so the unknown
    // template comes first and the filtering is not just "keep the first".
    for (int template = 7; template >= 1; template -= 6) { // 7 is unknown, then 1
      out.writeInt(500 + template);
      out.write(new byte[] {0, 0, 0, (byte) template});
      out.writeUTF("Mũ " + template);
      out.write(new byte[6]); // no stats, days, rarity, VIP, upgrade, lock
    }
    for (int s = 0; s < 5; s++) {
      out.writeInt(-1);
    }
    receive(101);
    assertEquals(1, EquipMenu.allItems.size());
    // The count of 2 in the answer shrinks to 1 in allItems, keeping only id 501.
    assertEquals(501, ((Item) EquipMenu.allItems.elementAt(0)).id);
  }

  /** The friend list (29) with one friend: rival, id 2. */
  private static void receiveFriendList() throws IOException {
    out.writeInt(2);
    out.writeUTF("rival");
    out.writeLong(900);
    out.write(new byte[] {1, 0, 0, 1});
    out.writeLong(12);
    out.write(new byte[11]);
    // Sent as a type 29 answer, the same type the reload request uses.
    receive(29);
  }

  /** The quest list (-23) with count quests, none done: quest i is "Thắng i", i of 3 done. */
  private static void receiveQuests(int count) throws IOException {
    // Each quest i writes its own index as the progress int, so a quest's progress identifies
    // which one is selected.
    for (int i = 1; i <= count; i++) {
      out.writeByte(i);
      out.writeByte(0);
      out.writeUTF("Thắng " + i);
      out.writeUTF("100 xu");
      out.writeInt(3);
      out.writeInt(i);
      out.writeBoolean(false);
    }
    receive(-23);
  }

  /** Data step 4 with one item group: character 0, slot 0, template 1 (as the stand-in sends it). */
  private static void loadOneItemGroup() throws IOException {
    // This helper calls loadRecordData directly rather than going through PacketReceiver.
    // Resetting bytes afterwards keeps these bytes out of the answer the test writes next.
    out.write(new byte[] {1, 0, 0, 0, 1, 0, 1, 0, 1, 0, 0, 0, 9});
    out.write(new byte[48 + 10]);
    for (int image = 0; image < 11; image++) {
      out.writeShort(0);
    }
    GameCanvas.loadRecordData(bytes.toByteArray(), (byte) 1);
    bytes.reset();
  }

  /** One item of the equipment on sale (103): character, slot 0, template 1, name, prices, days, level. */
  private static void writeItemOnSale(int character, String name, int xu, int luong, int days, int level) throws IOException {
    // A price of -1 in either currency leaves only the other one to buy with, as the lượng-only
    // test shows.
    out.write(new byte[] {(byte) character, 0, 0, 1});
    out.writeUTF(name);
    out.writeInt(xu);
    out.writeInt(luong);
    out.write(new byte[] {(byte) days, (byte) level});
  }

  @Test
  public void theEquipmentOnSaleOpensWithThePricesOfTheCharactersItemsAndBuysTwoWithXu() throws IOException {
    loadOneItemGroup();
    out.writeShort(2);
    writeItemOnSale(0, "Mũ sắt", 500, 5, 30, 2);
    writeItemOnSale(1, "Áo khác", 100, -1, 7, 1);
    receive(103);
    EquipShopScreen shop = EquipShopScreen.instance;
    assertSame(shop, GameCanvas.cScreen);
    assertEquals("Mũ sắt", shop.selectedItem.name);
    // The first int, the xu price 500, is asserted as enhanceLevel, and the days byte 30 as
    // sockets.
    assertEquals(500, shop.selectedItem.enhanceLevel);
    assertEquals(30, shop.selectedItem.sockets);
    GameCanvas.inputKey[6] = true;
    shop.handleInput();
    // The second item is for character 1, and the down key 6 leaves the selection on the only
    // listed item.
    assertEquals("Mũ sắt", shop.selectedItem.name); // an item outside step 4's groups is not listed
    shop.currentCommand.action.execute(); // both prices: "Mua bằng xu" / "Mua bằng lượng"
    GameCanvas.inputKey[12] = true;
    GameCanvas.itemMenu.update();
    // The amount 2 becomes two purchase packets after the confirmation key.
    GameCanvas.fromInput.textField.setText("2");
    GameCanvas.fromInput.centerCommand.action.execute();
    GameCanvas.inputKey[12] = true;
    GameCanvas.inputSystem.update();
    assertEquals(2, sent.size()); // one 104 per unit: type 0, the template, the currency (0: xu)
    assertEquals(104, sent.lastElement().type);
    assertArrayEquals(new byte[] {0, 0, 1, 0}, sent.lastElement().toByteArray());
  }

  @Test
  public void theEquipmentOnSaleLeavesByItsLeftKeyToTheMenuItWasOpenedOver() throws IOException {
    loadOneItemGroup();
    out.writeShort(1);
    writeItemOnSale(0, "Mũ sắt", 500, 5, 30, 2);
    receive(103);
    EquipShopScreen shop = EquipShopScreen.instance;
    // The left command reads "Trở về" and leaves the shop.
    assertEquals("Trở về", shop.commandLeft.label);
    GameCanvas.inputKey[12] = true;
    shop.handleInput();
    for (int frame = 0; frame < 5; frame++) {
      // Five update calls are enough for the slide-out to finish and hand the screen back to the
      // main menu.
      shop.update(); // the list slides out
    }
    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
  }

  @Test
  public void anItemOnSaleForLuongOnlyAsksToBuyAtItsLuongPrice() throws Exception {
    loadOneItemGroup();
    out.writeShort(1);
    writeItemOnSale(0, "Mũ vàng", -1, 10, 7, 4);
    receive(103);
    EquipShopScreen.instance.currentCommand.action.execute(); // "Mua bằng lượng"
    // With no amount typed, the input's default of 1 is confirmed.
    GameCanvas.fromInput.centerCommand.action.execute(); // the amount, 1
    assertEquals("Bạn có muốn mua  1 cái với giá 10 lượng?", LoginJobTest.shownMessage());
  }

  @Test
  public void theShopsMenuTakesTheDownKeyAndTheListBehindItStays() throws Exception {
    loadOneItemGroup();
    out.writeShort(2);
    writeItemOnSale(0, "Mũ sắt", 500, 5, 30, 2);
    writeItemOnSale(0, "Mũ vàng", -1, 10, 7, 4);
    receive(103);
    EquipShopScreen shop = EquipShopScreen.instance;
    shop.currentCommand.action.execute(); // "Mua bằng xu" / "Mua bằng lượng"
    GameCanvas.inputKey[8] = true; // one loop tick with down held: the screen's update, then the popup's input
    // The order mirrors one loop tick: the screen's update runs first, then the popup's update
    // consumes the held key.
    shop.update();
    GameCanvas.itemMenu.update();
    GameCanvas.inputKey[8] = false;
    assertEquals("Mũ sắt", shop.selectedItem.name);
    // The popup moved to its second entry while the shop kept its first item selected, so the key
    // reached only the popup.
    assertEquals(1, GameCanvas.itemMenu.selected);
  }

  @Test
  public void theMenusItemListOpensAndBuysManyOfTheChosenItem() throws IOException {
    out.writeByte(0);
    out.writeLong(12);
    out.writeUTF("Thẻ đổi tên");
    out.writeUTF("Đổi tên nhân vật");
    out.writeInt(-1);
    out.writeInt(20);
    out.write(new byte[] {0, 1});
    receive(-3);
    assertSame(ItemShopScreen.instance, GameCanvas.cScreen);
    assertTrue(HeadlessGdx.drawn(ItemShopScreen.instance::paint).contains("Giá: 20 lượng")); // the price line
    ItemShopScreen.instance.leftCommand.action.execute(); // only a price in lượng: "Mua nhiều"
    GameCanvas.fromInput.textField.setText("3");
    GameCanvas.fromInput.centerCommand.action.execute();
    assertEquals(-3, sent.lastElement().type); // a buy (1) in lượng (1): id, count
    // 18 bytes: the two flag bytes, the id 12 as a big-endian long, then the count 3 as a long.
    assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 0, 0, 0, 3}, sent.lastElement().toByteArray());
    assertEquals("Trở về", ItemShopScreen.instance.rightCommand.label); // the right key closes the list
    ItemShopScreen.instance.rightCommand.action.execute();
    for (int frame = 0; frame < 5; frame++) {
      // As in the equipment shop, five updates finish the slide-out.
      ItemShopScreen.instance.update(); // the list slides out
    }
    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
  }

  @Test
  public void theMenusItemListAndTheEventShopWithNoItemsOpenEmptyWithNothingToBuy() throws IOException {
    out.writeByte(0);
    // A zero count opens an empty list. The second answer, starting with 3, goes to the event shop
    // instead, also with no items.
    receive(-3);
    assertSame(ItemShopScreen.instance, GameCanvas.cScreen);
    // No left command exists when there is nothing to buy.
    assertEquals(null, ItemShopScreen.instance.leftCommand);
    out.writeByte(3);
    out.writeInt(50);
    receive(-3);
    assertSame(ShopScreen.instance, GameCanvas.cScreen);
    assertEquals(null, ShopScreen.instance.left);
  }

  @Test
  public void theListOfMinus12OpensAndAnOptionIsSentForEachUnit() throws IOException {
    // The first byte is the entry count and the second the entry's id, 7, which the shorter-list
    // test reads back as levelId.
    out.write(new byte[] {1, 7});
    out.writeUTF("Gói một");
    out.writeInt(100);
    out.writeInt(5);
    out.write(new byte[] {3, 1});
    receive(-12);
    LevelSelectScreen list = LevelSelectScreen.instance;
    assertSame(list, GameCanvas.cScreen);
    assertEquals(100, list.selectedLevel().minCount);
    // The entry has both options, so the action opens a two-entry menu. Down then the select key
    // picks the second entry before the amount input appears.
    list.Current.action.execute(); // both options: a menu of the two
    GameCanvas.inputKey[8] = true;
    GameCanvas.itemMenu.update();
    GameCanvas.inputKey[12] = true;
    GameCanvas.itemMenu.update();
    GameCanvas.fromInput.textField.setText("2");
    GameCanvas.fromInput.centerCommand.action.execute();
    GameCanvas.inputKey[12] = true;
    GameCanvas.inputSystem.update();
    // An amount of 2 yields two packets, one per unit, and the last one ends with the entry id 7.
    assertEquals(2, sent.size());
    assertArrayEquals(new byte[] {1, 1, 7}, sent.lastElement().toByteArray());
  }

  @Test
  public void aShorterListOfMinus12OpensWhereALaterEntryWasChosen() throws IOException {
    // n runs 2 then 1. After the two-entry list, down selects index 1, and then a one-entry list
    // arrives whose only valid index is 0.
    for (int n = 2; n >= 1; n--) {
      out.writeByte(n);
      for (int i = 0; i < n; i++) {
        out.writeByte(7 + i);
        out.writeUTF("Gói " + i);
        out.writeInt(100);
        out.writeInt(5);
        out.write(new byte[] {3, 1});
      }
      receive(-12);
      GameCanvas.inputKey[8] = true; // the second entry; the list of one then comes
      LevelSelectScreen.instance.handleInput();
    }
    assertSame(LevelSelectScreen.instance, GameCanvas.cScreen);
    // levelId 7 is the single remaining entry (7 + 0), so the stale index 1 was brought back into
    // range.
    assertEquals(7, LevelSelectScreen.instance.selectedLevel().levelId);
  }

  @Test
  public void theEventShopOpensWithThePlayersPointsAndItsPrices() throws IOException {
    out.writeByte(3);
    out.writeInt(50);
    // The long 21 is the item id that appears in the exchange packet below.
    out.writeLong(21);
    out.writeUTF("Rương sự kiện");
    out.writeUTF("Đổi lấy quà");
    out.writeInt(10);
    out.writeInt(0);
    out.write(new byte[] {0, 0});
    receive(-3);
    assertSame(ShopScreen.instance, GameCanvas.cScreen);
    assertEquals(50, ShopScreen.instance.totalPoints);
    assertEquals(10, ShopScreen.instance.selectedItem.points);
    // Twelve updates give the ease-in time to reach offsetX 0.
    for (int i = 0; i < 12; i++) {
      ShopScreen.instance.update(); // the canvas's per-frame step eases the panel in from the left
    }
    assertEquals(0, ShopScreen.instance.offsetX);
    ShopScreen.instance.left.action.execute(); // "Đổi": the amount input
    assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
    GameCanvas.fromInput.textField.setText("3");
    GameCanvas.fromInput.centerCommand.action.execute();
    assertEquals(-3, sent.lastElement().type); // the selected item's id and the amount
    // The id 21 and the amount 3, each as an eight-byte big-endian long after the leading flag
    // byte.
    assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 21, 0, 0, 0, 0, 0, 0, 0, 3}, sent.lastElement().toByteArray());
    // Kept before closing so the check can confirm the shop returns to the exact screen it was
    // opened over.
    GameScreen under = ShopScreen.instance.previousScreen;
    ShopScreen.instance.right.action.execute(); // "Đóng" slides the shop out and goes back
    for (int i = 0; i < 5; i++) {
      ShopScreen.instance.update();
    }
    assertSame(under, GameCanvas.cScreen);
  }

  @Test
  public void theServersCaptchaAsksForTheAnswerAndAVerifiedOneCloses() throws IOException {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // ImageIO encodes a blank 60 by 20 PNG, so the captcha answer carries a real image whose
    // length is written as an int before its bytes.
    javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 20, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
    out.writeUTF("CAPTCHA_DATA");
    out.writeInt(png.size());
    out.write(png.toByteArray());
    receive(127);
    assertSame(CaptchaManager.captchaScreen, GameCanvas.inputSystem);
    out.writeUTF("VERIFY_RESULT");
    out.writeBoolean(true);
    receive(127);
    // A true verification closes the captcha, leaving no active input system.
    assertEquals(null, GameCanvas.inputSystem);
  }

  @Test(timeout = 60000)
  public void aLongTouchSpinsTheWheelAndItStopsOnTheServersSectorThenFreesTheReader() throws Exception {
    LuckyWheel.instance = new LuckyWheel();
    LuckyWheel.instance.open(MainMenuScreen.instance);
    GameCanvas.isTouch = true;
    GameCanvas.xTouch = 120;
    GameCanvas.yTouch = 100;
    GameCanvas.onTouch = true;
    // Five handleInput calls with the touch held make a long touch, and releasing it on the sixth
    // call sends the spin request.
    for (int i = 0; i < 5; i++) {
      LuckyWheel.instance.handleInput();
    }
    GameCanvas.onTouch = false;
    LuckyWheel.instance.handleInput();
    assertEquals(110, sent.lastElement().type);
    assertArrayEquals(new byte[] {0, 0, 0, 0, 1}, sent.lastElement().toByteArray());
    out.writeInt(1);
    out.writeByte(10);
    for (int i = 0; i < 10; i++) {
      // Ten sectors alternate between type 1 and type 2, with values 100, 200 and so on up to
      // 1000.
      out.write(new byte[] {(byte) (1 + i % 2), 0});
      out.writeInt(100 * (i + 1));
    }
    // The byte 3 picks the fourth sector, whose value is 100 * (3 + 1) = 400, the number the final
    // message shows.
    out.writeByte(3);
    out.writeInt(0);
    // The answer is delivered on its own thread. This thread keeps advancing gameTick and ticking
    // the wheel until the reader thread ends, and the 60-second timeout fails the test if it never
    // does.
    Thread reader = new Thread(() -> receive(110));
    reader.start();
    while (reader.isAlive()) {
      GameCanvas.gameTick++;
      LuckyWheel.instance.tick();
      reader.join(1);
    }
    assertEquals("400XP.", LoginJobTest.shownMessage());
  }

  @Test
  public void theEquipmentOnSaleWithNoneForThePlayersCharacterOpensEmptyWithNothingToBuy() throws IOException {
    loadOneItemGroup();
    out.writeShort(1);
    writeItemOnSale(1, "Áo khác", 100, -1, 7, 1);
    receive(103);
    EquipShopScreen shop = EquipShopScreen.instance;
    assertSame(shop, GameCanvas.cScreen);
    // The only item is for character 1, so nothing is selectable and no buy command exists.
    assertEquals(null, shop.selectedItem);
    assertEquals(null, shop.currentCommand);
  }

  @Test
  public void aTapOnTheEquipmentOnSalesSecondRowPicksItsItemAndBuysNothing() throws IOException {
    // The touch flag is saved here and restored in finally, so the four-column touch layout does
    // not carry into later tests.
    boolean touch = GameCanvas.isTouch;
    GameCanvas.isTouch = true; // 4 columns of 40-pixel cells
    try {
      // A new shop instance clears any selection or scroll left by earlier tests.
      EquipShopScreen.instance = new EquipShopScreen();
      loadOneItemGroup();
      out.writeShort(9);
      for (int i = 0; i < 9; i++) {
        writeItemOnSale(0, "Mũ " + i, 500, 5, 30, 2);
      }
      receive(103);
      EquipShopScreen shop = EquipShopScreen.instance;
      // Cleared before the tap, so the null check below proves the tap opened no amount input.
      GameCanvas.inputSystem = null;
      GameCanvas.pointerX = GameCanvas.clickX = shop.listLeft + 18; // the first column
      GameCanvas.yTouch = GameCanvas.xTouch = shop.listTop + 70; // the second row
      GameCanvas.onClick = true;
      shop.handleInput();
      GameCanvas.onClick = false;
      // With 4 columns, the second row's first cell is index 1 * 4 + 0 = 4, hence "Mũ 4".
      assertEquals("Mũ 4", shop.selectedItem.name);
      assertEquals(null, GameCanvas.inputSystem); // no amount asked for the first item
    } finally {
      GameCanvas.isTouch = touch;
    }
  }

  @Test
  public void aShorterQuestListOpensWhereALaterQuestWasChosen() throws IOException {
    // The touch flags are cleared so the down key, not a tap left over from an earlier test, moves
    // the selection.
    GameCanvas.onClick = GameCanvas.onTouch = false;
    QuestListScreen.instance = new QuestListScreen();
    for (int n = 2; n >= 1; n--) {
      receiveQuests(n);
      GameCanvas.inputKey[8] = true; // the second quest; the list of one then comes
      QuestListScreen.instance.handleInput();
    }
    assertSame(QuestListScreen.instance, GameCanvas.cScreen);
    // Progress 1 identifies quest 1, the only one left, so the stale second-row selection was
    // pulled back to index 0.
    assertEquals(1, QuestListScreen.instance.selectedItem().progress);
  }
}
