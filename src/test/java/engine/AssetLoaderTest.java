/*
 * Checks how AssetLoader.openResource resolves a path beginning with "/": it looks first under the
 * asset root in the calling package's directory (engine here), then at the root itself, and
 * returns null when neither holds the file.
 */
package engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import assets.AssetLoader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class AssetLoaderTest {

    private static String read(String path) throws IOException {
        try (InputStream in = AssetLoader.openResource(path)) {
            return in == null ? null : new String(in.readAllBytes());
        }
    }

    @Test
    public void theCallingPackagesOwnCopyComesFirstThenTheSharedOne() throws IOException {
        // Starts the headless libGDX application before any file is opened.
        HeadlessGdx.start();
        Path root = Path.of("target/test-assets");
        Files.createDirectories(root.resolve("engine"));
        Files.writeString(root.resolve("engine/pack"), "own");
        Files.writeString(root.resolve("pack"), "shared");
        Files.writeString(root.resolve("other"), "shared only");
        // The asset root is a shared static, so it is restored even when an assertion fails.
        String saved = Assets.assetRoot;
        Assets.assetRoot = root.toString();
        try {
            assertEquals("own", read("/pack"));
            assertEquals("shared only", read("/other"));
            assertNull(read("/missing"));
        } finally {
            Assets.assetRoot = saved;
        }
    }
}
