/*
 * Holds the settings of an image element (size, opacity, visibility, and either a URL or a stream)
 * and places the image on a page in render. render picks the image source, preferring the stream
 * over the URL, optionally re-encodes it to JPEG, and measures it. It then computes where the
 * image lands below the current y position and hands the stream to the writer as a form XObject.
 * The y coordinate travels in a one-element array and is moved down by the placed height, so
 * successive elements stack downwards.
 */
package app.forms;

import app.chart.settings.JpegOptions;
import app.collections3.GrowableArrayList;
import app.convert.Converter;
import app.convert.DoubleUtils;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.c.a.bitmap.BitmapImage2;
import a.a.a.x5.c.a.bitmap.ImageSize;
import app.crypto.error.CryptException;
import app.dicom.reader.MultiFrameImage;
import app.imaging.bitmask.ImageFormat;
import app.io4.FileStream;
import app.io4.FileUtil;
import app.io4.MemoryStream;
import app.io4.SeekableStream;
import app.io4.StreamReader;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class Picture extends BaseElement {

    private boolean visible;
    private double width;
    private double height;
    private double opacity = 1;
    private String url;
    private SeekableStream source;
    private int rotation2;

    public Picture() {
        setOpacity(1);
    }

    private static final Logger logger = Logger.getLogger(Picture.class.getName());
    static { logger.setUseParentHandlers(false);}

    // Saves an image read over http to a local file and returns that file's URI; other paths are returned unchanged.
    static String resolvePath(String path) {
        try {
            // The prefix test also matches https URLs. The remote image is decoded and re-saved as
            // a temporary .bmp so later code can open it as a local file. An IOException is logged
            // and yields an empty path, while a SecurityException surfaces as CryptException.
            if (StringUtil.startsWith(path, "http")) {
                InputStream bi = new BufferedInputStream(new URL(path).openStream());
                BitmapImage2 image = BitmapImage2.fromStream(SeekableStream.wrap(bi));
                path = TempFiles.createTempPath(".bmp");
                image.saveToFile(path);
                return FileUtil.toUri(path);
            } else {
                return path;
            }
        } catch(SecurityException ex) {
            logger.log(Level.INFO, "Exception occur", ex);
            throw new CryptException("Unable to run method in the partial trust environment");
        } catch (IOException ex) {
            logger.log(Level.INFO, "Exception occur", ex);
            return "";
        }
    }

    /**
     * A null value leaves the current source in place.
     */
    private void setSource(SeekableStream value) {
        if (value != null) {
            source = value;
        }
    }



    public final String getUrl() {
        return url;
    }

    public final int getRotation2() {
        return rotation2;
    }

    public final double getHeight() {
        return height;
    }

    public final double getWidth() {
        return width;
    }

    public final double getOpacity() {
        return opacity;
    }

    public final InputStream getStream() {
        if (getSource() == null) {
            return null;
        } else {
            return getSource().asInputStream();
        }
    }

    public final boolean isVisible() {
        return visible;
    }

    /**
     * Rewinds an open source to offset 0 on every call, so each reader starts at the beginning of
     * the image. A null or closed source is returned as it is.
     */
    final SeekableStream getSource() {
        if (source == null || !source.isOpen())
            return source;
        else {
            source.seek(0L, 0);
            return source;
        }
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final void setUrl(String value) {
        url = value;
    }

    public final void setHeight(double value) {
        height = value;
    }

    public final void setWidth(double value) {
        width = value;
    }

    public final void setOpacity(double value) {
        opacity = value;
    }

    public final void setStream(InputStream value) {
        setSource(SeekableStream.wrap(value));
    }

    @Override
    public final Object getValue2() {
        // The copy receives the same source stream object, so reading or closing it through one
        // Picture affects the other.
        Picture p = new Picture();
        p.setWidth(getWidth());
        p.setHeight(getHeight());
        p.setOpacity(getOpacity());
        p.setVisible(isVisible());
        p.setUrl(getUrl());
        p.setSource(getSource());
        return p;
    }


    final boolean render(double[] x, double[] y, boolean canSplit, Rectangle2 margins, double width, double bottom, PageContentWriter writer,
        GrowableArrayList annotations, AnnotationList[] annotation) {
        // annotation[0] is always cleared. Success is reported only through the return value and
        // the updated y[0].
        annotation[0] = null;
        // Nothing is placed when the cursor is already at or below margins.getUry(), and false
        // tells the caller that the element was not drawn.
        if (y[0] <= margins.getUry()) {
            return false;
        }

        SeekableStream stream;
        if (getSource() != null) {
            stream = getSource();
        }
        else if (getUrl() != null) {
            stream = new FileStream(resolvePath(getUrl()), 3);
        }
        else {
            return false;
        }

        SeekableStream fs = null;
        // When getRotation2 returns 2, the image is decoded as a MultiFrameImage and re-encoded to
        // JPEG at quality 100. The reader, and any file opened here, are released in finally even
        // if encoding fails.
        if (getRotation2() == 2) {
            MultiFrameImage fbi;
            if (getSource() != null) {
                fbi = new MultiFrameImage(getStream());
            }
            else
            {
                fs = new FileStream(getUrl(), 3);
                fbi = new MultiFrameImage(fs.asInputStream());
            }


            try {
                MemoryStream jpegStream = new MemoryStream();
                JpegOptions options = new JpegOptions();
                options.setQuality(100);
                fbi.saveToStream(jpegStream.getOutputStream(), options);
                stream = jpegStream;
            }
            finally {

                fbi.dispose();
                if (fs != null)
                    fs.close();
            }
        }
        else if (getRotation2() == 3) {
            // When getRotation2 returns 3, the source is read as text that must start with a PNG
            // data URI prefix. The base64 payload taken from offset 22 is decoded and re-encoded
            // as JPEG.
            String str = new StreamReader(stream).readAll();
            if (!StringUtil.startsWith(str, "data:image/png;base64"))
                throw new CryptException("Base64 image data is not supported");

            byte[] data = Converter.decodeBase64(StringUtil.substring(str, 22, str.length() - 22));
            SeekableStream bitmap = new MemoryStream(data, 0, data.length);
            try {
                MemoryStream jpeg = new MemoryStream();
                BitmapImage2 im = BitmapImage2.fromStream(bitmap);
                ImageFormat format = ImageFormat.getJpeg();
                im.saveTo(jpeg, format);
                jpeg.setPosition(0L);
                stream = jpeg;
            }
            finally {
                bitmap.dispose();
            }
        }
        try {
            ImageSize size = BitmapImage2.readImageSize(stream);
            // A zero height or width falls back to the image's own size from readImageSize.
            // picWidth is the vertical extent subtracted from y[0], and picHeight is the
            // horizontal extent.
            double picWidth = DoubleUtils.areEqual(getHeight(), 0) ? size.getHeight() : getHeight();
            double picHeight = DoubleUtils.areEqual(getWidth(), 0) ? size.getWidth() : getWidth();

            double newY = y[0] - picWidth;

            // not enough room left: place the image at the lowest allowed position
            if (!(newY > margins.getUry() + margins.getUrx() + (y[0] - bottom))) {
                newY = margins.getUry() + margins.getUrx() + (y[0] - bottom);
            }

            // an image taller than the usable page height is placed even when it does not fit
            boolean mustFit = picWidth > writer.getPageBox().getHeight() - margins.getUrx() - margins.getUry() ? false : !canSplit;
            if (mustFit && newY != y[0] - picWidth)
                return false;

            // The horizontal extent is capped at the available width, so a wide image is squeezed
            // rather than clipped.
            if (!(picHeight < width))
                picHeight = width;

            Rectangle3 box = new Rectangle3(x[0], y[0], x[0] + picHeight, newY);
            stream.setPosition(0L);
            GrowableArrayList list = writer.createFormXObject(stream, box, new RenderOptions(0), false);
            applyStyle(writer, box);
            annotations.appendAll(list);

            y[0] = newY;
        }
        finally {
            // The stream is closed only when no source stream is set. With a caller-supplied
            // source, the stream used here is left open.
            if (getStream() == null)
                stream.close();
        }
        return true;
    }
}
