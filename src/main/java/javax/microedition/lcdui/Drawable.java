/*
 * Empty marker interface in the lcdui package that declares no methods.
 */
package javax.microedition.lcdui;

public interface Drawable {

}
