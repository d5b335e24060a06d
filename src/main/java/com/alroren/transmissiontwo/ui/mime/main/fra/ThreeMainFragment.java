/*
 * The tools tab shows total RAM, the OS name and live battery level, and it chains image picking
 * into editing screens. An image-tool tap first asks for storage permission, stores the tapped
 * view in startView and opens ImageListActivity through launcher with a cap on how many images can
 * be picked. launcher's callback reads the picked paths and, by startView's id, opens the filter,
 * drawing-board, trademark or jigsaw screen. The editors started through launcher02 return one
 * image path, which is stored under "bitmap" and then shown. The battery receiver is registered in
 * initView and unregistered in onDestroy.
 */
package com.alroren.transmissiontwo.ui.mime.main.fra;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.anzhuohuanji.gyzysfc.R;
import com.blankj.utilcode.util.StringUtils;
import com.seltalin.picture.ui.LayoutJigsawActivity;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.PermissionUtils;
import com.solrodex.sticker.mime.automatic.STrademarkEditActivity;
import com.solrodex.sticker.mime.edit.SDrawingBoardActivity;
import com.alroren.transmissiontwo.databinding.FraMainThreeBinding;
import com.alroren.transmissiontwo.ui.mime.bitmap.BitmapShowActivity;
import com.alroren.transmissiontwo.ui.mime.bitmap.FilterActivity;
import com.alroren.transmissiontwo.ui.mime.calender.CalenderCalculateActivity;
import com.alroren.transmissiontwo.ui.mime.conversion.UnitConversionActivity;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.transfer.ImageListActivity;
import com.alroren.transmissiontwo.utils.CustomOSUtils;
import com.alroren.transmissiontwo.utils.VTBStringUtils;

import java.util.ArrayList;

public class ThreeMainFragment extends BaseFragment<FraMainThreeBinding, TypedRecord> {
    /**
     * Kept as a field so that onDestroy can unregister the same instance that initView registered.
     */
    BatteryReceiver receiver;

    public static ThreeMainFragment newInstance() {
        return new ThreeMainFragment();
    }

    /**
     * The view whose tap started the current pick. It is set just before the picker opens and read
     * when the result comes back, so it decides which screen gets the images.
     */
    private View startView;
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Intent data = activityResult.getData();
                if (data != null) {
                    // The picker returns its paths under "image". The bundle built here is passed
                    // on only in the filter branch, and the other branches build their own
                    // intents.
                    ArrayList<String> image = data.getStringArrayListExtra("image");
                    if (image != null) {
                        Bundle bundle = new Bundle();
                        bundle.putStringArrayList("pathList", image);
                        switch (startView.getId()) {
                            case R.id.tv_03:
                                // The filter, drawing and trademark tools use only the first path,
                                // since they were opened with a cap of 1.
                                bundle.putString("path", image.get(0));
                                skipAct(FilterActivity.class, bundle);
                                break;
                            case R.id.tv_07:
                                Intent intent5 = new Intent(mContext, SDrawingBoardActivity.class);
                                intent5.putExtra("path", image.get(0));
                                launcher02.launch(intent5);
                                break;
                            case R.id.tv_08:
                                Intent intent6 = new Intent(mContext, STrademarkEditActivity.class);
                                intent6.putExtra("path", image.get(0));
                                launcher02.launch(intent6);
                                break;
                            case R.id.tv_05:
                                // The jigsaw screen gets the whole list of up to 9 paths and sends
                                // its result through launcher02.
                                Intent intent = new Intent(mContext, LayoutJigsawActivity.class);
                                intent.putStringArrayListExtra("pathList", image);
                                launcher02.launch(intent);

                        }
                    }
                }
            }
        }
    });


    /**
     * The second stage takes the editor's result, a single path under "image". An empty or missing
     * path is ignored.
     */
    private ActivityResultLauncher launcher02 = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Intent data = activityResult.getData();
                if (data != null) {
                    String image = data.getStringExtra("image");
                    if (!StringUtils.isEmpty(image)) {
                        // The path is stored before the viewer opens.
                        VTBStringUtils.insert(mContext, image, "bitmap");
                        BitmapShowActivity.show(mContext, image);
                    }
                }
            }
        }
    });

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        ActivityManager am = (ActivityManager) requireActivity().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
        // 总运行内存大小
        long totalMemorySize = outInfo.totalMem;
        // 把获取的RAM值转为GB：
        float result = (float) totalMemorySize / (1024 * 1024 * 1024);
        // totalMem is in bytes and is divided by 1024³, then shown with two decimals. For example,
        // 6,000,000,000 bytes shows as "5.59G".
        binding.tvSize.setText(String.format("%.2f", result) + "G");
        // Any exception from the OS-name lookup is only logged, and the text view is left
        // unchanged.
        try {
            binding.tvOsName.setText(CustomOSUtils.getCustomOS(Build.BRAND) + CustomOSUtils.getCustomOSVersion(Build.BRAND));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // right away instead of waiting for the next change.
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver();
        mContext.registerReceiver(receiver, filter);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            // These three tools allow one picked image. tv_05 allows up to 9.
            case R.id.tv_03:
            case R.id.tv_07:
            case R.id.tv_08:
                startList(v, 1);
                break;
            case R.id.tv_01:
                skipAct(CalenderCalculateActivity.class);
                break;
            case R.id.tv_02:
                skipAct(UnitConversionActivity.class);
                break;
            case R.id.tv_05:
                startList(v, 9);
                break;
            case R.id.iv_my:
                ((MainActivity) mContext).showMy();
                break;
        }
    }

    private void startList(View view, int max) {
        // startView is set only after permission is granted, so a refused request keeps the
        // earlier value.
        PermissionUtils.requestWithDialogFragment(this, true, true, "", "当前功能需要使用存储权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionResult(boolean allGranted) {
                if (allGranted) {
                    startView = view;
                    Intent intent = new Intent(mContext, ImageListActivity.class);
                    intent.putExtra("max", max);
                    launcher.launch(intent);
                }
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        mContext.unregisterReceiver(receiver);
    }

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getExtras().getInt("level");// 获得当前电量
            int scale = intent.getExtras().getInt("scale");// 获得手机总电量
            // Integer percent of level over scale. For example, level 45 of scale 100 gives 45,
            // and level 3 of scale 4 gives 75.
            int percentage = level * 100 / scale;// 电量百分比
            binding.circleProgress.setValue(percentage);
        }
    }


    @Override
    public int onSetLayoutId() {
        // Inflated by BaseFragment into the binding used above.
        return R.layout.fra_main_three;
    }

}
