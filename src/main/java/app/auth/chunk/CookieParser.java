/*
 * Parses a Set-Cookie style header string into Cookie objects in one left-to-right pass, keeping
 * the read position in the shared header, length and pos fields. parseCookies drives the loop:
 * parseToken reads a name, parseValue reads a value and leaves the position on the next ';' or
 * ',', and applyAttribute maps each attribute found after a ';' onto the current cookie. A ','
 * ends one cookie and starts the next, except inside an Expires date, where applyAttribute
 * swallows the comma that follows a day name. Any runtime error drops the cookie being built and
 * resumes after the next comma.
 */
package app.auth.chunk;

import app.collections4.Enumerable;
import app.collections4.ObjectList;
import app.convert.ArrayView;
import app.convert.CharCategories;
import a.a.a.x5.b.a.array.DateTime;
import app.convert.Int64Utils;
import app.convert.InvalidOperationException;
import app.convert.ObjectHelper;
import app.core.lib.runtime.compat.system.array.StringUtil;
import app.value.StringIndex;
import app.value.TypedValue;
import app.value.ValueConverter;

/** Cookie header parser. */
public class CookieParser extends TypedValue<CookieParser> {
  /** Private field. */
  private String header;

  /** Private field. */
  private int length;

  /** Private field. */
  private int pos;

  /** Static field. */
  private static final StringIndex attributeNames = new StringIndex("COMMENT", "COMMENTURL", "DISCARD", "DOMAIN", "HTTPONLY", "MAX-AGE", "EXPIRES", "PATH", "PORT", "SECURE", "VERSION", "mon", "tue", "wed", "thu", "fri", "sat", "sun", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday");

  /**
   * Parsing starts at position 0, and the header must not be null because its length is read here.
   */
  public CookieParser(String header) {
    this.header = header;
    this.length = header.length();
    this.pos = 0;
  }

  /**
   * Leaves every field unset; copy uses it and then fills the fields through copyTo.
   */
  public CookieParser() {
  }

  /**
   * The position is never rewound, so a second call on the same parser returns an empty list.
   * Example: "a=1; Path=/, b=2" gives cookie a with value "1" and path "/", then cookie b with
   * value "2".
   */
  public final Enumerable<Cookie> parseCookies() {
    ObjectList<Cookie> cookies = new ObjectList<Cookie>();
    while (this.pos < this.length) {
      try {
        String name = this.parseToken();
        Cookie cookie;
        // A name that runs to the end of the header becomes a cookie with an empty value.
        if (this.pos >= this.length) {
          cookie = new Cookie(name, StringUtil.EMPTY);
        }
        else {
          String value = StringUtil.EMPTY;
          if (this.header.charAt(this.pos) == '=') {
            this.pos++;
            // parseValue returns null when the '=' is the last character, so the cookie then gets
            // a null value.
            value = this.parseValue();
          }
          cookie = new Cookie(name, value);
          if (this.pos < this.length) {
            if (this.header.charAt(this.pos) == ',') {
              this.pos++;
            }
            else if (this.header.charAt(this.pos++) == ';' && this.pos < this.length) {
              while (this.pos < this.length) {
                name = this.parseToken();
                value = StringUtil.EMPTY;
                if (this.pos < this.length && this.header.charAt(this.pos) == '=') {
                  this.pos++;
                  value = this.parseValue();
                }
                this.applyAttribute(cookie, name, value);
                if (this.pos >= this.length) {
                  break;
                }
                // A ',' closes the current cookie, and the outer loop then reads the next cookie's
                // name.
                if (this.header.charAt(this.pos) == ',') {
                  this.pos++;
                  break;
                }
                else if (this.header.charAt(this.pos) == ';') {
                  this.pos++;
                }
                else {
                  break;
                }
              }
            }
          }
        }
        cookies.add(cookie);
      }
      catch (RuntimeException ex) {
        // Recovery skips to the next comma and then past it, discarding the cookie being built.
        // This also covers the InvalidOperationException that applyAttribute throws for a missing
        // attribute name.
        while (this.pos < this.length && this.header.charAt(this.pos) != ',') {
          this.pos++;
        }
        // At the end of the header this makes pos greater than length, which still ends the outer
        // loop.
        this.pos++;
      }
    }
    return cookies;
  }

  /**
   * Skips leading whitespace, then stops at ';', ',' or '=' without consuming it, so pos is left
   * on that separator for the caller to inspect.
   */
  private String parseToken() {
    int startIndex = this.pos;
    while (startIndex < this.length && CharCategories.isWhiteSpace(this.header.charAt(startIndex))) {
      startIndex++;
    }
    int i = startIndex;
    while (i < this.length && this.header.charAt(i) != ';' && this.header.charAt(i) != ',' && this.header.charAt(i) != '=') {
      i++;
    }
    this.pos = i;
    return StringUtil.trim(StringUtil.substring(this.header, startIndex, i - startIndex));
  }

  private String parseValue() {
    int startIndex = this.pos;
    if (startIndex >= this.length) {
      return null;
    }
    while (startIndex < this.length && CharCategories.isWhiteSpace(this.header.charAt(startIndex))) {
      startIndex++;
    }
    int i = startIndex;
    // A quoted value keeps its quotes and is cut at the closing quote. For example, '"x y" z;'
    // returns '"x y"', and ' z' is read past and dropped.
    if (this.header.charAt(startIndex) == '"') {
      i = startIndex + 1;
      while (i < this.length && this.header.charAt(i) != '"') {
        i++;
      }
      i++;
      // the returned value ends after the closing quote; the position moves on to the separator
      int end = i;
      while (end < this.length && this.header.charAt(end) != ';' && this.header.charAt(end) != ',') {
        end++;
      }
      this.pos = end;
    }
    else {
      // An unquoted value ends only at ';' or ',', so a '=' inside a value is kept.
      while (i < this.length && this.header.charAt(i) != ';' && this.header.charAt(i) != ',') {
        i++;
      }
      this.pos = i;
    }
    return StringUtil.trim(StringUtil.substring(this.header, startIndex, i - startIndex));
  }

  /**
   * The name is looked up in attributeNames after normalizeName. Unknown names match no case and
   * are ignored, and so do day names, because the outer switch has no cases 11 to 24.
   */
  private void applyAttribute(Cookie cookie, String name, String value) {
    // The exception reaches parseCookies, which drops the whole cookie rather than just this
    // attribute.
    if (name == null || StringUtil.isEqualOrEmpty(name, StringUtil.EMPTY)) {
      throw new InvalidOperationException();
    }
    switch (CookieParser.attributeNames.indexOf(StringUtil.normalizeName(name))) {
      case 0: {
        // Comment, CommentURL and Port keep their first occurrence, while Path has no guard, so
        // the last Path wins.
        if (cookie.getComment() == null) {
          cookie.setComment(value);
        }
        break;
      }
      case 1: {
        if (cookie.getCommentUrl() == null) {
          cookie.setCommentUrl(new SchemeNames(value));
        }
        break;
      }
      case 2: {
        cookie.setDiscard(true);
        break;
      }
      case 3: {
        // Domain is set only while the cookie's domain still equals "", so the first Domain
        // attribute wins.
        if ("".equals(cookie.getDomain())) {
          cookie.setDomain(value);
        }
        break;
      }
      case 4: {
        cookie.setHttpOnly(true);
        break;
      }
      case 5: {
        // Max-Age is applied only while expires still equals maxValue. The parsed number is passed
        // to addSeconds on the creation time, so Max-Age=60 passes 60. A value that does not parse
        // is silently ignored.
        if (DateTime.equalsValue(cookie.getExpires(), DateTime.maxValue)) {
          try {
            cookie.setExpires(cookie.getCreated().addSeconds(ValueConverter.toDouble(Int64Utils.parseInt64(value), 10)).copy());
          }
          catch (RuntimeException e) {
          }
        }
        break;
      }
      case 6: {
        if (!DateTime.differsValue(cookie.getExpires(), DateTime.maxValue)) {
          // parseValue stopped at the comma inside a date that starts with a day name, leaving
          // only that name. When the value matches one of the day names at indices 11 to 24, the
          // comma is consumed and the rest of the date is appended after ", ".
          if (this.pos < this.length && this.header.charAt(this.pos) == ',') {
            boolean isDay;
            switch (CookieParser.attributeNames.indexOf(StringUtil.normalizeValue(value))) {
              default:  {
                isDay = false;
                break;
              }
              case 11: 
              case 12: 
              case 13: 
              case 14: 
              case 15: 
              case 16: 
              case 17: 
              case 18: 
              case 19: 
              case 20: 
              case 21: 
              case 22: 
              case 23: 
              case 24:  {
                isDay = true;
                break;
              }
            }
            if (isDay) {
              this.pos++;
              value = StringUtil.concat(value, ", ", this.parseValue());
            }
          }
          // A date that matches no format becomes maxValue, the same value the Max-Age and Expires
          // guards compare against.
          cookie.setExpires(parseExpiresDate(value).copy());
        }
        break;
      }
      case 7: {
        cookie.setPath(value);
        break;
      }
      case 8: {
        if (cookie.getPorts() == null) {
          cookie.setPorts(value);
        }
        break;
      }
      case 9: {
        cookie.setSecure(true);
        break;
      }
      case 10: {
        try {
          // A Version that fails to parse leaves the cookie's previous version unchanged.
          cookie.setVersion(ValueConverter.toInt(Int64Utils.parseInt64(value), 10));
        }
        catch (RuntimeException e) {
        }
        break;
      }
    }
  }

  private void copyTo(CookieParser stream) {
    stream.header = this.header;
    stream.length = this.length;
    stream.pos = this.pos;
  }

  /**
   * The copy shares the header string and starts at the same position, and clone and getValue4
   * both return it.
   */
  private CookieParser copy() {
    CookieParser clone = new CookieParser();
    this.copyTo(clone);
    return clone;
  }

  /** Parses an Expires value with the known date formats; falls back to the maximum date. */
  private static DateTime parseExpiresDate(String formattedDate) {
    if (!StringUtil.isNullOrEmpty(formattedDate)) {
      // Formats are tried in array order and the first that parses wins; a parse failure only
      // moves on to the next format.
      for (int i = 0; i < ArrayView.wrap(CookieParser.dateFormats).getCount(); i++) {
        try {
          DateTime utcValue = DateTime.parseExact(formattedDate, CookieParser.dateFormats[i], a.a.a.x5.b.a.calendar.Locale2.getInvariant()).copy();
          DateTime.add(utcValue.copy(), 1L).copyTo(utcValue);
          return utcValue.copy().toLocal();
        }
        catch (RuntimeException e) {
        }
      }
    }
    return DateTime.maxValue.copy();
  }

  /** Static field. */
  private static String[] dateFormats = new String[] {"r", "ddd, dd'-'MMM'-'yyyy HH':'mm':'ss 'GMT'", "ddd, dd'-'MMM'-'yy HH':'mm':'ss 'GMT'"};

  /** Returns a copy of this parser. */
  public Object clone() {
    return this.copy();
  }

  public boolean equals(Object value) {
    assert value != null;
    if (ObjectHelper.isSameRef(null, value)) {
      return false;
    }
    if (ObjectHelper.isSameRef(this, value)) {
      return true;
    }
    if (!(value instanceof CookieParser)) {
      return false;
    }
    CookieParser other = (CookieParser) value;
    // Position is part of equality, so two parsers over the same header differ once one of them
    // has advanced.
    return ObjectHelper.equalsNullSafe(other.header, this.header) && other.length == this.length && other.pos == this.pos;
  }

  public Object getValue4() {
    return this.copy();
  }
}
