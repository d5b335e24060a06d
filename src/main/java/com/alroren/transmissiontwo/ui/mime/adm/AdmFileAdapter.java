/*
 * Reads each row's name and size from the file system when the row is bound, so a row shows the
 * file as it is at the moment it is drawn.
 */
package com.alroren.transmissiontwo.ui.mime.adm;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * One row per file path: name, size, and for images and videos a Glide thumbnail.
 */
public class AdmFileAdapter extends BaseRecylerAdapter<String> {

    private final boolean thumbnail;

    public AdmFileAdapter(Context context, List<String> list, int layoutId, boolean thumbnail) {
        super(context, list, layoutId);
        this.thumbnail = thumbnail;
    }

    @Override
    public void convert(BaseRecylerHolder holder, String item, int position) {
        File file = new File(item);
        ((TextView) holder.getView(R.id.tv_name)).setText(file.getName());
        ((TextView) holder.getView(R.id.tv_info)).setText(Formatter.formatFileSize(context, file.length()));
        // When thumbnail is false, iv_icon is left as the row layout sets it.
        if (thumbnail) {
            Glide.with(context).load(file).into((ImageView) holder.getView(R.id.iv_icon));
        }
    }
}
