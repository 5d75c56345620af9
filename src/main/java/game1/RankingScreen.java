package game1;

/**
 * The ranking's place in the start-up list; the ranking shows in ItemListScreen.
 */
final class RankingScreen {
    static RankingScreen instance;
}
