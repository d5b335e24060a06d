/*
 * Decodes pixels into an ARGB array only when the image directory carries an ICC profile. The
 * decoder is chosen from the photometric interpretation value.
 */
package a.a.a.x5.b.a.render3;

import app.imaging.ContentState;
import app.imaging.IntRect;
import app.util.tables.Renderer;
import app.jpeg2000.pixel.ArgbDecoder;
import app.jpeg2000.pixel.RgbDecoder;
import app.geometry.util.ItemProcessor;
import app.io.files.ByteArraySource;
import app.chart.settings.ImageFileDirectory;

public abstract class RecordPainter implements ItemProcessor {

    public void dispatch(ImageFileDirectory dir, int[] argb, IntRect r, ContentState content) {
        // A null directory leaves the array untouched.
        if (dir == null) {
            return;
        }

        ByteArraySource tag = dir.getIccProfile();
        int space = dir.getPhotometricInterpretation();
        if (tag != null) {
            Renderer decoder = null;
            // Value 5 picks the CMYK decoder only when there are no ink names, and value 2 picks
            // RGB; any other value paints nothing.
            if (space == 5 && dir.getInkNames() == null) {
                decoder = new ArgbDecoder();//CMYK
            } else if (space == 2) {
                decoder = new RgbDecoder();//RGB
            }
            if (decoder != null) {
                decoder.paint(argb, r, tag, content);
            }
        }
    }
}
