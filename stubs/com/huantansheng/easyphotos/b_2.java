// Stand-in for the EasyPhotos photo picker library (com.huantansheng.easyphotos): the entry
// point, EasyPhotos.createAlbum(activity, showCamera, useWidth, engine).
package com.huantansheng.easyphotos;

import android.content.Context;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.AlbumBuilder;

public class b_2 {

    /**
     * A picker for the given activity. showCamera, useWidth and the engine are kept for the
     * library's own album screen; this stand-in hands the pick to the system picker.
     */
    public static AlbumBuilder a(Context activity, boolean showCamera, boolean useWidth, ImageEngine engine) {
        return new AlbumBuilder(activity);
    }
}
