/*
 * Holds a span of time as one signed long count of 100-nanosecond ticks: 10,000,000 per second and
 * 864,000,000,000 per day. A span can come from raw ticks, or from day, hour, minute and second
 * parts through computeTicks. It can also come from a double count of days, minutes or
 * milliseconds rounded to whole milliseconds, or from text read by the nested TimeSpanParser.
 * Getters split the ticks by remainder and division, and toString puts them back together. The
 * shared MaxValue, MinValue and Zero sit in an identity set, and copyTo refuses to write into
 * them.
 */
package a.a.a.x5.b.a.array;

import app.fax.tasks.Annotation2;
import a.a.a.x5.b.a.convert.BaseHolder;
import app.convert.ArgumentException;
import app.convert.FormatException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.InvalidStateException;
import app.convert.InvalidStreamPositionException;
import app.convert.NullArgumentException;
import app.text.buffer.TextBuilder;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

@Annotation2
public class TimeSpan extends BaseHolder<TimeSpan> implements Cloneable, Comparable {
   public static TimeSpan MaxValue = new TimeSpan(9223372036854775807L);
   public static TimeSpan MinValue = new TimeSpan(-9223372036854775808L);
   public static TimeSpan Zero = new TimeSpan(0L);
   /**
    * The set is identity-based, so only these exact instances are protected, not equal spans built
    * elsewhere.
    */
   private static final Set<TimeSpan> readOnlyValues = Collections.newSetFromMap(new IdentityHashMap());
   private long ticks;

   static {
      readOnlyValues.addAll(Arrays.asList(new TimeSpan[] {MaxValue, MinValue, Zero}));
   }

   public TimeSpan() {
   }

   public TimeSpan(int hours, int minutes, int seconds) {
      long[] t2 = new long[] {this.ticks};
      computeTicks(0, hours, minutes, seconds, 0, true, t2);
      this.ticks = t2[0];
   }

   public TimeSpan(int days, int hours, int minutes, int seconds) {
      long[] t2 = new long[] {this.ticks};
      computeTicks(days, hours, minutes, seconds, 0, true, t2);
      this.ticks = t2[0];
   }

   public TimeSpan(long ticks) {
      this.ticks = ticks;
   }

   public static TimeSpan fromDays(double value) {
      return fromScaledDouble(value, 864000000000L);
   }

   /**
    * value times scale/10000 gives milliseconds, which are rounded half up to a whole number
    * (setScale mode 4) and then multiplied by 10000 to give ticks. For fromMinutes(1.5), 1.5 ×
    * 60,000 = 90,000 ms, which becomes 900,000,000 ticks.
    */
   private static TimeSpan fromScaledDouble(double value, long scale) {
      if(DoubleUtil.isNaN(value)) {
         throw new ArgumentException("Value cannot be NaN.", "value");
      } else if(DoubleUtil.isNegativeInfinity(value) || DoubleUtil.isPositiveInfinity(value) || value < (double)MinValue.getTicks() || value > (double)MaxValue.getTicks()) {
         throw new InvalidStreamPositionException("Outside range [MinValue,MaxValue]");
      } else {
         BigDecimal tm = BigDecimal.valueOf(value * (double)(scale / 10000L)).setScale(0, 4).multiply(BigDecimal.valueOf(10000L));
         BigDecimal maxSupported = BigDecimal.valueOf(9223372036854775807L);
         BigDecimal minSupported = BigDecimal.valueOf(-9223372036854775808L);
         // The scaled result is checked again, because a value within the long range can still
         // leave it once multiplied up to ticks.
         if(tm.compareTo(maxSupported) <= 0 && tm.compareTo(minSupported) >= 0) {
            return new TimeSpan(tm.longValue());
         } else {
            throw new InvalidStreamPositionException("Resulting timespan is too big.");
         }
      }
   }

   /** A span of value minutes (600,000,000 ticks each), rounded to whole milliseconds. */
   public static TimeSpan fromMinutes(double value) {
      return fromScaledDouble(value, 600000000L);
   }

   public static TimeSpan fromTicks(long value) {
      return new TimeSpan(value);
   }

   public static TimeSpan parse(String s) {
      if(s == null) {
         throw new NullArgumentException("s");
      } else {
         TimeSpan result = new TimeSpan();
         // tryParse runs with silent false, so bad text throws. On success it puts a new span in
         // temp[0], whose ticks are then copied into result.
         TimeSpan.TimeSpanParser parser = new TimeSpan.TimeSpanParser(s);
         TimeSpan[] temp = new TimeSpan[] {result};
         parser.tryParse(false, temp);
         temp[0].copyTo(result);
         return result;
      }
   }

   public static boolean isEqual(TimeSpan t1, TimeSpan t2) {
      return t1.ticks == t2.ticks;
   }

   public static TimeSpan fromMilliseconds(double value) {
      return fromScaledDouble(value, 10000L);
   }

   public static boolean greaterThan(TimeSpan t1, TimeSpan t2) {
      // Null on either side gives false; compare, by contrast, dereferences both arguments.
      return t1 != null && t2 != null && t1.ticks > t2.ticks;
   }

   public static boolean lessThan(TimeSpan t1, TimeSpan t2) {
      return t1 != null && t2 != null && t1.ticks < t2.ticks;
   }

   public static int compare(TimeSpan t1, TimeSpan t2) {
      return t1.ticks < t2.ticks?-1:(t1.ticks > t2.ticks?1:0);
   }

   public double getTotalSeconds() {
      return (double)this.ticks / 1.0E7D;
   }

   public TimeSpan copy() {
      return copy57();
   }

   public TimeSpan copy57() {
      TimeSpan result = new TimeSpan();
      this.copyTo(result);
      return result;
   }

   public int getHours() {
      // The remainder within one day, divided by 36,000,000,000 ticks per hour. For a negative
      // span every component comes out negative, which is why toString prints absolute values.
      return (int)(this.ticks % 864000000000L / 36000000000L);
   }

   public int compareToSpan(TimeSpan other) {
      return other == null?1:compare(this.copy57(), other.copy57());
   }

   public int getMinutes() {
      return (int)(this.ticks % 36000000000L / 600000000L);
   }

   public int getSeconds() {
      return (int)(this.ticks % 600000000L / 10000000L);
   }

   public long getTicks() {
      return this.ticks;
   }

   public double getTotalDays() {
      return (double)this.ticks / 8.64E11D;
   }

   public void copyTo(TimeSpan dst) {
      if(readOnlyValues.contains(dst)) {
         throw new InvalidStateException("Cannot clone into read-only value");
      } else {
         dst.ticks = this.ticks;
      }
   }

   public Object clone() {
      return this.copy57();
   }

   public int compareTo(Object o) {
      return this.compareToSpan((TimeSpan)o);
   }

   public boolean equals(Object o) {
      if(!(o instanceof TimeSpan)) {
         return false;
      } else {
         TimeSpan t = (TimeSpan)o;
         return this.ticks == t.ticks;
      }
   }

   public int hashCode() {
      return LongConversions.hashLong(this.ticks);
   }

   public String toString() {
      // For 937,845,000,000 ticks the parts are 1 day, 2 hours, 3 minutes and 4 seconds, with
      // 5,000,000 ticks left over, giving 1.02:03:04.5000000. The day part and the fraction appear
      // only when non-zero.
      TextBuilder buf = new TextBuilder(14);
      if(this.ticks < 0L) {
         buf.append('-');
      }

      if(this.getDays() != 0) {
         buf.appendInt(Math.abs(this.getDays()));
         buf.append('.');
      }

      buf.appendString(IntConversions.formatIntAs(Math.abs(this.getHours()), "D2"));
      buf.append(':');
      buf.appendString(IntConversions.formatIntAs(Math.abs(this.getMinutes()), "D2"));
      buf.append(':');
      buf.appendString(IntConversions.formatIntAs(Math.abs(this.getSeconds()), "D2"));
      int ans = (int)Math.abs(this.ticks % 10000000L);
      if(ans != 0) {
         buf.append('.');
         buf.appendString(IntConversions.formatIntAs(ans, "D7"));
      }

      return buf.toString();
   }

   @Override
   public Object copy66() {
      return this.copy57();
   }

   public int getDays() {
      return (int)(this.ticks / 864000000000L);
   }

   @Override
   public void assign(Object value) {
      // Writes this span's ticks into value, not the other way round; it fails if value is a
      // shared constant.
      this.copyTo((TimeSpan)value);
   }

   /**
    * Combines the parts into ticks in result[0] and returns true. On overflow it throws
    * ArgumentOutOfRangeException or returns false, as throwOnError says. The time part is
    * milliseconds times 10,000, and each day adds 864,000,000,000 ticks, so 1 day and 2 hours give
    * 936,000,000,000.
    */
   static boolean computeTicks(int days, int hours, int minutes, int seconds, int milliseconds, boolean throwOnError, long[] result) {
      long totalMilliSeconds = (hours * 3600 + minutes * 60 + seconds) * 1000L + (long)milliseconds;
      long totalTicks = totalMilliSeconds * 10000L;
      boolean overflow = false;
      result[0] = 0L;
      long maxTicks;
      // Each branch detects a wrapped long by sign. Adding parts with the same sign must not flip
      // the sign. When the signs differ, the sum must not pass the time part in the days'
      // direction, which would mean the day product itself wrapped.
      if(days > 0) {
         maxTicks = 864000000000L * (long)days;
         if(totalTicks < 0L) {
            maxTicks += totalTicks;
            overflow |= totalTicks > maxTicks;
            totalTicks = maxTicks;
         } else {
            totalTicks += maxTicks;
            overflow |= totalTicks < 0L;
         }
      } else if(days < 0) {
         maxTicks = 864000000000L * (long)days;
         if(totalTicks > 0L) {
            maxTicks += totalTicks;
            overflow |= maxTicks > totalTicks;
            totalTicks = maxTicks;
         } else {
            totalTicks += maxTicks;
            overflow |= totalTicks > 0L;
         }
      }

      if(overflow) {
         if(throwOnError) {
            throw new ArgumentOutOfRangeException("The timespan is too big or too small.");
         } else {
            return false;
         }
      } else {
         result[0] = totalTicks;
         return true;
      }
   }

   /**
    * A single-use cursor over one input string. position only advances and errorCode keeps the
    * first problem seen, so an instance serves one tryParse call.
    */
   static final class TimeSpanParser {
      private String input;
      private int length;
      private int position = 0;
      private int errorCode;

      public TimeSpanParser(String input) {
         this.input = input;
         this.length = input.length();
      }

      /**
       * Reads consecutive decimal digits as a non-negative int. An optional number at the end of
       * input is 0, and a required one with no digits sets error 1. Past Integer.MAX_VALUE it sets
       * error 2 and stops without consuming that digit.
       */
      private int parseNumber(boolean optional) {
         int count = 0;
         if(optional && this.isAtEnd()) {
            return 0;
         } else {
            long result;
            for(result = 0L; !this.isAtEnd() && CharHelper2.isDigitAt(this.input, this.position); ++count) {
               result = result * 10L + (long)this.input.charAt(this.position) - 48L;
               if(result > 2147483647L) {
                  this.setError(2);
                  break;
               }

               ++this.position;
            }

            if(!optional && count == 0) {
               this.setError(1);
            }

            return (int)result;
         }
      }

      // Keeps the first error only: 1 = invalid format, 2 = number too large.
      private void setError(int error) {
         if(this.errorCode != 0) {
            ;
         } else {
            this.errorCode = error;
         }
      }

      private boolean isAtEnd() {
         return this.position >= this.length;
      }

      private void skipWhitespace() {
         while(!this.isAtEnd() && CharHelper2.isWhiteSpaceAt(this.input, this.position)) {
            ++this.position;
         }

      }

      private void consumeColon(boolean optional) {
         // At the end of input nothing happens even when optional is false, so text may stop after
         // any part, as in 1.02.
         if(!this.isAtEnd()) {
            if(this.input.charAt(this.position) == 58) {
               ++this.position;
            } else if(!optional) {
               this.setError(1);
            }
         }

      }

      private boolean consumeDot() {
         if(!this.isAtEnd() && this.input.charAt(this.position) == 46) {
            ++this.position;
            return true;
         }
         return false;
      }

      // With silent set, errors return false instead of throwing.
      public final boolean tryParse(boolean silent, TimeSpan[] result) {
         TimeSpan.Zero.copyTo(result[0]);
         this.skipWhitespace();
         int sign = 0;
         if(!this.isAtEnd() && this.input.charAt(this.position) == 45) {
            sign = 1;
            ++this.position;
         }

         int first = this.parseNumber(false);
         int days;
         int hours;
         // The first number's role depends on what follows it. Before a dot it is days, with hours
         // next (1.02:03). Before anything else it is hours (10:20), and on its own it is days
         // (3).
         if(this.consumeDot()) {
            hours = this.parseNumber(true);
            days = first;
         } else if(!this.isAtEnd()) {
            hours = first;
            days = 0;
         } else {
            hours = 0;
            days = first;
         }

         this.consumeColon(false);
         int start = this.position;
         int mins = this.parseNumber(true);
         int secs;
         if(start < this.position) {
            this.consumeColon(true);
            secs = this.parseNumber(true);
         } else {
            secs = 0;
         }

         long fractionTicks;
         if(this.consumeDot()) {
            fractionTicks = 0L;
            long digitScale = 1000000L;

            boolean hasFracDigit;
            // Reads up to seven fraction digits, weighted from 1,000,000 down to 1 tick, so .5
            // adds 5,000,000 ticks. An eighth digit stays unread and later fails the end-of-input
            // check.
            for(hasFracDigit = false; digitScale > 0L && !this.isAtEnd() && CharHelper2.isDigitAt(this.input, this.position); digitScale /= 10L) {
               fractionTicks += (long)(this.input.charAt(this.position) - 48) * digitScale;
               ++this.position;
               hasFracDigit = true;
            }

            if(!hasFracDigit) {
               this.setError(1);
            }
         } else {
            fractionTicks = 0L;
         }

         this.skipWhitespace();
         if(!this.isAtEnd()) {
            this.setError(1);
         }

         boolean valid;
         // Number overflow, or hours above 23, minutes above 59 or seconds above 59, take
         // precedence and raise InvalidStreamPositionException. Otherwise a leftover format error
         // raises FormatException. In silent mode both cases return false instead.
         if(this.errorCode != 2 && hours <= 23 && mins <= 59 && secs <= 59) {
            if(this.errorCode != 1) {
               valid = true;
            } else {
               if(!silent) {
                  throw new FormatException("Invalid format for TimeSpan.Parse.");
               }

               valid = false;
            }
         } else {
            if(!silent) {
               throw new InvalidStreamPositionException("Invalid time data.");
            }

            valid = false;
         }

         if(!valid) {
            return false;
         }

         long[] t = new long[] {0L};
         // Days are not range-checked above. computeTicks runs with throwOnError false, so an
         // overflowing day count returns false in either mode.
         boolean failed = !TimeSpan.computeTicks(days, hours, mins, secs, 0, false, t);
         long baseTicks = t[0];
         if(failed) {
            return false;
         } else {
            // BigInteger keeps the signed total of whole-second ticks and fraction exact, so a sum
            // outside the long range is caught instead of wrapping; a leading '-' negates both.
            BigInteger ticks = BigInteger.valueOf(fractionTicks);
            BigInteger base = BigInteger.valueOf(baseTicks);
            BigInteger sum;
            if(sign != 0) {
               sum = base.negate().subtract(ticks);
            } else {
               sum = base.add(ticks);
            }

            if(sum.compareTo(BigInteger.valueOf(9223372036854775807L)) <= 0 && sum.compareTo(BigInteger.valueOf(-9223372036854775808L)) >= 0) {
               long finalTicks = sum.longValue();
               result[0] = new TimeSpan(finalTicks);
               return true;
            } else if(!silent) {
               throw new InvalidStreamPositionException();
            } else {
               return false;
            }
         }
      }
   }
}
