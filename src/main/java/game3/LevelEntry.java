/*
 * Stores one level record: raw bytes, a type byte, and five shorts taken in order from
 * values[0..4]. values therefore needs at least five elements.
 */
package game3;

public final class LevelEntry {
  public byte[] data;
  public byte type;
  public short backgroundId;
  public short backgroundX;
  public short backgroundY;
  public short horizonShift;
  public short mode;

  public LevelEntry(byte[] data, byte type, short[] values) {
    this.data = data;
    this.type = type;
    this.backgroundId = values[0];
    this.backgroundX = values[1];
    this.backgroundY = values[2];
    this.horizonShift = values[3];
    this.mode = values[4];
  }
}
