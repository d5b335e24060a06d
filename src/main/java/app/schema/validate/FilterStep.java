/*
 * Occurrence-counting step of a content-model walk. advance accepts a name according to the shared
 * StepOptions, counts it, and keeps returning itself until the position reaches the end bound. At
 * that point it hands over to a step for the empty particle. matches and test report whether the
 * current position lies in the inclusive range from start to end.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;
import a.a.a.x5.b.a.array.StringUtils2;

final class FilterStep extends Step {
    private StepOptions options;

    public FilterStep(StepOptions shared, StepContext potentialNodes) {
        super(potentialNodes);
        this.options = shared;
    }

    @Override
    public final boolean test() {
        return matches();
    }

    @Override
    final boolean matches() {
        return Decimal.lessThanOrEqual(this.options.getStart(), Decimal.fromInt(position())) && Decimal.greaterThanOrEqual(this.options.getEnd(), Decimal.fromInt(position()));
    }

    @Override
    public final Step advance(String namespace, String name) {
        // Decide whether the name is accepted by the options of this step.
        boolean ok = false;
        // Checks run in order and the first that passes accepts the name; the candidate list is
        // scanned only when every flag-based check fails.
        if (this.options.isAbsolute() || (this.options.isNamespaced() && StringUtils2.equalsNullSafe(name, StringUtils2.EMPTY))) {
            ok = true;
        } else if (this.options.hasPrefixMatch() && ("".equals(this.options.getName()) || !StringUtils2.equalsNullSafe(this.options.getName(), name))) {
            ok = true;
        } else if (this.options.isStrict() && StringUtils2.equalsNullSafe(this.options.getName(), name)) {
            ok = true;
        } else {
            int i = 0;
            while (i < this.options.getCandidates().size()) {
                if (StringUtils2.equalsNullSafe(this.options.getCandidates().get(i), name)) {
                    ok = true;
                    break;
                }
                i++;
            }
        }
        if (!ok) {
            return EMPTY;
        }
        // The index is bumped and the target recorded before the bound checks, so a name that
        // overshoots the end still leaves both changed before EMPTY is returned.
        setIndex(getIndex() + 1);
        this.context.add(this.options.getTarget());
        if (Decimal.greaterThan(Decimal.fromInt(position()), this.options.getEnd())) {
            return EMPTY;
        }
        if (Decimal.areEqual(Decimal.fromInt(position()), this.options.getEnd())) {
            return this.context.createStep(Particle.getEmptyParticle());
        }
        return this;
    }
}
