/*
 * Serves as a base for records with no body: reading ignores the input, the data size is 0, and
 * writing returns the offset unchanged.
 */
package app.canvas;

import app.error.DecodeException;
import java.io.IOException;

/*
 * Record without body data.
 */
abstract class EmptyBodyRecord extends DrawOp{
    @Override
    public final void readData(byte data[], int offset, int length)
            throws DecodeException, IOException{
        // intentionally left blank
    }

    @Override
    protected final int dataSize(){
        return 0;
    }

    @Override
    public final int writeData(byte data[], int offset){
        return offset;
    }
}
