/*
 * Carries the state bits, an additional object and a converter for one serialization, and derives
 * two identities from them. getKey groups by states and converter, while equals and hashCode
 * compare the states and the identity of the additional object and ignore the converter.
 */
package app.serialization;

/**
 * The context of one serialization: the state bits (255 for all states), an optional additional
 * object, and the converter that, when set, lays out every type afresh. The writer copies these
 * options and also hands them on as the context, so getContext returns this same instance.
 */
public final class FieldSpec {
    private int states;
    private Object additional;
    private Object converter;

    public FieldSpec() {
        // No state bits are set by default (0).
        this(0);
    }

    public FieldSpec(int states) {
        this(states, null);
    }

    public FieldSpec(int states, Object additional) {
        this.states = states;
        this.additional = additional;
    }

    public int getStates() {
        return this.states;
    }

    public Object getAdditional() {
        return this.additional;
    }

    public FieldSpec getContext() {
        return this;
    }

    public Object getConverter() {
        return this.converter;
    }

    public void setConverter(Object converter) {
        this.converter = converter;
    }

    /**
     * Identifies the layout cache these options share: options with the same states and
     * converter give equal keys.
     */
    public Object getKey() {
        // Example: states 255 with no converter gives "255:"; a converter appends its identity
        // hash in hex.
        return this.states + ":" + (this.converter == null ? "" : Integer.toHexString(System.identityHashCode(this.converter)));
    }

    public void copyTo(FieldSpec target) {
        target.states = this.states;
        target.additional = this.additional;
        target.converter = this.converter;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof FieldSpec)) {
            return false;
        }
        FieldSpec other = (FieldSpec) obj;
        // additional is compared by identity, which keeps hashCode, built from its identity hash,
        // consistent with equals.
        return other.states == this.states && other.additional == this.additional;
    }

    @Override
    public int hashCode() {
        return this.states ^ (this.additional == null ? 0 : System.identityHashCode(this.additional));
    }
}
