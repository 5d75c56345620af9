package game0;

final class ScoreAction implements Action {
    public void run() {
    }
}
