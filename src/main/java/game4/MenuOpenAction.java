/*
 * Login-screen action that builds a new command list on each run, with entries for server choice,
 * login help and the midlet menu, and hands it to GameCanvas.listMenu.
 */
package game4;

import java.util.Vector;

   final class MenuOpenAction implements Action {

      /**
       * Kept final and package-visible; ServerChoiceAction receives this action, through which the
       * login screen stays reachable.
       */
      final LoginMenuScreen owner;

      MenuOpenAction(LoginMenuScreen owner) {
         this.owner = owner;
      }

      @Override
      public final void execute() {
         Vector options = new Vector();
         options.addElement(new Command(Strings.serverChoiceLabel(), new ServerChoiceAction(this)));
         options.addElement(new Command(Strings.loginHelpLabel(), new LoginHelpAction()));
         options.addElement(new Command(Strings.midletMenuLabel(), new ShowMidletMenuAction()));
         // Three options, the first preselected; ServerChoiceAction gets this action as its owner.
         GameCanvas.listMenu.showItems(options, 0);
      }
}
