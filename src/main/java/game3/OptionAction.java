/*
 * Command action that runs selectItem on its LevelSelectScreen.
 */
package game3;

final class OptionAction implements CommandAction {

    private LevelSelectScreen owner;

    OptionAction(LevelSelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.selectItem();
    }
}
