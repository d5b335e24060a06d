/*
 * Drives the launcher's first-run consent dialog under Robolectric, with RxJava's computation
 * scheduler replaced by a manual clock so the two-second countdown ends exactly when the test
 * advances it. Each test starts the launcher through the start helper and then acts on the dialog
 * it shows. The agree path follows the started intent into the main screen, then checks that a
 * second start skips the dialog.
 */
package com.alroren.transmissiontwo.ui.mime.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.viewpager2.widget.ViewPager2;

import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.anzhuohuanji.gyzysfc.R;
import com.brarefen.common.util.PermissionUtils;
import com.brarefen.common.widget.dialog.PermissionsDialog;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // the launcher's countdown runs on this clock; its subscription happens at once
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        // Work scheduled on a new thread runs inline on the calling thread instead, so nothing
        // runs outside the test's control.
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // Undoes both scheduler overrides so later tests in the same process get the real
        // schedulers.
        RxJavaPlugins.reset();
    }

    /** Starts the launcher as the phone does and lets its two-second countdown run out. */
    private LauncherActivity start() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Fires the countdown; advancing by less than two seconds would leave the dialog unshown.
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        // Runs the main-thread work posted when the countdown ended, such as showing the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void agreeGoesThroughTheSplashToTabOneAndIsRemembered() {
        LauncherActivity launcher = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionsDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_dialog_agree).performClick();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        assertTrue(PermissionUtils.hasAgreed(RuntimeEnvironment.getApplication()));

        // Builds the main screen from the exact intent the launcher started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(0, ((ViewPager2) main.findViewById(R.id.main_page)).getCurrentItem());

        // second start: no dialog, straight on to the main screen
        ShadowDialog.reset();
        LauncherActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refuseEndsTheApp() {
        LauncherActivity launcher = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_refuse).performClick();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
        // Refusing must leave no consent stored, or the next start would skip the dialog.
        assertFalse(PermissionUtils.hasAgreed(launcher));
    }
}
