/*
 * A global list of icon entries, looked up by id with a linear scan. Duplicate ids are allowed.
 * find returns the image of the first matching entry, or null when no entry matches.
 */
package game4;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ItemRegistry
{
    private static Vector items = new Vector();

    public static void register(IconEntry entry)
    {
        items.addElement(entry);
    }

    public static boolean contains(long id)
    {
        for(int i = 0; i < items.size(); ++i)
        {
            if(((IconEntry) items.elementAt(i)).id == id)
            {
                return true;
            }
        }

        return false;
    }

    public static Image find(long id)
    {
        for(int i = 0; i < items.size(); ++i)
        {
            if(((IconEntry) items.elementAt(i)).id == id)
            {
                return ((IconEntry) items.elementAt(i)).image;
            }
        }

        return null;
    }
}
