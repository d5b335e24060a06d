/*
 * Decodes a RIFF WebP stream into ARGB pixels by walking its chunks in order, filling a shared
 * ImageHeader and an array of PixelBuffer layers. decode checks the RIFF and WEBP tags, then
 * decodePixels reads one chunk tag and size per pass. Header and metadata chunks update the state
 * or are skipped, VP8 and VP8L chunks decode into the last layer, and ANMF chunks append a
 * positioned layer. An ALPH chunk only records where its payload starts, and the next VP8 chunk
 * seeks back there to add alpha. Afterwards, layers may be composited, layer 0 is made ARGB and an
 * optional color profile is applied.
 */
package app.image.codec2;

import app.codec.rangecoder.Vp8FrameDecoder;
import app.fax.tasks.BitFlags;
import app.geometry.util.DecoderCache;
import app.geometry.util.SettingsUtils;
import app.image.buffer.PixelBuffer;
import app.image.frame.AnimatedImage;
import app.imaging.Bounded;
import app.imaging.IntRect;
import app.io.files.Stream;
import app.webp.chunk.ChunkRegistry;
import app.convert.EncodingException;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.convert.ValueConverter;
import font.cache3.CachedGlyphs;
import image.lossless.LosslessDecoder;
import xmp.error.XmpIoException;

import java.util.Arrays;

public class WebpDecoder implements Bounded {
    /**
     * Static, so the lock is shared by every instance and only one decodePixels runs at a time
     * across all decoders.
     */
    private static final Object lock = new Object();

    private ImageHeader state;
    /**
     * Position just past the ALPH chunk's first byte, written by the ALPH case and read back by
     * the next VP8 case.
     */
    private long chunkStart;
    private PixelBuffer[] layers;
    private final Stream input;
    private AnimatedImage colorProfile;

    public WebpDecoder(Stream source) {
        if (source == null) {
            throw new EncodingException("Source is null");
        }

        this.input = source;
        // input is seeked directly and then read through bitReader, so the code relies on both
        // using this same Stream.
        this.bitReader = new BitReader(source);
        this.state = new ImageHeader();
    }

    private boolean checkWebpTag() {
        return this.bitReader.readInt32(true) == /*WEBP*/ 0x57454250;
    }

    private final BitReader bitReader;

    private int[] decodePixels() {
        while (this.input.getPosition() < this.input.getLength()) {
            int id = this.bitReader.readInt32(true);
            var state = this.state;
            state.setQualityLevel(id);

            boolean handled;
            // The chunk size read here is kept as the frame count and used by every case below. A
            // tag that ChunkRegistry does not accept aborts the decode rather than being skipped.
            if (!BitFlags.isValid(ValueConverter.typeOf(ChunkRegistry.class), state.getHeight())) {
                handled = false;
            } else {
                state.setFlagA(state.getHeight() == /*VP8L*/0x5650384C);
                state.setFrameCount(this.bitReader.readInt());
                handled = true;
            }
            if (!handled) {
                throw new XmpIoException("Invalid VP8 header");
            }
            switch (this.state.getHeight()) {
                case /*ALPH*/0x414C5048: {
                    var viewbox = this.state;
                    // Chunk payloads are padded to even length, so an odd size such as 13 becomes
                    // 13 + 1 = 14.
                    viewbox.setBlockSize(viewbox.getFrameCount() + (viewbox.getFrameCount() & 1));
                    viewbox.parseColorType(this.bitReader.readBytes(1)[0]);
                    viewbox.setFlagC(true);
                    Stream input = this.bitReader.getInput();
                    // One byte has been consumed as the color type, so chunkStart marks the alpha
                    // data and the seek skips the other blockSize - 1 bytes. Flag C tells the VP8
                    // case to return here.
                    this.chunkStart = input.getPosition();
                    input.setPosition(this.chunkStart + (viewbox.getBlockSize() - 1));
                    continue; // the alpha data is read later, together with the VP8 chunk
                }
                case /*ANIM*/0x414E494D: {
                    var viewbox = this.state;
                    viewbox.getFrameCount();
                    // This value is later used to fill the background layer when layers are
                    // composited.
                    viewbox.setDelay(this.bitReader.readInt32());
                    viewbox.setTransparentIndex((short) this.bitReader.readInt16());
                    continue;
                }
                case /*ANMF*/0x414E4D46: {
                    var viewbox = this.state;
                    viewbox.getFrameCount();
                    this.growLayers();
                    PixelBuffer[] pixelBuffers = this.layers;
                    int n = this.layers.length - 1;
                    PixelBuffer element = new PixelBuffer();
                    pixelBuffers[n] = element;
                    // The new last slot gets five 24-bit fields. Offsets are stored halved, so a
                    // raw 5 gives 10. Width and height are stored minus one, so a raw 99 gives
                    // 100.
                    this.layers[this.layers.length - 1].setOffsetX(this.bitReader.readInt24() << 1);
                    this.layers[this.layers.length - 1].setOffsetY(this.bitReader.readInt24() << 1);
                    this.layers[this.layers.length - 1].setWidth(this.bitReader.readInt24() + 1);
                    this.layers[this.layers.length - 1].setHeight(this.bitReader.readInt24() + 1);
                    this.layers[this.layers.length - 1].setLayer(this.bitReader.readInt24());
                    // In the flag byte, bit 1 set turns blending off and bit 0 marks the layer
                    // locked, which decides what it is composited over.
                    var bits = this.bitReader.readBits(8);
                    this.layers[this.layers.length - 1].setBlendEnabled(!bits.readBit(1));
                    this.layers[this.layers.length - 1].setLocked(bits.readBit(0));
                    continue;
                }
                case /*VP8 */0x56503820: {
                    var viewbox = this.state;
                    // Without flag F no ANMF chunk adds a slot, so one is added here. With it, the
                    // frame fills the last slot an ANMF chunk appended.
                    if (!viewbox.isFlagF()) {
                        this.growLayers();
                    }
                    Vp8FrameDecoder decoder = Vp8FrameDecoder.create(this.bitReader, viewbox);
                    try {
                        PixelBuffer[] pixelBuffers = this.layers;
                        int n = pixelBuffers.length - 1;
                        long frameSize = viewbox.getFrameCount();
                        PixelBuffer[] pixelBuffers2 = this.layers;
                        pixelBuffers[n] = decoder.decodeFrame(frameSize, pixelBuffers2[pixelBuffers2.length - 1]);
                        if (viewbox.isFlagC()) {
                            // Saves the position after the VP8 data, decodes alpha from chunkStart
                            // into the same layer, then restores the position so the loop resumes
                            // after this chunk.
                            long pos = this.input.getPosition();
                            this.input.setPosition(this.chunkStart);
                            LosslessDecoder alphaDecoder = LosslessDecoder.create(this.bitReader, viewbox);
                            PixelBuffer[] pixelBuffers4 = this.layers;
                            alphaDecoder.decodeAlpha(pixelBuffers4[pixelBuffers4.length - 1]);
                            this.input.setPosition(pos);
                        }
                        if (!viewbox.isFlagF()) {
                            PixelBuffer[] pixelBuffers3 = this.layers;
                            viewbox.setQuality(pixelBuffers3[pixelBuffers3.length - 1].getWidth());
                            PixelBuffer[] pixelBuffers5 = this.layers;
                            viewbox.setHeight(pixelBuffers5[pixelBuffers5.length - 1].getHeight());
                        }
                    } finally {
                        // Runs in finally so the frame decoder is released even if frame or alpha
                        // decoding throws.
                        decoder.dispose();
                    }
                    break;
                }
                case /*VP8L*/0x5650384C: {
                    var viewbox = this.state;
                    if (!viewbox.isFlagF()) {
                        this.growLayers();
                    }
                    // frameEnd is fixed before decoding. For example, at position 20 with size 101
                    // it is 20 + 102 = 122, and the final seek skips whatever the lossless decoder
                    // left unread.
                    viewbox.setFrameCount(viewbox.getFrameCount() + (viewbox.getFrameCount() & 1));
                    long frameEnd = this.input.getPosition() + viewbox.getFrameCount();
                    LosslessDecoder losslessDecoder = new LosslessDecoder(this.input, viewbox);
                    PixelBuffer[] pixelBuffers = this.layers;
                    int n = pixelBuffers.length - 1;
                    PixelBuffer[] pixelBuffers6 = this.layers;
                    pixelBuffers[n] = losslessDecoder.decodeStream(pixelBuffers6[pixelBuffers6.length - 1]);
                    if (!viewbox.isFlagF()) {
                        PixelBuffer[] pixelBuffers4 = this.layers;
                        viewbox.setQuality(pixelBuffers4[pixelBuffers4.length - 1].getWidth());
                        PixelBuffer[] pixelBuffers7 = this.layers;
                        viewbox.setHeight(pixelBuffers7[pixelBuffers7.length - 1].getHeight());
                    }
                    this.input.setPosition(frameEnd);
                    break;
                }
                case /*VP8X*/0x56503858: {
                    // Only the first of the four bytes carries flags. The canvas size follows as
                    // two 24-bit values stored minus one, so a raw 639 gives 640.
                    var chunk = this.bitReader.readBytes(4);
                    var viewbox = this.state;
                    viewbox.parseFlags(chunk[0]);
                    viewbox.setQuality(this.bitReader.readInt24() + 1);
                    viewbox.setHeight(this.bitReader.readInt24() + 1);
                    continue;
                }
                case /*XMP */0x584D5020: {
                    var viewbox = this.state;
                    viewbox.setPixelOffset(viewbox.getFrameCount() + (viewbox.getFrameCount() & 1));
                    this.input.setPosition(this.input.getPosition() + viewbox.getPixelOffset());
                    continue; // skip XMP chunk
                }
                default:
                    continue;
            }
            // only reached after an image data chunk
            this.bitReader.resetBits();
        }
        var state = this.state;
        // With flag F, a canvas-sized background filled with the ANIM value is built. Each layer
        // is composited over the one before it, or over the background when that one is locked.
        // For example, if layer 1 is locked: layer 0 goes over the background, layer 1 over layer
        // 0, and layer 2 over the background.
        if (state.isFlagF()) {
            var layer = new PixelBuffer();
            layer.setWidth(state.getQuality());
            layer.setHeight(state.getWidth());
            var layerPixels = new int[layer.getWidth() * layer.getHeight()];
            layer.setArgbPixels(layerPixels);
            Arrays.fill(layerPixels, state.getDelay());

            var underLayer = layer;
            for (int i = 0; i < this.layers.length; i++) {
                if (underLayer.isLocked()) underLayer = layer;
                this.layers[i].compositeOver(underLayer);
                underLayer = this.getLayers()[i];
            }
        }
        if (this.getLayers()[0].getArgbPixels() == null) {
            this.getLayers()[0].setArgbPixels(this.getLayers()[0].toArgb());
        }
        // The profile is registered against this decoder only for the draw. finally unregisters it
        // even if drawInts throws.
        if (SettingsUtils.needsProcessing(colorProfile)) {
            CachedGlyphs.register(this, this.colorProfile);
            try {
                CachedGlyphs.lookup(this).drawInts(this, getBounds(), getLayers()[0].getArgbPixels(), null, DecoderCache.getDecoder(this));
            } finally {
                CachedGlyphs.unregister(this);
            }
        }
        // The caller receives layer 0's own array, shared with getLayers()[0].
        var value = this.getLayers();
        return value[0].getArgbPixels();
    }

    private void growLayers() {
        // The first call creates one empty slot. Later calls go through a one-element holder,
        // because SystemArray.resize replaces the array reference inside it.
        if (this.layers == null) {
            this.layers = new PixelBuffer[1];
        } else {
            PixelBuffer[][] oldLayers = {this.layers};
            SystemArray.resize(oldLayers, this.layers.length + 1);
            this.layers = oldLayers[0];
        }
    }

    private boolean checkRiffHeader() {
        // Always rewinds to 0, so isValid and decode work after the stream has moved. The 32-bit
        // size after the tag is read but not checked.
        this.input.setPosition(0L);
        var riff = this.bitReader.readInt32(true);
        if (riff != /*RIFF*/0x52494646) return false;
        this.bitReader.readInt();
        return true;
    }

    @Override
    public IntRect getBounds() {
        return new IntRect(0, 0, this.state.getQuality(), this.state.getWidth());
    }

    public void setColorProfile(AnimatedImage colorProfile) {
        this.colorProfile = colorProfile;
    }

    @Override
    public int getHeight() {
        return this.state.getWidth();
    }

    @Override
    public int getWidth() {
        return this.state.getQuality();
    }

    public PixelBuffer[] getLayers() {
        return this.layers;
    }

    final ImageHeader getState() {
        return this.state;
    }

    public boolean isValid() {
        return this.checkRiffHeader() && this.checkWebpTag();
    }

    public int[] decode() {
        if (!this.checkRiffHeader()) {
            throw new XmpIoException("Invalid RIFF header");
        }
        if (!this.checkWebpTag()) {
            throw new XmpIoException("Invalid WEBP header");
        }
        synchronized (lock) {
            return this.decodePixels();
        }
    }
}
