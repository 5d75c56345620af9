package game2;

final class LoginOptionCommand implements Command {
}
