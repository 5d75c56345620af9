package game4;

/** A screen slot that GameCanvas.createScreens fills; the game shows its screens through the other classes. */
final class RankingScreen {
    static RankingScreen instance;
}
