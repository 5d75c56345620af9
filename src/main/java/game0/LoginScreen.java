/*
 * Runs the game's login screen, with `screenState` choosing the page. Pages 0 and 1 are setup
 * pages where left and right keys change the graphics mode or the sound volume. Pages 2 and 3 show
 * an animated intro that scrolls a sky scene down onto a panel holding username and password
 * fields, and page 3 also lays a server list over it. The constructor restores saved settings and
 * builds the fields and commands. Each frame, `onTick` advances the intro animation and then the
 * panel bounce, `onUpdateInput` maps keys and taps for the current page, and `onPaint` draws it.
 * `startLogin` connects if needed and sends the credentials, and most state is shared through
 * static fields of `GameCanvas`, `GameScreen` and `ParallaxScene`.
 */
package game0;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoginScreen extends BaseScreen3 {
   /**
    * Shown in the loading dialog while `showProgress` is set; `onTick` raises it by 2 per tick in
    * the form phase and caps it at `progressMax`.
    */
   public static int progressPercent = 0;
   public static int progressMax = 15;
   public static boolean dataLoaded = false;
   /**
    * Either 0 or 1, persisted under "remember"; it also picks the row of the `rememberIcon` sprite
    * strip, so 0 draws from y 0 and 1 from y 16.
    */
   public static int rememberFlag;
   /**
    * Percentage from 0 to 100; the sound page changes it in steps of 10.
    */
   public static int soundVolume;
   private static Image rememberIcon;
   private static Image bpaIcon;
   /**
    * Whole text of /agent.txt, read once by the static initializer and sent by `connectServer`; it
    * is empty when reading fails.
    */
   private static String agentData;
   public static LoginScreen instance;
   private static Image itemIcon;
   private static Image cursorIcon;
   private static Image arrowIcon;
   public static boolean showProgress;
   public MessageBox userField;
   public MessageBox passField;
   /**
    * Form focus: 0 is the username, 1 the password and 2 the remember toggle; up and down keys
    * wrap it within 0..2.
    */
   int focusIndex;
   /**
    * Half of the width left beside a field plus 29; `layoutFields` uses it to park both fields off
    * the screen edges.
    */
   private int fieldGap;
   private int fieldWidth;
   /**
    * Position of `cursorIcon` during the intro; `scrollX` moves right every tick and drives when
    * the pillars and the drop start.
    */
   private int scrollX;
   private int scrollY;
   /**
    * Position of `itemIcon`, which the intro drops from far above until `listY` reaches
    * `listLimitY`, its resting height.
    */
   private int listY;
   private int listX;
   private int listLimitY;
   /**
    * End point of the two lines drawn from `cursorIcon`; it tracks the item icon (one pixel left,
    * 40 pixels above).
    */
   private int cursorX;
   private int cursorY;
   // 0 = graphics quality, 1 = sound volume, 2 = login form, 3 = server list
   public byte screenState;
   /**
    * True while the intro animation runs; cleared when the item icon lands on the panel.
    */
   public boolean menuOpen;
   /**
    * Set by key 13 during the intro; it makes `scrollStep` 15, which speeds up every intro motion
    * and suppresses the particle bursts.
    */
   public boolean enterPressed;
   /**
    * Set on landing; it enables form input and the bounce of the item icon.
    */
   private boolean slideIn;
   String textBuffer = "";
   private int panelX;
   private int panelY;
   /**
    * Vertical camera offset for pages 2 and 3. It starts at -1500 and rises to 0, and `onPaint`
    * translates by its negation, so content placed near y -1500 is on screen first.
    */
   private int scrollOffset = -1500;
   Command loginCommand;
   Command menuCommand;
   private Command rememberCommand;
   int serverIndex;
   /**
    * Grows each tick once the left pillar has passed, so the drop of `listY` and the camera
    * accelerate.
    */
   private int slideVelocity;
   /**
    * Bounce state: gravity adds 3 per tick, and each floor hit reverses to `-slideDecay`, which
    * then shrinks by 4.
    */
   private int slideSpeed = 0;
   private int slideDecay = 17;
   /**
    * Sway of the item icon: `cloudPhase` cycles 0..29, and `cloudSpeed` falls on even ticks for
    * phases 0..15 and rises for the rest, giving a left-right swing.
    */
   private int cloudSpeed;
   private int cloudPhase;
   /**
    * Set once the matching pillar sprite reaches the cursor; after that the sprite is no longer
    * drawn and spawns no trail particles.
    */
   private boolean leftDone;
   private boolean rightDone;
   /**
    * After landing, `fadeTimer` counts 20 ticks; then a trail and particle bursts fire and
    * `fadeIn` ends.
    */
   private boolean fadeIn;
   /**
    * Two `arrowIcon` sprites starting just past the right edge and moving left; index 0 passes the
    * cursor, index 1 passes 80 pixels to its right.
    */
   private int[] pillarX;
   private int[] pillarY;
   /**
    * Extra speed added to intro motions: 15 while `enterPressed`, else 0.
    */
   private int scrollStep;
   private int fadeTimer;
   /**
    * Horizontal positions of the first parallax row; `hillY` and `cloudY` are also horizontal
    * positions, of the second row and of the clouds.
    */
   private int[] hillX;
   private int[] hillY;
   private int[] cloudY;
   /**
    * Controls the three spark images near the panel; they are hidden after the post-landing burst.
    */
   private boolean showHints;
   /**
    * Four bird sprites. `birdSpeedY` stays zero, so their vertical motion comes only from the rise
    * applied while the item drops.
    */
   private int[] birdX;
   private int[] birdY = new int[]{40, 70, 90, 160};
   private int[] birdSpeedX = new int[]{-5, -3, -4, -3};
   private int[] birdSpeedY = new int[4];

   /**
    * Restores saved sound, graphics and login values, sizes the fields and builds the commands;
    * with "cfgDone" saved, it jumps straight to the login page.
    */
   public LoginScreen() {
      this.pillarX = new int[]{GameCanvas.wdith + 15, GameCanvas.wdith + 15};
      this.pillarY = new int[2];
      this.hillX = new int[]{-50, 0, 30, GameCanvas.wdith / 2, GameCanvas.wdith - 10, GameCanvas.wdith + 20, 100};
      this.hillY = new int[]{GameCanvas.wdith / 2 - 20, 50, GameCanvas.wdith / 2 + 40, 100, GameCanvas.wdith - 40, GameCanvas.wdith - 10, 100};
      this.cloudY = new int[]{GameCanvas.wdith - 80, GameCanvas.wdith / 2, GameCanvas.wdith / 2 - 50, 30};
      this.showHints = true;
      this.birdX = new int[]{GameCanvas.wdith, GameCanvas.wdith + 100, GameCanvas.wdith - 10, GameCanvas.wdith + 50};
      // A stored value of zero or below becomes 50, and the following `setVolume` call then
      // applies 50.
      soundVolume = GameUtil.loadByte("sound");
      if(soundVolume <= 0) {
         soundVolume = 50;
         SoundManager.setVolume(0);
      }

      SoundManager.setVolume(soundVolume);
      this.screenState = 0;
      this.menuOpen = true;
      itemIcon = GameScreen.itemIcon;
      if(GameScreen.particleSystem == null) {
         GameScreen.particleSystem = new ParticleEmitter();
      }

      GameScreen.particleSystem.spawn(-100, -100, (byte)19);
      GameScreen.effects = new Vector();
      new Effect(-100, -100, (byte)0);
      // A stored -1 is treated as no saved choice, and mode 0 is used.
      GameScreen.gameMode = (byte)GameUtil.loadByte("graphic");
      if(GameScreen.gameMode == -1) {
         GameScreen.gameMode = 0;
      }

      // RGB drawing is on only when the stored byte is exactly 0.
      Explosion.drawRgbEnabled = GameUtil.loadByte("drawRGB") == 0;
      // Panel top sits 125 pixels above the bottom, less `bottomInset` on screens 200 or wider;
      // for example, height 320, inset 20 and width 240 give 175.
      this.panelY = (GameCanvas.wdith < 200?GameCanvas.hieght:GameCanvas.hieght - BaseScreen3.bottomInset) - 125;
      this.scrollX = -100;
      // All intro positions are relative to the initial -1500 offset: the cursor at -1440, the
      // item at -1320 and the first pillar at -1359.
      this.scrollY = this.scrollOffset + 60;
      this.listX = -100;
      this.listY = this.scrollOffset + 180;
      this.pillarY[0] = this.scrollOffset + 141;
      this.pillarY[1] = -1450;
      BulletManager.levelLimit = GameCanvas.hieght;
      // The field width is the screen width less 30, clamped to 70..99 and forced to 70 on narrow
      // screens; width 240 gives 210, clamped to 99.
      this.fieldWidth = GameCanvas.wdith - 30;
      if(this.fieldWidth < 70) {
         this.fieldWidth = 70;
      }

      if(this.fieldWidth > 99) {
         this.fieldWidth = 99;
      }

      if(GameCanvas.wdith < 200) {
         this.fieldWidth = 70;
      }

      // Subtraction binds before the shift, so with width 240 and field 99 this is (141 >> 1) + 29
      // = 99.
      this.fieldGap = (GameCanvas.wdith - this.fieldWidth >> 1) + 29;
      this.userField = new MessageBox();
      this.userField.y = GameCanvas.halfHeight - BaseScreen3.lineHeight - 9;
      this.userField.width = this.fieldWidth;
      this.userField.height = BaseScreen3.lineHeight + 2;
      this.userField.focusable = true;
      this.userField.active = true;
      this.userField.setMaxLength(3);
      this.passField = new MessageBox();
      this.passField.y = GameCanvas.halfHeight - 4;
      this.passField.width = this.fieldWidth;
      this.passField.height = BaseScreen3.lineHeight + 2;
      this.passField.focusable = false;
      this.passField.active = true;
      this.passField.setMaxLength(2);
      // Restores the username and password saved under "caroun" and "caropass".
      this.userField.setText(GameUtil.loadString("caroun"));
      this.passField.setText(GameUtil.loadString("caropass"));
      rememberFlag = GameUtil.loadByte("remember");
      if(rememberFlag == -1) {
         rememberFlag = 0;
      }

      this.layoutFields();
      // On narrow screens the item rests 40 pixels above the username field; otherwise it rests 40
      // above the panel.
      this.listLimitY = (GameCanvas.wdith < 200?this.userField.y:this.panelY) - 40;
      this.focusIndex = 0;
      this.loginCommand = new Command(Strings.loginLabel(), new ValidateNameAction(this));
      this.menuCommand = new Command("Menu", new LoginMenuAction(this));
      this.rememberCommand = new Command(Strings.rememberLabel(), new SceneRefreshTask(this));
      if(rememberFlag == 1) {
         this.rememberCommand.label = Strings.rememberedLabel();
      }

      this.rightCommand = new Command(Strings.okLabel(), new ResetMenuCommand(this));
      // Once setup has been completed, this skips both setup pages. It reloads the volume,
      // restarts music if the volume is above zero and offers only a centre Connect command;
      // `menuOpen` stays true, so the intro still plays.
      if(GameUtil.loadByte("cfgDone") == 1) {
         int tmp = GameUtil.loadByte("sound");
         if(tmp >= 0) {
            soundVolume = tmp;
         }

         if(GameScreen.gameMode != 2 && GameScreen.levelData != null) {
            GameScreen.levelData.updateHud();
         }

         if(soundVolume > 0) {
            TerrainMidlet.stopMusic();
            TerrainMidlet.updateVolume(soundVolume);
            TerrainMidlet.startMusic();
         }

         SoundManager.setVolume(soundVolume);
         this.screenState = 2;
         this.menuOpen = true;
         this.rightCommand = this.leftCommand = null;
         this.centerCommand = new Command(Strings.connectLabel(), new ConnectAction(this));
         BaseScreen3.clearKeys();
      }

   }

   static {
      // Reads the file into a buffer sized by `available()`; any exception during this leaves
      // `agentData` empty.
      InputStream is = ResourceLoader.open("/agent.txt");

      try {
         byte[] data = new byte[is.available()];
         is.read(data);
         is.close();
         agentData = new String(data, "UTF-8");
      } catch (Exception e) {
         agentData = "";
      }

      // If either image fails to load, the exception is swallowed and the icon stays null.
      try {
         rememberIcon = Image.createImage("/map/remember.png");
         bpaIcon = Image.createImage("/bpa.png");
      } catch (Exception e) {
         ;
      }

      cursorIcon = Backdrop.cursorImage;
      arrowIcon = Bullet.rocketImage;
   }

   /**
    * Maps `focusIndex` to which field accepts input and to the centre and right commands; index 2
    * makes neither field focusable and puts the remember toggle on the right key. Other values
    * change nothing.
    */
   private void updateFocus() {
      if(this.focusIndex == 0) {
         this.userField.focusable = true;
         this.passField.focusable = false;
         this.centerCommand = this.userField.command;
         this.rightCommand = this.loginCommand;
      }

      if(this.focusIndex == 1) {
         this.userField.focusable = false;
         this.passField.focusable = true;
         this.centerCommand = this.passField.command;
         this.rightCommand = this.loginCommand;
      }

      if(this.focusIndex == 2) {
         this.userField.focusable = false;
         this.passField.focusable = false;
         this.centerCommand = null;
         this.rightCommand = this.rememberCommand;
      }

   }

   /**
    * Parks the fields off the left and right edges; `onPaint` overwrites both x values each frame
    * from `panelX`.
    */
   private void layoutFields() {
      this.userField.x = -this.fieldGap;
      this.passField.x = GameCanvas.wdith + this.fieldGap;
   }

   /**
    * Opens the connection, then sends the login-state byte, the agent text and the platform info
    * in that order, and finally shows a waiting dialog.
    */
   public static void connectServer() {
      NetworkClient.getInstance().connect(TerrainMidlet.serverHost, TerrainMidlet.serverPort);
      PacketSender.getInstance().sendByteFlag(TerrainMidlet.loginState);
      new StringBuffer("[gi] DATA= ").append(agentData);
      PacketSender.getInstance().sendStringOnly(agentData);
      PacketSender.getInstance().sendPlatformInfo();
      GameCanvas.sendDialogWating(Strings.connectingText());
   }

   @Override
   public final void onEnter() {
      TerrainMidlet.onResume();
      this.layoutFields();
      super.onEnter();
   }

   @Override
   public final void onKey(int keyCode) {
      // Keys go to the username only at focus 0; every other focus, including 2, routes them to
      // the password field.
      if(GameCanvas.inputSystem == null) {
         if(this.focusIndex == 0) {
            this.userField.onKey(keyCode);
         } else {
            this.passField.onKey(keyCode);
         }
      }

   }

   @Override
   public final void onUpdateInput() {
      if(this.screenState == 0) {
         // Keys 4 and 6 step the graphics mode down and up, wrapping within 0..2; clearing keys
         // makes one press equal one step.
         if(GameCanvas.inputKey[4]) {
            GameScreen.gameMode = (byte)(GameScreen.gameMode + 1);
            if(GameScreen.gameMode > 2) {
               GameScreen.gameMode = 0;
            }

            BaseScreen3.clearKeys();
         }

         if(GameCanvas.inputKey[6]) {
            GameScreen.gameMode = (byte)(GameScreen.gameMode - 1);
            if(GameScreen.gameMode < 0) {
               GameScreen.gameMode = 2;
            }

            BaseScreen3.clearKeys();
         }

         // Taps on the 50x50 areas left or right of centre set keys 4 or 6; those keys are read on
         // the next input pass, because the key checks above have already run.
         if(GameCanvas.onClick) {
            if(GameCanvas.checkClick(GameCanvas.hw - 50, GameCanvas.halfHeight - 25, 50, 50)) {
               GameCanvas.inputKey[4] = true;
            }

            if(GameCanvas.checkClick(GameCanvas.hw, GameCanvas.halfHeight - 25, 50, 50)) {
               GameCanvas.inputKey[6] = true;
            }
         }
      } else if(this.screenState == 1) {
         // Key 4 lowers and key 6 raises the volume by 10, guarded by the 0 and 100 bounds.
         if(GameCanvas.inputKey[4]) {
            if(soundVolume > 0) {
               soundVolume -= 10;
            }

            BaseScreen3.clearKeys();
         }

         if(GameCanvas.inputKey[6]) {
            if(soundVolume < 100) {
               soundVolume += 10;
            }

            BaseScreen3.clearKeys();
         }
      } else if(this.screenState == 2) {
         // Form navigation and taps are ignored until the item icon has landed.
         if(this.slideIn) {
            if(GameCanvas.inputKey[2]) {
               --this.focusIndex;
               if(this.focusIndex < 0) {
                  this.focusIndex = 2;
               }

               this.updateFocus();
               BaseScreen3.clearKeys();
            }

            if(GameCanvas.inputKey[8]) {
               ++this.focusIndex;
               if(this.focusIndex > 2) {
                  this.focusIndex = 0;
               }

               BaseScreen3.clearKeys();
               this.updateFocus();
            }

            if(GameCanvas.onClick) {
               // The remember checkbox hit area follows the panel and shifts with the current
               // `cloudSpeed` sway.
               if(GameCanvas.checkClick(this.panelX + 140 - this.cloudSpeed, this.passField.y + 28, 30, 30)) {
                  this.toggleRemember();
               }

               // The first tap on a field only focuses it; a tap on the field that already has
               // focus calls its `onTouch`.
               if(GameCanvas.checkClick(this.userField.x, this.userField.y, this.userField.width, this.userField.height)) {
                  if(this.focusIndex != 0) {
                     this.focusIndex = 0;
                  } else {
                     this.userField.onTouch();
                  }

                  this.updateFocus();
               }

               if(GameCanvas.checkClick(this.passField.x, this.passField.y, this.passField.width, this.passField.height)) {
                  if(this.focusIndex != 1) {
                     this.focusIndex = 1;
                  } else {
                     this.passField.onTouch();
                  }

                  this.updateFocus();
               }
            }
         }

         if(this.menuOpen) {
            // Key 13 during the intro fast-forwards it.
            if(GameCanvas.inputKey[13]) {
               this.enterPressed = true;
               BaseScreen3.clearKeys();
            }
         } else if(this.enterPressed) {
            return;
         }
      } else if(this.screenState == 3 && Mover.names != null) {
         if(GameCanvas.inputKey[8]) {
            BaseScreen3.clearKeys();
            ++this.serverIndex;
            if(this.serverIndex > Mover.names.length - 1) {
               this.serverIndex = 0;
            }
         } else if(GameCanvas.inputKey[2]) {
            BaseScreen3.clearKeys();
            --this.serverIndex;
            if(this.serverIndex < 0) {
               this.serverIndex = Mover.names.length - 1;
            }
         }

         // A tap counts only when the finger moved under 10 pixels vertically. Rows are 20 pixels
         // apart from mid-screen, so with height 320 a tap at y 205 gives (205-160)/20 = 2, and
         // truncation maps -19..-1 to row 0.
         if(GameCanvas.onClick && Math.abs(GameCanvas.touchStartY - GameCanvas.yTouch) < 10) {
            int clickTarget = (GameCanvas.yTouch - GameCanvas.hieght / 2) / 20;
            // Tapping the already selected row runs the right command; the index is then clamped
            // to the list bounds.
            if(clickTarget == this.serverIndex && this.rightCommand != null) {
               this.rightCommand.action.run();
            }

            this.serverIndex = clickTarget;
            if(this.serverIndex < 0) {
               this.serverIndex = 0;
            }

            if(this.serverIndex > Mover.names.length - 1) {
               this.serverIndex = Mover.names.length - 1;
            }
         }
      }

      super.onUpdateInput();
   }

   @Override
   public final void onPaint(Graphics g) {
      // Centres a 184-pixel panel, or a 152-pixel one when the screen is 184 or narrower; width
      // 240 gives 120 - 92 = 28.
      this.panelX = GameCanvas.wdith / 2 - (184 >= GameCanvas.wdith?152:184) / 2;
      this.userField.x = this.panelX + 70;
      this.userField.y = this.panelY + 25;
      this.passField.x = this.panelX + 70;
      this.passField.y = this.panelY + 50;
      // On touch screens the password field sits 35 pixels below the username instead of 25,
      // giving room for taps.
      if(GameCanvas.isTouch) {
         this.passField.y = this.panelY + 60;
      }

      // `tickY` holds the translation to undo at the end; the sound page also uses it for the
      // 200-pixel width test before resetting it.
      int tickY;
      int arrowY;
      if(this.screenState == 0) {
         Backdrop.drawBack(g);
         BaseScreen3.drawBackground(g);
         tickY = GameCanvas.halfHeight - 38;
         TextRenderer.titleFont.drawString(g, Strings.graphicsTitle(), GameCanvas.hw, tickY, 2);
         TextRenderer.titleFont.drawString(g, Labels.graphicModes[GameScreen.gameMode], GameCanvas.hw, GameCanvas.halfHeight - 20, 2);
         arrowY = GameCanvas.halfHeight - 11;
         Image arrowImage = RoomScreen.tileIcons[3];
         int leftX = GameCanvas.hw - 30 + GameCanvas.gameTick % 3;
         int rightX = GameCanvas.hw + 30 - GameCanvas.gameTick % 3;
         // Transforms 4 and 7 are mirrored rotations that make the two 13x11 arrows face opposite
         // ways. The `gameTick % 3` term wiggles each arrow toward the centre.
         g.drawRegion(arrowImage, 0, 0, 13, 11, 4, leftX, arrowY, 3);
         g.drawRegion(RoomScreen.tileIcons[3], 0, 0, 13, 11, 7, rightX, arrowY, 3);
         tickY = 0;
      } else {
         if(this.screenState == 1) {
            tickY = 200;
            Backdrop.drawBack(g);
            BaseScreen3.drawBackground(g);
            TextRenderer.titleFont.drawString(g, Strings.soundTitle(), GameCanvas.hw, GameCanvas.halfHeight - 38, 2);
            TextRenderer.titleFont.drawString(g, soundVolume + "%", GameCanvas.hw, GameCanvas.halfHeight - 20, 2);
            arrowY = GameCanvas.halfHeight - 11;
            Image arrowImage = GameScreen.levelIcons[3];
            int leftX = GameCanvas.hw - 30 + GameCanvas.gameTick % 3;
            int rightX = GameCanvas.hw + 30 - GameCanvas.gameTick % 3;
            g.drawRegion(arrowImage, 0, 0, 13, 11, 4, leftX, arrowY, 3);
            g.drawRegion(GameScreen.levelIcons[3], 0, 0, 13, 11, 7, rightX, arrowY, 3);
            // The `bpaIcon` is drawn only on screens wider than 200 pixels.
            if(GameCanvas.wdith > tickY) {
               g.drawImage(bpaIcon, GameCanvas.hw, 10, 3);
            }

            tickY = 0;
         } else if(this.screenState == 2 || this.screenState == 3) {
            // Shifts drawing down by `-scrollOffset` so the intro scene is visible, and remembers
            // the offset so the same translation is undone at the end.
            tickY = this.scrollOffset;
            g.translate(0, -this.scrollOffset);
            int i;
            int rowY;
            if(this.menuOpen) {
               g.setColor(6606845);
               // Fills the visible band, which starts at `scrollOffset` in scene coordinates.
               g.fillRect(0, this.scrollOffset, GameCanvas.wdith, GameCanvas.hieght);
               g.setColor(7612928);

               for(i = 0; i < 4; ++i) {
                  g.drawImage(ParallaxScene.images[i % 2], this.birdX[i], this.birdY[i] - 1500, 0);
               }

               // Hill rows sit every 120 pixels from -1200 and are drawn only within the visible
               // band plus 50 pixels above. Drawing a row also moves it right, so only visible
               // rows advance, once per frame.
               for(i = 0; i < 7; ++i) {
                  rowY = i * 120 - 1200;
                  if(rowY >= this.scrollOffset - 50 && rowY <= this.scrollOffset + GameCanvas.hieght) {
                     g.drawImage(ParallaxScene.images[0], this.hillX[i], rowY, 0);
                     this.hillX[i] += this.scrollStep + 1;
                  }
               }

               // The second row sits every 200 pixels from -1100; each row adds `4*i - 90` to its
               // x and moves only on even ticks.
               for(i = 0; i < 7; ++i) {
                  rowY = i * 200 - 1100;
                  if(rowY >= this.scrollOffset - 50 && rowY <= this.scrollOffset + GameCanvas.hieght) {
                     g.drawImage(ParallaxScene.images[1], this.hillY[i] + (i << 2) - 90, rowY, 0);
                     if(GameCanvas.gameTick % 2 == 0) {
                        this.hillY[i] += this.scrollStep + 1;
                     }
                  }
               }

               for(i = 0; i < 4; ++i) {
                  rowY = i * 300 - 700;
                  if(rowY >= this.scrollOffset - 50 && rowY <= this.scrollOffset + GameCanvas.hieght) {
                     g.drawImage(Backdrop.cloudImage, this.cloudY[i] - 50, rowY, 0);
                  }
               }

               // Two lines join either side of the bottom of `cursorIcon` to (`cursorX`,
               // `cursorY`), which follows the item icon.
               g.drawLine(this.scrollX - 5, this.scrollY + 48, this.cursorX, this.cursorY);
               g.drawLine(this.scrollX + 5, this.scrollY + 48, this.cursorX, this.cursorY);
               g.drawImage(cursorIcon, this.scrollX, this.scrollY, 3);
               if(!this.leftDone) {
                  g.drawImage(Backdrop.topImage, this.listX, this.listY - 39, 17);
                  g.drawRegion(arrowIcon, 0, 0, 15, 15, 2, this.pillarX[0], this.pillarY[0], 0);
               }

               if(!this.rightDone) {
                  g.drawRegion(arrowIcon, 0, 0, 15, 15, 2, this.pillarX[1], this.pillarY[1], 0);
               }
            }

            Backdrop.drawBack(g);
            ParallaxScene.draw(g);
            Backdrop.drawFront(g);
            TextRenderer.tinyFont.drawString(g, "2.4.2", GameCanvas.wdith - 2, 2, 1);

            int boxStyle;
            // Narrow screens use box style 3; the box is 120 pixels tall on touch screens to fit
            // the lower password field.
            if(GameCanvas.wdith < 200) {
               boxStyle = 3;
            } else {
               boxStyle = 4;
            }

            if(GameCanvas.isTouch) {
               BaseScreen3.drawBox(g, this.panelY, boxStyle, 120, "");
            } else {
               BaseScreen3.drawBox(g, this.panelY, boxStyle, 100, "");
            }

            g.drawImage(itemIcon, this.listX, this.listY, 3);
            g.drawImage(GameScreen.effectIcon, GameCanvas.wdith / 2 + 50, this.userField.y - 50, 3);
            if(this.showHints) {
               g.drawImage(Backdrop.sparkImage, GameCanvas.wdith / 2 + 20, this.userField.y - 95, 0);
               g.drawImage(Backdrop.sparkImage, GameCanvas.wdith / 2 + 25, this.userField.y - 70, 0);
               g.drawImage(Backdrop.sparkImage, GameCanvas.wdith / 2 + 17, this.userField.y - 63, 0);
            }

            // Stacks copies of `columnImage` at 21-pixel steps starting one screen height below
            // `panelY`; the loop runs `rows + 1` times and not at all when `rows` is below -1.
            int screenH = GameCanvas.hieght;
            int rows = (screenH - this.panelY - screenH - BaseScreen3.bottomInset) / 21;

            for(i = 0; i < rows + 1; ++i) {
               g.drawImage(Backdrop.columnImage, this.userField.x + 65, this.panelY + GameCanvas.hieght + i * 21, 0);
            }

            GameScreen.particleSystem.draw(g);

            for(i = 0; i < GameScreen.effects.size(); ++i) {
               ((Effect)GameScreen.effects.elementAt(i)).draw(g);
            }

            TextRenderer.titleFont.drawString(g, Strings.usernameLabel() + ":", this.userField.x - 59, this.userField.y + 4, 0);
            this.userField.draw(g);
            // Restores a full-screen clip before the password label and the fields that follow.
            g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
            TextRenderer.titleFont.drawString(g, Strings.passwordLabel() + ":", this.passField.x - 59, this.passField.y + 4, 0);

            int textShift;
            // On narrow screens the remember label and box move 30 pixels left, and without touch
            // they move 10 pixels up.
            if(GameCanvas.wdith < 200) {
               textShift = 30;
            } else {
               textShift = 0;
            }

            int touchShift;
            if(GameCanvas.isTouch) {
               touchShift = 0;
            } else {
               touchShift = 10;
            }

            TextRenderer.titleFont.drawString(g, Strings.rememberLabel(), this.panelX + 120 - textShift, this.passField.y + 35 - touchShift, 0);
            g.drawRegion(rememberIcon, 0, rememberFlag * 16, 18, 16, 0, this.panelX + 120 - textShift + 30, this.passField.y + 35 - touchShift, 0);
            this.passField.draw(g);
            // Rebuilds and shows the loading dialog every frame, so the percent follows
            // `progressPercent`.
            if(showProgress) {
               DialogScreen panel = GameCanvas.dialogScreen;
               StringBuilder text = new StringBuilder();
               text.append(Strings.loadingText());
               text.append(" ");
               text.append(progressPercent);
               text.append("%");
               panel.show(text.toString(), null, null, null);
            }

            if(this.screenState == 3) {
               g.translate(0, 0);
               // The list band is one line tall per server name, and the highlight sits at
               // `serverIndex * 20`, matching the 20-pixel rows used for taps.
               g.setColor(56064);
               if(Mover.names == null) {
                  g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith, BaseScreen3.lineHeight);
               } else {
                  g.fillRect(0, GameCanvas.hieght / 2 - 3, GameCanvas.wdith, Mover.names.length * BaseScreen3.lineHeight);
               }

               g.setColor(16767817);
               g.fillRect(0, GameCanvas.hieght / 2 + this.serverIndex * 20 - 3, GameCanvas.wdith, BaseScreen3.lineHeight);
               if(Mover.names != null) {
                  // The title is centred above the list; for example, 3 names at height 320 give
                  // 160 - 30 - 10 = 120.
                  TextRenderer.titleFont.drawString(g, "Ch\u1ecdn m\u00e1y ch\u1ee7", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - Mover.names.length * 20 / 2 - 10, 3);

                  for(i = 0; i < Mover.names.length; ++i) {
                     TextRenderer.itemFont.drawString(g, Mover.names[i], GameCanvas.wdith / 2, i * 20 + GameCanvas.hieght / 2, 3);
                  }
               } else {
                  TextRenderer.titleFont.drawString(g, "Ch\u1ecdn m\u00e1y ch\u1ee7", GameCanvas.wdith / 2, GameCanvas.hieght / 2 - 20, 3);
                  TextRenderer.itemFont.drawString(g, "<Ch\u01b0a c\u00f3 th\u00f4ng tin>", GameCanvas.wdith / 2, GameCanvas.hieght / 2, 3);
               }
            }
         } else {
            tickY = 0;
         }
      }

      // restore the vertical translation applied for the intro scroll
      if(tickY != 0) {
         g.translate(0, tickY);
      }

      super.onPaint(g);
   }

   @Override
   public final void onTick() {
      // Keeps the camera from moving past its final position.
      if(this.scrollOffset > 0) {
         this.scrollOffset = 0;
      }

      if(this.enterPressed) {
         this.scrollStep = 15;
      } else {
         this.scrollStep = 0;
      }

      int i;
      // Setup pages only animate the scene movers; pages 2 and 3 run the intro while `menuOpen` is
      // set, otherwise the form phase.
      if(this.screenState != 0) {
         if(this.screenState == 1) {
            ParallaxScene.updateMovers();
         } else if(this.screenState == 2 || this.screenState == 3) {
            int step;
            if(this.menuOpen) {
               for(i = 0; i < 4; ++i) {
                  // Even-indexed birds move at twice their base speed, so bird 0 moves -10 pixels
                  // per tick, and each bird re-enters at width + 50 once fully off the left edge.
                  this.birdX[i] += this.birdSpeedX[i] * (2 - i % 2) - this.scrollStep;
                  this.birdY[i] += this.birdSpeedY[i] * (2 - i % 2);
                  if(this.birdX[i] + ParallaxScene.images[i % 2].getWidth() < 0) {
                     this.birdX[i] = GameCanvas.wdith + 50;
                  }
               }

               // The cursor moves right 2 pixels per tick, or 17 when fast-forwarding.
               this.scrollX += this.scrollStep + 2;
               // Once the cursor passes mid-screen less 10, pillar 0 moves left 10 pixels per tick
               // and leaves a particle trail until it is done.
               if(this.scrollX >= GameCanvas.wdith / 2 - 10) {
                  step = this.scrollStep + 10;
                  this.pillarX[0] -= step;
                  if(!this.leftDone) {
                     GameScreen.particleSystem.spawn(this.pillarX[0] + 20, this.pillarY[0] + 5, (byte)19);
                  }
               }

               // Pillar 1 starts once the cursor passes a third of the width and stops after
               // reaching x -15; it spawns trail particles only at normal speed.
               if(this.pillarX[1] > -15 && this.scrollX > GameCanvas.wdith / 3) {
                  step = this.scrollStep + 12;
                  this.pillarX[1] -= step;
                  if(!this.rightDone && this.scrollStep == 0) {
                     GameScreen.particleSystem.spawn(this.pillarX[1] + 20, this.pillarY[1] + 5, (byte)19);
                  }
               }

               int speedX;
               int speedY;
               if(!this.leftDone) {
                  // Until pillar 0 passes, the item and cursor ride on `scrollX` plus the sway
                  // offset, with the cursor 40 pixels above the item.
                  this.listX = this.cursorX = this.scrollX + this.cloudSpeed;
                  --this.cursorX;
                  this.cursorY = this.listY - 40;
                  ++this.cloudPhase;
                  if(this.cloudPhase == 30) {
                     this.cloudPhase = 0;
                  }

                  if(GameCanvas.gameTick % 2 == 0) {
                     if(this.cloudPhase <= 15) {
                        --this.cloudSpeed;
                     } else {
                        ++this.cloudSpeed;
                     }
                  }
               }

               // Pillar 1 reaching 80 pixels right of the cursor triggers one effect, plus six
               // particles with x speeds from `randomInt(1..6)` and y from -8 to -5 unless
               // fast-forwarding.
               if(this.pillarX[1] <= GameCanvas.wdith && this.scrollX >= 0 && this.pillarX[1] <= this.scrollX + 80 && !this.rightDone) {
                  this.rightDone = true;
                  new Effect(this.scrollX + 80, this.scrollY, (byte)0);
                  if(this.scrollStep == 0) {
                     step = 0;

                     while(step < 6) {
                        ++step;
                        speedX = GameUtil.randomInt(step);
                        speedY = GameUtil.randomRange(-8, -5);
                        GameScreen.particleSystem.emit(this.scrollX + 80, this.scrollY, speedX, speedY, (byte)3);
                     }
                  }
               }

               // Pillar 0 keeps moving left while the cursor moves right, so once true this
               // condition stays true. It runs the drop below every tick, and only its first pass
               // fires the burst.
               if(this.pillarX[0] <= GameCanvas.wdith && this.scrollX >= 0 && this.pillarX[0] <= this.scrollX - 12) {
                  if(!this.leftDone) {
                     this.leftDone = true;
                     new Effect(this.cursorX, this.cursorY, (byte)0);
                     if(this.scrollStep == 0) {
                        step = 0;

                        while(step < 6) {
                           ++step;
                           speedX = GameUtil.randomInt(step);
                           speedY = GameUtil.randomRange(-8, -5);
                           GameScreen.particleSystem.emit(this.cursorX, this.cursorY, speedX, speedY, (byte)3);
                        }
                     }
                  }

                  if(this.leftDone) {
                     // After release, the item slides left to rest at width/2 - 10.
                     this.listX -= this.scrollStep / 3 + 2;
                  }

                  if(this.listX <= GameCanvas.wdith / 2 - 10) {
                     this.listX = GameCanvas.wdith / 2 - 10;
                  }

                  this.slideVelocity += this.scrollStep + 1;
                  // The drop speeds up: at normal speed `slideVelocity` goes 1, 2, 3 and so on,
                  // and the item moves 0, 1, 1, 2, 2 pixels while the birds rise 2 per tick.
                  this.listY += this.slideVelocity / 2 + this.scrollStep;

                  for(i = 0; i < this.birdY.length; ++i) {
                     this.birdY[i] -= this.scrollStep + 2;
                  }

                  // The camera waits until all effects have finished, unless fast-forwarding.
                  if(GameScreen.effects.size() == 0 || this.scrollStep != 0) {
                     this.scrollOffset += this.slideVelocity / 2 + 2 + this.scrollStep;
                  }

                  if(this.scrollOffset > 0) {
                     this.scrollOffset = 0;
                  }

                  this.cursorX = this.scrollX + this.cloudSpeed - 1;
                  // landed on the panel: stop the intro and enable the login form
                  if(this.listY > this.listLimitY + 10) {
                     // Placing the item 10 below its rest height lets the first bounce tick clamp
                     // it and set the upward speed to -17.
                     this.listY = this.listLimitY + 10;
                     this.enterPressed = false;
                     this.slideIn = true;
                     this.menuOpen = false;
                     this.fadeIn = true;
                     this.scrollOffset = 0;
                     this.centerCommand = this.userField.command;
                     this.leftCommand = this.menuCommand;
                     this.rightCommand = this.loginCommand;
                  }
               }
            } else {
               if(this.fadeIn) {
                  ++this.fadeTimer;
                  if(this.fadeTimer == 20) {
                     this.fadeTimer = 0;
                     this.fadeIn = false;
                     // Twenty ticks after landing, a trail runs from the top-right corner to the
                     // panel icon, followed by six rightward and six leftward particles.
                     GameScreen.particleSystem.emitTrail(GameCanvas.wdith, 0, GameCanvas.wdith / 2 + 45, this.userField.y - 50, 0);
                     if(!this.enterPressed) {
                        new Effect(GameCanvas.wdith / 2 + 40, this.userField.y - 80, (byte)0);
                        new Effect(GameCanvas.wdith / 2 + 40, this.userField.y - 50, (byte)0);
                        new Effect(GameCanvas.wdith / 2 + 40, this.userField.y - 20, (byte)0);
                     }

                     step = 0;

                     while(step < 6) {
                        ++step;
                        GameScreen.particleSystem.emit(GameCanvas.wdith / 2 + 40, this.userField.y - 50, GameUtil.randomInt(step), GameUtil.randomRange(-8, -5), (byte)3);
                     }

                     step = 0;

                     while(step < 6) {
                        ++step;
                        GameScreen.particleSystem.emit(GameCanvas.wdith / 2 + 40, this.userField.y - 50, -GameUtil.randomInt(step), GameUtil.randomRange(-8, -5), (byte)2);
                     }

                     this.showHints = false;
                  }
               }

               // bounce the panel icon until it settles
               if(this.slideIn) {
                  this.slideSpeed += 3;
                  this.listY += this.slideSpeed;
                  if(this.listY > this.listLimitY) {
                     this.listY = this.listLimitY;
                     // Successive bounces start at -17, -13, -9, -5 and -1. Once `slideDecay` is
                     // negative the rebound points downward and is clamped every tick, so the icon
                     // rests at `listLimitY`.
                     this.slideSpeed = -(this.slideDecay);
                     this.slideDecay -= 4;
                  }
               }

               ParallaxScene.updateMovers();
               ParallaxScene.updateClouds();
               this.userField.tick();
               this.passField.tick();
               // The progress counter advances only in the form phase.
               if(showProgress) {
                  progressPercent += 2;
                  if(progressPercent > progressMax) {
                     progressPercent = progressMax;
                  }
               }
            }
         }
      } else {
         ParallaxScene.updateMovers();
      }

      // Particles and effects update on every page, including both setup pages.
      GameScreen.particleSystem.update();

      for(i = 0; i < GameScreen.effects.size(); ++i) {
         ((Effect)GameScreen.effects.elementAt(i)).update();
      }

   }

   /**
    * Flips the flag, relabels the command and saves the new value at once.
    */
   public final void toggleRemember() {
      if(rememberFlag == 0) {
         rememberFlag = 1;
         this.rememberCommand.label = Strings.rememberedLabel();
      } else {
         rememberFlag = 0;
         this.rememberCommand.label = Strings.rememberLabel();
      }

      GameUtil.saveByte("remember", rememberFlag);
   }

   /**
    * Shows the login form commands, connects if needed (which already shows a dialog) or shows a
    * wait dialog, then sends the lowercased username, the password as typed and the version
    * string.
    */
   public final void startLogin() {
      this.screenState = 2;
      this.centerCommand = this.userField.command;
      this.rightCommand = this.loginCommand;
      this.leftCommand = this.menuCommand;
      if(!NetworkClient.getInstance().connected) {
         connectServer();
      } else {
         GameCanvas.sendDialogWating(Strings.loginWaitText());
      }

      // A login state of -1 adds an empty packet before the credentials.
      if(TerrainMidlet.loginState == -1) {
         PacketSender.getInstance().sendEmptyNoClose();
      }

      PacketSender.getInstance().sendThreeStrings(this.userField.getText().toLowerCase(), this.passField.getText(), "2.4.2");
   }
    public boolean globalState;
    /**
     * Copies the array reference held by `Director.menuLabels` when this class initializes; a
     * later reassignment of that field is not seen here.
     */
    public static String[][] menuLabels = Director.menuLabels;
    public boolean confirmed;
    public static boolean useDefaultValues;
    public int state;
    public String label;
    public int server;
    public boolean pendingOpen;
}
