package game4;

/** The room options opened from the room menu; closing goes back to the room. */
public class OptionsScreen extends BaseScreen2 {
    public OptionsMenuAction owner;

    public OptionsScreen(OptionsMenuAction owner) {
        this.owner = owner;
        this.rightCommand = new Command(Strings.closeLabel(), new ExitAction(this));
    }
}
