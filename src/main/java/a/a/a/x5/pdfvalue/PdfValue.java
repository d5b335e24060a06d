/*
 * Base for values that report a numeric type code and produce a copy of themselves through
 * Copyable.
 */
package a.a.a.x5.pdfvalue;

import a.a.a.x5.b.a.array.Copyable;

public abstract class PdfValue implements Copyable
{
    public abstract int type();

    public abstract Object copy();
}
