/*
 * Shows picture items with Glide and a picked or unpicked mark, and keeps its own list of picked
 * paths apart from the items; the mark depends on whether an item's path is in that list. A tap
 * toggles the path, refuses a new pick past max with a toast, redraws that row and then calls the
 * listener. remove, clearList and addAllAndClear let the host change the picks or the items and
 * redraw every row.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.brarefen.common.util.ToastUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entity.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's grid. It keeps the picked paths in the order they were picked, up to max; a tap on
 * a picture picks or unpicks it and is then passed to the listener.
 */
public class SImageAdapter extends BaseRecylerAdapter<ImageItem> {

    private final int max;
    private final BaseAdapterOnClick listener;
    /**
     * Holds paths rather than items, so a pick survives addAllAndClear when the new items carry
     * the same path; a path is never added twice, since a path already present is removed instead.
     */
    private final List<String> listSe = new ArrayList<>();

    public SImageAdapter(Context context, List<ImageItem> datas, int layoutId, int max, BaseAdapterOnClick listener) {
        super(context, datas, layoutId);
        this.max = max;
        this.listener = listener;
    }

    @Override
    public void convert(BaseRecylerHolder holder, ImageItem item, int position) {
        ImageView image = holder.getView(R.id.iv_image);
        Glide.with(context).load(item.getPath()).into(image);
        ((ImageView) holder.getView(R.id.iv_select)).setImageResource(listSe.contains(item.getPath()) ? R.mipmap.s_ic_select : R.mipmap.s_ic_unselect);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bound position,
                // because rows can move after binding.
                int pos = holder.getAdapterPosition();
                String path = mDatas.get(pos).getPath();
                if (listSe.contains(path)) {
                    listSe.remove(path);
                } else if (listSe.size() < max) {
                    listSe.add(path);
                } else {
                    // A refused pick does nothing else: no redraw and no listener call.
                    ToastUtils.show("最多选择" + max + "张");
                    return;
                }
                notifyItemChanged(pos);
                listener.baseOnClick(view, pos, mDatas.get(pos));
            }
        });
    }

    /**
     * Returns the adapter's own list, so a caller's changes to it show in the marks on the next
     * redraw.
     */
    public List<String> getListSe() {
        return listSe;
    }

    /**
     * Unpicks the picture at this index of the picked list.
     */
    public void remove(int index) {
        listSe.remove(index);
        notifyDataSetChanged();
    }

    public void clearList() {
        listSe.clear();
        notifyDataSetChanged();
    }

    public void addAllAndClear(List<ImageItem> list) {
        // The copy is made first so that passing mDatas itself still works; clearing it would
        // otherwise empty the source too.
        List<ImageItem> copy = new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }
}
