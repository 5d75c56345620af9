/*
 * Holds a byte buffer and a format byte, plus five shorts unpacked from values in this fixed
 * order: tile width, tile height, origin x, origin y, frame count; values needs at least five
 * entries.
 */
package game;

public final class FrameData {

  public byte[] data;
  public byte format;
  public short tileWidth;
  public short tileHeight;
  public short originX;
  public short originY;
  public short frameCount;

  public FrameData(byte[] data, byte format, short[] values) {
    this.data = data;
    this.format = format;
    this.tileWidth = values[0];
    this.tileHeight = values[1];
    this.originX = values[2];
    this.originY = values[3];
    this.frameCount = values[4];
  }
}
