/*
 * Holds a layered document as five parts (header, color mode data, image resources, layer info and
 * image data) and serves them as an AdjustableImage. The constructor attaches the layers to this
 * container, pulls embedded color data and metadata out of the resources, and picks the pixel
 * source: either the image data's decoder or a compositor over the layers. readData writes the
 * parts to a stream in file order, then renders the image bounds through a row reader positioned
 * after them. Many accessors read the shared parts under streamLock, while writing holds getLock()
 * and the stream's sync root. disposeUnmanaged releases the layers and the CMYK stream and clears
 * every part.
 */
package app.psd.document;

import app.convert.NullArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.export.Compositor;
import app.format.factories.PaletteUtils;
import a.a.a.x5.b.a.layout.ImageHeader;
import a.a.a.x5.b.a.layout.PsdDecoder;
import a.a.a.x5.b.a.layout.PsdReaderRegistry;
import a.a.a.x5.b.a.layout.PsdRowReader;
import a.a.a.x5.b.a.layout.ThumbnailRenderer;
import app.error.ApplicationException;
import app.format.blocks.BlockHeader;
import app.format.blocks.PsdLayer;
import app.geometry.util.IccProfiles;
import app.geometry.util.StreamUtils;
import app.imaging.AdjustableImage;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.PathSegments;
import app.imaging.RasterImage;
import app.imaging.Readable;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.Stream;
import app.psd.PsdHeader;
import app.psd.ColorModeData;
import app.psd.ImageResources;
import app.psd.LayerInfo;
import app.psd.PsdImageData;
import app.psd.resource.BinaryResource;
import app.psd.stream.ScratchStreamSource;
import app.protocol.packets2.NamedReferenceRecord;
import app.protocol.packets2.StreamRecord;
import app.rdf.RdfDocument;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.options.Settings;

public final class PsdImage extends AdjustableImage {
    /**
     * Holds the color space's isClosed value from the last time the palette resources were
     * rebuilt; readData compares it with the current space to decide whether to rebuild them.
     */
    private boolean colorProfileFlag;
    /**
     * Lock object that getLock returns while no stream is attached.
     */
    private final Object fallbackLock = new Object();
    public final Object monitor = new Object();
    private PsdHeader header;
    private ColorModeData colorData;
    private ImageResources imageResources;
    private LayerInfo layerInfo;
    private PsdImageData imageData;
    /**
     * Pixel format passed to palette building and to the resource and layer writers.
     */
    private int pixelFormat;
    /**
     * cmykData and rgbData are filled from the resources in the constructor and passed to each
     * decode of the image data (in the constructor and in setLayers); grayscaleData is only
     * exposed through its getter.
     */
    private ScratchStreamSource cmykData;
    private ScratchStreamSource rgbData;
    private ScratchStreamSource grayscaleData;
    public boolean flattened;

    /**
     * All five document parts must be non-null; the path segments go to the base class, and
     * contentState becomes the layer info's owner and is passed to decoding.
     */
    private PsdImage(PsdHeader psdHeader, ColorModeData colorData, ImageResources imageResources, LayerInfo layerAndMaskInfo, PsdImageData imageData, PathSegments pathSegments, int pixelFormat, ContentState contentState, boolean lazy) {
        super(pathSegments);
        if (psdHeader == null) {
            throw new NullArgumentException("psdHeader");
        } else if (colorData == null) {
            throw new NullArgumentException("colorData");
        } else if (imageResources == null) {
            throw new NullArgumentException("imageResources");
        } else if (layerAndMaskInfo == null) {
            throw new NullArgumentException("layerAndMaskInfo");
        } else if (imageData == null) {
            throw new NullArgumentException("imageData");
        } else {
            this.header = psdHeader;
            this.colorData = colorData;
            this.imageResources = imageResources;
            this.layerInfo = layerAndMaskInfo;
            layerAndMaskInfo.setOwner(contentState);
            this.imageData = imageData;
            this.pixelFormat = pixelFormat;
            setFilter(new ThumbnailRenderer(this));
            setCacheable(false);
            PsdLayer[] layers = this.layerInfo.getLayers();
            // Every layer is attached to this container first; the first layer is then checked
            // under streamLock against disposal and ownership by another image.
            if (layers.length > 0) {
                for (int i = 0; i < layers.length; i++) {
                    layers[i].setContainer(this);
                }
                RasterImage first = layers[0];
                synchronized (streamLock) {
                    checkNotDisposed();
                    if (first != null && first.getContainer() != this) {
                        throw new ApplicationException("The active layer cannot be set as it belongs to another image.");
                    }
                }
            }
            ImageResources resources = this.imageResources;
            if (resources != null && resources.getResources() != null) {
                // A StreamRecord whose flag matches the header's color mode supplies that mode's
                // color data, and a NamedReferenceRecord supplies the metadata; a later reference
                // overwrites an earlier one.
                for (ImageResource resource : resources.getResources()) {
                    StreamRecord record = ValueConverter.coerce(resource, StreamRecord.class);
                    if (record != null) {
                        ByteArraySource source = record.getData();
                        // Mode 4 (Cmyk) with flag one stores the data as cmykData and falls
                        // through to load rgbData from loadSrgbProfile. Mode 3 (Rgb) with flag two
                        // stores the data as rgbData and pairs it with loadSwopProfile as
                        // cmykData. Mode 1 (Grayscale) with flag three stores grayscaleData and
                        // also loads rgbData from loadSrgbProfile. Any other record is skipped.
                        short colorMode = header.getColorMode();
                        if (colorMode == 4 && StreamUtils.isFlagOneSet(source)) {
                            cmykData = new ScratchStreamSource(source);
                        } else {
                            if (colorMode == 3 && StreamUtils.isFlagTwoSet(source)) {
                                rgbData = new ScratchStreamSource(source);
                                cmykData = IccProfiles.loadSwopProfile();
                                continue;
                            }
                            if (colorMode != 1 || !StreamUtils.isFlagThreeSet(source)) {
                                continue;
                            }
                            grayscaleData = new ScratchStreamSource(source);
                        }
                        rgbData = IccProfiles.loadSrgbProfile();
                    } else {
                        NamedReferenceRecord reference = ValueConverter.coerce(resource, NamedReferenceRecord.class);
                        if (reference != null) {
                            metadata = reference.getSource();
                        }
                    }
                }
            }
            // Decoding comes after the resource scan so that it receives the final cmykData and
            // rgbData.
            PsdDecoder decoder = this.imageData.decode(cmykData, rgbData, contentState);
            flattened = false;
            if (contentState != null) {
                if (ValueConverter.isInstanceOfType(contentState, Settings.class)) {
                    Settings settings = (Settings) contentState;
                    flattened = false;
                }
            }
            // A lazy or flattened image reads pixels straight from the decoder. Otherwise a
            // SurfaceRenderer over this image becomes the source, but only when decoding returned
            // a decoder. If no decoder was returned, no source is set.
            if (lazy || flattened) {
                if (decoder != null) {
                    setSourceChecked(decoder);
                    return;
                }
                return;
            } else if (decoder != null) {
                setSourceChecked(new Compositor.SurfaceRenderer(this));
                return;
            } else {
                return;
            }
        }
    }

    public static PsdImage create(PsdHeader psdHeader, ColorModeData colorData, ImageResources imageResources, LayerInfo layerAndMaskInfo, PsdImageData imageData, PathSegments pathSegments, int pixelFormat, ContentState contentState, boolean lazy) {
        return new PsdImage(psdHeader, colorData, imageResources, layerAndMaskInfo, imageData, pathSegments, pixelFormat, contentState, lazy);
    }

    /**
     * Returns a new array in which every entry sharing resource's id is removed and resource is
     * appended last. For example, ids [1000, 1039, 1000] plus a new 1000 give [1039, new]. An
     * empty input yields just resource.
     */
    public static ImageResource[] replaceResource(ImageResource[] resources, ImageResource resource, boolean flag) {
        if (resources == null) {
            throw new NullArgumentException("resources");
        }
        GrowableList list = new GrowableList<>();
        for (ImageResource existing : resources) {
            if (resource.getResourceId() != existing.getResourceId()) {
                list.add3(existing);
            }
        }
        list.add3(resource);
        return (ImageResource[]) list.toArray(new ImageResource[0]);
    }

    /**
     * Snapshot of the resource array taken under streamLock.
     */
    private ImageResource[] getResources() {
        ImageResource[] resources;
        synchronized (streamLock) {
            resources = imageResources.getResources();
        }
        return resources;
    }

    /**
     * The palette comes from the path segments, or is empty when there are none.
     * PaletteUtils.buildAttributes merges it into the resource list for the pixel format, and the
     * same bytes become the color mode data. Storing isClosed lets readData detect a stale
     * palette; a null space leaves the stored value unchanged.
     */
    private void updateColorProfile(PathSegments pathSegments) {
        Readable readable = null;
        if (pathSegments != null) {
            readable = PaletteUtils.paletteFrom(pathSegments);
            colorProfileFlag = pathSegments.isClosed();
        }
        GrowableList resources = PaletteUtils.buildAttributes(imageResources.getResources(), readable, pixelFormat);
        byte[] data = readable == null ? new byte[0] : readable.getBytes();
        imageResources.setResources((ImageResource[]) resources.toArray(new ImageResource[0]));
        colorData.setData(data);
    }

    @Override
    protected final void onColorSpaceChanged(PathSegments prev, PathSegments value) {
        // The palette resources are rebuilt before the base class handles the change.
        updateColorProfile(value);
        super.onColorSpaceChanged(prev, value);
    }

    @Override
    public final void applyMetadata(RdfDocument metadata) {
        synchronized (streamLock) {
            this.metadata = metadata;
        }
    }

    /**
     * Only the header dimensions change here; no pixel data is touched, and getWidth and getHeight
     * report the new size.
     */
    @Override
    protected final void renderRegion(int width, int height) {
        this.header.setWidth(width);
        this.header.setHeight(height);
    }

    /**
     * Writes the whole document to the stream and then renders through it. Header, color mode
     * data, resources, layer info and image data are written in that order. A row reader is then
     * created at the position just after them, the image bounds are rendered through a
     * LayerRenderer, and the stream is cut to the reader's data end.
     */
    @Override
    protected final void readData(Stream stream) {
        synchronized (getLock()) {
            updateMetadata();
            SeekableStream seekableStream = new SeekableStream(stream);
            try {
                synchronized (seekableStream.getSyncRoot()) {
                    // If the current space's isClosed differs from the one the palette was built
                    // for, the palette is rebuilt first, so the written resources match the
                    // current space.
                    PathSegments space = getColorSpace();
                    if (space != null && this.colorProfileFlag != space.isClosed()) {
                        updateColorProfile(space);
                    }
                    // The metadata is wrapped in a NamedReferenceRecord that replaces any resource
                    // with the same id before the resources are written.
                    if (this.metadata != null) {
                        NamedReferenceRecord resource = new NamedReferenceRecord();
                        resource.setSource(this.metadata);
                        ImageResource[] replaceResource = replaceResource(getResources(), resource, true);
                        synchronized (streamLock) {
                            imageResources.setResources(replaceResource);
                        }
                    }
                    PsdHeader psdHeader = this.header;
                    PsdHeader psdHeader2 = psdHeader;
                    psdHeader.write(seekableStream);
                    this.colorData.write(seekableStream);
                    this.imageResources.write(seekableStream, this.pixelFormat);
                    this.layerInfo.write(seekableStream, this.pixelFormat, psdHeader2.getBitDepth(), space, psdHeader2, -1);
                    this.imageData.write(seekableStream);
                    // The reader starts at the current position, which is right after the parts
                    // just written, and is configured from the header's color mode and bit depth
                    // and the image data's compression.
                    PsdRowReader createReader = PsdReaderRegistry.createReader(new ImageHeader(psdHeader2.getColorMode(), this.imageData.getCompression(), psdHeader2.getBitDepth()), seekableStream, seekableStream.getPosition(), psdHeader2, getColorSpace());
                    try {
                        Compositor.LayerRenderer layerRenderer = new Compositor.LayerRenderer(this, createReader);
                        render(getBounds(), layerRenderer);
                        // Truncating drops any bytes past the point where the reader's data ends.
                        seekableStream.setLength(createReader.getDataEnd());
                    } catch (Throwable th) {
                        if (createReader != null) {
                            createReader.dispose();
                        }
                        throw th;
                    }
                    createReader.dispose();
                }
            } finally {
                // The stream wrapper is closed even when writing or rendering fails.
                seekableStream.close();
            }
        }
    }

    public final ScratchStreamSource getCmykData() {
        ScratchStreamSource scratchStreamSource;
        synchronized (streamLock) {
            scratchStreamSource = this.cmykData;
        }
        return scratchStreamSource;
    }

    public final PsdLayer[] getLayers() {
        PsdLayer[] layerList;
        synchronized (streamLock) {
            layerList = getLayerList();
        }
        return layerList;
    }

    public final ScratchStreamSource getRgbData() {
        ScratchStreamSource scratchStreamSource;
        synchronized (streamLock) {
            scratchStreamSource = this.rgbData;
        }
        return scratchStreamSource;
    }

    public final void setAdditionalInfo(BlockHeader[] infos) {
        synchronized (streamLock) {
            this.layerInfo.setChannels(infos);
        }
    }

    public final ScratchStreamSource getGrayscaleData() {
        ScratchStreamSource scratchStreamSource;
        synchronized (streamLock) {
            scratchStreamSource = this.grayscaleData;
        }
        return scratchStreamSource;
    }

    public final short getColorMode() {
        short colorMode;
        synchronized (streamLock) {
            colorMode = this.header.getColorMode();
        }
        return colorMode;
    }

    /**
     * Unlike getLayers, this does not take streamLock, and it returns null once disposal has
     * cleared layerInfo.
     */
    public final PsdLayer[] getLayerList() {
        LayerInfo layerInfo2 = this.layerInfo;
        if (layerInfo2 != null) {
            return layerInfo2.getLayers();
        }
        return null;
    }

    public final BlockHeader[] getAdditionalInfo() {
        BlockHeader[] channels2;
        synchronized (streamLock) {
            channels2 = this.layerInfo.getChannels();
        }
        return channels2;
    }

    public final LayerInfo getLayerInfo() {
        LayerInfo layerInfo2;
        synchronized (streamLock) {
            layerInfo2 = this.layerInfo;
        }
        return layerInfo2;
    }

    public final PsdHeader getHeader() {
        return this.header;
    }

    @Override
    public final int getHeight() {
        return this.header.getHeight();
    }

    @Override
    public final int getWidth() {
        return this.header.getWidth();
    }

    @Override
    public final ColorModel2 getDefaultColorModel() {
        return this.header.createColorSpace();
    }

    /**
     * The returned object depends on whether a stream is attached, so locking before and after a
     * stream is attached synchronizes on different objects.
     */
    public final Object getLock() {
        if (getStream() != null) {
            return getStream().getContent();
        }
        return this.fallbackLock;
    }

    /**
     * Removes only the last BinaryResource entry, because the scan keeps overwriting the index.
     * For example, [A, Bin, C, Bin] becomes [A, Bin, C]. If none is found, or the array is null,
     * nothing changes.
     */
    public final void removeAdditionalInfo() {
        BlockHeader[] additionalInfo = getAdditionalInfo();
        if (additionalInfo != null) {
            int i2 = 0;
            int i3 = -1;
            for (int i4 = 0; i4 < additionalInfo.length; i4++) {
                if (ValueConverter.isInstanceOfType(additionalInfo[i4], BinaryResource.class)) {
                    i3 = i4;
                }
            }
            if (i3 != -1) {
                // The copy is one element shorter and skips exactly the chosen index.
                BlockHeader[] remaining = new BlockHeader[(additionalInfo.length - 1)];
                int i5 = 0;
                while (i2 < additionalInfo.length) {
                    if (i2 != i3) {
                        remaining[i5] = additionalInfo[i2];
                        i5++;
                    }
                    i2++;
                }
                setAdditionalInfo(remaining);
            }
        }
    }

    @Override
    public final int getFrameCount() {
        int minInt;
        synchronized (streamLock) {
            PsdHeader psdHeader = this.header;
            // Caps channels times bit depth at 32. For example, 4 channels of 8 bits give 32,
            // while 3 channels of 16 bits give 48, which is capped to 32.
            minInt = MathOps.minInt(psdHeader.getChannels() * psdHeader.getBitDepth(), 32);
        }
        return minInt;
    }

    /**
     * Passing null while image data is still present decodes the image data again, without content
     * state, and makes that decoder the source.
     */
    public final void setLayers(PsdLayer[] layers) {
        LayerInfo layerInfo2 = this.layerInfo;
        if (layerInfo2 != null) {
            layerInfo2.setLayers(layers);
        }
        if (layers == null && this.imageData != null) {
            setSourceChecked(this.imageData.decode(this.cmykData, this.rgbData, null));
        }
    }

    @Override
    public final long getMemoryUsage() {
        // A fixed figure, independent of image size or layers.
        return 64L;
    }

    @Override
    public final RdfDocument getMetadata() {
        synchronized (streamLock) {
            return this.metadata;
        }
    }

    /**
     * Without layers, returns true when the header has more channels than the mode's base count:
     * more than 3 for mode 3, more than 4 for mode 4, or more than 1 for mode 1. For example, Rgb
     * with 4 channels returns true. With layers, returns true as soon as any layer reports true.
     */
    @Override
    public final boolean isFalseFlag() {
        PsdLayer[] layerList = getLayerList();
        if (layerList == null || layerList.length <= 0) {
            short colorMode = this.header.getColorMode();
            short channels = this.header.getChannels();
            if (colorMode == 3 && channels > 3) {
                return true;
            }
            if (colorMode == 4 && channels > 4) {
                return true;
            }
            if (colorMode != 1 || channels <= 1) {
                return false;
            }
            return true;
        }
        for (PsdLayer layer : layerList) {
            if (layer.isFalseFlag()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Layers are disposed first. The CMYK stream is disposed only when it is marked
     * close-on-dispose, but its holder is detached either way.
     */
    @Override
    protected final void disposeUnmanaged() {
        PsdLayer[] layerList = getLayerList();
        if (layerList != null) {
            for (PsdLayer layer : layerList) {
                layer.dispose();
            }
        }
        if (this.cmykData != null) {
            if (this.cmykData.isCloseOnDispose()) {
                this.cmykData.getStream().dispose();
            }
            this.cmykData.setStream(null);
            this.cmykData = null;
        }
        // imageData is cleared before setLayers(null), so that call clears the layer list without
        // decoding again, while layerInfo is still set to receive the null list.
        this.imageData = null;
        setLayers(null);
        this.colorData = null;
        this.header = null;
        this.imageResources = null;
        this.layerInfo = null;
        endExclusive();
        super.disposeUnmanaged();
    }

    /**
     * When any layers exist, the first layer stands in for the image.
     */
    @Override
    public final RasterImage getSelf() {
        PsdLayer[] layers = getLayers();
        return (layers == null || layers.length <= 0) ? this : layers[0];
    }
}
