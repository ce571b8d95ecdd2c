/*
 * Holds a second NodeList beside itself and empties both lists together in clearBoth.
 */
package nl.veltabex.gfx.android.render;

public class CompositeRenderer extends NodeList {
    protected final NodeList secondary = new NodeList();

    public void clearBoth() {
        clearAll();
        secondary.clearAll();
    }
}
