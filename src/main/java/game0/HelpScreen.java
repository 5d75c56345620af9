package game0;

final class HelpScreen implements Action {
    public void run() {
    }
}
