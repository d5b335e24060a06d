/*
 * Rescales a stored source rectangle. renderTo copies a rectangle into the source. accept, given x
 * and y, scales the source's position by x over the source width and y over the source height, and
 * stores a rectangle built from the rounded position together with x and y; getScaledImage reads
 * that rectangle back. accept uses whatever source rectangle renderTo last copied in.
 */
package a.a.a.x5.b.a.render2;

import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.geometry.util.TripleConsumer;
import app.imaging.IntRect;

public class Resampler implements TripleConsumer {
    private IntRect sourceImage = new IntRect();
    private IntRect scaledImage = new IntRect();
    private int width;
    private int height;

    public Resampler(int w, int h) {
        this.width = w;
        this.height = h;
    }

    @Override
    public final void accept(int x, int y, int z) {

        // Example: a source at x 10 with width 100, given x 50, gives scale 0.5 and a left edge of
        // 5.
        double scaleX = (double) x / this.sourceImage.width();
        double scaleY = (double) y / this.sourceImage.height();

        int rectLeft = ValueConverter.doubleToInt(MathOps.rint(scaleX * this.sourceImage.x()));
        int rectTop = ValueConverter.doubleToInt(MathOps.rint(scaleY * this.sourceImage.y()));

        this.scaledImage = new IntRect(rectLeft, rectTop, x, y);
    }

    public final IntRect getScaledImage() {
        return this.scaledImage;
    }

    public final void renderTo(IntRect imageRect) {
        imageRect.copyTo(this.sourceImage);
    }
}
