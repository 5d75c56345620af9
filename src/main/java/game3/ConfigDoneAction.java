/*
 * Finishes first-time setup. It sets the owner's menu to state 2 and activates it, mutes sound and
 * saves the volume and a done flag, then swaps the soft keys to a single continue command.
 */
package game3;

final class ConfigDoneAction implements Action {
   final ModeSelectAction owner;

   ConfigDoneAction( ModeSelectAction owner ) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      this.owner.menu.stateMode = 2;
      this.owner.menu.active = true;
      ConfigScreen.volume = 0;
      Feedback.setVolume( 0 );
      GameUtils.saveByte( "sound", ConfigScreen.volume );
      GameUtils.saveByte( "cfgDone", 1 );
      this.owner.menu.centerCommand = new Command( Strings.continueLabel(), new ConfigContinueAction( this ) );
      this.owner.menu.rightCommand = null;
      Screen.resetKeys();
   }
}
