package game4;

final class ButtonAction implements Action {
}
