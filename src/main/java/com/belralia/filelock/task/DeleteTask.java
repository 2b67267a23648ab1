/*
 * Deletes an array of files on an AsyncTask worker thread while a progress dialog shows how far it
 * has got. onPreExecute shows the dialog. The worker deletes the files in order, then
 * onPostExecute dismisses the dialog and sends a summary string through the handler. Each deleted
 * file also loses its file_lock row, and a folder it leaves empty is removed.
 */
package com.belralia.filelock.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;

import com.belralia.filelock.DownloadProgressDialog;
import com.belralia.filelock.db.DatabaseHelper;
import com.belralia.filelock.util.CheckUtils;

import java.io.File;

public final class DeleteTask extends AsyncTask implements DialogInterface.OnCancelListener {

    /**
     * Written on the UI thread by the dialog button or onCancel, and read by the worker once per
     * file; files already deleted stay deleted.
     */
    boolean cancelled;
    private Context context;
    private Handler handler;
    private DownloadProgressDialog dialog;

    @Override
    protected final Object doInBackground(Object[] params) {
        return deleteFiles((File[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        String message;
        if (count.intValue() > 0) {
            message = "成功删除文件" + count + "个";
        } else {
            message = "删除文件失败";
        }
        if (cancelled) {
            message = "您已经取消了剩余的任务, " + message;
        }
        // Code 10 carries the text. With a count of 0 the failure text is sent even when the user
        // cancelled before any file was reached.
        handler.obtainMessage(10, message).sendToTarget();
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer progress[] = (Integer[]) values;
        if (dialog != null && dialog.isShowing()) {
            dialog.setProgress(progress[0].intValue(), progress[1].intValue());
        }
    }

    public DeleteTask(Context context, Handler handler) {
        cancelled = false;
        this.context = context;
        this.handler = handler;
    }

    private Integer deleteFiles(File files[]) {
        long startTime = System.currentTimeMillis();
        int deletedCount = 0;
        for (int j = 0; j < files.length; j++) {
            // If cancel arrives while file 3 of 10 is handled, the next pass publishes 4/10 and
            // then stops, so files 4 to 10 stay in place.
            publishProgress(new Integer[]{
                Integer.valueOf(j + 1), Integer.valueOf(files.length)
            });
            if (cancelled) {
                break;
            }
            File file = files[j];
            boolean deleted = false;
            // The database row is removed only after the file itself is gone, keyed by its on-disk
            // path.
            if (file.delete()) {
                (new DatabaseHelper(context)).delete("file_lock", "file_name_special=?", new String[] {
                    file.getAbsolutePath()
                });
                deleted = true;
                File parent = file.getParentFile();
                // File.delete only removes an empty directory, and the listing check limits this
                // to a folder the deletion just emptied.
                if (parent != null && CheckUtils.isEmpty(parent.list())) {
                    parent.delete();
                }
            }
            if (deleted) {
                deletedCount++;
            }
        }

        // keep the progress dialog visible for at least half a second
        long elapsed = System.currentTimeMillis() - startTime;
        // A run of 120 ms sleeps another 380 ms, and a run of 500 ms or more returns at once.
        if (elapsed < 500L) {
            try {
                Thread.sleep(500L - elapsed);
            } catch (InterruptedException e) {
                // ignored
            }
        }
        return Integer.valueOf(deletedCount);
    }

    @Override
    protected final void onPreExecute() {
        dialog = new DownloadProgressDialog(context, "正在删除文件", "删除过程请勿进行其他操作！", "取消操作", new CancelClickListener(this));
        dialog.setProgress(0, 100);
        dialog.show();
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        cancelled = true;
    }
}
