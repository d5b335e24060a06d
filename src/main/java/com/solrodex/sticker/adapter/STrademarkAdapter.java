/*
 * Renders every template in its list through TrademarkDrawer.draw with one shared logo and slogan
 * on white, passing false where STrademarkHomeAdapter passes true. Both texts are null until
 * setName is called.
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
 * Templates of one category (pictures are mipmaps), all drawn with the logo and slogan given by
 * setName.
 */
public class STrademarkAdapter extends BaseRecylerAdapter<StickerTemplate> {

    private String logo, slogan;

    public STrademarkAdapter(Context context, List<StickerTemplate> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Redrawing all rows makes every template picture be drawn again with the new texts.
     */
    public void setName(String logo, String slogan) {
        this.logo = logo;
        this.slogan = slogan;
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseRecylerHolder holder, StickerTemplate item, int position) {
        ImageView imageView = holder.getView(R.id.iv_image);
        imageView.setImageBitmap(TrademarkDrawer.draw(context, item, false, logo, slogan, Color.WHITE, null, null));
    }
}
