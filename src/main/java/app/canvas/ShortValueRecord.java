/*
 * Reads, copies and writes back a record whose data is exactly one 2-byte value, with
 * getDataLength and writeData both using that fixed size.
 */
package app.canvas;

import app.error.DecodeException;
import xmp.error.XmpBaseException;
import java.io.IOException;

/*
 * Record holding a single short value.
 */
abstract class ShortValueRecord extends Record{
    short value;

    @Override
    public final void parseBody(byte data[], int offset, int length)
            throws DecodeException, IOException{
        value = EmfParser.readShort(data, offset);
    }

    @Override
    protected Object clone(){
        ShortValueRecord result;

        try{
            // The copy is created reflectively, so every concrete subclass needs an accessible
            // no-argument constructor; any failure is rethrown as an XmpBaseException carrying the
            // cause's message.
            result = (ShortValueRecord) this.getClass().newInstance();
        }catch(Exception exc){
            throw new XmpBaseException(exc.getMessage());
        }

        result.value = value;

        return result;
    }

    @Override
    protected final int getDataLength(){
        return 2;
    }

    @Override
    public final int writeData(byte data[], int offset){
        EmfParser.writeShort(data, offset, value);
        offset += 2;
        return offset;
    }

}
