package app.imaging;

import a.a.a.x5.b.a.array.ValueType;
import a.a.a.x5.b.a.paint.ColorValue;
import app.pdf.graphics.GraphicsState;

/**
 * Transmet une paire de couleurs à l'état graphique sous forme de valeurs ARGB.
 */
@ValueType
public final class PairAdjuster {

    public final GraphicsState pairSet = new GraphicsState();

    /**
     * Both colors pass through their 32-bit ARGB value. A null start or end fails at getArgbValue.
     */
    public final void applyPair(Color2 start, Color2 end) {
        this.pairSet.setBounds(ColorValue.fromArgbInt(start.getArgbValue()), ColorValue.fromArgbInt(end.getArgbValue()));
    }
}
