/*
 * Loads the UI skin and fonts and preloads every PNG under the asset root into a libGDX
 * AssetManager, then hands out textures by path relative to that root. One lazily created instance
 * holds the skin, both fonts and the manager, and load must run before getTexture because the
 * manager is only created there.
 */
package engine;

import assets.ResourcePaths;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.util.ArrayList;
import java.util.List;

public class Assets {

    /**
     * On desktop the resource directory is read under ./assets/, elsewhere as is; every texture
     * key starts with this prefix.
     */
    public static String assetRoot =
        Gdx.app.getType() == Application.ApplicationType.Desktop
            ? "./assets/" + ResourcePaths.resourceDir
            : ResourcePaths.resourceDir;

    private Skin skin = new Skin();
    private BitmapFont uiFont;
    private BitmapFont smallFont;
    private AssetManager assetManager;

    // Singleton created on first use through a holder class
    private static final class InstanceHolder {
        static final Assets instance = new Assets();
    }

    public static Assets getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Load a BitmapFont from the game resource directory.
     */
    public static BitmapFont loadBitmapFont(String name) {
        return new BitmapFont(Gdx.files.internal(ResourcePaths.gameResourceDir + name));
    }

    public static FileHandle internalFile(String file) {
        return Gdx.files.internal(file);
    }

    public BitmapFont getUiFont()    { return uiFont; }
    public BitmapFont getSmallFont() { return smallFont; }
    public Skin       getSkin()      { return skin; }

    public void load() {
        skin = new Skin(Gdx.files.internal("skin/freezing/freezing-ui.json"));
        uiFont = skin.getFont("font");
        // uiFont is the skin's own font object, so this scale applies wherever the skin uses
        // "font".
        uiFont.getData().setScale(0.5F);

        BitmapFont defaultFont = loadBitmapFont("default.fnt");
        BitmapFont faceMonospace = loadBitmapFont("monospace.fnt");
        BitmapFont faceProportional = loadBitmapFont("proportional.fnt");
        // A separate font read from the same file, so its scale leaves uiFont alone; the negative
        // y scale flips glyphs for a y-down camera such as Renderer's.
        smallFont = new BitmapFont(skin.getFont("font").getData().fontFile);
        smallFont.getData().setScale(.4f, -.4f);

        skin.add("default-font", defaultFont);
        skin.add("FACE_MONOSPACE", faceMonospace);
        skin.add("FACE_PROPORTIONAL", faceProportional);

        assetManager = new AssetManager();
        FileHandle assets = internalFile(assetRoot);

        List paths = new ArrayList();
        collectAssetPaths(assets, paths);

        // Only .png files are queued, and finishLoading blocks until all of them are loaded.
        for (String assetPath : (List<String>)paths) {
            if (assetPath.endsWith(".png"))
                assetManager.load(assetPath, Texture.class);
        }

        assetManager.finishLoading();
    }

    /**
     * Walks the tree depth first and adds the path of each file but not of directories; a plain
     * file passed in adds just itself.
     */
    public void collectAssetPaths(FileHandle dir, List results) {
        if (dir.isDirectory()) {
            for (FileHandle child : dir.list()) {
                collectAssetPaths(child, results);
            }
        } else {
            results.add(dir.path());
        }
    }

    public Texture getTexture(String path) {
        // The key must match a path collected by load, e.g. "ui/a.png" is looked up as assetRoot +
        // "ui/a.png"; a texture that was not preloaded yields null.
        String assetKey = assetRoot + path;
        if (assetManager.isLoaded(assetKey, Texture.class)) {
            return assetManager.get(assetRoot + path, Texture.class);
        } else {
            System.out.println("Texture not found: " + path);
            return null;
        }
    }
}
