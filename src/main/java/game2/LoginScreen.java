/*
 * Runs the startup sequence and login form: an optional first-run choice of graphics level and
 * volume, an animated intro scene that scrolls down onto the form, the user and password fields
 * with a remember toggle, a server list, and the sending of credentials. The value of screenMode
 * picks what updateInput, update and paint do each frame: 0 is the graphics level choice, 1 the
 * volume choice, 2 the form with its intro, and 3 the server list drawn over the form. While
 * isRacing holds, update moves the scene objects and raises scrollOffset from -1500 towards 0, and
 * paint shifts the canvas by that offset so the form slides into view. When the falling player
 * image passes finishY, update clears isRacing, installs the form's commands and starts the bounce
 * and effect burst. login() opens the connection through submitLogin only when it is not already
 * open, then sends the name and password.
 */
package game2;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends GameScreen {
    /**
     * Shown in the info dialog while showProgress is set; update adds 2 per frame and caps it at
     * maxProgress, so from 0 it reads 0, 2, ... 14, then 15.
     */
    public static int progressPercent = 0;
    public static int maxProgress = 15;
    public static boolean progressDone = false;

    /**
     * Either 0 or 1; it also picks which 16-pixel row of rememberIcon paint draws, and is saved to
     * the "remember" record on each toggle.
     */
    public static int rememberFlag;
    /**
     * Percent taken from the "sound" record; the setup keys move it in steps of 10, so starting
     * from the default 50 it stays within 0..100.
     */
    public static int volume;
    /** Height kept free for a status bar above the form; none on this canvas. */
    int statusHeight;
    /** The command the password field hands on to. */
    MenuCommand nextScreen;
    String savedUser;
    MenuCommand mainMenuBackup;
    MenuCommand optionsMenuBackup;
    public static LoginScreen instance;

    /**
     * Read once from /agent.txt when the class loads and sent by submitLogin.
     */
    private static final String agentData;
    private static Image rememberIcon;
    private static Image bpaIcon;

    private static Image backgroundImage;
    private static Image carImage;
    private static Image wheelImage;

    public static boolean showProgress;

    public InputField userField;
    public InputField passField;
    public byte screenMode;
    /**
     * True while the intro scene plays; paint draws the scene objects only while it holds, and
     * update clears it on landing.
     */
    public boolean isRacing;
    /**
     * Set by key 13 during the intro; while set, update runs the scene at scrollSpeed 15, which
     * fast-forwards it and skips most particle bursts. Cleared on landing.
     */
    public boolean submitPending;
    /**
     * Index into ServerList.serverNames; keys wrap it and taps clamp it to the list.
     */
    int selectedServer;

    String message;

    /**
     * 0 is the user field, 1 the password field, 2 the remember toggle; updateMenuFocus turns it
     * into field focus and soft commands.
     */
    int focusIndex;
    private int fieldInset;
    private int fieldWidth;
    private int menuX;
    private int menuY;
    /**
     * Starts at -1500 and climbs towards 0; update clamps it so it never stays above 0. paint
     * shifts the canvas by its negation, so scene row scrollOffset appears at the top of the
     * screen.
     */
    private int scrollOffset;
    /**
     * 15 while submitPending, otherwise 0; added to nearly every per-frame motion of the intro.
     */
    private int scrollSpeed;
    private int verticalVelocity;
    /**
     * With slideDecay, a bounce: each frame slideSpeed grows by 3 and moves playerY; on passing
     * finishY the speed flips to -slideDecay and slideDecay drops by 4, so rebounds start at -17,
     * -13, -9, -5, -1, after which the flipped speed is positive and playerY stays pinned at
     * finishY.
     */
    private int slideSpeed;
    private int slideDecay;
    /**
     * Sway added to targetX; on even ticks it falls while wobbleTimer is 15 or less and rises for
     * the rest of its 30-frame cycle.
     */
    private int wobble;
    private int wobbleTimer;
    private int resultTimer;
    /**
     * Resting y of the player image after the intro, 40 pixels above menuY, or above the user
     * field on screens narrower than 200.
     */
    private int finishY;

    private int carX;
    private int carY;
    private int playerY;
    private int targetX;
    private int trailX;
    private int trailY;
    /**
     * Positions of the two objects drawn with wheelImage; index 0 moves once the car passes
     * mid-screen, index 1 once it passes a third of the width.
     */
    private int[] laneX;
    private int[] laneY;

    private int[] cloudX;
    private int[] treeX;
    private int[] bushX;

    /**
     * Set when lane object 0 or 1 reaches the car; each triggers a one-time burst and stops that
     * object being drawn.
     */
    private boolean playerFinished;
    private boolean opponentFinished;
    /**
     * Runs a 20-frame countdown after landing, at whose end the celebration effects spawn and the
     * hints disappear.
     */
    private boolean showingResult;
    /**
     * Set on landing; it gates both the landing bounce and all form navigation in mode 2.
     */
    private boolean slidingIn;
    private boolean showHints;

    /**
     * Four drifting images; even indices move at twice their objectSpeedX. objectSpeed stays all
     * zeros, so their y changes only by the lift during the descent.
     */
    private int[] objectX;
    private int[] objectY;
    private int[] objectSpeed;
    private int[] objectSpeedX;

    MenuCommand mainMenu;
    MenuCommand optionsMenu;
    private MenuCommand rememberMenu;

    static {
        String loaded = "";
        InputStream in = ResourceLoader.openStream("/agent.txt");
        try {
            // A single read of as many bytes as available() reports; any exception in this block
            // leaves agentData as the empty string.
            byte[] data = new byte[in.available()];
            in.read(data);
            in.close();
            loaded = new String(data, "UTF-8");
        } catch (Exception e) {
        }
        agentData = loaded;

        String rememberImagePath = "/map/remember.png";
        // A failed image load is swallowed and leaves the icon fields null.
        try {
            rememberIcon = Image.createImage(rememberImagePath);
            bpaIcon = Image.createImage("/bpa.png");
        } catch (Exception e) {
        }

        // These copy whatever the other classes' static fields hold when this class initializes;
        // later reassignment there is not seen here.
        carImage = Backdrop.carSprite;
        wheelImage = Bullet.rocketImage;
    }

    public LoginScreen() {
        message = "";
        // The scene starts 1500 pixels above its resting place; carY, playerY and laneY below are
        // set relative to it, e.g. carY = -1500 + 60 = -1440.
        scrollOffset = -1500;
        slideSpeed = 0;
        slideDecay = 17;
        objectY = new int[] {40, 70, 90, 160};
        objectSpeedX = new int[] {-5, -3, -4, -3};
        int screenWidth = GameCanvas.wdith;
        laneX = new int[] {screenWidth + 15, screenWidth + 15};
        laneY = new int[2];
        cloudX = new int[] {-50, 0, 30, screenWidth / 2, screenWidth - 10, screenWidth + 20, 100};
        treeX = new int[] {
            screenWidth / 2 - 20,
            50,
            screenWidth / 2 + 40,
            100,
            screenWidth - 40,
            screenWidth - 10,
            100
        };
        bushX = new int[] {screenWidth - 80, screenWidth / 2, screenWidth / 2 - 50, 30};
        showHints = true;
        objectX = new int[] {screenWidth, screenWidth + 100, screenWidth - 10, screenWidth + 50};
        objectSpeed = new int[4];
        volume = GameUtil.loadFirstByte("sound");
        // A stored value of zero or below falls back to 50 before the volume is applied.
        if (volume <= 0) {
            volume = 50;
            SoundManager.setVolume(0);
        }
        SoundManager.setVolume(volume);
        screenMode = 0;
        isRacing = true;
        backgroundImage = BattleScreen.logoGameImg;
        if (BattleScreen.effectManager == null) {
            BattleScreen.effectManager = new EffectManager();
        }
        BattleScreen.effectManager.spawnEffect(-100, -100, (byte) 19);
        BattleScreen.particles = new Vector();
        new Effect(-100, -100, (byte) 0);
        // The stored level from the "graphic" record; -1 is treated as unset and becomes 0.
        BattleScreen.gameMode = (byte) GameUtil.loadFirstByte("graphic");
        if (BattleScreen.gameMode == -1) {
            BattleScreen.gameMode = 0;
        }
        // RGB drawing is on only when the stored byte is exactly 0, so an unset record turns it
        // off.
        TerrainPiece.drawRgb = (GameUtil.loadFirstByte("drawRGB") == 0);
        // With height 320 and no status height, menuY becomes 320 - 125 = 195.
        int screenMetric = (GameCanvas.wdith < 200) ? GameCanvas.hieght : (GameCanvas.hieght - statusHeight);
        menuY = screenMetric - 125;
        carX = -100;
        carY = scrollOffset + 60;
        targetX = -100;
        playerY = scrollOffset + 180;
        laneY[0] = scrollOffset + 141;
        laneY[1] = -1450;
        StageManager.mapHeight = GameCanvas.hieght;
        // Clamped to 70..99 and forced to 70 on screens narrower than 200; width 240 gives 210,
        // clamped to 99.
        fieldWidth = GameCanvas.wdith - 30;
        if (fieldWidth < 70) {
            fieldWidth = 70;
        }
        if (fieldWidth > 99) {
            fieldWidth = 99;
        }
        if (GameCanvas.wdith < 200) {
            fieldWidth = 70;
        }
        // Subtraction binds before the shift, so this is half the spare width plus 29: width 240
        // gives (240 - 99) >> 1 = 70, plus 29 = 99.
        fieldInset = (GameCanvas.wdith - fieldWidth >> 1) + 29;
        userField = new InputField();
        // paint recomputes both fields' x and y from menuY every frame, but on narrow screens this
        // y also decides finishY below.
        userField.y = GameCanvas.centerY - rowHeight - 9;
        userField.width = fieldWidth;
        userField.height = rowHeight + 2;
        userField.focusable = true;
        userField.active = true;
        userField.setMaxLength(3);
        passField = new InputField();
        passField.y = GameCanvas.centerY - 4;
        passField.width = fieldWidth;
        passField.height = rowHeight + 2;
        passField.focusable = false;
        passField.active = true;
        passField.setMaxLength(2);
        // The stored user and password records refill the fields.
        userField.setText(GameUtil.loadString("caroun"));
        passField.setText(GameUtil.loadString("caropass"));
        rememberFlag = GameUtil.loadFirstByte("remember");
        if (rememberFlag == -1) {
            rememberFlag = 0;
        }
        updateFieldPositions();
        int topOffset = (GameCanvas.wdith < 200) ? userField.y : menuY;
        // Example: a wide screen of height 320 gives finishY = 195 - 40 = 155.
        finishY = topOffset - 40;
        focusIndex = 0;
        mainMenu = new MenuCommand(Strings.loginText(), new NameCheckAction(this));
        optionsMenu = new MenuCommand("Menu", new OpenMenuAction(this));
        rememberMenu = new MenuCommand(Strings.rememberText(), new ToggleRememberAction(this));
        // The command label reflects the stored remember flag from the start.
        if (rememberFlag == 1) {
            rememberMenu.label = Strings.rememberedText();
        }
        // Setup starts on its confirm command; when "cfgDone" is 1 the block below skips setup
        // entirely.
        leftCommand = new MenuCommand(Strings.confirmText(), new GraphicInitAction(this));
        // Setup already done: reapply the stored volume, set up the stage unless gameMode is 2,
        // start sound only when volume is above 0, and go straight to the intro in mode 2 with a
        // single continue command on the right.
        if (GameUtil.loadFirstByte("cfgDone") == 1) {
            int storedVolume = GameUtil.loadFirstByte("sound");
            if (storedVolume >= 0) {
                volume = storedVolume;
            }
            if (BattleScreen.gameMode != 2 && BattleScreen.levelData != null) {
                BattleScreen.levelData.setupStage();
            }
            if (volume > 0) {
                TerrainMidlet.initSound();
                TerrainMidlet.updateVolume(volume);
                TerrainMidlet.playSound();
            }
            SoundManager.setVolume(volume);
            screenMode = 2;
            isRacing = true;
            leftCommand = null;
            centerCommand = null;
            rightCommand = new MenuCommand(Strings.continueText(), new SetFlagAction(this));
            playKeySound();
        }
    }

    /**
     * Values of focusIndex outside 0..2 change nothing; the remember row gives neither field focus
     * and puts the toggle command on the left.
     */
    private void updateMenuFocus() {
        if (focusIndex == 0) {
            userField.focusable = true;
            passField.focusable = false;
            rightCommand = userField.command;
            leftCommand = mainMenu;
        }
        if (focusIndex == 1) {
            userField.focusable = false;
            passField.focusable = true;
            rightCommand = passField.command;
            leftCommand = mainMenu;
        }
        if (focusIndex == 2) {
            userField.focusable = false;
            passField.focusable = false;
            rightCommand = null;
            leftCommand = rememberMenu;
        }
    }

    /**
     * Parks the user field just off the left edge and the password field just off the right; paint
     * reassigns both x values from menuX on its next run.
     */
    private void updateFieldPositions() {
        userField.x = -fieldInset;
        passField.x = GameCanvas.wdith + fieldInset;
    }

    /**
     * Connects to the configured server and then sends, in this order, the client id, the agent
     * text and the platform information before showing the connecting dialog.
     */
    public static void submitLogin() {
        NetworkClient.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
        PacketSender.getInstance().sendByteOp58(TerrainMidlet.clientId);
        StringBuffer buffer = new StringBuffer();
        buffer.append("[gi] DATA= ");
        buffer.append(agentData);
        PacketSender.getInstance().sendStringOp127(agentData);
        PacketSender.getInstance().sendPlatformInfo();
        GameCanvas.sendDialogWating(Strings.connectingText());
    }

    @Override
    public final void onEnter() {
        TerrainMidlet.prepareLogin();
        updateFieldPositions();
        super.onEnter();
    }

    @Override
    public final void handleKey(int key) {
        if (GameCanvas.inputSystem == null) {
            if (focusIndex == 0) {
                userField.handleKey(key);
                return;
            }
            passField.handleKey(key);
        }
    }

    @Override
    public final void updateInput() {
        switch (screenMode) {
            case 0 :
                // Keys 4 and 6 step the graphics level through 0, 1, 2 with wrap-around in both
                // directions.
                if (GameCanvas.inputKey[4]) {
                    BattleScreen.gameMode = (byte) (BattleScreen.gameMode + 1);
                    if (BattleScreen.gameMode > 2) {
                        BattleScreen.gameMode = 0;
                    }
                    playKeySound();
                }
                if (GameCanvas.inputKey[6]) {
                    BattleScreen.gameMode = (byte) (BattleScreen.gameMode - 1);
                    if (BattleScreen.gameMode < 0) {
                        BattleScreen.gameMode = 2;
                    }
                    playKeySound();
                }
                // A tap in the 50x50 box left of center sets the key-4 flag, one right of center
                // the key-6 flag.
                if (GameCanvas.onClick) {
                    if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.centerY - 25, 50, 50)) {
                        GameCanvas.inputKey[4] = true;
                    }
                    if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.centerY - 25, 50, 50)) {
                        GameCanvas.inputKey[6] = true;
                    }
                }
                break;
            case 1 :
                if (GameCanvas.inputKey[4]) {
                    // Volume moves only while still inside 0..100; the key is consumed either way.
                    if (volume > 0) {
                        volume -= 10;
                    }
                    playKeySound();
                }
                if (GameCanvas.inputKey[6]) {
                    if (volume < 100) {
                        volume += 10;
                    }
                    playKeySound();
                }
                break;
            case 2 :
                // Navigation works only after landing; keys 2 and 8 move focus up and down through
                // 0..2 with wrap-around.
                if (slidingIn) {
                    if (GameCanvas.inputKey[2]) {
                        focusIndex -= 1;
                        if (focusIndex < 0) {
                            focusIndex = 2;
                        }
                        updateMenuFocus();
                        playKeySound();
                    }
                    if (GameCanvas.inputKey[8]) {
                        focusIndex += 1;
                        if (focusIndex > 2) {
                            focusIndex = 0;
                        }
                        playKeySound();
                        updateMenuFocus();
                    }
                    if (GameCanvas.onClick) {
                        // The remember tap box follows wobble, which stops changing once the
                        // player has finished.
                        if (GameCanvas.checkClick(menuX + 140 - wobble, passField.y + 28, 30, 30)) {
                            toggleRemember();
                        }
                        // A first tap on a field moves focus to it; a tap on the field already
                        // focused activates it.
                        if (GameCanvas.checkClick(userField.x, userField.y, userField.width, userField.height)) {
                            if (focusIndex != 0) {
                                focusIndex = 0;
                            } else {
                                userField.activate();
                            }
                            updateMenuFocus();
                        }
                        if (GameCanvas.checkClick(passField.x, passField.y, passField.width, passField.height)) {
                            if (focusIndex != 1) {
                                focusIndex = 1;
                            } else {
                                passField.activate();
                            }
                            updateMenuFocus();
                        }
                    }
                }
                // Key 13 during the intro sets submitPending, which fast-forwards the scene; after
                // the intro, a pending submit returns early and skips the base class input
                // handling.
                if (isRacing) {
                    if (GameCanvas.inputKey[13]) {
                        submitPending = true;
                        playKeySound();
                    }
                } else {
                    if (submitPending) {
                        return;
                    }
                }
                break;
            case 3 :
                // Nothing happens until server names exist; keys 8 and 2 step the selection with
                // wrap-around.
                if (ServerList.serverNames != null) {
                    if (GameCanvas.inputKey[8]) {
                        playKeySound();
                        selectedServer++;
                        if (selectedServer > ServerList.serverNames.length - 1) {
                            selectedServer = 0;
                        }
                    } else if (GameCanvas.inputKey[2]) {
                        playKeySound();
                        selectedServer--;
                        if (selectedServer < 0) {
                            selectedServer = ServerList.serverNames.length - 1;
                        }
                    }
                    if (GameCanvas.onClick
                            && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
                        // Rows are 20 pixels from mid-height and division truncates, e.g. height
                        // 320 and yTouch 205 give (205 - 160) / 20 = 2. Tapping the row already
                        // selected runs the left command before the new index is clamped to the
                        // list.
                        int current = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
                        if (current == selectedServer && leftCommand != null) {
                            leftCommand.action.run();
                        }
                        selectedServer = current;
                        if (selectedServer < 0) {
                            selectedServer = 0;
                        }
                        if (selectedServer > ServerList.serverNames.length - 1) {
                            selectedServer = ServerList.serverNames.length - 1;
                        }
                    }
                }
            // Mode 3 falls through to here.
            default :
                break;
        }
        super.updateInput();
    }

    @Override
    public final void paint(Graphics g) {
        // The panel is 184 wide unless the screen is no wider, then 152; width 240 gives menuX =
        // 120 - 92 = 28 and fields at x 98.
        int panelWidth = 184;
        if (panelWidth >= GameCanvas.wdith) {
            panelWidth = 152;
        }
        menuX = GameCanvas.wdith / 2 - panelWidth / 2;
        userField.x = menuX + 70;
        userField.y = menuY + 25;
        passField.x = menuX + 70;
        passField.y = menuY + 50;
        // Touch screens get 10 more pixels between the two rows.
        if (GameCanvas.isTouch) {
            passField.y = menuY + 60;
        }
        // vertical offset to undo after drawing the scrolled scene
        int restoreOffset = 0;
        switch (screenMode) {
            case 0 : {
                Backdrop.renderBehind(g);
                drawHud(g);
                int centerY = GameCanvas.centerY;
                FontRenderer.labelFont.draw(g, Strings.graphicsTitle(), GameCanvas.hw, centerY - 38, 2);
                FontRenderer.labelFont.draw(g, SettingsScreen.optionNames[BattleScreen.gameMode], GameCanvas.hw, centerY - 20, 2);
                Image iconA = MapScreen.tileIcons[3];
                int iconY = centerY - 11;
                // Transforms 4 and 7 are the mirrored quarter turns opposite each other, so the
                // arrows point opposite ways; gameTick % 3 bobs each 0..2 pixels toward the
                // center, and anchor 3 centers the region on the point.
                g.drawRegion(iconA, 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, iconY, 3);
                Image iconB = MapScreen.tileIcons[3];
                g.drawRegion(iconB, 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, iconY, 3);
                break;
            }
            case 1 : {
                Backdrop.renderBehind(g);
                drawHud(g);
                int centerY = GameCanvas.centerY;
                FontRenderer.labelFont.draw(g, Strings.volumeTitle(), GameCanvas.hw, centerY - 38, 2);
                StringBuilder card = new StringBuilder();
                card.append(volume);
                card.append("%");
                FontRenderer.labelFont.draw(g, card.toString(), GameCanvas.hw, centerY - 20, 2);
                Image iconLeft = BattleScreen.guiImages[3];
                int iconY = centerY - 11;
                g.drawRegion(iconLeft, 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, iconY, 3);
                Image iconRight = BattleScreen.guiImages[3];
                g.drawRegion(iconRight, 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, iconY, 3);
                // The extra icon appears only on screens wider than 200.
                if (GameCanvas.wdith > 200) {
                    g.drawImage(bpaIcon, GameCanvas.hw, 10, 3);
                }
                break;
            }
            case 2 :
            case 3 : {
                // Until the restore below, everything, form included, is drawn in scene
                // coordinates and slides into view as scrollOffset climbs to 0.
                restoreOffset = scrollOffset;
                g.translate(0, -restoreOffset);
                if (isRacing) {
                    g.setColor(6606845);
                    // The sky fill covers exactly the visible band of the scene.
                    g.fillRect(0, scrollOffset, GameCanvas.wdith, GameCanvas.hieght);
                    // This color stays current for the two lines drawn to the car below.
                    g.setColor(7612928);
                    for (int j = 0; j < 4; j++) {
                        g.drawImage(
                                ScrollingBackdrop.planeImages[j % 2],
                                objectX[j],
                                objectY[j] - 1500,
                                0);
                    }
                    for (int j = 0; j < 7; j++) {
                        // Rows sit at -1200, -1080 ... -480; only rows inside the visible band,
                        // with 50 pixels of margin above, are drawn, and only those drift by
                        // scrollSpeed + 1 per frame.
                        int cloudY = j * 120 - 1200;
                        if (cloudY >= scrollOffset - 50
                                && cloudY <= scrollOffset + GameCanvas.hieght) {
                            g.drawImage(
                                    ScrollingBackdrop.planeImages[0],
                                    cloudX[j],
                                    cloudY,
                                    0);
                            cloudX[j] += scrollSpeed + 1;
                        }
                    }
                    for (int j = 0; j < 7; j++) {
                        // Rows at -1100 up to 100 in steps of 200; visible ones drift on even
                        // ticks only and are offset by 4 * j - 90.
                        int treeY = j * 200 - 1100;
                        if (treeY >= scrollOffset - 50
                                && treeY <= scrollOffset + GameCanvas.hieght) {
                            g.drawImage(
                                    ScrollingBackdrop.planeImages[1],
                                    treeX[j] + (j << 2) - 90,
                                    treeY,
                                    0);
                            if (GameCanvas.gameTick % 2 == 0) {
                                treeX[j] += scrollSpeed + 1;
                            }
                        }
                    }
                    for (int j = 0; j < 4; j++) {
                        // Rows at -700, -400, -100 and 200.
                        int bushY = j * 300 - 700;
                        if (bushY >= scrollOffset - 50
                                && bushY <= scrollOffset + GameCanvas.hieght) {
                            g.drawImage(Backdrop.bushImage, bushX[j] - 50, bushY, 0);
                        }
                    }
                    // Two lines from 5 pixels either side of carX at carY + 48 meet at the trail
                    // point, which update keeps 40 pixels above the player image.
                    g.drawLine(carX - 5, carY + 48, trailX, trailY);
                    g.drawLine(carX + 5, carY + 48, trailX, trailY);
                    g.drawImage(carImage, carX, carY, 3);
                    if (!playerFinished) {
                        // Anchor 17 is HCENTER | TOP; this image and lane object 0 are drawn only
                        // until playerFinished.
                        g.drawImage(Backdrop.trackImage, targetX, playerY - 39, 17);
                        g.drawRegion(wheelImage, 0, 0, 15, 15, 2, laneX[0], laneY[0], 0);
                    }
                    if (!opponentFinished) {
                        g.drawRegion(wheelImage, 0, 0, 15, 15, 2, laneX[1], laneY[1], 0);
                    }
                }
                Backdrop.renderBehind(g);
                ScrollingBackdrop.render(g);
                Backdrop.renderFront(g);
                FontRenderer.versionFont.draw(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
                int panelStyle = GameCanvas.wdith < 200 ? 3 : 4;
                int panelHeight = GameCanvas.isTouch ? 120 : 100;
                GameScreen.drawPanel(g, menuY, panelStyle, panelHeight, "");
                g.drawImage(backgroundImage, targetX, playerY, 3);
                g.drawImage(BattleScreen.iconImg, GameCanvas.wdith / 2 + 50, userField.y - 50, 3);
                if (showHints) {
                    g.drawImage(Backdrop.chatBubbleImage, GameCanvas.wdith / 2 + 20, userField.y - 95, 0);
                    g.drawImage(Backdrop.chatBubbleImage, GameCanvas.wdith / 2 + 25, userField.y - 70, 0);
                    g.drawImage(Backdrop.chatBubbleImage, GameCanvas.wdith / 2 + 17, userField.y - 63, 0);
                }
                int screenHeight = GameCanvas.hieght;
                int fenceRows = (screenHeight - menuY - screenHeight - statusHeight) / 21;
                for (int j = 0; j < fenceRows + 1; j++) {
                    g.drawImage(
                            Backdrop.poleImage,
                            userField.x + 65,
                            menuY + GameCanvas.hieght + j * 21,
                            0);
                }
                BattleScreen.effectManager.paintAll(g);
                for (int j = 0; j < BattleScreen.particles.size(); j++) {
                    ((Effect) BattleScreen.particles.elementAt(j)).paint(g);
                }
                FontRenderer.labelFont.draw(g, Strings.userLabel() + ":", userField.x - 59, userField.y + 4, 0);
                userField.paint(g);
                // Resets the clip to the screen rectangle, in the current shifted coordinates,
                // before the remaining labels.
                g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
                FontRenderer.labelFont.draw(g, Strings.passwordLabel() + ":", passField.x - 59, passField.y + 4, 0);
                // On narrow screens the toggle moves 30 pixels left; without touch it sits 10
                // pixels higher.
                int narrowShift = GameCanvas.wdith < 200 ? 30 : 0;
                int keypadLift = GameCanvas.isTouch ? 0 : 10;
                FontRenderer.labelFont.draw(g, Strings.rememberText(), menuX + 120 - narrowShift, passField.y + 35 - keypadLift, 0);
                g.drawRegion(
                        rememberIcon,
                        0,
                        rememberFlag * 16,
                        18,
                        16,
                        0,
                        menuX + 120 - narrowShift + 30,
                        passField.y + 35 - keypadLift,
                        0);
                passField.paint(g);
                // While showProgress is set the info dialog is reshown each frame with the current
                // percent.
                if (showProgress) {
                    StringBuilder progress = new StringBuilder();
                    progress.append(Strings.progressLabel());
                    progress.append(" ");
                    progress.append(progressPercent);
                    progress.append("%");
                    GameCanvas.infoDialog.show(progress.toString(), null, null, null);
                }
                // The list backing strip starts 3 pixels above mid-height and the highlight
                // follows the 20-pixel row pitch used for taps.
                if (screenMode == 3) {
                    g.translate(0, 0);
                    g.setColor(56064);
                    int listHeight;
                    if (ServerList.serverNames == null) {
                        listHeight = rowHeight;
                    } else {
                        listHeight = ServerList.serverNames.length * rowHeight;
                    }
                    g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith, listHeight);
                    g.setColor(16767817);
                    g.fillRect(0, GameCanvas.hieght / 2 + selectedServer * 20 - 3, GameCanvas.wdith, rowHeight);
                    if (ServerList.serverNames != null) {
                        // The title is centered above the list: 3 names at height 320 give 160 -
                        // 30 - 10 = 120.
                        int titleY = GameCanvas.hieght / 2 - ServerList.serverNames.length * 20 / 2 - 10;
                        FontRenderer.labelFont.draw(g, "Ch\u1ecdn m\u00e1y ch\u1ee7", GameCanvas.wdith / 2, titleY, 3);
                        for (int j = 0; j < ServerList.serverNames.length; j++) {
                            FontRenderer.itemFont.draw(
                                    g,
                                    ServerList.serverNames[j],
                                    GameCanvas.wdith / 2,
                                    j * 20 + GameCanvas.hieght / 2,
                                    3);
                        }
                    } else {
                        FontRenderer.labelFont.draw(g, "Ch\u1ecdn m\u00e1y ch\u1ee7", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
                        FontRenderer.itemFont.draw(g, "<Ch\u01b0a c\u00f3 th\u00f4ng tin>", GameCanvas.wdith / 2,
                                GameCanvas.hieght / 2, 3);
                    }
                }
                break;
            }
            default :
                break;
        }
        // Undoes the shift so the base class paints in screen coordinates; with scrollOffset 0 no
        // shift was made.
        if (restoreOffset != 0) {
            g.translate(0, restoreOffset);
        }
        super.paint(g);
    }

    @Override
    public final void update() {
        // This pair is the range handed to randomBetween for every burst particle.
        int velocity = -8;
        int topSpeed = -5;
        if (scrollOffset > 0) {
            scrollOffset = 0;
        }
        // Fast-forward factor: 15 while submitPending, 0 otherwise.
        if (submitPending) {
            scrollSpeed = 15;
        } else {
            scrollSpeed = 0;
        }
        switch (screenMode) {
            case 0 :
                ScrollingBackdrop.updatePlanes();
                break;
            case 1 :
                ScrollingBackdrop.updatePlanes();
                break;
            case 2 :
            case 3 :
                if (isRacing) {
                    for (int x = 0; x < 4; x++) {
                        // Object 0 moves -5 * 2 = -10 per frame and object 1 -3, each minus
                        // scrollSpeed; once an image is wholly past the left edge it reappears 50
                        // pixels past the right edge.
                        objectX[x] += (objectSpeedX[x] * (2 - (x % 2))) - scrollSpeed;
                        int i = objectY[x];
                        int wheelSpeed = 2 - (x % 2);
                        i += objectSpeed[x] * wheelSpeed;
                        objectY[x] = i;
                        if (objectX[x] + ScrollingBackdrop.planeImages[x % 2].getWidth() < 0) {
                            objectX[x] = GameCanvas.wdith + 50;
                        }
                    }
                    // The car advances 2 + scrollSpeed each frame; lane objects start moving only
                    // after it crosses the thresholds below.
                    carX += 2 + scrollSpeed;
                    if (carX >= GameCanvas.wdith / 2 - 10) {
                        laneX[0] -= 10 + scrollSpeed;
                        if (!playerFinished) {
                            BattleScreen.effectManager.spawnEffect(laneX[0] + 20, laneY[0] + 5, (byte) 19);
                        }
                    }
                    // Lane 1 moves while still right of -15, and leaves trail effects only at
                    // normal speed.
                    if (laneX[1] > -15 && carX > GameCanvas.wdith / 3) {
                        laneX[1] -= 12 + scrollSpeed;
                        if (!opponentFinished && scrollSpeed == 0) {
                            BattleScreen.effectManager.spawnEffect(laneX[1] + 20, laneY[1] + 5, (byte) 19);
                        }
                    }
                    if (!playerFinished) {
                        // The player image follows the car plus the sway; the trail point sits 40
                        // pixels above it.
                        targetX = carX + wobble;
                        trailX = targetX - 1;
                        trailY = playerY - 40;
                        wobbleTimer++;
                        if (wobbleTimer == 30) {
                            wobbleTimer = 0;
                        }
                        if (GameCanvas.gameTick % 2 == 0) {
                            wobble += wobbleTimer <= 15 ? -1 : 1;
                        }
                    }
                    // Opponent hit: lane 1 has come within 80 pixels ahead of the car while both
                    // are on-screen; guarded to fire once, with the six-particle burst only at
                    // normal speed.
                    if (laneX[1] <= GameCanvas.wdith
                            && carX >= 0
                            && laneX[1] <= carX + 80
                            && !opponentFinished) {
                        opponentFinished = true;
                        new Effect(carX + 80, carY, (byte) 0);
                        if (scrollSpeed == 0) {
                            for (int j = 0; j < 6; j++) {
                                BattleScreen.effectManager.spawnLimitedEffect(
                                        carX + 80,
                                        carY,
                                        GameUtil.randomBelow(j + 1),
                                        GameUtil.randomBetween(velocity, topSpeed),
                                        (byte) 3);
                            }
                        }
                    }
                    // Player hit: once lane 0 is at or left of carX - 12 the descent runs every
                    // frame; the first frame fires the burst, then the image slides toward width /
                    // 2 - 10 and falls.
                    if (laneX[0] <= GameCanvas.wdith && carX >= 0 && laneX[0] <= carX - 12) {
                        if (!playerFinished) {
                            playerFinished = true;
                            new Effect(trailX, trailY, (byte) 0);
                            if (scrollSpeed == 0) {
                                for (int j = 0; j < 6; j++) {
                                    BattleScreen.effectManager.spawnLimitedEffect(
                                            trailX,
                                            trailY,
                                            GameUtil.randomBelow(j + 1),
                                            GameUtil.randomBetween(velocity, topSpeed),
                                            (byte) 3);
                                }
                            }
                        }
                        if (playerFinished) {
                            targetX = targetX - (2 + (scrollSpeed / 3));
                        }
                        if (targetX <= GameCanvas.wdith / 2 - 10) {
                            targetX = GameCanvas.wdith / 2 - 10;
                        }
                        // At normal speed verticalVelocity grows by 1 per frame and playerY falls
                        // by half of it, giving 0, 1, 1, 2, 2 pixels on frames 1 to 5.
                        verticalVelocity += 1 + scrollSpeed;
                        playerY += scrollSpeed + (verticalVelocity / 2);
                        for (int j = 0; j < objectY.length; j++) {
                            objectY[j] -= 2 + scrollSpeed;
                        }
                        // At normal speed the view waits for the particle list to empty before
                        // following the fall; fast-forward always scrolls.
                        if (BattleScreen.particles.size() == 0 || scrollSpeed != 0) {
                            scrollOffset += 2 + (verticalVelocity / 2) + scrollSpeed;
                        }
                        if (scrollOffset > 0) {
                            scrollOffset = 0;
                        }
                        trailX = carX + wobble - 1;
                        // Landing: playerY is held 10 below finishY, the view snaps to 0, the form
                        // commands are installed and the bounce and result countdown begin.
                        if (playerY > finishY + 10) {
                            playerY = finishY + 10;
                            isRacing = false;
                            slidingIn = true;
                            submitPending = false;
                            showingResult = true;
                            scrollOffset = 0;
                            rightCommand = userField.command;
                            centerCommand = optionsMenu;
                            leftCommand = mainMenu;
                        }
                    }
                } else {
                    if (showingResult) {
                        resultTimer++;
                        // After 20 frames: one moving effect, three stacked effects unless a
                        // submit is pending, and two six-particle bursts thrown to opposite sides.
                        if (resultTimer == 20) {
                            resultTimer = 0;
                            showingResult = false;
                            BattleScreen.effectManager.addEffect(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, userField.y - 50, 0);
                            if (!submitPending) {
                                new Effect(GameCanvas.wdith / 2 + 40, userField.y - 80, (byte) 0);
                                new Effect(GameCanvas.wdith / 2 + 40, userField.y - 50, (byte) 0);
                                new Effect(GameCanvas.wdith / 2 + 40, userField.y - 20, (byte) 0);
                            }
                            for (int i = 0; i < 6; i++) {
                                BattleScreen.effectManager.spawnLimitedEffect(
                                        GameCanvas.wdith / 2 + 40,
                                        userField.y - 50,
                                        GameUtil.randomBelow(i + 1),
                                        GameUtil.randomBetween(velocity, topSpeed),
                                        (byte) 3);
                            }
                            for (int i = 0; i < 6; i++) {
                                BattleScreen.effectManager.spawnLimitedEffect(
                                        GameCanvas.wdith / 2 + 40,
                                        userField.y - 50,
                                        -GameUtil.randomBelow(i + 1),
                                        GameUtil.randomBetween(velocity, topSpeed),
                                        (byte) 2);
                            }
                            showHints = false;
                        }
                    }
                    if (slidingIn) {
                        slideSpeed += 3;
                        playerY += slideSpeed;
                        if (playerY > finishY) {
                            playerY = finishY;
                            slideSpeed = -slideDecay;
                            slideDecay -= 4;
                        }
                    }
                    ScrollingBackdrop.updatePlanes();
                    ScrollingBackdrop.updateSunAndMoon();
                    userField.update();
                    passField.update();
                    if (showProgress) {
                        // Advances 2 per frame but never past maxProgress.
                        progressPercent += 2;
                        if (progressPercent > maxProgress) {
                            progressPercent = maxProgress;
                        }
                    }
                }
                break;
            default :
                break;
        }
        // Effects and particles advance in every mode, setup included.
        BattleScreen.effectManager.updateAll();
        for (int j = 0; j < BattleScreen.particles.size(); j++) {
            ((Effect) BattleScreen.particles.elementAt(j)).update();
        }
    }

    /**
     * Flips the flag between 0 and 1, relabels the remember command to match and saves the record
     * at once; any nonzero value becomes 0.
     */
    public final void toggleRemember() {
        if (rememberFlag == 0) {
            rememberFlag = 1;
            rememberMenu.label = Strings.rememberedText();
        } else {
            rememberFlag = 0;
            rememberMenu.label = Strings.rememberText();
        }
        GameUtil.saveByte("remember", rememberFlag);
    }

    /**
     * Puts the screen back on the form, connects only if the client is not open, sends the extra
     * request when no client id is assigned, then sends the lowercased name, the password and the
     * version text.
     */
    public final void login() {
        screenMode = 2;
        rightCommand = userField.command;
        leftCommand = mainMenu;
        centerCommand = optionsMenu;
        if (!NetworkClient.getInstance().open) {
            submitLogin();
        } else {
            GameCanvas.sendDialogWating(Strings.waitingText());
        }
        if (TerrainMidlet.clientId == -1) {
            PacketSender.getInstance().sendEmptyOp26();
        }
        PacketSender.getInstance().sendThreeStrings(
                userField.getText().toLowerCase(),
                passField.getText(),
                "2.4.2");
    }

    /** The box behind a setup setting (graphics level, volume). */
    private void drawHud(Graphics g) {
        // The panel's top is 48 above the center and it is 56 tall, so the title at centerY - 38
        // and the value at centerY - 20 fall inside it.
        GameScreen.drawPanel(g, GameCanvas.centerY - 48, 30, 56, "");
    }

    /** A setup or focus key acts once: the frame's keys are forgotten (the sisters' clearKeys). */
    private void playKeySound() {
        GameScreen.clearKeys();
    }
}
