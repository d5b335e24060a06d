/*
 * Holds one XMP property value: a string, number, date, qualified name, key/value entry, qualifier
 * list or list of nested values. The Object constructor chooses the kind from the runtime type of
 * its argument and recursively turns arrays and ArrayView lists into children. The String
 * constructor instead keeps the text and also tries to read it as an int, a double and a date. The
 * has* methods report which kinds are set, and toString and serialize render the first kind
 * present in a fixed priority order.
 */
package app.forms;

import app.calendar.format.CultureInfo;
import app.collections4.KeyValuePair;
import app.convert.ArgumentException;
import app.convert.ArrayView;
import app.convert.Converter;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.DoubleUtils;
import app.convert.IntegerOps;
import app.convert.ValueProvider2;
import app.value.ValueConverter;

public class XmpValue {

    private XmpValue[] children;
    private QualifiedName structValue;
    private QualifiedName[] arrayValues;
    private KeyValuePair<String, XmpValue>[] qualifierEntries = null;
    private int intValue;
    private boolean hasIntValue = false;
    private double doubleValue;
    private boolean hasDoubleValue = false;
    /**
     * Starts as a default DateTime and is overwritten in place by copyTo, so the instance never
     * changes. hasXmpValue, not this object, tells whether a date was set.
     */
    private DateTime xmpObject = new DateTime();
    private boolean hasXmpValue = false;
    private String stringValue;
    private KeyValuePair<String, XmpValue> entryValue;
    private boolean hasEntryValue = false;

    public XmpValue(Object value) {

        // Checks run in order, so a String is taken before any array test, and a value whose type
        // matches no branch ends in ArgumentException. A String reaching this constructor is
        // stored as text only and is not parsed as a number or date.
        if (ValueConverter.isInstanceOf(value, String.class))
            stringValue = ValueConverter.coerceTo(value, String.class);
        else if (ValueConverter.isInstanceOf(value, Integer.class)) {
            intValue = ValueConverter.requireNonNull(value, int.class);
            hasIntValue = true;
        }
        else if (ValueConverter.isInstanceOf(value, Double.class)) {
            doubleValue = ValueConverter.requireNonNull(value, double.class);
            hasDoubleValue = true;
        }
        else if (ValueConverter.isInstanceOf(value, DateTime.class)) {

            ValueConverter.requireNonNull(value, DateTime.class).copyTo(xmpObject);
            hasXmpValue = true;
        }
        else if (ValueConverter.isInstanceOf(value, QualifiedName.class)) {

            structValue = (QualifiedName)value;
        }
        else if (ValueConverter.isInstanceOf(value, QualifiedName[].class)) {

            arrayValues = ValueConverter.convertNullable(value, QualifiedName[].class);
        }
        else if (ValueConverter.isInstanceOf(value, KeyValuePair.class)) {

            entryValue = ValueConverter.requireNonNull(value, KeyValuePair.class);
            hasEntryValue = true;
        }
        else if (ValueConverter.isInstanceOf(value, KeyValuePair[].class)) {

            // The array is stored without copying or element checks. Its first entry is the one
            // that toString and serialize use.
            this.qualifierEntries = (KeyValuePair<String, XmpValue>[])value;
        }
        else if (ValueConverter.isInstanceOf(value, int[].class)) {

            // An int[] needs its own branch because a primitive array is not an Object[]. Each
            // element becomes an Integer-valued child.
            fillFromIntArray((int[])value);
        }
        else if (ValueConverter.isInstanceOf(value, Integer[].class)) {

            fillFromArray(ValueConverter.coerceTo(value, Integer[].class));
        }
        else if (ValueConverter.isInstanceOf(value, String[].class)) {

            fillFromArray(ValueConverter.coerceTo(value, String[].class));
        }
        else if (ValueConverter.isInstanceOf(value, Object[].class)) {

            fillFromArray(ValueConverter.coerceTo(value, Object[].class));
        }
        else if (ValueConverter.isInstanceOf(value, ArrayView.class)) {

            ArrayView list = ValueConverter.coerceTo(value, ArrayView.class);

            children = new XmpValue[list.getCount()];
            for (int i = 0; i < list.getCount(); i++) {
                children[i] = new XmpValue(list.getValue(i));
            }

        } else {
            throw new ArgumentException("Invalid XMP value type");
        }
    }

    public XmpValue(String value) {

        stringValue = value;
        // The one-element arrays act as out-parameters for the try-parse calls. Each flag is set
        // on its own, so "42" ends with string, int and double all present, yet toString still
        // returns the original text because the string wins.
        int[] ints = new int[] { intValue };
        boolean success = IntegerOps.tryParseIntDefault(value, ints);
        intValue = ints[0];

        if (success) {
            hasIntValue = true;
        }

        double[] doubles = new double[] { doubleValue };
        success = DoubleUtils.tryParseAt(value, 0b111111111, CultureInfo.getInvariant(), doubles);
        doubleValue = doubles[0];

        if (success) {
            hasDoubleValue = true;
        }

        DateTime[] xmpObjects = new DateTime[] {xmpObject};
        success = DateTime.tryParse(value, CultureInfo.getInvariant(), 0, xmpObjects);
        // Copying back rather than assigning keeps xmpObject the same instance that getXmpObject
        // hands out.
        xmpObjects[0].copyTo(xmpObject);

        if (success) {
            hasXmpValue = true;
        }

    }

    public XmpValue(XmpValue[] children) {

        this.children = children;
    }

    /**
     * Each element is unwrapped and passed through the Object constructor, so nested arrays become
     * nested children and strings are not parsed.
     */
    private <T> void fillFromArray(T[] list) {

        children = new XmpValue[list.length];
        for (int i = 0; i < list.length; i++) {

            children[i] = new XmpValue(ValueConverter.unwrap(list[i]));
        }
    }


    private void fillFromIntArray(int[] list) {

        children = new XmpValue[list.length];
        for (int i = 0; i < list.length; i++) {

            children[i] = new XmpValue(list[i]);
        }
    }

    public static XmpValue fromString(String str) {

        return new XmpValue(str);
    }

    public boolean hasChildren() {

        // An empty children array still counts as having children, but toString and serialize skip
        // it because of their length check.
        return (children != null);
    }

    public boolean hasXmpValue() {

        return hasXmpValue;
    }

    public boolean hasDoubleValue() {

        return hasDoubleValue;
    }

    public boolean hasStructValue() {

        return (structValue != null);
    }

    public boolean hasIntValue() {

        return hasIntValue;
    }

    public boolean hasEntryValue() {

        return hasEntryValue;
    }

    public boolean hasQualifiers() {

        return (qualifierEntries != null);
    }

    public boolean hasStringValue() {

        return (stringValue != null);
    }

    public boolean hasArrayValues() {

        return (arrayValues != null);
    }

    final DateTime getXmpObject() {

        return xmpObject;
    }

    public XmpValue[] getChildren() {

        return children;
    }

    public double getDoubleValue() {

        return doubleValue;
    }

    public QualifiedName getStructValue() {

        return structValue;
    }

    public int getIntValue() {

        return intValue;
    }

    public KeyValuePair<String, XmpValue> getEntryValue() {

        return entryValue;
    }

    public KeyValuePair<String, XmpValue>[] getQualifiers() {

        return qualifierEntries;
    }


    /**
     * Uses the same priority as toString but formats scalars through Converter.toText with the
     * provider, and a date is written as its tick count. Entries, qualifiers and children delegate
     * recursively to their first value. When nothing is set, the result is Object's default
     * identity string.
     */
    public String serialize(ValueProvider2 provider) {

        if (hasStringValue())
            return Converter.toText(stringValue, provider);
        else if (hasIntValue())
            return Converter.toText(intValue, provider);
        else if (hasDoubleValue())
            return Converter.toText(doubleValue, provider);
        else if (hasXmpValue())
            return Converter.toText(xmpObject.toTicks(), provider);
        else if (hasArrayValues())
            return ArrayView.wrap(getArrayValues()).toString();
        else if (hasEntryValue())
            return getEntryValue().getValue().serialize(provider);
        else if (hasQualifiers() && qualifierEntries.length > 0)
            return getQualifiers()[0].getValue().serialize(provider);
        else if (hasChildren() && children.length > 0)
            return getChildren()[0].serialize(provider);
        else
            return super.toString();
    }

    public QualifiedName[] getArrayValues() {

        return arrayValues;
    }

    @Override
    public String toString() {

        // The double goes through DoubleUtils.toInvariantString and the int through
        // IntegerOps.formatInt, whereas serialize applies the provider.
        if (hasStringValue())
            return stringValue;
        else if (hasIntValue())
            return IntegerOps.formatInt(intValue);
        else if (hasDoubleValue())
            return DoubleUtils.toInvariantString(doubleValue);
        else if (hasXmpValue())
            return xmpObject.toString();
        else if (hasArrayValues())
            return ArrayView.wrap(getArrayValues()).toString();
        else if (hasEntryValue())
            return getEntryValue().getValue().toString();
        else if (hasQualifiers() && qualifierEntries.length > 0)
            return getQualifiers()[0].getValue().toString();
        else if (hasChildren() && children.length > 0)
            return getChildren()[0].toString();
        else
            return super.toString();
    }
}
