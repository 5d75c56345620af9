package game2;

final class InputConfirmAction implements Command {
}
