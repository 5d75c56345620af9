package game1;

/**
 * The main menu's place in the start-up list; the menu itself is GameMenu, made after login.
 */
final class MenuScreen {
    static MenuScreen instance;
}
