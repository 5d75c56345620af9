package game1;

/**
 * A small pair of points: a position with a step (posX, posY; marquees use posY as the +1/-1
 * direction), or a segment from (x1, y1) to (x2, y2) for the spark queue. offset is the scroll
 * offset of the screen that owns it.
 */
public final class Region {
    public int posX;
    public int posY;
    public int offset;
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public Region(int posX, int posY) {
        this.posX = posX;
        this.posY = posY;
    }

    public Region(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.posX = x1;
        this.posY = y1;
    }
}
