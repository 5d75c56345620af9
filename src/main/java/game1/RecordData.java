package game1;

/**
 * One level's scene record of the values data: its raw bytes, level id and five values (scene
 * type, x, y, scroll, stage), -1 meaning unset.
 */
public final class RecordData {
    public byte[] data;
    public byte flags;
    public short valueA;
    public short valueB;
    public short valueC;
    public short valueD;
    public short valueE;

    public RecordData(byte[] data, byte flags, short[] values) {
        this.data = data;
        this.flags = flags;
        this.valueA = values[0];
        this.valueB = values[1];
        this.valueC = values[2];
        this.valueD = values[3];
        this.valueE = values[4];
    }
}
