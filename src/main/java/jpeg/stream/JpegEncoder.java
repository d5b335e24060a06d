/*
 * Collects what a JPEG stream for one old-style JPEG strip or tile needs from the TIFF file.
 * initialize must run first: it reads the tables at the tag offsets into complete DQT and DHT
 * marker segments and fills the frame and scan fields the getters return. After that, the caller
 * loops on hasMoreData, takes getPendingLength bytes of getData starting at getOffset, then calls
 * setOffset to mark them handed out before the next read. Every seek-and-read pair on the shared
 * stream runs while holding a lock on its content.
 */
package jpeg.stream;

import app.chart.settings.ImageFileDirectory;
import app.convert.UnsupportedFormatException;
import app.imaging.SeekableStream;

/**
 * The parts of an interchange JPEG stream that an old-style JPEG TIFF (compression 6, TIFF 6.0
 * section 22) keeps in its tags, for JpegStream to write them out in order: the quantization
 * tables (JPEGQTables, 519) and the DC and AC Huffman tables (JPEGDCTables 520, JPEGACTables 521)
 * as whole marker segments, the restart interval (JPEGRestartInterval, 515), the frame and scan
 * header fields, and the entropy-coded data of the strip or tile, read in chunks.
 *
 * Component i uses quantization table i and Huffman tables i, as the TIFF fields give one table
 * per component; with fewer tables than components the last one is shared. With YCbCr data the
 * first component takes the YCbCrSubSampling factors and the others 1 x 1.
 */
public class JpegEncoder
{
	/** Reading the strip or tile data. */
	private static final int PHASE_DATA = 2;
	/** No data left. */
	private static final int PHASE_END = 3;

	private final SeekableStream stream;
	private final ImageFileDirectory directory;
	private final int width;
	private final int height;
	/**
	 * These arrays always have one entry, built by the constructor; hasMoreData walks them by
	 * currentRow.
	 */
	private final long[] dataOffsets;
	private final long[] dataLengths;
	private final long[][] tableOffsets;

	/**
	 * Nothing in this class reads or writes it; getOutput lends it to the caller.
	 */
	private final byte[] output = new byte[2048];
	/**
	 * Each hasMoreData call writes at most the room left here after offset.
	 */
	private final byte[] data = new byte[4096];

	/**
	 * Indexed by table id 0 to 3. A slot stays null when the tag has fewer tables.
	 */
	private final byte[][] quantTables = new byte[4][];
	private final byte[][] dcTables = new byte[4][];
	private final byte[][] acTables = new byte[4][];

	private int restartInterval;
	private byte componentCount;
	private byte frameMarker;
	private byte[] componentIds;
	private byte[] samplingFactors;
	private byte[] quantSelectors;
	private byte[] scanTables;

	/**
	 * Where the next chunk is written in data; only setOffset and initialize change it.
	 */
	private int offset;
	/**
	 * Set by each successful read and cleared by setOffset.
	 */
	private int pendingLength;
	/**
	 * Bytes of the current strip or tile not yet read from the file; 0 triggers loading the next
	 * one.
	 */
	private long remainingLength;
	/**
	 * The file position of the next unread data byte.
	 */
	private long position;
	private int phase;
	private int currentRow;
	/**
	 * Nothing in this class changes it; the caller keeps it through the getter and setter.
	 */
	private byte restartIndex;

	/**
	 * @param stream the TIFF file
	 * @param directory the image's directory
	 * @param width the width of the strip or tile, the frame's width
	 * @param height the height of the strip or tile, the frame's height
	 * @param dataOffset where the entropy-coded data of the strip or tile starts in the file
	 * @param dataLength the byte count of that data
	 * @param tableOffsets the file offsets of the quantization, DC and AC tables, in that order
	 *        (the values of tags 519, 520 and 521; a null entry means the tag is absent)
	 */
	public JpegEncoder(SeekableStream stream, ImageFileDirectory directory, int width, int height,
			int dataOffset, int dataLength, long[][] tableOffsets)
	{
		this.stream = stream;
		this.directory = directory;
		this.width = width;
		this.height = height;
		// Masking reads the int as unsigned, so an offset above 2^31 - 1 comes out positive: -1
		// becomes 4294967295.
		this.dataOffsets = new long[] { dataOffset & 0xFFFFFFFFL };
		this.dataLengths = new long[] { dataLength & 0xFFFFFFFFL };
		// Kept as given; table tolerates a null or short array.
		this.tableOffsets = tableOffsets;
	}

	/**
	 * Reads the tables from the file and works out the frame and scan fields. Only the DCT process
	 * (JPEGProc 1) is supported; the lossless process (14) throws.
	 */
	public void initialize()
	{
		// Tag 512 holds the process. A missing tag, or any value other than 14, goes ahead.
		long[] proc = this.directory.readLongArrayCached(512);
		if (proc != null && proc.length > 0 && proc[0] == 14)
		{
			throw new UnsupportedFormatException("Old-style JPEG with the lossless process is not supported.");
		}
		long[] interval = this.directory.readLongArrayCached(515);
		// Only the low 16 bits are kept, the width of the restart interval field; a missing tag
		// gives 0.
		this.restartInterval = interval != null && interval.length > 0 ? (int) (interval[0] & 0xFFFF) : 0;

		int components = this.directory.getSamplesPerPixel();
		// The four table slots and the component arrays only cover 1 to 4 components.
		if (components < 1 || components > 4)
		{
			throw new UnsupportedFormatException("Old-style JPEG with " + components + " samples per pixel is not supported.");
		}
		this.componentCount = (byte) components;

		long[] quant = table(0);
		long[] dc = table(1);
		long[] ac = table(2);
		int maxTable = 0;
		// At most four tables of each kind are read, and offsets past the fourth are ignored.
		for (int i = 0; i < 4; i++)
		{
			if (quant != null && i < quant.length)
			{
				this.quantTables[i] = readQuantTable(i, quant[i]);
			}
			if (dc != null && i < dc.length)
			{
				this.dcTables[i] = readHuffmanTable(0, i, dc[i]);
			}
			if (ac != null && i < ac.length)
			{
				this.acTables[i] = readHuffmanTable(1, i, ac[i]);
			}
		}

		int horizontal = 1;
		int vertical = 1;
		// 6 is the YCbCr photometric interpretation. Any other data keeps 1 x 1 for every
		// component.
		if (this.directory.getPhotometricInterpretation() == 6)
		{
			int[] subsampling = this.directory.getYCbCrSubsampling();
			horizontal = subsampling[0];
			vertical = subsampling[1];
		}

		this.componentIds = new byte[components];
		this.samplingFactors = new byte[components];
		this.quantSelectors = new byte[components];
		this.scanTables = new byte[components];
		for (int i = 0; i < components; i++)
		{
			// Ids run 1, 2, 3 and so on. getScanIds returns this same array, so frame and scan ids
			// always agree.
			this.componentIds[i] = (byte) (i + 1);
			// With 2 x 2 subsampling, the first component gets 0x22 and the others 0x11.
			this.samplingFactors[i] = (byte) (i == 0 ? (horizontal << 4) | vertical : 0x11);
			// For three components and two DC tables, the DC selectors come out 0, 1, 1.
			int q = selector(quant, i);
			int d = selector(dc, i);
			int a = selector(ac, i);
			this.quantSelectors[i] = (byte) q;
			this.scanTables[i] = (byte) ((d << 4) | a);
			// The largest selector of any kind decides the frame marker below.
			maxTable = Math.max(maxTable, Math.max(q, Math.max(d, a)));
		}
		// Baseline (SOF0) allows two tables of each kind; more need extended sequential (SOF1).
		this.frameMarker = (byte) (maxTable < 2 ? 0xC0 : 0xC1);

		// Resets the reading state, so the first hasMoreData call loads the first strip or tile.
		this.phase = PHASE_DATA;
		this.currentRow = 0;
		this.remainingLength = 0;
		this.pendingLength = 0;
		this.offset = 0;
	}

	private long[] table(int kind)
	{
		// Kind 0 is quantization, 1 DC and 2 AC. The result is null when the array is null or too
		// short.
		return this.tableOffsets != null && kind < this.tableOffsets.length ? this.tableOffsets[kind] : null;
	}

	/** The table a component uses: its own, or the last one when there are fewer tables. */
	private static int selector(long[] offsets, int component)
	{
		if (offsets == null || offsets.length == 0)
		{
			return 0;
		}
		// Clamped to both the table count and the four slots: with one table every component gets
		// 0, and with five tables component 3 gets 3.
		return Math.min(component, Math.min(offsets.length, 4) - 1);
	}

	/** A DQT segment for table id: 64 values of 8 bits, in zigzag order as the file keeps them. */
	private byte[] readQuantTable(int id, long fileOffset)
	{
		// Two marker bytes, two length bytes, the precision and id byte, then 64 values: 69 bytes
		// in all.
		byte[] segment = new byte[4 + 1 + 64];
		segment[0] = (byte) 0xFF;
		segment[1] = (byte) 0xDB;
		segment[2] = 0;
		// The length excludes the marker, 69 - 2 = 67, which fits in the low byte, so the high
		// byte stays 0.
		segment[3] = (byte) (segment.length - 2);
		// The high nibble, the precision, stays 0 for 8-bit values; the low nibble is the table
		// id.
		segment[4] = (byte) id;
		readFully(fileOffset, segment, 5, 64);
		return segment;
	}

	/**
	 * A DHT segment for table class (0 DC, 1 AC) and id: 16 code counts, then as many symbols as
	 * they add up to.
	 */
	private byte[] readHuffmanTable(int tableClass, int id, long fileOffset)
	{
		byte[] counts = new byte[16];
		// The 16 counts are read alone first, because their sum sets the segment size.
		readFully(fileOffset, counts, 0, 16);
		int symbols = 0;
		for (byte count : counts)
		{
			// Masking adds each count as unsigned, 0 to 255.
			symbols += count & 0xFF;
		}
		// Sixteen counts could sum to 4080; this check caps the symbols at 256.
		if (symbols > 256)
		{
			throw new UnsupportedFormatException("Invalid old-style JPEG Huffman table.");
		}
		byte[] segment = new byte[4 + 1 + 16 + symbols];
		segment[0] = (byte) 0xFF;
		segment[1] = (byte) 0xC4;
		// The length is 19 plus the symbols, up to 275, so both bytes are needed: 256 symbols give
		// 0x01 and 0x13.
		segment[2] = (byte) ((segment.length - 2) >> 8);
		segment[3] = (byte) (segment.length - 2);
		// Class goes in the high nibble and id in the low, so an AC table with id 1 gives 0x11.
		segment[4] = (byte) ((tableClass << 4) | id);
		System.arraycopy(counts, 0, segment, 5, 16);
		// The symbols follow the counts in the file, 16 bytes further on.
		readFully(fileOffset + 16, segment, 21, symbols);
		return segment;
	}

	private void readFully(long fileOffset, byte[] target, int start, int count)
	{
		// Holding the lock on the content keeps any other user from moving the position between
		// setPosition and the reads.
		synchronized (this.stream.getContent())
		{
			this.stream.setPosition(fileOffset);
			int done = 0;
			while (done < count)
			{
				// read may return fewer bytes than asked, so the loop continues until count bytes
				// are in.
				int n = this.stream.read(target, start + done, count - done);
				if (n <= 0)
				{
					// A zero or negative return means the file ended before the table did.
					throw new UnsupportedFormatException("Unexpected end of the old-style JPEG data.");
				}
				done += n;
			}
		}
	}

	/**
	 * Reads the next chunk of entropy-coded data into getData from getOffset on, moving to the
	 * next strip or tile when the current one is used up. False when no data is left.
	 */
	public boolean hasMoreData()
	{
		if (this.remainingLength == 0)
		{
			// currentRow counts the strips or tiles already started; once it reaches the end, no
			// data is left.
			if (this.currentRow >= this.dataOffsets.length)
			{
				this.phase = PHASE_END;
				return false;
			}
			this.position = this.dataOffsets[this.currentRow];
			this.remainingLength = this.dataLengths[this.currentRow];
			this.currentRow++;
			if (this.remainingLength == 0)
			{
				// An empty strip or tile carries nothing, so the recursion moves straight on to
				// the next one.
				return hasMoreData();
			}
		}
		// Reads no more than the strip has left or the buffer has room for past offset: with
		// offset 1000 and 10000 bytes left, that is 3096 bytes.
		int count = (int) Math.min(this.remainingLength, this.data.length - this.offset);
		synchronized (this.stream.getContent())
		{
			// The position is set again before each read, because table reads or other users of
			// the stream may have moved it.
			this.stream.setPosition(this.position);
			count = this.stream.read(this.data, this.offset, count);
		}
		if (count <= 0)
		{
			// The file ends before the byte count says; what is there has been handed out.
			this.remainingLength = 0;
			this.phase = PHASE_END;
			return false;
		}
		// Advanced by the bytes actually read, which may be fewer than asked.
		this.position += count;
		this.remainingLength -= count;
		this.pendingLength = count;
		return true;
	}

	/** A scratch buffer for the marker segments JpegStream builds. */
	public byte[] getOutput()
	{
		return this.output;
	}

	public byte[][] getQuantTables()
	{
		return this.quantTables;
	}

	public byte[][] getDcTables()
	{
		return this.dcTables;
	}

	public byte[][] getAcTables()
	{
		return this.acTables;
	}

	/** The restart interval in MCUs; 0 when the file gives none. */
	public int getRestartInterval()
	{
		return this.restartInterval;
	}

	/** SOF0 or SOF1, as the second byte of the frame marker. */
	public byte getFrameMarker()
	{
		return this.frameMarker;
	}

	public byte getComponentCount()
	{
		return this.componentCount;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	public byte[] getComponentIds()
	{
		return this.componentIds;
	}

	/** Per component, the horizontal factor in the high nibble and the vertical one in the low. */
	public byte[] getSamplingFactors()
	{
		return this.samplingFactors;
	}

	public byte[] getQuantSelectors()
	{
		return this.quantSelectors;
	}

	/** The component ids of the scan header, the frame's ids. */
	public byte[] getScanIds()
	{
		return this.componentIds;
	}

	/** Per scan component, the DC table in the high nibble and the AC table in the low. */
	public byte[] getScanTables()
	{
		return this.scanTables;
	}

	/** The chunk that hasMoreData read. */
	public byte[] getData()
	{
		return this.data;
	}

	/** Where the pending bytes start in getData. */
	public int getOffset()
	{
		return this.offset;
	}

	/**
	 * Marks the pending bytes as handed out; the next chunk is read to getData from value on.
	 */
	public void setOffset(int value)
	{
		this.offset = value;
		// Clearing the count is what marks the previous chunk as consumed.
		this.pendingLength = 0;
	}

	/** The bytes read and not yet handed out. */
	public int getPendingLength()
	{
		return this.pendingLength;
	}

	/** The bytes of the current strip or tile still in the file. */
	public long getRemainingLength()
	{
		return this.remainingLength;
	}

	/** 2 while strip or tile data is read, 3 once none is left. */
	public int getPhase()
	{
		return this.phase;
	}

	/** How many strips or tiles have been started. */
	public int getCurrentRow()
	{
		return this.currentRow;
	}

	/** How many strips or tiles there are. */
	public int getRowCount()
	{
		// Always 1, since the constructor builds one-entry arrays.
		return this.dataOffsets.length;
	}

	/** The number (0 to 7) of the next restart marker between strips or tiles. */
	public byte getRestartIndex()
	{
		return this.restartIndex;
	}

	public void setRestartIndex(byte value)
	{
		this.restartIndex = value;
	}
}
