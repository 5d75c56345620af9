package game0;

public class TerrainMidlet {
    public static PlayerInfo myInfo;
    public static TerrainMidlet instance;
    public static void stopSound() {
    }
    public static void updateVolume(int a0) {
    }
    public static void startSound() {
    }
    public static void stopMusic() {
    }
    public static void startMusic() {
    }
    public static String serverHost;
    public static int serverPort;
    public static byte loginState;
    public static void onResume() {
    }
    public static void sendSms(String a0, String a1, ShowInfoAction a2, ShowDialogAction a3) {
    }
    public static TerrainMidlet midlet;
    public static boolean isVip;
    public static int AngleSpeed;
    public static void initialize() {
    }
    public static void exitGame() {
    }
    public static void runAction() {
    }
    public static int serverIp;
    public static int Speed;
    public static int angleSpeedLevel(int a0) {
        return 0;
    }
    public static void returnToGame() {
    }
}
