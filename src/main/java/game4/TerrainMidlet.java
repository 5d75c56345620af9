package game4;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import audio.Manager;
import audio.Player;

/**
 * The MIDlet of this version of the game. It holds the logged-in player, the game server address
 * (from the army.server.host and army.server.port settings, or the server picked from the list),
 * the client settings and the menu music, and shows the game canvas from the splash screen on.
 */
public class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    public static TerrainMidlet midlet;
    /** The logged-in player. */
    public static PlayerInfo myInfo = new PlayerInfo();
    /** The game server; a server list entry the player picks replaces it. */
    public static String serverHost = System.getProperty("army.server.host", "localhost");
    public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
    /** Client kind sent to the server when connecting; -1 until the server names one. */
    public static byte clientType = 1;
    /** Frame rate setting, 1 (slowest) to 10 (no sleep between frames). */
    public static int Speed = 5;
    /** Aim speed, in degrees a tick. */
    public static int AngleSpeed = 2;
    /** Per character: whether its VIP equipment set is worn. */
    public static boolean[] isVip = new boolean[PlayerInfo.CHARACTERS];

    private static Player music;
    private static int volume;

    public TerrainMidlet() {
        instance = this;
        midlet = this;
    }

    @Override
    protected void startApp() {
        MessageSender.getInstance().setConnection(NetworkConnection.getInstance());
        NetworkConnection.getInstance().listener = new MessageDispatcher(GameMessageHandler.getInstance());
        // The canvas's loop thread paints cScreen from its first tick, so the splash comes first.
        if (GameCanvas.cScreen == null) {
            SplashScreen.instance.show();
        }
        GameCanvas canvas = GameCanvas.gameCanvas != null ? GameCanvas.gameCanvas : new GameCanvas();
        Display.getDisplay(this).setCurrent(canvas);
    }

    @Override
    public void pauseApp() {
        stopSound();
    }

    @Override
    public void destroyApp(boolean unconditional) {
        stopSound();
    }

    /** Aim speed, degrees a tick, for the options' level 0..3. */
    public static int angleSpeedLevel(int level) {
        return Math.max(1, Math.min(4, level + 1));
    }

    /**
     * Builds the server list: one entry, the game server that the settings name. The login
     * screen then offers it to connect to.
     */
    public static void initConnection() {
        MovingUnit.names = new String[] {Strings.serverLabel() + " 1"};
        MovingUnit.nameList = new String[] {serverHost};
        MovingUnit.shortCodes = new short[] {(short) serverPort};
    }

    /** Loads the server list again, after the player asked for a reload. */
    public static void field_1() {
        initConnection();
    }

    /** Back to the game's main menu. */
    public static void showMenu() {
        if (EventMenuScreen.instance != null) {
            EventMenuScreen.instance.show();
        } else {
            LoginMenuScreen.instance.show();
        }
    }

    public static void showHelp() {
        GameCanvas.sendDialog(Strings.helpText());
    }

    /** The login form is about to show: the menu music plays when sound is on. */
    public static void prepareMenu() {
        if (LoginMenuScreen.soundVolume > 0) {
            initSound();
            playMusic();
        }
    }

    // ---- music ----
    /** Loads the menu music once; a missing or unreadable file leaves the game silent. */
    public static void initSound() {
        if (music != null) {
            return;
        }
        try {
            InputStream in = ResourceLoader.openStream("/music.mid");
            music = Manager.createPlayer(in, "audio/midi");
        } catch (Exception e) {
            music = null;
        }
    }

    /** Sets the music volume level; 0 stops the music. */
    public static void updateVolume(int level) {
        volume = level;
        if (level <= 0) {
            stopSound();
        }
    }

    public static void playMusic() {
        if (music == null || volume <= 0) {
            return;
        }
        try {
            music.start();
        } catch (Exception e) {
        }
    }

    public static void startSound() {
        initSound();
        playMusic();
    }

    public static void stopSound() {
        if (music == null) {
            return;
        }
        try {
            music.stop();
        } catch (Exception e) {
        }
    }

    /**
     * Sends a payment SMS through the billing stand-in; onSent runs when the message is paid for,
     * onFailed otherwise.
     */
    public static void sendSms(String message, String url, Action onSent, Action onFailed) {
        if (billing.SmsBilling.send(url, message)) {
            onSent.run();
        } else {
            onFailed.run();
        }
    }
}
