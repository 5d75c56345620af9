package game1;

import java.util.Vector;

/**
 * The centred pick list over the screen (GameCanvas.selectList): rows of MenuCommand that the
 * canvas draws and moves through; choosing a row closes the list and runs its action.
 */
public final class SelectListScreen {
    public Vector items = new Vector();
    public boolean active;
    public int selected;
    public int top;
    public int height;
    public int scrollPos;

    /** Opens the list on these commands, centred vertically, first row selected. */
    public void show(Vector commands) {
        this.items = commands;
        this.selected = 0;
        int rowH = GameCanvas.isTouch ? 30 : 24;
        this.height = commands.size() * rowH;
        this.top = (GameCanvas.hieght - this.height) / 2;
        this.scrollPos = GameCanvas.hieght;
        this.active = true;
    }

    public void open(Vector commands, int selected) {
        show(commands);
        this.selected = Math.max(0, Math.min(selected, commands.size() - 1));
    }
}
