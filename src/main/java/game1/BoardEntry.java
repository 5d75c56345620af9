package game1;

/**
 * One bau cua board of the board list.
 */
public final class BoardEntry {
    public byte boardId;
    public String name = "";
    public byte mode;
    public int bet;
    public byte playerCount;
    public byte maxPlayers;
    public boolean hasPassword;
}
