/*
 * Robolectric tests that drive the app from its main screen into the screens opened from tabs two
 * and three, the way a user would. Before each test, Rx IO work is set to run on the calling
 * thread, storage permissions are granted, a fake media store is registered and MainActivity is
 * set up. Each test clicks a tile through click(), checks which activity was started, and builds
 * that activity from its intent with open(). It then acts on the activity's views, and where a
 * screen was started for a result, it feeds the result back through the shadow. idle() lets posted
 * work finish after each step.
 */
package com.alroren.transmissiontwo.ui.mime;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.transmissiontwo.ui.mime.adm.AdmAudioActivity;
import com.alroren.transmissiontwo.ui.mime.adm.AdmImageActivity;
import com.alroren.transmissiontwo.ui.mime.adm.AdmZipActivity;
import com.alroren.transmissiontwo.ui.mime.bitmap.BitmapShowActivity;
import com.alroren.transmissiontwo.ui.mime.bitmap.FilterActivity;
import com.alroren.transmissiontwo.ui.mime.calender.CalenderCalculateActivity;
import com.alroren.transmissiontwo.ui.mime.conversion.UnitConversionActivity;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.main.fra.ThreeMainFragment;
import com.alroren.transmissiontwo.ui.mime.main.fra.TwoMainFragment;
import com.alroren.transmissiontwo.ui.mime.transfer.ImageListActivity;
import com.anzhuohuanji.gyzysfc.R;
import com.solrodex.sticker.mime.automatic.SIconSeActivity;
import com.solrodex.sticker.mime.automatic.SLookOverActivity;
import com.solrodex.sticker.mime.automatic.STrademarkEditActivity;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/** The screens that tabs two and three open, each reached as the app reaches it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensFromTabsTest {

    /** The media store: two videos, one of everything else. */
    public static class Media extends ContentProvider {
        /**
         * Every query returns one _data column. Video URIs get two paths, b.mp4 before a.mp4, so
         * the first-row check in tabTwoTilesListTheDevicesFiles shows whether the list keeps the
         * store's order.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            if (uri.getPath().contains("/video/")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.mp4"});
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4"});
            } else {
                // Any other media kind gets a single path.
                cursor.addRow(new Object[]{"/sdcard/x"});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private MainActivity main;

    @Before
    public void startApp() {
        // The trampoline scheduler runs IO work at once on the calling thread, so its results are
        // in place when a click returns. reset() undoes this after each test.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registered under the media authority, so the app's media store queries reach Media.
        Robolectric.setupContentProvider(Media.class, "media");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // tab fragments have views for click() to use.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    @After
    public void reset() {
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms, running posted tasks and any delayed ones due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Clicks the view id on the tab page of the given class; returns the screen it started. */
    private Intent click(Class<? extends Fragment> page, int id) {
        // Every fragment of that class gets the click. If there is none, nothing is clicked and
        // the returned intent is null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                fragment.requireView().findViewById(id).performClick();
            }
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so each intent is
        // read only once.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails early when the click started a different screen from the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tabTwoTilesListTheDevicesFiles() {
        assertEquals(AdmImageActivity.class.getName(), click(TwoMainFragment.class, R.id.iv_01).getComponent().getClassName());
        assertEquals(AdmAudioActivity.class.getName(), click(TwoMainFragment.class, R.id.iv_03).getComponent().getClassName());
        assertEquals(AdmZipActivity.class.getName(), click(TwoMainFragment.class, R.id.iv_04).getComponent().getClassName());
        // The video tile starts the same AdmImageActivity with type "video", which Media answers
        // with its two video rows.
        Intent videos = click(TwoMainFragment.class, R.id.iv_02);
        assertEquals("video", videos.getStringExtra("type"));
        AdmImageActivity adm = open(AdmImageActivity.class, videos);

        RecyclerView recycler = adm.findViewById(R.id.recycler);
        assertEquals(2, recycler.getAdapter().getItemCount());
        // Robolectric does not lay out views on its own. Without measure and layout the recycler
        // has no child views, and getChildAt(0) would be null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        assertEquals("b.mp4", text(recycler.getChildAt(0), R.id.tv_name));
        assertEquals(adm.getString(R.string.screens_title_video), text(adm.getWindow().getDecorView(), R.id.tv_title));
    }

    @Test
    public void filterSavesTheBlackAndWhitePictureAndShowsIt() throws Exception {
        // A 40 by 30 picture filled with red is written as a PNG to app storage, then handed to
        // the app as if the user had picked it.
        File picture = new File(main.getFilesDir(), "red.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(ThreeMainFragment.class, R.id.tv_03);
        // The tile starts the image list for a result. receiveResult returns the path under the
        // "image" extra, and main then starts FilterActivity.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImageListActivity.class.getName(), pick.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("image", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        FilterActivity filter = open(FilterActivity.class, shadowOf(main).getNextStartedActivity());

        ((RadioGroup) filter.findViewById(R.id.rg_filter)).check(R.id.rb_filter_01);
        filter.findViewById(R.id.tv_save).performClick();
        Intent shown = shadowOf(filter).getNextStartedActivity();
        // The pixel at (20, 15) is the centre of the picture. Red, green and blue within 2 of each
        // other mean the saved picture is grey.
        int pixel = BitmapFactory.decodeFile(shown.getStringExtra("path")).getPixel(20, 15);
        assertEquals(Color.red(pixel), Color.green(pixel), 2);
        assertEquals(Color.red(pixel), Color.blue(pixel), 2);

        BitmapShowActivity show = open(BitmapShowActivity.class, shown);
        ImageView image = show.findViewById(R.id.iv_image);
        // The shown picture keeps the source width of 40.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }

    private static void pick(View dateView, int year, int month, int day) {
        dateView.performClick();
        // The click is expected to open a DatePickerDialog, which becomes the latest dialog shown.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so (2024, 1, 28) sets 28 February 2024.
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void calenderComputesTheDateAndTheDayCount() {
        CalenderCalculateActivity activity = open(CalenderCalculateActivity.class, click(ThreeMainFragment.class, R.id.tv_01));
        View calender = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        pick(calender.findViewById(R.id.tv_date), 2024, 1, 28);
        ((EditText) calender.findViewById(R.id.et_days)).setText("2");
        calender.findViewById(R.id.tv_calculate).performClick();
        // 2024 is a leap year: 28 February plus 1 day is 29 February, and plus 2 days is 1 March.
        assertEquals("2024-02-28 之后 2 天是 2024-03-01", text(calender, R.id.tv_result));
        // a figure past an int is told like an empty field
        ((EditText) calender.findViewById(R.id.et_days)).setText("99999999999");
        calender.findViewById(R.id.tv_calculate).performClick();
        // 99999999999 is above Integer.MAX_VALUE, 2147483647. The toast is shown and the earlier
        // result stays in place.
        assertEquals(activity.getString(R.string.screens_days_hint), ShadowToast.getTextOfLatestToast());
        assertEquals("2024-02-28 之后 2 天是 2024-03-01", text(calender, R.id.tv_result));

        activity.findViewById(R.id.tv_tab_02).performClick();
        // After the tab switch, the interval page is the activity's second fragment.
        View interval = activity.getSupportFragmentManager().getFragments().get(1).requireView();
        pick(interval.findViewById(R.id.tv_start_date), 2024, 0, 1);
        pick(interval.findViewById(R.id.tv_end_date), 2024, 11, 31);
        interval.findViewById(R.id.tv_calculate).performClick();
        // 1 January to 31 December 2024 covers 366 days of a leap year, so the difference between
        // them is 365.
        assertEquals("相差 365 天", text(interval, R.id.tv_result));
    }

    /** Lays the list out at full length and clicks its row at the position. */
    private static void tap(RecyclerView list, int position) {
        list.measure(0, 0);
        // The large bounds let every row get a view holder. findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        list.layout(0, 0, 20000, 20000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static int logoPixel(Activity editor, int x, int y) {
        // Reads one pixel from the bitmap that the editor shows in iv_logo.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.iv_logo)).getDrawable()).getBitmap().getPixel(x, y);
    }

    /** Picks the first picture that the picker lists; returns the picker's answer. */
    private static Intent pickFirst(ShadowActivity.IntentForResult toPicker) {
        SIconSeActivity picker = open(SIconSeActivity.class, toPicker.intent);
        RecyclerView list = picker.findViewById(R.id.recycler);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, 0);
        // The picker's result intent, set when its first row is tapped, which the caller passes
        // back with receiveResult.
        return shadowOf(picker).getResultIntent();
    }

    @Test
    public void trademarkGroundsAndIconsListTheirPicturesAndThePickLandsOnTheLogo() throws Exception {
        File picture = new File(main.getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 40 by 40 PNG serves as the picked picture.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(ThreeMainFragment.class, R.id.tv_08);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("image", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // Unlike FilterActivity, the editor is started for a result, so its intent is taken from
        // the result queue.
        STrademarkEditActivity editor = open(STrademarkEditActivity.class, shadowOf(main).getNextStartedActivityForResult().intent);

        // each texture ground (after album and colour) lists two pictures; the first of 热门 is the ground
        RecyclerView grounds = editor.findViewById(R.id.recycler_bg);
        Intent chosen = null;
        // Positions 0 and 1 are skipped. Each later ground opens a picker for a result, and its
        // first pick is fed back, so chosen ends up holding the last ground's answer.
        for (int i = 2; i < grounds.getAdapter().getItemCount(); i++) {
            tap(grounds, i);
            ShadowActivity.IntentForResult toGrounds = shadowOf(editor).getNextStartedActivityForResult();
            chosen = pickFirst(toGrounds);
            shadowOf(editor).receiveResult(toGrounds.intent, Activity.RESULT_OK, chosen);
        }
        assertEquals("bg/reMen/remen_01.png", chosen.getStringExtra("icon"));
        // The pixel at (2, 2) of the logo bitmap is compared with a fixed colour to check that the
        // chosen ground was drawn.
        assertEquals(0xFFC8E6C9, logoPixel(editor, 2, 2));

        // each icon category lists two; the first of 自然 replaces the picture
        editor.findViewById(R.id.tv_icon).performClick();
        ShadowActivity.IntentForResult toIcons = shadowOf(editor).getNextStartedActivityForResult();
        SIconSeActivity icons = open(SIconSeActivity.class, toIcons.intent);
        RecyclerView titles = icons.findViewById(R.id.recycler_title);
        RecyclerView list = icons.findViewById(R.id.recycler);
        // Each title is tapped and the list is checked for two items. The list is left on the last
        // tapped category, so tap(list, 0) picks that category's first icon.
        for (int i = 0; i < titles.getAdapter().getItemCount(); i++) {
            tap(titles, i);
            assertEquals(2, list.getAdapter().getItemCount());
        }
        tap(list, 0);
        shadowOf(editor).receiveResult(toIcons.intent, Activity.RESULT_OK, shadowOf(icons).getResultIntent());
        // The icon result is passed back to the editor. The pixel at (250, 183) of the redrawn
        // logo is then compared with a fixed colour.
        assertEquals(0xFF004D40, logoPixel(editor, 250, 183));

        // a newest template draws on its watercolour ground
        editor.findViewById(R.id.tv_look_01).performClick();
        // Templates are started without a result. Tapping the first one starts a new
        // STrademarkEditActivity, whose logo is checked at (2, 2).
        SLookOverActivity templates = open(SLookOverActivity.class, shadowOf(editor).getNextStartedActivity());
        tap(templates.findViewById(R.id.recycler), 0);
        assertEquals(0xFFC5CAE9, logoPixel(open(STrademarkEditActivity.class, shadowOf(templates).getNextStartedActivity()), 2, 2));
    }

    @Test
    public void unitConversionConvertsLengthAndTemperature() {
        UnitConversionActivity activity = open(UnitConversionActivity.class, click(ThreeMainFragment.class, R.id.tv_02));
        ((EditText) activity.findViewById(R.id.et_value)).setText("1.5");
        // No calculate click is needed; setting the text alone updates the result. 1.5 becomes
        // 1500, a factor of 1000 between the default units.
        assertEquals("1500 米", text(activity.getWindow().getDecorView(), R.id.tv_result));

        RadioGroup kinds = activity.findViewById(R.id.rg_kind);
        // The fifth kind is chosen by its child position, not by its id.
        kinds.check(kinds.getChildAt(4).getId());
        ((Spinner) activity.findViewById(R.id.sp_from)).setSelection(1);
        ((Spinner) activity.findViewById(R.id.sp_to)).setSelection(0);
        ((EditText) activity.findViewById(R.id.et_value)).setText("212");
        // (212 − 32) × 5 / 9 = 100, with the units set at spinner positions 1 and 0.
        assertEquals("100 摄氏度", text(activity.getWindow().getDecorView(), R.id.tv_result));
    }
}
