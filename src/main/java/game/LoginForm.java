/*
 * Runs the game's login screen as a small state machine held in screenState: states 0 and 1 are
 * option pages that cycle a graphics mode or step the volume, state 2 plays an animated intro and
 * then shows the username and password form, and state 3 overlays a server list. The constructor
 * restores saved settings and credentials through GameUtils and builds the two DialogInfo fields
 * and the menu commands. Each frame, tick advances the animation, update reads keys and touches,
 * and render draws by state; all three end by calling BaseScreen. The intro ends when the falling
 * logo lands: active turns false, menuOpen turns true and the login commands appear. startLogin
 * connects through sendHandshake when needed, then sends the credentials.
 */
package game;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginForm extends BaseScreen
{
    // Option-screen state the sound and tab menus set.
    boolean needsRefresh;

    /**
     * Positions are built from GameCanvas.wdith and hieght as they stand at construction. scrollY
     * already holds -1500 here, because field initializers run before this body, so every intro
     * coordinate derived from it starts far above the view.
     */
    public LoginForm()
    {
        // Landing resets bounceVelocity to -bounceDamping and lowers bounceDamping by 4, so the
        // rebounds run 17, 13, 9, 5, 1. Once the damping drops below zero, the reset velocity
        // points down and the clamp in tick holds the logo at rest.
        bounceVelocity = 0;
        bounceDamping = 17;
        // Despite the name, these are base y values for the four drifting background images, which
        // are drawn at bgAnimSpeed[n] - 1500. The intro's fall then moves them up.
        bgAnimSpeed = (new int[] {
            40, 70, 90, 160
        });
        // Per-tick x step for the four background images; tick doubles it for even indexes.
        bgOffsetX = (new int[] {
            -5, -3, -4, -3
        });
        // Both intro sprites start 15 px past the right edge and move left once triggered.
        cloudX = (new int[] {
            GameCanvas.wdith + 15, GameCanvas.wdith + 15
        });
        cloudY = new int[2];
        // X positions for seven hill images stacked 120 px apart vertically, from y -1200.
        hillX = (new int[] {
            -50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100
        });
        // X positions for seven tree images stacked 200 px apart vertically, from y -1100.
        treeX = (new int[] {
            GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100
        });
        bushX = (new int[] {
            GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30
        });
        showHint = true;
        bgX = (new int[] {
            GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50
        });
        bgSpeedX = new int[4];
        // A stored volume of zero or below, including a missing value, falls back to 50 percent.
        volumeLevel = GameUtils.loadByte("sound");
        if(volumeLevel <= 0)
        {
            volumeLevel = 50;
            SoundPlayer.setVolume(0);
        }
        SoundPlayer.setVolume(volumeLevel);
        screenState = 0;
        active = true;
        logoImg = GameState.logoImg;
        if(GameState.particleSystem == null)
            GameState.particleSystem = new EffectList();
        GameState.particleSystem.add(-100, -100, (byte)19);
        GameState.effects = new Vector();
        new Burst(-100, -100, (byte)0);
        // A stored graphics mode of -1 becomes 0, so screenMode stays in the 0..2 range that
        // update cycles through.
        GameState.screenMode = (byte)GameUtils.loadByte("graphic");
        if(GameState.screenMode == -1)
            GameState.screenMode = 0;
        // Only a stored drawRGB byte of exactly 0 turns useDrawRgb on.
        MapPiece.useDrawRgb = GameUtils.loadByte("drawRGB") == 0;
        // Wide screens also leave room for the bottom bar. For example, with hieght 320 and
        // bottomBarHeight 20, panelY is 175; on a narrow screen it is 195.
        panelY = GameCanvas.wdith >= 200 ? GameCanvas.hieght - BaseScreen.bottomBarHeight - 125 : GameCanvas.hieght - 125;
        // With scrollY at -1500, the balloon starts off screen at x -100, y -1440, and the logo
        // hangs at y -1320.
        menuSub = -100;
        rowHeight = scrollY + 60;
        visibleRows = -100;
        listStartY = scrollY + 180;
        cloudY[0] = scrollY + 141;
        cloudY[1] = -1450;
        MapManager.mapHeight = GameCanvas.hieght;
        // The field width is clamped to 70..99 and forced to 70 below 200 px. For example, wdith
        // 240 gives 99 and an offset of (141 >> 1) + 29 = 99; wdith 176 gives 70 and an offset of
        // 53 + 29 = 82.
        fieldWidth = GameCanvas.wdith - 30;
        if(fieldWidth < 70)
            fieldWidth = 70;
        if(fieldWidth > 99)
            fieldWidth = 99;
        if(GameCanvas.wdith < 200)
            fieldWidth = 70;
        fieldOffset = ((GameCanvas.wdith - fieldWidth) >> 1) + 29;
        userField = new DialogInfo();
        // render reassigns x and y for both fields on every frame, so these starting coordinates
        // matter only until the first render.
        userField.y = (GameCanvas.halfHeight - 9) - BaseScreen.lineHeight;
        userField.width = fieldWidth;
        userField.height = BaseScreen.lineHeight + 2;
        userField.visible = true;
        userField.enabled = true;
        userField.setInputType(3);
        passField = new DialogInfo();
        passField.y = GameCanvas.halfHeight - 4;
        passField.width = fieldWidth;
        passField.height = BaseScreen.lineHeight + 2;
        passField.visible = false;
        passField.enabled = true;
        passField.setInputType(2);
        // Restores the credentials kept under the caroun and caropass keys. This class only reads
        // them; it never saves them.
        userField.setValue(GameUtils.loadString("caroun"));
        passField.setValue(GameUtils.loadString("caropass"));
        rememberFlag = GameUtils.loadByte("remember");
        if(rememberFlag == -1)
            rememberFlag = 0;
        resetFieldPositions();
        // Resting y of the falling logo: 40 px above the panel on wide screens, and 40 px above
        // the username field otherwise.
        bounceAnim = (GameCanvas.wdith >= 200 ? panelY : userField.y) - 40;
        focusIndex = 0;
        loginItem = new MenuItem(Strings.loginLabel(), new LoginAction(this));
        menuItem = new MenuItem("Menu", new BuildMenuAction(this));
        // The remember command's label mirrors the saved flag, and toggleRemember keeps the two in
        // step later.
        rememberItem = new MenuItem(Strings.rememberLabel(), new RefreshCallback(this));
        if(rememberFlag == 1)
            rememberItem.label = Strings.forgetLabel();
        centerCommand = new MenuItem(Strings.optionsLabel(), new OpenTabMenuCommand(this));
        // When cfgDone is stored as 1, the option pages are skipped: the saved volume is applied,
        // music restarts only for a positive volume, and the screen jumps straight to state 2 with
        // a continue command on the right.
        if(GameUtils.loadByte("cfgDone") == 1)
        {
            int savedVolume = GameUtils.loadByte("sound");
            if(savedVolume >= 0)
                volumeLevel = savedVolume;
            if(GameState.screenMode != 2 && GameState.menuState != null)
                GameState.menuState.refresh();
            if(volumeLevel > 0)
            {
                TerrainMidlet.stopMusic();
                TerrainMidlet.updateVolume(volumeLevel);
                TerrainMidlet.startMusic();
            }
            SoundPlayer.setVolume(volumeLevel);
            screenState = 2;
            active = true;
            centerCommand = null;
            leftCommand = null;
            rightCommand = new MenuItem(Strings.continueLabel(), new SetFlagAction(this));
            BaseScreen.playClickSound();
        }
    }

    /**
     * Maps focusIndex to the field shown and the soft commands. At 0 and 1 exactly one field is
     * visible and its own command sits on the right. At 2 both fields are hidden and the center
     * command toggles remember. Any other value leaves everything unchanged.
     */
    private void updateFocus()
    {
        if(focusIndex == 0)
        {
            userField.visible = true;
            passField.visible = false;
            rightCommand = userField.command;
            centerCommand = loginItem;
        }
        if(focusIndex == 1)
        {
            userField.visible = false;
            passField.visible = true;
            rightCommand = passField.command;
            centerCommand = loginItem;
        }
        if(focusIndex == 2)
        {
            userField.visible = false;
            passField.visible = false;
            rightCommand = null;
            centerCommand = rememberItem;
        }
    }

    /**
     * Parks the username field past the left edge and the password field past the right edge.
     * Because render recomputes x each frame, this lasts only until the next render.
     */
    private void resetFieldPositions()
    {
        userField.x = -fieldOffset;
        passField.x = GameCanvas.wdith + fieldOffset;
    }

    /**
     * Opens the connection before any message is queued, then sends the client id, the agent text
     * read from /agent.txt (empty if it could not be read), and the info message, and finally
     * shows a waiting dialog.
     */
    public static void sendHandshake()
    {
        NetworkConnection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
        MessageSender.getInstance().setClientId(TerrainMidlet.clientId);
        (new StringBuffer("[gi] DATA= ")).append(agentData);
        MessageSender.getInstance().sendAgent(agentData);
        MessageSender.getInstance().sendInfo();
        GameCanvas.sendDialogWating(Strings.connectingText());
    }

    @Override
    public final void paint()
    {
        // The fields are reset before super.paint draws this screen.
        TerrainMidlet.onLoginShown();
        resetFieldPositions();
        super.paint();
    }

    @Override
    public final void keyPressed(int keyCode)
    {
        // While GameCanvas.inputSystem is set, raw keys go nowhere. Otherwise focus 0 feeds the
        // username field, and any other focus, including 2, feeds the password field.
        if(GameCanvas.inputSystem != null)
            return;
        if(focusIndex == 0)
            userField.keyPressed(keyCode);
        else
            passField.keyPressed(keyCode);
    }

    @Override
    public final void update()
    {
        switch(screenState)
        {
        case 0:
            // Keys 4 and 6 cycle the graphics mode through 0, 1, 2 with wrap-around in both
            // directions.
            if(GameCanvas.inputKey[4])
            {
                GameState.screenMode++;
                if(GameState.screenMode > 2)
                    GameState.screenMode = 0;
                BaseScreen.playClickSound();
            }
            if(GameCanvas.inputKey[6])
            {
                GameState.screenMode--;
                if(GameState.screenMode < 0)
                    GameState.screenMode = 2;
                BaseScreen.playClickSound();
            }
            if(GameCanvas.onClick)
            {
                // Touching either 50 by 50 box beside the mode label sets the matching key flag.
                // The checks above have already run, so this update does not act on it.
                if(GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.halfHeight - 25, 50, 50))
                    GameCanvas.inputKey[4] = true;
                if(GameCanvas.checkClick(GameCanvas.hw, GameCanvas.halfHeight - 25, 50, 50))
                    GameCanvas.inputKey[6] = true;
            }
            break;

        case 1:
            if(GameCanvas.inputKey[4])
            {
                // Steps by 10, lowering only while above 0 and raising only while below 100. This
                // page changes volumeLevel alone; nothing here applies it to SoundPlayer.
                if(volumeLevel > 0)
                    volumeLevel = volumeLevel - 10;
                BaseScreen.playClickSound();
            }
            if(GameCanvas.inputKey[6])
            {
                if(volumeLevel < 100)
                    volumeLevel = volumeLevel + 10;
                BaseScreen.playClickSound();
            }
            break;

        case 2:
            // Field navigation works only after the intro has landed, since menuOpen is set there.
            // Keys 2 and 8 wrap focus over 0..2.
            if(menuOpen)
            {
                if(GameCanvas.inputKey[2])
                {
                    focusIndex--;
                    if(focusIndex < 0)
                        focusIndex = 2;
                    updateFocus();
                    BaseScreen.playClickSound();
                }
                if(GameCanvas.inputKey[8])
                {
                    focusIndex++;
                    if(focusIndex > 2)
                        focusIndex = 0;
                    BaseScreen.playClickSound();
                    updateFocus();
                }
                if(GameCanvas.onClick)
                {
                    // The remember hit box moves with swayOffset, the same offset that shifts the
                    // hanging logo during the intro.
                    if(GameCanvas.checkClick((panelX + 140) - swayOffset, passField.y + 28, 30, 30))
                        toggleRemember();
                    // The first tap on a field only moves focus to it; a second tap on the focused
                    // field opens its editor.
                    if(GameCanvas.checkClick(userField.x, userField.y, userField.width, userField.height))
                    {
                        if(focusIndex != 0)
                            focusIndex = 0;
                        else
                            userField.openEditor();
                        updateFocus();
                    }
                    if(GameCanvas.checkClick(passField.x, passField.y, passField.width, passField.height))
                    {
                        if(focusIndex != 1)
                            focusIndex = 1;
                        else
                            passField.openEditor();
                        updateFocus();
                    }
                }
            }
            if(active)
            {
                // During the intro, key 13 sets enterPressed, and tick turns that into scrollSpeed
                // 15 to fast-forward the animation.
                if(GameCanvas.inputKey[13])
                {
                    enterPressed = true;
                    BaseScreen.playClickSound();
                }
            } else
            if(enterPressed)
                return;
            break;

        case 3:
            if(MovingUnit.serverNames == null)
                break;
            if(GameCanvas.inputKey[8])
            {
                BaseScreen.playClickSound();
                menuCursor++;
                // The cursor wraps both ways over serverNames, and that is why this state does
                // nothing while serverNames is null.
                if(menuCursor > MovingUnit.serverNames.length - 1)
                    menuCursor = 0;
            } else
            if(GameCanvas.inputKey[2])
            {
                BaseScreen.playClickSound();
                menuCursor--;
                if(menuCursor < 0)
                    menuCursor = MovingUnit.serverNames.length - 1;
            }
            // The touch test compares xTouch against yTouch, and row is measured from mid-screen
            // in 20 px steps. The command fires only when the touched row is already the cursor
            // row. After that, row is clamped into the bounds of serverNames.
            if(GameCanvas.onClick && Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10)
            {
                // Java division truncates toward zero. With hieght 320, a touch at y 205 gives
                // (205 - 160) / 20 = 2, but a touch at y 150 gives -10 / 20 = 0, so touches up to
                // 19 px above mid-screen still count as row 0.
                int row = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
                if(row == menuCursor && centerCommand != null)
                    centerCommand.action.execute();
                menuCursor = row;
                if(menuCursor < 0)
                    menuCursor = 0;
                if(menuCursor > MovingUnit.serverNames.length - 1)
                    menuCursor = MovingUnit.serverNames.length - 1;
            }
            break;
        }
        super.update();
    }

    @Override
    public final void render(Graphics g)
    {
        // Centers a 184 px panel on screens wider than 184, otherwise a 152 px one. For example,
        // wdith 240 gives panelX 28, which puts both fields at x 98.
        panelX = GameCanvas.wdith / 2 - (GameCanvas.wdith > 184 ? 92 : 76);
        userField.x = panelX + 70;
        userField.y = panelY + 25;
        passField.x = panelX + 70;
        passField.y = panelY + 50;
        if(GameCanvas.isTouch)
            passField.y = panelY + 60;
        // Only states 2 and 3 shift the canvas, by -scrollY. The shift is undone before
        // super.render, so BaseScreen draws without the offset.
        int translateY = 0;
        if(screenState == 0)
        {
            Background.paint(g);
            BaseScreen.drawHeader(g);
            int titleY = GameCanvas.halfHeight - 38;
            TextRenderer.normal.drawString(g, Strings.graphicsTitle(), GameCanvas.hw, titleY, 2);
            // OptionsScreen.labels needs an entry for each mode 0..2.
            TextRenderer.normal.drawString(g, OptionsScreen.labels[GameState.screenMode], GameCanvas.hw, GameCanvas.halfHeight - 20, 2);
            // Anchor 3 is HCENTER | VCENTER. Adding gameTick % 3 makes both arrows twitch up to 2
            // px toward the label.
            g.drawRegion(LobbyScreen.tileIcons[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.halfHeight - 11, 3);
            g.drawRegion(LobbyScreen.tileIcons[3], 0, 0, 13, 11, 7, (GameCanvas.hw + 30) - GameCanvas.gameTick % 3, GameCanvas.halfHeight - 11, 3);
        } else
        if(screenState == 1)
        {
            Background.paint(g);
            BaseScreen.drawHeader(g);
            int titleY = GameCanvas.halfHeight - 38;
            TextRenderer.normal.drawString(g, Strings.soundTitle(), GameCanvas.hw, titleY, 2);
            TextRenderer.normal.drawString(g, (new StringBuilder()).append(volumeLevel).append("%").toString(), GameCanvas.hw, GameCanvas.halfHeight - 20, 2);
            g.drawRegion(GameState.guiImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, GameCanvas.halfHeight - 11, 3);
            g.drawRegion(GameState.guiImages[3], 0, 0, 13, 11, 7, (GameCanvas.hw + 30) - GameCanvas.gameTick % 3, GameCanvas.halfHeight - 11, 3);
            if(GameCanvas.wdith > 200)
                g.drawImage(iconPassword, GameCanvas.hw, 10, 3);
        } else
        if(screenState == 2 || screenState == 3)
        {
            // scrollY is never above 0, so the translation moves drawing down. At scrollY -1500,
            // an intro object at y -1440 lands at screen y 60.
            translateY = scrollY;
            g.translate(0, -translateY);
            if(active)
            {
                g.setColor(0x64cffd);
                // Filling from y scrollY covers exactly the visible screen after the translation.
                g.fillRect(0, scrollY, GameCanvas.wdith, GameCanvas.hieght);
                g.setColor(0x742a00);
                for(int n = 0; n < 4; n++)
                    g.drawImage(IconBanner.images[n % 2], bgX[n], bgAnimSpeed[n] - 1500, 0);

                // Only hills inside the view, with a 50 px margin above, are drawn, and only those
                // drawn move right by 1 + scrollSpeed.
                for(int n = 0; n < 7; n++)
                    if(n * 120 - 1200 >= scrollY - 50 && n * 120 - 1200 <= scrollY + GameCanvas.hieght)
                    {
                        g.drawImage(IconBanner.images[0], hillX[n], n * 120 - 1200, 0);
                        hillX[n] += 1 + scrollSpeed;
                    }

                for(int n = 0; n < 7; n++)
                    if(n * 200 - 1100 >= scrollY - 50 && n * 200 - 1100 <= scrollY + GameCanvas.hieght)
                    {
                        g.drawImage(IconBanner.images[1], (treeX[n] + (n << 2)) - 90, n * 200 - 1100, 0);
                        // Visible trees move on even ticks only, so they drift at half the hill
                        // speed.
                        if(GameCanvas.gameTick % 2 == 0)
                            treeX[n] += 1 + scrollSpeed;
                    }

                for(int n = 0; n < 4; n++)
                    if(n * 300 - 700 >= scrollY - 50 && n * 300 - 700 <= scrollY + GameCanvas.hieght)
                        g.drawImage(Background.bushImg, bushX[n] - 50, n * 300 - 700, 0);

                // Two rope lines run from either side of the balloon's base to the point that tick
                // keeps just above the hanging logo.
                g.drawLine(menuSub - 5, rowHeight + 48, clickPending, isSlidingIn);
                g.drawLine(menuSub + 5, rowHeight + 48, clickPending, isSlidingIn);
                g.drawImage(logoAltImg, menuSub, rowHeight, 3);
                if(!userDone)
                {
                    // Anchor 0x11 is HCENTER | TOP, placing the hook 39 px above the logo's y.
                    g.drawImage(Background.hookImg, visibleRows, listStartY - 39, 0x11);
                    // Each intro sprite is drawn only until it has made its hit: index 0 until
                    // userDone, index 1 until passDone.
                    g.drawRegion(menuIcon, 0, 0, 15, 15, 2, cloudX[0], cloudY[0], 0);
                }
                if(!passDone)
                    g.drawRegion(menuIcon, 0, 0, 15, 15, 2, cloudX[1], cloudY[1], 0);
            }
            Background.paint(g);
            IconBanner.paint(g);
            Background.paintOverlay(g);
            TextRenderer.tiny.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
            // The panel is four rows tall on wide screens and three on narrow ones, and taller on
            // touch devices to fit the lower password field.
            int panelRows = GameCanvas.wdith >= 200 ? 4 : 3;
            int panelHeight = GameCanvas.isTouch ? 120 : 100;
            BaseScreen.drawPanel(g, panelY, panelRows, panelHeight, "");
            // The same logo coordinates that hang under the balloon carry it through the fall and
            // the bounce.
            g.drawImage(logoImg, visibleRows, listStartY, 3);
            g.drawImage(GameState.logoAltImg, GameCanvas.wdith / 2 + 50, userField.y - 50, 3);
            // The sparkles stay until the fade countdown in tick clears showHint.
            if(showHint)
            {
                g.drawImage(Background.sparkleImg, GameCanvas.wdith / 2 + 20, userField.y - 95, 0);
                g.drawImage(Background.sparkleImg, GameCanvas.wdith / 2 + 25, userField.y - 70, 0);
                g.drawImage(Background.sparkleImg, GameCanvas.wdith / 2 + 17, userField.y - 63, 0);
            }
            int pillarCount = (GameCanvas.hieght - panelY - GameCanvas.hieght - BaseScreen.bottomBarHeight) / 21;
            for(int n = 0; n < pillarCount + 1; n++)
                g.drawImage(Background.pillarImg, userField.x + 65, panelY + GameCanvas.hieght + n * 21, 0);

            GameState.particleSystem.paint(g);
            for(int n = 0; n < GameState.effects.size(); n++)
                ((Burst)GameState.effects.elementAt(n)).paint(g);

            TextRenderer.normal.drawString(g, (new StringBuilder()).append(Strings.usernameLabel()).append(":").toString(), userField.x - 59, userField.y + 4, 0);
            userField.paint(g);
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            TextRenderer.normal.drawString(g, (new StringBuilder()).append(Strings.passwordLabel()).append(":").toString(), passField.x - 59, passField.y + 4, 0);
            // The remember label moves 30 px left on narrow screens and 10 px up without touch.
            // The checkbox frame is row rememberFlag * 16 of its strip, so the flag must be 0 or
            // 1.
            int narrowShift = GameCanvas.wdith >= 200 ? 0 : 30;
            int touchShift = GameCanvas.isTouch ? 0 : 10;
            TextRenderer.normal.drawString(g, Strings.rememberLabel(), (panelX + 120) - narrowShift, (passField.y + 35) - touchShift, 0);
            g.drawRegion(rememberIcon, 0, rememberFlag * 16, 18, 16, 0, (panelX + 120) - narrowShift + 30, (passField.y + 35) - touchShift, 0);
            passField.paint(g);
            // The dialog is reissued every frame while showProgress is set, so it tracks
            // progressPercent as tick advances it.
            if(showProgress)
                GameCanvas.dialogBox.show((new StringBuilder()).append(Strings.loadingText()).append(" ").append(progressPercent).append("%").toString(), null, null, null);
            if(screenState == 3)
            {
                g.translate(0, 0);
                g.setColor(0xdb00);
                // The highlight bar's offset of menuCursor * 20 matches the 20 px rows that update
                // uses to hit-test touches.
                g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith, MovingUnit.serverNames != null ? MovingUnit.serverNames.length * BaseScreen.lineHeight : BaseScreen.lineHeight);
                g.setColor(0xffdb49);
                g.fillRect(0, (GameCanvas.hieght / 2 + menuCursor * 20) - 3, GameCanvas.wdith, BaseScreen.lineHeight);
                if(MovingUnit.serverNames != null)
                {
                    TextRenderer.normal.drawString(g, "Ch\u1ECDn m\u00E1y ch\u1EE7", GameCanvas.wdith / 2, (GameCanvas.hieght / 2 - (MovingUnit.serverNames.length * 20) / 2) - 10, 3);
                    for(int n = 0; n < MovingUnit.serverNames.length; n++)
                        TextRenderer.highlight.drawString(g, MovingUnit.serverNames[n], GameCanvas.wdith / 2, n * 20 + GameCanvas.hieght / 2, 3);

                } else
                {
                    TextRenderer.normal.drawString(g, "Ch\u1ECDn m\u00E1y ch\u1EE7", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
                    TextRenderer.highlight.drawString(g, "<Ch\u01B0a c\u00F3 th\u00F4ng tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
                }
            }
        }
        // Restores the origin shifted above so that super.render draws unshifted.
        if(translateY != 0)
            g.translate(0, translateY);
        super.render(g);
    }

    @Override
    public final void tick()
    {
        // Clamps the camera: scrollY only rises toward 0, and the fall code below clamps it again
        // after each step.
        if(scrollY > 0)
            scrollY = 0;
        // Fast-forward adds 15 to nearly every per-tick motion in the intro.
        if(enterPressed)
            scrollSpeed = 15;
        else
            scrollSpeed = 0;
        switch(screenState)
        {
        case 2:
        case 3:
            if(active)
            {
                // intro scene: background drifts, the logo hangs under the balloon until it is hit and falls onto the panel
                for(int n = 0; n < 4; n++)
                {
                    // Even indexes move twice as fast: image 0 moves -10 per tick and image 1
                    // moves -3. Once an image is fully past the left edge, it re-enters 50 px
                    // beyond the right edge.
                    bgX[n] += bgOffsetX[n] * (2 - n % 2) - scrollSpeed;
                    bgAnimSpeed[n] += bgSpeedX[n] * (2 - n % 2);
                    if(bgX[n] + IconBanner.images[n % 2].getWidth() < 0)
                        bgX[n] = GameCanvas.wdith + 50;
                }

                // The balloon crosses to the right at 2 + scrollSpeed px per tick. Its position
                // gates both sprites below.
                menuSub += 2 + scrollSpeed;
                if(menuSub >= GameCanvas.wdith / 2 - 10)
                {
                    // Sprite 0 starts once the balloon nears mid-screen and moves left 10 px per
                    // tick, leaving particles until it has hit.
                    cloudX[0] = (cloudX[0] - 10) - scrollSpeed;
                    if(!userDone)
                        GameState.particleSystem.add(cloudX[0] + 20, cloudY[0] + 5, (byte)19);
                }
                // Sprite 1 starts after the balloon passes a third of the width and stops once it
                // reaches x -15.
                if(cloudX[1] > -15 && menuSub > GameCanvas.wdith / 3)
                {
                    cloudX[1] = cloudX[1] - (12 + scrollSpeed);
                    if(!passDone && scrollSpeed == 0)
                        GameState.particleSystem.add(cloudX[1] + 20, cloudY[1] + 5, (byte)19);
                }
                if(!userDone)
                {
                    // Until hit, the logo follows the balloon with a sway. swayTimer cycles 0..29,
                    // and on even ticks the offset falls during the first half of the cycle and
                    // rises during the second.
                    visibleRows = menuSub + swayOffset;
                    clickPending = visibleRows - 1;
                    isSlidingIn = listStartY - 40;
                    swayTimer++;
                    if(swayTimer == 30)
                        swayTimer = 0;
                    if(GameCanvas.gameTick % 2 == 0)
                        if(swayTimer <= 15)
                            swayOffset--;
                        else
                            swayOffset++;
                }
                // Sprite 1 hits when it reaches 80 px right of the balloon's x. The burst always
                // spawns, but the particle spray is skipped while fast-forwarding.
                if(cloudX[1] <= GameCanvas.wdith && menuSub >= 0 && cloudX[1] <= menuSub + 80 && !passDone)
                {
                    passDone = true;
                    new Burst(menuSub + 80, rowHeight, (byte)0);
                    if(scrollSpeed == 0)
                    {
                        for(int n = 0; n < 6; n++)
                            GameState.particleSystem.addParticle(menuSub + 80, rowHeight, GameUtils.randomBelow(n + 1), GameUtils.randomRange(-8, -5), (byte)3);

                    }
                }
                // This block repeats every tick after sprite 0 passes 12 px left of the balloon,
                // because that sprite keeps moving left. userDone guards the burst so it fires
                // only once.
                if(cloudX[0] <= GameCanvas.wdith && menuSub >= 0 && cloudX[0] <= menuSub - 12)
                {
                    if(!userDone)
                    {
                        userDone = true;
                        new Burst(clickPending, isSlidingIn, (byte)0);
                        if(scrollSpeed == 0)
                        {
                            for(int n = 0; n < 6; n++)
                                GameState.particleSystem.addParticle(clickPending, isSlidingIn, GameUtils.randomBelow(n + 1), GameUtils.randomRange(-8, -5), (byte)3);

                        }
                    }
                    if(userDone)
                        visibleRows -= 2 + scrollSpeed / 3;
                    if(visibleRows <= GameCanvas.wdith / 2 - 10)
                        visibleRows = GameCanvas.wdith / 2 - 10;
                    // The fall accelerates: fallSpeed grows by 1 each tick, so the logo drops 0,
                    // 1, 1, 2, 2... px over successive ticks while the background images rise.
                    fallSpeed += 1 + scrollSpeed;
                    listStartY += fallSpeed / 2 + scrollSpeed;
                    for(int n = 0; n < bgAnimSpeed.length; n++)
                        bgAnimSpeed[n] -= 2 + scrollSpeed;

                    // The camera follows the fall only once the effects list is empty, or while
                    // fast-forwarding.
                    if(GameState.effects.size() == 0 || scrollSpeed != 0)
                        scrollY += fallSpeed / 2 + 2 + scrollSpeed;
                    if(scrollY > 0)
                        scrollY = 0;
                    // The rope end keeps following the balloon's x, while its y stays where the
                    // logo was when it was hit.
                    clickPending = menuSub + swayOffset - 1;
                    // Landing ends the intro. It clears active and enterPressed, opens the menu,
                    // starts the 20-tick fade, snaps the camera to 0 and installs the login
                    // commands.
                    if(listStartY > bounceAnim + 10)
                    {
                        listStartY = bounceAnim + 10;
                        active = false;
                        menuOpen = true;
                        enterPressed = false;
                        fadeActive = true;
                        scrollY = 0;
                        rightCommand = userField.command;
                        leftCommand = menuItem;
                        centerCommand = loginItem;
                    }
                }
            } else
            {
                if(fadeActive)
                {
                    fadeTimer++;
                    if(fadeTimer == 20)
                    {
                        fadeTimer = 0;
                        fadeActive = false;
                        // After 20 ticks, a streak runs from the top-right corner toward the
                        // alternate logo beside the panel. The bursts are skipped if enter was
                        // pressed after landing.
                        GameState.particleSystem.addStreak(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, userField.y - 50, (byte)0);
                        if(!enterPressed)
                        {
                            new Burst(GameCanvas.wdith / 2 + 40, userField.y - 80, (byte)0);
                            new Burst(GameCanvas.wdith / 2 + 40, userField.y - 50, (byte)0);
                            new Burst(GameCanvas.wdith / 2 + 40, userField.y - 20, (byte)0);
                        }
                        // The two sprays share an origin. The second negates the random x value,
                        // so particles fan out on both sides.
                        for(int n = 0; n < 6; n++)
                            GameState.particleSystem.addParticle(GameCanvas.wdith / 2 + 40, userField.y - 50, GameUtils.randomBelow(n + 1), GameUtils.randomRange(-8, -5), (byte)3);

                        for(int n = 0; n < 6; n++)
                            GameState.particleSystem.addParticle(GameCanvas.wdith / 2 + 40, userField.y - 50, -GameUtils.randomBelow(n + 1), GameUtils.randomRange(-8, -5), (byte)2);

                        showHint = false;
                    }
                }
                if(menuOpen)
                {
                    bounceVelocity += 3;
                    // Gravity adds 3 per tick, and each landing turns the motion into a smaller
                    // rebound.
                    listStartY += bounceVelocity;
                    if(listStartY > bounceAnim)
                    {
                        listStartY = bounceAnim;
                        bounceVelocity = -bounceDamping;
                        bounceDamping -= 4;
                    }
                }
                IconBanner.update();
                IconBanner.animate();
                userField.update();
                passField.update();
                if(showProgress)
                {
                    // Progress rises by 2 per tick and is capped at progressMax, which is 15 by
                    // default.
                    progressPercent += 2;
                    if(progressPercent > progressMax)
                        progressPercent = progressMax;
                }
            }
            break;

        case 0:
        case 1:
            IconBanner.update();
            break;
        }
        // Particles and bursts advance in every state, including the option pages.
        GameState.particleSystem.update();
        for(int n = 0; n < GameState.effects.size(); n++)
            ((Burst)GameState.effects.elementAt(n)).update();

    }

    /**
     * Any value other than 0 toggles to 0. The new flag is saved immediately, while the
     * credentials themselves are not saved here.
     */
    public final void toggleRemember()
    {
        if(rememberFlag == 0)
        {
            rememberFlag = 1;
            rememberItem.label = Strings.forgetLabel();
        } else
        {
            rememberFlag = 0;
            rememberItem.label = Strings.rememberLabel();
        }
        GameUtils.saveByte("remember", rememberFlag);
    }

    /**
     * Returns the screen to the form state with its commands. A handshake runs only when the
     * connection is not yet open; otherwise a waiting dialog is shown.
     */
    public final void startLogin()
    {
        screenState = 2;
        rightCommand = userField.command;
        centerCommand = loginItem;
        leftCommand = menuItem;
        if(!NetworkConnection.getInstance().opened)
            sendHandshake();
        else
            GameCanvas.sendDialogWating(Strings.pleaseWaitText());
        // This check runs after any handshake, and the handshake sends TerrainMidlet.clientId as
        // it stood.
        if(TerrainMidlet.clientId == -1)
            MessageSender.getInstance().requestClientId();
        // The username is lowercased; the password is sent as typed, along with the same literal
        // drawn in the screen corner.
        MessageSender.getInstance().login(userField.getValue().toLowerCase(), passField.getValue(), "2.4.2");
    }

    /**
     * Percentage shown in the loading dialog. tick raises it toward progressMax while showProgress
     * is set.
     */
    public static int progressPercent = 0;
    public static int progressMax = 15;
    public static boolean pendingLogin = false;
    /**
     * 0 or 1; it also selects the checkbox frame drawn in render.
     */
    public static int rememberFlag;
    /**
     * Volume percentage; update steps it by 10 on the sound page.
     */
    public static int volumeLevel;
    public static LoginForm instance;
    public static boolean showProgress;
    // Set once the login has no kept values data, and once the main menu shows; read by nothing here.
    public static boolean progressVisible, progressActive;
    public DialogInfo userField;
    public DialogInfo passField;
    int focusIndex;
    private int fieldOffset;
    private int fieldWidth;
    private int menuSub;
    private int rowHeight;
    private int listStartY;
    private int visibleRows;
    private int bounceAnim;
    private int clickPending;
    private int isSlidingIn;
    /**
     * 0 and 1 are the graphics and sound pages, 2 is the intro and form, and 3 is the form with
     * the server list overlay.
     */
    public byte screenState;
    /**
     * True while the intro animation runs in states 2 and 3; cleared when the logo lands.
     */
    public boolean active;
    /**
     * Set by key 13 to fast-forward the intro; cleared on landing.
     */
    public boolean enterPressed;
    /**
     * Set on landing; enables field navigation in update and the bounce in tick.
     */
    private boolean menuOpen;
    String serverText = "";
    private int panelX;
    private int panelY;
    /**
     * Camera offset, never above 0. The intro scenery sits roughly between y -1500 and y -700.
     */
    private int scrollY = -1500;
    MenuItem loginItem;
    MenuItem menuItem;
    MenuItem secondItem;
    MenuItem thirdItem;
    MenuItem savedLogin;
    MenuItem savedMenu;
    String savedUser = "";
    private MenuItem rememberItem;
    /**
     * Selected row in the server list overlay.
     */
    int menuCursor;
    /**
     * Grows by 1 per tick during the fall; half of it is added to the logo's y each tick.
     */
    private int fallSpeed;
    private int bounceVelocity;
    private int bounceDamping;
    private int swayOffset;
    private int swayTimer;
    /**
     * Set when sprite 0 hits, which frees the logo to fall.
     */
    private boolean userDone;
    private boolean passDone;
    /**
     * Runs the 20-tick countdown after landing.
     */
    private boolean fadeActive;
    /**
     * Index 0 is the sprite that frees the logo; index 1 is the one that sets passDone at the
     * balloon.
     */
    private int[] cloudX;
    private int[] cloudY;
    /**
     * 15 while enterPressed is set, 0 otherwise; recomputed at the start of every tick.
     */
    private int scrollSpeed;
    private int fadeTimer;
    private int[] hillX;
    private int[] treeX;
    private int[] bushX;
    private boolean showHint;
    private int[] bgX;
    private int[] bgAnimSpeed;
    private int[] bgOffsetX;
    private int[] bgSpeedX;
    private static Image
        logoImg, logoAltImg, rememberIcon, iconPassword, menuIcon;
    private static String agentData;
    static 
    {
        // Any exception while reading the agent text leaves agentData as an empty string. The
        // whole resource is read in one call, sized by available().
        InputStream inputstream = ResourceLoader.open("/agent.txt");
        try
        {
            byte data[] = new byte[inputstream.available()];
            inputstream.read(data);
            inputstream.close();
            agentData = new String(data, "UTF-8");
        }
        catch(Exception ex)
        {
            agentData = "";
        }
        // A failed image load is swallowed, leaving that field unset.
        try
        {
            rememberIcon = Image.createImage("/map/remember.png");
            iconPassword = Image.createImage("/bpa.png");
        }
        catch(Exception ex) { }
        // These copy whatever the other classes hold when LoginForm is initialized.
        logoAltImg = Background.balloonImg;
        menuIcon = Bullet.gunIconImage;
    }

}
