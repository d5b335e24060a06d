package image.gif.block;

import app.gif.ColorType;
import app.imaging.AdjustableImage;
import app.imaging.PathSegments;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import app.lib.media.engine.internal.impl.gifio.PayloadCodec;

/**
 * A GIF image of several blocks (frames and extensions) under one logical screen descriptor and
 * global palette. Its frames are a.a.a.x5.gif.GifImage blocks that have this image as their
 * container; the active frame is the one drawn and edited.
 */
public final class GifImage extends AdjustableImage {
    private final ColorType header;
    private final Block[] blocks;
    private final boolean hasTrailer;
    private a.a.a.x5.gif.GifImage activeFrame;
    private int width;
    private int height;

    private GifImage(ColorType header, Block[] blocks, PathSegments palette, boolean hasTrailer, a.a.a.x5.gif.GifImage activeFrame) {
        super(palette);
        this.header = header;
        this.blocks = blocks != null ? blocks.clone() : new Block[0];
        this.hasTrailer = hasTrailer;
        this.width = header != null ? header.getWidth() & 0xFFFF : 0;
        this.height = header != null ? header.getHeight() & 0xFFFF : 0;
        for (Block block : this.blocks) {
            if (block instanceof a.a.a.x5.gif.GifImage) {
                ((a.a.a.x5.gif.GifImage) block).setContainer(this);
            }
        }
        this.activeFrame = activeFrame;
    }

    /**
     * An image of the blocks under the logical screen descriptor, with the global palette (null
     * when there is none); hasTrailer says the data ended with the trailer byte.
     */
    public static GifImage create(ColorType header, Block[] blocks, PathSegments palette, boolean hasTrailer, a.a.a.x5.gif.GifImage activeFrame) {
        return new GifImage(header, blocks, palette, hasTrailer, activeFrame);
    }

    /** The blocks in stored order (a copy of the array). */
    public final Block[] copyBlocks() {
        checkNotDisposed();
        return this.blocks.clone();
    }

    /** The sort flag (bit 3) of the logical screen descriptor's packed fields. */
    public final boolean hasGlobalPalette() {
        return this.header != null && (this.header.getPackedFields() & 0x08) != 0;
    }

    public final a.a.a.x5.gif.GifImage getActiveFrame() {
        return this.activeFrame;
    }

    public final void setActiveFrame(a.a.a.x5.gif.GifImage frame) {
        this.activeFrame = frame;
    }

    public final boolean hasTrailer() {
        return this.hasTrailer;
    }

    @Override
    protected final void renderRegion(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    /** The bits per pixel of the active frame (8 without one). */
    @Override
    public final int getFrameCount() {
        return this.activeFrame != null ? this.activeFrame.getFrameCount() : 8;
    }

    /**
     * Writes the GIF: the header and logical screen descriptor, the global palette when the image
     * has one, every block in order and the trailer.
     */
    @Override
    protected final void readData(Stream stream) {
        checkNotDisposed();
        SeekableStream target = new SeekableStream(stream);
        try {
            if (this.header != null) {
                this.header.write(target);
            }
            PathSegments palette = getColorSpace();
            if (palette != null && this.header != null && this.header.hasGlobalTable()) {
                PayloadCodec.writePalette(target, palette);
            }
            for (Block block : this.blocks) {
                block.writeTo(stream);
            }
            stream.writeByte((byte) 0x3B);
        } finally {
            target.close();
        }
    }
}
