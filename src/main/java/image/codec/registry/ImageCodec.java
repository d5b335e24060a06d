/*
 * Maps image format ids to built-in javax.imageio readers and writers, picks a decoder by checking
 * a stream's leading bytes, and wraps one reader or writer so callers can read frames and write
 * single images or frame sequences. Static tables link each id to an ImageFormat, a descriptor and
 * byte signatures, and getReaderInfos and getWriterInfos build cached ColorModel2 descriptions
 * from the built-in codecs and then from codecs that ImageIO lookup finds. Factory methods such as
 * openReader, openReaderFor, readerFromStream and openWriter create instances, and setStream must
 * be called next, because the read and write paths throw while no stream is set. readPicture reads
 * the page at pageIndex, readNext advances it, and dispose releases both wrapped objects.
 */
package image.codec.registry;

import a.a.a.x5.collections.HashDictionary;
import a.a.a.x5.collections.KeyValuePair;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.Guid;
import a.a.a.x5.b.a.paint.Bits;
import app.convert.ObjectUtil;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.graphics.units.ByteSignatures;
import imaging.codec.PsdImageReader;
import imaging.codec.PsdImageWriter;
import a.a.a.x5.b.a.convert.Holder;
import app.convert.IOError;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import app.core.port.platform.runtime.system.gif.GifReader;
import app.core.port.platform.runtime.system.gif.GifWriter;
import app.core.port.platform.runtime.system.icon.IconReader;
import app.core.port.platform.runtime.system.icon.IconWriter;
import app.pdf.graphics.ColorModel2;
import app.pdf.graphics.FrameList;
import app.imaging.bitmask.ImageFormat;
import app.pdf.graphics.ImageFrame;
import app.imaging.bitmask.ImageKind;
import app.imaging.kit.core.internal.engine.readers.JpegReader;
import image.writer.ImageWriterAdapter;
import app.core.port.platform.runtime.system.pngdecoder.PngReader;
import app.core.port.platform.runtime.system.pngdecoder.PngWriter;
import app.imageio.ImageReaderImpl;
import app.imageio.ImageWriterImpl;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.spi.ImageReaderWriterSpi;
import javax.imageio.spi.ImageWriterSpi;
import javax.imageio.stream.ImageInputStream;

public class ImageCodec implements Disposable2 {
    /**
     * Descriptor per built-in id, filled by the static block for six formats; emf and wmf get
     * none, which is safe only because buildFormatInfo returns before the descriptor lookup when
     * no reader or writer exists for an id.
     */
    private static HashMap<Guid, FormatDescriptor> formatInfos = new HashMap<>(6);
    /**
     * Lazily built caches, null until the first getReaderInfos or getWriterInfos call; once set
     * they are never rebuilt, and the same map object is handed to every caller.
     */
    private static HashMap readerInfos = null;
    private static HashMap writerInfos = null;
    /**
     * Ids of the eight known formats; formatForId and idForFormat translate between these and
     * ImageFormat values, and the createImage* switches compare against them directly.
     */
    static Guid bmpId = new Guid("557cf400-1a04-11d3-9a73-0000f81ef32e");
    static Guid jpegId = new Guid("557cf401-1a04-11d3-9a73-0000f81ef32e");
    static Guid gifId = new Guid("557cf402-1a04-11d3-9a73-0000f81ef32e");
    static Guid emfId = new Guid("557cf403-1a04-11d3-9a73-0000f81ef32e");
    static Guid wmfId = new Guid("557cf404-1a04-11d3-9a73-0000f81ef32e");
    static Guid tiffId = new Guid("557cf405-1a04-11d3-9a73-0000f81ef32e");
    static Guid pngId = new Guid("557cf406-1a04-11d3-9a73-0000f81ef32e");
    static Guid iconId = new Guid("557cf407-1a04-11d3-9a73-0000f81ef32e");
    /**
     * Name-to-id table walked by getReaderInfos, getWriterInfos and SpiInfoLoader.loadInfos; each
     * key becomes the name of the ColorModel2 built for its id, and the loaders also pass it to
     * the ImageIO lookup.
     */
    private static final HashDictionary<String, Guid> idsByName = new FormatIdTable();
    /**
     * Per-format default resolution, looked up by the format's toString in readPicture when
     * neither the image properties nor the stream supply a resolution.
     */
    private static final HashDictionary<String, DpiInfo> infosByName = new FormatInfoTable();
    /**
     * Each magics row is paired with the mask row at the same index; fillSignatures hands these
     * arrays out by reference, and gif and tiff carry two alternative rows each.
     */
    private static byte[][] bmpMagic = new byte[][]{ByteSignatures.toSignature(new int[]{66, 77}, (byte[]) null)};
    private static byte[][] bmpMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255}, (byte[]) null)};
    private static byte[][] jpegMagic = new byte[][]{ByteSignatures.toSignature(new int[]{255, 216}, (byte[]) null)};
    private static byte[][] jpegMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255}, (byte[]) null)};
    private static byte[][] pngMagic = new byte[][]{ByteSignatures.toSignature(new int[]{137, 80, 78, 71, 13, 10, 26, 10}, (byte[]) null)};
    private static byte[][] pngMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255, 255, 255, 255, 255, 255, 255}, (byte[]) null)};
    private static byte[][] gifMagic = new byte[][]{ByteSignatures.toSignature(new int[]{71, 73, 70, 56, 57, 97}, (byte[]) null), ByteSignatures.toSignature(new int[]{71, 73, 70, 56, 55, 97}, (byte[]) null)};
    private static byte[][] gifMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255, 255, 255, 255, 255}, (byte[]) null), ByteSignatures.toSignature(new int[]{255, 255, 255, 255, 255, 255}, (byte[]) null)};
    private static byte[][] iconMagic = new byte[][]{ByteSignatures.toSignature(new int[]{0, 0, 1, 0}, (byte[]) null)};
    private static byte[][] iconMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255, 255, 255}, (byte[]) null)};
    private static byte[][] tiffMagic = new byte[][]{ByteSignatures.toSignature(new int[]{73, 73}, (byte[]) null), ByteSignatures.toSignature(new int[]{77, 77}, (byte[]) null)};
    private static byte[][] tiffMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255}, (byte[]) null), ByteSignatures.toSignature(new int[]{255, 255}, (byte[]) null)};
    private static byte[][] wmfMagic = new byte[][]{ByteSignatures.toSignature(new int[]{215, 205, 198, 154}, (byte[]) null)};
    private static byte[][] wmfMask = new byte[][]{ByteSignatures.toSignature(new int[]{255, 255, 255, 255}, (byte[]) null)};
    private static byte[][] emfMagic = new byte[][]{ByteSignatures.toSignature(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 32, 69, 77, 70}, (byte[]) null)};
    private static byte[][] emfMask = new byte[][]{ByteSignatures.toSignature(new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 255, 255, 255, 255}, (byte[]) null)};
    /**
     * Exactly one of imageReader and imageWriter is set by the factory methods; dispose clears
     * whichever is present.
     */
    private ImageReader imageReader = null;
    private ImageWriter imageWriter = null;
    /**
     * Held as Object because it is passed unchanged to setInput or setOutput; readPicture later
     * casts it to ImageInputStream for resolution lookup.
     */
    private Object stream = null;
    private ImageFormat format = null;
    /**
     * Page read by readPicture; starts at zero and only readNext changes it.
     */
    private int pageIndex = 0;
    /**
     * Set only through setSequenceMode; writeSequenceFrame refuses to run while it is false and
     * writeSequence takes a different path when it is true.
     */
    private boolean sequenceMode = false;

    static {
        // descriptions[0] serves readers and descriptions[1] writers; only the first MIME entry is
        // later copied into a ColorModel2, and the trailing byte argument is ignored by the
        // constructor.
        formatInfos.put(bmpId, new FormatDescriptor(new String[]{"Examplesoft BMP image reader", "Examplesoft BMP image writer"}, 1, new String[]{"bmp"}, new String[]{"bmp", "BMP"}, new String[]{"image/bmp"}, (byte) 0));
        formatInfos.put(pngId, new FormatDescriptor(new String[]{"Examplesoft PNG image reader", "Examplesoft PNG image writer"}, 1, new String[]{"png"}, new String[]{"png", "PNG"}, new String[]{"image/png", "image/x-png"}, (byte) 0));
        formatInfos.put(jpegId, new FormatDescriptor(new String[]{"Examplesoft JPEG image reader", "Examplesoft JPEG image writer"}, 1, new String[]{"jpg", "jpeg"}, new String[]{"JPEG", "jpeg", "JPG", "jpg"}, new String[]{"image/jpeg", "image/jpg"}, (byte) 0));
        formatInfos.put(gifId, new FormatDescriptor(new String[]{"Examplesoft GIF image reader", "Examplesoft GIF image writer"}, 1, new String[]{"gif"}, new String[]{"gif", "GIF"}, new String[]{"image/gif"}, (byte) 0));
        formatInfos.put(tiffId, new FormatDescriptor(new String[]{"Examplesoft TIFF image reader", "Examplesoft TIFF image writer"}, 1, new String[]{"tif", "tiff"}, new String[]{"tif", "TIF", "tiff", "TIFF"}, new String[]{"image/tiff"}, (byte) 0));
        formatInfos.put(iconId, new FormatDescriptor(new String[]{"Examplesoft ICON image reader", "Examplesoft ICON image writer"}, 1, new String[]{"ico"}, new String[]{"ico", "ICO"}, new String[]{"image/vnd.microsoft.icon, image/x-icon"}, (byte) 0));
    }

    /**
     * Leaves every field at its default; factory methods then attach a reader or writer and set
     * the format.
     */
    protected ImageCodec() {
    }

    /**
     * Each branch compares the argument with a copy of the constant; an unknown id yields null, so
     * callers that need a name fall back to the id's own toString.
     */
    public static ImageFormat formatForId(Guid id) {
        if (id.equals(bmpId.copy())) {
            return ImageFormat.bmp();
        } else if (id.equals(jpegId.copy())) {
            return ImageFormat.jpeg();
        } else if (id.equals(gifId.copy())) {
            return ImageFormat.gif();
        } else if (id.equals(emfId.copy())) {
            return ImageFormat.emf();
        } else if (id.equals(wmfId.copy())) {
            return ImageFormat.wmf();
        } else if (id.equals(tiffId.copy())) {
            return ImageFormat.tiff();
        } else if (id.equals(pngId.copy())) {
            return ImageFormat.png();
        } else {
            return id.equals(iconId.copy()) ? ImageFormat.icon() : null;
        }
    }

    // Picks a built-in reader by looking at the first eight bytes of the stream.
    private static ImageCodec detectReader(ImageInputStream imageStream) {
        // readFully needs all eight bytes, so a shorter stream throws an EOFException, which is
        // caught below and turns into a null result that makes readerFromStream fall back to
        // ImageIO.
        byte[] buffer = new byte[8];

        try {
            // mark and reset put the stream back at its start so the chosen reader sees the
            // signature bytes again.
            imageStream.mark();
            imageStream.readFully(buffer);
            imageStream.reset();
            Guid detectedGuid;
            // Checks run in a fixed order and the first matching signature wins; bmp and jpeg need
            // only two bytes, png all eight.
            if (buffer[0] == 66 && buffer[1] == 77) {
                detectedGuid = bmpId;
            } else if (buffer[0] == -119 && buffer[1] == 80 && buffer[2] == 78 && buffer[3] == 71 && buffer[4] == 13 && buffer[5] == 10 && buffer[6] == 26 && buffer[7] == 10) {
                detectedGuid = pngId;
            } else if (buffer[0] == -1 && buffer[1] == -40) {
                detectedGuid = jpegId;
            } else if (buffer[0] == 71 && buffer[1] == 73 && buffer[2] == 70 && buffer[3] == 56 && (buffer[4] == 55 || buffer[4] == 57) && buffer[5] == 97) {
                detectedGuid = gifId;
            } else if (buffer[0] != 73 || buffer[1] != 73 || buffer[2] != 42 || buffer[3] != 0) {
                if (buffer[0] == 77 && buffer[1] == 77 && buffer[2] == 0 && buffer[3] == 42) {
                    detectedGuid = tiffId;
                } else {
                    // The icon case needs three specific zero bytes, one of two values in the
                    // third byte and a positive fifth byte; any other header returns null.
                    if (buffer[0] != 0 || buffer[1] != 0 || buffer[3] != 0 || buffer[2] != 1 && buffer[2] != 2 || buffer[4] <= 0) {
                        return null;
                    }

                    detectedGuid = iconId;
                }
            } else {
                detectedGuid = tiffId;
            }

            // Every id assigned above has a built-in reader in createImageReader, so openReader
            // does not return null on this path.
            return openReader(detectedGuid.copy());
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Built-in entries come first, each from buildFormatInfo in reading mode, and an entry whose
     * info is null or has no suffix string is dropped.
     */
    public static HashMap getReaderInfos() {
        if (readerInfos == null) {
            HashMap infos = new HashMap(10);

            Iterator entries = idsByName.entryIterator();
            while (entries.hasNext()) {
                KeyValuePair<String, Guid> kvp = (KeyValuePair<String, Guid>) entries.next();
                Guid id = kvp.getValue();
                ColorModel2 info = ImageCodec.buildFormatInfo(id, kvp.getKey(), true);
                if (info != null && info.getFileSuffixes() != null) {
                    infos.put(id.copy(), info);
                }
            }

            // The ImageIO loader walks the same name table, so its keys are the same ids; an entry
            // is added only when no built-in one exists, so built-in codecs take precedence.
            HashMap customInfos = (new ReaderSpiLoader()).loadInfos();
            Iterator keys = customInfos.keySet().iterator();

            while (keys.hasNext()) {
                Guid key = (Guid) keys.next();
                if (!infos.containsKey(key.copy())) {
                    infos.put(key.copy(), customInfos.get(key));
                }
            }

            readerInfos = infos;
        }

        return readerInfos;
    }

    /**
     * Mirror of getReaderInfos in writing mode, cached separately in writerInfos.
     */
    public static HashMap getWriterInfos() {
        if (writerInfos == null) {
            HashMap infos = new HashMap(10);

            Iterator entries = idsByName.entryIterator();
            while (entries.hasNext()) {
                KeyValuePair kvp = (KeyValuePair) entries.next();
                Guid id = (Guid) kvp.getValue();
                ColorModel2 info = buildFormatInfo(id, (String) kvp.getKey(), false);
                if (info != null && info.getFileSuffixes() != null) {
                    infos.put(id.copy(), info);
                }
            }

            // ImageIO-provided writer entries only fill ids that the built-in writers left empty.
            HashMap customInfos = (new WriterSpiLoader()).loadInfos();
            Iterator keys = customInfos.keySet().iterator();

            while (keys.hasNext()) {
                Guid key = (Guid) keys.next();
                if (!infos.containsKey(key.copy())) {
                    infos.put(key.copy(), customInfos.get(key));
                }
            }

            writerInfos = infos;
        }

        return writerInfos;
    }

    /**
     * The frame's images go into the thumbnail list, and the frame's metadata travels with the
     * main image.
     */
    private IIOImage toIIOImage(ImageFrame frm) {
        Image[] pages = frm.getFrames();
        Image image = frm.getImage();
        // When the frame carries properties, the raster is rewrapped in a new BufferedImage that
        // shares the same raster and color model but holds those properties; the cast fails for a
        // non-BufferedImage.
        if (frm.getProperties().size() > 0) {
            BufferedImage bi = (BufferedImage) image;
            image = new BufferedImage(bi.getColorModel(), bi.getRaster(), bi.isAlphaPremultiplied(), frm.getProperties());
        }

        return buildIIOImage(image, pages, frm.getMetadata());
    }

    /**
     * Returns null for ids without a built-in reader; format is assigned after setReader, so the
     * id's format replaces anything setReader derived from the provider.
     */
    private static ImageCodec openReader(Guid id) {
        ImageReader reader = createImageReader(id);
        if (reader != null) {
            ImageCodec codec = new ImageCodec();
            codec.setReader(reader);
            codec.format = formatForId(id);
            return codec;
        } else {
            return null;
        }
    }

    /**
     * Every exception inside the try, including the one thrown there for a missing info entry, is
     * swallowed and then reported by the same message below, so this method never returns null.
     */
    private static ImageCodec openReaderByMime(Guid id) {
        ImageCodec result = null;

        try {
            Guid base = id.copy();
            ColorModel2 info = (ColorModel2) getReaderInfos().get(base.copy());

            String codecName;
            if (info == null) {
                ImageFormat format = formatForId(base.copy());
                codecName = format != null ? format.toString() : base.toString();
                throw new UnsupportedFormatException(StringUtil.formatMessage("The '{0}' format decoder is not installed.", codecName));
            }

            // The lookup uses the single MIME string stored in the info; the codec's format then
            // comes only from setReader's provider lookup.
            result = readerFromIterator(ImageIO.getImageReadersByMIMEType(info.getMimeTypes()));
        } catch (Exception ex) {
            // reported as a missing decoder below
        }

        if (result == null) {
            ImageFormat format = formatForId(id.copy());
            String codecName = format != null ? format.toString() : id.toString();
            throw new UnsupportedFormatException(StringUtil.formatMessage("The '{0}' format decoder is not installed.", codecName));
        } else {
            return result;
        }
    }

    /**
     * Six ids have a built-in reader; emf, wmf and any other id give null, which openReader passes
     * on as null.
     */
    private static ImageReader createImageReader(Guid id) {
        if (bmpId.equals(id)) {
            return new PsdImageReader((ImageReaderSpi) null);
        } else if (pngId.equals(id)) {
            return new PngReader((ImageReaderSpi) null);
        } else if (jpegId.equals(id)) {
            return new JpegReader((ImageReaderSpi) null);
        } else if (gifId.equals(id)) {
            return new GifReader((ImageReaderSpi) null);
        } else if (tiffId.equals(id)) {
            return new ImageReaderImpl((ImageReaderSpi) null);
        } else {
            return iconId.equals(id) ? new IconReader((ImageReaderSpi) null) : null;
        }
    }

    /**
     * Returns null rather than throwing when the index is past the last image, which is how
     * readPicture and readNext report the end of the pages; IOException is rethrown unchecked as
     * IOError.
     */
    private Image readImage(int pageIndex) {
        if (this.stream == null) {
            throw new RuntimeException("Input stream not specified");
        } else if (!this.hasImage(pageIndex)) {
            return null;
        } else {
            try {
                return this.getReader().read(pageIndex);
            } catch (IOException ex) {
                throw new IOError(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same stream check and IOError wrapping as readImage; readPicture treats any failure here as
     * missing metadata.
     */
    private IIOMetadata readMetadata(int pageIndex) {
        if (this.stream == null) {
            throw new RuntimeException("Input stream not specified");
        } else {
            try {
                return this.getReader().getImageMetadata(pageIndex);
            } catch (IOException ex) {
                throw new IOError(ex.getMessage(), ex);
            }
        }
    }

    /**
     * Same six-way switch as createImageReader, returning null for emf, wmf and unknown ids.
     */
    private static ImageWriter createImageWriter(Guid id) {
        if (bmpId.equals(id)) {
            return new PsdImageWriter((ImageWriterSpi) null);
        } else if (pngId.equals(id)) {
            return new PngWriter((ImageWriterSpi) null);
        } else if (jpegId.equals(id)) {
            return new ImageWriterAdapter((ImageWriterSpi) null);
        } else if (gifId.equals(id)) {
            return new GifWriter(null);
        } else if (tiffId.equals(id)) {
            return new ImageWriterImpl(null);
        } else {
            return iconId.equals(id) ? new IconWriter(null) : null;
        }
    }

    /**
     * Tries the built-in writer first and only then an ImageIO writer; a null id throws from
     * createImageWriter before any fallback.
     */
    public static ImageCodec openWriter(Guid id) {
        ImageWriter writer = createImageWriter(id);
        ImageCodec result = null;
        if (writer != null) {
            result = new ImageCodec();
            result.setWriter(writer);
            result.format = formatForId(id);
        }

        if (result == null) {
            try {
                ImageCodec fallback = null;
                // For an id without a writer entry, getWriterInfo substitutes the PNG entry, so
                // this lookup then searches ImageIO writers by the PNG MIME string; any exception
                // here leaves result null.
                Iterator iter = ImageIO.getImageWritersByMIMEType(getWriterInfo(id.copy()).getMimeTypes());
                if (iter.hasNext()) {
                    fallback = new ImageCodec();
                    // The fallback codec's format is set only by setWriter's provider lookup and
                    // stays null when the provider's MIME types match no reader info.
                    fallback.setWriter((ImageWriter) iter.next());
                }
                result = fallback;
            } catch (Exception ex) {
                // reported as a missing encoder below
            }

            // Reached when neither a built-in writer nor an ImageIO writer was found, or the
            // lookup threw.
            if (result == null) {
                ImageFormat format = formatForId(id.copy());
                String codecName = format != null ? format.toString() : id.toString();
                throw new UnsupportedFormatException(StringUtil.formatMessage("The '{0}' format encoder is not installed.", codecName));
            }
        }

        return result;
    }

    /**
     * Built-in reader first, then ImageIO by MIME type; the second step throws
     * UnsupportedFormatException instead of returning null.
     */
    public static ImageCodec openReaderFor(ImageFormat etalon) {
        Guid formatId = idForFormat(etalon).copy();
        ImageCodec result = openReader(formatId);
        if (result == null) {
            result = openReaderByMime(formatId);
        }

        return result;
    }

    /**
     * Takes only the first reader the iterator yields; an empty iterator gives null.
     */
    private static ImageCodec readerFromIterator(Iterator readers) {
        if (!readers.hasNext()) {
            return null;
        } else {
            ImageCodec result = new ImageCodec();
            result.setReader((ImageReader) readers.next());
            return result;
        }
    }

    /**
     * Can return null when neither the signature check nor ImageIO finds a reader; the stream is
     * only inspected, not attached, so setStream is still needed.
     */
    public static ImageCodec readerFromStream(ImageInputStream imageStream) {
        ImageCodec result = detectReader(imageStream);
        if (result == null) {
            result = readerFromIterator(ImageIO.getImageReaders(imageStream));
        }

        return result;
    }

    /**
     * Thumbnails are copied into a list, or left as a null list when there are none; non-raster
     * images are rejected.
     */
    private static IIOImage buildIIOImage(final Image image, final Image[] thumbnails, IIOMetadata metadata) {
        ArrayList thumbs = null;
        if (thumbnails != null) {
            thumbs = new ArrayList(thumbnails.length);

            for (int i = 0; i < thumbnails.length; ++i) {
                thumbs.add(thumbnails[i]);
            }
        }

        if (!(image instanceof BufferedImage)) {
            throw new UnsupportedFormatException("Only raster formats are supported");
        } else {
            return new IIOImage((BufferedImage) image, thumbs, metadata);
        }
    }

    /**
     * Results come back through the two holders; a null format leaves them untouched, and an
     * unrecognized format gets empty arrays.
     */
    public static void fillSignatures(ImageFormat format, Holder<byte[][]> masks, Holder<byte[][]> magics) {
        if (format == null) {
            return;
        }

        // Each branch hands out the shared static arrays, so a caller that edits them changes the
        // tables used by every later call.
        if (format.id().equals(ImageFormat.bmp().id().copy())) {
            masks.value = bmpMask;
            magics.value = bmpMagic;
        } else if (format.id().equals(ImageFormat.jpeg().id().copy())) {
            masks.value = jpegMask;
            magics.value = jpegMagic;
        } else if (format.id().equals(ImageFormat.gif().id().copy())) {
            masks.value = gifMask;
            magics.value = gifMagic;
        } else if (format.id().equals(ImageFormat.emf().id().copy())) {
            masks.value = emfMask;
            magics.value = emfMagic;
        } else if (format.id().equals(ImageFormat.wmf().id().copy())) {
            masks.value = wmfMask;
            magics.value = wmfMagic;
        } else if (format.id().equals(ImageFormat.tiff().id().copy())) {
            masks.value = tiffMask;
            magics.value = tiffMagic;
        } else if (format.id().equals(ImageFormat.png().id().copy())) {
            masks.value = pngMask;
            magics.value = pngMagic;
        } else if (format.id().equals(ImageFormat.icon().id().copy())) {
            masks.value = iconMask;
            magics.value = iconMagic;
        } else {
            masks.value = new byte[0][];
            magics.value = new byte[0][];
        }
    }

    /**
     * The caller must have set a stream; with null parameters the writer's plain write is used,
     * otherwise the image's metadata is passed along with the parameters.
     */
    private void writeImage(IIOImage image, ImageWriteParam parameters) throws IOException {
        if (this.stream == null) {
            throw new RuntimeException("Output stream not specified");
        } else {
            if (parameters == null) {
                this.getWriter().write(image);
            } else {
                this.getWriter().write(image.getMetadata(), image, parameters);
            }

        }
    }

    /**
     * Passing null only clears the reader and leaves format unchanged, as dispose relies on; a
     * provider-backed reader has its format derived from the provider's MIME types.
     */
    private void setReader(ImageReader reader) {
        this.imageReader = reader;
        if (reader == null) {
            return;
        }

        if (reader.getOriginatingProvider() != null) {
            // findFormatByMime builds the reader info cache on first use, so attaching any
            // provider-backed reader or writer may trigger ImageIO lookups.
            this.format = findFormatByMime(reader.getOriginatingProvider().getMIMETypes());
        }

    }

    /**
     * Same as setReader, and it also resolves the format against the reader infos rather than the
     * writer infos.
     */
    private void setWriter(ImageWriter writer) {
        this.imageWriter = writer;
        if (writer == null) {
            return;
        }

        if (writer.getOriginatingProvider() != null) {
            this.format = findFormatByMime(writer.getOriginatingProvider().getMIMETypes());
        }

    }

    // Falls back to the PNG writer info when the requested format is unknown.
    public static ColorModel2 getWriterInfo(Guid id) {
        // The id is copied before the lookup, and the fallback result can still be null when the
        // writer infos hold no PNG entry either.
        ColorModel2 formatInfo = (ColorModel2) getWriterInfos().get(id.copy());
        if (formatInfo == null) {
            formatInfo = (ColorModel2) getWriterInfos().get(pngId.copy());
        }

        return formatInfo;
    }

    /**
     * Creates a reader or writer only to test that one exists and then discards it; returns null
     * when none exists, which callers drop.
     */
    private static ColorModel2 buildFormatInfo(Guid id, String shortName, boolean reading) {
        ColorModel2 formatInfo = new ColorModel2();
        formatInfo.setId(id.copy());
        // formatForId gives a non-null format for the six ids that can reach the descriptor step,
        // so calling id() on it does not fail there.
        formatInfo.setFormatId(formatForId(id.copy()).id().copy());
        formatInfo.setName(shortName);
        Guid tempGuid = id.copy();
        ImageReader reader = null;
        ImageWriter writer = null;
        if (reading) {
            reader = createImageReader(tempGuid);
        } else {
            writer = createImageWriter(tempGuid);
        }

        if (reader == null && writer == null) {
            return null;
        } else {
            FormatDescriptor desc = formatInfos.get(id.copy());
            formatInfo.setDescription(reading ? desc.descriptions[0] : desc.descriptions[1]);
            String[] suffixes = desc.fileSuffixes;

            // Suffixes are joined into a filter string; for tiff with tif and tiff the loop yields
            // *.tif and then *.tif;*.tiff.
            for (String s : suffixes) {
                if (formatInfo.getFileSuffixes() != null) {
                    formatInfo.setFileSuffixes((new StringBuilder()).append(formatInfo.getFileSuffixes()).append(";*.").append(s).toString());
                } else {
                    formatInfo.setFileSuffixes((new StringBuilder()).append("*.").append(s).toString());
                }
            }

            // A fixed base capability value is set first, then one bit is added: 2 for a reading
            // entry, 1 for a writing entry.
            formatInfo.setCapabilities(65540);
            int cast = formatInfo.getCapabilities();
            if (reader != null) {
                formatInfo.setCapabilities(cast | 2);
            } else {
                formatInfo.setCapabilities(cast | 1);
            }

            Holder<byte[][]> masks = new Holder<>(null);
            Holder<byte[][]> magics = new Holder<>(null);
            // Signatures come from fillSignatures, so an id without a table ends up with empty
            // arrays rather than null.
            fillSignatures(formatForId(id), masks, magics);
            formatInfo.setMasks(masks.value);
            formatInfo.setMagics(magics.value);
            // Format names are joined with semicolons, so jpeg becomes JPEG;jpeg;JPG;jpg, and only
            // the first MIME type is kept.
            formatInfo.setFormatNames(StringUtil.join(";", desc.formatNames));
            formatInfo.setMimeTypes(desc.mimeTypes[0]);
            formatInfo.setVersion(desc.version);
            return formatInfo;
        }
    }

    /**
     * getNumImages is called with seeking allowed, so the reader may scan the stream to count the
     * images; the index is valid only when it is below that count.
     */
    private boolean hasImage(int pageIndex) {
        int imagesCount;
        try {
            imagesCount = this.getReader().getNumImages(true);
        } catch (IOException ex) {
            throw new IOError(ex.getMessage(), ex);
        }

        return pageIndex < imagesCount;
    }

    /**
     * HashMap iteration order decides which info is tried first; the first info whose MIME string
     * contains any given MIME type as a substring wins, and no match gives null.
     */
    private static ImageFormat findFormatByMime(String[] mimes) {
        for (ColorModel2 info : (Collection<ColorModel2>) getReaderInfos().values()) {
            for (String mime : mimes) {
                if (info.getMimeTypes().contains(mime)) {
                    return formatForId(info.getId());
                }
            }
        }

        return null;
    }

    /**
     * Returns the shared constant itself, not a copy, so openReaderFor copies it before use; null
     * and unknown formats give Guid.EMPTY.
     */
    public static Guid idForFormat(ImageFormat format) {
        if (format == null) {
            return Guid.EMPTY;
        } else if (format.id().equals(ImageFormat.bmp().id().copy())) {
            return bmpId;
        } else if (format.id().equals(ImageFormat.jpeg().id().copy())) {
            return jpegId;
        } else if (format.id().equals(ImageFormat.gif().id().copy())) {
            return gifId;
        } else if (format.id().equals(ImageFormat.emf().id().copy())) {
            return emfId;
        } else if (format.id().equals(ImageFormat.wmf().id().copy())) {
            return wmfId;
        } else if (format.id().equals(ImageFormat.tiff().id().copy())) {
            return tiffId;
        } else if (format.id().equals(ImageFormat.png().id().copy())) {
            return pngId;
        } else {
            return format.id().equals(ImageFormat.icon().id().copy()) ? iconId : Guid.EMPTY;
        }
    }

    public ImageFrame readPicture() {
        // A null image means the page index is past the last image, and that null is passed
        // straight to the caller.
        Image image = this.readImage(this.pageIndex);
        if (image == null) {
            return null;
        } else {
            IIOMetadata metadata = null;

            try {
                // Metadata is optional: a runtime failure, including IOError, leaves it null and
                // reading continues.
                metadata = this.readMetadata(this.pageIndex);
            } catch (RuntimeException ignored) {
                // metadata is optional
            }

            BufferedImage bi = (BufferedImage) image;
            Object dpiXobj = bi.getProperty("dpiX");
            float[] dpi;
            // Resolution is taken from the dpiX and dpiY image properties when dpiX is set, and
            // the dpiY property is then cast without its own check.
            if (!dpiXobj.equals(Image.UndefinedProperty)) {
                dpi = new float[]{(Float) dpiXobj, (Float) bi.getProperty("dpiY")};
            } else {
                // Without properties the stream is searched for a resolution; an empty result
                // falls through to the per-format table.
                dpi = Bits.readDpi((ImageInputStream) this.stream);
                if (dpi.length == 0) {
                    // no resolution in the stream: use the per-format defaults
                    DpiInfo[] infoArr = new DpiInfo[]{null};
                    infosByName.tryGetValue(this.getFormat().toString(), infoArr);
                    DpiInfo info = infoArr[0];
                    dpi = new float[2];
                    if (info == null) {
                        dpi[0] = 0.0F;
                        dpi[1] = 0.0F;
                    } else {
                        // Table values are scaled, so an entry with dpiX 72 and scale 2.0 yields
                        // 144.0; a format missing from the table gets zero for both axes.
                        dpi[0] = (float) info.dpiX * info.scale;
                        dpi[1] = (float) info.dpiY * info.scale;
                    }
                }
            }

            ImageKind kind;
            // gif maps to sequence, icon to icon, and every other format, including a null format,
            // to raster.
            if (this.getFormat() != null && !this.getFormat().id().equals(ImageFormat.bmp().id().copy()) && !this.getFormat().id().equals(ImageFormat.jpeg().id().copy())) {
                if (this.getFormat().id().equals(ImageFormat.gif().id().copy())) {
                    kind = ImageKind.sequence();
                } else if (!this.getFormat().id().equals(ImageFormat.emf().id().copy()) && !this.getFormat().id().equals(ImageFormat.wmf().id().copy()) && !this.getFormat().id().equals(ImageFormat.tiff().id().copy()) && !this.getFormat().id().equals(ImageFormat.png().id().copy())) {
                    if (this.getFormat().id().equals(ImageFormat.icon().id().copy())) {
                        kind = ImageKind.icon();
                    } else {
                        kind = ImageKind.raster();
                    }
                } else {
                    kind = ImageKind.raster();
                }
            } else {
                kind = ImageKind.raster();
            }

            ImageFrame result = new ImageFrame(image, null, this.getFormat(), dpi[0], dpi[1], kind);
            result.setMetadata(metadata);
            // Only depths above 32 bits set a pixelFormat property: exactly 48 gets the first
            // constant, any other such depth the second.
            Object bitspPixel = bi.getProperty("bitspPixel");
            if (!bitspPixel.equals(Image.UndefinedProperty)) {
                int bc = (Integer) bitspPixel;
                if (bc > 32) {
                    result.setProperty("pixelFormat", bc == 48 ? 2498570 : 3424269);
                }
            }

            return result;
        }
    }

    /**
     * Increments before reading, so the first call reads page 1; page 0 is read by calling
     * readPicture first.
     */
    public ImageFrame readNext() {
        ++this.pageIndex;
        return this.readPicture();
    }

    /**
     * Opens a sequence on the writer without stream metadata; it does not set sequenceMode, which
     * writeSequenceFrame also needs.
     */
    public void beginSequence() {
        try {
            this.getWriter().prepareWriteSequence(null);
        } catch (IOException ex) {
            throw new IOError(ex.getMessage(), ex);
        }
    }

    /**
     * Each wrapped object is disposed and then cleared, so a second call does nothing; the stream
     * is neither closed nor cleared.
     */
    @Override
    public void dispose() {
        if (this.getReader() != null) {
            this.getReader().dispose();
            this.setReader((ImageReader) null);
        }

        if (this.getWriter() != null) {
            this.getWriter().dispose();
            this.setWriter((ImageWriter) null);
        }

    }

    public ImageReader getReader() {
        return this.imageReader;
    }

    /**
     * Requires sequenceMode and an already prepared writer sequence, from beginSequence or from
     * writeSequence in sequence mode; it never prepares or ends the sequence itself.
     */
    public void writeSequenceFrame(ImageFrame pic) {
        if (pic == null) {
            throw new NullArgumentException("pic");
        } else if (!this.sequenceMode) {
            throw new InvalidStateException("Can't write to sequence");
        } else {
            try {
                IIOImage image = this.toIIOImage(pic);
                this.getWriter().writeToSequence(image, (ImageWriteParam) null);
            } catch (IOException ex) {
                throw new IOError(ex.getMessage(), ex);
            }
        }
    }

    /**
     * A null or empty list writes nothing.
     */
    public void writeSequence(FrameList pics) {
        if (pics != null && pics.size() != 0) {
            if (this.sequenceMode) {
                // only the first frame is written; further frames go through writeSequenceFrame
                if (this.getWriter().canWriteSequence()) {
                    try {
                        // The sequence is prepared and left open after frame 0, so later frames
                        // can be appended with writeSequenceFrame.
                        this.getWriter().prepareWriteSequence(null);
                        IIOImage iio = this.toIIOImage(pics.getFrame(0));
                        this.getWriter().writeToSequence(iio, (ImageWriteParam) null);
                        return;
                    } catch (IOException ex) {
                        throw new IOError(ex.getMessage(), ex);
                    }
                }

                // A writer that cannot write sequences leaves sequence mode and stores only the
                // first frame as a single image.
                this.setSequenceMode(false);
                this.writePicture(pics.getFrame(0));
            } else {
                try {
                    // Outside sequence mode all frames are written and the sequence is ended here;
                    // a writer without sequence support writes only frame 0.
                    if (this.getWriter().canWriteSequence()) {
                        this.getWriter().prepareWriteSequence(null);

                        for (int i = 0; i < pics.size(); ++i) {
                            IIOImage iio = this.toIIOImage(pics.getFrame(i));
                            this.getWriter().writeToSequence(iio, (ImageWriteParam) null);
                        }

                        this.getWriter().endWriteSequence();
                    } else {
                        this.writePicture(pics.getFrame(0));
                    }

                } catch (IOException ex) {
                    throw new IOError(ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * A null stream is stored but not pushed to the reader or writer, so the old input or output
     * stays attached to them while the read and write paths start throwing.
     */
    public void setStream(Object stream) {
        this.stream = stream;
        if (stream == null) {
            return;
        }

        if (this.getReader() != null) {
            this.getReader().setInput(stream);
        }

        if (this.getWriter() != null) {
            this.getWriter().setOutput(stream);
        }

    }

    public void setSequenceMode(boolean value) {
        this.sequenceMode = value;
    }

    public ImageFormat getFormat() {
        return this.format;
    }

    public ImageWriter getWriter() {
        return this.imageWriter;
    }

    /**
     * Writes the frame as one image with default parameters; sequence mode is not consulted.
     */
    public void writePicture(ImageFrame pic) {
        try {
            this.writeImage(this.toIIOImage(pic), (ImageWriteParam) null);
        } catch (IOException ex) {
            throw new IOError(ex.getMessage(), ex);
        }
    }

    /**
     * Static facts per built-in format, read only by buildFormatInfo.
     */
    static final class FormatDescriptor {
        String[] descriptions;
        int version;
        String[] fileSuffixes;
        String[] formatNames;
        String[] mimeTypes;

        private FormatDescriptor(String[] descriptions, int version, String[] fileSuffixes, String[] formatNames, String[] mimeTypes) {
            this.descriptions = descriptions;
            this.version = version;
            this.fileSuffixes = fileSuffixes;
            this.formatNames = formatNames;
            this.mimeTypes = mimeTypes;
        }

        // the version is always registered as 1
        FormatDescriptor(String[] descriptions, int version, String[] fileSuffixes, String[] formatNames, String[] mimeTypes, byte unused) {
            this(descriptions, 1, fileSuffixes, formatNames, mimeTypes);
        }
    }

    /**
     * Default resolution for one format; readPicture multiplies both axes by scale.
     */
    static final class DpiInfo {
        public int dpiX;
        public int dpiY;
        public float scale;

        private DpiInfo(int dpiX, int dpiY, float scale) {
            this.dpiX = dpiX;
            this.dpiY = dpiY;
            this.scale = scale;
        }

        DpiInfo(int dpiX, int dpiY, float scale, byte unused) {
            this(dpiX, dpiY, scale);
        }
    }

    /**
     * Builds ColorModel2 entries from ImageIO providers; subclasses decide whether readers or
     * writers are looked up and how the provider is taken from the iterator.
     */
    abstract static class SpiInfoLoader {
        private ColorModel2 createInfo(Guid formatId, Guid typeId, String shortName) {
            ColorModel2 formatInfo = new ColorModel2();
            // The ids are copied into the objects the new ColorModel2 already holds rather than
            // replacing them.
            formatId.copyTo(formatInfo.getId());
            typeId.copyTo(formatInfo.getFormatId());
            formatInfo.setName(shortName);

            Iterator readers;
            try {
                // A lookup that throws gives null, and an empty lookup gives an info without
                // suffixes; loadInfos drops both.
                readers = this.mimeIterator(shortName);
            } catch (RuntimeException ex) {
                return null;
            }

            if (!readers.hasNext()) {
                return formatInfo;
            } else {
                ImageReaderWriterSpi spi = this.providerOf(readers);
                formatInfo.setDescription(spi.getDescription(Locale.getDefault()));

                // Suffixes are joined into the same *.a;*.b filter form that buildFormatInfo
                // produces.
                for (String s : spi.getFileSuffixes()) {
                    if (formatInfo.getFileSuffixes() != null) {
                        formatInfo.setFileSuffixes((new StringBuilder()).append(formatInfo.getFileSuffixes()).append(";*.").append(s).toString());
                    } else {
                        formatInfo.setFileSuffixes((new StringBuilder()).append("*.").append(s).toString());
                    }
                }

                // Same base capability value as the built-in entries, with 2 added for a reader
                // provider and 1 for a writer provider.
                formatInfo.setCapabilities(65540);
                if (spi instanceof ImageReaderSpi) {
                    formatInfo.setCapabilities(formatInfo.getCapabilities() | 2);
                }

                if (spi instanceof ImageWriterSpi) {
                    formatInfo.setCapabilities(formatInfo.getCapabilities() | 1);
                }

                Holder<byte[][]> masks = new Holder<>(null);
                Holder<byte[][]> magics = new Holder<>(null);
                ImageCodec.fillSignatures(ImageCodec.formatForId(formatId), masks, magics);
                formatInfo.setMasks(masks.value);
                formatInfo.setMagics(magics.value);
                formatInfo.setFormatNames(StringUtil.join(";", spi.getFormatNames()));

                try {
                    // A parsed version is truncated by the int cast, so 2.5 becomes 2; a version
                    // that fails to parse falls back to 1.
                    formatInfo.setVersion((int) ObjectUtil.parseDouble(spi.getVersion()));
                } catch (RuntimeException ex) {
                    formatInfo.setVersion(1);
                }

                return formatInfo;
            }
        }

        /**
         * Walks the shared name table and keeps only entries that produced an info with suffixes,
         * keyed by a copy of each id.
         */
        final HashMap loadInfos() {
            HashMap map = new HashMap(10);

            Iterator entries = ImageCodec.idsByName.entryIterator();
            while (entries.hasNext()) {
                KeyValuePair<String, Guid> kvp = (KeyValuePair) entries.next();
                Guid id = kvp.getValue();
                // The table key is passed on as the name and also as the ImageIO lookup string.
                ColorModel2 info = this.createInfo(id, ImageCodec.formatForId(id.copy()).id(), kvp.getKey());
                if (info != null && info.getFileSuffixes() != null) {
                    map.put(id.copy(), info);
                }
            }

            return map;
        }

        /**
         * Must consume the iterator's first element and return its originating provider.
         */
        protected abstract ImageReaderWriterSpi providerOf(Iterator iterator);

        /**
         * Must return the ImageIO iterator for the given key; exceptions it throws make createInfo
         * return null.
         */
        protected abstract Iterator mimeIterator(String mimeType);
    }

    /**
     * Looks up ImageIO writers and describes the provider of the first one found.
     */
    static final class WriterSpiLoader extends SpiInfoLoader {
        private WriterSpiLoader() {
        }

        WriterSpiLoader(byte unused) {
            this();
        }

        @Override
        protected final ImageReaderWriterSpi providerOf(Iterator writers) {
            return ((ImageWriter) writers.next()).getOriginatingProvider();
        }

        @Override
        protected final Iterator mimeIterator(String shortName) {
            return ImageIO.getImageWritersByMIMEType(shortName);
        }
    }

    /**
     * Looks up ImageIO readers and describes the provider of the first one found.
     */
    static final class ReaderSpiLoader extends SpiInfoLoader {
        private ReaderSpiLoader() {
        }

        ReaderSpiLoader(byte unused) {
            this();
        }

        @Override
        protected final ImageReaderWriterSpi providerOf(Iterator readers) {
            return ((ImageReader) readers.next()).getOriginatingProvider();
        }

        @Override
        protected final Iterator mimeIterator(String shortName) {
            return ImageIO.getImageReadersByMIMEType(shortName);
        }
    }
}
