/*
 * Drives a startup screen whose mode is held in stateMode: 0 cycles a graphics level, 1 steps the
 * volume, 2 shows a login form with two text panels and a remember toggle, and 3 draws a
 * selectable server list over that form. The constructor reads saved settings; when the "cfgDone"
 * byte is 1 it jumps straight to mode 2 with only a start command. In modes 2 and 3, tick first
 * plays an intro while active is true: scenery scrolls, two sprites fly in from the right, and the
 * view scrolls from -1500 toward 0. Once the falling sprite passes trackLimit, active turns false
 * and sliding turns true, which enables form input. update reads keys and touches for the current
 * mode, paint draws the matching scene, and start connects if needed and sends the typed
 * credentials.
 */
package game3;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ConfigScreen extends Screen {
   public Command cancelCommand;
   public Command doneCommand;
   public static boolean needsDefaults;
   public int savedScrollX;
   public int savedScrollY;
	//0 = graphics, 1 = volume, 2 = login, 3 = server list
	int selectedIndex;
	/**
	 * True while the intro animation of modes 2 and 3 runs; tick clears it when the falling sprite
	 * passes the track limit, and paint draws the sky, clouds and flying sprites only while it
	 * holds.
	 */
	public boolean active;
	/**
	 * Set by key 13 during the intro; while it is true, tick adds 15 to every scroll step, which
	 * fast-forwards the animation. It is cleared when the form appears.
	 */
	public boolean confirmed;
	/**
	 * Mode read by update, paint and tick: 0 graphics level, 1 volume, 2 login form, 3 server
	 * list.
	 */
	public byte stateMode;
	public Panel firstItem, secondItem;
	Command firstCommand, menuCommand;
	private Command toggleCommand;// remember

	/**
	 * Volume moves in steps of 10 between 0 and 100; rememberFlag is 0 or 1 and is stored under
	 * "remember" by toggleRemember.
	 */
	public static int volume, rememberFlag;
	int scrollX, scrollY;
	Command savedLeftCmd, savedCenterCmd;
	/**
	 * carX and trackY place playerSprite; trackLimit is the resting y that the sprite falls to and
	 * bounces on.
	 */
	private int trackY,
			carX, trackLimit;
	// end point of the two lines drawn from the ground sprite
	private int ropeX, ropeY;
	/**
	 * Set at the same moment the intro ends; it gates login navigation in update and the bounce in
	 * tick.
	 */
	private boolean sliding;

	/**
	 * Text read once from /agent.txt at class load and sent to the server by sendData.
	 */
	private static String agentData;
	static {
		InputStream is = ResourceLoader.openResource("/agent.txt");
		try {
			// The buffer is sized from available() and filled by a single read; any exception
			// leaves agentData as an empty string.
			byte[] b = new byte[is.available()];
			is.read(b);
			is.close();
			agentData=new String(b,"UTF-8");
		} catch (Exception e) {
			agentData="";
		}
	}
	private static void clearKeys() {
		resetKeys();
	}

	/**
	 * Connects to the configured host and port, then sends the client id, the agent text and the
	 * platform info in that order, and finally shows a waiting dialog; start calls it only when no
	 * connection is open.
	 */
	public static void sendData(){
		NetworkConnection.getInstance().connect(TerrainMidlet.serverHost,TerrainMidlet.serverPort);
		ServerMessages.getInstance().sendIntCode(TerrainMidlet.clientId);
		new StringBuffer("[gi] DATA= ").append(agentData);
		ServerMessages.getInstance().sendTextCode(agentData);
		ServerMessages.getInstance().sendPlatformInfo();
		GameCanvas.sendDialogWating(Strings.connectingText()); //connecting
		}
	public ConfigScreen() {
		volume = GameUtils.loadFirstByte("sound");
		// A saved volume of 0 or less falls back to 50, and the setVolume call that follows then
		// applies it.
		if (volume <= 0) {
			volume = 50;
			SoundManager.setVolume(0);
		}
		SoundManager.setVolume(volume);
		stateMode = 0;
		active = true;
		playerSprite = GameState.playerImage;

		if (GameState.playerFx == null)
			GameState.playerFx = new EffectManager();
		GameState.playerFx.addEffect(-100, -100, (byte) 19);
		// particles is replaced by a new empty list here; tick and paint walk it every frame.
		GameState.particles = new Vector<Bullet>();
		new Bullet(-100, -100, (byte) 0);
		// load save and config
		GameState.screenMode = (byte) GameUtils.loadFirstByte("graphic");
		if (GameState.screenMode == -1)// default when nothing is saved
			GameState.screenMode = 0;
		// RGB drawing is on only when the saved "drawRGB" byte is exactly 0.
		Explosion.drawRGB = GameUtils.loadFirstByte("drawRGB") == 0;

		// The panel top sits 125 px above the bottom edge, less barHeight on screens 200 px or
		// wider; for a 240x320 screen with a barHeight of 20 that gives 320 - 20 - 125 = 175.
		menuTop = (GameCanvas.wdith < 200 ? GameCanvas.hieght : (GameCanvas.hieght - barHeight)) - 125;
		scrollX = -100;
		// Field initialisers run before this body, so scrollOffset is still -1500 here: scrollY
		// becomes -1440, trackY -1320 and carOffsets[0] -1359. The whole intro starts far above
		// the visible area.
		scrollY = scrollOffset + 60;
		carX = -100;
		trackY = scrollOffset + 180;
		carOffsets[0] = scrollOffset + 141;
		carOffsets[1] = -1450;
		TileMap.screenHeight = GameCanvas.hieght;
		// menu
		menuWidth = GameCanvas.wdith - 30 > 70 ? GameCanvas.wdith - 30 : 70;
		menuWidth = menuWidth > 99 ? 99 : menuWidth;
		if (GameCanvas.wdith < 200)
			menuWidth = 70;
		menuX = (GameCanvas.wdith - menuWidth >> 1) + 29;
		// show config screen
		firstItem = new Panel();
		// These positions are provisional, because paint reassigns both panels' x and y on every
		// frame from menuLeft and menuTop.
		firstItem.y = GameCanvas.centerY - lineHeight - 9;
		firstItem.width = menuWidth;
		firstItem.height = lineHeight + 2;
		firstItem.focused = true;
		firstItem.visible = true;
		firstItem.setInputType(3);
		secondItem = new Panel();
		secondItem.y = GameCanvas.centerY - 4;
		secondItem.width = menuWidth;
		secondItem.height = lineHeight + 2;
		secondItem.focused = false;
		secondItem.visible = true;
		secondItem.setInputType(2);

		// Prefills the panels from the strings saved under "caroun" and "caropass".
		firstItem.setText(GameUtils.loadString("caroun"));
		secondItem.setText(GameUtils.loadString("caropass"));
		rememberFlag = GameUtils.loadFirstByte("remember");
		if (rememberFlag == -1)
			rememberFlag = 0;
		layoutItems();
		// firstItem.y still holds its constructor value here, so on narrow screens the limit is 40
		// px above centerY - lineHeight - 9; otherwise it is 40 px above menuTop.
		trackLimit = (GameCanvas.wdith < 200 ? this.firstItem.y : this.menuTop) - 40;
		selectedIndex = 0;
		firstCommand = new Command(Strings.loginText(), new ConnectCommand(this));
		menuCommand = new Command("Menu", new ShowMenuAction(this));
		toggleCommand = new Command(Strings.rememberText(), new GameRestartCallback(this));
		if (rememberFlag == 1)
			toggleCommand.label = Strings.forgetText();
		this.centerCommand = new Command(Strings.modeText(), new ModeSelectAction(this));

		{
			// With a finished configuration, the graphics and volume steps are skipped: the screen
			// goes straight to mode 2, the center and left commands are cleared and only a start
			// command sits on the right. The intro still plays, because active stays true.
			if (GameUtils.loadFirstByte("cfgDone") == 1) {
				// load save and config
				int s = GameUtils.loadFirstByte("sound");
				if (s >= 0)
					volume = s;
				// The tile map is reloaded for every graphics level except 2.
				if (GameState.screenMode != 2) {
					if (GameState.tileMap != null)
						GameState.tileMap.load();
				}
				// Sound is prepared and played only for a positive volume; a saved 0 keeps it
				// silent.
				if (volume > 0) {
					TerrainMidlet.prepareSound();
					// set the volume (0-100)
					TerrainMidlet.updateVolume(volume);
					TerrainMidlet.playSound();
				}
				SoundManager.setVolume(volume);
				stateMode = 2;
				active = true;
				this.centerCommand = null;
				this.leftCommand = null;
				rightCommand = new Command(Strings.startText(), new StartAction(this));
				clearKeys();
			}
		}
	}

	/**
	 * Maps selectedIndex to focus and softkeys. 0 and 1 focus their panel, put its input command
	 * on the right and login in the center; 2 focuses neither, clears the right command and puts
	 * the remember toggle in the center. Any other value changes nothing.
	 */
	private void updateSelection() {
		if (selectedIndex == 0) {
			this.firstItem.focused = true;
			secondItem.focused = false;
			rightCommand = firstItem.inputCommand;
			centerCommand = firstCommand;
		}
		if (selectedIndex == 1) {
			this.firstItem.focused = false;
			secondItem.focused = true;
			rightCommand = secondItem.inputCommand;
			centerCommand = firstCommand;
		}
		if (selectedIndex == 2) {
			this.firstItem.focused = false;
			secondItem.focused = false;
			rightCommand = null;
			centerCommand = toggleCommand;
		}
	}

	/**
	 * Pushes the first panel off the left edge and the second past the right edge; paint reassigns
	 * x on the next frame.
	 */
	private void layoutItems() {
		firstItem.x = -menuX;
		secondItem.x = GameCanvas.wdith + menuX;
	}

	@Override
	public final void onShow() {
		TerrainMidlet.onMenuShown();
		layoutItems();
		super.onShow();
	}

	@Override
	public final void keyPressed(int key) {
		if (GameCanvas.inputSystem == null) {
			if (selectedIndex == 0) {
				firstItem.keyPressed(key);
				return;
			}
			secondItem.keyPressed(key);
		}
	}

	String text = "";

	@Override
	public final void update() {
		// graphics, volume, login, server list
		switch (stateMode) {
		case 0: {// graphic
			// Key 4 steps the level up and key 6 steps it down, wrapping over 0..2; clearKeys
			// after each step keeps one press to one step.
			if (GameCanvas.inputKey[4]) {
				GameState.screenMode++;
				if (GameState.screenMode > 2) {
					GameState.screenMode = 0;
				}
				clearKeys();
			}
			if (GameCanvas.inputKey[6]) {
				GameState.screenMode--;
				if (GameState.screenMode < 0) {
					GameState.screenMode = 2;
				}
				clearKeys();
			}
			if (GameCanvas.onClick) {
				// Taps on the 50x50 squares left and right of centre only set the key flags. The
				// key checks above have already run, so the change lands on the next update.
				if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.centerY - 25, 50 - 0, 50 - 0)) {
					GameCanvas.inputKey[4] = true;
				}
				if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.centerY - 25, 50 - 0, 50 - 0)) {
					GameCanvas.inputKey[6] = true;
				}
			}
			break;
		}
		case 1: {// volume
			if (GameCanvas.inputKey[4]) {
				// Key 4 lowers the volume by 10 while it is above 0, and key 6 raises it by 10
				// while it is below 100.
				if (volume > 0) {
					volume -= 10;
				}
				clearKeys();
			}
			if (GameCanvas.inputKey[6]) {
				if (volume < 100) {
					volume += 10;
				}
				clearKeys();

			}
			break;
		}
		case 2: {// login
			// Navigation works only after the intro has ended. Keys 2 and 8 move selectedIndex up
			// or down, wrapping over 0..2, and then refresh focus and softkeys.
			if (sliding) {
				if (GameCanvas.inputKey[2]) {
					selectedIndex--;
					if (selectedIndex < 0)
						selectedIndex = 2;
					updateSelection();
					clearKeys();
				}
				if (GameCanvas.inputKey[8]) {
					selectedIndex++;
					if (selectedIndex > 2)
						selectedIndex = 0;
					clearKeys();
					updateSelection();
				}
				if (GameCanvas.onClick) {
					// The checkbox hit area is 30x30 and shifts with velocityX, which stops
					// changing once the first sprite has finished.
					if (GameCanvas.checkClick(this.menuLeft + 140 - velocityX, this.secondItem.y + 28, 30, 30))
						toggleRemember();
					// A first tap on a panel moves focus to it; a tap on the panel that already
					// has focus opens its editor.
					if (GameCanvas.checkClick(firstItem.x, firstItem.y, firstItem.width, firstItem.height)) {
						if (selectedIndex != 0)
							selectedIndex = 0;
						else
							firstItem.openEditor();
						updateSelection();
					}
					if (GameCanvas.checkClick(secondItem.x, secondItem.y, secondItem.width, secondItem.height)) {
						if (selectedIndex != 1)
							selectedIndex = 1;
						else
							secondItem.openEditor();
						updateSelection();
					}
				}
			}

			// During the intro, key 13 sets confirmed, so tick fast-forwards the remaining
			// animation.
			if (active) {
				if (GameCanvas.inputKey[13]) {
					confirmed = true;
					clearKeys();
				}
			} else {
				if (confirmed)
					return;
			}
			break;
		}
		case 3: {// server list
			if (MovingObject.serverNames != null) {
				// Keys 8 and 2 move through the server names, wrapping at both ends.
				if (GameCanvas.inputKey[8]) {
					clearKeys();
					listIndex++;
					if (listIndex > MovingObject.serverNames.length - 1)
						listIndex = 0;
				} else if (GameCanvas.inputKey[2]) {
					clearKeys();
					listIndex--;
					if (listIndex < 0)
						listIndex = (MovingObject.serverNames.length - 1);
				}

				if (GameCanvas.onClick) {
					// touch logic
					if (Math.abs(GameCanvas.pressY - GameCanvas.yTouch) < 10) {
						int select = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
						if (select == listIndex) {
							if (centerCommand != null) {
								centerCommand.action.run();
							}
						}
						listIndex = select;
						if (listIndex < 0)
							listIndex = 0;
						if (listIndex > MovingObject.serverNames.length - 1)
							listIndex = MovingObject.serverNames.length - 1;
					}
				}
			}
			break;
		}
		}

		super.update();
	}

	/**
	 * Flips the flag between 0 and 1, swaps the command label to match, and saves the new value.
	 */
	public final void toggleRemember() {
		if (ConfigScreen.rememberFlag == 0) {
			ConfigScreen.rememberFlag = 1;
			toggleCommand.label = Strings.forgetText();
		} else {
			ConfigScreen.rememberFlag = 0;
			toggleCommand.label = Strings.rememberText();
		}
		GameUtils.saveByte("remember", ConfigScreen.rememberFlag);
	}

	/**
	 * Puts the form commands back and connects through sendData only when no connection is open.
	 * It requests a client id while clientId is -1, then sends the lowercased first panel text,
	 * the second panel text and a version string.
	 */
	public final void start() {
		stateMode = 2;
		rightCommand = firstItem.inputCommand;
		centerCommand = firstCommand;
		leftCommand = menuCommand;
		if(!NetworkConnection.getInstance().connected){
			sendData();
		}else{
			GameCanvas.sendDialogWating(Strings.waitingText());
		}
		if(TerrainMidlet.clientId==-1)ServerMessages.getInstance().sendClientIdRequest();
		ServerMessages.getInstance().sendThreeTexts(firstItem.getText().toLowerCase(),secondItem.getText(),"2.4.2");
	}

	/**
	 * The server chosen in the list: the connection still open (to the list's first server, opened
	 * when the form showed) closes, so that start() connects to the chosen one before the login.
	 */
	public final void applyServer() {
		// The reader thread is captured before close, so it can still be joined afterwards.
		Thread reader = NetworkConnection.getInstance().worker;
		NetworkConnection.getInstance().close();
		NetworkConnection.connected = false;
		try {
			// the old reader and send threads see the connection closed and end before it opens again
			if (reader != null)
				reader.join(1000);
			// The join waits at most one second and is followed by a 50 ms pause; an interrupt is
			// swallowed, and start runs in every case.
			Thread.sleep(50);
		} catch (InterruptedException e) {
		}
		start();
	}

	private int menuLeft, menuTop;

	@Override
	public final void paint(Graphics g) {
		// Panel width is 184, or 152 on screens no wider than 184; a 240 px screen gives menuLeft
		// = 120 - 92 = 28, with both panels at x = 98.
		int panelWidth = 184;
		if (panelWidth >= GameCanvas.wdith)
			panelWidth = 152;
		menuLeft = GameCanvas.wdith / 2 - panelWidth / 2;
		firstItem.x = menuLeft + 70;
		firstItem.y = (menuTop + 25);
		secondItem.x = menuLeft + 70;
		secondItem.y = (menuTop + 50);

		if (GameCanvas.isTouch) {
			// Touch screens leave 10 extra px between the two panels.
			secondItem.y = (menuTop + 60);
		}

		// vertical translation applied again after drawing
		int offx = 0;
		switch (stateMode) {
		case 0: {// graphic
			Background.drawBackground(g);
			drawCommandBar(g);
			TextRenderer.labelFont.drawString(g, Strings.graphicsText(), GameCanvas.hw, GameCanvas.centerY - 38, 2);
			TextRenderer.labelFont.drawString(g, OptionsScreen.levelNames[GameState.screenMode], GameCanvas.hw, GameCanvas.centerY - 20, 2);
			{
				// Transforms 4 and 7 (mirrored 270 and 90 degree rotations) turn the same 13x11
				// region to face opposite ways, and anchor 3 centres each copy. gameTick % 3
				// nudges each arrow 0 to 2 px toward the centre and back.
				g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 4, GameCanvas.hw-30+GameCanvas.gameTick%3, GameCanvas.centerY-11, 3);
				g.drawRegion(PlayerMapScreen.tileIcons[3], 0, 0, 13, 11, 7, GameCanvas.hw+30-GameCanvas.gameTick%3, GameCanvas.centerY-11, 3);
			}
			break;
		}
		case 1: {// volume
			Background.drawBackground(g);
			drawCommandBar(g);
			TextRenderer.labelFont.drawString(g, Strings.volumeText(), GameCanvas.hw, GameCanvas.centerY - 38, 2);
			TextRenderer.labelFont.drawString(g, volume + "%", GameCanvas.hw, GameCanvas.centerY - 20, 2);
			{
				g.drawRegion(GameState.arrowImages[3], 0, 0, 13, 11, 4, GameCanvas.hw-30+GameCanvas.gameTick%3, GameCanvas.centerY-11, 3);
				g.drawRegion(GameState.arrowImages[3], 0, 0, 13, 11, 7, GameCanvas.hw+30-GameCanvas.gameTick%3, GameCanvas.centerY-11, 3);
			}
			if (GameCanvas.wdith > 200) {
				g.drawImage(ConfigScreen.bpaIcon, GameCanvas.hw, 10, 3);
			}
			break;
		}
		case 2:
		case 3: {// login and server list
			// Translating by -scrollOffset places world y = scrollOffset at the top of the screen;
			// at -1500, a sprite drawn at y -1500 appears at y 0.
			offx = this.scrollOffset;
			g.translate(0, -offx);
			if (active) {
				// ---------------------------panels-------------------------------------//
				g.setColor(0x64CFFD);
				// The fill starts at scrollOffset, so after the translation it covers exactly the
				// visible screen.
				g.fillRect(0, scrollOffset, GameCanvas.wdith, GameCanvas.hieght);
				g.setColor(0x742A00);
				for (int i = 0; i < 4; i++) {
					g.drawImage(SceneDecor.sprites[i % 2],
							obstacleX[i], obstacleY[i] - 1500, 0);
				}
				for (int i = 0; i < 7; i++) {
					// Near clouds sit every 120 px from -1200 up to -480. A cloud is drawn and
					// advanced only while inside the visible band, so clouds off screen stay
					// still.
					int y = i * 120 - 1200;
					if (y >= scrollOffset - 50 && y <= scrollOffset + GameCanvas.hieght) {
						g.drawImage(SceneDecor.sprites[0], cloudX[i],
								y, 0);
						cloudX[i] += 1 + scrollSpeed;
					}
				}

				for (int i = 0; i < 7; i++) {
					int y = i * 200 - 1100;
					if (y >= scrollOffset - 50 && y <= scrollOffset + GameCanvas.hieght) {
						g.drawImage(SceneDecor.sprites[1], farCloudX[i]
								+ (i << 2) - 90,
								y, 0);
						// Far clouds advance only on even ticks, which gives them half the speed
						// of the near ones.
						if (GameCanvas.gameTick % 2 == 0) {
							farCloudX[i] += 1 + scrollSpeed;
						}
					}
				}

				for (int i = 0; i < 4; i++) {
					final int y = i * 300 - 700;
					if (y >= scrollOffset - 50 && y <= scrollOffset + GameCanvas.hieght) {
						g.drawImage(Background.decorImage,
								hillX[i] - 50, y, 0);
					}
				}

				// ---------------------------car-------------------------------------//
				g.drawLine(scrollX - 5, scrollY + 48, ropeX,
						ropeY);
				g.drawLine(scrollX + 5, scrollY + 48, ropeX,
						ropeY);

				g.drawImage(groundSprite, scrollX, scrollY, 3);
				// Each flying sprite is drawn until its hit is registered in tick; transform 2
				// mirrors the 15x15 region.
				if (!firstFinished) {
					g.drawImage(Background.riderImage, carX,
							trackY - 39, 17);
					g.drawRegion(carSprite, 0, 0, 15, 15, 2, carPositions[0],
							carOffsets[0], 0);
				}
				if (!secondFinished) {
					g.drawRegion(carSprite, 0, 0, 15, 15, 2, carPositions[1],
							carOffsets[1], 0);
				}
			}
			Background.drawBackground(g);
			SceneDecor.paint(g);
			Background.drawForeground(g);
			TextRenderer.smallFont.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);

			// Narrow screens get a 3-unit button height, other screens 4.
			int buttonHeight = GameCanvas.wdith < 200 ? 3 : 4;
			// ---------------------------command-------------------------------------//
			drawPanel(g, menuTop, buttonHeight, GameCanvas.isTouch ? 120 : 100, "");
			// ----------------------------------------------------------------------//
			g.drawImage(playerSprite, carX, trackY, 3);
			g.drawImage(GameState.alienImage, GameCanvas.wdith / 2 + 50, firstItem.y - 50, 3);
			if (showHints) {
				g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 20,
						firstItem.y - 95, 0);
				g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 25,
						firstItem.y - 70, 0);
				g.drawImage(Background.sparkImage, GameCanvas.wdith / 2 + 17,
						firstItem.y - 63, 0);
			}
			for (int j = 0, len = (GameCanvas.hieght - menuTop - GameCanvas.hieght - barHeight) / 21; j < (len + 1); j++) {
				g.drawImage(Background.poleImage, firstItem.x + 65,
						menuTop + GameCanvas.hieght + (j * 21), 0);
			}

			GameState.playerFx.paint(g);
			for (int i = 0; i < GameState.particles.size(); i++) {
				((Bullet) GameState.particles.elementAt(i)).paint(g);
			}

			// Layout
			TextRenderer.labelFont.drawString(g, Strings.usernameLabel() + ":", firstItem.x - 59, firstItem.y + 4, 0);// Users
			firstItem.paint(g);
			// Resets the clip to the whole screen before the labels that follow.
			g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
			TextRenderer.labelFont.drawString(g, Strings.passwordLabel() + ":", secondItem.x - 59, secondItem.y + 4, 0);// password
			// Narrow screens shift the remember row 30 px left; non-touch screens raise it 10 px.
			int sub = GameCanvas.wdith < 200 ? 30 : 0;
			int infoBottomAdjust = GameCanvas.isTouch ? 0 : 10;

			// The label and checkbox share the same y. The checkbox sits 30 px right of where the
			// label starts, and its 18x16 frame starts at y = 16 * rememberFlag, so flag 1 reads
			// rows 16 to 31.
			TextRenderer.labelFont.drawString(g, Strings.rememberText(),menuLeft + 120-sub,secondItem.y + 35
			- infoBottomAdjust,0);
			// checkbox frame picked by the remember flag
			g.drawRegion(rememberIcon, 0, 16*rememberFlag, 18, 16, 0
					, menuLeft + 120-sub + 30, secondItem.y + 35
							- infoBottomAdjust,0);

			secondItem.paint(g);

			if (showProgress) {
				GameCanvas.dialog.show(Strings.loadingText()+" "+progress+"%", null, null, null);
			}
			// The highlight band tracks the 20 px rows used by the touch mapping; for example,
			// listIndex 2 is drawn from height/2 + 37.
			if (this.stateMode == 3) {
				g.translate(0, 0);
				g.setColor(0xDB00);
				g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith,
						MovingObject.serverNames == null ? Screen.lineHeight
								: (Screen.lineHeight * MovingObject.serverNames.length)
								);
				g.setColor(0xFFDB49);
				g.fillRect(0, GameCanvas.hieght / 2 + listIndex * 20 - 3,
						GameCanvas.wdith, Screen.lineHeight);
				if (MovingObject.serverNames != null) {
					TextRenderer.labelFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2
							- (MovingObject.serverNames.length * 20) / 2 - 10, 3);
					for (int i = 0; i < MovingObject.serverNames.length; i++) {
						TextRenderer.plainFont.drawString(g, MovingObject.serverNames[i], GameCanvas.wdith / 2,
								i * 20 + GameCanvas.hieght / 2, 3);
					}
				} else {
					TextRenderer.labelFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20,3);
					TextRenderer.plainFont.drawString(g, "<Chưa có thông tin>", GameCanvas.wdith / 2,
							GameCanvas.hieght / 2, 3);
				}
			}
			break;
		}
		}
		// Undoes the translation applied for modes 2 and 3.
		if (offx != 0) {
			g.translate(0, offx);
		}

		super.paint(g);
	}

	/**
	 * Sway offset that tick adds to scrollX to place the falling sprite and its rope end.
	 */
	private int velocityX;
	public static int progress = 0,maxProgress = 15;

	public static boolean showProgress,unused;
	/**
	 * Scenery positions are taken from the screen width when the object is built.
	 */
	private int[] cloudX = { -50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10,
			GameCanvas.wdith + 20, 100 };// 7
	private int[] farCloudX = { GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100,
			GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100 };// 7
	private int[] hillX = { GameCanvas.wdith - 80, GameCanvas.wdith / 2,
			GameCanvas.wdith / 2 - 50, 30 };// 4
	private int scrollSpeed;
	private int scrollOffset = -1500;
	private boolean firstFinished, secondFinished,fadeOut;
	private int wobbleTimer;
	private int menuX, menuWidth;
	private int fadeTimer;
	int listIndex;
	private boolean showHints = true;
	private int fallSpeed;
	private int bounceSpeed;
	/**
	 * Rebound speed for the next bounce; it drops by 4 after each landing, giving rebounds of 17,
	 * 13, 9, 5 and 1.
	 */
	private int bounceStep = 17;
	private int[] obstacleX = { GameCanvas.wdith, GameCanvas.wdith + 100,
			GameCanvas.wdith - 10, GameCanvas.wdith + 50 };
	private int[] obstacleY = { 40, 70, 90, 160 };
	private int[] obstacleAccel = new int[4];
	private int[] obstacleSpeed = { -5, -3, -4, -3 };
	private int[] carPositions = { GameCanvas.wdith + 15,
			GameCanvas.wdith + 15 };
	private int carOffsets[] = new int[2];

	private static Image rememberIcon,bpaIcon;
	private static Image playerSprite, groundSprite, carSprite;

	static {
		// A failed load leaves both icons null; the sprite fields are copied from other classes at
		// class load.
		String rememberIconPath = "/map/remember.png";
		try {
			rememberIcon = Image.createImage(rememberIconPath);
			bpaIcon = Image.createImage("/bpa.png");
		} catch (Exception e) {
		}
		groundSprite = Background.groundImage;
		carSprite = Projectile.rocketImage;
	}

	public static ConfigScreen instance;

	@Override
	public final void tick() {
		// -------------------------------touch update---------------------------------------//
		if (scrollOffset > 0) {
			scrollOffset = 0;
		}
		// Fast-forward adds 15 to every movement step below while confirmed holds.
		scrollSpeed=(confirmed?15:0);
		switch (stateMode) {
		case 0: {// graphic

			SceneDecor.update();
			break;
		}
		case 1: {// volume

			SceneDecor.update();
			break;
		}
		case 2:
		case 3: {// login and server list
			if (active) {
				for (int i = 0; i < 4; i++) {
					// Even-indexed obstacles move at twice their speed; obstacle 0 moves -5 * 2 =
					// -10 px per tick. An obstacle that has fully left on the left re-enters at
					// width + 50.
					obstacleX[i] += obstacleSpeed[i]
							* (2 - (i % 2))
							- scrollSpeed;
					obstacleY[i] += obstacleAccel[i] * (2 - (i % 2));
					if (obstacleX[i] + SceneDecor.sprites[i % 2].getWidth() < 0) {
						obstacleX[i] = GameCanvas.wdith + 50;
					}
				}

				scrollX += 2 + scrollSpeed;

				// The first sprite starts flying left at 10 px per tick once the ground sprite
				// reaches mid-screen less 10, and it leaves a trail effect until it hits.
				if (scrollX >= GameCanvas.wdith / 2 - 10) {
					carPositions[0] -= 10 + scrollSpeed;
					if (!firstFinished) {
						GameState.playerFx.addEffect((carPositions[0])
								+ 20, carOffsets[0] + 5,
								(byte) 19);
					}
				}
				// The second sprite moves 12 px per tick once scrollX passes a third of the width,
				// and stops at -15 or below; it leaves a trail only at normal speed.
				if(carPositions[1] > -15 && scrollX > (GameCanvas.wdith / 3)){
					carPositions[1] -= 12 + scrollSpeed;
					if(!secondFinished && 0==scrollSpeed){
						GameState.playerFx.addEffect((carPositions[1])
								+ 20, carOffsets[1] + 5,
								(byte) 19);
					}
				}
				// wobbleTimer cycles over 0..29. On even ticks velocityX falls by one while the
				// timer is 15 or less and rises otherwise, so carX sways around scrollX.
				if (!firstFinished) {
					carX = scrollX + velocityX;
					ropeX = carX - 1;
					ropeY = trackY - 40;
					wobbleTimer += 1;
					if (wobbleTimer == 30) {
						wobbleTimer = 0;
					}
					if((GameCanvas.gameTick)%2==0){
						if (wobbleTimer <= 15) {
							velocityX--;
						} else {
							velocityX++;
						}
					}
				}
				// The second sprite hits when it reaches scrollX + 80. The hit spawns a Bullet
				// there, and a burst of six particles only at normal speed.
				if (carPositions[1] <= GameCanvas.wdith
						&& scrollX >= 0 && carPositions[1] <= scrollX + 80 && !secondFinished) {
					secondFinished = true;
					new Bullet(scrollX + 80,
							scrollY, (byte) 0);
					if(scrollSpeed==0)
					for (int i = 0; i < 6; i++) {
						GameState.playerFx.addParticle(scrollX + 80, scrollY, GameUtils.randomInt(i + 1),
								GameUtils.randomRange(-8, -5), (byte) 3);
					}
				}
				// Once it holds, this condition keeps holding, because carPositions[0] only
				// decreases and scrollX only increases. The fall below therefore runs on every
				// later tick until the limit is reached.
				if (carPositions[0] <= GameCanvas.wdith
						&& scrollX >= 0 && carPositions[0] <= scrollX - 12) {
					if (!firstFinished) {
						firstFinished = true;
						new Bullet(ropeX, ropeY,
								(byte) 0);
						if(scrollSpeed==0)
						for (int i = 0; i < 6; i++) {
							GameState.playerFx.addParticle(ropeX, ropeY,GameUtils.randomInt(i + 1),
									GameUtils.randomRange(-8, -5), (byte) 3);
						}
					}
					if (firstFinished) {
						carX -= 2 + scrollSpeed/3;
					}
					if (carX <= GameCanvas.wdith / 2 - 10) {
						carX = GameCanvas.wdith / 2 - 10;
					}
					// At normal speed fallSpeed climbs 1, 2, 3, 4, so trackY grows by 0, 1, 1, 2
					// and then faster.
					fallSpeed += 1 + scrollSpeed;
					trackY += fallSpeed / 2 + scrollSpeed;
					for (int i = 0; i < obstacleY.length; i++) {
						obstacleY[i] -= 1 + 1 + scrollSpeed;
					}
					// scroll the view down while falling
					if (GameState.particles.size() == 0 || scrollSpeed != 0) {
						scrollOffset += ((fallSpeed / 2) + 1 + 1) + scrollSpeed;
					}
					if (scrollOffset > 0) {
						scrollOffset = 0;
					}
					ropeX= scrollX + velocityX- 1;
					// Passing 10 px below the limit clamps the sprite and ends the intro: the form
					// becomes interactive, the bounce starts, and the login commands return.
					if(trackY>trackLimit+1*10){
						trackY=trackLimit+1*10;
						active=false;
						sliding=true;
						confirmed=false;
						fadeOut=true;

						scrollOffset=0;
						rightCommand=firstItem.inputCommand;
						leftCommand=menuCommand;
						centerCommand=firstCommand;
					}
				}
			} else {
				// Twenty ticks after the intro ends, a beam runs from the top right to the second
				// sprite, bursts of particles go out to both sides, and the hint sparks stop.
				if (fadeOut) {
					fadeTimer++;
					if (fadeTimer == 20) {
						fadeTimer = 0;
						fadeOut = false;
						GameState.playerFx.addBeam(GameCanvas.wdith,
								0, GameCanvas.wdith / 2 + 45, firstItem.y - 50,
								0);
						if (!confirmed) {
							new Bullet(GameCanvas.wdith / 2 + 40, firstItem.y
									- 80, (byte) 0);
							new Bullet(GameCanvas.wdith / 2 + 40, firstItem.y - 50,
									(byte) 0);
							new Bullet(GameCanvas.wdith / 2 + 40, firstItem.y - 20,
									(byte) 0);
						}
						for (int i = 0; i < 6; i++) {
							GameState.playerFx.addParticle(
									GameCanvas.wdith / 2 + 40, firstItem.y - 50,
									GameUtils.randomInt(i + 1), GameUtils.randomRange(-8,
											-5), (byte) 3);
						}
						for (int i = 0; i < 6; i++) {
							GameState.playerFx.addParticle(
									GameCanvas.wdith / 2 + 40, firstItem.y - 50,
									-GameUtils.randomInt(i + 1), GameUtils.randomRange(-8,
											-5), (byte) 2);
						}
						showHints= false;
					}

				}
				if (sliding) {
					// bounce on the track with decreasing height
					bounceSpeed += 3;
					trackY += bounceSpeed;
					if (trackY > trackLimit) {
						trackY = trackLimit;
						bounceSpeed = -bounceStep;
						bounceStep -= 4;
					}
				}
				SceneDecor.update();
				SceneDecor.animate();
				firstItem.update();
				secondItem.update();
				if (showProgress) {
					// Progress climbs 2 per tick up to maxProgress: 0, 2, …, 14, then 15.
					progress += 2;
					if (progress > maxProgress)
						progress = maxProgress;
				}
			}
			break;
		}
		}
		// Effects and particles advance in every mode, after the mode-specific work.
		GameState.playerFx.update();
		for (int i = 0; i < GameState.particles.size(); i++) {
			((Bullet) GameState.particles.elementAt(i)).update();
		}
	}
}
