/*
 * Help screen that wraps the static content text to the screen width on entry and paints the
 * static title centred above it, one wrapped line per row. Changing content shows nothing new
 * until start runs again.
 */
package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The help screen: a title and wrapped text from the server; back returns to the main menu.
 */
public final class Tutorial extends BaseScreen {
    public static Tutorial instance;
    public static String title = "";
    public static String content = "";
    private String[] lines = new String[0];

    public Tutorial() {
        this.rightCommand = new MenuCommand(Strings.backLabel(), new ExitToMenuAction());
    }

    public void start() {
        // Wraps to the width minus 20, which leaves the 10 px left margin used in render on both
        // sides.
        this.lines = TextRenderer.white.wrap(content, GameCanvas.wdith - 20);
        GameCanvas.clean();
        show();
    }

    @Override
    public void onEnter() {
        start();
    }

    @Override
    public void render(Graphics g) {
        BaseScreen.drawBackdrop(g);
        TextRenderer.title.drawString(g, title, GameCanvas.hw, 4, 2);
        int lineH = TextRenderer.white.getHeight();
        for (int i = 0; i < this.lines.length; i++) {
            TextRenderer.white.drawString(g, this.lines[i], 10, BaseScreen.headerHeight + 6 + i * lineH, 0);
        }
    }
}
