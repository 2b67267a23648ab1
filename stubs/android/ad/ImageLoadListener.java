package android.ad;

import android.graphics.Bitmap;

/**
 * Stand-in for the ad SDK's image callback.
 */
interface ImageLoadListener {
    void onImageLoaded(Bitmap bitmap, String imageUrl, int whatImage);
}
