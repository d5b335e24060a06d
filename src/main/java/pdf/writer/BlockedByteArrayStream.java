/*
 * Keeps an in-memory, seekable stream as a list of 64 KiB blocks, with one current block held as a
 * plain array while the others sit in the list, compressed through BlockCompression when so
 * configured. Every read and write goes through selectBlock, which maps position to a block and
 * swaps the current block in and out, and blockOffset, which gives the index inside it. Writes
 * raise length to the highest byte written, and reads stop at length. read takes its stream offset
 * as an argument and moves position, so readByteAt, readByte and toByteArray all steer position
 * through it.
 */
package pdf.writer;

import app.collections4.ObjectList;
import app.error.StreamException;
import lib.docs.engine.core.export.pdf.compression.BlockCompression;
import app.convert.ArgumentException;
import a.a.a.x5.b.a.array.MathOps;
import app.io.files.Stream;

/**
 * A stream implemented using blocks of byte arrays.
 */
public class BlockedByteArrayStream extends Stream
{
	private final byte[] singleByte2 = new byte[1];
	private final ObjectList<byte[]> blocks = new ObjectList<>();
	private final boolean compressed;
	/**
	 * Working copy of the block at currentBlockIndex; its list slot is only brought up to date
	 * when selectBlock switches to another block.
	 */
	private byte[] currentBlock;
	private long blockSize = 65536;
	private long position;
	private long length;
	private int currentBlockIndex = -1;

	public BlockedByteArrayStream()
	{
		this(null, false);
	}

	public BlockedByteArrayStream(byte[] bytes) { this(bytes, false); }

	public BlockedByteArrayStream(byte[] bytes, boolean compressed)
	{
		this.compressed = compressed;
		if (bytes != null) writeBlock(bytes, 0, bytes.length);
		position = 0;
	}

	/**
	 * Returns the block covering position, e.g. position 70000 gives block 1 at offset 4464;
	 * before switching it stores the current block back to its slot, then loads the target slot or
	 * a new zeroed block if the slot is empty.
	 */
	private byte[] selectBlock()
	{
		int blockIndex = (int) (position / blockSize);

		if (blocks.size() <= blockIndex)
		{
			blocks.add(null);
		}

		if (currentBlockIndex != blockIndex)
		{
			byte[] bytes;
			if (compressed)
			{
				if (currentBlock != null)
				{
					blocks.set(currentBlockIndex, BlockCompression.compress(currentBlock));
				}

				if (blocks.get(blockIndex) == null)
				{
					bytes = new byte[(int) blockSize];
				}
				else
				{
					bytes = BlockCompression.decompress(blocks.get(blockIndex));
				}
			}
			else
			{
				if (currentBlock != null)
				{
					blocks.set(currentBlockIndex, currentBlock);
				}

				if (blocks.get(blockIndex) == null)
				{
					bytes = new byte[(int) blockSize];
				}
				else
				{
					bytes = blocks.get(blockIndex);
				}
			}

			currentBlock = bytes;
			currentBlockIndex = blockIndex;
		}
		return currentBlock;
	}

	private int blockOffset()
	{
		return (int) (position % blockSize);
	}

	@Override
	public final void writeBlock(byte[] source, int position, int length)
	{
		// Copies in chunks that never cross a block boundary: 100000 bytes written at position 0
		// go as 65536 into block 0, then 34464 into block 1.
		do
		{
			int bytesToCopy = MathOps.minInt(length, (int) (blockSize - blockOffset()));
			this.length = MathOps.maxLong(this.length, this.position + bytesToCopy);
			System.arraycopy(source, position, selectBlock(), blockOffset(), bytesToCopy);
			length -= bytesToCopy;
			position += bytesToCopy;
			this.position += bytesToCopy;
		} while (length > 0);
	}

	@Override
	public void writeByte(byte value)
	{
		length = MathOps.maxLong(length, position + 1);
		selectBlock()[blockOffset()] = value;
		position += 1;
	}

	public byte readByteAt(int index)
	{
		// Locking on the shared one-byte buffer keeps concurrent callers from overwriting it
		// between the read and the return; the read also moves position to index + 1.
		synchronized (singleByte2)
		{
			if (read(singleByte2, index, 1) != 1)
			{
				throw new StreamException("Can not read one byte from stream! Offset : " + index);
			}
			return singleByte2[0];
		}
	}

	public byte[] toByteArray()
	{
		// read resets position to its offset argument, so the caller's position is saved here and
		// restored after the whole length is copied.
		long oldPosition = position;
		position = 0;
		byte[] bytes = new byte[(int) length];
		read(bytes, 0, (int) length);
		position = oldPosition;
		return bytes;
	}

	@Override
	public boolean canRead()
	{
		return true;
	}

	@Override
	public boolean canSeek()
	{
		return true;
	}

	@Override
	public boolean canWrite()
	{
		return true;
	}

	@Override
	public void flush()
	{
	}

	@Override
	public long getLength()
	{
		return length;
	}

	@Override
	public final long getPosition()
	{
		return position;
	}

	// The offset is the stream position to read from; bytes go to the start of the buffer.
	@Override
	public int read(byte[] buffer, int offset, int length)
	{
		position = offset;
		// Reads stop at the recorded length: asking for 10 bytes at offset 95 of a 100-byte stream
		// copies 5, and position ends just past the last byte copied.
		int bytesToRead = (int) MathOps.minLong(length, this.length - position);
		int bytesRead = 0;
		do
		{
			int blockBytesToRead = (int) MathOps.minLong(bytesToRead, blockSize - blockOffset());
			System.arraycopy(selectBlock(), blockOffset(), buffer, bytesRead, blockBytesToRead);
			bytesToRead -= blockBytesToRead;
			bytesRead += blockBytesToRead;
			position += blockBytesToRead;
		} while (bytesToRead > 0);
		return bytesRead;
	}

	@Override
	public int readByte()
	{
		int returnValue;
		if (position >= length)
		{
			returnValue = -1;
		}
		else
		{
			long index = position;
			returnValue = readByteAt((int) index) & 0xff;
			// readByteAt moves position through read; setting it from the saved index leaves it
			// exactly one past the byte returned.
			position = index + 1;
		}
		return returnValue;
	}

	// Origin 0 seeks from the beginning, 1 from the current position.
	@Override
	public long seek(long offset, int origin)
	{
		switch (origin)
		{
			case 0:
				position = offset;
				break;
			case 1:
				position = position + offset;
				break;
			default:
				throw new ArgumentException();
		}
		return position;
	}

	@Override
	public void setLength(long value)
	{
		// Only the recorded length changes; blocks keep their contents and are neither freed nor
		// resized.
		length = value;
	}

	@Override
	public final void setPosition(long value)
	{
		position = value;
	}
}
