/*
 * Click handler for the single exit-dialog image. Once the image is loaded, a clickable ad shows
 * the download tips layout; a tap on that layout hides it, and the download button is wired to
 * ImageDownloadListener. A non-clickable ad is handled and closed at once, and taps before the
 * image loads do nothing.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

final class SingleImageClickListener implements View.OnClickListener
{
    SingleImageClickListener(SingleImageExitDialog parent,
            RelativeLayout layout, Button button)
    {
        this.parent = parent;
        this.layout = layout;
        this.button = button;
    }

    public void onClick(View v)
    {
        if (parent.adInfo.clickable && parent.adManager.singleImageLoaded)
        {
            layout.setVisibility(View.VISIBLE);
            layout.setOnClickListener(new HideLayoutListener(this));
            this.button.setOnClickListener(new ImageDownloadListener(this));
        }
        else if (parent.adManager.singleImageLoaded)
        {
            AdManager manager = parent.adManager;
            manager.handleAdClick(parent.adInfo);
            parent.adManager.closeAd();
        }
    }

    final SingleImageExitDialog parent;
    final RelativeLayout layout;
    final Button button;

}
