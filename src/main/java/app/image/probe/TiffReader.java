/*
 * Checks the TIFF header, then follows the chain of image file directories from the first offset.
 * Each directory becomes a TiffImageReader backed by a DataDecoder over the stream. The frames are
 * kept in file order and wrapped in one TiffImage; a bad header, or a chain that yields no frame,
 * throws XmpIoException.
 */
package app.image.probe;

import a.a.a.x5.collections.GrowableList;
import app.chart.settings.ImageFileDirectory;
import app.image.tiff.color.DataDecoder;
import app.imaging.ContentState;
import app.imaging.ImageFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;
import app.tiff.field.TiffImage;
import app.tiff.field.TiffImageReader;
import codec.primitives.PrimitiveArrayReader;
import codec.primitives.PrimitiveReader;
import xmp.error.XmpIoException;

import java.util.HashSet;
import java.util.Set;

/**
 * Loads a TIFF file: every image file directory in the chain from the header becomes a frame,
 * whose pixels are decoded from the stream when the frame is rendered.
 */
public class TiffReader implements ImageFactory {

    @Override
    public RasterImage createImage(SeekableStream stream, ContentState options) {
        PrimitiveReader reader = TiffParser.readTiffHeader(stream, true);
        if (reader == null) {
            throw new XmpIoException("The TIFF header is not valid.");
        }
        int byteOrder = reader instanceof PrimitiveArrayReader ? 0x4D4D : 0x4949;
        GrowableList<TiffImageReader> frames = new GrowableList<>();
        Set<Long> visited = new HashSet<>();
        // The first directory's offset follows the byte order and the value 42.
        long offset = reader.readLong(4) & 0xFFFFFFFFL;
        // The walk stops at offset 0, at an offset too close to the end to hold the 2-byte entry
        // count, or at an offset already visited, so a looping chain cannot repeat forever.
        while (offset > 0 && offset + 2 <= reader.getLength() && visited.add(offset)) {
            TiffParser.TiffDirectory directory = TiffParser.readIfdAt(reader, options, offset);
            ImageFileDirectory frameOptions = new ImageFileDirectory(directory.entries);
            frameOptions.setByteOrder(byteOrder);
            int width = (int) frameOptions.getImageWidth();
            int height = (int) frameOptions.getImageLength();
            DataDecoder decoder = new DataDecoder(frameOptions, width, height, stream.getStream(), options);
            TiffImageReader frame = TiffImageReader.create(frameOptions, width, height, decoder);
            // The decoder must exist before the frame it feeds, so the palette link is made
            // afterwards.
            decoder.setPalette(frame);
            frames.addItem(frame);
            // A directory is a 2-byte count, 12 bytes per entry, then the 4-byte next offset: 10
            // entries at offset 8 put the next offset at 130.
            long next = offset + 2 + 12L * directory.count;
            // A next offset that would run past the end is treated as 0, which ends the chain.
            offset = next + 4 <= reader.getLength() ? reader.readLong(next) & 0xFFFFFFFFL : 0;
        }
        if (frames.size() == 0) {
            throw new XmpIoException("The TIFF file has no image.");
        }
        return new TiffImage(frames.toArray(new TiffImageReader[0]));
    }
}
