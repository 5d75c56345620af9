package game1;

/**
 * The waiting room's place in the start-up list; the room itself is BoardRoomScreen.
 */
final class WaitingRoomScreen {
    static WaitingRoomScreen instance;
}
