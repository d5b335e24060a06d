/*
 * Turns the device into a file receiver. It starts a local-only Wi-Fi hotspot, shows its SSID and
 * password as text and as a Wi-Fi QR code, and then runs a listening service on the
 * ExecutorManager executor, which hands each incoming socket to a new receive task. The hotspot
 * starts only when fine-location permission is already granted and only on Android O or later;
 * otherwise no service starts at all. Each task reports through its own TransferChangeHandler,
 * whose callbacks move to the UI thread to drive one shared progress dialog and, on success, to
 * register the file and store a record. Leaving by back or destroy cancels the service, closes the
 * recorder and releases the hotspot.
 */
package com.alroren.transmissiontwo.ui.mime.transfer;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.basecore.CoreManager;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.TypedRecord;
import com.brarefen.common.util.DebugLog;
import com.brarefen.common.util.GalleryUtils;
import com.brarefen.common.util.ToastUtils;
import com.alroren.transmissiontwo.widget.dialog.TransferDialog;
import com.alroren.transmissiontwo.dao.DatabaseManager;
import com.alroren.transmissiontwo.databinding.ActivityReceiverBinding;
import com.alroren.transmissiontwo.entitys.RecordEntity;
import com.alroren.transmissiontwo.ui.mime.transfer.common.OnNewTransferListener;
import com.alroren.transmissiontwo.ui.mime.transfer.common.OnTransferChangeListener;
import com.alroren.transmissiontwo.ui.mime.transfer.service.ExecutorManager;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileReceiverService;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileReceiverTask;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileTransfer;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileTransferRecorder;
import com.alroren.transmissiontwo.ui.mime.transfer.util.ProgressViewModel;
import com.alroren.transmissiontwo.utils.MediaFile;
import com.alroren.transmissiontwo.utils.QRCode;
import com.alroren.transmissiontwo.utils.VTBTimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.Socket;
import java.util.concurrent.Future;

public class ReceiverActivity extends BaseActivity<ActivityReceiverBinding, TypedRecord> {
    /**
     * Created in createConnect and shared by every receive task; it stays null until the hotspot
     * has started, so cleanup checks for null first.
     */
    private FileTransferRecorder recorder;
    /**
     * Future of the listening service, kept so cleanup can cancel it with interruption; it stays
     * null if the hotspot never started.
     */
    private Future serviceFuture;

    /**
     * Holds the hotspot for as long as the activity keeps it; cleanup closes it and then sets it
     * to null, so a second cleanup pass skips it.
     */
    private WifiManager.LocalOnlyHotspotReservation reserva;
    /**
     * One dialog and builder serve every transfer; the handler callbacks change the message and
     * progress through the builder.
     */
    private TransferDialog dialog;
    private TransferDialog.Builder builder;
    private WifiManager wifiManager;

    @Override
    public void bindEvent() {
        binding.imgBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        builder = new TransferDialog.Builder(mContext);
        dialog = builder.build();
        // The activity is the builder's click listener, and onClickCallback finishes the activity
        // when btn_cancel is clicked.
        builder.setOnClickListener(this);
        // Starting the hotspot is asynchronous; the receive service is created only later, from
        // onStarted.
        enableHotSpot();
        CoreManager.getInstance().attachToContainer(this, binding.container);
    }

    /**
     * Builds the shared recorder and a service whose listener is called once per accepted socket;
     * each socket gets its own ProgressViewModel and task, submitted to the same executor as the
     * service.
     */
    private void createConnect() {
        recorder = new FileTransferRecorder(this);

        FileReceiverService service = new FileReceiverService(new OnNewTransferListener() {
            @Override
            public void onNewTransfer(Socket socket) {
                // Handling is posted to the UI thread, so the model is created and the task is
                // submitted from there.
                runOnUiThread(() -> handleSocket(socket));
            }

            private void handleSocket(Socket socket) {
                ProgressViewModel model = new ProgressViewModel(mContext);
                // The handler is bound to this model so that startReceiving can resume this very
                // task.
                model.task = new FileReceiverTask(socket, new TransferChangeHandler(model), recorder);

                model.taskFuture = ExecutorManager.getInstance().getExecutor().submit(model.task);
            }
        });

        serviceFuture = ExecutorManager.getInstance().getExecutor().submit(service);
    }

    private void enableHotSpot() {
        // The permission is checked but never requested; when it is missing, the method returns
        // with no loading dialog, no hotspot and no service.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        //1. 获取WifiManager对象
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            //2. 开启热点(从android O系统开始,只能开启只能连接当前设备的热点:LocalOnlyHotspot)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Shown before the asynchronous start; onStarted, onFailed, onStopped and the
                // catch block each hide it.
                showLoadingDialog();
                // A no-argument Handler binds to the looper of the calling thread, so the
                // callbacks arrive on that thread.
                wifiManager.startLocalOnlyHotspot(new WifiManager.LocalOnlyHotspotCallback() {
                    //开启成功
                    @TargetApi(Build.VERSION_CODES.O)
                    @Override
                    public void onStarted(WifiManager.LocalOnlyHotspotReservation reservation) {
                        super.onStarted(reservation);
                        hideLoadingDialog();
                        reserva = reservation;
                        // A daemon thread does not keep the process alive; it gets the reservation
                        // but only logs in a loop.
                        Thread thread = new HotspotThread(reserva);
                        thread.setDaemon(true);
                        thread.start();

                        WifiConfiguration config = reservation.getWifiConfiguration();
                        //热点ssid
                        String ssid = config.SSID;
                        //热点密码
                        String passwordPre = config.preSharedKey;
                        // Builds the standard Wi-Fi QR payload; for SSID Net1 and password
                        // pass1234 it gives WIFI:T:WPA;S:Net1;P:pass1234;; which a phone camera
                        // can use to join.
                        String qrCode = "WIFI:T:WPA;S:" + ssid + ";P:" + passwordPre + ";;";
                        Log.e("------------------", "onStarted: -->" + ssid);

                        binding.imgQr.setImageBitmap(QRCode.createQRCode(qrCode, 500));
                        binding.txtHotSpotName.setText("热点名称: " + ssid);
                        binding.txtHotSpotPs.setText("热点密码: " + passwordPre);

                        //开启线程接受数据
                        createConnect();
                    }

                    private class HotspotThread extends Thread {
                        private WifiManager.LocalOnlyHotspotReservation reservation;

                        public HotspotThread(WifiManager.LocalOnlyHotspotReservation reservation) {
                            this.reservation = reservation;
                        }

                        @Override
                        public void run() {
                            super.run();
                            // 保持线程运行，定期输出日志
                            while (true) {
                                try {
                                    Thread.sleep(500);
                                    Log.d("HandlerThread", "HandlerThread is running, thread id: " + Thread.currentThread().getId());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    //开启失败
                    @Override
                    public void onFailed(int reason) {
                        super.onFailed(reason);
                        hideLoadingDialog();
                        ToastUtils.show(getString(R.string.hot_failed));
                        // The reason code from the platform is logged as it is.
                        Log.e("------------------", "onFailed: -->开启失败:" + reason);
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                        hideLoadingDialog();
                        ToastUtils.show(getString(R.string.hot_stoped));
                        Log.e("------------------", "onStopped: -->");
                    }
                }, new Handler());
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideLoadingDialog();
            ToastUtils.show(getString(R.string.hot_failed));
        }
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        // Back runs onBackPressed and its cleanup; cancel only finishes, so cleanup then comes
        // from onDestroy.
        if (id == R.id.img_back) {
            onBackPressed();
        } else if (id == R.id.btn_cancel) {
            finish();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same releases as onDestroy. Because reserva is set to null here, the later onDestroy
        // does not close the reservation again.
        if (serviceFuture != null) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }

        if (recorder != null) {
            recorder.close();
        }
        if (reserva != null) {
            reserva.close();
            reserva = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceFuture != null) {
            Log.i("TAG", "正在取消接收端线程");
            serviceFuture.cancel(true);
        }

        if (recorder != null) {
            recorder.close();
        }
        if (reserva != null) {
            reserva.close();
            reserva = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_receiver);
    }

    /**
     * One instance per receive task. Every callback posts its work to the UI thread, because the
     * builder and dialog are touched there; the MD5 and transfer-start callbacks post empty work.
     */
    private class TransferChangeHandler implements OnTransferChangeListener {
        ProgressViewModel progressModel;

        public TransferChangeHandler(ProgressViewModel progressModel) {
            this.progressModel = progressModel;
        }

        @Override
        public void onStartComputeMD5(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
            });
        }

        @Override
        public void onReceiveFileTransfer(FileTransfer fileTransfer) {
            // An announced file shows the dialog and resumes the task, so receiving goes on only
            // after this UI-thread step has run.
            runOnUiThread(() -> startReceiving());
        }

        @Override
        public void onStartTransfer(FileTransfer fileTransfer) {
            runOnUiThread(() -> {
            });
        }

        @Override
        public void onProgressChanged(FileTransfer fileTransfer, long bytesDone, int percent,
                                      double transferRate, long ellipsed, double averageRate, long timeRemaining) {
            // Only the percentage reaches the dialog; the byte count, rates and time figures are
            // ignored.
            runOnUiThread(() -> updateProgress(percent));

        }

        private void updateProgress(int percent) {
            builder.setProgress(percent);
        }

        private void startReceiving() {
            progressModel.task.resume();
            builder.setMessage("正在接收");
            dialog.show();
        }

        @Override
        public void onTransferSucceed(FileTransfer fileTransfer) {
            runOnUiThread(() -> onReceiveSucceed(fileTransfer));
        }

        @Override
        public void onTransferFailed(FileTransfer fileTransfer, Exception e) {
            // The exception is logged on the calling thread. The dialog stays open showing the
            // failure message, and no record is written.
            Log.e("------", e.toString());
            runOnUiThread(() -> onReceiveFailed());
        }

        private void onReceiveFailed() {
            builder.setMessage("接收失败,请重新发送");
        }

        private void onReceiveSucceed(FileTransfer fileTransfer) {
            DebugLog.logError("----------------------", fileTransfer.getFilePath());

            builder.setMessage("接收成功");
            // Progress is forced to 100 whatever the last reported percentage was.
            builder.setProgress(100);
            ToastUtils.show("文件路径-->" + fileTransfer.getFilePath());
            RecordEntity recordEntity = new RecordEntity();
            recordEntity.setPath(fileTransfer.getFilePath());
            recordEntity.setName(fileTransfer.getFileName());
            recordEntity.setCreateTime(VTBTimeUtils.currentTimeMillis());

            try {
                // MediaFile's classification chooses the record type: "1" for an image, which is
                // also inserted into the image media store; "2" for a video, saved through
                // GalleryUtils; "3" for anything else. Any exception here, including dereferencing
                // a null getFileType result, is caught by the outer catch and gives "3".
                if (MediaFile.isImageFileType(MediaFile.getFileType(fileTransfer.getFilePath()).fileType)) {
                    recordEntity.setType("1");
                    try {
                        File file = new File(fileTransfer.getFilePath());
                        MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (MediaFile.isVideoFileType(MediaFile.getFileType(fileTransfer.getFilePath()).fileType)) {
                    recordEntity.setType("2");
                    GalleryUtils.saveVideo(mContext, fileTransfer.getFilePath());
                } else {
                    recordEntity.setType("3");
                }
            } catch (Exception e) {
                e.printStackTrace();
                recordEntity.setType("3");
            }
            // Runs on the UI thread after classification whatever its outcome, so every successful
            // transfer gets one record.
            DatabaseManager.getInstance(mContext).getRecordDao().insert(recordEntity);
        }

    }
}
