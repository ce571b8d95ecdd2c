/*
 * Static holder; createImage throws NullPointerException until factory is assigned.
 */
package nl.veltabex.api.image;

public class Images {
static public ImageFactory factory;

static public Image createImage() {
return factory.create();
}
}
