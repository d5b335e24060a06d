/*
 * Converts two independently configured values, A and B, each given as value over divisor times
 * ten to the exponent, into a long by dividing by 39.3701 and rounding. The two methods are
 * identical apart from the fields they read.
 */
package a.a.a.x5.b.a.codec;

import a.a.a.x5.b.a.numeric.FixedPointMath;

public class UnitConverter {

    private int valueA;
    private int divisorA;
    private byte exponentA;
    private int valueB;
    private int divisorB;
    private byte exponentB;

    public void setExponentA(byte exponentA) {
        this.exponentA = exponentA;
    }

    public void setValueA(int valueA) {
        this.valueA = valueA;
    }

    public void setExponentB(byte exponentB) {
        this.exponentB = exponentB;
    }

    public void setDivisorA(int divisorA) {
        this.divisorA = divisorA;
    }

    public void setValueB(int valueB) {
        this.valueB = valueB;
    }

    public void setDivisorB(int divisorB) {
        this.divisorB = divisorB;
    }

    /**
     * The exponent is read as unsigned, so a byte of -1 means ten to the 255th. The division is
     * done in float, so a zero divisor yields Infinity or NaN instead of throwing, and values
     * beyond 2^24 lose precision. Example: value 3937, divisor 1 and exponent 2 give 393700, which
     * divided by 39.3701 is about 9999.97 before rounding. Masking keeps only the low 32 bits of
     * the rounded result.
     */
    public long toMicrometersA() {
        final double scale = Math.pow(10.0, (exponentA & 0xFF));
        final double mm = ((float) valueA / divisorA) * scale;
        long micrometers = FixedPointMath.roundHalfEvenLong(mm / 39.3701); // 39.3701 inches per metre
        return micrometers & 0xFFFFFFFFL;
    }

    /**
     * Same steps as toMicrometersA, applied to valueB, divisorB and exponentB.
     */
    public long toMicrometersB() {
        final double scale = Math.pow(10.0, (exponentB & 0xFF));
        final double mm = ((float) valueB / divisorB) * scale;
        long micrometers = FixedPointMath.roundHalfEvenLong(mm / 39.3701); // 39.3701 inches per metre
        return micrometers & 0xFFFFFFFFL;
    }
}
