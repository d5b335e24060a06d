/*
 * Loads every JPEG, PNG, BMP and WebP image from the device's MediaStore on a background thread,
 * groups the images by the name of their parent folder, and shows them in a three-column grid with
 * a popup for switching folders. The grid adapter owns the selection state, and listSe mirrors it
 * into a horizontal strip along with an "(n/max)" counter. On "next", the selected paths go back
 * to the caller as the "image" string-array extra. When a non-empty "key" extra was passed in,
 * only the first selected path goes to SCroppingActivity, and its single cropped path is returned
 * as a one-element list. fileList is written by the background load and read by the folder popup,
 * so it stays null until the first load finishes.
 */
package com.solrodex.sticker.mime.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.StringUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.brarefen.common.ui.popup.PopupCallbacks;
import com.brarefen.common.widget.view.ItemDecorationPading;
import com.solrodex.sticker.R;
import com.solrodex.sticker.adapter.SImageAdapter;
import com.solrodex.sticker.adapter.SImageSeAdapter;
import com.solrodex.sticker.entity.ImageFolder;
import com.solrodex.sticker.entity.ImageItem;
import com.solrodex.sticker.databinding.SActivityImageListBinding;
import com.solrodex.sticker.widget.popup.ActionPopup;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SImageListActivity extends BaseActivity<SActivityImageListBinding, TypedRecord> implements BaseAdapterOnClick {

    /**
     * Grid adapter over listAda; it tracks which images are selected, limited by max, and
     * baseOnClick reads that selection back through getListSe().
     */
    private SImageAdapter adapter;

    /**
     * Backing list of the grid; it is cleared and refilled on each load and on each folder switch,
     * and never replaced.
     */
    private List<ImageItem> listAda;

    /**
     * Horizontal strip adapter that shows listSe; it shares this activity as its click callback.
     */
    private SImageSeAdapter adapterTwo;

    /**
     * Snapshot of the grid adapter's current selection; it becomes the result extra on "next", and
     * only index 0 is used for cropping.
     */
    private ArrayList<String> listSe;

    /**
     * Selection cap from the "max" extra, defaulting to 9; it is passed to the grid adapter and
     * shown in both counter texts.
     */
    private int max;

    /**
     * Only its emptiness matters here: empty or null returns the selection directly, anything else
     * routes through cropping first.
     */
    private String key;

    /**
     * Index 0 is the synthetic all-images folder, and the per-folder entries follow it in HashMap
     * order, which is not sorted.
     */
    private List<ImageFolder> fileList;

    private ActionPopup pop;

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the result
     * API requires. A cancelled crop, missing data or an empty "image" extra leaves this screen
     * open with the selection kept. On success the single path is wrapped in a list, so callers
     * see the same extra shape as a direct return.
     */
    private ActivityResultLauncher launcherBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == Activity.RESULT_OK) {
                if (result.getData() != null) {
                    String image = result.getData().getStringExtra("image");
                    if (!StringUtils.isEmpty(image)) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(image);
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("image", list);
                        SImageListActivity.this.setResult(Activity.RESULT_OK, intent);
                        SImageListActivity.this.finish();
                    }
                }
            }
        }
    });

    /**
     * The loading dialog shown here is hidden only in the success consumer, and accept relies on
     * listAda and adapter, so initView must create them before this is called.
     */
    private void showImage() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<List<ImageItem>>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<List<ImageItem>> emitter) throws Exception {
                List<ImageItem> list = new ArrayList<>();
                Map<String, List<ImageItem>> map = new HashMap<>();
                Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Five MIME types are ORed, each bound to one "?" argument, and rows are ordered
                // newest DATE_TAKEN first, which makes each list's first item its most recent
                // image.
                Cursor cursor = mContext.getContentResolver().query(imageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{
                                "image/jpeg",
                                "image/png",
                                "image/jpg",
                                "image/bmp",
                                "image/webp"
                        }, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                // With no cursor an empty list is emitted and fileList is left untouched, so the
                // grid empties while the folder popup keeps its previous data, or null on the
                // first load.
                if (cursor == null) {
                    emitter.onNext(list);
                    return;
                }
                try {
                while (cursor.moveToNext()) {
                    // The DATA column holds the file's absolute path; only its parent directory is
                    // used below.
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    File file = new File(path);
                    File parentFile = file.getParentFile();
                    // A path with no parent directory is skipped, so it appears neither in "all"
                    // nor in any folder.
                    if (parentFile == null) {
                        continue;
                    }
                    //文件夹的路径
                    String dirPath = parentFile.getAbsolutePath();
                    //文件夹的名称
                    String name = parentFile.getName();
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(path);
                    imageItem.setFolderName(name);
                    list.add(imageItem);

                    // Groups are keyed by the directory's short name, not dirPath, so two
                    // directories with the same name merge into one group, for example two
                    // different "Camera" folders.
                    if (map.get(name) == null) {
                        List<ImageItem> imageItems = new ArrayList<>();
                        imageItems.add(imageItem);
                        map.put(name, imageItems);
                    } else {
                        List<ImageItem> imageItems = map.get(name);
                        imageItems.add(imageItem);
                        map.put(name, imageItems);
                    }
                }
                } finally {
                    cursor.close();
                }
                // When there are no images, fileList ends up empty rather than null; otherwise it
                // holds one "all" entry plus one entry per distinct folder name.
                fileList = new ArrayList<>();
                if (list != null && list.size() > 0) {
                    ImageFolder folder = new ImageFolder();
                    folder.setName(getString(R.string.s_text_image_all));
                    folder.setImages(list);
                    folder.setCount(list.size());
                    // Because the query sorts newest first, each cover is that group's most recent
                    // image.
                    folder.setCoverPath(list.get(0).getPath());
                    fileList.add(folder);
                    Iterator<Map.Entry<String, List<ImageItem>>> it = map.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, List<ImageItem>> entry = it.next();
                        String key = entry.getKey();
                        ImageFolder folder1 = new ImageFolder();
                        folder1.setName(key);
                        folder1.setImages(entry.getValue());
                        folder1.setCount(entry.getValue().size());
                        folder1.setCoverPath(entry.getValue().get(0).getPath());
                        fileList.add(folder1);
                    }
                }
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<ImageItem>>() {
                    @Override
                    public void accept(List<ImageItem> list) throws Exception {
                        // Runs on the main thread, replacing the grid's contents with the full
                        // image list, which matches the initial "all" view.
                        hideLoadingDialog();
                        listAda.clear();
                        listAda.addAll(list);
                        adapter.addAllAndClear(listAda);
                    }
                });
    }

    /**
     * Shared by both adapters. A tap on iv_image comes from the grid after it has toggled its own
     * selection, so listSe is re-copied in full rather than patched; for example, with two picks
     * and max 9 the counter reads "(2/9)" and "next" gets the active background.
     */
    @Override
    public void baseOnClick(View view, int position, Object data) {
        if (view.getId() == R.id.iv_image) {
            listSe.clear();
            listSe.addAll(adapter.getListSe());
            adapterTwo.addAllAndClear(listSe);
            binding.tvSize.setText("(" + listSe.size() + "/" + max + ")");

            if (listSe.size() > 0) {
                binding.tvNext.setBackgroundResource(R.mipmap.s_bg_next);
            } else {
                binding.tvNext.setBackgroundResource(R.mipmap.s_bg_next_02);
            }
        }else if (view.getId()==R.id.iv_delete){
            // Here position indexes the strip, so the path is dropped from listSe first and the
            // same index is then passed to the grid adapter's remove.
            listSe.remove(position);
            adapterTwo.addAllAndClear(listSe);
            adapter.remove(position);

            binding.tvSize.setText("(" + listSe.size() + "/" + max + ")");

            if (listSe.size() > 0) {
                binding.tvNext.setBackgroundResource(R.mipmap.s_bg_next);
            } else {
                binding.tvNext.setBackgroundResource(R.mipmap.s_bg_next_02);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_image_list);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        pop = new ActionPopup(mContext);
        // Read before the adapter is built because SImageAdapter receives max in its constructor.
        max = getIntent().getIntExtra("max", 9);
        key = getIntent().getStringExtra("key");

        binding.textView4.setText(String.format(getString(R.string.s_text_select_max), max));
        binding.tvSize.setText("(0/" + max + ")");

        listAda = new ArrayList<>();
        // Three columns, scrolling vertically, with 10-unit item padding added below.
        GridLayoutManager managerOne = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        binding.recyclerImage.setLayoutManager(managerOne);

        binding.recyclerImage.addItemDecoration(new ItemDecorationPading(10));
        adapter = new SImageAdapter(mContext, listAda, R.layout.s_item_image, max, this);
        binding.recyclerImage.setAdapter(adapter);

        listSe = new ArrayList<>();
        LinearLayoutManager managerTwo = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        binding.recycler.setLayoutManager(managerTwo);
        binding.recycler.addItemDecoration(new ItemDecorationPading(5));
        adapterTwo = new SImageSeAdapter(mContext, listSe, R.layout.s_item_image_se, this);
        binding.recycler.setAdapter(adapterTwo);
        showImage();
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ic_home) {
            finish();
        } else if (id == R.id.tv_name) {
            // The popup hands back the chosen row index as an Integer into fileList; picking index
            // 0 restores the full list.
            pop.show(view, fileList, new PopupCallbacks.SelectListener() {
                @Override
                public void onSelect(Object t) {
                    ImageFolder folder = fileList.get((Integer) t);
                    binding.tvName.setText(folder.getName());
                    listAda.clear();
                    listAda.addAll(folder.getImages());
                    adapter.addAllAndClear(listAda);
                }
            });
        } else if (id == R.id.tv_clear) {
            // Clears the grid adapter's own selection as well as the strip, so a later baseOnClick
            // re-copy starts from zero.
            adapter.clearList();
            listSe.clear();
            adapterTwo.addAllAndClear(listSe);

            binding.tvSize.setText("(0/" + max + ")");
            binding.tvNext.setBackgroundResource(R.mipmap.s_bg_next_02);
        } else if (id == R.id.tv_next) {
            // Nothing selected means no-op, matching the dimmed button background set when listSe
            // is empty.
            if (listSe.size() == 0) return;
            // Direct return sends every selected path; the crop path ignores all but the first.
            if (StringUtils.isEmpty(key)) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra("image", listSe);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(mContext, SCroppingActivity.class);
                intent.putExtra("path", listSe.get(0));
                launcherBg.launch(intent);
            }
        }
    }
}
