package app.io3;

import app.io.files.ByteArraySource;
import app.io.files.Stream;

import java.io.OutputStream;

/**
 * Writes content prepared in a memory stream to an output stream.
 * Used along with method StreamUtils.run.
 */
public abstract class StreamWriter {
    private OutputStream out;

    public StreamWriter(OutputStream out) {
        this.out = out;
    }

    /**
     * out is cleared afterwards, so a second call passes null to copyTo and fails its null check.
     */
    public void writeOut() {
        Stream stream = new ByteArraySource();
        try {
            fill(stream);
            StreamUtils.copyTo(stream, out);
        } finally {
            stream.close();
            out = null;
        }
    }

    /**
     * Fills the given stream with the content to write.
     *
     * @param stream Source stream.
     */
    public abstract void fill(Stream stream);
}
