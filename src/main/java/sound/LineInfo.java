/*
 * Stores the Class of the line it describes, with no accessor.
 */
package sound;

public class LineInfo {
    private Class lineClass;

    public LineInfo(Class lineClass) {
        this.lineClass = lineClass;
    }
}
