/*
 * Implements Image over an Android Bitmap. decodeFromResource, crop and scale work on their
 * arguments and each return a new wrapper, so even an instance with no bitmap can call them. The
 * getters, getBitmap and recycle act on the wrapped bitmap. Methods that take a source Image cast
 * it to BitmapImage, so passing another Image type throws ClassCastException.
 */
package nl.veltabex.impl.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import nl.veltabex.android.context.ActivityHolder;
import nl.veltabex.api.image.Image;

public class BitmapImage implements Image {
private Bitmap bitmap;

public BitmapImage() {
    
}

public BitmapImage(Bitmap bitmap) {
this.bitmap = bitmap;
}

/**
 * Opens the raw resource through the held activity and closes the stream in finally; BitmapFactory
 * returns null for data it cannot decode, and that null is returned as is.
 */
public static Bitmap loadBitmap(int resourceId){
InputStream is = ActivityHolder.activity.getResources().openRawResource(resourceId);
try{
return BitmapFactory.decodeStream(is);
}finally{
try{
is.close();
}catch(IOException ioe){
//Ignore
}
}
}



@Override
public int getWidth() {
return bitmap.getWidth();
}

@Override
public int getPixel(int i, int j) {
return bitmap.getPixel(i, j);
}

@Override
public Image decodeFromResource(int resId) {
return new BitmapImage(loadBitmap(resId));
}

@Override
public Image crop(Image source, int offsetX, int offsetY, int width, int height) {
BitmapImage bsource=(BitmapImage)source;
// The rectangle must lie within the source bitmap, or createBitmap throws
// IllegalArgumentException.
Bitmap cropped=Bitmap.createBitmap(bsource.bitmap, offsetX, offsetY, width, height);
return new BitmapImage(cropped);
}

@Override
public Image scale(Image source, int w, int h, boolean filter) {
BitmapImage bsource=(BitmapImage)source;
Bitmap scaled = Bitmap.createScaledBitmap(bsource.bitmap, w, h, filter);
return new BitmapImage(scaled);
}

@Override
public void uploadToGl(int target, int level, Image image, int border) {
GLUtils.texImage2D(target, level, ((BitmapImage)image).bitmap, border);
}

@Override
public int getHeight() {
return bitmap.getHeight();
}

@Override
public void recycle() {
// Frees the bitmap's pixels, so later getPixel or upload calls on this wrapper throw.
bitmap.recycle();
}

public Bitmap getBitmap(){
return bitmap;
}
}
