package app.format.factories;

import app.chart.settings.JpegOptions;
import a.a.a.x5.decode.Encoder;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;
import app.imaging.RasterImage;
import app.imaging.SeekableStream;

/**
Vytváří {@link Encoder} pro volby typu {@link JpegOptions}. */
public class FrameReaderFactory implements LayoutFactory {

    /**
    Vytvoří novou instanci, jsou-li volby typu {@link JpegOptions}, jinak vrací null.
    @param stream proud obrázku.
    @param imageOptions volby ke zpracování.
    @param colorDepth první číselný parametr předaný {@link Encoder}.
    @param priority druhý číselný parametr předaný {@link Encoder}. */
    @Override
	public RasterImage create(SeekableStream stream, ImageOptions imageOptions, int colorDepth, int priority) {
        // The null check below treats a failed coerce as options of some other type than
        // JpegOptions.
        JpegOptions scope = ValueConverter.coerce(imageOptions, JpegOptions.class);
        
        if (scope != null)
            return new Encoder(scope, colorDepth, priority);
        
		// Unsupported options give null rather than an exception, so callers must check the
		// result.
		return null;
    }
}
