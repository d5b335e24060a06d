/*
 * initView creates an empty list and an AdmFileAdapter over it, then showFiles runs query() on an
 * IO thread and collects the _data path of every row. The paths come back on the main thread and
 * replace the list's contents. Subclasses change only getTitleId, query and showThumbnail; the
 * cursor handling, threading and loading dialog stay here. The list is passed to the adapter when
 * it is built and is then updated in place, followed by notifyDataSetChanged.
 */
package com.alroren.transmissiontwo.ui.mime.adm;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.ActivityAdmImageBinding;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's images, or its videos when the "type" extra is "video", newest first; images
 * and videos get thumbnails.
 * AdmAudioActivity and AdmZipActivity list other files through the same screen by overriding
 * query and getTitleId.
 */
public class AdmImageActivity extends BaseActivity<ActivityAdmImageBinding, TypedRecord> {

    /**
     * Shared with the adapter and changed only on the main thread.
     */
    private List<String> list;
    private AdmFileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_adm_image);
    }

    protected boolean isVideo() {
        // A missing extra gives null, which does not equal "video", so images are the default.
        return "video".equals(getIntent().getStringExtra("type"));
    }

    protected int getTitleId() {
        return isVideo() ? R.string.screens_title_video : R.string.screens_title_image;
    }

    /**
     * Media rows whose _data column holds the file path, chosen as tab two counts them (images of
     * the same four MIME types), so the list matches the tile's number.
     */
    protected Cursor query() {
        if (isVideo()) {
            // Videos are not filtered and are sorted by DATE_ADDED, while images are sorted by
            // DATE_TAKEN, so the two lists are ordered by different dates.
            return getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        }
        // Example: an image stored as image/webp matches none of the four types and is left out.
        return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=? or " +
                        MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
    }

    protected boolean showThumbnail() {
        return true;
    }

    @Override
    public void initView() {
        binding.tvTitle.setText(getTitleId());
        list = new ArrayList<>();
        // showThumbnail is read only once, here, so a subclass's value holds for the adapter's
        // whole life.
        adapter = new AdmFileAdapter(mContext, list, R.layout.item_adm_file, showThumbnail());
        binding.recycler.setLayoutManager(new LinearLayoutManager(mContext));
        binding.recycler.setAdapter(adapter);
        showFiles();
    }

    private void showFiles() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<String>>() {
            @Override
            public void subscribe(ObservableEmitter<List<String>> emitter) throws Exception {
                List<String> paths = new ArrayList<>();
                Cursor cursor = query();
                if (cursor != null) {
                    // Each query here passes a null projection, so all columns, including _data,
                    // are present.
                    int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    while (cursor.moveToNext()) {
                        paths.add(cursor.getString(data));
                    }
                    cursor.close();
                }
                // Emits a single list. A null or empty cursor still emits an empty list, which
                // clears the screen and hides the dialog.
                emitter.onNext(paths);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> paths) throws Exception {
                        // The dialog is hidden on both the success path and the error path.
                        hideLoadingDialog();
                        // Clears and refills the list object the adapter was given instead of
                        // assigning a new list, which the adapter would not see.
                        list.clear();
                        list.addAll(paths);
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, the list keeps its previous contents.
                        hideLoadingDialog();
                    }
                });
    }

    @Override
    public void bindEvent() {
        // The layout's click listener sends every bound view to onClickCallback, where only
        // tv_back is handled.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
