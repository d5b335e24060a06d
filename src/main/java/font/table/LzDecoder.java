/*
 * Decompresses a bit-packed LZ-style stream into bytes. decompress reads a mode bit, the coders
 * and the output size, then runs decode. decode reconstructs data in a buffer whose first 7168
 * bytes are a fixed preset window. Each decoded symbol produces a literal, repeats a byte a short
 * fixed distance back, or copies a run found earlier in the buffer. When the mode bit is set,
 * every produced byte also passes through updateState, a second run-length stage driven by
 * DecoderState.
 */
package font.table;

import app.convert.ObjectHelper;
import app.convert.ProxySelector2;
import app.io4.MemoryStream;
import app.value.TypedValue;
import app.value.ValueConverter;

class LzDecoder {
	/**
	 * Number of output bytes to reconstruct after the preset window; read from the stream as 24
	 * bits.
	 */
	private int size;

	/**
	 * Run-length state for the optional second stage; replaced for each decompress call.
	 */
	private DecoderState state = new DecoderState();

	private DeltaDecoder literalCoder;

	private DeltaDecoder distanceCoder;

	private DeltaDecoder codeCoder;

	private TableSizing header;

	/**
	 * A run-length stage keyed by an escape byte. The first byte seen in the initial mode becomes
	 * the escape, lastLiteral. After that, non-escape bytes are written directly. An escape
	 * followed by 0 writes the escape byte itself, and an escape followed by n > 0 writes the next
	 * byte n times. For example, with escape E, the input E A E 3 B E 0 writes A, then B B B, then
	 * E. The one-element array lets the caller copy the updated state back.
	 */
	private static void updateState(DecoderState state[], byte b,
			MemoryStream output) {
		if (ValueConverter.toInt(state[0].mode, 6) == ValueConverter.toInt(
				(byte) (0), 6)) {
			if (ValueConverter.toInt(b, 6) == ValueConverter.toInt(
					state[0].lastLiteral, 6)) {
				state[0].mode = DecoderState.LITERAL;
			} else {
				output.writeByte((b));
			}
		} else {
			if (ValueConverter.toInt(state[0].mode, 6) == ValueConverter.toInt(
					DecoderState.LITERAL, 6)) {
				state[0].lastLength = b;
				if (ValueConverter.toInt(b, 6) == 0) {
					output.writeByte((state[0].lastLiteral));
					state[0].mode = (0);
				} else {
					state[0].mode = DecoderState.MATCH;
				}
			} else {
				if (ValueConverter.toInt(state[0].mode, 6) == ValueConverter
						.toInt(DecoderState.MATCH, 6)) {
					int i = ValueConverter.toInt(state[0].lastLength, 6);
					while (i > 0) {
						output.writeByte((b));
						--i;
					}

					state[0].mode = (0);
				} else {
					state[0].lastLiteral = b;
					state[0].mode = (0);
				}
			}
		}
	}

	private byte[] decode(boolean isLz) {

		// Decoding starts right after the preset window, and dSize is the window plus the expected
		// output.
		int current = ((char) 7168);
		int dSize = ((char) 7168) + this.size;
		int idx = 0;
		byte[] result = new byte[dSize];

		int i = 0;

		// pre-fill the window with a fixed dictionary
		while (i < 32) {
			int j = 0;
			while (j < 96) {
				result[idx++] = ((byte) i);
				result[idx++] = ((byte) j);
				++j;
			}

			++i;
		}

		// The first loop fills 32 * 96 * 2 = 6144 bytes, and this loop adds four copies of each
		// value until index 7168, which takes exactly 256 values.
		i = 0;
		while (idx < ((char) 7168) && i < 256) {
			result[idx++] = (byte) (i);
			result[idx++] = (byte) (i);
			result[idx++] = (byte) (i);
			result[idx++] = (byte) (i);
			++i;
		}

		// Only bytes decoded after the window go to the output stream; the preset window never
		// appears in the result.
		MemoryStream stream = new MemoryStream(size);
		try {
			while (current < dSize) {
				byte data;
				short current2 = codeCoder.decodeSymbol();
				if ((int) current2 < 256) {
					data = ValueConverter.toByte(current2, 7);
				} else {
					// These three symbols repeat the byte 2, 4 or 6 positions back, taken from the
					// reconstruction buffer.
					if (current2 == header.offsetA) {
						data = result[current - 2];
					} else {
						if (current2 == header.offsetB) {
							data = result[current - 4];
						} else {
							if (current2 == header.offsetC) {
								data = result[current - 6];
							} else {
								// A match symbol encodes two things. From symbol - 256, the number
								// of 3-bit distance groups is symbol / 8 + 1, which must lie from
								// 1 to header.level. The first 2-bit length fragment is symbol %
								// 8. Further fragments come from distanceCoder while bit 4 is set,
								// each shifting the length left by 2.
								int[] nbBits = { 0 };
								nbBits[0] = 0;
								boolean checkFrag = current2 >= 0;
								int offset = 0;
								while (true) {

									int v = 0;

									if (checkFrag) {
										int symbol = current2 - 256;
										nbBits[0] = symbol / 8 + 1;
										ProxySelector2.Checks.check((nbBits[0] >= (3 - 2))
												&& (nbBits[0] <= this.header.level));
										v = symbol % 8;
										checkFrag = false;
									} else {
										v = distanceCoder.decodeSymbol();
									}

									offset = offset << 2 | v & ~4;

									if ((v & 4) == 0) {
										break;
									}
								}
								// The minimum copy length is 2; for example, symbol 257 gives a
								// fragment of 1 and no continuation, so length 3.
								offset = offset + 2;

								// The distance is assembled from nbBits 3-bit groups from
								// literalCoder, then biased by 1. Distances of 512 or more copy
								// one extra byte.
								int dist = 0;
								while (nbBits[0] > 0) {
									dist = dist << 3
											| literalCoder.decodeSymbol();
									--nbBits[0];
								}

								dist += 1;
								if (dist >= 512) {
									offset = offset + 1;
								}

								// For example, a length of 3 and a distance of 6 start the copy 8
								// bytes back. Bytes are copied one at a time, so a source
								// overlapping the destination repeats recent data.
								int ptr = current - dist - offset + 1;

								int j = 0;
								while (j < offset) {
									byte e = result[ptr + j];
									result[current++] = e;
									if (isLz) {
										DecoderState[] st = { state };
										updateState(st, e, stream);
										st[0].copyTo(state);
									} else {
										stream.writeByte((e));
									}

									j++;
								}

								// The copied bytes were already stored and emitted, so the
								// single-byte path below is skipped.
								continue;
							}
						}
					}
				}
				result[current++] = (data);

				if (isLz) {
					DecoderState[] st = { state };
					updateState(st, data, stream);
					st[0].copyTo(state);
				} else {
					stream.writeByte((data));
				}
			}

			stream.flush();

			return stream.toByteArray();
		} finally {
			stream.dispose();
		}
	}

	public final byte[] decompress(byte[] data) {
		ProxySelector2.Checks.check(data != null);
		BitReader si = new BitReader(data);

		// The first bit chooses whether output goes through the run-length stage.
		boolean isLz = si.readBit();
		state = new DecoderState();

		// INITIAL is not 0, LITERAL or MATCH, so the first byte updateState sees is taken as the
		// escape byte.
		state.mode = (DecoderState.INITIAL);

		literalCoder = new DeltaDecoder(si, 8);
		distanceCoder = new DeltaDecoder(si, 8);
		// All coders and the size share one BitReader and are built in this order; the code
		// coder's symbol range comes from the header derived from size.
		size = si.readUint24(24);
		header = new TableSizing(size);
		codeCoder = new DeltaDecoder(si, header.offsetE);

		return decode(isLz);
	}

	/**
	 * Mutable run-length state with value semantics: equality compares all three bytes, and clone
	 * and getValue4 return independent copies.
	 */
	static final class DecoderState extends TypedValue<LzDecoder.DecoderState> {

		public static byte INITIAL = (byte) (100);

		public static byte LITERAL = (byte) (1);

		public static byte MATCH = (byte) (2);

		public byte lastLiteral;

		public byte lastLength;

		public byte mode;

		public DecoderState() {
		}

		private LzDecoder.DecoderState copyState() {
			LzDecoder.DecoderState result = new LzDecoder.DecoderState();
			copyTo(result);
			return result;
		}

		@Override
		public final Object clone() {
			return copyState();
		}

		@Override
		public final boolean equals(Object b) {
			if (ObjectHelper.isSameRef(null, b))
				return false;
			if (ObjectHelper.isSameRef(this, b))
				return true;
			if (!(b instanceof LzDecoder.DecoderState))
				return false;
			LzDecoder.DecoderState other = (LzDecoder.DecoderState) b;
			return (other.lastLiteral == lastLiteral)
					&& ((other.lastLength == lastLength) && (other.mode == mode));
		}

		@Override
		public final Object getValue4() {
			return copyState();
		}

		public final void copyTo(LzDecoder.DecoderState target) {
			target.lastLiteral = lastLiteral;
			target.lastLength = lastLength;
			target.mode = mode;
		}
	}
}
