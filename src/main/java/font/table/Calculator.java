package font.table;

public interface Calculator {
    BoundingBox getMatrix();

    double apply(double value);

    double applyTo(GlyphId key);

    double inverse(double value);

    long getFlags();
}
