/*
 * Command that ends a configuration step. It mutes sound, stores the zero volume and a done flag,
 * then replaces the owner's soft commands so that only a right-hand next command remains and the
 * screen redraws.
 */
package game2;

final class ConfigDoneAction implements Command {

    final GraphicInitAction owner;

    ConfigDoneAction(final GraphicInitAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.screenMode = 2;
        owner.owner.isRacing = true;
        // The static volume is zeroed before it is saved, so the stored sound byte is 0.
        LoginScreen.volume = 0;
        SoundManager.setVolume(0);
        GameUtil.saveByte("sound", LoginScreen.volume);
        GameUtil.saveByte("cfgDone", 1);
        owner.owner.rightCommand = new MenuCommand(Strings.nextLabel(), new ConfigNextAction(this));
        owner.owner.leftCommand = null;
        GameScreen.requestRepaint();
    }
}
