/*
 * Bitmap2 is a raster image made of one or more ImageFrames. It can be built from a size, from a
 * scaled or copied ImageEncoder, from a single frame, from an AWT image, or by decoding a Stream
 * through an ImageCodec, with a metafile reader as the fallback. Pixel reads and writes go through
 * frame 0's BufferedImage and pack colours according to the stored pixel format. A BitmapLocker
 * hands out locked regions, and while a lock is held getPixel and setPixel refuse to run. Cropping
 * builds a new Bitmap2 frame by frame. writeImage and getNativeFormat serve the encoder base class
 * when it saves the image.
 */
package a.a.a.x5.b.a.paint;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.IndexColorModel;
import java.io.InputStream;

import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageInputStream;

import app.io.files.Stream;
import app.imaging.blend.ImageBlender;
import image.codec.registry.ImageCodec;
import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.NullArgumentException;
import app.convert.IOException2;
import app.image.factory.ImageFactory;
import app.pdf.graphics.ColorInfo;
import app.pdf.graphics.ColorOptions;
import app.imaging.bitmask.ImageFormat;
import app.pdf.graphics.ImageFrame;
import app.imaging.bitmask.ImageKind;
import app.pdf.graphics.MetafileImage;
import bitmap.codec.BitmapLocker;
import app.imaging.metadata.ImageMetadata;
import app.graphics.units.ColorConverter;
import app.graphics.units.ImageUnits;

public final class Bitmap2 extends ImageEncoder {
	public Bitmap2(int width, int height) {
		this(width, height, 0x26200A);
	}

	public Bitmap2(int width, int height, int pixelFormat) {
		this(width, height, pixelFormat, false);
	}

	/**
	 * Asks ImageFactory for an image of the requested size and format and records pixelFormat so
	 * that getNativeFormat can report it later.
	 */
	private Bitmap2(int width, int height, int pixelFormat, boolean validateImage) {
		super(ImageFactory.createImageOfType(width, height, pixelFormat,
				validateImage),
				ImageFormat.defaultFormat());

		this.pixelFormat = pixelFormat;

		int[] masks = ColorConverter.getChannelMasks(pixelFormat);
		DirectColorModel colorModel = new DirectColorModel(
				ImageEncoder.bitsPerPixel(pixelFormat),
				masks[0],
				masks.length > 1 ? masks[1] : 0,
				masks.length > 2 ? masks[2] : 0,
				masks.length > 3 ? masks[3] : 0);
	}

	/**
	 * The validateImage argument is not forwarded here; this constructor always passes true with
	 * the default format.
	 */
	Bitmap2(int width, int height, boolean validateImage) {
		this(width, height, 0x26200A, true);
	}

	public Bitmap2(ImageEncoder original) {
		this(original, original.getSize());
	}

	public Bitmap2(ImageEncoder original, int width, int height) {
		super(scaleCopy(original, width, height), ImageFormat.defaultFormat());
	}

	/**
	 * Always allocates a new image at the target size in the default format. When the size differs
	 * from the source, ImageBlender resamples the current frame into it, so that frame must hold a
	 * BufferedImage. When the size matches, the frame is simply drawn at the origin. A null source
	 * throws NullArgumentException before anything is allocated.
	 */
	private static BufferedImage scaleCopy(ImageEncoder original, int width,
			int height) {
		if (original == null)
			throw new NullArgumentException("original");
		boolean requireScaling =
			original.getWidth() != width || original.getHeight() != height;
		BufferedImage resampled =
			ImageFactory.createImage(width, height, 0x26200A);
		if (requireScaling) {
			ImageBlender blender =
				new ImageBlender((BufferedImage)original.getCurrentFrame().getImage(),
						resampled);
			blender.resample();
		} else {
			Graphics2D graphics = resampled.createGraphics();
			graphics.drawImage(original.getCurrentFrame().getImage(), 0, 0, null);
			graphics.dispose();
		}

		return resampled;
	}

	public Bitmap2(ImageEncoder original, IntSize size) {
		this(original, size.getWidth(), size.getHeight());
	}

	/**
	 * The frame becomes the first frame. Passing false is the flag this class uses for a first
	 * frame; later frames pass true, as in loadImage and cropToRect.
	 */
	Bitmap2(ImageFrame frame) {
		super.addFrame(frame, false);
	}

	/**
	 * The stream is rewound to position 0 before decoding. A null format makes loadImage detect
	 * the codec from the stream contents.
	 */
	public Bitmap2(Stream stream) {
		this(rewindStream(stream), null);
	}

	Bitmap2(Stream stream, ImageFormat format) {
		InputStream base = stream.asInputStream();
		this.loadImage(new MemoryCacheImageInputStream(base), format);
	}

	Bitmap2(Image image, ImageFormat format) {
		super(image, format);
	}

	public static Bitmap2 fromBufferedImage(BufferedImage image) {
		if (image == null)
			return null;
		return new Bitmap2(image, ImageFormat.getMemoryBmp());
	}

	private void setPixelFormat(ImageFrame activeFrame) {
		if (activeFrame != null && activeFrame.getProperty("pixelFormat") != null) {
			this.pixelFormat = (Integer)activeFrame.getProperty("pixelFormat");
		}
	}

	/**
	 * A null format means the reader is sniffed from the data; otherwise a reader is opened for
	 * that format. When sniffing finds nothing, the data is tried as a metafile, and only if that
	 * also fails is the file rejected. A non-null format with no codec throws instead. The reader
	 * is disposed in the finally block, on success and on failure alike.
	 */
	private void loadImage(MemoryCacheImageInputStream codecInput,
			ImageFormat format) {
		ImageCodec reader;
		if (format == null)
			reader = ImageCodec.readerFromStream(codecInput);
		else
			reader = ImageCodec.openReaderFor(format);
		if (reader == null && format == null) {
			if (this.loadFallback(codecInput)) {
				return;
			}
			throw new ArgumentException("Error loading file: Unsupported file format",
				"input");
		}

		if (reader == null)
			throw new NullArgumentException(
				"ImageCodec was not found for format: " + format.toString());
		try {
			boolean hasNext;
			reader.setStream(codecInput);
			// A stream detected as a memory BMP (with no explicit format) keeps only its last
			// frame. Every other case keeps the first frame and appends each following frame in
			// order.
			if (!reader.getFormat().equals(ImageFormat.getMemoryBmp()) || format != null) {
				ImageFrame currentFrame = reader.readPicture();
				// pixelFormat is taken from the first frame's "pixelFormat" property when there is
				// one; otherwise the value set earlier is kept.
				this.setPixelFormat(currentFrame);
				super.addFrame(currentFrame, false);
				while (true) {
					ImageFrame nextFrame = reader.readNext();
					hasNext = (nextFrame != null);
					if (hasNext == false) {
						break;
					}
					super.addFrame(nextFrame, true);
				}
			} else {
				ImageFrame nextFrame = reader.readPicture();
				ImageFrame currentFrame;
				if (nextFrame == null) {
					currentFrame = nextFrame;
				} else {
					// Reads frames until readNext returns null, so currentFrame ends up as the
					// last frame that was read.
					do {
						currentFrame = nextFrame;
						nextFrame = reader.readNext();
					} while (nextFrame != null);
				}

				this.setPixelFormat(currentFrame);
				super.addFrame(currentFrame, false);
			}

			this.frameIndex |= 18 << 12;
		} catch (IOException2 exception) {
			throw exception;
		} finally {
			reader.dispose();
		}
	}

	/**
	 * Copies the rest of the stream into a MetafileImage, adds a blank default-format frame sized
	 * to the metafile, then renders the metafile onto this bitmap through a GraphicsContext. Any
	 * exception along the way yields false, and loadImage then throws ArgumentException.
	 */
	private boolean loadFallback(MemoryCacheImageInputStream codecInput) {
		try {
			MetafileImage metafileImage =
				new MetafileImage(Stream.fromStream(ImageEncoder
					.copyToInputStream(codecInput)));
			int imageWidth = metafileImage.getWidth();
			int imageHeight = metafileImage.getHeight();
			BufferedImage buffer =
				ImageFactory.createImage(imageWidth, imageHeight, 0x26200A);
			this.addFrame(new ImageFrame(buffer, null, ImageFormat.defaultFormat(),
					ImageUnits.getDpiX(), ImageUnits.getDpiY(), ImageKind.standard()), false);
			GraphicsContext graphicsContext = GraphicsContext.fromTarget(this);
			graphicsContext.drawImage(metafileImage, 0, 0, imageWidth, imageHeight);
			return true;
		} catch (Exception exception) {
			return false;
		}
	}

	private static Stream rewindStream(Stream stream) {
		if (stream == null)
			throw new ArgumentException("Value of null is not valid for 'stream'");
		stream.setPosition(0L);

		return stream;
	}

	/**
	 * Bounds are half-open. For a 10x5 bitmap, x may be 0..9 and y 0..4, so x=10 is out of range.
	 */
	private boolean isInBounds(int x, int y) {
		int width = this.getWidth();
		int height = this.getHeight();
		return x >= 0 && x < width && y >= 0 && y < height;
	}

	private ColorValue getRgbPixel(int x, int y) {
		int rgb = this.getBufferedImage().getRGB(x, y);
		return ColorValue.fromArgbInt(rgb);
	}

	public final Bitmap2 crop(IntRect rect) {
		return this.cropWithFormat(rect, this.getPixelFormat());
	}

	public final Bitmap2 cropWithFormat(IntRect rect, int pixelFormat) {
		FloatRect floatRect =
			new FloatRect(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
		return this.cropToRect(floatRect, pixelFormat);
	}

	/**
	 * Each frame is cropped in turn. The first result seeds the new bitmap and the rest are
	 * appended, so the frame order is preserved. With no frames, null is returned. Float
	 * coordinates are truncated by int casts, so an x of 2.7 becomes 2.
	 */
	public final Bitmap2 cropToRect(FloatRect rect, int pixelFormat) {
		boolean isSamePixelFormat = this.getPixelFormat() == pixelFormat;
		Bitmap2 croppedBitmap = null;
		for (ImageFrame frame : this.getFrames()) {
			frame = isSamePixelFormat
					? this.cropMatchingFormatBitmap(frame, rect)
					: this.cropDifferentFormatBitmap(frame, rect, pixelFormat);
			if (croppedBitmap == null) {
				croppedBitmap = new Bitmap2(frame);
			} else {
				croppedBitmap.addFrame(frame, true);
			}
		}

		return croppedBitmap;
	}

	/**
	 * Converts the format by a lock round trip. The source region is locked in the target format,
	 * an empty bitmap of the crop size is locked whole, and unlocking it with the source's cookie
	 * writes the pixels across. The result is frame 0 of that new bitmap.
	 */
	private ImageFrame cropDifferentFormatBitmap(ImageFrame frame, FloatRect rect,
			int pixelFormat) {
		Bitmap2 wrapped = new Bitmap2(frame);
		ColorInfo lockInfo = wrapped.lockRegion(IntRect.truncateFromRectangleF(rect),
				1, pixelFormat);
		Bitmap2 outputBitmap = new Bitmap2(
				(int)rect.getWidth(), (int)rect.getHeight(), pixelFormat);
		outputBitmap.lockRegion(new IntRect(0, 0, (int)rect.getWidth(),
				(int)rect.getHeight()), 1, pixelFormat);
		// unlocking with the source's locked data writes those pixels into the new bitmap
		outputBitmap.unlockRegion(lockInfo);
		return outputBitmap.getFrames().getFrame(0);
	}

	/**
	 * Used when the format is unchanged. Bits.subImage cuts the rectangle from the frame's
	 * BufferedImage, and a copy of the frame carries the cut image so the source frame is left
	 * unchanged.
	 */
	private ImageFrame cropMatchingFormatBitmap(ImageFrame frame, FloatRect rect) {
		BufferedImage croppedImage = Bits.subImage((BufferedImage)frame.getImage(),
				(int)rect.getX(),
				(int)rect.getY(),
				(int)rect.getWidth(),
				(int)rect.getHeight());
		ImageFrame frameCopy = frame.copy(false);
		frameCopy.setImage(croppedImage);

		return frameCopy;
	}

	/**
	 * Every lock must be paired with unlockRegion. Until then getPixel and setPixel throw
	 * InvalidStateException. This entry point passes false for throwExceptions to the
	 * BitmapLocker.
	 */
	public final synchronized ColorInfo lockRegion(IntRect area, int access,
			int pixelFormat) {
		return this.lockRegionInternal(area, access, pixelFormat, false);
	}

	protected final synchronized ColorInfo lockRegionInternal(IntRect area,
			int access, int pixelFormat, boolean throwExceptions) {
		return this.regionLock.lock(area, access, pixelFormat, throwExceptions);
	}

	/**
	 * Checks run in a fixed order: indexed formats are rejected first, then out-of-range
	 * coordinates, then an outstanding lock.
	 */
	public final void setPixel(int x, int y, ColorValue color) {
		int currentPixelFormat;
		int pixel;
		BufferedImage image;

		if (ImageEncoder.isIndexedFormat(this.getPixelFormat()))
			throw new InvalidStateException(
				"SetPixel is not supported for images with indexed pixel formats.");
		if (!this.isInBounds(x, y))
			throw new ArgumentOutOfRangeException(
				"x/y must be non-negative and less than width/height");
		if (this.regionLock.isLocked() == true)
			throw new InvalidStateException("Bitmap region is already locked");
		currentPixelFormat = this.getPixelFormat();
		image = this.getBufferedImage();
		pixel = color.getIntArgb();
		// A TYPE_INT_RGB image takes the raw int path whatever pixelFormat says, because this test
		// comes before the format switch.
		if (image.getType() == BufferedImage.TYPE_INT_RGB) {
			image.getRaster().setDataElements(x, y, new int[] { pixel });
			return;
		}
		// The three 16-bit formats pack the ARGB value into one short through ColorConverter.
		// Every other format falls through to setRGB, which converts through the image's colour
		// model.
		switch (currentPixelFormat) {
			case 397319:
				short converted = (short)ColorConverter.toArgb1555(pixel);
				image.getRaster().setDataElements(x, y, new short[] { converted });
				return;
			case 135173:
				converted = (short)ColorConverter.toRgb555(pixel);
				image.getRaster().setDataElements(x, y, new short[] { converted });
				return;
			case 135174:
				converted = (short)ColorConverter.toRgb565(pixel);
				image.getRaster().setDataElements(x, y, new short[] { converted });
				return;
		}
		image.setRGB(x, y, pixel);
	}

	public final synchronized void unlockRegion(ColorInfo cookie) {
		this.regionLock.unlock(cookie);
	}

	/**
	 * Reads frame 0, not the current frame, so on a multi-frame image pixel access always reaches
	 * the first frame.
	 */
	public final BufferedImage getBufferedImage() {
		return (BufferedImage)this.getFrames().getFrame(0).getImage();
	}

	public final ColorValue getPixel(int x, int y) {
		if (!this.isInBounds(x, y))
			throw new ArgumentOutOfRangeException("x/y (" + x + ", " + y
					+ ") must be non-negative and less than width/height("
					+ this.getWidth() + "," + this.getHeight() + ")");
		if (this.regionLock.isLocked() == true)
			throw new InvalidStateException("Bitmap region is already locked");

		int pixel;
		int pixelFormat = this.getPixelFormat();
		if (pixelFormat == 397319) {
			// The 0xffff mask stops sign extension when the short is widened, so a short of -1
			// becomes 65535 rather than -1.
			pixel = ((short[])this.getBufferedImage().getRaster()
				.getDataElements(x, y, null))[0] & 0xffff;
			pixel = ColorConverter.argb1555ToArgb(pixel);
		} else if (pixelFormat == 135173) {
			pixel = ((short[])this.getBufferedImage().getRaster()
				.getDataElements(x, y, null))[0] & 0xffff;
			pixel = ColorConverter.rgb555ToArgb(pixel);
		} else if (pixelFormat == 135174) {
			pixel = ((short[])this.getBufferedImage().getRaster()
				.getDataElements(x, y, null))[0] & 0xffff;
			pixel = ColorConverter.rgb565ToArgb(pixel);
		} else if (pixelFormat == 925707) {
			// Reads the pixel by locking a 1x1 region in the bitmap's own format and releasing it
			// at once. The locked bytes are then used in the order blue, green, red, alpha.
			int lockInputFormat = this.getPixelFormat();
			ColorInfo cookie = this.lockRegion(
					new IntRect(x, y, 1, 1),
					1,
					lockInputFormat);
			this.unlockRegion(cookie);
			byte[] buffer = (byte[])cookie.getData().getValue().getData();
			int a = buffer[3] & 0xff;
			// Each colour byte is scaled by 255/alpha. For example, with alpha 128 and a stored
			// red byte of 64, invScale is about 1.992, so r = (int)127.5 = 127.
			float invScale = 255.0f / a;
			int r = (int)((buffer[2] & 0xff) * invScale);
			int g = (int)((buffer[1] & 0xff) * invScale);
			pixel = (int)(invScale * (buffer[0] & 0xFF)) | (a << 24) | (r << 16)
				| (g << 8);
		} else {
			// Only 139273 and 197634 reach the opaque-alpha step below. Every other format returns
			// getRGB's colour unchanged.
			ColorValue colorValue;
			if (pixelFormat == 139273) {
				colorValue = this.getRgbPixel(x, y);
			} else {
				if (ImageEncoder.isIndexedFormat(pixelFormat) && pixelFormat == 198659)
					return this.getRgbPixel(x, y);
				colorValue = this.getRgbPixel(x, y);
				if (pixelFormat != 197634)
					return colorValue;
			}
			// force an opaque alpha channel
			pixel = (int)(colorValue.getArgb() | 0xffffffffff000000L);
		}

		return ColorValue.fromArgbInt(pixel);
	}

	/**
	 * GIF, TIFF, JPEG and PNG writers are given the original Stream; all other writers get the
	 * ImageOutputStream. When finishWhenDone is set, TIFF and GIF begin a sequence and write only
	 * the current frame. Otherwise TIFF writes the current frame as one picture, while GIF and
	 * every other format write all frames.
	 */
	@Override
	protected final void writeImage(ImageOutputStream stream, Stream originalStream,
			ImageCodec writer, ColorOptions options) {
		ImageFrame activeFrame = this.getCurrentFrame();
		activeFrame.getImage().flush();
		this.writeProperties(options, activeFrame);
		if (writer.getFormat().equals(ImageFormat.getGif())
				|| writer.getFormat().equals(ImageFormat.getTiff())
				|| writer.getFormat().equals(ImageFormat.getJpeg())
				|| writer.getFormat().equals(ImageFormat.getPng()))
			writer.setStream(originalStream);
		else
			writer.setStream(stream);
		if (writer.getFormat().equals(ImageFormat.getTiff())) {
			if (super.finishWhenDone) {
				writer.beginSequence();
				writer.writeSequenceFrame(activeFrame);
			} else {
				writer.writePicture(activeFrame);
			}
		} else if (writer.getFormat().equals(ImageFormat.getGif())) {
			if (super.finishWhenDone) {
				writer.beginSequence();
				writer.writeSequenceFrame(activeFrame);
			} else {
				writer.writeSequence(this.getFrames());
			}
		} else {
			writer.writeSequence(this.getFrames());
		}
	}

	/**
	 * Indexed colour models are checked first: PNG reads the bit depth from its metadata, and
	 * 8-bit palettes elsewhere give 198659. A custom colour space comes next, then the image type
	 * of frame 0. A stored pixelFormat above 32 bits, or equal to 397319 or 139273, overrides that
	 * type mapping. Unknown types are resolved from the colour model.
	 */
	@Override
	protected final int getNativeFormat() {
		ColorModel colorModel = ((BufferedImage)this.getCurrentFrame().getImage())
				.getColorModel();
		boolean isIndexed = colorModel instanceof IndexColorModel;
		int bpp = colorModel.getPixelSize();
		if (isIndexed) {
			if (this.getFormatType().equals(ImageFormat.getGif())
					&& bpp < 8)
				bpp = 8;
			else if (this.getFormatType().equals(ImageFormat.getPng())) {
				ImageFrame current = this.getCurrentFrame();
				if (current.getMetadata() instanceof ImageMetadata) {
					int depth = ((ImageMetadata)current.getMetadata()).getRootNode()
							.getBitDepth();
					if (depth == 1)
						return 196865;
					if (depth == 4)
						return 197634;
					if (depth == 8)
						return 198659;
				}
			} else if (bpp == 8)
				return 198659;
		}

		if (colorModel.getColorSpace() instanceof CustomColorSpace) {
			return 8207;
		}

		// This initial value survives only for TYPE_BYTE_BINARY with a bpp other than 1 or 8;
		// every other type overwrites it.
		int desiredPixelFormat = 197634;
		switch (this.getBufferedImage().getType()) {
			case BufferedImage.TYPE_INT_RGB:
				desiredPixelFormat = 139273;
				break;
			case BufferedImage.TYPE_INT_ARGB:
			case BufferedImage.TYPE_4BYTE_ABGR:
				desiredPixelFormat = 0x26200A;
				break;
			case BufferedImage.TYPE_INT_ARGB_PRE:
			case BufferedImage.TYPE_4BYTE_ABGR_PRE:
				desiredPixelFormat = 925707;
				break;
			case BufferedImage.TYPE_3BYTE_BGR:
				desiredPixelFormat = 137224;
				break;
			case BufferedImage.TYPE_USHORT_565_RGB:
				desiredPixelFormat = 135174;
				break;
			case BufferedImage.TYPE_USHORT_555_RGB:
				desiredPixelFormat = 135173;
				break;
			case BufferedImage.TYPE_BYTE_GRAY:
			case BufferedImage.TYPE_BYTE_INDEXED:
				desiredPixelFormat = 198659;
				break;
			case BufferedImage.TYPE_USHORT_GRAY:
				desiredPixelFormat = 1052676;
				break;
			case BufferedImage.TYPE_BYTE_BINARY:
				if (bpp == 1)
					desiredPixelFormat = 196865;
				else if (bpp == 8)
					desiredPixelFormat = 198659;
				break;
			default:
				desiredPixelFormat = 0x000000;
				break;
		}

		if (ImageEncoder.bitsPerPixel(this.pixelFormat) > 32) {
			return this.pixelFormat;
		}

		if (this.pixelFormat == 397319) {
			return this.pixelFormat;
		}

		if (this.pixelFormat == 139273) {
			return this.pixelFormat;
		}

		if (desiredPixelFormat == 0x000000) {
			if (this.getFormatType().equals(ImageFormat.getPng()))
				return 0x26200A;
			// Decided by component count, by the size of the first component (16 or not) and, for
			// four components, by whether alpha is premultiplied. If none of these match, 0 is
			// returned.
			if (colorModel.getColorSpace().isCS_sRGB() == true) {
				int[] sz = colorModel.getComponentSize();
				if (colorModel.getNumComponents() == 3) {
					if (sz[0] == 16)
						return 1060876;
					else
						return 137224;
				} else if (colorModel.getNumComponents() == 4) {
					int a = sz[0];
					boolean isPremul = colorModel.isAlphaPremultiplied();
					if (a == 16) {
						if (isPremul)
							return 1851406;
						else
							return 3424269;
					} else {
						if (isPremul)
							return 925707;
						else
							return 0x26200A;
					}
				}
			}
		}

		return desiredPixelFormat;
	}

	/**
	 * A full-size crop in the same format, so each frame is cut as a sub-image rather than
	 * converted.
	 */
	@Override
	public final Object copy() {
		return this
				.crop(new IntRect(0, 0, this.getWidth(), this.getHeight()));
	}

	/**
	 * Set by the size constructors and by loading from a frame's "pixelFormat" property; the
	 * frame, image and metafile paths leave it at 0.
	 */
	private int pixelFormat = 0;
	/**
	 * Bound to this bitmap; its lock state is what getPixel and setPixel check before touching
	 * pixels.
	 */
	private BitmapLocker regionLock = new BitmapLocker(this);
	private static final ColorValue defaultColor =
		ColorValue.getPalette95().copy();
}
