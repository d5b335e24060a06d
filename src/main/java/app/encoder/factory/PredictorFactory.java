/*
 * Maps the options' render mode to a code table: 0 gives the default table, 1 the extended table
 * and any other value the fallback table. Null options throw NullArgumentException.
 */
package app.encoder.factory;

import app.codes.CodeTable;
import app.codes.DefaultCodeTable;
import app.codes.ExtendedCodeTable;
import app.codes.FallbackCodeTable;
import app.convert.NullArgumentException;
import app.chart.settings.ImageFileDirectory;

public final class PredictorFactory {
    public static CodeTable createPredictor(final ImageFileDirectory options) {
        if (options == null)
            throw new NullArgumentException("options");

        switch (options.getRenderMode()) {
            case 0: return new DefaultCodeTable();
            case 1: return new ExtendedCodeTable();
            default: return new FallbackCodeTable();
        }
    }
}
