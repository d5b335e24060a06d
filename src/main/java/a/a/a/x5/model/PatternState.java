package a.a.a.x5.model;

public final class PatternState extends Value {
    private ArrayMarker pattern;

    public final ArrayMarker getPattern() {
        return pattern;
    }

    /**
     * Keeps the given marker by reference, and null is accepted.
     */
    public final void setPattern(ArrayMarker arrayMarker) {
        this.pattern = arrayMarker;
    }
}
