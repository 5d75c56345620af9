package game1;

/**
 * The friend list's place in the start-up list; friends show in ItemListScreen.
 */
final class FriendScreen {
    static FriendScreen instance;
}
