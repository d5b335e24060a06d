/*
 * Puts each ResourceItem's small drawable into the row's iv_item. It keeps no selection and adds
 * no click handling.
 */
package com.seltalin.picture.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.seltalin.picture.R;
import com.seltalin.picture.item.ResourceItem;

import java.util.List;

/**
 * 背景/颜色列表: shows each item's small picture.
 */
public class PuzzleBgAdapter extends BaseRecylerAdapter<ResourceItem> {

    public PuzzleBgAdapter(Context context, List<ResourceItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(BaseRecylerHolder holder, ResourceItem item, int position) {
        ImageView ivItem = holder.getView(R.id.iv_item);
        // Set on every bind, because a recycled holder still shows the previous item's picture.
        ivItem.setImageResource(item.getSmallRes());
    }
}
