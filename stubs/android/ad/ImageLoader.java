package android.ad;

import android.graphics.Bitmap;

/**
 * Stand-in for the ad SDK's image loader. There is no ad server, so no image comes.
 */
final class ImageLoader {
    void loadImage(String imageUrl, int whatImage, ImageLoadListener listener) {
        listener.onImageLoaded(null, imageUrl, whatImage);
    }

    Bitmap getBitmap(String imageUrl) {
        return null;
    }
}
