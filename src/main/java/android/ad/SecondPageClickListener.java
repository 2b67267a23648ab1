/*
 * Binds MultiImageClickListener to pager position 1, so a tap reads adInfos.get(1) and
 * secondImageLoaded.
 */
package android.ad;

import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Tap handler for the image on page two of two of the paged dialog.
 */
final class SecondPageClickListener extends MultiImageClickListener
{
    SecondPageClickListener(MultiImageExitDialog parent, RelativeLayout layout, Button button)
    {
        super(parent, layout, button, 1);
    }
}
