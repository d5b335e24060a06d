/*
 * Represents an unsigned 64-bit integer by keeping its bit pattern in a signed Long, so values
 * from 2^63 up are stored as negative longs. Ordering flips the sign bit before a signed
 * comparison, and division and remainder are built around the signed long operators. add,
 * subtract, multiply and increment wrap modulo 2^64 unless checkedArithmetic is on. Parsing checks
 * digits against per-radix tables, which the static initializer fills before it creates MaxValue,
 * Zero and One.
 */
package a.a.a.x5.b.a.array;

import a.a.a.x5.b.a.calendar.NumberFormatData;
import a.a.a.x5.b.a.convert.ValueConverter;
import app.convert.InvalidStreamPositionException;
import app.convert.OverflowException;
import array.access.NumberFormatter;

public class UInt64 extends Number implements Comparable {
   /**
    * For radix 2 to 36 the three tables hold (2^64-1) / radix, (2^64-1) % radix, and the digit
    * count of Long.MAX_VALUE, all read by parseUnsigned.
    */
   private static final long[] maxByRadix = new long[36 + 1];
   private static final int[] lastDigitLimit = new int[36 + 1];
   private static final int[] maxDigitsByRadix = new int[36 + 1];
   public static UInt64 MaxValue;
   public static UInt64 Zero;
   public static UInt64 One;
   private Long value;
   /**
    * Set false in the static initializer; while it is false, every overflow check is skipped.
    */
   private static boolean checkedArithmetic;

   public UInt64(int value) {
      this.value = Long.valueOf((long)value);
   }

   public UInt64(long value) {
      this.value = Long.valueOf(value);
   }

   public UInt64(Long value) {
      this.value = value;
   }

   /**
    * A 0x or 0X prefix selects hex and allows one trailing L; any other text is read as decimal.
    */
   public UInt64(String s) {
      int radix = 10;
      if(s.startsWith("0x") || s.startsWith("0X")) {
         s = s.substring("0x".length());
         if(s.endsWith("L")) {
            s = s.substring(0, s.length() - 1);
         }

         radix = 16;
      }

      this.value = Long.valueOf(parseUnsigned(s, radix));
   }

   private static int compareUnsigned(long a, long b) {
      // XOR with the sign bit maps unsigned order onto signed order: -1, which is 2^64-1, becomes
      // Long.MAX_VALUE and compares highest.
      long x = a ^ -9223372036854775808L;
      long y = b ^ -9223372036854775808L;
      return x < y?-1:(x > y?1:0);
   }

   public static long parseUnsigned(String s, int radix) {
      if(s.length() == 0) {
         throw new InvalidStreamPositionException("empty string");
      } else {
         // Digits before index max+1 cannot exceed 2^64-1, so only later digits are checked. For
         // radix 10 the tables hold 1,844,674,407,370,955,161 with a last-digit limit of 5, so
         // 18446744073709551615 parses while 18446744073709551616 throws.
         int max = maxDigitsByRadix[radix] - 1;
         long result = 0L;

         for(int i = 0; i < s.length(); ++i) {
            int digit = s.charAt(i);
            // ASCII digits, and A-F or a-f in radix 16, are decoded directly. Other characters go
            // through Character.digit, whose -1 for a non-digit raises
            // InvalidStreamPositionException below.
            switch(radix) {
            case 8:
               if(digit >= 48 && digit <= 55) {
                  digit -= 48;
                  break;
               }
            case 10:
               if(digit >= 48 && digit <= 57) {
                  digit -= 48;
                  break;
               }

               digit = Character.digit((char)digit, radix);
               break;
            case 16:
               if(digit >= 48 && digit <= 57) {
                  digit -= 48;
                  break;
               }

               if(digit >= 65 && digit <= 70) {
                  digit -= 55;
                  break;
               }

               if(digit >= 97 && digit <= 102) {
                  digit -= 87;
                  break;
               }
            default:
               digit = Character.digit((char)digit, radix);
            }

            if(digit == -1) {
               throw new InvalidStreamPositionException(s);
            }

            if(i > max) {
               boolean overflow = result < 0L || !(result < maxByRadix[radix] || result <= maxByRadix[radix] && digit <= lastDigitLimit[radix]);
               if(overflow) {
                  throw new InvalidStreamPositionException("Too large for unsigned long: " + s);
               }
            }

            result = result * (long)radix + (long)digit;
         }

         return result;
      }
   }

   public static UInt64 shiftRightUnsigned(UInt64 a, int b) {
      // >>> fills the top with zero bits, which makes it the unsigned shift.
      return new UInt64(Long.valueOf(a.value.longValue() >>> b));
   }

   public static UInt64 bitwiseAnd(UInt64 a, UInt64 b) {
      return new UInt64(Long.valueOf(a.value.longValue() & b.value.longValue()));
   }

   public static boolean notEquals(UInt64 a, UInt64 b) {
      return !a.value.equals(b.value);
   }

   public static boolean greaterThanUnsigned(UInt64 a, UInt64 b) {
      return compareUnsigned(a.value.longValue(), b.value.longValue()) > 0;
   }

   public static boolean lessThanUnsigned(UInt64 a, UInt64 b) {
      return compareUnsigned(a.value.longValue(), b.value.longValue()) < 0;
   }

   public static UInt64 shiftLeft(UInt64 a, int b) {
      return new UInt64(Long.valueOf(a.value.longValue() << b));
   }

   public static UInt64 bitwiseOr(UInt64 a, UInt64 b) {
      return new UInt64(Long.valueOf(a.value.longValue() | b.value.longValue()));
   }

   public static UInt64 bitwiseXor(UInt64 a, UInt64 b) {
      return new UInt64(Long.valueOf(a.value.longValue() ^ b.value.longValue()));
   }

   public static UInt64 increment(UInt64 a) {
      // This check runs only when checking is on, because anything above MaxValue - 1 would wrap
      // to zero.
      if(checkedArithmetic && greaterThanUnsigned(a, subtract(MaxValue, One))) {
         throw new OverflowException("Owerflow: op_Increment");
      } else {
         return new UInt64(Long.valueOf(a.value.longValue() + 1L));
      }
   }

   public static UInt64 add(UInt64 a, UInt64 b) {
      long sum = a.value.longValue() + b.value.longValue();
      UInt64 result = new UInt64(Long.valueOf(sum));
      // With checking on, a sum of two non-zero values that comes out smaller than either operand
      // has wrapped past 2^64-1.
      if(checkedArithmetic && greaterThanUnsigned(a, Zero) && greaterThanUnsigned(b, Zero) && (lessThanUnsigned(result, a) || lessThanUnsigned(result, b))) {
         throw new OverflowException("Owerflow: op_Addition");
      } else {
         return result;
      }
   }

   public static UInt64 subtract(UInt64 a, UInt64 b) {
      if(!checkedArithmetic || !lessThanUnsigned(a, b) && !lessThanUnsigned(a, b)) {
         return new UInt64(Long.valueOf(a.value.longValue() - b.value.longValue()));
      } else {
         throw new OverflowException("Underflow: op_Subtraction");
      }
   }

   public static UInt64 multiply(UInt64 a, UInt64 b) {
      // A zero operand returns the shared Zero. Otherwise the low 64 bits of the product are kept;
      // with checking on, dividing them back by b must give a.
      if(compareUnsigned(a.value.longValue(), Zero.value.longValue()) != 0 && compareUnsigned(b.value.longValue(), Zero.value.longValue()) != 0) {
         long result = a.value * b.value;
         UInt64 check = divide(new UInt64(Long.valueOf(result)), b);
         if(checkedArithmetic && notEquals(a, check)) {
            throw new OverflowException("Owerflow: op_Multiply");
         } else {
            return new UInt64(Long.valueOf(result));
         }
      } else {
         return Zero;
      }
   }

   /**
    * Unsigned division built on signed operators. A divisor of 2^63 or more fits at most once,
    * giving 0 or 1, and a non-negative dividend divides directly. Otherwise the dividend is halved
    * unsigned, divided and doubled, then corrected by one. For 2^64-1 / 10 the estimate is
    * 1,844,674,407,370,955,160 with remainder 15, which is at least 10, so the result is
    * 1,844,674,407,370,955,161.
    */
   public static UInt64 divide(UInt64 dividend, UInt64 divisor) {
      if(divisor.isEqualTo(Zero)) {
         throw new OverflowException("Division by zero");
      } else {
         long a_lng = dividend.value.longValue();
         long b_lng = divisor.value.longValue();
         if(b_lng < 0L) {
            return compareUnsigned(a_lng, b_lng) < 0?Zero:One;
         } else if(a_lng >= 0L) {
            return new UInt64(Long.valueOf(a_lng / b_lng));
         } else {
            long q_b = (a_lng >>> 1) / b_lng << 1;
            long r_b = a_lng - q_b * b_lng;
            boolean q = compareUnsigned(r_b, b_lng) < 0;
            return new UInt64(Long.valueOf(q_b + (long)(q?0:1)));
         }
      }
   }

   /**
    * Same scheme as divide, returning the remainder instead: (2^64-1) % 10 gives 15 - 10 = 5.
    */
   public static UInt64 remainder(UInt64 dividend, UInt64 divisor) {
      if(divisor.isEqualTo(Zero)) {
         throw new OverflowException("Division by zero");
      } else {
         long a_lng = dividend.value.longValue();
         long b_lng = divisor.value.longValue();
         if(b_lng < 0L) {
            return compareUnsigned(a_lng, b_lng) < 0?new UInt64(Long.valueOf(a_lng)):new UInt64(Long.valueOf(a_lng - b_lng));
         } else if(a_lng >= 0L) {
            return new UInt64(Long.valueOf(a_lng % b_lng));
         } else {
            long q_b = (a_lng >>> 1) / b_lng << 1;
            long r_b = a_lng - q_b * b_lng;
            boolean q = compareUnsigned(r_b, b_lng) < 0;
            return new UInt64(Long.valueOf(r_b - (q?0:b_lng)));
         }
      }
   }

   public int compareUnsignedTo(UInt64 value) {
      return compareUnsigned(this.value.longValue(), value.value.longValue());
   }

   public byte byteValue() {
      return this.value.byteValue();
   }

   public int compareTo(Object o) {
      return this.compareUnsignedTo((UInt64)o);
   }

   public double doubleValue() {
      return Double.parseDouble(this.toString());
   }

   public boolean equals(Object obj) {
      // Beyond the null and identity checks, obj must have the type ValueConverter.typeOf gives
      // for UInt64, as reported by ArrayUtil.getType, before the bit patterns are compared.
      if(ArrayUtil.referenceEquals(null, obj)) {
         return false;
      } else if(ArrayUtil.referenceEquals(this, obj)) {
         return true;
      } else {
         TypeInfo objClass = ArrayUtil.getType(obj);
         TypeInfo thisClass = ValueConverter.typeOf(UInt64.class);
         if(objClass != thisClass) {
            return false;
         } else {
            UInt64 other = (UInt64)obj;
            return this.isEqualTo(other);
         }
      }
   }

   public float floatValue() {
      return Float.parseFloat(this.toString());
   }

   public int hashCode() {
      return this.value.hashCode();
   }

   public int intValue() {
      return Integer.valueOf(this.value.intValue()).intValue();
   }

   public boolean isEqualTo(UInt64 value) {
      return ArrayUtil.referenceEquals(null, value)?false:(ArrayUtil.referenceEquals(this, value)?true:this.value.equals(value.value));
   }

   public long longValue() {
      return this.value.longValue();
   }

   public short shortValue() {
      return this.value.shortValue();
   }

   public String toString() {
      return NumberFormatter.format(null, this, NumberFormatData.getCurrent());
   }

   static {
      // The tables must be filled before MaxValue is parsed below, because parseUnsigned reads
      // them. Zero is still null here, and divide's zero test passes because isEqualTo returns
      // false for null.
      for(int i = 2; i <= 36; ++i) {
         maxByRadix[i] = divide(new UInt64(-1L), new UInt64((long)i)).value.longValue();
         lastDigitLimit[i] = (int)remainder(new UInt64(-1L), new UInt64((long)i)).value.longValue();
         maxDigitsByRadix[i] = Long.toString(9223372036854775807L, i).length();
      }

      checkedArithmetic = false;
      MaxValue = new UInt64("18446744073709551615");
      Zero = new UInt64(0L);
      One = new UInt64(1L);
   }
}
