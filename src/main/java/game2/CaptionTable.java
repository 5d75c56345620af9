package game2;

/**
 * The rank captions read from the game data, with the level each starts at.
 */
public final class CaptionTable {
   public static String[] captions = new String[0];
   public static long[] levels = new long[0];

   private CaptionTable() {
   }
}
