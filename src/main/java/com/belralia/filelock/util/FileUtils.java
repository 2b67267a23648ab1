/*
 * Keeps the current storage roots in static fields that getSdcardDir refreshes. It also wraps the
 * platform calls the hiding code needs: mount state, extra volumes from StorageManager, MIME
 * lookup and moving by rename.
 */
package com.belralia.filelock.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.webkit.MimeTypeMap;

import com.belralia.filelock.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The storage roots that the app hides files on, and the file operations it needs.
 */
public final class FileUtils {
    /**
     * The primary storage root; getSdcardDir reads it again each time it finds the card mounted.
     */
    public static String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Where the hide list starts browsing: the primary storage root.
     */
    public static String ROOT = sdcardPath;
    /**
     * The file system's root, under which a restore rebuilds a folder that it cannot make.
     */
    public static final File rootDir = new File("/");

    /**
     * The primary storage root, or null when no card is mounted.
     */
    public static File getSdcardDir() {
        // The mount state is checked first, so the static paths are never updated from an
        // unmounted card.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = Environment.getExternalStorageDirectory();
        // Both statics are set together, so ROOT follows a changed primary root once this runs.
        sdcardPath = ROOT = dir.getAbsolutePath();
        return dir;
    }

    /**
     * The roots of the mounted storage volumes beside the primary one, or null when there are none.
     */
    public static String[] getStorageDirs() {
        // Systems before Android 11 name no volume's folder through a public call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return null;
        }
        List<String> roots = new ArrayList<String>();
        // A volume without a directory, such as one that is not mounted, is skipped along with the
        // primary one.
        StorageManager manager = (StorageManager) MainApplication.getInstance()
                .getSystemService(Context.STORAGE_SERVICE);
        for (StorageVolume volume : manager.getStorageVolumes()) {
            if (!volume.isPrimary() && volume.getDirectory() != null) {
                roots.add(volume.getDirectory().getAbsolutePath());
            }
        }
        // An empty list becomes null, so callers test for null rather than for length zero.
        return roots.isEmpty() ? null : roots.toArray(new String[0]);
    }

    /**
     * Whether a hidden-files list leaves the file out: the .nomedia marker is no hidden file.
     */
    public static boolean isExcluded(File file) {
        return file.getName().equals(".nomedia");
    }

    /**
     * The MIME type of an extension such as "jpg", or any type when it is unknown.
     */
    public static String getMimeType(String extension) {
        // The extension is lower-cased first because MimeTypeMap's table uses lower-case keys, so
        // "JPG" still finds the image type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    /**
     * The part of the file name after its last dot, or "" when it has none.
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Uses the same dot rule as CheckUtils.getBaseName: "/a/b.tar.gz" gives "gz", while
        // ".profile" and "README" give "".
        return dot > 0 ? name.substring(dot + 1) : "";
    }

    public static boolean moveFile(File from, File to) {
        // renameTo works only within one file system and reports failure as false rather than
        // throwing; nothing is copied.
        return from.renameTo(to);
    }
}
