/*
 * Holds day and month names, era names, AM/PM designators, separators and date and time pattern
 * strings, starting from fixed English-style defaults set by the constructor. Most setters refuse
 * changes once the instance is read-only and reject null, and the name-array setters also check
 * for exactly 7 or 13 entries with no null elements. getValue2 builds an editable clone through
 * the public setters, and readOnlyCopy and getInvariantInfo freeze such a clone. getInstance
 * resolves an instance from a provider or from the current culture. The calendar is loaded lazily
 * from calendarType the first time getCalendar runs, and era-name lookups go through that
 * calendar's era list.
 */
package app.calendar.format;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.ArrayUtils;
import app.convert.ElementType2;
import app.convert.InvalidOperationException;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueProvider2;
import app.convert.ValueSupplier;
import app.value.ValueConverter;
import globalization.culture.data.CultureLoader;

import java.util.Arrays;
import java.util.HashMap;

public final class DateTimeFormatInfo implements ValueSupplier, ValueProvider2, Cloneable {
   /**
    * Message used by each read-only guard in this class.
    */
   private static String readOnlyMessage = "This instance is read only";
   /**
    * Cached frozen instance built on the first getInvariantInfo call; it stays null until then.
    */
   private static DateTimeFormatInfo invariantInstance = null;
   private static String[] defaultAbbreviatedDayNames = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
   private static String[] defaultDayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
   /**
    * Month tables have 13 slots and the thirteenth is empty here, so getMonthName(13) returns an
    * empty string by default.
    */
   private static String[] defaultAbbreviatedMonthNames = new String[]{"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec", ""};
   private static String[] defaultMonthNames = new String[]{"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December", ""};
   private static String[] defaultShortestDayNames = new String[]{"Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"};
   /**
    * The array forms of the patterns are filled only by getInvariantInfo and read only by
    * hashCode; the getters return the single-pattern fields declared further down.
    */
   private String[] shortDatePatterns;
   private String[] longDatePatterns;
   private String[] shortTimePatterns;
   private String[] longTimePatterns;
   private String[] monthDayPatterns;
   private String[] yearMonthPatterns;
   /**
    * Picks the calendar that CultureLoader supplies while calendar is still null; it is 0 unless
    * set.
    */
   private int calendarType;
   private String[] abbreviatedEraNames;
   private String[] eraNames;
   private String[] alternativeMonthNames;
   /**
    * Maps a character to pattern strings; getValue2 copies the map itself, but the arrays inside
    * stay shared with the clone.
    */
   private HashMap<Character, String[]> patternsByChar;
   /**
    * Stored as given with no range check, and 0 by default.
    */
   private int twoDigitYearMax;
   /**
    * Null until setCalendar runs or getCalendar loads a calendar from calendarType.
    */
   private CalendarBase calendar;
   /**
    * Set by readOnlyCopy and checked by the guarded setters and the two validators.
    */
   private boolean readOnly;
   private String amDesignator;
   private String pmDesignator;
   private String dateSeparator;
   private String timeSeparator;
   private String shortDatePattern;
   private String longDatePattern;
   private String shortTimePattern;
   private String longTimePattern;
   private String monthDayPattern;
   private String yearMonthPattern;
   private String fullDateTimePattern;
   private String rfc1123Pattern;
   private String sortableDateTimePattern;
   private String universalSortablePattern;
   private int firstDayOfWeek;
   private String[] abbreviatedDayNames;
   private String[] dayNames;
   private String[] abbreviatedMonthNames;
   private String[] monthNames;
   private String[] monthGenitiveNames;
   private String[] abbreviatedMonthGenitiveNames;
   private String[] shortestDayNames;

   /**
    * Builds an editable instance holding the defaults assigned below.
    */
   public DateTimeFormatInfo() {
      this(false);
   }

   /**
    * The flag is not read. The name arrays point at the shared static tables rather than at
    * copies, and setters later replace those references.
    */
   DateTimeFormatInfo(boolean unusedFlag) {
      // A null calendar makes getCalendar load one from calendarType on first use.
      this.calendar = null;
      this.readOnly = false;
      this.amDesignator = "AM";
      this.pmDesignator = "PM";
      this.dateSeparator = "/";
      this.timeSeparator = ":";
      this.shortDatePattern = "MM/dd/yyyy";
      this.longDatePattern = "dddd, dd MMMM yyyy";
      this.shortTimePattern = "HH:mm";
      this.longTimePattern = "HH:mm:ss z";
      this.monthDayPattern = "MMMM dd";
      this.yearMonthPattern = "MMMM, yyyy";
      this.fullDateTimePattern = "dddd, dd MMMM yyyy HH:mm:ss zzz";
      this.rfc1123Pattern = "ddd, dd MMM yyyy HH':'mm':'ss 'GMT'";
      this.sortableDateTimePattern = "yyyy'-'MM'-'dd'T'HH':'mm':'ss";
      this.universalSortablePattern = "yyyy'-'MM'-'dd HH':'mm':'ss'Z'";
      this.firstDayOfWeek = 0;
      this.abbreviatedDayNames = defaultAbbreviatedDayNames;
      this.dayNames = defaultDayNames;
      // Chained assignment makes the plain and genitive fields reference one array; a later setter
      // replaces only the field it targets.
      this.abbreviatedMonthNames = this.abbreviatedMonthGenitiveNames = defaultAbbreviatedMonthNames;
      this.monthNames = this.monthGenitiveNames = defaultMonthNames;
      this.shortestDayNames = defaultShortestDayNames;
   }

   /**
    * Checks run in a fixed order: read-only, null array, length exactly 7, then null elements. A
    * read-only instance therefore rejects even a valid array with InvalidOperationException.
    */
   private void validateDayNames(String[] names) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (names == null) {
         throw new ArgumentNullException();
      } else if (names.length != 7) {
         throw new ArgumentException("An array with exactly 7 elements is required");
      } else {
         // A non-negative result is a position holding null, and that position is named in the
         // exception message.
         int nullIndex = ArrayUtils.indexOf(names, null, 0, names.length);
         if (nullIndex >= 0) {
            throw new ArgumentNullException(StringUtil.format("Element at index {0} is null", nullIndex));
         }
      }
   }

   /**
    * Uses the same check order as validateDayNames, but with 13 slots to match the 13-entry month
    * tables.
    */
   private void validateMonthNames(String[] names) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (names == null) {
         throw new ArgumentNullException();
      } else if (names.length != 13) {
         throw new ArgumentException("An array with exactly 13 elements is required");
      } else {
         int nullIndex = ArrayUtils.indexOf(names, null, 0, names.length);
         if (nullIndex >= 0) {
            throw new ArgumentNullException(StringUtil.format("Element at index {0} is null", nullIndex));
         }
      }
   }

   /**
    * Null stays null, and a zero-length array is returned as is because it has no slots to alter.
    * Any other array becomes a new array holding the same element references.
    */
   private static String[] copyArray(String[] source) {
      if (source == null) {
         return null;
      } else {
         int length = source.length;
         if (length == 0) {
            return source;
         } else {
            String[] copy = new String[length];
            System.arraycopy(source, 0, copy, 0, length);
            return copy;
         }
      }
   }

   /**
    * Clones info through getValue2 and marks only the clone read-only, so info itself stays
    * editable; info must not be null.
    */
   public static DateTimeFormatInfo readOnlyCopy(DateTimeFormatInfo info) {
      DateTimeFormatInfo copy = (DateTimeFormatInfo)info.getValue2();
      copy.readOnly = true;
      return copy;
   }

   public static DateTimeFormatInfo getCurrentInfo() {
      return CultureInfo.getCurrentCulture().getDateTimeFormat();
   }

   /**
    * Asks the provider for this type. A null provider or a null answer falls back to the current
    * culture, and an answer of another class fails the cast.
    */
   public static DateTimeFormatInfo getInstance(ValueProvider2 provider) {
      if (provider != null) {
         DateTimeFormatInfo info = (DateTimeFormatInfo)provider.provide(ValueConverter.getTypeInfo(DateTimeFormatInfo.class));
         if (info != null) {
            return info;
         }
      }

      return getCurrentInfo();
   }

   /**
    * Builds the instance once and caches it, so later calls return the same object.
    */
   public static DateTimeFormatInfo getInvariantInfo() {
      if (invariantInstance == null) {
         DateTimeFormatInfo info = readOnlyCopy(new DateTimeFormatInfo());
         invariantInstance = info;
         // These fields are assigned directly after freezing; the read-only flag does not block
         // this because only setters check it.
         info.shortDatePatterns = new String[]{"MM/dd/yyyy"};
         info.longDatePatterns = new String[]{"dddd, dd MMMM yyyy"};
         info.longTimePatterns = new String[]{"HH:mm:ss"};
         info.shortTimePatterns = new String[]{"HH:mm", "hh:mm tt", "H:mm", "h:mm tt"};
         info.monthDayPatterns = new String[]{"MMMM dd"};
         info.yearMonthPatterns = new String[]{"yyyy MMMM"};
      }

      return invariantInstance;
   }

   public final String getLongDatePattern() {
      return this.longDatePattern;
   }

   public final void setSortableDateTimePattern(String pattern) {
      this.sortableDateTimePattern = pattern;
   }

   public final String getLongTimePattern() {
      return this.longTimePattern;
   }

   /**
    * Guarded setters share one shape: read-only check first, then the null check, then the store.
    */
   public final void setTimeSeparator(String separator) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (separator == null) {
         throw new ArgumentNullException();
      } else {
         this.timeSeparator = separator;
      }
   }

   public final String getMonthDayPattern() {
      return this.monthDayPattern;
   }

   public final void setUniversalSortablePattern(String pattern) {
      this.universalSortablePattern = pattern;
   }

   public final String[] getAbbreviatedMonthGenitiveNames() {
      return copyArray(this.abbreviatedMonthGenitiveNames);
   }

   public final void setYearMonthPattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.yearMonthPattern = pattern;
      }
   }

   /**
    * Valid months 1 through 13 map to indexes 0 through 12. For example, 1 gives monthNames[0]
    * ("January" by default) and 13 gives the empty thirteenth slot, while 0 or 14 throws.
    */
   public final String getMonthName(int month) {
      if (month > 0 && month <= 13) {
         return this.monthNames[month - 1];
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   /**
    * The getters ending in Copy hand out a fresh array, while getMonthNames and the other plain
    * array getters return the stored array itself.
    */
   public final String[] getMonthNamesCopy() {
      return copyArray(this.getMonthNames());
   }

   public final String getPmDesignator() {
      return this.pmDesignator;
   }

   public final String getRfc1123Pattern() {
      return this.rfc1123Pattern;
   }

   public final String[] getAbbreviatedDayNames() {
      return this.abbreviatedDayNames;
   }

   public final String[] getAbbreviatedMonthNames() {
      return this.abbreviatedMonthNames;
   }

   public final String[] getDayNames() {
      return this.dayNames;
   }

   public final String[] getMonthNames() {
      return this.monthNames;
   }

   /**
    * This is a fixed constant with no backing field, so no setter changes it and equals and
    * hashCode never see it.
    */
   public final String getRoundTripPattern() {
      return "yyyy'-'MM'-'dd'T'HH':'mm':'ss.fffffffK";
   }

   public final String getShortDatePattern() {
      return this.shortDatePattern;
   }

   public final String getShortTimePattern() {
      return this.shortTimePattern;
   }

   public final String[] getShortestDayNames() {
      return copyArray(this.shortestDayNames);
   }

   public final String getSortableDateTimePattern() {
      return this.sortableDateTimePattern;
   }

   public final String getTimeSeparator() {
      return this.timeSeparator;
   }

   public final String getUniversalSortablePattern() {
      return this.universalSortablePattern;
   }

   public final String getYearMonthPattern() {
      return this.yearMonthPattern;
   }

   /**
    * Read by each guarded setter and by both name validators.
    */
   public final boolean isReadOnly() {
      return this.readOnly;
   }

   @Override
   public final Object provide(ElementType2 type) {
      return !type.hasSameClass(ValueConverter.getTypeInfo(DateTimeFormatInfo.class)) ? null : this;
   }

   public final void setAmDesignator(String designator) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (designator == null) {
         throw new ArgumentNullException();
      } else {
         this.amDesignator = designator;
      }
   }

   /**
    * Validates before storing a copy, so later edits to the caller's array do not reach this
    * instance.
    */
   public final void setAbbreviatedDayNames(String[] names) {
      this.validateDayNames(names);
      this.abbreviatedDayNames = copyArray(names);
   }

   /**
    * A null or empty array is replaced by the one-entry default {"AD"}; otherwise a copy is
    * stored.
    */
   public final void setEraNames(String[] names) {
      if (names != null && names.length > 0) {
         this.eraNames = copyArray(names);
      } else {
         this.eraNames = new String[]{"AD"};
      }

   }

   public final String getAmDesignator() {
      return this.amDesignator;
   }

   public final void setMonthGenitiveNames(String[] names) {
      this.validateMonthNames(names);
      // Stores the passed array reference itself after validation.
      this.monthGenitiveNames = names;
   }

   public final void setAbbreviatedMonthNames(String[] names) {
      this.validateMonthNames(names);
      this.abbreviatedMonthNames = copyArray(names);
   }

   /**
    * Day indexes run 0 through 6; with the defaults, 0 gives "Sun".
    */
   public final String getAbbreviatedDayName(int day) {
      if (day >= 0 && day <= 6) {
         return this.abbreviatedDayNames[day];
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   public final void setAlternativeMonthNames(String[] names) {
      this.alternativeMonthNames = names;
   }

   public final void setPatternsByChar(HashMap<Character, String[]> patterns) {
      this.patternsByChar = patterns;
   }

   public final String[] getMonthGenitiveNames() {
      return copyArray(this.monthGenitiveNames);
   }

   /**
    * Null is rejected, so once a calendar is set, getCalendar no longer loads one from
    * calendarType.
    */
   public final void setCalendar(CalendarBase calendar) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (calendar == null) {
         throw new ArgumentNullException();
      } else {
         this.calendar = calendar;
      }
   }

   public final String getAbbreviatedMonthName(int month) {
      if (month > 0 && month <= 13) {
         return this.abbreviatedMonthNames[month - 1];
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   /**
    * Any int is stored, including negatives.
    */
   public final void setTwoDigitYearMax(int value) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else {
         this.twoDigitYearMax = value;
      }
   }

   /**
    * Changing the type after the calendar has loaded does not replace it, because getCalendar
    * loads only while calendar is null.
    */
   public final void setCalendarType(int type) {
      this.calendarType = type;
   }

   public final String[] getAbbreviatedMonthNamesCopy() {
      return copyArray(this.getAbbreviatedMonthNames());
   }

   public final void setDateSeparator(String separator) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (separator == null) {
         throw new ArgumentNullException();
      } else {
         this.dateSeparator = separator;
      }
   }

   /**
    * Returns null when no alternative names were set, and a copy otherwise.
    */
   public final String[] getAlternativeMonthNames() {
      return this.alternativeMonthNames != null ? copyArray(this.alternativeMonthNames) : null;
   }

   public final void setDayNames(String[] names) {
      this.validateDayNames(names);
      this.dayNames = copyArray(names);
   }

   /**
    * The first call asks CultureLoader for the handler of calendarType and caches it. Even this
    * getter can therefore change the object's state.
    */
   public final CalendarBase getCalendar() {
      if (this.calendar == null) {
         this.calendar = CultureLoader.getHandler(this.calendarType);
      }

      return this.calendar;
   }

   /**
    * A null or empty array is replaced by {"A.D."}; otherwise a copy is stored.
    */
   public final void setAbbreviatedEraNames(String[] names) {
      if (names != null && names.length > 0) {
         this.abbreviatedEraNames = copyArray(names);
      } else {
         this.abbreviatedEraNames = new String[]{"A.D."};
      }

   }

   public final int getTwoDigitYearMax() {
      return this.twoDigitYearMax;
   }

   /**
    * Accepts 0 through 6, the same index range as the day-name arrays, where 0 is Sunday by
    * default.
    */
   public final void setFirstDayOfWeek(int day) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (day >= 0 && day <= 6) {
         this.firstDayOfWeek = day;
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   public final int getCalendarType() {
      return this.calendarType;
   }

   public final void setFullDateTimePattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.fullDateTimePattern = pattern;
      }
   }

   public final void setLongDatePattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.longDatePattern = pattern;
      }
   }

   public final void setLongTimePattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.longTimePattern = pattern;
      }
   }

   public final void setMonthDayPattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.monthDayPattern = pattern;
      }
   }

   public final String getDateSeparator() {
      return this.dateSeparator;
   }

   public final String getDayName(int day) {
      if (day >= 0 && day <= 6) {
         return this.dayNames[day];
      } else {
         throw new ArgumentOutOfRangeException();
      }
   }

   public final String[] getDayNamesCopy() {
      return copyArray(this.getDayNames());
   }

   public final void setAbbreviatedMonthGenitiveNames(String[] names) {
      this.validateMonthNames(names);
      this.abbreviatedMonthGenitiveNames = names;
   }

   /**
    * Finds era in the calendar's era list and uses the matching position as the index into
    * abbreviatedEraNames. For example, with the era list {1}, era 1 gives abbreviatedEraNames[0].
    * An era not in the list throws, so abbreviatedEraNames needs an entry for each era position.
    */
   public final String getAbbreviatedEraName(int era) {
      int[] eras = this.getCalendar().getEras();
      boolean found = false;

      // Declared outside the loop so that its value at the break is the position used below.
      int index;
      for(index = 0; index < eras.length; ++index) {
         if (era == eras[index]) {
            found = true;
            break;
         }
      }

      if (!found) {
         throw new ArgumentOutOfRangeException("era", Integer.toString(era));
      } else {
         return this.abbreviatedEraNames[index];
      }
   }

   public final void setMonthNames(String[] names) {
      this.validateMonthNames(names);
      this.monthNames = copyArray(names);
   }

   @Override
   public final Object getValue2() {
      // A fresh instance starts editable, so every guarded setter below succeeds even when this
      // instance is read-only.
      DateTimeFormatInfo copy = new DateTimeFormatInfo(false);
      copy.setTwoDigitYearMax(this.getTwoDigitYearMax());
      copy.setFirstDayOfWeek(this.getFirstDayOfWeek());
      // Era arrays are passed on only when set, because their setters turn null into the "AD" and
      // "A.D." defaults.
      if (this.abbreviatedEraNames != null) {
         copy.setAbbreviatedEraNames(this.abbreviatedEraNames);
      }

      if (this.eraNames != null) {
         copy.setEraNames(this.eraNames);
      }

      // Name arrays pass through copying getters and then through the setters. The clone therefore
      // shares no name array with this instance, even where a setter stores the reference it is
      // given.
      copy.setAbbreviatedDayNames(this.getAbbreviatedDayNamesCopy());
      copy.setMonthGenitiveNames(this.getMonthGenitiveNames());
      copy.setAbbreviatedMonthNames(this.getAbbreviatedMonthNamesCopy());
      copy.setDayNames(this.getDayNamesCopy());
      copy.setAbbreviatedMonthGenitiveNames(this.getAbbreviatedMonthGenitiveNames());
      copy.setMonthNames(this.getMonthNamesCopy());
      copy.setShortestDayNames(this.getShortestDayNames());
      copy.setAmDesignator(this.getAmDesignator());
      copy.setPmDesignator(this.getPmDesignator());
      copy.setDateSeparator(this.getDateSeparator());
      copy.setTimeSeparator(this.getTimeSeparator());
      copy.setFullDateTimePattern(this.getFullDateTimePattern());
      copy.setLongDatePattern(this.getLongDatePattern());
      copy.setLongTimePattern(this.getLongTimePattern());
      copy.setShortDatePattern(this.getShortDatePattern());
      copy.setShortTimePattern(this.getShortTimePattern());
      copy.setRfc1123Pattern(this.getRfc1123Pattern());
      copy.setUniversalSortablePattern(this.getUniversalSortablePattern());
      copy.setSortableDateTimePattern(this.getSortableDateTimePattern());
      copy.setMonthDayPattern(this.getMonthDayPattern());
      copy.setYearMonthPattern(this.getYearMonthPattern());
      copy.setAlternativeMonthNames(this.getAlternativeMonthNames());
      // The map is copied so that keys can be added to or removed from the clone independently.
      if (this.patternsByChar != null) {
         copy.setPatternsByChar(new HashMap<>(this.patternsByChar));
      }

      // The type is set before the calendar. getCalendar here may first load this instance's
      // calendar, and the clone then shares that same calendar object.
      copy.setCalendarType(this.getCalendarType());
      copy.setCalendar(this.getCalendar());
      copy.readOnly = false;
      return copy;
   }

   public final void setPmDesignator(String designator) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (designator == null) {
         throw new ArgumentNullException();
      } else {
         this.pmDesignator = designator;
      }
   }

   public final int getFirstDayOfWeek() {
      return this.firstDayOfWeek;
   }

   public final void setRfc1123Pattern(String pattern) {
      this.rfc1123Pattern = pattern;
   }

   public final String getFullDateTimePattern() {
      return this.fullDateTimePattern;
   }

   public final void setShortDatePattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.shortDatePattern = pattern;
      }
   }

   public final void setShortTimePattern(String pattern) {
      if (this.isReadOnly()) {
         throw new InvalidOperationException(readOnlyMessage);
      } else if (pattern == null) {
         throw new ArgumentNullException();
      } else {
         this.shortTimePattern = pattern;
      }
   }

   public final void setShortestDayNames(String[] names) {
      this.validateDayNames(names);
      this.shortestDayNames = names;
   }

   @Override
   public final boolean equals(Object obj) {
      // Compares calendarType rather than the calendar object, compares arrays by element content,
      // and compares strings through StringUtil.areEqual.
      if (obj != null && obj instanceof DateTimeFormatInfo) {
         DateTimeFormatInfo other = (DateTimeFormatInfo)obj;
         return this.getCalendarType() == other.getCalendarType() && this.getTwoDigitYearMax() == other.getTwoDigitYearMax() && this.getFirstDayOfWeek() == other.getFirstDayOfWeek() && Arrays.equals(this.abbreviatedEraNames, other.abbreviatedEraNames) && Arrays.equals(this.eraNames, other.eraNames) && Arrays.equals(this.getAbbreviatedDayNamesCopy(), other.getAbbreviatedDayNamesCopy()) && Arrays.equals(this.getMonthGenitiveNames(), other.getMonthGenitiveNames()) && Arrays.equals(this.getAbbreviatedMonthNamesCopy(), other.getAbbreviatedMonthNamesCopy()) && Arrays.equals(this.getDayNamesCopy(), other.getDayNamesCopy()) && Arrays.equals(this.getAbbreviatedMonthGenitiveNames(), other.getAbbreviatedMonthGenitiveNames()) && Arrays.equals(this.getMonthNamesCopy(), other.getMonthNamesCopy()) && Arrays.equals(this.getShortestDayNames(), other.getShortestDayNames()) && StringUtil.areEqual(this.getAmDesignator(), other.getAmDesignator()) && StringUtil.areEqual(this.getPmDesignator(), other.getPmDesignator()) && StringUtil.areEqual(this.getDateSeparator(), other.getDateSeparator()) && StringUtil.areEqual(this.getTimeSeparator(), other.getTimeSeparator()) && StringUtil.areEqual(this.getFullDateTimePattern(), other.getFullDateTimePattern()) && StringUtil.areEqual(this.getLongDatePattern(), other.getLongDatePattern()) && StringUtil.areEqual(this.getLongTimePattern(), other.getLongTimePattern()) && StringUtil.areEqual(this.getShortDatePattern(), other.getShortDatePattern()) && StringUtil.areEqual(this.getShortTimePattern(), other.getShortTimePattern()) && StringUtil.areEqual(this.getRfc1123Pattern(), other.getRfc1123Pattern()) && StringUtil.areEqual(this.getUniversalSortablePattern(), other.getUniversalSortablePattern()) && StringUtil.areEqual(this.getSortableDateTimePattern(), other.getSortableDateTimePattern()) && StringUtil.areEqual(this.getMonthDayPattern(), other.getMonthDayPattern()) && StringUtil.areEqual(this.getYearMonthPattern(), other.getYearMonthPattern()) && Arrays.equals(this.getAlternativeMonthNames(), other.getAlternativeMonthNames());
      } else {
         return false;
      }
   }

   /**
    * Returns a fresh array, unlike getAbbreviatedDayNames.
    */
   public final String[] getAbbreviatedDayNamesCopy() {
      return copyArray(this.getAbbreviatedDayNames());
   }

   @Override
   public final int hashCode() {
      // The seed is 0, and each field is folded in with factors of 31. int overflow wraps
      // as Java defines. Changing any step changes every hash value.
      int hash = 0;
      // Each step multiplies the running value by 31 and adds one field's hash, with null counting
      // as 0. For example, if amDesignator hashes to 5, hash becomes 31*0+5 = 5.
      hash = 31 * hash + (this.amDesignator != null ? this.amDesignator.hashCode() : 0);
      hash = 31 * hash + (this.pmDesignator != null ? this.pmDesignator.hashCode() : 0);
      hash = 31 * hash + (this.dateSeparator != null ? this.dateSeparator.hashCode() : 0);
      hash = 31 * hash + (this.timeSeparator != null ? this.timeSeparator.hashCode() : 0);
      hash = 31 * hash + (this.shortDatePattern != null ? this.shortDatePattern.hashCode() : 0);
      hash = 31 * hash + (this.longDatePattern != null ? this.longDatePattern.hashCode() : 0);
      hash = 31 * hash + (this.shortTimePattern != null ? this.shortTimePattern.hashCode() : 0);
      hash = 31 * hash + (this.longTimePattern != null ? this.longTimePattern.hashCode() : 0);
      hash = 31 * hash + (this.monthDayPattern != null ? this.monthDayPattern.hashCode() : 0);
      hash = 31 * hash + (this.yearMonthPattern != null ? this.yearMonthPattern.hashCode() : 0);
      hash = 31 * hash + (this.fullDateTimePattern != null ? this.fullDateTimePattern.hashCode() : 0);
      hash = 31 * hash + (this.rfc1123Pattern != null ? this.rfc1123Pattern.hashCode() : 0);
      hash = 31 * hash + (this.sortableDateTimePattern != null ? this.sortableDateTimePattern.hashCode() : 0);
      hash = 31 * hash + (this.universalSortablePattern != null ? this.universalSortablePattern.hashCode() : 0);
      hash = 31 * hash + this.firstDayOfWeek;
      // Calls getCalendar, so hashing can trigger the lazy calendar load.
      hash = 31 * hash + (this.getCalendar() != null ? this.getCalendar().hashCode() : 0);
      hash = 31 * hash + this.twoDigitYearMax;
      hash = 31 * hash + (this.abbreviatedDayNames != null ? Arrays.hashCode(this.abbreviatedDayNames) : 0);
      hash = 31 * hash + (this.dayNames != null ? Arrays.hashCode(this.dayNames) : 0);
      hash = 31 * hash + (this.monthNames != null ? Arrays.hashCode(this.monthNames) : 0);
      hash = 31 * hash + (this.abbreviatedMonthNames != null ? Arrays.hashCode(this.abbreviatedMonthNames) : 0);
      hash = 31 * hash + (this.shortDatePatterns != null ? Arrays.hashCode(this.shortDatePatterns) : 0);
      hash = 31 * hash + (this.longDatePatterns != null ? Arrays.hashCode(this.longDatePatterns) : 0);
      hash = 31 * hash + (this.shortTimePatterns != null ? Arrays.hashCode(this.shortTimePatterns) : 0);
      hash = 31 * hash + (this.longTimePatterns != null ? Arrays.hashCode(this.longTimePatterns) : 0);
      hash = 31 * hash + (this.monthDayPatterns != null ? Arrays.hashCode(this.monthDayPatterns) : 0);
      hash = 31 * hash + (this.yearMonthPatterns != null ? Arrays.hashCode(this.yearMonthPatterns) : 0);
      hash = 31 * hash + (this.shortestDayNames != null ? Arrays.hashCode(this.shortestDayNames) : 0);
      // These steps multiply by higher powers of 31: 31*31*31*31 is 923521, and 31 to the fifth is
      // 28629151.
      hash = 31 * 31 * 31 * 31 * hash + this.calendarType;
      hash = 31 * 31 * 31 * 31 * hash + (this.abbreviatedEraNames != null ? Arrays.hashCode(this.abbreviatedEraNames) : 0);
      hash = 31 * hash + (this.eraNames != null ? Arrays.hashCode(this.eraNames) : 0);
      hash = 31 * 31 * 31 * 31 * 31 * hash + (this.abbreviatedMonthGenitiveNames != null ? Arrays.hashCode(this.abbreviatedMonthGenitiveNames) : 0);
      hash = 31 * hash + (this.monthGenitiveNames != null ? Arrays.hashCode(this.monthGenitiveNames) : 0);
      hash = 31 * 31 * 31 * hash + (this.alternativeMonthNames != null ? Arrays.hashCode(this.alternativeMonthNames) : 0);
      hash = 31 * hash + (this.patternsByChar != null ? this.patternsByChar.hashCode() : 0);
      return hash;
   }
}
