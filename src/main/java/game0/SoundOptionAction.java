/*
 * Opens the shared input dialog with the sound title and a length limit of 1. It then makes that
 * dialog the input system so that keys reach its field.
 */
package game0;

final class SoundOptionAction implements Action {
    final MenuSetupAction owner;
    
    SoundOptionAction(final MenuSetupAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.soundTitle(), new SoundInputAction(this), new SoundInputCancelAction(), 1);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
