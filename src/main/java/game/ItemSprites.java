package game;

import javax.microedition.lcdui.Image;

/**
 * The item sheet that arrives with the item data.
 */
public final class ItemSprites {
  public static Image sheet;

  private ItemSprites() {
  }
}
