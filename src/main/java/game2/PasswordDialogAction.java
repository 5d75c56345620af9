package game2;

final class PasswordDialogAction implements Command {
}
