/*
 * Decodes Type 1 charstring tokens at the cursor's index in a ByteSegments stream. Bytes 0 to 31
 * are operators and larger bytes start numbers. readNumber and readOperator read one token each,
 * leaving index on the token's last byte, and getOperandCount peeks at the current byte to tell
 * which reader applies.
 */
package font.table;

final class Type1CharStringReader extends StreamCursor
{

    public Type1CharStringReader(ByteSegments segments)
    {
        super(segments);
    }

    public final int readNumber()
    {
        int b0 = stream.byteAt(index) & 0xff; 
        int b1, b2, b3;
        // readNumber must only see a byte above 31; an operator byte throws.
        if(b0 <= 31)
        {
            throw new BlockException("Unexpected PS object type in PS program."); 
        }
        else if(b0 <= 246)
        {
            // One-byte numbers 32 to 246 map to -107 through 107: byte 139 is 0 and byte 32 is
            // -107.
            return b0 - 139;
        }
        else if(b0 <= 250)
        {
            if(index + 1 < stream.currentLength())
            {
                b1 = stream.byteAt(++index) & 0xff;
                // Bytes 247 to 250 take a second byte for 108 through 1131: 247 then 0 gives 108,
                // and 250 then 255 gives (3 << 8) + 255 + 108 = 1131.
                return ((b0 - 247) << 8) + b1 + 108;
            }
        }
        else if(b0 <= 254)
        {
            if(index + 1 < stream.currentLength())
            {
                b1 = stream.byteAt(++index) & 0xff;
                // Bytes 251 to 254 mirror the previous range negatively: 251 then 0 gives -108,
                // and 254 then 255 gives -1131.
                return -((b0 - 251) << 8) - b1 - 108;
            }
        }
        else
        {
            if(index + 4 < stream.currentLength())
            {
                // Byte 255 is followed by a big-endian 32-bit signed integer; b0 is reused for its
                // first byte.
                b0 = stream.byteAt(++index) & 0xff;
                b1 = stream.byteAt(++index) & 0xff;
                b2 = stream.byteAt(++index) & 0xff;
                b3 = stream.byteAt(++index) & 0xff;
                return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
            }
        }
        // If the stream ends before the extra bytes, index is not moved and 0 is returned.
        return 0;
    }

    public final int getOperandCount()
    {
        int b0 = stream.byteAt(index) & 0xff; 
        // Returns 1 when the current byte starts a number and 0 for an operator; index is not
        // moved.
        return b0 <= 31 ? 0 : 1;
    }

    public final String readOperator()
    {
        byte op = stream.byteAt(index);
        // Only bytes 0 to 31 are operators; a number byte here throws.
        if((op & 0xff) > 31)
        {
            throw new BlockException("Unexpected PS object type in PS program."); 
        }

        switch(op & 0xff)
        {
            case 1: //1
                return "hstem"; 
            case 3: //3
                return "vstem"; 
            case 4: //4
                return "vmoveto"; 
            case 5: //5
                return "rlineto"; 
            case 6: //6
                return "hlineto"; 
            case 7: //7
                return "vlineto"; 
            case 8: //8
                return "rrcurveto"; 
            case 9: //9
                return "closepath"; 
            case 10: //10
                return "callsubr"; 
            case 11: //11
                return "return"; 
            case 12: //12
                // Byte 12 is an escape: the next byte selects a two-byte operator, and index is
                // left on that byte.
                if(index + 1 < stream.currentLength())
                {
                    op = stream.byteAt(++index);
                    switch(op & 0xff)
                    {
                        case 0: //0
                            return "dotsection"; 
                        case 6: //6
                            return "seac"; 
                        case 1: //1
                            return "vstem3"; 
                        case 2: //2
                            return "hstem3"; 
                        case 7: //7
                            return "sbw"; 
                        case 12: //12
                            return "div"; 
                        case 16: //16
                            return "callothersubr"; 
                        case 17: //17
                            return "pop"; 
                        case 33: //33
                            return "setcurrentpoint"; 
                    }
                }
                break;
            case 13: //13
                return "hsbw"; 
            case 14: //14
                return "endchar"; 
            case 21: //21
                return "rmoveto"; 
            case 22: //22
                return "hmoveto"; 
            case 30: //30
                return "vhcurveto"; 
            case 31: //31
                return "hvcurveto"; 
        }
        // Operator bytes without a name here, such as 0 or 2, unknown escape bytes and a 12 at the
        // stream's end all return "N/A" instead of throwing.
        return "N/A"; 
    }

}
