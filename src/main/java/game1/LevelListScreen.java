package game1;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The mission levels: name, stars and reward; choosing one asks the server to start it.
 */
public final class LevelListScreen extends BaseScreen {
    public static LevelListScreen instance;
    public Vector items = new Vector();
    public int selectedIndex;

    public LevelListScreen() {
        this.rightCommand = new MenuCommand2(Strings.backLabel(), new ExitToMenuAction());
        this.centerCommand = new MenuCommand2(Strings.selectLabel(), new StartStep(this));
    }

    public void setLevels(Vector levels) {
        this.items = levels;
        this.selectedIndex = 0;
    }

    static final class StartStep implements Action {
        private final LevelListScreen screen;

        StartStep(LevelListScreen screen) {
            this.screen = screen;
        }

        @Override
        public void run() {
            if (this.screen.selectedIndex < this.screen.items.size()) {
                LevelInfo level = (LevelInfo) this.screen.items.elementAt(this.screen.selectedIndex);
                ServerMessenger.getInstance().sendLevel(level.id);
                GameCanvas.sendDialogWating(Strings.waitingText());
            }
        }
    }

    @Override
    public void handleInput() {
        if (this.items.size() > 0) {
            if (GameCanvas.inputKey[2]) {
                this.selectedIndex = (this.selectedIndex + this.items.size() - 1) % this.items.size();
            } else if (GameCanvas.inputKey[8]) {
                this.selectedIndex = (this.selectedIndex + 1) % this.items.size();
            }
            if (GameCanvas.onClick && GameCanvas.yTouch > BaseScreen.headerHeight) {
                int row = (GameCanvas.yTouch - BaseScreen.headerHeight) / BaseScreen.rowHeight;
                if (row >= 0 && row < this.items.size()) {
                    this.selectedIndex = row;
                }
            }
        }
        super.handleInput();
    }

    @Override
    public void render(Graphics g) {
        BaseScreen.drawBackdrop(g);
        TextRenderer.title.drawString(g, Strings.levelTitle(), GameCanvas.hw, 4, 2);
        for (int i = 0; i < this.items.size(); i++) {
            int y = BaseScreen.headerHeight + i * BaseScreen.rowHeight;
            if (i == this.selectedIndex) {
                g.setColor(0xffdb49);
                g.fillRect(4, y, GameCanvas.wdith - 8, BaseScreen.rowHeight - 2);
            }
            TextRenderer t = i == this.selectedIndex ? TextRenderer.dark : TextRenderer.white;
            t.drawString(g, ((LevelInfo) this.items.elementAt(i)).name + " " + ((LevelInfo) this.items.elementAt(i)).stars + "*", 8, y + 3, 0);
        }
    }
}
