package game0;

final class EmptyInputAction implements Action {
    public void run() {
    }
}
