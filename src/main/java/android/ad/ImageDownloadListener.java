/*
 * Download-button handler that passes the dialog's ad to handleAdClick and then closes the ad,
 * reaching the manager through the parent dialog of SingleImageClickListener.
 */
package android.ad;

import android.view.View;

final class ImageDownloadListener implements View.OnClickListener
{
    ImageDownloadListener(SingleImageClickListener parent)
    {
        this.parent = parent;
    }

    public void onClick(View v)
    {
        AdManager manager = this.parent.parent.adManager;
        manager.handleAdClick(this.parent.parent.adInfo);
        this.parent.parent.adManager.closeAd();
    }

    final SingleImageClickListener parent;
}
