package game0;

final class CommandHandler implements Action {
    public CommandHandler(Director a0) {
    }
    public void run() {
    }
}
