/*
 * Drives SSaveActivity the way a user reaches it (MainActivity's third tab, the trademark editor,
 * then save) or builds it directly with two picture paths, then checks the files kept or deleted,
 * the MediaStore inserts, the share and finish intents, and the PDF itself. The PDF checks shell
 * out to qpdf, pdftoppm, pdftotext and pdfimages, so those tools must be on the host's path. setUp
 * makes RxJava's io work run synchronously, and idle() drains the main looper, so each click's
 * results are in place before the next assertion.
 */
package com.solrodex.sticker.mime.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alroren.transmissiontwo.ui.mime.main.MainActivity;
import com.alroren.transmissiontwo.ui.mime.main.fra.ThreeMainFragment;
import com.brarefen.common.util.StorageUtils;
import com.solrodex.sticker.R;
import com.solrodex.sticker.mime.automatic.STrademarkEditActivity;

import app.errors.RestrictionException;
import app.forms.ContentStream;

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
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/** The export that the trademark editor opens, and the PDF writer's rules under it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SSaveActivityTest {

    /**
     * Opaque ARGB whose red, green and blue bytes (E5, 39, 35) are the ones redShare matches
     * against.
     */
    private static final int OWN_PICTURE = 0xFFE53935;

    @Before
    public void setUp() {
        // The trampoline runs io-scheduled work on the calling thread, so a save started by a
        // click has finished by the time the click returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Both storage permissions are granted up front, so the save flows run with storage access
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void reset() {
        // Restores RxJava's default schedulers so the override does not carry into other test
        // classes.
        RxJavaPlugins.reset();
    }

    private static void idle() {
        // Moves the main looper's clock forward half a second and runs everything due by then,
        // including delayed posts such as dialog dismissals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** MainActivity, tab three, the trademark editor on its template with a picture of one's own, save. */
    private static SSaveActivity exportFromTheApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // A 2x2 picture in the app's files dir stands in for the user's own image.
        File own = picture(main.getFilesDir(), "own.png", 2, 2);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ThreeMainFragment) {
                // Tapping this view starts the image picker for a result, which the next lines
                // answer.
                fragment.requireView().findViewById(com.anzhuohuanji.gyzysfc.R.id.tv_08).performClick();
            }
        }
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // The picker's answer: RESULT_OK with the "image" extra listing the one picture path.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("image", new ArrayList<>(Collections.singletonList(own.getPath()))));
        // Handling that result makes MainActivity start the editor, whose intent is replayed into
        // a real editor activity.
        Intent toEditor = shadowOf(main).getNextStartedActivityForResult().intent;
        STrademarkEditActivity editor = Robolectric.buildActivity(STrademarkEditActivity.class, toEditor).setup().get();
        editor.findViewById(R.id.tv_save).performClick();
        Intent toSave = shadowOf(editor).getNextStartedActivityForResult().intent;
        // Guards that the editor's save really targets SSaveActivity before building it from the
        // same intent.
        assertEquals(SSaveActivity.class.getName(), toSave.getComponent().getClassName());
        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, toSave).setup().get();
        idle();
        return save;
    }

    /** A solid picture in the editor's own red, width x height. */
    private static File picture(File dir, String name, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(OWN_PICTURE);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect and the pixels stay exactly
            // OWN_PICTURE.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void confirm(SSaveActivity save, int button) {
        save.findViewById(button).performClick();
        // Precondition: the button click must show a dialog; otherwise this taps the confirm
        // button of whatever dialog was shown last.
        ShadowDialog.getLatestDialog().findViewById(com.brarefen.common.R.id.tv_dialog_confirm).performClick();
        idle();
    }

    /** Taps the row of the export's share / done pop-up. */
    private static void popUp(int row) {
        ListPopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow();
        // Row 0 shares the result and row 1 ends the export, as the tests below use them.
        pop.performItemClick(row);
        idle();
    }

    private static File onlyPdf(Application app) {
        File dir = new File(StorageUtils.getStorageDir(app, app.getString(R.string.s_file_name)));
        File[] pdfs = dir.listFiles((d, name) -> name.endsWith(".pdf"));
        // A missing folder makes listFiles return null; counting that as zero makes the assertion
        // fail with a message instead of a NullPointerException.
        assertEquals(1, pdfs == null ? 0 : pdfs.length);
        return pdfs[0];
    }

    /** Runs a poppler or qpdf tool; returns what it printed, failing on a non-zero exit. */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Stderr is merged into stdout, and all output is read before waitFor, so a chatty tool
        // cannot block on a full pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The failure message carries the command and its output, and a non-zero exit fails the
        // test.
        assertEquals(String.join(" ", command) + ": " + out, 0, process.waitFor());
        return out;
    }

    /** The share of a page's pixels, rendered by pdftoppm, that are the picture's red. */
    private static double redShare(File png) throws Exception {
        java.awt.image.BufferedImage page = ImageIO.read(png);
        int red = 0;
        for (int y = 0; y < page.getHeight(); y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int rgb = page.getRGB(x, y);
                // Each channel may be off by up to 23, so shading from scaling to 20 dpi still
                // counts; for example 0xE0, 0x40, 0x30 differs by 5, 7 and 5 and is counted.
                if (Math.abs(((rgb >> 16) & 0xFF) - 0xE5) < 24 && Math.abs(((rgb >> 8) & 0xFF) - 0x39) < 24
                        && Math.abs((rgb & 0xFF) - 0x35) < 24) {
                    red++;
                }
            }
        }
        // A fraction of all pixels: 10 red pixels on a 40x50 page give 0.005, which the test's
        // strict > 0.005 does not pass.
        return red / (double) (page.getWidth() * page.getHeight());
    }

    @Test
    public void savingBothKeepsThePicturesAndMergesThemIntoOnePdfThatIsShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SSaveActivity save = exportFromTheApp();
        String path1 = save.getIntent().getStringExtra("path1");
        String path2 = save.getIntent().getStringExtra("path2");

        confirm(save, R.id.tv_save_02);

        // Saving both keeps both images the editor wrote, path1 and path2.
        assertTrue(new File(path1).exists() && new File(path2).exists());
        // One MediaStore insert per kept picture.
        assertEquals(2, shadowOf(app.getContentResolver()).getInsertStatements().size());
        File pdf = onlyPdf(app);
        // --check validates the file's structure and exits non-zero on errors, which run turns
        // into a failure.
        run("qpdf", "--check", pdf.getPath());
        assertEquals("2", run("qpdf", "--show-npages", pdf.getPath()).trim());
        File pages = new File(app.getCacheDir(), "page");
        // pdftoppm writes one PNG per page named prefix-N.png, which the loop below opens.
        run("pdftoppm", "-png", "-r", "20", pdf.getPath(), pages.getPath());
        for (int page = 1; page <= 2; page++) {
            assertTrue("page " + page, redShare(new File(pages.getPath() + "-" + page + ".png")) > 0.005);
            // The unlicensed writer stamps this text on every page, so its presence also shows
            // each page was written through it.
            assertTrue("page " + page, run("pdftotext", "-f", "" + page, "-l", "" + page, pdf.getPath(), "-")
                    .contains("Evaluation Only."));
        }

        // the host's type map is empty: give it the one entry a phone has for the PDF
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        popUp(0);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI must come from the file provider and name the same PDF file found on
        // disk.
        assertTrue(shared.toString(), shared.toString().startsWith("content://com.anzhuohuanji.gyzysfc.fileProvider/")
                && shared.getLastPathSegment().equals(pdf.getName()));
    }

    @Test
    public void aPdfThatCannotBeWrittenEndsTheWaitWithTheRetryToast() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(StorageUtils.getStorageDir(app, app.getString(R.string.s_file_name)));
        // Swapping the folder for a plain file of the same name makes writing the PDF into it
        // fail; delete only succeeds here if the folder is empty or absent.
        assertTrue(dir.delete() && dir.createNewFile());
        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, new Intent(app, SSaveActivity.class)
                .putExtra("path1", picture(app.getFilesDir(), "one.png", 2, 2).getPath())
                .putExtra("path2", picture(app.getFilesDir(), "two.png", 2, 2).getPath())).setup().get();

        confirm(save, R.id.tv_save_02);

        // The wait dialog must be closed even though the save failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("保存失败,请重试", toast.getText().toString());
    }

    @Test
    public void keepingInTheGalleryAddsThePictureDropsTheClearCopyAndFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SSaveActivity save = exportFromTheApp();
        File path1 = new File(save.getIntent().getStringExtra("path1"));

        confirm(save, R.id.tv_save_01);

        assertTrue(path1.exists());
        // Keeping in the gallery deletes the second copy and keeps only path1.
        assertFalse(new File(save.getIntent().getStringExtra("path2")).exists());
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        // The single insert is for path1, identified by its display name.
        assertEquals(path1.getName(), shadowOf(app.getContentResolver()).getInsertStatements().get(0)
                .getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
        popUp(1);
        assertTrue(save.isFinishing());
        // Row 1 finishes with a result whose "key" extra is "finish", which the caller can read.
        assertEquals("finish", shadowOf(save).getResultIntent().getStringExtra("key"));
    }

    @Test
    public void aMissingPictureLeavesItsPageBlankAndAFifthPageIsRefused() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty intent is enough here: only addBMPtoPDF is called, with no save flow started.
        SSaveActivity save = Robolectric.buildActivity(SSaveActivity.class, new Intent(app, SSaveActivity.class)).setup().get();
        File picture = picture(app.getFilesDir(), "one.png", 60, 40);

        ContentStream pdf = new ContentStream();
        save.addBMPtoPDF(pdf, picture.getPath());
        // A path with no file still adds a page, just without an image.
        save.addBMPtoPDF(pdf, new File(app.getFilesDir(), "gone.png").getPath());
        File file = new File(app.getFilesDir(), "two.pdf");
        pdf.saveToFile(file.getPath());
        run("qpdf", "--check", file.getPath());
        assertEquals("2", run("qpdf", "--show-npages", file.getPath()).trim());
        // one picture, on page 1
        String images = run("pdfimages", "-list", file.getPath());
        // pdfimages -list rows start with the page number, then the image number, then its type;
        // exactly one row for page 1 means one image there.
        assertEquals(images, 1, images.lines().filter(line -> line.trim().matches("1 +\\d+ +image .*")).count());
        // No row starts with page 2, so the second page carries no image.
        assertFalse(images, images.lines().anyMatch(line -> line.trim().startsWith("2 ")));

        // unlicensed, the writer takes four pages and refuses the fifth
        ContentStream five = new ContentStream();
        // Four pages are accepted without a licence.
        for (int i = 0; i < 4; i++) {
            save.addBMPtoPDF(five, picture.getPath());
        }
        try {
            save.addBMPtoPDF(five, picture.getPath());
            fail("a fifth page was taken");
        } catch (RestrictionException expected) {
            // the evaluation limit
        }
    }

    @Test
    public void theA4PageThatTheExportFillsIsNarrowerThanItIsTall() {
        // the picture layout takes the page height as the room below it
        assertEquals(595f, app.forms.PageSize.defaultSize().getWidth(), 0f);
        assertEquals(842f, app.forms.PageSize.defaultSize().getHeight(), 0f);
    }
}
