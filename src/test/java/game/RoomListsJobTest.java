/*
 * Drives the client's room and list flows through its packet receiver and shared screens. Each
 * test writes a server packet with DataOutputStream and hands it with its type to
 * ServerListsTest.receive. It then checks the screen that became current, its fields, or the bytes
 * the client sent, captured with ServerListsTest.recordSent. Login state, TerrainMidlet.myInfo and
 * the main menu are shared across the tests, and several tests replace LobbyScreen.instance or
 * other statics before use. Sent requests are compared as raw arrays whose first byte is the
 * message type, such as 7 for a room, 8 to join a board and 11 to kick.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The lists the menus ask for (PHÒNG CHỜ's rooms, their group names and a room's boards, GIẢI TRÍ's
 * -12 list), the room's map choice, kick and its notice, the friends to invite, the room menu's profile and ranking, the wheel's spin count, and the login after a lost connection.
 */
public class RoomListsJobTest {

    @BeforeClass
    public static void setUp() {
        ServerListsTest.setUp();
    }

    @Test
    public void theLoginFormTakesKeysAgainAfterALostConnection() throws Exception {
        MainMenuScreen.instance.onShow(); // the main menu after a login
        // Called directly, as a dropped connection would call it; the dialog's text is read back
        // through shownMessage.
        NetworkEventHandler.getInstance().onDisconnected();
        assertFalse(LoginForm.showProgress); // no "Đang tải... 15%" over the form and its dialog
        assertEquals("Mất kết nối với máy chủ", LoginJobTest.shownMessage());
    }

    @Test
    public void theLoginAsksForAClientIdAndNotForTheRoomList() throws Exception {
        NetworkConnection.getInstance().opened = true; // a session is open: no handshake
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        LoginForm.instance.userField.setText("abc");
        LoginForm.instance.passField.setText("123");
        // With clientId at -1, request 26 goes out first with no payload, so the second byte
        // recorded is already the login's type, 1.
        TerrainMidlet.clientId = -1;
        LoginForm.instance.startLogin();
        // Reset at once, so later tests do not see an open session.
        NetworkConnection.getInstance().opened = false;
        assertEquals(26, sent.toByteArray()[0]); // then the login, 1
        assertEquals(1, sent.toByteArray()[1]);
    }

    @Test
    public void theRoomListShowsItsGroupsAndTakesTheKeys() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 88: a count of two, then a name and a second string for each group, here SƠ CẤP
        // and CAO CẤP with empty second strings.
        out.writeByte(2);
        out.writeUTF("SƠ CẤP");
        out.writeUTF("");
        out.writeUTF("CAO CẤP");
        out.writeUTF("");
        ServerListsTest.receive(88, out, bytes);
        bytes.reset();
        // Three rooms for type 6, four bytes each: the number, the group, a zero and the state;
        // only room 3 goes into the second group.
        for (int room = 1; room <= 3; room++) {
            out.writeByte(room);
            out.writeByte(room == 3 ? 1 : 0); // group
            out.writeByte(0);
            out.writeByte(room - 1); // state
        }
        ServerListsTest.receive(6, out, bytes);
        SelectionListScreen list = SelectionListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(5, list.menuItems.size()); // two headers and three rooms
        // Entry 3 comes after the first header and rooms 1 and 2, so its category names the second
        // group.
        assertEquals("CAO CẤP", SelectionListScreen.labels[((MenuEntry) list.menuItems.elementAt(3)).category]);

        // One Down lands on cursorPos 2, room 2's row after the header at 0 and room 1 at 1, and
        // Chọn then sends that room's number with request 7.
        GameCanvas.inputKey[8] = true; // down
        list.update();
        assertEquals(2, list.cursorPos);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        list.leftCommand.action.execute(); // Chọn: the room is asked for (7)
        assertArrayEquals(new byte[] {7, 2}, sent.toByteArray());
    }

    @Test
    public void aRoomsBoardsOpenTheBoardListWhichJoinsOneOrGoesBackToTheRooms() throws Exception {
        // The list screen is created here when this test runs before the room list test.
        if (SelectionListScreen.instance == null) {
            SelectionListScreen.instance = new SelectionListScreen();
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2); // room 2, one board: number 5, 1 of 4 players, no password, bet, name, mode
        out.write(new byte[] {5, 1, 4, 0});
        out.writeInt(1000);
        out.writeBoolean(false);
        out.writeUTF("Vào chơi đi");
        out.writeByte(0);
        ServerListsTest.receive(7, out, bytes);
        assertSame(BoardListScreen.instance, GameCanvas.cScreen);
        // level keeps the room number read first, 2.
        assertEquals(2, BoardListScreen.instance.level);
        ItemData board = (ItemData) BoardListScreen.items.elementAt(0);
        assertEquals("Vào chơi đi 5 1/4 1000", board.label + " " + board.number + " " + board.count + "/" + board.maxCount + " " + board.price);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        BoardListScreen.instance.centerCommand.action.execute(); // Chọn: joins board 5 of room 2, no password
        assertArrayEquals(new byte[] {8, 2, 5, 0, 0}, sent.toByteArray());
        assertEquals(2, LobbyScreen.playerLevel); // the waiting room's title
        sent.reset();
        BoardListScreen.instance.rightCommand.action.execute(); // Trở về: the room list again
        // Trở về asks for the room list again: type 6 with no payload.
        assertArrayEquals(new byte[] {6}, sent.toByteArray());
    }

    @Test
    public void aTapOnTheSecondBoardOfAShortListSelectsIt() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(2); // room 2, boards 5 and 6: all rows fit, so the list does not scroll
        for (int board = 5; board <= 6; board++) {
            out.write(new byte[] {(byte) board, 1, 4, 0});
            out.writeInt(1000);
            out.writeBoolean(false);
            out.writeUTF("Bàn " + board);
            out.writeByte(0);
        }
        ServerListsTest.receive(7, out, bytes);
        // Touch devices use 40-pixel rows, others BaseScreen.rowHeight; the offset of
        // BaseScreen.rowHeight + 25, one full row and half a row put the point mid second row,
        // BaseScreen.rowHeight + 85 with 40-pixel rows.
        int rowHeight = GameCanvas.isTouch ? 40 : BaseScreen.rowHeight;
        GameCanvas.touchX = 100;
        GameCanvas.xTouch = GameCanvas.yTouch = BaseScreen.rowHeight + 25 + rowHeight + rowHeight / 2; // the second row
        // The touch and the click go to separate handleInput calls, each flag cleared after its
        // call.
        GameCanvas.onTouch = true;
        BoardListScreen.instance.handleInput();
        GameCanvas.onTouch = false;
        GameCanvas.onClick = true;
        BoardListScreen.instance.handleInput();
        GameCanvas.onClick = false;
        assertEquals(1, BoardListScreen.selectedIndex);
    }

    @Test
    public void theWaitingRoomsTitleNamesTheRoomOfItsFrameAfterAnEarlierBoardChoice() throws Exception {
        LobbyScreen.playerLevel = 1; // a board of room 1 chosen before TÌM TRẬN (99)
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3); // room 3, bet 100, two skipped bytes, eight empty seats
        out.writeInt(100);
        out.writeShort(0);
        for (int seat = 0; seat < 8; seat++) out.writeInt(-1);
        ServerListsTest.receive(8, out, bytes);
        // The title takes room 3 from packet 8, not the 1 left in playerLevel.
        assertTrue(engine.HeadlessGdx.drawn(LobbyScreen.instance::paint).contains("Phòng: 3"));
    }

    @Test
    public void theKickNoticeShowsToTheKickedPlayer() throws Exception {
        // A fresh lobby holds a separate PlayerInfo with the own id, so the kick has to match the
        // player by id and not by the myInfo object.
        LobbyScreen.instance = new LobbyScreen();
        PlayerInfo me = new PlayerInfo(); // the room's own copy, as readRoom makes it
        me.id = TerrainMidlet.myInfo.id;
        LobbyScreen.instance.players.addElement(me);
        LobbyScreen.gameMode = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 11: the kicked player's id, then the message shown.
        out.writeInt(TerrainMidlet.myInfo.id);
        out.writeUTF("Bạn đã bị mời ra");
        ServerListsTest.receive(11, out, bytes);
        assertEquals("Bạn đã bị mời ra", LoginJobTest.shownMessage());
        GameCanvas.inputKey[5] = true; // OK
        GameCanvas.dialogBox.update();
        assertNull(GameCanvas.inputSystem); // the notice is closed
        // Closing the notice leaves the player on the main menu.
        assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void aKickedPlayersSeatIsNoLongerOfferedByTheRoomMenu() throws Exception {
        LobbyScreen room = LobbyScreen.instance = new LobbyScreen();
        PlayerInfo other = new PlayerInfo();
        other.id = other.userId = other.playerId = 7; // as readRoom fills them
        java.util.Vector seats = new java.util.Vector();
        seats.addElement(TerrainMidlet.myInfo);
        seats.addElement(other);
        // The own id is passed as the owner, so the owner's menu is the one built below.
        room.setPlayers(TerrainMidlet.myInfo.id, 12, seats); // this player owns the room
        LobbyScreen.gameMode = 0;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The kick names id 7, the other seat, so the player stays and only seat 7's entries
        // should drop from the menu.
        out.writeInt(7);
        out.writeUTF("Bạn đã bị mời ra");
        ServerListsTest.receive(11, out, bytes);
        new PlayerMenuTask(room).execute();
        assertEquals(7, GameCanvas.menuPanel.entries.size()); // the owner's entries, no Mời, Kick.. or Người chơi
    }

    @Test
    public void theRoomMenuOffersTheProfileAndTheRanking() throws Exception {
        LobbyScreen room = new LobbyScreen();
        java.util.Vector seats = new java.util.Vector();
        seats.addElement(TerrainMidlet.myInfo);
        room.setPlayers(TerrainMidlet.myInfo.id, 12, seats);
        // Here the room's only seat is the own player, who is also its owner.
        room.onShow();
        new PlayerMenuTask(room).execute();
        java.util.Vector entries = GameCanvas.menuPanel.entries;
        // Profile and ranking are read as the third and second entries from the end, so entries
        // placed ahead of them do not shift the lookup.
        MenuItem profile = (MenuItem) entries.elementAt(entries.size() - 3);
        MenuItem rank = (MenuItem) entries.elementAt(entries.size() - 2);
        assertEquals("BẢN THÂN XẾP HẠNG", profile.label + " " + rank.label);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        profile.action.execute();
        assertEquals(34, sent.toByteArray()[0]); // the own achievements, as the main menu's BẢN THÂN
        // The ranking's tab names are set here; entry 1, GIÀU NHẤT, is chosen and asked for as -14
        // with tab 1 and page 0.
        MainMenuScreen.menuItems[7] = new String[] {"CAO THỦ", "GIÀU NHẤT"};
        rank.action.execute(); // the ranking's tabs, then the one chosen is asked for
        // What the ranking entry sends is dropped, so only the chosen tab's request is compared.
        sent.reset();
        ((MenuItem) GameCanvas.menuPanel.entries.elementAt(1)).action.execute();
        assertArrayEquals(new byte[] {-14, 1, 0}, sent.toByteArray());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(0);
        out.writeUTF("GIÀU NHẤT");
        ServerListsTest.receive(-14, out, bytes); // the tab's page, over the room
        PlayerListScreen.instance.rightCommand.action.execute(); // Trở về
        assertSame(room, GameCanvas.cScreen);
    }

    @Test
    public void theRoomMenusInviteListsTheFriendsInvitesOneAndLeadsBackToTheRoom() throws Exception {
        LobbyScreen room = LobbyScreen.instance = new LobbyScreen();
        room.onShow();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        LobbyScreen.getHelpButton(room).action.execute(); // the owner's "Mời BẠN BÈ"
        // Request 78 with a 1, then -1 as a four-byte int.
        assertArrayEquals(new byte[] {78, 1, -1, -1, -1, -1}, sent.toByteArray());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 78: a true flag, one friend named ban2 with id 8 and character 1, the longs 300
        // and 3, then five shorts 1 to 5.
        out.writeBoolean(true);
        out.writeByte(1);
        out.writeUTF("ban2");
        out.writeInt(8);
        out.writeByte(1); // character
        out.writeLong(300);
        out.writeLong(3);
        out.writeByte(5);
        for (int i = 0; i < 5; i++) {
            out.writeShort(i + 1);
        }
        ServerListsTest.receive(78, out, bytes);
        PlayerListScreen list = PlayerListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        PlayerInfo friend = (PlayerInfo) list.items.elementAt(0);
        // level is the second long, 3, and itemIds[1][4] is the fifth short stored under character
        // 1, 5.
        assertEquals("ban2 3 5", friend.name + " " + friend.level + " " + friend.itemIds[1][4]);
        sent.reset();
        list.centerCommand.action.execute(); // Mời: the chosen friend
        // Mời sends 78, a zero byte and the friend's id 8 as an int.
        assertArrayEquals(new byte[] {78, 0, 0, 0, 0, 8}, sent.toByteArray());
        list.rightCommand.action.execute(); // Trở về
        assertSame(room, GameCanvas.cScreen);
    }

    @Test
    public void theMinus12ListOpensWithItsPrices() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // One -12 entry: id 4, its name, a first price of 1000, a second price of -1, then two
        // bytes.
        out.writeByte(1);
        out.writeByte(4);
        out.writeUTF("Sa mạc");
        out.writeInt(1000);
        out.writeInt(-1);
        out.writeByte(2);
        out.writeByte(5);
        ServerListsTest.receive(-12, out, bytes);
        assertSame(LevelSelectScreen.instance, GameCanvas.cScreen);
        LevelData level = LevelSelectScreen.instance.selectedLevel();
        assertEquals("Sa mạc", level.name);
        assertEquals(-1, level.secondPrice);
        // With the second price at -1, the centre command offers the first price option.
        assertEquals(Strings.firstPriceOptionLabel(), LevelSelectScreen.instance.centerCommand.label);
        assertEquals(Strings.levelListTitle().toUpperCase(), Strings.tabFourD()); // GIẢI TRÍ's entry that asks for it
    }

    @Test
    public void aShorterMinus12ListOpensAfterALaterEntryWasSelectedAndShowsEachPriceOnce() throws Exception {
        // The two-entry list arrives first and Down selects its second entry; the one-entry list
        // then arrives while that later index is still selected.
        for (int count = 2; count >= 1; count--) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(count);
            for (int id = 1; id <= count; id++) {
                out.writeByte(id);
                out.writeUTF("Bản đồ " + id);
                out.writeInt(1000);
                out.writeInt(-1);
                out.writeByte(2);
                out.writeByte(5);
            }
            ServerListsTest.receive(-12, out, bytes);
            SocialJobTest.press(8); // the second entry, or the only one again
        }
        assertSame(LevelSelectScreen.instance, GameCanvas.cScreen);
        // The selection falls back to the only entry, id 1, and its price is drawn once.
        assertEquals(1, LevelSelectScreen.instance.selectedLevel().id);
        assertTrue(engine.HeadlessGdx.drawn(LevelSelectScreen.instance::paint).contains("Giá: 1000 xu"));
    }

    @Test
    public void oneRightMovesTheMapGridAndTheRoomsItemCellsOnceAndChonSendsTheMapHighlighted() throws Exception {
        MapManager.mapCount = 3; // the data download's maps, none kept for boss play (64)
        LobbyScreen.mapData = new byte[0];
        LobbyScreen.gameMode = 0;
        java.lang.reflect.Field positions = MapGridScreen.class.getDeclaredField("positions");
        positions.setAccessible(true);
        positions.set(null, new int[3]); // as the class sizes it when it loads after the download
        new ShopUpdater().execute(); // the owner's Bản đồ: the middle map is highlighted
        MapGridScreen grid = MapGridScreen.instance;
        // From the middle map, index 1, the key held over two updates moves the highlight once, to
        // 2, the byte sent after 75.
        GameCanvas.inputKey[6] = true;
        grid.update();
        grid.update();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        grid.rightCommand.action.execute();
        assertArrayEquals(new byte[] {75, 2}, sent.toByteArray());
        LobbyScreen room = new LobbyScreen();
        room.onShow();
        GameCanvas.inputKey[6] = true; // the waiting room's item cells: one Right, one cell
        room.update();
        room.update();
        assertEquals(1, LobbyScreen.getCursor(room));
    }

    @Test
    public void theMapAnsweredByTheServerIsTheRoomsMap() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 75 carries the map index, 3.
        out.writeByte(3);
        ServerListsTest.receive(75, out, bytes);
        assertEquals(3, LobbyScreen.mapIndex);
    }

    @Test
    public void kickAndXemThongTinListTheOtherPlayersAndSendTheOneChosen() throws Exception {
        LobbyScreen room = new LobbyScreen();
        PlayerInfo other = new PlayerInfo();
        other.id = other.playerId = 7;
        other.name = "ban1";
        PlayerInfo empty = new PlayerInfo();
        empty.id = empty.playerId = -1;
        room.players.addElement(TerrainMidlet.myInfo);
        room.players.addElement(other);
        // The seats hold the own player, ban1 with id 7 and an empty seat marked by id -1; the
        // kick menu lists ban1 alone.
        room.players.addElement(empty);
        new KickPlayerAction(new PlayerMenuTask(room)).execute();
        assertEquals(1, GameCanvas.menuPanel.entries.size());
        MenuItem entry = (MenuItem) GameCanvas.menuPanel.entries.elementAt(0);
        assertEquals("ban1", entry.label);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        entry.action.execute();
        // Kick request 11 with id 7 as an int.
        assertArrayEquals(new byte[] {11, 0, 0, 0, 7}, sent.toByteArray());
        sent.reset();
        LobbyScreen.getReadyButton(room).action.execute(); // Xem thông tin: the other player's profile
        assertEquals(Strings.showInfoText(), LobbyScreen.getReadyButton(room).label);
        ((MenuItem) GameCanvas.menuPanel.entries.elementAt(0)).action.execute();
        // Type 34 with id 7 asks for that player's profile.
        assertArrayEquals(new byte[] {34, 0, 0, 0, 7}, sent.toByteArray());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Profile packet: the id, the name, a zero long, a level nine above the own, 21 zero bytes
        // and an empty string.
        out.writeInt(7);
        out.writeUTF("ban1");
        out.writeLong(0);
        out.writeLong(TerrainMidlet.myInfo.level + 9); // ban1's level
        out.write(new byte[1 + 8 + 12]);
        out.writeUTF("");
        // Kept to check that reading another player's profile leaves myInfo.level as it was.
        long level = TerrainMidlet.myInfo.level;
        ServerListsTest.receive(34, out, bytes);
        assertEquals("ban1", AchievementPanel.instance.nickname);
        assertEquals(level, TerrainMidlet.myInfo.level); // the header keeps the own level
    }

    @Test
    public void aPlayerMovedByTheServerLeavesNoNamelessEntryInTheRoomsLists() throws Exception {
        LobbyScreen room = LobbyScreen.instance = new LobbyScreen();
        PlayerInfo other = new PlayerInfo();
        other.id = other.dbId = other.playerId = other.userId = 7; // as readRoom fills them
        other.name = "ban1";
        room.players.addElement(TerrainMidlet.myInfo);
        room.players.addElement(other);
        // Seats 2 and 3 are empty, marked by -1 in every id field.
        for (int seat = 2; seat < 4; seat++) {
            PlayerInfo empty = new PlayerInfo();
            empty.id = empty.dbId = empty.playerId = empty.userId = -1;
            room.players.addElement(empty);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Packet 71: player 7, then the seat to move to, 3.
        out.writeInt(7);
        out.writeByte(3);
        ServerListsTest.receive(71, out, bytes); // ban1 moves to seat 3
        assertSame(other, room.players.elementAt(3));
        PlayerInfo left = (PlayerInfo) room.players.elementAt(1);
        assertEquals("-1 -1 -1", left.id + " " + left.playerId + " " + left.userId); // the names Kick.., Xem thông tin and the Menu check
        LobbyScreen.getReadyButton(room).action.execute(); // Xem thông tin
        assertEquals(1, GameCanvas.menuPanel.entries.size());
        assertEquals("ban1", ((MenuItem) GameCanvas.menuPanel.entries.elementAt(0)).label);
    }

    @Test
    public void aReadyPlayersHuySanSangSendsTheFlagOffOnceTheWaitIsOver() throws Exception {
        LobbyScreen room = LobbyScreen.instance = new LobbyScreen();
        PlayerInfo owner = new PlayerInfo();
        owner.id = 7;
        PlayerInfo me = new PlayerInfo(); // the room's own copy, as readRoom makes it
        me.id = TerrainMidlet.myInfo.id;
        java.util.Vector seats = new java.util.Vector();
        seats.addElement(owner);
        seats.addElement(me);
        room.setPlayers(7, 12, seats);
        LobbyScreen.gameMode = 0;
        LobbyScreen.petMenu = new ScrollableGrid(new int[0], 5, 3); // the item menu, as the login's items build it
        TerrainMidlet.myInfo.money = LobbyScreen.tableBet;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        // One tick before Sẵn sàng; the ready echo (16, the own id, true) then arrives, and 30
        // ticks let the wait pass before the label turns to Hủy sẵn sàng.
        room.tick();
        room.rightCommand.action.execute(); // Sẵn sàng
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(me.id);
        out.writeBoolean(true);
        ServerListsTest.receive(16, out, bytes);
        for (int i = 0; i < 30; i++) {
            room.tick();
        }
        assertEquals(Strings.cancelReadyLabel(), room.rightCommand.label);
        sent.reset();
        room.rightCommand.action.execute(); // Hủy sẵn sàng
        // The request starts with type 68 and ends with 16 and a false flag; only its last two
        // bytes are compared.
        byte[] request = sent.toByteArray();
        assertEquals(68, request[0]);
        assertArrayEquals(new byte[] {16, 0}, java.util.Arrays.copyOfRange(request, request.length - 2, request.length));
    }

    @Test
    public void theClanPagesFirstOptionAsksForItsMembers() throws Exception {
        ClanScreen.clanDetail.data = new ListEntry();
        ClanScreen.clanDetail.data.id = 5;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        new FirstOptionAction().execute();
        assertArrayEquals(new byte[] {118, 0, 0, 5}, sent.toByteArray()); // page 0 of clan 5
    }

    @Test
    public void aSpinCountOutOfRangeKeepsItsMessageOnScreen() throws Exception {
        SpinWheelScreen wheel = new SpinWheelScreen();
        // 500 is entered while the accepted range is 1 to 100, so the action raises the dialog and
        // it stays the input system.
        GameCanvas.fromInput.buttonBounds.setText("500");
        new SpinCountInputAction(new SpinMenu(new SpinMenuCommand(wheel), (byte) 0)).execute();
        assertSame(GameCanvas.dialogBox, GameCanvas.inputSystem);
        assertTrue(LoginJobTest.shownMessage().startsWith("Vui lòng nhập từ 1 đến 100"));
    }

    @Test
    public void twoTapsBelowTheKickMenusLastEntryKickThatPlayer() throws Exception {
        LobbyScreen room = new LobbyScreen();
        room.players.addElement(TerrainMidlet.myInfo);
        for (int id = 7; id <= 8; id++) {
            PlayerInfo other = new PlayerInfo();
            other.id = other.playerId = id;
            other.name = "ban" + id;
            room.players.addElement(other);
        }
        new KickPlayerAction(new PlayerMenuTask(room)).execute();
        MenuPanel panel = GameCanvas.menuPanel;
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        for (int tap = 0; tap < 2; tap++) { // in the panel's last pixels, below its last row
            GameCanvas.touchX = panel.panelX + 1;
            GameCanvas.xTouch = GameCanvas.yTouch = panel.panelTop + panel.panelHeight - 1;
            GameCanvas.onClick = true;
            panel.update();
        }
        // Two taps below the last row reach the last entry, ban8, so 11 goes out with id 8.
        assertArrayEquals(new byte[] {11, 0, 0, 0, 8}, sent.toByteArray());
    }

    @Test
    public void leftOnTheRankingsFirstPageAsksForNoPage() throws Exception {
        GameCanvas.cScreen = MainMenuScreen.instance;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(0); // page 0
        out.writeUTF("GIÀU NHẤT");
        ServerListsTest.receive(-14, out, bytes);
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        ServerListsTest.recordSent(sent);
        GameCanvas.inputKey[4] = true; // Left: the page before
        PlayerListScreen.instance.update();
        // On page 0 Left sends nothing.
        assertEquals(0, sent.size());
    }
}
