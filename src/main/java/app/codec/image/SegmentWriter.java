/*
 * Queues marker segments and scan encoders in order and writes them all to one MarkerStream. Each
 * added scan may be preceded by a preset-parameters segment and always gets a scan header numbered
 * by a running counter. writeAll then encodes every queued item in insertion order.
 */
package app.codec.image;

import a.a.a.x5.b.a.flatarray.FlatArray;
import a.a.a.x5.collections.GrowableList;

/**
 * Collects marker segments and scans and writes them to a stream.
 */
public class SegmentWriter {
	private final MarkerStream output;
	private final GrowableList<ScanEncoderBase> segments;
	private int scanCount;

	/**
	 * Creates a new instance of this class.
	 * 
	 * @param output
	 *            A stream.
	 */
	public SegmentWriter(MarkerStream output) {
		this.output = output;
		this.segments = new GrowableList<ScanEncoderBase>();
	}

	/**
	 * Writes all segments to the output stream.
	 */
	public void writeAll() {
		for (int i = 0; i < this.segments.size(); ++i) {
			// The list is not cleared, so calling writeAll again writes everything a second time.
			this.segments.get(i).encode(this.output);
		}
	}

	/**
	 * Adds a scan.
	 * 
	 * @param lineCount
	 *            The number of lines per scan.
	 * @param data
	 *            Image data.
	 * @param c
	 *            Scan task parameter.
	 * @param cp
	 *            Frame information.
	 */
	public void addScan(int lineCount, FlatArray<Byte> data, int c, FrameInfo cp) {
		int componentIndex;

		if (cp.getThresholds() != null) {
			this.addSegment(MarkerSegment.createPresetParams(cp.getThresholds()));
		}

		// Incremented before use, so the first scan header gets 1.
		++this.scanCount;

		if (cp.getInterleaveMode() != 0) {
			// With interleaving, all components go into one scan; mode 0 puts one component in
			// each scan.
			componentIndex = cp.getComponentCount();
		} else {
			componentIndex = 1;
		}

		// NEAR and the interleave mode fill the header's last two parameters.
		this.addSegment(MarkerSegment.createScanHeader(this.scanCount, componentIndex, cp.getNear(), cp.getInterleaveMode()));
		this.addSegment(new ScanTask(lineCount, data, c, cp));
	}

	/**
	 * Adds a segment.
	 * 
	 * @param segment
	 *            Segment.
	 */
	public void addSegment(ScanEncoderBase segment) {
		this.segments.add(segment);
	}

	public void addRawScan(FlatArray<Byte>[] data, int[] indices, FrameInfo cp) {
		if (cp.getThresholds() != null) {
			this.addSegment(MarkerSegment.createPresetParams(cp.getThresholds()));
		}

		// Shares the counter with addScan, so raw and regular scans are numbered in one sequence.
		++this.scanCount;

		int componentIndex;

		if (cp.getInterleaveMode() != 0) {
			componentIndex = cp.getComponentCount();
		} else {
			componentIndex = 1;
		}

		this.addSegment(MarkerSegment.createScanHeader(this.scanCount, componentIndex, cp.getNear(), cp.getInterleaveMode()));
		this.addSegment(new PixelRowWriter(data, indices, cp));
	}
}
