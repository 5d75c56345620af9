package game2;

final class BuyManyConfirmAction implements Command {
}
