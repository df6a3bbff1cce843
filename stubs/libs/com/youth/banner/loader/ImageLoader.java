/*
 * Small working replacement for com.youth.banner.loader.ImageLoader (banner library): the loader
 * the app's banner.GlideImageLoader extends. The Banner asks it to show each page's image (path
 * is whatever the list given to Banner.setImages holds).
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /** Shows the image named by path (a URL String, a drawable resource Integer, ...) in imageView. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
