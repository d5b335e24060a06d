/*
 * Two unrelated helpers. One builds the map from permission to explanation that is shown when
 * permissions are requested. The other saves a transfer record for a file through the record DAO,
 * timestamped with VTBTimeUtils.
 */
package com.alroren.transmissiontwo.utils;

import android.Manifest;
import android.content.Context;

import com.alroren.transmissiontwo.dao.DatabaseManager;
import com.alroren.transmissiontwo.entitys.RecordEntity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class VTBStringUtils {

    /**
     * What each permission the app asks for is used for, keyed by permission, shown when it is
     * requested.
     */
    public static Map<String, String> getPersmissionsPrompt(Context context) {
        // A new map is built on each call; the read and write storage permissions carry the same
        // prompt text.
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限:用于选择和保存要传输的文件和图片");
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限:用于选择和保存要传输的文件和图片");
        map.put(Manifest.permission.CAMERA, "相机权限:用于扫描接收方的二维码");
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, "定位权限:用于开启热点和连接接收方的热点");
        return map;
    }

    /**
     * Records the file at path under the given type, named after the file, stamped now.
     */
    public static void insert(Context context, String path, String type) {
        RecordEntity recordEntity = new RecordEntity();
        recordEntity.setPath(path);
        // The record name is the last segment of the path; for example, /sdcard/a/b.jpg gives
        // b.jpg.
        recordEntity.setName(new File(path).getName());
        recordEntity.setType(type);
        recordEntity.setCreateTime(VTBTimeUtils.currentTimeMillis());
        DatabaseManager.getInstance(context).getRecordDao().insert(recordEntity);
    }
}
