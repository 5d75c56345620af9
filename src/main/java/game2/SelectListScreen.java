package game2;

import java.util.Vector;

/**
 * A centred list of menu entries that GameCanvas draws and steps while visible: up and down move
 * the selection, the select key or a second tap on a row runs the row's command.
 */
public final class SelectListScreen {
   public Vector items = new Vector();
   public boolean visible;
   public int selected;
   public int y;
   public int currentY;
   public int height;
}
