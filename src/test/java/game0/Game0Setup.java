package game0;

import engine.HeadlessGdx;

/**
 * The setup game0's job tests share: headless libGDX, its own record store folder, a 240x320 canvas
 * and the screens the program makes.
 */
final class Game0Setup {
    private Game0Setup() {
    }

    static void start() {
        HeadlessGdx.start();
        engine.Assets.assetRoot = "./assets/res";
        engine.Assets.getInstance().load();
        assets.ResourcePaths.rmsDir = "target/test-rms-game0";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.hw = 120;
        GameCanvas.halfHeight = 160;
        GameCanvas.dialogScreen = new DialogScreen();
        GameCanvas.optionMenu = new OptionMenu();
        GameCanvas.initScreens();
    }
}
