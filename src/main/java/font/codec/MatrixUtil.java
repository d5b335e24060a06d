/*
 * Converts a Transform2D to a Transform, and estimates its axis scales by mapping (0,0) and (1,1)
 * and taking absolute differences, so translation cancels out. For example, scale 2, 3 plus any
 * offset yields 2 and 3, returned through element 0 of the passed arrays.
 */
package font.codec;

import a.a.a.x5.b.a.array.MathOps;
import app.draw.style.Transform;
import app.imaging.FloatPoint;
import app.imaging.Transform2D;

public final class MatrixUtil {
    public static Transform toMatrix(Transform2D self) {
        return new Transform(self.getScaleX(), self.getShearY(), self.getShearX(), self.getScaleY(),
                self.getTranslateX(), self.getTranslateY());
    }

    public static void computeScale(Transform2D m, float[] lengthX, float[] lengthY) {
        FloatPoint[] vector = new FloatPoint[]{FloatPoint.zero(), new FloatPoint(1.0f, 1.0f)};
        m.transformPoints(vector);
        lengthX[0] = MathOps.absFloat(vector[1].getX() - vector[0].getX());
        lengthY[0] = MathOps.absFloat(vector[1].getY() - vector[0].getY());
    }
}
