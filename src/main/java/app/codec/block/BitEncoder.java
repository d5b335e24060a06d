/*
 * Packs bits, most significant first, into a byte array. init sets the window, encodeBits moves
 * one bit at a time into an 8-bit accumulator, emitByte stores a full accumulator byte at
 * position, and flush pushes out the last partial byte. After any byte equal to 0xFF, the next
 * byte takes only 7 bits, so its top bit stays 0. Calls go init, then encodeBits, then flush, then
 * getLength.
 */
package app.codec.block;

public class BitEncoder {

    private long start;

    private long end;

    /***
     * 当前写入位置
     */
    private long position;

    /***
     * 累计压在同一个累加器中的值
     */
    private long accumulator;

    /**
     * 累加器中还可写入的位数
     */
    private long freeBits;

    private byte[] buffer;

    public static void init(BitEncoder bitEncoder, byte[] out, long start, long length) {
        bitEncoder.start = start;
        // Bytes are stored only while position is below end, so at most length-1 bytes of the
        // window get written.
        bitEncoder.end = start + length - 1;
        bitEncoder.position = start;
        bitEncoder.buffer = out;
        bitEncoder.accumulator = 0;
        bitEncoder.freeBits = 8;
    }

    public static void encodeBits(BitEncoder encoder, int bits, int length) {
        // Bit i of bits is taken for i = length-1 down to 0, so encodeBits(e, 2, 2) writes 1 then
        // 0. A byte is emitted lazily, only when the next bit finds the accumulator full.
        for (int i = length - 1; i < length && i >= 0; i--) {
            int shifted = bits >> i;
            int bit = shifted & 0b1;
            if (encoder.freeBits == 0) {
                // 此时累加器已经满了，这个时候就需要送入到临时字节缓冲区中。
                emitByte(encoder);
            }
            encoder.accumulator = (((long) bit) << (--encoder.freeBits)) | encoder.accumulator;
        }
    }

    public static boolean flush(BitEncoder encoder) {
        // 在flush 之前应该保证，所有的bit 已经插入到累加器中。
        //以下3 行代码保证了所有剩余的有效位都被刷新到有效字节，即使
        //它不能完全占据全部8 位
        encoder.freeBits = 0;
        boolean emitted = emitByte(encoder);
        if(!emitted){
            return false;
        }
        // If the flushed byte was 0xFF, one more byte is written: a zero byte, since the low byte
        // is now empty. So the output never ends on 0xFF. A false result means one of the bytes
        // did not fit.
        if(encoder.freeBits == 7){
            encoder.freeBits = 0;
            return emitByte(encoder);
        }
        return true;
    }

    private static boolean emitByte(BitEncoder encoder) {
        // The finished low byte moves up to bits 8-15 and the low byte becomes empty. The move
        // happens even when the bound check below then refuses to store the byte.
        long shifted = encoder.accumulator << 8;
        shifted = shifted & 0xffffL;
        encoder.accumulator = shifted;
        // 输出的字节为 0xFF 时，下一个字节只使用 7 位
        encoder.freeBits = shifted == 0xff00L ? 7 : 8;
        long c = encoder.position;
        if(c >= encoder.end){
            return false;
        }
        encoder.position = c + 1L;
        byte value = (byte) (encoder.accumulator >>> 8L);
        encoder.getBuffer()[(int) c] = value;
        return true;
    }

    public static long getLength(BitEncoder bitEncoder) {
        return bitEncoder.position - bitEncoder.start;
    }

    public byte[] getBuffer() {
        return this.buffer;
    }
}
