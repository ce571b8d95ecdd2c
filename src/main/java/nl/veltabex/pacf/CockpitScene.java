/*
 * Loads the cockpit scene's assets and then starts in-flight play. loadAssets first runs the
 * shared GameScene loading, then uses a temporary IslandScene to load sky and island assets. It
 * then fills the static cockpit sprite, gauge caches, panel caches and speed bitmap, which other
 * code reads directly. initialize resets game state through the superclass, releases that island
 * scene and creates an InFlightInfoPanel. islandScene is set only in loadAssets, so loadAssets
 * must run before initialize.
 */
package nl.veltabex.pacf;

import android.graphics.Bitmap;

import nl.veltabex.gfx.android.ScaledBitmapCache;
import nl.veltabex.gfx.android.render.NodeFactory;
import nl.veltabex.gfx.android.render.TextureCache;
import nl.veltabex.gfx.android.render.ShaderRegistry;
import nl.veltabex.gfx.android.render.TiledTexture;
import nl.veltabex.api.image.Image;
import nl.veltabex.api.image.Images;
import nl.veltabex.pacf.mission.InFlightInfoPanel;
import nl.veltabex.impl.android.image.BitmapImage;
import nl.veltabex.shaders.FogShader;
import nl.veltabex.resources2.Drawables;

public class CockpitScene extends GameScene {
    public static ScaledBitmapCache altimeterGauge;
    public static ScaledBitmapCache altimeterPanel;
    public static ScaledBitmapCache compassGauge;
    public static ScaledBitmapCache compassPanel;
    IslandScene islandScene;
    public static ScaledBitmapCache oilGauge;
    public static ScaledBitmapCache oilPanel;
    public static Bitmap speedBitmap;
    public static TiledTexture cockpitSprite;

    public CockpitScene() {
        // Passing true turns on the extended asset set in GameAssets: the tank and depot textures
        // and the house and tank models.
        super(true);
    }

    private Bitmap loadBitmap(int id) {
        Image tmp = Images.createImage().decodeFromResource(id);
        // A failed decode yields null, which the caller stores as is. Otherwise the cast throws
        // ClassCastException if the created image is not a BitmapImage.
        return tmp == null ? null : ((BitmapImage) tmp).getBitmap();
    }

    @Override
    public Class getStartActivity() {
        return WelcomeActivity.class;
    }

    @Override
    public void loadAssets(TextureCache textureFactory, NodeFactory modelFactory, ShaderRegistry loader) {
        super.loadAssets(textureFactory, modelFactory, loader);
        this.islandScene = new IslandScene(loader.getBasicShader(), loader.getShader(FogShader.class));
        this.islandScene.render(textureFactory, modelFactory, loader);
        // One by one tiling, so the whole cockpit drawable is a single tile.
        cockpitSprite = new TiledTexture(textureFactory, Drawables.cockpitcorsair, "ckp", 1, 1);
        cockpitSprite.setSmooth(false);
        textureFactory.getOrAdd(cockpitSprite);
        altimeterGauge = new ScaledBitmapCache(Drawables.altimeter);
        compassGauge = new ScaledBitmapCache(Drawables.compass);
        oilGauge = new ScaledBitmapCache(Drawables.oil);
        altimeterPanel = new ScaledBitmapCache(Drawables.altimeterpanel);
        compassPanel = new ScaledBitmapCache(Drawables.compasspanel);
        oilPanel = new ScaledBitmapCache(Drawables.oilpanel);
        // Stays null if the speed drawable cannot be decoded.
        speedBitmap = loadBitmap(Drawables.speed);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Uses the island scene built in loadAssets; without that earlier call the field is null
        // here.
        this.islandScene.release();
        new InFlightInfoPanel();
    }
}
