/*
 * Returns a named folder under the app's documents directory, creating it when absent.
 */
package com.brarefen.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where the app keeps the files it makes.
 */
public class StorageUtils {
    /** The app's folder of that name in its external files (created if missing). */
    public static String getStorageDir(Context context, String name) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        if (base == null) {
            // getExternalFilesDir gives null when external storage is unavailable, so internal
            // files are used in that case.
            base = context.getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
