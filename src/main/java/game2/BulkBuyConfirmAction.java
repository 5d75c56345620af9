package game2;

final class BulkBuyConfirmAction implements Command {
}
