/*
 * Produces a JPEG byte stream on demand for a BufferedInput, one non-empty segment per fill call.
 * Each fill runs a state machine over `state`, using the JpegEncoder for tables, header values,
 * scan data and a shared output array. It stops at the first state that yields bytes, then points
 * `buffer`, `available` and `pos` at them. Some states move `state` themselves and others rely on
 * the increment after the switch. When the compressed data runs out or the end marker has been
 * passed, fill reports no data.
 */
package jpeg.stream;

import app.chart.settings.ImageFileDirectory;
import app.codec.image.BufferedInput;
import app.debug.Log2;
import app.imaging.SeekableStream;

/**
 * Streams a JPEG as a series of segments, one segment per fill call. The order is start marker,
 * AC, DC and quantization tables, restart interval, frame header, scan header, compressed data
 * with restart markers, then end marker. state (0..18) holds the next segment to produce, and
 * 19 once the end marker has been produced.
 */
public class JpegStream
	extends BufferedInput
{
	/**
	 * Supplies every table, header field and compressed chunk, plus the output array that marker
	 * and header segments are written into; created and initialized once per stream.
	 */
	private final JpegEncoder encoder;
	/**
	 * Starts at 0. It is advanced either by the increment at the end of the loop body or directly
	 * by the emit helpers and by cases 16 and 17.
	 */
	private int state;
	
	public JpegStream(SeekableStream _stream, ImageFileDirectory _directory, int _x, int _y, int _width, int _height, long[][] _segments)
	{
		super(_stream);
		
		this.encoder = new JpegEncoder(_stream, _directory, _x, _y, _width, _height, _segments);
		// Called here so the encoder is prepared before fill first asks it for tables or header
		// values.
		this.encoder.initialize();
	}
	
	/**
	 * Writes the quantization table at the unsigned index into the out-parameters, or leaves
	 * length 0 when that slot is null so fill moves on to the next state in the same call. It
	 * always advances `state`, so its caller must skip the loop's own increment.
	 */
	private void emitQuantTable(byte _tableIndex, byte[][] _data, long[] _length)
	{
		_data[0] = null;
		_length[0] = 0;
		
		byte[][] dcTables = encoder.getQuantTables();
		int tableIndexValue = _tableIndex & 0xff;
		
		if (dcTables[tableIndexValue] != null)
		{
			_data[0] = encoder.getQuantTables()[tableIndexValue];
			_length[0] = encoder.getQuantTables()[tableIndexValue].length & 0xffffffffL;
		}
		
		state++;
	}
	
	/**
	 * Same contract as emitQuantTable, for the DC table slot at the given index.
	 */
	private void emitDcTable(byte _tableIndex, byte[][] _data, long[] _length)
	{
		_data[0] = null;
		_length[0] = 0;
		
		byte[][] dcTables = encoder.getDcTables();
		int tableIndexValue = _tableIndex & 0xff;
		
		if (dcTables[tableIndexValue] != null)
		{
			_data[0] = encoder.getDcTables()[tableIndexValue];
			_length[0] = encoder.getDcTables()[tableIndexValue].length & 0xffffffffL;
		}
		
		state++;
	}
	
	/**
	 * Same contract as emitQuantTable, for the AC table slot at the given index.
	 */
	private void emitAcTable(byte _tableIndex, byte[][] _data, long[] _length)
	{
		_data[0] = null;
		_length[0] = 0;
		
		byte[][] dcTables = encoder.getAcTables();
		int tableIndexValue = _tableIndex & 0xff;
		
		if (dcTables[tableIndexValue] != null)
		{
			_data[0] = encoder.getAcTables()[tableIndexValue];
			_length[0] = encoder.getAcTables()[tableIndexValue].length & 0xffffffffL;
		}
		
		state++;
	}
	
	@Override
	public boolean fill() 
	{
		// One-element arrays act as out-parameters so the emit helpers can hand back both the
		// bytes and the length.
		byte[][] stateDataByte = new byte[1][];
		long[] stateDataLength = new long[1];
		
		stateDataByte[0] = null;
		stateDataLength[0] = 0;
		
		// Repeats until a state yields a non-empty segment. A `continue` in a do-while jumps
		// straight to the condition and skips `state++`. States that produce nothing, such as a
		// null table slot or no restart interval, leave length 0 and fall through to the next
		// state in the same call.
		stateLoop:
		do
		{
			// States run 0..19. The default branch, reached at 19 after the end marker, leaves the
			// loop with length 0 so fill returns false.
			Log2.requireTrue(state <= 19);
			
			switch (state)
			{
					// Start of image marker
				case 0:	
					Log2.requireTrue(true);
					// The bytes -1 and -40 are 0xFF 0xD8.
					encoder.getOutput()[0] = -1;
					encoder.getOutput()[1] = -40;
					stateDataLength[0] = 2;
					stateDataByte[0] = encoder.getOutput();
					break;
					
					// Table segments; each emit call advances the state itself
				case 1:
					emitAcTable((byte) 0, stateDataByte, stateDataLength);
					continue;
					
				case 2:
					emitAcTable((byte) 1, stateDataByte, stateDataLength);
					continue;
					
				case 3:
					emitAcTable((byte) 2, stateDataByte, stateDataLength);
					continue;
					
				case 4:
					emitAcTable((byte) 3, stateDataByte, stateDataLength);
					continue;
					
				case 5:
					emitDcTable((byte) 0, stateDataByte, stateDataLength);
					continue;
					
				case 6:
					emitDcTable((byte) 1, stateDataByte, stateDataLength);
					continue;
					
				case 7:
					emitDcTable((byte) 2, stateDataByte, stateDataLength);
					continue;
					
				case 8:					
					emitDcTable((byte) 3, stateDataByte, stateDataLength);
					continue;
					
				case 9:
					emitQuantTable((byte) 0, stateDataByte, stateDataLength);
					continue;
					
				case 10:					
					emitQuantTable((byte) 1, stateDataByte, stateDataLength);
					continue;
					
				case 11:					
					emitQuantTable((byte) 2, stateDataByte, stateDataLength);
					continue;
					
				case 12:					
					emitQuantTable((byte) 3, stateDataByte, stateDataLength);
					continue;
					
					// Restart interval segment, only when an interval is set
				case 13:
					stateDataByte[0] = null;
					stateDataLength[0] = 0;
					
					if (encoder.getRestartInterval() != 0)
					{
						// 0xFF 0xDD, a length field of 4, then the interval big-endian. For
						// example, an interval of 300 gives the bytes 1 and 44.
						encoder.getOutput()[0] = -1;
						encoder.getOutput()[1] = -35;
						encoder.getOutput()[2] = 0;
						encoder.getOutput()[3] = 4;
						encoder.getOutput()[4] = (byte) (encoder.getRestartInterval() >> 8);
						encoder.getOutput()[5] = (byte) encoder.getRestartInterval();
						stateDataLength[0] = 6;
						stateDataByte[0] = encoder.getOutput();
					}
					
					break;
					
					// Frame header
				case 14:
					// These checks bound the segment to 2048 bytes and its length to one byte,
					// since the high length byte is always written as 0. For example, 3 components
					// give a length field of 17 and 19 bytes written.
					Log2.requireTrue(2048 >= ((encoder.getComponentCount() & 0xff) * 3) + 10);
					Log2.requireTrue(255 >= ((encoder.getComponentCount() & 0xff) * 3) + 8);
					encoder.getOutput()[0] = -1;
					encoder.getOutput()[1] = encoder.getFrameMarker();
					encoder.getOutput()[2] = 0;
					encoder.getOutput()[3] = (byte) (((encoder.getComponentCount() & 0xff) * 3) + 8);
					// Sample precision of 8, then height and width as big-endian 16-bit values.
					encoder.getOutput()[4] = 8;
					encoder.getOutput()[5] = (byte) (encoder.getHeight() >> 8);
					encoder.getOutput()[6] = (byte) encoder.getHeight();
					encoder.getOutput()[7] = (byte) (encoder.getWidth() >> 8);
					encoder.getOutput()[8] = (byte) encoder.getWidth();
					encoder.getOutput()[9] = encoder.getComponentCount();
					
					// Each component takes 3 bytes starting at offset 10 + 3i: id, sampling
					// factors and quantization selector.
					for (byte componentIndex = 0; (componentIndex & 0xff) < (encoder.getComponentCount() & 0xff); componentIndex++)
					{
						encoder.getOutput()[((componentIndex & 0xff) * 3) + 10] = encoder.getComponentIds()[componentIndex & 0xff];
						encoder.getOutput()[(((componentIndex & 0xff) * 3) + 10) + 1] = encoder.getSamplingFactors()[componentIndex & 0xff];
						encoder.getOutput()[(((componentIndex & 0xff) * 3) + 10) + 2] = encoder.getQuantSelectors()[componentIndex & 0xff];
					}
					
					stateDataLength[0] = (((encoder.getComponentCount() & 0xff) * 3) + 10) & 0xffffffffL;
					stateDataByte[0] = encoder.getOutput();
					break;
					
					// Scan header
				case 15:					
					// The same bounds as the frame header, for the scan header's 2n + 8 bytes.
					Log2.requireTrue(2048 >= ((encoder.getComponentCount() & 0xff) << 1) + 8);
					Log2.requireTrue(255 >= ((encoder.getComponentCount() & 0xff) << 1) + 6);
					encoder.getOutput()[0] = -1;
					encoder.getOutput()[1] = -38;
					encoder.getOutput()[2] = 0;
					encoder.getOutput()[3] = (byte) (((encoder.getComponentCount() & 0xff) << 1) + 6);
					encoder.getOutput()[4] = encoder.getComponentCount();
					
					for (byte componentIndex = 0; (componentIndex & 0xff) < (encoder.getComponentCount() & 0xff); componentIndex++)
					{
						// Each component takes 2 bytes starting at offset 5 + 2i: scan id and
						// table selectors.
						encoder.getOutput()[((componentIndex & 0xff) << 1) + 5] = encoder.getScanIds()[componentIndex & 0xff];
						encoder.getOutput()[(((componentIndex & 0xff) << 1) + 5) + 1] = encoder.getScanTables()[componentIndex & 0xff];
					} 
					
					// Three trailing bytes follow the pairs: spectral selection 0 to 63 and
					// successive approximation 0. With 3 components the segment is 14 bytes and
					// the length field is 12.
					encoder.getOutput()[((encoder.getComponentCount() & 0xff) << 1) + 5] = 0;					
					encoder.getOutput()[((encoder.getComponentCount() & 0xff) << 1) + 5 + 1] = (byte)63;					
					encoder.getOutput()[((encoder.getComponentCount() & 0xff) << 1) + 5 + 2] = 0;					
					stateDataLength[0] = (((encoder.getComponentCount() & 0xff) << 1) + 8) & 0xffffffffL;						
					stateDataByte[0] = encoder.getOutput();					
					break;
					
					// Compressed data; stays in this state until a marker is due
				case 16:
					stateDataByte[0] = null;
					stateDataLength[0] = 0;
					
					// With nothing pending, hasMoreData is asked for the next chunk. If there is
					// none, the labelled break leaves `state` at 16 with length 0, so fill returns
					// false and a later call tries again from here.
					if (encoder.getPendingLength() == 0)
					{
						if (!encoder.hasMoreData())
						{
							break stateLoop;
						}
						
						Log2.requireTrue(encoder.getPendingLength() > 0);
					}
					
					stateDataLength[0] = encoder.getPendingLength();
					
					// A nonzero offset means the chunk starts inside the encoder's array. It is
					// copied to a fresh array because the reader always starts at `pos` 0. The
					// offset is then reset so the next chunk starts at index 0.
					if (encoder.getOffset() == 0)
					{
						stateDataByte[0] = encoder.getData();
					}
					
					else
					{
						stateDataByte[0] = new byte[(int) stateDataLength[0]];
						System.arraycopy(encoder.getData(), encoder.getOffset(), stateDataByte[0], 0, (int) stateDataLength[0]);
					}
					
					encoder.setOffset(0);
					
					// Once the encoder has no remaining length, phase 2 goes to a restart marker
					// while rows remain and to the end marker otherwise, and phase 3 goes to the
					// end marker. In every other case `state` stays 16, so the next fill emits the
					// next chunk.
					if (encoder.getRemainingLength() == 0)
					{
						switch (encoder.getPhase())
						{
							case 2:
								if (encoder.getCurrentRow() < encoder.getRowCount())
									state = 17;
								else 
									state = 18;
								break;
								
							case 3:
								state = 18;
								break;	
						}
					}
					
					// Skips the loop's increment; the loop then exits because this chunk is
					// non-empty.
					continue;
					
					// Restart marker, then back to the compressed data
				case 17:					
					encoder.getOutput()[0] = -1;
					// 208 is 0xD0. The index wraps from 8 back to 0, so markers cycle 0xD0 to
					// 0xD7; for example, index 7 gives 0xD7 and the next marker uses index 0.
					encoder.getOutput()[1] = (byte) ((encoder.getRestartIndex() & 0xff) + 208);
					encoder.setRestartIndex((byte) (encoder.getRestartIndex() + 1));
					
					if ((encoder.getRestartIndex() & 0xff) == 8)
						encoder.setRestartIndex((byte) 0);
					
					stateDataLength[0] = 2;
					stateDataByte[0] = encoder.getOutput();
					// Returns directly to the compressed data state; `continue` keeps the
					// increment from moving it to 17.
					state = 16;
					continue;
					
					// End of image marker; the state then advances to 19, which ends the stream
				case 18:					
					encoder.getOutput()[0] = -1;
					// 0xFF 0xD9. The `break` leads to `state++`, which sets 19, so the next fill
					// hits the default branch.
					encoder.getOutput()[1] = -39;
					stateDataLength[0] = 2;
					stateDataByte[0] = encoder.getOutput();
					break;
					
				default:
					break stateLoop;
			}
			
			state++;
		}
		while (stateDataLength[0] == 0);
		
		byte[] dataByteArray = stateDataByte[0];
		long dataLength = stateDataLength[0];
		
		// Only a zero length reaches this point without data; `buffer` is left unchanged.
		if (dataLength <= 0)
		{
			available = 0;
			return false;
		}
		
		// For markers and headers this is the encoder's shared output array, so a later fill that
		// writes another marker or header overwrites these bytes.
		buffer = dataByteArray;
		available = (int) dataLength;
		pos = 0;
		return true;
	}
}
