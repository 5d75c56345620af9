package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The trade grid opened from the room: a grid of the room's item slots; the selection is sent
 * when confirmed. hasExtra shows the extra slot row of rooms of type 5.
 */
public final class GridMenuScreen extends BaseScreen {
    public static GridMenuScreen instance = new GridMenuScreen();
    public boolean hasExtra;
    public int selectedIndex;

    public GridMenuScreen() {
        this.centerCommand = new MenuCommand2(Strings.selectLabel(), new ObjectCallAction(this));
        this.rightCommand = new MenuCommand2(Strings.backLabel(), new CloseDialogAction());
    }

    public int slotCount() {
        return this.hasExtra ? 8 : 4;
    }

    public void confirmSelection() {
        ServerMessenger.getInstance().sendSelection((byte) this.selectedIndex);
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
        for (int i = 0; i < slotCount(); i++) {
            g.setColor(i == this.selectedIndex ? 0xffdb49 : 0x1d3b5c);
            g.fillRoundRect(x + (i % 4) * 36, GameCanvas.hieght / 2 - 36 + (i / 4) * 36, 32, 32, 6, 6);
        }
    }
}
