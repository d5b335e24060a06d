/*
 * Binds each StickerItem to its row by setting the icon resource and the name text; no click
 * handling is set here.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.bean.StickerItem;

import java.util.List;

/**
 * The categories of StickerData: icon and name.
 */
public class SStickerAdapter extends BaseRecylerAdapter<StickerItem> {

    public SStickerAdapter(Context context, List<StickerItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * getIcon is taken as a drawable resource id and getName as the label, both read again on
     * every bind.
     */
    @Override
    public void convert(BaseRecylerHolder holder, StickerItem item, int position) {
        ((ImageView) holder.getView(R.id.iv_icon)).setImageResource(item.getIcon());
        ((TextView) holder.getView(R.id.tv_name)).setText(item.getName());
    }
}
