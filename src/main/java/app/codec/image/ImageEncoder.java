/*
 * Adapts a decoder state to the Renderer interface. The state's type fixes a mode, and process
 * uses that mode to pick a tile worker. In modes 2 and 3 a TileRenderer or TileEncoder is handed
 * to Interlace.processWithMode together with the stored content state, while mode 0 runs a
 * TileDecoder directly and gives it the progress listener. render wraps a RowWriter in an RgbSink
 * and asks for 24-bit RGB rows. The holder passed to setOptions goes to every worker, but
 * getOptions returns the source's header instead.
 */
package app.codec.image;

import a.a.a.x5.b.a.alloc.MemoryScope;
import a.a.a.x5.b.a.alloc.Slot;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.Interlace;
import app.geometry.util.StreamHolder;
import app.image.decoder.ByteTableState;
import app.image.decoder.DecoderState;
import app.codec.decoder.ProgressiveDecoder;
import app.image.decoder.ProgressiveScanDecoder;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;

/**
 * Renders image regions from a decoder state.
 */
public class ImageEncoder implements Slot, Renderer {
    /**
     * Fixed at construction; process casts source to the decoder type this value implies.
     */
    private int mode;
    private StreamHolder options;
    private ContentState output;
    private DecoderState source;
    private IntPoint settings = new IntPoint();
    private MemoryScope progressListener;

    /**
     * Creates a new instance of this class.
     * 
     * @param decoder
     *            Progressive JPEG decoder.
     * @param output
     *            Output.
     */
    public ImageEncoder(ProgressiveDecoder decoder, ContentState output) {
	this.initialize(decoder, output);
    }

    /**
     * Creates a new instance of this class.
     * 
     * @param decoder
     *            Progressive scan decoder.
     * @param output
     *            Output.
     */
    public ImageEncoder(ProgressiveScanDecoder decoder, ContentState output) {
	this.initialize(decoder, output);
    }

    /**
     * Creates a new instance of this class.
     * 
     * @param state
     *            A table state.
     * @param output
     *            Output.
     */
    public ImageEncoder(ByteTableState state, ContentState output) {
	this.initialize(state, output);
    }

    /**
     * Initializes this instance.
     * 
     * @param state
     *            Decoder state.
     * @param output
     *            Output.
     */
    private void initialize(DecoderState state, ContentState output) {
	this.source = state;
	this.output = output;

	// Decided from the runtime type of state: a state that is neither a ProgressiveScanDecoder nor
	// a ByteTableState gets mode 0, which process then casts to ProgressiveDecoder.
	this.mode = ValueConverter.isInstanceOfType(state, ProgressiveScanDecoder.class) ? 2
		: (ValueConverter.isInstanceOfType(state, ByteTableState.class) ? 3 : 0);
    }

    @Override
    public void render(IntRect region, RowWriter writer) {
	RgbSink sink = new RgbSink(writer);
	RenderSettings renderSettings = new RenderSettings();

	// three bytes per pixel
	renderSettings.setColorSpace(ColorModel2.rgb24Bpp());
	// Example: a region 100 pixels wide gives rows of 300 bytes.
	renderSettings.setRowBytes(region.width() * 3);

	this.process(region, renderSettings, sink);
    }

    @Override
    public boolean isReady() {
	// True for every source index except 5.
	return this.source.getIndex() != 5;
    }

    @Override
    public final void setValue(MemoryScope listener) {
	this.progressListener = listener;
    }

    @Override
    public final MemoryScope getValue() {
	return this.progressListener;
    }

    /**
     * Sets the image options.
     * 
     * @param options
     *            Option list.
     */
    public void setOptions(StreamHolder options) {
	this.options = options;
    }

    /**
     * Sets a copy of the given values.
     * 
     * @param values
     *            Values to copy.
     */
    public void setSettings(IntPoint values) {
	this.settings = values.copy();
    }

    /**
     * Gets the mode.
     * 
     * @return 2, if the source is a progressive scan decoder; 3, if the source
     *         is a byte table state; 0 otherwise.
     */
    public int getMode() {
	return this.mode;
    }

    /**
     * Gets the current decoder state.
     * 
     * @return State.
     */
    public ScanState getState() {
	return this.source.getContext();
    }

    @Override
    public void process(IntRect region, RenderSettings settings, ByteRectVisitor sink) {
	// Null if setOptions was never called; it is passed on unchanged.
	StreamHolder source = this.options;

	if (this.mode == 2) {
	    Interlace.processWithMode(region,
		    new TileRenderer((ProgressiveScanDecoder) this.source, sink, settings, source, this.output), this.output);
	    return;
	}

	if (this.mode == 3) {
	    Interlace.processWithMode(region,
		    new TileEncoder((ByteTableState) this.source, sink, settings, source, this.output), this.output);
	    return;
	}

	TileDecoder processor = new TileDecoder((ProgressiveDecoder) this.source, sink, settings, source, this.output);
	// Only this path receives the progress listener; the two Interlace paths do not.
	processor.setSource(this.progressListener);
	processor.process(region);
    }

    @Override
    public RenderSettings getOptions() {
	// Returns the source's header, not the holder given to setOptions.
	return this.source.getHeader();
    }

}
