/*
 * Asset picker with two modes, chosen by the "path" extra: a single folder, or a horizontal
 * category strip over a grid. Both modes fill the same icons list through showFolder, which
 * rebuilds it from the assets listing and notifies the grid adapter. A click on a grid item ends
 * the screen with that item's full assets path. Category clicks only reload the grid.
 */
package com.solrodex.sticker.mime.automatic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.TypedRecord;
import com.solrodex.sticker.R;
import com.solrodex.sticker.StickerData;
import com.solrodex.sticker.adapter.SIconAdapter;
import com.solrodex.sticker.adapter.SStickerAdapter;
import com.solrodex.sticker.bean.StickerItem;
import com.solrodex.sticker.databinding.SActivityIconSeBinding;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture under assets. With a "path" extra it lists that folder; without, it lists the
 * icon categories of StickerData and the icons of the chosen one. The picked assets path is the
 * "icon" result.
 */
public class SIconSeActivity extends BaseActivity<SActivityIconSeBinding, TypedRecord> {

    /**
     * Handed to the adapter once; showFolder refills this same list instance and then notifies the
     * adapter.
     */
    private final List<String> icons = new ArrayList<>();
    private SIconAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_icon_se);
    }

    @Override
    public void initView() {
        binding.recycler.setLayoutManager(new GridLayoutManager(mContext, 4));
        // The adapter must exist before any showFolder call, because showFolder notifies it.
        adapter = new SIconAdapter(mContext, icons, R.layout.s_item_icon);
        binding.recycler.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                Intent intent = new Intent();
                // The clicked item is the full assets path built in showFolder, so it can be
                // passed straight to TrademarkDrawer.loadAsset.
                intent.putExtra("icon", (String) o);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            // In folder mode the category strip is hidden and never given an adapter or layout
            // manager.
            binding.recyclerTitle.setVisibility(View.GONE);
            showFolder(path);
            return;
        }
        List<StickerItem> categories = StickerData.getIconCategories();
        binding.recyclerTitle.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        SStickerAdapter titleAdapter = new SStickerAdapter(mContext, categories, R.layout.s_item_sticker);
        binding.recyclerTitle.setAdapter(titleAdapter);
        titleAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                showFolder(((StickerItem) o).getPath());
            }
        });
        // Loads the first category up front; an empty category list would throw here.
        showFolder(categories.get(0).getPath());
    }

    private void showFolder(String path) {
        icons.clear();
        try {
            // The asset listing returns bare names, so each one is prefixed with its folder:
            // folder "bg" and name "1.png" give "bg/1.png".
            for (String name : getAssets().list(path)) {
                icons.add(path + "/" + name);
            }
        } catch (IOException e) {
            // On failure the list stays empty, and the notify below still runs.
            e.printStackTrace();
        }
        // Runs in every case, so a failed listing also clears the previous category's icons from
        // the grid.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void bindEvent() {
        // The binding hands this callback to every clickable view of the layout, but only the back
        // view is handled.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }
}
