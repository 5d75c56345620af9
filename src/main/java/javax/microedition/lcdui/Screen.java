/*
 * Abstract Displayable subtype adding nothing beyond a no-argument constructor.
 */
package javax.microedition.lcdui;

public abstract class Screen extends Displayable {

  public Screen() {
    super();
  }

}
