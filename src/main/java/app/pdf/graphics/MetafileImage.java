/*
 * Presents a metafile read from a stream as an image: size and resolution come from the metafile,
 * one ImageFrame is built on demand and cached, and records can be enumerated, rendered one by one
 * or played all at once into a graphics context. Wherever isCropped() is true the metafile is
 * handled as a WmfMetafile, otherwise as an EmfMetafile. The image can also be encoded through an
 * image codec's writer, and saveToStream writes the metafile itself back out.
 */
package app.pdf.graphics;

import app.imaging.bitmask.ImageFormat;
import app.imaging.bitmask.ImageKind;
import app.collections.Cursor2;
import app.io.files.Stream;
import app.metafile.render.EmfMetafile;
import app.metafile.render.Metafile;
import app.metafile.render.MetafileRecord;
import app.metafile.render.WmfMetafile;
import font.table.BlockException;
import app.convert.ArgumentException;
import app.convert.IOException2;
import app.convert.InvalidStateException;
import app.convert.NotSupportedException;
import app.convert.UnsupportedFormatException;
import app.convert.NotLockedException;
import a.a.a.x5.b.a.paint.FloatRect;
import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.paint.ImageEncoder;
import image.codec.registry.ImageCodec;

import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class MetafileImage extends ImageEncoder {
    private boolean saved = false;
    private Stream stream;
    private Metafile metafile;
    private ImageFrame cachedFrame = null;

    /**
     * Used by copy() to wrap a cloned metafile without reading a stream.
     */
    private MetafileImage(Metafile metafile) {
        this.metafile = metafile;
    }

    /**
     * A null stream gives ArgumentException and an empty one NotLockedException; a BlockException
     * raised while opening is rethrown as ArgumentException with the original kept as its cause.
     */
    public MetafileImage(Stream stream) {
        if (stream == null) {
            throw new ArgumentException("stream");
        }

        if (stream.getLength() == 0L) {
            throw new NotLockedException("stream");
        }

        try {
            this.metafile = Metafile.open(stream.asInputStream());
        } catch (BlockException b_) {
            throw new ArgumentException(b_.getMessage(), b_);
        }
    }

    @Override
    public final float getVerticalResolution() {
        return metafile.getDpiY();
    }

    @Override
    public final int getWidth() {
        return metafile.getWidth();
    }

    /**
     * Built on the first call and cached, so later calls return the same object; WMF frames use
     * the default DPI on both axes, others the metafile's X and Y DPI, and the frame array is left
     * null.
     */
    @Override
    public final ImageFrame getCurrentFrame() {
        ImageFrame frame = cachedFrame;
        if(frame == null) {
            ImageKind profile = ImageKind.getDefault();
            ImageFormat format = metafile.isCropped() ?
                                 ImageFormat.wmf() :
                                 ImageFormat.emf();

            frame = new ImageFrame(
                (Image) metafile.toImage(),
                null,
                format,
                metafile.isCropped() ? ((WmfMetafile)metafile).getDefaultDpi() : getHorizontalResolution(),
                metafile.isCropped() ? ((WmfMetafile)metafile).getDefaultDpi() : getVerticalResolution(),
                profile);

            cachedFrame = frame;
        }

        return frame;
    }

    @Override
    public final int getHeight() {
        return metafile.getHeight();
    }

    @Override
    public final float getHorizontalResolution() {
        return metafile.getDpiX();
    }

    /**
     * The returned cursor requires hasNext() before each next(); see RecordIterator.
     */
    public final Cursor2<MetafileRecord> records(GraphicsContext context) {
        Iterator<MetafileRecord> recordIterator = metafile.records(context);

        return new RecordIterator(recordIterator);
    }

    public final void renderRecord(int type, MetafileRecord record, GraphicsContext context) {
        if (type != record.getRecordType()) {
            throw new ArgumentException("wrong record type");
        }

        metafile.renderRecord(type, record, context);
    }

    /**
     * A BlockException is rethrown as ArgumentException carrying only its message.
     */
    public final void playAll(GraphicsContext context, AffineTransform xform) {
        try {
            metafile.playAll(context, xform);
        } catch (BlockException b_) {
            throw new ArgumentException(b_.getMessage());
        }
    }

    public final void rejectRecord(MetafileRecord record) {
        metafile.rejectRecord(record);
    }

    /**
     * Requires saved to be true, otherwise ArgumentException. The WMF branch flushes after a
     * successful write; the EMF branch flushes only when the write fails, and both wrap an
     * IOException in IOException2.
     */
    public final void saveToStream() {
        if (!saved) {
            throw new ArgumentException("Unable to save memory metafile.");
        }

        if(metafile.isCropped()) {
            WmfMetafile wmfMeta = (WmfMetafile) metafile;
            try {
                wmfMeta.write(stream);
                stream.flush();
            } catch (IOException e1) {
                throw new IOException2(e1.getMessage(), e1);
            }
        } else {
            EmfMetafile emfMeta = (EmfMetafile) metafile;
            try {
                emfMeta.writeTo(stream);
            } catch (IOException e1) {
                stream.flush();
                throw new IOException2(e1.getMessage(), e1);
            }
        }
    }

    public final void finish(GraphicsContext context) {
        metafile.finish(context);
    }

    public final Metafile getMetafile() {
        return metafile;
    }

    @Override
    public final FloatRect getBoundsInUnit(int[] units) {
        return new FloatRect(metafile.getX(), metafile.getY(), getWidth(), getHeight());
    }

    @Override
    protected final void writeImage(ImageOutputStream imgOutputStream, Stream stream, ImageCodec codec, ColorOptions options) {
        // Formats marked save-unsupported are rejected before rendering; the metafile is
        // rasterized with toImage(), and JPEG, GIF, BMP and PNG writers receive the Stream itself
        // while every other format writes to imgOutputStream.
        if (codec.getFormat().isSaveUnsupported()) {
            throw new NotSupportedException();
        }

        try {
            RenderedImage image = metafile.toImage();
            ImageWriter writer = codec.getWriter();

            if (codec.getFormat().equals(ImageFormat.jpeg())
                || codec.getFormat().equals(ImageFormat.gif())
                || codec.getFormat().equals(ImageFormat.bmp())
                || codec.getFormat().equals(ImageFormat.png())) {
                    writer.setOutput(stream);
            } else {
                writer.setOutput(imgOutputStream);
            }

            writer.write(image);
        } catch(IOException e) {
            throw new IOException2(e.getMessage(), e);
        }
    }

    @Override
    protected final int getNativeFormat() {
        return metafile.getPixelFormat();
    }

    @Override
    public final Object copy() {
        return new MetafileImage((Metafile) metafile.clone());
    }

    @Override
    public final ImageFormat getFormatType() {
        // A cropped metafile stays WMF unless it is a WmfMetafile without a placeable header,
        // which gives EMF; an uncropped one always gives EMF. The result is a new ImageFormat
        // built from the chosen id.
        ImageFormat fmt = ImageFormat.wmf();
        if (metafile.isCropped() && metafile instanceof WmfMetafile && !((WmfMetafile) metafile).hasPlaceableHeader()) {
            fmt = ImageFormat.emf();
        }
        if (!metafile.isCropped()) {
            fmt = ImageFormat.emf();
        }
        return new ImageFormat(fmt.id());
    }

    /**
     * Adapts a record iterator to Cursor2 with a strict order: next() before any hasNext() throws
     * InvalidStateException, and running past the end turns NoSuchElementException into
     * InvalidStateException.
     */
    static final class RecordIterator implements Cursor2 {
        private Iterator<MetafileRecord> source;
        private boolean started = false;

        public RecordIterator(Iterator<MetafileRecord> iterator) {
            this.source = iterator;
        }

        private MetafileRecord nextRecord() {
            if (!started) {
                throw new InvalidStateException("Enumeration has not started.");
            }

            try {
                return source.next();
            } catch(NoSuchElementException e) {
                throw new InvalidStateException("Enumeration has already ended");
            }
        }

        @Override
        public final boolean hasNext() {
            // Set on every call, which is what later permits next().
            started = true;
            return source.hasNext();
        }

        @Override
        public final Object next() {
            return nextRecord();
        }

        @Override
        public final void remove() {
            throw new UnsupportedFormatException("");
        }
    }

}
