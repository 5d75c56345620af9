package game0;

final class DownloadAction implements Action {
    public DownloadAction(String a0) {
    }
    public void run() {
    }
}
