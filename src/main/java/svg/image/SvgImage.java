/*
 * Presents an SVG document as a RasterImage whose drawing and raster work is delegated to a
 * RasterFrameLoader. Loading from a stream parses the text into a node tree when it can, and
 * otherwise passes the raw stream to the loader. The loader's Drawing is the page model that
 * resize, drawPage and readData operate on. When saving, the image either stays as itself or
 * switches to the loader's raster image, depending on the option type. writeData then encodes and
 * writes that raster image once.
 */
package svg.image;

import app.convert.ArgumentException;
import app.convert.NotSupportedException;
import app.convert.NullArgumentException;
import app.convert.Disposable2;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.paint.FloatSize;
import a.a.a.x5.b.a.render.PageExporter;
import a.a.a.x5.b.a.scene.ContainerElement;
import a.a.a.x5.b.a.scene.Drawing;
import app.buffer.api.ContentHolder;
import app.buffer.api.SourceHolder;
import app.chart.settings.BaseOptions;
import app.chart.settings.DirectoryBase;
import app.chart.settings.DocumentOptions;
import app.chart.settings.ScaleOptions;
import app.chart.settings.TransparencyOptions;
import app.draw.style.Transform;
import app.error.UnsupportedFeatureException;
import app.geometry.util.StreamRegistry;
import app.image.loader.RasterFrameLoader;
import app.imaging.ImageOptions;
import app.imaging.IntSize;
import app.imaging.RasterImage;
import app.imaging.RasterImageBase;
import app.imaging.Renderer;
import app.imaging.SeekableStream;
import app.io.files.ByteArraySource;
import app.io.files.FileStream;
import app.io.files.LineReader;
import app.io.files.Stream;
import app.render.RasterImageRasterizer;
import app.svg.style.NodeState;
import app.text.SvgParser;
import app.lib.sdk.render.engine.core.text.SvgWriter;
import app.text.buffer.Encoding;
import app.tree.node.AbstractTreeNode;
import app.util.UnitConverter;

public final class SvgImage extends RasterImage {
	/**
	 * Set only through initialize, which requires a RasterFrameLoader. Every delegating method
	 * reads the loader's raster image or drawing through this field.
	 */
	private RasterFrameLoader renderer;
	/**
	 * Becomes true after the first writeData, which blocks repeated encoding. isStreamCurrent also
	 * reports it.
	 */
	private boolean finished = false;
	private SvgImage(final int width, final int height, final Renderer renderer) {
		this.initialize(renderer, width, height);
	}
	public SvgImage(final TransparencyOptions args, final int width, final int height) {
		this.pixelWidth = width;
		this.pixelHeight = height;
	}
	private SvgImage(final Stream stream) {
		if (stream == null) {
			throw new NullArgumentException("stream");
		}
		// The stream is wrapped so that readDocument can rewind it. If parsing fails, the loader
		// is given the wrapped raw stream instead.
		final SeekableStream seekableStream = new SeekableStream(stream);
		RasterFrameLoader adapter;
		try {
			// A null result means the text did not parse as SVG. In that case the loader gets the
			// stream rather than a node tree.
			final NodeState nodeState = readDocument(seekableStream);
			if (nodeState != null) {
				adapter = new RasterFrameLoader(nodeState, null);
			} else {
				adapter = new RasterFrameLoader(seekableStream.getStream(), null);
			}
		} finally {
			// The seekable wrapper is released only when the caller's stream is not a
			// ContentHolder.
			if (!(stream instanceof ContentHolder)) {
				StreamRegistry.releaseStream(seekableStream);
			}
		}
		// Pixel size comes from the loader, so it reflects the loaded document.
		initialize(adapter, adapter.getWidth(), adapter.getHeight());
	}
	@Override
	public int getHeight() {
		return pixelHeight;
	}
	@Override
	public int getWidth() {
		return pixelWidth;
	}
	private int pixelHeight;
	private int pixelWidth;
	public static SvgImage create(final int width, final int height, final Renderer renderer) {
		return new SvgImage(width, height, renderer);
	}
	private void initialize(final Renderer renderer, final int width, final int height) {
		pixelWidth = width;
		pixelHeight = height;
		new TransparencyOptions();
		// Any renderer that does not coerce to RasterFrameLoader is rejected here with
		// UnsupportedFeatureException.
		this.renderer = ValueConverter.coerce(renderer, RasterFrameLoader.class);
		if (this.renderer == null) {
			throw new UnsupportedFeatureException(
				"Can't initialize SVG image with data loader other than SvgDataLoader");
		}
	}
	@Override
	protected RasterImage prepareForSave(final ImageOptions values) {
		final RasterImage proxy;
		// Document, transparency and base options keep this SVG image as the save target. Every
		// other option type redirects saving to the loader's raster image.
		if ((ValueConverter.isInstanceOfType(values, DocumentOptions.class))
			|| (ValueConverter.isInstanceOfType(values, TransparencyOptions.class))
			|| (ValueConverter.isInstanceOfType(values, BaseOptions.class))) {
			proxy = this;
		} else {
			proxy = this.renderer.getRasterImage();
		}
		// Filter settings are pushed into the loader only when the chosen target is the loader's
		// raster image.
		if (proxy == this.renderer.getRasterImage()) {
			final DirectoryBase option = values.getFilterSettings();
			setOptions(option);
		}
		return proxy;
	}
	@Override
	public void writeData() {
		this.checkNotDisposed();
		// Encodes with null settings and writes the delegate once. Later calls do nothing.
		if (!finished) {
			renderer.encodeRaster(null);
			renderer.getRasterImage().writeData();
			finished = true;
		}
	}
	public static NodeState readDocument(final SeekableStream stream) {
		// Reads the whole stream from position 0 into memory, and all of the decoded text is parsed.
		stream.rewind();
		stream.getStream().setPosition(0);
		int streamLength = (int)stream.getStream().getLength();
		byte[] data = new byte[streamLength];
		stream.getStream().read(data, 0, streamLength);
		Stream byteStream = new ByteArraySource(data);
		try {
			LineReader reader = new LineReader(
				byteStream,
				Encoding.getDefault());
			try {
				String content = reader.readToEnd();
				NodeState rootVisualNode;
				try {
					rootVisualNode = SvgParser.parse(content);
				} catch (RuntimeException e) {
					// Any runtime failure while parsing yields null instead of an exception. The
					// caller treats null as the cue to use the raw stream.
					return null;
				}
				// The parsed tree remembers the file path of the stream, or an empty string when
				// no wrapper exposes one.
				String filePath = findNodeName(stream.getStream());
				rootVisualNode.sourcePath = filePath;
				return rootVisualNode;
			} finally {
				reader.close();
			}
		} finally {
			byteStream.dispose();
		}
	}
	public static SvgImage fromStream(final Stream stream) {
		return new SvgImage(stream);
	}
	// Follows wrapping streams until one of them knows its file path.
	private static String findNodeName(final Stream stream) {
		Stream stream2 = stream;
		while (true) {
			// A FileStream ends the walk with its path. A SourceHolder moves the walk to its inner
			// stream. Anything else ends the walk with an empty string.
			FileStream filePath = ValueConverter.coerce(stream2, FileStream.class);
			if (filePath != null) {
				return filePath.getPath();
			}
			SourceHolder arg = ValueConverter.coerce(stream2, SourceHolder.class);
			if (arg == null) {
				return StringUtils2.EMPTY;
			}
			stream2 = arg.getSource();
		}
	}
	public static void writeSvg(
		final Stream destination,
		final RasterImageBase source,
		final TransparencyOptions values) {
		// The filter settings must be ScaleOptions with both resolutions positive. Otherwise an
		// ArgumentException is thrown before any rendering starts.
		final DirectoryBase argSettings2 = ValueConverter.coerce(values.getFilterSettings(),
			ScaleOptions.class);
		if (argSettings2 == null) {
			throw new ArgumentException("VectorRasterizationOptions is not SvgRasterizationOptions");
		}
		if ((argSettings2.getYResolution() <= 0) || (argSettings2.getXResolution() <= 0)) {
			throw new ArgumentException("Page size incorrect.");
		}
		// Builds a Drawing from the raster source and serializes it to SVG text. That text is
		// encoded with the default encoding and written to the destination in one block.
		final RasterImageRasterizer rendererData = new RasterImageRasterizer(source, 1);
		final Drawing drawing = rendererData.buildDrawing(argSettings2);
		final String xml = SvgWriter.toSvg(drawing, false, values.getTextDecoder(), values.isOpaque());
		byte[] bytes = Encoding.getDefault().encode(xml);
		destination.writeBlock(bytes, 0, bytes.length);
	}
	public static void drawPage(
		final Stream destination,
		final SvgImage source,
		final TransparencyOptions values) {
		// Static writer state is reset before the page is exported, so each export starts fresh.
		SvgWriter.reset();
		final PageExporter pageExporter = new PageExporter(destination, values.getTextDecoder());
		pageExporter.writePage(source.getPageModel(), values.isOpaque(), source,
			values.getFilterSettings());
	}
	@Override
	public int getFrameCount() {
		throw new NotSupportedException();
	}
	@Override
	public long getMemoryUsage() {
		// Reports a fixed 16384 bytes whatever the image size.
		return 4 * 4096;
	}
	@Override
	public void resizeWithFlags(final int width,
		final int height,
		final int flags) {
		// Stores the new pixel size, resizes the delegate raster, and scales the drawing to match.
		pixelWidth = width;
		pixelHeight = height;
		renderer.getRasterImage().resize(width, height);
		Drawing render = getPageModel();
		final int oldWidth = render.getPixelWidth();
		final int oldHeight = render.getPixelHeight();
		// These are float divisions, so an old size of zero gives infinity instead of throwing.
		// For example, going from 100x50 to 200x100 gives scale factors of 2 and 2, and the page
		// size becomes the old size in points times each factor.
		final float scaleX = width / (float) oldWidth;
		final float scaleY = height / (float) oldHeight;
		render.setSize(
			new FloatSize(
				(float) UnitConverter.dpiToPoints(oldWidth) * scaleX,
				(float) UnitConverter.dpiToPoints(oldHeight) * scaleY));
		final int childCount = render.getChildCount();
		AbstractTreeNode group;
		// A single container child is scaled in place. Any other layout is first moved under a new
		// container with a fresh Transform, so a single scale applies to all content.
		if (childCount == 1
			&& ValueConverter.isInstanceOfType(render.getChild(0), ContainerElement.class)) {
			group = (ContainerElement) render.getChild(0);
		} else {
			final ContainerElement container = new ContainerElement();
			container.setTransform(new Transform());
			for (int i = 0; i < childCount; i++) {
				container.addChild(render.getChild(i));
			}
			render.clearChildren();
			render.addChild(container);
			group = container;
		}
		// The scale is applied to the group's cache, with a third factor of 1.
		group.getCache().scale(scaleX, scaleY, 1);
	}
	@Override
	public void setTag(Object value) {
		// The tag is mirrored onto the delegate raster image when one exists, and then stored on
		// this image too.
		if (this.renderer != null && this.renderer.getRasterImage() != null) {
			this.renderer.getRasterImage().setTag(value);
		}
		super.setTag(value);
	}
	@Override
	protected void disposeUnmanaged() {
		// The delegate raster image is disposed only when it coerces to Disposable2, and the base
		// cleanup always runs afterwards.
		if (this.renderer != null) {
			var adapter = this.renderer.getRasterImage();
			var disposable = ValueConverter.coerce(adapter, Disposable2.class);
			if (disposable != null) {
				disposable.dispose();
			}
		}
		super.disposeUnmanaged();
	}
	@Override
	public boolean isStreamCurrent() {
		return this.finished;
	}
	public RasterImage getDelegate() {
		return this.renderer.getRasterImage();
	}
	public Drawing getPageModel() {
		RasterFrameLoader dataLoader = this.renderer;
		// Returns null when no loader is set.
		return dataLoader != null ? dataLoader.getLoadState() : null;
	}
	/**
	 * Passes the settings to the loader's encoder. writeData makes the same call with null.
	 */
	public synchronized void setOptions(DirectoryBase value) {
		this.renderer.encodeRaster(value);
	}
	@Override
	protected synchronized void readData(Stream stream) {
		// Resolution settings are built from the current pixel size. drawPage then writes the page
		// model into the given stream with those settings.
		DirectoryBase settings = new ScaleOptions();
		settings.setResolutionFrom(IntSize.toFloatSize(this.getSize()));
		TransparencyOptions options = new TransparencyOptions();
		options.setFilterSettings(settings);
		this.checkNotDisposed();
		SvgImage.drawPage(stream, this, options);
	}
}
