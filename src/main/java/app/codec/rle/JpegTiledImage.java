/*
 * Decodes tiled data block by block through a BufferedCodeDecoder that setupStrip creates for each
 * strip using the stored restart interval. setRestartInterval must be called before setupStrip,
 * because the decoder reads the value only when it is created.
 */
package app.codec.rle;

import app.codec.lzw.BufferedCodeDecoder;
import app.geometry.util.TitledCounter;
import app.imaging.ContentState;
import app.codec.bitstream.StreamReader;
import app.chart.settings.ImageFileDirectory;

public class JpegTiledImage extends RasterDecoder {
	private int restartInterval;
	private BufferedCodeDecoder decoder;

	public JpegTiledImage(ImageFileDirectory ifd, int width, int height, ContentState source) {
		super(ifd, width, height, source);
	}

	@Override
	protected final void setupStrip(StreamReader r) {
		decoder = new BufferedCodeDecoder(r, this.restartInterval);
		decoder.prepare();
	}

	@Override
	protected final TitledCounter decodeBlock(byte[] target, int offset) {
		return decoder.decode(target, offset);
	}

	public void setRestartInterval(int restartInterval) {
		this.restartInterval = restartInterval;
	}

}
