/*
 * Tries two layouts when the maker is still unknown and copies their sizes into the decoder state.
 * applyOffsets checks a SMaL header against the file size before setting height, width, album and
 * artist. applyDefaults walks the JPEG markers, reads the frame size, and hands each segment to
 * the CIFF heap parser and to the TIFF strip reader.
 */
package app.imaging.engine.core.internal.lib.decode;

import app.buffer.EncodeContext;
import app.io.reader.AbstractRawReader;
import a.a.a.x5.b.a.decode.CommandDecoder;
import a.a.a.x5.b.a.decode.DecoderState;
import a.a.a.x5.b.a.decode.FrameState;
import a.a.a.x5.b.a.decode.PipelineContext;
import a.a.a.x5.b.a.decode.StripReader;
import render.tile.ByteReader;

/**
 * The raw parser's last tries on a file whose maker is still unknown: a SMaL header, and a JPEG
 * file whose APP segments hold a CIFF heap or a TIFF structure.
 */
public final class RowCorrector {

	private RowCorrector() {
	}

	/**
	 * Reads a SMaL camera header at offset: version byte, file size (which must equal fsize),
	 * data offset (version 7 on), height and width.
	 */
	public static void applyOffsets(final int offset, final long fsize, final PipelineContext[] data,
			final EncodeContext[] context, final FrameState[] frame) {
		final AbstractRawReader in = data[0].getViewport().getReader();
		in.seek(offset + 2L, 0L);
		// SMaL headers are read little-endian.
		data[0].getMaterial().setFlags((short) 0x4949);
		final int version = in.getStride();
		if (version == 6) {
			in.seek(in.position() + 5, 0L);
		}
		// The stored size must match the low 32 bits of fsize; otherwise nothing after the byte
		// order is set.
		if (ByteReader.readValue(data) != (fsize & 0xFFFFFFFFL)) {
			return;
		}
		if (version > 6) {
			data[0].getMaterial().setRight(ByteReader.readValue(data));
		}
		final DecoderState dng = context[0].getX();
		final int height = ByteReader.readUnsigned(data);
		final int width = ByteReader.readUnsigned(data);
		dng.setPhase(height);
		dng.setVolume(height);
		dng.setPitch(width);
		dng.setTempo(width);
		context[0].getInfo().setAlbum("SMaL");
		// For example, version 7 at 640 x 480 gives v7 640x480.
		context[0].getInfo().setArtist("v" + version + " " + width + "x" + height);
	}

	/**
	 * Walks the segments of a JPEG file at offset up to its first scan: a frame header gives the
	 * raw size, and each segment's content is tried as a CIFF heap ("HEAP" after the byte order)
	 * and as a TIFF structure six bytes in (Exif).
	 */
	public static void applyDefaults(final long offset, final PipelineContext[] data, final EncodeContext[] context,
			final FrameState[] frame) {
		final AbstractRawReader in = data[0].getViewport().getReader();
		in.seek(offset, 0L);
		// The first comparison short-circuits, so the second byte is read only after 0xFF, and
		// only FF D8 gets past this check.
		if (in.getStride() != 0xFF || in.getStride() != 0xD8) {
			return;
		}
		int mark;
		int guard = 0;
		// The walk stops at the start-of-scan marker, at a byte other than 0xFF, or after 4096
		// segments.
		while (in.getStride() == 0xFF && (mark = in.getStride()) != 0xDA && guard++ < 4096) {
			data[0].getMaterial().setFlags((short) 0x4D4D);
			// Segment lengths are big-endian and include their own two bytes, so len is the size
			// of the content.
			final int len = ByteReader.readUnsigned(data) - 2;
			final long save = in.position();
			// C0, C3 and C9 frame headers hold a precision byte, then the height and width.
			if (mark == 0xC0 || mark == 0xC3 || mark == 0xC9) {
				in.getStride();
				final DecoderState dng = context[0].getX();
				dng.setPhase(ByteReader.readUnsigned(data));
				dng.setPitch(ByteReader.readUnsigned(data));
			}
			// The next two bytes set the byte order for the header fields that follow.
			data[0].getMaterial().setFlags((short) ByteReader.readUnsigned(data));
			final long hlen = ByteReader.readValue(data);
			if (ByteReader.readValue(data) == 0x48454150L) {
				CommandDecoder.processCommands(data, context, frame, save + hlen, len - hlen, 0);
			}
			if (StripReader.countStrips(data, context, frame, (int) (save + 6)) > 0) {
				StripReader.readStrips(data, context, frame);
			}
			// Each segment ends at save + len whatever the parsers read; a length field of 16 puts
			// the next marker 14 bytes after save.
			in.seek(save + len, 0L);
		}
	}
}
