/*
 * A read-only view of a wildcard: package-private getters return its namespace flags, its target
 * namespace, the namespaces it lists and its processing mode, and the occurrence bounds come from
 * the Particle base.
 */
package app.schema.validate;

import a.a.a.x5.b.a.array.Decimal;

import java.util.ArrayList;
import java.util.List;

/**
 * A wildcard particle (any): which namespaces a child accepted by it may be in, and how that
 * child's contents are processed. isAbsolute: any namespace; isNamespaced: no namespace;
 * hasPrefixMatch: any namespace but getName (the target namespace); isStrict: the target
 * namespace; getCandidates: the namespaces listed by name. getTarget is the processing mode.
 * Until a schema sets them, none of the flags is set and the list is empty.
 */
public class StepOptions extends Particle {
    private boolean anyNamespace;
    private boolean localNamespace;
    private boolean otherNamespace;
    private boolean targetNamespaceAllowed;
    private String targetNamespace;
    private final List<String> candidates = new ArrayList<String>();
    private Object processContents;

    public StepOptions() {
    }

    final Decimal getStart() {
        // getStart and getEnd return the effective minimum and maximum occurrences that Particle
        // computes.
        return getEffectiveMin();
    }

    final Decimal getEnd() {
        return getEffectiveMax();
    }

    final boolean isAbsolute() {
        return this.anyNamespace;
    }

    final boolean isNamespaced() {
        return this.localNamespace;
    }

    final boolean hasPrefixMatch() {
        return this.otherNamespace;
    }

    final boolean isStrict() {
        return this.targetNamespaceAllowed;
    }

    final String getName() {
        return this.targetNamespace;
    }

    final List<String> getCandidates() {
        // Returns the list itself, not a copy, so a caller's changes show up here.
        return this.candidates;
    }

    final Object getTarget() {
        return this.processContents;
    }
}
