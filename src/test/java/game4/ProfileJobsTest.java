/*
 * Each test hand-builds a server payload with DataOutputStream, passes it through a
 * MessageDispatcher over GameMessageHandler, and then checks which screen GameCanvas.cScreen
 * became and what that screen holds. The tests share static state: the canvas size, toast, list
 * menu and screens set up once, plus the screen singletons and the MessageSender connection. Tests
 * that need to see outgoing messages install a Connection that keeps the last one in a one-element
 * array. The wheel tests switch GameCanvas.isTouch on and turn it off again at the end.
 */
package game4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** The personal menu's ranking, friends and quests: the server's lists open their screens. */
public class ProfileJobsTest {

    /**
     * Runs once for the whole class, so every test sees the same screens and canvas fields.
     */
    @BeforeClass
    public static void setUp() {
        // createScreens is called last, after the asset root, canvas size, toast and list menu
        // have been set.
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        // 240 by 320 is the canvas size, and holdAndRelease touches its centre at 120, 160.
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.toast = new Toast();
        GameCanvas.listMenu = new ListMenu();
        GameCanvas.createScreens();
    }

    @Test
    public void theRankingsKindsFillTheMenuAndAPageOpensTheList() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A leading -1 followed by a count of 2 and two labels; the assert shows that the second
        // label lands in menuLabels[7][1].
        out.writeByte(-1);
        out.writeByte(2);
        out.writeUTF("Cao thủ");
        out.writeUTF("Đại gia");
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) -14, bytes.toByteArray()));
        assertEquals("Đại gia", EventMenuScreen.menuLabels[7][1]);

        // reset empties the shared buffer, so the second message starts at offset 0 and the same
        // stream can be reused.
        bytes.reset();
        // The leading 1 and 3 come back as the list's mode -1 and targetIndex 3, titled with the
        // kind name.
        out.writeByte(1);
        out.writeByte(3);
        out.writeUTF("Đại gia");
        out.writeInt(9);
        out.writeUTF("Bot");
        out.writeByte(1);
        out.writeShort(0);
        out.writeLong(5L);
        out.writeByte(50);
        // The byte 200 is written as 0xC8, and the row label "200" shows that it is read back
        // unsigned.
        out.writeByte(200);
        for (int s = 0; s < 5; s++) {
            out.writeShort(0);
        }
        out.writeUTF("5 trận thắng");
        // A final one-element array, so the anonymous Connection can store the message it is
        // handed.
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        // Installed before the second dispatch, so the avatar request that the list sends is
        // captured.
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        dispatcher.onMessage(new ByteStreamBuffer((byte) -14, bytes.toByteArray()));

        ItemListScreen list = ItemListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        assertEquals("Đại gia", list.title);
        assertEquals(-1, list.listMode);
        assertEquals(3, list.targetIndex);
        PlayerInfo row = (PlayerInfo) list.items.elementAt(0);
        assertEquals("Bot", row.name);
        assertEquals("200", row.label);
        assertEquals("5 trận thắng", row.subtitle);
        // The list asks for the players' avatars.
        assertEquals(115, sent[0].type);
    }

    @Test
    public void theFriendsOpenTheFriendListWithWhoIsOnline() throws Exception {
        // A no-op connection, so any request the friend list sends goes nowhere.
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        for (int i = 0; i < 2; i++) {
            out.writeInt(2 + i);
            out.writeUTF(i == 0 ? "Bot" : "Bạn cũ");
            out.writeLong(3000L);
            out.writeByte(1);
            out.writeShort(0);
            // 1 - i gives 1 for the first friend and 0 for the second, matching selected true and
            // then false.
            out.writeByte(1 - i);
            out.writeLong(2L);
            out.writeByte(40);
            for (int s = 0; s < 5; s++) {
                out.writeShort(0);
            }
        }
        // Asked for from the main menu.
        EventMenuScreen.initMenuLabels(0);
        // A fresh event menu is shown first, because the friend list is opened from it.
        EventMenuScreen.instance = new EventMenuScreen();
        EventMenuScreen.instance.onShow();
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 29, bytes.toByteArray()));

        ItemListScreen list = ItemListScreen.instance;
        assertSame(list, GameCanvas.cScreen);
        assertEquals(2, list.listMode);
        assertEquals(true, ((PlayerInfo) list.items.elementAt(0)).selected);
        assertEquals("Bạn cũ", ((PlayerInfo) list.items.elementAt(1)).name);
        assertEquals(false, ((PlayerInfo) list.items.elementAt(1)).selected);
    }

    @Test
    public void theQuestsOpenTheQuestList() throws Exception {
        // A new instance, so no quests from an earlier test carry over.
        TaskListScreen.instance = new TaskListScreen();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(1);
        out.writeByte(1);
        out.writeUTF("Thắng 3 trận");
        out.writeUTF("100 xu");
        // Target 3 and progress 1, read back as quest.target and quest.progress.
        out.writeInt(3);
        out.writeInt(1);
        out.writeBoolean(false);
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -23, bytes.toByteArray()));

        assertSame(TaskListScreen.instance, GameCanvas.cScreen);
        Quest quest = TaskListScreen.instance.getSelectedItem();
        assertEquals("Thắng 3 trận", quest.name);
        assertEquals("100 xu", quest.description);
        assertEquals(3, quest.target);
        assertEquals(1, quest.progress);
    }

    @Test
    public void anEmptyQuestListOpensAndAKeyGivesNoSelectCommand() {
        TaskListScreen.instance = new TaskListScreen();
        // With an empty payload the quest screen still opens.
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) -23, new byte[0]));
        assertSame(TaskListScreen.instance, GameCanvas.cScreen);
        // Holds the key at index 8 for one handleInput pass; with no quest there is no
        // centerCommand.
        GameCanvas.inputKey[8] = true;
        GameCanvas.cScreen.handleInput();
        assertNull(TaskListScreen.instance.centerCommand);
    }

    /** A touch screen's wheel opened on the event menu; the last message it sends is kept in sent[0]. */
    private static LuckyWheel openWheel(final ByteStreamBuffer[] sent) {
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                sent[0] = message;
            }
        });
        // Set before the wheel is built and entered, so it starts in touch mode.
        GameCanvas.isTouch = true;
        // Kept as LuckyWheel.instance, the same object that the 110 reply later unlocks.
        LuckyWheel wheel = LuckyWheel.instance = new LuckyWheel();
        wheel.enter(EventMenuScreen.instance);
        return wheel;
    }

    /** A touch held on the wheel for five frames charges it; letting go sends the spin. */
    private static void holdAndRelease(LuckyWheel wheel) {
        // Centre of the 240 by 320 canvas: 120, 160.
        GameCanvas.touchX = GameCanvas.wdith / 2;
        GameCanvas.yTouch = GameCanvas.hieght / 2;
        GameCanvas.onTouch = true;
        // Five updates with the touch held, then one update after release sends the spin.
        for (int i = 0; i < 5; i++) {
            wheel.update();
        }
        GameCanvas.onTouch = false;
        wheel.update();
    }

    @Test
    public void aLongPressOnTheWheelSpinsItAndTheResultsAreShown() throws Exception {
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        LuckyWheel wheel = openWheel(sent);
        holdAndRelease(wheel);
        // The spin goes out as type 110, and the wheel stays locked until the reply arrives.
        assertEquals(110, sent[0].type);
        assertEquals(true, wheel.spinLocked);
        // Reply 110 with three spins: the sectors, the one won, then the rewards, shown together.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(3);
        out.writeByte(1);
        out.writeByte(1);
        out.writeByte(0);
        out.writeInt(500);
        out.writeByte(0);
        out.writeInt(2);
        // Two reward entries with amounts 500 and 0; the toast text is expected to contain "500".
        for (int amount : new int[] {500, 0}) {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(amount);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 110, bytes.toByteArray()));
        assertEquals(false, wheel.spinLocked);
        // The toast takes over input to show the results.
        assertSame(GameCanvas.toast, GameCanvas.inputSystem);
        assertEquals(true, java.util.Arrays.toString(GameCanvas.toast.getLines()).contains("500"));
        // Resets touch mode so later tests run without it.
        GameCanvas.isTouch = false;
    }

    @Test
    public void theOneLuongTierChosenInTheWheelsMenuIsTheTierItsSpinAsksFor() {
        final ByteStreamBuffer[] sent = new ByteStreamBuffer[1];
        LuckyWheel wheel = openWheel(sent);
        // The wheel's menu, second row "1 lượng"; then a long press and its release.
        wheel.middleCommand.action.run();
        ((Command) GameCanvas.listMenu.items.elementAt(1)).action.run();
        holdAndRelease(wheel);
        assertEquals(110, sent[0].type);
        // The whole body is compared, so any extra or missing byte after choosing the second tier
        // fails.
        assertArrayEquals(new byte[] {1, 0, 0, 0, 1}, sent[0].toByteArray());
        GameCanvas.isTouch = false;
    }

    @Test
    public void theClansListOpensTheLevelListWithEachClan() throws Exception {
        // A no-op connection, so requests from the opened list are dropped.
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
            }
        });
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // A leading 0, then two clans, each with an id, a name, a 3, a byte 200, a leader and an
        // int 1200.
        out.writeByte(0);
        for (int i = 1; i <= 2; i++) {
            out.writeByte(i);
            out.writeUTF("Biệt đội " + i);
            out.writeByte(3);
            // Written as 0xC8 and expected as bonusPercent 200, so it is read unsigned.
            out.writeByte(200);
            out.writeUTF("Thủ lĩnh");
            out.writeInt(1200);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 116, bytes.toByteArray()));
        // The clans open in MenuScreen with one LevelData per clan, in the order sent.
        assertSame(MenuScreen.instance, GameCanvas.cScreen);
        assertEquals(2, MenuScreen.instance.items.size());
        LevelData second = (LevelData) MenuScreen.instance.items.elementAt(1);
        assertEquals("Biệt đội 2", second.name);
        assertEquals(200, second.bonusPercent);
        assertEquals(1200, second.price);
    }
}
