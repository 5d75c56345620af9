package game2;

final class DownloadAction implements Command {
}
