package game4;

final class SpinDialog implements Action {
}
