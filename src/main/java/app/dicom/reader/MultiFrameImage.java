/*
 * Exposes a DICOM stream as a raster image. The constructor parses the header once with
 * DicomParser, copies height and width, and builds one ImageFrame per frame, always at least one.
 * Rendering, processing, pixel writes and image writes all go to the first frame through
 * FrameDelegate, while resize and writeData loop over every frame. Disposal disposes each frame,
 * then the parser.
 */
package app.dicom.reader;

import app.convert.Disposable2;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.geometry.util.CallerChecker;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.SeekableStream;
import app.io.files.Stream;

import java.io.InputStream;

/** 
 Representation of a multi-frame image in DICOM image format.

 The image holds one {@link ImageFrame} per frame; the first one is returned by {@link #getFirstFrame}.
*/
public final class MultiFrameImage extends RasterImageBase {
	
	/**
	 * Created once in the constructor and shared with every frame through getParser.
	 */
	private DicomParser parser;

	private int height;
	private int width;
	/** The tracked memory address; stays 0 until RasterImage.trackMemory sets it. */
	private long address;

	/** Initializes a new instance of {@link MultiFrameImage} class from a stream containing DICOM multi-frame image */
	private MultiFrameImage(SeekableStream stream, ContentState content) {
		// A null content is replaced by a fresh one that the frames receive; only a
		// caller-supplied one is stored as the tag.
		if (content == null) {
			content = new ContentState();
		} else {
			setTag(content);
		}
		
		// The delegate is installed before any frame exists; its methods only work once the
		// constructor has set firstFrame.
		FrameDelegate delegate = new FrameDelegate(this);
		setSourceChecked(delegate);		

		setStream(stream);
		if(getStream().getStream() == null) {
			throw new NullArgumentException("The stream is null.");
		}

		if (parser == null) {
			parser = new DicomParser(getStream().getStream());
			parser.parseHeader();
		}
		height = parser.getHeight();
		width = parser.getWidth();

		// A frameCount of 0 (missing, or 1 in the header) gives a single frame.
		int frames = 1;

		if (parser.getFrameCount() > 0) {
			frames = parser.getFrameCount();
		}

		// height, width and parser must be set before this, because each ImageFrame constructor
		// reads them.
		this.frames = new ImageFrame[frames];

		for (int i = 0; i < frames; i++) {
			this.frames[i] = new ImageFrame(this, i, content);
		}
		firstFrame = this.frames[0];

		// Memory is tracked only when the caller is outside the library; the one-element array
		// carries the address back.
		if(!CallerChecker.isCalledFromLibrary()) {
			long[] addr = new long[]{address};
			RasterImage.trackMemory(addr, stream.getStream());
			address = addr[0];
		}
	}

	private MultiFrameImage(Stream stream) {
		this(stream, new ContentState());
	}

	private MultiFrameImage(Stream stream, ContentState content) {
		this(new SeekableStream(stream), content);
	}

	public MultiFrameImage(java.io.InputStream stream) {
		this(Stream.fromStream(stream));
	}

	public MultiFrameImage(java.io.InputStream stream, ContentState content) {
		this(Stream.fromStream(stream), content);
	}

	/** Returns all frames contained in the current multi-frame image */
	private ImageFrame[] getFrames() {
		checkNotDisposed();
		// Returns a cloned array, so callers cannot replace the stored frames.
		return frames.clone();
	}

	private ImageFrame[] frames;

	/** Renders the pixels of the image on the specified rectangle 
	 	@param rect The specified rectangle on the image
	*/
	@Override
	protected final void renderPixels(IntRect rect, int[] argbData) {
		checkNotDisposed();
		getFirstFrame().writePixels(rect.copy(), argbData);
	}

	/** Writes the data of every frame */
	@Override
	public final void writeData() {
		ImageFrame[] arr = getFrames();
		// Every frame writes its own data, in index order.
		for (int i = 0; i < arr.length; i++) {
			arr[i].writeData();
		}
	}

	private ImageFrame firstFrame;

	/** Returns internal {@link DicomParser} containing the representation and used in decoding */
	public final DicomParser getParser() {
		return parser;
	}

	/** Resizes every frame of the image.
	 	@param width Width of the image.
	 	@param height Height of the image.
	 	@param flags A set of flags for the resize process.
	*/
	@Override
	public final void resizeWithFlags(int width, int height, int flags) {
		checkNotDisposed();
		for (ImageFrame frame : getFrames()) {
			frame.resizeWithFlags(width, height, flags);
		}
	}

	/** Indicates if the rasterized data of all frames is associated with the source stream. */
	@Override
	public final boolean isStreamCurrent() {
		boolean res = true;
		ImageFrame[] arr = getFrames();
		for (int i = 0; i < arr.length; i++) {
			// Stops at the first frame whose data is not current and returns false.
			if (!(res = arr[i].isStreamCurrent()))
				break;
		}
		return res;
	}

	/** Returns the first frame in the current image 
	 @return The {@link ImageFrame} containing first frame of the current image
	*/
	public final ImageFrame getFirstFrame() {
		checkNotDisposed();
		return firstFrame;
	}

	@Override
	protected final void readData(Stream stream) {
		throw new NotSupportedException("The method is not implemented");
	}

	/** Writes the image to the specified stream 
	 @param stream Specified resulted stream that will contain the image
	 @param options Options for raster image operations
	*/
	@Override
	public final void writeImage(Stream stream, ImageOptions options, IntRect rect) {
		checkNotDisposed();
		firstFrame.writeImage(stream, options, rect);
		// Listeners are notified with the source stream after the first frame has been written.
		notifyListeners(getStream().getStream());
	}

	/** Returns the height of the image.
	 @return Image height.
	*/
	@Override
	public final int getHeight() {
		checkNotDisposed();
		return height;
	}

	/** Returns the width of the image.
	 @return Image width.
	*/
	@Override
	public final int getWidth() {
		checkNotDisposed();
		return width;
	}

	/** Returns the value reported by the first frame */
	@Override
	public final int getFrameCount() {
		checkNotDisposed();
		// Gives the first frame's frameSize, its samples-per-pixel times bits-allocated value.
		return getFirstFrame().getFrameCount();
	}

	@Override
	public final long getMemoryUsage() {
		return 8192;
	}

	@Override
	protected final void disposeUnmanaged() {
		ImageFrame[] frames = this.frames;
		if (frames != null) {
			for (ImageFrame frame : frames) {
				// Frames that do not coerce to Disposable2 are skipped.
				Disposable2 disposable = ValueConverter.coerce(frame, Disposable2.class);
				if (disposable != null) {
					disposable.dispose();
				}
			}
		}
		// The parser is disposed after the frames, and that also disposes its frame decoder.
		parser.dispose();
		super.disposeUnmanaged();
	}

	/** Forwards rendering of the image to its first frame */
	static final class FrameDelegate implements Renderer {

		/**
		 * Every method forwards to this owner's first frame; render and process check disposal
		 * first, while isReady and getOptions do not.
		 */
		private final MultiFrameImage owner;

		public FrameDelegate(MultiFrameImage owner) {
			this.owner = owner;
		}

		@Override
		public final void render(IntRect rect, RowWriter writer) {
			owner.checkNotDisposed();
			owner.getFirstFrame().render(rect.copy(), writer);
		}

		@Override
		public final boolean isReady() {
			return owner.getFirstFrame().isReady();
		}

		@Override
		public final void process(IntRect rect, RenderSettings options, ByteRectVisitor processor) {
			owner.checkNotDisposed();
			owner.getFirstFrame().process(rect.copy(), options, processor);
		}

		@Override
		public final RenderSettings getOptions() {
			return owner.getFirstFrame().getOptions();
		}
	}
}
