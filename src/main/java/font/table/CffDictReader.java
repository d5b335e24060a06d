/*
 * Decodes the operand and operator bytes of a CFF DICT through the shared stream and index
 * inherited from the cursor, which every method reads from and most advance. A caller classifies
 * the current byte with operandSize and then reads it with readInt (kind 1), readReal (kind 2) or,
 * when it returns 0, operatorName. Each reader leaves index on the last byte it consumed rather
 * than past it. encodeInt produces the five-byte form that readInt's 29 branch reads back.
 */
package font.table;

import app.convert.DoubleUtils;
import app.calendar.format.CultureInfo;
import encoding.unicode.TextBuilder;

/** Reads values out of a CFF DICT operand/operator stream. */
final class CffDictReader
  extends StreamCursor
{

  /**
   * Creates a reader over the supplied byte segments.
   *
   * @param bytes the byte segments the reader will walk
   */
  public CffDictReader( ByteSegments bytes )
  {
    super( bytes );
  }

  /**
   * Encodes an integer in the five-byte CFF form: the marker 29 followed by the four value bytes in big-endian order.
   *
   * @param value the integer to encode
   * @return the 5-byte CFF integer encoding
   */
  public static byte[] encodeInt( int value )
  {
    // The casts keep only the low 8 bits of each shift: 1000 gives 1D 00 00 03 E8, and -1 gives 1D
    // FF FF FF FF.
    return new byte[] { (byte) 0x1D,
                        (byte) ( value >> 24 ), (byte) ( value >> 16 ), (byte) ( value >> 8 ),
                        (byte) value };
  }

  /**
   * Reads the integer operand starting at the current index, advancing the index to the operand's last byte.
   *
   * @return the decoded operand value, or 0 if it cannot be read
   */
  public final int readInt()
  {
    // Stays 0 when a 28 or 29 form lacks its following bytes, and index is then not moved.
    int result = 0;
    int b0 = 0;

    // Marker 28 carries a signed 16-bit value in the next two bytes.
    if( ( b0 = stream.byteAt( index ) ) == 28 )
    {
      // Both bytes at index+1 and index+2 must exist.
      if( index + 2 < stream.currentLength() )
      {
        int b1 = 0;
        int b2 = 0;
        index++;
        b1 = ( ( stream.byteAt( index ) ) & 0xFF ) << 8;
        index++;
        b2 = ( stream.byteAt( index ) ) & 0xFF;
        // The short cast restores the sign: 28 01 00 gives 256, and 28 FF FF gives -1.
        result = (short)( b1 | b2 );
      }
    }
    else if( b0 == 29 )
    {
      // Marker 29 needs four following bytes.
      if( index + 4 < stream.currentLength() )
      {
        int b1 = 0;
        int b2 = 0;
        int b3 = 0;
        int b4 = 0;
        index++;
        b1 = ( ( stream.byteAt( index ) ) & 0xFF ) << 24;
        index++;
        b2 = ( ( stream.byteAt( index ) ) & 0xFF ) << 16;
        index++;
        b3 = ( ( stream.byteAt( index ) ) & 0xFF ) << 8;
        index++;
        b4 = ( stream.byteAt( index ) ) & 0xFF;
        // Big-endian, and the four bytes fill the int, so no cast is needed: 1D 00 00 03 E8 gives
        // 1000.
        result = ( b1 | b2 | b3 | b4 );
      }
    }
    else
    {
      // byteAt yields a signed byte, so without the mask bytes 247 to 254 would be negative and
      // fall into the single-byte range.
      int b = b0 & 0xFF;

      // Single-byte form: 32 gives -107, 139 gives 0 and 246 gives 107.
      if( b <= 246 )
      {
        return b - 139;
      }

      else if( b <= 250 )
      {
        if( index + 1 < stream.currentLength() )
        {
          int b1 = 0;
          index++;
          b1 = ( stream.byteAt( index ) ) & 0xFF;
          // Positive two-byte form: 247 00 gives 108, and 250 FF gives 768 + 255 + 108 = 1131.
          return ( ( ( b - 247 ) << 8 ) + b1 + 108 );
        }
      }
      else if( b <= 254 )
      {
        if( index + 1 < stream.currentLength() )
        {
          int b1 = 0;
          index++;
          b1 = ( stream.byteAt( index ) ) & 0xFF;
          // Negative two-byte form: 251 00 gives -108, and 254 FF gives -768 - 255 - 108 = -1131.
          return ( -( ( b - 251 ) << 8 ) - b1 - 108 );
        }
      }
    }

    // Reached for the 28 and 29 forms, and with 0 for a two-byte form whose second byte is
    // missing.
    return result;
  }

  /**
   * Classifies the byte at the current index without advancing.
   *
   * @return 1 for an integer operand, 2 for a real operand, 0 otherwise
   */
  public final int operandSize()
  {
    int b = stream.byteAt( index );

    // Masked so that bytes 247 to 254, which are negative as signed bytes, still count as integer
    // operands.
    int bi = b & 0xFF;
    // Bytes 28, 29 and 32 to 254 start integer operands; 0 to 27, 31 and 255 fall through.
    if( bi >= 28 && bi <= 29 || bi >= 32 && bi <= 254 )
    {
      return 1;
    }

    else if( b == 30 )
    {
      return 2;
    }
    return 0;
  }

  /**
   * Reads the nibble-encoded real operand that follows the current index and returns it as a double.
   *
   * @return the parsed real value
   */
  public final double readReal()
  {
    // Starts one byte past the 30 marker, at the first nibble pair.
    byte b = stream.byteAt( ++index );
    TextBuilder buf = new TextBuilder();
    boolean done = false;
    // The upper nibble of each byte is read before the lower one; 0x2A yields 2 and then 10.
    boolean upper = true;

    while(  (!( done ))  )
    {
      int v = b & 0xFF;
      byte nibble = (byte) ( ( ( upper ) ? ( v >> 4 ) : ( v & 0xF ) ) );
      v = nibble & 0xFF;
      // Nibbles 0 to 9 are digits and are appended as they stand.
      if( v >= 0 && v <= 9 )
      {
        buf.append( nibble );
      }
      else
      {

        switch( nibble )
        {
          case 10:
            // Uses the same culture that the final parse uses, so the separator is always
            // recognised.
            buf.append( CultureInfo.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator() );
            break;
          case 11:
            buf.append( "E" );
            break;
          case 12:
            // Nibble 12 gives a negative exponent: nibbles 1 C 3 give "1E-3".
            buf.append( "E-" );
            break;
          case 14:
            buf.append( "-" );
            break;
          case 15:
            done = true;
            break;
          // Nibble 13 and any other unlisted value add nothing.
          default:
            break;
        }
      }
      // Stops before advancing, so index rests on the byte that holds the F nibble.
      if( done )
      {
        break;
      }

      upper = !upper;
      // Moves to the next byte only after both of its nibbles have been used.
      if( upper )
      {
        b = stream.byteAt( ++index );
      }
    }
    String numstr = buf.toString();
    // Example: 1E E2 A5 FF gives "-", "2", the separator and "5", stopping at the upper F, which
    // parses to -2.5.
    return DoubleUtils.parse( numstr, CultureInfo.getCurrentCulture() );
  }

  /**
   * Reads the CFF DICT operator at the current index and returns its symbolic name; for a two-byte operator the index is advanced to its second byte.
   *
   * @return the operator name, or {@code "N/A"} if unknown
   */
  public final String operatorName()
  {
    // Stays "N/A" for unlisted one-byte codes, for unlisted escape codes, and for a 12 that is the
    // last byte.
    String result = "N/A";
    byte b = stream.byteAt( index );
    // Bytes above 31 are operand bytes, so meeting one where an operator is expected throws
    // BlockException.
    if( ( (b) & 0xFF ) > 31 )
    {
      throw new BlockException( "Unexpected PS object type in PS program." );
    }
    else
    {

      switch( b )
      {
        case 0:
          result = "version";
          break;
        case 1:
          result = "Notice";
          break;
        case 2:
          result = "FullName";
          break;
        case 3:
          result = "FamilyName";
          break;
        case 4:
          result = "Weight";
          break;
        case 5:
          result = "FontBBox";
          break;
        case 12:
          // 12 is the escape byte: 12 7 gives FontMatrix. If no byte follows, index is not moved.
          if( index + 1 < stream.currentLength() )
          {
            index++;
            int b2 = stream.byteAt( index );
            switch( ( b2 & 0xFF ) )
            {
              case 0:
                result = "Copyright";
                break;
              case 1:
                result = "isFixedPitch";
                break;
              case 2:
                result = "ItalicAngle";
                break;
              case 3:
                result = "UnderlinePosition";
                break;
              case 4:
                result = "UnderlineThickness";
                break;
              case 5:
                result = "PaintType";
                break;
              case 6:
                result = "CharstringType";
                break;
              case 7:
                result = "FontMatrix";
                break;
              case 8:
                result = "StrokeWidth";
                break;
              case 20:
                result = "SyntheticBase";
                break;
              case 21:
                result = "PostScript";
                break;
              case 22:
                result = "BaseFontName";
                break;
              case 23:
                result = "BaseFontBlend";
                break;
              case 30:
                result = "ROS";
                break;
              case 31:
                result = "CIDFontVersion";
                break;
              case 32:
                result = "CIDFontRevision";
                break;
              case 33:
                result = "CIDFontType";
                break;
              case 34:
                result = "CIDCount";
                break;
              case 35:
                result = "UIDBase";
                break;
              case 36:
                result = "FDArray";
                break;
              case 37:
                result = "FDSelect";
                break;
              case 38:
                result = "FontName";
                break;
              default:
                break;
            }
          }
          break;
        case 13:
          result = "UniqueID";
          break;
        case 14:
          result = "XUID";
          break;
        case 15:
          result = "charset";
          break;
        case 16:
          result = "Encoding";
          break;
        case 17:
          result = "CharStrings";
          break;
        case 18:
          result = "Private";
          break;
        default:
          break;
      }
    }
    return result;
  }
}
