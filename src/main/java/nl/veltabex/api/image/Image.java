/*
 * Describes a pixel image, with operations that build new images from a resource or from another
 * image and upload one to GL.
 */
package nl.veltabex.api.image;

public interface Image {
int getWidth();
int getHeight();
int getPixel(int x, int y);

Image decodeFromResource(int resource);
Image crop(Image source, int offsetX, int offsetY, int width, int height);
Image scale(Image source, int w, int h, boolean filter);
void uploadToGl(int target, int level, Image image, int border);
void recycle();
}
