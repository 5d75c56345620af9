package game;

/**
 * One level (map) offered for purchase: its name, required level, the two prices (-1 when that
 * currency is not accepted) and the info value shown under it.
 */
public final class LevelData {
  public int id;
  public String name = "";
  public int level;
  public int firstPrice = -1;
  public int secondPrice = -1;
  public int info;
}
