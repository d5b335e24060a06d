/*
 * Flag table that registers the four record content types, mapping ChangeCipherSpec, Alert,
 * Handshake and ApplicationData to codes 20 through 23.
 */
package a.a.a.x5.b.a.cipher;

import app.fax.tasks.BitFlags.WideFlags;

final class ContentTypeRegistry extends WideFlags {
    ContentTypeRegistry(Class type, Class valueType) {
        super(type, valueType);
        addEntry("ChangeCipherSpec", 20L);
        addEntry("Alert", 21L);
        addEntry("Handshake", 22L);
        addEntry("ApplicationData", 23L);
    }
}
