/*
 * Puts each ResourceItem's small drawable into iv_item and frames only the row at position se,
 * clearing the background of all the others. setSe moves the frame and redraws every row.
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
 * 单张图片的形状列表: shows each shape's small picture and frames the chosen one (the first at
 * the start).
 */
public class LayoutOneAdapter extends BaseRecylerAdapter<ResourceItem> {
    private int se = 0;

    public LayoutOneAdapter(Context context, List<ResourceItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public int getSe() {
        return se;
    }

    public void setSe(int se) {
        this.se = se;
        // A full refresh makes both the old and the new position repaint. A value outside the list
        // frames no row.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseRecylerHolder holder, ResourceItem item, int position) {
        ImageView ivItem = holder.getView(R.id.iv_item);
        ivItem.setImageResource(item.getSmallRes());
        if (position == se) {
            holder.itemView.setBackgroundResource(R.mipmap.p_bg_menu_01);
        } else {
            // Needed because a recycled holder may still carry the frame from another position.
            holder.itemView.setBackground(null);
        }
    }
}
