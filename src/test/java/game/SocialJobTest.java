/*
 * Walks the main menu's CÁ NHÂN rows with simulated keys, then feeds the server's answers through
 * ServerListsTest.receive. It checks the screens they open and the packets their keys send. press
 * and openPersonalRow act on whatever GameCanvas.cScreen currently is. Each walk starts from a new
 * MainMenuScreen, so an earlier test's menu position does not carry over. Sends land in the static
 * sent buffer, which is reset right before the action whose bytes are compared.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu's CÁ NHÂN rows for the quests (-23), the clans (116, 117) and the own achievements
 * (34), and the SMS offer (121) that a plain entry of the links panel brings, each as the server's
 * answer is read.
 */
public class SocialJobTest {
    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() {
        ServerListsTest.setUp();
        ServerListsTest.recordSent(sent);
    }

    /** Presses a key for one frame, then lets the screen run its animation. */
    static void press(int key) {
        // The 30 ticks before the key let a screen that has just opened finish moving first;
        // inputKey is set for the single update call between them.
        for (int i = 0; i < 30; i++) {
            GameCanvas.cScreen.tick();
        }
        GameCanvas.inputKey[key] = true;
        GameCanvas.cScreen.update();
        for (int i = 0; i < 30; i++) {
            GameCanvas.cScreen.tick();
        }
    }

    /** From the main menu: CÁ NHÂN (row 4), then its row; returns what that sent. */
    static byte[] openPersonalRow(int row) {
        // A new menu shown afresh makes the counted presses start from the same place on every
        // call: four presses of key 8, then key 12 to open CÁ NHÂN.
        MainMenuScreen.instance = new MainMenuScreen();
        MainMenuScreen.instance.onShow();
        for (int i = 0; i < 4; i++) {
            press(8);
        }
        press(12);
        for (int i = 0; i < row; i++) {
            press(8);
        }
        // Reset just before the last press, so the returned bytes are only what opening the row
        // sent, for example {-23, 0} for row 3.
        sent.reset();
        press(12);
        return sent.toByteArray();
    }

    static void receive(int type, ByteArrayOutputStream bytes) {
        // ServerListsTest.receive reads only the buffer, so no stream is passed.
        ServerListsTest.receive(type, null, bytes);
    }

    @Test
    public void questsAreListedAndOnlyADoneOneOffersItsReward() throws Exception {
        assertArrayEquals(new byte[] {-23, 0}, openPersonalRow(3));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Each quest row: byte id, a byte, name, description, two ints and a done flag. Quest 2's
        // second int equals its first (3) and it is done; quest 1 has 1 and is not.
        for (int id = 1; id <= 2; id++) {
            out.writeByte(id);
            out.writeByte(0);
            out.writeUTF("Nhiệm vụ " + id);
            out.writeUTF("mô tả");
            out.writeInt(3);
            out.writeInt(id == 2 ? 3 : 1);
            out.writeBoolean(id == 2); // done
        }
        receive(-23, bytes);
        QuestListScreen quests = QuestListScreen.instance;
        assertSame(quests, GameCanvas.cScreen);
        assertEquals("Nhiệm vụ 1", quests.getSelectedItem().name);
        assertNull(quests.centerCommand); // not done: no reward yet

        press(8);
        assertEquals(2, quests.getSelectedItem().id);
        sent.reset();
        quests.centerCommand.action.execute(); // "Nhận thưởng"
        // Type -23, sub-command 1, then quest 2's id as one byte.
        assertArrayEquals(new byte[] {-23, 1, 2}, sent.toByteArray());
    }

    @Test
    public void theClanListOpensAClansPageAndBackReturnsToTheList() throws Exception {
        assertArrayEquals(new byte[] {116, 0}, openPersonalRow(2));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A leading 0, then rows each opened by a one-byte id.
        out.writeByte(0);
        for (int id = 5; id <= 6; id++) {
            out.writeByte(id);
            out.writeUTF("Đội " + id);
            out.writeByte(200); // level, unsigned
            out.writeByte(40);
            out.writeUTF("Đội mạnh");
            out.writeInt(900);
        }
        receive(116, bytes);
        ClanScreen list = ClanScreen.clanList;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(2, list.items.size());
        ListEntry first = (ListEntry) list.items.elementAt(0);
        assertEquals("Đội 5", first.name);
        assertEquals(200, first.level);

        sent.reset();
        list.leftCommand.action.execute(); // "Chọn"
        assertEquals(117, sent.toByteArray()[0]);
        // Index 2 holds clan 5's id, after the type byte and one more byte.
        assertEquals(5, sent.toByteArray()[2]);

        bytes.reset();
        out.writeByte(5);
        out.writeUTF("Đội 5");
        out.writeInt(1234);
        out.writeInt(900);
        out.writeByte(2);
        out.writeByte(20);
        out.writeByte(1);
        out.writeByte(99);
        out.writeByte(3);
        out.writeByte(40);
        out.writeInt(300);
        out.writeInt(1000);
        out.writeUTF("Tiến lên");
        out.writeInt(1); // leader
        out.writeByte(1);
        out.writeUTF("Nhân đôi xu");
        out.writeInt(3600);
        receive(117, bytes);
        ClanScreen page = ClanScreen.clanDetail;
        assertSame(page, GameCanvas.cScreen);
        assertEquals("Đội 5", page.data.name);
        // Of the ints 300 and 1000, the second becomes progressMax; the trailing 3600 is the first
        // effect's seconds.
        assertEquals(1000, page.data.progressMax);
        assertEquals(3600, page.data.effectSeconds[0]);

        page.rightCommand.action.execute(); // "Trở về"
        // Trở về returns the saved list itself, not a rebuilt one.
        assertSame(list, GameCanvas.cScreen);
    }

    @Test
    public void aTapOnTheSecondClanOfAShortListSelectsIt() throws Exception {
        openPersonalRow(2);
        receive(116, clans(5, 6)); // two rows: all fit, so the list does not scroll
        ClanScreen list = ClanScreen.clanList;
        GameCanvas.touchX = 100;
        // Touch and click go through separate handleInput calls; y = headerHeight + 75 falls in
        // the second row.
        GameCanvas.xTouch = GameCanvas.yTouch = BaseScreen.headerHeight + 75; // the second row
        GameCanvas.onTouch = true;
        list.handleInput();
        GameCanvas.onTouch = false;
        GameCanvas.onClick = true;
        list.handleInput();
        GameCanvas.onClick = false;
        assertEquals(1, list.selected);
    }

    @Test
    public void aListOfMoreThan127ClansAsksForEachClansDetails() throws Exception {
        openPersonalRow(2);
        // Ids 128 to 130 overflow writeByte and read back as negative bytes; the list still opens.
        ByteArrayOutputStream bytes = clans(1, 130);
        sent.reset();
        receive(116, bytes);
        assertSame(ClanScreen.clanList, GameCanvas.cScreen);
        // Each details request is three bytes, so 130 requests make 390.
        assertEquals(130 * 3, sent.size()); // each clan's details asked (115 [id])
    }

    /** A clan list (116): plain level-1 clans with the ids first..last. */
    private static ByteArrayOutputStream clans(int first, int last) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        for (int id = first; id <= last; id++) {
            out.writeByte(id);
            out.writeUTF("Đội " + id);
            // Level 1, a zero byte, an empty text and an int 0: the smallest row the list reads.
            out.writeByte(1);
            out.writeByte(0);
            out.writeUTF("");
            out.writeInt(0);
        }
        return bytes;
    }

    @Test
    public void theOwnAchievementsFillThePanelThatOpensOverTheMenu() throws Exception {
        // The expected body is the character id as an int, written as three zero bytes and its low
        // byte.
        assertArrayEquals(new byte[] {34, 0, 0, 0, (byte) TerrainMidlet.myInfo.characterId}, openPersonalRow(4));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The own id opens the panel, and the long level 7 also lands in
        // TerrainMidlet.myInfo.level.
        out.writeInt(TerrainMidlet.myInfo.id); // the own id
        out.writeUTF("Tân binh");
        out.writeLong(12000);
        out.writeLong(7); // level
        out.writeByte(35);
        out.writeLong(3000);
        out.writeInt(4); // wins
        out.writeInt(9); // matches
        out.writeInt(120); // rank
        out.writeUTF("Đội Một");
        receive(34, bytes);
        AchievementPanel panel = AchievementPanel.instance;
        assertSame(panel, GameCanvas.cScreen);
        assertEquals("Tân binh", panel.nickname);
        assertEquals(3000, panel.goldTotal);
        assertEquals(7, TerrainMidlet.myInfo.level);
        // maxKills takes the 9 written as matches.
        assertEquals(9, panel.maxKills);
        assertEquals(120, panel.rank);

        bytes.reset();
        // An id of -1 alone shows the not-found message instead of a panel.
        out.writeInt(-1);
        receive(34, bytes);
        assertEquals(Strings.notFoundText(), LoginJobTest.shownMessage());
    }

    @Test
    public void anSmsOfferGoesToBillingAndUnpaidShowsItsDialog() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);
        out.writeShort(4);
        out.writeUTF("Nạp xu qua SMS");
        out.writeUTF("sms");
        receive(122, bytes);
        sent.reset();
        ListMenuScreen.instance.leftCommand.action.execute(); // a plain entry
        // The plain entry sends type 110, the byte 1 and its id 4 as an int.
        assertArrayEquals(new byte[] {110, 1, 0, 0, 0, 4}, sent.toByteArray());

        bytes.reset();
        // With false first, the offer shows only the SMS-not-allowed message.
        out.writeBoolean(false);
        out.writeUTF("NAP 1000");
        out.writeUTF("8077");
        receive(121, bytes);
        assertEquals(Strings.getSmsNotAllowed(), LoginJobTest.shownMessage());

        bytes.reset();
        out.writeBoolean(true);
        out.writeUTF("NAP 1000");
        out.writeUTF("8077");
        receive(121, bytes);
        // Polls up to 50 × 20 ms, since the dialog appears after billing, not within receive.
        for (int i = 0; i < 50 && !Strings.dialogMessage().equals(LoginJobTest.shownMessage()); i++) {
            Thread.sleep(20);
        }
        assertEquals("sms://8077", billing.SmsBilling.lastNumber);
        assertEquals("NAP 1000", billing.SmsBilling.lastText);
        assertEquals(Strings.dialogMessage(), LoginJobTest.shownMessage()); // unpaid
    }

    @Test
    public void aShorterQuestListOpensAfterALaterQuestWasSelected() throws Exception {
        // The first pass opens two quests and selects the second. The second pass opens one, so
        // the kept index 1 must fall back to quest 1.
        for (int count = 2; count >= 1; count--) {
            openPersonalRow(3);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int id = 1; id <= count; id++) {
                out.writeByte(id);
                out.writeByte(0);
                out.writeUTF("Nhiệm vụ " + id);
                out.writeUTF("mô tả");
                out.writeInt(3);
                out.writeInt(1);
                out.writeBoolean(false);
            }
            receive(-23, bytes);
            press(8); // the second quest, or the only one again
        }
        assertSame(QuestListScreen.instance, GameCanvas.cScreen);
        assertEquals(1, QuestListScreen.instance.getSelectedItem().id);
    }

    @Test
    public void anEmptyQuestListOpensWithNoRewardToTake() throws Exception {
        openPersonalRow(3);
        // An empty body means no rows at all.
        receive(-23, new ByteArrayOutputStream());
        assertSame(QuestListScreen.instance, GameCanvas.cScreen);
        assertNull(QuestListScreen.instance.centerCommand);
        press(2); // up: no quest to move to
        assertSame(QuestListScreen.instance, GameCanvas.cScreen);
    }
}
