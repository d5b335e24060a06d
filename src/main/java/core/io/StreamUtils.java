/*
 * Static helpers on SeekableStream; copy rewinds the streams before and after, so callers need not
 * know where either stream stands.
 */
package core.io;

import app.io4.SeekableStream;

/**
 * Stream helpers of the filter chain.
 */
public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * Copies the whole source, from its start, into the destination at its position; both
     * streams are then rewound, so the destination can be read back from the start.
     */
    public static void copy(SeekableStream source, SeekableStream destination) {
        // Rewinding the source first means a source that has been partly read is still copied
        // whole.
        source.seek(0L, 0);
        source.copyTo(destination);
        // The source is rewound again so its own caller can read it once more.
        source.seek(0L, 0);
        destination.seek(0L, 0);
    }
}
