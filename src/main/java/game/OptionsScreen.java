/*
 * A six-row options screen: sound, vibration, game speed, angle speed, graphic level and the
 * drawRgb switch. onShow loads the four numeric levels from byte storage. handleInput moves the
 * selection with up and down and changes the selected row with left and right. Each change is
 * applied at once to the game globals, saved, and followed by invalidate(). Touch taps pick a row,
 * and a second tap on that row acts as left or right. paint lays out the rows 33 px apart from
 * getTopY().
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OptionsScreen extends BaseScreen {
   public static OptionsScreen instance;
   /**
    * Index 0 is the filled tick and index 1 the empty one. A failed load is swallowed, leaving
    * that entry null.
    */
   private static Image[] images;
   /**
    * Its length sets the highest selectable graphic level.
    */
   public static String[] labels;
   /**
    * This is the row 0..5; rows 0-3 index values, row 4 is the graphic level and row 5 is drawRgb.
    */
   private int selectedIndex;
   /**
    * Four levels shown as 0..10 ticks; the angle-speed level (index 3) never goes below 1.
    */
   private int[] values = new int[4];
   private byte graphicLevel;
   private boolean drawRgb;

   static {
      images = new Image[2];

      try {
         images[0] = Image.createImage("/tick0.png");
         images[1] = Image.createImage("/tick1.png");
      } catch (Exception e) {
      }

      labels = Strings.graphicLevelNames();
   }

   public OptionsScreen() {
      this.graphicLevel = GameState.screenMode;
      this.drawRgb = MapPiece.drawRgb;
      this.centerCommand = new MenuItem("OK", new OptionsOkAction());
   }

   /**
    * Draws the label, then one line lower a row of ten ticks 10 px apart. The first filled ticks
    * use the filled image, so filled = 7 gives seven filled ticks and three empty ones.
    */
   private void drawOption(Graphics g, String label, int filled, int x, int y) {
      TextRenderer renderer = TextRenderer.normal;
      StringBuilder text = new StringBuilder();
      renderer.drawString(g, text.append(label).append(":").toString(), x, y, 0);
      y += lineHeight;

      for(int i = 0; i < 10; ++i) {
         Image[] ticks = images;
         boolean empty = i >= filled;
         g.drawImage(ticks[empty ? 1 : 0], x + i * 10, y, 0);
      }

   }

   /**
    * The rows start 94 px above mid-screen and six rows of 33 px span 198 px.
    */
   private static int getTopY() {
      return GameCanvas.halfHeight - 94;
   }

   @Override
   public final void onShow() {
      // Sound is stored as 0..100 and shown in tens, so a stored 75 shows as level 7.
      this.values[0] = GameUtils.loadByte("sound") / 10;
      this.values[1] = GameUtils.loadByte("vibrate");
      this.values[2] = GameUtils.loadByte("speed");
      this.values[3] = Math.max(1, GameUtils.loadByte("anglespeed"));
      // -1 copied from GameState.screenMode is treated as level 1.
      if (this.graphicLevel == -1) {
         this.graphicLevel = 1;
      }

      StringBuffer log = new StringBuffer("[dx] curr Graphic level = ");
      log.append(this.graphicLevel);
      // set when the stored "drawRGB" preference is 0
      this.drawRgb = GameUtils.loadByte("drawRGB") == 0;
      super.onShow();
   }

   @Override
   public final void handleInput() {
      // Each key flag is cleared once read, so a held press moves only one row. Down wraps from 5
      // to 0 and up wraps from 0 to 5.
      if (GameCanvas.inputKey[8]) {
         GameCanvas.inputKey[8] = false;
         ++this.selectedIndex;
         if (this.selectedIndex >= 6) {
            this.selectedIndex = 0;
         }
      } else if (GameCanvas.inputKey[2]) {
         GameCanvas.inputKey[2] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = 5;
         }
      } else if (GameCanvas.inputKey[4]) {
         GameCanvas.inputKey[4] = false;
         // Left steps the graphic level down, stopping at 0.
         if (this.selectedIndex == 4) {
            if (this.graphicLevel > 0) {
               --this.graphicLevel;
            }
         } else if (this.selectedIndex == 5) {
            this.drawRgb = !this.drawRgb;
         } else {
            if (this.selectedIndex >= this.values.length) {
               return;
            }

            this.values[this.selectedIndex]--;
            // The floor is 1 for angle speed and 0 for the other levels.
            if (this.values[this.selectedIndex] < (this.selectedIndex == 3 ? 1 : 0)) {
               this.values[this.selectedIndex] = this.selectedIndex == 3 ? 1 : 0;
            }
         }

         // Only the changed row is applied. Sound is scaled back up, so level 7 sets volume 70 and
         // saves 70.
         if (this.selectedIndex == 0) {
            TerrainMidlet.updateVolume(this.values[0] * 10);
            SoundPlayer.setVolume(this.values[0] * 10);
            GameUtils.saveByte("sound", this.values[0] * 10);
         } else if (this.selectedIndex == 1) {
            GameUtils.saveByte("vibrate", this.values[1]);
         } else if (this.selectedIndex == 2) {
            GameUtils.saveByte("speed", this.values[2]);
            TerrainMidlet.Speed = this.values[2];
         } else if (this.selectedIndex == 3) {
            GameUtils.saveByte("anglespeed", this.values[3]);
            TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
         } else {
            // Rows 4 and 5 both apply and save the graphic level and drawRgb together. drawRgb is
            // saved inverted (on saves 0), matching how onShow reads it.
            GameState.screenMode = this.graphicLevel;
            GameUtils.saveByte("graphic", this.graphicLevel);
            MapPiece.drawRgb = this.drawRgb;
            GameUtils.saveByte("drawRGB", this.drawRgb ? 0 : 1);
            // Mode 2 clears the map entries; every other mode reloads the menu state.
            if (GameState.screenMode != 2) {
               GameState.menuState.reload();
            } else {
               MapManager.clearMapEntries();
            }
         }

         BaseScreen.invalidate();
      } else if (GameCanvas.inputKey[6]) {
         GameCanvas.inputKey[6] = false;
         if (this.selectedIndex == 4) {
            // Right raises the graphic level up to the last label index.
            if (this.graphicLevel < labels.length - 1) {
               ++this.graphicLevel;
            }
         } else if (this.selectedIndex == 5) {
            this.drawRgb = !this.drawRgb;
         } else {
            if (this.selectedIndex >= this.values.length) {
               return;
            }

            this.values[this.selectedIndex]++;
            // Every numeric level is capped at 10.
            if (this.values[this.selectedIndex] > 10) {
               this.values[this.selectedIndex] = 10;
            }
         }

         // This is the same apply-and-save step as for the left key.
         if (this.selectedIndex == 0) {
            TerrainMidlet.updateVolume(this.values[0] * 10);
            SoundPlayer.setVolume(this.values[0] * 10);
            GameUtils.saveByte("sound", this.values[0] * 10);
         } else if (this.selectedIndex == 1) {
            GameUtils.saveByte("vibrate", this.values[1]);
         } else if (this.selectedIndex == 2) {
            GameUtils.saveByte("speed", this.values[2]);
            TerrainMidlet.Speed = this.values[2];
         } else if (this.selectedIndex == 3) {
            GameUtils.saveByte("anglespeed", this.values[3]);
            TerrainMidlet.AngleSpeed = TerrainMidlet.angleSpeedLevel(this.values[3]);
         } else {
            GameState.screenMode = this.graphicLevel;
            GameUtils.saveByte("graphic", this.graphicLevel);
            MapPiece.drawRgb = this.drawRgb;
            GameUtils.saveByte("drawRGB", this.drawRgb ? 0 : 1);
            if (GameState.screenMode != 2) {
               GameState.menuState.reload();
            } else {
               MapManager.clearMapEntries();
            }
         }

         BaseScreen.invalidate();
      }

      // The tap position is measured from the top of the rows plus 2 and split into 33 px bands.
      // For example, yTouch = top + 70 gives 72 / 33 = row 2.
      int touchRow = GameCanvas.yTouch - getTopY() + 2;
      if (GameCanvas.onClick && touchRow >= 0 && touchRow < 198) {
         touchRow /= 33;
         if (this.selectedIndex != touchRow) {
            this.selectedIndex = touchRow;
         } else {
            if (GameCanvas.checkClick(GameCanvas.wdith / 2 - 100, 0, 100, GameCanvas.hieght)) {
               GameCanvas.inputKey[4] = true;
            }

            if (GameCanvas.checkClick(GameCanvas.wdith / 2, 0, 100, GameCanvas.hieght)) {
               GameCanvas.inputKey[6] = true;
            }
         }
      }

      super.handleInput();
   }

   @Override
   public final void paint(Graphics g) {
      // The full-screen clip is reset because the caller may have left a smaller one.
      g.setClip(0, 0, GameCanvas.wdith, GameCanvas.hieght);
      Background.draw(g);
      IconBanner.drawBackground(g);

      int x;
      // A 62 px strip is tiled 32 px apart along the bottom edge.
      for(x = 0; x <= GameCanvas.wdith; x += 32) {
         g.drawImage(LobbyScreen.backgroundImage, x, GameCanvas.hieght - 62, 0);
      }

      TextRenderer renderer = TextRenderer.large;
      String title = Strings.optionsTitle();
      x = GameCanvas.wdith >> 1;
      renderer.drawString(g, title, x, 5, 2);
      int left = GameCanvas.hw - 50;
      int top = getTopY();
      // The selection markers blink: shown when gameTick % 10 is 3..9, hidden for 0..2.
      if (GameCanvas.gameTick % 10 > 2) {
         TextRenderer.normal.drawString(g, "$", GameCanvas.hw - 65, top + 14 + this.selectedIndex * 33, 0);
         TextRenderer.normal.drawString(g, "#", GameCanvas.hw + 53, top + 14 + this.selectedIndex * 33, 0);
      }

      String label = Strings.soundLabel();
      // Numeric rows sit at top, +33, +66 and +99. The graphic and drawRgb rows put their label at
      // +132 and +165 and their value centred at +148 and +179.
      this.drawOption(g, label, this.values[0], left, top);
      label = Strings.vibrateLabel();
      this.drawOption(g, label, this.values[1], left, top + 33);
      label = "Tốc Độ Game";
      this.drawOption(g, label, this.values[2], left, top + 66);
      label = "Tốc Độ Chỉnh Góc";
      this.drawOption(g, label, this.values[3], left, top + 99);
      int labelY = top + 132;
      renderer = TextRenderer.normal;
      StringBuilder text = new StringBuilder();
      renderer.drawString(g, text.append(Strings.graphicLabel()).append(":").toString(), left, labelY, 0);
      TextRenderer.normal.drawString(g, labels[this.graphicLevel], GameCanvas.hw, top + 148, 2);
      labelY = top + 165;
      renderer = TextRenderer.normal;
      text = new StringBuilder();
      renderer.drawString(g, text.append(Strings.drawRgbLabel()).append(":").toString(), left, labelY, 0);
      renderer = TextRenderer.normal;
      String state = this.drawRgb ? Strings.enabledLabel() : Strings.disabledLabel();
      renderer.drawString(g, state, GameCanvas.hw, top + 179, 2);
      super.paint(g);
   }

   @Override
   public final void update() {
      super.update();
      IconBanner.updateSprites();
   }

   /** Opens the options over the current screen, with the stored values. */
   public final void loadSettings() {
      enter(GameCanvas.cScreen);
   }
}
