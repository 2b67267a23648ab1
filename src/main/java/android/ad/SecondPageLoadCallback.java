/*
 * Handles the image loader's result for pages 1 and 2. A null bitmap is ignored, so the page stays
 * blank and its loaded flag stays false, which keeps the click listener from acting on that page.
 */
package android.ad;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Loader callback for page two of the paged dialog. Does for its page what MultiImageLoadCallback
 * does for page one.
 */
class SecondPageLoadCallback implements ImageLoadListener
{
    SecondPageLoadCallback(MultiImageExitDialog parent, ImageView imageView)
    {
        this(parent, imageView, 1);
    }

    /**
     * page is the index in the pager and in parent.adInfos: 1 or 2.
     */
    SecondPageLoadCallback(MultiImageExitDialog parent, ImageView imageView, int page)
    {
        this.parent = parent;
        this.imageView = imageView;
        this.page = page;
    }

    public void onImageLoaded(Bitmap bitmap, String imageUrl, int whatImage)
    {
        if (bitmap != null)
        {
            // The impression is counted only for a bitmap that arrived, and before the flag is set
            // and the image is shown.
            parent.adManager.trackImpression(((AdInfo) parent.adInfos.get(page)).adId);
            if (page == 1)
            {
                parent.adManager.secondImageLoaded = true;
            }
            else
            {
                parent.adManager.thirdImageLoaded = true;
            }
            imageView.setImageBitmap(bitmap);
        }
    }

    final MultiImageExitDialog parent;
    final ImageView imageView;
    final int page;
}
