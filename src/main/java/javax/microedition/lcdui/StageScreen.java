package javax.microedition.lcdui;

/**
 * Screen whose stage is added to the input processors beside the HUD and the game handler when it
 * becomes current (see Display.setCurrent); other screens take over the input alone.
 */
public abstract class StageScreen extends Displayable {

	StageScreen(String title) {
		super(title);
	}
}
