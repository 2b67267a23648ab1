/*
 * Passes page 2, so a tap reads adInfos.get(2) and thirdImageLoaded, the flag that
 * ThirdPageLoadCallback sets.
 */
package android.ad;

import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Tap handler for the image on page three of the paged dialog.
 */
final class ThirdPageClickListener extends MultiImageClickListener
{
    ThirdPageClickListener(MultiImageExitDialog parent, RelativeLayout layout, Button button)
    {
        super(parent, layout, button, 2);
    }
}
