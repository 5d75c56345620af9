/*
 * Runs longer game0 flows on shared static state: the character upgrade screen with its play and
 * buy commands, the login's server choice, main-menu tabs, links, inbox, room seats, kicks,
 * invites, options, shops, spin count and touch input. One static Vector, set as the connection in
 * setUp, collects every outgoing packet, so tests either read sent.lastElement() or clear it
 * first. Three helpers support the tests: receive turns boxed values into a server answer and
 * hands it to MessageHandler, keyAndTicks presses one key and advances a menu, and tap fakes one
 * touch for a single update. Many tests call GameCanvas.clean or build a new Director.instance so
 * that overlays and menus from one test don't reach the next.
 */
package game0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** game0's jobs mended after use from the program's start: upgrade screen, lists the reader hands on. */
public class Game0MendedJobsTest {
    /**
     * Shared by all tests and never replaced, so it keeps growing; checks read its last element or
     * clear it first.
     */
    private static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::addElement);
        // Loads the main menu's labels; tests that build a Director load them again just before.
        Director.loadLabels(0);
    }

    @Test
    public void theCharactersTablesBuildTheUpgradeScreenThatOpensFromTheMenuSlidesAndGoesBack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Type 64 answer: no bullet values, one angle limit of 10, then two stat rows, each a
        // count of 10 followed by 10 zero bytes, one per character.
        out.writeByte(0);                          // no bullet values
        out.writeByte(1);
        out.writeShort(10);                        // one angle limit
        for (int t = 0; t < 2; t++) {              // two stat rows of 10 characters
            out.writeByte(10);
            out.write(new byte[10]);
        }
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 64, bytes.toByteArray()));
        Director.loadLabels(0);
        Director menu = new Director();
        // An empty equipment catalogue lets enter build the screen with nothing to list.
        HudPanel.glassList = new Vector();         // the equipment catalogue (step 4), empty
        UpgradeScreen.instance.enter(menu);
        assertSame(UpgradeScreen.instance, GameCanvas.cScreen);
        // right picks the next character, which the frames slide to the centre, where its stats show
        UpgradeScreen.selected = 2;
        GameCanvas.inputKey[6] = true;
        UpgradeScreen.instance.update();
        for (int frame = 0; frame < 20; frame++) {
            UpgradeScreen.instance.tick();
        }
        // Reads the private positions array and the private flag dirty by reflection; the flag
        // must be true once the slide has ended.
        java.lang.reflect.Field x = UpgradeScreen.class.getDeclaredField("positions");
        java.lang.reflect.Field settled = UpgradeScreen.class.getDeclaredField("dirty");
        x.setAccessible(true);
        settled.setAccessible(true);
        assertEquals(GameCanvas.wdith / 2, ((int[]) x.get(UpgradeScreen.instance))[3]);
        assertTrue(settled.getBoolean(UpgradeScreen.instance));
        // Dừng goes back to the menu
        UpgradeScreen.instance.rightCommand.action.run();
        // The right key returns to the exact Director passed to enter.
        assertSame(menu, GameCanvas.cScreen);
    }

    @Test
    public void anOwnedCharacterChosenInTheUpgradeScreenIsPlayedOnceTheServerAnswers() throws Exception {
        // Zero rates for all 10 characters and a new screen keep out whatever rates an earlier
        // answer set.
        UpgradeScreen.baseRates = UpgradeScreen.bonusRates = new byte[10];
        UpgradeScreen.instance = new UpgradeScreen();
        Director menu = new Director();
        HudPanel.glassList = new Vector();
        UpgradeScreen.instance.enter(menu);
        UpgradeScreen.selected = 2;
        // 1 in locked marks character 2 as owned, so updateCommands gives the centre key the play
        // request instead of a purchase.
        UpgradeScreen.locked[2] = 1;               // owned
        UpgradeScreen.instance.updateCommands();
        UpgradeScreen.instance.centerCommand.action.run();   // Xác nhận: waits for 69 [2]
        assertEquals(69, sent.lastElement().type);
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
        TerrainMidlet.myInfo.id = 1;
        // The answer's int 1 matches own id 1, so character 2 becomes myInfo.slot, the waiting
        // dialog closes and the menu passed to enter returns.
        receive(69, 1, (byte) 2);
        assertEquals(2, TerrainMidlet.myInfo.slot);
        assertSame(null, GameCanvas.inputSystem);
        assertSame(menu, GameCanvas.cScreen);
    }

    @Test
    public void aCharacterNotOwnedIsBoughtWithXuAfterAPromptNamingItAndItsPrice() throws Exception {
        // A full login answer (type 3) with 5000 xu and zero-filled blocks sets up the player
        // before the purchase.
        receive(3, 1, 5000L, 100L, (byte) 0, (short) 0, (byte) 0, new byte[110], new byte[36 * 12],
                (byte) 0, (short) 5, (short) 20, new byte[30], "notice", "hotline", "site");
        UpgradeScreen.baseRates = UpgradeScreen.bonusRates = new byte[10];
        UpgradeScreen.instance = new UpgradeScreen();
        UpgradeScreen.selected = 3;
        // Character 3 is chosen and not marked owned, so the centre key offers the two currency
        // purchases.
        UpgradeScreen.instance.enter(new Director());
        UpgradeScreen.instance.centerCommand.action.run();   // Xác nhận: the xu buy and the lượng buy
        Command xu = (Command) GameCanvas.optionMenu.entries.elementAt(0);
        assertEquals(Strings.firstCurrencyBuyLabel(), xu.label);
        xu.action.run();
        assertEquals("Bạn có muốn mua " + RoomScreen.characterNames[3] + " 5000 xu không?",
                String.join(" ", GameCanvas.dialogScreen.lines));
        GameCanvas.dialogScreen.leftCommand.action.run();   // yes
        // Confirming sends request 74 with payload 0, 0.
        assertArrayEquals(new byte[] {0, 0}, sent.lastElement().toByteArray());
        assertEquals(74, sent.lastElement().type);
        receive(74, (byte) 0);                              // bought: the first past the three owned
        assertEquals(1, UpgradeScreen.locked[3]);
        // After the purchase the centre command is replaced, and it is now a ShowWaitingAction.
        assertTrue(UpgradeScreen.instance.centerCommand.action instanceof ShowWaitingAction);
        // Clears the canvas's open dialogs and menus so they don't carry into later tests.
        GameCanvas.clean();
    }

    @Test
    public void theUpgradeScreensBuyPromptSpacesTheLuongItShows() {
        // Gold 100 must appear with a space on each side right after the trimmed prefix.
        TerrainMidlet.myInfo.gold = 100;
        new ConfirmPurchaseAction().run();
        assertTrue(String.join(" ", GameCanvas.dialogScreen.lines).startsWith(Strings.confirmPrefix().trim() + " 100 "));
    }

    /**
     * The boxed type of each value picks the write: Byte takes one byte, Short two, Integer four,
     * Long eight, Boolean one, byte[] is written raw, and anything else goes out as a UTF string.
     * So receive(69, 1, (byte) 2) sends 0, 0, 0, 1, 2. Plain int literals box to Integer, so
     * narrower fields need a (byte) or (short) cast, and a value of any other type fails the
     * String cast.
     */
    private static void receive(int type, Object... items) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (Object o : items) {
            if (o instanceof Byte) out.writeByte((Byte) o);
            else if (o instanceof Short) out.writeShort((Short) o);
            else if (o instanceof Integer) out.writeInt((Integer) o);
            else if (o instanceof Long) out.writeLong((Long) o);
            else if (o instanceof Boolean) out.writeBoolean((Boolean) o);
            else if (o instanceof byte[]) out.write((byte[]) o);
            else out.writeUTF((String) o);
        }
        MessageHandler.instance.onPacket(new PacketBuffer((byte) type, bytes.toByteArray()));
    }

    /**
     * Presses one key, lets update consume it, then advances the menu by the given number of
     * ticks; with 0 ticks only the selection moves.
     */
    private static void keyAndTicks(Director menu, int key, int ticks) {
        GameCanvas.inputKey[key] = true;
        menu.update();
        for (int i = 0; i < ticks; i++) {
            menu.tick();
        }
    }

    @Test
    public void syncOnTheServerChoiceGoesBackToTheLoginForm() {
        LoginScreen login = LoginScreen.instance;
        // From state 3 the sync action must return the form to state 2 and give the centre key
        // back to the name field's command.
        login.screenState = 3;
        new SyncStateAction(new GameStarter(new ValidateNameAction(login))).run();
        assertEquals(2, login.screenState);
        assertSame(login.userField.command, login.centerCommand);
    }

    @Test
    public void insideATabTheCentreKeyGoesBackToTheTabs() {
        Director.loadLabels(0);
        Director menu = new Director();
        // Key 12 plus 8 ticks enters the first tab, where the centre command is a SelectHandler;
        // running it and ticking 8 more frames returns to the tabs, whose centre command is
        // ShowOptionsAction.
        keyAndTicks(menu, 12, 8);                   // into the first tab
        assertTrue(menu.centerCommand.action instanceof SelectHandler);
        menu.centerCommand.action.run();
        for (int i = 0; i < 8; i++) {
            menu.tick();
        }
        assertTrue(menu.centerCommand.action instanceof ShowOptionsAction);
    }

    @Test
    public void ownAchievementsAskForThePlayersOwnId() {
        TerrainMidlet.myInfo.id = 7;
        Director.loadLabels(0);
        Director menu = new Director();
        for (int i = 0; i < 4; i++) {
            keyAndTicks(menu, 8, 0);                // down to Tiện ích
        }
        keyAndTicks(menu, 12, 8);
        for (int i = 0; i < 4; i++) {
            keyAndTicks(menu, 8, 0);                // down to BẢN THÂN
        }
        sent.clear();
        // Entering BẢN THÂN sends 34 with the own id 7 as a four-byte int.
        keyAndTicks(menu, 12, 8);
        assertEquals(34, sent.lastElement().type);
        assertArrayEquals(new byte[] {0, 0, 0, 7}, sent.lastElement().toByteArray());
    }

    @Test
    public void theLinksPanelsHomePageAsksBeforeOpeningTheLink() throws Exception {
        Director.instance = new Director();
        // Type 122 answer: a byte and three strings. It opens GiftCodeScreen.instance over the new
        // main menu.
        receive(122, (byte) 0, "2", "Trang chủ", "http://example.com");
        GiftCodeScreen links = GiftCodeScreen.instance;
        assertEquals("Chọn", links.leftCommand.label);
        // Choosing the entry first opens a dialog titled by Strings.inputTitle, before any link is
        // opened.
        links.leftCommand.action.run();
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
        assertEquals(Strings.inputTitle(), String.join(" ", GameCanvas.dialogScreen.lines));
        GameCanvas.clean();
        links.rightCommand.action.run();            // Đóng: back to the main menu
        assertSame(Director.instance, GameCanvas.cScreen);
    }

    @Test
    public void theReaderHandsOnTheListEntriesInvitationsAndJoinResults() throws Exception {
        InboxScreen.instance.items.removeAllElements();
        // Type 5 with id 0, a title and a body adds one inbox entry.
        receive(5, 0, "Quà", "Nhận 100 xu");
        assertEquals("Quà", ((InboxEntry) InboxScreen.instance.items.elementAt(0)).name);
        new OpenMessageAction(InboxScreen.instance).run();         // the entry, then its reply: 5 [id, text]
        GameCanvas.dialogScreen.leftCommand.action.run();
        assertTrue(engine.HeadlessGdx.drawn(GameCanvas.fromInput::paint).contains("Trả lời Quà:"));
        GameCanvas.fromInput.inputField.setText("ok");
        GameCanvas.fromInput.centerCommand.action.run();
        // The reply payload is the entry id 0 as an int, then "ok" as UTF with its two-byte length
        // 0, 2.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 0, 2, 'o', 'k'}, sent.lastElement().toByteArray());
        // Type 32 with byte 2 shows the text of Strings.getResultAlt.
        receive(32, (byte) 2);
        assertEquals(Strings.getResultAlt(), String.join(" ", GameCanvas.dialogScreen.lines));
        // Type 86 shows only its message in the dialog; the link and the byte don't appear in it.
        receive(86, "Mời vào trang", "http://example.com", (byte) 0);
        assertEquals("Mời vào trang", String.join(" ", GameCanvas.dialogScreen.lines));
        GameCanvas.clean();
    }

    @Test
    public void theMapAnswerSetsTheRoomsMapAndReadyIsRefusedBelowTheBet() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        TerrainMidlet.myInfo.coins = 50;
        // Room answer (type 8): two ints and two bytes, then for each seat an id, a short, name,
        // coins, level, a byte, five shorts and two flags. Seat 0 is Bot with 1000 and seat 1 is
        // the player with id 1. With 50 coins against the room's 100, ReadyAction refuses and
        // sends nothing.
        receive(8, 2, 100, (byte) 0, (byte) 0,
                2, (short) 0, "Bot", 1000L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, true, false,
                1, (short) 0, "me", 50L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false);
        RoomScreen room = RoomScreen.instance;
        assertEquals(1000L, ((PlayerInfo) room.players.elementAt(0)).coins);   // a seat's xu (the bau cua table's)
        // Type 75 with byte 1 sets the map index and keeps the room on screen.
        receive(75, (byte) 1);
        assertEquals(1, RoomScreen.mapIndex);
        assertSame(room, GameCanvas.cScreen);
        sent.clear();
        new ReadyAction(room).run();
        assertEquals(Strings.notEnoughCoinsText(), String.join(" ", GameCanvas.dialogScreen.lines));
        assertTrue(sent.isEmpty());
        // the item panel: an arrow highlights slot 1, its right key ("Chọn") opens the item menu,
        // an arrow more highlights item 2 and the key again puts it in the slot; the ready sends it
        Vector items = new Vector();
        // 36 item icons fill the item menu, so the item indices picked below exist.
        for (int i = 0; i < 36; i++) items.addElement(new ItemIcon((byte) i, 0, 0, 0));
        SpinScreen.setItems(items);
        GameCanvas.inputKey[6] = true;
        room.update();
        room.update();                                        // the arrow is taken: slot 1 stays
        new VoteAction(room).run();
        for (int i = 0; i < 2; i++) {
            GameCanvas.inputKey[6] = true;
            room.update();
        }
        new VoteAction(room).run();
        TerrainMidlet.myInfo.coins = 1000;
        // At 1000 coins ready goes through, and the packet it sends is the first one since the
        // clear.
        new ReadyAction(room).run();
        assertEquals(68, sent.firstElement().type);
        // The ready request's second byte is the chosen item, 2.
        assertEquals(2, sent.firstElement().toByteArray()[1]);
        // Type 16 marks player id 1 ready; that player sits at index 1.
        receive(16, 1, true);
        assertTrue(((PlayerInfo) room.players.elementAt(1)).ready);
        GameCanvas.clean();
    }

    @Test
    public void theOwnersKickEmptiesTheKickedPlayersSeatAndTellsThem() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        receive(8, 2, 0, (byte) 0, (byte) 0,
                2, (short) 0, "Bot", 1000L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, true, false,
                1, (short) 0, "me", 50L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false);
        // Type 11 with the kicked id 1 and a message sets that seat's id to -1 and shows the
        // message.
        receive(11, 1, "Bạn bị đuổi khỏi phòng");
        assertEquals(-1, ((PlayerInfo) RoomScreen.instance.players.elementAt(1)).id);
        assertEquals("Bạn bị đuổi khỏi phòng", String.join(" ", GameCanvas.dialogScreen.lines));
        GameCanvas.clean();
    }

    @Test
    public void theRoomMenusPlayersKickAndFriendInviteEntriesAskTheServerForTheChosenOne() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        receive(8, 1, 0, (byte) 0, (byte) 0,
                1, (short) 0, "me", 50L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false,
                2, (short) 0, "Bot", 1000L, 9L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false);
        RoomScreen room = RoomScreen.instance;
        new ShowRankAction(new PlayerMenuAction(room)).run();      // "Người chơi" > Bot: its profile
        ((Command) GameCanvas.optionMenu.entries.elementAt(0)).action.run();
        assertEquals(34, sent.lastElement().type);
        // The profile request carries Bot's id 2 as an int.
        assertArrayEquals(new byte[] {0, 0, 0, 2}, sent.lastElement().toByteArray());
        // The profile answer for id 2 opens the achievement screen.
        receive(34, 2, "Tân binh", 3000L, 9L, (byte) 0, 0L, 0, 0, 0, "");
        assertSame(AchievementScreen.instance, GameCanvas.cScreen);
        AchievementScreen.instance.leftCommand.action.run();      // the profile's back key: the room again
        assertSame(room, GameCanvas.cScreen);
        new KickListAction(new PlayerMenuAction(room)).run();         // "Kick.." > Bot
        ((Command) GameCanvas.optionMenu.entries.elementAt(0)).action.run();
        assertEquals(11, sent.lastElement().type);
        assertArrayEquals(new byte[] {0, 0, 0, 2}, sent.lastElement().toByteArray());

        RoomScreen.getBanButton(room).action.run();                // "Mời bạn bè": 78 [true, -1]
        // true is written as 1 and -1 as four 0xFF bytes, read back signed as -1.
        assertArrayEquals(new byte[] {1, -1, -1, -1, -1}, sent.lastElement().toByteArray());
        // Type 78 answer: a flag, a byte, then name, id 3, character 2, money, level 4, a byte and
        // five shorts.
        receive(78, true, (byte) 1, "Bot Three", 3, (byte) 2, 100L, 4L, (byte) 10, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
        PlayerListScreen friends = PlayerListScreen.instance;
        assertSame(friends, GameCanvas.cScreen);
        assertEquals(4, ((PlayerInfo) friends.items.elementAt(0)).level);
        assertEquals("ELECTICIAN", PlayerInfo.typeNames[((PlayerInfo) friends.items.elementAt(0)).type]);  // the row's name
        assertEquals("Danh sách", Strings.headerSubtitle());       // the list's subtitle names no items
        assertEquals("Mời", friends.centerCommand.label);
        friends.centerCommand.action.run();                        // invites Bot Three: 78 [false, 3]
        // false is written as 0, then id 3 as a four-byte int.
        assertArrayEquals(new byte[] {0, 0, 0, 0, 3}, sent.lastElement().toByteArray());
        GameCanvas.clean();
        friends.rightCommand.action.run();
        assertSame(room, GameCanvas.cScreen);
        receive(29, 2, "Bot", 1000L, (byte) 0, (short) 0, (byte) 1, 9L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0);
        friends.leftCommand.action.run();                          // the friends over the room: Menu offers the message
        assertSame(friends.cmdClose, GameCanvas.optionMenu.entries.elementAt(0));
        GameCanvas.clean();
    }

    @Test
    public void theRoomsLeaveGoesBackToTheMainMenu() throws Exception {
        Director.instance = new Director();
        TerrainMidlet.myInfo.id = 1;
        receive(8, 1, 0, (byte) 0, (byte) 0,
                1, (short) 0, "me", 50L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false);
        ListScreen.items = null;
        Command leave = RoomScreen.getShopButton(RoomScreen.instance);   // the right key and the menu's last entry
        assertEquals(Strings.quitLabel(), leave.label);
        leave.action.run();
        // Leaving sends 15 and shows Director.instance again.
        assertEquals(15, sent.lastElement().type);
        assertSame(Director.instance, GameCanvas.cScreen);
    }

    @Test
    public void theRoomOptionsApplyAndKeepTheGameSpeedAndTheFrameLimit() {
        // DefaultInputHandler reads 7 from the shared input field, applies it as
        // TerrainMidlet.Speed and stores it under "speed".
        GameCanvas.fromInput.inputField.setText("7");
        new DefaultInputHandler().run();
        assertEquals(7, TerrainMidlet.Speed);
        assertEquals(7, GameUtil.loadByte("speed"));
        // The frame-limit box takes 300 into Gunner.maxSteps.
        new OpenFrameMaxInputAction().run();
        GameCanvas.fromInput.inputField.setText("300");
        GameCanvas.fromInput.centerCommand.action.run();
        assertEquals(300, Gunner.maxSteps);
    }

    @Test
    public void theShopsTabsOpenTheirScreensFromTheAnswers() throws Exception {
        Director.instance = new Director();
        // Shop answer type -3 with kind 0: one item priced 500 opens ItemShopScreen.
        receive(-3, (byte) 0, 1L, "Bình máu", "Hồi máu", 500, -1, (byte) 0, (byte) 0);
        assertSame(ItemShopScreen.instance, GameCanvas.cScreen);
        assertEquals(500, ItemShopScreen.instance.getSelectedItem().primaryPrice);
        // Kind 3 carries a score of 120 before its item and opens EventShopScreen.instance5.
        receive(-3, (byte) 3, 120, 10L, "Hộp quà", "Mở ra quà", 50, 0, (byte) 0, (byte) 0);
        assertSame(EventShopScreen.instance5, GameCanvas.cScreen);
        assertEquals(120, EventShopScreen.instance5.score);
        // One update and one tick must run on the shop that was just opened.
        EventShopScreen.instance5.update();
        EventShopScreen.instance5.tick();
        // Type -12 opens the level list; its item costs 10, which the paint must show as a line
        // starting "Giá: 10 xu".
        receive(-12, (byte) 1, (byte) 1, "Nạp thẻ", 10, 20, (byte) 0, (byte) 0);
        assertSame(LevelListScreen.instance, GameCanvas.cScreen);
        GameCanvas.inputKey[12] = true;             // its soft key is taken, not left held
        GameCanvas.inputKey[8] = true;
        LevelListScreen.instance.update();
        assertEquals(false, GameCanvas.inputKey[12]);
        assertEquals("Nạp thẻ", LevelListScreen.instance.selectedLevel().name);
        assertTrue(engine.HeadlessGdx.drawn(LevelListScreen.instance::paint).stream().anyMatch(t -> t.startsWith("Giá: 10 xu")));
        Director.loadLabels(0);                      // the -12 entry is not named as SU KIEN, the event shop
        assertEquals("Bản đồ", Director.menuLabels[1][3]);
        assertTrue(engine.HeadlessGdx.drawn(LevelListScreen.instance::paint).contains("Bản đồ"));
    }

    @Test
    public void aSpinCountOutOfRangeLeavesItsNoticeOnScreen() {
        // 500 is outside 1 to 100, so the notice dialog becomes the input overlay and stays there.
        GameCanvas.fromInput.inputField.setText("500");
        new SpinCountInputTask(null).run();
        assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
        assertEquals("Vui lòng nhập từ 1 đến 100", String.join(" ", GameCanvas.dialogScreen.lines));
        GameCanvas.clean();
    }

    @Test
    public void theGraphicsChoiceHasItsArrowsAndTheBattleItsArt() {
        // The art used by the room and the battle screen must be loaded after setup.
        assertNotNull(RoomScreen.tileIcons[3]);
        assertNotNull(GameScreen.itemIcons);
    }

    @Test
    public void anEmptyEventShopOpensWithNoItem() throws Exception {
        Director.instance = new Director();
        // Kind 3 followed by an int 0 and nothing else still opens the event shop, and a frame
        // must run on it.
        receive(-3, (byte) 3, 0);
        assertSame(EventShopScreen.instance5, GameCanvas.cScreen);
        EventShopScreen.instance5.update();
        EventShopScreen.instance5.tick();
    }

    @Test
    public void theEventShopsExchangeLeftEmptyAsksForTheDefaultAmount() throws Exception {
        Director.instance = new Director();
        receive(-3, (byte) 3, 120, 10L, "Hộp quà", "Mở ra quà", 50, 0, (byte) 0, (byte) 0);
        EventShopScreen.instance5.leftCommand.action.run();          // Đổi: the amount box
        GameCanvas.fromInput.inputField.setText(new String());       // typed and erased
        sent.clear();
        // An empty amount still sends exactly one request, of type (byte) 253, which is -3 (253 -
        // 256), and closes the box.
        GameCanvas.fromInput.centerCommand.action.run();
        assertEquals(1, sent.size());
        assertEquals((byte) 253, sent.lastElement().type);
        assertSame(null, GameCanvas.inputSystem);
    }

    @Test
    public void anEmptyShopOrQuestListOpensAndAShorterMapListKeepsARowItHas() throws Exception {
        Director.instance = new Director();
        // Kind 0 with no item bytes leaves no left command, yet the right key still finishes the
        // shop.
        receive(-3, (byte) 0);                                        // the shop sends no item
        ItemShopScreen shop = ItemShopScreen.instance;
        assertSame(shop, GameCanvas.cScreen);
        assertSame(null, shop.leftCommand);                          // nothing to buy
        shop.rightCommand.action.run();                              // its close key still closes it
        assertTrue(shop.finished);
        // Type -23 with no bytes still opens the quest list.
        receive(-23);                                                // no quest
        assertSame(MissionListScreen.instance, GameCanvas.cScreen);
        // Two levels, A and B; key 8 moves the choice to B. A later one-level list must then
        // select A, not keep index 1.
        receive(-12, (byte) 2, (byte) 1, "A", 10, 20, (byte) 0, (byte) 0, (byte) 2, "B", 10, 20, (byte) 0, (byte) 0);
        GameCanvas.inputKey[8] = true;
        LevelListScreen.instance.update();                          // B chosen, then a list of A alone
        receive(-12, (byte) 1, (byte) 1, "A", 10, 20, (byte) 0, (byte) 0);
        assertEquals("A", LevelListScreen.instance.selectedLevel().name);
        GameCanvas.clean();
    }

    @Test
    public void tapsBelowTheRoomsItemSlotsAndAPopupMenusRowsPickNoSlotOrRowPastThem() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        receive(8, 1, 0, (byte) 0, (byte) 0,
                1, (short) 0, "me", 50L, 1L, (byte) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, false, false);
        RoomScreen room = RoomScreen.instance;
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) items.addElement(new ItemIcon((byte) i, 0, 0, 0));
        SpinScreen.setItems(items);                                   // the item menu's 36 items
        tap(room, 200, 270);                                          // the slot strip opens the panel
        tap(room, 60, 215);                                           // below its second row
        new VoteAction(room).run();                                   // Chọn opens the item menu,
        new VoteAction(room).run();                                   // and again puts its item in the slot
        // The slot cursor stops at 4 after the tap below the panel's second row and the two
        // VoteActions.
        assertEquals(4, RoomScreen.getCursor(room));
        OptionMenu menu = GameCanvas.optionMenu;
        Vector entries = new Vector();
        entries.addElement(new Command("A", new NoopAction()));
        menu.show(entries, 0);
        menu.panelTop = menu.panelBottom;                            // where the frame's tick slides it
        for (int i = 0; i < 2; i++) {                                 // twice on the panel's bottom edge
            GameCanvas.onClick = true;
            GameCanvas.touchX = menu.panelX + 5;
            // A tap at panelBottom + panelHeight lies just past the single row, so selected must
            // stay 0 and the menu must stay open.
            GameCanvas.touchStartY = GameCanvas.yTouch = menu.panelBottom + menu.panelHeight;
            menu.handleInput();
        }
        assertEquals(0, menu.selected);
        assertTrue(menu.active);
        menu.active = false;
        GameCanvas.clean();
    }

    /**
     * Sets a click at (x, y) as both the start and the current touch, runs one update, then
     * releases it so later updates see no tap.
     */
    private static void tap(Screen screen, int x, int y) {
        GameCanvas.onClick = true;
        GameCanvas.touchX = x;
        GameCanvas.touchStartY = GameCanvas.yTouch = y;
        screen.update();
        GameCanvas.onClick = false;
    }
}
