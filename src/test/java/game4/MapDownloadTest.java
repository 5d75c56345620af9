/*
 * Drives MessageDispatcher with hand-built payloads for the data download (90) and the battle's
 * map messages (92, -6, 126), then checks the SpriteRegistry statics and the replies sent. setUp
 * resets the shared statics and installs a Connection that records each outgoing message as a
 * short string, so a test can compare the whole sent list at once. values() and groundImage()
 * build the bodies with DataOutputStream, which writes big-endian in the order the dispatcher
 * reads them.
 */
package game4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import engine.HeadlessGdx;

import org.junit.Before;
import org.junit.Test;

/** The data download (90) and the battle's map (92, -6, 126), as MessageDispatcher hands them on. */
public class MapDownloadTest {
    /**
     * Each outgoing message as its type, followed by ":" and its first payload byte when there is
     * one. For example, a 90 whose body starts with 1 becomes "90:1".
     */
    private final List<String> sent = new ArrayList<String>();
    private MessageDispatcher dispatcher;

    @Before
    public void setUp() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        assets.ResourcePaths.rmsDir = "target/test-rms-game4";
        // The sprite list and levels are static and outlive each test, so they are emptied before
        // the stage is replaced.
        SpriteRegistry.sprites.removeAllElements();
        SpriteRegistry.clearLevels();
        GameScreen.stage = new SpriteRegistry();
        // The map's far layers, as the program loads them from its resources.
        Assets.upperLayer = javax.microedition.lcdui.Image.createRGBImage(new int[4], 2, 2, true);
        // Both far layers share the one 2 x 2 transparent image built just above.
        Assets.lowerLayer = Assets.upperLayer;
        this.dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        // Static, so it is reset here to give each test the same starting version.
        GameCanvas.valuesVersion = 0;
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                byte[] b = message.toByteArray();
                sent.add(message.type + (b.length > 0 ? ":" + b[0] : ""));
            }
        });
    }

    private void dispatch(int type, byte[] payload) {
        // The int type is narrowed to a byte, so a negative command such as -6 passes through as
        // written.
        this.dispatcher.onMessage(new ByteStreamBuffer((byte) type, payload));
    }

    /** Step 2 of the download: one map, id 0, 600 x 500, one piece id 1 at (0, 380). */
    private static byte[] values() throws IOException {
        ByteArrayOutputStream map = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(map);
        // The map body goes into its own buffer first, so its size can be written ahead of it at
        // 67.
        m.writeShort(600);
        m.writeShort(500);
        m.writeByte(1);
        m.writeByte(1);
        m.writeShort(0);
        m.writeShort(380);
        ByteArrayOutputStream values = new ByteArrayOutputStream();
        DataOutputStream v = new DataOutputStream(values);
        v.writeByte(1);
        v.writeByte(0);
        v.writeShort(map.size());
        v.write(map.toByteArray());
        // Five shorts follow the map body; the test reads none of them back.
        for (short s : new short[] {0, -1, -1, -1, 0}) {
            v.writeShort(s);
        }
        // Read back as SpriteRegistry.levelNames[0] in the first test.
        v.writeUTF("Bản đồ 1");
        v.writeUTF("");
        ByteArrayOutputStream step = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(step);
        // The outer frame wraps the values block in its own length prefix, the same way the values
        // block wraps the map.
        out.writeByte(2);
        out.writeByte(1);
        out.writeShort(values.size());
        out.write(values.toByteArray());
        return step.toByteArray();
    }

    private static byte[] groundImage() throws IOException {
        // The strip is 120 rows high. Placed at y 380, it covers y 380 to 499, so (10, 390) lands
        // inside it and (10, 370) lands above it.
        BufferedImage img = new BufferedImage(600, 120, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new java.awt.Color(140, 90, 45));
        g.fillRect(0, 0, 600, 120);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(msg);
        // The leading 2 matches the first byte of the 126 request that the map messages send out,
        // checked as "126:2".
        out.writeByte(2);
        out.writeLong(1);
        out.writeShort(png.size());
        out.write(png.toByteArray());
        return msg.toByteArray();
    }

    @Test
    public void theDownloadedMapIsPlacedItsPieceImageAskedForAndItsTerrainStaysEachTick() throws IOException {
        // The one reply to step 2 is a 90 whose first byte is 1.
        dispatch(90, values());
        assertEquals("[90:1]", sent.toString());
        assertEquals(1, SpriteRegistry.levelEntries.size());
        assertEquals("Bản đồ 1", SpriteRegistry.levelNames[0]);

        sent.clear();
        // 92 and then -6 place the map and send the request for its piece image. The width 600 and
        // the single sprite both come from the map body.
        dispatch(92, new byte[] {0, 0});
        dispatch(-6, new byte[] {0});
        assertEquals("[126:2]", sent.toString());
        assertEquals(600, SpriteRegistry.mapWidth);
        assertEquals(1, SpriteRegistry.sprites.size());
        // Before the image arrives, the piece has no terrain to hit.
        assertFalse(SpriteRegistry.isHit(10, 390));

        dispatch(126, groundImage());
        // The same x hits at y 390, inside the strip, and misses at y 370, above it.
        assertTrue(SpriteRegistry.isHit(10, 390));
        assertFalse(SpriteRegistry.isHit(10, 370));
        // The battle's update runs destroyAll every tick: the map and its background stay.
        GameScreen.stage.selectLevel();
        // selectLevel runs first, so currentLevel is set before destroyAll. The asserts then check
        // that both the terrain and the level survive it.
        SpriteRegistry.destroyAll();
        assertTrue(SpriteRegistry.isHit(10, 390));
        assertNotNull(SpriteRegistry.currentLevel);
    }

    @Test
    public void aDownloadStepAsksForTheNextAndAKeptVersionReadsNoData() throws IOException {
        // All three versions start at 0, so each step is compared against the same kept version.
        GameCanvas.iconVersion = 0;
        GameCanvas.equipVersion = 0;
        GameCanvas.levelVersion = 0;
        dispatch(90, new byte[] {1, 0});
        dispatch(90, new byte[] {4, 0});
        dispatch(90, new byte[] {5, 0});
        // Three steps go in and the assert pins exactly two replies, 90:3 then 90:5, in that
        // order.
        assertEquals("[90:3, 90:5]", sent.toString());
    }
}
