package game0;

final class HelpTextAction implements Action {
    public void run() {
    }
}
