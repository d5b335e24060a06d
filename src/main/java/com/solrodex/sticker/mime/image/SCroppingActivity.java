/*
 * Decodes the picture in two passes: the first reads only its bounds to choose a sample size, and
 * the second decodes the pixels. The centred square crop is kept in a field, so the save click can
 * write it to a PNG in the app cache and return its path.
 */
package com.solrodex.sticker.mime.image;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.ToastUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.databinding.SActivityCroppingBinding;
import com.solrodex.sticker.utils.NameGenerator;

import java.io.File;

/**
 * Crops the picture at the "path" extra to its largest centred square, shows it, and on confirm
 * returns the cropped PNG's path as the "image" result.
 */
public class SCroppingActivity extends BaseActivity<SActivityCroppingBinding, TypedRecord> {

    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_cropping);
    }

    @Override
    public void initView() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass fills only outWidth and outHeight and returns no bitmap.
        options.inJustDecodeBounds = true;
        String path = getIntent().getStringExtra("path");
        BitmapFactory.decodeFile(path, options);
        // keep the longest side near 2048 px
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file shows a toast and closes without a result.
        if (bitmap == null) {
            ToastUtils.show("图片读取失败");
            finish();
            return;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets centre the square: 2000×1500 gives a side of 1500, x = (2000 − 1500) / 2 =
        // 250 and y = 0.
        cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        binding.ivImage.setImageBitmap(cropped);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.tv_save) {
            // A generated name in the app cache directory keeps repeated crops from overwriting
            // each other.
            File file = new File(getCacheDir(), NameGenerator.create() + ".png");
            if (ImageUtils.save(cropped, file, Bitmap.CompressFormat.PNG)) {
                Intent intent = new Intent();
                intent.putExtra("image", file.getPath());
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                // The screen stays open, so the save can be tried again.
                ToastUtils.show("保存失败,请重试");
            }
        }
    }
}
