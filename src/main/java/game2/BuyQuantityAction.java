package game2;

final class BuyQuantityAction implements Command {
}
