/*
 * Builds the four-entry options popup (sound, game speed, score and frame limit) and opens it
 * through GameCanvas.optionMenu. Each entry's action runs when OptionMenu.handleInput confirms
 * that row.
 */
package game0;

import java.util.Vector;

final class MenuSetupAction implements Action {
    final PlayerMenuAction screen;

    MenuSetupAction(PlayerMenuAction screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        Vector entries = new Vector();
        entries.addElement(new MenuCommand(Strings.soundOptionLabel(), new SoundOptionAction(this)));
        entries.addElement(new MenuCommand(Strings.gameSpeedLabel(), new OpenInputDialogAction()));
        entries.addElement(new MenuCommand(Strings.scoreLabel(), new ScoreAction()));
        entries.addElement(new MenuCommand(Strings.frameLimitLabel(), new OpenFrameMaxInputAction()));
        // Align 0 places the panel at x = 2, the left edge.
        GameCanvas.optionMenu.setItems(entries, 0);
    }
}
