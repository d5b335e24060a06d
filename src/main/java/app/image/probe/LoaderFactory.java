/*
 * Decodes with an EmfMetafile over the raw input stream when the state is a Flag, and otherwise,
 * including a null state, through SynchronizedLoaderFactory; the state's data, when present,
 * becomes the image tag.
 */
package app.image.probe;

import app.canvas.EmfMetafile;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import a.a.a.x5.options.Flag;

public class LoaderFactory implements ImageFactory {
    @Override
    public RasterImage createImage(SeekableStream stream, ContentState state) {
        boolean useRecordReader;
        if (state != null && state instanceof Flag) {
            Flag flag = (Flag) state;
            useRecordReader = false;
        } else {
            useRecordReader = true;
        }

        RasterImage image;
        if (useRecordReader) {
            image = (new SynchronizedLoaderFactory()).createImage(stream, state);
        } else {
            image = new EmfMetafile(stream.openInputStream());
        }

        // On the record-reader path the tag was already set to this same value.
        if (state != null && state.getData() != null) {
            image.setTag(state.getData());
        }

        return image;
    }
}
