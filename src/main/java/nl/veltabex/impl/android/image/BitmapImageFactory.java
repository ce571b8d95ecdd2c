/*
 * Creates BitmapImage instances holding no bitmap; they are usable through the methods that act on
 * their arguments.
 */
package nl.veltabex.impl.android.image;

import nl.veltabex.api.image.Image;
import nl.veltabex.api.image.ImageFactory;

public class BitmapImageFactory implements ImageFactory {
@Override
public Image create() {
return new BitmapImage();
}

}
