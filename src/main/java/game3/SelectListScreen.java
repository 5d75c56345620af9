package game3;

import java.util.Vector;

/**
 * The centred pick list GameCanvas draws over the screen while active: its rows are Commands, the
 * selected one runs on fire or a second tap.
 */
public final class SelectListScreen {
    public boolean active;
    public Vector items = new Vector();
    public int selectedIndex;
    public int top;
    public int height;
    public int scrollOffset;
}
