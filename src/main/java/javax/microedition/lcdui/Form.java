package javax.microedition.lcdui;

/**
 * Screen of appended items (labels, text fields, choices) shown through its scene2d stage.
 */
public class Form extends Screen {

	public Form(String title) {
	}

	@Override
	public void paint(Graphics g) {
		paint();
	}
}
