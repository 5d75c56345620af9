/*
 * Plain class whose only constructor takes no arguments and does nothing.
 */
package javax.microedition.lcdui;

public class Panel {

	public Panel() {
		
		
	}

}
