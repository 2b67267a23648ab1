/*
 * Links each dismissal of the paged exit dialog back to the manager that owns it, reaching that
 * manager through the parent dialog's adManager field.
 */
package android.ad;

import android.content.DialogInterface;

/**
 * Runs on every dismissal, including back-press cancel and the buttons' dismiss(), and defers to
 * adManager.exitAppOrDismissDialog.
 */
final class MultiDialogDismissHandler implements DialogInterface.OnDismissListener
{
    MultiDialogDismissHandler(MultiImageExitDialog parent)
    {
        this.parent = parent;
    }

    public void onDismiss(DialogInterface dialog)
    {
        parent.adManager.exitAppOrDismissDialog();
    }

    final MultiImageExitDialog parent;
}
