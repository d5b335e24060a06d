/*
 * Compresses written bytes into TIFF-style LZW on an inner stream. writeBlock sends each block to
 * encode, which grows a string table kept in an open-addressing hash and packs variable-width
 * codes through putCode. The table, bit buffer and pending prefix all survive between blocks, so
 * one code stream spans every write. finish must run once at the end, either directly, through
 * compress or through dispose, to flush the pending string, EndOfInformation and the partial byte;
 * writes after that throw.
 */
package app.imaging.compression;

import app.convert.NotSupportedException;
import app.io.files.Stream;
import pdf.writer.BlockedByteArrayStream;

/**
 * Compresses what is written into it onto an inner stream with the LZW code of TIFF 6.0
 * (section 13), which PDF's LZWDecode reads with its default EarlyChange of 1: a Clear code (256)
 * first, codes of 9 to 12 bits packed most significant bit first, a Clear code whenever the table
 * is full, and EndOfInformation (257) last. Only mode 0 (compress) exists; the stream is
 * write-only and forward-only, and the code is finished when the stream is disposed or
 * {@link #compress} ends.
 */
public class CompressorLzw extends Stream
{
	private static final int CLEAR = 256;
	private static final int END = 257;
	private static final int FIRST_FREE = 258;
	/** The table is reset once this many codes are in use (the largest 12-bit code stays free). */
	private static final int TABLE_LIMIT = 4094;
	/**
	 * Twice the largest number of table entries (4094 − 258 = 3836), so the table is never full
	 * and a probe always reaches a match or an empty slot.
	 */
	private static final int HASH_SIZE = 8192;

	private final Stream inner;
	private final boolean leaveOpen;
	private long written;
	private boolean finished;

	// LZW state, made on the first byte.
	private int[] hashKeys;
	/**
	 * Codes go up to 4093, which fits in a short.
	 */
	private short[] hashCodes;
	private int nextCode;
	private int codeWidth;
	/**
	 * The code of the longest string matched so far, or −1 before the first byte.
	 */
	private int prefix = -1;
	/**
	 * Holds fewer than 8 leftover bits between calls; with at most 12 more bits added, it never
	 * goes past 19 bits of an int.
	 */
	private int bitBuffer;
	private int bitCount;

	/**
	 * @param stream the stream the compressed bytes go to
	 * @param mode 0 to compress; any other mode is not supported
	 * @param leaveOpen whether stream stays open when this stream is disposed
	 */
	public CompressorLzw(Stream stream, int mode, boolean leaveOpen)
	{
		if (mode != 0)
		{
			throw new NotSupportedException();
		}
		this.inner = stream;
		this.leaveOpen = leaveOpen;
	}

	/** The stream the compressed bytes go to. */
	protected final Stream getInner()
	{
		return this.inner;
	}

	/**
	 * Compresses linesCount lines of lineBytes bytes each, taken from the start of source, and
	 * ends the compressed data.
	 */
	public void compress(BlockedByteArrayStream source, int lineBytes, int linesCount)
	{
		// A single line buffer is reused; a short read passes on only the n bytes that came back.
		byte[] line = new byte[lineBytes];
		for (int i = 0; i < linesCount; i++)
		{
			// BlockedByteArrayStream reads from the stream position given as offset.
			int n = lineBytes == 0 ? 0 : source.read(line, i * lineBytes, lineBytes);
			writeBlock(line, 0, n);
		}
		finish();
	}

	@Override
	public final void writeBlock(byte[] buffer, int offset, int count)
	{
		if (this.finished)
		{
			throw new NotSupportedException("The compressed data is already finished.");
		}
		encode(buffer, offset, count);
		// Counts uncompressed bytes, which is what getPosition reports.
		this.written += count;
	}

	/** Codes count bytes of buffer from offset on. */
	protected void encode(byte[] buffer, int offset, int count)
	{
		// The tables are created lazily, so a subclass that overrides encode never allocates them,
		// and the first code written is always Clear.
		if (this.hashKeys == null)
		{
			this.hashKeys = new int[HASH_SIZE];
			this.hashCodes = new short[HASH_SIZE];
			resetTable();
			putCode(CLEAR);
		}
		for (int i = offset, end = offset + count; i < end; i++)
		{
			int c = buffer[i] & 0xFF;
			if (this.prefix < 0)
			{
				this.prefix = c;
				continue;
			}
			// Packs a (prefix code, next byte) pair into one int. The + 1 keeps every key nonzero,
			// because 0 marks an empty slot; code 4093 with byte 255 gives 1047807.
			int key = (this.prefix << 8 | c) + 1;
			int slot = findSlot(key);
			if (this.hashKeys[slot] == key)
			{
				this.prefix = this.hashCodes[slot];
				continue;
			}
			// No entry extends the match, so the match's code is written and the string plus c
			// takes the next free code.
			putCode(this.prefix);
			this.hashKeys[slot] = key;
			this.hashCodes[slot] = (short) this.nextCode++;
			// The Clear is written at the current width, 12 bits, before resetTable drops the
			// width back to 9. After code 511 is assigned, nextCode is 512 > 511, so later codes
			// use 10 bits.
			if (this.nextCode == TABLE_LIMIT)
			{
				putCode(CLEAR);
				resetTable();
			}
			else if (this.nextCode > (1 << this.codeWidth) - 1 && this.codeWidth < 12)
			{
				// The reader widens its codes one code early (EarlyChange 1).
				this.codeWidth++;
			}
			// c starts the next string; it is always a single-byte code, which stays valid after a
			// reset.
			this.prefix = c;
		}
	}

	/** Ends the compressed data: the pending string, EndOfInformation and the last bits. */
	protected void finishEncoding()
	{
		if (this.hashKeys == null)
		{
			// Nothing was written, so codeWidth is still 0. Setting 9 gives an output of Clear and
			// EndOfInformation only: 18 bits padded to 3 bytes.
			this.codeWidth = 9;
			putCode(CLEAR);
		}
		if (this.prefix >= 0)
		{
			putCode(this.prefix);
			this.prefix = -1;
		}
		putCode(END);
		if (this.bitCount > 0)
		{
			// Shifts the leftover bits to the top of the last byte and fills the rest with zero
			// bits.
			this.inner.writeByte((byte) (this.bitBuffer << (8 - this.bitCount)));
			this.bitCount = 0;
			this.bitBuffer = 0;
		}
	}

	/** Ends the compressed data once; later calls do nothing. */
	public final void finish()
	{
		if (!this.finished)
		{
			finishEncoding();
			this.finished = true;
		}
	}

	private void resetTable()
	{
		// Only the keys are cleared; stale hashCodes are ignored, because a slot counts as empty
		// when its key is 0.
		java.util.Arrays.fill(this.hashKeys, 0);
		this.nextCode = FIRST_FREE;
		this.codeWidth = 9;
	}

	private int findSlot(int key)
	{
		// The product shifted right by 19 leaves its top 13 bits, an index in 0..8191; collisions
		// step linearly to the next slot, wrapping at the end.
		int slot = (key * 0x9E3779B1 >>> 19) & (HASH_SIZE - 1);
		while (this.hashKeys[slot] != 0 && this.hashKeys[slot] != key)
		{
			slot = (slot + 1) & (HASH_SIZE - 1);
		}
		return slot;
	}

	private void putCode(int code)
	{
		// Codes are appended below the bits already held, so bytes come out most significant bit
		// first.
		this.bitBuffer = (this.bitBuffer << this.codeWidth) | code;
		this.bitCount += this.codeWidth;
		while (this.bitCount >= 8)
		{
			this.bitCount -= 8;
			this.inner.writeByte((byte) (this.bitBuffer >>> this.bitCount));
		}
		// Keeps only the bits not yet written.
		this.bitBuffer &= (1 << this.bitCount) - 1;
	}

	@Override
	public boolean canRead()
	{
		return false;
	}

	@Override
	public boolean canSeek()
	{
		return false;
	}

	@Override
	public boolean canWrite()
	{
		return !this.finished;
	}

	@Override
	public void flush()
	{
		this.inner.flush();
	}

	@Override
	public long getLength()
	{
		throw new NotSupportedException();
	}

	/** The number of uncompressed bytes written so far. */
	@Override
	public long getPosition()
	{
		return this.written;
	}

	@Override
	public void setPosition(long value)
	{
		throw new NotSupportedException();
	}

	@Override
	public int read(byte[] buffer, int offset, int count)
	{
		throw new NotSupportedException();
	}

	@Override
	public long seek(long offset, int origin)
	{
		throw new NotSupportedException();
	}

	@Override
	public void setLength(long value)
	{
		throw new NotSupportedException();
	}

	/** Finishes the compressed data, then closes the inner stream unless it is left open. */
	@Override
	protected void disposeCore(boolean disposing)
	{
		if (disposing)
		{
			// Finishing before closing writes the trailing codes to the inner stream while it is
			// still open.
			finish();
			this.inner.flush();
			if (!this.leaveOpen)
			{
				this.inner.dispose();
			}
		}
		super.disposeCore(disposing);
	}
}
