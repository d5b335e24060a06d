/*
 * Maps permission strings to readable names. Storage, location and camera permissions each get one
 * resource string per group, and any other permission comes back unchanged as its raw name.
 */
package com.brarefen.common.util;

import android.Manifest;
import android.content.Context;

import com.brarefen.common.R;

/**
 * A permission's name as shown to the user.
 */
public class PermissionNameUtils {
    public static String getPermissionName(Context context, String permission) {
        // permission must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.MANAGE_EXTERNAL_STORAGE:
                return context.getString(R.string.common_permission_storage);
            case Manifest.permission.ACCESS_FINE_LOCATION:
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                return context.getString(R.string.common_permission_location);
            case Manifest.permission.CAMERA:
                return context.getString(R.string.common_permission_camera);
            default:
                return permission;
        }
    }
}
