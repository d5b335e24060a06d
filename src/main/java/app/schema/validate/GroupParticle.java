/*
 * Keeps an all group's particles in a list that callers fill and read through getParticles.
 */
package app.schema.validate;

import java.util.ArrayList;
import java.util.List;

/**
 * An all group: each of its particles may occur once, in any order.
 */
public class GroupParticle extends Particle {
    private final List<ParseNode> particles = new ArrayList<ParseNode>();

    public GroupParticle() {
    }

    /**
     * Hands out the list itself, so callers add particles through it.
     */
    public final List<ParseNode> getParticles() {
        return this.particles;
    }
}
