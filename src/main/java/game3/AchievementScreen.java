/*
 * Draws the player's achievement summary as a centred column, from the title at y 10 down to a
 * progress bar and win count at y 145. Name, level and bar fill come from TerrainMidlet.myInfo.
 * Title, coins, experience and win counts come from this screen's public fields, which must be
 * filled before painting.
 */
package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen extends Screen {
   public static AchievementScreen instance;
   public String title;
   public long expCurrent;
   public int expPercent;
   public long coinsEarned;
   public long coinsSpent;
   public int level;
   public int winCount;
   public int totalCount;
   public Image avatar;

   public AchievementScreen() {
      this.rightCommand = new Command(Strings.closeText(), new AchievementBackAction());
   }

   @Override
   public final void handleInput() {
      super.handleInput();
   }

   @Override
   public final void paintScreen(Graphics g) {
      Background.paint(g);
      TextRenderer.titleFont.drawString(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
      String name = TerrainMidlet.myInfo.name;
      if (this.avatar != null) {
         // The avatar sits 20 px left of the centred name's left edge, which is half the name's
         // width left of centre.
         g.drawImage(this.avatar, GameCanvas.wdith / 2 - TextRenderer.defaultFont.getWidth(name) / 2 - 20, 41, 0);
      }

      TextRenderer.defaultFont.drawString(g, name, GameCanvas.wdith / 2, 40, 2);
      g.drawImage(Screen.levelIcon, GameCanvas.wdith / 2 - 20, 60, 0);
      TextRenderer.defaultFont.drawString(g, String.valueOf(this.level), GameCanvas.wdith / 2 + 3, 62, 0);
      TextRenderer.defaultFont.drawString(g, "(" + this.title + ")", GameCanvas.wdith / 2, 80, 2);
      TextRenderer.infoFont.drawString(g, this.coinsEarned + Strings.primaryUnitText() + " - " + this.coinsSpent + Strings.secondaryUnitText(), GameCanvas.wdith / 2, 100, 2);
      PlayerInfo info = TerrainMidlet.myInfo;
      // A negative sum gets only a space, since the number prints its own minus sign; otherwise "
      // +" is added, as in "Level 7 +35%".
      String levelText = "Level " + info.level + (this.expCurrent + (long)this.expPercent < 0L ? " " : " +") + this.expPercent + "%";
      TextRenderer.defaultFont.drawString(g, levelText, GameCanvas.wdith / 2, 120, 2);
      // The bar is a 102 by 17 border, then a 100 by 15 track inside it, then a fill whose width
      // is levelProgress, so 100 fills the track.
      g.setColor(1521982);
      g.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      g.setColor(2378093);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      g.setColor(16767817);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, info.levelProgress, 15);
      TextRenderer.defaultFont.drawString(g, this.winCount + "/" + this.totalCount, GameCanvas.wdith / 2, 145, 2);
      // The base screen paints last, so its drawing sits over the content.
      super.paintScreen(g);
   }

   @Override
   public final void updateAnimation() {
   }
}
