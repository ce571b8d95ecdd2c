/*
 * Declares a final class with no fields, methods or constructors, so it holds no state.
 */
package nl.veltabex;

public final class ResourceHolder {
}
