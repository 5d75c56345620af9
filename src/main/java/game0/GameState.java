package game0;

import javax.microedition.lcdui.Image;

/**
 * One match: startGame seats the room's players on the map for the battle screen
 * (GameScreen.instance), with the turn timer (controller) and the shot controller of the match.
 */
public class GameState {
    public static GameState instance;
    public static boolean localMatch;
    public static CountdownTimer controller = new CountdownTimer();
    public static int roundState;
    public static int roundTicks;
    public static Image selectionImage;
    public static AnimatedSprite animation = new AnimatedSprite();

    /**
     * seconds a turn; per seat its x (-1 for an empty seat), y and hp; the money at stake. The
     * units are built from the waiting room's players; the view follows the local one.
     */
    public void startGame(byte seconds, long[] xs, long[] ys, long[] hps, int money) {
        GameScreen.paused = false;
        GameScreen.finished = false;
        GameScreen.endState = 0;
        GameScreen.statusText = "";
        Gunner.paused = false;
        Gunner.inMatch = true;
        int count = xs.length;
        EntityManager.slots = new Gunner[count];
        EntityManager.slotIndices = new int[count];
        EntityManager.xPositions = new short[count];
        EntityManager.yPositions = new short[count];
        GameScreen.itemManager = GameScreen.bulletController = GameScreen.hitMarker = new BulletController();
        GameScreen.effects.removeAllElements();
        controller = GameScreen.cameraShake = GameScreen.screenShake = new CountdownTimer();
        controller.setLevel(seconds);
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        GameScreen.setMenuIndex(GameScreen.instance, 3);
        new EntityManager().initPlayers(xs, ys, hps);
        GameScreen.actionManager.setActiveSlot(GameScreen.localPlayer);
    }

    public void reset() {
    }
}
