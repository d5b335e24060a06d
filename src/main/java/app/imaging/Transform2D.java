/*
 * Holds a 2D affine matrix in six floats and changes it through rotation, scaling, translation and
 * matrix products. An int state records which parts are not trivial (translation 1, scale 2, shear
 * 4), so transformPoints and each update can take a short path. Every mutator must leave state in
 * line with the fields, either by adjusting its bits directly or by calling updateState. Methods
 * that take an int x use it to choose the side of the product: with 0 the new step is applied to
 * points before this mapping, and with any other value it is applied after it.
 */
package app.imaging;

import a.a.a.x5.b.a.array.ArrayUtil;
import a.a.a.x5.b.a.array.FloatOps;
import a.a.a.x5.b.a.array.MathOps;
import a.a.a.x5.b.a.array.StringUtils2;
import app.fax.tasks.Annotation2;
import app.geometry.util.GeometryUtil;
import xmp.error.XmpBaseException;

@Annotation2
public class Transform2D {
    private static final int[] transformCodes = new int[]{4, 5, 4, 5, 2, 3, 6, 7};
    /**
     * A point (x, y) maps to (scaleX*x + shearX*y + translateX, shearY*x + scaleY*y + translateY),
     * which is the formula transformPoints uses in state 7.
     */
    private float scaleX;
    private float shearX;
    private float translateX;
    private float shearY;
    private float scaleY;
    private float translateY;
    // Bit 1: translation, bit 2: scale, bit 4: shear.
    private int state;
    /**
     * Is 0 for the identity, 1 for a translation only and -1 for every other form; setTranslate
     * lowers 1 to 0 when a translation cancels out.
     */
    private int cacheFlag;

    /**
     * Every switch on state calls this from its default branch.
     */
    private static void throwInvalidState() {
        throw new XmpBaseException("missing case in transform state switch");
    }

    /**
     * The arguments come in the same order toArray returns, and updateState works out the tag from
     * their values.
     */
    public Transform2D(float scaleX, float shearY, float shearX, float scaleY, float translateX, float translateY) {
        this.scaleX = scaleX;
        this.shearY = shearY;
        this.shearX = shearX;
        this.scaleY = scaleY;
        this.translateX = translateX;
        this.translateY = translateY;
        this.updateState();
    }

    /**
     * Copies the six entries but not the other transform's tag; it recomputes the tag, so it is
     * exact even when the source carries extra bits.
     */
    public Transform2D(Transform2D other) {
        this.scaleX = other.scaleX;
        this.shearY = other.shearY;
        this.shearX = other.shearX;
        this.scaleY = other.scaleY;
        this.translateX = other.translateX;
        this.translateY = other.translateY;
        this.updateState();
    }

    /**
     * The other fields default to 0, which already matches state 0 and cacheFlag 0, so updateState
     * is not called.
     */
    public Transform2D() {
        this.scaleX = 1.0F;
        this.scaleY = 1.0F;
    }

    /**
     * Classifies the matrix with exact float comparisons, and -0.0 counts as zero. The shear-only
     * states 4 and 5 apply only when both diagonal entries are 0; a shear with any nonzero
     * diagonal gives 6 or 7. For example, scale (2, 1), no shear and translation (0, 3) gives
     * state 3 and cacheFlag -1.
     */
    private void updateState() {
        if (this.shearX == 0.0F && this.shearY == 0.0F) {
            if (this.scaleX == 1.0F && this.scaleY == 1.0F) {
                if (this.translateX == 0.0F && this.translateY == 0.0F) {
                    this.state = 0;
                    this.cacheFlag = 0;
                } else {
                    this.state = 1;
                    this.cacheFlag = 1;
                }
            } else if (this.translateX == 0.0F && this.translateY == 0.0F) {
                this.state = 2;
                this.cacheFlag = -1;
            } else {
                this.state = 3;
                this.cacheFlag = -1;
            }
        } else if (this.scaleX == 0.0F && this.scaleY == 0.0F) {
            if (this.translateX == 0.0F && this.translateY == 0.0F) {
                this.state = 4;
                this.cacheFlag = -1;
            } else {
                this.state = 5;
                this.cacheFlag = -1;
            }
        } else if (this.translateX == 0.0F && this.translateY == 0.0F) {
            this.state = 6;
            this.cacheFlag = -1;
        } else {
            this.state = 7;
            this.cacheFlag = -1;
        }

    }

    /**
     * Lists the matrix column by column, in the constructor's order, so passing the elements back
     * to the constructor rebuilds an equal transform.
     */
    public final float[] toArray() {
        return new float[]{this.scaleX, this.shearY, this.shearX, this.scaleY, this.translateX, this.translateY};
    }

    /**
     * With x == 0, builds a rotation about p on a new identity and joins it through copyFrom, so
     * points are rotated before this mapping. With any other x, the rotation about p is applied
     * after this mapping.
     */
    public final void rotateAround(float angle, FloatPoint p, int x) {
        if (x == 0) {
            Transform2D r = new Transform2D();
            r.rotateAround(angle, p, 1);
            this.copyFrom(r);
            return;
        }
        // Every step uses mode 1. Starting from the identity with angle 90 and p = (1, 1), the
        // result is state 5 with shearX -1, shearY 1 and translation (2, 0), which keeps (1, 1)
        // fixed and maps (2, 1) to (1, 2).
        this.translate(-p.getX(), -p.getY(), 1);
        this.rotate(angle, 1);
        this.translate(p.getX(), p.getY(), 1);
    }

    public final float getScaleX() {
        return this.scaleX;
    }

    public final float getShearY() {
        return this.shearY;
    }

    public final float getShearX() {
        return this.shearX;
    }

    public final float getScaleY() {
        return this.scaleY;
    }

    public final float getTranslateX() {
        return this.translateX;
    }

    public final float getTranslateY() {
        return this.translateY;
    }

    /**
     * Takes the angle in degrees and multiplies a rotation onto the left. Both matrix columns and
     * the translation are rotated, so the rotation acts after the current mapping. An angle of 0
     * changes nothing, and exact quarter and half turns swap and negate entries so no sine or
     * cosine rounding enters.
     */
    public final void rotate(float angle, int x) {
        if (angle != 0.0F) {
            float newTemp;
            if (angle != 90.0F && angle != -270.0F) {
                if (angle != -90.0F && angle != 270.0F) {
                    if (angle != 180.0F && angle != -180.0F) {
                        double rad = GeometryUtil.toRadians(angle);
                        double sin = MathOps.sin(rad);
                        double cos = MathOps.cos(rad);
                        // When the cosine is exactly 1, as for 360, the step is skipped and the
                        // matrix is left as it was.
                        if (cos != 1.0D) {
                            double temp = (double) this.scaleX;
                            double newTemp2 = (double) this.shearY;
                            this.scaleX = (float) (cos * temp - sin * newTemp2);
                            this.shearY = (float) (sin * temp + cos * newTemp2);
                            temp = (double) this.shearX;
                            newTemp2 = (double) this.scaleY;
                            this.shearX = (float) (cos * temp - sin * newTemp2);
                            this.scaleY = (float) (sin * temp + cos * newTemp2);
                            temp = (double) this.translateX;
                            newTemp2 = (double) this.translateY;
                            this.translateX = (float) (cos * temp - sin * newTemp2);
                            this.translateY = (float) (sin * temp + cos * newTemp2);
                            this.updateState();
                        }
                    } else {
                        // A half turn negates all six entries; the tag cannot change, but
                        // updateState still runs.
                        this.scaleX = -this.scaleX;
                        this.shearY = -this.shearY;
                        this.shearX = -this.shearX;
                        this.scaleY = -this.scaleY;
                        this.translateX = -this.translateX;
                        newTemp = this.translateY;
                        this.translateY = -newTemp;
                        this.updateState();
                    }
                } else {
                    // For -90 and 270, the new first row is the old second row and the new second
                    // row is the old first row negated.
                    newTemp = this.scaleX;
                    this.scaleX = this.shearY;
                    this.shearY = -newTemp;
                    newTemp = this.shearX;
                    this.shearX = this.scaleY;
                    this.scaleY = -newTemp;
                    newTemp = this.translateX;
                    this.translateX = this.translateY;
                    this.translateY = -newTemp;
                    this.updateState();
                }
            } else {
                // For 90 and -270, the new first row is the old second row negated and the new
                // second row is the old first row. The identity becomes state 4, which maps (1, 0)
                // to (0, 1).
                newTemp = this.scaleX;
                this.scaleX = -this.shearY;
                this.shearY = newTemp;
                newTemp = this.shearX;
                this.shearX = -this.scaleY;
                this.scaleY = newTemp;
                newTemp = this.translateX;
                this.translateX = -this.translateY;
                this.translateY = newTemp;
                this.updateState();
            }

        }
    }

    /**
     * Combines t with this matrix. With x == 0, copyFrom computes this × t, so t acts on points
     * first. With any other x, the result is t × this, so t acts after this mapping. t itself is
     * not changed.
     */
    public final void concatenate(Transform2D t, int x) {
        if (x == 0) {
            this.copyFrom(t);
        } else {
            int localType = this.state;
            int otherType = t.state;
            // A t in state 0 is the identity and leaves this unchanged.
            if (otherType != 0) {
                float transX;
                float transY;
                if (otherType != 1) {
                    if (otherType != 2) {
                        // A pure shear t swaps the two rows of this matrix. The old second row
                        // times t.shearX becomes the first row, and the old first row times
                        // t.shearY becomes the second.
                        if (otherType == 4) {
                            // A shear-only matrix becomes scale-only after the swap, so 4 turns
                            // into 2 and 5 into 3. The next test then fails, because localType now
                            // holds 6 or 7.
                            if (localType == 5 || localType == 4) {
                                localType |= 2;
                                this.state = localType ^ 4;
                            }

                            // States 0 to 3 gain the shear bit, so 2 becomes 6 and 3 becomes 7;
                            // states 6 and 7 keep their tag.
                            if (localType == 1 || localType == 0 || localType == 3 || localType == 2) {
                                this.state = localType ^ 4;
                            }

                            transX = t.shearX;
                            transY = t.shearY;
                            float temp = this.scaleX;
                            this.scaleX = this.shearY * transX;
                            this.shearY = temp * transY;
                            temp = this.shearX;
                            this.shearX = this.scaleY * transX;
                            this.scaleY = temp * transY;
                            temp = this.translateX;
                            this.translateX = this.translateY * transX;
                            this.translateY = temp * transY;
                            this.cacheFlag = -1;
                        } else {
                            // General t: computes the full product, starting with the new
                            // translation.
                            float mScaleX = t.scaleX;
                            float mShearY = t.shearY;
                            float mShearX = t.shearX;
                            float mScaleY = t.scaleY;
                            transX = t.translateX;
                            transY = t.translateY;
                            // t's translation is kept, and this translation is mapped through t's
                            // linear part and added. If t scales by 2 and shifts by (1, 0), an old
                            // translation of (3, 4) becomes (7, 8).
                            if ((localType & 1) != 0) {
                                transX += this.translateX * mScaleX + this.translateY * mShearX;
                                transY += this.translateX * mShearY + this.translateY * mScaleY;
                            }

                            // Each case uses the zero entries of this matrix. States 0 and 1 have
                            // an identity linear part, so t's entries are copied; states 2 and 3
                            // have only a diagonal, and states 4 and 5 only off-diagonal entries.
                            switch (localType) {
                                case 0:
                                case 1:
                                    this.translateX = transX;
                                    this.translateY = transY;
                                    this.scaleX = mScaleX;
                                    this.shearY = mShearY;
                                    this.shearX = mShearX;
                                    this.scaleY = mScaleY;
                                    // The tag becomes the union of both tags without rechecking
                                    // for zeros, and the method returns before updateState runs.
                                    this.state = localType | otherType;
                                    this.cacheFlag = -1;
                                    return;
                                case 2:
                                case 3: {
                                    this.translateX = transX;
                                    this.translateY = transY;
                                    float newTemp = this.scaleX;
                                    this.scaleX = mScaleX * newTemp;
                                    this.shearY = newTemp * mShearY;
                                    float newTemp2 = this.scaleY;
                                    this.shearX = mShearX * newTemp2;
                                    this.scaleY = newTemp2 * mScaleY;
                                    break;
                                }
                                case 4:
                                case 5: {
                                    this.translateX = transX;
                                    this.translateY = transY;
                                    float oldShearY = this.shearY;
                                    this.scaleX = mShearX * oldShearY;
                                    this.shearY = oldShearY * mScaleY;
                                    float oldShearX = this.shearX;
                                    this.shearX = mScaleX * oldShearX;
                                    this.scaleY = oldShearX * mShearY;
                                    break;
                                }
                                case 6:
                                case 7: {
                                    this.translateX = transX;
                                    this.translateY = transY;
                                    float newTemp = this.scaleX;
                                    float newTemp2 = this.shearY;
                                    this.scaleX = newTemp * mScaleX + newTemp2 * mShearX;
                                    this.shearY = newTemp * mShearY + newTemp2 * mScaleY;
                                    newTemp = this.shearX;
                                    newTemp2 = this.scaleY;
                                    this.shearX = mScaleX * newTemp + mShearX * newTemp2;
                                    this.scaleY = newTemp * mShearY + newTemp2 * mScaleY;
                                    break;
                                }
                                default:
                                    throwInvalidState();
                            }

                            // The tag is recomputed because the products can cancel to exactly 0.
                            this.updateState();
                        }
                    } else {
                        // A scale-only t multiplies each row of this matrix. States 0 and 1 gain
                        // the scale bit, and every other state keeps its tag.
                        if (localType == 1 || localType == 0) {
                            this.state = localType | 2;
                        }

                        transX = t.scaleX;
                        transY = t.scaleY;
                        // The tests use the tag from before the change. In states 4 and 5 the zero
                        // diagonal is not touched, while shearX and the x translation take
                        // t.scaleX and shearY and the y translation take t.scaleY.
                        if ((localType & 4) != 0) {
                            this.shearX *= transX;
                            this.shearY *= transY;
                            if ((localType & 2) != 0) {
                                this.scaleX *= transX;
                                this.scaleY *= transY;
                            }
                        } else {
                            this.scaleX *= transX;
                            this.scaleY *= transY;
                        }

                        if ((localType & 1) != 0) {
                            this.translateX *= transX;
                            this.translateY *= transY;
                        }

                        this.cacheFlag = -1;
                    }
                } else {
                    // A translation-only t adds its offset on top. Even states take it as their
                    // new translation and gain bit 1. cacheFlag |= 1 turns 0 into 1 and leaves -1
                    // as it is.
                    switch (localType) {
                        case 0:
                        case 2:
                        case 4:
                        case 6:
                            this.translateX = t.translateX;
                            this.translateY = t.translateY;
                            this.state = localType | 1;
                            this.cacheFlag |= 1;
                            break;
                        case 1:
                        case 3:
                        case 5:
                        case 7:
                            this.translateX += t.translateX;
                            this.translateY += t.translateY;
                    }
                }
            }

        }
    }

    /**
     * Replaces each element with a new FloatPoint, choosing the formula from the state read once
     * before the loop. State 0 leaves the existing objects in place, and an empty array does
     * nothing.
     */
    public final void transformPoints(FloatPoint[] points) {
        int localType = this.state;
        int n = points.length;

        for (int i = 0; i < n; ++i) {
            float x = points[i].getX();
            float y = points[i].getY();
            switch (localType) {
                case 0:
                    break;
                case 1:
                    points[i] = new FloatPoint(x + this.translateX, y + this.translateY);
                    break;
                case 2:
                    points[i] = new FloatPoint(x * this.scaleX, y * this.scaleY);
                    break;
                case 3:
                    points[i] = new FloatPoint(x * this.scaleX + this.translateX, y * this.scaleY + this.translateY);
                    break;
                case 4:
                    // In shear-only states, x' depends on y and y' on x; with shearX -1 and shearY
                    // 1, the point (0, 2) goes to (-2, 0).
                    points[i] = new FloatPoint(y * this.shearX, x * this.shearY);
                    break;
                case 5:
                    points[i] = new FloatPoint(y * this.shearX + this.translateX, x * this.shearY + this.translateY);
                    break;
                case 6:
                    points[i] = new FloatPoint(this.scaleX * x + this.shearX * y, x * this.shearY + y * this.scaleY);
                    break;
                case 7:
                    points[i] = new FloatPoint(this.scaleX * x + this.shearX * y + this.translateX, x * this.shearY + y * this.scaleY + this.translateY);
                    break;
                default:
                    throwInvalidState();
            }
        }

    }

    /**
     * Sets this to this × t, so t acts on points before this mapping. When this is the identity
     * (state 0), that is the same as copying t's tagged entries together with its state and
     * cacheFlag.
     */
    public final void copyFrom(Transform2D t) {
        int localType = this.state;
        int otherType = t.state;
        // Here this holds the identity, so any entries that t leaves at identity values already
        // match.
        if (localType == 0) {
            if ((otherType & 2) != 0) {
                this.scaleX = t.scaleX;
                this.scaleY = t.scaleY;
            }

            if ((otherType & 4) != 0) {
                this.scaleX = t.scaleX;
                this.shearX = t.shearX;
                this.shearY = t.shearY;
                this.scaleY = t.scaleY;
            }

            if ((otherType & 1) != 0) {
                this.translateX = t.translateX;
                this.translateY = t.translateY;
            }

            this.state = otherType;
            this.cacheFlag = t.cacheFlag;
        } else {
            // A t that is only a translation or only a scale is passed to setTranslate or
            // setScale, which multiply on the same side.
            switch (otherType) {
                case 0:
                    return;
                case 1:
                    this.setTranslate(t.translateX, t.translateY);
                    return;
                case 2:
                    this.setScale(t.scaleX, t.scaleY);
                    return;
                // A pure shear t makes each new column an old column scaled by one of t's shears.
                // A translation-only matrix simply takes t's shears and becomes state 5.
                case 4:
                    switch (localType) {
                        case 1:
                            this.scaleX = 0.0F;
                            this.shearX = t.shearX;
                            this.shearY = t.shearY;
                            this.scaleY = 0.0F;
                            this.state = 5;
                            this.cacheFlag = -1;
                            return;
                        case 2:
                        case 3:
                            this.shearX = this.scaleX * t.shearX;
                            this.scaleX = 0.0F;
                            this.shearY = this.scaleY * t.shearY;
                            this.scaleY = 0.0F;
                            // XOR with 6 swaps the scale bit and the shear bit and keeps
                            // translation: 2 becomes 4 and 3 becomes 5, and in the next case 4
                            // becomes 2 and 5 becomes 3.
                            this.state = localType ^ 6;
                            this.cacheFlag = -1;
                            return;
                        case 4:
                        case 5:
                            this.scaleX = this.shearX * t.shearY;
                            this.shearX = 0.0F;
                            this.scaleY = this.shearY * t.shearX;
                            this.shearY = 0.0F;
                            this.state = localType ^ 6;
                            this.cacheFlag = -1;
                            return;
                        case 6:
                        case 7:
                            float temp = this.scaleX;
                            this.scaleX = this.shearX * t.shearY;
                            this.shearX = temp * t.shearX;
                            temp = this.shearY;
                            this.shearY = this.scaleY * t.shearY;
                            this.scaleY = temp * t.shearX;
                            this.cacheFlag = -1;
                            return;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }

            // General product: each row of this is combined with t's columns, and t's translation
            // is mapped through this linear part and added to the old translation.
            float mScaleX = t.scaleX;
            float mShearY = t.shearY;
            float mShearX = t.shearX;
            float mScaleY = t.scaleY;
            float mTransX = t.translateX;
            float mTransY = t.translateY;
            switch (localType) {
                // In a translation-only matrix the linear part is the identity, so t's linear
                // entries are copied and the tag becomes t's tag plus bit 1.
                case 1:
                    this.scaleX = mScaleX;
                    this.shearX = mShearX;
                    this.translateX += mTransX;
                    this.shearY = mShearY;
                    this.scaleY = mScaleY;
                    this.translateY += mTransY;
                    this.state = otherType | 1;
                    this.cacheFlag = -1;
                    return;
                case 2:
                case 3: {
                    float newTemp = this.scaleX;
                    this.scaleX = mScaleX * newTemp;
                    this.shearX = mShearX * newTemp;
                    this.translateX += mTransX * newTemp;
                    newTemp = this.scaleY;
                    this.shearY = mShearY * newTemp;
                    this.scaleY = mScaleY * newTemp;
                    this.translateY += mTransY * newTemp;
                    break;
                }
                case 4:
                case 5: {
                    float oldShear = this.shearX;
                    this.scaleX = mShearY * oldShear;
                    this.shearX = mScaleY * oldShear;
                    this.translateX += mTransY * oldShear;
                    oldShear = this.shearY;
                    this.shearY = mScaleX * oldShear;
                    this.scaleY = mShearX * oldShear;
                    this.translateY += mTransX * oldShear;
                    break;
                }
                case 6:
                case 7: {
                    // State 6 picks up t's bits, while state 7 already has all three; the method
                    // returns without updateState and sets cacheFlag to -1.
                    if (localType == 6) {
                        this.state = localType | otherType;
                    }
                    float oldScaleX = this.scaleX;
                    float oldShearX = this.shearX;
                    this.scaleX = mScaleX * oldScaleX + mShearY * oldShearX;
                    this.shearX = mShearX * oldScaleX + mScaleY * oldShearX;
                    this.translateX += oldScaleX * mTransX + oldShearX * mTransY;
                    float oldShearY = this.shearY;
                    float oldScaleY = this.scaleY;
                    this.shearY = mScaleX * oldShearY + mShearY * oldScaleY;
                    this.scaleY = mShearX * oldShearY + mScaleY * oldScaleY;
                    this.translateY += mTransX * oldShearY + mTransY * oldScaleY;
                    this.cacheFlag = -1;
                    return;
                }
                default:
                    throwInvalidState();
                    break;
            }

            // States 2 to 5 can end up in any form after the product, so the tag is recomputed.
            this.updateState();
        }

    }

    /**
     * With x == 0, setScale multiplies the scale onto the right, scaling the input axes before
     * this mapping. With any other x, the rows are scaled, translation included, so the scale acts
     * after this mapping.
     */
    public final void scale(float mScaleX, float mScaleY, int x) {
        if (x == 0) {
            this.setScale(mScaleX, mScaleY);
        } else {
            int localType = this.state;
            // States 0 and 1 gain the scale bit before any multiplication. Other states keep their
            // tag even when the result has a diagonal of exactly 1.
            if (localType == 1 || localType == 0) {
                this.state = localType | 2;
            }

            localType = this.state;
            if ((localType & 4) != 0) {
                this.shearX *= mScaleX;
                this.shearY *= mScaleY;
                if ((localType & 2) != 0) {
                    this.scaleX *= mScaleX;
                    this.scaleY *= mScaleY;
                }
            } else {
                this.scaleX *= mScaleX;
                this.scaleY *= mScaleY;
            }

            // Starting from a translation of (3, 4), scale(2, 2, 1) gives state 3, a scale of 2 on
            // both axes and a translation of (6, 8).
            if ((localType & 1) != 0) {
                this.translateX *= mScaleX;
                this.translateY *= mScaleY;
            }

            this.cacheFlag = -1;
        }

    }

    /**
     * With x == 0, setTranslate passes the offset through the linear part first. With any other x,
     * the raw offset is added, as a shift applied after this mapping.
     */
    public final void translate(float transX, float transY, int x) {
        if (x == 0) {
            this.setTranslate(transX, transY);
        } else {
            int localType = this.state;
            // Even states take the offset and gain bit 1, and cacheFlag |= 1 turns 0 into 1 while
            // leaving -1 as it is. Odd states just add the offset and keep bit 1 even when the sum
            // is 0.
            switch (localType) {
                case 0:
                case 2:
                case 4:
                case 6:
                    this.translateX = transX;
                    this.translateY = transY;
                    this.state = localType | 1;
                    this.cacheFlag |= 1;
                    break;
                case 1:
                case 3:
                case 5:
                case 7:
                    this.translateX += transX;
                    this.translateY += transY;
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Multiplies a scale onto the right, which scales the x column by mScaleX and the y column by
     * mScaleY. The tag is then cleaned up when the diagonal ends at exactly 1 or both shears
     * become 0.
     */
    public final void setScale(float mScaleX, float mScaleY) {
        int localType = this.state;
        // The multiplication happens first, so cases 2 and 3 test the product. Scale (2, 4) times
        // (0.5, 0.25) gives (1, 1), which drops the scale bit and sets cacheFlag to 1 or 0
        // depending on the translation.
        if ((localType & 2) != 0) {
            this.scaleX *= mScaleX;
            this.scaleY *= mScaleY;
        }

        switch (localType) {
            case 0:
            case 1:
                // In states 0 and 1 the diagonal is 1, so assigning the factors is the same as
                // multiplying by them; factors of exactly 1 leave the tag alone.
                this.scaleX = mScaleX;
                this.scaleY = mScaleY;
                if (mScaleX != 1.0F || mScaleY != 1.0F) {
                    this.state = localType | 2;
                    this.cacheFlag = -1;
                }
                break;
            case 2:
            case 3:
                if (this.scaleX == 1.0F && this.scaleY == 1.0F) {
                    this.state = localType & 1;
                    this.cacheFlag = this.state != 0 ? 1 : 0;
                } else {
                    this.cacheFlag = -1;
                }
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                // shearX sits in the y column, so it is multiplied by mScaleY, and shearY sits in
                // the x column, so it is multiplied by mScaleX.
                this.shearX *= mScaleY;
                this.shearY *= mScaleX;
                // If both shears become 0, as with a factor of 0, the shear bit is dropped.
                // localType ^ 2 followed by & 1 keeps only the translation bit (7 gives 1), and
                // the scale bit is added back unless the diagonal is exactly (1, 1).
                if (this.shearX == 0.0F && this.shearY == 0.0F) {
                    localType ^= 2;
                    localType &= 1;
                    if (this.scaleX == 1.0F && this.scaleY == 1.0F) {
                        this.cacheFlag = localType != 0 ? 1 : 0;
                    } else {
                        localType |= 2;
                        this.cacheFlag = -1;
                    }

                    this.state = localType;
                }
                break;
            default:
                throwInvalidState();
        }

    }

    /**
     * Multiplies a translation onto the right, so the offset passes through the linear part before
     * it is added. In state 2 with scale (2, 3), setTranslate(5, 1) gives a translation of (10, 3)
     * and state 3.
     */
    public final void setTranslate(float transX, float transY) {
        switch (this.state) {
            case 0:
                this.translateX = transX;
                this.translateY = transY;
                if (transX != 0.0F || transY != 0.0F) {
                    this.state = 1;
                    this.cacheFlag = 1;
                }
                break;
            // When the added offset makes the translation exactly 0, bit 1 is cleared. cacheFlag
            // then drops from 1 to 0; in states 3, 5 and 7 a value of -1 is kept.
            case 1:
                this.translateX += transX;
                this.translateY += transY;
                if (this.translateX == 0.0F && this.translateY == 0.0F) {
                    this.state = 0;
                    this.cacheFlag = 0;
                }
                break;
            case 2:
                this.translateX = this.scaleX * transX;
                this.translateY = this.scaleY * transY;
                if (this.translateX != 0.0D || this.translateY != 0.0D) {
                    this.state = 3;
                    this.cacheFlag |= 1;
                }
                break;
            case 3:
                this.translateX += this.scaleX * transX;
                this.translateY += this.scaleY * transY;
                if (this.translateX == 0.0D && this.translateY == 0.0D) {
                    this.state = 2;
                    if (this.cacheFlag != -1) {
                        --this.cacheFlag;
                    }
                }
                break;
            case 4:
                // In a shear-only matrix, the x offset comes from transY and the y offset from
                // transX; with shearX 2, shearY 3 and offset (1, 4), the translation becomes (8,
                // 3).
                this.translateX = this.shearX * transY;
                this.translateY = this.shearY * transX;
                if (this.translateX != 0.0D || this.translateY != 0.0D) {
                    this.state = 5;
                    this.cacheFlag |= 1;
                }
                break;
            case 5:
                this.translateX += this.shearX * transY;
                this.translateY += this.shearY * transX;
                if (this.translateX == 0.0D && this.translateY == 0.0D) {
                    this.state = 4;
                    if (this.cacheFlag != -1) {
                        --this.cacheFlag;
                    }
                }
                break;
            case 6:
                this.translateX = this.scaleX * transX + this.shearX * transY;
                this.translateY = this.shearY * transX + this.scaleY * transY;
                if (this.translateX != 0.0D || this.translateY != 0.0D) {
                    this.state = 7;
                    this.cacheFlag |= 1;
                }
                break;
            case 7:
                this.translateX += this.scaleX * transX + this.shearX * transY;
                this.translateY += this.shearY * transX + this.scaleY * transY;
                if (this.translateX == 0.0D && this.translateY == 0.0D) {
                    this.state = 6;
                    if (this.cacheFlag != -1) {
                        --this.cacheFlag;
                    }
                }
                break;
            default:
                throwInvalidState();
        }

    }

    /**
     * Folds the bits of the six entries, row by row, with a multiplier of 31 into a long, then
     * XORs its upper and lower 32 bits.
     */
    @Override
    public int hashCode() {
        long bits = ((((FloatOps.floatBits(scaleX) * 31L + FloatOps.floatBits(shearX)) * 31L + FloatOps.floatBits(translateX)) * 31L
                + FloatOps.floatBits(shearY)) * 31L + FloatOps.floatBits(scaleY)) * 31L + FloatOps.floatBits(translateY);
        return (int) (bits >> 32) ^ (int) bits;
    }

    /**
     * Compares the six entries with float ==, so -0.0 equals 0.0. state and cacheFlag are not
     * compared, so transforms with the same entries are equal even when their tags differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof Transform2D) {
            Transform2D that = (Transform2D) other;
            return (ArrayUtil.referenceEquals(this, that))
                    || (!ArrayUtil.referenceEquals(null, this) &&
                    this.scaleX == that.scaleX &&
                    this.shearY == that.shearY &&
                    this.shearX == that.shearX &&
                    this.scaleY == that.scaleY &&
                    this.translateX == that.translateX &&
                    this.translateY == that.translateY);
        }
        return false;
    }

    /**
     * Prints the entries in toArray order.
     */
    @Override
    public String toString() {
        return StringUtils2.formatMessage("{0}, {1}, {2}, {3}, {4}, {5}", this.scaleX, this.shearY, this.shearX, this.scaleY, this.translateX, this.translateY);
    }
}
