package game1;

/**
 * The login form's place in the start-up list; the form itself is ServerSelectScreen.
 */
final class LoginScreen {
    static LoginScreen instance;
}
