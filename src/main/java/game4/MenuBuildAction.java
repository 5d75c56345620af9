/*
 * Builds four commands (open input, help, options, contribute) and lays them out left-aligned in
 * the shared GameCanvas.listMenu. Layout makes that menu active with the first command selected
 * and scroll reset to the top.
 */
package game4;

import java.util.Vector;

final class MenuBuildAction implements Action {
    final MenuBuilder owner;

    MenuBuildAction(final MenuBuilder owner) {
        this.owner = owner;
    }

    @Override
    public final void perform() {
        final Vector<Command> commands = new Vector<Command>();
        commands.addElement(new Command(Strings.openInputText(), new OpenCodeInputAction(this)));
        commands.addElement(new Command(Strings.helpText(), new ShowHelpAction()));
        commands.addElement(new Command(Strings.optionsText(), new OptionsAction()));
        commands.addElement(new Command(Strings.contributeLabel(), new OpenPaymentInputAction()));
        GameCanvas.listMenu.layout(commands, 0);
    }
}
