/*
 * Writes each flushed buffer uncompressed at its computed offset, doing the seek and the write
 * under the container's sync root so the pair is not interleaved with other holders of that lock.
 */
package a.a.a.x5.b.a.layout;

import app.imaging.SeekableStream;
import app.psd.PsdHeader;

public final class RawChannelWriter extends ChannelWriter {

    public RawChannelWriter(SeekableStream container, long offset, PsdHeader header, RowDecoder writer) {
        super(container, offset, header, writer);
    }

    @Override
    protected final void writeRow(int channel, long position, byte[] buffer, int length) {
        synchronized (getContainer().getSyncRoot()) {
            getContainer().seek(position, 0);
            getContainer().write(buffer, 0, length);
        }
    }
}
