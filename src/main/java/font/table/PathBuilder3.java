/*
 * Collects seven points and turns them into two AffineMatrix3 curves on a TableSource through
 * DeltaDecoder.addCurveTo. begin must run first, because it allocates the coordinate arrays and
 * resets the point count. buildCurves then uses those arrays and clears the pending flag.
 */
package font.table;

final class PathBuilder3
{
		private boolean pending;

		public final boolean isPending()
		{
			return this.pending;
		}

		private AffineMatrix3[] curves;

		public final AffineMatrix3[] getCurves()
		{
			return this.curves;
		}

		private TableSource target;

		private double startX;
		private double startY;

		private int pointCount;

		private double[] ys0;

		private double[] xs0;

		private double[] ys1;

		private double[] xs1;

		public PathBuilder3(TableSource target)
		{
			this.pending = false;
			this.target = target;
		}

		public final void begin()
		{
			this.pending = true;
			this.pointCount = 0;
			this.curves = new AffineMatrix3[2];
			this.ys0 = new double[3];
			this.xs0 = new double[3];
			this.ys1 = new double[3];
			this.xs1 = new double[3];
		}

		public final void buildCurves()
		{
			this.curves[0] = DeltaDecoder.addCurveTo(this.target, this.xs0[0],
					this.ys0[0], this.xs0[1], this.ys0[1], this.xs0[2],
					this.ys0[2]);
			this.curves[1] = DeltaDecoder.addCurveTo(this.target, this.xs1[0],
					this.ys1[0], this.xs1[1], this.ys1[1], this.xs1[2],
					this.ys1[2]);
			this.pending = false;
		}

		public final void addPoint(double x, double y)
		{
			// Point 0 sets the start, and point 1 is stored relative to it: start (10,20) plus
			// (1,2) gives (11,22). Points 2 and 3 complete the first curve, and points 4 to 6 fill
			// the second. Later points are ignored but still counted.
			switch (this.pointCount)
			{
			case 0:
				this.startX = x;
				this.startY = y;
				break;

			case 1:
				this.xs0[this.pointCount - 1] = x + this.startX;
				this.ys0[this.pointCount - 1] = y + this.startY;
				break;

			case 2:

			case 3:
				this.xs0[this.pointCount - 1] = x;
				this.ys0[this.pointCount - 1] = y;
				break;

			case 4:

			case 5:

			case 6:
				this.xs1[this.pointCount - 4] = x;
				this.ys1[this.pointCount - 4] = y;
				break;

			default:
				break;

			}
			this.pointCount++;
		}

}
