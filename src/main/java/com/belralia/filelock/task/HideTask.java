/*
 * Moves files into a hidden data folder on their storage root, or moves them back, on an AsyncTask
 * worker thread behind a progress dialog. The hide flag picks hideFile or unhideFile for every
 * file in the array. Each successful hide inserts a file_lock row that maps the hidden path to the
 * original name and folder. Each restore reads that row and deletes it after the move. The
 * cancelled flag is set on the UI thread and checked by the worker before each file.
 */
package com.belralia.filelock.task;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;

import com.belralia.filelock.DownloadProgressDialog;
import com.belralia.filelock.MainApplication;
import com.belralia.filelock.db.DatabaseHelper;
import com.belralia.filelock.util.CheckUtils;
import com.belralia.filelock.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class HideTask extends AsyncTask implements DialogInterface.OnCancelListener {

    boolean cancelled;
    private Context context;
    /**
     * True hides the given files. False treats each given file as an already hidden path and
     * restores it.
     */
    private boolean hide;
    /**
     * Folders the user picked whole. A file whose direct parent is one of them goes into its own
     * subfolder of the data folder. When this is null or empty, every file goes straight into the
     * data folder.
     */
    private List folders;
    private Handler handler;
    private DownloadProgressDialog dialog;
    /**
     * Overwritten by each successful restore, so it holds the most recent one.
     */
    private String restoredPath;
    /**
     * Maps a source folder path to the data subfolder chosen for it, so the suffix search runs
     * only once per folder per task.
     */
    private HashMap folderTargets;

    @Override
    protected final Object doInBackground(Object[] params) {
        return processFiles((File[]) params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // One successful restore sends code 11 with the restored path instead of a summary, even
        // if other files failed or the run was cancelled.
        if (!hide && count.intValue() == 1 && restoredPath != null) {
            handler.obtainMessage(11, restoredPath).sendToTarget();
        } else {
            String message;
            if (count.intValue() > 0) {
                String prefix;
                if (hide) {
                    prefix = "成功隐藏文件";
                } else {
                    prefix = "成功取消隐藏文件";
                }
                message = prefix + count + "个";
            } else if (hide) {
                message = "隐藏文件失败";
            } else {
                message = "取消隐藏文件失败";
            }
            if (cancelled) {
                message = "您已经取消了剩余的任务, " + message;
            }
            handler.obtainMessage(10, message).sendToTarget();
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer progress[] = (Integer[]) values;
        if (dialog != null && dialog.isShowing()) {
            dialog.setProgress(progress[0].intValue(), progress[1].intValue());
        }
    }

    public HideTask(Context context, boolean hide, List folders, Handler handler) {
        cancelled = false;
        restoredPath = null;
        folderTargets = new HashMap();
        this.context = context;
        this.hide = hide;
        this.folders = folders;
        this.handler = handler;
    }

    private Integer processFiles(File files[]) {
        long startTime = System.currentTimeMillis();
        int successCount = 0;
        for (int j = 0; j < files.length; j++) {
            publishProgress(new Integer[]{
                Integer.valueOf(j + 1), Integer.valueOf(files.length)
            });
            if (cancelled) {
                break;
            }
            boolean success;
            if (hide) {
                success = hideFile(files[j]);
            } else {
                success = unhideFile(files[j]);
            }
            if (success) {
                successCount++;
            }
        }

        // keep the progress dialog visible for at least half a second
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed < 500L) {
            try {
                Thread.sleep(500L - elapsed);
            } catch (InterruptedException e) {
                // ignored
            }
        }
        return Integer.valueOf(successCount);
    }

    @Override
    protected final void onPreExecute() {
        dialog = new DownloadProgressDialog(context, "正在隐藏文件", "隐藏过程请勿进行其他操作！", "取消操作", new HideCancelClickListener(this));
        dialog.setProgress(0, 100);
        dialog.show();
    }

    private boolean hideFile(File file) {
        boolean hidden = false;
        String name = file.getName();
        String path = file.getAbsolutePath();
        String extension = FileUtils.getFileExtension(path);
        // A file without an extension is stored as if it were jpg. Restore takes the name from the
        // file_lock row, so the invented extension never reaches the restored file.
        if (CheckUtils.isEmpty(extension)) {
            extension = "jpg";
        }
        // hidden name: base name + "_" + extension encoded as two-digit hex per char
        StringBuilder builder = new StringBuilder(CheckUtils.getBaseName(path));
        builder.append("_");
        // If CheckUtils.getBaseName gives photo for photo.mp4, then m, p and 4 become 6d, 70 and
        // 34, and the hidden name is photo_6d7034. A character below 0x10 gets a leading 0.
        for (int i = 0; i < extension.length(); i++) {
            String hex = Integer.toHexString(extension.charAt(i));
            if (hex.length() == 1) {
                builder.append("0");
            }
            builder.append(hex);
        }

        String hiddenName = builder.toString();
        // The data folder sits under the storage root reported for the file's own path, so files
        // on different volumes go to different data folders.
        String dataDir = MainApplication.getInstance().getStorageRoot(file.getAbsolutePath()) + File.separator + ".fileHide_data";
        String targetPath = dataDir + File.separator + hiddenName;
        if (folders != null && folders.size() != 0)
        {

            // files from a selected folder go into a matching subfolder of the data dir
            Iterator iterator = folders.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                File folder = (File)iterator.next();
                // Only the direct parent is compared, so a file in a subfolder of a picked folder
                // goes to the data folder itself.
                if (folder.getAbsolutePath().equals(file.getParent()))
                {
                    if (!folderTargets.containsKey(file.getParent()))
                    {
                        String folderBase = dataDir + File.separator + folder.getName();
                        File folderDir = new File(folderBase);
                        int suffix = 1;
                        // For a folder named Photos this tries Photos, then Photos1, Photos2 and
                        // so on, and takes the first that is missing or empty. If Photos through
                        // Photos99 are all occupied, Photos100 is taken without a check.
                        do
                        {
                            if (!folderDir.exists() || CheckUtils.isEmpty(folderDir.list()))
                            {
                                break;
                            }
                            int next = suffix + 1;
                            folderDir = new File(folderBase + suffix);
                            if (next > 100)
                            {
                                break;
                            }
                            suffix = next;
                        } while (true);
                        String folderPath = folderDir.getAbsolutePath();
                        folderTargets.put(file.getParent(), folderPath);
                        if (!folderDir.exists())
                        {
                            folderDir.mkdir();
                        }
                        targetPath = folderPath + File.separator + hiddenName;
                    } else
                    {
                        targetPath = folderTargets.get(file.getParent()) + File.separator + hiddenName;
                    }
                    break;
                }
            } while (true);
        }
        File target = new File(targetPath);
        // An existing target is never overwritten. The file stays where it is and counts as
        // failed, as when two files with the same base name and extension land in the same folder.
        if (!target.exists() && FileUtils.moveFile(file, target))
        {
            ContentValues values = new ContentValues();
            // Restore and DeleteTask both look the row up by file_name_special, and file_real_path
            // keeps the original folder for the move back.
            values.put("file_name", name);
            values.put("file_name_special", target.getAbsolutePath());
            values.put("file_real_path", file.getParent());
            synchronized (values)
            {
                (new DatabaseHelper(context)).insert("file_lock", values);
                hidden = true;
            }
        }
        return hidden;
    }

    private boolean unhideFile(File file) {
        boolean restored = false;
        SQLiteDatabase database = (new DatabaseHelper(context)).openDatabase();
        Cursor cursor = database.query("file_lock", new String[] {
            "file_real_path", "file_name"
        }, "file_name_special=?", new String[] {
            file.getAbsolutePath()
        }, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            String realPath = cursor.getString(cursor.getColumnIndex("file_real_path"));
            String fileName = cursor.getString(cursor.getColumnIndex("file_name"));
            try {
                cursor.close();
                database.close();
            } catch (Exception e) {
                // ignored
            }
            File realDir = new File(realPath);
            // If the original folder path now names a plain file, the restore gives up and the
            // file stays hidden.
            if (realDir.exists() && realDir.isFile()) {
                return restored;
            }
            // If the folder cannot be made, a "/mnt" prefix is dropped and the folder rebuilt
            // under FileUtils.rootDir. E.g. "/mnt/sdcard/a" becomes "/sdcard/a", rebuilt as
            // rootDir/"sdcard/a", and the file goes there.
            if (!realDir.exists() && !realDir.mkdirs()) {
                if (realPath.startsWith("/mnt/")) {
                    realPath = realPath.substring(4);
                }
                // For example, a stored path of /mnt/ trims to /, which leaves nothing to rebuild
                // under rootDir.
                if (realPath.length() < 2)
                    return restored;
                File fallbackDir = new File(FileUtils.rootDir, realPath.substring(1));
                if (fallbackDir.exists() && fallbackDir.isFile() || !fallbackDir.exists() && !fallbackDir.mkdirs())
                    return restored;
                realPath = fallbackDir.getAbsolutePath();
            }
            File target = new File(realPath, fileName);
            // The row is deleted and restoredPath set only after the move succeeds. A failed move
            // keeps the row, so a later restore of the same hidden path can still find it.
            if (FileUtils.moveFile(file, target)) {
                (new DatabaseHelper(context)).delete("file_lock", "file_name_special=?", new String[] {
                    file.getAbsolutePath()
                });
                restoredPath = target.getAbsolutePath();
                File parent = file.getParentFile();
                // This removes the data subfolder once the last hidden file leaves it, and the
                // missing folder then passes the suffix search in hideFile again.
                if (parent != null && CheckUtils.isEmpty(parent.list())) {
                    parent.delete();
                }
                restored = true;
            }
        } else {
            if (cursor != null) {
                cursor.close();
            }
            database.close();
        }
        return restored;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        cancelled = true;
    }
}
