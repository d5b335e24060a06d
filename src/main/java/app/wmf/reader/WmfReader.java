/*
 * Reads a metafile from a stream in two phases. First, open stores the stream and parses any
 * leading prefix headers followed by the 18-byte file header. Then each readRecord call reads one
 * 6-byte record header and its body and returns them as a Record whose class is chosen by the
 * 16-bit tag. bytesLeft is set from the file header and reduced per record, and it bounds how far
 * reading goes. recordCount numbers records for error messages.
 */
package app.wmf.reader;

import io.records.draw.Arc;
import io.records.draw.Chord;
import io.records.draw.Ellipse;
import io.records.draw.ExtTextOut;
import io.records.draw.MoveTo;
import io.records.draw.PatternBlt;
import io.records.draw.Pie;
import io.records.draw.PolyPolygon;
import io.records.draw.Polygon;
import io.records.draw.Polyline;
import io.records.draw.RectangleRecord;
import io.records.draw.RoundRectRecord;
import io.records.draw.SelectClipRegion;
import io.records.draw.SelectPen;
import io.records.draw.SetClipRegion;
import io.records.draw.StrokedPath;
import io.records.draw.TextOut;
import io.records.draw.DataRecord;
import pdf.records.ClipRecord;
import pdf.records.ExtentRecord;
import pdf.records.FrameRecord;
import pdf.records.ShapeRecord;
import pdf.records.WindowRectRecord;
import a.a.a.x5.b.a.wmf.WmfClipboard16Header;
import a.a.a.x5.b.a.wmf.WmfClipboard32Header;
import a.a.a.x5.b.a.wmf.WmfClipboardHeader;
import a.a.a.x5.b.a.wmf.WmfHeader;
import a.a.a.x5.b.a.wmf.WmfPlaceableHeader;
import a.a.a.x5.b.a.wmf.WmfRecordStub;
import font.table.BlockException;
import app.metafile.records.BrushColorRecord;
import app.metafile.records.ClipRegionRecord;
import app.metafile.records.CurveToCommand;
import app.metafile.records.DeleteObjectRecord;
import app.metafile.records.EndOfRecordBlock;
import app.metafile.records.FillPointCommand;
import app.metafile.records.FillRegionRecord;
import app.metafile.records.FlushRecord;
import app.metafile.records.FontSizeRecord;
import app.metafile.records.LineToCommand;
import app.metafile.records.MoveToCommand;
import app.metafile.records.RectRecord;
import app.metafile.records.SaveDcRecord;
import app.metafile.records.SelectObjectRecord;
import app.metafile.records.SetBkModeRecord;
import app.metafile.records.SetFontRecord;
import app.metafile.records.SetTextAlignRecord;
import app.metafile.records.SetViewportRecord;
import app.metafile.records.SetWindowOrgRecord;
import app.metafile.records.ShortIndexRecord;
import app.metafile.records.ShortValueRecord;
import app.metafile.records.StrokePointCommand;
import app.metafile.records.TextColorRecord;
import codec.bytes.BinaryIo;
import font.block.TaggedBlock;
import imaging.blocks.BytesBlock;
import imaging.blocks.ClearFlagBlock;
import imaging.blocks.ColorBlock;
import imaging.blocks.ColorPointBlock;
import imaging.blocks.IndexBlock;
import imaging.blocks.LinkedPairBlock;
import imaging.blocks.SetFlagBlock;
import imaging.blocks.ShapePairBlock;
import imaging.blocks.StreamBlock;
import imaging.blocks.TextBlock;
import io.records.Record;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;

/**
 * The class to read a WMF file.
 * Reads wmf header (optional) and all records of a Wmf file.
 */
public final class WmfReader {
	private ArrayList pendingRecords = new ArrayList();
	/**
	 * Reused for every record header: a 4-byte size followed by a 2-byte tag.
	 */
	private byte[] headerBuffer = new byte[6];
	/**
	 * Stays 0 until open runs, so readRecord returns null if called first.
	 */
	private long bytesLeft = 0;
	private InputStream input = null;
	/**
	 * Counts records read successfully since open; in error messages it therefore gives the
	 * zero-based index of the failing record.
	 */
	private int recordCount;
	private WmfPlaceableHeader placeable;
	private WmfClipboardHeader format;
	private WmfHeader fileHeader;

	/**
	 * Returns a new array that starts with the unconsumed bytes of buffer from usedSize on and is
	 * topped up from the stream to amount bytes. With a 4-byte buffer, usedSize 0 and amount 22,
	 * it copies 4 bytes and reads 18 more. If usedSize lies past the end of buffer, input.skip is
	 * called for the gap first. If buffer already holds amount or more unconsumed bytes, nothing
	 * is read and all of them are returned.
	 */
	private byte[] readChunk(byte[] buffer, int usedSize, int amount)
			throws IOException {
		if (buffer.length - usedSize < amount) {
			byte[] newBuffer = new byte[amount];
			int freeSize = buffer.length - usedSize;
			if (freeSize < 0) {
				input.skip(-freeSize);
			}
			int outIndex = 0;
			for (int k = usedSize; k < buffer.length; k++) {
				newBuffer[outIndex] = buffer[k];
				outIndex++;
			}
			readFully(newBuffer, outIndex, amount - outIndex);
			return newBuffer;
		} else {
			byte[] newBuffer = new byte[buffer.length - usedSize];
			int outIndex = 0;
			for (int k = usedSize; k < buffer.length; k++) {
				newBuffer[outIndex] = buffer[k];
				outIndex++;
			}
			readFully(newBuffer, outIndex, amount - outIndex);
			return newBuffer;
		}
	}

	/**
	 * Reads exactly size bytes. Sizes up to 64 KiB get one array allocated at once. Larger sizes
	 * are gathered chunk by chunk, so memory grows only as bytes arrive, and a size beyond the
	 * stream's end fails with IOException before the full amount is allocated.
	 */
	private byte[] readBytes(int size) throws IOException {
		final int chunkSize = 65536;
		if (size <= chunkSize) {
			byte[] result = new byte[size];
			readFully(result, 0, size);
			return result;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remaining = size;
		while (remaining > 0) {
			int read = input.read(chunk, 0, Math.min(chunk.length, remaining));
			if (read < 0) {
				throw new IOException("Unexpected end of file.");
			}
			out.write(chunk, 0, read);
			remaining -= read;
		}
		return out.toByteArray();
	}

	/**
	 * Loops because a single read may return fewer bytes than asked; reaching end of stream first
	 * raises IOException.
	 */
	private void readFully(byte[] buf, int off, int len) throws IOException {
		int sum = off + len;
		for (int index = off; index < sum;) {
			int read = input.read(buf, index, sum - index);
			if (read < 0) {
				throw new IOException("Unexpected end of file.");
			}
			index += read;
		}
	}

	private void readHeader() throws BlockException {
		try {
			int index = 0;
			byte[] buf = {};
			try {
				// Each pass examines the next 4 bytes; readChunk carries over whatever the
				// previous header left unconsumed in buf.
				while (true) {
					buf = readChunk(buf, index, 4);
					short tempShort = BinaryIo.readShort(buf, 0);
					// This pair of shorts introduces a 22-byte header, which is kept as placeable
					// only when its bounds have non-zero width and height.
					if (tempShort == -12841
							&& BinaryIo.readShort(buf, 2) == -25914) {
						buf = readChunk(buf, 0, 22);
						WmfPlaceableHeader tempPlaceable = new WmfPlaceableHeader();
						index = tempPlaceable.read(buf, 0);
						if (tempPlaceable.bounds.getWidth() != 0.0
								&& tempPlaceable.bounds.getHeight() != 0.0) {
							placeable = tempPlaceable;
						}
					} else if ((tempShort >= 0 && tempShort <= 2
							&& BinaryIo.readShort(buf, 2) == 9)
							|| tempShort <= 0 || tempShort > 8) {
						// standard file header or unknown data: stop looking for prefixes
						index = 0;
						// With index 0, the file header read below starts with these same 4 bytes.
						// A first short of 0 to 2 followed by 9, or a first short outside 1 to 8,
						// ends the scan this way.
						break;
					} else {
						// First shorts of 1 to 8 introduce a clipboard header: 16 bytes when the
						// second short is 0, otherwise 8.
						if (BinaryIo.readShort(buf, 2) == 0) {
							buf = readChunk(buf, 0, 16);
							WmfClipboard32Header tempHeader = new WmfClipboard32Header();
							index = tempHeader.read(buf, 0);
							format = tempHeader;
						} else {
							buf = readChunk(buf, 0, 8);
							WmfClipboard16Header tempHeader = new WmfClipboard16Header();
							index = tempHeader.read(buf, 0);
							format = tempHeader;
						}
					}
				}
			} catch (BlockException e) {
				// A prefix that fails to parse resets index, so the file header is read from the
				// start of the current buf.
				index = 0;
			}
			WmfHeader tempFileHeader = new WmfHeader();
			tempFileHeader.read(readChunk(buf, index, 18), 0);
			fileHeader = tempFileHeader;
			// The size difference is doubled, the same scaling readRecord applies to each record
			// size, so bytesLeft counts bytes.
			bytesLeft = fileHeader.getFileSize() - fileHeader.getHeaderSize();
			bytesLeft <<= 1;
		} catch (IOException e) {
			throw new BlockException(
					"IOException occured during metafile reading", e);
		}
	}

	/** reads next record of metafile.
	 * @return read record or null if it is a last record of metafile.
	 * @exception BlockException
	 */
	public synchronized final Record readRecord() throws BlockException {
		// Queued records are returned first, in insertion order, without touching the stream.
		if (!pendingRecords.isEmpty()) {
			Record tempRecord = (Record) pendingRecords.get(0);
			pendingRecords.remove(0);
			return tempRecord;
		}

		// Fewer than 6 remaining bytes cannot hold a record header, so both checks end reading
		// with null.
		if (bytesLeft <= 3) {
			return null; // end of file
		}
		if (bytesLeft < 6) {
			return null; // end of file may be with not significant reading
		}

		try {
			int rb = 0;
			int bytes = 0;
			// Fills headerBuffer across short reads. Once all 6 bytes are in, the next call asks
			// for 0 bytes and gets 0, which ends the loop, as end of stream also does.
			do {
				rb = input.read(headerBuffer, bytes, headerBuffer.length
						- bytes);
				if (rb > 0) {
					bytes += rb;
				}
			} while (rb > 0);
			bytesLeft = bytesLeft - 6;

			// Fewer than 4 bytes is taken as a clean end; 4 or 5 bytes means a truncated header.
			if (bytes < 4) {
				return null;
			}
			if (bytes != 6) {
				throw new BlockException("Unexpected end of file.");
			}

			int recordSize = BinaryIo.readInt(headerBuffer, 0);
			if (recordSize == 0) {
				return null; // end of file
			}
			short tag = BinaryIo.readShort(headerBuffer, 4);

			// recordSize counts 2-byte units including the 6-byte header, so a size of 5 gives 4
			// body bytes, while a size below 3 is rejected.
			int dataSize = (recordSize << 1) - 6;
			if (dataSize < 0) {
				throw new BlockException("File broken.");
			}
			byte[] array = readBytes(dataSize);
			bytesLeft = bytesLeft - dataSize;

			Record record;
			// The chosen object parses the body itself in the read call below.
			switch (tag) {
			case 0:
				record = new WmfRecordStub();
				break;
			case 30:
				record = new FlushRecord();
				break;
			case 53:
				record = new EndOfRecordBlock();
				break;
			case 247:
				record = new BytesBlock();
				break;
			case 258:
				record = new FontSizeRecord();
				break;
			case 259:
				record = new ShortIndexRecord();
				break;
			case 260:
				record = new DeleteObjectRecord();
				break;
			case 262:
				record = new SelectObjectRecord();
				break;
			case 263:
				record = new SaveDcRecord();
				break;
			case 264:
				record = new SetTextAlignRecord();
				break;
			case 295:
				record = new ShortValueRecord();
				break;
			case 298:
				record = new SetClipRegion();
				break;
			case 299:
				record = new SelectClipRegion();
				break;
			case 300:
				record = new ClearFlagBlock();
				break;
			case 301:
				record = new SetFlagBlock();
				break;
			case 302:
				record = new SetFontRecord();
				break;
			case 322:
				record = new ShapePairBlock();
				break;
			case 496:
				record = new IndexBlock();
				break;
			case 505:
				record = new LinkedPairBlock();
				break;
			case 513:
				record = new TextColorRecord();
				break;
			case 521:
				record = new BrushColorRecord();
				break;
			case 523:
				record = new FillRegionRecord();
				break;
			case 524:
				record = new ClipRegionRecord();
				break;
			case 525:
				record = new SetBkModeRecord();
				break;
			case 526:
				record = new SetViewportRecord();
				break;
			case 527:
				record = new SetWindowOrgRecord();
				break;
			case 529:
				record = new CurveToCommand();
				break;
			case 531:
				record = new MoveTo();
				break;
			case 532:
				record = new MoveToCommand();
				break;
			case 544:
				record = new LineToCommand();
				break;
			case 552:
				record = new SelectPen();
				break;
			case 762:
				record = new ColorPointBlock();
				break;
			case 763:
				record = new TextBlock();
				break;
			case 764:
				record = new ColorBlock();
				break;
			case 804:
				record = new Polygon();
				break;
			case 805:
				record = new Polyline();
				break;
			case 1040:
				record = new app.metafile.records.RoundRectRecord();
				break;
			case 1042:
				record = new RectRecord();
				break;
			case 1045:
				record = new FillPointCommand();
				break;
			case 1046:
				record = new StrokePointCommand();
				break;
			case 1048:
				record = new Ellipse();
				break;
			case 1051:
				record = new RectangleRecord();
				break;
			case 1065:
				record = new StrokedPath();
				break;
			case 1313:
				record = new TextOut();
				break;
			case 1336:
				record = new PolyPolygon();
				break;
			case 1564:
				record = new RoundRectRecord();
				break;
			case 1565:
				record = new PatternBlt();
				break;
			case 1574:
				record = new DataRecord();
				break;
			case 1791:
				record = new StreamBlock();
				break;
			case 2071:
				record = new Arc();
				break;
			case 2074:
				record = new Chord();
				break;
			case 2096:
				record = new Pie();
				break;
			case 2338:
				record = new FrameRecord();
				break;
			case 2368:
				record = new ShapeRecord();
				break;
			case 2610:
				record = new ExtTextOut();
				break;
			case 2851:
				record = new WindowRectRecord();
				break;
			case 2881:
				record = new ExtentRecord();
				break;
			case 3907:
				record = new ClipRecord();
				break;
			default:
				// Any unlisted tag still yields a record, so reading continues past unknown
				// records.
				record = new TaggedBlock(tag);
				break;
			}

			// Only a record whose body parsed without exception is counted.
			record.read(array, 0, dataSize);
			recordCount++;
			return record;
		} catch (IOException e) {
			// Stream, parse and index errors are all rewrapped as BlockException, naming the
			// record that failed.
			String message = "Error reading Wmf record number " + recordCount;
			throw new BlockException(message, e);
		} catch (BlockException e) {
			String message = "Error reading Wmf record number " + recordCount;
			throw new BlockException(message, e);
		} catch (IndexOutOfBoundsException e) {
			String message = "Error reading Wmf record number " + recordCount;
			throw new BlockException(message, e);
		}
	}

	/** opens the stream and reads File header or header Placeable.
	 * @param newInput
	 * @exception BlockException
	 */
	public final void open(InputStream newInput) throws BlockException {
		// open must run before readRecord; it resets the counter and consumes the headers.
		if (newInput == null) {
			throw new InvalidParameterException("Stream cannot be null.");
		}
		input = newInput;
		recordCount = 0;
		readHeader();
	}

	/**
	 * Null when no prefix header with non-zero bounds was found.
	 */
	public final WmfPlaceableHeader getPlaceable() {
		return placeable;
	}

	/**
	 * Null until open has read the file header.
	 */
	public final WmfHeader getFileHeader() {
		return fileHeader;
	}
}
