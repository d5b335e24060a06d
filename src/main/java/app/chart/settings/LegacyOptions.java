/*
 * Deprecated DirectoryBase subclass. Its no-argument constructor calls copyTagValuesTo with
 * Color2.fromKnownIndex164(), as ScaleOptions does, and its copy constructor passes the source to
 * DirectoryBase.
 */
package app.chart.settings;

import app.imaging.Color2;

@Deprecated
public abstract class LegacyOptions extends DirectoryBase {
    public LegacyOptions() {
        copyTagValuesTo(Color2.fromKnownIndex164());
    }

    protected LegacyOptions(LegacyOptions source) {
        super(source);
    }
}
