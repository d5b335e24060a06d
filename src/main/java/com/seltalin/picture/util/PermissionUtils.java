/*
 * Builds a new map from permission name to description text on each call. The context is not read,
 * and both storage permissions map to identical text.
 */
package com.seltalin.picture.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 权限描述
 */
public class PermissionUtils {


    public static Map<String, String> getPermissionDescriptions(Context context) {
        Map<String, String> m = new HashMap<>();

        m.put("android.permission.MANAGE_EXTERNAL_STORAGE",
                "存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n\n\n");

        m.put("android.permission.READ_EXTERNAL_STORAGE",
                "存储权限--\n  用于在视频和图片编辑等场景中读取和写入相册和文件内容\n\n\n");

        return m;
    }

}
