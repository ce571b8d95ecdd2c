/*
 * Static front for one ResourceProvider: each method forwards to the provider field, which must be
 * set before any call, or a NullPointerException is thrown.
 */
package nl.veltabex.resources3;

import java.io.InputStream;

public class Resources {

    public static ResourceProvider provider;

    public static InputStream openRawResource(int modelId) {
        return provider.openRawResource(modelId);
    }

    public static InputStream openAsset(String aModelId) {
        return provider.openAsset(aModelId);
    }

    public static void runOnUiThread(Runnable runnable) {
        provider.runOnUiThread(runnable);
    }
}
