/*
 * Two static helpers. One maps both storage permissions to the same formatted note for a
 * permission request. The other reads an asset file into a string.
 */
package com.solrodex.sticker.utils;

import android.Manifest;
import android.content.Context;

import com.solrodex.sticker.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The storage permission notes shown while asking, and a reader for text files in assets.
 */
public class PermissionUtils {

    public static Map<String, String> getPermissionMessages(Context context) {
        // The first string is a format pattern and the second fills its placeholder; both
        // permissions share this one note.
        String note = String.format(context.getString(R.string.sl_01_hint_40), context.getString(R.string.sl_01_hint_41));
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, note);
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, note);
        return map;
    }

    /**
     * Returns the whole file as UTF-8 text, or "" when it cannot be read.
     */
    public static String readAssetsText(String fileName, Context context) {
        // try-with-resources closes the asset stream on both the success path and the failure
        // path.
        try (InputStream in = context.getAssets().open(fileName)) {
            // Copies in 8 KB chunks until read returns -1, so a file of any size is read whole
            // before it is decoded.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after all bytes are collected keeps a multi-byte UTF-8 character
            // intact when it is split across two chunks.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
