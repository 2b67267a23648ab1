/*
 * Click handler that hides the download tips layout held by a SingleImageClickListener by setting
 * it GONE.
 */
package android.ad;

import android.view.View;

final class HideLayoutListener implements View.OnClickListener
{
    HideLayoutListener(SingleImageClickListener parent)
    {
        this.parent = parent;
    }

    public void onClick(View v)
    {
        this.parent.layout.setVisibility(View.GONE);
    }

    final SingleImageClickListener parent;
}
