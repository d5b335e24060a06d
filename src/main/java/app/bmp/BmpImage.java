/*
 * Reads, validates, edits and writes the fixed headers of a bitmap file: a 14-byte file header
 * kept in a PixelFormat, and a variable-size info header kept in an ImageHeader subtype chosen by
 * its declared size. readHeader parses a stream into a DecodeState, and isValidBitmap checks the
 * offset, file size, type signature, raw size and header size. readFrom throws on bad input, while
 * isReadable just returns false. Setters that change width, height, bit count or offset set the
 * dirty flag, and getFileSize and writeTo call updateSizes first so the derived sizes are current.
 */
package app.bmp;

import app.convert.NullArgumentException;
import app.convert.UnsupportedFormatException;
import a.a.a.x5.b.a.array.ByteConverter;
import a.a.a.x5.b.a.array.CharHelper;
import a.a.a.x5.b.a.array.MathOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.error.StreamException;
import app.image.header.ColorHeader;
import app.image.header.ExtendedHeader;
import app.image.header.FullHeader;
import app.image.header.ImageHeader;
import app.imaging.ColorModel2;
import app.imaging.SeekableStream;
import app.io2.StreamWriter;
import app.text.buffer.TextBuilder;

public class BmpImage
{
	/**
	 * The file header fields are used by position, not by name: bitCount holds the two-byte type
	 * signature, compression the file size, width and height the two 16-bit fields after it, and
	 * sizeImage the bits offset.
	 */
	private PixelFormat fileHeader = new PixelFormat();
	private ImageHeader infoHeader;
	/**
	 * Set when width, height, bit count or offset change; cleared by updateSizes once file size
	 * and raw data size are recomputed.
	 */
	private boolean dirty;
	
	public BmpImage()
	{
		infoHeader = ImageHeader.create();
	}
	
	public BmpImage(BmpImage copyFrom)
	{
		// The delegated constructor leaves infoHeader null for a header size other than 40, 108 or
		// 124, so the null check below falls back to a basic header before the fields are copied.
		this(copyFrom.infoHeader);
		fileHeader.sizeImage = copyFrom.fileHeader.sizeImage;
		fileHeader.compression = copyFrom.fileHeader.compression;
		fileHeader.width = copyFrom.fileHeader.width;
		fileHeader.height = copyFrom.fileHeader.height;
		fileHeader.bitCount = copyFrom.fileHeader.bitCount;
		
		if (infoHeader == null)
		{
			infoHeader = ImageHeader.create();
		}
		
		if (copyFrom.infoHeader != null)
		{
			infoHeader.setExtent(copyFrom.infoHeader.getExtent());
			infoHeader.setLimit(copyFrom.infoHeader.getLimit());
			infoHeader.setKind(copyFrom.infoHeader.getKind());
			infoHeader.setHeight(copyFrom.infoHeader.getHeight());
			infoHeader.setReserved(copyFrom.infoHeader.getReserved());
			infoHeader.setDepth(copyFrom.infoHeader.getDepth());
			infoHeader.setWidth(copyFrom.infoHeader.getWidth());
			infoHeader.setRank(copyFrom.infoHeader.getRank());
			infoHeader.setBounds(copyFrom.infoHeader.getBounds());
			infoHeader.setCount(copyFrom.infoHeader.getCount());
			infoHeader.setSize(copyFrom.infoHeader.getSize());
		}
		
		dirty = copyFrom.dirty;
	}
	
	public BmpImage(ImageHeader header)
	{
		// Picks the header subtype from the declared size: null or 40 gives a basic header, 108 an
		// ExtendedHeader, 124 a FullHeader; any other size leaves infoHeader null.
		if (header == null || (header.getSize() & 0xFFFFFFFFL) == 0x28)
		{
			infoHeader = ImageHeader.create();
		}
		else
		{
			if ((header.getSize() & 0xFFFFFFFFL) == 0x6C)
			{
				infoHeader = ExtendedHeader.create3();
			}
			
			if ((header.getSize() & 0xFFFFFFFFL) == 0x7C)
			{
				infoHeader = new FullHeader();
			}
		}
	}
	
	/**
	 * Runs the checks in a fixed order and stops at the first failure, either throwing a
	 * StreamException or returning false depending on throwExceptionOnError.
	 */
	private static boolean isValidBitmap(PixelFormat info, ImageHeader imageHeader, boolean throwExceptionOnError)
	{
		boolean result = true;
		
		// This mutates the header being validated: a 40-byte header with compression 3 and exactly
		// these three masks has its compression reset to 0, and writeTo passes infoHeader itself,
		// so the reset persists.
		if (imageHeader.getKind() == 3 && imageHeader.getSize() == 0x28)
		{
			int[] masks = imageHeader.getComponents();
			
			if (masks[0] == 0xFFFF0000 && masks[1] == 0xFF00FF00 && masks[2] == 0xFF0000FF)
			{
				imageHeader.setKind(0);
			}
		}
		
		// Sizes 12, 64 and 16 skip the file-size-versus-offset check below.
		boolean isCoreHeader = (imageHeader.getSize() & 0xFFFFFFFFL) == 0xCL || (imageHeader.getSize() & 0xFFFFFFFFL) == 0x40L || (imageHeader.getSize() & 0xFFFFFFFFL) == 0x10L;
		
		if (imageHeader.getWidth() < 0)
		{
			result = false;
			
			if (throwExceptionOnError)
			{
				throw new StreamException("The width should be positive.");
			}
		}
		
		if (result)
		{
			long delta = info.sizeImage & 0xFFFFFFFFL;
			// The mask is 14 when readHeader skipped a bitmap array prefix, so the expected start
			// is prefix + file header + info header. Example: offset 54, no prefix, 40-byte header
			// gives delta 0 and passes; offset 56 gives 2 and fails.
			int headerSize = (int)(info.getMask() + 14 + (imageHeader.getSize() & 0xFFFFFFFFL));
			delta -= headerSize;
			
			if (delta % 4 != 0 || (int)delta < 0)
			{
				result = false;
				
				if (throwExceptionOnError)
				{
					long leftDelta = (info.sizeImage & 0xFFFFFFFFL) - 14;
					leftDelta &= 0xFFFFFFFFL;
					
					long diff = leftDelta + 0x28;
					
					throw new StreamException(StringUtil.formatMessage("The bitmap bits offset value is invalid. The difference is {0} bytes, and should be divisible by 4", diff));
				}
			}
		}
		
		if (result)
		{
			if (!isCoreHeader)
			{
				// The file size is stored in the compression field; it must not be smaller than
				// the bits offset held in sizeImage.
				if ((info.compression & 0xFFFFFFFFL) < (info.sizeImage & 0xFFFFFFFFL))
				{
					result = false;
					
					if (throwExceptionOnError)
					{
						throw new StreamException(StringUtil.formatMessage("The bitmap file size value is less than bitmap bits offset value. The read bitmap file size value is {0} bytes, read bits offset value is {1} bytes.", info.compression, info.sizeImage));
					}
				}
			}
		}
		
		if (result)
		{
			// Accepts the six 16-bit type signatures listed in the message below.
			if ((info.bitCount & 0xFFFF) != 0x4D42 && (info.bitCount & 0xFFFF) != 0x4142 && (info.bitCount & 0xFFFF) != 0x4943 && (info.bitCount & 0xFFFF) != 0x5043 && (info.bitCount & 0xFFFF) != 0x4349 && (info.bitCount & 0xFFFF) != 0x5450)
			{
				result = false;
				
				if (throwExceptionOnError)
				{
					TextBuilder exceptionMessage = new TextBuilder();
					exceptionMessage.appendString(StringUtil.formatMessage("The bitmap type is invalid. The read value is {0}. The supported values are: ", info.bitCount));
					exceptionMessage.appendString(StringUtil.formatMessage("Bitmap = {0} in decimal or 0x{0:X} in hex,", 0x4D42));
					exceptionMessage.appendString(StringUtil.formatMessage("Bitmap Array = {0} in decimal or 0x{0:X} in hex,", 0x4142));
					exceptionMessage.appendString(StringUtil.formatMessage("Color Icon = {0} in decimal or 0x{0:X} in hex,", 0x4943));
					exceptionMessage.appendString(StringUtil.formatMessage("Color Pointer = {0} in decimal or 0x{0:X} in hex,", 0x5043));
					exceptionMessage.appendString(StringUtil.formatMessage("Icon = {0} in decimal or 0x{0:X} in hex,", 0x4349));
					exceptionMessage.appendString(StringUtil.formatMessage("Pointer = {0} in decimal or 0x{0:X} in hex.", 0x5450));
					
					throw new StreamException(exceptionMessage.toString());
				}
			}
		}
		
		if (result)
		{
			if (result)
			{
				// A stated raw size is only rejected if it is neither the computed size nor a
				// multiple of 4, and still mismatches after rounding down to a multiple of 4.
				// Example: stride 12, height 2 gives 24; stated 26 rounds to 24 and passes, 30
				// rounds to 28 and fails, and 28 is skipped because 28 % 4 is 0.
				if ((imageHeader.getReserved() & 0xFFFFFFFFL) > 0 && computeRowStride(imageHeader) * MathOps.absInt(imageHeader.getHeight()) != (imageHeader.getReserved() & 0xFFFFFFFFL) && (((imageHeader.getReserved() & 0xFFFFFFFFL) % 4) & 0xFFFFFFFFL) != 0)
				{
					long modBits = ((imageHeader.getReserved() & 0xffffffffL) % 4) & 0xffffffffL;
					long bytesPerWidth = (imageHeader.getReserved() & 0xffffffffL) - modBits;
					bytesPerWidth &= 0xffffffffL;
					if (computeRowStride(imageHeader) * MathOps.absInt(imageHeader.getHeight()) != (bytesPerWidth & 0xffffffffL))
					{
						result = false;
						
						if (throwExceptionOnError)
						{
							throw new StreamException(StringUtil.formatMessage("The estimated and read bitmap raw data size are different. The estimated value is {0} bytes, the read value is {1} bytes.", computeRowStride(imageHeader) * MathOps.absInt(imageHeader.getHeight()), imageHeader.getReserved()));
						}
					}
				}
			}
			
			if (result)
			{
				// The header size must be one of the six sizes that readHeader can parse.
				if ((imageHeader.getSize() & 0xFFFFFFFFL) != 0x28 && (imageHeader.getSize() & 0xFFFFFFFFL) != 0x6C && (imageHeader.getSize() & 0xFFFFFFFFL) != 0x7C && (imageHeader.getSize() & 0xFFFFFFFFL) != 0xC && (imageHeader.getSize() & 0xFFFFFFFFL) != 0x40 && (imageHeader.getSize() & 0xFFFFFFFFL) != 0x10)
				{
					result = false;
					
					if (throwExceptionOnError)
					{
						throw new StreamException(StringUtil.formatMessage("The bitmap header size is invalid. Expected value equal to {0} bytes but read value equal to {1} bytes.", 0x28, imageHeader.getSize()));
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Rewinds and parses without throwing; the stream is left positioned after the parsed headers,
	 * not restored.
	 */
	public static boolean isReadable(SeekableStream stream)
	{
		stream.rewind();
		DecodeState bitmap = readHeader(stream, false);
		Object result = bitmap != null;
		
		return (boolean)result;
	}
	
	/**
	 * Row bytes: width times bits per pixel, rounded up to a multiple of 32 bits, then turned into
	 * bytes. Example: width 3 at 24 bpp is 72 bits, (31 + 72) / 32 = 3 words, so 12 bytes.
	 */
	private static int computeRowStride(ImageHeader header)
	{
		int bitWidth = header.getWidth() * (header.getCount() & 0xFFFF);
		int bits = 31 + bitWidth;
		bits = bits / 32 * 4;
		
		return bits;
	}
	
	private void updateSizes()
	{
		// The absolute value covers negative heights. Example: stride 12, height -2 gives 24 raw
		// bytes; with offset 54 the file size becomes 78.
		int rawBytes = MathOps.absInt(getRowBytes() * getHeight());
		fileHeader.compression = (rawBytes & 0xFFFFFFFFL) + (getOffset() & 0xFFFFFFFFL) & 0xFFFFFFFFL;
		infoHeader.setReserved(rawBytes & 0xFFFFFFFFL);
		dirty = false;
	}
	
	private static DecodeState readHeader(SeekableStream stream, boolean throwExceptionOnError)
	{
		PixelFormat fileHeader = new PixelFormat();
		byte[] buffer = new byte[2];
		
		// The first two bytes are read only to detect a bitmap array prefix; for a normal file the
		// stream steps back two bytes so the 14-byte read starts at the type signature.
		int loadedBytes = stream.read(buffer);
		Integer expectedBytes = 14;
		
		if (loadedBytes != 2)
		{
			if (throwExceptionOnError)
			{
				throw new StreamException(StringUtil.formatMessage("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", expectedBytes, loadedBytes));
			}
			
			return null;
		}
		
		// Bitmap array: skip its header and read the file header that follows
		if ((ByteConverter.readUnsignedShort(buffer, 0) & 0xFFFF) == 0x4142)
		{
			// Two bytes were already read, so skipping 12 more passes over a 14-byte prefix; the
			// mask records it for the offset check.
			stream.setPosition(stream.getPosition() + 0xC);
			fileHeader.setMask(14);
		}
		else
		{
			stream.setPosition(stream.getPosition() - 2);
		}
		
		boolean readSuccessful = true;
		buffer = new byte[14];
		loadedBytes = stream.read(buffer);
		
		if (loadedBytes != expectedBytes)
		{
			readSuccessful = false;
			
			if (throwExceptionOnError)
			{
				throw new StreamException(StringUtil.formatMessage("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", expectedBytes, loadedBytes));
			}
		}
		
		if (readSuccessful)
		{
			int offset = 0;
			// Fields are read in file order: type, file size, two 16-bit fields, bits offset.
			fileHeader.bitCount = ByteConverter.readUnsignedShort(buffer, offset);
			offset += 2;
			fileHeader.compression = ByteConverter.unsignedIntFromBytes(buffer, offset);
			offset += 4;
			fileHeader.width = ByteConverter.readUnsignedShort(buffer, offset);
			offset += 2;
			fileHeader.height = ByteConverter.readUnsignedShort(buffer, offset);
			offset += 2;
			fileHeader.sizeImage = ByteConverter.unsignedIntFromBytes(buffer, offset);
			
			ImageHeader imageHeader;
			// Peeks the 4-byte info header size, then seeks back so the whole header, size field
			// included, is read into a buffer of that size.
			long headerSize = stream.getPosition();
			buffer = new byte[4];
			stream.read(buffer);
			long biSize = ByteConverter.unsignedIntFromBytes(buffer, 0);
			stream.setPosition(headerSize);
			switch ((int)biSize)
			{
				case 0xC:
				{
					buffer = new byte[12];
					break;
				}
				case 0x10:
				{
					buffer = new byte[16];
					break;
				}
				case 0x6C:
				{
					buffer = new byte[108];
					break;
				}
				case 0x7C:
				{
					buffer = new byte[124];
					break;
				}
				case 0x40:
				{
					buffer = new byte[64];
					break;
				}
				default:
				{
					buffer = new byte[40];
					break;
				}
			}
			
			loadedBytes = stream.read(buffer);
			
			// The number of bytes loaded must equal the declared header size. A size with no case
			// above reads into a 40-byte buffer, so it fails this check in most cases.
			if (loadedBytes != (biSize & 0xFFFFFFFFL))
			{
				readSuccessful = false;
				
				if (throwExceptionOnError)
				{
					throw new StreamException(StringUtil.formatMessage("Cannot deserialize structure from stream. There is not enough bytes to read from. Expected: {0} bytes but loaded: {1} bytes", 0x28, loadedBytes));
				}
			}
			
			if (readSuccessful)
			{
				switch ((int)biSize)
				{
					case 0xC:
					{
						imageHeader = ImageHeader.parse(buffer);
						break;
					}
					case 0x10:
					case 0x40:
					{
						imageHeader = ColorHeader.parse4(buffer);
						break;
					}
					case 0x6C:
					{
						imageHeader = ExtendedHeader.parse3(buffer);
						break;
					}
					case 0x7C:
					{
						imageHeader = new FullHeader(buffer);
						break;
					}
					default:
					{
						imageHeader = ImageHeader.parse(buffer);
						// The one-element array acts as an out parameter, letting readComponents
						// replace the file header object before validation.
						PixelFormat[] tupleNames = new PixelFormat[] { fileHeader };
						ImageHeader.readComponents(imageHeader, tupleNames, stream);
						fileHeader = tupleNames[0];
						
						break;
					}
				}
				
				if (isValidBitmap(fileHeader, imageHeader, throwExceptionOnError))
				{
					DecodeState bitmap = new DecodeState();
					bitmap.copyFormatTo(fileHeader);
					bitmap.setStream(imageHeader);
					
					return bitmap;
				}
			}
		}
		
		return null;
	}
	
	public int getWidth()
	{
		return infoHeader.getWidth();
	}
	
	public void setYPelsPerMeter(int value)
	{
		infoHeader.setBounds(value);
	}
	
	public int getHeight()
	{
		return infoHeader.getHeight();
	}
	
	public int getBitCount()
	{
		return infoHeader.getCount();
	}
	
	public long getCompression()
	{
		// The compression value is returned as an unsigned 32-bit value.
		return infoHeader.getKind() & 0xFFFFFFFFL;
	}
	
	public PixelFormat getFileHeader()
	{
		return fileHeader;
	}
	
	public void setType(int value)
	{
		fileHeader.bitCount = value;
	}
	
	public void setOffset(long value)
	{
		fileHeader.sizeImage = value;
		dirty = true;
	}
	
	public long getColorsUsed()
	{
		return infoHeader.getLimit();
	}
	
	public int getRowBytes()
	{
		return computeRowStride(infoHeader);
	}
	
	public ColorModel2 getPixelFormat()
	{
		ColorModel2 pixelFormat;
		
		// Maps the bit count to a colour model. 16 bpp is 565 only when isRgb565 matches its masks
		// and 555 otherwise; any count not listed throws.
		switch (getBitCount())
		{
			case 16:
			{
				if (isRgb565())
				{
					pixelFormat = ColorModel2.rgb16Bpp565();
				}
				else
				{
					pixelFormat = ColorModel2.rgb16Bpp555();
				}
				
				break;
			}
			case 1:
			{
				pixelFormat = ColorModel2.indexed1();
				break;
			}
			case 2:
			{
				pixelFormat = ColorModel2.indexed2();
				break;
			}
			case 4:
			{
				pixelFormat = ColorModel2.indexed4();
				break;
			}
			case 8:
			{
				pixelFormat = ColorModel2.indexed8();
				break;
			}
			case 24:
			{
				pixelFormat = ColorModel2.rgb24Bpp();
				break;
			}
			case 32:
			{
				pixelFormat = ColorModel2.rgb32Bpp();
				break;
			}
			default:
			{
				throw new UnsupportedFormatException(StringUtil.concatStrings("The ", CharHelper.charToString(getBitCount()), " is not supported."));
			}
		}
		
		return pixelFormat;
	}
	
	public boolean isRle()
	{
		// && binds tighter than ||, so this means 4 bpp with compression 2, or 8 bpp with
		// compression 1.
		return getCompression() == 2 && (getBitCount() & 0xFFFF) == 4 || getCompression() == 1 && (getBitCount() & 0xFFFF) == 8;
	}
	
	public void initDefaults()
	{
		if (infoHeader == null)
		{
			infoHeader = ImageHeader.create();
		}
		
		// Defaults describe an empty 32 bpp uncompressed image whose pixel data starts right after
		// a 14-byte file header and a 40-byte info header.
		setType(0x4D42);
		fileHeader.sizeImage = 14 + 0x28;
		infoHeader.setWidth(0);
		infoHeader.setHeight(0);
		infoHeader.setCount(0x20);
		setCompression(0);
		infoHeader.setRank(0);
		infoHeader.setBounds(0);
		infoHeader.setExtent(0);
		infoHeader.setLimit(0);
		infoHeader.setDepth(1);
		// rint of 3779.527559055118 is 3780, and it overwrites the zeros set just above for both
		// resolution fields.
		infoHeader.setRank(ValueConverter.doubleToInt(MathOps.rint(3779.527559055118)));
		infoHeader.setBounds(ValueConverter.doubleToInt(MathOps.rint(3779.527559055118)));
		// With width and height 0 the raw size is 0, so the file size equals the offset, 54.
		updateSizes();
	}
	
	public boolean isRgb565()
	{
		boolean isRgb565;
		
		// Masks are consulted only for compression 3 or 6. They come from the extended header when
		// coerce yields one, and from the basic header's components otherwise.
		if ((infoHeader.getKind() & 0xFFFFFFFFL) == 3 || (infoHeader.getKind() & 0xFFFFFFFFL) == 6)
		{
			int red;
			int green;
			int blue;
			ExtendedHeader ext = ValueConverter.coerce(infoHeader, ExtendedHeader.class);
			
			if (ext != null)
			{
				red = ext.getColumns();
				green = ext.getRows();
				blue = ext.getPlanes();
			}
			else
			{
				int[] masks = infoHeader.getComponents();
				red = masks[0];
				green = masks[1];
				blue = masks[2];
			}
			
			isRgb565 = red == 0xF800 && green == 0x7E0 && blue == 0x1F;
		}
		else
		{
			isRgb565 = false;
		}
		
		return isRgb565;
	}
	
	public ImageHeader getInfoHeader()
	{
		return infoHeader;
	}
	
	public void setWidth(int value)
	{
		// Only a real change marks the sizes dirty, so setting the same width again costs nothing.
		if (infoHeader.getWidth() != value)
		{
			infoHeader.setWidth(value);
			dirty = true;
		}
	}
	
	public void setCompression(long value)
	{
		infoHeader.setKind(value);
	}
	
	public void readFrom(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new NullArgumentException("stream");
		}
		
		stream.setPosition(0);
		// With throwing enabled, each failure path in readHeader and isValidBitmap throws, so the
		// returned state is used without a null check.
		DecodeState bitmap = readHeader(stream, true);
		bitmap.getFormat().copyTo(fileHeader);
		infoHeader = bitmap.getStream();
	}
	
	public void setHeight(int value)
	{
		if (infoHeader.getHeight() != value)
		{
			infoHeader.setHeight(value);
			dirty = true;
		}
	}
	
	public void setColorsUsed(long value)
	{
		infoHeader.setLimit(value);
	}
	
	public void writeTo(SeekableStream stream)
	{
		if (stream == null)
		{
			throw new NullArgumentException("stream");
		}
		
		if (dirty)
		{
			updateSizes();
		}
		
		// Validation throws before anything is written. It runs on a copy of the file header, but
		// on infoHeader itself.
		isValidBitmap(fileHeader.copy(), infoHeader, true);
		// Locks on the stream's content so the headers are written as one block from position 0,
		// in the same order readHeader parses them.
		synchronized (stream.getContent())
		{
			stream.setPosition(0);
			StreamWriter writer = new StreamWriter(stream);
			writer.writeShort(fileHeader.bitCount);
			writer.writeLong(fileHeader.compression);
			writer.writeShort(fileHeader.width);
			writer.writeShort(fileHeader.height);
			writer.writeLong(fileHeader.sizeImage);
			ImageHeader.writeTo(stream, infoHeader);
		}
	}
	
	public long getFileSize()
	{
		if (dirty)
		{
			updateSizes();
		}
		
		return fileHeader.compression;
	}
	
	public void setBitCount(int value)
	{
		// Compares only the low 16 bits, matching how the count is read elsewhere.
		if ((infoHeader.getCount() & 0xFFFF) != (value & 0xFFFF))
		{
			infoHeader.setCount(value);
			dirty = true;
		}
	}
	
	public void setImageSize(long value)
	{
		infoHeader.setExtent(value);
	}
	
	public long getOffset()
	{
		// The bits offset is stored in sizeImage; setOffset marks the sizes dirty because the file
		// size is offset plus raw size.
		return fileHeader.sizeImage;
	}
	
	public void setXPelsPerMeter(int value)
	{
		infoHeader.setRank(value);
	}
}
