package game1;

/**
 * One level of the level list: name, requirement, reward, stars earned and status.
 */
public final class LevelInfo {
    public int id;
    public String name = "";
    public int requirement;
    public int reward;
    public byte stars;
    public byte status;
}
