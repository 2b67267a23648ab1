/*
 * Decides what a tap on one ad page does, reading that page's AdInfo and loaded flag from the
 * shared AdManager. A tap on the tips layout hides it. The download button, or a loaded
 * non-clickable image, reports the click and closes the ad.
 */
package android.ad;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

/**
 * Tap handler for page one's image in the paged dialog, and for its tips layout and download
 * button. Does for its page what SingleImageClickListener does: nothing until the page's image
 * has loaded.
 */
class MultiImageClickListener implements View.OnClickListener
{
    MultiImageClickListener(MultiImageExitDialog parent,
            RelativeLayout layout, Button button)
    {
        this(parent, layout, button, 0);
    }

    /**
     * page is the index in the pager: 0 is parent.adInfo, 1 and 2 are parent.adInfos' entries.
     */
    MultiImageClickListener(MultiImageExitDialog parent,
            RelativeLayout layout, Button button, int page)
    {
        this.parent = parent;
        this.layout = layout;
        this.button = button;
        this.page = page;
    }

    public void onClick(View v)
    {
        AdManager manager = parent.adManager;
        // Page 0 reads the parent's own adInfo. Other pages index adInfos directly with the page
        // number, so page 2 reads adInfos.get(2).
        AdInfo adInfo = page == 0 ? parent.adInfo : (AdInfo) parent.adInfos.get(page);
        boolean loaded = page == 0 ? manager.firstImageLoaded
                : page == 1 ? manager.secondImageLoaded : manager.thirdImageLoaded;
        if (v == layout)
        {
            layout.setVisibility(View.GONE);
        }
        else if (v == button || (!adInfo.clickable && loaded))
        {
            manager.handleAdClick(adInfo);
            manager.closeAd();
        }
        else if (loaded)
        {
            // A clickable ad first reveals the tips layout; its download button reports the click.
            layout.setVisibility(View.VISIBLE);
            // This same instance becomes the handler for the layout and the button, so their later
            // taps reach the v == layout and v == button branches above.
            layout.setOnClickListener(this);
            button.setOnClickListener(this);
        }
    }

    final MultiImageExitDialog parent;
    final RelativeLayout layout;
    final Button button;
    final int page;
}
