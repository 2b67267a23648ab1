/*
 * Click handler for the multi-image exit dialog that finishes the host activity only when the ad
 * manager has no ad listener.
 */
package android.ad;

import android.view.View;

final class MultiDialogFinishListener implements View.OnClickListener
{
    MultiDialogFinishListener(MultiImageExitDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(View v)
    {
        if (parent.adManager.adListener == null)
        {
            parent.activity.finish();
        }
    }

    final MultiImageExitDialog parent;
}
