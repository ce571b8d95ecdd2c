package nl.veltabex.render;

/**
 * Immediate drawing surface; addVertex returns an int handle used by select, setWidth, setOffset
 * and combineHandles.
 */
public interface DrawContext {
    int addVertex(int primitive, float x, float y, int color, int size, float rotation);

    int combineHandles(int childHandle, int parentHandle);

    void clear();

    void select(int handle);

    void setWidth(int handle, float selectionWidth);

    void setOffset(int handle, float v, float selectionWidth);
}
