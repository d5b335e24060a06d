package app.scene.node;

/**
 * A read-only triple of kind, scale and location. Dot implements it, and setPlaceables takes an
 * array of it.
 */
public interface Placeable {
    int getKind();

    double getScale();

    int getLocation();
}
