package game1;

/**
 * One room of the room list: id, level band and status.
 */
public final class RoomEntry {
    public byte roomId;
    public long level;
    public byte status;
}
