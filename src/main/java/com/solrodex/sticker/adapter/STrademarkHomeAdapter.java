/*
 * Renders each template through TrademarkDrawer.draw on white, passing true and no logo or slogan
 * where STrademarkAdapter passes false and shared texts; every bind sets a fresh result from draw.
 */
package com.solrodex.sticker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.BaseRecylerHolder;
import com.solrodex.sticker.R;
import com.solrodex.sticker.entity.StickerTemplate;
import com.solrodex.sticker.util.TrademarkDrawer;

import java.util.List;

/**
 * The newest templates, whose pictures are files under assets, each drawn with its own texts.
 */
public class STrademarkHomeAdapter extends BaseRecylerAdapter<StickerTemplate> {

    public STrademarkHomeAdapter(Context context, List<StickerTemplate> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(BaseRecylerHolder holder, StickerTemplate item, int position) {
        ImageView imageView = holder.getView(R.id.iv_image);
        imageView.setImageBitmap(TrademarkDrawer.draw(context, item, true, null, null, Color.WHITE, null, null));
    }
}
