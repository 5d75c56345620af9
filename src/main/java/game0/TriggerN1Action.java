package game0;

final class TriggerN1Action implements Action {
    public void run() {
    }
}
