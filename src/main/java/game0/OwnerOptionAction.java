package game0;

final class OwnerOptionAction implements Action {
    public void run() {
    }
}
