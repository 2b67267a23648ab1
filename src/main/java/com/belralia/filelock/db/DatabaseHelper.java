/*
 * Wraps SQLiteOpenHelper at schema version 1, and the table is made once, when the database file
 * is first created. Each insert or delete opens a connection and closes it in finally, even when
 * the call throws.
 */
package com.belralia.filelock.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database. Table file_lock maps each hidden file's path (file_name_special) to its real
 * name (file_name) and folder (file_real_path).
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "filelock.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE file_lock (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " file_name TEXT, file_name_special TEXT, file_real_path TEXT)");
    }

    /**
     * This is empty because the version passed to super is 1, so no upgrade step exists.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database for reading and writing; the caller closes it.
     */
    public SQLiteDatabase openDatabase() {
        return getWritableDatabase();
    }

    public long insert(String table, ContentValues values) {
        SQLiteDatabase database = openDatabase();
        try {
            // Returns the new row id, or -1 when SQLite rejects the row, as SQLiteDatabase.insert
            // does.
            return database.insert(table, null, values);
        } finally {
            database.close();
        }
    }

    public int delete(String table, String where, String[] args) {
        SQLiteDatabase database = openDatabase();
        try {
            return database.delete(table, where, args);
        } finally {
            database.close();
        }
    }
}
