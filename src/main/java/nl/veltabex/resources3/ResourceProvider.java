/*
 * Opens raw resources by int id or assets by name, and posts runnables to the UI thread.
 */
package nl.veltabex.resources3;

import java.io.InputStream;

public interface ResourceProvider {
    InputStream openRawResource(int modelId);

    InputStream openAsset(String aModelId);

    void runOnUiThread(Runnable runnable1);
}
