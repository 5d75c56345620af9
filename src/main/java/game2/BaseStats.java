package game2;

/**
 * The base stats of the character classes as the server last sent them.
 */
public final class BaseStats {
   public static int[] cachedData = new int[10];

   private BaseStats() {
   }
}
