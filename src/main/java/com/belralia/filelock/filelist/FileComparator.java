/*
 * Orders FileItem entries for a file list: directories come before plain files, and entries of the
 * same kind compare by name with a Chinese-locale Collator.
 */
package com.belralia.filelock.filelist;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class FileComparator implements Comparator {

    @Override
    public final int compare(Object first, Object second) {
        FileItem item = (FileItem)first;
        FileItem otherItem = (FileItem)second;
        boolean isDirectory = item.file.isDirectory();
        boolean otherIsDirectory = otherItem.file.isDirectory();
        // Starting at 1 puts the first item after the second when no branch below changes it, as
        // with a null first name or a file against a directory.
        int i = 1;
        if (item.file.getName() != null) {
            if (otherItem.file.getName() == null) {
                i = -1;
            } else
            if (isDirectory == otherIsDirectory) {
                i = Collator.getInstance(Locale.CHINESE).compare(item.file.getName(), otherItem.file.getName());
            } else
            if (isDirectory && !otherIsDirectory) {
                i = -1;
            } else
            if (isDirectory || !otherIsDirectory) {
                i = 0;
            }
        }
        return i;
    }
}
