/*
 * Tests for the account and extras menus that feed hand-built server messages through
 * MessageHandler.dispatch, check the screen each message opens, then run that screen's commands
 * and read back what the client sends. setUp installs a connection once that records every
 * outgoing StreamBuffer in sent. Before each test, clear empties sent, drops any open input and
 * shows a fresh GameMenuScreen, which is the screen the tests expect to return to. Incoming
 * payloads are written field by field in the order the handlers read them, and outgoing ones are
 * read back with payload in the order the client wrote them.
 */
package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The account and extras menus' jobs: friends, rankings, achievements, clans, special items, the event shop. */
public class AccountJobsTest {
    /**
     * Outgoing messages, in the order the client sent them. It is static because the connection
     * lambda installed in setUp outlives every test, so clear must empty it before each one.
     */
    private static final Vector<StreamBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() throws Exception {
        // One-time setup for the class: assets, the shared dialog and option list, the screens and
        // the recording connection are all made once. Per-test state is reset in clear instead.
        TestAssets.start();
        GameCanvas.dialog = new Dialog();
        GameCanvas.optionList = new OptionList();
        GameCanvas.createScreens();
        // The connection records instead of transmitting, so a test reads its latest request with
        // sent.lastElement().
        ServerMessages.getInstance().setConnection(message -> sent.addElement(message));
    }

    @Before
    public void clear() {
        sent.clear();
        // Drops any dialog or input left by an earlier test, so the test starts with no input
        // system.
        GameCanvas.inputSystem = null;
        GameMenuScreen.instance = new GameMenuScreen();
        GameMenuScreen.instance.onShow();
    }

    /**
     * Opens a sent message's bytes for reading with the same DataInputStream field order the
     * client used to write them.
     */
    private static DataInputStream payload(StreamBuffer message) {
        return new DataInputStream(new ByteArrayInputStream(message.toBytes()));
    }

    /**
     * Hands the bytes to the dispatcher as if the server had sent them. The byte cast keeps only
     * the low 8 bits, so negative commands such as -14 arrive as written.
     */
    private static void receive(int command, ByteArrayOutputStream bytes) throws Exception {
        MessageHandler.getInstance().dispatch((byte) command, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /**
     * Writes one player record in either of two layouts. The friends layout (29) has a long 500
     * after the name and a byte 1 after the short. The ranking layout (-14) leaves both out and
     * instead adds the id as a byte after the byte 40, plus a subtitle string at the end.
     */
    private static void player(DataOutputStream out, int id, String name, boolean ranking) throws Exception {
        out.writeInt(id); out.writeUTF(name);
        if (!ranking) {
            out.writeLong(500);
        }
        out.writeByte(3); out.writeShort(0);
        if (!ranking) {
            out.writeByte(1);
        }
        out.writeLong(12); out.writeByte(40);
        if (ranking) {
            out.writeByte(id);
        }
        // Both layouts carry five shorts, all written as -1 here.
        for (int i = 0; i < 5; i++) {
            out.writeShort(-1);
        }
        if (ranking) {
            // The numeric product is formed before the concatenation, so id 2 gives "200 diem",
            // which the ranking check below expects.
            out.writeUTF(id * 100 + " diem");
        }
    }

    @Test
    public void theFriendsAndARankingTabListTheirPlayersAndCloseToTheMenu() throws Exception {
        // Tài khoản's row 1 asks for the friends (29) and row 5 opens the notices: they read so
        assertEquals("B\u1ea1n b\u00e8", GameMenuScreen.menuItems[4][1]);
        assertEquals(Strings.noticeTitle(), GameMenuScreen.menuItems[4][5]);
        // row 0 opens the ranking tabs (the -14 labels, menuItems[7]): it reads Xếp hạng
        assertEquals("X\u1ebfp h\u1ea1ng", GameMenuScreen.menuItems[4][0]);
        // Two friend records go into one payload, so the list holds two players; index 1 is
        // "dongdoi" with id 8.
        ByteArrayOutputStream friends = new ByteArrayOutputStream();
        player(new DataOutputStream(friends), 7, "banthan", false);
        player(new DataOutputStream(friends), 8, "dongdoi", false);
        receive(29, friends);
        ItemListScreen list = ItemListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(2, list.mode);
        assertEquals("dongdoi", ((PlayerInfo) list.items.elementAt(1)).name);
        // typeIndex comes from the byte 3 that player writes after the name.
        assertEquals(3, ((PlayerInfo) list.items.elementAt(1)).typeIndex);
        // Menu > Chi tiết shows the highlighted friend
        new DetailAction(list).run();
        // Dialog.lines is private, so reflection reads the first line the detail dialog shows.
        java.lang.reflect.Field lines = Dialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals("banthan", ((String[]) lines.get(GameCanvas.dialog))[0]);
        // Clears the detail dialog before the next menu is opened.
        GameCanvas.inputSystem = null;
        // Menu > Nhắn tin writes the highlighted friend a message (5 [id, text])
        list.selectedIndex = 1;
        new BattleMenuCommand(list).run();
        Command write = (Command) GameCanvas.optionList.options.elementAt(0);
        assertEquals("Nh\u1eafn tin", write.label);
        write.action.run();
        GameCanvas.fromInput.inputField.setText("chao");
        GameCanvas.fromInput.centerKey.action.run();
        // The write request carries the highlighted friend's int id first, then the typed text as
        // UTF.
        DataInputStream message = payload(sent.lastElement());
        assertEquals(5, sent.lastElement().type);
        assertEquals(8, message.readInt());
        assertEquals("chao", message.readUTF());
        GameCanvas.inputSystem = null;
        // Menu > Dùng opens the name input; the name goes out as 36 [name]
        new BattleMenuCommand(list).run();
        ((Command) GameCanvas.optionList.options.lastElement()).action.run();
        GameCanvas.fromInput.inputField.setText("banmoi");
        GameCanvas.fromInput.centerKey.action.run();
        // The name request carries only the typed name as UTF.
        assertEquals(36, sent.lastElement().type);
        assertEquals("banmoi", payload(sent.lastElement()).readUTF());
        GameCanvas.inputSystem = null;
        // The right command returns to the GameMenuScreen instance created in clear.
        list.rightCommand.action.run();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);

        ByteArrayOutputStream labels = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(labels);
        // A leading byte -1 marks a tab-label message: count 2, then the labels, which fill
        // menuItems[7] in order, so index 1 is the second label.
        out.writeByte(-1); out.writeByte(2); out.writeUTF("CAO THU"); out.writeUTF("GIAU NHAT");
        receive(-14, labels);
        assertEquals("GIAU NHAT", GameMenuScreen.menuItems[7][1]);
        ByteArrayOutputStream tab = new ByteArrayOutputStream();
        out = new DataOutputStream(tab);
        // A page message starts with byte 1 and byte 0, then the tab title, followed by two
        // records in the ranking layout.
        out.writeByte(1); out.writeByte(0); out.writeUTF("GIAU NHAT");
        player(out, 1, "vodich", true);
        player(out, 2, "hangnhi", true);
        receive(-14, tab);
        // The ranking reuses the same ItemListScreen instance as the friends list, switched to
        // mode -1.
        assertSame(list, GameCanvas.cScreen);
        assertEquals(-1, list.mode);
        PlayerInfo second = (PlayerInfo) list.items.elementAt(1);
        // index is the id byte written in the ranking layout, so the player with id 2 has index 2.
        assertEquals(2, second.index);
        assertEquals("200 diem", second.subtitle);
        // its left key asks for the page again (-14 [tab, page]): it reads Làm mới
        assertEquals("L\u00e0m m\u1edbi", list.leftCommand.label);
        list.leftCommand.action.run();
        assertEquals(-14, sent.lastElement().type);
        // The refresh request's first byte is 1, the same value that led the page message.
        assertEquals(1, payload(sent.lastElement()).readByte());
    }

    @Test
    public void theOwnAchievementsShowAndAMissingProfileIsNotFound() throws Exception {
        TerrainMidlet.myInfo.id = 1; // the answer's id: the own profile sets the own level
        ByteArrayOutputStream profile = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(profile);
        // Profile fields in read order: id 1, which matches myInfo.id, then the title, a long, the
        // level 12, a byte, then coins spent, wins and total games.
        out.writeInt(1); out.writeUTF("Tan binh"); out.writeLong(250000); out.writeLong(12); out.writeByte(40);
        out.writeLong(90000); out.writeInt(7); out.writeInt(20);
        receive(34, profile);
        AchievementScreen stats = AchievementScreen.instance;
        assertSame(stats, GameCanvas.cScreen);
        assertEquals("Tan binh", stats.title);
        assertEquals(90000, stats.coinsSpent);
        assertEquals(7, stats.winCount);
        assertEquals(20, stats.totalCount);
        // The level is copied into myInfo only because the profile's id equals the own id set
        // above.
        assertEquals(12, TerrainMidlet.myInfo.level);
        stats.rightCommand.action.run();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);

        // A profile of just the int -1 opens the shared dialog instead of the achievement screen.
        ByteArrayOutputStream none = new ByteArrayOutputStream();
        new DataOutputStream(none).writeInt(-1);
        receive(34, none);
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
    }

    @Test
    public void aClanOfTheListOpensWithItsTimersAndClosesBackToTheList() throws Exception {
        ByteArrayOutputStream clans = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(clans);
        out.writeByte(0);
        // Each clan record holds an id byte, a name, two bytes, a string and an int. The byte 0
        // before the two records is read first.
        out.writeByte(5); out.writeUTF("Sam Set"); out.writeByte(8); out.writeByte(30); out.writeUTF("Tuyen"); out.writeInt(1200);
        out.writeByte(6); out.writeUTF("Rong Lua"); out.writeByte(3); out.writeByte(75); out.writeUTF("Vui"); out.writeInt(300);
        receive(116, clans);
        LevelListScreen list = LevelListScreen.current;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(2, list.items.size());
        // One handleInput with key 8 held moves the selection from the first clan to the second.
        // The key is released at once so later input does not see it held.
        GameCanvas.inputKey[8] = true;
        list.handleInput();
        GameCanvas.inputKey[8] = false;
        list.centerCommand.action.run();
        StreamBuffer asked = sent.lastElement();
        assertEquals(117, asked.type);
        // The detail request carries the selected clan's id as a short: 6, for "Rong Lua".
        assertEquals(6, payload(asked).readShort());

        ByteArrayOutputStream clan = new ByteArrayOutputStream();
        out = new DataOutputStream(clan);
        out.writeByte(6); out.writeUTF("Rong Lua"); out.writeInt(12); out.writeInt(300);
        out.writeByte(9); out.writeByte(20); out.writeByte(5); out.writeByte(60); out.writeByte(3); out.writeByte(75);
        out.writeInt(300); out.writeInt(1000); out.writeUTF("Chao"); out.writeInt(1);
        // The timer data ends with 3600 seconds, which lands in timerSeconds[0] of the shown clan.
        out.writeByte(1); out.writeUTF("Nhan doi xu"); out.writeInt(3600);
        receive(117, clan);
        // The detail opens in LevelListScreen.pending, separate from current. Its right command
        // goes back to the list screen held in current.
        LevelListScreen detail = LevelListScreen.pending;
        assertSame(detail, GameCanvas.cScreen);
        assertEquals("Rong Lua", detail.item.name);
        assertEquals(3600, detail.item.timerSeconds[0]);
        detail.rightCommand.action.run();
        assertSame(list, GameCanvas.cScreen);
    }

    @Test
    public void aSpecialItemIsBoughtAsManyTimesAsTyped() throws Exception {
        ByteArrayOutputStream items = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(items);
        out.writeByte(1);
        // The item record holds id 4, a name, price 5000, an int -1 and two bytes; a single byte 1
        // comes before it.
        out.writeByte(4); out.writeUTF("Khien"); out.writeInt(5000); out.writeInt(-1); out.writeByte(3); out.writeByte(1);
        receive(-12, items);
        LevelMenuScreen screen = LevelMenuScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals("Khien", screen.selectedLevel().name);
        // The left command opens a quantity input. Confirming it opens a dialog, and that dialog's
        // center key does the buying.
        screen.leftCommand.action.run();
        GameCanvas.fromInput.inputField.setText("3");
        GameCanvas.fromInput.centerKey.action.run();
        GameCanvas.dialog.centerKey.action.run();
        // Typing 3 gives three -12 requests. The last one carries bytes 1 and 0, then the item id
        // 4.
        assertEquals(3, sent.size());
        DataInputStream buy = payload(sent.lastElement());
        assertEquals(-12, sent.lastElement().type);
        assertEquals(1, buy.readByte());
        assertEquals(0, buy.readByte());
        assertEquals(4, buy.readByte());
    }

    @Test
    public void theItemShopListsItsItemsAndOffersBuyingManyOfOneSoldForXuOnly() throws Exception {
        ByteArrayOutputStream shop = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(shop);
        out.writeByte(0);
        // A leading byte 0 lists shop items. Each record holds a long id, a name, a text, a price,
        // an int and two bytes.
        out.writeLong(21); out.writeUTF("Hop mau"); out.writeUTF("Hoi mau"); out.writeInt(3000); out.writeInt(5); out.writeByte(1); out.writeByte(0);
        out.writeLong(22); out.writeUTF("Dich chuyen"); out.writeUTF("Xa"); out.writeInt(8000); out.writeInt(-1); out.writeByte(0); out.writeByte(1);
        receive(-3, shop);
        ItemScreen screen = ItemScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals(21, screen.getSelectedItem().itemId);
        assertEquals("Menu", screen.leftCommand.label);
        // One update with key 6 held moves the selection to the second item.
        GameCanvas.inputKey[6] = true;
        screen.update();
        GameCanvas.inputKey[6] = false;
        assertEquals(22, screen.getSelectedItem().itemId);
        // The left label follows the selection: item 21 shows Menu, while item 22, with its int -1
        // and bytes 0 and 1, shows the buy-many label.
        assertEquals(Strings.buyManyLabel(), screen.leftCommand.label);
        // its right key closes it, back to the menu
        assertEquals(Strings.closeLabel(), screen.rightCommand.label);
        screen.rightCommand.action.run();
        // The screen switch only shows after an update that follows the close command.
        screen.update();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theEventShopSlidesInShowsItsPointsAndExchangesTheTypedAmount() throws Exception {
        ByteArrayOutputStream shop = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(shop);
        // A leading byte 3 is the event shop. The int 40 becomes score, and a single item with id
        // 11 follows.
        out.writeByte(3); out.writeInt(40);
        out.writeLong(11); out.writeUTF("Mu"); out.writeUTF("Qua"); out.writeByte(20); out.writeByte(7);
        receive(-3, shop);
        ShopScreen screen = ShopScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals(40, screen.score);
        assertEquals(11, screen.getSelectedItem().itemId);
        // The screen starts shifted left (slideX negative), and twelve ticks bring it to exactly
        // 0.
        assertTrue(screen.slideX < 0);
        for (int i = 0; i < 12; i++) {
            screen.tick();
        }
        assertEquals(0, screen.slideX);
        screen.leftCommand.action.run();
        GameCanvas.fromInput.inputField.setText("2");
        GameCanvas.fromInput.centerKey.action.run();
        DataInputStream exchange = payload(sent.lastElement());
        assertEquals(-3, sent.lastElement().type);
        // The exchange request carries bytes 1 and 0, the item id as a long, then the typed amount
        // "2" as a long.
        assertEquals(1, exchange.readByte());
        assertEquals(0, exchange.readByte());
        assertEquals(11, exchange.readLong());
        assertEquals(2, exchange.readLong());
        // Clears the input before the close command, so the close is not taken by the open input.
        GameCanvas.inputSystem = null;
        screen.rightCommand.action.run();
        screen.update();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void aNoticeGoesToTheTopOfTheMailListAndXemShowsItsText() throws Exception {
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(notice);
        // A notice is a title, a text and a byte. It is placed at index 0 of the mail list.
        out.writeUTF("Thu moi"); out.writeUTF("Chao mung"); out.writeByte(0);
        receive(86, notice);
        assertEquals("Thu moi", ((ItemData) ScrollListScreen.instance.items.elementAt(0)).label);
        ScrollListScreen.instance.selectedIndex = 0;
        // The left command shows the selected notice's text as the dialog's first line.
        ScrollListScreen.instance.leftCommand.action.run();
        java.lang.reflect.Field lines = Dialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals("Chao mung", ((String[]) lines.get(GameCanvas.dialog))[0]);
    }

    @Test
    public void aMailListChoiceIsSentAndItsResultShown() throws Exception {
        ByteArrayOutputStream notice = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(notice);
        out.writeUTF("Thu moi"); out.writeUTF("Chao mung"); out.writeByte(0);
        receive(86, notice);
        ScrollListScreen.instance.selectedIndex = 0;
        // Menu > "Chọn mục tiêu" sends 32 [the notice's count]; the answer 32 [0] reads "Thành công"
        new ConfirmTargetAction(new MainMenuAction(ScrollListScreen.instance)).run();
        assertEquals(32, sent.lastElement().type);
        // The request carries an int 0.
        assertEquals(0, payload(sent.lastElement()).readInt());
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        // The answer is a single byte 0, which leads to the success text in the dialog.
        result.write(0);
        receive(32, result);
        java.lang.reflect.Field lines = Dialog.class.getDeclaredField("lines");
        lines.setAccessible(true);
        assertEquals(Strings.resultOkText(), ((String[]) lines.get(GameCanvas.dialog))[0]);
    }
}
