/*
 * Writes one image into a container on the output stream. write picks a chunk tag from the header
 * flags and stores it with setQualityLevel, which fills the field getHeight returns. Then, under a
 * lock, it writes three leading ints and a chunk chosen by that tag. One tag writes a small flag
 * and size header followed by the frames, one runs Encoder on the pixels, and one runs
 * LosslessEncoder on them. Each case ends by seeking to offset 4 and writing the stream length
 * minus 8.
 */
package app.image.codec2;

import a.a.a.x5.b.a.array.ByteConverter;
import app.codec.entropy.LosslessEncoder;
import app.convert.NotSupportedException;
import app.fax.tasks.BitFlags;
import app.image.buffer.PixelBuffer;
import app.io.BinaryWriter;
import app.io.files.Stream;
import app.webp.chunk.ChunkRegistry;
import codec.vp8.encoder.Encoder;
import webp.encode.frames.EncoderOptions;
import webp.encode.frames.FrameWriter;

public class ImageWriter2 {
	/**
	 * Static, so write calls on every instance are serialized, not just calls on one writer.
	 */
	private static final Object LOCK = new Object();
	private BinaryWriter writer;
	private Stream output;
	private int[] pixels;
	private PixelBuffer[] frames;
	private ImageHeader header = new ImageHeader();
	public ImageWriter2(Stream output, final int[] pixels, ImageHeader header) {
		init(output, pixels, header);
	}

	/**
	 * Frames are used only by the flagF branch of write; pixels stays null with this constructor.
	 */
	public ImageWriter2(Stream output, final PixelBuffer[] frames, ImageHeader header) {
		if (output == null) {
			return;
		}
		this.output = output;
		this.frames = frames;
		this.header = header;
		writer = new BinaryWriter(this.output);
	}

	private void init(Stream output, final int[] pixels, ImageHeader header) {
		if (output == null) {
			return;
		}
		this.output = output;
		this.pixels = pixels;
		this.header = header;
		writer = new BinaryWriter(this.output);
	}

	public boolean write() {
		if (header.isFlagA()) {
			header.setQualityLevel(1448097868);
		} else {
			header.setQualityLevel(1448097824);
		}
		// Checked after flagA, so flagF decides the tag when both are set.
		if (header.isFlagF()) {
			header.setQualityLevel(1448097880);
		}
		synchronized (LOCK) {
			writer.writeInt32(1179011410);
			// The size written here at offset 4 is overwritten after the payload in every case
			// below, once the final length is known.
			writer.writeInt32(ByteUtils.swapEndian((int) output.getLength()));
			writer.writeInt32(1346520407);
			switch (header.getHeight()) {
				case 1448097880:
					writer.writeInt32(ByteUtils.swapEndian(header.getHeight()));
					writer.writeInt32(10);
					writer.writeBytes(new byte[]{header.packFlags()});
					writer.writeBytes(new byte[]{0, 0, 0});
					// Quality minus one and width minus one are each written as the first three
					// bytes that ByteConverter.intToBytes returns.
					byte[] buff2 = ByteConverter.intToBytes(header.getQuality() - 1);
					writer.writeBuffer(buff2, 0, 3);
					buff2 = ByteConverter.intToBytes(header.getWidth() - 1);
					writer.writeBuffer(buff2, 0, 3);

					if (header.isFlagF()) {
						new FrameWriter(output).writeFrames(frames, header);
					}
					output.setPosition(4);
					writer.writeInt32((int) output.getLength() - 8);
					break;
				case 1448097824:
					float min = 80.0f;
					// Scale is used only in (0, 80]; a scale of 50 is kept, while 0 or 95 fall
					// back to 80.
					if (header.getScale() > 0 && (header.getScale() <= min)) {
						min = header.getScale();
					}
					Encoder webp = new Encoder(output, min);
					webp.encode(pixels, header.getQuality(), header.getWidth());
					output.setPosition(4);
					writer.writeInt32((int) output.getLength() - 8);
					break;
				case 1448097868:
					EncoderOptions options = new EncoderOptions(0);
					options.lowMemory = true;
					min = 80.0f;
					// This branch accepts scales in (0, 100], so 95 is kept here; 0 still gives
					// 80.
					if (header.getScale() > 0 && (header.getScale() <= 100.0f)) {
						min = header.getScale();
					}
					options.targetQuality = min;
					// Large images switch to method 0; for example, 4000 by 3000 gives 12,000,000,
					// which exceeds the limit.
					if (header.getWidth() * header.getQuality() > 10000000) {
						options.method = 0;
					}
					LosslessEncoder.create(output, options).encodeArgb(pixels, header.getQuality(), header.getWidth());
					output.setPosition(4);
					writer.writeInt32((int) output.getLength() - 8);
					break;
				default:
					throw new NotSupportedException(
							"Such type " + BitFlags.nameOf(ChunkRegistry.class, header.getHeight()) + " does not supported!");
			}
		}
		return true;
	}
}
