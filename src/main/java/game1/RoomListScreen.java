package game1;

/**
 * The room list's place in the start-up list; the rooms show in RoomSelectScreen.
 */
final class RoomListScreen {
    static RoomListScreen instance;
}
