/*
 * Exercises the main menu's screens through MessageDispatcher answers and simulated keys, checking
 * which screen GameCanvas.cScreen holds and what is sent. The tests share static state: setUp
 * reuses RoomsJobTest.setUp and builds EventMenuScreen once, and showTheMenu re-shows it before
 * every test so each one starts from the menu. A test writes a payload into the shared out stream,
 * and receive() dispatches it and empties the buffer. sentMessages() swaps in a Connection that
 * collects outgoing messages in a Vector. Keys are pressed through the static GameCanvas.inputKey
 * array and the current screen's handleInput, and frames() ticks the screen so its slides finish.
 */
package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's panels and the screens its entries open from the server's answers, each left
 * again by its own key: mail, achievements, the clan, the character carousel, the special items,
 * the events list, the bau cua history, the equipment's save and the purchases.
 */
public class MenuJobsTest {

    /**
     * Shared by every test. Only receive() empties it, so a payload written without a receive
     * would be prefixed to the next one.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private final MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());

    @BeforeClass
    public static void setUp() {
        RoomsJobTest.setUp(); // the screens, and the shop's items as the login answer gives them
        assets.ResourcePaths.rmsDir = "target/test-rms-game4";
        // The labels are built before the screen, which the constructor order here requires.
        EventMenuScreen.initMenuLabels(0);
        EventMenuScreen.instance = new EventMenuScreen();
    }

    @Before
    public void showTheMenu() {
        // Earlier tests leave other screens current, so the menu is shown again before each one.
        EventMenuScreen.instance.onShow();
    }

    /** Every message sent from now on. */
    private static Vector sentMessages() {
        // Each call replaces the connection. Messages sent before the call go to the previous
        // collector, and this Vector fills only as later sends happen.
        final Vector sent = new Vector();
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent.addElement(message);
            }
        });
        return sent;
    }

    private void receive(int command) {
        dispatcher.onMessage(new ByteStreamBuffer((byte) command, bytes.toByteArray()));
        // Emptied after dispatch, so the next payload starts from zero bytes.
        bytes.reset();
    }

    private static void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Ticks whatever screen is current at each step, so a screen reached partway through
            // receives the remaining ticks.
            GameCanvas.cScreen.tick();
        }
    }

    private static void rightKey() {
        // Key 13 is held for exactly one handleInput call and then released, so it does not stay
        // pressed for later frames.
        GameCanvas.inputKey[13] = true;
        GameCanvas.cScreen.handleInput();
        GameCanvas.inputKey[13] = false;
    }

    @Test
    public void aSubMenusCentreKeyStepsBackToTheMainMenu() {
        EventMenuScreen menu = EventMenuScreen.instance;
        // Ten ticks let the menu settle before the key is read.
        frames(10);
        // The left soft key opens "Chơi"; its centre key goes back to the main list.
        GameCanvas.inputKey[12] = true;
        menu.handleInput();
        frames(10);
        assertEquals(Strings.subMenuCommandLabel(), menu.centerCommand.label);
        // The centre command's action is run directly instead of through a key.
        menu.centerCommand.action.run();
        frames(10);
        assertEquals(Strings.mainMenuCommandLabel(), menu.centerCommand.label);
    }

    @Test
    public void thePlayModesLastRowIsAModeAndAsksTheServerForIt() {
        EventMenuScreen menu = EventMenuScreen.instance;
        Vector sent = sentMessages();
        // "Chơi" > "Chơi ngay" opens the play modes; up wraps to the last row, which sends 28 [5].
        for (int key : new int[] {12, 12, 2, 12}) {
            frames(10);
            // Each key is held for one handleInput call and released, with ten ticks before it.
            GameCanvas.inputKey[key] = true;
            menu.handleInput();
            GameCanvas.inputKey[key] = false;
        }
        frames(10);
        // Back to the main list for the other tests.
        for (int level = 0; level < 2; level++) {
            menu.centerCommand.action.run();
            frames(10);
        }
        // The last row of the play modes must hold a mode, not the back label.
        assertNotEquals(Strings.backLabel(), EventMenuScreen.menuLabels[6][6]);
        assertEquals(28, ((ByteStreamBuffer) sent.elementAt(0)).type);
        // The mode row sends 28 with the single payload byte 5.
        assertArrayEquals(new byte[] {5}, ((ByteStreamBuffer) sent.elementAt(0)).toByteArray());
    }

    @Test
    public void aMailFromTheServerIsAddedToTheMailListAndItsRequestAnswered() throws Exception {
        // The mail body is an int id followed by two UTF strings. Dispatched as 5, it becomes the
        // first element of MailListScreen's items.
        out.writeInt(4);
        out.writeUTF("Thư");
        out.writeUTF("Chào mừng");
        receive(5);
        ItemInfo mail = (ItemInfo) MailListScreen.instance.items.elementAt(0);
        assertEquals(4, mail.id);
        assertEquals("Thư", mail.name);
        assertEquals("Chào mừng", mail.description);
        // Menu > "Gửi yêu cầu" sends 32 [4]; the answer 32 [0] says the request was accepted.
        Vector sent = sentMessages();
        MailListScreen.instance.selectedIndex = 0;
        new SendRequestAction(new MainMenuAction(MailListScreen.instance)).run();
        // The request carries the selected mail's id as a four-byte big-endian int, so id 4 gives
        // {0, 0, 0, 4}.
        assertArrayEquals(new byte[] {0, 0, 0, 4}, ((ByteStreamBuffer) sent.elementAt(0)).toByteArray());
        out.writeByte(0);
        receive(32);
        // The answer puts up the toast as the input system.
        assertSame(GameCanvas.toast, GameCanvas.inputSystem);
        assertTrue(String.join(" ", GameCanvas.toast.getLines()).startsWith("Yêu cầu đã"));
        // Clears the toast so it does not capture input in later tests.
        GameCanvas.clean();
    }

    @Test
    public void theAchievementsOpenWithTheServersFiguresAndGoBack() throws Exception {
        // With the own id set to 1, a profile carrying id 1 counts as the player's own.
        TerrainMidlet.myInfo.id = 1;
        out.writeInt(1);
        // The body is: int id, UTF title, long 12000 (goldEarned), long 3 (the own level), byte
        // 40, long 2000, int 7, int 12 (losses).
        out.writeUTF("Tân binh");
        out.writeLong(12000L);
        out.writeLong(3L);
        out.writeByte(40);
        out.writeLong(2000L);
        out.writeInt(7);
        out.writeInt(12);
        receive(34);
        StatsScreen stats = StatsScreen.instance;
        assertSame(stats, GameCanvas.cScreen);
        assertEquals("Tân binh", stats.title);
        assertEquals(12000L, stats.goldEarned);
        assertEquals(3L, TerrainMidlet.myInfo.level);
        assertEquals(12, stats.losses);
        rightKey();
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
        // Another player's profile (Bot, id 2, level 9) leaves the own level as it was.
        out.writeInt(2);
        out.writeUTF("Bot");
        // Eight zero bytes take the place of the first long. After the long 9, the 17 zero bytes
        // cover the byte, long, int and int (1 + 8 + 4 + 4).
        out.write(new byte[8]);
        out.writeLong(9L);
        out.write(new byte[17]);
        receive(34);
        // For a profile with a different id, the second long lands in totalExp and the own level
        // stays 3.
        assertEquals(9L, stats.totalExp);
        assertEquals(3L, TerrainMidlet.myInfo.level);
    }

    @Test
    public void theClanAnswerOpensTheClanScreen() throws Exception {
        Vector sent = sentMessages();
        // The clan body starts with byte id 5 and the name. maxCount comes out as 10, the second
        // of the six bytes at 301.
        out.writeByte(5);
        out.writeUTF("Sấm Sét");
        out.writeInt(1200);
        out.writeInt(800);
        out.write(new byte[] {4, 10, 1, 20, 3, 40});
        out.writeInt(30);
        out.writeInt(100);
        out.writeUTF("Thủ lĩnh");
        // The int 1 is followed by exactly one byte, label and int, which land in labels[0] and
        // durations[0].
        out.writeInt(1);
        out.writeByte(1);
        out.writeUTF("Đấu biệt đội");
        out.writeInt(3600);
        receive(117);
        MenuScreen clan = MenuScreen.activeInstance;
        assertSame(clan, GameCanvas.cScreen);
        assertEquals("Sấm Sét", clan.level.name);
        assertEquals(10, clan.level.maxCount);
        assertEquals("Đấu biệt đội", clan.level.labels[0]);
        assertEquals(3600, clan.level.durations[0]);
        // The screen asks for the clan's icon.
        assertEquals(115, ((ByteStreamBuffer) sent.elementAt(0)).type);
        // Its Menu's "Thành viên" asks for the members (118 [page 0, clan 5]), listed over the clan.
        clan.leftCommand.action.execute();
        Command members = (Command) GameCanvas.listMenu.items.elementAt(1);
        assertEquals("Thành viên", members.label);
        members.action.execute();
        ByteStreamBuffer ask = (ByteStreamBuffer) sent.lastElement();
        assertEquals(118, ask.type);
        assertArrayEquals(new byte[] {0, 0, 5}, ask.toByteArray());
        // The member body is read into a PlayerInfo: the name "Bot", count 30 from the int at 334,
        // and detailB from the last UTF.
        out.writeByte(0);
        out.writeUTF("Sấm Sét");
        out.writeInt(2);
        out.writeUTF("Bot");
        out.writeInt(1000);
        out.write(new byte[] {1, 1});
        out.writeLong(2);
        out.write(new byte[] {10, 0});
        out.writeInt(30);
        out.write(new byte[10]);
        out.writeUTF("Thành viên");
        out.writeUTF("Xin chào");
        receive(118);
        assertSame(ItemListScreen.instance, GameCanvas.cScreen);
        PlayerInfo bot = (PlayerInfo) ItemListScreen.instance.items.elementAt(0);
        assertEquals("Bot", bot.name);
        assertEquals(30, bot.count);
        assertEquals("Xin chào", bot.detailB);
        // The right key on the member list returns to the clan screen, not to the main menu.
        rightKey();
        assertSame(clan, GameCanvas.cScreen);
    }

    @Test
    public void theCharactersTablesBuildTheCarouselWhichSlidesAndGoesBack() throws Exception {
        for (int table = 0; table < 4; table++) {
            // Four tables, each a length byte followed by that many bytes. Table 1 is empty
            // (length 0) and the other three hold 1 to 10, which gives levelCosts its length of
            // 10.
            out.writeByte(table == 1 ? 0 : 10);
            if (table != 1) {
                out.write(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10});
            }
        }
        receive(64);
        assertEquals(10, CarouselScreen.levelCosts.length);
        // The menu is passed as the screen the carousel returns to, checked at 389.
        CarouselScreen.instance.onEnter(EventMenuScreen.instance);
        // right picks the next character, which the frames slide to the centre, where its stats show
        CarouselScreen.selectedIndex = 2;
        // Key 6 moves right from index 2. After 20 ticks, slot 3 sits at the screen's centre,
        // GameCanvas.wdith / 2.
        GameCanvas.inputKey[6] = true;
        CarouselScreen.instance.handleInput();
        for (int frame = 0; frame < 20; frame++) {
            CarouselScreen.instance.tick();
        }
        // Both fields are private, so they are read by reflection. The test expects scrolling to
        // be true after the 20 ticks.
        java.lang.reflect.Field x = CarouselScreen.class.getDeclaredField("xPositions");
        java.lang.reflect.Field settled = CarouselScreen.class.getDeclaredField("scrolling");
        x.setAccessible(true);
        settled.setAccessible(true);
        assertEquals(GameCanvas.wdith / 2, ((int[]) x.get(CarouselScreen.instance))[3]);
        assertTrue(settled.getBoolean(CarouselScreen.instance));
        // a locked character's buy asks first, and yes sends the buy of its slot (74)
        Vector sent = sentMessages();
        // A slot past slotCount, made locked and free, so the buy goes through the confirming
        // toast.
        CarouselScreen.selectedIndex = CarouselScreen.slotCount + 1;
        CarouselScreen.locked[CarouselScreen.selectedIndex] = 0;
        CarouselScreen.prices[CarouselScreen.selectedIndex] = 0;
        new BuyListener().run();
        String prompt = String.join(" ", GameCanvas.toast.getLines());
        assertTrue(prompt, prompt.contains(BattleMenu.characterNames[CarouselScreen.selectedIndex]));
        // The toast's left command is the yes answer, and it sends the buy as message 74.
        GameCanvas.toast.leftCommand.action.run();
        ByteStreamBuffer buy = (ByteStreamBuffer) sent.lastElement();
        assertEquals(74, buy.type);
        // its upgrade asks at the upgrade's price
        CarouselScreen.upgrades[CarouselScreen.selectedIndex] = 1234;
        new UpgradeListener().run();
        prompt = String.join(" ", GameCanvas.toast.getLines());
        // The upgrade prompt shows the price followed by the coin unit, for example "1234" plus
        // Strings.coinUnit().
        assertTrue(prompt, prompt.contains("1234" + Strings.coinUnit()));
        // The toast is still up, but rightKey goes to cScreen, so it is the carousel that closes
        // back to the menu.
        rightKey();
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theSpecialItemsListGoesBackOnItsCentreKey() throws Exception {
        out.writeByte(1);
        out.writeByte(1);
        out.writeUTF("Đá nâng cấp");
        out.writeInt(500);
        out.writeInt(-1);
        out.writeByte(1);
        out.writeByte(10);
        // Dispatched as -12, the single entry opens LevelSelectScreen.
        receive(-12);
        assertSame(LevelSelectScreen.instance, GameCanvas.cScreen);
        // Key 5 is the centre key here, and it leaves the list for the menu.
        GameCanvas.inputKey[5] = true;
        GameCanvas.cScreen.handleInput();
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theEventsListClosesOnItsRightKey() throws Exception {
        // A leading byte 0, then one row of three strings.
        out.writeByte(0);
        out.writeUTF("1");
        out.writeUTF("Nhập giftcode");
        out.writeUTF("napthe: giftcode");
        receive(122);
        assertSame(EventListScreen.instance, GameCanvas.cScreen);
        rightKey();
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void theBauCuaHistoryOpensOverTheTableAndItsKeyReturns() {
        BaucuaTable table = new BaucuaTable();
        // The history opens with the table as its return screen, and the right key goes back to
        // that same table.
        new ExportStatsAction(table).run();
        assertSame(HistoryScreen.instance, GameCanvas.cScreen);
        rightKey();
        assertSame(table, GameCanvas.cScreen);
    }

    @Test
    public void theSavedEquipmentClosesTheWaitAndShowsTheMenu() {
        GameCanvas.sendDialogWating(Strings.waitingText());
        // The answer 102 [0] closes the waiting dialog and makes the menu current again.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 102, new byte[] {0}));
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void anItemBoughtIsAddedToTheEquipmentOwned() throws Exception {
        // The equipment owned is built by hand as one ItemList holding one GlassGroup with one
        // ItemData. The bought item is expected to end up in EquipmentScreen.allItems.
        ItemList character = new ItemList((byte) 0);
        character.items = new Vector();
        GlassGroup group = new GlassGroup((byte) 0);
        group.items.addElement(new ItemData((short) 0, (byte) 0, new short[6], new short[6], new byte[6],
                new byte[6], new byte[6], new byte[6], (short) 0, (byte) 0));
        character.items.addElement(group);
        TerrainRenderer.glassList = new Vector();
        TerrainRenderer.glassList.addElement(character);
        out.writeByte(0);
        // Item id 13, read back as bought.id.
        out.writeInt(13);
        out.write(new byte[] {0, 0, 0, 0});
        out.writeUTF("Mũ chiến binh");
        out.write(new byte[] {0, 30, 2, 0, 0, 0});
        receive(104);
        ItemData bought = (ItemData) EquipmentScreen.allItems.elementAt(0);
        assertEquals(13, bought.id);
        assertEquals("Mũ chiến binh", bought.itemName);
    }

    @Test
    public void theItemShopBuysManyOfTheSelectedItemAndCloses() throws Exception {
        out.writeByte(0);
        out.writeLong(1L);
        out.writeUTF("Bom khói");
        out.writeUTF("Che tầm nhìn");
        out.writeInt(100);
        out.writeInt(-1);
        out.write(new byte[] {1, 0});
        // Dispatched as -3, this one-item body opens ItemShopScreen.
        receive(-3);
        ItemShopScreen shop = ItemShopScreen.instance;
        assertSame(shop, GameCanvas.cScreen);
        Vector sent = sentMessages();
        // The count is read from the input panel's text.
        GameCanvas.fromInput.itemList.setText("3");
        new BulkBuyConfirmAction(new BulkBuyAction(shop)).run();
        // -21: the item and the count.
        assertEquals(-21, ((ByteStreamBuffer) sent.elementAt(0)).type);
        // The sent body is the byte 1 followed by the typed count 3 as a four-byte big-endian int.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 3}, ((ByteStreamBuffer) sent.elementAt(0)).toByteArray());
        // Its close key slides it out and shows the menu again.
        new ShopCloseAction(shop).execute();
        // Six ticks let the shop slide out before the menu is checked.
        frames(6);
        assertSame(EventMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void twoTapsOnTheListMenusBottomEdgeBelowItsRowsRunNothing() {
        // Held in an array so the anonymous Action can set it.
        final boolean[] ran = new boolean[1];
        Vector commands = new Vector();
        commands.addElement(new Command("Một", new Action() {
            public void run() {
                ran[0] = true;
            }
        }));
        ListMenu menu = new ListMenu();
        menu.layout(commands, 0);
        menu.menuTop = menu.menuY; // as the game loop leaves it once the menu has slid in
        GameCanvas.touchX = menu.menuX + 10;
        // The tap lands one pixel above the menu's bottom edge, below its only row. Both xTouch
        // and yTouch get that same y value.
        GameCanvas.xTouch = GameCanvas.yTouch = menu.menuY + menu.menuHeight - 1;
        for (int tap = 0; tap < 2; tap++) {
            GameCanvas.onClick = true;
            menu.handleInput();
        }
        GameCanvas.onClick = false;
        // After two taps, the menu must still be active and the command must not have run.
        assertTrue(menu.active && !ran[0]);
    }

    @Test
    public void theSoundChosenOnTheFirstScreensIsSaved() {
        LoginMenuScreen screen = new LoginMenuScreen();
        LoginMenuScreen.soundVolume = 70;
        // The two chained actions write soundVolume under the "sound" key, where it is read back
        // as 70.
        new SoundConfigAction(new EnterModeAction(screen)).execute();
        assertEquals(70, GameUtil.loadFirstByte("sound"));
    }
}
