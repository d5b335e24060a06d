/*
 * Builds pixel converters that sit in front of a ByteRectVisitor, and holds the behavior they
 * share. create picks a concrete converter from the options' version number; for the two ICC-based
 * cases it first fills in default profiles and copies the profile streams. Every converter
 * forwards byte rows to the stored delegate, while int rows arriving through writeRows are first
 * turned into bytes by the subclass's toBytes. resolve scales a position by the frame's channel
 * count plus three, so frameInfo must be assigned before it is called.
 */
package app.codec.image;

import app.convert.ArgumentOutOfRangeException;
import app.convert.NotSupportedException;
import app.buffer.api.PositionResolver;
import app.chart.settings.JpegOptions;
import app.geometry.util.IccProfiles;
import app.imaging.ByteRectVisitor;
import app.imaging.ColorModel2;
import app.imaging.ContentState;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;
import app.io.files.Stream;
import image.color.IccCmykConverter;
import image.color.IccRgbToCmykConverter;
import image.color.RgbPacker;
import image.color.YccToRgbConverter;
import image.color.YccToRgbFixedConverter;

/**
 * Abstract base class.
 */
public abstract class BaseCodec implements PositionResolver, RowWriter, ByteRectVisitor {
	protected ByteRectVisitor delegate;
	protected ColorModel2 frameInfo;

	public static BaseCodec create(ByteRectVisitor renderer, JpegOptions model) {
		// Version 4 is redirected to case 1 when an RGB profile is present; otherwise the version
		// is used unchanged, and any value outside 0 to 4 reaches the default branch and throws.
		int version = (model.getVersion() == 4) && (model.getRgbIccProfile() != null) ? 1 : model.getVersion();

		switch (version) {
		case 0:
			return new YccToRgbConverter(renderer);
		case 1:
			return new YccToRgbFixedConverter(renderer);
		case 2: {
			// Runs before the profiles are read below, so any missing profile is first set on the
			// options from the built-in loaders.
			setDefaultTables(model);

			// Each converter gets its own in-memory copy, so reading it does not move the stream
			// held by the options; a missing profile passes null.
			Stream from = model.getRgbIccProfile() == null ? null : copyProfile(model.getRgbIccProfile().getStream());
			Stream to = model.getCmykIccProfile() == null ? null : copyProfile(model.getCmykIccProfile().getStream());

			return new IccRgbToCmykConverter(renderer, from, to);
		}
		case 3: {
			setDefaultTables(model);

			Stream from = model.getRgbIccProfile() == null ? null : copyProfile(model.getRgbIccProfile().getStream());
			Stream to = model.getCmykIccProfile() == null ? null : copyProfile(model.getCmykIccProfile().getStream());

			return new IccCmykConverter(renderer, from, to);
		}
		case 4:
			return new RgbPacker(renderer);
		default:
			throw new ArgumentOutOfRangeException();
		}
	}

	/** An in-memory copy of a whole profile stream, read from its start; the source position is kept. */
	private static Stream copyProfile(Stream source) {
		long saved = source.getPosition();
		try {
			source.setPosition(0L);
			app.io.files.ByteArraySource copy = new app.io.files.ByteArraySource();
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8192-byte blocks until read returns zero or less.
			while ((n = source.read(buffer, 0, buffer.length)) > 0) {
				copy.writeBlock(buffer, 0, n);
			}
			copy.setPosition(0L);
			return copy;
		} finally {
			// The finally block restores the position even when copying throws, so callers find
			// the stream where they left it.
			source.setPosition(saved);
		}
	}

	private static void setDefaultTables(JpegOptions model) {
		if (model.getRgbIccProfile() == null) {
			model.setStream(IccProfiles.loadSrgbProfile());
		}

		if (model.getCmykIccProfile() == null) {
			model.setSecondStream(IccProfiles.loadSwopProfile());
		}
	}

	@Override
	public void visitBytes(IntRect region, byte[] rows, IntPoint start, IntPoint end) {
		this.delegate.visitBytes(region, rows, start, end);
	}

	@Override
	public void writeRows(IntRect destRect, int[] rows, IntPoint start, IntPoint end) {
		// The delegate only ever receives bytes produced by the subclass's toBytes, never the int
		// array itself.
		this.delegate.visitBytes(destRect, this.toBytes(rows), start, end);
	}

	protected abstract byte[] toBytes(int[] rows);

	@Override
	public long resolve(long tag) {
		// Example: with 3 channels, tag 10 resolves to 10 * (3 + 3) = 60.
		return tag * (this.frameInfo.getChannelCount() + 3);
	}

	@Override
	public void visitBytesWith(IntRect region, byte[] rows, IntPoint start, IntPoint end, ContentState state) {
		// Always throws, so callers must use visitBytes rather than this ContentState variant.
		throw new NotSupportedException();
	}
}
