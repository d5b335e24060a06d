/*
 * Reads a WMF stream into a record list and answers rendering and geometry calls through one of
 * two strategies. The playback strategy replays the records onto a surface context; the delegating
 * strategy forwards every call to the embedded EMF metafile held as the list's last record. The
 * strategy is chosen at the end of loading and must exist before any bounds are asked for, since
 * bounds computation can measure the file through it. Bounds and DPI are computed lazily and
 * cached in fields that the outer class and the playback renderer share. writeRecords recomputes
 * the header's counts from the records before serializing.
 */
package app.metafile.render;

import a.a.a.x5.b.a.paint.GraphicsContext;
import a.a.a.x5.b.a.wmf.WmfHeader;
import font.table.BlockException;
import a.a.a.x5.b.a.paint2.AffineMatrix;
import a.a.a.x5.b.a.paint.IntRect;
import app.layout.LayoutFlags;
import a.a.a.x5.b.a.operands.PointOp9;
import app.metafile.records.ClipRegionRecord;
import app.belvatra.records.ExceptionAwareIterator;
import app.belvatra.records.ResourceRecordIterator;
import app.belvatra.records.ResourceRecordList;
import app.graphics.units.ImageUnits;
import app.io.files.Stream;
import app.render2.AbstractRenderer;
import app.render2.SurfaceContext;
import app.wmf.reader.WmfReader;
import codec.bytes.BinaryIo;
import graphics.shim.ShapeGraphics;
import io.records.Record;
import io.records.ShortRecord;
import metadata.reader.ReservedMarker;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

public final class WmfMetafile extends Metafile {
	/**
	 * Records read by load, plus the optional placeable header, the WMF header and the last
	 * record.
	 */
	private ResourceRecordList records;
	private float defaultDpi;
	/**
	 * Units per inch of bounds2; equals defaultDpi unless a placeable header or mapping mode
	 * supplies another value.
	 */
	private float dpiX;
	private float dpiY;
	/**
	 * Frame handed to every surface context; starts at screen size, may be replaced by the
	 * placeable bounds or shifted by computeFallbackBounds.
	 */
	private Rectangle placeableBounds;
	/**
	 * Bounds in source units (dpiX per inch); the inherited bounds field holds the same box scaled
	 * to defaultDpi.
	 */
	private Rectangle bounds2;
	private ResourceRecordIterator recordIterator;
	private SurfaceContext context;
	/**
	 * Result of the last scratch playback; null forces getDefaultBounds to replay the file.
	 */
	private Rectangle cachedBounds = null;
	private Renderer strategy;

	private void initDefaults() {
		defaultDpi = dpiY = 96.0F;
		java.awt.Dimension screenSizePx = ImageUnits.getScreenSize();
		placeableBounds = new Rectangle(screenSizePx);
	}

	private void ensureBounds() {
		// Both boxes are produced together, so a missing one means both must be recomputed.
		if (this.bounds2 == null || bounds == null) {
			computeBounds();
		}
	}

	/**
	 * Example: a placeable header with 1440 units per inch and bounds 0,0,2880,1440 gives bounds2
	 * unchanged and bounds 0,0,192,96, because 2880/1440*96 = 192.
	 */
	private void computeBounds() {
		this.dpiX = defaultDpi;
		bounds2 = null;
		bounds = null;
		// The placeable header takes priority, and placeableBounds becomes the same Rectangle
		// object as bounds2.
		if (this.hasPlaceableHeader()) {
			bounds2 = records.getSourceFormat().bounds;
			dpiX = records.getSourceFormat().unitsPerInch;
			placeableBounds = bounds2;
		} else if (this.records.getSourceExtra() != null) {
			float dpiX;
			// units per inch of the mapping mode
			switch (records.getSourceExtra().getMapMode()) {
				case 2:
					dpiX = 254f;
					break;
				case 3:
				case 7:
				case 8:
					dpiX = 2540f;
					break;
				case 4:
					dpiX = 100f;
					break;
				case 5:
					dpiX = 1000f;
					break;
				case 6:
					dpiX = 1440f;
					break;
				default:
					dpiX = defaultDpi;
					break;
			}
			this.dpiX = dpiX;
			// Extents can be negative, so only their magnitude is used for the size.
			bounds2 = new Rectangle(0, 0, Math.abs(records.getSourceExtra().getWidth()),
					Math.abs(records.getSourceExtra().getHeight()));
		}
		if (bounds2 == null) {
			computeFallbackBounds();
		}
		// Reached only after computeFallbackBounds nulled a zero-sized box; dpiX is still
		// defaultDpi here, so the scaling below leaves the numbers unchanged.
		if (bounds2 == null) {
			IntRect metaBounds = getDefaultBounds();
			Rectangle bounds2 = new Rectangle(metaBounds.getX(), metaBounds.getY(), metaBounds.getWidth(),
					metaBounds.getHeight());
			bounds = new Rectangle2D.Float(bounds2.x, bounds2.y, bounds2.width, bounds2.height);
			this.bounds2 = new Rectangle(Math.round(bounds.x / defaultDpi * this.dpiX),
					Math.round(bounds.y / defaultDpi * this.dpiX), Math.round(bounds.width / defaultDpi * this.dpiX),
					Math.round(bounds.height / defaultDpi * this.dpiX));

		} else {
			// Scales source units to defaultDpi, e.g. a width of 2540 at 2540 units per inch
			// becomes 96.
			bounds = new Rectangle2D.Float(bounds2.x / this.dpiX * defaultDpi, bounds2.y / this.dpiX * defaultDpi,
					bounds2.width / this.dpiX * defaultDpi, bounds2.height / this.dpiX * defaultDpi);
		}
	}

	private void computeFallbackBounds() {
		// With the playback strategy this replays the whole file to measure it; a null result
		// falls back to a 1x1 box.
		IntRect r2 = getDefaultBounds();
		if (r2 == null) { // null means we don't know the bounds, but Java prohibits 0-width images
			bounds2 = new Rectangle(0, 0, 1, 1);
		} else {
			bounds2 = new Rectangle(r2.getX(), r2.getY(), r2.getWidth(), r2.getHeight());
		}
		ReservedMarker r = null;
		cachedBounds = null;
		// the last record carrying an extent decides whether the bounds are clamped
		for (Iterator<MetafileRecord> it = this.getRecordIterator(); it.hasNext();) {
			MetafileRecord rec = it.next();
			final int recordId = rec.getRecordType();
			if (recordId == 524) {
				r = ((ClipRegionRecord) rec).getRegion();
			} else if (recordId == 9) {
				r = ((PointOp9) rec).getPoint();
			}
		}
		// Clamping happens only when no extent was seen or it fits inside placeableBounds.
		// Example: width 2000 against 1920 moves placeableBounds.x left by 40 and cuts the width
		// to 1920; the compound assignment truncates the float back to int.
		if (r == null || (r.width <= placeableBounds.width && r.height <= placeableBounds.height)) {
			if (bounds2.width > placeableBounds.width) {
				placeableBounds.x -= (bounds2.width - placeableBounds.width) / 2f;
				bounds2.width = placeableBounds.width;
			}
			if (bounds2.height > placeableBounds.height) {
				placeableBounds.y -= (bounds2.height - placeableBounds.height) / 2f;
				bounds2.height = placeableBounds.height;
			}
		}
		// A zero-sized box is discarded so computeBounds falls through to its last branch.
		if (bounds2.width == 0 || bounds2.height == 0) {
			bounds2 = null;
		}
	}

	private WmfMetafile() {
		this.initDefaults();
	}

	/**
	 * Throws BlockException when the stream has no WMF file header.
	 */
	public WmfMetafile(InputStream is) throws BlockException {
		this();
		load(is);
	}

	private void load(InputStream is) throws BlockException {
		WmfReader reader = new WmfReader();
		reader.open(is);
		if (reader.getFileHeader() == null) {
			throw new BlockException("Not WMF metafile");
		}
		records = new ResourceRecordList(reader.getFileHeader(), reader.getPlaceable());
		Record rec;
		// Reads until the stream ends or a type 0 record appears; the type 0 record is still
		// added, and nothing after it is read.
		do {
			rec = reader.readRecord();
			if (rec != null) {
				records.addRecord(rec);
			}
		} while (rec != null && rec.getRecordType() != 0);
		// Must run before chooseStrategy, because hasNativeImage reads the last record that this
		// establishes.
		records.parseLastRecord();
		chooseStrategy();
	}

	private void chooseStrategy() {
		// Playback when a placeable header exists or there is no last record; otherwise the last
		// record is passed on as the delegate.
		boolean usePlayback = this.hasPlaceableHeader() || !this.hasNativeImage();
		this.strategy = usePlayback ? new PlaybackRenderer() : new DelegatingRenderer(records.getLastRecord());
	}

	private Rectangle getBounds2() {
		ensureBounds();
		return bounds2;
	}

	/**
	 * Writes the placeable header, the WMF header, then each record with a 6-byte prefix, after
	 * updating the header's object count, file size and largest record size.
	 */
	private void writeRecords(OutputStream os) throws IOException {
		int placeableBytes0 = 0;
		int wmfHeaderBytes0 = 0;
		int totalBytes0 = 0, totalBytes1 = 0;
		int maxRecordBytes0 = 0, maxRecordBytes1 = 0;
		int numRecords1 = 0;
		if (hasPlaceableHeader()) {
			placeableBytes0 = records.getSourceFormat().getSize();
			totalBytes0 += placeableBytes0;
			if (placeableBytes0 > maxRecordBytes0) {
				maxRecordBytes0 = placeableBytes0;
			}
		}
		// the file size in the header does not count the placeable header
		totalBytes1 = totalBytes0;
		if (this.getHeader() != null) {
			wmfHeaderBytes0 = this.getHeader().getSize();
			totalBytes0 += wmfHeaderBytes0;
			if (wmfHeaderBytes0 > maxRecordBytes0) {
				maxRecordBytes0 = wmfHeaderBytes0;
			}
		}
		for (MetafileRecord rec : records.getRecords()) {
			// This computes header.NumObjects, header.FileSize and header.MaxRecord
			if (rec.getRecordType() == 301 || rec.getRecordType() == 496) {
				// The object count is one more than the largest value found in records of type 301
				// or 496.
				numRecords1 = Math.max(((ShortRecord) rec).getValue() + 1, numRecords1);
			}
			int z = rec.getSize();
			z = BinaryIo.pad2(z);
			totalBytes0 += z;
			if (z > maxRecordBytes1) {
				maxRecordBytes1 = z;
			}
		}
		getHeader().setNumObjects((short) numRecords1);
		// Size in 16-bit words rounded up: a 18-byte header plus padded records of 10 and 6 bytes
		// gives (34+1)/2 = 17.
		getHeader().setFileSize(((totalBytes0 - totalBytes1) + 1) / 2);
		getHeader().setMaxRecord(maxRecordBytes1 / 2);
		// Streams that are not already buffered, file or in-memory streams get a buffer, since
		// each piece is a separate write.
		if (!(os instanceof FileOutputStream) && !(os instanceof ByteArrayOutputStream)
				&& !(os instanceof BufferedOutputStream)) {
			os = new BufferedOutputStream(os);
		}
		try {
			// One scratch buffer sized to the largest piece is reused for every write.
			byte block[] = new byte[Math.max(maxRecordBytes0, maxRecordBytes1)];
			int bytesWritten;
			if (hasPlaceableHeader()) {
				int count = records.getSourceFormat().getSize();
				bytesWritten = records.getSourceFormat().write(block, 0);
				if (count != bytesWritten) {
					throw new AssertionError("Internal error writing WmfPlaceableHeader");
				}
				os.write(block, 0, bytesWritten);
			}
			if (getHeader() != null) {
				int count = getHeader().getSize();
				bytesWritten = getHeader().write(block, 0);
				if (count != bytesWritten) {
					throw new AssertionError("Internal error writing WmfHeader");
				}
				os.write(block, 0, bytesWritten);
			}
			for (MetafileRecord rd : records.getRecords()) {
				int expected = rd.getSize();
				short type = (short) rd.getRecordType();
				// Prefix is a 4-byte size in words then a 2-byte type, e.g. an 11-byte record is
				// declared as 6 words.
				BinaryIo.writeInt(block, 0, (expected + 1) / 2); // sizeNumWords = (sizeInBytes+1)/2
				BinaryIo.writeShort(block, 4, type);
				int actual = rd.writeBytes(block, 6);
				if (expected != actual) {
					throw new AssertionError("Internal error writing WMF record (" + rd.getRecordType() + ")");
				}
				// Padding matches the pad2 used in the size totals, keeping the header counts
				// consistent with the bytes written.
				actual = BinaryIo.pad2(actual);
				os.write(block, 0, actual);
			}
		} finally {
			// Flushes even when a write fails, so buffered bytes written so far reach the stream.
			os.flush();
		}
	}

	public final void write(Stream ys) throws IOException {
		OutputStream os = ys.asOutputStream();
		this.writeRecords(os);
	}

	public final Iterator<MetafileRecord> getRecordIterator() {
		return this.records.iterator();
	}

	public final boolean hasPlaceableHeader() {
		return this.records.getSourceFormat() != null;
	}

	/**
	 * True only when there is neither a placeable header nor an embedded metafile.
	 */
	public final boolean isBareRecordList() {
		return (!hasPlaceableHeader() && !hasNativeImage());
	}

	public final boolean hasNativeImage() {
		return this.records.getLastRecord() != null;
	}

	public final float getDefaultDpi() {
		return this.defaultDpi;
	}

	public final float getDpi() {
		// Triggers lazy bounds computation, because dpiX is set as part of it.
		ensureBounds();
		return this.dpiX;
	}

	public final IntRect getDefaultBounds() {
		return strategy.getDefaultBounds();
	}

	@Override
	public final Iterator<MetafileRecord> records(GraphicsContext pen) {
		return this.strategy.createIterator(pen);
	}

	@Override
	public final void renderRecord(int recordInd, MetafileRecord what, GraphicsContext where) {
		this.strategy.renderRecord(recordInd, what, where);
	}

	@Override
	public final void playAll(GraphicsContext where, AffineTransform finalTransform) throws BlockException {
		this.strategy.play(where, finalTransform);
	}

	@Override
	public final void rejectRecord(MetafileRecord toReverse) {
		// Puts the record back into the list ahead of the last record.
		records.insertBeforeLast(toReverse);
	}

	@Override
	public final float getX() {
		return strategy.getX();
	}

	@Override
	public final float getY() {
		return strategy.getY();
	}

	@Override
	public final int getWidth() {
		return strategy.getWidth();
	}

	@Override
	public final int getHeight() {
		return strategy.getHeight();
	}

	@Override
	public final Rectangle2D.Float getBounds() {
		return strategy.getBounds2D();
	}

	@Override
	public final void finish(GraphicsContext where) {
		strategy.finish(where);
	}

	@Override
	public final boolean isCropped() {
		return true;
	}

	@Override
	public final int getType() {
		// 2 for a placeable file, 1 otherwise
		return this.hasPlaceableHeader() ? 2 : 1;
	}

	@Override
	public final float getDpiX() {
		return this.strategy.getDpiX();
	}

	@Override
	public final float getDpiY() {
		return this.strategy.getDpiY();
	}

	public final WmfHeader getHeader() {
		return this.records.getSource();
	}

	/**
	 * Strategy behind every rendering and geometry call of the outer class; chosen once by
	 * chooseStrategy.
	 */
	interface Renderer {
		Iterator<MetafileRecord> createIterator(GraphicsContext pen);

		void renderRecord(int recordInd, MetafileRecord what, GraphicsContext where);

		void play(GraphicsContext where, AffineTransform transform) throws BlockException;

		int getWidth();

		int getHeight();

		Rectangle2D.Float getBounds2D();

		float getX();

		float getY();

		float getDpiX();

		float getDpiY();

		void finish(GraphicsContext where);

		IntRect getDefaultBounds();
	}

	/**
	 * Replays the record list itself and reads and writes the outer class's bounds, DPI, context
	 * and iterator fields.
	 */
	class PlaybackRenderer implements Renderer {
		private PlaybackRenderer() {
		}

		@Override
		public final int getWidth() {
			return (int) getBounds2().getWidth();
		}

		/**
		 * Uses the context and iterator stored by createIterator, so records(pen) must be called
		 * first; recordInd is ignored and 0 is passed.
		 */
		@Override
		public final void renderRecord(int recordInd, MetafileRecord what, GraphicsContext where) {
			// Note that the context is already initialized with the pen we'll be using
			playRecord(what, context, recordIterator, 0);
		}

		@Override
		public final Rectangle2D.Float getBounds2D() {
			ensureBounds();
			return bounds;
		}

		@Override
		public final int getHeight() {
			return (int) getBounds2().getHeight();
		}

		@Override
		public final float getX() {
			// The int cast truncates the origin even though the method returns float.
			return (int) getBounds2().getMinX();
		}

		@Override
		public final float getY() {
			return (int) getBounds2().getMinY();
		}

		@Override
		public final float getDpiX() {
			// Reports 72 only when the layout flag is set and the file is a bare record list.
			return LayoutFlags.forceDefaultDpi && isBareRecordList() ? 72.0F : getDpi();
		}

		@Override
		public final float getDpiY() {
			return LayoutFlags.forceDefaultDpi && isBareRecordList() ? 72.0F : getDpi();
		}

		@Override
		public final IntRect getDefaultBounds() {
			// Here we need to play down the file in order to measure its bounds.
			try {
				// Replays onto a scratch ShapeGraphics with no transform and takes its clip
				// rectangle; adding 0.5 before truncating rounds non-negative values, e.g. 10.6
				// becomes 11.
				if (cachedBounds == null) {
					ShapeGraphics scratch = new ShapeGraphics();
					this.play(GraphicsContext.fromGraphics2D(scratch), null);
					java.awt.geom.Rectangle2D areaRect = scratch.copyClipRect();
					if (areaRect == null) {
						areaRect = new Rectangle2D.Float(0, 0, 1, 1); // zero image width is not allowed
					}
					cachedBounds = new Rectangle((int) (areaRect.getX() + 0.5), (int) (areaRect.getY() + 0.5),
							(int) (areaRect.getWidth() + 0.5), (int) (areaRect.getHeight() + 0.5));
				}
				return new IntRect(cachedBounds.x, cachedBounds.y, cachedBounds.width, cachedBounds.height);
			} catch (BlockException e) {
				// A playback failure yields null, which computeFallbackBounds treats as unknown
				// bounds.
				return null;
			}
		}

		@Override
		public final Iterator<MetafileRecord> createIterator(GraphicsContext pen) {
			// Stored in outer fields so renderRecord and finish can use them later.
			context = this.createContext(pen, null);
			recordIterator = (ResourceRecordIterator) records.iterator();
			return recordIterator;
		}

		@Override
		public final void finish(GraphicsContext where) {
			if (context != null) {
				// Only the context created by createIterator is reloaded here; play reloads its
				// own.
				context.reloadResources();
			}
			if (null != null) {
				where.setCurrentTransform(AffineMatrix.wrap((AffineTransform) null));
			}
		}

		@Override
		public final void play(GraphicsContext where, AffineTransform transform) throws BlockException {
			AbstractRenderer context = this.createContext(where, AffineMatrix.wrap(transform));
			// Note that the context is already initialized with the pen we'll be using
			ExceptionAwareIterator recs = records.iterator();
			// The whole record list is handed over as font sources before any record plays.
			context.setFontSources(records.getRecords());
			try {
				// r is incremented as the argument is passed, so a failure on the first record
				// reports number 1.
				int r = 0;
				try {
					while (recs.hasNext()) {
						MetafileRecord rec = recs.next();
						playRecord(rec, context, recs, r++);
					}
				} catch (BlockException e) {
					throw new BlockException("Error playing metafile",
							new BlockException("Error rendering record number " + r, e));
				}
			} finally {
				context.reloadResources();
			}
		}

		private SurfaceContext createContext(GraphicsContext where, AffineMatrix transform) {
			SurfaceContext context = new SurfaceContext(where, transform);
			if (!(where.getGraphics2D() instanceof ShapeGraphics)) {
				// Scratch measurement skips ensureBounds, which would call getDefaultBounds and
				// replay the file again from inside this replay.
				ensureBounds();
			}
			context.getState().mapMode = 8; // anisotropic mapping mode
			// Clones keep the context from changing placeableBounds itself.
			context.getState().bounds = (Rectangle) placeableBounds.clone();
			context.getState().bounds2 = (Rectangle) placeableBounds.clone();
			context.setConformingMode(true);
			context.setRegionBounds(new ReservedMarker(placeableBounds.width, placeableBounds.height));
			// Example: a width of 1920 at 96 DPI gives 1920*25/96 = 500; the height uses dpiY,
			// which initDefaults also sets to 96.
			context.setMaxSize(new ReservedMarker((int) Math.round(placeableBounds.getWidth() * 25 / defaultDpi),
					(int) Math.round(placeableBounds.getHeight() * 25 / dpiY)));

			context.setHorizontalUnits(context.getRegionSize().getWidth() / context.getMaxSize().getWidth());
			context.setVerticalUnits(context.getRegionSize().getHeight() / context.getMaxSize().getHeight());
			// Scale from source units to default pixels, e.g. 1440/96 = 15 for a file at 1440
			// units per inch.
			context.setAlpha(dpiX / defaultDpi);
			return context;
		}
	}

	/**
	 * Forwards every call to the embedded EMF metafile; bounds reported by getDefaultBounds come
	 * from its frame.
	 */
	final class DelegatingRenderer implements Renderer {
		private EmfMetafile delegate;

		public DelegatingRenderer(EmfMetafile delegate) {
			super();
			this.delegate = delegate;
		}

		@Override
		public final int getWidth() {
			return this.delegate.getWidth();
		}

		@Override
		public final void renderRecord(int recordInd, MetafileRecord what, GraphicsContext where) {
			this.delegate.renderRecord(recordInd, what, where);
		}

		@Override
		public final Rectangle2D.Float getBounds2D() {
			return this.delegate.getBounds();
		}

		@Override
		public final int getHeight() {
			return this.delegate.getHeight();
		}

		@Override
		public final float getX() {
			return this.delegate.getX();
		}

		@Override
		public final float getY() {
			return this.delegate.getY();
		}

		@Override
		public final IntRect getDefaultBounds() {
			return this.delegate.getFrame();
		}

		@Override
		public final Iterator<MetafileRecord> createIterator(GraphicsContext pen) {
			return this.delegate.records(pen);
		}

		@Override
		public final void finish(GraphicsContext where) {
			this.delegate.finish(where);
		}

		@Override
		public final void play(GraphicsContext where, AffineTransform transform) throws BlockException {
			this.delegate.playAll(where, transform);
		}

		@Override
		public final float getDpiX() {
			return this.delegate.getDpiX();
		}

		@Override
		public final float getDpiY() {
			return this.delegate.getDpiY();
		}
	}
}
