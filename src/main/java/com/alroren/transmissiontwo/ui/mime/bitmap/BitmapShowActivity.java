/*
 * show starts the screen with the path extra, and initView decodes that file at its full size into
 * iv_image; tv_back closes the screen.
 */
package com.alroren.transmissiontwo.ui.mime.bitmap;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.alroren.transmissiontwo.databinding.ActivityShowBinding;

/**
 * Shows the picture file named by the "path" extra.
 */
public class BitmapShowActivity extends BaseActivity<ActivityShowBinding, TypedRecord> {

    /**
     * Callers use this so that the extra key matches the one initView reads.
     */
    public static void show(Context context, String path) {
        Intent intent = new Intent(context, BitmapShowActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_show);
    }

    @Override
    public void initView() {
        // decodeFile returns null for a missing or unreadable file, and the image view then shows
        // nothing.
        binding.ivImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }
}
