/*
 * Load callback for the first page of the multi-image exit dialog. On a non-null bitmap it tracks
 * the first ad's impression, sets firstImageLoaded and shows the image, and a null bitmap changes
 * nothing.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class MultiImageLoadCallback implements ImageLoadListener
{
    MultiImageLoadCallback(MultiImageExitDialog parent,ImageView imageView)
    {
        this.parent = parent;
        this.imageView = imageView;
    }

    public void onImageLoaded(Bitmap bitmap, String imageUrl, int whatImage)
    {
        if (bitmap != null)
        {
            parent.adManager.trackImpression(parent.adInfo.adId);
            parent.adManager.firstImageLoaded = true;
            imageView.setImageBitmap(bitmap);
        }
    }

    final MultiImageExitDialog parent;
    final ImageView imageView;
}
