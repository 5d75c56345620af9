package game4;

final class MenuListener implements Action {
}
