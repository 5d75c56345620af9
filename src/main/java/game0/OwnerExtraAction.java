package game0;

final class OwnerExtraAction implements Action {
    public void run() {
    }
}
