/*
 * Lets the user draw on a DrawingBoardView, either on a blank square board or over an image passed
 * in the "path" extra, and returns the saved PNG's path to the caller. initView sizes or loads the
 * board and starts in pen mode with a dark stroke colour. onClickCallback routes toolbar clicks to
 * undo, redo, clear, pen and eraser switching, shape selection, and width or colour pickers.
 * showPen and the two width fields hold tool state between clicks. Saving asks for storage
 * permissions, passes FeatureGate, writes the bitmap on an io thread and finishes with RESULT_OK.
 */
package com.solrodex.sticker.mime.edit;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerDialog;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.brarefen.basecore.FeatureGate;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.ui.popup.PopupCallbacks;
import com.brarefen.common.util.StorageUtils;
import com.brarefen.common.util.ToastUtils;
import com.brarefen.common.widget.dialog.DialogCallback;
import com.brarefen.common.widget.dialog.DialogUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.utils.NameGenerator;
import com.solrodex.sticker.databinding.SActivityDrawingBoardBinding;
import com.solrodex.sticker.widget.popup.ActionPopup;
import com.solrodex.sticker.widget.view.DrawingBoardView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;

public class SDrawingBoardActivity extends BaseActivity<SActivityDrawingBoardBinding, TypedRecord> {

    /**
     * True while the pen tools are active and false in eraser mode. It guards the iv_pen and
     * iv_eraser branches, so tapping the tool that is already active changes nothing.
     */
    private boolean showPen = true;
    private ActionPopup pop;
    /**
     * These widths are the values the width popups open with and are replaced by each pick. The
     * board receives a width only when the user picks one, through setLineStrokeWidth or
     * setEraserStrokeWidth.
     */
    private int lineStrokeWidth = 5;
    private int eraserStrokeWidth = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.s_activity_drawing_board);
    }

    @Override
    public void initView() {
        // Without a path, the board is forced to a 1:1 ratio through a ConstraintSet. With a path,
        // the image is loaded instead and the ratio stays as the layout defines it.
        String path = getIntent().getStringExtra("path");
        if (StringUtils.isEmpty(path)) {
            ConstraintSet set = new ConstraintSet();
            set.clone(binding.conRoot);
            // The "h," prefix makes the height follow the width, so the board becomes a square as
            // wide as its constraints allow. The ConstraintSet must be cloned from conRoot and
            // applied back for the change to take effect.
            set.setDimensionRatio(R.id.drawBoardView, "h," + 1 + ":" + 1);
            set.applyTo(binding.conRoot);
        } else {
            // The dialog is hidden both in onError and in the file callback below, so it closes on
            // either outcome the loader reports.
            showLoadingDialog();
            com.zs.easy.imgcompress.a_2.g(mContext, path)
                    .n(4 * 1000)
                    .o(10 * 1024)
                    .p(new com.zs.easy.imgcompress.b.a_2() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onError(String err) {
                            hideLoadingDialog();
                        }

                        @Override
                        public void a(File file) {
                            hideLoadingDialog();
                            // BitmapFactory.decodeFile returns null for a file it cannot decode;
                            // the board then keeps its current content.
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                            if (bitmap != null) {
                                binding.drawBoardView.setImageBitmap(bitmap);
                            }
                        }
                    }).q();
        }
        // One popup instance is created here and reused by the shape picker and both width
        // pickers.
        pop = new ActionPopup(mContext);
        // Starting in pen mode matches the initial showPen value of true.
        binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_PEN);
        binding.drawBoardView.setStrokeColor(ContextCompat.getColor(mContext, R.color.colorBlack333));
    }

    @Override
    public void bindEvent() {
        // A single listener on the binding sends clicks to onClickCallback, which branches on the
        // clicked view's id.
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else if (view.getId() == R.id.iv_save) {
            // Saving needs both storage permissions. A denial ends here with nothing further from
            // this code, and a grant must still pass FeatureGate before save runs.
            com.brarefen.common.util.PermissionUtils.requestWithDialog(mContext, true, true, "",
                    String.format(getString(R.string.sl_01_hint_40), getString(R.string.sl_01_hint_41)), true, com.solrodex.sticker.utils.PermissionUtils.getPermissionMessages(mContext), new com.brarefen.common.util.PermissionUtils.PermissionCallback() {
                        @Override
                        public void onPermissionResult(boolean isPermissionSuccess) {
                            if (isPermissionSuccess) {
                                FeatureGate.getInstance().checkAccess(SDrawingBoardActivity.this, new FeatureGate.AccessCallback() {
                                    @Override
                                    public void onAccess() {
                                        save();
                                    }
                                });
                            }
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (view.getId() == R.id.iv_left) {
            binding.drawBoardView.undo();
        } else if (view.getId() == R.id.iv_right) {
            binding.drawBoardView.redo();
        } else if (view.getId() == R.id.iv_clear) {
            // Clearing the canvas waits for confirmation; the cancel callback does nothing, so the
            // drawing stays.
            DialogUtils.showConfirmDialog(mContext, "", "点击确定清除画布", new DialogCallback.Confirm() {
                @Override
                public void onConfirm() {
                    binding.drawBoardView.clear();
                }

                @Override
                public void cancel() {

                }
            });
        } else if (view.getId() == R.id.iv_pen) {
            // Switching to pen shows the pen options row and hides the eraser-width button. It
            // also gives the pen icon 80 pixels of bottom padding while the eraser icon's padding
            // drops to zero; the eraser branch below mirrors each of these steps.
            if (showPen)
                return;
            showPen = true;
            binding.llPen.setVisibility(View.VISIBLE);
            binding.iv04.setVisibility(View.GONE);
            binding.ivPen.setPadding(0, 0, 0, 80);
            binding.ivEraser.setPadding(0, 0, 0, 0);
            binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_PEN);
        } else if (view.getId() == R.id.iv_eraser) {
            if (!showPen)
                return;
            showPen = false;
            binding.llPen.setVisibility(View.GONE);
            binding.iv04.setVisibility(View.VISIBLE);
            binding.ivPen.setPadding(0, 0, 0, 0);
            binding.ivEraser.setPadding(0, 0, 0, 80);
            // eraser mode
            binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_ERASER);
        } else if (view.getId() == R.id.iv_03) {
            // The id of the view chosen in the popup selects the icon shown on iv_03 and, for the
            // pen, line, oval and rectangle entries, the board's draw mode; ids not listed leave
            // both unchanged.
            pop.showPenPicker(view, new PopupCallbacks.SelectListener() {
                @Override
                public void onSelect(Object object) {
                    int id = ((View) object).getId();
                    if (id == R.id.iv_pen_01) {
                        binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_PEN);
                        binding.iv03.setImageResource(R.mipmap.s_ic_48);
                    } else if (id == R.id.iv_pen_02) {
                        binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_LINE);
                        binding.iv03.setImageResource(R.mipmap.s_ic_46);
                    } else if (id == R.id.iv_pen_03) {
                        binding.iv03.setImageResource(R.mipmap.s_ic_49);
                    } else if (id == R.id.iv_pen_04) {
                        binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_OVAL);
                        binding.iv03.setImageResource(R.mipmap.s_ic_50);
                    } else if (id == R.id.iv_pen_05) {
                        binding.drawBoardView.setDrawMode(DrawingBoardView.MODE_RECT);
                        binding.iv03.setImageResource(R.mipmap.s_ic_51);
                    } else if (id == R.id.iv_pen_06) {
                        binding.iv03.setImageResource(R.mipmap.s_ic_52);
                    }
                }
            });
        } else if (view.getId() == R.id.iv_02) {
            pop.showLineWidth(view, lineStrokeWidth, new PopupCallbacks.SelectListener() {
                @Override
                public void onSelect(Object o) {
                    // The popup reports the width as an Object that must unbox to Integer. The
                    // value is stored first so the next popup opens at this width.
                    lineStrokeWidth = (int) o;
                    binding.drawBoardView.setLineStrokeWidth(lineStrokeWidth);
                }
            });
        } else if (view.getId() == R.id.iv_01) {
            // A picked colour is applied to both the board's stroke and the iv_01 swatch, so the
            // two stay in step. The preference name lets the picker keep its last selection
            // between openings.
            new ColorPickerDialog.Builder(this, R.style.MyDialog)
                    .setTitle("画笔颜色")
                    .setPreferenceName("MyColorPickerDialog")
                    .setPositiveButton("确定", new ColorEnvelopeListener() {
                        @Override
                        public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                            binding.drawBoardView.setStrokeColor(envelope.getColor());
                            binding.iv01.setColor(envelope.getColor());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
                    .attachAlphaSlideBar(true)
                    .attachBrightnessSlideBar(true)
                    .setBottomSpace(12)
                    .show();
        } else if (view.getId() == R.id.iv_04) {
            pop.showEraserWidth(view, eraserStrokeWidth, new PopupCallbacks.SelectListener() {
                @Override
                public void onSelect(Object object) {
                    // Stored before being pushed to the board so the eraser popup reopens at the
                    // last picked width.
                    eraserStrokeWidth = (int) object;
                    binding.drawBoardView.setEraserStrokeWidth(eraserStrokeWidth);
                }
            });
        }
    }

    /**
     * Writes the board's bitmap to the app storage folder as a PNG named by NameGenerator and
     * returns the file path to the caller. The writing runs on an io thread and the result is
     * handled on the main thread.
     */
    private void save() {
        showLoadingDialog();
        Observable.create(new ObservableOnSubscribe<File>() {
                    @Override
                    public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                        String storageDir = StorageUtils.getStorageDir(mContext, getString(R.string.s_file_name));
                        String filePath = storageDir + "/" + NameGenerator.create() + ".png";
                        // ImageUtils.save reports success as a boolean, and a failure becomes a
                        // null File. RxJava 3 turns a null passed to onNext into an error, so a
                        // failed write reaches the Throwable consumer and its toast rather than
                        // the null check in accept.
                        File file = ImageUtils.save(binding.drawBoardView.getImageBitmap(), filePath, Bitmap.CompressFormat.PNG) ? new File(filePath) : null;
                        emitter.onNext(file);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                               @Override
                               public void accept(File file) throws Exception {
                                   hideLoadingDialog();
                                   if (file != null) {
                                       Intent intent = new Intent();
                                       intent.putExtra("image", file.getPath());
                                       // The caller receives the saved path in the "image" extra
                                       // together with RESULT_OK, and the activity closes only
                                       // after a successful write.
                                       setResult(Activity.RESULT_OK, intent);
                                       finish();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Throwable {
                                // Errors from looking up the storage folder, from writing, or from
                                // the null emission end here; the activity stays open so the user
                                // can try again.
                                hideLoadingDialog();
                                ToastUtils.show("保存失败,请重试");
                            }
                        });
    }
}
