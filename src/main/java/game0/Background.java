/*
 * Holds a shared monster image and two static drawing methods whose bodies draw nothing.
 */
package game0;

import javax.microedition.lcdui.Image;

import javax.microedition.lcdui.Graphics;

public class Background {
    public static void paint(Graphics g) {
    }
    public static void draw(Graphics g) {
    }
    public static Image monsterImage;
}
