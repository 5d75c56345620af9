package game2;

final class ExchangeAction implements Command {
}
