/*
 * Loads a Typeface from assets or from a file path and keeps it in a static table keyed by path
 * for later calls.
 */
package com.seltalin.picture.util;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;
import java.util.Hashtable;

/**
 * 用于缓存字体Typeface的类
 *
 */

public class TypefaceCache {
    private static Hashtable<String, Typeface> cache = new Hashtable<>();

    /**
     * type :
     * 1：assets 下字体资源
     * 其他：本地文件字体资源
     */
    public static Typeface loadTypeface(String path, Context act, int type) {
        Typeface tf = null;
        // The key is the path alone, so a later call with the same path but another type gets the
        // typeface already cached.
        tf = cache.get(path);
        if (tf == null) {
            try {
                if (type == 1) {
                    tf = Typeface.createFromAsset(act.getAssets(), path);
                } else {
                    File file = new File(path);
                    tf = Typeface.createFromFile(file);
                }
            } catch (Exception e) {
                // A failed load returns null and caches nothing, so the next call tries the load
                // again.
                return null;
            }
            cache.put(path, tf);
        }

        return tf;
    }

}
