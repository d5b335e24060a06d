/*
 * Builds a photo-collage editor from the image paths in the intent extra "pathList". With one path
 * it shows a single bitmap inside a shape frame. With more paths it decodes every image on a
 * worker thread, hands the bitmaps to the PuzzleView, and lists layout templates for that image
 * count. Bottom menus switch between panels for layout, background, per-piece tools and text
 * stickers, and every text control edits the sticker held in tempSticker. Saving captures conRoot
 * as a bitmap, stores it under a timestamped .jpg name and returns its path as the activity
 * result.
 */
package com.seltalin.picture.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.seltalin.picture.R;
import com.seltalin.picture.adapter.LayoutOneAdapter;
import com.seltalin.picture.adapter.PuzzleAdapter;
import com.seltalin.picture.adapter.PuzzleBgAdapter;
import com.seltalin.picture.adapter.TypefaceAdapter;
import com.seltalin.picture.catalog.ItemCatalog;
import com.seltalin.picture.item.FontItem;
import com.seltalin.picture.item.ResourceItem;
import com.seltalin.picture.util.BitmapRecycler;
import com.seltalin.picture.util.FileUriUtils;
import com.seltalin.picture.util.GlideImageEngine;
import com.seltalin.picture.util.TypefaceCache;
import com.seltalin.picture.databinding.ActivityJigsawLayoutBinding;
import com.seltalin.picture.view.DegreeSeekBar;
import com.seltalin.picture.view.sticker.controller.StickerController;
import com.seltalin.picture.view.sticker.view.TextSticker;
import com.brarefen.common.base.BaseRecylerAdapter;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.util.DebugLog;
import com.brarefen.common.util.FileUtils;
import com.brarefen.common.util.PermissionUtils;
import com.brarefen.common.util.ToastUtils;
import com.brarefen.common.widget.dialog.DialogCallback;
import com.brarefen.common.widget.dialog.DialogUtils;
import com.brarefen.common.widget.view.ItemDecorationPading;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.e;
import com.xiaopo.flying.puzzle.f;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择拼接样式
 */
public class LayoutJigsawActivity extends WrapperBaseActivity<ActivityJigsawLayoutBinding, TypedRecord> implements PuzzleAdapter.OnLayoutItemClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Image paths from the intent. A size of 1 selects the single-image mode, and the size is
     * passed to the template factories. The background click handlers also branch on it, so it
     * must be set before any of them can fire.
     */
    private ArrayList<String> pathList;
    /**
     * The text sticker that was clicked last. It is null until a sticker is clicked and again
     * after that sticker is deleted. Every text control checks for null before using it.
     */
    private TextSticker tempSticker;
    //贴图控制者
    private StickerController stickerController;

    //拼接
    private PuzzleAdapter puzzleAdapter;
    //旋转角度
    private ArrayList<Integer> degrees = new ArrayList<>();
    /**
     * Position of the selected puzzle piece, as reported by the piece-selected listener, or -1
     * when no piece is selected. It indexes degrees, so the rotate code reads it on the assumption
     * that a piece is selected.
     */
    private int degreeIndex = -1;
    //旋转 padding 圆角的标识符
    private static final int FLAG_CONTROL_PADDING = 0;
    private static final int FLAG_CONTROL_CORNER = 1;
    private static final int FLAG_CONTROL_ROTATE = 2;

    /**
     * Tells which control degreeSeekBar is driving. -1 means none. The scroll listener acts only
     * when this equals FLAG_CONTROL_ROTATE.
     */
    private int controlFlag;
    /**
     * Decoded on a worker thread, then filled and read on the UI thread once decoding is done.
     */
    private ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Screen size in pixels. getScaleBitmap halves it to cap the size of each decoded image.
     */
    private int deviceWidth = 0, deviceHeight = 0;

    /**
     * The layout is bound here. Views are set up in initView and listeners in bindEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_jigsaw_layout);
    }

    @Override
    public void initView() {
        stickerController = new StickerController();
        // The screen metrics are read before any decode starts, because getScaleBitmap depends on
        // deviceWidth and deviceHeight.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        deviceWidth = dm.widthPixels;
        deviceHeight = dm.heightPixels;
        initToolBar("图片拼接");
        getImageViewRight().setImageResource(R.mipmap.p_ic_save_02);
        getImageViewLeft().setImageResource(R.mipmap.p_ic_back_02);
        showRightImage();
        getToolBar().setBackground(null);
        // Throws if the extra is missing. With exactly one path the second menu button is disabled
        // and gets a different icon, so that mode has no layout-template panel.
        pathList = getIntent().getStringArrayListExtra("pathList");
        if (pathList.size() == 1) {
            //拼接单张图像为一张大图
            binding.ivMenu02.setImageResource(R.mipmap.p_ic_menu_03);
            binding.ivMenu02.setEnabled(false);
            setOneLayout();
        } else {
            setMoreLayout();
        }
        // Both modes build the text and background lists. Their click handlers pick the target
        // view by pathList size.
        initTextColorAdapter();
        initBgAdapter();
    }

    /**
     * 获取适应当前屏幕bitmap
     */
    private Bitmap getScaleBitmap(final String filePath, Uri uri) {
        // First asks GlideImageEngine for a cached bitmap bounded to half the screen, for example
        // 540x1170 on a 1080x2340 screen. If that throws or returns null, it decodes the whole
        // file instead. The result can still be null when BitmapFactory cannot decode the file.
        Bitmap bitmap = null;
        try {
            bitmap = GlideImageEngine.getInstance().getCacheBitmap(this, uri, deviceWidth / 2, deviceHeight / 2);
        } catch (Exception e) {
            bitmap = BitmapFactory.decodeFile(filePath);
        }
        if (bitmap == null) {
            return BitmapFactory.decodeFile(filePath);
        } else {
            return bitmap;
        }
    }


    /**
     * 显示角度调节条并设置其范围与当前值
     */
    private void handleSeekBar(int flag, int min, int max, float progress) {
        // The flag is stored before the bar is shown, so that any degree change that arrives
        // afterwards is routed to the rotation handling in bindEvent.
        controlFlag = flag;
        binding.degreeSeekBar.setVisibility(View.VISIBLE);
        binding.degreeSeekBar
                .setDegreeRange(min, max);
        // The stored angle is an int, so the cast only drops the fraction of a float.
        binding.degreeSeekBar.setCurrentDegrees((int) progress);
    }

    /**
     * 初始化文字界面的文字颜色
     */
    private void initTextColorAdapter() {
        // In this list getBigRes holds a color resource id, and it is resolved with
        // ContextCompat.getColor. The click handler applies the color and lays out the text again
        // only when the color differs from the sticker's current one.
        List<ResourceItem> colorItems = ItemCatalog.getColorItems();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerText.setLayoutManager(linearLayoutManager);
        binding.recyclerText.addItemDecoration(new ItemDecorationPading(1));
        PuzzleBgAdapter adapter2 = new PuzzleBgAdapter(mContext, colorItems, R.layout.item_layout_two);
        binding.recyclerText.setAdapter(adapter2);
        adapter2.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                if (tempSticker != null) {
                    if (tempSticker.getTextColor() != ContextCompat.getColor(mContext, colorItems.get(i).getBigRes())) {
                        tempSticker.setTextColor(ContextCompat.getColor(mContext, colorItems.get(i).getBigRes()));
                        tempSticker.resizeText();
                    }
                }
            }
        });
        //字体
        List<FontItem> fontItems = new ArrayList<>();
        FontItem fontItem = new FontItem();
        fontItem.setName("默认");
        fontItem.setTypeface(Typeface.DEFAULT);
        fontItems.add(fontItem);
        FontItem fontItem01 = new FontItem();
        fontItem01.setName("手书体");
        fontItem01.setTypeface(TypefaceCache.loadTypeface("fonts/手书体.ttf", mContext, 1));
        fontItems.add(fontItem01);
        FontItem fontItem02 = new FontItem();
        fontItem02.setName("简行体");
        fontItem02.setTypeface(TypefaceCache.loadTypeface("fonts/AaJianXing.ttf", mContext, 1));
        fontItems.add(fontItem02);
        FontItem fontItem03 = new FontItem();
        fontItem03.setName("方正行楷简体");
        fontItem03.setTypeface(TypefaceCache.loadTypeface("fonts/FZXKJW--GB1-0.ttf", mContext, 1));
        fontItems.add(fontItem03);
        LinearLayoutManager linearLayoutManager05 = new LinearLayoutManager(mContext);
        linearLayoutManager05.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerTypeface.setLayoutManager(linearLayoutManager05);
        binding.recyclerTypeface.addItemDecoration(new ItemDecorationPading(1));
        TypefaceAdapter adapter3 = new TypefaceAdapter(mContext, fontItems, R.layout.item_typeface);
        binding.recyclerTypeface.setAdapter(adapter3);
        adapter3.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                // setSe is called before the sticker check, so it runs even when no sticker is
                // selected.
                adapter3.setSe(i);
                if (tempSticker != null) {
                    tempSticker.setTypeface(fontItems.get(i).getTypeface());
                    tempSticker.resizeText();
                }
            }
        });
    }

    /**
     * 初始化画布背景
     */
    private void initBgAdapter() {
        // The first entry uses bigRes -1 to mean that no image is chosen. Clicking it clears the
        // image: with a null bitmap in multi-image mode and with resource 0 in single-image mode.
        List<ResourceItem> bgItems = new ArrayList<>();
        ResourceItem item1 = new ResourceItem();
        item1.setBigRes(-1);
        item1.setSmallRes(R.mipmap.p_bg_small_01);
        bgItems.add(item1);
        ResourceItem item2 = new ResourceItem();
        item2.setBigRes(R.mipmap.p_bg_02);
        item2.setSmallRes(R.mipmap.p_bg_small_02);
        bgItems.add(item2);
        ResourceItem item3 = new ResourceItem();
        item3.setBigRes(R.mipmap.p_bg_03);
        item3.setSmallRes(R.mipmap.p_bg_small_03);
        bgItems.add(item3);
        ResourceItem item4 = new ResourceItem();
        item4.setBigRes(R.mipmap.p_bg_04);
        item4.setSmallRes(R.mipmap.p_bg_small_04);
        bgItems.add(item4);
        ResourceItem item5 = new ResourceItem();
        item5.setBigRes(R.mipmap.p_bg_05);
        item5.setSmallRes(R.mipmap.p_bg_small_05);
        bgItems.add(item5);
        ResourceItem item6 = new ResourceItem();
        item6.setBigRes(R.mipmap.p_bg_06);
        item6.setSmallRes(R.mipmap.p_bg_small_06);
        bgItems.add(item6);
        ResourceItem item7 = new ResourceItem();
        item7.setBigRes(R.mipmap.p_bg_07);
        item7.setSmallRes(R.mipmap.p_bg_small_07);
        bgItems.add(item7);
        ResourceItem item8 = new ResourceItem();
        item8.setBigRes(R.mipmap.p_bg_08);
        item8.setSmallRes(R.mipmap.p_bg_small_08);
        bgItems.add(item8);
        LinearLayoutManager linearLayoutManager01 = new LinearLayoutManager(mContext);
        linearLayoutManager01.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerBg01.setLayoutManager(linearLayoutManager01);
        binding.recyclerBg01
                .addItemDecoration(new ItemDecorationPading(5));
        PuzzleBgAdapter adapter1 = new PuzzleBgAdapter(mContext, bgItems, R.layout.item_layout_one);
        binding.recyclerBg01.setAdapter(adapter1);
        adapter1.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                // Several images: the chosen drawable goes to ivBgPuzzle's image. One image: it
                // goes to the background image view inside mMixtureAvatarView.
                if (pathList.size() > 1) {
                    if (bgItems.get(i).getBigRes() != -1) {
                        binding
                                .ivBgPuzzle.setImageResource(bgItems.get(i).getBigRes());
                    } else {
                        binding
                                .ivBgPuzzle.setImageBitmap(null);
                    }
                } else {
                    if (bgItems.get(i).getBigRes() != -1) {
                        binding
                                .mMixtureAvatarView.getIvBackground().setImageResource(bgItems.get(i).getBigRes());
                    } else {
                        binding
                                .mMixtureAvatarView.getIvBackground().setImageResource(0);
                    }
                }
            }
        });
        // The second row sets the view background rather than the image content. On an ImageView
        // the image is drawn over the background, so a texture picked in the first row layers on
        // top of a color picked here. A bigRes of -1 resets the background to white.
        List<ResourceItem> colorItems = ItemCatalog.getBackgroundItems();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding.recyclerBg02.setLayoutManager(linearLayoutManager);
        binding.recyclerBg02.addItemDecoration(new ItemDecorationPading(1));
        PuzzleBgAdapter adapter2 = new PuzzleBgAdapter(mContext, colorItems, R.layout.item_layout_two);
        binding.recyclerBg02.setAdapter(adapter2);
        adapter2.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                if (pathList.size() > 1) {
                    if (colorItems.get(i).getBigRes() != -1) {
                        binding
                                .ivBgPuzzle.setBackgroundResource(colorItems.get(i).getBigRes());
                    } else {
                        binding
                                .ivBgPuzzle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
                    }
                } else {
                    if (colorItems.get(i).getBigRes() != -1) {
                        binding
                                .mMixtureAvatarView.setBackgroundResource(colorItems.get(i).getBigRes());
                    } else {
                        binding
                                .mMixtureAvatarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
                    }
                }
            }
        });

    }

    /**
     * 加载拍照拼接的布局样式
     */
    private void setMoreLayout() {
        // Shows the multi-image panel and decodes on a new thread. The layout list below is filled
        // at once, while decoding is still running.
        binding.conMore.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Bitmaps are gathered in a local list and handed over on the UI thread, so the
                // shared bitmaps field is changed only on the UI thread.
                final ArrayList<Bitmap> decoded = new ArrayList<>();
                for (int i = 0; i < pathList.size(); i++) {
                    // Each path is turned into a content URI with the authority packageName +
                    // ".fileProvider" for the image engine. The raw path stays as the fallback.
                    Bitmap bitmap = getScaleBitmap(pathList.get(i), FileUriUtils.getFileUri(mContext, new File(pathList.get(i)), getPackageName() + ".fileProvider"));
                    decoded.add(bitmap);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // One zero angle is added per decoded bitmap, so degrees.get(i) tracks
                        // piece i.
                        bitmaps.addAll(decoded);
                        for (int i = 0; i < decoded.size(); i++) {
                            degrees.add(0);
                        }
                        // Posting defers loadPhoto until puzzleView has gone through a layout
                        // pass, because loadPhoto reads its height.
                        binding
                                .puzzleView.post(new Runnable() {
                            @Override
                            public void run() {
                                loadPhoto();
                            }
                        });

                    }
                });
            }
        }).start();

        puzzleAdapter = new PuzzleAdapter();
        puzzleAdapter.setOnItemClickListener(LayoutJigsawActivity.this);
        binding.recyclerLayout.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerLayout.setAdapter(puzzleAdapter);
        // The template list is built from the image count through f.b.
        puzzleAdapter.refreshData(f.b(pathList.size()));
        //加载binding.puzzleView相应的控制监听
        initPuzzleView();
    }

    /**
     * 仅一张图片的拼接布局
     */
    private void setOneLayout() {
        binding
                .conOne.setVisibility(View.VISIBLE);
        // Here bigRes holds the shape codes 1 to 3 that are passed to setShape, and smallRes is
        // the icon. The click handler ignores a click on the item that is already selected and
        // ignores any code outside 1 to 3.
        final List<ResourceItem> items = new ArrayList<>();
        ResourceItem item1 = new ResourceItem();
        item1.setBigRes(1);
        item1.setSmallRes(R.mipmap.p_ic_layout_02);
        items.add(item1);
        ResourceItem item2 = new ResourceItem();
        item2.setBigRes(2);
        item2.setSmallRes(R.mipmap.p_ic_layout_03);
        items.add(item2);
        ResourceItem item3 = new ResourceItem();
        item3.setBigRes(3);
        item3.setSmallRes(R.mipmap.p_ic_layout_04);
        items.add(item3);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        binding
                .recyclerLayout.setLayoutManager(linearLayoutManager);
        binding
                .recyclerLayout
                .addItemDecoration(new ItemDecorationPading(5));
        final LayoutOneAdapter layoutAdapter = new LayoutOneAdapter(mContext, items, R.layout.item_layout_one);
        binding
                .recyclerLayout.setAdapter(layoutAdapter);
        layoutAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i, Object o) {
                if (i != layoutAdapter.getSe()) {
                    layoutAdapter.setSe(i);
                    switch (items.get(i).getBigRes()) {
                        case 1:
                            binding
                                    .mMixtureAvatarView.getIvAvatar().setShape(1);
                            break;
                        case 2:
                            binding
                                    .mMixtureAvatarView.getIvAvatar().setShape(2);
                            break;
                        case 3:
                            binding
                                    .mMixtureAvatarView.getIvAvatar().setShape(3);
                            break;

                    }

                }
            }
        });
        // White is the starting background until the user picks one from the background lists.
        binding
                .mMixtureAvatarView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorWhiteFFF));
        // This decodes the single image at full size, on the calling UI thread, through
        // ImageUtils. The downscaling in getScaleBitmap is not used here.
        final Bitmap bitmap = ImageUtils.getBitmap(pathList.get(0));
        // After a 50 ms delay, the bitmap is set on the avatar view and conRoot's maximum height
        // is capped at the avatar view's height at that moment.
        binding
                .mMixtureAvatarView.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding
                        .mMixtureAvatarView.getIvAvatar().setBitmap(bitmap);
                binding
                        .conRoot.setMaxHeight(binding.mMixtureAvatarView.getHeight());
            }
        }, 50);
    }


    @Override
    public void bindEvent() {
        setRightImageOnClickListener();
        binding.setOnClickListener(this::onClickCallback);
        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The corner value is three times the progress, for example progress 10 gives 30.
                // The label shows the raw progress.
                binding
                        .puzzleView.setPieceRadian(3 * i);
                binding
                        .tvPro01.setText("" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.
                seekBar02.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Padding uses the progress value unchanged.
                binding.puzzleView.setPiecePadding(i);
                binding.tvPro02.setText("" + i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.degreeSeekBar.setScrollingListener
                (new DegreeSeekBar.DegreeScrollListener() {
                    @Override
                    public void onDegreeChanged(int value) {
                        // This runs only in rotate mode. H receives the change from the stored
                        // angle rather than the absolute value. For example, stored 30 and new
                        // value 45 pass 15, and then 45 is stored. The remove and add pair
                        // replaces the entry at the same index.
                        if (controlFlag == FLAG_CONTROL_ROTATE) {
                            binding.puzzleView.H(value - degrees.get(degreeIndex));
                            degrees.remove(degreeIndex);
                            degrees.add(degreeIndex, value);
                        }
                    }

                    @Override
                    public void onScrollStart() {

                    }

                    @Override
                    public void onScrollEnd() {

                    }
                });
        binding.etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit copies the whole field text into the selected sticker and lays it out
            // again.
            @Override
            public void afterTextChanged(Editable editable) {
                if (tempSticker != null) {
                    tempSticker.setText(editable.toString());
                    tempSticker.resizeText();
                }
            }
        });
        binding.
                seekBarText.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only changes made by the user (b is true) are applied. The setProgress call in
                // onStickerClick therefore does not write back to the sticker.
                if (b) {
                    if (tempSticker != null) {
                        tempSticker.setTextAlpha(i);
                        tempSticker.resizeText();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekBarTextSpacing01.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    if (tempSticker != null) {
                        // The progress is divided by 10 to give letter spacing, so progress 5
                        // gives 0.5.
                        tempSticker.setLetterSpacing(Float.valueOf(i) / 10f);
                        tempSticker.resizeText();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.seekBarTextSpacing02.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    if (tempSticker != null) {
                        DebugLog.logError("--------------------", "" + Float.valueOf(i) / 10f);
                        // The raw progress is the extra line spacing, with a multiplier of 1.
                        tempSticker.setLineSpacing(Float.valueOf(i), 1f);
                        tempSticker.resizeText();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        binding.rbDuiqi01.setOnCheckedChangeListener(this);
        binding.rbDuiqi02.setOnCheckedChangeListener(this);
        binding.rbDuiqi03.setOnCheckedChangeListener(this);
        binding.rbDuiqi04.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Only the button that becomes checked is handled. Button 01 and button 04 both set
        // ALIGN_NORMAL, and button 02 sets ALIGN_OPPOSITE.
        if (b) {
            int id = compoundButton.getId();
            if (id == R.id.rb_duiqi_01) {
                if (tempSticker != null) {
                    tempSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    tempSticker.resizeText();
                }
            } else if (id == R.id.rb_duiqi_02) {
                if (tempSticker != null) {
                    tempSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE);
                    tempSticker.resizeText();
                }
            } else if (id == R.id.rb_duiqi_03) {
                if (tempSticker != null) {
                    tempSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
                    tempSticker.resizeText();
                }
            } else if (id == R.id.rb_duiqi_04) {
                if (tempSticker != null) {
                    tempSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL);
                    tempSticker.resizeText();
                }
            }
        }
    }

    @Override
    public void onClickCallback(final View v) {
        int id = v.getId();
        // The current sticker is marked not in use before the dialog opens, and therefore before
        // conRoot is captured on confirm.
        if (id == R.id.iv_title_right) {
            if (tempSticker != null) {
                tempSticker.setUsing(false);
            }
            DialogUtils.showConfirmDialog(mContext, "", "点击确定保存图片", new DialogCallback.Confirm() {
                @Override
                public void onConfirm() {
                    // The capture, save and finish all run on the UI thread. The toast is shown
                    // before saveBitmap returns, and whatever string saveBitmap returns is sent
                    // back in the "image" extra.
                    Bitmap bitmap = BitmapRecycler.getViewBitmap(binding.conRoot);
                    ToastUtils.show("图片已保存到相册");
                    String url = FileUtils.saveBitmap(mContext, bitmap, "jigsaw_album", new Date().getTime() + ".jpg", true);
                    Intent data = new Intent();
                    data.putExtra("image", url);
                    setResult(RESULT_OK, data);
                    finish();
                }

                @Override
                public void cancel() {

                }
            });

        } else if (id == R.id.iv_menu_01) {
            // Each of the four menu buttons highlights itself. If its panel is hidden, it shows
            // that panel and hides the other three. Clicking it again leaves its panel open.
            setMenuStatus(v);
            if (binding.ll01.getVisibility() == View.GONE) {
                binding.ll01.setVisibility(View.VISIBLE);
                binding.ll02.setVisibility(View.GONE);
                binding.ll03.setVisibility(View.GONE);
                binding.conText.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_menu_02) {
            setMenuStatus(v);
            if (binding.ll02.getVisibility() == View.GONE) {
                binding.ll02.setVisibility(View.VISIBLE);
                binding.ll01.setVisibility(View.GONE);
                binding.ll03.setVisibility(View.GONE);
                binding.conText.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_menu_03) {
            setMenuStatus(v);
            if (binding.ll03.getVisibility() == View.GONE) {
                binding.ll03.setVisibility(View.VISIBLE);
                binding.ll01.setVisibility(View.GONE);
                binding.ll02.setVisibility(View.GONE);
                binding.conText.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_menu_04) {
            setMenuStatus(v);
            if (binding.conText.getVisibility() == View.GONE) {
                binding.conText.setVisibility(View.VISIBLE);
                binding.ll01.setVisibility(View.GONE);
                binding.ll02.setVisibility(View.GONE);
                binding.ll03.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_bitmap_01) {
            // Hides the per-piece tool panel. The piece-selected listener shows it again.
            binding.conBitmap.setVisibility(View.GONE);
        } else if (id == R.id.iv_bitmap_02) {
            // The rotate bar is hidden and the flag cleared before the album picker opens, and
            // storage permissions are asked for with an explanation dialog first.
            binding.degreeSeekBar.setVisibility(View.GONE);
            controlFlag = -1;
            PermissionUtils.requestWithDialog(LayoutJigsawActivity.this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, com.seltalin.picture.util.PermissionUtils.getPermissionDescriptions(mContext), new PermissionUtils.PermissionCallback() {
                @Override
                public void onPermissionResult(boolean granted) {
                    if (granted) {
                        com.huantansheng.easyphotos.b_2.a(mContext, false, true, GlideImageEngine.getInstance())
                                .g(1)
                                .h(getPackageName() + ".fileProvider")
                                .l(new com.huantansheng.easyphotos.c.b_2() {
                                    @Override
                                    public void b(final ArrayList<Photo> photos, boolean isOriginal) {
                                        // If a piece is selected, its stored angle is reset to 0
                                        // before the new image arrives, so the stored angles stay
                                        // in step for later rotate taps.
                                        if (photos != null && photos.size() > 0) {
                                            if (degreeIndex != -1) {
                                                degrees.remove(degreeIndex);
                                                degrees.add(degreeIndex, 0);
                                            }
                                            //在子线程中解码图片
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Field c of the first returned Photo is used as a
                                                    // file path. The image is decoded off the UI thread
                                                    // with the same half-screen limit and passed to E on
                                                    // the UI thread.
                                                    final Bitmap bitmap = getScaleBitmap(photos.get(0).c, FileUriUtils.getFileUri(mContext, new File(photos.get(0).c), getPackageName() + ".fileProvider"));
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            binding.
                                                                    puzzleView.E(bitmap);
                                                        }
                                                    });
                                                }
                                            }).start();

                                        }

                                    }

                                    @Override
                                    public void a() {

                                    }
                                });

                    }
                }
            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (id == R.id.iv_bitmap_03) {
            // Rotate mode is cleared and its bar hidden before calling y, and in the next branch
            // before calling z.
            controlFlag = -1;
            binding.degreeSeekBar.setVisibility(View.GONE);
            binding
                    .puzzleView.y();
        } else if (id == R.id.iv_bitmap_04) {
            controlFlag = -1;
            binding.degreeSeekBar.setVisibility(View.GONE);
            binding
                    .puzzleView.z();
        } else if (id == R.id.iv_bitmap_05) {
            // The first tap outside rotate mode opens the bar over -360..360 at the piece's stored
            // angle. Later taps: if the angle is not a multiple of 90, H gets its negative and 0
            // is stored. Java's % keeps the sign, so -45 % 90 is -45 and takes this path.
            // Otherwise H gets 90 and 90 is added to the stored angle, with ±360 wrapping to 0:
            // 270 becomes 0 and -90 becomes 0.
            if (controlFlag == FLAG_CONTROL_ROTATE) {
                if (degrees.get(degreeIndex) % 90 != 0) {
                    binding
                            .puzzleView.H(-degrees.get(degreeIndex));
                    degrees.remove(degreeIndex);
                    degrees.add(degreeIndex, 0);
                    binding.degreeSeekBar.setCurrentDegrees(0);
                } else {
                    binding
                            .puzzleView.H(90);
                    int degree = degrees.get(degreeIndex) + 90;
                    if (degree == 360 || degree == -360) {
                        degree = 0;
                    }
                    degrees.remove(degreeIndex);
                    degrees.add(degreeIndex, degree);
                    binding.degreeSeekBar.setCurrentDegrees
                            (degrees.get(degreeIndex));
                }
            } else {
                // degrees.get(degreeIndex) needs a selected piece. With degreeIndex at -1 this
                // call throws.
                handleSeekBar(FLAG_CONTROL_ROTATE, -360, 360, degrees.get(degreeIndex));
            }
        } else if (id == R.id.iv_text_01) {
            binding.conText.setVisibility(View.GONE);
        } else if (id == R.id.iv_text_02) {
            //添加贴纸
            stickerController.addTextSticker(LayoutJigsawActivity.this, getSupportFragmentManager(), "双击编辑", binding.conRoot, new StickerController.TextStickerCallback() {
                @Override
                public void onStickerDelete(TextSticker currentSticker) {
                    // Only clears the reference when the deleted sticker is the current one, so
                    // deleting another sticker keeps the current selection.
                    if (tempSticker != null && tempSticker == currentSticker) {
                        tempSticker = null;
                    }

                }

                @Override
                public void onStickerClick(TextSticker currentSticker) {
                    tempSticker = currentSticker;
                    // Setting the field triggers afterTextChanged, which writes the same text back
                    // into the sticker because tempSticker is already assigned. The cursor is then
                    // moved to the end.
                    binding.etText.setText(tempSticker.getText());
                    binding.etText.setSelection(binding.etText.getText().toString().length());
                    setMenuTextStatus(binding.ivText03);
                    if (binding.llText01.getVisibility() == View.GONE) {
                        binding.llText01.setVisibility(View.VISIBLE);
                        binding.conText03.setVisibility(View.GONE);
                        binding.conText05.setVisibility(View.GONE);
                        binding.conText04.setVisibility(View.GONE);
                    }
                    // This syncs the alpha bar to the sticker. The bar's listener ignores the
                    // change because it is not user-driven.
                    int arl = tempSticker.getTextAlpha();
                    binding.seekBarText.setProgress(arl);
                }

            });
        } else if (id == R.id.iv_text_03) {
            // The text tabs follow the same pattern as the main menu: highlight the tab, then show
            // its panel and hide the other three only if the panel is hidden.
            setMenuTextStatus(v);
            if (binding.llText01.getVisibility() == View.GONE) {
                binding.llText01.setVisibility(View.VISIBLE);
                binding.conText03.setVisibility(View.GONE);
                binding.conText05.setVisibility(View.GONE);
                binding.conText04.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_text_04) {
            setMenuTextStatus(v);
            if (binding.conText03.getVisibility() == View.GONE) {
                binding.conText03.setVisibility(View.VISIBLE);
                binding.llText01.setVisibility(View.GONE);
                binding.conText05.setVisibility(View.GONE);
                binding.conText04.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_text_05) {
            setMenuTextStatus(v);
            if (binding.conText04.getVisibility() == View.GONE) {
                binding.conText04.setVisibility(View.VISIBLE);
                binding.llText01.setVisibility(View.GONE);
                binding.conText05.setVisibility(View.GONE);
                binding.conText03.setVisibility(View.GONE);
            }
        } else if (id == R.id.iv_text_06) {
            setMenuTextStatus(v);
            if (binding.conText05.getVisibility() == View.GONE) {
                binding.conText05.setVisibility(View.VISIBLE);
                binding.llText01.setVisibility(View.GONE);
                binding.conText03.setVisibility(View.GONE);
                binding.conText04.setVisibility(View.GONE);
            }
        }
    }

    private void setMenuStatus(View v) {
        // Clears all four menu backgrounds and then marks the clicked button, so exactly one of
        // them stays highlighted.
        binding.ivMenu01.setBackground(null);
        binding.ivMenu02.setBackground(null);
        binding.ivMenu03.setBackground(null);
        binding.ivMenu04.setBackground(null);
        v.setBackgroundResource(R.mipmap.p_bg_menu_01);
    }

    private void setMenuTextStatus(View v) {
        // Includes ivText02, the add-sticker button, so the tab highlight is reset for it as well.
        binding.ivText02.setBackground(null);
        binding.ivText03.setBackground(null);
        binding.ivText04.setBackground(null);
        binding.ivText05.setBackground(null);
        binding.ivText06.setBackground(null);
        v.setBackgroundResource(R.mipmap.p_bg_menu_01);
    }
    //拼图

    /**
     * 初始化拼图布局及选中监听
     */
    private void initPuzzleView() {
        // Mode 1 is used when there are more than three images and 0 otherwise. It is passed to
        // f.a together with the count and theme 0 for the starting template.
        int mode = 0;
        if (pathList.size() > 3) {
            mode = 1;
        }
        binding.
                puzzleView.setPuzzleLayout(f.a(mode, pathList.size(), 0));
        binding
                .puzzleView.setOnPieceSelectedListener(new PuzzleView.f() {
            @Override
            public void a() {
                // This callback hides the per-piece tools.
                binding.conBitmap.setVisibility(View.GONE);
            }

            @Override
            public void b(e piece, final int position) {
                // A null piece clears the selection and rotate mode. Choosing a different piece
                // clears rotate mode, so the next rotate tap reopens the bar at that piece's
                // angle. Choosing the same piece again keeps the mode.
                if (piece == null) {
                    degreeIndex = -1;
                    controlFlag = -1;
                    return;
                } else if (degreeIndex != position) {
                    controlFlag = -1;
                }
                degreeIndex = position;
                binding.conBitmap.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 布局转换
     *
     * @param type  布局类型
     * @param theme 布局样式
     */
    @Override
    public void onItemClick(int type, int theme) {
        //改变模板
        binding.puzzleView.setPuzzleLayout(f.a(type, pathList.size(), theme));
        // After a template switch the same bitmaps are reloaded into the new layout, and then the
        // selection and stored angles are reset.
        loadPhoto();
        resetDegress();

    }

    /**
     * 加载图片
     */
    private void loadPhoto() {
        // Passes the shared bitmaps list to k and then caps conRoot at puzzleView's height. The
        // height is only meaningful after layout, which is why setMoreLayout posts this call.
        binding
                .puzzleView.k(bitmaps);
        binding
                .conRoot
                .setMaxHeight(binding.puzzleView.getHeight());
    }

    /**
     * 模板切换,旋转角度归零
     */
    private void resetDegress() {
        // Clears the selection and rotate mode, hides the bar and the tools, and sets every stored
        // angle to 0. The list size is kept because remove(i) followed by add(i, 0) replaces the
        // entry in place.
        degreeIndex = -1;
        controlFlag = -1;
        binding.degreeSeekBar.setVisibility(View.GONE);
        binding.conBitmap.setVisibility(View.GONE);
        int size = degrees.size();
        for (int i = 0; i < size; i++) {
            degrees.remove(i);
            degrees.add(i, 0);
        }
    }

}
