/*
 * Lets the user pick up to max images from the device and returns their paths to the caller.
 * showImage queries MediaStore on an io thread, builds one flat list of non-empty images, and
 * groups them by parent folder name into fileList, with an "all" entry first. The grid adapter
 * keeps the selection: every image tap copies adapter.getListSe() into listSe, which feeds the
 * horizontal strip and the "(n/max)" counter. The folder popup swaps the grid contents for one
 * fileList entry. tv_next returns listSe as the "image" string-array extra with RESULT_OK.
 */
package com.alroren.transmissiontwo.ui.mime.transfer;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.brarefen.common.widget.view.ItemDecorationPading;
import com.alroren.transmissiontwo.widget.pop.AlbumPopup;
import com.alroren.transmissiontwo.databinding.ActivityAlbumImageBinding;
import com.alroren.transmissiontwo.entitys.ImageEntity;
import com.alroren.transmissiontwo.entitys.ImageFileEntity;
import com.alroren.transmissiontwo.ui.adapter.ImageAdapter;
import com.alroren.transmissiontwo.ui.adapter.ImageSeAdapter;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ImageListActivity extends BaseActivity<ActivityAlbumImageBinding, TypedRecord> implements BaseAdapterOnClick {


    /**
     * Backing list for the grid; its contents are replaced on every load or folder choice.
     */
    private List<ImageEntity> listAda;
    private ImageAdapter adapter;
    /**
     * Selected image paths, copied from the grid adapter; declared as ArrayList because
     * putStringArrayListExtra takes one.
     */
    private ArrayList<String> listSe;
    private ImageSeAdapter adapterTwo;
    /**
     * Selection limit read from the "max" extra and passed to ImageAdapter.
     */
    private int max;

    private AlbumPopup pop;

    /**
     * Folder choices for the popup: index 0 is the "all" entry and the rest are per-folder groups,
     * so the index the popup returns maps straight into this list.
     */
    private List<ImageFileEntity> fileList;


    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<ImageEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ImageEntity>> emitter) throws Exception {
                // Rows come sorted by DATE_TAKEN descending, so listQ and every group list run
                // newest first.
                List<ImageEntity> listQ = new ArrayList<>();
                Map<String, List<ImageEntity>> mGruopMap = new HashMap<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mContext.getContentResolver();
                //只查询jpeg、png、jpg、bmp和webp的图片
                Cursor cursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{
                                "image/jpeg",
                                "image/png",
                                "image/jpg",
                                "image/bmp",
                                "image/webp"
                        }, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // With no cursor an empty list is still emitted, so the subscriber hides the
                // loading dialog.
                if (cursor == null) {
                    emitter.onNext(listQ);
                    return;
                }
                //遍历图片
                while (cursor.moveToNext()) {
                    //获取文件的路径
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Rows without a file path can be neither shown nor grouped.
                    if (path == null || path.isEmpty()) {
                        continue;
                    }
                    File parentFile = new File(path).getParentFile();
                    // A path with no parent directory has no folder to group under, so it is
                    // skipped.
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    //获取图片文件夹名字
                    String pathName = parentFile.getName();
                    long itemSize = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                    // Zero-size rows are left out of both the flat list and the groups.
                    if (itemSize != 0) {
                        ImageEntity ent = new ImageEntity();
                        ent.setPath(path);
                        ent.setName(pathName);
                        listQ.add(ent);

                        // Groups use the folder name, not its full path: /sdcard/DCIM/Camera/a.jpg
                        // goes under "Camera", and two folders with the same name share one group.
                        if (mGruopMap.get(pathName) == null) {
                            List<ImageEntity> qs = new ArrayList<>();
                            qs.add(ent);
                            mGruopMap.put(pathName, qs);
                        } else {
                            List<ImageEntity> qs = mGruopMap.get(pathName);
                            qs.add(ent);
                            mGruopMap.put(pathName, qs);
                        }
                    }
                }
                cursor.close();

                // Rebuilt on every load; it stays empty when no images qualify.
                fileList = new ArrayList<>();
                if (listQ.size() > 0) {
                    ImageFileEntity ent = new ImageFileEntity();
                    ent.setName(getString(R.string.text_image_all));
                    ent.setList(listQ);
                    ent.setSize(listQ.size());
                    // The cover is the first entry, which under the descending sort is the newest
                    // image.
                    ent.setPath(listQ.get(0).getPath());
                    fileList.add(ent);

                    // HashMap iteration order is not defined, so the folder entries after "all"
                    // appear in no fixed order.
                    Set<Map.Entry<String, List<ImageEntity>>> entries = mGruopMap.entrySet();
                    for (Map.Entry<String, List<ImageEntity>> entry : entries) {
                        String newKey = entry.getKey();
                        ImageFileEntity entTwo = new ImageFileEntity();
                        entTwo.setName(newKey);
                        entTwo.setList(entry.getValue());
                        entTwo.setSize(entry.getValue().size());
                        entTwo.setPath(entry.getValue().get(0).getPath());
                        fileList.add(entTwo);
                    }
                }

                emitter.onNext(listQ);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageEntity>>() {
                    @Override
                    public void accept(List<ImageEntity> list) throws Exception {
                        hideLoadingDialog();
                        // Refills the activity's own list before handing it to the adapter, so
                        // both show the same items.
                        listAda.clear();
                        listAda.addAll(list);
                        adapter.addAllAndClear(listAda);
                    }
                });

    }

    @Override
    public void baseOnClick(View v, int vId, Object object) {
        switch (v.getId()) {
            // The adapter holds the real selection; listSe is recopied from it on each tap. For
            // example, 2 picks with max 9 show "(2/9)" and switch the next button to its active
            // background.
            case R.id.iv_image:
                listSe.clear();
                listSe.addAll(adapter.getListSe());
                adapterTwo.addAllAndClear(listSe);
                binding.tvSize.setText("(" + listSe.size() + "/" + max + ")");

                if (listSe.size() > 0) {
                    binding.tvNext.setBackgroundResource(R.mipmap.bg_next);
                } else {
                    binding.tvNext.setBackgroundResource(R.mipmap.bg_next_02);
                }
                break;
            case R.id.iv_delete:
                // vId is used as a position: listSe.remove(int) drops the entry at that index, and
                // the same value goes to adapter.remove, so the strip order must match the
                // adapter's selection order.
                listSe.remove(vId);
                adapterTwo.addAllAndClear(listSe);
                adapter.remove(vId);
                binding.tvSize.setText("(" + listSe.size() + "/" + max + ")");
                if (listSe.size() > 0) {
                    binding.tvNext.setBackgroundResource(R.mipmap.bg_next);
                } else {
                    binding.tvNext.setBackgroundResource(R.mipmap.bg_next_02);
                }
                break;
        }
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        pop = new AlbumPopup(mContext);
        // Defaults to a single selection when the caller passes no "max".
        max = getIntent().getIntExtra("max", 1);
        binding.textView4.setText(String.format(getString(R.string.text_select_max), max));
        binding.tvSize.setText("(0/" + max + ")");
        listAda = new ArrayList<>();
        // Grid of three columns for the image thumbnails.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        binding.recyclerImage.setLayoutManager(manager);
        binding.recyclerImage.addItemDecoration(new ItemDecorationPading(10));
        adapter = new ImageAdapter(mContext, listAda, R.layout.item_image, max, this);
        binding.recyclerImage.setAdapter(adapter);

        listSe = new ArrayList<>();
        LinearLayoutManager managerTwo = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.recycler.setLayoutManager(managerTwo);
        binding.recycler.addItemDecoration(new ItemDecorationPading(5));
        adapterTwo = new ImageSeAdapter(mContext, listSe, R.layout.item_image_se, this);
        binding.recycler.setAdapter(adapterTwo);


        // Called last because the load's subscriber writes into listAda and adapter, which must
        // exist by then.
        showImage();


    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ic_home:
                finish();
                break;
            case R.id.tv_name:
                pop.showPop(v, fileList, new com.brarefen.common.ui.popup.PopupCallbacks.SelectListener() {
                    @Override
                    public void onSelect(Object data) {
                        // The popup returns the chosen row as an Integer index into fileList.
                        int s = (int) data;
                        ImageFileEntity ent = fileList.get(s);
                        binding.tvName.setText(ent.getName());
                        listAda.clear();
                        listAda.addAll(ent.getList());
                        adapter.addAllAndClear(listAda);
                    }
                });
                break;
            case R.id.tv_clear:
                // Clears the adapter's selection as well as listSe, so the next image tap starts
                // again from zero.
                adapter.clearList();
                listSe.clear();
                adapterTwo.addAllAndClear(listSe);
                binding.tvSize.setText("(0/" + max + ")");
                binding.tvNext.setBackgroundResource(R.mipmap.bg_next_02);
                break;
            case R.id.tv_next:
                // With nothing selected, the tap is ignored and the screen stays open.
                if (listSe.size() == 0) {
                    break;
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("image", listSe);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_album_image);
    }
}
