/*
 * Declares an empty final class with no fields, methods or constructors of its own.
 */
package nl.veltabex.resources;

public final class Placeholder
{

}
