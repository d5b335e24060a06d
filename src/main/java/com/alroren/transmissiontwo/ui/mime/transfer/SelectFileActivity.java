/*
 * Lets the user pick one file with one of three pickers, joins the Wi-Fi hotspot described by a
 * scanned code, and sends the file to an address taken from that network. Each picker stores the
 * chosen path in filePath and calls startScan, which checks permissions, Wi-Fi and the path before
 * opening CaptureActivity; the scan result reaches connectWifi through launcher02. connectWifi
 * joins the network with a network request on Android 10 and later, or with a saved configuration
 * on older versions, and once the network is available it calls connectServer with the derived
 * address. connectServer submits a FileSenderTask whose listener drives the progress dialog on the
 * main thread, and onDestroy cancels the task and releases the network callback.
 */
package com.alroren.transmissiontwo.ui.mime.transfer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.anzhuohuanji.gyzysfc.R;
import com.blankj.utilcode.util.StringUtils;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.king.zxing.CaptureActivity;
import com.king.zxing.i;
import com.brarefen.basecore.CoreManager;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.base.WrapperBaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.ToastUtil;
import com.brarefen.common.util.PermissionUtils;
import com.alroren.transmissiontwo.databinding.ActivitySelectFileBinding;
import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;
import com.alroren.transmissiontwo.ui.mime.transfer.service.ExecutorManager;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileSenderTask;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileTransfer;
import com.alroren.transmissiontwo.ui.mime.transfer.util.WifiLManager;
import com.alroren.transmissiontwo.utils.GlideEngine;
import com.alroren.transmissiontwo.utils.VTBStringUtils;
import com.alroren.transmissiontwo.widget.dialog.TransferProgressDialog;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import me.rosuh.filepicker.b.f;

/**
 * The fields hold only the latest state: filePath, task, taskFuture, callback and cm are
 * overwritten by each new pick, scan or send, and onDestroy reads them back for cleanup.
 */
public class SelectFileActivity extends WrapperBaseActivity<ActivitySelectFileBinding, TypedRecord> {

    /**
     * Path of the file to send. The picker that returned last sets it, it is cleared to an empty
     * string before a picker opens, and startScan and connectServer read it.
     */
    private String filePath;
    private String TAG = "---------------------";
    /**
     * Request code that the con_03 branch hands to its picker chain; onActivityResult reacts only
     * to this value.
     */
    private final int CODE_CHOOSE_FILE = 119;

    //发送进程
    private Future taskFuture;
    /**
     * Kept together with taskFuture so onDestroy can cancel the running send; each connectServer
     * call replaces both.
     */
    private FileSenderTask task;

    //wifi发送框
    private TransferProgressDialog.Builder builder;
    /**
     * Built once from builder in initView. Only showSendingState shows it; the other listener
     * helpers change it through builder.
     */
    private TransferProgressDialog dialog;

    private WifiManager wifiManager;
    /**
     * Set in connectWifi to whichever callback the current Android branch registered, so onDestroy
     * can unregister it from cm.
     */
    private ConnectivityManager.NetworkCallback callback;
    private ConnectivityManager cm;

    // 启动选择图片界面
    private final ActivityResultLauncher launcher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    //这里是回调处理的代码
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            // ImageListActivity, opened with max 1, returns paths under the extra
                            // key image and only the first entry is used; a result other than
                            // RESULT_OK, a missing intent or a missing list does nothing.
                            List<String> stringArrayListExtra = data.getStringArrayListExtra("image");
                            if (stringArrayListExtra != null) {
                                filePath = stringArrayListExtra.get(0);
                                startScan();
                            }
                        }
                    }
                }
            });
    /**
     * Receives the CaptureActivity result. On RESULT_OK it requests a fresh Wi-Fi scan and passes
     * the string that i.e returns for the intent to connectWifi.
     */
    private final ActivityResultLauncher launcher02 = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    //这里是回调处理的代码
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        if (data != null) {
                            wifiManager.startScan();
                            connectWifi(i.e(data));
                        }
                    }
                }
            });

    /**
     * Listener handed to each FileSenderTask. Every callback forwards to a helper through
     * runOnUiThread, so builder and dialog are changed only on the main thread. Most helpers first
     * check isFinishing and isDestroyed, so a late callback after the screen closes changes
     * nothing.
     */
    private final OnTransferChangeListener onTransferChangeListener = new OnTransferChangeListener() {
        @Override
        public void onProgressChanged(FileTransfer fileTransfer, long transferredBytes, int progress,
                                      double instantRate, long totalTime, double averageRate,
                                      long estimatedTime) {
            runOnUiThread(() -> updateProgress(progress));
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer fileTransfer) {
            runOnUiThread(() -> logReceivedFile(fileTransfer));
        }

        @Override
        public void onStartComputeMD5(FileTransfer fileTransfer) {
            runOnUiThread(() -> onMd5Started());
        }

        @Override
        public void onStartTransfer(FileTransfer fileTransfer) {
            runOnUiThread(() -> showSendingState());
        }

        @Override
        public void onTransferFailed(FileTransfer fileTransfer, Exception e) {
            runOnUiThread(() -> showTransferFailed(e));
        }

        @Override
        public void onTransferSucceed(FileTransfer fileTransfer) {
            runOnUiThread(() -> showTransferSucceed());
        }


        // Progress uses the same scale as the success and failure helpers, where 100 fills the
        // bar.
        private void updateProgress(int progress) {
            if (!isFinishing() && !isDestroyed()) {
                builder.setProgress(progress);
            }
        }

        private void logReceivedFile(FileTransfer fileTransfer) {
            if (!isFinishing() && !isDestroyed()) {
                Log.e("fileReceive--->", fileTransfer.toString());
            }
        }

        private void onMd5Started() {
            if (!isFinishing()) {
                if (!isDestroyed()) {
                }
            }
        }

        // Puts the bar at 0, sets the sending message and opens the dialog; this is the only place
        // the dialog is shown.
        private void showSendingState() {
            builder.setMessage("正在发送");
            builder.setProgress(0);
            dialog.show();
        }

        // A failure also fills the bar to 100, so only the message tells failure from success; the
        // exception is only logged.
        private void showTransferFailed(Exception e) {
            Log.e("fileTransfer--->", e.toString());
            if (!isFinishing() && !isDestroyed()) {
                builder.setMessage("发送失败");
                builder.setProgress(100);
            }
        }

        private void showTransferSucceed() {
            if (!isFinishing() && !isDestroyed()) {
                builder.setProgress(100);
                builder.setMessage("发送完成");
            }
        }
    };

    /**
     * If the file at filePath no longer exists, nothing is sent and no message is shown. The
     * sender name comes from the default shared preferences key username, falling back to Unknown.
     * The task goes to the ExecutorManager executor, and the returned Future is kept so onDestroy
     * can cancel it.
     */
    private void connectServer(String ip) {
        File fileToSend = new File(filePath);
        if (fileToSend.exists()) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SelectFileActivity.this);
            FileTransfer fileTransfer = new FileTransfer(fileToSend);
            fileTransfer.setSenderName(prefs.getString("username", "Unknown"));
            Log.i(TAG, "File to be sent：" + fileTransfer);
            task = new FileSenderTask(fileTransfer, ip, onTransferChangeListener);
            taskFuture = ExecutorManager.getInstance().getExecutor().submit(task);
        }
    }

    /**
     * Joins the network described by s and, once it is usable, calls connectServer with the
     * address derived from it. Index 0 of the WifiLManager.getSSidAndShareKey result is used as
     * the SSID and index 1 as the passphrase, and both branches use this pair.
     */
    private void connectWifi(String s) {
        wifiManager.startScan();
        // the scanned content carries the hotspot passphrase, so it is not logged
        Log.e("-------------------", "wifiInfo: --> received");
        String[] strings = WifiLManager.getSSidAndShareKey(s);
        // A one-element array serves as a mutable flag for the enableNetwork result; on Android 10
        // and later it stays false and is never read.
        final boolean[] isSuccess = {false};
        // ssid
        String ssid = strings[0];
        String key = strings[1];

        // 指定对应的SSID
        WifiConfiguration configuration = WifiLManager.createWifiConfig(ssid, key);
        Log.e("-------------------", "addNetworkwifi: -->" + ssid);
        // From Android 10 (API 29) the app requests this exact network through a
        // WifiNetworkSpecifier instead of adding a saved configuration. The request asks for a
        // Wi-Fi transport that is not restricted and is trusted, matched to the SSID and WPA2
        // passphrase.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WifiNetworkSpecifier.Builder builder = new WifiNetworkSpecifier.Builder();
            WifiNetworkSpecifier mNetworkSpecifier = null;
            // ssid
            builder.setSsid(ssid);
            builder.setWpa2Passphrase(key);
            mNetworkSpecifier = builder.build();
            NetworkRequest.Builder build1 = new NetworkRequest.Builder();
            build1.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            build1.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            build1.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            build1.setNetworkSpecifier(mNetworkSpecifier);
            NetworkRequest build = build1.build();
            //通过连接管理器请求网络
            cm = (ConnectivityManager) VTBApplication.getInstance().getBaseContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // Binding the process to this network routes the process's sockets,
                        // including those opened for the send, over the hotspot. onDestroy undoes
                        // this with bindProcessToNetwork(null).
                        cm.bindProcessToNetwork(network);
                        //网络绑定完成
                        LinkProperties linkProperties = cm.getLinkProperties(network);
                        //获取dns
                        InetAddress inetAddress = linkProperties.getDnsServers().get(0);
                        connectServer(inetAddress.getHostAddress());
                        super.onAvailable(network);
                    }
                };
                // The request stays active until onDestroy unregisters the callback.
                cm.requestNetwork(build, callback);
            }

        } else {
            //添加网络配置
            int addNetwork = wifiManager.addNetwork(configuration);
            Log.e("-------------------", "addNetwork: -->" + addNetwork);
            // addNetwork returns -1 when the configuration is rejected, which skips enableNetwork.
            // Its true argument makes the device try to connect to this network and disables the
            // other configured ones.
            if (addNetwork > 0) {
                isSuccess[0] = wifiManager.enableNetwork(addNetwork, true);
            }
            Log.e("-------------------", "isSuccess" + "--" + isSuccess[0]);
            if (isSuccess[0]) {
                // The gateway is read only once the hotspot itself is the connected Wi-Fi network.
                cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                // Guards against sending twice. The callback is registered for any Wi-Fi network
                // and onAvailable can run more than once, so only the first call that finds the
                // hotspot connected goes on to send.
                final boolean[] sent = {false};
                callback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        // getSSID returns the name wrapped in double quotes, so for ssid Hot1 it
                        // is compared with "Hot1" in quotes. A network that becomes available
                        // before the hotspot is the current one fails this check and waits for a
                        // later callback.
                        if (!sent[0] && ("\"" + ssid + "\"").equals(wifiManager.getConnectionInfo().getSSID())) {
                            sent[0] = true;
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            // As a client of the hotspot, the device gets the hotspot's address as
                            // its DHCP gateway. formatIpAddress reads the int low byte first, so
                            // 0x012BA8C0 becomes 192.168.43.1.
                            String ip = Formatter.formatIpAddress(dhcpInfo.gateway);
                            connectServer(ip);
                        }
                    }
                };
                // Unlike the Android 10 branch, this only listens for Wi-Fi networks and does not
                // request one; enableNetwork has already started the connection.
                cm.registerNetworkCallback(new NetworkRequest.Builder()
                        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), callback);
            } else {
                // Shown when addNetwork or enableNetwork fails, asking the user to join the
                // hotspot by hand.
                ToastUtil.showMessage("无法连接到热点请手动连接");
            }
        }

    }

    /**
     * Requests storage, camera and fine location permissions, then needs Wi-Fi to be on and
     * filePath to be non-empty before it opens CaptureActivity through launcher02. A denied
     * permission does nothing. When Wi-Fi is off it only shows a tip and calls
     * WifiLManager.openWifi, so the user must pick a file again to continue.
     */
    private void startScan() {
        PermissionUtils.requestWithDialog(this, true, true, "",
                "当前功能需要使用相机.定位和存储权限,点击确定获取",
                true,
                VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {

                    @Override
                    public void onPermissionResult(boolean granted) {
                        if (granted) {
                            if (wifiManager.isWifiEnabled()) {
                                if (!StringUtils.isEmpty(filePath)) {
                                    wifiManager.startScan();
                                    launcher02.launch(new Intent(mContext, CaptureActivity.class));
                                } else
                                    ToastUtil.showMessage("请选择文件");
                            } else {
                                ToastUtil.showTip("请打开wifi");
                                WifiLManager.openWifi(mContext);
                            }

                        }
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void bindEvent() {
        binding.setOnClickListener(this::onClickCallback);
    }

    @Override
    public void initView() {
        initToolBar("选择文件");

        // Taken from the application context; startScan, connectWifi and launcher02 all use this
        // field.
        wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        builder = new TransferProgressDialog.Builder(mContext);
        // The listener sets the message and progress through builder and shows dialog, so both
        // fields come from this one builder.
        dialog = builder.create();
        builder.setOwner(this);

        CoreManager.getInstance().attach(this, binding.container);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CODE_CHOOSE_FILE:
                if (resultCode == RESULT_OK) {
                    List<String> images = f.e.e();
                    if (!images.isEmpty()) {
                        String imagePath = images.get(0);
                        File file = new File(imagePath);
                        if (file.exists()) {
                            filePath = imagePath;
                            startScan();
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Each branch asks for storage permissions, clears filePath and opens a different picker:
     * ImageListActivity through launcher, limited to one item; the chain from
     * com.huantansheng.easyphotos.b_2.a; or the chain from f.e.a. All three end in startScan. The
     * launcher path is checked for existence only later, in connectServer.
     */
    @Override
    public void onClickCallback(@NonNull View view) {
        switch (view.getId()) {
            case R.id.con_01:
                PermissionUtils.requestWithDialog(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取",
                        true,
                        VTBStringUtils.getPersmissionsPrompt(mContext), new PermissionUtils.PermissionCallback() {

                            @Override
                            public void onPermissionResult(boolean granted) {
                                if (granted) {
                                    // Cleared before the picker opens so a path from an earlier
                                    // pick is not reused.
                                    filePath = "";
                                    Intent intent = new Intent(mContext, ImageListActivity.class);
                                    intent.putExtra("max", 1);
                                    launcher.launch(intent);
                                }
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.con_02:
                PermissionUtils.requestWithDialog(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取",
                        true,
                        VTBStringUtils.getPersmissionsPrompt(mContext),
                        new PermissionUtils.PermissionCallback() {

                            @Override
                            public void onPermissionResult(boolean granted) {
                                if (granted) {
                                    filePath = "";
                                    com.huantansheng.easyphotos.b_2.a(mContext, false, true, GlideEngine.getInstance())
                                            .e()
                                            .l(new com.huantansheng.easyphotos.c.b_2() {
                                                @Override
                                                public void a() {
                                                }

                                                @Override
                                                public void b(@NonNull ArrayList<Photo> resultPhotos, boolean isOriginal) {
                                                    // Only method b is handled, and method a does
                                                    // nothing. The first entry's c value is wrapped in a
                                                    // File and stored as filePath only if that file
                                                    // exists.
                                                    if (resultPhotos.size() > 0) {
                                                        File file = new File(resultPhotos.get(0).c);
                                                        if (file.exists()) {
                                                            filePath = resultPhotos.get(0).c;
                                                            startScan();
                                                        }
                                                    }
                                                }

                                            });
                                }
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
            case R.id.con_03:
                PermissionUtils.requestWithDialog(this, true, true, "",
                        "当前功能需要使用存储权限,点击确定获取",
                        true,
                        VTBStringUtils.getPersmissionsPrompt(mContext),
                        new PermissionUtils.PermissionCallback() {

                            @Override
                            public void onPermissionResult(boolean granted) {
                                if (granted) {
                                    filePath = "";
                                    f.e.a(mContext).b()
                                            .c(CODE_CHOOSE_FILE);
                                }
                            }
                        },
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                );
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_select_file);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(TAG, "onDestroy");

        // cancel(true) interrupts the task if it is running, and clearing both fields releases the
        // references to it.
        if (task != null && taskFuture != null) {
            taskFuture.cancel(true);
            task = null;
            taskFuture = null;
        }

        // Unregistering stops further onAvailable calls from reaching the destroyed activity.
        // bindProcessToNetwork(null) returns the process to the default network after the Android
        // 10 branch bound it.
        if (callback != null && cm != null) {
            cm.unregisterNetworkCallback(callback);
            cm.bindProcessToNetwork(null);

        }
    }
}
