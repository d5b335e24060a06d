/*
 * Holds a sequence group's particles in a mutable list that callers fill in place. The class
 * exposes that list and the inherited effective bounds under a second set of names.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence group: its particles must occur in order. PredicateStep names it LocationPath and
 * reads the particles as getSteps and the effective occurrence range as getMinValue and
 * getMaxValue.
 */
public class CompositeParticle extends Particle {
    private final List<ParseNode> particles = new ArrayList<ParseNode>();

    public CompositeParticle() {
    }

    public final List<ParseNode> getParticles() {
        return this.particles;
    }

    public final List<ParseNode> getSteps() {
        return getParticles();
    }

    final Decimal getMinValue() {
        return getEffectiveMin();
    }

    final Decimal getMaxValue() {
        return getEffectiveMax();
    }
}
