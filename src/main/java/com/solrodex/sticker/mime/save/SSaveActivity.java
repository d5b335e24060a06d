/*
 * Previews two image paths passed in as the "path1" and "path2" extras and offers two save
 * actions, each behind a confirm dialog and a storage-permission request. The first deletes the
 * path2 file, inserts path1 into the system gallery and then shows the action popup. The second
 * inserts both images into the gallery, then merges them into a two-page PDF on an IO thread and
 * shows the popup with the PDF path. From the popup, "cancle" closes this screen with RESULT_OK
 * and extra key=finish, and "share" shares the saved file through a FileProvider.
 */
package com.solrodex.sticker.mime.save;

import app.forms.ContentStream;
import app.forms.PageContentWriter;
import app.forms.Picture;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.ui.popup.PopupCallbacks;
import com.brarefen.common.util.DebugLog;
import com.brarefen.common.util.PermissionUtils;
import com.brarefen.common.util.ShareUtils;
import com.brarefen.common.util.StorageUtils;
import com.brarefen.common.widget.dialog.DialogCallback;
import com.brarefen.common.widget.dialog.DialogUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.StickerData;
import com.solrodex.sticker.databinding.SActivitySaveBinding;
import com.solrodex.sticker.util.PageSizeUtils;
import com.solrodex.sticker.widget.popup.ActionPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class SSaveActivity extends WrapperBaseActivity<SActivitySaveBinding, TypedRecord> {

    /**
     * Source images from the intent; path1 becomes PDF page one and path2 page two.
     */
    private String path1, path2;

    private String name;

    private ActionPopup pop;

    /**
     * pdf合并的逻辑
     */
    private File mergePdf(String path1, String path2) {
        // Pages are added in call order, path1 then path2. The output sits in the app storage
        // directory named by s_file_name, and its name starts with the current time in
        // milliseconds, so saves made in different milliseconds never collide.
        ContentStream contentStream = new ContentStream();
        addBMPtoPDF(contentStream, path1);
        addBMPtoPDF(contentStream, path2);

        File file = new File(StorageUtils.getStorageDir(mContext, getString(R.string.s_file_name)), System.currentTimeMillis() + "_PDF合并.pdf");
        contentStream.saveToFile(file.getPath());
        return file;
    }

    private void insertRecord(String path) {
    }

    //空白PDF加图片
    public void addBMPtoPDF(ContentStream contentStream, String imgPath) {
        // Each call adds one new page to the shared ContentStream, and the picture is placed at
        // the offsets returned by PageSizeUtils.getPageSize(1), index 0 then index 1.
        PageContentWriter writer = contentStream.getPageStyle().addBlankPage();
        Double[] sizeDouble = PageSizeUtils.getPageSize(1);
        FileInputStream stream = null;
        // If the image file cannot be opened, the method returns after the page was already
        // requested, so that page gets no picture. The opened stream is handed to Picture and is
        // not closed here.
        try {
            stream = new FileInputStream(imgPath);
        } catch (FileNotFoundException e) {
            return;
        }
        writer.setOffset(sizeDouble[0], sizeDouble[1]);
        Picture picture = new Picture();
        picture.setStream(stream);
        writer.getAnnotations().add(picture);
    }

    /**
     * The merge runs on an IO thread. An empty string or any thrown error both end in the same
     * failure toast, and the loading dialog is hidden on either path.
     */
    private void savePdf() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {
                File file = mergePdf(path1, path2);
                if (file != null) {
                    emitter.onNext(file.getPath());
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        hideLoadingDialog();
                        if (StringUtils.isEmpty(s)) {
                            ToastUtils.showShort("保存失败,请重试");
                        } else {
                            ToastUtils.showShort("保存成功");
                            insertRecord(s);
                            // Only reached with a non-empty path, so the popup's share action
                            // always gets the PDF location.
                            showPop(s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideLoadingDialog();
                        ToastUtils.showShort("保存失败,请重试");
                    }
                });
    }


    /**
     * Anchored at iv01. Any selection value other than "cancle" or "share" does nothing. The
     * FileProvider authority built from StickerData.backgroundTitle must match the provider
     * declared for the app, or sharing s fails.
     */
    private void showPop(String s) {
        pop.show(binding.iv01, new PopupCallbacks.SelectListener() {
            @Override
            public void onSelect(Object t) {
                if ("cancle".equals(t.toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("key", "finish");
                    SSaveActivity.this.setResult(Activity.RESULT_OK, intent);
                    SSaveActivity.this.finish();
                } else if ("share".equals(t.toString())) {
                    ShareUtils.shareFile(mContext, StickerData.backgroundTitle + ".fileProvider", s);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_save);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        pop = new ActionPopup(mContext);
        initToolBar("导出");
        getImageViewLeft().setImageResource(R.mipmap.s_ic_back_01);
        getToolBar().setBackground(null);
        path1 = getIntent().getStringExtra("path1");
        path2 = getIntent().getStringExtra("path2");
        name = getIntent().getStringExtra("name");

        DebugLog.logError("---------------", path1);
        DebugLog.logError("---------------", path2);

        // iv01, iv02 and iv04 all show path1 and only iv03 shows path2, each with a 30-pixel
        // corner radius applied by Glide.
        Glide.with(mContext).load(path1)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(binding.iv01);
        Glide.with(mContext).load(path1)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(binding.iv02);

        Glide.with(mContext).load(path1)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(binding.iv04);
        Glide.with(mContext).load(path2)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(binding.iv03);
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // Both save buttons follow the same sequence: confirm, then a permission dialog that
        // combines the app's permission list with read and write external storage, and only act
        // when granted is true.
        if (id == R.id.tv_save_01) {
            DialogUtils.showConfirmDialog(mContext, "", "点击确定保存图片", new DialogCallback.Confirm() {
                @Override
                public void onConfirm() {
                    PermissionUtils.requestWithDialog(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true,
                            com.solrodex.sticker.util.PermissionUtils.getPermissions(mContext), new PermissionUtils .PermissionCallback() {
                                @Override
                                public void onPermissionResult(boolean granted) { //权限申请的回调
                                    if (granted) {
                                        // The path2 file is deleted before path1 is inserted, so
                                        // if the insert throws, the exception is only printed, the
                                        // popup never appears, and path2 is already gone.
                                        FileUtils.delete(path2);

                                        try {
                                            File file = new File(path1);
                                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                                    file.getAbsolutePath(), file.getName(), null);
                                            insertRecord("");
                                            showPop(path1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void cancel() {

                }
            });

        } else if (id == R.id.tv_save_02) {
            DialogUtils.showConfirmDialog(mContext, "", "点击确定保存图片和pdf文件", new DialogCallback.Confirm() {
                @Override
                public void onConfirm() {
                    PermissionUtils.requestWithDialog(mContext, true, true, "", String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true,
                            com.solrodex.sticker.util.PermissionUtils.getPermissions(mContext), new PermissionUtils .PermissionCallback() {
                                @Override
                                public void onPermissionResult(boolean granted) { //权限申请的回调
                                    if (granted) {
                                        try {
                                            File file = new File(path1);
                                            // Each image is inserted under its own file name; if
                                            // either insert throws, savePdf is skipped and nothing
                                            // else is reported.
                                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                                    file.getAbsolutePath(), file.getName(), null);
                                            File fileTwo = new File(path2);
                                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(),
                                                    fileTwo.getAbsolutePath(), fileTwo.getName(), null);
                                            // Asynchronous, so onPermissionResult returns at once
                                            // and the popup appears later with the PDF path, not
                                            // an image path.
                                            savePdf();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }
}
