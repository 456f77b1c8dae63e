/*
 * Stand-in for GalleryFinal's ImageLoader interface (library not served by any registry): what the
 * app's loader/UILImageLoader implements to show a picture in the gallery's image views.
 */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    /**
     * Unlike GalleryFinal's, declares no clearMemoryCache().
     */
    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);
}
