package a.a.a.x5.b.a.decode;

import app.buffer.EncodeContext;
import app.buffer.MetricsBuffer;
import app.buffer.RecordInfo;
import render.tile.ByteReader;

/**
 * Reads the heap of a Canon CRW (CIFF) file: a table of records at the heap's end, each a type,
 * a length and an offset in the heap; heaps nest (record types 0x28xx and 0x30xx). Only the
 * records that describe the picture are kept: make and model, image size and orientation,
 * compression table, thumbnail, exposure, white balance, sensor size, focal length and time.
 */
public final class CommandDecoder {

	private CommandDecoder() {
	}

	private static float intToFloat(final long value) {
		return Float.intBitsToFloat((int) value);
	}

	/** Reads the heap of length bytes at offset; depth counts the heaps it lies in. */
	public static void processCommands(final PipelineContext[] data, final EncodeContext[] context,
			final FrameState[] frame, final long offset, final long length, final int depth) {
		final var in = data[0].getViewport().getReader();
		if (length < 4 || offset < 0) {
			return;
		}
		in.seek(offset + length - 4, 0L);
		final long tableOffset = ByteReader.readValue(data) + offset;
		in.seek(tableOffset, 0L);
		int records = ByteReader.readUnsigned(data);
		if ((records | depth) > 127) {
			return;
		}
		final EncodeContext ctx = context[0];
		final RecordInfo info = ctx.getInfo();
		final MetricsBuffer stats = ctx.getStats();
		final DecoderState dng = ctx.getX();
		final float[] camMul = ctx.getY().getWeights();
		int wbi = -1;
		while (records-- > 0) {
			final int type = ByteReader.readUnsigned(data);
			final long len = ByteReader.readValue(data);
			final long save = in.position() + 4;
			in.seek(offset + ByteReader.readValue(data), 0L);
			if ((((type >> 8) + 8) | 8) == 0x38) {
				processCommands(data, context, frame, in.position(), len, depth + 1);
			}
			switch (type) {
				case 0x080A: {
					final long start = in.position();
					final String make = StripReader.readText(data, 64);
					in.seek(start + make.length() + 1, 0L);
					info.setAlbum(make);
					info.setArtist(StripReader.readText(data, 64));
					break;
				}
				case 0x1810:
					dng.setTempo((int) ByteReader.readValue(data));
					dng.setVolume((int) ByteReader.readValue(data));
					dng.setRatio(intToFloat(ByteReader.readValue(data)));
					dng.setFlags(ByteReader.readValue(data));
					break;
				case 0x1835:
					data[0].getMaterial().setDepthBits(ByteReader.readValue(data));
					break;
				case 0x2007:
					data[0].getViewport().setStride(in.position());
					break;
				case 0x1818:
					ByteReader.readValue(data);
					stats.setOffsetY((float) Math.pow(2, -intToFloat(ByteReader.readValue(data))));
					stats.setOffsetX((float) Math.pow(2, intToFloat(ByteReader.readValue(data)) / 2));
					break;
				case 0x102A: {
					ByteReader.readValue(data);
					stats.setRotation((float) (Math.pow(2, ByteReader.readUnsigned(data) / 32.0 - 4) * 50));
					ByteReader.readUnsigned(data);
					stats.setOffsetX((float) Math.pow(2, (short) ByteReader.readUnsigned(data) / 64.0));
					stats.setOffsetY((float) Math.pow(2, -((short) ByteReader.readUnsigned(data)) / 32.0));
					ByteReader.readUnsigned(data);
					wbi = ByteReader.readUnsigned(data);
					if (wbi > 17) {
						wbi = 0;
					}
					in.seek(in.position() + 32, 0L);
					if (stats.getOffsetY() > 1e6) {
						stats.setOffsetY(ByteReader.readUnsigned(data) / 10.0f);
					}
					break;
				}
				case 0x102C:
					if (ByteReader.readUnsigned(data) > 512) {
						in.seek(in.position() + 118, 0L);
						for (int c = 0; c < 4; c++) {
							camMul[c ^ 2] = ByteReader.readUnsigned(data);
						}
					} else {
						in.seek(in.position() + 98, 0L);
						for (int c = 0; c < 4; c++) {
							camMul[c ^ (c >> 1) ^ 1] = ByteReader.readUnsigned(data);
						}
					}
					break;
				case 0x0032:
					if (len == 768) {
						in.seek(in.position() + 72, 0L);
						for (int c = 0; c < 4; c++) {
							final int v = ByteReader.readUnsigned(data);
							camMul[c ^ (c >> 1)] = v == 0 ? 0 : 1024.0f / v;
						}
						if (wbi == 0) {
							camMul[0] = -1;
						}
					}
					break;
				case 0x10A9:
					if (wbi >= 0) {
						in.seek(in.position() + 2 + wbi * 8L, 0L);
						for (int c = 0; c < 4; c++) {
							camMul[c ^ (c >> 1)] = ByteReader.readUnsigned(data);
						}
					}
					break;
				case 0x1031:
					ByteReader.readUnsigned(data);
					dng.setPitch(ByteReader.readUnsigned(data));
					dng.setPhase(ByteReader.readUnsigned(data));
					break;
				case 0x5029: {
					float focal = (len >> 16) & 0xFFFF;
					if ((len & 0xFFFF) == 2) {
						focal /= 32;
					}
					ctx.getSpan().setFocalLength(focal);
					break;
				}
				case 0x580E:
					ctx.getSpan().setTimestamp(len);
					break;
				case 0x180E:
					ctx.getSpan().setTimestamp(ByteReader.readValue(data));
					break;
				default:
					break;
			}
			in.seek(save, 0L);
		}
	}
}
