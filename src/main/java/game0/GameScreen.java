package game0;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The battle screen, and what a battle shares: the particle emitter, the bullet controller, the
 * camera and its shake, the HUD images and the round's flags.
 */
public class GameScreen extends GameScreen2 {
    /** The battle image /battle/NAME.png, or null when it is not there. */
    static Image load(String name) {
        return image("/battle/" + name + ".png");
    }

    /** The image at path, or null when it is not there. */
    static Image image(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            return null;
        }
    }

    public static RotatedSprite gaugeSprite;
    public static Image itemIcons;
    public static byte localPlayer;
    public static CameraShake cameraShake;
    public static int getMenuIndex(GameScreen a0) {
        return 0;
    }
    public static GameScreen instance;
    public static byte gameMode;
    public static BulletManager levelData;
    public static Image itemIcon;
    public static ParticleEmitter particleSystem;
    public static java.util.Vector effects = new java.util.Vector();
    public static Image[] levelIcons = new Image[32];
    public static Image effectIcon;
    public static Image stateIcons;
    public static Image separatorImage;
    public static void setMenuOpen(GameScreen a0) {
    }
    public static boolean finished;
    public static java.util.Vector inventoryData = new java.util.Vector();
    public static boolean paused;
    public static Image itemIconSheet;
    public static Image[] slotImages = new Image[32];
    public static Image cellSheet;
    public static Image bgTile;
    public static int clearReferences() {
        return 0;
    }
    public static int endState;
    public static Image screenImage;
    public static String statusText;
    public static Camera actionManager;
    public static int aimAngle;
    public static int aimPower;
    public static Image subMenuIndexC;
    public static BulletController itemManager;
    public static BulletController hitMarker;
    public static void refreshHud() {
    }
    public static ParticleEmitter particles;
    public static BulletController bulletController;
    public static boolean showBadges;
    public static Image tileImage;
    public static Image modeImage;
    public static Image markImage;
    public static Image[] effectImages = new Image[32];
    public static int frameTick;
    public static boolean sweeping;
    public static int spawnX;
    public static int spawnY;
    public static boolean burstOneActive;
    public static int burstOneX;
    public static int burstOneY;
    public static boolean burstTwoActive;
    public static int burstTwoX;
    public static int burstTwoY;
    public static boolean burstThreeActive;
    public static int burstThreeX;
    public static int burstThreeY;
    public static boolean burstFourActive;
    public static int burstFourX;
    public static int burstFourY;
    public static boolean ready;
    public static Image cursorImage;
    public static int[][] makeSpawnPattern(int a0, int a1) {
        return null;
    }
    public static java.util.Vector points = new java.util.Vector();
    public static ParticleEmitter emitter;
    public static Camera follower;
    public static CameraShake screenShake;
    public static void reloadGame() {
    }
    public static void setMenuIndex(GameScreen a0, int a1) {
    }
    public boolean hitTest(int a0, int a1) {
        return false;
    }
    static {
        particleSystem = particles = emitter = new ParticleEmitter();
        actionManager = follower = new Camera();
        cameraShake = screenShake = new CameraShake();
        itemIcons = load("itemIcons");
        itemIcon = load("itemIcon");
        levelIcons = new Image[] {load("level0"), load("level1"), load("level2"), load("level3")};
        effectIcon = load("effectIcon");
        stateIcons = load("stateIcons");
        separatorImage = load("separator");
        itemIconSheet = itemIcons;
        slotImages = new Image[] {load("slot0"), load("slot1"), load("slot2"), load("slot3"), load("slot4")};
        cellSheet = load("cellSheet");
        bgTile = load("bgTile");
        screenImage = load("screen");
        subMenuIndexC = load("subMenu");
        tileImage = load("tile");
        modeImage = load("mode");
        markImage = load("mark");
        effectImages = new Image[] {load("effect0"), load("effect1")};
        cursorImage = load("cursor");
    }

}
