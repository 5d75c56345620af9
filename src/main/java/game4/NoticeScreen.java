package game4;

import javax.microedition.lcdui.Graphics;

/** The server's notice, with the address of the game's store page. */
public class NoticeScreen extends BaseScreen2 {
    public static NoticeScreen instance = new NoticeScreen();
    /** Where the store page is; the server's notice may name another. */
    public static String storeUrl = "http://store.example/game";

    public NoticeScreen() {
        this.rightCommand = new Command(Strings.backLabel(), new OnEnterEventMenuAction());
    }

    @Override
    public void paint(Graphics g) {
        Assets.drawBackground(g);
        String[] lines = TextRenderer.normalFont.wrapText(GameScreen.notice, GameCanvas.wdith - 20);
        for (int i = 0; i < lines.length; i++) {
            TextRenderer.normalFont.drawString(g, lines[i], GameCanvas.hw, 30 + i * 16, 2);
        }
        super.paint(g);
    }
}
