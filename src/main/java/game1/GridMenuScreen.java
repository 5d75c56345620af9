package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The room's map choice, opened from the room menu: a grid of the maps, the chosen map's number and
 * name above it; the choice is sent (75 [map]) when confirmed and the server's 75 answers the map.
 */
public final class GridMenuScreen extends BaseScreen {
    public static GridMenuScreen instance = new GridMenuScreen();
    /** Map type 5 (in game0 its own tail of the maps; game1 fills no such list, so every map shows). */
    public boolean hasExtra;
    public int selectedIndex;

    public GridMenuScreen() {
        this.centerCommand = new MenuCommand(Strings.selectLabel(), new ObjectCallAction(this));
        // Back to the room, as game0's map grid does.
        this.rightCommand = new MenuCommand(Strings.backLabel(), new Action() {
            public void run() {
                GameCanvas.clean();
                BoardRoomScreen.instance.show();
            }
        });
    }

    public int slotCount() {
        return MapManager.mode;
    }

    public void confirmSelection() {
        ServerMessenger.getInstance().sendAction((byte) this.selectedIndex);
        GameCanvas.sendDialogWating(Strings.waitingText());
    }

    @Override
    public void onEnter() {
        showFrom(GameCanvas.cScreen);
    }

    @Override
    public void handleInput() {
        if (GameCanvas.inputKey[4]) {
            this.selectedIndex = (this.selectedIndex + slotCount() - 1) % slotCount();
        } else if (GameCanvas.inputKey[6]) {
            this.selectedIndex = (this.selectedIndex + 1) % slotCount();
        }
        super.handleInput();
    }

    @Override
    public void render(Graphics g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        int x = (GameCanvas.wdith - 4 * 36) / 2;
        TextRenderer.mainFont.drawString(g, this.selectedIndex + 1 + ". " + MapManager.nameTable[this.selectedIndex], GameCanvas.hw, GameCanvas.hieght / 2 - 56, 2);
        for (int i = 0; i < slotCount(); i++) {
            g.setColor(i == this.selectedIndex ? 0xffdb49 : 0x1d3b5c);
            g.fillRoundRect(x + (i % 4) * 36, GameCanvas.hieght / 2 - 36 + (i / 4) * 36, 32, 32, 6, 6);
        }
    }
}
