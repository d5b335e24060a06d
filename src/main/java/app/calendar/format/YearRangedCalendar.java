/*
 * Calendar whose year, month and day come from CalendarMath.getDatePart with part codes 0, 2 and
 * 3, over the whole DateTime range with the single era 1. The constructor accepts a type from 1 to
 * 12 (1 by default). The settable year lies in 99..9999, and 2029 is returned while it is unset.
 */
package app.calendar.format;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;
import globalization.culture.data.CalendarMath;

public class YearRangedCalendar extends CalendarBase {
   private int type;

   public YearRangedCalendar() {
      this(1);
   }

   public YearRangedCalendar(int type) {
      if (type > 0 && type <= 12) {
         this.type = type;
      } else {
         throw new ArgumentOutOfRangeException("type");
      }
   }

   @Override
   public int getDayOfMonth(DateTime time) {
      return CalendarMath.getDatePart(time.toTicks(), 3);
   }

   @Override
   public int getDayOfWeek(DateTime time) {
      // Uses the same weekday formula as HebrewCalendar, giving 0 through 6 for non-negative
      // ticks.
      return (int)(time.toTicks() / 864000000000L + 1L) % 7;
   }

   @Override
   public int getEra(DateTime time) {
      return 1;
   }

   @Override
   public int[] getEras() {
      return new int[]{1};
   }

   @Override
   public DateTime getMinDate() {
      return DateTime.MIN_VALUE.copy();
   }

   @Override
   public DateTime getMaxDate() {
      return DateTime.MAX_VALUE.copy();
   }

   @Override
   public int getMonth(DateTime time) {
      return CalendarMath.getDatePart(time.toTicks(), 2);
   }

   @Override
   public int getYear(DateTime time) {
      return CalendarMath.getDatePart(time.toTicks(), 0);
   }

   public int getYear() {
      // -1 means unset; the first read stores and returns 2029.
      if (this.year == -1) {
         this.year = 2029;
      }

      return this.year;
   }

   public int getType() {
      return this.type;
   }

   public void setYear(int year) {
      super.checkWritable();
      if (year >= 99 && year <= 9999) {
         this.year = year;
      } else {
         throw new ArgumentOutOfRangeException("year");
      }
   }

   @Override
   public Object clone() {
      // The clone keeps the type and the year.
      YearRangedCalendar copy = new YearRangedCalendar(this.getType());
      copy.setYear(this.getYear());
      return copy;
   }
}
