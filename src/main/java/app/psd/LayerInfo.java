/*
 * Holds the layer list, an optional global mask, a merged-alpha flag and a set of channel blocks
 * for a PSD document, and serializes them as one length-prefixed section through write. Before
 * writing, each layer with a non-empty size is duplicated and its channel data regenerated: the
 * layer's render call feeds ARGB pixel rows to a ChannelFiller, which converts them to the
 * header's color mode and stores raw or RLE-compressed channel bytes on the duplicate. setLayers
 * also derives each layer's hidden flag from enclosing sections. setChannels reports each new
 * block array to the observers registered through the observable list.
 */
package app.psd;

import app.convert.UnsupportedFormatException;
import app.convert.NullArgumentException;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import app.core.array.ChangeObserver;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.layout.RleChannelWriter;
import app.geometry.util.BigEndianCodec;
import a.a.a.x5.b.a.layout.RleEncoder;
import app.error.ApplicationException;
import app.fax.tasks.BitFlags;
import app.fax.tasks.ObjectList;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.LayerMaskHeader;
import app.format.blocks.PsdLayer;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.psd.document.ShortTypeAdapter;
import app.psd.document.ShortTypeAdapterAlt;
import app.psd.resource.BlendModeResource;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.HashDictionary;

public class LayerInfo {
    /**
     * Replaced wholesale by setLayers and read by index in write; getLayers hands it out converted
     * to an array.
     */
    private final GrowableList<PsdLayer> layers = new GrowableList<PsdLayer>();

    /**
     * When non-null it is written after the layer channel data and adds 16 to the total length;
     * when null, write emits four zero bytes in its place.
     */
    private LayerMaskHeader globalMask;

    /**
     * When true, write stores the layer count negated, so 3 layers are written as -3.
     */
    private boolean hasMergedAlpha;

    /**
     * Trailing blocks written after the layer section, each padded to a multiple of four bytes
     * both here in the size count and in write.
     */
    private BlockHeader[] channels;

    /**
     * Gets PSD channels
     *
     * @return The channels.
     */
    public BlockHeader[] getChannels() {
        return channels;
    }

    /**
     * Sets PSD channels
     *
     * @param value The channels.
     */
    public void setChannels(BlockHeader[] value) {
        channels = value;

        // observer is assigned by the LayerInfoBinder constructor while the observable field is
        // initialized, so this check passes for any constructed instance; the new array goes out
        // wrapped in a PsdPalettes, null included.
        if (observer != null) {
            observer.onChanged(this, new PsdPalettes(value));
        }
    }

    /**
     * Sums the bytes the channel blocks will take: each block's length, plus what sizeFor reports
     * for the argument, plus padding up to a multiple of four. A block of length 10 contributes 10
     * + sizeFor + 2. Returns 0 when no blocks are set.
     */
    private int channelDataSize(int signature) {
        if (getChannels() == null) {
            return 0;
        }

        int size = 0;
        for (BlockHeader bi : getChannels()) {
            size += bi.getLength() + bi.sizeFor(signature);
            if (bi.getLength() % 4 != 0) {
                size += 4 - bi.getLength() % 4;
            }
        }

        return size;
    }

    /**
     * Writes a section length as a 4-byte big-endian int for version 1 or an 8-byte big-endian
     * long for version 2. For version 1 the long is cast to int first, so only its low 32 bits are
     * written. Any other version raises ApplicationException.
     */
    private static void writeLength(SeekableStream stream, long length, int version) {
        if (version == 1) {
            stream.writeBytes(BigEndianCodec.intToBytes((int)length));
        } else if (version == 2) {
            stream.writeBytes(BigEndianCodec.longToBytes(length));
        } else {
            throw new ApplicationException("Unsupported PSDHeader version");
        }
    }

    /**
     * Single observer notified by setChannels; package-private so the LayerInfoBinder constructor
     * can assign a ForwardingObserver to it.
     */
    ChangeObserver<PsdPalettes> observer;

    /**
     * Creating the binder here also sets observer, because its constructor assigns it during this
     * field's initialization.
     */
    public final ObjectList<ChangeObserver<PsdPalettes>> observable = new LayerInfoBinder(this);

    /**
     * Replaces the layer list with the given array (null leaves it empty), then recomputes each
     * layer's hidden flag from section markers.
     */
    public void setLayers(PsdLayer[] value) {
        layers.clear();
        if (value != null) {
            layers.appendAll(SystemArray.asList(value));
            PsdLayer[] ls = layers.toArray(new PsdLayer[0]);
            // Stack of combined visibility values for the open sections. The bottom true entry
            // stands for the document level, so layers outside any section get true.
            GrowableList<Boolean> background = new GrowableList<Boolean>();
            background.addItem(true);
            // walk the layers from the top, combining each layer's visibility with that of the enclosing sections
            for (int i = ls.length - 1; i > 0; --i) {
                PsdLayer _layer = ls[i];
                BlockHeader[] imageResources = _layer.getElements();
                if (imageResources != null) {
                    for (BlockHeader resource : imageResources) {
                        // Only the first BlendModeResource of a layer counts; the break below
                        // stops the scan whether or not its mode was 1, 2 or 3.
                        if (ValueConverter.isInstanceOfType(resource, BlendModeResource.class)) {
                            BlendModeResource blendModeResource = (BlendModeResource) resource;
                            // Mode 3 closes the innermost section by popping its entry, so this
                            // layer and the ones after it take the enclosing section's value.
                            if (blendModeResource.getModeValue() == 3) {
                                background.removeAt(background.size() - 1);
                            }
                            // Modes 1 and 2 open a section. The pushed value is this layer's
                            // visibility ANDed with every entry already on the stack. With stack
                            // [true, false] and a visible layer, false is pushed, and every layer
                            // inside stays false until the matching mode 3.
                            if (blendModeResource.getModeValue() == 1 || blendModeResource.getModeValue() == 2) {
                                boolean isHiden = _layer.isVisible();
                                for (int h = 0; h < background.size(); ++h) {
                                    isHiden &= background.getAt(h).booleanValue();
                                }
                                background.addItem(isHiden);
                            }
                            break;
                        }
                    }
                }
                // Every visited layer gets the current top of the stack, including the layer that
                // just opened or closed a section.
                _layer.setHidden((boolean) background.getAt(background.size() - 1));
            }
        }
    }

    /**
     * Gets array of PsdLayer's
     *
     * @return Array of PsdLayer's
     */
    public PsdLayer[] getLayers() {
        return layers.toArray(new PsdLayer[0]);
    }

    /**
     * Gets the flag which determines whether image has merged alpha.
     *
     * @return True if image has merged alpha
     */
    public boolean getHasMergedAlpha() {
        return hasMergedAlpha;
    }

    /**
     * Sets the flag which determines whether image has merged alpha.
     * @param value True if image has merged alpha.
     */
    public void setHasMergedAlpha(boolean value) {
        hasMergedAlpha = value;
    }

    /**
     * Sets a mask defined globaly (when it applies to the whole image rather than a specific layer).
     *
     * @param value A mask defined globaly
     */
    final void setGlobalMask(LayerMaskHeader value) {
        globalMask = value;
    }

    private ContentState owner = null;

    public void setOwner(ContentState value) {
        owner = value;
    }

    public ContentState getOwner() {
        return owner;
    }

    /**
     * Writes the total length first. Unless noPixelData is set, it then writes the layer section
     * length, the signed layer count, every layer record, every layer's channel bodies, padding
     * and the global mask. The trailing channel blocks come last. signature is compared with 16
     * and given to ChannelFiller as its bit depth, key becomes the filler's compression override,
     * and context supplies indexed-color lookups. header is read unconditionally, so it must be
     * non-null.
     */
    public final void write(SeekableStream stream, int _short, int signature, PathSegments context, PsdHeader header, int key) {
        if (stream == null) {
            throw new NullArgumentException("stream");
        }

        // write info block
        int layerCount = layers.size();

        // Local array that shadows the field and holds what is actually written: stored layers or
        // freshly filled duplicates. It stays all null when noPixelData is set, and the loops that
        // read it are skipped then too.
        PsdLayer[] layers = new PsdLayer[layerCount];

        if (!noPixelData) {
            for (int i = 0; i < this.layers.size(); ++i) {
                PsdLayer layer = this.layers.getAt(i);
                // Only a layer with both width and height zero skips rendering; a layer with just
                // one zero dimension still goes through render.
                if (layer.getWidth() == 0 && layer.getHeight() == 0) {
                    layers[i] = layer;
                } else {
                    // Encoding goes into a duplicate, so the stored layer keeps its channel
                    // blocks. render drives the filler's writeRows.
                    PsdLayer containerlayer = layer.duplicate();
                    containerlayer.setDocument(header);
                    containerlayer.setPathSegments(context);
                    // The filler reads the channel layout from the original layer, and its output
                    // is attached to the duplicate, so the channel bodies written below come from
                    // this render call.
                    ChannelFiller filler = new ChannelFiller(layer, signature, context, header, key);
                    layer.render(new IntRect(0, 0, layer.getWidth(), layer.getHeight()), filler);
                    containerlayer.setAdditionalInfo(filler.getChannels());
                    layers[i] = containerlayer;
                }
            }
        }

        // Layer section length is each written layer's computeTotalSize summed, plus 2 bytes for
        // the count, rounded up to a multiple of four; a total of 61 becomes 63 and then 64.
        int layerLength = 0;

        if (!noPixelData) {
            for (int i = 0; i < layerCount; ++i) {
                layerLength += layers[i].computeTotalSize();
            }

            if (layerLength > 0) {
                layerLength += 2; // layer counter
            }
        }

        // Same rounding that padding applies, so the pad bytes written later match what is counted
        // here.
        if (layerLength % 4 != 0) {
            layerLength += 4 - layerLength % 4;
        }

        long length = layerLength;
        if (length > 0) {
            // Total for the layer case is the layer section, 16 more for a global mask, the
            // trailing channel blocks and 8 further bytes; layerLength 64 with a mask and no
            // channels gives 64 + 16 + 0 + 8 = 88.
            if (globalMask != null) {
                length += 16;
            }

            length += channelDataSize(header.getVersion());

            if (length > 0) {
                length += 8;
            }
        }
        else if (noPixelData) {
            length += channelDataSize(header.getVersion());

            if (length > 0) {
                length += 4;
            }
        }

        // These two additions depend only on layer count, version, bit depth and color mode, so
        // they also apply when noPixelData is set.
        if (header.getVersion() == 2 && layerCount > 0) {
            length += 4;
        }

        if (signature == 16 && header.getColorMode() == 3 && layerCount > 0) {
            length += 4;
        }

        // A total of 0 writes only this length field and nothing follows it.
        writeLength(stream, length, header.getVersion());
        if (length > 0) {
            if (!noPixelData) {
                writeLength(stream, layerLength, header.getVersion());

                // Written as a 16-bit big-endian value; counts above 32767 wrap in the cast.
                short layerCountStoredValue = (short) layerCount;

                if (getHasMergedAlpha()) {
                    layerCountStoredValue = (short) -layerCountStoredValue;
                }

                stream.writeBytes(BigEndianCodec.shortToBytes(layerCountStoredValue));

                // All records come first; a second pass then writes every layer's channel bodies
                // in the same layer order, skipping layers whose additional info is null.
                for (int i = 0; i < layerCount; ++i) {
                    PsdLayer layer = layers[i];
                    layer.writeLayerRecord(stream, header.getVersion());
                }

                for (int i = 0; i < layerCount; ++i) {
                    PsdLayer layer = layers[i];
                    LayerInfoBlock[] channels = layer.getAdditionalInfo();

                    if (channels != null) {
                        for (LayerInfoBlock ci : channels) {
                            ci.writeBody(stream);
                        }
                    }
                }

                // Recomputes the same sum as the layerLength step to pad the layer data to a
                // four-byte boundary.
                stream.writeBytes(this.padding(layers));

                if (globalMask != null) {
                    globalMask.write(stream);
                } else {
                    stream.writeBytes(new byte[4]);
                }
            }

            if (getChannels() != null) {
                // A 16-bit depth puts two zero ints before the blocks.
                if (signature == 16) {
                    stream.writeBytes(BigEndianCodec.intToBytes(0));
                    stream.writeBytes(BigEndianCodec.intToBytes(0));
                }

                for (BlockHeader bi : getChannels()) {
                    bi.readBody(stream, header.getVersion());

                    // Each block is followed by zero bytes up to a multiple of four, matching
                    // channelDataSize; a length of 10 gets 2 pad bytes.
                    int delta = bi.getLength() % 4;

                    if (delta != 0) {
                        stream.writeBytes(new byte[4 - delta]);
                    }
                }
            }
        }
    }


    /**
     * RowWriter passed to PsdLayer.render. On writeRows it builds the output channel list for the
     * header's color mode and converts the ARGB pixels into one byte buffer per channel. It then
     * stores each buffer raw or RLE-compressed on the new channel blocks that getChannels returns.
     */
    static final class ChannelFiller implements RowWriter {
        /**
         * Null until writeRows runs; write reads it through getChannels right after render
         * returns.
         */
        private LayerInfoBlock[] channels;

        private final PsdLayer layer;

        public ChannelFiller(PsdLayer layer, int signature, PathSegments context, PsdHeader header, int key) {
            this.layer = layer;
            bitDepth = signature;
            exportParams = context;
            this.header = header;
            fillValue = key;
        }

        private final int bitDepth;
        private final PathSegments exportParams;
        private final PsdHeader header;

        /**
         * Compression override. At -1 each copied channel keeps its source value and added
         * channels get 0; any other value is set on every new channel.
         */
        private int fillValue;

        public final LayerInfoBlock[] getChannels() {
            return channels;
        }

        @Override
        public final void writeRows(IntRect bounds, int[] pixels, IntPoint offset, IntPoint originalBounds) {
            // With no source channel blocks there is nothing to model the output on, so channels
            // stays null.
            if (layer.getAdditionalInfo() == null) {
                return;
            }

            // Counts negative-key blocks, such as the -1 alpha and the -2 and -3 masks looked up
            // below; they are kept in addition to the color channels.
            int count = 0;

            LayerInfoBlock[] ls = layer.getAdditionalInfo();

            for (int i = 0; i < ls.length; i++) {
                if (ls[i].getKey() < 0) {
                    ++count;
                }
            }

            int channelsCount = 0;

            // Maps the color mode to the number of color channels to produce while checking the
            // header's channel count: 1 for grayscale, duotone and indexed, 3 for RGB and Lab, 4
            // for CMYK and multichannel. An out-of-range count or any other mode throws.
            switch (header.getColorMode()) {
                case 1: // Grayscale
                case 8: // Duotone
                {
                    if (header.getChannels() > 0 && header.getChannels() <= 2) {
                        channelsCount = 1;
                    } else {
                        throw new ApplicationException("Grayscale and duotone modes can not contain less than 1 channel and more than 2 channels");
                    }
                }
                break;
                case 2: // Indexed
                {
                    if (header.getChannels() <= 1) {
                        channelsCount = 1;
                    } else {
                        throw new ApplicationException("Indexed mode can not contain more than 1 channel");
                    }
                }
                break;

                case 3: // RGB
                case 9: // Lab
                {
                    if (header.getChannels() >= 3 && header.getChannels() <= 4) {
                        channelsCount = 3;
                    } else {
                        throw new ApplicationException("Rgb and Lab modes can not contain less than 3 channels and more than 4 channels");
                    }
                }
                break;
                case 4: // CMYK
                case 7: // multichannel
                {
                    if (header.getChannels() >= 4 && header.getChannels() <= 5) {
                        channelsCount = 4;
                    } else {
                        throw new ApplicationException("Cmyk and multichannel modes can not contain less than 4 channels and more than 5 channels");
                    }
                }
                break;
                default:
                    throw new UnsupportedFormatException("The conversion PSD channels to " + BitFlags.formatFlags(ShortTypeAdapter.class, header.getColorMode()) + "is not supported at the moment.");
            }

            // An RGB layer with source keys -1, 0 and 1 gives count 1 and channelsCount 3, so
            // there are four slots.
            channels = new LayerInfoBlock[count + channelsCount];

            short last = 0;
            int freeIndex = 0;

            for (int i = 0; i < ls.length; i++) {
                LayerInfoBlock cd = ls[i];
                short key = cd.getKey();
                // Copies every block whose key is below channelsCount, negative keys included,
                // into the next free slot; higher keys are dropped. last tracks the largest copied
                // key and starts from 0.
                if (key <= channelsCount - 1) {
                    LayerInfoBlock channel = new LayerInfoBlock();
                    channel.setKey(key);
                    channel.setSignature(fillValue == -1 ? cd.getSignature() : (short)fillValue);
                    channels[freeIndex] = channel;
                    freeIndex++;
                    if (key > last) {
                        last = key;
                    }
                }
            }

            // Remaining slots get consecutive keys after last. In the RGB example the first pass
            // fills -1, 0 and 1 with last at 1, so the one remaining slot becomes key 2.
            for (int i = freeIndex; i < count + channelsCount; i++) {
                LayerInfoBlock channel = new LayerInfoBlock();
                ++last;
                channel.setKey(last);
                channel.setSignature(fillValue == -1 ? (short)0 : (short)fillValue);
                channels[i] = channel;
            }

            // Mask blocks keyed -2 and -3 keep their existing bytes; if several share a key, the
            // later one wins.
            LayerInfoBlock mask = null;
            LayerInfoBlock realMask = null;

            for (int i = 0; i < layer.getAdditionalInfo().length; i++) {
                LayerInfoBlock key = layer.getAdditionalInfo()[i];

                if (key.getKey() == -2) {
                    mask = key;
                } else if (key.getKey() == -3) {
                    realMask = key;
                }
            }

            // Maps each output key to its byte buffer. Color and alpha keys get a new buffer of
            // width × height × bitDepth/8 bytes, so 10 × 4 at depth 8 gives 40 bytes and at depth
            // 16 gives 80.
            HashDictionary channelData = new HashDictionary<>();

            for (int i = 0; i < channels.length; i++) {
                LayerInfoBlock channel = channels[i];

                if (channel.getKey() == -2) {
                    channelData.add(-2, mask.getData());
                } else if (channel.getKey() == -3) {
                    channelData.add(-3, realMask.getData());
                } else {
                    byte[] buffer = (byte[])AllocatorFactory.forType(0).allocate(byte.class, (bounds.width() * bounds.height()) * (bitDepth / 8));

                    if (buffer != null) {
                        channelData.add((int)channel.getKey(), buffer);
                    } else {
                        throw new ApplicationException("Can not allocate memory for channels storing");
                    }
                }
            }

            // Each pixel is an ARGB int: alpha in bits 24-31, red 16-23, green 8-15, blue 0-7. The
            // sample for pixel i goes to index i of each buffer.
            for (int i = 0; i < pixels.length; i++) {
                switch (header.getColorMode()) {
                    case 4: // CMYK
                    case 7: //multichannel
                    {
                        byte r = (byte)(pixels[i] >> 16);
                        byte g = (byte)(pixels[i] >> 8);
                        byte b = (byte)pixels[i];

                        double fr = (r & 0xFF) / 255.0;
                        double fg = (g & 0xFF) / 255.0;
                        double fb = (b & 0xFF) / 255.0;

                        // K is one minus the largest of r, g and b. Each ink is (1 - f - k) / (1 -
                        // k) scaled to 255 and stored as 255 minus that value. For pure red
                        // (255,0,0), k is 0, so channel 0 gets 255, channels 1 and 2 get 0, and
                        // channel 3 gets 255.
                        double k = 1.0 - MathOps.maxDouble(fr, MathOps.maxDouble(fg, fb));
                        double rest = 1.0 - k;

                        ((byte[])channelData.get(0))[i] = ValueConverter.doubleToSignedByte(255.0 - (1.0 - fr - k) / rest * 255.0);
                        ((byte[])channelData.get(1))[i] = ValueConverter.doubleToSignedByte(255.0 - (1.0 - fg - k) / rest * 255.0);
                        ((byte[])channelData.get(2))[i] = ValueConverter.doubleToSignedByte(255.0 - (1.0 - fb - k) / rest * 255.0);

                        // Multichannel keeps the three converted values but writes 0 into the
                        // fourth channel.
                        if (header.getColorMode() == 4) {
                            ((byte[])channelData.get(3))[i] = ValueConverter.doubleToSignedByte(255.0 - k * 255.0);
                        } else {
                            ((byte[])channelData.get(3))[i] = 0;
                        }
                    }
                    break;
                    case 1: // Grayscale
                    {
                        // Grayscale and duotone store only the red byte; green and blue are
                        // ignored.
                        byte r = (byte)(pixels[i] >> 16);
                        ((byte[])channelData.get(0))[i] = r;
                    }
                    break;
                    case 8: // Duotone
                    {
                        byte r = (byte)(pixels[i] >> 16);
                        ((byte[])channelData.get(0))[i] = r;
                    }
                    break;
                    case 3: // RGB
                    {
                        byte r = (byte)(pixels[i] >> 16);
                        byte g = (byte)(pixels[i] >> 8);
                        byte b = (byte)pixels[i];

                        ((byte[])channelData.get(0))[i] = r;
                        ((byte[])channelData.get(1))[i] = g;
                        ((byte[])channelData.get(2))[i] = b;
                    }
                    break;
                    case 2: // Indexed
                    {
                        // Indexed mode stores the value exportParams.getStart returns for the
                        // whole pixel int, truncated to its low byte.
                        int indexInColorTable = exportParams.getStart(pixels[i]);

                        ((byte[])channelData.get(0))[i] = (byte)indexInColorTable;
                    }
                    break;
                    case 9: // Lab
                    {
                        double[] x = new double[1];
                        double[] y = new double[1];
                        double[] z = new double[1];

                        byte[] l = new byte[1];
                        byte[] a = new byte[1];
                        byte[] b = new byte[1];

                        byte r = (byte)(pixels[i] >> 16);
                        byte g = (byte)(pixels[i] >> 8);
                        byte bs = (byte)pixels[i];

                        float Rf = (float)(r & 0xFF) / 255;
                        float Gf = (float)(g & 0xFF) / 255;
                        float Bf = (float)(bs & 0xFF) / 255;

                        double R = Rf;
                        double G = Gf;
                        double B = Bf;

                        // Linearizes each sRGB component: above 0.04045 it becomes ((c + 0.055) /
                        // 1.055) raised to about 2.4, otherwise c / 12.92.
                        double sr;
                        if (R > 0.04045) {
                            sr = MathOps.pow((R + 0.055) / 1.055, 2.4000000953674316);
                        } else {
                            sr = R / 12.92;
                        }

                        double sg;
                        if (G > 0.04045) {
                            sg = MathOps.pow((G + 0.055) / 1.055, 2.4);
                        } else {
                            sg = G / 12.92;
                        }

                        double sb;
                        if (B > 0.04045) {
                            sb = MathOps.pow((B + 0.055) / 1.055, 2.4);
                        } else {
                            sb = B / 12.92;
                        }

                        // Scales to 0–100 so the XYZ results share the scale of the reference
                        // white used below.
                        sr *= 100;
                        sg *= 100;
                        sb *= 100;

                        // convert to XYZ format
                        x[0] = 0.4124 * sr + 0.3576 * sg + 0.1805 * sb;
                        // Standard sRGB-to-XYZ matrix; white (100, 100, 100) gives about 95.05,
                        // 100 and 108.9.
                        y[0] = 0.2126 * sr + 0.7152 * sg + 0.0722 * sb;
                        z[0] = 0.0193 * sr + 0.1192 * sg + 0.9505 * sb;

                        // convert XYZ to L*a*b*

                        double fx = x[0];
                        double fy = y[0];
                        double fz = z[0];

                        // Divides by the D65 reference white, so white maps to ratios close to 1.
                        double Xr = fx / 95.047;
                        double Yr = fy / 100.0;
                        double Zr = fz / 108.883;

                        double Fx, Fy, Fz;

                        // CIE Lab f(t): the cube root above 0.008856, otherwise 7.787 t + 16/116,
                        // with both constants written in float-rounded form.
                        if (Xr > 0.008856) {
                            Fx = MathOps.pow(Xr, 0.3333333432674408); // cube root
                        } else {
                            Fx = 7.787 * Xr + 0.13793103396892548;
                        }

                        if (Yr > 0.008856) {
                            Fy = MathOps.pow(Yr, 0.3333333432674408); // cube root
                        } else {
                            Fy = 7.787 * Yr + 0.13793103396892548;
                        }

                        if (Zr > 0.008856) {
                            Fz = MathOps.pow(Zr, 0.3333333432674408); // cube root
                        } else {
                            Fz = 7.787 * Zr + 0.13793103396892548;
                        }

                        // L = 116 Fy - 16, a = 500 (Fx - Fy) and b = 200 (Fy - Fz), each turned
                        // into a signed byte; white gives L near 100 with a and b near 0.
                        l[0] = ValueConverter.doubleToSignedByte(116 * Fy - 16);
                        a[0] = ValueConverter.doubleToSignedByte(500 * (Fx - Fy));
                        b[0] = ValueConverter.doubleToSignedByte(200 * (Fy - Fz));

                        byte L = l[0];
                        byte A = a[0];
                        byte B2 = b[0];

                        ((byte[])channelData.get(0))[i] = L;
                        ((byte[])channelData.get(1))[i] = A;
                        ((byte[])channelData.get(2))[i] = B2;
                    }
                    break;
                    default:
                        throw new UnsupportedFormatException("The conversion PSD channels to " + BitFlags.formatFlags(ShortTypeAdapter.class, header.getColorMode()) + " color format is not supported at the moment.");
                }

                // Alpha goes into the -1 buffer only when the output list contains a -1 channel.
                if (channelData.containsKey(-1)) {
                    ((byte[])channelData.get(-1))[i] = (byte)(pixels[i] >> 24 & 0xFF);
                }
            }

            // Stores each buffer on its channel. Mask keys -2 and -3 reuse the source mask bytes
            // as they are. Other keys use their signature value as compression: 0 stores raw
            // bytes, 1 uses RLE, and anything else throws.
            for (int i = 0; i < channels.length; i++) {
                LayerInfoBlock channel = channels[i];

                short key = channel.getKey();

                if ((key != -2 && key != -3)) {
                    short compression = channel.getSignature();
                    switch (compression) {
                        case 1: {
                            SeekableStream stream = new SeekableStream(new ByteArraySource(), true);
                            try {
                                // The row width from getWidthScaled for this bit depth, together
                                // with the layer height, sets the encoder's buffer size.
                                int width = layer.getWidthScaled(this.bitDepth);

                                int compressedSize = RleEncoder.computeBufferSize(width, layer.getHeight());

                                // Height × 2 bytes, so 100 rows give 200; version 2 doubles both
                                // this and compressedSize.
                                int badCompressionBufferLength = layer.getHeight() << 1;

                                if (header.getVersion() == 2) {
                                    compressedSize <<= 1;
                                    badCompressionBufferLength <<= 1;
                                }

                                // One-element arrays serve as out parameters that allocateBuffers
                                // fills with the two sinks the encoder writes to.
                                RleChannelWriter.Sink[] sink = new RleChannelWriter.Sink[1];
                                RleChannelWriter.Sink[] badCompressionSink = new RleChannelWriter.Sink[1];

                                RleChannelWriter.allocateBuffers(badCompressionBufferLength, compressedSize, sink, badCompressionSink);

                                RleEncoder lzw = new RleEncoder(compressedSize, width, layer.getHeight(), layer.getHeight(), badCompressionSink[0], sink[0], header.getVersion() == 2);

                                byte[] data = (byte[])channelData.get((int)key);
                                lzw.write(data, 0, data.length);

                                // The output is sink[0]'s bytes followed by
                                // badCompressionSink[0]'s bytes, and swapping these copies would
                                // change the stored layout.
                                RleChannelWriter.Sink channelSink = sink[0];
                                channelSink.copyTo(stream);

                                channelSink = badCompressionSink[0];
                                channelSink.copyTo(stream);

                                // The temporary stream's full contents become the channel data;
                                // the finally block disposes the stream even when encoding throws.
                                channel.setData(stream.readRange(0L, stream.getLength()));
                            }

                            finally {
                                stream.dispose();
                            }
                        }
                        break;
                        case 0: {
                            channel.setData((byte[])channelData.get((int)key));
                        }
                        break;
                        default:
                            throw new UnsupportedFormatException("The PSD channels compression " + BitFlags.formatFlags(ShortTypeAdapterAlt.class, compression) + " is not supported at the moment.");
                    }
                } else {
                    channel.setData((byte[])channelData.get((int)key));
                }
            }
        }
    }

    /**
     * When set, write leaves the layers unrendered and writes no layer section: only the length
     * and the trailing channel blocks follow.
     */
    private boolean noPixelData = false;

    final void markNoPixelData(boolean value) {
        noPixelData = value;
    }

    public boolean getNoPixelData() {
        return noPixelData;
    }

    /**
     * Returns the zero bytes needed to bring the layer records and channel bodies up to a multiple
     * of four. That size is the sum of computeTotalSize plus 2 for the count when non-zero. A
     * total of 57 becomes 59 and yields one byte; 58 becomes 60 and yields none, as does an empty
     * array.
     */
    public byte[] padding(PsdLayer[] layers) {
        // compute total size
        int length = 0;
        for (PsdLayer layer : layers) {
            length += layer.computeTotalSize();
        }

        if (length > 0) {
            length += 2; // layer counter
        }

        int delta = length % 4;
        if (delta != 0) {
            return new byte[4 - delta];
        } else {
            return new byte[0];
        }
    }
}
