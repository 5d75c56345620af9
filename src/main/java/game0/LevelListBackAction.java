package game0;

final class LevelListBackAction implements Action {
    public void run() {
    }
}
