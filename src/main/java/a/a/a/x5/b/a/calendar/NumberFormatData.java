/*
 * Holds number, currency and percent formatting settings for one culture id. Id 127 fills fixed
 * invariant values. Any other id looks up a CalendarData in CultureTable and copies its
 * CultureData fields into these settings one by one. If no table is found, every setting keeps its
 * default. getInstance resolves settings from a provider, falling back to the current Locale2;
 * getInvariant always builds a new id-127 instance. equals and hashCode cover the culture id and
 * every setting except userOverride.
 */
package a.a.a.x5.b.a.calendar;

import app.calendar.CalendarData;
import app.calendar.CultureData;
import app.calendar.CultureTable;
import app.fax.tasks.Annotation2;
import app.convert.InvalidStateException;
import a.a.a.x5.b.a.array.Copyable;
import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.ParseContext;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.TypeInfo;

import java.util.Arrays;

@Annotation2
public final class NumberFormatData implements Copyable,FormatProvider, Cloneable {

    /**
     * Group size arrays are stored by reference and copied only when they are read through their
     * getters.
     */
    private int numberGroupSizes[];
    private String positiveSign;
    private String percentSymbol;
    private int numberNegativePattern;
    private int currencyNegativePattern;
    private String currencyGroupSeparator;
    private String numberGroupSeparator;
    private String percentGroupSeparator;

    private String currencySymbol;
    private String perMilleSymbol;
    private int currencyPositivePattern;
    private String negativeInfinitySymbol;
    private int numberDecimalDigits;
    private int percentDecimalDigits;
    private String nanSymbol;
    private String percentDecimalSeparator;
    private String currencyDecimalSeparator;
    private String numberDecimalSeparator;
    private String positiveInfinitySymbol;
    private String negativeSign;
    private int percentGroupSizes[];
    private boolean userOverride;
    /**
     * The only setting with a public setter; it starts at 1 and takes part in equals and hashCode.
     */
    private int digitSubstitution = 1;
    private String[] nativeDigits = null;
    private int currencyDecimalDigits;
    private int currencyGroupSizes[];
    private int percentPositivePattern;
    private int percentNegativePattern;
    private int cultureId;

    /**
     * Goes through the private boolean constructor to id 127, so it yields the invariant settings.
     */
    public NumberFormatData()
    {
        this(false);
    }

    NumberFormatData(int cultureId, boolean userOverride) {

        this.cultureId = cultureId;
        this.userOverride = userOverride;
        // 127 is the invariant culture
        if (cultureId == 127)
        {
            // Invariant values: two decimal digits, "." and "," separators, groups of 3, and ASCII
            // digits 0..9.
            this.currencyDecimalDigits = 2;
            this.currencyDecimalSeparator = ".";
            this.currencyGroupSeparator = ",";
            this.currencyGroupSizes = new int[] { 3 };
            this.currencyNegativePattern=0;
            this.currencyPositivePattern=0;
            this.currencySymbol = "¤";
            this.nanSymbol = "NaN";
            this.negativeInfinitySymbol = "-Infinity";
            this.negativeSign = "-";
            this.numberDecimalDigits = 2;
            this.numberDecimalSeparator = ".";
            this.numberGroupSeparator = ",";
            this.numberGroupSizes = new int[] {3};
            this.numberNegativePattern = 1;
            this.percentDecimalDigits = 2;
            this.percentDecimalSeparator = ".";
            this.percentGroupSeparator = ",";
            this.percentGroupSizes = new int[] {3};
            this.percentNegativePattern = 0;
            this.percentPositivePattern = 0;
            this.percentSymbol = "%";
            this.perMilleSymbol = "‰";
            this.positiveInfinitySymbol = "Infinity";
            this.positiveSign = "+";
            this.nativeDigits = new String[] {
                    "0",
                    "1",
                    "2",
                    "3",
                    "4",
                    "5",
                    "6",
                    "7",
                    "8",
                    "9"};
            // Returning here skips the CultureTable lookup for id 127.
            return;
        }

        // A null result leaves every setting at its default: null strings and arrays, zero
        // numbers, and digitSubstitution 1.
        final CalendarData calendarDataTable = CultureTable.getCultureInfo(cultureId);

        if (calendarDataTable != null) {
            // A table whose enabled flag is true is rejected with a message built from its
            // displayName.
            if (calendarDataTable.enabled)
            {
                throw new InvalidStateException(StringUtils2.formatMessage("Culture '{0}' is a neutral culture. It cannot be used in formatting and parsing and therefore cannot be set as the thread's current ", calendarDataTable.displayName));
            }

            // Each setting is taken from the CultureData field named on its right. Arrays such as
            // the group sizes are kept as the same objects held by the table.
            final CultureData cultureData = calendarDataTable.cultureData;
            this.currencyDecimalDigits = cultureData.calendarType;
            this.currencyDecimalSeparator = cultureData.englishName;
            this.currencyGroupSeparator = cultureData.nativeName;
            this.currencyGroupSizes = cultureData.optionalCalendars;
            this.currencyNegativePattern = cultureData.twoDigitYearMax;
            this.currencyPositivePattern = cultureData.firstDayOfWeek;
            this.currencySymbol = cultureData.shortDatePattern;
            this.nanSymbol = cultureData.longDatePattern;
            this.negativeInfinitySymbol = cultureData.monthGenitiveName;
            this.negativeSign = cultureData.monthShortName;
            this.numberDecimalDigits = cultureData.eraCount;
            this.numberDecimalSeparator = cultureData.yearPattern;
            this.numberGroupSeparator = cultureData.dayNamePattern;
            this.numberGroupSizes = cultureData.groupingSizes;
            this.numberNegativePattern = cultureData.decimalDigits;
            this.percentDecimalDigits = cultureData.lcidAlt;
            this.percentDecimalSeparator = cultureData.amDesignator;
            this.percentGroupSeparator = cultureData.pmDesignator;
            this.percentGroupSizes = cultureData.timeSlots;
            this.percentNegativePattern = cultureData.firstWeekRule;
            this.percentPositivePattern = cultureData.minimalDays;
            this.percentSymbol = cultureData.timePattern;
            this.perMilleSymbol = cultureData.dateFormat;
            this.positiveInfinitySymbol = cultureData.yearMonthPattern;
            this.positiveSign = cultureData.monthDayPattern;
            this.nativeDigits = calendarDataTable.cultureData.monthNames;
        }

    }

    /**
     * The boolean argument is ignored; the call always builds culture 127 with userOverride false.
     */
    private NumberFormatData(boolean b)
    {
        this(127, false);
    }

    /**
     * A Locale2 supplies its own number format, and a NumberFormatData is returned as is. Null or
     * any other provider falls back to getCurrent.
     */
    public static NumberFormatData getInstance(final ParseContext formatProvider) {
        if (formatProvider != null) {
            if (formatProvider instanceof Locale2) {
                return ((Locale2)formatProvider).getNumberFormat();
            }
            if (formatProvider instanceof NumberFormatData) {
                return (NumberFormatData)formatProvider;
            }
        }
        return getCurrent();
    }

    /**
     * userOverride is set on whatever instance the current Locale2 returns.
     */
    public static NumberFormatData getCurrent() {
        final NumberFormatData current = Locale2.getCurrentLocale().getNumberFormat();
        current.userOverride = true;
        return current;
    }

    /**
     * Builds a new invariant instance on every call.
     */
    public static NumberFormatData getInvariant() {
        return new NumberFormatData(false);
    }

    public final int getPercentPositivePattern() {
        return this.percentPositivePattern;
    }

    public final String getPercentSymbol() {
        return this.percentSymbol;
    }

    public final String getPerMilleSymbol() {
        return this.perMilleSymbol;
    }

    public final String getPositiveInfinitySymbol() {
        return this.positiveInfinitySymbol;
    }

    public final String getPositiveSign() {
        return this.positiveSign;
    }

    public final String getCurrencyGroupSeparator() {
        return this.currencyGroupSeparator;
    }

    public final void setDigitSubstitution(int digitSubstitution) {
        this.digitSubstitution = digitSubstitution;
    }

    public final int[] getCurrencyGroupSizes() {
        // Returns a copy, so callers cannot change the stored group sizes.
        return this.currencyGroupSizes.clone();
    }

    public final int getCurrencyNegativePattern() {
        return this.currencyNegativePattern;
    }

    public final int getCurrencyPositivePattern() {
        return this.currencyPositivePattern;
    }

    public final String getCurrencySymbol() {
        return this.currencySymbol;
    }

    @Override
    public final Object getFormat(final TypeInfo type) {
        // Answers only when the requested type's native class is exactly NumberFormatData; any
        // other type gets null.
        if (type.getNativeClass().equals(NumberFormatData.class)) {
            return this;
        }
        return null;
    }

    public final int getCultureId() {
        return this.cultureId;
    }

    @Override
    public final boolean equals(final Object o) {
        // Strings are compared null-safely and arrays element by element. userOverride is left
        // out, matching hashCode.
        if (o != null && o instanceof NumberFormatData) {
            final NumberFormatData numberFormatData = (NumberFormatData)o;
            return numberFormatData.getCultureId() == this.getCultureId() && numberFormatData.getCurrencyDecimalDigits() == this.getCurrencyDecimalDigits() && StringUtils2.equalsNullSafe(numberFormatData.getCurrencyDecimalSeparator(), this.getCurrencyDecimalSeparator()) && StringUtils2.equalsNullSafe(numberFormatData.getCurrencyGroupSeparator(), this.getCurrencyGroupSeparator()) && Arrays.equals(numberFormatData.getCurrencyGroupSizes(), this.getCurrencyGroupSizes()) && numberFormatData.getCurrencyNegativePattern() == this.getCurrencyNegativePattern() && numberFormatData.getCurrencyPositivePattern() == this.getCurrencyPositivePattern() && StringUtils2.equalsNullSafe(numberFormatData.getCurrencySymbol(), this.getCurrencySymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getNanSymbol(), this.getNanSymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getNegativeInfinitySymbol(), this.getNegativeInfinitySymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getNegativeSign(), this.getNegativeSign()) && numberFormatData.getNumberDecimalDigits() == this.getNumberDecimalDigits() && StringUtils2.equalsNullSafe(numberFormatData.getNumberDecimalSeparator(), this.getNumberDecimalSeparator()) && StringUtils2.equalsNullSafe(numberFormatData.getNumberGroupSeparator(), this.getNumberGroupSeparator()) && Arrays.equals(numberFormatData.getNumberGroupSizes(), this.getNumberGroupSizes()) && numberFormatData.getNumberNegativePattern() == this.getNumberNegativePattern() && numberFormatData.getPercentDecimalDigits() == this.getPercentDecimalDigits() && StringUtils2.equalsNullSafe(numberFormatData.getPercentDecimalSeparator(), this.getPercentDecimalSeparator()) && StringUtils2.equalsNullSafe(numberFormatData.getPercentGroupSeparator(), this.getPercentGroupSeparator()) && Arrays.equals(numberFormatData.getPercentGroupSizes(), this.getPercentGroupSizes()) && numberFormatData.getPercentNegativePattern() == this.getPercentNegativePattern() && numberFormatData.getPercentPositivePattern() == this.getPercentPositivePattern() && StringUtils2.equalsNullSafe(numberFormatData.getPercentSymbol(), this.getPercentSymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getPerMilleSymbol(), this.getPerMilleSymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getPositiveInfinitySymbol(), this.getPositiveInfinitySymbol()) && StringUtils2.equalsNullSafe(numberFormatData.getPositiveSign(), this.getPositiveSign()) && Arrays.deepEquals(numberFormatData.getNativeDigits(), this.getNativeDigits()) && numberFormatData.getDigitSubstitution() == this.getDigitSubstitution();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the same settings with multiplier 31, with the culture id last; null strings and
        // arrays count as 0.
        return ((((((((((((((((((((((((((this.currencyDecimalDigits * 31 + ((this.currencyDecimalSeparator != null) ? this.currencyDecimalSeparator.hashCode() : 0)) * 31 + ((this.currencyGroupSeparator != null) ? this.currencyGroupSeparator.hashCode() : 0)) * 31 + ((this.currencyGroupSizes != null) ? Arrays.hashCode(this.currencyGroupSizes) : 0)) * 31 + this.currencyNegativePattern) * 31 + this.currencyPositivePattern) * 31 + ((this.currencySymbol != null) ? this.currencySymbol.hashCode() : 0)) * 31 + ((this.nanSymbol != null) ? this.nanSymbol.hashCode() : 0)) * 31 + ((this.negativeInfinitySymbol != null) ? this.negativeInfinitySymbol.hashCode() : 0)) * 31 + ((this.negativeSign != null) ? this.negativeSign.hashCode() : 0)) * 31 + this.numberDecimalDigits) * 31 + ((this.numberDecimalSeparator != null) ? this.numberDecimalSeparator.hashCode() : 0)) * 31 + ((this.numberGroupSeparator != null) ? this.numberGroupSeparator.hashCode() : 0)) * 31 + ((this.numberGroupSizes != null) ? Arrays.hashCode(this.numberGroupSizes) : 0)) * 31 + this.numberNegativePattern) * 31 + this.percentDecimalDigits) * 31 + ((this.percentDecimalSeparator != null) ? this.percentDecimalSeparator.hashCode() : 0)) * 31 + ((this.percentGroupSeparator != null) ? this.percentGroupSeparator.hashCode() : 0)) * 31 + ((this.percentGroupSizes != null) ? Arrays.hashCode(this.percentGroupSizes) : 0)) * 31 + this.percentNegativePattern) * 31 + this.percentPositivePattern) * 31 + ((this.percentSymbol != null) ? this.percentSymbol.hashCode() : 0)) * 31 + ((this.perMilleSymbol != null) ? this.perMilleSymbol.hashCode() : 0)) * 31 + ((this.positiveInfinitySymbol != null) ? this.positiveInfinitySymbol.hashCode() : 0)) * 31 + ((this.positiveSign != null) ? this.positiveSign.hashCode() : 0)) * 31 + ((this.nativeDigits != null) ? Arrays.hashCode(this.nativeDigits) : 0)) * 31 + this.digitSubstitution) * 31 + this.cultureId;
    }

    public final String getNanSymbol() {
        return this.nanSymbol;
    }

    public final String[] getNativeDigits() {
        // Returns a copy; equals compares these copies with Arrays.deepEquals.
        return this.nativeDigits.clone();
    }

    public final int getDigitSubstitution() {
        return this.digitSubstitution;
    }

    public final String getNegativeInfinitySymbol() {
        return this.negativeInfinitySymbol;
    }

    public final String getNegativeSign() {
        return this.negativeSign;
    }

    public final int getNumberDecimalDigits() {
        return this.numberDecimalDigits;
    }

    public final String getNumberDecimalSeparator() {
        return this.numberDecimalSeparator;
    }

    public final int getCurrencyDecimalDigits() {
        return this.currencyDecimalDigits;
    }

    public final String getNumberGroupSeparator() {
        return this.numberGroupSeparator;
    }

    public final int[] getNumberGroupSizes() {
        // Returns a copy of the stored number group sizes.
        return this.numberGroupSizes.clone();
    }

    public final int getNumberNegativePattern() {
        return this.numberNegativePattern;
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
        // Returns a copy of the stored percent group sizes.
        return this.percentGroupSizes.clone();
    }

    public final int getPercentNegativePattern() {
        return this.percentNegativePattern;
    }

    public final String getCurrencyDecimalSeparator() {
        return this.currencyDecimalSeparator;
    }
}
