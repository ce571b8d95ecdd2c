/*
 * Creates Image instances; Images.createImage calls whichever factory is assigned there.
 */
package nl.veltabex.api.image;

public interface ImageFactory {
Image create();
}
