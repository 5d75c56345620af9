package game4;

import java.util.Vector;

/**
 * A centred list of commands over the screen; GameCanvas moves its selection, runs the chosen
 * command's action and draws it while it is active.
 */
public class SelectListScreen {
    public int scrollY;

    public boolean active;
    public Vector items = new Vector();
    public int selectedIndex;
    public int listY;
    public int listHeight;

    /** Opens the list with these commands, centred on the screen. */
    public void show(Vector commands) {
        this.items = commands;
        this.selectedIndex = 0;
        this.listHeight = commands.size() * (GameCanvas.isTouch ? 30 : 24);
        this.listY = (GameCanvas.hieght - this.listHeight) / 2;
        this.active = true;
    }
}
