/*
 * Holds a single Binding as the pattern; it is null until setPattern is called.
 */
package a.a.a.x5.model;

public final class PatternState extends Value {
    private Binding pattern;

    public final Binding getPattern() {
        return pattern;
    }

    public final void setPattern(Binding arrayMarker) {
        this.pattern = arrayMarker;
    }
}
