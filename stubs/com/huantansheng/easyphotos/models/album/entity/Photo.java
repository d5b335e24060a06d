// Stand-in for the EasyPhotos photo picker library (com.huantansheng.easyphotos): one chosen
// photo; callers read its file path from c.
package com.huantansheng.easyphotos.models.album.entity;

import android.net.Uri;

public class Photo {

    /** Content uri of the photo. */
    public Uri b;
    /** File path of the photo. */
    public String c;

    public Photo(Uri uri, String path) {
        this.b = uri;
        this.c = path;
    }
}
