package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * A match as the program joins it: the game's tables (64), the values download (90 step 2: the
 * map), the waiting room (8), then the server's match messages (92, -6, 126, 25, 20, 24) open the
 * match screen on this player's turn; held fire sends the shot (22); the server's shot path (22),
 * hp (51) and result (50) play on it, and the result goes back to the waiting room, whose chat
 * box sends what is typed in it (9) and shows it.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleJobTest {

    static final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    static final DataOutputStream out = new DataOutputStream(bytes);
    static final ByteArrayOutputStream sent = new ByteArrayOutputStream();

    @BeforeClass
    public static void setUp() throws Exception {
        ServerListsTest.setUp();
        assets.ResourcePaths.rmsDir = "target/test-rms-game-battle"; // the downloads kept here stay out of the other tests' store
        out.writeInt(1);
        out.writeLong(5000);
        out.writeLong(100);
        LoginJobTest.writeRestOfLogin(out);
        send(3);
        out.writeByte(1); // bullet values
        out.writeByte(0);
        out.writeByte(16); // angle limits per gun
        for (int i = 0; i < 16; i++) {
            out.writeShort(10);
        }
        out.write(new byte[] {10, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 10, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1});
        out.write(new byte[] {4, 1, 0, 0, 30}); // max players, one map for play (layout, code), turn time
        send(64);
        out.writeByte(2); // values: one map, id 0, 600 x 500, one piece id 1 at (0, 380)
        out.writeByte(GameCanvas.valuesVersion + 1);
        out.writeShort(36);
        out.write(new byte[] {1, 0, 0, 10, 2, 88, 1, (byte) 244, 1, 1, 0, 0, 1, 124});
        for (int i = 0; i < 5; i++) {
            out.writeShort(i == 0 ? 0 : -1);
        }
        out.writeUTF("Ban do 1");
        out.writeUTF("");
        send(90);
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/server/scripts/game-jobs.txt"))) {
            if (line.startsWith("send 90 byte 3 byte 1 short ")) { // the characters' images, as the stand-in sends them
                out.write(new byte[] {3, (byte) (GameCanvas.playerVersion + 1)});
                String hex = line.substring(line.indexOf("hex ") + 4).trim();
                out.writeShort(hex.length() / 2);
                for (int i = 0; i < hex.length(); i += 2) {
                    out.writeByte(Integer.parseInt(hex.substring(i, i + 2), 16));
                }
                send(90);
            }
        }
        out.writeInt(12);
        out.writeInt(1000);
        out.writeShort(0);
        for (int seat = 0; seat < 8; seat++) {
            out.writeInt(seat == 0 ? 1 : seat == 1 ? 7 : -1); // this player owns the room, seat 0
            if (seat < 2) {
                out.writeShort(0);
                out.writeUTF("p" + seat);
                out.writeLong(5000);
                out.writeLong(3);
                out.writeByte(0);
                for (int i = 0; i < 5; i++) {
                    out.writeShort(0);
                }
                out.writeBoolean(seat == 1);
                out.writeBoolean(false);
            }
        }
        send(8);
        ServerListsTest.recordSent(sent);
        out.writeShort(0);
        send(92);
        out.writeByte(0);
        send(-6);
        BufferedImage ground = new BufferedImage(600, 120, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 600; x++) {
            for (int y = 0; y < 120; y++) {
                ground.setRGB(x, y, 0xff8b5a2b);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(ground, "png", png);
        out.writeByte(2);
        out.writeLong(1);
        out.writeShort(png.size());
        png.writeTo(out);
        send(126);
        out.write(new byte[] {3, 1});
        send(25);
        out.write(new byte[] {0, 30});
        out.writeShort(0);
        for (int seat = 0; seat < 8; seat++) {
            out.writeShort(seat == 0 ? 150 : seat == 1 ? 450 : -1);
            if (seat < 2) {
                out.writeShort(380);
                out.writeLong(1000);
            }
        }
        send(20);
        out.writeByte(0);
        send(24);
    }

    static void send(int type) {
        ServerListsTest.receive(type, out, bytes);
        bytes.reset();
    }

    @Test
    public void a0TheRoomsItemCellsReachTheMatchAndFireOnOneSendsItAndEmptiesIt() {
        Unit me = PlayerRoster.players[0];
        assertArrayEquals(LobbyScreen.instance.getMyStates(), me.items);
        assertEquals(0, me.items[0]);
        sent.reset();
        new ConditionalNotifyAction(GameState.instance).execute(); // the battle menu's "Vật phẩm"
        GameCanvas.inputKey[5] = true;
        GameState.instance.update();
        assertArrayEquals(new byte[] {26, 0}, sent.toByteArray()); // 26 [item 0]
        assertEquals(-1, me.items[0]);
    }

    @Test
    public void a1TheTurnTimerStartsAtTheTurnsSecondsAndCountsDownOnceASecond() throws Exception {
        CountdownTimer timer = GameState.shaker; // started by 20 with its 30 seconds, reset by 24
        assertEquals(30, timer.seconds);
        timer.start((byte) 20); // as startMatch starts it for a 20-second turn
        assertEquals(20, timer.seconds);
        Thread.sleep(1100);
        timer.tick();
        timer.tick();
        assertEquals(19, timer.seconds);
        timer.start((byte) 30);
    }

    @Test
    public void a2TheTurnsTimeOutEndsItAndTellsTheServer() throws Exception {
        CountdownTimer timer = GameState.shaker;
        timer.start((byte) 1);
        Thread.sleep(1100);
        sent.reset();
        timer.tick();
        assertArrayEquals(new byte[] {49}, sent.toByteArray());
        assertEquals(false, PlayerRoster.players[0].myTurn);
        PlayerRoster.players[0].myTurn = true; // the turn back for the tests below
        timer.start((byte) 30);
    }

    @Test
    public void a3TheBattleMenusFriendsEntrySends29AndItsSoundEntryFlipsTheFlag() {
        GameState.instance.openMenu();
        MenuItem friends = null;
        MenuItem sound = null;
        for (int i = 0; i < GameCanvas.menuPanel.entries.size(); i++) {
            MenuItem entry = (MenuItem) GameCanvas.menuPanel.entries.elementAt(i);
            if (entry.action instanceof SendWaitingCallback) {
                friends = entry;
            } else if (entry.action instanceof FlagToggleAction) {
                sound = entry;
            }
        }
        assertEquals("Bạn bè", friends.label); // it asks for the friends list, as the room's and CÁ NHÂN's 29
        assertEquals("Âm thanh", sound.label); // the sisters' same entry
        sent.reset();
        friends.action.execute();
        assertArrayEquals(new byte[] {29}, sent.toByteArray());
        boolean started = GameState.started;
        sound.action.execute();
        assertEquals(!started, GameState.started);
        sound.action.execute();
        GameCanvas.clean();
    }

    @Test
    public void aTheMatchOpensOnThisPlayersTurnAndHeldFireSendsTheShot() {
        assertSame(GameState.instance, GameCanvas.cScreen);
        assertEquals(0, GameState.playerIndex);
        Unit me = PlayerRoster.players[0];
        assertTrue(me.myTurn);
        assertEquals(150, me.x);
        assertEquals(1000, PlayerRoster.players[1].health);
        assertEquals(3, GameState.windX);
        assertEquals(600, MapManager.mapWidth);

        sent.reset();
        GameCanvas.inputSystem = null;
        ActionQueueView.viewMode = 1;
        for (int tick = 0; tick < 200 && sent.size() == 0; tick++) {
            GameCanvas.keyReleased[5] = true; // fire held
            GameState.instance.tick();
            GameState.instance.update();
        }
        GameCanvas.keyReleased[5] = false;
        byte[] shot = sent.toByteArray();
        assertEquals(22, shot[0]); // a match shot, not the practice one (84)
        assertFalse(me.myTurn);
    }

    @Test
    public void bTheServersShotHpAndResultPlayAndTheResultGoesBackToTheRoom() throws Exception {
        GameCanvas.cScreen = LobbyScreen.instance; // the receiver waits only while the match is shown
        out.write(new byte[] {0, 7, 1, 0}); // relative steps, shooter 7, seat 1, bullet 0
        out.writeShort(450);
        out.writeShort(368);
        out.writeShort(0);
        out.write(new byte[] {1, 1}); // force, one path
        out.writeShort(3);
        out.writeShort(450);
        out.writeShort(368);
        out.write(new byte[] {-10, -5, -10, 5});
        out.writeByte(0);
        send(22);
        assertEquals(4, PlayerRoster.players[1].state); // replaying its shot
        short[][] xs = (short[][]) field(GameState.inventory, "xTable");
        assertEquals(430, xs[0][2]);

        out.writeByte(0);
        out.writeLong(800);
        out.writeByte(80);
        send(51);
        assertEquals(800, PlayerRoster.players[0].health);

        GameCanvas.cScreen = GameState.instance;
        out.write(new byte[] {1, 0});
        out.writeInt(100);
        GameCanvas.inputKey[5] = true; // the fire press of this player's shot, still set
        send(50);
        assertEquals(Strings.firstTeamWinText(), GameState.pendingText);
        assertEquals(7, PlayerRoster.players[0].state); // the winner celebrates; it is not killed (5)
        GameState.instance.update();
        assertSame(GameState.instance, GameCanvas.cScreen); // the result stays up until a new press
        GameCanvas.inputKey[5] = true;
        GameState.instance.update();
        assertSame(LobbyScreen.instance, GameCanvas.cScreen);
    }

    @Test
    public void cTextTypedInTheRoomsChatBoxIsSentByItsChatCommand() {
        sent.reset();
        LobbyScreen.chatBox.setText("hello"); // the box the room's keys type into
        GameCanvas.overlays.removeElement(GameCanvas.scrollingMessage);
        new ConfirmNameCommand(LobbyScreen.instance).execute();
        assertTrue(GameCanvas.overlays.contains(GameCanvas.scrollingMessage)); // the text scrolls across the top
        byte[] chat = sent.toByteArray();
        assertEquals(9, chat[0]);
        assertEquals("hello", new String(chat, 3, chat.length - 3));
        assertEquals("", LobbyScreen.chatBox.getText());
    }

    @Test
    public void a4ABossOfAKindWithoutItsOwnSheetIsPainted() {
        Unit boss = new ChestEntity(2, (byte) 1, 300, 380, true, 2, (byte) 20, 1000); // as addBosses seats one
        boss.name = "boss";
        assertTrue(engine.HeadlessGdx.drawn(boss::paint).contains("boss"));
    }

    @Test
    public void a5AHoverbotBossDrawsItsOwnImages() {
        Unit boss = new ChestEntity(2, (byte) 1, 300, 380, true, 2, (byte) 22, 1000);
        java.util.Vector<javax.microedition.lcdui.Image> images = new java.util.Vector<>();
        engine.Renderer.camera = new com.badlogic.gdx.graphics.OrthographicCamera(240, 320);
        boss.draw(new javax.microedition.lcdui.Graphics(new com.badlogic.gdx.graphics.g2d.SpriteBatch(),
            new com.badlogic.gdx.graphics.glutils.ShapeRenderer()) {
            @Override
            public void drawImage(javax.microedition.lcdui.Image image, int x, int y, int anchor) {
                images.addElement(image);
            }

            @Override
            public void drawRegion(javax.microedition.lcdui.Image image, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
                images.addElement(image);
            }

            @Override
            public void drawString(String text, int x, int y, int anchor) {
            }
        });
        assertEquals(5, images.size()); // three slots and the two halves
        assertFalse(images.contains(null));
    }

    @Test
    public void a6ABugBossFacesWhereItsJumpLands() {
        ChestEntity boss = new ChestEntity(2, (byte) 1, 300, 380, true, 2, (byte) 13, 1000);
        boss.direction = 0;
        boss.kills = 1; // as its jump shot (36) sets it, with the path's last x
        boss.landingX = boss.x + 100;
        boss.update();
        assertEquals(2, boss.direction);
    }

    @Test
    public void dAMapOfMoreThan127PiecesLoads() {
        byte[] map = new byte[5 + 128 * 5]; // 600 x 500, 128 pieces of the image id 1 the match has
        map[0] = 2;
        map[1] = 88;
        map[2] = 1;
        map[3] = (byte) 244;
        map[4] = (byte) 128;
        for (int i = 0; i < 128; i++) {
            map[5 + i * 5] = 1;
        }
        MapManager.mapEntries.addElement(new FrameData(map, (byte) 9, new short[5]));
        int pieces = MapManager.pieces.size();
        GameState.menuState.loadMap(9);
        assertEquals(pieces + 128, MapManager.pieces.size());
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void eRainKeepsFallingOverTheWholeMapAfterItsFirstDropsLand() {
        SnowEffect rain = new SnowEffect();
        rain.start(1);
        for (int i = 0; i < 100; i++) {
            rain.update();
        }
        int[] falling = new int[1];
        rain.renderFlakes(new javax.microedition.lcdui.Graphics(null, null) {
            @Override
            public void drawLine(int x1, int y1, int x2, int y2) {
                if (y1 > 100 && y1 <= MapManager.mapHeight && x1 >= 0 && x1 <= MapManager.mapWidth) {
                    falling[0]++;
                }
            }
        });
        assertTrue(falling[0] > 0);
    }
}
