package game2;

final class MenuEntryAction implements Command {
}
