/*
 * Font source backed by a byte array held by reference. Each loadData call wraps the array in a
 * new ByteArraySource, and exists reports whether an array was given.
 */
package app.font;

import app.io.files.ByteArraySource;
import app.io.files.Stream;

public class RawFontData extends FontSource {

    private final byte[] data;

    // Constructor.
    public RawFontData(byte[] data) {
        this.data = data;
    }

    // Load data.
    @Override
    public Stream loadData() {
        return new ByteArraySource(getData());
    }

    // Determine existence.
    @Override
    public boolean exists() {
        return getData() != null;
    }

    // Get data.
    public byte[] getData() {
        return this.data;
    }
}
