package game2;

final class SubmitInputAction implements Command {
}
