package game2;

final class LockedSlotAction implements Command {
}
