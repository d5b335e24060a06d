/*
 * A bit-level stream over an int array in which bits fill each 32-bit int from the most
 * significant end. The position is index * 32 + bitOffset, and length counts valid bits, so
 * getLength and getPosition are in bits. Writes overwrite or append bits, extend length, and
 * double the array when it fills. Reads clip to length and return the number of bits obtained.
 * Byte reads and writes move eight bits at a time through the private readBits and writeBits.
 */
package pdf.structure;

import app.calendar.format.CultureInfo;
import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayCopy;
import app.convert.ArrayView;
import app.convert.Awaitable;
import app.convert.Converter;
import app.convert.Dispatcher;
import app.convert.InvalidOperationException;
import app.convert.ObjectDisposedException;
import app.io4.SeekableStream;

public class BitBuffer extends SeekableStream {
	/**
	 * MASKS[n] has the low n bits set, for n from 0 to 32.
	 */
	private static int[] MASKS = new int[] { 0, 1, 3, 7, 15, 31, 63, 127,
			255, 511, 1023, 2047, 4095, 8191, 16383, 32767, 65535, 131071,
			262143, 524287, 1048575, 2097151, 4194303, 8388607, 16777215,
			33554431, 67108863, 134217727, 268435455, 536870911, 1073741823,
			2147483647, -1 };
	
	/**
	 * Count of valid bits; reads never go past it.
	 */
	private int length;
	/**
	 * Array slot of the current position; bitOffset (0 to 31) is the bit within it, counted from
	 * the top.
	 */
	private int index;
	private int bitOffset;
	
	/**
	 * Cleared by close, after which most public methods throw ObjectDisposedException.
	 */
	private boolean open = true;
	
	private int[] buffer = new int[1];

	static {
		CultureInfo.getCurrent();
	}

	public BitBuffer() {

	}

	/**
	 * Copies the whole source from position 0, then restores the source's position. This buffer's
	 * own position is left at the end of the copied bits, so call setPosition before reading.
	 */
	public BitBuffer(SeekableStream stream) {
		this();
		
		if ( stream == null ) 
			throw new ArgumentNullException("bits", "ArgumentNull_BitBuffer");
		byte[] buf = new byte[ (int)stream.getLength() ];
		long pos = stream.getPosition();
		stream.setPosition(0);
		stream.read(buf, 0, (int)stream.getLength());
		stream.setPosition(pos);
		write(buf,0, (int)stream.getLength());
	}

	// reads up to count bits at the current position, spilling into the next int when needed
	private  int readBits(int[] value, int[] startIndex, int[] count) {
		int i = (index << 5) + bitOffset;
		int availableCount = count[0];
		if (length < i + availableCount) {
			availableCount = length - i;
		}
		int j = buffer[index];
		int availableBitsInCurrentInt = 32 - (bitOffset + availableCount);
		int k = 0;
		if (availableBitsInCurrentInt < 0) {
			int l = Math.abs(availableBitsInCurrentInt);
			k = (j & (MASKS[availableCount] >> l)) << l;
			advanceIndex(availableCount - l);
			int[] arrayOfInt = new int[1];
			int[] arrayOfInt1 = new int[1];
			int[] arrayOfInt2 = new int[1];
			arrayOfInt2[0] = l;
			readBits(arrayOfInt, arrayOfInt1, arrayOfInt2);
			k |= arrayOfInt[0];
		} else {
			k = (j & (MASKS[availableCount] << (availableBitsInCurrentInt & 0x1F))) >>> availableBitsInCurrentInt;
			advanceIndex(availableCount);
		}
		// The result is shifted left by the caller's start bit.
		value[0] = (k << (startIndex[0] & 0x1F));

		return availableCount;
	}

	private  void extendLength(int paramInt) {
		length += paramInt;
	}

	// advances the bit position and doubles the buffer once it is full
	private  void advanceAndGrow(int paramInt) {
		bitOffset += paramInt;
		if (bitOffset == 32) {
			index += 1;
			bitOffset = 0;
			if (buffer.length == this.length >> 5) {
				int[] arrayOfInt1 = new int[buffer.length << 1];
				
				int srcLen = buffer.length;
				ArrayView srcAv = ArrayView.wrap(buffer);
				if (srcLen < arrayOfInt1.length) {
					ArrayCopy.copy(srcAv ,
							0, ArrayView.wrap( arrayOfInt1 ) , 0,
							srcLen << 2);

				} else {
					ArrayCopy.copy(srcAv , 0,
							ArrayView.wrap( arrayOfInt1 ), 0, arrayOfInt1.length << 2);
				}
				this.buffer = arrayOfInt1;
			}
		} else if (bitOffset > 32) {
			throw new InvalidOperationException(
					"InvalidOperation_BitIndexGreaterThan32");
		}
	}

	/**
	 * Read-side advance; it never grows the array, and an offset past 32 throws.
	 */
	private  void advanceIndex(int paramInt) {
		bitOffset += paramInt;
		if (bitOffset == 32) {
			index += 1;
			bitOffset = 0;
		} else if (bitOffset > 32) {
			throw new InvalidOperationException(
					"InvalidOperation_BitIndexGreaterThan32");
		}
	}

	// writes count bits of value starting at bitOffset, splitting across ints when needed
	private void writeBits(int value, int bitOffset, int count) {
		while (true) {
			int currOffset = (index << 5) + this.bitOffset;
			int lastIndex = this.length >> 5;
			value &= (MASKS[count] << (bitOffset & 0x1F));
			int availLen = 32 - this.bitOffset;
			int availLen1 = availLen - (bitOffset + count);
			int i3 = availLen1 < 0 ? value >> Math.abs(availLen1)
					: value << (availLen1 & 0x1F);
			// When writing inside existing data, the target bits are cleared first so the OR below
			// overwrites them. Length grows only if the write runs past the end of the last int.
			if (this.length >= currOffset + 1) {
				availLen1 = availLen - count < 0 ? MASKS[count] >> Math
						.abs(availLen - count) : MASKS[count] << ((availLen - count) & 0x1F);
				int i4 = ~availLen1;
				buffer[index] &= i4;
				if (lastIndex == index) {
					int curLen = currOffset + (availLen >= count ? count : availLen);
					if (curLen > length) {
						extendLength(curLen - length);
					}
				}
			} else if (availLen >= count) {
				extendLength(count);
			} else {
				extendLength(availLen);
			}
			buffer[index] |= i3;
			if (availLen >= count) {
				advanceAndGrow(count);
				break;
			}
			advanceAndGrow(availLen);
			count -= availLen;
		}
	}

	public void writeSingleByte(byte value) {
		this.writeByte(value);
	}

	public int readBoolArray( boolean[] value) {
		if ( !this.open )
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		if ( value == null )
			throw new ArgumentNullException("bits", "ArgumentNull_BitBuffer");
			
		return this.readBoolsInto(value, 0, value.length);
	}

	public void writeByte(byte  value) {
		this.writeBitsOfByte(value, 0, 8);
	}

	/**
	 * Reads one bit per element from bitIndex onward and returns the total bits read, which is
	 * less than count at the end of the data.
	 */
	public int readBoolsInto(boolean[] value, int bitIndex, int count) {
		if (!this.open) {
			throw new ObjectDisposedException(
					"ObjectDisposed_BitStreamClosed"
);
		}
		if (value == null) {
			throw new ArgumentNullException(
					"bits", "ArgumentNull_BitBuffer"
);
		}
		if (bitIndex < 0) {
			throw new ArgumentOutOfRangeException(
					"offset", "ArgumentOutOfRange_NegativeParameter"
);
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException(
					"count", "ArgumentOutOfRange_NegativeParameter"
);
		}
		if (count > value.length - bitIndex) {
			throw new ArgumentException(
					"Argument_InvalidCountOrOffset"
);
		}
		int endIndex = count + bitIndex;
		int totalRead = 0;
		for (; bitIndex < endIndex; bitIndex++) {
			boolean[] vRef = new boolean[] { value[bitIndex] };
			int bitsRead = readBit(vRef);
			totalRead += bitsRead;
			value[bitIndex] = vRef[0];
		}
		return totalRead;
	}

	/**
	 * count is in bits. A multiple of 8 reads whole bytes. Otherwise bits are packed from the last
	 * one backwards: for count 10, flags[9] through flags[2] fill bits 0 to 7 of value[0], and
	 * flags[1] and flags[0] fill bits 0 and 1 of value[1].
	 */
	public byte[] readBytes(int count) {
		byte[] value = null;

		if (count % 8 == 0) {
			value = new byte[count / 8];
			read(value, 0, count / 8);
		} else {
			value = new byte[count / 8 + 1];
			boolean[] flags = new boolean[count];
			this.readBoolArray(flags);
			int byteIndex = 0;
			int bitFlag = 0;
			for (int i = count - 1; i >= 0; i--) {
				if (flags[i]) {
					value[byteIndex] = (byte) (value[byteIndex] | (byte) (1 << bitFlag));
				}
				bitFlag++;
				if (bitFlag == 8) {
					byteIndex++;
					bitFlag = 0;
				}
			}
		}

		return value;
	}

	public int readByteInto(byte[] value) {
		return this.readByteAt(value, 0, 8);
	}

	/**
	 * Returns bits read, not bytes. The bits land at bitIndex and above, and are then truncated to
	 * a byte.
	 */
	public int readByteAt(byte[] value, int bitIndex, int count) {
		if (!this.open) {
			throw new ObjectDisposedException("1");
		}
		if (bitIndex < 0) {
			throw new ArgumentOutOfRangeException("bitIndex", "");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "");
		}

		if (count > 8 - bitIndex) {
			throw new ArgumentException("");
		}
		
		
		int[] iRef = new int[1];
		int[] startRef = new int[] { bitIndex };
		int[] countRef = new int[] { count };
		int val = this.readBits(iRef, startRef, countRef);
		value[0] = (byte) iRef[0];
		return val;
	}

	/**
	 * Same as readByteAt but allows up to 32 bits in one int.
	 */
	public int readInts(int[] value, int bitIndex, int count) {
		if (!this.open) {
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		}
		if (bitIndex < 0) {
			throw new ArgumentOutOfRangeException("bitIndex", "ArgumentOutOfRange_NegativeParameter");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
		}
		if (count > 32 - bitIndex) {
			throw new ArgumentException("Argument_InvalidCountOrBitIndex_UInt32");
		}

		
		int[] iRef = new int[1];
		int[] startRef = new int[] { bitIndex };
		int[] countRef = new int[] { count };
		int val = this.readBits(iRef, startRef, countRef);
		value[0] = iRef[0];
		return val;
	}

	public int readBit(boolean[] b) {
		if (!this.open) 
			throw new ObjectDisposedException(
					"ObjectDisposed_BitStreamClosed"
);
		
		
		int[] value = new int[] { 0 };
		int[] startIndex = new int[] { 0 };
		int[] count = new int[] { 1 };
		int ret = this.readBits(value, startIndex, count);
		b[0] = Converter.toBoolean(value[0]);
		return ret;
	}

	/**
	 * Masking with 0xFF drops sign extension, so byte -1 is written as 255 rather than as a
	 * negative int.
	 */
	public void writeBitsOfByte(byte value, int bitIndex, int count) {
		if (!this.open) 
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		if (bitIndex < 0)
			throw new ArgumentOutOfRangeException("bitIndex", "ArgumentOutOfRange_NegativeParameter");
		if (count < 0)
			throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
		if (count > 8 - bitIndex)
			throw new ArgumentException("Argument_InvalidCountOrBitIndex_Byte");

		int bytev = (int)value;  
		bytev = bytev & 0xFF ;
		
		this.writeBits(bytev, bitIndex, count);

	}

	@Override
	public Awaitable beginRead(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
		throw new UnsupportedOperationException(
				"NotSupported_AsyncOps"
);

	}

	@Override
	public Awaitable beginWrite(byte[] buffer, int offset, int count, Dispatcher callback, Object state) {
		throw new UnsupportedOperationException( "NotSupported_AsyncOps"
);
	}

	@Override
	public boolean canRead() {
		return this.open;
	}

	/**
	 * Reports false even though seek and setPosition are implemented.
	 */
	@Override
	public boolean canSeek() {
		return false;
	}

	@Override
	public boolean canWrite() {
		return this.open;
	}

	/**
	 * Resets the position but keeps the data and length; canRead and canWrite then report false.
	 */
	@Override
	public void close()  {
		this.open = false;
		this.index = 0;
		this.bitOffset = 0;
	}

	@Override
	public int endRead(Awaitable asyncResult) {
		throw new UnsupportedOperationException("NotSupported_AsyncOps");
	}

	@Override
	public void endWrite(Awaitable asyncResult) {
		throw new UnsupportedOperationException( "NotSupported_AsyncOps"
);
	}

	/**
	 * Discards all data and resets to one empty int; the open flag is unchanged.
	 */
	@Override
	public void flush() {
		this.buffer = new int[1]	;
		this.length = 0;
		this.index = 0;
		this.bitOffset = 0;
	}

	@Override
	public long getLength() {
		if (!this.open) {
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		}
		return this.length;
	}

	@Override
	public long getPosition() {
		if (!this.open) {
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		}
		return (this.index << 5) + this.bitOffset;
	}

	/**
	 * The returned total is in bits. Example: reading 2 full bytes returns 16.
	 */
	@Override
	public int read(byte[] value, int offset, int count) {
		if (!this.open) {
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		}
		if (value == null) {
			throw new ArgumentNullException( "bits", "ArgumentNull_BitBuffer");
		}
		if (offset < 0) {
			throw new ArgumentOutOfRangeException("offset", "ArgumentOutOfRange_NegativeParameter");
		}
		if (count < 0) {
			throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
		}
		if (count > value.length - offset) {
			throw new ArgumentException("Argument_InvalidCountOrOffset");
		}
		int end = count + offset;
		int totalBytesRead = 0;
		for (; offset < end; offset++) {
			byte[] vRef = { value[offset] };
			totalBytesRead += this.readByteInto(vRef);
			value[offset] = vRef[0];
		}
		return totalBytesRead;
	}

	@Override
	public int readByte() {
		byte[] valuev = { 0 };
		int bytesread = readByteInto(valuev);
		byte value = valuev[0];

		return bytesread == 0 ? -1 : (value & 0xFF);
	}

	// origin: 0 from the start, 1 from the current position, 2 from the end
	@Override
	public long seek(long offset, int origin) {
		long pos;
		switch (origin) {
		case 0:
			pos = offset;
			break;
		case 1:
			pos = getPosition() + offset;
			break;
		case 2:
			pos = getLength() + offset;
			break;
		default:
			throw new ArgumentOutOfRangeException( "origin"
);
		}
		if (pos < 0)
			pos = 0 ;
		if ( pos >= this.getLength() )
			pos = this.getLength()-1 ;
		this.setPosition(pos);
		return this.getPosition() ;
	}

	@Override
	public void setLength(long value) {
		throw new UnsupportedOperationException("NotSupported_SetLength");
	}

	@Override
	public void write(byte[] buf, int offset, int count)  {
		if (!this.open) 
			throw new ObjectDisposedException( "ObjectDisposed_BitStreamClosed");
		if (buf == null)  
			throw new ArgumentNullException("bits", "ArgumentNull_BitBuffer");
		if (offset < 0) 
			throw new ArgumentOutOfRangeException("offset", "ArgumentOutOfRange_NegativeParameter");
		if (count < 0) 
			throw new ArgumentOutOfRangeException("count", "ArgumentOutOfRange_NegativeParameter");
		if (count > buf.length - offset) 
			throw new ArgumentException("Argument_InvalidCountOrOffset");
		
		int j = count + offset;
		for (; offset < j; offset++) {
			this.writeByte(buf[offset]);
		}
	}

	@Override
	public void setPosition(long pos)  {
		if (!this.open)  
			throw new ObjectDisposedException("ObjectDisposed_BitStreamClosed");
		if (pos < 0)  
			throw new ArgumentOutOfRangeException("value", "ArgumentOutOfRange_NegativePosition");
		
		int ipos = (int) pos;
		if (this.length < ipos + 1)  
			throw new ArgumentOutOfRangeException("value", "ArgumentOutOfRange_InvalidPosition");
		
		index = ipos >> 5 ;
		int offset = ipos & 0x1F ;
		if (offset > 0) 
			bitOffset = offset;
		else
			bitOffset = 0  ;
		
	}
}
