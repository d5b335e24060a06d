/*
 * An image file directory that sends its output to the scratch stream given at construction.
 */
package eps.parse;

import app.chart.settings.ImageFileDirectory;
import app.psd.stream.ScratchStreamSource;

final class PreviewRaster extends ImageFileDirectory {
	private ScratchStreamSource sink;

	PreviewRaster(PreviewEpsParser parent, int bufferSize, ScratchStreamSource sink) {
		super(0);
		this.sink = sink;
		setTarget(this.sink);
	}
}
