/*
 * Opens a packaged resource as an InputStream by passing the path straight to
 * AssetLoader.openResource.
 */
package game1;

import assets.AssetLoader;

import java.io.InputStream;

public class ResourceLoader {

    public static InputStream openStream(String resourcePath){
        return AssetLoader.openResource(resourcePath);
    }
    
}
