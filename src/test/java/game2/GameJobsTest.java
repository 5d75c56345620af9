/*
 * Runs the package's jobs end to end: parsing the server list and connecting, reading the login
 * answer, the shop buy flows, an SMS offer, the password change, menus and soft keys, and passing
 * server packets to a listener. PacketSender is wired to append each outgoing packet to the static
 * sent vector. That vector is cleared before every test, along with the active input system, so
 * each test finds its own packets from index 0. Incoming answers are written with DataOutputStream
 * and handed to PacketReceiver, so the order of writes in a test is the order in which the reader
 * consumes the fields.
 */
package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The package's jobs as its own code joins them: server choice, login answer, shop, SMS, menus. */
public class GameJobsTest {
  /** What PacketSender hands to the connection. */
  static final Vector<PacketBuffer> sent = new Vector<PacketBuffer>();

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    GameCanvas.dialogScreen = new DialogScreen();
    GameCanvas.fromInput = new InputDialog();
    GameCanvas.menu = GameCanvas.itemMenu = new ItemMenu();
    // The method reference makes each packet the sender would transmit land in sent, where the
    // tests inspect it.
    PacketSender.getInstance().setConnection(sent::addElement);
  }

  @Before
  public void clear() {
    sent.clear();
    GameCanvas.inputSystem = null;
  }

  /**
   * The returned command increments runs[i], so a test can see which entry ran and how many times.
   */
  private static Command counter(final int[] runs, final int i) {
    return new Command() {
      public void execute() {
        runs[i]++;
      }
    };
  }

  /**
   * Reads the packet's bytes back field by field, in the order they were written.
   */
  private static DataInputStream payload(PacketBuffer p) {
    return new DataInputStream(new java.io.ByteArrayInputStream(p.toByteArray()));
  }

  @Test
  public void theChosenServerOfTheListIsTheOneConnectedTo() {
    // The third entry has no host or port and is left out of the names; the other two keep their
    // order.
    ServerList.parse("Mặt trời:127.0.0.1:19090, Mặt trăng:localhost:19092, broken");
    assertArrayEquals(new String[] {"Mặt trời", "Mặt trăng"}, ServerList.serverNames);

    LoginScreen screen = new LoginScreen();
    screen.selectedServer = 1;
    // The client is marked open only around the action and closed again in the finally block, so
    // later tests do not see it open.
    NetworkClient.getInstance().open = true;
    try {
      new ServerConnectAction(new NameCheckAction(screen)).execute();
    } finally {
      NetworkClient.getInstance().open = false;
    }
    // selectedServer 1 picks the second entry, so its host and port are the ones stored.
    assertEquals("localhost", TerrainMidlet.serverHost);
    assertEquals(19092, TerrainMidlet.serverPort);
  }

  @Test
  public void theLoginAnswerFillsThePlayerAndTheShop() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The reader takes id, money, gold and class index from these fields in this order, as the
    // asserts below confirm.
    out.writeInt(7);
    out.writeLong(5000);
    out.writeLong(100);
    out.writeByte(2);
    out.writeShort(0);
    out.writeByte(0);
    // There are ten character blocks, each a VIP flag followed by shorts: ten for character 1 and
    // five for the others. The asserts show vipValues[1][4] = 4 coming from the first five shorts
    // and stats[1][4] = 9 from the next five (5 + 4).
    for (int c = 0; c < 10; c++) {
      out.writeBoolean(c == 1);
      for (int s = 0; s < (c == 1 ? 10 : 5); s++) {
        out.writeShort(s);
      }
    }
    // There are 36 item triples. Item 35 comes out with quantity 35 and coin price 3500, the first
    // two ints of its triple.
    for (int i = 0; i < 36; i++) {
      out.writeInt(i);
      out.writeInt(100 * i);
      out.writeInt(i / 2);
    }
    // There are seven blocks, for characters 3 to 9. cachedData[5] reads 1005, which is the short
    // 1000 + 5 written for character 5.
    for (int c = 3; c < 10; c++) {
      out.writeByte(0);
      out.writeShort(1000 + c);
      out.writeShort(c);
    }
    out.writeUTF("Chào mừng");
    out.writeUTF("hotline");
    out.writeUTF("http://example.com");

    PacketReceiver.readLogin(new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())));
    PlayerInfo me = TerrainMidlet.myInfo;
    assertEquals(7, me.id);
    assertEquals(5000, me.money);
    assertEquals(100, me.gold);
    assertEquals(2, me.classIndex);
    assertTrue(TerrainMidlet.isVip[1]);
    assertFalse(TerrainMidlet.isVip[0]);
    assertEquals(4, me.vipValues[1][4]);
    assertEquals(9, me.stats[1][4]);
    assertEquals(35, BattleItemShopScreen.itemAt(35).quantity);
    assertEquals(3500, BattleItemShopScreen.itemAt(35).coinPrice);
    assertEquals(1005, BaseStats.cachedData[5]);
    assertEquals("http://example.com", NoticeScreen.linkUrl);
  }

  @Test
  public void theItemShopsBuyDialogBuysTheChosenAmountAndTheAnswerKeepsTheNewQuantity() throws IOException {
    Vector<Unit> items = new Vector<Unit>();
    for (int i = 0; i < 36; i++) {
      // Only item 2 has a coin price, 10. Every other item has -1.
      items.addElement(new Unit((byte) i, 0, i == 2 ? 10 : -1, -1));
    }
    BattleItemShopScreen.setItems(items);
    TerrainMidlet.myInfo.money = 5000;
    TerrainMidlet.myInfo.gold = 100;
    BattleItemShopScreen shop = new BattleItemShopScreen();
    shop.onEnter(null);
    // Two presses of key 6 move the selection onto item 2, the only one priced in coins.
    for (int i = 0; i < 2; i++) {
      GameCanvas.inputKey[6] = true;
      shop.onUpdate();
    }
    GameCanvas.inputKey[12] = true;
    shop.onUpdate();
    assertTrue("the left soft key opens the buy dialog", shop.buyMode);
    // Key 4 changes the amount in the open dialog before key 12 confirms it.
    GameCanvas.inputKey[4] = true;
    shop.onUpdate();
    GameCanvas.inputKey[12] = true;
    shop.onUpdate();

    assertEquals(72, sent.get(0).type);
    assertArrayEquals(new byte[] {0, 2, 0, 0, 0, 98}, sent.get(0).toByteArray());
    // The answer to 72 starts with the request's bytes and then carries the values the test reads
    // back: quantity 98 and money 4012.
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 72, new byte[] {1, 2, 0, 0, 0, 98, 0, 0, 0, 0, 0, 0, 15, -84, 0, 0, 0, 0, 0, 0, 0, 100}));
    assertEquals(98, BattleItemShopScreen.itemAt(2).quantity);
    assertEquals(4012, TerrainMidlet.myInfo.money);
  }

  @Test
  public void buyingManyOrInBulkSendsTheTypedCountAndAnEmptyOneNothing() throws IOException {
    ItemShopScreen shop = new ItemShopScreen();
    Item item = new Item();
    item.id = 12;
    shop.items.addElement(item);
    Command[] buys = {new BuyManyConfirmAction(new BuyManyAction(shop)), new BulkBuyConfirmAction(new BulkBuyAction(shop))};

    for (Command buy : buys) {
      // Each buy path runs once with empty text and once with 25. Only the 25 sends a packet, so
      // two packets in all.
      GameCanvas.fromInput.textField.setText("");
      buy.execute();
      GameCanvas.fromInput.textField.setText("25");
      buy.execute();
    }

    assertEquals(2, sent.size());
    for (int i = 0; i < 2; i++) {
      assertEquals(-3, sent.get(i).type); // a buy (1) in lượng (1) or xu (0): id, count
      DataInputStream in = payload(sent.get(i));
      assertEquals(1, in.readByte());
      // The many-buy path reports 1 here and the bulk path 0.
      assertEquals(1 - i, in.readByte());
      assertEquals(12, in.readLong());
      assertEquals(25, in.readLong());
    }
  }

  @Test
  public void anSmsOfferTheServerSendsGoesToTheBillingWhichAnswersUnpaid() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeBoolean(true);
    out.writeUTF("NAP 10000 tester");
    out.writeUTF("8700");
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 121, bytes.toByteArray()));
    // The offer is handled off the calling thread, so the test polls for up to 200 x 10 ms until
    // an input system appears.
    for (int i = 0; i < 200 && GameCanvas.inputSystem == null; i++) {
      Thread.sleep(10);
    }
    assertEquals("sms://8700", billing.SmsBilling.lastNumber);
    assertEquals(GameCanvas.dialogScreen, GameCanvas.inputSystem);
    assertEquals(Strings.smsFailed(), LoginJobTest.shownMessage());
  }

  @Test
  public void thePasswordChangeAsksTheOldAndTheNewTwiceAndSendsThemWhenTheyMatch() throws IOException {
    // Menu data 0 fills the labels and entries checked below.
    MainMenuScreen.loadMenuData(0);
    assertEquals("Đổi mật khẩu", MainMenuScreen.menuItems[4][6]);
    assertEquals(Strings.roomListTitle(), MainMenuScreen.menuItems[4][5]); // the entry that opens the inbox (RoomListScreen)
    assertEquals("Liên kết", MainMenuScreen.menuLabels[2]); // the tab that asks for the links panel (122)
    GameCanvas.inputBox = GameCanvas.fromInput;
    String[] labels = {Strings.inputTitleText(), Strings.inputLabelText(), Strings.inputHintText()};
    assertArrayEquals(new String[] {"Mật khẩu cũ", "Mật khẩu", "Nhập lại mật khẩu"}, labels);
    // In the first round the repeat "other" differs from "new1", and nothing is sent. In the
    // second round it matches, so exactly one packet 81 carries the old and the new password.
    for (String repeat : new String[] {"other", "new1"}) {
      // NameEntryAction collects the three typed answers into the array, one for each press of the
      // centre command.
      GameCanvas.fromInput.open(labels[0], new NameEntryAction(null, new String[3], labels), null, 2); // as Cá nhân's entry opens it
      GameCanvas.fromInput.textField.setText("old1");
      GameCanvas.fromInput.centerCommand.action.execute();
      GameCanvas.fromInput.textField.setText("new1");
      GameCanvas.fromInput.centerCommand.action.execute();
      GameCanvas.fromInput.textField.setText(repeat);
      GameCanvas.fromInput.centerCommand.action.execute();
    }
    assertEquals(1, sent.size());
    assertEquals(81, sent.get(0).type);
    DataInputStream in = payload(sent.get(0));
    assertEquals("old1", in.readUTF());
    assertEquals("new1", in.readUTF());
  }

  @Test
  public void theMenuRunsTheChosenEntryAndCloses() {
    final int[] runs = new int[2];
    Vector items = new Vector();
    items.addElement(new MenuCommand("A", counter(runs, 0)));
    items.addElement(new MenuCommand("B", counter(runs, 1)));
    GameCanvas.menu.show(items, 0);
    assertTrue(GameCanvas.itemMenu.active);

    // Key 8 moves to B and key 5 runs it. Each flag is cleared after its update so it does not
    // carry into the next one.
    GameCanvas.inputKey[8] = true;
    GameCanvas.itemMenu.update();
    GameCanvas.inputKey[8] = false;
    GameCanvas.inputKey[5] = true;
    GameCanvas.itemMenu.update();
    GameCanvas.inputKey[5] = false;

    assertFalse(GameCanvas.itemMenu.active);
    assertArrayEquals(new int[] {0, 1}, runs);
  }

  @Test
  public void aScreenSoftKeyRunsTheCommandItNamesUnderAnyName() {
    final int[] runs = new int[1];
    GameScreen screen = new MapSelectScreen();
    screen.Current = new MenuCommand("Chọn", counter(runs, 0));
    GameCanvas.inputKey[5] = true;
    screen.handleInput();
    assertEquals(1, runs[0]);
    // handleInput consumes the key by clearing its flag after running the command.
    assertFalse(GameCanvas.inputKey[5]);
  }

  @Test
  public void serverMessagesReachTheScreensWithTheirFields() throws IOException {
    final Vector<String> calls = new Vector<String>();
    // The proxy records each listener call as the method name plus its arguments, so the order of
    // calls can be checked against the order of the packets.
    ServerListener handler = (ServerListener) java.lang.reflect.Proxy.newProxyInstance(
        ServerListener.class.getClassLoader(), new Class[] {ServerListener.class},
        (proxy, method, args) -> {
          calls.addElement(method.getName() + java.util.Arrays.deepToString(args));
          return null;
        });
    PacketReceiver receiver = new PacketReceiver(handler);

    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(42);
    out.writeByte(1);
    receiver.onMessage(new PacketBuffer((byte) 16, bytes.toByteArray()));
    // reset empties the shared buffer, so the next writes through out build a fresh payload.
    bytes.reset();
    out.writeInt(42);
    out.writeByte(2);
    receiver.onMessage(new PacketBuffer((byte) 71, bytes.toByteArray()));
    bytes.reset();
    out.writeUTF("Tin");
    out.writeUTF("Bảo trì lúc 10h");
    out.writeByte(0);
    receiver.onMessage(new PacketBuffer((byte) 86, bytes.toByteArray()));
    bytes.reset();
    out.writeInt(3);
    out.writeUTF("An");
    out.writeLong(900);
    out.writeByte(1);
    out.writeShort(0);
    out.writeByte(0);
    out.writeLong(12);
    out.writeByte(50);
    for (int s = 0; s < 5; s++) {
      out.writeShort(s + 10);
    }
    receiver.onMessage(new PacketBuffer((byte) 29, bytes.toByteArray()));
    receiver.onMessage(new PacketBuffer((byte) 33, new byte[] {2}));
    // Packet 4 with a single 0 byte ends in showError with the disconnect text.
    receiver.onMessage(new PacketBuffer((byte) 4, new byte[] {0}));

    assertEquals("setPlayerOnline[42, true]", calls.get(0));
    assertEquals("sendRoomEvent[42, 2]", calls.get(1));
    assertEquals("showPrompt[Tin, Bảo trì lúc 10h, 0]", calls.get(2));
    assertTrue(calls.get(3).startsWith("showPlayerList"));
    assertEquals("showJoinResult[2]", calls.get(4));
    assertEquals("showError[" + Strings.disconnectText() + "]", calls.get(5));
    bytes.reset();
    // The same player record is read directly by readPlayers: level 12 from the long, online
    // false, and stats[1][4] = 14, the fifth short (4 + 10).
    out.writeInt(3);
    out.writeUTF("An");
    out.writeLong(900);
    out.writeByte(1);
    out.writeShort(0);
    out.writeByte(0);
    out.writeLong(12);
    out.writeByte(50);
    for (int s = 0; s < 5; s++) {
      out.writeShort(s + 10);
    }
    PlayerInfo an = (PlayerInfo) PacketReceiver.readPlayers(
        new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()))).elementAt(0);
    assertEquals("An", an.name);
    assertEquals(12, an.level);
    assertFalse(an.online);
    assertEquals(14, an.stats[1][4]);
  }

  @Test
  public void aGoldOnlyItemBoughtByTheManyIsSentAtItsGoldPrice() {
    Vector<Unit> items = new Vector<Unit>();
    for (int i = 0; i < 3; i++) {
      items.addElement(new Unit((byte) i, 0, -1, 1)); // no coin price (-1): gold only
    }
    BattleItemShopScreen.setItems(items);
    TerrainMidlet.myInfo.gold = 100;
    BattleItemShopScreen shop = new BattleItemShopScreen();
    shop.onEnter(null);
    // The first key 12 opens the buy dialog and the second confirms the default amount.
    GameCanvas.inputKey[12] = true;
    shop.onUpdate();
    GameCanvas.inputKey[12] = true;
    shop.onUpdate();

    assertEquals(72, sent.get(0).type);
    assertArrayEquals(new byte[] {1, 0, 0, 0, 0, 99}, sent.get(0).toByteArray());
  }
}
