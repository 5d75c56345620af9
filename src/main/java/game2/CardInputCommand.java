package game2;

final class CardInputCommand implements Command {
}
