/*
 * Keeps the shared ground tile image in a static field, null until assigned.
 */
package game0;

import javax.microedition.lcdui.Image;

public class SceneImages {
    public static Image groundTile;
}
