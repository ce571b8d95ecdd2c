package nl.veltabex.resources2;

/**
 * Declares an empty final class with no constants, fields or methods.
 */
public final class Raw
{
}
