package game2;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The package's MIDlet. startApp builds the GameCanvas, which starts on the splash animation and
 * runs the game loop. The game server's address comes from the army.server.host and
 * army.server.port settings until the chosen server of a server list names another.
 */
public class TerrainMidlet extends MIDlet {
  public static TerrainMidlet instance;
  public static TerrainMidlet midlet;
  public static PlayerInfo myInfo = new PlayerInfo();
  /** One flag a character class: whether the player owns its VIP form. */
  public static boolean[] isVip = new boolean[16];
  public static String serverHost = System.getProperty("army.server.host", "localhost");
  public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
  /** The id the server handed out; -1 until it has sent one. */
  public static byte clientId = -1;
  /** Frame speed from the options, 0 to 10; the loop sleeps 25 * (10 - Speed) / 9 ms a frame. */
  public static int Speed = 5;
  public static int AngleSpeed = 2;
  private static int volume;
  private static boolean soundOn;

  public TerrainMidlet() {
    instance = this;
    midlet = this;
  }

  @Override
  protected void startApp() {
    if (GameCanvas.gameCanvas == null) {
      PacketReceiver.getInstance();
      InputField.midlet = this;
      InputField.canvas = new GameCanvas();
    }
    Display.getDisplay(this).setCurrent(GameCanvas.gameCanvas);
  }

  @Override
  public void destroyApp(boolean unconditional) {
    NetworkClient.getInstance().disconnect();
    super.destroyApp(unconditional);
  }

  /**
   * Reads the kept speed setting before the login form shows, and while no server list is read
   * fetches it in the background (which also opens the connection to its first server and ends
   * with its notice); a later show, such as the log-out's, keeps the notice it came with.
   */
  public static void prepareLogin() {
    int speed = GameUtil.loadFirstByte("speed");
    if (speed >= 0) {
      Speed = speed;
    }
    if (ServerList.serverNames != null) {
      return;
    }
    new Thread(new Runnable() {
      public void run() {
        ServerMessageHandler.getInstance().fetchServerList();
      }
    }).start();
  }

  /** Opens the connection to the chosen game server. */
  public static void initConnection() {
    NetworkClient.getInstance().connect(serverHost, serverPort);
  }

  /** The server screen's login key: logs in on the chosen server. */
  public static void loginOnServer() {
    LoginScreen.instance.login();
  }

  /** A new session starts with no client id. */
  public static void clearSkillCooldowns() {
    clientId = -1;
  }

  /** Angle speed level 0..3 of the options, as degrees a tick. */
  public static int angleSpeedLevel(int level) {
    return Math.max(1, Math.min(4, level + 1));
  }

  public static void initSound() {
    SoundManager.loadSounds();
  }

  /** Sound setting 0..100; effects play at a tenth of it. */
  public static void updateVolume(int level) {
    volume = Math.max(0, Math.min(100, level));
    SoundManager.setVolume(soundOn ? volume / 10 : 0);
  }

  public static void playSound() {
    startSound();
  }

  public static void startSound() {
    soundOn = true;
    SoundManager.setVolume(volume / 10);
  }

  public static void stopSound() {
    soundOn = false;
    SoundManager.setVolume(0);
  }

  /**
   * Sends a premium SMS through the billing service off the UI thread, then runs onSent or, when
   * it was not charged, onFailed.
   */
  public static void sendSms(final String message, final String url, final Command onSent, final Command onFailed) {
    new Thread(new Runnable() {
      public void run() {
        if (billing.SmsBilling.send(url, message)) {
          onSent.execute();
        } else {
          onFailed.execute();
        }
      }
    }).start();
  }

  /** Asks before leaving the game. */
  public static void confirmExit() {
    GameCanvas.sendYesNo(Strings.quitGameConfirmText(), new ExitToTitleAction());
  }

  public static void exitGame() {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
