package game1;

import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import audio.AudioPlayer;
import audio.AudioPlayerFactory;

/**
 * The MIDlet of this version of the game. It holds the player's own info, the server address and
 * the client settings, plays the menu music, and starts the game canvas.
 */
public class TerrainMidlet extends MIDlet {
    public static TerrainMidlet instance;
    public static TerrainMidlet midlet;
    /** The logged-in player. */
    public static PlayerInfo myInfo = new PlayerInfo();
    /** The game server; a server list entry the player picks replaces it. */
    public static String serverHost = System.getProperty("army.server.host", "localhost");
    public static int serverPort = Integer.getInteger("army.server.port", 19090).intValue();
    /** Client kind sent to the server when connecting. */
    public static byte clientMode = 1;
    /** Frame rate setting, 1 (slowest) to 10 (no sleep between frames). */
    public static int Speed = 1;
    /** Aim speed level passed to the aim timer, 1..8. */
    public static int AngleSpeed = 5;
    /** Per character: whether its VIP equipment set is worn. */
    public static boolean[] isVip = new boolean[10];
    /** Payment provider named by the server. */
    public static byte provider;

    private static AudioPlayer music;
    private static int volume;

    public TerrainMidlet() {
        instance = this;
        midlet = this;
    }

    @Override
    protected void startApp() {
        Speed = Math.max(1, GameUtil.loadFirstByte("speed"));
        GameCanvas canvas = GameCanvas.gameCanvas != null ? GameCanvas.gameCanvas : new GameCanvas();
        if (ServerSelectScreen.instance == null) {
            GameCanvas.initScreens();
        }
        ServerSelectScreen.instance.show();
        if (Walker.names == null) {
            new Thread(ServerMessageHandler::fetchServerList).start();
        }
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

    // ---- music ----
    /** Loads the menu music once; a missing or unreadable file leaves the game silent. */
    public static void prepareMusic() {
        if (music != null) {
            return;
        }
        try {
            InputStream in = ResourceLoader.openStream("/music.mid");
            music = AudioPlayerFactory.createPlayer(in, "audio/midi");
        } catch (Exception e) {
            music = null;
        }
    }

    /** Sets the music volume, 0..100; 0 stops the music. */
    public static void updateVolume(int level) {
        volume = level;
        SoundManager.setVolumeLevel(level);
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

    public static void playSound() {
        prepareMusic();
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

    /** The login form is shown: the menu music plays when sound is on. */
    public static void onLoginShown() {
        if (ServerSelectScreen.soundVolume > 0) {
            prepareMusic();
            updateVolume(ServerSelectScreen.soundVolume);
            playMusic();
        }
    }

    /** Back from a native text field to the game canvas. */
    public static void doFieldAction() {
        Display.getDisplay(midlet).setCurrent(GameCanvas.gameCanvas);
        GameCanvas.gameCanvas.setFullScreenMode(true);
    }

    /**
     * Sends a payment SMS through the billing stand-in; onSent runs when the message is paid for,
     * onFailed otherwise.
     */
    public static void sendSms(String number, String url, Action onSent, Action onFailed) {
        if (billing.SmsBilling.send(number, url)) {
            onSent.run();
        } else {
            onFailed.run();
        }
    }
}
