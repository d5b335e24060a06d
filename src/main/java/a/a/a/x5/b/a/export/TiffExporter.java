/*
 * Writes TIFF files. Each export starts with the TIFF header: the byte order, the value 42 and the
 * offset 8 of the first directory. It then hands every page to TiffImageReader.readImage, passing
 * true only for the last page. exportImage writes all frames of a TiffImage, or a single raster
 * image. exportPages pulls pages one at a time from a TiffPageSource and closes each after use.
 * Both wrap the caller's stream in a SeekableStream.
 */
package a.a.a.x5.b.a.export;

import app.convert.ArgumentException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.chart.settings.ImageFileDirectory;
import app.fax.tasks.Node2;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.pdf.graph.SignatureUtil;
import app.tiff.field.TiffImage;
import app.tiff.field.TiffImageReader;
import codec.primitives.PrimitiveWriter;

public class TiffExporter extends AbstractExporter {
    @Override
    public void exportImage(RasterImage image, Stream stream, ImageOptions optionsBase, IntRect boundsRectangle) {
        if (image == null)
            throw new NullArgumentException("image");
        if (stream == null)
            throw new NullArgumentException("stream");
        if (optionsBase == null)
            throw new NullArgumentException("optionsBase");

        RasterImageBase rasterImage = ValueConverter.coerce(image, RasterImageBase.class);
        if (rasterImage == null)
            throw new ArgumentException("Cannot export non raster images.", "image");

        ImageFileDirectory options = ValueConverter.coerce(optionsBase, ImageFileDirectory.class);
        if (options == null)
            throw new ArgumentException("Expected TiffOptions.",  "optionsBase");

        // The caller's stream is wrapped in a SeekableStream for the writer, and the wrapper is
        // closed in finally even when writing fails.
        SeekableStream output = new SeekableStream(stream);
        try {
            // The writer's byte order comes from the options, the same value written as the first
            // header field, so the header and the data agree.
            PrimitiveWriter writer = SignatureUtil.createReaderAt(output, options.getByteOrder());

            writer.writeShortArray(new short[]
                    { (short)options.getByteOrder(), (short) 0x002a });

            if (ValueConverter.isInstanceOfType(image, TiffImage.class)) {
                // Offset 8 points just past the 8-byte header, where the first frame's directory
                // is written.
                writer.writeLong(8);

                TiffImageReader[] frames = ((TiffImage) image).getFrames();
                for (int index = 0; index < frames.length; ++index) {
                    TiffImageReader frame = frames[index];

                    // Each frame keeps its own mask and metadata, and only the last frame gets
                    // true; a three-frame image passes false for indices 0 and 1 and true for 2.
                    // An empty frames array writes only the header.
                    TiffImageReader.readImage(frame, writer, (index == frames.length - 1), options, frame.getMask(), frame.getMetadata(), boundsRectangle);
                }
            } else {
                writer.writeLong(8);

                // A plain raster image is written as one last page with no mask or metadata.
                TiffImageReader.readImage(rasterImage, writer, true, options, null, null, boundsRectangle);
            }
        } finally {
            output.close();
        }
    }

    /**
     * Pages are requested by index from 0 to pageCount − 1, and each is closed right after it is
     * written; a pageCount of 0 writes only the header.
     */
    public final void exportPages(Stream stream, ImageFileDirectory options, int pageCount, TiffPageSource pages) {
        SeekableStream output = new SeekableStream(stream);
        try {
            PrimitiveWriter writer = SignatureUtil.createReaderAt(output, options.getByteOrder());

            writer.writeShortArray(new short[]
                    { (short)options.getByteOrder(), (short)0x002a });

            writer.writeLong(8L);
            for (int index = 0; index < pageCount; ++index) {
                TiffImageReader page = pages.getPage(index);
                boolean isLast = (index == pageCount - 1);
                try {
                    // Each page supplies its own bounds rather than a caller rectangle; isLast is
                    // true only for index pageCount − 1.
                    TiffImageReader.readImage(page, writer, isLast, options, page.getMask(), page.getMetadata(), page.getBounds());
                } finally {
                    if (page != null)
                        page.close();
                }
            }
        } finally {
            // This path disposes the wrapper, whereas exportImage closes it.
            output.dispose();
        }
    }

    /**
     * Supplies pages by index to exportPages, which closes each returned page once it has been
     * written.
     */
    public static abstract class TiffPageSource extends Node2 {
        public abstract TiffImageReader getPage(int index);
    }
}
