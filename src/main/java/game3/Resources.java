package game3;

import javax.microedition.lcdui.Image;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class Resources {
    public static Image itemImage;
}
