package game3;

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
    public static boolean[] isVip = new boolean[16];
    public static String serverHost = System.getProperty("army.server.host", "localhost");
    public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
    public static int clientId = -1;
    /** Frame speed from the options, 0 to 10; the loop sleeps 25 * (10 - Speed) / 9 ms a frame. */
    public static int Speed = 5;
    public static int AngleSpeed = 2;
    private static int volume = 50;
    private static boolean musicOn = true;

    public TerrainMidlet() {
        instance = this;
        midlet = this;
    }

    @Override
    protected void startApp() {
        if (GameCanvas.gameCanvas == null) {
            ServerMessages.getInstance().setConnection(NetworkConnection.getInstance());
            NetworkConnection.getInstance().listener = MessageHandler.getInstance();
            new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(GameCanvas.gameCanvas);
    }

    @Override
    public void destroyApp(boolean unconditional) {
        NetworkConnection.getInstance().close();
        super.destroyApp(unconditional);
    }

    /** Opens the connection to the chosen game server. */
    public static void initConnection() {
        NetworkConnection.getInstance().connect(serverHost, serverPort);
    }

    /** Clamps the options' angle speed bar (1 to 10). */
    public static int angleSpeedLevel(int level) {
        return level < 1 ? 1 : level > 10 ? 10 : level;
    }

    /** Sound setting 0..100 kept in the record store; effects play at a tenth of it. */
    public static void updateVolume(int level) {
        volume = Math.max(0, Math.min(100, level));
        SoundManager.setVolume(musicOn ? volume / 10 : 0);
        GameUtils.saveByte("sound", (byte) volume);
    }

    public static void prepareSound() {
        SoundManager.init();
    }

    public static void playSound() {
        SoundManager.play(2);
    }

    public static void playMusic() {
        musicOn = true;
        SoundManager.setVolume(volume / 10);
    }

    public static void stopMusic() {
        musicOn = false;
        SoundManager.setVolume(0);
    }

    /**
     * The login form shows: the kept speed settings are read, and while no server list is read the
     * list is fetched in the background (which also opens the connection to its first server and
     * ends with its notice); a later show, such as the log-out's, keeps the notice it came with.
     */
    public static void onMenuShown() {
        SoundManager.setVolume(musicOn ? volume / 10 : 0);
        int speed = GameUtils.loadFirstByte("speed");
        if (speed >= 0) {
            Speed = speed;
        }
        int angleSpeed = GameUtils.loadFirstByte("anglespeed");
        if (angleSpeed >= 0) {
            AngleSpeed = angleSpeedLevel(angleSpeed);
        }
        if (MovingObject.serverNames != null) {
            return;
        }
        new Thread(new Runnable() {
            public void run() {
                ServerMessageHandler.getInstance().refreshServer();
            }
        }).start();
    }

    /** Refreshes the connection after the server was changed. */
    public static void reconnect() {
        initConnection();
    }

    /**
     * Sends a premium SMS through the billing service off the UI thread, then runs onSent or, when
     * it was not charged, onFailed.
     */
    public static void sendSms(final String message, final String url, final CommandAction onSent, final CommandAction onFailed) {
        new Thread(new Runnable() {
            public void run() {
                if (billing.SmsBilling.send(url, message)) {
                    onSent.run();
                } else {
                    onFailed.run();
                }
            }
        }).start();
    }

    public static void exitGame() {
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }

    public static void exitApp() {
        exitGame();
    }

    public static void openSms(String message, String url, CommandAction onSent, CommandAction onFailed) {
        sendSms(message, url, onSent, onFailed);
    }
}
