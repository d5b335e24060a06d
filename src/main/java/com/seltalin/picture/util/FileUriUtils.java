/*
 * Gives a Uri for a file: a FileProvider content Uri for the given authority on API 24 and up,
 * otherwise a plain file Uri.
 */
package com.seltalin.picture.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUriUtils {

    public static Uri getFileUri(Context context, File file,String authority){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0 包含 SDK 24
            // getUriForFile throws IllegalArgumentException if the file lies outside the paths
            // configured for that authority.
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

}
