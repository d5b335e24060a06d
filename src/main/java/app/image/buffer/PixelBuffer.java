/*
 * Holds one image either as interleaved 4-byte pixels in plane 0 or, for format 1, as separate
 * luma, half-size chroma and alpha planes, beside an optional packed ARGB copy. allocate sets the
 * size, format, strides and planes; loadArgb fills plane 0 from packed ints, toArgb converts back,
 * and compositeOver lays this buffer at its offset onto a backdrop and adopts the result. toArgb
 * and checkTransparency share the transparent and alphaChecked flags. After dispose, allocate and
 * the conversion methods fail on this instance.
 */
package app.image.buffer;

import app.convert.Disposable2;
import app.numeric.NumericUtils;

import java.util.Arrays;

public class PixelBuffer implements Disposable2 {

	public byte[] getRawData() {
		return this.rawData;
	}

	public int getOffsetX() {
		return this.offsetX;
	}

	public int getOffsetY() {
		return this.offsetY;
	}

	public int getLayer() {
		return this.layer;
	}

	public int getWidth() {
		return this.width;
	}

	/**
	 * Byte offset of the alpha byte of (x, y) in plane 0, at four bytes per pixel; with a 256-byte
	 * stride, (3, 2) is 2 * 256 + 12 = 524.
	 */
	public int indexOf(int x, int y) {
		return y * this.getStrides()[0] + (x << 2);
	}

	@Override
	public void dispose() {
		this.argbPixels = null;
		// Emptying the slots first also clears them for any caller still holding the array from
		// getPlanes.
		if (this.planes != null) {
			Arrays.fill(this.planes, null);
			this.planes = null;
		}
		this.strides = null;
		this.rawData = null;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void compositeOver(PixelBuffer backdrop) {
		int thisWidth = this.width;
		int thisHeight = this.height;
		int[] thisPixels = this.getArgbPixels();
		// Converts lazily, so the cache is filled even when backdrop is null.
		if (thisPixels == null) { 
			thisPixels = toArgb();
			this.argbPixels = thisPixels;
		}
		if (backdrop != null) {
			// The backdrop must already hold unpadded packed ARGB pixels; working on a copy leaves
			// the backdrop unchanged.
			int[] result = backdrop.getArgbPixels().clone();
			int backdropHeight = backdrop.height;
			int backdropWidth = backdrop.width;
			int[] source = new int[4];
			int[] target = new int[4];
			for (int y = 0; y < backdropHeight; y++) {
				for (int x = 0; x < backdropWidth; x++) {
					int index = y * backdropWidth + x;
					int source0 = result[index];
					source[0] = source0 >>> 24;
					source[1] = source0 >> 16 & 0xFF;
					source[2] = source0 >> 8 & 0xFF;
					source[3] = source0 & 0xFF;
					int ox = x - this.offsetX;
					int oy = y - this.offsetY;
					// Backdrop pixels outside this buffer's offset rectangle keep their value.
					if (ox < thisWidth && oy < thisHeight && ox >= 0 && oy >= 0) {
						int thisIndex = oy * thisWidth + ox;
						if (this.blendEnabled) {
							int source1 = thisPixels[thisIndex];
							target[0] = source1 >>> 24;
							target[1] = source1 >> 16 & 0xFF;
							target[2] = source1 >> 8 & 0xFF;
							target[3] = source1 & 0xFF;
							int[] blend = new int[4];
							
							// Source-over with this buffer on top, where bAlpha is the share of
							// backdrop left visible. Top alpha 128 over an opaque backdrop gives
							// bAlpha = 127/255 and alpha = 128 + 127 = 255.
							float bAlpha = 1 - target[0] / 255f;
							float alpha = target[0] + source[0] * bAlpha;
							// With both alphas 0, blend stays all zero, giving transparent black.
							if (alpha != 0) {
								blend[0] = (int)alpha;
								blend[1] = (int)((target[1] * target[0] + source[1] * (source[0] * bAlpha)) / alpha) & 0xFF;
								blend[2] = (int)((target[2] * target[0] + source[2] * (source[0] * bAlpha)) / alpha) & 0xFF;
								blend[3] = (int)((target[3] * target[0] + source[3] * (source[0] * bAlpha)) / alpha) & 0xFF;
							}
							source = blend;
						} else {
							int source2 = thisPixels[thisIndex];
							source[0] = source2 >>> 24;
							source[1] = source2 >> 16 & 0xFF;
							source[2] = source2 >> 8 & 0xFF;
							source[3] = source2 & 0xFF;
						}
					}
					result[index] = ((source[0] & 0xFF) << 24) | ((source[1] & 0xFF) << 16) | ((source[2] & 0xFF) << 8)
						| (source[3] & 0xFF);
				}
			}
			// Only argbPixels holds the composite; this buffer takes the backdrop's size and
			// stride but keeps its offsets and planes.
			this.argbPixels = result;
			this.width = backdropWidth;
			this.height = backdropHeight;
			this.getStrides()[0] = backdrop.getStrides()[0];
		}
	}

	public void setBlendEnabled(boolean blendEnabled) {
		this.blendEnabled = blendEnabled;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	/**
	 * Keeps the given array as the cache and writes it as A, R, G, B bytes into a new format-0
	 * plane, row by row: with width 10, entry 23 lands at (3, 2). A zero width with any pixels
	 * throws ArithmeticException.
	 */
	public void loadArgb(int[] pixels, int width, int height) {
		this.argbPixels = pixels;
		allocate(width, height, 0);
		byte[][] planes = this.getPlanes();
		int n = 0;
		for (int pixel : pixels) {
			int i = this.indexOf(n % width, n / width);
			planes[0][i] = (byte)(pixel >> 24);
			planes[0][i + 1] = (byte)(pixel >> 16);
			planes[0][i + 2] = (byte)(pixel >> 8);
			planes[0][i + 3] = (byte)pixel;
			n++;
		}
	}

	public boolean isBlendEnabled() {
		return this.blendEnabled;
	}

	public boolean isLocked() {
		return this.locked;
	}

	public int[] getArgbPixels() {
		return this.argbPixels;
	}

	/**
	 * Returns a new unpadded packed ARGB array without caching it; transparent can be raised here
	 * but never cleared.
	 */
	public int[] toArgb() {
		int[] pixels;
		int i, width, height, pixel;
		if (format != 1) {
			byte[] bytes = this.getPlanes()[0];
			width = this.width;
			height = this.height;
			pixels = new int[width * height];
			int stride = this.getStrides()[0];
			i = 0;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++, i++) {
					int j = y * stride + (x << 2);
					transparent = transparent || (bytes[j] & 0xFF) != 255;
					pixel = ((bytes[j++] & 0xFF) << 24) | ((bytes[j++] & 0xFF) << 16) | ((bytes[j++] & 0xFF) << 8)
							| (bytes[j] & 0xFF);
					pixels[i] = pixel;
				}
			}
			// Only this branch marks alpha as checked; the planar branch leaves the flag alone.
			alphaChecked = true;
		} else {
			// planar YUV with half-resolution chroma planes and a separate alpha plane
			int scanLineSize = this.getStrides()[0];
			width = this.width;
			height = this.height;
			pixels = new int[width * height];
			byte[] bytes0 = this.getPlanes()[0];
			byte[] bytes1 = this.getPlanes()[1];
			byte[] bytes2 = this.getPlanes()[2];
			byte[] bytes3 = this.getPlanes()[3];
			int half = scanLineSize / 2;
			i = 0;
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++, i++) {
					int a = y * scanLineSize + x;
					byte yp = bytes0[a];
					int uvp = (y >> 1) * half + (x >> 1);
					byte up = bytes1[uvp];
					byte vp = bytes2[uvp];
					int u = (up & 0xFF) - 128;
					int v = (vp & 0xFF) - 128;
					// Fixed-point conversion scaled by 256, with luma offset by 16, chroma centred
					// on 128 and 128 added to round. Y 235 with neutral chroma gives yn = 219 *
					// 298 = 65262 and r = 65390 >> 8 = 255.
					int yn = ((yp & 0xFF) - 16) * 298;
					int r = (yn + v * 409 + 128) >> 8;
					int g = (yn - u * 100 - v * 208 + 128) >> 8;
					int b = (yn + u * 516 + 128) >> 8;
					int alpha = bytes3[a] & 0xFF;
					// The sums can leave 0..255, so each channel is clamped.
					if (r < 0) {
						r = 0;
					} else if (r > 255) {
						r = 255;
					}
					if (g < 0) {
						g = 0;
					} else if (g > 255) {
						g = 255;
					}
					if (b < 0) {
						b = 0;
					} else if (b > 255) {
						b = 255;
					}
					int j = (alpha << 24) | (r << 16);
					transparent = transparent || alpha != 255;
					pixel = j | (g << 8) | b;
					pixels[i] = pixel;
				}
			}
		}
		return pixels;
	}

	/**
	 * For format 0, this scans the alpha byte of each pixel in plane 0, skipping row padding. A non-opaque
	 * find returns early without setting alphaChecked, so the next call scans again. Other
	 * formats, or an already checked buffer, return the cached flag.
	 */
	public boolean checkTransparency() {
		boolean result;
		if (format == 0 && alphaChecked == false) {
			byte[] bytes = this.getPlanes()[0];
			for (int y = 0; y < this.height; y++) {
				for (int x = 0; x < this.width; x++) {
					if ((bytes[this.indexOf(x, y)] & 0xFF) != 255) {
						transparent = true;
						result = true;
						return result;
					}
				}
			}
			result = false;
			alphaChecked = true;
			transparent = false;
		} else {
			result = transparent;
		}
		return result;
	}

	public int getHeight() {
		return this.height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Builds new planes inside the existing planes and strides arrays; argbPixels and the
	 * transparency flags are not reset.
	 */
	public void allocate(int width, int height, int format) {
		this.height = height;
		this.width = width;
		this.format = format;
		// rows and columns are padded to multiples of 32 pixels
		if (format != 1) {
			// Stride is in bytes, four per pixel; only the width is rounded here, so plane 0 has
			// exactly height rows.
			this.getStrides()[0] = (NumericUtils.ceilDiv(this.width, 32) << 5) << 2;
			this.getPlanes()[0] = new byte[this.getStrides()[0] * this.height];
		} else {
            // A 40 by 20 image rounds to 64 by 32: the luma and alpha planes take 64 * 32 bytes,
            // each chroma plane 32 * 16.
            int alignedWidth = (NumericUtils.ceilDiv(width, 32) << 5);
            int alignedHeight = (NumericUtils.ceilDiv(this.height, 32) << 5);
			int[] strides = this.getStrides();
			strides[0] = alignedWidth;
			strides[1] = strides[0] / 2;
			strides[2] = strides[0] / 2;
			strides[3] = strides[0];
			byte[][] planes = this.getPlanes();
			planes[0] = new byte[strides[0] * alignedHeight];
			planes[1] = new byte[strides[1] * alignedHeight / 2];
			planes[2] = new byte[strides[2] * alignedHeight / 2];
			planes[3] = new byte[strides[3] * alignedHeight];
			Arrays.fill(planes[3], (byte)-1);
        }
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public void setArgbPixels(int[] pixels) {
		this.argbPixels = pixels;
	}

	public void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
	
	public byte[][] getPlanes() {
		return this.planes;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public int[] getStrides() {
		return this.strides;
	}

	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	
	private byte[] rawData;
	private int width;
	private int height;
	/**
	 * Unpadded row-order packed ARGB, null until loadArgb, compositeOver or setArgbPixels sets it.
	 */
	private int[] argbPixels;
	private boolean alphaChecked;
	private boolean transparent;
	private byte[][] planes = new byte[4][];
	private int[] strides = new int[4];
	/**
	 * 1 selects the planar layout and other values the interleaved one, though checkTransparency
	 * scans only format 0.
	 */
	private int format;
	private int layer;
	private int offsetX;
	private int offsetY;
	private boolean locked;
	private boolean blendEnabled;
}
