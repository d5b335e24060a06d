/*
 * initView decodes the picture once into source. Each radio change draws source through the chosen
 * matrix into a new bitmap kept in filtered, so filters never stack. Saving writes filtered as a
 * JPEG in filter_album named by the current time in milliseconds, records the returned path, opens
 * BitmapShowActivity on it and closes this screen.
 */
package com.alroren.transmissiontwo.ui.mime.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.FileUtils;
import com.brarefen.common.util.ToastUtils;
import com.alroren.transmissiontwo.databinding.ActivityFilterBinding;
import com.alroren.transmissiontwo.utils.VTBStringUtils;

import java.util.Date;

/**
 * Colour filters for the picture in the "path" extra (the caller also passes its whole pick as
 * "pathList"). Each radio button of rg_filter, in order, is one entry of filterMatrix; tv_save
 * saves the filtered picture, records it under type "bitmap" and shows it.
 */
public class FilterActivity extends BaseActivity<ActivityFilterBinding, TypedRecord> {

    /**
     * Decoded once and never changed, so every filter starts from it.
     */
    private Bitmap source;
    /**
     * This is what tv_save writes. It equals source until a filter is picked, so saving without a
     * choice stores the original picture.
     */
    private Bitmap filtered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_filter);
    }

    /**
     * 0 original, 1 black and white, 2 sepia, 3 inverted, 4 warm, 5 cool, 6 vivid.
     */
    static ColorMatrix filterMatrix(int index) {
        // A new ColorMatrix is the identity, so index 0 or any index outside 1–6 leaves the
        // colours unchanged.
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1:
                m.setSaturation(0);
                break;
            case 2:
                // Each output channel is a weighted mix of R, G and B; for example, pure red
                // (255,0,0) becomes about (100,89,69).
                m.set(new float[]{
                        0.393f, 0.769f, 0.189f, 0, 0,
                        0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0,
                        0, 0, 0, 1, 0});
                break;
            case 3:
                // Each channel becomes 255 minus itself and alpha is kept; for example, (200,50,0)
                // becomes (55,205,255).
                m.set(new float[]{
                        -1, 0, 0, 0, 255,
                        0, -1, 0, 0, 255,
                        0, 0, -1, 0, 255,
                        0, 0, 0, 1, 0});
                break;
            case 4:
                // Red is raised by 20% and blue lowered by 20%, so (100,100,100) becomes
                // (120,100,80); results above 255 are clamped.
                m.setScale(1.2f, 1f, 0.8f, 1f);
                break;
            case 5:
                m.setScale(0.8f, 1f, 1.2f, 1f);
                break;
            case 6:
                // A saturation above 1 pushes colours further from grey.
                m.setSaturation(1.8f);
                break;
        }
        return m;
    }

    static Bitmap applyFilter(Bitmap src, int index) {
        // Always ARGB_8888, whatever the source's config, so the output keeps full colour and
        // alpha.
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filterMatrix(index)));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }

    @Override
    public void initView() {
        source = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
        filtered = source;
        binding.ivImage.setImageBitmap(source);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        binding.rgFilter.setOnCheckedChangeListener((group, checkedId) -> {
            // The index is the checked button's position among rg_filter's children, so the
            // buttons must be direct children and must stay in filterMatrix order.
            filtered = applyFilter(source, group.indexOfChild(group.findViewById(checkedId)));
            binding.ivImage.setImageBitmap(filtered);
        });
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_save:
                // Saves filtered, which is the same bitmap iv_image shows after every change.
                String path = FileUtils.saveBitmap(mContext, filtered, "filter_album", new Date().getTime() + ".jpg", true);
                ToastUtils.show(getString(R.string.screens_saved));
                // Records the path saveBitmap returned, so the record points at the file just
                // written.
                VTBStringUtils.insert(mContext, path, "bitmap");
                BitmapShowActivity.show(mContext, path);
                // This screen closes after the viewer opens, so going back from the viewer skips
                // the filter screen.
                finish();
                break;
        }
    }
}
