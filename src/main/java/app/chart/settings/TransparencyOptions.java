/*
 * ImageOptions variant holding a level (default 1), an opaque flag, an SvgCodec and a TextDecoder.
 * newInstance copies all four, the codec and decoder by reference. Only the flag and the decoder
 * have getters, and nothing here sets them, so isOpaque returns false on a new instance.
 */
package app.chart.settings;

import app.imaging.ImageOptions;
import app.text.TextDecoder;
import svg.image.SvgCodec;

public class TransparencyOptions extends ImageOptions {
    private int level = 1;
    private boolean opaque = false;
    private SvgCodec svgCodec;
    private TextDecoder profile;

    public TransparencyOptions() {
    }

    private TransparencyOptions(TransparencyOptions source) {
        super(source);
        this.svgCodec = source.svgCodec;
        this.level = source.level;
        this.profile = source.profile;
        this.opaque = source.opaque;
    }

    @Override
    protected final Object newInstance() {
        return new TransparencyOptions(this);
    }

    public final boolean isOpaque() {
        return this.opaque;
    }

    /**
     * The decoder is kept in the field named profile.
     */
    public final TextDecoder getTextDecoder() {
        return this.profile;
    }
}
