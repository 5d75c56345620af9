package game0;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public class GameScreen extends GameScreen2 {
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
    public static Vector effects;
    public static Image levelIcons;
    public static Image effectIcon;
    public static Image stateIcons;
    public static Image separatorImage;
    public static void setMenuOpen(GameScreen a0) {
    }
    public static int finished;
    public static java.util.Vector inventoryData;
    public static boolean paused;
    public static Image itemIconSheet;
    public static int[] slotImages;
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
    public static Image effectImages;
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
    public static int makeSpawnPattern(int a0, int a1) {
        return 0;
    }
    public static java.util.Vector points;
    public static ParticleEmitter emitter;
    public static Camera follower;
    public static CameraShake screenShake;
    public static void reloadGame() {
    }
    public static void setMenuIndex(GameScreen a0, int a1) {
    }
}
