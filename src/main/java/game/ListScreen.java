package game;

import java.util.Vector;

/**
 * Centred pop-up list of menu items; GameCanvas paints it and runs the chosen item's action.
 */
public final class ListScreen {
  /** Closes the list once an entry is taken. */
  public final void applySelection() {
    this.active = false;
  }
  public boolean active;
  public Vector entries = new Vector();
  public int selectedIndex;
  public int panelTop;
  public int panelBottom;
  public int panelHeight;
}
