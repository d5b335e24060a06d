/*
 * Runs tab one's receive and send screens end to end in one Robolectric process. The receiver
 * screen starts a hotspot faked by the shadow below, shows it as a QR code and listens on a free
 * local port. The send screen picks a file, scans that code and joins a network whose DNS server
 * is the loopback address. startReceiver must run first in every test, because it fills the app,
 * main-controller, tab-one and QR fields that scan and send read. The transfer runs on real
 * threads and sockets, so checks wait with idleUntil; tearDown closes the receiver and clears the
 * port property and the stored records.
 */
package com.alroren.transmissiontwo.ui.mime.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroren.transmissiontwo.dao.DatabaseManager;
import com.alroren.transmissiontwo.dao.RecordDao;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.main.fra.OneMainFragment;
import com.alroren.transmissiontwo.ui.mime.transfer.service.FileTransfer;
import com.anzhuohuanji.gyzysfc.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import me.rosuh.filepicker.b.f;

/**
 * Tab one's receive and send screens on one machine: the receiver's hotspot is the test's, the
 * sender joins "it" on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TransferScreensTest.ShadowHotspotWifiManager.class)
// Native graphics: the receiver puts the picture in the gallery through ImageDecoder.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TransferScreensTest {

    /** A local-only hotspot that starts at once, with a fixed name and passphrase. */
    @Implements(WifiManager.class)
    public static class ShadowHotspotWifiManager extends ShadowWifiManager {
        /**
         * The WifiManager being shadowed, needed to build a reservation through its inner-class
         * constructor.
         */
        @RealObject
        WifiManager realWifiManager;

        @Implementation
        protected void startLocalOnlyHotspot(WifiManager.LocalOnlyHotspotCallback callback, Handler handler) {
            // This SSID and WPA2 passphrase are what the receiver's QR code is asserted to
            // contain.
            SoftApConfiguration config = new SoftApConfiguration.Builder()
                    .setSsid("AndroidShare_1234")
                    .setPassphrase("pw123456", SoftApConfiguration.SECURITY_TYPE_WPA2_PSK)
                    .build();
            WifiManager.LocalOnlyHotspotReservation reservation = realWifiManager.new LocalOnlyHotspotReservation(config);
            // onStarted is posted rather than called, so it runs only when the test idles the
            // handler's looper.
            handler.post(() -> callback.onStarted(reservation));
        }

        /**
         * Does nothing, since no real hotspot exists to stop.
         */
        @Implementation
        protected void stopLocalOnlyHotspot() {
        }
    }

    private ActivityController<ReceiverActivity> receiverController;

    @After
    public void tearDown() {
        // Null when startReceiver failed before building the receiver; otherwise the receiver
        // screen is taken through its full shutdown.
        if (receiverController != null) {
            receiverController.pause().stop().destroy();
        }
        // Cleared so that a later test never sees this test's port.
        System.clearProperty("transfer.port");
        // the database outlives the test (one per process): its records go with the test
        if (app != null) {
            RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
            for (String type : new String[]{"1", "2", "3"}) {
                // Deletes each type's records as a list, which leaves the shared database empty.
                dao.delete(dao.findByType(type));
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Copies the drawable's pixels into one int array with a row stride of w, then ZXing binarises
     * and decodes them; decode throws if it finds no code, which fails the caller.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /**
     * These four fields are set by startReceiver and read by scan, send and the tests.
     */
    private Application app;
    private ActivityController<MainActivity> mainController;
    private Fragment one;
    private String qr;

    /** Opens tab one and, from it, the receiving screen; reads the receiver's QR code. */
    private void startReceiver() throws Exception {
        // Port 0 lets the system pick a free port; the probe closes at the end of the try, before
        // the receiver starts, so that port can be bound again.
        try (ServerSocket probe = new ServerSocket(0)) {
            System.setProperty("transfer.port", String.valueOf(probe.getLocalPort()));
        }
        app = RuntimeEnvironment.getApplication();
        // Storage, location and camera are granted up front so that no permission prompt
        // interrupts either screen.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        // Turns on GPS in the shadowed location service, and Wi-Fi below, before any screen
        // starts.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);

        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof OneMainFragment) {
                one = fragment;
            }
        }
        assertNotNull(one);

        // The hotspot starts, its QR code shows, the service listens.
        one.getView().findViewById(R.id.con_02).performClick();
        Intent toReceiver = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceiverActivity.class.getName(), toReceiver.getComponent().getClassName());
        receiverController = Robolectric.buildActivity(ReceiverActivity.class, toReceiver).setup();
        // Lets the posted onStarted run, so the hotspot exists and the QR image is drawn before it
        // is read.
        idle();
        qr = decodeQr(receiverController.get().findViewById(R.id.img_qr));
        // The text follows the Wi-Fi join format, with the shadow's SSID and passphrase.
        assertEquals("WIFI:T:WPA;S:AndroidShare_1234;P:pw123456;;", qr);
    }

    /**
     * Opens the sending screen from tab one, picks the file with the file picker, scans the QR
     * code and joins the "hotspot", whose DNS server (the receiver) is 127.0.0.1.
     */
    private ActivityController<SelectFileActivity> send(File file) throws Exception {
        ActivityController<SelectFileActivity> controller = scan(file);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Takes the first registered network callback, which is the sender's, and plays the
        // system's part toward it.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        // Network id 7 is arbitrary; only the link properties set for it matter.
        Network hotspot = ShadowNetwork.newInstance(7);
        LinkProperties linkProperties = new LinkProperties();
        linkProperties.addDnsServer(InetAddress.getByName("127.0.0.1"));
        // Set before onAvailable so that the callback can already read the loopback DNS server
        // when it runs.
        shadowOf(cm).setLinkProperties(hotspot, linkProperties);
        callback.onAvailable(hotspot);
        return controller;
    }

    /** Opens the sending screen from tab one, picks the file and scans the QR code. */
    private ActivityController<SelectFileActivity> scan(File file) throws Exception {
        one.getView().findViewById(R.id.con_01).performClick();
        Intent toSender = shadowOf(mainController.get()).getNextStartedActivity();
        assertEquals(SelectFileActivity.class.getName(), toSender.getComponent().getClassName());
        ActivityController<SelectFileActivity> controller = Robolectric.buildActivity(SelectFileActivity.class, toSender).setup();
        SelectFileActivity sender = controller.get();

        // The file tile starts the picker for a result; the picker's result and then the scanner's
        // are delivered by hand, in that order.
        sender.findViewById(R.id.con_03).performClick();
        ShadowActivity shadowSender = shadowOf(sender);
        ShadowActivity.IntentForResult toPicker = shadowSender.getNextStartedActivityForResult();
        f.e.saveData(Collections.singletonList(file.getAbsolutePath()));
        // The picker's result comes back as RESULT_OK with no data intent.
        shadowSender.receiveResult(toPicker.intent, Activity.RESULT_OK, null);

        // The scanner starts only after the file is picked; its result hands back the receiver's
        // QR text under SCAN_RESULT.
        ShadowActivity.IntentForResult toScanner = shadowSender.getNextStartedActivityForResult();
        assertEquals(com.king.zxing.CaptureActivity.class.getName(), toScanner.intent.getComponent().getClassName());
        shadowSender.receiveResult(toScanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", qr));
        return controller;
    }

    private int recordCount() {
        RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
        // Sums records of all three types: 1, 2 and 3.
        return dao.countByType("1") + dao.countByType("2") + dao.countByType("3");
    }

    /** Runs the main looper until the check holds or 15 s have passed. */
    private static void idleUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        // A wall-clock deadline, because the transfer runs on real threads; on timeout the method
        // returns quietly and the caller's assertions report the failure.
        long end = System.currentTimeMillis() + 15000;
        while (!check.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            // The 20 ms sleep between idles gives the transfer threads time to run.
            Thread.sleep(20);
        }
    }

    @Test
    public void fileChosenOnSendScreenArrivesWholeAndIsCountedOnTabOne() throws Exception {
        startReceiver();
        File photo = new File(app.getCacheDir(), "photo.png");
        // A 64 by 48 solid red PNG; PNG is lossless, so the quality of 100 does not change the
        // bytes.
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        send(photo);

        RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
        // Waits until the receiver has recorded the file as type 1.
        idleUntil(() -> dao.countByType("1") > 0);
        assertEquals(1, dao.countByType("1"));
        File arrived = new File(dao.findByType("1").get(0).getPath());
        assertEquals("receive", arrived.getParentFile().getName());
        // An equal MD5 and no differing byte (mismatch returns -1) show that the copy is complete
        // and unaltered.
        assertEquals(FileTransfer.computeMD5(photo), FileTransfer.computeMD5(arrived));
        assertEquals(-1, Files.mismatch(photo.toPath(), arrived.toPath()));

        // Back on tab one, the image count shows the received file.
        mainController.pause().resume();
        idle();
        assertEquals("1/张", ((TextView) one.getView().findViewById(R.id.tv_count_01)).getText().toString());
    }

    @Test
    public void leavingBeforeTheHotspotJoinsLeavesNoWaitingSend() throws Exception {
        startReceiver();
        File note = new File(app.getCacheDir(), "note.txt");
        Files.write(note.toPath(), new byte[]{1, 2, 3});
        // The sender is closed after scanning but before any network joins, so a callback still
        // registered would mean a send left waiting for a screen that is gone.
        scan(note).pause().stop().destroy();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void sendBrokenOffMidwayIsReportedAsFailedAndNotRecorded() throws Exception {
        startReceiver();
        File movie = new File(app.getCacheDir(), "movie.mp4");
        try (FileOutputStream out = new FileOutputStream(movie)) {
            // 24 MiB of zeros, 25,165,824 bytes, so the sender is still busy when its screen
            // closes 500 ms later.
            out.write(new byte[24 * 1024 * 1024]);
        }

        ActivityController<SelectFileActivity> sender = send(movie);
        // The receiver reads nothing until the main looper runs, so the sender is still busy with
        // the file when its screen is closed, which cancels the send.
        Thread.sleep(500);
        sender.pause().stop().destroy();

        // Where the received file would sit: the receive folder under the app's external files
        // directory.
        File partial = new File(app.getExternalFilesDir(null), "receive/movie.mp4");
        idleUntil(() -> failureShown() != null);
        assertNotNull(failureShown());
        // A failed receive must leave neither a partial file nor a record.
        assertFalse(partial.exists());
        assertEquals(0, recordCount());
    }

    @Test
    public void resendBrokenOffMidwayKeepsTheWholeCopyReceivedBefore() throws Exception {
        startReceiver();
        File photo = new File(app.getCacheDir(), "photo.png");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecordDao dao = DatabaseManager.getInstance(app).getRecordDao();
        ActivityController<SelectFileActivity> first = send(photo);
        idleUntil(() -> dao.countByType("1") > 0);
        // The first sender is closed only after its record appears, so only the second send is cut
        // off.
        first.pause().stop().destroy();
        File arrived = new File(dao.findByType("1").get(0).getPath());

        // the same name again, cut off while it is being sent
        File again = new File(app.getCacheDir(), "again/photo.png");
        again.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(again)) {
            out.write(new byte[24 * 1024 * 1024]);
        }
        ActivityController<SelectFileActivity> sender = send(again);
        Thread.sleep(500);
        sender.pause().stop().destroy();

        idleUntil(() -> failureShown() != null);
        assertNotNull(failureShown());
        // The earlier copy is still byte for byte the blue picture, alone in its folder, with one
        // record.
        assertEquals(-1, Files.mismatch(photo.toPath(), arrived.toPath()));
        assertEquals(Collections.singletonList("photo.png"), Arrays.asList(arrived.getParentFile().list()));
        assertEquals(1, recordCount());
    }

    /** The receiver's dialog, once it tells of a failed receive. */
    private Dialog failureShown() {
        // Searches every dialog shown so far; a dialog without a tv_message view is skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(R.id.tv_message);
            if (message != null && "接收失败,请重新发送".contentEquals(message.getText())) {
                return dialog;
            }
        }
        // Null until the failure dialog has been shown, which is the condition idleUntil polls
        // for.
        return null;
    }
}
