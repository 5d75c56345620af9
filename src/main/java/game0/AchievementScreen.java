/*
 * Draws a read-only achievement page from the public fields set on this screen and from
 * TerrainMidlet.myInfo. It shows the name with an optional avatar, the rank, the title, the two
 * gold amounts, the level with a signed percent, an experience bar and a hit counter. The only
 * command is the left one, which runs BackToMainAction.
 */
package game0;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen extends Screen {
   public static AchievementScreen instance;
   public long goldCurrent;
   public long goldTotal;
   public long exp;
   public String title;
   public int rank;
   public int level;
   public Image avatar;
   public int hitsMax;
   public int hits;

   public AchievementScreen() {
      this.leftCommand = new MenuCommand(Strings.backLabel(), new BackToMainAction());
   }

   @Override
   public final void update() {
      super.update();
   }

   @Override
   public final void paint(Graphics g) {
      Background.draw(g);
      TextRenderer.titleFont.drawString(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
      String name = TerrainMidlet.myInfo.name;
      if (this.avatar != null) {
         // The avatar sits 20 px left of where the centred name starts, so its x depends on the
         // name's pixel width.
         g.drawImage(this.avatar, GameCanvas.wdith / 2 - TextRenderer.font.stringWidth(name) / 2 - 20, 41, 0);
      }

      TextRenderer.font.drawString(g, name, GameCanvas.wdith / 2, 40, 2);
      g.drawImage(Screen.vongImage, GameCanvas.wdith / 2 - 20, 60, 0);
      TextRenderer.font.drawString(g, String.valueOf(this.rank), GameCanvas.wdith / 2 + 3, 62, 0);
      TextRenderer.font.drawString(g, "(" + this.title + ")", GameCanvas.wdith / 2, 80, 2);
      TextRenderer.smallFont.drawString(g, this.goldCurrent + Strings.coinUnit() + " - " + this.goldTotal + Strings.goldUnit(), GameCanvas.wdith / 2, 100, 2);
      PlayerInfo info = TerrainMidlet.myInfo;
      // The sign is chosen from exp + level: a sum below zero prints a plain space, otherwise "
      // +". For example, level 10 with exp 50 gives "Level N +10%", where N is info.level.
      TextRenderer.font.drawString(g, "Level " + info.level + (this.exp + (long)this.level < 0L ? " " : " +") + this.level + "%", GameCanvas.wdith / 2, 120, 2);
      g.setColor(1521982);
      // Two nested rectangles form a frame 102 px wide with a 100 px inner track. The fill drawn
      // next uses info.expWidth, so that value is expected to stay within 0..100.
      g.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
      g.setColor(2378093);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
      g.setColor(16767817);
      g.fillRect(GameCanvas.wdith / 2 - 49, 146, info.expWidth, 15);
      TextRenderer.font.drawString(g, this.hits + "/" + this.hitsMax, GameCanvas.wdith / 2, 145, 2);
      super.paint(g);
   }

   @Override
   public final void tick() {
   }
}
