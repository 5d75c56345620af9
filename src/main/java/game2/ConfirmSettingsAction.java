package game2;

final class ConfirmSettingsAction implements Command {
}
