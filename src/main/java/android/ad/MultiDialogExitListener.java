/*
 * Reaches both the manager and the activity through the parent MultiImageExitDialog. The
 * adListener check comes first, so when a listener is set, neither the exit report nor the dialog
 * change happens.
 */
package android.ad;

import android.view.View;

/**
 * Handler for btn2 in the paged dialog. With no adListener it reports the exit for the activity, then closes and
 * clears the dialog.
 */
final class MultiDialogExitListener implements View.OnClickListener
{
    MultiDialogExitListener(MultiImageExitDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(View v)
    {
        if (parent.adManager.adListener != null)
        {
            return;
        }
        
        // The exit is reported before the showing check, so it is sent even when the dialog is no
        // longer visible.
        AdManager.reportExit(parent.activity);
        
        if (parent.adManager.exitDialog.isShowing())
        {
            parent.adManager.exitDialog.dismiss();
        }
        
        // The reference is cleared even when the dialog was not showing, so the manager keeps no
        // stale dialog after this tap.
        parent.adManager.exitDialog = null;
    }

    final MultiImageExitDialog parent;
}
