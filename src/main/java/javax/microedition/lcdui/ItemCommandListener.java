package javax.microedition.lcdui;

/**
 * Listener type that Displayable.setItemCommandListener accepts; items report no commands yet.
 */
public interface ItemCommandListener {
}
