package game2;

final class SendAction implements Command {
}
