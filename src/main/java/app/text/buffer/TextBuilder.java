package app.text.buffer;

import app.convert.ArgumentException;
import app.convert.ArgumentOutOfRangeException;
import app.convert.CharIndexException;
import app.convert.NullArgumentException;
import app.convert.NullValueException;
import a.a.a.x5.b.a.array.FormatProvider;
import a.a.a.x5.b.a.array.StringUtils2;
import a.a.a.x5.b.a.array.UserDirectories;
import app.fax.tasks.Marker;

import java.util.Arrays;

/**
 * Represents string builder
 */
@Marker
public final class TextBuilder {
  private int length;
  private char[] chars;
  private int maxCapacity;
  private String cachedString;

  public TextBuilder() {
    this(null);
  }

  public TextBuilder(int capacity) {
    this(StringUtils2.EMPTY, 0, 0, capacity);
  }

  public TextBuilder(String value) {
    if (value == null) {
      value = StringUtils2.EMPTY;
    }

    length = value.length();
    chars = value.toCharArray();
    cachedString = value;
    maxCapacity = Integer.MAX_VALUE;
  }

  public TextBuilder(String value, int startIndex, int length, int capacity) {
    this(value, startIndex, length, capacity, Integer.MAX_VALUE);
  }

  public TextBuilder(String value, int capacity) {
    this(value == null ? "" : value, 0, value == null ? 0 : value.length(), capacity);
  }

  private TextBuilder(String value, int startIndex, int length, int capacity, int maxCapacity) {
    if (value == null) {
      value = "";
    }

    if (startIndex < 0) {
      throw new ArgumentOutOfRangeException("startIndex", startIndex, "StartIndex cannot be less than zero.");
    }

    if (length < 0) {
      throw new ArgumentOutOfRangeException("length", length, "Length cannot be less than zero.");
    }

    if (capacity < 0) {
      throw new ArgumentOutOfRangeException("capacity", capacity, "capacity must be greater than zero.");
    }

    if (maxCapacity <= 0) {
      throw new ArgumentOutOfRangeException("maxCapacity", "maxCapacity is less than one.");
    }

    if (capacity > maxCapacity) {
      throw new ArgumentOutOfRangeException("capacity", "Capacity exceeds maximum capacity.");
    }

    if (startIndex > value.length() - length) {
      throw new ArgumentOutOfRangeException("startIndex", startIndex,
          "StartIndex and length must refer to a location within the string.");
    }

    if (capacity == 0) {
      if (maxCapacity > 16) {
        capacity = 16;
      } else {
        this.chars = new char[0];
        this.cachedString = StringUtils2.EMPTY;
      }
    }

    this.maxCapacity = maxCapacity;
    if (chars == null) {
      chars = new char[length > capacity ? length : capacity];
    }

    if (length > 0) {
      writeString(0, value, startIndex, length);
    }

    this.length = length;
  }

  public static TextBuilder format(TextBuilder target, String format, Object... args) {
    if (target == null) {
      throw new NullValueException();
    }
    if (format == null || args == null) {
      throw new NullArgumentException(format == null ? "format" : "args");
    }
    return target.appendFormatted(format, args);
  }

  private void copyInto(int destinationIndex, char[] source, int startIndex, int charCount) {
    System.arraycopy(source, startIndex, chars, destinationIndex, charCount);
  }

  private void setChar(int index, char value) {
    if (index > chars.length) {
      throw new ArgumentOutOfRangeException("idx");
    }
    chars[index] = value;
  }

  private void shiftChars(int dstOffset, char[] src, int srcOffset, int count) {
    System.arraycopy(src, srcOffset, chars, dstOffset, count);
  }

  private void writeString(int destinationIndex, String value, int startIndex, int count) {
    copyInto(destinationIndex, value.toCharArray(), startIndex, count);
  }

  public final void setLength(int newLen) {
    if (newLen < 0 || newLen > this.maxCapacity) {
      throw new ArgumentOutOfRangeException();
    }

    if (newLen == this.length) {
      return;
    }

    if (newLen < this.length) {
      ensureCapacity(newLen);
      this.length = newLen;
      return;
    }

    this.appendRepeat('\u0000', newLen - this.length);
  }

  public final void copyTo(int sourceIndex, char[] destination, int destinationIndex, int count) {
    if (destination == null) {
      throw new NullArgumentException("destination");
    } else if (this.length() - count >= sourceIndex && destination.length - count >= destinationIndex && sourceIndex >= 0
        && destinationIndex >= 0 && count >= 0) {
      for (int i = 0; i < count; ++i) {
        destination[destinationIndex + i] = this.chars[sourceIndex + i];
      }

    } else {
      throw new ArgumentOutOfRangeException();
    }
  }

  public final char charAt(int index) {
    if (index >= this.length || index < 0) {
      throw new CharIndexException();
    }
    return this.chars[index];
  }

  public final int length() {
    return this.length;
  }

  public final TextBuilder appendInt(int value) {
    return this.appendString(Integer.toString(value));
  }

  public final TextBuilder append(char value) {
    int paddedLen = length + 1;
    if (cachedString != null || chars.length < paddedLen) {
      ensureCapacity(paddedLen);
    }
    setChar(length, value);
    length = paddedLen;
    return this;
  }

  public final TextBuilder replace(char oldChar, char newChar) {
    return this.replaceRange(oldChar, newChar, 0, this.length);
  }

  public final TextBuilder replaceRange(char oldChar, char newChar, int startIndex, int count) {
    if (startIndex > this.length - count || startIndex < 0 || count < 0) {
      throw new ArgumentOutOfRangeException();
    }

    if (cachedString != null) {
      ensureCapacity(chars.length);
    }

    for (int i = startIndex; i < startIndex + count; ++i) {
      if (this.chars[i] == oldChar) {
        setChar(i, newChar);
      }
    }

    return this;
  }

  public final TextBuilder appendRepeat(char character, int repeatCount) {
    if (repeatCount < 0) {
      throw new ArgumentOutOfRangeException();
    } else {
      ensureCapacity(this.length + repeatCount);

      for (int i = 0; i < repeatCount; ++i) {
        this.setChar(this.length++, character);
      }

      return this;
    }
  }

  public final TextBuilder insert(int index, String value) {
    if (index <= this.length && index >= 0) {
      if (value == null || value.length() == 0) {
        return this;
      }

      ensureCapacity(this.length + value.length());
      shiftChars(index + value.length(), this.chars, index, this.length - index);
      writeString(index, value, 0, value.length());
      this.length += value.length();
      return this;
    } else {
      throw new ArgumentOutOfRangeException();
    }
  }

  public final TextBuilder insertRepeat(int dstOffset, String value, int count) {
    if (count < 0) {
      throw new ArgumentOutOfRangeException();
    } else {
      if (value != null && !StringUtils2.equalsNullSafe(value, StringUtils2.EMPTY)) {
        for (int i = 0; i < count; ++i) {
          this.insert(dstOffset, value);
        }
      }

      return this;
    }
  }

  private void ensureCapacity(int minimumCapacity) {
    char[] oldChars = this.chars;
    if (minimumCapacity > oldChars.length) {
      int newLen = oldChars.length;
      if (minimumCapacity > newLen) {
        if (newLen < 16) {
          newLen = 16;
        }
        newLen = newLen << 1;
        if (minimumCapacity > newLen) {
          newLen = minimumCapacity;
        }
        if (newLen >= Integer.MAX_VALUE || newLen < 0) {
          newLen = Integer.MAX_VALUE;
        }

        if (newLen > this.maxCapacity && minimumCapacity <= this.maxCapacity) {
          newLen = this.maxCapacity;
        }
        if (newLen > this.maxCapacity) {
          throw new ArgumentOutOfRangeException("size", "capacity was less than the current size.");
        }
      }

      chars = new char[newLen];
      int curLen = length;
      if (curLen > 0) {
        copyInto(0, oldChars, 0, curLen);
      }
    }
    cachedString = null;
  }

  public final TextBuilder appendLong(long value) {
    return this.appendString(Long.toString(value));
  }

  @Override
  public final int hashCode() {
    // Only the used part of the buffer takes part, as in equals.
    return length * 31 + (this.chars != null ? Arrays.hashCode(Arrays.copyOf(chars, length)) : 0);
  }

  public final TextBuilder appendFormat(FormatProvider formatProvider, String format, Object... args) {
    StringUtils2.formatInto(this, formatProvider, format, args);
    return this;
  }

  public final TextBuilder appendObject(Object value) {
    return value == null ? this : this.appendString(value.toString());
  }

  public final TextBuilder appendString(String value) {
    if (value == null) {
      return this;
    }

    int newSize = length;
    if (newSize == 0) {
      //Handle initializing a 0 capacity StringBuilder here
      if (value.length() < maxCapacity && value.length() > chars.length) {
        length = value.length();
        chars = value.toCharArray();
        cachedString = value;
        return this;
      }
    }

    newSize += value.length();
    if (cachedString != null || chars.length < newSize) {
      ensureCapacity(newSize);
    }

    writeString(length, value, 0, value.length());
    length = newSize;

    return this;
  }

  public final TextBuilder appendSubstring(String value, int startIndex, int count) {
    if (value == null) {
      if (startIndex != 0 && count != 0) {
        throw new NullArgumentException("value");
      } else {
        return this;
      }
    } else if (count >= 0 && startIndex >= 0 && startIndex <= value.length() - count) {
      int newSize = length + count;
      if (cachedString != null || chars.length < newSize) {
        ensureCapacity(newSize);
      }

      writeString(length, value, startIndex, count);
      length = newSize;

      return this;
    } else {
      throw new ArgumentOutOfRangeException();
    }
  }


  public final TextBuilder replace(String oldValue, String newValue) {
    return this.replaceIn(oldValue, newValue, 0, this.length);
  }

  public final TextBuilder replaceIn(String oldValue, String newValue, int startIndex, int count) {
    if (oldValue == null) {
      throw new NullArgumentException("The old value cannot be null.");
    }

    if (startIndex < 0 || count < 0 || startIndex > this.length - count) {
      throw new ArgumentOutOfRangeException();
    }

    if (oldValue.length() == 0) {
      throw new ArgumentException("The old value cannot be zero length.");
    }

    char[] tmpLoop = new char[count];
    System.arraycopy(this.chars, startIndex, tmpLoop, 0, count);
    String workPart = new String(tmpLoop);
    String newPart = StringUtils2.replaceString(workPart, oldValue, newValue);
    if (StringUtils2.equalsNullSafe(newPart, workPart)) {
      return this;
    }

    ensureCapacity(newPart.length() + (this.length - count));
    if (newPart.length() < count) {
      copyInto(startIndex + newPart.length(), this.chars, startIndex + count, this.length - startIndex - count);
    } else if (newPart.length() > count) {
      shiftChars(startIndex + newPart.length(), this.chars, startIndex + count, this.length - startIndex - count);
    }
    writeString(startIndex, newPart, 0, newPart.length());
    this.length += newPart.length() - count;

    return this;
  }

  public final TextBuilder appendFormatted(String format, Object... args) {
    return this.appendFormat(null, format, args);
  }

  public final TextBuilder appendShort(short value) {
    return this.appendString(Short.toString(value));
  }

  public final TextBuilder appendChars(char[] value) {
    if (value == null) {
      return this;
    }

    int newSize = length + value.length;
    if (cachedString != null || chars.length < newSize) {
      ensureCapacity(newSize);
    }
    copyInto(length, value, 0, value.length);
    length = newSize;

    return this;
  }

  public final TextBuilder appendCharRange(char[] value, int startIndex, int charCount) {
    if (value == null) {
      if (startIndex != 0 || charCount != 0) {
        throw new NullArgumentException("value");
      } else {
        return this;
      }
    } else if (charCount >= 0 && startIndex >= 0 && startIndex <= value.length - charCount) {
      int newSize = this.length + charCount;
      this.ensureCapacity(newSize);
      this.copyInto(this.length, value, startIndex, charCount);
      this.length = newSize;
      return this;
    } else {
      throw new ArgumentOutOfRangeException();
    }
  }

  public final String substring(int startIndex, int length) {
    if (startIndex < 0 || length < 0 || startIndex > this.length - length) {
      throw new ArgumentOutOfRangeException();
    }

    String result = this.toString();
    if (startIndex == 0 && length == this.length) {
      return result;
    }

    return StringUtils2.substringRange(result, startIndex, length);
  }

  public final void setCharAt(int index, char value) {
    if (index >= this.length || index < 0) {
      throw new CharIndexException();
    }

    if (cachedString != null) {
      ensureCapacity(this.length);
    }

    setChar(index, value);
  }

  @Override
  public final String toString() {
    if (this.length == 0) {
      return StringUtils2.EMPTY;
    }

    if (cachedString == null) {
      cachedString = chars.length == this.length ? new String(this.chars) : new String(this.chars, 0, length);
    }

    return cachedString;
  }

  public final boolean contentEquals(TextBuilder value) {
    if (value == null) {
      return false;
    } else {
      return this.length == value.length() && StringUtils2.equalsNullSafe(this.toString(), value.toString());
    }
  }

  public final int capacity() {
    if (this.chars.length == 0) {
      return Math.min(this.maxCapacity, 16);
    }

    return this.chars.length;
  }

  public final TextBuilder insertChar(int index, char value) {
    if (index > this.length || index < 0) {
      throw new ArgumentOutOfRangeException("index");
    }

    ensureCapacity(this.length + 1);
    shiftChars(index + 1, this.chars, index, this.length - index);
    setChar(index, value);
    ++this.length;
    return this;
  }

  public final TextBuilder removeRange(int startIndex, int length) {
    if (startIndex < 0 || length < 0 || startIndex > this.length - length) {
      throw new ArgumentOutOfRangeException();
    }

    if (cachedString != null) {
      ensureCapacity(this.length);
    }

    if (this.length - (startIndex + length) > 0) {
      copyInto(startIndex, this.chars, startIndex + length, this.length - (startIndex + length));
    }

    this.length -= length;
    return this;
  }

  public final TextBuilder appendLine(String value) {
    return this.appendString(value).appendString(UserDirectories.defaultName);
  }

  @Override
  public final boolean equals(Object o) {
    return this == o || o != null && TextBuilder.class == o.getClass() && this.contentEquals((TextBuilder) o);
  }
}
