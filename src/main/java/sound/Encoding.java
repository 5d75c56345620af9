/*
 * Fixed set of five named encodings; the private constructor stops new ones being made, so
 * instances can be compared by identity. toString returns the name given at creation.
 */
package sound;

public class Encoding {
    public static final Encoding PCM_SIGNED = new Encoding("PCM_SIGNED");
    public static final Encoding PCM_UNSIGNED = new Encoding("PCM_UNSIGNED");
    public static final Encoding PCM_FLOAT = new Encoding("PCM_FLOAT");
    public static final Encoding ULAW = new Encoding("ULAW");
    public static final Encoding ALAW = new Encoding("ALAW");

    private String name;

    private Encoding(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
