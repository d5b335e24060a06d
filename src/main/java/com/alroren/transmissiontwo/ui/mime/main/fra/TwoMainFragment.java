/*
 * Counts the images, videos, audio files and archive-type files that MediaStore lists on external
 * storage, and shows the four numbers in text views. When storage permission is held, each
 * onResume calls showCount, which runs the four queries on an io thread and writes the results to
 * the count fields. The main thread reads those fields only after the single emission that ends
 * the background work. The buttons ask for storage permission through PermissionUtils and open an
 * image, video, audio or archive activity only when every requested permission is granted.
 */
package com.alroren.transmissiontwo.ui.mime.main.fra;

import android.Manifest;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.basecore.BaseCoreManager;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.PermissionUtils;
import com.alroren.transmissiontwo.databinding.FraMainTwoBinding;
import com.alroren.transmissiontwo.ui.mime.adm.AdmAudioActivity;
import com.alroren.transmissiontwo.ui.mime.adm.AdmImageActivity;
import com.alroren.transmissiontwo.ui.mime.adm.AdmZipActivity;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.utils.VTBStringUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * <p>
 * 二页
 */

public class TwoMainFragment extends BaseFragment<FraMainTwoBinding, TypedRecord> {


    /**
     * Count of images whose MIME type is jpeg, png, jpg or gif.
     */
    private int count01;
    /**
     * Count of rows in the external video table.
     */
    private int count02;
    /**
     * Count of rows in the external audio table.
     */
    private int count03;
    /**
     * Count of files whose _data path ends in one of the archive-like extensions.
     */
    private int count04;

    public static TwoMainFragment newInstance() {
        return new TwoMainFragment();
    }


    //设置数量
    private void showCount() {
        // Reset before each refresh so that a query which throws or returns a null cursor shows 0
        // rather than the previous value.
        count01 = 0;
        count02 = 0;
        count03 = 0;
        count04 = 0;
        // Each of the four queries has its own try block, so a failure in one leaves only that
        // count at 0 and the others still run.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {


                try {
                    // The generic Files table holds every media type, so the archive filter must
                    // be done by path suffix in the selection.
                    Uri mImageUri = MediaStore.Files.getContentUri("external");
                    // Each LIKE '%.ext' matches only paths that end in that extension; for example
                    // /sdcard/a.zip matches '%.zip' but not '%.zipx'. SQLite LIKE ignores ASCII
                    // case, so a.ZIP also matches.
                    Cursor cursor = mContext.getContentResolver().query(mImageUri,
                            null,
                            "(_data LIKE '%.7z' or _data LIKE '%.zip' or _data LIKE '%.rar' or _data LIKE '%.apz' or _data LIKE '%.ar' or _data LIKE '%.bz' or _data LIKE '%.dar' or _data LIKE '%.cpgz' or _data LIKE '%.ha' or _data LIKE '%.hbc' or _data LIKE '%.hbc2' or _data LIKE '%.hbe' or _data LIKE '%.hpk' or _data LIKE '%.hyp' or _data LIKE '%.rar4' or _data LIKE '%.jar' or _data LIKE '%.cab' or _data LIKE '%.zipx' or _data LIKE '%.bzip2')",
                            null,
                            null);
                    if (cursor != null) {
                        // Only the row count is needed, so the cursor is closed at once without
                        // reading columns.
                        count04 = cursor.getCount();
                        cursor.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Cursor audioCursor = mContext.getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            , null, null, null, MediaStore.Audio.AudioColumns.TITLE_KEY);
                    if (audioCursor != null) {
                        count03 = audioCursor.getCount();
                        audioCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Cursor videoCursor = mContext.getContentResolver().query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            , null, null, null, null);
                    if (videoCursor != null) {
                        count02 = videoCursor.getCount();
                        videoCursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    // The four MIME values are ORed, so each image row counts once even if its
                    // type fits more than one pattern.
                    Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                    MediaStore.Images.Media.MIME_TYPE + "=? or " +
                                    MediaStore.Images.Media.MIME_TYPE + "=?",
                            new String[]{"image/jpeg", "image/png", "image/jpg", "image/gif"},
                            MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    if (cursor != null) {
                        count01 = cursor.getCount();
                        cursor.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The emitted empty string carries no data and only signals that all four counts
                // are ready.
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            // Runs on the main thread after the io work, so the views are updated from the fields
            // filled in the background.
            @Override
            public void accept(String s) throws Exception {
                // The count is followed by a unit suffix; for example 12 images gives "12/张".
                binding.tvCount01.setText(count01 + "/张");
                binding.tvCount02.setText(count02 + "/个");
                binding.tvCount03.setText(count03 + "/个");
                binding.tvCount04.setText(count04 + "/个");
            }
        });
    }


    /**
     * Passes type ("image" or "video") to AdmImageActivity under the "type" key, and does nothing
     * when the permission is refused.
     */
    private void startImage(String type) {
        PermissionUtils.requestWithDialogFragment(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isAllPermissionGranted) {
                if (isAllPermissionGranted) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    skipAct(AdmImageActivity.class, bundle);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // Hands the host activity and binding.container to BaseCoreManager.
        BaseCoreManager.getInstance().showInContainer(getActivity(), binding.container);
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fra_main_two;
    }

    @Override
    public void onClickCallback(View v) {
        // iv_my casts mContext to MainActivity, so this fragment must be hosted by MainActivity.
        switch (v.getId()) {
            case R.id.iv_my:
                ((MainActivity) mContext).showMy();
                break;
            case R.id.iv_01:
                startImage("image");
                break;
            case R.id.iv_02:
                startImage("video");
                break;
            case R.id.iv_03:
                // Same permission flow as startImage, but opens the audio screen with no extras.
                PermissionUtils.requestWithDialogFragment(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isAllPermissionGranted) {
                        if (isAllPermissionGranted) {
                            skipAct(AdmAudioActivity.class);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.iv_04:
                // Same permission flow, opening the archive screen with no extras.
                PermissionUtils.requestWithDialogFragment(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean isAllPermissionGranted) {
                        if (isAllPermissionGranted) {
                            skipAct(AdmZipActivity.class);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counting needs read access to external storage, so without both permissions the counts
        // keep their last shown text.
        if (PermissionUtils.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showCount();
        }

    }
}
