/*
 * Owner implementation wrapping a single Encoder value. ParseContext.getOwner casts its owner to
 * this type.
 */
package app.style.css;

import app.css.values.Encoder;

public class RuleHolder implements Owner {

    private Encoder value;

    public RuleHolder(Encoder value) {
        this.value = value;
    }

    public Encoder getValue() {
        return this.value;
    }
}
