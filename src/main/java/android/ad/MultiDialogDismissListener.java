/*
 * Handles btn1 of the paged exit dialog: with no ad listener set, it closes the dialog if it is
 * still showing and drops the manager's reference to it. Unlike btn2, it reports no exit.
 */
package android.ad;

import android.view.View;

/**
 * Handler for btn1 in the paged dialog. With an adListener set it returns without touching the dialog.
 */
final class MultiDialogDismissListener implements View.OnClickListener
{
    MultiDialogDismissListener(MultiImageExitDialog parent)
    {
        this.parent = parent;
    }

    public void onClick(View v)
    {
        if (parent.adManager.adListener != null)
        {
            return;
        }
        
        // The isShowing check skips dismiss for a dialog that failed to show or is already closed.
        // exitDialog is cleared in both cases.
        if (parent.adManager.exitDialog.isShowing())
        {
            parent.adManager.exitDialog.dismiss();
        }
        
        parent.adManager.exitDialog = null;
    }

    final MultiImageExitDialog parent;
}
