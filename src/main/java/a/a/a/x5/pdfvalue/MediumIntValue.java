/*
 * Int value with type code 2; copy makes a new instance with the same int.
 */
package a.a.a.x5.pdfvalue;

public final class MediumIntValue extends PdfValue
{

    private int value;

    @Override
    public final int type()
    {
        return 2;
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
        final MediumIntValue result = new MediumIntValue();
        result.value = this.value;
        return result;
    }
}
