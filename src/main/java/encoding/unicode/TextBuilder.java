package encoding.unicode;

import app.convert.ArgumentException;
import app.convert.ArgumentNullException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.Decimal;
import app.convert.IndexOutOfRangeException;
import app.convert.NullReferenceException;
import app.convert.SingleOps;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.convert.ValueProvider2;

import java.util.Arrays;

public final class TextBuilder {
  private String cachedString;
  private int length;
  private int maxCapacity;
  private char[] chars;

  public TextBuilder() {
    this(null);
  }

  public TextBuilder(int capacity) {
    this(StringUtil.EMPTY, 0, 0, capacity);
  }

  public TextBuilder(String value) {
    if (value == null) {
      value = StringUtil.EMPTY;
    }
    this.length = value.length();
    this.chars = value.toCharArray();
    this.cachedString = value;
    this.maxCapacity = Integer.MAX_VALUE;
  }

  public TextBuilder(String value, int capacity) {
    this(value == null ? "" : value, 0, value == null ? 0 : value.length(), capacity);
  }

  public TextBuilder(String value, int startIndex, int length, int capacity) {
    this(value, startIndex, length, capacity, Integer.MAX_VALUE);
  }

  private TextBuilder(String value, int startIndex, int length, int capacity, int maxCapacity) {
    if (value == null) {
      value = "";
    }
    if (startIndex < 0) {
      throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex cannot be less than zero.");
    } else if (length < 0) {
      throw new ArgumentOutOfRangeException("length", length, "Length cannot be less than zero.");
    } else if (capacity < 0) {
      throw new ArgumentOutOfRangeException("capacity", capacity, "capacity must be greater than zero.");
    } else if (maxCapacity <= 0) {
      throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");
    } else if (capacity > maxCapacity) {
      throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");
    } else if (startIndex > value.length() - length) {
      throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex and length must refer to a location within the string.");
    } else {
      if (capacity == 0) {
        if (maxCapacity > 16) {
          capacity = 16;
        } else {
          this.chars = new char[0];
          this.cachedString = StringUtil.EMPTY;
        }
      }
      this.maxCapacity = maxCapacity;
      if (this.chars == null) {
        this.chars = new char[(length > capacity ? length : capacity)];
      }
      if (length > 0) {
        copyString(0, value, startIndex, length);
      }
      this.length = length;
    }
  }

  private void ensureCapacity(int capacity) {
    if (capacity > this.chars.length) {
      char[] ns = this.chars;
      int n = ns.length;
      // grow to at least double the size (minimum 32), bounded by maxCapacity
      if (capacity > n) {
        if (n < 16) {
          n = 16;
        }

        if ((n <<= 1) < capacity) {
          n = capacity;
        }

        if (n >= Integer.MAX_VALUE || n < 0) {
          n = Integer.MAX_VALUE;
        }

        if (n > this.maxCapacity && capacity <= this.maxCapacity) {
          n = this.maxCapacity;
        }

        if (n > this.maxCapacity) {
          throw new ArgumentOutOfRangeException("size", "capacity was less than the current size.");
        }
      }

      this.chars = new char[n];
      if (this.length > 0) {
        this.copyChars(0, ns, 0, this.length);
      }
    }
    this.cachedString = null;
  }

  public static TextBuilder format(TextBuilder target, String fmt, Object... args) {
    if (target != null) {
      if (fmt == null || args == null) {
        throw new ArgumentNullException(fmt == null ? "format" : "args");
      }
      return target.appendFormat(fmt, args);
    }
    throw new NullReferenceException();
  }

  private void copyString(int targetIndex, String source, int startIndex, int length) {
    char[] chars = source.toCharArray();
    copyChars(targetIndex, chars, startIndex, length);
  }

  private void copyChars(int targetIndex, char[] source, int startIndex, int length) {
    System.arraycopy(source, startIndex, this.chars, targetIndex, length);
  }

  private void shiftChars(int targetIndex, char[] source, int startIndex, int length) {
    System.arraycopy(source, startIndex, this.chars, targetIndex, length);
  }

  private void setChar(int index, char c) {
    if (index <= this.chars.length) {
      this.chars[index] = c;
    } else {
      throw new ArgumentOutOfRangeException("idx");
    }
  }

  public final TextBuilder replace(String value, String newValue) {
    return replaceRange(value, newValue, 0, this.length);
  }

  public final TextBuilder replaceChar(char c, char newChar) {
    return replaceCharRange(c, newChar, 0, this.length);
  }

  public final TextBuilder replaceCharRange(char c, char newChar, int startIndex, int length) {
    if (startIndex > this.length - length || startIndex < 0 || length < 0) {
      throw new ArgumentOutOfRangeException();
    }
    if (this.cachedString != null) {
      ensureCapacity(this.chars.length);
    }
    for (int i = startIndex; i < startIndex + length; i++) {
      if (this.chars[i] == c) {
        setChar(i, newChar);
      }
    }
    return this;
  }

  public final TextBuilder replaceRange(String value, String newValue, int startIndex, int length) {
    if (value == null) {
      throw new ArgumentNullException("The old value cannot be null.");
    } else if (startIndex < 0 || length < 0 || startIndex > this.length - length) {
      throw new ArgumentOutOfRangeException();
    } else if (value.length() == 0) {
      throw new ArgumentException("The old value cannot be zero length.");
    }
    char[] cArr = new char[length];
    System.arraycopy(this.chars, startIndex, cArr, 0, length);
    String str = new String(cArr);
    String res = StringUtil.replace(str, value, newValue);

    if (StringUtil.areEqual(res, str)) {
      return this;
    }

    ensureCapacity((res.length() + this.length) - length);
    if (res.length() < length) {
      copyChars((res.length() + startIndex), this.chars, startIndex + length, (this.length - startIndex) - length);
    } else if (res.length() > length) {
      shiftChars((res.length() + startIndex), this.chars, startIndex + length, (this.length - startIndex) - length);
    }
    copyString(startIndex, res, 0, res.length());
    this.length = (res.length() + this.length) - length;
    return this;
  }

  public final void setLength(int value) {
    if (value < 0 || value > this.maxCapacity) {
      throw new ArgumentOutOfRangeException();
    }
    int currentLen = this.length;
    if (value != currentLen) {
      if (value < currentLen) {
        ensureCapacity(value);
        this.length = value;
        return;
      } else if (value > currentLen) {
        appendRepeat('\u0000', value - currentLen);
      }
    }
  }

  public final void setCharAt(int index, char value) {
    if (index < this.length && index >= 0) {
      if (this.cachedString != null) {
        ensureCapacity(this.length);
      }
      setChar(index, value);
      return;
    }
    throw new IndexOutOfRangeException();
  }

  public final String substring(int startIndex, int length) {
    if (startIndex < 0 || length < 0 || startIndex > this.length - length) {
      throw new ArgumentOutOfRangeException();
    }
    String str = toString();
    if (startIndex == 0 && length == this.length) {
      return str;
    }
    return StringUtil.substring(str, startIndex, length);
  }

  public final TextBuilder append(byte value) {
    return append(Byte.toString(value));
  }

  public final TextBuilder append(char value) {
    int newLength = this.length + 1;
    if (this.cachedString != null || this.chars.length < newLength) {
      ensureCapacity(newLength);
    }
    setChar(this.length, value);
    this.length = newLength;
    return this;
  }

  public final TextBuilder appendRepeat(char value, int repeatCount) {
    if (repeatCount < 0) {
      throw new ArgumentOutOfRangeException();
    }
    ensureCapacity(this.length + repeatCount);
    for (int i = 0; i < repeatCount; i++) {
      setChar(this.length++, value);
    }
    return this;
  }

  public final TextBuilder append(int value) {
    return append(Integer.toString(value));
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o != null && TextBuilder.class == o.getClass()) {
      return contentEquals((TextBuilder) o);
    }
    return false;
  }

  public final TextBuilder append(long value) {
    return append(Long.toString(value));
  }

  public final TextBuilder append(Object value) {
    if (value == null) {
      return this;
    }
    return append(value.toString());
  }

  public final TextBuilder append(String value) {
    if (value == null) {
      return this;
    }
    if (this.length == 0 && value.length() < this.maxCapacity && value.length() > this.chars.length) {
      this.length = value.length();
      this.chars = value.toCharArray();
      this.cachedString = value;
      return this;
    }
    int newLength = this.length + value.length();
    if (this.cachedString != null || this.chars.length < newLength) {
      ensureCapacity(newLength);
    }
    copyString(this.length, value, 0, value.length());
    this.length = newLength;
    return this;
  }

  @Override
  public final int hashCode() {
    return (31 * this.length) + (this.chars != null ? Arrays.hashCode(Arrays.copyOf(this.chars, this.length)) : 0);
  }

  public final TextBuilder append(String value, int index, int count) {
    if (value == null) {
      if (index == 0 || count == 0) {
        return this;
      } else {
        throw new ArgumentNullException("value");
      }
    } else if (count < 0 || index < 0 || index > value.length() - count) {
      throw new ArgumentOutOfRangeException();
    }
    int newLength = this.length + count;
    if (this.cachedString != null || this.chars.length < newLength) {
      ensureCapacity(newLength);
    }
    copyString(this.length, value, index, count);
    this.length = newLength;
    return this;
  }

  public final TextBuilder insert(int index, byte value) {
    return insert(index, Byte.toString(value));
  }

  public final TextBuilder insert(int index, char value) {
    if (index > this.length || index < 0) {
      throw new ArgumentOutOfRangeException("index");
    }
    ensureCapacity(this.length + 1);
    shiftChars(index + 1, this.chars, index, this.length - index);
    setChar(index, value);
    this.length++;
    return this;
  }

  public final TextBuilder insert(int index, double value) {
    return insert(index, Double.toString(value));
  }

  public final TextBuilder insert(int index, float value) {
    return insert(index, SingleOps.formatSingle(value));
  }

  public final TextBuilder insert(int index, int value) {
    return insert(index, Integer.toString(value));
  }

  public final TextBuilder insert(int index, long value) {
    return insert(index, Long.toString(value));
  }

  public final TextBuilder insert(int index, Decimal value) {
    return insert(index, value.toString());
  }

  public final TextBuilder insert(int index, Object value) {
    return insert(index, value == null ? null : value.toString());
  }

  public final TextBuilder insert(int index, String value) {
    if (index > this.length || index < 0) {
      throw new ArgumentOutOfRangeException();
    } else if (value == null || value.length() == 0) {
      return this;
    }
    ensureCapacity(this.length + value.length());
    shiftChars(value.length() + index, this.chars, index, this.length - index);
    copyString(index, value, 0, value.length());
    this.length += value.length();
    return this;
  }

  public final TextBuilder insert(int index, String value, int repeatCount) {
    if (repeatCount < 0) {
      throw new ArgumentOutOfRangeException();
    } else if (value != null && !StringUtil.areEqual(value, StringUtil.EMPTY)) {
      for (int i = 0; i < repeatCount; i++) {
        insert(index, value);
      }
    }
    return this;
  }

  public final TextBuilder insert(int index, short value) {
    return insert(index, Short.toString(value));
  }

  public final TextBuilder insert(int index, boolean value) {
    return insert(index, Boolean.toString(value));
  }

  public final TextBuilder insert(int index, char[] value) {
    return insert(index, new String(value));
  }

  public final TextBuilder insert(int index, char[] value, int startIndex, int length) {
    if (value == null) {
      if (startIndex == 0 && length == 0) {
        return this;
      }
      throw new ArgumentNullException("value");
    } else if (length < 0 || startIndex < 0 || startIndex > value.length - length) {
      throw new ArgumentOutOfRangeException();
    }
    return insert(index, StringUtil.fromCharRange(value, startIndex, length));
  }

  public final TextBuilder append(char[] value) {
    if (value == null) {
      return this;
    }
    int newLength = this.length + value.length;
    if (this.cachedString != null || this.chars.length < newLength) {
      ensureCapacity(newLength);
    }
    copyChars(this.length, value, 0, value.length);
    this.length = newLength;
    return this;
  }

  public final TextBuilder append(char[] value, int startIndex, int length) {
    if (value == null) {
      if (startIndex == 0 && length == 0) {
        return this;
      }
      throw new ArgumentNullException("value");
    } else if (length < 0 || startIndex < 0 || startIndex > value.length - length) {
      throw new ArgumentOutOfRangeException();
    }
    int newLength = this.length + length;
    ensureCapacity(newLength);
    copyChars(this.length, value, startIndex, length);
    this.length = newLength;
    return this;
  }

  public final TextBuilder appendFormat(ValueProvider2 provider, String format, Object... args) {
    append(StringUtil.format(provider instanceof a.a.a.x5.b.a.array.FormatProvider ? (a.a.a.x5.b.a.array.FormatProvider) provider : null, format, args));
    return this;
  }

  public final TextBuilder appendFormat(String str, Object... args) {
    return appendFormat(null, str, args);
  }

  public final void copyTo(int sourceIndex, char[] destination, int destinationIndex, int count) {
    if (destination == null) {
      throw new ArgumentNullException("destination");

    } else if (length() - count < sourceIndex || destination.length - count < destinationIndex || sourceIndex < 0 || destinationIndex < 0 || count < 0) {
      throw new ArgumentOutOfRangeException();

    } else {
      for (int i = 0; i < count; i++) {
        destination[destinationIndex + i] = this.chars[sourceIndex + i];
      }
    }

  }

  public final boolean contentEquals(TextBuilder other) {
    if (other == null) {
      return false;
    } else {
      return length == other.length() && StringUtil.areEqual(toString(), other.toString());
    }
  }

  public final int capacity() {
    if (this.chars.length == 0) {
      return Math.min(this.maxCapacity, 16);
    }
    return this.chars.length;
  }

  public final int length() {
    return this.length;
  }

  public final char charAt(int idx) {
    if (idx < this.length && idx >= 0) {
      return this.chars[idx];
    }
    throw new IndexOutOfRangeException();
  }

  @Override
  public final String toString() {
    if (this.length == 0) {
      return StringUtil.EMPTY;
    }
    if (this.cachedString == null) {
      if (this.chars.length == this.length) {
        this.cachedString = new String(this.chars);
      } else {
        this.cachedString = new String(this.chars, 0, this.length);
      }
    }
    return this.cachedString;
  }

  public final TextBuilder remove(int startIndex, int length) {
    if (startIndex < 0 || length < 0 || startIndex > this.length - length) {
      throw new ArgumentOutOfRangeException();
    }
    if (this.cachedString != null) {
      ensureCapacity(this.length);
    }
    int remainingLength = this.length - (startIndex + length);
    if (remainingLength > 0) {
      copyChars(startIndex, this.chars, startIndex + length, remainingLength);
    }
    this.length -= length;
    return this;
  }
}
