/*
 * Runs the pre-game screen as a small state machine: state 0 picks a graphics mode, state 1 sets
 * the volume, state 2 is the login form, and state 3 draws a server list over that form. Each
 * frame, handleInput reads keys and touches for the current state, updateFrame moves the
 * animation, and paint draws. In state 2, an intro scene first scrolls in from far above the
 * screen. When it lands, the form, its soft-key commands and a short bounce are switched on. The
 * constructor restores saved settings and, once "cfgDone" is stored, goes straight to state 2.
 * openLogin opens the connection and sends the credentials.
 */
package game1;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ServerSelectScreen
    extends BaseScreen
{
    /**
     * Percentage shown in the loading dialog; updateFrame adds 2 per frame while loading and caps
     * it at loadPercentLimit, so with the default limit it stops at 15.
     */
    public static int loadPercent = 0;
    public static int loadPercentLimit = 15;
    public static boolean confirmed = false;
    /**
     * Saved "remember" flag, 0 or 1; paint uses it to pick a 16-pixel-high row of rememberIcon, so
     * it also chooses which picture of the checkbox is shown.
     */
    public static int rememberLogin;
    /**
     * Volume in percent; state 1 changes it in steps of 10.
     */
    public static int soundVolume;
    private static Image rememberIcon;
    private static Image bpaImage;
    /**
     * Text of /agent.txt, read once when the class loads and sent as a chat message by
     * connectAndLogin; it is empty if the read fails.
     */
    private static String agentData;
    public static ServerSelectScreen instance;
    private static Image backgroundImage;
    private static Image carouselImage;
    private static Image wheelImage;
    /**
     * While set, paint shows the loading dialog every frame and updateFrame raises loadPercent.
     */
    public static boolean loading;
    public ChatPanel userField; //username, Selected:0
    public ChatPanel passField; //password, Selected:1
    /**
     * 0 is the username field, 1 the password field and 2 the remember toggle; keys in state 2
     * wrap it around that range.
     */
    int selectedIndex;
    /**
     * How far layoutFields parks the fields outside the left and right screen edges.
     */
    private int fieldOffsetX;
    private int fieldWidth;
    private int carX;
    private int carY;
    /**
     * Vertical position of the falling logo; the intro ends when it passes maxY + 10, and the
     * bounce afterwards settles it at maxY.
     */
    private int menuY;
    private int wheelX;
    private int maxY;
    /**
     * Point where the two lines drawn from the carousel end; it follows wheelX during the intro.
     */
    private int birdX;
    private int birdY;
    /**
     * Selects the branch taken in handleInput, paint and updateFrame; any value other than 0 to 3
     * only draws and updates particles and effects.
     */
    public byte state;
    public boolean animating;
    /**
     * Set by key 13 during the intro; while set, scrollSpeed is 15, which speeds up almost every
     * moving part until the intro lands and clears it.
     */
    public boolean enterPressed;
    /**
     * Turned on when the intro lands; it enables form navigation and the bounce of menuY.
     */
    private boolean slideIn;
    String title;
    private int centerX;
    private int baseY;
    /**
     * Starts at -1500 and climbs to 0; paint translates by -scrollY, so objects placed near y =
     * -1500 are what shows first.
     */
    private int scrollY;
    MenuCommand optionsCommand;
    MenuCommand menuCommand;
    private MenuCommand rememberCommand;
    int serverIndex;
    /**
     * Grows by 1 + scrollSpeed each frame once the descent starts, so menuY and scrollY speed up
     * as it goes.
     */
    private int scrollVelocity;
    private int slideSpeed;
    /**
     * Rebound speed of the bounce, reduced by 4 on each hit: 17, 13, 9, 5, 1. Once it is negative,
     * each rebound moves down and is clamped right away, so menuY stays at maxY.
     */
    private int slideDamping;
    private int wobble;
    /**
     * Counts 0 to 29 and wraps; on even ticks wobble falls during phases up to 15 and rises after
     * that, so the hook sways sideways.
     */
    private int wobblePhase;
    /**
     * Once set, the matching wheel sprite is no longer drawn. The left flag also stops the hook
     * following the car.
     */
    private boolean leftWheelDone;
    private boolean rightWheelDone;
    /**
     * Starts a 20-frame timer after the intro lands; when it runs out, the logo burst of particles
     * and effects fires once.
     */
    private boolean slidingOut;
    private int[] wheelXs;
    private int[] wheelYs;
    /**
     * 15 while enterPressed is set, otherwise 0; it is added to positions and speeds so that a
     * skipped intro finishes sooner.
     */
    private int scrollSpeed;
    private int slideTimer;
    /**
     * One x position for each scenery row; clouds and hills drift right only while their row is on
     * screen.
     */
    private int[] cloudX;
    private int[] hillX;
    private int[] treeX;
    /**
     * Sparks around the logo are drawn until the burst at the end of slidingOut clears this flag.
     */
    private boolean showHint;
    private int[] birdXs;
    private int[] birdYs;
    private int[] birdSpeedX;
    private int[] birdVelocity;

    public ServerSelectScreen()
    {
       title = "";
       // The car, menu and wheel y positions below are set from this value, so they all start in
       // the band of the scene that is shown first.
       scrollY = -1500;
       slideSpeed = 0;
       slideDamping = 17;
       birdYs = new int[] { 40, 70, 90, 160 };
       birdSpeedX = new int[] { -5, -3, -4, -3 };
       wheelXs = new int[] { GameCanvas.wdith + 15, GameCanvas.wdith + 15 };
       wheelYs = new int[2];
       cloudX = new int[] { -50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100 };
       hillX = new int[] { GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100 };
       treeX = new int[] { GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30 };
       showHint = true;
       birdXs = new int[] { GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50 };
       birdVelocity = new int[4];
       // A stored value of 0 or below becomes 50, so a saved mute is replaced here; the cfgDone
       // branch below reads the value again and keeps a saved 0.
       soundVolume = GameUtil.loadFirstByte("sound");
       
       if(soundVolume <= 0){
    	   
           soundVolume = 50;
           SoundManager.setVolumeLevel(0);
       }
       SoundManager.setVolumeLevel(soundVolume);
       state = 0;
       animating = true;
       // Replaces the effects list with an empty Vector, dropping effects left by earlier screens,
       // then creates a particle and an Effect at (-100, -100), outside the visible area.
       backgroundImage = GameScreen.logoImg;
       if(GameScreen.particles == null)
           GameScreen.particles = new EffectManager();
       GameScreen.particles.spawn(-100, -100, (byte)19);
       GameScreen.effects = new Vector();
       new Effect(-100, -100, (byte)0);
       GameScreen.gameMode = (byte)GameUtil.loadFirstByte("graphic");
       // -1 from loadFirstByte means nothing is stored; mode 0 is then used, as with the
       // "remember" flag below.
       if(GameScreen.gameMode == -1)
           GameScreen.gameMode = 0;
       Display.drawRgb = GameUtil.loadFirstByte("drawRGB") == 0;
       // On screens at least 200 wide the bottom bar height is left clear. For example, height 320
       // with barHeight 20 gives 320 - 20 - 125 = 175.
       baseY = (GameCanvas.wdith >= 200 ? GameCanvas.hieght - BaseScreen.barHeight : GameCanvas.hieght) - 125;
       carX = -100;
       carY = scrollY + 60;
       wheelX = -100;
       menuY = scrollY + 180;
       wheelYs[0] = scrollY + 141;
       wheelYs[1] = -1450;
       MapManager.mapHeight = GameCanvas.hieght;
       // Width minus 30, kept between 70 and 99, and forced to 70 below 200 wide. At width 240
       // this gives 210, capped to 99, and fieldOffsetX = ((240 - 99) >> 1) + 29 = 99.
       fieldWidth = GameCanvas.wdith - 30;
       if(fieldWidth < 70)
           fieldWidth = 70;
       if(fieldWidth > 99)
           fieldWidth = 99;
       if(GameCanvas.wdith < 200)
           fieldWidth = 70;
       fieldOffsetX = ((GameCanvas.wdith - fieldWidth) >> 1) + 29;
       userField = new ChatPanel();
       userField.y = GameCanvas.hieght - BaseScreen.fontHeight - 9;
       userField.width = fieldWidth;
       userField.height = BaseScreen.fontHeight + 2;
       userField.visible = true;
       userField.focused = true;
       userField.setMode(3);
       passField = new ChatPanel();
       passField.y = GameCanvas.hieght - 4;
       passField.width = fieldWidth;
       passField.height = BaseScreen.fontHeight + 2;
       passField.visible = false;
       passField.focused = true;
       passField.setMode(2);
       // Prefills the fields with the stored username and password.
       userField.setText(GameUtil.loadString("caroun"));
       passField.setText(GameUtil.loadString("caropass"));
       rememberLogin = GameUtil.loadFirstByte("remember");
       if(rememberLogin == -1)
           rememberLogin = 0;
       layoutFields();
       // Landing height for the menu: 40 above the username field on narrow screens, 40 above
       // baseY otherwise.
       maxY = (GameCanvas.wdith < 200 ? userField.y : baseY) - 40;
       selectedIndex = 0;
       optionsCommand = new MenuCommand(Strings.textLogin(), new LoginAction(this));
       menuCommand = new MenuCommand("Menu", new ShowMenuCommand(this));
       rememberCommand = new MenuCommand(Strings.textRemember(), new RedrawCallback(this));
       if(rememberLogin == 1)
           rememberCommand.label = Strings.textForget();
       // Current is the middle soft-key slot of BaseScreen; updateMenuFocus and the intro landing
       // later replace it with optionsCommand or rememberCommand.
       Current = new MenuCommand(Strings.textNext(), new PrepareTrainingTask(this));
       // When setup has been done, the graphics and volume steps are skipped: music starts only
       // for a volume above 0, the screen goes to state 2 with the intro running, and only the
       // Config command stays.
       if(GameUtil.loadFirstByte("cfgDone") == 1)
       {
           int volume = GameUtil.loadFirstByte("sound");
           if(volume >= 0)
               soundVolume = volume;
           if(GameScreen.gameMode != 2 && GameScreen.gameMap != null)
               GameScreen.gameMap.selectLevel();
           if(soundVolume > 0)
           {
               TerrainMidlet.prepareMusic();
               TerrainMidlet.updateVolume(soundVolume);
               TerrainMidlet.playMusic();
           }
           SoundManager.setVolumeLevel(soundVolume);
           state = 2;
           animating = true;
           Current = null;
           rightCommand = null;
           leftCommand = new MenuCommand(Strings.textConfig(), new FlagSetAction(this));
           BaseScreen.resetTimer();
       }
    }

    static 
    {
        // The buffer is sized from available() and filled by a single read; any exception leaves
        // agentData empty instead of failing class loading.
        InputStream is = ResourceLoader.openStream("/agent.txt");
        try
        {
            byte buffer[] = new byte[is.available()];
            is.read(buffer);
            is.close();
            agentData = new String(buffer, "UTF-8");
        }
        catch(Exception e)
        {
            agentData = "";
        }
        String rememberRes = "/map/"
            + "remember"
            + ".png";
        // If either image fails to load, the exception is dropped and the field stays null.
        try
        {
            rememberIcon = Image.createImage(rememberRes);
            bpaImage = Image.createImage("/bpa.png");
        }
        catch(Exception e) { }
        // These copy whatever the other classes' static fields hold when this class loads; later
        // changes to those fields are not seen here.
        carouselImage = Background.carouselImage;
        ServerSelectScreen.wheelImage = Bullet.wheelImage;
    }

    /**
     * Makes only the field being edited visible and points the left soft key at that field's
     * command. With index 2 both fields are hidden and the middle key toggles remember.
     */
    private void updateMenuFocus()
    {
        if(selectedIndex == 0)
        {
            userField.visible = true;
            passField.visible = false;
            leftCommand = userField.command;
            Current = optionsCommand;
        }
        if(selectedIndex == 1)
        {
            userField.visible = false;
            passField.visible = true;
            leftCommand = passField.command;
            Current = optionsCommand;
        }
        if(selectedIndex == 2)
        {
            userField.visible = false;
            passField.visible = false;
            Current = rememberCommand;
            leftCommand = null;
        }
    }

    /**
     * Puts the username field left of the screen and the password field right of it; paint resets
     * both x positions every frame, so this holds only until the next paint.
     */
    private void layoutFields()
    {
        userField.x = -fieldOffsetX;
        passField.x = GameCanvas.wdith + fieldOffsetX;
    }

    /**
     * Connects to the configured host and port, then sends, in this order, the client mode, the
     * agent text as chat and the platform info, and shows a waiting dialog.
     */
    public static void connectAndLogin()
    {
        ServerConnection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
        ServerMessenger.getInstance().sendMode(TerrainMidlet.clientMode);
        (new StringBuffer()).append("[gi] DATA= ").append(agentData);
        ServerMessenger.getInstance().sendChat(agentData);
        ServerMessenger.getInstance().sendPlatformInfo();
        GameCanvas.sendDialogWating(Strings.textConnecting());
    }

    @Override
    public final void onShow()
    {
        TerrainMidlet.onLoginShown();
        layoutFields();
        super.onShow();
    }

    @Override
    public final void onKeyPressed(int key)
    {
        // Typed keys go to the fields only when no GameCanvas.inputSystem is set. Index 2 also
        // goes to the password field.
        if(GameCanvas.inputSystem == null)
        {
            if(selectedIndex == 0)
                userField.onKey(key);
            else
                passField.onKey(key);
        }
    }

    @Override
    public final void handleInput()
    {
        switch(state)
        {
        default:
            break;

        case 0: // '\0'
            // Key index 4 moves to the next graphics mode and key index 6 to the previous one,
            // wrapping within 0 to 2.
            if(GameCanvas.inputKey[4])
            {
                GameScreen.gameMode++;
                if(GameScreen.gameMode > 2)
                    GameScreen.gameMode = 0;
                BaseScreen.resetTimer();
            }
            if(GameCanvas.inputKey[6])
            {
                GameScreen.gameMode--;
                if(GameScreen.gameMode < 0)
                    GameScreen.gameMode = 2;
                BaseScreen.resetTimer();
            }
            if(GameCanvas.onClick)
            {
                // Taps on two 50 by 50 boxes left and right of the center set the same key flags
                // rather than changing gameMode directly.
                if(GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.hieght - 25, 50, 50))
                    GameCanvas.inputKey[4] = true;
                if(GameCanvas.checkClick(GameCanvas.hw, GameCanvas.hieght - 25, 50, 50))
                    GameCanvas.inputKey[6] = true;
            }
            break;

        case 2: // '\002'
            // Field navigation and taps work only after the intro has landed and set slideIn.
            if(slideIn)
            {
                if(GameCanvas.inputKey[2])
                {
                    selectedIndex--;
                    if(selectedIndex < 0)
                        selectedIndex = 2;
                    updateMenuFocus();
                    BaseScreen.resetTimer();
                }
                if(GameCanvas.inputKey[8])
                {
                    selectedIndex++;
                    if(selectedIndex > 2)
                        selectedIndex = 0;
                    BaseScreen.resetTimer();
                    updateMenuFocus();
                }
                if(GameCanvas.onClick)
                {
                    // Tap target for the remember checkbox; wobble is subtracted so the target
                    // follows the sway offset.
                    if(GameCanvas.checkClick((centerX + 140) - wobble, passField.y + 28, 30, 30))
                        toggleRemember();
                    if(GameCanvas.checkClick(userField.x, userField.y, userField.width, userField.height))
                    {
                        // A first tap on a field selects it; a tap on the field already selected
                        // is passed to the field's own handleInput.
                        if(selectedIndex != 0)
                            selectedIndex = 0;
                        else
                            userField.handleInput();
                        updateMenuFocus();
                    }
                    if(GameCanvas.checkClick(passField.x, passField.y, passField.width, passField.height))
                    {
                        if(selectedIndex != 1)
                            selectedIndex = 1;
                        else
                            passField.handleInput();
                        updateMenuFocus();
                    }
                }
            }
            if(animating)
            {
                if(GameCanvas.inputKey[13])
                {
                    enterPressed = true;
                    BaseScreen.resetTimer();
                }
            } else
            if(enterPressed)
                return;
            break;

        case 1: // '\001'
            if(GameCanvas.inputKey[4])
            {
                // Lowering works only while above 0, raising only while below 100.
                if(soundVolume > 0)
                    soundVolume -= 10;
                BaseScreen.resetTimer();
            }
            if(GameCanvas.inputKey[6])
            {
                if(soundVolume < 100)
                    soundVolume += 10;
                BaseScreen.resetTimer();
            }
            break;

        case 3: // '\003'
            // Without server names there is nothing to pick, so input is ignored.
            if(Walker.names != null)
            {
                if(GameCanvas.inputKey[8])
                {
                    BaseScreen.resetTimer();
                    serverIndex++;
                    if(serverIndex > Walker.names.length - 1)
                        serverIndex = 0;
                } else
                if(GameCanvas.inputKey[2])
                {
                    BaseScreen.resetTimer();
                    serverIndex--;
                    if(serverIndex < 0)
                        serverIndex = Walker.names.length - 1;
                }
                if(GameCanvas.onClick && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
                {
                    // Rows are 20 pixels apart starting at mid-height, as in paint. With height
                    // 320, a touch at y 205 gives (205 - 160) / 20 = 2. Tapping the row already
                    // chosen runs the Current action, then the index is clamped to the list.
                    int j = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
                    if(j == serverIndex && Current != null)
                        Current.action.run();
                    serverIndex = j;
                    if(serverIndex < 0)
                        serverIndex = 0;
                    if(serverIndex > Walker.names.length - 1)
                        serverIndex = Walker.names.length - 1;
                }
            }
            break;
        }
        super.handleInput();
    }

    @Override
    public final void paint(Graphics g)
    {
        int y = 0;
        // Centers a 184-wide panel, or 152-wide on screens 184 wide or less. At width 240, centerX
        // = 120 - 92 = 28 and both fields start at x 98.
        centerX = GameCanvas.wdith / 2 - (GameCanvas.wdith > 184 ? 184 : 152) / 2;
        userField.x = centerX + 70;
        userField.y = baseY + 25;
        passField.x = centerX + 70;
        passField.y = baseY + 50;
        // On touch screens the password field is lowered 10 more pixels, giving more space between
        // the two tap targets.
        if(GameCanvas.isTouch)
            passField.y = baseY + 60;
        switch(state)
        {
        default:
            break;

        case 1: // '\001'
            Background.paintBack(g);
            BaseScreen.drawBackdrop(g);
            int y2 = GameCanvas.hieght - 38;
            TextRenderer.fontLabel.drawText(g, Strings.textVolume(), GameCanvas.hw, y2, 2);
            TextRenderer.fontLabel.drawText(g, soundVolume + "%", GameCanvas.hw, y2 + 18, 2);
            g.drawRegion(GameScreen.images[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + (GameCanvas.gameTick % 3), y2 + 27, 3);
            g.drawRegion(GameScreen.images[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - (GameCanvas.gameTick % 3), y2 + 27, 3);
            if(GameCanvas.wdith > 200)
                g.drawImage(bpaImage, GameCanvas.hw, 10, 3);
            break;

        case 0: // '\0'
            Background.paintBack(g);
            BaseScreen.drawBackdrop(g);
            int y3 = GameCanvas.hieght - 38;
            TextRenderer.fontLabel.drawText(g, Strings.textGraphics(), GameCanvas.hw, y3, 2);
            TextRenderer.fontLabel.drawText(g, SettingsScreen.modeNames[GameScreen.gameMode], GameCanvas.hw, y3 + 18, 2);
            g.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + (GameCanvas.gameTick % 3), y3 + 27, 3);
            g.drawRegion(BoardRoomScreen.slotIcons[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - (GameCanvas.gameTick % 3), y3 + 27, 3);
            break;

        case 2: // '\002'
        case 3: // '\003'
            int y4 = scrollY;
            // Shifts drawing so world y = scrollY lands at the top of the screen; y is set to y4
            // at the end of the case, and the translate at the bottom undoes the shift.
            g.translate(0, -y4);
            // The sky, birds, clouds, hills, trees, carousel and wheels are drawn only during the
            // intro. Each row is skipped unless its y lies between scrollY - 50 and the bottom of
            // the view.
            if(animating)
            {
                g.setColor(0x64cffd);
                g.fillRect(0, scrollY, GameCanvas.wdith, GameCanvas.hieght);
                g.setColor(0x742a00);
                for(int i = 0; i < 4; i++)
                    g.drawImage(SceneryRenderer.images[i % 2], birdXs[i], birdYs[i] - 1500, 0);

                for(int i = 0; i < 7; i++)
                {
                    int y5 = (i * 120) - 1200;
                    if(y5 >= scrollY - 50 && y5 <= scrollY + GameCanvas.hieght)
                    {
                        g.drawImage(SceneryRenderer.images[0], cloudX[i], y5, 0);
                        // Cloud positions move inside paint, so they advance once per painted
                        // frame and only while their row is visible.
                        cloudX[i] += 1 + scrollSpeed;
                    }
                }

                for(int i = 0; i < 7; i++)
                {
                    int y6 = (i * 200) - 1100;
                    if(y6 >= scrollY - 50 && y6 <= scrollY + GameCanvas.hieght)
                    {
                        g.drawImage(SceneryRenderer.images[1], hillX[i] + (i << 2) - 90, y6, 0);
                        if(GameCanvas.gameTick % 2 == 0)
                            hillX[i] += 1 + scrollSpeed;
                    }
                }

                for(int i = 0; i < 4; i++)
                {
                    int y7 = (i * 300) - 700;
                    if(y7 >= scrollY - 50 && y7 <= scrollY + GameCanvas.hieght)
                        g.drawImage(Background.treeImage, treeX[i] - 50, y7, 0);
                }

                // Two lines from the bottom of the carousel down to the hook point birdX, birdY.
                g.drawLine(carX - 5, carY + 48, birdX, birdY);
                g.drawLine(carX + 5, carY + 48, birdX, birdY);
                g.drawImage(carouselImage, carX, carY, 3);
                if(!leftWheelDone)
                {
                    g.drawImage(Background.hookImage, wheelX, menuY - 39, 17);
                    g.drawRegion(wheelImage, 0, 0, 15, 15, 2, wheelXs[0], wheelYs[0], 0);
                }
                if(!rightWheelDone)
                    g.drawRegion(wheelImage, 0, 0, 15, 15, 2, wheelXs[1], wheelYs[1], 0);
            }
            // Background, scenery and form are drawn in both states and on top of the intro scene.
            Background.paintBack(g);
            SceneryRenderer.paint(g);
            Background.paintFront(g);
            // Same version text that openLogin sends with the login data.
            TextRenderer.fontSmall.drawText(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
            int y10 = GameCanvas.wdith >= 200 ? 4 : 3;
            BaseScreen.drawFrame(g, baseY, y10, GameCanvas.isTouch ? 120 : 100, "");
            g.drawImage(backgroundImage, wheelX, menuY, 3);
            g.drawImage(GameScreen.logoImg2, GameCanvas.wdith / 2 + 50, userField.y - 50, 3);
            if(showHint)
            {
                g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 20, userField.y - 95, 0);
                g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 25, userField.y - 70, 0);
                g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 17, userField.y - 63, 0);
            }
            int railCount = (GameCanvas.hieght - baseY - GameCanvas.hieght - BaseScreen.barHeight) / 21;
            for(int i = 0; i < railCount + 1; i++)
                g.drawImage(Background.railImage, userField.x + 65, baseY + GameCanvas.hieght + i * 21, 0);

            GameScreen.particles.draw(g);
            for(int i = 0; i < GameScreen.effects.size(); i++)
                ((Effect)GameScreen.effects.elementAt(i)).render(g);

            TextRenderer.fontLabel.drawText(g, Strings.textUsername() + ":", userField.x - 59, userField.y + 4, 0);
            userField.paint(g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            TextRenderer.fontLabel.drawText(g, Strings.textPassword() + ":", passField.x - 59, passField.y + 4, 0);
            int offXi = GameCanvas.wdith < 200 ? 30 : 0;
            int eY = GameCanvas.isTouch ? 0 : 10;
            TextRenderer.fontLabel.drawText(g, Strings.textRemember(), (centerX + 120) - offXi, (passField.y + 35) - eY, 0);
            // The source row is 16 * rememberLogin, so the flag picks which picture of the
            // checkbox is shown.
            g.drawRegion(rememberIcon, 0, 16 * rememberLogin, 18, 16, 0, (centerX + 120 + 30) - offXi, (passField.y + 35) - eY, 0);
            passField.paint(g);
            if(loading)
                GameCanvas.dialog.show(Strings.textLoading() + " " + loadPercent + "%", null, null, null);
            if(state == 3)
            {
                g.translate(0, 0);
                g.setColor(56064);
                // Server list overlay: a band behind the names and a highlight at serverIndex * 20
                // below mid-height, the same row spacing handleInput uses for taps.
                g.fillRect(0, (GameCanvas.hieght / 2) - 3, GameCanvas.wdith, Walker.names != null ? BaseScreen.fontHeight * Walker.names.length : BaseScreen.fontHeight);
                g.setColor(16767817);
                g.fillRect(0, ((GameCanvas.hieght / 2) + (serverIndex * 20)) - 3, GameCanvas.wdith, BaseScreen.fontHeight);
                if(Walker.names != null)
                {
                    TextRenderer.fontLabel.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, ((GameCanvas.hieght / 2) - ((Walker.names.length * 20) / 2)) - 10, 3);
                    for(int i = 0; i < Walker.names.length; i++)
                        TextRenderer.fontList.drawText(g, Walker.names[i], GameCanvas.wdith / 2, (i * 20) + (GameCanvas.hieght / 2), 3);

                } else
                {
                    TextRenderer.fontLabel.drawText(g, "Chọn máy chủ", GameCanvas.wdith / 2, (GameCanvas.hieght / 2) - 20, 3);
                    TextRenderer.fontList.drawText(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
                }
            }
            y = y4;
            break;
        }
        if(y != 0)
            g.translate(0, y);
        super.paint(g);
    }

    @Override
    public final void updateFrame()
    {
        // Keeps scrollY at 0 or below, the range in which the translate in paint works.
        if(scrollY > 0)
            scrollY = 0;
        if(enterPressed)
            scrollSpeed = 15;
        else
            scrollSpeed = 0;
        switch(state)
        {
        default:
            break;

        case 0: // '\0'
            SceneryRenderer.update();
            break;

        case 2: // '\002'
        case 3: // '\003'
            if(animating)
            {
                for(int i = 0; i < 4; i++)
                {
                    // Even-indexed birds move at twice their base speed. For example, bird 0 moves
                    // -5 * 2 = -10 per frame, less scrollSpeed. Birds that leave on the left come
                    // back at width + 50.
                    birdXs[i] += birdSpeedX[i] * (2 - (i % 2)) - scrollSpeed;
                    birdYs[i] += birdVelocity[i] * (2 - (i % 2));
                    if(birdXs[i] + SceneryRenderer.images[i % 2].getWidth() < 0)
                        birdXs[i] = GameCanvas.wdith + 50;
                }

                carX += 2 + scrollSpeed;
                // The left wheel starts moving left once the car nears the center; the right wheel
                // moves once the car passes a third of the width, and stops after x -15.
                if(carX >= GameCanvas.wdith / 2 - 10)
                {
                    wheelXs[0] -= 10 + scrollSpeed;
                    if(!leftWheelDone)
                        GameScreen.particles.spawn(wheelXs[0] + 20, wheelYs[0] + 5, (byte)19);
                }
                if(wheelXs[1] > -15 && carX > GameCanvas.wdith / 3)
                {
                    wheelXs[1] -= 12 + scrollSpeed;
                    if(!rightWheelDone && scrollSpeed == 0)
                        GameScreen.particles.spawn(wheelXs[1] + 20, wheelYs[1] + 5, (byte)19);
                }
                // Until the left wheel arrives, the hook follows the car plus the sway.
                if(!leftWheelDone)
                {
                    wheelX = carX + wobble;
                    birdX = wheelX - 1;
                    birdY = menuY - 40;
                    if(++wobblePhase == 30)
                        wobblePhase = 0;
                    if(GameCanvas.gameTick % 2 == 0)
                        if(wobblePhase <= 15)
                            wobble--;
                        else
                            wobble++;
                }
                // The right wheel counts as arrived once it reaches carX + 80; the debris burst is
                // left out while the intro is being skipped.
                if(wheelXs[1] <= GameCanvas.wdith && carX >= 0 && wheelXs[1] <= carX + 80 && !rightWheelDone)
                {
                    rightWheelDone = true;
                    new Effect(carX + 80, carY, (byte)0);
                    if(scrollSpeed == 0)
                    {
                        for(int i = 0; i < 6; i++)
                        {
                            int offX = GameUtil.randomInt(i + 1);
                            int offY = GameUtil.randomRange(-8, -5);
                            GameScreen.particles.spawnWith(carX + 80, carY, offX, offY, (byte)3);
                        }

                    }
                }
                // The left wheel reaching carX - 12 starts the descent. This block then runs every
                // frame: the hook drifts left until it stops at center - 10, scrollVelocity grows,
                // and menuY and the birds move.
                if(wheelXs[0] <= GameCanvas.wdith && carX >= 0 && wheelXs[0] <= carX - 12)
                {
                    if(!leftWheelDone)
                    {
                        leftWheelDone = true;
                        new Effect(birdX, birdY, (byte)0);
                        if(scrollSpeed == 0)
                        {
                            for(int i = 0; i < 6; i++)
                            {
                                int offX = GameUtil.randomInt(i + 1);
                                int offY = GameUtil.randomRange(-8, -5);
                                GameScreen.particles.spawnWith(birdX, birdY, offX, offY, (byte)3);
                            }
                        }
                    }
                    if(leftWheelDone)
                        wheelX -= 2 + scrollSpeed / 3;
                    if(wheelX <= GameCanvas.wdith / 2 - 10)
                        wheelX = GameCanvas.wdith / 2 - 10;
                    scrollVelocity += 1 + scrollSpeed;
                    menuY += scrollVelocity / 2 + scrollSpeed;
                    for(int i = 0; i < birdYs.length; i++)
                        birdYs[i] -= 2 + scrollSpeed;

                    // The view scrolls only once no effects are left, unless skipping; so the
                    // scene stays in place while an explosion plays.
                    if(GameScreen.effects.size() == 0 || scrollSpeed != 0)
                        scrollY += 2 + scrollVelocity / 2 + scrollSpeed;
                    if(scrollY > 0)
                        scrollY = 0;
                    birdX = carX + wobble - 1;
                    // Landing: the menu is fixed, the intro ends, slideIn and slidingOut begin,
                    // and the username, login and menu commands are put on the soft keys.
                    if(menuY > maxY + 10)
                    {
                        menuY = maxY + 10;
                        animating = false;
                        slideIn = true;
                        enterPressed = false;
                        slidingOut = true;
                        scrollY = 0;
                        leftCommand = userField.command;
                        rightCommand = menuCommand;
                        Current = optionsCommand;
                    }
                }
            } else
            {
                if(slidingOut)
                {
                    slideTimer++;
                    if(slideTimer == 20)
                    {
                        slideTimer = 0;
                        slidingOut = false;
                        // Runs once, 20 frames after landing: it adds a particle moving toward the
                        // logo, fires effects beside it, and sends two six-particle sprays with
                        // opposite x directions.
                        GameScreen.particles.add(GameCanvas.wdith, 0, (GameCanvas.wdith / 2) + 45, userField.y - 50, 0);
                        if(!enterPressed)
                        {
                            new Effect((GameCanvas.wdith / 2) + 40, userField.y - 80, (byte)0);
                            new Effect((GameCanvas.wdith / 2) + 40, userField.y - 50, (byte)0);
                            new Effect((GameCanvas.wdith / 2) + 40, userField.y - 20, (byte)0);
                        }
                        for(int i = 0; i < 6; i++)
                        {
                            int offX = GameUtil.randomInt(i + 1);
                            int offY = GameUtil.randomRange(-8, -5);
                            GameScreen.particles.spawnWith((GameCanvas.wdith / 2) + 40, userField.y - 50, offX, offY, (byte)3);
                        }

                        for(int i = 0; i < 6; i++)
                        {
                            int offX = -GameUtil.randomInt(i + 1);
                            int offY = GameUtil.randomRange(-8, -5);
                            GameScreen.particles.spawnWith((GameCanvas.wdith / 2) + 40, userField.y - 50, offX, offY, (byte)2);
                        }

                        showHint = false;
                    }
                }
                if(slideIn)
                {
                    // The menu falls with speed growing by 3 per frame; at maxY it is thrown back
                    // up at the current slideDamping speed.
                    slideSpeed += 3;
                    menuY += slideSpeed;
                    if(menuY > maxY)
                    {
                        menuY = maxY;
                        slideSpeed = -slideDamping;
                        slideDamping -= 4;
                    }
                }
                SceneryRenderer.update();
                SceneryRenderer.updateLayers();
                userField.update();
                passField.update();
                if(loading)
                {
                    loadPercent += 2;
                    if(loadPercent > loadPercentLimit)
                        loadPercent = loadPercentLimit;
                }
            }
            break;

        case 1: // '\001'
            SceneryRenderer.update();
            break;
        }
        // Particles and effects update in every state, including ones with no branch above.
        GameScreen.particles.updateAll();
        for(int i = 0; i < GameScreen.effects.size(); i++)
            ((Effect)GameScreen.effects.elementAt(i)).update();

    }

    /**
     * Flips the flag, swaps the command label between Remember and Forget, and saves it under
     * "remember" at once.
     */
    public final void toggleRemember()
    {
        if(rememberLogin == 0)
        {
            rememberLogin = 1;
            rememberCommand.label = Strings.textForget();
        } else
        {
            rememberLogin = 0;
            rememberCommand.label = Strings.textRemember();
        }
        GameUtil.saveByte("remember", rememberLogin);
    }

    /**
     * Shows the form with its commands. It connects first if there is no connection, otherwise it
     * shows the logging-in dialog. A client mode of -1 also sends a no-op message. The username is
     * lowercased and the password sent as typed.
     */
    public final void openLogin()
    {
        state = 2;
        leftCommand = userField.command;
        Current = optionsCommand;
        rightCommand = menuCommand;
        if(!ServerConnection.getInstance().connected)
            connectAndLogin();
        else
            GameCanvas.sendDialogWating(Strings.textLoggingIn());
        if(TerrainMidlet.clientMode == -1)
            ServerMessenger.getInstance().sendNoop();
        ServerMessenger.getInstance().sendLoginInfo(userField.getText().toLowerCase(), passField.getText(), "2.4.2");
    }

    // ---- the names the packet handlers use ----
    /** Log in again on its own after the data update. */
    public static boolean autoStart;
    /** No values data is stored: the built-in defaults are used. */
    public static boolean useDefaults;
    /** The user name kept when the server list opens. */
    String savedUser = "";
}
