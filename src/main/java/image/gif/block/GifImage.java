/*
 * Keeps a logical screen descriptor, an ordered block array and the frame currently drawn and
 * edited. The constructor and insertBlock make every frame block point back here as its container,
 * which is how a frame's loader reaches the global palette. Every insert or remove builds a new
 * array, and callers only ever get copies of it. The width and height start from the descriptor
 * and are replaced by renderRegion. readData serialises the descriptor, the global palette, the
 * blocks and the trailer onto a stream.
 */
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
public final class GifImage extends AdjustableImage implements ImageOwner {
    private final ColorType header;
    private Block[] blocks;
    private final boolean hasTrailer;
    private a.a.a.x5.gif.GifImage activeFrame;
    private int width;
    private int height;

    private GifImage(ColorType header, Block[] blocks, PathSegments palette, boolean hasTrailer, a.a.a.x5.gif.GifImage activeFrame) {
        super(palette);
        this.header = header;
        // Cloned so that later changes to the caller's array do not reach the image.
        this.blocks = blocks != null ? blocks.clone() : new Block[0];
        this.hasTrailer = hasTrailer;
        // Read as unsigned 16-bit, so a value with all sixteen bits set gives 65535 rather than
        // -1.
        this.width = header != null ? header.getWidth() & 0xFFFF : 0;
        this.height = header != null ? header.getHeight() & 0xFFFF : 0;
        for (Block block : this.blocks) {
            if (block instanceof a.a.a.x5.gif.GifImage) {
                ((a.a.a.x5.gif.GifImage) block).setContainer(this);
            }
        }
        // Taken as given: it is not checked to be among the blocks.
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

    /** The blocks in stored order (a copy of the array). */
    public final Block[] getBlocks() {
        return copyBlocks();
    }

    /** Puts block at index (0 to the block count); a frame gets this image as its container. */
    public final void insertBlock(int index, Block block) {
        checkNotDisposed();
        if (block == null) {
            throw new IllegalArgumentException("block");
        }
        // An index equal to the block count appends.
        if (index < 0 || index > this.blocks.length) {
            throw new IndexOutOfBoundsException("index");
        }
        Block[] grown = new Block[this.blocks.length + 1];
        System.arraycopy(this.blocks, 0, grown, 0, index);
        grown[index] = block;
        System.arraycopy(this.blocks, index, grown, index + 1, this.blocks.length - index);
        this.blocks = grown;
        if (block instanceof a.a.a.x5.gif.GifImage) {
            a.a.a.x5.gif.GifImage frame = (a.a.a.x5.gif.GifImage) block;
            frame.setContainer(this);
            // The first frame inserted becomes active only when no frame is active yet.
            if (this.activeFrame == null) {
                this.activeFrame = frame;
            }
        }
    }

    /** Appends block after the existing ones. */
    public final void addBlock(Block block) {
        insertBlock(this.blocks.length, block);
    }

    /**
     * Takes block out (the first occurrence); a removed frame loses its container, and the next
     * frame left becomes active when it was the active one. Returns whether it was there.
     */
    public final boolean removeBlock(Block block) {
        checkNotDisposed();
        for (int i = 0; i < this.blocks.length; i++) {
            // Matches by identity, not equals, so only that exact block is removed, and only its
            // first occurrence.
            if (this.blocks[i] == block) {
                Block[] shrunk = new Block[this.blocks.length - 1];
                System.arraycopy(this.blocks, 0, shrunk, 0, i);
                System.arraycopy(this.blocks, i + 1, shrunk, i, this.blocks.length - i - 1);
                this.blocks = shrunk;
                if (block instanceof a.a.a.x5.gif.GifImage) {
                    ((a.a.a.x5.gif.GifImage) block).setContainer(null);
                    if (this.activeFrame == block) {
                        this.activeFrame = null;
                        // The replacement is the first frame still in the array, or none if no
                        // frame is left.
                        for (Block b : this.blocks) {
                            if (b instanceof a.a.a.x5.gif.GifImage) {
                                this.activeFrame = (a.a.a.x5.gif.GifImage) b;
                                break;
                            }
                        }
                    }
                }
                return true;
            }
        }
        return false;
    }

    /** A frame created for this image is appended to its blocks. */
    @Override
    public final void attach(a.a.a.x5.gif.GifImage frame) {
        // Appending also sets the frame's container and makes it active if no frame was.
        addBlock(frame);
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
        // Records the new size only; the blocks and frames are left unchanged.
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
        // Falls back to 8 when no frame is active.
        return this.activeFrame != null ? this.activeFrame.getFrameCount() : 8;
    }

    /**
     * Writes the GIF: the header and logical screen descriptor, the global palette when the image
     * has one, every block in order and the trailer.
     */
    @Override
    protected final void readData(Stream stream) {
        checkNotDisposed();
        // The descriptor and palette go through this wrapper, which is closed in finally. The
        // blocks and the trailer are written to stream itself.
        SeekableStream target = new SeekableStream(stream);
        try {
            if (this.header != null) {
                this.header.write(target);
            }
            PathSegments palette = getColorSpace();
            // The global palette is written only when both a palette exists and the descriptor
            // says there is a global table.
            if (palette != null && this.header != null && this.header.hasGlobalTable()) {
                PayloadCodec.writePalette(target, palette);
            }
            for (Block block : this.blocks) {
                block.writeTo(stream);
            }
            // The GIF trailer byte, written every time whatever hasTrailer reports.
            stream.writeByte((byte) 0x3B);
        } finally {
            target.close();
        }
    }
}
