package game2;

final class CancelRenameAction implements Command {
}
