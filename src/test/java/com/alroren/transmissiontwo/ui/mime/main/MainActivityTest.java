/*
 * Checks the main screen's four tabs under Robolectric on a device whose storage, battery, media
 * store and record database are set up before the activity is built. The first test seeds every
 * source, then switches tabs through the bottom bar and reads each page's counters through the
 * text and page helpers. The page helper finds a page among the fragment manager's fragments. The
 * second test walks tab two's image tile through its confirm dialog and a permission request, and
 * answers that request by hand the way an Android 13 phone would.
 */
package com.alroren.transmissiontwo.ui.mime.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import android.widget.Switch;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.alroren.transmissiontwo.dao.DatabaseManager;
import com.alroren.transmissiontwo.entitys.RecordEntity;
import com.alroren.transmissiontwo.ui.mime.adm.AdmImageActivity;
import com.alroren.transmissiontwo.ui.mime.main.fra.MyMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.OneMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.ThreeMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.TwoMainFragment;
import com.alroren.transmissiontwo.widget.view.CircleProgress;
import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.basecore.CoreManager;
import com.brarefen.common.baseUi.AboutActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void tearDown() {
        // Removes the io scheduler override set inside the first test so it cannot leak into other
        // tests.
        RxJavaPlugins.reset();
    }

    /** The phone's media store: 3 images, 2 videos, 1 audio file and 4 archives. */
    public static class Media extends ContentProvider {
        /**
         * Answers any content URI with a one-column cursor whose row count depends only on the
         * path; the _id column holds 0, 1, 2 and so on. The other operations change nothing and
         * return null or 0.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String path = uri.getPath();
            // The checks run in this order: a path containing images gets 3 rows, video 2, audio
            // 1, and a path matching none of these gets 4.
            int rows = path.contains("images") ? 3 : path.contains("video") ? 2 : path.contains("audio") ? 1 : 4;
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows; i++) {
                cursor.addRow(new Object[]{i});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads a TextView's text from the fragment's view; requireView throws if the fragment has no
     * view yet.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    @Test
    public void eachTabOpensWithCountsFromTheDatabaseAndTheDevice() {
        // Work subscribed on the io scheduler runs at once on the subscribing thread, so the
        // counts are filled in before the assertions without waiting on a background thread.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission prompt stands between the tabs and the data they
        // read.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Serves every MediaStore query from the Media provider above.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(Media.class));
        // 400 blocks in all, 100 free and 100 available, so 100 / 400 gives the 25% checked on tab
        // one.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 400, 100, 100);
        // A sticky battery broadcast with level 45 on a scale of 50; 45 / 50 is the 90 shown by
        // tab three's progress circle.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 50));
        // Two records of type 1 and one of type 2, which tab one shows as 2 and 1, with 0 for the
        // third, absent type.
        for (String type : new String[]{"1", "1", "2"}) {
            RecordEntity record = new RecordEntity();
            record.setPath("/sdcard/a");
            record.setType(type);
            DatabaseManager.getInstance(app).getRecordDao().insert(record);
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the main-looper tasks due within the next second, including any that were posted
        // with a short delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewPager2 pager = main.findViewById(R.id.main_page);
        // the bottom bar (the pages reuse its ids)
        View bar = main.findViewById(R.id.ll_main_bottom);

        // tab one: free space and the records; deleting the images after the confirm dialog
        OneMainFragment one = page(main, OneMainFragment.class);
        assertEquals("25%", text(one, R.id.txt_left_memory));
        assertEquals("2/张", text(one, R.id.tv_count_01));
        assertEquals("1/个", text(one, R.id.tv_count_02));
        assertEquals("0/个", text(one, R.id.tv_count_03));
        // Deleting asks first; only after the confirm click are both type 1 records removed and
        // the counter reset to 0.
        one.requireView().findViewById(R.id.iv_delete_01).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals("0/张", text(one, R.id.tv_count_01));
        assertEquals(0, DatabaseManager.getInstance(app).getRecordDao().countByType("1"));

        // tab two: the phone's media
        bar.findViewById(R.id.iv_02).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Index 1 shows that the bar's second icon moved the pager.
        assertEquals(1, pager.getCurrentItem());
        TwoMainFragment two = page(main, TwoMainFragment.class);
        assertEquals("3/张", text(two, R.id.tv_count_01));
        assertEquals("2/个", text(two, R.id.tv_count_02));
        assertEquals("1/个", text(two, R.id.tv_count_03));
        assertEquals("4/个", text(two, R.id.tv_count_04));

        // tab three: memory, system and battery
        bar.findViewById(R.id.iv_03).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, pager.getCurrentItem());
        ThreeMainFragment three = page(main, ThreeMainFragment.class);
        assertEquals("Android" + Build.VERSION.RELEASE, text(three, R.id.tv_os_name));
        assertEquals(90, ((CircleProgress) three.requireView().findViewById(R.id.circle_progress)).getValue());

        // tab my: about opens, the personalisation switch is kept
        one.requireView().findViewById(R.id.iv_my).performClick();
        assertEquals(3, pager.getCurrentItem());
        MyMainFragment my = page(main, MyMainFragment.class);
        my.requireView().findViewById(R.id.ll_mine_about_us).performClick();
        // The about screen is built from the intent that the my page started, then its text is
        // compared.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("安卓互传助手\n版本 1.0", ((TextView) about.findViewById(R.id.tv_page_content)).getText().toString());
        ((Switch) my.requireView().findViewById(R.id.st_gxh)).setChecked(false);
        // The switch change must be stored, since CoreManager reads it back as off.
        assertFalse(CoreManager.getInstance().isSwitchOn(main));
    }

    /**
     * Tab two's image tile on a phone of Android 13 or later: it grants what the manifest declares,
     * but the storage permissions only to an app that targets SDK 32 or lower.
     */
    @Test
    public void onAPhoneTheStorageAskOfTabTwoIsGrantedAndTheImagesOpen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_bottom).findViewById(R.id.iv_02).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page(main, TwoMainFragment.class).requireView().findViewById(R.id.iv_01).performClick();
        // Confirms the tile's dialog, which leads on to the permission request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        PackageInfo app = main.getPackageManager().getPackageInfo(main.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every entry starts at 0, which equals PackageManager.PERMISSION_GRANTED, so only the
        // denied entries need setting.
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            String permission = request.requestedPermissions[i];
            boolean storage = permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // For example, with a target of 34, READ_EXTERNAL_STORAGE is denied even if declared,
            // any other declared permission is granted, and an undeclared one is denied.
            if (Arrays.asList(app.requestedPermissions).contains(permission) && !(storage && app.applicationInfo.targetSdkVersion >= 33)) {
                // Also records the grant in the shadow so later permission checks agree with the
                // results array.
                shadowOf(main.getApplication()).grantPermissions(permission);
            } else {
                results[i] = PackageManager.PERMISSION_DENIED;
            }
        }
        // Robolectric does not answer a permission request on its own, so the results are handed
        // to the activity directly.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        // Whatever the storage outcome for the app's target, the answered request must lead to the
        // image screen.
        assertEquals(new ComponentName(main, AdmImageActivity.class), shadowOf(main).getNextStartedActivity().getComponent());
    }
}
