/*
 * Draws each chosen path with Glide and reports taps on its delete mark. It removes nothing
 * itself; the caller changes the data and calls addAllAndClear.
 */
package com.alroren.transmissiontwo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of chosen images. A tap on an image's delete mark goes to the click listener with the
 * image's position in the strip.
 */
public class ImageSeAdapter extends BaseRecylerAdapter<String> {

    private final BaseAdapterOnClick onClick;

    public ImageSeAdapter(Context context, List<String> list, int layoutId, BaseAdapterOnClick onClick) {
        super(context, list, layoutId);
        this.onClick = onClick;
    }

    @Override
    public void convert(BaseRecylerHolder holder, String item, int position) {
        Glide.with(context).load(item).into((ImageView) holder.getView(R.id.iv_image));
        // The position is read when the tap happens, so after earlier deletes it can differ from
        // the position given to convert.
        holder.getView(R.id.iv_delete).setOnClickListener(v -> onClick.baseOnClick(v, holder.getAdapterPosition(), item));
    }

    /** Shows the given paths instead (the list may be the one the adapter was built on). */
    public void addAllAndClear(List<String> list) {
        // Copied first since list may be mDatas; clearing mDatas would otherwise also empty the
        // source.
        List<String> copy = new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }
}
