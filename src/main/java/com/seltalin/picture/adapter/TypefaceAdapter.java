/*
 * Writes each FontItem's name into tv_name in that item's own Typeface, and shows iv_se only on
 * the row at position se.
 */
package com.seltalin.picture.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.seltalin.picture.R;
import com.seltalin.picture.item.FontItem;

import java.util.List;

/**
 * 字体列表: each font's name written in that font, with a tick at the chosen one (the first at
 * the start).
 */
public class TypefaceAdapter extends BaseRecylerAdapter<FontItem> {
    private int se = 0;

    public TypefaceAdapter(Context context, List<FontItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    public void setSe(int se) {
        this.se = se;
        // Every row is redrawn, so the old tick hides and the new one appears.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseRecylerHolder holder, FontItem item, int position) {
        TextView tvName = holder.getView(R.id.tv_name);
        tvName.setText(item.getName());
        tvName.setTypeface(item.getTypeface());
        ImageView ivSe = holder.getView(R.id.iv_se);
        // INVISIBLE rather than GONE keeps the tick's space, so rows keep their layout when the
        // choice moves.
        ivSe.setVisibility(position == se ? View.VISIBLE : View.INVISIBLE);
    }
}
