/*
 * Builds a fresh Vector of three Commands on every run, in the order mode, help, exit, and hands
 * it to the canvas's shared option list; only the mode entry receives the owning login screen.
 */
package game3;

import java.util.Vector;

/**
 * The login screen's menu: settings, help and exit.
 */
final class ShowMenuAction implements CommandAction {
    private final ConfigScreen owner;

    ShowMenuAction(ConfigScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Vector items = new Vector();
        items.addElement(new Command(Strings.modeText(), new ModeSelectAction(this.owner)));
        items.addElement(new Command(Strings.helpLabel(), new ShowHelpCommand()));
        items.addElement(new Command(Strings.exitText(), new ExitAppCommand()));
        GameCanvas.optionList.show(items, 0);
    }
}
