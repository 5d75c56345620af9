/*
 * A static list of TimedImage records, shared by all callers and looked up by their time value.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TimedImageRegistry {
	private static Vector timedImages = new Vector();

	public static void add(TimedImage data) {
		timedImages.addElement(data);
	}

	public static boolean contains(long time) {
		// Linear search over every entry; add keeps duplicate times, and both lookups return the
		// earliest added match.
		for (int i = 0; i < timedImages.size(); i++) {
			if (((TimedImage) timedImages.elementAt(i)).time == time) {
				return true;
			}
		}
		return false;
	}

	public static Image getImage(long time) {
		for (int i = 0; i < timedImages.size(); i++) {
			if (((TimedImage) timedImages.elementAt(i)).time == time) {
				return ((TimedImage) timedImages.elementAt(i)).image;
			}
		}
		// null means no entry has this time.
		return null;
	}

}
