/*
 * A function for the root solver that hands a per-buffer cap to its scope's computeShare and
 * returns the total bytes granted.
 */
package a.a.a.x5.b.a.alloc;

import app.math.solver.BrentSolver;

final class ScopeEvalTask extends BrentSolver.UnivariateFunction {
    private MemoryScope scope;
    ScopeEvalTask(MemoryScope scope) {
        super();
        this.scope = scope;
    }
    @Override
    public final double value(double x) {
        return this
            .scope.computeShare(x);
    }
}
