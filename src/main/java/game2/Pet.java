package game2;

/**
 * A pet that follows its owner in battle: a unit without its own turn. The last point of the
 * owner's path and the laps it has run are shared by all pets.
 */
public final class Pet extends Character {
  public static int lastPathX;
  public static int laps;

  public Pet(int id, byte team, long x, long y, int direction, byte gunType) {
    super(id, team, x, y, true, direction, gunType, null, 1L);
  }
}
