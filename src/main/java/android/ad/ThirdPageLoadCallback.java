/*
 * Passes page 2, so a loaded bitmap sets thirdImageLoaded and counts the impression of
 * adInfos.get(2).
 */
package android.ad;

import android.widget.ImageView;

/**
 * Loader callback for page three of the paged dialog.
 */
final class ThirdPageLoadCallback extends SecondPageLoadCallback
{
    ThirdPageLoadCallback(MultiImageExitDialog parent, ImageView imageView)
    {
        super(parent, imageView, 2);
    }
}
