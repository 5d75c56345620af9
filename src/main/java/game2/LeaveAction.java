package game2;

final class LeaveAction implements Command {
}
