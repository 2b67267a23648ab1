/*
 * When the single-image exit dialog is dismissed, whether by a button or by cancelling, control
 * passes to the ad manager's exitAppOrDismissDialog.
 */
package android.ad;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener
{
    DialogDismissListener(SingleImageExitDialog parent)
    {
        this.parent = parent;
    }

    public void onDismiss(DialogInterface dialog)
    {
        parent.adManager.exitAppOrDismissDialog();
    }

    final SingleImageExitDialog parent;
}
