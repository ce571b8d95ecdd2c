/*
 * Holds one compile-time int constant, NewDialog, which javac inlines into callers.
 */
package nl.veltabex;

public final class StyleIds {
    public static final int NewDialog = 2131230720;
}
