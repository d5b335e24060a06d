/*
 * Reads a byte array one bit at a time, high bit first, beginning at index start and stopping
 * after count bytes, because pos counts from 0 and is compared with end. setSource must be called
 * first. It rewinds pos and clears the held byte and the bit count, so the first readBit loads a
 * fresh byte.
 */
package a.a.a.x5.b.a.inflate;

public class BitReader {
    private byte[] data;
    private long pos;
    private long start;
    private byte currentByte;
    private long end;
    private long bitsLeft;

    public void setSource(byte[] buffer, long offset, long count) {
        this.data = buffer;
        this.start = offset;
        this.end = count;
        this.pos = 0;
        this.currentByte = (byte)0;
        this.bitsLeft = 0;
    }

    // Reads bits most significant first; after a 0xFF byte the next byte yields only 7 bits.
    public long readBit() {
        if ((this.bitsLeft & 4294967295L) == 0) {
            this.bitsLeft = 8;
            long current = this.pos;
            // Once pos reaches end, the held byte becomes 0xFF and pos no longer moves, so every
            // later call returns 1 bits.
            if ((current & 4294967295L) == (this.end & 4294967295L)) {
                this.currentByte = (byte)-1;
            } else {
                // This tests the byte loaded before the new one. currentByte starts at 0, so the
                // first byte of a source always gives 8 bits.
                if ((((long) this.currentByte) & 255) == 255) {
                    this.bitsLeft = 7;
                }
                this.currentByte = this.data[(int)((this.start & 4294967295L) + (current & 4294967295L))];
                this.pos = current + 1;
            }
        }
        this.bitsLeft--;
        return 1 & (((((long) this.currentByte) & 255) >> (int)this.bitsLeft) & 4294967295L) & 4294967295L;
    }
}
