/*
 * Holds the objects one decode session shares: the frame size, a ShortGrid image, record info, two
 * decoder states, codec state, metrics, a queue, a raw image and a gamma curve. Each getter
 * returns the stored instance itself, so callers fill these objects in place rather than replacing
 * them. The fields start as fresh instances, so getters return non-null objects until reset runs.
 * reset drops every reference except width and height, so it has to be the last call on a context;
 * no setter exists for codec, stats, queue, meta or kernel, so those stay null after it.
 */
package app.buffer;

import app.grid.ShortGrid;
import app.internal.decode.CodecState;
import app.internal.decode.DecodeQueue;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.DecoderState2;
import a.a.a.x5.b.a.decode.GammaCurve;
import a.a.a.x5.b.a.decode.RawImage;

public final class EncodeContext {
    private ShortGrid image;
    private int width;
    private int height;
    /**
     * Only info, state, decoder and image can be swapped through setters; the other objects made
     * here live until reset.
     */
    private RecordInfo info = new RecordInfo();
    private DecoderState state = new DecoderState();
    private DecoderState2 decoder = new DecoderState2();
    private CodecState codec = new CodecState();
    private MetricsBuffer stats = new MetricsBuffer();
    private DecodeQueue queue = new DecodeQueue();
    private RawImage meta = new RawImage();
    private GammaCurve kernel = new GammaCurve();

    public final void setWidth(int value) {
        this.width = value;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * After this call every object getter, including getFrame and getDecoderState, returns null.
     * Width and height keep their values.
     */
    public final void reset() {
        if (this.image != null) {
            this.image = null;
        }
        this.decoder = null;
        this.info = null;
        this.codec = null;
        this.stats = null;
        this.kernel = null;
        // meta goes through clear() before the field is nulled, so any other holder of the same
        // RawImage sees it cleared. The null check makes a second reset skip it.
        RawImage rawImage = this.meta;
        if (rawImage != null) {
            rawImage.clear();
            this.meta = null;
        }
        this.state = null;
        this.queue = null;
    }

    public final void setImage(ShortGrid value) {
        this.image = value;
    }

    public final void setX(DecoderState value) {
        this.state = value;
    }

    public final void setY(DecoderState2 value) {
        this.decoder = value;
    }

    public final void setInfo(RecordInfo value) {
        this.info = value;
    }

    public final RecordInfo getInfo() {
        return this.info;
    }

    public final MetricsBuffer getStats() {
        return this.stats;
    }

    public final DecodeQueue getQueue() {
        return this.queue;
    }

    public final RawImage getMeta() {
        return this.meta;
    }

    public final GammaCurve getKernel() {
        return this.kernel;
    }

    public final ShortGrid getImage() {
        return this.image;
    }

    public final DecoderState2 getY() {
        return this.decoder;
    }

    public final DecoderState getX() {
        return this.state;
    }

    public final CodecState getSpan() {
        return this.codec;
    }

    /**
     * The frame geometry of the raw image (the raw parser's name for getX).
     */
    public final DecoderState getFrame() {
        return this.state;
    }

    /**
     * The decoder's working state (the raw parser's name for getY).
     */
    public final DecoderState2 getDecoderState() {
        return this.decoder;
    }
}
