/*
 * Writes bitmaps to app storage and deletes files or whole folders. saveBitmap first writes a JPEG
 * into a folder under the app's external pictures directory and only then, on request, writes a
 * second copy through MediaStore. delete removes a folder's contents depth first, before the
 * folder itself.
 */
package com.brarefen.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saving and removing the app's files.
 */
public class FileUtils {
    /**
     * Saves the bitmap as a JPEG named fileName in the app's picture folder dirName, and, when
     * toGallery is set, also into the phone's gallery. Returns the saved file's path, or null on
     * failure.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, String dirName, String fileName, boolean toGallery) {
        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, fileName);
        // A failure of this first write ends the method with null, before any gallery copy is
        // tried.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (toGallery) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // Errors in the gallery copy are only logged: the app file already exists, so its path
            // is still returned.
            try {
                android.net.Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (uri != null) {
                    try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /** Deletes the file (or folder with its contents) at the path; true when it is gone. */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a folder that is not empty; a child that
     * cannot be deleted leaves the folder in place, so the result is false.
     */
    private static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }
}
