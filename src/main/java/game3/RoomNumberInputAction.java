/*
 * Opens the room-number prompt with its send and cancel actions, then makes it the active input.
 */
package game3;

final class RoomNumberInputAction implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.open(Strings.roomNumberPrompt(), new SendRoomNumberCommand(), new RoomNumberCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
