package game2;

final class CloseDialogAction implements Command {
}
