/*
 * Serves one font held in memory: each openFile call wraps the same array in a new
 * ByteArrayInputStream, so reading one stream never moves another.
 */
package app.font.source;

import app.io.files.Stream;
import fenroro.BitStream;

import java.io.ByteArrayInputStream;

/**
 * One font file held in memory: each openFile gives a new stream over the same bytes.
 */
public class ByteArrayInput extends BitStream {

    private final byte[] data;

    public ByteArrayInput(byte[] data) {
        this.data = data;
    }

    @Override
    public Stream openFile() {
        return Stream.fromStream(new ByteArrayInputStream(this.data));
    }

    @Override
    public boolean isValid() {
        return this.data != null && this.data.length > 0;
    }
}
