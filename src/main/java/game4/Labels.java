/*
 * Settings screen with six rows, selected by selectedIndex 0 to 5: sound, vibrate, speed and angle
 * speed in settings[0..3], then graphic level and RGB drawing. onShow loads each value from the
 * store. update moves the selection with keys or taps and changes the selected value with left and
 * right. Each change is saved and applied at once. paint draws rows 33 px apart from getListTop,
 * which is the same origin update uses for touch rows.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Labels extends BaseScreen2 {
   public static Labels instance;
   /**
    * Index 0 is the filled tick and index 1 the empty tick, drawn ten per row by drawSettingRow.
    */
   private static Image[] tickImages = new Image[2];
   public static String[] graphicNames;
   private int selectedIndex;
   /**
    * Tick counts from 0 to 10, except that settings[3] is never below 1.
    */
   private int[] settings;
   private byte graphic;
   private boolean drawRgb;

   public Labels() {
      this.graphic = GameScreen.gameMode;
      this.drawRgb = Config.useRgb;
      this.settings = new int[4];
      this.centerCommand = new Command("OK", new SettingsOkAction());
   }

   @Override
   public final void onShow() {
      // Sound is stored as a volume in steps of ten and shown as ticks, so a stored 70 gives 7
      // ticks.
      this.settings[0] = GameUtil.loadFirstByte("sound") / 10;
      this.settings[1] = GameUtil.loadFirstByte("vibrate");
      this.settings[2] = GameUtil.loadFirstByte("speed");
      // An unset level (-1) shows as 1, the level of the default angle speed.
      this.settings[3] = Math.max(1, GameUtil.loadFirstByte("anglespeed"));
      // A graphic level of -1 is shown and edited as level 1.
      if(this.graphic == -1) {
         this.graphic = 1;
      }

      (new StringBuffer("[dx] curr Graphic level = ")).append(this.graphic);
      boolean useRgb;
      // The stored flag is inverted: 0 means RGB drawing is on, and any other value means off.
      if(GameUtil.loadFirstByte("drawRGB") == 0) {
         useRgb = true;
      } else {
         useRgb = false;
      }

      this.drawRgb = useRgb;
      super.onShow();
   }

   @Override
   public final void update() {
      // Key 8 moves down and key 2 moves up. Both wrap around the six rows, so 5 goes to 0 and 0
      // goes to 5.
      if(GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         ++this.selectedIndex;
         if(this.selectedIndex >= 6) {
            this.selectedIndex = 0;
         }
      } else if(GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
            this.selectedIndex = 5;
         }
      } else if(GameCanvas.inputKey[4] || GameCanvas.inputKey[6]) {
         if(GameCanvas.inputKey[4]) {
            GameCanvas.inputKey[4] = false;
            if(this.selectedIndex == 4) {
               // The graphic level stops at 0. Rows 4 and 5 never reach the settings array, which
               // has only four entries.
               if(this.graphic > 0) {
                  --this.graphic;
               }
            } else if(this.selectedIndex == 5) {
               this.drawRgb = !this.drawRgb;
            } else {
               if(this.selectedIndex >= this.settings.length) {
                  return;
               }

               // the angle speed setting never goes below 1
               int min = this.selectedIndex == 3 ? 1 : 0;
               // The value is clamped to its floor: 0, or 1 for angle speed. For example, angle
               // speed at 1 with left pressed stays at 1.
               if(--this.settings[this.selectedIndex] < min) {
                  this.settings[this.selectedIndex] = min;
               }
            }
         } else {
            GameCanvas.inputKey[6] = false;
            if(this.selectedIndex == 4) {
               // The graphic level is capped at the last index of graphicNames.
               if(this.graphic < graphicNames.length - 1) {
                  ++this.graphic;
               }
            } else if(this.selectedIndex == 5) {
               this.drawRgb = !this.drawRgb;
            } else {
               if(this.selectedIndex >= this.settings.length) {
                  return;
               }

               if(++this.settings[this.selectedIndex] > 10) {
                  this.settings[this.selectedIndex] = 10;
               }
            }
         }

         // Only the edited row is saved and applied. Rows 4 and 5 share the last branch, so
         // editing either one saves both the graphic level and the RGB flag.
         if(this.selectedIndex == 0) {
            TerrainMidlet.updateVolume(this.settings[0] * 10);
            SoundManager.setVolume(this.settings[0] * 10);
            GameUtil.saveByte("sound", this.settings[0] * 10);
         } else if(this.selectedIndex == 1) {
            GameUtil.saveByte("vibrate", this.settings[1]);
         } else if(this.selectedIndex == 2) {
            GameUtil.saveByte("speed", this.settings[2]);
            TerrainMidlet.Speed = this.settings[2];
         } else if(this.selectedIndex == 3) {
            GameUtil.saveByte("anglespeed", this.settings[3]);
            TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.settings[3]);
         } else {
            GameScreen.gameMode = this.graphic;
            GameUtil.saveByte("graphic", this.graphic);
            Config.useRgb = this.drawRgb;
            GameUtil.saveByte("drawRGB", this.drawRgb?0:1);
            // Graphic mode 2 clears the sprite levels. Any other mode reloads the stage.
            if(GameScreen.gameMode != 2) {
               GameScreen.stage.reload();
            } else {
               SpriteRegistry.clearLevels();
            }
         }

         BaseScreen2.notifyChanged();
      }

      // Touch rows are 33 px tall and six rows span 198 px. For example, a tap 64 px below the
      // list top gives touchY 66, which is row 2.
      int touchY = GameCanvas.yTouch - getListTop() + 2;
      if(GameCanvas.onClick && touchY >= 0 && touchY < 198) {
         int row = touchY / 33;
         // The first tap on a row selects it. A later tap on the selected row sets key 4 if it
         // falls in the 100 px left of centre, or key 6 if it falls in the 100 px right of centre.
         // The next update acts on that key.
         if(this.selectedIndex != row) {
            this.selectedIndex = row;
         } else {
            if(GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
               GameCanvas.inputKey[4] = true;
            }

            if(GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) {
               GameCanvas.inputKey[6] = true;
            }
         }
      }

      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Assets.fillBackground(g);
      BackgroundScene.drawBackground(g);

      // Tiles the strip image every 32 px along a band 62 px above the bottom edge.
      for(int x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(BattleMenu.backgroundImage, x, GameCanvas.hieght - 62, 0);
      }

      TextRenderer.large.drawString(g, Strings.settingsTitle(), GameCanvas.wdith >> 1, 5, 2);
      int left = GameCanvas.hw - 50;
      int top = getListTop();
      // The selection markers blink: they are drawn when gameTick % 10 is from 3 to 9, so for 7 of
      // every 10 ticks.
      if(GameCanvas.gameTick % 10 > 2) {
         TextRenderer.normal.drawString(g, "$", GameCanvas.hw - 65, top + 14 + this.selectedIndex * 33, 0);
         TextRenderer.normal.drawString(g, "#", GameCanvas.hw + 53, top + 14 + this.selectedIndex * 33, 0);
      }

      this.drawSettingRow(g, Strings.soundText(), this.settings[0], left, top);
      this.drawSettingRow(g, Strings.vibrateText(), this.settings[1], left, top + 33);
      this.drawSettingRow(g, "T\u1ed1c \u0110\u1ed9 Game", this.settings[2], left, top + 66);
      this.drawSettingRow(g, "T\u1ed1c \u0110\u1ed9 Ch\u1ec9nh G\u00f3c", this.settings[3], left, top + 99);
      TextRenderer.normal.drawString(g, Strings.graphicText() + ":", left, top + 132, 0);
      // The graphic and RGB rows put their value on a second line, centred at hw, 16 and 14 px
      // below the label.
      TextRenderer.normal.drawString(g, graphicNames[this.graphic], GameCanvas.hw, top + 148, 2);
      int rgbY = top + 165;
      TextRenderer renderer = TextRenderer.normal;
      StringBuilder builder;
      (builder = new StringBuilder()).append(Strings.drawRgbText());
      builder.append(":");
      renderer.drawString(g, builder.toString(), left, rgbY, 0);
      TextRenderer valueRenderer = TextRenderer.normal;
      String value;
      if(this.drawRgb) {
         value = Strings.onText();
      } else {
         value = Strings.offText();
      }

      valueRenderer.drawString(g, value, GameCanvas.hw, top + 179, 2);
      super.paint(g);
   }

   /**
    * Draws the label, then one line height lower ten ticks 10 px apart. Ticks below value are
    * filled, so value 3 draws 3 filled ticks and 7 empty ones.
    */
   private void drawSettingRow(Graphics g, String label, int value, int x, int y) {
      TextRenderer.normal.drawString(g, label + ":", x, y, 0);
      int tickY = y + lineHeight;

      for(int i = 0; i < 10; ++i) {
         g.drawImage(tickImages[i >= value?1:0], i * 10 + x, tickY, 0);
      }

   }

   private static int getListTop() {
      // The list starts 94 px above mid-height. update and paint both use this value, so their
      // rows line up.
      return GameCanvas.halfHeight - 94;
   }

   @Override
   public final void tick() {
      // Only the background sprites move; settings change in update.
      BackgroundScene.moveSprites();
   }

   static {
      // If an image fails to load, the exception is dropped and that entry stays null.
      try {
         tickImages[0] = Image.createImage("/tick0.png");
         tickImages[1] = Image.createImage("/tick1.png");
      } catch (Exception e) {
      }

      graphicNames = Strings.graphicLevelNames();
   }
}
