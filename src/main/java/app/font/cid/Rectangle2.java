/*
 * Mutable rectangle with public corner fields: llx/lly for the lower-left corner and urx/ury for
 * the upper-right. equals and hashCode both use all four corners, and copy, clone, deepClone and
 * duplicate create a new instance filled through copyInto.
 */
package app.font.cid;

import app.convert.ObjectHelper;
import app.value.TypedValue;

public class Rectangle2 extends TypedValue<Rectangle2>
{
    public double urx;

    public double lly;

    public double llx;

    public double ury;

    /**
     * Public, static and not final, so code that changes this instance's fields changes it for
     * every caller that uses ORIGIN.
     */
    public static Rectangle2 ORIGIN = new Rectangle2(0.0f, 0.0f);

    /**
     * 初始化 <see cref="Rectangle2" /> 类的新实例.
     */
    public Rectangle2()
    {
    }

    /**
     * 初始化 <see cref="Rectangle2" /> 类的新实例.
     *
     * @param x 左点的X坐标
     * @param y 左点的Y坐标
     */
    public Rectangle2(double x, double y)
    {
        // Only the lower-left corner is taken; the upper-right is set to 0, so new Rectangle2(10,
        // 20) has urx 0 and ury 0.
        this.llx = x;
        this.lly = y;

        this.urx = 0.0f;
        this.ury = 0.0f;
    }

    /**
     * 初始化 <see cref="Rectangle2" /> 类的新实例.
     *
     * @param x 左点的X坐标
     * @param y 左点的Y坐标
     * @param urx 右点的X坐标
     * @param ury 右点的Y坐标
     */
    public Rectangle2(double x, double y, double urx, double ury)
    {
        this.llx = x;
        this.lly = y;

        this.urx = urx;
        this.ury = ury;
    }

    @Override
    public Object clone()
    {
        return copy();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (ObjectHelper.isSameRef(null, obj))
        {
            return false;
        }

        if (ObjectHelper.isSameRef(this, obj))
        {
            return true;
        }

        if (!(obj instanceof Rectangle2))
        {
            return false;
        }

        Rectangle2 other = (Rectangle2) obj;
        return other.llx == llx
                && other.lly == lly
                && other.ury == ury
                && other.urx == urx;
    }

    @Override
    public int hashCode()
    {
        // Mixes the bit patterns of the same four fields that equals compares, each folded from 64
        // to 32 bits.
        int result = 1;
        long temp;
        temp = Double.doubleToLongBits(lly);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(ury);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(urx);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(llx);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public Object deepClone() {
        return duplicate();
    }

    public Object duplicate()
    {
        return copy();
    }

    public final void copyInto(Rectangle2 target)
    {
        target.llx = llx;
        target.lly = lly;
        target.ury = ury;
        target.urx = urx;
    }

    public final Rectangle2 copy()
    {
        Rectangle2 result = new Rectangle2();
        copyInto(result);

        return result;
    }
}
