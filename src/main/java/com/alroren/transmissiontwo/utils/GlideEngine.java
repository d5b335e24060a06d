/*
 * Gives the photo-picker library its ImageEngine by delegating to GlideImageEngine.getInstance,
 * adding nothing of its own.
 */
package com.alroren.transmissiontwo.utils;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.seltalin.picture.util.GlideImageEngine;

/**
 * The photo picker's image loader: the Glide engine the collage editor already has.
 */
public class GlideEngine {

    public static ImageEngine getInstance() {
        return GlideImageEngine.getInstance();
    }
}
