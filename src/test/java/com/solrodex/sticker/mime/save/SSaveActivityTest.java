package com.solrodex.sticker.mime.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;


import com.brarefen.common.util.StorageUtils;
import com.solrodex.sticker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SSaveActivityTest {

    @Test
    public void savingBothKeepsTheTwoPicturesAndWritesAPdf() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File one = picture(app, "one.png", Color.RED);
        File two = picture(app, "two.png", Color.BLUE);
        Intent intent = new Intent(app, SSaveActivity.class);
        intent.putExtra("path1", one.getPath());
        intent.putExtra("path2", two.getPath());
        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, intent).setup().get();

        save.findViewById(R.id.tv_save_02).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.brarefen.common.R.id.tv_dialog_confirm).performClick();
        File dir = new File(StorageUtils.getStorageDir(app, app.getString(R.string.s_file_name)));
        for (int i = 0; i < 200 && pdfs(dir) == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(one.exists() && two.exists());
        assertEquals(1, pdfs(dir));
    }

    private static int pdfs(File dir) {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        return files == null ? 0 : files.length;
    }

    private static File picture(Application app, String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
