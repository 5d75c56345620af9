package game0;

final class ActionStub implements Action {
    public ActionStub(ShowMenuAction a0) {
    }
    public void run() {
    }
}
