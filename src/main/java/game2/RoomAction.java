package game2;

final class RoomAction implements Command {
}
