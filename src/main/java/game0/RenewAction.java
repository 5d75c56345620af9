package game0;

final class RenewAction implements Action {
    public RenewAction(MenuBuilderAction a0) {
    }
    public void run() {
    }
}
