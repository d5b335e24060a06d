/*
 * Keeps the selection in listSe by path instead of by position, so it survives addAllAndClear and
 * any reordering. convert loads each image with Glide, draws the select mark from listSe and wires
 * the tap that toggles it. Every change calls notifyDataSetChanged so that all marks redraw.
 * Callers read the selection as a copy and change it only through remove and clearList.
 */
package com.alroren.transmissiontwo.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.brarefen.common.baseUi.baseAdapter.BaseAdapterOnClick;
import com.alroren.transmissiontwo.entitys.ImageEntity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid. A tap on an image selects it (while fewer than max are selected) or unselects
 * it, then goes to the click listener with the image's position. It owns the selection: the chosen
 * paths, in the order they were chosen.
 */
public class ImageAdapter extends BaseRecylerAdapter<ImageEntity> {

    private final int max;
    private final BaseAdapterOnClick onClick;
    /**
     * Holds paths, not entities, so two items with the same path share one mark.
     */
    private final List<String> listSe = new ArrayList<>();

    public ImageAdapter(Context context, List<ImageEntity> list, int layoutId, int max, BaseAdapterOnClick onClick) {
        super(context, list, layoutId);
        this.max = max;
        this.onClick = onClick;
    }

    @Override
    public void convert(BaseRecylerHolder holder, ImageEntity item, int position) {
        ImageView ivImage = holder.getView(R.id.iv_image);
        Glide.with(context).load(item.getPath()).into(ivImage);
        ImageView ivSelect = holder.getView(R.id.iv_select);
        ivSelect.setImageResource(listSe.contains(item.getPath()) ? R.drawable.transfer_ic_select : R.drawable.transfer_ic_unselect);
        ivImage.setOnClickListener(v -> {
            // remove returns false when the path was not chosen, and only then, while below max,
            // is the path added. Example: with max 3 and three paths chosen, tapping a fourth
            // image leaves listSe unchanged, but the listener still fires.
            if (!listSe.remove(item.getPath()) && listSe.size() < max) {
                listSe.add(item.getPath());
            }
            notifyDataSetChanged();
            // getAdapterPosition gives the index at tap time, which can differ from the position
            // passed to convert if items have moved since.
            onClick.baseOnClick(v, holder.getAdapterPosition(), item);
        });
    }

    /** The chosen paths, in the order chosen. */
    public List<String> getListSe() {
        // Returns a copy, so the caller cannot change listSe through it.
        return new ArrayList<>(listSe);
    }

    /** Unselects the index-th chosen path. */
    public void remove(int index) {
        // index counts in the chosen order, not in the grid; for example, remove(0) drops the path
        // chosen first.
        listSe.remove(index);
        notifyDataSetChanged();
    }

    public void clearList() {
        listSe.clear();
        notifyDataSetChanged();
    }

    /** Shows the given images instead (the list may be the one the adapter was built on). */
    public void addAllAndClear(List<ImageEntity> list) {
        // Copied first because list may be mDatas itself; without the copy, clearing mDatas would
        // empty it before addAll runs.
        List<ImageEntity> copy = new ArrayList<>(list);
        mDatas.clear();
        mDatas.addAll(copy);
        notifyDataSetChanged();
    }
}
