/*
 * Renders image regions by running a page decoder under the page stream's lock and passing each
 * decoded block of pixels to a row writer. render copies the requested rectangle into a
 * TileDecoder and lets Interlace split it into items. Each item is decoded with a 6-pixel margin,
 * the margin is cropped off and the rows are written. The first item prepares the decoder's
 * buffers and marks it fully decoded, so later items reuse them; it also records a size that later
 * items restore. The other Renderer methods are not supported.
 */
package render.tile;

import app.buffer.EncodeContext;
import app.buffer.RecordInfo;
import app.convert.NotSupportedException;
import a.a.a.x5.b.a.decode.DecoderState;
import app.codec.decode.FrameDecoder;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import a.a.a.x5.error.DngDecoder;
import app.imaging.ByteRectVisitor;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import a.a.a.x5.options.Layer;
import app.threadflag.ThreadFlag;
import xmp.error.XmpBadValueException;

public class TileRenderer implements Renderer {
    private DngDecoder page;
    private Layer context;
    /**
     * Size captured from RecordInfo during the first (preview) region and written back into it for
     * later regions.
     */
    private long savedValue;

    @Override
    public boolean isReady() { return false; }

    @Override
    public void render(IntRect rect, RowWriter writer) {
        // Decoding runs under the stream's lock, so render calls that share that stream run one at
        // a time.
        synchronized (page.getStream().getLock()) {
            TileDecoder dec = new TileDecoder(this, rect, writer);
            Interlace.processWithMode(rect, dec, page);
        }
    }

    public TileRenderer(DngDecoder page) {
        this.page = page;
        page.setPreview(true);
    }

    public static class TileDecoder implements ItemProcessor {
        private final TileRenderer owner;
        private final DngDecoder decoder;
        private final RowWriter writer;
        private final IntRect savedRegion = new IntRect();

        TileDecoder(TileRenderer owner, IntRect rect, RowWriter writer) {
            this.owner = owner;
            decoder = owner.page;
            rect.copyTo(savedRegion);
            this.writer = writer;
            // Each render starts in preview with fullDecode off, so its first region rebuilds the
            // decoder's buffers even if an earlier render built them.
            decoder.setPreview(true);
            decoder.setFullDecode(false);
        }

        private void decodeRegion(IntRect rect) {
            IntRect sub = IntRect.intersection(savedRegion, rect);

            PipelineContext ctx;
            EncodeContext encodeCtx;
            FrameState frameState;

            // Widen the region by 6 pixels on each side, clamped to the image.
            int regionLeft   = Math.max(sub.x()   - 6, 0);
            // regionRight and regionTop are a width and height: the margin adds 12, capped at what
            // remains of the image past the clamped origin. Example: x 3, width 10 and image width
            // 100 give left 0 and width 22.
            int regionRight  = Math.min(sub.width() + 12,  decoder.getWidth() - regionLeft);
            int regionBottom = Math.max(sub.y()   - 6, 0);
            int regionTop    = Math.min(sub.height() + 12, decoder.getHeight() - regionBottom);

            IntRect liftRect = new IntRect(regionLeft, regionBottom, regionRight, regionTop);
            if (liftRect.isEmpty()) return;

            // First region only: prepareImage and prepareRawBuffer return their results through
            // one-element arrays. These are read back and stored on the decoder before fullDecode
            // is set.
            if (!decoder.isFullDecode()) {
                ctx = new PipelineContext();
                encodeCtx = new EncodeContext();
                frameState = new FrameState();
                PipelineContext[] ctxArr = new PipelineContext[] { ctx };
                EncodeContext[] encArr = new EncodeContext[] { encodeCtx };
                FrameState[] stateArr = new FrameState[] { frameState };
                DngDecoder.prepareImage(decoder.getStream(), ctxArr, encArr, stateArr);
                ctx = ctxArr[0]; encodeCtx = encArr[0]; frameState = stateArr[0];

                decoder.setRawData(ctx);
                decoder.setImage(encodeCtx);
                decoder.setDecoder(frameState);

                ctxArr = new PipelineContext[] { ctx };
                encArr = new EncodeContext[] { encodeCtx };
                stateArr = new FrameState[] { frameState };
                DngDecoder.prepareRawBuffer(ctxArr, encArr, stateArr);
                ctx = ctxArr[0]; encodeCtx = encArr[0]; frameState = stateArr[0];

                decoder.setFullDecode(true);
            } else {
                ctx = decoder.getRawData();
                encodeCtx = decoder.getImage();
                frameState = decoder.getDecoder();
            }

            RecordInfo info = encodeCtx.getInfo();
            // Only the first region of a render is in preview, because decodeRegion clears the
            // flag at its end, so later regions get the size recorded then.
            if (decoder.isPreview()) {
                owner.savedValue = info.getSize();
            } else {
                info.setSize(owner.savedValue);
            }

            boolean hasData = (info.getSize() & 0xFFFFFFFFL) > 0L || info.getTrackNumber() == 1;

            PipelineContext ctxArr[] = new PipelineContext[1];
            ctxArr[0] = ctx;

            EncodeContext encArr[] = new EncodeContext[1];
            encArr[0] = encodeCtx;

            FrameState stateArr[] = new FrameState[1];
            stateArr[0] = frameState;

            FrameDecoder.decodeFrame(ctxArr, encArr, stateArr, hasData, liftRect, decoder.isPreview());

            ctx = ctxArr[0];
            encodeCtx = encArr[0];
            frameState = stateArr[0];

            DecoderState decoderState = encodeCtx.getX();

            // For sizes of 1000 or more, the size is replaced by 16 context values around (level,
            // offset), each OR-ed in at bit 2·i. For example, i = 5 reads row level + 2 and column
            // offset + 1, shifted left by 10.
            if ((info.getSize() & 0xFFFFFFFFL) >= 1000L) {
                int newValue = 0;
                for (int i = 0; i < 16; i++) {
                    int ar = (i >> 1) + (decoderState.getLevel() & 0xFFFF);
                    int ac = (i & 1) + (decoderState.getOffset() & 0xFFFF);

                    int flag = ContextModel.computeContext(ar, ac, encodeCtx);

                    newValue |= flag << (i << 1);
                }
                info.setSize(newValue & 0xFFFFFFFFL);
            }

            ctxArr[0] = ctx;
            encArr[0] = encodeCtx;
            stateArr[0] = frameState;
            decoder.applyPostProcessing(ctxArr, encArr, stateArr);

            int pixelArr[][] = new int[1][];
            DngDecoder.convertToPixels(ctxArr, encArr, liftRect, pixelArr);

            encodeCtx = encArr[0];
            int pixels[] = pixelArr[0];

            // Offset of the requested region inside the widened one; with the example above, dx is
            // 3.
            int dx = sub.x() - liftRect.x();
            int dy = sub.y() - liftRect.y();

            int lw = liftRect.width();
            int lh = liftRect.height();

            int sw = sub.width();

            if (dx > 0 || dy > 0 || sw != lw || sub.height() != lh) {
                // Crop the widened area back to the requested region.
                int[] cropped = new int[sw * sub.height()];
                int ofs = 0;
                // Copies sw pixels from each row of the widened buffer, starting at row dy; those
                // rows are lw pixels wide.
                for (int i = dy, ie = dy + sub.height(); i < ie; i++) {
                    System.arraycopy(pixels, i * lw + dx, cropped, ofs, sw);
                    ofs += sw;
                }
                pixels = cropped;
            }
            writer.writeRows(sub, pixels, sub.getOrigin(), new IntPoint(sub.right(), sub.bottom()));

            // Width and height are stored truncated to 16 bits.
            decoderState.setTempo(encodeCtx.getWidth() & 0xFFFF);
            decoderState.setVolume(encodeCtx.getHeight() & 0xFFFF);

            // Later regions in this render take the non-preview path.
            decoder.setPreview(false);
        }

        @Override
        public void process(IntRect item) {
            try {
                decodeRegion(item.copy());
            } catch (OutOfMemoryError error) {
                int height = item.height();
                int bottom = item.bottom();
                if (height <= 512) {
                    throw error;
                } else {
                    // Retry in horizontal strips of at most 512 rows.
                    for (int y = item.y(); y < bottom; y += 512) {
                        int h = y + 512 < bottom ? 512 : bottom - y;
                        decodeRegion(new IntRect(item.left(), y, item.width(), h).copy());
                    }
                }
            }
        }
    }

    /**
     * Called by the page before it post-processes each decoded region: stops the decode there when
     * the current thread's operation has been interrupted, as the raw decoders do in their loops.
     */
    public void prepare() {
        ThreadFlag flag = ThreadFlag.forCurrentThread();
        if (flag != null && flag.isSet()) {
            throw new XmpBadValueException("The operation has been interrupted.");
        }
    }

    public void setContext(Layer context) { this.context = context; }
    public Layer getContext() { return context; }

    @Override
    public void process(IntRect rect, RenderSettings settings, ByteRectVisitor listener) {
        throw new NotSupportedException();
    }
    @Override
    public RenderSettings getOptions() {
        throw new NotSupportedException();
    }
}
