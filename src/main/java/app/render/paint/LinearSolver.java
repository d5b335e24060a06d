/*
 * Solves the square system matrix times x equals rhs in place, by Gauss-Jordan elimination with
 * row pivoting. The constructor allocates a zeroed n by n matrix and a zeroed rhs of length n. The
 * caller fills both public arrays and then calls solve. Afterwards rhs holds the solution and
 * matrix has been reduced to the identity.
 */
package app.render.paint;

import app.convert.SolveException;

import java.security.InvalidParameterException;

public final class LinearSolver {
	public double[][] matrix;
	public double[] rhs;

	public LinearSolver(int aBorder) {
		if (aBorder < 0) {
			throw new InvalidParameterException(
					"number must be greater than zero");
		}
		matrix = new double[aBorder][];
		for (int k0 = 0; k0 < aBorder; k0++) {
			matrix[k0] = new double[aBorder];
		}
		rhs = new double[aBorder];
	}

	public final void solve() throws SolveException {
		int n = matrix.length;

		for (int k = 0; k < n; k++) {
			double max = Math.abs(matrix[k][k]);
			int maxI = k;

			for (int i = k + 1; i < n; i++) {
				if (Math.abs(matrix[i][k]) > max) {
					max = Math.abs(matrix[i][k]);
					maxI = i;
				}
			}

			// A column whose largest remaining magnitude is below 1e-6 is treated as singular, and
			// solve stops with SolveException.
			if (max < 0.000001) {
				throw new SolveException();
			}

			double[] tempArray = matrix[k];
			double tempRhs = rhs[k];
			matrix[k] = matrix[maxI];
			rhs[k] = rhs[maxI];
			matrix[maxI] = tempArray;
			rhs[maxI] = tempRhs;

			for (int j = k + 1; j < n; j++) {
				matrix[k][j] = matrix[k][j] / matrix[k][k];
			}

			rhs[k] = rhs[k] / matrix[k][k];
			matrix[k][k] = 1.0;

			for (int i = k + 1; i < n; i++) {
				double koeff = matrix[i][k];
				for (int j = k; j < n; j++) {
					matrix[i][j] = matrix[i][j] - matrix[k][j] * koeff;
				}
				rhs[i] = rhs[i] - rhs[k] * koeff;
			}
		}

		for (int k = n - 1; k >= 0; k--) {
			for (int i = k - 1; i >= 0; i--) {
				rhs[i] = rhs[i] - rhs[k] * matrix[i][k];
				matrix[i][k] = 0.0;
			}
		}
	}
}
