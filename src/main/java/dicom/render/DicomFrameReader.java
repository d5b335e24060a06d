/*
 * Renders one frame of a multi-frame DICOM image. The constructor primes the parser's frame
 * decoder for that frame and records samples per pixel and bits allocated. Each render call then
 * picks a pixel renderer from those two numbers and runs it under the stream's lock. Raw-data
 * access is not supported, and disposal releases the parser's frame decoder.
 */
package dicom.render;

import app.dicom.reader.DicomParser;
import app.dicom.reader.MultiFrameImage;
import app.imaging.ByteRectVisitor;
import app.imaging.ContentState;
import app.imaging.DisposableBase;
import app.imaging.IntRect;
import app.imaging.Renderer;
import app.imaging.RenderSettings;
import app.imaging.RowWriter;
import app.convert.NotSupportedException;
import app.convert.Disposable;
import a.a.a.x5.b.a.convert.ValueConverter;
import xmp.error.XmpBaseException;

public class DicomFrameReader extends DisposableBase
	implements Renderer
{

	private final MultiFrameImage source;

	private int frameIndex;

	private int samplesPerPixel;

	private int bitsAllocated;

	public DicomFrameReader(MultiFrameImage source, int frameIndex, ContentState contentState)
	{

		this.source = source;
		this.frameIndex = frameIndex;

		DicomParser dicomImage = source.getParser();

		dicomImage.getFrameDecoder().decodeRegion(source.getStream().getStream(), frameIndex, contentState);

		this.samplesPerPixel = dicomImage.getSamplesPerPixel();

		this.bitsAllocated = dicomImage.getBitsAllocated();

	}

	public void render(IntRect rect, RowWriter writer)
	{

		AbstractPixelRenderer dicomPixelRenderer = null;

		// One sample at 8 bits goes to PaletteRenderer, one at 16 bits to Grayscale16Renderer, and
		// three at 8 bits to ColorRenderer. Any other combination leaves the renderer null and
		// ends in the exception below. A new renderer is built on every call.
		switch (this.samplesPerPixel)
		{
			case 1:
				switch (this.bitsAllocated)
				{
					case 8:
						dicomPixelRenderer = new PaletteRenderer(this.source.getStream().getStream(), this.source.getParser());
						break;
					case 16:
						dicomPixelRenderer = new Grayscale16Renderer(this.source.getStream().getStream(), this.source.getParser());
						break;
				}
				break;
			case 3:
				if (this.bitsAllocated == 8)
					dicomPixelRenderer = new ColorRenderer(this.source.getStream().getStream(), this.source.getParser());
				break;
		}

		if (dicomPixelRenderer == null)
			throw new XmpBaseException("Cannot read Dicom image.");

		synchronized (this.source.getStream().getLock())
		{
			dicomPixelRenderer.render(this.source, rect, this.frameIndex, writer);
		}

	}

	@Override
	public boolean isReady()
	{
		return false;
	}

	public void process(IntRect rect, RenderSettings renderSettings, ByteRectVisitor visitor)
	{
		throw new NotSupportedException("Method LoadRawData not implemented.");
	}

	public RenderSettings getOptions()
	{
		throw new NotSupportedException("Property RawDataSettings not implemented.");
	}

	@Override
	protected final void disposeUnmanaged()
	{

		if (this.source != null &&
			this.source.getParser() != null &&
			this.source.getParser().getFrameDecoder() != null)
		{

			// Only the frame decoder is released here, and only when it can be treated as
			// Disposable. The null checks let disposal proceed when the source, parser or decoder
			// is absent.
			Disposable disposable = ValueConverter.coerce(this.source.getParser().getFrameDecoder(), Disposable.class);

			if (disposable != null)
				disposable.dispose();

		}

		super.disposeUnmanaged();

	}

}
