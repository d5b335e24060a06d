package app.codec.filter;

import app.codec.util.MathUtils;

final class PaethPredictor {
    public static int paethPredict(int a, int b, int c) {
        int p = a + b - c;
        int pa = MathUtils.absInt(p - a);
        int pb = MathUtils.absInt(p - b);
        int pc = MathUtils.absInt(p - c);
        if (pa <= pb && pa <= pc) {
            return a;
        } else {
            return pb <= pc ? b : c;
        }
    }
}
