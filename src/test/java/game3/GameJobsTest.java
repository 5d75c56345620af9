/*
 * Drives the client's screens after login without a server. setUp sends every outgoing
 * StreamBuffer into the shared static sent vector. Each test either starts a client action and
 * reads the captured message back through payload, or writes a server message with
 * DataOutputStream and hands it to MessageHandler through receive. Screens, GameCanvas fields,
 * TerrainMidlet.myInfo and sent are static and outlive each test, so tests set the static state
 * they rely on before acting, and clear resets sent and the open input system first.
 */
package game3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** Jobs after login, through the package's own actions and the server messages it reads. */
public class GameJobsTest {
    /**
     * Filled only by the connection lambda installed in setUp. Vector's methods are synchronized,
     * which matters when a message is added from a thread other than the test's. Most assertions
     * read lastElement, so a test expecting nothing to go out clears the vector or compares sizes
     * first.
     */
    private static final Vector<StreamBuffer> sent = new Vector<>();

    /**
     * Runs once before every test in the class, so the screens built here and the connection hook
     * persist from test to test.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        TestAssets.start();
        // The dialog is set before the screens are built, and several tests compare
        // GameCanvas.inputSystem to this same instance to tell that a notice or refusal is
        // showing.
        GameCanvas.dialog = new Dialog();
        GameCanvas.createScreens();
        // Every message the client hands to ServerMessages ends up in sent, so the assertions on
        // types and payloads all read what this lambda collected.
        ServerMessages.getInstance().setConnection(message -> sent.addElement(message));
    }

    /**
     * Runs before each test, so state from one test's messages or open boxes does not reach the
     * next.
     */
    @Before
    public void clear() {
        sent.clear();
        // A dialog or input box left open by an earlier test would otherwise still be the input
        // system, and several tests assert it is the dialog or null.
        GameCanvas.inputSystem = null;
    }

    /**
     * Reads a captured message's bytes back in the order the client wrote them; reading a field
     * out of order or with the wrong width misaligns every later read.
     */
    private static DataInputStream payload(StreamBuffer message) {
        return new DataInputStream(new ByteArrayInputStream(message.toBytes()));
    }

    /**
     * The command is narrowed to a byte, so values such as -23, -98 or 127 arrive unchanged. The
     * stream holds only what the test wrote, so a handler reading past it gets an EOFException
     * from DataInputStream.
     */
    private static void receive(int command, ByteArrayOutputStream bytes) throws Exception {
        MessageHandler.getInstance().dispatch((byte) command, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    /** The mission list (-23): "Win 3" (1 of 3 done), then, for a count of 2, "Hit 10" (done). */
    private static void receiveMissions(int count) throws Exception {
        // Each mission record is two bytes, two UTF strings, a target int, a progress int and a
        // done flag. No count field is written; the count argument only decides whether a second
        // record follows.
        ByteArrayOutputStream missions = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(missions);
        // The first mission has target 3 and progress 1 and is not done, so the tests expect no
        // reward key while it is selected.
        out.writeByte(1); out.writeByte(1); out.writeUTF("Win 3"); out.writeUTF("100 xu"); out.writeInt(3); out.writeInt(1); out.writeBoolean(false);
        if (count == 2) {
            // The second mission has progress equal to its target (10 of 10) and its done flag
            // set, so selecting it is expected to offer the reward.
            out.writeByte(2); out.writeByte(1); out.writeUTF("Hit 10"); out.writeUTF("50 luong"); out.writeInt(10); out.writeInt(10); out.writeBoolean(true);
        }
        // The same command -23 also carries the client's claim, as the mission test checks.
        receive(-23, missions);
    }

    @Test
    public void loginSendsTheLowerCasedNameThePasswordAndTheVersion() throws Exception {
        ConfigScreen.instance.firstItem.setText("Player");
        ConfigScreen.instance.secondItem.setText("Secret");
        // ready is true only around start and goes back to false at once, because the flag lives
        // on the shared connection instance and would otherwise carry into later tests.
        NetworkConnection.getInstance().ready = true;
        ConfigScreen.instance.start();
        NetworkConnection.getInstance().ready = false;
        // Type 1 is the login. Its payload is three UTF strings: the name lower-cased ("Player"
        // becomes "player"), the password with its case kept, then the client version string.
        StreamBuffer login = sent.lastElement();
        assertEquals(1, login.type);
        DataInputStream in = payload(login);
        assertEquals("player", in.readUTF());
        assertEquals("Secret", in.readUTF());
        assertEquals("2.4.2", in.readUTF());
    }

    @Test
    public void theRoomsAreGroupedAndARoomsBoardsShowWithTheLockedOneMarked() throws Exception {
        ByteArrayOutputStream names = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(names);
        // Message 88 is a count byte followed by a pair of UTF strings per group: two groups here,
        // each with an empty second string.
        out.writeByte(2);
        out.writeUTF("Low"); out.writeUTF("");
        out.writeUTF("High"); out.writeUTF("");
        receive(88, names);
        ByteArrayOutputStream rooms = new ByteArrayOutputStream();
        out = new DataOutputStream(rooms);
        // Message 6 carries these eight bytes. The assertions expect the room list to show with
        // four items, priority 1 on the second item and -1 on the third, which is the locked mark.
        out.writeByte(3); out.writeByte(1); out.writeByte(0); out.writeByte(0);
        out.writeByte(1); out.writeByte(0); out.writeByte(0); out.writeByte(2);
        receive(6, rooms);
        assertSame(ListMenu.instance, GameCanvas.cScreen);
        assertEquals(4, ListMenu.instance.items.size());
        // Items are raw Vector elements, so each one is cast to MenuItem before its priority is
        // read.
        assertEquals(1, ((MenuItem) ListMenu.instance.items.elementAt(1)).priority);
        assertEquals(-1, ((MenuItem) ListMenu.instance.items.elementAt(2)).priority);
        // the list's right key asks for the rooms again (6)
        assertEquals("Làm mới", ListMenu.instance.rightCommand.label);
        // Running the refresh action is expected to send a fresh type-6 request.
        ListMenu.instance.rightCommand.action.run();
        assertEquals(6, sent.lastElement().type);

        ByteArrayOutputStream boards = new ByteArrayOutputStream();
        out = new DataOutputStream(boards);
        out.writeByte(3);
        // Each board record is three bytes, a boolean, an int, a boolean, a UTF name and a byte.
        // The level assertion below expects the count byte, 3, to become the screen's level.
        out.writeByte(1); out.writeByte(2); out.writeByte(4); out.writeBoolean(false); out.writeInt(1000);
        out.writeBoolean(false); out.writeUTF("A"); out.writeByte(0);
        // The second board's first boolean is true, and it is the board the assertions expect to
        // be marked.
        out.writeByte(2); out.writeByte(4); out.writeByte(4); out.writeBoolean(true); out.writeInt(500);
        out.writeBoolean(false); out.writeUTF("B"); out.writeByte(0);
        receive(7, boards);
        // Receiving the boards replaces the room list with GameStrings as the current screen.
        assertSame(GameStrings.instance, GameCanvas.cScreen);
        assertEquals(3, GameStrings.instance.level);
        assertEquals(2, GameStrings.items.size());
        assertFalse(((ActionData) GameStrings.items.elementAt(0)).marked);
        assertTrue(((ActionData) GameStrings.items.elementAt(1)).marked);
        // the highlighted board is joined: 8 room, board, password
        GameStrings.selectedIndex = 1;
        GameStrings.instance.leftCommand.action.run();
        DataInputStream join = payload(sent.lastElement());
        assertEquals(8, sent.lastElement().type);
        assertEquals(3, join.readByte());
        assertEquals(2, join.readByte());
        // back in the room list, the highlighted room is asked for (7: its id)
        ListMenu.instance.onShow();
        // onShow is called first to put the room list back. Then selecting index 3 is expected to
        // send type 7 whose first byte is 3.
        ListMenu.instance.selected = 3;
        ListMenu.instance.leftCommand.action.run();
        assertEquals(7, sent.lastElement().type);
        assertEquals(3, payload(sent.lastElement()).readByte());
    }

    /**
     * Tries ports upward from the given number until a ServerSocket binds. An IOException, such as
     * a port already in use, is swallowed and the next number is tried; the loop has no upper
     * bound.
     */
    private static java.net.ServerSocket freePort(int from) {
        for (int port = from; ; port++) {
            try {
                return new java.net.ServerSocket(port);
            } catch (java.io.IOException e) {
            }
        }
    }

    @Test
    public void theServerListIsChosenFromAndTheLoginGoesOutOnTheChosenOne() throws Exception {
        // the list's ports are shorts: two free ports below 32768
        try (java.net.ServerSocket first = freePort(20000); java.net.ServerSocket chosen = freePort(first.getLocalPort() + 1)) {
            // The list is name:host:port entries separated by commas. The first entry points at
            // the first server and the second at the one the test will choose.
            ServerMessageHandler.readServerList("one:localhost:" + first.getLocalPort() + ",two:localhost:" + chosen.getLocalPort());
            // the form's server list fetch connected to the first server
            NetworkConnection.getInstance().connect("localhost", first.getLocalPort());
            // Blocks until the client's connect reaches the first server socket.
            java.net.Socket onFirst = first.accept();
            // With a 10 s timeout, a read that never gets data throws SocketTimeoutException
            // instead of hanging the test.
            onFirst.setSoTimeout(10000);
            onFirst.getInputStream().readNBytes(3); // the opening -27: the connect task has set its streams
            // The static connected flag is set by hand so that the ConnectCommand below treats the
            // client as already connected.
            NetworkConnection.connected = true;
            ConfigScreen screen = ConfigScreen.instance;
            screen.firstItem.setText("Player");
            screen.secondItem.setText("Secret");
            // With two servers known, the command is expected to show the server choice, which is
            // stateMode 3, instead of logging in at once.
            new ConnectCommand(screen).run();
            assertEquals(3, screen.stateMode);
            // Index 1 picks the second entry, the chosen socket's port.
            screen.listIndex = 1;
            screen.leftCommand.action.run();
            // serverNames is static and would keep the two-entry list for later tests, so it is
            // cleared right after the choice.
            MovingObject.serverNames = null;
            assertEquals(chosen.getLocalPort(), TerrainMidlet.serverPort);
            // The login, type 1, is expected to have gone out after the switch to the chosen
            // server.
            assertEquals(1, sent.lastElement().type);
            // that connection closed, and the chosen server is connected
            assertEquals(-1, onFirst.getInputStream().read());
            // accept on the chosen socket succeeds only if the client connected there; otherwise
            // it times out after 10 s and the test fails.
            chosen.setSoTimeout(10000);
            chosen.accept().close();
            // Closes the shared connection so later tests don't inherit a live socket.
            NetworkConnection.getInstance().close();
        }
    }

    @Test
    public void theSplashStaysShownWhileTheScreensAreBuilt() {
        // The splash is made the current screen first, so the assertion shows that building the
        // screens afterwards leaves it current.
        SplashScreen splash = new SplashScreen();
        splash.init();
        GameCanvas.createScreens();
        assertSame(splash, GameCanvas.cScreen);
    }

    @Test
    public void theMainMenuOpensTheBattleMenuFromItsSoftKey() {
        // A fresh menu is made the static instance so the key handling works on this object.
        GameMenuScreen menu = new GameMenuScreen();
        GameMenuScreen.instance = menu;
        menu.onShow();
        assertEquals(Strings.menuFirstLabel(), menu.rightCommand.label);
        // Key 12 is held down and is not released in this test, so later tests that read inputKey
        // may still see it set.
        GameCanvas.inputKey[12] = true;
        // Thirty update frames give the menu time to finish the transition before its label is
        // read.
        for (int i = 0; i < 30; i++) {
            menu.update();
        }
        assertEquals(Strings.menuSecondLabel(), menu.rightCommand.label);
        // its right soft key steps back to the main menu
        menu.rightCommand.action.run();
        // The same thirty frames let the step back settle before the label is compared.
        for (int i = 0; i < 30; i++) {
            menu.update();
        }
        assertEquals(Strings.menuFirstLabel(), menu.rightCommand.label);
    }

    @Test
    public void theWaitingRoomShowsItsEightSeatsAndItsChat() throws Exception {
        // Thirty-six icons whose ids equal their indexes are loaded first. Later in this test,
        // moving the item grid's cursor from 4 to 5 is expected to put item id 5 in the slot.
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, 1, 100, 1));
        }
        SpinScreen.setReels(items);
        // The first int of the board message is the owner's id; matching it to this player's id 1
        // makes the right key start the battle.
        TerrainMidlet.myInfo.id = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The board is an owner int, the table's bet (100) and a seat count of 8. Each seat is an
        // id (1 and 2, then -1 for empty), a name, two bytes, a ready flag (only seat 1) and a
        // long.
        out.writeInt(1); out.writeInt(100); out.writeByte(8);
        for (int i = 0; i < 8; i++) {
            out.writeInt(i < 2 ? i + 1 : -1);
            out.writeUTF(i < 2 ? "p" + i : "");
            out.writeByte(i % 2);
            out.writeByte(1);
            out.writeBoolean(i == 1);
            out.writeLong(900000);
        }
        // Message 8 is expected to open PlayerMapScreen with all eight seats, including the six
        // empty ones.
        receive(8, bytes);
        assertSame(PlayerMapScreen.instance, GameCanvas.cScreen);
        assertEquals(8, PlayerMapScreen.instance.players.size());
        // One update runs before the label is read, so the commands are set up for the owner.
        PlayerMapScreen.instance.update();
        // the owner's right key starts the battle (20, no payload)
        assertEquals("B\u1eaft \u0111\u1ea7u", PlayerMapScreen.instance.rightCommand.label);
        PlayerMapScreen.instance.rightCommand.action.run();
        assertEquals(20, sent.lastElement().type);
        // available() of 0 confirms the start request carries no payload.
        assertEquals(0, payload(sent.lastElement()).available());
        // the host's menu offers the map choice and kick; the kicked player's seat empties and they
        // are told (11: id, text)
        GameCanvas.optionList = new OptionList();
        // The options list is replaced just before this, so the options read below are only the
        // ones this menu adds.
        new PlayerMenuAction(PlayerMapScreen.instance).run();
        assertEquals(Strings.update(), ((Command) GameCanvas.optionList.options.elementAt(0)).label);
        // its second row is the owner's start too (20), not the ready
        ((Command) GameCanvas.optionList.options.elementAt(1)).action.run();
        assertEquals(20, sent.lastElement().type);
        // Cleared so the assertion below proves that the kick opened the dialog.
        GameCanvas.inputSystem = null;
        ByteArrayOutputStream kick = new ByteArrayOutputStream();
        out = new DataOutputStream(kick);
        // The kick names id 1, this client's own id: the seat holding id 1 is expected to become
        // empty (-1) and the dialog to show the text.
        out.writeInt(1); out.writeUTF("kick");
        receive(11, kick);
        assertEquals(-1, ((PlayerInfo) PlayerMapScreen.instance.players.elementAt(0)).id);
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        GameCanvas.inputSystem = null;
        byte[] guest = bytes.toByteArray();
        // Bytes 0 to 3 are the big-endian owner int, so setting byte 3 to 2 turns owner 1 into
        // owner 2 and leaves the rest of the board as it was.
        guest[3] = 2; // the board again, owned by the other player
        bytes.reset();
        bytes.write(guest);
        receive(8, bytes);

        // a chat line goes out and shows over the sender; another player's line shows too
        GameCanvas.widgets.removeAllElements();
        // Making userId 1 lets the client match its own chat line to its seat.
        TerrainMidlet.myInfo.userId = 1;
        PlayerMapScreen.viewConfig.setText("xin chao");
        // Saving sends the typed text as type 9, and the assertions after it expect the input
        // field to be emptied.
        new ProfileSaveAction(PlayerMapScreen.instance).run();
        assertEquals(9, sent.lastElement().type);
        assertEquals("xin chao", payload(sent.lastElement()).readUTF());
        assertEquals("", PlayerMapScreen.viewConfig.getText());
        ByteArrayOutputStream chat = new ByteArrayOutputStream();
        out = new DataOutputStream(chat);
        // An incoming chat line is the text followed by the speaker's id. With the widgets cleared
        // earlier, the expected count of 2 is just this line and the client's own.
        out.writeUTF("chao ban"); out.writeInt(2);
        receive(9, chat);
        assertEquals(2, GameCanvas.widgets.size());

        // one Right press moves the slot one cell, its center key opens the item grid on that
        // slot, one Right there moves the grid's cursor one cell, the next center press puts the
        // grid's item in the slot, and ready sends the slots (68)
        PlayerMapScreen room = PlayerMapScreen.instance;
        // One update runs before the key is set, then two more run with Right held; the assertion
        // expects the slot to have moved exactly one cell, to index 1.
        room.update();
        GameCanvas.inputKey[6] = true;
        room.update();
        room.update();
        assertEquals(1, PlayerMapScreen.getSelectedSlot(room));
        room.centerCommand.action.run();
        assertTrue(PlayerMapScreen.isGridActive(room));
        // The grid cursor is set directly to 4, so one Right press lands on cell 5. With the icons
        // loaded above, that cell holds item id 5.
        PlayerMapScreen.itemGrid.cursor = 4;
        GameCanvas.inputKey[6] = true;
        room.update();
        room.update();
        room.centerCommand.action.run();
        assertFalse(PlayerMapScreen.isGridActive(room));
        assertEquals(5, room.selections[PlayerMapScreen.getSelectedSlot(room)]);
        // the ready needs the table's bet (100), whatever the seats hold (900000)
        TerrainMidlet.myInfo.money = 50;
        // The ready must be refused while money (50) is below the table's bet of 100, even though
        // the seat's long holds 900000; comparing sizes shows nothing was sent.
        int before = sent.size();
        new RecruitAction(room).run();
        assertEquals(before, sent.size());
        TerrainMidlet.myInfo.money = 1000;
        // onUpdate is run until getCooldown reaches zero, so the next RecruitAction is not held
        // back. If the cooldown never dropped, this loop would not end.
        while (PlayerMapScreen.getCooldown(room) > 0) {
            room.onUpdate();
        }
        // A successful ready sends two messages: the slots as type 68, then the ready as type 16.
        // This is why the slots are read from the next-to-last element.
        new RecruitAction(room).run();
        DataInputStream slots = payload(sent.elementAt(sent.size() - 2));
        assertEquals(68, sent.elementAt(sent.size() - 2).type);
        // The 68 payload holds one byte per slot, so skipping the selected slot's index lands on
        // its byte, which is expected to be 5.
        slots.skipBytes(PlayerMapScreen.getSelectedSlot(room));
        assertEquals(5, slots.readByte());
        // the own seat's ready (16 [true]) answered by 16 [id, true]: the key cancels (16 [false])
        assertTrue(payload(sent.lastElement()).readBoolean());
        ByteArrayOutputStream ready = new ByteArrayOutputStream();
        out = new DataOutputStream(ready);
        // The server's answer is the seat's id and the new ready state; the cooldown loop that
        // follows lets the label change before it is checked.
        out.writeInt(1); out.writeBoolean(true);
        receive(16, ready);
        while (PlayerMapScreen.getCooldown(room) > 0) {
            room.onUpdate();
        }
        assertEquals("H\u1ee7y s\u1eb5n s\u00e0ng", room.rightCommand.label);
        // With the seat marked ready, the right key is expected to send 16 with false, cancelling
        // the ready.
        room.rightCommand.action.run();
        assertEquals(16, sent.lastElement().type);
        assertFalse(payload(sent.lastElement()).readBoolean());

        // the menu's last entry, Mời bạn bè, asks for the friends to invite (78 [true, -1]); the
        // answer lists them, and the list's centre key invites the highlighted one (78 [false, id])
        new PlayerMenuAction(room).run();
        // The invite entry is taken from the end of the options, so it depends on the menu adding
        // it last.
        Command invite = (Command) GameCanvas.optionList.options.lastElement();
        assertEquals("M\u1eddi b\u1ea1n b\u00e8", invite.label);
        invite.action.run();
        DataInputStream asked = payload(sent.lastElement());
        assertEquals(78, sent.lastElement().type);
        assertTrue(asked.readBoolean());
        assertEquals(-1, asked.readInt());
        ByteArrayOutputStream friends = new ByteArrayOutputStream();
        out = new DataOutputStream(friends);
        // The friend list is a boolean, a count of 1, then for each friend a name, the id 5, a
        // byte, two longs, a byte and five shorts (all -1 here).
        out.writeBoolean(true); out.writeByte(1);
        out.writeUTF("ban"); out.writeInt(5); out.writeByte(2); out.writeLong(0); out.writeLong(3); out.writeByte(0);
        for (int i = 0; i < 5; i++) {
            out.writeShort(-1);
        }
        receive(78, friends);
        assertSame(ItemListScreen.instance, GameCanvas.cScreen);
        assertEquals("ban", ((PlayerInfo) ItemListScreen.instance.items.elementAt(0)).name);
        // The centre key invites the highlighted friend, the only one, so the payload is false
        // followed by that friend's id 5.
        ItemListScreen.instance.centerCommand.action.run();
        DataInputStream invited = payload(sent.lastElement());
        assertFalse(invited.readBoolean());
        assertEquals(5, invited.readInt());
        // The list's right key is expected to return to the room without sending anything that the
        // test checks.
        ItemListScreen.instance.rightCommand.action.run();
        assertSame(room, GameCanvas.cScreen);

        // Đổi chỗ asks for another seat (71, no payload); the answer 71 [id, seat] moves the player
        new PlayerMenuAction(room).run();
        // The seat-change entry is found by its label instead of by position, and every option
        // with that label is run.
        for (Object o : GameCanvas.optionList.options) {
            if ("\u0110\u1ed5i ch\u1ed7".equals(((Command) o).label)) ((Command) o).action.run();
        }
        assertEquals(71, sent.lastElement().type);
        ByteArrayOutputStream moved = new ByteArrayOutputStream();
        out = new DataOutputStream(moved);
        // The answer is the player's id and the new seat, so id 1 is expected to be at index 3
        // afterwards.
        out.writeInt(1); out.writeByte(3);
        receive(71, moved);
        assertEquals(1, ((PlayerInfo) room.players.elementAt(3)).id);

        // Người chơi > a player asks for that player's profile (34 [id])
        new PlayerMenuAction(room).run();
        for (Object o : GameCanvas.optionList.options) {
            // The player entry is found by its action's type. Running it replaces the options with
            // one row per player, and the first row is then run to ask for that player's profile.
            if (((Command) o).action instanceof PlayerListAction) {
                ((Command) o).action.run();
                break;
            }
        }
        ((Command) GameCanvas.optionList.options.elementAt(0)).action.run();
        assertEquals(34, sent.lastElement().type);
        // its answer shows over the room, and Đóng goes back to the room the player still sits in
        ByteArrayOutputStream profile = new ByteArrayOutputStream();
        out = new DataOutputStream(profile);
        // The profile is an id, a name, two longs, a byte, a long and two ints. The test writes
        // only what the handler reads before showing the screen.
        out.writeInt(2); out.writeUTF("Linh"); out.writeLong(0); out.writeLong(5); out.writeByte(0);
        out.writeLong(0); out.writeInt(0); out.writeInt(0);
        receive(34, profile);
        assertSame(AchievementScreen.instance, GameCanvas.cScreen);
        // Closing the profile is expected to return to the same room object and not to a new
        // screen.
        AchievementScreen.instance.rightCommand.action.run();
        assertSame(room, GameCanvas.cScreen);
    }

    @Test
    public void aTapBelowTheLastMapKeepsTheHighlightedMapToBeSent() throws Exception {
        // State 2 and an empty trackIds set up the level selection that ScreenStateUpdater builds
        // into a new LevelSelectScreen.
        ObjectManager.state = 2;
        PlayerMapScreen.trackIds = new byte[0];
        LevelSelectScreen.instance = new LevelSelectScreen();
        new ScreenStateUpdater().run();
        // two maps in one row of two cells (57 px a row): the tap lands a row below them
        GameCanvas.touchX = 50;
        // The rows start 5 px under the header and are 57 px tall, so header + 72 is 10 px into
        // the second row. That row holds no map, because both maps fit in the first.
        GameCanvas.pressY = GameCanvas.yTouch = Screen.headerHeight + 5 + 57 + 10;
        GameCanvas.onClick = true;
        // onClick is true only for this one update, so the tap is handled once and then cleared.
        LevelSelectScreen.instance.update();
        GameCanvas.onClick = false;
        LevelSelectScreen.instance.selectItem();
        // The tap lands on no map, so selecting keeps the highlighted map: type 75 with index 1.
        assertEquals(75, sent.lastElement().type);
        assertEquals(1, payload(sent.lastElement()).readByte());
    }

    @Test
    public void theChosenMapGoesOutAndTheAnswerSetsTheRoomsMap() throws Exception {
        ObjectManager.state = 2;
        PlayerMapScreen.trackIds = new byte[0];
        LevelSelectScreen.instance = new LevelSelectScreen();
        // Builds the level screen, whose highlight starts on the middle map.
        new ScreenStateUpdater().run();
        // one Right press moves the highlight from the middle map one cell (to the first, wrapping)
        GameCanvas.inputKey[6] = true;
        // Two updates run with Right held; the assertions expect index 0 to be sent, so the
        // highlight moved one cell and wrapped past the last map.
        LevelSelectScreen.instance.update();
        LevelSelectScreen.instance.update();
        LevelSelectScreen.instance.selectItem();
        assertEquals(75, sent.lastElement().type);
        assertEquals(0, payload(sent.lastElement()).readByte());
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        // The answer to 75 is a single raw byte, the map index 1, which the room takes as its map
        // while returning to the room screen with no input box open.
        map.write(1);
        receive(75, map);
        assertEquals(1, PlayerMapScreen.mapIndex);
        assertSame(PlayerMapScreen.instance, GameCanvas.cScreen);
        assertEquals(null, GameCanvas.inputSystem);
    }

    @Test
    public void aFlaggedBoardOpensTheBauCuaTableWhereABetGoesOutAndTheRoundIsPlayed() throws Exception {
        // id and userId are both 1, so this player is the second seat and not the owner (2).
        TerrainMidlet.myInfo.id = TerrainMidlet.myInfo.userId = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Same board layout as the waiting room, with owner 2 and seat ids 2 and 1.
        out.writeInt(2); out.writeInt(1000); out.writeByte(8);
        for (int i = 0; i < 8; i++) {
            out.writeInt(i < 2 ? 2 - i : -1);
            out.writeUTF(i < 2 ? "p" + i : "");
            out.writeByte(i % 2); out.writeByte(1); out.writeBoolean(i == 0); out.writeLong(500000);
        }
        // The trailing true after the seats is the flag that makes the room a BauCuaTable; the
        // last part of this test shows a board without it opening a plain room.
        out.writeBoolean(true);
        receive(8, bytes);
        assertTrue(PlayerMapScreen.instance instanceof BauCuaTable);
        BauCuaTable table = (BauCuaTable) PlayerMapScreen.instance;
        assertSame(table, GameCanvas.cScreen);
        assertEquals(2, table.ownerId);
        // Sẵn sàng sends 16 [true] and turns to Hủy Sẵn sàng before the server answers
        table.centerCommand.action.run();
        // The ready goes out as 16 with true, and the label turns to the cancel text before any
        // answer arrives.
        assertEquals(16, sent.lastElement().type);
        assertTrue(payload(sent.lastElement()).readBoolean());
        assertEquals("H\u1ee7y S\u1eb5n s\u00e0ng", table.centerCommand.label);

        ByteArrayOutputStream ready = new ByteArrayOutputStream();
        out = new DataOutputStream(ready);
        // The answer marks id 1 ready, and that id sits at seat index 1.
        out.writeInt(1); out.writeBoolean(true);
        receive(16, ready);
        assertTrue(((PlayerInfo) table.players.elementAt(1)).ready);
        ByteArrayOutputStream phase = new ByteArrayOutputStream();
        out = new DataOutputStream(phase);
        // A -98 message with the bytes 0, 1, -1 and the int 60 is expected to move the table to
        // betting, where the centre key reads Cược.
        out.writeByte(0); out.writeByte(1); out.writeByte(-1); out.writeInt(60);
        receive(-98, phase);
        assertEquals("C\u01b0\u1ee3c", table.centerCommand.label);
        // Key 5 is pressed for a single update and released at once, so only one bet is placed.
        GameCanvas.inputKey[5] = true;
        table.update();
        GameCanvas.inputKey[5] = false;
        // The bet goes out on -98, and its payload starts with the bytes 1 and 1.
        assertEquals(-98, sent.lastElement().type);
        DataInputStream bet = payload(sent.lastElement());
        assertEquals(1, bet.readByte());
        assertEquals(1, bet.readByte());

        ByteArrayOutputStream taken = new ByteArrayOutputStream();
        out = new DataOutputStream(taken);
        // The bets message is two bytes, then six count bytes, one per face. The 2 at index 1 is
        // expected to make face 1 report bets.
        out.writeByte(1); out.writeByte(1); out.write(new byte[] {0, 2, 0, 0, 0, 0});
        receive(-98, taken);
        assertTrue(table.hasBetsOn(1));

        // a board without the flag is a waiting room again
        bytes.reset();
        out = new DataOutputStream(bytes);
        // A one-seat board with no trailing flag, which is expected to leave the BauCuaTable
        // screen behind.
        out.writeInt(1); out.writeInt(100); out.writeByte(1); out.writeInt(1); out.writeUTF("p"); out.writeByte(0); out.writeByte(1); out.writeBoolean(false); out.writeLong(1);
        receive(8, bytes);
        assertFalse(PlayerMapScreen.instance instanceof BauCuaTable);
    }

    @Test
    public void aBetSendsTheQuantityShownAndIsRefusedBeyondTheBalance() throws Exception {
        // All 36 reels use the same icon values, so the bet check does not depend on which reel is
        // chosen.
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            items.addElement(new ItemIcon((byte) i, 1, 100, 1));
        }
        SpinScreen.setReels(items);
        // A fresh screen is made the static instance and entered, so the bet state from earlier
        // tests is cleared.
        SpinScreen.instance = new SpinScreen();
        SpinScreen.instance.onEnter(null);
        TerrainMidlet.myInfo.money = 1000;
        TerrainMidlet.myInfo.luong = 10;
        // bet is static and is read when YesAction runs, so changing it between runs changes the
        // quantity sent.
        SpinScreen.bet = 2;
        // The same YesAction is run twice; only SpinScreen.bet differs between the runs.
        YesAction bet = new YesAction(new ChallengeCommand(SpinScreen.instance));
        bet.run();
        assertEquals(72, sent.lastElement().type);
        DataInputStream in = payload(sent.lastElement());
        // The first two bytes are skipped so the int after them, the quantity, can be checked.
        in.readByte();
        in.readByte();
        assertEquals(2, in.readInt());

        sent.clear();
        // With money 1000 and luong 10, a quantity of 11 is refused: nothing is sent, and the
        // dialog becomes the input system.
        SpinScreen.bet = 11;
        bet.run();
        assertTrue(sent.isEmpty());
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
    }

    @Test
    public void buyManySendsTheTypedQuantityAndFallsBackToOne() throws Exception {
        // The anonymous subclass fixes the selected item as id 7, so the purchase does not depend
        // on the shop's list.
        ItemScreen shop = new ItemScreen() {
            @Override
            public Item getSelectedItem() {
                Item item = new Item();
                item.itemId = 7;
                return item;
            }
        };
        BuyManyAction buy = new BuyManyAction(shop);
        // fromInput is the shared input box. Its text is read when the confirm action runs, and
        // "12" goes out as the int 12 after the item byte.
        GameCanvas.fromInput.inputField.setText("12");
        new BuyManyConfirmAction(buy).run();
        DataInputStream in = payload(sent.lastElement());
        assertEquals(-21, sent.lastElement().type);
        assertEquals(7, in.readByte());
        assertEquals(12, in.readInt());

        // Text that is not a number is expected to fall back to a quantity of 1.
        GameCanvas.fromInput.inputField.setText("lots");
        new BuyManyConfirmAction(buy).run();
        in = payload(sent.lastElement());
        in.readByte();
        assertEquals(1, in.readInt());
    }

    @Test
    public void theCharacterScreenIsBuiltFromTheServersTablesAndBuysACharacter() throws Exception {
        ByteArrayOutputStream equipment = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(equipment);
        // Message 90 is the bytes 4 and 1, the int 5, then one equipment entry. The assertions
        // expect one stored set, the stored "equipVersion2" value of 1, and a 90 request whose
        // byte is 5.
        out.writeByte(4); out.writeByte(1); out.writeInt(5);
        out.writeByte(1); out.writeByte(0); out.writeShort(0); out.writeByte(0);
        receive(90, equipment);
        assertEquals(1, GlassSet.glassList.size());
        assertEquals(1, GameUtils.loadFirstByte("equipVersion2"));
        assertEquals(90, sent.lastElement().type);
        assertEquals(5, payload(sent.lastElement()).readByte());

        ByteArrayOutputStream tables = new ByteArrayOutputStream();
        out = new DataOutputStream(tables);
        for (int table = 0; table < 4; table++) {
            // Four tables, each a count byte and then its bytes. Table 1 is empty and each other
            // table holds table*10+i for i from 0 to 9.
            out.writeByte(table == 1 ? 0 : 10);
            for (int i = 0; table != 1 && i < 10; i++) {
                out.writeByte(table * 10 + i);
            }
        }
        // After the tables come the byte 8 and then 1, 0, 1; trackBytes[0] is expected to be 1.
        out.writeByte(8);
        out.writeByte(1); out.writeByte(0); out.writeByte(1);
        receive(64, tables);
        // costs[4] is 24, which is table 2's element 4 (2*10+4), so costs is taken from table 2.
        assertEquals(24, UpgradeScreen.costs[4]);
        assertEquals(1, PlayerMapScreen.trackBytes[0]);
        // Entering the screen from the main menu makes it current, so cScreen.update below drives
        // it.
        UpgradeScreen.instance.enter(GameMenuScreen.instance);
        assertSame(UpgradeScreen.instance, GameCanvas.cScreen);
        // right picks the next character, which the frames slide to the centre, where it settles
        UpgradeScreen.selection = 2;
        // With the selection at 2 and Right held, twenty frames move the selection to 3 and slide
        // that character to the centre.
        GameCanvas.inputKey[6] = true;
        for (int frame = 0; frame < 20; frame++) {
            GameCanvas.cScreen.update();
        }
        // xPositions and moved are private, so reflection with setAccessible reads them.
        java.lang.reflect.Field x = UpgradeScreen.class.getDeclaredField("xPositions");
        java.lang.reflect.Field settled = UpgradeScreen.class.getDeclaredField("moved");
        x.setAccessible(true);
        settled.setAccessible(true);
        // The selected character's x, index 3, is expected to equal half the canvas width (wdith
        // as the field is named), and moved shows that it has settled.
        assertEquals(GameCanvas.wdith / 2, ((int[]) x.get(UpgradeScreen.instance))[3]);
        assertTrue(settled.getBoolean(UpgradeScreen.instance));

        UpgradeScreen.selection = 4;
        // With locked[4] at 0 and money 1000, UpgradeCommand sends a type-74 purchase whose first
        // byte is 1.
        UpgradeScreen.locked[4] = 0;
        TerrainMidlet.myInfo.money = 1000;
        new UpgradeCommand().run();
        DataInputStream buy = payload(sent.lastElement());
        assertEquals(74, sent.lastElement().type);
        assertEquals(1, buy.readByte());
        // xu is checked against the xu price, lượng against the lượng price
        sent.clear();
        // Following the test's note, 12000 is the xu price and is more than the 3000 xu, while 40
        // is the lượng price and fits within 1000 lượng.
        UpgradeScreen.upgrades[4] = 12000;
        UpgradeScreen.levels[4] = 40;
        TerrainMidlet.myInfo.money = 3000;
        TerrainMidlet.myInfo.luong = 1000;
        new UpgradeCommand().run();
        // The xu purchase is refused without sending, but BuyItemAction still sends 74 with the
        // bytes 1 and 1.
        assertTrue(sent.isEmpty());
        new BuyItemAction().run();
        buy = payload(sent.lastElement());
        assertEquals(1, buy.readByte());
        assertEquals(1, buy.readByte());
        ByteArrayOutputStream bought = new ByteArrayOutputStream();
        bought.write(1);
        // The answer byte 1 is expected to set locked[4] to 1.
        receive(74, bought);
        assertEquals(1, UpgradeScreen.locked[4]);
    }

    @Test
    public void theGiftBoxesShowOpenOneAndRevealTheRest() throws Exception {
        ByteArrayOutputStream open = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(open);
        // Subcommand -1 opens the boxes: a byte for the timer in seconds (20), then the label
        // shown first.
        out.writeByte(-1); out.writeByte(20); out.writeUTF("Pick a box");
        receive(-17, open);
        BoxPickScreen boxes = BoxPickScreen.instance;
        assertSame(boxes, GameCanvas.cScreen);
        assertEquals("Pick a box", BoxPickScreen.labels[0]);
        assertEquals(20, BoxPickScreen.timer.seconds);

        boxes.cursor = 2;
        // The claim sends 75 with the highlighted box index, here 2.
        new GiftClaimAction(boxes).run();
        assertEquals(75, sent.lastElement().type);
        assertEquals(2, payload(sent.lastElement()).readByte());
        ByteArrayOutputStream gift = new ByteArrayOutputStream();
        out = new DataOutputStream(gift);
        // Subcommand 0 reveals one box: box 2, a byte, a long stored as the slot's lastTime, and
        // the label.
        out.writeByte(0); out.writeByte(2); out.writeByte(3); out.writeLong(17); out.writeUTF("100 xu");
        receive(-17, gift);
        assertEquals("100 xu", boxes.slots[2].label);
        assertEquals(17, boxes.slots[2].lastTime);

        ByteArrayOutputStream all = new ByteArrayOutputStream();
        out = new DataOutputStream(all);
        // Subcommand -2 reveals all twelve boxes. Each box is a byte: 1 is followed by a long and
        // a label, while -1 stands alone, as for the eleven unopened here.
        out.writeByte(-2);
        for (int i = 0; i < 12; i++) {
            out.writeByte(i == 5 ? 1 : -1);
            if (i == 5) {
                out.writeLong(4); out.writeUTF("Luong");
            }
        }
        receive(-17, all);
        assertEquals("Luong", boxes.slots[5].label);
        // The full reveal is expected to lock the screen.
        assertTrue(boxes.locked);
    }

    @Test
    public void theLuckyWheelTakesAStakeAndShowsTheResultsOfManySpins() throws Exception {
        // The wheel instance is static and may already exist from another test, so one is made
        // only if none does.
        if (SpinWheelScreen.instance == null) {
            SpinWheelScreen.instance = new SpinWheelScreen();
        }
        SpinWheelScreen wheel = SpinWheelScreen.instance;
        SpinMenuAction menu = new SpinMenuAction(wheel);
        // Saving sets the wheel's money to secondMoney, and restoring sets it back to power.
        new SaveIndexAction(menu).run();
        assertEquals(wheel.secondMoney, wheel.money);
        new RestoreStateAction(menu).run();
        assertEquals(wheel.power, wheel.money);

        ByteArrayOutputStream spins = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(spins);
        // The 110 answer is read as a count of 2 followed by records of two bytes and an int. A
        // result with more than one spin is expected to end with the dialog showing.
        out.writeInt(2); out.writeByte(0); out.writeByte(1); out.writeInt(2);
        out.writeByte(1); out.writeByte(0); out.writeInt(100);
        out.writeByte(2); out.writeByte(0); out.writeInt(0);
        receive(110, spins);
        assertTrue(GameCanvas.inputSystem == GameCanvas.dialog);

        // more than 100 spins typed: the input closes and the refusal stays shown
        GameCanvas.fromInput.inputField.setText("150");
        // Typing 150 spins, which is above 100, is expected to close the input and leave the
        // refusal dialog as the input system.
        new SpinCountInputTask(new SpinPanel(menu, (byte) 0)).run();
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
    }

    @Test
    public void theBattleItemsQuantityBoxClosesFromItsRightKey() {
        SpinScreen screen = new SpinScreen();
        // spinning is set directly, so the test checks only that the right key clears it.
        screen.spinning = true;
        screen.rightCommand.action.run();
        assertFalse(screen.spinning);
    }

    @Test
    public void aHeldFireKeySpinsTheWheelOnceAndItsOneResultTurnsIt() throws Exception {
        SpinWheelScreen wheel = SpinWheelScreen.instance = new SpinWheelScreen();
        // isTouch is cleared so the key path, not touch, drives the input.
        GameCanvas.isTouch = false;
        // While keyReleased[5] is true, ten handleInput calls send nothing.
        GameCanvas.keyReleased[5] = true;
        for (int i = 0; i < 10; i++) {
            wheel.handleInput();
        }
        assertTrue(sent.isEmpty());
        GameCanvas.keyReleased[5] = false;
        // The first call after the flag turns false sends one spin request: 110 with the byte 0
        // and a count of 1.
        wheel.handleInput();
        assertEquals(110, sent.lastElement().type);
        DataInputStream request = payload(sent.lastElement());
        assertEquals(0, request.readByte());
        assertEquals(1, request.readInt());

        // one spin: ten sectors, the won one (2), no multi-spin results; the reader waits
        // until the wheel stops
        ByteArrayOutputStream spin = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(spin);
        // One spin, ten sectors, each two bytes and an int (100*i). Then come the won sector 2 and
        // a zero int, with no list of multi-spin results.
        out.writeInt(1); out.writeByte(10);
        for (int i = 0; i < 10; i++) {
            out.writeByte(1); out.writeByte(0); out.writeInt(100 * i);
        }
        out.writeByte(2); out.writeInt(0);
        // The dispatch runs on its own thread because the handler waits for the wheel to stop, and
        // on the test thread that wait would block the assertions.
        Thread reader = new Thread(() -> {
            try {
                receive(110, spin);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        reader.start();
        // Polls up to 100 times every 10 ms, about one second, until the handler has started the
        // wheel.
        for (int i = 0; i < 100 && !wheel.spinning; i++) {
            Thread.sleep(10);
        }
        assertTrue(wheel.spinning);
        // The reader still being alive shows that the handler is waiting and has not returned.
        assertTrue(reader.isAlive());
        // notify must run while holding PacketDispatcher.lock's monitor, or it throws
        // IllegalMonitorStateException. It wakes the reader's wait.
        synchronized (PacketDispatcher.lock) {
            PacketDispatcher.lock.notify();
        }
        // Waits up to a second for the reader to finish; the result of the join is not asserted.
        reader.join(1000);
    }

    @Test
    public void theRankingListsItsLinksAndItsGiftCodeLinkSendsTheTypedCode() throws Exception {
        // A fresh main menu is made the instance, so the link list has a screen to return to.
        GameMenuScreen.instance = new GameMenuScreen();
        ByteArrayOutputStream links = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(links);
        // Message 122 is the byte 0, then three UTF strings per link: an id, a title and an action
        // text.
        out.writeByte(0);
        out.writeUTF("1"); out.writeUTF("Top"); out.writeUTF("top");
        out.writeUTF("2"); out.writeUTF("Giftcode"); out.writeUTF("napthe: giftcode");
        receive(122, links);
        ItemListMenu list = ItemListMenu.instance;
        assertSame(list, GameCanvas.cScreen);
        // The first link is a plain one, so its left key asks for it: 122 with the byte 1 and the
        // link id "1".
        list.leftCommand.action.run();
        assertEquals(122, sent.lastElement().type);
        DataInputStream asked = payload(sent.lastElement());
        assertEquals(1, asked.readByte());
        assertEquals("1", asked.readUTF());

        // Two handleInput calls with key 8 held move the selection to index 1, the gift-code link.
        GameCanvas.inputKey[8] = true;
        list.handleInput();
        list.handleInput();
        assertEquals(1, list.selectedIndex);
        list.leftCommand.action.run();
        // For that link the left key opens the shared input box and sends nothing yet.
        assertSame(GameCanvas.fromInput, GameCanvas.inputSystem);
        GameCanvas.fromInput.inputField.setText("ABC123");
        GameCanvas.fromInput.centerKey.action.run();
        assertEquals(77, sent.lastElement().type);
        DataInputStream code = payload(sent.lastElement());
        // The code request goes out as 77: the action text after its colon, " giftcode" with its
        // leading space, then the typed code.
        assertEquals(" giftcode", code.readUTF());
        assertEquals("ABC123", code.readUTF());
    }

    @Test
    public void aCaptchaIsShownTakesDigitsOnlyAndClosesWhenRight() throws Exception {
        // A 120x40 PNG built in memory is sent as the captcha image.
        byte[] png = TestAssets.png(120, 40, 0xFFD0D0D0);
        ByteArrayOutputStream captcha = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(captcha);
        // The first 127 message is a tag string, an int length, then that many image bytes.
        out.writeUTF("CAPTCHA_DATA"); out.writeInt(png.length); out.write(png);
        receive(127, captcha);
        assertTrue(CaptchaManager.getCaptchaImage() != null);
        MessagePanel panel = CaptchaManager.captchaPanel;
        assertSame(panel, GameCanvas.inputSystem);
        // The inner panel must be focused before it takes typed keys.
        panel.panel.focused = true;
        for (char c : "4a8".toCharArray()) {
            panel.onKey(c);
        }
        // Typing '4', 'a' and '8' leaves "48", because the letter is dropped.
        assertEquals("48", panel.panel.getText());
        ByteArrayOutputStream verdict = new ByteArrayOutputStream();
        out = new DataOutputStream(verdict);
        // A verdict tag followed by true is expected to close the panel and clear both the input
        // system and captchaPanel.
        out.writeUTF("VERIFY_RESULT"); out.writeBoolean(true);
        receive(127, verdict);
        assertTrue(GameCanvas.inputSystem == null && CaptchaManager.captchaPanel == null);
    }

    @Test
    public void theMissionsShowTheirProgressAndADoneOneClaimsItsReward() throws Exception {
        GameMenuScreen.instance = new GameMenuScreen();
        MissionScreen.instance = new MissionScreen();
        receiveMissions(2);
        MissionScreen screen = MissionScreen.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals("Win 3", screen.selectedItem().title);
        assertEquals(1, screen.selectedItem().progress);
        // The first mission is not done, so it has no reward key.
        assertTrue(screen.rightCommand == null);
        // One handleInput with key 8 held moves to the second, done mission; the key is released
        // right away so the move happens once.
        GameCanvas.inputKey[8] = true;
        screen.handleInput();
        GameCanvas.inputKey[8] = false;
        screen.rightCommand.action.run();
        assertEquals(-23, sent.lastElement().type);
        DataInputStream claim = payload(sent.lastElement());
        // The claim goes out on -23 with the byte 1 and then the byte 2, the id of the second
        // mission.
        assertEquals(1, claim.readByte());
        assertEquals(2, claim.readByte());
        // The left key is expected to return to the main menu instance set at the start of the
        // test.
        screen.leftCommand.action.run();
        assertSame(GameMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void aTappedDoneMissionOffersItsRewardAndAShorterListKeepsASelection() throws Exception {
        MissionScreen.instance = new MissionScreen();
        receiveMissions(2);
        MissionScreen screen = MissionScreen.instance;
        // a tap on the second row (done) selects it and offers its reward
        GameCanvas.touchX = 50;
        // The second row is expected at header*2 + 65 on screen, and the tap lands 10 px into it.
        GameCanvas.pressY = GameCanvas.yTouch = Screen.headerHeight * 2 + 65 + 10;
        // onTouch selects the row on the first handleInput, and onClick on the second acts on it;
        // each flag is set for one call only.
        GameCanvas.onTouch = true;
        screen.handleInput();
        GameCanvas.onTouch = false;
        GameCanvas.onClick = true;
        screen.handleInput();
        GameCanvas.onClick = false;
        assertEquals("Hit 10", screen.selectedItem().title);
        assertEquals(Strings.rewardLabel(), screen.rightCommand.label);
        // after the claim the list comes back with one mission: the selection goes to it
        receiveMissions(1);
        // With only one mission received, the selection is expected to fall to that mission
        // instead of pointing past the end, and that mission has no reward key.
        assertEquals("Win 3", screen.selectedItem().title);
        assertTrue(screen.rightCommand == null);
    }

    @Test
    public void aBetOfTwoOnALuongOnlyReelIsSent() throws Exception {
        Vector items = new Vector();
        for (int i = 0; i < 36; i++) {
            // Here every reel is built with -1 as its third argument and 5 as its fourth; the test
            // checks that a bet of 2 still goes out.
            items.addElement(new ItemIcon((byte) i, 1, -1, 5));
        }
        SpinScreen.setReels(items);
        SpinScreen.instance = new SpinScreen();
        SpinScreen.instance.onEnter(null);
        TerrainMidlet.myInfo.money = 1000;
        TerrainMidlet.myInfo.luong = 100;
        SpinScreen.bet = 2;
        // With luong 100 and a quantity of 2, the bet is expected to go out as 72 with the int 2
        // after two bytes.
        new YesAction(new ChallengeCommand(SpinScreen.instance)).run();
        assertEquals(72, sent.lastElement().type);
        DataInputStream in = payload(sent.lastElement());
        in.readByte();
        in.readByte();
        assertEquals(2, in.readInt());
    }

    @Test
    public void theSpeedSettingsAreReadWhenTheLoginShowsAndCancelReconnects() throws Exception {
        // Points the server list fetch at localhost port 1, where the test expects the connection
        // to be refused.
        System.setProperty("army.http.host", "localhost:1");
        // Both speed values are saved first, so the test can check that showing the login reads
        // them into TerrainMidlet.
        GameUtils.saveByte("speed", 3);
        GameUtils.saveByte("anglespeed", 3);
        // The flag is set so the test can see ExitCheckAction clear it.
        NetworkConnection.connected = true;
        // cancelling the wait closes the connection, so the next login connects again
        new ExitCheckAction().run();
        assertFalse(NetworkConnection.connected);
        assertEquals(3, TerrainMidlet.Speed);
        assertEquals(3, TerrainMidlet.AngleSpeed);
        // the server list fetch (refused here) ends with its notice
        for (int i = 0; i < 200 && GameCanvas.inputSystem != GameCanvas.dialog; i++) {
            // Polls up to 200 times every 10 ms, about two seconds, for the fetch to end with the
            // dialog showing.
            Thread.sleep(10);
        }
        assertSame(GameCanvas.dialog, GameCanvas.inputSystem);
        // The property is cleared so later tests use the default host.
        System.clearProperty("army.http.host");
    }

    @Test
    public void soundOptionIsKeptInTheRecordStore() {
        // A volume of 70 is stored as is in the "sound" record.
        TerrainMidlet.updateVolume(70);
        assertEquals(70, GameUtils.loadFirstByte("sound"));
        // 250 is stored as 100, so a value above 100 is capped at 100.
        TerrainMidlet.updateVolume(250);
        assertEquals(100, GameUtils.loadFirstByte("sound"));
    }

    @Test
    public void smsPaymentGoesToTheStandInWhichAnswersUnpaid() throws Exception {
        // result[0] records the success callback and result[1] the failure callback.
        final boolean[] result = new boolean[2];
        TerrainMidlet.sendSms("NAP 10", "sms://8x77", () -> result[0] = true, () -> result[1] = true);
        // Polls up to 50 times every 20 ms, about one second, until either callback has run.
        for (int i = 0; i < 50 && !result[0] && !result[1]; i++) {
            Thread.sleep(20);
        }
        // Only the failure callback is expected to run, and the text sent is expected to be
        // recorded as SmsBilling.lastText.
        assertFalse(result[0]);
        assertTrue(result[1]);
        assertEquals("NAP 10", billing.SmsBilling.lastText);

        ByteArrayOutputStream offer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(offer);
        // Message 121 is a flag, the text and the number; the test expects it to send that text,
        // so lastText becomes "NAP 20".
        out.writeBoolean(true); out.writeUTF("NAP 20"); out.writeUTF("8x77");
        receive(121, offer);
        // Waits up to about a second for the offer to open an input system before lastText is
        // checked.
        for (int i = 0; i < 50 && GameCanvas.inputSystem == null; i++) {
            Thread.sleep(20);
        }
        assertEquals("NAP 20", billing.SmsBilling.lastText);
    }

    @Test
    public void aChipMoveLeavesEachSeatsChipsOnItsOwnRow() throws Exception {
        BauCuaTable table = new BauCuaTable();
        // The table is built by hand with three players whose ids are 1 to 3, and it is made the
        // static instance so the -98 handler updates it.
        table.ownerId = 3;
        for (int i = 1; i <= 3; i++) {
            PlayerInfo p = new PlayerInfo();
            p.id = i;
            table.players.addElement(p);
        }
        PlayerMapScreen.instance = table;
        ByteArrayOutputStream bets = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bets);
        // Bets for seat 0: two chips on face 1.
        out.writeByte(1); out.writeByte(0); out.write(new byte[] {0, 2, 0, 0, 0, 0});
        receive(-98, bets);
        // seat 1 moves one chip from Bầu to Nai: seat 0's chips stay seat 0's
        ByteArrayOutputStream move = new ByteArrayOutputStream();
        out = new DataOutputStream(move);
        // The move message is the bytes 6, 1, 1, 0, 1. After it, face 0 is expected to report bets
        // and face 1 none.
        out.writeByte(6); out.writeByte(1); out.writeByte(1); out.writeByte(0); out.writeByte(1);
        receive(-98, move);
        assertTrue(table.hasBetsOn(0));
        assertFalse(table.hasBetsOn(1));
    }

    @Test
    public void aRankingsFirstPageAsksForNoPreviousPage() throws Exception {
        // Runs page 1 first and then page 0, so the expected number of requests equals the page
        // number.
        for (int page = 1; page >= 0; page--) {
            ByteArrayOutputStream ranking = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(ranking);
            // Message -14 is a byte, the page number and a title.
            out.writeByte(1); out.writeByte(page); out.writeUTF("Top");
            receive(-14, ranking);
            // Cleared after the ranking screen has received its page, so only the request from the
            // key press below is counted.
            sent.clear();
            // Key 4 stays held for both loop passes and after the test, since it is never
            // released.
            GameCanvas.inputKey[4] = true;
            ItemListScreen.instance.handleInput();
            // On page 1 the press is expected to send one request for the page before, and on page
            // 0 none.
            assertEquals(page, sent.size());
        }
    }
}
