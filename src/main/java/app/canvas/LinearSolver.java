/*
 * Solves a three-by-three linear system in place by elimination with row pivoting. Callers fill
 * matrix and rhs, call solve, then read the solution from rhs, with matrix left as the identity.
 */
package app.canvas;

final class LinearSolver {
	double[][] matrix = new double[3][];
	double[] rhs;

	LinearSolver(int size) {
		for( int i = 0; i < 3; ++i ) {
			matrix[i] = new double[3];
		}

		rhs = new double[3];
	}

	final void solve() throws RenderException {
		int n = matrix.length;

		for( int i = 0; i < n; ++i ) {
			double max = Math.abs(matrix[i][i]);
			int row = i;

			for(int k = i + 1; k < n; ++k) {
				if( Math.abs(matrix[k][i]) > max ) {
					max = Math.abs(matrix[k][i]);
					row = k;
				}
			}

			// A best pivot below 1e-6 in magnitude means the system is singular or nearly so, and
			// it is reported as RenderException.
			if( max < 1.0e-6  ) {
				throw new RenderException();
			}

			double[] temp = matrix[i];
			double tr = rhs[i];
			matrix[i] = matrix[row];
			rhs[i] = rhs[row];
			matrix[row] = temp;
			rhs[row] = tr;

			for(int j = i + 1; j < n; ++j) {
				matrix[i][j] /= matrix[i][i];
			}
			rhs[i] /= matrix[i][i];
			matrix[i][i] = 1.0;

			for(int j = i + 1; j < n; ++j) {
				double d = matrix[j][i];
				for(int k = i; k < n; ++k) {
					matrix[j][k] -= matrix[i][k] * d;
				}
				rhs[j] -= rhs[i] * d;
			}
		}

		// Back substitution clears the entries above each diagonal, so rhs ends as the solution.
		for(int i = n - 1; i >= 0; i--) {
			for(int j = i - 1; j >= 0; j--) {
				rhs[j] -= rhs[i] * matrix[j][i];
				matrix[j][i] = 0.0;
			}
		}

	}
}
