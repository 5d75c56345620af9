/*
 * Holds one sprite record: its raw bytes, a type code, and five shorts copied in order into x, y,
 * width, height and flags.
 */
package game2;

public final class SpriteData {
   public byte[] data;
   public byte type;
   public short x;
   public short y;
   public short width;
   public short height;
   public short flags;

   /**
    * values needs at least five entries; data is stored as given.
    */
   public SpriteData(byte[] data, byte type, short[] values) {
      this.data = data;
      this.type = type;
      this.x = values[0];
      this.y = values[1];
      this.width = values[2];
      this.height = values[3];
      this.flags = values[4];
   }
}
