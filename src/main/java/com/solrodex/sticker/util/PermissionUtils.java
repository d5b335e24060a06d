/*
 * Thin forwarder to the class of the same name in the utils package; the map returned is the one
 * that method builds.
 */
package com.solrodex.sticker.util;

import android.content.Context;

import java.util.Map;

/**
 * The notes shown beside the storage permissions that the export asks for.
 */
public class PermissionUtils {

    public static Map<String, String> getPermissions(Context context) {
        return com.solrodex.sticker.utils.PermissionUtils.getPermissionMessages(context);
    }
}
