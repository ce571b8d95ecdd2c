package nl.veltabex.render;

/**
 * Supplies a DrawContext for a given factory id.
 */
public interface DrawContextProvider {
    DrawContext getContext(int factoryId);
}
