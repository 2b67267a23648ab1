/*
 * Passes page 1, so a loaded bitmap sets secondImageLoaded and counts the impression of
 * adInfos.get(1).
 */
package android.ad;

import android.widget.ImageView;

/**
 * Loader callback for page two of three of the paged dialog.
 */
final class ThirdDialogPageLoadCallback extends SecondPageLoadCallback
{
    ThirdDialogPageLoadCallback(MultiImageExitDialog parent, ImageView imageView)
    {
        super(parent, imageView, 1);
    }
}
