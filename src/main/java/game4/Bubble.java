/*
 * A bubble that draws a shaking closed box until it is active, has popRequested set and is past 15
 * ticks. Then it opens, spawns an Effect and draws its content. paint records the last drawn
 * position, and update uses it for the Effect, so paint must have run before a pop. type picks the
 * content: text for 0 and 1, a face plus text for 3, and an image plus text for 2. Type 2 also
 * waits until image is set.
 */
package game4;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bubble
{

    public int index;
    public String text;
    public Image image;
    public int type;
    public long faceId;
    private int timer;
    private int shakeIndex;
    public boolean active;
    public boolean popRequested;
    private boolean revealed;
    /**
     * Ten offsets: six alternate by 2 pixels, then four rest at 0, so the box shakes in bursts.
     */
    private int shakeOffsets[];
    private int lastX;
    private int lastY;

    public Bubble()
    {
        faceId = -1L;
        timer = 0;
        // A random start phase keeps bubbles from shaking in step.
        shakeIndex = GameUtil.randomRange(0, 5);
        active = false;
        popRequested = false;
        revealed = false;
        shakeOffsets = (new int[] {
            -2, 2, -2, 2, -2, 2, 0, 0, 0, 0
        });
    }

    public final void update()
    {
        if(active)
        {
            timer++;
            shakeIndex++;
            if(shakeIndex == shakeOffsets.length)
                shakeIndex = 0;
            if(type == 2)
            {
                if(timer > 15 && image != null && popRequested)
                {
                    active = false;
                    revealed = true;
                    popRequested = false;
                    // The effect appears 6 pixels below the last painted center.
                    new Effect(lastX, lastY + 6, (byte)1);
                    return;
                }
            } else
            if(timer > 15 && popRequested)
            {
                active = false;
                revealed = true;
                popRequested = false;
                new Effect(lastX, lastY + 6, (byte)1);
                return;
            }
        }
    }

    public final void paint(Graphics g, int x, int y)
    {
        lastX = x;
        lastY = y;
        if(revealed)
        {
            if(type == 0 || type == 1)
            {
				TextRenderer.instance.drawString(g, text, x, y, 3);
            }
            if(type == 3)
            {
                SpriteTile.drawFace(g, faceId, x - 8, y - 8);
				TextRenderer.instance.drawString(g, text, x + 8, y + 6, 3);
            }
            if(type == 2 && image != null)
            {
                g.drawImage(image, x, y, 3);
				TextRenderer.instance.drawString(g, text, x + 8, y + 6, 3);
            }
        } else
        {
            // closed box shakes sideways
            g.drawImage(Monster.boxImage, x + shakeOffsets[shakeIndex], y, 3);
        }
    }
}
