/*
 * Drives the game1 package's screens, actions and packet handlers headlessly and checks what they
 * send or show. A Sent connection replaces the socket, so every outgoing PacketStream is recorded
 * instead of written, while inbound packets are built with a DataOutputStream and fed through
 * PacketReceiver.onPacket. Each test then inspects the recorded packets, the current screen in
 * GameCanvas.cScreen, the open input system and the dialog text. Nearly all the state touched is
 * static, so the class setup fixes the graphics backend, record-store directory and a 240x320
 * canvas once, and the per-test setup rebuilds the dialog, input box, menus and recorder. Two
 * tests open real loopback sockets to check the key handshake and the server-list fetch.
 */
package game1;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The package's jobs, run through its own actions and screens as the program joins them. */
public class Game1JobsTest {

    /** Keeps what ServerMessenger sends instead of writing it to a socket. */
    static final class Sent implements Connection {
        /**
         * Every packet in send order; a raw Vector, so readers cast each element to PacketStream.
         */
        final Vector packets = new Vector();

        @Override
        public void send(PacketStream packet) {
            // Nothing leaves the process: tests read what would have been sent back from this
            // vector or from last().
            this.packets.addElement(packet);
        }

        /**
         * lastElement throws NoSuchElementException on an empty vector, so tests that expect
         * nothing sent check packets.isEmpty() instead of calling this.
         */
        PacketStream last() {
            return (PacketStream) this.packets.lastElement();
        }
    }

    /**
     * Replaced before each test by freshCanvasState and shared with the helpers, so each test sees
     * only its own packets.
     */
    static Sent sent;

    /**
     * Runs once for the class: the headless backend, a record store under target so saved logins
     * and options stay out of any real one, the asset root, and a 240x320 canvas whose halves the
     * touch helpers below compute positions from.
     */
    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game1";
        engine.Assets.assetRoot = "./assets/res";
        engine.Assets.getInstance().load(); // the screens' images
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.hw = 120;
        GameCanvas.halfHeight = 160;
    }

    /**
     * Resets the static UI objects the tests write to and installs a fresh recorder; without it a
     * dialog, input box or packet left by one test would change the next test's assertions.
     */
    @Before
    public void freshCanvasState() {
        GameCanvas.dialog = new Dialog();
        GameCanvas.fromInput = new MessageScreen();
        GameCanvas.scrollMenu = new ScrollMenu();
        // A null input system means no dialog or box is open; tests compare it against dialog or
        // fromInput to see what a step opened.
        GameCanvas.inputSystem = null;
        // Called again for each test so the router's handlers are set up afresh after an earlier
        // test replaced the shared objects above.
        PacketRouter.instance.init(); // as the canvas joins the network parts
        sent = new Sent();
        ServerMessenger.getInstance().setConnection(sent);
        // A plain BaseScreen as the current screen, so an assertSame on the screen a packet opens
        // cannot be satisfied by a screen an earlier test left current.
        GameCanvas.cScreen = new BaseScreen();
    }

    /**
     * Joins the dialog's wrapped lines with single spaces, so a message the dialog split over
     * several lines still compares equal to its one-line text.
     */
    static String dialogText() {
        return String.join(" ", GameCanvas.dialog.getLines());
    }

    /**
     * Both refused attempts must show the empty-input message and send nothing; the second also
     * checks where the dialog's OK puts the focus.
     */
    @Test
    public void loginRefusesAnEmptyUserNameAndAnEmptyPasswordWithThePackagesMessage() {
        ServerSelectScreen form = new ServerSelectScreen();
        LoginAction login = new LoginAction(form);

        // An empty user name with a password filled in: the dialog becomes the input system with
        // the empty-input message.
        form.userField.setText("");
        form.passField.setText("secret");
        login.run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        assertEquals(Strings.emptyInputMessage(), dialogText());

        // Called between the two attempts so the second message is shown from a cleared canvas, as
        // after a dialog in the running program.
        GameCanvas.clean();
        form.userField.setText("tester");
        form.passField.setText("");
        login.run();
        assertEquals(Strings.emptyInputMessage(), dialogText());
        // The dialog's OK closes it and moves the focus to the password field.
        GameCanvas.dialog.centerCmd.action.run();
        assertEquals(null, GameCanvas.inputSystem);
        // Row 1 of the form is the password row, and its field takes the focus, so the player can
        // type the missing password at once.
        assertEquals(1, form.selectedIndex);
        assertTrue(form.passField.focused);
        // Neither refused attempt may reach the connection.
        assertTrue(sent.packets.isEmpty());
    }

    /**
     * showMainMenu writes or clears the stored login according to rememberLogin; the record store
     * here lives under target.
     */
    @Test
    public void aRememberedLoginIsKeptInTheRecordStoreAndAForgottenOneIsCleared() {
        ServerSelectScreen form = new ServerSelectScreen();
        ServerSelectScreen.instance = form;
        form.userField.setText("tester");
        form.passField.setText("secret");
        // The login success message sets the menu labels before it opens the menu.
        GameMenu.setMode(0);

        // With rememberLogin 1 the typed name and password are expected under the keys caroun and
        // caropass.
        ServerSelectScreen.rememberLogin = 1;
        GameCanvas.showMainMenu();
        assertEquals("tester", GameUtil.loadString("caroun"));
        assertEquals("secret", GameUtil.loadString("caropass"));
        assertSame(GameMenu.instance, GameCanvas.cScreen);

        // With 0 the same keys must read back as empty strings, so a login the player chose not to
        // keep is not left behind.
        ServerSelectScreen.rememberLogin = 0;
        GameCanvas.showMainMenu();
        assertEquals("", GameUtil.loadString("caroun"));
        assertEquals("", GameUtil.loadString("caropass"));
    }

    /**
     * A real loopback socket plays the server to check the bytes on the wire: an empty -27, the
     * key reply, then the login encrypted with the chained key.
     */
    @Test
    public void connectingDoesTheKeyHandshakeThenSendsTheQueuedLoginEncrypted() throws Exception {
        // Backlog 1 on the loopback interface with a free port; try-with-resources closes it even
        // when an assertion fails.
        try (ServerSocket server = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            ServerConnection connection = ServerConnection.getInstance();
            ServerMessenger.getInstance().setConnection(connection);
            // The login is queued right after connect, before any key has arrived, so it must be
            // held and written only once the handshake is done.
            connection.connect("127.0.0.1", server.getLocalPort());
            ServerMessenger.getInstance().sendLoginInfo("tester", "secret", "2.4.2");

            try (Socket client = server.accept()) {
                // A five-second read timeout makes a client that never writes fail the test
                // instead of hanging it.
                client.setSoTimeout(5000);
                DataInputStream in = new DataInputStream(client.getInputStream());
                DataOutputStream out = new DataOutputStream(client.getOutputStream());
                // The client opens with an empty -27.
                assertEquals(-27, in.readByte());
                // The length is an unsigned big-endian short; zero means the opening -27 has no
                // body.
                assertEquals(0, in.readUnsignedShort());
                byte[] key = {5, 9, 2, 7};
                // The reply is command -27, a length of key.length + 1, then a one-byte key length
                // and the key bytes, all unencrypted.
                out.writeByte(-27);
                out.writeShort(key.length + 1);
                out.writeByte(key.length);
                out.write(key);
                out.flush();
                // Both sides chain the key: each byte is XORed with the one before it.
                byte[] chained = key.clone();
                // Each byte is XORed with the already chained one before it: for {5, 9, 2, 7}, 9 ^
                // 5 = 12, 2 ^ 12 = 14, 7 ^ 14 = 9, giving {5, 12, 14, 9}.
                for (int i = 1; i < chained.length; i++) {
                    chained[i] ^= chained[i - 1];
                }
                // A one-element array so decrypt can advance the key position; the position runs
                // on across command, length and body and never restarts per field.
                int[] pos = {0};
                // The header is encrypted too: with a four-byte key the command uses key[0], the
                // two length bytes key[1] and key[2], and the body starts at key[3] before
                // wrapping to key[0].
                byte command = decrypt(in.readByte(), chained, pos);
                // Both decrypted length bytes are masked to 0..255 before they are combined;
                // without the mask a byte of 0x80 or above would sign-extend and spoil the length.
                int length = (decrypt(in.readByte(), chained, pos) & 0xff) << 8 | decrypt(in.readByte(), chained, pos) & 0xff;
                byte[] body = new byte[length];
                in.readFully(body);
                for (int i = 0; i < length; i++) {
                    body[i] = decrypt(body[i], chained, pos);
                }
                // Command 1 carries the login as three modified-UTF strings: name, password and
                // version, in that order.
                assertEquals(1, command);
                DataInputStream login = new DataInputStream(new java.io.ByteArrayInputStream(body));
                assertEquals("tester", login.readUTF());
                assertEquals("secret", login.readUTF());
                assertEquals("2.4.2", login.readUTF());
            } finally {
                // Closes the client singleton whether or not the assertions passed, so its socket
                // does not stay open for later tests.
                connection.close();
            }
        }
    }

    /**
     * XORs one byte with the key byte at pos and moves pos on modulo the key length; with a
     * four-byte key the fifth byte read uses key[0] again.
     */
    static byte decrypt(byte b, byte[] key, int[] pos) {
        byte out = (byte) (b ^ key[pos[0]]);
        pos[0] = (pos[0] + 1) % key.length;
        return out;
    }

    /**
     * sendSms takes the number, an address and two callbacks; the flags show that only the second
     * callback runs and that billing recorded the number passed first.
     */
    @Test
    public void smsPaymentGoesToTheBillingStandInWhichAnswersUnpaid() {
        // A two-slot array because the anonymous Actions cannot assign local variables; the test
        // reads it after sendSms returns.
        final boolean[] result = new boolean[2];
        TerrainMidlet.sendSms("8x77", "sms://8077", new Action() {
            @Override
            public void run() {
                result[0] = true;
            }
        }, new Action() {
            @Override
            public void run() {
                result[1] = true;
            }
        });
        assertFalse(result[0]);
        assertTrue(result[1]);
        assertEquals("8x77", billing.SmsBilling.lastNumber);
    }

    @Test
    public void aGiftCodeTypedInTheBoxIsSentAndAnEmptyOneIsRefused() throws IOException {
        // Built with a one-slot answer array, an empty value and one prompt label; when run it
        // reads the code from fromInput's text field.
        ValidateCodeAction gift = new ValidateCodeAction(new String[1], "", new String[] {"Giftcode:"});
        GameCanvas.fromInput.textField.setText("");
        gift.run();
        // An empty code sends nothing and shows the empty-input message instead.
        assertTrue(sent.packets.isEmpty());
        assertEquals(Strings.emptyInputMessage(), dialogText());

        GameCanvas.fromInput.textField.setText("ABC123");
        gift.run();
        // A typed code goes out as command 77 with the text as one UTF string.
        assertEquals(77, sent.last().type);
        assertEquals("ABC123", body(sent.last()).readUTF());
    }

    @Test
    public void buyingManyOfAShopItemSendsItsIdTheChosenPriceAndTheTypedQuantity() throws IOException {
        final Item item = new Item();
        item.id = 42;
        // An anonymous ShopCommand whose only job here is to hand QuantityPrompt the item with id
        // 42.
        ShopCommand shop = new ShopCommand() {
            @Override
            public Item shopItem() {
                return item;
            }
        };
        // The prompt with option 1 opens fromInput for the count; its OK builds the buy from the
        // typed text.
        new QuantityPrompt(shop, 1).run();
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.textField.setText("3");
        GameCanvas.fromInput.centerCmd.action.run();

        // The -3 body is two bytes then the item id and the quantity as longs: 1, 1, 42, 3 here.
        // The second byte follows the option given to QuantityPrompt, compared with 0 in the
        // event-shop and shop tests.
        DataInputStream buy = body(sent.last());
        assertEquals(-3, sent.last().type);
        assertEquals(1, buy.readByte());
        assertEquals(1, buy.readByte());
        assertEquals(42L, buy.readLong());
        assertEquals(3L, buy.readLong());
    }

    /**
     * The first-start setup runs as a sequence of states on the login form, each step's command
     * storing its choice before the next state.
     */
    @Test
    public void theFirstStartsSetupKeepsTheGraphicsAndTheChosenVolume() {
        GameUtil.saveByte("cfgDone", 0); // a first start
        ServerSelectScreen form = new ServerSelectScreen();
        GameScreen.gameMode = 2; // "Thấp": no map reload
        form.Current.action.run(); // the graphics step's Next
        // Next on the graphics step moves to state 1, the volume step, and stores gameMode 2 under
        // the graphic key.
        assertEquals(1, form.state);
        assertEquals(2, GameUtil.loadFirstByte("graphic"));
        // The volume is set as the step's slider would leave it; OK stores it, sets cfgDone to 1
        // so the setup is not shown again, and moves to state 2.
        ServerSelectScreen.soundVolume = 70;
        form.leftCommand.action.run(); // the volume step's OK
        assertEquals(2, form.state);
        assertEquals(70, GameUtil.loadFirstByte("sound"));
        assertEquals(1, GameUtil.loadFirstByte("cfgDone"));
    }

    /**
     * change(1) steps the selected row's option up by one and saves it at once.
     */
    @Test
    public void optionsAreKeptInTheRecordStore() {
        SettingsScreen options = new SettingsScreen();
        ServerSelectScreen.soundVolume = 50;
        options.selectedIndex = 1;
        // Row 1 is the volume: 50 becomes 60, so one step is 10.
        options.change(1);
        assertEquals(60, GameUtil.loadFirstByte("sound"));
        TerrainMidlet.Speed = 1;
        options.selectedIndex = 2;
        // Row 2 is the speed: 1 becomes 2 and is stored under the speed key.
        options.change(1);
        assertEquals(2, GameUtil.loadFirstByte("speed"));
    }

    /**
     * The event shop's exchange goes through the same quantity box as a buy and sends the same -3
     * layout.
     */
    @Test
    public void theEventShopsExchangeAsksHowManyAndSendsTheItemAndTheTypedAmount() throws IOException {
        Item item = new Item();
        item.id = 7;
        Vector items = new Vector();
        items.addElement(item);
        EventShopScreen shop = new EventShopScreen();
        shop.setItems(items);
        // ShopScreen wraps the event shop and opens the quantity box for its selected item, here
        // the only one, id 7.
        new ShopScreen(shop).run();
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.textField.setText("2");
        GameCanvas.fromInput.centerCmd.action.run();

        // The exchange body is 1, 0, then the id 7 and the typed amount 2 as longs.
        DataInputStream exchange = body(sent.last());
        assertEquals(-3, sent.last().type);
        assertEquals(1, exchange.readByte());
        assertEquals(0, exchange.readByte());
        assertEquals(7L, exchange.readLong());
        assertEquals(2L, exchange.readLong());
    }

    /**
     * A -3 list fills and opens the shop list; its Menu buys with coins through the quantity box
     * and its right command closes it.
     */
    @Test
    public void theShopShowsBothPricesBuysTheTypedQuantityWithCoinsAndClosesBackToTheMenu() throws IOException {
        GameMenu.setMode(0);
        GameMenu.instance = new GameMenu();
        // -3 list type 0: per item long id, utf name, utf description, int coin price, int gem price, byte state, byte new.
        PacketReceiver.getInstance().onPacket(packet(-3, out -> {
            // One item: id 1, name and description, 100 coins and 5 gems, then two zero bytes for
            // state and new.
            out.writeByte(0);
            out.writeLong(1);
            out.writeUTF("Khien");
            out.writeUTF("Chan dan");
            out.writeInt(100);
            out.writeInt(5);
            out.writeByte(0);
            out.writeByte(0);
        }));
        ItemListMenu shop = ItemListMenu.instance;
        assertSame(shop, GameCanvas.cScreen);
        assertEquals("Menu", shop.leftCommand.label); // both prices: buy with coins or with gems

        // Menu opens the scroll menu whose first entry buys with coins and asks how many.
        shop.leftCommand.action.run();
        ((MenuCommand) GameCanvas.scrollMenu.items.elementAt(0)).action.run();
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.textField.setText("4");
        GameCanvas.fromInput.centerCmd.action.run();
        // The buy is -3 with 1, 0, the item id 1 and the typed 4 as longs.
        DataInputStream buy = body(sent.last());
        assertEquals(-3, sent.last().type);
        assertEquals(1, buy.readByte());
        assertEquals(0, buy.readByte());
        assertEquals(1L, buy.readLong());
        assertEquals(4L, buy.readLong());

        // The right command closes the shop; the test runs one update before expecting GameMenu
        // again, as the canvas loop would.
        shop.rightCommand.action.run();
        shop.update();
        assertSame(GameMenu.instance, GameCanvas.cScreen);
    }

    /**
     * Reads a sent packet's body, without its command byte, as a big-endian data stream.
     */
    static DataInputStream body(PacketStream packet) {
        return new DataInputStream(new java.io.ByteArrayInputStream(packet.toByteArray()));
    }

    @Test
    public void aLoginFailureFromTheServerIsShownAndAQuestGetsTheNamesTheListDraws() {
        // The server's reason is shown in the dialog word for word.
        ServerMessageHandler.getInstance().onLoginFailed("Sai mật khẩu");
        assertEquals("Sai mật khẩu", dialogText());

        // sync copies the quest's name, reward and required count into the fields the list draws
        // and enables the row; here it is completed with 5 done against 3 required.
        DataRecord quest = new DataRecord();
        quest.name = "Bắn 3 lần";
        quest.reward = "100 xu";
        quest.require = 3;
        quest.have = 5;
        quest.completed = true;
        quest.sync();
        assertEquals("Bắn 3 lần", quest.title);
        assertEquals("100 xu", quest.label);
        assertEquals(3, quest.maxCount);
        assertTrue(quest.enabled);
    }
    @Test
    public void anEmptyQuestListFromTheServerOpensTheQuestScreenWithoutItsActionCommand() {
        QuestListScreen.instance = new QuestListScreen(); // as the menu's quest entry makes it
        // -23 with an empty body means no quests: the screen still opens but has no current entry,
        // so there is nothing for its action command to act on.
        PacketReceiver.getInstance().onPacket(packet(-23));
        assertSame(QuestListScreen.instance, GameCanvas.cScreen);
        assertNull(QuestListScreen.instance.current);
    }

    /**
     * Builds an inbound packet from raw bytes, used where the payload is short enough to write by
     * hand.
     */
    static PacketStream packet(int command, byte... payload) {
        return new PacketStream((byte) command, payload);
    }

    @Test
    public void theRoomsTheServerListsShowUnderTheirBandNamesAndAPickAsksForItsBoards() {
        // 88: one band name (utf "Thuong", utf unused); 6: room 4 in band 0, status 1.
        PacketReceiver.getInstance().onPacket(packet(88, (byte) 1, (byte) 0, (byte) 6, (byte) 'T', (byte) 'h', (byte) 'u',
                (byte) 'o', (byte) 'n', (byte) 'g', (byte) 0, (byte) 0));
        // The room list shows a band header row before the rooms, so the room for band 0 is the
        // second item.
        PacketReceiver.getInstance().onPacket(packet(6, (byte) 4, (byte) 0, (byte) 0, (byte) 1));

        RoomSelectScreen rooms = RoomSelectScreen.instance;
        assertSame(rooms, GameCanvas.cScreen);
        // The header row's priority indexes the band names packet 88 stored.
        assertEquals("Thuong", RoomSelectScreen.names[((MenuItem) rooms.items.elementAt(0)).priority]);
        MenuItem room = (MenuItem) rooms.items.elementAt(1);
        assertEquals(4, room.level);
        assertEquals(1, room.icon);

        // Picking the room sends 7 with the room number as the first body byte.
        rooms.selectedIndex = 1;
        rooms.Current.action.run();
        assertEquals(7, sent.last().type);
        assertEquals(4, sent.last().toByteArray()[0]);
        rooms.leftCommand.action.run(); // "Tro ve" asks for the list again
        assertEquals(6, sent.last().type);
        GameMenu.setMode(0);
        rooms.rightCommand.action.run(); // "Thoat" leaves for the main menu
        assertSame(GameMenu.instance, GameCanvas.cScreen);
    }

    /**
     * Ten updates after each step give the menu the loop ticks it needs between a selection and
     * its display; the right command reads Back while a tab's list is open and Exit once back on
     * the tabs.
     */
    @Test
    public void theMainMenusBackCommandStepsBackFromAListToTheTabs() {
        GameMenu.setMode(0);
        GameMenu menu = new GameMenu();
        menu.onEnter();
        for (int i = 0; i < 10; i++) {
            menu.update();
        }
        menu.setPendingSelect(true);
        for (int i = 0; i < 10; i++) {
            menu.update();
        }
        assertEquals(Strings.backCaption(), menu.rightCommand.label);

        menu.rightCommand.action.run();
        for (int i = 0; i < 10; i++) {
            menu.update();
        }
        assertEquals(Strings.exitCaption(), menu.rightCommand.label);
    }
    @Test
    public void theStatusScreenOpensOnTheFiveStatsOfEachCharacter() {
        // The static step tables and labels are given zero-filled arrays and character 0's fifth
        // stat is set to 7 before the screen opens over a new GameMenu.
        GameState.stepsA = new byte[10];
        GameState.stepsB = new byte[10];
        Bullet.menuLabels = new byte[9];
        TerrainMidlet.myInfo.stats[0][4] = 7;
        GameState status = new GameState();
        GameMenu.setMode(0);
        GameCanvas.counterWidget = new CounterWidget();
        status.open(new GameMenu());
        assertSame(status, GameCanvas.cScreen);
    }
    /**
     * Delegates to the battle test's builder, which writes the payload through a DataOutputStream,
     * so ints, shorts and longs go out big-endian.
     */
    static PacketStream packet(int command, Game1BattleTest.Payload payload) throws IOException {
        return Game1BattleTest.packet(command, payload);
    }

    @Test
    public void theRankingsCategoriesAPageAndTheFriendsListOpenTheListScreen() throws IOException {
        PacketReceiver.getInstance().onPacket(packet(-14, out -> {
            // Category -1 carries the category names: a count of 2, then the names, which become
            // row 7 of the menu labels.
            out.writeByte(-1);
            out.writeByte(2);
            out.writeUTF("CAO THU");
            out.writeUTF("GIAU CO");
        }));
        assertEquals("GIAU CO", GameMenu.menuLabels[7][1]);
        // a page of category 1: two players
        PacketReceiver.getInstance().onPacket(packet(-14, out -> {
            // A page of category 1: a zero byte, the category name, then per player an int id,
            // name, a byte, short, long, two bytes, ten zero bytes and a UTF string.
            out.writeByte(1);
            out.writeByte(0);
            out.writeUTF("GIAU CO");
            for (int id = 5; id <= 6; id++) {
                out.writeInt(id);
                out.writeUTF("P" + id);
                out.writeByte(id == 6 ? 3 : 0);
                out.writeShort(0);
                out.writeLong(3);
                out.writeByte(10);
                out.writeByte(id - 4);
                out.write(new byte[10]);
                out.writeUTF("");
            }
        }));
        ItemListScreen list = ItemListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        // The page opens the list in mode -1; the friends list below switches the same screen to
        // mode 2.
        assertEquals(-1, list.mode);
        assertEquals("P6", ((PlayerInfo) list.items.elementAt(1)).name);
        // its row reads the player's place and character: "2.KING KONG"
        PlayerInfo p6 = (PlayerInfo) list.items.elementAt(1);
        // For P6 the bytes written as 3 and id - 4 = 2 come out as the character and the place;
        // typeNames[3] reads KING KONG.
        assertEquals("2.KING KONG", p6.number + "." + PlayerInfo.typeNames[p6.typeId]);
        // the friends list (29): one friend, online
        PacketReceiver.getInstance().onPacket(packet(29, out -> {
            out.writeInt(7);
            out.writeUTF("Ban");
            out.writeLong(100);
            out.writeByte(4);
            out.writeShort(0);
            out.writeByte(1);
            out.writeLong(1);
            out.writeByte(0);
            out.write(new byte[10]);
        }));
        // The friends list replaces the ranking rows in the same ItemListScreen, leaving its one
        // friend.
        assertEquals(1, list.items.size());
        assertTrue(((PlayerInfo) list.items.elementAt(0)).online);
        assertEquals("ROCKETER", PlayerInfo.typeNames[((PlayerInfo) list.items.elementAt(0)).typeId]);
        assertEquals(2, list.mode); // the friends' mode: its title, empty-list text and online marks
        assertEquals("BẠN BÈ", Strings.modeTitles()[list.mode]);
    }

    @Test
    public void theProfileAsksForTheLoginsIdAndOpensTheAchievementsScreenWithTheServersValues() throws IOException {
        // Builds the screens the profile answer opens, as the canvas does at start.
        GameCanvas.initScreens();
        // After the id 9 the login is zero bytes and three empty strings, so all its counts and
        // flags are zero.
        PacketReceiver.getInstance().onPacket(packet(3, out -> { // the login: id 9, no VIP characters
            out.writeInt(9);
            out.write(new byte[8 + 8 + 1 + 2 + 1 + 10 + 100 + 36 * 12 + 7 * 5]);
            out.writeUTF("");
            out.writeUTF("");
            out.writeUTF("");
        }));
        // Entry 4 of the Doi tab asks for the profile with 34 and the login's id 9 as an int.
        pickInTeamTab(4); // "BAN THAN"
        assertEquals(34, sent.last().type);
        assertEquals(9, body(sent.last()).readInt());
        // The profile answer: id, team name, two longs, a byte, a long, three ints and a name,
        // mapped below to the stats screen's fields.
        PacketReceiver.getInstance().onPacket(packet(34, out -> {
            out.writeInt(1);
            out.writeUTF("Doi A");
            out.writeLong(5000);
            out.writeLong(3);
            out.writeByte(20);
            out.writeLong(100);
            out.writeInt(4);
            out.writeInt(2);
            out.writeInt(9);
            out.writeUTF("Tan binh");
        }));
        CharacterStatsScreen stats = CharacterStatsScreen.instance;
        assertSame(stats, GameCanvas.cScreen);
        assertEquals("Tan binh", stats.playerName); // the "( )" line under the level
        // The second long, 3, is not the total; the long after the byte 20 is, with 20 as the
        // experience bonus and the first int as wins.
        assertEquals(100, stats.goldTotal);
        assertEquals(20, stats.expBonus);
        assertEquals(4, stats.wins);
    }

    @Test
    public void helpSmsOfferAndCaptchaComeFromTheServer() throws IOException {
        // -100: a page the server names (the help) takes the selected tab's place and shows its text
        GameMenu.setMode(0);
        // A fresh menu as the instance, since -100 renames the selected tab of GameMenu.instance.
        GameMenu.instance = new GameMenu();
        // -100 carries three UTF strings; the second replaces the selected tab's label and the
        // third is the text the tutorial screen shows.
        PacketReceiver.getInstance().onPacket(packet(-100, out -> {
            out.writeUTF("Huong dan");
            out.writeUTF("HUONG DAN");
            out.writeUTF("Giu OK de ban.");
        }));
        assertSame(Tutorial.instance, GameCanvas.cScreen);
        assertEquals("HUONG DAN", GameMenu.tabLabels[GameMenu.instance.selectedIndex]);
        // 63: an SMS offer; yes goes to the billing stand-in, which answers unpaid
        PacketReceiver.getInstance().onPacket(packet(63, out -> {
            out.writeUTF("Nap qua SMS?");
            out.writeUTF("NAP");
            out.writeUTF("8077");
        }));
        assertEquals("Nap qua SMS?", dialogText());
        // leftCmd is the dialog's yes; billing receives the offer's second string and the failure
        // text follows in the dialog.
        GameCanvas.dialog.leftCmd.action.run();
        assertEquals("NAP", billing.SmsBilling.lastNumber);
        assertEquals("Gửi tin nhắn không thành công", dialogText()); // the unpaid answer says so
        // 127: a captcha picture opens the answer box; a right answer closes it
        byte[] png = Game1BattleTest.png();
        // 127 with the CAPTCHA_DATA tag carries an int length and the image bytes; a real 8x8 PNG
        // is used so the image can be made and the answer box opens.
        PacketReceiver.getInstance().onPacket(packet(127, out -> {
            out.writeUTF("CAPTCHA_DATA");
            out.writeInt(png.length);
            out.write(png);
        }));
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        assertTrue(CaptchaManager.getCaptchaImage() != null);
        // VERIFY_RESULT with true closes the captcha and drops the stored image.
        PacketReceiver.getInstance().onPacket(packet(127, out -> {
            out.writeUTF("VERIFY_RESULT");
            out.writeBoolean(true);
        }));
        assertTrue(CaptchaManager.getCaptchaImage() == null);
    }
    @Test
    public void aHeldTouchOnTheWheelChargesAndItsReleaseAsksForASpin() throws IOException {
        // The touch fields model a press held at (120, 100); six ticks of handleInput with it down
        // send nothing.
        GameCanvas.counterWidget = new CounterWidget();
        WheelScreen wheel = new WheelScreen();
        wheel.open(new BaseScreen());
        GameCanvas.isTouch = true;
        GameCanvas.touchX = 120;
        GameCanvas.yTouch = 100;
        GameCanvas.onTouch = true;
        for (int tick = 0; tick < 6; tick++) {
            wheel.handleInput(); // the canvas loop's call each tick
        }
        assertTrue(sent.packets.isEmpty());
        // The release sends 110 with a byte 0 and an int 1.
        GameCanvas.onTouch = false;
        wheel.handleInput();
        assertEquals(110, sent.last().type);
        DataInputStream spin = body(sent.last());
        assertEquals(0, spin.readByte()); // the 1000 xu spin
        assertEquals(1, spin.readInt());
    }
    @Test
    public void aBauCuaRoundTakesABetOnTheCursorsAnimalUntilTheDiceAreOutLeavesItsKeysToAnOpenMenuAndResetsAfterTheResult() throws Exception {
        // The join opens the table screen that packet 8 marks as bau cua.
        BauCuaScreen table = joinBauCuaTable();
        assertSame(table, GameCanvas.cScreen);
        // The phase packet: byte 0, then the phase, a byte -1 and an int 15.
        PacketReceiver.getInstance().onPacket(packet(-98, out -> {
            out.writeByte(0);
            out.writeByte(1); // betting
            out.writeByte(-1);
            out.writeInt(15);
        }));
        GameCanvas.selectList = new SelectListScreen(); // as the canvas makes it
        table.menuCommand.action.run(); // "Menu": the pick list over the table
        // Counting here shows the table's update sends nothing while the pick list is open.
        int sentWithMenu = sent.packets.size();
        GameCanvas.inputKey[5] = true; // a loop tick runs the table's update before the pick list's input
        table.update();
        assertTrue(GameCanvas.inputKey[5]); // fire is left to the pick list
        assertEquals(sentWithMenu, sent.packets.size());
        // With the pick list closed, fire reaches the table's handleInput, which places one chip
        // on the cursor's animal and sends -98 with 1, 1.
        GameCanvas.selectList.active = false;
        table.handleInput(); // with no pick list, the canvas loop's call
        DataInputStream bet = body(sent.last());
        assertEquals(-98, sent.last().type);
        assertEquals(1, bet.readByte());
        assertEquals(1, bet.readByte()); // one chip on the first animal
        // A -98 with first byte 4 brings the dice; after it the table takes no more bets.
        PacketReceiver.getInstance().onPacket(packet(-98, out -> {
            out.writeByte(4);
            out.writeByte(0);
            out.writeByte(0);
            out.writeByte(2);
        }));
        // once the dice are out, fire places no more chips
        int sentBefore = sent.packets.size();
        GameCanvas.inputKey[5] = true;
        table.handleInput();
        assertEquals(sentBefore, sent.packets.size());
        // six seconds after the dice, a frame's update logs the round and clears the table
        Field rolledAt = BauCuaScreen.class.getDeclaredField("phaseStartTime");
        rolledAt.setAccessible(true);
        rolledAt.setLong(table, rolledAt.getLong(table) - 6000);
        table.update();
        // The log entry ends with both animals and their counts; the escape keeps the source
        // file's text plain ASCII.
        assertTrue(((String) BauCuaScreen.messageLog.lastElement()).endsWith(": Nai x2, G\u00e0 x1"));
        // Clearing the table resets the phase start to 0.
        assertEquals(0, rolledAt.getLong(table));
    }
    /** Joins a bau cua table (8, the seats' last bool true), as the board list's join brings it. */
    static BauCuaScreen joinBauCuaTable() throws IOException {
        // myInfo gets id 1 so this player is the first seated player in the join below.
        TerrainMidlet.myInfo = new PlayerInfo();
        TerrainMidlet.myInfo.id = 1;
        GameCanvas.counterWidget = new CounterWidget();
        // Packet 8: owner 1, an int 100, a short 0, two seated players with ids 1 and 2, then six
        // empty seats as -1; the last boolean of each seat marks the table as bau cua.
        PacketReceiver.getInstance().onPacket(packet(8, out -> {
            out.writeInt(1);
            out.writeInt(100);
            out.writeShort(0);
            for (int id = 1; id <= 2; id++) {
                out.writeInt(id);
                out.writeShort(0);
                out.writeUTF("P" + id);
                out.writeLong(1000);
                out.writeLong(1);
                out.writeByte(0);
                out.write(new byte[10]);
                out.writeBoolean(true);
                out.writeBoolean(true); // a bau cua table
            }
            for (int i = 0; i < 6; i++) {
                out.writeInt(-1);
            }
        }));
        return BauCuaScreen.instance6;
    }

    /**
     * The table's Menu entry opens the history over the table, and the right soft key returns to
     * it.
     */
    @Test
    public void theTablesMenuEntryLichSuBaucuaOpensTheRoundHistoryOverTheTableAndTheRightKeyLeadsBack() throws Exception {
        GameCanvas.initScreens();
        BauCuaScreen table = joinBauCuaTable();
        GameCanvas.selectList = new SelectListScreen(); // as the canvas makes it
        table.menuCommand.action.run();
        // Runs every entry whose label matches; the for-each over a raw Vector yields Objects,
        // hence the cast.
        for (Object item : GameCanvas.selectList.items) {
            if ("LICH SU BAUCUA".equals(((MenuCommand) item).label)) {
                ((MenuCommand) item).action.run();
            }
        }
        // The history is made current and keeps the table as its child to paint underneath.
        assertSame(HistoryScreen.instance, GameCanvas.cScreen);
        assertSame(table, HistoryScreen.instance.child); // painted under the list of rounds
        GameCanvas.inputKey[13] = true; // the right soft key
        GameCanvas.cScreen.handleInput();
        assertSame(table, GameCanvas.cScreen);
    }
    /**
     * The join asks for each seated player's picture with 115, and the room's player list leads to
     * a profile request.
     */
    @Test
    public void enteringARoomAsksForTheSeatedPlayersPicturesAndItsPlayerPopupForAProfile() throws Exception {
        GameCanvas.initScreens();
        BauCuaScreen table = joinBauCuaTable(); // seats 1 and 2, six empty
        Vector<String> pictures = new Vector<>();
        // Each 115 body is printed as its byte array; two bytes per seated player, [0, 1] and [0,
        // 2], matching ids 1 and 2.
        for (Object p : sent.packets) {
            if (((PacketStream) p).type == 115) {
                pictures.add(java.util.Arrays.toString(((PacketStream) p).toByteArray()));
            }
        }
        assertEquals("[[0, 1], [0, 2]]", pictures.toString()); // the empty seats ask for nothing
        GameCanvas.selectList = new SelectListScreen();
        table.menuCommand.action.run();
        for (Object item : GameCanvas.selectList.items) {
            if (Strings.playerListLabel().equals(((MenuCommand) item).label)) {
                ((MenuCommand) item).action.run(); // "Nguoi choi": the other players
            }
        }
        ((MenuCommand) GameCanvas.scrollMenu.items.elementAt(0)).action.run(); // P2
        // Choosing P2 asks for the profile: 34 with the id as a four-byte big-endian int.
        assertEquals(34, sent.last().type);
        assertArrayEquals(new byte[] {0, 0, 0, 2}, sent.last().toByteArray());
    }
    @Test
    public void theRoomsMenuEntryDoiChoAsksForAnotherSeatAndItsAnswerMovesThePlayerThere() throws Exception {
        GameCanvas.initScreens();
        // joinBauCuaTable returns a BauCuaScreen, used here through the room type whose menu it
        // shares.
        BoardRoomScreen room = joinBauCuaTable(); // seats 1 and 2, six empty
        GameCanvas.selectList = new SelectListScreen();
        room.menuCommand.action.run();
        for (Object item : GameCanvas.selectList.items) {
            if ("Đổi chỗ".equals(((MenuCommand) item).label)) {
                ((MenuCommand) item).action.run();
            }
        }
        // Đổi chỗ asks for another seat with 71 and an empty body.
        assertEquals(71, sent.last().type);
        assertEquals(0, sent.last().toByteArray().length);
        PacketReceiver.getInstance().onPacket(packet(71, (byte) 0, (byte) 0, (byte) 0, (byte) 1, (byte) 3)); // id 1, seat 3
        // The answer puts id 1 in seat 3, and getMyIndex then reports 3 for this player.
        assertEquals(1, room.players.elementAt(3).id);
        assertEquals(3, BoardRoomScreen.getMyIndex(room));
        room.menuCommand.action.run(); // the Menu's last entry "Chính" leaves the room (15) for the main menu
        GameScreen.particles = new EffectManager(); // as the login form makes it
        ((MenuCommand) GameCanvas.selectList.items.lastElement()).action.run();
        // Leaving sends 15 and lands on GameMenu.instance.
        assertEquals(15, sent.last().type);
        assertSame(GameMenu.instance, GameCanvas.cScreen);
    }

    /** Picks an entry of the main menu's Doi tab, as up/down and fire do. */
    static void pickInTeamTab(int entry) {
        // Tab 4 is the Doi tab of the main menu.
        pickInTab(4, entry);
    }

    /**
     * Builds a fresh GameMenu as the instance, then for the tab and then the entry runs ten
     * updates, sets selectedIndex and flags a pending select, followed by ten more updates.
     * Returns the menu so callers can check where a closing screen leads.
     */
    static GameMenu pickInTab(int tab, int entry) {
        GameScreen.particles = new EffectManager(); // as the login form makes it
        GameMenu.setMode(0);
        GameMenu menu = new GameMenu();
        GameMenu.instance = menu;
        menu.onEnter();
        int[] picks = {tab, entry};
        for (int p = 0; p < picks.length; p++) {
            for (int i = 0; i < 10; i++) {
                menu.update();
            }
            menu.selectedIndex = picks[p];
            menu.setPendingSelect(true);
            for (int i = 0; i < 10; i++) {
                menu.update();
            }
        }
        return menu;
    }

    @Test
    public void aMailFromTheServerIsListedUnderTheTeamTabsItemsAndItsSenderCanBeAnswered() throws IOException {
        // The mail list is static and keeps items across tests, so it is emptied first.
        ItemListScreen3.instance.items.removeAllElements();
        GameCanvas.scrollingMessage = new ScrollingMessage();
        // Mail 5: sender id 2, sender name and text.
        PacketReceiver.getInstance().onPacket(packet(5, out -> {
            out.writeInt(2);
            out.writeUTF("Doi thu");
            out.writeUTF("Choi khong?");
        }));
        pickInTeamTab(5); // "Vat pham"
        assertSame(ItemListScreen3.instance, GameCanvas.cScreen);
        assertEquals("Doi thu", ItemListScreen3.instance.label(ItemListScreen3.instance.items.elementAt(0)));
        ItemListScreen3.instance.centerCommand.action.run();
        assertEquals("Choi khong?", dialogText());
        // MainMenuAction gives the list's menu actions their target: Gui asks for the sender with
        // 32 and the id 2, and ClearListAction empties the list.
        MainMenuAction menu = new MainMenuAction(ItemListScreen3.instance);
        new SendRequestAction(menu).run(); // "Gui": asks for the sender
        assertEquals(32, sent.last().type);
        assertEquals(2, body(sent.last()).readInt());
        new ClearListAction(menu).run();
        assertTrue(ItemListScreen3.instance.items.isEmpty());
    }

    @Test
    public void thePasswordChangeSendsTheOldAndTheNewPasswordOnlyWhenItIsTypedTwiceAlike() throws IOException {
        // Runs the three-box change twice, first with a third entry that differs and then with a
        // matching one; packets are cleared at the start of each run, so only the second run's
        // packet is left.
        for (String again : new String[] {"khac", "moi"}) {
            pickInTeamTab(6); // "Doi mat khau": three boxes
            sent.packets.removeAllElements();
            for (String typed : new String[] {"cu", "moi", again}) {
                GameCanvas.fromInput.textField.setText(typed);
                GameCanvas.fromInput.centerCmd.action.run();
            }
        }
        assertEquals(Strings.passwordMismatchText(), dialogText()); // the first try: nothing sent
        // Exactly one packet: the matching run's 81 with the old and the new password as UTF
        // strings.
        assertEquals(1, sent.packets.size());
        DataInputStream change = body(sent.last());
        assertEquals(81, sent.last().type);
        assertEquals("cu", change.readUTF());
        assertEquals("moi", change.readUTF());
    }

    @Test
    public void theEquipmentScreensMenuOpensTheGridOfOwnedItemsOrSaysThereAreNone() {
        // An empty owned list: the first scroll entry shows a dialog saying there is no equipment.
        EquipmentScreen.setItems(new Vector());
        EquipMenu.instance = new EquipMenu(); // as message 101 makes it
        EquipmentScreen screen = new EquipmentScreen();
        screen.Current.action.run();
        ((MenuCommand) GameCanvas.scrollMenu.items.elementAt(0)).action.run();
        assertTrue(dialogText().contains("chưa có trang bị"));
        Vector owned = new Vector();
        for (String name : new String[] {"Sung lua", "Mu sat"}) {
            Item item = new Item();
            item.name = name;
            owned.addElement(item);
        }
        // With two owned items the same entry opens the grid of both.
        EquipmentScreen.setItems(owned); // as message 101 hands on its items
        screen.Current.action.run();
        ((MenuCommand) GameCanvas.scrollMenu.items.elementAt(0)).action.run();
        assertSame(EquipMenu.instance, GameCanvas.cScreen);
        assertEquals(2, EquipMenu.instance.items.size());
        ((Item) owned.elementAt(0)).dbKey = 11; // the key 101 gives it
        // actionCommand asks first; yes sends 104 with bytes 1, 1 and then the key 11 as a
        // four-byte int.
        EquipMenu.instance.actionCommand.action.run();
        GameCanvas.dialog.leftCmd.action.run(); // yes, use it
        assertEquals(104, sent.last().type);
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 11}, sent.last().toByteArray());
    }

    @Test
    public void theClanListAndAClansPageShowWhatTheServerSends() throws IOException {
        GameCanvas.initScreens();
        TerrainMidlet.myInfo = new PlayerInfo();
        PacketReceiver.getInstance().onPacket(packet(116, out -> { // one clan in the list
            out.writeByte(0);
            // A clan row: byte 0, short id 3, name, two bytes, a UTF, the int 1200, ten zero bytes
            // and a UTF.
            out.writeShort(3);
            out.writeUTF("Doi A");
            out.writeByte(5);
            out.writeByte(40);
            out.writeUTF("2 gio");
            out.writeInt(1200);
            out.write(new byte[4 + 4 + 1 + 1]);
            out.writeUTF("");
        }));
        LevelScreen list = LevelScreen.current;
        assertSame(list, GameCanvas.cScreen);
        Episode row = (Episode) list.items.elementAt(0);
        assertEquals(1200, row.count);
        assertEquals(40, row.levelBonus);
        assertEquals("2 gio", row.detail);
        // SelectItemAction asks for the clan's page: 117 with the id 3 as a short.
        new SelectItemAction(list).run();
        assertEquals(117, sent.last().type);
        assertEquals(3, body(sent.last()).readShort());
        PacketReceiver.getInstance().onPacket(packet(117, out -> {
            out.writeShort(3);
            out.writeUTF("Doi A");
            out.writeByte(5);
            out.writeByte(40);
            out.writeUTF("DA");
            // The five ints are 1200 then 8, 20, 10 and 50, expected as done, total, min and max.
            for (int v : new int[] {1200, 8, 20, 10, 50}) {
                out.writeInt(v);
            }
            // 3 and 10 come out as current and goal, and 500 xu as the bonus; then one named entry
            // with a delay of 60.
            out.writeByte(3);
            out.writeByte(10);
            out.writeUTF("500 xu");
            out.writeUTF("");
            out.writeByte(1);
            out.writeUTF("Nhiem vu A");
            out.writeInt(60);
        }));
        Episode clan = LevelScreen.last.episode;
        assertSame(LevelScreen.last, GameCanvas.cScreen);
        assertEquals("DA", clan.altName);
        assertEquals("8/20 10-50 3/10 500 xu", clan.done + "/" + clan.total + " " + clan.min + "-" + clan.max + " "
                + clan.current + "/" + clan.goal + " " + clan.bonus);
        assertEquals("Nhiem vu A", clan.itemNames[0]);
        assertEquals(60, clan.unlockDelays[0]);
        PacketReceiver.getInstance().onPacket(packet(-22, out -> { // the page's two counts change
            out.writeInt(1300);
            out.writeInt(9);
        }));
        // -22 sets the count to 1300 and done to 9, so their sum is 1309.
        assertEquals(1309, clan.count + clan.done);
    }
    @Test
    public void playAgainOpensTheEquipmentThatItsAnswerBringsAndAPickBuysItWithItsCurrency() throws IOException {
        ItemEntry character = new ItemEntry((byte) 0); // the equipment data: character 0, slot 0, items 0 and 1
        ItemBucket slot = new ItemBucket((byte) 0);
        for (int id = 0; id < 2; id++) {
            Item item = new Item();
            item.id = id;
            slot.items.addElement(item);
        }
        character.items = new Vector();
        character.items.addElement(slot);
        // Installs the one character as the package's equipment data before the menu pick and the
        // 103 answer.
        ItemGroup.setGroupList(new Vector(java.util.List.of(character)));
        GameMenu menu = pickInTab(0, 3); // Chinh > "Choi lai"
        assertEquals(103, sent.last().type);
        PacketReceiver.getInstance().onPacket(packet(103, out -> {
            out.writeShort(2);
            for (int id = 0; id < 2; id++) {
                out.writeShort(0); // character, slot
                out.writeShort(id);
                out.writeUTF("Item " + id);
                out.writeInt(id == 0 ? 100 : -1); // item 1 is sold for lượng only
                out.writeInt(id == 0 ? -1 : 5);
                out.writeShort(1); // state, level
            }
        }));
        ItemPickScreen pick = ItemPickScreen.instance;
        assertSame(pick, GameCanvas.cScreen);
        // Down (key 8) for one handleInput moves to the second item, template 1, which is priced
        // only in lượng, so the buy's last byte is 1.
        GameCanvas.inputKey[8] = true;
        pick.handleInput();
        GameCanvas.inputKey[8] = false;
        pick.centerCommand.action.run();
        assertEquals(104, sent.last().type); // a buy: 0, template 1, currency 1 (lượng)
        assertArrayEquals(new byte[] {0, 0, 1, 1}, sent.last().toByteArray());
        // Cleared first, as after the buy, then the right command leads back to the menu the pick
        // came from.
        GameCanvas.clean();
        pick.rightCommand.action.run();
        assertSame(menu, GameCanvas.cScreen);
    }

    @Test
    public void theMainTabsHeaderShowsTheLoginsXuAndLuong() throws IOException {
        PacketReceiver.getInstance().onPacket(packet(3, out -> { // the login: 5000 xu, 100 lượng
            out.writeInt(9);
            out.writeLong(5000);
            out.writeLong(100);
            // After the two longs the login is zero bytes and three empty strings.
            out.write(new byte[1 + 2 + 1 + 10 + 100 + 36 * 12 + 7 * 5]);
            out.writeUTF("");
            out.writeUTF("");
            out.writeUTF("");
        }));
        GameScreen.particles = new EffectManager();
        GameMenu.setMode(0);
        GameMenu menu = new GameMenu();
        GameMenu.instance = menu;
        menu.onEnter();
        // Two rounds of ten updates with a pending select between them open Chinh's panel.
        for (int step = 0; step < 2; step++) {
            for (int i = 0; i < 10; i++) {
                menu.update();
            }
            if (step == 0) {
                menu.setPendingSelect(true); // Chinh, whose panel shows the player
            }
        }
        // HeadlessGdx.drawn returns the strings paint drew; the header must read 5000 xu - 100
        // lượng.
        Vector<String> drawn = HeadlessGdx.drawn(menu::paint);
        assertTrue(drawn.toString(), drawn.contains("5000 xu - 100 lượng"));
    }

    @Test
    public void aCancelledMenuRequestOpensTheMenuPanelAgain() {
        GameMenu menu = pickInTab(0, 1); // Chinh > "Yeu cau" waits for the room list
        // handled stays true while the request waits; cancelling the wait clears the input system
        // and frees the menu again.
        assertTrue(menu.handled);
        GameCanvas.dialog.centerCmd.action.run(); // Cancel
        assertEquals(null, GameCanvas.inputSystem);
        assertFalse(menu.handled);
    }

    @Test
    public void theFlagsOnSaleShowTheirPricesAndAPickBuysWithTheFirstOne() throws IOException {
        GameCanvas.sendDialog(Strings.pleaseWait()); // as Mua > "Mua co" asks with -12 [0]
        // One flag: count 1, id 2, name, a first price of -1 and 10 lượng, so the row shows only
        // the lượng price.
        PacketReceiver.getInstance().onPacket(packet(-12, out -> {
            out.writeByte(1);
            out.writeByte(2);
            out.writeUTF("Co xanh");
            out.writeInt(-1);
            out.writeInt(10);
            out.writeShort(0);
        }));
        assertSame(LevelListScreen.instance, GameCanvas.cScreen);
        // The list's arrival closes the wait dialog opened above.
        assertEquals(null, GameCanvas.inputSystem);
        assertEquals("Co xanh 10 lượng", LevelListScreen.instance.label(LevelListScreen.instance.items.elementAt(0)));
        LevelListScreen.instance.centerCommand.action.run();
        assertEquals(-12, sent.last().type);
        // The pick sends -12 with the bytes 1, 1, 2.
        assertArrayEquals(new byte[] {1, 1, 2}, sent.last().toByteArray());
    }

    @Test
    public void aPlacedBetTurnsTheCentreKeyBackToPick() {
        // Sixteen unit types priced 1 fill BetScreen's static list; the centre key reads Cuoc
        // after a pick and Chon again once the bet is confirmed.
        Vector types = new Vector();
        for (int i = 0; i < 16; i++) {
            UnitType type = new UnitType((byte) i, 0, 0, 0); // as the login success lists them
            type.cost = 1;
            types.addElement(type);
        }
        BetScreen.setItems(types);
        BetScreen bets = new BetScreen();
        bets.centerCommand.action.run(); // "Chon"
        assertEquals(Strings.getBetLabel(), bets.centerCommand.label);
        bets.centerCommand.action.run(); // "Cuoc" asks first
        GameCanvas.dialog.leftCmd.action.run();
        assertEquals(Strings.getPickLabel(), bets.centerCommand.label);
    }

    @Test
    public void aBetOfTwoUnitsOnAnAnimalSoldOnlyForLuongIsSent() throws IOException {
        Vector types = new Vector();
        for (int i = 0; i < 16; i++) {
            // Sixteen types with no xu price and 3 lượng each; gold 10 and betAmount 2 give a bet
            // of two units.
            UnitType type = new UnitType((byte) i, 0, -1, 3); // no xu price, 3 luong a unit
            type.cost = 1;
            types.addElement(type);
        }
        BetScreen.setItems(types);
        TerrainMidlet.myInfo = new PlayerInfo();
        TerrainMidlet.myInfo.gold = 10;
        BetScreen bets = new BetScreen();
        bets.maxPicks = 4; // as onEnter sets it
        bets.centerCommand.action.run(); // "Chon"
        BetScreen.betAmount = 2; // one step of the right key
        bets.centerCommand.action.run(); // "Cuoc" asks first
        GameCanvas.dialog.leftCmd.action.run();
        assertEquals(72, sent.last().type);
        DataInputStream bet = body(sent.last());
        // The bet is 72 with two zero bytes and the amount 2 as an int.
        assertEquals(0, bet.readByte());
        assertEquals(0, bet.readByte());
        assertEquals(2, bet.readInt());
    }

    @Test
    public void theFriendListsMenuTakesTheKeysAndLeadsBackToTheMenuPanel() {
        GameMenu menu = pickInTab(4, 1); // Tien ich > Ban be (29)
        Vector friends = new Vector();
        friends.addElement(new PlayerInfo());
        friends.addElement(new PlayerInfo());
        ServerMessageHandler.showFriendList(friends);
        ItemListScreen list = ItemListScreen.instance;
        // Menu opens the scroll menu over the list.
        list.leftCommand.action.run(); // "Menu"
        GameCanvas.inputKey[8] = true; // one loop tick with down held: the screen's update, then the popup's input
        list.update();
        GameCanvas.scrollMenu.handleInput();
        GameCanvas.inputKey[8] = false;
        // Down moved the popup's selection to 1 and left the list's row at 0, so the key went to
        // the popup only.
        assertEquals(0, list.selectedIndex);
        assertEquals(1, GameCanvas.scrollMenu.selected);
        ((MenuCommand) GameCanvas.scrollMenu.items.lastElement()).action.run(); // "Tro ve"
        // Tro ve returns to the menu that opened the list and frees it for input.
        assertSame(menu, GameCanvas.cScreen);
        assertFalse(menu.handled);
    }

    @Test
    public void aFriendGetsAMessageFromTheCentreKeyAndItsProfileClosesBackToTheList() throws IOException {
        GameCanvas.initScreens();
        pickInTab(4, 1); // Tien ich > Ban be (29)
        PlayerInfo friend = new PlayerInfo();
        friend.id = 7;
        friend.name = "Ban";
        Vector friends = new Vector();
        friends.addElement(friend);
        ServerMessageHandler.showFriendList(friends);
        ItemListScreen list = ItemListScreen.instance;
        list.centerCommand.action.run(); // "Nhan tin": 5 [id, text]
        GameCanvas.fromInput.textField.setText("chao ban");
        GameCanvas.fromInput.centerCmd.action.run();
        DataInputStream message = body(sent.last());
        assertEquals(5, sent.last().type);
        assertEquals(7, message.readInt());
        assertEquals("chao ban", message.readUTF());
        list.actionView.action.run(); // Menu > "Xem": the profile, 34 [id]
        assertEquals(34, sent.last().type);
        // The profile answer for id 7: a UTF, zero bytes for the numbers, then the name.
        PacketReceiver.getInstance().onPacket(packet(34, out -> {
            out.writeInt(7);
            out.writeUTF("");
            out.write(new byte[8 + 8 + 1 + 8 + 4 + 4 + 4]);
            out.writeUTF("Ban");
        }));
        assertSame(CharacterStatsScreen.instance, GameCanvas.cScreen);
        CharacterStatsScreen.instance.rightCommand.action.run(); // "Dong"
        assertSame(list, GameCanvas.cScreen);
    }

    @Test
    public void theRankingListsCloseLeadsBackToTheMenuPanel() {
        // One category in row 7 so the pending select below opens it.
        GameMenu.menuLabels[7] = new String[] {"CAO THU"};
        GameMenu menu = pickInTab(4, 0); // Tien ich > Xep hang: the ranking's categories
        menu.setPendingSelect(true); // the first category: -14 [0, 0]
        for (int i = 0; i < 10; i++) {
            menu.update();
        }
        // An empty page of category 0 opens the list; its left command closes back to the menu.
        ServerMessageHandler.showList(0, new Vector()); // its page
        ItemListScreen.instance.leftCommand.action.run(); // "Dong"
        assertSame(menu, GameCanvas.cScreen);
        assertFalse(menu.handled);
    }

    @Test
    public void theLinksTheServerSendsAreListedAndAPickSendsItsCode() throws IOException {
        // 122 with byte 0 lists one link: three UTF strings; the pick sends 122 with 1 and the
        // code.
        PacketReceiver.getInstance().onPacket(packet(122, out -> {
            out.writeByte(0);
            out.writeUTF("QUA1");
            out.writeUTF("Qua tang");
            out.writeUTF("QUA1");
        }));
        assertSame(ItemListScreen4.instance, GameCanvas.cScreen);
        ItemListScreen4.instance.centerCommand.action.run();
        assertEquals(122, sent.last().type);
        DataInputStream gift = body(sent.last());
        assertEquals(1, gift.readByte());
        assertEquals("QUA1", gift.readUTF());
    }

    @Test
    public void aBattleOptionIsKeptInTheRecordStore() {
        // Reads the flag first so the assertion holds either way; the second toggle restores it.
        boolean shown = Player.showHpBar;
        new ToggleHpBarAction().run();
        // The first byte of V9Data stores the new state as 1 or 0.
        assertEquals(shown ? 0 : 1, GameUtil.loadBytes("V9Data")[0]);
        new ToggleHpBarAction().run();
    }

    @Test
    public void aSpinCountOutOfRangeIsRefusedWithAMessage() {
        // A count of 500 is outside 1 to 100, so the dialog replaces the input box and nothing is
        // sent.
        new SpinOptions(null, (byte) 0).run();
        GameCanvas.fromInput.textField.setText("500");
        GameCanvas.fromInput.centerCmd.action.run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        assertEquals("Vui lòng nhập từ 1 đến 100", dialogText());
        assertTrue(sent.packets.isEmpty());
    }

    /**
     * Tries ports upward from 23000 plus the process id mod 1000, so runs on one machine tend to
     * start apart; each busy port throws and the next is tried. The start is at most 23999,
     * leaving 8768 ports below 32768; the loop itself has no upper bound.
     */
    static ServerSocket portBelow32768() throws IOException {
        for (int port = 23000 + (int) (ProcessHandle.current().pid() % 1000); ; port++) {
            try {
                return new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
            } catch (IOException busy) {
            }
        }
    }

    @Test
    public void theServerListFromServerTxtOpensTheServerChoiceAndTheChosenServerIsConnectedTo() throws Exception {
        // Kept to restore in the finally block, since choosing a server overwrites both.
        String host = TerrainMidlet.serverHost;
        int port = TerrainMidlet.serverPort;
        try (ServerSocket game = portBelow32768()) { // server.txt's ports are shorts
            // server.txt lists entries as name:host:port separated by commas.
            byte[] body = ("stand-in:127.0.0.1:" + game.getLocalPort() + ",second:localhost:1").getBytes();
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            // Answers /server.txt with status 200 and the body's exact length.
            http.createContext("/server.txt", exchange -> {
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            http.start();
            // The army.http.host property points fetchServerList at the local HTTP server; the
            // server is stopped and the property cleared right after the fetch.
            System.setProperty("army.http.host", "127.0.0.1:" + http.getAddress().getPort());
            try {
                ServerMessageHandler.fetchServerList();
            } finally {
                http.stop(0);
                System.clearProperty("army.http.host");
            }
            ServerSelectScreen form = new ServerSelectScreen();
            form.userField.setText("tester");
            form.passField.setText("secret");
            new LoginAction(form).run();
            // With a server list loaded the login moves the form to state 3, and Walker.names
            // holds the names in order.
            assertEquals(3, form.state); // the server choice
            assertArrayEquals(new String[] {"stand-in", "second"}, Walker.names);
            form.Current.action.run(); // "Chọn" on the first server
            assertEquals("127.0.0.1", TerrainMidlet.serverHost);
            assertEquals(game.getLocalPort(), TerrainMidlet.serverPort);
            // The chosen port receives a connection whose first byte is -27.
            try (Socket client = game.accept()) {
                client.setSoTimeout(5000);
                assertEquals(-27, new DataInputStream(client.getInputStream()).readByte()); // the key handshake opens
            }
        } finally {
            // Restores the shared connection, names, host and port for later tests.
            ServerConnection.getInstance().close();
            Walker.names = null;
            TerrainMidlet.serverHost = host;
            TerrainMidlet.serverPort = port;
        }
    }

    @Test
    public void theRoomsMapChoiceSendsTheChosenMapAndTheServersAnswerBecomesTheRoomsMap() {
        // Map mode 2, two names and one level record prepare the map grid and room map.
        MapManager.mode = 2;
        MapManager.nameTable = new String[] {"Ban do 1", "Ban do 2"};
        MapManager.levelData.addElement(new RecordData(new byte[] {2, 88, 1, (byte) 244, 0}, (byte) 1, new short[5]));
        MapManager.shortTable = new short[0];
        GameScreen.gameMap = new MapManager();
        BoardRoomScreen.instance = new BoardRoomScreen();
        BoardRoomScreen.currentMapIndex = 0;
        // the room menu's "Chọn bản đồ" opens the map grid; right picks map 2 and the centre key sends it
        new ShopExitCallback().run();
        GridMenuScreen grid = GridMenuScreen.instance;
        assertSame(grid, GameCanvas.cScreen);
        grid.selectedIndex = 0;
        // Key 6 is held for one handleInput call only, so the grid moves one cell.
        GameCanvas.inputKey[6] = true;
        grid.handleInput();
        GameCanvas.inputKey[6] = false;
        grid.centerCommand.action.run();
        assertEquals(75, sent.last().type);
        assertArrayEquals(new byte[] {1}, sent.last().toByteArray());
        // The answer 75 with 1 sets currentMapIndex to 1 and returns to the room.
        PacketReceiver.getInstance().onPacket(packet(75, (byte) 1));
        assertEquals(1, BoardRoomScreen.currentMapIndex);
        assertSame(BoardRoomScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theRoomOwnersKickListsTheOtherPlayersAndSendsTheChosenOnesId() throws IOException {
        BoardRoomScreen room = new BoardRoomScreen();
        PlayerInfo me = new PlayerInfo();
        // This player shares the logged-in id, so the kick list leaves it out and shows one entry.
        me.id = TerrainMidlet.myInfo.id;
        PlayerInfo rival = new PlayerInfo();
        rival.id = 77;
        rival.name = "rival";
        room.players.addElement(me);
        room.players.addElement(rival);
        new KickAction(new MenuListener(room)).run();
        MenuCommand entry = (MenuCommand) GameCanvas.scrollMenu.items.elementAt(0);
        assertEquals(1, GameCanvas.scrollMenu.items.size());
        assertEquals("rival", entry.label);
        // Choosing rival sends 11 with the id 77 as an int.
        entry.action.run();
        assertEquals(11, sent.last().type);
        assertEquals(77, body(sent.last()).readInt());
        // a tap on the slot strip opens the item panel; its centre key "Đóng" closes it
        room.myIndex = 0; // as the room's setup finds this player
        tapSlotStrip(room);
        // With the panel open the update clears the left command; the centre Đóng closes it and
        // the next update puts menuCommand back.
        room.update();
        assertNull(room.leftCommand);
        room.centerCommand.action.run();
        room.update();
        assertSame(room.menuCommand, room.leftCommand);
    }

    @Test
    public void twoTapsInTheMarginBelowAMenusLastRowPickThenRunTheLastRow() throws IOException {
        // Owner 1 is this player; two rivals, 77 and 78, give a two-entry kick list.
        BoardRoomScreen room = seatedRoom(1);
        for (int id = 77; id <= 78; id++) {
            PlayerInfo rival = new PlayerInfo();
            rival.id = id;
            room.players.addElement(rival);
        }
        new KickAction(new MenuListener(room)).run();
        ScrollMenu menu = GameCanvas.scrollMenu;
        menu.top = menu.bottom; // as the canvas loop settles the menu before its input
        GameCanvas.touchX = menu.left + 10;
        // Both yTouch and xTouch are one menu height below its bottom, in the margin under the
        // last row.
        GameCanvas.yTouch = GameCanvas.xTouch = menu.bottom + menu.height;
        GameCanvas.onClick = true;
        menu.handleInput();
        // The first tap only selects the last row; the second runs it, kicking 78.
        assertEquals(1, menu.selected);
        menu.handleInput();
        GameCanvas.onClick = false;
        assertEquals(78, body(sent.last()).readInt());
    }

    /** A room with this player in seat 0, owned by ownerId. */
    static BoardRoomScreen seatedRoom(int ownerId) {
        // myInfo with id 1 sits at index 0; ownerId goes into selectedId, so 1 makes this player
        // the owner.
        TerrainMidlet.myInfo = new PlayerInfo();
        TerrainMidlet.myInfo.id = 1;
        BoardRoomScreen room = new BoardRoomScreen();
        room.players.addElement(TerrainMidlet.myInfo);
        room.myIndex = 0;
        room.selectedId = ownerId;
        return room;
    }

    /** A tap on the room's slot strip, which opens the item panel. */
    static void tapSlotStrip(BoardRoomScreen room) {
        // Taps the right edge, lineHeight + 37 pixels above the bottom: y is 283 minus lineHeight
        // on the 320-high canvas.
        GameCanvas.onClick = true;
        GameCanvas.touchX = GameCanvas.wdith - 1;
        GameCanvas.yTouch = GameCanvas.hieght - BaseScreen.lineHeight - 37;
        room.handleInput();
        GameCanvas.onClick = false;
    }

    @Test
    public void theRoomOwnersBatDauSendsTheStart() {
        BoardRoomScreen room = seatedRoom(1);
        // As owner the right command reads the start label and sends 20 with an empty body.
        room.update();
        assertEquals(Strings.startLabel(), room.rightCommand.label);
        room.rightCommand.action.run();
        assertEquals(20, sent.last().type);
        assertEquals(0, sent.last().toByteArray().length);
    }

    @Test
    public void theItemPanelsRightKeyOpensTheItemMenuWhoseChosenItemGoesInTheHighlightedSlot() {
        // Owner 2: the panel's right command opens the item menu, and the second one puts the
        // selected item 2 into slot 4.
        BoardRoomScreen room = seatedRoom(2);
        tapSlotStrip(room);
        GameCanvas.inputKey[8] = true; // down a row: slot 4
        room.handleInput();
        GameCanvas.inputKey[8] = false;
        room.update();
        room.rightCommand.action.run();
        assertTrue(BoardRoomScreen.isInMenu(room));
        BoardRoomScreen.selectionList.selected = 2;
        room.update();
        room.rightCommand.action.run();
        assertFalse(BoardRoomScreen.isInMenu(room));
        assertEquals(2, room.slotStates[4]);
    }

    @Test
    public void theRoomsMoiListsPlayersWhoseChonInvitesAndDongGoesBackToTheRoom() throws IOException {
        BoardRoomScreen room = seatedRoom(1);
        // The room is made current so closing the invite list comes back to it.
        GameCanvas.cScreen = room;
        PlayerInfo rival = new PlayerInfo();
        rival.id = 2;
        room.players.addElement(rival); // "Mời" shows with another player seated
        GameMenu.menuLabels[7] = new String[] {"CAO THU"};
        GameCanvas.selectList = new SelectListScreen();
        room.menuCommand.action.run();
        for (Object item : GameCanvas.selectList.items) {
            if (Strings.inviteLabel().equals(((MenuCommand) item).label)) {
                ((MenuCommand) item).action.run(); // "Mời": -14 [0, 0]
            }
        }
        assertEquals(-14, sent.last().type);
        assertArrayEquals(new byte[] {0, 0}, sent.last().toByteArray());
        // A page with one player, id 5; Chọn sends 78 with false and 5 and shows the invite-sent
        // text.
        PacketReceiver.getInstance().onPacket(packet(-14, out -> {
            out.writeByte(0);
            out.writeByte(0);
            out.writeUTF("CAO THU");
            out.writeInt(5);
            out.writeUTF("Vo dich");
            out.write(new byte[1 + 2 + 8 + 1 + 1 + 10]);
            out.writeUTF("");
        }));
        ItemListScreen list = ItemListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        list.centerCommand.action.run(); // "Chọn": 78 [false, id]
        DataInputStream invite = body(sent.last());
        assertEquals(78, sent.last().type);
        assertFalse(invite.readBoolean());
        assertEquals(5, invite.readInt());
        assertEquals(Strings.inviteSentText(), dialogText());
        GameCanvas.clean();
        Vector types = new Vector();
        for (int i = 0; i < 16; i++) {
            types.addElement(new UnitType((byte) i, 0, 0, 0)); // as the login success lists them
        }
        BetScreen.setItems(types); // the room's slots read them as it shows again
        list.leftCommand.action.run(); // "Đóng"
        assertSame(room, GameCanvas.cScreen);
    }

    @Test
    public void theRoomMenusTinNhanListLeadsBackToTheRoomStillSeated() {
        BoardRoomScreen room = seatedRoom(1);
        GameCanvas.cScreen = room;
        GameCanvas.selectList = new SelectListScreen();
        room.menuCommand.action.run();
        for (Object item : GameCanvas.selectList.items) {
            if ("Tin nhắn".equals(((MenuCommand) item).label)) {
                ((MenuCommand) item).action.run();
            }
        }
        assertSame(ItemListScreen3.instance, GameCanvas.cScreen);
        ItemListScreen3.instance.rightCommand.action.run();
        assertSame(room, GameCanvas.cScreen);
        // The message list returns to the room without sending anything, leaving the player
        // seated.
        assertEquals(0, sent.packets.size()); // no 15: the player keeps the seat
    }

    @Test
    public void anOwnedItemOfAnUnknownTemplateIsLeftOutOfTheEquipmentList() throws IOException {
        ItemEntry character = new ItemEntry((byte) 0); // the equipment data knows template 0 only
        ItemBucket slot = new ItemBucket((byte) 0);
        slot.items.addElement(new Item());
        character.items = new Vector();
        character.items.addElement(slot);
        ItemGroup.setGroupList(new Vector(java.util.List.of(character)));
        TerrainMidlet.myInfo = new PlayerInfo();
        EquipmentScreen.setItems(new Vector());
        // 101 lists two items, template 7 then 0, with keys 27 and 20; only the one whose template
        // the equipment data knows, key 20, is kept.
        PacketReceiver.getInstance().onPacket(packet(101, out -> {
            out.writeByte(2);
            for (int template = 7; template >= 0; template -= 7) { // 7 is unknown, then 0
                out.writeInt(20 + template);
                out.writeShort(0); // character, slot
                out.writeShort(template);
                out.writeUTF("Item " + template);
                out.writeByte(0); // no abilities
                out.write(new byte[5]); // state, rarity, vip, level, lock
            }
            out.write(new byte[5 * 4]); // the worn items' keys
        }));
        assertEquals(1, EquipmentScreen.allEquips.size());
        assertEquals(20, ((Item) EquipmentScreen.allEquips.elementAt(0)).dbKey);
    }

    @Test
    public void aTapBelowAndRightOfTheItemGridHighlightsItsLastSlot() {
        BoardRoomScreen room = seatedRoom(2);
        tapSlotStrip(room);
        GameCanvas.onClick = true;
        // 240 / 2 + 100 = 220 and 320 / 2 + 60 = 220 place the tap at the box's corner.
        GameCanvas.touchX = GameCanvas.wdith / 2 + 100; // the tap box's lower right corner
        GameCanvas.yTouch = GameCanvas.xTouch = GameCanvas.hieght / 2 + 60; // as pointerPressed sets them
        room.handleInput();
        GameCanvas.onClick = false;
        room.update();
        room.rightCommand.action.run();
        BoardRoomScreen.selectionList.selected = 2;
        room.update();
        room.rightCommand.action.run();
        // The chosen item lands in slot 7, the grid's last.
        assertEquals(2, room.slotStates[7]);
    }
}
