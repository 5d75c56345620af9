/*
 * Command that forwards execution to its MapSelectScreen's onSelect handler.
 */
package game2;

final class ScreenAction implements Command {
    private MapSelectScreen screen;

    ScreenAction(MapSelectScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        this.screen.onSelect();
    }
}
