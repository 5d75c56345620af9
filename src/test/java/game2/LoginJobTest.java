/*
 * Runs the login form headless against JUnit. setUp points the record store and assets at test
 * folders, sets a 240 by 320 canvas and installs one dialog screen. One test feeds empty fields to
 * the name check and reads the dialog's text by reflection. The other starts a scripted local
 * server on a free port and logs in through the real network client. It pumps the main thread's
 * task queue until a main menu appears, then checks the player info and the saved name and
 * password.
 */
package game2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Path;

import org.junit.BeforeClass;
import org.junit.Test;

/** The login form's own checks and the login kept in the record store. */
public class LoginJobTest {

  @BeforeClass
  public static void setUp() {
    HeadlessGdx.start();
    // Each test class in these files writes its record store to its own folder under target, so
    // saved logins from one class are never read by another.
    ResourcePaths.rmsDir = "target/test-rms-game2";
    engine.Assets.assetRoot = "./assets/res";
    GameCanvas.wdith = 240;
    GameCanvas.hieght = 320;
    // The name check's refusals must appear on this instance, since the tests compare
    // GameCanvas.inputSystem against it with assertSame.
    GameCanvas.dialogScreen = new DialogScreen();
  }

  /**
   * Reads DialogScreen's private lines array by reflection and joins it with spaces.
   * ScreenWayJobsTest also calls it to read a notice.
   */
  static String shownMessage() throws Exception {
    java.lang.reflect.Field f = DialogScreen.class.getDeclaredField("lines");
    f.setAccessible(true);
    return String.join(" ", (String[]) f.get(GameCanvas.dialogScreen));
  }

  @Test
  public void emptyUserNameAndEmptyPasswordAreRefusedWithTheirOwnMessages() throws Exception {
    LoginScreen screen = new LoginScreen();
    NameCheckAction check = new NameCheckAction(screen);

    screen.userField.setText("");
    screen.passField.setText("secret");
    check.execute();
    assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
    assertEquals(Strings.emptyUsernameMessage(), shownMessage());

    // Cleared so the next assertSame proves the second refusal set the dialog again, rather than
    // it being left over from the first.
    GameCanvas.inputSystem = null;
    screen.userField.setText("player");
    screen.passField.setText("");
    check.execute();
    assertSame(GameCanvas.dialogScreen, GameCanvas.inputSystem);
    assertEquals(Strings.emptyPasswordMessage(), shownMessage());
  }

  @Test
  public void aLoginThroughTheServerStandInOpensTheMainMenuAndIsKept() throws Exception {
    // Port 0 lets the system pick a free port, which getLocalPort hands to the client below.
    final ServerSocket socket = server.GameServerStub.open(0);
    final server.GameServerStub stub = new server.GameServerStub(
        Path.of("stubs/server/scripts/login-to-menu.txt"), new PrintStream(new java.io.ByteArrayOutputStream()));
    new Thread(() -> stub.serve(socket)).start();
    try {
      TerrainMidlet.serverHost = "localhost";
      TerrainMidlet.serverPort = socket.getLocalPort();
      PacketReceiver.getInstance();
      GameCanvas.createScreens();
      // Set to 1 because the last two assertions expect the name and password to be saved under
      // caroun and caropass.
      LoginScreen.rememberFlag = 1;
      LoginScreen.instance.userField.setText("Player");
      LoginScreen.instance.passField.setText("secret");
      // Cleared so the loop below waits for a menu created by this login, not one left from
      // earlier.
      MainMenuScreen.instance = null;

      // PacketSender is shared, so it is pointed here at the real network client; the other
      // classes point it at a vector.
      PacketSender.getInstance().setConnection(NetworkClient.getInstance());
      LoginScreen.instance.login();
      // The main thread runs the image work the network thread hands it, as the render loop does.
      for (int i = 0; MainMenuScreen.instance == null && i < 300; i++) {
        engine.TaskQueue.instance.runPending();
        // At most 300 passes of 50 ms, about 15 seconds, before the assertNotNull below fails.
        Thread.sleep(50);
      }
      assertNotNull(MainMenuScreen.instance);
      assertEquals(5000, TerrainMidlet.myInfo.money);
      assertEquals("Player", TerrainMidlet.myInfo.name);
      assertEquals("Player", GameUtil.loadString("caroun"));
      assertEquals("secret", GameUtil.loadString("caropass"));
    } finally {
      // In finally, so a failed assertion still closes the connection and the listening socket the
      // stub thread serves.
      NetworkClient.getInstance().disconnect();
      socket.close();
    }
  }
}
