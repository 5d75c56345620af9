package game2;

final class FrameMaxCancelAction implements Command {
}
