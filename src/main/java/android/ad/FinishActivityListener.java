/*
 * Click handler that finishes the host activity of the single-image exit dialog, but only when no
 * ad listener is set.
 */
package android.ad;

import android.view.View;

final class FinishActivityListener implements View.OnClickListener
{
    FinishActivityListener(SingleImageExitDialog parent)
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

    final SingleImageExitDialog parent;
}
