/*
 * Reuses AdmImageActivity's list screen with its own title and query and no thumbnails, so audio
 * rows show only a name and a size.
 */
package com.alroren.transmissiontwo.ui.mime.adm;

import android.database.Cursor;
import android.provider.MediaStore;

import com.anzhuohuanji.gyzysfc.R;

/**
 * Lists the device's audio files in title order, as tab two counts them.
 */
public class AdmAudioActivity extends AdmImageActivity {

    @Override
    protected int getTitleId() {
        return R.string.screens_title_audio;
    }

    @Override
    protected Cursor query() {
        // No selection is given, so every audio row is listed, sorted by the media store's title
        // key.
        return getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
    }

    @Override
    protected boolean showThumbnail() {
        return false;
    }
}
