/*
 * A function for the root solver: it returns the share that computeShare gives for a per-buffer
 * cap x, minus the bytes in limits[0].
 */
package a.a.a.x5.b.a.alloc;

import app.math.solver.BrentSolver;

final class LimitEvalTask extends BrentSolver.UnivariateFunction {
    private MemoryScope scope;
    private long[] limits;

    LimitEvalTask(MemoryScope scope, long[] limits) {
        super();
        this.scope = scope;
        this.limits = limits;
    }

    @Override
    public final double value(double x) {
        return this
            .scope.computeShare(x) - limits[0];
    }
}
