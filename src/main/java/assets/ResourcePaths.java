package assets;

/**
 * Where the platform finds its files: MIDlet resources (images, sounds, data) under resourceDir
 * (on desktop below ./assets/, see engine.Assets), the bitmap fonts under gameResourceDir (read
 * as internal files, so from the working folder or the classpath) and the record stores under
 * rmsDir (local files).
 */
public final class ResourcePaths {
    private ResourcePaths() {}

    public static String resourceDir = "res";
    public static String gameResourceDir = "res/";
    public static String rmsDir = "rms";
}
