/*
 * Holds one final stream, set at construction, for subclasses.
 */
package imaging.sdk.lib.core.internal.impl.recordio;

import app.io.files.Stream;

public abstract class StreamBase {
    protected final Stream stream;

    public StreamBase(Stream stream) {
        this.stream = stream;
    }
}
