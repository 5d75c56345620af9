/*
 * Feeds hand-built server packets straight to PacketReceiver.onMessage without a network. Every
 * packet the code sends lands in the sent vector, which setUp installs once as PacketSender's
 * connection and clear empties before each test. The tests check which screen became current and
 * the exact bytes of the requests that went out. They cover the login answer (type 3), the data
 * steps (type 90) and a room join (type 8).
 */
package game2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** From the login answer to the main menu and the data download, and joining a waiting room. */
public class MenuAndRoomJobsTest {
  /**
   * Static because the static setUp hands sent::addElement to PacketSender, which keeps it for
   * every test in the class.
   */
  static final Vector<PacketBuffer> sent = new Vector<PacketBuffer>();

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    ResourcePaths.rmsDir = "target/test-rms-game2-menu";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    GameCanvas.dialogScreen = new DialogScreen();
    GameCanvas.createScreens();
    // createScreens runs before this so the screens the answers switch to already exist.
    PacketSender.getInstance().setConnection(sent::addElement);
  }

  @Before
  public void clear() {
    sent.clear();
  }

  /**
   * Builds a login answer: an int, two longs, 4 zero bytes, then a zero block of 10*11 + 36*12 +
   * 7*5 = 110 + 432 + 35 = 577 bytes, and three empty writeUTF strings of two zero length bytes
   * each. ScreenWayJobsTest sends the same layout item by item.
   */
  private static byte[] loginAnswer() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    out.writeInt(1);
    out.writeLong(5000);
    out.writeLong(100);
    out.write(new byte[4]);
    out.write(new byte[10 * 11 + 36 * 12 + 7 * 5]);
    out.writeUTF("");
    out.writeUTF("");
    out.writeUTF("");
    return bytes.toByteArray();
  }

  @Test
  public void theLoginAnswerOpensTheMainMenuLaidOutAndAsksForTheGameData() throws IOException {
    // Reset first so the assertion below shows this answer set it.
    LoginScreen.progressDone = false;
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 3, loginAnswer()));

    assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
    assertTrue(LoginScreen.progressDone);
    assertEquals(90, sent.get(0).type);
    // The first request carries step 2 and the kept values version.
    assertArrayEquals(new byte[] {2, GameCanvas.valuesVersion}, sent.get(0).toByteArray());
  }

  @Test
  public void eachDataStepOfTheKeptVersionAsksForTheNextUntilTheLevels() throws IOException {
    // Answers carrying the kept versions. By the assertions, three answers produce only two
    // requests: step 2 asks for step 1, step 3 asks for step 4, and step 5 (the levels) asks for
    // nothing more.
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 90, new byte[] {2, GameCanvas.valuesVersion}));
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 90, new byte[] {3, GameCanvas.playerVersion}));
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 90, new byte[] {5, GameCanvas.levelVersion}));

    assertEquals(2, sent.size());
    assertArrayEquals(new byte[] {1, GameCanvas.iconVersion}, sent.get(0).toByteArray());
    assertArrayEquals(new byte[] {4, GameCanvas.equipVersion}, sent.get(1).toByteArray());
  }

  @Test
  public void joiningARoomOpensTheWaitingRoomWithItsSeats() throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(bytes);
    // The join answer is written field by field. The rival's name, money and stats are checked
    // after onMessage reads them.
    out.writeInt(2);
    out.writeInt(100);
    out.writeShort(0);
    out.writeInt(2);
    out.writeShort(0);
    out.writeUTF("rival");
    out.writeLong(3000);
    out.writeLong(4);
    out.writeByte(1);
    // Five shorts 20, 21, 22, 23, 24. The fifth, 4 + 20 = 24, is expected at rival.stats[1][4].
    for (int s = 0; s < 5; s++) {
      out.writeShort(s + 20);
    }
    out.writeBoolean(true);
    out.writeBoolean(false);
    // The packet ends with -1, and the test expects the second seat to come out with an empty
    // name.
    out.writeInt(-1);
    PacketReceiver.getInstance().onMessage(new PacketBuffer((byte) 8, bytes.toByteArray()));

    assertSame(MapScreen.instance, GameCanvas.cScreen);
    Vector seats = MapScreen.instance.players;
    assertEquals(2, seats.size());
    PlayerInfo rival = (PlayerInfo) seats.elementAt(0);
    assertEquals("rival", rival.name);
    assertEquals(3000, rival.money);
    assertEquals(24, rival.stats[1][4]);
    assertEquals("", ((PlayerInfo) seats.elementAt(1)).name);
  }
}
