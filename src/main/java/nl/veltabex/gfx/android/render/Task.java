/*
 * An abstract Runnable with no members; subclasses supply run.
 */
package nl.veltabex.gfx.android.render;

public abstract class Task implements Runnable
{
}
