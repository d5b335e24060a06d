/*
 * Packs int pixel values into padded byte rows for one pixel-format code and works out, for each
 * channel mask from BitMaskTable, the shift to its lowest set bit. The constructor does everything
 * in order: depth and row sizes, then one of three packers chosen by format, then mask trimming
 * and the shift scan, which rejects masks that are not one run of set bits. getDataLength needs
 * setSource to have been called first, as it reads the source rectangle.
 */
package app.imaging.bitmask;

import app.convert.Identifier;
import a.a.a.x5.c.a.bitmap.Rectangle;
import a.a.a.x5.c.a.bitmap.BitmapImage2;
import app.util.support.identity.IdentifierValue;

import java.util.Arrays;

/**
 * Packs pixel values into row-aligned byte data and derives the channel mask
 * shifts for a pixel format.
 */
public class BitfieldRaster {
	private Rectangle dataSource;
	private Identifier	pixels = null;
	private int			width;
	private int			height;
	private int			format;
	private int[]		masks;
	private int[]		shifts;
	private int			unitsPerRow;		// stride as function of data length (short, int)
	private int			rowBytes;			// stride as number of bytes
	
	/**
	 * For format 196865 the first computed length is kept and returned on later calls, whatever
	 * width and height are passed.
	 */
	private int			cachedLength;
	/**
	 * Unit sizes in bits; the constructor only picks index 0, 1 or 3, giving 8, 16 or 32.
	 */
	private static final int DEPTH_STEPS[] = {8, 16, 16, 32, 32, 64}; 
	
	public static int rowBytes(int pixels, int depth) {
		// For 10 pixels at 24 bits: 240 bits is 7 full 32-bit words plus 16 bits, so the row is
		// padded to 32 bytes.
		int	bits = pixels*depth;
		
		// rows are padded to a multiple of 4 bytes
		return ((bits / 32) << 2) + ((bits % 32 > 0) ? 4 : 0);
	}

	private static Identifier packBytes(int[] data, int bits, int width, int height, int rowBytes) {
		byte[]	pixels;
		int		bytes;
		int		i = 0, skip;
		
		bytes = bits >> 3;
		// Pixels are written low byte first; skip is the padding jumped after each row, e.g. 16
		// bits, width 3, rowBytes 8 gives 2 bytes per pixel and skip 2.
		skip  = rowBytes - (width*bytes);

		if (bytes == 0) {										//sub-byte pixel depths
			// Below 8 bits each data entry is taken as one already packed byte, width*bits/8 per
			// row, and data is indexed with this narrowed width.
			width = width * bits / 8;
			skip  = rowBytes - width;
			bytes = 1;
		}
		
		pixels = new byte[rowBytes*height];
		
		for (int y=0; y<height; y++) {
			for (int x=0; x<width; x++) {
				for (int b=0; b<bytes; b++) {
					pixels[i++] = (byte)(data[(y*width)+x]>>(b*8));
				}
			}
			
			i += skip;
		}
		
		return new Identifier(IdentifierValue.ofBytes(pixels));
	}

	private static Identifier packBits(int[] data, int width, int height, int rowBytes) {
		int		k=0;
		int		bpr0   = width/8 + ((width%8 == 0) ? 0 : 1);
		int		skip   = rowBytes - bpr0;
		byte[]	pixels = new byte[rowBytes*height];
		
		//data holds bpr0 bytes per row; each row is padded to rowBytes
		for (int y=0; y<data.length; y++) {
			// bpr0 rounds width bits up to bytes, so width 10 gives 2; with rowBytes 10, as the
			// constructor sets for this format, each row gets 8 padding bytes.
			if (y > 0 && y % bpr0 == 0) {
				k += skip;
			}
			pixels[k++] = (byte)data[y];
		}
		
		return new Identifier(IdentifierValue.ofBytes(pixels));
	}
	
	private static Identifier packRows(int[] data, int height, int rowBytes) {
		int		i=0, k=0;
		byte[]	pixels = new byte[rowBytes*height];

		// data must hold at least rowBytes*height entries, one byte each, or the indexing fails.
		for (int y=0; y<height; y++) {
			for (int x=0; x<rowBytes; x++) {
				pixels[k++] = (byte)data[i++];
			}
		}

		return new Identifier(IdentifierValue.ofBytes(pixels));
	}

	public int 	getDataLength() {
		return computeLength(dataSource.getWidth(), dataSource.getHeight());
	}
	
	public int computeLength(int width, int height) {
		if (format == 196865) {
			int rdata = cachedLength;
			rdata = (rdata == 0) ? (int)Math.ceil(width/8D) * height : rdata;
			cachedLength = rdata;
		} else {
			// Ignores the arguments and reads the source rectangle instead, so setSource must come
			// first.
			cachedLength = dataSource.getWidth()*dataSource.getHeight();
		}
		
		return cachedLength;
	}
	
	public int 	getFormat() {
		return format;
	}
	
	public Rectangle getSource() {
		return dataSource;
	}
	
	public Identifier getPixels() {
		return pixels;
	}
	
	public int getStride() {
		return unitsPerRow;
	}
	
	public int getRowBytes() {
		return rowBytes;
	}
	
	public void setSource(Rectangle source) {
		this.dataSource = source;
	}
	
	public BitfieldRaster(int width, int height, int format, int maxVal[]) {
		int			depth, bmask, step;

		this.width	 = width;
		this.height	 = height;
		this.format	 = format;
		this.masks   = BitMaskTable.masksFor(format).clone();
		this.shifts  = new int[this.masks.length];
		depth		 = BitmapImage2.getGreen(format);		//where depth is pixel depth
		//index into DEPTH_STEPS for this pixel depth
		step        = ((depth <= 8) ? 0 : ((depth == 16) ? 1 : 3));
		// Width divided by the unit size and rounded up: width 100 at 8 bits gives (8+99)/8 = 13.
		unitsPerRow = (DEPTH_STEPS[step] + width - 1)/DEPTH_STEPS[step];
		// Format 137224 uses exactly 4 bytes per pixel; other formats get 4-byte-padded rows from
		// rowBytes().
		rowBytes    = (format == 137224) ? width << 2 : rowBytes(width, BitmapImage2.getGreen(format));
		depth       = BitmapImage2.getGreen(this.format);
		if (this.format == 196865) {
			rowBytes = width;
		}
		// Arrays.copyOf trims or zero-pads the input to the computed packed length, so packBits
		// reads exactly that many entries.
		this.pixels = (this.format == 196865)
						? packBits(Arrays.copyOf(maxVal, computeLength(width, height)),
									width, height, rowBytes)
						: ((this.format == 197634)
							? packRows(maxVal, height, rowBytes)
							: packBytes(maxVal, depth, width, height, rowBytes));
		
		//extract shifts
		bmask = (int)( (1L<<DEPTH_STEPS[step]) - 1);
		
		// The mask built above uses 1L so the 32-bit step gives all bits instead of overflowing;
		// step 0 keeps only the low byte of each mask before scanning.
		for (int i=0; i<this.masks.length; i++) {
			this.masks[i] &=  bmask;
			
			if (this.masks[i] != 0) {
				depth = 0;
		
				// Counts trailing zeros as the shift, e.g. 0x07E0 gives 5; zero masks take the
				// else branch, since this loop would not end on 0.
				while (((this.masks[i] >>> depth) & 1) == 0) {
					depth++;
				}
				
				int rest = this.masks[i] >>> depth;
				
				// Strips the run of ones; anything left is a gap, as 0x5 leaves 0x2 and throws.
				while ((( rest   ) & 1) == 1) {
					rest >>>= 1;
				}
				
				if (rest != 0) {
					throw new IllegalArgumentException("Mask "+ this.masks[i] +" must be contiguous");
				}
			} else {
				depth = 0;
			}
					
			this.shifts[i] = depth;
		}
	}
}
