package game3;

/**
 * Addresses the game opens in the platform's browser.
 */
final class Links {
    public static String storeUrl = "http://game.example:8080/store";
}
