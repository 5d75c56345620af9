/*
 * Holds one shared static image, lockIcon, which stays null until assigned.
 */
package game0;

import javax.microedition.lcdui.Image;

public class ResourceImages {
    public static Image lockIcon;
}
