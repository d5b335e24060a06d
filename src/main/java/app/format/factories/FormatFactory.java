package app.format.factories;

import app.chart.settings.NameSettings;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.imaging.ImageCodec;
import app.imaging.ImageOptions;
import app.imaging.LayoutFactory;

/**
Továrna vytvářející {@link Jpeg2000Factory} pro volby typu {@link NameSettings}. */
public class FormatFactory implements ImageCodec {
    
    /**
    Vrací novou instanci {@link Jpeg2000Factory}. */
    @Override
    public LayoutFactory getEncoder() {
        // A new Jpeg2000Factory is returned on every call, so no encoder instance is shared
        // between callers.
        return new Jpeg2000Factory();
    }

    
    /**
    Zjišťuje, zda jsou zadané volby typu {@link NameSettings}.
    @param loadOptions volby ke zpracování. */
    @Override
    public boolean canEncode(ImageOptions loadOptions) {
        // Only NameSettings options are accepted; every other ImageOptions type gives false.
        return ValueConverter.isInstanceOfType(loadOptions, NameSettings.class);
    }
}
