/*
 * Load callback for the single exit-dialog image. On a non-null bitmap it tracks the impression,
 * sets singleImageLoaded so taps on the image start working, and shows the image; a null bitmap
 * leaves everything unchanged.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class SingleImageLoadCallback implements ImageLoadListener
{
    SingleImageLoadCallback(SingleImageExitDialog parent, ImageView imageView)
    {
        this.parent = parent;
        this.imageView = imageView;
    }

    public void onImageLoaded(Bitmap bitmap, String imageUrl, int whatImage)
    {
        if (bitmap != null)
        {
            parent.adManager.trackImpression(parent.adInfo.adId);
            parent.adManager.singleImageLoaded = true;
            this.imageView.setImageBitmap(bitmap);
        }
    }

    final SingleImageExitDialog parent;
    final ImageView imageView;
}
