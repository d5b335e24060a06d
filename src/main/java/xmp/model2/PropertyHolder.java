/*
 * Container for SettingsRecord entries kept in one final list, which getEntries returns directly
 * so callers can fill it. The static block calls SerializerRegistry.initialize() once, when the
 * class is initialized.
 */
package xmp.model2;

import a.a.a.x5.collections.GrowableList;
import a.a.a.x5.collections.IndexedList;
import font.codec.ObjectDescriber;
import a.a.a.x5.b.a.serialization2.SerializerRegistry;

public class PropertyHolder {
    static {
        SerializerRegistry.initialize();
    }
    private final IndexedList<SettingsRecord> entries = new GrowableList<SettingsRecord>();

    public PropertyHolder() {
    }

    public IndexedList<SettingsRecord> getEntries() {
        return this.entries;
    }

    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }

}
