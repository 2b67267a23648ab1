/*
 * A dialog button listener that sets the owning DeleteTask's cancelled flag, so its background
 * loop stops before the next file.
 */
package com.belralia.filelock.task;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final DeleteTask task;

    CancelClickListener(DeleteTask deleteTask) {
        task = deleteTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        task.cancelled = true;
    }
}
