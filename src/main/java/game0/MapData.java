/*
 * Stores a byte array as given, a flag, and five shorts taken from the first five entries of
 * stats, which therefore needs at least five entries.
 */
package game0;

public final class MapData {
   public byte[] data;
   public byte flag;
   public short stat1;
   public short stat2;
   public short stat3;
   public short stat4;
   public short stat5;

   public MapData(byte[] data, byte flag, short[] stats) {
      this.data = data;
      this.flag = flag;
      this.stat1 = stats[0];
      this.stat2 = stats[1];
      this.stat3 = stats[2];
      this.stat4 = stats[3];
      this.stat5 = stats[4];
   }
}
