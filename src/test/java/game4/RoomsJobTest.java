/*
 * Tests of the room flow, from the room list (6) and a room's boards (7) to the waiting room (8)
 * and the battle (20). They also cover turns (24), chat (9), ready (16), kicks (11), the bầu cua
 * table (-98), profiles (34), friends (29, 78) and the map choice (75). Each test dispatches
 * server bodies built by the helpers waitingRoom, battleStart, profile and kick through a
 * MessageDispatcher over GameMessageHandler. It then drives the screen with GameCanvas.inputKey
 * presses or command actions and checks the screen, its fields and the last message caught by
 * sentMessages. TerrainMidlet.myInfo.id is set per test to decide whether this player owns the
 * room, since waitingRoom always names player 1 as owner.
 */
package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Rooms, a room's boards, the waiting room and the battle's start: the server's lists open their
 * screens, a room is chosen by its id, a board is joined, the owner starts the battle.
 */
public class RoomsJobTest {

    /**
     * Like the profile tests' setup, but it also loads the assets and hands RollScreen 36 shop
     * items with ids 0 to 35, which RollScreen.itemAt later looks up.
     */
    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        engine.Assets.getInstance().load();
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.toast = new Toast();
        GameCanvas.listMenu = new ListMenu();
        GameCanvas.createScreens();
        // The shop's items, as the login answer gives them.
        java.util.Vector items = new java.util.Vector();
        for (int i = 0; i < 36; i++) {
            // The three zero arguments give each item no stock; a test that needs an owned item
            // sets its x itself.
            items.addElement(new SpriteTile((byte) i, 0, 0, 0));
        }
        RollScreen.setItems(items);
    }

    @Test
    public void theRoomListGroupsRoomsByLevelAndAChosenRoomIsAskedFor() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Room 5 comes first in these bytes but ends in the last row, so the list is rebuilt in
        // level order with a header row per level.
        out.write(new byte[] {5, 1, 0, 0, 3, 0, 0, 1});
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 6, bytes.toByteArray()));

        ListScreen rooms = ListScreen.instance;
        assertSame(rooms, GameCanvas.cScreen);
        // A header row for level 0, room 3, a header for level 1, room 5.
        assertEquals(4, rooms.items.size());
        assertEquals(-1, ((MenuItem) rooms.items.elementAt(0)).headerLevel);
        assertEquals(3, ((MenuItem) rooms.items.elementAt(1)).headerLevel);
        assertEquals(5, ((MenuItem) rooms.items.elementAt(3)).headerLevel);
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        // Row 3 is room 5; the request for its boards (7) carries 5 as its first byte and sets
        // BattleMenu.gameMode to 1.
        rooms.selected = 3;
        // The left soft key asks for the selected room's boards.
        GameCanvas.inputKey[12] = true;
        rooms.handleInput();
        assertEquals(7, sent[0].type);
        assertEquals(5, sent[0].toByteArray()[0]);
        assertEquals(1, BattleMenu.gameMode);
    }

    @Test
    public void aRoomsBoardsOpenTheBoardList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first byte, 3, is the room; it becomes itemIndex and, once a board is joined,
        // BattleMenu.playerLevel.
        out.writeByte(3);
        out.writeByte(1);
        out.writeByte(2);
        out.writeByte(4);
        out.writeBoolean(true);
        out.writeInt(1000);
        out.writeBoolean(false);
        out.writeUTF("Bàn 1");
        out.writeByte(0);
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 7, bytes.toByteArray()));

        assertSame(BoardListScreen.instance, GameCanvas.cScreen);
        assertEquals(3, BoardListScreen.instance.itemIndex);
        Settings board = (Settings) BoardListScreen.items.elementAt(0);
        assertEquals("Bàn 1", board.text);
        assertEquals(2, board.value); // drawn "2/4" beside "1000 xu"
        assertEquals(4, board.low);
        assertEquals(1000, board.amount);
        // The left soft key joins the selected board: room, board, an empty password.
        ByteStreamBuffer[] sent = sentMessages();
        BoardListScreen.selectedIndex = 0;
        GameCanvas.inputKey[12] = true;
        BoardListScreen.instance.handleInput();
        assertEquals(8, sent[0].type);
        // Room 3 and board 1, then the two zero bytes of the empty password.
        assertArrayEquals(new byte[] {3, 1, 0, 0}, sent[0].toByteArray());
        assertEquals(3, BattleMenu.playerLevel);
        // Its centre key (Menu) leaves the list and asks for the rooms again (6).
        GameCanvas.inputKey[5] = true;
        BoardListScreen.instance.handleInput();
        assertEquals(6, sent[0].type);
    }

    /** A waiting room owned by player 1 (this player), with Bot (ready) and six empty slots. */
    private static byte[] waitingRoom(boolean bauCua) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);
        out.writeInt(1000);
        out.writeShort(0);
        for (int slot = 0; slot < 8; slot++) {
            // Slots 0 and 1 get ids 1 and 2; slots 2 to 7 get -1.
            out.writeInt(slot < 2 ? slot + 1 : -1);
            if (slot < 2) {
                out.writeShort(0);
                out.writeUTF(slot == 0 ? "player1" : "Bot");
                out.writeLong(5000L);
                out.writeLong(1L);
                // The seat byte equals the slot index.
                out.writeByte(slot);
                for (int s = 0; s < 5; s++) {
                    out.writeShort(0);
                }
                // Only Bot, in slot 1, arrives ready.
                out.writeBoolean(slot == 1);
                // True on each filled seat makes message 8 open BaucuaTable instead of the battle
                // room.
                out.writeBoolean(bauCua);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void aBauCuaTablesOwnerStartsTheRound() throws Exception {
        // id and userId 1 make this player the room's owner.
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        TerrainMidlet.myInfo.money = 5000;
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(true)));
        assertSame(BaucuaTable.instance, GameCanvas.cScreen);
        assertSame(BaucuaTable.instance, BattleMenu.instance);
        ByteStreamBuffer[] sent = sentMessages();
        // After one update, the owner's centre key (5) sends 20, the same start request the battle
        // room sends.
        BaucuaTable.instance.update();
        GameCanvas.inputKey[5] = true;
        BaucuaTable.instance.handleInput();
        assertEquals(20, sent[0].type);
    }

    @Test
    public void aBauCuaRoundTakesABetShowsTheDiceAndPaysOut() throws Exception {
        // This player is Bot (seat 1); the banker is player 1, the owner.
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 2;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(true)));
        BaucuaTable table = BaucuaTable.instance;
        // With only the waiting room received and no betting phase yet, this seat cannot act.
        assertEquals(false, table.canAct());
        // -98 sub 0: phase 1 (betting), seat 0, 10 minutes.
        dispatcher.onMessage(new ByteStreamBuffer((byte) -98, new byte[] {0, 1, 0, 0, 0, 0, 10}));
        assertEquals(true, table.canAct());
        assertEquals("Cược", table.centerCommand.label);
        ByteStreamBuffer[] sent = sentMessages();
        // Here the centre key is read by update, not handleInput; the bet request's seven bytes
        // are checked whole.
        GameCanvas.inputKey[5] = true;
        table.update();
        assertArrayEquals(new byte[] {1, 1, 0, 0, 0, 0, 0}, sent[0].toByteArray());
        // Sub 1: the bets of seat 1 as the server keeps them; sub 4 the dice; sub 5 the payouts.
        dispatcher.onMessage(new ByteStreamBuffer((byte) -98, new byte[] {1, 1, 2, 0, 0, 0, 0, 0}));
        // Sub 1 names seat 1 with a bet of 2, so this seat now has bets.
        assertEquals(true, table.hasMyBets());
        dispatcher.onMessage(new ByteStreamBuffer((byte) -98, new byte[] {4, 0, 3, 0}));
        // Cleared so that a press after the dice (sub 4) can be seen to send nothing: betting is
        // over.
        sent[0] = null;
        GameCanvas.inputKey[5] = true;
        table.update();
        assertEquals(null, sent[0]);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(5);
        // Sub 5 holds one long per seat, eight in all: the banker in seat 0 pays 2000 and seat 1
        // gains 2000.
        for (long payout : new long[] {-2000, 2000, 0, 0, 0, 0, 0, 0}) {
            out.writeLong(payout);
        }
        dispatcher.onMessage(new ByteStreamBuffer((byte) -98, bytes.toByteArray()));
        // The payouts array is private, so it is read by reflection.
        java.lang.reflect.Field payouts = BaucuaTable.class.getDeclaredField("payouts");
        payouts.setAccessible(true);
        assertEquals(2000L, ((long[]) payouts.get(table))[1]);
    }

    /**
     * Gives MessageSender a connection that writes each sent message into slot 0 of the returned
     * array, so a test sees only the latest one.
     */
    private static ByteStreamBuffer[] sentMessages() {
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        return sent;
    }

    @Test
    public void theJoinedBoardOpensTheWaitingRoomWhoseOwnerStartsTheBattle() throws Exception {
        // Owner of the room, so the right soft key below may start the battle.
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));

        BattleMenu room = BattleMenu.instance;
        assertSame(room, GameCanvas.cScreen);
        // All eight seats are kept, including empty ones, which have id -1.
        assertEquals(8, room.players.size());
        assertEquals("Bot", ((PlayerInfo) room.players.elementAt(1)).name);
        assertEquals(-1, ((PlayerInfo) room.players.elementAt(2)).id);
        assertEquals(1, room.ownerId);
        // Typed chat goes out on the centre key; then the owner's right soft key starts the battle.
        ByteStreamBuffer[] sent = sentMessages();
        // The centre key sends the typed chat as 9 and empties the chat box.
        BattleMenu.chatBox.setText("hello");
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        assertEquals(9, sent[0].type);
        assertEquals("", BattleMenu.chatBox.getText());
        GameCanvas.inputKey[13] = true;
        room.handleInput();
        assertEquals(20, sent[0].type);

        // With battleStart, slot 0 stands at x 100 and slot 1 at x 300 with hp 900; slots 2 to 7
        // are sent as -1 and get no unit.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        assertSame(GameScreen.instance, GameCanvas.cScreen);
        assertEquals(0, GameScreen.playerIndex);
        assertEquals(300, UnitManager.entities[1].posX);
        assertEquals(900L, UnitManager.entities[1].hp);
        assertEquals(null, UnitManager.entities[2]);
    }

    @Test
    public void onItsTurnThePlayerUsesAnItemFromTheBattleMenuWhileTheTurnTimerCountsDown() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        // The player owns four of item 2. In the waiting room fire opens the item list on the item
        // bar's first cell; with item 2 chosen there, fire puts it into that cell.
        RollScreen.itemAt(2).x = 4;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        BattleMenu room = BattleMenu.instance;
        // The first fire opens the item list on the item bar's first cell, the second puts the
        // chosen item into it.
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        BattleMenu.itemMenuState.selected = 2;
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        assertEquals(2, room.slotStates[0]);
        // An item not owned leaves its cell empty.
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        BattleMenu.itemMenuState.selected = 3;
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        assertEquals(-2, room.slotStates[0]);
        // Item 2 is put back into cell 0 so the battle starts with it.
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        BattleMenu.itemMenuState.selected = 2;
        GameCanvas.inputKey[5] = true;
        room.handleInput();
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        // 24: slot 0's turn starts the timer from the start's 30 seconds.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 24, new byte[] {0}));
        assertEquals(30, GameScreen.backdrop.second);
        ByteStreamBuffer[] sent = sentMessages();
        // Opens the battle menu for the player whose turn it is; fire then sends 30 with item 2 as
        // its first byte and sets the unit's weaponId to 2.
        new ShowMenuIfReadyAction(GameScreen.instance).run();
        GameCanvas.inputKey[5] = true;
        GameScreen.instance.handleInput();
        assertEquals(30, sent[0].type);
        assertEquals(2, sent[0].toByteArray()[0]);
        assertEquals(2, UnitManager.entities[0].weaponId);
        // The battle's Menu: its entry that asks for the friends list (29) reads Bạn bè.
        GameCanvas.inputKey[12] = true;
        GameScreen.instance.handleInput();
        for (Object item : GameCanvas.listMenu.items) {
            if ("Bạn bè".equals(((Command) item).label)) {
                ((Command) item).action.execute();
            }
        }
        assertEquals(29, sent[0].type);
    }

    @Test
    public void inARoomTheOtherPlayerOwnsTheReadyAnswerMarksThePlayerAndClosesTheWait() throws Exception {
        TerrainMidlet.myInfo.id = 2;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        // A waiting dialog is up before the ready answer, so the null inputSystem checked below
        // shows that 16 closed it.
        GameCanvas.sendDialogWating(Strings.waitingText());
        // 16: player 2 (this player, Bot's seat) is ready.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 16, new byte[] {0, 0, 0, 2, 1}));
        assertEquals(true, ((PlayerInfo) BattleMenu.instance.players.elementAt(1)).ready);
        assertSame(BattleMenu.instance, GameCanvas.cScreen);
        assertEquals(null, GameCanvas.inputSystem);
    }

    @Test
    public void roomChatShowsABubbleOverTheSenderThatRisesAndGoes() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        // Cleared so the chat bubble is the only overlay counted.
        GameCanvas.overlays.removeAllElements();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The chat text, then the sender's id 2, which puts the bubble over Bot.
        out.writeUTF("Chào bạn");
        out.writeInt(2);
        dispatcher.onMessage(new ByteStreamBuffer((byte) 9, bytes.toByteArray()));
        assertEquals(1, GameCanvas.overlays.size());
        FloatingText bubble = (FloatingText) GameCanvas.overlays.elementAt(0);
        // Eighty steps of a() are enough for the bubble to rise and remove itself from the
        // overlays.
        for (int step = 0; step < 80; step++) {
            bubble.a();
        }
        assertEquals(0, GameCanvas.overlays.size());
    }

    @Test
    public void theFreeItemsKeepTheirCellsForTheBattle() {
        // Kinds 0 and 1 are owned by no one and still usable; 12 to 15 empty when none is owned.
        assertArrayEquals(new int[] {0, 0, 1, 1, -1, -1, -1, -1},
                RollScreen.markWinners(new int[] {0, 0, 1, 1, -2, -2, -2, -2}));
    }

    @Test
    public void onTheOtherSidesTurnItsUnitStaysWhereItStands() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        // Turn 24 goes to slot 1, the other side; twenty updates leave its unit at the x 300 that
        // battleStart gave it.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 24, new byte[] {1}));
        for (int frame = 0; frame < 20; frame++) {
            UnitManager.entities[1].update();
        }
        assertEquals(300, UnitManager.entities[1].posX);
    }

    @Test
    public void theCameraModeOfTheRightKeyEndsOnFire() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 24, new byte[] {0}));
        // On this player's turn, the right key (13) enters camera mode with viewMode 0; fire then
        // sets it back to 1.
        GameCanvas.inputKey[13] = true;
        GameScreen.instance.handleInput();
        assertEquals(0, BulletManager.viewMode);
        GameCanvas.inputKey[5] = true;
        GameScreen.instance.handleInput();
        assertEquals(1, BulletManager.viewMode);
    }

    @Test
    public void aPlayerPickedInTheRoomsPlayerListIsAskedForHisProfile() throws Exception {
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        // The room's player list over the room menu; its first entry is Bot, not the owner.
        new PlayerListAction(new MenuBuilder(BattleMenu.instance)).run();
        Command bot = (Command) GameCanvas.listMenu.items.elementAt(0);
        assertEquals("Bot", bot.label);
        ByteStreamBuffer[] sent = sentMessages();
        bot.action.run();
        // 34: Bot's id, the profile; not 11, the kick.
        assertEquals(34, sent[0].type);
        // Bot's id 2 as a four-byte big-endian int.
        assertArrayEquals(new byte[] {0, 0, 0, 2}, sent[0].toByteArray());
        // The profile's back key returns to the room, still seated (no 15).
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 34, profile(2)));
        assertSame(StatsScreen.instance, GameCanvas.cScreen);
        // Cleared so the back key can be seen to send nothing, not 15, the leave message.
        sent[0] = null;
        StatsScreen.instance.rightCommand.action.run();
        assertSame(BattleMenu.instance, GameCanvas.cScreen);
        assertEquals(null, sent[0]);
    }

    /** A 34 answer: id, title, money earned, level, level percent, money spent, wins, matches. */
    private static byte[] profile(int id) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF("Tân binh");
        out.write(new byte[33]);
        return bytes.toByteArray();
    }

    /** The room Menu entry with this label. */
    private static Command roomEntry(String label) {
        new MenuBuilder(BattleMenu.instance).run();
        for (int i = 0; i < GameCanvas.listMenu.items.size(); i++) {
            Command entry = (Command) GameCanvas.listMenu.items.elementAt(i);
            if (entry.label.equals(label)) {
                return entry;
            }
        }
        return null;
    }

    @Test
    public void theFriendListsMenuClosesInTheRoomOnlyXemShowsAFriendsProfileAndTroVeGoesBackToTheRoom() throws Exception {
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        // 29: one friend, id 3.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF("Bạn cũ");
        // The 31 zero bytes are the money long (8) plus the 23 bytes of character, clan, online
        // flag, level, progress and five parts, as in the friends test's records.
        out.write(new byte[31]);
        // Over the main menu, before any room: no "Đóng" (it closes the list inside the room).
        BattleMenu.instance = null;
        ByteStreamBuffer[] sent = sentMessages();
        EventMenuScreen.initMenuLabels(0);
        EventMenuScreen.instance = new EventMenuScreen();
        EventMenuScreen.instance.onShow();
        dispatcher.onMessage(new ByteStreamBuffer((byte) 29, bytes.toByteArray()));
        assertEquals("Danh sách", Strings.hintText());   // the lists' subtitle, drawn under the title
        ItemListScreen.instance.rightCommand.action.run();
        assertEquals(2, GameCanvas.listMenu.items.size());
        // After joining a room, the friend list is asked for from the room menu; its menu now
        // starts with "Đóng".
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        roomEntry("Bạn bè").action.run();
        dispatcher.onMessage(new ByteStreamBuffer((byte) 29, bytes.toByteArray()));
        ItemListScreen list = ItemListScreen.instance;
        list.rightCommand.action.run();
        assertEquals("Đóng", ((Command) GameCanvas.listMenu.items.elementAt(0)).label);
        Command view = (Command) GameCanvas.listMenu.items.elementAt(1);
        Command back = (Command) GameCanvas.listMenu.items.elementAt(2);
        assertEquals("Xem", view.label);
        view.action.run();
        // "Xem" asks for the highlighted friend's profile: 34 with id 3.
        assertEquals(34, sent[0].type);
        assertArrayEquals(new byte[] {0, 0, 0, 3}, sent[0].toByteArray());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 34, profile(3)));
        // The profile's back key returns to the friend list, not to the room.
        StatsScreen.instance.rightCommand.action.run();
        assertSame(list, GameCanvas.cScreen);
        assertEquals("Trở về", back.label);
        sent[0] = null;
        // "Trở về" goes back to the room without sending anything.
        back.action.run();
        assertSame(BattleMenu.instance, GameCanvas.cScreen);
        assertEquals(null, sent[0]);
    }

    @Test
    public void theOwnersListsOptionsOkReturnsToTheRoomAndGopTienSendsTheAmount() throws Exception {
        // Points record storage at a folder under target.
        assets.ResourcePaths.rmsDir = "target/test-rms-game4";
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        ByteStreamBuffer[] sent = sentMessages();
        roomEntry("Danh sách").action.run();
        ((Command) GameCanvas.listMenu.items.elementAt(2)).action.run();
        assertSame(Labels.instance, GameCanvas.cScreen);
        Labels.instance.centerCommand.action.run();
        assertSame(BattleMenu.instance, GameCanvas.cScreen);
        assertEquals(null, sent[0]);
        // "Góp tiền" takes an amount and sends -21 [1, amount].
        roomEntry("Danh sách").action.run();
        Command contribute = (Command) GameCanvas.listMenu.items.elementAt(3);
        assertEquals("Góp tiền", contribute.label);
        contribute.action.run();
        GameCanvas.fromInput.itemList.setText("500");
        GameCanvas.fromInput.centerCommand.action.run();
        assertEquals(-21, sent[0].type);
        // A leading 1, then the amount 500 as an int, 0x000001F4, whose last byte 0xF4 reads -12
        // as a signed byte.
        assertArrayEquals(new byte[] {1, 0, 0, 1, -12}, sent[0].toByteArray());
    }

    @Test
    public void theRoomsFriendEntriesListFriendsWhoseMoiInvitesOneAndXongGoesBackToTheRoom() throws Exception {
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        BattleMenu room = BattleMenu.instance;
        new MenuBuilder(room).run();
        Command friends = (Command) GameCanvas.listMenu.items.elementAt(0);
        Command invite = (Command) GameCanvas.listMenu.items.elementAt(1);
        assertEquals("Bạn bè", friends.label);
        assertEquals("Mời bạn bè", invite.label);
        ByteStreamBuffer[] sent = sentMessages();
        invite.action.run();
        // A leading 1, then four 0xFF bytes, the int -1.
        assertArrayEquals(new byte[] {1, -1, -1, -1, -1}, sent[0].toByteArray());
        // 78: true, one friend: name, id 3, character, money, level, level percent, 5 parts.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeUTF("Bạn cũ");
        out.writeInt(3);
        out.writeByte(0);
        out.writeLong(100L);
        out.writeLong(1L);
        out.writeByte(5);
        // Ten zero bytes for the five part shorts.
        out.write(new byte[10]);
        dispatcher.onMessage(new ByteStreamBuffer((byte) 78, bytes.toByteArray()));
        // Bạn bè (29) lists the friends the same way: id 3, name, money, character, clan, online,
        // level, progress, 5 parts. In each list, over the room, Mời (the left key) invites the
        // highlighted friend (78 [false, 3]) and Xong (the centre key) goes back to the room.
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeUTF("Bạn cũ");
        out.writeLong(100L);
        // 23 zero bytes: the byte, short, byte, long and byte of character, clan, online, level
        // and progress (1 + 2 + 1 + 8 + 1 = 13) plus ten bytes of parts.
        out.write(new byte[23]);
        // The first pass checks the invite list from 78 (listMode 3), the second the friend list
        // from 29 (listMode 2); each pass ends by dispatching the 29 answer that the next pass
        // checks.
        for (int mode = 3; mode >= 2; mode--) {
            assertSame(ItemListScreen.instance, GameCanvas.cScreen);
            assertEquals(mode, ItemListScreen.instance.listMode);
            GameCanvas.inputKey[12] = true;
            ItemListScreen.instance.handleInput();
            assertArrayEquals(new byte[] {0, 0, 0, 0, 3}, sent[0].toByteArray());
            GameCanvas.inputKey[5] = true;
            ItemListScreen.instance.handleInput();
            assertSame(room, GameCanvas.cScreen);
            friends.action.run();
            assertEquals(29, sent[0].type);
            dispatcher.onMessage(new ByteStreamBuffer((byte) 29, bytes.toByteArray()));
        }
    }

    @Test
    public void theRoomsMenuScrollsToItsLastEntryRoiPhongWhichLeavesTheRoom() throws Exception {
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        // Key input only, so the loop moves down with key 8 once for each entry after the first,
        // ending on the last.
        GameCanvas.isTouch = false;
        new MenuBuilder(BattleMenu.instance).run();
        ListMenu menu = GameCanvas.listMenu;
        for (int i = 1; i < menu.items.size(); i++) {
            GameCanvas.inputKey[8] = true;
            menu.update();
        }
        int last = menu.items.size() - 1;
        assertEquals(last, menu.selectedIndex);
        assertEquals("Rời phòng", ((Command) menu.items.elementAt(last)).label);
        // The highlighted row, placed as GameCanvas.paint draws it (scrolled by savedScroll), ends
        // inside the menu's frame.
        int rowBottom = BaseScreen2.itemHeight * (last + 1) + last * menu.rowHeight - ListMenu.savedScroll;
        org.junit.Assert.assertTrue(rowBottom <= menu.menuHeight);
        ByteStreamBuffer[] sent = sentMessages();
        GameCanvas.inputKey[5] = true;
        menu.update();
        // "Rời phòng" sends 15.
        assertEquals(15, sent[0].type);
    }

    @Test
    public void theOwnersMenuOpensTheMapChoiceAndTheAnswerSetsTheRoomsMap() throws Exception {
        // Two maps, as the data download's values give them; no boss maps (64).
        SpriteRegistry.mode = 2;
        SpriteRegistry.levelNames = new String[] {"Ban do 1", "Ban do 2"};
        BattleMenu.levelData = new byte[0];
        GameData.instance = new GameData();
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        BattleMenu room = BattleMenu.instance;
        new MenuBuilder(room).run();
        // The third entry of the owner's room menu is the map choice.
        Command mapChoice = (Command) GameCanvas.listMenu.items.elementAt(2);
        assertEquals(Strings.terrainInitLabel(), mapChoice.label);
        mapChoice.action.perform();
        assertSame(GameData.instance, GameCanvas.cScreen);
        // OK sends the selected map (the second) with 75; the answer 75 is the room's map.
        ByteStreamBuffer[] sent = sentMessages();
        GameCanvas.inputKey[12] = true;
        GameData.instance.handleInput();
        assertEquals(75, sent[0].type);
        // OK (key 12) sends 75 with 1, the index of the second map; an answer 75 [1] sets
        // currentMapIndex to 1 and shows the room again.
        assertArrayEquals(new byte[] {1}, sent[0].toByteArray());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 75, new byte[] {1}));
        assertEquals(1, BattleMenu.currentMapIndex);
        assertSame(room, GameCanvas.cScreen);
    }

    @Test
    public void aTapBelowTheLastMapKeepsTheMapChosen() {
        SpriteRegistry.mode = 2;
        SpriteRegistry.levelNames = new String[] {"Ban do 1", "Ban do 2"};
        BattleMenu.levelData = new byte[0];
        GameData.instance = new GameData();
        GameData.instance.show();
        // Two maps fill the first row; a tap in the second row's first cell picks no map.
        GameCanvas.touchX = 20;
        GameCanvas.xTouch = GameCanvas.yTouch = BaseScreen2.topBarHeight + 5 + 57 + 10;
        GameCanvas.onClick = true;
        GameData.instance.handleInput();
        GameCanvas.onClick = false;
        ByteStreamBuffer[] sent = sentMessages();
        GameCanvas.inputKey[12] = true;
        GameData.instance.handleInput();
        // The tap chose no map, so OK still sends index 1, the selection the new GameData started
        // with.
        assertArrayEquals(new byte[] {1}, sent[0].toByteArray());
        GameCanvas.clean();
    }

    @Test
    public void theKickEmptiesTheKickedSeatAndTellsTheKickedPlayer() throws Exception {
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        // The battle start runs before the kick, so the kick also has a unit to clear.
        GameCanvas.clean();
        // The owner's Kick.. on Bot sends 11 [2]; the answer 11 empties Bot's seat and its unit.
        ByteStreamBuffer[] sent = sentMessages();
        // "Kick.." lists the other players, Bot first; choosing him sends his id, 2.
        roomEntry("Kick..").action.run();
        assertEquals("Bot", ((Command) GameCanvas.listMenu.items.elementAt(0)).label);
        ((Command) GameCanvas.listMenu.items.elementAt(0)).action.run();
        assertArrayEquals(new byte[] {0, 0, 0, 2}, sent[0].toByteArray());
        // An answer 11 for another player empties his seat (id -1) and sets his unit's state to -1
        // without a notice; one naming this player (id 1) shows the toast.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 11, kick(2)));
        assertEquals(-1, ((PlayerInfo) BattleMenu.instance.players.elementAt(1)).id);
        assertEquals(-1, UnitManager.entities[1].state);
        assertEquals(null, GameCanvas.inputSystem);
        // Kicked itself, the player reads the text.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 11, kick(1)));
        assertSame(GameCanvas.toast, GameCanvas.inputSystem);
    }

    private static byte[] kick(int id) throws Exception {
        // Body: the kicked player's id, then the text shown to him.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(id);
        out.writeUTF("Bạn bị chủ phòng mời ra");
        return bytes.toByteArray();
    }

    @Test
    public void theTurnTimerAtZeroEndsThePlayersTurn() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 24, new byte[] {0}));
        ByteStreamBuffer[] sent = sentMessages();
        // The last second of the turn has passed.
        GameScreen.backdrop.second = 1;
        java.lang.reflect.Field startTime = Popup.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(GameScreen.backdrop, 0L);
        GameScreen.backdrop.tick();
        assertEquals(0, GameScreen.backdrop.second);
        assertEquals(49, sent[0].type);
    }

    /** 20: a skipped byte, the turn's 30 seconds, bet 1000, units in slots 0 and 1 (x 100 and 300, y 50, hp 900). */
    private static byte[] battleStart() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeByte(30);
        out.writeShort(1000);
        for (int slot = 0; slot < 8; slot++) {
            // Slot 0 gets x 100 and slot 1 x 300 (100 + 1 × 200); the others get -1 and no y or
            // hp.
            out.writeShort(slot < 2 ? 100 + slot * 200 : -1);
            if (slot < 2) {
                out.writeShort(50);
                out.writeLong(900L);
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void theBattleEndsWithHpMoneyAndTheResultThenTheWaitingRoomComesBack() throws Exception {
        TerrainMidlet.myInfo.id = 1;
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 8, waitingRoom(false)));
        dispatcher.onMessage(new ByteStreamBuffer((byte) 20, battleStart()));
        // Slot 0 (this player) is on the first team, the Bot in slot 1 on the second.
        assertEquals(true, UnitManager.entities[0].hasAmmo);
        assertEquals(false, UnitManager.entities[1].hasAmmo);
        // 51: the Bot's hp drops to 0 and it dies; 52: this player won 500 and has 5500 now.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 51, new byte[] {1, 0, 0, 0, 0, 0, 0, 0, 0, 0}));
        assertEquals(0L, UnitManager.entities[1].hp);
        assertEquals(5, UnitManager.entities[1].state);
        // The int 1, this player's id, then 0x000001F4 = 500 won, then the long 0x157C = 5500, his
        // new money.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 52, new byte[] {0, 0, 0, 1, 0, 0, 1, (byte) 0xf4, 0, 0, 0, 0, 0, 0, 0x15, 0x7c}));
        assertEquals(5500L, TerrainMidlet.myInfo.money);
        // 50: the first team won 500; the notice stays until fire takes the player back to the room.
        dispatcher.onMessage(new ByteStreamBuffer((byte) 50, new byte[] {1, 0, 0, 0, 1, (byte) 0xf4}));
        assertEquals(Strings.firstTeamResultText(), GameScreen.notice);
        assertEquals(900L, UnitManager.entities[0].hp);
        GameCanvas.inputKey[5] = true;
        GameScreen.instance.handleInput();
        assertSame(BattleMenu.instance, GameCanvas.cScreen);
        // Going back to the room clears the battle's units.
        assertEquals(null, UnitManager.entities[0]);
    }
}
