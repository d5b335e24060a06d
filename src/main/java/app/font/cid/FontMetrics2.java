/*
 * Holds metrics parsed from a semicolon-separated text: a width, a height, a name and a list of
 * widths. Each field is a label token followed by values, and only the tokens after the label are
 * used. copy, clone, deepClone and duplicate all create a new instance through copyInto. equals
 * compares all four fields.
 */
package app.font.cid;

import app.convert.ArgumentException;
import app.convert.DoubleUtils;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.calendar.format.CultureInfo;
import app.value.TypedValue;
import app.pdf.graph.SignatureUtil;

import java.util.Arrays;

public class FontMetrics2 extends TypedValue<FontMetrics2>
{
    private double width;

    private double[] widths;

    private String name;

    private double height;

    /**
     * 初始化一个新的 <see cref="FontMetrics"/> 类的实例。
     */
    public FontMetrics2()
    {
    }

    /**
     * 初始化一个新的 <see cref="FontMetrics"/> 类的实例。
     *
     * @param s Convert FontMetrics from string.
     */
    public FontMetrics2(String s)
    {
        // Fields are split on ';' and trimmed of spaces. For example, "W 600; H 720; N A; X 250
        // 300" gives width 600, height 720, name "A" and widths [250, 300].
        String[] texts = SignatureUtil.splitString(s, ';');

        for (int i = 0; i < texts.length; i++)
        {
            String str0 = texts[i];
            str0 = StringUtil.trimChar(str0, ' ');
            texts[i] = str0;
        }

        // Fewer than four fields is rejected; any fields after the fourth are ignored.
        if (texts.length < 4)
        {
            throw new ArgumentException("Invalid format");
        }

        width = parseValue(texts[0]); //width
        height = parseValue(texts[1]); //height

        String[] texts2 = SignatureUtil.splitString(texts[3], ' ');
        // The first token of the fourth field is a label, so the array is one shorter than the
        // token count and filling it starts from token 1.
        this.widths = new double[texts2.length - 1];

        for (int idx = 0; idx < this.widths.length; idx++)
        {
            // Parsing with the invariant culture keeps '.' as the decimal separator whatever the
            // system locale.
            this.widths[idx] = DoubleUtils.parse(texts2[idx + 1], CultureInfo.invariant());
        }

        this.name = SignatureUtil.splitString(texts[2], ' ')[1];
    }

    private void copyInto(FontMetrics2 destination)
    {
        destination.width = width;
        // The copy is given the same widths array, so changing an element through one instance
        // shows in the other.
        destination.widths = widths;
        destination.name = name;
        destination.height = height;
    }

    private static double parseValue(String s)
    {
        return DoubleUtils.parse(
                SignatureUtil.splitString(s, ' ')[1], CultureInfo.invariant());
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

        if (!(obj instanceof FontMetrics2))
        {
            return false;
        }

        FontMetrics2 other = (FontMetrics2) obj;
        // Widths are compared element by element with Arrays.equals, and the name through a
        // null-safe comparison.
        return other.width == width && Arrays.equals(other.widths, widths) &&
                ObjectHelper.equalsNullSafe(other.name, name) && other.height == height;
    }

    @Override
    public Object deepClone() {
        return duplicate();
    }

    public Object duplicate()
    {
        return copy();
    }

    /**
     * Gets the name of font metrics information for a certain character.
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Gets the height of font metrics information for a certain character.
     */
    public final double getHeight()
    {
        return height;
    }

    public final FontMetrics2 copy()
    {
        FontMetrics2 result = new FontMetrics2();
        copyInto(result);

        return result;
    }
}
