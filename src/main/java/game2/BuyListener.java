package game2;

final class BuyListener implements Command {
}
