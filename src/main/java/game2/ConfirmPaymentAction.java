package game2;

final class ConfirmPaymentAction implements Command {
}
