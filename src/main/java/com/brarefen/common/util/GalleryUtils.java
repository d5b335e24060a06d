/*
 * Copies a file into MediaStore. An entry is inserted under external video content with the file's
 * name and a video/mp4 type, then the file's bytes are streamed into the entry's output stream.
 * Any exception, including a missing source file, is logged and reported as false.
 */
package com.brarefen.common.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts files into the phone's gallery.
 */
public class GalleryUtils {
    /** Copies the video at path into the gallery's videos; false if it could not. */
    public static boolean saveVideo(Context context, String path) {
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // Copies 8 KB at a time, writing only the len bytes each read returned, until read
                // gives -1 at end of file.
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
