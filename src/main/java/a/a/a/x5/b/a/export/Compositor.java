package a.a.a.x5.b.a.export;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.colorfilter.AdjustmentLayer;
import app.psd.document.PsdImage;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.IntSize;
import app.imaging.RasterImageBase;
import app.imaging.RenderSettings;
import app.imaging.Renderer;
import app.imaging.RowWriter;
import a.a.a.x5.b.a.alloc.AllocatorFactory;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import a.a.a.x5.b.a.effects.EffectRenderer;
import app.convert.NullArgumentException;
import app.render.filter.ClippedFilter;
import app.geometry.util.ImageRenderer;
import app.geometry.util.Interlace;
import app.geometry.util.ItemProcessor;
import app.geometry.util.TranslatingFilter;
import image.pixel.convert.PixelConverter;
import image.pixel.convert.PixelFormatConverter;
import app.lib.graphics.psd.internal.core.processing.LayerProcessor;
import app.lib.graphics.psd.internal.core.processing.TextLayerProcessor;
import app.image.raster.Pair;
import app.image.raster.RasterImage;
import app.image.raster.RasterUtils;
import app.psd.PsdReader;
import a.a.a.x5.b.a.render2.BlendingSampler;
import a.a.a.x5.b.a.render2.CachedSampler;
import app.lib.graphics.psd.internal.core.render2.CmykConverter;
import a.a.a.x5.b.a.render2.CompositeFilter;
import a.a.a.x5.b.a.render2.LayerMaskFilter;
import a.a.a.x5.b.a.render2.PixelCompositor;
import app.format.blocks.BlockHeader;
import app.format.blocks.LayerInfoBlock;
import app.format.blocks.PsdLayer;
import app.format.blocks.StyledText;
import app.psd.resource.AbstractLayerRecords;
import app.psd.resource.LayerEffects;
import app.psd.resource.ResourceEntry;
import a.a.a.x5.values.BooleanValue;

/**
 * Image compositor used to combine the layers in the PsdImage into
 * a final image.
 */
public final class Compositor
{
	/**
	 * Blends color1, scaled by the given opacity factor, over color0.
	 */
	public static int blend(int color0, int color1, float factor)
	{
		// A source pixel with zero alpha means nothing lies below, so color1 is returned as is.
		// The opacity factor is not applied in that case.
		byte b = (byte)(color0 >>> 24 & 0xFF);
		if(b == 0)
			return color1;

		// The factor scales only color1's alpha. For example, alpha 200 with factor 0.5 gives 100.
		final byte alpha = ValueConverter.floatToByte(((color1 >>> 24) & 0xFF) * factor);
		if((alpha & 0xFF) == 0)
			return color0;

		// The result alpha is the larger of the two alphas, not their sum.
		byte tmpAlpha = MathOps.maxUnsignedByte(b, alpha);
		// pm and pz always add up to 1. With alpha 102, pm = 0.4 and pz = 0.6, so channels 100
		// (below) and 200 (above) blend to 100*0.6 + 200*0.4 = 140.
		float pm = (alpha & 0xFF) / 255.0f;
		float pz = 1.0f - pm;

		// Masking after the byte cast turns each channel into the unsigned range 0..255 before
		// weighting.
		byte R = ValueConverter.floatToByte(((byte)(color0 >> 16) & 0xFF) * pz + ((byte)(color1 >> 16) & 0xFF) * pm);
		byte G = ValueConverter.floatToByte(((byte)(color0 >> 8) & 0xFF) * pz + ((byte)(color1 >> 8) & 0xFF) * pm);
		byte B = ValueConverter.floatToByte(((byte)(color0) & 0xFF) * pz + ((byte)(color1) & 0xFF) * pm);

		return (tmpAlpha & 0xFF) << 24 | (R & 0xFF) << 16 | (G & 0xFF) << 8 | (B & 0xFF);
	}

	/**
	 * The renderer that actually does the layer compositing.
	 */
	public static class LayerRenderer implements RowWriter
	{
		/**
		 * The PsdImage that will be rendered.
		 */
		private final PsdImage surface;

		/**
		 * The image used as a backbuffer.
		 */
		private final RasterImage canvas;

		/**
		 * The loader for raw layer pixels.
		 */
		private PixelCompositor rawLayerLoader;

		/**
		 * Receives the raw rendered bytes.
		 */
		private ByteRectVisitor rawLoader;

		/**
		 * The first layer in the document that has dimensions, or null if none.
		 */
		private PsdLayer referenceTile;

		/**
		 * The destination for rendered rows.
		 */
		private RowWriter sourceProcessor;

		/**
		 * Render settings supplied by the caller, may be null.
		 */
		private RenderSettings rawInfo;

		/**
		 * Rather than keep a new processor for every layer, keep
		 * one for regular layers and one for text layers around.
		 */
		private LayerProcessor layerProcessor;
		private TextLayerProcessor secondaryProcessor;
		private final RasterImage workBuffer;
		private ImageRenderer layerChain;

		/**
		 * Constructs a new layer renderer using the specified PsdImage.
		 * The rendered bytes are sent to the specified visitor.
		 *
		 * @param image   The image to be rendered.
		 * @param loader  The receiver of the raw bytes.
		 * @param options The render settings.
		 */
		LayerRenderer(PsdImage image, ByteRectVisitor loader, RenderSettings options)
		{
			surface = image;
			rawLoader = loader;
			rawInfo = options;
			workBuffer = new RasterImage(image.getWidth(), image.getHeight());
			canvas = workBuffer;

			// Find the reference layer (the first one may have no dimensions).
			synchronized(image.getLock())
			{
				// The reference layer is the first layer, unless it is 0x0 and a second layer
				// exists. It stays null when there are no layers, and its container supplies the
				// conversion options for raw output.
				PsdLayer[] layers = image.getLayerList();
				if(layers != null && layers.length > 0)
				{
					referenceTile = layers[0];
					if(referenceTile.getWidth() == 0
							&& referenceTile.getHeight() == 0)
						if(layers.length > 1)
							referenceTile = layers[1];
				}
			}
		}

		/**
		 * This constructor leaves the raw loader null. writeRows therefore finishes through
		 * layerChain rather than the byte visitor.
		 */
		public LayerRenderer(PsdImage surface, RowWriter outBufferGiver)
		{
			// If we have a RowWriter, we don't have a raw loader
			this.surface = surface;
			this.workBuffer = new RasterImage(surface.getWidth(), surface.getHeight());
			this.canvas = this.workBuffer;
			this.sourceProcessor = outBufferGiver;
			this.layerChain = new ImageRenderer(this.canvas, outBufferGiver);

			// Find the reference layer (the first one may have no dimensions).
			synchronized(surface.getLock())
			{
				PsdLayer[] layers = surface.getLayerList();
				if(layers != null && layers.length > 0)
				{
					this.referenceTile = layers[0];
					if(this.referenceTile.getWidth() == 0
							&& this.referenceTile.getHeight() == 0)
						if(layers.length > 1)
							this.referenceTile = layers[1];
				}
			}
		}

		/**
		 * Count the length of a layer run, the number of consecutive layers
		 * after the base layer whose fill opacity byte is not zero.
		 *
		 * @param startIndex The index of the base layer.
		 * @return The number of layers in the run.
		 */
		private int countLayerRun(int startIndex)
		{
			// Counting stops at the first following layer whose fill opacity byte is zero. For
			// example, with startIndex 2, non-zero layers 3 and 4 and a zero layer 5, the result
			// is 2. If no such layer follows, the run extends to the last layer.
			PsdLayer[] layers = this.surface.getLayers();
			int length = 0;
			for(int i = startIndex + 1; i < layers.length; i++)
			{
				if((layers[i].getFillOpacity() & 0xFF) == 0)
				{
					length = i - startIndex - 1;
					break;
				}
			}
			if(length == 0)
				length = layers.length - startIndex - 1;
			return length;
		}

		@Override
		public final void writeRows(IntRect rect, int[] source, IntPoint lPoint, IntPoint uPoint)
		{
			ColorModel2 defaultCS = null;
			this.workBuffer.writePixels(rect, source);
			// The outer loop's closing step restores source from this snapshot, so the caller's
			// array is left as it was passed in.
			int[] copy = new int[source.length];
			System.arraycopy(source, 0, copy, 0, source.length);

			// Allow a client to specify a different colorspace.
			if(this.rawInfo != null)
				defaultCS = this.rawInfo.getColorSpace();
			// A colour space from the render settings takes precedence over the document header.
			ColorModel2 documentCS = defaultCS == null ? this.surface.getHeader().createColorSpace() : defaultCS;
			PsdLayer[] layers = this.surface.getLayerList();

			// With no layer list, nothing is sent to either the row chain or the raw loader.
			if(layers == null)
				return;

			// The raw pixel compositor is built once, from the first layer and the first
			// rectangle, and reused by later calls.
			if(this.rawLoader != null && this.rawLayerLoader == null)
			{
				this.rawLayerLoader = new PixelCompositor(rect);
				this.rawLayerLoader.setPixels(layers[0]);
				this.rawLayerLoader.setTiles(layers[0].getAdditionalInfo());
			}

			// Make sure we're not changing the document or layer when rendering
			synchronized(this.surface.getLock())
			{

				// The document lock is always taken before the monitor. Java intrinsic locks are
				// reentrant, so a call from SurfaceRenderer.render, which already holds getLock(),
				// does not block here.
				synchronized(this.surface.monitor)
				{
					for(int i = 0; i < layers.length; i++)
					{
						PsdLayer layer = layers[i];
						LayerProcessor layerProcessor = this.layerProcessor;

						// Only recreate the processor if something changed.
						if(layerProcessor == null || layerProcessor.getLayer() != layer
								&& this.rawLoader != null)
						{
							if(this.rawLoader != null)
							{
								// Prepare the previous processor's loader, or a new one, for this layer
								PixelCompositor layerLoader;
								if(this.layerProcessor != null)
									layerLoader = (PixelCompositor)this.layerProcessor.getLoader();
								else
									layerLoader = new PixelCompositor(rect);

								layerLoader.setTiles(layer.getAdditionalInfo());
								layerLoader.setPixels(layer);
							}
							this.layerProcessor = new LayerProcessor(this.surface, this.rawInfo,
									this.rawLayerLoader, this.sourceProcessor, layer);
						}
						if(this.secondaryProcessor == null)
							this.secondaryProcessor = new TextLayerProcessor(this.surface,
									this.rawInfo, this.rawLayerLoader, this.sourceProcessor);
						// Layers with zero size are drawn only when they are adjustment layers.
						// isHidden holds whether the enclosing groups are visible (PsdReader and LayerInfo
						// store the groups' visibility in it).
						if(layer.isVisible() && layer.isHidden()
								// Is the layer non-empty?
								&&
								(layer.getWidth() > 0 && layer.getHeight() > 0
										// Adjustment layers are rendered without dimensions
										|| ValueConverter.isInstanceOfType(layer, AdjustmentLayer.class)))
						{
							// Apply pending changes of the layer records to the mask
							if(layer.getClipPath() != null)
							{
								// A pending transform of the layer records is applied to the clip
								// path once and then committed, so later passes do not apply it
								// again.
								AbstractLayerRecords smo = PsdReader.findLayerInfo(layer);
								if(smo != null && smo.isChanged())
								{
									PsdReader.rasterizeMask(
											layer.getClipPath(), smo, this.surface.getWidth(),
											this.surface.getHeight());
									smo.commit();
								}
							}
							int run;
							// A following layer with a fill opacity byte of 1 starts a group
							PsdLayer[] allLayers = this.surface.getLayers();
							// A following layer whose fill opacity byte is exactly 1 makes this
							// layer the base of a group. The group is rendered through a temporary
							// buffer instead of the layer processors.
							if((i + 1 < allLayers.length && (allLayers[i + 1].getFillOpacity() & 0xFF) == 1))
							{
								int[] temp2 = {0};
								// Render a group of layers temporarily
								ImageRenderer blender;
								RasterImage blendBuffer;
								CompositeFilter itemPump;

								RasterImage buffer;
								// Work with the proper range for our destination rect
								IntRect extents;
								IntRect subrect;
								IntRect srcRange;
								// Work with the set of layers we're blending
								PsdLayer[] layerBundle;
								PsdLayer tempLayer;

								buffer = this.canvas;
								layerBundle = this.surface.getLayers();
								tempLayer = layerBundle[i];

								blendBuffer =
										new RasterImage(tempLayer.getWidth(), tempLayer.getHeight());
								extents = tempLayer.toBounds();
								srcRange = IntRect.intersection(
										buffer.getBounds(),
										tempLayer.toBounds());
								// Since max(0, a) + min(0, a) always equals a, this is srcRange
								// minus the layer origin, an offset inside the layer. For example,
								// a layer at x = -10 clipped to start at 0 gives x = 10.
								subrect = new IntRect(
										srcRange.x() - MathOps.maxInt(0, extents.x()) - MathOps
												.minInt(0, extents.x()),
										srcRange.y() - MathOps.maxInt(0, extents.y()) - MathOps
												.minInt(0, extents.y()),
										srcRange.width(), srcRange.height());

								/*
								 * 1) Render the group to a temp buffer using a mask
								 * 2) Render the temp buffer to the destination
								 */
								itemPump =
										new CompositeFilter(
												new RowWriter[]{
														new LayerMaskFilter(
																tempLayer.getClipPath(), tempLayer.toBounds()),
														new TranslatingFilter(blendBuffer),
												});
								blender = new ImageRenderer(tempLayer, itemPump);
								temp2[0] = this.countLayerRun(i);

								// If there is nothing to process, stop short
								if(subrect.isPositive())
								{
									Interlace.processWithMode(subrect.copy(), blender, this.surface);
									temp2[0] = this.countLayerRun(i);
									if(subrect.isPositive())
									{
										Interlace.processWithMode(subrect.copy(), blender, this.surface);

										// Draw the entire layer area
										srcRange.setWidth(tempLayer.getWidth());
										srcRange.setHeight(tempLayer.getHeight());
										subrect.setWidth(tempLayer.getWidth());
										subrect.setHeight(tempLayer.getHeight());

										// Render the layers of the group into the temp buffer
										LayerMaskFilter secondaryBlender = new LayerMaskFilter(
												blendBuffer, blendBuffer.getBounds());

										// j visits i+1 through i+run inclusive. With i = 2 and run
										// = 3, layers 3, 4 and 5 are blended, and countLayerRun
										// keeps the last index inside the array.
										int j = i;
										while(j < temp2[0] + i)
										{
											j++;
											PsdLayer tempLayer2 = layerBundle[j];
											if(!tempLayer2.isVisible())
												continue;
											IntRect r2 = tempLayer2.toBounds();
											// An adjustment inside a group changes the whole
											// temporary buffer, masked by the base layer's clip
											// path. It is not blended like a pixel layer, hence
											// the continue.
											if(ValueConverter.isInstanceOfType(tempLayer2,
													AdjustmentLayer.class))
											{
												// Apply the adjustment to the buffer, masked by the base layer
												LayerMaskFilter filter4 =
														new LayerMaskFilter(
																tempLayer.getClipPath(), tempLayer.getBounds(),
																true);
												CompositeFilter adjustmentPump = new CompositeFilter(new RowWriter[]{
														new ClippedFilter(
																(AdjustmentLayer)tempLayer2),
														filter4,
														new TranslatingFilter(blendBuffer)});
												ImageRenderer modifier = new ImageRenderer(
														blendBuffer, adjustmentPump);
												Interlace
														.processWithMode(
																blendBuffer.getBounds(), modifier,
																this.surface);
												continue;
											}

											LayerMaskFilter filter3 =
													new LayerMaskFilter(
															tempLayer2.getClipPath(), tempLayer2.toBounds());

											IntRect overlap = IntRect.intersection(
													tempLayer2.toBounds(),
													tempLayer.toBounds());
											// By the same identity, this is the base origin minus
											// the member origin. A base at x = 50 and a member at
											// x = 30 give a sampling offset of 20.
											IntRect toClip =
													new IntRect(
															tempLayer.toBounds().x() -
																	MathOps.maxInt(0, r2.x())
																	- MathOps
																	.minInt(0, r2.x()),
															tempLayer.toBounds().y() -
																	MathOps.maxInt(0, r2.y())
																	- MathOps
																	.minInt(0, r2.y()),
															overlap.width(), overlap.height());

											// The member is sampled at its offset, bounded by the
											// base pixels already in blendBuffer, masked by its
											// own clip path, and then written back into
											// blendBuffer.
											CompositeFilter layerPump =
													new CompositeFilter(
															new RowWriter[]{
																	new BlendingSampler(
																			new TileLayer(tempLayer2),
																			tempLayer2
																					.getBounds()
																					.copy(),
																			tempLayer2.getMetaStamp(),
																			tempLayer2.computeEffectiveOpacity(),
																			new IntPoint(
																					toClip.x(),
																					toClip.y())),
																	secondaryBlender, filter3,
																	new TranslatingFilter(
																			blendBuffer)});
											ImageRenderer modifier =
													new ImageRenderer(
															blendBuffer, layerPump);

											Interlace
													.processWithMode(
															blendBuffer.getBounds(), modifier,
															this.surface);
										}

										// Blend the temp buffer into the destination
										itemPump =
												new CompositeFilter(
														new RowWriter[]{
																new BlendingSampler(
																		(Renderer)blendBuffer, tempLayer
																		.toBounds(),
																		tempLayer.getMetaStamp(),
																		tempLayer.getOpacity()),
																new TranslatingFilter(buffer),
														});
										ImageRenderer modifier = new ImageRenderer(
												buffer, itemPump);

										Interlace
												.processRectangle(
														buffer.getBounds(), modifier);
									}
								}
								// The group size is added to i after rendering, so the outer loop
								// does not draw the group's members a second time.
								run = temp2[0];
							}
							else
							{
								RasterImage buffer;
								PsdLayer[] layerBundle;
								PsdLayer tempLayer;

								buffer = this.canvas;
								layerBundle = this.surface.getLayers();
								tempLayer = layerBundle[i];
								// Layers that coerce to StyledText go to the text processor. All
								// others go to the regular processor.
								boolean b = ValueConverter.coerce(tempLayer,
										StyledText.class) == null;
								if(b)
								{
									if(ValueConverter.isInstanceOfType(tempLayer,
											AdjustmentLayer.class))
									{
										// An adjustment above another layer reads the current
										// buffer, applies its colour helper and clip mask over the
										// lower layer's bounds, and blends the result back. At
										// index 0 there is nothing below, so the regular processor
										// handles it.
										if(i > 0)
										{
											PsdLayer l2 = layerBundle[i - 1];

											// Create a masking filter
											LayerMaskFilter f3 = new LayerMaskFilter(
													tempLayer.getClipPath(), l2.getBounds());

											// Read the buffer, apply the adjustment and the mask
											CompositeFilter cFilter = new CompositeFilter(
													new RowWriter[]{new CachedSampler(buffer),
															((AdjustmentLayer)tempLayer).
																	getColorHelper(),
															f3});

											// Blend the result back into the buffer
											CompositeFilter pump = new CompositeFilter(new RowWriter[]{
													new BlendingSampler(
															cFilter, l2.toBounds(),
															tempLayer.getMetaStamp(),
															tempLayer.computeEffectiveOpacity(),
															new IntPoint(),
															false),
													new TranslatingFilter(buffer)});

											ImageRenderer renderer = new ImageRenderer(buffer, pump);
											Interlace.processWithMode(rect, renderer, this.surface);
										}
										else
											this.layerProcessor
													.render(i, rect, buffer, lPoint, uPoint);
									}
									else
										this.layerProcessor
												.render(i, rect, buffer, lPoint, uPoint);
								}
								else
								{
									this.secondaryProcessor.render(
											i, rect, buffer, lPoint, uPoint);
								}
								run = 0;
							}

							// Skip the layers that were rendered as a group
							i += run;
						}
					}

					// Copy the saved data back into the buffer
					System.arraycopy(copy, 0, source, 0, source.length);
				}
				// layerChain is set only by the RowWriter constructor. Otherwise the result goes
				// to the raw visitor, which needs the processor, the compositor and the loader all
				// to be present.
				ImageRenderer modifier = this.layerChain;

				if(modifier != null)
				{
					modifier.process(rect);
				}
				else
				{
					if(this.layerProcessor == null)
						throw new NullArgumentException(
								"The regular layer processor is null");
					PixelCompositor pixel = this.rawLayerLoader;
					if(pixel == null)
						throw new NullArgumentException(
								"The Rawlayerloader is null");
					if(this.rawLoader == null)
						throw new NullArgumentException(
								"The Rawloader is null");
					byte[] dest = pixel.getBuffer();
					byte[][] rawRect;

					if(this.rawInfo != null)
					{
						// Row bytes are channels times rect width. For example, 4 channels and a
						// width of 100 give 400.
						this.rawInfo.setRowBytes(
								documentCS.getChannelCount()
										* rect.width());
					}

					rawRect = new byte[][]{dest};
					ColorModel2 currentModel = ColorModel2.cmyk5();

					boolean dummy = ColorModel2.sameModel(
							currentModel, ColorModel2.cmyk5());
					// Conversion runs only when the target colour space is neither CMYK model. For
					// a CMYK target, the raw bytes are inverted in place instead.
					if((ColorModel2.differs(documentCS,
							ColorModel2.cmykDefault()) && ColorModel2
							.differs(documentCS, ColorModel2.cmyk5())))
					{
						// Convert the CMYK data to RGBA first when there is CMYK data
						if(this.surface.getCmykData() != null)
						{
							int width = this.surface.getWidth();
							// Each source pixel is 5 bytes with alpha at offset 4, and each RGBA
							// pixel is 4 bytes with alpha at offset 3. Pixel k maps from byte 5k+4
							// to byte 4k+3, which is why i starts at 3 and temp starts at 4.
							int temp = 4;
							// The full document is sized at 4 bytes per pixel, so 100x50 pixels
							// need 20000 bytes.
							int size = width * 4 * this.surface.getHeight();
							byte[] temp2 = new byte[size];
							CmykConverter.convert(rect, rawRect[0],
									temp2,
									this.surface.getCmykData(), this.surface.getRgbData(),
									ColorModel2.cmyk5(), ColorModel2.rgba32Bpp(),
									this.surface.getTag(),
									this.surface.getHeader());
							currentModel = ColorModel2.rgba32Bpp();

							if(dummy)
							{
								// Copy the alpha bytes across from the 5 byte source pixels
								for(int i = 3; i < size; i += 4, temp += 5)
								{
									temp2[i] = rawRect[0][temp];
								}
							}
							rawRect[0] = temp2;
						}

						// Create a converter
						PixelConverter converter = PixelFormatConverter.convert(
								this.surface.getWidth(), this.surface.getHeight(),
								this.surface.getWidth() * currentModel.getChannelCount(), null, currentModel, rect,
								null, documentCS, this.surface.getWidth()
								* documentCS.getChannelCount(), 0, null, null, 0,
								this.referenceTile.getContainer().getTag());

						// Convert the buffer
						byte[] tmpBuffer = new byte[documentCS.getChannelCount()
								* this.surface.getWidth() * this.surface.getHeight()];

						converter.convert(rect, rawRect[0], 0, tmpBuffer, 0);
						rawRect[0] = tmpBuffer;
					}
					else
					{
						// Invert the CMYK pixels
						for(int i = 0; i < rawRect[0].length; i += 5)
						{
							rawRect[0][i] = (byte)(~(rawRect[0][i] & 0xFF));
							rawRect[0][i + 1] = (byte)(~(rawRect[0][i + 1] & 0xFF));
							rawRect[0][i + 2] = (byte)(~(rawRect[0][i + 2] & 0xFF));
							rawRect[0][i + 3] = (byte)(~(rawRect[0][i + 3] & 0xFF));
						}
					}

					// Submit the buffer to the client
					byte[] otherBuffer = rawRect[0];
					this.rawLoader.visitBytes(rect, otherBuffer, lPoint, uPoint);
				}
			}
		}
	}

	/**
	 * Renders the part of a target area that intersects a requested clip.
	 */
	public static class LayerTask implements ItemProcessor
	{
		/**
		 * The target area.
		 */
		private IntRect bounds = new IntRect();
		/**
		 * Used to render resampled raw image data.
		 */
		private ByteRectVisitor rawLoader;
		/**
		 * The image currently being rendered.
		 */
		private PsdImage surface;
		/**
		 * Used to determine the settings for this render.
		 */
		private RenderSettings rawInfo;
		/**
		 * The writer to be rendered to.
		 */
		private RowWriter sourceProcessor;

		LayerTask(PsdImage image, IntRect targetArea, ByteRectVisitor loader,
				RenderSettings options)
		{
			targetArea.copyTo(this.bounds);
			this.rawLoader = loader;
			this.surface = image;
			this.rawInfo = options;
		}

		LayerTask(PsdImage image, IntRect targetArea, RowWriter out)
		{
			targetArea.copyTo(this.bounds);
			this.sourceProcessor = out;
			this.surface = image;
		}

		@Override
		public final void process(IntRect clip)
		{
			LayerRenderer loader = null;     // The layer renderer for this item
			// An empty intersection or an empty layer list produces no output and builds no
			// renderer.
			IntRect area = IntRect.intersection(this.bounds, clip);

			// Bail early with an empty intersection or no layers
			if(area.isEmpty()
					|| this.surface.getLayerList() == null
					|| this.surface.getLayerList().length <= 0)
				return;

			// Select either the source processor or loader as the target
			if(this.sourceProcessor != null)
				loader = new LayerRenderer(this.surface, this.sourceProcessor);
			else
				loader = new LayerRenderer(this.surface, this.rawLoader, this.rawInfo);

			// The buffer is sized from the whole clip. Since area is the intersection with the
			// clip, it never needs more.
			int[] pixels = (int[])AllocatorFactory.forType(2).allocate(int.class, clip.width() * clip.height());

			loader.writeRows(
					area, pixels,
					area.getLocation(),
					new IntPoint(area.right(), area.bottom()));
		}
	}

	/**
	 * Renders a PsdImage through the renderer framework.
	 */
	public static class SurfaceRenderer implements Renderer
	{
		/**
		 * The settings of the last raw render.
		 */
		private RenderSettings info = new RenderSettings();

		/**
		 * The image to process.
		 */
		private PsdImage surface;

		/**
		 * Constructs a new SurfaceRenderer instance.
		 *
		 * @param surface The image to use for rendering data.
		 */
		public SurfaceRenderer(PsdImage surface)
		{
			this.surface = surface;
		}

		@Override
		public final void render(IntRect b, RowWriter out)
		{
			synchronized(this.surface.getLock())
			{
				try
				{
					// The finally block disposes text layer listeners even if rendering throws.
					// Setting each one to null keeps a later render from disposing it twice.
					Interlace.processWithMode(
							b, new LayerTask(this.surface,
									b, out), this.surface);
				}
				finally
				{
					// Dispose the listeners of the text layers.
					for(PsdLayer layer : this.surface.getLayers())
					{
						StyledText txtObj
								= ValueConverter.coerce(
								layer, StyledText.class);
						if(txtObj != null && txtObj.getListener() != null)
						{
							txtObj.getListener().dispose();
							txtObj.setListener(null);
						}
					}
				}
			}
		}

		@Override
		public final boolean isReady()
		{
			return this.surface.getHeader().getColorMode() == 4;
		}

		@Override
		public final void process(IntRect b, RenderSettings options, ByteRectVisitor loader)
		{
			// The options are remembered so that getOptions reports the settings of the last raw
			// render.
			this.info = options;
			Interlace.processWithMode(b, new LayerTask(this.surface,
					b, loader, options), this.surface);
		}

		@Override
		public final RenderSettings getOptions()
		{
			return this.info;
		}
	}

	/**
	 * Writes the pixels of a single layer, either composited with its
	 * effects or stored back into the layer.
	 */
	public static class TileLayer implements RowWriter
	{
		/**
		 * The channel data of the layer.
		 */
		private LayerInfoBlock[] tiles;

		/**
		 * The rectangle being copied to.
		 */
		private IntRect dest = new IntRect();

		/**
		 * The point on layer to start drawing from.
		 */
		private IntPoint origin = new IntPoint();

		/**
		 * The bounds of the layer.
		 */
		private IntRect sourceBounds = new IntRect();

		/**
		 * The layer being merged.
		 */
		private PsdLayer tile;

		/**
		 * The pixel buffer.
		 */
		private int[] pixels;

		/**
		 * The image containing pixel data.
		 */
		private RasterImageBase pixelSource;

		/**
		 * Constructs a new TileLayer for the specified layer.
		 *
		 * @param loader The layer to render.
		 */
		public TileLayer(PsdLayer loader)
		{
			this.tile = loader;
			loader.toBounds().copyTo(this.sourceBounds);
		}

		/**
		 * Constructs a new TileLayer using the specified parameters.
		 *
		 * @param l  The layer to write rows into.
		 * @param r1 The rectangular area being written.
		 * @param p1 The point on the layer being written.
		 * @param r2 The bounds of the layer.
		 * @param p2 The pixel buffer.
		 */
		public TileLayer(PsdLayer l, IntRect r1, IntPoint p1,
				IntRect r2, int[] p2)
		{
			this.tile = l;
			r1.copyTo(this.dest);
			this.pixels = p2;
			p1.copyTo(this.origin);
			r2.copyTo(this.sourceBounds);
		}

		/**
		 * Constructs a new TileLayer reading from the specified source.
		 *
		 * @param src     The source to read data from
		 * @param layer   The layer to write data to
		 * @param colorId Not used
		 * @param pixels  The buffer to write pixel data in
		 * @param rect    The rectangle being written
		 */
		public TileLayer(RasterImageBase src, PsdLayer layer, int colorId,
				int[] pixels, IntRect rect)
		{
			this.pixelSource = src;
			this.tile = layer;
			this.pixels = pixels;
			rect.copyTo(this.dest);
			layer.toBounds().copyTo(this.sourceBounds);
		}

		/**
		 * Applies the enabled layer effects to the pixels.
		 *
		 * @param buffer    The buffer holding intermediate pixels.
		 * @param subRect   The rectangle of the pixels.
		 * @param minPoint  The minimum corner of the rectangle being written.
		 * @param maxPoint  The maximum corner of the rectangle being written.
		 * @param owningRec The layer being filtered.
		 * @return The filtered pixels and their bounds, or null if the effects are disabled.
		 */
		private Pair<int[], IntRect> applyEffects(int[] buffer, IntRect subRect,
				IntPoint minPoint, IntPoint maxPoint,
				PsdLayer owningRec)
		{
			EffectRenderer filter;
			Pair<int[], IntRect> result;
			LayerEffects effects = null;
			GrowableList<EffectRenderer> filters = null;
			BlockHeader[] resources = this.tile.getElements();
			boolean enabled = false;
			boolean defil = false;
			if(resources != null)
			{
				// Find the last effects block
				for(int i = 0; i < resources.length; i++)
				{
					LayerEffects lastItem = ValueConverter.coerce(
							resources[i], LayerEffects.class);
					if(lastItem != null)
					{
						effects = lastItem;
						enabled = effects.isEnabled();
						ResourceEntry item = effects.findEffect("masterFXSwitch");
						if(item != null)
							defil = ((BooleanValue)item).getValue();
					}
				}

			}

			if(enabled && defil)
			{
				effects.init(owningRec);
				subRect = subRect.copy();
				minPoint = minPoint.copy();
				maxPoint = maxPoint.copy();
				filters = effects.getResources();

				// Go through the list of effects from last to first
				int maxCount = filters.size();
				result = new Pair<int[], IntRect>(buffer, subRect);
				// Effects run from last to first. Each one consumes the pixels and bounds produced
				// by the one before.
				for(int i = maxCount - 1; i >= 0; i--)
				{
					filter = filters.get(i);
					result = filter.render((int[]) result.getFirst(),
							effects, (IntRect) result.getSecond(), minPoint, maxPoint, owningRec);
				}
				return result;
			}
			return null;
		}

		@Override
		public final void writeRows(IntRect r, int[] pix, IntPoint min, IntPoint max)
		{
			// Handle the cases with a source image first
			if(this.pixelSource != null)
			{
				// The rectangle spans min to max, with size max minus min, and is limited to r.
				IntRect minPoint = IntRect.intersection(
						new IntRect(min,
								new IntSize(max.getX() - min.getX(),
										max.getY() - min.getY())), r);

				Pair<int[], IntRect> pixels;
				if(this.getTiles() == null
						&& (this.tile.computeEffectiveOpacity() & 0xFF) > 0)
				{
					// The layer offset moves the rectangle into document coordinates before it is
					// cropped to the layer and to dest.
					minPoint.setX(minPoint.left() + this.tile.getLeft());
					minPoint.setY(minPoint.top() + this.tile.getTop());

					// Crop to the layer rectangle
					IntRect imageRect = new IntRect(this.tile.getLeft(),
							this.tile.getTop(), this.tile.getWidth(),
							this.tile.getHeight());

					minPoint.intersectWith(imageRect);
					minPoint.intersectWith(this.dest);
					// Negative layer offsets shift min, which changes the IntPoint object passed
					// in by the caller.
					if(this.tile.getLeft() < 0)
						min.setX(min.getX() + this.tile.getLeft());

					if(this.tile.getTop() < 0)
						min.setY(min.getY() + this.tile.getTop());

					int[] tempBuff =
							this.pixelSource.createRowBuffer(
									this.pixelSource.getBounds());

					if(this.tile.getClipPath() != null)
					{
						RasterUtils.applyMask(
								this.tile.toBounds(),
								this.tile.getClipPath(), tempBuff);
					}
					RasterUtils.copyPixels(pix, this.dest, tempBuff, this.tile.toBounds());
					pixels = this.applyEffects(pix, this.dest, min, max, this.tile);

					if(pixels != null)
						RasterUtils.compositePixels(
								pix, r.copy(),
								(int[]) pixels.getFirst(),
								(IntRect) pixels.getSecond(),
								this.tile.getMetaStamp(),
								this.tile.getOpacity());
				}
				else if(this.getTiles() != null)
				{
					LayerInfoBlock[] comps = this.getTiles();

					// Store the pixels into the channels of the layer
					byte[] A = comps[0].getData();
					byte[] R = comps[1].getData();
					byte[] G = comps[2].getData();
					byte[] B = comps[3].getData();
					int maxIndex = minPoint.x() + minPoint.bottom() * this.tile.getWidth();
					if(maxIndex > this.tile.getWidth() * this.tile.getHeight())
						maxIndex = this.tile.getWidth() * this.tile.getHeight();
					for(int i = minPoint.x() + minPoint.y() * this.tile.getWidth(), j = 0;
						i < maxIndex;
							i++, j++)
					{
						R[i] = (byte)(pix[j] >> 16);
						G[i] = (byte)(pix[j] >> 8);
						B[i] = (byte)(pix[j]);
						A[i] = (byte)(pix[j] >>> 24);
					}
					this.tile.setAdditionalInfo(comps);
					this.tile.copyAdditionalData();
					this.tile.writePixels(minPoint, pix);
				}
			}
			else if((this.tile.computeEffectiveOpacity() & 0xFF) > 0 && (this.tile.getOpacity() & 0xFF) > 0)
			{
				IntRect dest =
						new IntRect(min.getX(), min.getY(),
								max.getX() - min.getX(), max.getY() - min.getY());
				PsdLayer l = this.tile;

				// Offset the rectangle by the layer bounds
				IntRect rc = new IntRect(dest.x() + this.sourceBounds.x(),
						dest.y() + this.sourceBounds.y(), dest.width(), dest.height());

				int[] colorLayer = RasterUtils.renderArea(rc, l);

				// Next, filter that image before compositing it
				Pair<int[], IntRect> temp = this.applyEffects(colorLayer, rc, min, max, l);

				// Without effects the pixels are copied directly, so neither blend mode nor
				// opacity is applied.
				if(temp == null)
				{
					RasterUtils.copyPixels(
							pix, rc, colorLayer, rc);
				}
				else
				{
					// The clip must be reduced to the original rectangle
					IntRect rcCut = (IntRect) temp.getSecond();
					// Effect output can extend past the requested rectangle, so it is trimmed to
					// rc before compositing.
					rcCut = IntRect.intersection(rcCut, rc);

					// Cut the pixels down to match the clip
					int[] newPixels = RasterUtils.cutPixels((int[]) temp.getFirst(), (IntRect) temp.getSecond(), rcCut);

					RasterUtils.compositePixels(pix, rc,
							newPixels,
							rcCut, l.getMetaStamp(), l.getOpacity());
				}
			}
		}

		public final LayerInfoBlock[] getTiles()
		{
			return this.tiles;
		}
	}
}
