/*
 * Memory helpers for bitmaps: a switch fixed to false, and a buffer size check done in long
 * against available bytes.
 */
package a.a.a.x5.c.a.bitmap;

import app.lib.core.platform.memory.MemoryInfo;

public class BitmapUtil
{
    public static boolean isEnabled() {
        return false;
    }

    public static boolean fitsInMemory(int width, int height, int pixelSize) {
        return (long) width * height * pixelSize < MemoryInfo.getAvailableBytes();
    }
}
