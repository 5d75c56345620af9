/*
 * Draws one achievements page for the local player: a title, the avatar and username, the level,
 * gold and bonus totals, the level with an experience bonus, an experience bar and a wins/losses
 * count. The public fields are set from outside before painting, and paint reads them together
 * with TerrainMidlet.myInfo. The only command is the right one, which runs CloseStatsAction. Input
 * and animation add nothing beyond the base screen.
 */
package game1;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CharacterStatsScreen extends BaseScreen
{
    
    public CharacterStatsScreen()
    {
        rightCommand = new MenuCommand(Strings.statsCloseLabel(), new CloseStatsAction());
    }

    @Override
    public void handleInput()
    {
        super.handleInput();
    }         

    @Override
    public void paint(Graphics gdxgraphics)
    {
        Background.draw(gdxgraphics);
        TextRenderer.largeFont.drawText(gdxgraphics, "THÀNH TÍCH", GameCanvas.wdith / 2, 10, 3);
        String username = TerrainMidlet.myInfo.username;
        if(avatar != null)
            gdxgraphics.drawImage(avatar, GameCanvas.wdith / 2 - TextRenderer.normalFont.stringWidth(username) / 2 - 20, 41, 0);
        TextRenderer.normalFont.drawText(gdxgraphics, username, GameCanvas.wdith / 2, 40, 2);
        gdxgraphics.drawImage(BaseScreen.levelIcon, GameCanvas.wdith / 2 - 20, 60, 0);
        TextRenderer.normalFont.drawText(gdxgraphics, String.valueOf(level), GameCanvas.wdith / 2 + 3, 62, 0);
        TextRenderer.normalFont.drawText(gdxgraphics, (new StringBuilder()).append("(").append(playerName).append(")").toString(), GameCanvas.wdith / 2, 80, 2);
        TextRenderer.smallFont.drawText(gdxgraphics, (new StringBuilder()).append(goldTotal).append(Strings.goldUnit()).append(" - ").append(goldBonus).append(Strings.bonusUnit()).toString(), GameCanvas.wdith / 2, 100, 2);
        PlayerInfo playerinfo = TerrainMidlet.myInfo;
        // " +" is added only when expTotal plus expBonus is zero or more; expBonus is printed as
        // is, so a negative bonus shows its own minus sign.
        TextRenderer.normalFont.drawText(gdxgraphics, (new StringBuilder()).append("Level ").append(playerinfo.level).append(expTotal + (long)expBonus >= 0L ? " +" : " ").append(expBonus).append("%").toString(), GameCanvas.wdith / 2, 120, 2);
        gdxgraphics.setColor(0x17393e);
        // The bar is a 102x17 outer box with a 100x15 track one pixel inside it. The fill width is
        // expPercent in pixels, so 0..100 maps straight onto the track; for example, 40 fills 40
        // of 100 px.
        gdxgraphics.fillRect(GameCanvas.wdith / 2 - 50, 145, 102, 17);
        gdxgraphics.setColor(0x24496d);
        gdxgraphics.fillRect(GameCanvas.wdith / 2 - 49, 146, 100, 15);
        gdxgraphics.setColor(0xffdb49);
        gdxgraphics.fillRect(GameCanvas.wdith / 2 - 49, 146, playerinfo.expPercent, 15);
        // The wins/losses text is centred on top of the bar at the same y.
        TextRenderer.normalFont.drawText(gdxgraphics, (new StringBuilder()).append(wins).append("/").append(losses).toString(), GameCanvas.wdith / 2, 145, 2);
        // The base screen paints last, so its overlay draws over the page.
        super.paint(gdxgraphics);
    }

    @Override
    public void updateAnimation()
    {
    }

    public static CharacterStatsScreen instance;
    public String playerName;
    public long goldBonus;
    public long expTotal;
    public int expBonus;
    public long level;
    public int wins;
    public int losses;
    public long goldTotal;
    public Image avatar;

    // Filled from the server's achievements packet.
    public Image clanIcon;
    public long money;
    public int rank;
}
