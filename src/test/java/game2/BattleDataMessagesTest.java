/*
 * Hands PacketReceiver the server's pre-battle tables as raw payloads and checks the static arrays
 * they fill: angle limits, costs and the map layout from message 64, the kept piece ids from
 * message 92, and the pieces placed when message -6 picks a map record. An empty connection drops
 * every outgoing packet.
 */
package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

/** The battle's tables that the server sends before a battle: angle limits (64), unbreakable map pieces (92), the map (-6). */
public class BattleDataMessagesTest {
  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2-battle";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    GameCanvas.dialogScreen = new DialogScreen();
    GameCanvas.createScreens();
    PacketSender.getInstance().setConnection(p -> { });
  }

  @Test
  public void theCharacterTablesGiveEachCharacterItsAngleLimitAndTheUnbreakablePiecesAreKept() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.write(new byte[] {1, 7});                 // bullet kinds
    // Each limit is a big-endian short, so the bytes -1, -10 read as 0xFFF6, which is -10.
    out.write(new byte[] {3, 0, 3, 0, 20, -1, -10}); // three angle limits: 3, 20, -10
    out.write(new byte[] {10, 10, 20, 30, 40, 50, 60, 70, 80, 90, 100}); // prices of ten characters
    out.write(new byte[] {10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10});            // their costs
    out.write(new byte[] {8, 1, 4});              // players, maps
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 64, bytes.toByteArray()));
    assertArrayEquals(new short[] {3, 20, -10}, Character.angleTable);
    assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, SlotSelectScreen.costs);
    assertArrayEquals(new byte[] {4}, MapScreen.mapLayout);

    // A short count of 2 comes first, then the byte pairs 0, 5 and 1, 0, which read as 5 and 256.
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 92, new byte[] {0, 2, 0, 5, 1, 0}));
    assertArrayEquals(new short[] {5, 256}, StageManager.excludedIds);
  }

  @Test
  public void aMapOf128PiecesHasThemAllPlaced() {
    byte[] map = new byte[5 + 128 * 5]; // 400 x 300, then 128 pieces: id 0 at (0, 0)
    map[0] = 1;
    map[1] = -112;
    map[2] = 1;
    map[3] = 44;
    // 128 does not fit in a signed byte and is stored as -128. Getting 128 placed pieces therefore
    // shows that the count is read as unsigned.
    map[4] = (byte) 128;
    StageManager.mapRecords.addElement(new SpriteData(map, (byte) 9, new short[] {-1, -1, -1, -1, -1}));
    StageManager.excludedIds = new short[0];
    StageManager.bullets.removeAllElements();
    // The record is stored under id 9, which is the id message -6 names. Clearing the exclusions
    // and the bullet list leaves only this map's pieces to count.
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) -6, new byte[] {9}));
    assertEquals(128, StageManager.bullets.size());
  }
}
