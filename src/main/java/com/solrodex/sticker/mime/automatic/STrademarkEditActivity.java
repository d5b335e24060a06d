/*
 * Keeps the editing state (template, picture, ground picture and ground colour) in fields, and
 * sends every change through redraw. redraw renders the whole logo again with TrademarkDrawer and
 * shows it in the preview. Four result launchers bring changes back from other screens: an album
 * ground, an icon, an asset ground, and the export screen. A shared text watcher redraws on every
 * edit. export writes two PNGs and keeps the first path, so that the save launcher can return it
 * once the export screen answers.
 */
package com.solrodex.sticker.mime.automatic;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.StorageUtils;
import com.brarefen.common.util.ToastUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.StickerData;
import com.solrodex.sticker.adapter.SStickerAdapter;
import com.solrodex.sticker.bean.StickerItem;
import com.solrodex.sticker.databinding.SActivityTrademarkEditBinding;
import com.solrodex.sticker.entity.StickerCategory;
import com.solrodex.sticker.entity.StickerTemplate;
import com.solrodex.sticker.mime.image.SImageListActivity;
import com.solrodex.sticker.mime.save.SSaveActivity;
import com.solrodex.sticker.util.TrademarkDrawer;
import com.solrodex.sticker.utils.NameGenerator;
import com.solrodex.sticker.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Logo editor. It starts from the "trademark" template (with "logo", "slogan" and, for templates
 * whose pictures are under assets, "drawcble" = "assets"), or from the first template of
 * logo_detail_info.json with the picture at the "path" extra. Texts, icon and ground can be
 * changed; the export screen gets the logo on its ground ("path1") and on a clear ground
 * ("path2"), and when it reports "finish" this screen returns path1 as "image".
 */
public class STrademarkEditActivity extends BaseActivity<SActivityTrademarkEditBinding, TypedRecord> {

    private StickerTemplate template;
    /**
     * Picture layers load from assets only when the "drawcble" extra is exactly "assets";
     * otherwise, including for the fallback JSON template, they load as mipmaps.
     */
    private boolean assets;
    /**
     * When not null, replaces the template's first picture layer; it is set from the "path" extra
     * or by the icon picker.
     */
    private Bitmap picture;
    /**
     * When not null, covers the ground colour; when null, TrademarkDrawer uses the template's own
     * ground resource. Picking a colour clears it.
     */
    private Bitmap background;
    private int groundColor = Color.WHITE;
    /**
     * Written only after both export files are saved, and read by launcherSave.
     */
    private String path1;

    /**
     * Launchers are registered as field initialisers, during construction, because the Activity
     * Result API requires registration before the activity is started.
     */
    private final ActivityResultLauncher<Intent> launcherSave = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null
                && "finish".equals(result.getData().getStringExtra("key"))) {
            Intent intent = new Intent();
            intent.putExtra("image", path1);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    });

    private final ActivityResultLauncher<Intent> launcherBg = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // The list picker returns a list of paths under "image", and only the first is used.
            // An unreadable file decodes to null, and the drawer then falls back to the template's
            // ground.
            ArrayList<String> images = result.getData().getStringArrayListExtra("image");
            if (images != null && !images.isEmpty()) {
                background = BitmapFactory.decodeFile(images.get(0));
                redraw();
            }
        }
    });

    private final ActivityResultLauncher<Intent> launcherIcon = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // loadAsset gives null for a missing or empty path; the drawer then uses the
            // template's own first picture layer.
            picture = TrademarkDrawer.loadAsset(mContext, result.getData().getStringExtra("icon"));
            redraw();
        }
    });

    private final ActivityResultLauncher<Intent> launcherGround = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), (ActivityResult result) -> {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // A ground picked from an assets folder replaces any album ground or colour choice.
            background = TrademarkDrawer.loadAsset(mContext, result.getData().getStringExtra("icon"));
            redraw();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_trademark_edit);
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A template passed in as an extra wins over the bundled JSON.
        template = (StickerTemplate) intent.getSerializableExtra("trademark");
        assets = "assets".equals(intent.getStringExtra("drawcble"));
        if (template == null) {
            // Without one, the first template of the first category in the bundled JSON is used;
            // an empty file or an empty list would throw.
            List<StickerCategory> categories = new Gson().fromJson(PermissionUtils.readAssetsText("logo_detail_info.json", mContext),
                    new TypeToken<List<StickerCategory>>() {
                    }.getType());
            template = categories.get(0).getTemplates().get(0);
        }
        String path = intent.getStringExtra("path");
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at half width and half height, a quarter of the pixels: a 4000×3000 photo
            // becomes 2000×1500.
            options.inSampleSize = 2;
            picture = BitmapFactory.decodeFile(path, options);
        }
        String logo = intent.getStringExtra("logo");
        // A missing logo shows "LOGO"; a missing slogan leaves the field empty.
        binding.etLogo.setText(logo == null ? "LOGO" : logo);
        binding.etSlogan.setText(intent.getStringExtra("slogan"));

        binding.recyclerBg.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        SStickerAdapter adapter = new SStickerAdapter(mContext, StickerData.getBackgroundCategories(), R.layout.s_item_sticker);
        binding.recyclerBg.setAdapter(adapter);
        adapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object o) {
                String groundPath = ((StickerItem) o).getPath();
                // The ground item's path picks one of three flows: "album" opens the gallery
                // picker for one image, "color" opens the colour dialog, and anything else is
                // opened as an assets folder in SIconSeActivity's folder mode.
                if ("album".equals(groundPath)) {
                    Intent intent = new Intent(mContext, SImageListActivity.class);
                    intent.putExtra("max", 1);
                    intent.putExtra("key", "background");
                    launcherBg.launch(intent);
                } else if ("color".equals(groundPath)) {
                    pickGroundColor();
                } else {
                    Intent intent = new Intent(mContext, SIconSeActivity.class);
                    intent.putExtra("path", groundPath);
                    launcherGround.launch(intent);
                }
            }
        });
        // The first render, so the preview shows before any edit.
        redraw();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change in either field renders the full bitmap again.
                redraw();
            }
        };
        binding.etLogo.addTextChangedListener(watcher);
        binding.etSlogan.addTextChangedListener(watcher);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_look_01 || id == R.id.tv_look_02 || id == R.id.tv_look_03 || id == R.id.tv_look_04) {
            Bundle bundle = new Bundle();
            bundle.putString("title", ((TextView) view).getText().toString());
            skipAct(SLookOverActivity.class, bundle);
        } else if (id == R.id.tv_icon) {
            // Started without a "path" extra, so the picker opens in category mode.
            launcherIcon.launch(new Intent(mContext, SIconSeActivity.class));
        } else if (id == R.id.tv_save) {
            export();
        }
    }

    /**
     * Reads both fields at call time, so the preview and the export always use the current text.
     */
    private Bitmap draw(int color, Bitmap ground) {
        return TrademarkDrawer.draw(mContext, template, assets, binding.etLogo.getText().toString(),
                binding.etSlogan.getText().toString(), color, ground, picture);
    }

    private void redraw() {
        binding.ivLogo.setImageBitmap(draw(groundColor, background));
    }

    private void pickGroundColor() {
        new ColorPickerDialog.Builder(this, R.style.MyDialog)
                .setTitle("背景颜色")
                .setPositiveButton("确定", (ColorEnvelopeListener) (envelope, fromUser) -> {
                    // The colour replaces any ground picture. Because background becomes null, a
                    // template with its own ground resource still draws that resource over the
                    // colour.
                    groundColor = envelope.getColor();
                    background = null;
                    redraw();
                })
                .setNegativeButton("取消", (DialogInterface dialog, int which) -> dialog.dismiss())
                .show();
    }

    private void export() {
        String dir = StorageUtils.getStorageDir(mContext, getString(R.string.s_file_name));
        // Both files share one generated name and differ only by the "_clear" suffix, so they stay
        // paired.
        String name = NameGenerator.create();
        File file1 = new File(dir, name + ".png");
        File file2 = new File(dir, name + "_clear.png");
        // The second image uses a transparent fill and no picked ground, though the drawer still
        // draws the template's own ground resource if it has one. The || short-circuits: if the
        // first save fails, the second is not tried, and either failure leaves path1 unchanged.
        if (!ImageUtils.save(draw(groundColor, background), file1, Bitmap.CompressFormat.PNG)
                || !ImageUtils.save(draw(Color.TRANSPARENT, null), file2, Bitmap.CompressFormat.PNG)) {
            ToastUtils.show("保存失败,请重试");
            return;
        }
        // Stored only after both saves succeed, for launcherSave to return.
        path1 = file1.getPath();
        Intent intent = new Intent(mContext, SSaveActivity.class);
        intent.putExtra("path1", path1);
        intent.putExtra("path2", file2.getPath());
        // The logo text goes along as the name.
        intent.putExtra("name", binding.etLogo.getText().toString());
        launcherSave.launch(intent);
    }
}
