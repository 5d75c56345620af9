package game0;

final class CommandMenuAction implements Action {
    public CommandMenuAction(Command a0, Command a1) {
    }
    public void run() {
    }
}
