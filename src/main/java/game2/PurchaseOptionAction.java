package game2;

final class PurchaseOptionAction implements Command {
}
