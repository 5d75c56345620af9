/*
 * hasIcon always answers false and getIcon always returns null.
 */
package game0;

import javax.microedition.lcdui.Image;

public class ItemCatalog {
    public static boolean hasIcon(long a0) {
        return false;
    }
    public static Image getIcon(long a0) {
        return null;
    }
}
