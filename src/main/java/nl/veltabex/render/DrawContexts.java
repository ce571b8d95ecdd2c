package nl.veltabex.render;

/**
 * Static access point for DrawContexts; provider must be set before getContext is called.
 */
public class DrawContexts {

    public static DrawContextProvider provider;

    public static DrawContext getContext(int factoryId) {
        return provider.getContext(factoryId);
    }
}
