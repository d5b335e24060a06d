/*
 * Holds the symbols, separators, group sizes, digit counts and pattern codes that format numbers,
 * currency and percentages for one culture id. The constructor fills them either from a fixed
 * built-in set for id 127 or from the NumberFormatData of a loaded non-neutral culture. A neutral
 * culture throws, and an id with no entry leaves every field at its Java default. getInstance
 * resolves a format provider to an instance and falls back to getInvariantInfo. Array getters hand
 * out clones, getValue2 makes a writable shallow copy, and equals and hashCode cover every
 * formatting field plus the culture id, but not readOnly.
 */
package app.calendar.format;

import app.convert.ElementType2;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueProvider2;
import app.convert.ValueSupplier;
import app.value.ValueConverter;
import globalization.culture.data.CultureEntry;
import globalization.culture.data.CultureLoader;
import globalization.culture.data.NumberFormatData;

import java.util.Arrays;

public final class NumberFormatInfo implements ValueSupplier, ValueProvider2, Cloneable {
    /**
     * Stays null unless the constructor assigns it, which happens for id 127 and for a loaded
     * non-neutral culture; otherwise getNativeDigits throws NullPointerException on the clone.
     */
    private String[] nativeDigits = null;
    /**
     * Starts at 1 and is not reassigned in this class, yet it takes part in equals and hashCode.
     */
    private int digitSubstitution = 1;
    private int cultureId;
    /**
     * Set by the constructor and by getInvariantInfo; getValue2 clears it on the copy it returns.
     */
    private boolean readOnly;
    private int currencyDecimalDigits;
    private String currencyDecimalSeparator;
    private String currencyGroupSeparator;
    private int[] currencyGroupSizes;
    private int currencyPositivePattern;
    private int currencyNegativePattern;
    private String currencySymbol;
    private String nanSymbol;
    private String negativeInfinitySymbol;
    private String negativeSign;
    private int numberNegativePattern;
    private String numberDecimalSeparator;
    private String numberGroupSeparator;
    private int[] numberGroupSizes;
    private int numberDecimalDigits;
    private int percentDecimalDigits;
    private String percentDecimalSeparator;
    private String percentGroupSeparator;
    private int[] percentGroupSizes;
    private int percentPositivePattern;
    private int percentNegativePattern;
    private String percentSymbol;
    private String perMilleSymbol;
    private String positiveInfinitySymbol;
    private String positiveSign;

    /**
     * Builds the id 127 set through the private boolean overload, writable.
     */
    public NumberFormatInfo() {
        this(false);
    }

    NumberFormatInfo(int cultureId, boolean readOnly) {
        this.cultureId = cultureId;
        this.readOnly = readOnly;
        // Id 127 never calls CultureLoader; every field, including the ten ASCII native digits,
        // gets a fixed value here.
        if (cultureId == 127) {
            this.currencyDecimalDigits = 2;
            this.currencyDecimalSeparator = ".";
            this.currencyGroupSeparator = ",";
            this.currencyGroupSizes = new int[]{3};
            this.currencyPositivePattern = 0;
            this.currencyNegativePattern = 0;
            this.currencySymbol = "\u00a4";
            this.nanSymbol = "NaN";
            this.negativeInfinitySymbol = "-Infinity";
            this.negativeSign = "-";
            this.numberNegativePattern = 2;
            this.numberDecimalSeparator = ".";
            this.numberGroupSeparator = ",";
            this.numberGroupSizes = new int[]{3};
            this.numberDecimalDigits = 1;
            this.percentDecimalDigits = 2;
            this.percentDecimalSeparator = ".";
            this.percentGroupSeparator = ",";
            this.percentGroupSizes = new int[]{3};
            this.percentPositivePattern = 0;
            this.percentNegativePattern = 0;
            this.percentSymbol = "%";
            this.perMilleSymbol = "\u2030";
            this.positiveInfinitySymbol = "Infinity";
            this.positiveSign = "+";
            this.nativeDigits = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"};
            return;
        }
        // Any other id loads culture data; a null entry returns at once, leaving strings and
        // arrays null and numbers zero.
        CultureEntry cultureEntry = CultureLoader.loadCulture(cultureId);
        if (cultureEntry == null) {
            return;
        }
        if (!cultureEntry.isNeutralCulture) {
            // Arrays are assigned by reference from the loaded data; the getters clone them on the
            // way out, so callers cannot alter them through this object.
            NumberFormatData numberFormatData = cultureEntry.numberFormat;
            this.currencyDecimalDigits = numberFormatData.currencyDecimalDigits;
            this.currencyDecimalSeparator = numberFormatData.currencyDecimalSeparator;
            this.currencyGroupSeparator = numberFormatData.currencyGroupSeparator;
            this.currencyGroupSizes = numberFormatData.currencyGroupSizes;
            this.currencyPositivePattern = numberFormatData.currencyPositivePattern;
            this.currencyNegativePattern = numberFormatData.currencyNegativePattern;
            this.currencySymbol = numberFormatData.currencySymbol;
            this.nanSymbol = numberFormatData.nanSymbol;
            this.negativeInfinitySymbol = numberFormatData.negativeInfinitySymbol;
            this.negativeSign = numberFormatData.negativeSign;
            this.numberNegativePattern = numberFormatData.numberNegativePattern;
            this.numberDecimalSeparator = numberFormatData.numberDecimalSeparator;
            this.numberGroupSeparator = numberFormatData.numberGroupSeparator;
            this.numberGroupSizes = numberFormatData.numberGroupSizes;
            this.numberDecimalDigits = numberFormatData.numberDecimalDigits;
            this.percentDecimalDigits = numberFormatData.percentDecimalDigits;
            this.percentDecimalSeparator = numberFormatData.percentDecimalSeparator;
            this.percentGroupSeparator = numberFormatData.percentGroupSeparator;
            this.percentGroupSizes = numberFormatData.percentGroupSizes;
            this.percentPositivePattern = numberFormatData.percentPositivePattern;
            this.percentNegativePattern = numberFormatData.percentNegativePattern;
            this.percentSymbol = numberFormatData.percentSymbol;
            this.perMilleSymbol = numberFormatData.perMilleSymbol;
            this.positiveInfinitySymbol = numberFormatData.positiveInfinitySymbol;
            this.positiveSign = numberFormatData.positiveSign;
            this.nativeDigits = cultureEntry.numberFormat.nativeDigits;
            return;
        }
        // Reached only for a neutral entry; the message carries the culture's name.
        throw new InvalidOperationException(StringUtil.format("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ", cultureEntry.name));
    }

    /**
     * The boolean is never read; it only separates this overload from the public no-argument
     * constructor.
     */
    private NumberFormatInfo(boolean ignored) {
        this(127, false);
    }

    /**
     * Marks the returned number format object itself read-only; no copy is made here.
     */
    public static NumberFormatInfo getInvariantInfo() {
        NumberFormatInfo numberFormatInfo = CultureInfo.getInvariantCulture().getNumberFormat();
        numberFormatInfo.readOnly = true;
        return numberFormatInfo;
    }

    /**
     * Null, or a provider that is neither a CultureInfo nor a NumberFormatInfo, falls back to the
     * invariant info; a NumberFormatInfo is returned as is, not copied.
     */
    public static NumberFormatInfo getInstance(ValueProvider2 provider) {
        if (provider != null) {
            if (provider instanceof CultureInfo) {
                return ((CultureInfo) provider).getNumberFormat();
            }
            if (provider instanceof NumberFormatInfo) {
                return (NumberFormatInfo) provider;
            }
        }
        return getInvariantInfo();
    }

    /**
     * Same result as the public constructor: the id 127 values, not read-only.
     */
    public static NumberFormatInfo createUnlocked() {
        return new NumberFormatInfo(false);
    }

    public final int[] getNumberGroupSizes() {
        // The clone keeps callers from changing the stored sizes; if the array is null, as after
        // an id with no culture entry, this throws NullPointerException.
        return this.numberGroupSizes.clone();
    }

    public final int getNumberDecimalDigits() {
        return this.numberDecimalDigits;
    }

    public final String getPerMilleSymbol() {
        return this.perMilleSymbol;
    }

    public final int getPercentDecimalDigits() {
        return this.percentDecimalDigits;
    }

    public final String getPercentDecimalSeparator() {
        return this.percentDecimalSeparator;
    }

    public final String getPercentGroupSeparator() {
        return this.percentGroupSeparator;
    }

    public final int[] getPercentGroupSizes() {
        // Same cloning, and the same NullPointerException on a null array, as the other group-size
        // getters.
        return this.percentGroupSizes.clone();
    }

    public final int getPercentPositivePattern() {
        return this.percentPositivePattern;
    }

    public final int getPercentNegativePattern() {
        return this.percentNegativePattern;
    }

    public final String getPercentSymbol() {
        return this.percentSymbol;
    }

    public final String getPositiveInfinitySymbol() {
        return this.positiveInfinitySymbol;
    }

    public final String getPositiveSign() {
        return this.positiveSign;
    }

    @Override
    public final Object provide(ElementType2 elementType2) {
        // Returns this object only when the requested type matches NumberFormatInfo's type info,
        // and null for any other request, so callers must check for null.
        if (elementType2.hasSameClass(ValueConverter.getTypeInfo(NumberFormatInfo.class))) {
            return this;
        }
        return null;
    }

    public final int getCurrencyDecimalDigits() {
        return this.currencyDecimalDigits;
    }

    public final String getCurrencyDecimalSeparator() {
        return this.currencyDecimalSeparator;
    }

    public final String getCurrencyGroupSeparator() {
        return this.currencyGroupSeparator;
    }

    public final int[] getCurrencyGroupSizes() {
        // Cloned like the number and percent sizes, so equals sees the same contents without
        // sharing the array.
        return this.currencyGroupSizes.clone();
    }

    public final int getCurrencyPositivePattern() {
        return this.currencyPositivePattern;
    }

    public final int getCurrencyNegativePattern() {
        return this.currencyNegativePattern;
    }

    public final String getCurrencySymbol() {
        return this.currencySymbol;
    }

    /** A writable copy; the arrays are shared, as the getters hand out clones of them. */
    @Override
    public final Object getValue2() {
        // The class implements Cloneable, so Object.clone does not throw here; the catch exists
        // only because the exception is checked.
        try {
            NumberFormatInfo copy = (NumberFormatInfo) super.clone();
            // The copy is writable even when this instance is read-only.
            copy.readOnly = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InvalidOperationException(e.getMessage());
        }
    }

    @Override
    public final boolean equals(Object obj) {
        boolean equal = false;
        // The instanceof test alone already rejects null; the class is final, so no subclass can
        // compare equal.
        if (obj == null || !(obj instanceof NumberFormatInfo)) {
            return false;
        }
        NumberFormatInfo other = (NumberFormatInfo) obj;
        // Compares the culture id and every formatting field through the getters: strings with
        // StringUtil.areEqual, group sizes with Arrays.equals and native digits with
        // Arrays.deepEquals. readOnly is left out, so a locked instance equals its writable
        // getValue2 copy. Because the array getters clone, this throws NullPointerException when
        // either side holds null arrays.
        if (other.getCultureId() == getCultureId() && other.getCurrencyDecimalDigits() == getCurrencyDecimalDigits() && StringUtil.areEqual(other.getCurrencyDecimalSeparator(), getCurrencyDecimalSeparator()) && StringUtil.areEqual(other.getCurrencyGroupSeparator(), getCurrencyGroupSeparator()) && Arrays.equals(other.getCurrencyGroupSizes(), getCurrencyGroupSizes()) && other.getCurrencyPositivePattern() == getCurrencyPositivePattern() && other.getCurrencyNegativePattern() == getCurrencyNegativePattern() && StringUtil.areEqual(other.getCurrencySymbol(), getCurrencySymbol()) && StringUtil.areEqual(other.getNanSymbol(), getNanSymbol()) && StringUtil.areEqual(other.getNegativeInfinitySymbol(), getNegativeInfinitySymbol()) && StringUtil.areEqual(other.getNegativeSign(), getNegativeSign()) && other.getNumberNegativePattern() == getNumberNegativePattern() && StringUtil.areEqual(other.getNumberDecimalSeparator(), getNumberDecimalSeparator()) && StringUtil.areEqual(other.getNumberGroupSeparator(), getNumberGroupSeparator()) && Arrays.equals(other.getNumberGroupSizes(), getNumberGroupSizes()) && other.getNumberDecimalDigits() == getNumberDecimalDigits() && other.getPercentDecimalDigits() == getPercentDecimalDigits() && StringUtil.areEqual(other.getPercentDecimalSeparator(), getPercentDecimalSeparator()) && StringUtil.areEqual(other.getPercentGroupSeparator(), getPercentGroupSeparator()) && Arrays.equals(other.getPercentGroupSizes(), getPercentGroupSizes()) && other.getPercentPositivePattern() == getPercentPositivePattern() && other.getPercentNegativePattern() == getPercentNegativePattern() && StringUtil.areEqual(other.getPercentSymbol(), getPercentSymbol()) && StringUtil.areEqual(other.getPerMilleSymbol(), getPerMilleSymbol()) && StringUtil.areEqual(other.getPositiveInfinitySymbol(), getPositiveInfinitySymbol()) && StringUtil.areEqual(other.getPositiveSign(), getPositiveSign()) && Arrays.deepEquals(other.getNativeDigits(), getNativeDigits()) && other.getDigitSubstitution() == getDigitSubstitution()) {
            equal = true;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        // Folds in the same fields as equals with a multiply-by-31 chain and lets int overflow
        // wrap. Null strings add 0 and Arrays.hashCode maps a null array to 0, so unlike equals
        // this does not throw on an instance whose culture had no entry.
        int hash = this.currencyDecimalDigits * 31;
        hash = (hash + (this.currencyDecimalSeparator != null ? this.currencyDecimalSeparator.hashCode() : 0)) * 31;
        hash = (hash + (this.currencyGroupSeparator != null ? this.currencyGroupSeparator.hashCode() : 0)) * 31;
        hash = ((((hash + Arrays.hashCode(this.currencyGroupSizes)) * 31) + this.currencyPositivePattern) * 31 + this.currencyNegativePattern) * 31;
        hash = (hash + (this.currencySymbol != null ? this.currencySymbol.hashCode() : 0)) * 31;
        hash = (hash + (this.nanSymbol != null ? this.nanSymbol.hashCode() : 0)) * 31;
        hash = (hash + (this.negativeInfinitySymbol != null ? this.negativeInfinitySymbol.hashCode() : 0)) * 31;
        hash = ((hash + (this.negativeSign != null ? this.negativeSign.hashCode() : 0)) * 31 + this.numberNegativePattern) * 31;
        hash = (hash + (this.numberDecimalSeparator != null ? this.numberDecimalSeparator.hashCode() : 0)) * 31;
        hash = (hash + (this.numberGroupSeparator != null ? this.numberGroupSeparator.hashCode() : 0)) * 31;
        hash = ((((hash + Arrays.hashCode(this.numberGroupSizes)) * 31) + this.numberDecimalDigits) * 31 + this.percentDecimalDigits) * 31;
        hash = (hash + (this.percentDecimalSeparator != null ? this.percentDecimalSeparator.hashCode() : 0)) * 31;
        hash = (hash + (this.percentGroupSeparator != null ? this.percentGroupSeparator.hashCode() : 0)) * 31;
        hash = ((((hash + Arrays.hashCode(this.percentGroupSizes)) * 31) + this.percentPositivePattern) * 31 + this.percentNegativePattern) * 31;
        hash = (hash + (this.percentSymbol != null ? this.percentSymbol.hashCode() : 0)) * 31;
        hash = (hash + (this.perMilleSymbol != null ? this.perMilleSymbol.hashCode() : 0)) * 31;
        hash = (hash + (this.positiveInfinitySymbol != null ? this.positiveInfinitySymbol.hashCode() : 0)) * 31;
        hash = (hash + (this.positiveSign != null ? this.positiveSign.hashCode() : 0)) * 31;
        // nativeDigits holds Strings, so Arrays.hashCode agrees with the deepEquals used in
        // equals; digitSubstitution and cultureId close the chain.
        return (((hash + Arrays.hashCode(this.nativeDigits)) * 31) + this.digitSubstitution) * 31 + this.cultureId;
    }

    public final int getDigitSubstitution() {
        return this.digitSubstitution;
    }

    public final int getCultureId() {
        return this.cultureId;
    }

    public final String getNanSymbol() {
        return this.nanSymbol;
    }

    public final String[] getNativeDigits() {
        // Returns a clone of the digit strings; the field is null for an id with no culture entry,
        // and then this throws.
        return this.nativeDigits.clone();
    }

    public final String getNegativeInfinitySymbol() {
        return this.negativeInfinitySymbol;
    }

    public final String getNegativeSign() {
        return this.negativeSign;
    }

    public final int getNumberNegativePattern() {
        return this.numberNegativePattern;
    }

    public final String getNumberDecimalSeparator() {
        return this.numberDecimalSeparator;
    }

    public final String getNumberGroupSeparator() {
        return this.numberGroupSeparator;
    }
}
