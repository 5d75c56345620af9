/*
 * Feeds game0's list answers through MessageHandler.instance.onPacket and checks the screens they
 * open: the ranking and friends table, quests, achievements, clans with their detail and members,
 * the captcha box and the room's map choice. Each server answer is written field by field with
 * DataOutputStream. The tests then run soft-key commands and check two things: the screen left in
 * GameCanvas.cScreen, and the requests captured by a Vector set as PacketSender's connection.
 * PacketSender.getInstance() is shared by all tests, so tests that capture packets put back a
 * connection that discards them when they finish.
 */
package game0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;


/** game0's ranking, friends and quest lists as the server's answers open them, and the map choice. */
public class Game0ListsJobsTest {
    /**
     * Starts the game once and discards outgoing packets, so answers that send requests need no
     * capture unless a test sets one.
     */
    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(p -> { });
    }

    /**
     * Writes the five part shorts 0 to 4; the ranking test finds the last one, 4, in stats[2][4].
     */
    private static void parts(DataOutputStream out) throws Exception {
        for (int i = 0; i < 5; i++) {
            out.writeShort(i);
        }
    }

    /**
     * One ranking row for area 1 and page 0, built fresh for each use, so two tests can send the
     * same bytes.
     */
    private static byte[] rankingPage() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);                 // area
        out.writeByte(0);                 // page
        out.writeUTF("DANH DỰ");
        out.writeInt(7);
        out.writeUTF("Bot");
        out.writeByte(2);                 // character
        out.writeShort(0);
        out.writeLong(12);                // level
        out.writeByte(40);                // level percent
        // 200 does not fit a signed byte, so writeByte stores its low 8 bits (0xC8, -56 signed);
        // the number check expects 200, so the reader must mask the byte back to an unsigned
        // value.
        out.writeByte(200);               // rank, unsigned
        parts(out);
        out.writeUTF("Top 1");
        return bytes.toByteArray();
    }

    @Test
    public void rankingPageAndFriendsListOpenTheTableWithTheirPlayers() throws Exception {
        // Type -14 is the ranking answer; it shows PlayerListScreen.instance and fills its rows.
        MessageHandler.instance.onPacket(new PacketBuffer((byte) -14, rankingPage()));
        PlayerListScreen table = PlayerListScreen.instance;
        assertSame(table, GameCanvas.cScreen);
        PlayerInfo p = (PlayerInfo) table.items.elementAt(0);
        assertEquals(1, table.items.size());
        assertEquals("Bot", p.name);
        assertEquals(12, p.value);
        assertEquals(40, p.changePercent);
        assertEquals(200, p.number);
        // The character byte 2 becomes the type index into typeNames.
        assertEquals("ELECTICIAN", PlayerInfo.typeNames[p.type]);   // the row: "200.ELECTICIAN"
        assertEquals(4, p.stats[2][4]);
        assertEquals("Top 1", p.worldNumber);
        assertEquals("DANH DỰ", table.playerName);

        // Friends answer (type 29): id, name, money, character byte, a short, an online byte,
        // level, percent and parts. It fills the same table instance, so row 0 is now the friend
        // instead of the ranking row.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF("Friend");
        out.writeLong(3000);
        out.writeByte(1);
        out.writeShort(0);
        out.writeByte(0);                 // offline
        out.writeLong(3);
        out.writeByte(20);
        parts(out);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 29, bytes.toByteArray()));
        p = (PlayerInfo) table.items.elementAt(0);
        assertEquals("Friend", p.name);
        assertEquals(3000L, p.money);
        assertFalse(p.active);
        assertEquals(3, p.value);
        // Character byte 1 gives this type name.
        assertEquals("MISS 6", PlayerInfo.typeNames[p.type]);
    }

    @Test
    public void rankingKeysRefreshThePageWriteToThePlayerAndGoBackToTheMainMenu() throws Exception {
        // Shows the main menu first, so the table's back key has Director.instance to return to.
        Director.instance.show();
        MessageHandler.instance.onPacket(new PacketBuffer((byte) -14, rankingPage()));
        PlayerListScreen table = PlayerListScreen.instance;
        java.util.Vector<PacketBuffer> sent = new java.util.Vector<>();
        PacketSender.getInstance().setConnection(sent::addElement);
        assertEquals("Làm mới", table.leftCommand.label);
        // Refresh asks again for the same page, type -14 with area 1 and page 0, and the table
        // stays on screen.
        table.leftCommand.action.run();
        assertEquals(-14, sent.lastElement().type);
        assertArrayEquals(new byte[] {1, 0}, sent.lastElement().toByteArray());
        assertSame(table, GameCanvas.cScreen);
        assertEquals("Nhắn tin", table.centerCommand.label);
        // The message command opens the shared text input as an overlay without changing cScreen.
        // It is cleared afterwards so that the back key acts on the table.
        table.centerCommand.action.run();
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.inputSystem = null;
        assertEquals("Trở về", table.rightCommand.label);
        table.rightCommand.action.run();
        assertSame(Director.instance, GameCanvas.cScreen);
        // Puts back the discarding connection for the tests that follow.
        PacketSender.getInstance().setConnection(p -> { });
    }

    @Test
    public void questsAnswerOpensTheQuestList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Quest answer (type -23) with two bytes, then a name, a longer text, target 3, progress 1
        // and a completed flag.
        out.writeByte(1);
        out.writeByte(0);
        out.writeUTF("Thắng 3 trận");
        out.writeUTF("Thắng 3 trận đấu");
        out.writeInt(3);
        out.writeInt(1);
        out.writeBoolean(true);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) -23, bytes.toByteArray()));
        MissionListScreen quests = MissionListScreen.instance;
        assertSame(quests, GameCanvas.cScreen);
        MissionEntry q = quests.getSelectedEntry();
        assertEquals("Thắng 3 trận", q.name);
        assertEquals(3, q.target);
        assertEquals(1, q.progress);
        assertTrue(q.completed);
    }

    @Test
    public void achievementsAnswerOpensTheAchievementScreenWhoseLeftKeyGoesBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Profile answer (type 34): id 1, title, money, level 3, percent 40, gold total 1200, hits
        // 7, max hits 12, rank 5 and an empty string.
        out.writeInt(1);
        out.writeUTF("Tân binh");
        out.writeLong(5000);
        out.writeLong(3);
        out.writeByte(40);
        out.writeLong(1200);
        out.writeInt(7);
        out.writeInt(12);
        out.writeInt(5);
        out.writeUTF("");
        // Loads the labels and builds a new main menu, so the profile's left key returns to this
        // Director.instance.
        Director.loadLabels(0);
        Director.instance = new Director();
        // With own id 2, the answer for id 1 belongs to another player, so myInfo.level must stay
        // 9.
        TerrainMidlet.myInfo.id = 2;
        TerrainMidlet.myInfo.level = 9;
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 34, bytes.toByteArray()));
        assertEquals(9, TerrainMidlet.myInfo.level);                 // a friend's profile: the own level stays
        // Now the ids match, so the same bytes change myInfo.level to 3 and open the achievement
        // screen.
        TerrainMidlet.myInfo.id = 1;
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 34, bytes.toByteArray()));
        AchievementScreen stats = AchievementScreen.instance;
        assertSame(stats, GameCanvas.cScreen);
        assertEquals("Tân binh", stats.title);
        assertEquals(40, stats.level);
        assertEquals(3, TerrainMidlet.myInfo.level);        // the header's and the room's level
        assertEquals(1200L, stats.goldTotal);
        assertEquals(7, stats.hits);
        assertEquals(12, stats.hitsMax);
        assertEquals(5, stats.rank);
        stats.leftCommand.action.run();
        assertSame(Director.instance, GameCanvas.cScreen);
    }

    @Test
    public void clanListOpensWithItsMenuAndItsDetailFromTheAnswerToTheRequest() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Clan list answer (type 116): kind 3, then a byte 1 that the detail request later sends
        // back, the clan name, two bytes, the owner's name and the count 1200.
        out.writeByte(3);
        out.writeByte(1);
        out.writeUTF("Rồng Lửa");
        out.writeByte(5);
        out.writeByte(30);
        out.writeUTF("Bot Two");
        out.writeInt(1200);
        java.util.Vector<PacketBuffer> sent = new java.util.Vector<>();
        PacketSender.getInstance().setConnection(sent::addElement);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 116, bytes.toByteArray()));
        ItemListScreen clans = ItemListScreen.instance;
        assertSame(clans, GameCanvas.cScreen);
        HistoryEntry clan = (HistoryEntry) clans.items.elementAt(0);
        assertEquals("Rồng Lửa", clan.title);
        assertEquals("Bot Two", clan.ownerName);
        assertEquals(1200, clan.count);

        sent.clear();
        clans.centerCommand.action.run();                 // "Menu": one entry, which sends the kind
        ((Command) GameCanvas.optionMenu.entries.elementAt(0)).action.run();
        // The menu entry asks again for the same kind: type 116 with first byte 3.
        assertEquals(116, sent.lastElement().type);
        assertEquals(3, sent.lastElement().toByteArray()[0]);

        // "Chi tiết" asks for the clan (117 [id]); the answer opens the detail, whose back returns
        clans.leftCommand.action.run();
        // The clan's 1 from the list answer appears at index 1 of the 117 request.
        assertEquals(117, sent.lastElement().type);
        assertEquals(1, sent.lastElement().toByteArray()[1]);
        bytes.reset();
        // Clan detail answer (type 117): a byte, the name, two ints, six raw bytes whose second,
        // 20, becomes data.maximum, two more ints and the greeting, then an int, a byte and one
        // entry name with its duration 3600.
        out.writeByte(1);
        out.writeUTF("Rồng Lửa");
        out.writeInt(7);
        out.writeInt(1200);
        out.write(new byte[] {12, 20, 1, 10, 5, 30});
        out.writeInt(300);
        out.writeInt(1000);
        out.writeUTF("Chào mừng");
        out.writeInt(2);
        out.writeByte(1);
        out.writeUTF("Nhân đôi xu");
        out.writeInt(3600);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 117, bytes.toByteArray()));
        ItemListScreen detail = ItemListScreen.detailInstance;
        assertSame(detail, GameCanvas.cScreen);
        assertEquals(20, detail.data.maximum);
        assertEquals("Chào mừng", detail.data.extra);
        assertEquals("Nhân đôi xu", detail.data.entries[0]);
        assertEquals(3600, detail.data.durations[0]);
        // the leader's Menu adds Góp xu and Góp lượng: a number sent as 235 [0 / 1, amount]
        short ownId = TerrainMidlet.myInfo.id;
        // Own id 2 makes the menu show the two contribution entries at positions 2 and 3; the real
        // id is restored after the loop.
        TerrainMidlet.myInfo.id = 2;
        for (int kind = 0; kind < 2; kind++) {
            detail.centerCommand.action.run();
            Command entry = (Command) GameCanvas.optionMenu.entries.elementAt(2 + kind);
            assertEquals(kind == 0 ? "Góp xu" : "Góp lượng", entry.label);
            entry.action.run();
            GameCanvas.fromInput.inputField.setText("50");
            GameCanvas.fromInput.centerCommand.action.run();
            assertEquals(-21, sent.lastElement().type);
            // The payload is the kind byte, 0 or 1, then the amount 50 as a big-endian int: 0, 0,
            // 0, 50.
            assertArrayEquals(new byte[] {(byte) kind, 0, 0, 0, 50}, sent.lastElement().toByteArray());
        }
        TerrainMidlet.myInfo.id = ownId;
        // Menu > Xem asks for the members (118 [page 0, clan id]); the answer lists them over the
        // clan page, titled by the clan, and their next page asks for page 1 of the same clan
        detail.centerCommand.action.run();
        ((Command) GameCanvas.optionMenu.entries.elementAt(0)).action.run();
        // Page 0 as a byte, then the clan id 1 in two bytes: 0, 0, 1.
        assertArrayEquals(new byte[] {0, 0, 1}, sent.lastElement().toByteArray());
        bytes.reset();
        // Members answer (type 118): page 0, the clan name, then one member with id 2, name,
        // money, two bytes, level 3, sixteen more bytes, a role and a greeting.
        out.writeByte(0);
        out.writeUTF("Rồng Lửa");
        out.writeInt(2);
        out.writeUTF("Bot Two");
        out.writeInt(3000);
        out.write(new byte[] {1, 1});
        out.writeLong(3);
        out.write(new byte[] {50, 1, 0, 0, 0, 0});
        out.write(new byte[10]);
        out.writeUTF("Đội trưởng");
        out.writeUTF("Chào");
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 118, bytes.toByteArray()));
        PlayerListScreen members = PlayerListScreen.instance;
        assertSame(members, GameCanvas.cScreen);
        assertEquals("Rồng Lửa", detail.name);
        assertEquals("Bot Two", ((PlayerInfo) members.items.elementAt(0)).name);
        assertEquals("MISS 6", PlayerInfo.typeNames[((PlayerInfo) members.items.elementAt(0)).type]);
        assertEquals(25, members.barHeight);             // the rows start under the clan name's bar
        members.actionNext();
        // The next page keeps the clan id and raises the page to 1.
        assertArrayEquals(new byte[] {1, 0, 1}, sent.lastElement().toByteArray());
        // Each back key returns to the screen that opened it: members to detail, then detail to
        // the clan list.
        members.rightCommand.action.run();
        assertSame(detail, GameCanvas.cScreen);
        detail.rightCommand.action.run();
        assertSame(clans, GameCanvas.cScreen);
        PacketSender.getInstance().setConnection(p -> { });
    }

    @Test
    public void captchaOpensItsAnswerBoxWithThePictureAndARightAnswerClosesIt() throws Exception {
        // The picture bytes come from Game0BattleJobTest.GROUND; the captcha answer carries them
        // after a UTF tag and an int length.
        byte[] png = java.util.HexFormat.of().parseHex(Game0BattleJobTest.GROUND);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF("CAPTCHA_DATA");
        out.writeInt(png.length);
        out.write(png);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 127, bytes.toByteArray()));
        assertTrue(GameCanvas.inputSystem instanceof MessageScreen);
        assertSame(CaptchaManager.captchaInput, GameCanvas.inputSystem);
        // The decoded picture must be 400 pixels wide.
        assertEquals(400, CaptchaManager.getCaptchaImage().getWidth());

        bytes.reset();
        // The same type 127 with the verify tag and true closes the box and clears both the
        // overlay and CaptchaManager's reference.
        out.writeUTF("VERIFY_RESULT");
        out.writeBoolean(true);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 127, bytes.toByteArray()));
        assertEquals(null, GameCanvas.inputSystem);
        assertEquals(null, CaptchaManager.captchaInput);
    }

    @Test
    public void roomMapChoiceListsTheDownloadedMaps() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2);                 // step 2: the values
        out.writeByte(GameCanvas.valuesVersion + 1);
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        DataOutputStream v = new DataOutputStream(values);
        // Values block: a count of 2, then for each map an index, three shorts, a byte, five part
        // shorts, a display name and a file name. Its length goes out as a short before it.
        v.writeByte(2);
        for (int i = 0; i < 2; i++) {
            v.writeByte(i);
            v.writeShort(5);
            v.writeShort(800);
            v.writeShort(0);
            v.writeByte(0);
            parts(v);
            v.writeUTF("Map " + i);
            v.writeUTF("map" + i);
        }
        out.writeShort(values.size());
        out.write(values.toByteArray());
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, bytes.toByteArray()));
        // Map 1's display name lands in BulletManager.names[1].
        assertEquals("Map 1", BulletManager.names[1]);
        // step 1: an empty icon archive still builds the map choice
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, new byte[] {1, (byte) (GameCanvas.iconVersion + 1), 0, 1, 0}));

        // With mode 0, ShopUpdater opens the map grid unpaged, with a centre command for picking a
        // map.
        RoomScreen.mode = 0;
        new ShopUpdater().run();          // the room menu's first entry
        assertSame(ItemGridScreen.instance, GameCanvas.cScreen);
        assertFalse(ItemGridScreen.instance.paged);
        assertTrue(ItemGridScreen.instance.centerCommand != null);
    }

    @Test
    public void theLeadersContributionTypedAndErasedSendsNothingAndKeepsTheBox() throws Exception {
        java.util.Vector<PacketBuffer> sent = new java.util.Vector<>();
        PacketSender.getInstance().setConnection(sent::addElement);
        new OwnerOptionAction().run();                            // Góp xu: the number box
        GameCanvas.fromInput.inputField.setText(new String());    // typed and erased
        GameCanvas.fromInput.centerCommand.action.run();
        // An empty amount sends nothing and leaves the number box open for another try.
        assertTrue(sent.isEmpty());
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        PacketSender.getInstance().setConnection(p -> { });
    }
}
