/*
 * Same list screen, but over MediaStore's general files table, so archives are matched by file
 * name instead of media type, and rows have no thumbnails.
 */
package com.alroren.transmissiontwo.ui.mime.adm;

import android.database.Cursor;
import android.provider.MediaStore;

import com.anzhuohuanji.gyzysfc.R;

/**
 * Lists the archives among all external files, found by the same file extensions that tab two
 * counts.
 */
public class AdmZipActivity extends AdmImageActivity {

    @Override
    protected int getTitleId() {
        return R.string.screens_title_zip;
    }

    @Override
    protected Cursor query() {
        // The selection matches on the end of the stored path; SQLite LIKE ignores ASCII case, so
        // a name ending in .ZIP is listed too. No sort order is given, so rows come in the
        // provider's order.
        return getContentResolver().query(MediaStore.Files.getContentUri("external"),
                null,
                "(_data LIKE '%.7z' or _data LIKE '%.zip' or _data LIKE '%.rar' or _data LIKE '%.apz' or _data LIKE '%.ar' or _data LIKE '%.bz' or _data LIKE '%.dar' or _data LIKE '%.cpgz' or _data LIKE '%.ha' or _data LIKE '%.hbc' or _data LIKE '%.hbc2' or _data LIKE '%.hbe' or _data LIKE '%.hpk' or _data LIKE '%.hyp' or _data LIKE '%.rar4' or _data LIKE '%.jar' or _data LIKE '%.cab' or _data LIKE '%.zipx' or _data LIKE '%.bzip2')",
                null,
                null);
    }

    @Override
    protected boolean showThumbnail() {
        return false;
    }
}
