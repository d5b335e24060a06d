/*
 * Matches a repeated sequence of particle steps whose repetition count must stay between the
 * path's min and max values. index is the particle position in progress (-1 until a name is
 * accepted), and cachedStep is that particle's advanced state. advance walks the particles and
 * wraps to the first one to begin a new repetition, raising the inherited index offset; matches
 * and isNullable walk the rest of the particles from the current position without moving it, and
 * compare getIndex() with min and max.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;

final
class PredicateStep extends Step {
    private int index;
    private CompositeParticle path;
    /**
     * Caches a true isNullable result; advance clears it when a non-nullable particle rejects a
     * name.
     */
    private boolean matchedAll;
    private Step cachedStep;

    public PredicateStep(CompositeParticle path, StepContext context) {
        super(context);
        this.path = path;
        this.index = -1;
    }

    @Override
    public final boolean matches() {
        // With getIndex() at 0 and a min of 2, even one more repetition reaches only 1, so no
        // match is possible.
        if (Decimal.greaterThan(this.path.getMinValue(), Decimal.fromInt(getIndex() + 1))) return false;

        if (this.path.getSteps().size() == 0) return true;

        // With no particle in progress and the minimum already met, the sequence can stop here.
        if (this.cachedStep == null && Decimal.lessThanOrEqual(this.path.getMinValue(), Decimal.fromInt(getIndex())))
            return true;

        int pos = this.index;
        if (pos < 0) pos = 0;
        Step step = this.cachedStep;
        if (step == null) {
            ParseNode nodeTemp = this.path.getSteps().get(pos);
            step = this.stepBuilder.toStep((nodeTemp instanceof Particle) ? (Particle) nodeTemp : null);
        }
        // Each remaining particle must either match or be skippable for the repetition to
        // complete.
        while (step != null) {
            if (!step.matches()) {
                if (!step.isNullable()) return false;
            }
            pos++;
            if (this.path.getSteps().size() <= pos) {
                step = null;
            } else {
                ParseNode particle = this.path.getSteps().get(pos);
                step = this.stepBuilder.toStep((particle instanceof Particle) ? (Particle) particle : null);
            }
        }
        // When no name was ever accepted, the repetition just checked was not yet counted, so the
        // offset rises by one before the range test.
        if (this.index < 0) setIndexOffset(getIndexOffset() + 1);
        return (Decimal.lessThanOrEqual(this.path.getMinValue(), Decimal.fromInt(getIndex())) && Decimal.greaterThanOrEqual(this.path.getMaxValue(), Decimal.fromInt(getIndex())));
    }

    @Override
    final boolean isNullable() {
        if (Decimal.greaterThan(this.path.getMinValue(), Decimal.fromInt(getIndex() + 1))) return false;

        if (Decimal.areEqual(this.path.getMinValue(), Decimal.fromInt(0)) && this.cachedStep == null) return true;

        if (this.matchedAll) return true;

        if (this.path.getSteps().size() == 0) return true;

        int pos = this.index;
        if (pos < 0) pos = 0;
        Step step = this.cachedStep;
        if (step == null) {
            ParseNode nodeTemp = this.path.getSteps().get(pos);
            step = this.stepBuilder.toStep((nodeTemp instanceof Particle) ? (Particle) nodeTemp : null);
        }
        while (step != null) {
            if (!step.isNullable()) return false;

            pos++;
            if (this.path.getSteps().size() <= pos) {
                step = null;
                continue;
            }
            ParseNode nodeTemp = this.path.getSteps().get(pos);
            step = this.stepBuilder.toStep((nodeTemp instanceof Particle) ? (Particle) nodeTemp : null);
        }

        this.matchedAll = true;
        return true;
    }

    @Override
    public final Step advance(String localName, String namespace) {
        if (this.path.getSteps().size() == 0) return NONE;

        int pos = this.index;
        if (pos < 0) pos = 0;
        Step step = this.cachedStep;
        boolean newIndex = false;
        Step returnStep;
        while (true) {
            if (step == null) {
                ParseNode nodeTemp = this.path.getSteps().get(pos);
                step = this.stepBuilder.toStep((nodeTemp instanceof Particle) ? (Particle) nodeTemp : null);
                newIndex = true;
            }
            // At the last particle, a terminal step with the count already at max allows no
            // further repetition.
            if (step instanceof TerminalStep && this.path.getSteps().size() == pos + 1 && Decimal.areEqual(Decimal.fromInt(getIndex()), this.path.getMaxValue()))
                return NONE;

            returnStep = step.advance(localName, namespace);
            if (returnStep != NONE) break;
            if (!step.isNullable()) {
                this.matchedAll = false;
                return NONE;
            }
            pos++;
            // Once a step has been built afresh and the walk passes the recorded position, the
            // name is rejected instead of trying later particles.
            if (pos > this.index && newIndex && this.index >= 0)
                return NONE;
            // Past the last particle, a repetition already in progress wraps to the first particle
            // to start the next one; before any name was accepted, there is nothing to repeat.
            if (this.path.getSteps().size() <= pos) {
                if (this.index < 0) return NONE;
                pos = 0;
                step = null;
                continue;
            }
            ParseNode nodeTemp1 = this.path.getSteps().get(pos);
            step = this.stepBuilder.toStep((nodeTemp1 instanceof Particle) ? (Particle) nodeTemp1 : null);
        }
        this.index = pos;
        this.cachedStep = returnStep;
        // When a step was built from a particle during this call, the offset rises by one, and a
        // getIndex() above max then rejects the name.
        if (newIndex) {
            setIndexOffset(getIndexOffset() + 1);
            if (Decimal.greaterThan(Decimal.fromInt(getIndex()), this.path.getMaxValue())) return NONE;
        }
        return this;
    }
}
