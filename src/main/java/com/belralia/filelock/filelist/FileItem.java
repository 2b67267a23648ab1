/*
 * Wraps a File for the file list, with a selection flag that toggleSelected flips and a display
 * name that callers set.
 */
package com.belralia.filelock.filelist;

import java.io.File;

public final class FileItem {

    public boolean selected;
    public String displayName;
    public File file;

    public FileItem(File file) {
        this.file = file;
    }

    public final void toggleSelected() {
        selected = !selected;
    }
}
