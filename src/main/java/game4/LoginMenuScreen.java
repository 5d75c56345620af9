/*
 * Drives the pre-game screens: a graphics-mode picker, a sound-volume picker, an animated intro
 * that scrolls down to the username/password form, and a server list. The field screenState
 * selects which branch runs in update, render and tick: 0 graphics, 1 sound, 2 login form, 3
 * server list over the form. tick moves the intro objects and the form's bounce, update reads keys
 * and taps, and render draws from the positions tick left behind. A first run with the stored
 * "cfgDone" byte equal to 1 skips straight to state 2, and startGame sends the login over the
 * shared network singletons.
 */
package game4;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Most state is per screen, but the remember flag, sound volume, loading counters and loaded
 * images are static, so every instance shares them and they outlive the screen.
 */
public final class LoginMenuScreen extends BaseScreen2 {
  public int currentValue;
  public boolean enabled;
  public Command helpCommand;
  public Command resetCommand;
  public Command serverCommand;
  public Command primaryCommand;
  public Command secondaryCommand;
  public Command savedLeftCommand;
  public Command savedRightCommand;
  public static boolean loadingFinished;
  public static boolean showProgressBar;
  public boolean started;

  String statusText = "";
  private static Image rememberImage;
  public static int loadingPercent = 0;
  public static int loadingLimit = 15;
  public static boolean stateFlag = false;
  private int menuOffset;
  private int maxScroll;
  public static int soundVolume;
  public static int rememberLogin;
  private static Image bpaImage;
  private static String agentData;
  public static LoginMenuScreen instance;
  private static Image menuBackground;
  private static Image carrierImage;
  private static Image rocketImage;
  public static boolean showLoading;
  public ChatBox userItem;
  public ChatBox passItem;
  int focusIndex;
  private int menuWidth;
  private int bossX;
  private int bossY;
  private int slideY;
  private int carX;
  private int slideLimitY;
  private int bossRightX;
  private int bossBottomY;
  /**
   * 0 graphics picker, 1 sound picker, 2 login form, 3 server list; any other value draws only
   * what super.render draws.
   */
  public byte screenState;
  public boolean introPending;
  public boolean skipIntro;
  private boolean slidingIn;
  private int menuX;
  /**
   * Vertical camera position in world coordinates; it starts at -1500 so the intro begins far
   * above the form and climbs toward 0, which tick never lets it exceed.
   */
  private int scrollY = -1500;
  Command loginCommand;
  Command menuCommand;
  Command backCommand;
  int selectedServer;
  private int slideVelocity;
  private int slideAccel;
  private int slideDamping;
  private int carSpeed;
  private int carPhase;

  private boolean leftCarDone;
  private boolean rightCarDone;
  private boolean pendingSlide;
  /**
   * Positions of the two rockets in the intro; index 0 hits the hook line and index 1 hits the
   * carrier.
   */
  private int[] carXs;
  private int[] carYs;
  private int scrollSpeed;
  private int slideTimer;

  private int[] lowCloudXs;
  private int[] highCloudXs;
  private int[] decorXs;
  private boolean showHint;
  private int[] floatXs;
  private int[] floatYs;
  private int[] floatDx;
  private int[] floatDy;
  
  static {
    // Reads the whole of /agent.txt as UTF-8 using available() as the size; any exception,
    // including a missing resource, leaves agentData as the empty string rather than failing class
    // loading.
    String s = null;
    InputStream input = ResourceLoader.openStream("/agent.txt");
    try {
      byte[] buf = new byte[input.available()];
      input.read(buf);
      input.close();
      s = new String(buf, "UTF-8");
    } catch (Exception e) {
      s = "";
    }
    agentData = s;

    try {
      // If either image fails to load, that image and any later one in this block stay null and
      // are not retried.
      rememberImage = Image.createImage("/map/remember.png");
      bpaImage = Image.createImage("/bpa.png");
    } catch (Exception e) {
      // missing images are ignored
    }

    // Copies references held by other classes, so those classes must be loaded and their images
    // ready before this class initializes.
    carrierImage = Assets.carrierImage;
    rocketImage = Bullet.rocketImage;
  }

  public LoginMenuScreen() {
    this.slideAccel = 0;
    this.slideDamping = 17;
    
    // The four floating sprites move left by floatDx each tick, scaled by 2 for even indices and 1
    // for odd ones, and respawn off the right edge once fully off-screen.
    this.floatYs = new int[] { 40, 70, 90, 160 };
    this.floatDx = new int[] { -5, -3, -4, -3 };
    int startX = GameCanvas.wdith + 15;
    this.carXs = new int[] { startX, startX };
    this.carYs = new int[2];
    // Seven low and seven high cloud columns, one per cloud row drawn in render; the arrays must
    // stay at least as long as those loops.
    this.lowCloudXs = new int[] { -50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100 };
    this.highCloudXs = new int[] { GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100 };
    this.decorXs = new int[] { GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30 };
    this.showHint = true;
    this.floatXs = new int[] { GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50 };
    this.floatDy = new int[4];
    // A stored value of 0 or less, including a missing entry, falls back to 50 percent.
    soundVolume = GameUtil.loadFirstByte("sound");
    if (soundVolume <= 0) {
      soundVolume = 50;
      SoundManager.setVolume(0);
    }
    SoundManager.setVolume(soundVolume);
    this.screenState = 0;
    this.introPending = true;
    menuBackground = GameScreen.logoGameImage;
    if (GameScreen.particles == null) {
      GameScreen.particles = new SpriteList();
    }
    // Spawns a particle and an Effect far off-screen before any drawing, so their shared lists
    // exist and are not empty when render and tick first loop over them.
    GameScreen.particles.spawn(-100, -100, (byte)19);
    GameScreen.effects = new Vector();
    new Effect(-100, -100, (byte)0);
    // A missing "graphic" entry yields -1, which is mapped to mode 0 so Labels.graphicNames is
    // never indexed with -1.
    GameScreen.gameMode = (byte)GameUtil.loadFirstByte("graphic");
    if (GameScreen.gameMode == -1) {
      GameScreen.gameMode = 0;
    }
    // The flag is true only when the stored byte is exactly 0; any other value, such as the -1
    // that other lines treat as unset, turns it off.
    Config.drawRgbFlag = (GameUtil.loadFirstByte("drawRGB") != 0) ? false : true;
    // Bottom edge of the form area: narrow screens use the full height, wider ones subtract the
    // bottom bar, and both then subtract 125; for example a 176-wide, 208-high screen gives 83.
    this.maxScroll = (GameCanvas.wdith < 200 ? GameCanvas.hieght : (GameCanvas.hieght - BaseScreen2.bottomBarHeight)) - 125;
    SpriteRegistry.mapHeight = GameCanvas.hieght;
    this.bossX = -100;
    this.bossY = this.scrollY + 60;
    this.carX = -100;
    this.slideY = this.scrollY + 180;
    this.carYs[0] = this.scrollY + 141;
    this.carYs[1] = -1450;
    // Width is clamped to 70..99 and forced to 70 below 200 pixels; for a 240-wide screen 210
    // becomes 99 and menuOffset is ((240 - 99) >> 1) + 29 = 99.
    this.menuWidth = GameCanvas.wdith - 30;
    if (this.menuWidth < 70) {
      this.menuWidth = 70;
    }
    if (this.menuWidth > 99) {
      this.menuWidth = 99;
    }
    if (GameCanvas.wdith < 200) {
      this.menuWidth = 70;
    }
    this.menuOffset = ((GameCanvas.wdith - this.menuWidth) >> 1) + 29;
    this.userItem = new ChatBox();
    // These first positions only seed slideLimitY and updateMenuPositions; render overwrites x and
    // y of both boxes every frame.
    this.userItem.y = GameCanvas.halfHeight - BaseScreen2.lineHeight - 9;
    this.userItem.width = this.menuWidth;
    this.userItem.height = BaseScreen2.lineHeight + 2;
    this.userItem.focused = true;
    this.userItem.enabled = true;
    this.userItem.setInputMode(3);
    this.passItem = new ChatBox();
    this.passItem.y = GameCanvas.halfHeight - 4;
    this.passItem.width = this.menuWidth;
    this.passItem.height = BaseScreen2.lineHeight + 2;
    this.passItem.focused = false;
    this.passItem.enabled = true;
    this.passItem.setInputMode(2);
    // Prefills the form with the stored username and password.
    this.userItem.setText(GameUtil.loadString("caroun"));
    this.passItem.setText(GameUtil.loadString("caropass"));
    rememberLogin = GameUtil.loadFirstByte("remember");
    if (rememberLogin == -1) {
      rememberLogin = 0;
    }
    updateMenuPositions();
    // Lowest point the dropping logo settles at, 40 above the username box on narrow screens or 40
    // above maxScroll otherwise.
    this.slideLimitY = (GameCanvas.wdith < 200 ? this.userItem.y : this.maxScroll) - 40;
    this.focusIndex = 0;
    this.loginCommand = new Command(Strings.loginText(), new SubmitNameAction(this));
    this.menuCommand = new Command("Menu", new MenuOpenAction(this));
    // One command toggles remembering the login; its label shows the action that pressing it will
    // take, so "forget" when remembering is already on.
    this.backCommand = new Command(Strings.rememberText(), new ToggleRememberAction(this));
    if (rememberLogin == 1) {
      this.backCommand.label = Strings.forgetText();
    }
    this.centerCommand = new Command(Strings.okText(), new EnterModeAction(this));
    // When setup has been completed before, the volume is reloaded, music starts only for a
    // positive volume, and the screen jumps to the intro with a single continue command.
    if (GameUtil.loadFirstByte("cfgDone") == 1) {
      int value = GameUtil.loadFirstByte("sound");
      if (value >= 0) {
        soundVolume = value;
      }
      if (GameScreen.gameMode != 2 && GameScreen.stage != null) {
        GameScreen.stage.reset();
      }
      if (soundVolume > 0) {
        TerrainMidlet.initSound();
        TerrainMidlet.updateVolume(soundVolume);
        TerrainMidlet.playMusic();
      }
      SoundManager.setVolume(soundVolume);
      this.screenState = 2;
      this.introPending = true;
      this.centerCommand = null;
      this.leftCommand = null;
      this.rightCommand = new Command(Strings.continueText(), new StartAction(this));
      BaseScreen2.clearKeys();
    }
  }

  
  /**
   * Maps focusIndex 0 to the username box, 1 to the password box and 2 to the remember toggle; the
   * right soft key becomes the focused box's own command, and index 2 clears it.
   */
  private void updateFocus() {
    if (this.focusIndex == 0) {
      this.userItem.focused = true;
      this.passItem.focused = false;
      this.rightCommand = this.userItem.command;
      this.centerCommand = this.loginCommand;
    }
    if (this.focusIndex == 1) {
      this.userItem.focused = false;
      this.passItem.focused = true;
      this.rightCommand = this.passItem.command;
      this.centerCommand = this.loginCommand;
    }
    if (this.focusIndex == 2) {
      this.userItem.focused = false;
      this.passItem.focused = false;
      this.rightCommand = null;
      this.centerCommand = this.backCommand;
    }
  }

  /**
   * Parks both boxes off-screen, username past the left edge and password past the right, until
   * render places them.
   */
  private void updateMenuPositions() {
    this.userItem.x = -this.menuOffset;
    this.passItem.x = GameCanvas.wdith + this.menuOffset;
  }

  /**
   * Connects, then sends the client type, the agent text and the platform info in that order
   * before showing the waiting dialog.
   */
  public static void sendAgentData() {
    NetworkConnection.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
    MessageSender.getInstance().sendByte58(TerrainMidlet.clientType);
    (new StringBuffer("[gi] DATA= ")).append(agentData);
    MessageSender.getInstance().sendString127(agentData);
    MessageSender.getInstance().sendPlatformInfo();
    GameCanvas.sendDialogWating(Strings.connectingText());
  }

  @Override
  public final void onShow() {
    TerrainMidlet.prepareMenu();
    updateMenuPositions();
    super.onShow();
  }

  @Override
  public final void onKeyPressed(int key) {
    // While a separate input system is open, raw keys are left to it; otherwise focus 0 feeds the
    // username box and both 1 and 2 feed the password box.
    if (GameCanvas.inputSystem != null)
      return ; 
    if (this.focusIndex == 0) {
      this.userItem.keyPressed(key);
    } else {
      this.passItem.keyPressed(key);
    } 
  }

  @Override
  public final void update() {
    // Left and right keys cycle gameMode through 0, 1, 2 with wraparound, and a tap in the
    // 50-pixel square left or right of centre is turned into the matching key flag for the next
    // update.
    if (this.screenState == 0) {
      if (GameCanvas.inputKey[4]) {
        GameScreen.gameMode = (byte)(GameScreen.gameMode + 1);
        if (GameScreen.gameMode > 2)
          GameScreen.gameMode = 0; 
        BaseScreen2.clearKeys();
      } 
      if (GameCanvas.inputKey[6]) {
        GameScreen.gameMode = (byte)(GameScreen.gameMode - 1);
        if (GameScreen.gameMode < 0)
          GameScreen.gameMode = 2; 
        BaseScreen2.clearKeys();
      } 
      if (GameCanvas.onClick) {
        if (GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.halfHeight - 25, 50, 50))
          GameCanvas.inputKey[4] = true; 
        if (GameCanvas.checkClick(GameCanvas.hw, GameCanvas.halfHeight - 25, 50, 50))
          GameCanvas.inputKey[6] = true; 
      } 
    } else if (this.screenState == 1) {
      // Volume moves in steps of 10, down only while above 0 and up only while below 100.
      if (GameCanvas.inputKey[4]) {
        if (soundVolume > 0)
          soundVolume -= 10;
        BaseScreen2.clearKeys();
      } 
      if (GameCanvas.inputKey[6]) {
        if (soundVolume < 100)
          soundVolume += 10;
        BaseScreen2.clearKeys();
      } 
    } else if (this.screenState == 2) {
      // Up and down cycle focus through 0..2 with wraparound, and only once the intro has finished
      // and the form is sliding in or settled.
      if (this.slidingIn) {
        if (GameCanvas.inputKey[2]) {
          this.focusIndex--;
          if (this.focusIndex < 0)
            this.focusIndex = 2; 
          updateFocus();
          BaseScreen2.clearKeys();
        } 
        if (GameCanvas.inputKey[8]) {
          this.focusIndex++;
          if (this.focusIndex > 2)
            this.focusIndex = 0; 
          BaseScreen2.clearKeys();
          updateFocus();
        } 
        if (GameCanvas.onClick) {
          // Tapping the checkbox area beside the password box toggles remembering; the first tap
          // on a box moves focus to it and a second tap on the focused box opens text input.
          if (GameCanvas.checkClick(this.menuX + 140 - this.carSpeed, this.passItem.y + 
                28, 30, 30))
            toggleRemember(); 
          ChatBox chatBox = this.userItem;
          if (GameCanvas.checkClick(chatBox.x, chatBox.y, chatBox.width, chatBox.height)) {
            if (this.focusIndex != 0) {
              this.focusIndex = 0;
            } else {
              this.userItem.openInput();
            } 
            updateFocus();
          } 
          chatBox = this.passItem;
          if (GameCanvas.checkClick(chatBox.x, chatBox.y, chatBox.width, chatBox.height)) {
            if (this.focusIndex != 1) {
              this.focusIndex = 1;
            } else {
              this.passItem.openInput();
            } 
            updateFocus();
          } 
        } 
      }
      // Key 13 during the intro sets skipIntro, which tick turns into a speed of 15 added to every
      // intro motion.
      if (this.introPending) {
        if (GameCanvas.inputKey[13]) {
          this.skipIntro = true;
          BaseScreen2.clearKeys();
        } 
      } else if (this.skipIntro) {
        return;
      } 
    } else if (this.screenState == 3 && MovingUnit.names != null) {
      if (GameCanvas.inputKey[8]) {
        BaseScreen2.clearKeys();
        this.selectedServer++;
        if (this.selectedServer > MovingUnit.names.length - 1)
          this.selectedServer = 0; 
      } else if (GameCanvas.inputKey[2]) {
        BaseScreen2.clearKeys();
        this.selectedServer--;
        if (this.selectedServer < 0)
          this.selectedServer = MovingUnit.names.length - 1; 
      } 
      if (GameCanvas.onClick && 
        Math.abs(GameCanvas.xTouch - GameCanvas.yTouch) < 10) {
        // Rows are 20 pixels apart starting at mid-height; with a 320-high screen a tap at y 205
        // gives (205 - 160) / 20 = 2, and taps above the list truncate toward 0 or go negative and
        // are clamped to row 0.
        int tmp = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
        // tapping the already selected row runs the current command
        if (tmp == this.selectedServer && 
          this.centerCommand != null) {
          this.centerCommand.action.perform();
        }
        
        this.selectedServer = tmp;
        if (this.selectedServer < 0)
          this.selectedServer = 0; 
        if (this.selectedServer > MovingUnit.names.length - 1) {
          this.selectedServer = MovingUnit.names.length - 1;
        }
      } 
    } 
    // Only the return above can keep the base class from updating.
    super.update();
  }

  @Override
  public final void render(Graphics g) {
    int offsetY = 0;
    // Centres a 184-wide box, or 152-wide on screens 184 or narrower; 240 wide gives 120 - 92 = 28
    // and 176 wide gives 88 - 76 = 12.
    int boxX = GameCanvas.wdith / 2 - ((184 >= GameCanvas.wdith) ? 152 : 184) / 2;
    this.menuX = boxX;
    this.userItem.x = boxX + 70;
    this.userItem.y = this.maxScroll + 25;
    this.passItem.x = boxX + 70;
    this.passItem.y = this.maxScroll + 50;
    // On touch screens the password box sits 10 pixels lower, leaving room between the two tap
    // targets.
    if (GameCanvas.isTouch) {
      this.passItem.y = this.maxScroll + 60;
    }
    if (this.screenState == 0) {
      Assets.paintBackground(g);
      BaseScreen2.paintPanel(g);
      int y = GameCanvas.halfHeight - 38;
      TextRenderer.defaultFont.drawString(g, Strings.graphicsText(), GameCanvas.hw, y, 2);
      TextRenderer.defaultFont.drawString(g, Labels.graphicNames[GameScreen.gameMode], GameCanvas.hw, y + 18, 2);
      // Arrow frames are offset by the tick count modulo 3, so they jitter 0 to 2 pixels, mirrored
      // on each side.
      g.drawRegion(BattleMenu.arrowImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, y + 27, 3);
      g.drawRegion(BattleMenu.arrowImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, y + 27, 3);
    } else if (this.screenState == 1) {
      Assets.paintBackground(g);
      BaseScreen2.paintPanel(g);
      int y = GameCanvas.halfHeight - 38;
      TextRenderer.defaultFont.drawString(g, Strings.soundText(), GameCanvas.hw, y, 2);
      TextRenderer.defaultFont.drawString(g, soundVolume + "%", GameCanvas.hw, y + 18, 2);
      g.drawRegion(GameScreen.guiImages[3], 0, 0, 13, 11, 4, GameCanvas.hw - 30 + GameCanvas.gameTick % 3, y + 27, 3);
      g.drawRegion(GameScreen.guiImages[3], 0, 0, 13, 11, 7, GameCanvas.hw + 30 - GameCanvas.gameTick % 3, y + 27, 3);
      if (GameCanvas.wdith > 200) {
        g.drawImage(bpaImage, GameCanvas.hw, 10, 3);
      }
    } else if (this.screenState == 2 || this.screenState == 3) {
      // With scrollY at -1500 this translates by +1500, so world y -1500 lands at the top of the
      // screen; the same offset is undone after the branch.
      offsetY = this.scrollY;
      g.translate(0, -offsetY);
      if (this.introPending) {
        g.setColor(6606845);
        // Sky fill and intro layers are drawn only during the intro; layers whose row lies outside
        // the visible band, with 50 pixels of slack above, are skipped.
        g.fillRect(0, this.scrollY, GameCanvas.wdith, GameCanvas.hieght);
        g.setColor(7612928);
        int i;
        for (i = 0; i < 4; i++) {
          g.drawImage(BackgroundScene.sprites[i % 2], this.floatXs[i], this.floatYs[i] - 1500, 0);
        } 
        for (i = 0; i < 7; i++) {
          int y = -1200 + i * 120;
          if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
            g.drawImage(BackgroundScene.sprites[0], this.lowCloudXs[i], y, 0);
            // Cloud positions advance inside render, so they move only on frames that are actually
            // painted and only while their row is visible.
            this.lowCloudXs[i] += this.scrollSpeed + 1;
          } 
        } 
        for (i = 0; i < 7; i++) {
          int y = -1100 + i * 200;
          if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
            g.drawImage(BackgroundScene.sprites[1], this.highCloudXs[i] + (i << 2) - 90, y, 0);
            if (GameCanvas.gameTick % 2 == 0)
              this.highCloudXs[i] += this.scrollSpeed + 1; 
          } 
        } 
        for (i = 0; i < 4; i++) {
          int y = -700 + i * 300;
          if (y >= this.scrollY - 50 && y <= this.scrollY + GameCanvas.hieght) {
            g.drawImage(Assets.decorImage, this.decorXs[i] - 50, y, 0);
          }
        } 
        // Two lines from the carrier's underside to the hook end form the tether; bossRightX and
        // bossBottomY are kept current by tick.
        g.drawLine(this.bossX - 5, this.bossY + 48, this.bossRightX, this.bossBottomY);
        g.drawLine(this.bossX + 5, this.bossY + 48, this.bossRightX, this.bossBottomY);
        g.drawImage(carrierImage, this.bossX, this.bossY, 3);
        // Each rocket and the hook stop drawing once tick marks its hit.
        if (!this.leftCarDone) {
          g.drawImage(Assets.hookImage, this.carX, this.slideY - 39, 17);
          g.drawRegion(rocketImage, 0, 0, 15, 15, 2, this.carXs[0], this.carYs[0], 0);
        } 
        if (!this.rightCarDone) {
          g.drawRegion(rocketImage, 0, 0, 15, 15, 2, this.carXs[1], this.carYs[1], 0);
        }
      } 
      Assets.paintBackground(g);
      BackgroundScene.paint(g);
      Assets.paintOverlay(g);
      // The version label matches the string that startGame sends with the login.
      TextRenderer.smallFont.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);
      BaseScreen2.paintFrame(g, this.maxScroll, GameCanvas.wdith < 200 ? 3 : 4, GameCanvas.isTouch ? 120 : 100, "");
      g.drawImage(menuBackground, this.carX, this.slideY, 3);
      g.drawImage(GameScreen.logo2Image, GameCanvas.wdith / 2 + 50, this.userItem.y - 50, 3);
      if (this.showHint) {
        g.drawImage(Assets.sparkleImage, GameCanvas.wdith / 2 + 20, this.userItem.y - 95, 0);
        g.drawImage(Assets.sparkleImage, GameCanvas.wdith / 2 + 25, this.userItem.y - 70, 0);
        g.drawImage(Assets.sparkleImage, GameCanvas.wdith / 2 + 17, this.userItem.y - 63, 0);
      } 
      // Tiles of the column image are stacked 21 pixels apart below maxScroll + hieght, k + 1 of
      // them.
      int k = GameCanvas.hieght - this.maxScroll - GameCanvas.hieght;
      k -= BaseScreen2.bottomBarHeight;
      k /= 21;
      for (int line = 0; line < k + 1; line++) {
        g.drawImage(Assets.columnImage, this.userItem.x + 65, this.maxScroll + GameCanvas.hieght + line * 21, 0);
      }
      GameScreen.particles.paint(g);
      for (int effect = 0; effect < GameScreen.effects.size(); effect++) {
        ((Effect)GameScreen.effects.elementAt(effect)).paint(g);
      }
      TextRenderer.defaultFont.drawString(g, Strings.usernameText() + ":", this.userItem.x - 59, this.userItem.y + 4, 0);
      this.userItem.paint(g);
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      TextRenderer.defaultFont.drawString(g, Strings.passwordText() + ":", this.passItem.x - 59, this.passItem.y + 4, 0);
      k = GameCanvas.wdith < 200 ? 30 : 0;
      int bottom = GameCanvas.isTouch ? 0 : 10;
      // Narrow screens pull the remember label and checkbox 30 pixels left, and non-touch screens
      // raise them by 10.
      TextRenderer.defaultFont.drawString(g, Strings.rememberText(), this.menuX + 120 - k, this.passItem.y + 35 - bottom, 0);
      // checkbox frame chosen by the remember flag
      g.drawRegion(rememberImage, 0, rememberLogin * 16, 18, 16, 0, this.menuX + 120 - k + 30, this.passItem.y + 35 - bottom, 0);
      this.passItem.paint(g);
      // The loading toast shows loadingPercent, which tick raises by 2 per tick up to
      // loadingLimit.
      if (showLoading)
        GameCanvas.toast.show(Strings.loadingText() + " " + loadingPercent + "%", null, null, null); 
      // The server list is drawn over the form; the selected row's highlight uses the same
      // 20-pixel spacing as the tap test in update.
      if (this.screenState == 3) {
        g.translate(0, 0);
        g.setColor(56064);
        g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith, (MovingUnit.names == null) ? BaseScreen2.lineHeight : 
            (MovingUnit.names.length * BaseScreen2.lineHeight));
        g.setColor(16767817);
        g.fillRect(0, GameCanvas.hieght / 2 + this.selectedServer * 20 - 3, 
            GameCanvas.wdith, BaseScreen2.lineHeight);
        if (MovingUnit.names != null) {
          TextRenderer.defaultFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, 
              GameCanvas.hieght / 2 - MovingUnit.names.length * 20 / 2 - 10, 3);
          
          for (k = 0; k < MovingUnit.names.length; k++) {
            TextRenderer.listFont.drawString(g, MovingUnit.names[k], GameCanvas.wdith / 2, 
                k * 20 + GameCanvas.hieght / 2, 3);
          } 
        } else {
          TextRenderer.defaultFont.drawString(g, "Chọn máy chủ", GameCanvas.wdith / 2, 
              GameCanvas.hieght / 2 - 20, 3);
          TextRenderer.listFont.drawString(g, "<Chưa có thông tin>", GameCanvas.wdith / 2, 
              GameCanvas.hieght / 2, 3);
        } 
      } 
    } 
    // Restores the translation so super.render draws in screen coordinates.
    if (offsetY != 0)
      g.translate(0, offsetY); 
    super.render(g);
  }

  @Override
  public final void tick() {
    // Keeps the camera from scrolling past the form's resting position.
    if (this.scrollY > 0)
      this.scrollY = 0; 
    if (this.skipIntro) {
      this.scrollSpeed = 15;
    } else {
      this.scrollSpeed = 0;
    } 
    if (this.screenState == 2 || this.screenState == 3)
      if (this.introPending) {
        for (int i = 0; i < 4; i++) {
          // Skipping adds scrollSpeed so floating sprites also rush left; a sprite whose right
          // edge passes x 0 reappears at wdith + 50.
          this.floatXs[i] = this.floatXs[i] + (this.floatDx[i] * (2 - i % 2) - this.scrollSpeed);
          this.floatYs[i] = this.floatYs[i] + this.floatDy[i] * (2 - i % 2);
          if (this.floatXs[i] + BackgroundScene.sprites[i % 2].getWidth() < 0) {
            this.floatXs[i] = GameCanvas.wdith + 50;
          }
        } 
        // The carrier drifts right 2 pixels per tick; the first rocket starts moving only after it
        // reaches wdith / 2 - 10.
        this.bossX += 2 + this.scrollSpeed;
        if (this.bossX >= GameCanvas.wdith / 2 - 10) {
          this.carXs[0] = this.carXs[0] - (10 + this.scrollSpeed);
          if (!this.leftCarDone) {
            GameScreen.particles.spawn(this.carXs[0] + 20, this.carYs[0] + 5, (byte)19);
          }
        } 
        // The second rocket flies once the carrier is past a third of the screen and stops at x
        // -15.
        if (this.carXs[1] > -15 && this.bossX > GameCanvas.wdith / 3) {
          this.carXs[1] = this.carXs[1] - (12 + this.scrollSpeed);
          if (!this.rightCarDone && this.scrollSpeed == 0) {
            GameScreen.particles.spawn(this.carXs[1] + 20, this.carYs[1] + 5, (byte)19);
          }
        } 
        // Until the hook is hit, carSpeed swings it around the carrier: carPhase runs 0..29, and
        // on even ticks carSpeed falls during phases 0..15 and rises during 16..29.
        if (!this.leftCarDone) {
          this.carX = this.bossX + this.carSpeed;
          this.bossRightX = this.carX - 1;
          this.bossBottomY = this.slideY - 40;
          this.carPhase++;
          if (this.carPhase == 30) {
            this.carPhase = 0;
          }
          if (GameCanvas.gameTick % 2 == 0) {
            if (this.carPhase <= 15) {
              this.carSpeed--;
            } else {
              this.carSpeed++;
            } 
          }
        } 
        // The second rocket hits when it reaches bossX + 80 while on screen; debris particles are
        // spawned only at normal speed.
        if (this.carXs[1] <= GameCanvas.wdith && this.bossX >= 0 && this.carXs[1] <= this.bossX + 80 && !this.rightCarDone) {
          this.rightCarDone = true;
          new Effect(this.bossX + 80, this.bossY, (byte)0);
          if (this.scrollSpeed == 0) {
            for (int i = 0; i < 6; i++) {
              int a = GameUtil.randomInt(i + 1);
              int b = GameUtil.randomRange(-8, -5);
              GameScreen.particles.spawnMoving(this.bossX + 80, this.bossY, a, b, (byte)3);
            } 
          } 
        } 
        // once the first rocket has passed, the logo drops and the view scrolls down
        if (this.carXs[0] <= GameCanvas.wdith && this.bossX >= 0 && this.carXs[0] <= this.bossX - 12) {
          if (!this.leftCarDone) {
            this.leftCarDone = true;
            new Effect(this.bossRightX, this.bossBottomY, (byte)0);
            if (this.scrollSpeed == 0) {
              for (int i = 0; i < 6; i++) {
                int a = GameUtil.randomInt(i + 1);
                int b = GameUtil.randomRange(-8, -5);
                GameScreen.particles.spawnMoving(this.bossRightX, this.bossBottomY, a, b, (byte)3);
              } 
            } 
          } 
          // After the hook is hit, the logo drifts left to at most wdith / 2 - 10 and falls with
          // velocity rising by 1 + scrollSpeed per tick.
          if (this.leftCarDone) {
            this.carX -= this.scrollSpeed / 3 + 2;
          }
          if (this.carX <= GameCanvas.wdith / 2 - 10) {
            this.carX = GameCanvas.wdith / 2 - 10;
          }
          this.slideVelocity += 1 + this.scrollSpeed;
          this.slideY += this.slideVelocity / 2 + this.scrollSpeed;
          for (int j = 0; j < this.floatYs.length; j++) {
            this.floatYs[j] = this.floatYs[j] - (2 + this.scrollSpeed);
          }
          // The camera follows only when no effect is alive or while skipping, so the explosion
          // plays before the view moves.
          if (GameScreen.effects.size() == 0 || this.scrollSpeed != 0) {
            this.scrollY += this.slideVelocity / 2 + 2 + this.scrollSpeed;
          }
          if (this.scrollY > 0) {
            this.scrollY = 0;
          }
          this.bossRightX = this.bossX + this.carSpeed - 1;
          // Once the logo passes slideLimitY + 10 the intro ends: the camera snaps to 0, the
          // form's commands are installed and the delayed burst is armed.
          if (this.slideY > this.slideLimitY + 10) {
            this.slideY = this.slideLimitY + 10;
            this.introPending = false;
            this.slidingIn = true;
            this.skipIntro = false;
            this.pendingSlide = true;
            this.scrollY = 0;
            this.rightCommand = this.userItem.command;
            this.leftCommand = this.menuCommand;
            this.centerCommand = this.loginCommand;
          } 
        } 
      } else {
        // Twenty ticks after the intro ends, a burst of particles, and three effects when not
        // skipped, plays around the logo and the sparkle hint is turned off.
        if (this.pendingSlide) {
          this.slideTimer++;
          if (this.slideTimer == 20) {
            this.slideTimer = 0;
            this.pendingSlide = false;
            GameScreen.particles.spawnBetween(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, this.userItem.y - 50, 0);
            if (!this.skipIntro) {
              new Effect(GameCanvas.wdith / 2 + 40, this.userItem.y - 80, (byte)0);
              new Effect(GameCanvas.wdith / 2 + 40, this.userItem.y - 50, (byte)0);
              new Effect(GameCanvas.wdith / 2 + 40, this.userItem.y - 20, (byte)0);
            } 
            int k;
            for (k = 0; k < 6; k++) {
              GameScreen.particles.spawnMoving(GameCanvas.wdith / 2 + 40, this.userItem.y - 50, 
                  GameUtil.randomInt(k + 1), GameUtil.randomRange(-8, -5), (byte)3);
            } 
            for (k = 0; k < 6; k++) {
              GameScreen.particles.spawnMoving(GameCanvas.wdith / 2 + 40, this.userItem.y - 50, 
                  -GameUtil.randomInt(k + 1), GameUtil.randomRange(-8, -5), (byte)2);
            } 
            this.showHint = false;
          } 
        } 
        // The logo falls with acceleration 3 and on each overshoot bounces back with
        // -slideDamping, so rebounds shrink 17, 13, 9, 5, 1 until damping turns negative and the
        // logo stays at the limit.
        if (this.slidingIn) {
          this.slideAccel += 3;
          this.slideY += this.slideAccel;
          if (this.slideY > this.slideLimitY) {
            this.slideY = this.slideLimitY;
            this.slideAccel = -this.slideDamping;
            this.slideDamping -= 4;
          } 
        } 
        BackgroundScene.update();
        BackgroundScene.updateLayers();
        this.userItem.update();
        this.passItem.update();
        if (showLoading) {
          loadingPercent += 2;
          if (loadingPercent > loadingLimit) {
            loadingPercent = loadingLimit;
          }
        } 
      }  
    // States 0 and 1 animate only the background; particles and effects update in every state.
    if (this.screenState == 1) {
      BackgroundScene.update();
    }
    if (this.screenState == 0) {
      BackgroundScene.update();
    }
    GameScreen.particles.update();
    for (int effect = 0; effect < GameScreen.effects.size(); effect++) {
      ((Effect)GameScreen.effects.elementAt(effect)).update();
    }
  }

  /**
   * Flips the shared flag, relabels the toggle command to the next action and saves the choice at
   * once.
   */
  public final void toggleRemember() {
    if (rememberLogin == 0) {
      rememberLogin = 1;
      this.backCommand.label = Strings.forgetText();
    } else {
      rememberLogin = 0;
      this.backCommand.label = Strings.rememberText();
    } 
    GameUtil.saveByte("remember", rememberLogin);
  }

  /**
   * Reuses an open connection; otherwise sendAgentData connects first, so the handshake always
   * precedes the login message.
   */
  public final void startGame() {
    this.screenState = 2;
    this.rightCommand = this.userItem.command;
    this.centerCommand = this.loginCommand;
    this.leftCommand = this.menuCommand;
    if (!NetworkConnection.getInstance().active) {
      sendAgentData();
    } else {
      GameCanvas.sendDialogWating(Strings.loggingInText());
    } 
    // A client type of -1 sends an extra message before the login.
    if (TerrainMidlet.clientType == -1) {
      MessageSender.getInstance().sendEmpty26();
    }
    // Sends the username in lower case, the password as typed and the client version string.
    MessageSender.getInstance().sendThreeStrings1(this.userItem.getText().toLowerCase(), this.passItem
        .getText(), "2.4.2");
  }

}
