// Stand-in for youth banner's loader.ImageLoader: the base class of the app's banner image loaders.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
