/*
 * Holds one list of RegisteredImage entries for the whole program, keyed by their time field.
 * register fills the list, and contains and findImage search it in order.
 */
package game3;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageRegistry {
    private static Vector images = new Vector();

    public static void register(RegisteredImage image) {
        images.addElement(image);
    }

    public static boolean contains(long time) {
        boolean found = false;

        for(int i = 0; i < images.size(); ++i) {
            if(((RegisteredImage)images.elementAt(i)).time == time) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the image of the first entry whose time matches, so a later entry with the same time
     * is never reached, or null when no entry matches.
     */
    public static Image findImage(long time) {
        for(int i = 0; i < images.size(); ++i) {
            if(((RegisteredImage)images.elementAt(i)).time == time) {
                return ((RegisteredImage)images.elementAt(i)).image;
            }
        }

        return null;
    }
}
