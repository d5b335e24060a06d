package font.table;

public interface Calculator {
    BoundingBox getMatrix();

    double apply(double value);

    double applyTo(GlyphKey key);

    double inverse(double value);

    long getFlags();
}
