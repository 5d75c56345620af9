package game2;

final class CloseGiftScreenAction implements Command {
}
