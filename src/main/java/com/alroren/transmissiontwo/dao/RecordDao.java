/*
 * Reads and writes the record table through the helper's databases, opened on each call. Rows are
 * matched by type for reads and by id for deletes, and insert writes the new row id back into the
 * entity.
 */
package com.alroren.transmissiontwo.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteOpenHelper;

import com.alroren.transmissiontwo.entitys.RecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The records table: records by type, newest first.
 */
public class RecordDao {
    static final String TABLE = "record";
    private final SQLiteOpenHelper helper;

    RecordDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public List<RecordEntity> findByType(String type) {
        List<RecordEntity> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws; no match yields an
        // empty list.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null, "type = ?", new String[]{type},
                null, null, "createTime DESC")) {
            while (cursor.moveToNext()) {
                RecordEntity entity = new RecordEntity();
                // getColumnIndexOrThrow throws when a column is missing, so a table without these
                // columns fails here instead of reading other data.
                entity.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                entity.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                entity.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                entity.setType(cursor.getString(cursor.getColumnIndexOrThrow("type")));
                entity.setCreateTime(cursor.getLong(cursor.getColumnIndexOrThrow("createTime")));
                list.add(entity);
            }
        }
        return list;
    }

    public int countByType(String type) {
        // queryNumEntries returns a long, which is narrowed to int here.
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), TABLE, "type = ?", new String[]{type});
    }

    public long insert(RecordEntity entity) {
        ContentValues values = new ContentValues();
        values.put("path", entity.getPath());
        values.put("name", entity.getName());
        values.put("type", entity.getType());
        values.put("createTime", entity.getCreateTime());
        // SQLiteDatabase.insert returns -1 on failure, and that value is stored in the entity as
        // well.
        long id = helper.getWritableDatabase().insert(TABLE, null, values);
        entity.setId(id);
        return id;
    }

    public void delete(List<RecordEntity> entities) {
        for (RecordEntity entity : entities) {
            // Runs one delete statement per entity, each by id. An empty list does nothing, and an
            // id with no row deletes nothing.
            helper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(entity.getId())});
        }
    }
}
