/*
 * Draws an achievement screen from its public fields and the player's record in
 * TerrainMidlet.myInfo. Its only command returns to the previous screen, and tick and update add
 * nothing beyond the base screen.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementPanel extends BaseScreen {
   public static AchievementPanel instance;
   public long expBase;
   public int rank;
   public Image avatar;
   public long goldEarned;
   public int expBonus;
   public int killCount;
   public int maxKills;
   public long goldTotal;
   public String nickname;

   public AchievementPanel() {
      this.leftCommand = new MenuItem(Strings.achievementLeftLabel(), new ShowPrevScreenAction());
   }

   @Override
   public final void tick() {
   }

   @Override
   public final void update() {
      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      TextRenderer.titleFont.drawString(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
      String text = TerrainMidlet.myInfo.name;
      if(this.avatar != null) {
         // The avatar sits left of the centered name: half the name's width plus 20 pixels left of
         // the screen center.
         g.drawImage(this.avatar, GameCanvas.wdith / 2 - TextRenderer.bodyFont.stringWidth(text) / 2 - 20, 41, 0);
      }

      TextRenderer.bodyFont.drawString(g, text, GameCanvas.wdith / 2, 40, 2);
      g.drawImage(BaseScreen.expIcon, GameCanvas.wdith / 2 - 20, 60, 0);
      TextRenderer.bodyFont.drawString(g, String.valueOf(this.rank), GameCanvas.wdith / 2 + 3, 62, 0);
      TextRenderer.bodyFont.drawString(g, "(" + this.nickname + ")", GameCanvas.wdith / 2, 80, 2);
      TextRenderer.statFont.drawString(g, this.goldEarned + Strings.firstUnitLabel() + " - " + this.goldTotal + Strings.secondUnitLabel(), GameCanvas.wdith / 2, 100, 2);
      PlayerInfo info = TerrainMidlet.myInfo;
      // When expBase plus expBonus is negative, only a space separates the level from the bonus;
      // otherwise a plus is added. For example, level 3 with base 0 and bonus 5 gives "Level 3
      // +5%".
      text = "Level " + info.level + (this.expBase + (long)this.expBonus < 0L?" ":" +") + this.expBonus + "%";
      TextRenderer.bodyFont.drawString(g, text, GameCanvas.wdith / 2, 120, 2);
      g.setColor(1521982);
      // Two nested rectangles make a 102x17 frame around a 100x15 track, so an expWidth from 0 to
      // 100 fills the track exactly. The kill count is then drawn over the bar.
      g.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      g.setColor(2378093);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      g.setColor(16767817);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, info.expWidth, 15);
      TextRenderer.bodyFont.drawString(g, (this.killCount + "/" + this.maxKills), GameCanvas.wdith / 2, 145, 2);
      super.paint(g);
   }
}
