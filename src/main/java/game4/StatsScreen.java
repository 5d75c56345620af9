/*
 * Draws a read-only stats page from its public fields and the player's info, with a back command
 * as the only control. The fields are only read here: paint shows whatever values they currently
 * hold. update only delegates to the base class, and tick does nothing.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StatsScreen extends BaseScreen2
{
    public static StatsScreen instance;
    public long totalExp;
    public int levelProgress;
    public long goldEarned;
    public long goldSpent;
    public int wins;
    public int losses;
    public int score;
    public String title;
    public Image avatarIcon;
    
    

    public StatsScreen()
    {
       
        this.rightCommand = new Command(Strings.backLabel(), new StatsBackAction());
    }

    @Override
    public final void update()
    {
       
        super.update();
    }

    @Override
    public final void paint(Graphics g)
    {
        Assets.drawBase(g);
              
        TextRenderer.titleFont.drawString(g, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
        String name = TerrainMidlet.myInfo.name;
        if (this.avatarIcon != null) {
            // The icon's x is half the name's width left of centre, minus 20 px more.
            g.drawImage(this.avatarIcon, GameCanvas.wdith / 2 - TextRenderer.normalFont.getWidth(name) / 2 - 20, 41, 0);
        }

        TextRenderer.normalFont.drawString(g, name, GameCanvas.wdith / 2, 40, 2);
        g.drawImage(BaseScreen2.weaponId, GameCanvas.wdith / 2 - 20, 60, 0);
        TextRenderer.normalFont.drawString(g, String.valueOf(score), GameCanvas.wdith / 2 + 3, 62, 0);
        TextRenderer.normalFont.drawString(g, "(" + title + ")", GameCanvas.wdith / 2, 80, 2);
        TextRenderer.infoFont.drawString(g, goldEarned + Strings.coinUnit() + " - " + goldSpent + Strings.gemUnit(), GameCanvas.wdith / 2, 100, 2);
        PlayerInfo info = TerrainMidlet.myInfo;
        // The sign is " " when totalExp + levelProgress is negative and " +" otherwise.
        TextRenderer.normalFont.drawString(g, "Level " + info.level + ((totalExp + levelProgress < 0L) ? " " : " +") + levelProgress + "%", GameCanvas.wdith / 2, 120, 2);

        g.setColor(0x17393E);
        // Draws a dark 102×17 frame with a 100×15 inner bar. expWidth is used directly as the
        // filled width in pixels, so 50 fills half the bar.
        g.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
        g.setColor(0x24496D);
        g.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
        g.setColor(0xFFDB49);
        g.fillRect(GameCanvas.wdith / 2 - 49, 146, info.expWidth, 15);

        // The wins/losses text is drawn at the bar's y position, on top of it.
        TextRenderer.normalFont.drawString(g, this.wins + "/" + this.losses, GameCanvas.wdith / 2, 145, 2);

        super.paint(g);
    }

   @Override
   public final void tick()
    {
       
    }
}
