/*
 * Draws on SDrawingBoardActivity with synthetic touch events and checks the PNG it saves. Two
 * horizontal strokes go across the middle half, at a quarter and at three quarters of the view's
 * height. The undo button iv_left removes the later stroke, then iv_save writes the picture and
 * finishes the activity asynchronously. The saved bitmap is read at the same coordinates as the
 * view, so the test relies on the picture being saved at view size.
 */
package com.solrodex.sticker.mime.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;


import com.solrodex.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SDrawingBoardActivityTest {

    @Test
    public void twoStrokesOneUndoneSaveAsPngWithTheKeptStroke() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // blank board: tab three passes a picked picture under "path", which BitmapFactory.decodeFile
        // reads; on Java 17 Robolectric needs --add-opens java.base/java.io for that
        SDrawingBoardActivity board = Robolectric.buildActivity(SDrawingBoardActivity.class,
                new Intent(app, SDrawingBoardActivity.class)).setup().get();

        View view = board.findViewById(R.id.drawBoardView);
        int w = view.getWidth(), h = view.getHeight();
        // The strokes are placed by fractions of the view, so it must already be laid out with
        // some room to draw.
        assertTrue(w > 20 && h > 20);
        stroke(view, w / 4, 3 * w / 4, h / 4);
        stroke(view, w / 4, 3 * w / 4, 3 * h / 4);
        board.findViewById(R.id.iv_left).performClick();
        board.findViewById(R.id.iv_save).performClick();
        // Saving completes off the click, so the test waits for the activity to finish before
        // reading its result.
        waitFor(board::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(board).getResultCode());
        String path = shadowOf(board).getResultIntent().getStringExtra("image");
        assertTrue(path.endsWith(".png"));
        Bitmap saved;
        try (FileInputStream in = new FileInputStream(path)) {
            saved = BitmapFactory.decodeStream(in);
        }
        // The kept first stroke shows in the expected stroke colour at its midpoint, while the
        // undone second one leaves the white board.
        assertEquals(0xFF333333, saved.getPixel(w / 2, h / 4));
        assertEquals(Color.WHITE, saved.getPixel(w / 2, 3 * h / 4));
    }

    /**
     * A press, a move to the midpoint and a release, 10 ms apart, with a time base from the uptime
     * clock, as a real gesture would have.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /**
     * Polls at most 200 times, 25 ms apart, idling the main looper each time so posted work runs.
     * The final assertion fails if the condition never held within about five seconds. Package
     * private so other tests here can use it.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
