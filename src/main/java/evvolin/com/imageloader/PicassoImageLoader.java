/*
 * Implements the banner's ImageLoader by handing each picture address to Picasso, which loads it
 * and sets it into the given ImageView.
 */
package evvolin.com.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import evvolin.com.widget.BannerLayout;

/**
 * Draws the banner's pictures with Picasso.
 */
public class PicassoImageLoader implements BannerLayout.ImageLoader {

    @Override
    public void displayImage(Context context, String path, ImageView imageView) {
        Picasso.with(context).load(path).into(imageView);
    }
}
