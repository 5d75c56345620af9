/*
 * Holds an image together with the long id it belongs to.
 */
package game4;

import javax.microedition.lcdui.Image;

public final class IconEntry {

	public long id;
	public Image image;
	
	public IconEntry(long id, Image img) {
		this.id = id;
		image = img;
	}
}
