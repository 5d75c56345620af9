package game2;

public final class InputCallback {
}
