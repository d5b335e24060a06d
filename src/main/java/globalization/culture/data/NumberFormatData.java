/*
 * Plain holder of a culture's currency, number and percent settings as public fields, with group
 * sizes kept as int arrays. No defaults are set: unfilled fields stay null or 0 until the loader
 * writes them, so readers must check before use.
 */
package globalization.culture.data;

/**
 * Number format settings read from a culture's NumberFormat element.
 */
public final class NumberFormatData {
    public int currencyDecimalDigits;
    public String currencyDecimalSeparator;
    public String currencyGroupSeparator;
    public int[] currencyGroupSizes;
    public int currencyNegativePattern;
    public int currencyPositivePattern;
    public String currencySymbol;
    public int numberDecimalDigits;
    public String numberDecimalSeparator;
    public String numberGroupSeparator;
    public int[] numberGroupSizes;
    public int numberNegativePattern;
    public int percentDecimalDigits;
    public String percentDecimalSeparator;
    public String percentGroupSeparator;
    public int[] percentGroupSizes;
    public int percentNegativePattern;
    public int percentPositivePattern;
    public String percentSymbol;
    public String nanSymbol;
    public String negativeInfinitySymbol;
    public String positiveInfinitySymbol;
    public String negativeSign;
    public String positiveSign;
    public String perMilleSymbol;
    public String[] nativeDigits;
}
