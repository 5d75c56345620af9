package game4;

import javax.microedition.lcdui.Image;

public final class ItemData {
	
	public String names[];
	public Image images[];
	public long ids[];
	public ItemData2 primaryData;
	public boolean enabled;
	public int count;
	public ItemData2 secondaryData;
	public String labels[];
	public String descriptions[];
	public boolean selected;
	public long value;
	public int index;
}
