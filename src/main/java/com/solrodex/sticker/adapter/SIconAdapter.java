/*
 * Binds each string item, a path relative to the app's assets, to a list row by loading that
 * picture into the row's image view with Glide.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.solrodex.sticker.R;

import java.util.List;

/**
 * Pictures under assets, given by their assets path.
 */
public class SIconAdapter extends BaseRecylerAdapter<String> {

    public SIconAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(BaseRecylerHolder holder, String item, int position) {
        Glide.with(context).load("file:///android_asset/" + item).into((ImageView) holder.getView(R.id.iv_image));
    }
}
