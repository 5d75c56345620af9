/*
 * Sets the owner's owner to state 2 with animating on, mutes and saves sound, records cfgDone,
 * then leaves Next as its only command and refreshes the screen.
 */
package game1;

final class SetupDoneAction implements Action {
      final PrepareTrainingTask owner;

      SetupDoneAction(PrepareTrainingTask owner) {
         this.owner = owner;
      }

      public final void run() {
         this.owner.owner.state = 2;
         this.owner.owner.animating = true;
         // Volume 0 goes to the static field, the sound manager and storage alike.
         ServerSelectScreen.soundVolume = 0;
         SoundManager.setVolumeLevel(0);
         GameUtil.saveByte("sound", ServerSelectScreen.soundVolume);
         GameUtil.saveByte("cfgDone", 1);
         this.owner.owner.rightCommand = new MenuCommand(Strings.nextLabel(), new SetupNextAction(this));
         this.owner.owner.leftCommand = null;
         GameCanvas.cScreen.refresh();
      }
   }
