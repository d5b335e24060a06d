/*
 * Exercises the trademark editor under Robolectric, starting from an empty intent. The first test
 * follows the "newest" button to SLookOverActivity, waits for its template list and opens the
 * first template back in the editor. It then checks that template's logo text and picture. The
 * second test presses save, checks that two files were written for SSaveActivity, and feeds back
 * that activity's "finish" result. The editor should then end and return the first file.
 */
package com.solrodex.sticker.mime.automatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrodex.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class STrademarkEditActivityTest {

    @Test
    public void aNewestTemplateOpensInTheEditorWithItsPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        STrademarkEditActivity editor = Robolectric.buildActivity(STrademarkEditActivity.class,
                new Intent(app, STrademarkEditActivity.class)).setup().get();
        editor.findViewById(R.id.tv_look_01).performClick();

        Intent templates = shadowOf(editor).getNextStartedActivity();
        assertEquals("最新", templates.getStringExtra("title"));
        SLookOverActivity lookOver = Robolectric.buildActivity(SLookOverActivity.class, templates).setup().get();
        RecyclerView recycler = lookOver.findViewById(R.id.recycler);
        // The template list fills asynchronously. The loop polls for at most 200 rounds of 25 ms,
        // idling the looper each time. If it runs out, the assertions below fail instead.
        for (int i = 0; i < 200 && (recycler.getAdapter() == null || recycler.findViewHolderForAdapterPosition(0) == null); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two templates are offered under this title.
        assertEquals(2, recycler.getAdapter().getItemCount());
        recycler.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent opened = shadowOf(lookOver).getNextStartedActivity();
        assertEquals(STrademarkEditActivity.class.getName(), opened.getComponent().getClassName());
        STrademarkEditActivity edit = Robolectric.buildActivity(STrademarkEditActivity.class, opened).setup().get();
        // The opened template fills et_logo with its own text.
        assertEquals("LOGO", ((EditText) edit.findViewById(R.id.et_logo)).getText().toString());
        Bitmap logo = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_logo)).getDrawable()).getBitmap();
        // the picture layer (150,83 to 350,283) shows one of the two pictures under assets/home
        int pixel = logo.getPixel(250, 110);
        assertTrue(Integer.toHexString(pixel), pixel == 0xFFF4511E || pixel == 0xFF3949AB);
    }

    @Test
    public void whenTheExportFinishesTheEditorReturnsTheLogo() {
        Application app = RuntimeEnvironment.getApplication();
        STrademarkEditActivity editor = Robolectric.buildActivity(STrademarkEditActivity.class,
                new Intent(app, STrademarkEditActivity.class)).setup().get();
        editor.findViewById(R.id.tv_save).performClick();

        Intent export = shadowOf(editor).getNextStartedActivity();
        assertEquals("com.solrodex.sticker.mime.save.SSaveActivity", export.getComponent().getClassName());
        // Both exported files must already exist on disk when SSaveActivity is started.
        assertTrue(new File(export.getStringExtra("path1")).exists() && new File(export.getStringExtra("path2")).exists());
        // SSaveActivity signals completion with key "finish". Only that result ends the editor.
        shadowOf(editor).receiveResult(export, Activity.RESULT_OK, new Intent().putExtra("key", "finish"));
        assertTrue(editor.isFinishing());
        // The first exported file, under path1, is what the editor hands back as "image".
        assertEquals(export.getStringExtra("path1"), shadowOf(editor).getResultIntent().getStringExtra("image"));
    }
}
