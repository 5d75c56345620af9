package javax.microedition.lcdui;

/**
 * Abstract base for screens; adds nothing to Displayable.
 */
public abstract class Screen2 extends Displayable {

  public Screen2() {
    super();
  }

}
