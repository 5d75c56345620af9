package game3;

/**
 * Holds raw data, a type byte and five shorts; values must have at least 5 elements.
 */
public final class LevelEntry {
  public byte[] data;
  public byte type;
  public short value1;
  public short value2;
  public short value3;
  public short value4;
  public short value5;

  public LevelEntry(byte[] data, byte type, short[] values) {
    this.data = data;
    this.type = type;
    this.value1 = values[0];
    this.value2 = values[1];
    this.value3 = values[2];
    this.value4 = values[3];
    this.value5 = values[4];
  }
}
