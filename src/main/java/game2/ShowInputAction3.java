package game2;

final class ShowInputAction3 implements Command {

    @Override
    public final void run() {
        // Switches input focus to the already configured form.
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
