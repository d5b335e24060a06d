/*
 * Returns whichever of a, b and c lies closest to a + b - c, preferring a, then b, on ties; both
 * scanline classes predict bytes with it.
 */
package app.codec.filter;

import a.a.a.x5.b.a.array.MathOps;

final class PaethPredictor {
    public static int paethPredict(int a, int b, int c) {
        int p = a + b - c;
        int pa = MathOps.absInt(p - a);
        int pb = MathOps.absInt(p - b);
        int pc = MathOps.absInt(p - c);
        if (pa <= pb && pa <= pc) {
            return a;
        } else {
            return pb <= pc ? b : c;
        }
    }
}
