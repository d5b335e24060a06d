/*
 * Maps DateTime values between 1583-01-01 and the end of Gregorian 2239 to Hebrew year, month and
 * day, using two precomputed tables from CalendarMath. yearOffsets holds a pair per Gregorian
 * year: a start code for 1 January and a year type. monthDays gives month lengths per year type.
 * computeField takes the position of 1 January from getYearInfo, then walks forward month by month
 * through the days elapsed since then. Only era 1 exists, and the settable year must lie in
 * 5343..5999 or equal 99.
 */
package app.calendar.format;

import app.convert.ArgumentOutOfRangeException;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.InvalidOperationException;
import globalization.culture.data.CalendarMath;

public class HebrewCalendar extends CalendarBase {
   private static DateTime minDate = new DateTime(1583, 1, 1);
   private static final int[] yearOffsets = CalendarMath.getYearOffsets();
   private static final int[][] monthDays = CalendarMath.getMonthDays();
   /**
    * Assigned in the static block at the end of the class, after the tables above are loaded.
    */
   private static DateTime maxDate;

   // Returns the Hebrew year (part 0), month (part 2) or day (part 3) for the given ticks.
   private static int computeField(long ticks, int part) {
      checkRange(ticks);
      DateTime time = new DateTime(ticks);
      int gregorianYear = time.getYear();
      int gregorianMonth = time.getMonth();
      int gregorianDay = time.getDay();
      int[] hebrewYear = new int[]{0};
      int[] hebrewMonth = new int[]{0};
      int[] hebrewDay = new int[]{0};
      // Starts from Gregorian year + 3760, so 2024 gives 5784; the month walk may still add one.
      hebrewYear[0] = gregorianYear + 3760;
      int yearType = getYearInfo(gregorianYear, hebrewMonth, hebrewDay);
      int resultYear = hebrewYear[0];
      int resultMonth = hebrewMonth[0];
      int resultDay = hebrewDay[0];
      long dateValue = CalendarMath.getDateTicks(gregorianYear, gregorianMonth, gregorianDay);
      // On 1 January the start values from getYearInfo are the answer; on any other date the
      // elapsed days are added to them.
      if (gregorianMonth != 1 || gregorianDay != 1) {
         // Compared with month lengths below, so it counts days; for example, 10 January gives 9.
         long daysSinceNewYear = dateValue - CalendarMath.getDateTicks(gregorianYear, 1, 1);
         // Handles dates still inside the starting month. For example, start day 25 of a 30-day
         // month plus 5 days gives day 30.
         if (hebrewDay[0] + daysSinceNewYear <= monthDays[yearType][hebrewMonth[0]]) {
            int dayInMonth = resultDay + (int)daysSinceNewYear;
            if (part == 0) {
               return resultYear;
            } else if (part == 2) {
               return resultMonth;
            } else if (part != 3) {
               throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
            } else {
               return dayInMonth;
            }
         }

         ++resultMonth;
         // Days left after using up the starting month. For example, start day 25 of 30 with 10
         // elapsed days leaves 10 - 5 = 5, which is day 5 of the next month; exactly 1 left means
         // day 1, handled by the else branch.
         long remaining = daysSinceNewYear - (monthDays[yearType][hebrewMonth[0]] - hebrewDay[0]);
         if (remaining > 1L) {
            while(remaining > (long)monthDays[yearType][resultMonth]) {
               int nextMonth = resultMonth + 1;
               remaining -= (long)monthDays[yearType][resultMonth];
               // An index above 13 or a zero-length month ends the Hebrew year.
               if (nextMonth <= 13 && monthDays[yearType][nextMonth] != 0) {
                  resultMonth = nextMonth;
                  continue;
               }

               // Past the last month: continue in the next Hebrew year
               ++resultYear;
               yearType = yearOffsets[(gregorianYear + 1 - 1583 << 1) + 1];
               resultMonth = 1;
            }

            resultDay = (int)(remaining - 1L) + 1;
         } else {
            resultDay = 1;
         }
      }

      if (part == 0) {
         return resultYear;
      } else if (part == 2) {
         return resultMonth;
      } else if (part == 3) {
         return resultDay;
      } else {
         throw new InvalidOperationException("InvalidOperation_DateTimeParsing");
      }
   }

   private static void checkEra(int era) {
      if (era != 0 && era != 1) {
         throw new ArgumentOutOfRangeException("era");
      }
   }

   private static void checkRange(long ticks) {
      if (ticks < minDate.toTicks() || ticks > maxDate.toTicks()) {
         throw new ArgumentOutOfRangeException("time");
      }
   }

   // Fills in the Hebrew month and day of 1 January of the given Gregorian year and returns the year type.
   private static int getYearInfo(int gregorianYear, int[] month, int[] day) {
      int offset = gregorianYear - 1583;
      // Offsets 0 through 656 cover Gregorian years 1583 through 2239, with two table entries per
      // year.
      if (offset < 0 || offset > 656) {
         throw new ArgumentOutOfRangeException("gregorianYear");
      }

      int index = offset << 1;
      day[0] = yearOffsets[index];
      int yearType = yearOffsets[index + 1];
      // Codes 30 to 33 map to fixed positions: 30 is day 30 of month 3, 31 and 32 are days 2 and 3
      // of month 5, and 33 is day 29 of month 3. Any other non-zero code is a day of month 4, and
      // 0 means month 5, day 1.
      if (day[0] != 0) {
         switch(day[0]) {
         case 30:
            month[0] = 3;
            return yearType;
         case 31:
            month[0] = 5;
            day[0] = 2;
            return yearType;
         case 32:
            month[0] = 5;
            day[0] = 3;
            return yearType;
         case 33:
            month[0] = 3;
            day[0] = 29;
            return yearType;
         default:
            month[0] = 4;
            return yearType;
         }
      }

      month[0] = 5;
      day[0] = 1;
      return yearType;
   }

   private static void checkYearArgs(int year, int era, String paramName) {
      checkEra(era);
      // The bounds are 1583 + 3760 and 2239 + 3760, the Hebrew years the tables reach.
      if (year < 5343 || year > 5999) {
         throw new ArgumentOutOfRangeException(paramName);
      }
   }

   @Override
   public int getDayOfMonth(DateTime time) {
      return computeField(time.toTicks(), 3);
   }

   @Override
   public int getDayOfWeek(DateTime time) {
      // Divides the ticks by 864000000000, adds 1 and takes the result modulo 7, giving 0 through
      // 6 for non-negative ticks.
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
      return minDate;
   }

   @Override
   public DateTime getMaxDate() {
      return maxDate;
   }

   @Override
   public int getMonth(DateTime time) {
      return computeField(time.toTicks(), 2);
   }

   @Override
   public int getYear(DateTime time) {
      return computeField(time.toTicks(), 0);
   }

   /**
    * -1 in the inherited year field means unset; the first read stores and returns 5790.
    */
   public int getYear() {
      if (this.year == -1) {
         this.year = 5790;
      }

      return this.year;
   }

   public void setYear(int year) {
      super.checkWritable();
      // 99 bypasses the range check, and any other value must lie in 5343..5999.
      if (year != 99) {
         checkYearArgs(year, 1, "value");
      }

      this.year = year;
   }

   @Override
   public Object clone() {
      // The clone carries over only the year.
      HebrewCalendar copy = new HebrewCalendar();
      copy.setYear(this.getYear());
      return copy;
   }

   static {
      // Sets maxDate to the last millisecond of Gregorian 2239-09-29 plus 9999 ticks.
      DateTime lastDay = new DateTime(2239, 9, 29, 23, 59, 59, 999);
      maxDate = new DateTime(lastDay.toTicks() + 9999L);
   }
}
