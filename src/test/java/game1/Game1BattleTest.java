package game1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The login's data download and a battle's start, fed to the package's own reader. */
public class Game1BattleTest {

    @BeforeClass
    public static void startGdx() {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game1-battle";
        engine.Assets.assetRoot = "./assets/res";
        engine.Assets.getInstance().load();
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.hw = 120;
        GameCanvas.halfHeight = 160;
    }

    interface Payload {
        void write(DataOutputStream out) throws IOException;
    }

    static PacketStream packet(int command, Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        return new PacketStream((byte) command, bytes.toByteArray());
    }

    static byte[] bytes(Payload payload) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        payload.write(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    static byte[] png() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }

    @Test
    public void aLoginSuccessStartsTheDataDownloadWithTheStoredValuesVersion() throws IOException {
        Game1JobsTest.Sent sent = new Game1JobsTest.Sent();
        ServerMessenger.getInstance().setConnection(sent);
        PacketReceiver.getInstance().onPacket(packet(3, out -> {
            out.writeInt(1);
            out.writeLong(5000);
            out.writeLong(100);
            out.write(new byte[4 + 110 + 36 * 12 + 7 * 5]);
            out.writeUTF("notice");
            out.writeUTF("hotline");
            out.writeUTF("site");
        }));
        PacketStream download = null;
        for (int i = 0; i < sent.packets.size(); i++) {
            PacketStream p = (PacketStream) sent.packets.elementAt(i);
            if (p.type == 90) {
                download = p;
            }
        }
        assertNotNull(download);
        assertEquals(2, download.toByteArray()[0]);
        assertEquals(GameCanvas.valuesVersion, download.toByteArray()[1]);
    }

    @Test
    public void aBattleStartsOnTheLoadedMapWithTheLocalPlayerAimedAtItsGunsLowestAngleAndOnItsTurn() throws IOException {
        Game1JobsTest.Sent sent = new Game1JobsTest.Sent();
        ServerMessenger.getInstance().setConnection(sent);
        TerrainMidlet.myInfo = new PlayerInfo();
        TerrainMidlet.myInfo.id = 1;
        GameScreen.gameMap = new MapManager(); // as the canvas makes it
        GameCanvas.dialog = new Dialog();
        GameCanvas.fromInput = new MessageScreen();
        GameCanvas.scrollMenu = new ScrollMenu();
        // 64: bullet types, the lowest aim angle per gun type (25), two step tables, team size, maps, seconds
        PacketReceiver.getInstance().onPacket(packet(64, out -> {
            out.writeByte(9);
            out.write(new byte[9]);
            out.writeByte(16);
            for (int i = 0; i < 16; i++) {
                out.writeShort(25);
            }
            out.writeByte(10);
            out.write(new byte[10]);
            out.writeByte(10);
            out.write(new byte[10]);
            out.writeByte(4);
            out.writeByte(0);
            out.writeByte(30);
        }));
        assertEquals(4, EntityManager.maxPlayers);
        // the values: map 0, 600 x 500, one terrain piece id 1 at (0, 380)
        GameCanvas.loadData(bytes(out -> {
            out.writeByte(1);
            out.writeByte(0);
            out.writeShort(10);
            out.writeShort(600);
            out.writeShort(500);
            out.writeByte(1);
            out.writeByte(1);
            out.writeShort(0);
            out.writeShort(380);
            for (int i = 0; i < 5; i++) {
                out.writeShort(i == 0 || i == 4 ? 0 : -1);
            }
            out.writeUTF("Ban do");
            out.writeUTF("");
        }), (byte) 0);
        // the equipment: character 0 has item 0 in each of its five slots; the item sheet and ten back images
        byte[] png = png();
        GameCanvas.loadData(bytes(out -> {
            out.writeByte(1);
            out.writeByte(0);
            out.writeShort(0);
            out.writeByte(5);
            for (int slot = 0; slot < 5; slot++) {
                out.writeByte(slot);
                out.writeByte(1);
                out.writeShort(0);
                if (slot == 0) {
                    out.writeByte(0);
                }
                out.writeShort(0);
                out.writeByte(0);
                out.write(new byte[6 * 8 + 10]);
            }
            for (int i = 0; i < 11; i++) {
                out.writeShort(png.length);
                out.write(png);
            }
        }), (byte) 1);
        PacketReceiver.getInstance().onPacket(packet(92, out -> out.writeShort(0)));
        // the waiting room: owner 2; this player (1) in seat 0, the opponent in seat 1
        PacketReceiver.getInstance().onPacket(packet(8, out -> {
            out.writeInt(2);
            out.writeInt(100);
            out.writeShort(0);
            for (int id = 1; id <= 2; id++) {
                out.writeInt(id);
                out.writeShort(0);
                out.writeUTF(id == 1 ? "tester" : "Doi thu");
                out.writeLong(1000);
                out.writeLong(1);
                out.writeByte(0);
                out.write(new byte[10]);
                out.writeBoolean(true);
                out.writeBoolean(false);
            }
            for (int i = 0; i < 6; i++) {
                out.writeInt(-1);
            }
        }));
        PacketReceiver.getInstance().onPacket(packet(-6, out -> out.writeByte(0)));
        assertEquals(1, MapManager.bullets.size());
        assertEquals(380, ((Display) MapManager.bullets.elementAt(0)).y);
        assertEquals(126, sent.last().type); // the piece's image is asked for

        Player.inputLocked = true; // as a full-power shot of an earlier match leaves it
        PacketReceiver.getInstance().onPacket(packet(20, out -> {
            out.writeByte(0);
            out.writeByte(30);
            out.writeShort(0);
            for (int seat = 0; seat < 8; seat++) {
                out.writeShort(seat < 2 ? 150 + 300 * seat : -1);
                if (seat < 2) {
                    out.writeShort(380);
                    out.writeLong(1000);
                }
            }
        }));
        assertEquals(8, EntityManager.entityCount);
        assertFalse(Player.inputLocked); // the new match takes input again
        assertEquals(1, MapManager.bullets.size()); // the start keeps the loaded map
        assertEquals(0, GameScreen.playerIndex);
        Player me = EntityManager.players[0];
        assertEquals(25, me.angle); // seat 0 faces right: the lowest angle of gun type 0
        assertEquals(180 - 25, EntityManager.players[1].angle);

        PacketReceiver.getInstance().onPacket(packet(24, out -> out.writeByte(0)));
        assertTrue(me.myTurn);
        assertTrue(EntityManager.isLocalTurn());
        assertSame(GameScreen.instance, GameCanvas.cScreen);
        // the battle Menu's entry that asks for the friends list (29) reads Bạn bè
        GameCanvas.selectList = new SelectListScreen();
        GameScreen.instance.showMenu();
        MenuCommand friends = null;
        for (int i = 0; i < GameCanvas.selectList.items.size(); i++) {
            MenuCommand entry = (MenuCommand) GameCanvas.selectList.items.elementAt(i);
            if (entry.action instanceof WaitDialogAction) {
                friends = entry;
            }
        }
        assertEquals("Bạn bè", friends.label);
        friends.action.run();
        assertEquals(29, sent.last().type);
        // the reset (26 [100]) is offered once and doesn't leave the room (no 15)
        new ResetGameStateAction().run();
        assertEquals(26, sent.last().type);
        assertTrue(me.resetDone);
        GameCanvas.cScreen = GameScreen.instance;

        // a held Left goes through the platform's move gate to the player's own step: it turns left
        tuat.GdxBatch.move(me, false);
        assertEquals(0, me.facing);
        assertEquals(1, me.state);
        // an item from the bar is asked for once (26) and leaves the bar the battle screen draws
        me.pathPoints[0] = 2;
        me.useItem(me.pathPoints[0], false, 0);
        assertEquals(26, sent.last().type);
        assertEquals(-1, me.pathPoints[0]);
        // the server's answer (95) shows the item's glow; once it has run, the canvas loop is flagged to
        // release the reader, which waits after 95 while the battle screen is shown
        GameCanvas.cScreen = BoardRoomScreen.instance;
        GameCanvas.syncPending = false;
        PacketReceiver.getInstance().onPacket(packet(95, out -> {
            out.writeByte(0);
            out.writeByte(2);
        }));
        assertEquals(2, me.itemId);
        for (int tick = 0; tick < 40 && !GameCanvas.syncPending; tick++) {
            Object[] effects = GameScreen.effects.toArray();
            for (int i = 0; i < effects.length; i++) {
                ((Effect) effects[i]).update();
            }
        }
        assertTrue(GameCanvas.syncPending);
        // a hit (51) flags the canvas loop, which releases the reader 20 ticks later
        GameCanvas.syncPending = false;
        PacketReceiver.getInstance().onPacket(packet(51, out -> {
            out.writeByte(0);
            out.writeLong(700);
            out.writeByte(70);
        }));
        assertEquals(700, me.hp);
        assertTrue(GameCanvas.syncPending);
        GameCanvas.cScreen = GameScreen.instance;

        // 50: team 1 won, +100: the battle screen shows the result until a key takes the player back
        PacketReceiver.getInstance().onPacket(packet(50, out -> {
            out.writeByte(1);
            out.writeByte(0);
            out.writeInt(100);
        }));
        assertEquals(Strings.teamOneWinText(), GameScreen.notice);
        assertSame(GameScreen.instance, GameCanvas.cScreen);
    }
}
