/*
 * Named parameter value attached to commands such as the colour operators. The name is required,
 * and the value, which may be null, is also recorded in initialValue. The accessors convert the
 * value to double, int, float or text, falling back to 0 or an empty string, and writeTo
 * serializes it according to its runtime type.
 */
package app.script.command;

import app.calendar.format.CultureInfo;
import app.convert.ArgumentNullException;
import app.convert.DoubleUtils;
import app.convert.IntegerOps;
import app.convert.SingleOps;
import app.pdf.objects2.PdfObjectFactory;
import a.a.a.v5.pdfobject.PdfObject;
import app.stream.filter.TokenWriter;
import a.a.a.x5.b.a.array.TextUtil;
import app.value.ListenerList;
import app.value.ValueConverter;

public final class PdfEntry implements Parameter
{
  /**
   * Field initializers run before the constructor body, so both listener lists exist, and kidRef
   * and entryRef are set, before name and value are stored.
   */
  public final ListenerList<ErrorListener> kidListeners = new KidsListener(this);
  public final ListenerList<ValueListener> entryListeners = new EntriesListener(this);
  ErrorListener kidRef;
  ValueListener entryRef;
  private String name;
  private Object value;
  private Object initialValue;

  public PdfEntry(String name, Object value)
  {
    if (name == null)
    {
      throw new ArgumentNullException("name");
    }
    this.name = name;
    this.value = value;
    this.initialValue = value;
  }

  @Override
  public final double asDouble()
  {
    // A Double returns directly and a numeric PdfObject gives its real value; anything else is
    // parsed from its text. For example, the string "2.5" gives 2.5 and "abc" gives 0.
    if (this.getValue() instanceof Double)
      return (Double) this.getValue();
    else if (this.getValue() instanceof PdfObject && ((PdfObject) this.getValue()).isNumber())
      return ((PdfObject) this.getValue()).asNumber().getRealValue();
    else if (this.getValue() == null)
      return 0;
    else
    {
      double[] cast_ret = {0};
      boolean result = DoubleUtils.tryParseAt(this.getValue().toString(), (1 | 2 | 4 | 8 | 16 | 32 | 64 | 128 | 256), CultureInfo.getInvariantCulture().getNumberFormat(), cast_ret);
      double parsedValue = cast_ret[0];
      if (result)
        return parsedValue;
      else
        return 0;
    }
  }

  @Override
  public final int asInt()
  {
    try
    {
      // Only an Integer returns directly; other values are parsed from their text, and any
      // exception during parsing yields 0. For example, the string "42" gives 42.
      if (this.getValue() instanceof Integer)
        return (Integer) this.getValue();
      else if (this.getValue() == null)
        return 0;
      else
        return IntegerOps.parseIntProvider(this.getValue().toString(), CultureInfo.getInvariantCulture().getNumberFormat());
    }
    catch (Exception e)
    {
      return 0;
    }
  }

  @Override
  public final void writeTo(TokenWriter writer)
  {
    // A PdfObject is serialized and followed by a space, and a byte array is written raw with a
    // trailing newline. Any other value is written as the text TextUtil.concatObjects builds from
    // a newline, the value and another newline.
    if (this.getValue() instanceof PdfObject)
    {
      PdfObjectFactory.createObjectSerializer().writeObject(writer, ValueConverter.coerceTo(this.getValue(), PdfObject.class)
      );
      writer.writeChar(' ');
    }
    else if (this.getValue() instanceof byte[])
    {
      writer.write(ValueConverter.coerceTo(this.getValue(), byte[].class));
      writer.writeChar('\n');
    }
    else
    {
      writer.writeString(TextUtil.concatObjects("", '\n', this.getValue(), '\n'));
    }
  }

  @Override
  public final float asFloat()
  {
    try
    {
      // Follows the same pattern as asInt: a Float returns as is, null gives 0, and a failed parse
      // gives 0.
      if (this.getValue() instanceof Float)
        return (Float) this.getValue();
      else if (this.getValue() == null)
        return 0f;
      else
        return SingleOps.parseSingleProvider(this.getValue().toString(), CultureInfo.getInvariantCulture().getNumberFormat());
    }
    catch (Exception e)
    {
      return 0f;
    }
  }

  @Override
  public final ListenerList<ValueListener> getValueListeners()
  {
    return this.entryListeners;
  }

  @Override
  public final ListenerList<ErrorListener> getErrorListeners()
  {
    return this.kidListeners;
  }

  @Override
  public final Object getValue()
  {
    return value;
  }

  @Override
  public final String toString()
  {
    // Null becomes the empty string rather than the text null.
    if (this.getValue() instanceof String)
      return (String) this.getValue();
    else if (this.getValue() == null)
      return "";
    else
      return this.getValue().toString();
  }
}
