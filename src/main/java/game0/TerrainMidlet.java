package game0;

import java.io.InputStream;

import javax.microedition.lcdui.Display;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;

/**
 * The package's MIDlet: starts the game canvas and holds what the whole game shares (the player's
 * own info, the server address, speed settings, background music and SMS payment).
 */
public class TerrainMidlet extends javax.microedition.midlet.MIDlet {
    public static TerrainMidlet instance;
    public static TerrainMidlet midlet;
    public static PlayerInfo myInfo = new PlayerInfo();
    /** The game server; a server list read later may name another one. */
    public static String serverHost = System.getProperty("army.server.host", "localhost");
    public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
    public static byte loginState;
    public static boolean[] isVip = new boolean[16];
    /** Game speed 1..9 (GameCanvas waits (10 - Speed) * 25 / 9 ms a frame). */
    public static int Speed = 5;
    /** Aim speed, a Pacer step 1..9. */
    public static int AngleSpeed = 5;
    private static AudioPlayer music;
    private static int musicVolume = 5;

    public TerrainMidlet() {
        instance = this;
        midlet = this;
    }

    @Override
    protected void startApp() {
        MessageBox.midlet = this;
        MessageHandler.install();
        if (GameCanvas.gameCanvas == null) {
            new GameCanvas();
        }
        MessageBox.canvas = GameCanvas.gameCanvas;
        Display.getDisplay(this).setCurrent(GameCanvas.gameCanvas);
    }

    /** Clamps an aim speed setting to the Pacer's steps. */
    public static int angleSpeedLevel(int level) {
        return level < 1 ? 1 : level > 9 ? 9 : level;
    }

    /** Loads the game's sounds and fetches the server list (server.txt) before the first login. */
    public static void initialize() {
        SoundManager.load();
        GameMessageHandler.getInstance().fetchServerAddress();
    }

    public static void onResume() {
        if (LoginScreen.soundVolume > 0) {
            startSound();
        }
    }

    public static void updateVolume(int volume) {
        musicVolume = volume;
    }

    /** Starts the looping background music, when the resource is there and the volume is on. */
    public static void startSound() {
        if (musicVolume <= 0) {
            return;
        }
        try {
            if (music == null) {
                InputStream in = ResourceLoader.open("/music.wav");
                if (in == null) {
                    return;
                }
                music = AudioPlayerFactory.createPlayer(in, "audio/x-wav");
            }
            music.start();
        } catch (Exception e) {
        }
    }

    public static void stopSound() {
        if (music != null) {
            music.pause();
        }
    }

    public static void startMusic() {
        startSound();
    }

    public static void stopMusic() {
        stopSound();
    }

    /**
     * Pays by SMS through the shared billing stand-in (stubs/billing), which answers unpaid:
     * onFail runs unless a test called billing.SmsBilling.setPaidForTest(true). The callers give the
     * text first, then the address ("sms://" and the number).
     */
    public static void sendSms(String message, String url, Action onSent, Action onFail) {
        if (billing.SmsBilling.send(url, message)) {
            onSent.run();
        } else {
            onFail.run();
        }
    }

    /** The login screen's field task: opens the server choice. */
    public static void runAction() {
        LoginScreen.instance.startLogin();
    }

    /** Back on the game canvas after the platform opened a link. */
    public static void returnToGame() {
        Display.getDisplay(midlet).setCurrent(GameCanvas.gameCanvas);
    }

    public static void exitGame() {
        stopSound();
        NetworkClient.getInstance().disconnect();
        midlet.notifyDestroyed();
    }
}
