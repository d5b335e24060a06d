package com.seltalin.picture.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.seltalin.picture.databinding.ActivityJigsawLayoutBinding;
import com.seltalin.picture.util.BitmapRecycler;
import com.seltalin.picture.view.sticker.view.TextSticker;
import com.xiaopo.flying.puzzle.PuzzleLayout;
import com.xiaopo.flying.puzzle.PuzzleView;
import com.xiaopo.flying.puzzle.SquarePuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LayoutJigsawActivityTest {
    private static final int[] COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};

    /** Opens the editor as tab three does, with count small one-colour PNGs, and waits for them. */
    private ActivityController<LayoutJigsawActivity> open(int count) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLORS[i]);
            File file = new File(context.getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        Intent intent = new Intent(context, LayoutJigsawActivity.class);
        intent.putStringArrayListExtra("pathList", paths);
        ActivityController<LayoutJigsawActivity> controller = Robolectric.buildActivity(LayoutJigsawActivity.class, intent).setup();
        PuzzleView puzzle = binding(controller.get()).puzzleView;
        long end = SystemClock.uptimeMillis() + 20000;
        while (puzzle.getPieces().get(count - 1).getBitmap() == null) {
            assertTrue("pictures not loaded", SystemClock.uptimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    private static ActivityJigsawLayoutBinding binding(Activity activity) throws Exception {
        Field field = com.brarefen.common.base.BaseActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return (ActivityJigsawLayoutBinding) field.get(activity);
    }

    private static int[] pixels(View view) {
        Bitmap bitmap = BitmapRecycler.getViewBitmap(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static void assertChanged(int[] before, View view) {
        assertFalse(java.util.Arrays.equals(before, pixels(view)));
    }

    private static void click(RecyclerView recycler, int position) {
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
        assertEquals(Color.RED, shown.getPixel(side / 4, side / 2));
        assertEquals(Color.BLUE, shown.getPixel(side * 3 / 4, side / 2));

        // another layout: one above the other
        int[] before = pixels(puzzle);
        click(b.recyclerLayout, 1);
        shown = BitmapRecycler.getViewBitmap(puzzle);
        assertEquals(Color.RED, shown.getPixel(side * 3 / 4, side / 4));
        assertEquals(Color.BLUE, shown.getPixel(side * 3 / 4, side * 3 / 4));

        // a border: the pieces move in from the edge
        before = pixels(puzzle);
        b.seekBar02.setProgress(20);
        assertChanged(before, puzzle);
        assertEquals(0, Color.alpha(BitmapRecycler.getViewBitmap(puzzle).getPixel(2, 2)));

        // a background colour shows in the border
        b.ivMenu03.performClick();
        before = pixels(b.conRoot);
        click(b.recyclerBg02, 2);
        assertChanged(before, b.conRoot);

        // a text sticker, then its colour
        b.ivMenu04.performClick();
        before = pixels(b.conRoot);
        b.ivText02.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextSticker sticker = (TextSticker) b.conRoot.getChildAt(b.conRoot.getChildCount() - 1);
        assertChanged(before, b.conRoot);
        sticker.performClick();
        assertEquals("双击编辑", b.etText.getText().toString());
        before = pixels(b.conRoot);
        b.ivText04.performClick();
        click(b.recyclerText, 0);
        assertEquals(activity.getColor(com.seltalin.picture.R.color.color_sticker_01), sticker.getTextColor());
        assertChanged(before, b.conRoot);

        // save: a JPEG of the collage comes back under "image"
        activity.findViewById(com.seltalin.picture.R.id.iv_title_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int[] collage = pixels(b.conRoot);
        confirm();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String saved = shadowOf(activity).getResultIntent().getStringExtra("image");
        assertNotNull(saved);
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(saved)) {
            assertEquals(2, in.read(head));
        }
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved, size);
        assertEquals(b.conRoot.getWidth(), size.outWidth);
        assertEquals(b.conRoot.getHeight(), size.outHeight);
        assertTrue(activity.isFinishing());

        // five pictures: every layout offered has five cells, and each picture is in one
        ActivityJigsawLayoutBinding five = binding(open(5).get());
        RecyclerView.Adapter<?> layouts = five.recyclerLayout.getAdapter();
        assertTrue(layouts.getItemCount() > 1);
        assertEquals(5, five.puzzleView.getPieces().size());
        for (PuzzleLayout layout : com.xiaopo.flying.puzzle.f.b(5)) {
            assertEquals(5, layout.getAreas().size());
        }
    }

    /** Presses the confirm button of the dialog shown last. */
    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(com.seltalin.picture.R.id.tv_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
