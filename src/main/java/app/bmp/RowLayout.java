/*
 * Position and size of one rectangle's rows inside a BMP pixel area, as filled by
 * RasterDecoder.computeRowLayout and read by the row readers and writers. Copies go field by field
 * through the copy constructor, copy, copyTo, cloneValue and assign.
 */
package app.bmp;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.convert.BaseHolder;

public class RowLayout extends BaseHolder<RowLayout> {
	/**
	 * Absolute stream offset of the first byte of the rectangle's top row, including the header
	 * offset.
	 */
	public long byteOffset;
	/**
	 * Distance between successive rectangle rows in the stream; negative for bottom-up images.
	 */
	public long rowStride;
	/**
	 * Bytes from byteOffset to the end of the touched span, or to the stored row end when the
	 * rectangle reaches the right edge.
	 */
	public int rowBytes;
	/**
	 * Bit position of the first pixel inside its first byte; 0 when it starts on a byte boundary.
	 */
	public int bitShift;
	/**
	 * False when the rectangle ends inside a byte before the right edge.
	 */
	public boolean aligned;
	public int spanBytes;
	
	public RowLayout(RowLayout other) {
		this.byteOffset = other.byteOffset;
		this.rowStride = other.rowStride;
		this.rowBytes = other.rowBytes;
		this.bitShift = other.bitShift;
		this.aligned = other.aligned;
		this.spanBytes = other.spanBytes;
	}
	
	public RowLayout() {
	}
	
	@Override
	public boolean equals(Object obj) {
        if (ArrayUtil.isSameRef(null, obj)) {
            return false;
        }
        if (ArrayUtil.isSameRef(this, obj)) {
            return true;
        }
        if (!(obj instanceof RowLayout)) {
            return false;
        }
        RowLayout other = (RowLayout)obj;
        return other.byteOffset == this.byteOffset && other.rowStride == this.rowStride && other.rowBytes == this.rowBytes && other.bitShift == this.bitShift && other.aligned == this.aligned && other.spanBytes == this.spanBytes;
    }
	
	@Override
	public int hashCode() {
	    // byteOffset is mixed in twice, so it cancels out of the result
	    return (int)(this.byteOffset ^ ((this.aligned ? 1L : 0L) ^ this.byteOffset) ^ this.rowStride);
	}

	@Override
	public Object cloneValue() {
		return this.copy();
	}

	@Override
	public void assign(Object obj) {
		this.copyTo((RowLayout)obj);
	}

	public RowLayout copy() {
		return new app.bmp.RowLayout(this);
	}

	public void copyTo(RowLayout instance) {
		instance.byteOffset = this.byteOffset;
		instance.rowStride = this.rowStride;
		instance.rowBytes = this.rowBytes;
		instance.bitShift = this.bitShift;
		instance.aligned = this.aligned;
		instance.spanBytes = this.spanBytes;
	}
}
