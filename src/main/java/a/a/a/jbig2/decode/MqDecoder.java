/*
 * Decodes bits with an adaptive binary arithmetic decoder: code and interval registers are
 * refilled a byte at a time from the bit source, and each decoded bit updates a context state byte
 * in a caller-supplied ContextState. setBitSource and then initDecoder must run before any decode
 * call, and decodeBits and decodeIntValue build each context index from the bits decoded before
 * it.
 */
package a.a.a.jbig2.decode;

import app.io4.SeekableStream;

final class MqDecoder
{
	/**
	 * Indexed by a context's state: decodeBit subtracts qe from the interval, moves the state to
	 * nextMps or nextLps by the symbol decoded, and on the nextLps path a switchFlag of 1 flips
	 * the MPS.
	 */
	private static QeEntry[] QE_TABLE = 
	{
		new QeEntry(0x5601L, (byte)1, (byte)1, (byte)1), new QeEntry(0x3401, (byte)2, (byte)6, (byte)0), new QeEntry(0x1801, (byte)3, (byte)9, (byte)0), new QeEntry(0x0AC1, (byte)4, (byte)12, (byte)0), new QeEntry(0x0521, (byte)5, (byte)29, (byte)0), new QeEntry(0x0221, (byte)38, (byte)33, (byte)0), new QeEntry(0x5601, (byte)7, (byte)6, (byte)1), new QeEntry(0x5401, (byte)8, (byte)14, (byte)0), new QeEntry(0x4801, (byte)9, (byte)14, (byte)0), new QeEntry(0x3801, (byte)10, (byte)14, (byte)0), new QeEntry(0x3001, (byte)11, (byte)17, (byte)0), new QeEntry(0x2401, (byte)12, (byte)18, (byte)0), new QeEntry(0x1C01, (byte)13, (byte)20, (byte)0), new QeEntry(0x1601, (byte)29, (byte)21, (byte)0), new QeEntry(0x5601, (byte)15, (byte)14, (byte)1), new QeEntry(0x5401, (byte)16, (byte)14, (byte)0), new QeEntry(0x5101, (byte)17, (byte)15, (byte)0), new QeEntry(0x4801, (byte)18, (byte)16, (byte)0), new QeEntry(0x3801, (byte)19, (byte)17, (byte)0), new QeEntry(0x3401, (byte)20, (byte)18, (byte)0), new QeEntry(0x3001, (byte)21, (byte)19, (byte)0), new QeEntry(0x2801, (byte)22, (byte)19, (byte)0), new QeEntry(0x2401, (byte)23, (byte)20, (byte)0), new QeEntry(0x2201, (byte)24, (byte)21, (byte)0), new QeEntry(0x1C01, (byte)25, (byte)22, (byte)0), new QeEntry(0x1801, (byte)26, (byte)23, (byte)0), new QeEntry(0x1601, (byte)27, (byte)24, (byte)0), new QeEntry(0x1401, (byte)28, (byte)25, (byte)0), new QeEntry(0x1201, (byte)29, (byte)26, (byte)0), new QeEntry(0x1101, (byte)30, (byte)27, (byte)0), new QeEntry(0x0AC1, (byte)31, (byte)28, (byte)0), new QeEntry(0x09C1, (byte)32, (byte)29, (byte)0), new QeEntry(0x08A1, (byte)33, (byte)30, (byte)0), new QeEntry(0x0521, (byte)34, (byte)31, (byte)0), new QeEntry(0x0441, (byte)35, (byte)32, (byte)0), new QeEntry(0x02A1, (byte)36, (byte)33, (byte)0), new QeEntry(0x0221, (byte)37, (byte)34, (byte)0), new QeEntry(0x0141, (byte)38, (byte)35, (byte)0), new QeEntry(0x0111, (byte)39, (byte)36, (byte)0), new QeEntry(0x0085, (byte)40, (byte)37, (byte)0), new QeEntry(0x0049, (byte)41, (byte)38, (byte)0), new QeEntry(0x0025, (byte)42, (byte)39, (byte)0), new QeEntry(0x0015, (byte)43, (byte)40, (byte)0), new QeEntry(0x0009, (byte)44, (byte)41, (byte)0), new QeEntry(0x0005, (byte)45, (byte)42, (byte)0), new QeEntry(0x0001, (byte)45, (byte)43, (byte)0), new QeEntry(0x5601, (byte)46, (byte)46, (byte)0)
	};

	static final class QeEntry
	{
		public long qe;
		public byte nextMps, nextLps, switchFlag;
		
		public QeEntry(long qe, byte nextMps, byte nextLps, byte switchFlag)
		{
			this.qe = qe;
			this.nextMps = nextMps;
			this.nextLps = nextLps;
			this.switchFlag = switchFlag;
		}
	}
	
	/**
	 * Each byte is one context, bit 0 holding the MPS and the higher bits the QE_TABLE index; the
	 * decoder writes into this array in place, so the caller keeps the learned state between
	 * calls.
	 */
	public static final class ContextState
	{
		public byte[] bytes;
		
		public ContextState(int length)
		{
			bytes = new byte[length];
		}
		
		public final void copyFrom(ContextState value)
		{
			// A fresh array is allocated so the copy and the source no longer share storage and
			// adapt independently.
			bytes = new byte[value.bytes.length];
			
			for (int i = 0; i < bytes.length; i++)
			{
				bytes[i] = value.bytes[i];
			}
		}
		
		public final ContextState copy()
		{
			ContextState copyResult = new ContextState(bytes.length);
			copyResult.copyFrom(this);
			return copyResult;
		}
		
		public final void clear()
		{
			for (int i = 0; i < bytes.length; i++)
			{
				bytes[i] = 0;
			}
		}
	}

	// QE table
	private static long getQe(int index)
	{
		return QE_TABLE[index].qe;
	}

	private static byte getNextMps(int index)
	{
		return QE_TABLE[index].nextMps;
	}

	private static byte getNextLps(int index)
	{
		return QE_TABLE[index].nextLps;
	}

	private static byte getSwitchFlag(int index)
	{
		return QE_TABLE[index].switchFlag;
	}

	// context state
	private ContextState contexts;

	// code and interval registers
	private long code, interval;

	/**
	 * Bits left in the current byte; when renormalize finds zero it calls byteIn to load the next
	 * one.
	 */
	private long bitCount;
	private byte byteNext, byteCurrent;

	private SeekableStream bitSource = null;
	/**
	 * Context index for readBit, reset to 1 by decodeIntValue and grown by shifting in each
	 * decoded bit.
	 */
	private long ctxHistory;
	private int contextIndex;

	public MqDecoder()
	{
	}

	private byte getMps(int index)
	{
		return (byte)((contexts.bytes[index] & 0xFF) & 0x01);
	}

	private byte getState(int index)
	{
		return (byte)((contexts.bytes[index] & 0xFF) >> 1);
	}

	private int readBits(int count)
	{
		int bits = 0;

		for (int i = 0; i < count; i++)
		{
			bits = (bits << 1) | (int)readBit();
		}

		return bits;
	}

	private void setMps(int index, byte value)
	{
		contexts.bytes[index] = (byte)((contexts.bytes[index] & 0xFF & 0xFE) | (value & 0xFF & 0x01));
	}

	private void setState(int index, byte value)
	{
		// The state sits shifted left by one above the MPS bit, so state 5 with MPS 1 is stored as
		// 0x0B.
		contexts.bytes[index] = (byte)(((value & 0xFF) << 1) | (contexts.bytes[index] & 0xFF & 0x01));
	}

	private long getCodeHigh()
	{
		return ((code & 0xFFFFFFFFL) >> 16) & 0x0000FFFFL;
	}

	private long decodeBit()
	{
		long decoded = 0;

		// Decode an event
		interval = (interval & 0xFFFFFFFFL) - (getQe(getState(contextIndex)) & 0xFFFFFFFFL);

		// A code high half below the reduced interval lands in the lower sub-interval; otherwise
		// the code is reduced and the upper sub-interval of size qe is used.
		if ((getCodeHigh() & 0xFFFFFFFFL) < (interval & 0xFFFFFFFFL))
		{
			// An interval still at or above 0x8000 needs no renormalization, so the MPS is
			// returned and the context state is left unchanged.
			if ((interval & 0xFFFFFFFFL & 0x8000L) != 0)
			{
				return (getMps(contextIndex) & 0xFF);
			}
			else
			{
				// When the reduced interval is smaller than qe the sub-intervals are swapped, so
				// landing in the lower part decodes the LPS instead of the MPS.
				if ((interval & 0xFFFFFFFFL) < (getQe(getState(contextIndex)) & 0xFFFFFFFFL))
				{
					decoded = ((1 - (getMps(contextIndex) & 0xFF)) & 0xFF);

					if (getSwitchFlag(getState(contextIndex)) == 1)
					{
						setMps(contextIndex, (byte)decoded);
					}

					setState(contextIndex, getNextLps(getState(contextIndex)));
				}
				else
				{
					decoded = ((getMps(contextIndex)) & 0xFF);
					setState(contextIndex, getNextMps(getState(contextIndex)));
				}
			}
		}
		else
		{
			code = (((getCodeHigh() - interval) << 16) & 0xFFFFFFFFL) | ((code & 0xFFFFFFFFL) & 0xFFFF);

			// The same swap in the upper part: if the lower part was smaller than qe, landing
			// above it decodes the MPS.
			if ((interval & 0xFFFFFFFFL) < (getQe(getState(contextIndex)) & 0xFFFFFFFFL))
			{
				interval = getQe(getState(contextIndex));
				decoded = ((getMps(contextIndex)) & 0xFF);
				setState(contextIndex, getNextMps(getState(contextIndex)));
			}
			else
			{
				interval = getQe(getState(contextIndex));
				decoded = ((1 - (getMps(contextIndex) & 0xFF)) & 0xFF);

				if (getSwitchFlag(getState(contextIndex)) == 1)
				{
					setMps(contextIndex, (byte)decoded);
				}

				setState(contextIndex, getNextLps(getState(contextIndex)));
			}
		}

		renormalize();

		return decoded;
	}

	/**
	 * Doubles interval and code until bit 15 of the interval is set, loading a byte whenever
	 * bitCount reaches zero; an interval of 0x2000 takes two shifts to reach 0x8000.
	 */
	private void renormalize()
	{
		do
		{
			if ((bitCount & 0xFFFFFFFFL) == 0)
			{
				byteIn();
			}

			interval = (interval << 1) & 0xFFFFFFFFL;
			code = (code << 1) & 0xFFFFFFFFL;
			bitCount = ((bitCount & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL;
		}
		while ((interval & 0xFFFFFFFFL & 0x8000L) == 0);
	}
	
	private void byteIn()
	{
		if ((byteCurrent & 0xFF) == 0xFF)
		{
			// After 0xFF, a following byte above 0x8F is not consumed and nothing is added to
			// code, so the next eight shifts bring in zero bits.
			if ((byteNext & 0xFF) > 0x8F)
			{
				bitCount = 8;
			}
			else
			{
				advanceByte();
				// The byte after 0xFF supplies only seven bits, so it is placed one bit higher
				// than usual and bitCount is 7.
				code = (code & 0xFFFFFFFFL) + (0xFE00 - ((byteCurrent & 0xFF) << 9));
				bitCount = 7;
			}
		}
		else
		{
			advanceByte();
			// Adds the inverted byte at bits 8 to 15: for 0x12, 0xFF00 - 0x1200 is 0xED00.
			code = (code & 0xFFFFFFFFL) + (0xFF00 - ((byteCurrent & 0xFF) << 8));
			bitCount = 8;
		}
	}
	
	private void advanceByte()
	{
		byteCurrent = byteNext;
		byteNext = nextByte();
	}
	
	private long readBit()
	{
		contextIndex = (int)(ctxHistory);
		long bit = decodeBit();
		long previous = ctxHistory;
		ctxHistory = (((previous & 0xFFFFFFFFL) << 1) & 0xFFFFFFFFL) | (bit & 0xFFFFFFFFL);

		// once the history has reached 256, only its low 8 bits are kept above a fixed top bit
		if ((previous & 0xFFFFFFFFL) >= 256)
		{
			ctxHistory = (ctxHistory & 0x1FF) | 0x100;
		}

		return bit;
	}

	private byte nextByte()
	{
		return (byte)bitSource.readByte();
	}


	/**
	 * Uses index directly as the context, and context stays the state store until another decode
	 * call replaces it.
	 */
	public final int decodeSingleBit(long index, ContextState context)
	{
		contexts = context;
		contextIndex = (int)(index);
		return (int)decodeBit();
	}

	/**
	 * Writes the value to result[0]: the first bit is the sign, then a run of 1 bits picks the
	 * range and the count of value bits, so prefix 0 reads 2 bits for 0 to 3 and prefix 10 reads 4
	 * bits for 4 to 19.
	 */
	public final boolean decodeIntValue(int[] result, ContextState context)
	{
		int value = 0;

		contexts = context;
		ctxHistory = (long)1;

		int bit1 = (int)readBit();
		boolean bitZero = (bit1 == 0);

		if ((readBit() & 0xFFFFFFFFL) == 0)
		{
			value = readBits(2);
		}
		else if ((readBit() & 0xFFFFFFFFL) == 0)
		{
			value = 4 + readBits(4);
		}
		else if ((readBit() & 0xFFFFFFFFL) == 0)
		{
			value = 20 + readBits(6);
		}
		else if ((readBit() & 0xFFFFFFFFL) == 0)
		{
			value = 84 + readBits(8);
		}
		else if ((readBit() & 0xFFFFFFFFL) == 0)
		{
			value = 340 + readBits(12);
		}
		else
		{
			value = 4436 + readBits(32);
		}
		
		// a set sign bit means a negative value; negative zero is reported as no value
		if (!bitZero)
		{
			if (value == 0)
			{
				return false;
			}

			value = -value;
		}

		result[0] = value;
		return true;
	}

	// sets the source of the encoded bytes
	public final void setBitSource(SeekableStream bitSource)
	{
		this.bitSource = bitSource;
	}

	/**
	 * Decodes numBits bits most significant first, the context being a leading 1 followed by the
	 * bits so far; decoding 1, 0, 1 with numBits 3 grows bits 1, 3, 6, 13, and subtracting 8 gives
	 * 5.
	 */
	public final long decodeBits(long numBits, ContextState context)
	{
		contexts = context;
		long bits = (long)1;

		for (int i = 0; i < (numBits & 0xFFFFFFFFL); i++)
		{
			contextIndex = (int)(bits);
			bits = ((bits << 1) & 0xFFFFFFFFL) | (decodeBit() & 0xFFFFFFFFL);
		}

		return (bits & 0xFFFFFFFFL) - (1 << (int)(numBits));
	}

	/**
	 * The first byte enters code inverted at bits 16 to 23, 0x12 becoming 0xED; after byteIn, the
	 * shift by 7 and bitCount minus 7 align the first bits, and the interval starts at 0x8000.
	 */
	public final void initDecoder()
	{
		byteCurrent = nextByte();
		code = (((byteCurrent & 0xFF) ^ 0xFF) << 16) & 0xFFFFFFFFL;
		byteNext = nextByte();
		byteIn();
		code = (code << 7) & 0xFFFFFFFFL;
		bitCount = ((bitCount & 0xFFFFFFFFL) - 7) & 0xFFFFFFFFL;
		interval = 0x8000L;
	}
}
