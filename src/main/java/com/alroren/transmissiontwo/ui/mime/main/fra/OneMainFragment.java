/*
 * The home tab shows free space on the data partition as a bar and a percent, per-type record
 * counts from the local database and a banner, and links to sending and receiving files. onResume
 * redoes the storage ratio and all three counts each time the fragment comes back to the front, so
 * the numbers are current after a transfer screen closes. Receiving needs location services on
 * Android 10 and above, then storage and fine-location permissions. Sending goes straight to file
 * selection. The delete icons clear every record of one type after the user confirms, and they
 * reset the matching counter.
 */
package com.alroren.transmissiontwo.ui.mime.main.fra;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.basecore.CoreManager;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.PermissionUtils;
import com.brarefen.common.widget.dialog.DialogCallback;
import com.brarefen.common.widget.dialog.DialogUtils;
import com.alroren.transmissiontwo.dao.DatabaseManager;
import com.alroren.transmissiontwo.databinding.FraMainOneBinding;
import com.alroren.transmissiontwo.entitys.RecordEntity;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.transfer.ReceiverActivity;
import com.alroren.transmissiontwo.ui.mime.transfer.SelectFileActivity;
import com.alroren.transmissiontwo.utils.VTBStringUtils;

import java.io.File;
import java.util.List;

public class OneMainFragment extends BaseFragment<FraMainOneBinding, TypedRecord> {


    /**
     * Registered in a field initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult activityResult) {
            if (activityResult.getResultCode() == Activity.RESULT_OK) {
                Intent data = activityResult.getData();
            }
        }
    });

    public static OneMainFragment newInstance() {
        return new OneMainFragment();
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        // The banner is placed inside container5 when the view is first set up.
        CoreManager.getInstance().showBanner(getActivity(), binding.container5);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.con_02:
                // On API 29 and above, the receive tap stops and opens the location settings when
                // both the GPS and network providers are off. The user must tap again after
                // turning one of them on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    if (!isLocationEnabled(mContext)) {
                        openGPS(mContext);
                        return;
                    }
                }
                // Only a full grant opens ReceiverActivity. A partial or refused grant leaves the
                // user on this tab.
                PermissionUtils.requestWithDialogFragment(this, true, true, "", "当前功能需要使用存储和定位权限,点击确定获取", true, VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onPermissionResult(boolean allGranted) {
                        if (allGranted) {
                            skipAct(ReceiverActivity.class);
                        }
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);

                break;
            case R.id.con_01:
                skipAct(SelectFileActivity.class);

                break;
            // The cast assumes the hosting activity is MainActivity.
            case R.id.iv_my:
                ((MainActivity) mContext).showMy();
                break;
            case R.id.iv_delete_01:
                // Each delete icon pairs a type string with its counter view and the unit used by
                // showCount. With "张", for example, the reset text is "0/张", matching the "12/张"
                // format.
                deleteRe("1", binding.tvCount01, "张");
                break;
            case R.id.iv_delete_02:
                deleteRe("2", binding.tvCount02, "个");
                break;
            case R.id.iv_delete_03:
                deleteRe("3",binding.tvCount03,"个");
                break;
        }
    }

    /**
     * Nothing changes until the user confirms. The callback then loads every record of the type
     * and deletes that list. It writes the zero directly instead of counting again.
     */
    private void deleteRe(String type, TextView textView,String unit) {
        DialogUtils.showConfirmDialog(mContext, "", "点击确定删除记录", new DialogCallback.Confirm() {
            @Override
            public void onConfirm() {
                List<RecordEntity> recordEntities = DatabaseManager.getInstance(mContext).getRecordDao().findByType(type);
                DatabaseManager.getInstance(mContext).getRecordDao().delete(recordEntities);
                textView.setText("0/"+unit);
            }

            @Override
            public void cancel() {

            }
        });
    }


    /**
     * Free bytes on the data partition equal block size times available blocks. For example,
     * 4096-byte blocks times 1,000,000 free blocks gives about 4.1 GB.
     */
    private long getLeftMemory() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        return blockSize * availableBlocks;
    }

    /**
     * Same calculation as getLeftMemory, but with the total block count, so it gives the
     * partition's full size.
     */
    private long getMemoryTotal() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSizeLong();
        long totalBlocks = stat.getBlockCountLong();
        return blockSize * totalBlocks;
    }

    /**
     * Returns true when either the GPS or the network provider is on, and false only when both are
     * off.
     */
    public static final boolean isLocationEnabled(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        setGradiantView();
        showCount();
    }

    /**
     * Each counter shows the count, a slash and a unit. For example, 12 records of type "1" read
     * as "12/张".
     */
    private void showCount() {
        binding.tvCount01.setText(DatabaseManager.getInstance(mContext).getRecordDao().countByType("1") + "/张");
        binding.tvCount02.setText(DatabaseManager.getInstance(mContext).getRecordDao().countByType("2") + "/个");
        binding.tvCount03.setText(DatabaseManager.getInstance(mContext).getRecordDao().countByType("3") + "/个");
    }


    private void setGradiantView() {
        // v is the free-to-total fraction, from 0 to 1. For example, 32 GB free of 128 GB gives
        // 0.25.
        double v = getLeftMemory() / (double) getMemoryTotal();
        // The bar width is read after a 500 ms delay, because viewBg can still report a width of 0
        // before layout finishes. With v of 0.25 and an 800 px background, the gradient is set to
        // 200 px.
        binding.viewGradiant.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = binding.viewBg.getWidth();
                ViewGroup.LayoutParams layoutParams = binding.viewGradiant.getLayoutParams();
                layoutParams.width = (int) (width * v);
                binding.viewGradiant.setLayoutParams(layoutParams);
            }
        }, 500);
        // The percent is truncated by the int cast, so 0.259 shows as "25%".
        binding.txtLeftMemory.setText(String.valueOf((int) (v * 100)) + "%");
    }

    public void openGPS(Context context) {
        // Shows a prompt and opens the system location-source settings. The receive tap is not
        // resumed when the user comes back.
        Toast.makeText(context, "当前应用缺少必要权限。" + "请点击设置-权限-打开所需权限", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 3000);
    }

    @Override
    public int onSetLayoutId() {
        // Inflated by BaseFragment, which creates the binding used throughout this class.
        return R.layout.fra_main_one;
    }

}
