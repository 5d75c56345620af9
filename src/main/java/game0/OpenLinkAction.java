package game0;

final class OpenLinkAction implements Action {
    public OpenLinkAction(String a0) {
    }
    public void run() {
    }
}
