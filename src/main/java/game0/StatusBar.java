/*
 * Gives callers a static draw entry point taking a Graphics and two ints.
 */
package game0;

import javax.microedition.lcdui.Graphics;

public class StatusBar {
    public static void draw(Graphics g, int a1, int a2) {
    }
}
