/*
 * Shows each picked path with Glide and wires its delete mark to the listener with the row's
 * current position and path. The adapter removes nothing itself; the list changes only when
 * addAllAndClear is given a new one.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.solrodex.sticker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The strip of picked pictures; the delete mark of one is passed to the listener with its index.
 */
public class SImageSeAdapter extends BaseRecylerAdapter<String> {

    private final BaseAdapterOnClick listener;

    public SImageSeAdapter(Context context, List<String> datas, int layoutId, BaseAdapterOnClick listener) {
        super(context, datas, layoutId);
        this.listener = listener;
    }

    @Override
    public void convert(BaseRecylerHolder holder, String item, int position) {
        Glide.with(context).load(item).into((ImageView) holder.getView(R.id.iv_image));
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time so a row shifted by earlier deletions reports its present
                // index.
                int pos = holder.getAdapterPosition();
                listener.baseOnClick(view, pos, mDatas.get(pos));
            }
        });
    }

    public void addAllAndClear(List<String> list) {
        // Copies first so that passing the adapter's own list does not clear the source along with
        // mDatas.
        List<String> copy = new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }
}
