package game;

import java.util.Vector;

/**
 * Centred pop-up list of menu items; GameCanvas paints it and runs the chosen item's action.
 */
public final class ListScreen {
  public boolean active;
  public Vector entries = new Vector();
  public int selectedIndex;
  public int panelTop;
  public int panelBottom;
  public int panelHeight;
}
