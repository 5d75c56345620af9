package game4;

import javax.microedition.lcdui.Image;

/**
 * A level entry: its map data and id, then the five shorts of the stats array, read in this
 * order: asset type, layer, offset, surface offset, level type (-1 keeps the default).
 */
public final class LevelMap {
   public byte[] mapData;
   public byte levelId;
   public short assetType;
   public short layerValue;
   public short offsetValue;
   public short surfaceOffset;
   public short levelType;

   public LevelMap(byte[] data, byte type, short[] stats) {
      this.mapData = data;
      this.levelId = type;
      this.assetType = stats[0];
      this.layerValue = stats[1];
      this.offsetValue = stats[2];
      this.surfaceOffset = stats[3];
      this.levelType = stats[4];
   }

	
	public String names[];
	public Image images[];
	public long ids[];
	public ItemData primaryData;
	public boolean enabled;
	public int count;
	public ItemData secondaryData;
	public String labels[];
	public String descriptions[];
	public boolean selected;
	public long value;
	public int index;
}
