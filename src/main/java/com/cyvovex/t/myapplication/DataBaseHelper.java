/*
 * Supplies the app's SQLite database as a file copied byte for byte from the recipes.db asset, not
 * as a schema built in code. Its onCreate and onUpgrade do nothing, so every table and row comes
 * from the asset. createDataBase or updateDataBase has to run before the helper opens the
 * database. If the helper opens it first, an empty file is created, and createDataBase then sees
 * that file and skips the copy.
 */
package com.cyvovex.t.myapplication;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the recipe database (table cot) that ships in the assets: createDataBase copies it into the
 * app's database path when no copy is there yet, updateDataBase copies it there afresh.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "recipes.db";
    private final Context context;

    public DataBaseHelper(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    public void createDataBase() throws IOException {
        if (!context.getDatabasePath(DB_NAME).exists())
            copyDataBase();
    }

    public void updateDataBase() throws IOException {
        // Closing first drops any connection this helper holds, so the delete and the fresh copy
        // don't leave an open handle on the old file.
        close();
        context.deleteDatabase(DB_NAME);
        copyDataBase();
    }

    private void copyDataBase() throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        // The databases directory may not exist yet if no database was ever opened, and
        // FileOutputStream would then fail to create the file.
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0)
                out.write(buffer, 0, length);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
