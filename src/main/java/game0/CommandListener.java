package game0;

final class CommandListener implements Action {
    public CommandListener(ItemListScreen4 a0) {
    }
    public void run() {
    }
}
