/*
 * A dialog button listener that sets the owning HideTask's cancelled flag, so its background loop
 * stops before the next file.
 */
package com.belralia.filelock.task;

import android.content.DialogInterface;

final class HideCancelClickListener implements DialogInterface.OnClickListener {

    final HideTask task;

    HideCancelClickListener(HideTask hideTask) {
        task = hideTask;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        task.cancelled = true;
    }
}
