/*
 * A process-wide singleton holding bitmaps and their masks under string keys, with a reference
 * count per key. release lowers the count and, when the last reference goes, recycles the bitmap
 * and mask and drops all three entries together.
 */
package com.seltalin.picture.view.cache;

import android.graphics.Bitmap;

import com.seltalin.picture.util.BitmapRecycler;

import java.util.LinkedHashMap;

public class BitmapCache {
    private static BitmapCache instance;
    private LinkedHashMap<String, Bitmap> bitmaps = null;
    private LinkedHashMap<String, Bitmap> masks = null;
    private LinkedHashMap<String, Integer> refCounts = null;

    private BitmapCache() {
        bitmaps = new LinkedHashMap<>();
        masks = new LinkedHashMap<>();
        refCounts = new LinkedHashMap<>();
    }

    public static BitmapCache getInstance() {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache();
                }
            }
        }
        return instance;
    }

    private void remove(String key) {
        bitmaps.remove(key);
        masks.remove(key);
        refCounts.remove(key);
    }

    public void release(String key) {
        // Unknown keys are ignored, so releasing a key already removed does nothing.
        if (!bitmaps.containsKey(key)) return;

        int cur = refCounts.get(key);
        // A count of 3 becomes 2; a count of 1 recycles and removes.
        if (cur > 1) {
            //reference one ,ref -1
            refCounts.put(key, --cur);
        } else {
            BitmapRecycler.recycle(bitmaps.get(key), masks.get(key));
            remove(key);
        }
    }
}
