/*
 * Holds four integer points and serializes them as eight 32-bit big-endian values after the type
 * code. The read methods copy a caller's point into the matching field, so later changes to the
 * caller's object do not affect the chunk; toBytes writes D, C, B, A in that order, each as x then
 * y.
 */
package app.chunk;

import app.geometry.util.BigEndianCodec;
import app.imaging.IntPoint;

public class ColorMatrixChunk extends Chunk {
    private IntPoint matrixA;
    private IntPoint matrixB;
    private IntPoint matrixC;
    private IntPoint matrixD;

    /**
     * Starting each point with new IntPoint() keeps toBytes and the read methods from failing on a
     * null field before any point is supplied.
     */
    public ColorMatrixChunk() {
        this.matrixA = new IntPoint();
        this.matrixB = new IntPoint();
        this.matrixC = new IntPoint();
        this.matrixD = new IntPoint();
    }

    @Override
    protected final byte[] toBytes() {
        // 36 bytes are 4 for the type code plus 8 values of 4 bytes each.
        byte[] chunk = new byte[36];
        BigEndianCodec.writeIntFromLong(1665684045, chunk, 0);
        // Masking to an unsigned long keeps negative coordinates as their 32-bit two's-complement
        // pattern, so -1 is written as FF FF FF FF.
        BigEndianCodec.writeIntFromLong(this.matrixD.getX() & 0xFFFFFFFFL, chunk, 4);
        BigEndianCodec.writeIntFromLong(this.matrixD.getY() & 0xFFFFFFFFL, chunk, 8);
        BigEndianCodec.writeIntFromLong(this.matrixC.getX() & 0xFFFFFFFFL, chunk, 12);
        BigEndianCodec.writeIntFromLong(this.matrixC.getY() & 0xFFFFFFFFL, chunk, 16);
        BigEndianCodec.writeIntFromLong(this.matrixB.getX() & 0xFFFFFFFFL, chunk, 20);
        BigEndianCodec.writeIntFromLong(this.matrixB.getY() & 0xFFFFFFFFL, chunk, 24);
        BigEndianCodec.writeIntFromLong(this.matrixA.getX() & 0xFFFFFFFFL, chunk, 28);
        BigEndianCodec.writeIntFromLong(this.matrixA.getY() & 0xFFFFFFFFL, chunk, 32);
        return chunk;
    }

    /**
     * Copies into the existing field rather than storing the argument, so a null argument throws
     * instead of clearing the point.
     */
    public void readA(IntPoint value) {
        value.copyTo(matrixA);
    }

    public void readB(IntPoint value) {
        value.copyTo(matrixB);
    }

    public void readC(IntPoint value) {
        value.copyTo(matrixC);
    }

    public void readD(IntPoint value) {
        value.copyTo(matrixD);
    }
}
