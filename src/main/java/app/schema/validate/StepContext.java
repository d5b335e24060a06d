/*
 * Maps each particle kind to its Step subclass with instanceof tests and passes itself to every
 * state it builds, so nested states share one context.
 */
package app.schema.validate;

/**
 * Builds the content-model states (Step) for the particles of one element's content and keeps
 * what the wildcard states hand back while validating: add records how the contents of the child
 * a wildcard accepted are to be processed. toStep and createStep are one step under two names.
 */
final class StepContext {
    private Object processContents;

    StepContext() {
    }

    /**
     * The empty particle gets the terminal state, a wildcard a FilterStep, a sequence a
     * PredicateStep. A particle of another kind has no state here.
     */
    final Step createStep(Particle particle) {
        if (particle instanceof Particle.EmptyParticle)
            return new TerminalStep(this);
        if (particle instanceof StepOptions)
            return new FilterStep((StepOptions) particle, this);
        if (particle instanceof CompositeParticle)
            return new PredicateStep((CompositeParticle) particle, this);
        // A particle of any other kind throws IllegalStateException instead of getting a state.
        throw new IllegalStateException("Should not occur.");
    }

    final Step toStep(Particle particle) {
        return createStep(particle);
    }

    final void add(Object processContents) {
        // Overwrites: only the processContents from the latest add is kept.
        this.processContents = processContents;
    }

    final Object getProcessContents() {
        return this.processContents;
    }
}
