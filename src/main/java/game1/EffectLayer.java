package game1;

import javax.microedition.lcdui.Graphics;

/**
 * The battle's effect layer: the shared effects that lie inside the view are painted over the
 * map.
 */
public final class EffectLayer {
    private EffectLayer() {
    }

    public static void paint(Graphics g, int x, int y, int w, int h) {
        if (GameScreen.effects == null) {
            return;
        }
        for (int i = 0; i < GameScreen.effects.size(); i++) {
            Effect e = (Effect) GameScreen.effects.elementAt(i);
            if (GameUtil.pointInRect(e.x, e.y, x - 40, y - 40, w + 80, h + 80)) {
                e.paint(g);
            }
        }
    }
}
