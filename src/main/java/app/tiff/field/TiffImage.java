package app.tiff.field;

import codec.primitives.PrimitiveWriter;
import a.a.a.x5.collections.GrowableList;
import app.error.FormatException;
import app.io.files.Stream;
import app.imaging.ByteRectVisitor;
import app.imaging.IntRect;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import app.imaging.Color2;
import app.imaging.SeekableStream;
import app.rdf.RdfDocument;
import app.convert.NullArgumentException;
import a.a.a.x5.collections.Enumerator;
import app.image.tiff.color.TiffDirectory;
import app.convert.Disposable;
import app.pdf.graph.SignatureUtil;

/**
* Represents a TIFF image.
*/
public final class TiffImage extends RasterImageBase
{
	/**
	 * Frames are kept in the order given; readData writes them in this order, and the first one
	 * added becomes the active frame.
	 */
	private final GrowableList<TiffImageReader> frames = new GrowableList<TiffImageReader>();

	/**
	 * Stays null when the array constructor gets an empty array, and is set to null again on
	 * disposal; getActiveFrame throws in both cases.
	 */
	private TiffImageReader activeFrame;
	// 0x4949 ("II")
	private int byteOrder = 18761;

	/**
	 * Initializes a new instance of the <b>TiffImage</b> class with
	 * specified frame.
	 *
	 * @param frame The TIFF frame.
	 */
	public TiffImage(TiffImageReader frame)
	{
		super();

		checkNotDisposed();
		// A frame may be adopted only if it has no container or already belongs to this image;
		// ownership must be set before setActiveFrame, which rejects frames owned elsewhere.
		if(frame.getContainer() != null && frame.getContainer() != this)
			throw new FormatException("Frame belongs to other image");
		frame.setContainer(this);
		this.frames.addItem(frame);
		// The frame's byte order replaces the 0x4949 default.
		this.byteOrder = frame.getFrameOptions().getByteOrder();
		setActiveFrame(frame);
		// Rendering goes through a forwarder, so it reaches whichever frame is active at call
		// time.
		setSourceChecked(new FrameForwarder(this));
	}

	/**
	 * Initializes a new instance of the <b>TiffImage</b> class with
	 * specified frames.
	 *
	 * @param frames The TIFF frames.
	 */
	public TiffImage(TiffImageReader[] frames)
	{
		super();

		if (frames == null)
			throw new NullArgumentException("frames");

		// An empty array leaves no active frame and keeps the default byte order, so size and
		// pixel queries then throw.
		if (frames.length > 0)
		{
			checkNotDisposed();

			// Every frame is checked before any is claimed, so a rejected array leaves all its
			// frames unowned.
			for(int i = 0; i < frames.length; ++i)
			{
				if (frames[i] == null)
					throw new FormatException("Frame is null or not TiffFrame type");

				if (frames[i].getContainer() != this && frames[i].getContainer() != null)
					throw new FormatException("Frame belongs to other image");
			}
			
			for(TiffImageReader frame : frames) {
				frame.setContainer(this);	
			}
			
			this.frames.appendArray(frames);
			setActiveFrame(frames[0]);
			// The image byte order is taken from the first frame only.
			this.byteOrder = getActiveFrame().getFrameOptions().getByteOrder();
		}

		setSourceChecked(new FrameForwarder(this));
	}

	/**
	 * Sets an active frame.
	 *
	 * <param name = "frame">The frame.</param>
	 */
	private void setActiveFrame(TiffImageReader frame)
	{
		checkNotDisposed();

		// Null is accepted; only a frame owned by another image is rejected.
		if ((frame != null) && (frame.getContainer() != this)) {
			throw new FormatException("The active frame cannot be set as it belongs to another image.");
		}

		activeFrame = frame;
	}

	/**
	 * Renders a part of image to specified buffer.
	 *
	 * <param name = "window">Rectangle within the image.</param>
	 * <param name = "buffer">An array of 32-bit signed integers.</param>
	 */
	@Override
	protected final void renderPixels(IntRect window, int[] buffer)
	{
		checkNotDisposed();

		this.getActiveFrame().writePixels(window, buffer);
	}

	/**
	 * Calls <b>writeData</b> on every frame while holding the exclusive lock.
	 */
	@Override
	public final void writeData()
	{
		synchronized(streamLock)
		{
			try
			{
				beginExclusive();

				for (TiffImageReader frame : this.getFrames())
				{
					frame.writeData();
				}
			}
			finally
			{
				// Exclusive mode ends even when a frame's write throws.
				endExclusive();
			}
		}
	}

	/**
	 * Applies the metadata to the active frame.
	 *
	 * <param name = "metadata">The metadata.</param>
	 */
	@Override
	public final void applyMetadata(RdfDocument metadata)
	{
		this.activeFrame.applyMetadata(metadata);
	}

	/**
	 * Resizes every frame of the image.
	 *
	 * <param name = "newWidth">The new width.</param>
	 * <param name = "newHeight">The new height.</param>
	 * <param name = "flag">The flag.</param>
	 */
	@Override
	public final void resizeWithFlags(int newWidth, int newHeight, int flag)
	{
		synchronized(streamLock)
		{
			try
			{
				beginExclusive();

				checkNotDisposed();

				var iterator = this.frames.getIterator();
				try
				{
					while (iterator.hasNext())
					{
						TiffImageReader frame = iterator.next();
						frame.resizeWithFlags(newWidth, newHeight, flag);
					}
				}
				finally
				{
					// The iterator is disposed only when it implements Disposable.
					if(Enumerator.isIteratorOf(iterator, Disposable.class))
						((Disposable)iterator).dispose();
				}
			}
			finally
			{
				endExclusive();
			}
		}
	}

	/**
	 * Gets the byte order of the file.
	 *
	 * @return The byte order.
	 */
	public final int getByteOrder()
	{
		checkNotDisposed();

		return this.byteOrder;
	}

	/**
	 * Gets a value indicating whether every frame is up to date.
	 *
	 * @return <b>true</b> if all frames are current; otherwise, <b>false</b>.
	 */
	@Override
	public final boolean isStreamCurrent()
	{
		// An image with no frames reports true.
		boolean result = true;

		for(TiffImageReader frame : this.getFrames())
		{
			// Stops at the first frame that is not current.
			result = (frame).isStreamCurrent();

			if (!result)
				break;
		}

		return result;
	}

	/**
	 * Gets a current selected frame.
	 *
	 * @return A single currently active page.
	 */
	public final TiffImageReader getActiveFrame()
	{
		checkNotDisposed();

		if (this.activeFrame == null) {
			throw new FormatException("There is no active frame selected.");
		}

		return activeFrame;
	}

	/**
	 * Accesses all pages of image.
	 *
	 * @return All available frames.
	 */
	public final TiffImageReader[] getFrames()
	{
		checkNotDisposed();

		// Returns a copy, so changing the array does not change the frame list.
		TiffImageReader[] frames = new TiffImageReader[this.frames.size()];
		this.frames.copyTo(frames, 0);

		return frames;
	}

	/**
	 * Writes the TIFF header and every frame to the specified stream.
	 *
	 * <param name = "stream">The TIFF stream.</param>
	 */
	@Override
	protected final void readData(Stream stream)
	{
		checkNotDisposed();
		// Metadata is updated before any byte is written.
		this.updateMetadata();

		SeekableStream innerStream = new SeekableStream(stream);

		try
		{
			final int count;

			// One writer in the image byte order serves the header and every frame.
			PrimitiveWriter writer = SignatureUtil.createReaderAt(innerStream, this.byteOrder);
			checkNotDisposed();
			writer.setPosition(0);
			TiffDirectory.writeHeader(writer);
			count = this.frames.size();

			for (int i = 0; i < count; i++)
			{
				TiffImageReader frame = this.frames.getItem(i);

				// The last-frame flag is true only for index count - 1; with three frames only
				// index 2 gets it.
				TiffImageReader.readImage
				(
					frame, writer,
					(i == (count - 1)),
					frame.getFrameOptions(),
					frame.getMask(),
					frame.getMetadata(),
					frame.getBounds());
			}
		}
		finally
		{
			// The container is closed even when writing a frame throws.
			innerStream.close();
		}
	}

	/**
	 * Gets a value indicating whether pixel data is premultiplied with alpha.
	 *
	 * @return <b>true</b> if this pixel data is premultiplied with alpha; otherwise, <b>false</b>.
	 */
	@Override
	public final boolean isPremultiplyAlpha()
	{
		return getActiveFrame().getFrameOptions().isPremultiplyAlpha();
	}

	/**
	 * Specifies image height, in pixels.
	 */
	@Override
	public final int getHeight()
	{
		checkNotDisposed();

		return this.getActiveFrame().getHeight();
	}

	/**
	 * Specifies image width, in pixels.
	 */
	@Override
	public final int getWidth()
	{
		checkNotDisposed();

		return this.getActiveFrame().getWidth();
	}

	/**
	 * Gets the default options of the active frame.
	 */
	@Override
	public final Color2 getDefaultOptions()
	{
		return this.getActiveFrame().getDefaultOptions();
	}

	@Override
	public final int getFrameCount()
	{
		checkNotDisposed();

		// The count comes from the active frame, not from the size of the frame list.
		return this.getActiveFrame().getFrameCount();
	}

	/**
	 * Gets used memory in bytes.
	 */
	@Override
	public final long getMemoryUsage()
	{
		return 32;
	}

	/**
	 * Metadata of the active frame.
	 */
	@Override
	public final RdfDocument getMetadata()
	{
		return this.activeFrame.getMetadata();
	}

	/**
	 * Sets the tag of this image and of every frame.
	 */
	@Override
	public final void setTag(Object value)
	{
		// The tag is set on the image first, then on each frame.
		super.setTag(value);

		var iterator = this.frames.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				TiffImageReader frame = iterator.next();
				frame.setTag(value);
			}
		}
		finally
		{
			if(Enumerator.isIteratorOf(iterator, Disposable.class))
				((Disposable)iterator).dispose();
		}
	}

	@Override
	public final boolean isFalseFlag()
	{
		return this.getActiveFrame().isFalseFlag();
	}

	@Override
	public final boolean isDisabledFlag()
	{
		return this.getActiveFrame().isDisabledFlag();
	}

	/**
	 * Disposes unmanaged objects involved with this image.
	 */
	@Override
	protected final void disposeUnmanaged()
	{
		checkNotDisposed();

		var iterator = this.frames.getIterator();
		try
		{
			while (iterator.hasNext())
			{
				TiffImageReader frame = iterator.next();
				// The image owns its frames, so it disposes them before clearing the list and
				// dropping the active frame.
				frame.dispose();
			}
		}
		finally
		{
			if(Enumerator.isIteratorOf(iterator, Disposable.class))
				((Disposable)iterator).dispose();
		}

		this.frames.clear();
		this.activeFrame = null;

		// Base disposal runs last, after every frame is gone.
		super.disposeUnmanaged();
	}

	/**
	 * Forwards rendering to the active frame.
	 */
	static final class FrameForwarder implements Renderer
	{
		/**
		 * The owner's active frame is read on each call, so switching frames needs no new
		 * forwarder.
		 */
		private final TiffImage owner;

		public FrameForwarder(TiffImage ownerParam)
		{
			this.owner = ownerParam;
		}

		@Override
		public final void render(IntRect sourceRect, RowWriter rasterSurface)
		{
			this.owner.checkNotDisposed();

			owner.getActiveFrame().render(sourceRect, rasterSurface);
		}

		@Override
		public final boolean isReady()
		{
			return this.owner.activeFrame.isReady();
		}

		@Override
		public final void process(IntRect sourceRect, RenderSettings renderSettings, ByteRectVisitor action)
		{
			this.owner.checkNotDisposed();

			owner.activeFrame.process(sourceRect, renderSettings, action);
		}

		@Override
		public final RenderSettings getOptions()
		{
			return owner.activeFrame.getOptions();
		}
	}
}
