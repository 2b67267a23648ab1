/*
 * Passes page 1 like SecondPageClickListener, so in the three-page dialog the middle page reads
 * adInfos.get(1) and secondImageLoaded.
 */
package android.ad;

import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Tap handler for the image on page two of three of the paged dialog.
 */
final class ThirdDialogPageClickListener extends MultiImageClickListener
{
    ThirdDialogPageClickListener(MultiImageExitDialog parent, RelativeLayout layout, Button button)
    {
        super(parent, layout, button, 1);
    }
}
