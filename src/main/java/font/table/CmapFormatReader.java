package font.table;

final class CmapFormatReader
{
	/**
	 * @return the data
	 */
	public final byte[] getData()
	{
		return this.data;
	}
	
	/**
	 * @return the format
	 */
	public final byte getFormat()
	{
		return this.format;
	}

	/**
	 * @param format the format to set
	 */
	public final void setFormat(byte format)
	{
		this.format = format;
	}

	/**
	 * Gets the value at the specified index. 
	 * @param index The index.
	 * @return The value.
	 */
	public final byte valueAt(int index)
	{
		byte value = 0;
		// Format 0 indexes data directly, format 3 searches ranges, and any other format returns
		// 0.
		switch (this.format)
		{
			case 0:
				value = this.data[index];
				break;
			case 3:
			{
				long target = index;
				
				// Reuse the last matched range.
				if ((target - (this.cachedStart & 0xFFFFFFFFL) & 0xFFFFFFFFL) < (this.cachedSpan & 0xFFFFFFFFL))
				{
					return this.cachedValue;
				}
				
				int max = this.data.length;
				long sentinel = 0L;
				// The first 2 bytes are skipped. Each 3-byte entry is a value byte followed by a
				// big-endian 16-bit end, and it covers the range from the previous end up to that
				// end.
				int indexPointer = 2;
				
				while (true)
				{
					long rangeStart = sentinel & 0xFFFFFFFFL;
					
					if (target < rangeStart)
					{
						break;
					}
					
					value = this.data[indexPointer];
					indexPointer++;
					int high = (this.data[indexPointer] & 0xFF) << 8 & 0xFFFF;
					long terminal = this.data[indexPointer + 1] & 0xFF & 0xFFFF | high;
					indexPointer += 2;
					long rangeEnd = terminal & 0xFFFFFFFFL;

					if (target < rangeEnd)
					{
						this.cachedStart = sentinel;
						this.cachedSpan = rangeEnd - rangeStart;
						this.cachedValue = value;
						return value;
					}

					// When the entries run out, the value is 0.
					if (indexPointer >= max)
					{
						break;
					}
					
					sentinel = terminal;
				}
				
				value = 0;
				break;
			}
			default:
				break;
		}

		return value;
	}

	/**
	 * @param data the data to set
	 */
	public final void setData(byte[] data)
	{
		this.data = data;
	}

	/**
	 * The cached start byte.
	 */
	private long cachedStart;
	
	/**
	 * The cached end byte.
	 */
	private long cachedSpan;
	
	/**
	 * The cached value.
	 */
	private byte cachedValue;
	
	/**
	 * The data.
	 */
	private byte[] data;
	
	/**
	 * The format.
	 */
	private byte format;

	/** The font dictionary index of a glyph (FDSelect): valueAt. */
	public final byte getFontIndex(int glyph)
	{
		return valueAt(glyph);
	}
}
