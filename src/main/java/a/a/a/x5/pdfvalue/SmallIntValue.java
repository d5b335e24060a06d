/*
 * Int value with type code 1; copy makes a new instance with the same int.
 */
package a.a.a.x5.pdfvalue;

public final class SmallIntValue extends PdfValue
{

    private int value;

    @Override
    public final int type()
    {
        return 1;
    }

    public final int getValue()
    {
        return this.value;
    }

    public final void setValue(final int value)
    {
        this.value = value;
    }

    @Override
    public final Object copy()
    {
        final SmallIntValue result = new SmallIntValue();
        result.value = this.value;
        return result;
    }
}
