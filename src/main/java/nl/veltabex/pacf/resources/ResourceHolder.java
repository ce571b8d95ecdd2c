/*
 * Declares ResourceHolder, a final class with no fields or methods written here.
 */
package nl.veltabex.pacf.resources;

public final class ResourceHolder {
}
