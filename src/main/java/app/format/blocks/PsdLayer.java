/*
 * Models one layer of a layered raster document: its bounds, name, opacity and flag bytes, a clip
 * path and channel mask, typed element blocks, and additional info blocks. Bound setters lock on
 * streamLock and call saveInternal, and setLeft and setTop also push the origin into the first
 * point element. updateElements lazily builds an effect compositor from the layer-effects element
 * and registers an AdjustmentListener on it. writeLayerRecord serializes the record in a fixed
 * order, and computeTotalSize and computeExtraDataSize count the same fields, so a layout change
 * needs matching changes there.
 */
package app.format.blocks;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.ConvertUtil;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.SystemArray;
import a.a.a.x5.b.a.array.TypeInfo;
import app.chart.settings.PsdOptions;
import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.effect.EffectCreator;
import app.error.ApplicationException;
import app.convert.NullArgumentException;
import app.geometry.util.BigEndianCodec;
import app.imaging.AdjustableImage;
import app.imaging.ImageOptions;
import app.imaging.IntRect;
import app.imaging.PathSegments;
import app.imaging.Renderer;
import app.imaging.SeekableStream;
import app.io.files.Stream;
import a.a.a.x5.b.a.layout.ResourceIo;
import app.psd.PsdHeader;
import app.psd.document.PsdImage;
import app.psd.resource.BlendModeResource;
import app.psd.resource.ByteArrayResource;
import app.psd.resource.IOpaResource;
import app.psd.resource.LayerEffects;
import app.psd.resource.PatternResource;
import app.psd.resource.PointResource;
import app.render2.LayerRenderer;
import app.spline.SampleHolder;
import app.text.buffer.Encoding;

public class PsdLayer extends AdjustableImage implements Renderer
{
	/** {@inheritDoc} */
	@Override
	protected void disposeUnmanaged()
	{
		if (rasterSource != null)
		{
			rasterSource.dispose();
		}
		rasterSource = null;
		// Channel layers held by sample-holder elements are disposed before the arrays are dropped
		// and the base cleanup runs; null and already disposed channels are skipped.
		if (this.elements != null)
		{
			for (BlockHeader el : this.elements)
			{
				SampleHolder pa = ValueConverter
					.<SampleHolder>coerce(el, SampleHolder.class);
				if (pa != null && pa.getChannels() != null)
				{
					for (PsdLayer pr : pa.getChannels())
					{
						if (pr != null && !pr.isDisposed())
						{
							pr.dispose();
						}
					}
				}
			}
			this.elements = null;
		}
		this.additionalInfo = null;

		super.disposeUnmanaged();
	}

	private int bottom;
	private int left;
	private int right;
	private int top;
	private String name = StringUtils2.EMPTY;
	private byte opacity;
	private byte fillOpacity;
	private byte channelFlags;
	private byte visibilityFlags;

	private LayerChannels mask;
	private Annotation2 clipPath;

	private BlockHeader[] elements;
	private LayerInfoBlock[] additionalInfo;
	private boolean hidden;

	private PathSegments container2;

	private PsdHeader document;

	private PsdOptions rasterSource;
	/**
	 * Written as four bytes by writeLayerRecord and carried over by the copy constructor.
	 */
	private long metaStamp = 1852797549L;
	/**
	 * Returned by getLock only when the layer has no stream.
	 */
	private final Object lock = new Object();
	private int frameHeight;
	private int frameWidth;
	/**
	 * Bit index that isVisible tests; with the value 1, mask 0x02 of visibilityFlags marks the
	 * layer as not visible.
	 */
	private int visibilityBit = 1;
	private EffectCreator compositor;

	private static PsdHeader defaultHeader()
	{
		PsdHeader header = new PsdHeader();
		header.setColorMode((short) 3);
		return header;
	}

	public PsdLayer()
	{
		// Uses a fresh header with color mode 3 and no path container.
		this(defaultHeader(), null);
	}

	private PsdLayer(PsdHeader document, PathSegments container)
	{
		this.document = document;
		this.container2 = container;
		this.setSourceChecked(new LayerRenderer(this, container, document));
	}

	private PsdOptions getRasterSource()
	{
		synchronized (this.streamLock)
		{
			return this.rasterSource;
		}
	}

	protected PsdLayer(PsdLayer clone)
	{
		// References are assigned rather than cloned, so the copy shares its mask, clip path,
		// raster source and element and info arrays with the source; hidden is not carried over
		// and starts false.
		this.mask = clone.mask;
		this.clipPath = clone.clipPath;
		this.rasterSource = clone.rasterSource;
		this.left = clone.left;
		this.name = clone.name;
		this.opacity = clone.opacity;
		this.container2 = clone.container2;
		this.elements = clone.elements;
		this.right = clone.right;
		this.top = clone.top;
		this.frameWidth = clone.frameWidth;
		this.visibilityBit = clone.visibilityBit;
		this.frameHeight = clone.frameHeight;
		this.visibilityFlags = clone.visibilityFlags;
		this.metaStamp = clone.metaStamp;
		this.additionalInfo = clone.additionalInfo;
		this.fillOpacity = clone.fillOpacity;
		this.channelFlags = clone.channelFlags;
		this.document = clone.document;
		this.bottom = clone.bottom;
		this.compositor = clone.compositor;
	}

	private PatternResource findDescriptorElement()
	{
		// Returns the first PatternResource in the container's image info, or null when there is
		// no container, no info or no match.
		PatternResource item = null;

		PsdImage image = (PsdImage) this.getContainer();

		if (image != null && image.getAdditionalInfo() != null)
		{
			for (BlockHeader el : image.getAdditionalInfo())
			{
				if (ValueConverter.isInstanceOfType(el, PatternResource.class))
				{
					item = (PatternResource) el;
					break;
				}
			}
		}
		return item;
	}

	private void syncGroupOffset()
	{
		BlockHeader p = null;

		if (this.getElements() == null)
		{
			return;
		}
		// Only the first PointResource element receives the new origin; without one, nothing
		// changes.
		for (BlockHeader el : this.elements)
		{
			if (ValueConverter.isInstanceOfType(el, PointResource.class))
			{
				p = el;
				break;
			}
		}

		if (p == null)
		{
			return;
		}

		PointResource pr = (PointResource) p;

		pr.setX(this.left);
		pr.setY(this.top);
	}

	private LayerEffects findSectionElement()
	{
		return (LayerEffects) this
			.findElementByType(ValueConverter.typeOf(LayerEffects.class));
	}

	private BlockHeader findElementByType(TypeInfo type)
	{
		if (this.elements != null)
		{
			for (BlockHeader el : this.elements)
			{
				if (el != null)
				{
					// Types are compared with ==, null entries are skipped and the first match
					// wins.
					if (ArrayUtil.getTypeInfo(el) == type)
					{
						return el;
					}
				}
			}
		}

		return null;
	}

	public static int scaleByBitDepth(int depth, int samples)
	{
		int result = 0;

		// Converts a sample count to bytes for the depth: 1 and 8 keep it, while 16, 24 and 32
		// multiply by 2, 3 and 4 (depth 16 with 100 samples gives 200); any other depth yields 0.
		switch (depth)
		{
			case 1:
			case 8:
				result = samples;
				break;
			case 16:
				result = samples << 1;
				break;
			case 24:
				result = samples * 3;
				break;
			case 32:
				result = samples << 2;
				break;
		}

		return result;
	}

	private String getDisplayName()
	{
		synchronized (this.streamLock)
		{
			ByteArrayResource el = (ByteArrayResource) this.findElementByType(ValueConverter
				.typeOf(ByteArrayResource.class));
			// Without a ByteArrayResource element, the plain name field is returned.
			if (el == null)
			{
				return this.name;
			}

			// Zero width and height mark a group entry: blend mode value 3 gives the end-of-group
			// text, and any other value prefixes the stored string.
			boolean isGroupEntry = (this.getWidth() == 0 && this.getHeight() == 0);

			String text = el.getString();
			if (isGroupEntry)
			{
				BlendModeResource mode = (BlendModeResource) this
					.findElementByType(ValueConverter.typeOf(BlendModeResource.class));
				if (mode != null && mode.getModeValue() == 3)
				{
					text = "<End of layer group> (Service psd layer)";
				}
				else
				{
					text = StringUtils2.concat("Layer group: ", el.getString());
				}
			}

			// drop a trailing null terminator
			if (text.length() > 2 && StringUtils2.equalsNullSafe(StringUtils2
				.substringRange(text, text.length() - 2, 2), "\0"))
			{
				text = StringUtils2.substringRange(text, 0, text.length() - 1);
			}

			return text;
		}
	}

	private void checkExportable()
	{
		// Both save methods refuse layers with a zero bottom or right, or whose name contains the
		// group marker.
		if (this.getBottom() == 0 || this.getRight() == 0 || StringUtils2
			.containsString(this.name, "<Layer group>"))
		{
			throw new ApplicationException("Current layer can not be exported to raster format. This could be caused the reason: it is grouping layer.");
		}
	}

	public static PsdLayer create(PsdHeader document, PathSegments container)
	{
		return new PsdLayer(document, container);
	}

	private int getMagic()
	{
		synchronized (this.streamLock)
		{
			// Constant written just before the meta stamp in writeLayerRecord.
			return 0x3842494D;
		}
	}

	private byte getChannelFlags()
	{
		synchronized (this.streamLock)
		{
			return channelFlags;
		}
	}

	private int computeExtraDataSize()
	{
		synchronized (this.streamLock)
		{
			int sz = 0;
			// Base of 9 bytes, to which the optional clip path, mask, name and element sizes are
			// added.
			sz += 9;
			if (this.getClipPath() != null)
			{
				sz += this.getClipPath().getDataSize();
			}
			if (this.getMask() != null)
			{
				sz += this.getMask().getSize();
			}

			if (this.getName() != null)
			{
				int cl = Encoding.getDefault()
					.getByteCount(this.getName());
				// Name padding: a 5-byte name gives padded 6, so 5 + 2 = 7 is added; a 3-byte name
				// gives padded 4 and adds just 3.
				int padded = cl + 1;
				sz += padded % 4 != 0 ? cl + (4 - padded % 4) : cl;
			}

			if (this.getElements() != null)
			{
				for (BlockHeader elem : this.getElements())
				{
					// Each element adds its length plus its version-dependent header size, then
					// padding to a multiple of 4, so length 10 adds 2 more.
					sz += elem.getLength() + elem.sizeFor(document.getVersion());
					if (elem.getLength() % 4 != 0)
					{
						sz += 4 - (elem.getLength() % 4);
					}
				}
			}
			return sz;
		}
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	public final PathSegments getContainer2()
	{
		synchronized (this.streamLock)
		{
			return this.container2;
		}
	}

	public final void setPathSegments(PathSegments value)
	{
		synchronized (this.streamLock)
		{
			this.container2 = value;
		}
	}

	public final Object getLock()
	{
		// Uses the stream's lock object when a stream exists; otherwise it falls back to the
		// layer's own lock.
		if (this.getStream() != null)
		{
			return this.getStream().getLockObject();
		}

		return this.lock;
	}

	/**
	 * Called by updateElements right after the new array is stored and before effects handling; it
	 * does nothing here.
	 */
	public void onElementsChanged()
	{
	}

	public final void copyAdditionalData()
	{
		{
			// Requires additionalInfo to be set; afterwards each block's extraData references the
			// same array as its data.
			for (LayerInfoBlock istream : this.additionalInfo)
			{
				istream.setExtraData(istream.getData());
			}
		}
	}

	public final void checkRectangleSize(IntRect size)
	{
		// Sets the bounds directly, without the saveInternal call or point-element sync that the
		// individual setters perform.
		this.left = size.x();
		this.top = size.y();
		this.right = size.right();
		this.bottom = size.bottom();
	}

	public final void updateElements(BlockHeader[] elements)
	{
		synchronized (this.streamLock)
		{
			this.elements = elements;
			this.onElementsChanged();
			// Without a layer-effects element, the compositor is neither created nor updated.
			LayerEffects effects = this.findSectionElement();
			if (effects == null)
			{
				return;
			}
			if (compositor == null)
			{
				LayerEffects el2 = findSectionElement();
				if (el2 == null)
				{
					el2 = LayerEffects.createDefault();
					el2.setEnabled(true);

					GrowableList<BlockHeader> resources = new GrowableList<BlockHeader>(this.getElements());
					resources.addItem(el2);
					this.updateElements(resources.toArray(new BlockHeader[0]));
				}

				// The compositor is built once per layer and gets an AdjustmentListener; later
				// calls only update it with the current effects and pattern entry.
				compositor =
					EffectCreator.create(el2, this.findDescriptorElement());
				compositor.observers.append(new AdjustmentListener(this));
			}

			compositor.update(effects, this.findDescriptorElement());
		}
	}

	protected Object copyLayer()
	{
		return new PsdLayer(this);
	}

	public final void writeLayerRecord(SeekableStream streamContainer, int version)
	{
		if (streamContainer == null)
		{
			throw new NullArgumentException("streamContainer is empty");
		}

		// Record layout starts with top, left, bottom and right as 4-byte ints, then the info
		// block count as 2 bytes.
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.top));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.left));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.bottom));
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.right));

		streamContainer
			.writeBytes(BigEndianCodec.intToShortBytes(this.getElementCount()));

		int len = ValueConverter
			.toUnsignedShortByType(this.getElementCount(), 8);
		if (len > 0)
		{
			for (LayerInfoBlock info : this.getAdditionalInfo())
			{
				// Info block headers use the document's version, while the version argument goes
				// only to the element bodies.
				info.write(streamContainer, document.getVersion());
			}
		}

		// The signature and meta stamp follow, then four single bytes: opacity, fill opacity,
		// visibility flags and channel flags.
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this.getMagic()));
		streamContainer
			.writeBytes(BigEndianCodec.longToIntBytes(this.getMetaStamp()));

		streamContainer.writeByte(this.getOpacity());
		streamContainer.writeByte(this.getFillOpacity());
		streamContainer.writeByte(this.getVisibilityFlags());
		streamContainer.writeByte(this.getChannelFlags());
		// The extra data size comes from computeExtraDataSize; a missing clip path or mask is
		// written as four zero bytes.
		streamContainer.writeBytes(BigEndianCodec.intToBytes(this
			.computeExtraDataSize()));
		if (this.getClipPath() != null)
		{
			this.getClipPath().writeContent(streamContainer);
		}
		else
		{
			streamContainer.writeBytes(new byte[4]);
		}

		if (this.getMask() != null)
		{
			this.getMask().write(streamContainer);
		}
		else
		{
			streamContainer.writeBytes(new byte[4]);
		}
		int cl = ResourceIo.writePascalString(streamContainer, this.name);
		// Pads after the Pascal string by the byte count writePascalString returns, so 6 bytes
		// written add 2 zero bytes.
		if (cl % 4 != 0)
		{
			streamContainer.writeBytes(new byte[4 - (cl % 4)]);
		}
		if (this.getElements() != null)
		{
			for (BlockHeader item : this.getElements())
			{
				// Padding comes from each element's length, so an element of length 10 is followed
				// by 2 zero bytes.
				int cl1 = item.getLength() % 4;
				item.readBody(streamContainer, version);
				if (cl1 != 0)
				{
					streamContainer.writeBytes(new byte[4 - cl1]);
				}
			}
		}
	}

	/**
	 * Throws NullPointerException when no clip path is set. The inner variant also needs the clip
	 * path to be a PaletteHeaderBox.
	 */
	public final int getClipWidthScaled(int depth)
	{
		return scaleByBitDepth(depth, this.clipPath.getRight() -
			this.clipPath.getLeft());
	}

	public final int getInnerClipWidthScaled(int depth)
	{
		return scaleByBitDepth(depth, ((PaletteHeaderBox) this.clipPath)
			.getInnerRight() - ((PaletteHeaderBox) this.clipPath).getInnerLeft());
	}

	public final int getWidthScaled(int depth)
	{
		// Width is right minus left; for example, width 100 at depth 24 gives 300.
		return scaleByBitDepth(depth, this.getWidth());
	}

	@Override
	public void saveToFile(String szFile, ImageOptions exportOptions)
	{
		this.checkExportable();
		super.saveToFile(szFile, exportOptions);
	}

	public final void setFillOpacity(byte value)
	{
		synchronized (this.streamLock)
		{
			this.fillOpacity = value;
		}
	}

	public final void setVisibilityFlags(byte value)
	{
		synchronized (this.streamLock)
		{
			this.visibilityFlags = value;
		}
	}

	@Override
	public void saveToFileRegion(String path, ImageOptions options, IntRect bounds)
	{
		this.checkExportable();
		super.saveToFileRegion(path, options, bounds.copy());
	}

	public final void setChannelFlags(byte value)
	{
		synchronized (this.streamLock)
		{
			this.channelFlags = value;
		}
	}

	@Override
	protected final void renderRegion(int width, int height)
	{
		// Keeps top and left and moves bottom and right, so top 10 with height 50 gives bottom 60;
		// no saveInternal call follows.
		this.frameWidth = width;
		this.frameHeight = height;
		this.bottom = this.top + height;
		this.right = this.left + width;
	}

	public final void setMetaStamp(long value)
	{
		synchronized (this.streamLock)
		{
			this.metaStamp = value;
		}
	}

	@Override
	protected final void readData(Stream stream)
	{
		this.checkNotDisposed();
		SeekableStream pStream = new SeekableStream(stream);
		try
		{
			// Requires a raster source, whose version drives the record written; the wrapping
			// stream is closed even when writing fails.
			PsdOptions raster = this.getRasterSource();
			int version = raster.getVersion();
			raster.prepareFrames();
			this.writeLayerRecord(pStream, version);
		}
		finally
		{
			pStream.close();
		}
	}

	public final void assignName(String value)
	{
		// Stores the name without the null and Pascal-string checks or the lock that setName
		// applies.
		this.name = value;
	}

	public final byte computeEffectiveOpacity()
	{
		synchronized (this.streamLock)
		{
			// The opacity byte is read unsigned and scaled by the IOpa flag as a whole percent:
			// opacity 204 with flag 51 gives 0.8 × 20 / 100 × 255 = 40.8 before byte conversion.
			// With no IOpa element, the percent is 100.
			double r = (this.getOpacity() & 0xff) / 255.0;
			IOpaResource opaResource = (IOpaResource) this
				.findElementByType(ValueConverter.typeOf(IOpaResource.class));
			r *= (opaResource == null ? 100 : ConvertUtil.toInt32(Double.valueOf(
				(opaResource.getFlag() & 0xff) / 255.0 * 100.0))) / 100.0;
			r *= 255.0;

			return ValueConverter.doubleToSignedByte(r);
		}
	}

	public final void setBottom(int value)
	{
		synchronized (this.streamLock)
		{
			this.bottom = value;
			// Each bound setter calls saveInternal(true) after storing; setLeft and setTop also
			// update the first point element.
			this.saveInternal(true);
		}
	}

	public final void setHidden(boolean value)
	{
		hidden = value;
	}

	public final void setLeft(int value)
	{
		synchronized (this.streamLock)
		{
			this.left = value;
			this.saveInternal(true);
			this.syncGroupOffset();
		}
	}

	public final int getBottom()
	{
		synchronized (this.streamLock)
		{
			return bottom;
		}
	}

	public final void setName(String value)
	{
		synchronized (this.streamLock)
		{
			if (value == null)
			{
				throw new NullArgumentException("value");
			}
			// Besides being non-null, the value must pass the Pascal-string check before it is
			// stored.
			ResourceIo.checkPascalString(value);
			this.name = value;
		}
	}

	public final void setRight(int value)
	{
		synchronized (this.streamLock)
		{
			this.right = value;
			this.saveInternal(true);
		}
	}

	public final int getLeft()
	{
		synchronized (this.streamLock)
		{
			return this.left;
		}
	}

	public final void setTop(int value)
	{
		synchronized (this.streamLock)
		{
			this.top = value;
			this.saveInternal(true);
			this.syncGroupOffset();
		}
	}

	public final int computeTotalSize()
	{
		synchronized (this.streamLock)
		{
			int sz = 0;
			int len = this.getElementCount();

			if (len > 0)
			{
				for (LayerInfoBlock info : this.additionalInfo)
				{
					// Each info block adds a 6-byte header (2-byte key and 4-byte size) plus its
					// getSize, and 4 more in version 2, where the size field is 8 bytes.
					sz += 6;
					sz += info.getSize();
					if (document.getVersion() == 2)
					{
						sz += 4;
					}
				}
			}

			LayerEffects effects = this.findSectionElement();
			if (effects != null)
			{
				// Computing the size also releases the effects element's resources.
				effects.releaseResources();
			}

			// The 34 fixed bytes are 16 for bounds, 2 for the count, and 4 each for the signature,
			// the meta stamp, the four flag bytes and the extra data size.
			sz += 34;
			sz += this.computeExtraDataSize();

			return sz;
		}
	}

	public final int getRight()
	{
		synchronized (this.streamLock)
		{
			return right;
		}
	}

	public final int getTop()
	{
		synchronized (this.streamLock)
		{
			return top;
		}
	}

	public final boolean isVisible()
	{
		synchronized (this.streamLock)
		{
			int flags = this.visibilityFlags & 0xff;

			// The layer is visible when bit visibilityBit is clear: with bit 1, flags 0x02 mean
			// not visible and 0x01 visible. The hidden field is not consulted.
			return (flags & (1 << this.visibilityBit)) == 0;
		}
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this.getClass() != obj.getClass())
		{
			return false;
		}
		else if (this == obj)
		{
			return true;
		}
		PsdLayer xObj = (PsdLayer) obj;

		// Only array lengths, bounds and display names are compared; array contents are not.
		if (xObj.additionalInfo != null && this.additionalInfo != null &&
			this.additionalInfo.length != xObj.additionalInfo.length)
		{
			return false;
		}
		if ((xObj.additionalInfo == null && this.additionalInfo != null) ||
			(xObj.additionalInfo != null && this.additionalInfo == null))
		{
			return false;
		}

		if (xObj.elements != null && this.elements != null &&
			elements.length != xObj.elements.length)
		{
			return false;
		}

		if ((xObj.elements == null && this.elements != null) ||
			(xObj.elements != null && this.elements == null))
		{
			return false;
		}

		IntRect obj1 = xObj.getBounds();
		IntRect obj2 = this.getBounds();

		boolean cmp = obj1.equals(obj2);
		cmp = cmp && StringUtils2.equalsNullSafe(xObj.getDisplayName(),
			this.getDisplayName());
		return cmp;
	}

	public final void setDocument(PsdHeader value)
	{
		synchronized (this.streamLock)
		{
			document = value;
		}
	}

	@Override
	public int getHeight()
	{
		synchronized (this.streamLock)
		{
			return this.bottom - this.top;
		}
	}

	public final String getName()
	{
		synchronized (this.streamLock)
		{
			return this.name;
		}
	}

	@Override
	public int getWidth()
	{
		synchronized (this.streamLock)
		{
			return this.right - this.left;
		}
	}

	public final void setMask(LayerChannels value)
	{
		synchronized (this.streamLock)
		{
			this.mask = value;
		}
	}

	@Override
	public int hashCode()
	{
		if (this.isDisposed())
		{
			return 0;
		}

		// Combines the same parts that equals compares, so equal non-disposed layers hash alike; a
		// disposed layer hashes to 0.
		int rv = this.getBounds().hashCode();
		rv = rv ^ this.getDisplayName().hashCode();

		if (this.additionalInfo != null)
		{
			rv = rv ^ this.additionalInfo.length;
		}
		if (this.elements != null)
		{
			rv = rv ^ this.elements.length;
		}

		return rv;
	}

	public final void setClipPath(Annotation2 value)
	{
		synchronized (this.streamLock)
		{
			this.clipPath = value;
			if (value == null && this.additionalInfo != null)
			{
				int i = 0;
				int count = this.additionalInfo.length;
				int[] vectorMasks = new int[count];
				for (int f = 0; f < count; f++)
				{
					// Clearing the clip path drops info blocks keyed -2 or -3. Indices are
					// gathered in ascending order and removed from last to first so earlier
					// removals don't shift later ones: blocks at 1 and 4 are removed as 4, then 1.
					if (this.additionalInfo[f].getKey() == -2 ||
						this.additionalInfo[f].getKey() == -3)
					{
						vectorMasks[i] = f;
						i++;
					}
				}

				GrowableList<LayerInfoBlock> inf = new GrowableList<LayerInfoBlock>();
				inf.appendAll(SystemArray.asList(this.additionalInfo));
				for (int f = i - 1; f >= 0; f--)
				{
					inf.removeAt(vectorMasks[f]);
				}
				this.additionalInfo = inf.toArray(new LayerInfoBlock[0]);
			}
		}
	}

	@Override
	public int getFrameCount()
	{
		synchronized (this.streamLock)
		{
			this.checkNotDisposed();
			// A disposed layer throws first; otherwise the count is what the raster source's
			// prepareFrames returns.
			return this.getRasterSource().prepareFrames();
		}
	}

	public final void setAdditionalInfo(LayerInfoBlock[] value)
	{
		synchronized (this.streamLock)
		{
			this.additionalInfo = value;
			this.saveInternal(true);
		}
	}

	public final int getElementCount()
	{
		synchronized (this.streamLock)
		{
			// Counts additional info blocks, not elements, and gives 0 when none are set.
			int len = 0;
			if (this.getAdditionalInfo() != null)
			{
				len = this.getAdditionalInfo().length;
			}

			return len;
		}
	}

	public final byte getOpacity()
	{
		synchronized (this.streamLock)
		{
			return this.opacity;
		}
	}

	public final void setOpacity(byte value)
	{
		synchronized (this.streamLock)
		{
			this.opacity = value;
		}
	}

	public final PsdHeader getDocument()
	{
		synchronized (this.streamLock)
		{
			return document;
		}
	}

	public final PsdLayer duplicate()
	{
		return (PsdLayer) this.copyLayer();
	}

	public final BlockHeader[] getElements()
	{
		synchronized (this.streamLock)
		{
			return this.elements;
		}
	}

	public final IntRect toBounds()
	{
		return new IntRect(this.getLeft(), this.getTop(), this.getWidth(),
			this.getHeight());
	}

	public final LayerInfoBlock[] getAdditionalInfo()
	{
		synchronized (this.streamLock)
		{
			return this.additionalInfo;
		}
	}

	@Override
	public boolean isFalseFlag()
	{
		synchronized (this.streamLock)
		{
			if (this.additionalInfo == null)
			{
				return false;
			}
			for (int i = 0; i < additionalInfo.length; i++)
			{
				// (short) 65535 equals -1, so any block keyed -1 makes this true.
				if (additionalInfo[i].getKey() == (short) 65535)
				{
					return true;
				}
			}
			return false;
		}
	}

	public final long getMetaStamp()
	{
		synchronized (this.streamLock)
		{
			return this.metaStamp;
		}
	}

	public final byte getFillOpacity()
	{
		synchronized (this.streamLock)
		{
			return this.fillOpacity;
		}
	}

	public final byte getVisibilityFlags()
	{
		synchronized (this.streamLock)
		{
			return this.visibilityFlags;
		}
	}

	public final Annotation2 getClipPath()
	{
		synchronized (this.streamLock)
		{
			return this.clipPath;
		}
	}

	public final LayerChannels getMask()
	{
		synchronized (this.streamLock)
		{
			return this.mask;
		}
	}
}
