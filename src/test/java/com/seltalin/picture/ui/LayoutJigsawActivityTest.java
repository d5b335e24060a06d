/*
 * Drives the collage editor the way a user reaches it, under Robolectric with native graphics so
 * that views render real pixels. open starts MainActivity once and taps tab three's collage
 * button. It answers the picker with small coloured PNGs, launches LayoutJigsawActivity with the
 * intent the tab started, then polls until every piece has its bitmap. The tests then act on views
 * from the binding, which is read by reflection, and check the outcome by sampling view snapshots
 * from BitmapRecycler.getViewBitmap. The saved result is finally handed back to the main screen so
 * that tab three's reaction is checked too.
 */
package com.seltalin.picture.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alroren.transmissiontwo.ui.mime.bitmap.BitmapShowActivity;
import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.main.fra.ThreeMainFragment;
import com.anzhuohuanji.gyzysfc.R;
import com.seltalin.picture.databinding.ActivityJigsawLayoutBinding;
import com.seltalin.picture.util.BitmapRecycler;
import com.seltalin.picture.view.sticker.view.TextSticker;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.SquarePuzzleView;
import com.xiaopo.flying.puzzle.e;
import com.xiaopo.flying.puzzle.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** The collage editor, opened from tab three as the app opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutJigsawActivityTest {
    /**
     * One colour per picture, indexed by picture number, so open can make at most five pictures.
     */
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};

    /**
     * Built on the first call to open and kept, so a second open within the same test launches
     * another editor from the same main screen.
     */
    private MainActivity main;
    /** The intent that tab three started the editor with. */
    private Intent started;

    /**
     * Opens the editor from the app's main screen: tab three's collage button, the image list
     * giving count small PNGs of one colour each; then waits for the pictures to load.
     */
    private ActivityController<LayoutJigsawActivity> open(int count) throws Exception {
        if (main == null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Lets the work that the main screen posts during startup run before its tabs are
            // used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            // a white top left quarter, so that a flip or a turn shows
            bitmap.setPixels(new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, 0, 4, 0, 0, 4, 4);
            File file = new File(main.getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThreeMainFragment) {
                // Only tab three's fragment holds the collage button; other fragments in the
                // manager are skipped.
                fragment.requireView().findViewById(R.id.tv_05).performClick();
            }
        }
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The collage button asks the picker for at most nine pictures.
        assertEquals(9, pick.intent.getIntExtra("max", 0));
        // The picker's answer carries file paths under "image". Tab three reacts by starting the
        // editor for a result, which the next line picks up.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image", paths));
        started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LayoutJigsawActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<LayoutJigsawActivity> controller = Robolectric.buildActivity(LayoutJigsawActivity.class, started).setup();
        PuzzleView puzzle = binding(controller.get()).puzzleView;
        long end = System.currentTimeMillis() + 20000;
        // Pictures decode asynchronously, so the last piece getting a bitmap is taken as all of
        // them being loaded. The loop polls every 20 ms and idles the looper so posted results are
        // delivered, failing after 20 seconds. It assumes the view already holds count pieces.
        while (puzzle.getPieces().get(count - 1).getBitmap() == null) {
            assertTrue("pictures not loaded", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static ActivityJigsawLayoutBinding binding(Activity activity) throws Exception {
        // binding is a private field of BaseActivity, so reflection is the only way to reach the
        // generated binding from a test.
        Field field = com.brarefen.common.base.BaseActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ActivityJigsawLayoutBinding) field.get(activity);
    }

    private static int[] pixels(View view) {
        // Flattens the view's snapshot row by row, so two snapshots compare equal only if every
        // pixel matches.
        Bitmap bitmap = BitmapRecycler.getViewBitmap(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void assertChanged(int[] before, View view) {
        assertFalse(Arrays.equals(before, pixels(view)));
    }

    private static void click(RecyclerView recycler, int position) {
        // The list is not laid out on its own here. Measuring it exactly at 1000 by 200 and laying
        // it out creates view holders, so that findViewHolderForAdapterPosition finds the first
        // positions instead of returning null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 200);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void twoThenFivePicturesAreLaidOutEditedAndSaved() throws Exception {
        LayoutJigsawActivity activity = open(2).get();
        ActivityJigsawLayoutBinding b = binding(activity);
        SquarePuzzleView puzzle = b.puzzleView;
        // two pictures side by side: red on the left, blue on the right
        Bitmap shown = BitmapRecycler.getViewBitmap(puzzle);
        int side = shown.getWidth();
        assertTrue(side > 0);
        // The samples sit in the lower half, clear of each picture's white top left quarter. For a
        // side of 400, they read red at (100,300) and blue at (300,300).
        assertEquals(Color.RED, shown.getPixel(side / 4, side * 3 / 4));
        assertEquals(Color.BLUE, shown.getPixel(side * 3 / 4, side * 3 / 4));

        // another layout: one above the other
        click(b.recyclerLayout, 1);
        shown = BitmapRecycler.getViewBitmap(puzzle);
        // With one picture above the other, x at three quarters avoids the white quarters. For a
        // side of 400, red is at (300,100) and blue at (300,300).
        assertEquals(Color.RED, shown.getPixel(side * 3 / 4, side / 4));
        assertEquals(Color.BLUE, shown.getPixel(side * 3 / 4, side * 3 / 4));

        // a border: the pieces move in from the edge
        int[] before = pixels(puzzle);
        b.seekBar02.setProgress(20);
        assertChanged(before, puzzle);
        // With a border of 20 the corner pixel at 2,2 is no longer covered by a piece, and with no
        // background set it is fully transparent.
        assertEquals(0, Color.alpha(BitmapRecycler.getViewBitmap(puzzle).getPixel(2, 2)));

        // a background colour shows in the border
        b.ivMenu03.performClick();
        before = pixels(b.conRoot);
        // The background list is clicked only after ivMenu03, as the app's menu is used.
        click(b.recyclerBg02, 2);
        assertChanged(before, b.conRoot);

        // a text sticker, then its colour
        b.ivMenu04.performClick();
        before = pixels(b.conRoot);
        b.ivText02.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sticker just added is the last child of conRoot.
        TextSticker sticker = (TextSticker) b.conRoot.getChildAt(b.conRoot.getChildCount() - 1);
        assertChanged(before, b.conRoot);
        sticker.performClick();
        // Tapping the sticker loads its text into etText. A newly added sticker carries this
        // default text.
        assertEquals("双击编辑", b.etText.getText().toString());
        before = pixels(b.conRoot);
        b.ivText04.performClick();
        click(b.recyclerText, 0);
        // Position 0 of the colour list gives color_sticker_01.
        assertEquals(activity.getColor(R.color.color_sticker_01), sticker.getTextColor());
        assertChanged(before, b.conRoot);

        // save: a JPEG of the collage comes back under "image"
        activity.findViewById(R.id.iv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The save goes through a confirmation dialog. Nothing is written until confirm presses
        // its button.
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("image");
        assertNotNull(saved);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        // Every JPEG file starts with the bytes FF D8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        // The saved size equals conRoot's, so the image covers the whole root, with border,
        // background and sticker, not only the puzzle view.
        assertEquals(b.conRoot.getWidth(), size.outWidth);
        assertEquals(b.conRoot.getHeight(), size.outHeight);
        assertTrue(activity.isFinishing());
        // tab three shows the saved picture
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(saved, show.getStringExtra("path"));
        BitmapShowActivity picture = Robolectric.buildActivity(BitmapShowActivity.class, show).setup().get();
        ImageView image = picture.findViewById(R.id.iv_image);
        assertEquals(b.conRoot.getWidth(), ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // five pictures: every layout offered has five cells, and each picture is in one
        ActivityJigsawLayoutBinding five = binding(open(5).get());
        RecyclerView.Adapter<?> layouts = five.recyclerLayout.getAdapter();
        assertTrue(layouts.getItemCount() > 1);
        assertEquals(5, five.puzzleView.getPieces().size());
        for (e piece : five.puzzleView.getPieces()) {
            assertNotNull(piece.getBitmap());
        }
        for (PuzzleLayout layout : f.b(5)) {
            assertEquals(5, layout.getAreas().size());
        }
    }

    @Test
    public void aTappedPieceIsFlippedTurnedAndReplaced() throws Exception {
        LayoutJigsawActivity activity = open(2).get();
        ActivityJigsawLayoutBinding b = binding(activity);
        SquarePuzzleView puzzle = b.puzzleView;
        float x = puzzle.getWidth() / 4f, y = puzzle.getHeight() / 2f;
        // A down and an up at the same point, a quarter across and halfway down, make a tap on the
        // left, red piece. The tap selects that piece and shows the conBitmap tool bar.
        puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(View.VISIBLE, b.conBitmap.getVisibility());

        int[] before = pixels(puzzle);
        // The white quarter makes each picture asymmetric, so a flip always changes some pixels.
        b.ivBitmap03.performClick();
        assertChanged(before, puzzle);

        // the first press opens the degree bar, the next turns the piece a quarter
        b.ivBitmap05.performClick();
        assertEquals(View.VISIBLE, b.degreeSeekBar.getVisibility());
        before = pixels(puzzle);
        b.ivBitmap05.performClick();
        // A single press after the bar is open turns the piece by exactly 90 degrees.
        assertEquals(90, b.degreeSeekBar.getCurrentDegrees());
        assertChanged(before, puzzle);

        // replace: the picker's picture takes the piece's place
        Bitmap green = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        File file = new File(activity.getFilesDir(), "green.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        e piece = puzzle.getSelectedPiece();
        Bitmap old = piece.getBitmap();
        // Replacing a piece starts the picker for a result from the editor itself.
        b.ivBitmap02.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // This picker answers with a file Uri in the intent data, not with a path list under
        // "image".
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        long end = System.currentTimeMillis() + 20000;
        // The replacement decodes asynchronously, so the loop waits until the piece holds a
        // different Bitmap object, for at most 20 seconds.
        while (piece.getBitmap() == old) {
            assertTrue("picture not replaced", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The tapped point lies inside the replaced piece, which is now solid green.
        assertEquals(Color.GREEN, BitmapRecycler.getViewBitmap(puzzle).getPixel((int) x, (int) y));

        // another layout while the degree bar is open: a drag on the bar turns nothing, and it closes
        b.ivBitmap05.performClick();
        assertEquals(View.VISIBLE, b.degreeSeekBar.getVisibility());
        click(b.recyclerLayout, 1);
        // A drag from 200 back to 0 would turn the piece if the bar were still active. It turns
        // nothing, because the layout change has closed the bar.
        b.degreeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 10, 0));
        b.degreeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 10, 0));
        assertEquals(View.GONE, b.degreeSeekBar.getVisibility());
    }

    /** Presses the confirm button of the dialog shown last. */
    private static void confirm() {
        // Reads the latest dialog from Robolectric, so it must be called right after the action
        // that opened the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
