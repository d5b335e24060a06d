/*
 * Sits in front of another RowWriter. It replaces each occurrence of one index value with another
 * in every row batch, then forwards the batch to the sink with a copy of the rectangle. Position
 * lookups go to the sink when it is a PositionResolver.
 */
package app.geometry.util;

import a.a.a.x5.b.a.convert.ValueConverter;
import app.buffer.api.PositionResolver;
import app.imaging.IntPoint;
import app.imaging.IntRect;
import app.imaging.RowWriter;

public class IndexRemapper implements PositionResolver, RowWriter {
	private final int fromIndex;

	private final int toIndex;

	private final RowWriter sink;

	public IndexRemapper(int fromIndex, int toIndex, RowWriter sink) {
		this.fromIndex = fromIndex;
		this.toIndex = toIndex;
		this.sink = sink;
	}

	@Override
	public void writeRows(IntRect rect, int[] indices, IntPoint startPoint, IntPoint endPoint) {
		for (int i = 0; i < indices.length; i++) {
			// Rewrites the caller's array in place: fromIndex becomes toIndex.
			if (indices[i] == this.fromIndex)
				indices[i] = this.toIndex;
		}
		this.sink.writeRows(rect.copy(), indices, startPoint, endPoint);
	}

	@Override
	public long resolve(long position) {
		PositionResolver positionResolver = ValueConverter.coerce(this.sink, PositionResolver.class);
		// A sink that is not a PositionResolver makes every position resolve to 0.
		return 0L + ((positionResolver != null) ? positionResolver.resolve(position) : 0L);
	}
}
