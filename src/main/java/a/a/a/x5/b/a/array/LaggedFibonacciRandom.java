/*
 * A subtractive lagged generator keeps a 56-slot table in which slot 0 is never used. The
 * constructor fills and mixes the table from a seed, and the no-argument form takes that seed from
 * the clock. Each advance moves two indices, which start 21 apart, subtracts one slot from the
 * other and folds a negative difference back up. nextInt returns raw values or scales them into a
 * range.
 */
package a.a.a.x5.b.a.array;

import app.fax.tasks.ClassMarker;
import app.convert.ArgumentOutOfRangeException;

@ClassMarker
public class LaggedFibonacciRandom
{
    private int[] state;
    private int index;
    private int otherIndex;

    public LaggedFibonacciRandom() {
        this((int)System.currentTimeMillis());
    }

    public LaggedFibonacciRandom(int seed) {
        this.state = new int[56];
        // The absolute value of the seed is subtracted from a fixed constant, and the result is
        // stored in slot 55.
        int mj = 0x9A4EC86 - Math.abs(seed);
        this.state[55] = mj;
        int mk = 1;
        for (int i = 1; i < 55; ++i) {
            // Because 21 and 55 share no factor, i from 1 to 54 reaches distinct slots in
            // scattered order: i=1 gives 21, i=2 gives 42 and i=3 gives 8.
            int ii = 21 * i % 55;
            this.state[ii] = mk;
            mk = mj - mk;
            if (mk < 0) {
                mk += Integer.MAX_VALUE;
            }
            mj = this.state[ii];
        }
        // Four mixing passes subtract from each slot the slot at 1+(i+30)%55, adding
        // Integer.MAX_VALUE whenever the difference goes negative.
        for (int kk = 1; kk < 5; ++kk) {
            for (int i = 1; i < 56; ++i) {
                int n = i;
                this.state[n] = this.state[n] - this.state[1 + (i + 30) % 55];
                if (this.state[i] >= 0) continue;
                int[] nArray = this.state;
                int n2 = i;
                nArray[n2] = nArray[n2] + Integer.MAX_VALUE;
            }
        }
        this.index = 0;
        // advance increments before it reads, so the first call works on slots 1 and 22.
        this.otherIndex = 21;
    }

    private double nextDouble() {
        return (double)this.advance() * 4.6566128752457969E-10;
    }

    private int advance() {
        int a = this.index;
        int b = this.otherIndex;
        // Wrapping from 56 to 1 skips slot 0, so only slots 1 to 55 take part.
        if (++a >= 56) {
            a = 1;
        }
        if (++b >= 56) {
            b = 1;
        }
        int[] nArray = this.state;
        int n = a;
        nArray[n] = nArray[n] - this.state[b];
        // Adding Integer.MAX_VALUE to a negative difference keeps each stored entry from staying
        // below zero.
        if (this.state[a] < 0) {
            int[] nArray2 = this.state;
            int n2 = a;
            nArray2[n2] = nArray2[n2] + Integer.MAX_VALUE;
        }
        this.index = a;
        this.otherIndex = b;
        return this.state[a];
    }

    public int nextInt() {
        return this.advance();
    }

    public int nextInt(int min, int max) {
        if (min <= max) {
            long span = (long)max - (long)min;
            if (span <= Integer.MAX_VALUE) {
                // Used when the span fits in an int: for min 5, max 10 and a fraction of 0.5, the
                // result is (int)2.5 + 5 = 7. When min equals max the span is 0 and the result is
                // min.
                return (int)((double)span * this.nextDouble()) + min;
            }
            // For wider spans, such as Integer.MIN_VALUE to Integer.MAX_VALUE, two draws are
            // taken; the parity of the second decides the sign of the first before it is turned
            // into a fraction.
            int first = this.advance();
            int second = this.advance();
            if (second % 2 == 0) {
                first = -first;
            }
            double v = ((double)first + 2.147483646E9) / 4.294967293E9;
            return (int)(long)((double)span * v) + min;
        }
        throw new ArgumentOutOfRangeException("minValue", "Min value is greater than max value.");
    }
}
