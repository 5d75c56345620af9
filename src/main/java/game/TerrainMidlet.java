package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The package's MIDlet. startApp builds the GameCanvas, which starts on the splash screen and
 * runs the game loop. The game server's address comes from the army.server.host and
 * army.server.port settings until a server list names another.
 */
public class TerrainMidlet extends MIDlet {
  public static TerrainMidlet instance;
  public static TerrainMidlet midlet;
  public static PlayerInfo myInfo = new PlayerInfo();
  public static boolean[] isVip = new boolean[PlayerInfo.SLOTS];
  public static String serverHost = System.getProperty("army.server.host", "localhost");
  public static String serverIp = serverHost;
  public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
  public static int clientId = -1;
  /** Frame speed from the options, 0 to 10; the loop sleeps 25 * (10 - Speed) / 9 ms a frame. */
  public static int Speed = 5;
  public static int AngleSpeed = 2;
  private static int volume = 50;
  private static boolean changingVolume;
  private static boolean musicOn = true;

  public TerrainMidlet() {
    instance = this;
    midlet = this;
  }

  protected void startApp() {
    if (GameCanvas.gameCanvas == null) {
      Speed = Math.max(0, GameUtils.loadByte("speed"));
      AngleSpeed = angleSpeedLevel(Math.max(1, GameUtils.loadByte("anglespeed")));
      DialogInfo.midlet = this;
      MessageSender.getInstance().setConnection(NetworkConnection.getInstance());
      NetworkConnection.getInstance().listener = new PacketReceiver(NetworkEventHandler.getInstance());
      DialogInfo.canvas = new GameCanvas();
    }
    Display.getDisplay(this).setCurrent(GameCanvas.gameCanvas);
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean unconditional) {
    NetworkConnection.getInstance().disconnect();
    super.destroyApp(unconditional);
  }

  /** Opens the connection to the chosen game server; the answer arrives on the receiver thread. */
  public static void initConnection() {
    NetworkConnection.getInstance().connect(serverIp, serverPort);
  }

  /** Builds the screens if needed and fetches the server list (server.txt) over HTTP. */
  public static void prepare() {
    if (LoginForm.instance == null) {
      GameCanvas.initScreens();
    }
    NetworkEventHandler.getInstance().fetchServerConfig();
  }

  /** Fetches the server list again. */
  public static void refresh() {
    prepare();
  }

  public static void onLoginShown() {
    SoundPlayer.setVolume(musicOn ? volume / 10 : 0);
  }

  /** Angle speed level 0..3 of the options, as degrees a tick. */
  public static int angleSpeedLevel(int level) {
    return Math.max(1, Math.min(4, level + 1));
  }

  public static void beginVolumeChange() {
    changingVolume = true;
  }

  public static void endVolumeChange() {
    changingVolume = false;
    GameUtils.saveByte("sound", volume);
  }

  /** Volume 0..100; sound effects play at a tenth of it. */
  public static void updateVolume(int level) {
    volume = Math.max(0, Math.min(100, level));
    SoundPlayer.setVolume(musicOn ? volume / 10 : 0);
    if (!changingVolume) {
      GameUtils.saveByte("sound", volume);
    }
  }

  public static void startMusic() {
    musicOn = true;
    SoundPlayer.setVolume(volume / 10);
  }

  public static void stopMusic() {
    musicOn = false;
    SoundPlayer.setVolume(0);
  }

  /**
   * Sends a premium SMS through the billing service off the UI thread, then runs onSent or, when
   * it was not charged, onFailed.
   */
  public static void sendSms(final String message, final String url, final Action onSent, final Action onFailed) {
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

  public static void sendSmsMessage(String message, String url, Action onSent, Action onFailed) {
    sendSms(message, url, onSent, onFailed);
  }

  public static void exitGame() {
    midlet.destroyApp(true);
    midlet.notifyDestroyed();
  }
}
