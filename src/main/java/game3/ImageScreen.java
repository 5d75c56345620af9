package game3;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows one picture the server sent, centred; it arrives (or is replaced) while shown.
 */
final class ImageScreen extends Screen {
    public static ImageScreen instance;
    public Image image;

    @Override
    public void paintScreen(Graphics g) {
        Background.paint(g);
        if (this.image != null) {
            g.drawImage(this.image, GameCanvas.hw, GameCanvas.centerY, 3);
        }
    }
}
