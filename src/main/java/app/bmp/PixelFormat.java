/*
 * Value holder for a BMP pixel format: bit count, compression, width, height, image size and a
 * mask. copyTo, copy, cloneValue and assign all copy the six fields, and equals compares the same
 * six, so hashCode, built only from them, agrees with equals.
 */
package app.bmp;

import a.a.a.x5.b.a.convert.BaseHolder;

public class PixelFormat extends BaseHolder<PixelFormat> {
	public int bitCount;
	public long compression;
	public int width;
	public int height;
	public long sizeImage;
	private int mask;
	
	public void copyTo(PixelFormat instance) {
		instance.bitCount = this.bitCount;
		instance.compression = this.compression;
		instance.width = this.width;
		instance.height = this.height;
		instance.sizeImage = this.sizeImage;
		instance.mask = this.mask;
	}

	public PixelFormat copy() {
		final app.bmp.PixelFormat holder = new app.bmp.PixelFormat();
		this.copyTo(holder);
		return holder;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof PixelFormat)) {
			return false;
		}
		PixelFormat other = (PixelFormat)obj;
		return other.bitCount == this.bitCount && other.compression == this.compression && other.width == this.width && other.height == this.height && other.sizeImage == this.sizeImage && other.mask == this.mask;
	}

	@Override
	public int hashCode() {
		return (int)(this.sizeImage & this.height ^ this.mask | (this.bitCount ^ this.sizeImage ^ this.compression | this.width));
	}

	@Override
	public Object cloneValue() {
		return this.copy();
	}

	@Override
	public void assign(Object obj) {
		// Writes this object's fields into obj, not the reverse; obj must be a PixelFormat.
		this.copyTo((PixelFormat)obj);
	}

	public int getMask() {
		return mask;
	}

	public void setMask(int newMask) {
		mask = newMask;
	}
}
